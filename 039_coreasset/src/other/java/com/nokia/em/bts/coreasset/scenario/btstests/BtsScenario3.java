/*
 * Runs one test scenario over a base station connection. Each constructor builds a scenario type
 * and a text description; start then asks the connection for a scenario id, sends a create request
 * and waits for the reply. When the reply is a FileReplyMessage with status 34, the scenario is
 * registered with BtsTestRegistry and ScenarioMonitor, optional timers are scheduled, and
 * runScenario loops over incoming messages, passing results and settings to the BtsListener and
 * numeric statuses to ScenarioStatus. Stopping sends cancel or abort messages and sets
 * cleanupPending, so the next handled message sends an end command; restartPending then stays true
 * until a result message arrives or a 200-second Swing timer clears it. Many branches read the
 * static BtsTestRegistry.flowControl: when it is zero they return early, and otherwise they go on
 * into the steps that follow.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetSettingMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Provides start, stop and close for the Scenario and Stoppable contracts; start may only be
 * called while running is false, and close does exactly what stop does.
 */
public class BtsScenario3 implements Scenario, Stoppable {
    /**
     * Each of these public constants is built with decode when the class is loaded, and decode
     * does not use STRINGS; the constructors take their scenarioType from STRINGS, not from these
     * constants.
     */
    public static final String SCENARIO_TYPE_A = decode("");
    public static final String SCENARIO_TYPE_B = decode("");
    public static final String SCENARIO_TYPE_C = decode("");
    public static final String SCENARIO_TYPE_D = decode("");
    public static final String SCENARIO_TYPE_E = decode("");
    public static final String SCENARIO_TYPE_F = decode("");
    public static final String SCENARIO_TYPE_G = decode("");
    public static final String SCENARIO_TYPE_H = decode("");
    public static final String SCENARIO_TYPE_I = decode("");

    /**
     * Sent in the create message and in every ScenarioCommand, and used with btsId as the registry
     * key. It also decides which controller update the two message handlers perform, and whether
     * the timeout listener cancels before it aborts.
     */
    final String scenarioType;
    /**
     * Built only by the constructors from their arguments and sent in CreateScenarioMessage2.
     * Several constructor arguments end up nowhere but here.
     */
    private final String description;
    /**
     * An AckTimeoutListener created by initialize. runScenario schedules it as the periodic task,
     * and stop and runScenario remove it from TimerService again.
     */
    ActionListener timeoutListener;
    /**
     * Replaced by a new RetryListener on each scheduleTimeout call, so only the most recent
     * instance is kept.
     */
    private ActionListener retryListener;
    BtsConnection connection;
    ScenarioStatus statusReporter;
    private BtsListener scenarioController;
    /**
     * Stays -1 unless the timeToGo constructor passes another value; runScenario schedules the
     * RetryListener only when this is above zero.
     */
    private int timeoutSeconds;
    /**
     * Assigned from connection.createScenario in runScenario. Constructor arguments with the same
     * name only go into description. The listeners, the handlers and ScenarioWorker.finished all
     * read this field.
     */
    int scenarioId;
    /**
     * Set by startRestartTimer. restartPending is set to true only after a timer has been started,
     * so this is not null whenever runScenario sees restartPending and stops it.
     */
    private Timer responseTimer;
    /**
     * finishScenario looks up the running test case here by btsId and scenarioType; runScenario
     * registers and unregisters it.
     */
    private BtsTestRegistry scenarioRegistry;
    /**
     * Told the scenario id once the create is accepted, and later given the result code.
     */
    private ScenarioMonitor scenarioMonitor;
    private Logger log;
    /**
     * True from the sending of a ScenarioCommand until a result message arrives, the 200-second
     * timer fires or finishScenario resets it. While it is true, a CoreAssetResultMessage is taken
     * as the answer and the handlers send no further end request.
     */
    boolean restartPending;
    /**
     * Set by finishScenario. The next reconfigure or settings message handled while restartPending
     * is false sends the end request and clears this flag.
     */
    private boolean cleanupPending;
    /**
     * Defaults to true. When false, finishScenario sends the end request directly instead of a
     * cancel or abort, RetryListener does nothing, and runScenario skips the periodic schedule.
     */
    private boolean retryEnabled;
    /**
     * Guards start against a second call; ScenarioWorker.finished clears it when the work ends.
     */
    boolean running;
    /**
     * Target passed in CreateScenarioMessage2. It is BTS unless a constructor taking a
     * MessageTarget, or setNodeType before the create, replaces it.
     */
    private MessageTarget nodeType;

