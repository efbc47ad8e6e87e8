/*
 * Runs one carrier enable test in the background for a BtsScenario, using the owner's connection,
 * destination, enabled flag, retry counter and result callback. It sends a CarrierEnableRequest
 * and waits while results of 52 arrive. On result 51 it follows with a ScenarioMessage, retried
 * after each unsuccessful status. Every outcome reaches resultHandler as report, complete, fail or
 * abort, and cleanup resets the owner so it can run again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CarrierEnableRequest;
import com.nokia.em.bts.coreasset.message.CarrierEnableResponse;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioRunner extends BackgroundTask {
    
    final BtsScenario owner;
    /**
     * Holds the scenario most recently created in run, which is replaced on each retry; cleanup
     * deletes the one held last.
     */
    int scenarioId;

    // Encoded log texts, decoded once when the class loads
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Same XOR scheme as BtsScenario.decode, with its own cycle of five keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    ScenarioRunner(BtsScenario owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected Object run() {
        // Check if state is correct or not.
        if (CoreAssetState.isRunning()) {
            // Reached when CoreAssetState reports running: nothing is sent to the unit, and the
            // run waits 100 ms, aborts with 85 and returns false.
            owner.logger.debug(TEXTS[5]);
            
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                owner.logger.debug(TEXTS[0], e);
            }

            owner.resultHandler.abort(85);
            
            return false;
        }
        
        // Every exchange is keyed by this scenario id; the request carries the owner's
        // destination, which is BTS unless set otherwise, and the reply is awaited for up to
        // 480000 ms, eight minutes.
        scenarioId = owner.connection.createScenario();
        
        CarrierEnableRequest carrierEnableMessage = new CarrierEnableRequest(scenarioId, owner.messageType);
        owner.connection.sendToBTS(carrierEnableMessage);
        
        BtsMessage resp = owner.connection.receiveFromBTS(scenarioId, 480000L);
        
        if (resp instanceof CarrierEnableResponse) {
            int result = ((CarrierEnableResponse) resp).getResult();
            // Makes report(52) reach the handler once, however many 52 results arrive.
            boolean pendingReported = false;

            // Keep receiving while the unit answers with result 52
            while (result == 52) {
                if (!pendingReported) {
                    pendingReported = true;
                    owner.resultHandler.report(52);
                }
                resp = owner.connection.receiveFromBTS(scenarioId, 480000L);
                if (resp instanceof CarrierEnableResponse) {
                    result = ((CarrierEnableResponse) resp).getResult();
                } else if (resp instanceof FailureMessage2) {
                    owner.logger.debug(TEXTS[4]);
                    owner.resultHandler.abort(68);
                    return false;
                } else {
                    owner.logger.error(TEXTS[8]);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        owner.logger.debug(TEXTS[2], e);
                    }
                }
            }

            // Check result
            switch (result) {
                case 51:
                    // retryCount starts at 0 and rises once per unsuccessful status, so up to
                    // three ScenarioMessages are sent; after the third failure it reaches 3, and
                    // fail receives that status's error code.
                    while (owner.retryCount <= 2) {
                        // New scenario for each attempt
                        scenarioId = owner.connection.createScenario();
                        ScenarioMessage scenarioMessage = new ScenarioMessage(scenarioId, owner.enabled);
                        owner.connection.sendToBTS(scenarioMessage);
                        resp = owner.connection.receiveFromBTS(scenarioId, 480000L);

                        // A null reply counts as success, like a successful StatusMessage, and
                        // ends with report(51) then complete.
                        if (resp instanceof StatusMessage || resp == null) {
                            if (resp == null || ((StatusMessage) resp).isSuccessful()) {
                                owner.resultHandler.report(51);
                                owner.resultHandler.complete();
                                return true;
                            }
                            owner.retryCount++;
                            if (owner.retryCount > 2) {
                                owner.resultHandler.fail(((StatusMessage) resp).getErrorCode());
                                return true;
                            }
                            // Pauses 10 seconds before the next attempt; an interrupt is only
                            // logged and the retry goes on.
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                owner.logger.debug(TEXTS[3], e);
                            }
                        } else if (resp instanceof FailureMessage2) {
                            owner.logger.debug(TEXTS[7]);
                            owner.resultHandler.abort(68);
                            return false;
                        } else {
                            owner.logger.error(TEXTS[6]);
                            owner.resultHandler.fail(30);
                            return true;
                        }
                    }
                    return true;
                case 53:
                    // Reports 53 and returns without calling complete, fail or abort.
                    owner.resultHandler.report(53);
                    return true;
                default:
                    // Any result other than 51, 52 or 53 is logged with its value and aborted with
                    // 37.
                    owner.logger.debug(TEXTS[10] + result);
                    owner.resultHandler.abort(37);
                    return true;
            }
        } else if (resp instanceof FailureMessage2) {
            owner.logger.debug(TEXTS[1]);
            owner.resultHandler.abort(68);
            return false;             
        } else {
            // Anything else as the first reply, including null, aborts with 28.
            owner.logger.error(TEXTS[9]);
            owner.resultHandler.abort(28);
            return false;
        }
    }

    @Override
    protected void cleanup() {
        // Deletes only the current scenarioId, then resets retryCount and started, which lets the
        // owner's execute start a new run.
        owner.connection.deleteScenario(scenarioId);
        owner.retryCount = 0;
        owner.started = false;
    }
    
    
}
