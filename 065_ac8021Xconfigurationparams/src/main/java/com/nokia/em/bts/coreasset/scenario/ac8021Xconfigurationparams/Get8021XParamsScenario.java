/*
 * Fetches the 802.1X parameters from the BTS on a worker thread and reports them to a listener as
 * an AC8021XParamsBean. execute guards against concurrent runs and starts a CoreAssetThread; its
 * construct runs runScenario and its finished deletes the sequence number and clears the running
 * flag. runScenario sends a Get8021XParamsRequest, resends it after Timeouts when retry is on, and
 * passes the last reply to handleResponse. handleResponse parses a Get8021XParamsResponse into a
 * bean or reports an error code.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for fetching the 802.1X configuration parameters from the BTS.
 */
public class Get8021XParamsScenario implements Scenario {

    private static final int DEFAULT_REQUEST_ATTEMPTS = 3;
    /**
     * Pause in milliseconds after each Timeout when retry is on; it can be changed through
     * setRetryInterval.
     */
    private long myRequestInterval = 10000;

    private Get8021XParamsScenarioListener myListener;

    private boolean myRunning = false;
    private BTSConnection myBTSConnection;
    private int mySeqNumber;
    private Logger myLogger;
    private boolean myRetryAvailable;
    /**
     * Counts calls to shouldRetry within one run; runScenario resets it to 0 before the first
     * send.
     */
    private int myAttempts;
    
    /**
     * Sets the required data for Authentication Client Configuration commands scenario run
     * @param retryAvailable
     *            whether request should be repeated up to DEFAULT_REQUEST_ATTEMPTS times in case of receiving a Timeout from
     *            the BTS before returning to the client  
     */
    public Get8021XParamsScenario(BTSConnection btsConnection, 
            Get8021XParamsScenarioListener listener, boolean retryAvailable) {
        
        myBTSConnection = btsConnection;
        myListener = listener;
        myLogger = Logger.getLogger(this.getClass());
        myRetryAvailable = retryAvailable;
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
            myListener.ac8021XParamsGetFailed(85);
            myLogger.error("Fetching 802.1X configuration Parameters is not allowed in snapshot mode.");
            return;
        }
        mySeqNumber = myBTSConnection.createScenario();

        Get8021XParamsRequest startTestRequest = new Get8021XParamsRequest(mySeqNumber);

        BTSMessage response = null;

        myAttempts = 0;
        
        do {
            try {
                myBTSConnection.sendToBTS(startTestRequest);
                response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000);
                // The pause also follows the last Timeout before giving up, because the sleep
                // happens before shouldRetry decides.
                if (myRetryAvailable && isTimeout(response)) {
                    Thread.sleep(myRequestInterval);
                }
            }
            catch (InterruptedException e) {
                // An interrupted sleep is only logged; response still holds the Timeout, so the
                // loop goes on as shouldRetry decides.
                myLogger.error("Exception occuured when request for 8021X parameters", e);
            }

        } while (shouldRetry(response));

        handleResponse(response);
    }

    private boolean shouldRetry(BTSMessage response) {
        // The limit is checked before the increment. If every reply is a Timeout, this returns
        // true at attempts 0, 1 and 2 and false at 3, so the request is sent four times in all.
        // With retry off, it is sent once.
        boolean shouldRetry = myRetryAvailable && isTimeout(response) && myAttempts < DEFAULT_REQUEST_ATTEMPTS;
        myAttempts++;
        return shouldRetry;
    }

    private boolean isTimeout(BTSMessage response) {
        return response instanceof Timeout;
    }

    private void handleResponse(BTSMessage response) {
        if (response instanceof Timeout) {
            myListener.ac8021XParamsGetFailed(68);
            myLogger.error("Fetching 802.1X configuration Parameters timed out");

        }
        else if (response instanceof Get8021XParamsResponse) {
            Get8021XParamsResponse get8021XParamsResponse = (Get8021XParamsResponse) response;
            // The bean takes only child elements whose names match AC8021XParamsEnum and that have
            // a first child; other children are logged at debug level and skipped.
            AC8021XParamsBean bean = new AC8021XParamsBean(get8021XParamsResponse.getData());
            myListener.ac8021XParamsGetSuccessful(bean);
        }
        else {
            myListener.ac8021XParamsGetFailed(28);
            myLogger.error("Invalid response received");
        }
    }

    public boolean abort() {
        return true;
    }
    
    
    /**
     * set the interval for retries.
     * @param interval
     */
    protected void setRetryInterval(long interval) {
        myRequestInterval = interval;
    }

}
