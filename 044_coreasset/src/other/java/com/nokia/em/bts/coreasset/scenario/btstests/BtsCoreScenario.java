/*
 * Runs one named test scenario against a base station over a BtsConnection and reports each
 * outcome as a numeric code through a TestReporter. A constructor builds a description string of
 * labelled parameter values, and start() hands the instance to a ScenarioRunner. execute() creates
 * the scenario remotely, waits for the reply, registers a ScenarioRequest, arms an optional
 * timeout and then blocks on a two-party barrier. dispatch() sends the start message and spawns a
 * FollowUpRunner once; receiveLoop() turns status replies into reports until a final code, a null
 * reply or cancel() leads to finish(), which cleans up and releases the blocked execute(). The
 * flags requestSent, followUpStarted and started, the scenarioId and the barrier are shared by
 * these threads.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.message.StartExtendedMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Scenario driven by a TestReporter and a BtsConnection; it extends ConnectionInfoHandler so that
 * initialize can register it as a listener on that connection.
 */
public class BtsCoreScenario extends ConnectionInfoHandler implements Scenario, ScenarioControl {
    /**
     * Label and message texts used by the description builders, logging and exceptions; filled
     * once from the tail of the decoded array in the static block.
     */
    private static final String[] TEXTS;
    public static final String TEXT_56;
    public static final String TEXT_57;
    public static final String TEXT_58;
    public static final String TEXT_59;
    public static final String TEXT_60;
    public static final String TEXT_61;
    public static final String TEXT_62;
    public static final String TEXT_63;
    public static final String TEXT_64;
    public static final String TEXT_65;
    public static final String TEXT_66;
    public static final String TEXT_67;
    public static final String TEXT_68;
    public static final String TEXT_69;
    public static final String TEXT_70;
    public static final String TEXT_71;
    public static final String TEXT_72;
    public static final String TEXT_73;
    public static final String TEXT_74;
    public static final String TEXT_75;
    public static final String TEXT_76;
    public static final String TEXT_77;
    public static final String TEXT_78;
    public static final String TEXT_79;
    public static final String TEXT_80;
    static {
        // The public constants TEXT_56 .. TEXT_80 come first, followed by the 57 entries of TEXTS.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Holds one decoded string per encoded entry, at the same index, so the split below can
        // rely on fixed positions.
        String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;

            // XOR with a key that cycles through five values
            do {
                // The key depends only on the character's position modulo 5, so positions 0, 5, 10
                // share one key, positions 1, 6, 11 share the next, and so on.
                int key;
                switch (pos % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 15;
                    break;
                }

                // XOR is its own inverse, so applying the same position-keyed value again would
                // restore the input character.
                chars[pos] = (char) (chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);

            // Interning makes equal decoded texts share one String instance in the JVM string
            // pool.
            decoded[index] = (new String(chars)).intern();
        }

        // Indices 0 to 24 go, in order, to the 25 public constants TEXT_56 to TEXT_80.
        TEXT_56 = decoded[0];
        TEXT_57 = decoded[1];
        TEXT_58 = decoded[2];
        TEXT_59 = decoded[3];
        TEXT_60 = decoded[4];
        TEXT_61 = decoded[5];
        TEXT_62 = decoded[6];
        TEXT_63 = decoded[7];
        TEXT_64 = decoded[8];
        TEXT_65 = decoded[9];
        TEXT_66 = decoded[10];
        TEXT_67 = decoded[11];
        TEXT_68 = decoded[12];
        TEXT_69 = decoded[13];
        TEXT_70 = decoded[14];
        TEXT_71 = decoded[15];
        TEXT_72 = decoded[16];
        TEXT_73 = decoded[17];
        TEXT_74 = decoded[18];
        TEXT_75 = decoded[19];
        TEXT_76 = decoded[20];
        TEXT_77 = decoded[21];
        TEXT_78 = decoded[22];
        TEXT_79 = decoded[23];
        TEXT_80 = decoded[24];

        // The remaining 57 entries, from index 25 on, are copied so that TEXTS[0] is decoded[25]
        // and TEXTS[56] is decoded[81].
        String[] texts = new String[57];
        System.arraycopy(decoded, 25, texts, 0, 57);
        TEXTS = texts;
    }

