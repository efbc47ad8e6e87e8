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

/** SWVersion scenario. Asks the software version from BTS and fetches the version file over FTP. */
public class SWVersionScenario implements Scenario 
{
	/**
	 * SWVersionScenario constructor. 
	 * @param aConnection used by this scenario to send/receive messages.
	 * @param aFtpListener listener to receive file transfer notifications.
	 */	
	public SWVersionScenario(
		BTSConnection aConnection,
		FileTransferListener aFtpListener)
	{				
		myConnection=aConnection;

		myFtpListener = aFtpListener;
	}

	/**
	 * @see Scenario#execute()
	 */
	public void execute() {
		// Unlike SWUpdateScenario, this guard is cleared in finished(), so the same instance may
		// run again once a run completes.
		if (myRunning) {		
			throw new IllegalStateException(
				"Cannot execute Scenario. Scenario already executing.");
		}		
		myRunning = true;
		
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {

				if(CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("Snapshot open not supported.");					
					myFtpListener.fileTransferFailed("85");
					return Boolean.valueOf(true);
				}

				mySeqNumber = myConnection.createScenario();
				SWVersionRequest swVersionRequest = 
					new SWVersionRequest(mySeqNumber);
				myConnection.sendToBTS(swVersionRequest);
				BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 
					SWVERSION_TIMEOUT);
				// Released right after the reply, but mySeqNumber is still sent in
				// FileLoadCompleted below once the fetch has run.
				myConnection.deleteScenario(mySeqNumber);
				
				if(response != null && response.isUnauthorized()) {
					myFtpListener.fileTransferFailed("Unauthorized");
					myLogger.error("SW versions unauthorized.");
					return Boolean.valueOf(false);
				}
				else if (response instanceof SWVersionReply) {
					SWVersionReply temp = (SWVersionReply)response;
					FTPTransferInfo ftpInfo = temp.getFTPTransferInfo();
					String strFileId = ftpInfo.getFileId();
					if (temp.isSuccessful()) {
						try
						{
							myFTPClient = myConnection.getFileTransferFactory()
							              .getFileTransferClient();
							myFTPClient.setFTPTransferInfo(ftpInfo);
							// The version file is fetched with the live listener; after abort()
							// swaps in an adapter, later notifications are dropped.
							myFTPClient.getFile(myFtpListener);
						}
						catch( FileTransferException fte )
						{
							myLogger.error("software version transfer failed. "
											+ "file transfer exception "
											+ fte.toString());
							myFtpListener.fileTransferFailed(strFileId);						
						}
						// Sent after both success and a failed fetch, so the BTS is always told
						// the load is over.
						myConnection.sendToBTS(
							new FileLoadCompleted(
							mySeqNumber,
							new String[]{ ftpInfo.getFileId() }));
					} else {
						myLogger.debug("software version transfer failed. " +
							"FileVersionReply was unsuccessful.");
						myFtpListener.fileTransferFailed(strFileId);
					}
					return Boolean.valueOf(true);
				} else {
					myFtpListener.fileSetTransferFailed(37);
					return Boolean.valueOf(false);
				}
			}

			protected void finished() {
				myRunning = false;
				try {
					// get() returns the Boolean from construct(); false marks the unauthorized and
					// unexpected-reply paths.
					if (!((Boolean)get()).booleanValue()) {
						myLogger.error("Get software version failed.");
					}
				} catch (ExecutionException ite) {
					Throwable t = ite.getCause();
					myLogger.error("Get software version failed: " + t);
				} 
			}
		};
		worker.start();		
	}

	/**
	 * @see Scenario#abort()
	 */
	public boolean abort()
	{
		// Swapping in a no-op adapter silences callbacks that the still-running worker thread
		// might deliver after the abort.
		myFtpListener = new FileTransferAdapter();
		if (myConnection != null) {
			myLogger.debug("Trying to interrupt message receiving...");
			// Unblocks a receiveFromBTS waiting on this sequence number; before execute() it holds
			// 0.
			myConnection.interruptScenario(mySeqNumber);
		}				
		if (myFTPClient != null) {
			myFTPClient.abort();
		}
		return true;		
	}	

    /**
	 * FTP transfer listener
	 */
    private FileTransferListener myFtpListener;
	
	/** Scenario execution connection. */
	private BTSConnection myConnection;

	/** Scenario is running if execute has been called and it has not
	 * finished yet. This prevents the scenario be run again before
	 * its first execution is finished, it is initialized to false here
	 * but when execution is started it is changed to true in 
	 * execute().
	 */
	private boolean myRunning = false;
	
	/** Logger instance */
	private Logger myLogger = Logger.getLogger(getClass());

	/** FTP client responsible for file transfer. */
	private FileTransferClient myFTPClient;
	
	private int mySeqNumber;
	
	/**
	 * Reply timeout in milliseconds, 65 seconds.
	 */
	private static final int SWVERSION_TIMEOUT = 65000; 
	
}
