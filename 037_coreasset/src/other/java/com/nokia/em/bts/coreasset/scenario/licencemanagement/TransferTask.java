/*
 * Runs one licence file transfer in the background for a LicenceTransferScenario and reports the
 * outcome through that scenario's callback. runTransfer opens a scenario id on the connection and
 * starts a local file transfer serving the file's directory. It then sends a FileTransferRequest
 * carrying the file name, local address and transfer credentials, and waits for two replies. The
 * first is a ResultMessage that accepts or rejects; the second is a CoreAssetTypeMessage whose
 * type decides completion or a status code. cleanup deletes the scenario id recorded during the
 * run.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class TransferTask extends BackgroundTask {
    final LicenceTransferScenario scenario;

    /**
     * Stays -1 until createScenario returns, so cleanup gets -1 if the run ended earlier, as in
     * snapshot mode or when reading the local address throws.
     */
    int scenarioId = -1;

    /**
     * Log texts decoded once at class load; code below picks them by fixed index, so their order
     * matters.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    TransferTask(LicenceTransferScenario scenario) {
        this.scenario = scenario;
    }

    // Strings are stored XOR-ed with a repeating five-character key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object runTransfer() {
        // In snapshot mode the connection is never touched: status 10 is reported and the run
        // counts as a success.
        if (CoreAssetFactory.isSnapshotMode()) {
            this.scenario.logger.debug(MESSAGES[7]);
            this.scenario.reporter.reportStatus(this.scenario.filePath, 10);
            return Boolean.valueOf(true);
        }
        try {
            String ip = this.scenario.connection.getLocalIPAddress();
            File file = new File(this.scenario.filePath);

            // This id ties the request to both replies, since each receiveFromBTS call waits on
            // it.
            this.scenarioId = this.scenario.connection.createScenario();
            FileTransfer2 fileTransfer = this.scenario.connection.getFileTransferFactory().createFileTransfer();

            FileTransferListener ftListener = new FileTransferListener();
            // The transfer serves the file's parent directory, which is why the request below
            // needs only the bare file name.
            fileTransfer.start(ftListener, file.getParent());

            FileTransferInfo fti = new FileTransferInfo(file.getName(), ip, fileTransfer.getUserName(), fileTransfer.getPassword()
                    .toCharArray());

            try {
                // A port other than 21 is appended to the host string, e.g. port 2121 turns host
                // "h" into "h2121". A failure while reading the port reports status 6 and returns
                // false.
                int status = fileTransfer.getPort();
                if (status != 21) {
                    fti.setHost(fti.getHost() + "" + status);
                }
            }
            catch (Exception e) {
                this.scenario.reporter.reportStatus(this.scenario.filePath, 6);
                this.scenario.logger.error(MESSAGES[4], e);
                return Boolean.valueOf(false);
            }

            FileTransferRequest message = new FileTransferRequest(this.scenarioId, fti, this.scenario.getTarget());

            this.scenario.connection.sendToBTS(message);

            // The first reply must be a ResultMessage; any other class, or null, logs an error and
            // reports status 5.
            BtsMessage response = this.scenario.connection.receiveFromBTS(this.scenarioId);

            if ((response instanceof ResultMessage)) {
                ResultMessage resultMessage = (ResultMessage) response;
                if (resultMessage.isAccepted()) {
                    this.scenario.reporter.reportAccepted(this.scenario.filePath);

                    // After acceptance, a second reply on the same id carries the outcome as a
                    // message type.
                    BtsMessage response2 = this.scenario.connection.receiveFromBTS(this.scenarioId);

                    if ((response2 instanceof CoreAssetTypeMessage)) {
                        int coreAssetMsgType = ((CoreAssetTypeMessage) response2).getType();
                        // Type 36 is the only successful outcome: completion is reported and the
                        // transfer stopped before true is returned.
                        if (coreAssetMsgType == 36) {
                            this.scenario.reporter.reportCompleted(this.scenario.filePath);
                            fileTransfer.stop();
                            boolean bool1 = true;
                            return Boolean.valueOf(bool1);
                        }

                        // The other listed types each map to one status code, e.g. type 79 reports
                        // 3. Any unlisted type is logged and reports 5, and the transfer is
                        // stopped in every case.
                        if (coreAssetMsgType == 77) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 1);
                        } else if (coreAssetMsgType == 79) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 3);
                        } else if (coreAssetMsgType == 80) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 4);
                        } else if (coreAssetMsgType == 82) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 7);
                        } else if (coreAssetMsgType == 83) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 8);
                        } else if (coreAssetMsgType == 139) {
                            this.scenario.reporter.reportStatus(this.scenario.filePath, 12);
                        } else {
                            this.scenario.logger.debug(MESSAGES[8] + coreAssetMsgType + MESSAGES[5]);

                            this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
                        }
                        fileTransfer.stop();
                        return Boolean.valueOf(false);
                    }
                    // A second reply of another class, or null, reports status 5, logs that class,
                    // stops the transfer and falls through to the final return false.
                    this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
                    this.scenario.logger.debug(MESSAGES[6] + (response2 != null ? response2.getClass() : null)
                            + MESSAGES[1]);
                    fileTransfer.stop();
                } else {
                    // Rejection logs the reason the reply gives and ends the run with false.
                    this.scenario.reporter.reportRejected(this.scenario.filePath);
                    this.scenario.logger.debug(MESSAGES[2] + resultMessage.getReason());
                    return Boolean.valueOf(false);
                }
            } else {
                this.scenario.logger.error(MESSAGES[3]);
                this.scenario.reporter.reportStatus(this.scenario.filePath, 5);
                return Boolean.valueOf(false);
            }
        }
        catch (Exception e) {
            // Any exception thrown while setting up or exchanging messages logs its message,
            // reports status 9 and falls through to return false.
            this.scenario.logger.error(MESSAGES[0] + e.getMessage());
            this.scenario.reporter.reportStatus(this.scenario.filePath, 9);
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected void cleanup() {
        // Deletes whatever id runTransfer stored, which is -1 if createScenario was never reached.
        this.scenario.connection.deleteScenario(this.scenarioId);
    }

}
