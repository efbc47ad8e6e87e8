package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSScenario;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SWDLPhaseCompletedNotif;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateInterruptRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This scenario provides the feature to initiate a software download for a BTS
 * by sending SWUpdateRequest message to the BTS. Progress is monitored and
 * notified to the FTPListener.
 * 
 */
public class SWUpdateScenario implements Scenario {

    /**
     * 
     * Constructor using a default reset coverage listener.
     * 
     * @param connection
     *            connection for communicating with the BTS.
     * @param ftpListener
     *            listener for listening to progress of the file transfer
     *            process.
     * @param swFile
     *            software update file.
     * @param automaticActivation
     *            indication for automatic activation of the new software.
     * 
     */
    public SWUpdateScenario(BTSConnection connection, FileTransferListener ftpListener, File swFile,
        boolean automaticActivation) {

        // Default listener is a ResetCoverageAdapter, so the SWUpToDate handling in execute() can
        // always call resetting() without a null check.
        this(connection, ftpListener, new ResetCoverageAdapter(), swFile, automaticActivation);
    }

    /**
     * Constructor for the ability to listen for the BTS resetting. Use this
     * constructor when the caller wants to know when the BTS is
     * resetting and make certain actions based on the reset coverage.
     * 
     * @param connection
     *            connection for communicating with the BTS.
     * @param ftpListener
     *            listener for listening to progress of the file transfer
     *            process.
     * @param resetCoverageListener
     *            listener for BTS reset coverage command.
     * @param swFile
     *            software update file.
     * @param automaticActivation
     *            indication for automatic activation of the new software.
     * 
     */
    public SWUpdateScenario(BTSConnection connection, FileTransferListener ftpListener,
        ResetCoverageListener resetCoverageListener, File swFile, boolean automaticActivation) {

        myConnection = connection;
        myFtpListener = ftpListener;
        myResetCoverageListener = resetCoverageListener;
        mySWFile = swFile;
        myAutomaticActivation = automaticActivation;
        // Stays false until the BTS acks the SWUpdateRequest under this scenario's own sequence
        // number; abort() reads it to decide whether a NACK to the interrupt is reported as a
        // cancelling failure.
        myAckToStartReceived = false;
    }

    /**
     * Used for aborting a SW update that was not started by this scenario.
     */
    private void abortExternal() {

        // Runs on its own worker thread with a fresh sequence number, because this scenario never
        // created one of its own when it was not executed.
        CoreAssetThread worker = new CoreAssetThread() {

            /**
             * Reads asynchronously what BTS sends until it receives a message
             * from BTS.
             * 
             * @return <code>true</code> on success <code>false</code> on
             *         failure
             */
            @Override
            protected Object construct() {

                int seqNumber = myConnection.createScenario();

                SWUpdateInterruptRequest interruptRequest = new SWUpdateInterruptRequest(seqNumber);

                myConnection.sendToBTS(interruptRequest);
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);

                // The temporary scenario is deleted before the reply is inspected, so every branch
                // below leaves the connection clean.
                myConnection.deleteScenario(seqNumber);

                if (response instanceof Ack) {

                    Ack ackResponse = (Ack)response;

                    if (ackResponse.getAck()) {
                        myLogger.debug("SW update stopped.");

                        myFtpListener.fileSetTransferCancelled();
                        return new Boolean(true);
                    } else {
                        myLogger.debug("SW update stop failed.");

                        myFtpListener.fileSetTransferCancellingFailed(302);
                        return new Boolean(false);
                    }
                } else {
                    // InterruptRequest was not responded with Ack, or the
                    // connection was lost.
                    myLogger.debug("SW update stop failed, invalid message or connection lost.");

                    // Any non-Ack reply, including null from a lost connection, is reported as
                    // cancelling failure 28.
                    myFtpListener.fileSetTransferCancellingFailed(28);
                    return new Boolean(false);
                }
            }
        };

