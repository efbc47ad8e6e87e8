/*
 * Fetches the BTS's extended logging categories once on a background worker and reports the
 * outcome to an ExtendedLoggingListener. execute rejects a second concurrent run and starts a
 * CoreAssetThread. Its construct step calls runScenario, and its finished step frees the
 * connection's scenario sequence number and clears the running flag. runScenario sends one status
 * request, blocks for one reply and maps the reply's type onto exactly one listener callback.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusRequest;
import com.nokia.em.bts.coreasset.message.ExtendedLoggingModeStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario that fetches the extended logging categories from the BTS.
 */
public class GetExtendedLoggingCategoriesScenario implements Scenario
{
	public GetExtendedLoggingCategoriesScenario(BTSConnection connection, ExtendedLoggingListener listener)
	{
		super();
		myLogger = Logger.getLogger(getClass());
		this.myConnection = connection;
		this.myListener = listener;
	}
	
    /**
     * The optional type replaces the BTS default; in this class it is only stored for getType.
     */
    public 
    GetExtendedLoggingCategoriesScenario(BTSConnection connection, 
                                         ExtendedLoggingListener listener, 
                                         BTSMessage.Type type)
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
        if (myRunning)
        {
        	myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
      
        // Set before the worker starts, so a second execute call made while the worker is still
        // running is rejected; finished resets it.
        myRunning = true;
        final CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
            	return runScenario();
            }

            protected void finished()
            {
            	myLogger.debug("Worker finished.");
                // Releases the sequence number taken in runScenario before clearing the flag, so
                // the scenario can be executed again.
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
		};
		worker.start();
	}
    
    /**
	 * Runs the scenario in the worker thread and reports the result to the listener.
	 * Note that finished() method is executed after this method completes.
	 *
	 * @return Always <code>true</code>.
	 */
    public Object runScenario()
    {			
    	myLogger.debug("Worker construct.");
    	// Checked before a sequence number is taken, so in snapshot mode nothing is sent to the
    	// BTS and the listener gets NO_SNAPSHOT.
    	if (CoreAsset.isSnapshotOpening())
        {
    		myLogger.debug("No snapshot support.");
            myListener.getCategoriesFailed(ExtendedLoggingListener.NO_SNAPSHOT);
            return true;
        }
    	    	
    	seqNumber = myConnection.createScenario();
		myConnection.sendToBTS(new ExtendedLoggingModeStatusRequest(seqNumber));
		
		// Blocks until a reply tagged with seqNumber arrives or the 60000 timeout passes; the
		// message class then selects the branch.
		BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000);
		
		if (response instanceof ExtendedLoggingModeStatusResponse)
    	{
			ExtendedLoggingModeStatusResponse loggingResponse = (ExtendedLoggingModeStatusResponse)response;
			myLogger.debug("Getting logging categories successful.");
			myListener.getCategoriesSuccessful(loggingResponse.getLoggingCategories());
    	}
		else if (response instanceof Ack)
        {
			myLogger.debug("Getting logging categories failed.");
    		myListener.getCategoriesFailed(((Ack)response).getNackReason());
        }
    	else if (response instanceof Timeout)
        {
    		myLogger.debug("Getting logging categories timeouted.");
    		myListener.getCategoriesFailed(ExtendedLoggingListener.TIMEOUT);
        }
    	else
    	{
    		// Any other reply, including a null one from a broken connection, fails every
    		// instanceof test and is reported as INVALID_MESSAGE.
    		myLogger.debug("Got invalid message or broken connection.");
    		myListener.getCategoriesFailed(ExtendedLoggingListener.INVALID_MESSAGE);
    	}
		myLogger.debug("Worker construct end.");
    	return true;
	}

	/**
	 * Aborting is not supported in this scenario; only logs the request.
	 * @return <code>True</code>.
	 */
	public boolean abort()
	{
		// Returns true without stopping the worker; the single receive in runScenario still runs
		// until its reply or timeout.
		myLogger.debug("GUI tried to abort, not supported in this scenario.");
		return true;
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
	private Logger myLogger;
	private BTSConnection myConnection;
	private ExtendedLoggingListener myListener;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
	private int seqNumber;
}
