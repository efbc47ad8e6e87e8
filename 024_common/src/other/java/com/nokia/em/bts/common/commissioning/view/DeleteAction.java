/*
 * Action behind the popup menu's delete item; it removes the table's selected rows through the
 * dialog's deleteSelectedRows.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class DeleteAction extends AbstractAction{
	
	final PassiveUnitsDialog dialog;
	
	DeleteAction(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.deleteSelectedRows();
	}
	
	
}
