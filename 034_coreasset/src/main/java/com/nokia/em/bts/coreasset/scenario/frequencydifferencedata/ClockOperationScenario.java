/*
 * Starts a clock operation on the BTS and reports the outcome to a FastTuningListener. execute
 * runs a CoreAssetThread whose construct creates a connection scenario, sends a
 * ClockOperationRequest and expects two replies on the same sequence number: an Ack, then a
 * ClockOperationTerminated. Failures are reported inside construct. Success is reported only in
 * finished, which reads construct's Boolean result, then deletes the connection scenario and
 * clears myRunning. abort only logs.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ClockOperationRequest;
import com.nokia.em.bts.coreasset.message.ClockOperationTerminated;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ClockOperationScenario implements Scenario {

    /**
     * Not synchronized. It is set in execute and cleared at the end of finished, so a second
     * execute call before finished throws.
     */
    private boolean myRunning = false;
    private Logger myLogger;

    private BTSConnection myConnection;
    private FastTuningListener myFastTuningListener;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    /**
     * Null unless the RU constructor is used. It is passed as is to the request.
     */
    private String myUnitId;

    /**
     * Constructor for Master&nbsp;Core asset BTS operation.
     * @param connection connection
     * @param fastTuningListener event listener
     */
    public ClockOperationScenario(BTSConnection connection,
            FastTuningListener fastTuningListener) {
        myLogger = Logger.getLogger(this.getClass());
        this.myConnection = connection;
        this.myFastTuningListener = fastTuningListener;
    }

    /**
     * Constructor for Core asset BTS operation.
     * @param connection connection
     * @param fastTuningListener event listener
     * @param type message type
     */
    public ClockOperationScenario(BTSConnection connection,
            FastTuningListener fastTuningListener,
            BTSMessage.Type type) {
        this(connection, fastTuningListener);
        myType = type;
    }

    /**
     * Constructor for RU BTS operation.
     * @param connection connection
     * @param fastTuningListener event listener
     * @param type message type
     * @param unitId RU unit id
     */
    public ClockOperationScenario(BTSConnection connection,
            FastTuningListener fastTuningListener,
            BTSMessage.Type type,
            String unitId) {
        this(connection, fastTuningListener, type);
        myUnitId = unitId;
    }

    @Override
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            // Kept as a worker field so finished can delete the same connection scenario that
            // construct created.
            int seqNumber;

            protected Object construct() {
                // Reports 85 and returns false, so finished will not call fastTuningCompleted.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myFastTuningListener.fastTuningFailed(85);
                    return false;
                }

                seqNumber = myConnection.createScenario();
                // The request carries the sequence number, the fixed value 33, the message type
                // and the unit id.
                ClockOperationRequest clockOperationRequest = new ClockOperationRequest(seqNumber, 33, myType, myUnitId);
                myConnection.sendToBTS(clockOperationRequest);
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);

                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    // A negative Ack ends the run with the BTS's nack reason, without waiting for
                    // the termination message.
                    if (!ackResponse.getAck()) {
                        myFastTuningListener.fastTuningFailed(ackResponse.getNackReason());
                        return false;
                    }
                    // The second receive on the same sequence number waits for the BTS to report
                    // that the operation has ended.
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof ClockOperationTerminated) {
                        ClockOperationTerminated clockOperationTerminated = (ClockOperationTerminated) response;
                        if (clockOperationTerminated.isAck()) {
                            // Success makes no listener call here. finished reports it through
                            // fastTuningCompleted.
                            return true;
                        } else {
                            myFastTuningListener.fastTuningFailed(clockOperationTerminated.getNackReason());
                            return false;
                        }
                    }
                }
                // A first reply that is not an Ack, or a timeout, lost connection or unexpected
                // message after the Ack, ends the run as an execution error.
                // 30: execution error
                myFastTuningListener.fastTuningFailed(30);
                return false;
            }

            @Override
            protected void finished() {
                try {
                    // get returns construct's result. Any exception thrown by get is logged and
                    // reported as code 30.
                    if ((Boolean) get()) {
                        myFastTuningListener.fastTuningCompleted();
                    }
                } catch (Exception e) {
                    myLogger.error("start fast tuning failed!", e);
                    myFastTuningListener.fastTuningFailed(30);
                }
                // Runs whatever the result, because the catch block does not rethrow. The scenario
                // is deleted after the listener has been notified.
                myConnection.deleteScenario(seqNumber);
                // Cleared last, so a new execute cannot start until this run's cleanup is done.
                myRunning = false;
            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {
        // Neither the worker nor the connection scenario is affected. The run continues, and abort
        // still returns true.
        myLogger.debug("Abort not supported in this scenario.");
        return true;
    }
}
