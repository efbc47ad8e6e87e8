/*
 * Runs one file upload on a scenario thread for its owning FileTransferScenario, reading the
 * connection, listener, file path, target and logger from that scenario. execute refuses to run
 * while CoreAssetState is restricted, then creates a BTS scenario id and prepares and starts a
 * file transfer on the file's folder. It sends the transfer details and waits on that id for two
 * replies: an ErrorResponse that accepts or rejects the request, then a CoreAssetCodeElement
 * holding the outcome. Every exit reports to the listener, and cleanup deletes the scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeElement;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

class FileTransferTask extends ScenarioThread {

    /**
     * Stays -1 until createScenario succeeds, so cleanup gets -1 when execute returns in
     * restricted mode or fails before that call.
     */
    int scenarioId = -1;
    final FileTransferScenario scenario;

    /**
     * Constructor.
     *
     * @param scenario owning scenario
     */
    FileTransferTask(FileTransferScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        boolean debug = false;
        // In restricted mode failure code 10 is reported without touching the connection.
        if (CoreAssetState.isRestricted()) {
            scenario.logger.debug(messages[0]);
            scenario.listener.onFailure(scenario.filePath, 10);
            // Returns true here, while the other failure paths return false.
            return true;
        }

        try {
            String localAddress = scenario.connection.getLocalIPAddress();
            final File file = new File(scenario.filePath);

            /* Create scenario */
            scenarioId = scenario.connection.createScenario();

            /* Create file transfer */
            FileTransfer2 ft = scenario.connection.getFileTransferFactory().createFileTransfer();
            // The transfer is rooted at the file's parent folder, so FileTransferInfo carries only
            // the bare name; for /tmp/lic/a.xml the root is /tmp/lic and the name is a.xml.
            ft.prepare(new FileTransferHandler(), file.getParent());
            // The user name and password come from the prepared transfer, so prepare must run
            // before this line.
            FileTransferInfo fileTransferInfo = new FileTransferInfo(file.getName(),
                    localAddress, ft.getUserName(), ft.getPassword().toCharArray());

            /* Start file transfer */
            try {
                int status = ft.start();
                // Any status other than 21 is appended to the local address text, so address "abc"
                // with status 3 becomes "abc3".
                if (status != 21) {
                    fileTransferInfo.setAddress(fileTransferInfo.getAddress() + "" + status);
                }
            } catch (Exception ex) {
                // A start failure is reported as code 6 and returns before any request reaches the
                // BTS.
                scenario.listener.onFailure(scenario.filePath, 6);
                scenario.logger.error(messages[7], ex);
                return debug; //false;
            }

            /* Send file transfer info and wait for the response */
            ScenarioRequest scenarioRequest = new ScenarioRequest(scenarioId, fileTransferInfo, scenario.target);
            scenario.connection.sendToBTS(scenarioRequest);
            // Both receives wait on the same scenarioId: the first reply is the acceptance answer,
            // the second the final status.
            Message response = scenario.connection.receiveFromBTS(scenarioId);

            // Any other reply type, including null, is reported as failure code 5.
            if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                if (!errorResponse.isSuccess()) {
                    scenario.listener.onRejected(scenario.filePath);
                    scenario.logger.debug(messages[8] + errorResponse.getReason());
                    return debug; //false
                } else {
                    // After acceptance the method goes on to wait for the final status.
                    scenario.listener.onAccepted(scenario.filePath);
                }
            } else {
                scenario.logger.error(messages[6]);
                scenario.listener.onFailure(scenario.filePath, 5);
                return debug; //false
            }

            /* Wait scenario status */
            response = scenario.connection.receiveFromBTS(scenarioId);

            if (response instanceof CoreAssetCodeElement) {
                int errorCode = ((CoreAssetCodeElement)(response)).getCode();

                // BTS codes map to listener codes 77→1, 79→3, 80→4, 82→7, 83→8 and 139→12; 36 is
                // success, and any other code is logged and reported as 5.
                switch (errorCode) {
                    case 36:
                        scenario.listener.onCompleted(scenario.filePath);
                        ft.close();
                        return true;

                    case 77:
                        scenario.listener.onFailure(scenario.filePath, 1);
                        break;
                    case 79:
                        scenario.listener.onFailure(scenario.filePath, 3);
                        break;
                    case 80:
                        scenario.listener.onFailure(scenario.filePath, 4);
                        break;
                    case 82:
                        scenario.listener.onFailure(scenario.filePath, 7);
                        break;
                    case 83:
                        scenario.listener.onFailure(scenario.filePath, 8);
                        break;
                    case 139:
                        scenario.listener.onFailure(scenario.filePath, 12);
                        break;
                    default:
                        scenario.logger.debug(messages[1] + errorCode + messages[4]);
                        scenario.listener.onFailure(scenario.filePath, 5);
                }

                // The transfer is closed on every failure code before returning false.
                ft.close();
                return false;
            } else {
                // A reply that is not a CoreAssetCodeElement is code 5; the transfer is closed and
                // the method falls through to return false.
                scenario.listener.onFailure(scenario.filePath, 5);
                scenario.logger.debug(messages[3] + ((response == null) ? null : response.getClass()) + messages[2]);
                ft.close();
            }
        } catch (Exception ex) {
            // An exception anywhere in the outer try, such as from createScenario, sendToBTS or
            // receiveFromBTS, is reported as code 9, and the transfer is not closed on this path.
            scenario.logger.error(messages[5] + ex.getMessage());
            scenario.listener.onFailure(scenario.filePath, 9);
        }

        return debug; //false
    }

    /*
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#cleanup()
     */
    /**
     * {@inheritDoc}.
     *
     */
    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenarioId);
    }

    private static final String[] messages;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        // The log calls in execute index this array by position, so the order of entries must stay
        // fixed.
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            messages[n] = decode(encoded[n]);
        }
    }

    // XOR each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
