/*
 * Runnable from EditCellAction that starts editing column 0 of the selected row and then requests
 * focus for the table.
 */
package com.nokia.em.bts.common.commissioning.view;

class EditCellTask implements Runnable {

    EditCellTask(EditCellAction editCellAction) {
        outer = editCellAction;
    }

    @Override
    public void run() {
        outer.owner.table.editCellAt(outer.owner.table.getSelectedRow(), 0);
        outer.owner.table.requestFocusInWindow();
    }

    private final EditCellAction outer;
}
