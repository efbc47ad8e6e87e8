/*
 * Background work of LicenceScenario2. In snapshot mode, doWork loads saved licence data.
 * Otherwise it runs one request/reply exchange with the BTS and maps the reply onto
 * owner.callback. On success it returns TRUE and on failure FALSE, after which onFinish deletes
 * the scenario id and re-enables start.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.LicenceDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class LicenceTask extends AsyncTask {
    static {
        String[] decodedArray = new String[6];
        decodedArray[0] = decode("");
        decodedArray[1] = decode("");
        decodedArray[2] = decode("");
        decodedArray[3] = decode("");
        decodedArray[4] = decode("");
        decodedArray[5] = decode("");
        messages = decodedArray;
    }
    private static final String[] messages;

    /** XOR-decodes an obfuscated string literal. */
    private static String decode(String encodedString) {
        // Same position-modulo-5 scheme as in LicenceScenario2, but with a different key cycle.
        char[] encodedChars = encodedString.toCharArray();
        for (int ii = 0; ii < encodedChars.length; ii++) {
            int decodeKey;
            switch (ii % 5) {
                case 0: decodeKey = 93; break;
                case 1: decodeKey = 93; break;
                case 2: decodeKey = 56; break;
                case 3: decodeKey = 32; break;
                default: decodeKey = 127; break;
            }
            encodedChars[ii] = (char)((int)encodedChars[ii] ^ decodeKey);
        }
        return new String(encodedChars).intern();
    }

    /**
     * The scenario whose package-private fields this task reads and writes directly.
     */
    private final LicenceScenario2 owner;

    LicenceTask(LicenceScenario2 owner) {
        this.owner = owner;
    }

    protected Object doWork() {
        // In snapshot mode, no BTS traffic occurs; TRUE is returned even when loadLicence has
        // reported an error through the callback.
        if (BTSFactory.isSnapshotEnabled()) {
            owner.logger.debug(messages[1]);
            owner.loadLicence();
            return Boolean.TRUE;
        }
        try {
            // The id is stored on the owner before sending, so an interrupt during the wait
            // targets this exchange.
            owner.scenarioId = owner.connection.createScenario();
            ScenarioRequest scenarioRequest = new ScenarioRequest(owner.scenarioId, owner.licenceKey, owner.timestamp, owner.source);
            owner.connection.sendToBTS(scenarioRequest);
            // Blocks for up to two minutes; a null reply is handled below by the non-licence
            // branch.
            BtsMessage message = owner.connection.receiveFromBTS(owner.scenarioId, LicenceScenario2.RECEIVE_TIMEOUT);
            // The scenario is deleted right after the receive, before the reply is inspected.
            owner.connection.deleteScenario(owner.scenarioId);

            // A BTS error reply maps to code 117 and a FALSE result.
            if (message != null && message.isError()){
                owner.callback.onError(117);
                owner.logger.error(messages[0]);
                return Boolean.FALSE;
            }

            if (message instanceof LicenceDataMessage) {
                LicenceDataMessage msg = (LicenceDataMessage)message;
                int type = msg.getMessageType();
                // Reply types map to outcomes: 36 is success, 77 gives 1, 78 gives 2 and 83 gives
                // 8; any other type is logged and gives 5. For example, type 78 leads to
                // onError(2).
                if (type == 36) {
                    final LicenceItem[] licences = msg.getLicenceItems();
                    // The scenario joins snapshots only after a successful type-36 reply.
                    BTSFactory.addSnapshotListener(owner); // add snapshot listener only when properly connected
                    owner.result = msg.getContent();
                    owner.callback.onLicencesReceived(licences);
                    return Boolean.TRUE;
                }
                else  if (type == 77) {
                    owner.callback.onError(1);
                } else if (type == 78) {
                    owner.callback.onError(2);
                } else if (type == 83) {
                    owner.callback.onError(8);
                } else {
                    owner.logger.debug(messages[4] + type);
                    owner.callback.onError(5);
                }
            } else {
                // A null reply or one of another class gives error 5; the log shows null or the
                // reply's class.
                owner.callback.onError(5);
                owner.logger.debug(messages[3] + (message == null ? null : message.getClass()) + messages[2]);
            }
        } catch (Exception e) {
            owner.logger.error(messages[5], e);
            owner.callback.onError(9);
        }

        return Boolean.FALSE;
    }

    @Override
    protected void onFinish() {
        // Deletes the scenario id a second time and clears started, so the owner can be started
        // again.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }

}
