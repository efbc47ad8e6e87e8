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

public class GetFileFromBTSScenario implements Scenario {
    private final Logger myLogger;
    private final BTSConnection myConnection;
    private GetFileFromBTSListener myListener;
    private int myFileType;
    private String myFileId = null;
    private int myUnitId = -1;
    private File myFilePath = null;
    /**
     * FIFO queues of file ids in transfer order. The callbacks pop the head rather than matching
     * the id they are given.
     */
    protected List<String> myFiles;
    protected List<String> myStartedFiles;
    /**
     * Holds clients whose getFile has not returned, so abort can reach them from another thread.
     */
    private List<FileTransferClient> myRunningFileTransferClients;
    /** Set by abort so the download loop stops before the next file. */
    private volatile boolean myAborted;
    private int myFileLoadRequestSeqNumber;
    /**
     * Cause from the latest FileLoadPrepare; the success callback reads it to decide which
     * listener overload to call.
     */
    private int cause;
    private boolean myFileTypeIncluded;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    /**
     * Retry limit for cause 27. It stays 0 unless set through the retry constructor, so by default
     * no retry happens.
     */
    private int myMaxTryTime;
    private int myTryTime;
    private int myRetryInterval;
    private int myTimeout = -1;// -1 means the connection's default receive timeout is used
    private boolean myRunning = false;

    public void setIncludedFileTypeInFileLoadCompleted(boolean fileTypeIncluded){
        myFileTypeIncluded = fileTypeIncluded;
    }

    /**
     * Constructor for building new instance of GetFileFromBTSScenario
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            GetFileFromBTSListener listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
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
     * Constructor for building new instance of GetFileFromBTSScenario
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            GetFileFromBTSListener listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
     * @param type
     *            message type used in the FileLoadRequest
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, BTSMessage.Type type) {
        this(connection, listener, fileType);
        myType = type;
    }
    
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, BTSMessage.Type type, 
            int maxtryTime, int retryInterval) {
        this(connection, listener, fileType, type);
        myMaxTryTime = maxtryTime;
        myRetryInterval = retryInterval;
    }
    
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, int timeout,  BTSMessage.Type type) {
        this(connection, listener, fileType, type);
        myTimeout = timeout;
    }

    /**
     * Constructor for GetFileFromBTSScenario.
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
     * @param fileId
     *            id of the requested file.
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, String fileId) {
        this(connection, listener, fileType);
        myFileId = fileId;
    }

    /**
     * Constructor for GetFileFromBTSScenario.
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
     * @param fileId
     *            id of the requested file.
     * @param type
     *            message type used in the FileLoadRequest
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, String fileId, BTSMessage.Type type) {
        this(connection, listener, fileType, fileId);
        myType = type;
    }

    /**
     * Constructor for GetFileFromBTSScenario.
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
     * @param fileId
     *            id of the requested file.
     * @param filePath
     *            file download path
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, String fileId,
            File filePath) {
        this(connection, listener, fileType, fileId);
        myFilePath = filePath;
    }

    /**
     * Constructor for GetFileFromBTSScenario.
     * 
     * @param connection
     *            connection between BTS and CoreAsset.
     * @param listener
     *            listening transfer progress
     * @param fileType
     *            file type of the file(s) we want to get.
     * @param fileId
     *            id of the requested file.
     * @param unitId
     *            if the file is for a unit.
     * @param timeout
     *            receive timeout for the reply, -1 for the default.
     */
    public GetFileFromBTSScenario(BTSConnection connection,
            GetFileFromBTSListener listener, int fileType, String fileId,
            int unitId, int timeout) {
        this(connection, listener, fileType, fileId);
        myUnitId = unitId;
        myTimeout = timeout;
    }

    /**
     * Executes the scenario in a new worker thread.
     * 
     * @throws IllegalStateException if the scenario is already running.
     */
    
    public void execute() {
        // Guards against running the same instance twice at once.
        if (isRunning()) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        setIsRunning(true);
        CoreAssetThread fileTransferWorker = new CoreAssetThread() {
            
            protected Object construct() {
                try {
                    return runScenario(myTimeout);
                } finally {
                    setIsRunning(false);
                }
            }
        };
        fileTransferWorker.start();
    }

