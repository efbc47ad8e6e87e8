/*
 * Turns direct access on or off in the BTS according to myEnableState and reports the outcome to a
 * DirectAccessStatusListener. execute() sets myRunning and clears myAborted. A CoreAssetThread
 * then does the whole exchange in construct(): the snapshot check, the sequence number, the
 * request and a wait for the reply with no timeout argument. finished() releases the sequence
 * number and clears myRunning. abort() shares state with that worker: it sets myAborted and
 * interrupts the scenario under mySeqNbr, and a null reply that follows is then only logged, with
 * no listener call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeDirectAccessStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeDirectAccessStatusScenario implements Scenario
{

    private BTSConnection myBTSConnection;
    private DirectAccessStatusListener myDirectAccessStatusListener;
    private boolean myRunning;
    private int mySeqNbr;
    private boolean myEnableState;
    private Logger myLogger = Logger.getLogger( getClass() );
    /**
     * Set by abort() and read by the worker to tell a user abort from a lost connection when the
     * reply is null; execute() clears it for each run.
     */
    private boolean myAborted;


    public ChangeDirectAccessStatusScenario( BTSConnection btsConnection, 
            DirectAccessStatusListener directAccessStatusListener, 
            boolean enableState )
    {
        this.myBTSConnection = btsConnection;
        this.myDirectAccessStatusListener = directAccessStatusListener;
        this.myEnableState = enableState;
        this.myRunning = false;
    }

    @Override
    public void execute()
    {
        if ( myRunning )
        {
            throw new IllegalStateException( "Cannot execute Scenario. Scenario already in process." );
        }
        myRunning = true;
        // Reset here so that an abort from an earlier run does not silence a connection loss in
        // this one.
        myAborted = false;

        CoreAssetThread worker = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                if(CoreAsset.isSnapshotOpening()) 
                {
                    myLogger.debug("Snapshot open not supported.");
                    myDirectAccessStatusListener.statusChangeFailed(85);
                    return null;
                }
                
                mySeqNbr = myBTSConnection.createScenario();
                ChangeDirectAccessStatusRequest request = new ChangeDirectAccessStatusRequest( mySeqNbr, myEnableState );
                myBTSConnection.sendToBTS( request );
                
                // Uses the overload without a timeout, so there is no Timeout branch below; the
                // null branch handles the case where abort() has interrupted the wait.
                BTSMessage response = myBTSConnection.receiveFromBTS( mySeqNbr );
                
                // Unauthorized replies are reported as 117 before the message type is examined.
                if(response != null && response.isUnauthorized())
                {
                    myDirectAccessStatusListener.statusChangeFailed(117);
                    myLogger.error("Direct access status change unauthorized.");
                    return false; 
                }
                
                if ( response instanceof Ack )
                {
                    Ack ack = (Ack)response;
                    if ( ack.getAck() )
                    {
                        myLogger.debug( "Change successful." );
                        myDirectAccessStatusListener.statusChanged();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug( "Change failed, " + reason );
                        myDirectAccessStatusListener.statusChangeFailed( reason );
                    }
                }
                else if ( response == null )   
                {
                    // For example, abort() during the wait sets myAborted, the interrupted wait
                    // yields null, and only a debug line is written; without an abort the same
                    // null is reported as 87.
                    if(myAborted) myLogger.debug( "Aborted by user." );
                    else
                    {
                        myLogger.debug( "Null message, connection lost." );
                        myDirectAccessStatusListener.statusChangeFailed(87);
                    }
                }
                else 
                {
                    myLogger.error( "Invalid message from BTS." );
                    myDirectAccessStatusListener.statusChangeFailed(28);
                }
                return null;
            }

            @Override
            protected void finished()
            {
                // Releasing the number here covers every exit from construct(), including the
                // early unauthorized return.
                myBTSConnection.deleteScenario( mySeqNbr ); 
                myRunning = false;
            }
        };

        worker.start();
    }

    @Override
    public boolean abort()
    {
        if ( myRunning )
        {
            myAborted = true;
            // Interrupting the wait under mySeqNbr is what makes the worker see a null reply and
            // take the aborted branch.
            myBTSConnection.interruptScenario( mySeqNbr );
        }
        return true;
    }
}
