/*
 * Background thread that runs the panel's connection attempt and sets the state to IDLE on failure
 * or CONNECTED on success.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsConnection;

class ConnectionWorker extends Thread {
	ConnectionWorker(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.connection.connect();
		if (this.panel.connection.hasFailed()) {
			this.panel.connection.setState(GpsConnection.State.IDLE);
			// A result is shown only while resultPending is set, and the flag is cleared after
			// showing it.
			if (!this.panel.resultPending) {
				return;
			}

			this.panel.showFailure();
			this.panel.resultPending = false;
			if (GpsPanel.controlFlag == 0) {
				return;
			}
		}

		this.panel.connection.setState(GpsConnection.State.CONNECTED);
		if (this.panel.resultPending) {
			this.panel.showSuccess();
			this.panel.resultPending = false;
		}
	}
	
	final GpsPanel panel;
}
