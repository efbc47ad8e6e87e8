/*
 * Runnable that asks the panel to clear its status when it runs.
 */
package com.nokia.em.bts.common.gps.view;

class ClearStatusTask implements Runnable {
	
	ClearStatusTask(final GpsPanel panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.clearStatus();
	}

	final GpsPanel panel;
}
