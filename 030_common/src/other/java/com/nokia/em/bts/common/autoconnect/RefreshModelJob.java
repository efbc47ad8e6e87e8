/*
 * Event-thread job queued by onSuccess that reapplies the panel's baseline hardware state to the
 * panel.
 */
package com.nokia.em.bts.common.autoconnect;

class RefreshModelJob implements Runnable {
    final AutoConnectManager manager;

    RefreshModelJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.panel.applyHwState(manager.panel.getBaselineHwState());
    }
}
