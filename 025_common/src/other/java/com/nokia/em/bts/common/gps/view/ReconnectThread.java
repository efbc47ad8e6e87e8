/*
 * Calls gpsModel.connect() on its own thread and clears reconnectPending. On success it sets
 * CONNECTED and shows the connected view; on failure it sets IDLE and shows the disconnected view.
 * Then it passes the command result to handleResult.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsModel;

class ReconnectThread
extends Thread {
    private final GpsViewPanel panel;

    ReconnectThread(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        com.nokia.em.bts.common.gps.com_over_tcp.CommandResult result = this.panel.gpsModel.connect();
        this.panel.reconnectPending = false;
        if (this.panel.gpsModel.isLastOperationSuccessful()) {
            this.panel.gpsModel.setState(GpsModel.State.CONNECTED);
            this.panel.showConnected();
            // With controlFlag set, the success path is immediately followed by the IDLE and
            // disconnected updates too.
            if (GpsViewPanel.controlFlag) {
                this.panel.gpsModel.setState(GpsModel.State.IDLE);
                this.panel.showDisconnected();
            }
        } else {
            this.panel.gpsModel.setState(GpsModel.State.IDLE);
            this.panel.showDisconnected();
        }
        this.panel.handleResult(result);
    }
}
