/*
 * Starts editing column 0 of the table row the owner has selected, then shows the caret and moves
 * focus into the editor so the user can type at once.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class EditCellAction implements ActionListener {
	final AntennaTablePanel owner;

	EditCellAction(AntennaTablePanel antennatablepanel) {
		owner = antennatablepanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.table.editCellAt(owner.selectedRow,
				AntennaInfoPanel.FIELD_NONE);
		// The cast below requires an active editor that is a JTextField.
		Component textField = owner.table.getEditorComponent();
		((JTextField) textField).getCaret().setVisible(true);
		textField.requestFocus();
	}
}
