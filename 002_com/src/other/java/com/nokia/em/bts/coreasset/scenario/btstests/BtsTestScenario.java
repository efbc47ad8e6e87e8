/*
 * Runs one scenario against a BTS over a BtsConnection and reports its progress to a
 * ScenarioStateSink. start marks the scenario started and launches an ExecuteTask. execute creates
 * a scenario id and sends a CreateScenarioMessage. If the reply is accepted, it registers the
 * scenario with ScenarioMonitor and BtsTestManager, optionally schedules delay and timeout
 * listeners, and loops on incoming messages, passing config replies and notices to the BtsTest
 * controller. cancel and stop go through resend, which sends a stop, resume or cancel request. The
 * awaitingResponse flag and the watchdog timer track that request until a ResultCodeMessage ends
 * the loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ConfigParamsMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ResumeMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario, ScenarioListener {
    /**
     * Public constants built at class load by decode, which keeps the input length and XORs each
     * character.
     */
    public static final String KEY_A = decode("");
    public static final String KEY_B = decode("");
    public static final String KEY_C = decode("");
    public static final String KEY_D = decode("");
    public static final String KEY_E = decode("");
    public static final String KEY_F = decode("");
    public static final String KEY_G = decode("");
    public static final String KEY_H = decode("");
    public static final String KEY_I = decode("");
    /**
     * Package-private so TimeoutListener can send through it.
     */
    BtsConnection connection;
    ScenarioStateSink reporter;
    private BtsTest controller;
    private final String description;
    /**
     * Set by execute from connection.createScenario. TimeoutListener, handleReply and handleNotice
     * read it later, so they rely on execute having run first.
     */
    int scenarioId;
    /**
     * Set once by start; a second start call throws instead of launching another ExecuteTask.
     */
    boolean started = false;
    /**
     * Period in seconds of the timeout listener; execute schedules it only when this is above zero
     * and autoRetry is true.
     */
    private int repeatSeconds = 0;
    ActionListener timeoutListener = null;
    private ActionListener delayListener = null;
    int btsIndex;
    /**
     * Seconds before the DelayListener fires; the default of -1, like any value of zero or less,
     * means execute schedules no delay.
     */
    private int delaySeconds = -1;
    final String scenarioName;
    private BtsTestManager registry;
    private ScenarioMonitor monitor;
    private static final int MILLIS_PER_SECOND = 1000;
    private Logger log;
    private static final String KEY_J = decode("");
    /**
     * Becomes true in sendRequest and false once execute handles a ResultCodeMessage. While it is
     * false, execute does not treat result codes as results.
     */
    boolean awaitingResponse = false;
    /**
     * Set by resend on the auto-retry path so that the next config reply or notice triggers one
     * cancel request through sendRequest.
     */
    private boolean active = false;
    /**
     * When false, resend sends the cancel request at once; when true, resend sends a stop or
     * resume first and execute may schedule the repeating timeout.
     */
    private boolean autoRetry = true;
    private BtsMessage.TargetType targetType = BtsMessage.TargetType.BTS;
    /**
     * One-shot Swing timer started by sendRequest and stopped when a result code arrives.
     */
    private Timer watchdog;
    /**
     * Decoded message fragments, scenario names and parameter-map keys, looked up by fixed index
     * throughout the class.
     */
    private static final String[] strings;

    static {
        // Decoded once at class initialisation, so each lookup reads a ready string rather than
        // decoding it again.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Passes -1 as the delay, so execute never schedules a DelayListener for scenarios built this
     * way. The description joins the message code, BTS index and caller text between fixed
     * fragments.
     */
    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int messageCode, int btsIndex, String description, int repeatSeconds) {
        this.initialize(connection, reporter, controller, btsIndex, repeatSeconds, -1);
        this.scenarioName = strings[38];
        StringBuffer sb = new StringBuffer();
        sb.append(strings[37] + messageCode + strings[35]);
        sb.append(strings[40] + btsIndex + strings[39]);
        sb.append(strings[41] + description + strings[36]);
        this.description = sb.toString();
    }

    /**
     * Same as the eight-argument overload, but replaces the default BTS target type used in the
     * CreateScenarioMessage.
     */
    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, int messageCode, int delaySeconds, long startTime, int repeatSeconds, BtsMessage.TargetType type) {
        this(connection, reporter, controller, btsIndex, messageCode, delaySeconds, startTime, repeatSeconds);
        this.targetType = type;
    }

    /**
     * startTime and messageCode are used only in the description text; the delay also goes to
     * initialize and controls scheduleDelay.
     */
    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, int messageCode, int delaySeconds, long startTime, int repeatSeconds) {
        this.initialize(connection, reporter, controller, btsIndex, repeatSeconds, delaySeconds);
        this.scenarioName = strings[6];
        StringBuffer sb = new StringBuffer();
        sb.append(strings[1] + btsIndex + strings[2]);
        sb.append(strings[7] + messageCode + strings[4]);
        sb.append(strings[5] + delaySeconds + strings[0]);
        sb.append(strings[8] + startTime + strings[3]);
        this.description = sb.toString();
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode) {
        // Delegates with a delay of -1, so no delay fragment is added to the description.
        this(connection, reporter, controller, btsIndex, scenarioName, repeatSeconds, messageCode, -1);
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode, BtsMessage.TargetType type) {
        // Delegates with a delay of -1, then replaces the default BTS target type.
        this(connection, reporter, controller, btsIndex, scenarioName, repeatSeconds, messageCode, -1);
        this.targetType = type;
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode, int delaySeconds) {
        this.initialize(connection, reporter, controller, btsIndex, messageCode, -1);
        this.scenarioName = strings[48];
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(strings[47] + btsIndex + strings[49]);
            sb.append(strings[46] + scenarioName + strings[50]);
            sb.append(strings[52] + repeatSeconds + strings[51]);
            sb.append(strings[44] + messageCode + strings[45]);
            // -1 means no delay, so the delay fragment is left out. Any other value, including
            // zero or a negative, is still written into the text.
            if (delaySeconds != -1) {
                sb.append(strings[53] + delaySeconds + strings[43]);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.description = sb.toString();
        // Assigns the same singleton that initialize already stored.
        this.registry = BtsTestManager.getInstance();
    }

    /**
     * Each Integer entry is unboxed with intValue. A missing key therefore throws
     * NullPointerException, and a value of another type throws ClassCastException, before any
     * field is set.
     */
    public BtsTestScenario(BtsConnection connection, Map<String, Object> parameters) {
        int flag = ScenarioEntry.flag;
        ScenarioStateSink reporter = (ScenarioStateSink) parameters.get(strings[63]);
        BtsTest controller = (BtsTest) parameters.get(strings[57]);
        int btsIndex = ((Integer) parameters.get(strings[59])).intValue();
        String scenarioName = (String) parameters.get(strings[67]);
        int repeatSeconds = ((Integer) parameters.get(strings[58])).intValue();
        int messageCode = ((Integer) parameters.get(strings[60])).intValue();
        int delaySeconds = ((Integer) parameters.get(strings[62])).intValue();
        int startTime = ((Integer) parameters.get(strings[54])).intValue();
        int pduLength = ((Integer) parameters.get(strings[76])).intValue();
        this.initialize(connection, reporter, controller, btsIndex, messageCode, -1);
        this.scenarioName = strings[71];
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(strings[55] + btsIndex + strings[74]);
            sb.append(strings[56] + scenarioName + strings[66]);
            sb.append(strings[68] + repeatSeconds + strings[70]);
            sb.append(strings[75] + messageCode + strings[65]);
            sb.append(strings[61] + startTime + strings[77]);
            sb.append(strings[73] + pduLength + strings[64]);
            if (delaySeconds != -1) {
                sb.append(strings[69] + delaySeconds + strings[72]);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.description = sb.toString();
        this.registry = BtsTestManager.getInstance();
        // With a non-zero ScenarioEntry.flag, each construction through this overload flips the
        // shared static CoreAssetUtil.enabled. Two such constructions restore its earlier value.
        if (flag == 0) {
            return;
        }
        CoreAssetUtil.enabled = !CoreAssetUtil.enabled;
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode, int delaySeconds, BtsMessage.TargetType type) {
        // Delegates to the eight-argument overload, then replaces the default BTS target type.
        this(connection, reporter, controller, btsIndex, scenarioName, repeatSeconds, messageCode, delaySeconds);
        this.targetType = type;
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode, int delaySeconds, boolean taskValid, int timeout, int frequency, int duration, int scale, String bandwidth) {
        this.initialize(connection, reporter, controller, btsIndex, messageCode, -1);
        this.scenarioName = strings[26];
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(strings[23] + btsIndex + strings[32]);
            sb.append(strings[14] + scenarioName + strings[12]);
            sb.append(strings[11] + repeatSeconds + strings[20]);
            sb.append(strings[27] + messageCode + strings[17]);
            // The delay, task, timeout, frequency, duration and scale fragments appear only for
            // the one scenario name that matches this table entry. For other names those arguments
            // are dropped.
            if (scenarioName.equals(strings[22])) {
                sb.append(strings[18] + delaySeconds + strings[10]);
                sb.append(strings[31] + taskValid + strings[19]);
                sb.append(strings[16] + timeout + strings[21]);
                sb.append(strings[24] + frequency + strings[30]);
                sb.append(strings[34] + duration + strings[33]);
                sb.append(strings[15] + scale + strings[13]);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        try {
            // Calls equals on the constant, so a null bandwidth does not throw. It is appended as
            // the text null, because String.equals(null) returns false.
            if (!strings[25].equals(bandwidth)) {
                sb.append(strings[28] + bandwidth + strings[29]);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.description = sb.toString();
        this.registry = BtsTestManager.getInstance();
    }

    public BtsTestScenario(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, String scenarioName, int repeatSeconds, int messageCode, int delaySeconds, boolean taskValid, int timeout, int frequency, int duration, int scale, String bandwidth, BtsMessage.TargetType type) {
        // Delegates to the fourteen-argument overload, then replaces the default BTS target type.
        this(connection, reporter, controller, btsIndex, scenarioName, repeatSeconds, messageCode, delaySeconds, taskValid, timeout, frequency, duration, scale, bandwidth);
        this.targetType = type;
    }

    /**
     * Holds the setup every constructor shares. The single TimeoutListener created here is the
     * same object that execute schedules and that cancel and execute later cancel, so the timer
     * service can match it.
     */
    private void initialize(BtsConnection connection, ScenarioStateSink reporter, BtsTest controller, int btsIndex, int repeatSeconds, int delaySeconds) {
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.controller = controller;
        this.repeatSeconds = repeatSeconds;
        this.btsIndex = btsIndex;
        this.delaySeconds = delaySeconds;
        this.registry = BtsTestManager.getInstance();
        this.monitor = ScenarioMonitor.getInstance();
        this.timeoutListener = new TimeoutListener(this);
    }

    /**
     * Not idempotent: a repeated call throws IllegalStateException. started is set before the
     * ExecuteTask starts, so a call made while the first task is still running is rejected too.
     */
    @Override
    public void start() {
        try {
            if (this.started) {
                throw new IllegalStateException(strings[42]);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.started = true;
        new ExecuteTask(this).start();
    }

    /**
     * Requests an end to the scenario. It looks up the registered entry by BTS index and scenario
     * name and uses that entry's id, not the scenarioId field.
     */
    final void resend() {
        int flag = ScenarioEntry.flag;
        if (this.registry.find(this.btsIndex, this.scenarioName) != null) {
            ScenarioEntry entry = this.registry.find(this.btsIndex, this.scenarioName);
            if (entry == null) return;
            int scenarioId = entry.getId();
            try {
                // Without auto-retry, it sends the CancelScenarioMessage now and returns.
                if (!this.autoRetry) {
                    this.sendRequest(scenarioId);
                    return;
                }
            } catch (IllegalStateException illegalStateException) {
                throw illegalStateException;
            }
            // Auto-retry path. It clears awaitingResponse and sets active so that the next reply
            // or notice sends the cancel request. Two scenario names get a ResumeMessage and all
            // others a StopMessage; with flag zero, only one of the two is sent.
            this.awaitingResponse = false;
            this.active = true;
            if (this.scenarioName.equals(strings[83]) || this.scenarioName.equals(strings[85])) {
                this.log.debug(strings[87]);
                this.connection.sendToBTS(new ResumeMessage(scenarioId));
                if (flag == 0) return;
            }
            this.log.debug(strings[82]);
            this.connection.sendToBTS(new StopMessage(scenarioId));
            if (flag == 0) return;
        }
        // No registry entry was found. A started scenario only logs an error. A scenario that
        // never started reports code 34, so reportCode gives BTS state 1.
        if (this.started) {
            this.log.error(strings[86] + this.btsIndex + strings[80] + this.scenarioId);
            if (flag == 0) return;
        }
        this.reportCode(34);
        this.log.error(strings[81] + this.btsIndex + strings[84] + this.scenarioId);
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    /**
     * Cancels the repeating timeout before resend, so the listener cannot send another stop or
     * resume after the cancel path starts. Always returns true.
     */
    @Override
    public boolean cancel() {
        try {
            if (this.timeoutListener != null) {
                TimerService.getInstance().cancel(this.timeoutListener);
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.resend();
        return true;
    }

    /**
     * Maps a failed creation reply code to a scenario state. With flag zero, only the matching
     * case runs; for example, 105 reports state 15, and a code not listed reports -1.
     */
    private void reportStatus(int messageCode) {
        int flag = ScenarioEntry.flag;
        try {
            // A non-zero flag lets each case fall through to the next one.
            switch (messageCode) {
                case 42:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 6);
                    if (flag == 0) return;
                case 58:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 10);
                    if (flag == 0) return;
                case 59:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 11);
                    if (flag == 0) return;
                case 105:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 15);
                    if (flag == 0) return;
                case 106:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 16);
                    if (flag == 0) return;
                case 107:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 17);
                    if (flag == 0) return;
                case 108:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 18);
                    if (flag == 0) return;
                case 60:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 12);
                    if (flag == 0) return;
                case 61:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 13);
                    if (flag == 0) return;
                case 62:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 14);
                    if (flag == 0) return;
                default:
                    this.reporter.reportState(this.scenarioName, this.btsIndex, -1);
                    return;
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    /**
     * Maps a result code to a BTS state for this index: 34 to 1, 39 to 2, 58 to 10, 59 to 11, and
     * any other code to -1.
     */
    private void reportCode(int messageCode) {
        int flag = ScenarioEntry.flag;
        try {
            // A non-zero flag lets each case fall through to the next one.
            switch (messageCode) {
                case 34:
                    this.reporter.reportBtsState(this.btsIndex, 1);
                    if (flag == 0) return;
                case 39:
                    this.reporter.reportBtsState(this.btsIndex, 2);
                    if (flag == 0) return;
                case 58:
                    this.reporter.reportBtsState(this.btsIndex, 10);
                    if (flag == 0) return;
                case 59:
                    this.reporter.reportBtsState(this.btsIndex, 11);
                    if (flag == 0) return;
                default:
                    this.reporter.reportBtsState(this.btsIndex, -1);
                    return;
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    /**
     * Converts seconds to milliseconds, so a delay of 5 schedules the listener 5000 ms ahead. A
     * new DelayListener replaces the field on each call.
     */
    private void scheduleDelay() {
        this.delayListener = new DelayListener(this);
        TimerService.getInstance().schedule(this.delayListener, this.delaySeconds * MILLIS_PER_SECOND, 1);
    }

    /**
     * Passes a config reply to the controller according to the scenario name. For one name, an
     * inactive reply removes the BTS and an active one is reported with -1 as its second argument.
     * For the other, an inactive reply fails the BTS and an active one updates it. Replies for
     * other names are ignored.
     */
    private void handleReply(ConfigParamsMessage response) {
        int flag = ScenarioEntry.flag;
        reply: {
            if (this.scenarioName.equals(strings[79])) {
                if (!response.isActive()) {
                    this.controller.remove(this.btsIndex);
                    if (flag == 0) break reply;
                }
                this.controller.report(this.btsIndex, -1, response.getThreshold(), response.getGain(), response.isEnabled(), response.getTimestamp(), response.getDuration(), response.getPeriodStart(), response.getPeriodEnd(), response.getSequence());
                if (flag == 0) break reply;
            }
            if (!this.scenarioName.equals(strings[78])) break reply;
            if (!response.isActive()) {
                this.controller.fail(this.btsIndex);
                if (flag == 0) break reply;
            }
            this.controller.update(this.btsIndex, response.getThreshold(), response.isLocked(), response.isReady(), response.getTimestamp(), response.getDuration(), response.getCount(), response.getIndex());
        }
        // Sends the pending cancel once. sendRequest sets awaitingResponse and active is cleared,
        // so later messages do not resend it.
        if (!this.active) return;
        if (!this.awaitingResponse) {
            this.sendRequest(this.scenarioId);
            this.active = false;
        }
    }

    /**
     * Exceptions from the controller or from the notice getters are logged and swallowed, so one
     * bad notice does not end the receive loop in execute.
     */
    private void handleNotice(CoreAssetMessage notice) {
        notice: try {
            if (this.scenarioName.equals(strings[90])) {
                this.controller.reportTiming(notice.getName(), this.btsIndex, notice.getScaleFactor(), notice.getStartTime(), notice.getEndTime(), notice.getStartOffset(), notice.getEndOffset());
                if (ScenarioEntry.flag == 0) {
                    break notice;
                }
            }
            if (this.scenarioName.equals(strings[88])) {
                this.controller.reportSignal(notice.getName(), this.btsIndex, notice.getGain(), notice.getLimit(), notice.getMinValue(), notice.getMaxValue(), notice.getBandwidth(), notice.getRate());
            }
        } catch (Exception exception) {
            this.log.error(strings[89], exception);
        }
        // Sends the pending cancel only once, for the same reason as in handleReply.
        if (!this.active) return;
        if (!this.awaitingResponse) {
            this.sendRequest(this.scenarioId);
            this.active = false;
        }
    }

    /**
     * awaitingResponse is set only after the watchdog starts. That keeps watchdog non-null
     * whenever execute stops it on a result code.
     */
    private void sendRequest(int scenarioId) {
        this.connection.sendToBTS(new CancelScenarioMessage(scenarioId, this.scenarioName));
        this.log.debug(strings[9]);
        this.startWatchdog();
        this.awaitingResponse = true;
    }

    /**
     * 200000 ms is 200 seconds. setRepeats(false) makes the WatchdogListener fire at most once,
     * and each call creates a new Timer and overwrites the field.
     */
    private void startWatchdog() {
        this.watchdog = new Timer(200000, null);
        this.watchdog.addActionListener(new WatchdogListener(this));
        this.watchdog.setRepeats(false);
        this.watchdog.start();
    }

    /**
     * Returns true or false as a Boolean result. In simulated mode it reports state 85 and returns
     * true without using the connection.
     */
    protected Object execute() {
        int flag = ScenarioEntry.flag;
        try {
            if (CoreAssetUtil.isSimulated()) {
                this.log.debug(strings[98]);
                this.reporter.reportState(this.scenarioName, this.btsIndex, 85);
                return true;
            }
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
        this.scenarioId = this.connection.createScenario();
        CreateScenarioMessage createScenarioMessage = new CreateScenarioMessage(this.scenarioId, this.scenarioName, this.description, this.targetType);
        this.connection.sendToBTS(createScenarioMessage);
        // Waits at most 200000 ms for the creation reply. Only a FileTransferResponse with code 34
        // counts as acceptance; any other code goes through reportStatus and returns false.
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 200000L);
        if (response instanceof FileTransferResponse) {
            FileTransferResponse fileTransfer = (FileTransferResponse) response;
            try {
                if (fileTransfer.getMessageCode() != 34) {
                    this.reportStatus(fileTransfer.getMessageCode());
                    return false;
                }
            } catch (IllegalStateException illegalStateException) {
                throw illegalStateException;
            }
            // Registration happens before the receive loop, so resend can find the entry by index
            // and name while the scenario runs.
            this.monitor.register(this, this.scenarioId);
            ScenarioEntry entry = new ScenarioEntry(this.scenarioName, this.scenarioId, true, this.btsIndex);
            try {
                this.registry.add(entry);
                this.reporter.reportState(this.scenarioName, this.btsIndex, 1);
                if (this.delaySeconds > 0) {
                    this.scheduleDelay();
                }
            } catch (IllegalStateException illegalStateException) {
                throw illegalStateException;
            }
            // The repeating timeout is scheduled only with auto-retry and a positive period. For
            // example, 30 seconds gives a 30000 ms interval starting now.
            if (this.repeatSeconds > 0) {
                if (this.autoRetry) {
                    TimerService.getInstance().scheduleAt(System.currentTimeMillis(), this.timeoutListener, this.repeatSeconds * MILLIS_PER_SECOND, false, 0, true);
                    if (flag != 0) {
                        this.log.debug(strings[94] + this.btsIndex + strings[93] + this.repeatSeconds);
                    }
                }
            } else {
                this.log.debug(strings[94] + this.btsIndex + strings[93] + this.repeatSeconds);
            }
            // The loop has no timeout and ends only on a final result code or a null message.
            while (true) {
                BtsMessage message = this.connection.receiveFromBTS(this.scenarioId);
                // A result code counts only while a request is pending. Codes 34 and 39 end the
                // scenario. Any other code re-adds the registry entry and clears awaitingResponse,
                // so the scenario keeps running and a later cancel request is needed.
                if (message instanceof ResultCodeMessage && this.awaitingResponse) {
                    this.log.debug(strings[92]);
                    ResultCodeMessage resultCode = (ResultCodeMessage) message;
                    try {
                        if (this.timeoutListener != null) {
                            TimerService.getInstance().cancel(this.timeoutListener);
                        }
                    } catch (IllegalStateException illegalStateException) {
                        throw illegalStateException;
                    }
                    // Safe to call here: awaitingResponse is set only by sendRequest, after
                    // startWatchdog has assigned the timer.
                    this.watchdog.stop();
                    this.reportCode(resultCode.getMessageCode());
                    this.monitor.reportResult(this.scenarioId, resultCode.getMessageCode());
                    if (resultCode.getMessageCode() == 34 || resultCode.getMessageCode() == 39) {
                        this.log.debug(strings[95] + this.btsIndex + strings[91] + this.scenarioId);
                        this.registry.remove(this.scenarioId);
                        return true;
                    }
                    this.log.debug(strings[96] + this.btsIndex + strings[97] + this.scenarioId);
                    this.registry.add(entry);
                    this.awaitingResponse = false;
                    if (flag == 0) continue;
                }
                try {
                    if (message instanceof ConfigParamsMessage) {
                        this.handleReply((ConfigParamsMessage) message);
                        if (flag == 0) continue;
                    }
                } catch (IllegalStateException illegalStateException) {
                    throw illegalStateException;
                }
                try {
                    if (message instanceof CoreAssetMessage) {
                        this.handleNotice((CoreAssetMessage) message);
                        if (flag == 0) continue;
                    }
                } catch (IllegalStateException illegalStateException) {
                    throw illegalStateException;
                }
                // Any other non-null message is ignored. A null message cancels the timeout, drops
                // the registry entry, reports BTS state 1 and returns true.
                if (message != null) continue;
                try {
                    if (this.timeoutListener != null) {
                        TimerService.getInstance().cancel(this.timeoutListener);
                    }
                } catch (IllegalStateException illegalStateException) {
                    throw illegalStateException;
                }
                this.registry.remove(this.scenarioId);
                this.reporter.reportBtsState(this.btsIndex, 1);
                return true;
            }
        }
        // The creation reply was not a FileTransferResponse. An ErrorMessage reports state 68.
        // Anything else, null included, is logged and reports state 28. Both paths return false.
        try {
            if (response instanceof ErrorMessage) {
                try {
                    this.reporter.reportState(this.scenarioName, this.btsIndex, 68);
                    if (flag == 0) return false;
                } catch (IllegalStateException illegalStateException) {
                    throw illegalStateException;
                }
            }
            this.log.error(strings[99]);
            this.reporter.reportState(this.scenarioName, this.btsIndex, 28);
            return false;
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    /**
     * Read by execute when it builds the CreateScenarioMessage, so a change after that point does
     * not affect the scenario already sent.
     */
    public BtsMessage.TargetType getTargetType() {
        return this.targetType;
    }

    public void setTargetType(BtsMessage.TargetType targetType) {
        this.targetType = targetType;
    }

    /**
     * Same as cancel; the boolean result is discarded.
     */
    @Override
    public void stop() {
        this.cancel();
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(String encoded) {
        // Works on a copy of the characters, XORing each one with a mask chosen by its position
        // modulo 5, so the output has the input's length. Interning makes equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
