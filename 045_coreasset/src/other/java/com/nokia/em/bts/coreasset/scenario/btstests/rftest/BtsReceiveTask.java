/*
 * Background loop that receives BTS messages for the run's scenario and passes each to
 * RfTestRun.processMessage, returning true once the run's running flag is false.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class BtsReceiveTask extends BackgroundTask {
	
	final RfTestRun rfTestRun;
	
	BtsReceiveTask(RfTestRun rfTestRun) {
		this.rfTestRun = rfTestRun;
	}
	
	@Override
	protected Object receiveAll() throws Exception {
		while(true) {
			BtsMessage btsMessage =
				rfTestRun.connection.receiveFromBTS(rfTestRun.scenarioId, 200000L);
			rfTestRun.processMessage(btsMessage);
			// The flag is checked only after processing, so the message that ends the run is still
			// handed to processMessage first.
			if(!rfTestRun.running)
				return true;
		}
	}
}
