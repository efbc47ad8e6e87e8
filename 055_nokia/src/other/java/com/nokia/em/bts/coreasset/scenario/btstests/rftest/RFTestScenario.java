package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFTestScenario implements Scenario {
    /**
     * Of all the transfer callbacks, only the start of a single file acts. Success and failure are
     * handled from getFile's return value and exceptions in handleFileLoadPrepare.
     */
    private class RFTestListenerFileTransferAdapter implements FileTransferListener {        
        public void fileTransferSucceeded(String strFileId) {
        }

        public void fileTransferFailed(String strFileId) {
        }

        public void fileTransferStarted(String strFileId, long lSize) {
            // One feedback is sent at once, so the BTS hears from us before the first 2-minute
            // timer fires.
            myBTSConnection.sendToBTS(new OperationFeedback(RFTestScenario.this.mySeqNum));
            // This timer re-sends OperationFeedback every OPERATION_FEEDBACK_DELAY while the file
            // is fetched. handleFileLoadPrepare stops it after each attempt, and abort stops it
            // too. If a new start path skips those stops, feedback keeps going to the BTS.
            TimerService.getInstance().startTimer(myOperationFeedbackSender, OPERATION_FEEDBACK_DELAY);
            myTestListener.fileTransferStarted();
        }

        public void fileTransferUpdated(String strFileId, float fPercentage) {
        }

        public void fileSetTransferUpdated(float fPercentage) {}      
        public void fileSetTransferStarted() {}        
        public void fileSetTransferCancelled() {}       
        public void fileSetTransferCancellingFailed(int intFailReason) {}       
        public void fileSetTransferRejected(int nackReason) {}        
        public void fileSetTransferFailed(int intFailReason) {}       
        public void fileSetTransferFailed(int intFailReason, String errorMessage) {}        
        public void fileSetTransferCompleted(String strFileId) {}       
        public void fileTransferPhaseCompleted(String strFileId, int phase, int result) {}      
     }
    
    public RFTestScenario(BTSConnection connection, RFTestListener testListener, RFTestListener.TestInfo testInfo, List<RFTest> testData) {
        init(connection, testListener, testInfo, testData);
        myActiveTest = ActiveTest.getInstance();
	// The feedback sender is created once per scenario. It must be the same instance in every
	// startTimer and stopTimer call, or the stop has no effect.
	myOperationFeedbackSender = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		myBTSConnection.sendToBTS(
				   new OperationFeedback(RFTestScenario.this.mySeqNum));
	    }
	};
    }        
    
    /**
    * RFTestScenario constructor.
    * 
    * @param connection active connection to send messages through
    * @param testListener object to inform about status and other information related to execution
    * @param testInfo id to test, reply address for interim results and id that is included with execution informations
    * @param rfTest test to execute
    */
    public RFTestScenario(BTSConnection connection, RFTestListener testListener, RFTestListener.TestInfo testInfo, RFTest rfTest) {
        // A single test is wrapped in a one-element list so both constructors share init.
        List<RFTest> list = new ArrayList<RFTest>();
        list.add(rfTest);
        init(connection, testListener, testInfo, list);
        myActiveTest = ActiveTest.getInstance();
	myOperationFeedbackSender = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
         	myBTSConnection.sendToBTS(
				   new OperationFeedback(RFTestScenario.this.mySeqNum));
	    }
	};
    }
    
    private void init(BTSConnection connection, RFTestListener testListener, RFTestListener.TestInfo testInfo, List<RFTest> testData){
        myLogger = Logger.getLogger(this.getClass());
        myBTSConnection = connection;
        myTestListener = testListener;
        myTestInfo = testInfo;
        // The test list is turned into XML only once, here, so changes to testData after
        // construction are not sent.
        myTestParameters = RFTestFormatter.getXMLForTestData(testData);
    }
    
    /**
    * Method to get test info related to this test.
    * This info was given when this scenario was created.
    *
    * @return test information given to constructor    
    */
    public RFTestListener.TestInfo getTestInfo() {
        return myTestInfo;
    }
    
    /**
    * Method to query if this scenario is currently running.
    * @return boolean indicating if this scenario is currently running, true if running
    */
    public boolean isRunning() {
        return myIsRunning;
    }
    
    /**
    * Method to start test execution.
    * If this scenario is already running this method
    * will throw an IllegalStateException.
    */
    public void execute() {
        myLogger.debug("execute");
        // This guard is only a flag check, not a lock. Two threads calling execute at the same
        // moment could both pass it.
        if (myIsRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myIsRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
	    
	    // This runs after runScenario returns. It frees the sequence number and allows execute()
	    // to be called again.
	    protected void finished() {
		myBTSConnection.deleteScenario(mySeqNum);
		myIsRunning = false;
	    }
        };
        worker.start();
    }
    
    /**
     * This method is used to execute test by sending StartTestRequest to BTS, 
     * then keeps receiving messages from BTS until the scenario
     * is no longer running.
     */
    protected Object runScenario() {
        myLogger.debug("runScenario");
        // Snapshot mode returns before createScenario, so mySeqNum is left unassigned. finished()
        // still calls deleteScenario with it.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myTestListener.startFailed(RFTestListener.StartFailure.NO_SNAPSHOT);
            return Boolean.valueOf(true);
        }
        mySeqNum = myBTSConnection.createScenario();
        myBTSConnection.sendToBTS(new StartTestRequest(
                mySeqNum, myTestInfo.toString(), myTestParameters, myType));
        // This waits up to 200000 ms (200 s) for the StartTestResponse on this scenario's sequence
        // number.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNum, 200000L);
        if (response instanceof StartTestResponse) {
            StartTestResponse startResponse = (StartTestResponse) response;
            // Code 34 is the only accepted start result. Any other code is mapped by
            // informStartFailure, and the active test is not registered.
            if (startResponse.getSuccessCode() != 34) {
                informStartFailure(startResponse.getSuccessCode());
                return Boolean.valueOf(false);
            }
            // The test is registered under the string form of myTestInfo. abort later finds the
            // sequence number by that same string.
            myActiveTest.addActiveTest(
                    new BtsTest(myTestInfo.toString(), mySeqNum, true));
            myTestListener.started();
            // The loop ends only when a handler clears myIsRunning. A Timeout just notifies the
            // listener, and any unhandled message type is dropped, so both keep waiting in 200 s
            // steps.
            do {
                response = myBTSConnection.receiveFromBTS(mySeqNum, 200000L);
                handleResponse(response);
            } while (myIsRunning);
        } else if (response instanceof Timeout) {
            myTestListener.startFailed(RFTestListener.StartFailure.TIMEOUT);
        } else if (response == null) {
            myTestListener.startFailed(RFTestListener.StartFailure.INVALID_MESSAGE);
        } else {
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            myTestListener.startFailed(RFTestListener.StartFailure.INVALID_MESSAGE);
        }
        return Boolean.valueOf(false);
    }
    
    /**
     * Any code not listed here becomes UNKNOWN_REASON, so the listener always gets exactly one
     * startFailed.
     */
    private void informStartFailure(int successCode) {
        switch (successCode) {
            case 42:
                myTestListener.startFailed(RFTestListener.StartFailure.INVALID_PARAMETER);
                break;
            case 136:
                myTestListener.startFailed(RFTestListener.StartFailure.FAILURE);
                break;
            case 129:
                myTestListener.startFailed(RFTestListener.StartFailure.INVALID_BTS_STATE);
                break;
            case 108:
                myTestListener.startFailed(RFTestListener.StartFailure.RFSW_REJECTING);
                break;
            case 77:
                myTestListener.startFailed(RFTestListener.StartFailure.MISSING_LICENCE);
                break;
            case 65:
                myTestListener.startFailed(RFTestListener.StartFailure.INVALID_DATA);
                break;
            case 130:
                myTestListener.startFailed(RFTestListener.StartFailure.TEST_MODEL_START_FAIL);
                break;                
            default:
                myTestListener.startFailed(RFTestListener.StartFailure.UNKNOWN_REASON);
                break;
        }
    }       
    
    /** 
     * Method abort test execution by sending StopTestRequest
     *  
     * Method waits response to this request, then completion notification.
     * These two actions are done by the running receive loop, or by a new worker thread when the
     * scenario is not running, and this method returns
     */
    public boolean abort() {
        // The stop request uses the sequence number stored in ActiveTest, not mySeqNum. If the
        // test was never registered, nothing is sent, but replies are still awaited.
        BtsTest activeTest = this.myActiveTest.getActiveTest(myTestInfo.toString());
        if (activeTest != null) {
            myBTSConnection.sendToBTS(new StopTestRequest(
                    activeTest.getSequenceNumber(), myTestInfo.toString(), myType));
        } else {
            myLogger.error(new StringBuilder("Unable to abort, ").append(myTestInfo).
                     append(" not found from active tests").toString());
	}
	if (myOperationFeedbackSender != null) {
	    TimerService.getInstance().stopTimer(myOperationFeedbackSender);
	}
        // This worker reads from the same sequence number until a handler clears myIsRunning.
        // It is started only when runScenario is not already receiving for this scenario.
        // abort() returns true no matter what the BTS replies.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() throws Exception {
                do {
                    BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNum, 200000);
                    handleResponse(response);
                } while (myIsRunning);
                return true;
            }
        };
        if (!myIsRunning) {
            worker.start();
        }
        return true;
    }
    
    private void handleResponse(BTSMessage response) {
        if (response instanceof StopTestResponse) {
            handleStopTestResponse(response);
        } else if (response instanceof TestCompletedNotif) {
            handleTestCompletedNotif(response);
        } else if (response instanceof FileLoadPrepare) {
            handleFileLoadPrepare(response);
        } else if (response instanceof Timeout) {
            handleTimeoutResponse();
        } else if (response == null) {
            handleNullResponse();
        }
    }    
    
    private void handleStopTestResponse(BTSMessage response) {
        StopTestResponse stopTestResponse = (StopTestResponse) response;
        switch (stopTestResponse.getSuccessCode()) {
            case 34:
                // A successful stop (34) is handled like a dropped connection. The test is
                // removed, the listener gets aborted(), and the loop ends.
                handleNullResponse();
                break;
            // Code 39 means the BTS reports no such test. It is still removed locally so the receive
            // loop ends.
            case 39:
                myActiveTest.removeActiveTest(mySeqNum);
                myTestListener.abortFailed(RFTestListener.AbortFailure.NO_TEST);
                myIsRunning = false;
                break;
            // An unknown stop result leaves myIsRunning true, so the receive loop keeps waiting
            // for further messages.
            default:
                myTestListener.abortFailed(RFTestListener.AbortFailure.UNKNOWN_REASON);
                break;
        }
    }
    
    /**
     * Result 34 maps to OK. Any code not listed here is reported as UNKNOWN_RESULT rather than as
     * an error.
     */
    private void informCompletion(int testSuccess) {
        switch (testSuccess) {
            case 34:
                myTestListener.completed(RFTestListener.TestSuccess.OK);
                break;
            case 58:
                myTestListener.completed(RFTestListener.TestSuccess.TELECOM_NOT_RESPONDING);
                break;
            case 135:
                myTestListener.completed(RFTestListener.TestSuccess.TELECOM_NOT_RELEASED);
                break;
            case 126:
                myTestListener.completed(RFTestListener.TestSuccess.UNABLE_TO_STORE_FILE);
                break;
            case 127:
                myTestListener.completed(RFTestListener.TestSuccess.UNABLE_TO_GENERATE_FILE);
                break;
            case 128:
                myTestListener.completed(RFTestListener.TestSuccess.UNABLE_TO_EXECUTE);
                break;             
            default:
                myTestListener.completed(RFTestListener.TestSuccess.UNKNOWN_RESULT);
                break;
        }
    }
    
    private void handleTimeoutResponse() {
        myTestListener.timeout();
    }   
    
    /**
     * A null reply is treated as an abort. It is also reused for a successful stop.
     */
    private void handleNullResponse() {
        myActiveTest.removeActiveTest(mySeqNum);
        myTestListener.aborted();
        myIsRunning = false;
    }

    private void handleFileLoadPrepare(BTSMessage response) {
        FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
        // Only causes 36 and -1 start a fetch. Any other cause is ignored, and no
        // FileLoadCompleted is sent for it.
        if (fileLoadPrepare.getCause() == 36 || fileLoadPrepare.getCause()==-1) {
            // Only the first transfer info is used, so any further entries in the list are not
            // fetched.
            FTPTransferInfo ftpInfo = (FTPTransferInfo) fileLoadPrepare.getFTPTransferInfo().get(0);
            String fileId = ftpInfo.getFileId();
            if (fileId != null && fileId.trim().length() != 0) {
                FileTransferListener fileTransferListener = new RFTestListenerFileTransferAdapter();
                
                int retryCount = 0;                
                File file = null;
                // The loop checks myIsRunning before each attempt, so stopping the scenario ends
                // the retries. Each failed attempt costs GET_FILE_RETRY_DELAY, so three failures
                // add about 30 s.
                while(retryCount < GET_FILE_RETRY_COUNT && myIsRunning){
                    try {
                        file = getTransferFile(fileTransferListener, ftpInfo);
                        if(file != null) {
                            // The file is removed when the JVM exits, so the listener must copy or
                            // consume it before then.
                            file.deleteOnExit();
			    TimerService.getInstance().stopTimer(myOperationFeedbackSender);
                            myTestListener.fileReceived(fileId, file.getAbsolutePath());                            
                            break;
                        }
                    }
                    catch (Exception e) {
                        myLogger.error("Fetching RF test file error.", e);
                    }
		    TimerService.getInstance().stopTimer(myOperationFeedbackSender);
                    retryDelay();                     
                    retryCount++;
                }
                
                // all retries used or scenario stopped: report failure to BTS
                FileLoadCompleted message = new FileLoadCompleted(mySeqNum, new String[] { fileId }, 131);
                // After a successful break, retryCount is below GET_FILE_RETRY_COUNT and the
                // scenario is still running, so cause 131 is kept. Cause 37 is set only when every
                // attempt failed or the scenario stopped. The log text says 3 because
                // GET_FILE_RETRY_COUNT is 3.
                if (retryCount == GET_FILE_RETRY_COUNT || !myIsRunning) {
                    myLogger.debug("After 3 retries, failed to get file: " + fileId);
                    myTestListener.fileTransferFailed(fileId);
                    message.setCause(37);
                }
		myBTSConnection.sendToBTS(message);
            } else {
                myLogger.debug("Null fileId received.");
            }
        } 
    } 
   
    private File getTransferFile(FileTransferListener fileTransferListener, FTPTransferInfo ftpInfo) throws FileTransferException{
        FileTransferClient ftpClient = myBTSConnection.getFileTransferFactory().getFileTransferClient();
        ftpClient.setFTPTransferInfo(ftpInfo);
        return ftpClient.getFile(fileTransferListener);
    }
    
    private void retryDelay(){
        try {
            Thread.sleep(GET_FILE_RETRY_DELAY);  //wait 10 seconds before looping again
        }
        catch (InterruptedException e) {
            myLogger.error("InterruptedException.", e);
        }
    }

    private void handleTestCompletedNotif(BTSMessage response) {
        TestCompletedNotif testCompletedNotif = (TestCompletedNotif) response;
        // The test is removed before completion is reported, so the listener sees it already out
        // of ActiveTest.
        myActiveTest.removeActiveTest(mySeqNum);
        informCompletion(testCompletedNotif.getRFTestResult());
        myIsRunning = false;
    }

    /**
     * @return message type used by this scenario.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

    private BTSConnection myBTSConnection;
    
    private RFTestListener myTestListener;
    
    private String myTestParameters;
    
    private RFTestListener.TestInfo myTestInfo;
    
    private boolean myIsRunning = false;
    
    private ActiveTest myActiveTest;
    
    private Logger myLogger;
    
    /** Message type, Type.BTS by default; can be changed with setType.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
       
    private ActionListener myOperationFeedbackSender = null;

    // OPERATION_FEEDBACK_DELAY value in milliseconds.
    private static final int OPERATION_FEEDBACK_DELAY = 2 * 60 * 1000;
    /**
     * This is assigned by createScenario in runScenario, and it stays 0 until then.
     */
    int mySeqNum;
    
    private static final int GET_FILE_RETRY_COUNT = 3; //define how many time we retry to get the platform file
    private static final int GET_FILE_RETRY_DELAY = 10000; //Default delay 10s.

}
