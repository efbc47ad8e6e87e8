/*
 * Wraps a call to panel.refreshStatus() as a Runnable so it can run later.
 */
package com.nokia.em.bts.common.gps.view;

class RefreshStatusRunnable
implements Runnable {
    private final GpsViewPanel panel;

    RefreshStatusRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.refreshStatus();
    }
}
