/*
 * Requests keyboard focus for the panel's alarm table each time it is run.
 */
package com.nokia.em.poseidon.services.alarmsview;

class FocusTableRunnable implements Runnable {
	final AlarmsPanel panel;

	FocusTableRunnable(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public final void run() {
		panel.alarmTable.requestFocus();
		return;
	}
}
