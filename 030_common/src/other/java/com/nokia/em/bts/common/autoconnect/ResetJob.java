/*
 * Event-thread job queued by onReset that deactivates the manager's panel.
 */
package com.nokia.em.bts.common.autoconnect;

class ResetJob implements Runnable {
    final AutoConnectManager manager;

    ResetJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.panel.deactivate();
    }
}
