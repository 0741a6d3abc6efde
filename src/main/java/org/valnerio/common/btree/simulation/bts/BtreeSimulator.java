/*
 * Starts the simulator by building the main frame, making a window close end the process, and then
 * showing the frame.
 */
package org.valnerio.common.btree.simulation.bts;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BtreeSimulator
{

	/**
	 * create BtreeSimulator.
	 *
	 */
	public static void main(String args[]) throws Exception
	{
		BtreeSimulatorMainFrame mainFrm = new BtreeSimulatorMainFrame("B-tree simulator");
		mainFrm.addWindowListener
			(
			new WindowAdapter()
				{
					public void windowClosing(WindowEvent we)
					{
						// A JFrame only hides on close by default, so without this the process
						// would keep running.
						System.exit(0);
					}
				}
			);
		mainFrm.setVisible(true);
		mainFrm.repaint();
	}
}
