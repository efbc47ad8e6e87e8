package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Model for WCDMA Loop Test dialog.
 */
public class LoopTestModel implements ActionListener {
	
    /** Cause is normal */
	protected static final int I_CAUSE_NORMAL = 1;
	
	/** test was aborted */
	protected static final int I_CAUSE_ABORTED = 2;
	
    /** test abort failed */
	protected static final int I_CAUSE_ABORT_FAILED = 3;
	
	/** Test start failed */
    protected static final int I_CAUSE_START_FAILED = 4;
    
	/** Test failed */
    protected static final int I_CAUSE_TEST_FAILED = 5;
    
	/** Cause was timeout */
    protected static final int I_CAUSE_TIMEOUT = 6;
    
	/** Test was done but report was not received */
    protected static final int I_CAUSE_REPORT_NOT_RECEIVED = 7;

    /** State is EMPTY */
	protected static final int I_STATE_EMPTY = 0;
	
    /** Test can be started */
	protected static final int I_STATE_IDLE = 1;
	
    /** Waiting for sending start reply */
    protected static final int I_STATE_WAITING_START_RESPONSE = 2;
  
    /** Tests is progressing state */
    protected static final int I_STATE_PROGRESSING = 3;
    
    /** Tests report expected from response for the test */
    protected static final int I_STATE_WAITING_REPORT = 4;
    
    /** Test shows the WCDMA test report */
    protected static final int I_STATE_REPORT_SHOWN = 5;
    
    /** Test waiting stop response */
    protected static final int I_STATE_WAITING_STOP_RESPONSE = 6;
    
    /** Test waiting BTS to finish abort */
    protected static final int I_STATE_WAITING_TEST_COMPLETED = 7;

    /** Start timeout string */
	protected static final String S_START_TIMEOUT = "StartTimeout";
    
    /** Progress timeout string */
	protected static final String S_PROGRESS_TIMEOUT = "ProgressTimeout";
    
    /** Report timeout string */
	protected static final String S_REPORT_TIMEOUT = "ReportTimeout";
    
    /** aborting the test failed */
	protected static final String S_ABORT_TIMEOUT = "AbortTimeout";

    /** test completed timeout */
	protected static final String S_COMPLETE_TIMEOUT = "TestCompletedTimeout";

    /** The test time limit in milliseconds (default 3min) */
	private static final int I_TEST_TIMEOUT_DEFAULT = 3 * 60 * 1000;

    /** Test period start timeout */
	private static final int I_TIMER_START_DELAY = 60 * 1000;

    /** The allowed time to abort a running test in milliseconds (default 1min)*/
	private static final int I_TIMER_ABORT_DEFAULT = 60 * 1000;

    /** The allowed time for the BTS to complete an abort in milliseconds (default 10s)*/
	private static final int I_TIMER_ABORT_COMPLETE_DEFAULT = 10 * 1000;

    /** The progress update interval */
	private static final int I_PROG_INTERVAL_DEFAULT = 1000;
	
    /** Default report file name */
	private static final String S_REPORT_FILENAME_DEFAULT = "/ram/CdmaRep.xml";

    /** Test result filter level */
	private static final int I_FILTER_DEFAULT = 2;

    /** Transmission data rate */
    protected static final int I_DATA_RATE = 15000;
    
	/**
	 * 	The logger that logs all
	 */
	private static Logger theLogger = Logger.getLogger(LoopTestModel.class);
	
	/**
	 *          Static ResourceBundle instance
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBundle(LoopTestModel.class);

    /** Timer for test states */ 
	private final Timer myTimer = new Timer(I_TIMER_START_DELAY, this);

    /** Information about the current test */
	private LoopTestData myTestData = new LoopTestData();

    /** object list */
	private Map<String,List<LoopableObject>> myLoopableObjects;

    /** Model listeners */
	private final List<LoopTestModelListener> myListeners = new CopyOnWriteArrayList<LoopTestModelListener>();

    /** Loop Scenario */ 
	private Scenario myLoopScenario;

    /** Result Scenario */
	private Scenario myResultsScenario;

