package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.message.TestProgressRequest;
import com.nokia.em.bts.coreasset.message.TestProgressResponse;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/** 
 * This class implements the scenario logic of the continous WCDMA BTS CPT tests,
 * such as Ul Coverage Mesaurement, Downlink Coverage Measurement, Intercell
 * Synchronization, Measurement and Uplink Receiver (MUR) scheduling.
 */
public class WcdmaLoopTestScenario implements Scenario {
    
    /**
     * The connection of current BTS session.
     */
    private BTSConnection myConnection;
    /**
     * The TestListener instance which can listen test events from current 
     * test scenario.
     */
    private TestListener myTestListener;
    
    /**
     * Test registry from ActiveTest.getInstance(); an entry is added once the BTS accepts the
     * start (code 34) and removed on TestCompletedNotif.
     */
    private ActiveTest myActiveTest;
    
    /**
     * The sequence nuumber allocated for the current BTS connection.
     */
    private int mySeqNumber;
    
    /**
     * Indicate if the scenario is still running. When the processing of a TestCompletedNotfif message
     * it is also used to terminate the scenario.
     */
    private boolean myRunning = false;
    
    /**
     * String holding the definition of Test Parameters, it will be sent within 
     * the StartTestRequest.
     */
    private String myTestParameters;
    
    /**
     * The filename should be used when requesting the test report from the BTS. 
     * When the scenario is used to get test result, the filename will be decided
     * by BTS.
     */
    private String myReportFile;
    
    /**
     * The bit filter which is set by user for filtering the test result report. The 
     * naming conventions of the definition codes are CDMA spesific, however, they will
     * do for WCDMA as well.
     */
    private int myFilter;
    
    /**
     * Interval between receiving two progress messages from the target of this scenario (BTS)
     */
    private int myProgressInterval;
    /**
     * The string denoting test type.
     */
    private String myTestType;
    
    /**
     * Each constructor sets this before calling initialize, so it is ready before any thread or
     * timer callback can log.
     */
    private Logger myLogger;
    
    /**
     * Monitor shared by abort(long), the timeout listener and allowScenarioTermination; whoever
     * notifies must hold it, and myScenarioReady is set under it so a waiter cannot miss the ready
     * signal.
     */
    private Object abortLock;
    
    /** Sends TestProgressRequest messages regularly while the scenario is running. */
    private ActionListener progressActionListener = null;
    
    /**
     * Set only by processStopTestResponse; stays false unless a StopTestResponse with code 34
     * arrives, so abort(long) returns false on timeout or on any other code.
     */
    private boolean abortSuccess = false;
    
    /** 
     * Indicates if scenario can be terminated. When receiving StopTestResponse, the scenario can be ready
     * but not running.
     */
    private boolean myScenarioReady = false;
    
    /**
     * Progress value reported by the BTS once the test has finished; values below it are partial
     * progress, and values above it are ignored.
     */
    private static final int TEST_COMPLETED     = 100;
    
