package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CancelTroubleShootingReadyRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;

import org.apache.log4j.Logger;

/**
 * Scenario to send CancelTroubleShootingReadyRequest to BTS. 
 *
 */
public class CancelTroubleShootingReadyRequestScenario implements Scenario
{
    private Logger myLogger;
    protected BTSConnection myConnection;
    protected static int CANCEL_TIMEOUT = 30000;
    protected int mySeqNumber;
    private boolean myRunning = false;
    protected String failedReason;

    /**
     * Constructor
     * @param connection
     *            BTSConnection
     */
    public CancelTroubleShootingReadyRequestScenario(final BTSConnection connection)
    {
        super();
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void execute()
    {
        // Guards against re-entry on the same instance; myRunning is a plain field, so the check
        // is not atomic across threads.
        if (myRunning)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        runScenario();

        // Always runs after runScenario, whichever branch returned, so a second execute() is
        // possible afterwards; an exception thrown out of runScenario skips it and leaves
        // myRunning set.
        finished();
    }

    /**
     * Run the scenario.
     * @return the flag of the scenario status.
     */
    protected Boolean runScenario()
    {
        // 1. Check if snapshot open state machine is executing?
        // If yes then just return true
        if (CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("Snapshot open not supported.");
            return true;
        }

        // 2. Send CancelTroubleShootingReadyRequest message to BTS.
        mySeqNumber = myConnection.createScenario();
        myConnection.sendToBTS(new CancelTroubleShootingReadyRequest(mySeqNumber));
        
        // 3. Wait for response.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, CANCEL_TIMEOUT);
        
        // 4. Received Ack and flag is true, the execution succeed.
		if (response instanceof Ack &&
				((Ack) response).getAck())
        {
        	myLogger.debug("Ack received, BTS canceling succeed.");
            return true;
        }

        // 5. Received Ack and flag is false, the execution failed.
		if (response instanceof Ack && 
				!((Ack) response).getAck())
        {
        	myLogger.debug("Nack received, BTSSM canceling anyway.");
        	failedReason = "Nack";
        	return false;
        }
        
        // 6. No response received within the timeout, the execution is failed.
        if (response instanceof Timeout)
        {
        	// Integer division: 30000 ms logs as 30 seconds, and any remainder below a full second
        	// is dropped.
        	myLogger.debug("No response from BTS within " + (CANCEL_TIMEOUT)/1000
        			+ " seconds since CancelTroubleShootingReadyRequest was sent, BTSSM canceling anyway.");
        	failedReason = "Timeout";
        	return false;
        }
        
		// 7. Invalid response received, the execution is failed.
		if (response != null)
		{
			myLogger.debug("Invalid response " + response.getClass().getSimpleName() + " received, BTSSM canceling anyway.");
			failedReason = "invalidResponse";
			return false;
		}
        
        // 8. Null received, no Ack from BTS, the execution is failed.
        myLogger.debug("Null received from BTS, BTSSM canceling anyway.");
        failedReason = "responseNull";
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean abort()
    {
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        // Reports success although nothing is stopped; the scenario keeps waiting for the response
        // or the timeout.
        return true;
    }

    /**
     * Completes the scenario.
     */
    protected void finished()
    {
        // On the early snapshot-opening return mySeqNumber was never assigned here, so this
        // deletes whatever number is left from the previous run, or 0 on the first run.
        myConnection.deleteScenario(mySeqNumber);
        myRunning = false;
        // Resets the reason before runScenario's boolean can be read, so failedReason is empty
        // again once execute() returns.
        failedReason = "";
    }
}
