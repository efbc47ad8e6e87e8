/*
 * Asks the BTS to build an info data file, downloads it and reports the outcome to a
 * CollectBtsInfoDataFileListener. execute marks the scenario running and hands runScenario to a
 * CoreAssetThread worker, whose finished hook releases the sequence number and clears the running
 * flag. runScenario opens a sequence number on the BTSConnection, sends a CreateBTSDataFileRequest
 * built from the bean, waits for the reply under that number and passes it to handleResponse.
 * handleResponse fetches the file with the reply's FTP details and acknowledges the file id with
 * FileLoadCompleted after a download and also after a transfer error.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

public class CollectBtsInfoDataFileScenario implements Scenario {

    /**
     * Receives the failure or success callback, and is also handed to the transfer client as its
     * listener during the download.
     */
    private CollectBtsInfoDataFileListener myListener;

    private BTSConnection myBTSConnection;

    private boolean myRunning;
    /**
     * Written by runScenario and read by handleResponse and by the worker's finished hook, so the
     * reply, the acknowledgement and the cleanup all use the same number.
     */
    private int mySeqNumber;
    private CollectBtsInfoDataFileBean myBean;

    private Logger myLogger;
    private File myZipFile;

    /**
     * Constructor.
     * 
     * @param btsConnection
     *            BTS connection
     * @param listener
     *            file transfer listener
     * @param bean
     *            bean
     */
    public CollectBtsInfoDataFileScenario(final BTSConnection btsConnection,
            final CollectBtsInfoDataFileListener listener, final CollectBtsInfoDataFileBean bean) {
        myRunning = false;
        myBTSConnection = btsConnection;
        myListener = listener;
        myBean = bean;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * execute.
     */
    public void execute() {
        // A second execute while the worker is busy throws instead of starting a parallel
        // exchange; only finished clears the flag.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        final CoreAssetThread worker = createScenarioWorker();
        worker.start();
    }

    private CoreAssetThread createScenarioWorker() {
        return new CoreAssetThread() {
            protected Object construct() {
                runScenario();
                return true;
            }

            protected void finished() {
                // Releases the sequence number registered in runScenario before execute is allowed
                // again.
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
    }

    /*
     * Getting the BTS info data file is not allowed while a snapshot is open; the listener is then told it failed.
     */
    protected void runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myListener.getBtsInfoDataFileFailed("Get BTS info data file is not allowed in snapshot mode");
            return;

        }
        mySeqNumber = myBTSConnection.createScenario();
        final CreateBTSDataFileRequest updateRequest = new CreateBTSDataFileRequest(mySeqNumber, myBean);
        myBTSConnection.sendToBTS(updateRequest);
        // Blocks the worker until a reply with this sequence number arrives or the wait of 60000
        // runs out, which handleResponse expects as a Timeout message.
        final BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000);
        handleResponse(response);
    }

    private void handleResponse(final BTSMessage response) {
        // Only Timeout and CreateBTSDataFileResponse are handled; any other message type returns
        // without calling the listener.
        if (response instanceof Timeout) {
            // notify the listener
            myListener.getBtsInfoDataFileFailed("Get BTS info data file time out");
        } else if (response instanceof CreateBTSDataFileResponse) {
            final CreateBTSDataFileResponse createBtsDataFileResponse = (CreateBTSDataFileResponse) response;
            // File transfer
            if (!createBtsDataFileResponse.isFailed()) {
                // Stays null when the reply carried no FTPTransferInfo element, which is reported
                // as no file received.
                final FTPTransferInfo ftpInfo = createBtsDataFileResponse.getFtpTransferInfo();
                if (ftpInfo == null) {
                    myListener.getBtsInfoDataFileFailed("No file received");
                    return;
                }
                final FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                client.setFTPTransferInfo(ftpInfo);
                try {
                    myZipFile = client.getFile(myListener);
                    // A missing downloaded file and a missing file id both count as failure, and
                    // in that case no FileLoadCompleted is sent, because the acknowledgement needs
                    // the id.
                    if (myZipFile == null || ftpInfo.getFileId() == null) {
                        // no file loaded
                        myListener.getBtsInfoDataFileFailed("No file received");
                        return;
                    } else {
                        // send FileLoadComplete message to BTS
                        final BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] {ftpInfo
                                .getFileId()});
                        // The BTS is told the file was loaded before the listener receives the
                        // file.
                        myBTSConnection.sendToBTS(fileLoadCompleted);
                        myListener.getBtsInfoDataFileSuccess(myZipFile);
                    }
                } catch (FileTransferException ftpE) {
                    // Even after a transfer error the file id is acknowledged to the BTS as in the
                    // success path; the exception detail goes only to the log, and the listener
                    // gets a generic reason.
                    myLogger.error("Failed to get bts info file " + ftpInfo.getFileId() + ": ", ftpE);
                    final BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber,
                            new String[] {ftpInfo.getFileId()});
                    myBTSConnection.sendToBTS(fileLoadCompleted);
                    myListener.getBtsInfoDataFileFailed("Error happened in file transfer");
                }
            } else {
                // File create failed
                myListener.getBtsInfoDataFileFailed(createBtsDataFileResponse.getFailReason());
            }
        }
    }

    /**
     * abort.
     * 
     * @return boolean true true
     */
    public boolean abort() {
        // Always returns true without stopping the worker or the BTS exchange.
        return true;
    }

}
