/*
 * Event-thread job queued by notifyState; it reads lastFailedReason when it runs, so a failure
 * recorded in between is the one shown.
 */
package com.nokia.em.bts.common.autoconnect;

class ShowLastFailedJob implements Runnable {
    final AutoConnectManager manager;

    ShowLastFailedJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.controller.showFailure(manager.lastFailedReason);
    }
}
