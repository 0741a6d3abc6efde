/*
 * Builds the simulator window around one BtreeSimulatorMainPanel, sizes the window to the panel's
 * preferred size, and centres it on the screen.
 */
package org.valnerio.common.btree.simulation.bts;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class BtreeSimulatorMainFrame extends JFrame
{

	/** MainPanel */
	protected BtreeSimulatorMainPanel mainPanel;

	public BtreeSimulatorMainFrame(String framettl) throws Exception
	{
		super(framettl);
		init();
	}

	/**
	 * Initializes UserInterface.
	 *
	 */
	public void init() throws Exception
	{
		this.mainPanel = new BtreeSimulatorMainPanel();
		this.mainPanel.init();

		this.getContentPane().setLayout(new GridLayout(1, 1));
		this.getContentPane().add(mainPanel);

		this.validate();
		// pack must come before the centring below, because getWidth and getHeight are zero until
		// the frame has been sized.
		this.pack();
		this.setResizable(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// For example, a 1920x1080 screen and an 800x600 frame give the location (560, 240).
		this.setLocation(
			((int) screenSize.getWidth()  - this.getWidth())  / 2,
			((int) screenSize.getHeight() - this.getHeight()) / 2
			);
	}

	/**
	 * setVisibleを実体化する。
	 * @param  visible  boolean
	 */
	public void setVisible(boolean visible)
	{
		// The panel's visibility is set before the frame's, so the panel is already visible when
		// the frame is shown.
		this.mainPanel.setVisible(visible);
		super.setVisible(visible);
	}
}