    /**
     * Aborts the execution of ongoing scenario.
     * 
     * @return always true.
     */
    public boolean abort() {
        // Listener callbacks after an abort go to a no-op adapter, so the caller hears nothing
        // more from this scenario.
        myListener = new GetFileFromBTSAdapter();
        myAborted = true;
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // If execute has not yet created a scenario, this interrupts sequence number 0.
            myConnection.interruptScenario(myFileLoadRequestSeqNumber);
        }
        if (!myRunningFileTransferClients.isEmpty()) {
            myLogger.debug("Trying to interrupt file transfer...");
            for (FileTransferClient client : myRunningFileTransferClients) {
                client.abort();
            }
        }
        myLogger.debug("Abort done.");
        return true;
    }

    private void setIsRunning(boolean value) {
        myRunning = value;
    }

    protected boolean isRunning() {
        return myRunning;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        myType = type;
    }

    protected Object runScenario(int timeout) {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("No support for snapshot opening.");
            myListener.filesetTransferFailed(85);
            return true;
        }
        // Counts this attempt before any send; the retry check compares it with myMaxTryTime.
        myTryTime++;
        myFileLoadRequestSeqNumber = myConnection.createScenario();
        FileLoadRequest fileLoadRequest;
        // -1 means no unit, and the request is built without a unit id.
        if (myUnitId != -1) {
            fileLoadRequest = new FileLoadRequest(myFileLoadRequestSeqNumber,
                    myFileType, myFileId, myUnitId, myType);
        } else {
            fileLoadRequest = new FileLoadRequest(myFileLoadRequestSeqNumber,
                    myFileType, myFileId, myType);
        }
        if (!myConnection.sendToBTS(fileLoadRequest)) {
            myLogger
                    .error("Fail to send FileLoadRequest message to BTS.");
            myListener
                    .filesetTransferFailed(37);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            return null;
        }
        BTSMessage response = null;
        // A timeout of zero or below uses the connection's default receive timeout.
        if (timeout > 0) {
            response = myConnection.receiveFromBTS(
                    myFileLoadRequestSeqNumber, timeout);
        } else {
            response = myConnection.receiveFromBTS(myFileLoadRequestSeqNumber);
        }
        if (response instanceof Timeout) {
            myLogger.debug("FileActivation failed cause: TIMEOUT");
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            myListener.filesetTransferFailed(68);
            return false;
        } else if (response instanceof FileLoadPrepare) {
            return fileTransferResult(response);
        } else {
            myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected.");
            // A non-FileLoadPrepare reply is reported as 28 while the BTS is still connected, or
            // 87 once the connection is lost.
            if(myConnection.isBTSConnected()){
                myListener.filesetTransferFailed(28);    
            }else{
                myListener.filesetTransferFailed(87);
            }
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            return null;
        }
    }

    private Object fileTransferResult(BTSMessage response) {
        FileLoadPrepare flp = (FileLoadPrepare) response;
        cause = flp.getCause();
        List<FTPTransferInfo> ftpTransferInfos = flp.getFTPTransferInfo();
        // Throws NullPointerException if the prepare message carries no transfer list.
        if (ftpTransferInfos.size() > 0) {
            ScenarioManagerImpl
                    .setFTPTransferInfo(ftpTransferInfos.get(0));
            Iterator<FTPTransferInfo> iter = ftpTransferInfos.iterator();
            List<String> transferedFiles = new ArrayList<String>();
            while (iter.hasNext() && !myAborted) {
                FTPTransferInfo info = iter.next();
                // The password is turned into a String only to compare it with the placeholder
                // below.
                String password = new String(info.getPassword());

                // Any field equal to the placeholder, ignoring case, skips the transfer and
                // reports that file as failed without queuing it.
                if (info.getServerAddress().equalsIgnoreCase("Coreasset_Unknown")
                        || info.getUserName().equalsIgnoreCase("Coreasset_Unknown")
                        || password.equalsIgnoreCase("Coreasset_Unknown")
                        || info.getFileId().equalsIgnoreCase("Coreasset_Unknown")) {
                    myListener.fileTransferFailed(info.getFileId());
                    continue;
                }
                FileTransferClient client = myConnection
                        .getFileTransferFactory().getFileTransferClient();
                client.setFTPTransferInfo(info);
                if (myFilePath != null) {
                    // Only the last path element of the file id is kept, so a directory part in
                    // the id is dropped from the local file path.
                    File fileId = new File(info.getFileId());
                    File file = new File(myFilePath, fileId.getName());
                    client.setFilePath(file.getPath());
                }
                try{
                    myFiles.add(info.getFileId());
                    myStartedFiles.add(info.getFileId());
                    myRunningFileTransferClients.add(client);
                    client.getFile(new FileTransferImpl());
                    myRunningFileTransferClients.remove(client);
                    transferedFiles.add(info.getFileId());
                } catch (FileTransferException e) {
                    // A 404 error skips the failure report. The file is still left out of
                    // FileLoadCompleted.
                    myRunningFileTransferClients.remove(client);
                    myFiles.remove(info.getFileId());
                    myStartedFiles.remove(info.getFileId());
                    if (e.getErrorCode() != 404) {
                        myListener.fileTransferFailed(info.getFileId());    
                    }
                    continue;
                }
            }
            if(myFileTypeIncluded){
                 // A single FileLoadCompleted covers only the files that transferred successfully,
                 // sent after the whole loop.
                 myConnection.sendToBTS(new FileLoadCompleted(
                        myFileLoadRequestSeqNumber, transferedFiles, myFileType));    
            } else {
                 myConnection.sendToBTS(new FileLoadCompleted(
                        myFileLoadRequestSeqNumber, transferedFiles));
            }

            // Waits up to 3000 ms for the BTS answer, then ignores it whatever arrives.
            myConnection.receiveFromBTS(myFileLoadRequestSeqNumber, 3000L);
            myConnection.deleteScenario(myFileLoadRequestSeqNumber);
            myListener.filesetTransferFinished();
            return true;
        }
        myConnection.deleteScenario(myFileLoadRequestSeqNumber);
        // Cause 27 with an empty list triggers another attempt under a new sequence number. For
        // example, with max 3 and an interval of 5, the request is sent up to three times, five
        // seconds apart.
        if(cause == 27 && myTryTime < myMaxTryTime){
            myLogger.debug("OAM busy, will retry after " + myRetryInterval + " seconds. Retry times: " + myTryTime);
            try {
                synchronized (this) {
                    // Interval is in seconds and converted to ms. An interrupt is logged and the
                    // retry goes ahead anyway.
                    wait(myRetryInterval * 1000);
                }
            } catch (InterruptedException e) {
                myLogger.error("Interrupted when waiting for next file retry! File type: "
                        + myFileType);
            }
            // Retries recurse on the worker thread and are bounded by myMaxTryTime.
            return runScenario(myTimeout);
        } else {
            myLogger.error("Empty FTPTransferInfo received");
            myListener.filesetTransferFailed(66);
            return false;
        }
    }   

    /**
     * Listener for file transfer to Coreasset. Filetransfer starting, success
     * and failure plus file set failure are listened and the corresponding
     * methods from GetFileFromBTSListener are called.
     */
    private class FileTransferImpl extends FileTransferAdapter {

        @Override
        public void fileSetTransferFailed(int intFailReason){
            myListener.filesetTransferFailed(intFailReason);
        }
        
        /**
         * Reports the failure of the next queued file.
         */
        @Override
        public void fileTransferFailed(String strFileId){
            myListener.fileTransferFailed(myFiles.remove(0));
        }

        /**
         * Reports the start of the next queued file.
         */
        @Override
        public void fileTransferStarted(String strFileId, long size){
            myListener.fileTransferStarted(myStartedFiles.remove(0));
        }

        /**
         * Reports the success of the next queued file, with the
         * FileLoadPrepare cause unless it was success.
         */
        @Override
        public void fileTransferSucceeded(String strFileId){
            // Cause 36 uses the two-argument success callback; any other prepare cause is passed
            // along with the file.
            if(cause == 36){
                myListener.fileTransferSucceeded(strFileId, myFiles.remove(0));
            } else {
                myListener.fileTransferSucceeded(strFileId, myFiles.remove(0),
                    cause);
            }
        }
    }
}
