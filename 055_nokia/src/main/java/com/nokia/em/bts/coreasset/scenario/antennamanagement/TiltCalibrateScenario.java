/*
 * Asks the BTS to calibrate the tilt of one antenna object, identified by an id and a GSM or WCDMA
 * type string, and reports the outcome to an AntennaTiltListener. execute checks state on the
 * caller's thread, sets a running flag and starts a CoreAssetThread. Its construct creates a
 * scenario sequence number, sends a TiltCalibrateRequest and waits up to 60 seconds for an Ack.
 * Its finished hook deletes that scenario and clears the flag. Calling execute while the flag is
 * set throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TiltCalibrateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class TiltCalibrateScenario implements Scenario {
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;

    /**
     * Object id sent in the calibration request.
     */
    private int myId;
    /**
     * Stays at this placeholder unless the constructor gets btsType 1 (GSM) or 0 (WCDMA). Any
     * other code, e.g. 2, makes execute throw.
     */
    private String myBtsType = "Coreasset_Unknown";
    /**
     * Set by execute and cleared only in the worker's finished hook; while it is set, execute
     * throws.
     */
    private boolean myRunning = false;
    private static final String BTS_TYPE_GSM = "GSM";
    private static final String BTS_TYPE_WCDMA = "WCDMA";
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    private Type myType = Type.BTS;

    public TiltCalibrateScenario(BTSConnection connection, AntennaTiltListener listener, int id, int btsType) {
        myConnection = connection;
        myListener = listener;
        this.myId = id;
        if (btsType == 1) {
            myBtsType = BTS_TYPE_GSM;
        } else if (btsType == 0) {
            myBtsType = BTS_TYPE_WCDMA;
        }
    }
    
    /**
     * Field initializers, including myType's BTS default, run before this body, so the passed type
     * replaces it.
     */
    public TiltCalibrateScenario(BTSConnection connection, AntennaTiltListener listener, int id, int btsType, Type type) {
    	this(connection, listener, id, btsType);
    	myType = type;
    }

    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // Checked before myRunning is set, so a rejected call leaves the flag false.
        if (!BTS_TYPE_WCDMA.equals(myBtsType) && !BTS_TYPE_GSM.equals(myBtsType)) {
        	myLogger.warn("Tilt calibrate BTS type unknown.");
            throw new IllegalStateException("BTS Type unknown. Cannot execute.");
        }

        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            // Held on the worker so finished deletes the same scenario construct created. It stays
            // 0 if construct returns at the snapshot check.
            int seqNumber;
            protected Object construct() {
                // Reports failure code 85 and returns true without creating a scenario.
                if (CoreAsset.isSnapshotOpening()) {
                	myLogger.debug("No support in snapshot open mode.");
                    myListener.calibrateFailed(85);                    
                    return true;
                }

                // create scenario
                seqNumber = myConnection.createScenario();

                TiltCalibrateRequest tiltCalibrateRequest = new TiltCalibrateRequest(seqNumber, myId, myBtsType, myType);

                myConnection.sendToBTS(tiltCalibrateRequest);

                // receive ACK
                BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);

                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (ackResponse.getAck()) {
                    	myLogger.debug("Tilt calibrate accepted.");
                        // After acceptance, construct falls through and returns false, as the
                        // invalid-reply branch does.
                        myListener.calibrateAccepted();            
                    } else {
                    	myLogger.debug("Tilt calibrate failed, " + ackResponse.getNackReasonString());
                        myListener.calibrateFailed(ackResponse.getNackReason());
                        return false;
                    }
                } else if (response instanceof Timeout) {
                	myLogger.debug("Tilt calibrate failed, timeout.");
                    myListener.calibrateFailed(68);
                    return false;
                } else {
                	myLogger.debug("Tilt calibrate failed, invalid message or broken connection.");
                    // Covers any reply that is neither Ack nor Timeout, including null.
                    myListener.calibrateFailed(AntennaTiltListener.INVALID_MESSAGE);
                }
                return false;
            }

            // construct deletes the scenario on none of its paths; this hook does it and clears
            // the flag.
            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();

    }

    @Override
    public boolean abort() {
        return true;
    }

	public Type getType() {
		return myType;
	}

	public void setType(Type type) {
		myType = type;
	}

}
