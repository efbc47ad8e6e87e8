/*
 * Event-thread job queued by onNameFailure when ready; it shows the captured reason through the
 * controller's showFailure.
 */
package com.nokia.em.bts.common.autoconnect;

class ShowErrorJob implements Runnable {
    final int failedReason;
    final AutoConnectManager manager;

    ShowErrorJob(AutoConnectManager manager, int failedReason) {
        this.manager = manager;
        this.failedReason = failedReason;
    }

    @Override
    public void run() {
        manager.controller.showFailure(failedReason);
    }
}
