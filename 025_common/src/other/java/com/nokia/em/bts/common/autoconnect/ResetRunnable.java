/*
 * Queued by onReset() to deactivate the model on the Swing event thread, after ready is already
 * true.
 */
package com.nokia.em.bts.common.autoconnect;

class ResetRunnable implements Runnable {
	final AutoConnectController controller;
	ResetRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.model.deactivate();
	}
}
