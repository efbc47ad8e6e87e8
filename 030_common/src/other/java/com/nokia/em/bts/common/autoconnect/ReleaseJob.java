/*
 * Event-thread job queued by onRelease that makes the panel revert its name.
 */
package com.nokia.em.bts.common.autoconnect;

class ReleaseJob implements Runnable {
    final AutoConnectManager manager;

    ReleaseJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.panel.revertName();
    }
}
