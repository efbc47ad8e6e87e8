package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;

import org.apache.log4j.Logger;

/**
 * This class is a adapter for operating with session listener. The class provide
 * convenient interfaces for processing the commands/status during the file transferring.
 */
public class FTPSessionAdapter implements TransferListener
{
    /**
     * The object of FileTransferListener registered.
     */
	private FileTransferListener myFileTransferListener;
	
	/**
	 * FTP user name
	 */
	private String myUserName;
	
	/**
	 * indicates if the file transferring operation has been started.
	 */
	private boolean started;

	private Logger myLogger = org.apache.log4j.Logger.getLogger(getClass());
	
	
    /**
     * Constructor for the adapter.
     * @param aFileTransferListener a particular object for file transferring operation.
     * @param userName the FTP user name.
     */
    protected FTPSessionAdapter(FileTransferListener aFileTransferListener, String userName)
    {
		myFileTransferListener = aFileTransferListener;
		myUserName = userName;
        started = false;
    }

    /**
     * This is the implement of method from TransferListener. The method set up the file transfer
     * status notification.
     * @param info update information. It contains all the transfer status, including transfer status,
     * progress, traffic, status, and etc. 
     */
    public void transferUpdated(TransferInfo info)
    {
        // The first ONGOING update reports the start with the content length, and only later ones
        // report progress.
        if(info.getTransferStatus().equals(TransferInfo.TransferStatus.TRANSFER_ONGOING))
        {
        	// The session listener can also see updates for other users, so those are filtered out
        	// by name.
        	if (info.getUserName().equals(myUserName))
        	{
	            Double transferred = info.getTransferPercentage();
	            if(!started)
	            {
			myLogger.debug("User " + myUserName +" started transferring file " + info.getFile().getName());
	                myFileTransferListener.fileTransferStarted(info.getFile().getName(), info.getContentLength());
	                started = true;
	            }
	            else
	            {
	                // The percentage arrives as a fraction from 0 to 1, so 0.42 becomes 42.0.
	                myFileTransferListener.fileTransferUpdated(info.getFile().getName(), transferred.floatValue() * 100.0F);
	            }
        	}
        }
        else
        if(info.getTransferStatus().equals(TransferInfo.TransferStatus.TRANSFER_COMPLETED))
        {
            if (info.getUserName().equals(myUserName))
            {
	            // Reset so a further transfer on the same session reports its start again.
	            started = false;
	            
	            // A content length below 1 is treated as failure even when the transfer completes,
	            // so empty files count as failed.
	            if(info.getContentLength() < 1)
	            {
	            	// in this case, user did not exist, file did not exist...
	    			myLogger.debug("User " + myUserName + 
	    					" transferring file " + info.getFile().getName() + " failed, file does not exist.");
	                myFileTransferListener.fileTransferFailed(info.getFile().getName());
	            }
	            else
	            if(info.getTransferPercentage() < 1)
	            {
	    			myLogger.debug("User " + myUserName + 
	    					" transferring file " + info.getFile().getName() + " failed.");
	                myFileTransferListener.fileTransferFailed(info.getFile().getName());
	            }
	            else
	            {
	    			myLogger.debug("User " + myUserName + 
	    					" completed transferring file " + info.getFile().getName());
	                myFileTransferListener.fileTransferSucceeded(info.getFile().getName());
	            }
	        }
        }
    }
}
