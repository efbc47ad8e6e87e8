/*
 * Runs one BTS self-test as a message exchange on a BTSConnection and reports its course to a
 * TestListener. A constructor builds a tagged parameter string from counts, rates, durations and
 * unit lists. execute() then, on a CoreAssetThread, gets a sequence number, sends a
 * StartTestRequest and, once the test has started, polls progress on a timer and dispatches every
 * reply until the scenario is marked ready. Completion leads to a report request and a file
 * transfer of the report, while abort sends a StopTestRequest and can block until the scenario
 * ends or a timeout fires. The flags myRunning and myScenarioReady and the lock abortLock are
 * shared by the worker thread, the timer callbacks and any abort caller.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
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
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/** WCDMA Loop Test Scenario implementation
 */
public class WcdmaLoopTestScenario implements Scenario {
    
    /**
     * Builds the per-unit coverage variant and always uses the test type "CDMATest". With
     * numberOfSequences 5 and dateRate 12.2 the string starts
     * "<_numberOfSequences>5</_numberOfSequences><_userDataRate>12.2</_userDataRate>". Five
     * coverage blocks follow, then the optimizedVariation flag. The coverage Vectors must not be
     * null, because formTestString calls isEmpty on each of them.
     */
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int numberOfSequences, float dateRate, Vector coverageWAM,
                                 Vector coverageTRX, Vector coverageATM, Vector coverageWSP, 
                                 Vector coverageDSP,  boolean optimizedVariation, 
                                 String reportFile, int filter, int progressInterval) {
        
        // The logger is set in every non-chaining constructor because the field has no
        // initializer.
        myLogger = Logger.getLogger(getClass());
        
        // initialize must run in each non-chaining constructor because it creates abortLock and
        // both timer listeners. execute and abort rely on these objects.
        initialize(connection, testListener, reportFile, filter, 
                   progressInterval,"CDMATest");
        
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_numberOfSequences>" + numberOfSequences +
                              "</_numberOfSequences>");
        testParameters.append("<_userDataRate>" + dateRate +
                              "</_userDataRate>");
        
        // ATM and DSP units are listed under _unitNumber elements, while WAM, TRX and WSP units
        // use _unitName.
        testParameters.append(formTestString(coverageWAM,"CoverageWAM","_unitName"));
        testParameters.append(formTestString(coverageTRX,"CoverageTRX","_unitName"));
        testParameters.append(formTestString(coverageATM,"CoverageATM","_unitNumber"));
        testParameters.append(formTestString(coverageWSP,"CoverageWSP","_unitName"));
        testParameters.append(formTestString(coverageDSP,"CoverageDSP","_unitNumber"));
        
        testParameters.append("<_optimizedVariation>" + optimizedVariation + 
                              "</_optimizedVariation>");
        
        // The string is fixed here and is reused unchanged by the StartTestRequest built in
        // execute.
        myTestParameters = testParameters.toString();
    }
    
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int numberOfSequences, float dateRate, Vector coverageWAM,
                                 Vector coverageTRX, Vector coverageATM, Vector coverageWSP, 
                                 Vector coverageDSP,  boolean optimizedVariation, 
                                 String reportFile, int filter, int progressInterval,
                                 Type type) {
        // Field initializers have already set myType to Type.BTS by the time the chained
        // constructor finishes. The assignment below then replaces that default with the caller's
        // type.
        this(connection, testListener, numberOfSequences, dateRate, coverageWAM,
             coverageTRX, coverageATM, coverageWSP, coverageDSP, 
             optimizedVariation, reportFile,filter, progressInterval);
        
        myType = type;
    }
    
    /**
     * Variant with a single coverage list and a caller-chosen test type. The parameter order is
     * sequences, rate, CoverageModules, optimizedVariation.
     */
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int numberOfSequences, float userDataRate,
                                 Vector coverageModules, boolean optimizedVariation, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType) {
        
        myLogger = Logger.getLogger(getClass());
        
        initialize(connection, testListener, reportFile, filter, 
                   progressInterval, testType);
        
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_numberOfSequences>" + numberOfSequences +
                              "</_numberOfSequences>");
        testParameters.append("<_userDataRate>" + userDataRate +
                              "</_userDataRate>");
        
        testParameters.append(formTestString(coverageModules,"CoverageModules",
                                                              "_unitName"));
        testParameters.append("<_optimizedVariation>" + optimizedVariation + 
                              "</_optimizedVariation>");
        
        myTestParameters = testParameters.toString();
    }
    
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int numberOfSequences, float userDataRate,
                                 Vector coverageModules, boolean optimizedVariation, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType, Type type) {
        this(connection, testListener,numberOfSequences, userDataRate,
             coverageModules, optimizedVariation, reportFile, filter, 
             progressInterval, testType);
        
        myType = type;
    }
    
    /**
     * Duration-based variant: the string starts with "<_duration>" instead of the sequence count
     * and rate.
     */
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int duration, Vector coverageModules, 
                                 boolean optimizedVariation,
                                 String reportFile, int filter, int progressInterval,
                                 String testType) {
        
        myLogger = Logger.getLogger(getClass());
        
        initialize(connection, testListener, reportFile, filter, 
                   progressInterval, testType);
        
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_duration>" + duration + "</_duration>");
        testParameters.append(formTestString(coverageModules,"CoverageModules",
                                                              "_unitName"));
        testParameters.append("<_optimizedVariation>" + optimizedVariation + 
                              "</_optimizedVariation>");
        
        myTestParameters = testParameters.toString();
    }
    
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int duration, Vector coverageModules, 
                                 boolean optimizedVariation,
                                 String reportFile, int filter, int progressInterval,
                                 String testType, Type type) {
        this(connection, testListener, duration, coverageModules, optimizedVariation,
             reportFile, filter, progressInterval, testType);
        
        myType = type;
    }
    
    /**
     * Same as the duration variant but without the optimizedVariation element.
     */
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int duration, Vector coverageModules, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType) {
        
        myLogger = Logger.getLogger(getClass());
        
        initialize(connection, testListener, reportFile, filter, 
                   progressInterval, testType);
        
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_duration>" + duration + "</_duration>");
        testParameters.append(formTestString(coverageModules,"CoverageModules",
                                                              "_unitName"));
        myTestParameters = testParameters.toString();
    }
    
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 int duration, Vector coverageModules, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType, Type type) {
        this(connection, testListener, duration, coverageModules, reportFile,
             filter, progressInterval, testType);
        
        myType = type;
    }
    
    /**
     * Unit-targeted variant. progressInterval is used twice: as the client-side polling interval
     * and as the _reportingInterval value sent to the BTS.
     */
    public WcdmaLoopTestScenario(BTSConnection connection, TestListener testListener,
                                 Vector coverageModules, int unitId, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType) {
        
        myLogger = Logger.getLogger(getClass());
        
        initialize(connection, testListener, reportFile, filter, 
                   progressInterval, testType);
        
        StringBuffer testParameters = new StringBuffer();
        testParameters.append("<_unitId>" + unitId + "</_unitId>");
        testParameters.append(formTestString(coverageModules,"CoverageModules",
                                                              "_unitName"));
        // With unitId 3 and progressInterval 2000 the string becomes "<_unitId>3</_unitId>", then
        // the coverage block, then "<_reportingInterval>2000</_reportingInterval>".
        testParameters.append("<_reportingInterval>" + progressInterval + 
                              "</_reportingInterval>");
        
        myTestParameters = testParameters.toString();
    }
    
    public WcdmaLoopTestScenario(BTSConnection connection,TestListener testListener,
                                 Vector coverageModules, int unitId, 
                                 String reportFile, int filter, int progressInterval,
                                 String testType, Type type) {
        this(connection, testListener, coverageModules, unitId, reportFile, filter, 
             progressInterval, testType);
        
        myType = type;
    }
    
    //If the test was started.
    private boolean myRunning = false;
    
    /**
     * Tagged parameter text sent inside the StartTestRequest.
     */
    private String myTestParameters;
    /**
     * File name passed in the TestReportRequest, and also used as the file name when the fallback
     * transfer info is taken.
     */
    private String myReportFile;
    private int myFilter;
    /**
     * Interval handed to TimerService.startTimer for the progress polling listener.
     */
    private int myProgressInterval;
    /**
     * Test type string carried by both the start and the stop requests.
     */
    private String myTestType;
    
    //Logger for this class
    private Logger myLogger;
    
    //Synchronization lock for abort
    private Object abortLock;
    
    //Command for checking test progress
    private ActionListener progressActionListener = null;    
    
    //Did the abort succeed? True if it did.
    private boolean abortSuccess = false;
    
    //Scenario termination can be done once this is set true.
    private boolean myScenarioReady = false;
    
    //100 = Test completed
    private static final int TEST_COMPLETED = 100;
    
    //Command for timeout
    private ActionListener timeoutListener;
    
    //Message type used for the requests
    private Type myType = Type.BTS;
    
    
    /**
     * Stores the shared collaborators and creates the lock and the two callbacks used later by
     * execute and abort(long). ActiveTest is fetched as a singleton, so every scenario registers
     * its running test in the same registry.
     */
    private void initialize(BTSConnection connection, TestListener testListener,
                            String reportFile, int filter, 
                            int progressInterval, String testType) {
        myConnection = connection;
        myTestListener = testListener;
        myReportFile = reportFile;
        myFilter = filter;
        myProgressInterval = progressInterval;
        myActiveTest = ActiveTest.getInstance();
        myTestType = testType;
        
        abortLock = new Object();
        
        // Fired by the one-shot timer that abort(long) starts. Notifying abortLock wakes the
        // thread waiting there, so abort returns even when no StopTestResponse or completion ever
        // arrives.
        timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                synchronized (abortLock) {
                    abortLock.notify();
                }
            }
        };
        
        // Polling callback. Each tick sends a TestProgressRequest while myRunning holds. Once
        // myRunning is false, the next tick stops its own timer, which is how abort and a null
        // message end polling without touching the timer directly.
        progressActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (myRunning) {
                    sendTestProgressRequest();
                } else {
                    TimerService.getInstance().stopTimer(progressActionListener);
                }
            }
        };
    }
    
    /**
     * Turns a unit list into one tagged block, or an empty string for an empty list. For
     * ["W1","W2"], "CoverageWAM" and "_unitName" the result is
     * "<CoverageWAM><_unitName>W1</_unitName><_unitName>W2</_unitName></CoverageWAM>". A first
     * element of "all", in any case, gives "<CoverageWAM><All/></CoverageWAM>" and ignores the
     * remaining elements.
     */
    private String formTestString(Vector vecTestUnitsIds, String strTagName, 
                                  String strElementName) {
        StringBuffer testParameters = new StringBuffer();
        if (!vecTestUnitsIds.isEmpty()) {
            // Only the first element is cast to String, so it must be a String. Later elements are
            // added through their toString value.
            if (!((String)vecTestUnitsIds.firstElement()).equalsIgnoreCase("all")) {
                testParameters.append("<" + strTagName + ">");
                    
                Enumeration enumeration = vecTestUnitsIds.elements();
                while (enumeration.hasMoreElements()) {
                    testParameters.append("<" + strElementName + ">" + 
                    enumeration.nextElement() + 
                    "</" + strElementName + ">");
                }
                testParameters.append("</" + strTagName + ">");
            }
            else {
                testParameters.append("<" + strTagName + ">" +
                "<All/>" + "</" + strTagName + ">");

            }
        }
        return testParameters.toString();
    }
    
    /** Executes the scenario.
     */
    @Override
    public void execute() {
        // The once-only guard relies on myRunning being set synchronously here, before the worker
        // thread starts.
        if (myRunning) {
            throw new IllegalStateException(
            "This scenario can not be executed more than once.");
        }
        
        myRunning = true;
        
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                
                // Returns before a sequence number is created, so nothing is sent to the BTS while
                // a snapshot is opening.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    
                    myTestListener.testFailed(TestListener.NO_SNAPSHOT);
                    return Boolean.TRUE;
                }
                
                // The sequence number ties every later request, receive, interrupt and ActiveTest
                // entry to this scenario.
                mySeqNumber = myConnection.createScenario();
                
                //send the request
                StartTestRequest startTestRequest = new StartTestRequest(
                mySeqNumber, myTestType, myTestParameters,myType);
                myConnection.sendToBTS(startTestRequest);
                
                //wait for the reply
                BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
                // A StopTestResponse can be the first reply when an abort was sent before the
                // start reply arrived. Any other reply type skips both branches and reaches the
                // final return.
                if (response instanceof StartTestResponse) {
                    StartTestResponse startResponse = 
                                                    (StartTestResponse)response;
                    
                    switch (startResponse.getSuccessCode()) {
                        // The test is recorded in ActiveTest only on this success code.
                        // processTestCompletedNotif later removes it by the same sequence number.
                        case 34:
                            //start successful
                            BtsTest thisTest = new BtsTest(myTestType, 
                                                           mySeqNumber, true);
                            myActiveTest.addActiveTest(thisTest);
                        break;
                        
                        // Codes 27 and 42 map to the listener's BUSY and INVALID_PARAMETER
                        // failures, and every other code maps to UNEXPECTED_CODE. Each failure
                        // returns at once, without entering the receive loop.
                        case 27:
                            myTestListener.testFailed(TestListener.BUSY);
                        return Boolean.FALSE;
                        
                        case 42:
                            myTestListener.testFailed(TestListener.INVALID_PARAMETER);
                        return Boolean.FALSE;
                        
                        default:
                            //BTS returned unknown error
                            myTestListener.testFailed(TestListener.UNEXPECTED_CODE);
                        return Boolean.FALSE;
                    }
                    
                    myTestListener.testStarted();
                    
                    //Wait for other messages
                    if (myRunning) {
                        // Checked again because an abort on another thread may already have
                        // cleared myRunning, and then no polling is started.
                        TimerService.getInstance().startTimer(
                        progressActionListener, myProgressInterval);
                    }
                        
                    // The loop ends only once allowScenarioTermination() sets myScenarioReady.
                    // That happens on the report reply, on completion after an abort, on a null
                    // message or from a concurrent call.
                    while(!myScenarioReady) {
                        response = myConnection.receiveFromBTS(mySeqNumber);
                        messageReceived(response);
                    }
                } else if (response instanceof StopTestResponse) {
                    //Abort run arrived. Just wait.
                    messageReceived(response);
                    
                    // After an early stop reply the worker keeps receiving, so the outcome or a
                    // null message can still end the scenario through messageReceived.
                    while(!myScenarioReady) {
                        response = myConnection.receiveFromBTS(mySeqNumber);
                        messageReceived(response);
                    }
                }
                
                return Boolean.FALSE;
            }
            @Override
            protected void finished() {
                super.finished();
                // Running allowScenarioTermination here releases any abort(long) waiter and
                // interrupts receiving for this sequence number. This also covers the return paths
                // of construct that never set myScenarioReady.
                allowScenarioTermination();
            }
        };
        worker.start();
    }
    
    /** Called when a new message is received from the BTS.
     *  @param message the received message
     */
    private void messageReceived(BTSMessage message) {
        // A null message clears myRunning, which makes the progress timer cancel itself on its
        // next tick, and ends the scenario.
        if (message == null) {
            //Serious error just occoured. Stop now.
            myLogger.error("Null message received. Probably polling end.");
            myRunning = false;
            allowScenarioTermination();
            return;
        }
        
        // The dispatch is by runtime class. The reply types differ only in which handler updates
        // the listener and the flags.
        if (message instanceof TestProgressResponse) {
            processTestProgressResponse(message);
        } else if (message instanceof TestCompletedNotif) {
            processTestCompletedNotif(message);
        } else if (message instanceof StopTestResponse) {
            processStopTestResponse(message);
        } else if (message instanceof TestReportResponse) {
            processTestReportResponse(message);
        } else {
            // An unknown message type fails the listener but does not end the scenario, so the
            // receive loop keeps waiting.
            myLogger.error("Wrong reply received from BTS. " + 
            "TestProgressResponse, TestCompletedNotif or StopTestResponse " +
            "expected, " + message.getClass() + " received.");
            myTestListener.testFailed(TestListener.INVALID_MESSAGE);
        }
    }
    
    /**
     * Values below 100 are only reported, and exactly 100 is reported and also stops polling. For
     * example, 40 reports 40 and polling continues, while 100 reports 100 and cancels the timer.
     * Values above 100 are ignored entirely.
     */
    private void processTestProgressResponse(BTSMessage message) {
        TestProgressResponse testProgressResponse = (TestProgressResponse) message;
        if (testProgressResponse.getProgressValue() < TEST_COMPLETED) {
            myTestListener.reportProgress(testProgressResponse.getProgressValue());
        } else if (testProgressResponse.getProgressValue() == TEST_COMPLETED) {
            myTestListener.reportProgress(testProgressResponse.getProgressValue());
            TimerService.getInstance().stopTimer(progressActionListener);
        }
    }
    
    /**
     * Polling stops and the ActiveTest entry is removed before the listener is told the outcome.
     * The outcome is the CDMA success flag of the notification.
     */
    private void processTestCompletedNotif(BTSMessage message) {
        TimerService.getInstance().stopTimer(progressActionListener);
        myActiveTest.removeActiveTest(mySeqNumber);
        
        TestCompletedNotif notif = (TestCompletedNotif)message;
        myTestListener.testCompleted(notif.getCdmaTestSuccess());
        
        // myRunning is false here after an abort or a null message. Otherwise the test ran to the
        // end, so a report is requested and the receive loop continues until the
        // TestReportResponse arrives.
        if (!myRunning) {
            //Abort failed, BTS closed test before us.
            allowScenarioTermination();
        } else {
            //Test completed successfully, requesting test report
            TestReportRequest testReportRequest = 
                         new TestReportRequest(mySeqNumber, myReportFile,
                         myFilter, myType);
            myConnection.sendToBTS(testReportRequest);
        }        
    }
    
    /**
     * Handles the last reply of a normal run. The scenario is deleted from the connection first,
     * whatever the success code, and the method ends by marking the scenario ready.
     */
    private void processTestReportResponse(BTSMessage message) {
        if (!myRunning) {
            //At this point scenario must be running.
            throw new IllegalStateException("TestReportResponse should not " +
            "arrive while test is running.");
        }
        
        TestReportResponse testReportResponse = (TestReportResponse) message;
        myConnection.deleteScenario(mySeqNumber);
        
        // Success code 34 means a report is available. Its file is fetched, and the listener
        // receives either the File or a FILE_TRANSFER_ERROR.
        if (testReportResponse.getSuccessCode() == 34) {
            //Test report arrived
                        
            File file = null;
            try {
                FTPTransferInfo ftpTransferInfo =
                           testReportResponse.getFTPTransferInfo();
                
                // Falls back to the ScenarioManagerImpl transfer settings when the BTS sends no
                // transfer info, or when its file id or server address is the placeholder
                // "Coreasset_Unknown". In that case the file is requested under myReportFile and
                // no FileLoadCompleted is sent.
                if (ftpTransferInfo == null ||
                    ftpTransferInfo.getFileId().equals("Coreasset_Unknown") ||
                    ftpTransferInfo.getServerAddress().equals("Coreasset_Unknown")) {
                    //No usable transfer info from BTS, using ScenarioManager's FTPTransferInfo.
                    ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
                    ftpTransferInfo.setFileName(myReportFile);
                    FileTransferClient client = 
                                    myConnection.getFileTransferFactory().getFileTransferClient();
                    client.setFTPTransferInfo(ftpTransferInfo);
                    file = client.getFile();


                } else {
                    //Transferring file
                    FileTransferClient client = 
                        myConnection.getFileTransferFactory().getFileTransferClient();
                    client.setFTPTransferInfo(ftpTransferInfo);
                    file = client.getFile();

                    //Acknowledging it
                    myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber,
                                           new String [] {ftpTransferInfo.getFileId()}));
                }
            } catch (Exception e) {
                myLogger.error("Error occured during test report file transfer. ", e);
            }
            
            
            if (file == null) {
                myLogger.error("test report file transfer.");
                myTestListener.testFailed(TestListener.FILE_TRANSFER_ERROR);
                return;
            }
            
            myTestListener.testCompleted(file);        
        }else {           
            // Codes 41 and 42 map to the listener's FILE_WRITE_ERROR and REPORT_INVALID_PARAMETER.
            // Every other code is reported as UNEXPECTED_CODE.
            switch(testReportResponse.getSuccessCode()) {
                
                case 41:
                    myTestListener.testFailed(TestListener.FILE_WRITE_ERROR);
                    break;
                    
                case 42:
                    myTestListener.testFailed(TestListener.REPORT_INVALID_PARAMETER);
                    break;
                    
                //Unknown    
                default:
                    myTestListener.testFailed(TestListener.UNEXPECTED_CODE);
                    break;
            }
        }
        
        myRunning = false;
        allowScenarioTermination();
    }
    
    
    /**
     * Maps the stop reply to a testAborted code: 34 gives 1, 39 gives 2, 40 gives 3 and any other
     * code gives -1. Only 34 sets abortSuccess true. The scenario is not ended here; the worker
     * keeps receiving until completion or a null message.
     */
    private void processStopTestResponse(BTSMessage message) {
        
        StopTestResponse stopTestResponse = (StopTestResponse) message;
        int successCode = stopTestResponse.getSuccessCode();
        
        if (successCode == 34) {
            //abort succeeded
            myTestListener.testAborted(1);
            abortSuccess = true;
        } else if (successCode == 39) {
            //abort failed
            myTestListener.testAborted(2);
            abortSuccess = false;
        } else if (successCode == 40) {
            myTestListener.testAborted(3);
            abortSuccess = false;
        } else {
            myTestListener.testAborted(-1);
            abortSuccess = false;
        }
    }
    
    /**
     * Called only from the polling timer callback. The request reads myType when it is sent, so a
     * setType call affects later polls.
     */
    private void sendTestProgressRequest() {
        TestProgressRequest testProgressRequest = new TestProgressRequest(mySeqNumber, myType);
        myConnection.sendToBTS(testProgressRequest);
    }
    
    /**
     * The flags are changed inside the same lock that abort(long) uses to test myScenarioReady
     * before waiting. A notify therefore cannot be missed between that test and the wait. The
     * method may run more than once, for example from a handler and again from finished, and later
     * calls repeat the same settings.
     */
    private void allowScenarioTermination() {
        synchronized(abortLock) {
            myRunning = false;
            myScenarioReady = true;
            abortLock.notify();
        }
        myLogger.debug("Trying to interrupt message receiving...");
        // Asks the connection to interrupt message receiving for this sequence number, so a worker
        // blocked in receiveFromBTS can return and see myScenarioReady.
        myConnection.interruptScenario(mySeqNumber);
    }

    /** Aborts the execution of this scenario.
     */
    @Override
    public boolean abort() {
        // Clearing myRunning stops polling on the next timer tick. A later completion notice then
        // ends the scenario instead of requesting a report.
        myRunning = false;
        
        if (myConnection != null) {
            //Send the request
            StopTestRequest stopTestRequest = new StopTestRequest(
            mySeqNumber, myTestType, myType);
            myConnection.sendToBTS(stopTestRequest);
        }

        // Returns true at once without waiting for the BTS's reply, unlike abort(long), which
        // reports abortSuccess.
        return true;
    }
    
    /**
     * Sends a stop request, then blocks until the scenario is marked ready or the timeout listener
     * fires. The return value is abortSuccess as last set by processStopTestResponse. It stays
     * false if no StopTestResponse with code 34 has been handled by the time this method returns.
     */
    public boolean abort(long timeout){
        myRunning = false;
        
        if (myConnection != null) {
            //Send the request
            StopTestRequest stopTestRequest = new StopTestRequest(
            mySeqNumber, myTestType, myType);
            myConnection.sendToBTS(stopTestRequest);
            
            synchronized (abortLock) {
                try {
                    // If the scenario is already ready, waiting is skipped, because its notify has
                    // already happened.
                    if (!myScenarioReady) {
                        myLogger.debug("Stop test timer started");
                        // The timer callback only notifies abortLock. It wakes this wait if
                        // nothing else has woken it within the timeout.
                        TimerService.getInstance().startTimer(timeoutListener,
                        timeout,1);
                        abortLock.wait(); //wait for the reply or for the timeout
                    }
                } catch (InterruptedException ex) {
                    myLogger.error(ex);
                }
            }
            myLogger.debug("Trying to interrupt message receiving...");
            // The interrupt is repeated here so that a timed-out abort also unblocks the worker's
            // pending receive for this sequence number.
            myConnection.interruptScenario(mySeqNumber);
        }
        
        return abortSuccess;
    }

    
    /** BTSConnection of this scenario.*/
    private BTSConnection myConnection;
    
    /** The listener used for communicating test progress and result to the caller.*/
    private TestListener myTestListener;
    
    /** The unique sequence number identifying scenario itself.*/
    private int mySeqNumber;
    
    /** Reference to ActiveTest object */
    private ActiveTest myActiveTest;
    
    /** Returns the message type used for the requests */
    public Type getType() {
        // Defaults to Type.BTS unless a constructor taking a Type or setType changed it.
        return myType;
    }
    
    /** Sets the message type used for the requests */
    public void setType(Type type){
        // Only requests built after this call use the new type; requests already sent keep the
        // type they were built with.
        myType = type;
    }
}
