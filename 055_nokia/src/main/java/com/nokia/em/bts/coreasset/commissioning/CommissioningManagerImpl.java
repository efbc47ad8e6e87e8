/*
 * Runs two asynchronous exchanges with the BTS over one shared connection. The first has the BTS
 * fetch a commissioning file from a file transfer server started on this host, and can then ask it
 * to parse that file. The second asks which commissioning files the BTS holds. Each exchange runs
 * on a CoreAssetThread, opens a scenario whose sequence number tags its requests and replies, and
 * reads those replies in a fixed order. Every return path after the scenario is created deletes it
 * again, and outcomes reach callers only through CommissioningListener callbacks. The File and
 * three-argument overloads all funnel into the four-argument FTPTransferInfo method, with parsing
 * switched on by default.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.CommissioningReply;
import com.nokia.em.bts.coreasset.message.CommissioningRequest;
import com.nokia.em.bts.rp.master.message.ParseCommissionDataReply;
import com.nokia.em.bts.coreasset.message.ParseCommissionDataRequest;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Class CommissioningManagerImpl provides implementation for the
 * CommissioningManager interface.
 * 
 * This implementation must not make any assumptions about the GUI
 */
public class CommissioningManagerImpl implements CommissioningManager {

	/**
	 * Parse timeout in milliseconds: 60 * 1000 = 60000, so a parse that runs longer than one
	 * minute gets its scenario interrupted.
	 */
	private static final int COM_PARSING_TIMEOUT = 60 * 1000;
	/**
	 * Last transfer info stored by updateCommissioningInformation; it starts as an empty
	 * FTPTransferInfo, so it is non-null until the first query completes.
	 */
	private FTPTransferInfo myFTPTransferInfo;
	private BTSConnection myConnection;
	private Logger myLogger;
	
	/**
	 * Constructor.
	 * @param connection object to be used
	 */
	public CommissioningManagerImpl(BTSConnection connection) {
		myLogger = Logger.getLogger(this.getClass());
		myConnection = connection;
		myFTPTransferInfo = new FTPTransferInfo();
	}
	
	/**
	 * Get the last updated FTPTransferInfo.
	 * @return the last updated FTPTransferInfo
	 */
	public FTPTransferInfo getFTPTransferInfo() {
		// Returns the object last stored in the field, not a copy: the constructor's empty info,
		// the first entry of the last reply, or a fresh empty info when that reply listed no
		// files.
		return myFTPTransferInfo;
	}
	
	/**
	 * @param 
	 * <dl><dt>Precondition:</dt>
	 *     <dd><code>commissioningListener != null</dd>
	 *     <dt>Postcondition:</dt>
	 *     <dd> path of the file "comFile" is sent to the BTS where the 
	 *     SW takes care of doing the actual file transfer and also parses 
	 *     the file after successful updating.</dd>
	 * </dl>
	 */
	public void updateCommissioningFile(final CommissioningListener commissioningListener, 
			final FileTransferListener fileTransferListener,
			File comFile, final boolean sendParseRequest) {
		// Wraps the local file's absolute path and this host's local IP address, so the BTS can
		// fetch the file from the server that the worker starts here.
		final FTPTransferInfo commissioningFileInfo = new FTPTransferInfo(comFile.getAbsolutePath(), 
				myConnection.getLocalIPAddress(), 
				"",
				new char[] {}
		);
		
		// Delegates to the FTPTransferInfo overload, which works on a background thread, so this
		// call returns before the transfer finishes.
		updateCommissioningFile(commissioningListener, fileTransferListener, commissioningFileInfo, sendParseRequest);
	}

	/**
	 * Signals BTS to update the commissioning file and to parse the file after successful update
	 * @param commissioningListener is the listener object
	 * @param comFile is the file to be updated and parsed
	 */
	public void updateCommissioningFile(final CommissioningListener commissioningListener,
			final FileTransferListener fileTransferListener, File comFile) {

		// Defaults sendParseRequest to true, so the file is parsed after a successful update.
		updateCommissioningFile(commissioningListener, fileTransferListener, comFile, true);
	}
	
	
	
