/*
 * Starts VSWR threshold tuning for one antenna object on a worker thread and reports either the
 * thresholds or a failure reason through the listener. While a snapshot is being opened it sends
 * nothing and instead reads that object's thresholds from the snapshot file through
 * VSWRSnapshotSaver.openSnapshot. Otherwise it sends a start request under a new sequence number,
 * and on a start response it stores the returned limits in the saver so later snapshot saves
 * include them. finished then deletes the sequence number and clears the running flag so that
 * execute can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartRequest;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Implements VSWR based alarm threshold tuning starting functionality with
 * VSWR_TUNING_START_REQ/RESP RSS ICD message.
 */

public class VSWRThresholdTuningStartScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private VSWRThresholdListener myListener;

    private int myConfigObjectId;

    /**
     * Constructor. Starts VSWR alarm threshold tuning.
     * 
     * @param btsConnection
     *            where to send message
     * @param listener
     *            for scenario event
     * @param configObjectId
     *            configured object id
     */
    public VSWRThresholdTuningStartScenario(BTSConnection btsConnection,
            VSWRThresholdListener listener, int configObjectId) {

        myBTSConnection = btsConnection;
        myListener = listener;
        myConfigObjectId = configObjectId;
    }

    /** Scenario running state. */
    private boolean myRunning = false;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // A second execute before finished has run throws instead of starting a parallel worker.
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;

        CoreAssetThread resetWorker = new CoreAssetThread() {

            // Kept in the worker so that finished deletes the number that construct created.
            int seqNumber;

            protected Object construct() {

                // Snapshot mode answers from the stored file: null from openSnapshot becomes
                // NO_SNAPSHOT, and otherwise the saved major and minor are reported through
                // tuningStarted.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Opening snapshot.");
                    VSWRSnapshotSaver snapshotSaver = VSWRSnapshotSaver.getInstance();
                    VSWRDataObject dataObject = snapshotSaver.openSnapshot(myConfigObjectId);

                    if (dataObject == null) {
                        myListener.tuningStartFailed(VSWRThresholdListener.NO_SNAPSHOT, myConfigObjectId);
                    } else {

                        myListener.tuningStarted(dataObject.getMajor(), dataObject.getMinor(),
                                myConfigObjectId);
                    }
                    return true;
                }

                seqNumber = myBTSConnection.createScenario();

                VSWRThresholdTuningStartRequest startRequest = new VSWRThresholdTuningStartRequest(
                        seqNumber, myConfigObjectId);

                myBTSConnection.sendToBTS(startRequest);

                BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);

                // Authorization is checked first, so an unauthorized reply of any type reports the
                // fixed code 117.
                if (response != null && response.isUnauthorized()) {
                    myListener.tuningStartFailed(117, myConfigObjectId);
                    myLogger.error("VSWR threshold tuning start unauthorized.");
                } else if (response instanceof LicencedAck) {
                    myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, LicenceAcked.");
                    myListener.tuningStartFailed(VSWRThresholdListener.LICENCE_USE_DENIED,
                            myConfigObjectId);
                } else if (response instanceof Ack) {
                    // Any other Ack, positive or negative, counts as a failure because only a
                    // start response is treated as success; the nack reason is only logged.
                    Ack ackResponse = (Ack) response;
                    myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS. Ack is fail:"
                            + (ackResponse.getAck() == false) + ". with reason:"
                            + ackResponse.getNackReasonString());

                    myListener.tuningStartFailed(VSWRThresholdListener.UNKNOWN_OBJECT,
                            myConfigObjectId);
                } else if (response instanceof VSWRThresholdTuningStartResponse) {
                    myLogger.debug("VSWR_TuningStartScenario.execute, Tuning Started.");
                    VSWRThresholdTuningStartResponse startResponse = (VSWRThresholdTuningStartResponse) response;
                    // The limits are stored before the listener is notified, so the saver already
                    // holds them when tuningStarted runs.
                    VSWRSnapshotSaver.getInstance().addVSWRData(myConfigObjectId,
                            startResponse.getMajorLimit(), startResponse.getMinorLimit());

                    myListener.tuningStarted(startResponse.getMajorLimit(), startResponse
                            .getMinorLimit(), myConfigObjectId);
                } else {
                    myLogger
                            .debug("VSWR_TuningStartScenario.execute, Failed in BTS, invalid message or connection lost.");
                    // A null reply and any unrecognized message type both end here.
                    myListener.tuningStartFailed(VSWRThresholdListener.INVALID_MESSAGE,
                            myConfigObjectId);
                }
                return true;
            }

            protected void finished() {
                myBTSConnection.deleteScenario(seqNumber);
                try {
                    get();
                } catch (Exception e) {
                    // Exceptions from get() are logged, not rethrown, and myRunning is still reset
                    // afterwards.
                    myLogger.error("VSWR_TuningStartScenario.execute, Unknown error", e);
                }
                myRunning = false;
            }
        };

        resetWorker.start();
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        // Reports success without stopping the worker, so its listener callback still arrives
        // later.
        return true;
    }
}
