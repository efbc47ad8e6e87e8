/*
 * Runnable that asks the panel to refresh its view when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class RefreshViewTask implements Runnable {
	RefreshViewTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.refreshView();
	}

	final GpsPanel panel;
}
