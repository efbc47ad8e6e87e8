/*
 * Builds and drives the Swing panel for antenna PIM monitoring: an antenna selection table, an
 * interval label, start and stop buttons around a progress bar, and a monitored-values table with
 * a Save As action. AntennaPIMMonitorModel pushes MonitorState values through modelChanged(Object)
 * into updateView, which enables the buttons, swaps the progress bar between active and static
 * forms, logs events and opens error dialogs. New data arrives through modelChanged(), which
 * refreshes the values table and replaces the empty placeholder table with the real one on the
 * first recorded value. The start button checks executability and read-only access, and lets the
 * user save or discard earlier temp-file data before monitoring restarts. The constructor must run
 * createComponents, layoutComponents and addListeners in that order before INIT is fired.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.antenna.pim.AntennaPIMMonitorModel.MonitorState;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ExecutableButton;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.Footer;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as the ActionListener for the start and stop buttons and as the ModelListener of the
 * monitor model; addListeners registers all three links.
 */
public class AntennaPIMMonitorView extends JPanel implements ActionListener,ModelListener{
	/**
	 * Settings key handed to every save chooser built in createSaveModel, so this panel's saves
	 * share one stored entry.
	 */
	private static final String PIM_MONITORING_SAVE_SETTINGS_KEY = "pim.monitoring.save.file";
	// layout properties
	private static final int RFTABLE_MAX_VISIBLE_ROWS = 4;
	/**
	 * Row count for the values table viewport, whose height is six rows minus 7 pixels; the
	 * antenna table uses four rows plus 1 pixel.
	 */
	private static final int MONITORTABLE_MAX_VISIBLE_ROWS = 6;

	/**
	 * Bundle looked up for this class; every label, dialog text and event text here comes from it.
	 */
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Kept from the constructor but not read anywhere in this class.
	 */
	private AntennaPIMView myPIMView;
	// view object relative items
	private AntennaPIMMonitorModel myPIMMonitorModel;
	private PTable myMonitorAntennaTable;
	private PLabel myIntervalLabel;
	private PLabel myIntervalValueLabel;
	private JButton myStartButton;
	private JButton myStopButton;
	private PTable myMonitorValueTable;
	private JScrollPane myMonitorRFScrollPane;
	private PScrollPane myMonitorValueScrollPane;

	private PIMMonitorAntennaTableModel myMonitorAntennaTableModel;
	private PIMMonitorValueTableModel myMonitorValueTableModel;

	private TableColumn[] myMonitorRFTableColumns;
	private PPanel myMonitorRFTablePanel;
	private PPanel myMonitorIntervalPanel;
	private PPanel myProgressBarPanel;
	private PPanel myMonitorPanel;
	private PPanel myMonitorValueTablePanel;
	private PPanel myMonitorValuePanel;
	private PPanel myMonitorValueTableHoldPane;
	
	private Action mySaveAsAction;
	private CommandBar myCommandBar;
	
	// Progress bar 
	private ProgressController myProgressController;
	private ProgressBarUI myProgressView;
	private ProgressBarModel myProgressModel;

	private Footer myFooter;
	private PLabel myFooterContent;

	/**
	 * Error dialogs are built once on first need and cached; later failures reshow the same
	 * instance instead of stacking new ones.
	 */
	private JDialog myStartMonitorFailedDlg;
	private JDialog myStopMonitorFailedDlg;
	private JDialog myStartTimeoutDlg;
	private JDialog myStopTimeoutDlg;
	/**
	 * Set by getCloseDialogWhenOperationIsOnGoingDlg, then hidden and cleared on every state
	 * change in updateView.
	 */
	private JDialog myCloseDialogWhenOperationIsOnGoingDlg;

	/**
	 * Fixed interval text shown next to the interval label; nothing in this class changes it.
	 */
	private final static String DEFAULT_MONITOR_INTERVAL = "60s";
	/**
	 * Placeholder table shown in the values area whenever there are no monitored rows to display.
	 */
	private PEditTable myMonitorValueEmptyTable;
	/**
	 * Instance of SaveChooser to handle file saving operations
	 */
	protected SaveChooserController myChooser;
	
	/**
	 * Builds the panel from the shared monitor model; pimView is only stored.
	 */
	public AntennaPIMMonitorView(AntennaPIMMonitorModel monitorModel, AntennaPIMView pimView) {
		myPIMView=pimView;
		myPIMMonitorModel = monitorModel;
		// The value table model must be set before initMonitorValueTable runs, since that method
		// reads its column names and cell list.
		myMonitorValueTableModel = myPIMMonitorModel.getMonitorValueTableModel();

		createComponents();
		layoutComponents();
		addListeners();
		
		// INIT is fired only after addListeners has registered this view with the model.
		myPIMMonitorModel.fireStateChanged(MonitorState.INIT);
		// A real values table is built at startup when a snapshot is being opened and the file
		// manager already holds data, or when a temp file of earlier values exists; otherwise the
		// placeholder from layout stays.
		if ((CoreAsset.isSnapshotOpening() && !myPIMMonitorModel.getAntennaPIMFileManager().getLatestDatas().isEmpty())
				|| myPIMMonitorModel.isTempFileExist()) {
			initMonitorValueTable();
			updateMonitorValueTableWithValues();
			updateTableFooter();
		}
	}

