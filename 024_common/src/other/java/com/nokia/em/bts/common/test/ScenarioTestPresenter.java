package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.LineSeparators;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.jalsalor.widgets.text.DateFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The <code>ScenarioTestPresenter</code> handles the scenarios used for testing cells.
 */
public class ScenarioTestPresenter extends BaseController implements BtsTestScenario,
		ConnectionListener, DialogListener {
	/** Magic value default and marker */
	protected static final int UNDEFINED_VALUE = -1;

	/**
	 * magic value 1, widely used to represent and compare as an oridnal
	 * integer, rather than computational value
	 */
	protected static final int FIRST_VALUE = 1;
	/**
	 * magic value 2, widely used to represent and compare as an oridnal
	 * integer, rather than computational value
	 */
	protected static final int SECOND_VALUE = 2;

	/**
	 * magic value 3, widely used to represent and compare as an oridnal
	 * integer, rather than computational value
	 */
	protected static final int THIRD_VALUE = FIRST_VALUE + SECOND_VALUE;

	/** Log4j logging reference. */
	private final Logger logger;

	/** The controller helper */
	private final Controller helper;

	/** A list of open dialogs. */
	protected List<JDialog> openDialogs = new ArrayList<JDialog>();

	/** The map containing the scenarios that was used to test the cells. */
	private final Map<Integer, ScenarioHandle> scenarios;

	/** True once a scenario has been started or the test was marked as succeeded. */
	private boolean succeeded = false;

	/** The scenario timeout time */
	private static final int SCENARIO_TIMEOUT_TIME = 150000;

	/** The bundle to collect localizable strings from */
	private final MessageBundle messages;

	/** Flag selecting the auto-save file choice when exporting results */
	private boolean autoSave = false;

	/** the view of the presentation layer */
	private CellParamsDialog view = null;

	/** the pending timeout listeners by scenario id */
	private Map<Integer, ScenarioTimeoutListener> pendingTimeouts = new HashMap<Integer, ScenarioTimeoutListener>();

	private static final String labels[];

	// Decodes the label strings
	static
	{
		String strings[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String decoded[] = new String[25];
		for (int i = 0; i < strings.length; i++)
		{
			char ac[] = strings[i].toCharArray();
			int j = 0;
			// the first character is decoded before the length is checked
			do
			{
				char c2;
				switch (j % 5)
				{
					case 0:
						c2 = 118;
						break;
					case 1:
						c2 = 62;
						break;
					case 2:
						c2 = 1;
						break;
					case 3:
						c2 = 35;
						break;
					default:
						c2 = 62;
						break;
				}
				ac[j] = (char) (ac[j] ^ c2);
				j++;
			} while (j < ac.length);
			decoded[i] = new String(ac).intern();
		}
		labels = decoded;
	}

	/**
	 * Constructor for the <code>ScenarioTestPresenter</code>.
	 *
	 * @param document
	 *            the document
	 * @param context
	 *            reference to the site context
	 * @throws Exception
	 *             if the view cannot be created
	 */
	public ScenarioTestPresenter(Document document, SiteContext context)
			throws Exception {
		ComponentBinder.bind(this);
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		logger = Logger.getLogger(this.getClass());

		scenarios = new HashMap<Integer, ScenarioHandle>();

		try {
			view = new CellParamsDialog(this, document, context);
			setView(view);
		} catch (Exception e) {
			if (e.getMessage() != null
					&& e.getMessage().equals(labels[23])) {
				Dialogs.showMessage(messages.getString(labels[21]),
						messages.getString(labels[24]), messages.getString(labels[22]), null,
						this);
				throw e;
			}
		}

		helper = new DefaultController(this);
	}

	/**
	 * Enables tabs
	 */
	public void refreshView() {
		view.enableTabs();
	}

	/**
	 * Deactivates view components from any action and/or notifications.
	 */
	public void deactivate() {
		ComponentBinder.bind(this);
		if (SessionManager.getInstance().isConnected()) {
			helper.disconnect();
		}

		super.setDeactivated(true);
	}

	/**
	 * Unbinds this presenter.
	 */
	public void onFinished() {
		ComponentBinder.unbind(this);
	}

	/**
	 * Returns the array of names that describe the data items.
	 *
	 * @return the names
	 */
	public String[] getNames() {
		return ((CellParamsDialog) getView()).getLabels();
	}

	/**
	 * Returns the array of description indices for the data items.
	 *
	 * @return the indices
	 */
	public int[] getIndices() {
		return ((CellParamsDialog) getView()).getCellIds();
	}

	/**
	 * Returns the status.
	 *
	 * @return the status
	 */
	public CommissionStatus.Status getStatus() {
		if (hasRunningScenario()) {
			return CommissionStatus.Status.RUNNING;
		} else if (succeeded) {
			return CommissionStatus.Status.SUCCESS;
		} else {
			return CommissionStatus.Status.UNAVAILABLE;
		}
	}

	/**
	 * Builds cells data. Given list of cells is used as the source to data.
	 *
	 * @param cellsData
	 *            list of cells information
	 * @return String[][] matrix containing the formatted cells information
	 */
	protected final String[][] buildCellTable(final List<CellModel> cellsData) {
		return CellTextFormatter.formatTable(cellsData);
	}

	/**
	 * Builds cell names. Given list of cells is used as the source to data.
	 *
	 * @param cellsData
	 *            list of cells information
	 * @return String[] array containing the formatted cells information
	 */
	protected final String[] buildCellNames(final List<CellModel> cellsData) {
		return CellTextFormatter.formatNames(cellsData);
	}

	/**
	 * Start a scenario with the given parameters and store it into the scenario map.
	 *
	 * @param scenarioType
	 *            the kind of scenario, 0 to 5.
	 * @param id
	 *            the id of the scenario.
	 * @param index
	 *            the cell index.
	 */
	protected final void startScenario(final int scenarioType,
			final int id, final int index, final long start1, final long start2,
			final float start3, final long arg4, final long arg5, final long arg6, final int arg7,
			final int arg8, final String arg9) {
		// Create the scenario for the given type
		com.nokia.em.bts.coreasset.scenario.ScenarioAction scenario = null;

		if (scenarioType == 0) {
			scenario = SessionManager.getScenarioFactory().create(
					CoreContext.forOwner(this), id, index, -1, start1, start2);
		} else if (scenarioType == 1) {
			scenario = SessionManager.getScenarioFactory().create(
					CoreContext.forOwner(this), id, index, -1, start1, start3, arg4);
		} else if (scenarioType == 2) {
			scenario = SessionManager.getScenarioFactory().createRepeated(
					CoreContext.forOwner(this), id, index, -1, start1, start2);
		} else if (scenarioType == 3) {
			scenario = SessionManager.getScenarioFactory().createTimed(
					CoreContext.forOwner(this), id, index, -1, start1, arg5);
		} else if (scenarioType == 4) {
			if (arg9 == null)
				scenario = SessionManager.getScenarioFactory().create(
						CoreContext.forOwner(this), id, index, -1, start1, arg7, arg6);
			else
				scenario = SessionManager.getScenarioFactory().create(
						CoreContext.forOwner(this), id, index, -1, start1, arg7, arg6, arg8, arg9);
		} else if (scenarioType == 5) {
			if (arg9 == null)
				scenario = SessionManager.getScenarioFactory().createRepeated(
						CoreContext.forOwner(this), id, index, -1, start1, arg7, arg6);
			else
				scenario = SessionManager.getScenarioFactory().createRepeated(
						CoreContext.forOwner(this), id, index, -1, start1, arg7, arg6, arg8, arg9);
		}
		if (scenario != null) {
			ScenarioHandle handle = new ScenarioHandle(scenario);
			scenarios.put(id, handle);
			succeeded = true;
			scenario.start();
		}
	}

	/**
	 * Aborts the scenario with the given id and schedules a timeout for it.
	 *
	 * @param id
	 *            the id of the scenario.
	 */
	protected final void scheduleTimeout(int id) {
		ScenarioHandle handle = scenarios.get(id);
		if (handle != null) {
			// mark the scenario as being aborted
			handle.setState(THIRD_VALUE);
			handle.getScenario().abort();

			// schedule a timeout
			ScenarioTimeoutListener listener = new ScenarioTimeoutListener(id, handle);
			pendingTimeouts.put(id, listener);
			TimerService.getInstance().schedule(listener, SCENARIO_TIMEOUT_TIME);
		}
	}

	/**
	 * Marks handle to stopped state
	 *
	 * @param handle the handle to mark
	 */
	private void markStopped(ScenarioHandle handle) {
		handle.setState(SECOND_VALUE);
	}

	/**
	 * Export scenario data including scenario messages to a file.
	 *
	 * @param glabels
	 *            the labels to export.
	 * @param gindices
	 *            the indices to export.
	 */
	protected final void exportResults(String[] glabels, int[] gindices) {
    	boolean[] append_wrap = new boolean[1];
    	String location;
    	String title = messages.getString(labels[4]);
    	String path = "";
    	if (isAutoSave()) {
    		location = CellTextFormatter.chooseFile((CellParamsDialog)getView(), messages
					.getString(labels[1]), title, labels[0]);
    		if (Flags.DEBUG) {
    			location = CellTextFormatter.chooseFile((CellParamsDialog)getView(), messages
    					.getString(labels[2]), title, labels[3], append_wrap);
    		}
    	} else {
    		location = CellTextFormatter.chooseFile((CellParamsDialog)getView(), messages
				.getString(labels[2]), title, labels[3], append_wrap);
    	}

    	if (location != null) {
	    	if (append_wrap[0] && !new File(location).exists()) {
	    		((CellParamsDialog)getView()).showErrorMessage(title);
	    	} else {
	        	writeReport(location, glabels, gindices, append_wrap[0]);
	    	}
    	}
    }

	/**
	 * Get the state of a cell test scenario.
	 *
	 * @param id
	 *            the id of the scenario.
	 * @return the scenario state, or -1 if no scenario is stored for the id
	 */
	protected final int getState(int id) {
		ScenarioHandle data = scenarios.get(id);
		return data != null ? data.getState() : UNDEFINED_VALUE;
	}

	/**
	 * Returns true if any scenario is running.
	 *
	 * @return true if a scenario is running
	 */
	protected final boolean hasRunningScenario() {
		boolean __bool_debug__=Flags.DEBUG;
		for (ScenarioHandle data :
                scenarios.values()) {
			if (data.getState() == SECOND_VALUE
					|| data.getState() == THIRD_VALUE) {
				return true;
			}
			if (__bool_debug__)
				break;
		}
		return false;
	}

	/**
	 * Stop all the running tests.
	 */
	protected final void stopAll() {
		boolean __bool_debug__=Flags.DEBUG;
		List<ScenarioHandle> scenarioList = new ArrayList<ScenarioHandle>(
				scenarios.values());

		Iterator<ScenarioHandle> iterator = scenarioList.iterator();
		ScenarioHandle data;
		while (iterator.hasNext()) {
			data = iterator.next();
			data.getScenario().abort();
			if (__bool_debug__)
				break;
		}
	}

	/**
	 * Writes the report from a cell test.
	 *
	 * @param location
	 *            path to where the file will be saved
	 * @param data
	 *            the names of the items to be in the report.
	 * @param indices
	 *            the descriptions indices of the items.
	 * @param append
	 *            whether file should be appended
	 */
	protected final void writeReport(String location, String[] data,
			int[] indices, boolean append) {
		boolean __bool_debug__=Flags.DEBUG;

		String text = labels[17];
		StringBuffer reportData = new StringBuffer();

		reportData.append(labels[20]).append(LineSeparators.LINE_SEPARATOR);
		reportData.append(messages.getString(labels[16])
				).append(labels[10]);
		SiteModel site = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
		reportData.append(site.getName()).append(
				labels[19]);
		reportData.append(DateFormatter.format(new Date())).append(LineSeparators.LINE_SEPARATOR);
		reportData.append(labels[18]).append(LineSeparators.LINE_SEPARATOR).append(LineSeparators.LINE_SEPARATOR);

		for (int i = 0; i < data.length; i++) {
			if (data[i].length() != 0) {
				String msg = data[i].replace("\n", LineSeparators.LINE_SEPARATOR);
				reportData.append(messages.getString(labels[14])).append(" ").append(
						indices[i]).append(LineSeparators.LINE_SEPARATOR).append(LineSeparators.LINE_SEPARATOR);
				reportData.append(msg).append(LineSeparators.LINE_SEPARATOR).append(LineSeparators.LINE_SEPARATOR);
			}
			if (__bool_debug__)
				break;
		}

		BufferedOutputStream out = null;
		// the message logged when closing fails depends on how writing ended
		String closeFailure = labels[11];
		try {
			out = new BufferedOutputStream(
					new FileOutputStream(location, append));

			out.write(reportData.toString().getBytes());
			closeFailure = labels[13];

		} catch (Exception e) {
			logger.error(labels[15], e);
			closeFailure = labels[12];
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.debug(closeFailure, e);
				}
			}
		}
	}

	/**
	 * No action is taken if a cell is (de)activated from the view when
	 * scenarios are running.
	 *
	 * @param index
	 *            the index of the cell.
	 */
	public final void onCellChanged(int index) {

	}

	/**
	 * No action is taken if a name is changed from the view.
	 *
	 * @param name
	 *            the name of the scenario.
	 */
	public final void onNameChanged(String name) {

	}

	/**
	 * No action is taken if a file is changed from the view.
	 *
	 * @param file
	 *            the file of the scenario.
	 */
	public final void onFileChanged(File file) {

	}

	/**
	 * No action is taken if the state of a cell is changed from the view.
	 *
	 * @param flag
	 *            the enabled value of the cell.
	 */
	public final void onEnabledChanged(boolean flag) {

	}

	/**
	 * No action is taken if the index in view is changed.
	 *
	 * @param index
	 *            the index of the scenario.
	 */
	public final void onIndexChanged(int index) {

	}

	/**
	 * No action is taken if the cell is reset from the view.
	 */
	public final void onReset() {

	}

	/** {@inheritDoc} */
    @Override
	public final void onTimeout(int id) {

    }


	/**
	 * Handles the scenario events.
	 *
	 * @param id
	 *            the id of the scenario.
	 * @param event
	 *            the type of the event.
	 */
	public final void handleEvent(int id, int event) {
		boolean __bool_debug__=Flags.DEBUG;
		handled: {
			if (event == 1) {
				FactoryMode.show(ComponentTextUtil.formatMessage(labels[6], Integer.toString(id)), null, true);
				scenarios.remove(id);
				((CellParamsDialog)getView()).deselectRow(id);
				if (!__bool_debug__)
					break handled;
			}
			if (event == 2) {
				FactoryMode.show(ComponentTextUtil.formatMessage(labels[5], Integer.toString(id)), null, true);
				scenarios.remove(id);
				((CellParamsDialog)getView()).showDetailDialog(id);
				if (__bool_debug__) {
					FactoryMode.show(ComponentTextUtil.formatMessage(labels[7], Integer.toString(id)), null, true);
					scenarios.get(id).setState(SECOND_VALUE);
					((CellParamsDialog)getView()).showConfirmDialog(id);
				}
			} else {
				FactoryMode.show(ComponentTextUtil.formatMessage(labels[7], Integer.toString(id)), null, true);
				scenarios.get(id).setState(SECOND_VALUE);
				((CellParamsDialog)getView()).showConfirmDialog(id);
			}
		}

		// stop possibly pending listener
		ScenarioTimeoutListener listener = pendingTimeouts.get(id);
		if ( null != listener ) {
		    // cancel listener
		    TimerService.getInstance().cancel(listener);
		}
	}

	/**
	 * Handles the actual event for the scenario.
	 *
	 * @param task
	 *            the task.
	 * @param id
	 *            the id.
	 * @param type
	 *            the type
	 */
	public final void handleActionEvent(String task, int id,
			int type) {
		boolean __bool_debug__=Flags.DEBUG;
		if (type == 0x75) {
			scenarios.remove(id);
			((CellParamsDialog)getView()).showInfo(id);
			if (!__bool_debug__)
				return;
		}
		if (type == 1) {
			FactoryMode.show(ComponentTextUtil.formatMessage(labels[9], Integer.toString(id)), null, true);
			scenarios.get(id).setState(SECOND_VALUE);
			((CellParamsDialog)getView()).selectRow(id);
			if (!__bool_debug__)
				return;
		}
		if (type == 0x55) {
			scenarios.remove(id);
			((CellParamsDialog)getView()).showMessage(id);
			if (!__bool_debug__)
				return;
		}
		if (type == 0x44) {
			scenarios.remove(id);
			((CellParamsDialog)getView()).showChoiceDialog(id);
			if (!__bool_debug__)
				return;
		}
		FactoryMode.show(ComponentTextUtil.formatMessage(labels[8], Integer.toString(id)), null, true);
		scenarios.remove(id);
		((CellParamsDialog)getView()).showWarning(id);
	}

	/** {@inheritDoc} */
	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) {
		boolean __bool_debug__=Flags.DEBUG;
		for (JDialog dialog : openDialogs) {
			dialog.setVisible(false);
			dialog.dispose();
			if (__bool_debug__)
				break;
		}
		if (getView() != null) {
			((CellParamsDialog)getView()).closeDialog();
		}
		return true;
	}

	@Override
	public void connectionResumed() {

	}

	@Override
	public void connectionAborted() {

	}

	/**
	 * A simple <code>ActionListener</code> that marks the scenario stopped and notifies the view on timeout
	 */
	private class ScenarioTimeoutListener implements ActionListener {
		private int scenarioId;
		private ScenarioHandle handle;

		public ScenarioTimeoutListener(int scenarioId, ScenarioHandle handle) {
			this.scenarioId = scenarioId;
			this.handle = handle;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			markStopped(handle);
			((CellParamsDialog)getView()).showChoiceDialog(scenarioId);
			TimerService.getInstance().cancel(this);
		}
	}

    /** {@inheritDoc} */
	@Override
	public void dialogOpened(Object source, DialogEvent event) {
		openDialogs.add(event.getDialog());
    }

	/** {@inheritDoc} */
	@Override
	public void dialogClosed(Object source, DialogEvent event) {
		boolean __bool_debug__=Flags.DEBUG;
		JDialog dialog = event.getDialog();
		for (Iterator iterator = openDialogs.iterator(); iterator.hasNext();) {
			JDialog otherDialog = (JDialog) iterator.next();
			if (otherDialog.equals(dialog)) {
				iterator.remove();
			}
			if (__bool_debug__)
				break;
		}
    }

	/**
	 * <code>ScenarioHandle</code> stores information on particular scenario
	 */
	private static final class ScenarioHandle {
		/** The scenario object itself */
		private final com.nokia.em.bts.coreasset.scenario.ScenarioAction scenario;

		/** The state of the scenario */
		private int state;

		/**
		 * Creates scenario handle
		 *
		 * @param scenario new scenario handle
		 */
		ScenarioHandle(com.nokia.em.bts.coreasset.scenario.ScenarioAction scenario) {
			this.scenario = scenario;
			this.state = FIRST_VALUE;
		}

		/**
		 * @return the scenario
		 */
		com.nokia.em.bts.coreasset.scenario.ScenarioAction getScenario() {
			return scenario;
		}

		/**
		 * @return the state
		 */
		int getState() {
			return state;
		}

		/**
		 * @param state the state to set
		 */
		void setState(int state) {
			this.state = state;
		}

	}

	/**
	 * Sets whether the auto-save file choice is used when exporting results
	 * @param autoSave if true, the auto-save file choice is used
	 */
	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	/**
	 * @return the autoSave
	 */
	protected boolean isAutoSave() {
		return autoSave;
	}

	/**
	 * Mark scenario test as succeeded
	 *
	 * @param succeeded flag indicating whether test succeeded
	 */
	public void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}
}
