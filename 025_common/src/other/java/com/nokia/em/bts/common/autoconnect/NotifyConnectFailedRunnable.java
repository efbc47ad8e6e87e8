/*
 * Shows the reason passed to onConnectFailed() as a connection failure on the Swing event thread.
 * The reason is captured when the runnable is built, so later failures don't change it.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyConnectFailedRunnable implements Runnable {
	final int failedReason;
	final AutoConnectController controller;
	NotifyConnectFailedRunnable(AutoConnectController control, int reason) {
		controller = control;
		failedReason = reason;
	}
	@Override
	public void run() {
		controller.view.showConnectionFailure(failedReason);
	}
}
