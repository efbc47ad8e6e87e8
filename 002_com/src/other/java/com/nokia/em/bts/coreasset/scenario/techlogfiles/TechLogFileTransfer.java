package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRelease;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Common techlog file transfer implementation class.  
 */
public class TechLogFileTransfer extends TechLogFileScenario{
	private boolean started2 = true;
	private boolean finished2 = false;

	private String lastFileName = "";
	
	private FileTransfer fileTransferHandler;

	private static final int TRANSFER_FAILED = -1;
	private static final int MAX_RETRIES = 3;	

	

/**
 * Transfer techlogs from BTS to client.
 *
 * @param connection BTS connection object.
 * @param csManager Techlog session.
 * @param listener Listener for file transfer related events.
 * @param fileName Name of techlog file set
 * @param btsId Id of techlog provider
 * @param fileNames List of files in this techlog
 * @param deleteOnFailure Whether received files are deleted on failure.
 */
public TechLogFileTransfer(BtsConnection connection, TechLogSession csManager,
						   FileTransferListener2 listener,
						   String fileName, String btsId, List<String> fileNames,
						   boolean deleteOnFailure)
{
	init(connection, csManager, fileName, btsId, fileNames, deleteOnFailure);
	
	// Create transfer listener wrapper
	if(listener != null)
	{
		this.transferListener = new FileTransferListenerAdapter(listener);
	}
	
	initTimeoutTimer();
	initRetryTimer();
}


/**
 * Transfer techlogs from BTS to client.
 *
 * @param connection BTS connection object.
 * @param csManager Techlog session.
 * @param listener Listener for file transfer related events.
 * @param fileName Name of techlog file set
 * @param btsId Id of techlog provider
 * @param fileNames List of files in this techlog
 * @param deleteOnFailure Whether received files are deleted on failure.
 * @param messageHandler Target of the scenario message.
 */
public TechLogFileTransfer(BtsConnection connection, TechLogSession csManager,
						   FileTransferListener2 listener,
						   String fileName, String btsId, List<String> fileNames,
						   boolean deleteOnFailure,
						   BtsMessage.TargetType messageHandler)
{
	this(connection, csManager, listener, fileName, btsId, 
		 fileNames, deleteOnFailure);
	
	this.messageHandler = messageHandler;
}
	
/**
 * Transfer techlogs from BTS to client.
 *
 * @param connection BTS connection object.
 * @param csManager Techlog session.
 * @param transferListener Listener for file transfer related events.
 * @param fileName Name of techlog file set
 * @param btsId Id of techlog provider
 * @param fileNames List of files in this techlog
 * @param deleteOnFailure Whether received files are deleted on failure.
 */
public TechLogFileTransfer(BtsConnection connection, TechLogSession csManager,
						   TransferCallback transferListener,
						   String fileName, String btsId, List<String> fileNames,
						   boolean deleteOnFailure)
{
	init(connection, csManager, fileName, btsId, fileNames, deleteOnFailure);
	
	this.transferListener = transferListener;
	
	initTimeoutTimer();
	initRetryTimer();
}



/**
 * Transfer techlogs from BTS to client.
 *
 * @param connection BTS connection object.
 * @param config the techlog configuration.
 * @param messageHandler Target of the scenario message.
 */
public TechLogFileTransfer(BtsConnection connection, 
						   TechLogConfig config,
						   BtsMessage.TargetType messageHandler)
{
	this(connection, config.getScenario(), config.getListener(),
		 config.getFileName(), config.getBtsId(),
		 config.getFileNames(), config.isDeleteOnFailure());
	
	this.messageHandler = messageHandler;		
}



