/*
 * Event-thread job queued by onHardwareFailure when ready; it passes the reason captured at queue
 * time to showFailure.
 */
package com.nokia.em.bts.common.autoconnect;

class ShowRetryJob implements Runnable {
    final int failedReason;
    final AutoConnectManager manager;

    ShowRetryJob(AutoConnectManager manager, int failedReason) {
        this.manager = manager;
        this.failedReason = failedReason;
    }

    @Override
    public void run() {
        manager.controller.showFailure(failedReason);
    }
}
