package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestReportNotifCab;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scenario used to manage Cabinet Test
 *
 */
public class CabinetTestScenario
    implements Scenario {

    /**
     * Unit for returning seconds from BTS, in milliseconds.
     */
    private static final int MILLISECOND_FACTOR = 1000;

    /**
     * Name of cabinet test data node in plan.
     */
    private static final String CABINET_TEST_DATA_NODENAME = "CabTestData";

    /**
     * CabinetTest parameter. The description of what the test was made for
     */
    private static final String CABINET_CABTESTTYPE_NODENAME = "_cabTestType";

    /**
     * CabinetTest parameter. Name of affected HW resource against the test
     * resource
     */
    private static final String CABINET_HWRESOURCE_NODENAME = "_hwResource";

    /**
     * CabinetTest parameter. Name of affected HW resource against the test
     * resource (e.g. RF block test result given per RF block). Optional
     * parameter
     */
    private static final String CABINET_COMPONENT_NODENAME = "_component";

    /**
     * CabinetTest parameter. The result received from the executed test.
     */
    private static final String CABINET_TESTVERDICT_NODENAME = "_testVerdict";

    /**
     * Value of testverdict parameter.
     */
    private static final String CABINET_TESTVERDICT_OK_NODEVALUE = "ok";

    /**
     * Value of testverdict parameter.
     */
    private static final String CABINET_TESTVERDICT_PASS_NODEVALUE = "pass";

    /**
     * Value of testverdict parameter.
     */

    private static final String CABINET_TESTVERDICT_FAIL_NODEVALUE = "fail";

    /**
     * Value of testverdict parameter.
     */
    private static final String CABINET_TESTVERDICT_NOTTESTED_NODEVALUE =
        "notTested";
    /**
     * Cabinet Test Listener.
     */
    private CabinetTestListener myCabinetTestListener;

    /**
     * The connection to BTS.
     */
    private BTSConnection myBTSConnection;

    /**
     * Is running
     */
    private boolean myRunning = false;

    /**
     * Is aborted.
     */
    private boolean myAborted = false;

    /**
     * Counts finished runs, so a duration timer of an earlier run does not abort a later one.
     */
    private volatile int myRunCount = 0;

    /**
     * The sequence number of the current scenario.
     */
    private int mySeqNumber;

    /**
     * Contains the tests that are currently executed by the asset
     */
    private ActiveTest myActiveTest;

    /**
     * Test type.
     */
    private String myTestType;

    /**
     * Cabinet test parameters.
     */
    private String myTestParameters;

    /** Cabinet Test Specific:Duration of the test */
    private int myCabTestDuration;

    /** The redundancy type. */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Used for logging debug messages and error messages.
     */
    private static Logger myLogger =
        Logger.getLogger(CabinetTestScenario.class);

    /**
     * Creates a scenario used to execute a Cabinet Test.
     *
     * @param connection Used to send/receive messages to/from BTS.
     * @param cabinetTestListener The listener for the scenario.
     * @param cabTestDuration Duration of the Cabinet Test, in seconds. 0 means
     *            that user will stop the test.
     * @param antennaTiltExcerciseIncluded Is Antenna Tilt Excercise Included
     *            in Test.
     * @param antennaPackAmount Amount of packages to be sent to Antenna
     *            during test.
     * @param antennaSuccessLimitPromille Antenna SuccessLimit Promille
     * @param antennaMaxConsecutiveFailures Number of allowed max consecutive
     *            failures.
     * @param ethernetPackAmount Amount of packages to be sent to Ethernet
     *            during test.
     * @param ethernetPackSize Size of packages to be sent to Ethernet during
     *            test, in bytes.
     * @param ethernetPackInterval Interval of the packages sent to Ethernet
     *            during test, in milliseconds.
     * @param ethernetSuccessLimitPromille Success limit promille of the test.
     */
    public CabinetTestScenario(BTSConnection connection,
        CabinetTestListener cabinetTestListener, int cabTestDuration,
        boolean antennaTiltExcerciseIncluded, int antennaPackAmount,
        int antennaSuccessLimitPromille, int antennaMaxConsecutiveFailures,
        int ethernetPackAmount, int ethernetPackSize,
        int ethernetPackInterval, int ethernetSuccessLimitPromille) {
        myBTSConnection = connection;
        myCabinetTestListener = cabinetTestListener;
        myTestType = "cabinetTest";

        myCabTestDuration = cabTestDuration;

        StringBuffer testParameters = new StringBuffer();
        // _cabTestDuration : U16 : Test duration (seconds)
        testParameters.append("<_cabTestDuration>");
        // The int values are appended with no range check, although the fields are 16-bit, so
        // out-of-range values go to the BTS as written.
        testParameters.append(cabTestDuration);
        testParameters.append("</_cabTestDuration>");
        // CabinetTestDataEth
        // _packAmount : U16 : Pack amount for Ethernet test
        // _packSize : U16 : Pack size
        // _packInterval : U16 : Interval between packs (ms) for Ethernet test
        // _successLimitPermillage : U16: Success limit for Ethernet test
        // (permillage)
        testParameters.append("<CabinetTestDataEth>");
        testParameters.append("<_packAmount>");
        testParameters.append(ethernetPackAmount);
        testParameters.append("</_packAmount>");
        testParameters.append("<_packSize>");
        testParameters.append(ethernetPackSize);
        testParameters.append("</_packSize>");
        testParameters.append("<_packInterval>");
        testParameters.append(ethernetPackInterval);
        testParameters.append("</_packInterval>");
        testParameters.append("<_successLimitPermillage>");
        testParameters.append(ethernetSuccessLimitPromille);
        testParameters.append("</_successLimitPermillage>");
        testParameters.append("</CabinetTestDataEth>");

        // CabinetTestDataAnt
        // _packAmount : U16 : Pack amount for Antennae test
        // _successLimitPermillage : U16: Success limit for Antennae test
        // (permillage)
        // _maxConsecFailures : U16 : Max number of allowed consecutive
        // failures in a tilt excercise
        testParameters.append("<CabinetTestDataAnt>");
        testParameters.append("<_packAmount>");
        testParameters.append(antennaPackAmount);
        testParameters.append("</_packAmount>");
        testParameters.append("<_successLimitPermillage>");
        testParameters.append(antennaSuccessLimitPromille);
        testParameters.append("</_successLimitPermillage>");
        testParameters.append("<_maxConsecFailures>");
        testParameters.append(antennaMaxConsecutiveFailures);
        testParameters.append("</_maxConsecFailures>");
        testParameters.append("</CabinetTestDataAnt>");
        // _antTiltExcercIncl : U8 : Antenna tilt excercise included in test
        testParameters.append("<_antTiltExcercIncl>");
        // A boolean is appended as the text "true" or "false", not as 0 or 1.
        testParameters.append(antennaTiltExcerciseIncluded);
        testParameters.append("</_antTiltExcercIncl>");
        myTestParameters = testParameters.toString();
        // The same shared ActiveTest registry is used by every scenario instance.
        myActiveTest = ActiveTest.getInstance();
    }

    /**
    * Creates a scenario used to execute a Cabinet Test.
    *
    * @param connection Used to send/receive messages to/from BTS.
    * @param cabinetTestListener The listener for the scenario.
    * @param cabTestDuration Duration of the Cabinet Test, in seconds. 0 means
    *            that user will stop the test.
    * @param antennaTiltExcerciseIncluded Is Antenna Tilt Excercise Included
    *            in Test.
    * @param antennaPackAmount Amount of packages to be sent to Antenna
    *            during test.
    * @param antennaSuccessLimitPromille Antenna SuccessLimit Promille
    * @param antennaMaxConsecutiveFailures Number of allowed max consecutive
    *            failures.
    * @param ethernetPackAmount Amount of packages to be sent to Ethernet
    *            during test.
    * @param ethernetPackSize Size of packages to be sent to Ethernet during
    *            test, in bytes.
    * @param ethernetPackInterval Interval of the packages sent to Ethernet
    *            during test, in milliseconds.
    * @param ethernetSuccessLimitPromille Success limit promille of the test.
    * @param type Identifier/Redundancy Type.
    */
   public CabinetTestScenario(BTSConnection connection,
       CabinetTestListener cabinetTestListener, int cabTestDuration,
       boolean antennaTiltExcerciseIncluded, int antennaPackAmount,
       int antennaSuccessLimitPromille, int antennaMaxConsecutiveFailures,
       int ethernetPackAmount, int ethernetPackSize,
       int ethernetPackInterval, int ethernetSuccessLimitPromille, BTSMessage.Type type) {
       this (connection,cabinetTestListener,cabTestDuration, antennaTiltExcerciseIncluded,
        antennaPackAmount,antennaSuccessLimitPromille,antennaMaxConsecutiveFailures,
        ethernetPackAmount,ethernetPackSize,ethernetPackInterval,ethernetSuccessLimitPromille);
       myType = type;
    }

    /**
     * Parses cabinetTest XML from StartTestResponse into {@link CabinetTest}
     * objects.
     *
     * @param xmlElement XML element of the start test response.
     * @return List of cabinet test objects; never null.
     */
    public static List<CabinetTest> parseXML(Element xmlElement) {
        // The lookup searches all descendants, so CabTestData elements at any depth count, and a
        // result with none gives an empty list.
        NodeList dataNodeList =
            xmlElement.getElementsByTagName(CABINET_TEST_DATA_NODENAME);
        ArrayList<CabinetTest> cabinetTests =
            new ArrayList<CabinetTest>();

        // Loop through all properties
        //
        String cabTestType = "Coreasset_Unknown";
        String hwResource = "Coreasset_Unknown";
        String component = "Coreasset_Unknown";
        int testVerdictINT = -1;
        
        Node node = null;
        
        for (int i = 0; i < dataNodeList.getLength(); i++) {
            try {
                node = dataNodeList.item(i);
                NodeList childNodes = node.getChildNodes();

                // The values are reset for each node, so a missing child gets "Coreasset_Unknown"
                // or -1 instead of the value left over from the previous entry.
                cabTestType = "Coreasset_Unknown";
                hwResource = "Coreasset_Unknown";
                component = "Coreasset_Unknown";
                testVerdictINT = -1;

                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node childNode = childNodes.item(j);

                    // Only elements with content are read; empty elements keep their defaults.
                    if (childNode.hasChildNodes()) {
                        // Get node name and value
                        String childNodeName = childNode.getNodeName();
                        // The first child's value is used. If that child is an element,
                        // getNodeValue() gives null, trim() throws, and this whole entry is
                        // skipped by the catch below.
                        String childNodeValue = childNode.getFirstChild().
                            getNodeValue().trim();
                        // Names and verdict values are matched without regard to case. Unknown
                        // child names are ignored, and an unknown verdict leaves -1.
                        if (childNodeName.equalsIgnoreCase(
                                CABINET_CABTESTTYPE_NODENAME)) {
                            cabTestType = childNodeValue;
                        } else if (childNodeName.equalsIgnoreCase(
                                CABINET_HWRESOURCE_NODENAME)) {
                            hwResource = childNodeValue;
                        } else if (childNodeName.equalsIgnoreCase(
                                CABINET_COMPONENT_NODENAME)) {
                            component = childNodeValue;
                        } else if (childNodeName.equalsIgnoreCase(
                                CABINET_TESTVERDICT_NODENAME)) {
                            // Verdict codes: 0 ok, 1 pass, 2 fail, 3 not tested
                            if(childNodeValue.equalsIgnoreCase(
                                    CABINET_TESTVERDICT_OK_NODEVALUE)) {
                                testVerdictINT = 0;
                            } else if(childNodeValue.equalsIgnoreCase(
                                    CABINET_TESTVERDICT_PASS_NODEVALUE)) {
                                testVerdictINT = 1;
                            } else if(childNodeValue.equalsIgnoreCase(
                                    CABINET_TESTVERDICT_FAIL_NODEVALUE)) {
                                testVerdictINT = 2;
                            } else if(childNodeValue.equalsIgnoreCase(
                                    CABINET_TESTVERDICT_NOTTESTED_NODEVALUE)) {
                                testVerdictINT = 3;
                            }
                        }
                    }
                } // Next childnode

                // All properties of testresult parsed, all objects
                // created, put object into list.
                CabinetTest test = new CabinetTestImpl(cabTestType,hwResource,
                    component,testVerdictINT);
                cabinetTests.add(test);
            } catch (Exception e) {
                myLogger.error("Problems in parsing object, cabTestType:" +
                    cabTestType +" hwResource:"+ hwResource +" component:"+
                    component +" testVerdict:"+ testVerdictINT +" ERROR:"+
                    e.getMessage());
            }
        } // Next test node
        cabinetTests.trimToSize();
        return cabinetTests;
    }

    /**
     * Executes the scenario, asynchronously.
     */
    public void execute() {

        // This flag is not synchronized, so two threads calling execute() together could both get
        // past this check.
        if (myRunning) {
            throw new IllegalStateException(
                "Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        myLogger.debug("executing Cabinet Test");

        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
            	
            	// Here the snapshot check runs on the worker thread, after myRunning is set.
            	// finished() then clears the flags and deletes the scenario, although mySeqNumber
            	// was never created for this run.
            	if(CoreAsset.isSnapshotOpening()){
                	myLogger.debug("Snapshot open not supported.");
                	// 85 has the same value as NO_SNAPSHOT in the SFP listener.
                	myCabinetTestListener.testStartFailed(CabinetTestListener.NO_SNAPSHOT);
                	return Boolean.TRUE;
                }
            	
                mySeqNumber = myBTSConnection.createScenario();
                StartTestRequest startTestRequest =
                    new StartTestRequest(mySeqNumber,myTestType,
                    myTestParameters,myType);
                // Send start request
                myBTSConnection.sendToBTS(startTestRequest);
                // Get response

                BTSMessage response =
                    myBTSConnection.receiveFromBTS(mySeqNumber);

                // This wait has no timeout argument. It ends with a response or with null, for
                // example after abort() interrupts the scenario.
                if (response instanceof StartTestResponse) {
                    StartTestResponse startResponse =
                        (StartTestResponse) response;
                    // 34 is the success code of the start test response
                    if (startResponse.getSuccessCode() != 34) {
                        sendTestStartFailed(startResponse.getSuccessCode());
                        // The worker returns Boolean values through autoboxing. The callers shown
                        // do not use them.
                        return false;
                    }
                    long duration = startResponse
                        .getCabinetTestEstimatedDuration();
                    // Get test file from the FTP server
                    FTPTransferInfo ftpTransferInfo =
                        startResponse.getCabinetTestFTPTransferInfo();

                    FileTransferClient client;
                    List<CabinetTest> cabinetTests;

                    try {
                        client = myBTSConnection.getFileTransferFactory()
                            .getFileTransferClient();
                        client.setFTPTransferInfo(ftpTransferInfo);
                        // Any exception other than FileTransferException, including a parse error,
                        // is reported as -1.
                        File xmlFile = client.getFile();
                        cabinetTests =
                            parseXML(Tools.parseElement(
                            xmlFile.getAbsolutePath()));
                    } catch (FileTransferException e) {
                        myLogger.error("Cannot get file.");
                        myCabinetTestListener.testStartFailed(CabinetTestListener.FTP_ERROR);
                        return false;
                    } catch (Exception ex) {
                        myLogger.error("Unexpected error. " +
                            ex.getMessage());
                        myCabinetTestListener.testStartFailed(CabinetTestListener.UNEXPECTED_CODE);
                        return false;
                    }
                    // file received and cabinetTest objects created
                    // check if aborted.
                    if (myAborted) {
                        myCabinetTestListener.testStartFailed(CabinetTestListener.INTERRUPTED_BY_USER);
                        return false;
                    }

                    // add this test to the active tests.
                    BtsTest thisTest = new BtsTest(myTestType,
                        mySeqNumber,true);
                    myActiveTest.addActiveTest(thisTest);

                    // Listeners get the parsed results before FileLoadCompleted is sent, so their
                    // handling runs before the BTS hears the file was loaded.
                    myCabinetTestListener.
                        testStarted((int) duration,cabinetTests);
                    // send loadcompleted
                    myBTSConnection.sendToBTS(new FileLoadCompleted(
                        mySeqNumber, new String[] {
                        ftpTransferInfo.getFileId()}));
                    // if user has set a duration for the test, set a
                    // single-shot timer.
                    if (myCabTestDuration>0) {
                        final int runCount = myRunCount;
                        TimerService.getInstance().startTimer(new ActionListener() {
                            public void actionPerformed(ActionEvent ev) {
                                if (runCount == myRunCount) {
                                    CabinetTestScenario.this.abort();
                                }
                            }} , myCabTestDuration *MILLISECOND_FACTOR,
                            1);
                    }
                } else {
                    if (myAborted) {
                        myLogger.error("Aborted.");
                        myCabinetTestListener
                            .testStartFailed(62);
                    } else {
                        myLogger.error("Wrong reply received from BTS. " +
                            "StartTestResponse expected.");
                        myCabinetTestListener
                            .testStartFailed(28);
                    }

                    return false;
                }

                // The loop ends only on TestCompletedNotif or null. A StopTestResponse is passed
                // to the listener and the loop goes on waiting for completion.
                while (true) {
                    response =
                        myBTSConnection.receiveFromBTS(mySeqNumber);

                    if (response instanceof TestReportNotifCab) {
                        sendTestReported((TestReportNotifCab)response);
                    } else if (response instanceof TestCompletedNotif) {
                        TestCompletedNotif testCompletedNotif =
                            (TestCompletedNotif) response;
                        myCabinetTestListener.testFinished(
                            testCompletedNotif.getCabinetTestSuccess());
                        // The test has been concluded. Scenario ends.
                        myActiveTest.removeActiveTest(mySeqNumber);
                        return true;
                    } else if (response instanceof StopTestResponse) {
                        // Result of stop request.
                        StopTestResponse stopTestResponse =
                            (StopTestResponse) response;
                        myCabinetTestListener.testStopped(
                            stopTestResponse.getSuccessCode());
                    } else if (response == null) {
                        // Connection was interrupted while waiting for
                        // TestCompletedNotif.
                        myActiveTest.removeActiveTest(mySeqNumber);
                        myCabinetTestListener
                            .testFinished(37);
                        return true;
                    }
                }
            }

            protected void finished() {
                // This runs after construct() returns, on both success and failure, and resets the
                // flags so the scenario can be executed again.
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunCount++;
                myAborted = false;
                myRunning = false;
            }
        };
        worker.start();
    }


    /**
     * Aborts current test in scenario.
     *
     * @return True, if scenario is aborted properly
     */
    public boolean abort() {

        if (myRunning) {

            // This is set before the stop request is sent, so a worker waiting for
            // StartTestResponse reports 62 instead of a wrong-reply error.
            myAborted = true;

            // When no test is registered yet, the blocked receive is interrupted. Once the test is
            // registered, the stop request ends it through the normal response flow.
            if (myActiveTest.getActiveTest(0, myTestType) == null) {
                myBTSConnection.interruptScenario(mySeqNumber);
            }

            BTSMessage message =
                new StopTestRequest(mySeqNumber, myTestType);
            // This StopTestRequest is built without myType, unlike the start request.
            myBTSConnection.sendToBTS(message);
        } else {
            myLogger.debug("Cannot abort, not running.");
        }

        // It returns true even when nothing was running.
        return true;
    }

    /**
     * Send test start failed event if reply message received is unexpected.
     *
     * @param successCode Success code
     */
    private void sendTestStartFailed(int successCode) {
        // Only 27, 42, 60 and 62 are passed through. Any other success code is reported as -1.
        switch (successCode) {
        case 27:
            myCabinetTestListener.testStartFailed(CabinetTestListener.BUSY);
            break;
        case 42:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INVALID_PARAMETER);
            break;
        case 60:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INVALID_STATE);
            break;
        case 62:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INTERRUPTED_BY_USER);
            break;

        default:
            myCabinetTestListener
                .testStartFailed(-1);
        }
    }

    /**
     * @param response Test report received from CB/TLV
     */
    private void sendTestReported(TestReportNotifCab response) {
        List<CabinetTest> cabinetTestRaports = response.getCabTestResults();
        
        // Null entries are logged and skipped. A listener exception is logged and the remaining
        // reports are still delivered.
        for (CabinetTest test : cabinetTestRaports) {
            if(test != null){
                try {
                    myCabinetTestListener.testReported(test);
                } catch (Exception e) {
                    myLogger.error("GUI did not like our test report, type:"
                        + test.getCabTestType() + " comp:" +
                        test.getComponent() + " hwr:" +
                        test.getHwResource() + " verd:" +
                        test.getTestVerdict());
                }
            } else {
                myLogger.debug("Possible problem, test was null.");
            }
        }
    }

    /**
     * @return the type of Scenario.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * @param type The redundancy/identifier type.
     */
    public void setType(BTSMessage.Type type){
        myType = type;
    }
}
