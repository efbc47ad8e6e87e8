package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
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

public class BerTestScenario implements Scenario, TestScenario {

  /**
   * Test listener key.
   * The value type for this key is:
   * {@link com.nokia.em.bts.coreasset.scenario.btstests.TestListener}.
   */
  public static final String TEST_LISTENER = "testListener";

  /**
   * Test report listener key.
   * The value type for this key is:
   * {@link com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener}.
   */
  public static final String TEST_REPORT_LISTENER = "testReportListener";

  /**
   * Logical cell id key.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String LCR_ID = "lcrId";

  /**
   * Format configuration id key.
   * The value type for this key is:
   * {@link java.lang.String}.
   */
  public static final String FRC_ID = "frcId";

  /**
   * The resource block offset where the uplink PUSCH resources are located.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String START_RB = "startRB";

  /**
   * How often the test reports are asked.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String REPORTING_INTERVAL = "reportingInterval";

  /**
   * E-UTRA frequency information.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String EARFCN = "earfcn";

  /**
   * TDD frame configuration information.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String TDD_FRAME_CONF = "tddFrameConf";

  /**
   * TDD special subframe configuration.
   * The value type for this key is:
   * {@link java.lang.Integer}.
   */
  public static final String TDD_SPEC_SUBF_CONF = "tddSpecSubfConf";

  /**
   * BTSConnection instance to communicate with the BTS.
   */
  private BTSConnection myBTSConnection;

  /**
   * Lister which is notified when some event to the tests happens.
   */
  private TestListener myTestListener;

  /**
   * Listener which is notified when test report is received.
   */
  private TestReportListener myTestReportListener;

  /**
   * The parsed test parameters.
   */
  private final String myTestParameters;

  /**
   * The sequence number of the scenario.
   */
  private int mySeqNumber;

