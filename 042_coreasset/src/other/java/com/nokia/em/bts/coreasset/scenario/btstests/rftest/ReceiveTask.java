/*
 * Background task that receives messages for one scenario and passes each to the scenario's
 * handler, looping until the scenario's active flag is false.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ReceiveTask extends BackgroundTask {

    final RfTestScenario scenario;

    ReceiveTask(RfTestScenario rftestscenario) {
        super();
        scenario = rftestscenario;
    }

    protected Object compute()
        throws Exception {
        try {
            BtsMessage btsmessage = null;
            do
            {
                // Each receive waits up to 200000 ms. Because active is checked only after a
                // message is handled, at least one receive and one handleMessage call always
                // happen.
                btsmessage = scenario.connection.receiveFromBTS(scenario.scenarioId, 200000L);
                scenario.handleMessage(btsmessage);

            } while(scenario.active);
        }
        catch(Exception ex){
            throw ex;
        }
        return Boolean.valueOf(true);
    }

}
