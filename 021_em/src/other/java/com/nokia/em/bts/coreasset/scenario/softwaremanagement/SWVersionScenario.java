/*
 * Asks the BTS for its software version information on a CoreAssetThread worker, then downloads
 * the file the reply points to with a file transfer client and reports progress to the listener.
 * The sequence number, FTP client and listener sit in fields shared between the worker and
 * abort(). abort() swaps in a do-nothing listener, interrupts the receive on the stored sequence
 * number and aborts any active client. After a successful reply, the worker sends
 * FileLoadCompleted to the BTS whether or not the download succeeded.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.SWVersionReply;
import com.nokia.em.bts.coreasset.message.SWVersionRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * This scenario provides the ability to get the version list of the BTS
 *  Sends SWVersionRequest to the BTS requesting what versions of software the BTS
 * involves
 * 
 */
public class SWVersionScenario implements Scenario{

    /**
     * 
     * Constructor.
     * 
     * @param connection
     *            the BTS connection for communicating with the BTS.
     * @param ftpListener
     *            the listener for listening to progress of the file transfer
     *            process.
     */
    public SWVersionScenario(BTSConnection connection, FileTransferListener ftpListener) {

        myConnection = connection;
        myFtpListener = ftpListener;
    }

    /**
     * This method initiates the version information downloading from BTS.
     */
    public void execute() {

        // Only blocks overlapping runs: finished() clears the flag, so the scenario can run again
        // once a run ends.
        if (myRunning)
            throw new IllegalStateException("Cannot execute Scenario. Scenario already executing.");

        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {

                // Stop the execution if snapshot is opening
                if (CoreAsset.isSnapshotOpening()) {

                    myLogger.debug("Snapshot open not supported.");
                    // The snapshot reason code is passed where a file id is expected. The worker
                    // returns true, so finished() logs no failure.
                    myFtpListener.fileTransferFailed("85");
                    return new Boolean(true);
                }

                // Kept in a field so abort() can interrupt the receive waiting on this number.
                mySeqNumber = myConnection.createScenario();

                SWVersionRequest swVersionRequest = new SWVersionRequest(mySeqNumber);
                myConnection.sendToBTS(swVersionRequest);

                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

                // The scenario is removed after the single reply. FileLoadCompleted later reuses
                // the same number, but no reply to it is read.
                myConnection.deleteScenario(mySeqNumber);

                if (response instanceof SWVersionReply) {

                    SWVersionReply temp = (SWVersionReply)response;
                    FTPTransferInfo ftpInfo = temp.getFTPTransferInfo();
                    // Read before the success check so both failure branches can report the same
                    // file id.
                    String strFileId = ftpInfo.getFileId();

                    if (temp.isSuccessful()) {

                        try {
                            myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
                            myFTPClient.setFTPTransferInfo(ftpInfo);

                            // Passes the listener the field holds at this moment. If abort()
                            // replaces the field later, this reference does not change.
                            myFTPClient.getFile(myFtpListener);
                        } catch (FileTransferException fte) {
                            myLogger.error("software version transfer failed. file transfer exception " + fte.toString());
                            myFtpListener.fileTransferFailed(strFileId);
                        }

                        // Reached after both a completed and a failed download, so the BTS gets
                        // this message for every successful reply.
                        myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, new String[]{ftpInfo.getFileId()} ));

                    } else {
                        myLogger.debug("software version transfer failed. FileVersionReply was unsuccessful.");
                        myFtpListener.fileTransferFailed(strFileId);
                    }

                    return new Boolean(true);
                }

                // Any other reply, including null, returns false without notifying the listener.
                // finished() then logs the failure.
                return new Boolean(false);
            }

            protected void finished() {

                // Cleared before get() so that a failed run still allows the scenario to execute
                // again.
                myRunning = false;
                try {
                    if (!((Boolean)get()).booleanValue()) {
                        myLogger.error("Get software version failed.");
                    }
                } catch (ExecutionException ite) {
                    // Logs the cause wrapped in the ExecutionException from get() instead of the
                    // wrapper itself.
                    Throwable t = ite.getCause();
                    myLogger.error("Get software version failed: " + t);
                }
            }
        };

        worker.start();
    }

    /**
     * This method is used when scenario has to be aborted.
     */
    public boolean abort() {

        // Replaces the field with a listener whose methods do nothing, so callbacks the worker
        // makes through the field after this point are dropped.
        myFtpListener = new FileTransferListener() {

            public void fileTransferUpdated(String strFileId, float percentage) {
            }

            public void fileTransferStarted(String strFileId, long size) {
            }

            public void fileTransferSucceeded(String strFileId) {
            }

            public void fileTransferFailed(String strFileId) {
            }

            public void fileSetTransferStarted() {
            }

            public void fileSetTransferCompleted(String strFileId) {
            }

            public void fileSetTransferFailed(int intFailReason) {
            }

            public void fileSetTransferCancellingFailed(int intFailReason) {
            }

            public void fileSetTransferCancelled() {
            }

            public void fileTransferPhaseCompleted(String strFileId, int phase, int result) {
            }
        };

        // Interrupt messageReceiving of the main thread
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // If execute() never reached createScenario, mySeqNumber is still 0.
            myConnection.interruptScenario(mySeqNumber);
        }

        if (myFTPClient != null) {
            // Null until a successful reply has created the client, so an abort before that point
            // only interrupts the receive.
            myFTPClient.abort();
        }

        return true;
    }

    private boolean myRunning = false;
    private BTSConnection myConnection;
    private FileTransferListener myFtpListener;
    private FileTransferClient myFTPClient;
    private int mySeqNumber;

    private Logger myLogger = Logger.getLogger(this.getClass());
}
