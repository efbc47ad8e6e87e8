/*
 * Sends a licence file to the BTS by serving it from a local file transfer server and asking the
 * BTS to fetch it. execute() does the work on a CoreAssetThread worker: it takes a scenario
 * sequence number from the connection, points the server at the file's directory, starts the
 * server, and sends a LicenceUpdateRequest carrying the file name, local IP and server
 * credentials. It then reads two replies on that sequence number, an Ack followed by a
 * LicenceUpToDate, and turns each outcome into a listener call with a numeric reason. The worker's
 * finished() hands the sequence number back to the connection.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceUpToDate;
import com.nokia.em.bts.coreasset.message.LicenceUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Send new licence file to FBTS. FTP server is started for this purpose.
 *
 */
public class UpdateLicenceScenario implements Scenario {
	/**
	 * Connection to BTS instance, through which the communication with BTS will
	 * happen
	 */
	private BTSConnection myConnection;
	/**
	 * Gets the outcome of the update as updateAccepted, updateDenied, updateSuccessful or
	 * updateFailed with a reason code.
	 */
	private LicenceListener myLicenceListener;
	private String myFileId;
	/**
	 * Set by execute(); a later call to execute() that finds it set throws IllegalStateException.
	 */
	private boolean myExecution = false;
	private Logger myLogger;
	/**
	 * Read by the worker when it builds the request, so setType only affects a run whose request
	 * has not been built yet.
	 */
	private BTSMessage.Type	myType = BTSMessage.Type.BTS;

	public UpdateLicenceScenario(BTSConnection aBTSConnection,
				     			 LicenceListener aLicenceListener,
				     			 String aFileId) {
		myLogger = Logger.getLogger(this.getClass());
		myConnection = aBTSConnection;
		myLicenceListener = aLicenceListener;
		myFileId = aFileId;
	}

	/**
	 * Constructs a UpdateLicenceScenario.
	 * 
	 * @param aBTSConnection
	 *            BTS connection
	 * @param aLicenceListener
	 *            listener to notify from BTS messages
	 * @param aFileId	Licence File name
	 * @param type                      BTS location type
	 */
	public UpdateLicenceScenario(BTSConnection aBTSConnection,LicenceListener aLicenceListener,
			String aFileId, BTSMessage.Type type) {
		this(aBTSConnection,aLicenceListener,aFileId);
		myType = type;
	}
	
	/**
	 * Launches new thread and executes the UpdateLicenceScenario.
	 * 
	 * @throws IllegalStateException
	 *             if scenario is already in process and re-execution is
	 *             attempted
	 */
	public void execute() {
		if (myExecution) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myExecution = true;
		CoreAssetThread worker = new CoreAssetThread() {
			// Stays -1 when construct returns before createScenario, for example in the snapshot
			// branch or when getLocalIPAddress throws, so finished() then passes -1 to
			// deleteScenario.
			int seqNumber = -1;
			protected Object construct() {
				// While a snapshot is being opened, the update is refused with reason 10 and
				// nothing is sent to the BTS.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myLicenceListener.updateFailed(myFileId,
							10);
					return true;
				}
				try {
					String ip = myConnection.getLocalIPAddress();
					File file = new File(myFileId);

					seqNumber = myConnection.createScenario();

					FileTransferServer server = myConnection.getFileTransferFactory()
									 				.getFileTransferServer();
					// The server is rooted at the file's parent directory, and the request carries
					// only file.getName(), so the file has to be in that directory.
					server.initListenerAndPath(new FileTransferAdapter(), file
							.getParent());
					FTPTransferInfo info = new FTPTransferInfo(file.getName(),
							ip, server.getUserName(), server.getPassword()
									.toCharArray());

					// try to start server, notify listener if failed
					try
					{
						int port = server.startServer();
						// Port 21 is left implicit; any other port is appended, so port 2121 turns
						// the address into the local IP followed by ":2121".
						if (port != 21)
							info.setServerAddress(info.getServerAddress() + ":" + port);
					}
					catch (Exception ex)
					{
						// Reason 6 is reported and the worker returns before any request reaches
						// the BTS.
						myLicenceListener.updateFailed(myFileId, 6);
						myLogger.error("Unable to start FTP Server.", ex);
						return false;
					}
					// send licence update request
					LicenceUpdateRequest request = new LicenceUpdateRequest(
														seqNumber, info, myType);
					myConnection.sendToBTS(request);

					// receive part, ack
					BTSMessage response = myConnection.receiveFromBTS(seqNumber);
					// A Nack ends the run with updateDenied, and any other reply, null included,
					// ends it with reason 5.
					if (response instanceof Ack) {
						Ack ack = (Ack) response;
						if (ack.getAck()) {
							// BTS acked
							myLicenceListener.updateAccepted(myFileId);
						} else {
							// BTS Nacked
							myLicenceListener.updateDenied(myFileId);
							myLogger.debug("BTS Nacked, reason "
									+  ack.getNackReasonString());
							return false;
						}
					} else {
						myLogger.error("Wrong reply received from BTS. Ack expected.");
						myLicenceListener.updateFailed(myFileId, 5);
						return false;
					}

					// receive part, licence up to date
					// or about exception
					response = myConnection.receiveFromBTS(seqNumber);
					// Result 36 means success. The other codes map to listener reasons as follows:
					// 77 to 1, 79 to 3, 80 to 4, 82 to 7, 83 to 8 and 139 to 12. Any other code
					// becomes 5.
					if (response instanceof LicenceUpToDate) {
						LicenceUpToDate licenceUpToDate = ((LicenceUpToDate) response);
						int operationResult = licenceUpToDate
								.getUpdateResult();

						if (operationResult == 36) {
							myLicenceListener.updateSuccessful(myFileId);
							server.stopServer();
							return true;
						} else if (operationResult == 77) {
							myLicenceListener.updateFailed(myFileId, 1);
						} else if (operationResult == 79) {
							myLicenceListener.updateFailed(
									myFileId,
									3);
						} else if (operationResult == 80) {
							myLicenceListener.updateFailed(
									myFileId,
									4);
						} else if (operationResult == 82) {
							myLicenceListener.updateFailed(
									myFileId,
									7);
						} else if (operationResult == 83) {
							myLicenceListener.updateFailed(
									myFileId,
									8);
						} else if (operationResult == 139) {
							myLicenceListener.updateFailed(myFileId,
									12);
						} else {
							myLogger.debug("Wrong response code received from BTS, "
									+ operationResult + " received.");
							myLicenceListener.updateFailed(myFileId, 5);
						}
						server.stopServer();
						return false;
					} else {
						// A second reply that is not LicenceUpToDate, null included, is reported
						// with reason 5.
						myLicenceListener.updateFailed(myFileId, 5);
						myLogger
								.debug("Wrong reply received from BTS, LicenceUpToDate expected, "
										+ (response == null ? null : response.getClass())
										+ " received.");

						server.stopServer();
					}

				} catch (Exception ex) {
					// Any exception in the flow above is logged and reported with reason 9.
					myLogger.error("Unknown Error occurred." + ex.getMessage());
					myLicenceListener.updateFailed(myFileId, 9);
				}
				return false;
			}

			protected void finished() {
				myConnection.deleteScenario(seqNumber);
			}

		};
		worker.start();
	}

	/**
	 * Always returns true.
	 * @return true
	 */
	public boolean abort() {
		// Nothing is interrupted here, so a running worker carries on to its end.
		return true;
	} 

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type aType) {
		myType = aType;
	}	
}