    /** The test state */
	private int myState = I_STATE_EMPTY;
	
	/**
	 * Default constructor.
	 * 
	 * @param loopableObjects
	 *            List for loopable objects for the test
	 */
	public LoopTestModel(Map<String,List<LoopableObject>> loopableObjects) {
		myLoopableObjects = loopableObjects;
		// The timer fires once per arm; every state that needs a timeout sets the delay and starts
		// it again.
		myTimer.setRepeats(false);
	}

	/**
	 * Get the test object set for the Model object
	 * 
	 * @return Loopable objects
	 */
	public final Map<String,List<LoopableObject>> getTestObjects() {
		return myLoopableObjects;
	}

	/**
	 * Adds a listener for test model events.
	 * 
	 * @param listener
	 *            The listener for the test events
	 */
	public final void addModelListener(LoopTestModelListener listener) {
		// Null and duplicate listeners are ignored, so each listener gets each event once.
		if ((null != listener) && (!myListeners.contains(listener))) {
			myListeners.add(listener);
		}
	}
	
	/**
	 * 
	 * Updates the current loop counts to control the 
	 * test flow. <br>
	 * Updated every time when loop completes using 
	 * test encapsulated data.
	 * 
	 * @param numOk
	 * 				int value number of successful loops 
	 * @param numFailed
	 * 				int value number of unsuccessful loops 
	 * @param numUndone
	 * 				int value number of not done loops 	 
	 */	
	public void updateLoopCounts(int numOk, int numFailed, int numUndone){
		myTestData.setSuccesLoops(numOk);
		myTestData.setUnsuccLoops(numFailed);
		myTestData.setNotDoneLoops(numUndone);

	}

	/**
	 * 
	 * Gets the data related to test.
	 * 
	 * @return LoopTestData 
	 */	
	public final LoopTestData getData(){
		return myTestData;
	}	

	/**
	 * Interrupts the current action in case of fail. Stops the timer.
	 */
	protected final void handleInterrupt() {
		myTimer.stop();
	}

	/**
	 * Add all the selected object names to a list.
	 * 
	 * @return List of used test objects
	 */
	protected final List<String> getSelectedTestObjects() {
		List<String> selectedObjects = new ArrayList<String>();
		for (List<LoopableObject> objects : myLoopableObjects.values()) {
			for (LoopableObject object : objects) {
				if (object.isSelected()) {
					selectedObjects.add(object.getTestableName());
				}
			}
		}
		return selectedObjects;
	}

	/**
	 * Try to stop the currently running test loop
	 */
	protected final void stoTest() {
		myTimer.stop();
		
		// The abort is sent before the state changes; the stop response is then awaited for
		// CdmaTestStopOut milliseconds, 60000 by default.
		myLoopScenario.abort();

		setTestState(I_STATE_WAITING_STOP_RESPONSE);
		myTimer.setInitialDelay(TestUtils.getInstance().getSettings()
				.get("CdmaTestStopOut", I_TIMER_ABORT_DEFAULT));
		myTimer.start();
	}

	/**
	 * Starts the test
	 * 
	 * @param testDataLength
	 *            The test data length index
	 * @param blnOptimized
	 * 			  Whether test is OnlineOptimized
	 */
	protected final void startTest(int testDataLength, boolean blnOptimized) {
		
		setTestState(I_STATE_WAITING_START_RESPONSE);
		// The test counts as run as soon as it starts, so later snapshot decisions rest only on
		// the failed flag.
		myTestData.setIsTested(true);

		
		List<String> antennas = getSelectedTestObjects();
		myTestData.setUsedUnits(antennas);

		PSettings settings = TestUtils.getInstance().getSettings();

		// The BTS has 60 s to reply to the start request; testStarted then rearms the timer with
		// the test timeout.
		myTimer.setInitialDelay(I_TIMER_START_DELAY);
		myTimer.start();

		TestListener testListener = (TestListener) CoreUtils.spinOver(new MyTestListener());

		// The data rate goes out in thousands, so the 15000 constant is sent as 15.0.
		myLoopScenario = ManagerBundle.getScenarioManager().getWcdmaLoopTestScenario(
				CoreUtils.spinOver(testListener),
				testDataLength,		//Data length 
				I_DATA_RATE / 1000.0f,	//Data rate
				new Vector<String>(antennas), //combinations
				blnOptimized,
				settings.get("CdmaReportFileName",
						S_REPORT_FILENAME_DEFAULT), 	//Report name
				I_FILTER_DEFAULT, 	//Report level
				I_PROG_INTERVAL_DEFAULT, 	//progress update interval
				getBTSMessageArgument());
		
		myLoopScenario.execute();

	}

