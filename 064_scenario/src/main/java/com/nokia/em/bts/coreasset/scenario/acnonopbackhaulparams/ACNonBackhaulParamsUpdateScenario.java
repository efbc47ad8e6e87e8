/*
 * Sends the backhaul parameters held in a bean to the BTS on a worker thread and reports the
 * outcome to the listener. execute() refuses a second run while myRunning is set and starts the
 * worker. The worker calls runScenario, which allocates a sequence number, sends the request, and
 * waits for the reply carrying that number. handleResponse turns the reply into exactly one
 * success or failure callback, and finished() releases the sequence number and clears the running
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ACNonBackhaulParamsUpdateScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private ACNonOpBackhaulParamsScenarioListener myListener;
    /**
     * Set by execute and cleared only in the worker's finished(), so execute can be called again
     * only after that.
     */
    private boolean myRunning = false;
    private ACNonOpBackhaulParamsBean myBean;
    private Logger myLogger;
    /**
     * Assigned in runScenario and used to match the reply and to release the scenario in
     * finished().
     */
    private int mySeqNumber;

    public ACNonBackhaulParamsUpdateScenario(BTSConnection btsConnection, ACNonOpBackhaulParamsScenarioListener listener, ACNonOpBackhaulParamsBean bean) {
        myBTSConnection = btsConnection;
        myListener = listener;
        myBean = bean;
        myLogger = Logger.getLogger(getClass());
    }

    
    @Override
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // The flag is set before the worker starts, so a second execute on the same instance
        // throws instead of starting a parallel exchange.
        myRunning = true;
        CoreAssetThread worker = createScenarioWorker();
        worker.start();
    }

    private CoreAssetThread createScenarioWorker() {

        return new CoreAssetThread() {

            @Override
            protected Object construct() {
                runScenario();
                return true;
            }

            @Override
            protected void finished() {
                // Releasing the sequence number before clearing the flag keeps it from being
                // reused while the connection still holds this scenario.
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
    }

    protected void runScenario() {
        // In snapshot mode nothing is sent and no sequence number is allocated; the listener gets
        // failure code 85.
        if (CoreAsset.isSnapshotOpening()) {
            myListener.acNonOpBackhaulParamsUpdateFailed(85);
            myLogger.error("Updating Autocon Non Operator-Owned Backhaul Parameters is not allowed in snapshot mode.");
            return;
        }
        mySeqNumber = myBTSConnection.createScenario();
        ACNonOpBackhaulParamsUpdateRequest updateRequest = new ACNonOpBackhaulParamsUpdateRequest(mySeqNumber, myBean);
        myBTSConnection.sendToBTS(updateRequest);
        // Waits up to 60000 ms for the message tagged with this sequence number.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        handleResponse(response);
    }
    
    private void handleResponse(BTSMessage response) {
        // The unauthorized check comes first; a null reply skips it and matches neither instanceof
        // test, so it ends in the invalid-response branch with code 28.
        if (response != null && response.isUnauthorized()) {
            myListener.acNonOpBackhaulParamsUpdateFailed(117);
            myLogger.error("Updating Non Operator-Owned Backhaul Parameters is unauthorized.");
        }
        else if (response instanceof Timeout) {
            myListener.acNonOpBackhaulParamsUpdateFailed(68);
            myLogger.error("Updating Non Operator-Owned Backhaul Parameters timed out");
        } else if (response instanceof Ack) {
            Ack ack = (Ack)response;
            // A positive ack reports the same bean that was sent, while a negative one passes the
            // BTS's nack reason code to the listener unchanged.
            if (ack.getAck()) {
                myListener.acNonOpBackhaulParamsUpdateSuccessful(myBean);
            } else {
                myListener.acNonOpBackhaulParamsUpdateFailed(ack.getNackReason());
                myLogger.error("Updating Non Operator-Owned Backhaul Parameters failed. Reason: " + ack.getNackReasonString());
            }
        } else {
            myListener.acNonOpBackhaulParamsUpdateFailed(28);
            myLogger.error("Invalid response received");
        }
    }

    /**
     * Not supported Can't abort or clean up.
     */
    @Override
    public boolean abort() {
        return true;
    }

}
