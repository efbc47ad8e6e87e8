/*
 * Runs one BTS test over a Connection and reports each stage both to the ScenarioSettings
 * controller and to the StatusTracker. In runTest, a TestModeRequest for the chosen scope comes
 * first. Then the code reads progress, status and result messages until a result, a failure or an
 * unexpected message ends the wait. Last come the inherited tech-log steps, which set the BTS
 * level to OFF and request a tech log. start hands the scenario to a new TestRunner, and stop may
 * send a StopTestRequest and raise the stopping flag that runTest checks at the end. Each of the
 * three flags is read and written under its own lock object.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ProgressIndication;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.TestModeRequest;
import com.nokia.em.bts.coreasset.message.TestModeResponse;
import com.nokia.em.bts.coreasset.message.TestResult;
import com.nokia.em.bts.coreasset.message.TestStatus;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSettings.ScenarioState;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.Message;

public class BtsTestScenario extends TechLogScenario implements Scenario {

    /**
     * Set true once test mode is accepted, and set back to false only when awaitTestResults
     * returns true; stop reads it to decide whether a StopTestRequest must be sent.
     */
    private boolean testInProgress = false;
    private Object testLock = new Object();
    /**
     * Passed to runTechLogScenario, where it becomes the error id of the requested TechLogFile.
     */
    private long value = -1;
    /**
     * Counts StopTestRequests sent after rejected TestStatus messages; it is kept across runs and
     * reset to 0 only once the limit of two is passed.
     */
    private int retryCount = 0;
    /**
     * Receives every state, progress and result update that runTest and awaitTestResults make.
     */
    private StatusTracker notifier = StatusTracker.getInstance();
    /**
     * Scope sent in the TestModeRequest; BTS unless the five-argument constructor or setTestLevel
     * replaces it.
     */
    private Message.TestScope testLevel = Message.TestScope.BTS;

    /**
     * Log and request texts, each unmasked once when the class loads; the code uses them only by
     * index.
     */
    private static final String[] STRINGS = {
            unmaskString(""), unmaskString(""), unmaskString(""), unmaskString(""),
            unmaskString(""), unmaskString(""), unmaskString(""), unmaskString(""),
            unmaskString(""), unmaskString(""), unmaskString(""), unmaskString(""),
            unmaskString(""), unmaskString(""), unmaskString(""), unmaskString("") };

    public BtsTestScenario(final Connection connection, final ScenarioSettings controller,
            final long value, final String scenarioName) {
        super(connection, controller, scenarioName);
        this.value = value;
    }

    /**
     * Same as the four-argument constructor, but replaces the default BTS scope.
     */
    public BtsTestScenario(final Connection connection, final ScenarioSettings controller,
            final long value, final String scenarioName, final Message.TestScope testLevel) {
        this(connection, controller, value, scenarioName);
        this.testLevel = testLevel;
    }

    /**
     * Reverses the XOR mask of a stored string, using a five-step key by position.
     */
    private static String unmaskString(final String masked) {
        // The key repeats every five characters: position 7 uses the case for 7 % 5 = 2, so it is
        // XORed with 93.
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // intern makes equal unmasked texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Returns an autoboxed Boolean that is true only when test mode was accepted, awaitTestResults
     * returned true and both tech-log steps succeeded. For example, a rejected TestModeResponse
     * gives TESTING_FAILED, the tech-log steps still run without reporting controller errors, and
     * the result is false.
     */
    final Object runTest() {
        controller.onRunStarted();
        notifier.setState(ScenarioState.RESETTING_COMPLETED);
        boolean isTestSucceeded = false;
        if (sendResetRequest()) {
            setTestInProgress(true);
            controller.onTestingStarted();
            notifier.setState(ScenarioState.TESTING_STARTED);
            if (awaitTestResults()) {
                setTestInProgress(false);
                isTestSucceeded = true;
            } else {
                notifier.setState(ScenarioState.TESTING_FAILED);
            }
        } else {
            notifier.setState(ScenarioState.TESTING_FAILED);
        }

        // The tech-log steps run even after a failed test, so the BTS is still set to OFF; with
        // isTestSucceeded false, their failures reach only the log.
        if (runTechLogScenario(value, isTestSucceeded)) {
            if (isTestSucceeded) {
                // isStopping tells a run ended through stop apart from one that ran to the end.
                if (isStopping()) {
                    controller.onTestingStopped();
                    notifier.setState(ScenarioState.TESTING_STOPPED);
                } else {
                    controller.onTestingCompleted();
                    notifier.setState(ScenarioState.TESTING_COMPLETED);
                }
            }
        } else {
            // The test passed but the OFF level or the tech log failed, which gives its own state
            // and a false result.
            if (isTestSucceeded) {
                notifier.setState(ScenarioState.REST_OR_ATION_FAILED);
                return false;
            }
        }
        return isTestSucceeded;
    }

    /**
     * Sends the test level request to the BTS and checks its response.
     * 
     * @return True on success, otherwise False
     */
    private boolean sendResetRequest() {

        boolean retVal = true;
        // The fresh id is stored in the shared field so that awaitTestResults and stop address the
        // same scenario.
        scenarioId = connection.createScenario();

        final TestModeRequest msgLevelBtm = new TestModeRequest(scenarioId,
                STRINGS[11], testLevel);
        connection.sendToBTS(msgLevelBtm);

        // Waits for the reply addressed to this scenario id, with a 60000 timeout.
        Message scenarioResult = connection.receiveFromBTS(scenarioId,
                60000L);

        // Three outcomes: a FailureMessage reports error 68; a TestModeResponse with any result
        // other than 34 passes that result code on as the error; any other message reports error
        // 28.
        if (scenarioResult instanceof FailureMessage) {
            logger.debug(STRINGS[12]);
            controller.onError(68);
            retVal = false;
        } else if (scenarioResult instanceof TestModeResponse) {
            final TestModeResponse cr = (TestModeResponse) scenarioResult;
            if (cr.getResult() != 34) {
                logger.error(STRINGS[13] + cr.getResult() + "");
                controller.onError(cr.getResult());
                retVal = false;
            } else {
                logger.debug(STRINGS[14]);
            }
        } else {
            logger.error(STRINGS[15]);
            controller.onError(28);
            retVal = false;

        }

        return retVal;
    }

    /**
     * Loops until one message ends it: a FailureMessage returns false, a TestResult is reported
     * and returns true, and any other message type reports error 28 and returns true.
     * ProgressIndication and TestStatus never leave the loop.
     */
    private boolean awaitTestResults() {
        // set once the BTS reports an accepted test status; later progress is only logged
        boolean testFinished = false;

        // wait for test messages from the BTS
        do {
            Message scenarioResult = connection.receiveFromBTS(scenarioId,
                    60000L);

            if (scenarioResult instanceof FailureMessage) {
                logger.debug(STRINGS[6]);
                controller.onError(68);
                return false;
            } else if (scenarioResult instanceof ProgressIndication) {
                ProgressIndication progressParam = (ProgressIndication) scenarioResult;
                logger.debug(STRINGS[3] + progressParam.getStage() + STRINGS[2]
                        + progressParam.getProgress() + "");
                // After an accepted status, progress goes only to the log, not to the tracker or
                // the controller.
                if (testFinished) {
                    logger.debug(STRINGS[0]);
                } else {
                    notifier.setProgress(progressParam);
                    controller.onProgress(progressParam.getStage(), progressParam.getProgress());
                }
            } else if (scenarioResult instanceof TestResult) {
                TestResult ts = (TestResult) scenarioResult;
                logger.debug(STRINGS[1]
                        + ts.getResult() + "");
                notifier.setResult(ts);
                controller.onTestResult(ts.getResult());
                return true;
            } else if (scenarioResult instanceof TestStatus) {
                TestStatus ts = (TestStatus) scenarioResult;
                logger.debug(STRINGS[5]
                        + ts.getStatus() + "");
                // Status 34 means accepted. Any other status sends a StopTestRequest while
                // retryCount is 0 or 1; at 2, the controller gets onTestFailed and the count
                // restarts at 0. The wait goes on in every case.
                if (ts.getStatus() != 34) {
                    logger.error(STRINGS[8] + retryCount + "");

                    if (retryCount < 2) {
                        retryCount++;
                        StopTestRequest msgTestStop = new StopTestRequest(scenarioId, STRINGS[4]);
                        connection.sendToBTS(msgTestStop);
                    } else {
                        controller.onTestFailed(ts.getStatus());
                        retryCount = 0;
                    }
                } else {
                    testFinished = true;
                }
            } else {
                logger.error(STRINGS[7]);
                controller.onError(28);
                return true;
            }
        } while (true);
    }

    private void setTestInProgress(final boolean testInProgress) {
        synchronized (testLock) {
            this.testInProgress = testInProgress;
        }
    }

    private boolean isTestInProgress() {
        synchronized (testLock) {
            return this.testInProgress;
        }
    }

    /**
     * running is set before the TestRunner starts, so a second start throws IllegalStateException.
     */
    @Override
    public void start() {
        if (isRunning()) {
            throw new IllegalStateException(STRINGS[9]);
        }
        setRunning(true);
        new TestRunner(this).start();
    }

    /**
     * Always returns true. While a test is in progress, it sends a StopTestRequest on the current
     * scenarioId, then sets stopping for runTest to read.
     */
    @Override
    public boolean stop() {
        if (!isRunning()) {
            return true;
        }
        if (isTestInProgress()) {
            StopTestRequest msgTestStop = new StopTestRequest(scenarioId,
                    STRINGS[10]);
            connection.sendToBTS(msgTestStop);
        }
        setStopping(true);

        return true;
    }

    public Message.TestScope getTestLevel() {
        return testLevel;
    }

    /**
     * Changes the scope used by the next TestModeRequest.
     */
    public void setTestLevel(Message.TestScope testLevel) {
        this.testLevel = testLevel;
    }

}
