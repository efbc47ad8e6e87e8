/*
 * Queued by onParamsChanged() ahead of the parameter apply, to show the view's pending state on
 * the event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyPendingRunnable implements Runnable {
	final AutoConnectController controller;
	NotifyPendingRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.view.showPending();
	}
}
