/*
 * Asks the BTS to build its info data zip file, downloads it and reports to a
 * CollectBtsInfoDataFileListener. execute refuses a second concurrent run and starts a worker. The
 * worker's construct runs the exchange, and its finished hook deletes the scenario and clears the
 * running flag. The exchange is one request with a 60 * 1000 reply wait, then a file transfer
 * described by the reply, then a FileLoadCompleted message sent back to the BTS on the same
 * sequence number.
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

/**
 * This scenario requests creation of the BTS info data zip file and transfers it to Master.
 */
public class CollectBtsInfoDataFileScenario implements Scenario {
    private CollectBtsInfoDataFileListener myListener;
    private BTSConnection myBTSConnection;
    private CollectBtsInfoDataFileBean myBean;
    private Logger myLogger;
    /**
     * Set in execute and cleared only in the worker's finished hook, so a new run is allowed only
     * after the previous run's hook has run.
     */
    private boolean myRunning = false;
    /**
     * Written in runScenario and read in finished to delete the scenario.
     */
    private int mySeqNumber;
    private File myZipFile;

    /**
     * Creates the scenario. using the given BTSConection and user request bean.
     * 
     * @param btsConnection
     *            The BTSConnection
     * @param listener
     *            The listener which will be informed about the scenario results
     * @param bean
     *            The scenario input parameters
     */
    public CollectBtsInfoDataFileScenario(BTSConnection btsConnection, CollectBtsInfoDataFileListener listener, CollectBtsInfoDataFileBean bean) {
        myBTSConnection = btsConnection;
        myListener = listener;
        myBean = bean;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        // A second execute while a run is in progress throws IllegalStateException instead of
        // starting another worker.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = createScenarioWorker();
        worker.start();
    }

    private CoreAssetThread createScenarioWorker() {
        return new CoreAssetThread() {
            @Override
            protected Object construct() {
                // construct always returns true; the outcome reaches the caller only through
                // listener callbacks.
                runScenario();
                return true;
            }

            @Override
            protected void finished() {
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
    }

    protected void runScenario() {
        // The snapshot refusal returns before createScenario, so no request is sent.
        if (CoreAsset.isSnapshotOpening()) {
            myListener.getBtsInfoDataFileFailed("Get BTS info data file is not allowed in snapshot mode");
            return;
        }
        mySeqNumber = myBTSConnection.createScenario();

        CreateBTSDataFileRequest updateRequest = new CreateBTSDataFileRequest(mySeqNumber, myBean);
        // sends CreateBTSDataFileRequest
        myBTSConnection.sendToBTS(updateRequest);

        // receives CreateBTSDataFileResponse
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60 * 1000);

        // handleResponse acts only on a Timeout or a CreateBTSDataFileResponse.
        handleResponse(response);
    }

    private void handleResponse(BTSMessage response) {
        if (response instanceof Timeout) {
            myListener.getBtsInfoDataFileFailed("Get BTS info data file time out");
        } else if (response instanceof CreateBTSDataFileResponse) {
            CreateBTSDataFileResponse createBtsDataFileResponse = ((CreateBTSDataFileResponse) response);
            if (!createBtsDataFileResponse.isFailed()) {
                FTPTransferInfo ftpInfo = createBtsDataFileResponse.getFtpTransferInfo();
                // A successful response without transfer info fails with "No file received", and
                // no FileLoadCompleted is sent.
                if (ftpInfo == null) {
                    myListener.getBtsInfoDataFileFailed("No file received");
                    return;
                }
                // The client comes from the connection's transfer factory and must be given the
                // transfer info before getFile is called.
                FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                client.setFTPTransferInfo(ftpInfo);

                try {
                    // The listener is also a FileTransferListener, so the transfer client reports
                    // to the same object that later gets the success or failure call.
                    myZipFile = client.getFile(myListener);
                    // A missing file or file id fails without sending FileLoadCompleted, because
                    // there is no id to put in it.
                    if (myZipFile == null || ftpInfo.getFileId() == null) {
                        myListener.getBtsInfoDataFileFailed("No file received");
                        return;
                    }
                    // The BTS is told the load completed, with the single file id, before the
                    // listener is told of success.
                    BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] { ftpInfo.getFileId() });
                    myBTSConnection.sendToBTS(fileLoadCompleted);
                    myListener.getBtsInfoDataFileSuccess(myZipFile, ftpInfo.getFileId());
                } catch (FileTransferException ftpE) {
                    myLogger.error("Failed to get bts info file " + ftpInfo.getFileId() + ": ", ftpE);
                    // FileLoadCompleted is sent even when the transfer throws, so the BTS gets the
                    // same completion message for the file id on both outcomes.
                    BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] { ftpInfo.getFileId() });
                    myBTSConnection.sendToBTS(fileLoadCompleted);
                    myListener.getBtsInfoDataFileFailed("Error happened in file transfer");
                }
            } else {
                // The BTS-reported fail reason is passed to the listener unchanged.
                myListener.getBtsInfoDataFileFailed(createBtsDataFileResponse.getFailReason());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean abort() {
        // Returns true without stopping the worker or deleting the scenario.
        return true;
    }
}
