package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileSetTransferScenario implements Scenario {

    /**
     * Encoded message strings used for logging and comparisons
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an encoded message string by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void setSendAck(boolean sendAck) {
        this.sendAck = sendAck;
    }

    /**
     * Listener for different scenario events
     */
    private FileSetListener listener;

    /**
     * Unique Id for each instance of Scenario connected to a BTS
     */
    private int btsId;

    /**
     * name of the file set to be transfered
     */
    private String fileSetName = null;

    /**
     * mode in which the files must be transfered
     */
    private int transferMode = -1;

    /**
     * name of directory on Master Assets where files will be downloaded
     */
    private File localDir = null;

    /**
     * List of files pending for transfer
     */
    protected List<String> pendingFileNames;

    /**
     * List of started files from sending file set
     */
    protected List<String> startedFileNames;

    /**
     * List of file transfers currently active
     */
    private List<FileTransfer> activeTransfers;

    /**
     * log4j Logger
     */
    private final Logger logger;

    /**
     * Object of BtsConnection class
     */
    private final BtsConnection btsConnection;

    /**
     * scenario key
     */
    private int scenarioKey;

    /**
     * result code received from BTS
     */
    private int resultCode;

    /**
     * send ACK flag
     */
    private boolean sendAck;

    /**
     * destination node type
     */
    private Message.Destination nodeType = Message.Destination.BTS;

    /**
     * max retries
     */
    private int maxRetries;

    /**
     * retry count
     */
    private int retryCount;

    /**
     * retry delay in seconds
     */
    private int retryDelay;

    /**
     * timeout used when the request is sent again
     */
    int lastStatus = -1;

    /**
     * status of scenario
     */
    private boolean finished = false;

    /**
     * Private inner class to run scenario
     */
    private class ScenarioRunner extends ScenarioThread {

        public ScenarioRunner(Scenario scenario) {
            super(scenario);
        }

        @Override
        protected Object sendRequest() {
            return FileSetTransferScenario.this.sendRequest(99);
        }
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It is the one that will be
     * called by other constructors.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId) {
        this.listener = listener;
        this.btsId = btsId;
        logger = Logger.getLogger(getClass());
        this.btsConnection = btsConnection;
        pendingFileNames = new CopyOnWriteArrayList<String>();
        startedFileNames = new CopyOnWriteArrayList<String>();
        activeTransfers = new CopyOnWriteArrayList<FileTransfer>();
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It calls the base
     * constructor with the listener and the Bts Id and then sets the destination node type.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param nodeType
     *                 destination node type
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, Message.Destination nodeType) {
        this(btsConnection, listener, btsId);
        this.nodeType = nodeType;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class, including the retry
     * settings.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param nodeType
     *                 destination node type
     * @param maxRetries
     *                 max retries
     * @param retryDelay
     *                 retry delay in seconds
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, Message.Destination nodeType,
            int maxRetries, int retryDelay) {
        this(btsConnection, listener, btsId, nodeType);
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class, including the timeout used
     * when the request is sent again.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param retryCount
     *        timeout used when the request is sent again
     * @param nodeType
     *                 destination node type
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, int retryCount,
            Message.Destination nodeType) {
        this(btsConnection, listener, btsId, nodeType);
        this.lastStatus = retryCount;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It will call the base
     * constructor with the listener and the Bts Id, after initializing the file set name
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param fileSetName
     *        file set name to be transfered
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, String fileSetName) {
        this(btsConnection, listener, btsId);
        this.fileSetName = fileSetName;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It initializes the file set
     * name and the destination node type.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param fileSetName
     *        file set name to be transfered
     * @param nodeType
     *                 destination node type
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, String fileSetName,
            Message.Destination nodeType) {
        this(btsConnection, listener, btsId, fileSetName);
        this.nodeType = nodeType;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It initializes the file set
     * name and the local directory where the files are copied.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param fileSetName
     *        file set name to be transfered
     * @param localDirctory
     *        Directory where files to be copied
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, String fileSetName,
            File localDirctory) {
        this(btsConnection, listener, btsId, fileSetName);
        this.localDir = localDirctory;
    }

    /**
     * This constructor initializes the members of the <code>FileSetTransferScenario</code> class. It initializes the file set
     * name, the transfer mode and the timeout used when the request is sent again.
     * 
     * @param btsConnection
     *        object of BtsConnection class
     * @param listener
     *        listener for different scenario events
     * @param btsId
     *        unique id of BTS with which file set transfer scenario interacts
     * @param fileSetName
     *        file set name to be transfered
     * @param transferMode
     *        transfer mode
     * @param retryCount
     *        timeout used when the request is sent again
     */
    public FileSetTransferScenario(BtsConnection btsConnection, FileSetListener listener, int btsId, String fileSetName,
            int transferMode, int retryCount) {
        this(btsConnection, listener, btsId, fileSetName);
        this.transferMode = transferMode;
        this.lastStatus = retryCount;
    }

    /**
     * This method is called to start the scenario. The scenario runs in a separate thread.
     * 
     */
    @Override
    public void start() {
        if (isFinished()) {
            logger.debug(STRINGS[4]);
            throw new IllegalStateException(STRINGS[3]);
        }
        setFinished(true);
        new ScenarioRunner(this).start();
    }

    /**
     * This method is called on the Scenario to stop it.
     * 
     */
    @Override
    public boolean stop() {
        listener = new NullFileSetListener();
        if (btsConnection != null) {
            logger.debug(STRINGS[2]);
            btsConnection.interruptScenario(scenarioKey);
        }
        if (!activeTransfers.isEmpty()) {
            logger.debug(STRINGS[0]);
            for (FileTransfer fileTransfer : activeTransfers) {
                fileTransfer.cancel();
            }
        }
        logger.debug(STRINGS[1]);
        return true;
    }

    /**
     * This method is used for setting the status of the scenario
     * 
     * @param status
     *        status of scenario
     * 
     */
    private void setFinished(boolean status) {
        finished = status;
    }

    /**
     * This method is used for getting result of the scenario
     * 
     * @return isFinished status of scenario
     * 
     */
    protected boolean isFinished() {
        return finished;
    }

    /**
     * This method returns the destination node type.
     * 
     * @return destination node type
     */
    public Message.Destination getNodeType() {
        return nodeType;
    }

    /**
     * This method sets the destination node type of this scenario.
     * 
     * @param nodeType
     *        destination node type
     */
    public void setNodeType(Message.Destination nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Sends the file set request to the BTS and handles the response.
     * 
     * @param timeOut
     *        time to wait for the response; a value of 0 or less waits without a timeout
     */
    protected Object sendRequest(int timeOut) {
        if (CoreAssetState.isStopped()) {
            logger.debug(STRINGS[13]);
            listener.filesetTransferFailed(85);
            return true;
        }

        retryCount++;
        scenarioKey = btsConnection.createScenario();
        FileSetRequest fileSetRequest = null;
        if (transferMode != -1) {
            fileSetRequest = new FileSetRequest(scenarioKey, btsId, fileSetName, transferMode, nodeType);
        } else {
            fileSetRequest = new FileSetRequest(scenarioKey, btsId, fileSetName, nodeType);
        }
        if (!btsConnection.sendToBTS(fileSetRequest)) {
            logger.error(STRINGS[16]);
            listener.filesetTransferFailed(37);
            btsConnection.deleteScenario(scenarioKey);
            return null;
        } else {
            Message responseMessage = null;
            if (timeOut > 0) {
                responseMessage = btsConnection.receiveFromBTS(scenarioKey, timeOut);
            } else {
                responseMessage = btsConnection.receiveFromBTS(scenarioKey);
            }
            if (responseMessage instanceof ErrorMessage) {
                logger.debug(STRINGS[15]);
                btsConnection.deleteScenario(scenarioKey);
                listener.filesetTransferFailed(68);
                return false;
            } else if (responseMessage instanceof FileListResponse) {
                return handleResponse(responseMessage);
            } else {
                logger.error(STRINGS[14]);
                if (btsConnection.isBTSConnected()) {
                    listener.filesetTransferFailed(28);
                } else {
                    listener.filesetTransferFailed(87);
                }
                btsConnection.deleteScenario(scenarioKey);
                return null;
            }
        }
    }

    /**
     * Transfers the files listed in the response, or retries the request when the BTS returned no files.
     */
    private Object handleResponse(Message responseMessage) {
        FileListResponse fileSetResponse = (FileListResponse) responseMessage;
        resultCode = fileSetResponse.getResultCode();
        List<FileTransferInfo> fileTransferInfoList = fileSetResponse.getFileTransferInfos();
        if (fileTransferInfoList.size() > 0) {
            ScenarioFactory.validateFileInfo(fileTransferInfoList.get(0));
            Iterator<FileTransferInfo> transferInfoIterator = fileTransferInfoList.iterator();
            List<String> fileTransferSucceedList = new ArrayList<String>();
            for (; transferInfoIterator.hasNext();) {
                FileTransferInfo fileTransferInfo = transferInfoIterator.next();
                String actionFlag = new String(fileTransferInfo.getActionFlag());
                if (fileTransferInfo.getRemoteHost().equalsIgnoreCase(STRINGS[9])
                        || fileTransferInfo.getRemoteUser().equalsIgnoreCase(STRINGS[12])
                        || actionFlag.equalsIgnoreCase(STRINGS[8])
                        || fileTransferInfo.getFilePath().equalsIgnoreCase(STRINGS[11])) {
                    listener.fileTransferFailed(fileTransferInfo.getFilePath());
                } else {
                    FileTransfer fileTransfer;
                    fileTransfer = btsConnection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setFileInfo(fileTransferInfo);
                    if (localDir != null) {
                        File btsFile = new File(fileTransferInfo.getFilePath());
                        File localFile = new File(localDir, btsFile.getName());
                        fileTransfer.setLocalPath(localFile.getPath());
                    }

                    try {
                        pendingFileNames.add(fileTransferInfo.getFilePath());
                        startedFileNames.add(fileTransferInfo.getFilePath());
                        activeTransfers.add(fileTransfer);
                        fileTransfer.transfer(new FileTransferCallback());
                        activeTransfers.remove(fileTransfer);
                        fileTransferSucceedList.add(fileTransferInfo.getFilePath());
                    } catch (FileTransferException exception) {
                        if (exception.getErrorCode() != 404) {
                            listener.fileTransferFailed(fileTransferInfo.getFilePath());
                        }
                    }
                }
            }
            if (sendAck) {
                btsConnection.sendToBTS(new FileListMessage(scenarioKey, fileTransferSucceedList, btsId));
            } else {
                btsConnection.sendToBTS(new FileListMessage(scenarioKey, fileTransferSucceedList));
            }

            btsConnection.receiveFromBTS(scenarioKey, 3000L);
            btsConnection.deleteScenario(scenarioKey);
            listener.filesetTransferFinished();
            return true;
        } else {
            // no fileTransferInfo is available
            btsConnection.deleteScenario(scenarioKey);
            if ((resultCode == 27) && (retryCount < maxRetries)) {
                logger.debug(STRINGS[10] + retryDelay + STRINGS[7] + retryCount);
                try {
                    synchronized (this) {
                        this.wait(retryDelay * 1000);
                    }
                } catch (InterruptedException e) {
                    logger.error(STRINGS[6] + btsId);
                }
                return sendRequest(lastStatus);
            } else {
                logger.error(STRINGS[5]);
                listener.filesetTransferFailed(66);
                return false;
            }
        }
    }

    /**
     * Inner class represent FileTransferCallback
     */
    private class FileTransferCallback extends FileTransferHandler {

        @Override
        public void fileSetTransferFailed(int result) {
            listener.filesetTransferFailed(result);
        }

        @Override
        public void fileTransferFailed(String path) {
            // path is ignored; the oldest pending file name is reported
            listener.fileTransferFailed(pendingFileNames.remove(0));
        }

        @Override
        public void fileTransferStarted(String path, long size) {
            // path is ignored; the oldest started file name is reported
            listener.fileTransferStarted(startedFileNames.remove(0));
        }

        @Override
        public void fileTransferSucceeded(String remoteFilePath) {
            if (resultCode == 36) {
                listener.fileTransferSucceeded(remoteFilePath, pendingFileNames.remove(0));
            } else {
                listener.fileTransferSucceeded(remoteFilePath, pendingFileNames.remove(0), resultCode);
            }
        }

    }
}
