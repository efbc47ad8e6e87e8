/*
 * Asks the BTS to calibrate one antenna tilt unit. A background thread sends a single
 * TiltCalibrateRequest under a new connection scenario, reads the reply for that sequence number
 * and reports the outcome to the AntennaTiltListener. The constructor turns the numeric BTS type
 * into a name, and execute refuses to run unless that name is known. myRunning blocks a second run
 * until finished() clears it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.TiltCalibrateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class TiltCalibrateScenario implements Scenario {

	private int myId;
	/**
	 * Stays "Unknown" for any btsType other than 0 or 1, which makes execute throw.
	 */
	private String myBtsType = "Unknown";
	private BTSConnection myConnection;
	private AntennaTiltListener myListener;
	private boolean myRunning = false;
	private final String BTS_TYPE_GSM = "GSM";
	private final String BTS_TYPE_WCDMA = "WCDMA";
	
	private Logger myLogger = Logger.getLogger(this.getClass());
	
	public TiltCalibrateScenario (BTSConnection inConnection, AntennaTiltListener inListener, int antennaId, int btsType) {
		myConnection = inConnection;
		myListener = inListener;
		myId = antennaId;
		
		// 1 = GSM, 0 = WCDMA
		if (btsType == 1) myBtsType = BTS_TYPE_GSM;
		if (btsType == 0) myBtsType = BTS_TYPE_WCDMA;
	}
	
	public void execute() {
		if (myRunning) throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		// Compares references: myBtsType only ever holds one of the two constants or the "Unknown"
		// literal, so this check passes only when 0 or 1 was given.
		if (myBtsType != BTS_TYPE_WCDMA && myBtsType != BTS_TYPE_GSM) {
			myLogger.warn("Tilt calibrate BTS type unknown.");
			throw new IllegalStateException("BTS Type unknown. Cannot execute.");
		}

		// Set before the thread starts, so a second execute call made in the meantime throws.
		myRunning = true;
		CoreAssetThread t = new CoreAssetThread() {
			// Kept on the thread object so that finished() deletes the same scenario that
			// construct() created.
			int seqNumber;
			protected Object construct() {
				// In snapshot-opening mode nothing is sent to the BTS, and the listener gets code
				// 85.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No support in snapshot open mode.");
					myListener.calibrateFailed(85);
					return new Boolean(true);
				}
			    seqNumber = myConnection.createScenario();
			    TiltCalibrateRequest myRequest = new TiltCalibrateRequest(seqNumber, myId, myBtsType);
			    myConnection.sendToBTS(myRequest);
			    
			    BTSMessage myMsg = myConnection.receiveFromBTS(seqNumber);
			    
			    if (myMsg instanceof Ack) {
			    	Ack myTiltCalibrateAck = (Ack) myMsg;
			    	if (!myTiltCalibrateAck.getAck()) {
			    		myLogger.debug("Tilt calibrate failed, " + myTiltCalibrateAck.getNackReasonString());
			    		myListener.calibrateFailed(myTiltCalibrateAck.getNackReason());
			    		return new Boolean(false);
			    	} else {
			    		myLogger.debug("Tilt calibrate accepted.");
			    		myListener.calibrateAccepted();
			    	}
			    } else {
			    	// Any reply that is not an Ack, including null, is reported with code 28.
			    	myLogger.debug("Tilt calibrate failed, invalid message or broken connection.");
			    	myListener.calibrateFailed(28);
			    }
			    // Accepted and non-Ack outcomes return the same value, so only the listener
			    // callbacks tell them apart.
			    return new Boolean(false);
			}
			
			protected void finished() {
				// Releases the sequence number and clears myRunning, so execute can be called
				// again.
				myConnection.deleteScenario(seqNumber);
				myRunning = false;
			}
		};

		t.start();
	}

	/**
	 * Returns true without stopping the thread or contacting the BTS.
	 */
	public boolean abort() {
		return true;
	}
}
