/*
 * Queued by handleStatus() while a run is active, to show the view's busy state on the event
 * thread.
 */
package com.nokia.em.bts.common.autoconnect;

class NotifyBusyRunnable implements Runnable {
	final AutoConnectController controller;
	NotifyBusyRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.view.showBusy();
	}
}
