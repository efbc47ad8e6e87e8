/*
 * Carries out a reset for a ResetScenario2 off the calling thread and reports the outcome through
 * the scenario's listener, using failure codes or the result's cause. execute sends an R message
 * on a new scenario id for each attempt, waits for the reply and retries failed results. finish
 * deletes the last scenario id, logs any exception from getResult, and clears the scenario's retry
 * and started state.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.R;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetWorker extends AsyncTask
{
    final ResetScenario2 scenario;
    int scenarioId;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Log texts are kept XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ResetWorker (ResetScenario2 scenario)
    {
        this.scenario = scenario;
    }

    @Override
    protected Object execute()
    {
		// A blocked core asset fails at once with code 85 and sends nothing.
		if (CoreAsset.isBlocked()) {
			scenario.logger.debug(MESSAGES[1]);
			scenario.listener.resetFailed(85);
			return true;
		}

        
        // With enabled false, every branch returns except a failed result with retries left.
        // retryCount goes 0, 1, 2, which allows three attempts, and the third failure (retryCount
        // 3) reports the result's own cause.
        while (scenario.retryCount <= 2)
        {
            // Each attempt gets a new id, but only the last one is kept for finish to delete.
            scenarioId = scenario.connection.createScenario();
            BtsMessage response;
            R message = new R(scenarioId, scenario.flag, scenario.origin);
            scenario.connection.sendToBTS(message);
            
            // Waits up to 480000 ms, which is eight minutes, for a reply to this id.
            response = scenario.connection.receiveFromBTS(scenarioId, 480000L);
            
            // Error replies fail with code 117 before the type checks below.
            if (response != null && response.isError()) 
			{
				scenario.listener.resetFailed(117);
				scenario.logger.error(MESSAGES[4]);
				if (!ResetScenario2.enabled) {
					return true;
				}
			}
            
            if (response instanceof ScenarioResultMessage)
            {
                ScenarioResultMessage result = (ScenarioResultMessage) response;
                if (!result.isSuccess())
                {
                    scenario.retryCount++;
                    if (scenario.retryCount > 2)
                    {
                        scenario.listener.resetFailed(result.getCause());
						if (!ResetScenario2.enabled) {
							return true;
						}
                    }
                    // wait before the next attempt
                    try {
                        // Ten-second pause between attempts; an interrupt only cuts the pause
                        // short.
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        scenario.logger.debug(MESSAGES[2], e);
						if (ResetScenario2.enabled) {
							scenario.listener.resetStarted();
						}
					}
                }
                else
                {
                    scenario.listener.resetStarted();
					if (!ResetScenario2.enabled) {
						return true;
					}
                }
				// When disabled, a failed result loops for another attempt; when enabled, it falls
				// through to the checks below.
				if (!ResetScenario2.enabled) {
					continue;
				}
            }
            if (response instanceof RejectMessage)
            {
                scenario.listener.resetFailed(68);
				if (!ResetScenario2.enabled) {
					return true;
				}
            }
			// A null reply, or any reply not handled above, ends with code 28.
			if (response != null) {
				scenario.logger.debug(MESSAGES[3] + response.getClass()
						+ MESSAGES[0]);
				if (ResetScenario2.enabled) {
					scenario.logger.debug(MESSAGES[5]);
				}
			} else {
				scenario.logger.debug(MESSAGES[5]);
			}
			scenario.listener.resetFailed(28);
            return true;
        }
        return true;
    }

    @Override
    protected void finish()
    {
        // scenarioId stays 0 if execute returned before creating one.
        scenario.connection.deleteScenario(scenarioId);
        try {
            getResult();
        } catch (Exception e) {
            scenario.logger.error(MESSAGES[6], e);
        }
        // Clearing these lets ResetScenario2.start run again.
        scenario.retryCount = 0;
        scenario.started = false;
    }
}
