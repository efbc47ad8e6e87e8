/*
 * Asks the BTS for its identity and file-transfer details in one scenario, stores them on the
 * owning AssetCommissioner and reports the outcome to the listener. call runs the request and
 * reply exchange on the task's thread, and done logs any exception that escaped call. Every path
 * that returns from call after createScenario deletes that scenario, and the return value is true
 * after a cancellation or a usable reply and false otherwise.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoReply;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.List;
import java.util.concurrent.ExecutionException;

class BtsInfoTask extends ScenarioThread {

    /**
     * Log texts; call and done use indices 0 to 3.
     */
    private static final String[] strings;

    // Log texts are stored xor-masked and unmasked once when the class loads.
    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask repeats every five characters, so position 6 takes the same mask as
                // position 1.
                switch (position % 5) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    BtsInfoTask(AssetCommissioner commissioner, CommissioningListener commissioningListener) {
        this.commissioner = commissioner;
        this.commissioningListener = commissioningListener;
    }

    @Override
    protected Object call() {
        // The check runs before a scenario exists, so there is nothing to delete; failure code 85
        // is reported but true is returned.
        if (CoreAssetUtil.isCancelled()) {
            commissioner.logger.debug(strings[1]);
            commissioningListener.reportFailure(85);
            return true;
        }
        // The scenario id ties the request to its reply, because receiveFromBTS reads only
        // messages for that id.
        int scenarioId = commissioner.connection.createScenario();
        final BtsInfoRequest btsInfo = new BtsInfoRequest(scenarioId);
        commissioner.connection.sendToBTS(btsInfo);
        BtsMessage reply = commissioner.connection.receiveFromBTS(scenarioId);
        if (reply instanceof ErrorMessage) {
            final ErrorMessage errorMessage = (ErrorMessage) reply;
            boolean failed = errorMessage.isFailed();
            // When isFailed is true, the next message is read and, unless guard is set, it goes
            // through the checks below as the real reply.
            if (failed) {
                reply = commissioner.connection.receiveFromBTS(scenarioId);
            }
            // When the error is not marked failed, or guard is set, the first message's error code
            // is reported, even if a second message has already been read.
            if (!failed || AssetCommissioner.guard) {
            commissioner.connection.deleteScenario(scenarioId);
            commissioner.logger.debug(strings[3] + errorMessage.getErrorCode());
            commissioningListener.reportFailure(errorMessage.getErrorCode());
            return false;
        }}
        // The scenario is deleted before the BTS id is stored, so it is gone even if a later step
        // throws.
        if (reply instanceof BtsInfoReply) {
            commissioner.connection.deleteScenario(scenarioId);
            final BtsInfoReply reply2 = (BtsInfoReply) reply;
            commissioner.connection.setBTSId(reply2.getBtsId());

            final List<FileTransferInfo> ftpTransferInfos = reply2.getTransferInfos();
            // Only the first entry becomes the commissioner's transferInfo and feeds the licence
            // task, while the listener gets the whole list.
            if (ftpTransferInfos != null && ftpTransferInfos.size() > 0) {

                FileTransferInfo fileTransferInfo = ftpTransferInfos.get(0);
                ConnectionScenarioFactory.createLicenceTask(fileTransferInfo);
                commissioner.transferInfo = fileTransferInfo;
                commissioningListener.reportBtsInfo(ftpTransferInfos);
            } else {
                // A null or empty list resets transferInfo to a fresh default, and the listener
                // gets null rather than an empty list.
                commissioner.transferInfo = new FileTransferInfo();
                commissioningListener.reportBtsInfo(null);
            }
            return true;
        }
                // Reached for any other reply, including null, since instanceof is false for null.
                commissioner.connection.deleteScenario(scenarioId);
        commissioner.logger.error(strings[2]);
        commissioningListener.reportFailure(28);
        return false;
    }

    @Override
    protected void done() {

        // get rethrows an exception from call wrapped in ExecutionException, and only its cause is
        // logged.
        try {
            get();
        } catch (ExecutionException exc) {
            final Throwable cause = exc.getCause();
            commissioner.logger.error(strings[0], cause);
        }
    }

    final CommissioningListener commissioningListener;
    final AssetCommissioner commissioner;

}
