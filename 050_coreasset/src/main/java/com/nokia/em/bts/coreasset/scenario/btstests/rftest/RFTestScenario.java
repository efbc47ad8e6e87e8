package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartTestRequest;
import com.nokia.em.bts.coreasset.message.StartTestResponse;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.StopTestResponse;
import com.nokia.em.bts.coreasset.message.TestCompletedNotif;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ActiveTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.AbortFailure;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.StartFailure;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.TestInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RFTestListener.TestSuccess;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * RFTestScenario provides test communication methods for core asset.
 * </p>
 * <p>
 * This class contains the BTS connection (RABC) link to the BTS and methods for
 * executing and aborting test in scenario.
 * </p>
 * <table summary="2 columns necessary for layout purposes">
 * <tr class="tableheadingcolor">
 * <td class="bodycolor">Overview:</td>
 * </tr>
 * <tr>
 * <td class="bodyblack"><br>
 * <table border="1" cellpadding="5">
 * <tr class="tablesubheadingcolor">
 * <td class="bodyblack" align="left">Variables</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myBTSConnection</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myTestListener</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myTestParameters</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myRunning</td>
 * </tr>
 * <tr class="browserrow">
 * <td>mySeqNum</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myTestInfo</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myActiveTest</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myLogger</td>
 * </tr>
 * <tr class="browserrow">
 * <td>myType</td>
 * </tr>
 * <tr class="tablesubheadingcolor">
 * <td class="bodyblack" align="left">Methods</td>
 * </tr>
 * <tr class="browserrow">
 * <td>Constructor: RFTestScenario(pRABCConnection, pListener, pTestInfo,
 * pTestDataList)</td>
 * </tr>
 * <tr class="browserrow">
 * <td>private void init(pRABCConnection, pListener, pTestInfo,
 * pTestDataList)</td>
 * </tr>
 * </table>
 * <table border="0" cellpadding="5" cellspacing="5">
 * <tr class="tablesubheadingcolor">
 * <td class="bodyblack" align="left">Methods get overview from base class</td>
 * </tr>
 * </table> 
 * </td>
 * </tr></p>
 */
public class RFTestScenario implements Scenario
{

    /**
     * BTS connection
     */
    private BTSConnection myBTSConnection;
    /**
     * RF test listener.
     */
    private RFTestListener myTestListener;
    /**
     * XML message of rf test data list.
     */
    private String myTestParameters;

    /**
     * BTS RF test information (id and configuration).
     */
    private TestInfo myTestInfo;
    
    private ActiveTest myActiveTest;

    /**
     * Constructor of the class.
     * 
     * @param pRABCConnection connection that is used between Scenario and BTS
     * @param pListener RF test listener for sending results.
     * @param pTestInfo BTS RF test information.
     * @param pTestDataList list of test data
     */
    public RFTestScenario(
        BTSConnection pRABCConnection,
        RFTestListener pListener,
        TestInfo pTestInfo,
        List<RFTest> pTestDataList)
    {
        init(
            pRABCConnection,
            pListener,
            pTestInfo,
            pTestDataList);
        // The active-test registry is a shared singleton, so abort() can find a test started by
        // another scenario instance with the same test info.
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Constructor of the class.
     * 
     * @param pRABCConnection connection that is used between Scenario and BTS
     * @param pListener RF test listener for sending results.
     * @param pTestInfo BTS RF test information.
     * @param pSingleTestData single test data
     */
    public RFTestScenario(
        BTSConnection pRABCConnection,
        RFTestListener pListener,
        TestInfo pTestInfo,
        RFTest pSingleTestData)
    {
        // Wrapping the single test in a one-element list lets both constructors share init() and
        // the same XML formatting.
        List<RFTest> list = new ArrayList<RFTest>();
        list.add(pSingleTestData);
        init(
            pRABCConnection,
            pListener,
            pTestInfo,
            list);
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Execution of the test scenario is on going.
     */
    private boolean myRunning = false;
    /**
     * Logger for the class.
     */
    private Logger myLogger;
    /**
     * Type for BTS messages.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    /**
     * Sequence number of messaging instance
     */
    int mySeqNum;

    /**
     * Inits the object.
     * 
     * @param pRABCConnection BTS connection
     * @param pListener RF test listener for sending results.
     * @param pTestInfo BTS RF test information.
     * @param pTestDataList list of test data
     */
    private void init(
        BTSConnection pRABCConnection,
        RFTestListener pListener,
        TestInfo pTestInfo,
        List<RFTest> pTestDataList)
    {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = pRABCConnection;
        myTestListener = pListener;
        myTestInfo = pTestInfo;
        // The XML is built once here and reused for every execute(), so later changes to the test
        // data list are not sent.
        myTestParameters = RFTestFormatter.getXMLForTestData(pTestDataList);
    }

    /**
     * Execute the RF test scenario by instantiating RF test execute on a separate thread.
     */
    public void execute()
    {
    	myLogger.debug("execute");
        // The flag is only checked and set on the calling thread and cleared on the worker, so two
        // near-simultaneous execute() calls are not fully excluded.
        if (myRunning)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        // Set before the worker starts so a second execute() on this thread fails even if the
        // worker has not yet begun.
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                return runScenario();
            }

            protected void finished()
            {
                // finished() releases the sequence number and clears the running flag after
                // runScenario() returns on any path, including start failures.
                myBTSConnection.deleteScenario(mySeqNum);
                myRunning = false;
            }
        };

        worker.start();
    }

