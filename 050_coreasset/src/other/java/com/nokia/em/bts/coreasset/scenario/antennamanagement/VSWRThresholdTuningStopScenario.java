/*
 * Stops VSWR threshold tuning for one antenna object on a worker thread, tells the BTS whether to
 * keep the tuned values, and reports the outcome through the listener. While a snapshot is being
 * opened nothing is sent and NO_SNAPSHOT is reported. After a positive Ack without saving, the
 * object's entry is removed from VSWRSnapshotSaver so later snapshots leave it out; with saving,
 * the entry keeps the values recorded earlier by the start or set scenario. finished deletes the
 * sequence number and clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Implements VSWR based alarm threshold tuning stopping functionality.
 */

public class VSWRThresholdTuningStopScenario implements Scenario {

    private BTSConnection myBTSConnection;

    private VSWRThresholdListener myListener;

    private int myConfigObjectId;

    /**
     * Sent to the BTS in the stop request, and also decides whether the saver entry is kept after
     * a positive Ack.
     */
    private boolean mySaveNewValues;

    /**
     * Constructor. Stops VSWR alarm threshold tuning and commits new values if selected.
     * 
     * @param btsConnection
     *            where to send message
     * @param listener
     *            for scenario event
     * @param configObjectId
     *            configured object id
     * @param saveNewValues
     *            save new values
     */
    public VSWRThresholdTuningStopScenario(BTSConnection btsConnection,
            VSWRThresholdListener listener, int configObjectId, boolean saveNewValues) {

        myBTSConnection = btsConnection;
        myListener = listener;
        myConfigObjectId = configObjectId;
        mySaveNewValues = saveNewValues;
    }

    /** Scenario running state. */
    private boolean myRunning = false;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The flag is cleared only in finished, so the scenario can run again only after its
        // previous worker has completed.
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        }

        myRunning = true;

        CoreAssetThread resetWorker = new CoreAssetThread() {

            int seqNumber;

            protected Object construct() {

                // Unlike tuning start, stopping has no snapshot fallback and fails at once.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myListener.tuningStopFailed(VSWRThresholdListener.NO_SNAPSHOT, myConfigObjectId);
                    return true;
                }
                
                seqNumber = myBTSConnection.createScenario();

                // The sequence number is put in the request and also used to fetch the matching
                // reply.
                VSWRThresholdTuningStopRequest startRequest = new VSWRThresholdTuningStopRequest(
                        seqNumber, myConfigObjectId, mySaveNewValues);

                myBTSConnection.sendToBTS(startRequest);
                BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);
                // Checked before the Ack test, so an unauthorized reply reports the fixed code
                // 117.
                if (response != null && response.isUnauthorized()) {
                    myListener.tuningStopFailed(117, myConfigObjectId);
                    myLogger.error("VSWR threshold tuning stop unauthorized.");
                } else if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (ackResponse.getAck() == false) {
                        myLogger.debug("VSWR_TuningStopScenario.execute, Failed, Nacked from BTS.");
                        // A negative Ack forwards the BTS nack reason as the failure code.
                        myListener.tuningStopFailed(ackResponse.getNackReason(), myConfigObjectId);
                    } else {
                        myLogger.debug("VSWR_TuningStopScenario.execute, Set successful.");
                        // Discarding the tuned values also drops the object from later snapshot
                        // saves, e.g. a stop with saveNewValues false for id 4 removes id 4 from
                        // the saver map.
                        if (!mySaveNewValues) {
                            VSWRSnapshotSaver.getInstance().removeVSWRData(myConfigObjectId);
                        }
                        myListener.tuningStopped(myConfigObjectId);
                    }
                } else {
                    myLogger
                            .debug("VSWR_TuningStopScenario.execute, Failed in BTS, invalid message or connection lost.");
                    // A null reply and a reply of any non-Ack type are reported as
                    // INVALID_MESSAGE.
                    myListener.tuningStopFailed(VSWRThresholdListener.INVALID_MESSAGE,
                            myConfigObjectId);
                }

                return true;
            }

            protected void finished() {
                myBTSConnection.deleteScenario(seqNumber);
                try {
                    get();
                } catch (Exception e) {
                    // Errors from get() are only logged; the running flag is reset either way.
                    myLogger.error("VSWR_TuningStopScenario.execute, Unknown error", e);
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
        // Returns true without cancelling the worker, so its listener callback still follows.
        return true;
    }
}
