package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class RetryResetWorker extends ScenarioThread {
    int scenarioId;
    final RetryResetScenario owner;

    private static final String[] texts = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 120;
                break;
            case 1:
                key = 13;
                break;
            case 2:
                key = 113;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 111;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    RetryResetWorker(RetryResetScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object runReset() {
        // See is the flag for the testing debug messageso activated?
        boolean debug = ResetScenario.debugMode;

        if (CoreAssetUtil.isResetBlocked()) {
            // Reset is not allowed at the moment
            owner.log.debug(texts[3]);
            owner.callback.resetFailed(85);
            return true;
        }

        // Start Reset protocol for BTS
        while (owner.retryCount <= 2) {

            // Create scenario id in the BTS connection manager
            scenarioId = owner.connection.createScenario();

            // Create a request
            ResetMessage req = new ResetMessage(scenarioId, owner.forced, owner.source);
            // Send request to BTS
            owner.connection.sendToBTS(req);

            // Wait for response
            BtsMessage answer = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000L); // 8 minut forjecanje odgovora
            
            // Status response
            if (answer instanceof ErrorMessage) {
                ErrorMessage errorAnswer = (ErrorMessage) answer;
                if (!errorAnswer.isSuccess()) {
                    // Retry if not positive
                    owner.retryCount += 1;
                    if (owner.retryCount > 2) {
                        // Send callback about error
                        owner.callback.resetFailed(errorAnswer.getErrorCode());

                        // If debug mode is turned on, no return is allowed; if
                        // not,
                        // end the execution of the test
                        if (!debug)
                            break;
                    }
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        owner.log.debug(
                        texts[4], e);
                        if (debug)
                            owner.callback.resetStarted();
                    }
                } else {
                    owner.callback.resetStarted();
                    if (!debug)
                        break;
                }
                if (!debug)
                    continue;
            }
            if (answer instanceof ErrorMessage2) {
                // Send callback about error
                owner.callback
                .resetFailed(68);
                if (!debug)
                    break;
            }

            // Default case
            if (answer != null) {
                owner.log.debug(texts[2] + answer.getClass()
                        + texts[0]);
                if (debug)
                    owner.log.debug(texts[1]);
            } else
                owner.log.debug(texts[1]);

            // Otherwise it is an error
            owner.callback.resetFailed(28);
            break;
        }
        return true;
    }

    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(scenarioId);
        try {
            finish();
        } catch (Exception e) {
            owner.log.error(
            texts[5], e);
        }
        owner.retryCount = 0;
        owner.running = false;
    }

}
