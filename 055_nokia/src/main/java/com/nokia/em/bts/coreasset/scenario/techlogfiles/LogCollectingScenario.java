/*
 * Reads the BTS's extended logging status once, then keeps streaming log-file updates on a
 * background worker until abort is called. execute starts a CoreAssetThread that runs runScenario,
 * and the initial status response delivers both categories and log files. After that, a loop polls
 * for ExtendedLoggingModeStatusUpdate messages while the synchronized running flag stays set.
 * abort clears that flag and tells the BTS to end the stream, and the worker's finished step frees
 * the sequence number.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusEndRequest;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusRequest;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusResponse;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusUpdate;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario that collects the log categories and log files from the BTS
 * and keeps receiving log file updates until aborted.
 */
public class LogCollectingScenario implements Scenario
{
	public LogCollectingScenario(BTSConnection connection, LogCollectingListener listener)
	{
        super();
		myLogger = Logger.getLogger(getClass());
		this.myConnection = connection;
		this.myListener = listener;
	}
    
    public
    LogCollectingScenario(BTSConnection connection, LogCollectingListener listener, BTSMessage.Type type)
    {
        this(connection, listener);
        myType = type;
    }
	
    /**
     * Executes scenario via CoreAsset thread (worker).
     *
     * @exception IllegalStateException Thrown if scenario is already running.
     */
    public void execute()
    {
    	myLogger.trace("Executing.");
        if (isRunning())
        {
        	myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        
        // Set here rather than inside runScenario, because the receive loop runs only while this
        // flag is true and abort ends the loop by clearing it.
        setIsRunning(true);
        final CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
            	return runScenario();
            }

            protected void finished()
            {
            	
            	myLogger.debug("Worker finished.");
                // abort may already have cleared the flag; setting it again does no harm and lets
                // execute run the scenario again.
                setIsRunning(false);
                myConnection.deleteScenario(mySeqNumber);
            }
		};
		worker.start();
	}
    
    /**
	 * Runs the scenario in the worker thread and reports the results to the listener.
	 * Note that finished() method is executed after this method completes.
	 *
	 * @return Always <code>true</code>.
	 */
    protected Object runScenario()
    {    	
    	myLogger.debug("Worker construct.");
    	if (CoreAsset.isSnapshotOpening())
        {
    		myLogger.debug("No snapshot support.");
            // Each failure path notifies both the categories and the log-file callbacks with one
            // code; 85, 68 and 28 match ExtendedLoggingListener's NO_SNAPSHOT, TIMEOUT and
            // INVALID_MESSAGE values.
            myListener.categoriesReceiveFailed(85);
            myListener.logFilesReceiveFailed(85);
            return true;
        }
    	    	
    	mySeqNumber = myConnection.createScenario();
		// The request carries myType, so the type chosen in the constructor or through setType
		// reaches the BTS.
		myConnection.sendToBTS(new ExtendedLoggingModeStatusRequest(mySeqNumber, myType));
		
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000);
		
		if (response instanceof ExtendedLoggingModeStatusResponse)
    	{
			ExtendedLoggingModeStatusResponse loggingResponse = (ExtendedLoggingModeStatusResponse)response;
			myLogger.debug("Getting log categories and log files successful.");
			myListener.categoriesReceived(loggingResponse.getLoggingCategories());
			myListener.logFilesReceived(loggingResponse.getLogFiles());
			
			// The loop exits only after abort clears the flag; each receive is bounded by
			// STATUS_TIMEOUT, so an abort takes effect once the current receive returns.
			while (isRunning())
			{			    
			    response = myConnection.receiveFromBTS(mySeqNumber, STATUS_TIMEOUT);
	    		// Timeouts and any other message types are ignored, so the loop keeps polling;
	    		// each update's file list goes to logFilesReceived.
	    		if (response instanceof ExtendedLoggingModeStatusUpdate)
				{
	    			ExtendedLoggingModeStatusUpdate loggingUpdate = (ExtendedLoggingModeStatusUpdate)response;
	    			myListener.logFilesReceived(loggingUpdate.getLogFiles());
				}			    
			}
    	}
		else if (response instanceof Ack)
        {
			myLogger.debug("Getting log categories and log files failed.");
    		myListener.categoriesReceiveFailed(((Ack)response).getNackReason());
            myListener.logFilesReceiveFailed(((Ack)response).getNackReason());
        }
    	else if (response instanceof Timeout)
        {
    		myLogger.debug("Getting log categories and log files timeouted.");
    		myListener.categoriesReceiveFailed(68);
            myListener.logFilesReceiveFailed(68);
        }
    	else
    	{
    		myLogger.debug("Got invalid message or broken connection.");
    		myListener.categoriesReceiveFailed(28);
    		myListener.logFilesReceiveFailed(28);
    	}
		myLogger.debug("Worker construct end.");
    	return true;
	}

	/**
	 * Aborts scenario by clearing the running flag, which ends the receive loop
	 * in runScenario(), and sends an end request to the BTS.
     * 
     * @return <code>True</code>.
	 */
	public boolean abort()
	{
	    // Cleared before the end request is sent, so the worker's loop stops polling once its
	    // current receive returns.
	    setIsRunning(false);
		myLogger.debug("Aborted.");
		myConnection.sendToBTS(new ExtendedLoggingModeStatusEndRequest(mySeqNumber));
		return true;
		
	}	
	
	/**
	 * Synchronized because abort writes the flag on the caller's thread while the worker thread
	 * reads it in the loop.
	 */
	private synchronized void setIsRunning(boolean value)
	{
		myRunning = value;
	}
	
	protected synchronized boolean isRunning()
    {
		return myRunning;
	}
	
	/**
	 * Returns the Type of receiver. 
	 */
	public BTSMessage.Type getType()
	{
	    return myType;
	}

	public void setType(BTSMessage.Type type)
	{
	    myType = type;
	}
    
    private boolean myRunning = false;
    private LogCollectingListener myListener;
	private Logger myLogger;
	private BTSConnection myConnection;
	private int mySeqNumber;
	/**
	 * Bound on each update receive in the polling loop.
	 */
	private final int STATUS_TIMEOUT = 5000;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
}
