/*
 * Does the reset work for a ScenarioResetController in the background and reports the outcome to
 * btsTestControl. Unless offline mode is on, it creates a scenario, sends a ConfigRequest and
 * waits for the BTS reply. It retries unsuccessful ErrorResponse replies after a pause, keeping
 * the attempt count on the controller. finish then deletes the last created scenario, cancels the
 * task and resets the controller so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioResetTask extends AsyncTask {

    final ScenarioResetController controller;

    /**
     * Holds the id from the latest attempt, because each pass creates a fresh scenario. It stays 0
     * in offline mode, so finish then passes 0 to deleteScenario.
     */
    int scenarioId;

    ScenarioResetTask(ScenarioResetController controller) {
        super();
        this.controller = controller;
    }

    protected Object runInBackground() {
        final boolean cond = BTSFactory.isOfflineMode();
        {
            // Offline mode skips the BTS exchange and reports the fixed code 85.
            if (cond) {
                controller.log.debug(STRINGS[4]);
                controller.btsTestControl.reportResult(85);
                return true;
            }
            // Sends at most three requests. The first two unsuccessful ErrorResponses raise
            // attempts to 1 and then 2, and each is retried. The third raises it to 3, which
            // exceeds 2, so that response's result code is reported.
            while (controller.attempts <= 2) {
                scenarioId = controller.connection.createScenario();
                ConfigRequest configurationRequest = new ConfigRequest(scenarioId, controller.ackRequired, controller.messageTarget);
                controller.connection.sendToBTS(configurationRequest);
                // Waits with a 480000 timeout for the reply tied to this scenarioId. A null reply
                // falls through to the last case below.
                BtsMessage message = controller.connection.receiveFromBTS(scenarioId, 480_000L);
                // Failure is checked before the type tests, so it takes precedence even for an
                // ErrorResponse.
                boolean cond2 = message != null && message.isFailure();
                if (cond2) {
                    controller.btsTestControl.reportResult(117);
                    controller.log.error(STRINGS[3]);
                    break;
                }
                if (message instanceof ErrorResponse) {
                    boolean cond3 = ((ErrorResponse) message).isSuccessful() == true;
                    if (cond3) {
                        controller.btsTestControl.reportSuccess();
                        break;
                    }
                    controller.attempts++;
                    boolean cond4 = controller.attempts > 2;
                    if (cond4) {
                        controller.btsTestControl.reportResult(((ErrorResponse) message).getResultCode());
                        break;
                    }
                    // Spaces retries 10000 apart. An interrupt is only logged, and the loop goes
                    // on to the next attempt.
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException ie) {controller.log.debug(STRINGS[6], ie);
                    }
                    continue;
                }
                // This test comes after the ErrorResponse test, so a message of both types takes
                // the retry path.
                if (message instanceof ErrorMessage) {
                    controller.btsTestControl.reportResult(68);
                    break;
                }
                {
                    boolean cond5 = message != null;
                    if (cond5) {
                        controller.log.debug(STRINGS[1] + message.getClass() + STRINGS[2]);
                    } else {
                        controller.log.debug(STRINGS[5]);
                    }
                }
                // Any other message type, or no reply, ends with code 28.
                controller.btsTestControl.reportResult(28);
                break;
            }
        }
        return true;
    }

    @Override
    protected void finish() {
        // Cancel errors are logged, not rethrown, so attempts and started are still cleared
        // afterwards.
        controller.connection.deleteScenario(scenarioId);
        try {
            cancel();
        } catch (Exception ignore) {
            controller.log.error(STRINGS[0], ignore);
        }
        controller.attempts = 0;
        controller.started = false;
    }

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[7];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each char is XORed with a rolling five-value key
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 82;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
