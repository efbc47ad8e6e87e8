/*
 * Starts commissioning work against a base station over one BtsConnection. Each request spawns a
 * background task that runs the message exchange and reports through the given listeners. The four
 * file-transfer overloads all end in the FileTransferRequest form, with sendParseRequest
 * defaulting to true. The tasks read connection and logger directly, and BtsInfoTask replaces
 * transferInfo with what the station reports, so getTransferInfo returns the request built in the
 * constructor until a BTS info request has succeeded.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

import org.apache.log4j.Logger;

public class BtsCommissioner implements Commissioner
{
	BtsConnection connection;
	FileTransferRequest transferInfo;
	Logger logger;
	
	public BtsCommissioner(BtsConnection connection)
	{
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		transferInfo = new FileTransferRequest();
	}
	
	@Override
	public void startFileTransfer(CommissioningListener listener, FileTransferListener fileListener, File file) 
	{
		startFileTransfer(listener, fileListener, file, true);
	}
	
	@Override
	public void startFileTransfer(CommissioningListener listener, FileTransferListener fileListener, File file, boolean sendParseRequest) 
	{
		// Wraps a local file as a request pointing at this side's local IP address;
		// FileTransferTask later overwrites the user name and password with values from its own
		// session.
		FileTransferRequest ftpInfo = new FileTransferRequest(file.getAbsolutePath(), connection.getLocalIPAddress(), "", "".toCharArray());
		startFileTransfer(listener, fileListener, ftpInfo, sendParseRequest);
	}
	
	@Override
	public void startFileTransfer(CommissioningListener listener, FileTransferListener fileListener, FileTransferRequest ftpInfo) 
	{
		startFileTransfer(listener, fileListener, ftpInfo, true);
	}
	
	@Override
	public void startFileTransfer(CommissioningListener listener, FileTransferListener fileListener, FileTransferRequest ftpInfo, boolean sendParseRequest) 
	{
		new FileTransferTask(this, listener, ftpInfo, fileListener, sendParseRequest).start();
	}

	@Override
	public void requestBtsInfo(CommissioningListener listener) 
	{
		new BtsInfoTask(this, listener).start();
	}
	
	@Override
	public FileTransferRequest getTransferInfo() 
	{
		return transferInfo;
	}
}
