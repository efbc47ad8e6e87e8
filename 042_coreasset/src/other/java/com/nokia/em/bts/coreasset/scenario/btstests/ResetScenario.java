package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetRequestMessage;
import com.nokia.em.bts.coreasset.message.ResetResponseMessage;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Class implementing reset scenario
 */
public class ResetScenario extends ScenarioBase implements Scenario {

    private boolean cancelRequested = false;
    private Object cancelLock = new Object();

    private long timeoutMs = -1;

    private int retryCounter = 0;

    private TestContext stateHandler = TestContext.getInstance();

    private BtsMessage.Destination mode = BtsMessage.Destination.BTS;

    /**
     * Encoded texts used for logging and messages
     */
    private static final String[] TEXTS = {
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText("")
    };


    /**
     * Constructor, takes parameter and sets the destination mode
     *
     * @param connection connection to BTS
     * @param listener   scenario listener
     * @param timeoutMs  timeout passed to the technical log request
     * @param pathLossXml name of the scenario
     * @param mode Destination mode
     */
    public ResetScenario(BtsConnection connection, ScenarioListener listener, long timeoutMs, String pathLossXml, BtsMessage.Destination mode) {

        this(connection, listener, timeoutMs, pathLossXml);
        this.mode = mode;

    }


    /**
     * Constructor
     *
     * @param connection connection to BTS
     * @param listener   scenario listener
     * @param timeoutMs  timeout passed to the technical log request
     * @param pathLossXml name of the scenario
     */
    public ResetScenario(BtsConnection connection, ScenarioListener listener, long timeoutMs, String pathLossXml) {
        super(connection, listener, pathLossXml);
        this.timeoutMs = timeoutMs;
    }


    /**
     * Reverses the XOR encoding of the string table
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Runs the whole reset scenario
     *
     * @return Boolean result of the scenario
     */
	final Object executeSequence() {

        // Notify listener about reset/adjustment start
        this.listener.onResetStarted();
        this.stateHandler.setState(ScenarioListener.TestState.RESETTING_COMPLETED);

        // Confirms that BTS can start CoreAsset scenario
        if (!requestStart()) {
            this.stateHandler.setState(ScenarioListener.TestState.TESTING_FAILED);
            runTechLog(this.timeoutMs, false);
           	return false;
        }

        // Set CoreAsset test to be cancelable
        setCancelRequested(true);

        // Notify listener about testing start
        this.listener.onTestingStarted();
        this.stateHandler.setState(ScenarioListener.TestState.TESTING_STARTED);


        // Internally wait for test completion at this point
        if (!awaitTestResults()) {
            this.stateHandler.setState(ScenarioListener.TestState.TESTING_FAILED);
            runTechLog(this.timeoutMs, false);
            return false;
        }

        // Turn off CoreAsset cancelling mode
        setCancelRequested(false);


        // Start technical log test
        if (!runTechLog(this.timeoutMs, true)) {
        	this.stateHandler.setState(ScenarioListener.TestState.REST_OR_ATION_FAILED);
        	return false;
        }
        
        // Notify listener whether testing was stopped or completed
        if (getStarted()) {
            this.listener.onTestingStopped();
            this.stateHandler.setState(ScenarioListener.TestState.TESTING_STOPPED);
        } else {
            this.listener.onTestingCompleted();
            this.stateHandler.setState(ScenarioListener.TestState.TESTING_COMPLETED);
        }

        return true;
    }


    /**
     * Requests the BTS to start the reset scenario
     *
     * @return true for success; otherwise false
     */
    private boolean requestStart() {

        // Create scenario ID
        this.scenarioId = this.connection.createScenario();

        // Generate and send ResetRequest
        ResetRequestMessage startTesting = new ResetRequestMessage(this.scenarioId, TEXTS[5], this.mode);
        this.connection.sendToBTS(startTesting);

        // Wait for response
        BtsMessage btsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000);

        // Confirm that there is no failure
        if (btsMessage instanceof FailureMessage2) {
            this.logger.debug(TEXTS[2]);
            this.listener.onError(68);
            return false;
        }

