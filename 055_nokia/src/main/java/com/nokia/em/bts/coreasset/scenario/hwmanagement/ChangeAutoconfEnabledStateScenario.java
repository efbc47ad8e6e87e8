/*
 * Asks the BTS to change the autoconfiguration enabled state and reports the result to a
 * ChangeAutoconfStateListener. execute starts a CoreAssetThread so that runScenario runs off the
 * caller's thread. runScenario allocates a sequence number, sends a request carrying the chosen
 * EnabledState and message type, waits up to one minute and releases the sequence number before it
 * interprets the reply. Each outcome (positive Ack, negative Ack, Timeout, null or another
 * message) leads to exactly one listener callback. Failures are reported with listener constants,
 * except a nack, which forwards the BTS reason. The running flag is reset only in the worker's
 * finished callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeAutoconfEnabledStateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeAutoconfEnabledStateScenario implements Scenario {

    private Logger  				 			 myLogger;
    private ChangeAutoconfStateListener.EnabledState myEnabledState;
    private BTSConnection 			 			myBTSConnection;
    private ChangeAutoconfStateListener 		myChangeAutoconfStateListener;
    private int 			     				mySeqNbr;
    private boolean            					myRunning;
    
    /**
     * Type placed in the request; BTS by default, replaced by the four-argument constructor or by
     * setType.
     */
    private BTSMessage.Type 					myType = BTSMessage.Type.BTS;
	
	
	public ChangeAutoconfEnabledStateScenario(BTSConnection btsConnection, ChangeAutoconfStateListener listener,
			ChangeAutoconfStateListener.EnabledState enabledState) {
		
        myLogger = Logger.getLogger(this.getClass());
        myBTSConnection = btsConnection;
        myChangeAutoconfStateListener = listener;
        myEnabledState = enabledState;
		
	}
	public ChangeAutoconfEnabledStateScenario(BTSConnection btsConnection, ChangeAutoconfStateListener listener,
			ChangeAutoconfStateListener.EnabledState enabledState, BTSMessage.Type msgType) {
		this(btsConnection, listener, enabledState);
		myType = msgType;
	}


	@Override
	public void execute() {
		// Throws instead of starting an overlapping request with a second sequence number while
		// the worker is still active.
		if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        
        myRunning = true;
        
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
            	return (runScenario());
            }
            
            @Override
            protected void finished() {
                myRunning = false;
            }
        };
        worker.start();
	}

	@Override
	public boolean abort() {
		return true;
	}
	
	protected Object runScenario() {

		// While a snapshot is being opened, the listener gets NO_SNAPSHOT and the method returns
		// before a sequence number is created, so there is nothing to delete.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.NO_SNAPSHOT);
			return true;
		}
		
        // create ChangeAutoconfEnabledStateRequest and send it to BTS 
		mySeqNbr = myBTSConnection.createScenario();

		ChangeAutoconfEnabledStateRequest request = new ChangeAutoconfEnabledStateRequest(mySeqNbr, myEnabledState, myType);
		myBTSConnection.sendToBTS(request);

		// wait max 1 min for host response
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
		// The sequence number is freed right after the wait and before the reply is examined, so
		// every path that sent a request frees it exactly once.
		myBTSConnection.deleteScenario(mySeqNbr);

		if (response instanceof Ack) {
			Ack ackResponse = (Ack) response;
			if (ackResponse.getAck()) {
				// acknowledgement received. Change successful
				myLogger.debug("AutoConnection parameters updated.");
				myChangeAutoconfStateListener.autoconfEnabledStateChanged();
			}
			else {
				// Negative acknowledgement. Change failed
				myLogger.debug("AutoConnection parameters update failed.");
				myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ackResponse.getNackReason());
			}
		}
		else if (response instanceof Timeout) {
			// BTS does not answer
			myLogger.debug("AutoConnection parameters update timeout.");
			myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.TIMEOUT);
		}
		else {
			// Null message, something came wrong
			if (null == response) {
				// A null reply is reported as CONNECTION_LOST; any other message that is neither
				// Ack nor Timeout is reported as INVALID_MESSAGE below.
				myLogger.error("Null message, aborted or connection lost.");
				myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.CONNECTION_LOST);
			}
			else {
				// Unexpected answer
				myLogger.error("Invalid message from BTS.");
				myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ChangeAutoconfStateListener.INVALID_MESSAGE);
			}
		}

		return true;
	}

    /**
     * @return the type
     */
    public Type getType() {
        return myType;
    }

    /**
     * @param type the type to set
     */
    public void setType(Type type) {
        this.myType = type;
    }

}
