/*
 * Runnable that the dialog queues on the event thread to put a cell back into editing after a
 * document change or when the vertical scroll bar appears. With a PTextField editor it keeps the
 * caret where the user left it.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.PTextField;

/**
 * Restart editing of a table cell, keeping the caret position of a text field.
 *
 */
class EditCellTask implements Runnable {

    final PassiveUnitsDialog dialog;

    private final int row;
    private final int column;

    EditCellTask(PassiveUnitsDialog dialog, int row, int column) {
        this.dialog = dialog;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        if (dialog.table.getEditorComponent() instanceof PTextField) {
            PTextField field = (PTextField) dialog.table.getEditorComponent();
            // The caret is read before editCellAt and restored after it, so typing continues at
            // the same spot; editCellAt returns false without editing when row or column is -1.
            int caret = field.getCaretPosition();
            dialog.table.editCellAt(row, column);
            field.requestFocusInWindow();
            field.setCaretPosition(caret);
        } else {
            if (dialog.table.getEditorComponent() != null) {
                dialog.table.getEditorComponent().requestFocusInWindow();
            }
            // Other editors, such as the combo boxes, are only refocused before editing restarts.
            dialog.table.editCellAt(row, column);
        }
    }
}
