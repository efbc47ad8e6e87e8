/*
 * Uploads a scanned antenna-interfaces file to the BTS. It serves the file from a local
 * file-transfer server and asks the BTS to fetch it with an SWUpdateRequest. execute hands the
 * work to a CoreAssetThread whose construct calls runScenario. That method opens a scenario
 * sequence number, starts the server on the file's directory and sends the request. It then reads
 * an Ack and, once the request is accepted, a second SWUpToDate reply on the same number. Every
 * exit after a successful server start stops the server and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

public class SendScannedAntennaInterfacesScenario implements Scenario {

	private BTSConnection myConnection;
	/**
	 * The parent directory becomes the server's path and only the bare name goes into the transfer
	 * info.
	 */
	private File myFile;
	private FileTransferListener myListener;
	private Logger myLogger = Logger.getLogger(this.getClass());

	public SendScannedAntennaInterfacesScenario(
			BTSConnection connection,
			FileTransferListener fileTransferListener,
			File antennaInterfacesFile) {
		myConnection = connection;
		myListener = fileTransferListener;
		myFile = antennaInterfacesFile;
	}

	/**
	 * The myType initializer runs inside the delegated constructor before this body, so the passed
	 * type replaces the BTS default.
	 */
	public SendScannedAntennaInterfacesScenario(
			BTSConnection connection,
			FileTransferListener fileTransferListener,
			File antennaInterfacesFile, Type type) {
		this(connection, fileTransferListener, antennaInterfacesFile);
		myType = type;
	}

	/**
	 * Defaults to BTS and is carried into the SWUpdateRequest.
	 */
	private Type myType = Type.BTS;

	/**
	 * Scenario Can not be abort when ongoing.
	 */
	@Override
	public boolean abort() {
		return true;
	}

	@Override
	public void execute() {

		// new thread is made because scenario execute has synchronous send and
		// receive messages and thread cannot be blocked!
		CoreAssetThread worker = new CoreAssetThread() {
			@Override
			protected Object construct() {
				return runScenario();
			}
		};
		worker.start();
	}

	/**
	 * Returns true on success or during snapshot opening, false otherwise. Each path makes exactly
	 * one completed or failed call on the listener.
	 */
	protected Object runScenario() {
		// No scenario has been created yet, so this path has nothing to delete or stop.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.fileSetTransferFailed(FileTransferListener.NO_SNAPSHOT);
			return true;
		}

		// create scenario
		int seqNumber = myConnection.createScenario();

		// Upload to server
		FileTransferServer myServer = myConnection.getFileTransferFactory()
				.getFileTransferServer();

		// Serves the file's parent directory, so the request below only needs the file name.
		myServer.initListenerAndPath(myListener, myFile.getParent());

		FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(myFile.getName(),
				myConnection.getLocalIPAddress(), myServer.getUserName(),
				myServer.getPassword().toCharArray());
		try {
			// startServer returns the bound port. For anything other than the standard FTP port 21
			// the port is appended, e.g. 2121 turns "host" into "host:2121".
			int port = myServer.startServer();
			if (port != 21)
				ftpTransferInfo.setServerAddress(ftpTransferInfo
						.getServerAddress() + ":" + port);
		} catch (Exception e) {
			// The server did not start, so only the scenario is released and stopServer is not
			// called.
			myConnection.deleteScenario(seqNumber);
			myListener.fileSetTransferFailed(FileTransferListener.FTP_PORT_IN_USE);
			myLogger.debug("Scanned Antenna interfaces file sending failed.");
			return false;
		}

		// Sending
		SWUpdateRequest swUpdtReq = new SWUpdateRequest(seqNumber, false,
				ftpTransferInfo, myType);

		myConnection.sendToBTS(swUpdtReq);

		// The first reply on this sequence number is only the acceptance; the transfer result
		// arrives as a separate message.
		BTSMessage response = myConnection.receiveFromBTS(seqNumber);
		if (response instanceof Ack) {
			Ack ackResponse = (Ack) response;
			if (ackResponse.getAck()) {
				// Message accepted
				// Waiting reply from bts.
				response = myConnection.receiveFromBTS(seqNumber);
				// Server and scenario are released before the result is inspected, so each branch
				// below is already cleaned up.
				myServer.stopServer();
				myConnection.deleteScenario(seqNumber);
				if (response instanceof SWUpToDate) {
					SWUpToDate swUpToDate = (SWUpToDate) response;
					// Result code 36 counts as success; any other value is reported to the
					// listener as code 301.
					if (swUpToDate.getUpdateResult() == 36) {

						myListener.fileSetTransferCompleted(myFile.toString());
						myLogger.debug("Scanned Antenna interfaces file sending succeeded.");
						return true;
					} else {
						myListener
								.fileSetTransferFailed(301);
						myLogger.debug("Scanned Antenna interfaces file sending failed reason: 301");
						return false;
					}
				} else {
					myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");
					myListener.fileSetTransferFailed(FileTransferListener.INVALID_MESSAGE);
					return false;
				}
			} else {
				myServer.stopServer();
				myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason "
						+ ackResponse.getNackReason());
				myConnection.deleteScenario(seqNumber);
				// The BTS nack reason is passed straight through as the listener's failure code.
				myListener.fileSetTransferFailed(ackResponse.getNackReason());
				return false;
			}
		} else {
			myServer.stopServer();
			// A null reply is reported to the listener as a wrong reply too.
			myListener.fileSetTransferFailed(FileTransferListener.INVALID_MESSAGE);
			if (response != null) {
				myLogger.error("Wrong reply received from BTS. Ack expected, "
						+ response.getClass() + " received.");
			} else {
				myLogger.error("Null reply received from BTS. Ack expected.");
			}
			myConnection.deleteScenario(seqNumber);
			return false;
		}
	}

	public Type getType() {
		return myType;
	}

	public void setType(Type type) {
		myType = type;
	}

}