	/**
	 * @param 
	 * <dl><dt>Precondition:</dt>
	 *     <dd>commissioningListener != null</dd>
	 *     <dd>ftpTransferInfo != null</dd>
	 *     <dd>ftpTransferInfo.getFileId() != null</dd>
	 *     <dd>ftpTransferInfo.getUserName() != null</dd>
	 *     <dd>ftpTransferInfo.getPassword() != null</dd>
	 *     <dd>ftpTransferInfo.getServerAddress() != null</dd>
	 * <dt>Postcondition:</dt>
	 *     <dd> ftpTransferInfo is sent to BTS and file pointed by filePath is
	 *       parsed by BTS.</dd> 
	 * </dl>
	 */
	public void updateCommissioningFile(final CommissioningListener commissioningListener,
										final FileTransferListener fileTransferListener,
										final FTPTransferInfo ftpTransferInfo) {

		updateCommissioningFile(commissioningListener, fileTransferListener, ftpTransferInfo, true);
		
	}
	
	/**
	 * @param 
	 * <dl><dt>Precondition:</dt>
	 *     <dd>commissioningListener != null</dd>
	 *     <dd>ftpTransferInfo != null</dd>
	 *     <dd>ftpTransferInfo.getFileId() != null</dd>
	 *     <dd>ftpTransferInfo.getUserName() != null</dd>
	 *     <dd>ftpTransferInfo.getPassword() != null</dd>
	 *     <dd>ftpTransferInfo.getServerAddress() != null</dd>
	 * <dt>Postcondition:</dt>
	 *     <dd> ftpTransferInfo is sent to BTS and file pointed by filePath is
	 *       parsed by BTS.</dd> 
	 * </dl>
	 */
	public void updateCommissioningFile(final CommissioningListener commissioningListener,
										final FileTransferListener fileTransferListener,
										final FTPTransferInfo ftpTransferInfo, 
										final boolean sendParseRequest) {
		// Runs the whole exchange in construct() on a worker thread; its Boolean return value only
		// reaches finished(), so the listener callbacks are what report the outcome.
		CoreAssetThread worker = new CoreAssetThread() {

			@Override
			protected Object construct() {
				// In snapshot-opening mode no scenario is created and nothing is sent; the
				// listener gets fileSendingFailed(85).
				if (CoreAsset.isSnapshotOpening()) {
					commissioningListener.fileSendingFailed(85);
					myLogger.debug("No support for snapshot opening."); 
					return true;
				}
				// The sequence number matches replies to this exchange; every later return path
				// deletes the scenario.
				int seqNumber = myConnection.createScenario();
				File file = new File(ftpTransferInfo.getFileId());

				FileTransferServer server = myConnection.getFileTransferFactory().getFileTransferServer();
				// The server serves files from the file's parent directory, and the BTS is given
				// only the bare name from getName(), so the directory and the name must fit
				// together.
				server.initListenerAndPath(fileTransferListener, file.getParent());
				
				// Overwrites the caller's credentials with the local server's own; the caller's
				// ftpTransferInfo object is changed in place.
				ftpTransferInfo.setUserName(server.getUserName());
				ftpTransferInfo.setPassword(server.getPassword().toCharArray());

				ftpTransferInfo.setFileName(file.getName());
				try {
					int port = server.startServer();

					// Port 21 is the standard FTP port, so it is left implicit; any other port is
					// appended, for example server address "host" with port 2121 becomes
					// "host:2121".
					if (port != 21) {
						ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress()+":"+port);
					}
				} catch (Exception e) {
					// If the server cannot start, the scenario is dropped before anything is sent,
					// and the listener gets fileSendingFailed(300).
					myConnection.deleteScenario(seqNumber);
					commissioningListener.fileSendingFailed(300);
					return false;
				}

				SWUpdateRequest swUpdtReq = new SWUpdateRequest(seqNumber, false,
						ftpTransferInfo);				
				myConnection.sendToBTS(swUpdtReq);
				// Expects two replies for this scenario, in order: an Ack for the request, then a
				// SWUpToDate once the update has finished.
				BTSMessage response = myConnection.receiveFromBTS(seqNumber);				
				if (response instanceof Ack) {
					Ack ackResponse = (Ack) response;
					if (ackResponse.getAck()) {
						response = myConnection.receiveFromBTS(seqNumber);
						// Stops the server only after the second reply, so it stays up for the
						// whole time between the Ack and the SWUpToDate.
						server.stopServer();
						if (response instanceof SWUpToDate) {
							SWUpToDate swUpToDate = (SWUpToDate) response;
							// Only update result 36 leads on to fileSent(); any other value gives
							// fileSendingFailed(301).
							if (swUpToDate.getUpdateResult() == 36) {
								commissioningListener.fileSent();								

								// With sendParseRequest false, the flow ends after fileSent(), so
								// fileDistributed() is never called.
								if (!sendParseRequest) {
									myLogger.debug("CommissioningManagerImpl.updateFile, Was requested not to parse commission file, stopping scenario.");
									myConnection.deleteScenario(seqNumber);
									return true;
								}
								// Reuses the same scenario sequence number for the parse request.
								ParseCommissionDataRequest parseCommissionDataRequest = 
									new ParseCommissionDataRequest(seqNumber);

								// Interrupts the scenario if parsing does not finish in time
								ActionListener actionListener = new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent ev) {
										myConnection.interruptScenario(seqNumber);
									}
								};
								
								// Arms the timer before the send so that it covers the whole wait.
								// When it fires, interruptScenario acts on the blocked receive,
								// and a null reply is then handled below as a timeout.
								TimerService.getInstance().startTimer(actionListener, COM_PARSING_TIMEOUT, false, 1);
								myConnection.sendToBTS(parseCommissionDataRequest);
								BTSMessage resp = myConnection.receiveFromBTS(seqNumber);
								// Stops the timer whether or not a reply arrived, then deletes the
								// scenario before the reply is inspected, so each branch below
								// starts with cleanup already done.
								TimerService.getInstance().stopTimer(actionListener);
								myConnection.deleteScenario(seqNumber);
								if (resp instanceof ParseCommissionDataReply) {									
									ParseCommissionDataReply parseReply = (ParseCommissionDataReply) resp;
									// Parsing counts as successful only when the nack reason is
									// 34; any other reason is passed unchanged to
									// fileDistributionFailed.
									if (parseReply.getDataParsingNackReason() 
											== 34) {
										commissioningListener.fileDistributed();
										return true;
									} else {
										commissioningListener.fileDistributionFailed(parseReply.getDataParsingNackReason());
										return false;
									}
								} else if (resp == null) {
									// A null reply is reported as fileDistributionFailed(68).
									myLogger.debug("Commissioning file parsing failed, timeout.");
									commissioningListener.fileDistributionFailed(68);
									return false;
								} else {
									myLogger.error("Wrong reply received from BTS. ParseCommissionDataReply expected, " + resp.getClass() + " received.");
									// An unexpected message type gets code 28, the same code every
									// wrong-reply branch here uses.
									commissioningListener.fileDistributionFailed(28);
									return false;
								}
							} else {
								myConnection.deleteScenario(seqNumber);
								commissioningListener.fileSendingFailed(301);
								return false;
							}
						} else {
							myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");
							myConnection.deleteScenario(seqNumber);
							commissioningListener.fileSendingFailed(28);
							return false;
						}
					} else {
						server.stopServer();
						myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason "
								+ ackResponse.getNackReason());
						myConnection.deleteScenario(seqNumber);
						// Passes a Nack's reason to the log only; the listener always receives
						// 302.
						commissioningListener.fileSendingFailed(302);
						return false;
					}
				} else {
					server.stopServer();
					myLogger.error("Wrong reply received from BTS. Ack expected.");
					myConnection.deleteScenario(seqNumber);
					commissioningListener.fileSendingFailed(28);
					return false;
				}
			}

			@Override
				protected void finished() {
					// get() rethrows any exception from construct() as an ExecutionException. Only
					// its cause is logged here, and finished() itself calls no listener.
					try {
						get();
					} catch (ExecutionException e) {
						myLogger.error("Updating failed: ", e.getCause());
					}
				}
		};

		// start() returns at once; the result arrives through the listener.
		worker.start();
	}

	/**
	 * Send a commissioning information request to BTS.
	 * @param commissioningListener 
	 * <dl><dt>Precondition:</dt>
	 *     <dd>commissioningListener != null</dd>
	 *     <dt>Postcondition:</dt>
	 *     <dd>commissioningInformationUpdated(ftpTransferInfos) is called on the listener.
	 *     ftpTransferInfos contains the information about the commissioning files of the BTS,
	 *     or is null if there is not such a file.</dd> 
	 * </dl>
	 */
	public void updateCommissioningInformation(final CommissioningListener commissioningListener) {
		// Asks the BTS which commissioning files it holds, then reports through
		// commissioningInformationUpdated or commissioningInformationUpdateFailed.
		CoreAssetThread commissioningWorker = new CoreAssetThread() {

			@Override
			protected Object construct() {
				
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No support for snapshot opening."); 
					commissioningListener.commissioningInformationUpdateFailed(85);
					return true;
				}
				int seqNumber = myConnection.createScenario();
				CommissioningRequest commissioningRequest = new CommissioningRequest(
						seqNumber);
				myConnection.sendToBTS(commissioningRequest);
				
				// The BTS may answer first with an Ack or go straight to a CommissioningReply; a
				// positive Ack only means one more receive follows.
				BTSMessage response = myConnection.receiveFromBTS(seqNumber);
				
				if (response instanceof Ack) {
					Ack ackResponse = (Ack) response;
					if (!ackResponse.getAck()) {
						myConnection.deleteScenario(seqNumber);
						myLogger.debug("CommissioningStateUnknown. BTS replied Nack to CommissionRequest with reason "
								+ ackResponse.getNackReason());
						// Unlike the file update, this passes the Nack's reason straight through
						// to the listener.
						commissioningListener.commissioningInformationUpdateFailed(ackResponse.getNackReason());
						return false;
					} else {
						response = myConnection.receiveFromBTS(seqNumber);						
					}
				}
				
				if (response instanceof CommissioningReply) {
					myConnection.deleteScenario(seqNumber);
					CommissioningReply commissioningReply = (CommissioningReply) response;
					// A reply also sets the connection's BTS id as a side effect.
					myConnection.setBTSId(commissioningReply.getBtsId());
					List<FTPTransferInfo> ftpTransferInfos = commissioningReply.getFTPTransferInfo();
					// Only the first entry becomes the current transfer info, both here and in
					// ScenarioManagerImpl, while the listener receives the whole list. A null or
					// empty list resets myFTPTransferInfo to an empty object and passes null, not
					// an empty list.
					if (ftpTransferInfos != null && ftpTransferInfos.size() > 0) {
						FTPTransferInfo firstFTPTransferInfo = ftpTransferInfos.get(0);
						ScenarioManagerImpl.setFTPTransferInfo(firstFTPTransferInfo);
						myFTPTransferInfo = firstFTPTransferInfo;
						commissioningListener.commissioningInformationUpdated(ftpTransferInfos);
						return true;
					} else {
						myFTPTransferInfo = new FTPTransferInfo();
						commissioningListener.commissioningInformationUpdated(null);
						return true;
					}
				} else {
					// Any reply other than Ack or CommissioningReply fails with 28. That includes
					// a null reply and a second Ack after a positive one.
					myConnection.deleteScenario(seqNumber);
					myLogger.error("Wrong reply received from BTS. CommissioningReply or Ack expected.");
					commissioningListener.commissioningInformationUpdateFailed(28);
					return false;
				}
			}
			
			@Override
			protected void finished() {
				try {
					get();
				} catch (ExecutionException e) {
					Throwable t = e.getCause();
					myLogger.error("Updating failed, ",t);
				}
			}
		};
		
		commissioningWorker.start();
	}
}
