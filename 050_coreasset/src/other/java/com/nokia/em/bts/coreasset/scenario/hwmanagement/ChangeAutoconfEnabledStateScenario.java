/*
 * Asks the BTS to switch autoconfiguration to the given EnabledState and reports the result to a
 * ChangeAutoconfStateListener. execute() rejects a second start while myRunning is set, then runs
 * runScenario() in a CoreAssetThread whose finished() hook clears the flag. runScenario() skips
 * the BTS entirely while a snapshot is opening. Otherwise it opens a sequence number, sends the
 * request, waits for the reply and releases the number before choosing the listener call. Failures
 * use the listener's own constants, except the unauthorized case, which is reported as 117.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeAutoconfEnabledStateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * 
 * This scenario changes the Autoconfiguration enabled state
 * 
 *
 */
public class ChangeAutoconfEnabledStateScenario implements Scenario
{

    private Logger myLogger = Logger.getLogger(getClass());
    
    private ChangeAutoconfStateListener.EnabledState myEnabledState;
    private BTSConnection myBTSConnection;
    private ChangeAutoconfStateListener myChangeAutoconfStateListener;
    private int mySeqNbr;
    private boolean myRunning;
    
    
    public ChangeAutoconfEnabledStateScenario( 
            BTSConnection connection, 
            ChangeAutoconfStateListener listener, 
            ChangeAutoconfStateListener.EnabledState enabledState)
    {
        myBTSConnection = connection;
        myChangeAutoconfStateListener = listener;
        myEnabledState = enabledState;
    }
    
    @Override
    public void execute()
    {
        // Throws rather than queueing when execute() is called again before finished() has cleared
        // the flag.
        if (myRunning)
        {
            throw new IllegalStateException( "Cannot execute Scenario. "
                    + "Scenario already in process." );
        }
        
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() 
        {
            // The boolean from runScenario becomes the worker's result; false marks only the
            // unauthorized case.
            protected Object construct() { return runScenario(); }

            // we have finished, reset running 
            @Override
            protected void finished() { myRunning = false; }
        };
        
        worker.start();
    }
    
    /**
     * abort() sends no interrupt and leaves myRunning as it is, so a started run continues until
     * it calls the listener.
     */
    @Override 
    public boolean abort() { return true; }
    
    protected Object runScenario() 
    {
        if(CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("Snapshot open not supported.");
            myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.NO_SNAPSHOT); 
            return true;
        }
        
        mySeqNbr = myBTSConnection.createScenario();
        
        ChangeAutoconfEnabledStateRequest request = 
            new ChangeAutoconfEnabledStateRequest(mySeqNbr, myEnabledState);

        myBTSConnection.sendToBTS( request );
        
        // Waits up to 60000 for a reply carrying this sequence number.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
        
        // Because the number is released before the reply is inspected, no branch below, including
        // the early unauthorized return, leaves the scenario open.
        myBTSConnection.deleteScenario( mySeqNbr );
        
        if(response != null && response.isUnauthorized())
        {
            myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(117);
            myLogger.error("Autoconf enabled state change unauthorized.");
            return false;
        }
        
        // This test runs after the unauthorized one, so an unauthorized Ack still reports 117
        // rather than its ack flag.
        if (response instanceof Ack) 
        {
            Ack ackResponse = (Ack)response;
            if (ackResponse.getAck())
            {
                myLogger.debug("AutoConnection parameters updated.");
                myChangeAutoconfStateListener.autoconfEnabledStateChanged();
            }
            else 
            {
                myLogger.debug("AutoConnection parameters update failed.");
                myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ackResponse.getNackReason());
            }
        }
        else if (response instanceof Timeout) 
        {
            myLogger.debug("AutoConnection parameters update timeout.");
            myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.TIMEOUT); 
        }
        else if (response == null)
        {
            myLogger.error("Null message, aborted or connection lost.");
            myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.CONNECTION_LOST);
        }
        else
        {
            myLogger.error("Invalid message from BTS.");
            myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.INVALID_MESSAGE);
        }
            
        return true;
    }

}
