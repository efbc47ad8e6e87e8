package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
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
 * This class is a main scenario for Get File From BTS procedure.
 * 
 */
public class GetFileFromBTSScenario implements Scenario, FileTransferListener {
    
    /**
     * Logger.
     */
    private final Logger myLogger;

    /**
     * The connection to the BTS for which this scenario is executed.
     */
    private final BTSConnection myConnection;

    /**
     * Specifies a listener that will be notified about the execution of this
     * scenario.
     */
    private GetFileFromBTSListener myListener;
    
    /**
     * Type of file
     */
    private int myFileType;

    /**
     * File transfer for this scenario.
     */
    protected List<String> myFiles;

    protected List<String> myStartedFiles;

    private List<FileTransferClient> myRunningFileTransferClients;
    /** Set by abort so the download loop stops before the next file. */
    private volatile boolean myAborted;

    private int myFileLoadRequestSeqNumber;

    /**
     * Cause from the FileLoadPrepare reply; it decides which fileTransferSucceeded overload is
     * called for every file.
     */
    private int cause;

    /**
     * Constructor.
     * 
     * @param listener
     *            Specifies a listener that will be notified about the execution
     *            of this scenario.
     * @param connection
     *            The connection to the BTS for which this scenario is executed.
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
     * Executes this scenario.
     */
    public void execute() {
        CoreAssetThread scenario = new CoreAssetThread() {
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.filesetTransferFailed(GetFileFromBTSListener.NO_SNAPSHOT);
                    return new Boolean(true);
                }
                
                // create scenario
                myFileLoadRequestSeqNumber = myConnection.createScenario();
                // create request message
                FileLoadRequest request = new FileLoadRequest(
                        myFileLoadRequestSeqNumber, myFileType);
                // send request message
                myConnection.sendToBTS(request);

                // receive reply message from BTS.
                BTSMessage reply = myConnection
                        .receiveFromBTS(myFileLoadRequestSeqNumber);
                
                // delete scenario
                myConnection.deleteScenario(myFileLoadRequestSeqNumber);

                // The scenario is already deleted here, so every reply type ends the exchange.
                if (reply instanceof FileLoadPrepare) {
                    // received reply message
                    FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) reply;
                    cause = fileLoadPrepare.getCause();
                    List<FTPTransferInfo> infos = fileLoadPrepare
                            .getFTPTransferInfo();
                    
                    // received FTPTransferInfo
                    if (infos != null && infos.size() > 0) {
                        // inform ScenarioManager of received FTPTransferInfo
                        ScenarioManagerImpl.setFTPTransferInfo(infos.get(0));

                        Iterator<FTPTransferInfo> iter = infos.iterator();
                        FTPTransferInfo info;
                        List<String> fileIds = new ArrayList<String>();
                        
                        // check FTPTransferInfo(s)
                        while (iter.hasNext() && !myAborted) {
                            info = (FTPTransferInfo) iter.next();

                            // A transfer starts only when server, user, password and file id are
                            // all non-empty and not "Unknown"; otherwise the file is failed and
                            // left out of FileLoadCompleted.
                            if (info.getServerAddress().length() > 0
                                    && !info.getServerAddress()
                                            .equalsIgnoreCase("Unknown")
                                    && info.getUserName().length() > 0
                                    && !info.getUserName().equalsIgnoreCase(
                                            "Unknown")
                                    && info.getPassword().length > 0
                                    && !info.getPassword().toString()
                                            .equalsIgnoreCase("Unknown")
                                    && info.getFileId().length() > 0
                                    && !info.getFileId().equalsIgnoreCase(
                                            "Unknown")) {
                                FileTransferClient fileTransfer = myConnection
                                        .getFileTransferFactory()
                                        .getFileTransferClient();
                                fileTransfer.setFTPTransferInfo(info);

                                // start file transfer
                                try {
                                    myFiles.add(info.getFileId());
                                    myStartedFiles.add(info.getFileId());
                                    // The client is registered only while getFile runs, so abort()
                                    // reaches just the transfer in progress.
                                    myRunningFileTransferClients
                                            .add(fileTransfer);
                                    fileTransfer.getFile(GetFileFromBTSScenario.this);
                                    myRunningFileTransferClients
                                            .remove(fileTransfer);

                                } catch (FileTransferException e) {
                                    myRunningFileTransferClients.remove(fileTransfer);
                                    myFiles.remove(info.getFileId());
                                    myStartedFiles.remove(info.getFileId());
                                    // fail file transfer
                                    myListener
                                            .fileTransferFailed(info.getFileId());
                                }
                                // add fileId to load check list
                                fileIds.add(info.getFileId());

                            }
                            else {
                                // fail file Transfer
                                myListener.fileTransferFailed(info.getFileId());
                            }

                        }
                        // send FileLoadCompleted message to BTS
                        myConnection.sendToBTS(new FileLoadCompleted(
                                myFileLoadRequestSeqNumber, fileIds));
                        
                        // all files fetched
                        myListener.filesetTransferFinished();
                        return new Boolean(true);
                    }
                    // no FTPTransferInfo received inform listener
                    else {
                        myLogger.error("Empty FTPTransferInfo received");
                        myListener.filesetTransferFailed(GetFileFromBTSListener.FILE_NOT_FOUND);
                        return new Boolean(false);
                    }
                }
                // other BTSMessage received -> inform listener
                else {
                    myLogger
                            .error("Wrong reply received from BTS. "
                                    + "FileLoadPrepare expected.");
                    myListener.filesetTransferFailed(GetFileFromBTSListener.INVALID_MESSAGE);
                }
                // Reached only for a reply that is not FileLoadPrepare.
                return null;
            }
        };
        scenario.start();
    }

    /**
     * Interrupts the receiving of reply message from BTS and a possible
     * FTPTransfer.
     * 
     * @return always true
     */
    public boolean abort() {
        // change listener to dummy
        myListener = new GetFileFromBTSAdapter();
        myAborted = true;
        // Swapping in a GetFileFromBTSAdapter first keeps late callbacks from reaching the
        // original listener.
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // If execute() has not created a scenario yet, this uses the initial sequence number
            // 0.
            myConnection.interruptScenario(myFileLoadRequestSeqNumber);
        }
        if (!myRunningFileTransferClients.isEmpty()) {
            myLogger.debug("Trying to interrupt file transfer...");
            Iterator<FileTransferClient> iter = myRunningFileTransferClients
                    .iterator();
            FileTransferClient client;
            while (iter.hasNext()) {
                client = (FileTransferClient) iter.next();
                client.abort();
            }
        }
        myLogger.debug("Abort done.");
        return true;
    }

    public void fileSetTransferCancelled() {
    }

    public void fileSetTransferCancellingFailed(int reason) {
    }

    public void fileSetTransferCompleted(String cause) {
    }

    public void fileSetTransferFailed(int reason) {
        // Unlike the other file-set callbacks, a set failure is passed through to the listener.
        myListener.filesetTransferFailed(reason);

    }

    public void fileSetTransferStarted() {
    }

    /**
     * File fetching from the FTP server failed.
     * {@inheritDoc}
     */
    public void fileTransferFailed(String fileId) {
        // As with start, the id reported comes from the queue head, not from the argument.
        myListener.fileTransferFailed(myFiles.remove(0));
    }

    /**
     * File transfer has started.
     * {@inheritDoc}
     */
    public void fileTransferStarted(String fileId, long length) {
        myListener.fileTransferStarted(myStartedFiles.remove(0));
    }

    /**
     * File fetching from the FTP server was successful.
     * {@inheritDoc}
     */
    public void fileTransferSucceeded(String cause) {
        // Cause 36 uses the two-argument form; any other prepare cause is passed along as the
        // extended cause.
        if(this.cause == GetFileFromBTSListener.SUCCESSFUL) {
            myListener.fileTransferSucceeded(cause, myFiles.remove(0));
        }
        else {          
            myListener.fileTransferSucceeded(cause, myFiles.remove(0), this.cause);
        }
    }

    /**
     * Phase of file fetching from the FTP server has completed.
     * {@inheritDoc}
     */
    public void fileTransferPhaseCompleted(String fileId, int currentPhase,
            int totalPhaseCount) {
    }
    
    /**
     * File transfer progress was updated.
     * {@inheritDoc}
     */
    public void fileTransferUpdated(String fileId, float partCompleted) {
        // we don't need to update progress         
    }

}
