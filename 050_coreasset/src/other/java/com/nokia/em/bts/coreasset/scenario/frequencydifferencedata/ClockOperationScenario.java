/*
 * Runs one clock operation on a background worker and reports each outcome to the fast-tuning
 * listener. It sends a request over the shared connection, then waits for an acknowledgement and
 * after that a termination message. execute sets a running flag, so a second call throws until the
 * worker's finished step clears it. construct returns a Boolean that finished reads to decide
 * whether to report completion. finished then deletes the scenario under the worker's sequence
 * number and clears the flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ClockOperationRequest;
import com.nokia.em.bts.coreasset.message.ClockOperationTerminated;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * ClockOperation scenario class that sends a clock operation request and listens until the clock operation terminates. 
 * 
 */
public class ClockOperationScenario implements Scenario {
	private BTSConnection myConnection;
	private FastTuningListener myFastTuningListener;
	public ClockOperationScenario(BTSConnection connection, FastTuningListener fastTuningListener) {
		myLogger = Logger.getLogger(getClass());
		myConnection = connection;
		myFastTuningListener = fastTuningListener;
	}
	/**
	 * Sets the message type carried in the request; the two-argument constructor leaves it at BTS.
	 */
	public ClockOperationScenario(BTSConnection connection, FastTuningListener fastTuningListener, BTSMessage.Type morph){
		this(connection,fastTuningListener);
		myType = morph;
	}
	private boolean myRunning = false;
	private Logger myLogger;
	private BTSMessage.Type myType = BTSMessage.Type.BTS; 
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
		// The flag stays true until the worker's finished step resets it, so a call made while a
		// run is in progress throws.
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");			
		} else {
			myRunning = true;
		}
		CoreAssetThread worker = new CoreAssetThread(){
			// Kept on the worker so that finished deletes the same scenario that construct
			// created.
			int seqNumber;
			protected Object construct(){
				if(CoreAsset.isSnapshotOpening()){
					myLogger.debug("Snapshot open not supported.");
					myFastTuningListener.fastTuningFailed(85);					
					return false;
				}
				// The sequence number tags the request and selects the matching replies in
				// receiveFromBTS.
				seqNumber = myConnection.createScenario();
				//sending request
				ClockOperationRequest clockOperationRequest = 
					new ClockOperationRequest(seqNumber, 33, myType);
				myConnection.sendToBTS(clockOperationRequest);
				//receive response
				BTSMessage response = myConnection.receiveFromBTS(seqNumber);
				// The null check comes first; a null reply falls through to the generic failure at
				// the end.
				if(response!= null && response.isUnauthorized()){
					myFastTuningListener.fastTuningFailed(117);
					myLogger.error("Fast tuning unauthorized.");					
					return false;
				}
				// The exchange has two stages. The first reply must be a positive Ack, and then
				// fastTuningStarted fires. A second reply must be a positive
				// ClockOperationTerminated for construct to return true.
				if(response instanceof Ack){
					Ack ackResponse = (Ack) response;
					if(!ackResponse.getAck()){
						myFastTuningListener.fastTuningFailed(ackResponse.getNackReason());
						return false;
					}
					myFastTuningListener.fastTuningStarted();
					response = myConnection.receiveFromBTS(seqNumber);
					if(response instanceof ClockOperationTerminated){
						ClockOperationTerminated clockOperationTerminated = (ClockOperationTerminated) response;
						if(!clockOperationTerminated.isAck()){
							myFastTuningListener.fastTuningFailed(clockOperationTerminated.getNackReason());
							return false;	
						}
						return true;
					}					
				}
				// A first reply that is not an Ack, or any other second reply or a null one, ends
				// the run as an execution error.
				myFastTuningListener.fastTuningFailed(30);
				return false;
			}
			protected void finished() {
				try{
					// get yields construct's Boolean. On false the failure has already been
					// reported, so only true leads to completion. An exception from get or from
					// the cast is reported as a failure instead.
					if(((Boolean)get())){
						myFastTuningListener.fastTuningCompleted();
					}
				}
				catch (Exception e){
					myLogger.error("start fast tuning failed!", e);
					myFastTuningListener.fastTuningFailed(30);
				}
				// This runs after every outcome, including the early returns, so the scenario is
				// released and execute can be called again.
				myConnection.deleteScenario(seqNumber);
				myRunning = false;
			}
		};
		worker.start();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
	 */
	@Override
	public boolean abort() {
		// Returns true although nothing is stopped; a worker that has started keeps running.
		myLogger.debug("Abort not supported in this scenario.");		
		return true;
	}
	

}
