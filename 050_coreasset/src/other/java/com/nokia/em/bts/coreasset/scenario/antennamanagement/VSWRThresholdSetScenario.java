/*
 * Sends a VSWR threshold set request for one antenna object on a worker thread and turns the BTS
 * reply into one listener callback. execute starts the worker, which calls runScenario and then
 * finished; finished removes the sequence number from the connection and clears the running flag.
 * A positive Ack also records the new thresholds in VSWRSnapshotSaver so the next snapshot save
 * includes them. While a snapshot is being opened no request is sent and NO_SNAPSHOT is reported.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.VSWRThresholdSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Implements VSWR based alarm threshold settings functionality with VSWR_SET_REQ RSS ICD message.
 */

public class VSWRThresholdSetScenario implements Scenario {

    private int myConfigObjectId;
    private float myThresholdMajor;
    private float myThresholdMinor;
    private BTSConnection myBTSConnection;
    private VSWRThresholdListener myListener;

    /**
     * Constructor. Set VSWR alarm threshold value.
     * 
     * @param btsConnection
     *            where to send message
     * @param listener
     *            for scenario event
     * @param configObjectId
     *            configured object id
     * @param thresholdMajor
     *            major alarm threshold
     * @param thresholdMinor
     *            minor alarm threshold
     */
    public VSWRThresholdSetScenario(BTSConnection btsConnection, VSWRThresholdListener listener,
            int configObjectId, float thresholdMajor, float thresholdMinor) {

        myBTSConnection = btsConnection;
        myListener = listener;
        myConfigObjectId = configObjectId;
        myThresholdMajor = thresholdMajor;
        myThresholdMinor = thresholdMinor;
    }

    /** Scenario running state. */
    private boolean myRunning = false;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Set by runScenario and read by finished, which deletes the sequence that was registered with
     * the connection.
     */
    private int mySeqNumber;

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // Rejects a second execute on the same object until finished clears the flag, so an
        // instance can be reused only after its previous run has ended.
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;

        CoreAssetThread resetWorker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                myBTSConnection.deleteScenario(mySeqNumber);
                try {
                    get();
                } catch (Exception e) {
                    // Any exception from get() is logged here instead of reaching the caller, and
                    // the flag is still cleared below.
                    myLogger.error("VSWR_SetScenario.execute, Unknown error.", e);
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
        // Returns true without touching a running worker, so a request already sent still
        // completes and notifies the listener.
        return true;
    }

    /**
     * Sends the threshold set request to the BTS and notifies the listener of the result.
     * 
     * @return always true
     */
    protected Object runScenario() {

        // Setting is refused while a snapshot is being opened: the listener gets NO_SNAPSHOT and
        // no sequence number is created.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.thresholdSettingFailed(VSWRThresholdListener.NO_SNAPSHOT, myConfigObjectId);
            return true;
        }

        // The same number is put in the request and passed to receiveFromBTS to get the matching
        // reply.
        mySeqNumber = myBTSConnection.createScenario();

        VSWRThresholdSetRequest setRequest = new VSWRThresholdSetRequest(mySeqNumber,
                myConfigObjectId, myThresholdMajor, myThresholdMinor);

        myBTSConnection.sendToBTS(setRequest);

        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
        // Checked before the type tests, so an unauthorized reply reports the fixed code 117
        // whatever its class.
        if (response != null && response.isUnauthorized()) {
            myListener.thresholdSettingFailed(117, myConfigObjectId);
            myLogger.error("VSWR threshold set unauthorized.");
        } else if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            // A negative Ack passes the BTS nack reason straight to the listener instead of one of
            // the listener constants.
            if (ackResponse.getAck() == false) {
                myLogger.debug("VSWR_SetScenario.execute, Failed, Nacked from BTS.");
                myListener.thresholdSettingFailed(ackResponse.getNackReason(), myConfigObjectId);
            } else {
                myLogger.debug("VSWR_SetScenario.execute, Set successful.");
                // The saver entry is updated before the listener is told, so a snapshot saved
                // after thresholdSet sees the new values.
                VSWRSnapshotSaver.getInstance().addVSWRData(myConfigObjectId, myThresholdMajor,
                        myThresholdMinor);
                myListener.thresholdSet(myConfigObjectId);
            }
        } else {
            if (response != null) {
                myLogger.debug("VSWR_SetScenario.execute, Received message " + response.getClass()
                        + " instead of Ack");
            } else {
                myLogger
                        .debug("VSWR_SetScenario.execute, Null message received instead of Ack, maybe lost connection.");
            }

            // A null reply and a reply of an unexpected type both end as INVALID_MESSAGE.
            myListener.thresholdSettingFailed(VSWRThresholdListener.INVALID_MESSAGE,
                    myConfigObjectId);
        }
        return true;
    }
}
