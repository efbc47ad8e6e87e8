/*
 * Runs the reset exchange off the calling thread and reports the outcome to the owning scenario's
 * test callback. Each attempt asks the connection for a scenario id, sends a ScenarioMessage
 * carrying the force flag and target, and waits for the matching reply. Unsuccessful status
 * replies are retried after a pause, and the retry count lives on the owning ResetScenario2. When
 * the background work ends, onFinished releases the scenario id and resets the owner's counter and
 * started flag.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetWorker extends BackgroundTask {

    /**
     * Overwritten on every attempt, so onFinished passes only the latest id to deleteScenario.
     */
    int scenarioId;
    final ResetScenario2 scenario;
    private static final String[] strings;


    ResetWorker(ResetScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object doInBackground() {
        // Read once per run. When it is set, the early returns below are skipped and control falls
        // through to the later checks.
        boolean swapped = ResetScenario.swapped;
        // No reset is sent while the core asset reports running
        if (CoreAssetState.isRunning()) {
            scenario.logger.debug(ResetWorker.strings[2]);
            // Refused with code 85 without contacting the unit.
            scenario.testCallback.onFailure(85);
            return true;
        }
        // retryCount starts at 0, so there are at most three attempts. Failures raise it to 1,
        // then 2, then 3, and the third failure ends the loop.
        while (scenario.retryCount <= 2) {
            scenarioId = scenario.connection.createScenario();
            ScenarioMessage resetMessage = new ScenarioMessage(scenarioId, this.scenario.forceReset, this.scenario.target);
            scenario.connection.sendToBTS(resetMessage);
            // Blocks for up to 480000 ms (eight minutes) waiting for the reply tagged with this
            // scenario id.
            BtsMessage receivedFromBTS = scenario.connection.receiveFromBTS(scenarioId, 480000);
            StatusMessage status;
            if ((receivedFromBTS instanceof StatusMessage)) {
                status = (StatusMessage)receivedFromBTS;
                if (!status.isSuccessful()) {
                    scenario.retryCount += 1;
                    // Example: after the third unsuccessful status, retryCount is 3, so the unit's
                    // own error code is reported instead of retrying.
                    if (scenario.retryCount > 2) {
                        scenario.testCallback.onFailure(status.getErrorCode());
                        if (swapped == false) {
                            return true;
                        }
                    }
                    // Pauses 10000 ms before the next attempt, which gets a fresh scenario id.
                    try {
                        Thread.sleep(10000);
                        continue;
                    }
                    catch (InterruptedException retryRequested) {
                        // An interrupt cuts the pause short, and the loop retries at once.
                        scenario.logger.debug(ResetWorker.strings[1], (Throwable)retryRequested);
                        if (swapped == false) {
                            continue;
                        }
                    }
                }
                // Reached only for a successful StatusMessage, unless swapped lets a retry path
                // fall through.
                scenario.testCallback.onSuccess();
                if (swapped == false) {
                    return true;
                }
            }
            // A FailureMessage2 reply is reported with code 68 and is not retried.
            if (receivedFromBTS instanceof FailureMessage2) {
                scenario.testCallback.onFailure(68);
                if (swapped == false) {
                    return true;
                }
            }
            // An unexpected reply type is logged by its class before failure is reported.
            if (receivedFromBTS != null) {
                scenario.logger.debug(ResetWorker.strings[3] + receivedFromBTS.getClass() + ResetWorker.strings[5]);
            }
            if (receivedFromBTS == null || swapped != false) {
                this.scenario.logger.debug(ResetWorker.strings[4]);
            }
            // A null reply, or any reply that is neither StatusMessage nor FailureMessage2, ends
            // with code 28 and no retry.
            scenario.testCallback.onFailure(28);
            if (swapped == false) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onFinished() {
        // Runs after doInBackground returns and frees the last scenario id on the connection.
        scenario.connection.deleteScenario(scenarioId);
        // An exception raised by get() is only logged. The counter and started flag below are
        // still reset, so the scenario can be started again.
        try {
            get();
        } catch (Exception ex) {
            scenario.logger.error(ResetWorker.strings[0], ex);
        }
        // reset the counter
        this.scenario.retryCount = 0;
        // set started to false
        this.scenario.started = false;
    }

    // Reverses the XOR masking of the constant strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }


    static {
        String[] stringArray = new String[6];
        stringArray[0] = decode("");
        stringArray[1] = decode("");
        stringArray[2] = decode("");
        stringArray[3] = decode("");
        stringArray[4] = decode("");
        stringArray[5] = decode("");
        strings = stringArray;
    }
}
