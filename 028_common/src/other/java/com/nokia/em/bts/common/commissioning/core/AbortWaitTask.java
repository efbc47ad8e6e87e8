/*
 * Timer task that, when it fires, calls abortWait on its controller so a blocked commissioning
 * wait returns early.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class AbortWaitTask extends TimerTask {

	final CommissioningController controller;

	AbortWaitTask(final CommissioningController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.abortWait();
	}
}
