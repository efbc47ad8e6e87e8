/*
 * Starts, tracks and reports on BTS test scenarios shown as rows in a RowEditorPanel. The
 * constructor builds the panel, loads cells from the cabinet model and pushes their tags to it.
 * startScenario creates a scenario through the factory according to an action code, keeps it in a
 * ScenarioHandle keyed by instance id, and starts it. The onScenarioEvent and onScenarioStatus
 * callbacks then change or remove that handle and mark the matching row. isRunning and getStatus
 * treat handle states 2 and 3 as running. exportReport picks a file, and writeReport writes the
 * rows through a PrintWriter that the ReportHelper reads back through getWriter and getTitle.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ContextLocator;
import com.nokia.em.bts.common.core.ContextRegistry;
import com.nokia.em.bts.common.core.CoreRuntime;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.MessageDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nService;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.util.helper.ReportHelper;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Acts as its own scenario, connection, dialog and property-change listener, and as the
 * ReportHelper callback, so every update flows back into this one instance.
 */
public class ScenarioTestController2 extends AbstractController implements BtsTestListener,
		ConnectionListener, DialogListener, PropertyChangeListener,
		com.nokia.em.poseidon.util.helper.ReportCallback {

	/**
	 * Passed as the action-id argument to every factory call in startScenario.
	 */
	private static final int NO_ACTION_ID = -1;

	protected static final int ACTION_NONE = 0xffffffff;

	protected static final int ACTION_START = 1;

	protected static final int ACTION_STOP = 2;

	protected static final int ACTION_RESTART = 3;

	/**
	 * Filled and emptied by dialogOpened and dialogClosed, so that connectionInterrupted can hide
	 * and dispose whatever is still open.
	 */
	protected List<JDialog> dialogs = new ArrayList<JDialog>();

	/**
	 * Keyed by the instance number given to startScenario; the callbacks look up the same key,
	 * whether they call it scenarioId or action.
	 */
	private final Map<Integer, ScenarioHandle> scenarios;

	private final Logger logger;

	private final MessageBundle messages;

	private final ReportWriter snapshotHandler;

	private ReportHelper writeHelper;

	private String title;

	private PrintWriter writer;

	/**
	 * Set to true once startScenario creates any scenario, and reported as SUCCESS by getStatus
	 * when nothing is running.
	 */
	private boolean succeeded = false;

	private boolean snapshotMode = false;

	private List<AbstractCell> items = new ArrayList<AbstractCell>();

	private RowEditorPanel presenter = null;

	/**
	 * Delay before a TimeoutTask fires: 150000 ms, which is 150 seconds.
	 */
	private static final int TIMEOUT_MS = 150000;

	/**
	 * Keyed by scenario id; onScenarioEvent looks up this map to cancel a pending task when any
	 * event arrives for that id.
	 */
	private Map<Integer, TimeoutTask> timeouts = new HashMap<Integer, TimeoutTask>();

	private final static String[] strings;
	static {
		// Decodes the string table with a rotating five-value XOR key.
		String[] astring = new String[17];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };

		for (int ix = 0; ix < encoded.length; ix++) {
			char[] ac = encoded[ix].toCharArray();
			int j2 = 0;
			do {
				int k2;
				// The key value cycles with the character index modulo 5, so index 7 takes the
				// case 2 value and index 10 takes the case 0 value again.
				switch (j2 % 5) {
				case 0:
					k2 = 0x76;
					break;

				case 1:
					k2 = 0x60;
					break;

				case 2:
					k2 = 0x68;
					break;

				case 3:
					k2 = 0x6b;
					break;

				default:
					k2 = 0x58;
					break;
				}
				ac[j2] = (char) (ac[j2] ^ k2);
			} while (++j2 < ac.length);
			// Interned so equal decoded entries share a single String instance.
			astring[ix] = new String(ac).intern();
		}

		strings = astring;
	}

	public ScenarioTestController2(final TestContext context) throws Exception {
		ContextRegistry.register(this);

		messages = I18nService.getInstance().getMessages(this.getClass());
		logger = Logger.getLogger(this.getClass());

		scenarios = new HashMap<Integer, ScenarioHandle>();

		// Only an exception whose message equals strings[15] shows the error dialog and is
		// rethrown; any other exception is swallowed and construction continues.
		try {
			presenter = new RowEditorPanel(this, context);
			setView(presenter);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				if (e.getMessage().equals(
						strings[15])) {
					MessageDialogs.show(messages.getString(strings[14]),
							messages.getString(strings[16]),
							messages.getString(strings[13]), null, this);
					throw (e);
				}
			}
		}

		// Runs after setView because pushItemNames writes the loaded names into presenter.
		refreshItems();

		snapshotHandler = new TestReportWriter(this);
	}

	/**
	 * First calls bindConfiguration on the previously loaded cells, then clears the list and
	 * reloads it from the cabinet model, calling onConfigChanged on each new cell. With no cabinet
	 * model the list stays empty and no names reach the view.
	 */
	private void refreshItems() {
		for (Iterator<AbstractCell> iterator = items.iterator(); iterator
				.hasNext();) {
			iterator.next().bindConfiguration(this);
			if (Flags.SINGLE_PASS)
				break;
		}

		items.clear();

		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);

		if (service.getCabinetModel(CabinetModel.class) != null) {
			// getCells returns a raw List, and the loop below casts each element to AbstractCell.
			List aitems = service.getCabinetModel(CabinetModel.class).getCells();

			if (aitems != null) {
				for (Iterator<AbstractCell> iterator = aitems.iterator(); iterator
						.hasNext();) {
					AbstractCell item = iterator.next();
					item.onConfigChanged(this);
					items.add(item);
					if (Flags.SINGLE_PASS)
						break;
				}
			}

			pushItemNames();
		}
	}

	private void pushItemNames() {
		// Names keep the order of items, so view index i refers to items.get(i).
		String names[] = new String[items.size()];

		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getTag();
			if (Flags.SINGLE_PASS)
				break;
		}

		presenter.setItemNames(names);
	}

	public void refresh() {
		presenter.refreshView();
	}

	/**
	 * Saves a snapshot only while the core runtime reports a snapshot opening, and does so before
	 * the controller is disposed.
	 */
	public void shutdown() {
		ContextRegistry.register(this);

		if (CoreRuntime.getInstance().isSnapshotOpening())
			snapshotHandler.saveSnapshot();

		super.dispose(true);
	}

	public void release() {
		ContextRegistry.unregister(this);
	}

	public String[] getNames() {
		return ((RowEditorPanel) getView()).getNames();
	}

	public int[] getValues() {
		return ((RowEditorPanel) getView()).getValues();
	}

	/**
	 * RUNNING takes priority over succeeded: a single handle in state 3 gives RUNNING even when
	 * succeeded is false.
	 */
	public CommissionStatus.State getStatus() {
		if (isRunning())
			return CommissionStatus.State.RUNNING;

		return succeeded ? CommissionStatus.State.SUCCESS
				: CommissionStatus.State.UNAVAILABLE;
	}

	protected final String[][] buildTable(List<AbstractCell> ainterface) {
		return SettingsManager.toTable(ainterface);
	}

	protected final String[] buildNames(List<AbstractCell> ainterface) {
		return SettingsManager.toNames(ainterface);
	}

	/**
	 * The action code picks the factory method: 0 scheduled, 1 power, 2 delayed, 3 frequency, 4
	 * plan and 5 periodic. For 4 and 5, a non-null data picks the masked variant, which also uses
	 * mask. Parameters that the chosen branch does not need are ignored. Any other code creates
	 * nothing, so no handle is stored and succeeded is unchanged.
	 */
	protected final void startScenario(int action, int instance, int objectId,
			long scheduled, long timeout, float power, long intensity,
			long frequency, long period, int plan, int mask, String data) {
		com.nokia.em.bts.coreasset.scenario.Scenario scenario = null;

		if (action == 0) {
			scenario = CoreRuntime
					.getScenarioFactory()
					.createScheduledScenario(
							ContextLocator.locate(this), instance, objectId, NO_ACTION_ID,
							scheduled, timeout);
		} else if (action == 1) {
			scenario = CoreRuntime
					.getScenarioFactory()
					.createPowerScenario(ContextLocator.locate(this), instance, objectId,
							NO_ACTION_ID, scheduled, power, intensity);
		} else if (action == 2) {
			scenario = CoreRuntime
					.getScenarioFactory()
					.createDelayedScenario(ContextLocator.locate(this), instance, objectId,
							NO_ACTION_ID, scheduled, timeout);
		} else if (action == 3) {
			scenario = CoreRuntime
					.getScenarioFactory()
					.createFrequencyScenario(ContextLocator.locate(this), instance, objectId,
							NO_ACTION_ID, scheduled, frequency);
		} else if (action == 4) {
			if (data == null)
				scenario = CoreRuntime
						.getScenarioFactory()
						.createPlanScenario(
								ContextLocator.locate(this),
								instance,
								objectId,
								NO_ACTION_ID,
								scheduled, plan, period);
			else
				scenario = CoreRuntime
						.getScenarioFactory()
						.createMaskedPlanScenario(
								ContextLocator.locate(this),
								instance,
								objectId,
								NO_ACTION_ID,
								scheduled, plan, period,
								mask, data);
		} else if (action == 5) {
			if (data == null)
				scenario = CoreRuntime
						.getScenarioFactory()
						.createPeriodicScenario(ContextLocator.locate(this),
								instance, objectId, NO_ACTION_ID,
								scheduled, plan, period);
			else
				scenario = CoreRuntime
						.getScenarioFactory()
						.createMaskedPeriodicScenario(ContextLocator.locate(this), instance,
								objectId, NO_ACTION_ID, scheduled,
								plan, period, mask, data);
		}

		// The handle is stored before start() is called, and reusing an instance number replaces
		// the earlier handle in the map.
		if (scenario != null) {
			ScenarioHandle handle = new ScenarioHandle(scenario);
			scenarios.put(instance, handle);
			succeeded = true;
			scenario.start();
		}
	}

	/**
	 * For a known id, sets the handle to state 3, stops the scenario and schedules a TimeoutTask
	 * TIMEOUT_MS later. An unknown id does nothing.
	 */
	protected final void scheduleTimeout(int scenarioId) {
		ScenarioHandle handle = scenarios.get(scenarioId);

		if (handle != null) {
			handle.setState(3);
			handle.getScenario().stop();

			TimeoutTask timeout = new TimeoutTask(scenarioId, handle);

			timeouts.put(scenarioId, timeout);

			com.nokia.em.poseidon.util.timer.TimerService.getInstance().schedule(timeout,
					TIMEOUT_MS);
		}
	}

	/**
	 * When the timer fires, the task sets its handle to state 2, marks the row aborted and cancels
	 * itself on the TimerService.
	 */
	private class TimeoutTask implements ActionListener {

		private int scenarioId;

		private ScenarioHandle handle;

		public TimeoutTask(int scenarioId, ScenarioHandle handle) {
			this.scenarioId = scenarioId;
			this.handle = handle;
		}

		@Override
		public void actionPerformed(ActionEvent actionevent) {
			cancelScenario(handle);

			((RowEditorPanel) getView()).markAborted(scenarioId);

			com.nokia.em.poseidon.util.timer.TimerService.getInstance().cancel(this);
		}
	}

	private void cancelScenario(ScenarioHandle handle) {
		handle.setState(2);
	}

	protected final void exportReport(String[] descs, int[] values) {
		// A one-element array lets chooseReportFile pass back whether the user chose to append.
		final boolean append[] = new boolean[1];
		final String title = messages.getString(strings[2]);
		String path = "";

		// Snapshot mode uses the snapshot chooser; otherwise the report chooser fills append.
		if (isSnapshotMode()) {
			path = SettingsManager.chooseSnapshotFile(
					messages.getString(strings[5]), title,
					strings[4]);
			if (Flags.SINGLE_PASS)
				path = SettingsManager.chooseReportFile(
						messages.getString(strings[3]),
						title,
						strings[6],
						append);
		} else {
			path = SettingsManager.chooseReportFile(
					messages.getString(strings[3]), title,
					strings[6], append);
		}

		// A null path skips writing. Choosing append for a file that does not exist shows the
		// missing-file message instead of writing.
		if (path != null) {
			if (append[0] && !new File(path).exists()) {
				((RowEditorPanel) getView()).showMissingFile(title);
				return;
			}

			writeReport(path, descs, values, append[0]);
		}
	}

	/**
	 * Returns -1 for ids that were never started or whose entries have already been removed.
	 */
	protected final int getScenarioState(int scenarioId) {
		ScenarioHandle handle = scenarios.get(scenarioId);
		return (handle != null) ? handle.getState() : -1;
	}

	/**
	 * True as soon as any handle is in state 2 or 3; an empty map gives false.
	 */
	protected final boolean isRunning() {
		for (Iterator<ScenarioHandle> iterator = scenarios.values().iterator(); iterator
				.hasNext();) {
			ScenarioHandle handle = iterator.next();
			if (handle.getState() == 2
					|| handle.getState() == 3)
				return true;
			if (Flags.SINGLE_PASS)
				break;
		}

		return false;
	}

	protected final void cancelAll() {
		// Iterates over a copy, so the scenarios map may change during a stop() call without a
		// ConcurrentModificationException.
		for (Iterator<ScenarioHandle> iterator = new ArrayList<ScenarioHandle>(
				scenarios.values()).iterator(); iterator.hasNext();) {
			iterator.next().getScenario().stop();
			if (Flags.SINGLE_PASS)
				break;
		}
	}

	/**
	 * If the file cannot be opened, an error is logged and nothing is written. initWriter must run
	 * before the ReportHelper is created, because the helper gets this object as its callback and
	 * reads the writer and title from it. The steps run in order: begin, print the body, finish,
	 * then flush and close.
	 */
	protected final void writeReport(String path, String[] descs,
			int[] values, boolean append) {
		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(path, append);
		} catch (FileNotFoundException e) {
			logger.error(strings[9]);
			return;
		}

		initWriter(stream, messages.getString(strings[8]));

		writeHelper = new ReportHelper(this);

		StringBuffer buffer = new StringBuffer();

		writeHelper.begin();

		// descs and values are parallel arrays, and values must be at least as long as descs. For
		// example, descs {"a\nb", ""} with values {4, 9} gives one block: the label and 4, a blank
		// line, then "a" and "b" split by NEW_LINE, then a blank line. The empty entry and its 9
		// are skipped.
		for (int i = 0; i < descs.length; i++) {
			if (descs[i].length() > 0) {
				String desc = descs[i].replace(
						"\n",
						com.nokia.em.bts.common.util.TextConstants.NEW_LINE);

				buffer.append(messages.getString(strings[7])).append(" ");
				buffer.append(values[i])
						.append(
								com.nokia.em.bts.common.util.TextConstants.NEW_LINE).append(
								com.nokia.em.bts.common.util.TextConstants.NEW_LINE);
				buffer.append(desc)
						.append(
								com.nokia.em.bts.common.util.TextConstants.NEW_LINE).append(
								com.nokia.em.bts.common.util.TextConstants.NEW_LINE);
			}
			if (Flags.SINGLE_PASS)
				break;
		}

		writer.print(buffer.toString());
		writeHelper.finish();
		writer.flush();
		writer.close();
	}

	/**
	 * These listener callbacks are deliberately left empty.
	 */
	public final void onProgress(int progress) {
	}

	public final void onToggle(boolean bDisplayed) {
	}

	public final void onMessage(String message) {
	}

	public final void onFileChosen(File file) {
	}

	public final void onCount(int count) {
	}

	@Override
	public final void onCode(int scenarioId) {
	}

	public final void onComplete() {
	}

	private boolean hasView() {
		return getView() != null;
	}

	/**
	 * Event 1 posts a notice, removes the entry and marks the row completed if a view exists.
	 * Event 2 posts a notice, removes the entry and marks the row failed. Any other event posts
	 * the strings[11] notice, sets the handle to state 2 and marks the row running. After the
	 * labelled block, any pending timeout for the id is cancelled, whatever the event was.
	 */
	public final void onScenarioEvent(int scenarioId, int event) {
		handled: {
			if (event == 1) {
				com.nokia.em.bts.common.factory.Notifications
						.post(com.nokia.em.bts.common.component.TextFormatter.format(strings[10],
								Integer.toString(scenarioId)), null,
								true);

				scenarios.remove(scenarioId);
				if (!hasView())
					break handled;
				((RowEditorPanel) getView()).markCompleted(scenarioId);
				if (!Flags.SINGLE_PASS)
					break handled;
			}

			if (event == 2) {
				com.nokia.em.bts.common.factory.Notifications
						.post(com.nokia.em.bts.common.component.TextFormatter.format(strings[12],
								Integer.toString(scenarioId)), null,
								true);

				scenarios.remove(scenarioId);

				((RowEditorPanel) getView()).markFailed(scenarioId);

				if (Flags.SINGLE_PASS) {
					com.nokia.em.bts.common.factory.Notifications
							.post(com.nokia.em.bts.common.component.TextFormatter.format(
									strings[11],
									Integer.toString(scenarioId)), null,
									true);
					scenarios.get(scenarioId).setState(
							2);
					((RowEditorPanel) getView()).markRunning(scenarioId);
				}
			} else {
				com.nokia.em.bts.common.factory.Notifications
						.post(com.nokia.em.bts.common.component.TextFormatter.format(strings[11],
								Integer.toString(scenarioId)), null,
								true);
				scenarios.get(scenarioId).setState(2);
				((RowEditorPanel) getView()).markRunning(scenarioId);
			}
		}

		TimeoutTask timeout = timeouts.get(scenarioId);
		if (null != timeout)
			com.nokia.em.poseidon.util.timer.TimerService.getInstance().cancel(timeout);
	}

	/**
	 * Status 1 sets the handle to state 2 and marks the row started. Status 85 removes the entry
	 * and marks the row unavailable. Status 68 removes the entry and marks the row aborted. Each
	 * of these returns early unless Flags.SINGLE_PASS is set. Any other status posts a notice,
	 * removes the entry and marks the start as failed.
	 */
	public final void onScenarioStatus(String description, int action,
			int status) {
		if (status == 1) {
			com.nokia.em.bts.common.factory.Notifications
					.post(com.nokia.em.bts.common.component.TextFormatter.format(strings[0],
							Integer.toString(action)), null, true);

			scenarios.get(action).setState(2);
			((RowEditorPanel) getView()).markStarted(action);

			if (!Flags.SINGLE_PASS)
				return;
		}

		if (status == 85) {
			scenarios.remove(action);
			((RowEditorPanel) getView()).markUnavailable(action);
			if (!Flags.SINGLE_PASS)
				return;
		}

		if (status == 68) {
			scenarios.remove(action);
			((RowEditorPanel) getView()).markAborted(action);
			if (!Flags.SINGLE_PASS)
				return;
		}

		com.nokia.em.bts.common.factory.Notifications.post(
				com.nokia.em.bts.common.component.TextFormatter.format(strings[1],
						Integer.toString(action)), null, true);

		scenarios.remove(action);

		((RowEditorPanel) getView()).markStartFailed(action);
	}

	@Override
	public boolean connectionInterrupted(
			com.nokia.em.bts.common.core.ConnectionEvent contextevent) {
		// Hides and disposes each tracked dialog, then tells the view that the connection was
		// lost.
		for (Iterator<JDialog> iterator = dialogs.iterator(); iterator
				.hasNext();) {
			JDialog dialog = iterator.next();
			dialog.setVisible(false);
			dialog.dispose();
			if (Flags.SINGLE_PASS)
				break;
		}

		if (getView() != null)
			((RowEditorPanel) getView()).connectionLost();

		return true;
	}

	@Override
	public void connectionResumed() {
	}

	@Override
	public void connectionAborted() {
	}

	public void setSnapshotMode(boolean mode) {
		snapshotMode = mode;
	}

	protected boolean isSnapshotMode() {
		return snapshotMode;
	}

	public void setSucceeded(boolean value) {
		succeeded = value;
	}

	@Override
	public void dialogOpened(Object source,
			com.nokia.em.bts.common.dialog.DialogEvent eventobject) {
		dialogs.add(eventobject.getDialog());
	}

	@Override
	public void dialogClosed(Object source,
			com.nokia.em.bts.common.dialog.DialogEvent eventobject) {
		JDialog dialog = eventobject.getDialog();

		// Matches by equals, so every entry equal to the closed dialog is removed unless
		// Flags.SINGLE_PASS stops the loop after its first element.
		for (Iterator<JDialog> iterator = dialogs.iterator(); iterator
				.hasNext();) {
			if (iterator.next().equals(dialog))
				iterator.remove();
			if (Flags.SINGLE_PASS)
				break;
		}
	}

	/**
	 * Wraps the stream in a new PrintWriter and stores the title; getWriter and getTitle return
	 * these to the report callback.
	 */
	public void initWriter(OutputStream out, String title) {
		writer = new PrintWriter(out);
		this.title = title;
	}

	public PrintWriter getWriter() {
		return writer;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void propertyChange(
			PropertyChangeEvent propertychangeevent) {
		// Reloads the cells from the cabinet model and hands the new list to the presenter.
		refreshItems();
		presenter.updateItems(items);
	}

	/**
	 * Pairs a scenario with an integer state. The state starts at 1 and is set to 2 or 3 by the
	 * controller; both of those count as running.
	 */
	private static final class ScenarioHandle {

		private final com.nokia.em.bts.coreasset.scenario.Scenario scenario;

		private int state;

		ScenarioHandle(com.nokia.em.bts.coreasset.scenario.Scenario scenario) {
			this.scenario = scenario;
			state = 1;
		}

		com.nokia.em.bts.coreasset.scenario.Scenario getScenario() {
			return scenario;
		}

		int getState() {
			return state;
		}

		void setState(int state) {
			this.state = state;
		}
	}
}