 /**
*
* Runs the techlog transfer scenario.
*
*/
@Override
protected Object createTask() {

   FileTransferThread worker = null;
   FileTransferInfo info;

   if (CoreAssetUtil.isShutdown()) {
       logger.debug(STRINGS[7]);

       transferListener.fileSetTransferFailed(85);
       return(true);
   }

   started = true;
   started2 = true;
   finished2 = false;
   cancelled = false;
   TransferListener listener = new TransferListener(transferListener);
	
   scenarioId = connection.createScenario();

   BtsMessage request = new ScenarioStartRequest2(scenarioId, fileName,
			                                      fileNames, messageHandler);
	
   connection.sendToBTS(request);
	
   TimerService.getInstance().schedule(timeoutListener2,
                                       650000L);	

   waitingForReply = true;
   BtsMessage response = connection.receiveFromBTS(scenarioId);
   waitingForReply = false;

   TimerService.getInstance().cancel(timeoutListener2);	
	
   if(response instanceof ErrorMessage)
   {
	   ErrorMessage errorResponse = (ErrorMessage)response;       
	   if(cancelled)
	   {
			synchronized(lock)
	   		{
		    		lock.notify();
	   		}
	   		return(true);
	   }       
	   if(errorResponse.isRecoverable())
	   {
		   BtsMessage finalResponse;

		    connection.sendToBTS(
			    new FileOperationRequest(scenarioId, 119));


		    while(!finished2)
			{
				// Receive the next response unless cancelled or timed out
				if(retryCount < 1
					&& cancelled == false)
				{
					// Receive iteration file transfer response			
					TimerService.getInstance().schedule(timeoutListener2,
										650000L);							
					waitingForReply = true;
					finalResponse = connection.receiveFromBTS(scenarioId);
					waitingForReply = false;

					TimerService.getInstance().cancel(timeoutListener2);						
					retryCount = 0;
	
					// Check the file transfer response
					if(finalResponse instanceof FileListResponse)
					{
						FileListResponse chunk = (FileListResponse)finalResponse;
	
						// Check if transfer can continue
						if(chunk.getStatus() == 36
						   || chunk.getStatus() == -1)
						{
							// Notify initial chunk length
							if(chunk.getLength() >= 0)
							{
								transferListener.onFileChunk(chunk.getFileName(),
														     chunk.getLength());
							}
							
							if(started2)
							{
								transferListener.onReceiveStart();
								started2 = false;
							}

							// Create the worker thread on first use
							if(worker == null)
							{
								worker = new FileTransferThread(transferListener,
														scenario,
														btsId,
														connection.getBTSId(),
														deleteOnFailure);
																				
								if(worker.getPriority() - 1 >= Thread.MIN_PRIORITY)
								{
									worker.setPriority(worker.getPriority() - 1);
								}
	
								// Put into cancelation map
								workers.put(scenarioId, new WeakReference<>(worker));
	
								// Start worker thread
								worker.start();
							}
	
							// Get file set name
							if(chunk.getFiles().size() > 0)
							{
								info = (FileTransferInfo)chunk.getFiles().get(0);

								String fileName = info.getFileName();
								if(fileName != null
									&& fileName.trim().length() != 0)
								{
									try
									{
										transferFile(listener, worker, info, fileName);
									}
									catch(DiskSpaceException dse)
									{
										transferListener.fileSetTransferFailed(TRANSFER_FAILED);									
										logger.debug(STRINGS[4]);
										return(false);
									}									
								}
								else
								{
									logger.debug(STRINGS[8]);
								}
							}
	
							// After last chunk close worker thread
							if(chunk.isLast())
							{
								finished2 = true;
								cancelWorker(worker, true, scenarioId);
								return(true);
							}
						}
						else
						{
							transferListener.fileSetTransferFailed(chunk.getStatus());
							logger.debug(STRINGS[5]);
							return(false);
						}
					}
					else
					{
						return handleResponse(finalResponse);
					}
				}
				else if(cancelled && waitingForReply == false)
				{
					waitingForReply = true;
					connection.receiveFromBTS(scenarioId);	
					waitingForReply = false;
			
					synchronized(lock)
					{
						lock.notify();
					}
					return(true);
				}				
				else
				{
					cancelWorker(worker, true, scenarioId);
					return(true);
				}
			}
	   }
	   else
	   {
	   		transferListener.fileSetTransferFailed(errorResponse.getErrorCode());       			
			logger.debug(STRINGS[6]);
			return(false);
	   }
	}
	else
	{
		 handleFailure(response);
	   	 return(false);
	}

	return(true);

}
	
	
	/**
	 * Handles the arguments. This method is called by <br>
	 * <code>TechLogFileTransfer(...)</code> methods. 
	 */
	private void init(BtsConnection connection, TechLogSession csManager,
					  String fileName, String btsId, List<String> fileNames,
					  boolean deleteOnFailure)
	{
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.scenario = csManager;
		this.fileName = fileName;
		this.btsId = btsId;
		this.fileNames = fileNames;
		this.deleteOnFailure = deleteOnFailure;
	}
	

	
	/**
	 * Asks the buffering of one file. This method calls 
	 * <code>fetchFile()</code> for retrying. 
	 */
	private void transferFile(FileTransferListener2 listener, 
							  FileTransferThread worker,
							  FileTransferInfo info, 
							  String fileName) throws DiskSpaceException
	{
		// Transfer file
		String newName = null;
		File file = null;
			
		lastFileName = fileName.trim();
		newName = TechLogFileUtils.getFileName(fileName);

		int times = 0;
		while(times < 3 && cancelled == false)
		{
			try
			{
				// Copy file to local directory
				file = fetchFile(listener, info);
				if(file != null && file.length() > 0)
				{
					TimerService.getInstance().cancel(retryListener);	
					break;
				}
			}
			catch(Exception ex)
			{
				logger.error(STRINGS[9], ex);
				
				// Notify the BTS about this failed file transfer.
				TechLogFileUtils.handleTransferException(connection, 
										 scenarioId, 
										 info.getFileName(), 
										 ex);
			}
			finally
			{
				TimerService.getInstance().cancel(retryListener);
			}
			sleepBeforeRetry();
			times++;
		}

		FileDeleteRequest deleteRequest = TechLogFileUtils.
							createMessage(scenarioId, lastFileName);
		// Check how many retries were performed
		if(cancelled == false)
		{
			if(times == MAX_RETRIES)
			{
				logger.debug(STRINGS[11] + newName);
				
				// Notify failure of file transfer
				try
				{
					transferListener.fileTransferFailed(info.getFileName());
				}
				catch(Exception ex)
				{
					logger.error(STRINGS[10] + ex);
				}
				
				deleteRequest.setStatus(37);
				connection.sendToBTS(deleteRequest);					
				return;
			}

			// Put file to worker queue
			worker.add(new TransferredFile(newName, file));
			
			connection.sendToBTS(deleteRequest);			
		}
	}

	
	/**
	 * Creates the listener for the file transfer timer.
	 */
	private void initRetryTimer()
	{
		retryListener = new RetryListener(this);
	}