        // Confirm that correct message was received
        if (!(btsMessage instanceof ResetResponseMessage)) {
            this.logger.error(TEXTS[1]);
            this.listener.onError(28);
            return false;
        }
        ResetResponseMessage startTest = (ResetResponseMessage) btsMessage;

        if (startTest.getStatusCode() != 34) {
            this.logger.error(TEXTS[3] + startTest.getStatusCode());
            this.listener.onError(startTest.getStatusCode());
            return false;
        }

        this.logger.debug(TEXTS[4]);
        return true;
    }


    /**
     * Wait for the test results.
     *
     * @return true for success; otherwise false
     */
    private boolean awaitTestResults() {

        boolean success = false;

        // Loop until a test result, a failure or an unexpected message arrives
        while (true) {
            // Await more of the test execution
            BtsMessage btsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000);

            // Check for failure
            if (btsMessage instanceof FailureMessage2) {
                this.logger.debug(TEXTS[9]);
                this.listener.onError(68);
                success = false;
                break;
            }

            // Check is the message is ProgressMessage
            if (btsMessage instanceof ProgressMessage) {
                ProgressMessage progress = (ProgressMessage) btsMessage;

                this.logger.debug(TEXTS[13] + progress.getProgress() + TEXTS[8] + progress.getTestStep());


                // Progress is no longer forwarded once the service state was confirmed
                if (success) {
                    this.logger.debug(TEXTS[10]);
                } else {
                    this.stateHandler.addMessage(progress);
                    // Notify listener
                    this.listener.onProgress(progress.getProgress(), progress.getTestStep());
                }
            }
            // check is the message is TestResultMessage
            else if (btsMessage instanceof TestResultMessage) {
                TestResultMessage result = (TestResultMessage) btsMessage;

                this.logger.debug(TEXTS[14] + result.getResult());

                this.stateHandler.setResponse(result);
                // CoreAsset scenario ends well here
                // Let listener know about the test result
                this.listener.onTestResult(result.getResult());

                return true;
            } else if (btsMessage instanceof ServiceStateMessage) {

                ServiceStateMessage serviceState = (ServiceStateMessage) btsMessage;
                this.logger.debug(TEXTS[12] + serviceState.getStatusCode());

                if (serviceState.getStatusCode() != 34) {
                    this.logger.error(TEXTS[7] + this.retryCounter);

                    if (this.retryCounter >= 2) {
                        this.listener.onServiceStateFailure(serviceState.getStatusCode());

                        // Reset retry counter
                        this.retryCounter = 0;

                        continue;
                    } else {
                        // Increment the retry counter
                        ++this.retryCounter;

                        // Ask the BTS again
                        CoreAssetFlags requestId = new CoreAssetFlags(this.scenarioId, TEXTS[11]);
                        this.connection.sendToBTS(requestId);

                        continue;
                    }
                }
                success = true;
            }
            else {
                this.logger.error(TEXTS[6]);
                this.listener.onError(28);
                return true;
            }
        }

        return success;
    }

    private void setCancelRequested(boolean cancelRequested) {
        synchronized (this.cancelLock) {
            this.cancelRequested = cancelRequested;
        }
    }

    private boolean getCancelRequested() {
        synchronized (this.cancelLock) {
            return this.cancelRequested;
        }
    }




    @Override
    public void start() {

        // Scenario already started, illegal state
        if (this.getStopped())
            throw new IllegalStateException(TEXTS[15]);

        this.setStopped(true);

        new ExecutionTask().start();
    }

    /**
     * Stops execution of the scenario
     */




    @Override
    public boolean stop() {

        if (!this.getStopped())
            return true;

        // We are in the middle of CoreAsset testing so we need to send flag to BTS to stop CoreAsset testing
        if (this.getCancelRequested()) {
            CoreAssetFlags killMessage = new CoreAssetFlags(this.scenarioId, TEXTS[0]);
            this.connection.sendToBTS(killMessage);
        }


        this.setStarted(true);
        return true;
    }



    private class ExecutionTask extends BackgroundTask {

        @Override
        public void run() {
            executeSequence();

        }

    }
    
    public BtsMessage.Destination getMode() {
        return mode;
    }


    public void setMode(BtsMessage.Destination mode) {
        this.mode = mode;
    }
}
