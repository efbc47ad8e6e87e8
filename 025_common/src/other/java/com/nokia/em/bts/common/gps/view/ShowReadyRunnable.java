/*
 * Wraps panel.showReady() in a Runnable so the view update can run later.
 */
package com.nokia.em.bts.common.gps.view;

class ShowReadyRunnable
implements Runnable {
    private final GpsViewPanel panel;

    ShowReadyRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.showReady();
    }
}
