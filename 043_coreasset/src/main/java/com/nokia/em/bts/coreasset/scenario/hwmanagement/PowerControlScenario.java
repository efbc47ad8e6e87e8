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
 * 
 * Scenario represent changing power line state scenario. Power line can be 
 * switched on or off
 * 
 **/
public class PowerControlScenario implements Scenario {

	/**
	 * Connection to BTS instance through which the communication with BTS will
	 * happen
	 */
	private BTSConnection myBTSConnection;

	/**
	 * The listener that will be notified from BTS messages
	 */
	private PowerControlListener myListener;

	/**
	 * The sequence number by which the scenario is identified
	 */
	private int mySeqNumber;

	/**
	 * Set by execute() before the worker starts and cleared at the end of runScenario(). It stops
	 * a second execute() while a run is in progress.
	 */
	private boolean myRunning;
	
	private int mySystemModuleId;

	private String myLineId;

	private PowerLineState myState;
	
	private BTSMessage.Type	myType = BTSMessage.Type.BTS;

	private Logger myLogger;
	
	/**
	 * Constructs an PowerControlScenario
	 * 
	 * @param aBTSConnection
	 *            BTS connection
	 * @param aListener
	 *            listener to notify from BTS messages
	 * @param systemModelId
	 * 				system module id 
	 * @param lineId
	 * 				line id
	 * @param state
	 * 				power line state
	 */
	public PowerControlScenario(BTSConnection aBTSConnection, PowerControlListener aListener, int systemModelId, String lineId,
			PowerLineState state) {
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = aBTSConnection;
		myListener = aListener;
		mySystemModuleId = systemModelId;
		myLineId = lineId;
		myState = state;
	}

	/**
	 * Constructs an PowerControlScenario
	 * 
	 * @param aBTSConnection
	 *            BTS connection
	 * @param aListener
	 *            listener to notify from BTS messages
	 * @param systemModelId
	 * 				system module id 
	 * @param lineId
	 * 				line id
	 * @param state
	 * 				power line state
	 * @param type
	 * 			BTS type/location
	 */
	public PowerControlScenario(BTSConnection aBTSConnection, PowerControlListener aListener, int systemModelId, String lineId,
			PowerLineState state , BTSMessage.Type type) {
		this(aBTSConnection,aListener,systemModelId,lineId,state);
		myType = type;
	}	
	
	/**
	 * Executes the PowerControlScenario.
	 * 
	 * @throws IllegalStateException
	 *             if scenario is already in process and re-execution is
	 *             attempted
	 */
	public void execute() {

		// The check and set are not atomic. The flag only guards against sequential re-entry from
		// one caller.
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

	public boolean abort() {
		if (myRunning) {
			// mySeqNumber is assigned on the worker thread in runScenario(), so this interrupts
			// whatever sequence number was last stored there.
			myBTSConnection.interruptScenario(mySeqNumber);
		}
		return true;
	}

	/**
	 * 
	 * Executes the main flow of this scenario.
	 * 
	 */
	private Object runScenario() {
		// The sequence number ties the request to its replies on the connection. It is released by
		// deleteScenario() once the run finishes.
		mySeqNumber = myBTSConnection.createScenario();

		ChangePowerLineStateRequest startRequest = new ChangePowerLineStateRequest(
				mySeqNumber, mySystemModuleId, myLineId, myState, myType);

		myBTSConnection.sendToBTS(startRequest);

		// receive part, timeout in ms
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber,
				60000L);

		// A nack reports the reason carried in the message. An ack moves on to wait for the
		// completion message on the same sequence number.
		if (response instanceof Ack) {
			Ack ack = (Ack) response;
			if(!ack.getAck()){
				myListener.powerChangedFailed(mySystemModuleId, myLineId, ack.getNackReason());
			}
			else{
				waitPowerOperationCompleted();
			}
		} else if (response instanceof Timeout) {
			myListener.powerChangedFailed(mySystemModuleId, myLineId,
					68);
		} else{
			// A null reply is only logged, and the listener gets no callback in this case.
			if(response == null){
				myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
			} else{
				myLogger.error("Wrong reply received from BTS. Ack expected.");
				myListener.powerChangedFailed(mySystemModuleId, myLineId, 28);
			}
		} 
		// Both cleanup steps run only when the flow returns normally. An exception thrown above
		// skips them.
		myRunning = false;
		myBTSConnection.deleteScenario(mySeqNumber);
		return false;
	}

	/**
	 * The listener learns the request was accepted before the completion reply arrives. This
	 * second receive passes no explicit timeout.
	 */
	private void waitPowerOperationCompleted() {
		myListener.powerChangeRequestAccepted(mySystemModuleId, myLineId);
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
		if(response instanceof PowerOperationsCompleted){
			PowerOperationsCompleted powerOperationsCompleted = (PowerOperationsCompleted) response;
			int successCode = powerOperationsCompleted.getSuccessCode();
			// Only code 36 counts as success. Any other code goes to the listener unchanged as the
			// failure reason.
			if(successCode == 36){
				myListener.powerChangedSuccess(mySystemModuleId, myLineId);
			}
			else{
				myListener.powerChangedFailed(mySystemModuleId, myLineId, successCode);
			}
		} else if (response instanceof Timeout) {
			myListener.powerChangedFailed(mySystemModuleId, myLineId,
					68);
		} else{
			if(response == null){
				myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
			} else{
				myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
				myListener.powerChangedFailed(mySystemModuleId, myLineId, 28);
			}
		} 
	}
}
