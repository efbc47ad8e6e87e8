/*
 * Runs a weight reset for one unit on a background CoreAssetThread and reports the outcome to a
 * ResetFactoryListener. execute() marks the scenario running and starts the worker, and
 * runScenario() takes a sequence number, sends a ResetWeightRequest, waits for an Ack and then for
 * a ResetWeightResponse. The worker's finished() deletes that sequence number and clears
 * myRunning, while abort() interrupts the same number and sets myAborted so that the resulting
 * null message is not reported as a failure.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetWeightRequest;
import com.nokia.em.bts.coreasset.message.ResetWeightResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ResetWeightScenario implements Scenario{

	private Logger myLogger; 
	private BTSConnection myBTSConnection;
	private ResetFactoryListener myResetListener;
	private boolean myRunning; 
	private boolean myAborted;
	private int myUnitId;
	private int mySeqNbr;

	public ResetWeightScenario(BTSConnection btsConnection, ResetFactoryListener resetListener, int unitId) {
		myLogger = Logger.getLogger(this.getClass());
		myBTSConnection = btsConnection;
		myResetListener = resetListener;
		myUnitId = unitId;
		myRunning =  false;
	}


	/*
	 * This method should be called to start the Module ResetWeight Scenario
	 */
	@Override
	public void execute() {

		// can execute only when the process is not running
		if(myRunning)
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		// Set before the worker starts, so a second execute() throws until finished() clears the
		// flag again.
		myRunning =  true;
		myAborted = false; 		

		CoreAssetThread worker = new CoreAssetThread(){

			protected Object construct(){
				return runScenario(); 
			}

			protected void finished() {
				// Releases the sequence number that runScenario obtained from createScenario.
				myBTSConnection.deleteScenario(mySeqNbr);
				myRunning =  false;
			}
		};
		worker.start();
	}

	protected Object runScenario(){

		// In snapshot mode no scenario is created and no request is sent; the listener gets cause
		// 85 and the result is null.
		if(CoreAsset.isSnapshotOpening()){
			myLogger.debug("Snapshot open not supported.");
			myResetListener.resetFactoryFailed(85);
			return null;
		}

		// Create scenario
		mySeqNbr = myBTSConnection.createScenario();
		
		// send request
		ResetWeightRequest _request = new ResetWeightRequest(mySeqNbr,myUnitId);
		myBTSConnection.sendToBTS( _request);

		// get response
		BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
		
		// The first reply, read with the 60000L limit, must be an Ack; a negative one goes to
		// startResetFactoryFailed with the BTS nack reason.
		if (message instanceof Ack) {
			Ack _ack = (Ack) message;
			if (!_ack.getAck()) {
				int _nackReason = _ack.getNackReason();
				myLogger.debug("Module weight failed, "+_nackReason);
				myResetListener.startResetFactoryFailed(_nackReason);
				return Boolean.FALSE;
			} else{
				// After a positive Ack the final reply is read with the overload that takes no
				// limit, and anything but a ResetWeightResponse is reported as cause 28.
				message = myBTSConnection.receiveFromBTS(mySeqNbr);
				if(message instanceof  ResetWeightResponse ){
					ResetWeightResponse _response = (ResetWeightResponse)message;
					if(_response.isFaildWithErrorCode()){
						myResetListener.resetFactoryFailed(_response.getCause(),_response.getOperationFeedback());
						return false;
					}
					myResetListener.resetFactorySucceeded();
					return true;
				}  else{
					myResetListener.resetFactoryFailed(28);
					return Boolean.FALSE;
				}
			}
		} else if (message instanceof Timeout) {
			myLogger.error("Reset weight failed due to timeout.");
			myResetListener.resetFactoryFailed(68);
			return Boolean.FALSE;
		} else if(message == null){
			// A null reply after abort() is expected and only logged; otherwise it is reported as
			// cause 87.
			if(myAborted){
				myLogger.debug("Aborted by user.");
			} else{
				myLogger.debug("Null message, connection lost.");
				myResetListener.resetFactoryFailed(87);
			}
		} else{
			myLogger.error("Invalid message from BTS.");
			myResetListener.resetFactoryFailed(28);
		}
		return null;
		
	}

	/*
	 * Aborts a RAE scenario by interrupting it if it is running.
	 */
	@Override
	public boolean abort() {
		// Only a running scenario is interrupted, and the method returns true in every case.
		if(myRunning){
			myAborted = true;
			myBTSConnection.interruptScenario(mySeqNbr);
		}
		return true;
	}

}
