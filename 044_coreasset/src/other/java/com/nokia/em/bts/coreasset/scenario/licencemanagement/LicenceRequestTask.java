/*
 * Runs one licence request to the base station on a worker thread for a LicenceScenario, reading
 * and writing that scenario's package-private fields directly. In snapshot mode it loads licences
 * from the stored file instead of contacting the station. Otherwise it creates a scenario id on
 * the connection, sends one request, waits for one reply and passes licences or an error code to
 * the scenario's listener. cleanup deletes the scenario id and clears the running flag that
 * LicenceScenario.start checks.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class LicenceRequestTask extends WorkerThread {
    final LicenceScenario licenceScenario;

    /**
     * Decoded once at class load; index 0 is the exception log text, 1 the snapshot-mode debug
     * text, 3 prefixes an unexpected type, and 2 and 4 wrap a reply's class name.
     */
    private static final String[] messages = decode(new String[] { "", "", "", "", "" });

    // strings are kept XOR-encoded with a five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends on the position modulo 5, so characters i and i+5 share a key;
                // applying the same XOR again restores the input.
                switch (i % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    LicenceRequestTask(LicenceScenario scenario){
        this.licenceScenario = scenario;
    }
    protected Object execute() {
        // Read once, so a change to the shared flag during the request does not alter which error
        // path is taken.
        boolean check = LicenceScenario.checkFlag;
        // Returns true even when the file read fails, because loadLicenceFile reports that failure
        // to the listener as error 10 itself.
        if (BTSCoreFactory.isSnapshotMode()) {
            licenceScenario.log.debug(messages[1]);
            licenceScenario.loadLicenceFile();
            return true;
        }
        try {
            // Stored on the scenario so stop can interrupt this id and cleanup can delete it.
            licenceScenario.scenarioId = licenceScenario.connection.createScenario();
            LicenceRequestMessage m = new LicenceRequestMessage(licenceScenario.scenarioId, licenceScenario.licenceKey, licenceScenario.requestId,
                    licenceScenario.sourceType);

            licenceScenario.connection.sendToBTS(m);

            BtsMessage msg = licenceScenario.connection.receiveFromBTS(licenceScenario.scenarioId, licenceScenario.timeout);
            // The id is deleted as soon as a reply or nothing arrives, before the reply is
            // inspected; cleanup deletes it again.
            licenceScenario.connection.deleteScenario(licenceScenario.scenarioId);
            if (msg instanceof LicenceMessage) {
                LicenceMessage m2 = (LicenceMessage) msg;
                int type = m2.getType();

                if (type == 36) {
                    LicenceEntry[] licences = m2.getLicences();
                    // Registering the scenario lets a later snapshot save write the raw reply kept
                    // in licenceData.
                    BTSCoreFactory.addSnapshotListener(licenceScenario);
                    licenceScenario.licenceData = m2.getRawData();
                    licenceScenario.listener.onLicences(licences);
                    return true;
                }
                // When checkFlag is true these checks fall through: for type 77 the listener gets
                // onError(1), then the unexpected-type debug line and onError(5).
                if (type == 77) {
                    licenceScenario.listener.onError(1);
                    if( !check ) return false;
                }
                if (type == 78) {
                    licenceScenario.listener.onError(2);
                    if( !check ) return false;
                }
                if (type == 83) {
                    licenceScenario.listener.onError(8);
                    if( !check ) return false;
                }
                licenceScenario.log.debug(messages[3] + type);
                licenceScenario.listener.onError(5);
                return false;
            } else {
                // A null reply or any message other than LicenceMessage ends with generic error 5.
                licenceScenario.listener.onError(5);
                licenceScenario.log.debug(messages[2] + (msg == null ? null : msg.getClass()) + messages[4]);
                return false;
            }
        } catch (Exception e) {
            licenceScenario.log.error(messages[0], e);
            // Any exception while creating, sending or receiving ends with error 9.
            licenceScenario.listener.onError(9);
            return false;
        }
    }

    @Override
    protected void cleanup() {
        licenceScenario.connection.deleteScenario(licenceScenario.scenarioId);
        licenceScenario.running = false;
    }
}
