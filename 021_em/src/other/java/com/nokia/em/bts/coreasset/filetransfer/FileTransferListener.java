package com.nokia.em.bts.coreasset.filetransfer;

import java.util.EventListener;

/**
 * File transfer listener interface. The method defines the methods for notification of file
 * transferring.
 */

public interface FileTransferListener extends EventListener
{
	// Error codes when transferring a file.
	public static final int BUSY 					= 27;  
    /**
     * These codes are not in numeric order, for example TIMEOUT is 68 while INVALID_DATA is 65.
     */
    public static final int INVALID_MESSAGE 		= 28;
    public static final int BAD_VALUE 				= 29; 
    public static final int EXECUTION_ERROR 		= 30;
    public static final int UNKNOWN_OBJECT			= 31;
	public static final int TIMEOUT 				= 68;
	public static final int INVALID_DATA 			= 65;
	public static final int FILE_NOT_FOUND 			= 66;
	public static final int PARAM_UPDATE_FAILED 	= 67;	
	public static final int DISCONNECTED 			= 110;	

	//Internal CoreAsset
	public static final int FTP_PORT_IN_USE			= 300;
	public static final int FAILED_IN_BTS			= 301;
	public static final int BTS_REJECTED			= 302;	
	public static final int UNKNOWN_HOST			= 303;	
	public static final int NO_FILES_TO_ZIP			= 304;
	
	//No snapshot defined
	public static final int NO_SNAPSHOT				= 85;	

    /**
     * Method for notification of Succeed transferred. 
     * @param fileName the name of succeed file.
     */
	public void fileTransferSucceeded(String fileName);
	
    /**
     * Method for notification of Failed transferred.
     * @param fileName the name of failed file.
     */
	public void fileTransferFailed(String fileName);

    /**
     * Method for notification for the start of file transferring.
     * @param fileName the file name which is transferred.
     * @param fileSize the size for the file being transferring.
     */
	public void fileTransferStarted(String fileName, long fileSize);
	
    /**
     * Method for notification of progress update for file transferring.
     * @param fileName name of the file.
     * @param percentage the percentage finished.
     */
	public void fileTransferUpdated(String fileName, float percentage);

	/**
	 * Method for notification of High level progress update for file set transferring.
	 * @param percentage the percentage finished, shall return the value between 0.0 and 100.0
	 */
	public void fileSetTransferUpdated(float percentage);	
	
    /**
     * Method for notification for the start of file set transferring.
     */
	public void fileSetTransferStarted();
	
	
	/**
	 * Method for notification of File set transferring got aborted request.
	 */
    public void fileSetTransferCancelled();	


	/**
	* Method for notification of File set transferring failed.
	* Called when error code is received from BTS
	* @param errorcode error code on failure (see FileTransferListener).
	*/	
    public void fileSetTransferFailed(int errorcode); 
    
    
	/**
	* Method for notification of File set transferring failed.
	* Called when error code is received from BTS
	* @param errorcode error code on failure (see FileTransferListener).
	* @param aStatus textual description of the result.
	*/	
    public void fileSetTransferFailed(int errorcode, String aStatus); 
    

	/**
	* Method for notification of File set transferring completed.
	* @param status textual description of the result.
	*/		
    public void fileSetTransferCompleted(String status); 

	/**
	* Method for notification that cancelling file transfer or file set transfer failed.
	@param cause error code of the failure.
	*/	
    public void fileSetTransferCancellingFailed(int cause);

    /**
     * Method for notification for the completion of some phase on file transferring.
     * @param fileId the file name which is transferred
     * @param approximateTotalAmountOfDataToBeTransferred approximate total amount of data to be transferred
     * @param amountOfDataTransferredUntill approximate sum of amount of data transferred until this event
     */
	public void fileTransferPhaseCompleted(String fileId, int approximateTotalAmountOfDataToBeTransferred, int amountOfDataTransferredUntill);

}
