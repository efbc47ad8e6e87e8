package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Scenario to retrieve TechLog files from a BTS.
 */
public class TechLogFetchScenario extends TechLogFileScenario
{
	/**
	 * Constructor.
	 * 
	 * @param		connection			Connection to the BTS.
	 * @param		monitor				Object that monitors the scenario worker thread (timeout handler).
	 * @param		listener			Listener for file transfer events.
	 * @param		description			Description to describe the scenario.
	 * @param		label				Label for the scenario.
	 * @param		entries				List of file names.
	 * @param		paused				A transfer thread in paused mode.
	 * @see			BtsConnection
	 * @see			ScenarioMonitor
	 * @see			FileTransferListener2
	 */
	public TechLogFetchScenario(BtsConnection connection, ScenarioMonitor monitor, FileTransferListener2 listener, String description, String label, List<String> entries, boolean paused)
	{
		initialize(connection, monitor, description, label, entries, paused);

		if ( listener != null )
		{
			// Wrap the listener to receive the transfer events.
			handler = new FileTransferAdapter(listener);
		}

	    initTimerTask();
	    initTimeoutListener();
	}

	/**
	 * Constructor.
	 * 
	 * @param		connection			Connection to the BTS.
	 * @param		monitor				Object that monitors the scenario worker thread (timeout handler).
	 * @param		listener			Listener for file transfer events.
	 * @param		description			Description to describe the scenario.
	 * @param		label				Label for the scenario.
	 * @param		entries				List of file names.
	 * @param		paused				A transfer thread in paused mode.
	 * @param		destination			Defines which BTS device is the sender of the scenario.
	 * @see			BtsConnection
	 * @see			ScenarioMonitor
	 * @see			FileTransferListener2
	 */
	public TechLogFetchScenario(BtsConnection connection, ScenarioMonitor monitor, FileTransferListener2 listener, String description, String label, List<String> entries, boolean paused, Destination destination)
	{
		this(connection, monitor, listener, description, label, entries, paused);
		deviceType = destination;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param		connection			Connection to the BTS.
	 * @param		monitor				Object that monitors the scenario worker thread (timeout handler).
	 * @param		handler				Listener for file transfer events.
	 * @param		description			Description to describe the scenario.
	 * @param		label				Label for the scenario.
	 * @param		entries				List of file names.
	 * @param		paused				A transfer thread in paused mode.
	 * @see			BtsConnection
	 * @see			ScenarioMonitor
	 * @see			ScenarioErrorHandler
	 */
	public TechLogFetchScenario(BtsConnection connection, ScenarioMonitor monitor, ScenarioErrorHandler handler, String description, String label, List<String> entries, boolean paused)
	{
		initialize(connection, monitor, description, label, entries, paused);

		this.handler = handler;
	    initTimerTask();
	    initTimeoutListener();
	}

	/**
	 * Constructor.
	 * 
	 * @param		connection			Connection to the BTS.
	 * @param		appConfig			Application configuration.
	 * @param		destination			Defines which BTS device is the sender of the scenario.
	 * @see			BtsConnection
	 * @see			AppConfig
	 * @see			Destination
	 */
	public TechLogFetchScenario(BtsConnection connection, AppConfig appConfig, Destination destination)
	{
		this(connection, appConfig.getMonitor(), appConfig.getListener(), appConfig.getDescription(), appConfig.getLabel(), appConfig.getEntries(), appConfig.isPaused());
		deviceType = destination;
	}
	
	/**
	 * Performs the purpose of the scenario.
	 * A worker thread is started to handle the received files.
	 * 
	 * @return		true	Scenario has finished its purpose.
	 * @return		false	An error was detected before the last message 
	 * 						could be processed.
	 * @see			BtsMessage
	 */
	@Override
	protected Object createWorker()
	{
	    // No separate transfer while the core asset is running.
		if ( CoreAssetState.isRunning() )
		{
			log.debug(MESSAGES[3]);
			handler.onError(85);
			return true;
		}

		started = true;
		
		// Reset before processing the entries (file names) to request.
        firstChunk = true;
		finished = false;
		awaitingResponse = false;
		
	    FileTransferListener2 forwarder = new ForwardingTransferListener(handler);
	    FileTransferThread transferThread = null;

	    int remoteErrorCode;
	    
	    String fileName = "";
	    FileTransferRequest request;
	    
        scenarioId = connection.createScenario();

	    CreateScenarioMessage3 createScenarioMessage = new CreateScenarioMessage3(scenarioId, description, entries, deviceType);
	    connection.sendToBTS(createScenarioMessage);
		
        TimerService.getInstance().schedule(timeoutListener, 1250000L);
		
	    receiving = true;
	    BtsMessage response = connection.receiveFromBTS(scenarioId);
	    receiving = false;
		
        TimerService.getInstance().cancel(timeoutListener);

		if ( response instanceof StatusMessage )
		{
			StatusMessage statusMessage = (StatusMessage)response;
			if ( awaitingResponse )
			{
				synchronized (lock)
                {
                    lock.notify();
                }
				return true;
			}

			// could be ok or error status message
			if ( statusMessage.isOk() )
			{
				ScenarioCommand cmd = new ScenarioCommand(scenarioId, 119);
				connection.sendToBTS(cmd);
			}
			else
			{
				remoteErrorCode = statusMessage.getErrorCode();
				handler.onError(remoteErrorCode);
				log.debug(MESSAGES[1]);
				return false;
			}
		}
		else
		{
			// Any other response ends the scenario.
			processMessage(response);
			return false;
		}
		
	    while ( ! finished )
	    {
	        // stop waiting after a timeout or if this has been aborted
	    	if ( retryCount >= 1 || awaitingResponse )
	        {
	        	break;
	        }
	      
	        TimerService.getInstance().schedule(timeoutListener, 1250000L);
	        
			receiving = true;
	        response = connection.receiveFromBTS(scenarioId);
	        receiving = false;
	        
	        TimerService.getInstance().cancel(timeoutListener);
	        
	        retryCount = 0;
	        
			if ( ! (response instanceof FileListMessage2) )
			{
				// response is an other than filelist message 
				return handleResponse(response);
			}
						
			FileListMessage2 fileListMessage = (FileListMessage2)response;
			
			// Only the error codes 36 and -1 let the transfer go on.
	        if ( fileListMessage.getErrorCode() != 36
	        		&& fileListMessage.getErrorCode() != FAILURE_CODE )
	        {
				remoteErrorCode = fileListMessage.getErrorCode();
	        	handler.onError(remoteErrorCode);
	        	log.debug(MESSAGES[4]);
	        	return false;
	        }

			// Forward the file count when it is not negative.
			if ( fileListMessage.getFileCount() >= 0 )
			{
				handler.onFileCount(fileListMessage.getCountLabel(), fileListMessage.getFileCount());
			}

	        if ( firstChunk )
	        {
		        handler.onTransferStarted();
	        	firstChunk = false;
	        }

	        if ( transferThread == null )
	    	{
		        transferThread = new FileTransferThread(handler, monitor, label, connection.getBTSId(), paused);
		        int priority = transferThread.getPriority() - 1;
		        if ( priority >= Thread.MIN_PRIORITY )
		        {
		        	transferThread.setPriority(priority);
		        }
		    	workers.put(scenarioId, new WeakReference<>(transferThread));
		        transferThread.start();
	    	}
	    	
	        // get the file from the BTS
	        if ( fileListMessage.getFiles().size() > 0 )
	        {
	        	request = (FileTransferRequest)fileListMessage.getFiles().get(0);
	        	fileName = request.getFileName();
        		if ( fileName != null && fileName.trim().length() > 0 )
        		{
		        	try
		        	{
		        		sendTechLogFile(forwarder, transferThread, request, fileName);
		        	}
    	        	catch (DiskSpaceException e)
    	        	{
    	        		handler.onError(FAILURE_CODE);
    	        		log.debug(MESSAGES[0]);
    	        		return false;
    	        	}
        		}
        		else
        		{
        			log.debug(MESSAGES[2]);
        		}
	        }
	        
	        if ( fileListMessage.isLast() )
	        {
	        	finished = true;
				stopWorker(transferThread, true, scenarioId);
				return true;
	        }
	    }
	    
	    if ( awaitingResponse && ! receiving )
	    {
	    	// Take the pending response from the BTS.
			receiving = true;
			connection.receiveFromBTS(scenarioId);
			receiving = false;
            synchronized (lock)
            {
                lock.notify();
            }
            return true;
        }

		stopWorker(transferThread, true, scenarioId);
	    return true;
	}

	/**
	 * Initializes this scenario.
	 * 
	 * @param		connection			Connection to the BTS.
	 * @param		monitor				Object that monitors the scenario worker thread (timeout handler).
	 * @param		description			Description to describe the scenario.
	 * @param		label				Label for the scenario.
	 * @param		entries				List of file names.
	 * @param		paused				A transfer thread in paused mode.
	 * @see			ScenarioMonitor
	 * @see			BtsConnection
	 */
	private void initialize(BtsConnection connection, ScenarioMonitor monitor, String description, String label, List<String> entries, boolean paused)
	{
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.monitor = monitor;
		this.description = description;
		this.label = label;
		this.entries = entries;
		this.paused = paused;
	}

	private void sendTechLogFile(FileTransferListener2 forwarder, FileTransferThread thread, FileTransferRequest request, String fileName) throws DiskSpaceException
	{
		int debugMode = TechLogFileScenario.DEBUG_MODE_ON;
		File file = null;

	    this.remoteFileName = fileName.trim();
		
    	String localName = TechLogFileUtil.toLocalName(fileName);
		
		// Retrieve the file from the BTS.
		int i;
	    for ( i = 0; i < MAX_ATTEMPTS && ! awaitingResponse; i++ )
	    {
			try
		    {
		        file = fetchFile(forwarder, request);
		        if ( file != null && file.length() > 0 )
		        {
			        break;
		        }
		    }
			catch (Exception e)
			{
				log.error(MESSAGES[7], e);
				TechLogFileUtil.reportFetchError(connection, scenarioId, request.getFileName(), e);
			}
	    	finally
	    	{
		        TimerService.getInstance().cancel(pollListener);
	    	}
	    	
	    	pauseBeforeRetry();
	    }
	    
		FileListMessage responseMessage = TechLogFileUtil.createResponse(scenarioId, remoteFileName);

		if ( awaitingResponse )
		{
			// Sending the file is interrupted, because an abort
			// has previously been detected.
			return;
		}
	    
	    if ( i == MAX_ATTEMPTS )
	    {
	    	log.debug(new StringBuilder(MESSAGES[6]).append(localName).toString());
	    	try
	    	{
	    		handler.onFileFailed(request.getFileName());
	    	}
	    	catch (Exception exc)
	    	{
	    		log.error(new StringBuilder(MESSAGES[8]).append(exc).toString());
	    	}
	    	// Mark the file as not fetched.
	    	responseMessage.setStatus(37);
	    	
	    	if ( debugMode == 0 )
	    	{
	    		connection.sendToBTS(responseMessage);
	    		return;
	    	}
	    }

	    thread.addFile(new FileChunk(localName, file));
	    
	    connection.sendToBTS(responseMessage);
	}
	
	private void initTimeoutListener()
	{
	    pollListener = new TransferTimeoutListener(this);
	}

	private void initTimerTask()
	{
	    timeoutListener = new TransferTimerTask(this);
	}
	
	/**
	 * Fetches the requested file with a new transfer handler.
	 */
	private File fetchFile(FileTransferListener2 forwarder, FileTransferRequest request) throws FileTransferException
	{
		fileTransferHandler = connection.getFileTransferFactory().createHandler();
		fileTransferHandler.setRequest(request);
		return fileTransferHandler.transfer(forwarder);		
	}
	
	private void pauseBeforeRetry()
	{
        try
        {
	        Thread.sleep(pollInterval);
        }
        catch (InterruptedException e)
        {
        	log.error(MESSAGES[5], e);
        }
	}
	
	@Override
	protected void setPollInterval(int pollInterval)
	{
		this.pollInterval = pollInterval;
	}
	
	@Override
	public boolean isFinished()
	{
		if ( ! started )
		{
			return true;
		}

		if ( ! awaitingResponse )
		{
			log.debug(MESSAGES[12]);

			// A scenario abort has been requested.
			awaitingResponse = true;

			if ( connection == null || handler == null )
			{
				log.debug(MESSAGES[10]);
				return true;
			}

		    // Cancel the running file transfer.
		    try
		    {
		        fileTransferHandler.cancel();
		    }
		    catch (Exception e)
		    {
		    	// Proceed.
		        log.debug(MESSAGES[9], e);
		    }
			
			TechLogFileUtil.endTransfer(connection, scenarioId, remoteFileName);
			awaitReceive();
			abort();

			if ( TechLogFileScenario.DEBUG_MODE_ON != 0 )
			{
				log.debug(MESSAGES[11]);
			}
		}
		else
		{
			log.debug(MESSAGES[11]);
		}
		
		return true;
	}

    private static final String[] MESSAGES;

    static {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String messages[] = new String[13];
        for(int index = 0; index < encoded.length; index++)
        {
            char ac[] = encoded[index].toCharArray();
            int j = 0;
            do
            {
                int k = ac[j];
                switch(j % 5)
                {
                case 0: // '\0'
                    k ^= 0x29;
                    break;

                case 1: // '\001'
                    k ^= 0x3f;
                    break;

                case 2: // '\002'
                    k ^= 0x75;
                    break;

                case 3: // '\003'
                    k ^= 0x3d;
                    break;

                default:
                    k ^= 0x3f;
                    break;
                }
                ac[j] = (char)k;
                j++;
            } while(j < ac.length);

            messages[index] = (new String(ac)).intern();
        }
        MESSAGES = messages;
    }


    private boolean firstChunk = true;
    private boolean finished = false;
    private FileTransferHandler fileTransferHandler;
    private String remoteFileName = ""; 

    // Number of times to retry fetching a file 
    private static final int MAX_ATTEMPTS = 3;

    private static final int FAILURE_CODE = -1;

    /**
	 * A forwarder of transfer events.
	 */
	private class ForwardingTransferListener extends TransferEventAdapter
    {
    	public ForwardingTransferListener(FileTransferListener2 listener)
		{
			super(listener);
		}
    	
		@Override
		public void onChunk(String filename, long size)
		{
			connection.sendToBTS(new ScenarioAbortMessage(scenarioId));

	        // Restart the poll timer.
	        TimerService.getInstance().schedule(pollListener, 120000L);

	        handler.onChunk(filename, size);
		}

		@Override
		public void onError(int errorCode)
		{
			handler.onError(errorCode);
		}
    }
}
