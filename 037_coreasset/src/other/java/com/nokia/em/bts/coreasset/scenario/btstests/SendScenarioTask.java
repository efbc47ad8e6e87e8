/*
 * Performs one background exchange with the BTS for a BtsTestScenario2. In snapshot mode it only
 * logs and reports step 85. Otherwise it takes a request id, registers it with the tracker, sends
 * an AbortScenarioMessage with the request parameters and maps a ResultCodeMessage reply through
 * runStep. reset clears the scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SendScenarioTask extends BackgroundTask
{
    /**
     * Filled only on the non-snapshot path, from a fresh getRequestId call rather than the id
     * execute read.
     */
    int scenarioId;
    final BtsTestScenario2 scenario;

    SendScenarioTask(BtsTestScenario2 scenario)
    {
        this.scenario = scenario;
    }

    protected Object compute()
    {
        boolean compute = CoreAssetFactory.isSnapshotMode();
        if (compute)
        {
            scenario.logger.debug(strings);
            scenario.listener.onStep(85);
            return true;
        } else
        {
            this.scenarioId = scenario.requestSource.getRequestId();
            scenario.tracker.track(scenarioId);
            // The scenario for this id is created only when absent, so an existing one is reused.
            if (scenario.connection.getScenario(scenarioId) == null)
            {
                scenario.connection.createScenario(scenarioId);
            }
            AbortScenarioMessage message = new AbortScenarioMessage(scenarioId, scenario.requestSource.getParams());
            scenario.connection.sendToBTS(message);
            BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);
            // Any other reply, null included, fails this test and is reported as step 28.
            if ((Object) response instanceof ResultCodeMessage)
            {
                ResultCodeMessage resultMessage = (ResultCodeMessage) (Object) response;
                scenario.runStep(resultMessage.getCode());
                // After a mapped result code, step 28 follows only when the flag is set.
                compute = AppConfig.enabled;
                if (compute)
                {
                    scenario.listener.onStep(28);
                }
            } else
            {
                scenario.listener.onStep(28);
            }
        }
        // Both paths return true; the outcome reaches callers only through the listener steps.
        return true;
    }

    @Override
    protected void reset()
    {
        // Clearing the flag lets the scenario's execute start another run.
        scenario.running = false;
    }
    private static final String strings;

    // decodes the obfuscated message string
    static
    {
        // Decoded with its own five-position XOR key into the single debug text for snapshot mode.
        char[] cArray = "".toCharArray();
        int n2 = 0;
        do
        {
            int n5;
            switch (n2%5){
                case 0:n5=98;break;
                case 1:n5=77;break;
                case 2:n5=70;break;
                case 3:n5=30;break;
                default:n5=56;break;
            }
            cArray[n2]=(char)(cArray[n2]^n5);
            n2++;
        } while (n2 < cArray.length);
        String string = new String(cArray).intern();
        strings = string;
    }
}
