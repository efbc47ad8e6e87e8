/*
 * Performs an InterruptableScenario's BTS exchange as an AsyncTask, working directly on the
 * scenario's package-private fields. runScenario creates a scenario id, sends a
 * ScenarioRequestMessage2 with reportOnly and target, waits on receiveFromBTS and maps the reply
 * to a status on unitType; onFinish deletes the id and clears started so start may run again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * InterruptableScenarioWorker runs the request of an
 * InterruptableScenario as an asynchronous task.
 */
class InterruptableScenarioWorker extends AsyncTask {

	final InterruptableScenario scenario;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Decodes a string constant kept in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // Each character is XORed with one of five keys chosen by its index modulo 5, so index
            // 7 uses 7 % 5 = 2, key 61.
            switch (index % 5) {
            case 0:
                key = 50;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 61;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 30;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    InterruptableScenarioWorker(InterruptableScenario scenario) {

        super();
        this.scenario = scenario;
    }


    protected Object runScenario() {

        // When execution is disabled, status 85 is reported and null returned before any id is
        // created or any message is sent.
        if (CoreAsset.isScenarioExecutionDisabled()) {

            scenario.logger.debug(STRINGS[0]);
            scenario.unitType.reportStatus(85);

            return null;
        }

        // Create new scenario.
        scenario.scenarioId = scenario.connection.createScenario();
        // Set up a request for a scenario
        ScenarioRequestMessage2 request = new ScenarioRequestMessage2(scenario.scenarioId,
        		scenario.reportOnly, scenario.target);

        // Submit the message to BTS.
        scenario.connection.sendToBTS(request);

        // Wait for the response.
        BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId);

        // Interpret and log the result.
        if (response != null && response.isFailure()) {
            // BTS indicates a failure
        	scenario.unitType.reportStatus(117);
            scenario.logger.error(STRINGS[5]);
            return false;
        } else if (response instanceof ScenarioResultMessage) {
            // Failure is tested first, so it wins over the message type; instanceof is false for
            // null, so a null reply falls through to the null branch.
            ScenarioResultMessage scMsg = (ScenarioResultMessage) response;
            if (scMsg.isSuccessful()) {
                scenario.logger.debug(STRINGS[6]);
                scenario.unitType.reportSuccess();
            } else {
            	int code = scMsg.getStatusCode();
                scenario.logger.debug(STRINGS[3] + code);
                scenario.unitType.reportStatus(code);
            }
        } else if (response == null) {
        	// The flag is set by interrupt, so a null reply after interruption only logs and
        	// reports no status; otherwise 87 stands for no reply.
        	if (scenario.interrupted) {
        		scenario.logger.debug(STRINGS[1]);
        	} else {
                // There is no reply.
                scenario.logger.debug(STRINGS[2]);
                scenario.unitType.reportStatus(87);
        	}
        } else {
            // Any other non-null message type reports 28.
            scenario.logger.error(STRINGS[4]);
            scenario.unitType.reportStatus(28);
        }

        return null;
    }

    @Override
    protected void onFinish() {
    	// Deleting here rather than right after the receive keeps the id on the connection for the
    	// whole task; clearing started afterwards re-enables start and turns interrupt into a
    	// no-op.
    	scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
