/*
 * Fetches three files from each BTS in a list and copies them to local paths taken from runtime
 * parameters: the commissioning file, the SW version file and the site configuration file.
 * fetchFiles reads the three target paths and opens the log, then calls fetchFilesSingle for each
 * resolvable address. fetchFilesSingle connects, starts a configuration manager and scenario
 * manager, fetches the files in a fixed order and disconnects. Connection, managers, log writer
 * and commissioning file are fields not declared here, so they come from the Tool base and are
 * shared by all steps.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class NeimatImpl extends Tool implements Neimat {

	/**
	 * Each constant's name, via toString, is the runtime parameter name passed to getFirstValue.
	 */
	private enum CMDLINEPARAMS {
		scflocation,
		siteconflocation,
		currentbdlocation
	}
	
	private String version = "1.0";
	
	// The file where the scf file will be saved
	private File myScfLocation = null;
	
	// The file where the siteconf file will be saved
	private File mySiteconfLocation = null;
	
	// The file where the current BD file will be saved
	private File myCurrentBDLocation = null;
	
	public NeimatImpl(String logFileName) {
		super(logFileName);
	}

	/**
	 * Returns true only if all three parameters are present and every BTS passes fetchFilesSingle;
	 * a failing BTS does not stop the loop, and an empty list still returns true after logging.
	 */
	public boolean fetchFiles(List<BTSInformation> btsInformations, int delay) {
		myDelay = delay;
		boolean returnValue = true;
		
		// A new LogWriter is made on each call and closed after the loop.
		logWriter = new LogWriter(errorLogPath, true, logPath, false);
		
		logWriter.setErrorBufferText(System.getProperty("line.separator") + "Errors when getting files, " + new Date()); 
		
		logWriter.logInfo("Neimat Log Tool version " + version);
		
		// A missing parameter fails here whether the lookup throws or returns null, since new
		// File(null) throws NullPointerException; either way no BTS is contacted.
		try {
			// Locations where to save the files
			myScfLocation = new File(PoseidonRuntime.getRuntime().getParameters().getFirstValue(CMDLINEPARAMS.scflocation.toString()));
			mySiteconfLocation = new File(PoseidonRuntime.getRuntime().getParameters().getFirstValue(CMDLINEPARAMS.siteconflocation.toString()));
			myCurrentBDLocation = new File(PoseidonRuntime.getRuntime().getParameters().getFirstValue(CMDLINEPARAMS.currentbdlocation.toString()));
		}
		catch (Exception e) {
			logWriter.logInfo("Cannot fetch files, command line parameter -" + CMDLINEPARAMS.currentbdlocation.toString() + " or -" + CMDLINEPARAMS.scflocation.toString() + " or -" + CMDLINEPARAMS.siteconflocation.toString() + " missing, or format is not understood");
			Logger.getLogger(getClass()).fatal("Cannot fetch files, command line parameter missing", e);
			returnValue = false;
			return returnValue;
		}
		
		for (BTSInformation btsInformation: btsInformations) {
			String address = btsInformation.getBTSAddress();
			String userName = btsInformation.getUserName();
			String password = btsInformation.getPassword();
			try {
				// Resolving the name first means an unknown host is logged and skipped without a
				// connection attempt.
				InetAddress.getByName(address);
				// Fetch from one
				if (!fetchFilesSingle(address, userName, password)) {
					returnValue = false;
				}
			} catch (UnknownHostException uhE) {
				logWriter.logError("Unknown host: '" + address + "' Cannot connect.");
				returnValue = false;
			}
		}
		
		logWriter.logInfo("Operation finished.");
		logWriter.closeWriters();
		return returnValue; 
	}
	
	/**
	 * Returns false only when connecting or logging in fails or the managers cannot be created;
	 * failed file fetches are reported through logCommand but still return true.
	 */
	private boolean fetchFilesSingle(String btsAddress, String userName, String password) {
		boolean[] returnValue = { true };
		
		// Both the connection state and the login result must hold before any file is fetched.
		boolean loginOk = connect(btsAddress, userName, password);
			
		if (refBTSConnection.isBTSConnected() && loginOk) {
			// Create configuration manager
			try {
				// If creating either manager throws, the BTS is disconnected before returning.
				refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
				myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
			} catch (Exception e) {
				logWriter.logError("Internal error (" + btsAddress + "). Cannot create configuration manager.");
				returnValue[0] = false;
				disconnect();
				return returnValue[0];
			}
			
			//commissioning xml transfer
			logWriter.logInfo("Getting commissioning file");
			// The result is read from myCommissioningFile afterwards; null counts as a failed
			// fetch.
			getCommissioningInformation();
			if (myCommissioningFile != null) {
				copyFile(myCommissioningFile, myScfLocation);
			}
			else {
				logCommand("Neimat tool - Commissioning file fetch failed");
			}

			// SW version xml transfer
			logWriter.logInfo("Getting SW version file");
			// Both callbacks notify on refBtsConfigurationManager to wake the thread waiting
			// below; on success the file id is used as a local path and copied to the current BD
			// location.
			Scenario swVersionScenario = myScenarioManager.getSWVersionScenario(
					new FileTransferAdapter() {
						public void fileTransferSucceeded(String strFileId) {
							logWriter.logInfo("Getting SW version succeeded");
							File swVersion = new File(strFileId);
							copyFile(swVersion, myCurrentBDLocation);
							
							synchronized (refBtsConfigurationManager) {
								refBtsConfigurationManager.notify();
							}
						}
				
						public void fileTransferFailed(String strFileId) {
							logWriter.logError("Getting file " + strFileId + " failed");
							logCommand("Neimat tool - SW versions fetch failed");
							synchronized (refBtsConfigurationManager) {
								refBtsConfigurationManager.notify();
							}
						}
					}
			);
			// execute runs inside the same monitor the callbacks need, so a callback on another
			// thread cannot notify before wait has released the lock; if no callback arrives the
			// wait ends after 60000 ms and the site configuration step runs anyway.
			try {
				// Execute the scenario in a synchronised block
				synchronized (refBtsConfigurationManager) {
					swVersionScenario.execute();
					// Wait maximum for one minute for file transfer
					refBtsConfigurationManager.wait(60000);
				}
			} catch (InterruptedException e) {
				Logger.getLogger(getClass()).fatal("Getting sw version file failed");
			}
			
			// siteconfiguration xml transfer
			logWriter.logInfo("Getting siteconfiguration file");
			getSiteconfiguration();		
			
			logCommand("Neimat tool - Finished");
		}
		else {
			logWriter.logError("Cannot connect to '" + btsAddress + "'.");
			logCommand("Neimat tool - No Connection");
			returnValue[0] = false;
		}
		
		// Reached on both the success and the no-connection path.
		disconnect();
		
		return returnValue[0];
	}
	
	/**
	 * Sends a database file request under a new scenario sequence number and reads the reply with
	 * that number. A DatabaseFileCreated reply leads to a download; an Ack or any other reply only
	 * logs or updates state. The scenario is deleted once the reply is handled.
	 */
	private void getSiteconfiguration() {
		int seqNumber = refBTSConnection.createScenario();
		CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber,
				11,
				"siteconf.xml");
		refBTSConnection.sendToBTS(createDb);
				
		BTSMessage response = refBTSConnection.receiveFromBTS(seqNumber);
				
		if (response instanceof DatabaseFileCreated) {
			DatabaseFileCreated temp = (DatabaseFileCreated)response;

			try {
				File tempFile = null;
				FTPTransferInfo ftpTransferInfo = temp.getFTPTransferInfo();
				// With a file id in the reply's transfer info, that info is used and
				// FileLoadCompleted is sent for the id; otherwise the shared transfer info from
				// ScenarioManagerImpl gets the reply's file id as its file name and no
				// FileLoadCompleted is sent.
				if(ftpTransferInfo != null && ftpTransferInfo.getFileId() != null){
					FileTransferClient client = refBTSConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					tempFile = client.getFile();
					copyFile(tempFile, mySiteconfLocation);
					refBTSConnection.sendToBTS(
							new FileLoadCompleted(seqNumber, new String[]{ftpTransferInfo.getFileId()}));
				}
				else{
					ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
					ftpTransferInfo.setFileName(temp.getFileId());
					FileTransferClient client = refBTSConnection.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					tempFile = client.getFile();
					copyFile(tempFile, mySiteconfLocation);
				}

				logWriter.logInfo("Getting siteconfiguration file succeeded");
			}
			catch (Exception e) {
				logWriter.logError("Siteconfiguration file transfer failed");
				logCommand("Neimat tool - Siteconf fetch failed");
				mySiteconfLocation = null;
			}
		}
		else if (response instanceof Ack) {
			Ack ackResponse = (Ack)response;
			
			if (ackResponse.getAck() == false) {
				mySiteconfLocation = null;
			}
		}
		else {
			logWriter.logError("Wrong response message is received from BTS. DatabaseFileCreated or Ack expected, " + response + " received.");
		}		
		refBTSConnection.deleteScenario(seqNumber);
	}
	
	/**
	 * Overwrites the target, copying in 4096-byte chunks; a 10000-byte file goes as 4096, 4096 and
	 * 1808 bytes. Returns false and logs the target path if opening, reading or writing throws.
	 * Close errors go only to log4j and do not change the result.
	 */
	private boolean copyFile(File from, File to) {
		boolean ok = true;
		
		InputStream in = null;
	    OutputStream out = null;
		
	    try{
	    	in = new FileInputStream(from);
	        out = new FileOutputStream(to, false);
	        
	        byte[] buffer = new byte[4096];
	        int length;
	        while ((length = in.read(buffer)) > 0){
	        	out.write(buffer, 0, length);
	        }
	    }
	    catch (Exception e){
	    	ok = false;
	    	logWriter.logError("Writing file " + to.getAbsolutePath() + " failed");
	    }

	    // Closing the streams
	    try{
	    	if (out != null) {
	    		out.close();
	    	}
	    	if (in != null) {
	    		in.close();
	    	}
		}
	    catch (Exception e) {
	    	Logger.getLogger(getClass()).fatal("Closing stream failes:", e);
		}
	    return ok;
	}
}
