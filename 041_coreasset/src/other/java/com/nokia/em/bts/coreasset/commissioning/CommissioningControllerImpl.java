/*
 * Turns each commissioning call into a background task: every transferFile and transferRequest
 * variant ends in a started TransferTask, and requestFiles starts a QueryTask. Both tasks keep a
 * reference to this controller and use its connection and logger through package access. The
 * fileTransfer field is shared state: it begins as an empty request and QueryTask replaces it with
 * the first file the BTS reports.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileType;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The controller of Commissioning scenarios.
 * 
 */
public class CommissioningControllerImpl implements CommissioningController {
	
	/**
	 * Shared by every task this controller starts, and reached through TransferTask by
	 * InterruptListener, so replacing it affects all of them.
	 */
	BtsConnection connection;
	
	Logger log = Logger.getLogger(this.getClass());
	
	/** {@inheritDoc} */
	@Override
	public FileTransferRequest getFileTransfer() {
		// Returns whatever the last QueryTask stored, or the empty request from the constructor if
		// no query has finished yet.
		return fileTransfer;
	}
	
	/** The file transfer object */
	FileTransferRequest fileTransfer;
	
	/**
	 * Constructor.
	 */
	public CommissioningControllerImpl(BtsConnection con) {
		connection = con;
		fileTransfer = new FileTransferRequest();
	}
	
	/** {@inheritDoc} */
	@Override
	public void transferFile(CommissioningListener listener, FileType fileType,
			File file, boolean autoSend) {
		// Builds the request from the file's absolute path and this connection's local IP address,
		// with an empty string and an empty char array for the remaining arguments.
		FileTransferRequest ftr = new FileTransferRequest(file.getAbsolutePath(),
				connection.getLocalIPAddress(), "", new char[0]);
		transferRequest(listener, fileType, ftr, autoSend);
	}
	
	/** {@inheritDoc} */
	@Override
	public void transferFile(CommissioningListener listener, FileType fileType,
			File file) 
	{
		// Overloads without the flag pass autoSend as true.
		transferFile(listener, fileType, file, true);
	}
	
	/** {@inheritDoc} */
	@Override
	public void transferRequest(CommissioningListener listener, FileType fileType,
			FileTransferRequest fileTransferReq) 
	{
		transferRequest(listener, fileType, fileTransferReq, true);
	}

	/** {@inheritDoc} */
	@Override
	public void transferRequest(CommissioningListener listener, FileType fileType,
			FileTransferRequest fileTransferReq, boolean autoSend) {
		TransferTask transfer = new TransferTask(this, listener, fileTransferReq, fileType, autoSend);
		// Returns at once; the outcome reaches the caller only through the listener callbacks.
		transfer.start();
	}
	
	/** {@inheritDoc} */
	@Override
	public void requestFiles(CommissioningListener listener) {
		QueryTask query = new QueryTask(this, listener);
		query.start();
	}
	
	public static int nestingDepth;

}
