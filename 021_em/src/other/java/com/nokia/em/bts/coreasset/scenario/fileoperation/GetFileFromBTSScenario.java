package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.FileLoadPrepare;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This class implements the GetFileFromBTSScenario.
 * 
 * Uses Logger for logging error and debug messages.
 * 
 */
public class GetFileFromBTSScenario implements Scenario {

    private final Logger myLogger;
    private final BTSConnection myConnection;
    private GetFileFromBTSListener myListener;
    private int myFileType;

    /** Store the FileIds in the order they are sent to FileTransferClient. */
    protected List<String> myFiles;

    /** <b>ONLY FOR FileTransferListener</b> <br the order is different because this is filled as soon as transfer is started. */
    protected List<String> myStartedFiles;
    /**
     * Holds only the client currently downloading, so abort can stop it.
     */
    private List<FileTransferClient> myRunningFileTransferClients;

    /*
     * The seq number is kept to be able to send FileLoadCompleted and to access the scenario to be able to abort (only in case reception of FileLoadPrepare is
     * in progress).
     */
    private int myFileLoadRequestSeqNumber;

    /**
     * Cause from the FileLoadPrepare; it decides which success callback signature the listener
     * receives.
     */
    private int cause;

    /** Set by abort so the download loop stops before the next file. */
    private volatile boolean myAborted;

    /**
     * Constructor for GetFileFromBTSScenario.
     * 
     * @param connection
     *            instance of <code>BTSConnection</code>
     * @param listener
     *            to be notified of scenario events.
     * @param fileType
     *            type of the file to be retrieved
     */
    public GetFileFromBTSScenario(BTSConnection connection, GetFileFromBTSListener listener, final int fileType) {
        this.myListener = listener;
        myFileType = fileType;

        myLogger = Logger.getLogger(getClass());
        myConnection = connection;

        this.myFiles = new CopyOnWriteArrayList<String>();
        this.myStartedFiles = new CopyOnWriteArrayList<String>();

        myRunningFileTransferClients = new CopyOnWriteArrayList<FileTransferClient>();
    }

    @Override
    public void execute() {

        CoreAssetThread scenario = new CoreAssetThread() {
            protected Object construct() {

                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.filesetTransferFailed(85);

                    return true;
                }

                // Kept in a field so abort can interrupt the receive on this key from another
                // thread.
                myFileLoadRequestSeqNumber = myConnection.createScenario();

                FileLoadRequest fileLoadRequestExternal = new FileLoadRequest(myFileLoadRequestSeqNumber, myFileType);
                myConnection.sendToBTS(fileLoadRequestExternal);
                BTSMessage msg = myConnection.receiveFromBTS(myFileLoadRequestSeqNumber);

                // Deleted as soon as the single reply arrives, but the number is reused as the
                // sequence number of the final FileLoadCompleted.
                myConnection.deleteScenario(myFileLoadRequestSeqNumber);

                if (msg instanceof FileLoadPrepare) {

                    FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) msg;

                    cause = fileLoadPrepare.getCause();

                    List<FTPTransferInfo> files = fileLoadPrepare.getFTPTransferInfo();
                    if (files != null && files.size() > 0) {
                        // set the latest FTPTransferInfo to ScenarioManager
                        ScenarioManagerImpl.setFTPTransferInfo(files.get(0));

                        // start Downloading
                        Iterator<FTPTransferInfo> it = files.iterator();
                        List<String> fileIdCompletedList = new ArrayList<String>();
                        while (it.hasNext() && !myAborted) {
                            FTPTransferInfo info = it.next();
                            // An entry whose server, user, password or file id is empty or equals
                            // "Unknown" in any case is not downloaded; the listener gets
                            // fileTransferFailed and the id stays out of the completed list.
                            if (info.getServerAddress().length() > 0 && !info.getServerAddress().equalsIgnoreCase("Unknown") && info.getUserName().length() > 0
                                    && !info.getUserName().equalsIgnoreCase("Unknown") && info.getPassword().length > 0
                                    && !new String(info.getPassword()).equalsIgnoreCase("Unknown") && info.getFileId().length() > 0
                                    && !info.getFileId().equalsIgnoreCase("Unknown")) {

                                final FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                                client.setFTPTransferInfo(info);
                                try {
                                    // Ids are queued before getFile starts because the callbacks
                                    // take them from the head of these lists in order.
                                    myFiles.add(info.getFileId());
                                    myStartedFiles.add(info.getFileId());

                                    // Used for interrupting
                                    myRunningFileTransferClients.add(client);
                                    client.getFile(new FileTransferImpl());
                                    // File download has ended, remove from the list
                                    // of running
                                    // FileTransferClients
                                    myRunningFileTransferClients.remove(client);

                                } catch (FileTransferException e) {
                                    myRunningFileTransferClients.remove(client);
                                    myFiles.remove(info.getFileId());
                                    myStartedFiles.remove(info.getFileId());
                                    myListener.fileTransferFailed(info.getFileId());
                                }

                                // Added whether the download succeeded or threw, so the BTS is
                                // told of every attempted file.
                                fileIdCompletedList.add(info.getFileId());
                            } else {
                                myListener.fileTransferFailed(info.getFileId());
                            }
                        }

                        // send FileLoadCompleted message to BTS, also after an abort, for the files tried
                        FileLoadCompleted flc = new FileLoadCompleted(myFileLoadRequestSeqNumber, fileIdCompletedList);
                        myConnection.sendToBTS(flc);

                        // Reported once after all files, even when some of them failed.
                        myListener.filesetTransferFinished();
                        return true;
                    }
                    else {
                        myLogger.error("Empty FTPTransferInfo received");
                        // An empty or missing list is reported as cause 66, unlike
                        // GetCommissioningScenario, which treats it as finished.
                        myListener.filesetTransferFailed(66);
                        return false;
                    }
                } else {
                    myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected.");
                    myListener.filesetTransferFailed(28);
                    return null;
                }
            }
        };
        scenario.start();
    }

    @Override
    public boolean abort() {
        // remove old listener and replace it with an empty one to ensure that aborting doesn't cause external's listeners hurt
        myListener = new GetFileFromBTSAdapter();
        myAborted = true;

        if (myConnection != null) {
            // interrupt receiving
            myLogger.debug("Trying to interrupt message receiving...");
            // Uses the last created key; if execute has not reached createScenario yet this is
            // still 0.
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

    /**
     * 
     * Class to wrap FileTransferListener.
     * 
     */
    private class FileTransferImpl extends FileTransferAdapter {
        public void fileSetTransferFailed(int cause) {
            myListener.filesetTransferFailed(cause);
        }

        public void fileTransferFailed(String fileName) {
            myListener.fileTransferFailed(myFiles.remove(0));
        }

        public void fileTransferStarted(String fileName, long totalSize) {
            myListener.fileTransferStarted(myStartedFiles.remove(0));
        }

        public void fileTransferSucceeded(String fileName) {
            // With cause 36 the shorter callback is used; any other cause is passed on through the
            // three-argument form.
            if (cause == 36) {
                myListener.fileTransferSucceeded(fileName, myFiles.remove(0));
            } else {
                myListener.fileTransferSucceeded(fileName, myFiles.remove(0), cause);
            }
        }
    }
}
