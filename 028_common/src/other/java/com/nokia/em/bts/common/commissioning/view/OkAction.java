/*
 * OK button action: syncFromTable first copies the table contents into the model, then saveChanges
 * validates them and closes the dialog.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction {

	private final PassiveUnitsDialog dialog;
	
	OkAction(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.model.syncFromTable();
		dialog.saveChanges();
	}
}
