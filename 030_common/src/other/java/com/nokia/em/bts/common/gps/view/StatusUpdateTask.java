/*
 * Runnable that asks the panel to update its status when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class StatusUpdateTask implements Runnable {
	StatusUpdateTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.updateStatus();
	}

	final GpsPanel panel;
}
