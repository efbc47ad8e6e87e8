package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Sends a scanned antenna interfaces file to the BTS by serving it from a local FTP server and
 * sending an SW update request that points at it.
 */
public class SendScannedAntennaInterfacesScenario implements Scenario {

	private BTSConnection myConnection;
	private FileTransferListener myListener;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private File myFile;
	
	public SendScannedAntennaInterfacesScenario(BTSConnection inConnection, FileTransferListener inListener, File inFile) {
		myConnection = inConnection;
		myListener = inListener;
		myFile = inFile;
	}
	
	/**
	 * Always returns true; a transfer that has started is not stopped.
	 */
	public boolean abort() {
		return true;
	}

	/**
	 * Runs the scenario on a background thread so the caller is not blocked waiting for BTS
	 * replies.
	 */
	public void execute() {
		CoreAssetThread t = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}
		};
		
		t.start();
	}

	protected Object runScenario() {
		// In snapshot mode no transfer is made; the listener gets failure code 85 but the method
		// still returns true.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.fileSetTransferFailed(85);
			return new Boolean(true);
		}
		int sn = myConnection.createScenario();
		
		FileTransferServer myServer = myConnection.getFileTransferFactory().getFileTransferServer();
		// The server serves the directory that holds the file, so the request only carries the
		// file name.
		myServer.initListenerAndPath(myListener, myFile.getParent());
		
		FTPTransferInfo inf = new FTPTransferInfo(myFile.getName(), myConnection.getLocalIPAddress(), myServer.getUserName(), myServer.getPassword().toCharArray());
		
		int myPort;
		try {
			myPort = myServer.startServer();
			// a non-default FTP port is appended to the server address
			if ( myPort != 21 ) {
				inf.setServerAddress(inf.getServerAddress() + ":" + myPort);
			}
		} catch (Exception e) {
			// If the server fails to start, the scenario is released at once and the listener gets
			// code 300.
			myConnection.deleteScenario(sn);
			myListener.fileSetTransferFailed(300);
			myLogger.debug("Scanned Antenna interfaces file sending failed.");
			return new Boolean(false);
		}
		
		SWUpdateRequest myRequest = new SWUpdateRequest(sn, false, inf);
		myConnection.sendToBTS(myRequest);
		
		// The first reply must be an Ack; an accepting Ack is followed by a second message on the
		// same sequence number.
		BTSMessage msg = myConnection.receiveFromBTS(sn);
		
		if (msg instanceof Ack) {
			Ack ack = (Ack) msg;
			
			if (ack.getAck()) {
			    //receive the SWUpToDate message and stop the FTP file transfer thread.
			    BTSMessage reply = myConnection.receiveFromBTS(sn);
			    
			    // stop the FTP file transfer thread.
			    myServer.stopServer();
			    myConnection.deleteScenario(sn);
			    
			    //check the reply is an instance of the SWUpToDate 
	            if (reply instanceof SWUpToDate)
	            {
	            	SWUpToDate myUpdateResultInfo = (SWUpToDate) reply;
	            	// An update result of 36 is the only value that counts as success.
	            	if (myUpdateResultInfo.getUpdateResult() == 36){
	            		//File set found in the bts and everything ok.
	            		myListener.fileSetTransferCompleted(myFile.toString());
	            		myLogger.debug("Scanned Antenna interfaces file sending succeeded.");
	            		return new Boolean(true);
	            	}else{
	            		//raise an alarm on the UI that the file could not be set in the BTS.
	            		myListener.fileSetTransferFailed(301);
	            		myLogger.debug("Scanned Antenna interfaces file sending failed reason: 301");
	            		return new Boolean(false);
	            	}
	            } // if received object was anything else than SWUpToDate
	            else
	            {
	            	myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");	            
	            	myListener.fileSetTransferFailed(28);
	            	return new Boolean(false);
	            }			    
			} else {
			    myServer.stopServer();
				// On a Nack the listener receives the BTS nack reason itself as the failure code.
				myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason "+ack.getNackReason());
				myConnection.deleteScenario(sn);
				myListener.fileSetTransferFailed(ack.getNackReason());
				return new Boolean(false);
			} 
		} else { // if received message was not Ack
			myServer.stopServer();
			// A null reply is reported to the listener as a wrong reply too.
			myListener.fileSetTransferFailed(28);
			if (msg != null) {
				myLogger.error("Wrong reply received from BTS. Ack expected, " + msg.getClass() + " received.");
			}
			else myLogger.error("Null reply received from BTS. Ack expected.");
			myConnection.deleteScenario(sn);
			return new Boolean(false);
		}
	}
}
