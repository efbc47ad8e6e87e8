/*
 * Drives one BTS test run over a BtsConnection: it asks the target to reset by opening a scenario,
 * listens on that scenario for status, result-code and acknowledgement messages, then uses the
 * inherited off-level and tech log steps to collect the log. Progress is reported two ways at
 * once: to the host suite through its report and lifecycle calls, and to the shared
 * ScenarioHolder2 instance through setState, addMessage and setResponse. The work runs on a
 * BackgroundTask while stop may be called from another thread, so the started, stopRequested and
 * completed flags each have their own lock. The scenarioId field is shared state: each step
 * overwrites it with a fresh scenario, and later receives and the stop message use whatever value
 * was stored last.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSuite.State;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * BTS test scenario that resets the target, awaits the test results and
 * collects the tech log.
 * 
 */
public class BtsTestResult extends BtsTestBase implements Scenario {
    
    /**
     * Constructor.
     * @param connection
     *            Connection to create scenarios.
     * @param host
     *            Suite of which this test is run for.
     * @param timeoutMs
     *            Timeout passed with the tech log requests.
     * @param target
     *            Target of which test is send to.
     */
    public BtsTestResult(final BtsConnection connection,
            final BtsTestSuite host,
            final long timeoutMs,
            final String target) {
        // timeoutMs keeps its -1 default until this assignment; it is read only when
        // runTestSequence calls runTechLog.
        super(connection, host, target);
        this.timeoutMs = timeoutMs;
    }
    
    /**
     * Constructor.
     * @param connection
     *            Connection to create scenarios.
     * @param host
     *            Suite of which this test is run for.
     * @param timeoutMs
     *            Timeout passed with the tech log requests.
     * @param target
     *            Target of which test is send to.
     * @param targetType
     *            What is the target type; BTS or BSP?
     */
    public BtsTestResult(final BtsConnection connection,
            final BtsTestSuite host,
            final long timeoutMs,
            final String target,
            final MessageOrigin targetType) {
        // Delegating first means the four-argument constructor leaves targetType at its BTS
        // default, and only this one overrides it.
        this(connection, host, timeoutMs, target);
        this.targetType = targetType;
    }

    
    /**
     * Sends reset request to BTS.
     * @return If succeeded or not.
     */
    private boolean sendResetRequest() {
        // The new id is kept in the inherited field because awaitTestResults keeps receiving on it
        // after this method returns, and stop sends its stop message to it.
        scenarioId = connection.createScenario();
        final CreateScenarioMessage3 createScenario =
            new CreateScenarioMessage3(scenarioId,
                    lookupStrings[2], targetType);
        connection.sendToBTS(createScenario);
        // Waits at most 60000 ms for a single reply on this scenario.
        final BtsMessage request = connection.receiveFromBTS(scenarioId, 60000L);
        // The three failure outcomes report different codes: a FailureMessage reports 68, and a
        // reply that is not a ScenarioReplyMessage reports 28. A reply whose status is not 34
        // passes that status itself to reportFailure, so only status 34 succeeds. Unlike the
        // inherited steps, these failures are reported without any retry flag.
        if (request instanceof FailureMessage) {
            log.debug(lookupStrings[3]);
            host.reportFailure(68);
            return false;
        } else if (!(request instanceof ScenarioReplyMessage)) {
            log.error(lookupStrings[5]);
            host.reportFailure(28);
            return false;
        } else if (((ScenarioReplyMessage) request).getStatusCode() != 34) {
            log.error(lookupStrings[4]
                    + ((ScenarioReplyMessage) request).getStatusCode() + "");
            host.reportFailure(((ScenarioReplyMessage) request)
                    .getStatusCode());
            return false;
        } else {
            log.debug(lookupStrings[6]);
            return true;
        }
    }
    
