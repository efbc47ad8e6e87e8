/*
 * Runs later on the event thread after populate finds a single row. It focuses the table and, when
 * that row's cell has no id, starts editing row 0 and focuses the editor. Any exception is
 * discarded.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellModelBase;

class FocusFirstCellRunnable implements Runnable {

    final CellModelBase cell;

    final CellTableView owner;

    FocusFirstCellRunnable(CellTableView owner, CellModelBase cell) {
        this.owner = owner;
        this.cell = cell;
    }

    @Override
    public void run() {
        try {
            owner.table.requestFocusInWindow();
            if (!cell.hasCellId()) {
                owner.table.editCellAt(0, 0);
                owner.table.getEditorComponent().requestFocusInWindow();
            }
        } catch (Exception ex) {
            // empty block
        }

    }
}
