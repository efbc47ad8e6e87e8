package com.nokia.em.bts.common.commissioning.view;

/**
 * Helper task that reloads the view once it is run later on the AWT event
 * thread.
 * 
 */
class RefreshTask implements Runnable {

    final CommissioningTreeView owner;

    RefreshTask(CommissioningTreeView parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
