/*
 * Runs one antenna scenario request on a background thread for an AntennaScenario, and reads that
 * owner's connection, listener, logger and settings fields directly. In snapshot mode it only
 * logs, reports a status and returns true. Otherwise it creates a scenario id on the connection,
 * sends a ScenarioMessage built from the owner's unit, mode and target, and waits up to 60000 ms
 * for the reply. The kind of reply decides which listener callback fires. On cancel it deletes the
 * created scenario and clears the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class AntennaScenario$0 extends AsyncTask {
    /**
     * Assigned from createScenario in doInBackground and read by onCancelled to delete that same
     * scenario.
     */
    int scenarioId;
    final AntennaScenario scenario;
    private static final String[] strings;

    // Encoded string table, decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // the key pattern repeats every five characters.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 56;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    AntennaScenario$0(AntennaScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object doInBackground() {
        // The shared flag is copied once, so a toggle made by another AntennaScenario constructor
        // during the exchange does not change the branches of this run.
        boolean flag = NullScenarioListener.guardFlag;
        if (BtsCoreFacade.isSnapshotMode()) {
            this.scenario.logger.debug(strings[2]);
            this.scenario.listener.onStatus(85);
            return true;
        }
        // The same id goes into the outgoing message and into receiveFromBTS, which links the
        // reply to this request.
        this.scenarioId = this.scenario.connection.createScenario();
        this.scenario.connection.sendToBTS(new ScenarioMessage(this.scenarioId, this.scenario.unitId, this.scenario.mode, this.scenario.target));
        // 60000L is the wait limit in milliseconds, which is 60 seconds.
        BtsMessage response = this.scenario.connection.receiveFromBTS(this.scenarioId, 60000L);
        // The null check lets a missing reply skip this block; a null is also no instance of
        // either message type, so it reaches the final status report.
        if (response != null && response.isError()) {
            this.scenario.listener.onStatus(117);
            this.scenario.logger.error(strings[0]);
            if (!flag) {
                return false;
            }
        }
        if (response instanceof AckMessage) {
            AckMessage ack = (AckMessage) response;
            // A failed acknowledgement passes the BTS's own error code to the listener and adds
            // its error text to the log line.
            if (!ack.isSuccess()) {
                this.scenario.logger.debug(strings[3] + ack.getErrorText());
                this.scenario.listener.onStatus(ack.getErrorCode());
                return false;
            }
            this.scenario.logger.debug(strings[5]);
            this.scenario.listener.onSuccess();
            if (!flag) {
                return false;
            }
        }
        if (response instanceof BtsErrorMessage) {
            this.scenario.logger.debug(strings[1]);
            this.scenario.listener.onStatus(68);
            return false;
        }
        // Reached for a null reply, a reply of any other kind, and any case above that does not
        // return.
        this.scenario.logger.debug(strings[4]);
        this.scenario.listener.onStatus(28);
        return false;
    }

    @Override
    protected void onCancelled() {
        // Deletes the scenario before clearing started, so the owner becomes startable only after
        // its scenario has been removed.
        this.scenario.connection.deleteScenario(this.scenarioId);
        this.scenario.started = false;
    }
}
