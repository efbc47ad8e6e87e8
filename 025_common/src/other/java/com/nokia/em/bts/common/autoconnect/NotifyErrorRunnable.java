/*
 * Queued by onError() when observers hold pending entries; it passes the error code to the view's
 * error display on the event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyErrorRunnable implements Runnable {
	final int failedReason;
	final AutoConnectController controller;
	NotifyErrorRunnable(AutoConnectController control, int reason) {
		controller = control;
		failedReason = reason;
	}
	@Override
	public void run() {
		controller.view.showError(failedReason);
	}
}
