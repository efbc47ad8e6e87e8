/*
 * Runnable that asks the panel to show its success result when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class SuccessTask implements Runnable {
	SuccessTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.showSuccess();
	}

	final GpsPanel panel;
}
