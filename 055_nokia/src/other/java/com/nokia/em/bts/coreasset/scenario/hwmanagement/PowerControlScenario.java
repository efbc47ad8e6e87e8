/*
 * Asks the BTS to change the state of one power line on a system module and follows the change
 * through two replies on a worker thread. runScenario sends the request under a fresh scenario id
 * and waits up to 60 seconds for an Ack. A positive Ack leads to waitPowerOperationCompleted,
 * which notifies the listener that the request was accepted and then waits on the same id for a
 * PowerOperationsCompleted message. Its success code picks the success or failure callback. abort
 * asks the connection to interrupt the scenario id while myRunning is set. The id is deleted and
 * the flag cleared only after both stages are over.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ChangePowerLineStateRequest;
import com.nokia.em.bts.coreasset.message.PowerOperationsCompleted;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class PowerControlScenario implements Scenario {
    private BTSConnection myBTSConnection;
    private PowerControlListener myListener;
    private int mySeqNumber;
    private boolean myRunning;
    private int mySystemModuleId;
    private String myLineId;
    private PowerControlListener.PowerLineState myState;
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    public PowerControlScenario(BTSConnection connection, PowerControlListener listener,
            int systemModelId, String lineId, PowerControlListener.PowerLineState state) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = connection;
        myListener = listener;
        mySystemModuleId = systemModelId;
        myLineId = lineId;
        myState = state;
    }

    public PowerControlScenario(BTSConnection connection, PowerControlListener listener,
            int systemModelId, String lineId, PowerControlListener.PowerLineState state, BTSMessage.Type type) {
    	this(connection, listener,systemModelId,lineId,state);
        myType = type;
    }

    public void execute() {
        // The flag is cleared only at the end of runScenario, so an execute made before then
        // throws.
        if(myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process."); 
        }
        myRunning = true;
        // Run the BTS related communication in a separate thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start(); // start the thread
    }

    public boolean abort() {
        // Interrupts only while a run is in progress; returns true either way.
        if (myRunning) {
            myBTSConnection.interruptScenario(mySeqNumber);
        }
        return true;
    }

    private Object runScenario() {
        // Create a scenario id
        mySeqNumber = myBTSConnection.createScenario();

        // Send start request to BTS
        ChangePowerLineStateRequest startRequest = new ChangePowerLineStateRequest(mySeqNumber,
                mySystemModuleId, myLineId, myState,myType);
        myBTSConnection.sendToBTS(startRequest);
        
        // Listen power line state change response from BTS
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        // A positive Ack only means the request was accepted, not that the line changed; the final
        // result comes from the second wait.
        if (response instanceof Ack) {
        	Ack ack = (Ack)response;
            if (!ack.getAck()) {
            	// Notify listener that the power change has failed
            	myListener.powerChangedFailed(mySystemModuleId, myLineId, ack.getNackReason());
            } else {
            	// Wait for PowerOperationCompleted message
            	waitPowerOperationCompleted();
            }
        } else if (response instanceof Timeout) {
            // Timeout
        	myListener.powerChangedFailed(mySystemModuleId, myLineId, 68);
        } else if (response == null) {
            // null can be when aborted or connection lost
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            // Incompatible reply from BTS
        	myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 28);
        }
        // Reached after every branch, including the completion wait, so the scenario id stays
        // registered until both receives are done.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        // Returns false on every path; outcomes are reported only through the listener.
        return false;
    }
    
    private void waitPowerOperationCompleted() {

    	// The accepted notice is sent before the second wait, so the listener receives it even if
    	// completion later fails or times out.
    	myListener.powerChangeRequestAccepted(mySystemModuleId, myLineId);
    	
        // Uses the receive overload without a timeout argument, unlike the 60000 ms wait for the
        // Ack.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
        if (response instanceof PowerOperationsCompleted) {
        	PowerOperationsCompleted powerOperationsCompleted = (PowerOperationsCompleted)response;
        	int successCode = powerOperationsCompleted.getSuccessCode();
        	// Only success code 36 counts as success. Any other code is passed to
        	// powerChangedFailed unchanged, e.g. a code of 12 gives powerChangedFailed(module,
        	// line, 12).
        	if(successCode==36) {
        		myListener.powerChangedSuccess(mySystemModuleId, myLineId);
        	} else {
        		myListener.powerChangedFailed(mySystemModuleId, myLineId, successCode);
        	}
        } else if (response instanceof Timeout) {
            // Timeout
        	myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    68);
        } else if (response == null) {
            // null can be when aborted or connection lost
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            // Incompatible reply from BTS
        	myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
            // Any other message type on this id yields code 28, the same code used for an
            // unexpected reply to the first request.
            myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    28);
        }
    }
}
