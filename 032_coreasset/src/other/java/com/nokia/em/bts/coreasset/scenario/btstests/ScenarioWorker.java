/*
 * Runs one scenario exchange with the BTS: it creates a scenario, sends ScenarioStart, waits up to
 * eight minutes for the reply and branches on its type and status, reporting each outcome through
 * the runner's handler. A status of 52 makes it keep waiting, 53 is reported back, and 51 starts a
 * ConfigRequest loop that retries non-fatal ErrorResponses with ten-second pauses. runScenario
 * returns false on the paths that report a failure and leave early, true otherwise. cleanup
 * deletes the last created scenario and resets the runner's retry counter and started flag so the
 * runner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStart;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioWorker extends AsyncTask {

    /**
     * Holds the most recently created scenario id; the config loop overwrites it on each attempt,
     * so cleanup deletes only the last one.
     */
    int scenarioId;
    final ScenarioRunner runner;

    ScenarioWorker(ScenarioRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    protected Object runScenario() {
        // In snapshot mode no scenario is created: it pauses 100 ms, reports failure 85 and
        // returns false.
        if (BTSFactory.isSnapshotEnabled()) {
            runner.logger.debug(strings[1]);

            try {
                Thread.sleep(100);
            } catch (Exception e) {
                runner.logger.debug(strings[11], e);
            }

            runner.handler.reportFailure(85);
            return false;
        }

        scenarioId = runner.connection.createScenario();

        ScenarioStart startMessage = new ScenarioStart(scenarioId, runner.mode);
        runner.connection.sendToBTS(startMessage);

        // 480000 ms equals the 8 * 60 * 1000 used for the later waits.
        BtsMessage message = runner.connection.receiveFromBTS(scenarioId, 480000);

        // A null reply fails the error test and every instanceof test, so it reaches the final
        // else and reports failure 28.
        if (message != null && message.isError()) {
            runner.handler.reportError(117);
            runner.logger.error(strings[10]);
        } else if (message instanceof StatusMessage) {
            int status = ((StatusMessage) message).getStatus();
            int i = 0;
            // Keep waiting while the BTS reports status 52; the handler is told only once
            while (status == 52) {
                if (i == 0) {
                    i++;
                    runner.handler.reportStatus(52);
                }
                message = runner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
                if (message instanceof StatusMessage) {
                    status = ((StatusMessage) message).getStatus();
                } else if (message instanceof ErrorMessage) {
                    runner.logger.debug(strings[2]);
                    runner.handler.reportFailure(68);

                    return false;
                } else {
                    runner.logger.error(strings[9]);

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        runner.logger.debug(strings[4], e);
                    }
                }
            }

            switch (status) {
                case 53:
                    runner.handler.reportStatus(53);
                    break;
                case 51:
                    loop:
                    while (runner.retryCount <= 2) {
                        // Each attempt uses a fresh scenario for its ConfigRequest.
                        scenarioId = runner.connection.createScenario();
                        ConfigRequest configMsg = new ConfigRequest(scenarioId, runner.sendFlag);
                        runner.connection.sendToBTS(configMsg);

                        message = runner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
                        // A null reply and a fatal ErrorResponse both take the inner else, which
                        // reports status 51 and calls complete.
                        if (message instanceof ErrorResponse || message == null) {
                            if (message != null && !((ErrorResponse) message).isFatal()) {
                                runner.retryCount++;

                                if (runner.retryCount <= 2) {
                                    try {
                                        Thread.sleep(10000);
                                    } catch (InterruptedException e) {
                                        runner.logger.debug(strings[7], e);
                                    }

                                } else {
                                    ErrorResponse errorResponse = (ErrorResponse) message;
                                    runner.handler.reportError(errorResponse.getErrorCode());

                                    break loop;
                                }
                            } else {
                                runner.handler.reportStatus(51);

                                runner.handler.complete();

                                break loop;
                            }
                        } else if (message instanceof ErrorMessage) {
                            runner.logger.debug(strings[8]);
                            runner.handler.reportFailure(68);

                            return false;
                        } else {
                            runner.logger.error(strings[6]);
                            runner.handler.reportError(30);

                            break loop;
                        }
                    }
                    break;
                // An unexpected status reports failure 37 but falls through to return true.
                default:
                    runner.logger.debug(strings[3] + status);
                    runner.handler.reportFailure(37);
            }
        } else if (message instanceof ErrorMessage) {
            runner.logger.debug(strings[0]);
            runner.handler.reportFailure(68);

            return false;
        } else {
            runner.logger.error(strings[5]);
            runner.handler.reportFailure(28);

            return false;
        }

        return true;
    }

    @Override
    protected void cleanup() {
        //Delete current scenario
        runner.connection.deleteScenario(scenarioId);
        runner.retryCount = 0;
        runner.started = false;
    }

    /**
     * Decoded once when the class loads into twelve entries, used by index for the log messages in
     * runScenario.
     */
    private static final String[] strings = decode(new String[]{"", "", "", "", "", "", "", "", "", "", "", ""});

    // Each string constant is stored XOR-ed with a repeating five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
