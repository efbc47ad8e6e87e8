/*
 * Event-thread job, queued by notifyState once connected, that asks the controller to take focus.
 */
package com.nokia.em.bts.common.autoconnect;

class FocusJob implements Runnable {
    final AutoConnectManager manager;

    FocusJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.controller.focus();
    }
}
