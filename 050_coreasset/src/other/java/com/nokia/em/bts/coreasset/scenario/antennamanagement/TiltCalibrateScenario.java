package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TiltCalibrateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Calibrates tilt alignment angle of antenna.
 * 
 */
public class TiltCalibrateScenario implements Scenario {

    /**
     * Constructs new antenna tilt calibration scenario. Return values in
     * AntennaTiltListener: calibrateAccepted and calibrateFailed.
     * 
     * @param connection
     *            BTSConnection to be used during execution.
     * @param listener
     *            an Antenna tilt listener is used to know execution result, has
     *            to be implemented.
     * @param antennaID
     *            id of the antenna.
     * @param btsType
     *            bts type of TO. BTS_TYPE final variables are found in the
     *            AntennaTiltListener. AntennaTiltListener.BTS_TYPE_WCDMA and
     *            AntennaTiltListener.BTS_TYPE_GSM.
     */
    public TiltCalibrateScenario(BTSConnection connection,
            AntennaTiltListener listener, int antennaID, int btsType) {
        myConnection = connection;
        myListener = listener;
        myId = antennaID;
        // The BTS type is stored as a string because TiltCalibrateRequest takes it in that form;
        // an unmatched int leaves "Coreasset_Unknown".
        if (btsType == AntennaTiltListener.BTS_TYPE_GSM) {
            myBtsType = BTS_TYPE_GSM;
        } else if (btsType == AntennaTiltListener.BTS_TYPE_WCDMA) {
            myBtsType = BTS_TYPE_WCDMA;
        }
    }

    /**
     * Stays "Coreasset_Unknown" unless the constructor matched GSM or WCDMA, and execute() checks
     * it before starting.
     */
    private String myBtsType = "Coreasset_Unknown";
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private int myId;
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
        // One instance runs only one execution at a time; the flag is cleared in finished() after
        // the worker ends.
        if (myRunning)
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        if ((!BTS_TYPE_WCDMA.equals(myBtsType))
                && (!BTS_TYPE_GSM.equals(myBtsType))) {
            myLogger.warn("Tilt calibrate BTS type unknown.");
            throw new IllegalStateException("BTS Type unknown. Cannot execute.");
        }
        // Set before the worker starts, so a second execute() call made right away still throws.
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            int seqNumber;

            /**
             * The scenario procedure :
             * 
             * Steps:
             * 
             * <pre>
             *     1. CoreAsset sends a Tilt Calibrasion Request to BTS.
             *     2. BTS replies with an Ack, or a Nack.
             *     3. If BTS responds with a Nack, CoreAsset calls AntennaTiltListener.calibrateFailed(reason).
             * </pre>
             */
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support in snapshot open mode.");
                    // Returns before seqNumber is assigned, so finished() deletes whatever value
                    // seqNumber holds, 0 by default.
                    myListener.calibrateFailed(0x55);
                    return Boolean.TRUE;
                }
                seqNumber = myConnection.createScenario();
                TiltCalibrateRequest tiltCalibrateRequest = new TiltCalibrateRequest(
                        seqNumber, myId, myBtsType);
                myConnection.sendToBTS(tiltCalibrateRequest);
                // The call waits up to 60000 ms, 60 seconds, for the BTS reply.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
                if (response != null && response.isUnauthorized()) {
                    myListener.calibrateFailed(117);
                    myLogger.error("Tilt calibrate unauthorized.");
                } else if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        myLogger.debug("Tilt calibrate failed, " + ackResponse.getNackReasonString());
                        myListener.calibrateFailed(ackResponse.getNackReason());
                        return Boolean.FALSE;
                    } else {

                        myLogger.debug("Tilt calibrate accepted.");
                        myListener.calibrateAccepted();
                    }
                } else {
                    // A Timeout reply is reported as TIMEOUT; any other non-Ack reply, including
                    // null, is reported as INVALID_MESSAGE.
                    if (response instanceof Timeout) {
                        myLogger.debug("Tilt calibrate failed, timeout.");
                        myListener.calibrateFailed(AntennaTiltListener.TIMEOUT);
                        return Boolean.FALSE;
                    } else {
                        myLogger.debug("Tilt calibrate failed, invalid message or broken connection.");
                        myListener.calibrateFailed(AntennaTiltListener.INVALID_MESSAGE);
                    }
                }
                return Boolean.FALSE;
            }

            // Runs after construct() whichever way it returned, so the scenario number is released
            // and the instance can be executed again.
            @Override
            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * TiltCalibrate can not be stopped.
     */
    @Override
    public boolean abort() {
        // Returns true even though nothing is stopped; the calibration carries on.
        return true;
    }
}
