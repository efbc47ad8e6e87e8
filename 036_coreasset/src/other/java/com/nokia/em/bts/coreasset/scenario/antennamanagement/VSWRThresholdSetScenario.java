package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.VSWRThresholdSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * VSWRThresholdSetScenario
 * 
 */

public class VSWRThresholdSetScenario implements Scenario {
	
	/** Flag set when scenario is running. */
	private boolean myRunning = false;
	
	/** The connection to the BTS object that holds this scenario object. */
	private BTSConnection myBTSConnection;
	
	private int mySeqNumber;
	
	private int myConfigObjectId;
	
	private float myThresholdMajor;
	
	private float myThresholdMinor;
	
	/** BTS listener object used to notify clients about changes happening in this scenario.*/
	private VSWRThresholdListener myListener;
	
	/** Logger object for writing to console and/ or log file. */
	private Logger myLogger;

	public VSWRThresholdSetScenario(BTSConnection aBTSConnection, VSWRThresholdListener aListener,
			int aConfigObjectId, float aThresholdMajor, float aThresholdMinor) {
		myLogger = Logger.getLogger(this.getClass());
		myBTSConnection = aBTSConnection;
		myListener = aListener;
		myConfigObjectId = aConfigObjectId;
		myThresholdMajor = aThresholdMajor;
		myThresholdMinor = aThresholdMinor;
	}

	public void execute() {
		// myRunning is cleared only in finished(), so calling execute again before the worker ends
		// throws.
		if(myRunning){
			// If scenario running and "execute" called a bug has accured.
			throw new IllegalStateException("Scenario already executing.");
		}
		myRunning = true;
		CoreAssetThread aSetup = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}
			protected void finished() {
				// Deletes the sequence number even when runScenario returned early during snapshot
				// opening without creating one.
				myBTSConnection.deleteScenario(mySeqNumber);
				try{
					get();
				} catch (Exception e) {
					myLogger.error("VSWR_SetScenario.execute, Unknown error.", e);
				}
				myRunning = false;
			}
		};
		aSetup.start();
	}
	
	public boolean abort() {
		// Possible Abort not supported.
		return true;
	}
	
	protected Object runScenario() {
		
		// Setting thresholds is refused while a snapshot is opening, and nothing is sent to the
		// BTS.
		if(CoreAsset.isSnapshotOpening()) {
			// setting not allowed while snapshot open
			myLogger.debug("Snapshot open not supported.");
			myListener.thresholdSettingFailed(85,
					myConfigObjectId);
			return new Boolean(true);
		}

		// sequence number generation
		mySeqNumber = myBTSConnection.createScenario();
		// generation of the request
		VSWRThresholdSetRequest aRequestMsg = new VSWRThresholdSetRequest(
				mySeqNumber, myConfigObjectId, myThresholdMajor, myThresholdMinor);
		// sending of the request to BTS
		myBTSConnection.sendToBTS(aRequestMsg);
		// reception of the BTS reply
		BTSMessage aResponseMsg = myBTSConnection.receiveFromBTS(mySeqNumber);
		
		if(aResponseMsg instanceof Ack) {
			Ack aAckMsg = (Ack)aResponseMsg;		

			if (aAckMsg.getAck()==true) {
				myLogger.debug("VSWR_SetScenario.execute, Set successful.");
				// add data to CA
				VSWRSnapshotSaver.getInstance().addVSWRData(
						myConfigObjectId, myThresholdMajor, myThresholdMinor);
				myListener.thresholdSet(myConfigObjectId);
			} else {
				// report the failure with the error code of the Ack message
				myLogger.debug("VSWR_SetScenario.execute, Failed, Nacked from BTS.");
				myListener.thresholdSettingFailed(aAckMsg.getNackReason(), 
						myConfigObjectId);
			}
		} else {
			if(aResponseMsg != null){
				myLogger.debug("VSWR_SetScenario.execute, Received message " 
						+ aResponseMsg.getClass() + " instead of Ack");
			} else {
				myLogger.debug("VSWR_SetScenario.execute, Null message received instead of Ack, " +
						"maybe lost connection.");
			}
			myListener.thresholdSettingFailed(28,
					myConfigObjectId);
		}
		
		// Every path returns true; success or failure reaches callers only through the listener.
		return new Boolean(true);
	}
	
}// VSWRThresholdSetScenario
