package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.CommissioningReply;
import com.nokia.em.bts.coreasset.message.CommissioningRequest;
import com.nokia.em.bts.coreasset.message.ParseCommissionDataReply;
import com.nokia.em.bts.coreasset.message.ParseCommissionDataRequest;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Runs the commissioning file upload and the commissioning information query on a background
 * CoreAssetThread. Each run allocates its own BTS scenario id, and every send and receive for that
 * run is tied to that id.
 */
public class CommissioningManagerImpl implements CommissioningManager {
	
	/** Timeout for commissioning file parsing */
	private static final int COM_PARSING_TIMEOUT = 60000;
	
	/** Holds FTP transfer information */
	private FTPTransferInfo myFTPTransferInfo;
	
	/** BTS connection object */
	private BTSConnection myConnection;
	
	/**
	 * Logger is keyed to the runtime class, so subclasses log under their own name.
	 */
	private Logger myLogger;
	
	/**
	 * @param connection Connection to BTS
	 */
	public CommissioningManagerImpl(BTSConnection connection) {
		myLogger = Logger.getLogger(this.getClass());
		this.myConnection = connection;
		// Starts with an empty transfer info. updateCommissioningInformation replaces it after
		// each query that gets a reply.
		myFTPTransferInfo = new FTPTransferInfo();
	}
	
