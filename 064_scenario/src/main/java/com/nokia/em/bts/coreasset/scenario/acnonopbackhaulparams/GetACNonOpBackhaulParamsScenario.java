/*
 * Fetches the backhaul parameters from the BTS on a worker thread and hands them to the listener
 * as a bean. It is guarded by myRunning the same way as the update scenario. runScenario can
 * optionally resend a request that timed out. handleResponse then turns the final reply into one
 * success or failure callback, and finished() releases the sequence number and clears the flag.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class GetACNonOpBackhaulParamsScenario implements Scenario {

    private ACNonOpBackhaulParamsScenarioListener myListener;
    private boolean myRunning = false;
    private BTSConnection myBTSConnection;
    private int mySeqNumber;
    private Logger myLogger;
    /** With it, a timed-out request is sent again after RETRY_DELAY, up to MAX_ATTEMPTS sends. */
    private boolean myShouldRetry;
    private static final int MAX_ATTEMPTS = 3;
    private static final long RETRY_DELAY = 10000L;

    public GetACNonOpBackhaulParamsScenario(BTSConnection btsConnection, ACNonOpBackhaulParamsScenarioListener listener) {
        myBTSConnection = btsConnection;
        myListener = listener;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * The two-argument constructor leaves myShouldRetry false, so that form sends exactly once.
     */
    public GetACNonOpBackhaulParamsScenario(BTSConnection btsConnection, ACNonOpBackhaulParamsScenarioListener listener,
            boolean shouldRetry) {
        this(btsConnection, listener);
        myShouldRetry = shouldRetry;
    }

    @Override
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

            @Override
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

    protected void runScenario() {
        // In snapshot mode nothing is sent and the listener gets failure code 85.
        if (CoreAsset.isSnapshotOpening()) {
            myListener.acNonOpBackhaulParamsGetFailed(85);
            myLogger.error("Fetching Autocon Non Operator-Owned Backhaul Parameters is not allowed in snapshot mode.");
            return;
        }
        mySeqNumber = myBTSConnection.createScenario();
        // One request object under one sequence number is sent on every attempt, so each
        // receiveFromBTS call waits on the same number.
        GetACNonOpBackhaulParamsRequest startTestRequest = new GetACNonOpBackhaulParamsRequest(mySeqNumber);
        BTSMessage response = null;
        // Worst case with retry: 3 sends times a 60000 ms wait, plus 2 delays of 10000 ms, is 200
        // seconds before the listener hears anything.
        int attempts = 0;
        do {
            // The delay applies only before the second and later sends, never before the first.
            if (attempts > 0) {
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException e) {
                    // An interruption is logged and the resend goes ahead at once, without the
                    // rest of the delay.
                    myLogger.error("Retry wait interrupted", e);
                }
            }
            myBTSConnection.sendToBTS(startTestRequest);
            response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
            attempts++;
        } while (myShouldRetry && response instanceof Timeout && attempts < MAX_ATTEMPTS);
        handleResponse(response);
    }

    private void handleResponse(BTSMessage response) {
        // The null check lets a null reply fall through to the final branch, since instanceof is
        // false for null.
        if (response != null && response.isUnauthorized()) {
            myListener.acNonOpBackhaulParamsGetFailed(117);
            myLogger.error("Fetching Non Operator-Owned Backhaul Parameters is unauthorized.");
        }
        else if (response instanceof Timeout) {
            myListener.acNonOpBackhaulParamsGetFailed(68);
            myLogger.error("Fetching Non Operator-Owned Backhaul Parameters timed out");
        } else if (response instanceof GetACNonOpBackhaulParamsResponse) {
            GetACNonOpBackhaulParamsResponse getACNonOpBackhaulParamsResponse = (GetACNonOpBackhaulParamsResponse) response;
            // The reply's data is wrapped in a new bean, and only that bean reaches the listener.
            ACNonOpBackhaulParamsBean bean = new ACNonOpBackhaulParamsBean(getACNonOpBackhaulParamsResponse.getData());
            myListener.acNonOpBackhaulParamsGetSuccessful(bean);
        } else {
            myListener.acNonOpBackhaulParamsGetFailed(28);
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