    /**
     * Setup shared by every constructor. It stores the collaborators and both timings and fetches
     * the two registries. periodSeconds drives the periodic AckTimeoutListener and timeoutSeconds
     * the one-shot RetryListener, so each constructor picks its timer behaviour through the
     * arguments it passes here.
     */
    private void initialize(BtsConnection connection, ScenarioStatus statusReporter, BtsListener
            scenarioController, int baseStationId, int periodSeconds, int timeoutSeconds  ) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.statusReporter = statusReporter;
        this.scenarioController = scenarioController;
        this.periodSeconds = periodSeconds;
        this.btsId = baseStationId;
        this.timeoutSeconds = timeoutSeconds;
        scenarioRegistry = BtsTestRegistry.getInstance();
        scenarioMonitor = ScenarioMonitor.getInstance();
        timeoutListener = new AckTimeoutListener();
    }

    /**
     * Variant whose interval becomes periodSeconds, with no retry timeout (-1). scenarioId, btsId
     * and locPath are only written into description. Note that the argument order of scenarioId
     * and btsId differs from the next constructor.
     */
    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int scenarioId, int btsId,
                      String locPath, int interval) {
        // These defaults are set before initialize, which then replaces periodSeconds,
        // timeoutSeconds and timeoutListener. Only running, the two pending flags, retryEnabled
        // and nodeType keep the values set here.
        running = false;
        periodSeconds = 0;
        timeoutListener = null;
        retryListener = null;
        timeoutSeconds = -1;
        restartPending = false;
        cleanupPending = false;
        retryEnabled = true;
        nodeType = MessageTarget.BTS;
        this.initialize(connection, statusReporter, scenarioController, btsId, interval,
                -1);
        // STRINGS is filled by the static block when the class is initialized, so it is ready
        // before any constructor reads it.
        scenarioType = STRINGS[9];
        // Each append wraps one value between a prefix and a suffix taken from STRINGS, so the
        // order of the appends is the order of the parts in description.
        StringBuffer buf = new StringBuffer();
        buf.append(STRINGS[15] + scenarioId + STRINGS[13]);
        buf.append(STRINGS[12] + btsId + STRINGS[14]);
        buf.append(STRINGS[11] + locPath + STRINGS[10]);

        this.description = buf.toString();
    }

    /**
     * Variant where polling becomes periodSeconds and timeToGo becomes timeoutSeconds. A timeToGo
     * of 30, for example, schedules the RetryListener with 30000 ms once the create is accepted.
     * countTo only goes into description.
     */
    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, int scenarioId,
                      int timeToGo, long countTo, int polling) {
        running = false;
        periodSeconds = 0;
        timeoutListener = null;
        retryListener = null;
        timeoutSeconds = -1;
        restartPending = false;
        cleanupPending = false;
        retryEnabled = true;
        nodeType = MessageTarget.BTS;
        this.initialize(connection, statusReporter, scenarioController, btsId, polling,
                timeToGo);
        scenarioType = STRINGS[5];
        StringBuffer buf = new StringBuffer();

        buf.append(STRINGS[1] + btsId + STRINGS[4]);
        buf.append(STRINGS[6] + scenarioId + STRINGS[3]);
        buf.append(STRINGS[8] + timeToGo + STRINGS[2]);

        buf.append(STRINGS[7] + countTo + STRINGS[0]);

        this.description = buf.toString();
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, int scenarioId,
                      int timeToGo, long countTo, int polling, MessageTarget nodeType) {
        // Runs the full constructor first, then replaces the BTS default with the given target.
        this(connection, statusReporter, scenarioController, btsId, scenarioId, timeToGo,
                countTo, polling);
        this.nodeType = nodeType;
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, String calibValue,
                      int polling, int period) {
        // Delegates with a timeout of -1, so the timeout part of description is left out.
        this(connection, statusReporter, scenarioController, btsId, calibValue, polling, period, -1);
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, String calibValue,
                      int polling, int period, MessageTarget nodeType) {
        // Same as the constructor above, but keeps the given target afterwards.
        this(connection, statusReporter, scenarioController, btsId, calibValue, polling, period, -1);
        this.nodeType = nodeType;
    }

    /**
     * Variant where period becomes periodSeconds and the retry timeout stays -1. polling and
     * timeout appear only in description, and the timeout part is skipped when timeout equals -1.
     */
    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, String value,
                      int polling, int period, int timeout) {
        running = false;
        periodSeconds = 0;
        timeoutListener = null;
        retryListener = null;
        timeoutSeconds = -1;
        restartPending = false;
        cleanupPending = false;
        retryEnabled = true;
        nodeType = MessageTarget.BTS;
        this.initialize(connection, statusReporter, scenarioController, btsId, period,
                -1);
        scenarioType = STRINGS[89];
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(STRINGS[94] + btsId + STRINGS[99]);
            buf.append(STRINGS[93] + value + STRINGS[92]);
            buf.append(STRINGS[96] + polling + STRINGS[98]);
            buf.append(STRINGS[97] + period + STRINGS[95]);

            if (timeout != -1) {
                buf.append(STRINGS[91] + timeout + STRINGS[90]);
            }
        }
        catch (IllegalStateException ex) {
            // The catch rethrows the exception unchanged, so an IllegalStateException still
            // reaches the caller; the same pattern recurs throughout the class.
            throw ex;
        }

        this.description = buf.toString();

        this.scenarioRegistry = BtsTestRegistry.getInstance();
    }

    //map constructor

    public BtsScenario3(BtsConnection connection, Map<String, Object> parameters) {
        // Reads each setting from the map under a key held in STRINGS. The Integer values are
        // unboxed, so a missing key throws NullPointerException, and a value of another type
        // throws ClassCastException. A missing status or listener entry just leaves that
        // collaborator null. Only period changes behaviour; timeToLive, failAge and failLimit only
        // shape description.
        int flag = BtsTestRegistry.flowControl;
        running = false;
        periodSeconds = 0;
        timeoutListener = null;
        retryListener = null;
        timeoutSeconds = -1;
        restartPending = false;
        cleanupPending = false;
        retryEnabled = true;
        nodeType = MessageTarget.BTS;
        ScenarioStatus status = (ScenarioStatus) parameters.get(STRINGS[80]);
        BtsListener inlistener = (BtsListener) parameters.get(STRINGS[66]);
        int btsId = ((Integer) parameters.get(STRINGS[70])).intValue();
        String comment = (String) parameters.get(STRINGS[86]);
        int scenarioId = ((Integer) parameters.get(STRINGS[87])).
                intValue();
        int period = ((Integer) parameters.get(STRINGS[76])).
                intValue();
        int timeToLive = ((Integer) parameters.get(STRINGS[69])).
                intValue();
        int failAge = ((Integer) parameters.get(STRINGS[77])).
                intValue();
        int failLimit = ((Integer) parameters.get(STRINGS[67])).
                intValue();
        this.initialize(connection, status, inlistener, btsId, period, -1);
        scenarioType = STRINGS[72];
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(STRINGS[75] + btsId + STRINGS[64]);
            buf.append(STRINGS[65] + comment + STRINGS[81]);
            buf.append(STRINGS[68] + scenarioId + STRINGS[71]);
            buf.append(STRINGS[85] + period + STRINGS[84]);
            buf.append(STRINGS[79] + failAge + STRINGS[83]);
            buf.append(STRINGS[73] + failLimit + STRINGS[82]);
            if (timeToLive != -1) {
                buf.append(STRINGS[74] + timeToLive + STRINGS[78]);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        this.description = buf.toString();
        this.scenarioRegistry = BtsTestRegistry.getInstance();

        // flag holds the value of flowControl read when construction began, so the factory counter
        // is increased only if that earlier value was nonzero.
        if (flag != 0) {
            CoreAssetFactory.counter++;
        }
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int btsId, String value,
                      int polling, int period, int timeout, MessageTarget nodeType) {
        // Runs the timeout constructor, then sets the given target.
        this(connection, statusReporter, scenarioController, btsId, value, polling, period, timeout);
        this.nodeType = nodeType;
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int baseStationId, String configId,
                      int nodeType, int polling, int revision, boolean confirm,
                      int leadTime,
                      int lockTime, int timeout, int limit, String summary) {
        // Variant that uses polling as periodSeconds. Its int nodeType only appears in description
        // and does not touch the MessageTarget field, which stays BTS here. configId must not be
        // null, because equals is called on it below.
        running = false;
        periodSeconds = 0;
        timeoutListener = null;
        retryListener = null;
        timeoutSeconds = -1;
        restartPending = false;
        cleanupPending = false;
        retryEnabled = true;
        this.nodeType = MessageTarget.BTS;
        this.initialize(connection, statusReporter, scenarioController, baseStationId, polling,
                -1);
        scenarioType = STRINGS[56];
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(STRINGS[44] + baseStationId + STRINGS[45]);
            buf.append(STRINGS[43] + configId + STRINGS[46]);
            buf.append(STRINGS[54] + nodeType + STRINGS[55]);
            buf.append(STRINGS[57] + polling + STRINGS[49]);
            // The revision through limit values are described only when configId equals
            // STRINGS[41]; for any other configId they are dropped.
            if (configId.equals(STRINGS[41])) {
                buf.append(STRINGS[52] + revision + STRINGS[58]);
                buf.append(STRINGS[48] + confirm + STRINGS[62]);
                buf.append(STRINGS[39] + leadTime + STRINGS[42]);
                buf.append(STRINGS[59] + lockTime + STRINGS[40]);
                buf.append(STRINGS[51] + timeout + STRINGS[60]);
                buf.append(STRINGS[50] + limit + STRINGS[61]);
            }

        }
        catch (IllegalStateException ex1) {
            throw ex1;
        }

        try {
            // Calling equals on the constant lets a null summary pass the check, because equals
            // returns false for null, so a null summary is appended as the text null.
            if (!STRINGS[47].equals(summary)) {
                buf.append(STRINGS[63] + summary + STRINGS[53]);
            }
        }
        catch (IllegalStateException ex2) {
            throw ex2;
        }
        this.description = buf.toString();
        this.scenarioRegistry = BtsTestRegistry.getInstance();
    }

    public BtsScenario3(BtsConnection connection, ScenarioStatus statusReporter,
                      BtsListener scenarioController, int baseStationId, String configId,
                      int nodeType, int polling, int revision, boolean confirm,
                      int leadTime,
                      int lockTime, int timeout, int limit, String summary, MessageTarget nodeType2) {
        // Same as the constructor above, with nodeType2 as the MessageTarget.
        this(connection, statusReporter, scenarioController, baseStationId, configId, nodeType,
                polling, revision, confirm, leadTime,
                lockTime, timeout, limit, summary);
        this.nodeType = nodeType2;
    }

    /**
     * Throws if the scenario is already running, then hands the work to a ScenarioWorker. Its
     * construct calls runScenario, and its finished deletes the scenario from the connection and
     * clears running. running is set before the worker starts, so a repeat call made meanwhile is
     * rejected.
     */
    @Override
    public void start() {
        try {
            if (running) {
                throw new IllegalStateException(STRINGS[16]);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }

        running = true;

        BtsScenario3.ScenarioWorker worker = new ScenarioWorker();
        worker.start();
    }

    /**
     * Ends the test case that the registry holds for btsId and scenarioType. With retry disabled
     * it sends the end request at once, using the registry's scenario id. Otherwise it sets
     * cleanupPending and sends a ScenarioCancelMessage for the types STRINGS[32] and STRINGS[27],
     * or a ScenarioAbortMessage for the others, and leaves the end request to the next handled
     * message.
     */
    final void finishScenario() {
        int flag = BtsTestRegistry.flowControl;
        if (scenarioRegistry.find(btsId,
                scenarioType) != null) {
            BtsTestCase testCaseNetwork = null;
            testCaseNetwork = scenarioRegistry.find(btsId,
                    scenarioType);
            if (testCaseNetwork == null) {
                return;
            }
            // This local id comes from the registry and shadows the field only inside this block;
            // the logging after the block uses the field.
            int scenarioId = testCaseNetwork.getScenarioId();
            if (!retryEnabled) {
                try {
                    sendEndRequest(scenarioId);
                }
                catch (IllegalStateException e) {
                    throw e;
                }
                return;
            }

            try {
                // restartPending is cleared so that a handler may send the end request as soon as
                // the next message arrives.
                restartPending = false;
                cleanupPending = true;
                // while the control flag is set the abort and the error report below run as well
                if (scenarioType.equals(STRINGS[32]) || scenarioType.equals(STRINGS[27])) {
                    log.debug(STRINGS[31]);
                    connection.sendToBTS(new ScenarioCancelMessage(scenarioId));
                    if (flag == 0) {
                        return;
                    }
                }
                log.debug(STRINGS[26]);
                connection.sendToBTS(new ScenarioAbortMessage(scenarioId));
                if (flag == 0) {
                    return;
                }
            }
            catch (IllegalStateException ex) {
                throw ex;
            }
        }
        try {
            // Reached when nothing is registered, or after the branch above when flowControl is
            // nonzero. With flowControl zero, a running scenario only gets this error log and no
            // status report.
            if (running) {
                log.error(STRINGS[33] + btsId + STRINGS[30] +
                        scenarioId);
                if (flag == 0) {
                    return;
                }
            }
            // reportPhase(34) reports BTS status 1; when flowControl is nonzero it also reports 2,
            // 10, 11 and -1.
            reportPhase(34);
            log.error(STRINGS[29] + btsId + STRINGS[28] +
                    scenarioId);
        }
        catch (IllegalStateException ex1) {
            throw ex1;
        }
    }

    /**
     * runScenario reads this flag only once, when it schedules the periodic task, so that part
     * takes effect only if the flag is set before the create is accepted. finishScenario and
     * RetryListener read it each time they run.
     */
    public void setRetryEnabled(boolean flag) {
        this.retryEnabled = flag;
    }

    /**
     * Removes the periodic listener first, so it sends no further cancel or abort, then runs
     * finishScenario. Returns true whenever it does not throw.
     */
    @Override
    public boolean stop() {
        try {
            if (timeoutListener != null) {
                TimerService.getInstance().removeListener(
                		timeoutListener);
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        this.finishScenario();
        return true;
    }

    /**
     * Turns a create-reply status into a scenario status code: 42 gives 6, 58 gives 10, 59 gives
     * 11, 105 to 108 give 15 to 18, 60, 61 and 62 give 12, 13 and 14, and anything else gives -1.
     * Example: 59 with flowControl zero reports 11 only; with flowControl nonzero it reports 11,
     * 15, 16, 17, 18, 12, 13, 14 and -1 in source order.
     */
    private void reportState(int ctrlCode) {
        int flag = BtsTestRegistry.flowControl;
        try {
            // while the control flag is set each case also runs the cases below it
            switch (ctrlCode) {
                case 42:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 6);
                    if (flag == 0) {
                        return;
                    }
                case 58:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 10);
                    if (flag == 0) {
                        return;
                    }
                case 59:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 11);
                    if (flag == 0) {
                        return;
                    }
                case 105:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 15);
                    if (flag == 0) {
                        return;
                    }
                case 106:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 16);
                    if (flag == 0) {
                        return;
                    }
                case 107:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 17);
                    if (flag == 0) {
                        return;
                    }
                case 108:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 18);
                    if (flag == 0) {
                        return;
                    }
                case 60:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 12);
                    if (flag == 0) {
                        return;
                    }
                case 61:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 13);
                    if (flag == 0) {
                        return;
                    }
                case 62:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 14);
                    if (flag == 0) {
                        return;
                    }
                default:
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, -1);
            }

        }
        catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Turns a result code into a BTS status: 34 gives 1, 39 gives 2, 58 gives 10, 59 gives 11, and
     * anything else gives -1. runScenario calls it with each result code it accepts while
     * restartPending is true, and finishScenario calls it with 34.
     */
    private void reportPhase(int type) {
        int flag = BtsTestRegistry.flowControl;
        try {
            // while the control flag is set each case also runs the cases below it
            switch (type) {
                case 34:
                    statusReporter.reportBtsStatus(btsId, 1);
                    if (flag == 0) {
                        return;
                    }
                case 39:
                    statusReporter.reportBtsStatus(btsId, 2);
                    if (flag == 0) {
                        return;
                    }
                case 58:
                    statusReporter.reportBtsStatus(btsId, 10);
                    if (flag == 0) {
                        return;
                    }
                case 59:
                    statusReporter.reportBtsStatus(btsId, 11);
                    if (flag == 0) {
                        return;
                    }
                default:
                    statusReporter.reportBtsStatus(btsId, -1);
            }

        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Called only when timeoutSeconds is above zero. The delay in milliseconds is computed in int
     * arithmetic, so it stays exact only for up to 2147483 seconds.
     */
    private void scheduleTimeout() {
        retryListener = new RetryListener();
        TimerService.getInstance().schedule(retryListener,
                timeoutSeconds * 1000, 1);
    }

    /**
     * Passes a CoreAssetMessage to the controller according to the scenario type: results for
     * STRINGS[38], a report for STRINGS[37]. An inactive message is cleared first; with
     * flowControl zero the clear ends the update, otherwise the show follows it. Breaking out of
     * the labelled block skips only the remaining updates, so the cleanup step below runs for
     * every message.
     */
    private void handleReconfigure(CoreAssetMessage messageEvent) {
        int flag = BtsTestRegistry.flowControl;
        try {
            // while the control flag is set the later updates run as well
            update: {
                if (scenarioType.equals(STRINGS[38])) {
                    if (!messageEvent.isActive()) {
                        try {
                            scenarioController.clearResults(btsId);
                            if (flag == 0) {
                                break update;
                            }
                        }
                        catch (IllegalStateException ex) {
                            throw ex;
                        }
                    }

                    scenarioController.showResults(btsId, -1,
                            messageEvent.getScale(),
                            messageEvent.getThreshold(),
                            messageEvent.isEnabled(),
                            messageEvent.getStartTime(),
                            messageEvent.getEndTime(),
                            messageEvent.getInterval(),
                            messageEvent.getTimeout(),
                            messageEvent.getPeriod());
                    if (flag == 0) {
                        break update;
                    }
                }
                if (scenarioType.equals(STRINGS[37])) {
                    if (!messageEvent.isActive()) {
                        try {
                            scenarioController.clearReport(
                                    btsId);
                            if (flag == 0) {
                                break update;
                            }
                        }
                        catch (IllegalStateException ex1) {
                            throw ex1;
                        }

                    }

                    scenarioController.showReport(btsId,
                            messageEvent.getScale(),
                            messageEvent.getRatio(),
                            messageEvent.isLocked(),
                            messageEvent.getStartTime(),
                            messageEvent.getEndTime(),
                            messageEvent.getCount(),
                            messageEvent.getLimit());
                }
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }

        try {
            // Completes a stop: once finishScenario has set cleanupPending and no command is
            // outstanding, the end request goes out with the field scenarioId, and cleanupPending
            // is cleared so it is sent only once.
            if (cleanupPending) {
                if (!restartPending) {
                    this.sendEndRequest(scenarioId);
                    cleanupPending = false;
                }
            }
        }
        catch (IllegalStateException ex2) {
            throw ex2;
        }

    }

    /**
     * Shows settings for type STRINGS[35] or extended settings for STRINGS[36]. Any exception from
     * reading the message or from the controller is logged, not thrown, so the cleanup step below
     * still runs. Unlike the other methods, it reads flowControl at the moment of the check rather
     * than caching it.
     */
    private void handleStatusMessage(CoreAssetSettingMessage messageEvent) {
        try {
            // while the control flag is set the second update runs as well
            update: {
                if (scenarioType.equals(STRINGS[35])) {
                    scenarioController.showSettings(messageEvent
                            .getName(), btsId,
                            messageEvent.
                            getLoadFactor(),
                            messageEvent.
                            getPeriodMillis(),
                            messageEvent.
                            getIntervalMillis(),
                            messageEvent.
                            getStartTime(),
                            messageEvent.
                            getEndTime());
                    if (BtsTestRegistry.flowControl == 0) {
                        break update;
                    }
                }
                if (scenarioType.equals(STRINGS[36])) {
                    scenarioController.showExtendedSettings(messageEvent
                            .getName(), btsId,
                            messageEvent.
                            getMinValue(),
                            messageEvent.
                            getMaxValue(),
                            messageEvent.
                            getStartOffset(),
                            messageEvent.
                            getEndOffset(),
                            messageEvent.
                            getLimit(),
                            messageEvent.getTotal());
                }
            }
        }
        catch (Exception ex) {
            log.error(STRINGS[34], ex);
        }

        try {
            // Same cleanup rule as in handleReconfigure.
            if (cleanupPending) {
                if (!restartPending) {
                    this.sendEndRequest(scenarioId);
                    cleanupPending = false;
                }
            }
        }
        catch (Exception ex3) {
            throw ex3;
        }

    }

    /**
     * Sends a ScenarioCommand for the given id and type, starts a new 200-second response timer,
     * and marks restartPending, so runScenario takes the next CoreAssetResultMessage as the
     * answer. The flag is set after the timer starts, which keeps responseTimer non-null whenever
     * the flag is true.
     */
    private void sendEndRequest(int scenarioId) {

        connection.sendToBTS(new ScenarioCommand(scenarioId, scenarioType));
        log.debug(STRINGS[88]);
        startRestartTimer();
        restartPending = true;
    }

    /**
     * Creates a one-shot Swing Timer of 200000 ms, that is 200 seconds, whose expiry runs
     * TimerExpiryListener. A Swing Timer fires on the event dispatch thread, not on the thread
     * running runScenario. Each call replaces responseTimer with a new timer.
     */
    private void startRestartTimer() {
        responseTimer = new Timer(200000, null);
        responseTimer.addActionListener(new
        		TimerExpiryListener());
        responseTimer.setRepeats(false);
        responseTimer.start();
    }

    /**
     * Performs the create handshake and then serves the scenario until it ends. It returns
     * Boolean.TRUE when the scenario completes or its message stream ends, and Boolean.FALSE when
     * the create fails. With a snapshot active it reports status 85 and returns TRUE without
     * creating anything.
     */
    protected Object runScenario() {
        int flag = BtsTestRegistry.flowControl;
        try {
            if (CoreAssetFactory.isSnapshotActive()) {
                log.debug(STRINGS[22]);
                statusReporter.reportScenarioStatus(scenarioType,
                        btsId, 85);
                return Boolean.TRUE;
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }

        // The new id is stored in the field, which the listeners, the handlers and
        // ScenarioWorker.finished all use.
        scenarioId = connection.createScenario();
        CreateScenarioMessage2 csMsg = new CreateScenarioMessage2(scenarioId,
                scenarioType,
                description, nodeType);

        connection.sendToBTS(csMsg);
        // Waits up to 200000 ms for the reply to the create.
        BtsMessage message = connection.receiveFromBTS(
        		scenarioId, 200000L);
        if (message instanceof FileReplyMessage) {
            int startResult = ((FileReplyMessage) message).getStatus();
            try {
                // Status 34 accepts the create; any other status is turned into a scenario status
                // by reportState, and the method returns FALSE.
                if (startResult != 34) {
                    reportState(startResult);
                    return Boolean.FALSE;
                }
            }
            catch (IllegalStateException ex1) {
                throw ex1;
            }

            // The test case is registered so that finishScenario can find it by btsId and
            // scenarioType.
            scenarioMonitor.addScenario(this, scenarioId);
            BtsTestCase testCaseNetwork = new BtsTestCase(
                    scenarioType,
                    scenarioId, true, btsId);
            try {
                scenarioRegistry.register(testCaseNetwork);

                statusReporter.reportScenarioStatus(scenarioType,
                        btsId, 1);
                if (timeoutSeconds > 0) {
                    scheduleTimeout();
                }
            }
            catch (IllegalStateException ex2) {
                throw ex2;
            }

            try {
                // With a positive period and retry enabled, AckTimeoutListener is scheduled
                // through scheduleAt, starting at the current time, with periodSeconds*1000 ms; 60
                // seconds, for example, gives 60000. The debug line is then written only when
                // flowControl is nonzero, but it is always written when the period is zero or
                // less.
                if (periodSeconds > 0) {
                    if (retryEnabled) {
                        TimerService.getInstance().scheduleAt(
                                System.currentTimeMillis(),
                                timeoutListener, periodSeconds * 1000, false,
                                0, true);
                        if (flag != 0) {
                            log.debug(STRINGS[18] + btsId + STRINGS[25] +
                                    periodSeconds);
                        }
                    }

                }
                else {
                    log.debug(STRINGS[18] + btsId + STRINGS[25] +
                            periodSeconds);
                }
            }
            catch (IllegalStateException ex3) {
                throw ex3;
            }

            // Receives messages without a time limit. The loop returns only on a result code of 34
            // or 39 while restartPending is true, or on a null message; messages of any other type
            // are skipped.
            while (true) {
                message = connection.receiveFromBTS(
                		scenarioId);

                // A result counts only while a command is outstanding. Codes 34 and 39 end the
                // scenario and unregister it. Any other code registers the test case again and
                // clears restartPending, so a later end request or retry can be sent; the message
                // then still passes through the type checks below.
                if (message instanceof CoreAssetResultMessage &&
                        restartPending) {
                    log.debug(STRINGS[21]);
                    CoreAssetResultMessage resultMsg = (CoreAssetResultMessage) message;
                    try {
                        if (timeoutListener != null) {
                            TimerService.getInstance().removeListener(
                            		timeoutListener);
                        }
                    }
                    catch (IllegalStateException ex2) {
                        throw ex2;
                    }

                    try {
                        responseTimer.stop();
                        reportPhase(resultMsg.getResultCode());
                        scenarioMonitor.setResult(scenarioId,
                                resultMsg.
                                getResultCode());
                        if (resultMsg.getResultCode() == 34 ||
                                resultMsg.getResultCode() == 39) {
                            log.debug(STRINGS[20] + btsId + STRINGS[17] +
                                    scenarioId);
                            scenarioRegistry.unregister(
                                    scenarioId);
                            return Boolean.TRUE;
                        }
                        else {
                            log.debug(STRINGS[19] + btsId + STRINGS[24] +
                                    scenarioId);
                            scenarioRegistry.register(
                                    testCaseNetwork);
                            restartPending = false;
                        }
                    }
                    catch (IllegalStateException ex3) {
                        throw ex3;
                    }

                }

                try {
                    if (message instanceof CoreAssetMessage) {
                        handleReconfigure((CoreAssetMessage) message);
                        continue;
                    }

                    if (message instanceof CoreAssetSettingMessage) {
                        handleStatusMessage((CoreAssetSettingMessage) message);
                        continue;
                    }

                    // A null message ends the scenario: the periodic listener is removed, the test
                    // case is unregistered, BTS status 1 is reported, and the method returns TRUE.
                    if (message == null) {
                        try {
                            if (timeoutListener != null) {
                                TimerService.getInstance().
                                        removeListener(timeoutListener);
                            }
                        }
                        catch (IllegalStateException ex2) {
                            throw ex2;
                        }
                        scenarioRegistry.unregister(scenarioId);
                        statusReporter.reportBtsStatus(btsId,
                                1);
                        return Boolean.TRUE;
                    }
                }
                catch (IllegalStateException ex2) {
                    throw ex2;
                }
            }

        }
        else {
            try {
                // Also reached when the reply is null or of another type. An ErrorMessage2 reports
                // status 68 and, with flowControl zero, returns. All other cases, and
                // ErrorMessage2 with flowControl nonzero, log an error and report status 28.
                if (message instanceof ErrorMessage2) {
                    statusReporter.reportScenarioStatus(scenarioType,
                            btsId, 68);
                    if (flag == 0) {
                        return Boolean.FALSE;
                    }
                }
                log.error(STRINGS[23]);
                statusReporter.reportScenarioStatus(scenarioType,
                        btsId, 28);
            }
            catch (IllegalStateException ex2) {
                throw ex2;
            }

            return Boolean.FALSE;
        }
    }

    private class ScenarioWorker
            extends BackgroundTask {
        /**
         * Its result is the Boolean from runScenario; finished then releases the connection's
         * scenario id and allows start again.
         */
        protected Object construct() {
            return BtsScenario3.this.runScenario();
        }

        @Override
        protected void finished() {
            connection.deleteScenario(scenarioId);
            running = false;
        }
    }

    private class RetryListener
            implements ActionListener {
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
            // One-shot task from scheduleTimeout. When retry is enabled, it does what
            // sendEndRequest does for the field scenarioId, except for the debug log.
            try {
                if (retryEnabled) {
                    connection.sendToBTS(new ScenarioCommand(scenarioId, scenarioType));
                    startRestartTimer();
                    restartPending = true;
                }
            }
            catch (IllegalStateException ex) {
                throw ex;
            }

        }
    }

    private class AckTimeoutListener
            implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            // while the control flag is set the abort is sent after the cancel as well
            if (scenarioType.equals(CANCEL_SCENARIO_TYPES[1]) || scenarioType.equals(CANCEL_SCENARIO_TYPES[0])) {
                connection.sendToBTS(new ScenarioCancelMessage(scenarioId));
                if (BtsTestRegistry.flowControl == 0) {
                    return;
                }
            }
            connection.sendToBTS(new ScenarioAbortMessage(scenarioId));
        }
    }

    private class TimerExpiryListener
            implements ActionListener {
        @Override
        public final void actionPerformed(ActionEvent e) {
            // Runs when no result arrives within 200 seconds of a command. Clearing restartPending
            // lets a later message trigger another end request; BTS status 68 is reported.
            restartPending = false;
            statusReporter.reportBtsStatus(btsId,
                    68);
        }
    }

    public MessageTarget getNodeType() {
        return nodeType;
    }

    /**
     * Affects only a create that happens after the call, since runScenario reads nodeType when it
     * builds the create message.
     */
    public void setNodeType(MessageTarget nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public void close() {
        // Delegates to stop, so closing also ends the registered test case.
        stop();
    }

	/**
	 * Interval in seconds for AckTimeoutListener; at zero or less the listener is never scheduled.
	 */
	private int periodSeconds;
	/**
	 * Base station id used for registry lookups and for every status report.
	 */
	int btsId;

	/** Encoded message texts, decoded once when the class is loaded. */
	private static final String[] STRINGS = new String[100];

	/** Scenario types that are cancelled rather than aborted by the timeout listener. */
	private static final String[] CANCEL_SCENARIO_TYPES = { decodeCancelType(""), decodeCancelType("") };

	static {
		// Holds exactly as many entries as STRINGS; a longer array would overrun STRINGS in the
		// loop. The block must follow the STRINGS declaration, because static initializers run in
		// source order and the array has to exist before it is filled.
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
				"", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/** Reverses the XOR encoding of the class's texts. */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat; for index 7, 7 % 5 = 2 selects 77. Applying XOR with the same key again restores
		// the input, so the same loop also encodes. The result is interned, so equal texts share
		// one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 33;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/** Reverses the XOR encoding of the texts in {@link #CANCEL_SCENARIO_TYPES}. */
	private static String decodeCancelType(String encoded) {
		// Same scheme as decode but with its own five keys; for index 3, for example, the key is
		// 89. A text encoded for one method does not decode with the other.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 3;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
