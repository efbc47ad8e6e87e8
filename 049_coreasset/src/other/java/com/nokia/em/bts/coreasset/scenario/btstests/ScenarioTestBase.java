/*
 * Provides the shared BTS steps for scenario tests: switching the BTS test level off, starting a
 * tech log, and keeping the running and stopping flags. startTest runs switchOff and then
 * sendTestStart, stopping at the first failure, while turnOff runs only the first step with
 * callbacks disabled. Each step creates a fresh scenario id, stores it in scenarioId, sends one
 * message and waits for one reply, so scenarioId ends up holding the id of the last step sent.
 * callCallbacks decides whether failures reach the TestListener or are only logged.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.IntCodeMessage;
import com.nokia.em.bts.coreasset.message.StartTechLogMessage;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.TextCommandMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for the scenario tests, handling the BTS test mode and the tech log start.
 *
 */
public class ScenarioTestBase {

    protected Logger logger = Logger.getLogger(getClass());
    protected BtsConnection connection;
    protected TestListener callback;
    protected String scenarioName;
    protected int scenarioId;
    /**
     * Fixed at 427 and used as the first id of every LogEntry that sendTestStart builds.
     */
    protected static final long techLogFileId = 427;

    protected ScenarioTestBase(BtsConnection connection, TestListener callback, String scenarioName) {
        this.connection = connection;
        this.callback = callback;
        this.scenarioName = scenarioName;
    }

    protected boolean turnOff() {
        return switchOff(false);
    }

    /**
     * Returns false without sending the tech-log start when switchOff fails.
     */
    protected boolean startTest(long scenarioLogFileId, boolean callCallbacks) {
        if (!switchOff(callCallbacks)) {
            return false;
        }

        return sendTestStart(scenarioLogFileId, callCallbacks);
    }

    /**
     * stopping and running each have their own lock object, so reading one never waits on a writer
     * of the other.
     */
    protected void setStopping(boolean stopping) {
        synchronized (stoppingLock) {
            this.stopping = stopping;
        }
    }
    
    protected boolean isStopping() {
        synchronized (stoppingLock) {
            return stopping;
        }
    }

    protected void setRunning(boolean running) {
        synchronized (runningLock) {
            this.running = running;
        }
    }

    protected boolean isRunning() {
        synchronized (runningLock) {
            return running;
        }
    }

    private boolean running = false;
    private Object runningLock = new Object();
    private boolean stopping = false;
    private Object stoppingLock = new Object();

    /**
     * Checks the reply in order: a RejectMessage gives code 68, anything but a TestLevelResponse
     * (null included) gives 30, and a TestLevelResponse whose status is not 36 also gives 30; only
     * status 36 returns true.
     */
    private boolean switchOff(boolean callCallbacks) {
        // Overwrites whatever scenarioId an earlier step stored.
        scenarioId = connection.createScenario();
        TextCommandMessage offMsg = new TextCommandMessage(scenarioId,
                                                           TestListener.TestLevel.OFF.getTestLevelString());
        connection.sendToBTS(offMsg);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 1000 * 60);
        if ((Object) response instanceof RejectMessage) {
            logger.debug(strings[6]);
            if (callCallbacks) {
                callback.testFailed(68);
            }
            return false;
        } else if (!(response instanceof TestLevelResponse)) {
            logger.error(strings[7]);
            if (callCallbacks) {
                callback.testFailed(30);
            }
            return false;
        } else if (((TestLevelResponse)response).getStatus() != 36) {
            logger.error(strings[5]);
            if (callCallbacks) {
                callback.testFailed(30);
            }
            return false;
        }

        logger.debug(strings[8]);

        return true;
    }

    private boolean sendTestStart(long scenarioLogFileId, boolean callCallbacks) {
        // send start techlog message
        scenarioId = connection.createScenario();

        // The single entry ties the fixed techLogFileId to the caller's id and scenarioName; for
        // example, startTest(5, true) yields an entry carrying 427 and 5.
        LogEntry logEntry = new LogEntry(techLogFileId, scenarioLogFileId, scenarioName);
        List<LogEntry> files = new ArrayList<LogEntry>();
        files.add(logEntry);

        StartTechLogMessage stm = new StartTechLogMessage(scenarioId, scenarioName, strings[2], files);
        connection.sendToBTS(stm);

        BtsMessage response = connection.receiveFromBTS(scenarioId, 1000 * 60);
        if ((Object) response instanceof RejectMessage) {
            logger.debug(strings[1]);
            if (callCallbacks) {
                callback.testFailed(68);
            }
            return false;
        } else if (!(response instanceof IntCodeMessage)) {
            logger.error(strings[4]);
            if (callCallbacks) {
                callback.testFailed(30);
            }
            return false;
        } else if (((IntCodeMessage)response).getCode() != 36) {
            logger.error(strings[0]);
            if (callCallbacks) {
                callback.testFailed(30);
            }
            return false;
        }

        logger.debug(strings[3]);
        return true;
    }

    protected static final String defaultLabel;

    private static final String[] strings;

    // string constants are stored XOR-encoded
    static {
        // Uses the same position-mod-5 XOR scheme as ResettingScenarioTest, but with its own keys;
        // decoded[0] becomes defaultLabel and the remaining nine values go to strings, so
        // strings[n] is decoded[n + 1].
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int ix = 0; ix < encoded.length; ix++) {
            char[] chars = encoded[ix].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[ix] = new String(chars).intern();
        }
        defaultLabel = decoded[0];
        // The copy starts at source index 1 and fills strings[0] through strings[8], the indices
        // the methods above use.
        strings = new String[9];
        System.arraycopy(decoded, 1, strings, 0, strings.length);
    }
}
