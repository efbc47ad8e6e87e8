/*
 * Runs the cabinet test on a BTS and turns the replies into callbacks on a CabinetTestListener.
 * execute starts a worker thread that sends a start request carrying the XML parameters built by
 * the constructor. It then fetches and parses the test list file named in the reply, registers the
 * run with ActiveTest and relays report, stop and completion messages until the run ends. abort
 * can be called from another thread; it sets myAborted and sends a stop request, and a duration
 * timer calls it when myCabTestDuration is positive. The worker's finished hook releases the
 * sequence number and clears the flags so that execute can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestReportNotifCab;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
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
 * Class implements the interface Scenario.
 * With this class one can start the cabinet test.*/

public class CabinetTestScenario implements Scenario{

    /**
     * Connection that supplies sequence numbers, message send and receive, and the file transfer
     * client.
     */
    private BTSConnection myBTSConnection;
    private CabinetTestListener myCabinetTestListener;
    /**
     * XML fragment built once in the constructor and sent with every start request.
     */
    private String myTestParameters;
    private String myTestType;
    private int myCabTestDuration;
    /**
     * Set by execute and cleared by finished; execute refuses to start while it is true, and abort
     * only acts while it is true.
     */
    private boolean myRunning = false;
    /**
     * Written by abort, possibly from the timer or another caller's thread, and read by the worker
     * to report INTERRUPTED_BY_USER instead of a generic failure.
     */
    private boolean myAborted = false;
    /**
     * Sequence number of the current run; it ties requests and received messages to this scenario.
     */
    private int mySeqNumber;
    private ActiveTest myActiveTest;
    /**
     * Counts finished runs. A duration timer captures the value at arming time, so a timer from an
     * earlier run sees a different count and does nothing.
     */
    private volatile int myRunCount = 0;

    /**
     * Converts myCabTestDuration from seconds to the milliseconds passed to the timer; for example
     * 120 s becomes 120000 ms.
     */
    private static final int MILLISECOND_FACTOR = 1000;
    

	/**
	 * Element names in the test list file. The four child names are compared case-insensitively.
	 */
	private static final String CABINET_TEST_DATA_NODENAME     = "CabTestData";
    private static final String CABINET_CABTESTTYPE_NODENAME   = "_cabTestType";
    private static final String CABINET_HWRESOURCE_NODENAME    = "_hwResource";
    private static final String CABINET_COMPONENT_NODENAME     = "_component";
    private static final String CABINET_TESTVERDICT_NODENAME  = "_testVerdict";

    /**
     * Verdict texts mapped to the TEST_VERDICT_* codes, also compared case-insensitively; any
     * other text leaves the verdict at UNEXPECTED_CODE.
     */
    private static final String CABINET_TESTVERDICT_OK_NODEVALUE = "ok";
    private static final String CABINET_TESTVERDICT_PASS_NODEVALUE = "pass";
    private static final String CABINET_TESTVERDICT_FAIL_NODEVALUE = "fail";
    private static final String CABINET_TESTVERDICT_NOTTESTED_NODEVALUE = "notTested";


    private static Logger myLogger = Logger.getLogger(CabinetTestScenario.class);