        worker.start();
    }

    /**
     * Start the execution of the scenario.
     */
    public void execute() {

        // One-shot guard: the worker keeps server, sequence number and flags in fields, so a
        // second run would overwrite state that a running worker and abort() still use.
        if (myExecuted) {
            throw new IllegalStateException(
                "Cannot execute Scenario. This scenario cannot be executed more than once."
                );
        }

        myExecuted = true;
        myAckToStartReceived = false;

        // Read on the calling thread and captured as final for use inside the worker.
        final String strThisIp = myConnection.getLocalIPAddress();

        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {

                // Stop the execution if snapshot is opening
                if (CoreAsset.isSnapshotOpening()) {

                    myLogger.debug("Snapshot open not supported.");
                    myFtpListener.fileSetTransferFailed(85);
                    return new Boolean(true);
                }

                mySeqNumber = myConnection.createScenario();

                myServer = myConnection.getFileTransferFactory().getFileTransferServer();
                // The FTP server serves files from the directory holding the SW file; the BTS is
                // then given only the bare file name.
                myServer.initListenerAndPath(myFtpListener, mySWFile.getParent());

                int port;
                FTPTransferInfo ftpInfo = new FTPTransferInfo(mySWFile.getName(), strThisIp, myServer.getUserName(), myServer
                    .getPassword().toCharArray());

                try {
                    port = myServer.startServer();

                    // Non-default FTP port is appended to the server address
                    if (port != 21) {
                        ftpInfo.setServerAddress(ftpInfo.getServerAddress() + ":" + Integer.toString(port));
                    }
                } catch (Exception fte) {
                    // The sequence number was created before the server start, so it must be
                    // released here or it stays registered in the connection.
                    myConnection.deleteScenario(mySeqNumber);
                    myFtpListener.fileSetTransferFailed(300);
                    return new Boolean(false);
                }

                // Stop the execution if aborted
                if (myAborted) {

                    myLogger.debug("update aborted, while ftp was starting.");
                    try {
                        // A one-second pause before tearing down; an interrupt only ends the wait
                        // early and teardown still runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException ire) {
                        myLogger.debug("sleep interrupted.");
                    }

                    myServer.stopServer();
                    myConnection.deleteScenario(mySeqNumber);
                    myFtpListener.fileSetTransferCancelled();
                    return new Boolean(true);
                }

                SWUpdateRequest swUpdtReq = new SWUpdateRequest(mySeqNumber, myAutomaticActivation, ftpInfo);

                // Set before sending, so an abort() from here on sends an SWUpdateInterruptRequest
                // instead of just stopping the server.
                myInterruptMessageRequired = true; // Request sent, file update
                                                   // operation on the way
                myConnection.sendToBTS(swUpdtReq);

                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
                if (response instanceof Ack) {

                    Ack updateAck = (Ack)response;
                    if (updateAck.getAck()) {

                        // An Ack with a different sequence number is the interrupt Ack that
                        // abort() injected into this scenario, not the reply to the update
                        // request; the loop below still runs.
                        if (updateAck.getSeqNbr() != mySeqNumber) {

                            // Stop ans Ack was received by other scenario
                            // (initialization)
                            myServer.stopServer();

                            myFtpListener.fileSetTransferCancelled();

                        } else {
                            myAckToStartReceived = true; // UpdateRequest Ack
                                                         // received
                                                         // successfully
                            myFtpListener.fileSetTransferStarted();
                        }

                        // Receive here either SWDLPhaseCompletedNotif, Ack for
                        // interrupt message or SWUpToDate
                        while (true) {

                            response = myConnection.receiveFromBTS(mySeqNumber);

                            if (response instanceof SWDLPhaseCompletedNotif) {

                                SWDLPhaseCompletedNotif resp = (SWDLPhaseCompletedNotif)response;

                                myFtpListener.fileTransferPhaseCompleted(resp.getFileName(), resp.getPhase(), resp.getResult());
                            } else if (response instanceof SWUpToDate) {

                                myConnection.deleteScenario(mySeqNumber);
                                myServer.stopServer(); // file update done

                                SWUpToDate resp = (SWUpToDate)response;
                                try {
                                    // A listener exception is logged and swallowed so the outcome
                                    // callbacks below are still delivered.
                                    myResetCoverageListener.resetting(resp.getResetCoverage());
                                } catch (Exception e) {
                                    // GUIException does not matter here.
                                    myLogger.error("GUIException, resetCoverageListener.resetting, ", e);
                                }

                                // Only this result value counts as a completed update; any other
                                // ends with cancelled (if aborted) or failure 301, and the method
                                // returns false.
                                if (resp.getUpdateResult() == 0x24) { // Software
                                                                      // Reset,
                                                                      // file
                                                                      // update
                                                                      // phase
                                                                      // completed
                                    try {
                                        myFtpListener.fileSetTransferCompleted(mySWFile.toString());
                                    } catch (Exception e) {
                                        myLogger.error("GUIException, fileSetTransferCompleted, ", e);
                                        // GUIException does not matter here
                                    }

                                    return new Boolean(true);
                                } else if (myAborted) {
                                    try {
                                        myFtpListener.fileSetTransferCancelled();
                                    } catch (Exception e) {
                                        myLogger.error("GUIException, fileSetTransferCancelled, ", e);
                                        // GUIException does not matter here
                                    }
                                } else {
                                    // Software Reset, file update phase failed
                                    try {
                                        myFtpListener.fileSetTransferFailed(301);
                                    } catch (Exception e) {
                                        myLogger.error("GUIException, fileSetTransferFailed, ", e);
                                        // GUIException does not matter here
                                    }
                                }

                                return new Boolean(false);
                            } else if (response instanceof Ack) {

                                Ack ack = (Ack)response;

                                // An interrupt Ack carries the interrupt's sequence number, so a
                                // mismatch means the reply is to an abort() request.
                                if (ack.getSeqNbr() != mySeqNumber) {

                                    // The server is stopped but the loop keeps waiting, because
                                    // the BTS still ends the update with SWUpToDate.
                                    if (ack.getAck()) {
                                        // Stop was received by other scenario
                                        // (initialization).
                                        myServer.stopServer();

                                        myFtpListener.fileSetTransferCancelled();

                                    } else {

                                        // NACK received
                                        myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());
                                    }
                                } else {

                                    // Another Ack for the UpdateRequest is unexpected here
                                    myConnection.deleteScenario(mySeqNumber);
                                    myServer.stopServer(); // file update done
                                                           // (with error)

                                    myLogger.error("Wrong reply received from BTS. FilesUpToDate expected, Ack received.");
                                    myFtpListener.fileSetTransferFailed(28);
                                    return new Boolean(false);
                                }
                            } else {
                                // Wrong message
                                myConnection.deleteScenario(mySeqNumber);
                                myServer.stopServer(); // file update done (with
                                                       // error)

                                if (response != null) {

                                    myFtpListener.fileSetTransferFailed(28);
                                    myLogger.error("Wrong reply received from BTS. FilesUpToDate or Ack expected, "
                                        + response.getClass() + " received.");
                                } else {
                                    myLogger
                                        .error("Null reply received from BTS, probably due broken connection. FilesUpToDate or Ack expected.");
                                }

                                return new Boolean(false);
                            }
                        } // end while
                    } else {
                        // A refused request stops the server; the sequence number is released by
                        // the common cleanup after the if/else.
                        myServer.stopServer();
                        myLogger.debug("BTS refused SW Download with nackReason " + updateAck.getNackReasonString());
                        myFtpListener.fileSetTransferFailed(302);
                    }
                } else {
                    // Wrong message
                    myServer.stopServer(); // file update done (with error)

                    if (response != null) {

                        myFtpListener.fileSetTransferFailed(28);
                        myLogger.error("Wrong reply received from BTS. Ack expected, " + response.getClass() + " received.");
                    } else {
                        myFtpListener.fileSetTransferFailed(110);
                        myLogger.error("Null reply received from BTS. Ack expected.");
                    }
                }

                // Reached only from the refused and wrong-first-reply paths; every path that
                // leaves the loop deletes the scenario itself.
                myConnection.deleteScenario(mySeqNumber);
                return new Boolean(true);
            }

            protected void finished() {

            }
        };

        worker.start();
    }

    /**
     * This method is used when scenario has to be aborted.
     */
    public boolean abort() {

        myLogger.debug("Aborting called.");

        // In snapshot mode nothing is sent to the BTS; the listener is told the transfer was
        // cancelled.
        if (CoreAsset.isSnapshotOpening()) {

            if (myFtpListener != null) {
                myFtpListener.fileSetTransferCancelled();
            }

            myLogger.debug("Cannot abort in snapshot mode.");
            return true;
        }

        // Before execute(), this scenario has no sequence number or server, so the abort is aimed
        // at an update already running in the BTS.
        if (!myExecuted) {
            // Updating externally (not started by this scenario).
            myLogger.debug("Aborting as external sw update.");
            abortExternal();
            return true;
        }

        // SW update was initiated by this core asset.
        myAborted = true;

        // Before the request is sent, only the local server needs stopping; execute() sees
        // myAborted and cancels. myServer is set only once the worker reaches the server setup,
        // so it may still be null here; the worker then stops the server itself.
        if (!myInterruptMessageRequired) {

            if (myServer != null) {
                myServer.stopServer();
            }

            if (myFtpListener != null) {
                myFtpListener.fileSetTransferCancelled();
            }

            myLogger.debug("Interrupt message not needed.");
            return true;
        }

        // Finally send SWUpdateInterruptRequest to stop a possible
        // ongoing SW Update in BTS.
        CoreAssetThread worker = new CoreAssetThread() {

            /**
             * Reads asynchronously what BTS sends until it receives a message
             * from BTS.
             * 
             * @return <code>true</code> on success <code>false</code> on
             *         failure
             */
            @Override
            protected Object construct() {

                int seqNumber = myConnection.createScenario();

                SWUpdateInterruptRequest interruptRequest = new SWUpdateInterruptRequest(seqNumber);
                myConnection.sendToBTS(interruptRequest);

                // Ack for interruptRequest or stop should come from the
                // execute() like in normal scenario/test case.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber, 5 * 60 * 1000);
                myConnection.deleteScenario(seqNumber);

                if (response instanceof Ack) {

                    Ack ack = (Ack)response;
                    // A NACK is reported directly only if the update was never acknowledged;
                    // otherwise the reply is passed to execute(), which handles it.
                    if (!myAckToStartReceived && !ack.getAck()) {
                        // NACK received
                        myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());

                    } else {

                        BTSScenario filesUpdateScenario = myConnection.getScenario(mySeqNumber);
                        if (filesUpdateScenario != null) {

                            // Adding the reply to the update scenario and notifying under its
                            // monitor wakes the receiveFromBTS(mySeqNumber) call waiting in
                            // execute().
                            synchronized (filesUpdateScenario) {

                                filesUpdateScenario.addMessage(response);
                                filesUpdateScenario.notify();
                            }
                        } else {
                            // FilesUpToDate message has probably came before
                            // interruptRequest was sent.
                            myLogger.debug("Cannot abort, BTSScenario not found in connection.");
                            // Failure 30: the update scenario is already gone, most likely because
                            // SWUpToDate finished it first.
                            myFtpListener.fileSetTransferCancellingFailed(30);
                            return new Boolean(false);
                        }
                    }
                }

                return new Boolean(true);
            }
        };
        worker.start();

        return true;
    }

    private FileTransferServer myServer;
    private FileTransferListener myFtpListener;
    private ResetCoverageListener myResetCoverageListener;
    private BTSConnection myConnection;
    private int mySeqNumber;
    private boolean myExecuted = false;
    private File mySWFile;
    private boolean myAutomaticActivation;
    private boolean myAckToStartReceived;
    private boolean myInterruptMessageRequired = false;

    private boolean myAborted = false;

    private Logger myLogger = Logger.getLogger(this.getClass());
}