  /**
   * WiMAX constructor.
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param testNumber Test model number.
   * @param lcrId The logical cell to run the test.
   * @param txrxTestType RX or TX test
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int testNumber, final int lcrId, final String txrxTestType, final int reportingInterval) {
    // Duration -1 means this test has no duration timer and runs until stopped.
    init(conn, testListener, testReportListener, lcrId, reportingInterval, -1);

    // test type
    this.myTestType = "testModelWimax";
    StringBuffer testParameters = new StringBuffer();

    // test model number
    testParameters.append("<_testModelNumber>" + testNumber + "</_testModelNumber>");
    // logical cell id
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    // txrx test type
    testParameters.append("<_txrxTestType>" + txrxTestType + "</_txrxTestType>");

    this.myTestParameters = testParameters.toString();
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frequency Carrier frequency (UARFCN).
   * @param length Measurement length in seconds.
   * @param scramblingCode Code type.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   * @param bbType Base band type.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final int frequency, final int length, final long scramblingCode, final int reportingInterval, final BTSMessage.Type bbType) {
    this(conn, testListener, testReportListener, lcrId, frequency, length, scramblingCode, reportingInterval);
    this.myType = bbType;
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frequency Carrier frequency (UARFCN).
   * @param length Measurement length in seconds.
   * @param scramblingCode Code type.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final int frequency, final int length, final long scramblingCode, final int reportingInterval) {
    // The measurement length doubles as the run duration; when positive, it arms a timer that
    // aborts the test after that many seconds.
    init(conn, testListener, testReportListener, lcrId, reportingInterval, length);

    // test type
    this.myTestType = "BER";
    StringBuffer testParameters = new StringBuffer();

    // logical cell id
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    // frequency
    testParameters.append("<_uarfcn>" + frequency + "</_uarfcn>");
    // length
    testParameters.append("<_duration>" + length + "</_duration>");
    // scrambling code
    testParameters.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");

    this.myTestParameters = testParameters.toString();
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   * @param startRB The resource block offset where the uplink PUSCH resources are located.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String frcId, final int startRB, final int reportingInterval) {
    // Delegates with earfcn -1, which leaves the earfcn element out of the parameters.
    this(conn, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, -1);
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   * @param startRB The resource block offset where the uplink PUSCH resources are located.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   * @param bbType Base band type.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String frcId, final int startRB, final int reportingInterval, final BTSMessage.Type bbType) {
    // Calls the earfcn variant directly with -1 so the baseband type can be set after
    // construction.
    this(conn, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, -1);
    this.myType = bbType;
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   * @param startRB The resource block offset where the uplink PUSCH resources are located.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   * @param earfcn E-UTRA absolute radio frequency channel number. If this parameter is -1 it is not used.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String frcId, final int startRB, final int reportingInterval,
      final int earfcn) {
    init(conn, testListener, testReportListener, lcrId, reportingInterval, -1);

    // test type
    this.myTestType = "testModelLTEUpLinkTP";
    StringBuffer testParameters = new StringBuffer();

    // logical cell id
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    // frc id
    testParameters.append("<_frcId>" + frcId + "</_frcId>");
    // start rb
    testParameters.append("<_resourceBlockOffset>" + startRB + "</_resourceBlockOffset>");
    // reporting interval
    testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");

    // earfcn if exists
    if (earfcn != -1) {
      testParameters.append("<_earfcn>" + earfcn + "</_earfcn>");
    }

    this.myTestParameters = testParameters.toString();
    this.myActiveTest = ActiveTest.getInstance();
  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param scenarioParameters The scenario parameters.
   */
  public BerTestScenario(final BTSConnection conn, final Map<String, Object> scenarioParameters) {
    TestListener testListener = (TestListener) scenarioParameters.get(TEST_LISTENER);
    TestReportListener testReportListener = (TestReportListener) scenarioParameters.get(TEST_REPORT_LISTENER);
    // Unboxing throws NullPointerException if this key, or any of the Integer keys below, is
    // missing from the map.
    int lcId = (Integer) scenarioParameters.get(LCR_ID);
    String frcId = (String) scenarioParameters.get(FRC_ID);
    int startRB = (Integer) scenarioParameters.get(START_RB);
    int repInterval = (Integer) scenarioParameters.get(REPORTING_INTERVAL);
    // A missing earfcn throws here; the map must hold -1 explicitly to leave earfcn out.
    int earfcn = (Integer) scenarioParameters.get(EARFCN);
    int tddFrameConf = (Integer) scenarioParameters.get(TDD_FRAME_CONF);
    int tddSpecSubfConf = (Integer) scenarioParameters.get(TDD_SPEC_SUBF_CONF);

    init(conn, testListener, testReportListener, lcId, repInterval, -1);

    // test type
    this.myTestType = "testModelLTEUpLinkTP";
    StringBuffer testParameters = new StringBuffer();

    // logical cell id
    testParameters.append("<_lcrId>" + lcId + "</_lcrId>");
    // frc id
    testParameters.append("<_frcId>" + frcId + "</_frcId>");
    // start rb
    testParameters.append("<_resourceBlockOffset>" + startRB + "</_resourceBlockOffset>");
    // reporting interval
    testParameters.append("<_reportingInterval>" + repInterval + "</_reportingInterval>");

    // TDD frame configuration information
    testParameters.append("<_tddFrameConf>" + tddFrameConf + "</_tddFrameConf>");
    // TDD special subframe configuration
    testParameters.append("<_tddSpecSubfConf>" + tddSpecSubfConf + "</_tddSpecSubfConf>");

    // earfcn if exists
    if (earfcn != -1) {
      testParameters.append("<_earfcn>" + earfcn + "</_earfcn>");
    }

    this.myTestParameters = testParameters.toString();
    this.myActiveTest = ActiveTest.getInstance();

  }

