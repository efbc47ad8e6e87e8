package com.nokia.em.bts.coreasset.filetransfer;

/**
 * This is a adapter for file transferring operation. The class is a default listener adaptor
 * for the FileTransferListener interface.
 * 
 *
 */

public class FileTransferAdapter implements FileTransferListener
{

	/**
	 * Empty method for notification of Succeed transferred. This is overridden.
	 * @param fileId the name.
	 */
	public void fileTransferSucceeded(String fileId)
	{
	
	}
	
	/**
	 * Empty method for notification of Failed transferred. This is overridden.
	 * @param fileId the name.
	 */
	public void fileTransferFailed(String fileId)
	{
	
	}

    /**
     * Empty method for notification for the start of file transferring.
     * @param fileId the file name which is transferred.
     * @param fileSize the size for the file being transferring.
     */
	public void fileTransferStarted(String fileId, long fileSize)
	{
	
	}
	
	/**
	 * Empty method for notification of progress update for file transferring.
	 * @param fileId the name.
	 * @param percentage the percentage finished.
	 */
	public void fileTransferUpdated(String fileId, float percentage)
	{
	
	}
	
	/**
	 * Empty method for notification of High level progress update for file set transferring.
	 * @param percentage the percentage finished, shall return the value between 0.0 and 100.0
	 */
	public void fileSetTransferUpdated(float percentage)
	{
		
	}	

    /**
     * Empty method for notification for the start of file transferring set.
     */
	public void fileSetTransferStarted()
	{
	
	}


	/**
	 * Empty method for notification of File set transferring got aborted request.
	 */
    public void fileSetTransferCancelled() 
    {
		
	}	


    /**
     * Both failure overloads are separate callbacks, so a subclass needs to override the one it
     * expects to receive.
     */
    public void fileSetTransferFailed(int errorcode) 
    {
			
	}	

    public void fileSetTransferFailed(int errorcode, String aStatus) 
    {
			
	}	


    public void fileSetTransferCompleted(String status) 
    {
			
	}	
    public void fileSetTransferCancellingFailed(int cause) 
    {
			
	}

	/**
	 * The amounts are int values, so totals above Integer.MAX_VALUE cannot be represented.
	 */
	public void fileTransferPhaseCompleted(String fileId, int approximateTotalAmountOfDataToBeTransferred, int amountOfDataTransferredUntill)
	{
		
		
	}


}
