/*
 * Runnable run later on the event thread: once the row being edited is complete, it commits the
 * pending row and enables the remove action.
 */
package com.nokia.em.bts.common.commissioning.view;

class CommitRowTask implements Runnable {
		
	private final PassiveUnitsDialog dialog;
	
	CommitRowTask(PassiveUnitsDialog obj) {
		this.dialog = obj;
	}
	
	public void run() {
		int row = dialog.table.getEditingRow();
		if (dialog.model.getTableModel().isRowComplete(row)) {
			dialog.model.getTableModel().commitPending();
			dialog.removeAction.setEnabled(true);
		}
	}
}