    /**
     * Awaits test results from BTS and reports them on the go.
     * @return If succeeded or not.
     */
    private boolean awaitTestResults() {
        boolean returnValue = false;
        boolean searchForResult = false;
        
        // The loop ends only on a FailureMessage, an AckMessage2 or a message of any other type.
        // Each receive waits up to 60000 ms on the scenario opened by sendResetRequest, so a slow
        // test is limited per message, not in total.
        while (true) {
            final BtsMessage tempMsg = connection.receiveFromBTS(scenarioId,
                    60000L);
            if (tempMsg instanceof FailureMessage) {
                log.debug(lookupStrings[15]);
                host.reportFailure(68);
                returnValue = false;
                break;
            }
            
            if (tempMsg instanceof ScenarioMessage) {
                final ScenarioMessage stateMsg = (ScenarioMessage) tempMsg;
                log.debug(lookupStrings[14]
                        + stateMsg.getStatusCode() + lookupStrings[11]
                        + stateMsg.getStatusValue() + "");
                // Once a ResultCodeMessage with code 34 has been seen, later status messages are
                // only logged and are no longer forwarded to the holder or the suite.
                if (searchForResult) {
                    log.debug(lookupStrings[13]);
                } else {
                    stateReporter.addMessage(stateMsg);
                    host.reportStatus(stateMsg.getStatusCode(),
                            stateMsg.getStatusValue());
                }
            } else if (tempMsg instanceof AckMessage2) {
                final AckMessage2 ackMsg = (AckMessage2) tempMsg;
                log.debug(lookupStrings[10] + ackMsg.getStatusCode() + "");
                // An acknowledgement is the normal end. Its status goes to both the holder and the
                // suite, and returning true lets runTestSequence go on to the tech log.
                stateReporter.setResponse(ackMsg);
                host.reportFinished(ackMsg.getStatusCode());
                returnValue = true;
                break;
            } else if (tempMsg instanceof ResultCodeMessage) {
                final ResultCodeMessage resultCodeMsg =
                    (ResultCodeMessage) tempMsg;
                log.debug(lookupStrings[9]
                        + resultCodeMsg.getResultCode() + "");
                // Code 34 is taken to mean the result has arrived; any other code leads to the
                // resend logic below.
                if (resultCodeMsg.getResultCode() == 34) {
                    searchForResult = true;
                } else {
                    log.error(lookupStrings[8] + retryCount + "");
                    // retryCount is an instance field, so it carries over between runs of the same
                    // object. With three non-34 codes in a row it goes from 0 to 1 with a resend,
                    // then from 1 to 2 with a resend. At 2 the suite gets reportRetry and the
                    // count drops back to 0; the loop keeps waiting, so the cycle can start again.
                    if (retryCount < 2) {
                        retryCount++;
                        final ScenarioDataMessage dataMsg =
                            new ScenarioDataMessage(scenarioId, lookupStrings[12]);
                        connection.sendToBTS(dataMsg);
                    } else {
                        host.reportRetry(resultCodeMsg.getResultCode());
                        retryCount = 0;
                    }
                }
            } else {
                log.error(lookupStrings[7]);
                host.reportFailure(28);
                returnValue = true;
                break;
            }
        }
        
        return returnValue;
    }
    
    /**
     * Runs test sequence for BTS testing.
     * @return true if test finishes without any problems (exceptions/errors)
     */
    final Object runTestSequence() {
        // Steps run in a fixed order: reset the suite, send the reset request, await the results,
        // then fetch the tech log. The returned Object is the boxed boolean of the last step that
        // ran.
        host.resetSuite();
        stateReporter.setState(State.RESETTING_COMPLETED);
        
        boolean valueToReturn = sendResetRequest();
        if (!valueToReturn) {
            stateReporter.setState(State.TESTING_FAILED);
            // Passing false keeps the tech log attempt from reporting a second failure on top of
            // the one already reported. Its result is ignored, and the earlier false is returned.
            runTechLog(timeoutMs, false);
            return valueToReturn;
        }
        // completed is true only while results are awaited. During that window, stop also sends a
        // stop message to the BTS instead of only setting the flag.
        setCompleted(true);
        host.startSuite();
        stateReporter.setState(State.TESTING_STARTED);
        
        valueToReturn = awaitTestResults();
        if (!valueToReturn) {
            stateReporter.setState(State.TESTING_FAILED);
            runTechLog(timeoutMs, false);
            return valueToReturn;
        }
        setCompleted(false);
        
        // Here retry is true, so off-level or tech log failures are reported to the suite. The
        // state becomes REST_OR_ATION_FAILED rather than TESTING_FAILED.
        valueToReturn = runTechLog(timeoutMs, true);
        if (!valueToReturn) {
            stateReporter.setState(State.REST_OR_ATION_FAILED);
            return valueToReturn;
        }
        
        // The stop flag is read only here, after the tech log. Stopping does not break the receive
        // loop by itself, so a stopped run still ends through BTS replies before it is marked
        // TESTING_STOPPED.
        if (isStopRequested()) {
            host.stopSuite();
            stateReporter.setState(State.TESTING_STOPPED);
        } else {
            host.completeSuite();
            stateReporter.setState(State.TESTING_COMPLETED);
        }
        return valueToReturn;
    }
    
    /**
     * Updates flag about awaiting test results, synchronized.
     * @param completed whether test results are being awaited
     */
    private void setCompleted(final boolean completed) {
        // Both accessors use completedLock, so the worker thread and a caller of stop see the same
        // value.
        synchronized (completedLock) {
            this.completed = completed;
        }
    }
    
