/*
 * Switches one EAC input (enable or disable) or output (on or off) on a given unit through a
 * single request and reply exchange with the BTS, away from the caller's thread. execute() starts
 * a CoreAssetThread whose construct() builds the request with getRequestMessage, sends it, waits
 * up to 60 seconds for the reply and turns the outcome into one listener callback. finished() then
 * deletes the scenario on the connection and clears the running flag. abort() shares mySeqNbr and
 * myAborted with that worker: it interrupts the pending receive, and the worker reports the abort
 * only when neither a recognised reply nor a Timeout came back.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeReply;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class EACStateChangeScenario implements Scenario {

    /**
     * Allocates the sequence number, carries the request and reply, and is told to interrupt or
     * delete the scenario.
     */
    private BTSConnection myBTSConnection;

    /** Listener for callback */
    private EACStateChangeListener myEACStateChangeListener;

    /** Flag is scenario running */
    private boolean myRunning;

    /**
     * Chooses between the input request and the output request; myEacState then picks the
     * on/enable or off/disable code.
     */
    private EACStateChangeListener.EAC_TYPE myEacType;

    private EACStateChangeListener.EAC_STATE myEacState;

    private int myEacId;

    private int myUnitId;

    /**
     * Set by abort() while running and read by the worker only after the reply matched no known
     * reply class and was not a Timeout.
     */
    private boolean myAborted;

    /**
     * Assigned on the worker thread inside getRequestMessage, so an abort() that runs before then
     * interrupts whatever value the field still holds.
     */
    private int mySeqNbr;

    /** Logger */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /** Constructor */
    public EACStateChangeScenario(BTSConnection btsConnection,
            EACStateChangeListener listener,
            EACStateChangeListener.EAC_TYPE eacType, int eacId, int unitId,
            EACStateChangeListener.EAC_STATE eacState) {
        myBTSConnection = btsConnection;
        myEACStateChangeListener = listener;
        myEacType = eacType;
        myEacId = eacId;
        myUnitId = unitId;
        myEacState = eacState;
        myRunning = false;
    }

    /**
     * Allocates a new sequence number as a side effect, so it must run once per execution and
     * before sendToBTS and receiveFromBTS. For example, type INPUT with any state other than
     * ON_ENABLE gives an input request carrying 49.
     */
    private BTSMessage getRequestMessage() {
        mySeqNbr = myBTSConnection.createScenario();
        if (myEacType == EACStateChangeListener.EAC_TYPE.INPUT) {
            // 48 enables the input, 49 disables it
            if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
                return new EACInputEnableChangeRequest(mySeqNbr, myEacId,
                        48, myUnitId);
            }
            return new EACInputEnableChangeRequest(mySeqNbr, myEacId,
                    49, myUnitId);
        }
        // 44 switches the output on, 45 switches it off
        if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
            return new EACOutputStateChangeRequest(mySeqNbr, myEacId,
                    44, myUnitId);
        }
        return new EACOutputStateChangeRequest(mySeqNbr, myEacId,
                45, myUnitId);
    }

    /**
     * Only code 34 reaches stateRequested(). A code of -1 becomes failure 28, the same code used
     * for an unrecognised reply. Every other code is passed through unchanged, so 50 gives
     * stateRequestFailed(50).
     */
    private void processSuccessCode(int successCode) {
        switch (successCode) {
        case 34:
            myEACStateChangeListener.stateRequested();
            break;
        case -1:
            // reported as invalid message received
            myEACStateChangeListener
                    .stateRequestFailed(28);
            break;
        default:
            myEACStateChangeListener.stateRequestFailed(successCode);
            break;
        }
    }

    /**
     * Execute Enable Change Scenario. Scenario runs in Core Asset's
     * separate thread. If procedure in failure state, callback method(s) of
     * listener is invoked and Scenario ends.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        // Set on the caller's thread before the worker starts, so a second execute() made right
        // away is already refused.
        myRunning = true;
        // Reset so that an abort of an earlier run is not counted against this one.
        myAborted = false;

        CoreAssetThread thread = new CoreAssetThread() {

            protected Object construct() {
                // While a snapshot is opening, failure 85 is reported without allocating a
                // sequence number or sending anything.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myEACStateChangeListener.stateRequestFailed(85);
                    return null;
                }

                BTSMessage request = getRequestMessage();

                myBTSConnection.sendToBTS(request);

                // The reply classes are tested before myAborted, so a real reply or a Timeout
                // takes priority over an abort.
                BTSMessage msg = myBTSConnection.receiveFromBTS(mySeqNbr,
                        60000L);
                if (msg instanceof EACOutputStateChangeReply) {
                    int successCode = ((EACOutputStateChangeReply) msg)
                            .getSuccessCode();
                    processSuccessCode(successCode);
                } else if (msg instanceof EACInputEnableChangeReply) {
                    int successCode = ((EACInputEnableChangeReply) msg)
                            .getSuccessCode();
                    processSuccessCode(successCode);
                } else if (msg instanceof Timeout) {
                    // timeout
                    myEACStateChangeListener
                            .stateRequestFailed(68);
                } else if (myAborted) {
                    // aborted
                    myEACStateChangeListener
                            .stateRequestFailed(62);
                } else {
                    // unknown reply from BTS
                    myEACStateChangeListener
                            .stateRequestFailed(28);
                }
                return null;
            }

            protected void finished() {
                // Frees the sequence number and then the running flag, after which execute() may
                // be called again.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        thread.start();
    }

    /**
     * Aborts scenario execution. If procedure in failure state, callback method
     * of listener is invoked and Scenario ends.
     * 
     * @return always true
     */
    public boolean abort() {
        // Has no effect when the scenario is not running; it still returns true.
        if (myRunning) {
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }
}
