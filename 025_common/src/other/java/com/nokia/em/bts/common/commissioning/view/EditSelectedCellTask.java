/*
 * Opens the editor on the selected row's first column and returns focus to the table, reaching the
 * view through its EditCellKeyAction owner.
 */
package com.nokia.em.bts.common.commissioning.view;

class EditSelectedCellTask implements Runnable {

    final EditCellKeyAction owner;

    EditSelectedCellTask(EditCellKeyAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.table.editCellAt(owner.view.table.getSelectedRow(), 0);
        owner.view.table.requestFocusInWindow();
    }
}
