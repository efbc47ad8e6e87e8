/*
 * Runs one receiver test on a base station cell (BER, WiMAX test model, or LTE uplink test models)
 * as a request and response exchange over a BTSConnection. Each constructor builds a fixed test
 * type and an XML-like parameter string. execute() then runs runScenario() on a CoreAssetThread,
 * which sends StartTestRequest, registers the test with the shared ActiveTest and
 * ActiveTestsHandler singletons, starts optional report-interval and duration timers, and loops
 * over replies for the scenario sequence number. abort(), or expiry of the duration timer, leads
 * to abortTest(), which either sends a stop request at once or first requests one last report
 * whose response triggers the stop. Start and stop status goes to TestListener and report data to
 * TestReportListener, while isStopTestSent and isLastTeReportRequestSent, written from timer
 * callbacks and the worker, coordinate the stop sequence.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LTEStopTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequestBER;
import com.nokia.em.bts.coreasset.message.TestReportRequestLTEUL;
import com.nokia.em.bts.coreasset.message.TestReportResponseBER;
import com.nokia.em.bts.coreasset.message.TestReportResponseLTEUL;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * One instance runs at most one test at a time, guarded by myRunning, and holds one BTS scenario
 * sequence number per run.
 */
public class BerTestScenario implements Scenario, TestScenario {


    /**
     * Keys read by the Map-based constructor; each int key is unboxed from an Integer, so every
     * key it reads must be present with a value of the matching type or the cast or unboxing
     * throws.
     */
    public static final String TEST_LISTENER = "testListener";

    public static final String TEST_REPORT_LISTENER = "testReportListener";

    public static final String LCR_ID = "lcrId";

    public static final String FRC_ID = "frcId";

    public static final String START_RB = "startRB";

    public static final String REPORTING_INTERVAL = "reportingInterval";

    public static final String EARFCN = "earfcn";

    public static final String TDD_FRAME_CONF = "tddFrameConf";

    public static final String TDD_SPEC_SUBF_CONF = "tddSpecSubfConf";


    private BTSConnection myBTSConnection;

    private TestListener myTestListener;

    private TestReportListener myTestReportListener;

    /**
     * Parameter fragment built once by the constructor and sent unchanged in every
     * StartTestRequest; each element wraps one value, e.g. lcrId 3 gives <_lcrId>3</_lcrId>.
     */
    private final String myTestParameters;

    /**
     * Set from createScenario() on each run in runScenario() and used to route replies, periodic
     * report requests, the stop request and the deleteScenario call in finished(); it stays 0
     * until the first run.
     */
    private int mySeqNumber;