    /**
     * Abort execution of the RF test scenario by sending StopTestRequest message to BTS.
     * 
     * {@inheritDoc}
     */
    public boolean abort()
    {
        // The stop request reuses the sequence number stored for the active test, so the BTS can
        // match it to the running test; the result arrives as a StopTestResponse in the receive
        // loop.
        BtsTest test = myActiveTest.getActiveTest(myTestInfo.toString());
        if (test != null)
        {
            myBTSConnection.sendToBTS(new StopTestRequest(test.getSequenceNumber(), myTestInfo.toString(), myType));
        }
        else
        {
            myLogger.error("Unable to abort, " + myTestInfo + " not found from active tests");
        }
        // Always true: the outcome of the abort is reported later to the listener, not through
        // this return value.
        return true;
    }

    /**
     * Informs start failure to the test listener.
     */
    private void informStartFailure(int pCode)
    {
        // Maps a StartTestResponse success code to a listener failure reason; any code not listed
        // becomes UNKNOWN_REASON.
        switch (pCode)
        {
            case 77: // StartFailure.MISSING_LICENCE;
                myTestListener.startFailed(StartFailure.MISSING_LICENCE);
                break;
            case 65: // StartFailure.INVALID_DATA;
                myTestListener.startFailed(StartFailure.INVALID_DATA);
                break;
            case 129: // StartFailure.INVALID_BTS_STATE;
                myTestListener.startFailed(StartFailure.INVALID_BTS_STATE);
                break;
            case 136: // StartFailure.FAILURE;
                myTestListener.startFailed(StartFailure.FAILURE);
                break;
            case 108: // StartFailure.RFSW_REJECTING
                myTestListener.startFailed(StartFailure.RFSW_REJECTING);
                break;
            case 130:
                myTestListener.startFailed(StartFailure.TEST_MODEL_START_FAIL);
                break;
            default:
                myTestListener.startFailed(StartFailure.UNKNOWN_REASON);
                break;
        }
    }

    /**
     * Informs test end result to the listener.
     * 
     * @param pSuccess test results.
     */
    private void informCompletion(int pSuccess)
    {
        // Maps the result code of TestCompletedNotif to a listener result; 34 is OK, the same code
        // treated as success for start and stop responses.
        switch (pSuccess)
        {
            case 34:
                myTestListener.completed(TestSuccess.OK);
                break;
            case 127:
                myTestListener.completed(TestSuccess.UNABLE_TO_GENERATE_FILE);
                break;
            case 126:
                myTestListener.completed(TestSuccess.UNABLE_TO_STORE_FILE);
                break;
            case 135:
                myTestListener.completed(TestSuccess.TELECOM_NOT_RELEASED);
                break;
            case 58:
                myTestListener.completed(TestSuccess.TELECOM_NOT_RESPONDING);
                break;
            case 128:
                myTestListener.completed(TestSuccess.UNABLE_TO_EXECUTE);
                break;
            default:
                myTestListener.completed(TestSuccess.UNKNOWN_RESULT);
                break;
        }
    }

