/*
 * Reads the properties of one RAE unit from the BTS and passes them to a
 * RAEPropertiesScenarioListener. execute() sets myRunning under myLock and starts a
 * CoreAssetThread that creates a scenario on the connection, runs runScenario with its sequence
 * number, and then deletes the scenario and clears the flag. runScenario sends a
 * GetRAEPropertiesRequest and waits for an Ack and then a GetRAEPropertiesResponse. Unlike the
 * weight, beam and direction scenarios, it checks no cause: any response of the right type counts
 * as success.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.GetRAEPropertiesRequest;
import com.nokia.em.bts.coreasset.message.GetRAEPropertiesResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * It will send a getRAEPropertiesRequest and get the response as GetRAEPropertiesResponse.
 * The result is passed to the listener.
 */
public class RAEPropertiesScenario implements Scenario
{
    private BTSConnection myConnection;
    private RAEPropertiesScenarioListener myRAEPropertiesListener;
    private int myId;
    private Logger myLogger;
    /**
     * True while a worker owns this instance; execute() throws IllegalStateException if it is
     * already set, and finished() clears it.
     */
    private boolean myRunning = false;
    /**
     * Makes the read and write of myRunning in execute() one atomic step.
     */
    private Object myLock = new Object();

    public RAEPropertiesScenario(BTSConnection connection, RAEPropertiesScenarioListener listener, int id)
    {
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myRAEPropertiesListener = listener;
        myId = id;
    }

    public void execute() {

        synchronized (myLock) {
            if (myRunning) {
                throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
            }
            myRunning = true;
        }

        CoreAssetThread worker = new CoreAssetThread()
        {
            // Holds the number from createScenario() so that finished() deletes the same scenario.
            // It is -1 if construct() never got that far.
            int seqNumber = -1;
            @Override
            protected Object construct() {

                // Creates the scenario whose sequence number is used to
                // receive the replies
                seqNumber = myConnection.createScenario();
                return runScenario(seqNumber);
            }

            @Override
            protected void finished() {
                // Deletes the scenario with the sequence number.
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Returns Boolean.TRUE for snapshot mode or any GetRAEPropertiesResponse after a positive Ack,
     * and Boolean.FALSE otherwise. Every path makes exactly one listener call.
     */
    public Object runScenario(int seqNumber) {
        // Checks for snapshot support
        if (CoreAsset.isSnapshotOpening()) {
            // In snapshot mode nothing is sent and the listener receives failure code 85.
            openSnapshot();
            return Boolean.valueOf(true);
        }
        // Creates GetRAEPropertiesRequest and sends it to the BTS.
        GetRAEPropertiesRequest getRAEPropertiesRequest = new GetRAEPropertiesRequest(seqNumber, myId);
        myConnection.sendToBTS(getRAEPropertiesRequest);

        // Waits for Ack command from BTS.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                // The second receive uses the same sequence number with no limit argument.
                response = myConnection.receiveFromBTS(seqNumber);
                if (response instanceof GetRAEPropertiesResponse) {

                    // Succeeded
                    myLogger.debug("Get RAE properties succeeded.");
                    // The response is handed over without any check of its contents.
                    myRAEPropertiesListener.getRAEPropertiesSucceeded((GetRAEPropertiesResponse) response);
                    return Boolean.valueOf(true);
                } else {
                    // GetRAEPropertiesResponse or Ack expected. Something didn't match what was
                	//expected.
                    myRAEPropertiesListener.getRAEPropertiesFailed(28);
                    // The reply here may be null, so only its class or null is logged, after code
                    // 28 has been reported.
                    myLogger.error("Wrong reply received from BTS. GetRAEPropertiesResponse or Ack expected, " + (response == null ? null : response.getClass()) + " received.");
                    return Boolean.valueOf(false);
                }
            } else {
                // Negative Ack
                myLogger.debug("NACK received");
                // The NACK reason from the Ack goes to a separate callback that marks the request
                // as never started.
                myRAEPropertiesListener.startGetRAEPropertiesFailed(ackResponse.getNackReason());
                return Boolean.valueOf(false);
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("get RAE properties failed, connection lost.");
            // A Timeout and a null reply both lead to code 68.
            myRAEPropertiesListener.getRAEPropertiesFailed(68);
            return Boolean.valueOf(false);
        } else if (response == null) {
            // null means connection lost
            myLogger.debug("Connection lost.");
            myRAEPropertiesListener.getRAEPropertiesFailed(68);
            return Boolean.valueOf(false);
        } else {
            // Invalid message type
            myLogger.debug("get RAE properties failed, invalid message or connection lost.");
            // Any other first reply type, such as a properties response with no Ack before it,
            // gives code 28.
            myRAEPropertiesListener.getRAEPropertiesFailed(28);
            return Boolean.valueOf(false);
        }
    }

    private void openSnapshot() {
        myLogger.debug("Snapshot open not supported.");
        // This listener has only a one-argument failure method, so no feedback accompanies code
        // 85.
        myRAEPropertiesListener.getRAEPropertiesFailed(85);
    }

    /**
     * Only logs and reports true; the worker and myRunning are left as they are.
     */
    @Override
	public boolean abort()
    {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}
