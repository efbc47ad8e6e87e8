/*
 * Deferred task from resetContent that focuses the table. If the cell has no id yet, it also opens
 * row 0 for editing and focuses the editor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.AbstractCell;

class FocusFirstCellTask implements Runnable {

    final CommissioningView view;
    final AbstractCell cell;

    FocusFirstCellTask(CommissioningView view, AbstractCell cell) {
        this.view = view;
        this.cell = cell;
    }

    @Override
    public void run() {
        // Any exception is swallowed, including a null editor component when editing did not
        // start.
        try {
            view.table.requestFocusInWindow();
            if (!cell.hasCellId()) {
                view.table.editCellAt(0, 0);
                view.table.getEditorComponent().requestFocusInWindow();
            }
        } catch (Exception e) {
        }
    }
}