    /**
     * Executes the test scenario until the abort method is called or test is completed.
     * 
     * @return true if snapshot opening is in progress, otherwise false.
     */
    protected Object runScenario()
    {    	
    	myLogger.debug("runScenario");
    	
    	// While a snapshot is being opened no request is sent and no sequence number is created,
    	// yet finished() still deletes the current mySeqNum.
    	if (CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("Snapshot open not supported.");
            myTestListener.startFailed(StartFailure.NO_SNAPSHOT);
            return true;
        }
    	
        // The sequence number ties the start request, all later replies and the stop request to
        // this scenario.
        mySeqNum = myBTSConnection.createScenario();

        myBTSConnection.sendToBTS(new StartTestRequest(
            mySeqNum,
            myTestInfo.toString(),
            myTestParameters,
            myType));

        // Waits up to 150000 ms (150 s) for the start reply; a null result is reported as
        // INVALID_MESSAGE.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNum, 150000L);

        // Checked before the type tests so an unauthorized reply is never treated as a start
        // response.
        if (response != null && response.isUnauthorized())
        {
            myTestListener.startFailed(StartFailure.UNAUTHORIZED);
            myLogger.error("RF test start unauthorized.");
        }
        else if (response instanceof StartTestResponse)
        {
            StartTestResponse start = (StartTestResponse) response;
            if (start.getSuccessCode() == 34)
            {
                // The test is registered only after a successful start, so abort() before that
                // point only logs an error.
                myActiveTest.addActiveTest(new BtsTest(myTestInfo.toString(), mySeqNum, true));
				myTestListener.started();
				
				// Each wait is up to 600000 ms (10 min). Messages of other types are ignored and
				// the loop waits again; only the handlers clear myRunning.
				do {
					response = myBTSConnection.receiveFromBTS(mySeqNum, 600000L);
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
				} while (myRunning);
            }
            else
            {
                informStartFailure(start.getSuccessCode());
                // Returns without entering the loop; finished() then deletes the scenario.
                return false;
            }
        }
        else if (response instanceof Timeout)
        {
        	myTestListener.startFailed(StartFailure.TIMEOUT);
        }
        else if (response == null)
        {
            myTestListener.startFailed(StartFailure.INVALID_MESSAGE);
        }
        else
        {
            myLogger.error("Wrong reply received from BTS. StartTestResponse expected.");
            myTestListener.startFailed(StartFailure.INVALID_MESSAGE);
        }

        return false;
    }
    
    /**
     * Every terminal handler removes the active test before clearing myRunning so a later abort()
     * finds nothing to stop.
     */
    private void handleTimeoutResponse() {
    	myActiveTest.removeActiveTest(mySeqNum);
		myTestListener.timeout();
		myRunning = false;
    }
    
    /**
     * A null receive is reported as aborted; a successful StopTestResponse reuses this same path.
     */
    private void handleNullResponse() {
    	myActiveTest.removeActiveTest(mySeqNum);
		myTestListener.aborted();
		myRunning = false;
    }
    
    private void handleFileLoadPrepare(BTSMessage response) {
    	FileLoadPrepare flp = (FileLoadPrepare) response;
		// Only causes 36 and -1 start a transfer; for any other cause nothing is fetched and no
		// FileLoadCompleted is sent.
		if (flp.getCause() == 36 || flp.getCause() == -1) {
			// Only the first transfer info is used, even if the message carries more.
			FTPTransferInfo ftpInfo = flp.getFTPTransferInfo()
					.get(0);
			FileTransferClient ftpClient = myBTSConnection.getFileTransferFactory().getFileTransferClient();
			ftpClient.setFTPTransferInfo(ftpInfo);
			File file = null;
			try {
				file = ftpClient.getFile(new RFTestListenerFileTransferAdapter());
			} catch (FileTransferException e) {
				myLogger.error("Failed to get file " + ftpInfo.getFileId(), e);
			}
			if (file != null) {
			    // The received file is kept until the JVM exits, so the listener may read it from
			    // the given path after this returns.
			    file.deleteOnExit();
				myTestListener.fileReceived(ftpInfo.getFileId(),
						file.getAbsolutePath());
			} else {
				myTestListener.fileTransferFailed(ftpInfo.getFileId());
			}
			// FileLoadCompleted is sent whether or not the transfer succeeded, and the loop keeps
			// running afterwards.
			myBTSConnection.sendToBTS(new FileLoadCompleted(mySeqNum,
					new String[] { ftpInfo.getFileId() }, 131));
		}
    }
    
    private void handleTestCompletedNotif(BTSMessage response) {
    	TestCompletedNotif tcn = (TestCompletedNotif) response;
		
		myActiveTest.removeActiveTest(mySeqNum);
		informCompletion(tcn.getRFTestResult());
		myRunning = false;
    }
    
