/*
 * Runs the commissioning exchange on a background thread for a CommissioningScenario, whose fields
 * it reads and fills. It fails with code 85 while CoreAssetState reports running. Otherwise it
 * opens a scenario id, sends a StatusRequest and reads replies for that id. A failed status, or
 * any status while retry is set, ends the run with the status error. A BtsInfoMessage records the
 * BTS id and starts one transfer handler per requested file. Any other reply fails with code 28
 * and may flip the shared retry flag. Each normal return after the id is created deletes that id
 * exactly once.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.OperationFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.StatusRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Iterator;
import java.util.List;

/**
 * Creates scenario towards BTS. It is client initiated task that plays out as follows.
 * -create new scenario and send status request using the new scenario-id
 * -if the answer is a failed StatusMessage clean up and report the failure
 * -if the answer is a BtsInfoMessage start a file transfer for each requested file
 * -if any other then handle error
 */
class CreateScenarioTask extends BackgroundTask
{
    /**
     * Log texts built once at class load: index 1 for the running check, 2 as the prefix to the
     * status error, and 0 for an unexpected reply.
     */
    private static final String[] MESSAGES;
    static
    {
        String messages[] = new String[3];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        
        MESSAGES = messages;
    }
    
	CreateScenarioTask(CommissioningScenario cs)
	{
		this.cs = cs;
	}

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String text)
	{
	    char[] chars = text.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	        int key;
	        // Keys repeat every five characters (118, 13, 71, 28, 109), so character 7 uses 71,
	        // the same key as character 2.
	        switch (i % 5)
	        {
	            case 0:
	                key = 118;
	                break;
	            case 1:
	                key = 13;
	                break;
	            case 2:
	                key = 71;
	                break;
	            case 3:
	                key = 28;
	                break;
	            default:
	                key = 109;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object doInBackground()
	{
        // The static flag is read once, so this whole run uses one value even if the field changes
        // later.
        boolean retry = CommissioningScenario.retryFlag;
        
        try
        {
            // When the core asset is running, the task returns true before any scenario exists, so
            // there is nothing to delete.
            if (CoreAssetState.isRunning())
            {
            	cs.logger.debug(MESSAGES[1]);
            	cs.listener.scenarioFailed(85);
            	return true;
            }
        }
        catch (FileTransferException e)
        {
        	throw e;
        }
        
        // This id ties the request to the replies read below and to the FileListMessages sent
        // later.
        int scenariold = cs.connection.createScenario();
        StatusRequest statusRequest = new StatusRequest(scenariold, this.cs.transferType);
        cs.connection.sendToBTS(statusRequest);
        
        BtsMessage incoming = cs.connection.receiveFromBTS(scenariold);
		if (incoming instanceof StatusMessage)
		{
		    StatusMessage statusMessage = (StatusMessage)incoming;
		    boolean successful = statusMessage.isSuccessful();
		    // A successful status is followed by a second reply, which replaces incoming and is
		    // checked below; statusMessage still holds the first reply.
		    if (successful)
            {
            	incoming = this.cs.connection.receiveFromBTS(scenariold);	
            }
		        
			// With retry set, even a successful status ends the run as failed, reporting
			// statusMessage's error.
			if (!successful || retry)
			{
				try
				{
	                cs.connection.deleteScenario(scenariold);
    		        
                    cs.logger.debug(MESSAGES[2] + statusMessage.getError());
	                cs.listener.scenarioFailed(statusMessage.getError());
		            
                    return false;
				}
				catch (FileTransferException e)
				{
				    throw e;
				}
			}
		}		
		
		if (incoming instanceof BtsInfoMessage)
		{
            // The scenario is deleted before the transfers start, and the FileListMessages below
            // still carry its id.
            cs.connection.deleteScenario(scenariold);
		    
		    BtsInfoMessage btsInfo = (BtsInfoMessage)incoming;
            cs.connection.setBTSId(btsInfo.getBtsId());
		    
			List<FileTransferRequest> list = btsInfo.getFileTransferRequests();
			try
			{
    			if (list!=null && list.size()>0)
    			{
    				// Only the first request initializes OperationFactory; the loop then processes
    				// every request, the first included.
    				OperationFactory.initialize(list.get(0));
                    
                    Iterator<FileTransferRequest> iterator = list.iterator();
                    // when retry is set the first element is taken without checking hasNext()
                    boolean skipCheck = retry;
                    // The list was checked to be non-empty, so the first next() has an element
                    // even when hasNext() is skipped.
                    while (skipCheck || iterator.hasNext())
                    {
                        skipCheck = false;
                    	FileTransferRequest ftr = iterator.next();
                        FileTransferHandler handler = cs.connection.getFileTransferFactory().createHandler();                    
                        handler.setRequest(ftr);

                        try
                        {
                            // Names are queued before start() so that callbacks fired during start
                            // already find their entries.
                            cs.pendingFiles.add(ftr.getFileName());
                            cs.pendingNames.add(ftr.getFileName());
                            handler.start(cs.new TransferListener());
                        }
                        catch (FileTransferException fte)
                        {
                            // A handler that fails to start is reported as ended, not failed, and
                            // the loop goes on to the next file.
                            cs.listener.fileTransferEnded(ftr.getFileName());
                        }
    
                        String[] affectedfiles = new String[1];
    					affectedfiles[0] = ftr.getFileName();
                        // One FileListMessage is sent per file, whether or not its handler
                        // started.
                        FileListMessage flm = new FileListMessage(scenariold, affectedfiles);
                        cs.connection.sendToBTS(flm);
                    }

                    // True here means every handler was started; the transfers may still be
                    // running and report through TransferListener.
                    cs.listener.scenarioCompleted();
                    return true;
    			}
			}
			catch (FileTransferException e)
			{
				throw e;
			}
			
            // A null or empty request list still completes the scenario, but returns null instead
            // of true.
            cs.listener.scenarioCompleted();
            return null;
		}

        try
        {
			cs.connection.deleteScenario(scenariold);
			
	        cs.logger.error(MESSAGES[0]);
	        // Code 28 marks a reply that was neither a StatusMessage nor a BtsInfoMessage.
	        cs.listener.scenarioFailed(28);
			
	        // While toggled is false, the task returns here and leaves the retry flag unchanged.
	        if (!CoreAssetState.toggled)
	        {
	            return null;
	        }
        }
        catch (FileTransferException e)
        {
        	throw e;
        }
                
        // Inverts the value read at the start; for example, a run that read false makes the next
        // constructor and task see true.
        CommissioningScenario.retryFlag = !retry;
            
        return null;
	}

	final CommissioningScenario cs;
}
