/*
 * Runs the exchange for InterruptibleHwScenario on a background thread, reading and writing the
 * owner's package-visible fields directly. doInBackground creates a connection scenario and sends
 * a request carrying the owner's keepAlive flag and target. It then waits for the reply without a
 * timeout argument and reports the result to the owner's listener. onComplete deletes the scenario
 * and clears running, which lets start run again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.InterruptibleHwRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * private class for implementation of the scenario
 */
class InterruptibleExecutionTask extends BackgroundTask {
	
    private InterruptibleHwScenario owner;

    
    InterruptibleExecutionTask(InterruptibleHwScenario owner) {
        super();
        this.owner = owner;
    }
    
    protected Object doInBackground() {

        if (CoreAssetFactory.isSnapshotActive()) {
            owner.logger.debug(messages[1]);
            owner.listener.onError(85);
            return null;
        }

        // The id is stored on the owner so that interrupt can pass the same id to
        // interruptScenario.
        owner.scenarioId = owner.connection.createScenario();
        InterruptibleHwRequest requestMessage = new InterruptibleHwRequest(owner.scenarioId, owner.keepAlive, owner.messageType);
        owner.connection.sendToBTS(requestMessage);

        BtsMessage response = owner.connection.receiveFromBTS(owner.scenarioId);

        if (response instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) response;
            if (errorMsg.isSuccess()) {
                owner.logger.debug(messages[5]);
                owner.listener.onSuccess();
            }
            else {
                // The error code is appended to the log text and also forwarded to the listener.
                int i=errorMsg.getErrorCode();
                owner.logger.debug(messages[2] + i);
                owner.listener.onError(i);
            }
        }
        else if (response == null) {
            // A null reply after interrupt has set the flag is an expected end: it is only logged
            // and the listener gets no callback. Without the flag, the null reply is reported as
            // error 87.
            if (owner.interrupted) {
                owner.logger.debug(messages[0]);
            }
            else {
                owner.logger.debug(messages[4]);
                owner.listener.onError(87);
            }
        }
        else {
        	owner.logger.error(messages[3]);
            owner.listener.onError(28);
        }
        return null;
    }
    
    @Override
    protected void onComplete() {    	
        // The scenario is deleted before running is cleared, so a new start cannot overwrite
        // scenarioId before that id is released.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.running = false;
    }

    
    private static final String messages[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        // Uses the same positional XOR as HwManagementScenario but with this class's own keys; for
        // example, index 6 gives 6 % 5 = 1 and so key 56.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
