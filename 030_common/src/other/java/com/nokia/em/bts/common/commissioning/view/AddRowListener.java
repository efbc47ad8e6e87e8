/*
 * Add-button handler. It holds the panel's incorrectCellIdFlag true only while addNewEntry runs,
 * so validateAndMove keeps the matching message up during the add.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {
	final AbstractLcrPanel panel;

	AddRowListener(final AbstractLcrPanel abstractLcrPanel) {

		panel = abstractLcrPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.incorrectCellIdFlag = true;
		panel.addNewEntry();
		panel.incorrectCellIdFlag = false;
	}
}
