/*
 * Sends the bean's 802.1X parameters to the BTS on a worker thread and reports the outcome to a
 * listener. execute starts a CoreAssetThread whose construct runs runScenario and whose finished
 * deletes the scenario sequence number and clears the running flag. runScenario refuses to run
 * while a snapshot is opening. Otherwise it creates a scenario number, sends an
 * AC8021XParamsUpdateRequest, waits for the reply and passes it to handleResponse, which calls
 * exactly one listener method.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for updating the 802.1X configuration parameters on the BTS.
 */
public class AC8021XParamsUpdateScenario implements Scenario {

    private Get8021XParamsScenarioListener myListener;

    private BTSConnection myBTSConnection;

    /**
     * Container for holding 8021X parameters
     */
    private AC8021XParamsBean myBean;

    private Logger myLogger;

    /**
     * Set by execute and cleared only in the worker's finished, so a second execute before the
     * worker ends throws IllegalStateException.
     */
    private boolean myRunning = false;

    /**
     * Sequence number from createScenario; it tags the request, selects the reply in
     * receiveFromBTS and is deleted in finished.
     */
    private int mySeqNumber;

    /**
     * Sets the required data for Authentication Client Configuration commands scenario run
     */
    public AC8021XParamsUpdateScenario(BTSConnection btsConnection, Get8021XParamsScenarioListener listener,
            AC8021XParamsBean bean) {

        myBTSConnection = btsConnection;
        myListener = listener;
        myBean = bean;

        myLogger = Logger.getLogger(this.getClass());
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = createScenarioWorker();
        worker.start();
    }

    private CoreAssetThread createScenarioWorker() {
        return new CoreAssetThread() {

            protected Object construct() {
                runScenario();
                return true;
            }

            @Override
            protected void finished() {
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
    }

    /**
     * Run Authentication Client Configuration commands scenario.
     */
    protected void runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myListener.ac8021XParamsUpdateFailed(85);
            myLogger.error("Updating 802.1X configuration Parameters is not allowed in snapshot mode.");
            return;
        }
        mySeqNumber = myBTSConnection.createScenario();

        AC8021XParamsUpdateRequest updateRequest = new AC8021XParamsUpdateRequest(mySeqNumber, myBean);

        myBTSConnection.sendToBTS(updateRequest);
        // Waits up to 60000 ms for the reply tagged with this sequence number; the update is sent
        // once, with no retry.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000);
        handleResponse(response);
    }

    private void handleResponse(BTSMessage response) {
        // A Timeout gives code 68, a positive Ack passes the sent bean to the success callback, a
        // negative Ack forwards the BTS's own nack reason, and any other message gives code 28.
        if (response instanceof Timeout) {
            myListener.ac8021XParamsUpdateFailed(68);
            myLogger.error("Updating 802.1X configuration Parameters timed out");

        }
        else if (response instanceof Ack) {
            Ack ack = (Ack) response;
            if (ack.getAck()) {
                myListener.ac8021XParamsUpdateSuccessful(myBean);
            }
            else {
                myListener.ac8021XParamsUpdateFailed(ack.getNackReason());
                myLogger.error("Updating 802.1X configuration Parameters failed. Reason: " + ack.getNackReasonString());
            }
        }
        else {
            myListener.ac8021XParamsUpdateFailed(28);
            myLogger.error("Invalid response received");
        }
    }

    public boolean abort() {
        return true;
    }

}
