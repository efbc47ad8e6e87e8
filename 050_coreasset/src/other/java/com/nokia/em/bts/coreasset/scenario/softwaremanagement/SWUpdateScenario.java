package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.DownloadProgressNotif;
import com.nokia.em.bts.coreasset.message.SWDLPhaseCompletedNotif;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateInterruptRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * BTS Software Update scenario.
 * Remotely operated, file set are copied from server to BTS.
 */
public class SWUpdateScenario implements Scenario 
{
	/**
	 * Constructor.
	 */
	public SWUpdateScenario(
		BTSConnection aConnection,
		FileTransferListener aFtpListener,
		File aSWFile,
		boolean aAutomaticActivation)
	{		
		this(aConnection, aFtpListener, new ResetCoverageAdapter(), 
			aSWFile, aAutomaticActivation);
	}

	/**
	 * Constructor.
	 */	
	public SWUpdateScenario(
		BTSConnection aConnection,
		FileTransferListener aFtpListener,
		ResetCoverageListener aResetCoverageListener,
		File aSWFile,
		boolean aAutomaticActivation)
	{		
		myConnection = aConnection;				
		myFtpListener = aFtpListener;
		myResetCoverageListener = aResetCoverageListener;
		mySWFile = aSWFile;
		myAutomaticActivation = aAutomaticActivation;
		myAckToStartReceived = false;
	}

