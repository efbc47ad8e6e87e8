package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Scenario that loads files from the BTS.
 */
public class GetFileFromBTSScenario implements Scenario {

    private final Logger myLogger;
    private final BTSConnection myConnection;
    private GetFileFromBTSListener myListener;

    private int myFileType;
    private String myFileId = null;
    private File myFilePath = null;

    protected List<String> myFiles;
    protected List<String> myStartedFiles;

    // list for running filetransfer clients
    private List<FileTransferClient> myRunningFileTransferClients;
    /** Set by abort so the download loop stops before the next file. */
    private volatile boolean myAborted;

    private int myFileLoadRequestSeqNumber;

    /**
     * Information provided by the BTS.
     * This data is cause of file loading.
     */
    private int cause;
    
    /**
     * Whether the file type is included in the FileLoadCompleted message.
     */
    private boolean myFileTypeIncluded;
    /**
     * Sets whether the FileLoadCompleted message includes the file type.
     * @param fileTypeIncluded new value of myFileTypeIncluded.
     */
    public void setIncludedFileTypeInFileLoadCompleted(boolean fileTypeIncluded){
    	myFileTypeIncluded = fileTypeIncluded;
    }

    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    private boolean myRunning = false;

    /**
     * Constructor
     *
     * @param connection
     * RP connection object
     * @param listener
     * Call back listener where the result of the run will be published
     * @param fileType
     * id of the file type
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType) {

        myListener = listener;
        myFileType = fileType;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFiles = new CopyOnWriteArrayList<String>();
        myStartedFiles = new CopyOnWriteArrayList<String>();
        myRunningFileTransferClients = new CopyOnWriteArrayList<FileTransferClient>();
    }

    /**
     * Constructor
     *
     * @param connection
     * The specific connection
     * @param listener
     * The callback listener of the scenario
     * @param fileType
     * file type
     * @param type
     * message type
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType,
            BTSMessage.Type type) {

        this(connection, listener, fileType);
        myType = type;
    }

    /**
     *Constructor
     *
     * @param connection
     * The specific connection
     * @param listener
     * The callback listener of the scenario
     * @param fileType
     * file type
     * @param fileId
     * file id sent in the FileLoadRequest
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, String fileId) {

        this(connection, listener, fileType);
        myFileId = fileId;
    }

    /**
     * Constructor
     *
     * @param connection
     * The specific connection
     * @param listener
     * The callback listener of the scenario
     * @param fileType
     * file type
     * @param fileId
     * file id sent in the FileLoadRequest
     * @param type
     * message type
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType,
            String fileId, BTSMessage.Type type) {

        this(connection, listener, fileType, fileId);
        myType = type;
    }

    /**
     * Constructor
     *
     * @param connection
     * The specific connection
     * @param listener
     * The callback listener of the scenario
     * @param fileType
     * file type
     * @param fileId
     * file id sent in the FileLoadRequest
     * @param filePath
     * directory where the loaded files are stored
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType,
            String fileId, File filePath) {

        this(connection, listener, fileType, fileId);
        myFilePath = filePath;
    }

    /**
     *
     * @see FileTransferClient#getFile()
     */
    public void execute() {
        if (isRunning()) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException(
            "Cannot execute Scenario. Scenario already in process.");
        }
        setIsRunning(true);