    private static final int MILLIS_PER_SECOND = 1000;
    BtsConnection connection;
    private TestReporter reporter;
    private String description;
    private String scenarioName;
    private int btsId;
    private ScenarioRegistry registry;

    public static final long RETRY_LIMIT = 3L * 1L;
    /**
     * Run-time limit in seconds, taken from the fifth argument of initialize; launch arms a timer
     * only when it is positive, so the default -1 means no timeout.
     */
    private int timeoutSeconds = -1;
    ActionListener timeoutListener = null;
    /**
     * Set by start() so a second call throws IllegalStateException instead of running the scenario
     * twice.
     */
    boolean started = false;
    private Logger log;
    private MessageTarget target;
    /**
     * Id handed out by connection.createScenario() in execute(); it keys the receive calls, the
     * tracker and the registry removal in finish().
     */
    int scenarioId;
    /**
     * True once dispatch() has sent a start message; receiveLoop only acts on status and error
     * replies while it is set, and an error reply clears it.
     */
    boolean requestSent;
    /**
     * Two-party barrier: the thread in execute() and the thread that reaches finish() must both
     * arrive before either continues.
     */
    private CyclicBarrier barrier;
    private ScenarioTracker tracker;
    /**
     * Makes dispatch() start the follow-up thread only on its first successful send, even if
     * resume() calls dispatch() again.
     */
    protected boolean followUpStarted;
    /**
     * Chooses StartExtendedMessage, which also carries btsId, over the plain StartScenarioMessage
     * in dispatch().
     */
    private boolean extended;

