/*
 * Sends one tilt-configuration request for a configuration object to the BTS and reports
 * acceptance or failure to an AntennaTiltListener. The public constructors fill one of two halves
 * of the request: either a tilt angle range, or a mechanical tilt angle plus device data. The
 * unused half stays 0.0f or null. execute sets a running flag and starts a CoreAssetThread whose
 * construct calls runScenario. Its finished hook deletes the scenario sequence number and clears
 * the flag, and calling execute again before that throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TiltConfigureRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class TiltConfigureScenario implements Scenario {
    /**
     * Angle range fields; both stay 0.0f when the mechanical-angle constructors are used.
     */
    private float myTiltAngleMin;
    private float myTiltAngleMax;
    private int myConfigObjectId;

    /**
     * Base of every constructor chain. The field initializers further down run before this body,
     * so values set here and in the delegating constructors are not reset to null or BTS
     * afterwards.
     */
    private TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId) {
        myConnection = connection;
        myListener = listener;
        myConfigObjectId = configObjectId;
    }

    public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, float tiltAngleMin,
            float tiltAngleMax) {
        this(connection, listener, configObjectId);
        myTiltAngleMin = tiltAngleMin;
        myTiltAngleMax = tiltAngleMax;
    }
    
    public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, float tiltAngleMin,
            float tiltAngleMax, Type type) {
        this(connection, listener, configObjectId, tiltAngleMin, tiltAngleMax);
        this.myType = type;
    }

    /**
     * Leaves the angle range at 0.0f. The boxed angle and the device data array are stored as
     * given.
     */
    public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, Float mechanicalTiltAngle,
            Byte[] deviceData) {
        this(connection, listener, configObjectId);
        myMechanicalTiltAngle = mechanicalTiltAngle;
        myDeviceData = deviceData;
    }

    public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, Float mechanicalTiltAngle,
            Byte[] deviceData, Type type) {
        this(connection, listener, configObjectId, mechanicalTiltAngle, deviceData);
        myMechanicalTiltAngle = mechanicalTiltAngle;
        this.myType = type;
    }

    private Byte[] myDeviceData = null;
    private Float myMechanicalTiltAngle = null;

    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Written by runScenario on the worker and read by finished to delete the same scenario. It is
     * not written when the snapshot check returns early.
     */
    private int mySeqNumber;
    /**
     * Stored and exposed by the accessors; runScenario does not put it into the request.
     */
    private Type myType = Type.BTS;

    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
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

    /**
     * Returns true only on the snapshot check. Acceptance, rejection, timeout and invalid replies
     * all return false, so the listener callbacks carry the outcome.
     */
    protected Object runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.configuringFailed(85);
            return true;
        }

        // create scenario
        mySeqNumber = myConnection.createScenario();

        // Both parameter sets are sent; whichever half the constructor did not set goes as null or
        // 0.0f.
        TiltConfigureRequest tiltConfigureRequest = new TiltConfigureRequest(mySeqNumber, myConfigObjectId, myMechanicalTiltAngle,
                myDeviceData, myTiltAngleMin, myTiltAngleMax);

        myConnection.sendToBTS(tiltConfigureRequest);

        // receive ACK
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);

        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                myLogger.debug("Tilt configuring accepted.");
                myListener.configuringAccepted();
            } else {
                myLogger.debug("Tilt configuring failed, " + ackResponse.getNackReasonString());
                myListener.configuringFailed(ackResponse.getNackReason());
                return false;
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("Tilt configure failed, timeout.");
            myListener.configuringFailed(68);
            return false;
        } else {
            myLogger.debug("Tilt configuring failed, invalid message or broken connection.");
            // Reached for any reply that is neither Ack nor Timeout, including null; construct
            // then returns false.
            myListener.configuringFailed(AntennaTiltListener.INVALID_MESSAGE);
        }
        return false;
    }

    @Override
    public boolean abort() {
        return true;
    }

	public Type getType() {
		return myType;
	}

	public void setType(Type type) {
		this.myType = type;
	}

}
