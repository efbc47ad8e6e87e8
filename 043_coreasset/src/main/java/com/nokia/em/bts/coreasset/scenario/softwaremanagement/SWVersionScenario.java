/*
 * Fetches the BTS software version on a background worker. execute() starts a CoreAssetThread
 * whose construct() calls runScenario(), and runScenario() does the work in this order: send
 * SWVersionRequest under a new sequence number, wait for the reply, download the version file by
 * FTP, then send FileLoadCompleted. Every outcome is reported to the FileTransferListener given to
 * the constructor. finished() clears the running flag and logs a false result or a thrown
 * exception. abort() can be called from another thread; it replaces the listener, interrupts the
 * pending receive and aborts the FTP client.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWVersionReply;
import com.nokia.em.bts.coreasset.message.SWVersionRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * This scenario is for getting the BTS SW version
 * 
 */
public class SWVersionScenario implements Scenario {

    /** Is scenario running? */
    private boolean myRunning = false;

    /** This class logger */
    private Logger myLogger;

    /** FTP client to BTS which is used to transfer the software version file. */
    private FileTransferClient myFTPClient;

    /** The listener to be used with the FTP client. */
    private FileTransferListener myFtpListener;

    /** Sequence number used in communication with BTS. */
    private int mySeqNumber;

    /** Connection to BTS */
    private BTSConnection myConnection;

    /** SW Version Request timeout in milliseconds*/
    private static final int SWVERSION_TIMEOUT = 4 * 60 * 1000;

    /** The type of the request */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Constructor for SWVersion scenario
     * 
     * @param connection BTS Connection
     * @param ftpListener listener for the file transfer
     */
    public SWVersionScenario(BTSConnection connection, FileTransferListener ftpListener) {
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFtpListener = ftpListener;
    }
    /**
     * Same as the two-argument constructor, but replaces the default BTS message type that goes
     * into the request.
     */
    public SWVersionScenario(BTSConnection connection, FileTransferListener ftpListener, BTSMessage.Type type) {
        this(connection, ftpListener);
        myType = type;
    }
    

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // myRunning is cleared only in finished(), so calling execute() again before the worker
        // ends throws.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already executing.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                myRunning = false;
                try {
                    // get() returns the value from runScenario(), which is false only when the
                    // reply is not a SWVersionReply.
                    if (!((Boolean) get()).booleanValue()) {
                        myLogger.error("Get software version failed.");
                    }
                } catch (ExecutionException ite) {
                    // Any exception thrown inside runScenario() reaches here wrapped, and only its
                    // cause is logged.
                    Throwable t = ite.getCause();
                    myLogger.error("Get software version failed: " + t);
                }
            }
        };
        worker.start();
    }

    /**
     * Runs scenario
     * 
     * @return true in operation was successful.
     */
    protected Object runScenario() {
        //if snapshot is being opened software version request must not be sent to BTS
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            // No request is sent while a snapshot is opening. The listener gets a fixed failure
            // code in place of a file id, and returning true keeps finished() from logging an
            // error.
            myFtpListener.fileTransferFailed(String.valueOf(85));
            return true;
        }
        
        mySeqNumber = myConnection.createScenario();
        SWVersionRequest swVersionRequest = new SWVersionRequest(mySeqNumber, myType);
        myConnection.sendToBTS(swVersionRequest);
        // Blocks for up to SWVERSION_TIMEOUT (4 * 60 * 1000 = 240000 ms). The sequence number is
        // deleted right after the reply arrives, yet FileLoadCompleted below still uses it.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, SWVERSION_TIMEOUT);
        myConnection.deleteScenario(mySeqNumber);
        if (response instanceof SWVersionReply) {
            SWVersionReply versionReply = (SWVersionReply) response;
            FTPTransferInfo ftpInfo = versionReply.getFTPTransferInfo();
            String strFileId = ftpInfo.getFileId();
            if (versionReply.isSuccessful()) {

                // Wraps the caller's listener so that FTP results pass through the wrapper.
                SWVersionFTPListener localFTPListener = new SWVersionFTPListener(myFtpListener);
                try {
                    myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    myFTPClient.setFTPTransferInfo(ftpInfo);
                    myFTPClient.getFile(localFTPListener);
                } catch (FileTransferException fte) {
                    myLogger.error("software version transfer failed. file transfer exception "
                            + fte.toString());
                    myFtpListener.fileTransferFailed(strFileId);
                }
                // Runs even when the FileTransferException above was caught, so the BTS is told
                // the load is complete either way.
                myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber,
                        new String[] { ftpInfo.getFileId() }));

            } else {
                myLogger.debug("software version transfer failed. FileVersionReply was unsuccessful.");
                myFtpListener.fileTransferFailed(strFileId);
            }
            return true;
        } else {
            // Any other response, including a non-SWVersionReply message or a null, fails the
            // whole file set and returns false so that finished() logs an error.
            myFtpListener.fileSetTransferFailed(37);
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        // Set file transfer listener to FileTransferAdapter.
        myFtpListener = new FileTransferAdapter();

        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // Unblocks a receiveFromBTS that is waiting on the current sequence number. If no
            // request was ever made, mySeqNumber is still its default of 0.
            myConnection.interruptScenario(mySeqNumber);
        }

        if (myFTPClient != null) {
            // myFTPClient is set only after a successful reply, so before that point only the
            // receive is interrupted.
            myFTPClient.abort();
        }
        // Reports success whether or not anything was actually running.
        return true;
    }
}
