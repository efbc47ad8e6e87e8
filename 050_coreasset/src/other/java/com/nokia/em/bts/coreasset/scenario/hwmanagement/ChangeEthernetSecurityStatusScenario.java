/*
 * Changes the Ethernet security status of the unit named by myUnitId, switching it on or off
 * according to myEnableState, and reports to an EthernetSecurityStatusListener. It follows the
 * same flow as ChangeDirectAccessStatusScenario. execute() guards with myRunning and clears
 * myAborted, a CoreAssetThread sends the request and waits, finished() releases the sequence
 * number and clears myRunning, and abort() marks the run aborted and interrupts the wait. Unlike
 * that class, it passes TIMEOUT to receiveFromBTS and maps a Timeout reply to 68.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeEthernetSecurityStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeEthernetSecurityStatusScenario implements Scenario
{

    private BTSConnection myBTSConnection;
    private EthernetSecurityStatusListener myEthernetSecurityStatusListener;
    private boolean myRunning;
    private int mySeqNbr;
    private boolean myEnableState;
    private Logger myLogger = Logger.getLogger( getClass() );
    /**
     * Written by abort() and read by the worker; when the reply is null, it decides between a
     * debug log only and a failure reported as 87.
     */
    private boolean myAborted;
    private String myUnitId;
    /**
     * 1 * 60 * 2 * 1000 = 120000, twice the 60000 that the autoconnection scenarios pass to
     * receiveFromBTS.
     */
    private static final int TIMEOUT = 1 * 60 * 2 * 1000;

    public ChangeEthernetSecurityStatusScenario( BTSConnection btsConnection, 
            EthernetSecurityStatusListener ethernetSecurityStatusListener, 
            boolean enableState, String unitId )
    {
        this.myBTSConnection = btsConnection;
        this.myEthernetSecurityStatusListener = ethernetSecurityStatusListener;
        this.myEnableState = enableState;
        this.myUnitId = unitId;
        this.myRunning = false;
    }

    @Override
    public boolean abort()
    {
        if ( myRunning )
        {
            // Set before the interrupt, so the worker, woken with a null reply, already sees the
            // flag and skips the listener call.
            myAborted = true;
            myBTSConnection.interruptScenario( mySeqNbr );
        }
        return true;
    }

    @Override
    public void execute()
    {
        if ( myRunning )
        {
            throw new IllegalStateException( "Cannot execute Scenario. Scenario already in process." );
        }
        myRunning = true;
        // Cleared for each run so that an earlier abort does not hide a connection loss in this
        // one.
        myAborted = false;

        CoreAssetThread worker = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                if(CoreAsset.isSnapshotOpening()) 
                {
                    myLogger.debug("Snapshot open not supported.");
                    myEthernetSecurityStatusListener.statusChangeFailed(85);
                    return null;
                }
                
                mySeqNbr = myBTSConnection.createScenario();
                // The unit id travels in the request together with the desired state; this
                // scenario never inspects it itself.
                ChangeEthernetSecurityStatusRequest request = new ChangeEthernetSecurityStatusRequest( mySeqNbr, myEnableState, myUnitId );
                myBTSConnection.sendToBTS( request );
                
                BTSMessage response = myBTSConnection.receiveFromBTS( mySeqNbr, TIMEOUT );
                
                // The unauthorized test comes before the type checks, so such a reply yields 117
                // even if it is an Ack or a Timeout.
                if(response != null && response.isUnauthorized())
                {
                    myEthernetSecurityStatusListener.statusChangeFailed(117);
                    myLogger.error("Ethernet security status change unauthorized.");
                    return false; 
                }
                
                if ( response instanceof Ack )
                {
                    Ack ack = (Ack)response;
                    if ( ack.getAck() )
                    {
                        myLogger.debug( "Change successful." );
                        myEthernetSecurityStatusListener.statusChanged();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug( "Change failed, " + reason );
                        myEthernetSecurityStatusListener.statusChangeFailed( reason );
                    }
                }
                else if ( response instanceof Timeout )
                {
                    myLogger.error( "BTS dose not response message." );
                    myEthernetSecurityStatusListener.statusChangeFailed( 68 );
                }
                else if ( response == null )   
                {
                    if(myAborted) myLogger.debug( "Aborted by user." );
                    else
                    {
                        myLogger.debug( "Null message, connection lost." );
                        myEthernetSecurityStatusListener.statusChangeFailed(87);
                    }
                }
                else 
                {
                    myLogger.error( "Invalid message from BTS." );
                    myEthernetSecurityStatusListener.statusChangeFailed(28);
                }
                return null;
            }

            @Override
            protected void finished()
            {
                // Placed in finished() so the number is released after every exit from
                // construct(), including the unauthorized return.
                myBTSConnection.deleteScenario( mySeqNbr ); 
                myRunning = false;
            }
        };

        worker.start();
    }
}