    /**
     * Constructur for WCDMA Downlink Coverage Measurement test scenario.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param numberOfSequences Number of sequences of DL coverage measurement.
     * @param dataRate User data rate.
     * @param wamUnitNames CoverageModules to be included in the test.
     * @param trxUnitNames CoverageModules to be included in the test.
     * @param atmUnitNumbers CoverageModules to be included in the test.
     * @param wspUnitNames CoverageModules to be included in the test.
     * @param dspUnitNumbers CoverageModules to be included in the test.
     * @param optimizedVariation Indicate if the optimized variation, meaning no
     *          report will be sent.
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     */
    public WcdmaLoopTestScenario (
        BTSConnection btsConnection, 
        TestListener testListener,
        int numberOfSequences,
        float dataRate,
        Vector wamUnitNames,
        Vector trxUnitNames,
        Vector atmUnitNumbers,
        Vector wspUnitNames, //these two vectors are only needed for DL coverage
        Vector dspUnitNumbers,
        boolean optimizedVariation,
        String reportFile,
        int testReportFilter,
        int interval) {
        // Set before initialize because the listeners created there use the logger.
        myLogger = Logger.getLogger(getClass());
        //call the initialize function to initialize object fields
        initialize(
            btsConnection, 
            testListener, 
            reportFile, 
            testReportFilter, 
            interval, 
            "CDMATest");
        
        // now make the actual test string for the StartTestRequest
        StringBuffer sb = new StringBuffer();
        //numberOfSequences
        sb.append("<_numberOfSequences>" + numberOfSequences + "</_numberOfSequences>");
        //dataRate
        sb.append("<_userDataRate>" + dataRate + "</_userDataRate>");
        //WAM units
        sb.append(
            formTestString(
                wamUnitNames, 
                "CoverageWAM", 
                "_unitName"));
        //TRX units
        sb.append(
            formTestString(
                trxUnitNames, 
                "CoverageTRX", 
                "_unitName"));
        //ATM units
        sb.append(
            formTestString(
                atmUnitNumbers, 
                "CoverageATM", 
                "_unitNumber"));
        //WSP units, only needed in DL coverage test
        sb.append(
            formTestString(
                wspUnitNames, 
                "CoverageWSP", 
                "_unitName"));
        //DSP units, only needed in DL coverage test
        sb.append(
            formTestString(
                dspUnitNumbers, 
                "CoverageDSP", 
                "_unitNumber"));
        //optimizedVariation
        sb.append("<_optimizedVariation>" + optimizedVariation + "</_optimizedVariation>");
        // store the test parameter string as class variable, so that execute 
        //can start the test.
        this.myTestParameters = sb.toString();
    }

    /**
     * Constructur for WCDMA UL Coverage Measurement test scenario.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param numberOfSequences Number of sequences of UL coverage measurement.
     * @param dataRate User data rate.
     * @param unitNames CoverageModules to be included in the test.
     * @param optimizedVariation Indicate if the optimized variation, meaning no
     *          report will be sent.
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     * @param testType Test type string. For UL coverage and MUR uses same 
     *        constructor. UL Coverage test types string is supplied by the caller.
     * 
     */
    public WcdmaLoopTestScenario (
        BTSConnection btsConnection, 
        TestListener testListener,
        int numberOfSequences,
        float dataRate,
        Vector unitNames,
        boolean optimizedVariation,
        String reportFile,
        int testReportFilter,
        int interval, String testType) {
        // Set before initialize because the listeners created there use the logger.
        myLogger = Logger.getLogger(getClass());
        //call the initialize function to initialize object fields
        initialize(
            btsConnection, 
            testListener, 
            reportFile, 
            testReportFilter, 
            interval, 
            testType);
            //the test type passed by the caller is used
        
        // now make the actual test string for the StartTestRequest
        StringBuffer sb = new StringBuffer();
        //numberOfSequences
        sb.append("<_numberOfSequences>" + numberOfSequences + "</_numberOfSequences>");
        //dataRate
        sb.append("<_userDataRate>" + dataRate + "</_userDataRate>");
        //coverage modules
        sb.append(
            formTestString(
                unitNames, 
                "CoverageModules", 
                "_unitName"));
        //optimizedVariation
        sb.append("<_optimizedVariation>" + optimizedVariation + "</_optimizedVariation>");
            
        // store the test parameter string as class variable, so that execute 
        //can start the test.
        this.myTestParameters = sb.toString();
    }

    /**
     * Constructur for RF confirmatory test or dimensioning or transmitter 
     * parameters test. It is WCDMA spesific definition.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param duration Duration of these tests in seconds.
     * @param unitNames CoverageModules to be included in the test.
     * @param optimizedVariation Indicate if the optimized variation, meaning no
     *          report will be sent.
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     * @param testType Test type string. For UL coverage and MUR uses same 
     *        constructor. UL Coverage test types string is supplied by the caller.
     */
    public WcdmaLoopTestScenario (
        BTSConnection btsConnection, 
        TestListener testListener,
        int duration,
        Vector unitNames,
        boolean optimizedVariation,
        String reportFile,
        int testReportFilter,
        int interval, 
        String testType) {
        // Set before initialize because the listeners created there use the logger.
        myLogger = Logger.getLogger(getClass());
        //call the initialize function to initialize object fields
        initialize(btsConnection, testListener, reportFile, testReportFilter, interval, testType);
        
        // now make the actual test string for the StartTestRequest
        StringBuffer sb = new StringBuffer();
        //duration
        sb.append("<_duration>" + duration + "</_duration>");
        //coverage modules
        sb.append(
            formTestString(
                unitNames, 
                "CoverageModules", 
                "_unitName"));
        //optimizedVariation
        sb.append("<_optimizedVariation>" + optimizedVariation + "</_optimizedVariation>");
            
        // store the test parameter string as class variable, so that execute 
        //can start the test.
        this.myTestParameters = sb.toString();
    }

