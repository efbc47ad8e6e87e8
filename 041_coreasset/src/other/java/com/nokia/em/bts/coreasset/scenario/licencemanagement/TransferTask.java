/*
 * Runs one licence transfer in the background for its LicenceTransferScenario and reports the
 * outcome through the scenario's listener. In snapshot mode it only reports status 10 and returns
 * true. Otherwise it creates a scenario on the connection and starts a file transfer service for
 * the file's directory. It then sends a LicenceSendMessage telling the BTS where to fetch the
 * file, and reads two replies: an acknowledgement, then a result code. Only code 36 ends in
 * success. cleanup deletes the scenario id that execute obtained.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.message.CodeMessage;
import com.nokia.em.bts.coreasset.message.LicenceSendMessage;
import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

class TransferTask extends AsyncTask {

    final LicenceTransferScenario scenario;
    /**
     * Stays -1 until createScenario returns, so cleanup passes -1 when execute ended in snapshot
     * mode or failed before that call.
     */
    int scenarioId = -1;

    /**
     * Log texts used by index in execute, each decoded once when the class loads.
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

    TransferTask(final LicenceTransferScenario scenario) {
        this.scenario = scenario;
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same scheme as the scenario's decoder but with its own five keys, so text masked for
            // one class does not decode with the other.
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns true only in snapshot mode or on result code 36. Every failure path reports a status
     * or rejection to the listener before returning false.
     */
    protected Object execute() {

        if (BtsCoreFacade.isSnapshotMode()) {
            scenario.logger.debug(MESSAGES[5]);
            scenario.listener.onStatus(scenario.filePath, 10);
            return true;
        }

        try {

            String localIPAddress = scenario.connection.getLocalIPAddress();
            File file = new File(scenario.filePath);

            // This id tags the send, both receives and the later cleanup.
            scenarioId = scenario.connection.createScenario();

            FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createTransfer();
            // The service serves the file's parent directory while the request carries only the
            // bare file name. A path with no directory part gives a null parent.
            fileTransfer.start(new FileTransferCallback(), file.getParent());
            FileTransferRequest fileTransferRequest =
                    new FileTransferRequest(file.getName(), localIPAddress, fileTransfer.getUserName(), fileTransfer.getPassword().toCharArray());
            int port;
            // A separate try makes a port failure report status 6 instead of the generic status 9
            // from the outer catch.
            try {
                port = fileTransfer.getPort();
                // a port other than 21 is appended to the host
                if (port != 21) {
                    fileTransferRequest.setHost(fileTransferRequest.getHost() + "" + port);
                }
            } catch (Exception e) {
                scenario.listener.onStatus(scenario.filePath, 6);
                scenario.logger.error(MESSAGES[3], e);
                return false;
            }

            BtsMessage response;
            LicenceSendMessage sendReq = new LicenceSendMessage(scenarioId, fileTransferRequest, scenario.targetType);
            scenario.connection.sendToBTS(sendReq);
            response = scenario.connection.receiveFromBTS(scenarioId);
            // A null reply passes this test and falls to the type check below, which reports
            // status 5.
            if (response != null && response.isError()) {
                scenario.listener.onStatus(scenario.filePath, 117);
                scenario.logger.error(MESSAGES[7]);
                return false;
            }
            if (!(response instanceof AckMessage)) {
                scenario.logger.error(MESSAGES[2]);
                scenario.listener.onStatus(scenario.filePath, 5);
                return false;
            }
            // The reason is only logged; the listener gets just the file path.
            if (!((AckMessage) response).isAccepted()) {
                scenario.listener.onRejected(scenario.filePath);
                scenario.logger.debug(MESSAGES[4]
                        + ((AckMessage) response).getReason());
                return false;
            }

            // Reported as soon as the BTS accepts. The second reply carries the activation result.
            scenario.listener.onTransferred(scenario.filePath);

            response = scenario.connection.receiveFromBTS(scenarioId);
            if (response instanceof CodeMessage) {
                int code = ((CodeMessage) response).getCode();
                if (code == 36) {
                    scenario.listener.onActivated(scenario.filePath);
                    fileTransfer.stop();
                    return true;
                } else {
                    // Codes map as 77 to 1, 79 to 3, 80 to 4, 82 to 7 and 83 to 8. Any other code
                    // is logged and reported as status 5.
                    if (code == 77) {
                        scenario.listener.onStatus(scenario.filePath, 1);
                    } else if (code == 79) {
                        scenario.listener.onStatus(scenario.filePath, 3);
                    } else if (code == 80) {
                        scenario.listener.onStatus(scenario.filePath, 4);
                    } else if (code == 82) {
                        scenario.listener.onStatus(scenario.filePath, 7);
                    } else if (code == 83) {
                        scenario.listener.onStatus(scenario.filePath, 8);
                    } else {
                        scenario.logger.debug(
                                MESSAGES[1] + code + MESSAGES[6]);
                        scenario.listener.onStatus(scenario.filePath, 5);
                    }

                    fileTransfer.stop();
                    return false;
                }
            }

            // Reached when the second reply is null or is not a CodeMessage.
            scenario.listener.onStatus(scenario.filePath, 5);

            scenario.logger.debug(MESSAGES[0] + (response == null ? null : response.getClass()) + MESSAGES[6]);
            fileTransfer.stop();
        } catch (Exception e) {
            scenario.logger.error(MESSAGES[8] + e.getMessage());
            scenario.listener.onStatus(scenario.filePath, 9);
        }

        return false;
    }

    @Override
    protected void cleanup() {
        // Runs with -1 when no scenario was created.
        scenario.connection.deleteScenario(scenarioId);
    }
}
