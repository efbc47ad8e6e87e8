/*
 * Wraps panel.showDisconnected() in a Runnable so the view update can be run later.
 */
package com.nokia.em.bts.common.gps.view;

class ShowDisconnectedRunnable
implements Runnable {
    private final GpsViewPanel panel;

    ShowDisconnectedRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.showDisconnected();
    }
}
