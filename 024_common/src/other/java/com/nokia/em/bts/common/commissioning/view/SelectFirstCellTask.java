/*
 * Queued by refreshState when the table has a single row. It focuses the table and, if the given
 * cell is not placed, starts editing row 0 and focuses its editor. Any exception, such as a
 * missing editor component, is discarded.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellModel;

class SelectFirstCellTask implements Runnable {

    SelectFirstCellTask(CommissioningEditorView view, CellModel cellModel) {
        owner = view;
        cell = cellModel;
    }

    @Override
    public void run() {
        try {
            owner.table.requestFocusInWindow();
            if (!cell.isPlaced()) {
                owner.table.editCellAt(0, 0);
                owner.table.getEditorComponent().requestFocusInWindow();
            }
        } catch (Exception ignore) {
        }
    }

    private final CommissioningEditorView owner;
    final CellModel cell;
}
