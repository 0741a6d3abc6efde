package org.valnerio.common.btree.simulation.bts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class BtreeSimulatorMainPanel extends JPanel
{

	/** Tree drawable object. */
	private Diagram diagram;

	/** Font metrics of the last paint. */
	private static FontMetrics metrics;

	/** DrawCanvas */
	protected DiagramCanvas canvas;

	/** Text field for insert. */
	protected JTextField keyInputField;

	/** Append, remove and change buttons */
	protected JButton btnAdd, btnRemove, btnChange;

	/** Event handler. */
	protected BTSEventHandler handler;

	/**
	 * BtreeSimulatorMainPanel constructor method.
	 *
	 */
	public BtreeSimulatorMainPanel() throws Exception {
		// The controls are already built here, so calling init again replaces the diagram, the
		// handler and every widget.
		this.init();
	}
	/**
	 * Returns a Tree Object.
	 *
	 * @return Diagram Object
	 */
	public Diagram getDiagram() {
		return this.diagram;
	}

	/**
	 * Returns a canvas total size.
	 *
	 * @return  Dimension
	 */
	public Dimension getCanvasSize()
	{
		// Taken from the canvas's preferred size, not the panel's current size.
		return this.canvas.getPreferredSize();
	}

	/**
	 * Returns the font metrics of the last paint.
	 *
	 * @return  FontMetrics
	 */
	public static FontMetrics getFontMetrics()
	{
		// Null until the first paint, and static, so with several panels the one painted last
		// wins.
		return BtreeSimulatorMainPanel.metrics;
	}

	/**
	 * Initializes Controls.
	 */
	public void init() throws Exception
	{
		this.diagram = new Diagram(this);
		this.handler = new BTSEventHandler(this);
		this.canvas  = new DiagramCanvas();

		JPanel controlPanel = new JPanel();
		JPanel buttonPanel = new JPanel();

		this.keyInputField = new JTextField();
		// Enter in the field goes to the same handler as the Add button.
		this.keyInputField.addActionListener(this.handler);

		this.btnAdd = new JButton("追加");
		this.btnRemove = new JButton("削除");
		this.btnChange = new JButton("変更");

		this.btnAdd.addActionListener(this.handler);
		this.btnRemove.addActionListener(this.handler);
		this.btnChange.addActionListener(this.handler);

		// The buttons show Add, Change, Remove from left to right, whatever order they were
		// registered in.
		buttonPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.add(this.btnAdd);
		buttonPanel.add(this.btnChange);
		buttonPanel.add(this.btnRemove);

		controlPanel.setLayout(new BorderLayout());
		controlPanel.add(this.keyInputField, BorderLayout.CENTER);
		controlPanel.add(buttonPanel, BorderLayout.EAST);
		controlPanel.add(new JLabel("  key    "), BorderLayout.WEST);
		controlPanel.add(new JSeparator(), BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());

		this.add(this.canvas, BorderLayout.CENTER);
		this.add(controlPanel, BorderLayout.NORTH);

		this.validate();
	}

	/**
	 * Returns TextField object.
	 *
	 * @return   TextField Object
	 */
	public JTextField getTextField()
	{
		return this.keyInputField;
	}

	/**
	 * Returns Add Button object.
	 *
	 * @return   Add button
	 */
	public JButton getAddButton()
	{
		return this.btnAdd;
	}

	/**
	 * Returns Remove Button object.
	 *
	 * @return   Remove Button
	 */
	public JButton getRemoveButton()
	{
		return this.btnRemove;
	}

	/**
	 * Returns Change Button object.
	 *
	 * @return   Change Button
	 */
	public JButton getChangeButton()
	{
		return this.btnChange;
	}

	public void paint(Graphics g)
	{
		// Children paint first, so the diagram is drawn over the canvas and controls.
		super.paint(g);
		g.setFont(new Font("SanSelif", Font.PLAIN, 10));
		// The font is set before the metrics are read and stored before diagram.paint runs, so the
		// stored metrics match the font used for drawing.
		BtreeSimulatorMainPanel.metrics = g.getFontMetrics();
		this.diagram.paint(g);
	}
}
