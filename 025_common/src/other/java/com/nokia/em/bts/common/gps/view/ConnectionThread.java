/*
 * Runs gpsModel.disconnect() on its own thread, sets the model state from
 * isLastOperationSuccessful(), and updates the view only when the panel's pendingReconnect flag is
 * set, clearing it afterwards.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsModel;

class ConnectionThread
extends Thread {
    private final GpsViewPanel panel;

    ConnectionThread(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.gpsModel.disconnect();
        if (this.panel.gpsModel.isLastOperationSuccessful()) {
            this.panel.gpsModel.setState(GpsModel.State.IDLE);
            if (!this.panel.pendingReconnect) {
                return;
            }
            this.panel.showConnected();
            this.panel.pendingReconnect = false;
            // When controlFlag is set, the success path also falls through to the CONNECTED branch
            // below.
            if (!GpsViewPanel.controlFlag) return;
        }
        this.panel.gpsModel.setState(GpsModel.State.CONNECTED);
        if (!this.panel.pendingReconnect) return;
        this.panel.showDisconnected();
        this.panel.pendingReconnect = false;
    }
}
