package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StartInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * InputVoltageMonitoringScenario contains scenarios for
 * starting and stopping input voltage monitoring. It implements
 * Scenario interface.
 * Scenario runs in separate Thread. Abort stops the monitoring.
 * If Scenario fails, callback method(s) of listener is invoked
 * and Scenario ends.
 */
public class InputVoltageMonitoringScenario implements Scenario {

    /**
     * Reference to BTSConnection.
     */
    private BTSConnection myBTSConnection;
    
    /**
     * Reference to InputVoltageListener.
     */
    private InputVoltageListener myListener;
    
    /**
     * Scenario sequence number 
     */
    private int mySeqNumber;
    
    /**
     * Scenario state. Running or not running.
     */
    private boolean myRunning;
    
    /**
     * Power system Module ID.
     */
    private int myId;
    
    /**
     * Set in init() rather than at the declaration, so it is null until the constructor runs.
     */
    private Logger myLogger;

    /**
     * Constructor.
     * 
     * @param wrapper
     *            BTS connection which scenario is using.
     * @param listener
     *            scenario invokes the callback of this listener.
     * @param id
     *            power module id
     */
    public InputVoltageMonitoringScenario(BTSConnection wrapper,
            InputVoltageListener listener, int id) {
        init(wrapper, listener, id);
    }
    
    /**
     * Initializes scenario
     * 
     * @param wrapper
     *            BTS connection which scenario is using.
     * @param listener
     *            scenario invokes the callback of this listener.
     * @param id
     *            power module id
     */
    private void init(BTSConnection wrapper,
            InputVoltageListener listener, int id) {
        myLogger = Logger.getLogger(this.getClass());
        myBTSConnection = wrapper;
        myListener = listener;
        myId = id;
        myRunning = false;
    }

    /**
     * Starts scenario.
     */
    public void execute() {
        // Rejects a second start while the flag is set; the flag stays set after a successful
        // start until a stop is acknowledged.
        if (myRunning) {
            // throw IllegalStateException: scenario already running
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread thread = new CoreAssetThread() {

            protected Object construct() {
                return runScenario();
            }
        };
        thread.start();
    }

    /**
     * Aborts scenario execution by stopping the monitoring in a separate
     * thread.
     * 
     * @return always true
     */
    public boolean abort() {
        // Runs the stop on its own thread, so abort() returns at once and the outcome is reported
        // only through the listener.
        CoreAssetThread thread = new CoreAssetThread() {

            protected Object construct() {
                return stopScenario();
            }
        };
        thread.start();
        return true;
    }

    /**
     * Performs the threaded part of stopping input voltage measurement.
     * 
     * @return false if message sending failed, true if successful.
     */
    protected Object stopScenario() {
        // Send monitoring stop request
        StopInputVoltageMonitoringRequest message = new StopInputVoltageMonitoringRequest(
                mySeqNumber, myId);
        // Reuses the sequence number from the start request; if abort comes before any start,
        // mySeqNumber still has its default value of 0.
        myBTSConnection.sendToBTS(message);
        // Receive monitoring stop reply
        BTSMessage reply = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (reply instanceof Ack) {
            Ack repliedAck = (Ack) reply;
            // Only a positive acknowledgement deletes the scenario and clears the running flag;
            // every failure path keeps monitoring marked as running.
            if (repliedAck.getAck()) {
                // Input voltage monitoring stopped
                myListener.monitoringStopped(myId);
                // Delete scenario
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
                return true;
            } else {
                // monitoring stop failed
                myListener.monitoringStopFailed(myId,
                        repliedAck.getNackReason());
            }
        } else if (reply instanceof Timeout) {
            // timeout
            myListener.monitoringStopFailed(myId, 68);
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            // unknown reply from BTS
            myListener.monitoringStopFailed(myId,
                    28);
        }
        // A failed stop leaves the scenario registered, so abort can be called again for the same
        // sequence number.
        return false;
    }
    
    /**
     * Performs the threaded part of starting input voltage measurement.
     * 
     * @return true if successfully started, false if not.
     */
    protected Object runScenario() {
        // Cannot start procedure if snapshot open
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.monitoringStartFailed(myId,
                    85);
            // No scenario was created, so only the running flag is cleared.
            myRunning = false;
            return false;
        }

        // create scenario
        mySeqNumber = myBTSConnection.createScenario();

        // Send monitoring start request
        StartInputVoltageMonitoringRequest request = new StartInputVoltageMonitoringRequest(
                mySeqNumber, myId);
        myBTSConnection.sendToBTS(request);

        // Receive monitoring start reply
        BTSMessage reply = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);

        if (reply instanceof Ack) {
            Ack repliedAck = (Ack) reply;
            if (repliedAck.getAck()) {
                // Input voltage monitoring started
                myListener.monitoringStarted(myId);
                // On success the scenario is deliberately kept registered and running, because the
                // later stop request reuses this sequence number.
                return true;
            } else {
                // monitoring start failed
                myListener.monitoringStartFailed(myId, repliedAck
                        .getNackReason());
            }
        } else if (reply instanceof Timeout) {
            // timeout
            myListener.monitoringStartFailed(myId, 68);
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            // unknown reply from BTS
            myListener.monitoringStartFailed(myId,
                    28);
        }
        // Every failed start clears the flag and releases the sequence number, so execute() may be
        // called again.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }

}
