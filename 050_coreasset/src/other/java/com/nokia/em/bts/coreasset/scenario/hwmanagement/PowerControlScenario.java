/*
 * Requests that one power line of one system module be switched to a PowerLineState, and reports
 * the outcome to a PowerControlListener. execute starts runScenario on a CoreAssetThread worker,
 * which opens a BTS scenario, sends the ChangePowerLineStateRequest and waits for an Ack. A
 * positive Ack leads to waitPowerOperationCompleted, which first calls powerChangeRequestAccepted
 * and then waits on the same scenario for the PowerOperationsCompleted message that carries the
 * final result. On every path runScenario clears myRunning and deletes the scenario at its end.
 * abort only interrupts the scenario number while the flag is set.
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

/**
 * Power Control Scenario
 * 
 */
public class PowerControlScenario implements Scenario {

    private BTSConnection myBTSConnection;

    private PowerControlListener myListener;

    /**
     * Assigned inside runScenario on the worker thread; abort passes it to interruptScenario.
     */
    private int mySeqNumber;

    private boolean myRunning;

    private int mySystemModuleId;

    private String myLineId;

    /**
     * The target state, sent to the BTS exactly as given, including NotReceived.
     */
    private PowerControlListener.PowerLineState myState;   
    
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Creates a new PowerControlScenario instance.
     * @param connection
     *             the BTS connection
     * @param listener
     *             the listener which will be notified of power mode change
     * @param systemModelId
     *             the module id
     * @param lineId
     *             the power line id
     * @param state
     *          the required power line state
     */
    public PowerControlScenario(BTSConnection connection,
    		PowerControlListener listener, int systemModelId, String lineId, PowerControlListener.PowerLineState state) {
        myBTSConnection = connection;
        myListener = listener;
        mySystemModuleId = systemModelId;
        myLineId = lineId;
        myState = state;
    }

    /**
     * Executes the Power Control Scenario.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start();
    }

    /**
     * abort
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        // Nothing is interrupted when the scenario is not running; abort returns true either way.
        if (myRunning) {
            myBTSConnection.interruptScenario(mySeqNumber);
        }
        return true;
    }

    /**
     * Runs the ChangePowerLineState scenario.
     * 
     * @return always false.
     */
    private Object runScenario() {
        mySeqNumber = myBTSConnection.createScenario();
        ChangePowerLineStateRequest startRequest = new ChangePowerLineStateRequest(
                mySeqNumber, mySystemModuleId, myLineId, myState);
        myBTSConnection.sendToBTS(startRequest);

        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        // Unauthorized replies are tested first and fail with cause 117. The codes 68 and 28 below
        // are TIMEOUT and INVALID_MESSAGE as named in UpdateAutoConnectionParametersListener.
        if ((response != null) && (response.isUnauthorized())) {
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 117);
            myLogger.error("Power control unauthorized.");
        } else if (response instanceof Ack) {
            Ack ack = (Ack) response;
            if (!ack.getAck()) {
                myListener.powerChangedFailed(mySystemModuleId, myLineId, ack.getNackReason());
            } else {
            	waitPowerOperationCompleted();
            }            
        } else if (response instanceof Timeout) {
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 68);
        } else if (response == null) {
        	myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 28);
        }
        // Reached on every path, including after waitPowerOperationCompleted, so the scenario
        // stays open for the second receive and is released only once the final result is in.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }
    
    /**
     * Waits the power operation to be completed.
     */
    private void waitPowerOperationCompleted() {
    	//notify the user
    	myListener.powerChangeRequestAccepted(mySystemModuleId, myLineId);
    	
    	// This receive passes no time limit, unlike the first one; a Timeout reply is still
    	// handled below with cause 68.
    	BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
        if (response instanceof PowerOperationsCompleted) {
            PowerOperationsCompleted powerOperationsCompleted = (PowerOperationsCompleted) response;
            int successCode = powerOperationsCompleted.getSuccessCode();
            // 36 is the SUCCEEDED value of UpdateAutoConnectionParametersListener; any other code,
            // for example 30, is passed on unchanged as the failure reason.
            if (successCode == 36) {
            	myListener.powerChangedSuccess(mySystemModuleId, myLineId);
            } else {
            	myListener.powerChangedFailed(mySystemModuleId, myLineId, successCode);
            }            
        } else if (response instanceof Timeout) {
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 68);
        } else if (response == null) {
        	myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
            myListener.powerChangedFailed(mySystemModuleId, myLineId, 28);
        }
    }
}
