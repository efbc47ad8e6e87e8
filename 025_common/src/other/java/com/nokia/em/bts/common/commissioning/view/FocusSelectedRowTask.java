/*
 * Deferred task from onDialogResult that returns focus to the table after a balloon. When a row is
 * selected and it differs from the model's index, changeSelection is called again on that same
 * row. Any exception is swallowed.
 */
package com.nokia.em.bts.common.commissioning.view;

class FocusSelectedRowTask implements Runnable {

    final CommissioningView view;

    FocusSelectedRowTask(CommissioningView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            view.table.requestFocusInWindow();

            if (view.table.getSelectedRow() == -1) {
                return;
            }
            if (view.table.getSelectedRow() != view.model2.getSelectedIndex()) {
                view.table.changeSelection(
                        view.table.getSelectedRow(), 0, false, false);
            }
        } catch (Exception e) {
        }
    }
}