        CoreAssetThread fileTransferWorker = new CoreAssetThread() {
            protected Object construct() {
                // A non-positive timeout makes runScenario wait for the reply without a limit.
                try {
                    return runScenario(-1);
                } finally {
                    setIsRunning(false);
                }
            }
        };
        fileTransferWorker.start();
    }

    /**
     *
     * @see FileTransferClient#getFile()
     */
    public void executeScenario() {

        CoreAssetThread fileTransferWorker = new CoreAssetThread() {
            protected Object construct() {
                // Unlike execute, this path neither checks nor sets the running flag, so it can
                // start while another run is active.
                return runScenario(60000);
            }
        };
        fileTransferWorker.start();
    }

    /**
     *
     * @see FileTransferClient#abort()
     */
    public boolean abort() {
        // Swapping in an adapter before interrupting keeps later callbacks from the worker thread
        // away from the original listener.
        myListener = new GetFileFromBTSAdapter();
        myAborted = true;
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // Interrupts the receive waiting on the current request; if no request has been sent
            // yet, the sequence number is still 0.
            myConnection.interruptScenario(myFileLoadRequestSeqNumber);
        }
        if (!myRunningFileTransferClients.isEmpty()) {
            myLogger.debug("Trying to interrupt file transfer...");
            // The copy-on-write list lets clients be removed by the worker while this loop
            // iterates.
            for(FileTransferClient client  : myRunningFileTransferClients) {
                client.abort();
            }
        }
        myLogger.debug("Abort done.");
        return true;
    }

    private void setIsRunning(boolean value) {
        myRunning = value;
    }

    /**
     *
     * Method checks if scenario is running
     * @return true if scenaro is running, otherwise false
     */
    protected boolean isRunning() {
        return myRunning;
    }

    /**
     *
     * Gets message type
     * @return The type of the messages
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Sets message type
     * @param type type of the message
     */
    public void setType(BTSMessage.Type type) {
        myType = type;
    }

    /**
     *
     * @param timeout response timeout, or a non-positive value to wait without a timeout
     * @return true if the operation was successful, false or null otherwise
     */
    protected Object runScenario(int timeout) {

        // no support for snapshot opening
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("No support for snapshot opening.");
            myListener.filesetTransferFailed(85);
            return true;
        }

        // new scenario
        myFileLoadRequestSeqNumber = myConnection.createScenario();
        // Each run opens its own scenario on the connection; every exit path below deletes it
        // again.
        FileLoadRequest fileLoadRequest =
            new FileLoadRequest(
                    myFileLoadRequestSeqNumber, myFileType, myFileId, myType);

        // send fileLoadRequest
        if (!myConnection.sendToBTS(fileLoadRequest)) {
            myLogger.error(
                    "Fail to send FileLoadRequest message to BTS.");
            myListener.filesetTransferFailed(37);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            return null;
        }

        // listen for response
        BTSMessage response = null;
        if (timeout > 0) {
            response =
                myConnection.receiveFromBTS(myFileLoadRequestSeqNumber, timeout);
        } else {
            response =
                myConnection.receiveFromBTS(myFileLoadRequestSeqNumber);
        }

        //check if request has been unauthorized
        if (response != null && response.isUnauthorized()) {
            myListener.filesetTransferFailed(117);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            myLogger.error("File get unauthorized.");
            return false;
        }

        // A null response (no reply) is not a Timeout, so it falls to the final branch and reports
        // 28.
        if (response instanceof FileLoadPrepare) {
            return fileTransferResult(response);
        }else if (response instanceof Timeout) {
                myLogger.debug("FileActivation failed cause: TIMEOUT");

                myConnection.deleteScenario(myFileLoadRequestSeqNumber);
                myListener.filesetTransferFailed(68);
                return false;
        } else {
            myLogger.error(
                    "Wrong reply received from BTS. FileLoadPrepare expected.");
            myListener.filesetTransferFailed(28);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            return null;
        }
    }

    /**
     * Requests file from the BTS and returns the result
     *
     * @return True if successful, otherwise false
     * @see FileTransferClient.getFile()
     *
     */
    private Object fileTransferResult(BTSMessage response) {

        // Getting ftpTransferInfo from fileLoadPrepare message
        FileLoadPrepare flp = (FileLoadPrepare) response;

        // storing the cause data
        cause = flp.getCause();

        List<FTPTransferInfo> ftpTransferInfos =
            flp.getFTPTransferInfo();

        // Only the first entry is published to ScenarioManagerImpl, even when several files are
        // offered.
        if (ftpTransferInfos.size() > 0) {
            ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfos.get(0));
            Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
            List<String> transferedFiles = new ArrayList<String>();
            while (iter.hasNext() && !myAborted) {
                FTPTransferInfo info = iter.next();

                // The password is compared as text, so it must be readable as characters from the
                // platform default charset.
                String password = new String(info.getPassword());

                // skip entries with unknown transfer attributes
                if (info.getServerAddress().equalsIgnoreCase("Coreasset_Unknown") ||
                    info.getUserName().equalsIgnoreCase("Coreasset_Unknown") ||
                    password.equalsIgnoreCase("Coreasset_Unknown") || 
                    info.getFileId().equalsIgnoreCase("Coreasset_Unknown")) {
                    // A skipped entry is reported as failed and left out of FileLoadCompleted.
                    myListener.fileTransferFailed(info.getFileId());
                    continue;
                }

                //now get the transferclient instance and configure it
                FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                client.setFTPTransferInfo(info);
                if(myFilePath != null) {
                    File fileId = new File(info.getFileId());
                    File file =
                        new File(myFilePath, fileId.getName());
                    // Only the last name component of the file id is kept, so ids with the same
                    // name in different directories overwrite each other in myFilePath.
                    client.setFilePath(file.getPath());
                }

                try {
                    // Both lists are queues consumed in order by FileTransferImpl; each must get
                    // exactly one entry per started transfer, or callbacks report the wrong file.
                    myFiles.add(info.getFileId());
                    myStartedFiles.add(info.getFileId());
                    myRunningFileTransferClients.add(client);
                    client.getFile(new FileTransferImpl());
                    myRunningFileTransferClients.remove(client);
                    transferedFiles.add(info.getFileId());
                } catch (FileTransferException e) {
                    myRunningFileTransferClients.remove(client);
                    myFiles.remove(info.getFileId());
                    myStartedFiles.remove(info.getFileId());
                    myListener.fileTransferFailed(info.getFileId());
                }
            }

            // The completion message lists only files that transferred without exception; an empty
            // list is still sent.
            if (myFileTypeIncluded)
            	myConnection.sendToBTS(
                    new FileLoadCompleted(
                            myFileLoadRequestSeqNumber, transferedFiles, myFileType));
            else
            	myConnection.sendToBTS(
                    new FileLoadCompleted(
                            myFileLoadRequestSeqNumber, transferedFiles));

            // The acknowledgement is awaited for at most three seconds and its content is ignored;
            // the scenario is deleted either way.
            myConnection.receiveFromBTS(myFileLoadRequestSeqNumber, 3000L);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            myListener.filesetTransferFinished();
            return true;
        } else {
            myLogger.error("Empty FTPTransferInfo received");
            myListener.filesetTransferFailed(66);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            return false;
        }
    }

    /**
     * File transfer listener that forwards the events
     * to the scenario listener
     *
     *
     * @see FileTransferAdapter
     */
    private class FileTransferImpl extends FileTransferAdapter {

        FileTransferImpl() {
            super();
        }

        public void fileSetTransferFailed(int intFailReason) {
            myListener.filesetTransferFailed(intFailReason);
        }

        public void fileTransferFailed(String strFileId) {
            // The file id passed in is ignored; the oldest queued id is reported instead, which
            // assumes callbacks arrive in request order.
            myListener.fileTransferFailed(myFiles.remove(0));
        }

        public void fileTransferStarted(
                String strFileId, long size) {
            // Removing from an empty queue throws, so a second start event for one file would fail
            // here.
            myListener.fileTransferStarted(myStartedFiles.remove(0));
        }

        public void fileTransferSucceeded(String strFileId) {
            // cause 36 is reported without the cause argument
            if (cause == 36) {
                myListener.fileTransferSucceeded(
                        strFileId, myFiles.remove(0));
            } else {
                myListener.fileTransferSucceeded(
                        strFileId, myFiles.remove(0), cause);
            }
        }
    }
}