    /**
     * Defaults the target to BTS, runs initialize, then builds the description from the BTS id,
     * the run time and one labelled TEXTS[0] entry before taking the registry singleton.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, maxRunTimeSeconds, -1);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[2], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[3], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[1], TEXTS[0]));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    /**
     * Each constructor that takes a MessageTarget delegates first and then replaces the BTS
     * default set by the delegate.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds);
        this.target = target;
    }

    /**
     * Description lists BTS id, run time, cell, IMSI and IMEI, then the uplink flag, which
     * formatFlag leaves out entirely when enableUplink is null.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, Boolean enableUplink) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, initialCellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[55], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[53], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[54], Integer.valueOf(initialCellId)));
        strBuf.append(this.format(TEXTS[56], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[52], Long.valueOf(imei)));
        strBuf.append(this.formatFlag(enableUplink));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, Boolean enableUplink, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds, initialCellId, imsi, imei, enableUplink);
        this.target = target;
    }

    /**
     * Two texts, TEXTS[13] and TEXTS[16], are appended as they are, unwrapped by format, around
     * the RACH retry and timer entries.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, float rachRetries, long initialTo2s, Boolean enableUplink) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, initialCellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[11], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[15], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[12], Integer.valueOf(initialCellId)));
        strBuf.append(this.format(TEXTS[10], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[17], Long.valueOf(imei)));
        strBuf.append(TEXTS[13]);
        strBuf.append(this.format(TEXTS[9], Float.valueOf(rachRetries)));
        strBuf.append(this.format(TEXTS[14], Long.valueOf(initialTo2s)));
        strBuf.append(TEXTS[16]);
        strBuf.append(this.formatFlag(enableUplink));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, float rachRetries, long initialTo2s, Boolean enableUplink, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds, initialCellId, imsi, imei, rachRetries, initialTo2s, enableUplink);
        this.target = target;
    }

    /**
     * Same kind of description as the cell-based constructors but with no uplink flag; note
     * scenarioName comes last in this parameter list.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, int btsId, int maxRunTimeSeconds, int cellId, long imsi, long imei, String scenarioName) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, cellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[21], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[23], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[20], Integer.valueOf(cellId)));
        strBuf.append(this.format(TEXTS[24], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[22], Long.valueOf(imei)));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, int btsId, int maxRunTimeSeconds, int cellId, long imsi, long imei, String scenarioName, MessageTarget target) {
        this(connection, reporter, btsId, maxRunTimeSeconds, cellId, imsi, imei, scenarioName);
        this.target = target;
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, long initialTo2s, Boolean enableUplink) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, initialCellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[51], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[48], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[47], Integer.valueOf(initialCellId)));
        strBuf.append(this.format(TEXTS[46], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[50], Long.valueOf(imei)));
        strBuf.append(this.format(TEXTS[49], Long.valueOf(initialTo2s)));
        strBuf.append(this.formatFlag(enableUplink));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, long initialTo2s, Boolean enableUplink, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds, initialCellId, imsi, imei, initialTo2s, enableUplink);
        this.target = target;
    }

    /**
     * Passes -1 as phone number, which the full constructor treats as absent.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario) {
        this(connection, reporter, scenarioName, btsId, subScenario, -1);
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, subScenario, -1);
        this.target = target;
    }

    /**
     * Passes -1 as message number and null as text, so both are left out of the description.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario, int phoneNumber) {
        this(connection, reporter, scenarioName, btsId, subScenario, phoneNumber, -1, (String)null);
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario, int phoneNumber, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, subScenario, phoneNumber, -1, (String)null);
        this.target = target;
    }

    /**
     * Only BTS id and sub-scenario are always described; the three optional parts use -1 or null
     * as "absent". Example: from the five-argument constructor the description holds just the BTS
     * id and sub-scenario entries.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario, int phoneNumber, int messageNumber, String messageText) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, -1);
        StringBuffer strBuf = new StringBuffer();

        try {
            strBuf.append(this.format(TEXTS[8], Integer.valueOf(btsId)));
            strBuf.append(this.format(TEXTS[6], subScenario));
            // A phone number of -1 means no phone entry in the description.
            if(phoneNumber != -1) {
                strBuf.append(this.format(TEXTS[4], Integer.valueOf(phoneNumber)));
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        try {
            // A message number of -1 means no message-number entry.
            if(messageNumber != -1) {
                strBuf.append(this.format(TEXTS[5], Integer.valueOf(messageNumber)));
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        try {
            // A null messageText means no text entry is appended.
            if(messageText != null) {
                strBuf.append(this.format(TEXTS[7], messageText));
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, String subScenario, int phoneNumber, int messageNumber, String messageText, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, subScenario, phoneNumber, messageNumber, messageText);
        this.target = target;
    }

    /**
     * Description adds the integer RACH retries and the technology string after the identity
     * fields, ending with the optional uplink flag.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, int rachRetries, String technology, Boolean enableUplink) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, initialCellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[34], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[31], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[32], Integer.valueOf(initialCellId)));
        strBuf.append(this.format(TEXTS[35], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[33], Long.valueOf(imei)));
        strBuf.append(this.format(TEXTS[37], Integer.valueOf(rachRetries)));
        strBuf.append(this.format(TEXTS[36], technology));
        strBuf.append(this.formatFlag(enableUplink));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, int rachRetries, String technology, Boolean enableUplink, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds, initialCellId, imsi, imei, rachRetries, technology, enableUplink);
        this.target = target;
    }

    /**
     * Like the previous variant, with the initial timer value placed between IMEI and RACH
     * retries.
     */
    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, long initialTo2s, int rachRetries, String technology, Boolean enableUplink) {
        this.target = BtsMessage.MessageTarget.BTS;
        this.requestSent = false;
        this.initialize(connection, reporter, scenarioName, btsId, initialCellId);
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(this.format(TEXTS[45], Integer.valueOf(btsId)));
        strBuf.append(this.format(TEXTS[44], Integer.valueOf(maxRunTimeSeconds)));
        strBuf.append(this.format(TEXTS[41], Integer.valueOf(initialCellId)));
        strBuf.append(this.format(TEXTS[38], Long.valueOf(imsi)));
        strBuf.append(this.format(TEXTS[40], Long.valueOf(imei)));
        strBuf.append(this.format(TEXTS[42], Long.valueOf(initialTo2s)));
        strBuf.append(this.format(TEXTS[39], Integer.valueOf(rachRetries)));
        strBuf.append(this.format(TEXTS[43], technology));
        strBuf.append(this.formatFlag(enableUplink));
        this.description = strBuf.toString();
        this.registry = ScenarioRegistry.getInstance();
    }

    public BtsCoreScenario(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds, int initialCellId, long imsi, long imei, long initialTo2s, int rachRetries, String technology, Boolean enableUplink, MessageTarget target) {
        this(connection, reporter, scenarioName, btsId, maxRunTimeSeconds, initialCellId, imsi, imei, initialTo2s, rachRetries, technology, enableUplink);
        this.target = target;
    }

    /**
     * Wraps one value with its label on both sides: TEXTS[30], label, the value's string form,
     * TEXTS[29], then the label again. A null object appears as the text "null" through
     * StringBuilder.append.
     */
    protected String format(String label, Object object) {
        StringBuilder sb = new StringBuilder(TEXTS[30]);
        sb.append(label).append("").append(object).append(TEXTS[29]).append(label).append("");
        return sb.toString();
    }

    protected String getDetails() {
        return this.description;
    }

    /**
     * Returns a formatted TEXTS[28] entry for a non-null flag and the initial empty result for
     * null, so callers can append it unconditionally.
     */
    protected String formatFlag(Boolean flag) {
        String ret = "";
        if(flag != null) {
            ret = this.format(TEXTS[28], flag);
        }

        return ret;
    }

    /**
     * Shared setup for every constructor; it must run before the description is built because it
     * creates the logger, barrier, tracker and timeout listener the later methods use.
     */
    private void initialize(BtsConnection connection, TestReporter reporter, String scenarioName, int btsId, int maxRunTimeSeconds) {
        // A new barrier for each instance, sized for exactly the execute() thread and the
        // finishing thread.
        this.barrier = new CyclicBarrier(2);
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.scenarioName = scenarioName;
        this.btsId = btsId;
        this.timeoutSeconds = maxRunTimeSeconds;
        // Registers this scenario with the connection; finish() removes the same registration.
        connection.addConnectionInfoListener(this);
        this.tracker = ScenarioTracker.getInstance();
        // Listener passed to TimerService by launch(); it is created here so it exists even when
        // no timeout is scheduled.
        this.timeoutListener = new BtsCoreScenario.TimeoutListener(this);
    }

    /**
     * Can run only once per instance; the work continues on a ScenarioRunner created for this
     * scenario, so start() returns without waiting.
     */
    @Override
    public void start() {
        try {
            this.log.debug(TEXTS[19]);
            if(this.started) {
                throw new IllegalStateException(TEXTS[18]);
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        // The flag is set before the runner starts, so a repeated start() already fails while the
        // first run is still going.
        this.started = true;
        (new BtsCoreScenario.ScenarioRunner(this)).start();
    }

    /**
     * Outside snapshot mode this always returns false, on success as well as failure; success is
     * reported only through the reporter. In snapshot mode it reports code 85 and returns true
     * without touching the connection.
     */
    protected Object execute() {
        this.log.debug(TEXTS[26]);
        try {
            if(BTSCoreFactory.isSnapshotMode()) {
                this.log.debug(TEXTS[27]);
                this.reporter.report(this.scenarioName, this.btsId, 85);
                return Boolean.valueOf(true);
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        // The scenario id must exist before the create message is built, because the reply is read
        // back by that same id.
        this.scenarioId = this.connection.createScenario();
        CreateScenarioMessage createMessage = new CreateScenarioMessage(this.scenarioId, this.scenarioName, this.description, this.target);
        this.connection.sendToBTS(createMessage);
        // Waits up to 200000 ms (200 s) for a reply addressed to this scenario id.
        BtsMessage response = this.connection.receiveFromBTS((long)this.scenarioId, 200000L);

        try {
            if(response instanceof FileResponseMessage) {
                FileResponseMessage fileResponse = (FileResponseMessage)response;

                try {
                    // Reply code 34 is the only one that continues; every other code is mapped by
                    // reportFailure and ends the run with false.
                    if(fileResponse.getCode() != 34) {
                        this.reportFailure(fileResponse.getCode());
                        return Boolean.valueOf(false);
                    }
                } catch (IllegalStateException ex) {
                    throw ex;
                }

                // launch() registers the request and arms the timeout, then this thread blocks
                // until some other thread reaches finish().
                this.launch();
                this.awaitBarrier();
            } else {
                try {
                    // An ErrorMessage reply is reported as code 68; any other reply, including
                    // null, is logged and reported through reportCode(28).
                    if(response instanceof ErrorMessage) {
                        this.reporter.report(this.scenarioName, this.btsId, 68);
                    } else {
                        this.log.error(TEXTS[25]);
                        this.reporter.reportCode(28);
                    }
                } catch (IllegalStateException ex) {
                    throw ex;
                }
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }

        return Boolean.valueOf(false);
    }

    /**
     * Maps a reply code from the create step to a report code: 42 gives 6, 58 to 62 give 10 to 14,
     * 105 to 108 give 15 to 18, and any other code gives -1. Example: code 61 is reported as 13.
     */
    private void reportFailure(int code) {
        try {
            switch(code) {
            case 42:
                this.reporter.report(this.scenarioName, this.btsId, 6);
                break;
            case 58:
                this.reporter.report(this.scenarioName, this.btsId, 10);
                break;
            case 59:
                this.reporter.report(this.scenarioName, this.btsId, 11);
                break;
            case 60:
                this.reporter.report(this.scenarioName, this.btsId, 12);
                break;
            case 61:
                this.reporter.report(this.scenarioName, this.btsId, 13);
                break;
            case 62:
                this.reporter.report(this.scenarioName, this.btsId, 14);
                break;
            case 105:
                this.reporter.report(this.scenarioName, this.btsId, 15);
                break;
            case 106:
                this.reporter.report(this.scenarioName, this.btsId, 16);
                break;
            case 107:
                this.reporter.report(this.scenarioName, this.btsId, 17);
                break;
            case 108:
                this.reporter.report(this.scenarioName, this.btsId, 18);
                break;
            default:
                this.reporter.report(this.scenarioName, this.btsId, -1);
                break;
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Records the scenario in the tracker, reports code 1 and adds a ScenarioRequest to the
     * registry so that dispatch() can find it by BTS id and name.
     */
    protected void launch() {
        this.tracker.track(this, this.scenarioId);
        this.reporter.report(this.scenarioName, this.btsId, 1);
        ScenarioRequest request = new ScenarioRequest(this.scenarioName, this.scenarioId, true, this.btsId);

        try {
            this.registry.add(request);
            // The delay is timeoutSeconds * 1000 in int arithmetic, so 30 s becomes 30000 ms;
            // values above 2147483 s would wrap before reaching schedule.
            if(this.timeoutSeconds > 0) {
                TimerService.getInstance().schedule(this.timeoutListener, this.timeoutSeconds * 1000);
            }

        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Sends the start message for the registered request. It returns true even when no request is
     * registered and nothing is sent; false comes only when the second lookup returns null after
     * the first one found a request.
     */
    @Override
    public boolean dispatch() {
        if(this.registry.get(this.btsId, this.scenarioName) != null) {
            ScenarioRequest request = this.registry.get(this.btsId, this.scenarioName);

            try {
                // The registry is read a second time here, so this branch covers a request that
                // disappeared between the two lookups.
                if(request == null) {
                    return false;
                }
            } catch (IllegalStateException ex) {
                throw ex;
            }

            StartScenarioMessage message = null;
            // The extended message differs by also carrying btsId; both take the payload of the
            // registered request.
            if(this.isExtended()) {
                message = new StartExtendedMessage(request.getPayload(), this.scenarioName, this.target, this.btsId);
            } else {
                message = new StartScenarioMessage(request.getPayload(), this.scenarioName, this.target);
            }

            try {
                this.connection.sendToBTS(message);
                this.requestSent = true;
                // requestSent is set before the follow-up check so the receive thread accepts
                // status replies as soon as it starts.
                if(!this.followUpStarted) {
                    this.startFollowUp();
                    this.followUpStarted = true;
                }
            } catch (IllegalStateException ex) {
                throw ex;
            }
        }

        return true;
    }

    /**
     * Creates a new FollowUpRunner for this instance each call; dispatch() guards it with
     * followUpStarted so this happens once.
     */
    private void startFollowUp() {
        (new BtsCoreScenario.FollowUpRunner(this)).start();
    }

    /**
     * Reads replies for scenarioId until a final status or a null reply calls finish(); each
     * receive waits up to 200 s. Replies of other types, and status or error replies while
     * requestSent is false, are dropped and the loop reads again.
     */
    protected void receiveLoop() {
        while(true) {
            BtsMessage response = this.connection.receiveFromBTS((long)this.scenarioId, 200000L);
            AssetStatusMessage2 status;
            // Every status code goes to the tracker and to handleStatus first; only 34 and 39 end
            // the loop. Example: code 58 is tracked, reported as 10, and reading continues; code
            // 39 is reported as 2 and then finish() runs.
            if(response instanceof AssetStatusMessage2 && this.requestSent) {
                status = (AssetStatusMessage2)response;
                int code = status.getCode();

                try {
                    this.tracker.track(this.scenarioId, code);
                    this.handleStatus(code);
                } catch (IllegalStateException ex) {
                    throw ex;
                }

                if(code != 34 && code != 39) {
                    continue;
                }

                this.finish();
                return;
            }

            try {
                // An error reply is reported as 68 and clears requestSent, so later status and
                // error replies are ignored until dispatch() sends again.
                if(response instanceof ErrorMessage && this.requestSent) {
                    this.reporter.report(this.btsId, 68);
                    this.requestSent = false;
                    continue;
                }
            } catch (IllegalStateException ex) {
                throw ex;
            }

            try {
                // A null reply is reported as code 1 and ends the scenario through finish().
                if(response == null) {
                    this.reporter.report(this.btsId, 1);
                    this.finish();
                    return;
                }
            } catch (IllegalStateException ex) {
                throw ex;
            }
        }
    }

    /**
     * Maps a running status code to a report code: 34 gives 1, 39 gives 2, 58 gives 10, 59 gives
     * 11, 105 to 108 give 15 to 18, and anything else gives -1; unlike reportFailure, 42 and 60 to
     * 62 fall through to -1 here.
     */
    private void handleStatus(int code) {
        try {
            switch(code) {
            case 34:
                this.reporter.report(this.btsId, 1);
                break;
            case 39:
                this.reporter.report(this.btsId, 2);
                break;
            case 58:
                this.reporter.report(this.btsId, 10);
                break;
            case 59:
                this.reporter.report(this.btsId, 11);
                break;
            case 105:
                this.reporter.report(this.btsId, 15);
                break;
            case 106:
                this.reporter.report(this.btsId, 16);
                break;
            case 107:
                this.reporter.report(this.btsId, 17);
                break;
            case 108:
                this.reporter.report(this.btsId, 18);
                break;
            default:
                this.reporter.report(this.btsId, -1);
                break;
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Removes the registry entry and the remote scenario and detaches the listener before meeting
     * the barrier, so the thread waiting in execute() resumes only after cleanup.
     */
    private void finish() {
        this.registry.remove(this.scenarioId);
        this.connection.deleteScenario(this.scenarioId);
        this.connection.removeConnectionInfoListener(this);
        this.awaitBarrier();
    }

    /**
     * Turns the barrier's checked InterruptedException and BrokenBarrierException into an
     * unchecked IllegalThreadStateException, so callers need no throws clause.
     */
    private void awaitBarrier() {
        try {
            this.barrier.await();
        } catch (InterruptedException ex) {
            throw new IllegalThreadStateException();
        } catch (BrokenBarrierException ex) {
            throw new IllegalThreadStateException();
        }
    }

    public MessageTarget getTarget() {
        return this.target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /**
     * Reports code 1 and goes through the same cleanup and barrier as a normal finish; it blocks
     * until the other party reaches the barrier.
     */
    public void cancel() {
        this.reporter.report(this.btsId, 1);
        this.finish();
    }

    /**
     * Re-sends the start message through dispatch(); the boolean result is discarded.
     */
    @Override
    public void resume() {
        this.dispatch();
    }

    /**
     * Read by dispatch() on each send, so a change before resume() alters the next message type.
     */
    public boolean isExtended() {
        return this.extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }
}
