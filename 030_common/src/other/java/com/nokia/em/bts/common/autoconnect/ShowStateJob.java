/*
 * Event-thread job queued by onConnected while tracking; it asks the controller to show the
 * current state.
 */
package com.nokia.em.bts.common.autoconnect;

class ShowStateJob implements Runnable {
    final AutoConnectManager manager;

    ShowStateJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.controller.showState();
    }
}