    /**
     * The constructor. 
     * @param btsConnection BTSConnection component.
     * @param listener Listener for all callbacks from Cabinet Tests.
     * @param myCabTestDuration Duration of the cab test (it can be stopped by other ways too).
     * @param antTiltExcercIncl whether the antenna tilt exercise is included.
     * @param packAmountAnt how many packages to send for Antenna test
     * @param successLimitAnt success limit in permillage for Antenna test
     * @param maxConsecFailures maximum consecutive failures for Antenna test
     * @param packAmountEth how many packages to send for Eth test 
     * @param packSizeEth size of packages for Eth test(frame size)
     * @param packIntervalEth time between packages for Eth test
     * @param successLimitEth success limit in permillage for Eth test
	 */
    public CabinetTestScenario(BTSConnection btsConnection, CabinetTestListener listener, 
    						   int myCabTestDuration,
                               boolean antTiltExcercIncl, int packAmountAnt, int successLimitAnt, int maxConsecFailures,
                               int packAmountEth, int packSizeEth, int packIntervalEth, int successLimitEth){
        
        myBTSConnection = btsConnection;
        myCabinetTestListener = listener;
        myTestType = "cabinetTest";
        // The parameter has the same name as the field, so this. is needed to store it.
        this.myCabTestDuration = myCabTestDuration;

        // Every value is an int or boolean, so the concatenated text needs no escaping. For
        // example, a duration of 60 yields <_cabTestDuration>60</_cabTestDuration>, followed by
        // the Ethernet block, the antenna block and the tilt flag as true or false.
        StringBuffer sb = new StringBuffer();
        sb.append("<_cabTestDuration>" +     myCabTestDuration + "</_cabTestDuration>");

        // Ethernet attribues
        sb.append("<CabinetTestDataEth>");
        sb.append( "<_packAmount>" +            packAmountEth      + "</_packAmount>");
        sb.append( "<_packSize>" +              packSizeEth        + "</_packSize>");
        sb.append( "<_packInterval>" +          packIntervalEth    + "</_packInterval>");
        sb.append( "<_successLimitPermillage>" + successLimitEth   + "</_successLimitPermillage>");
        sb.append("</CabinetTestDataEth>");

        // Antenna interface attributes
        sb.append("<CabinetTestDataAnt>");
        sb.append( "<_packAmount>" +            packAmountAnt      + "</_packAmount>");
        sb.append( "<_successLimitPermillage>" + successLimitAnt   + "</_successLimitPermillage>");
        sb.append( "<_maxConsecFailures>" +     maxConsecFailures  + "</_maxConsecFailures>");
        sb.append("</CabinetTestDataAnt>");

        sb.append("<_antTiltExcercIncl>" + antTiltExcercIncl + "</_antTiltExcercIncl>");

        myTestParameters = sb.toString();

        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Builds one CabinetTest for each CabTestData element found at any depth under docElem. Fields
     * missing from an element stay "Unknown" and the verdict stays UNEXPECTED_CODE. For example,
     * an element holding <_cabTestType>x</_cabTestType><_testVerdict> Pass </_testVerdict> gives
     * type x, resource and component "Unknown", and verdict 1 (PASS).
     */
    public static List<CabinetTest> parseXML(Element docElem){
        
        NodeList nl = docElem.getElementsByTagName(CABINET_TEST_DATA_NODENAME);
        ArrayList<CabinetTest> resultCollection = new ArrayList<CabinetTest>();

        // Init default values for local variables
        String cabTestType = "Unknown";
        // Assigned before the loop so that the catch block can log them; Java requires them to be
        // definitely assigned there.
        String hwResource = "Unknown";
        String component = "Unknown";
        int testVerdict = CabinetTestListener.UNEXPECTED_CODE;

        for(int i = 0; i < nl.getLength(); i++){
            // An exception inside one element is logged and only that element is dropped; the
            // others are still parsed.
            try{
                
                NodeList nl2 = nl.item(i).getChildNodes();
                
                // Re-init default values for local variables
                cabTestType = "Unknown";
                hwResource = "Unknown";
                component = "Unknown";
                testVerdict = CabinetTestListener.UNEXPECTED_CODE;

                for(int n = 0; n < nl2.getLength(); n++){
                
                    Node faultyNode = nl2.item(n);
    		    	String nodeName;
                    String nodeValue;

                    // Get value and name
                    if (faultyNode.hasChildNodes()){
                        nodeName = faultyNode.getNodeName();
                        // Get rid of white spaces
                        nodeValue = faultyNode.getFirstChild().getNodeValue().trim();
                    }
                    else{
                        continue;
                    }
                    if (nodeName.equalsIgnoreCase(CABINET_CABTESTTYPE_NODENAME)){
                        cabTestType = nodeValue;
                    }
                    else if (nodeName.equalsIgnoreCase(CABINET_HWRESOURCE_NODENAME)){
                        hwResource = nodeValue;
                    }
                    else if (nodeName.equalsIgnoreCase(CABINET_COMPONENT_NODENAME)){
                        component = nodeValue;
                    }
                    else if (nodeName.equalsIgnoreCase(CABINET_TESTVERDICT_NODENAME)){
                        if (nodeValue.equalsIgnoreCase(CABINET_TESTVERDICT_OK_NODEVALUE)){
                            testVerdict = CabinetTestListener.TEST_VERDICT_OK;
                        }
                        else if (nodeValue.equalsIgnoreCase(CABINET_TESTVERDICT_PASS_NODEVALUE)){
                            testVerdict = CabinetTestListener.TEST_VERDICT_PASS;
                        }
                        else if (nodeValue.equalsIgnoreCase(CABINET_TESTVERDICT_FAIL_NODEVALUE)){
                            testVerdict = CabinetTestListener.TEST_VERDICT_FAIL;
                        }
                        else if (nodeValue.equalsIgnoreCase(CABINET_TESTVERDICT_NOTTESTED_NODEVALUE)){
                            testVerdict = CabinetTestListener.TEST_VERDICT_NOT_TESTED;
                        }
                    }
                }
                // Added even when no known child matched, so each parsed element yields exactly
                // one entry.
                resultCollection.add(new CabinetTestImpl(cabTestType, hwResource,
                                                          component, testVerdict));
            }
            catch (Exception e){
                myLogger.error("Problems in parsing object, cabTestType:" + cabTestType 
                                + " hwResource:" + hwResource
                                + " component:" + component
                                + " testVerdict:" + testVerdict
                                + " ERROR:" + e.getMessage());
            }
        } // end for
        
        // The list is not grown after this point, so spare capacity is released.
        resultCollection.trimToSize();
        return resultCollection;
    }


    /** 
     * Interface method implementation.
     */
    public void execute(){

        // A second execute while a run is active is rejected; the flag is cleared only in
        // finished.
        if(myRunning)
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        myRunning = true;

        myLogger.debug("executing Cabinet Test");
        
        new CoreAssetThread(){

            protected Object construct(){
                          
                // While a snapshot is opening the test is refused with NO_SNAPSHOT before any
                // request is sent.
                if (CoreAsset.isSnapshotOpening()){
                    myLogger.debug("Snapshot open not supported.");
                    myCabinetTestListener.testStartFailed(CabinetTestListener.NO_SNAPSHOT);
                    return true;                    
                }
                mySeqNumber = myBTSConnection.createScenario();
                StartTestRequest request = 
                    new StartTestRequest(mySeqNumber, myTestType, myTestParameters);
                myBTSConnection.sendToBTS(request);
                
                BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNumber);
                
                if(message instanceof StartTestResponse){
                    StartTestResponse response = (StartTestResponse)message;
                    // Any code other than OK is mapped by sendTestStartFailed to the same code or
                    // to UNEXPECTED_CODE.
                    if(response.getSuccessCode() != CabinetTestListener.OK){
                        sendTestStartFailed(response.getSuccessCode());
                        return false;
                    }
                    // Get estimated test duration and read the test list file from the FTP server.
                    int estimatedDuration = response.getCabinetTestEstimatedDuration();
					FTPTransferInfo transferInfo = response.getCabinetTestFTPTransferInfo();
                    List<CabinetTest> tests;
                    try{
                        // The file is located through the transfer info from the start response
                        // and then parsed into the test list that testStarted passes on.
                        FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                        client.setFTPTransferInfo(transferInfo);
                        File testResult = client.getFile();
						Element docElem = Tools.parseElement(testResult.getAbsolutePath());
                        tests = parseXML(docElem);
                    }
                    catch(FileTransferException e){
                        myLogger.error("Cannot get file.");
                        myCabinetTestListener.testStartFailed(CabinetTestListener.FTP_ERROR);
                        return false;
                    }
                    catch(Exception e){
                        myLogger.error("Unexpected error. " + e.getMessage());
                        myCabinetTestListener.testStartFailed(CabinetTestListener.UNEXPECTED_CODE);
                        return false;
                    }

					
                    // An abort that arrived while the list was being fetched ends the run here,
                    // before the test is registered or announced.
                    if(myAborted){
                        myCabinetTestListener.testStartFailed(CabinetTestListener.INTERRUPTED_BY_USER);
                        return false;
                    }
                    BtsTest newTest = new BtsTest(myTestType, mySeqNumber, true);
                    // Registering the test lets abort find it and skip interrupting the scenario,
                    // since a stop request is enough once the BTS is running the test.
                    myActiveTest.addActiveTest(newTest);

					// Notify user about test start and the list of tests
                    myCabinetTestListener.testStarted(estimatedDuration, tests);
                    // Acknowledges the file by its id after the listener has received the list.
                    myBTSConnection.sendToBTS(new FileLoadCompleted(mySeqNumber,
                        new String[]
                          {transferInfo.getFileId()}));

                    // A duration of zero or less arms no timer, so the run ends only on
                    // completion, a stop or an interruption.
                    if(myCabTestDuration > 0){
                        final int runCount = myRunCount;
                        TimerService.getInstance().startTimer(new ActionListener(){
                            public void actionPerformed(ActionEvent arg0) {
                                // The timer calls abort only if the same run is still going,
                                // meaning finished has not yet incremented myRunCount.
                                if (runCount == myRunCount){
                                    CabinetTestScenario.this.abort();
                                }
                            }
                        }, myCabTestDuration * MILLISECOND_FACTOR, 1);
                    }

                    // Loops until a completion notification or a null message. A StopTestResponse
                    // is passed on through testStopped, but the loop keeps waiting for the final
                    // message. Messages of any other type are ignored.
                    while(true){
                        message = myBTSConnection.receiveFromBTS(mySeqNumber);

                        if(message instanceof TestReportNotifCab){
                            sendTestReported((TestReportNotifCab)message);
                        }
                        else 
                            if (message instanceof TestCompletedNotif){
                                TestCompletedNotif testReport =
                                    (TestCompletedNotif)message;
                                // The BTS success code is passed through unchanged, and the test
                                // is then unregistered.
                                myCabinetTestListener.testFinished(testReport.getCabinetTestSuccess());
                                myActiveTest.removeActiveTest(mySeqNumber);
                                return true;
                            }                
                        else if (message instanceof StopTestResponse){
                            StopTestResponse stopTestRes =
                                (StopTestResponse)message;
                                myCabinetTestListener.testStopped(stopTestRes.getSuccessCode());
                        }
                        else if (message == null){
                            // The scenario was interrupted.
                            myActiveTest.removeActiveTest(mySeqNumber);
                            // Interruption is reported as FAILED after the active test entry is
                            // removed.
                            myCabinetTestListener.testFinished(CabinetTestListener.FAILED);
                            return true;
                            }
                    }
                }
                else {
                    // Any other reply, null included, ends the start. It is reported as
                    // INTERRUPTED_BY_USER if abort was called, otherwise as INVALID_MESSAGE.
                    if(myAborted){
                        myLogger.error("Aborted.");
                        myCabinetTestListener.testStartFailed(CabinetTestListener.INTERRUPTED_BY_USER);
                    }
                    else{
                        myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
                        myCabinetTestListener.testStartFailed(CabinetTestListener.INVALID_MESSAGE);
                    }
                    return false;
                }
            }
            
            // Deletes the scenario, invalidates pending timers by bumping myRunCount and clears
            // both flags for the next execute.
            protected void finished(){
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunCount++;
                myAborted = false;
                myRunning = false;
            }
            
        }.start();

    }