	private void initTimeoutTimer(){
		timeoutListener2 = new TimeoutListener(this);
	}

		/**
	 * Fetches a file. This is method is called by one 
	 * of <code>transferFile()</code> methods.<br>
	 * 
	 */
	private File fetchFile(FileTransferListener2 listener, FileTransferInfo info)
																	throws FileTransferException
	{
		File file = null;
		
		// Create
		fileTransferHandler = connection.getFileTransferFactory().create();
		fileTransferHandler.setInfo(info);
		
		// Start file transfer
		file = fileTransferHandler.download(listener);
		 
		return(file);
	}
	
	
	/**
	 * Sleeps before retry. This method is called by <br>
	 * <code>transferFile(...)</code> methods.
	 */
	private void sleepBeforeRetry()
	{
		try
		{
			Thread.sleep(retryDelay);
		}
		catch(InterruptedException ie)
		{
			logger.error(STRINGS[12], ie);
		}
	}
	
	/**
	 * Sets the poll interval. 
	 */	
	@Override
     protected void setPollInterval(int interval) {
		retryDelay = interval;
	}
		  
	private static final String[] STRINGS;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[13];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			// XOR each character with a repeating five-value key
			do {
				int key;
				switch (i % 5) {
					case 0:  key = 85; break;
					case 1:  key = 26; break;
					case 2:  key = 47; break;
					case 3:  key = 28; break;
					default: key = 123; break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}


		@Override
		 public boolean isFinished() {
		 
		// Check if transfer has started
		if(started == false)
		{
			return(true);
		}
		
		// Stopping the transfer thread.
		if(!cancelled)
		{
			logger.debug(STRINGS[3]);
						
			cancelled = true;
			
			if(connection != null && transferListener != null)
			{
						// Close file transfer
						try
						{
							fileTransferHandler.close();
						}
						catch(Exception e)
						{
							logger.debug(STRINGS[1], e);
						}

						// Notify the BTS about the transfer failure.
						TechLogFileUtils.notifyFailure(connection, scenarioId, 
													   lastFileName);
														
						awaitReceive();
						cancelScenario();
			}
			else
			{
				logger.debug(STRINGS[2]);
				return(true);
			}
        }
        else
        {
        	logger.debug(STRINGS[0]);
        	return(true);
        }
        return(true);
	}

	private class TransferListener extends TransferListenerBase
    {
		public TransferListener(FileTransferListener2 listener)
    	{
    		super(listener);
    	}


    	/**
		* Releases the scenario timer, restarts the file transfer
		* timer and forwards the chunk notification.
		*/
		@Override
		public void onFileChunk(String fileName,  long length)
		{
				// Release the scenario timer
	   			TechLogFileTransfer.this.connection.sendToBTS(
					new ScenarioRelease(TechLogFileTransfer.this.scenarioId));
	   			
	   			// Start the file transfer timer
	   			TimerService.getInstance().schedule(TechLogFileTransfer.this.retryListener,
	   							120000L);	
								
	    		TechLogFileTransfer.this.transferListener.onFileChunk(fileName, length);
		}
	    	
		
		@Override
	    public void fileSetTransferFailed(int reason)
	    {
	    	TechLogFileTransfer.this.transferListener.fileSetTransferFailed(reason);
	    }
    }
}