  /**
   * Constructor.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   * @param startRB The resource block offset where the uplink PUSCH resources are located.
   * @param reportingInterval Amount Of time in seconds in which the results are reported, or negative if not reported.
   * @param earfcn E-UTRA absolute radio frequency channel number. If this parameter is -1 it is not used.
   * @param bbType Base band type.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String frcId, final int startRB, final int reportingInterval, final int earfcn,
      final BTSMessage.Type bbType) {
    this(conn, testListener, testReportListener, lcrId, frcId, startRB, reportingInterval, earfcn);
    this.myType = bbType;
  }

  /**
   * Constructor. Creates "testModelLTEUpLinkCCM" test and defines its parameters.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param measurementType Measurement type (Prach/Srs)
   * @param idleSubframes The number of idle subframes since last scheduling (0..20)
   * @param reportInterval Time interval [min;max].
   * @param prachConfIndex Preamble configuration index
   * @param highSpeed Is the high speed
   * @param burstFormat Burst formats as defined in TS 36.211
   * @param acceptedTimingError Maximum accepted timing error
   * @param constantOffset Receive timing difference, tests for InitialAccumulatedTiming, Range = (-500,500)
   * @param delayPatternDuration Test time in seconds, controls the receive timing difference delay pattern, Range = (0,80)
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String measurementType, final int idleSubframes,
      final int reportInterval, final int prachConfIndex, final boolean highSpeed, final int burstFormat,
      final int acceptedTimingError, final int constantOffset, final int delayPatternDuration, final String frcId) {

    // Test specific parameters
    this.init(conn, testListener, testReportListener, lcrId, reportInterval, -1);
    this.myTestType = "testModelLTEUpLinkCCM";
    StringBuffer testParameters = new StringBuffer();

    // logical cell id
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    // Measurement type: Prach/Srs
    testParameters.append("<_measurementType>" + measurementType + "</_measurementType>");
    // The number of idle subframes since last scheduling (0..20)
    testParameters.append("<_idleSubframes>" + idleSubframes + "</_idleSubframes>");
    // reporting interval
    testParameters.append("<_reportingInterval>" + reportInterval + "</_reportingInterval>");

    // Parameters only used in Prach type of measurement test
    if (measurementType.equals(MEASUREMENT_TYPE_PRACH)) {

      // Preamble configuration index
      testParameters.append("<_prachConfIndex>" + prachConfIndex + "</_prachConfIndex>");
      // If high mobility, it is true
      testParameters.append("<_highSpeed>" + highSpeed + "</_highSpeed>");
      // Burst formats as defined in TS 36.211
      testParameters.append("<_burstFormat>" + burstFormat + "</_burstFormat>");
      // Maximum accepted timing error
      testParameters.append("<_acceptedTimingError>" + acceptedTimingError + "</_acceptedTimingError>");
      // Receive timing difference, tests for InitialAccumulatedTiming, Range = [-500;500]
      testParameters.append("<_constantOffset>" + constantOffset + "</_constantOffset>");
      // Test time in seconds, controls the receive timing difference delay pattern, Range = [0;80]
      testParameters.append("<_delayPatternDuration>" + delayPatternDuration + "</_delayPatternDuration>");

    }

    // The marker string "Coreasset_Unknown" leaves the frcId element out; any other value,
    // including null, is added as text.
    if (!"Coreasset_Unknown".equals(frcId)) {
      // frc id
      testParameters.append("<_frcId>" + frcId + "</_frcId>");
    }

    this.myTestParameters = testParameters.toString();
    this.myActiveTest = ActiveTest.getInstance();
  }

  /**
   * Constructor. Creates "testModelLTEUpLinkCCM" test and defines its parameters.
   * 
   * @param conn The BTSConnection instance.
   * @param testListener TestListener instance.
   * @param testReportListener TestReportListener instance.
   * @param lcrId The logical cell to run the test.
   * @param measurementType Measurement type (Prach/Srs)
   * @param idleSubframes The number of idle subframes since last scheduling (0..20)
   * @param reportInterval Time interval [min;max].
   * @param prachConfIndex Preamble configuration index
   * @param highSpeed Is the high speed
   * @param burstFormat Burst formats as defined in TS 36.211
   * @param acceptedTimingError Maximum accepted timing error
   * @param constantOffset Receive timing difference, tests for InitialAccumulatedTiming, Range = (-500,500)
   * @param delayPatternDuration Test time in seconds, controls the receive timing difference delay pattern, Range = (0,80)
   * @param frcId String id of uplink format and configuration set defined in BTS Operation& Maintenance document.
   * @param bbType Base band type.
   */
  public BerTestScenario(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final String measurementType, final int idleSubframes,
      final int reportInterval, final int prachConfIndex, final boolean highSpeed, final int burstFormat,
      final int acceptedTimingError, final int constantOffset, final int delayPatternDuration, final String frcId,
      final BTSMessage.Type bbType) {
    // Builds the parameters through the main CCM constructor, then overrides the default BTS
    // baseband type.
    this(conn, testListener, testReportListener, lcrId, measurementType, idleSubframes, reportInterval, prachConfIndex, highSpeed, burstFormat, acceptedTimingError, constantOffset, delayPatternDuration, frcId);

    this.myType = bbType;
  }

