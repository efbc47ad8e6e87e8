/*
 * Asks the BTS over the connection whether a file transfer is enabled. If it is, the code opens a
 * file transfer session for the file the BTS names and sends a download request for that file.
 * start rejects a second call while started is set and then runs execute on a background task,
 * whose finish clears the flag again. Failures are reported to the FileTransferStatus held in a
 * field. cancel swaps that status for a silent one, interrupts the scenario on the connection and
 * cancels the session if one exists.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.FileTransferMessage3;
import com.nokia.em.bts.coreasset.message.FixedTextMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferStatus;
import com.nokia.em.bts.rp.master.filetransfer.SilentFileTransferStatus;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDownloadRequest;

import org.apache.log4j.Logger;

public class SoftwareDownloadScenario implements Scenario {

    public SoftwareDownloadScenario(BtsConnection connection,
            FileTransferStatus fileTransfer) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransfer = fileTransfer;
    }

    /**
     * Same as the two-argument constructor, but the given node type replaces the default BTS in
     * the query sent to the BTS.
     */
    public SoftwareDownloadScenario(BtsConnection connection,
            FileTransferStatus fileTransfer, BtsMessage.NodeType messageType) {
        this(connection, fileTransfer);
        this.messageType = messageType;
    }

    /**
     * True while the download task runs; guards against starting it twice.
     */
    boolean started = false;

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[5]);
        }
        started = true;
        new SoftwareDownloadScenario$0(this).start();
    }

    /**
     * Returns false when the BTS sends no reply, an error reply or a reply of an unexpected type.
     * It returns true in snapshot mode, when the transfer is disabled and after the download
     * request has been sent.
     */
    protected Object execute() {
        // In snapshot mode no scenario is created and nothing is sent; code 85 is reported as text
        // and the run counts as successful.
        if (BtsCoreFacade.isSnapshotMode()) {
            logger.debug(STRINGS[4]);
            fileTransfer.reportError(String.valueOf(85));
            return true;
        }
        // The id is kept in a field so that cancel can interrupt this scenario.
        scenarioId = connection.createScenario();

        FixedTextMessage query = new FixedTextMessage(scenarioId, messageType);
        connection.sendToBTS(query);
        // Waits up to 65000 ms for a reply tagged with this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 65000L);
        // The scenario is deleted before the reply is examined, on every outcome of the wait.
        connection.deleteScenario(scenarioId);

        if (response == null) {
            fileTransfer.reportErrorCode(37);
            return false;
        } else if (response.isError()) {
            fileTransfer.reportError(STRINGS[3]);
            logger.error(STRINGS[2]);
            return false;
        } else if (response instanceof FileTransferMessage3) {
            FileTransferMessage3 transferMessage = (FileTransferMessage3) response;
            FileTransferRequest transferRequest = transferMessage.getTransfer();
            String errorFile = transferRequest.getName();
            // When the BTS reports the transfer as disabled, the file name is passed to
            // reportError and execute still returns true.
            if (!transferMessage.getEnabled()) {
                logger.debug(STRINGS[0]);
                fileTransfer.reportError(errorFile);
            } else {

                // The session is given both the request from the BTS and the current status
                // object. On FileTransferException the file name is reported, and execution still
                // continues to the download request.
                try {
                    transfer = connection.getFileTransferFactory()
                            .createSession();
                    transfer.setRequest(transferRequest);
                    transfer.setStatus(fileTransfer);
                } catch (FileTransferException ex) {
                    logger.error(STRINGS[1] + ex.toString());
                    fileTransfer.reportError(errorFile);
                }
                // The request names exactly one file: the one taken from the BTS reply.
                connection.sendToBTS(new FileDownloadRequest(scenarioId, new String[] { transferRequest.getName() }));
                // This reads a static flag of SoftwareUploadScenario; when it is set, the file
                // name is reported through reportError after the request has been sent.
                if (SoftwareUploadScenario.verified) {
                    logger.debug(STRINGS[0]);
                    fileTransfer.reportError(errorFile);
                }
            }

        } else {
            fileTransfer.reportErrorCode(37);
            return false;
        }

        return true;
    }

    @Override
    public boolean cancel() {
        // Reports the background task makes through this field after this point go to the silent
        // status, while a session created earlier keeps the status it was given.
        fileTransfer = new SilentFileTransferStatus();
        if (connection != null) {
            logger.debug(STRINGS[6]);
            connection.interruptScenario(scenarioId);
        }

        if (transfer != null) {
            transfer.cancel();
        }

        return true;
    }

    private FileTransferStatus fileTransfer;
    private BtsConnection connection;
    private BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;
    /**
     * Stays null until execute creates a session, which is why cancel checks it before cancelling.
     */
    private FileTransferSession transfer;
    private int scenarioId;
    Logger logger;
    private static final String[] STRINGS;

    static {
        STRINGS = new String[7];
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
        STRINGS[3] = decode("");
        STRINGS[4] = decode("");
        STRINGS[5] = decode("");
        STRINGS[6] = decode("");
    }

    // Decodes a string hidden by XOR with a five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
