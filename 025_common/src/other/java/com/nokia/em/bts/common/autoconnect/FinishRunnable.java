/*
 * Queued by onFinish() to revert the model's edits on the Swing event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class FinishRunnable implements Runnable {
	final AutoConnectController controller;
	FinishRunnable(AutoConnectController control) {
		controller = control;
	}
	@Override
	public void run() {
		controller.model.revertEdits();
	}
}
