/*
 * Starts editing column 0 of the table's selected row, then gives focus to the table. With no
 * selection the row is -1, and JTable's editCellAt does not edit.
 */
package com.nokia.em.bts.common.commissioning.view;

class EditSelectedCellRunnable implements Runnable {
    final EditCellAction editAction;

    EditSelectedCellRunnable(EditCellAction editAction) {
        this.editAction = editAction;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        editAction.owner.table.editCellAt(editAction.owner.table
                .getSelectedRow(), 0);
        editAction.owner.table.requestFocusInWindow();
    }
}
