/*
 * Runs the panel's time column header update; it keeps no state beyond the panel reference.
 */
package com.nokia.em.poseidon.services.alarmsview;

class DeferredUpdateRunnable implements Runnable {
	final AlarmsPanel panel;

	DeferredUpdateRunnable(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void run() {
		panel.updateTimeColumnHeader();
		return;
	}
}
