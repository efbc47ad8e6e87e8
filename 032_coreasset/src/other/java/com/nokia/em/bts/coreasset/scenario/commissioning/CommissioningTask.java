/*
 * Runs one commissioning exchange with the BTS for a CommissioningScenario. It opens a scenario id
 * on the connection, sends a CreateScenarioRequest and reads one reply. An error reply, an
 * ErrorResponse, a null reply or an unrecognised reply ends the run with a callback report. A
 * ScenarioResponse sets the BTS id, and for each listed file the task queues the name in both
 * scenario lists, attaches a FileTransferHandler and sends a FileListMessage. Every path after
 * createScenario calls deleteScenario once, and the run returns true, false or null depending on
 * the branch taken.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;

class CommissioningTask extends AsyncTask {

    final CommissioningScenario scenario;
    /**
     * Filled by the static block below; indexes 0 to 3 serve as log texts.
     */
    private static final String[] constants;

    // Decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        constants = decoded;
    }

    CommissioningTask(CommissioningScenario scenario) {
        super();
        this.scenario = scenario;
    }

    @Override
    protected Object runCommissioning() {
        // Read once, so a change to the static flag later in this run does not alter the branches
        // below.
        boolean test = CommissioningScenario.testMode;
        // With snapshots enabled nothing is sent; the callback gets code 0x55 and the run reports
        // true.
        if (BTSFactory.isSnapshotEnabled()) {
            scenario.log.debug(constants[3]);
            scenario.callback.onErrorCode(0x55);
            return true;
        }
        int scenarioId = scenario.connection.createScenario();
        CreateScenarioRequest msg = new CreateScenarioRequest(scenarioId, scenario.nodeType);
        scenario.connection.sendToBTS(msg);

        BtsMessage incomingMsg = scenario.connection.receiveFromBTS(scenarioId);
        // isError is tested first, so an error message that is also an ErrorResponse never reaches
        // the retry handling.
        if (incomingMsg != null && incomingMsg.isError()) {
            scenario.callback.onErrorCode(0x75);
            scenario.log.error(constants[1]);
            scenario.connection.deleteScenario(scenarioId);

            return false;
        }

        // A break out of this labelled block skips the failure steps and passes the newly read
        // message on to the ScenarioResponse check.
        errorHandling:
        if (incomingMsg instanceof ErrorResponse) {
            ErrorResponse resp = (ErrorResponse) incomingMsg;
            // A second message is processed only when a retry is requested and testMode is off; in
            // test mode it is read, but the run still fails with the first response's text.
            if (resp.isRetry()) {
                incomingMsg = scenario.connection.receiveFromBTS(scenarioId);
                // on retry the newly received message is handled below
                if (!test)
                    break errorHandling;
            }
            scenario.connection.deleteScenario(scenarioId);
            scenario.log.debug(constants[2] + resp.getMessage());
            scenario.callback.onFileFailed(resp.getMessage());
            return false;
        }

        if (incomingMsg instanceof ScenarioResponse) {
            // The id is deleted before the files are sent, yet the FileListMessages below still
            // carry it.
            scenario.connection.deleteScenario(scenarioId);
            ScenarioResponse resp1 = (ScenarioResponse) incomingMsg;
            scenario.connection.setBTSId(resp1.getBtsId());

            List<FileTransferInfo> fileList = resp1.getFileList();
            // A missing or empty list counts as finished: onCommissioningDone is called, and the
            // run returns null rather than true.
            if (fileList == null || fileList.size() <= 0) {
                scenario.callback.onCommissioningDone();
                return null;
            }

            // Defaults come from the first entry only.
            ScenarioFactory.setDefaultSettings(fileList.get(0));

            for (FileTransferInfo info : fileList) {
                FileTransfer ft = scenario.connection
                        .getFileTransferFactory().createFileTransfer();

                ft.setInfo(info);
                try {
                    // Names are queued before setListener, so if that throws, the name stays
                    // queued and its FileListMessage is still sent.
                    scenario.pendingFileNames.add(info.getFileName());
                    scenario.pendingRollbacks.add(info.getFileName());
                    ft.setListener(this.scenario.new FileTransferHandler());

                } catch (FileTransferException ex) {
                    scenario.callback.onFileFailed(info.getFileName());
                }
                FileListMessage msg2 = new FileListMessage(scenarioId, new String[]{info.getFileName()});
                scenario.connection.sendToBTS(msg2);
                // In test mode only the first file is sent.
                if (test)
                    break;
            }
            // Runs once all messages are sent; transfer outcomes arrive later through the
            // handlers.
            scenario.callback.onCommissioningDone();
            return true;
        }

        // Reached for a null reply, an unrecognised type, or a retried reply that is not a
        // ScenarioResponse.
        scenario.connection.deleteScenario(scenarioId);
        scenario.log.error(constants[0]);
        scenario.callback.onErrorCode(0x1c);
        // Both branches return null; only when BTSFactory.enabled is true is the static testMode
        // set to the inverse of the value read at the start.
        if (!BTSFactory.enabled)
            return null;
        CommissioningScenario.testMode = !test;
        return null;
    }

}
