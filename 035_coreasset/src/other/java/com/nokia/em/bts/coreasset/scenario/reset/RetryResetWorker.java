/*
 * Repeats a ConfigRequest exchange for a RetryResetScenario, opening a new scenario id for each
 * attempt. The attempt count is kept in the scenario's retries field, so it lasts across attempts.
 * Replies map to listener callbacks as in ResetWorker: 85 for snapshot mode, 68 for an
 * ErrorMessage and 28 for a null or unknown reply. finished deletes the scenario id held at the
 * end, logs any exception from construct, and resets retries and running so the scenario can start
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
* Worker for the retrying scenario. Sends the request and, on a failed
* response, waits and tries again until the retry limit is passed.
*/
class RetryResetWorker extends ScenarioThread {

    int scenarioId;

    final RetryResetScenario scenario;

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes a string constant that is stored XOR-masked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    RetryResetWorker(RetryResetScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object construct() {

        BtsMessage answer;
        boolean debug = ResetScenario.debugMode;
        
        if ( CoreAssetFactory.isSnapshotMode() ) {
        	scenario.logger.debug(strings[4]);
	        
        	scenario.listener.failed(85);
	        
	        return true;
        }
        
        // Allows at most three attempts: retries starts at 0 and each failed response adds one.
        // Example: failures on attempts one and two give retries 1 and 2, each followed by a
        // 10-second wait; a third failure makes it 3, reports that result code and returns.
        while (scenario.retries <= 2) {
            // Overwrites the previous attempt's id, so finished sees only the id from the last
            // attempt.
            scenarioId = scenario.connection.createScenario();

            ConfigRequest request = new ConfigRequest(scenarioId, scenario.flag, scenario.origin);
            scenario.connection.sendToBTS(request);
            answer = scenario.connection.receiveFromBTS(scenarioId, 480000L);

            if (answer instanceof ResponseMessage) {
                ResponseMessage msg = (ResponseMessage) answer;

                if (!msg.isSuccess()) {
                    scenario.retries++;
                    if (scenario.retries > 2) {
                        scenario.listener.failed(msg.getResultCode());
                        if (!debug) {
                            return true;
                        }
                    }
                    // wait before the next attempt
                    try {
                        // continue skips the succeeded call below. With debug set, a third failure
                        // still sleeps here, and the loop then ends because retries is 3.
                        Thread.sleep(10000L);
                        continue;
                    } catch (InterruptedException e) {
                        scenario.logger.debug(strings[3], e);
                        // When debug is off, an interrupted wait retries at once. When debug is
                        // on, it falls through and reports succeeded.
                        if (!debug) {
                            continue;
                        }
                    }

                }

                scenario.listener.succeeded();
                if (!debug) {
                    return true;
                }
            }
            if (answer instanceof ErrorMessage) {
                scenario.listener.failed(68);
                if (!debug) {
                    return true;
                }
            }
            // A null or unrecognised reply logs and reports 28. With debug set, the loop goes on
            // to another attempt and retries does not change on this path.
            if (answer != null) {
                scenario.logger.debug(strings[0]
                        + answer.getClass()
                        + strings[1]);
                if (debug) {
                    scenario.logger.debug(strings[2]);
                }
            } else {
                scenario.logger.debug(strings[2]);
            }
            scenario.listener.failed(28);
            if (!debug) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void finished() {
        scenario.connection.deleteScenario(scenarioId);
        try {
            get();
        } catch (Exception x) {
            scenario.logger.error(strings[5], x);
        }
        // Resetting here, and not in start, lets the next start begin with all three attempts.
        scenario.retries = 0;
        scenario.running = false;
    }
}
