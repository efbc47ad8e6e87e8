/*
 * Reacts to row selection in the antenna table. It records the first selected row and its key on
 * the owner, updates the Up/Down buttons and repaints.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeHandler implements ListSelectionListener {
	final AntennaTablePanel owner;

	SelectionChangeHandler(AntennaTablePanel antennatablepanel) {
		owner = antennatablepanel;
	}
	
	//Method triggered when a new cell got selected by user.
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// When singlePass is set, the loop below runs only for k = 0; otherwise it calls
		// toggleUpDownButton once for each item.
		boolean flag = AntennaConnectController.singlePass;
		// Ignores the intermediate events a mouse drag produces and acts only on the final
		// selection.
		if (!lse.getValueIsAdjusting()) {
			ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
			if (!lsm.isSelectionEmpty()) {
				// With several rows selected, the lowest index wins, e.g. rows 2 to 5 give 2.
				owner.selectedRow = lsm.getMinSelectionIndex();
				// The key is read from column 0 and must be a String.
				owner.selectedKey = (String) owner.tableModel.getValueAt(
						owner.selectedRow, AntennaInfoPanel.FIELD_NONE);
				// toggle Up & Down Button according the table item index.
				for (int k=0; k< owner.items.length; k++)
				{
					owner.toggleUpDownButton(owner.selectedKey, k);
					if (flag)
					{
						break;
					}
				}
			}
		}
		// Repaints even when the selection is empty or still adjusting.
		owner.repaint();
	}
}