    /**
     * WiMAX test model scenario; duration -1 means no duration timer is started, so the test runs
     * until abort(). The reporting interval drives the report timer but is not put into the
     * parameter string.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int testModelNumber, int lcrId, String txrxTestType, int reportingInterval) {

        init(connection, testListener, testReportListener, lcrId, reportingInterval, -1);
        // myTestType is final and assigned after init(); init's report listener reads it only when
        // the timer fires, by which time it is set.
        myTestType = "testModelWimax";

        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_testModelNumber>" + testModelNumber + "</_testModelNumber>");
        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_txrxTestType>" + txrxTestType + "</_txrxTestType>");
        myTestParameters = testParameters.toString();

    }

    /**
     * Same as the BER constructor below but with a caller-chosen message type; myType is
     * overwritten after delegation, replacing the default BTS value.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, int uarfcn, int duration, long scramblingCode, int reportingInterval, BTSMessage.Type type) {
        this(connection, testListener, testReportListener, lcrId, uarfcn, duration, scramblingCode, reportingInterval);

        myType = type;
    }


    /**
     * BER test with a duration in seconds; a positive duration starts, after a successful start, a
     * one-shot timer that aborts the test, e.g. 60 gives 60000 ms.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, int uarfcn, int duration, long scramblingCode, int reportingInterval) {

        init(connection, testListener, testReportListener, lcrId, reportingInterval, duration);
        myTestType = "BER";

        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_uarfcn>" + uarfcn + "</_uarfcn>");
        testParameters.append("<_duration>" + duration + "</_duration>");
        testParameters.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
        myTestParameters = testParameters.toString();
    }

    /**
     * LTE tests
     * @param connection
     * @param testListener
     * @param testReportListener
     * @param lcrId
     * @param frcId
     * @param startRB
     * @param reportingInterval
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String frcId, int startRB, int reportingInterval) {
        // Delegates with earfcn -1, which leaves the <_earfcn> element out of the parameters.
        this(connection, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, -1);

    }


    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String frcId, int startRB, int reportingInterval, BTSMessage.Type type) {
        // Also passes -1 as earfcn, so this variant differs from the plain LTE constructor only in
        // myType.
        this(connection, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, -1);

        myType = type;
    }


    /**
     * LTE uplink TP scenario; unlike the BER and WiMAX constructors it also embeds the reporting
     * interval in the parameters, and duration is -1 so only abort() ends it.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String frcId, int startRB, int reportingInterval, int earfcn) {

        init(connection, testListener, testReportListener, lcrId, reportingInterval, -1);
        myTestType = "testModelLTEUpLinkTP";
        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_frcId>" + frcId + "</_frcId>");
        testParameters.append("<_resourceBlockOffset>" + startRB + "</_resourceBlockOffset>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        // -1 marks an absent EARFCN; any other value, including 0, is sent.
        if (earfcn != -1) {
            testParameters.append("<_earfcn>" + earfcn + "</_earfcn>");
        }
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Map form of the TP constructor that also sends the TDD frame and special subframe
     * configuration; all values are extracted before init() runs, so a missing key fails
     * construction before any listener or connection is stored.
     */
    public BerTestScenario(BTSConnection connection, Map<String, Object> scenarioParameters) {

        TestListener testListener = (TestListener) scenarioParameters.get(TEST_LISTENER);
        TestReportListener testReportListener = (TestReportListener) scenarioParameters.get(TEST_REPORT_LISTENER);
        int lcrId = (Integer) scenarioParameters.get(LCR_ID);
        String frcId = (String) scenarioParameters.get(FRC_ID);
        int startRB = (Integer) scenarioParameters.get(START_RB);
        int reportingInterval = (Integer) scenarioParameters.get(REPORTING_INTERVAL);
        int earfcn = (Integer) scenarioParameters.get(EARFCN);
        int tddFrameConf = (Integer) scenarioParameters.get(TDD_FRAME_CONF);
        int tddSpecSubfConf = (Integer) scenarioParameters.get(TDD_SPEC_SUBF_CONF);

        init(connection, testListener, testReportListener, lcrId, reportingInterval, -1);
        myTestType = "testModelLTEUpLinkTP";
        StringBuffer testParameters = new StringBuffer();

        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_frcId>" + frcId + "</_frcId>");
        testParameters.append("<_resourceBlockOffset>" + startRB + "</_resourceBlockOffset>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        // The TDD elements are always included here, while the EARFCN element still depends on the
        // -1 marker.
        testParameters.append("<_tddFrameConf>" + tddFrameConf + "</_tddFrameConf>");
        testParameters.append("<_tddSpecSubfConf>" + tddSpecSubfConf + "</_tddSpecSubfConf>");
        if (earfcn != -1) {
            testParameters.append("<_earfcn>" + earfcn + "</_earfcn>");
        }
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String frcId, int startRB, int reportingInterval, int earfcn, BTSMessage.Type type) {
        this(connection, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, earfcn);

        myType = type;
    }

    /**
     * LTE uplink CCM scenario; the PRACH-specific values are sent only when measurementType equals
     * MEASUREMENT_TYPE_PRACH and are otherwise accepted but left out. measurementType must not be
     * null because equals is called on it.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String measurementType, int idleSubframes, int reportingInterval,
            int prachConfIndex, boolean highSpeed, int burstFormat, int acceptedTimingError,
            int constantOffset, int delayPatternDuration, String frcId) {
        init(connection, testListener, testReportListener, lcrId, reportingInterval, -1);
        this.myTestType = "testModelLTEUpLinkCCM";
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_measurementType>" + measurementType + "</_measurementType>");
        testParameters.append("<_idleSubframes>" + idleSubframes + "</_idleSubframes>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        if (measurementType.equals(MEASUREMENT_TYPE_PRACH)) {
            testParameters.append("<_prachConfIndex>" + prachConfIndex + "</_prachConfIndex>");
            testParameters.append("<_highSpeed>" + highSpeed + "</_highSpeed>");
            testParameters.append("<_burstFormat>" + burstFormat + "</_burstFormat>");
            testParameters.append("<_acceptedTimingError>" + acceptedTimingError + "</_acceptedTimingError>");
            testParameters.append("<_constantOffset>" + constantOffset + "</_constantOffset>");
            testParameters.append("<_delayPatternDuration>" + delayPatternDuration + "</_delayPatternDuration>");
        }
        // frcId is left out when it equals the literal Coreasset_Unknown; a null frcId does not
        // equal it and would be concatenated as the text null.
        if (!"Coreasset_Unknown".equals(frcId)) {
            testParameters.append("<_frcId>" + frcId + "</_frcId>");
        }
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Second CCM variant: when measurementType equals MEASUREMENT_TYPE the PRACH-style fields are
     * sent, otherwise only the PUCCH resource index, so exactly one of the two groups appears.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String measurementType, int receptionSubframe, int expectionSubframe, int reportingInterval,
            int prachConfIndex, int preambleIndex, int acceptedTimingError,
            int constantOffset, int delayPatternDuration, int pucchResourceIndex) {
        init(connection, testListener, testReportListener, lcrId, reportingInterval, -1);
        this.myTestType = "testModelLTEUpLinkCCM";
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
        testParameters.append("<_measurementType>" + measurementType + "</_measurementType>");
        testParameters.append("<_receptionSubframe>" + receptionSubframe + "</_receptionSubframe>");
        testParameters.append("<_expectionSubframe>" + expectionSubframe + "</_expectionSubframe>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        if (measurementType.equals(MEASUREMENT_TYPE)) {
            testParameters.append("<_prachConfIndex>" + prachConfIndex + "</_prachConfIndex>");
            testParameters.append("<_preambleIndex>" + preambleIndex + "</_preambleIndex>");
            testParameters.append("<_acceptedTimingError>" + acceptedTimingError + "</_acceptedTimingError>");
            testParameters.append("<_constantOffset>" + constantOffset + "</_constantOffset>");
            testParameters.append("<_delayPatternDuration>" + delayPatternDuration + "</_delayPatternDuration>");
        }
        else {
            testParameters.append("<_pucchResourceIndexAn>" + pucchResourceIndex + "</_pucchResourceIndexAn>");
        }
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * CCM scenario with an explicit message type; delegates to the idle-subframes constructor and
     * then replaces myType.
     */
    public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, String measurementType, int idleSubframes, int reportingInterval,
            int prachConfIndex, boolean highSpeed, int burstFormat, int acceptedTimingError,
            int constantOffset, int delayPatternDuration, String frcId, BTSMessage.Type type) {
        this(connection, testListener, testReportListener, lcrId, measurementType, idleSubframes, reportingInterval,
                prachConfIndex, highSpeed, burstFormat, acceptedTimingError,
                constantOffset, delayPatternDuration, frcId);

        myType = type;
    }

