/*
 * Runs on the Swing event thread, queued by onStart(), and makes the model's pending configuration
 * its current configuration.
 */
package com.nokia.em.bts.common.autoconnect;

class ApplyFilesRunnable implements Runnable {
	final AutoConnectController controller;
	ApplyFilesRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.model.setCurrentConfig(controller.model.getPendingConfig());
	}
}
