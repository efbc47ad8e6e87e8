package com.nokia.em.bts.coreasset.filetransfer;

/**
 * Adapter for FileTransferListener, provides empty implementations.
 */
public class FileTransferAdapter
	implements FileTransferListener
{
	public void fileTransferSucceeded(String aFileName) 
	{
		// not implemented by design
	}
	
	public void fileTransferFailed(String aFileName) 
	{
		// not implemented by design
	}
	
	public void fileTransferStarted(String aFileId, long aSize) 
	{
		// not implemented by design
	}
	
	public void fileTransferUpdated(String aFileName, float percentage)
	{
		// not implemented by design
	}
	
	public void fileSetTransferStarted()
	{
		// not implemented by design
	}
	
	public void fileSetTransferCancelled()
	{
		// not implemented by design
	}
	
	public void fileSetTransferFailed(int aFailedFileCount)
	{
		// not implemented by design
	}
	
	public void fileSetTransferCompleted(String aDestination)
	{
		// not implemented by design
	}

	public void fileSetTransferCancellingFailed(int aFailedFileCount)
	{
		// not implemented by design
	}

	public void fileTransferPhaseCompleted(String aDestination, int aTransferredFilePhaseIndex,
	                                       int aTransferredFilePhaseCount)
	{
		// not implemented by design
	}
}
