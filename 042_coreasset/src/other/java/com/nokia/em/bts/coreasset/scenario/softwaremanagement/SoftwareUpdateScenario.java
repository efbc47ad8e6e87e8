package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.SoftwareArchiveRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.NullFileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

/**
 * Software update scenario
 * 
 */
public class SoftwareUpdateScenario implements Scenario {

    /**
     * Listener object for updating the progress
     */
    private FileTransferListener2 fileTransferManager;

    /**
     * Tells if scenario has started
     */
    boolean started = false;

    /**
     * Communication to BTS
     */
    private BtsConnection connection;

    /**
     * Logging class
     */
    Logger logger = Logger.getLogger(this.getClass()); 

    /**
     * File transfer handler for receiving files from BTS
     */
    private FileTransferHandler transfer;

    /**
     * Temporary storage of the scenario id
     */
    private int scenarioId;

    /**
     * Timeout for the BTS answer
     */
    private static final int timeoutMillis = 240 * 1000; // 240 secs
    
    /**
     * Message destination type.
     */
    private BtsMessage.Destination targetType = BtsMessage.Destination.BTS;

    /**
     * Obfuscated log and exception texts, decoded at class load
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /*
     * Constructor
     * 
     * @param btsConnection Access to BTS related stuff
     * 
     * @param fileTransferListener Listener that gets notified about progress
     * updates etc.
     */
    public SoftwareUpdateScenario(BtsConnection btsConnection,
            FileTransferListener2 fileTransferListener) {
        this.connection = btsConnection;
        this.fileTransferManager = fileTransferListener;
    }
    
    /*
     * Constructor as defined by {@link SoftwareUpdateScenario} with the
     * addition to define the message destination.
     * 
     * @param connection Access to BTS related stuff
     * 
     * @param listener Listener that gets notified about progress
     * updates etc.
     * 
     * @param targetType Message destination type.
     */
    public SoftwareUpdateScenario(BtsConnection connection, FileTransferListener2 listener, BtsMessage.Destination targetType) {
        this(connection, listener);
        this.targetType = targetType;
    }

    // @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
    @Override
    public void start() {
        String errorString = MESSAGES[0];
        if (started) {
            throw new IllegalStateException(errorString);
        }
        started = true;

        ScenarioWorker worker = new ScenarioWorker(this);
        worker.start();
    }

    protected Object execute() {
        String errorString = "";

        if (CoreAssetState.isRunning()) {
            logger.debug(MESSAGES[3]);
            fileTransferManager.notifyError(String.valueOf(85));
            return true;
        }
        scenarioId = connection.createScenario();

        SoftwareArchiveRequestMessage message = new SoftwareArchiveRequestMessage(
                scenarioId, this.targetType);
        connection.sendToBTS(message);
        BtsMessage answer = connection.receiveFromBTS(scenarioId, timeoutMillis);
        connection.deleteScenario(scenarioId);

        if (answer instanceof FileTransferMessage) {
            FileTransferMessage fileTransferMessage = (FileTransferMessage)answer;
            FileTransferRequest ftRequest = fileTransferMessage.getTransfer();
            String fileName = ftRequest.getFileName();

            // Check if sending of software archive is enabled:
            if (fileTransferMessage.isEnabled()) {
                FileTransferListener ftListener = new FileTransferListener(fileTransferManager);
                try {
                    transfer = connection.getFileTransferFactory().createHandler();
                    transfer.setRequest(ftRequest);
                    transfer.startTransfer(ftListener);
                }
                catch (com.nokia.em.bts.rp.master.filetransfer.FileTransferException e) {
                    errorString = MESSAGES[2] + e.toString();
                    logger.error(errorString);

                    // Notify the gui about the problem
                    fileTransferManager.notifyError(fileName);
                }
                connection
                        .sendToBTS(new FileListMessage(
                                scenarioId,
                                new String[] { ftRequest.getFileName() }));
            }
            else {
                errorString = MESSAGES[4];
                logger.debug(errorString);

                // Notify the gui about the problem
                fileTransferManager.notifyError(fileName);
            }
            return true;
        }
        fileTransferManager.notifyErrorCode(37);
        return false;
    }

    @Override
    public boolean stop() {
        // We won't need the listener anymore
        fileTransferManager = new NullFileTransferListener();
        if (connection != null) {
            logger.debug(MESSAGES[1]);
            connection.interruptScenario(this.scenarioId);
        }
        if (transfer != null) {
            transfer.cancel();
        }
        return true;
    }

    /**
     * Decodes one of the obfuscated texts
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
