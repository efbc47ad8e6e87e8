/*
 * Switches direct access on or off at the BTS and reports the result to a
 * DirectAccessStatusListener, with support for aborting a run. execute starts a CoreAssetThread
 * whose construct sends the request with the requested enable flag and then blocks in
 * receiveFromBTS without a timeout argument. The worker's finished callback then deletes the
 * sequence number and clears the running flag. abort sets an aborted flag and interrupts the
 * scenario on the connection. A null reply after an abort is only logged, while a null reply
 * without an abort is reported as CONNECTION_LOST.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeDirectAccessStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeDirectAccessStatusScenario implements Scenario {

    private BTSConnection  		    	myBTSConnection;
    private DirectAccessStatusListener 	myDirectAccessStatusListener;
    private boolean            			myRunning;
    private int 			     		mySeqNbr;
    private Logger  					myLogger;
    private boolean 					myEnableState;
    /**
     * Set by abort while a run is in progress and reset by each execute; construct reads it only
     * to tell a user abort from a lost connection when the reply is null.
     */
    private boolean             		myAborted;

    public ChangeDirectAccessStatusScenario(BTSConnection btsConnection, DirectAccessStatusListener directAccessStatusListener, boolean enableState) {
        myLogger = Logger.getLogger(this.getClass());
        myBTSConnection = btsConnection;
        myDirectAccessStatusListener = directAccessStatusListener;
        myEnableState = enableState;
        myRunning = false;
	}
    
    public ChangeDirectAccessStatusScenario(BTSConnection btsConnection, DirectAccessStatusListener directAccessStatusListener, boolean enableState, Type msgType) {
        this(btsConnection, directAccessStatusListener, enableState);
        myType = msgType;
    }

    /**
     * Although declared after the constructors, this initialiser runs before any constructor body,
     * so the four-argument constructor's assignment overrides the BTS default.
     */
    private Type myType = Type.BTS;
    /**
     * Execute the scenario in CoreAssetThread.
     */
	@Override
    public void execute() {
        
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        
        myRunning = true;
        // Cleared for each run, so an abort during an earlier run cannot suppress the
        // CONNECTION_LOST report of this one.
        myAborted = false;
        // run the controlling code in separate thread
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                
                // check if snapshot is being opened
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myDirectAccessStatusListener.statusChangeFailed(DirectAccessStatusListener.NO_SNAPSHOT);
                    // No request is sent in this case, and NO_SNAPSHOT is the only callback the
                    // listener receives.
                    return null;
                }
                // create ChangeDirectAccessStatusRequest and send it to BTS 
                mySeqNbr = myBTSConnection.createScenario();
                ChangeDirectAccessStatusRequest request = new ChangeDirectAccessStatusRequest(mySeqNbr, myEnableState, myType);
                myBTSConnection.sendToBTS(request);

                // wait for host response
                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr);                
                // The wait is given no timeout value and there is no Timeout branch, so any reply
                // other than an Ack is either null or treated as an invalid message.
                if (response instanceof Ack) {
                    Ack ack = (Ack)response;
                    if (ack.getAck()) {
                        // acknowledgement received. Change successful
                        myLogger.debug("Change successful.");
                        myDirectAccessStatusListener.statusChanged();
                    }
                    else {
                        // The BTS nack reason is logged and passed to the listener unchanged.
                        int reason = ack.getNackReason();
                        // Negative acknowledgement. Change failed
                        myLogger.debug("Change failed, " + reason);
                        myDirectAccessStatusListener.statusChangeFailed(reason);
                    }
                }
                else {
                    // Null message, something came wrong
                    if (null == response) {
                        if(myAborted){
                            myLogger.debug("Aborted by user.");
                        }
                        else{
                            myLogger.debug("Null message, connection lost.");
                            myDirectAccessStatusListener.statusChangeFailed(DirectAccessStatusListener.CONNECTION_LOST);
                        }
                    }
                    else {
                        // Invalid message, something unexpected came
                        myLogger.error("Invalid message from BTS.");
                        myDirectAccessStatusListener.statusChangeFailed(DirectAccessStatusListener.INVALID_MESSAGE);
                    }
                }
                return null;
            }
            
            @Override
            protected void finished() {
                // Cleanup sits in finished rather than in construct, so every return path of
                // construct shares it, the aborted one included.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        worker.start();
    }
    
    /**
     * Aborts the scenario.
     */
    @Override
    public boolean abort() {

        // Acts only while a run is in progress; the aborted flag is set before the interrupt so
        // that construct already sees it when the null reply comes back.
        if (myRunning) {
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        // Returns true whether or not a run was in progress.
        return true;
    }
}
