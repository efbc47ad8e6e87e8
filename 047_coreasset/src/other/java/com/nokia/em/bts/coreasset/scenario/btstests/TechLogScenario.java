/*
 * Base for BTS scenarios that end by switching the BTS level to OFF and then requesting a tech log
 * file, each as one request and one reply on the Connection. Each step creates a new scenario id
 * and stores it in the shared scenarioId field. It then sends its request and waits for the reply
 * with that id. A FailureMessage, a response result other than 36 or any other message type counts
 * as failure. isTestSucceeded decides only whether failures are also reported to the controller;
 * they are logged either way. Running and stopping flags for subclasses are each guarded by their
 * own lock.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.LevelRequest;
import com.nokia.em.bts.coreasset.message.LevelResponse;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogScenario {

    private boolean running = false;
    private Object runningLock = new Object();
    private boolean stopping = false;
    private Object stoppingLock = new Object();

    /**
     * Fixed file id given to every requested TechLogFile.
     */
    protected final static long techLogFileId = 0x1AB;
    protected final static String label = unmaskText("");

    /**
     * Unmasked once at class load with the key of unmaskText and used only by index.
     */
    private static final String[] TEXTS = {
            unmaskText(""), unmaskText(""), unmaskText(""), unmaskText(""), unmaskText(""),
            unmaskText(""), unmaskText(""), unmaskText(""), unmaskText("") };

    protected Connection connection;
    protected ScenarioSettings controller;
    protected Logger logger;
    protected int scenarioId;
    protected String scenarioName;

    protected TechLogScenario(final Connection connection, final ScenarioSettings controller, final String scenarioName) {
        // The logger is named after the runtime class, so a subclass logs under its own name.
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.controller = controller;
        this.scenarioName = scenarioName;
    }

    /**
     * Reverses the XOR mask of a stored text, using a five-step key by position.
     */
    private static String unmaskText(final String masked) {
        char[] chars = masked.toCharArray();
        // The key repeats every five characters: position 6 uses 6 % 5 = 1, so it is XORed with
        // 38.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Sets the level to OFF with controller error reporting turned off.
     */
    protected boolean switchToOff() {
        return sendOffLevel(false);
    }

    protected boolean runTechLogScenario(final long techLogLocation, final boolean isTestSucceeded) {
        // && stops early: if setting OFF fails, no tech log is requested.
        return sendOffLevel(isTestSucceeded) && sendTechLogRequest(techLogLocation, isTestSucceeded);
    }

    protected void setStopping(final boolean stopping) {
        synchronized (stoppingLock) {
            this.stopping = stopping;
        }
    }

    protected boolean isStopping() {
        synchronized (stoppingLock) {
            return stopping;
        }
    }

    protected void setRunning(final boolean running) {
        synchronized (runningLock) {
            this.running = running;
        }
    }

    protected boolean isRunning() {
        synchronized (runningLock) {
            return running;
        }
    }

    private boolean sendOffLevel(final boolean isTestSucceeded) {
        boolean retVal = true;

        // Overwrites scenarioId, so after this call stop addresses this request rather than the
        // test.
        scenarioId = connection.createScenario();

        // set BTS to OFF mode
        final LevelRequest msgLevelOff = new LevelRequest(scenarioId,
                ScenarioSettings.TestLevel.OFF.getTestLevelString());

        connection.sendToBTS(msgLevelOff);

        Message scenarioResult = connection.receiveFromBTS(scenarioId,
                60000L);

        // A FailureMessage maps to error 68; a LevelResponse other than 36 or an unexpected
        // message maps to error 30, and either is reported only when isTestSucceeded.
        if (scenarioResult instanceof FailureMessage) {
            logger.debug(TEXTS[2]);
            if (isTestSucceeded) {
                controller.onError(68);
            }
            retVal = false;
        } else if (scenarioResult instanceof LevelResponse) {

            if (((LevelResponse) scenarioResult).getResult() != 36) {
                logger.error(TEXTS[1]);
                if (isTestSucceeded) {
                    controller.onError(30);
                }
                retVal = false;
            } else {
                logger.debug(TEXTS[3]);
            }
        } else {
            logger.error(TEXTS[0]);
            if (isTestSucceeded) {
                controller.onError(30);
            }
            retVal = false;
        }

        return retVal;
    }

    private boolean sendTechLogRequest(final long errorId, final boolean isTestSucceeded) {
        boolean retVal = true;
        scenarioId = connection.createScenario();

        // Asks for the file with the fixed techLogFileId, using the caller's value as its error
        // id.
        TechLogFile techLog = new TechLogFile(techLogFileId,
                errorId, scenarioName);
        // Raw list carrying the single TechLogFile as the request's arguments.
        List args = new ArrayList();
        args.add(techLog);

        TechLogRequest techLogRequest = new TechLogRequest(scenarioId, scenarioName,
                TEXTS[7], args);

        connection.sendToBTS(techLogRequest);

        Message scenarioResult = connection.receiveFromBTS(scenarioId,
                60000L);

        // Same mapping as sendOffLevel: error 68 for a FailureMessage and error 30 for a result
        // other than 36 or an unexpected reply, each sent only when isTestSucceeded.
        if (scenarioResult instanceof FailureMessage) {
            logger.debug(TEXTS[5]);
            if (isTestSucceeded) {
                controller.onError(68);
            }
            retVal = false;
        } else if (scenarioResult instanceof TechLogResponse) {
            if (((TechLogResponse) scenarioResult).getResult() != 36) {
                logger.error(TEXTS[6]);
                if (isTestSucceeded) {
                    controller.onError(30);
                }
                retVal = false;
            } else {
                logger.debug(TEXTS[4]);
            }
        } else {
            logger.error(TEXTS[8]);
            if (isTestSucceeded) {
                controller.onError(30);
            }
            retVal = false;
        }

        return retVal;
    }
}
