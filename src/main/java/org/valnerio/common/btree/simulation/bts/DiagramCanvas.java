package org.valnerio.common.btree.simulation.bts;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Blank area under the controls, over which the panel paints the Diagram.
 */
public class DiagramCanvas extends JPanel
{

	/**
	 * Builds DiagramCanvas.
	 */
	public DiagramCanvas()
	{
		// Fixed, so pack() sizes the frame from it and the Diagram centres the tree on it.
		this.setPreferredSize(new Dimension(640, 360));
		this.setBackground(Color.WHITE);
	}
}