	/**
	 * @return The name of the loop test (RFLoop or CDMATest)
	 */
	private String getBTSMessageArgument() {
		String btsMsgArg = "";
		// Any value other than "false" (case ignored) picks "RFLoop".
		if(HWConstants.SUPPORTS_RF_LOOP.equalsIgnoreCase("false")){
			btsMsgArg = "CDMATest";			
		} else {
			btsMsgArg = "RFLoop";			
		}
		return btsMsgArg;
	}

	/**
	 * Sets the new test state for the GUI.
	 * 
	 * @param newState
	 *            The new state value
	 */
	private void setTestState(int newState) {
		setTestState(newState, I_CAUSE_NORMAL);
	}

	/**
	 * Sets the new test state for the GUI.
	 * 
	 * @param newState
	 *            The new state value
	 * @param cause
	 *            The cause of the state update
	 */
	private void setTestState(int newState, int cause) {
		setTestState(newState, cause, null);
	}

	/**
	 * Sets the new test state for the GUI.
	 * 
	 * @param newState
	 *            The new state value
	 * @param cause
	 *            The cause of the state update
	 * @param failureInfo
	 *            failure description (test failed)
	 */
	private void setTestState(int newState, int cause, String failureInfo) {
		// The state is stored before listeners are told, so a listener that reads the state sees
		// the new value.
		myState = newState;
		for (LoopTestModelListener listener : myListeners) {
			listener.stateUpdated(newState, cause, failureInfo);
		}
	}

	/**
	 * Sets the progress value for the GUI.
	 * 
	 * @param percentage
	 *            The progress percentage
	 */
	private void notifyProgressUpdate(int percentage) {
		for (LoopTestModelListener listener : myListeners) {
			listener.progressUpdated(percentage);
		}
	}

	/**
	 * Sets the report file value for the GUI.
	 * 
	 * @param fileName
	 *            Report file path
	 */
	private void notifyReportReception(String fileName) {
		for (LoopTestModelListener listener : myListeners) {
			listener.reportReceived(fileName);
		}
	}

	/**
	 * Add a "neutral" event to log.
	 * 
	 * @param key
	 *            Event name key for the ResourceBundle
	 */
	private void logEvent(String key) {
		StaticInfo.addEvent(theRB.getString(key), null, true);
		//To include the debug messages in the log files
		theLogger.debug(theRB.getString(key));
	}

	/**
	 * Requests the WCDMA report file after the test was stopped.
	 */
	private void showReportOnTestStop() {
		logEvent("LoopTest.CancelOk_Event");
		myTestData.setTestState("Test aborted");

		PSettings settings = TestUtils.getInstance().getSettings();

		myResultsScenario = ManagerBundle.getScenarioManager()
				.getWcdmaTestResultsScenario(
						(TestReportListener) CoreUtils.spinOver(new MyReportListener()),
						settings.get("CdmaReportFileName",
								S_REPORT_FILENAME_DEFAULT),
						settings.get("CdmaTestFilter", I_FILTER_DEFAULT));

		myResultsScenario.execute();

		setTestState(I_STATE_WAITING_REPORT, I_CAUSE_ABORTED);
		myTimer.setInitialDelay(settings.get("FileTransferWait",
				I_TIMER_START_DELAY));
		myTimer.start();
	}