    private void handleStopTestResponse(BTSMessage response) {
    	StopTestResponse stopTestResponse = (StopTestResponse) response;

		// Code 34 ends the test as aborted; 39 means the BTS had no running test. Any other code
		// leaves the loop running, because the test may still be active.
		switch (stopTestResponse.getSuccessCode()) {
		case 34:
			handleNullResponse();
			break;
		case 39: // no running test
			myActiveTest.removeActiveTest(mySeqNum);
			myTestListener.abortFailed(AbortFailure.NO_TEST);
			myRunning = false;
			break;
		default:
			myTestListener.abortFailed(AbortFailure.UNKNOWN_REASON);
			break;
		}
    }

    /**
     * Returns message type to be used with this scenario.
     * 
     * @return type
     */
    public BTSMessage.Type getType()
    {
        return myType;
    }

    /**
     * Tells if the scenario is running: from execute until the test has completed, failed, timed
     * out or been stopped.
     * 
     * @return true while running
     */
    public boolean isRunning()
    {
        return myRunning;
    }

    /**
     * Returns the test this scenario runs.
     * 
     * @return test info
     */
    public TestInfo getTestInfo()
    {
        return myTestInfo;
    }

    /**
     * Sets message type to be used with this scenario.
     * 
     * @param pType type
     */
    public void setType(BTSMessage.Type pType)
    {
        myType = pType;
    }

    /**
     * Implements FileTransferListener
     * 
     * here we only handle the fileTransferStarted (and in principle the file
     * transfer listener should be independent of the domain of the FileTransferClient.
     * However, we want to inform the TestListener of that event.
     */
    private class RFTestListenerFileTransferAdapter implements FileTransferListener
    {
        /**
         * Is called when a file is successfully transferred
         * 
         * @param pFileId id of the file
         */
        public void fileTransferSucceeded(String pFileId)
        {
        }

        /**
         * Is called when a file transfer has failed
         * 
         * @param pFileId id of the file
         */
        public void fileTransferFailed(String pFileId)
        {
        }

        /**
         * Is called when the file transfer has started
         * 
         * @param pFileId id of the file
         * @param pFileSize size of the file
         */
        public void fileTransferStarted(String pFileId, long pFileSize)
        {
            // Only the transfer start is forwarded; success and failure are reported from the
            // return value of getFile() instead.
            myTestListener.fileTransferStarted();
        }

        /**
         * Is called to report that the file reception is in progress
         * 
         * @param pFileId id of the file
         * @param pPercentage percentage of the file that is already transferred
         */
        public void fileTransferUpdated(String pFileId, float pPercentage)
        {
        }

        /**
         * Is called to inform progress of the fileset transfer.
         * 
         * @param pPercentage progress of the fileset transfer.
         */
        public void fileSetTransferUpdated(float pPercentage)
        {
        }

        /**
         * Called when a transfer set with multiple files starts
         */
        public void fileSetTransferStarted()
        {
        }

        /**
         * BTS cancelled the fileset transfer before the download was completed.
         */
        public void fileSetTransferCancelled()
        {
        }

        /**
         * Failed to cancel the fileset transfer.
         * 
         * @param pFailReason The reason why cancellation failed
         */
        public void fileSetTransferCancellingFailed(int pFailReason)
        {
        }

        /**
         * Is called when file transfer is rejected by the BTS.
         * 
         * @param pNackReason The reason for the failure in the NACK.
         *            This is not used in current implementation.
         */
        public void fileSetTransferRejected(int pNackReason)
        {
        }

        /**
         * Is called when fileset transfer has failed
         * 
         * @param pFailReason The reason for the failure.
         */
        public void fileSetTransferFailed(int pFailReason)
        {
        }

        /**
         * Is called when fileset transfer has failed
         * 
         * @param pFailReason The reason for the failure.
         * @param pErrorMessage Debugging information about the failure.
         */
        public void fileSetTransferFailed(int pFailReason, String pErrorMessage)
        {
        }

        /**
         * Called when a transfer set with multiple files has completed.
         * 
         * @param pStatus status, not used in this implementation
         */
        public void fileSetTransferCompleted(String pStatus)
        {
        }

        /**
         * Is called when a fileset transfer phase is completed.
         * 
         * @param pStatus status of file, not used in this implementation
         * @param pTransferPhase The phase that was completed
         * @param pPreviousPhaseResult result of the previous phase
         */
        public void fileTransferPhaseCompleted(
            String pStatus,
            int pTransferPhase,
            int pPreviousPhaseResult)
        {
        }
    }

}