    /**
     * Constructur for RF confirmatory test or dimensioning or transmitter 
     * parameters test. It is WCDMA spesific definition.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param duration Duration of these tests in seconds.
     * @param unitNames CoverageModules to be included in the test.
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     * @param testType Test type string. For UL coverage and MUR uses same 
     *        constructor. UL Coverage test types string is supplied by the caller.
     */
    public WcdmaLoopTestScenario (
        BTSConnection btsConnection, 
        TestListener testListener,
        int duration,
        Vector unitNames,
        String reportFile,
        int testReportFilter,
        int interval, String testType) {
        // Set before initialize because the listeners created there use the logger.
        myLogger = Logger.getLogger(getClass());
        //call the initialize function to initialize object fields
        initialize(btsConnection, testListener, reportFile, testReportFilter, interval, testType);
        
        // now make the actual test string for the StartTestRequest
        StringBuffer sb = new StringBuffer();
        //duration
        sb.append("<_duration>" + duration + "</_duration>");
        
        //coverage modules
        sb.append(
            formTestString(
                unitNames, 
                "CoverageModules", 
                "_unitName"));
            
        // store the test parameter string as class variable, so that execute 
        //can start the test.
        this.myTestParameters = sb.toString();
    }
    
    /**
     * Constructur for ISC (Intercell Synchronization) test. It is a WCDMA spesific test.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param unitNames CoverageModules to be included in the test.
     * @param triggerUnitSp Serial module which will be the trigger for the ISC test
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     * @param testType The test type string for the test are going to run. BTS requires
     *          different test type strings for ISC and RE CPT.
     */
    public WcdmaLoopTestScenario (
        BTSConnection btsConnection, 
        TestListener testListener,
        Vector unitNames,
        int triggerUnitSp,
        String reportFile,
        int testReportFilter,
        int interval,
        String testType) {
        // Set before initialize because the listeners created there use the logger.
        myLogger = Logger.getLogger(getClass());
        //call the initialize function to initialize object fields
        initialize(
            btsConnection, 
            testListener, 
            reportFile, 
            testReportFilter, 
            interval, 
            testType);
        
        // now make the actual test string for the StartTestRequest
        StringBuffer sb = new StringBuffer();
        //trigger unit
        sb.append("<_unitId>" + triggerUnitSp + "</_unitId>");
        //coverage modules
        sb.append(
            formTestString(
                unitNames, 
                "CoverageModules", 
                "_unitName"));
        //reporting interval
        sb.append("<_reportingInterval>" + interval + "</_reportingInterval>");
        
        // store the test parameter string as class variable, so that execute can start the test.
        this.myTestParameters = sb.toString();
    }
    
