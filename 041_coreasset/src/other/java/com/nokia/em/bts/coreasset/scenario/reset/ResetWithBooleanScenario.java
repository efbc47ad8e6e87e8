/*
 * Runs a BTS reset that carries a Boolean setting. start sends a ResetMessage built from origin
 * and enabled, with false as its last argument, on an AsyncTask, then waits for the reply and
 * reports a result code. This class never calls reportSuccess, so any run that no error branch
 * ends finishes with result 28. It reads the shared ResetScenario.testMode, and its constructor
 * can flip that flag.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

public class ResetWithBooleanScenario implements Scenario {

    BtsConnection	connection;
    boolean			running;
    BtsTestReporter	reporter;
    Boolean			enabled;
    /**
     * Held on the instance rather than on the task, so runScenario and cleanup read whatever the
     * latest run stored.
     */
    int				scenarioId  = 0;
    NodeType		origin = NodeType.BTS;

    Logger logger = Logger.getLogger(this.getClass());

    private static final String[] STRINGS;

    public ResetWithBooleanScenario(BtsConnection connection, BtsTestReporter reporter, Boolean enabled) {
        // When BtsCoreFacade.retryCount is nonzero, each construction inverts the shared
        // ResetScenario.testMode, which changes how every later reset task of either class handles
        // replies.
        boolean testMode = ResetScenario.testMode;
        this.reporter = reporter;
        this.enabled = enabled;
        this.connection = connection;
        running  = false;
        if (BtsCoreFacade.retryCount != 0) {
            ResetScenario.testMode = !testMode;
        }
    }

    public ResetWithBooleanScenario(
            BtsConnection connection,
            BtsTestReporter reporter,
            Boolean enabled,
            NodeType origin) {
        this(connection, reporter, enabled);
        this.origin = origin;
    }

    @Override
    public void start() {
        // The log call comes before the running check, so a rejected second start is still logged.
        logger.debug(STRINGS[2] + reporter);

        if (running) {
            throw new IllegalStateException(STRINGS[1]);
        }
        running = true;

        new AsyncTask() {

            protected Object runScenario() {
                boolean testMode = ResetScenario.testMode;
                scenarioId = connection.createScenario();
                ScenarioMessage2 request = new ResetMessage(scenarioId, origin, enabled, false);
                connection.sendToBTS(request);
                // Waits on this scenario's ID with the same timeout argument, 480000, as
                // ResetScenario.
                BtsMessage response = connection.receiveFromBTS(scenarioId, 480000);
                // An error reply reports 117, an unsuccessful ack reports its own code, and a
                // BtsErrorMessage reports 68; with testMode off, each of these ends the run.
                if (response != null && response.isError()) {
                    reporter.reportResult(117);
                    if (!testMode) {
                        return true;
                    }
                }
                if (response instanceof AckMessage) {
                    AckMessage msg = (AckMessage)response;
                    if(!msg.isSuccessful()){
                        reporter.reportResult(msg.getResultCode());
                        if (!testMode) {
                            return true;
                        }
                    }
                }
                if(response instanceof BtsErrorMessage){
                    reporter.reportResult(68);
                    if (!testMode) {
                        return true;
                    }
                }
                // Reached by a successful ack, by a missing or unrecognised reply, or by any reply
                // that testMode lets fall through; all of these report 28.
                reporter.reportResult(28);
                return true;
            }

            @Override
            protected void cleanup() {
                // Deletes the scenario, then clears running after finish, logging with its message
                // any exception that finish throws.
                connection.deleteScenario(scenarioId);
                try {
                    finish();
                }
                catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                running = false;
            }

        }.start();
    }

    @Override
    public boolean isFinished () {
        // Returns false on every call, after logging STRINGS[0].
        logger.debug(STRINGS[0]);
        return false;
    }

    // Decodes the class's string table.
    static {
        // Three passes: default fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and
        // ends; keys cycle by position mod 5 as in the other reset classes.
        String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 67;
                                break;
                            case 3:
                                key = 29;
                                break;
                            default:
                                key = 80;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String text = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[slot] = text;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = text;
                            break outer;
                        default:
                            target[slot] = text;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
        STRINGS = decoded;
    }
}