    /** 
     * Interface method implementation.
     */
    public boolean abort() {

        // When not running the call only logs, yet it still returns true.
        if(myRunning){
            myAborted = true;

            // No registered test means the worker is still in its start phase. The pending receive
            // is then interrupted as well as the stop request being sent.
            BtsTest currentTest = myActiveTest.getActiveTest(0, myTestType);

            if (currentTest == null){
                myBTSConnection.interruptScenario(mySeqNumber);
            }
            StopTestRequest request = 
                new StopTestRequest(mySeqNumber, myTestType);
            myBTSConnection.sendToBTS(request);
        }
        else{
            myLogger.debug("Cannot abort, not running.");
        }
        return true;

    }

    /**
     * Passes INVALID_PARAMETER, BUSY, INVALID_STATE and INTERRUPTED_BY_USER on unchanged; any
     * other code, for example 99, becomes UNEXPECTED_CODE (-1).
     */
    private void sendTestStartFailed(int code){
        switch(code){
        case CabinetTestListener.INVALID_PARAMETER:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INVALID_PARAMETER);
            break;
        case CabinetTestListener.BUSY:
            myCabinetTestListener.testStartFailed(CabinetTestListener.BUSY);
            break;
        case CabinetTestListener.INVALID_STATE:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INVALID_STATE);
            break;
        case CabinetTestListener.INTERRUPTED_BY_USER:
            myCabinetTestListener.testStartFailed(CabinetTestListener.INTERRUPTED_BY_USER);
            break;
        default:
            myCabinetTestListener.testStartFailed(CabinetTestListener.UNEXPECTED_CODE);
        }
    }
    
    /**
     * Delivers each result of one report message separately. Null entries are logged and skipped.
     */
    private void sendTestReported(TestReportNotifCab message){
        // Notify user about single test result.
        List<CabinetTest> results = message.getCabTestResults();
        for (CabinetTest cabTest : results){
            if (cabTest != null){
                // A listener exception is caught for each test, so the remaining results are still
                // delivered and the receive loop in execute keeps running.
                try{
                    myCabinetTestListener.testReported(cabTest);
                }
                catch (Exception e){
                    myLogger.error("GUI did not like our test report, type:" + cabTest.getCabTestType()
                                          + " comp:" + cabTest.getComponent() + " hwr:" + cabTest.getHwResource()
                                          + " verd:" + cabTest.getTestVerdict());
                }
            }
            else{
                myLogger.debug("Possible problem, test was null.");
            }
        }
    }
    
    
}
