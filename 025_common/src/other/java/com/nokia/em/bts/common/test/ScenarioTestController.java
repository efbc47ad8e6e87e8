package com.nokia.em.bts.common.test;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.TestWaitListener;
import com.nokia.em.bts.common.action.ActionExecutor;
import com.nokia.em.bts.coreasset.scenario.btstests.BTSTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTask;
import com.nokia.em.bts.coreasset.scenario.btstests.TestResultListenerBase;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRunner;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

public final class ScenarioTestController extends AbstractController implements ScenarioTask, ActionExecutor,
        ConnectionListener {
	private Logger log;
	Translator messages;
	private Map<BTSTestEntry, TestRunner> runners = new HashMap();

	void notifyListener(final int aEventType) {
		if (listener == null) {
			return;
		}
		if (aEventType == 0) {
			listener.testStarted(new Event(getView2(), aEventType, null));
			if (!TestFlags.ENABLED) {
				return;
			}
		}
		if (aEventType == 1) {
			listener.testFinished(new Event(getView2(), aEventType, null));
		}
	}

	/**
	 * Show the test dialog
	 */
	@Override
	public void show() {
		getView2().showDialog();
	}

	/**
	 * Determines if the dialog is <i>busy</i> meaning that it is either waiting
	 * for a response from the BTS (not yet received all responses from the BTS)
	 * or there is at least one test with a running status.
	 * 
	 * @return <code>true</code> if the test dialog is busy <code>false</code>
	 *         otherwise
	 */
	public boolean isBusy() {
		return running || model.hasActiveEntries();
	}

	/**
	 * Determines if the dialog is <i>suspended</i>
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Suspends the dialog if <code>suspend</code> is <code>true</code>. If
	 * <code>suspend</code> is <code>false</code> the dialog is set in running
	 * state.
	 * 
	 * @param suspend
	 *            if <code>true</code> the dialog will be suspended.
	 */
	public void setSuspended(boolean suspend) {
		suspended = suspend;
	}

	/**
	 * Destroys the dialog.
	 */
	@Override
	public void destroy() {
		getView2().setVisible(false);
	}

	/**
	 * Get the value of the resultsReceived field.
	 * 
	 * @return The value of the resultsReceived field. If the value of the field
	 *         is true then the test manager received results from the module.
	 *         If the value of the field is false then the test manager did not
	 *         receive results from the module.
	 */
	public boolean hasResults() {
		return resultsReceived;
	}

	/**
	 * Start the tests of the entries in the table of the dialog. The tests of
	 * the active entries of the table (entries spanned over within the
	 * selection of the dialog) will be started.
	 */
	protected void startScenarioTests() {
		boolean flag = TestFlags.ENABLED;
		// get the list of active and selected test cases
		List activeOrSelected = model.activeEntries();
		int size = activeOrSelected.size();

		// reset the test listeners list
		runners.clear();

		BTSTestEntry testCase;
		Integer testId;
		

		for (int i = 0; (i < size); i++) {
			testCase = (BTSTestEntry) activeOrSelected.get(i);
			// create a response timer
			testId = testCase.getId();
			ResponseTimer timer = new ResponseTimer(testId.intValue(), timeoutMs);
			timers.put(testId, timer);

			// set the status of the test before it is started
			model.updateStatus(testId.intValue(), 4);

			// create response handler and register with testcase
			TestRunner runner = (TestRunner) CoreUtils.createAsyncProxy(new TestResultListener(
					testId.intValue(), testCase));

			runners.put(testCase, runner);
			// do the actual work
			CoreContext.getInstance().createTestCommand(runner, testCase).run();

			// now start the timer
			timer.start();
			if (flag) {
				return;
			}
		}
	}

	/**
	 * Wait for results for a specified maximum time.
	 */
	final synchronized void waitForResults() {
		boolean flag = TestFlags.ENABLED;

		results = null;

		ScenarioTask scenarioTask = CoreUtils.createAsyncProxy(this);
		refreshPending = false;

		CoreContext.getInstance().createScenarioCommand(scenarioTask).run();
		FeatureFlags.showStatus(strings[2], null, false);
		try {
			// wait for the given time in order to receive the result
			// from the test server
			((Object) this).wait(waitTimeout);
		} catch (InterruptedException ex) {
			log.error(strings[4], ex);
		}
		running = false;
		if ((results == null)) {
			FeatureFlags.showStatus(strings[1], null, false);
			log.error(strings[3]);
			if (!flag) {
				return;
			}
		}
		if (results.isEmpty()) {
			FeatureFlags.showStatus(strings[0], null, false);
			model.loadEntries(results);
			if (!flag) {
				return;
			}
		}
		model.loadEntries(results);
	}

	/**
	 * Set the collection of results for the tests.
	 * 
	 * @param results
	 *            <code>Vector</code> containing the results of the tests.
	 */
	public synchronized void setResults(Vector results) {
		this.results = results;
		resultsReceived = true;
		((Object) this).notifyAll();
		refreshPending = true;
	}

	/**
	 * Replaces the results with an empty collection and wakes up the thread
	 * waiting for the results.
	 */
	public synchronized void resetResults(int aTimeout) {
		results = new Vector(1);
		((Object) this).notifyAll();
		refreshPending = false;
	}

	/**
	 * Starts the tests for the entries in the table. This executes the tests of
	 * the entries selected in the test manager table.
	 * 
	 * @see com.nokia.em.bts.common.action.ActionExecutor#execute()
	 */
	@Override
	public void execute() {
		start();
	}

	/**
	 * Start the execution. The background task waiting for the test results
	 * will be started.
	 */
	public void start() {
		task = new TestTask(this);
		running = true;
		task.start();
	}

	// =========== Implementation of ConnectionListener interface
	/**
	 * Handles the actions to perform when an aborted connection event is
	 * received.
	 * 
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionAborted()
	 */
	@Override
	public void connectionAborted() {
	}

	/**
	 * Handles the actions to perform when an interrupted connection event is
	 * received.
	 * <p>
	 * Removes all entries from the table
	 * 
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent)
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
		model.clearEntries();
		getView2().setVisible(false);
		
		return true;
	}

	/**
	 * Handles the actions to perform when an resumed connection event is
	 * received.
	 * 
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
	 */
	@Override
	public void connectionResumed() throws Exception {
	}

	public void setAutoRefresh(boolean enable) {
		this.autoRefresh = enable;
	}

	public boolean isAutoRefresh() {
		return this.autoRefresh;
	}

	public void completeTest(BTSTestEntry test, int status) {
		// get matching TestRunner
		TestRunner runner = runners.get(test);
		if (runner != null) {
			runners.remove(test);
			runner.onResult(status);
		}
	}

	private TestWaitListener listener;
	BtsTestTableModel model;
	private boolean running;
	private boolean resultsReceived;
	private List results;
	private final Map timers = new Hashtable();
	private BackgroundTask task;
	private int timeoutMs;
	private int waitTimeout;
	private boolean suspended;
	boolean refreshPending;
	boolean autoRefresh;
	private static final String[] strings;
	static {
		String[] decoded = new String[6];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 48;
							break;
						case 1:
							key = 83;
							break;
						case 2:
							key = 76;
							break;
						case 3:
							key = 36;
							break;
						default:
							key = 111;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					mode = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (currentStep) {
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						step = 1;
						continue outer;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						step = 2;
						continue outer;
					case 2:
						target[slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						step = 3;
						continue outer;
					case 3:
						target[slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						step = 4;
						continue outer;
					case 4:
						target[slot] = value;
						strings = decoded;
						break outer;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						step = 0;
						continue outer;
					}
				}
				mode = 0;
			}
		}
	}
	
	private final class ResponseTimer extends Timer {

		private Integer testId;

		ResponseTimer(int aTestId, int aDelay) {
			super(aDelay, null);
			setRepeats(false);
			addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent aEvt) {
					timers.remove(testId);
					(model).updateStatus(((Integer) testId).intValue(), 3);

					if ((timers.isEmpty())) {
						(getView2()).refreshState();
					}

				}

			});
			testId = Integer.valueOf(aTestId);
		}
	}

	/**
	 * Represents a response listener for a certain test instance.
	 */
	private class TestResultListener extends TestResultListenerBase {

		private int testId;

		private BTSTestEntry test;

		private boolean done = false;

		private static final String[] strings;
		static {
			String[] decoded = new String[8];
			String[] target = decoded;
			int slot = 0;
			String encoded = "";
			int step = -1;
			outer: while (true) {
				int currentStep = step;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int end = length;
				char[] buffer = chars;
				int mode;
				if (length <= 1) {
					mode = 0;
				} else {
					mode = 1;
				}
				while (true) {
					if (mode == 0) {
						char[] work = buffer;
						int at = pos;
						while (true) {
							char ch = work[at];
							int key;
							switch (pos % 5) {
							case 0:
								key = 47;
								break;
							case 1:
								key = 83;
								break;
							case 2:
								key = 42;
								break;
							case 3:
								key = 79;
								break;
							default:
								key = 34;
								break;
							}
							work[at] = (char) (ch ^ key);
							pos++;
							if (end != 0) {
								break;
							}
							work = buffer;
							at = end;
						}
						mode = 1;
						continue;
					}
					if (end <= pos) {
						String value = new String(buffer).intern();
						switch (currentStep) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[slot] = value;
							strings = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
						}
					}
					mode = 0;
				}
			}
		}

		TestResultListener(final int aTestId, final BTSTestEntry aTest) {
			this.testId = aTestId;
			this.test = aTest;
		}

		/**
		 * Sets the result.
		 * 
		 * @param aResult
		 *            the test result.
		 */
		public void onResult(final int aResult) {
			boolean flag = TestFlags.ENABLED;
			if (done) {
				return;
			}

			// stop the response timer of the test
			Integer id = Integer.valueOf(testId);
			ResponseTimer timer = (ResponseTimer) timers.get(id);
			if (timer != null) {
				timer.stop();
				timers.remove(id);
			}

			handled: {
				if ((aResult == 1) || (aResult == 2)) {
					model.updateStatus(testId, 1);

					if (!(strings[2].equals(test.getResult()))) {
						break handled;
					}
					String message = ComponentText.formatMessage(messages.getString(strings[7]),
							String.valueOf(test.getNumber()));
					FeatureFlags.showMessage(message);
					if (!flag) {
						break handled;
					}
				}

				model.updateStatus(testId, 2);
				if ((strings[5].equals(test.getResult()))) {
					String message = ComponentText.formatMessage(messages.getString(strings[1]),
							String.valueOf(test.getNumber()));
					FeatureFlags.showMessage(message);
					if (!flag) {
						break handled;
					}
				}
				if ((strings[6].equals(test.getResult()))) {
					String message = ComponentText.formatMessage(messages.getString(strings[4]),
							String.valueOf(test.getNumber()));
					FeatureFlags.showMessage(message);
					if (!flag) {
						break handled;
					}
				}
				if ((strings[0].equals(test.getResult()))) {
					String message = ComponentText.formatMessage(messages.getString(strings[3]),
							String.valueOf(test.getNumber()));
					FeatureFlags.showMessage(message);
				}
			}

			if ((timers.isEmpty())) {
				(getView2()).refreshState();
			}
			done = true;
		}

	}

	public void setListener(final TestWaitListener aListener) {
		this.listener = aListener;
	}

	/**
	 * Returns the test view.
	 */
	@Override
	public View getView() {
		return this.getView2();
	}

	/**
	 * Returns the test view, creating it on first use.
	 */
	public PrintDialog getView2() {
		if (super.getView() == null) {
			setView(new PrintDialog(this, model));
		}
		return (PrintDialog) super.getView();
	}
	/**
	 * Constructs a <code>ScenarioTestController</code>.
	 */
	public ScenarioTestController() {
		messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
		log = Logger.getLogger(this.getClass());
		model = new BtsTestTableModel();
		setModel(model);
		ConnectionMonitor.addListener(this);
		
		int timeout = SettingsManager.getInstance().getConfiguration().getInt(strings[5], 60000);
		this.timeoutMs = timeout;
		this.waitTimeout = timeout;
		this.autoRefresh = true;
	}
}
