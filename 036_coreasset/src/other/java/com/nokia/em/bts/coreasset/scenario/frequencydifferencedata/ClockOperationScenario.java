/*
 * Runs a two-step fast tuning clock operation with the BTS. execute opens a scenario, sends a
 * ClockOperationRequest with operation value 33, then reads two replies on the same scenario. A
 * positive Ack triggers fastTuningStarted, and a positive ClockOperationTerminated makes construct
 * return true, which finished turns into fastTuningCompleted. Every other outcome is reported
 * through fastTuningFailed with a nack reason, 85 or 30. finished then deletes the scenario and
 * clears myRunning so the instance can run again.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ClockOperationRequest;
import com.nokia.em.bts.coreasset.message.ClockOperationTerminated;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ClockOperationScenario implements Scenario {

    /*** Fields ***/

    private BTSConnection myConnection;
    private FastTuningListener myFastTuningListener;
    /**
     * Guards against overlapping executes: set before the thread starts and cleared at the end of
     * finished.
     */
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());


    /*** Construction ***/

    public ClockOperationScenario(BTSConnection connection, FastTuningListener listener) {
        myConnection = connection;
        myFastTuningListener = listener;
    }



    /*** Scenario Interface ***/

    public boolean abort() {
        myLogger.debug("Abort not supported in this scenario.");
        return true;
    }



    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        new CoreAssetThread() {
            int seqNumber;
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myFastTuningListener.fastTuningFailed(85);
                    return new Boolean(false);
                }
                // make a new scenario
                seqNumber = myConnection.createScenario();

                // send the fast tuning clock operation request to the BTS
                ClockOperationRequest request = new ClockOperationRequest(seqNumber, 33);
                myConnection.sendToBTS(request);

                // wait for the ACK/NACK message while the the clock operation is done
                BTSMessage msg = myConnection.receiveFromBTS(seqNumber);
                // A negative Ack stops before the second wait. A positive one only reports the
                // start, and the code then keeps waiting for the termination message.
                if (msg instanceof Ack) {
                    Ack ack = (Ack)msg;
                    if (ack.getAck()) {
                        myFastTuningListener.fastTuningStarted();
                    }
                    else {
                        myFastTuningListener.fastTuningFailed(ack.getNackReason());
                        return new Boolean(false);
                    }
                }
                else {
                    // A reply that is not an Ack ends the run as an execution error.
                    // 30: execution error
                    myFastTuningListener.fastTuningFailed(30);
                    return new Boolean(false);
                }

                // wait for clock operation terminated message
                msg = myConnection.receiveFromBTS(seqNumber);
                // Success is not reported here: returning true lets finished call
                // fastTuningCompleted, while a nack reports its reason directly.
                if (msg instanceof ClockOperationTerminated) {
                    ClockOperationTerminated clockMsg = (ClockOperationTerminated)msg;
                    if (clockMsg.isAck()) {
                        return new Boolean(true);
                    }
                    else {
                        myFastTuningListener.fastTuningFailed(clockMsg.getNackReason());
                        return new Boolean(false);
                    }
                }
                else {
                    // An unexpected final reply is reported to the listener as cause 30.
                    myFastTuningListener.fastTuningFailed(30);
                    return new Boolean(false);
                }
            }

            protected void finished() {
                try {
                    // get() returns the Boolean from construct. Every false return there has
                    // already called fastTuningFailed, so nothing more is sent; if get() throws,
                    // the catch reports cause 30.
                    if ( ((Boolean)get()).booleanValue() ) {
                        myFastTuningListener.fastTuningCompleted();
                    }

                }
                catch (Exception e) {
                    myLogger.error("start fast tuning failed!", e);
                    myFastTuningListener.fastTuningFailed(30);
                }
                // Deletion follows the listener calls and runs whether or not get() threw.
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        }.start();
    }
}
