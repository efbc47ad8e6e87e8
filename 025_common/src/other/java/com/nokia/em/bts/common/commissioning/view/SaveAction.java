package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the OK button, applies the table edits and saves.
 */
class SaveAction extends AbstractAction {
	
	final PassiveUnitsDialog owner;
	
	/**
	 * Constructs a new action for the given dialog.
	 */
	SaveAction(PassiveUnitsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.model.applyTableEdits();
		owner.confirmAndSave();
		return;
	}
}
