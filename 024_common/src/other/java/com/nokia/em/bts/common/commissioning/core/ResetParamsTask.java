/*
 * Timer task that clears its owner's paramsRequested flag and logs a fixed message, so
 * getCommissioningState may request parameters again.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class ResetParamsTask extends TimerTask {

	final AbstractCommissioning owner;
	private static final String message = AbstractCommissioning.decode("", 44, 77, 66, 81, 37);
	
	ResetParamsTask(AbstractCommissioning owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.paramsRequested = false;
		owner.logger.debug(message);
	}  	
}
