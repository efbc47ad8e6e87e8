/*
 * Gives one BTS connection its commissioning actions, each run as a background task that reports
 * results through CommissioningListener callbacks. Every sendFile overload ends in the
 * four-argument variant, which starts an FtpTransferTask; requestBtsInfo starts a BtsInfoTask.
 * Both tasks keep a reference to this object, use its connection and logger, and write the
 * transferInfo field back.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Launches services on the BTS, such as sending a file or requesting BTS info.
 * Each action is sent via its own scenario.
 */
public class BtsCommissioner implements Commissioner {

	/**
	 * Replaced by BtsInfoTask after each BTS info reply; until then it is the empty request made
	 * in the constructor.
	 */
	FileTransferRequest transferInfo;
    /**
     * Shared with the tasks, which create, use and delete scenarios on it.
     */
    BtsConnection connection;
    Logger logger;
	public static boolean busy = false;

    public BtsCommissioner(BtsConnection aConnection) {    	
    	logger = Logger.getLogger(getClass());
    	connection = aConnection;
    	transferInfo = new FileTransferRequest();
    	if (CoreAssetFactory.invocationCount!=0) {
    		busy = !busy;
    	}
    }
	
    /**
     * Returns the file transfer info received with the last BTS info reply.
     */
    @Override
    public FileTransferRequest getTransferInfo() {
    	return transferInfo;
    }
    	
	@Override
	public void sendFile(CommissioningListener listener,
			FileTransferListener ftpListener, File fileToSend, boolean parse) {
		boolean lastInvocation = busy;
		// The request gets the file's absolute path and the connection's local IP as host;
		// FtpTransferTask later overwrites user name, password and file name from the FTP session
		// it opens.
		sendFile(listener, 
				ftpListener, 
				new FileTransferRequest(fileToSend.getAbsolutePath(),
						connection.getLocalIPAddress(),
						"", new char[0]), 
				parse);
    	if (lastInvocation) {
    		CoreAssetFactory.invocationCount++;
    	}			
	}	
	
	@Override
	public void sendFile(CommissioningListener listener,
			FileTransferListener ftpListener, File fileToSend) {
		// Defaults to parsing, so after a successful upload the BTS is also asked to parse the
		// file.
		sendFile(listener, ftpListener, fileToSend,
				true);
	}

	@Override
	public void sendFile(CommissioningListener listener, FileTransferListener ftpListener,
			FileTransferRequest transfer) {
		sendFile(listener, ftpListener, transfer,
				true);
	}

	/**
	 * The method returns once the task is started; the caller learns the outcome only through the
	 * listener callbacks.
	 */
	@Override
	public void sendFile(CommissioningListener listener,
			FileTransferListener ftpListener, FileTransferRequest transfer, boolean parse) {
		( new FtpTransferTask(this, listener, transfer, ftpListener, parse)).start();			
	}

	@Override
	public void requestBtsInfo(CommissioningListener listener) {
		( new BtsInfoTask(this, listener) ).start();		
	}

}
