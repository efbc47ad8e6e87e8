/*
 * Runnable that onConnectionFailed queues with invokeLater to show the given failure reason on the
 * controller's view from the Swing event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class ErrorReasonTask implements Runnable {

    private final AutoconnectController controller;
    final int failedReason;

    ErrorReasonTask(AutoconnectController controller, int failedReason) {
        this.controller = controller;
        this.failedReason = failedReason;
    }

    @Override
    public void run() {
        controller.view.showFailure(failedReason);
    }
}
