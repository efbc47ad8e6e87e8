/*
 * Queued by PassiveUnitsDialog to put a cell back into editing after the current event finishes,
 * so typing and layout changes do not leave the editor closed or without focus.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.jalsalor.widgets.text.PTextField;

class RestoreEditorTask implements Runnable {
	final PassiveUnitsDialog dialog;
	final int editingColumn;
	final int editingRow;
	
	RestoreEditorTask(PassiveUnitsDialog dialog, int editingRow, int editingColumn) {
		this.dialog = dialog;
		this.editingRow = editingRow;
		this.editingColumn = editingColumn;
	}
	
	public void run() {
		// For text-field editors the caret position is read first and restored after editCellAt,
		// so the user keeps typing at the same spot.
		if (dialog.table.getEditorComponent() instanceof PTextField) {
			PTextField field = (PTextField) dialog.table.getEditorComponent();
			int caret_position = field.getCaretPosition();
			dialog.table.editCellAt(editingRow, editingColumn);
			field.requestFocusInWindow();
			field.setCaretPosition(caret_position);
			return;
		}
		if (dialog.table.getEditorComponent() != null) {
			dialog.table.getEditorComponent().requestFocusInWindow(); 
		} 
		dialog.table.editCellAt(editingRow, editingColumn);
	}


	
}
