/*
 * Performs the reset exchange off the caller's thread. execute opens a scenario on the owner's
 * connection, sends the owner's request, waits for one reply and maps it to a result code on the
 * status reporter. cleanup then deletes the scenario, logs any failure and clears the owner's
 * running flag so that start11 can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest4;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetTask extends AsyncTask {


    final ResetScenario owner;
    /**
     * Set by execute and read by cleanup; it stays 0 if execute returns before creating a
     * scenario.
     */
    int scenarioId;

    
    ResetTask(ResetScenario owner) {
        this.owner = owner;
    }

    protected Object execute() {
    	
    	// In snapshot mode no request is sent, and result 85 is reported at once.
    	if (BTSFactory.isSnapshotEnabled()) {
            owner.logger.debug(strings[1]);
            owner.statusReporter.setResult(85);
            return Boolean.TRUE;
    	}

        scenarioId = owner.connection.createScenario();
        ScenarioRequest4 request = owner.createRequest(scenarioId);
        owner.connection.sendToBTS(request);

        // Waits at most 8 * 60 * 1000 = 480000 ms, which is eight minutes; a null reply is handled
        // like an unrecognised one below.
        BtsMessage message = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000L);

        if (message != null) {
            if (message.isError()) {
                owner.statusReporter.setResult(117);
                owner.logger.error(strings[2]);
                
                // With toggleFlag nonzero, each branch falls through to the later checks instead
                // of returning, so result 28 is the last one set.
                if (ResetScenario.toggleFlag == 0){
                	return Boolean.TRUE;
                }
            }
        }

        if (message instanceof ErrorResponse) {
            ErrorResponse response = (ErrorResponse) message;

            // A successful response finishes the test without setting a result, and a failed one
            // reports the response's own result code.
            if (response.isSuccess()) {
                owner.statusReporter.finish();
            } else {
                owner.statusReporter.setResult(response.getResultCode());
                if (ResetScenario.toggleFlag != 0){
                	owner.statusReporter.finish();
                }
            }

            if (ResetScenario.toggleFlag == 0){
            	return Boolean.TRUE;
            }
        }

        if (message instanceof ErrorMessage) {
            owner.statusReporter.setResult(68);
            
            if (ResetScenario.toggleFlag == 0){
            	return Boolean.TRUE;
            }
        }

        if (message != null) {
            owner.logger.debug(strings[4] + message.getClass() + strings[5]);
            if (ResetScenario.toggleFlag != 0){
            	owner.logger.debug(strings[3]);
            }
        } else {
            owner.logger.debug(strings[3]);
        }

        // Reached for null or unrecognised replies, or for every reply when toggleFlag is nonzero.
        owner.statusReporter.setResult(28);

        return Boolean.TRUE;
    }

    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(scenarioId);
        // An exception from getResult is logged rather than thrown, so it does not stop running
        // from being cleared.
        try {
            getResult();
        } catch (Exception e) {
            owner.logger.error(strings[0], e);
        }
        owner.running = false;
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // the first character is always decoded, the rest while any remain
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }
}
