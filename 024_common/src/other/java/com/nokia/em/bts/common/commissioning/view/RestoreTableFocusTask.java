/*
 * Queued by showMessage so it runs after the balloon is shown. It gives the table focus, and when
 * the selected row differs from the model's selected index it reselects that row in column 0. Any
 * exception is discarded.
 */
package com.nokia.em.bts.common.commissioning.view;

class RestoreTableFocusTask implements Runnable {

    RestoreTableFocusTask(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void run() {
        try {
            owner.table.requestFocusInWindow();
            if (owner.table.getSelectedRow() != -1 && owner.table.getSelectedRow() != owner.lcrModel.getSelectedIndex()) {
                owner.table.changeSelection(owner.table.getSelectedRow(), 0, false, false);
            }
        } catch (Exception ignore) {
        }
    }

    private final CommissioningEditorView owner;
}