	/**
	 * Handle the result file received from the BTS.
	 * 
	 * @param file
	 *            The report file reference
	 */
	private void handleReportShowing(File file) {
		// A report is accepted only while it is awaited; reports that arrive late or twice are
		// logged and dropped.
		if (myState == I_STATE_WAITING_REPORT) {
			myTimer.stop();
			logEvent("LoopTest.ReportReceived_Event");
			myTestData.setTestState("Test Completed Successfully");
	    	setTestState(I_STATE_REPORT_SHOWN);
	    	notifyReportReception(file.getAbsolutePath());
		} else {
			theLogger.debug("Unexpected test report reception (state = " + myState + ").");
		}
	}

	/**
	 * Event handler for the timer. Mainly for the timeout events.
	 * 
	 * @param ae
	 *            The timer event
	 */
	public final void actionPerformed(ActionEvent ae) {
		String strEvent = null;
		String strFailReason = null;
		int newState = myState;
		boolean blnAbort = false;
		//set the default value of 'cause'
		int cause = I_CAUSE_NORMAL; 

		// The timer fires in whatever state is current; a state without a timeout falls to
		// default, and still clears the failure with null and sends the same state again.
		switch (myState) {
		case I_STATE_WAITING_START_RESPONSE:
			strEvent = "LoopTest.Failed_Event";
			strFailReason = S_START_TIMEOUT;
			cause = I_CAUSE_TIMEOUT;
			newState = I_STATE_IDLE;
			break;

		case I_STATE_PROGRESSING:
			strEvent = "LoopTest.Failed_Event";
			strFailReason = S_PROGRESS_TIMEOUT;
			newState = I_STATE_IDLE;
			cause = I_CAUSE_TIMEOUT;
			blnAbort = true;
			break;

		case I_STATE_WAITING_REPORT:
			strEvent = "LoopTest.ReportFailed_Event";
			strFailReason = S_REPORT_TIMEOUT;
			newState = I_STATE_IDLE;
			cause = I_CAUSE_TIMEOUT;
			break;

		case I_STATE_WAITING_STOP_RESPONSE:
			strEvent = "LoopTest.CancelFailed_Event";
			strFailReason = S_ABORT_TIMEOUT;
			// A failed abort returns to PROGRESSING and rearms the full test timeout, 180000 ms by
			// default, so the running test is still watched.
			newState = I_STATE_PROGRESSING;
			cause = I_CAUSE_ABORT_FAILED;
			myTimer.setInitialDelay(TestUtils.getInstance().getSettings()
					.get("CdmaTestTimeOut", I_TEST_TIMEOUT_DEFAULT));
			myTimer.start();
			break;

		case I_STATE_WAITING_TEST_COMPLETED:
			strEvent = "LoopTest.CancelFailed_Event";
			strFailReason = S_COMPLETE_TIMEOUT;
			newState = I_STATE_IDLE;
			cause = I_CAUSE_ABORT_FAILED;
			break;
		default:
			break;
		}

		if (null != strEvent) {
			logEvent(strEvent);
		}

		// The failed reason is set even when it is null, which clears an earlier failure.
		myTestData.setFailed(strFailReason);
		setTestState(newState, cause, strFailReason);

		if (blnAbort) {
			// After a progress timeout the listeners are told first, and only then is the BTS
			// asked to abort.
			myLoopScenario.abort();
		}

	}

