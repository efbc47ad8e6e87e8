/*
 * Performs the transfer for one FileOperationScenario2 on a background thread. It sets up a temp
 * file in a fresh directory and opens a transfer session rooted at the source file's directory. It
 * then sends a file-list request to the BTS and maps the reply to listener calls. It writes the
 * scenario's tempDir and tempFile, which the scenario's snapshot saver later uses. The session is
 * kept in a field so the finally block can close it through the scenario on every exit. Log texts
 * come from a static table built at class load.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TempFileProtectService;
import com.nokia.em.poseidon.util.file.FileCopyUtils;

import java.io.File;
import java.nio.file.Files;

class TransferTask extends BackgroundTask {
    /**
     * Null until a session is created, which closeTransfer tolerates.
     */
    FileTransferSession transfer;
    final FileOperationScenario2 scenario;

    TransferTask(FileOperationScenario2 fileoperationscenario2) {
        super();
        scenario = fileoperationscenario2;
    }

    protected Object runTask() throws Exception {

        try {
            // While CoreAssetState reports running, nothing is sent: the listener gets code 85 and
            // the task returns true.
            if (CoreAssetState.isRunning()) {
                scenario.logger
                        .debug(messages[3]);
                scenario.listener
                        .reportResult(85, -1, "");
                return Boolean.valueOf(true);
            }
        } catch (Exception e) {
            throw e;
        }

        boolean result = false;
        try {
            String localIP = scenario.connection.getLocalIPAddress();

            File sourceFile = new File(scenario.sourcePath);

            // The base directory comes from a system property whose name is a table entry; a
            // separator may then be added.
            String tmpDirPath = System.getProperty(messages[8]);
            try {
                if ((!tmpDirPath.endsWith("")) &&
                    (!tmpDirPath.endsWith(""))) {
                    tmpDirPath = tmpDirPath + CoreAssetState.MASTER_TAG;
                }
            } catch (Exception e) {
                throw e;
            }
            // Appending System.currentTimeMillis gives each run its own directory name, unless two
            // runs start in the same millisecond.
            tmpDirPath = tmpDirPath + System.currentTimeMillis();
            scenario.tempDir = new File(tmpDirPath);
            try {
                // A creation failure is only logged; the run continues, and later steps on that
                // directory may then throw into the outer catch, which reports code 30.
                Files.createDirectories(scenario.tempDir.toPath());
            } catch (Exception e)
            {
                scenario.logger.error(messages[5] + tmpDirPath, e);
            }
            // deleteOnExit removes only empty directories, so tempFile is registered as well; exit
            // deletion runs in reverse registration order, which deletes tempFile first.
            scenario.tempDir.deleteOnExit();
            scenario.tempFile = new File(tmpDirPath + CoreAssetState.MASTER_TAG +
                    scenario.fileName);
            FileCopyUtils.copy(scenario.tempFile, sourceFile);
            scenario.tempFile.deleteOnExit();

            // Protection is optional: when no service is registered, the step is skipped.
            TempFileProtectService service = (TempFileProtectService) PoseidonRuntime.getInstance()
                    .getService(TempFileProtectService.class);
            try {
                if (service != null)
                    service.protect(scenario.tempFile);
            } catch (Exception e) {
                throw e;
            }
            // Connection-allocated id used to route the reply; it differs from
            // scenario.scenarioId, which travels inside the message.
            int scenarioId = scenario.connection.createScenario();

            this.transfer = scenario.connection.getFileTransferFactory().createSession();
            // The session is opened on the source file's parent directory, and the request carries
            // just the file name, this host's IP and the session's user name and password.
            this.transfer.open(new FileTransferListener(), sourceFile
                    .getParent());

            FileTransferRequest request = new FileTransferRequest(sourceFile
                    .getName(), localIP, this.transfer.getUserName(), this.transfer
                    .getPassword().toCharArray());
            try {
                int status = this.transfer.getPort();
                // A port other than 21 is appended to the request address; on error the task logs
                // and returns false without a listener result, though finally still closes the
                // session.
                if (status != 21) {
                    request.setAddress(request.getAddress() + "" +
                            status);
                }
            } catch (Exception e) {
                scenario.logger.error(messages[1], e);
                return Boolean.valueOf(false);
            }
            FileListMessage2 message = null;
            // A set transferType takes priority over checksumEnabled; only the checksum and plain
            // variants carry messageType.
            if (scenario.transferType != -1) {
                message = new FileListMessage2(scenarioId, request,
                        scenario.scenarioId, scenario.transferType);
            } else if (scenario.checksumEnabled) {
                message = new FileListMessage2(scenarioId, request,
                        scenario.scenarioId, scenario.computeChecksum(sourceFile),
                        scenario.messageType);
            } else {
                message = new FileListMessage2(scenarioId, request,
                        scenario.scenarioId, scenario.messageType);
            }
            scenario.connection.sendToBTS(message);
            // Waits up to receiveTimeout for the reply keyed by the local scenario id, then
            // releases that id before the reply is examined.
            BtsMessage msg = scenario.connection.receiveFromBTS(scenarioId,
                    scenario.receiveTimeout);

            scenario.connection.deleteScenario(scenarioId);

            if ((msg instanceof FileListMessage)) {
                FileListMessage response = (FileListMessage) msg;
                int fileStatus = response.getResultCode();
                // Code 36 counts as success and goes to reportFileHandled; any other code is
                // passed unchanged to reportResult.
                if (fileStatus == 36) {
                    scenario.listener.reportFileHandled(scenario.sourcePath, response
                            .getAdditionalCode(), response.getAdditionalInfo());
                    scenario.logger.debug(messages[2]
                            + scenario.sourcePath);
                    result = true;
                } else {
                    scenario.logger
                            .debug(messages[6] + fileStatus);
                    scenario.listener.reportResult(fileStatus, response
                            .getAdditionalCode(), response.getAdditionalInfo());
                    result = false;
                }
            } else if ((msg instanceof FailureMessage2)) {
                scenario.logger.warn(messages[7]);
                scenario.listener
                        .reportResult(68, -1, "");
                result = false;
            } else {
                scenario.logger.error(messages[0]);
                scenario.listener
                        .reportResult(28, -1, "");
                result = false;
            }
        } catch (Exception e) {
            scenario.logger.error(messages[4]
                    + e.getMessage());
            scenario.listener
                    .reportResult(30, -1, "");
            result = false;
        } finally {
            // Runs on every exit from the transfer part, including the early return after the port
            // error.
            scenario.closeTransfer(this.transfer);
        }

        // True only when code 36 arrived; the running-state exit returned true earlier.
        return Boolean.valueOf(result);
    }

    // XOR-decodes a stored string of this class.
    private static String decode(String encoded) {
        // Same five-key XOR cycle as the scenario's decoders, with its own keys.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] messages;
    static {
        String[] strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        messages = strings;
    }

}
