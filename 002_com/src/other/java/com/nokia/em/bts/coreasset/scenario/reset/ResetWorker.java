package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ScenarioRequest5;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ResetWorker extends ScenarioThread {
    int scenarioId;
    final ResetScenario owner;

    private static final String[] texts = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 74;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 119;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    ResetWorker(ResetScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object runReset() {
        // See is the flag for the testing debug messageso activated?
        boolean debug = ResetScenario.debugMode;

        if (CoreAssetUtil.isResetBlocked()) {
            // Reset is not allowed at the moment
            owner.log.debug(texts[2]);
            owner.callback.resetFailed(85);
            return true;
        }
        // Create scenario id in the BTS connection manager
        scenarioId = owner.connection.createScenario();

        // Create a request
        ScenarioRequest5 req = owner.newRequest(scenarioId);

        // Send request to BTS
        owner.connection.sendToBTS(req);

        // Wait for response
        BtsMessage answer = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000L); // 8 minut forjecanje odgovora

        // Status response
        if (answer instanceof ErrorMessage) {
            ErrorMessage errorAnswer = (ErrorMessage) answer;
            if (errorAnswer.isSuccess()) {
                owner.callback.resetStarted();
            } else {
                // Send callback about error
                owner.callback.resetFailed(errorAnswer.getErrorCode());
                if (debug)
                    owner.callback.resetStarted();
            }
            // If debug mode is turned on, no return is allowed; if not,
            // end the execution of the test
            if (!debug)
                return true;
        }
        if (answer instanceof ErrorMessage2) {
            // Send callback about error
            owner.callback.resetFailed(68);
            if (!debug)
                return true;
        }
        
        if (answer != null) {
            owner.log.debug(texts[0] + answer.getClass()
                    + texts[3]);
            if (debug)
            	owner.log.debug(texts[1]);
        } else
        	owner.log.debug(texts[1]);
        // Otherwise it is an error
        owner.callback.resetFailed(28);
        return true;
    }

    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(scenarioId);
        try {
            finish();
        } catch (Exception e) {
            owner.log.error(
            texts[4], e);
        }
        owner.running = false;
    }

}