	/**
	 * Update the view when the monitor state changes
	 * @param monitorState
	 */
	private void updateView(MonitorState monitorState) {
		// Maps each MonitorState to button enablement, progress bar form and text, and a logged
		// event; most failure states also open their error dialog.
		switch (monitorState) {
		case INIT:
			// INIT leaves both buttons disabled until the model reports START_MONITOR_READY.
			updateViewComponents(false, false);
			myProgressModel.setProgressState(2);
			myProgressModel.setElapsedTime(0);
			myProgressModel.setProgressText(" ");
			break;
		case START_MONITOR_READY:
			// Only the start button is enabled here; the stop button stays off until a start
			// succeeds.
			updateViewComponents(true, false);
			createStoppedProgressBar();
			myProgressModel.setProgressState(2);
			myProgressModel.setElapsedTime(0);
			myProgressModel.setProgressText(" ");
			break;
		case START_MONITOR_INPROGRESS:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.StartingPIMMonitorEvent_Text"));
			updateViewComponents(false, false);
			createActiveProgressBar();
			myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoring_Text"));
			break;
		case START_MONITOR_OK:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.PIMMonitorStartedEvent_Text"));
			updateForStartMonitorOK();
			// refresh the temp file
			myPIMMonitorModel.initTempFile();
			break;
		case START_MONITOR_FAILED:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.CannotStartPIMMonitorEvent_Text"));
			updateForStartMonitorFailed();
			break;
		case START_MONITOR_FAILED_TIMEOUT:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.CannotStartPIMMonitorEvent_Text"));
			updateForStartMonitorFailedTimeout();
			break;
		case STOP_MONITOR_INPROGRESS:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.StoppingPIMMonitorEvent_Text"));
			updateForStopMonitorInProgress();
			break;
		case STOP_MONITOR_OK:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.PIMMonitorStoppedEvent_Text"));
			updateForStopMonitorOk();
			break;
		case STOP_MONITOR_FAILED:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.CannotStopPIMMonitorEvent_Text"));
			updateForStopMonitorFailed();
			break;
		case STOP_MONITOR_FAILED_TIMEOUT:
			StaticInfo.addEvent(myResourceBundle.getString("PIMMonitor.CannotStopPIMMonitorEvent_Text"));
			updateForStopMonitorFailedTimeout();
			break;
		}
		// Whatever the new state, any close-confirmation dialog still open is hidden and
		// forgotten.
		closeCloseDialogWhenOperationIsOnGoingDialog();
		// validate and repaint make the swapped progress view and changed button states visible.
		validate();
		repaint();
	}

	private void closeCloseDialogWhenOperationIsOnGoingDialog() {
		if (myCloseDialogWhenOperationIsOnGoingDlg != null) {
			myCloseDialogWhenOperationIsOnGoingDlg.setVisible(false);
			myCloseDialogWhenOperationIsOnGoingDlg=null;
		}
	}

