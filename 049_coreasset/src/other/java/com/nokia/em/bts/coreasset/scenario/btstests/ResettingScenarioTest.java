/*
 * Drives one reset-then-test scenario against a BTS over a BtsConnection on a background
 * ScenarioRunner thread. start3 marks the object as running and starts the runner, whose doWork
 * calls runScenario. In runScenario, sendReset asks the BTS to start and reset, awaitResults
 * consumes progress, channel and cell-config messages until the reset finishes, and startTest from
 * ScenarioTestBase switches the test level off and starts the tech log. Each stage reports to the
 * TestListener callback and records a state in the ScenarioState tracker, and a failing stage ends
 * the run early. stop may be called from another thread, so stopSent, running and stopping are
 * each read and written under their own lock object.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CellConfigMessage;
import com.nokia.em.bts.coreasset.message.ChannelMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.TestProgressIndication;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Implements BTS end of the scenario to reset and perform targeted scenario.
 *
 */
public class ResettingScenarioTest extends ScenarioTestBase implements Scenario {

    public ResettingScenarioTest(BtsConnection connection, TestListener callback, long scenarioLogFileId, final String testId) {
        super(connection, callback, testId);
        // scenarioLogFileId is kept for the later startTest calls, which put it into the tech-log
        // entry.
        testLogId = scenarioLogFileId;
    }

    /***
     * Constructor that also sets the message origin used for the reset request.
     *
     * @param origin The message origin to use.
     */
    public ResettingScenarioTest(BtsConnection connection, TestListener callback, long scenarioLogFileId, final String testId, BtsMessage.MessageOrigin origin) {
        this(connection, callback, scenarioLogFileId, testId);
        // targetType goes into the ScenarioStartMessage built by sendReset; without this
        // constructor it keeps the BTS value from the field initializer.
        targetType = origin;
    }


    /**
     * Runs on the runner thread and returns a Boolean that becomes false as soon as a stage fails.
     * After a reset or result failure, startTest is still called, but with callbacks disabled, so
     * the listener sees only the failure already reported by that stage.
     */
    final Object runScenario() {
        callback.testStarting(); // starting
        stateTracker.setState(TestListener.TestState.RESETTING_COMPLETED);
        boolean started = sendReset();
        if (!started) {
            stateTracker.setState(TestListener.TestState.TESTING_FAILED);
            startTest(testLogId, false);
            return started;
        }

        // stopSent is true only while results are awaited, so stop sends a stop request to the BTS
        // only during that window; the flag is cleared again before startTest runs.
        setStopSent(true);
        callback.testStarted(); // started
        stateTracker.setState(TestListener.TestState.TESTING_STARTED);
        boolean dataReceived = awaitResults();
        if (!dataReceived) {
            stateTracker.setState(TestListener.TestState.TESTING_FAILED);
            startTest(testLogId, false);
            return dataReceived;
        }
        setStopSent(false);
        boolean testStarted = startTest(testLogId, true);
        if (!testStarted) {
            stateTracker.setState(TestListener.TestState.REST_OR_ATION_FAILED);
            return testStarted;
        }

        // The stopping flag is set by stop, so a stop requested during the run ends with
        // testStopped instead of testCompleted.
        if (isStopping()) {
            callback.testStopped(); // stopped
            stateTracker.setState(TestListener.TestState.TESTING_STOPPED);
        } else {
            callback.testCompleted(); // completed
            stateTracker.setState(TestListener.TestState.TESTING_COMPLETED);
        }
        return testStarted;
    }


    /**
     * this method tells BTS to start and reset the device.
     *
     * @return true if sending was ok otherwise false.
     */
    private boolean sendReset() {
        // Creates a new scenario id and stores it in the inherited scenarioId field, which
        // awaitResults and stop then use for their messages.
        scenarioId = connection.createScenario();

        ScenarioStartMessage stm = new ScenarioStartMessage(scenarioId, strings[15], targetType);
        connection.sendToBTS(stm);

        // receive a response
        BtsMessage response = connection.receiveFromBTS(scenarioId, 1000 * 60);
        // A RejectMessage fails with code 68; any other reply that is not a ResetResponse, null
        // included, fails with code 28.
        if ((Object) response instanceof RejectMessage) {
            logger.debug(strings[12]);
            callback.testFailed(68);
            return false;
        } else if (!(response instanceof ResetResponse)) {
            logger.error(strings[11]);
            callback.testFailed(28);
            return false;
        }

        ResetResponse sre = (ResetResponse)response;
        // Only a result of 34 counts as success; any other result is logged and passed to
        // testFailed as the failure code.
        if (sre.getResult() != 34) {
            logger.error(strings[13] + sre.getResult() + "");
            callback.testFailed(sre.getResult());
            return false;
        }

        logger.debug(strings[14]);
        return true;
    }


