package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.TiltSetAngleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Antenna Tilt scenario sets a new tilt alignment angle for antenna.
 * 
 */

public class TiltSetScenario implements Scenario {

    /**
     * Creates scenario for tilt setting. Return values (accepted, rejected) are
     * handled by the listener.
     * 
     * @param connection
     *            BTSConnection to be used
     * @param listener
     *            an Antenna tilt listener is used to know execution result, has
     *            to be implemented.
     * @param antennaID
     *            id of the antenna.
     * @param btsType
     *            bts type of TO. AntennaTiltListener.BTS_TYPE_WCDMA or
     *            AntennaTiltListener.BTS_TYPE_GSM.
     * @param tiltAngle the tilt angle to set.
     */
    public TiltSetScenario(BTSConnection connection,
            AntennaTiltListener listener, int antennaID, int btsType,
            float tiltAngle) {
        myConnection = connection;
        myListener = listener;
        myConfigObjectId = antennaID;
        // An unmatched btsType leaves "Coreasset_Unknown", and execute() then throws
        // IllegalStateException.
        if (btsType == AntennaTiltListener.BTS_TYPE_GSM) {
            myBtsType = BTS_TYPE_GSM;
        } else if (btsType == AntennaTiltListener.BTS_TYPE_WCDMA) {
            myBtsType = BTS_TYPE_WCDMA;
        }
        myTiltAngle = tiltAngle;
    }

    private String myBtsType = "Coreasset_Unknown";
    private int myConfigObjectId;
    private float myTiltAngle;

    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private boolean myRunning = false;

    private static final String BTS_TYPE_GSM = "GSM";
    private static final String BTS_TYPE_WCDMA = "WCDMA";

    /**
     * Starts the scenario. AntennaTiltListener implemented will receive
     * scenario progress events. Throws exception if Scenario BTSType is not
     * WCDMA or GSM.
     */
    @Override
    public void execute() {
        // One instance runs only one execution at a time; the flag is cleared in finished().
        if (myRunning)
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        if ((!BTS_TYPE_WCDMA.equals(myBtsType))
                && (!BTS_TYPE_GSM.equals(myBtsType))) {
            myLogger.warn("BTS Type unknown.");
            throw new IllegalStateException("BTS Type unknown. Cannot execute.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            /**
             * The scenario procedure :
             * 
             * Steps:
             * 
             * <pre>
             *     1. CoreAsset sends a Tilt Set Request to BTS.
             *     2. BTS replies with an Ack, or a Nack.
             *     3. If BTS responds with a Nack, CoreAsset calls AntennaTiltListener.setTiltFailed(reason).
             * </pre>
             */
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                // Runs after runScenario on every path, which also frees the instance so it can be
                // executed again.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    private Logger myLogger = Logger.getLogger(getClass());
    private int mySeqNumber;

    /**
     * TiltSet can not be stopped.
     */
    @Override
    public boolean abort() {
        // Returns true even though nothing is stopped; the tilt setting carries on.
        return true;
    }

    protected Object runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.setTiltFailed(0x55);
            return Boolean.TRUE;
        }
        mySeqNumber = myConnection.createScenario();
        TiltSetAngleRequest TiltSetAngleRequest = new TiltSetAngleRequest(mySeqNumber,
                myConfigObjectId, myBtsType, myTiltAngle);
        myConnection.sendToBTS(TiltSetAngleRequest);
        // The call waits up to 60000 ms, 60 seconds, for the BTS reply.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (response != null && response.isUnauthorized()) {
            myListener.setTiltFailed(117);
            myLogger.error("Set tilt unauthorized.");
        } else if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (!ackResponse.getAck()) {
                myLogger.debug("Set failed, " + ackResponse.getNackReason());
                myListener.setTiltFailed(ackResponse.getNackReason());
                return Boolean.FALSE;
            } else {
                myLogger.debug("Set tilt accepted.");
                myListener.setTiltAccepted();
            }
        } else if (response instanceof LicencedAck) {
            myLogger.debug("Set tilt failed, licencedAck.");
            myListener.setTiltFailed(AntennaTiltListener.LICENCE_USE_DENIED);
        } else {
            // A Timeout reply is reported as TIMEOUT; any other reply, including null, is reported
            // as INVALID_MESSAGE.
            if (response instanceof Timeout) {
                myLogger.debug("Tilt set failed, timeout.");
                myListener.setTiltFailed(AntennaTiltListener.TIMEOUT);
                return Boolean.FALSE;
            } else {
                myLogger.debug("Set tilt failed, invalid message or broken connection.");
                myListener.setTiltFailed(AntennaTiltListener.INVALID_MESSAGE);
            }
        }
        // FALSE is returned even after setTiltAccepted; the listener callback is what carries the
        // outcome.
        return Boolean.FALSE;
    }

}
