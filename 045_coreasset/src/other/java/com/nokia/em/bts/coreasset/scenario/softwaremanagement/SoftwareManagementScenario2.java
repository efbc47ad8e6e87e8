package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that fetches a file from the BTS.
 * <p/>
 * a) sends a CreateScenarioMessage2 to the BTS 
 * b) receives the transfer information from the BTS 
 * c) starts the transfer of the file if it is enabled 
 * d) sends a FileListMessage with the file name to the BTS
 * 
 */
public class SoftwareManagementScenario2 implements Scenario {

    boolean running = false;

    /**
     * Listener notified of the transfer results
     */
    private FileTransferListener fileTransfer;
    /**
     * Connection
     */
    private BtsConnection connection;
    /**
     * Transfer instance
     */
    private FileTransfer transfer;
    /**
     * Sets the connection and fileTransfer parameters
     * 
     * @param connection
     *            BTS connection
     * @param fileTransfer
     *            instance
     */
    public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener fileTransfer) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransfer = fileTransfer;
    }
    public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener fileTransfer, MessageOrigin target) {
        this(connection, fileTransfer);
        this.target = target;
    }
    /**
     * Identifier of the scenario created on the connection
     */
    private int scenarioId;

    private static final int RECEIVE_TIMEOUT_MS = 240000;
    /**
     * Target of the scenario messages
     */
    private MessageOrigin target = MessageOrigin.BTS;
    Logger logger;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        STRINGS = strings;
    }

    /**
     * Decodes an XOR-encoded string constant
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Runs the scenario's logic
     * @return status of scenario's execution
     */
    protected Object execute() {
        // Return immediately if transfers are disabled
        if (CoreAsset.isTransferDisabled()) {
            logger.debug(STRINGS[2]);
            fileTransfer.fileTransferFailed(String.valueOf(85));

            return true;
        }

        scenarioId = connection.createScenario();
        CreateScenarioMessage2 scenarioMessage = new CreateScenarioMessage2(scenarioId, target);
        connection.sendToBTS(scenarioMessage);
        BtsMessage response = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT_MS);
        connection.deleteScenario(scenarioId);                  
        if (response instanceof CoreAssetMessage3) {
            CoreAssetMessage3 message = (CoreAssetMessage3) response;
            FileTransferRequest getRequest = message.getTransferInfo();
            String fileName = getRequest.getFileName();

            if (message.isEnabled()) {
                ScenarioHandler scenarioHandler = new ScenarioHandler(fileTransfer);
                try {
                    transfer = connection.getFileTransferFactory().createTransfer();
                    transfer.setRequest(getRequest);
                    transfer.addListener(scenarioHandler);
                } catch (FileTransferException fte) {
                    logger.error(STRINGS[1] + fte.toString());
                    fileTransfer.fileTransferFailed(fileName);
                }
                // Send the file name back to the BTS
                FileListMessage msg = new FileListMessage(scenarioId, new String[] { getRequest.getFileName() });
                connection.sendToBTS(msg);
            } else {
                logger.debug(STRINGS[3]);
                fileTransfer.fileTransferFailed(fileName);
            }
            return true;
        } else {
            fileTransfer.fileSetTransferFailed(37);
            return false;
        }
    }

    /**
     * Cancels the scenario and the transfer in progress
     */
    @Override
    public boolean cancel() {
        fileTransfer = new DefaultFileTransferListener(); // ignore the callbacks from now on
        if (connection != null) {
            logger.debug(STRINGS[0]);
            connection.interruptScenario(scenarioId);
        }
        if (transfer != null) {
            transfer.cancel();
        }
        return true;
    }

    
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[4]);
        }
        running = true;
        new Task(this).start();
    } 
}
