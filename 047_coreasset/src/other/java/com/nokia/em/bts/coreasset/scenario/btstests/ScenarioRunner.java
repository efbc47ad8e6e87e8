/*
 * Runs one test scenario on a BTS through a BtsConnection and reports its progress to a
 * StatusReporter and its data to a ScenarioSink. start hands the work to a StartWorker thread.
 * execute creates a scenario id, sends a ScenarioStartMessage, waits for the start result, records
 * the scenario in ScenarioTracker and ScenarioRegistry, then loops on incoming messages until a
 * final status or a null message ends it. Stopping goes through finish, either from stop/halt or
 * through the timer listeners. The waiting and pending flags link that stop path to the receive
 * loop, so a stop request is followed by a CancelMessage and a guard timer.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AbortRequestMessage;
import com.nokia.em.bts.coreasset.message.AssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario, Stoppable {
    /**
     * Public key constants; each is assigned exactly once in the static initializer through
     * decode.
     */
    public static final String REPORTER_KEY;
    public static final String SINK_KEY;
    public static final String BTS_ID_KEY;
    public static final String SCENARIO_NAME_KEY;
    public static final String MAX_RETRIES_KEY;
    public static final String RETRY_TIME_KEY;
    public static final String SCAN_FNR_KEY;
    public static final String FIRST_OPTION_KEY;
    public static final String SECOND_OPTION_KEY;
    BtsConnection connection;
    StatusReporter reporter;
    private ScenarioSink sink;
    private final String description;
    /**
     * Id returned by connection.createScenario in execute and 0 before that; it is carried in
     * every message to the BTS and is read by TimeoutListener.
     */
    int scenarioId;
    /**
     * Set by start; finish only uses it to choose which error to log when no registry entry
     * exists.
     */
    boolean started = false;
    /**
     * Seconds after which execute schedules timeoutTask to stop the scenario; 0 or less disables
     * the automatic stop.
     */
    private int retryDelay = 0;
    /**
     * Created in initialize, scheduled in execute, and cancelled by stop and by the receive loop
     * when the scenario ends.
     */
    ActionListener timeoutTask = null;
    /**
     * Scheduled once by scheduleTimeout, and only when period is above 0.
     */
    private ActionListener pollTask = null;
    int btsId;
    /**
     * Stays -1 unless a constructor passes a real value to initialize; only values above 0 start
     * the poll timer.
     */
    private int period = -1;
    /**
     * Fixed per constructor; it picks the start message kind, the sink calls in
     * handleSetup/handleReply, and abort versus stop.
     */
    final String messageType;
    private ScenarioRegistry sessions;
    private ScenarioTracker registry;
    private static final int MILLIS_PER_SECOND = 1000;
    private Logger log;
    private static final String INTERNAL_KEY;
    /**
     * True once sendAndWait has sent a cancel; only then does the receive loop treat a
     * CoreAssetStatusMessage as the final status.
     */
    boolean waiting = false;
    /**
     * Set by finish when enabled, so that the next config message received in execute triggers the
     * cancel; cleared once that cancel is sent.
     */
    private boolean pending = false;
    /**
     * When false, finish sends the cancel at once and execute does not schedule the automatic
     * stop.
     */
    private boolean enabled = true;
    /**
     * Defaults to BTS; constructors taking a Destination override it after delegating, because the
     * delegate leaves the default in place.
     */
    private Destination target = Destination.BTS;
    /**
     * One-shot Swing timer armed by sendAndWait and stopped when the final status arrives.
     */
    private Timer guardTimer;

    /**
     * Encoded string constants.
     */
    private static final String[] STRINGS;

    static {
        // Every constant is decoded once at class load, before any instance can use it.
        FIRST_OPTION_KEY = decode("");
        INTERNAL_KEY = decode("");
        RETRY_TIME_KEY = decode("");
        SECOND_OPTION_KEY = decode("");
        MAX_RETRIES_KEY = decode("");
        REPORTER_KEY = decode("");
        SCENARIO_NAME_KEY = decode("");
        SCAN_FNR_KEY = decode("");
        BTS_ID_KEY = decode("");
        SINK_KEY = decode("");

        // Holds indices 0 to 99; the methods below read indices up to 99, so a higher index would
        // throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[100];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int entryId, int btsId, String label, int retryTime) {
        // Passes -1 as the period, so execute never schedules the poll timer for this kind.
        initialize(btsConnection, statusReporter, scenarioSink, btsId, retryTime, -1);
        messageType = STRINGS[47];

        // Create desciption
        StringBuffer d = new StringBuffer();
        // The description is sent as text inside the ScenarioStartMessage built in execute.
        d.append(STRINGS[42] + entryId + STRINGS[43]);
        d.append(STRINGS[45] + btsId + STRINGS[46]);
        d.append(STRINGS[48] + label + STRINGS[44]);
        description = d.toString();
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, int entryId, int period, long minSINR, int retryTime, Destination target) {
        // Delegates all setup, then replaces the default BTS destination.
        this(btsConnection, statusReporter, scenarioSink, btsId, entryId, period, minSINR, retryTime);
        this.target = target;
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, int entryId, int period, long minSINR, int retryTime) {
        // This kind is the only one that passes its own period to initialize, so a period above 0
        // starts the poll timer in execute.
        initialize(btsConnection, statusReporter, scenarioSink, btsId, retryTime, period);
        messageType = STRINGS[59];

        // Create desciption
        StringBuffer d = new StringBuffer();
        d.append(STRINGS[66] + btsId + STRINGS[63]);
        d.append(STRINGS[65] + entryId + STRINGS[58]);
        d.append(STRINGS[64] + period + STRINGS[60]);
        d.append(STRINGS[62] + minSINR + STRINGS[61]);
        description = d.toString();
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String band, int fn, int retryTime, Destination target) {
        // Delegates with period -1, so no period segment is added to the description.
        this(btsConnection, statusReporter, scenarioSink, btsId, band, fn, retryTime, -1);
        this.target = target;
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String band, int fn, int retryTime) {
        this(btsConnection, statusReporter, scenarioSink, btsId, band, fn, retryTime, -1);
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String band, int fn, int retryTime, int period) {
        // The period argument only affects the description; the field stays -1.
        initialize(btsConnection, statusReporter, scenarioSink, btsId, retryTime, -1);
        messageType = STRINGS[7];

        // Create desciption
        StringBuffer d = new StringBuffer();
        try {
            d.append(STRINGS[13] + btsId + STRINGS[11]);
            d.append(STRINGS[12] + band + STRINGS[15]);
            d.append(STRINGS[10] + fn + STRINGS[14]);
            d.append(STRINGS[6] + retryTime + STRINGS[8]);
            // -1 means no period, so that segment is left out.
            if (period != -1) {
                d.append(STRINGS[5] + period + STRINGS[9]);
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
        description = d.toString();

        sessions = ScenarioRegistry.getInstance();
    }

    public ScenarioRunner(BtsConnection btsConnection, Map<String, Object> parameters) {
        StatusReporter statusReporter = (StatusReporter) parameters.get(STRINGS[90]);
        ScenarioSink scenarioSink = (ScenarioSink) parameters.get(STRINGS[87]);
        // A missing key or a null value throws NullPointerException on unboxing, and a value of
        // another type throws ClassCastException.
        int btsId = (Integer) parameters.get(STRINGS[78]);
        String scenarioName = (String) parameters.get(STRINGS[74]);
        int maxRetries = (Integer) parameters.get(STRINGS[83]);
        int retryTime = (Integer) parameters.get(STRINGS[77]);
        int scanFNr = (Integer) parameters.get(STRINGS[75]);
        int firstOption = (Integer) parameters.get(STRINGS[88]);
        int secondOption = (Integer) parameters.get(STRINGS[89]);
        initialize(btsConnection, statusReporter, scenarioSink, btsId, retryTime, -1);
        messageType = STRINGS[70];

        // Create desciption
        StringBuffer d = new StringBuffer();
        try {
            d.append(STRINGS[84] + btsId + STRINGS[86]);
            d.append(STRINGS[69] + scenarioName + STRINGS[81]);
            d.append(STRINGS[68] + maxRetries + STRINGS[73]);
            d.append(STRINGS[72] + retryTime + STRINGS[80]);
            d.append(STRINGS[67] + firstOption + STRINGS[82]);
            d.append(STRINGS[71] + secondOption + STRINGS[85]);
            // -1 means no scan number, so that segment is left out.
            if (scanFNr != -1) {
                d.append(STRINGS[76] + scanFNr + STRINGS[79]);
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
        description = d.toString();

        sessions = ScenarioRegistry.getInstance();
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String band, int fn, int retryTime, int realBtsId, Destination target) {
        // realBtsId fills the period slot of the eight-argument constructor, so it appears in the
        // description only when it is not -1.
        this(btsConnection, statusReporter, scenarioSink, btsId, band, fn, retryTime, realBtsId);
        this.target = target;
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String loading, int power, int retryTime, int period, boolean reset, int bufClear, int dlPower, int ulIncrement,
            int sinrOffset, String ownBts) {

        initialize(btsConnection, statusReporter, scenarioSink, btsId, retryTime, -1);
        messageType = STRINGS[35];

        // Create desciption
        StringBuffer d = new StringBuffer();

        try {
            d.append(STRINGS[23] + btsId + STRINGS[18]);
            d.append(STRINGS[39] + loading + STRINGS[22]);
            d.append(STRINGS[21] + power + STRINGS[20]);
            d.append(STRINGS[31] + retryTime + STRINGS[17]);

            // A null loading throws NullPointerException here; the six extra segments are added
            // only for the one loading value that matches.
            if (loading.equals(STRINGS[25])) {
                d.append(STRINGS[40] + period + STRINGS[26]);
                d.append(STRINGS[30] + reset + STRINGS[29]);
                d.append(STRINGS[27] + bufClear + STRINGS[34]);
                d.append(STRINGS[24] + dlPower + STRINGS[28]);
                d.append(STRINGS[36] + ulIncrement + STRINGS[19]);
                d.append(STRINGS[37] + sinrOffset + STRINGS[16]);
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
        try {
            // A null ownBts is appended as text, because the comparison is made on the constant.
            if (!STRINGS[38].equals(ownBts)) {
                d.append(STRINGS[33] + ownBts + STRINGS[32]);
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }

        description = d.toString();

        sessions = ScenarioRegistry.getInstance();
    }

    public ScenarioRunner(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, String loading, int power, int retryTime, int realBtsId, boolean reset, int bufClear, int dlPower, int ulIncrement,
            int sinrOffset, String ownBts, Destination target) {
        // realBtsId fills the period slot, which the delegate uses only in the description and
        // only when loading matches.
        this(btsConnection, statusReporter, scenarioSink, btsId, loading, power, retryTime, realBtsId, reset, bufClear, dlPower, ulIncrement,
            sinrOffset, ownBts);
        this.target = target;
    }

    /**
     * Each constructor that does not delegate calls this first. It sets the shared fields, fetches
     * both singletons and creates timeoutTask, which keeps a reference to this runner.
     */
    private void initialize(BtsConnection btsConnection, StatusReporter statusReporter, ScenarioSink scenarioSink,
            int btsId, int retryTime, int period) {
        log = Logger.getLogger(getClass());
        this.connection = btsConnection;
        this.reporter = statusReporter;
        this.sink = scenarioSink;
        this.retryDelay = retryTime;
        this.btsId = btsId;
        this.period = period;

        sessions = ScenarioRegistry.getInstance();
        registry = ScenarioTracker.getInstance();

        // Create scenario timeout listener task
        timeoutTask = new TimeoutListener(this);
    }

    /**
     * Runs only once: a second call throws IllegalStateException. started is set before the thread
     * starts, and start returns without waiting for the worker.
     */
    @Override
    public void start() {
        try {
            if (started) {
                throw new IllegalStateException(STRINGS[91]);
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
        started = true;

        final ScenarioThread isolator = new StartWorker(this);
        isolator.start();
    }

    /**
     * Looks up the running entry by btsId and messageType. If none is found, it logs, and if start
     * was never called it also reports state 34, which reportState maps to reporter code 1. When
     * enabled, it sends an abort or stop request and leaves the cancel to handleSetup/handleReply
     * through pending. When disabled, it cancels at once.
     */
    final void finish() {
        final BtsTestEntry key = sessions.find(btsId, messageType);
        if (key == null) { // Scenario not running
            if (started) {
                log.error(STRINGS[99] + btsId + STRINGS[97] + scenarioId);
            } else {
                reportState(34);
                log.error(STRINGS[92] + btsId + STRINGS[96] + scenarioId);
            }
            return;
        }

        final int sessionId = key.getScenarioId();
        if (!enabled) {
            sendAndWait(sessionId);
        } else {
            // Clearing waiting makes sure the next config message sends the cancel, instead of it
            // being skipped as already sent.
            waiting = false;
            pending = true;
            if (messageType.equals(STRINGS[94]) || messageType.equals(STRINGS[93])) {
                log.debug(STRINGS[95]);
                connection.sendToBTS(new AbortRequestMessage(sessionId));
            } else {
                log.debug(STRINGS[98]);
                connection.sendToBTS(new StopRequestMessage(sessionId));
            }
        }
    }

    /**
     * Must be called before execute schedules the automatic stop for false to prevent it.
     */
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Cancels the automatic stop first so it cannot fire after this stop. Returns true even when
     * finish finds no running entry.
     */
    @Override
    public boolean stop() {
        if (timeoutTask != null) {
            TimerService.getInstance().cancel(timeoutTask);
        }

        finish();

        return true;
    }

    /**
     * Report a failed start of this entry to the reporter.
     * 
     * @param code
     *            result code received from the BTS
     */
    private void reportCode(int code) {
        switch (code) {
            case 42:
                reporter.reportEntry(messageType, btsId, 6);
                break;
            case 58:
                reporter.reportEntry(messageType, btsId, 10);
                break;
            case 59:
                reporter.reportEntry(messageType, btsId, 11);
                break;
            case 60:
                reporter.reportEntry(messageType, btsId, 12);
                break;
            case 61:
                reporter.reportEntry(messageType, btsId, 13);
                break;
            case 62:
                reporter.reportEntry(messageType, btsId, 14);
                break;
            case 105:
                reporter.reportEntry(messageType, btsId, 15);
                break;
            case 106:
                reporter.reportEntry(messageType, btsId, 16);
                break;
            case 107:
                reporter.reportEntry(messageType, btsId, 17);
                break;
            case 108:
                reporter.reportEntry(messageType, btsId, 18);
                break;
            default:
                reporter.reportEntry(messageType, btsId, -1);
                break;
        }
    }

    /**
     * Report the state of the BTS to the reporter.
     * 
     * @param state
     *            result state
     */
    private void reportState(int state) {
        switch (state) {
            case 34:
                reporter.reportBts(btsId, 1);
                break;
            case 39:
                reporter.reportBts(btsId, 2);
                break;
            case 58:
                reporter.reportBts(btsId, 10);
                break;
            case 59:
                reporter.reportBts(btsId, 11);
                break;
            default:
                reporter.reportBts(btsId, -1);
        }
    }

    /**
     * The delay is period seconds times 1000; for example period 30 gives 30000 ms. A period above
     * about 2.1 million seconds overflows int.
     */
    private void scheduleTimeout() {
        pollTask = new TimeoutTask(this);
        TimerService.getInstance().schedule(pollTask, period * MILLIS_PER_SECOND, 1);
    }

    private void handleSetup(AssetConfigMessage message) {
        try {
            // A message with the active flag false clears the sink's data for this BTS instead of
            // updating it.
            if (messageType.equals(STRINGS[1])) {
                if (!message.isActiveFlag()) {
                    sink.clearResults(btsId);
                } else {
                    sink.updateResults(btsId, -1, message.getScaleFactor(), message.getLowerLimit(), message
                            .getUpperLimit(), message.getSequenceNumber(), message.getStartTime(), message
                            .getEndTime(), message.getIntervalLength(), message.getHoldTime());
                }
            } else if (messageType.equals(STRINGS[0])) {
                if (!message.isActiveFlag()) {
                    sink.clearSettings(btsId);
                } else {
                    sink.updateSettings(btsId, message.getScaleFactor(), message.getRatioLimit(), message.isResetFlag(),
                            message.getSequenceNumber(), message.getStartTime(), message.getRetryCount(), message
                            .getMaxRetries());
                }
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
        try {
            // Sends the cancel only when finish has asked for a stop and no cancel has been sent
            // since.
            if (!pending) {
                return;
            }
            if (!waiting) {
                // Uses scenarioId, the id this runner created, rather than the id that finish read
                // from the registry entry.
                sendAndWait(scenarioId);
                pending = false;
            }
        } catch (IllegalStateException iae) {
            throw iae;
        }
    }

    private void handleReply(CoreAssetConfigMessage2 results) {
        try {
            // Sink failures are logged and swallowed so the receive loop in execute keeps running.
            try {
                if (messageType.equals(STRINGS[4])) {
                    sink.addResult(results.getLabel(), btsId, results.getScaleFactor(), results.getLengthLimit(), results
                            .getTimeout(), results.getStartOffset(), results.getEndOffset());
                } else if (messageType.equals(STRINGS[3])) {
                    sink.addExtendedResult(results.getLabel(), btsId, results.getGainLevel(), results.getOffsetLevel(), results
                            .getFrameCount(), results.getBurstCount(), results.getPollInterval(), results
                            .getRetryCount());
                }
            } catch (Exception e) {
                log.error(STRINGS[2], e);
            }
            try {
                // Same stop handoff as in handleSetup: a pending stop turns into one cancel on the
                // first result that arrives.
                if (!pending) {
                    return;
                }
                if (!waiting) {
                    sendAndWait(scenarioId);
                    pending = false;
                }
            } catch (Exception iae) {
                throw iae;
            }
        } catch (Exception iae) {
            throw iae;
        }
    }

    /**
     * Sends the cancel, arms the guard timer, and then sets waiting, so the receive loop treats
     * the next CoreAssetStatusMessage as the final status.
     */
    private void sendAndWait(int id) {
        connection.sendToBTS(new CancelMessage(id, messageType));

        log.debug(STRINGS[41]);
        startGuardTimer();
        waiting = true;
    }

    private void startGuardTimer() {
        // 200 × 1000 gives a 200000 ms guard.
        final int TIMEOUT = 200 * MILLIS_PER_SECOND;

        // Each call creates a new Timer and replaces the field; GuardListener gets this runner.
        guardTimer = new Timer(TIMEOUT, null);
        guardTimer.addActionListener(new GuardListener(this));
        guardTimer.setRepeats(false);
        guardTimer.start();
    }

    protected Object execute() {
        // During shutdown nothing is sent; entry code 85 is reported and TRUE is returned.
        if (CoreAssetState.isShuttingDown()) {
            log.debug(STRINGS[55]);
            reporter.reportEntry(messageType, btsId, 85);
            return Boolean.TRUE;
        }

        scenarioId = connection.createScenario();

        ScenarioStartMessage sysMsg = new ScenarioStartMessage(scenarioId, messageType, description, target);
        connection.sendToBTS(sysMsg);

        // Waits up to 200000 ms for the start result; any answer that is neither ResultMessage2
        // nor ErrorMessage, including null, takes the last branch.
        final Message response = connection.receiveFromBTS(scenarioId, 200000L);
        if (response instanceof ResultMessage2) {
            final ResultMessage2 result = (ResultMessage2) response;

            // Only status 34 counts as a successful start; any other status goes through
            // reportCode and returns FALSE.
            if (result.getStatusCode() != 34) {
                reportCode(result.getStatusCode());
                return Boolean.FALSE;
            }
            // Registration must happen before the entry is stored, and the entry must exist for
            // finish to find and stop the scenario.
            registry.register(this, scenarioId);

            final BtsTestEntry key = new BtsTestEntry(messageType, scenarioId, true, btsId);
            sessions.put(key);

            reporter.reportEntry(messageType, btsId, 1);

            if (period > 0) {
                scheduleTimeout();
            }

            // Stop the scenario automatically once the configured delay has passed.
            if (retryDelay > 0) {
                if (enabled) {
                    // The delay is retryDelay seconds from now; for example 60 gives 60000 ms.
                    TimerService.getInstance().scheduleAt(System.currentTimeMillis(), timeoutTask,
                        retryDelay * MILLIS_PER_SECOND, false, 0, true);
                }
            } else {
                log.debug(STRINGS[50] + btsId + STRINGS[53] + retryDelay);
            }

            // Wait for the results from the BTS or possibly for a signal for stopping the
            // test.
            WAIT: while (true) {
                // This receive has no timeout, so the loop only ends on a final status or a null
                // message.
                final Message report = connection.receiveFromBTS(scenarioId);
                if (report instanceof CoreAssetStatusMessage) {
                    // A status that arrives before any cancel was sent matches none of the later
                    // checks and is ignored.
                    if (waiting) {
                        log.debug(STRINGS[54]);

                        final CoreAssetStatusMessage done = (CoreAssetStatusMessage) report;
                        if (timeoutTask != null) {
                            TimerService.getInstance().cancel(timeoutTask);
                        }
                        // guardTimer is set here, because waiting only becomes true in
                        // sendAndWait, after startGuardTimer.
                        guardTimer.stop();
                        reportState(done.getResultCode());

                        registry.setResult(scenarioId, done.getResultCode());

                        // 34 and 39 end the scenario; any other status puts the entry back and
                        // clears waiting, so a later stop can send a new cancel.
                        if ((done.getResultCode() == 34)
                                || (done.getResultCode() == 39)) {
                            log.debug(STRINGS[57] + btsId + STRINGS[49] + scenarioId);
                            sessions.remove(scenarioId);
                            return Boolean.TRUE;
                        } else {
                            log.debug(STRINGS[51] + btsId + STRINGS[56] + scenarioId);
                            sessions.put(key);
                            waiting = false;
                            continue WAIT;
                        }
                    }
                }

                if (report instanceof AssetConfigMessage) {
                    handleSetup((AssetConfigMessage) report);
                    continue WAIT;
                }

                if (report instanceof CoreAssetConfigMessage2) {
                    handleReply((CoreAssetConfigMessage2) report);
                    continue WAIT;
                }

                // A null message ends the scenario: the automatic stop is cancelled, the entry
                // removed, and BTS code 1 reported.
                if (report == null) {
                    if (timeoutTask != null) {
                        TimerService.getInstance().cancel(timeoutTask);
                    }
                    sessions.remove(scenarioId);
                    reporter.reportBts(btsId, 1);
                    return Boolean.TRUE;
                }
            }
        } else if (response instanceof ErrorMessage) {
            // An ErrorMessage at start is reported as entry code 68 and, like the other branch,
            // returns FALSE.
            reporter.reportEntry(messageType, btsId, 68);
        } else {
            log.error(STRINGS[52]);
            reporter.reportEntry(messageType, btsId, 28);
        }
        return Boolean.FALSE;
    }

    /**
     * execute reads the target only when it builds the start message.
     */
    public Destination getTarget() {
        return target;
    }

    /**
     * Affects only a start message that has not been sent yet.
     */
    public void setTarget(Destination target) {
        this.target = target;
    }

    /**
     * Same effect as stop; the boolean result is discarded.
     */
    @Override
    public void halt() {
        stop();
    }

}
