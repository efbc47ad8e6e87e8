/*
 * Event-thread job queued by onErrorCode that sends the code to the controller's showError.
 */
package com.nokia.em.bts.common.autoconnect;

class ShowErrorCodeJob implements Runnable {
    final int errorCode;
    final AutoConnectManager manager;

    ShowErrorCodeJob(AutoConnectManager manager,int errorCode) {
        this.manager = manager;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        manager.controller.showError(errorCode);
    }
}
