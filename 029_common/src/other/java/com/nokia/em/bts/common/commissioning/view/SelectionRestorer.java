/*
 * Run later on the event thread by showMessage: focuses the cell table and, if a row is selected
 * that differs from the model's selected row, selects that table row again; any exception is
 * ignored.
 */
package com.nokia.em.bts.common.commissioning.view;

class SelectionRestorer
        implements Runnable {

    final LcrParametersView view;

    SelectionRestorer(LcrParametersView lcrparametersview) {
        this.view = lcrparametersview;
    }

    @Override
    public void run() {
        try {
            this.view.table.requestFocusInWindow();
            if (this.view.table.getSelectedRow() == -1) {
                return;
            }
            if (this.view.table.getSelectedRow() == this.view.lcrModel
                    .getSelectedRow()) {
                return;
            }
            this.view.table
                    .changeSelection(this.view.table.getSelectedRow(), 0, false, false);
        } catch (Exception exception) {
            // intentionally blank
        }
    }
}
