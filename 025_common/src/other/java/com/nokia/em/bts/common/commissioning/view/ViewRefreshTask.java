/*
 * Runnable for SwingUtilities.invokeLater that calls refreshView on the given
 * CommissioningTreeTableView.
 */
package com.nokia.em.bts.common.commissioning.view;

class ViewRefreshTask implements Runnable {

    final CommissioningTreeTableView view;

    ViewRefreshTask (final CommissioningTreeTableView view) {
        this.view = view;

    }

    @Override
    public void run() {
        this.view.refreshView();
    }
}
