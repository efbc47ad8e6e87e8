/*
 * Commits the dialog's units to the settings model, then lets the dialog check for conflicting
 * entries and close.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ApplyAction extends AbstractAction{
	
	final PassiveUnitsDialog dialog;

	ApplyAction(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.model.applyUnitsToSettings();
		dialog.validateAndClose();
	}
}
