/*
 * Runnable that onConnectionError queues with invokeLater, only while the helper is running, to
 * show the failure reason on the controller's view.
 */
package com.nokia.em.bts.common.autoconnect;

class FailureReasonTask implements Runnable {

    private final AutoconnectController controller;
    final int failedReason;

    FailureReasonTask(AutoconnectController controller, int failedReason) {
        this.controller = controller;
        this.failedReason = failedReason;
    }

    @Override
    public void run() {
        controller.view.showFailure(failedReason);
    }
}
