/*
 * Runnable that asks the panel to show its failure result when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class FailureTask implements Runnable {
	FailureTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.showFailure();
	}

	final GpsPanel panel;
}
