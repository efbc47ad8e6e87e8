/*
 * Asks the BTS for its software version on a worker thread, then downloads the file named in the
 * reply and reports progress and outcome to a FileTransferListener. The worker's construct does
 * the request/reply exchange under a sequence number from the connection, and finished clears the
 * running flag and logs a false result or an exception. abort replaces the listener with one that
 * ignores every event, interrupts the receive for the stored sequence number and aborts any file
 * client. The running flag, sequence number, listener and client are fields shared by the caller's
 * thread and the worker.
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
 * Provides software version scenario 
 *
 */
public class SWVersionScenario implements Scenario {

	private BTSConnection myConnection;
	/**
	 * Set in execute and cleared only in finished, so a second execute before the worker ends
	 * throws, while reuse after completion is allowed.
	 */
	private boolean myRunning = false;
	private Logger myLogger = Logger.getLogger(this.getClass());
	/**
	 * Not final because abort replaces it; construct reads the field at each notification, but the
	 * listener already passed to getFile is the one held at that moment.
	 */
	private FileTransferListener myFtpListener;
	private FileTransferClient myFTPClient;
	/**
	 * Kept in a field so abort can interrupt the matching receive; it is 0 until construct assigns
	 * it.
	 */
	private int mySeqNumber;

	/**
	 * Constructor
	 * @param connection BTS connection
	 * @param ftpListener FTP listener
	 */
	public SWVersionScenario(BTSConnection connection, FileTransferListener ftpListener) {
		myConnection = connection;
        this.myFtpListener = ftpListener;
    }

	@Override
	public void execute() {
		if (myRunning) throw new IllegalStateException("Cannot execute Scenario. Scenario already executing.");
		myRunning = true;

		new CoreAssetThread() {
			@Override
			protected Object construct() {
				// While a snapshot is opening no request is sent; the listener is told file id
				// "85" failed and true is returned, so finished logs nothing.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myFtpListener.fileTransferFailed("85");
					return new Boolean(true);
				}

				mySeqNumber = myConnection.createScenario();
				SWVersionRequest softwareVersionRequest = new SWVersionRequest(mySeqNumber);
				myConnection.sendToBTS(softwareVersionRequest);

				BTSMessage reply = myConnection.receiveFromBTS(mySeqNumber);

				// The sequence number is released as soon as the reply arrives; the file transfer
				// below does not use it.
				myConnection.deleteScenario(mySeqNumber);
				
				// Any reply of another type makes construct return false, which finished logs as a
				// failure.
				if (reply instanceof SWVersionReply) {
					SWVersionReply swVersionReply = (SWVersionReply) reply;
					FTPTransferInfo ftpTransferInfo = swVersionReply.getFTPTransferInfo();
					String fileId = ftpTransferInfo.getFileId();
					if (swVersionReply.isSuccessful()) {
						try {
							// The client is stored in the field so abort can cancel the download;
							// it stays null when no successful reply was received.
							myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
							myFTPClient.setFTPTransferInfo(ftpTransferInfo);
							myFTPClient.getFile(myFtpListener);
						} catch (FileTransferException e) {
							myLogger.error("software version transfer failed. file transfer exception " +e.toString());
							myFtpListener.fileTransferFailed(fileId);
						}
						
						// notify file load complete
						FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] {ftpTransferInfo.getFileId()});
						// Sent after getFile returns or throws, carrying the same sequence number
						// and the file id from the reply.
						myConnection.sendToBTS(fileLoadCompleted);

					} else {
						myLogger.debug("software version transfer failed. FileVersionReply was unsuccessful.");
						myFtpListener.fileTransferFailed(fileId);
					}
					
					return new Boolean(true);
				}
				return new Boolean(false);
			}

			/**
			 * Notifies listeners that scenario is complete.
			 */
			@Override
			protected void finished() {
				myRunning = false;
				try {
					// get returns the Boolean from construct; an exception thrown inside construct
					// arrives wrapped in ExecutionException.
					boolean result = ((Boolean) get()).booleanValue();
					if (!result) {
						myLogger.error("Get software version failed.");
					}
				} catch(ExecutionException e) {
					// Scenario failed.
					Throwable cause = e.getCause();
					myLogger.error("Get software version failed: " + cause);
				}
			}
		}.start();
	}

	/**
	 * Always returns true, whether or not a receive or transfer was in progress.
	 */
	@Override
	public boolean abort() {
	      // change listener
        myFtpListener = new FileTransferListener () {
			@Override
			public void fileSetTransferCancelled() {	
			}
			@Override
			public void fileSetTransferCancellingFailed(int reasonCode) {
			}
			@Override
			public void fileSetTransferCompleted(String fileId) {
			}
			@Override
			public void fileSetTransferFailed(int errorCode) {
			}
			@Override
			public void fileSetTransferStarted() {
			}
			@Override
			public void fileTransferFailed(String fileId) {
			}
			@Override
			public void fileTransferPhaseCompleted(String fileId, int phase, int phaseCount) {		}
			@Override
			public void fileTransferStarted(String fileId, long fileSize) {
			}
			@Override
			public void fileTransferSucceeded(String fileId) {
			}
			@Override
			public void fileTransferUpdated(String fileId, float percentageDownloaded) {
			}
        	
        };
        if (myConnection != null) {
	        myLogger.debug("Trying to interrupt message receiving...");
	        myConnection.interruptScenario(mySeqNumber);
        }
        
        if (myFTPClient != null) {
        	myFTPClient.abort();
        }
		return true;
	}
}
