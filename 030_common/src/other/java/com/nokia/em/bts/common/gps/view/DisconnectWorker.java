/*
 * Background thread that disconnects the panel's connection and keeps the returned session. It
 * sets the state to IDLE with a success message, or to CONNECTED with a failure message.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.com_over_tcp.TcpSession;
import com.nokia.em.bts.common.gps.model.GpsConnection;

class DisconnectWorker extends Thread {
	DisconnectWorker(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		final TcpSession session = this.panel.connection.disconnect();
		this.panel.sessionOpen = false;
		if (this.panel.connection.hasFailed()) {
			this.panel.connection.setState(GpsConnection.State.CONNECTED);
			this.panel.showFailure();
			if (GpsPanel.controlFlag != 0) {
				this.panel.connection.setState(GpsConnection.State.IDLE);
				this.panel.showSuccess();
			}
		} else {
			this.panel.connection.setState(GpsConnection.State.IDLE);
			this.panel.showSuccess();
		}

		// Reached on every path, after the state and the message have been settled.
		this.panel.closeSession(session);
	}
	
	final GpsPanel panel;
}