	public FTPTransferInfo getFTPTransferInfo() {
		return this.myFTPTransferInfo;
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.commissioning.CommissioningManager#updateCommissioningFile(CommissioningListener, FileTransferListener, File, boolean)
	 */
	public void updateCommissioningFile(CommissioningListener commissioningListener, FileTransferListener fileTransferListener, File commissioningFile, boolean doParse) {
		// The local IP address is the FTP server address the BTS will connect back to. The user
		// name and password are left empty here because construct() overwrites them with the
		// running server's own credentials.
		FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(commissioningFile.getAbsolutePath(),myConnection.getLocalIPAddress(),"",new char[0]);
		updateCommissioningFile(commissioningListener, fileTransferListener, ftpTransferInfo, doParse);
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.commissioning.CommissioningManager#updateCommissioningFile(CommissioningListener, FileTransferListener, File)
	 */
	public void updateCommissioningFile(CommissioningListener commissioningListener, FileTransferListener fileTransferListener, File commissioningFile) {
		// Parsing is on by default for the File overloads.
		this.updateCommissioningFile(commissioningListener, fileTransferListener, commissioningFile, true);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.commissioning.CommissioningManager#updateCommissioningFile(CommissioningListener, FileTransferListener, FTPTransferInfo)
	 */
	public void updateCommissioningFile(
			final CommissioningListener commissioningListener,
			final FileTransferListener fileTransferListener,
			final FTPTransferInfo ftpTransferInfo) {
		this.updateCommissioningFile(commissioningListener, fileTransferListener, ftpTransferInfo, true);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.commissioning.CommissioningManager#updateCommissioningFile(CommissioningListener, FileTransferListener, FTPTransferInfo, boolean)
	 */
	public void updateCommissioningFile(
			final CommissioningListener commissioningListener,
			final FileTransferListener fileTransferListener,
			final FTPTransferInfo ftpTransferInfo, final boolean doParse) {

		// All BTS traffic runs inside construct() on a worker thread, so this method returns
		// before the upload has finished. Results reach the caller only through the listener
		// callbacks.
		CoreAssetThread thr= new CoreAssetThread() {
			protected Object construct() {
				
				// check if BTS is in snapshot opening mode
				if (CoreAsset.isSnapshotOpening()) {
					// Snapshot mode is rejected before any scenario is allocated, so there is
					// nothing to release. TRUE is returned even though the listener is told the
					// send failed.
					commissioningListener.fileSendingFailed(85);
					myLogger.debug("No support for snapshot opening.");
					return Boolean.TRUE;
				}
				
				// From here on, each exit path is responsible for releasing this scenario id with
				// deleteScenario.
				int baseStationId = myConnection.createScenario();
				
				// The name is resolved before the FTP server is started. An unresolvable host then
				// fails without leaving a server running.
				try {
					// check that ip address can be resolved by
					//  java.net.InetAddress, in case address is provided
					//  as hostname instead of ip address
					InetAddress.getByName(ftpTransferInfo.getServerAddress()).getHostAddress();
				} catch (UnknownHostException e) {
					myLogger.error("Unable to resolve IP Address.");
					myConnection.deleteScenario(baseStationId);
					// notify the gui that file transfer failed
					commissioningListener.fileSendingFailed(303);
					return Boolean.FALSE;
				}
				
				// The server is rooted at the file's parent directory and the BTS is given only
				// the bare file name. For example, "/tmp/x/com.xml" gives root "/tmp/x" and name
				// "com.xml".
				File commissioningFile = new File(ftpTransferInfo.getFileId());
				
				// start file transfer server
				FileTransferServer ftpServer = myConnection.getFileTransferFactory().getFileTransferServer();
				// The credentials can only be read after initListenerAndPath. They replace
				// whatever the caller put in ftpTransferInfo, so that object is modified in place.
				ftpServer.initListenerAndPath(fileTransferListener, commissioningFile.getParent());
				ftpTransferInfo.setUserName(ftpServer.getUserName());
				ftpTransferInfo.setPassword(ftpServer.getPassword().toCharArray());
				ftpTransferInfo.setFileName(commissioningFile.getName());
				
				try {
					int port = ftpServer.startServer();
					// append the port to the address unless it is the default FTP port
					if (port != 21) {
						ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress()+":"+port);
					}
				} catch (Exception e) {
					myConnection.deleteScenario(baseStationId);
					// notify the gui that file transfer failed
					commissioningListener.fileSendingFailed(300);
					return Boolean.FALSE;
				}
				
				// create FileUpdateRequest
				SWUpdateRequest request = new SWUpdateRequest(baseStationId, false, ftpTransferInfo);
				
				// send FileUpdateRequest to bts
				myConnection.sendToBTS(request);
				
				// receive Ack or immediate Nack for FileUpdateRequest
				BTSMessage msg = myConnection.receiveFromBTS(baseStationId);

				// The first reply must be an Ack. Any other message type, or null, takes the
				// "wrong reply" branch.
				if (msg instanceof Ack) {
					// handle ack/nack information for FileUpdateRequest
					Ack reply = (Ack) msg;
					// The FTP server stays up until the second message arrives, because the BTS
					// fetches the file during that wait.
					if (reply.getAck()) {
						// receive FilesUpToDate - indication of completely
						// received file
						BTSMessage upToDate = myConnection.receiveFromBTS(baseStationId);
						
						// close file transfer server
						ftpServer.stopServer();

						// reply is UpdateResult
						if (upToDate instanceof SWUpToDate) {
							// An update result of 36 is the only value treated as success. Every
							// other value is reported as send failure 301.
							SWUpToDate filesUpToDate = (SWUpToDate) upToDate;
							int filesUpToDateUpdateResult = filesUpToDate.getUpdateResult();
							
							// check FilesUpToDate.UpdateResult
							if (filesUpToDateUpdateResult == 36) {
								// notify the commissioning listener about succesful commissioning file send
								commissioningListener.fileSent();

								// check if there was a request not to parse commission file
								if (!doParse) {
									// With doParse false, the flow ends once the file has been
									// sent, and fileDistributed is never called.
									myLogger.debug("CommissioningManagerImpl.updateFile, Was requested not to parse commission file, stopping scenario.");
									myConnection.deleteScenario(baseStationId);
									return Boolean.TRUE;
								}
								
								// create ParseCommissionDataRequest
								ParseCommissionDataRequest parseRequest = new ParseCommissionDataRequest(
										baseStationId);
								
								// If the timer fires, interruptScenario is expected to unblock the
								// receive below. A null msg is then handled as a parse timeout.
								ActionListener parsingTimeOutListener = new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										myConnection.interruptScenario(baseStationId);
									};
								};
								
								// start timer for parsing timeout
								TimerService.getInstance().startTimer(
										parsingTimeOutListener,
										COM_PARSING_TIMEOUT, false,
										1);
								
								// send and start to wait for
								//  ParseCommissionDataReply
								myConnection.sendToBTS(parseRequest);
								// The timer is stopped right after the receive returns, so a late
								// firing cannot interrupt a scenario that has already been
								// deleted.
								msg = myConnection.receiveFromBTS(baseStationId);
								
								// stop timer for parsing
								TimerService.getInstance().stopTimer(parsingTimeOutListener);
								
								//  we do not need scenario for commissioning request anymore
								myConnection.deleteScenario(baseStationId);
								
								// reply is ParseCommissionDataReply
								if (msg instanceof ParseCommissionDataReply) {
									// A nack reason of 34 is the only success value. Any other
									// reason is passed to the listener unchanged.
									ParseCommissionDataReply parseCommissionDataReply = (ParseCommissionDataReply) msg;
									
									// check ParseCommissionDataReply.DataParsingNackReason
									if (parseCommissionDataReply.getDataParsingNackReason() == 34) {
										// notify the commissioning listener
										//  about parsed commission file
										commissioningListener.fileDistributed();
										return Boolean.TRUE;
									} else {
										// notify the gui that parsing of file failed
										commissioningListener.fileDistributionFailed(((ParseCommissionDataReply)msg).getDataParsingNackReason());
										return Boolean.FALSE;
									}
								} else if (msg == null) {
									// A null reply is treated as the parse timeout and reported as
									// 68.
									myLogger.debug("Commissioning file parsing failed, timeout.");
									commissioningListener
											.fileDistributionFailed(68);
									return Boolean.FALSE;
								} else {
									myLogger.error("Wrong reply received from BTS. ParseCommissionDataReply expected, "
											+ msg.getClass()+" received.");
									commissioningListener.fileDistributionFailed(28);
									return Boolean.FALSE;
								}
							} else {
								// notify the gui that updating of file failed
								myConnection.deleteScenario(baseStationId);
								commissioningListener.fileSendingFailed(301);
								return Boolean.FALSE;
							}
						} else {
							// Receiving incorrect reply ...
							myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");
							myConnection.deleteScenario(baseStationId);
							
							// notify the gui that updating of file failed
							commissioningListener.fileSendingFailed(28);
							return Boolean.FALSE;
						}
					} else {
						// close file transfer server
						ftpServer.stopServer();

						// BTS rejected the FileUpdateRequest
						myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason "+reply.getNackReason());
						
						// deallocate commissioning scenario
						myConnection.deleteScenario(baseStationId);

						// notify the gui that updating of file failed
						commissioningListener.fileSendingFailed(302);
						return Boolean.FALSE;
					}
				} else {
					// close file transfer server
					ftpServer.stopServer();
					
					// Receiving incorrect reply ...
					myLogger.error("Wrong reply received from BTS. Ack expected.");
					
					myConnection.deleteScenario(baseStationId);
					// notify the gui that updating of file failed
					commissioningListener.fileSendingFailed(28);
					return Boolean.FALSE;
				}
			}

			// Runs after construct(). It calls get() only to log exceptions thrown inside
			// construct(). Listener callbacks have already been made by then.
			protected void finished() {
				try {
					get();
				} catch (ExecutionException ee) {
					myLogger.error("Updating failed: ", ee.getCause());
				}
			}
		};
		thr.start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.commissioning.CommissioningManager#updateCommissioningInformation(CommissioningListener)
	 */
	public void updateCommissioningInformation(
			final CommissioningListener commissioningListener) {
		// Queries the BTS commissioning state on a worker thread. The BTS may answer directly with
		// a CommissioningReply, or first with an Ack followed by the reply.
		CoreAssetThread thr= new CoreAssetThread() {
			protected Object construct() {
				
				// check if BTS is in snapshot opening mode
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No support for snapshot opening.");
					commissioningListener.commissioningInformationUpdateFailed(85);
					return Boolean.TRUE;
				}
				
				// Every exit after this point, apart from the snapshot check above, deletes this
				// scenario.
				int baseStationId = myConnection.createScenario();

				// create CommissioningRequest
				CommissioningRequest request = new CommissioningRequest(baseStationId);
			
				// send CommissioningRequest's
				myConnection.sendToBTS(request);
						
				// receive Ack or CommissioningReply
				BTSMessage msg = myConnection.receiveFromBTS(baseStationId);

				// check if we received Ack or CommissioningReply
				if (msg instanceof Ack) {
				
					// reply is Ack
					Ack reply = (Ack) msg;
							
					// check Ack.Ack
					if (reply.getAck() == true) {
						// receive CommissioningReply
						msg = myConnection.receiveFromBTS(baseStationId);
					} else {
						// deallocate Scenario
						myConnection.deleteScenario(baseStationId);
							
						// notify the gui that updating of Info failed
						myLogger.debug("CommissioningStateUnknown. BTS replied Nack to CommissionRequest with reason "+reply.getNackReason());
						// A Nack's reason code goes to the listener unchanged. The fixed code 28
						// is used only for an unexpected message type.
						commissioningListener.commissioningInformationUpdateFailed(reply.getNackReason());
						return Boolean.FALSE;
					}
				}
				
				// check the type of the msg received
				if (!(msg instanceof CommissioningReply)) {
					// deallocate Scenario
					myConnection.deleteScenario(baseStationId);
						
					// notify the gui that updating of Info failed
					myLogger.error("Wrong reply received from BTS. CommissioningReply or Ack expected.");
					commissioningListener.commissioningInformationUpdateFailed(28);
					return Boolean.FALSE;
				}
						
				// reply is CommissioningReply
				CommissioningReply commissioningReply = (CommissioningReply) msg;

				// deallocate Scenario
				myConnection.deleteScenario(baseStationId);;
							
				// set new BTS id to connection object
				myConnection.setBTSId(commissioningReply.getBtsId());
				
				// Only the first transfer info is cached, both here and in ScenarioManagerImpl.
				// The listener still receives the full list.
				List<FTPTransferInfo> list = commissioningReply
						.getFTPTransferInfo();
				
				// notify gui of succesful update
				if (list!=null && list.size() > 0 ) {
					FTPTransferInfo ftpTransferInfo = (FTPTransferInfo)list.get(0);
					// cache the commissioning info in ScenarioManagerImpl
					ScenarioManagerImpl.setFTPTransferInfo(ftpTransferInfo);
					// store the commissioning file details
					myFTPTransferInfo = ftpTransferInfo;
					commissioningListener.commissioningInformationUpdated(list);
				} else {
					// A missing or empty list resets the cached info to an empty object, and the
					// listener gets null rather than an empty list.
					myFTPTransferInfo = new FTPTransferInfo();
					commissioningListener.commissioningInformationUpdated(null);
				}
				return Boolean.TRUE;
			}

			protected void finished() {
				try {
					get();
				} catch (ExecutionException ee) {
					Throwable cause = ee.getCause();
					myLogger.error("Updating failed, ",cause);
				}
			}
		};
		thr.start();
	}
}
