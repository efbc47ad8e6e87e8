/*
 * Runs a BTS test as an AsyncTask. execute calls runSequence, and finish deletes the scenario
 * handle and clears the stop-requested and started flags. runSequence goes through reset, test and
 * restore in that order, reporting each state to both the AlarmListener and the shared
 * TestReporter. stop sends a CoreAssetNameMessage only while the test phase is marked running; in
 * every case it records the stop request, which runSequence checks at the end.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetNameMessage;
import com.nokia.em.bts.coreasset.message.ResponseMessage;
import com.nokia.em.bts.coreasset.message.TagCodeMessage;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.message.TestProgressMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

public class BtsTestScenario extends AbstractBtsScenario implements Scenario {
    /**
     * Shared TestReporter instance; besides states it receives the progress and result messages of
     * the test phase.
     */
    private TestReporter reporter;
    /**
     * Read and written only through setRunning and isRunning under lock; stop uses it to decide
     * whether to message the BTS.
     */
    private boolean running = false;
    private Object lock = new Object();
    /**
     * Passed to restore; separate from scenarioHandle, which resetBts takes from the connection
     * and uses for every message.
     */
    private long scenarioId = -1;
    /**
     * Counts resends after a tag code other than 34; see waitForResult for the cycle.
     */
    private int retryCount = 0;
    /**
     * Node type sent in the CreateScenarioMessage; BTS unless set by the five-argument constructor
     * or setTarget before resetBts runs.
     */
    private BtsMessage.NodeType target = BtsMessage.NodeType.BTS;
    private static final String[] STRINGS;

    static {
        // The texts are stored XOR-encoded with a five-character rolling key.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        char[] key = {111, 61, 42, 62, 10};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    public BtsTestScenario(BtsConnection connection, AlarmListener listener, long scenarioId, String scenario) {
        super(connection, listener, scenario);
        this.reporter = TestReporter.getInstance();
        this.scenarioId = scenarioId;
    }

    public BtsTestScenario(BtsConnection connection, AlarmListener listener, long scenarioId, String scenario, BtsMessage.NodeType target) {
        this(connection,listener,scenarioId,scenario);
        this.target = target;
    }

    @Override
    public void start() {

        // The started flag is cleared only in the task's finish, so calling start again before
        // that throws.
        if ((this.isStarted())) {
            throw new IllegalStateException(STRINGS[1]);
        }

        this.setStarted(true);

        AsyncTask typClass = new AsyncTask() {
            protected Object execute() {
                Object entity = BtsTestScenario.this.runSequence();
                return entity;
            }

            @Override
            protected void finish() {
                // Order matters: the handle is deleted first, the stop request is cleared so a
                // later run does not report stopped, and started is cleared last so start can run
                // again.
                BtsTestScenario.this.connection.deleteScenario(BtsTestScenario.this.scenarioHandle);
                BtsTestScenario.this.setStopRequested(false);
                BtsTestScenario.this.setStarted(false);
            }
        };

        typClass.start();
    }


    /**
     * A failed reset or test reports TESTING_FAILED, calls restore with false and returns false at
     * once. A failed restore reports only REST_OR_ATION_FAILED. On success the result is the
     * restore result.
     */
    final Object runSequence() {
        listener.onResetting();
        reporter.reportState(AlarmListener.State.RESETTING_COMPLETED);

        boolean result = resetBts();
        if (!result) {
            reporter.reportState(AlarmListener.State.TESTING_FAILED);
            restore(scenarioId, false);
            return result;
        }

        // running is raised only after a successful reset, so stop messages the BTS only during
        // the test phase.
        setRunning(true);
        listener.onTestingStarted();
        reporter.reportState(AlarmListener.State.TESTING_STARTED);
        result = waitForResult();
        if (!result) {
            reporter.reportState(AlarmListener.State.TESTING_FAILED);
            restore(scenarioId, false);
            return result;
        }

        setRunning(false);
        result = restore(scenarioId, true);
        if (!result) {
            reporter.reportState(AlarmListener.State.REST_OR_ATION_FAILED);
            return result;
        }

        // The stop request is consulted only here; it changes the final state to TESTING_STOPPED
        // instead of TESTING_COMPLETED.
        if (isStopRequested()) {
            listener.onTestingStopped();
            reporter.reportState(AlarmListener.State.TESTING_STOPPED);
        } else {
            listener.onTestingCompleted();
            reporter.reportState(AlarmListener.State.TESTING_COMPLETED);
        }

        return result;
    }

    private boolean resetBts() {

        // A fresh handle is taken for each run; every later message of the run uses it.
        scenarioHandle = connection.createScenario();
        CreateScenarioMessage m = new CreateScenarioMessage(scenarioHandle, STRINGS[0], target);
        connection.sendToBTS(m);

        BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000L);

        // A BtsErrorMessage reports error 68, and any other non-ResponseMessage, including null,
        // reports 28. A ResponseMessage must carry code 34; otherwise its own code goes to
        // onError, e.g. 40 gives onError(40).
        if (response instanceof BtsErrorMessage) {
            log.debug(STRINGS[5]);
            listener.onError(68);
            return false;

        } else if (!(response instanceof ResponseMessage)) {
            log.error(STRINGS[2]);
            listener.onError(28);
            return false;
        }

        ResponseMessage responseMsg = (ResponseMessage) response;
        if (responseMsg.getResultCode() != 34) {
            log.error(STRINGS[3] + responseMsg.getResultCode());
            listener.onError(responseMsg.getResultCode());
            return false;
        }
        log.debug(STRINGS[4]);
        return true;

    }

    /**
     * Loops until a TestResultMessage (true), a BtsErrorMessage (false) or any other reply type
     * (true after onError(28)); progress and tag-code messages keep it waiting.
     */
    private boolean waitForResult() {
        boolean hasReceivedTagCode = false;
        while (true) {
            BtsMessage response = connection.receiveFromBTS(scenarioHandle, 60000L);
            if (response instanceof BtsErrorMessage) {
                log.debug(STRINGS[10]);
                listener.onError(68);
                return false;

            } else if (response instanceof TestProgressMessage) {
                TestProgressMessage progressMessage = (TestProgressMessage) response;
                log.debug(STRINGS[12] + progressMessage.getStep() + STRINGS[7] + progressMessage.getIndex());
                // After a tag code of 34, progress reaches only the log, not the reporter or
                // listener.
                if (hasReceivedTagCode == true) {
                    // after an accepted tag code, progress is only logged
                    log.debug(STRINGS[9]);
                    continue;
                }
                reporter.reportProgress(progressMessage);
                listener.onProgress(progressMessage.getStep(), progressMessage.getIndex());

            } else if (response instanceof TestResultMessage) {
                TestResultMessage testResult = (TestResultMessage) response;
                log.debug(STRINGS[11] + testResult.getResultCode());
                reporter.reportResult(testResult);
                listener.onResult(testResult.getResultCode());
                return true;

            } else if (response instanceof TagCodeMessage) {
                TagCodeMessage tagCode = (TagCodeMessage) response;
                log.debug(STRINGS[13] + tagCode.getCode());
                // Example: three replies with code 40 resend the request twice (retryCount 1, then
                // 2); the third calls onRetryFailed(40) and resets the count to 0. The loop keeps
                // waiting in every case.
                if (tagCode.getCode() != 34) {
                    log.error(STRINGS[6] + retryCount);
                    // resend the request up to two times before reporting the failure
                    if (retryCount < 2) {
                        retryCount++;
                        CoreAssetNameMessage nm = new CoreAssetNameMessage(scenarioHandle, STRINGS[0]);
                        connection.sendToBTS(nm);
                    } else {
                        listener.onRetryFailed(tagCode.getCode());
                        retryCount = 0;
                    }
                } else {
                    hasReceivedTagCode = true;
                }

            } else {
                // A null reply also lands here, since instanceof is false for null.
                log.error(STRINGS[8]);
                listener.onError(28);
                return true;
            }

        }

    }


    public BtsMessage.NodeType getTarget() {
        return target;
    }

    public void setTarget(BtsMessage.NodeType target) {
        this.target = target;
    }

    private void setRunning(boolean running) {
        synchronized (lock) {
            this.running = running;
        }

    }

    private boolean isRunning() {
        boolean result;
        synchronized (lock) {
            result = this.running;
        }
        return result;
    }

    @Override
    public boolean stop() {
        // On a scenario that is not started this returns true and changes nothing.
        if (!(this.isStarted())) {
            return true;
        } else if (isRunning()) {
            // stop the running test first
            CoreAssetNameMessage m = new CoreAssetNameMessage(scenarioHandle, STRINGS[0]);
            connection.sendToBTS(m);
        }

        this.setStopRequested(true);


        return true;
    }


}
