package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.TiltSetAngleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * The class represents antenna tilt set scenario.
 * The scenario is execute via execute method.
 */

public class TiltSetScenario implements Scenario {

	/**
	 * Constructor.
	 * @param connection Initialized BTSConnection class
	 * @param listener AntennaTiltListener interface
	 * @param configObjectId Antenna configuration object id.
	 * @param btsType BTS type of target BTS
	 * @param tiltAngle Tilt angle to set
	 */
	public TiltSetScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, int btsType, float tiltAngle) {
		myConnection = connection;
		myListener = listener;
		myConfigObjectId = configObjectId;
		
		// Only 1 (GSM) and 0 (WCDMA) are mapped; any other value leaves "Unknown", and execute
		// then throws.
		if (btsType == 1) {
			myBtsType = BTS_TYPE_GSM;
		} else if (btsType == 0) {
			myBtsType = BTS_TYPE_WCDMA;
		}
		myTiltAngle = tiltAngle;
	} 

    private int myConfigObjectId;
    private String myBtsType = "Unknown";
    private boolean myRunning = false;
    private float myTiltAngle;

    private final String BTS_TYPE_GSM = "GSM";
    private final String BTS_TYPE_WCDMA = "WCDMA";

    /**
     * Method sets flag that scenario is running and creates new thread for
     * setting the tilt angle and waiting for response.
     */
    public void execute() {
        if (myRunning) {
                throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        } else if (myBtsType != BTS_TYPE_WCDMA && myBtsType != BTS_TYPE_GSM) {
                myLogger.warn("BTS Type unknown.");
                throw new IllegalStateException("BTS Type unknown. Cannot execute.");

        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
            
            protected void finished() {
                // finished() always runs, freeing the sequence number and allowing a new execute.
                // After an early snapshot return the number it frees is 0, or the one left from a
                // previous run.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

	/**
	 * Abort is not supported; always returns true.
	 */
	public boolean abort() {
		// not really supported
		return true;
	}


	/**
	 * Executes the tilt set scenario, sending TiltSetAngleRequest message and
	 * waiting for reply.
	 * If Ack is received with
	 * status 'true', setTiltAccepted method of AntennaTiltListener will be
	 * called and scenario ended
	 * Otherwise setTiltFailed method of AntennaTiltListener will be called
	 * and scenario ended
	 */
	protected Object runScenario() {
		
		if ( CoreAsset.isSnapshotOpening() ){
			myLogger.debug("Snapshot open not supported.");
			// In snapshot mode no request is sent; the listener gets code 85.
			myListener.setTiltFailed(85);
			return new Boolean(true);
		}
		
		// create new sequence number
		mySeqNumber = myConnection.createScenario();
		TiltSetAngleRequest tiltSetAngleRequest = new TiltSetAngleRequest(
				mySeqNumber, myConfigObjectId, myBtsType, myTiltAngle);
		myConnection.sendToBTS(tiltSetAngleRequest);
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
		// waits ack
		if (response instanceof Ack) {
			// received ack
			Ack ackResponse = (Ack) response;
			if (!ackResponse.getAck()) {
				// failed to set tilt angle
				myLogger.debug("Set failed, " + ackResponse.getNackReason());
				myListener.setTiltFailed(ackResponse.getNackReason());
				return new Boolean(false);
			} else {
				// set operation succeeded
				myLogger.debug("Set tilt accepted.");
				myListener.setTiltAccepted();
			}
		} else if (response instanceof LicencedAck) {
			myLogger.debug("Set tilt failed, licencedAck.");
			myListener.setTiltFailed(40);
		} else {
			myLogger.debug("Set tilt failed, invalid message or broken connection.");
			// Code 28 covers any other message type and a null reply.
			myListener.setTiltFailed(28);
		}
		// This returns false on the accepted path too; callers rely on the listener callbacks.
		return new Boolean(false);
	}
        
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private int mySeqNumber;
}
