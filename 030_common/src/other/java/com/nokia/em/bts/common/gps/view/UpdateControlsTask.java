/*
 * Runnable that asks the panel to update its controls when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateControlsTask implements Runnable {
	UpdateControlsTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.updateControls();
	}

	final GpsPanel panel;
}
