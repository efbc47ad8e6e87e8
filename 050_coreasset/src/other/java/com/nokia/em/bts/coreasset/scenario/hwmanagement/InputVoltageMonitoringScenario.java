/*
 * Starts and stops input voltage monitoring for one monitoring id, running each BTS exchange on
 * its own CoreAssetThread worker. execute sets the running flag and starts runScenario, which
 * opens a BTS scenario, sends the start request and reports the reply to the InputVoltageListener.
 * After a successful start the scenario number and the running flag stay set, so a later abort can
 * run stopScenario on that same number. Only an acknowledged stop deletes the scenario and clears
 * the flag. The codes 85, 68 and 28 used here match NO_SNAPSHOT, TIMEOUT and INVALID_MESSAGE in
 * UpdateAutoConnectionParametersListener.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * 
 * Input Voltage Monitoring - used to start and stop the input voltage
 * monitoring.
 *  
 */
public class InputVoltageMonitoringScenario implements Scenario {

    private BTSConnection myBTSConnection;

    private InputVoltageListener myListener;

    /**
     * Set by createScenario in runScenario and reused by stopScenario, so the stop request and its
     * reply travel on the scenario opened by the start.
     */
    private int mySeqNumber;

    /**
     * True from execute until a start fails or a stop is acknowledged; a successful start leaves
     * it true, so execute cannot be called again until the monitoring is stopped.
     */
    private boolean myRunning;

    private int myId;

    private Logger myLogger;

    /**
     * constructor
     * 
     * @param connection
     *            - BTS connection
     * @param listener
     *            - an InputVoltageListener
     * @param id
     *            - monitoring id
     */
    public InputVoltageMonitoringScenario(BTSConnection connection,
            InputVoltageListener listener, int id) {
        init(connection, listener, id);
    }

    /**
     * Initializes the scenario.
     */
    private void init(BTSConnection connection, InputVoltageListener listener,
            int id) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = connection;
        myListener = listener;
        myId = id;
        myRunning = false;
    }

    /**
     * Executes the Input Voltage Monitoring Scenario.
     * 
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start();
    }

    /**
     * Stops the monitoring in a background thread.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        // abort does not check myRunning; it always starts a stop on a new worker and returns true
        // at once, so the real outcome reaches the caller only through monitoringStopped or
        // monitoringStopFailed.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return stopScenario();
            }
        };
        worker.start();
        return true;
    }

    /**
     * Stops the scenario
     * 
     * @return true if the monitoring was stopped, otherwise false.
     */
    protected Object stopScenario() {

        StopInputVoltageMonitoringRequest stopRequest = new StopInputVoltageMonitoringRequest(
                mySeqNumber, myId);
        myBTSConnection.sendToBTS(stopRequest);

        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber,
                60000L);
        // Only a positive Ack deletes the scenario and clears the flag so that execute may run
        // again. On a negative Ack (its nack reason is passed on), a Timeout (68) or any other
        // reply (28), the scenario stays open and myRunning stays true, so abort can be tried
        // again.
        if (response instanceof Ack) {
            Ack stopAck = (Ack) response;
            if (stopAck.getAck()) {
                myListener.monitoringStopped(myId);
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
                return true;
            }
            myListener.monitoringStopFailed(myId, stopAck.getNackReason());
        } else if (response instanceof Timeout) {
            myListener.monitoringStopFailed(myId, 68);
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.monitoringStopFailed(myId, 28);
        }
        return false;
    }

    /**
     * Runs the start input voltage monitoring scenario.
     * 
     * @return true when the monitoring was started, otherwise false.
     */
    protected Object runScenario() {
        // If a snapshot is being opened do not send the start message
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            // The check comes before createScenario, so there is no scenario number to release
            // here.
            myListener.monitoringStartFailed(myId, 85);
            // No scenario was created, so only the running flag is cleared.
            myRunning = false;
            return false;
        }

        mySeqNumber = myBTSConnection.createScenario();
        StartInputVoltageMonitoringRequest startRequest = new StartInputVoltageMonitoringRequest(
                mySeqNumber, myId);
        myBTSConnection.sendToBTS(startRequest);

        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber,
                60000L);
        // The unauthorized test runs before the type tests, so such a reply fails with cause 117
        // even when it is an Ack.
        if ((response != null) && (response.isUnauthorized())) {
            myListener.monitoringStartFailed(myId, 117);

            myLogger.error("Input voltage monitoring unauthorized.");
        } else if (response instanceof Ack) {
            Ack ack = (Ack) response;
            // On success the method returns before the cleanup at the end, leaving the scenario
            // open and myRunning true for stopScenario.
            if (ack.getAck()) {
                myListener.monitoringStarted(myId);
                return true;
            }
            myListener.monitoringStartFailed(myId, ack.getNackReason());
        } else if (response instanceof Timeout) {
            myListener.monitoringStartFailed(myId, 68);
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.monitoringStartFailed(myId, 28);
        }
        // Every failed start reaches this point: the flag is cleared so execute can be retried,
        // and the scenario number is released.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }
}
