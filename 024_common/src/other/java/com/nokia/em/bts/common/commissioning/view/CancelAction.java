/*
 * Handles the cancel button by having the dialog drop pending edits, restore its table snapshot
 * and hide.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class CancelAction extends AbstractAction {
	
	final PassiveUnitsDialog dialog;
	
	CancelAction(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.cancelAndHide();
	}
	
}
