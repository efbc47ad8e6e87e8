/*
 * Queued by showErrorMessage to return focus to the table after a balloon appears. When a row is
 * selected and differs from the model's selected index, the same selection is applied again, which
 * also scrolls it into view. Exceptions are discarded.
 */
package com.nokia.em.bts.common.commissioning.view;

class RestoreTableFocusRunnable implements Runnable {

    final CellTableView owner;

    RestoreTableFocusRunnable(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {

            owner.table.requestFocusInWindow();
            if (owner.table.getSelectedRow() == -1) {
                return;
            } else {// NOPMD -- else must be used here for clarity
                if (owner.table.getSelectedRow() == owner.model4.getSelectedIndex()) {
                    return;
                }
            }
            owner.table.changeSelection(owner.table
                    .getSelectedRow(), 0, false, false);

        } catch (Exception e) {
            // ignored
        }

    }
}
