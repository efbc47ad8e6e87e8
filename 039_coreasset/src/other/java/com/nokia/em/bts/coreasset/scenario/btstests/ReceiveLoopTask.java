/*
 * Runs the owning scenario's receive loop in the background, always returning true, and clears its
 * receiverStarted and messageSent flags once the loop ends.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ReceiveLoopTask extends BackgroundTask {
    final BtsTestScenario2 outer;

	ReceiveLoopTask(BtsTestScenario2 outer) {
		super();
		this.outer = outer;
	}

	protected Object execute() {
		outer.receiveLoop();
		return true;
	}
	
    @Override
    protected void onFinished() {
    	outer.receiverStarted = false;
    	outer.messageSent = false;
    }
}
