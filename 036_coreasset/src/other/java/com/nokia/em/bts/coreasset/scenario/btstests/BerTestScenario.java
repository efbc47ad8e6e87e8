/*
 * Runs one receiver test on a BTS cell (WCDMA BER, Wimax, or LTE uplink throughput or CCM) as a
 * scenario on its own worker thread. Each constructor fixes the test type and builds a parameter
 * string of tag fragments; execute starts a CoreAssetThread whose construct calls runScenario, and
 * whose finished frees the sequence number and clears myRunning. runScenario sends
 * StartTestRequest, registers the test in the shared ActiveTest registry, starts the timers, then
 * loops over incoming messages. The interval timer requests reports. abort or the duration timer
 * removes the registry entry and sends one last report request; the next report response then
 * triggers a single StopTestRequest. The StopTestResponse ends the loop, or puts the test back in
 * the registry if the stop failed.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequestBER;
import com.nokia.em.bts.coreasset.message.TestReportRequestLTEUL;
import com.nokia.em.bts.coreasset.message.TestReportResponseBER;
import com.nokia.em.bts.coreasset.message.TestReportResponseLTEUL;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class BerTestScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private TestListener myTestListener;
    private TestReportListener myTestReportListener;

    /**
     * Set by createScenario in runScenario before any timer starts, and used to tag every request
     * and to receive every reply.
     */
    private int mySeqNumber;
    private final String myTestParameters;
    /**
     * Guards execute against a second concurrent run; only finished resets it.
     */
    private boolean myRunning = false;
    /**
     * Reporting interval in seconds; zero or less means no periodic report timer, so report
     * requests are then sent only by abortTest.
     */
    private int myInterval = 0;
    private ActionListener myIntervalsTestIntervalActionListener = null;
    /**
     * Stays null unless startTestDurationTimer ran, which is why every stopTimer call on it is
     * null-checked.
     */
    private ActionListener myIntervalsTestDurationActionListener = null;
    private int myLcrId;
    /**
     * Only the WCDMA constructor passes a real duration; the others pass -1, and runScenario
     * starts the duration timer only when this is above zero.
     */
    private int myDuration = -1;
    /**
     * Chooses which report request class is sent and which listener callback a report response
     * goes to; it is also the key, together with myLcrId, for registry lookups.
     */
    private final String myTestType;
    /**
     * Registry obtained from ActiveTest.getInstance(), shared with every other user of that
     * instance; a test counts as running only while it is registered there.
     */
    private ActiveTest myActiveTest;
    /**
     * Converts seconds to timer milliseconds, e.g. an interval of 5 gives 5000.
     */
    private static final int MILLISECOND_FACTOR = 1000;
    private Logger myLogger;
    /**
     * Compared with measurementType by exact, case-sensitive equals, so only the string "Prach"
     * adds the PRACH fields.
     */
    private final String MEASUREMENT_TYPE_PRACH = "Prach";
    /**
     * Ensures a stop attempt sends only one StopTestRequest even if several report responses
     * arrive after the test was unregistered; cleared when a stop fails so a later stop can be
     * sent.
     */
    private boolean isStopTestSent = false;

    /**
     * LTE test scenario
     *
     * @param pBTSConnection Connection to BTS.
     * @param pTestListener
     * @param pTestReportListener
     * @param pLcrId
     * @param frcId
     * @param rbOffset
     * @param reportingInterval
     */
    public BerTestScenario(BTSConnection pBTSConnection, TestListener pTestListener, TestReportListener pTestReportListener,
        int pLcrId, String frcId, int rbOffset, int reportingInterval) {
        // init runs before myTestType is assigned; this is fine because the interval listener
        // reads myTestType only when it fires, after construction has finished.
        init(pBTSConnection, pTestListener, pTestReportListener, pLcrId, reportingInterval, -1);
        myTestType = "testModelLTEUpLinkTP";
        // Fragments are concatenated with no root element, e.g. lcrId 3 and rbOffset 0 give
        // "<_lcrId>3</_lcrId><_frcId>…</_frcId><_resourceBlockOffset>0</_resourceBlockOffset>…".
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_lcrId>" + pLcrId + "</_lcrId>");
        testParameters.append("<_frcId>" + frcId + "</_frcId>");
        testParameters.append("<_resourceBlockOffset>" + rbOffset + "</_resourceBlockOffset>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }
    
    /**
     * LTE test scenario
     * @param pBTSConnection
     * @param pTestListener
     * @param pTestReportListener
     * @param pLcrId
     * @param measurementType
     * @param idleSubframes
     * @param reportingInterval
     * @param prachConfIndex
     * @param highSpeed
     * @param burstFormat
     * @param acceptedTimingError
     * @param constantOffset
     * @param delayPatternDuration
     * @param frcId 
     */
    public BerTestScenario(BTSConnection pBTSConnection, TestListener pTestListener, TestReportListener pTestReportListener,
        int pLcrId, String measurementType, int idleSubframes, int reportingInterval, int prachConfIndex, boolean highSpeed, 
        int burstFormat, int acceptedTimingError, int constantOffset, int delayPatternDuration, String frcId ) {
        init(pBTSConnection, pTestListener, pTestReportListener, pLcrId, reportingInterval, -1);
        myTestType = "testModelLTEUpLinkCCM";
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_lcrId>" + pLcrId + "</_lcrId>");
        testParameters.append("<_measurementType>" + measurementType + "</_measurementType>");
        testParameters.append("<_idleSubframes>" + idleSubframes + "</_idleSubframes>");
        testParameters.append("<_reportingInterval>" + reportingInterval + "</_reportingInterval>");
        // A null measurementType throws NullPointerException here; for non-PRACH types the six
        // PRACH arguments are ignored entirely.
        if (measurementType.equals(MEASUREMENT_TYPE_PRACH)) {
          testParameters.append("<_prachConfIndex>" + prachConfIndex + "</_prachConfIndex>");
          testParameters.append("<_highSpeed>" + highSpeed + "</_highSpeed>");
          testParameters.append("<_burstFormat>" + burstFormat + "</_burstFormat>");
          testParameters.append("<_acceptedTimingError>" + acceptedTimingError + "</_acceptedTimingError>");
          testParameters.append("<_constantOffset>" + constantOffset + "</_constantOffset>");
          testParameters.append("<_delayPatternDuration>" + delayPatternDuration + "</_delayPatternDuration>");
        }
        // Only the literal "Unknown" omits the tag; a null frcId is not equal to it and is
        // appended as the text "null".
        if (!"Unknown".equals(frcId)) {
          testParameters.append("<_frcId>" + frcId + "</_frcId>");
        }
        myTestParameters = testParameters.toString();
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * With the given parameters, initialises BERTestScenario used in
     * Wimax test.
     *
     * @param pBTSconnection Connection to BTS.
     * @param pModelNumber Test model number.
     * @param pLcrId Cell Id.
     * @param pTxRxTestType Test type.
     * @param pReportingInterval Reporting interval in seconds.
     */
    public BerTestScenario(BTSConnection pBTSconnection, TestListener pTestListener, TestReportListener pTestReportListener,
        int pModelNumber, int pLcrId, String pTxRxTestType, int pReportingInterval) {
        // Duration -1 means a Wimax test runs until it is aborted or the message loop ends.
        init(pBTSconnection, pTestListener, pTestReportListener, pLcrId, pReportingInterval, -1);
        myTestType = "testModelWimax";
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_testModelNumber>" + pModelNumber + "</_testModelNumber>");
        testParameters.append("<_lcrId>" + pLcrId + "</_lcrId>");
        testParameters.append("<_txrxTestType>" + pTxRxTestType + "</_txrxTestType>");
        myTestParameters = testParameters.toString();
    }

    /**
     * With the given parameters, initialises BERTestScenario used in
     * WCDMA test.
     *
     * @param pBTSconnection Connection to BTS
     * @param pLcrId Cell Id
     * @param pUarfcn UARFCN value
     * @param pDuration Duration of the BER test.
     * @param pScramblingCode Scrambling code for the cell.
     * @param pReportingInterval Reporting interval in secods.
     */
    public BerTestScenario(BTSConnection pBTSconnection, TestListener pTestListener, TestReportListener pTestReportListener,
        int pLcrId, int pUarfcn, int pDuration, int pScramblingCode, int pReportingInterval) {
        // The duration is passed both to init, to arm the duration timer, and into the parameter
        // string for the BTS.
        init(pBTSconnection, pTestListener, pTestReportListener, pLcrId, pReportingInterval, pDuration);
        myTestType = "BER";
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_lcrId>" + pLcrId + "</_lcrId>");
        testParameters.append("<_uarfcn>" + pUarfcn + "</_uarfcn>");
        testParameters.append("<_duration>" + pDuration + "</_duration>");
        testParameters.append("<_scramblingCode>" + pScramblingCode + "</_scramblingCode>");
        myTestParameters = testParameters.toString();
    }

    /**
     * A common init().
     *
     * @param pBTSconnection Connection to BTS.
     * @param pTestListener
     * @param pTestReportListener
     * @param pLcrId Cell Id.
     * @param pReportingInterval Reporting interval in seconds.
     * @param pDuration Test duration in seconds.
     */
    private void init(BTSConnection pBTSconnection, TestListener pTestListener, TestReportListener pTestReportListener,
        int pLcrId, int pReportingInterval, int pDuration) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = pBTSconnection;
        myTestListener = pTestListener;
        myTestReportListener = pTestReportListener;
        myInterval = pReportingInterval;
        myLcrId = pLcrId;
        myDuration = pDuration;
        myActiveTest = ActiveTest.getInstance();
        // Built once per scenario; each firing sends a report request tagged with the current
        // mySeqNumber, using the LTE class for both LTE types and the BER class for the BER and
        // Wimax types.
        myIntervalsTestIntervalActionListener = new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
                  myBTSConnection.sendToBTS(new TestReportRequestLTEUL(mySeqNumber));
                } else {
                  myBTSConnection.sendToBTS(new TestReportRequestBER(mySeqNumber));
                }
            }
        };
    }

    /**
     * Starts BERTestscenario main method.
     */
    public void execute() {
        // A second execute while the worker is still running throws; after finished has run, the
        // same instance can be executed again.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread bertestScenarioMainMethod =
            new CoreAssetThread() {

                // Returns runScenario's Boolean, which reports whether the start succeeded or the
                // test ended normally.
                protected Object construct() {
                    return runScenario();
                }

                /**
                 * Method for cleaning up after scenario is finished. Reserved
                 * sequence number is freed and myRunning flag is set to false.
                 */
                protected void finished() {
                    // Runs after runScenario returns on every path; the interval timer is not
                    // stopped here, because the paths of runScenario that started it also stop it.
                    myBTSConnection.deleteScenario(mySeqNumber);
                    if (myIntervalsTestDurationActionListener != null) {
                        TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
                    }
                    myRunning = false;
                }
            };
        bertestScenarioMainMethod.start();
    }

    /**
     * Finds the registered test by cell and type and removes it by its own sequence number, so the
     * next report response sees no active test and sends StopTestRequest; the final report request
     * is what provokes that response. If nothing is registered, it only logs an error.
     */
    private void abortTest() {
        if (myActiveTest.getActiveTest(myLcrId, myTestType) != null) {
            int pSequenceNumber = myActiveTest.getActiveTest(myLcrId, myTestType).getSequenceNumber();
            myActiveTest.removeActiveTest(pSequenceNumber);
            if (myTestType.equals("testModelLTEUpLinkCCM") || myTestType.equals("testModelLTEUpLinkTP")) {
              myLogger.debug("Last TestReportRequest sent");
              myBTSConnection.sendToBTS(new TestReportRequestLTEUL(pSequenceNumber));
            } else {
              myLogger.debug("Last TestReportRequest sent");
              myBTSConnection.sendToBTS(new TestReportRequestBER(pSequenceNumber));
            }            
        } else {
            myLogger.error("Failed. Active test not found.");
        }
    }

    /**
     * Aborts Scenario.
     */
    public boolean abort() {
        /** Cancelling reporting interval timer. */
        if (myIntervalsTestIntervalActionListener != null) {
            // Both timers are stopped before abortTest, so no periodic request follows the final
            // one; the method returns true even when no active test was found.
            TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
        }
        if (myIntervalsTestDurationActionListener != null) {
            TimerService.getInstance().stopTimer(myIntervalsTestDurationActionListener);
        }
        abortTest();
        return true;
    }

    /**
     * Called only when the start code is not 34; it maps the BTS start code to the listener
     * status, e.g. 42 gives 6, 105 gives 15, and any unlisted code gives -1.
     */
    private void sendTestStartFailed(int pHandledMessage) {
        switch (pHandledMessage) {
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
     * Called for every StopTestResponse, successful ones included; e.g. 34 gives 1, 39 gives 2,
     * and any unlisted code gives -1.
     */
    private void sendTestAborted(int pHandledMessage) {
        switch (pHandledMessage) {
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
     * Duration timer definition
     */
    private void startTestDurationTimer() {
        // A new listener is created on each call, and the duration is scaled from seconds, e.g. 60
        // becomes 60000 ms; when it fires, it stops the test first and then the report timer.
        myIntervalsTestDurationActionListener = new ActionListener() {
            /**
             * When the duration has expired, the test is aborted and the
             * report timer is canceled.
             *
             * @param ae
             */
            public void actionPerformed(ActionEvent ae) {
                abortTest();
                if (myIntervalsTestIntervalActionListener != null) {
                    TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                }
            }
        };
        TimerService.getInstance().startTimer(myIntervalsTestDurationActionListener,
            myDuration * MILLISECOND_FACTOR, 1);
    }

    /**
     * Processes TestReportResponseBER message received from BTS.
     *
     * @param pBerTestResultResponse Received TestReportResponseBER.
     */
    private void processReportResponse(TestReportResponseBER pBerTestResultResponse) {
        // For the BER type, the listener receives -1 as its second argument; LTE types receive
        // nothing from this message, but the stop check below still runs.
        if (myTestType.equals("BER")) {
            // BER Test report.
            if (!pBerTestResultResponse.isATMResponding()) {
                myTestReportListener.testReportBERReceivedATMNotResponding(myLcrId);
            } else {
                myTestReportListener.testReportBERReceived(myLcrId,
                    -1,
                    pBerTestResultResponse.getBerPercentage(),
                    pBerTestResultResponse.getBlerPercentage(),
                    pBerTestResultResponse.isATMSynchronized(),
                    pBerTestResultResponse.getReceivedBits(),
                    pBerTestResultResponse.getDefectedBits(),
                    pBerTestResultResponse.getCrcErrorCount(),
                    pBerTestResultResponse.getCountedFrames(),
                    pBerTestResultResponse.getUnsynchrFrames());
            }
        } else if (myTestType.equals("testModelWimax")) {
            // WIMAX test report.
            if (!pBerTestResultResponse.isATMResponding()) {
                myTestReportListener.testReportBERReceivedBBNotResponding(myLcrId);
            } else {
                myTestReportListener.testReportBERWimaxReceived(myLcrId,
                    pBerTestResultResponse.getBerPercentage(),
                    pBerTestResultResponse.getPerPercentage(),
                    pBerTestResultResponse.getSyncState(),
                    pBerTestResultResponse.getReceivedBits(),
                    pBerTestResultResponse.getDefectedBits(),
                    pBerTestResultResponse.getReceivedPackets(),
                    pBerTestResultResponse.getDefectedPackets());
            }
        }
        // Runs after every BER report: once the test has left the registry through abort or the
        // duration timer, a single StopTestRequest is sent under the scenario's sequence number.
        if (myActiveTest.getActiveTest(myLcrId, myTestType) == null && !isStopTestSent) {
            myBTSConnection.sendToBTS(new StopTestRequest(mySeqNumber, myTestType));
            myLogger.debug("StopTestRequest sent");
            isStopTestSent = true;
        }        
    }

    /**
     * Processes TestReportResponseLTEUL message received from BTS.
     *
     * @param pBerTestResultResponse Received TestReportResponseLTEUL.
     */
    private void processReportResponseLTE(TestReportResponseLTEUL pBerTestResultResponse) {
        // resultStatus is passed first for both LTE callbacks; BER and Wimax types receive nothing
        // from this message.
        if (myTestType.equals("testModelLTEUpLinkTP")) {
            // LTEUL TP Test report.                        
            myTestReportListener.testReportBERLTETPReceived(
                pBerTestResultResponse.getResultStatus(),
                myLcrId,
                pBerTestResultResponse.getThroughputPercentage(),
                pBerTestResultResponse.getReceivedBits(),
                pBerTestResultResponse.getDefectedBits(),
                pBerTestResultResponse.getReceivedBlocks(),
                pBerTestResultResponse.getUnreceivedBlocks());
        } else if (myTestType.equals("testModelLTEUpLinkCCM")) {
          // LTEUL CCM Test report.                        
          myTestReportListener.testReportBERLTECCMReceived(
              pBerTestResultResponse.getResultStatus(),
              myLcrId,
              pBerTestResultResponse.getAckPaDetectedPercentage(),
              pBerTestResultResponse.getFalseAckPaPercentage(),
              pBerTestResultResponse.getAckPaDetected(),
              pBerTestResultResponse.getAckPaMissed(),
              pBerTestResultResponse.getFalseAckPa(),
              pBerTestResultResponse.getIdlePeriod());
        }
        // Same one-shot stop check as for BER reports, so either kind of report can trigger the
        // stop.
        if (myActiveTest.getActiveTest(myLcrId, myTestType) == null && !isStopTestSent) {
            myBTSConnection.sendToBTS(new StopTestRequest(mySeqNumber, myTestType));
            myLogger.debug("StopTestRequest sent");
            isStopTestSent = true;
        }        
    }

    /**
     * Runs BERTestscenario.
     *
     * @return Returns true if scenario was successful, otherwise false.
     */
    protected Object runScenario() {
        // While a snapshot is opening, the listener gets status 85 and the method returns true
        // without contacting the BTS.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myTestListener.testModelStarted(myTestType, myLcrId, 85);
            return new Boolean(true);
        } else {
            // Create scenario
            mySeqNumber = myBTSConnection.createScenario();
            StartTestRequest startTestRequest =
                new StartTestRequest(mySeqNumber, myTestType, myTestParameters);
            myBTSConnection.sendToBTS(startTestRequest);
            // Wait for reply from BTS.
            BTSMessage testResponse = myBTSConnection.receiveFromBTS(mySeqNumber);
            BtsTest testStart;
            if (testResponse instanceof StartTestResponse) {
                StartTestResponse startTestResponse = (StartTestResponse) testResponse;
                // Check success code.
                if (startTestResponse.getSuccessCode() == 34) {
                    testStart =
                        new BtsTest(myTestType, mySeqNumber, true, myLcrId);
                    myActiveTest.addActiveTest(testStart);
                    myTestListener.testModelStarted(myTestType, myLcrId, 1);
                    // Setup timers if scenario has them.
                    if (myDuration > 0) {
                        // Duration timer.
                        startTestDurationTimer();
                    }
                    // The interval is scaled from seconds, e.g. 10 becomes 10000 ms; with zero or
                    // less only a debug line is logged.
                    if (myInterval > 0) {
                        // Report timer.
                        TimerService.getInstance().startTimer(myIntervalsTestIntervalActionListener,
                            myInterval * MILLISECOND_FACTOR);
                    } else {
                    	myLogger.debug("Warning: reporting interval in cell " + myLcrId + " defined to value  " + myInterval);
                    }
                } else {
                    sendTestStartFailed(startTestResponse.getSuccessCode());
                    return new Boolean(false);
                }
            } else {
                myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
                myTestListener.testModelStarted(myTestType, myLcrId, 28);
                return new Boolean(false);
            }
            int handledMessage;
            // Test scenario is in process. Loop until the test is stopped
            // or no message is received from BTS.
            while (true) {
                // Wait for reply from BTS.
                boolean handled = false;
                BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNumber);
                // The report timer is stopped and the listener notified before the code is
                // checked, so a failed stop also stops periodic reports.
                if (message instanceof StopTestResponse) {
                    myLogger.debug("StopTestResponse reveived");
                    StopTestResponse stopTestResponse = (StopTestResponse) message;
                    // Configuring Report Timer off
                    if (myIntervalsTestIntervalActionListener != null) {
                        TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                    }
                    handledMessage = stopTestResponse.getSuccessCode();
                    sendTestAborted(handledMessage);
                    // Codes 39 and 34 end the scenario; any other code re-registers the same
                    // BtsTest and clears isStopTestSent so a later abort can stop it again.
                    if ((handledMessage == 39) || (handledMessage == 34)) {
                        // Successfully shut down.
                    	myLogger.debug("terminate thread");
                        return new Boolean(true);
                    } else {
                        // Stopping failed, the test is active again.
                    	myLogger.debug("re-activate test");
                        myActiveTest.addActiveTest(testStart);
                        isStopTestSent = false;
                        continue;
                    }
                }
                // Report responses are routed by class, not by myTestType; the process methods
                // then filter by type.
                if (message instanceof TestReportResponseBER) {
                    processReportResponse((TestReportResponseBER) message);
                    handled = true;
                } else if (message instanceof TestReportResponseLTEUL) {
                    processReportResponseLTE((TestReportResponseLTEUL) message);
                    handled = true;
                } 
                // Messages of any other class are ignored and the loop waits again.
                if (!handled) {
                    // A null message ends the test locally: the report timer is stopped, the test
                    // is unregistered by this scenario's sequence number, and the listener gets
                    // aborted code 1.
                    if (message == null) {
                        /** Canceling reporting interval timer. */
                        if (myIntervalsTestIntervalActionListener != null) {
                            TimerService.getInstance().stopTimer(myIntervalsTestIntervalActionListener);
                        }
                        myActiveTest.removeActiveTest(mySeqNumber);
                        myTestListener.testAborted(myLcrId, 1);
                        return new Boolean(true);
                    }
                }
            }
        }
    }
}
