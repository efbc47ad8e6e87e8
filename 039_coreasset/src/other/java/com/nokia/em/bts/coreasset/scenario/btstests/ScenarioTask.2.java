/*
 * Runs one scenario for a BtsScenario2 on a background task, reading and writing that scenario's
 * fields directly rather than keeping state of its own. It obtains a scenario id, sends the
 * creation message, tells the listener the run has started, then reads a single reply for that id.
 * The reply's type code selects what happens next: code 34 downloads a result file and passes it
 * to the listener, and the other codes set a status. Cleanup deletes the scenario on the
 * connection and clears started, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage4;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;

import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class ScenarioTask extends BackgroundTask {

    final BtsScenario2 scenario;

    // Obfuscated string table, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Uses the same XOR scheme as BtsScenario2 with keys 85, 124, 3, 9 and 85, so positions 0 and
     * 4 of each group of five share a key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ScenarioTask(BtsScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object call() {

        // Stops before any connection call, with status 85 and true, so scenarioId keeps its
        // previous value.
        if (CoreAssetFactory.isSnapshotActive()) {
            scenario.logger.debug(STRINGS[6]);
            scenario.listener.setStatus(85);
            return true;
        }

        // Reports status -1 and returns false without creating a scenario.
        if (scenario.connection == null) {
            scenario.logger.error(STRINGS[4]);
            scenario.listener.setStatus(-1);
            return false;
        }

        int id = scenario.connection.createScenario();
        // The id must be stored here because receiveFromBTS below and cleanup both read it from
        // the scenario.
        scenario.scenarioId = id;
        ScenarioCreateMessage scma = new ScenarioCreateMessage(id,
                scenario.fileName, scenario.mode, scenario.target);

        scenario.connection.sendToBTS(scma);
        scenario.listener.scenarioStarted();

        BtsMessage message = scenario.connection.receiveFromBTS(scenario.scenarioId);

        // A null reply also fails instanceof and goes to the error branch, which sets -1 and
        // returns false.
        if (message instanceof FileTransferMessage4) {

            FileTransferMessage4 ftms = (FileTransferMessage4) message;
            switch (ftms.getTypeCode()) {
            case 34: {

                File resultFile = null;
                try {
                    FileTransferRequest trans = ftms.getTransferSettings();
                    // trans == null is checked first, so the getters are never called on a null
                    // request; any of the three conditions switches to the shared transfer info.
                    if (trans == null
                            || trans.getFileName().equals(STRINGS[1])
                            || trans.getDirectory().equals(STRINGS[5])) {
                        // Fetch the result through the shared transfer info
                        FileTransferRequest xfr = ScenarioFactory
                                .getSharedFileTransferInfo();
                        // Overwrites the file name on the request object the factory returns, with
                        // the scenario's own fileName.
                        xfr.setFileName(scenario.fileName);
                        FileTransfer ftr = scenario.connection
                                .getFileTransferFactory().createFileTransfer();
                        ftr.setRequest(xfr);
                        resultFile = ftr.download();
                    } else {
                        // Downloads with the settings from the reply, then sends back a
                        // FileListMessage naming that single file under the same scenario id.
                        FileTransfer ftr1 = scenario.connection
                                .getFileTransferFactory().createFileTransfer();
                        ftr1.setRequest(trans);
                        resultFile = ftr1.download();
                        String names[] = new String[1];
                        names[0] = trans.getFileName();
                        FileListMessage flmsg = new FileListMessage(
                                scenario.scenarioId, names);
                        scenario.connection.sendToBTS(flmsg);
                    }

                } catch (Exception ue) {

                    // Any exception on either download path ends the run with status 7 and false.
                    scenario.listener.setStatus(7);
                    scenario.logger
                            .error(STRINGS[3]);
                    return false;
                }

                // A null download result counts as a failure, with the same status 7 as an
                // exception.
                if (resultFile != null) {
                    scenario.listener.resultReady(resultFile);

                } else {
                    scenario.listener
                            .setStatus(7);
                    scenario.logger.error(STRINGS[0]);
                    return false;
                }

                break;
            }
            case 41:
                scenario.listener.setStatus(5);
                break;

            case 42:
                scenario.listener.setStatus(8);
                break;
            // An unknown code sets -1, yet the method still returns true, unlike the
            // non-FileTransferMessage4 branch.
            default:
                scenario.listener
                        .setStatus(-1);
            }
        } else {
            // String concatenation prints a null reply as "null" rather than throwing.
            scenario.logger.error(STRINGS[7] + message
                    + STRINGS[2]);
            scenario.listener.setStatus(-1);
            return false;
        }

        return true;
    }

	@Override
	protected void cleanup() {

        if (scenario.connection != null) {
            // If call returned before createScenario, this deletes whatever id the scenario
            // already held, 0 for a first run.
            scenario.connection.deleteScenario(scenario.scenarioId);
        }

        // Clearing the flag lets start9 be called again for this scenario.
        scenario.started = false;
	}

}
