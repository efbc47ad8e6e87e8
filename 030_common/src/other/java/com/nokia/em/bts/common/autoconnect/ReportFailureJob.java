/*
 * Event-thread job queued by onConnectionFailed while tracking; it passes the reason captured at
 * queue time to the controller's showError.
 */
package com.nokia.em.bts.common.autoconnect;

class ReportFailureJob implements Runnable {
    final int failedReason;
    final AutoConnectManager manager;

    ReportFailureJob(AutoConnectManager manager, int failedReason) {
        this.manager = manager;
        this.failedReason = failedReason;
    }

    @Override
    public void run() {
        manager.controller.showError(failedReason);
    }
}
