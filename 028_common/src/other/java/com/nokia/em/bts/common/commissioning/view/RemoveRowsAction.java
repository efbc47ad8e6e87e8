/*
 * Action behind the popup menu's remove item. It hands off to deleteSelectedRows, which ends any
 * edit and removes the selected rows.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowsAction extends AbstractAction {
	
	private final PassiveUnitsDialog dialog;
	
	RemoveRowsAction(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}
	
	public void actionPerformed(ActionEvent evt) {
		dialog.deleteSelectedRows();
	}
}