    /**
     * Reporting interval for this Test object in seconds
     */
    private int myInterval = 0;

    /**
     * Listener for the repeating report timer; created in init(), so it is non-null after
     * construction, and the same instance is handed to TimerService both to start and to stop the
     * timer.
     */
    private ActionListener myIntervalsTestIntervalActionListener = null;

    /**
     * Listener for the one-shot duration timer; it stays null unless runScenario() starts that
     * timer, which is why every stop call checks for null.
     */
    private ActionListener myIntervalsTestDurationActionListener = null;

    /**
     * Cell id
     */
    private int myLcrId;

    /**
     * Test duration
     */
    private int myDuration = -1;

    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * myType is copied into StartTestRequest in runScenario(), so a change here only affects runs
     * started afterwards.
     */
    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

    /**
     * Used test model name
     */
    private final String myTestType;

    /**
     * Shared registry of running tests looked up by cell and test type; abortTest() reads this
     * test's sequence number from it and runScenario() adds, re-adds and removes the entry.
     */
    private ActiveTest myActiveTest;

    /**
     * Shared handler told of each successfully started scenario and of each stop result.
     */
    private ActiveTestsHandler myActiveTestsHandler;

    /**
     * This is used to convert interval in seconds to milliseconds
     */
    private static final int MILLISECOND_FACTOR = 1000;