    /**
     * Gets flag about awaiting test results, synchronized.
     * @return completed whether test results are being awaited
     */
    private boolean isCompleted() {
        synchronized (completedLock) {
            return completed;
        }
    }
    
    /**
     * Whether test results are being awaited.
     */
    private boolean completed = false;
    /**
     * For synchronization of completed.
     */
    private Object completedLock = new Object();
    
    /**
     * Timeout passed with the tech log requests.
     */
    private long timeoutMs = -1L;
    
    /**
     * Retry counting.
     */
    private int retryCount = 0;
    
    /**
     * Reporter for test's state.
     */
    private ScenarioHolder2 stateReporter = ScenarioHolder2.getInstance();
    
    /**
     * Target type.
     */
    private MessageOrigin targetType = MessageOrigin.BTS;

    /**
     * Gets target type.
     * @return the target type
     */
    public MessageOrigin getTargetType() {
        return targetType;
    }

    /**
     * Sets target type.
     * @param targetType the target type to set
     */
    public void setTargetType(final MessageOrigin targetType) {
        // Must be set before start to take effect, because sendResetRequest reads targetType when
        // it builds its CreateScenarioMessage3.
        this.targetType = targetType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        
        // started is set before the task is launched, so a second start call throws
        // IllegalStateException instead of running two sequences that share one scenarioId field.
        if (isStarted()) {
            throw new IllegalStateException(lookupStrings[1]);
        }
        this.setStarted(true);
        final BackgroundTask runner = new TestRunTask(this);
        runner.start();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean stop() {
        
        // Stopping a test that was never started does nothing; every path of this method returns
        // true.
        if (!isStarted()) {
            return true;
        }
        // The stop message goes out only while results are awaited, on the scenario opened by the
        // reset request. Outside that window only the flag is set, and runTestSequence reads it
        // later.
        if (isCompleted()) {
            final ScenarioDataMessage stopMsg = new ScenarioDataMessage(scenarioId,
                    lookupStrings[0]);
            connection.sendToBTS(stopMsg);
        }
        setStopRequested(true);
        return true;
    }
    
    /**
     * Filled once by the static block below and indexed by the log, exception and data-message
     * calls above.
     */
    private static final String[] lookupStrings;
    
    static {
        final String[] decoded = new String[16];
        int index = 0;
        String encoded = "";
        // next starts at -1, so the default branch runs first and stores into slot 0. After that,
        // each case k stores into slot k+1 and moves index to k+2, up to case 14, which stores
        // slot 15.
        int next = -1;
        decoding: while (true) {
            final int current = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // XOR each character with a key chosen by its position
            do {
                int key;
                switch (position % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 78;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            final String str = new String(chars).intern();
            switch (current) {
            case 0:
                decoded[index] = str;
                index = 2;
                encoded = "";
                next = 1;
                continue decoding;

            case 1:
                decoded[index] = str;
                index = 3;
                encoded = "";
                next = 2;
                continue decoding;

            case 2:
                decoded[index] = str;
                index = 4;
                encoded = "";
                next = 3;
                continue decoding;

            case 3:
                decoded[index] = str;
                index = 5;
                encoded = "";
                next = 4;
                continue decoding;

            case 4:
                decoded[index] = str;
                index = 6;
                encoded = "";
                next = 5;
                continue decoding;

            case 5:
                decoded[index] = str;
                index = 7;
                encoded = "";
                next = 6;
                continue decoding;

            case 6:
                decoded[index] = str;
                index = 8;
                encoded = "";
                next = 7;
                continue decoding;

            case 7:
                decoded[index] = str;
                index = 9;
                encoded = "";
                next = 8;
                continue decoding;

            case 8:
                decoded[index] = str;
                index = 10;
                encoded = "";
                next = 9;
                continue decoding;

            case 9:
                decoded[index] = str;
                index = 11;
                encoded = "";
                next = 10;
                continue decoding;

            case 10:
                decoded[index] = str;
                index = 12;
                encoded = "";
                next = 11;
                continue decoding;

            case 11:
                decoded[index] = str;
                index = 13;
                encoded = "";
                next = 12;
                continue decoding;

            case 12:
                decoded[index] = str;
                index = 14;
                encoded = "";
                next = 13;
                continue decoding;

            case 13:
                decoded[index] = str;
                index = 15;
                encoded = "";
                next = 14;
                continue decoding;

            case 14:
                decoded[index] = str;
                // The final field is assigned only on this branch, which also ends the loop.
                lookupStrings = decoded;
                break decoding;

            default:
                decoded[index] = str;
                index = 1;
                encoded = "";
                next = 0;
                continue decoding;
            }
        }
    }

}
