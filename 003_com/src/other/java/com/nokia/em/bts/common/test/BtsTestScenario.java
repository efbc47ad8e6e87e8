/*
 * Runs a set of BTS cell tests as an MVC controller and tracks their outcome. startTest builds a
 * task through the session's test factory, wraps it in a TestRun and keeps it in testStates under
 * its test id. The listener callbacks (handleResult, handleFailure, onMeasured) then change that
 * state and update the CellDialog view. getStatus and the running checks are derived from
 * testStates and runningFlags. start must run before any method that uses view, since view is only
 * created there. When AppFlags.mode is nonzero, several loops look only at the first entry and
 * some callbacks fall through to later branches.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestTask;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.sitemgr.services.commission.CommissionTest;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BtsTestScenario extends AbstractMvcController implements BtsTestListener,
		BtsTestControl {

	/**
	 * Returned by getTestState for ids with no entry, and passed to createTest as its state
	 * argument.
	 */
	private static final int NO_STATE = -1;
	protected static final int NO_RESULT = -1;
	protected static final int STATE_NEW = 1;
	protected static final int STATE_STARTED = 2;
	protected static final int STATE_PAUSED = 3;
	protected static final int STATE_STOPPED = 4;
	protected static final int STATE_DONE = 5;
	/**
	 * Set to true by startTest and to false by handleResult; hasActiveFlag reads it.
	 */
	private Map<Integer, Boolean> runningFlags = new HashMap<Integer, Boolean>();
	private CellDialog view;
	private Map<Integer, TestRun> testStates;
	/**
	 * Set by cancelAll and cleared by stop; while set, handleFailure skips markInterrupted and
	 * resets the view controls.
	 */
	private boolean stopping = false;
	private final MessageBundle messages;
	private List<CellData> items;
	private final SnapshotHandler snapshotManager;
	private boolean suspended = false;
	/**
	 * Latched to true by isFinished once testStates has held an entry; only setFinished clears it.
	 */
	private boolean finished = false;

	public BtsTestScenario() {
		this.messages = TranslatorFactory.getInstance().getBundle(
				getClass());
		this.snapshotManager = new SnapshotHandlerImpl(this);
		testStates = new HashMap<Integer, TestRun>();
	}

	/**
	 * Rebuilds the view and forgets all test states. An exception with a null message is ignored;
	 * one whose message equals resourceKeys[5] shows the error dialog; any other is swallowed.
	 */
	public void start() {
		try {
			view = new CellDialog(this);
			setView(view);
			testStates.clear();
		} catch (Exception e) {
			if(e.getMessage() == null) {
				return;
			}
			if (e.getMessage().equals(resourceKeys[5])) {
				showError();
			}
		}
	}

	public void reset() {
		testStates.clear();
	}
	
	/**
	 * Calls start to get a fresh view and empty state, then restores the snapshot only while the
	 * session is opening one.
	 */
	public final void stop() {
		start();
		stopping = false;
		if (AppSession.getInstance().isSnapshotOpening()) {
			snapshotManager.restore();
		}
		super.setActive(true);
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * Example: with an empty map and finished never latched, neither check passes and UNAVAILABLE
	 * is returned.
	 */
	public CommissionTest.Status getStatus() {
		if (isAnyRunning()) {
			return CommissionTest.Status.RUNNING;
		}
		
		if(isAllDone()) {
			return CommissionTest.Status.SUCCESS;
		} else {
			return CommissionTest.Status.UNAVAILABLE;
		}
	}

	public void setSelected(String cellName, boolean enabled) {
		view.setSelected(cellName, enabled);
	}
	
	public TreeElement getTreeView() {
		return view.getTree();
	}
	
	/**
	 * Any earlier run under the same id is dropped first. The new run is put in the map before
	 * start() is called, so callbacks keyed by this id can find it.
	 */
	protected final void startTest(final int testId, final int state, final int channelId, final long diode) {
		runningFlags.put(testId, true);
		testStates.remove(testId);
			
		final BtsTestTask test = (BtsTestTask) AppSession.getTestFactory()
				.createTest((BtsTestListener) ComponentLookup.resolve(this),
						ComponentLookup.resolve(this), testId, state, NO_STATE, diode, channelId);
		test.setInteractive(false);

		final TestRun testRun = new TestRun(test);
		testStates.put(testId, testRun);
		testRun.start();
	}

	/**
	 * Ids with no entry are ignored.
	 */
	protected final void stopTest(final int testId) {
		final TestRun testRun = testStates.get(testId);
		if (testRun != null) {
			testRun.setState(STATE_STOPPED);
			testRun.stop();
		}
	}

	protected final String[][] buildTable(final List<AbstractCell> cells) {
		return Environment.toTable(cells);
	}

	protected final String[] buildColumns(final List<AbstractCell> cells) {
		return Environment.toColumns(cells);
	}

	protected final int getTestState(final int id) {
		final TestRun testRun = testStates.get(id);
		return testRun != null ? testRun.getState() : NO_STATE;
	}

	/**
	 * Stores a run with no task that only records the state, replacing any existing run for the
	 * id.
	 */
	protected final void setTestState(final int id, final int state) {
		final TestRun testRun = new TestRun();
		testRun.setState(state);
		testStates.put(id, testRun);
	}

	/**
	 * A run counts as running unless it is STATE_DONE. With mode nonzero only the first value in
	 * HashMap order is checked, so {DONE, STARTED} can yield false.
	 */
	protected final boolean isAnyRunning() {
		final int quick_test = AppFlags.mode;
		for (TestRun testRun : testStates.values()) {
			if (testRun.getState() != STATE_DONE) {
				return true;
			}
			if(quick_test != 0) return false;
		}
		return false;
	}

	protected final boolean isAllDone() {
		return !isAnyRunning() && isFinished();
	}
	
	/**
	 * Marks the run as finished once any test state has been recorded.
	 */
	public boolean isFinished() {
		// Once any state has been recorded the flag stays true, even after reset clears the map.
		if(testStates.values().size() > 0) {
			finished = true;
		}
		return finished;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * stopping is set before the loop so handleFailure callbacks raised by stop() take the
	 * cancelling path. Runs already DONE are skipped, and with mode nonzero only the first entry
	 * is examined.
	 */
	protected final void cancelAll() {
		final int quick_test = AppFlags.mode;
		stopping = true;
		Collection testRuns = Collections.synchronizedCollection(testStates.values());
		synchronized (testRuns) {
			for (TestRun testRun : (Collection<TestRun>) testRuns) {
				if (testRun.getState() != STATE_DONE) {
					testRun.stop();
				}
				if(quick_test != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Title, text and button labels come from resourceKeys[3], [4] and [2] in the message bundle.
	 */
	private void showError() {
		Dialogs.showMessage(messages
				.getString(resourceKeys[3]), messages
				.getString(resourceKeys[4]), messages
				.getString(resourceKeys[2]), null);
	}

	public void updateNode(int nodeId) {
		view.updateNode(nodeId);
	}
	
	/**
	 * These listener and controller hooks are deliberately empty here.
	 */
	public final void onItemUpdated(int itemId) {}

	public final void setEnabled(boolean btsMo) {}

	public final void onNameChanged(String name) {}

	public final void onFileSaved(File f) {}

	public final void onItemSelected(int id) {}

	public void onTestStarted(int id) {}
	
	@Override
	public final void onSelect(int index) {}

	public void onFileLoaded(File f) {}

	public final void onReady() {}
	
	public void onStepChanged(int index) {}
	
	@Override
	public void onRefresh() {}
	
	/**
	 * States 1 and 2 count as completed: the run becomes DONE and the view marks it. With mode 0
	 * the labelled block is left there. Any other state, or any state when mode is nonzero,
	 * reports an interruption and sets PAUSED. For example, state 1 with mode 1 ends as PAUSED.
	 */
	public final void handleFailure(int testId, int state) {
		done: {
			if (state == 1 || state == 2) {
				ComponentFactory.showStatus(
								ComponentText.format(
										resourceKeys[1],
										Integer.toString(testId)), null,
						true);
				if (testStates.get(testId) != null) {
					testStates.get(testId).setState(STATE_DONE);
				}
				view.markCompleted(testId);
				if (AppFlags.mode == 0) {
					break done;
				}
			}
			ComponentFactory
					.showStatus(
									ComponentText.format(
											resourceKeys[0],
											Integer.toString(testId)), null,
							true);
			if (testStates.get(testId) != null) {
				testStates.get(testId).setState(STATE_PAUSED);
			}
			if(!stopping) {
				view.markInterrupted(testId);
			}
		}
		// Runs on both paths, so every failure seen while cancelling resets the controls.
		if(stopping) {
			view.resetControls();
		}		
	}

	public void onMeasured(final int testId, final int sampleIndex, final float timestamp, final float response,
			final boolean visited, final long instability, final long tdp, final long tl, final long rssi,
			final long sinr) {
		// A STOPPED run keeps its state; any other known run becomes PAUSED. The measurement goes
		// to the view even if the id is unknown.
		if((testStates.get(testId) != null) && (testStates.get(testId).getState() != STATE_STOPPED)) {
			testStates.get(testId).setState(STATE_PAUSED);
		}
		view.addMeasurement(testId, timestamp, response, true, visited, instability, tdp, tl, rssi, sinr);
	}

	public void onMeasurementReceived(final int testId, final float timestamp, final float response,
			final boolean visited, final long instability, final long tdp, final int diode, final int channelId) {}

	/**
	 * Code 1 reports success and expects an entry for testId. Code 85 drops the run and refreshes.
	 * Any other code reports failure, drops the run and marks it failed. With mode nonzero, codes
	 * 1 and 85 also fall through to the failure path.
	 */
	public final void handleResult(final String testName, final int testId, final int resultCode) {
		final int quick_test = AppFlags.mode;
		runningFlags.put(testId, false);
		if (resultCode == 1) {
			ComponentFactory.showStatus(
							ComponentText.format(
									resourceKeys[6],
									Integer.toString(testId)), null,
					true);
			// STARTED is not DONE, so isAnyRunning still counts this run after it succeeds.
			testStates.get(testId).setState(STATE_STARTED);
			view.markSucceeded(testId);
			if(quick_test == 0) return;
		}
		if(resultCode == 85) {
			testStates.remove(testId);
			view.refresh();
			if(quick_test == 0) return;
		}
		ComponentFactory.showStatus(
						ComponentText.format(
								resourceKeys[7],
								Integer.toString(testId)), null, true);
		testStates.remove(testId);
		view.markFailed(testId);
		
	}

	public void onSampled(String testName, int id, float result, long tdp,
			long tl, long rssi, long sinr) {
	}
	
	public void onRangeSampled(String testName, int id, float count,
			float result, long tdp, long tl, long rssi, long sinr) {
	}
	
	/**
	 * Only stored here; isSuspended returns it to subclasses.
	 */
	public void setSuspended(boolean isSuspended) {
		suspended = isSuspended;
	}
	
	protected boolean isSuspended() {
		return suspended;
	}
	
	/*
	 * Returns whether any test is still flagged as running.
	 */
	public boolean hasActiveFlag() {
		boolean hasActiveFlag = false;
		int quick_test = AppFlags.mode;
		// With mode 0 the first true flag returns at once; with mode nonzero only the first flag
		// in HashMap order is checked.
		for(Boolean flag : runningFlags.values()) {
			if (flag) {
				hasActiveFlag = true;
				if(quick_test == 0) return hasActiveFlag;
			}
			if(quick_test != 0) break;
		}
		return hasActiveFlag;
	}
	
	/**
	 * Pairs a test task with its state, which starts at STATE_NEW.
	 */
	private static final class TestRun {

		private ScenarioService test;
		private int state;

		TestRun(ScenarioService test) {
			this.test = test;
			state = STATE_NEW;
		}

		/**
		 * Used by setTestState for entries that only carry a state; such a run has no task to
		 * start or stop.
		 */
		TestRun() {
			state = STATE_NEW;
		}

		void start() {
			test.start();
		}

		void stop() {
			test.stop();
		}

		int getState() {
			return state;
		}

		void setState(int state) {
			this.state = state;
		}
	}

	/**
	 * Lookup keys by index: 0 interrupted status, 1 completed status, 2 to 4 error dialog, 5
	 * compared with exception messages in start, 6 success status, 7 failure status.
	 */
	private static final String[] resourceKeys;

	static {
		// Each stored string is decoded once during class initialisation.
		String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
		resourceKeys = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			resourceKeys[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles with the index modulo 5; for example, index 7 gives 7 % 5 = 2 and
			// uses 43.
			switch (index % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 71;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interned so that equal keys share one instance; start still compares them with equals.
		return new String(chars).intern();
	}
}
