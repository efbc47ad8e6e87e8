/*
 * Queued by handleStatus() once connected. It reads the controller's failedReason when it runs,
 * not when it was queued.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyReadyRunnable implements Runnable {
	final AutoConnectController controller;
	NotifyReadyRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.view.showConnectionFailure(controller.failedReason);
	}
}
