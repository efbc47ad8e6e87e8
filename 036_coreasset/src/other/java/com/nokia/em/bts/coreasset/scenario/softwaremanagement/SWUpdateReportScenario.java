/*
 * Asks the BTS for a software update report and downloads the file it names. execute starts a
 * CoreAssetThread whose construct sends an SWUpdateReportRequest under a fresh sequence number and
 * waits for the reply. From an SWUpdateReportResponse with a usable file id, it fetches that file
 * with a FileTransferClient from the connection's factory and then sends FileLoadCompleted.
 * Failures reach the listener as fileTransferFailed, with the file id or "Unknown". finished frees
 * the sequence number. abort shares mySeqNumber and myFTPClient with the worker.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.SWUpdateReportRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SWUpdateReportScenario implements Scenario
{
	private BTSConnection myConnection;
	
	private FileTransferListener myFtpListener;
	
	private Logger myLogger = Logger.getLogger(getClass());
	
	private FileTransferClient myFTPClient;
	
	/**
	 * Holds 0 until construct assigns it; abort and finished both read it.
	 */
	private int mySeqNumber;
	
	public SWUpdateReportScenario(BTSConnection connection,
			FileTransferListener ftpListener)
	{
		this.myConnection = connection;
		this.myFtpListener = ftpListener;
	}
	
	public void execute()
	{
		CoreAssetThread cat = new CoreAssetThread()
		{
			protected Object construct()
			{
				mySeqNumber = myConnection.createScenario();
				
				SWUpdateReportRequest reportReq = new SWUpdateReportRequest(mySeqNumber);
				
	 	        myConnection.sendToBTS(reportReq);
	
	 	        BTSMessage reply = myConnection.receiveFromBTS(mySeqNumber);
	 	        
	 	        if (reply instanceof SWUpdateReportResponse)
	 	        {
	 	        	myLogger.debug("SW update report response received.");
	 	        	SWUpdateReportResponse swRepResp = (SWUpdateReportResponse) reply;
	 	        	
	 	        	FTPTransferInfo ftpInfo = swRepResp.getFTPInformation();
	 	        	
	 	        	// A null info, a null id or a blank id such as "  " all count as no file to
	 	        	// fetch.
	 	        	if (ftpInfo == null || ftpInfo.getFileId() == null || ftpInfo.getFileId().trim().length() < 1)
	 	        	{
	 	        		myFtpListener.fileTransferFailed("Unknown");
	 	        	}
	 	        	else
	 	        	{
	 	        		myFTPClient = myConnection.getFileTransferFactory().getFileTransferClient();
	 	        		
	 	        		myFTPClient.setFTPTransferInfo(ftpInfo);
	 	        		try
	 	        		{
	 	        			myFTPClient.getFile(myFtpListener);
	 	        		}
	 	        		catch (FileTransferException e)
	 	        		{
	 	        			myLogger.error("Cannot get file.", e);
	 	        			myFtpListener.fileTransferFailed(ftpInfo.getFileId());
	 	        		}
	 	        		
	 	        		// Sent even after getFile threw, because the catch block does not return.
	 	        		FileLoadCompleted loadCompleted = new FileLoadCompleted(mySeqNumber, new String[] { ftpInfo.getFileId() } );
	 	        		myConnection.sendToBTS(loadCompleted);
	 	        	}
	 	        }
	 	        else
	 	        {
	 	        	// Also covers a null reply.
	 	        	myLogger.debug("SWRaport get failed, invalid message or connection lost.");
	 	        	myFtpListener.fileTransferFailed("Unknown");
	 	        }
							
				return null;
			}
			
			protected void finished()
			{
				myConnection.deleteScenario(mySeqNumber);
			}
		};
		
		cat.start();
	}
	
	public boolean abort()
	{		
		// Swapping in a listener that does nothing silences every callback the worker makes after
		// this point, because the worker reads the field on each call.
		myFtpListener = new FileTransferListener()
		{
			public void fileSetTransferCancelled() { }
			public void fileSetTransferCancellingFailed(int arg0) { }
			public void fileSetTransferCompleted(String arg0) { }
			public void fileSetTransferFailed(int arg0) { }
			public void fileSetTransferStarted() { }
			public void fileTransferFailed(String arg0) { }
			public void fileTransferPhaseCompleted(String arg0, int arg1, int arg2) { }
			public void fileTransferStarted(String arg0, long arg1) { }
			public void fileTransferSucceeded(String arg0) { }
			public void fileTransferUpdated(String arg0, float arg1) { } 
		};
		
		if (myConnection != null)
		{
			myLogger.debug("Trying to interrupt message receiving...");
			// Interrupts the receive that is waiting on mySeqNumber.
			myConnection.interruptScenario(mySeqNumber);
		}
		
		// Still null if the download step has not been reached.
		if (myFTPClient != null)
			myFTPClient.abort();
		
		return true;
	}
}