	/**
	 * Create the active progress bar
	 */
	private void createActiveProgressBar() {
		// The same progress view instance is removed and re-added by layoutProgressBarPanel, so
		// the panel never holds it twice.
		myProgressBarPanel.remove(myProgressView);
		myProgressModel = (ProgressBarModel) myProgressController.getModel();
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true);
		myProgressModel.setUseIndeterminatedAnimationFile(true);
		// Starting the controller runs the indeterminate animation set up on the lines above.
		myProgressController.start();
		layoutProgressBarPanel();
		myProgressBarPanel.validate();
	}

	/**
	 * Create the stopped progress bar 
	 */
	private void createStoppedProgressBar() {
		// Stopped form uses progress state 1; the failed form below uses 3 through the same
		// helper.
		createStaticProgressBar(1);
	}

	/**
	 * Create the failed progress bar
	 */
	private void createFailedProgressBar() {
		createStaticProgressBar(3);
	}

	/**
	 * Create static progress bar
	 * 
	 * @param state - progress status
	 */
	private void createStaticProgressBar(int state) {
		// The controller is stopped before the state is set, so the animation from
		// createActiveProgressBar ends first.
		myProgressController.stop();
		// State is written to the current model reference before it is re-fetched from the
		// controller on the next lines.
		myProgressModel.setProgressState(state);
		myProgressBarPanel.remove(myProgressView);
		myProgressModel = (ProgressBarModel) myProgressController.getModel();
		myProgressModel.setIndeterminated(true);
		layoutProgressBarPanel();
		myProgressBarPanel.validate();
	}

	/**
	 * Update view when the start monitor operation is success
	 */
	private void updateForStartMonitorOK() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		// Both in-progress flags are cleared on every terminal start or stop outcome handled
		// below.
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(false, true);
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
	}

	/**
	 * Update view when the start monitor operation is failed
	 */
	private void updateForStartMonitorFailed() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(true, false);
		// Failed start re-enables start, disables stop and switches the progress bar to the failed
		// form before the dialog opens.
		createFailedProgressBar();
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoringFailed_Text"));
		// show error dialog
		showStartFailedErrorDialog();
	}

	/**
	 * Update view when the start monitor operation is failed due to timeout
	 */
	private void updateForStartMonitorFailedTimeout() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(true, false);
		createFailedProgressBar();
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoringFailed_Text"));
		// open dialog
		showStartTimeoutInfoDialog();
	}

	/**
	 * Update the view when the stop monitor operation is in progress
	 */
	private void updateForStopMonitorInProgress() {
		// update view components
		updateViewComponents(false, false);
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StoppingMonitoring_Text"));
	}

	/**
	 * Update the view when the stop monitor operation is success
	 */
	private void updateForStopMonitorOk() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(true, false);
		createStoppedProgressBar();
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.MonitoringCompleted_Text"));

	}

	/**
	 * Update the view when the stop monitor operation is failed
	 */
	private void updateForStopMonitorFailed() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(false, true);
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
		// show error dialog
		showStopMonitorFailedMessage();
	}

	/**
	 * Update the view when the stop monitor operation is failed due to timeout
	 */
	private void updateForStopMonitorFailedTimeout() {
		// update the model
		myPIMMonitorModel.setStartMonitorInProgress(false);
		myPIMMonitorModel.setStopMonitorInProgress(false);
		// update view components
		updateViewComponents(false, true);
		myStartButton.requestFocus();
		myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
		// show error dialog
		showStopTimeoutInfoDialog();
	}

	/**
	 * Show the error dialog that start operation is failed
	 */
	private void showStartFailedErrorDialog() {
		// Reuses the cached dialog and shows it only if it is not already on screen.
		if (myStartMonitorFailedDlg != null) {
			if (!myStartMonitorFailedDlg.isShowing()) {
				myStartMonitorFailedDlg.setVisible(true);
			}
		} else {
			String title = myResourceBundle.getString("PIMTitle_Text");
			String headline = myResourceBundle.getString("PIMMonitor.MsgDlgStartFailedHeader_Text");
			String text = myResourceBundle.getString("VSWRMonitor.MsgDlgStartFailedMsg_Text");

			String[] arrButtonName = { myResourceBundle.getString("closeButton") };
			// Built once with this panel as parent and a single close button; later calls take the
			// cached branch above.
			myStartMonitorFailedDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
			myStartMonitorFailedDlg.setVisible(true);
		}
	}

	/**
	 * Show the timeout dialog when the start operation is timeout
	 */
	private void showStartTimeoutInfoDialog() {
		if (myStartTimeoutDlg != null) {
			if (!myStartTimeoutDlg.isShowing()) {
				myStartTimeoutDlg.setVisible(true);
			}
		} else {
			String title = myResourceBundle.getString("PIMTitle_Text");
			String headline = myResourceBundle.getString("BTSNotRespondErrorHeadLine");
			String text = myResourceBundle.getString("BTSNotRespondErrorText");

			String[] arrButtonName = { myResourceBundle.getString("closeButton") };
			myStartTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
			myStartTimeoutDlg.setVisible(true);
		}
	}

	/**
	 * Show the error dialog that stop operation is failed
	 */
	private void showStopMonitorFailedMessage() {
		if (myStopMonitorFailedDlg != null) {
			if (!myStopMonitorFailedDlg.isShowing()) {
				myStopMonitorFailedDlg.setVisible(true);
			}
		} else {
			String title = myResourceBundle.getString("PIMTitle_Text");
			String headline = myResourceBundle.getString("PIMMonitor.MsgDlgStopFailedHeader_Text");
			String text = myResourceBundle.getString("VSWRMonitor.MsgDlgStopFailedMsg_Text");

			String[] arrButtonName = { myResourceBundle.getString("closeButton") };
			myStopMonitorFailedDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
			myStopMonitorFailedDlg.setVisible(true);
		}
	}

	/**
	 * Get the dialog to check if the user want to close the dialog that ongoing operation will
	 * be stopped
	 * @param operation
	 * 			- the operation name
	 * @return the shown confirmation dialog
	 */
	public JDialog getCloseDialogWhenOperationIsOnGoingDlg(String operation) {
		String parentDialogName = myResourceBundle.getString("PIMTitle_Text");
		// Title and headline are formatted from the same key with the operation name; the message
		// also names the PIM dialog.
		String title = TextUtils.format(myResourceBundle.getString("CloseAndContinueHeadline_Text"), operation);
		String headline = TextUtils.format(myResourceBundle.getString("CloseAndContinueHeadline_Text"), operation);
		String message = TextUtils.format(myResourceBundle.getString("CloseAndContinueContent_Text"), new Object[]{operation, parentDialogName});

		String[] buttonNames = { myResourceBundle.getString("ContinueAndCloseButton"),
				myResourceBundle.getString("Cancel") };
		// Kept in the field so a later state change or closeAllOpenedDialogs can close it.
		myCloseDialogWhenOperationIsOnGoingDlg = StaticDialogs.getConfirmationDialogBox(title, headline, message, buttonNames, 1, null);

		myCloseDialogWhenOperationIsOnGoingDlg.setVisible(true);
		// Returned after setVisible so the caller can read which button was chosen.
		return myCloseDialogWhenOperationIsOnGoingDlg;
	}

	/**
	 * Show the timeout dialog when the stop operation is timeout
	 */
	private void showStopTimeoutInfoDialog() {
		if (myStopTimeoutDlg != null) {
			if (!myStopTimeoutDlg.isShowing()) {
				myStopTimeoutDlg.setVisible(true);
			}
		} else {
			String title = myResourceBundle.getString("PIMTitle_Text");
			String headline = myResourceBundle.getString("BTSNotRespondErrorHeadLine");
			String text = myResourceBundle.getString("BTSNotRespondErrorText");

			String[] arrButtonName = { myResourceBundle.getString("closeButton") };
			myStopTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
			myStopTimeoutDlg.setVisible(true);
		}
	}

	// --------------------------------------------------
	// initialization of the components
	// --------------------------------------------------
	private void createComponents() {
		// The antenna table is created first because getTableHeight reads its row height, and
		// initMonitorValueComponents sizes the placeholder table through getTableHeight.
		initMonitorAntennasTable();
		initMonitorInterval();
		initProgressBar();
		initMonitorValueComponents();
	}

	private void initMonitorAntennasTable() {
		myMonitorAntennaTableModel = myPIMMonitorModel.getPIMMonitorAntennaTableModel();
		// A PEditTable over the model's antenna table model; columns are defined explicitly below.
		myMonitorAntennaTable = new PEditTable(myMonitorAntennaTableModel);
		myMonitorAntennaTable.getTableHeader().setReorderingAllowed(false);
		myMonitorAntennaTable.getTableHeader().setResizingAllowed(false);
		// add the column headers
		TableColumn monitorColumn = new TableColumn(0);
		monitorColumn.setHeaderValue(myResourceBundle.getString("PIMMonitorAntennaTableHeader_Monitor_Text"));
		// Column 0 gets a checkbox header renderer bound to this table.
		monitorColumn.setHeaderRenderer( new CheckBoxHeaderRenderer(myMonitorAntennaTable));

		TableColumn rfColumn = new TableColumn(1);
		rfColumn.setHeaderValue(myResourceBundle.getString("PIMMonitorAntennaTableHeader_Antenna_Text"));

		myMonitorRFTableColumns = new TableColumn[] { monitorColumn, rfColumn };
		// Explicit column array mapping model column 0 to the Monitor column and model column 1 to
		// the Antenna column.
		myMonitorAntennaTable.setTableColumnArray(myMonitorRFTableColumns);

		myMonitorAntennaTable.setEmptyText(myResourceBundle.getString("PIMMonitorAntennaTableEmpty_Text"));
		// set columns width
		initRFTableColumnSize();
		// Viewport is the sum of preferred column widths plus 30, by four rows plus 1 pixel; with
		// a row height of 20 and no font increment that is 81 pixels high.
		myMonitorAntennaTable.setPreferredScrollableViewportSize(new Dimension(getMonitorRFTableWidth(), getTableHeight(RFTABLE_MAX_VISIBLE_ROWS) + 1));
		// Columns are packed after the viewport size is computed from their widths at that moment.
		Tools.packTableColumns(myMonitorAntennaTable);
	}

	/**
	 * Set the column width for the antenna table
	 */
	private void initRFTableColumnSize() {
		// Minimum widths keep the checkbox column at 50 and the antenna name column at 120 pixels
		// or more.
		myMonitorAntennaTable.getColumnModel().getColumn(0).setMinWidth(50);
		myMonitorAntennaTable.getColumnModel().getColumn(1).setMinWidth(120);
	}

	/**
	 * Initialize monitor interval components
	 */
	private void initMonitorInterval() {
		// create interval panel
		myIntervalLabel = new PLabel();
		myIntervalLabel.setName("PIMMonitorInterval");
		myIntervalValueLabel = new PLabel();
		myIntervalValueLabel.setText(DEFAULT_MONITOR_INTERVAL);
	}

	/**
	 * Initialize progress bar components
	 */
	private void initProgressBar() {
		// Start and stop buttons widen by 10 pixels per font size step; with an increment of 2
		// they are 90 by 24.
		int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();

		// create start button
		myStartButton = new ExecutableButton(new ActionExecutionParameter[0]);
		myStartButton.setName(myResourceBundle.getString("VSWRMonitor.StartButton"));
		myStartButton.setPreferredSize(new Dimension(70 + scaler, 24));
		// create stop button
		myStopButton = new ExecutableButton(new ActionExecutionParameter[0]);
		myStopButton.setName(myResourceBundle.getString("VSWRMonitor.StopButton"));
		// Stop copies the start button's preferred size so both match.
		myStopButton.setPreferredSize(myStartButton.getPreferredSize());
		// create progress component
		myProgressModel = new ProgressBarModel();
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true);
		myProgressModel.setUseIndeterminatedAnimationFile(true);
		myProgressModel.setProgressTextVisibile(true);
		myProgressModel.setProgressState(2);
		myProgressModel.setStringPaintedOnTrack(false);
		myProgressModel.setProgressText(" ");
		// The controller wraps this model; state changes later go through the model fetched back
		// from it.
		myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
		// get progress bar view
		myProgressView = (ProgressBarUI) myProgressController.getView();
		// create progress bar panel
		myProgressBarPanel = new PPanel();
		myProgressBarPanel.setLayout(new MigLayout("inset 0"));
	}

	/**
	 * Initialize the monitor value components
	 */
	private void initMonitorValueComponents() {
		//Create SaveAs action
		mySaveAsAction = new AbstractAction() {
			// Save As here passes false as isDataClear to saveMonitoredValues, then recomputes
			// whether Save As stays enabled.
			@Override
			public void actionPerformed(ActionEvent e) {
				saveMonitoredValues(false);
				updateSaveAsAction();
			}
		};

		// Starts disabled; updateSaveAsAction enables it only when saved data exists and no
		// monitoring is active.
		mySaveAsAction.setEnabled(false);
		mySaveAsAction.putValue(Action.NAME, myResourceBundle.getString("VSWRMonitor.SaveAs_Text"));
		mySaveAsAction.putValue(Action.MNEMONIC_KEY, 97);
		mySaveAsAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());

		//Create command bar
		myCommandBar = new CommandBar();
		myCommandBar.add(mySaveAsAction);

		// add footer with information text
		myFooter = new Footer();
		myFooterContent = PLabel.createValueText();
		myFooter.add(myFooterContent);
		// init the empty table for module monitor value table
		initMontiorValueEmptyTable();
	}

	/**
	 * Initialize the empty table for monitored values.
	 */
	private void initMontiorValueEmptyTable() {
		// Placeholder sized 600 pixels wide and eight rows high using the antenna table's row
		// height.
		myMonitorValueEmptyTable = new PEditTable();
		myMonitorValueEmptyTable.setEmptyText(myResourceBundle.getString("VSWRMonitorMonitorValueTableEmpty_Text"));
		myMonitorValueEmptyTable.setPreferredScrollableViewportSize(new Dimension(600, getTableHeight(8)));

	}

