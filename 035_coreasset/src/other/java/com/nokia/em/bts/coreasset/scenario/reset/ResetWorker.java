/*
 * Sends one reset request on a background thread and turns the reply into listener callbacks.
 * construct runs the exchange: in snapshot mode it gives up with code 85; otherwise it opens a
 * scenario id on the connection, sends the request from createRequest and waits up to 480000 ms
 * (eight minutes) for the reply. finished then deletes the scenario id, logs any exception from
 * construct and clears the scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ResetWorker extends ScenarioThread {

    int scenarioId;

    final ResetScenario scenario;

    private static final String[] strings = {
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
                    mask = 81;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    ResetWorker(ResetScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object construct() {

        BtsMessage answer;
        // Read once, so a change to debugMode during the wait does not affect this run. When it is
        // set, each branch below falls through to the next, so one reply can produce several
        // callbacks.
        boolean debug = ResetScenario.debugMode;
        
        if ( CoreAssetFactory.isSnapshotMode() ) {
        	scenario.logger.debug(strings[4]);
	        
        	scenario.listener.failed(85);
	        
	        return true;
        }
        
        scenarioId = scenario.connection.createScenario();

		ResetRequest request = scenario.createRequest(scenarioId);

        scenario.connection.sendToBTS(request);
        answer = scenario.connection.receiveFromBTS(scenarioId, 480000L);

        if (answer instanceof ResponseMessage) {

            ResponseMessage msg = (ResponseMessage)answer;

            // Example: a failed ResponseMessage calls failed(resultCode) and returns, so succeeded
            // is reached only on success unless debug is set.
            if (!msg.isSuccess()) {
                scenario.listener.failed(msg.getResultCode());
                if (!debug) return  true;
            }

            scenario.listener.succeeded();
            if (!debug) return true;

        }

        if (answer instanceof ErrorMessage) {
            scenario.listener.failed(68);
            if (!debug) return  true;
        }


        // Reached for a null answer or a message of another type; the class name is logged when
        // there is one, and code 28 is reported.
        if (answer != null) {
            scenario.logger.debug(strings[1]
                    + answer.getClass()
                    + strings[3]);
            if (debug) scenario.logger.debug(strings[2]);
        } else scenario.logger.debug(strings[2]);
        scenario.listener.failed(28);
        return true;

    }

    @Override
    protected void finished() {
        // If construct returned in snapshot mode, scenarioId still holds its default 0, and that
        // value is passed here.
        scenario.connection.deleteScenario(scenarioId);
        try {get();} catch (Exception x)
        {scenario.logger.error(strings[0], x);}
        scenario.running = false;
    }
}
