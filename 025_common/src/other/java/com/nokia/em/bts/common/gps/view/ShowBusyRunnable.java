/*
 * Wraps a call to panel.showBusy() so it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class ShowBusyRunnable
implements Runnable {
    private final GpsViewPanel panel;

    ShowBusyRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.showBusy();
    }
}
