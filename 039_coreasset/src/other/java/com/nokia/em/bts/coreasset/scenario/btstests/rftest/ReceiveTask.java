package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * ReceiveTask waits for result messages from RF scenario. It stops waiting when
 * it recognized that scenario has stopped. Barring the case when the scenario
 * has stopped, receive operation is repeated endlessly.
 */
class ReceiveTask extends BackgroundTask {
    
    /**
     * Scenario that is managed by this task.
     */
    final RfTestScenario owner;
    
    ReceiveTask(final RfTestScenario owner) {
        this.owner = owner;
    }

    /**
     * ReceiveTask waits endlessly for messages from BTS and dispatches for
     * scenario to handle. When it recognizes that scenario has stopped, then it
     * ends receiving messages. Otherwise it repeats receive operation.
     */
    @Override protected Object construct() throws Exception {
        for (;;) {
            BtsMessage msg = owner.connection.
                    receiveFromBTS(owner.scenarioId, 3600000L / 18L);
            try {
	            owner.handleMessage(msg);
	    		if (!owner.running) {
	    			return Boolean.TRUE;
	    		}
            } catch(Exception e){
            	throw e;
            }
    	}
    }
    
}
