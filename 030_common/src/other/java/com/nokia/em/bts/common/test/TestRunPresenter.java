/*
 * Drives a batch of tests and the fetch of their results, and keeps a table model and result
 * dialog in step with them. start launches a RunTask, whose awaitResults asks the test manager for
 * results and waits on this object's monitor until onResults or onTimeout notifies it or the wait
 * runs out. startTests launches every item in the model with a one-shot PageTimer per test id. A
 * test ends either when its ResultHandler gets a result or when its timer fires, and the dialog is
 * refreshed once no timers remain. The running, ready and firstRun flags are shared with RunTask
 * to choose what to show when a run ends.
 */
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

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ButtonEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.AbstractTestResultListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestResultListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestResultsCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.TestScenarioEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Test will be done in background. The test Timer will check if timeout and update the run results
 */
public final class TestRunPresenter extends MvcView implements TestResultsCallback, ExecutableAction, ConnectionListener {
	/**
	 * Key table read for the timeout property, event names and log messages. ResultHandler has its
	 * own table with the same name.
	 */
	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] table = new String[6];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = -1;
		// Each pass stores one entry into the current slot and sets slot and step for the
		// following pass, so the table fills from slot 0 upward. The pass whose step reaches the
		// last case publishes the table to STRINGS and leaves the loop.
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char c = work[index];
						int key;
						switch (pos % 5) {
							case 0:
								key = 15;
								break;
							case 1:
								key = 28;
								break;
							case 2:
								key = 48;
								break;
							case 3:
								key = 89;
								break;
							default:
								key = 100;
								break;
						}
						work[index] = (char) (c ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						index = remaining;
					}
					state = 1;
					continue;
				}
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = table;
							slot = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = table;
							slot = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = table;
							slot = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = table;
							slot = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[slot] = value;
							STRINGS = table;
							break decode;
						default:
							target[slot] = value;
							target = table;
							slot = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}


	/**
	 * Message bundle for this class; RunTask also reads it to build its option dialog.
	 */
	MessageBundle messages;
	private Logger logger;
	/**
	 * Maps each started entry to the locked proxy of its ResultHandler. finishTest removes an
	 * entry before delivering its result, so a second finish for the same entry does nothing.
	 */
	private Map<TestScenarioEntry,TestResultListener> resultsByEntry = new HashMap<TestScenarioEntry,TestResultListener>();
	/**
	 * Set true by onResults and false by awaitResults and onTimeout. RunTask reads it after the
	 * wait to choose between the result table and the option dialog.
	 */
	boolean ready;
	private ButtonEventListener listener;
	TestItemTableModel model;

	/**
	 * True from start until awaitResults returns from its wait; isBusy reports busy during that
	 * span.
	 */
	private boolean running;

	private boolean resultsReceived;
	/**
	 * Results handed over by onResults or onTimeout. It is null from the start of awaitResults
	 * until one of them runs, which is how a wait with no callback is told apart.
	 */
	private List pending;
	/**
	 * One-shot timers keyed by boxed test id; an empty map is the signal to refresh the dialog.
	 * Hashtable methods are synchronized, and both timer callbacks and result handlers remove
	 * entries.
	 */
	private final Map activeTimers = new Hashtable();
	private BackgroundTask worker;
	/**
	 * Per-test timeout in milliseconds, read from properties with 60000 as the default passed to
	 * the lookup. waitTimeout starts at the same value and bounds the results wait.
	 */
	private int timeout;
	private int waitTimeout;
	private boolean suspended;
	/**
	 * True until the first RunTask finishes. That first finish shows the table only if items are
	 * still active.
	 */
	boolean firstRun;



	public TestRunPresenter() {
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		logger = Logger.getLogger(getClass());
		model = new TestItemTableModel();
		setModel(model);
		// Registered as a permanent connection listener so connectionInterrupted can clear the
		// table and hide the dialog.
		ConnectionListeners.addPermanentListener(this);
		timeout = PropertyController.getInstance().getProperties().getInt(STRINGS[5],
				60000);
		waitTimeout = timeout;
		firstRun = true;
	}

	/**
	 * Each call creates a new RunTask. running is set before the task starts, so isBusy is already
	 * true while it launches.
	 */
	public void start() {
		worker = new RunTask(this);
		running = true;
		worker.start();
	}

	/**
	 * Event 0 maps to onTaskStarted and 1 to onTaskFinished, each built with the test view as
	 * source. Other values and a missing listener are ignored.
	 */
	void fireEvent(int event) {
    	if (listener== null) {
    		return;
    	}
    	if (event == 0) {
    		listener.onTaskStarted(new Event(getTestView(),event,null));
    	}
    	if (event == 1) {
    		listener.onTaskFinished(new Event(getTestView(),event,null));
    	}
	}

	@Override
	public void refreshView() {
		getTestView().showDialog();
	}

	/**
	 * Busy while a results wait is in progress or while the model still has items marked active.
	 */
	public boolean isBusy() {
		return running || model.hasActiveItems();
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	@Override
	public void destroy() {
		getTestView().setVisible(false);
	}

	public boolean isResultsReceived() {
		return resultsReceived;
	}

	/**
	 * Clears the previous entry map. Then, for each item, it creates a timer with the per-test
	 * timeout and registers it under the test id, marks the row with status 5, wraps a
	 * ResultHandler in a locked proxy, runs the test and starts the timer. With three items, three
	 * timers and three handlers exist, and the dialog refreshes only after the last of them ends.
	 */
	protected void startTests() {

		List all = model.getItems();
		int size = all.size();
		resultsByEntry.clear();
		for(int i = 0;i < size;i++) {
			TestScenarioEntry test = (TestScenarioEntry) all.get(i);
			int id = test.getId();
			PageTimer timer = new PageTimer(id,timeout);
			activeTimers.put(id,timer);
			model.setStatus(id,5);
			// The same proxy is stored below and is what finishTest later invokes.
			TestResultListener result = (TestResultListener)CoreUtils.createLockedProxy(new ResultHandler(id,test));

			resultsByEntry.put(test,result);
			AppContext.getTestManager().runTest(result,test).start();
			timer.start();
		}
	}

	/**
	 * Runs on the RunTask thread. wait releases this object's monitor so the synchronized
	 * onResults or onTimeout can store pending and notify. Because they set ready before releasing
	 * the monitor, ready is settled by the time this method resumes.
	 */
	final synchronized void awaitResults() {
		// Cleared first so a value left from an earlier run cannot be taken for a new answer.
		pending = null;
		TestResultsCallback locked = CoreUtils.createLockedProxy(this);
		ready = false;
		AppContext.getTestManager().fetchResults(locked).start();
		FactoryMode.addPropertyChangeEventListener(STRINGS[0],null,false);
		try {
			// Waits at most waitTimeout milliseconds; if no callback arrives in time, pending is
			// still null below.
			wait(waitTimeout);
		}
		catch (InterruptedException e) {
			// An interrupt is only logged; the method carries on and judges the outcome by pending
			// as usual.
			logger.error(STRINGS[4],e);
		}
		running = false;
		// No callback came: it logs and fires the event, leaving the model's items unchanged.
		if (pending == null) {
			FactoryMode.addPropertyChangeEventListener(STRINGS[3],null,false);
			logger.error(STRINGS[2]);
			return;
		}
		// An empty list, as onTimeout supplies, still replaces the items, so the table is emptied.
		if (pending.isEmpty()) {
			FactoryMode.addPropertyChangeEventListener(STRINGS[1],null,false);
			model.setItems(pending);
			return;
		}
		model.setItems(pending);
	}

	/**
	 * resultsReceived stays true once set; nothing in this class resets it.
	 */
	public synchronized void onResults(Vector results) {
		this.pending = results;
		resultsReceived = true;
		//Notify all listeners
		notifyAll();
		ready = true;
	}

	/**
	 * Hands over an empty Vector so awaitResults takes its empty-result branch. The reason code is
	 * not used, and ready stays false, so later runs get the option dialog.
	 */
	public synchronized void onTimeout(int reason) {
		pending  = new Vector(1);
		//Notify all listeners
		notifyAll();
		ready = false;
	}

	@Override
	public void execute() {
		start();
	}

	@Override
	public void connectionAborted() {
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent ev) throws Exception {
		// Clears all rows and hides the dialog, then always returns true.
		model.clearRows();
		getTestView().setVisible(false);
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	/**
	 * result goes straight to the handler's onResult. An entry not started by startTests, or one
	 * already finished, is ignored.
	 */
	public void finishTest(TestScenarioEntry item,int result) {
		TestResultListener runResult = resultsByEntry.get(item);
		if (runResult == null) {
			return;
		}
		resultsByEntry.remove(item);
		runResult.onResult(result);
	}

	// --------------------------- GETTER METHODS --------------------------

	public ResultTableDialog getTestView() {
		// The dialog is created on first use and kept, so every later call returns the same
		// instance.
		if (super.getView() == null) {
			setView(new ResultTableDialog(this,model));
		}
		return (ResultTableDialog)super.getView();
	}

	// -------------------------- SETTER METHODS ---------------------------

	public void setListener(ButtonEventListener listener) {
		this.listener = listener;
	}

       // -------------------------- OVERRIDDEN METHODS ------------------------
    @Override
    public ControllerResult getView() {
    	// Routes the framework's view lookup through getTestView, so the dialog is created lazily
    	// here too.
    	return getTestView();
    }

	// -------------------------- INNER CLASSES --------------------------

	private final class PageTimer extends Timer{

		/**
		 * Boxed test id, used as the key into activeTimers.
		 */
		private Integer timerId;

		/**
		 * One-shot timer: after delay milliseconds it removes its own entry and marks the row with
		 * status 3. If it was the last timer, it refreshes the dialog. timerId is set after the
		 * listener is added, which works because the listener only reads it when the timer fires.
		 */
		PageTimer(int id,int delay) {
			super(delay,null);
			setRepeats(false);
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					activeTimers.remove(timerId);
					model.setStatus(timerId.intValue(),3);
					/*
					 * In the end of timers, we have to update the table.
					 */
					if (activeTimers.isEmpty()) {
						getTestView().refreshView();
					}
				}
			});
			timerId = id;
		}


	}

	/**
	 * Receives one test's result; the handled flag makes every call after the first a no-op.
	 */
	private class ResultHandler extends AbstractTestResultListener {
		private int entryId;
		private TestScenarioEntry entry;
		ResultHandler(int id,TestScenarioEntry item) {
			entryId = id;
			entry = item;
		}

		/**
		 * Stops and removes the test's timer first, so the timer can no longer overwrite the
		 * status. Result codes 1 and 2 give status 1. Any other code gives status 4 while a
		 * snapshot is opening, else 2. For example, runResult 2 gives status 1, and runResult 0
		 * outside snapshot opening gives status 2. For some entry types, a formatted message
		 * naming the entry is also shown.
		 */
		public void onResult(int runResult) {
			if (handled) {
				return;
			}
			Integer id = entryId;
			PageTimer timer = (PageTimer)activeTimers.get(id);
			if (timer != null) {
				timer.stop();
				activeTimers.remove(id);
			}
			// The labelled block lets each branch skip the remaining type checks with break status
			// and still reach the refresh below.
			status: {
				if (runResult == 1 || runResult == 2) {
					model.setStatus(entryId,1);
					if (STRINGS[6].equals(entry.getType())) {
						FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[11]), String.valueOf(entry.getName())));
						break status;
					}
					if (STRINGS[8].equals(entry.getType())) {
						FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[10]), String.valueOf(entry.getName())));
						break status;
					}
					if (STRINGS[1].equals(entry.getType())) {
						FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[4]), String.valueOf(entry.getName())));
					}
					break status;
				}
				// While a snapshot is opening, any code other than 1 or 2 gets status 4 and no
				// message.
				if (AppContext.getCurrent().isSnapshotOpening()) {
					model.setStatus(entryId,4);
					break status;
				}
				model.setStatus(entryId,2);
				if (STRINGS[7].equals(entry.getType())) {
				    FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[9]), String.valueOf(entry.getName())));
				    break status;
				}
				if (STRINGS[3].equals(entry.getType())) {
					FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[0]), String.valueOf(entry.getName())));
					break status;
				}
				if (STRINGS[5].equals(entry.getType())) {
					FactoryMode.showMessage(MessageFormatter.format(messages.getMessage(STRINGS[2]), String.valueOf(entry.getName())));
				}
			}
			// Refreshes only once the last timer is gone, matching what PageTimer does when it
			// fires.
			if (activeTimers.isEmpty()) {
				getTestView().refreshView();
			}
			// Set after all work above, so an exception during status or message handling leaves
			// the handler open for another call.
			handled = true;
		}

		private boolean handled = false;
		/**
		 * Own 12-entry key table, hiding the outer STRINGS inside this class.
		 */
		private static final String[] STRINGS;

		// Decodes the string table used by this class
		static {
			String[] table = new String[12];
			String[] target = table;
			int slot = 0;
			String encoded = "";
			int step = -1;
			// Same fill order as the outer table: one slot per pass from 0 upward, with the last
			// case publishing the table to STRINGS.
			decode: while (true) {
				int current = step;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int remaining = length;
				char[] buffer = chars;
				int state;
				if (length <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state == 0) {
						char[] work = buffer;
						int index = pos;
						while (true) {
							char c = work[index];
							int key;
							switch (pos % 5) {
								case 0:
									key = 100;
									break;
								case 1:
									key = 88;
									break;
								case 2:
									key = 23;
									break;
								case 3:
									key = 27;
									break;
								default:
									key = 61;
									break;
							}
							work[index] = (char) (c ^ key);
							pos++;
							if (remaining != 0) {
								break;
							}
							work = buffer;
							index = remaining;
						}
						state = 1;
						continue;
					}
					if (remaining <= pos) {
						String value = new String(buffer).intern();
						switch (current) {
							case 0:
								target[slot] = value;
								target = table;
								slot = 2;
								encoded = "";
								step = 1;
								continue decode;
							case 1:
								target[slot] = value;
								target = table;
								slot = 3;
								encoded = "";
								step = 2;
								continue decode;
							case 2:
								target[slot] = value;
								target = table;
								slot = 4;
								encoded = "";
								step = 3;
								continue decode;
							case 3:
								target[slot] = value;
								target = table;
								slot = 5;
								encoded = "";
								step = 4;
								continue decode;
							case 4:
								target[slot] = value;
								target = table;
								slot = 6;
								encoded = "";
								step = 5;
								continue decode;
							case 5:
								target[slot] = value;
								target = table;
								slot = 7;
								encoded = "";
								step = 6;
								continue decode;
							case 6:
								target[slot] = value;
								target = table;
								slot = 8;
								encoded = "";
								step = 7;
								continue decode;
							case 7:
								target[slot] = value;
								target = table;
								slot = 9;
								encoded = "";
								step = 8;
								continue decode;
							case 8:
								target[slot] = value;
								target = table;
								slot = 10;
								encoded = "";
								step = 9;
								continue decode;
							case 9:
								target[slot] = value;
								target = table;
								slot = 11;
								encoded = "";
								step = 10;
								continue decode;
							case 10:
								target[slot] = value;
								STRINGS = table;
								break decode;
							default:
								target[slot] = value;
								target = table;
								slot = 1;
								encoded = "";
								step = 0;
								continue decode;
						}
					}
					state = 0;
				}
			}
		}
	}

}
