package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage1;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.ReleaseMessage;
import com.nokia.em.bts.coreasset.message.ResponseMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario, ScenarioControl {

    private Logger logger;
    final String testType;
    BtsConnection connection;
    ActionListener timeoutListener = null;
    boolean awaitingResponse = false;
    int scenarioId;
    int btsNumber;
    StatusReporter reporter;
    private ScenarioRegistry registry;
    private ActionListener delayListener = null;
    private BtsTestTarget peer;
    private int delaySeconds = -1;
    private boolean pending = false;
    private final String description;
    private int periodSeconds = 0;
    private Timer timeoutTimer;
    private ScenarioTracker tracker;
    private BtsMessage.Destination targetType = BtsMessage.Destination.BTS;
    private boolean enabled = true;
    boolean started = false;
    private boolean paused = false;

    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Create a test scenario with one integer and one string parameter.
     *
     * @param connection     connection used for the scenario messages
     * @param reporter       status reporting utility
     * @param peer           RP
     * @param value          integer parameter of the scenario
     * @param btsNumber      BTS to include in scenario
     * @param name           string parameter of the scenario
     * @param periodSeconds  period of the scenario in seconds
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int value, int btsNumber, String name,
            int periodSeconds)
    {
        initialize(connection, reporter, peer, btsNumber, periodSeconds, -1);
        testType = TEXTS[44];
        StringBuffer buffer = new StringBuffer();
        buffer.append(TEXTS[45]+value+TEXTS[46]);
        buffer.append(TEXTS[49]+btsNumber+TEXTS[43]);
        buffer.append(TEXTS[47]+name+TEXTS[48]);
        description = buffer.toString();
    }

    /**
     * Create a test scenario with a time parameter and an explicit
     * destination type.
     *
     * @param connection     connection used for the scenario messages
     * @param reporter       status reporting utility
     * @param peer           RP
     * @param btsNumber      BTS to include in scenario
     * @param value          integer parameter of the scenario
     * @param delay          delay in seconds before the scenario is released
     * @param time           time parameter of the scenario
     * @param periodSeconds  period of the scenario in seconds
     * @param type           destination to be used
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, int value, int delay, long time,
            int periodSeconds, BtsMessage.Destination type)
    {
        this(connection, reporter, peer, btsNumber, value, delay, time, periodSeconds);
        targetType = type;
    }

    /**
     * Create a test scenario with a time parameter.
     *
     * @param connection     connection used for the scenario messages
     * @param reporter       status reporting utility
     * @param peer           RP
     * @param btsNumber      BTS to include in scenario
     * @param value          integer parameter of the scenario
     * @param delay          delay in seconds before the scenario is released
     * @param time           time parameter of the scenario
     * @param periodSeconds  period of the scenario in seconds
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, int value, int delay, long time,
            int periodSeconds)
    {
        initialize(connection, reporter, peer, btsNumber, periodSeconds, delay);
        testType = TEXTS[30];
        StringBuffer buffer = new StringBuffer();
        buffer.append(TEXTS[28]+btsNumber+TEXTS[29]);
        buffer.append(TEXTS[25]+value+TEXTS[33]);
        buffer.append(TEXTS[26]+delay+TEXTS[32]);
        buffer.append(TEXTS[31]+time+TEXTS[27]);
        description = buffer.toString();
    }

    /**
     * Create a scenario that sets a single named parameter, without release
     * delay.
     *
     * @param connection   connection used for the scenario messages
     * @param reporter     status reporting utility
     * @param peer         RP
     * @param btsNumber    BTS to include in scenario
     * @param name         name of parameter
     * @param value        value of parameter
     * @param maxTime      period of the scenario in seconds
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String name, int value,
            int maxTime)
    {
        this(connection, reporter, peer, btsNumber, name, value, maxTime, -1);
    }

    /**
     * Create a scenario that sets a single named parameter, without release
     * delay, for the given destination type.
     *
     * @param connection   connection used for the scenario messages
     * @param reporter     status reporting utility
     * @param peer         RP
     * @param btsNumber    BTS to include in scenario
     * @param name         name of parameter
     * @param value        value of parameter
     * @param maxTime      period of the scenario in seconds
     * @param type         destination to be used
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String name, int value,
            int maxTime, BtsMessage.Destination type)
    {
        this(connection, reporter, peer, btsNumber, name, value, maxTime, -1);
        targetType = type;
    }

    /**
     * Create a scenario that sets a single named parameter.
     *
     * @param connection   connection used for the scenario messages
     * @param reporter     status reporting utility
     * @param peer         RP
     * @param btsNumber    BTS to include in scenario
     * @param name         name of parameter
     * @param value        value of parameter
     * @param maxTime      period of the scenario in seconds
     * @param delay        release delay, omitted from the description when -1
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String name, int value,
            int maxTime, int delay)
    {
        initialize(connection, reporter, peer, btsNumber, maxTime, -1);
        testType = TEXTS[20];
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(TEXTS[16]+btsNumber+TEXTS[22]);
            buffer.append(TEXTS[24]+name+TEXTS[14]);
            buffer.append(TEXTS[23]+value+TEXTS[19]);
            buffer.append(TEXTS[15]+maxTime+TEXTS[18]);
            if (delay != -1) {
                buffer.append(TEXTS[17]+delay+TEXTS[21]);
            }
        } catch (IllegalStateException exc) {
            throw exc;
        }
        description = buffer.toString();
        registry = ScenarioRegistry.getInstance();
    }

    /**
     * Create a test scenario from a map of parameters
     * @param connection
     * @param parms
     */
    public BtsTestScenario(BtsConnection connection, Map<String, Object> parms) {
        StatusReporter reporter = (StatusReporter)parms.get(TEXTS[67]);
        BtsTestTarget peer = (BtsTestTarget)parms.get(TEXTS[66]);
        int btsNumber = (Integer)parms.get(TEXTS[61]);
        String testType = (String)parms.get(TEXTS[62]);
        int duration = (Integer)parms.get(TEXTS[56]);
        int testDuration = (Integer)parms.get(TEXTS[54]);
        int delay = (Integer)parms.get(TEXTS[55]);
        int active = (Integer)parms.get(TEXTS[70]);
        int searchRange = (Integer)parms.get(TEXTS[68]);

        initialize(connection, reporter, peer, btsNumber, testDuration, -1);
        this.testType = TEXTS[65];
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(new StringBuilder(TEXTS[69]).append(btsNumber).append(TEXTS[57]).toString());
            buffer.append(new StringBuilder(TEXTS[60]).append(testType).append(TEXTS[59]).toString());
            buffer.append(new StringBuilder(TEXTS[63]).append(duration).append(TEXTS[72]).toString());
            buffer.append(new StringBuilder(TEXTS[71]).append(testDuration).append(TEXTS[64]).toString());
            buffer.append(new StringBuilder(TEXTS[73]).append(active).append(TEXTS[58]).toString());
            buffer.append(new StringBuilder(TEXTS[53]).append(searchRange).append(TEXTS[51]).toString());
            if (delay != -1) {
                buffer.append(new StringBuilder(TEXTS[52]).append(delay).append(TEXTS[50]).toString());
            }
        } catch (IllegalStateException exc) {
            throw exc;
        }
        description = buffer.toString();
        registry = ScenarioRegistry.getInstance();
    }

    /**
     * Create a scenario that sets a single named parameter for the given
     * destination type.
     *
     * @param connection   connection used for the scenario messages
     * @param reporter     status reporting utility
     * @param peer         RP
     * @param btsNumber    BTS to include in scenario
     * @param name         name of parameter
     * @param value        value of parameter
     * @param maxTime      period of the scenario in seconds
     * @param delay        release delay, omitted from the description when -1
     * @param type         destination to be used
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String name, int value,
            int maxTime, int delay, BtsMessage.Destination type)
    {
        this(connection, reporter, peer, btsNumber, name, value, maxTime, delay);
        targetType = type;
    }

    /**
     * Create a test scenario for the specified parameters.  The optional
     * parameters are only added to the description for one particular test
     * name, and the channels only when they differ from the default value.
     *
     * @param connection  connection used for the scenario messages
     * @param reporter    StatusReporter
     * @param peer        RP
     * @param btsNumber   BTS to include in scenario
     * @param testName    name of the test
     * @param duration    duration of test
     * @param period      period of test in seconds
     * @param level       level parameter of the test
     * @param enable      test enabled if true
     * @param alpha       alpha parameter of the test
     * @param numerator   numerator parameter of the test
     * @param denominator denominator parameter of the test
     * @param antenna     antenna parameter of the test
     * @param channels    list of channels to be tested
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String testName, int duration,
            int period, int level, boolean enable, int alpha, int numerator,
            int denominator, int antenna, String channels)
    {
        initialize(connection, reporter, peer, btsNumber, period, -1);
        testType = TEXTS[86];
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(TEXTS[74]+btsNumber+TEXTS[84]);
            buffer.append(TEXTS[83]+testName+TEXTS[97]);
            buffer.append(TEXTS[82]+duration+TEXTS[77]);
            buffer.append(TEXTS[75]+period+TEXTS[89]);
            if (testName.equals(TEXTS[87])) {
                buffer.append(TEXTS[92]+level+TEXTS[79]);
                buffer.append(TEXTS[80]+enable+TEXTS[93]);
                buffer.append(TEXTS[76]+alpha+TEXTS[98]);
                buffer.append(TEXTS[78]+numerator+TEXTS[81]);
                buffer.append(TEXTS[90]+denominator+TEXTS[94]);
                buffer.append(TEXTS[91]+antenna+TEXTS[95]);
            }
        } catch (IllegalStateException exc) {
            throw exc;
        }
        try {
            if (!TEXTS[96].equals(channels)) {
                buffer.append(TEXTS[85]+channels+TEXTS[88]);
            }
        } catch (IllegalStateException exc) {
            throw exc;
        }
        description = buffer.toString();
        registry = ScenarioRegistry.getInstance();
    }

    /**
     * Create a test scenario for the specified parameters and destination
     * type.
     *
     * @param connection  connection used for the scenario messages
     * @param reporter    StatusReporter
     * @param peer        RP
     * @param btsNumber   BTS to include in scenario
     * @param testName    name of the test
     * @param duration    duration of test
     * @param period      period of test in seconds
     * @param level       level parameter of the test
     * @param enable      test enabled if true
     * @param alpha       alpha parameter of the test
     * @param numerator   numerator parameter of the test
     * @param denominator denominator parameter of the test
     * @param antenna     antenna parameter of the test
     * @param channels    list of channels to be tested
     * @param type        destination to be used
     */
    public BtsTestScenario(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, String testName, int duration,
            int period, int level, boolean enable, int alpha, int numerator,
            int denominator, int antenna, String channels,
            BtsMessage.Destination type)
    {
        this(connection, reporter, peer, btsNumber, testName, duration, period,
             level, enable, alpha, numerator, denominator, antenna, channels);
        targetType = type;
    }

    /***
     * Delegate method for wrapped classes to complete construction
     * @param connection
     * @param reporter
     * @param peer
     * @param btsNumber
     * @param periodSeconds
     * @param delaySeconds
     */
    private void initialize(BtsConnection connection, StatusReporter reporter,
            BtsTestTarget peer, int btsNumber, int periodSeconds,
            int delaySeconds)
    {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.peer = peer;
        this.periodSeconds = periodSeconds;
        this.btsNumber = btsNumber;
        this.delaySeconds = delaySeconds;
        this.registry = ScenarioRegistry.getInstance();
        this.tracker = ScenarioTracker.getInstance();
        timeoutListener = new TimeoutListener(this);
    }

    /**
     * Begin execution of test in separate thread.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(TEXTS[8]);
        }
        started = true;
        new ScenarioThread(this).start();
    }

    /**
     * Release or cancel the registered test, or report that no test was
     * registered for this scenario.
     */
    final void handleTimeout() {
        if (registry.findTest(btsNumber, testType) != null) {
            BtsTest test = registry.findTest(btsNumber, testType);
            if (test == null) return;
            int id = test.getScenarioId();
            if (!enabled) {
                sendScenarioRequest(id);
            } else {
                awaitingResponse = false;
                pending = true;
                if (testType.equals(TEXTS[4]) ||
                    testType.equals(TEXTS[3])) {
                    logger.debug(TEXTS[0]);
                    connection.sendToBTS(new CancelMessage(id));
                } else {
                    logger.debug(TEXTS[1]);
                    connection.sendToBTS(new ReleaseMessage(id));
                }
            }
        } else {
            if (started) {
                logger.error(TEXTS[7]+ btsNumber +
                        TEXTS[2]+ scenarioId);
            } else {
                sendStatus(34);
                logger.error(TEXTS[6]+ btsNumber +TEXTS[5]+ scenarioId);
            }
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Stop the test by canceling the timer and calling the timeout handler
     */
    @Override
    public boolean stop() {
        if (timeoutListener != null) {
            TimerService.getInstance().removeListener(timeoutListener);
        }
        handleTimeout();
        return true;
    }

    /**
     * Report status to StatusReporter using intent rather than status value
     * @param status
     */
    private void reportStatus(int status) {
        switch (status) {
        case 58:
            reporter.reportTestStatus(testType, btsNumber, 10);
            break;
        case 59:
            reporter.reportTestStatus(testType, btsNumber, 11);
            break;
        case 60:
            reporter.reportTestStatus(testType, btsNumber, 12);
            break;
        case 61:
            reporter.reportTestStatus(testType, btsNumber, 13);
            break;
        case 62:
            reporter.reportTestStatus(testType, btsNumber, 14);
            break;
        case 105:
            reporter.reportTestStatus(testType, btsNumber, 15);
            break;
        case 106:
            reporter.reportTestStatus(testType, btsNumber, 16);
            break;
        case 107:
            reporter.reportTestStatus(testType, btsNumber, 17);
            break;
        case 108:
            reporter.reportTestStatus(testType, btsNumber, 18);
            break;
        case 42:
            reporter.reportTestStatus(testType, btsNumber, 6);
            break;
        default:
            reporter.reportTestStatus(testType, btsNumber, -1);
        }
    }

    /**
     * Report status to StatusReporter using status value
     * @param status
     */
    private void sendStatus(int status) {
        switch (status) {
        case 58:
            reporter.reportBtsStatus(btsNumber, 10);
            break;
        case 59:
            reporter.reportBtsStatus(btsNumber, 11);
            break;
        case 39:
            reporter.reportBtsStatus(btsNumber, 2);
            break;
        case 34:
            reporter.reportBtsStatus(btsNumber, 1);
            break;
        default:
            reporter.reportBtsStatus(btsNumber, -1);
        }
    }

    /**
     * Schedule the delay listener to fire once after delaySeconds.
     */
    private void scheduleTimeout() {
        delayListener = new ReleaseDelayListener(this);
        TimerService.getInstance().schedule(delayListener, delaySeconds *
                MILLIS_PER_SECOND, 1);
    }

    /**
     * Handle a Core Asset message with configuration data
     * @param msg
     */
    private void handleConfigMessage(CoreAssetMessage1 msg) {
        if (testType.equals(TEXTS[99])) {
            if (!msg.isActive()) {
                peer.clearConfiguration(btsNumber);
            } else {
                peer.applyConfiguration(btsNumber, -1, msg.getMinLevel(), msg.getMaxLevel(),
                        msg.isEnabled(), msg.getStartTime(), msg.getEndTime(),
                        msg.getReportInterval(), msg.getHoldTime(), msg.getTimeout());
            }
        } else if (testType.equals(TEXTS[100])) {
            if (!msg.isActive()) {
                peer.clearAlternateConfiguration(btsNumber);
            } else {
                peer.applyAlternateConfiguration(btsNumber, msg.getMinLevel(), msg.getRatio(), msg.isLocked(),
                        msg.getStartTime(), msg.getEndTime(), msg.getCount(),
                        msg.getIndex());
            }
        }
        if (pending && !awaitingResponse) {
            sendScenarioRequest(scenarioId);
            pending = false;
        }
    }

    /**
     * Handle a Core Asset message with result data
     * @param msg
     */
    private void handleUpdateMessage(CoreAssetMessage2 msg) {
        try {
            if (testType.equals(TEXTS[13])) {
                peer.applyResults(msg.getLabel(), btsNumber, msg.getScale(), msg.getStartTime(),
                        msg.getEndTime(), msg.getOffset(), msg.getLimit());
            } else if (testType.equals(TEXTS[11])) {
                peer.applyAlternateResults(msg.getLabel(), btsNumber, msg.getWeight(), msg.getTolerance(),
                        msg.getMinSize(), msg.getMaxSize(), msg.getCount(), msg.getTotal());
            }
        } catch (Exception exc) {
            logger.error(TEXTS[12], exc);
        }
        if (pending && !awaitingResponse) {
            sendScenarioRequest(scenarioId);
            pending = false;
        }
    }

    /**
     * Send the request for the given scenario.  If the scenario has been
     * paused, send a status message instead.  Starts the watchdog timer.
     * @param scenarioId
     */
    private void sendScenarioRequest(int scenarioId) {
        if (isPaused()) {
            connection.sendToBTS(new StatusMessage(scenarioId, testType, btsNumber));
            logger.debug(TEXTS[9]);
        } else {
            connection.sendToBTS(new CoreAssetFlags(scenarioId, testType));
            logger.debug(TEXTS[10]);
        }
        startWatchdog();
        awaitingResponse = true;
    }

    /**
     * Start a watchdog timer for 200 seconds.
     */
    private void startWatchdog() {
        // timer should fire, not repeat
        timeoutTimer = new Timer(200000, null);
        ActionListener watchDog = new WatchdogListener(this);
        timeoutTimer.addActionListener(watchDog);
        timeoutTimer.setRepeats(false);
        timeoutTimer.start();
    }

    /**
     * Run the test scenario
     * @return Object returned from success or failure of test execution
     */
    protected Object execute() {
        if (CoreAssetState.isRunning()) {
            logger.debug(TEXTS[35]);
            reporter.reportTestStatus(testType, btsNumber, 85);
            return true;
        }

        scenarioId = connection.createScenario();
        ScenarioRequest msg = new ScenarioRequest(scenarioId, testType,
                description, targetType);
        connection.sendToBTS(msg);
        // wait for the response to the request
        BtsMessage response =
            connection.receiveFromBTS(scenarioId, 200000L);
        if (response instanceof ResponseMessage) {
            ResponseMessage response2 = (ResponseMessage) response;
            if (response2.getStatusCode() != 34) {
                reportStatus(response2.getStatusCode());
                return false;
            }
            tracker.track(this, scenarioId);
            BtsTest test = new BtsTest(testType, scenarioId,
                    true, btsNumber);
            registry.addTest(test);
            reporter.reportTestStatus(testType, btsNumber, 1);
            if (delaySeconds > 0) {
                scheduleTimeout();
            }
            if (periodSeconds > 0) {
                if (enabled) {
                    TimerService.getInstance().schedulePeriodic(System.currentTimeMillis(),
                            timeoutListener, periodSeconds * MILLIS_PER_SECOND, false, 0, true);
                }
            } else {
                logger.debug(TEXTS[36]+ btsNumber +
                        TEXTS[41]+ periodSeconds);
            }
            // Loop over the incoming messages until the scenario ends
            for (;;) {
                BtsMessage msg2 =
                        connection.receiveFromBTS(scenarioId);
                if ((msg2 instanceof ServiceStateMessage) &&
                        (awaitingResponse)) {
                    logger.debug(TEXTS[42]);
                    ServiceStateMessage stateMsg =
                            (ServiceStateMessage) msg2;
                    if (timeoutListener != null) {
                        TimerService.getInstance().removeListener(timeoutListener);
                    }
                    timeoutTimer.stop();
                    sendStatus(stateMsg.getStateCode());
                    tracker.updateState(scenarioId, stateMsg.getStateCode());
                    if ((stateMsg.getStateCode() != 34) && (stateMsg.getStateCode() != 39)) {
                        // register the test again and keep waiting
                        logger.debug(TEXTS[40]+ btsNumber +TEXTS[34]+ scenarioId);
                        registry.addTest(test);
                        awaitingResponse = false;
                    } else {
                        // final state: remove the test and finish
                        logger.debug(TEXTS[39]+ btsNumber +TEXTS[38]+ scenarioId);
                        registry.removeTest(scenarioId);
                        return true;
                    }
                } else if (msg2 instanceof CoreAssetMessage1) {
                    // Handle updated parameters
                    handleConfigMessage((CoreAssetMessage1)msg2);
                } else if (msg2 instanceof CoreAssetMessage2) {
                    // Handle test results
                    handleUpdateMessage((CoreAssetMessage2)msg2);
                } else if (msg2 == null) {
                    // No further message received
                    if (timeoutListener != null) {
                        TimerService.getInstance().removeListener(timeoutListener);
                    }
                    registry.removeTest(scenarioId);
                    reporter.reportBtsStatus(btsNumber, 1);
                    return true;
                }
            }
        } else if (response instanceof FailureMessage2) {
            reporter.reportTestStatus(testType, btsNumber, 68);
        } else {
            logger.error(TEXTS[37]);
            reporter.reportTestStatus(testType, btsNumber, 28);
        }
        return false;
    }

    /**
     * Get the type of target for this scenario
     * @return type of target
     */
    public BtsMessage.Destination getTargetType() {
        return targetType;
    }

    /**
     * Set the type of target for this scenario
     * @param targetType new type
     */
    public void setTargetType(BtsMessage.Destination targetType) {
        this.targetType = targetType;
    }

    /**
     * Cancel the scenario by stopping it.
     */
    @Override
    public void cancel() {
        stop();
    }

    /**
     * Is paused set to true?
     * @return is paused true or false?
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Whether paused is set to true or false.  If paused is true, a status
     * message is sent instead of the scenario request.
     * @param paused set as paused?
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // static constant strings

    public static final String FIRST_TEXT;

    public static final String SECOND_TEXT;

    public static final String THIRD_TEXT;

    public static final String FOURTH_TEXT;

    public static final String FIFTH_TEXT;

    public static final String SIXTH_TEXT;

    public static final String SEVENTH_TEXT;

    public static final String EIGHTH_TEXT;

    public static final String NINTH_TEXT;

    private static final String PRIVATE_TEXT;

    private static final String[] TEXTS;

    static {
        SIXTH_TEXT = decode("");
        SECOND_TEXT = decode("");
        NINTH_TEXT = decode("");
        FIFTH_TEXT = decode("");
        SEVENTH_TEXT = decode("");
        FOURTH_TEXT = decode("");
        THIRD_TEXT = decode("");
        EIGHTH_TEXT = decode("");
        FIRST_TEXT = decode("");
        PRIVATE_TEXT = decode("");
        TEXTS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }

    /**
     * Reverse the character masking of a stored string literal.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 72;
                break;
            case 2:
                mask = 75;
                break;
            case 3:
                mask = 124;
                break;
            default:
                mask = 5;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