  /**
   * True if this Scenario is running (this means asked and not answered yet).
   */
  private boolean myRunning = false;

  /**
   * How often the test reports are asked, in seconds.
   */
  private int myInterval = 0;

  private ActionListener myIntervalsTestIntervalActionListener = null;
  private ActionListener myIntervalsTestDurationActionListener = null;
  private int myLcrId;

  /**
   * How long the test is run in seconds.
   */
  private int myDuration = -1;

  private final String myTestType;

  private ActiveTest myActiveTest;
  private ActiveTestsHandler myActiveTestsHandler;

  /**
   * Converts interval and duration values, given in seconds, to the milliseconds the timers take.
   */
  private static final int MILLISECOND_FACTOR = 1000;

  /**
   * Logging.
   */
  private Logger myLogger;

  /**
   * Measurement type: Prach.
   */
  private static final String MEASUREMENT_TYPE_PRACH = "Prach";

  /**
   * Does the user initialize stopping the test?
   */
  private boolean isStopTestSent = false;

  /**
   * Last LteUlReportRequest should not be sent again from message listener if stopTest is pressed.
   */
  private boolean isLastTeReportRequestSent = false;

  /**
   * To set interval report request for the test.
   */
  private boolean isSendReportRequest = true;

  /**
   * Type of baseband (BTS,CCH).
   */
  private BTSMessage.Type myType = BTSMessage.Type.BTS;

  private Timer myStopTestTimeoutTimer;

