/*
 * Starts a file operation on the BTS and reports its outcome to a FileOperationListener. start()
 * throws if a run is already marked started, then hands runOperation to a CleanupTask, which runs
 * it in the background and later deletes the scenario and clears the started flag. runOperation
 * refuses while CoreAssetState reports running. Otherwise it opens a scenario id, sends a
 * CreateScenarioMessage built from the operation type, file names and source destination, and
 * waits for one reply. handleResponse maps that reply to exactly one listener call per path and
 * returns a boolean.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <h1>File Operation Scenario</h1>
 * 
 * Sends a CreateScenarioMessage to initiate a FileOperation and handles the
 * StatusMessage that reports its status.
 */
public class FileOperationScenario implements Scenario
{
	/**
	 * Sent as given inside the CreateScenarioMessage.
	 */
	protected List<String> fileNames;
	final Logger logger;
	final BtsConnection connection;

	/**
	 * Set by runOperation and cleared by CleanupTask.done; start() throws while it is true.
	 */
	boolean started = false;
	/**
	 * Written by runOperation when the scenario is created and read by CleanupTask to delete it.
	 */
	int scenarioId;
	private BtsMessage.Destination sourceType = BtsMessage.Destination.BTS;
	private FileOperationListener listener;
	/**
	 * Passed unchanged into the CreateScenarioMessage.
	 */
	private int operationType;
	
	/**
	 * Built once at class load: 0 running refusal, 1 availability, 2 exception text, 3 start
	 * trace, 4 already started, 5 FailureMessage2, 6 unknown reply, 7 failed status, 8 success.
	 */
	private static final String[] MESSAGES;
    static
    {
        String messages[] = new String[9];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        messages[6] = decode("");
        messages[7] = decode("");
        messages[8] = decode("");
        
        MESSAGES = messages;
    }
	
	/**
	 * @param connection to send/receive commands etc. to/from BTS or DSP
	 */
	public FileOperationScenario(BtsConnection connection, final FileOperationListener listener
	                                 ,int operationType, List<String> fileNames)
	{
        this.listener = listener;
        this.operationType = operationType;
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		
		this.fileNames = fileNames;
	}
	
	/**
     * Constructor with a sourceType field that is used in the
     * create scenario message.
     * 
	 * @param connection to send/receive commands etc. to/from BTS or DSP
	 */
	public FileOperationScenario(BtsConnection connection, final FileOperationListener listener
	                                 ,int operationType, List<String> fileNames,
	                                 BtsMessage.Destination sourceType)
	{
        // Delegates so that the listener, logger and lists are set before the default source type
        // is replaced.
        this(connection, listener, operationType, fileNames);
        this.sourceType = sourceType;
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
	        // Keys cycle every five characters (83, 63, 7, 80, 27), so character 5 reuses 83.
	        switch (i % 5)
	        {
	            case 0:
	                key = 83;
	                break;
	            case 1:
	                key = 63;
	                break;
	            case 2:
	                key = 7;
	                break;
	            case 3:
	                key = 80;
	                break;
	            default:
	                key = 27;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start()
	{
	    try
	    {
	        logger.trace(MESSAGES[3]);
	        
	        if (this.started)
            {
                logger.debug(MESSAGES[4]);
                // Thrown on the caller's thread, before any background task is created.
                throw new IllegalStateException(MESSAGES[2]);
	        }
	    }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
	    
	    // The operation itself runs in CleanupTask's background work; start() returns at once.
	    CleanupTask task = new CleanupTask(this);
	    task.start();
	}
	
	protected Object runOperation()
    {
        try
        {
            // Returns false with code 85 before started is set or a scenario id is created.
            if (CoreAssetState.isRunning())
            {
                logger.debug(MESSAGES[0]);
                listener.operationFailed(85);
                return false;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
            
	    // started is marked before the scenario is created, so CleanupTask always has an id from
	    // this run to delete once creation succeeds.
	    this.started = true;
        scenarioId = connection.createScenario();
        CreateScenarioMessage createScenario = new CreateScenarioMessage(scenarioId, this.operationType, this.fileNames,
                                                                             this.sourceType);
        connection.sendToBTS(createScenario);
            
        // receive first response
        BtsMessage responseMsg = connection.receiveFromBTS(scenarioId, 60000L);

        // a StatusMessage reports the result, a FailureMessage2 or anything else is a failure
        return handleResponse(responseMsg);
	}
	
	private Object handleResponse(BtsMessage responseMsg)
	{
        if (responseMsg instanceof StatusMessage)
        {
            StatusMessage status = (StatusMessage)responseMsg;
            
            try
            {
                // After operationCompleted, true is returned only while
                // FileOperationScenario2.instanceCount is zero; otherwise, and for any
                // unsuccessful status, the lines below run.
                if (status.isSuccessful())
                {
                    logger.debug(MESSAGES[8]);
                    
                    // reply to client
                    listener.operationCompleted();
                    
                    if (FileOperationScenario2.instanceCount == 0)
                    {
                        return status.isSuccessful();
                    }
                }

                // Reports the status's own error code and returns its success value.
                logger.error(MESSAGES[7]);
                
                // reply to client
                listener.operationFailed(status.getError());
                
                return status.isSuccessful();
            }
            catch (IllegalStateException ex)
            {
                throw ex;
            }
        }
        
        try
        {
		    // A FailureMessage2 reply maps to code 68 and false.
		    if (responseMsg instanceof FailureMessage2)
            {
                logger.debug(MESSAGES[5]);
                listener.operationFailed(68);
                return false;
            }
		}
		catch (IllegalStateException ex)
		{
		    throw ex;
		}
        
        // Any other reply, including null (which fails both instanceof checks), maps to code 28
        // and false.
        logger.error(MESSAGES[6]);
        listener.operationFailed(28);
        return false;
	}
	
	/**
	 * @return always false
	 */
	@Override
	public boolean isAvailable()
	{
		// Logs and reports not available, whatever the scenario's state.
		logger.debug(MESSAGES[1]);
		return false;
	}

    public BtsMessage.Destination getSourceType()
    {
        return sourceType;
    }

    /**
     * Affects only runs that start afterwards, because runOperation reads the field when it builds
     * the message.
     */
    public void setSourceType(BtsMessage.Destination sourceType)
    {
        this.sourceType = sourceType;
    }
}
