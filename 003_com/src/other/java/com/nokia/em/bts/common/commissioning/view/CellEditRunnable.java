/*
 * Queued with invokeLater by the dialog to reopen editing of one table cell once earlier queued
 * work has run. If the current editor is a PTextField, its caret position is read first. The cell
 * is then reopened, and focus and caret are restored, so typing continues at the same spot. With
 * any other editor, that editor gets focus before editCellAt runs.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.PTextField;

class CellEditRunnable implements Runnable {
    final int editingRow;
    final int editingColumn;
    final PassiveUnitsDialog dialog;
    
    CellEditRunnable(final PassiveUnitsDialog aDialog, final int editingRow, final int editingColumn) {
		this.dialog = aDialog;
		this.editingRow = editingRow;
		this.editingColumn = editingColumn;
	}

	public void run() {
        if (dialog.table.getEditorComponent() instanceof PTextField) {
            final PTextField component = (PTextField) dialog.table.getEditorComponent();
            final int caretPosition = component.getCaretPosition();
            dialog.table.editCellAt(editingRow, editingColumn);
            component.requestFocusInWindow();
            component.setCaretPosition(caretPosition);
            return;
        }
        if (dialog.table.getEditorComponent() != null) {
        	dialog.table.getEditorComponent().requestFocusInWindow();
        }
        dialog.table.editCellAt(editingRow, editingColumn);
        return;
    }

}
