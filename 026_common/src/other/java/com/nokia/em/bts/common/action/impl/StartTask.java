/*
 * Posted by SWUpdateAction's handler; it starts the software update when the event thread runs it.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.software.SoftwareManager;

class StartTask implements Runnable {
	final SWUpdateAction.UpdateHandler owner;

	StartTask(final SWUpdateAction.UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	
		SoftwareManager.getInstance().startUpdate();
	}
}
