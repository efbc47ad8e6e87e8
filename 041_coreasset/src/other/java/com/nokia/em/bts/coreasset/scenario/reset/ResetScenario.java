/*
 * Resets a BTS node by sending one scenario request over a BtsConnection on a background
 * AsyncTask, then turns the reply into a result on a BtsTestReporter. start uses the running flag
 * to refuse a second concurrent run. The task then creates a scenario ID, sends the request built
 * by createRequest, waits for the reply and maps it to a result code, success, or a fallback code.
 * Subclasses change only the request, by overriding createRequest. The static testMode flag, which
 * the other reset scenario shares and can change, decides whether one reported result ends the
 * task or the remaining checks still run.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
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

public class ResetScenario implements Scenario {

    protected BtsConnection connection;
    /**
     * Set by start and cleared in the task's cleanup; start throws IllegalStateException while it
     * is true.
     */
    protected boolean running;
    protected BtsTestReporter reporter;
    /**
     * -1 means no managed-object index, and createRequest then builds the two-argument request;
     * origin defaults to NodeType.BTS.
     */
    protected int index = -1;
    protected NodeType origin = NodeType.BTS;

    Logger logger = Logger.getLogger(this.getClass());

    // When set, a reported result does not end the task and the later checks still run.
    public static boolean testMode = false;

    /**
     * Two entries: 0 is logged by isFinished, and 1 is the message of the exception start throws
     * when already running.
     */
    private static final String[] STRINGS;

    /**
     * Six log messages for the task: 0 for a cleanup failure, 1 for a missing or unrecognised
     * reply, 2 for an error reply, 3 for snapshot mode, and 4 and 5 placed around the reply's
     * class name.
     */
    private static final String[] TASK_STRINGS;

    /**
     * Leaves index at -1 and origin at NodeType.BTS.
     */
    public ResetScenario(BtsConnection connection, BtsTestReporter reporter) {
        this.reporter = reporter;
        this.connection = connection;
        running = false;
    }

    public ResetScenario(BtsConnection connection, BtsTestReporter reporter, NodeType origin) {
        this(connection, reporter);
        this.origin = origin;
    }

    public ResetScenario(BtsConnection connection, BtsTestReporter reporter, int moIndex) {
        // testMode is read once here; this constructor, and the four-argument one that calls it,
        // add one to BtsCoreFacade.retryCount when the flag is set, while the other two
        // constructors do not.
        boolean testMode = ResetScenario.testMode;
        this.reporter = reporter;
        this.index = moIndex;
        this.connection = connection;
        running = false;
        if (testMode) {
            BtsCoreFacade.retryCount++;
        }
    }

    public ResetScenario(BtsConnection connection, BtsTestReporter reporter, int index, NodeType origin) {
        this(connection, reporter, index);
        this.origin = origin;
    }

    /**
     * Adds the index only when one was supplied; ResetWithFlagsScenario overrides this to send a
     * ResetMessage instead.
     */
    protected ScenarioMessage2 createRequest(int id) {
        if (index == -1) {
            return new ScenarioMessage2(id, origin);
        }
        return new ScenarioMessage2(id, index, origin);
    }

    @Override
    public void start() {
        // start is not reentrant per instance: a call made before cleanup has cleared running
        // throws.
        if (running) {
            throw new IllegalStateException(STRINGS[1]);
        }
        running = true;

        new AsyncTask() {
            // Set by createScenario; it stays 0 when the snapshot branch returns early, and
            // cleanup deletes whatever value it holds.
            int scenarioId;

            protected Object runScenario() {
                // Sampled once per run, so another scenario changing the flag mid-run doesn't
                // change how this reply is handled.
                boolean testMode = ResetScenario.testMode;
                // In snapshot mode no request is sent, and the reporter gets result 85 directly.
                if (BtsCoreFacade.isSnapshotMode()) {
                    logger.debug(TASK_STRINGS[3]);
                    ResetScenario.this.reporter.reportResult(85);
                    return true;
                }
                else {
                    scenarioId = ResetScenario.this.connection.createScenario();
                    ScenarioMessage2 request = createRequest(scenarioId);
                    ResetScenario.this.connection.sendToBTS(request);
                    // Waits for the reply to this scenario ID, using 480000 as the timeout
                    // argument; the null checks below cover a missing reply.
                    BtsMessage response = ResetScenario.this.connection.receiveFromBTS(scenarioId, 480000);
                    // Checks run in order: an error reply reports 117; an AckMessage reports its
                    // own code when unsuccessful and success otherwise; a BtsErrorMessage reports
                    // 68; anything else, including no reply, is logged and reports 28. With
                    // testMode off, the first report ends the run.
                    if (response != null && response.isError()) {
                        ResetScenario.this.reporter.reportResult(117);
                        logger.error(TASK_STRINGS[2]);
                        if (!testMode) {
                            return true;
                        }
                    }
                    if (response instanceof AckMessage) {
                        AckMessage msg = (AckMessage) response;
                        if(!msg.isSuccessful()){
                            reporter.reportResult(msg.getResultCode());
                            if (!testMode) {
                                return true;
                            }
                        }
                        // With testMode on, an unsuccessful ack reports its code and then success,
                        // and the later checks still run.
                        reporter.reportSuccess();
                        if (!testMode) {
                            return true;
                        }
                    }
                    if(response instanceof BtsErrorMessage){
                        ResetScenario.this.reporter.reportResult(68);
                        if (!testMode) {
                            return true;
                        }
                    }
                    // A non-null reply that gets here is either of an unrecognised type or one
                    // that testMode let fall through; its class is logged before the fallback
                    // result.
                    if (response != null) {
                        logger.debug(TASK_STRINGS[4] + response.getClass() + TASK_STRINGS[5]);
                        if (testMode) {
                            logger.debug(TASK_STRINGS[1]);
                        }
                    }
                    else {
                        logger.debug(TASK_STRINGS[1]);
                    }
                    ResetScenario.this.reporter.reportResult(28);
                }
                return true;
            }

            @Override
            protected void cleanup() {
                // Frees the scenario ID before finish; an exception from finish is logged, and
                // running is cleared afterwards so start can be called again.
                ResetScenario.this.connection.deleteScenario(scenarioId);
                try {
                    finish();
                }
                catch (Exception e) {
                    logger.error(TASK_STRINGS[0], e);
                }
                ResetScenario.this.running = false;
            }
        }.start();
    }

    @Override
    public boolean isFinished() {
        // Returns false on every call, after logging STRINGS[0].
        logger.debug(STRINGS[0]);
        return false;
    }

    // Decodes the class's string table.
    static {
        // Two passes: the first, with nextCase -1, fills slot 0 through default, and case 0 fills
        // slot 1 and ends.
        String[] decoded = new String[2];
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
                        // Each char is XORed with one of five keys, picked by its position mod 5.
                        switch (pos % 5) {
                            case 0:
                                key = 39;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 74;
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

    // Decodes the string table of the reset task.
    static {
        // Six passes: default fills slot 0, cases 0 to 3 fill slots 1 to 4, and case 4 fills slot
        // 5 and ends.
        String[] decoded = new String[6];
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
                                key = 26;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 112;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 21;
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
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[slot] = text;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[slot] = text;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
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
        TASK_STRINGS = decoded;
    }
}
