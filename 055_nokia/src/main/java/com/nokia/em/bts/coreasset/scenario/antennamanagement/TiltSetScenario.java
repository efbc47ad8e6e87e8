/*
 * Sets the tilt angle of one antenna configuration object on the BTS and reports the outcome to an
 * AntennaTiltListener. The constructor maps a numeric BTS type to GSM or WCDMA. execute refuses to
 * start if that mapping failed or a run is already in progress. A CoreAssetThread then runs
 * runScenario, which creates a scenario sequence number, sends a TiltSetAngleRequest and waits up
 * to 60 seconds for the reply. The worker's finished hook deletes that scenario and clears the
 * running flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.TiltSetAngleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class TiltSetScenario implements Scenario {

    public TiltSetScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, int btsType,
            float tiltAngle) {
        myConnection = connection;
        myListener = listener;
        myConfigObjectId = configObjectId;
        // btsType 1 maps to GSM and 0 to WCDMA. Any other value keeps the placeholder, e.g. 2
        // leaves "Coreasset_Unknown" and execute later throws.
        if (btsType == 1) {
            myBtsType = BTS_TYPE_GSM;
        } else if (btsType == 0) {
            myBtsType = BTS_TYPE_WCDMA;
        }
        myTiltAngle = tiltAngle;
    }

    public TiltSetScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, int btsType,
            float tiltAngle, Type type) {
        // Field initializers run before this body, so the passed type replaces the BTS default.
        this(connection, listener, configObjectId, btsType,  tiltAngle);
        myType = type;
    }
    
    private String myBtsType = "Coreasset_Unknown";
    private int myConfigObjectId;
    private float myTiltAngle;
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    /**
     * Set in execute and cleared in the worker's finished hook; a second execute before then
     * throws.
     */
    private boolean myRunning = false;

    private static final String BTS_TYPE_GSM = "GSM";
    private static final String BTS_TYPE_WCDMA = "WCDMA";

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Written by runScenario on the worker and read by finished, which deletes the scenario it
     * names.
     */
    private int mySeqNumber;
    
    private Type myType = Type.BTS;

    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // Validated before the running flag is set, so a rejected call leaves myRunning false.
        if (!BTS_TYPE_WCDMA.equals(myBtsType) && !BTS_TYPE_GSM.equals(myBtsType)) {
            myLogger.warn("BTS Type unknown.");
            throw new IllegalStateException("BTS Type unknown. Cannot execute.");
        }

        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }

        };
        worker.start();

    }

    @Override
    public boolean abort() {
        return true;
    }

    /**
     * Returns true only on the snapshot path and false on all others, acceptance included. The
     * listener callback carries the outcome.
     */
    protected Object runScenario() {

        // Reports failure code 85 without creating a scenario.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.setTiltFailed(85);
            return true;
        }

        // create scenario
        mySeqNumber = myConnection.createScenario();

        TiltSetAngleRequest tiltSetAngleRequest = new TiltSetAngleRequest(mySeqNumber, myConfigObjectId, myBtsType, myTiltAngle, myType);

        myConnection.sendToBTS(tiltSetAngleRequest);

        // receive ACK
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);

        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                myLogger.debug("Set tilt accepted.");
                myListener.setTiltAccepted();
            } else {
                myLogger.debug("Set failed, " + ackResponse.getNackReason());
                myListener.setTiltFailed(ackResponse.getNackReason());
                return false;
            }
        } else if (response instanceof LicencedAck) {
            myLogger.debug("Set tilt failed, licencedAck.");
            myListener.setTiltFailed(AntennaTiltListener.LICENCE_USE_DENIED);
        } else if (response instanceof Timeout) {
            myLogger.debug("Tilt set failed, timeout.");
            // Code 68 is reported when the 60000 ms wait yields a Timeout.
            myListener.setTiltFailed(68);
            return false;
        } else {
            myLogger.debug("Set tilt failed, invalid message or broken connection.");
            // Any other reply, null included, is reported as INVALID_MESSAGE.
            myListener.setTiltFailed(AntennaTiltListener.INVALID_MESSAGE);
        }

        return false;
    }

	public Type getType() {
		return myType;
	}

	public void setType(Type myType) {
		this.myType = myType;
	}

}
