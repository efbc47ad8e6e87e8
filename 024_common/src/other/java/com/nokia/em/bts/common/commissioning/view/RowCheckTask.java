/*
 * Runs later on the event thread: if the unit model reports the editing row as incomplete, it
 * appends a new row and enables the delete action.
 */
package com.nokia.em.bts.common.commissioning.view;

class RowCheckTask implements Runnable {
	final PassiveUnitsDialog dialog;
	
	RowCheckTask(PassiveUnitsDialog dialog) {
		this.dialog = dialog;
	}
	
	public void run() {
		int row = dialog.table.getEditingRow();
		if (dialog.model.getUnitModel().isIncompleteRow(row)) {
			dialog.model.getUnitModel().addRow();
			dialog.deleteAction.setEnabled(true);
		}
	}
	
}
