/*
 * Queued by onDisconnected(). It shows the captured reason on the Swing event thread through the
 * same view call used for connection failures.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyDisconnectedRunnable implements Runnable {
	final int failedReason;
	final AutoConnectController controller;
	NotifyDisconnectedRunnable(AutoConnectController control, int reason) {
		controller = control;
		failedReason = reason;
	}
	@Override
	public void run() {
		controller.view.showConnectionFailure(failedReason);
	}
}