    private Logger myLogger;

    private static final String MEASUREMENT_TYPE_PRACH = "Prach";

    /**
     * Compared against measurementType in the second CCM constructor to choose which parameter
     * group is sent.
     */
    private static final String MEASUREMENT_TYPE = "8";

    /**
     * True from sending a stop request until its StopTestResponse is processed or the 200 s
     * timeout fires; the receive loop only acts on StopTestResponse while it is set, and the
     * report handlers check it to avoid sending a second stop.
     */
    private boolean isStopTestSent = false;

    /**
     * Set by abortTest() when the final report request is sent; the next report response then
     * sends the stop request and clears it.
     */
    private boolean isLastTeReportRequestSent = false;

    /**
     * When false, runScenario() starts no periodic report timer and abortTest() skips the final
     * report and stops at once; it must be set before execute() to affect the timer.
     */
    private boolean isSendReportRequest = true;

    /**
     * Helper for all constructor
     *
     * @param connection the BTS connection
     * @param testListener the test listener
     * @param testReportListener the test report listener
     * @param lcrId the LCR id
     * @param reportingInterval the reporting interval
     * @param duration the duration
     */
    private void init(BTSConnection connection, TestListener testListener, TestReportListener testReportListener,
            int lcrId, int reportingInterval, int duration) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = connection;
        myTestListener = testListener;
        myTestReportListener = testReportListener;
        myInterval = reportingInterval;
        myLcrId = lcrId;
        myDuration = duration;
        myActiveTest = ActiveTest.getInstance();
        myActiveTestsHandler = ActiveTestsHandler.getInstance();
        // Each report timer tick requests a report for the current mySeqNumber; the two LTE uplink
        // types use the LTE uplink request and all other types the BER request, matching the two
        // report response types handled in runScenario().
        myIntervalsTestIntervalActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
                    myBTSConnection.sendToBTS(new TestReportRequestLTEUL(mySeqNumber));
                }
                else {
                    myBTSConnection.sendToBTS(new TestReportRequestBER(mySeqNumber));
                }
            }
        };
    }

    /**
     * In order to prevent multiple executing
     */
    private boolean myRunning = false;

    /**
     * Field initialisers run before any constructor body, so the constructors that take a type
     * override this default afterwards.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Created anew by each sendStopTestRequest call and stopped when the matching StopTestResponse
     * is handled.
     */
    private Timer myStopTestTimeoutTimer;

    /**
     * Selects LTEStopTestRequest, which also carries the cell id, instead of StopTestRequest; only
     * setLTE changes it, the LTE constructors do not.
     */
    private boolean isLTE = false;

    /**
     * Starts Test scenario. Scenario is executed in separate thread and listener is used to deliver his state
     */
    public void execute() {

        // A second execute() before finished() has reset myRunning throws, so one object never has
        // two runs of runScenario() at once.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        // construct() runs runScenario() off the caller's thread and returns its Boolean result;
        // finished() then stops the duration timer, frees the sequence number and clears myRunning
        // so the same object can be executed again.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {

                return runScenario();
            }
            protected void finished() {
                if (myIntervalsTestDurationActionListener != null) {
                    TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
                }
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Aborts test scenario on BTS - this will remove test scenario from BTS
     *
     */
    private void abortTest() {

        if (myActiveTest.getActiveTest(myLcrId, this.myTestType) != null) {
            BtsTest berTest = myActiveTest.getActiveTest(myLcrId, this.myTestType);
            if (berTest == null) {
                return; // test not found
            }
            // The sequence number stored in ActiveTest, not mySeqNumber, is used for the stop or
            // final report, so the request goes to the test registered for this cell and type.
            int intSeqNumber = berTest.getSequenceNumber();
            if (!isSendReportRequest) {
                sendStopTestRequest(intSeqNumber);
                return;
            }
            // Clearing isStopTestSent lets the next report response send the stop, including after
            // an earlier stop attempt timed out.
            isStopTestSent = false;
            isLastTeReportRequestSent = true;
            if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
                myLogger.debug("Last TestReportRequest sent");
                myBTSConnection.sendToBTS(new TestReportRequestLTEUL(intSeqNumber));
            }
            else {
                myLogger.debug("Last TestReportRequest sent");
                myBTSConnection.sendToBTS(new TestReportRequestBER(intSeqNumber));
            }
        }
        else {
            // While the worker is still running nothing is reported to the listener; only an error
            // is logged.
            if (myRunning) {
                myLogger.error("Failed. Active test not found. myLcrId " + myLcrId
                        + ", mySeqNumber " + mySeqNumber);
            } else {
                // Code 34 maps to listener status 1 in sendTestAborted, so a scenario that has
                // already ended is reported as aborted with that status.
                sendTestAborted(34);
                myLogger.error("Active test not found, Scenario have been ended. myLcrId " + myLcrId
                        + ", mySeqNumber " + mySeqNumber);
            }
        }
    }

    /**
     * Set SendReportRequest.
     *
     * @param value true to send reportRequest
     */
    public void setSendReportRequest(boolean value) {
        isSendReportRequest = value;
    }

    /**
     * Aborts test scenario on BTS - this will remove test scenario from BTS.
     */
    public boolean abort() {
        // Both timers are stopped first so no further periodic report request or duration abort
        // fires during the stop sequence; abort() returns true whether or not an active test was
        // found.
        if (myIntervalsTestIntervalActionListener != null) {
            TimerService.getInstance()
                .stopTimer(myIntervalsTestIntervalActionListener);
        }
        if (myIntervalsTestDurationActionListener != null) {
            TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
        }
        abortTest();
        return true;
    }

    /**
     * Sends test start failed status
     *
     * @param successCode result code from BTSMessageResponse
     */
    private void sendTestStartFailed(int successCode) {
        // Maps a failing StartTestResponse code to a listener status, e.g. 105 gives status 15;
        // any code without a case, including 34, gives -1.
        switch (successCode) {
        case 42:

            myTestListener.testModelStarted(myTestType, myLcrId, 6);

            break;

        case 58:

            myTestListener.testModelStarted(myTestType, myLcrId, 10);

            break;

        case 59:

            myTestListener.testModelStarted(myTestType, myLcrId, 11);

            break;

        case 60:

            myTestListener.testModelStarted(myTestType, myLcrId, 12);

            break;

        case 61:

            myTestListener.testModelStarted(myTestType, myLcrId, 13);

            break;

        case 62:

            myTestListener.testModelStarted(myTestType, myLcrId, 14);

            break;

        case 105:

            myTestListener.testModelStarted(myTestType, myLcrId, 15);

            break;
        case 106:

            myTestListener.testModelStarted(myTestType, myLcrId, 16);

            break;
        case 107:

            myTestListener.testModelStarted(myTestType, myLcrId, 17);

            break;

        case 108:

            myTestListener.testModelStarted(myTestType, myLcrId, 18);

            break;

        default:
            myTestListener.testModelStarted(myTestType, myLcrId, -1);
            break;
        }
    }

    /**
     * Sends test aborted status
     *
     * @param successCode result code from BTSMessageResponse
     */
    private void sendTestAborted(int successCode) {
        // Maps a StopTestResponse code to a listener status: 34 gives 1, 39 gives 2, 58 gives 10,
        // 59 gives 11 and any other code -1; runScenario() treats only 34 and 39 as ending the
        // test.
        switch (successCode) {
        case 34:
            // execute successfully
            myTestListener.testAborted(myLcrId, 1);
            break;

        case 39:

            myTestListener.testAborted(myLcrId, 2);

            break;

        case 58:

            myTestListener.testAborted(myLcrId, 10);

            break;

        case 59:

            myTestListener.testAborted(myLcrId, 11);

            break;

        default:
            myTestListener.testAborted(myLcrId, -1);
            break;
        }
    }

    /**
     * Starts test duration timer
     */
    private void startTestDurationTimer() {
        // The duration callback starts the stop sequence before stopping the report timer, so the
        // final report request from abortTest() is still sent.
        myIntervalsTestDurationActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                abortTest();
                if (myIntervalsTestIntervalActionListener != null) {
                    TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                }
            }
        };
        // myDuration is in seconds, so 30 gives 30000 ms; the int product overflows for durations
        // above 2147483 seconds.
        TimerService.getInstance().startTimer(myIntervalsTestDurationActionListener,
                myDuration * MILLISECOND_FACTOR,
                1);
    }



    /**
     * Send testModel report to TestReportListener
     *
     * @param testReportResponse test report response
     */
    private void processReportResponse(final TestReportResponseBER testReportResponse) {
        // Only the BER and WiMAX types produce listener calls here; for any other type the
        // response only reaches the stop check below.
        if (myTestType.equals("BER")) {
            if (!testReportResponse.isATMResponding()) {
                myTestReportListener.testReportBERReceivedATMNotResponding(myLcrId);
            }
            else {
                myTestReportListener.testReportBERReceived(myLcrId,
                        -1,
                        testReportResponse.getBerPercentage(), testReportResponse.getBlerPercentage(),
                        testReportResponse.isATMSynchronized(), testReportResponse.getReceivedBits(),
                        testReportResponse.getDefectedBits(), testReportResponse.getCrcErrorCount(),
                        testReportResponse.getCountedFrames(),
                        testReportResponse.getUnsynchrFrames());
            }
        }
        else if (myTestType.equals("testModelWimax")) {
            if (!testReportResponse.isATMResponding()) {
                myTestReportListener.testReportBERReceivedBBNotResponding(myLcrId);
            }
            else {
                myTestReportListener.testReportBERWimaxReceived(myLcrId,
                        testReportResponse.getBerPercentage(), testReportResponse.getPerPercentage(),
                        testReportResponse.getSyncState(),
                        testReportResponse.getReceivedBits(), testReportResponse.getDefectedBits(),
                        testReportResponse.getReceivedPackets(),
                        testReportResponse.getDefectedPackets());
            }

        }
        // After the final report requested by abortTest() arrives, this sends the stop request
        // once; isStopTestSent prevents a second stop if further reports arrive before the stop
        // reply.
        if (isLastTeReportRequestSent && !isStopTestSent) {
            sendStopTestRequest(mySeqNumber);
            isLastTeReportRequestSent = false;
        }
    }

    /**
     * LTE counterpart of processReportResponse: TP and CCM types call different listener methods,
     * and any exception from reading the response or from the listener is logged, so the stop
     * check below still runs and the receive loop keeps going.
     */
    private void processReportResponseLTE(final TestReportResponseLTEUL testReportResponse) {
        try {
            if (myTestType.equals("testModelLTEUpLinkTP")) {
                myTestReportListener.testReportBERLTETPReceived(testReportResponse.getResultStatus(),myLcrId,
                        testReportResponse.getThroughputPercentage(),
                        testReportResponse.getReceivedBits(), testReportResponse.getDefectedBits(),
                        testReportResponse.getReceivedBlocks(),
                        testReportResponse.getUnreceivedBlocks());
            }
            else if (myTestType.equals("testModelLTEUpLinkCCM")) {
                myTestReportListener.testReportBERLTECCMReceived(testReportResponse.getResultStatus(), myLcrId,
                        testReportResponse.getAckPaDetectedPercentage(),
                        testReportResponse.getFalseAckPaPercentage(),
                        testReportResponse.getAckPaDetected(), testReportResponse.getAckPaMissed(),
                        testReportResponse.getFalseAckPa(),
                        testReportResponse.getIdlePeriod());
            }
        }
        catch (Exception e) {
            myLogger.error("Process testModelLTEUpLinkTP or testModelLTEUpLinkCCM error ", e);
        }
        if (isLastTeReportRequestSent && !isStopTestSent) {
            sendStopTestRequest(mySeqNumber);
            isLastTeReportRequestSent = false;
        }
    }

    /**
     * Callers pass either mySeqNumber or the number stored in ActiveTest; after sending, the
     * timeout timer starts and the stop is marked as sent so the receive loop will accept the
     * StopTestResponse.
     */
    private void sendStopTestRequest(int intSeqNumber) {
        // Stop test request
        if (isLTE()) {
            this.myBTSConnection.sendToBTS(new LTEStopTestRequest(intSeqNumber,
                    myTestType, myLcrId));
            this.myLogger.debug("LTEStopTestRequest sent");
        } else {
            this.myBTSConnection.sendToBTS(new StopTestRequest(intSeqNumber,
                    myTestType));

            this.myLogger.debug("StopTestRequest sent");
        }
        startStopTestTimer();
        isStopTestSent = true;
    }

    private void startStopTestTimer() {
        // Timer 200s
        myStopTestTimeoutTimer = new Timer(200000, null);
        myStopTestTimeoutTimer.addActionListener(new ActionListener() {
                        public final void actionPerformed(ActionEvent ae) {
                            isStopTestSent = false;
                            myTestListener.testAborted(
                                            myLcrId,
                                            68);
                        }
                    });
        // One-shot, so each stop request gets at most one timeout notification.
        myStopTestTimeoutTimer.setRepeats(false);
        myStopTestTimeoutTimer.start();
    }

    /**
     * Drives one test from start request to end on the worker thread; returns true after a final
     * stop reply, a null reply or the snapshot refusal, and false when the start failed, timed out
     * or got an unexpected reply.
     */
    protected Object runScenario() {

        // While a snapshot is opening no request is sent and no new sequence number is created;
        // the listener gets status 85 and the run counts as finished.
        if (CoreAsset.isSnapshotOpening()) {

            myLogger.debug("Snapshot open not supported.");
            myTestListener.testModelStarted(myTestType, myLcrId, 85);
            return true;
        }

        // sequence number of the scenario
        mySeqNumber = myBTSConnection.createScenario();
        StartTestRequest startTestRequest = new StartTestRequest(mySeqNumber, myTestType, myTestParameters, myType);
        myBTSConnection.sendToBTS(startTestRequest);

        // Waits up to 200000 ms for the start reply; a Timeout reply is handled by the branch that
        // reports status 68.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 200000L);

        if (response instanceof StartTestResponse) {

            final StartTestResponse startResponse = (StartTestResponse) response;

            // Non-34 codes are mapped by sendTestStartFailed, and the run ends without registering
            // the test anywhere.
            if (startResponse.getSuccessCode() != 34) { // execute failed
                sendTestStartFailed(startResponse.getSuccessCode());
                return false;
            }

            // Registration happens before the listener hears of the start, so an abort triggered
            // from testModelStarted can already find the test in ActiveTest.
            myActiveTestsHandler.addTestScenario(this, mySeqNumber);

            BtsTest thisTest = new BtsTest(myTestType, mySeqNumber,
                    true, // active
                    myLcrId);
            myActiveTest.addActiveTest(thisTest);

            myTestListener.testModelStarted(myTestType, myLcrId, 1);

            // Non-positive durations, including the -1 set by every constructor except the BER
            // one, start no duration timer.
            if (myDuration > 0) {
                startTestDurationTimer();
            }
            // An interval of 5 fires a report request every 5000 ms; an interval of 0 or less only
            // logs a debug message and no periodic reports are requested.
            if (myInterval > 0) {
                if (isSendReportRequest) {
                    TimerService.getInstance()
                        .startTimer(System.currentTimeMillis(), myIntervalsTestIntervalActionListener,
                            myInterval * MILLISECOND_FACTOR, false, 0, true);
                }
            } else {
                    myLogger.debug("Warning: reporting interval in cell " + myLcrId
                              + " defined to value  " + myInterval);
            }

            // Loops until a final StopTestResponse or a null reply; report responses are
            // forwarded, and any other reply, including a StopTestResponse that arrives while
            // isStopTestSent is false, is ignored.
            while (true) {
                response = myBTSConnection.receiveFromBTS(mySeqNumber);
                if (response instanceof StopTestResponse && this.isStopTestSent == true) {
                    myLogger.debug("StopTestResponse received");
                    final StopTestResponse stopTestResponse = (StopTestResponse) response;
                    if (myIntervalsTestIntervalActionListener != null) {
                        TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                    }
                    // The timeout timer exists here because isStopTestSent is set only after
                    // sendStopTestRequest has created it.
                    myStopTestTimeoutTimer.stop();
                    sendTestAborted(stopTestResponse.getSuccessCode());
                    myActiveTestsHandler.stopRequestFinished(mySeqNumber,
                            stopTestResponse.getSuccessCode());
                    // Codes 34 and 39 end the test and the worker; any other code puts the test
                    // back into ActiveTest and clears the flag so a later abort() can send another
                    // stop.
                    if (stopTestResponse.getSuccessCode() == 34
                            || stopTestResponse.getSuccessCode() == 39) {
                        myLogger.debug("terminate thread myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);
                        myActiveTest.removeActiveTest(mySeqNumber);
                        return true;
                    }
                    myLogger.debug("re-activate test myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);
                    myActiveTest.addActiveTest(thisTest);
                    this.isStopTestSent = false;
                }

                else if (response instanceof TestReportResponseBER) {

                    final TestReportResponseBER testReportResponse = (TestReportResponseBER) response;

                    processReportResponse(testReportResponse);
                }
                else if (response instanceof TestReportResponseLTEUL) {
                    processReportResponseLTE((TestReportResponseLTEUL) response);
                }
                else if (response == null) {
                    if (myIntervalsTestIntervalActionListener != null) {
                        TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                    }
                    myActiveTest.removeActiveTest(mySeqNumber);
                        myTestListener.testAborted(myLcrId, 1);
                    return true;
                }
            }

        } else if (response instanceof Timeout) {
            // No start reply in time: status 68 is reported and the run returns false without
            // registering the test.
            myTestListener.testModelStarted(myTestType, myLcrId, 68);
        } else {
            // Any other reply type gives status 28 and also returns false.
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            myTestListener.testModelStarted(myTestType, myLcrId, 28);
        }
        return false;
    }

    /**
     * Same as abort() with its result dropped.
     */
    public void stopTest() {
        abort();
    }

    public boolean isLTE() {
        return isLTE;
    }

    /**
     * Must be set before a stop request is sent for it to select the LTE stop message.
     */
    public void setLTE(boolean isLTEMarco) {
        this.isLTE = isLTEMarco;
    }

}
