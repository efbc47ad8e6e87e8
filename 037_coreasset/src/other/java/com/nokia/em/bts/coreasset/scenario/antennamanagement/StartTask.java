/*
 * Runs the antenna-creation exchange for an AntennaScenario off the caller's thread. execute()
 * opens a scenario on the owner's connection, sends an AntennaCreateMessage, waits for the BTS
 * reply and reports the outcome through the owner's callback. finished() then deletes that
 * scenario, logs any failure in the task result and clears the owner's running flag. Callers learn
 * the outcome only through the callback, because execute() returns true on every path.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCreateMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class StartTask extends BackgroundTask {

    /**
     * execute() sets this id from createScenario() and finished() passes it to deleteScenario, so
     * the value must survive between the two calls.
     */
    int scenarioId;

    final AntennaScenario owner;

    private static final String[] TEXTS = { decode(""), decode(""),
            decode(""), decode(""), decode("") };

    StartTask(AntennaScenario owner) {
        this.owner = owner;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 39;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 79;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    protected Object execute() {

        boolean flowMode = AntennaParameter.flowMode;

        // In snapshot mode nothing is sent to the BTS and no scenario is created; the callback
        // gets error 85 for this antenna.
        if (CoreAssetFactory.isSnapshotMode()) {
            owner.logger.debug(TEXTS[0]);
            owner.callback.reportError(85, owner.antennaIndex);
            return true;
        } else {

            scenarioId = owner.connection.createScenario();

            AntennaCreateMessage creatingAntennaMessage = new AntennaCreateMessage(
                    scenarioId, owner.antennaIndex, owner.enabled, owner.target);

            owner.connection.sendToBTS(creatingAntennaMessage);

            BtsMessage receivedFromBTS = owner.connection
                    .receiveFromBTS(scenarioId);

            // Any reply that is not a ResultMessage, including null, ends in error 28 below.
            if (receivedFromBTS instanceof ResultMessage) {
                ResultMessage result = (ResultMessage) receivedFromBTS;
                if (!result.isSuccessful()) {
                    // Call failed, report the error code
                    owner.logger.debug(TEXTS[2]);
                    owner.callback.reportError(result.getErrorCode(),
                            owner.antennaIndex);
                    // Without flowMode a failure ends here. With flowMode set it falls through, so
                    // the callback receives the error code, then reportSuccess, then error 28.
                    if (!flowMode) {
                        return true;
                    }
                }
                // Report success
                owner.logger.debug(TEXTS[3]);
                owner.callback.reportSuccess(owner.antennaIndex);
                if (flowMode) {
                    owner.logger.debug(TEXTS[1]);
                    owner.callback.reportError(28, owner.antennaIndex);
                }

            } else {
                // Unexpected response
                owner.logger.debug(TEXTS[1]);
                owner.callback.reportError(28,
                        owner.antennaIndex);
            }

            return true;
        }

    }

    @Override
    protected void finished() {
        owner.connection.deleteScenario(scenarioId);
        try {
            // getResult() runs after the scenario is deleted, and any exception it throws is
            // logged rather than rethrown, so running is still reset below.
            getResult();
        } catch (Exception e) {
            owner.logger.error(TEXTS[4], e);
        }

        owner.running = false;

    }

}
