/*
 * Swing panel that drives antenna VSWR tuning through a table of tuning rows with editable minor
 * and major alarm thresholds, four buttons (start, test values, stop and save, stop without save),
 * a status label and a progress bar. Each button press calls the tune model and restarts a
 * one-shot two-minute timer. The model reports back through modelChanged with a TuningState, and
 * updateView maps each state to button enablement, label text, progress bar style, the parent
 * view's close button, and error dialogs or balloons. A timer that expires while the model still
 * reports its operation in progress marks a timeout in the model and feeds the matching
 * FAILED_TIMEOUT state into updateView itself. Threshold edits go through SpinnerCellEditor, which
 * writes every keystroke into the table model and rechecks on focus loss, keeping bAllValuesValid
 * and the Test and Stop-and-save buttons in step.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.spinner.PSpinner;
import com.jalsalor.widgets.spinner.DecimalSpinnerModel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Listens to the tune model for state changes (modelChanged) and to the table model (tableChanged,
 * to rebuild an open value balloon), and handles its own four buttons in actionPerformed.
 */
public class AntennaVSWRTuneView extends JPanel implements ActionListener,
		ModelListener,TableModelListener {

	/**
	 * Row count at which the table viewport and the upper panel height stop growing; further rows
	 * scroll.
	 */
	private static final int MAX_VISIBLE_ROWS = 6;
	/**
	 * Upper panel height in pixels for MAX_VISIBLE_ROWS or more rows at the base font size;
	 * getUpperPanelHeight subtracts one row height for each row below that.
	 */
	private static final int DIALOG_MAXROWSHEIGHT = 380;
	/**
	 * Preferred width of column 0, the info column, before initColumnSizes adds its 20-pixel
	 * inset.
	 */
	private static final int COLUMN_WIDTH_INFO= 16;
	/**
	 * Horizontal margin that getUpperPanelWidth adds on each side of the table width.
	 */
	private static final int MARGIN_GAP_X = 12;
	// number of decimal places of the threshold spinners
	private static final int SPINNER_VALUE_DEC_LEN = 1;
	/**
	 * Each response timeout is 120 * 1000 = 120000 ms, i.e. two minutes, counted by a
	 * non-repeating Swing Timer that is restarted when its request is sent.
	 */
	private static final int START_TUNING_TIMEOUT = 120 * 1000;
	private static final int TEST_VALUE_TIMEOUT = 120 * 1000;
	private static final int STOP_TUNING_TIMEOUT = 120 * 1000;
	// the minimum width of a value(without blanks) in LatestVSWRValues column
	private static final int MIN_WIDTH_OF_ONE_VALUE = 40;

	/** Resource bundle providing all text for this view. */
	protected final ResourceBundle myResourceBundle;

	/** Model reference. */
	private final AntennaVSWRTuneModel myVSWRTuneModelModel;

	/**
	 * Obtained from the tune model in createComponents; it supplies the rows, the columns and the
	 * list of tuning objects used throughout this view.
	 */
	private VSWRTuningTableModel myTableModel;

	private PLabel myLblRequireLicence;
	private JButton myBtnStart;
	private JButton myBtnTest;
	private JButton myBtnStopAndSave;
	private JButton myBtnStopNotSave;
	protected JScrollPane myScrollPane;
	private PEditTable myTable;
	protected PPanel myPanelLabelTable;
	private PPanel myPanelButtons;
	/**
	 * Holds only myProgressView, which the progress helpers remove and re-add on every state
	 * change.
	 */
	private final PPanel myPanelProgress = new PPanel();

	/**
	 * Status line under the buttons; updateViewComponents sets its icon and text for each tuning
	 * state.
	 */
	private final PLabel myTuningLabel = new PLabel(" ");

	private Balloon myValueBalloon;
	private Balloon myRFLostBalloon;
	/**
	 * Row of the latest-VSWR balloon last opened; tableChanged compares update events against it.
	 * It is 0 until a balloon is opened.
	 */
	private int myValueBalloonRow;

	/**
	 * myModel is re-read from myProgressController.getModel() each time the bar is rebuilt, and
	 * updateView writes progress state and elapsed time to it directly.
	 */
	private ProgressController myProgressController;
	private ProgressBarUI myProgressView;
	private ProgressBarModel myModel;

	/**
	 * Built by initTableColumns and installed through setTableColumnArray, covering model indices
	 * 0 to 7.
	 */
	private TableColumn[] myColumns;
	private Balloon myTuningFailedBalloonMessage;
	private Balloon myIncorrectBothValuesBalloonMessage;
	private Balloon myIncorrectValueBalloonMessage;

	private JDialog myStartTuningFailedNoLicenceDlg;// start tuning failed, due to no licence;
	private JDialog myStartTuningFailedDlg;// start tuning failed for an unknown object
	private JDialog myTestValueFailedDlg;// test values failed
	/**
	 * The start-timeout, no-licence, start-failed and test-failed dialogs are built on first use
	 * and shown again later. The test-timeout, in-progress and start-confirmation dialogs are
	 * rebuilt on each call. All are disposed by closeAllOpenedDialogs.
	 */
	private JDialog myStartTimeoutDlg;
	private JDialog myTestTimeoutDlg;
	private JDialog myStopTimeoutDlg;
	private JDialog myInProgressDlg;
	private JDialog myStartTuningInfoDlg;

	/**
	 * Sum over all columns of preferred width plus a 20-pixel inset. It is filled only by
	 * initColumnSizes, which runs once during construction, and it is read by getUpperPanelWidth.
	 */
	private int nTableWidth;

	/**
	 * Filled by addFocusTraversalPolicy with the table, the four buttons and the parent's close
	 * and help buttons.
	 */
	private final PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

	/**
	 * Created in initTimers after the first INIT state update; testValue, stopAndSave, stopNotSave
	 * and the start confirmation restart them.
	 */
	private Timer startResponseTimer = null;//timer for start response.
	private Timer testResponseTimer = null;//timer for test response.
	private Timer stopResponseTimer = null;//timer for stop response.

	private boolean needSaveAfterTest = false;// indicates whether there is need to save values after test atfer pressing "stop and save" button
	/**
	 * Result of the last threshold check. While it is false, updateForTestValueReady leaves Test
	 * and Stop-and-save untouched, and updateTableModel does not re-enable them.
	 */
	private boolean bAllValuesValid = true;
	/**
	 * Last state handled by updateView. The spinner editor reads it to decide whether an edit may
	 * re-enable Test and Stop-and-save.
	 */
	private AntennaVSWRTuneModel.TuningState myTuningState;
	private boolean bStopWithSave = false; // whether press "stop with save" button or "stop without save" button
	/**
	 * True when the previous stop-type press used the other stop button. In that case the stop
	 * failure balloon and the stop timeout dialog are rebuilt so their with-save or without-save
	 * text matches the current press.
	 */
	private boolean bPressedAnotherStopButtonLastTime = false;
	/**
	 * Set on the first no-licence failure and never cleared in this class, so
	 * updateForStartTuningFailedNoLicense does its work only once per view.
	 */
	private boolean bNoLicence = false;
	/**
	 * Set by a Test press and never cleared here; START_TUNING_OK_DISPLAY uses it to decide
	 * whether Stop-and-save is enabled.
	 */
	private boolean blnTested = false;

	/** link to parent class */
	private AntennaVSWRView myVswrView;

	/**
	 * Registers with the tune model before the components are built. The steps then run in a fixed
	 * order: components, layout, button listeners, the INIT state, the focus cycle and finally the
	 * timers.
	 */
	public AntennaVSWRTuneView(AntennaVSWRTuneModel tuneModel, AntennaVSWRView vswrView) {
		myVswrView = vswrView;
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myVSWRTuneModelModel = tuneModel;
		myVSWRTuneModelModel.addModelListener(this);
		createComponents();
		layoutComponents();
		addListeners();
		// Announces INIT through the model. updateView enables buttons and writes to myModel, so
		// this call must follow createComponents, which creates both.
		myVSWRTuneModelModel.fireStateChanged(AntennaVSWRTuneModel.TuningState.INIT);
		addFocusTraversalPolicy();
		// Timers are built last; no part of the INIT handling in updateView touches them.
		initTimers();
	}

	/**
	 * Builds the three one-shot response timers. Each callback runs on the event thread two
	 * minutes after its last restart and acts only if the model still reports that operation in
	 * progress, so an answer that arrives in time turns the expiry into a no-op.
	 */
	private void initTimers() {
		testResponseTimer = new Timer(TEST_VALUE_TIMEOUT, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (myVSWRTuneModelModel.isTestValueInProgress()) {
					// A timed-out test must not later chain into stopAndSave through
					// updateForTestValueOk, so the pending save is dropped here.
					needSaveAfterTest = false;
					myVSWRTuneModelModel.setTestValueTimeout(true);
					updateView(AntennaVSWRTuneModel.TuningState.TEST_VALUE_FAILED_TIMEOUT);
				}
			}
		});
		// Non-repeating; testValue calls restart() to arm it again for each request.
		testResponseTimer.setRepeats(false);
		startResponseTimer = new Timer(START_TUNING_TIMEOUT, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// a missing licence is reported by its own state, not as a timeout.
				if (myVSWRTuneModelModel.isStartTuningInProgress() && myVSWRTuneModelModel.isLicenceValid()) {
					myVSWRTuneModelModel.setStartTimeout(true);
					updateView(AntennaVSWRTuneModel.TuningState.START_TUNING_FAILED_TIMEOUT);
				}
			}
		});
		startResponseTimer.setRepeats(false);
		stopResponseTimer = new Timer(STOP_TUNING_TIMEOUT, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (myVSWRTuneModelModel.isStopTuningInProgress()) {
					needSaveAfterTest = false;
					myVSWRTuneModelModel.setStopTuningTimeout(true);
					updateView(AntennaVSWRTuneModel.TuningState.STOP_TUNING_FAILED_TIMEOUT);
				}
			}
		});
		stopResponseTimer.setRepeats(false);
	}

	/**
	 * Start checks executability and read-only access, closes a stop-failure balloon, and then
	 * asks for confirmation. Test and Stop-and-save first validate thresholds through
	 * canStartTestValue. Stop-without-save goes straight to stopNotSave.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == myBtnStart) {
			// return if the action cannot be executed now.
			if (!ManagerBundle.isExecutable(this, myResourceBundle.getString("VSWRMsgDlgTitle_Text"))) {
				return;
			}
			// return if read only mode.
			if (ManagerBundle.getReadOnlyAccess()) {
				StaticDialogs.showReadOnlyModeError(this, myResourceBundle.getString("VSWRMsgDlgTitle_Text"));
				return;
			}
			if (myTuningFailedBalloonMessage != null && myTuningFailedBalloonMessage.isShowing())
				myTuningFailedBalloonMessage.close();
			// The model call and the start timer happen inside this dialog handler, and only if
			// the user confirms.
			showStartTuningInfoDialog();
		} else if (source == myBtnTest) {
			// Test clears bStopWithSave, so a timeout of this test is reported with the plain test
			// text instead of the stop-with-save text.
			blnTested = true;
			bStopWithSave = false;
			if (canStartTestValue())
				testValue();
		} else if (source == myBtnStopAndSave) {
			// if there is a press-another-stop-button operation
			if (!bStopWithSave)
				bPressedAnotherStopButtonLastTime = true;
			else
				// if there is a press-same-stop-button operation
				bPressedAnotherStopButtonLastTime = false;
			// Example: pressing Stop-without-save and then Stop-and-save sets
			// bPressedAnotherStopButtonLastTime to true. Pressing Stop-and-save twice sets it to
			// false on the second press.
			bStopWithSave = true;
			// if test button is enabled, test first and save after the test; otherwise stop and save directly.
			if (myBtnTest.isEnabled()) {
				if (canStartTestValue()) {
					testValue();
					// Set after the test request. updateForTestValueOk then sends stopAndSave once
					// TEST_VALUE_OK arrives, while the failure and timeout handlers clear the flag
					// again.
					needSaveAfterTest =  true;
				}
			} else {
				stopAndSave();
			}
		} else if (source == myBtnStopNotSave) {
			stopNotSave();
		}
	}

	/**
	 * Sends the test request and restarts the two-minute test timeout.
	 */
	private void testValue() {
		myVSWRTuneModelModel.testValue();
		testResponseTimer.restart();
	}

	/**
	 * Clearing needSaveAfterTest makes the save that chains from a successful test happen only
	 * once.
	 */
	private void stopAndSave() {
		myVSWRTuneModelModel.stopAndSave();
		stopResponseTimer.restart();
		needSaveAfterTest = false;
	}

	/**
	 * Records whether the previous stop press used the other button, closes both threshold
	 * balloons, requests a stop without saving and restarts the stop timeout. The partial-start
	 * dialog also calls this when the user chooses Stop.
	 */
	private void stopNotSave() {
		if (bStopWithSave)
			bPressedAnotherStopButtonLastTime = true;
		else
			bPressedAnotherStopButtonLastTime = false;
		bStopWithSave = false;
		closeIncorrectValueMessage();
		closeIncorrectBothValuesMessage();
		myVSWRTuneModelModel.stopNotSave();
		stopResponseTimer.restart();
	}

	/**
	 * First checks every started row's thresholds, and isAllValuesValid shows its own balloon on a
	 * failure. Then the model decides whether the pair of values allows a test. If it does not,
	 * Test and Stop-and-save are disabled, the major (5) and minor (4) columns of all rows are
	 * refreshed, and the both-values balloon is shown.
	 */
	private boolean canStartTestValue() {
		if(!isAllValuesValid())
			return false;
		closeIncorrectBothValuesMessage();
		boolean bCanStartTestValue = myVSWRTuneModelModel.canStartTestValue();
		if(!bCanStartTestValue){
			myBtnTest.setEnabled(false);
			myBtnStopAndSave.setEnabled(false);
			// Event type 0 is TableModelEvent.UPDATE, covering rows 0 to the last row of a single
			// column.
			myTableModel.fireTableChanged(new TableModelEvent(myTableModel, 0, myTable.getRowCount()-1,
					5, 0));
			myTableModel.fireTableChanged(new TableModelEvent(myTableModel, 0, myTable.getRowCount()-1,
					4, 0));
			showIncorrectBothValuesMessage();
		}
		return bCanStartTestValue;
	}

	/**
	 * Create all components that are part of this view.
	 */
	private void createComponents() {
		// Order matters here: title hook, table model, table, editors and renderers, buttons,
		// progress bar and licence label. layoutComponents relies on all of them existing.
		createTableTitle();
		myTableModel = myVSWRTuneModelModel.getTableModel();
		myTableModel.addTableModelListener(this);
		// Create table
		final List<VSWRTuningObject> listTuningObjects = getListTuningObjects();
		// For columns 5 (major) and 4 (minor), a fresh spinner editor is built on every request.
		// Its bounds come from that row's tuning object: the row's minimum threshold is passed
		// twice, then its maximum, the step and one decimal place. Other columns use the normal
		// editor.
		myTable = new PEditTable(myTableModel) {
			public TableCellEditor getCellEditor(int row, int column) {
				VSWRTuningObject vswrTuningObject = listTuningObjects.get(row);
				if(5 == column)
				{
					getColumnModel().getColumn(column).setCellEditor(new SpinnerCellEditor(
						new PSpinner(new DecimalSpinnerModel(
								vswrTuningObject.getVSWRMajorAlarmMinThreshold(), vswrTuningObject.getVSWRMajorAlarmMinThreshold(),
								vswrTuningObject.getVSWRMajorAlarmMaxThreshold(), VSWRTuningTableModel.MAJOR_STEP, SPINNER_VALUE_DEC_LEN))));
					return getColumnModel().getColumn(column).getCellEditor();
				} else if(4 == column)
				{
					getColumnModel().getColumn(column).setCellEditor(new SpinnerCellEditor(
						new PSpinner(new DecimalSpinnerModel(
								vswrTuningObject.getVSWRMinorAlarmMinThreshold(), vswrTuningObject.getVSWRMinorAlarmMinThreshold(),
								vswrTuningObject.getVSWRMinorAlarmMaxThreshold(), VSWRTuningTableModel.MINOR_STEP, SPINNER_VALUE_DEC_LEN))));
					return getColumnModel().getColumn(column).getCellEditor();
				} else
					return super.getCellEditor(row, column);
			};
		};
		myScrollPane = new JScrollPane(myTable);

		// Initialize table
		initTable();

		// Create buttons
		int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();
		// The buttons widen by 10 pixels per font-size increment; for example, an increment of 2
		// gives Start a size of 120 by 24.
		myBtnStart = new JButton();
		myBtnStart.setPreferredSize(new Dimension(100+scaler, 24));
		myBtnStart.setName(myResourceBundle .getString("VSWRStartTuningButton"));
		myBtnTest = new JButton();
		myBtnTest.setPreferredSize(new Dimension(myBtnStart.getPreferredSize()));
		myBtnTest.setName(myResourceBundle .getString("VSWRTestValuesButton"));
		myBtnStopNotSave = new JButton();
		myBtnStopNotSave.setName(myResourceBundle .getString("VSWRStopWithoutSaveButton"));
		myBtnStopNotSave.setPreferredSize(new Dimension(141 + scaler, 24));
		myBtnStopAndSave = new JButton();
		// Copies Stop-without-save's size while it is still 141+scaler wide. The 50+scaler size
		// set two lines below applies only to Stop-without-save.
		myBtnStopAndSave.setPreferredSize(new Dimension(myBtnStopNotSave.getPreferredSize() ));
		myBtnStopAndSave.setName(myResourceBundle .getString("VSWRStopAndSaveButton"));
		myBtnStopNotSave.setPreferredSize(new Dimension(50+scaler, 24));

		myTuningLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

		initProgressBar();

		// Messages
		myLblRequireLicence = new PLabel(myResourceBundle.getString("VSWRRequireLicence_Text"));
		ImageIcon icon = CommonIcons.getLicenceInfoIcon();
		myLblRequireLicence.setIcon(icon);
		myLblRequireLicence.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// When licences are not supported, the licence hint stays hidden.
		if (!StaticInfo.isLicenseSupported())
			myLblRequireLicence.setVisible(false);
	}

	/**
	 * Empty here and called first in createComponents, so an override runs before the table model
	 * and the table exist.
	 */
	protected void createTableTitle() {
	}

	private void layoutComponents() {
		layoutTablePanel();
		layoutButtonPanel();
		layoutProgressPanel();
		// There is one growing column. The table row grows, while the buttons, label, progress and
		// licence rows keep their preferred height; "wrap 0" leaves no gap between the status
		// label and the progress bar.
		setLayout(new MigLayout("", "[grow]", "[grow][][][][]"));
		add(myPanelLabelTable,"wrap, grow");
		add(myPanelButtons,"wrap");
		add(myTuningLabel,"wrap 0");
		add(myPanelProgress,"wrap");
		add(myLblRequireLicence,"wrap");
	}

	/**
	 * Layout of the scroll pane with the antenna tuning table
	 */
	protected void layoutTablePanel() {
		// The panel has a second row below the table that this class leaves empty.
		myPanelLabelTable = new PPanel(new MigLayout("insets 0", "[grow]","[grow][]"));
		PPanel panelTable = new PPanel(new BorderLayout());
		panelTable.add(myScrollPane, "Center");
		myPanelLabelTable.add(panelTable, "wrap, grow");
	}

	/**
	 * Start sits alone on the first row. Test, Stop-and-save and Stop-without-save share the
	 * second row, with a 120-pixel gap after Test.
	 */
	private void layoutButtonPanel() {
		myPanelButtons = new PPanel();
		myPanelButtons.setLayout(new MigLayout("insets 0"));
		myPanelButtons.add(myBtnStart, "wrap");
		myPanelButtons.add(myBtnTest, "gapright 120");
		myPanelButtons.add(myBtnStopAndSave);
		myPanelButtons.add(myBtnStopNotSave);
	}

	/**
	 * Called again by each progress rebuild after myProgressView was removed; it resets the panel
	 * layout and adds the view back.
	 */
	private void layoutProgressPanel() {
		myPanelProgress.setLayout(new MigLayout("insets 0", "", ""));
		myPanelProgress.add(myProgressView, "");
	}

	/**
	 * The column-wide spinner editors set here use the table model's global MINOR and MAJOR
	 * limits. The overridden getCellEditor replaces them with row-specific editors whenever a cell
	 * is edited.
	 */
	private void initTable() {
		myTable.getTableHeader().setReorderingAllowed(false);//don't do column reordering
		myTable.getTableHeader().setResizingAllowed(false);//don't do column resizing
		initTableColumns();
		myTable.setDefaultRenderer(Double.class, new SpinnerCellRenderer());
		myTable.setDefaultRenderer(PTextIconValue.class, new IconCellRenderer());
		myTable.setTableColumnArray(myColumns);
		// Set up editors

		//Major Alarm column
		myTable.getColumnModel().getColumn(5).setCellEditor(
				new SpinnerCellEditor(new PSpinner(
						new DecimalSpinnerModel(VSWRTuningTableModel.MAJOR_MIN, VSWRTuningTableModel.MAJOR_MIN,
								VSWRTuningTableModel.MAJOR_MAX, VSWRTuningTableModel.MAJOR_STEP, SPINNER_VALUE_DEC_LEN))));

		//Minor Alarm column
		myTable.getColumnModel().getColumn(4).setCellEditor(
				new SpinnerCellEditor(new PSpinner(
						new DecimalSpinnerModel(VSWRTuningTableModel.MINOR_MIN, VSWRTuningTableModel.MINOR_MIN,
								VSWRTuningTableModel.MINOR_MAX, VSWRTuningTableModel.MINOR_STEP, SPINNER_VALUE_DEC_LEN))));
		// Column widths are measured after the renderers are installed, because calculateCellWidth
		// asks each cell's renderer for its preferred width.
		initColumnSizes(myTable);
		myTable.setEmptyText(myResourceBundle.getString("VSWRTableEmpty_Text"));
		// The viewport height is the row height times the row count, capped at six rows, plus one
		// pixel.
		myTable.setPreferredScrollableViewportSize(new Dimension(500, getTableHeight(MAX_VISIBLE_ROWS)+1));
		Tools.packTableColumns(myTable);

		// open the latest VSWR values balloon on a single click in the latest VSWR column.
		myTable.addMouseListener(new MouseInputAdapter(){
			public void mousePressed(MouseEvent e) {
				// Reacts only to a plain single press. The balloon opens only in column 7 and only
				// if the row's antenna owner exists; any balloon already open is closed first.
				if(!e.isPopupTrigger() && 1 == e.getClickCount()){
					Point pointClicked = e.getPoint();
					int rowNumber = myTable.rowAtPoint(pointClicked);
					int colNumber = myTable.columnAtPoint(pointClicked);
					List<VSWRTuningObject> listTuningObjects = myTableModel.getListTuningObjects();

					// rowAtPoint returns -1 below the last row, and then no row is read from the
					// list.
					VSWRTuningObject vswrTuningObject = (listTuningObjects.isEmpty() || rowNumber < 0) ? null : listTuningObjects.get(rowNumber);

					if(vswrTuningObject != null && vswrTuningObject.getAntenna().getOwner().exists() &&
							colNumber==7){
						closeValueBalloon();
						myValueBalloon = createValueBalloon(rowNumber);
						myValueBalloon.showBalloon(true);
						myValueBalloonRow = rowNumber;
					}
				}
			}
		});
	}

	/**
	 * The row height grows by the font increment only when the increment exceeds 2. Example with
	 * row height 16 and increment 0: no rows gives 16, 3 rows give 48, and 10 rows give 96 because
	 * the count is capped at maxVisibleRows.
	 */
	private int getTableHeight(int maxVisibleRows){
		int totalTableHeight;
		int numOfRows = myTable.getRowCount();
		int rowHeight = myTable.getRowHeight();
		if(NetLookAndFeel.getFontSizeIncrement() > 2)
			rowHeight = rowHeight + NetLookAndFeel.getFontSizeIncrement();
		if(numOfRows == 0)
			totalTableHeight = rowHeight;
		else if(numOfRows >= maxVisibleRows)
			totalTableHeight = rowHeight * maxVisibleRows;
		else
			totalTableHeight = rowHeight * numOfRows;
		return totalTableHeight;
	}

	/**
	 * Maps model indices to columns: 0 info, 1 tune with a check-box header, 2 local cells, 3
	 * antennas, 4 minor alarm, 5 major alarm, 6 alarms with a centred icon header, then whatever
	 * addLatestVSWRColumn appends. The literal 4, 5 and 7 used across this class refer to these
	 * indices.
	 */
	private void initTableColumns() {
		List tableColumns = new ArrayList();
		PIconHeaderRenderer headerRenderer = new PIconHeaderRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Info column
		TableColumn infoColumn = new TableColumn(0);
		infoColumn.setHeaderValue("");
		tableColumns.add(infoColumn);
		// Tune column
		TableColumn tuneColumn = new TableColumn(1);
		tuneColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderTUNE_Text"));
		tuneColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myTable));
		tableColumns.add(tuneColumn);

		// Cell Column
		TableColumn cellColumn = new TableColumn(2);
		cellColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderLocalCells_Text"));
		tableColumns.add(cellColumn);
		//Antenna Column
		TableColumn antennasColumn = new TableColumn(3);
		antennasColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderAntennas_Text"));
		tableColumns.add(antennasColumn);
		//Minor Alarm column
		TableColumn minorAlarmColumn = new TableColumn(4);
		minorAlarmColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderMinorAlarm_Text"));
		tableColumns.add(minorAlarmColumn);
		//Major Alarm column
		TableColumn majorAlarmColumn = new TableColumn(5);
		majorAlarmColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderMajorAlarm_Text"));
		tableColumns.add(majorAlarmColumn);
		//Alarm column
		TableColumn alarmsColumn = new TableColumn(6);
		alarmsColumn.setHeaderValue(myResourceBundle.getString("VSWRTableHeaderAlarms_Text"));
		alarmsColumn.setHeaderRenderer(headerRenderer);
		tableColumns.add(alarmsColumn);

		tableColumns = addLatestVSWRColumn(tableColumns);

		myColumns = (TableColumn[])tableColumns.toArray(new TableColumn[tableColumns.size()]);
	}

	/**
	 * Protected so a subclass can replace the column. The mouse listener and the value balloon in
	 * this class expect column 7 to be the latest-VSWR column, drawn by InfoRenderer.
	 */
	protected List addLatestVSWRColumn(List tableColumns) {
		// Latest VSWR
		TableColumn latestVSWRColumn = new TableColumn(7);
		latestVSWRColumn.setHeaderValue(myResourceBundle.getString(
				"VSWRTableHeaderLatestVSWR_Text"));
		PIconHeaderRenderer latestVSWRHeaderRenderer = new PIconHeaderRenderer();
		latestVSWRHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		latestVSWRColumn.setHeaderRenderer(latestVSWRHeaderRenderer);
		latestVSWRColumn.setCellRenderer(new InfoRenderer());

		tableColumns.add(latestVSWRColumn);
		return tableColumns;
	}

	/**
	 * Initialize column widths
	 * @param table
	 */
	private void initColumnSizes(JTable table) {
		// Column width is 16 for the info column, the wider of header text and widest cell for
		// columns 2, 3 and 7, and the header text width for all others. Each column adds its width
		// plus 20 to nTableWidth; for example, the info column adds 36 and a column with a
		// 60-pixel header adds 80.
		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

		Font headerFont = table.getTableHeader().getFont();
		// A temporary JButton is used only to obtain FontMetrics for the header font.
		FontMetrics headerFontMetrics = new JButton().getFontMetrics(headerFont);
		int nInsetWidth = 20;
		for (int i = 0; i < myTableModel.getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			if(i == 0) {
			//Info column
				column.setPreferredWidth(COLUMN_WIDTH_INFO);
				nTableWidth = nTableWidth + COLUMN_WIDTH_INFO + nInsetWidth;
			} else if((i == 2)
					|| (i == 3)
			        || (i == 7)) {
				headerWidth = SwingUtilities.computeStringWidth(headerFontMetrics,
						myTableModel.getColumnName(i));
				cellWidth = calculateCellWidth(table, i);
				column.setPreferredWidth(Math.max(headerWidth, cellWidth));
				nTableWidth = nTableWidth + Math.max(headerWidth, cellWidth) + nInsetWidth;
			} else {
				headerWidth = SwingUtilities.computeStringWidth(headerFontMetrics,	myTableModel
					.getColumnName(i));
				column.setPreferredWidth(headerWidth);
				nTableWidth = nTableWidth + headerWidth + nInsetWidth;
			}
		}
		myTable.packHeader();
	}

	/**
	 * Returns the widest renderer preferred width over all rows. It is 0 for an empty table, so
	 * the header width decides in initColumnSizes.
	 */
	private int calculateCellWidth(JTable table, int columnIndex){
		int width = 0;
		int rowCount = table.getRowCount();
		for(int i=0; i<rowCount; i++){
			TableCellRenderer renderer = table.getCellRenderer(i, columnIndex);
			Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(i, columnIndex),
					false, false, i, columnIndex);
			int thisWidth = comp.getPreferredSize().width;
			if(thisWidth > width)
				width = thisWidth;
		}
		return width;
	}

	/**
	 * Height of the upper panel, sized for up to six visible table rows.
	 *
	 * @return height of upper panel
	 */
	public int getUpperPanelHeight() {
		// scaler adds 27 pixels per font increment. Example with row height 16 and increment 0: 6
		// or more rows give 380, 2 rows give 380 - 16*4 = 316, and 0 rows give 380 - 16*5 = 300,
		// the same as 1 row, which matches the single empty row kept by getTableHeight.
		int totalPanelHeight;
		int scaler = 27 * NetLookAndFeel.getFontSizeIncrement();
		int numOfRows = myTable.getRowCount();
		int rowHeight = myTable.getRowHeight();
		if(NetLookAndFeel.getFontSizeIncrement() > 2)
			rowHeight = rowHeight + NetLookAndFeel.getFontSizeIncrement();
		if(numOfRows >= MAX_VISIBLE_ROWS)
			totalPanelHeight = DIALOG_MAXROWSHEIGHT+scaler;
		else if(numOfRows == 0)
			totalPanelHeight = DIALOG_MAXROWSHEIGHT+scaler - rowHeight * (MAX_VISIBLE_ROWS-1);
		else
			totalPanelHeight = DIALOG_MAXROWSHEIGHT+scaler - rowHeight * (MAX_VISIBLE_ROWS-numOfRows);
		return totalPanelHeight;
	}

	/**
	 * Width of the upper panel: table width plus margins on both sides.
	 *
	 * @return width of upper panel
	 */
	public int getUpperPanelWidth() {
		int totalPanelWidth;
		// Example: nTableWidth 600 gives 600 + 2*12 = 624.
		totalPanelWidth = nTableWidth + 2 * MARGIN_GAP_X;
		return totalPanelWidth;
	}

	/**
	 * Adds a listener for all buttons.
	 */
	private void addListeners() {
		myBtnStart.addActionListener(this);
		myBtnTest.addActionListener(this);
		myBtnStopAndSave.addActionListener(this);
		myBtnStopNotSave.addActionListener(this);
	}

	/** updates buttons, label and progress bar for the given tuning state */
	private void updateView(AntennaVSWRTuneModel.TuningState state) {
		// The four booleans of updateViewComponents enable Start, Test, Stop-and-save and
		// Stop-without-save in that order. The parent close button is enabled for
		// START_TUNING_READY, STOP_TUNING_OK, the start and stop failures and the test timeout,
		// and disabled while a request runs or tuning is active. Most terminal states report
		// operationFinished to the parent's close message.
		myTuningState = state;
		switch(state){
			case INIT:
				updateViewComponents(false, false, false, false, null, " ");
				// INIT leaves every button disabled and resets the bar's state and elapsed time.
				myModel.setProgressState(2);
				myModel.setElapsedTime(0);
				break;
			case START_TUNING_READY:
				updateViewComponents(true, false, false, false, null, " ");
				createStoppedProgressBar();
				myModel.setProgressState(2);
				myModel.setElapsedTime(0);
				myVswrView.getCloseButton().setEnabled(true);
				break;
			case START_TUNING_INPROGRESS:
				updateViewComponents(false, false, false, false, null,
						myResourceBundle.getString("VSWRProgressStartTuning_Text"));
				createActiveProgressBar();
				myVswrView.getCloseButton().setEnabled(false);
				break;
			case START_TUNING_OK:
				updateViewComponents(false, false, false, true, null,
						myResourceBundle.getString("VSWRProgressCompleted_Text"));
				createStoppedProgressBar();
				myVswrView.getCloseMessage().operationFinished(this);
				myVswrView.getCloseButton().setEnabled(false);
				break;
			case START_TUNING_OK_DISPLAY:
				// Stop-and-save follows blnTested here, so it is enabled only after Test has been
				// pressed at least once.
				updateViewComponents(false, false, blnTested, true, null, " ");
				createStoppedProgressBar();
				myModel.setProgressState(2);
				myModel.setElapsedTime(0);
				myVswrView.getCloseMessage().operationFinished(this);
				myVswrView.getCloseButton().setEnabled(false);
				break;
			case START_TUNING_PARTIAL:
				updateViewComponents(false, false, false, true, null,
						myResourceBundle.getString("VSWRProgressPartialCompleted_Text"));
				createFailedProgressBar();
				myVswrView.getCloseMessage().operationFinished(this);
				// This dialog may itself call stopNotSave if the user picks Stop, which moves the
				// model on to stopping.
				showStartPartialErrorDialog();
				myVswrView.getCloseButton().setEnabled(false);
				break;
			case START_TUNING_PARTIAL_DISPLAY:
				updateViewComponents(false, false, false,true, null, " ");
				createStoppedProgressBar();
				myModel.setProgressState(2);
				myVswrView.getCloseButton().setEnabled(false);
				break;
			case START_TUNING_FAILED_NO_LICENCE:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStartTuningFailedNoLicense();
				break;
			case START_TUNING_FAILED_UNKNOWNOBJECT:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStartTuningFailedUnknownObject();
				break;
			case START_TUNING_FAILED_TIMEOUT:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStartTuningFailedTimeout();
				break;
			case TEST_VALUE_READY:
				updateForTestValueReady();
				myModel.setProgressState(2);
				myModel.setElapsedTime(0);
				break;
			case TEST_VALUE_INPROGRESS:
				updateForTestValueInProgress();
				break;
			case TEST_VALUE_OK:
				updateForTestValueOk();
				myVswrView.getCloseMessage().operationFinished(this);
				break;
			case TEST_VALUE_FAILED:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForTestValueFailed();
				break;
			case TEST_VALUE_FAILED_TIMEOUT:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForTestValueFailedTimeout();
				break;
			case STOP_TUNING_INPROGRESS:
				updateForStopTuningInProgress();
				break;
			case STOP_TUNING_OK:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStopTuningOk();
				break;
			case STOP_TUNING_FAILED:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStopTuningFailed();
				break;
			case STOP_TUNING_FAILED_TIMEOUT:
				myVswrView.getCloseMessage().operationFinished(this);
				updateForStopTuningFailedTimeout();
				break;
			default:
				break;
		}
	}

	/**
	 * Besides the first-time guard, this stops the start timer, since the start request has been
	 * answered. The timer's own licence check covers an expiry that happens first.
	 */
	private void updateForStartTuningFailedNoLicense(){
		if(!bNoLicence){
			bNoLicence = true;
			updateViewComponents(false, false, false, false, CommonIcons.getWarningIcon(),
					myResourceBundle.getString("VSWRProgressStartTuningFailed_Text"));
			createFailedProgressBar();
			showNoLicenceInfoDialog();
			// Without this, the pending start timer could still fire later for a request that has
			// already failed.
			startResponseTimer.stop();
			myVswrView.getCloseButton().setEnabled(true);
		}
	}

	/**
	 * Start stays enabled so the user can try again, and all stop buttons are off.
	 */
	private void updateForStartTuningFailedUnknownObject(){
		updateViewComponents(true, false, false, false, CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressStartTuningFailed_Text"));
		createFailedProgressBar();
		showStartFailedErrorDialog();
		myVswrView.getCloseButton().setEnabled(true);
	}

	private void updateForStartTuningFailedTimeout(){
		updateViewComponents(true, false, false, false, CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressStartTuningFailed_Text"));
		createFailedProgressBar();
		// The values from the failed request are reset in the table model before the dialog
		// appears.
		myTableModel.resetValuesForTimeout();
		showStartTimeoutInfoDialog();
		myVswrView.getCloseButton().setEnabled(true);
	}

	/**
	 * Does not use updateViewComponents. Test and Stop-and-save are only ever enabled here, so
	 * with an invalid threshold they keep their previous state, while Start is disabled and
	 * Stop-without-save enabled.
	 */
	private void updateForTestValueReady(){
		myBtnStart.setEnabled(false);
		if(bAllValuesValid){
			myBtnTest.setEnabled(true);
			myBtnStopAndSave.setEnabled(true);
		}
		myTuningLabel.setIcon(null);
		myTuningLabel.setText(" ");
		myBtnStopNotSave.setEnabled(true);
		createStoppedProgressBar();
		myVswrView.getCloseButton().setEnabled(false);
	}

	private void updateForTestValueInProgress(){
		updateViewComponents(false, false, false, false, null,
				myResourceBundle.getString("VSWRProgressTestValue_Text"));
		myTable.requestFocus();
		createActiveProgressBar();
		myVswrView.getCloseButton().setEnabled(false);
	}

	/**
	 * A test started by Stop-and-save sends the saving stop as soon as it completes.
	 */
	private void updateForTestValueOk(){
		updateViewComponents(false, false, true, true, null,
				myResourceBundle.getString("VSWRProgressCompleted_Text"));
		createStoppedProgressBar();
		myVswrView.getCloseButton().setEnabled(false);
		if(needSaveAfterTest)
			stopAndSave();
	}

	/**
	 * Start is off and Test and both stop buttons are on, so the user can retest or stop after a
	 * failed test; a pending save is dropped.
	 */
	private void updateForTestValueFailed(){
		updateViewComponents(false, true, true, true, CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressTestValueFailed_Text"));
		createFailedProgressBar();
		showTestValueFailedInfoDialog();
		myVswrView.getCloseButton().setEnabled(false);
		needSaveAfterTest = false;
	}

	/**
	 * Unlike a plain test failure, a timeout re-enables and focuses Start, disables every other
	 * button, resets the table values and drops a pending save.
	 */
	private void updateForTestValueFailedTimeout(){
		updateViewComponents(true, false, false, false, CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressTuningFailed_Text"));

		myBtnStart.requestFocus();

		createFailedProgressBar();
		myTableModel.resetValuesForTimeout();
		showTestTimeoutInfoDialog();
		myVswrView.getCloseButton().setEnabled(true);
		needSaveAfterTest = false;
	}

	private void updateForStopTuningInProgress(){
		updateViewComponents(false, false, false, false, null,
				myResourceBundle.getString("VSWRProgressStopTuning_Text"));
		createActiveProgressBar();
		myVswrView.getCloseButton().setEnabled(false);
	}

	private void updateForStopTuningOk(){
		updateViewComponents(true, false, false, false, null,
				myResourceBundle.getString("VSWRProgressCompleted_Text"));
		createStoppedProgressBar();
		myVswrView.getCloseButton().setEnabled(true);
	}

	private void updateForStopTuningFailed(){
		updateViewComponents(true, false, false, false, CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressTuningFailed_Text"));
		createFailedProgressBar();
		// bStopWithSave selects the with-save or without-save text of the failure balloon.
		showStopTuningFailedMessage(bStopWithSave);
		myVswrView.getCloseButton().setEnabled(true);
	}

	private void updateForStopTuningFailedTimeout(){
		updateViewComponents(true, false, false, false, 	CommonIcons.getWarningIcon(),
				myResourceBundle.getString("VSWRProgressTuningFailed_Text"));

		myBtnStart.requestFocus();

		createFailedProgressBar();
		myTableModel.resetValuesForTimeout();
		showStopTimeoutInfoDialog(bStopWithSave);
		myVswrView.getCloseButton().setEnabled(true);
		needSaveAfterTest = false;
	}

	private void updateViewComponents(boolean bBtnStart, boolean bBtnTest,
			boolean bBtnStopAndSave, boolean bBtnStopNotSave, Icon pTuningLabelIcon,
			String pTuningLabelText){
		myBtnStart.setEnabled(bBtnStart);
		myBtnTest.setEnabled(bBtnTest);
		myBtnStopAndSave.setEnabled(bBtnStopAndSave);
		myBtnStopNotSave.setEnabled(bBtnStopNotSave);
		myTuningLabel.setIcon(pTuningLabelIcon);
		myTuningLabel.setText(pTuningLabelText);
	}

	// shows a running, indeterminate progress bar
	private void createActiveProgressBar() {
		// Removes the view, switches the controller's model to an animated indeterminate bar,
		// starts the controller and adds the view back; validate() lays the panel out again.
		myPanelProgress.remove(myProgressView);
		myModel = (ProgressBarModel) myProgressController.getModel();
		myModel.setActionButtonVisible(false);
		myModel.setIndeterminated(true);
		myModel.setUseIndeterminatedAnimationFile(true);
		myProgressController.start();
		layoutProgressPanel();
		myPanelProgress.validate();
	}

	private void createStoppedProgressBar(){
		createStaticProgressBar(1);
	}

	private void createFailedProgressBar(){
		createStaticProgressBar(3);
	}

	/** stops the progress bar and shows it with the given state */
	private void createStaticProgressBar(int state){
		// Stops the controller and sets the given state on the current model before re-reading the
		// model from the controller. The stopped and failed wrappers pass 1 and 3.
		myProgressController.stop();
		myModel.setProgressState(state);
		myPanelProgress.remove(myProgressView);

		myModel = (ProgressBarModel) myProgressController.getModel();
		myModel.setIndeterminated(true);
		layoutProgressPanel();
		myPanelProgress.validate();
	}

	/**
	 * Must run before the first updateView, which writes to myModel. The view taken here from the
	 * controller is reused by every rebuild.
	 */
	private void initProgressBar() {
		myModel = new ProgressBarModel();
		myModel.setActionButtonVisible(false);
		myModel.setIndeterminated(true);
		myModel.setEstimatedDurationVisible(false);
		myModel.setProgressTextVisibile(false);
		myModel.setProgressState(2);
		myProgressController = ProgressFactory.createProgressBarControl(myModel);
		myProgressView = (ProgressBarUI) myProgressController.getView();
	}

	private void updateTableView()
	{
		myTable.repaint();
		myTable.revalidate();
	}

	/** focus traversal order: table, start tuning, test values, stop and save,
	 * stop without save, close, help. */
	private void addFocusTraversalPolicy() {
		// The parent's close and help buttons are added to the cycle, so the parent view must
		// provide them when this view is built.
		myFocusPolicy.add(myTable);
		myFocusPolicy.add(myBtnStart);
		myFocusPolicy.add(myBtnTest);
		myFocusPolicy.add(myBtnStopAndSave);
		myFocusPolicy.add(myBtnStopNotSave);
		myFocusPolicy.add(myVswrView.getCloseButton());
		myFocusPolicy.add(myVswrView.getHelpButton());
		setFocusTraversalPolicy(myFocusPolicy);
	}

	/**
	 * Spinner editor for the threshold columns. It writes the typed text into the table model on
	 * every document change, so validation sees partial input, and it stops editing on Enter.
	 */
	private class SpinnerCellEditor extends PDefaultCellEditor implements DocumentListener,FocusListener {

		private final PSpinner spinner;
		//the editting location while it is focus gained.
		private int rowEditted;
		private int colEditted;

		public SpinnerCellEditor(PSpinner pspinner) {
			super(pspinner);
			this.spinner = pspinner;
			pspinner.getEditor().addFocusListener(this);
			((PTextField) pspinner.getEditor()).getDocument().addDocumentListener(this);
			pspinner.getEditor().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
						SpinnerCellEditor.this.stopCellEditing();
					}
				}
			});
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			spinner.setValue(value);
			((PTextField)spinner.getEditor()).setText(value.toString());
			return spinner;
		}

		public void changedUpdate(DocumentEvent e) {
			this.updateTableModel();
		}
		public void insertUpdate(DocumentEvent e) {
			// Typing into a field without focus pulls focus to it, so focusGained records the
			// edited cell before any later focusLost.
			if(!spinner.getEditor().hasFocus())
				spinner.getEditor().requestFocus();
			this.updateTableModel();
		}
		public void removeUpdate(DocumentEvent e) {
			this.updateTableModel();
		}

		public void focusGained(FocusEvent e) {
			// refresh both threshold cells of the edited row when both values need rechecking
			if(myVSWRTuneModelModel.isBothValuesCheckNeeded()){
				myVSWRTuneModelModel.setBothValuesCheckNeeded(false);
				myTableModel.fireTableCellUpdated(myTable.getEditingRow(), 5);
				myTableModel.fireTableCellUpdated(myTable.getEditingRow(), 4);
			}
			// Stored so that focusLost checks the cell that was being edited, even after editing
			// has moved or stopped.
			rowEditted = myTable.getEditingRow();
			colEditted = myTable.getEditingColumn();
		}

		/**
		 * Editing is stopped only if the same cell is still being edited. An invalid cell shows
		 * its range balloon and disables Test and Stop-and-save. A valid cell re-enables them only
		 * when every started row is valid and the state is none of START_TUNING_OK,
		 * START_TUNING_PARTIAL, their DISPLAY variants or TEST_VALUE_OK.
		 */
		public void focusLost(FocusEvent e) {
			if (myTable.isEditing()
					&& rowEditted == myTable.getEditingRow()
					&& colEditted == myTable.getEditingColumn()) {
				myTable.getCellEditor().stopCellEditing();
			}
			if(!myTableModel.isValid(rowEditted, colEditted)){
				closeIncorrectBothValuesMessage();
				showIncorrectValueMessage(rowEditted, colEditted);
				bAllValuesValid = false;
				myBtnTest.setEnabled(false);
				myBtnStopAndSave.setEnabled(false);
			} else if(isAllValuesValid()
					&& (myTuningState.compareTo(AntennaVSWRTuneModel.TuningState.START_TUNING_OK) != 0
							&& myTuningState.compareTo(AntennaVSWRTuneModel.TuningState.START_TUNING_PARTIAL) != 0)
					&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.TEST_VALUE_OK)
					&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.START_TUNING_PARTIAL_DISPLAY)
					&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.START_TUNING_OK_DISPLAY)){
				myBtnTest.setEnabled(true);
				myBtnStopAndSave.setEnabled(true);
			}
		}

		/**
		 * Passes the raw field text first to editorUpdated and then to setValueAt. The buttons are
		 * re-enabled only if the last full check passed and the state is not START_TUNING_OK,
		 * TEST_VALUE_OK or either DISPLAY state; unlike focusLost, START_TUNING_PARTIAL is not
		 * excluded here.
		 */
		private void updateTableModel() {
			if (myTable.isEditing()){
					String s=((PTextField)spinner.getEditor()).getText();

					myTableModel.editorUpdated(s, myTable.getEditingRow(),
							myTable.getEditingColumn());
					myTableModel.setValueAt(s, myTable
							.getEditingRow(), myTable.getEditingColumn());
					// validate buttons once value is changed.
					if(bAllValuesValid
							&& (myTuningState.compareTo(AntennaVSWRTuneModel.TuningState.START_TUNING_OK) != 0
							&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.TEST_VALUE_OK)
							&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.START_TUNING_PARTIAL_DISPLAY)
							&& !myTuningState.equals(AntennaVSWRTuneModel.TuningState.START_TUNING_OK_DISPLAY))){
						myBtnTest.setEnabled(true);
						myBtnStopAndSave.setEnabled(true);
					}

			}
		}
	}

	/** show the dialog to tell end user to wait while interacting with start button. */
	public void showStartInProgressInfoDialog(){
		myVswrView.getCloseMessage().stopAndDisconnectRequested(this,
				myResourceBundle.getString("VSWRMsgDlgTitle_Text"),
				myResourceBundle.getString("VSWRMsgDlgStartInProgressMsg_Text"));
	}

	/** show the dialog to tell end user to wait while interacting with test button. */
	public void showTestInProgressInfoDialog(){
		myVswrView.getCloseMessage().stopAndDisconnectRequested(this,
				myResourceBundle.getString("VSWRMsgDlgTitle_Text"),
				myResourceBundle.getString("VSWRMsgDlgStopInProgressHeader_Text"));
	}

	/** show the dialog to tell end user to wait while interacting with stop with/without save button. */
	public void showStopInProgressInfoDialog(){
		myVswrView.getCloseMessage().stopAndDisconnectRequested(this,
				myResourceBundle.getString("VSWRMsgDlgTitle_Text"),
				myResourceBundle.getString("VSWRMsgDlgStopInProgressMsg_Text"));
	}

	/** tells the end user that start tuning failed because there is no licence */
	private void showNoLicenceInfoDialog(){
		// Disposes any tuning-in-progress dialog first, then shows the cached dialog again if it
		// is hidden, or builds it on first use.
		if (myInProgressDlg != null)
			myInProgressDlg.dispose();
		if (myStartTuningFailedNoLicenceDlg != null) {
			if (!myStartTuningFailedNoLicenceDlg.isShowing())
				myStartTuningFailedNoLicenceDlg.setVisible(true);
		} else {
			String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
			String headline = myResourceBundle.getString("VSWRMsgDlgNoLicenceHeader_Text");
			String text = myResourceBundle.getString("VSWRMsgDlgNoLicenceMsg_Text");
			myStartTuningFailedNoLicenceDlg = StaticDialogs.getInformationDialog(this, title,
					headline, text, null);
			myStartTuningFailedNoLicenceDlg.setVisible(true);
		}
	}

	private void showStartFailedErrorDialog(){
		// Built on first use and reused; it is shown again only if it is not already showing.
		if(myStartTuningFailedDlg != null){
			if(!myStartTuningFailedDlg.isShowing())
				myStartTuningFailedDlg.setVisible(true);
		} else{
			String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
			String headline = myResourceBundle.getString("VSWRMsgDlgStartFailedHeader_Text");
			String text = myResourceBundle.getString("VSWRMsgDlgStartFailedMsg_Text");
			String[] arrButtonName = { myResourceBundle.getString("VSWRMsgDlgStartFailedButton_Close")};
			myStartTuningFailedDlg = StaticDialogs.getErrorDialogBox(this, title,
					headline, text, arrButtonName, 0, null);
			myStartTuningFailedDlg.setVisible(true);
		}
	}

	/** when start tuning partially failed, note the end user these antennas failed and start those succeeded.*/
	private void showStartPartialErrorDialog(){
		// Skipped while this panel is hidden. The message receives the failed antenna list first
		// and then the started one.
		if(!isVisible())
			return;
		if (myInProgressDlg != null)
			myInProgressDlg.dispose();
		String startedAntennas = myTableModel.getStartedAntennas();
		String failedAntennas = myTableModel.getFailedAntennas();
		Object[] params = new String[] {failedAntennas, startedAntennas};
		String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
		String headline = myResourceBundle.getString("VSWRMsgDlgStartPartialHeader_Text");
		String text = TextUtils.format("VSWRMsgDlgStartPartialMsg_Text", params);
		String[] arrButtonName = { myResourceBundle.getString("VSWRMsgDlgStartPartialButton_Continue"),
									myResourceBundle.getString("VSWRMsgDlgStartPartialButton_Stop")};
		String selection = StaticDialogs.getErrorDialog(this, title,
				headline, text, arrButtonName, 0, null);
		// The returned button label is compared with the Stop label, ignoring case; any other
		// answer refreshes the value columns of the started rows and tuning continues.
		if(selection.equalsIgnoreCase(myResourceBundle.getString("VSWRMsgDlgStartPartialButton_Stop"))){
			stopNotSave();
		}
		else
			myTableModel.refreshStartedValueColumns();
	}

	/** send a balloon info if there is an illegal "threshold" value */
	private void showIncorrectBothValuesMessage(){
		// Always replaces the previous balloon, anchored at column 4 of the row that the model
		// names.
		if(myIncorrectBothValuesBalloonMessage != null)
			myIncorrectBothValuesBalloonMessage.close();
		String errorHeader = myResourceBundle.getString("VSWRBalloonIncorrectValuesHeader_Text");
		String errorText = myResourceBundle.getString("VSWRBalloonIncorrectValuesMsg_Text");
		myIncorrectBothValuesBalloonMessage = new Balloon(myTable,
				myVSWRTuneModelModel.getRowIndexOfIncorrectBothValuesBalloon(),
				4, this,
				errorText, errorHeader, 0);
		myIncorrectBothValuesBalloonMessage.showBalloon();
	}

	private void closeIncorrectBothValuesMessage(){
		if(myIncorrectBothValuesBalloonMessage != null)
			myIncorrectBothValuesBalloonMessage.close();
	}

	/** send a balloon info if there is an illegal "threshold" value */
	private void showIncorrectValueMessage(final int row, final int col){
		// Does nothing while a range balloon is already visible, so only one invalid cell is
		// reported at a time.
		VSWRTuningObject vswrTuningObject = getListTuningObjects().get(row);
		if(myIncorrectValueBalloonMessage !=  null && myIncorrectValueBalloonMessage.isShowing()){
			return;
		}
		String errorHeader = myResourceBundle.getString("VSWRBalloonIncorrectValueHeader_Text");
		String errorText = "";
		// The range shown is minor minimum threshold to minor tip maximum for column 4, and major
		// tip minimum to major maximum threshold for column 5; any other column gets empty text.
		switch (col) {
		case 4:
			errorText = TextUtils.format(
					"VSWRBalloonIncorrectValueMsg_Text",
					vswrTuningObject.getVSWRMinorAlarmMinThreshold(),
					vswrTuningObject.getVSWRMinorTipMax());
			break;
		case 5:
			errorText = TextUtils.format(
					"VSWRBalloonIncorrectValueMsg_Text",
					vswrTuningObject.getVSWRMajorTipMin(),
					vswrTuningObject.getVSWRMajorAlarmMaxThreshold());
			break;
		default:
			break;
		}

		myIncorrectValueBalloonMessage = new Balloon(myTable, row, col, this,
				errorText, errorHeader, 0);
		myIncorrectValueBalloonMessage.showBalloon();
	}

	private List<VSWRTuningObject> getListTuningObjects(){
		return myTableModel.getListTuningObjects();
	}

	private void closeIncorrectValueMessage(){
		if(myIncorrectValueBalloonMessage != null)
			myIncorrectValueBalloonMessage.close();
	}

	/** show the dialog to cue the end user that test value failed. */
	private void showTestValueFailedInfoDialog(){
		if(myTestValueFailedDlg != null){
			if(!myTestValueFailedDlg.isShowing())
				myTestValueFailedDlg.setVisible(true);
		} else{
			String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
			String headline = myResourceBundle.getString("VSWRMsgDlgTestValueFailedHeader_Text");
			String text = myResourceBundle.getString("VSWRMsgDlgTestValueFailedMsg_Text");
			String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgTestValueFailedButton_Close")};
			myTestValueFailedDlg = StaticDialogs.getErrorDialogBox(this, title,
					headline, text, arrButtonName, 0, null);
			myTestValueFailedDlg.setVisible(true);
		}
	}

	/** shows the balloon telling that stopping the tuning failed */
	private void showStopTuningFailedMessage(boolean bSaveValue){
		// reuse the balloon of the previous failure if possible
		if(myTuningFailedBalloonMessage != null){
			// if user pressed another stop button last time
			if(bPressedAnotherStopButtonLastTime){
				// The previous press used the other stop button, so the cached balloon's text is
				// wrong; it is disposed and a new one is built below.
				myTuningFailedBalloonMessage.dispose();
				myTuningFailedBalloonMessage = null;
			} else{
				// Same button as last time: a hidden balloon is simply shown again. If it is still
				// showing, a new balloon is built below and replaces the field.
				if(!myTuningFailedBalloonMessage.isShowing()){
					myTuningFailedBalloonMessage.showBalloon();
					return;
				}
			}
		}
		// create a new message balloon if user pressed another stop button last time or the current message disposed.
		String errorHeader = myResourceBundle.getString("VSWRBalloonTuningFailedHeader_Text");
		String errorText = bSaveValue?myResourceBundle.getString("VSWRBalloonTuningFailedWithSaveMsg_Text"):
			myResourceBundle.getString("VSWRBalloonTuningFailedWithoutSaveMsg_Text");
		myTuningFailedBalloonMessage = bSaveValue?new Balloon(myBtnStart, this,
				errorText, errorHeader, 1):
					new Balloon(myBtnStart, this,
							errorText, errorHeader, 2);
		myTuningFailedBalloonMessage.showBalloon();
	}

	/**
	 * The choice is read from the dialog's option pane once setVisible returns. Only a selected
	 * button whose name equals the Start label starts tuning; a null selection counts as cancel.
	 */
	private void showStartTuningInfoDialog(){
		String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
		String headline = myResourceBundle.getString("VSWRMsgDlgConfirmStartHeader_Text");
		String text = myResourceBundle.getString("VSWRMsgDlgConfirmStartMsg_Text");
		String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgConfirmStartButton_Start"),
				myResourceBundle.getString("VSWRMsgDlgConfirmStartButton_Cancel")};
		myStartTuningInfoDlg = StaticDialogs.getConfirmationDialogBox(this, title,
				headline, text, arrButtonName, 1, null);
		if(myStartTuningInfoDlg != null){
			myStartTuningInfoDlg.setVisible(true);
			JOptionPane optionPane = (JOptionPane) myStartTuningInfoDlg.getContentPane()
					.getComponent(0);
			JButton selectedButton = (JButton) optionPane.getValue();
			if (selectedButton != null
					&& selectedButton.getName().equals(
							myResourceBundle.getString("VSWRMsgDlgConfirmStartButton_Start"))) {
				// All three timeout flags are cleared before the start timer is armed, so a
				// timeout from an earlier run is not carried into this one.
				myVSWRTuneModelModel.startTuning();
				myVSWRTuneModelModel.setStartTimeout(false);
				myVSWRTuneModelModel.setTestValueTimeout(false);
				myVSWRTuneModelModel.setStopTuningTimeout(false);
				startResponseTimer.restart();
			}
		}
	}

	private void showStartTimeoutInfoDialog(){
		// Same reuse pattern as the other cached error dialogs, after the in-progress dialog is
		// disposed.
		if(myInProgressDlg != null)
			myInProgressDlg.dispose();

		if(myStartTimeoutDlg != null){
			if(!myStartTimeoutDlg.isShowing()){
				myStartTimeoutDlg.setVisible(true);
			}
		} else{
			String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
			String headline = myResourceBundle.getString("VSWRMsgDlgStartTimeoutHeader_Text");
			String text = myResourceBundle.getString("VSWRMsgDlgStartTimeoutMsg_Text");
			String[] arrButtonName = { myResourceBundle.getString("VSWRMsgDlgStartTimeoutButton_Close")};
			myStartTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title,
					headline, text, arrButtonName, 0, null);
			myStartTimeoutDlg.setVisible(true);
		}
	}

	/**
	 * Rebuilt on each call. When the test came from Stop-and-save, the stop-with-save text is
	 * shown in a warning dialog; otherwise the test-timeout text is shown in an error dialog.
	 */
	private void showTestTimeoutInfoDialog(){
		if(myInProgressDlg != null)
			myInProgressDlg.dispose();
		String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
		String headline = myResourceBundle.getString("VSWRMsgDlgTestTimeoutHeader_Text");
		String[] arrButtonName = { myResourceBundle.getString("VSWRMsgDlgTestTimeoutButton_Close")};
		if(bStopWithSave){
			String text = myResourceBundle.getString("VSWRMsgDlgStopTimeoutWithSaveMsg_Text");
			myTestTimeoutDlg = StaticDialogs.getWarningDialog(this, title,
					headline, text, arrButtonName, 0);
		} else{
			String text = myResourceBundle.getString("VSWRMsgDlgTestTimeoutMsg_Text");
			myTestTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title,
					headline, text, arrButtonName, 0, null);
		}
		myTestTimeoutDlg.setVisible(true);
	}

	private void showStopTimeoutInfoDialog(boolean bSaveValue){
		// Follows the same rule as showStopTuningFailedMessage: a press of the other stop button
		// rebuilds the dialog with matching text, while a press of the same button shows the
		// hidden dialog again.
		if(myInProgressDlg != null)
			myInProgressDlg.dispose();

		// reuse the dialog of the previous timeout if possible
		if(myStopTimeoutDlg != null){
			// if user pressed another stop button last time
			if(bPressedAnotherStopButtonLastTime){
				myStopTimeoutDlg.dispose();
				myStopTimeoutDlg = null;
			} else{
				if(!myStopTimeoutDlg.isShowing()){
					myStopTimeoutDlg.setVisible(true);
					return;
				}
			}
		}

		String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
		String headline = myResourceBundle.getString("VSWRMsgDlgStopTimeoutHeader_Text");
		String text = bSaveValue?myResourceBundle.getString("VSWRMsgDlgStopTimeoutWithSaveMsg_Text"):
			myResourceBundle.getString("VSWRMsgDlgStopTimeoutWithoutSaveMsg_Text");
		String[] arrButtonName = { myResourceBundle.getString("VSWRMsgDlgStopTimeoutButton_Close")};
		if(bSaveValue)
			myStopTimeoutDlg = StaticDialogs.getWarningDialog(this, title,
					headline, text, arrButtonName, 0);
		else
			myStopTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title,
					headline, text, arrButtonName, 0, null);
		myStopTimeoutDlg.setVisible(true);
	}

	/** shows the dialog telling that tuning is in progress. */
	public void showTuningInProgressInfoDialog(){
		// Replaces the field with a new dialog on each call; the failure and timeout handlers
		// dispose it before showing their own dialogs.
		String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
		String headline = myResourceBundle.getString("VSWRMsgDlgTuningInProgressHeader_Text");
		String text = myResourceBundle.getString("VSWRMsgDlgTuningInProgressMsg_Text");
		myInProgressDlg = StaticDialogs.getInformationDialog(this, title,
				headline, text, null);
		myInProgressDlg.setVisible(true);
	}

	/** checks the threshold values of all started tuning objects. */
	private boolean isAllValuesValid(){
		// Closes both threshold balloons, then checks column 4 and then column 5 of each started
		// row in list order, and stops at the first invalid cell, which gets the range balloon.
		// Rows whose tuning has not started are not checked. Example: with rows A and B started
		// and A's major value invalid, the balloon appears at A column 5 and B is not checked.
		closeIncorrectBothValuesMessage();
		closeIncorrectValueMessage();

		bAllValuesValid = true;
		List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();
		VSWRTuningObject obj;
		VSWRTuningObject objErred;
		for(int i=0; i<listStarted.size(); i++){
			obj = listStarted.get(i);
			if(!myTableModel.isValid(obj.getRowIndex(), 4)){
				objErred = obj;
				showIncorrectValueMessage(objErred.getRowIndex(), 4);
				bAllValuesValid = false;
				break;
			}
			if(!myTableModel.isValid(obj.getRowIndex(), 5)){
				objErred = obj;
				showIncorrectValueMessage(objErred.getRowIndex(), 5);
				bAllValuesValid = false;
				break;
			}
		}
		if(!bAllValuesValid){
			myBtnTest.setEnabled(false);
			myBtnStopAndSave.setEnabled(false);
		}
		return bAllValuesValid;
	}

	/**
	 * Plain data change: only repaints and relays out the table.
	 */
	public void modelChanged() {
		updateTableView();
	}

	/** updates the view when the model reports a new tuning state */
	public void modelChanged(Object source) {
		// The label is cleared first. A source that is not a TuningState leaves it empty and the
		// buttons unchanged.
		myTuningLabel.setText("");
		myTuningLabel.setIcon(null);
		if (source instanceof AntennaVSWRTuneModel.TuningState) {
			final AntennaVSWRTuneModel.TuningState state = (AntennaVSWRTuneModel.TuningState) source;
			updateView(state);
		}
	}

	/** closes all dialogs opened by this view. */
	public void closeAllOpenedDialogs(){
		// Disposes each dialog that has been created; the fields keep their references.
		closePopUpDialog(myStartTuningFailedNoLicenceDlg);
		closePopUpDialog(myStartTuningFailedDlg);
		closePopUpDialog(myTestValueFailedDlg);
		closePopUpDialog(myStartTimeoutDlg);
		closePopUpDialog(myTestTimeoutDlg);
		closePopUpDialog(myStopTimeoutDlg);
		closePopUpDialog(myInProgressDlg);
		closePopUpDialog(myStartTuningInfoDlg);
	}

	private void closePopUpDialog(JDialog dlg){
		if(dlg != null)
			dlg.dispose();
	}

	/**
	 * A single shared instance draws every latest-VSWR cell. Each call reconfigures it and returns
	 * it, showing the value right-aligned with an info button to its right.
	 */
	private class InfoRenderer extends JPanel implements TableCellRenderer {

		/** for serialization */
		private static final long serialVersionUID = 1L;

		private final Border myNoFocusBorder = new EmptyBorder(1, 4, 1, 4);
		private final JLabel myValue = new JLabel();
		private final InfoButton myInfoButton = new InfoButton("abc");

		@Override
		public String getToolTipText() {
			return myValue.getToolTipText();
		}

		InfoRenderer() {
			super();
			setBorder(myNoFocusBorder);
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(5);
			setLayout(borderLayout);
			myValue.setHorizontalAlignment(SwingConstants.RIGHT);

			add(myValue, BorderLayout.CENTER);
			add(myInfoButton, BorderLayout.EAST);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			// The client property carries whether the mouse is over this cell.
			myValue.putClientProperty("OrangeTouch.automaticTooltipEnabled",
					ComponentUtils.isRolloveredCell(table, row, column));

			myValue
					.setForeground(isSelected ? table.getSelectionForeground() : table
							.getForeground());

			// A focused cell uses the Look and Feel's table focus border; other cells use an empty
			// 1,4,1,4 border.
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(myNoFocusBorder);
			}

			myValue.setFont(UIManager.getFont("Label.font"));
			// String.valueOf turns a null value into the text "null".
			setText(String.valueOf(value));
			return this;
		}

		private void setText(String s) {
			myValue.setText(s);
		}

	}

	/**
	 * Anchored at column 7 of the row, with its current width and a maximum height of 30 pixels.
	 */
	private Balloon createValueBalloon(int row) {

		Balloon balloon = new Balloon(myTable, row,
				7, null, getLatestVSWRValuesBalloonText(row),
				"", 0, 0);
		balloon.setMaximumSize(new Dimension(balloon.getWidth(), 30));
		return balloon;
	}

	/**
	 * If the row's antenna is not being monitored, one of two fixed messages is returned,
	 * depending on whether its stored value is usable. Otherwise the text is a header line
	 * followed by every sample in the model's latest list for that antenna, separated by commas
	 * and ending with a period.
	 */
	public String getLatestVSWRValuesBalloonText(int rowIndex){
		StringBuilder builder;
		String antennaName = (myVSWRTuneModelModel.getTableModel().getListTuningObjects()
				.get(rowIndex)).getAntennas();
		// not monitoring status
		if(!myVSWRTuneModelModel.isMonitoringOngoing(antennaName)){
			String vswrValue = (myTableModel.getListTuningObjects()
					.get(rowIndex)).getAntenna().getVSWRValue();
			// without a usable Siteconf value nothing is available; otherwise there is just no monitoring sample.
			if(myVSWRTuneModelModel.isEmptySiteconfValue(vswrValue)
					|| "N/A".equals(VSWRMonitorNotificationObject.getDisplayVSWRValue(vswrValue))){
				return myResourceBundle.getString("VSWRBalloonNoValueAvailable_Text");
			} else{
				return myResourceBundle.getString("VSWRBalloonNoMonitoringSample_Text");
			}
		}
		else{
			builder = new StringBuilder(myResourceBundle.getString("VSWRBalloon_Head")+"\n");
			List<VSWRMonitorNotificationObject> notificationObjects = myVSWRTuneModelModel
					.getLatestVSWRValueList();

			// A null or empty sample list yields only the header line.
			if(notificationObjects != null && notificationObjects.size() > 0){
				int valueNums = notificationObjects.size();
				int blankWidth = Tools.getStringWidth(myTable.getFont(), " ");
				for (int numOfValue = 0; numOfValue < valueNums; numOfValue++) {
					// append value string
					String value = VSWRMonitorNotificationObject.getDisplayVSWRValue(notificationObjects
							.get(numOfValue).getVSWRValue(antennaName));
					// append blank
					int valueWidth = Tools.getStringWidth(myTable.getFont(), value);
					// Left padding in blanks is (40 - valueWidth) / blankWidth + 1. Example: width
					// 22 with 4-pixel blanks gives 18/4 + 1 = 5 blanks, while a value 44 or more
					// pixels wide gets none because the result drops to zero or below.
					int blankNum = (MIN_WIDTH_OF_ONE_VALUE-valueWidth)/blankWidth+1;
					for(int i=0; i<blankNum; i++)
						builder.append(" ");
					// A line break follows indices 4, 9, 14, 19 and 24, so values form rows of
					// five, and all values from index 25 onward stay on the sixth line.
					builder.append(value);
					// append comma
					if(numOfValue < valueNums - 1)
						builder.append(",");
					else
						builder.append(".");
					// append linefeed
					if((numOfValue%5 == 4) && (numOfValue<29))
						builder.append("\n");
				}
			}
			return builder.toString();
		}
	}

	/** call this method while tab switching */
	public void onSwitchTab(){
		// close the balloons
		closeBalloon(myValueBalloon);
		// Along with the value balloon, closes the RF-lost, stop-failure and both threshold
		// balloons if they are showing; dialogs stay open.
		closeBalloon(myRFLostBalloon);
		closeBalloon(myTuningFailedBalloonMessage);
		closeBalloon(myIncorrectBothValuesBalloonMessage);
		closeBalloon(myIncorrectValueBalloonMessage);
	}

	private void closeValueBalloon() {
		closeBalloon(myValueBalloon);
	}

	/**
	 * Ignores a null balloon and one that is not showing.
	 */
	private void closeBalloon(final Balloon balloonMessage){
		if(balloonMessage != null){
			if(balloonMessage.isShowing()){
				balloonMessage.close();
			}
		}
	}

	public void tableChanged(final TableModelEvent e) {
		// When an update event's first row matches the balloon's row and the balloon is showing,
		// the balloon is rebuilt so its text reflects the current samples.
		if (myValueBalloonRow == e.getFirstRow()) {
			if (myValueBalloon != null) {

				if (myValueBalloon.isShowing()) {
					myValueBalloon.close();
					myValueBalloon = createValueBalloon(myValueBalloonRow);
					myValueBalloon.showBalloon(true);
				}
			}
		}
	}

	/** shows or hides the RF lost balloon and refreshes the rows of the affected antennas */
	public void handleRFLost(final RFModel rf, final boolean newValue) {
		// False shows the RF-lost balloon and closes the value balloon; true hides an open RF-lost
		// balloon and drops it. In both cases the rows owned by this RF are refreshed afterwards.
		if (!newValue) {
			showRFLostBalloonMessage(rf);
			closeValueBalloon();
		} else {
			if (myRFLostBalloon != null) {
				if (myRFLostBalloon.isShowing()) {
					myRFLostBalloon.setVisible(false);
					myRFLostBalloon = null;
				}
			}
		}
		updateAntennaRows(rf);
	}

	private void showRFLostBalloonMessage(final RFModel rf) {
		// Uses the first row owned by this RF whose tuning has started, and only while this panel
		// is on screen, so there is one balloon per RF and not one per row.
		final int tuningObjSize = myTableModel.getListTuningObjects().size();
		for (int row = 0; row < tuningObjSize; ++row) {
			VSWRTuningObject tuningObject = myTableModel.getListTuningObjects().get(
					row);
			if (tuningObject != null && tuningObject.getAntenna().getOwner().getId() == rf.getId()  &&
					isShowing()) {
				if(tuningObject.isTuningStarted()){
					myRFLostBalloon = createRFLostBalloon(row, rf);
					myRFLostBalloon.showBalloon(true);
					return;
				}
			}
		}
	}

	private Balloon createRFLostBalloon(final int row, final RFModel rf) {
		String headline = TextUtils.format(myResourceBundle
				.getString("VSWRTuningRFLostBalloonHeadline_Text"), rf
				.getInstanceName());
		String message = myResourceBundle
				.getString("VSWRTuningRFLostBalloonMessage_Text");
		// Anchored at column 3, the antennas column, of the chosen row.
		final Balloon balloon = new Balloon(myTable, row,
				3, null, message, headline,
				0, 0);
		return balloon;
	}

	private void updateAntennaRows(final RFModel rf) {
		// Fires a row update for each row whose antenna owner id equals the RF's id, so those rows
		// are redrawn.
		final int tuningObjSize = myTableModel.getListTuningObjects().size();
		for (int row = 0; row < tuningObjSize; ++row) {
			VSWRTuningObject tuningObject = myTableModel.getListTuningObjects().get(
					row);
			if (tuningObject != null && tuningObject.getAntenna().getOwner().getId() == rf.getId()) {
				myTableModel.fireTableRowsUpdated(row, row);
			}
		}
	}
}