    /**
     * Convenience method for data initialization.
     * 
     * @param btsConnection BTSConnection instance which is from the current BTS
     *          session.
     * @param testListener TestListener which will receive test events from this 
     *          scenario.
     * @param reportFile The filename should be used when requesting the test 
     *          report from the BTS. When the scenario is used to get test result,
     *          the filename will be decided by BTS.
     * @param testReportFilter The bit filter which is set by user for filtering 
     *          the test result report. The naming conventions of the definition 
     *          codes are CDMA spesific, however, they will do for WCDMA as well.
     * @param interval The period between receiving two progress messages from 
     *          BTS in UL STAT_TCH mode.
     * @param testType The test type string for the test are going to run. BTS requires
     *          different test type strings for - UL Coverage, MUR and ISC.
     */
    private void initialize(BTSConnection btsConnection, 
        TestListener testListener, 
        String reportFile, 
        int testReportFilter, 
        int interval, 
        String testType) {
        
        this.myConnection = btsConnection;
        this.myTestListener = testListener;
        this.myReportFile = reportFile;
        this.myFilter = testReportFilter;
        this.myProgressInterval = interval;
        this.myActiveTest = ActiveTest.getInstance();
        this.myTestType = testType;
        
        // Created per instance, so two scenarios never wake each other's abort waiters.
        abortLock = new Object();
                
        // Fired by the timer started in abort(long); it wakes the waiter after the timeout even if
        // the BTS never sends StopTestResponse.
        timeoutListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                synchronized (abortLock) {
                    abortLock.notify();
                }
            }
        };
        //TestProgressRequest messages are sent regularly.
        progressActionListener = new ActionListener() {
            // Runs on the TimerService thread while the worker thread blocks in receiveFromBTS, so
            // myRunning is read across threads.
            public void actionPerformed(ActionEvent ae) {
                //make sure not to send the request if this scenario has terminated.
                if (myRunning) {
                    // The matching TestProgressResponse is not handled here; the worker's receive
                    // loop picks it up by sequence number.
                    sendTestProgressRequest();
                } else {
                    //stop checking for progress.
                    TimerService.getInstance().stopTimer(progressActionListener);
                }
            }
        };
    }
    
    /**
     * Forms the XML fragment listing the given units inside a group element.
     * 
     * @param units unit names or numbers, or "all" as the first element
     * @param groupName name of the enclosing element
     * @param unitType name of the element of each unit
     * @return the fragment, or an empty string if there are no units
     */
    private String formTestString(Vector units, String groupName, String unitType) {
        StringBuffer sb = new StringBuffer();
        // An empty vector adds nothing, so that group element is left out of the parameters
        // entirely.
        if (!units.isEmpty()) { //skip this item
            //case 'all'
            if (((String)units.firstElement()).equalsIgnoreCase("all")) {
                // Only the first element is checked: ["all", "3"] yields just <All/>, and "3" is
                // dropped. A non-String first element throws ClassCastException.
                sb.append("<" + groupName + "><All/></" + groupName + ">");
            } 
            else { //case mixture
                sb.append("<" + groupName + ">");
                for (Enumeration e = units.elements(); e.hasMoreElements();) {
                    // Elements are written with their toString form and are not escaped, so
                    // characters like '<' or '&' go into the XML unchanged. For example, ["1",
                    // "2"] with unitType _unitNumber gives
                    // <_unitNumber>1</_unitNumber><_unitNumber>2</_unitNumber>.
                    sb.append("<" + unitType + ">" + e.nextElement() + "</" + unitType + ">");
                }
                sb.append("</" + groupName + ">");
            }
        }
        return sb.toString();    
    }
    
    /**
     * Executes the test scenario. Test scenarios can be executed only once, after 
     * executing the scenario, the instance of the scenario should not be used 
     * further.
     * 
     */
    public void execute() {
        
        // Guards against a second execute() only while running; after allowScenarioTermination
        // clears myRunning, this check no longer rejects a second call.
        if (myRunning) {
            throw new IllegalStateException("This scenario can not be executed more than once.");
        }
        myRunning = true;
        
        // create and launch the thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                
                // Returns before createScenario, so no sequence number exists, and finished()
                // still interrupts with mySeqNumber at its default of 0.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myTestListener.testFailed(85);
                    return new Boolean(true);
                }
                
                //create the scenario, i.e. get new sequence number
                mySeqNumber = myConnection.createScenario();
                //send the StartTestRequest with the previously formed parameter string
                StartTestRequest startTest = new StartTestRequest(
                    mySeqNumber, 
                    myTestType, 
                    myTestParameters);
                //send the StartTestRequest to the BTS
                myConnection.sendToBTS(startTest);
                //wait for the StartTestResponse
                BTSMessage message = myConnection.receiveFromBTS(mySeqNumber);
                
                // A null reply falls through both branches, and the worker ends returning false
                // without notifying the listener.
                if (message instanceof StartTestResponse) {
                    StartTestResponse response = (StartTestResponse)message;
                    switch (response.getSuccessCode()) {
                        // Accepted by the BTS. The test is registered and listeners are told
                        // before polling starts, so an abort arriving now can still find it.
                        case 34: {
                            //insert a new entry into the active test list.
                            BtsTest test = new BtsTest(myTestType, mySeqNumber, true);
                            myActiveTest.addActiveTest(test);
                            myTestListener.testStarted();
                            //in case of immediate abort no progress polling is started
                            if (myRunning) {
                              //start the timer which regularly checks whether the test is 
                              //still running, i.e. sends TestProgressRequest messages.
                              TimerService.getInstance().startTimer(
                                  progressActionListener, 
                                  myProgressInterval);
                            }
                            //start listening to the messages from the BTS. Wait until
                            //the test is completed.
                            while (!myScenarioReady) {
                                //receive the BTS message and interpret its contents
                                BTSMessage rcvMessage = myConnection.receiveFromBTS(mySeqNumber);
                                // The loop ends only when myScenarioReady is set by
                                // allowScenarioTermination. A null message also ends the
                                // scenario, so the loop stops receiving.
                                messageReceived(rcvMessage);
                            } //while
                            break;
                        }
                        //error, test was already running
                        case 27: { 
                            // Each BTS rejection code maps to its own listener failure code, and
                            // the test is never added to ActiveTest.
                            myTestListener.testFailed(4);
                            return new Boolean(false);
                        }
                        case 42: { 
                            myTestListener.testFailed(6);
                            return new Boolean(false);
                        }
                        
                        default: {
                            myTestListener.testFailed(-1);
                        	return new Boolean(false);
                        }
                    } //switch
                }
                //case Test abort during configuration -> StopTestResponse
                else if (message instanceof StopTestResponse) {
                        // An abort sent before the start was confirmed can make the stop reply
                        // arrive first; it is handled, then the loop waits for later messages
                        // until ready.
                        messageReceived(message);
                        while (!myScenarioReady) {
                            //receive the BTS message and interpret its contents
                            BTSMessage msg = myConnection.receiveFromBTS(mySeqNumber);
                            messageReceived(msg);
                        } //while
                }
                return new Boolean(false);
            }
            
            // Always runs after construct, so every exit path, including early returns, clears
            // running and releases the receive thread.
            protected void finished() {
                super.finished();
                // Calls allowScenarioTermination again on paths that already called it; that is
                // harmless apart from a second notify and interrupt.
                allowScenarioTermination();
            }
        };
        worker.start();
    }
    
    /**
     * In scenario processing messages can be received mainly in case of 4 message types:
     * TestProgressResponse, TestCompletedNotif, TestReportResponse or StopTestResponse.
     * They have to be validated and processed depending of current state of scenario and
     * result of communication.
     * @param message BTSMessage to interpret
     */
    private void messageReceived(BTSMessage message) {
        // Logged as a BTS that stopped answering. Clearing myRunning stops the progress timer on
        // its next tick.
        if (message == null) {
            //failure happened the BTS is not answering.
            myLogger.error("Null message received. Probably polling end.");
            myRunning = false;
            allowScenarioTermination();
        }
        else if (message instanceof TestProgressResponse) {
            processTestProgressResponse(message);            
        } 
        else if (message instanceof TestCompletedNotif) {
            processTestCompletedNotif(message);
        } 
        else if (message instanceof StopTestResponse) {
            processStopTestResponse(message);
        }
        else if (message instanceof TestReportResponse) {
            processTestReportResponse(message);
        }
        else {
            myLogger.error(
                    "Wrong reply received from BTS. TestProgressResponse, " 
                    + "TestCompletedNotif or StopTestResponse expected, " 
                    + message.getClass() + " received.");
            // Unexpected message types are reported as failures but do not end the receive loop.
            myTestListener.testFailed(28);
        }
    }
    
    private void processTestProgressResponse(BTSMessage message) {
        TestProgressResponse response = (TestProgressResponse) message;
        // Progress is forwarded only while below 100; values above 100 are dropped silently.
        if (response.getProgressValue() < TEST_COMPLETED) {
            myTestListener.reportProgress(response.getProgressValue());
        }
        //when the test completed at BTS side a TestCompletedNofif is received
        else if (response.getProgressValue() == TEST_COMPLETED){
            // Stops polling early; the scenario still waits for TestCompletedNotif to finish.
            myTestListener.reportProgress(response.getProgressValue());
            //stop the timer checking TestProgressRequests
            TimerService.getInstance().stopTimer(progressActionListener);
        }
    }

    /**
     * The timer is stopped and the ActiveTest entry removed before branching, so both the
     * completed and aborted paths clean up.
     */
    private void processTestCompletedNotif(BTSMessage message) {
        //stop the timer checking TestProgressRequests
        TimerService.getInstance().stopTimer(progressActionListener);
        //remove the test entry from ActiveTest class
        myActiveTest.removeActiveTest(mySeqNumber);
        
        // The CDMA success value is reported even for WCDMA tests.
        TestCompletedNotif response = (TestCompletedNotif) message;
        myTestListener.testCompleted(
                response.getCdmaTestSuccess());
        
        //ask for the test results only if the manager didn't abort
        if (!myRunning) {
            //completed case, abort will be handled by StopTestResponse
            allowScenarioTermination();
        } else { 
            //send test report request.
            //completed case
            TestReportRequest testReport = new TestReportRequest(
                    mySeqNumber,
                    myReportFile,
                    myFilter);
            // The reply comes back through the same receive loop as a TestReportResponse.
            myConnection.sendToBTS(testReport);
               
        }
    }
    

    /**
     * Runs only on the worker thread and always ends by calling allowScenarioTermination, which
     * stops the receive loop.
     */
    private void processTestReportResponse(BTSMessage message) {
        // The report is only processed while the scenario is still running
        if(! myRunning){
            // Thrown if the scenario was aborted after the report was requested; this exception
            // escapes the worker thread before termination is allowed.
            throw new IllegalStateException("TestReportResponse should not arrive while test is running.");
        }
        TestReportResponse response = (TestReportResponse) message;
        
        File responseFile = null;
        
        //delete the scenario.
        myConnection.deleteScenario(mySeqNumber);

        if (response.getSuccessCode() == 34) {
            
            try {
                
                FTPTransferInfo transferInfo = response.getFTPTransferInfo();
                // The string "Unknown" in either field means the BTS did not supply a transfer
                // location.
                if (transferInfo != null && (!transferInfo.getFileId().equals("Unknown")) &&
						(!transferInfo.getServerAddress().equals("Unknown"))) {
    
                    FileTransferClient ftClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    ftClient.setFTPTransferInfo(transferInfo);
                    responseFile = ftClient.getFile();

                    FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(mySeqNumber,
                            new String[] { transferInfo.getFileId() });
                    // The BTS is only told the load finished for transfers it described itself;
                    // the default-server path sends nothing.
                    myConnection.sendToBTS(fileLoadCompleted);
                } else {
                    // use default server address if not supplied to us
                    FTPTransferInfo ftpInfo = ScenarioManagerImpl.getFTPTransferInfo(); 
                    // Mutates the object ScenarioManagerImpl returns, so the file name may remain
                    // set for other users of it.
                    ftpInfo.setFileName(myReportFile);

                    FileTransferClient ftClient = myConnection.getFileTransferFactory().getFileTransferClient();
                    ftClient.setFTPTransferInfo(ftpInfo);
                    responseFile = ftClient.getFile();
                }
            } catch (Exception e) {
                myLogger.error("Error occured during test report file transfer. ", e);
            }
            //in case exception occurred the responseFile is still null
            
            if (responseFile == null) {
                myLogger.error("test report file transfer.");
                myTestListener.testFailed(7);
                // Returns without allowScenarioTermination; finished() in execute still ends the
                // scenario.
                return;
            }

            myTestListener.testCompleted(responseFile);
            
        } else { //response is not SUCCESS
            //codes without a case of their own are reported as unknown errors
            switch (response.getSuccessCode()) {
	            //CPT test results not required
                case 41: { 
                   myTestListener.testFailed(5);
                   break;
                }
	            //CPT results timeout
                case 42: {
                   myTestListener.testFailed(8);
                    break;
                }
                default: {
                    myTestListener.testFailed(-1);
                }
            } //switch
        }
        
        // End test scenario here so normal result processing is enabled. 
        myRunning = false;
        //completed case, abort will be handled by StopTestResponse.
        allowScenarioTermination();
       
    }

    
    /**
     * Sets abortSuccess before any abort(long) waiter is woken by allowScenarioTermination, so the
     * waiter reads the final value.
     */
    private void processStopTestResponse(BTSMessage message) {
        int code = ((StopTestResponse) message).getSuccessCode();
        if (code == 34) {
            myTestListener.testAborted(1);
            abortSuccess = true;
        }
        else if (code == 39) {
            myTestListener.testAborted(2);
            abortSuccess = false;
        }
        else if (code == 40) {
            myTestListener.testAborted(3);
            abortSuccess = false;
        }
        else {
            myTestListener.testAborted(-1);
            abortSuccess = false;
        }
    }

    
    /**
     * Send TestProgressRequest to the BTS.
     * The interval of the messages depends on initialization.
     */
    private void sendTestProgressRequest() {
        TestProgressRequest progressRequest = new TestProgressRequest(mySeqNumber);
        myConnection.sendToBTS(progressRequest);
    }
        
    /**
     * Notify scenario that thread is ready before it gets interrupted, so that
     * the scenario can be garbage collected. When the scenario is not ready
     * it can't be terminated when abort() is called during an operation.
     * When the ready flag is set from the another thread, the scenario will
     * be terminated immediately.
     */
    private void allowScenarioTermination() {
        // The flags are written under the lock that abort(long) waits on; if the wait happened
        // after they were set, it is skipped.
        synchronized(abortLock) {
            myRunning = false;
            myScenarioReady = true;
            abortLock.notify();
        }
        //Interrupt message receiving from inputstream thread. Without interrupting
        //the inputstream thread is blocked and the scenario can not be garbage collected.
        myLogger.debug("Trying to interrupt message receiving...");
        // Unblocks receiveFromBTS for this sequence number, letting the worker thread and the
        // scenario be released.
        myConnection.interruptScenario(mySeqNumber);        
    }
    
        
    
    /*
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        // Cleared before sending, so a TestCompletedNotif arriving afterwards skips the report
        // request.
        myRunning = false;
        if (myConnection != null) {
            //send a StopTestRequest, the response will be received from
            //the execute() main plot.
            StopTestRequest stopReq = new StopTestRequest(mySeqNumber, myTestType);
            myConnection.sendToBTS(stopReq);
        }
        return true;        
    }
   
    /**
     * Send stop request and wait for a stop response.
     * 
     * @param timeout Timeout to wait for ready signal (from scenario). 
     * @return True if stopping successful.
     */
    public boolean abort(long timeout) {
        // Cleared before sending, so a TestCompletedNotif arriving afterwards skips the report
        // request.
        myRunning = false;
    
        if (myConnection != null) {
            //send a StopTestRequest, the response will be received from
            //the execute() main plot.
            StopTestRequest stopReq = new StopTestRequest(mySeqNumber, myTestType);
            myConnection.sendToBTS(stopReq);
            synchronized(abortLock) {
                try {
                    // Checked under the lock: if the worker already finished, waiting would never
                    // be notified except by the timer.
                    if (!myScenarioReady) {
                        myLogger.debug("Stop test timer started");
                        // Starts a single-shot timer so that abortLock.wait cannot block forever.
                        // The timer is not stopped if the wait ends early.
                        TimerService.getInstance().startTimer(timeoutListener, timeout, 1);
                        // A spurious wakeup also ends the wait; the result is then whatever
                        // abortSuccess holds at that moment.
                        abortLock.wait();
                    }
                } catch (InterruptedException ie) {
                    myLogger.error(ie);
                }
            }
            //Interrupt message receiving from inputstream thread. Without interrupting
            //the inputstream thread is blocked and the scenario can not be garbage collected.
            myLogger.debug("Trying to interrupt message receiving...");
            myConnection.interruptScenario(mySeqNumber);        
        }
        return abortSuccess;
    }
    
    /**
     * Assigned in initialize, which every constructor calls, so it is never null when abort(long)
     * uses it.
     */
    private ActionListener timeoutListener;
}
