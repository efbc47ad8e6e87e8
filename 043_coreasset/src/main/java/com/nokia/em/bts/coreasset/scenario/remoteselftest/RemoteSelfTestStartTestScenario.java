/*
 * Runs a remote self-test start request on a background CoreAssetThread and reports the outcome
 * through RemoteSelfTestStartTestScenarioListener. execute refuses to start while myRunningStatus
 * is set. The worker's construct step then calls runScenario, and its finished step deletes the
 * connection scenario and clears the flag so execute can be called again. runScenario notifies the
 * listener, gets a sequence number from the connection, sends a StartTestRequest of type SelfTest,
 * and maps the reply for that sequence number to a success or failure callback.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * Sends a start test request for the remote self test, and invokes the
 * appropriate listener methods.
 * 
 */
public class RemoteSelfTestStartTestScenario implements Scenario {

    private static final String TEST_TYPE = "SelfTest";
    private BTSConnection myConnection;
    private RemoteSelfTestStartTestScenarioListener myScenarioListener;
    /**
     * Empty by default, in which case runScenario sends the request without parameters, the same
     * as when it is null.
     */
    private String myTestParameters = "";
    private StartTestRequest myRequest;
    private CoreAssetThread myWorker;
    private int mySequenceNumber;
    private boolean myRunningStatus;

    public RemoteSelfTestStartTestScenario(BTSConnection connection,
            RemoteSelfTestStartTestScenarioListener scenarioListener) {
        myConnection = connection;
        myScenarioListener = scenarioListener;
    }

    public RemoteSelfTestStartTestScenario(BTSConnection connection,
            RemoteSelfTestStartTestScenarioListener scenarioListener, String testParameters) {
        this(connection, scenarioListener);
        myTestParameters = testParameters;
    }

    @Override
    public void execute() {

        // Only one run at a time: calling execute again before finished() clears the flag throws
        // instead of starting a second worker.
        if (myRunningStatus)
            throw new IllegalStateException(
                    "Cannot execute RemoteSelfTestStartTestScenario because it's currently running.");
        myRunningStatus = true;
        myWorker = new CoreAssetThread() {
            @Override
            protected void finished() {
                myConnection.deleteScenario(getSequenceNumber());
                myRunningStatus = false;
            }

            @Override
            protected Object construct() {
                return runScenario();
            }
        };
        myWorker.start();
    }

    protected Object runScenario() {
        myScenarioListener.startTestRequestStarted();
        // The sequence number from createScenario ties the request to its reply and is the one
        // finished() later deletes, so it must be set before the request is built.
        setSequenceNumber(myConnection.createScenario());

        if (null != myTestParameters && !myTestParameters.isEmpty()) {
            myRequest = new StartTestRequest(this.getSequenceNumber(), TEST_TYPE, myTestParameters);
        } else {
            myRequest = new StartTestRequest(this.getSequenceNumber(), TEST_TYPE);
        }
        myConnection.sendToBTS(myRequest);

        // Waits up to 5 * 30 * 1000 = 150000 ms, that is 150 seconds, for the reply carrying this
        // sequence number.
        BTSMessage response = myConnection.receiveFromBTS(getSequenceNumber(), 5 * 30 * 1000);
        if (response instanceof StartTestResponse) {
            StartTestResponse selfTestReportResponse = (StartTestResponse) response;
            // Success code 34 maps to success; 103 and any other code map to SETUP_FAILURE.
            if (selfTestReportResponse.getSuccessCode() == 34) {
                myScenarioListener.startTestRequestSucceeded();
            } else {
                myScenarioListener.startTestRequestFailed(RemoteSelfTestStartTestScenarioListener.SETUP_FAILURE);
            }
        } else if (response instanceof Timeout) {
            myScenarioListener.startTestRequestFailed(RemoteSelfTestStartTestScenarioListener.TIMEOUT);
        } else {
            // Any other reply type, including null, is reported as INVALID_MESSAGE.
            myScenarioListener
                    .startTestRequestFailed(RemoteSelfTestStartTestScenarioListener.INVALID_MESSAGE);
        }
        // The value is handed back from construct(); every outcome returns true, so callers learn
        // of failures through the listener.
        return true;
    }

    @Override
    public boolean abort() {
        // Returns true without stopping the worker or its pending receive.
        return true;
    }

    public boolean isRunning() {
        return this.myRunningStatus;
    }

    public CoreAssetThread getScenarioWorker() {
        return this.myWorker;
    }

    public int getSequenceNumber() {
        return this.mySequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mySequenceNumber = sequenceNumber;
    }

    public StartTestRequest getRequest() {
        return this.myRequest;
    }

}
