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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class LoopTestModel implements ActionListener
{
	// constants
	protected static final int I_CAUSE_NORMAL = 1;
	protected static final int I_CAUSE_ABORTED = 2;
	protected static final int I_CAUSE_ABORT_FAILED = 3;
	protected static final int I_CAUSE_START_FAILED = 4;
	protected static final int I_CAUSE_TEST_FAILED = 5;
	protected static final int I_CAUSE_TIMEOUT = 6;
	protected static final int I_CAUSE_REPORT_NOT_RECEIVED = 7;

	protected static final int I_STATE_EMPTY = 0;
	protected static final int I_STATE_IDLE = 1;
	protected static final int I_STATE_WAITING_START_RESPONSE = 2;
	protected static final int I_STATE_PROGRESSING = 3;
	protected static final int I_STATE_WAITING_REPORT = 4;
	protected static final int I_STATE_REPORT_SHOWN = 5;
	protected static final int I_STATE_WAITING_STOP_RESPONSE = 6;
	protected static final int I_STATE_WAITING_TEST_COMPLETED = 7;

	// failure types reported on timeouts
	protected static final String S_START_TIMEOUT = "StartTimeout";
	protected static final String S_PROGRESS_TIMEOUT = "ProgressTimeout";
	protected static final String S_REPORT_TIMEOUT = "ReportTimeout";
	protected static final String S_ABORT_TIMEOUT = "AbortTimeout";
	protected static final String S_COMPLETE_TIMEOUT = "TestCompletedTimeout";
	
	// default for timer
	private static final int I_TEST_TIMEOUT_DEFAULT = 150000;
	private static final int I_TIMER_START_DELAY = 60000;
	private static final int I_TIMER_ABORT_DEFAULT = 60000;
	private static final int I_TIMER_ABORT_COMPLETE_DEFAULT = 10000;
	private static final int I_PROG_INTERVAL_DEFAULT = 1000;

	private static final String S_REPORT_FILENAME_DEFAULT = "/ram/CdmaRep.xml";
	private static final int I_FILTER_DEFAULT = 2;

	protected static final int I_DATA_RATE = 15000;

	// logger & resources
	private static Logger theLogger = Logger.getLogger(LoopTestModel.class);
	private static ResourceBundle theRB = I18n.getI18n().getBundle(
			LoopTestModel.class);

	/**
	 * The timer fires once per arm (setRepeats(false) in the constructor); every wait state
	 * restarts it with its own initial delay, and actionPerformed treats any firing as a timeout
	 * of the current state.
	 */
	private final Timer myTimer = new Timer(I_TIMER_START_DELAY, this);
	private LoopTestData myTestData = new LoopTestData();
	private Map<String, List<LoopableObject>> myLoopableObjects;

	private final List<LoopTestModelListener> myListeners = new CopyOnWriteArrayList<LoopTestModelListener>();

	private Scenario myLoopScenario;
	private Scenario myResultsScenario;

	private int myState = I_STATE_EMPTY;

	/**
	 * private class for listening report events
	 */
	private class MyReportListener extends TestReportAdapter
	{
		/** Called when report generation requested. */
		public final void cdmaTestReportRequested()
		{
			logEvent("LoopTest.ReportRequested_Event");

		}

		/** Called when report of cdma testin is received. */
		public final void cdmaTestReportReceived(File reportFile)
		{
			handleReportShowing(reportFile);

		}

		/** Called failing of cdma testing. */
		public final void cdmaTestFailed(int reason)
		{
			// report related failure reasons
			if (reason == 7
					|| reason == 5
					|| reason == 8)
			{
				logEvent("LoopTest.ReportFailed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED);
			}
		}
	}

	/**
	 * Private listener class for listening start - end - abort responses
	 * from the BTS
	 */
	private class MyTestListener extends TestAdapter
	{
		/** Called if test start is accepted */
		public final void testStarted()
		{
			// The timer is stopped before the new delay is set, because setInitialDelay does not
			// affect a timer that is already running.
			myTimer.stop();
			myTimer.setInitialDelay(StaticInfo.getSettings().get("CdmaTestTimeOut", I_TEST_TIMEOUT_DEFAULT));
			myTimer.start();
			logEvent("LoopTest.StartOk_Event");
			setTestState(I_STATE_PROGRESSING);
		}

		/** Called if progress update information is received */
		public final void reportProgress(int progress)
		{
			// Only a progressing test restarts the watchdog; each progress report grants a fresh
			// timeout window, and 100 percent leaves it stopped until the completion notice
			// arrives.
			if (myState == I_STATE_PROGRESSING)
			{
				myTimer.stop();

				// if needed reset timer
				if (progress != 100)
				{
					myTimer.start();
				}

				notifyProgressUpdate(progress);
			} else if (myState == I_STATE_WAITING_STOP_RESPONSE)
			{
				notifyProgressUpdate(progress);

			} else
			{
				theLogger.debug("Unexpected progress report received (state = "
						+ myState + ").");
			}
		}

		/**
		 * Called if test is completed, and the report file is received at ESM
		 * side
		 * 
		 * @param file
		 *            the report file received
		 */
		public final void testCompleted(File file)
		{
			handleReportShowing(file);
		}

		/**
		 * Called if test step is completed, but file is expected from LNHand
		 * 
		 * @param reportFile
		 *            the name of the report file in common resources
		 */
		public final void testCompleted(String reportFile)
		{
			// if abort fired while closing loop then take it as complete
			if (myState == I_STATE_WAITING_TEST_COMPLETED
					|| myState == I_STATE_WAITING_STOP_RESPONSE)
			{
                myTimer.stop();
				showReportOnTestStop();

			} else if (myState == I_STATE_PROGRESSING)
			{
				// stop timer
				myTimer.stop();

				// After normal completion the report file must still be transferred, so the wait
				// uses the file transfer delay rather than the test timeout.
				myTimer.setInitialDelay(StaticInfo.getSettings().get("FileTransferWait", I_TIMER_START_DELAY));
				myTimer.start();
				logEvent("LoopTest.Completed_Event");
				logEvent("LoopTest.ReportRequested_Event");

				setTestState(I_STATE_WAITING_REPORT);
			} else
			{
				theLogger
						.debug("Unexpected test completed notification (state = "
								+ myState + ").");
			}
		}

		/** Called if test start is failed */
		public final void testFailed(int reason)
		{
			// stop timer
			myTimer.stop();

			// parse reason
			int failureType = ListenerFailureInterpreter.getFailureType(
					TestListener.class, reason);
			String failureTxt = ListenerFailureInterpreter
					.getFailureText(failureType);

			// store failure test description to model
			myTestData.setFailed(failureTxt);

			// start failed
			if (myState == I_STATE_WAITING_START_RESPONSE)
			{
				logEvent("LoopTest.Failed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_START_FAILED);
			} else if (7 == reason)
			{
				logEvent("LoopTest.ReportFailed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED);
			} else
			// failed during test
			{
				logEvent("LoopTest.Failed_Event");
				setTestState(I_STATE_IDLE, I_CAUSE_TEST_FAILED);
			}
		}

		/** Called if test is aborted and got cause for abortion */
		public final void testAborted(int cause)
		{

			// Abort answers are ignored unless a stop was requested, so a late answer cannot move
			// the model out of another state.
			if (myState != I_STATE_WAITING_STOP_RESPONSE)
			{
				return;
			}

			// stop timer
			myTimer.stop();

			// Test loop is closing successfully (must take some time)
			if (cause == 1)
			{
				myTimer.setInitialDelay( StaticInfo.getSettings().get("CdmaTestAbortComplete", I_TIMER_ABORT_COMPLETE_DEFAULT));

				myTimer.start();
				setTestState(I_STATE_WAITING_TEST_COMPLETED);

				// Test loop abort and report will be returned
			} else if (cause == 2
					|| cause == 3)
			{
				showReportOnTestStop();

				// Test loop abort is fail for some reason
			} else
			{
				// get failure type and convert it to string
				int failureType = ListenerFailureInterpreter.getFailureType(
						TestListener.class, cause);
				String failureTxt = ListenerFailureInterpreter
						.getFailureText(failureType);

				// store failure test description to model
				myTestData.setFailed(failureTxt);
				theLogger.error("Test stopping failed : " + failureTxt);

				// notify
				setTestState(I_STATE_IDLE, I_CAUSE_ABORT_FAILED, failureTxt);
			}
		}
	}

	/**
	 * Constructs LoopTestModel and initializes timer.
	 * 
	 * @param testables
	 *            map of testables
	 */
	public LoopTestModel(Map<String, List<LoopableObject>> testables)
	{
		myLoopableObjects = testables;
		myTimer.setRepeats(false);
	}

	/**
	 * @return map of loopable objects where key is functionalUnits name and
	 *         values are lists of loopable objects
	 */
	public final Map<String, List<LoopableObject>> getTestObjects()
	{
		return myLoopableObjects;
	}

	/**
	 * Adds model listener
	 * 
	 * @param listener
	 */
	public final void addModelListener(LoopTestModelListener listener)
	{
		// Null and duplicate listeners are skipped, so each listener gets each event once.
		if (listener != null && !myListeners.contains(listener))
		{
			myListeners.add(listener);
		}
	}

	/**
	 * Removes model listener
	 * 
	 * @param listener
	 */
	public final void removeModelListener(LoopTestModelListener listener)
	{
		myListeners.remove(listener);
	}

	/**
	 * updates loop counts of test data
	 * 
	 * @param successLoops
	 *            number of successful loops or -1 if unknown
	 * @param unsuccLoops
	 *            number of unsuccessful loops or -1 if unknown
	 * @param notDoneLoops
	 *            number of not done loops or -1 if unknown
	 */
	public void updateLoopCounts(int successLoops, int unsuccLoops,
			int notDoneLoops)
	{
		myTestData.setSuccesLoops(successLoops);
		myTestData.setUnsuccLoops(unsuccLoops);
		myTestData.setNotDoneLoops(notDoneLoops);
	}

	/**
	 * @return latest test data
	 */
	public final LoopTestData getData()
	{
		return myTestData;
	}

	/**
	 * Handles interruption
	 */
	protected final void handleInterrupt()
	{
		myTimer.stop();
	}

	/**
	 * Returns the testable names of the selected loopable objects in a list.
	 * 
	 * @return list of testable names of selected objects.
	 */
	protected final List<String> getSelectedTestObjects()
	{
		List<String> units = new ArrayList<String>();
		for (Iterator<List<LoopableObject>> iter = myLoopableObjects.values()
				.iterator(); iter.hasNext();)
		{
			for (LoopableObject loopable : iter.next())
			{
				if (loopable.isSelected())
				{
					units.add(loopable.getTestableName());
				}

			}
		}
		return units;
	}

	/**
	 * Stops test.
	 * 
	 * @param forced
	 */
	protected final void stoTest(boolean forced)
	{
		// stop timer
		myTimer.stop();

		// abort test loop
		myLoopScenario.abort();
		setTestState(I_STATE_WAITING_STOP_RESPONSE);

		// start wait timer
		myTimer.setInitialDelay(StaticInfo.getSettings().get("CdmaTestStopOut", I_TIMER_ABORT_DEFAULT));

		myTimer.start();
	}

	/**
	 * Starts test with given data
	 * 
	 * @param loopToTest
	 *            wanted loop level
	 * @param forced
	 *            flag to force starting of test
	 */
	protected final void startTest(int loopToTest, boolean forced)
	{
		// The state is set before the scenario is built, so an answer arriving during execute
		// finds the model waiting for the start response.
		setTestState(I_STATE_WAITING_START_RESPONSE);
		myTestData.setIsTested(true);

		// get test ids of selected elements
		List<String> ids = getSelectedTestObjects();
		myTestData.setUsedUnits(ids);

		// get settings that are needed during test
		PSettings settings = TestUtils.getInstance().getSettings();

		// start timer
		myTimer.setInitialDelay(I_TIMER_START_DELAY);
		myTimer.start();

		// get test scenario
		TestListener proxy = (TestListener) CoreUtils
				.spinOver(new MyTestListener());
		myLoopScenario = ManagerBundle.getScenarioManager()
				.getWcdmaLoopTestScenario(
						proxy,
						loopToTest, // selected loop level
						15.0F,
						new Vector<String>(ids), // list testable ids
						forced,
						settings.get("CdmaReportFileName", S_REPORT_FILENAME_DEFAULT), // report file location in common resources area
						I_FILTER_DEFAULT, // normal filter
						I_PROG_INTERVAL_DEFAULT, getBTSMessageArgument());

		// execute test scenario
		myLoopScenario.execute();
	}

	/**
	 * @return message argument for the BTS depending on RF loop support
	 */
	private String getBTSMessageArgument()
	{
		String BTSMessageStr = "";
		// Any value other than "false", in any letter case, selects the RF loop message.
		if (HWConstants.SUPPORTS_RF_LOOP.equalsIgnoreCase("false"))
		{
			BTSMessageStr = "CDMATest";
		} else
		{
			BTSMessageStr = "RFLoop";
		}
		return BTSMessageStr;
	}

	/**
	 * Sets next test state causing informative message set by state if needed
	 * 
	 * @param state
	 */
	private final void setTestState(int state)
	{
		setTestState(state, 1, null);
	}

	/**
	 * Sets next test state causing informative message set by cause if needed
	 * 
	 * @param state
	 * @param cause
	 */
	private final void setTestState(int state, int cause)
	{
		setTestState(state, cause, null);
	}

	/**
	 * Sets next test state
	 * 
	 * @param state
	 *            test state
	 * @param cause
	 *            cause for current state
	 * @param failureTxt
	 *            description of failure.
	 */
	private final void setTestState(int state, int cause, String failureTxt)
	{
		// set test state
		myState = state;

		// event to listeners
		for (LoopTestModelListener lis : myListeners)
		{
			lis.stateUpdated(state, cause, failureTxt);
		}
	}

	/**
	 * Causes listeners to process update
	 * 
	 * @param progressed
	 *            value of progress
	 */
	private void notifyProgressUpdate(int progressed)
	{
		for (LoopTestModelListener lis : myListeners)
		{
			lis.progressUpdated(progressed);
		}
	}

	/**
	 * Causes listeners to process report arrival
	 * 
	 * @param fileName
	 */
	private void notifyReportReception(String fileName)
	{
		for (LoopTestModelListener lis : myListeners)
		{
			lis.reportReceived(fileName);
		}
	}

	/**
	 * Adds specified event to trace window and to logging
	 * 
	 * @param keyString
	 */
	private void logEvent(String keyString)
	{
		// trace to users eyes
		StaticInfo.addEvent(theRB.getString(keyString), null, true);

		// trace to logging file (debug level)
		theLogger.debug(theRB.getString(keyString));
	}

	/**
	 * Shows test report after test abort
	 */
	private void showReportOnTestStop()
	{
		// test loop abort and report will be returned
		// log test loop abort
		logEvent("LoopTest.CancelOk_Event");

		myTestData.setTestState("Test aborted");

		// get settings
		PSettings settings = StaticInfo.getSettings();

		// get report scenario
		TestReportListener proxy = (TestReportListener) CoreUtils
				.spinOver(new MyReportListener());
		myResultsScenario = ManagerBundle.getScenarioManager()
				.getWcdmaTestResultsScenario(
						proxy,
						settings.get("CdmaReportFileName", S_REPORT_FILENAME_DEFAULT),
						settings.get("CdmaTestFilter", I_FILTER_DEFAULT)); // abbr
																				// filter
																				// =
																				// 2

		// execute scenario
		myResultsScenario.execute();

		// change model state
		setTestState(I_STATE_WAITING_REPORT, I_CAUSE_ABORTED);

		// start timer
		myTimer.setInitialDelay(StaticInfo.getSettings().get("FileTransferWait", I_TIMER_START_DELAY));
		myTimer.start();
	}

	/**
	 * Handles test report after normal test end
	 * 
	 * @param file
	 */
	private void handleReportShowing(File file)
	{
		// if loop test
		if (myState == I_STATE_WAITING_REPORT)
		{
			// stop timer
			myTimer.stop();

			// log
			logEvent("LoopTest.ReportReceived_Event");

			myTestData.setTestState("Test Completed Successfully");

			// notify
			setTestState(I_STATE_REPORT_SHOWN);
			notifyReportReception(file.getAbsolutePath());

			// wrong state
		} else
		{
			theLogger.debug("Unexpected test report reception (state = "
					+ myState + ").");
		}
	}

	/**
	 * Implementation of ActionListener - handles timer events when occurred.
	 */
	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		// get current state
		String logKey = null;
		String failureType = null;
		int nextState = myState;
		int loopCause = I_CAUSE_NORMAL;
		boolean stop = false;

		// Each case turns a timeout into a failure cause; states with no case (empty, idle, report
		// shown) leave logKey and failureType null and re-announce the current state with the
		// normal cause.
		switch (myState)
		{

		// if timeout on start
			case I_STATE_WAITING_START_RESPONSE:
				{
					logKey = "LoopTest.Failed_Event";
					failureType = S_START_TIMEOUT;
					nextState = I_STATE_IDLE;
					loopCause = I_CAUSE_TIMEOUT;
					break;
				}

			// if timeout on test progress
			case I_STATE_PROGRESSING:
				{
					logKey = "LoopTest.Failed_Event";
					failureType = S_PROGRESS_TIMEOUT;
					nextState = I_STATE_IDLE;
					loopCause = I_CAUSE_TIMEOUT;
					stop = true;
					break;
				}

			// if timeout on report receiveing
			case I_STATE_WAITING_REPORT:
				{
					logKey = "LoopTest.ReportFailed_Event";
					failureType = S_REPORT_TIMEOUT;
					nextState = I_STATE_IDLE;
					loopCause = I_CAUSE_TIMEOUT;
					break;
				}

			// if timeout on test abort response
			case I_STATE_WAITING_STOP_RESPONSE:
				{
					logKey = "LoopTest.CancelFailed_Event";
					failureType = S_ABORT_TIMEOUT;
					// An abort that gets no answer is treated as the test still running, so the
					// state goes back to progressing and the timer is rearmed with the full test
					// timeout.
					nextState = I_STATE_PROGRESSING;
					loopCause = I_CAUSE_ABORT_FAILED;

					// wait until test report
					myTimer.setInitialDelay(StaticInfo.getSettings().get("CdmaTestTimeOut",
									I_TEST_TIMEOUT_DEFAULT));

					myTimer.start();
					break;
				}

			// if timeout on report name reception
			case I_STATE_WAITING_TEST_COMPLETED:
				{
					logKey = "LoopTest.CancelFailed_Event";
					failureType = S_COMPLETE_TIMEOUT;
					nextState = I_STATE_IDLE;
					loopCause = I_CAUSE_ABORT_FAILED;
					break;
				}
		}

		// log timeout if any happened
		if (logKey != null)
		{
			logEvent(logKey);
		}
		// Runs on every firing, so a timer event in a state without a case stores a null failure
		// text.
		myTestData.setFailed(failureType);

		// notify all listeners properly
		setTestState(nextState, loopCause, failureType);

		// The abort is sent after listeners have seen the idle state, so a progress timeout both
		// ends the model's wait and asks the BTS to stop the loop.
		if (stop)
		{
			myLoopScenario.abort();
		}
	}
}
