/*
 * Wraps panel.showConnected() in a Runnable so the view update can run later.
 */
package com.nokia.em.bts.common.gps.view;

class ShowConnectedRunnable
implements Runnable {
    private final GpsViewPanel panel;

    ShowConnectedRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.showConnected();
    }
}
