/*
 * Wraps panel.updateControls() in a Runnable so the controls can be refreshed later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateControlsRunnable
implements Runnable {
    private final GpsViewPanel panel;

    UpdateControlsRunnable(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.updateControls();
    }
}
