/*
 * Queued by onProgress(). The percent value is held in failedReason and passed to the view's
 * showError() on the Swing event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyProgressRunnable implements Runnable {
	final int failedReason;
	final AutoConnectController controller;
	NotifyProgressRunnable(AutoConnectController control, int reason) {
		controller = control;
		failedReason = reason;
	}
	@Override
	public void run() {
		controller.view.showError(failedReason);
	}
}
