/*
 * Carries out the commissioning exchange for a CommissioningScenario. It stops early while a
 * snapshot is active, opens a scenario on the connection, sends a BtsInfoRequest to the scenario's
 * target and reads the reply. A failing ErrorMessage ends the run with its error code. A
 * BtsInfoResponse sets the BTS id, shares the first transfer request and starts one transfer per
 * request, each reported through a CommissioningFileCallback. Any other reply is reported as
 * unexpected, and deleteScenario is called on each return path reached after createScenario.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

/**
 * Background task running a CommissioningScenario
 */
class CommissioningTask extends BackgroundTask {
    /**
     * Source of the connection, callback, logger, target and pending lists used by execute.
     */
    final CommissioningScenario scenario;

    // Log texts are stored XOR-encoded
    private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

    CommissioningTask(CommissioningScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Same position-modulo-5 XOR scheme as CommissioningScenario.decode, with its own keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object execute() {
        // Read once, so the check at the error branch and the toggle at the end both use the value
        // at task start.
        boolean flag = CommissioningScenario.flag;
        try {
        // While a snapshot is active, error code 85 is reported and no scenario is created.
        if (CoreAssetFactory.isSnapshotActive()) {
            scenario.logger.debug(MESSAGES[1]);
            scenario.callback.onError(85);
            return true;
        } } catch (FileTransferException e1) {
            throw e1;
        }

        int scenarioId = scenario.connection.createScenario();
        BtsInfoRequest request = new BtsInfoRequest(scenarioId, scenario.target);
        scenario.connection.sendToBTS(request);

        // Replies are matched to this exchange by scenarioId.
        BtsMessage msg = scenario.connection.receiveFromBTS(scenarioId);

        if (msg instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) msg;
            // A successful ErrorMessage acts as an acknowledgement: the next message is read and
            // handled below. For example, success followed by a BtsInfoResponse reaches the
            // response branch.
            if (errorMsg.isSuccess()) {
                msg = scenario.connection.receiveFromBTS(scenarioId);
            }
            // Ends with the error code on a failure, and also after a successful acknowledgement
            // whenever the shared flag was true at start.
            if (!errorMsg.isSuccess() || flag) {
                try {
                scenario.connection.deleteScenario(scenarioId);
                
                scenario.logger.debug(MESSAGES[0] + errorMsg.getErrorCode());
                scenario.callback.onError(errorMsg.getErrorCode());
                return Boolean.FALSE;
                } catch (FileTransferException e1) {
                    throw e1;
                }
            }
        }

        if (msg instanceof BtsInfoResponse) {
            scenario.connection.deleteScenario(scenarioId);
            
            BtsInfoResponse ptpResponse = (BtsInfoResponse) msg;
            // The BTS id from the response is stored on the connection.
            scenario.connection.setBTSId(ptpResponse.getBtsId());
            List<FileTransferRequest> fileList = ptpResponse.getFileTransferRequests();
            // The first file's transfer information is shared by all transfers
            if (fileList != null && fileList.size() > 0) {
                // Only the first request is published as shared transfer info; later requests are
                // used just for their own transfers.
                ScenarioFactory.setSharedFileTransferInfo(fileList.get(0));

                for (FileTransferRequest ftRequest : fileList) {

                    FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setRequest(ftRequest);
                    
                    try {                    
                        // Add to pending tasks
                        scenario.pendingFiles.add(ftRequest.getFileName());
                        // Names are queued before start, so a callback fired from inside start
                        // still finds its entry.
                        scenario.pendingNames.add(ftRequest.getFileName());

                        // Start file transfer
                        fileTransfer.start(scenario.new CommissioningFileCallback());
                    } catch (FileTransferException e) {
                        // A start failure is reported by name directly; the entries added above
                        // stay in both lists.
                        scenario.callback.onFileFailed(ftRequest.getFileName());
                    }

                    // A FileListMessage naming this file is sent whether or not start threw.
                    scenario.connection.sendToBTS(new FileListMessage(scenarioId, new String[]{ftRequest.getFileName()} ));
                }

                // onComplete is reported once all transfers have been started, not when they end.
                scenario.callback.onComplete();
                return Boolean.TRUE;
            }

            // A null or empty request list still counts as complete but returns null instead of
            // TRUE.
            scenario.callback.onComplete();
            return null;
        }


        // Unexpected response
        try {
        // Reached for any reply that is neither an ErrorMessage nor a BtsInfoResponse, including
        // the second message read after a successful acknowledgement.
        scenario.connection.deleteScenario(scenarioId);

        scenario.logger.error(MESSAGES[2]);
        scenario.callback.onError(28); }
        catch (FileTransferException e) {
             throw e;
        }
        // With invocationCount zero the shared flag is left alone; otherwise it becomes the
        // opposite of its value at task start, so the next run sees it flipped.
        if (CoreAssetFactory.invocationCount == 0) {
            return null;
        }
        CommissioningScenario.flag = !flag;
        return null;
    }
}
