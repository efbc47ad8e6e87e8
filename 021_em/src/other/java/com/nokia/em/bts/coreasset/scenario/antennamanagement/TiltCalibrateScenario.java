/*
 * Sends one tilt calibrate request for an antenna configuration object to the BTS on a worker
 * thread and reports the outcome through the AntennaTiltListener calibrate callbacks. The
 * constructor turns the numeric BTS type into a type string. execute checks the running flag and
 * that type on the caller's thread, then hands the work to a CoreAssetThread. Its construct method
 * takes a sequence number, sends the request and blocks for the reply. Its finished method deletes
 * that sequence number and clears the flag.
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

/**
 * The class represents antenna tilt calibrate scenario.
 * The scenario is execute via execute method.
 */

public class TiltCalibrateScenario implements Scenario {

    /**
     * Constructor.
     * @param connection Initialized BTSConnection class
     * @param listener AntennaTiltListener interface
     * @param configObjectId Antenna configuration object id.
     * @param btsType BTS type of target BTS
     */
    public TiltCalibrateScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, int btsType) {
        myConnection = connection;
        myListener = listener;
        myId = configObjectId;
        // Type 1 maps to GSM and 0 to WCDMA; any other value leaves myBtsType as "Unknown", so
        // execute will throw.
        if (btsType == 1) {
            myBtsType = BTS_TYPE_GSM;
        } else if (btsType == 0) {
            myBtsType = BTS_TYPE_WCDMA;
        }
    }

    private int myId;
    private String myBtsType = "Unknown";
    /**
     * Set in execute and cleared in the worker's finished method; while true, a second execute
     * call throws.
     */
    private boolean myRunning = false;

    /**
     * execute compares type strings with != by reference, which tells them apart because myBtsType
     * only ever holds one of these two fields or the "Unknown" literal.
     */
    private final String BTS_TYPE_GSM = "GSM";
    private final String BTS_TYPE_WCDMA = "WCDMA";

    /**
     * Method sets flag that scenario is running and creates new thread for
     * calibrating and waiting for response.
     */
    public void execute() {
        // Both checks run on the caller's thread, before any worker exists, so a rejected call
        // leaves no scenario behind.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");

        } else if (myBtsType != BTS_TYPE_WCDMA && myBtsType != BTS_TYPE_GSM) {
            myLogger.warn("Tilt calibrate BTS type unknown.");
            throw new IllegalStateException("BTS Type unknown. Cannot execute.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            // Written in construct and read in finished, so the sequence number deleted is the one
            // this worker created.
            int seqNumber;

            protected Object construct() { 

		    // In snapshot open mode the listener gets code 85, and no sequence number is created
		    // and no request is sent.
		    if ( CoreAsset.isSnapshotOpening() ){
			myLogger.debug("No support in snapshot open mode.");
			myListener.calibrateFailed(85);
			return new Boolean(true);
		    }
                    
                // create new sequence number
                seqNumber = myConnection.createScenario();

                TiltCalibrateRequest tiltCalibrateRequest = new TiltCalibrateRequest(seqNumber, myId, myBtsType);
                myConnection.sendToBTS(tiltCalibrateRequest);
                // Blocks the worker thread until the connection returns a reply for this sequence
                // number.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);

                // A null reply or any message type other than Ack falls to the else branch and is
                // reported with code 28.
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack)response;
                    if (!ackResponse.getAck()) {
                        myLogger.debug("Tilt calibrate failed, "+ackResponse.getNackReasonString());
                        myListener.calibrateFailed(ackResponse.getNackReason());
                        return new Boolean(false);
                    } else {
                        myLogger.debug("Tilt calibrate accepted.");
                        myListener.calibrateAccepted();
                    }
                } else {
                    myLogger.debug("Tilt calibrate failed, invalid message or broken connection.");
                    myListener.calibrateFailed(28);
                }
                // The accepted path and the non-Ack path also return false.
                return new Boolean(false);
            }

            protected void finished() {
                // Releases the sequence number on the connection and clears the running flag so
                // execute can be called again.
                myConnection.deleteScenario(seqNumber);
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
        
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private Logger myLogger = Logger.getLogger(this.getClass());
}