	/** Stop externally started SW update.
	 */
	private void abortExternal() {
		// Runs in its own thread so abort() returns at once; the reply wait uses the connection's
		// default timeout.
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				int seqNumber = myConnection.createScenario();
				SWUpdateInterruptRequest interruptRequest = 
					new SWUpdateInterruptRequest(seqNumber);
				myConnection.sendToBTS(interruptRequest);
				BTSMessage response = myConnection.receiveFromBTS(seqNumber);
				// The sequence number is released before the reply is examined so that every
				// outcome frees it.
				myConnection.deleteScenario(seqNumber);

				if (response instanceof Ack) {
					Ack ackResponse = (Ack)response;
					if (ackResponse.getAck()) {
						myLogger.debug("SW update stopped.");
						myFtpListener.fileSetTransferCancelled();
						return Boolean.valueOf(true);
					} else {
						myLogger.debug("SW update stop failed.");
						myFtpListener.fileSetTransferCancellingFailed(302);
						return Boolean.valueOf(false);
					}
				} else {
					myLogger.debug("SW update stop failed, " +
									"invalid message or connection lost.");
					myFtpListener.fileSetTransferCancellingFailed(28);
					return Boolean.valueOf(false);
				}
			}
		};
		worker.start();
	}
		
	/**
	 * @see Scenario#execute()
	 */
	public void execute() 
	{
		if (myExecuted) {
			throw new IllegalStateException(
				"Cannot execute Scenario. "
				+ "This scenario cannot be executed more than once.");
		}
		myExecuted = true;
		myAckToStartReceived = false;

		final String strThisIp = myConnection.getLocalIPAddress();
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {

				int port;

				if(CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("Snapshot open not supported.");
					myFtpListener.fileSetTransferFailed(85);
					return Boolean.valueOf(true);
				}
			
				mySeqNumber = myConnection.createScenario();
				
				myServer = myConnection.getFileTransferFactory()
					.getFileTransferServer();
			
				myServer.initListenerAndPath(myFtpListener, mySWFile.getParent());
				
				FTPTransferInfo ftpInfo = new FTPTransferInfo(
					mySWFile.getName(),
					strThisIp,
					myServer.getUserName(),
					myServer.getPassword().toCharArray());

				try {					
					port = myServer.startServer();
					if (port != 21) {					
						ftpInfo.setServerAddress(
							ftpInfo.getServerAddress() + ":" + port );
					}
				} catch (Exception fte) {					
					myConnection.deleteScenario(mySeqNumber);
					myFtpListener.fileSetTransferFailed(300);
					return Boolean.valueOf(false);					
				}

				// An abort that arrives before the request is sent finds
				// myInterruptMessageRequired false and stops the server itself if it is set; this
				// branch then stops the server, releases the sequence number and reports
				// cancellation without contacting the BTS.
				if(myAborted) {
					myLogger.debug("update aborted, while ftp was starting.");
					try { Thread.sleep(1000); } catch(InterruptedException ire) {
						myLogger.debug("sleep interrupted.");
					}
					myServer.stopServer();
					myConnection.deleteScenario(mySeqNumber);
					myFtpListener.fileSetTransferCancelled();

					return Boolean.valueOf(true);
				}

				SWUpdateRequest swUpdtReq = new SWUpdateRequest(
					mySeqNumber,
					myAutomaticActivation,
					ftpInfo);

				// Set before sending so that an abort racing with the send takes the
				// interrupt-message path rather than stopping the server under a running transfer.
				myInterruptMessageRequired = true;

				myConnection.sendToBTS(swUpdtReq);

				BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

				if(response != null && response.isUnauthorized())
				{
					myFtpListener.fileSetTransferFailed(117);
					myLogger.error("SW update unauthorized.");
					myServer.stopServer();
				}
				else if (response instanceof Ack) {

					Ack updateAck = (Ack) response;

					if (!updateAck.getAck()) {
						myServer.stopServer();
						myLogger.debug("BTS refused SW Download with nackReason "
									   + updateAck.getNackReasonString());
						myFtpListener.fileSetTransferFailed(302);
					} else {

						// A positive Ack with a foreign sequence number stops the server and
						// reports cancellation, yet the loop below still runs and waits for
						// notifications on this scenario's number.
						if (updateAck.getSeqNbr() != mySeqNumber) {
							// Ack belongs to another scenario.
							myServer.stopServer();
							myFtpListener.fileSetTransferCancelled();
						} else {
							myAckToStartReceived = true;
							myFtpListener.fileSetTransferStarted();
						}
						
						// Progress and phase notifications repeat any number of times; the first
						// other message, or null, ends the loop and is judged below as the final
						// result.
						while(true) {
							response = myConnection.receiveFromBTS(mySeqNumber);
							if (response instanceof SWDLPhaseCompletedNotif) {
								SWDLPhaseCompletedNotif resp =
									(SWDLPhaseCompletedNotif) response;
								myFtpListener.fileTransferPhaseCompleted(
									resp.getFileName(),
									resp.getPhase(),
									resp.getResult());						
							} else if (response instanceof DownloadProgressNotif) {
								DownloadProgressNotif resp =
									(DownloadProgressNotif) response;
								myFtpListener.fileSetTransferUpdated(
									resp.getDLPercentage());
							} else { break; }
						}

						if (response instanceof SWUpToDate) {
							// The scenario is released and the server stopped before any listener
							// is called, so a listener that throws cannot leave either open.
							myConnection.deleteScenario(mySeqNumber);
							myServer.stopServer();
							SWUpToDate resp = (SWUpToDate) response;							
							try {
								// Listener calls on this path are wrapped so that one GUI failure
								// still lets the remaining notifications and the return value go
								// out.
								myResetCoverageListener.resetting(resp.getResetCoverage());
							} catch (Exception e) {
								myLogger.error("GUIException, resetCoverageListener.resetting, ", e);
							}
							// Only result 36 counts as success; any other result is a cancellation
							// if the BTS acknowledged an interrupt, otherwise a failure carrying
							// the BTS error.
							if (resp.getUpdateResult() == 36) {
								try {
									myFtpListener.fileSetTransferCompleted(
										mySWFile.toString());
								} catch (Exception e) {
									myLogger.error("GUIException, fileSetTransferCompleted, ", e);
								}
								return Boolean.valueOf(true);
							}
							else {
								if (myAborted) {
									try {
										myFtpListener.fileSetTransferCancelled();
									} catch (Exception e) {
										myLogger.error("GUIException, fileSetTransferCancelled, ", e);
									}
								}
								else {
									try {
										myFtpListener.fileSetTransferFailed(
											301,
											resp.getUpdateError() );
									} catch (Exception e) {
										myLogger.error("GUIException, fileSetTransferFailed, ", e);
									}
								}
								return Boolean.valueOf(false);
							}
						} 
						else {
							myConnection.deleteScenario(mySeqNumber);
							myServer.stopServer();
							if (response != null)
							{
								myFtpListener.fileSetTransferFailed(28);
								myLogger.error("Wrong reply received from " +	
												"BTS. FilesUpToDate or Ack " +
												"expected, " + 
												response.getClass() +
												" received.");
							}
							else
							{
								myFtpListener.fileSetTransferFailed(110);
								myLogger.error("Null reply received from BTS, " +	
												"probably due broken connection. " +
												"FilesUpToDate or Ack expected.");							
							}
							return Boolean.valueOf(false);
						}
					}
				}
				else {
					myServer.stopServer();
					if (response != null) {
						myFtpListener.fileSetTransferFailed(28);
						myLogger.error("Wrong reply received from " +
										"BTS. Ack expected, " +
										response.getClass() +
										" received.");
					}
					else {
						// A null reply is reported as in the null case after the notification loop.
						myFtpListener.fileSetTransferFailed(110);
						myLogger.error("Null reply received from BTS. Ack expected.");
					}
				}
						
				// Reached by the unauthorized, refused and wrong-reply branches; the success,
				// up-to-date and loop-exit paths release the sequence number themselves and return
				// earlier.
				myConnection.deleteScenario(mySeqNumber);
								
				return Boolean.valueOf(true);
			}

			protected void finished() {}		
		};
		worker.start();
	}

	/**
	 * @see Scenario#abort()
	 */
	public boolean abort()
	{
		myLogger.debug("Aborting called.");

		if (CoreAsset.isSnapshotOpening()) {
			if (myFtpListener != null) { myFtpListener.fileSetTransferCancelled(); }
			myLogger.debug("Cannot abort in snapshot mode.");
			return true;
		}

		/* Case, external sw update */
		if (!myExecuted) {
			myLogger.debug("Aborting as external sw update.");
			abortExternal(); return true;
		}
		
		// Reset so that only an Ack to this interrupt request, or an abort before the request is
		// sent, marks the update as aborted; the execute thread reads this flag to choose between
		// cancelled and failed.
		myAborted = false;
		if (!myInterruptMessageRequired)
		{
			// myServer is assigned in the worker thread, so an abort called very early can still
			// find it null; the worker then stops the server itself.
			myAborted = true;
			if (myServer != null) {
				myServer.stopServer();
			}
			if (myFtpListener != null) {
				myFtpListener.fileSetTransferCancelled();
			}
			myLogger.debug("Interrupt message not needed.");
			return true;
		}

		if (!myAckToStartReceived) {
			myLogger.warn("Trying to stop the update, but BTS-OM did not confirm the update yet, there has not been ACK for SWUpdateRequest, " +
						  "there is something wrong with OAM replies.");
		}

		/* case, myInterruptMessageRequired == true, do not start server stopping here,
		   it will be done elsewhere
		*/
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				
				int seqNumber = myConnection.createScenario();
				SWUpdateInterruptRequest interruptRequest = 
					new SWUpdateInterruptRequest(seqNumber);
				myConnection.sendToBTS(interruptRequest);
				// Waits at most 60 seconds for the interrupt reply; a Timeout reports failure 68,
				// while null or other messages report nothing.
				BTSMessage response = myConnection.receiveFromBTS(seqNumber, 
								60000L);
				myConnection.deleteScenario(seqNumber);
				if (response instanceof Ack) {
					Ack ack = (Ack)response;
					if(ack.getAck() == false) {
						myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());
					} else {
						// The server is not stopped here; the execute thread stops it when the
						// final SWUpToDate reply arrives.
						myAborted = true;
					}
				} else if (response instanceof Timeout) {
					myFtpListener.fileSetTransferCancellingFailed(68);
				}
				return Boolean.valueOf(true);
			}
		};
		worker.start();
		
		return true;
	}	
			
	/** File transfer listener. */
	private FileTransferListener myFtpListener;
	/** CoreAsset spesific message for reseting communication when
	 * new BTS software activated.
	 */
	private ResetCoverageListener myResetCoverageListener;

	/** Scenario execution connection. */
	private BTSConnection myConnection;

	/** Boolean variable indicating whether this scenario has been
	 * executed or not. Only one execution allowed per an instance of
	 * this class. 
	 */
	private boolean myExecuted = false;

	/** Message sequence number.	 */
	private int mySeqNumber;

	/** SW file to be transferred. */
	private File mySWFile;
	
	/** Flag if automatic activation should be done. */
	private boolean myAutomaticActivation;

	/** True if BTS has acknowledged the request to interrupt the update. */
	private boolean myAborted;

	/** True if this server has received a reply to start request from BTS-OM. */
	private boolean myAckToStartReceived;
	
	/** True once the update request has been sent, so aborting needs an interrupt message. */
	private boolean myInterruptMessageRequired = false;
	
	/** Logger instance */
	private Logger myLogger = Logger.getLogger(getClass());
	
    private FileTransferServer myServer;
	
}
