package org.valnerio.common.btree.simulation.bts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One listener serves the key field and all three buttons, and actionPerformed tells them apart by
 * event source.
 */
public class BTSEventHandler implements ActionListener
{

	/** Panel holding the event sources. */
	private final BtreeSimulatorMainPanel mainPanel;

	/**
	 * Builds EventHandler.
	 *
	 * @param panel  MainPanel
	 */
	public BTSEventHandler(BtreeSimulatorMainPanel panel)
	{
		this.mainPanel = panel;
	}

	/**
	 * Dispatches the action to the matching handler.
	 *
	 * @param event  ActionEvent Object
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		// Pressing Enter in the key field counts as Add.
		if (src == this.mainPanel.getAddButton()
			|| src == this.mainPanel.getTextField())
		{
			this.onAdd();

		} else if (src == this.mainPanel.getChangeButton()) {
			this.onChange();

		} else if (src == this.mainPanel.getRemoveButton()) {
			this.onRemove();
		}

		// The field is cleared after every action, including change and remove, which never read
		// it.
		this.mainPanel.getTextField().setText("");
	}

	/**
	 * Inserts a new data.
	 */
	public void onAdd()
	{
		try {
			String text = this.mainPanel.getTextField().getText().trim();
			// Blank or whitespace-only input is dropped without inserting.
			if (text.length() > 0) {
				this.mainPanel.getDiagram().insert(text);
				System.out.println("追加");
				this.mainPanel.repaint();
			}

		} catch (Exception e) {
			// A failed insert is only printed, and the panel is not repainted.
			e.printStackTrace();
		}
	}

	/**
	 * Handles the change button by logging it.
	 */
	public void onChange()
	{
		System.out.println("変更");
	}

	/**
	 * Handles the remove button by logging it.
	 */
	public void onRemove()
	{
		System.out.println("削除");
	}
}
