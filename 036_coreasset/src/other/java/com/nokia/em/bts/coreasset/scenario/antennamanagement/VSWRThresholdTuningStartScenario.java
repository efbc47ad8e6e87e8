/*
 * Asks the BTS to start VSWR threshold tuning for one antenna configuration object and reports the
 * major and minor limits, or a failure code, to the listener. execute checks that no run is in
 * progress and moves the work to a background thread. There a request is sent under a fresh
 * sequence number, and the type of the reply picks the listener call. While a snapshot is being
 * opened, the limits come from the stored snapshot instead of the BTS, and limits from a
 * successful reply are stored in VSWRSnapshotSaver.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartRequest;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * VSWR Threshold Tuning Start Scenario.
 * 
 */
public class VSWRThresholdTuningStartScenario implements Scenario {

	/** The connection to the BTS object that holds this scenario object. */
	private BTSConnection myBTSConnection;
	
	/** BTS listener object used to notify clients about changes happening in this scenario.*/
	private VSWRThresholdListener myListener;
	
	/** Id number of the antenna object in the BTS configuration */
	private int myConfigObjectId;
	
	/** Flag set when scenario is running. */
	private boolean myRunning;
	
	/** Logger object for writing to console and/ or log file. */
	private Logger myLogger;
	
	public VSWRThresholdTuningStartScenario(BTSConnection aBTSConn,
			VSWRThresholdListener aListener,
			int aConfigObjectId) {
		myRunning = false;
		
		myLogger = Logger.getLogger(this.getClass());
		myBTSConnection = aBTSConn;
		myListener = aListener;
		myConfigObjectId = aConfigObjectId;
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	public void execute() {
		// Calling execute again before finished has cleared the flag throws, so one instance runs
		// at most one request at a time.
		if(myRunning){
			// If scenario running and "execute" called a bug has occured.
			throw new IllegalStateException("Scenario already executing.");
		}
		
		myRunning = true;
		CoreAssetThread aSetup = new CoreAssetThread() {
			// Held in the thread object so that finished releases the same sequence number that
			// construct used.
			int seqNumber;
			protected Object construct() {
				// No BTS message is sent in this branch; an id missing from the snapshot file, or
				// an unreadable file, gives null and leads to the failure call.
				if(CoreAsset.isSnapshotOpening()){
					myLogger.debug("Opening snapshot.");
					VSWRDataObject aData = VSWRSnapshotSaver.getInstance().openSnapshot(myConfigObjectId);
					if(aData==null){
						myListener.tuningStartFailed(85,
								myConfigObjectId);
					} else {
						myListener.tuningStarted(aData.getMajor(), aData.getMinor(),
								myConfigObjectId);
					}
					return new Boolean(true);
				}
				
				seqNumber = myBTSConnection.createScenario();
				
				VSWRThresholdTuningStartRequest aRequestMsg = new VSWRThresholdTuningStartRequest(seqNumber,
							myConfigObjectId);
				
				// BTS tuning_start_sequence
				// send VSWRThresholdTuningStartRequest
				myBTSConnection.sendToBTS(aRequestMsg);
				// receive msg
				BTSMessage aResponseMsg = myBTSConnection.receiveFromBTS(seqNumber);
				
				// Tested before Ack, so a LicencedAck never reaches the Ack branch.
				if(aResponseMsg instanceof LicencedAck){
					myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, LicenceAcked.");
					myListener.tuningStartFailed(40,
							myConfigObjectId);	
					
				} else if(aResponseMsg instanceof Ack){
					// Any Ack here ends in tuningStartFailed, whatever getAck returns; only the
					// log records the reason string.
					Ack aAckMsg = (Ack)aResponseMsg;
					myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS. Ack is fail:"
							+ !aAckMsg.getAck() + ". with reason:" + aAckMsg.getNackReasonString());
					myListener.tuningStartFailed(31,
							myConfigObjectId);	
					
				} else if(aResponseMsg instanceof VSWRThresholdTuningStartResponse){
					
					myLogger.debug("VSWR_TuningStartScenario.execute, Tuning Started.");
					
					VSWRThresholdTuningStartResponse aResponse = 
						(VSWRThresholdTuningStartResponse)aResponseMsg;
					
					// Stored before the listener is notified, so a snapshot saved from this point
					// on includes these limits.
					VSWRSnapshotSaver.getInstance().addVSWRData(myConfigObjectId,
							aResponse.getMajorLimit(), aResponse.getMinorLimit());
					myListener.tuningStarted(aResponse.getMajorLimit(),aResponse.getMinorLimit(),
							myConfigObjectId);	
					
				} else {
					// Also reached when receiveFromBTS returns null, because instanceof is false
					// for null.
					myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, invalid message " +
							"or connection lost.");
					myListener.tuningStartFailed(28,
							myConfigObjectId);
					
				} 
				
				return new Boolean(true);
			}
			protected void finished(){
				myBTSConnection.deleteScenario(seqNumber);
				// Any exception thrown by get is caught and logged, and myRunning is still cleared
				// afterwards so execute can run again.
				try{
					get();
				} catch (Exception e) {
					myLogger.error("VSWR_TuningStartScenario.execute, Unknown error", e);
				}
				myRunning = false;
			}
		};
		aSetup.start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
	 */
	public boolean abort() {
		return true;
	}
}