	/**
	 * Listener for the loop test events and results.
	 */
	private class MyTestListener extends
			TestAdapter {

		/**
		 * Add an event to log and start the progress timer.
		 */
		public final void testStarted() {
			myTimer.stop();
			myTimer.setInitialDelay(TestUtils.getInstance().getSettings().get("CdmaTestTimeOut", I_TEST_TIMEOUT_DEFAULT));
			myTimer.start();
			logEvent("LoopTest.StartOk_Event");			
	 	 	setTestState(I_STATE_PROGRESSING);
		}

		public final void reportProgress(int percentage) {
			if (myState == I_STATE_PROGRESSING) {
				myTimer.stop();
				// Each progress report restarts the timeout; at 100% the timer stays stopped until
				// testCompleted arms the report wait.
				if (percentage != 100) {
					myTimer.start();
				}
				notifyProgressUpdate(percentage);
			} else if (myState == I_STATE_WAITING_STOP_RESPONSE) {
				notifyProgressUpdate(percentage);
			} else {
				theLogger.debug("Unexpected progress report received (state = "
						+ myState + ").");
			}
		}

		public final void testCompleted(File file) {
			handleReportShowing(file);
		}

		/**
		 * Activate the report timer and change the state of the test.
		 */
		public final void testCompleted(String strSuccess) {
			if (myState == I_STATE_WAITING_TEST_COMPLETED
					|| myState == I_STATE_WAITING_STOP_RESPONSE) {
				myTimer.stop();
				showReportOnTestStop();
			} else if (myState == I_STATE_PROGRESSING) {
				myTimer.stop();
				myTimer.setInitialDelay(TestUtils.getInstance().getSettings()
						.get("FileTransferWait", I_TIMER_START_DELAY));
				myTimer.start();
				logEvent("LoopTest.Completed_Event");
				logEvent("LoopTest.ReportRequested_Event");
				setTestState(I_STATE_WAITING_REPORT, I_CAUSE_NORMAL);
			} else {
				theLogger.debug("Unexpected test completed notification (state = " 
						+ myState + ").");
			}
		}

		/**
		 * Set test state to idle and add a failure event to a log file.
		 */
		public final void testFailed(int reason) {
			myTimer.stop();    
			int failureType = ListenerFailureInterpreter.getFailureType(TestListener.class, reason);
            
		    myTestData.setFailed(ListenerFailureInterpreter.getFailureText(failureType));
			if (myState == I_STATE_WAITING_START_RESPONSE) {
				logEvent("LoopTest.Failed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_START_FAILED);
			} else if (7 == reason) {
				logEvent("LoopTest.ReportFailed_Event");
				
				setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED);
			} else {
				logEvent("LoopTest.Failed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_TEST_FAILED);
			}
		}

		/**
		 * Set test state to idle and create a failure event to log.
		 */
		public final void testAborted(int abortSuccess) {
			// Abort replies are handled only while a stop was requested; any other abort reply is
			// ignored.
			if (myState != I_STATE_WAITING_STOP_RESPONSE) {
				return;
			}

			myTimer.stop();

			// Result 1 means the abort has started, and the BTS gets CdmaTestAbortComplete ms,
			// 10000 by default, to confirm it; results 2 and 3 go straight to the report request.
			if (abortSuccess == 1) {
				myTimer.setInitialDelay(TestUtils.getInstance().getSettings()
						.get("CdmaTestAbortComplete",
								I_TIMER_ABORT_COMPLETE_DEFAULT));

				myTimer.start();
				setTestState(I_STATE_WAITING_TEST_COMPLETED);
				
			} else if (abortSuccess == 2 || abortSuccess == 3) {
				showReportOnTestStop();
			}  else {
				int failureType = ListenerFailureInterpreter.getFailureType(TestListener.class, abortSuccess);
				String failureReason = ListenerFailureInterpreter.getFailureText(failureType);
				myTestData.setFailed(failureReason);
				theLogger.error("Test stopping failed : " + failureReason);
				setTestState(I_STATE_IDLE, I_CAUSE_ABORT_FAILED, failureReason);
			}
		}
	}

	/**
	 * Listener for the WCDMA test report events and results.
	 */
	private class MyReportListener extends
			TestReportAdapter {

		/**
		 * Add a report requested event to log.
		 */
		public final void cdmaTestReportRequested() {
			logEvent("LoopTest.ReportRequested_Event");
		}

		public final void cdmaTestReportReceived(File file) {
			handleReportShowing(file);
		}

		/**
		 * Test failed and a test failed event is added to log.
		 */
		public final void cdmaTestFailed(int reason) {
			// Only reasons 7, 5 and 8 change the state; other report failures leave the report
			// timeout to end the wait.
			if (reason == 7 || reason == 5 || reason == 8) {
				myTimer.stop();
				logEvent("LoopTest.ReportFailed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED);
			}
		}
	}
}
