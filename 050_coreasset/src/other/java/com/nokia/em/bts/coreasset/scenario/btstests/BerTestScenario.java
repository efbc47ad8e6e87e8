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

import org.apache.log4j.Logger;

/**
 * The test model scenario is a simple BER test being used to verify BTS functionality.
 * The BerTestScenario implements the necessary actions to perform the test and handles the results, 
 * which will be reported asynchronously to the test listener.
 */
public class BerTestScenario
    implements Scenario {

  /** BTS connection */
  private BTSConnection myBTSConnection;
  /** Listener for BER test */
  private TestListener myTestListener;
  /** Listener for BER test reports */
  private TestReportListener myTestReportListener;
  /**
   * Sequence number being used to identify the report requests towards BTS
   */
  private int mySeqNumber;
  /** String containing the parameters of the BER test. */
  private final String myTestParameters;

  /**
   * Constructor for the BER test scenario model to be used in WiMAX test models.
   * @param connection BTS connection to be used for test execution
   * @param testListener Listener being used to indicate the BER test results to Java EM
   * @param reportListener Listener being used to indicate the BER test reports to Java EM
   * @param testModelNumber Test model number the test is to be started with.
   * @param lcrId Cell carrier receiving the test model.
   * @param txrxTestType Antenna to measure on and line setup definition (RX through attenuator or TX loopback).
   * @param interval Interval in seconds at which the test reports are to be sent.
   */
  public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int testModelNumber, int lcrId, String txrxTestType, int interval) {

    // Interval doubles as the report timer period; a duration of -1 means no duration timer is
    // started, so the test runs until aborted.
    init(connection, testListener, reportListener, lcrId, interval, -1);
    myTestType = "testModelWimax";

    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_testModelNumber>" + testModelNumber + "</_testModelNumber>");
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    testParameters.append("<_txrxTestType>" + txrxTestType + "</_txrxTestType>");
    myTestParameters = testParameters.toString();
  }

  /**
   * Constructor for the BER test scenario model to be used in WCDMA test models.
   * @param connection BTS connection to be used for test execution
   * @param testListener Listener being used to indicate the test results to Java EM for BER test
   * @param reportListener Listener being used to indicate the BER test reports to Java EM
   * @param lcrId Cell carrier receiving the test model.
   * @param uarfcn UARFCN the test is to be started on.
   * @param duration Duration at which the test is to be executed (seconds).
   * @param scramblingCode Scrambling code used for signal generation.
   * @param interval Interval in seconds at which the test reports are to be sent.
   */
  public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int lcrId, int uarfcn, int duration, long scramblingCode, int interval) {

    // The duration is passed on, so after myDuration seconds (for example 30 gives a 30000 ms
    // single-shot timer) abortTest runs on its own.
    init(connection, testListener, reportListener, lcrId, interval, duration);
    myTestType = "BER";

    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    testParameters.append("<_uarfcn>" + uarfcn + "</_uarfcn>");
    testParameters.append("<_duration>" + duration + "</_duration>");
    testParameters.append("<_scramblingCode>" + scramblingCode + "</_scramblingCode>");
    myTestParameters = testParameters.toString();
  }

  /**
   * Constructor for the BER test scenario model to be used in LTE test models.
   * @param connection BTS connection to be used for test execution
   * @param testListener Listener being used to indicate the BER test results to Java EM
   * @param reportListener Listener being used to indicate the BER test reports to Java EM
   * @param lcrId LCR id to which the test is to be sent.
   * @param frcId FRC id to use.
   * @param startRB Index of the first resource block of the allocation.
   * @param reportingInterval Reporting interval in seconds.
   */
  public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int lcrId, String frcId, int startRB, int reportingInterval) {
    //Calls the main constructor without reporting the EARFCN
    this(connection, testListener, reportListener, lcrId, frcId, startRB, reportingInterval, -1);
  }

  /**
   * Constructor for the BER test scenario model to be used in LTE test models.
   * @param connection BTS connection to be used for test execution
   * @param testListener Listener being used to indicate the BER test results to Java EM
   * @param reportListener Listener being used to indicate the BER test reports to Java EM
   * @param lcrId LCR id to which the test is to be sent.
   * @param frcId FRC id to use.
   * @param startRB Index of the first resource block of the allocation.
   * @param reportingInterval Reporting interval in seconds.
   * @param earfcn it is EARFCN (E-UTRA Absolute Radio Frequency Channel Number)
   */
  public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int lcrId, String frcId, int startRB, int reportingInterval, int earfcn) {

    // LTE uplink tests never get a duration timer; only abort or a BTS StopTestResponse ends them.
    init(connection, testListener, reportListener, lcrId, reportingInterval, -1);
    myTestType = "testModelLTEUpLinkTP";
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    testParameters.append("<_frcId>" + frcId + "</_frcId>");
    testParameters.append("<_resourceBlockOffset>" + startRB + "</_resourceBlockOffset>");
    testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
    // An earfcn of -1 from the shorter constructor leaves the tag out of the request entirely.
    if (earfcn != -1) {
      testParameters.append("<_earfcn>" + earfcn + "</_earfcn>");
    }
    myTestParameters = testParameters.toString();

    // Only load for initialization
    myActiveTest = ActiveTest.getInstance();
  }

  /**
   * Constructor for the BER test scenario model to be used in LTE test models.
   * @param connection BTS connection to be used for test execution
   * @param testListener Listener being used to indicate the BER test results to Java EM
   * @param reportListener Listener being used to indicate the BER test reports to Java EM
   * @param lcrId LCR id to which the test is to be sent.
   * @param measurementType Measurement type: Prach or Pusch
   * @param idleSubframes Number of idle subframes used for each uplink test.
   * @param reportingInterval Reporting interval in seconds.
   * @param prachConfIndex PRACH configuration index: accepted values 0..63.
   * @param highSpeed Defines if High speed is enabled: True or False.
   * @param burstFormat Defines the number of consecutive PRACHs to be received: Accepted values: 1 or 2.
   * @param acceptedTimingError Defines the received PRACH timing error to be accepted
   * @param constantOffset Defines the expected RA response
   * @param delayPatternDuration Defines the period that the PRACH is to be found from the defined location
   */
  public BerTestScenario(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int lcrId, String measurementType, int idleSubframes, int reportingInterval, int prachConfIndex,
      boolean highSpeed, int burstFormat, int acceptedTimingError, int constantOffset, int delayPatternDuration,
      String frcId) {

    init(connection, testListener, reportListener, lcrId, reportingInterval, -1);
    myTestType = "testModelLTEUpLinkCCM";
    StringBuffer testParameters = new StringBuffer();
    testParameters.append("<_lcrId>" + lcrId + "</_lcrId>");
    testParameters.append("<_measurementType>" + measurementType + "</_measurementType>");
    testParameters.append("<_idleSubframes>" + idleSubframes + "</_idleSubframes>");
    testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
    // PRACH-only tags are sent just for the exact, case-sensitive "Prach" value; any other
    // measurement type drops them. A null measurementType throws here.
    if (measurementType.equals(MEASUREMENT_TYPE_PRACH)) {
      testParameters.append("<_prachConfIndex>" + prachConfIndex + "</_prachConfIndex>");
      testParameters.append("<_highSpeed>" + highSpeed + "</_highSpeed>");
      testParameters.append("<_burstFormat>" + burstFormat + "</_burstFormat>");
      testParameters.append("<_acceptedTimingError>" + acceptedTimingError + "</_acceptedTimingError>");
      testParameters.append("<_constantOffset>" + constantOffset + "</_constantOffset>");
      testParameters.append("<_delayPatternDuration>" + delayPatternDuration + "</_delayPatternDuration>");
    }
    // "Coreasset_Unknown" marks an unset FRC id and suppresses the tag; a null frcId is still
    // appended as the text "null".
    if(!"Coreasset_Unknown".equals(frcId)) {
      testParameters.append("<_frcId>" + frcId + "</_frcId>");
    }
    myTestParameters = testParameters.toString();

    // Only load for initialization
    myActiveTest = ActiveTest.getInstance();
  }

  // flag for indicating scenario status internally
  private boolean myRunning = false;
  // interval in seconds at which the test reports are to be sent
  private int myInterval = 0;
  // Timer event interval BTS Tests
  private ActionListener myIntervalsTestIntervalActionListener = null;
  // Timer event duration BTS Tests
  private ActionListener myIntervalsTestDurationActionListener = null;
  // Cell Carrier ID being result after adding the cell carrier
  private int myLcrId;
  // TestModel duration in seconds. Infinite if not defined.
  private int myDuration = -1;
  // ID indicating the BER test type being run ("BER", "testModelWimax", "testModelLTEUpLinkTP", "testModelLTEUpLinkCCM")
  private final String myTestType;
  // Active Tests
  private ActiveTest myActiveTest;
  /** miliseconds */
  private static final int MILLISECOND_FACTOR = 1000;
  // Logger
  private Logger myLogger;

  private static final String MEASUREMENT_TYPE_PRACH = "Prach";

  // flag for indicating scenario need to send StopTest message
  private boolean isStopTestSent = false;

  // flag for indicating scenario need to check last abort packet
  private boolean isLastTeReportRequestSent = false;

  // flag for indicating scenario need to send report request message
  private boolean isSendReportRequest = true;

  /**
   * Shared setup for every constructor; it must run before myTestType is assigned, and the
   * interval listener reads myTestType only when the timer fires.
   */
  private void init(BTSConnection connection, TestListener testListener, TestReportListener reportListener,
      int lcrId, int interval, int duration) {
    myLogger = Logger.getLogger(getClass());
    myBTSConnection = connection;
    myTestListener = testListener;
    myTestReportListener = reportListener;
    myInterval = interval;
    myLcrId = lcrId;
    myDuration = duration;
    myActiveTest = ActiveTest.getInstance();
    // Timer event interval BTS Tests
    myIntervalsTestIntervalActionListener = new ActionListener() {
      // Runs on the timer thread and reads mySeqNumber at fire time, so it always uses the number
      // allocated in runScenario.
      @Override
      public void actionPerformed(ActionEvent ev) {

        //Ask report accordingly with test type
        if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
          //send TestReportRequestLTEUL to BTS
          myBTSConnection.sendToBTS(new TestReportRequestLTEUL(mySeqNumber));
        } else {
          //send TestReportRequestBER ro BTS
          myBTSConnection.sendToBTS(new TestReportRequestBER(mySeqNumber));
        }

      }
    };
  }

  /**
   * Implements the Scenario interface for running the scenario.
   * @see com.nokia.em.bts.coreasset.scenario.Scenario
   */
  @Override
  public void execute() {
    // if scenario is already running, invalid execution
    if (myRunning) {
      // One scenario instance runs one test at a time; myRunning is cleared only in the worker's
      // finished().
      throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    }
    // mark scenario as running
    myRunning = true;
    // The scenario loop blocks on BTS replies, so it runs off the caller's thread.
    CoreAssetThread worker = new CoreAssetThread() {
      // runs the scenario
      @Override
      protected Object construct() {
        return runScenario();
      }

      @Override
      protected void finished() {
        // Frees the sequence number on the connection whatever the outcome, so a later execute()
        // gets a fresh one.
        myBTSConnection.deleteScenario(mySeqNumber);
        myRunning = false;
      }
    };
    worker.start();
  }

  /**
   * Requests the last test report, or stops the test at BTS when no report requests are sent.
   */
  private void abortTest() {

    // The sequence number is read from the active-test registry rather than mySeqNumber, so an
    // abort only acts on a test that actually started and is still registered.
    if (myActiveTest.getActiveTest(myLcrId, myTestType) != null) {
      int intSeqNumber = myActiveTest.getActiveTest(myLcrId, myTestType).getSequenceNumber();

      //SimpleBer without report request
      if (!isSendReportRequest) {
        //send StopTestRequest message
        myBTSConnection.sendToBTS(new StopTestRequest(intSeqNumber, myTestType)); // intSeqNumber

        myLogger.debug("StopTestRequest sent");

        isStopTestSent = true;
        // With report requests off, the stop goes out at once and the last-report handshake is
        // skipped.
        return;
      }

      //when send last report request
      isStopTestSent = false; //turn off send stop test flag
      // With reports on, the stop is deferred: the next report response sends StopTestRequest, so
      // the final measurement still reaches the listener.
      isLastTeReportRequestSent = true; //turn on last packet flag

      if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
        //send last TestReportRequestLTEUL to BTS
        myLogger.debug("Last TestReportRequest sent");
        myBTSConnection.sendToBTS(new TestReportRequestLTEUL(intSeqNumber)); // intSeqNumber
      } else {
        //send last TestReportRequestBER to BTS
        myLogger.debug("Last TestReportRequest sent");
        myBTSConnection.sendToBTS(new TestReportRequestBER(intSeqNumber)); // intSeqNumber
      }
    } else if (myRunning) {
      // Running but not registered means the start reply has not arrived yet, so there is nothing
      // to stop.
      myLogger.error("Failed. Active test not found. myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);
    } else {
      // scenario has already ended, so there is no active test to stop
      sendTestAborted(34);
      // The listener is still told the abort succeeded, so a caller waiting on testAborted is not
      // left hanging.
      myLogger.error("Active test not found, Scenario have been ended. myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);
    }
  }

  /**
   * Call before execute(); it decides both whether the interval timer starts and how abortTest
   * stops the test.
   */
  public void setSendReportRequest(boolean value) {
    this.isSendReportRequest = value;
  }

  /**
   * Implements the Scenario interface for aborting the scenario.
   * @see com.nokia.em.bts.coreasset.scenario.Scenario
   */
  @Override
  public boolean abort() {

    // Stops periodic requests first so no ordinary report request crosses the final one.
    if (myIntervalsTestIntervalActionListener != null) {
      TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
    }

    abortTest();
    return true;
  }

  /**
   * Handles the Nack codes received from BTS when a test has failed to start as requested.
   * @param successCode Success code received in the failed response message.
   */
  private void sendTestStartFailed(int successCode) {
    // Maps BTS nack codes to the listener's result codes; any code not listed is reported as -1.
    switch (successCode) {
    case 42:
      /* STATUS_SW_ERROR */
      myTestListener.testModelStarted(myTestType, myLcrId, 6);
      break;
    case 58:
      /* STATUS_MAX_NUM_LCR_ALLOCATION_EXCEEDED */
      myTestListener.testModelStarted(myTestType, myLcrId, 10);
      break;
    case 59:
      /* STATUS_FREQ_RESOURCE_ALLOCATION_FAILED */
      myTestListener.testModelStarted(myTestType, myLcrId, 11);
      break;
    case 60:
      /* STATUS_CHANNEL_FACTORY_ALLOCATION_FAILED */
      myTestListener.testModelStarted(myTestType, myLcrId, 12);
      break;
    case 61:
      /* STATUS_ANTENNA_RESOURCE_ALLOCATION_FAILED */
      myTestListener.testModelStarted(myTestType, myLcrId, 13);
      break;
    case 62:
      /* STATUS_CLOCK_RESOURCE_ALLOCATION_FAILED */
      myTestListener.testModelStarted(myTestType, myLcrId, 14);
      break;
    case 105:
      /* STATUS_ALLOCATION_FAILED_DUE_TO_INVALID_ANTENNA_TYPE */
      myTestListener.testModelStarted(myTestType, myLcrId, 15);
      break;
    case 106:
      /* STATUS_ALLOCATION_FAILED_DUE_TO_INVALID_CHANNELFACTORY_TYPE */
      myTestListener.testModelStarted(myTestType, myLcrId, 16);
      break;
    case 107:
      /* STATUS_ALLOCATION_FAILED_DUE_TO_INVALID_CLOCK_TYPE */
      myTestListener.testModelStarted(myTestType, myLcrId, 17);
      break;
    case 108:
      /* STATUS_RX_DIVERSITY_NOT_SUPPORTED */
      myTestListener.testModelStarted(myTestType, myLcrId, 18);
      break;
    default:
      /* STATUS_OTHER_FIXED_REASON */
      myTestListener.testModelStarted(myTestType, myLcrId, -1);
      break;
    }
  }

  /**
   * Reports the result of a stopped test to the test listener.
   * @param successCode Success code received in the abort message.
   */
  private void sendTestAborted(int successCode) {
    // 34 and 39 both count as a finished test in runScenario; other codes are passed on but leave
    // the test active.
    switch (successCode) {
    case 34:
      /* STATUS_SUCCESS */
      myTestListener.testAborted(myLcrId, 1);
      break;
    case 39:
      /* STATUS_TEST_NOT_STARTED */
      myTestListener.testAborted(myLcrId, 2);
      break;
    case 58:
      /* STATUS_MAX_NUM_LCR_ALLOCATION_EXCEEDED */
      myTestListener.testAborted(myLcrId, 10);
      break;
    case 59:
      /* STATUS_FREQ_RESOURCE_ALLOCATION_FAILED */
      myTestListener.testAborted(myLcrId, 11);
      break;
    default:
      /* STATUS_OTHER_FIXED_REASON */
      myTestListener.testAborted(myLcrId, -1);
      break;
    }
  }

  /**
   * Starts the duration timer.
   */
  private void startTestDurationTimer() {
    // Timer event duration BTS Tests
    myIntervalsTestDurationActionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ev) {
        abortTest();
        if (myIntervalsTestIntervalActionListener != null) {
          TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
        }
      }
    };
    // Single-shot timer: a duration of 10 gives 10000 ms. An int overflow needs a duration above
    // about 2.1 million seconds.
    TimerService.getInstance().startTimer(myIntervalsTestDurationActionListener, myDuration * MILLISECOND_FACTOR, 1);
  }

  /**
   * Handles the report response received from BTS.
   */
  private void processReportResponse(TestReportResponseBER testReportResponseBER) {
    if (myTestType.equals("BER")) {
      if (!testReportResponseBER.isATMResponding()) {
        myTestReportListener.testReportBERReceivedATMNotResponding(myLcrId);
      } else {
        myTestReportListener.testReportBERReceived(myLcrId, -1, testReportResponseBER.getBerPercentage(),
            testReportResponseBER.getBlerPercentage(), testReportResponseBER.isATMSynchronized(), testReportResponseBER
                .getReceivedBits(), testReportResponseBER.getDefectedBits(), testReportResponseBER.getCrcErrorCount(),
            testReportResponseBER.getCountedFrames(), testReportResponseBER.getUnsynchrFrames());
      }
    } else if (myTestType.equals("testModelWimax")) {
      if (!testReportResponseBER.isATMResponding()) {
        myTestReportListener.testReportBERReceivedBBNotResponding(myLcrId);
      } else {
        myTestReportListener.testReportBERWimaxReceived(myLcrId, testReportResponseBER.getBerPercentage(),
            testReportResponseBER.getPerPercentage(), testReportResponseBER.getSyncState(), testReportResponseBER
                .getReceivedBits(), testReportResponseBER.getDefectedBits(), testReportResponseBER
                .getReceivedPackets(), testReportResponseBER.getDefectedPackets());
      }
    }

    //last report response and no stop test be send before
    if (isLastTeReportRequestSent && !isStopTestSent) {
      //send StopTestRequest to BTS
      myBTSConnection.sendToBTS(new StopTestRequest(mySeqNumber, myTestType));

      myLogger.debug("StopTestRequest sent");

      //turn off handle last report response switch
      isLastTeReportRequestSent = false;
      //turn on send stop test failed
      isStopTestSent = true;
    }
  }

  /**
   * Handles the report response received from BTS for Test Type LTE
   */
  private void processReportResponseLTE(TestReportResponseLTEUL testReportResponse) {
    // A listener or getter failure is only logged, so the stop handshake below still runs.
    try {
      if (myTestType.equals("testModelLTEUpLinkTP")) {
        myTestReportListener.testReportBERLTETPReceived(testReportResponse.getResultStatus(), myLcrId,
                  testReportResponse.getThroughputPercentage(), testReportResponse.getReceivedBits(),
                  testReportResponse.getDefectedBits(), testReportResponse.getReceivedBlocks(),
                  testReportResponse.getUnreceivedBlocks());
      } else if (myTestType.equals("testModelLTEUpLinkCCM")) {
        myTestReportListener.testReportBERLTECCMReceived(testReportResponse.getResultStatus(), myLcrId,
                  testReportResponse.getAckPaDetectedPercentage(), testReportResponse.getFalseAckPaPercentage(),
                  testReportResponse.getAckPaDetected(), testReportResponse.getAckPaMissed(),
                  testReportResponse.getFalseAckPa(), testReportResponse.getIdlePeriod());
      }
      
    } catch (Exception exception) {
      myLogger.error("Process testModelLTEUpLinkTP or testModelLTEUpLinkCCM error ", exception);
    }

    //last report response and no stop test be send before
    if (isLastTeReportRequestSent && !isStopTestSent) {
      // send StopTestRequest to BTS
      myBTSConnection.sendToBTS(new StopTestRequest(mySeqNumber, myTestType));

      myLogger.debug("StopTestRequest sent");

      // turn off handle last report response switch
      isLastTeReportRequestSent = false;
      // turn on send stop test failed
      isStopTestSent = true;
    }
  }

  /**
   * Executes the scenario in a runnable.
   */
  protected Object runScenario() {

    // While a snapshot is opening, no test starts and no sequence number is taken; this counts as
    // a finished run.
    if (CoreAsset.isSnapshotOpening()) {
      myLogger.debug("Snapshot open not supported.");

      myTestListener.testModelStarted(myTestType, myLcrId, ResetListener.NO_SNAPSHOT);
      return true;
    }

    // allocate sequence number to user
    mySeqNumber = myBTSConnection.createScenario();

    // create test start message
    StartTestRequest startTestRequest = new StartTestRequest(mySeqNumber, myTestType, myTestParameters);

    // send request to connection manager
    myBTSConnection.sendToBTS(startTestRequest);

    // wait until a relevant message is received from BTS
    BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 150000L);

    // An unauthorized reply is checked before its type; 117 goes to the listener as the start
    // result.
    if (response != null && response.isUnauthorized()) {
      myTestListener.testModelStarted(myTestType, myLcrId, 117);
      myLogger.error("BER test start unauthorized.");
    } else {

      if (response instanceof StartTestResponse) {
        StartTestResponse startResponse = (StartTestResponse) response;
        int successCode = startResponse.getSuccessCode();

        // Any code other than 34 fails the start; the test is never registered, so abort cannot
        // reach it.
        if (successCode != 34) {
          // STATUS_SUCCESS

          // report the failure reason to the listener
          sendTestStartFailed(successCode);

          return false;

        }

        // Registered only after a successful start; abortTest finds the test through this entry.
        BtsTest thisTest = new BtsTest(myTestType, mySeqNumber, true, myLcrId);
        // register the active test
        myActiveTest.addActiveTest(thisTest);
        // indicate success
        myTestListener.testModelStarted(myTestType, myLcrId, 1);
        // start test duration timer, if a duration has been defined
        if (myDuration > 0) {
          startTestDurationTimer();
        }
        // start test report interval timer, if SimpleBer with report request
        if (myInterval > 0) {
          // The interval timer is only created when reports are wanted, yet abort still stops it
          // unconditionally, which is harmless.
          if (isSendReportRequest) {
            TimerService.getInstance().startTimer(
                System.currentTimeMillis(),
                myIntervalsTestIntervalActionListener,
                myInterval * MILLISECOND_FACTOR, false /* singleShot */, 0, true);
          }
        } else {
          myLogger.debug("Warning: reporting interval in cell " + myLcrId + " defined to value  " + myInterval );
        }

        // Runs until the BTS confirms a stop with 34 or 39 or the receive returns null; other
        // replies are ignored.
        while (true) {

          // wait the next response from BTS
          response = myBTSConnection.receiveFromBTS(mySeqNumber);

          if (response instanceof StopTestResponse) {

            myLogger.debug("StopTestResponse reveived");

            StopTestResponse stopTestResponse = (StopTestResponse) response;
            if (myIntervalsTestIntervalActionListener != null) {
              TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
            }
            if (myIntervalsTestDurationActionListener != null) {
              TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
            }

            // If the scenario have been paused, it must be able to restart the scenario again!
            sendTestAborted(stopTestResponse.getSuccessCode());

            // A failed stop re-registers the test and clears isStopTestSent so a later abort can
            // retry.
            if (stopTestResponse.getSuccessCode() != 34 && stopTestResponse.getSuccessCode() != 39) {

              myLogger.debug("re-activate test myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);

              // turn off send stop test flag
              isStopTestSent = false;
              // re-activate the test, so that scenario can be aborted again.
              // if this is not done scenario does not try to stop the scenario again.
              myActiveTest.addActiveTest(thisTest);
            } else {

              myLogger.debug("terminate thread myLcrId " + myLcrId + ", mySeqNumber " + mySeqNumber);

              // disable the scenario, and delete on exit.
              // scenario info is now deleted from the active table, so scenario cannot be paused anymore
              // and it won't be restarted either.
              myActiveTest.removeActiveTest(mySeqNumber);
              break;
            }
          } else if (response instanceof TestReportResponseBER) {
            // received a report response from BTS
            processReportResponse((TestReportResponseBER) response);
          } else if (response instanceof TestReportResponseLTEUL) {
            // received a report response from BTS
            processReportResponseLTE((TestReportResponseLTEUL) response);
          } else if (response == null) {
            // aborted from outside
            if (myIntervalsTestIntervalActionListener != null) {
              TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
            }
            if (myIntervalsTestDurationActionListener != null) {
              TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
            }

            // A null receive is treated as an outside abort, reported as success code 1 without
            // any BTS confirmation.
            myActiveTest.removeActiveTest(mySeqNumber);

            myTestListener.testAborted(myLcrId, 1);
            break;
          }
        }

        return true;
      } else if (response instanceof Timeout) {
        myTestListener.testModelStarted(myTestType, myLcrId, ResetListener.TIMEOUT);
      } else {
        myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
        // invalid response received from BTS
        myTestListener.testModelStarted(myTestType, myLcrId, ResetListener.INVALID_MESSAGE);
      }
    }

    return false;
  }

}