    /**
     * This method waits for messages from BTS.
     * It logs result messages, informs GUI.
     *
     * @return false if the BTS rejected the scenario, otherwise true.
     */
    private boolean awaitResults() {
        // progress reported after a channel message is ignored
        boolean retrying = false;

        // Keeps receiving, each time with the same 1000 * 60 wait argument, until a RejectMessage,
        // a CellConfigMessage or an unrecognised message type returns; progress and channel
        // messages only continue the loop.
        while (true) {
            // receive status
            BtsMessage response = connection.receiveFromBTS(scenarioId, 1000 * 60);
            if ((Object) response instanceof RejectMessage) {
                logger.debug(strings[3]);
                callback.testFailed(68);
                return false;
            } else if (response instanceof TestProgressIndication) {
                TestProgressIndication status = (TestProgressIndication)response;
                logger.debug(strings[9] + status.getCurrent() + strings[5] + status.getTotal() + "");

                // Once a channel message carrying 34 has set retrying, later progress is only
                // logged and is neither added to stateTracker nor forwarded to callback.progress.
                if (retrying) {
                    logger.debug(strings[6]);
                } else {
                    stateTracker.addMessage(status);
                    callback.progress(status.getCurrent(), status.getTotal());
                }
            } else if (response instanceof CellConfigMessage) {

                CellConfigMessage st = (CellConfigMessage)response;
                logger.debug(strings[2] + st.getMode() + "");
                stateTracker.setResponse(st);
                callback.resetDone(st.getMode()); // reseted done
                return true;

            } else if (response instanceof ChannelMessage) {

                ChannelMessage cmsg = (ChannelMessage)response;
                logger.debug(strings[4] + cmsg.getChannel() + "");

                // A channel value of 34 sets retrying; any other value sends at most two resend
                // requests. Example: at retryCount 0 and 1 a ScenarioRequest2 is sent and the
                // count rises to 1 and 2; the next such message, at 2, calls channelFailed and
                // resets the count to 0, so a later one starts the cycle over.
                if (cmsg.getChannel() == 34) {
                    retrying = true;
                } else {
                    logger.error(strings[7] + retryCount + "");
                    if (retryCount < 2) {
                        retryCount++;
                        ScenarioRequest2 scenReq = new ScenarioRequest2(scenarioId, strings[1]);
                        connection.sendToBTS(scenReq);
                    } else {
                        callback.channelFailed(cmsg.getChannel());
                        retryCount = 0;
                    }
                }
            } else {

                logger.error(strings[8]);
                callback.testFailed(28);
                return true;
            }
        }
    }

    /**
     * Guarded by stopSentLock because the runner thread writes this flag while stop reads it from
     * the caller's thread.
     */
    private void setStopSent(boolean value) {
        synchronized (stopSentLock) {
            stopSent = value;
        }
    }

    private boolean isStopSent() {
        synchronized (stopSentLock) {        
        return stopSent;
        }
    }

    private boolean stopSent = false;
    private Object stopSentLock = new Object();
    private long testLogId = -1;
    /**
     * retryCount is a field and runScenario never resets it, so the count carries over between
     * runs of the same object until channelFailed clears it.
     */
    private int retryCount = 0;
    private ScenarioState stateTracker = ScenarioState.getInstance();
    private BtsMessage.MessageOrigin targetType = BtsMessage.MessageOrigin.BTS;

    @Override
    public void start3() {
        // running is cleared only by the runner's cleanup, so a new run can start only after the
        // previous one has finished.
        if (isRunning()) {
            throw new IllegalStateException(strings[10]);
        }
        setRunning(true);
        ScenarioRunner runner = new ScenarioRunner(this);
        runner.start();
    }

    @Override
    public boolean stop() {
        if (!isRunning()) {
            return true;
        }
        // stop only raises the stopping flag, which runScenario reads at its end; the request to
        // the BTS is sent only while stopSent is set. The method returns true in every case.
        if (isStopSent()) {
            ScenarioRequest2 stopMsg = new ScenarioRequest2(scenarioId, strings[0]);
            connection.sendToBTS(stopMsg);
        }
        setStopping(true);
        return true;
    }

    public BtsMessage.MessageOrigin getTargetType() {
        return targetType;
    }

    public void setTargetType(BtsMessage.MessageOrigin targetType) {
        this.targetType = targetType;
    }

    /**
     * Filled once in the static block, and the code above indexes it from 0 to 15.
     */
    private static final String[] strings;

    // string constants are stored XOR-encoded
    static {
        // Each character is XORed with a key chosen by its position mod 5, so position 7 uses the
        // key for case 2, which is 79; the result is interned before it is stored.
        String[] sa = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int ix = 0; ix < sa.length; ix++) {
            char[] cArray = sa[ix].toCharArray();
            for (int pos = 0; pos < cArray.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 25;
                        break;
                }
                cArray[pos] = (char) (cArray[pos] ^ key);
            }
            sa[ix] = new String(cArray).intern();
        }
        strings = sa;
    }
}
