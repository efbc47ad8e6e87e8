package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangePowerLineStateRequest;
import com.nokia.em.bts.coreasset.message.PowerOperationsCompleted;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This scenario class implements Scenario interface. Scenario constructor is given:
 *  <ul><li> Connection which can be used in communication with BTS. </li>
 *  <li> Listener that scenario calls when something important happens. </li></ul>
 * 
 * Before Scenario is run, one must create listener that implements PowerControlListener interface.
 *  <ol><li> create listener, this is done by creating object that implements the PowerControlListener interface. </li>
 *  <li> create scenario object PowerControlScenario(connection, listener, id, lineId, state) </li>
 *  <li> execute scenario scenario.execute() </li></ol>
 *
 * After execute() is called, scenario calls listener methods.
 *
 */
public class PowerControlScenario implements Scenario {

    /** Connection to the BTS */
    private BTSConnection myBTSConnection;

    /** Listener for callback */
    private PowerControlListener myListener;

    /** Sequence number */
    private int mySeqNumber;

    /** Flag is scenario running */
    private boolean myRunning;

    /** System Module id */
    private int mySystemModuleId;

    /** Line id */
    private String myLineId;

    /** Requested power line state */
    private PowerControlListener.PowerLineState myState;

    /** Logger */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /** Constructor */
    public PowerControlScenario(BTSConnection connection,
            PowerControlListener listener, int id, String lineId,
            PowerControlListener.PowerLineState state) {
        // myRunning is left at its default of false.
        myBTSConnection = connection;
        myListener = listener;
        mySystemModuleId = id;
        myLineId = lineId;
        myState = state;
    }

    /**
     * Execute Power Control Scenario. Scenario runs in Core Asset's separate thread.
     * If procedure in successful or failure state, callback method(s) of listener is invoked and
     * Scenario ends.
     */
    public void execute() {

        // Blocks overlapping runs, since one instance holds only one sequence number at a time.
        if (myRunning)
            // throw IllegalStateException: scenario already running
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        else
            myRunning = true;

        CoreAssetThread thread = new CoreAssetThread() {

            protected Object construct() {

                return runScenario();

            }
        };
        thread.start();
    }

    /**
     * Abort Power Control Scenario by interrupting it on the connection.
     *
     * @return always true
     */
    public boolean abort() {
        // Wakes the blocked receive for this sequence number; runScenario then clears the flag and
        // deletes the scenario.
        if (myRunning)
            myBTSConnection.interruptScenario(mySeqNumber);
        return true;
    }

    /**
     * Runs Scenario in separate threads.
     * @return always false
     */
    private Object runScenario() {
        // create scenario
        mySeqNumber = myBTSConnection.createScenario();

        // Send change power line state
        ChangePowerLineStateRequest request = new ChangePowerLineStateRequest(
                mySeqNumber, mySystemModuleId, myLineId, myState);
        myBTSConnection.sendToBTS(request);

        // Receive ack
        BTSMessage reply = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (reply instanceof Ack) {
            Ack repliedAck = (Ack) reply;
            if (!repliedAck.getAck())
                myListener.powerChangedFailed(mySystemModuleId, myLineId,
                        repliedAck.getNackReason());
            else
                waitPowerOperationCompleted();
        } else if (reply instanceof Timeout) {
            // timeout
            myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    68);
        } else if (reply == null){
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            // unknown reply from BTS
            myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    28);
        }

        // Finished, change state to not running.
        myRunning = false;

        //scenario end, remove it from the connection where it began
        myBTSConnection.deleteScenario(mySeqNumber);

        return false;
    }

    /**
     * Waits completed message and results
     */
    private void waitPowerOperationCompleted() {

        // notify that BTS accepted the request
        myListener.powerChangeRequestAccepted(mySystemModuleId, myLineId);

        // Has no timeout, unlike the acknowledgement wait, so it blocks until completion, a
        // Timeout message, or an interrupt.
        BTSMessage msg = myBTSConnection.receiveFromBTS(mySeqNumber);

        if (msg instanceof PowerOperationsCompleted) {
            PowerOperationsCompleted completed = (PowerOperationsCompleted) msg;
            int successCode = completed.getSuccessCode();

            // 36 means the power change succeeded
            if (successCode == 36)
                myListener.powerChangedSuccess(mySystemModuleId, myLineId);
            else
                myListener.powerChangedFailed(mySystemModuleId, myLineId,
                        successCode);

        } else if (msg instanceof Timeout) {
            // Reports failure 68, the same code used when the acknowledgement times out.
            myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    68);
        } else if (msg == null){
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. PowerOperationCompleted expected.");
            myListener.powerChangedFailed(mySystemModuleId, myLineId,
                    28);
        }
    }
}
