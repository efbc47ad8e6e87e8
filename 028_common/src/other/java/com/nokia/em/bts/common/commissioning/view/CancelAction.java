/*
 * Swing action that closes the passive units dialog by handing off to its cancelEdit, which
 * discards uncommitted table changes.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {

	private final PassiveUnitsDialog dialog;
	
	CancelAction(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.cancelEdit();
	}
}
