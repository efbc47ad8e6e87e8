/*
 * Runs, on a background thread, the transfer that a FileOperationTask describes. It checks whether
 * activation is forbidden, makes a working copy of the file and opens a transfer session on the
 * file's directory. It then sends the BTS a file-list request naming the file, the local IP
 * address and the session credentials. It waits for the reply within the task's timeout, deletes
 * the temporary scenario, and reports the outcome to the task's listener as either a file result
 * or a numeric result code.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferOptions;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;

/**
 * file transfer runner for start transfer to the bts
 *
 */
class FileTransferRunner extends BackgroundTask {

    /**
     * Source of every input and receiver of copiedFile, which SnapshotSaver later uses.
     */
    final FileOperationTask task;

    /**
     * Log texts and one system property name, built once by the static block at the end.
     */
    private static final String[] messages;

    /**
     * constructor
     * 
     * @param scen
     */
    FileTransferRunner(final FileOperationTask scen) {
        task = scen;
    }

    /**
     * try to transfer file
     */
    @Override
    protected Object doInBackground() {
        //scheduler activation forbidden
        try {
            // When activation is forbidden no transfer is tried: the listener gets code 85 and the
            // method returns true, the same value as on success.
            if (CoreAssetFactory.isActivationForbidden()) {
                task.logger.debug(messages[7]);
                task.listener.notifyResult(85, -1, "");
                return true;
            }
        } catch (Exception ex) {
            throw ex;
        }
        String ipAddress;
        File targetFile;
        try {
            ipAddress = task.connection.getLocalIPAddress();
            targetFile = new File(task.filePath);
            // work on a copy of the file that is deleted on exit
            task.copiedFile = new File(System.getProperty(messages[2]) + CoreAssetFactory.DEFAULT_LABEL
                                       + task.fileName);
            // The copy goes into the directory named by the system property messages[2], under the
            // task's fileName; deleteOnExit removes it only when the JVM exits, so it stays
            // available for snapshots until then.
            FileUtils.copyFile(task.copiedFile, targetFile);
            task.copiedFile.deleteOnExit();
            // Scenario used to route the reply to this request, separate from task.scenarioId,
            // which travels inside the message.
            final int scenarioId = task.connection.createScenario();

            final FileTransferSession session = task.connection.getFileTransferFactory().createSession();
            final FileTransferOptions options = new FileTransferOptions();
            final String filePathString = targetFile.getParent();
            // The session is started on the file's parent directory, and the request carries only
            // the file name.
            session.start(options, filePathString);
            final FileTransferRequest request = new FileTransferRequest(targetFile.getName(), ipAddress,
                    session.getUserName(), session.getPassword().toCharArray());

            // a port other than 21 is appended to the host
            try {
                // Port 21 leaves the host unchanged. If reading the port fails, the error is
                // logged and the method returns false without notifying the listener.
                final int status = session.getPort();
                if (status != 21) {
                    request.setHost(request.getHost() + "" + status);
                }
            } catch (Exception ex) {
                task.logger.error(messages[5], ex);
                return false;
            }
            final FileListMessage2 message;
            // A set fileType takes precedence; otherwise keepFile chooses between the checksum
            // form and the plain form, both sent to the task's message target.
            if (task.fileType != -1) {
                message = new FileListMessage2(scenarioId, request, task.scenarioId, task.fileType);
            } else if (task.keepFile) {
                message = new FileListMessage2(scenarioId, request, task.scenarioId,
                        task.computeChecksum(targetFile), task.messageTarget);
            } else {
                message = new FileListMessage2(scenarioId, request, task.scenarioId, task.messageTarget);
            }

            task.connection.sendToBTS(message);
            // Waits for a reply on this scenario for up to task.timeout; the scenario is deleted
            // right after, whatever the reply.
            final BtsMessage response = task.connection.receiveFromBTS(scenarioId, task.timeout);
            // delete scenario
            task.connection.deleteScenario(scenarioId);
            // A null response fails both instanceof tests and ends in the last branch with code
            // 28.
            if (response instanceof FileListMessage) {
                FileListMessage responseMessage = (FileListMessage) response;
                int result = responseMessage.getStatus();
                // Status 36 is the only success: the listener gets a file result with the reply's
                // code and description. Any other status is passed on to notifyResult.
                if (result == 36) {
                    task.listener.notifyFileResult(task.filePath, responseMessage.getResultCode(),
                                    responseMessage.getResultDescription());
                    session.close();
                    task.logger.debug(messages[0]
                                      + task.filePath);
                    return true;
                }
                task.logger.debug(messages[6] + result);
                task.listener.notifyResult(result, responseMessage.getResultCode(),
                                    responseMessage.getResultDescription());
                session.close();
                return false;
            } else if (response instanceof ErrorMessage2) {
                task.logger.warn(messages[4]);
                // An error reply is reported as code 68.
                task.listener.notifyResult(68, -1, "");
                session.close();
                return false;
            } else {
                task.logger.error(messages[3]);
                task.listener.notifyResult(28, -1, "");
                session.close();
                return false;
            }
        } catch (final Exception ex) {
            task.logger.error(messages[1] + ex.getMessage());
            // Any exception during the copy, session setup, checksum or messaging is reported as
            // code 30.
            task.listener.notifyResult(30, -1, "");
            return false;
        }

    }

    // decodes the log messages
    static {
        // Same decoding scheme as in SnapshotSaver but with a different five-key cycle, applied to
        // each of the eight entries; doInBackground reads the results by index.
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int position = 0; position < encoded.length; position++) {
            final char[] chars = encoded[position].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[position] = new String(chars).intern();
        }
        messages = decoded;
    }
}