/**
 * Initialize the table for monitored values.
 */
	private void initMonitorValueTable() {
		// Column names are built before the table is wrapped in the sorter, so the new table
		// reflects the current cell list.
		myMonitorValueTableModel.initColumnNames();
		// A fresh table is created on each call, so header groups and column widths are redone
		// against the latest columns.
		myMonitorValueTable = new PEditTable(new PTableModelSorter(myMonitorValueTableModel));
		myMonitorValueTable.getTableHeader().setReorderingAllowed(false);
		myMonitorValueTable.getTableHeader().setResizingAllowed(true);
		initMonitorValueTableHeaderGroup();
		initMonitorValueTableColumnSize();
		// Width is capped at 600 by getMonitorValueTableWidth; height is six rows minus 7 pixels.
		myMonitorValueTable.setPreferredScrollableViewportSize(new Dimension(getMonitorValueTableWidth(), getTableHeight(MONITORTABLE_MAX_VISIBLE_ROWS)-7));
		// Starts without auto-resize; the scroll pane's resize listener switches modes later.
		myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	}

	/**
	 * Create the header groups for table
	 */
	private void initMonitorValueTableHeaderGroup() {
		// Column 0 gets an unlabeled group; antenna groups start at column 1, so cell index i maps
		// to column i+1.
		myMonitorValueTable.addHeaderGroup(0, "");
		if (myMonitorValueTableModel.getMonitoredCellList() != null) {
			String antName = null;
			String cellName;
			for (int i = 0; i < myMonitorValueTableModel.getMonitoredCellList().size(); i++) {
				cellName = myMonitorValueTableModel.getMonitoredCellList().get(i);
				// A new group starts whenever a cell name does not begin with the current antenna
				// prefix, the trimmed text before "Cell"; for "ANT1 Cell 1", "ANT1 Cell 2", "ANT2
				// Cell 1" groups start at columns 1 ("ANT1") and 3 ("ANT2"). Each name must
				// contain "Cell", otherwise indexOf returns -1 and substring throws.
				if ((antName == null) || (!cellName.startsWith(antName))) {
					antName = cellName.substring(0, cellName.indexOf("Cell")).trim();
					myMonitorValueTable.addHeaderGroup(i + 1, antName);
				}
			}
		}
	}

	/**
	 * set the column size of the table
	 */
	private void initMonitorValueTableColumnSize() {
		// First column keeps at least 150 pixels; every other column at least 50.
		TableColumn column;
		for (int i = 0; i < myMonitorValueTable.getColumnCount(); i++) {
			column = myMonitorValueTable.getColumnModel().getColumn(i);
			if (i == 0) {
				column.setMinWidth(150);
			} else {
				column.setMinWidth(50);
			}
		}
	}

	// --------------------------------------------------
	// layout of the components
	// --------------------------------------------------

	private void layoutComponents() {
		// One growing column and four rows; the last row, holding the values panel, takes the
		// spare height.
		setLayout(new MigLayout("", "[grow]", "[][][][grow]"));
		layoutMonitorRFTable();
		layoutMonitorInterval();
		layoutProgressBarPanel();
		layoutMonitorOperations();
		layoutMonitorValueTable();

		// Panels are added top to bottom: antenna table, interval, start/progress/stop, values.
		add(myMonitorRFTablePanel, "wrap");
		add(myMonitorIntervalPanel, "wrap");
		add(myMonitorPanel, "wrap");
		add(myMonitorValuePanel, "grow");
		
	}

	/**
	 * Layout the table that display the RFs available
	 */
	private void layoutMonitorRFTable() {
		myMonitorRFScrollPane = new JScrollPane(myMonitorAntennaTable);
		myMonitorRFTablePanel = new PPanel(new MigLayout("inset 0"));
		myMonitorRFTablePanel.add(myMonitorRFScrollPane, "wrap, grow");
	}

	/**
	 * layout monitor interval
	 */
	private void layoutMonitorInterval() {
		myMonitorIntervalPanel = new PPanel(new MigLayout("inset 0"));
		myMonitorIntervalPanel.add(myIntervalLabel);
		myMonitorIntervalPanel.add(myIntervalValueLabel);
	}

	private void layoutMonitorOperations() {
		myMonitorPanel = new PPanel();
		myMonitorPanel.setLayout(new MigLayout("inset 0"));
		// Start sits on its own row; the progress bar and stop button share the next one.
		myMonitorPanel.add(myStartButton, "wrap");
		myMonitorPanel.add(myProgressBarPanel, "");
		myMonitorPanel.add(myStopButton);
	}

	/**
	 * Layout progress bar
	 */
	private void layoutProgressBarPanel() {
		// Called at layout time and after each removal in the progress bar helpers to put the
		// shared view back.
		myProgressBarPanel.add(myProgressView);
	}

	/**
	 * Layout monitor value table that displays the monitored values
	 */
	private void layoutMonitorValueTable() {
		myMonitorValuePanel = new PPanel();
		myMonitorValuePanel.setLayout(new MigLayout("inset 0"));
		
		myMonitorValueTablePanel = new PPanel(new MigLayout("insets 0", "", "[]0[]"));
		myMonitorValueTablePanel.add(PLabel.createTitle(myResourceBundle.getString("VSWRMonitor.MonitorValues_Text")));
		myMonitorValueTablePanel.add(myCommandBar, "wrap");
		
		// At layout time the real values table is used only when a temp file exists; it then gets
		// the footer and the resize listener, otherwise the placeholder is shown.
		if(myPIMMonitorModel.isTempFileExist()){
			myMonitorValueScrollPane = new PScrollPane(myMonitorValueTable);
			myMonitorValueScrollPane.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					setAutoResizeModeForMonitorValueTable();
				}
			});
			myMonitorValueScrollPane.setFooter(myFooter);
		}else{
			myMonitorValueScrollPane = new PScrollPane(myMonitorValueEmptyTable);
		}
		
		myMonitorValueTableHoldPane = new PPanel(new MigLayout("inset 0"));
		myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "span, wrap, grow, push");
		
		myMonitorValueTablePanel.add(myMonitorValueTableHoldPane, "span, wrap, grow, push");
		
		// The values block is offset from the rows above by a top gap of 6 pixels, scaled for the
		// current display.
		myMonitorValuePanel.add(myMonitorValueTablePanel,"span,grow, push, gaptop" + ScaleUtils.scale(6));
	}
	
	private void setAutoResizeModeForMonitorValueTable() {
		// Keeps horizontal scrolling when columns are wider than the pane and otherwise lets
		// columns fill it; 700 pixels of columns in a 600-pixel pane stays AUTO_RESIZE_OFF.
		if( myMonitorValueTable.getColumnModel().getTotalColumnWidth() > myMonitorValueScrollPane.getWidth()){
		myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
			myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
	}

	// --------------------------------------------------
	// update GUI
	// --------------------------------------------------

	/**
	 * Update the monitor view components
	 * 
	 * @param bBtnStart
	 * 			-is start button enable
	 * @param bBtnStop
	 * 			-is stop button enable
	 */
	private void updateViewComponents(boolean bBtnStart, boolean bBtnStop) {
		// Every call also refreshes the antenna table so its rows repaint with the new state.
		myStartButton.setEnabled(bBtnStart);
		myStopButton.setEnabled(bBtnStop);
		updateTableView();
	}

	// --------------------------------------------------
	// others
	// --------------------------------------------------

	private void addListeners() {
		this.myPIMMonitorModel.addModelListener(this);
		this.myStartButton.addActionListener(this);
		this.myStopButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// Start is refused silently when the window is not executable and with an error dialog in
		// read-only mode, before any data is touched.
		if (source == myStartButton) {
			if (!ManagerBundle.isExecutable(this, myResourceBundle.getString("PIMTitle_Text"))) {
				//PIM window is not executable		
				return;
			}
			if (ManagerBundle.getReadOnlyAccess()) {
				// Read only mode is enabled		
				StaticDialogs.showReadOnlyModeError(this, myResourceBundle.getString("PIMTitle_Text"));
				return;
			}
			
			// With earlier data in a temp file, monitoring starts only if the dialog returns a
			// button other than Cancel; the dialog itself clears the table or deletes the data as
			// chosen.
			if(myPIMMonitorModel.isTempFileExist()){
				//Show the dialog to save previous monitored values
				JButton selectedButton = showSavePreviousMonitoringDataDialog();
				// A null result, such as the dialog closing without a button, also prevents the
				// start.
				if(selectedButton != null && !"VSWRMonitor.SavePreviousMonitorValueCancel".equals(selectedButton.getName())){
					myPIMMonitorModel.startMonitorPIM();
				}
				return;
			}
			// clean the table for the new value
			updateMonitorValueTableWithEmpty();

			myPIMMonitorModel.startMonitorPIM();
			return;

		} else if (source == myStopButton) {
			// Stop only asks the model; the view reacts when the resulting MonitorState arrives.
			myPIMMonitorModel.stopMonitorPIM();

		}
	}

	/**
	 * Show the dialog when there is previous monitored datas
	 * @return
	 * 		-the selected button
	 */
	private JButton showSavePreviousMonitoringDataDialog() {
		String title = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueTitle_Text");
		String headline = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueHeadline_Text");
		String msg = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueMessage_Text");

		// These raw strings serve as the button names and are later matched against the chosen
		// button's getName().
		String[] arrButtonName = { "VSWRMonitor.SavePreviousMonitorValueSaveAs", "VSWRMonitor.SavePreviousMonitorValueDontSave", "VSWRMonitor.SavePreviousMonitorValueCancel" };
		JDialog confirmationDialog = StaticDialogs.getConfirmationDialogBox(this, title, headline, msg, arrButtonName, 0, null);
		return showConfirmationDialog(confirmationDialog);
	}

	/**
	 * the mehotd is responsible to save the previous monitored datas or delete them
	 * @param confirmationDialog
	 * 		-the dialog that asking for the user
	 * @return
	 * 		-the selected button
	 */
	private JButton showConfirmationDialog(JDialog confirmationDialog) {
		if (confirmationDialog != null) {
			confirmationDialog.setVisible(true);
			// Assumes the dialog's first content component is the JOptionPane; its value is read
			// after setVisible returns.
			JOptionPane optionPane = (JOptionPane) confirmationDialog.getContentPane().getComponent(0);
			if (optionPane.getValue() instanceof JButton) {
				JButton selectedButton = (JButton) optionPane.getValue();
				// Save As runs a save that passes true as isDataClear; if the chooser is cancelled
				// the same dialog is shown again, so the loop ends only on a completed save, Don't
				// Save or Cancel.
				if (selectedButton != null && "VSWRMonitor.SavePreviousMonitorValueSaveAs".equals(selectedButton.getName())) {
					boolean isSucess = saveMonitoredValues(true);
					if (isSucess) {
						//if the the save is done, clear the table
						updateMonitorValueTableWithEmpty();
					} else {
						//if user cancel the save as, show the asking dialog again
						return showConfirmationDialog(confirmationDialog);
					}
				} else if (selectedButton != null && "VSWRMonitor.SavePreviousMonitorValueDontSave".equals(selectedButton.getName())) {
					//Delete the previous temp file
					myPIMMonitorModel.deleteTempFile(true);
					//clear the table
					updateMonitorValueTableWithEmpty();
				}
				// The chosen button is returned for every named choice, Cancel included, so
				// actionPerformed decides whether to start.
				return selectedButton;
			}
		}
		// Null when there is no dialog or the option pane's value is not a button.
		return null;
	}

	/**
	 * @return the table width
	 */
	private int getMonitorRFTableWidth() {
		// Sum of preferred column widths plus 30; two columns preferring 75 pixels give 180.
		int width = 0;

		for (int i = 0; i < myMonitorAntennaTable.getColumnModel().getColumnCount(); i++) {
			width = width + myMonitorAntennaTable.getColumnModel().getColumn(i).getPreferredWidth();
		}

		return width + 30;
	}

	/**
	 * @return the table width
	 */
	private int getMonitorValueTableWidth() {
		// Caps the viewport width at 600; columns totalling 850 give 600, 420 give 420.
		int totalColumnWidth = myMonitorValueTable.getColumnModel().getTotalColumnWidth();
		return totalColumnWidth > 600 ? 600 : myMonitorValueTable.getColumnModel().getTotalColumnWidth();
	}

	/**
	 * Get the height of the table
	 * 
	 * @param maxVisibleRows - the allowed visible rows in the table
	 * @return rowHeight - table height
	 */
	private int getTableHeight(int maxVisibleRows) {
		// Always uses the antenna table's row height, so that table must exist before any caller
		// runs.
		int rowHeight = 0;
		rowHeight = myMonitorAntennaTable.getRowHeight();
		// The font increment is added per row only when it exceeds 2: row 20 with increment 3 over
		// six rows gives 138, with increment 2 gives 120.
		if (NetLookAndFeel.getFontSizeIncrement() > 2) {
			rowHeight += NetLookAndFeel.getFontSizeIncrement();
		}
		rowHeight = rowHeight * maxVisibleRows;
		return rowHeight;
	}

	/**
	 * Disposes each cached dialog that exists; the fields keep their references.
	 */
	public void closeAllOpenedDialogs() {
		closePopUpDialog(myStartMonitorFailedDlg);
		closePopUpDialog(myStartTimeoutDlg);
		closePopUpDialog(myStopTimeoutDlg);
		closePopUpDialog(myCloseDialogWhenOperationIsOnGoingDlg);
		closePopUpDialog(myStopMonitorFailedDlg);

	}

	private void closePopUpDialog(JDialog dlg) {
		if (dlg != null) {
			dlg.dispose();
		}
	}
	
	/**
	 * Handle the save action of monitored values
	 * @param isDataClear - if true, the temp files will got deleted
	 * @return true if the user complete the task otherwise return false
	 */
	private boolean saveMonitoredValues(boolean isDataClear){
		// Each save builds a new chooser through createSaveModel and returns true only when a
		// destination is picked.
		SaveChooserModel saveModel=createSaveModel();
		PFileFilter filter= new PFileFilter(myResourceBundle.getString("FileExtension"), myResourceBundle.getString("FileFilterDescription"));
		saveModel.setFileFilter(filter);
		myChooser.setVisible(true);
		File destination = myChooser.selectFile();
		// The temp file is copied to the destination first and deleted, according to isDataClear,
		// only after the copy call.
		if(destination!=null){
			myPIMMonitorModel.copyTempFile(destination);
			myPIMMonitorModel.deleteTempFile(isDataClear);
			return true;
		}
		return false;
	}
	/**
	 * Create the SaveModel
	 * @return
	 * 		the save model
	 */
	private SaveChooserModel createSaveModel() {
		String titleName= myResourceBundle.getString("PIMMonitor.SavePIMMonitorValueDialogTitle_Text");
		String defaultName= myResourceBundle.getString("PIMMonitor.SavePIMMonitorValueFileName_Text");
		String extension = myResourceBundle.getString("FileFilterExtension");
		// A new chooser replaces myChooser on every call; the settings key lets it recall the last
		// location.
		myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
		SaveChooserModel saveModel = myChooser.getModel();
		// Default file name gets a date added, with the bundle's extension.
		saveModel.setDefaultFileName(CoreUtils.addDateToFileName(defaultName,extension));
		saveModel.setSettings(PSettings.getInstance());
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setDialogTitle(titleName);
		saveModel.setSettingsKey(PIM_MONITORING_SAVE_SETTINGS_KEY);
		saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
		return saveModel;
	}
	
	@Override
	public void modelChanged() {
		// Called for data updates: the antenna table is refreshed and the value table model
		// reloads its data first.
		updateTableView();
		myMonitorValueTableModel.updateTableData();
		//At the first valid monitored value and datas exists
		if (myPIMMonitorModel.getAntennaPIMFileManager().getTotalValuesCount() == 1) {
			initMonitorValueTable();
			updateMonitorValueTableWithValues();
		}
		
		// Footer text is refreshed on every data update, including the first.
		updateTableFooter();
	}
	
	/**
	 * update the value table with monitored values
	 */
	private void updateMonitorValueTableWithValues() {
		// The old scroll pane is removed and a new one wraps the current myMonitorValueTable, so
		// this must follow initMonitorValueTable.
		myMonitorValueTableHoldPane.remove(myMonitorValueScrollPane);
		myMonitorValueScrollPane = new PScrollPane(myMonitorValueTable);
		// Each new scroll pane needs its own resize listener and footer; the old pane's listener
		// is discarded with it.
		myMonitorValueScrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setAutoResizeModeForMonitorValueTable();
			}
		});
		myMonitorValueScrollPane.setFooter(myFooter);
		
		myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "wrap, grow, push");
	}
	
	/** 
	 *update the table footer based on the monitored values rows
	 */
	private void updateTableFooter() {
		int totalRows = myPIMMonitorModel.getAntennaPIMFileManager().getTotalValuesCount();
		// Above 30 recorded values a different footer text is used, both filled with the count; 31
		// picks the first text, 30 the second.
		if (totalRows > 30) {
			myFooterContent.setText(TextUtils.format(myResourceBundle.getString("VSWRMonitor.MonitorTableFooterMoreThan30Rows_Text"), new Object[]{totalRows}));
		} else {
			myFooterContent.setText(TextUtils.format(myResourceBundle.getString("VSWRMonitor.MonitorTableFooterNoMoreThan30Rows_Text"), new Object[]{totalRows}));
		}
	}
	
	/**
	 * Update the value table with empty values, this is used when the user start the monitoring again but 
	 * do not want to save the previous monitored values
	 */
	private void updateMonitorValueTableWithEmpty(){
		// Swaps the placeholder back in; myMonitorValueTable is kept and replaced on the next
		// first value.
		myMonitorValueTableHoldPane.remove(myMonitorValueScrollPane);
		myMonitorValueScrollPane = new PScrollPane(myMonitorValueEmptyTable);
		myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "wrap, grow, push");
		repaint();
		validate();
	}

	private void updateTableView(){
		// revalidate after repaint lets the antenna table pick up row or size changes.
		myMonitorAntennaTable.repaint();
		myMonitorAntennaTable.revalidate();
	}
	@Override
	public void modelChanged(Object source) {
		// Only MonitorState sources are handled; any other source is ignored.
		if (source instanceof MonitorState) {
			MonitorState state = (MonitorState) source;
			updateView(state);
			// Save As is re-evaluated after every state change.
			updateSaveAsAction();
		}
	}
	
	private void updateSaveAsAction() {
		// Save As needs stored data, no start in progress and monitoring not running; otherwise it
		// is disabled.
		if (myPIMMonitorModel.isTempFileExist() && !myPIMMonitorModel.isStartMonitorInProgress()  && !myPIMMonitorModel.isMonitorStarted()) {
			mySaveAsAction.setEnabled(true);
		} else {
			mySaveAsAction.setEnabled(false);
		}
	}
	
	/**
	 * Handle the property change of the rf model and update related monitor table row.
	 * 
	 * @param evt
	 */
	public void handleRFDisabled(PropertyChangeEvent evt) {
		// Only an RFModel source updates a row, but the antenna table is repainted for every
		// event.
		if (evt.getSource() instanceof RFModel) {
			updateMonitorAntennaTableRow((RFModel) evt.getSource());
		}
		myMonitorAntennaTable.repaint();
	}

	/**
	 * Update monitor table row for the given rf
	 * 
	 * @param rf
	 */
	private void updateMonitorAntennaTableRow(RFModel rf) {
		PIMMonitorObject monitorObject;
		int monitorObjSize = myMonitorAntennaTableModel.getListMonitorObjects().size();
		// The list size is read once before the loop; null entries are skipped.
		for (int row = 0; row < monitorObjSize; row++) {
			monitorObject = myMonitorAntennaTableModel.getListMonitorObjects().get(row);
			if (monitorObject != null) {
				// A row matches when its antenna's owner has the RF's id; only the first match is
				// fired and the loop stops.
				if (monitorObject.getAntModel().getOwner().getId() == rf.getId()) {
					myMonitorAntennaTableModel.fireTableRowsUpdated(row, row);
					break;
				}
			}
		}
	}

}