  /**
   * Fill BER scenario.
   * 
   * @param conn BTSConnection.
   * @param testListener TestListener for monitoring.
   * @param testReportListener TestReportListener for test reports.
   * @param lcrId Integer Id for cell.
   * @param reportingInterval How often the test reports are asked.
   * @param duration Time.
   */
  private void init(final BTSConnection conn, final TestListener testListener, final TestReportListener testReportListener,
      final int lcrId, final int reportingInterval, final int duration) {
    // Every constructor calls init first, so the logger, connection and listeners exist before
    // parameters are built.
    this.myLogger = Logger.getLogger(getClass());

    this.myBTSConnection = conn;
    this.myTestListener = testListener;
    this.myTestReportListener = testReportListener;
    this.myInterval = reportingInterval;
    this.myLcrId = lcrId;
    this.myDuration = duration;


    this.myActiveTest = ActiveTest.getInstance();
    this.myActiveTestsHandler = ActiveTestsHandler.getInstance();


    myIntervalsTestIntervalActionListener = new ActionListener() {
      public void actionPerformed(final ActionEvent ev) {
        // The request type follows the test type: both LTE uplink tests use
        // TestReportRequestLTEUL, all others the BER request.
        if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
          // mySeqNumber is read when the timer fires, after runScenario has set it, not when this
          // listener is created.
          myBTSConnection.sendToBTS(new TestReportRequestLTEUL(mySeqNumber));
        } else {
          myBTSConnection.sendToBTS(new TestReportRequestBER(mySeqNumber));
        }
      }
    };
  }

  /**
   * Execute the Scenario.
   */
  @Override
  public void execute() {

    if (this.myRunning) {
      throw new IllegalStateException("Cannot execute Scenario. " +
          "Scenario already in process.");
    }

    // The flag is set before the worker starts and cleared in finished(), so a second execute()
    // during a run throws.
    this.myRunning = true;
    CoreAssetThread worker = new CoreAssetThread() {
      @Override
      protected Object construct() {
        return runScenario();
      }

      @Override
      protected void finished() {
        // Frees the sequence number on the connection whatever the outcome of runScenario.
        myBTSConnection.deleteScenario(mySeqNumber);
        myRunning = false;
      }
    };
    worker.start();
  }

  /**
   * Prepares information required for aborting the BER test.
   */
  private void abortTest() {

    // A missing active test while the worker still runs is only logged; once the scenario has
    // ended the listener gets an abort with BTS code 34, which maps to listener code 1.
    if (myActiveTest.getActiveTest(myLcrId, this.myTestType) == null) {
      // active test not found because test ended
      if (this.myRunning) {
        myLogger.error("Failed. Active test not found. myLcrId "
            + myLcrId + ", mySeqNumber " + mySeqNumber);
      } else {
        sendTestAborted(34);
        myLogger.error("Active test not found, Scenario have been ended. myLcrId "
            + myLcrId + ", mySeqNumber " + mySeqNumber);
      }
    } else {

      // Looked up again rather than reusing the first lookup, so the null check guards against the
      // test being removed in between.
      BtsTest berTest = myActiveTest.getActiveTest(myLcrId, this.myTestType);

      if (berTest == null) {
        return;
      }

      int intSeqNumber = berTest.getSequenceNumber();

      // With interval reports off, no final report is awaited and stop is sent at once; otherwise
      // a last report is requested and the stop follows when its reply is processed.
      if (!isSendReportRequest) {
        // Stop test directly when interval reports are not requested
        sendStopTestRequest(intSeqNumber);
      } else {
        // isStopTestSent is cleared so the report handler's check passes and it sends the stop
        // request when the last report arrives.
        isStopTestSent = false;
        isLastTeReportRequestSent = true;

        // Send last report because tests are reporting only after one
        // reporting interval.
        if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
          myLogger.debug("Last TestReportRequest sent");
          myBTSConnection.sendToBTS(new TestReportRequestLTEUL(intSeqNumber));
        } else {
          myLogger.debug("Last TestReportRequest sent");
          myBTSConnection.sendToBTS(new TestReportRequestBER(intSeqNumber));
        }
      }
    }
  }

  /**
   * Interval Request Set.
   * @param send boolean Interval Test report request
   */
  public void setSendReportRequest(final boolean send) {
    this.isSendReportRequest = send;
  }

  /**
   * Abort the Scenario. If there is no other way to abort
   * the Scenario, it can finish earlier in
   * abort(). Note that even if abort() returns
   * true, the Scenario still needs to return its
   * results to the BTSConnection, so it cannot e.g.
   * throw a CoreasetBTSTimeoutException.
   * Note that it is not allowed to wait for the Scenario to finish
   * inside this method (that would result in dead lock), so
   * this method must always return immediate.
   *
   * @return True if the Scenario aborted successfully.
   *         False if impossible to abort.
   */
  @Override
  public boolean abort() {
    // Periodic report requests stop first, so no interval request is sent in between the final
    // report and the stop request.
    if (myIntervalsTestIntervalActionListener != null) {
      TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
    }

    abortTest();

    // Always returns true and never waits; the actual stop completes asynchronously in the worker
    // loop.
    return true;
  }

  /**
   * Converts fail code from BTS to a listener code and notifies TestListener about
   * state of test.
   * @param successCode int Code from BTS.
   */
  private void sendTestStartFailed(final int successCode) {

    // Maps BTS start-failure codes to listener codes; any code not listed becomes -1.
    switch (successCode) {
      case 42:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 6);
        break;

      case 58:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 10);
        break;

      case 59:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 11);
        break;

      case 60:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 12);
        break;

      case 61:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 13);
        break;

      case 62:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 14);
        break;

      case 105:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 15);
        break;

      case 106:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 16);
        break;

      case 107:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 17);
        break;

      case 108:
        myTestListener.testModelStarted(this.myTestType, myLcrId, 18);
        break;

      default:
        myTestListener.testModelStarted(this.myTestType, myLcrId, -1);
        break;
    }
  }

  /**
   * Converts fail code from BTS to a listener code and notifies TestListener about
   * state of test.
   * @param successCode int Code from BTS.
   */
  private void sendTestAborted(final int successCode) {

    // Maps BTS stop codes to listener codes; 34 (stopped) and 39 (already stopped) become 1 and 2,
    // unlisted codes -1.
    switch (successCode) {
      case 34:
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
   * Starts timer to abort BER test when timeout has come.
   */
  private void startTestDurationTimer() {

    // use Action Listener for alarm
    myIntervalsTestDurationActionListener = new ActionListener() {
      // When the duration runs out, the same abort path as the stop button is taken, then periodic
      // report requests stop.
      public void actionPerformed(final ActionEvent ev) {
        abortTest();
        if (myIntervalsTestIntervalActionListener != null) {
          TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
        }
      }
    };

    // The duration is given in seconds and converted to milliseconds, e.g. 60 s gives 60000 ms;
    // the trailing 1 is passed on to TimerService as given.
    TimerService.getInstance().startTimer(myIntervalsTestDurationActionListener, this.myDuration * MILLISECOND_FACTOR, 1);
  }


  private void processReportResponse(final TestReportResponseBER testReportResponseBER) {
    if (myTestType.equals("BER")) {
      if (!testReportResponseBER.isATMResponding()) {
        this.myTestReportListener.testReportBERReceivedATMNotResponding(myLcrId);
      } else {
        this.myTestReportListener.testReportBERReceived(
            myLcrId, -1, testReportResponseBER.getBerPercentage(),
            testReportResponseBER.getBlerPercentage(),
            testReportResponseBER.isATMSynchronized(),
            testReportResponseBER.getReceivedBits(),
            testReportResponseBER.getDefectedBits(),
            testReportResponseBER.getCrcErrorCount(),
            testReportResponseBER.getCountedFrames(),
            testReportResponseBER.getUnsynchrFrames());
      }
    } else if (myTestType.equals("testModelWimax")) {
      if (!testReportResponseBER.isATMResponding()) {
        this.myTestReportListener.testReportBERReceivedBBNotResponding(myLcrId);
      } else {
        this.myTestReportListener.testReportBERWimaxReceived(
            myLcrId,
            testReportResponseBER.getBerPercentage(),
            testReportResponseBER.getPerPercentage(),
            testReportResponseBER.getSyncState(),
            testReportResponseBER.getReceivedBits(),
            testReportResponseBER.getDefectedBits(),
            testReportResponseBER.getReceivedPackets(),
            testReportResponseBER.getDefectedPackets());
      }
    }

    // Completes the two-step stop begun in abortTest: the final report has arrived, so the
    // StopTestRequest goes out now and the flag is cleared so a later report cannot send a second
    // stop.
    if (isLastTeReportRequestSent && !isStopTestSent) {
      // Send StopTestRequest
      sendStopTestRequest(this.mySeqNumber);
      isLastTeReportRequestSent = false;
    }

  }

  private void processReportResponseLTE(final TestReportResponseLTEUL testReportResponse) {
    try {
      if (myTestType.equals("testModelLTEUpLinkTP")) {
        this.myTestReportListener.testReportBERLTETPReceived(
            testReportResponse.getResultStatus(),
            myLcrId,
            testReportResponse.getThroughputPercentage(),
            testReportResponse.getReceivedBits(),
            testReportResponse.getDefectedBits(),
            testReportResponse.getReceivedBlocks(),
            testReportResponse.getUnreceivedBlocks()
        );
      } else if (myTestType.equals("testModelLTEUpLinkCCM")) {
        this.myTestReportListener.testReportBERLTECCMReceived(
            testReportResponse.getResultStatus(),
            myLcrId,
            testReportResponse.getAckPaDetectedPercentage(),
            testReportResponse.getFalseAckPaPercentage(),
            testReportResponse.getAckPaDetected(),
            testReportResponse.getAckPaMissed(),
            testReportResponse.getFalseAckPa(),
            testReportResponse.getIdlePeriod()
        );
      }
    } catch (Exception exception) {
      myLogger.error("Process testModelLTEUpLinkTP or testModelLTEUpLinkCCM error ", exception);
    }

    // Same two-step stop as processReportResponse; this runs even when the listener call above
    // threw, so a failing listener does not block stopping.
    if (isLastTeReportRequestSent && !isStopTestSent) {
      // Send StopTestRequest
      sendStopTestRequest(this.mySeqNumber);
      isLastTeReportRequestSent = false;
    }
  }

  /**
   * Stop test request send.
   * @param intSeqNumber Test id number
   */
  private void sendStopTestRequest(final int intSeqNumber) {
    myBTSConnection.sendToBTS(new StopTestRequest(intSeqNumber, myTestType));
    myLogger.debug("StopTestRequest sent");

    // The timeout timer is started before the flag is set; the main loop stops this timer when a
    // matching StopTestResponse arrives.
    startStopTestTimer();
    isStopTestSent = true;
  }

  /**
   * STOP TEST timer start.
   */
  private void startStopTestTimer() {
    // Fires once after 200000 ms if no StopTestResponse clears it; it then reports abort code 68
    // and clears isStopTestSent so later stop responses are ignored.
    myStopTestTimeoutTimer = new Timer(200000, null);

    myStopTestTimeoutTimer.addActionListener(new ActionListener() {
      public final void actionPerformed(final ActionEvent ae) {

        isStopTestSent = false;

        myTestListener.testAborted(myLcrId, 68);

      }
    });

    myStopTestTimeoutTimer.setRepeats(false);
    myStopTestTimeoutTimer.start();
  }

  /**
   * Execute the Scenario in the background.
   */
  protected Object runScenario() {
    // Starting a test is not supported while a snapshot is opening; the listener gets code 85 and
    // nothing is sent to the BTS.
    if (CoreAsset.isSnapshotOpening()) {
      myLogger.debug("Snapshot open not supported.");
      myTestListener.testModelStarted(myTestType, myLcrId, 85);
      return true;
    } else {
      // The sequence number is assigned here, so report timers and abort paths that read it are
      // only meaningful after this point.
      this.mySeqNumber = myBTSConnection.createScenario();

      StartTestRequest startTestRequest = new StartTestRequest(mySeqNumber, this.myTestType,
          this.myTestParameters, myType);

      myBTSConnection.sendToBTS(startTestRequest);

      // Waits up to 200000 ms for the start reply; a Timeout reply is reported to the listener as
      // code 68, and any other non-StartTestResponse reply as code 28.
      BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 200000L);

      if (response instanceof StartTestResponse) {
        StartTestResponse startResponse = (StartTestResponse) response;

        // BTS code 34 means the start succeeded; all other codes are mapped through
        // sendTestStartFailed.
        if (startResponse.getSuccessCode() == 34) {

          // The test is registered only after a successful start, so abortTest finds no active
          // test for starts that failed.
          myActiveTestsHandler.addTestScenario(this, mySeqNumber);
          BtsTest thisTest = new BtsTest(this.myTestType, this.mySeqNumber, true, this.myLcrId);
          myActiveTest.addActiveTest(thisTest);

          this.myTestListener.testModelStarted(this.myTestType, myLcrId, 1);

          // Initialize abort timer and start
          if (this.myDuration > 0) {
            // if abort BER test after timeout
            startTestDurationTimer();
          }

          // start repeating request generation
          if (this.myInterval > 0) {
            // if reporting interval > 0
            if (this.isSendReportRequest) {
              // Report requests are only scheduled when the interval is positive and interval
              // reporting is on; e.g. an interval of 5 gives a request every 5000 ms.
              TimerService.getInstance().startTimer(
                  System.currentTimeMillis(), this.myIntervalsTestIntervalActionListener,
                  this.myInterval * MILLISECOND_FACTOR, false, 0, true);
            }
          } else {
            myLogger.debug("Warning: reporting interval in cell "
                + this.myLcrId + " defined to value  " + this.myInterval);
          }

          // Loops until a StopTestResponse that follows our own stop request, or a null reply,
          // ends the test; every other message type is ignored and the loop keeps waiting.
          while (true) {
            response = myBTSConnection.receiveFromBTS(mySeqNumber);

            // A StopTestResponse arriving while isStopTestSent is false falls through the chain
            // and is dropped, so a late reply after the stop timer fired cannot end the loop.
            if (response instanceof StopTestResponse && isStopTestSent) { // only allow this when stop test has been sent
              myLogger.debug("StopTestResponse received");
              StopTestResponse stopTestResponse = (StopTestResponse) response;

              // stop repeating test report timer
              if (this.myIntervalsTestIntervalActionListener != null) {
                TimerService.getInstance().stopTimer(this.myIntervalsTestIntervalActionListener);
              }
              if (this.myIntervalsTestDurationActionListener != null) {
                TimerService.getInstance().stopTimer(this.myIntervalsTestDurationActionListener);
              }

              // Stop stop test timer
              myStopTestTimeoutTimer.stop();

              sendTestAborted(stopTestResponse.getSuccessCode());
              myActiveTestsHandler.stopRequestFinished(mySeqNumber, stopTestResponse.getSuccessCode());

              // If stopped or already stopped
              if (stopTestResponse.getSuccessCode() == 34
                  || stopTestResponse.getSuccessCode() == 39) {
                myLogger.debug("terminate thread myLcrId "
                    + myLcrId + ", mySeqNumber " + mySeqNumber);
                myActiveTest.removeActiveTest(mySeqNumber);
                return true;
              }

              // if stopping failed
              myLogger.debug("re-activate test myLcrId "
                  + myLcrId + ", mySeqNumber " + mySeqNumber);
              // When the BTS refuses to stop, the test is registered again and isStopTestSent is
              // cleared, so a later abort can send a fresh stop request.
              myActiveTest.addActiveTest(thisTest);
              isStopTestSent = false;

            } else if (response instanceof TestReportResponseBER) {
              processReportResponse((TestReportResponseBER) response);
            } else if (response instanceof TestReportResponseLTEUL) {
              processReportResponseLTE((TestReportResponseLTEUL) response);
            } else if (response == null) {

              // stop repeating test report timer
              if (this.myIntervalsTestIntervalActionListener != null) {
                TimerService.getInstance().stopTimer(this.myIntervalsTestIntervalActionListener);
              }
              if (this.myIntervalsTestDurationActionListener != null) {
                TimerService.getInstance().stopTimer(this.myIntervalsTestDurationActionListener);
              }

              myActiveTest.removeActiveTest(mySeqNumber);
              this.myTestListener.testAborted(this.myLcrId, 1);
              return true;
            }
          }
        }
        // starting of test has failed
        sendTestStartFailed(startResponse.getSuccessCode());
      } else if (response instanceof Timeout) {
        this.myTestListener.testModelStarted(this.myTestType, myLcrId, 68);
      } else {
        myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
        this.myTestListener.testModelStarted(this.myTestType, myLcrId, 28);
      }
    }

    return false;
  }

  /**
   * Gets Type of BB.
   * @return BTSMessage.Type Type of bb
   */
  public BTSMessage.Type getType() {
    return myType;
  }

  /**
   * Sets Type of BB.
   * @param type New Type
   */
  public void setType(final BTSMessage.Type type) {
    myType = type;
  }

  /**
   * Runs when stop test button is pressed.
   */
  @Override
  public void stopTest() {
    abort();
  }

}
