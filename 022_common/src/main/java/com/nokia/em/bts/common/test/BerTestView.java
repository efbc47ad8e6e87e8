/*
 * Builds a dialog that runs a BER test on each cell of the site and shows the results. The dialog
 * has a cell list, parameter inputs (carrier, report interval radio buttons, UL scrambling code,
 * Start/Stop) and a tree report that holds one title node with an eleven-row table for each cell.
 * The controller reports progress through the show* methods. Those write into myReportValues and
 * the table rows, then updateFunctionality compares the controller's scenario state with
 * intPreviousStates to refresh duration, status, buttons and icons. Per-cell inputs live in
 * parallel arrays indexed by list position, and curCell marks the cell on display. In RD mode the
 * dialog is non-modal, adds an "other" interval with a free value field, and rewrites a default
 * report file on every status change. On close, the settings of cells in state 5 go to the
 * controller as snapshot settings, and showSnapshotData loads them back.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PDefaultRendererPanel;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCellHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewTree;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * BER Test View
 * 
 */
class BerTestView extends ManagerDialogView implements ActionListener, ItemListener, ListSelectionListener{

	/*
	 * Constraint messages for exception thrown from initThis.
	 * For now, it will contain just the one
	 */
	protected static final String S_MISSING_CARRIERS = "No UARFCNs found in the commissioning document.";

	// Gap above the parameters panel
	private static final int PARAMETER_PANEL_HIGH_GAP = 20;

	/**
	 * Report interval choices in seconds; createIntervalOptionTexts puts the configured default
	 * first and then adds the rest of these values.
	 */
	private static final int[] FIXED_REP_INTERVALS = new int[] { 5, 30, 60 };
	
	/**
	 * Scientific notation with one leading digit and up to two decimals, e.g. 0.00123 formats as
	 * 1.23E-3 and 12.5 as 1.25E1.
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##E0");

	// Constants to be used for putting report values in array
	public static final int NUM_REPORT_VALUES = 11;
	/**
	 * Row positions in each cell's report table and in myReportValues rows; reportKeys below is
	 * listed in the same order, so the two must be changed together.
	 */
	public static final int IDX_STATUS = 0;
	public static final int IDX_DURATION = 1;
	public static final int IDX_ATM_RESP = 2;
	public static final int IDX_ATM_SYNC = 3;
	public static final int IDX_BER = 4;
	public static final int IDX_BLER = 5;
	public static final int IDX_BITS_RCV = 6;
	public static final int IDX_BITS_DEF = 7;
	public static final int IDX_ERRS_CRC = 8;
	public static final int IDX_FRMS_CNT = 9;
	public static final int IDX_FRMS_USY = 10;

	// Some general fields
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
	/**
	 * Localised row captions, one for each IDX_* index; MyReportDataModel writes them into column
	 * 0 of every cell table.
	 */
	private static final String[] reportKeys = { theRB
			.getString("BerTest.ReportStatus_Text"),
			theRB.getString("BerTest.ReportDuration_Text"),
			theRB.getString("BerTest.ReportAtmResp_Text"),
			theRB.getString("BerTest.ReportAtmSync_Text"),
			theRB.getString("BerTest.ReportBerPercent_Text"),
			theRB.getString("BerTest.ReportBlerPercent_Text"),
			theRB.getString("BerTest.ReportReceivedBits_Text"),
			theRB.getString("BerTest.ReportDefectedBits_Text"),
			theRB.getString("BerTest.ReportCrcErrors_Text"),
			theRB.getString("BerTest.ReportCountedFrames_Text"),
			theRB.getString("BerTest.ReportUnsyncFrames_Text") };
	/**
	 * Extra pixels added to the scrambling field's measured width so three digits fit without
	 * clipping.
	 */
	private static final int I_UL_SCRA_CODE_INDENT = 5;
	private static final String S_UL_SCRA_CODE_DEFAULT = "100";

	// Constants for controlling UI components
	private static final int I_WID = 660;
	/**
	 * Base dialog height; MyReportView also subtracts from it to size the report area.
	 */
	private static final int I_HEI = 650;

	/**
	 * Preferred height in pixels of the scroll pane around the cell list.
	 */
	private static final int I_CELL_LIST_HEIGHT = 195;

	/**
	 * Pixels taken from the dialog width to get the report panel width.
	 */
	private static final int I_REPORT_WID_ADJUST = 30;
	/**
	 * Pixels taken from the remaining height when sizing the report panel.
	 */
	private static final int I_REPORT_HEI_ADJUST = 69;

	/**
	 * Extra report height added when there are fewer than three cells.
	 */
	private static final int I_REPORT_SMALL_ADJUST = 5;

	/**
	 * Layout gaps in pixels used across the panels.
	 */
	private static final int GAP_SMALL = 6;
	private static final int GAP_NORMAL = 12;
	/**
	 * Settings key that TestUtils uses to remember the directory of saved reports.
	 */
	private static final String SETTINGS_KEY_SAVING_FILE = "BerTestReportDirectory";

	// Needed for printing & saving with date format
	private static final DateFormat REPORT_DATE_FORMATTER = TimestampFormatter.getLongFormatter();
	// Gap to add to the bottom of the right side RB's panel when RD mode
	private static final int GAP_LEFT_RIGTH = StaticInfo.isRdMode() ? 21 : 12;

	/**
	 * Used to build the path of the automatic RD-mode report file.
	 */
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Folder created under the file chooser's default directory for automatic report files.
	 */
	private static final String BTS_MGR_DATA = "BTS Site Manager Data";
	/**
	 * Suffix of the automatic report file name.
	 */
	private static final String FILE_EXTENSION = ".txt";

	/** Title name for BER Test */
	private String titleName = "";

	// Fields
	private BerTestController myController = null;
	/**
	 * Report tree model; getMainLevelNodes()[i] is the title node of the cell at list index i.
	 */
	private PTreeViewModel myReportModel;
	/**
	 * Report panel; it carries the save and print buttons and the automatic save used in RD mode.
	 */
	private MyReportView myReportView;

	/**
	 * Shared by every cell title node, so save and print on a single cell go through the same
	 * handler.
	 */
	private final PTreeViewCommandHandler myCellCommandHandler = new MyCellCommandHandler();
	/**
	 * Expands, collapses and refreshes cell nodes by list index; it is created only after
	 * myReportView exists.
	 */
	private MyReportNodeHandler myReportNodeHandler;

	/**
	 * Last scenario state seen for each cell, starting at -1; updateFunctionality refreshes
	 * duration and status only when the state differs from this value.
	 */
	private int[] intPreviousStates;

	// GUI components
	private final JButton startButton = new JButton();
	/**
	 * Enabled by updateFunctionality only while the shown cell is in state 2 or 3.
	 */
	private final JButton stopButton = new JButton();

	/**
	 * Number of cells from the site model; every per-cell array is this long.
	 */
	private int numCells;
	/**
	 * List index of the cell whose parameters are on display; valueChanged updates it only after
	 * the outgoing cell has been saved.
	 */
	private int curCell;
	/**
	 * Cell IDs in list order, so intCellIds[i] belongs to list row i and report node i.
	 */
	private int[] intCellIds;

	/**
	 * Single-selection list of cell IDs; its selection drives curCell.
	 */
	private JList cellList;

	/**
	 * Caption above the cell list; its width also fixes the list cell width.
	 */
	private final PLabel listLabel = new PLabel();
	/**
	 * Holds one string cell ID per cell, in the same order as intCellIds.
	 */
	private final DefaultListModel listModel = new DefaultListModel();

	/**
	 * Carrier caption; it is created in createLeftSideParamPanel, so it is null until the UI is
	 * built.
	 */
	private PLabel carrLabel;
	/**
	 * Shows the selected cell's carrier; startButton_actionPerformed parses this text as the int
	 * carrier passed to the controller.
	 */
	private PLabel carrValue = new PLabel();
	/**
	 * Caption of the report interval radio buttons.
	 */
	private final PLabel rintLabel = new PLabel();
	/**
	 * One button for each entry of rintValues, plus a final "other" button in RD mode.
	 */
	private JRadioButton[] rintRBs;
	/**
	 * Makes the interval buttons mutually exclusive.
	 */
	private final ButtonGroup rintGroup = new ButtonGroup();
	/**
	 * Filled by createIntervalOptionTexts; index i matches rintRBs[i] for the fixed buttons.
	 */
	private int[] rintValues;	// Interval seconds
	/**
	 * indRints[cell] is the chosen button index; in RD mode rintRBs.length - 1 means the custom
	 * value in myRDCustomValues is used.
	 */
	private int[] indRints;		// Selected RB indexes
	
	/**
	 * Last report values for each cell, one row of NUM_REPORT_VALUES strings;
	 * updateAllReportFields stores the caller's array itself here.
	 */
	private String[][] myReportValues;
	
	/**
	 * Two-column grid for the parameter panels; in RD mode it holds the left and right panels side
	 * by side.
	 */
	private final PPanel rbPanel = new PPanel(new PMatrixLayout(2, GAP_NORMAL, GAP_NORMAL, 0, 0));

	/**
	 * UL scrambling code input; initializeULScramblingFields gives it an IntegerDocument limited
	 * to 0..999.
	 */
	private final PTextField ulScraField = new PTextField(3);
	/**
	 * Caption of the scrambling code field; in non-RD mode it sits in the label column of the left
	 * grid.
	 */
	private final PLabel scraLabel = new PLabel();

	/**
	 * Label next to the scrambling field, text from resources.
	 */
	private final PLabel scraRangeLabel = new PLabel();

	// Store the old and new value when we change the cell, used for the save operation.
	private String[] strUlScraFieldsOldValues;
	/**
	 * Scrambling code used when a test was started, per cell; saveTestedSettings stores these in
	 * the snapshot.
	 */
	private String[] strUlScraFieldsNewValues;

	/**
	 * Localised yes/no texts used for the ATM responding and ATM synchronised report rows.
	 */
	private final static String strYes = theRB.getString("BerTest.ReportAtmSyncYes_Text");
	private final static String strNo = theRB.getString("BerTest.ReportAtmSyncNo_Text");

	/**
	 * Column holding the interval and scrambling controls to the right of the cell list.
	 */
	private PPanel parameterPanel;
	/**
	 * Holds the cell list and the parameter panel; MyReportView reads its preferred height, so it
	 * must exist before createReportPanel runs.
	 */
	private PPanel selectionPanel;
	
	/**
	 * Set once in the constructor before initThis runs, so the nested classes can log.
	 */
	private final Logger myLogger;

	/*
	 * Variable for storing file name on the first save operations,
	 * it will be used to store changes in one file.
	 */
	private String myTestReportFileName;
	
	/**
	 * Caption beside the RD custom interval field; it exists only in RD mode.
	 */
	private PLabel myRDCustomValueLabel;
	/**
	 * Integer field (0 to Integer.MAX_VALUE) for the custom interval of the "other" button; it
	 * exists only in RD mode.
	 */
	private PTextField myRDCustomValueField;
	
	/**
	 * False while the "other" button is selected and the custom field is empty;
	 * updateFunctionality uses it to block Start and Close.
	 */
	private boolean myRdCanStartButtonEnabled = true;
	/**
	 * True while the "other" button is selected; it allows the custom field to be enabled.
	 */
	private boolean myCanRdComponentsEnabled = false;
	
	/**
	 * Custom interval text per cell in RD mode; it is copied from the field on cell change and on
	 * close.
	 */
	private String[] myRDCustomValues;
	
	/**
	 * Set by showSnapshotData so that the next saveCellParameters keeps the loaded scrambling code
	 * instead of overwriting it with the field text.
	 */
	private boolean firstSavebln;
	
	/** Array for frequency texts */
	private String[] arrDefaultCarriers;
	
	/**
	 * The controller must already be able to answer getDefaultCarriers and getScenarioState,
	 * because initThis and the renderers call them during construction.
	 */
	BerTestView(final BerTestController ctrlr) throws Exception {
		// Passes the view's identifier to the base dialog view.
		super(ctrlr, "BTS_BTSBERTest");
		// Logger for this view's class.
		myLogger = Logger.getLogger(getClass());
		// Kept for all later calls; other methods reach the controller only through this field.
		myController = ctrlr;

		// RD mode leaves the dialog non-modal, so other windows stay usable while tests run.
		setModal(!StaticInfo.isRdMode());

		try {
			// Builds state and UI; any failure, including missing carriers, is logged and
			// rethrown, so no dialog is shown.
			initThis();
			// select the first cell when the dialog opens
			addWindowListener(new WindowAdapter() {
				public void windowOpened(final WindowEvent event) {
					// Selecting row 0 fires valueChanged, which sets curCell, fills the carrier
					// and opens the first report.
					cellList.setSelectedIndex(0);
				}
			});
		} catch (final Exception e) {
			// Both log calls record the failure before the exception is rethrown to the creator.
			Logger.getLogger(getClass()).fatal("Inialilization failed: ", e);
			myLogger.error("Initialization failed: ", e);
			throw e;
		}
	}

	/**
	 * Test started OK
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showStartSuccess(final int cellId) {
		// Clears the result rows and marks the ATM as not yet responding for a freshly started
		// test.
		String[] reportValues = new String[NUM_REPORT_VALUES];
		reportValues[IDX_ATM_SYNC] = reportValues[IDX_BER] = reportValues[IDX_BLER] =
			reportValues[IDX_BITS_RCV] = reportValues[IDX_BITS_DEF] = reportValues[IDX_ERRS_CRC] =
			reportValues[IDX_FRMS_CNT] = reportValues[IDX_FRMS_USY] = "";
		reportValues[IDX_ATM_RESP] = strNo;
		reportValues[IDX_STATUS] = reportValues[IDX_DURATION] = "";
		// Report fields are written before updateFunctionality, so a state change there can still
		// overwrite the status and duration rows.
		updateAllReportFields(getCellIndexById(cellId), reportValues);
		updateFunctionality(cellId);

		// Tells the close-message helper the start finished, so it no longer blocks closing.
		myCloseMessage.operationFinished(BerTestView.this);
	}

	/**
	 * Test start failed
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showStartFailure(final int cellId) {
		// Shows the start error with the cell ID filled into the localised message, then refreshes
		// buttons from the controller's state.
		StaticDialogs
				.getErrorDialog(
						this,
						getTitle(),
						getString("BerTest.StartErrorHeader_Text"),
						TextUtils.format(
								"BerTest.StartErrorMessage_Text", Integer
										.toString(cellId)), null, this);
		updateFunctionality(cellId);
		// Releases the close-message helper even after a failed start.
		myCloseMessage.operationFinished(BerTestView.this);
	}

	/**
	 * Snapshot mode error
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showSnapshotError(final int cellId) {
		// The cell ID is not used; the snapshot error applies to the whole site.
		StaticDialogs.showSnapshotModeError(this, getTitle());
	}

	/**
	 * Test abort OK
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showAbortSuccess(final int cellId) {
		// Only the controls change; the report keeps the last values.
		updateFunctionality(cellId);
	}

	/**
	 * Test abort failed
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showAbortFailure(final int cellId) {
		// Shows a stop error naming the cell, then syncs the buttons with whatever state the
		// controller now reports.
		StaticDialogs.getErrorDialog(this, getTitle(), getString("BerTest.StopErrorHeader_Text"),
				TextUtils.format("BerTest.StopErrorMessage_Text", Integer.toString(cellId)), null,
				this);
		updateFunctionality(cellId);
	}

	/**
	 * ATM not responding
	 * 
	 * @param cellId
	 *            Cell ID
	 */
	protected final void showAtmNotResponding(final int cellId) {
		// State is refreshed before the report rows are overwritten here.
		updateFunctionality(cellId);
		// Show empty "Test result" values for the ATM not responding event
		showReportValues(cellId, 0, 0, false, false, 0, 0, 0, 0, 0);
	}

	/**
	 * Show the report values
	 * 
	 * @param cellId
	 *            Cell ID
	 * @param fltBerPercentage
	 *            BER percentage
	 * @param fltBlerPercentage
	 *            BLER percentage
	 * @param blnATMResponding
	 *            ATM responding or not
	 * @param blnATMSynchronized
	 *            ATM is synchronised or not
	 * @param longReceivedBits
	 *            Number of received bits
	 * @param longDefectedBits
	 *            Number of defected bits
	 * @param longCrcErrorCount
	 *            The CRC error count
	 * @param longCountedFrames
	 *            The number of total counted frames
	 * @param longUnsynchrFrames
	 *            The number of asynchronous frames
	 */
	protected final synchronized void showReportValues(final int cellId,
			final float fltBerPercentage, final float fltBlerPercentage,
			final boolean blnATMResponding, final boolean blnATMSynchronized,
			final long longReceivedBits, final long longDefectedBits,
			final long longCrcErrorCount, final long longCountedFrames,
			final long longUnsynchrFrames) {
		// A value of -1 marks a field as unavailable and leaves it blank; any other value,
		// including 0, is shown.
		String[] reportValues = new String[NUM_REPORT_VALUES];

		StringBuffer sb = new StringBuffer();
		// DecimalFormat needs a FieldPosition to append into a buffer; the position itself is not
		// read.
		FieldPosition fp = new FieldPosition(0);
		
		// The value is always formatted; the result is dropped when the input is exactly -1.0.
		DECIMAL_FORMAT.format(fltBerPercentage, sb, fp);
		// Comparing raw bits matches -1.0 exactly, e.g. -1.0 gives an empty field while 0.5 gives
		// 5E-1.
		reportValues[IDX_BER] = Float.floatToIntBits(fltBerPercentage) != Float.floatToIntBits(-1.0F) ? sb.toString() : "";
		
		// Clears the buffer so the BLER text is not appended to the BER text.
		sb.delete(0, sb.length());
		DECIMAL_FORMAT.format(fltBlerPercentage, sb, fp);
		reportValues[IDX_BLER] = Float.floatToIntBits(fltBlerPercentage) != Float.floatToIntBits(-1.0F) ? sb.toString() : "";
		
		reportValues[IDX_ATM_SYNC] = blnATMSynchronized ? strYes : strNo;
		reportValues[IDX_BITS_RCV] = longReceivedBits != -1 ? longReceivedBits + "" : "";
		reportValues[IDX_BITS_DEF] = longDefectedBits != -1 ? longDefectedBits + "" : "";
		reportValues[IDX_ERRS_CRC] = longCrcErrorCount != -1 ? longCrcErrorCount + "" : "";
		reportValues[IDX_FRMS_CNT] = longCountedFrames != -1 ? longCountedFrames + "" : "";
		reportValues[IDX_FRMS_USY] = longUnsynchrFrames != -1 ? longUnsynchrFrames + "" : "";

		// The status text depends only on ATM response: responding shows in-progress, otherwise
		// waiting-for-ATM.
		if (blnATMResponding) {
			reportValues[IDX_STATUS] = getString("BerTest.StatusInProgress_Text");
		} else {
			reportValues[IDX_STATUS] = getString("BerTest.StatusWaitAtmResp_Text");
		}
		// Duration stays empty here; updateCellTestDuration fills it once the cell reaches state
		// 5.
		reportValues[IDX_DURATION] = "";
		reportValues[IDX_ATM_RESP] = blnATMResponding ? strYes : strNo;
		// getCellIndexById returns numCells when the ID is unknown.
		updateAllReportFields(getCellIndexById(cellId), reportValues);
		updateFunctionality(cellId);
	}

	/**
	 * Show snapshot values
	 * 
	 * @param listSettings
	 *            Ber test snapshot settings
	 */
	protected final void showSnapshotData(final List<BerTestSetting> listSettings) {
		// Each snapshot entry is matched to its cell by ID, so the list order does not need to
		// follow the cell list.
		for (int i = 0; i < listSettings.size(); i++) {
			BerTestSetting setting = listSettings.get(i);
			int realIndex = getCellIndexById(setting.getCellId());
			boolean founded = false;
			
			// Finds the radio button whose interval equals the saved one; e.g. a saved 30 with
			// rintValues {5,30,60} selects index 1.
			for (int j = 0; j < rintValues.length; j++) {
				if (rintValues[j] == setting.getInterval()) {
					indRints[realIndex] = j;
					founded = true;
					break;
				}
			}
			
			// In RD mode an interval matching no button selects "other" and keeps the value as
			// that cell's custom text.
			if (StaticInfo.isRdMode() && !founded) {
				// Only the first entry's custom value goes into the shared field; the other cells
				// get theirs from myRDCustomValues when selected.
				if (i == 0) {
					myRDCustomValueField.setText("" + setting.getInterval());
				}
				indRints[realIndex] = rintRBs.length - 1;
				myRDCustomValues[realIndex] = "" + setting.getInterval();
			}

			// The saved code becomes the value shown when the cell is selected, through
			// restoreCellParameters.
			strUlScraFieldsOldValues[realIndex] = setting.getULScraCode();
			int cellId = setting.getCellId();
			// Refreshes state first, so the report rows loaded next are not overwritten by a
			// status change.
			updateFunctionality(cellId);
			updateAllReportFields(getCellIndexById(cellId), setting.getReportValues());
		}
		// Keeps the next cell change from overwriting the loaded code of the current cell with the
		// field text.
		firstSavebln = true;
	}
	/**
	 * Saves report values to given file
	 * @param strFileName Name of the file
	 * @param bAppend <code>true</code> if the result is to be appended into
	 *                                  existing file
	 */
	protected void saveReportFile(final String strFileName,final  boolean bAppend){
		// Writes the whole report tree, all cells, to the file.
		doDataSaving(strFileName, bAppend, myReportView.getRootNode());
	}
	
	/**
	 * Closing goes ahead directly when no scenario runs or a cell start is under way; otherwise
	 * the user is asked to stop tests first.
	 */
	@Override
	protected final void closeButton_actionPerformed() {
		if (this.isClosingAllowed() || myController.isCellStartTestOngoing()) {
			saveTestedSettings();
			super.closeButton_actionPerformed();
			myController.destroy();
		} else if (myCloseMessage.closeAndStopRequested(this, getTitle(),
				getString("BerTest.Operation_Text"), getString("BerTest.OperationName_Text"))) {
			// Running tests are stopped before the settings are saved and the controller is
			// destroyed.
			myController.stopRunningTests();
			saveTestedSettings();
			super.closeButton_actionPerformed();
			myController.destroy();
		}
	}
 
	/**
	 * Save tested settings as snapshot if at least 1 is saveable
	 */
	void saveTestedSettings() {
		// Collects only cells in state 5; if none qualify the controller is not called.
		List<BerTestSetting> listTestedSettings = new ArrayList<BerTestSetting>();
		// The custom value of the shown cell is copied only on a cell change, so take it here too.
		if (StaticInfo.isRdMode()) {
			// Captures the field for curCell, which saveCellParameters has not stored yet.
			myRDCustomValues[curCell] = myRDCustomValueField.getText();
		}
		for (int i = 0; i < numCells; i++) {
			int state = myController.getScenarioState(intCellIds[i]);
			if (state == 5) {
				int nCellIndex = getCellIndexById(intCellIds[i]);
				int rintValue = 0;
				// RD "other" selection: the custom text is parsed; an empty or null text leaves
				// the interval at 0.
				if (StaticInfo.isRdMode() && indRints[i] == rintRBs.length - 1) {
					if (myRDCustomValues[i] != null && !myRDCustomValues[i].isEmpty()) {
						rintValue = Integer.parseInt(myRDCustomValues[i]);
					}
				} else {
					// Fixed choice, e.g. indRints[i] = 2 with rintValues {5,30,60} stores 60.
					rintValue = rintValues[indRints[i]];
				}
				// The stored scrambling code is the one used at start time, not what the field
				// shows now.
				BerTestSetting berSetting = new BerTestSetting(nCellIndex,
															   intCellIds[i],
				    										   arrDefaultCarriers[i],
				    										   strUlScraFieldsNewValues[i],
				    										   rintValue,
				    										   myReportValues[i]);
				listTestedSettings.add(berSetting);
			}
		}

		if (listTestedSettings.size() != 0) {
			myController.saveTestedSettings(listTestedSettings);
		}
	}

	/**
	 * Loads the site's cells, sizes every per-cell array to the cell count, fills defaults, checks
	 * carriers and builds the UI; the arrays must exist before initUI because the panels read
	 * them.
	 */
	private void initThis() throws Exception {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        // Cell order here fixes the list, report and array order for the dialog's lifetime.
        List<AbstractCellModel> vecCells = (List<AbstractCellModel>) site.getCabinet().getCells();
        numCells = vecCells.size();
        intCellIds = new int[numCells];

        indRints = new int[numCells];
		myRDCustomValues = new String[numCells];
        strUlScraFieldsOldValues = new String[numCells];
        strUlScraFieldsNewValues = new String[numCells];
        intPreviousStates = new int[numCells];
        myReportValues = new String[numCells][NUM_REPORT_VALUES];
        for (int i = 0; i < numCells; i++) {
            intCellIds[i] = vecCells.get(i).getCellId();
            indRints[i] = 0;
            // Every cell starts with scrambling code 100, interval index 0 and previous state -1.
            strUlScraFieldsOldValues[i] = S_UL_SCRA_CODE_DEFAULT;
            strUlScraFieldsNewValues[i] = S_UL_SCRA_CODE_DEFAULT;
            intPreviousStates[i] = -1;
        }
        // One carrier text per cell, in the same order as vecCells.
        arrDefaultCarriers = myController.getDefaultCarriers(vecCells);
        // If we have some empty frequencies then bail...
        if (!checkDefaultCarriers()) {
            // Aborts construction when any cell lacks a usable carrier.
            throw new Exception(S_MISSING_CARRIERS);
        }
        initUI();

    }

	/**
	 * Returns false at the first null or "Coreasset_Unknown" entry; an empty array passes.
	 */
	private boolean checkDefaultCarriers() {
		for (String carrier : arrDefaultCarriers) {
			if (null == carrier || "Coreasset_Unknown".equals(carrier)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Order matters: the left panel is measured before the right one is sized, and selectionPanel
	 * must exist before createReportPanel because MyReportView reads its height.
	 */
	private void initUI() {
        PPanel leftPanel = createLeftSideParamPanel();
        rbPanel.add(leftPanel);
        if (StaticInfo.isRdMode()) {
            // Right panel height follows the left panel minus GAP_LEFT_RIGTH, so the buttons line
            // up with the left side.
            PPanel rightPanel = createRightSideParamPanel(leftPanel.getPreferredSize().height
                    - GAP_LEFT_RIGTH);
            rbPanel.add(rightPanel);
        }
        parameterPanel = new PPanel(new PVerticalLayout(0, GAP_SMALL, GAP_NORMAL, 0));

        parameterPanel.add(Box.createVerticalStrut(PARAMETER_PANEL_HIGH_GAP));
        parameterPanel.add(rbPanel);

        parameterPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // Lists on the left side
        selectionPanel = new PPanel(new MigLayout("insets 0, fill", "[][grow]", "grow"));

        selectionPanel.add(createListPanel(), "spany, growy");
        selectionPanel.add(parameterPanel, "aligny top");

        PPanel reportPanel = createReportPanel();

        PPanel mainPanel = new PPanel(new MigLayout("insets 0", "grow", "[grow]"));

        // Selection area gets a 25 growth weight and the report 75, so extra height goes mostly to
        // the report.
        mainPanel.add(selectionPanel, "wrap, grow 25");
        mainPanel.add(reportPanel, "grow 75");

        getUpperPanel().removeAll();
        getUpperPanel().setLayout(new MigLayout("insets 12", "grow", "grow"));
        getUpperPanel().add(mainPanel, "grow");

        titleName = getString("BerTest.Title_Text");
        setTitle(titleName);

        // to fix-up default focus during dialog opening
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Second windowOpened listener; it moves focus to Start once the window shows.
                startButton.requestFocusInWindow();
            }
        });
        // Widen the dialog according to the font size increment
        int scaler = 25 * NetLookAndFeel.getFontSizeIncrement();

        // E.g. a font increment of 2 gives scaler 50 and a width of 710.
        setSize(I_WID + scaler, I_HEI);
        setResizable(true);

        // Localises named components, so the later size measurements include translated text.
        localise(this);

        // to define min settings window size to include max size strings in List & RB controls
        setMinimumSize(new Dimension(I_WID + scaler + GAP_NORMAL, (int) getPreferredSize()
                .getHeight()));
        // Restores stored dialog settings after size limits are set.
        restoreSettings();
    }

	/**
	 * Builds the panel with the cell list
	 * 
	 * @return Populated panel
	 */
	private PPanel createListPanel () {
		// Load UI components
		listLabel.setName("BerTest.ListLabel");
		// Label text is filled by localise using the component name set above.
		listLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		localise(listLabel);

		for (int i=0;i<numCells;i++)
			listModel.add(i,String.valueOf(intCellIds[i]));
	
		cellList = new JList(listModel);
		cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every row gets the caption width plus a gap, so the list does not resize with its
		// contents.
		cellList.setFixedCellWidth(listLabel.getPreferredSize().width+GAP_NORMAL);

		cellList.setCellRenderer(new MyListRenderer());

                // valueChanged handles the selection changes that drive curCell.
                cellList.addListSelectionListener(this);

		listLabel.setLabelFor(cellList);
		JScrollPane cellScrollPane = new JScrollPane(cellList);
		// Keeps the computed width and fixes only the height.
		cellScrollPane.setPreferredSize(new Dimension(cellScrollPane
				.getPreferredSize().width, I_CELL_LIST_HEIGHT));

		
		PPanel panel = new PPanel(new MigLayout("insets 0, fill"));
		panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		panel.add(listLabel, "wrap");
		// The scroll pane spans and grows vertically with the panel.
		panel.add(cellScrollPane, "spany, growy");
		
		return panel;
	}

	/*
	 * Implementation of event handling methods.
	 */
	private void startButton_actionPerformed() {
		// Get the current settings
		strUlScraFieldsNewValues[curCell] = ulScraField.getText();
		// Interval comes from the RD custom field when "other" is selected, otherwise from the
		// current cell's fixed choice.
		int interval = 0;
		if (StaticInfo.isRdMode() && rintRBs[rintRBs.length - 1].isSelected()) {
			// Assumes a numeric text; Start stays disabled while the field is empty through
			// myRdCanStartButtonEnabled.
			interval = Integer.parseInt(myRDCustomValueField.getText());
		} else {
			interval = rintValues[indRints[curCell]];
		}

		if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			// Carrier and scrambling code are parsed from the shown texts, so both must be numeric
			// at this point.
			myController.testStarting(intCellIds[curCell], Integer
					.parseInt(carrValue.getText()), interval, Long
					.parseLong(ulScraField.getText()));
			// Update functionality
			updateFunctionality(intCellIds[curCell]);
		} else {
			// Display the error message if the site is in the snapshot mode
			this.showSnapshotError(intCellIds[curCell]);
		}
		// Focus and the Close state change even when the snapshot error path was taken.
		stopButton.requestFocus();
		this.closeButton.setEnabled(false);
	}

	/**
	 * Stop is disabled at once; the controller's later callbacks set the buttons again.
	 */
	private void stopButton_actionPerformed() {
		// Update functionality...
		stopButton.setEnabled(false);
		myController.testStopping(intCellIds[curCell]);
		this.closeButton.setEnabled(true);
	}

	/*
	 * *******************************************************************
	 * Ordinary user interface-related methods.
	 * *******************************************************************
	 */

	private synchronized void updateFunctionality(int cellId) {	
		// A cell ID that is not found gives cellIndex numCells.
		int state = myController.getScenarioState(cellId);	
		int cellIndex = getCellIndexById(cellId);
		// Duration is read before updateCellTestStatus runs, because setting data state 4 clears
		// the elapsed-time label.
		if (state == 5 
				&& intPreviousStates[cellIndex] != 5) {
			updateCellTestDuration(cellIndex);			
		}
		// Status is rewritten only on a real state change, e.g. 3 followed by 3 does nothing.
		if (state != intPreviousStates[cellIndex]) {
			updateCellTestStatus(cellIndex, state);
		}
        /*
         * Remember the state and refresh the save/print availability and the cell list.
         */
        intPreviousStates[cellIndex] = state;
        // Save and print stay off until the controller reports every scenario finished.
        boolean allFinished = myController.areAllScenariosFinished();
        myReportView.setSaveEnable(allFinished);
        myReportView.setPrintEnable(allFinished);
        cellList.repaint();

        // Button and input states follow only the cell on display; callbacks for other cells
        // update just their report and list icon.
        if (cellId == intCellIds[curCell]) {
            // Start and Close need an idle (-1) or finished (5) state, a scrambling code and, in
            // RD mode, a usable custom value.
            startButton.setEnabled((state == -1 || state == 5)
                    && !"".equals(ulScraField.getText()) && myRdCanStartButtonEnabled);
            this.closeButton.setEnabled((state == -1 || state == 5)
                    && !"".equals(ulScraField.getText()) && myRdCanStartButtonEnabled);

            if (startButton.isEnabled())
            	getRootPane().setDefaultButton(startButton);
            
            // Stop is enabled only for states 2 and 3.
            stopButton.setEnabled((state == 2)
                    || (state == 3));

            if (stopButton.isEnabled())
            	getRootPane().setDefaultButton(stopButton);
			
			// Parameters are editable only while the shown cell is idle or finished.
			enableParameterComponents(state == -1
					|| state == 5);
			
			if (StaticInfo.isRdMode()) {
				// The custom field is enabled only when the parameters are editable and "other" is
				// selected; it is mandatory only while enabled.
				boolean isEnabled = (state == -1
					|| state == 5) && myCanRdComponentsEnabled;
				myRDCustomValueLabel.setEnabled(isEnabled);
				myRDCustomValueField.setEnabled(isEnabled);
				myRDCustomValueField.setMandatoryEntry(isEnabled);
				myRDCustomValueField.getParent().repaint();
			}
		}
		// Overrides the earlier Stop state while a snapshot is opening.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			stopButton.setEnabled(false);
		}
	}

	/**
	 * Enable or disable parameter-related components of the dialog
	 * @param blnEnabled <code>true</code> if the components are to be enabled
	 */
	private void enableParameterComponents (final boolean blnEnabled) {
		// Also reselects the current cell's stored interval button, which keeps the group in step
		// after a cell change.
		updateRbRow(rintRBs, indRints[curCell], blnEnabled);
		ulScraField.setEnabled(blnEnabled);
		carrLabel.setEnabled(blnEnabled);
		carrValue.setEnabled(blnEnabled);
		rintLabel.setEnabled(blnEnabled);
		scraLabel.setEnabled(blnEnabled);
		scraRangeLabel.setEnabled(blnEnabled);
	}

	/**
	 * Returns index of cell corresponding to give cell id
	 * @param id Cell ID
	 * @return Cell index matching the ID
	 */
	protected final int getCellIndexById (final int id) {
		// Linear search; when no ID matches, the loop ends with i equal to numCells and that is
		// returned.
		int i;
		for (i=0;i<numCells;i++)
			if (intCellIds[i]==id)
				break;
		return i;
	}

	/**
	 * Blocks a plain close while the controller reports a running scenario.
	 */
	private boolean isClosingAllowed() {
		return !(this.myController.isScenarioRunning());
	}

	/**
	 * Create interval option texts
	 * 
	 * @return Text for each of the options
	 */
	private String[] createIntervalOptionTexts() {
		// Default comes from the test settings, 5 when none is stored; rintValues is built here as
		// a side effect and must exist before the radio buttons are made.
		int defaultInterval = TestUtils.getInstance().getSettings().get(
				"DefaultBerReportInterval", 5);
		// Check if Default value is one of the fixed values
		int defIndex;
		boolean blnFixedDefault = false;
		for (defIndex = 0; defIndex < FIXED_REP_INTERVALS.length; defIndex++) {
			if (defaultInterval == FIXED_REP_INTERVALS[defIndex]) {
				blnFixedDefault = true;
				break;
			}
		}

		// Init default, plus predefined values
		rintValues = new int[blnFixedDefault ? FIXED_REP_INTERVALS.length
				: FIXED_REP_INTERVALS.length + 1];
		rintValues[0] = defaultInterval;

		// Fill with the fixed values other than the default
		int fillIndex = 1;
		for (int i = 0; i < FIXED_REP_INTERVALS.length; i++) {
			// Skips the fixed value equal to the default so it appears only once, at index 0.
			if (!blnFixedDefault || i != defIndex) {
				rintValues[fillIndex++] = FIXED_REP_INTERVALS[i];
			}
		}

		String[] rintTexts = new String[rintValues.length];
		StringBuffer sb = new StringBuffer();
		// Only the first text gets the default prefix and the closing bracket; the buffer is
		// cleared after each entry.
		sb.append(getString("BerTest.RintDefault_Text")).append(" (");
		for (int i = 0; i < rintValues.length; i++) {
			int mins = rintValues[i] / 60;
			int secs = rintValues[i] % 60;
			// Examples: 30 gives "30 <seconds>", 60 gives "1 <minute>", 120 gives "2 <minutes>",
			// 90 gives "1 <minutes part> 30 <seconds part>".
			if (rintValues[i] < 60) {
				sb.append(rintValues[i]).append(" ");
				sb.append(getString("BerTest.RintSeconds_Text"));
			} else if (rintValues[i] == 60) {
				sb.append(1).append(" ");
				sb.append(getString("BerTest.RintMinute_Text"));
			} else if (secs == 0) {
				sb.append(mins).append(" ");
				sb.append(getString("BerTest.RintMinutes_Text"));
			} else {
				sb.append(mins).append(" ").append(getString("BerTest.RintMinutesPart_Text"))
				  .append(" ");
				sb.append(secs).append(" ").append(getString("BerTest.RintSecondsPart_Text"));
			}
			if (i == 0) {
				sb.append(")");
			}
			rintTexts[i] = sb.toString();
			sb.delete(0, sb.length());
		}

		return rintTexts;
	}

	/**
	 * Creates panel for UI components located on the left side of the dialog
	 * 
	 * @return Populated panel
	 */
	private PPanel createLeftSideParamPanel() {
		// Must run before any updateFunctionality call, because carrLabel and the radio buttons
		// are created here.
		carrLabel = new PLabel(getString("BerTest.CarrierLabel_Text"));
		carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		String[] strTexts = createIntervalOptionTexts();

		PPanel rintRbuttonPanel = new PPanel(new PMatrixLayout(1, 0, 0, 0, 0));
		rintRbuttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		// RD mode reserves one more slot for the "other" button that addRdComponents adds.
		rintRBs = new JRadioButton[StaticInfo.isRdMode() ? strTexts.length + 1
				: strTexts.length];
		for (int i = 0; i < strTexts.length; i++) {
			rintRBs[i] = new JRadioButton(strTexts[i]);
			rintRBs[i].addItemListener(this);
			rintGroup.add(rintRBs[i]);
			rintRbuttonPanel.add(rintRBs[i]);
		}
		// Selecting index 0 fires itemStateChanged, which stores 0 for curCell.
		rintRBs[0].setSelected(true);

		// RD mode related components
		if (StaticInfo.isRdMode()) {
			// The "other" button takes index strTexts.length, the last slot.
			addRdComponents(rintRbuttonPanel, strTexts.length);
		}

		rintLabel.setName("BerTest.IntervalLabel");
		rintLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		rintLabel.setLabelFor(rintRBs[0]);

		PPanel panel = new PPanel(new PMatrixLayout(2, GAP_NORMAL, GAP_NORMAL, 0, 0));
		panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		panel.add(carrLabel);
		panel.add(carrValue);
		// RD mode puts the interval buttons here and moves scrambling and buttons to the right
		// panel; non-RD mode puts everything in this grid.
		if (StaticInfo.isRdMode()) {
			panel.add(rintLabel);
			panel.add(rintRbuttonPanel);
		} else {
			initializeULScramblingFields();
			PPanel scramblingPanel = initializeULScramblingPanel();
			// The caption is taken out of the row panel so it can fill the label column of the
			// grid.
			scramblingPanel.remove(scraLabel);

			initializeButtons();
			PPanel buttonPanel = initializeButtonPanel();

			panel.add(scraLabel);
			panel.add(scramblingPanel);
			panel.add(buttonPanel);
		}

		return panel;
	}

	/**
	 * Add RD-mode related components to the given panel of radio buttons
	 * 
	 * @param rintRbuttonPanel
	 *            Panel to which the components are to be added
	 * @param radioButtonInd
	 *            Index of the radio button group which is used to control RD
	 *            related components
	 */
	private void addRdComponents(final JPanel rintRbuttonPanel, final int radioButtonInd) {
		// The action command is set to the localised "other" text, and restoreCellRDParameters
		// uses it to recognise this button.
		rintRBs[radioButtonInd] = new JRadioButton(getString("BerTest.RdModeOtherRadioButton_Text"));
		rintRBs[radioButtonInd].setActionCommand(getString("BerTest.RdModeOtherRadioButton_Text"));
		rintRBs[radioButtonInd].addItemListener(this);
		rintGroup.add(rintRBs[radioButtonInd]);
		// Two struts fill the two-column row so the button starts on a new row; the custom field
		// row does the same below.
		rintRbuttonPanel.add(Box.createHorizontalStrut(1));
		rintRbuttonPanel.add(Box.createHorizontalStrut(1));
		rintRbuttonPanel.add(rintRBs[radioButtonInd]);
		PPanel rdPanel = new PPanel(new PHorizontalLayout(2, GAP_SMALL, 22, 0));
		rdPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		myRDCustomValueField = TextFieldFactory.createIntegerTextField(0, Integer.MAX_VALUE);
		myRDCustomValueField.setMandatoryEntry(true);
		myRDCustomValueField.setColumns(6);
		myRDCustomValueField.setVisible(true);
		// Starts disabled; updateFunctionality enables it when "other" is selected and parameters
		// are editable.
		myRDCustomValueField.setEnabled(false);
		// Recomputes myRdCanStartButtonEnabled on every text change.
		myRDCustomValueField.addDocumentListener(new BerTestDocumentHandler());

		myRDCustomValueLabel = new PLabel(getString("BerTest.RdModeOtherValueLabel_Text"));

		rdPanel.add(myRDCustomValueField);
		rdPanel.add(myRDCustomValueLabel);
		rintRbuttonPanel.add(Box.createHorizontalStrut(1));
		rintRbuttonPanel.add(Box.createHorizontalStrut(1));
		rintRbuttonPanel.add(rdPanel);
	}

	/**
	 * Creates panel for UI components located on the right side of the dialog
	 * 
	 * @return Populated panel
	 */
	private PPanel createRightSideParamPanel(final int leftSideHeight) {
		// RD-mode counterpart of the non-RD block in createLeftSideParamPanel; the fields and
		// buttons are set up only on one of the two paths.
		initializeULScramblingFields();
		initializeButtons();

		PPanel scramblingPanel = initializeULScramblingPanel();
		PPanel buttonPanel = initializeButtonPanel();

		PPanel rightPanel = new PPanel(new PVerticalLayout(4, GAP_NORMAL, 0, 0));
		rightPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		rightPanel.add(scramblingPanel);
		// E.g. left height 129, scrambling 25, buttons 30 gives a strut of 129-25-30-6 = 68,
		// pushing the buttons to the bottom.
		int strutHeight = leftSideHeight - scramblingPanel.getPreferredSize().height
				- buttonPanel.getPreferredSize().height - GAP_SMALL;
		rightPanel.add(Box.createVerticalStrut(strutHeight));
		rightPanel.add(buttonPanel);

		return rightPanel;
	}

	private void initializeULScramblingFields() {
		// The widest allowed value is set first so the measured preferred size fits three digits.
		ulScraField.setText("999");
		Dimension ulScraDim = ulScraField.getPreferredSize();
		ulScraDim.width += I_UL_SCRA_CODE_INDENT;
		ulScraField.setPreferredSize(ulScraDim);
		ulScraField.setMinimumSize(ulScraDim);
		ulScraField.setMaximumSize(ulScraDim);
		ulScraField.setMandatoryEntry(true);
		ulScraField.addValidationListener(new ULScramblingCodeValidator());
		// The document limits input to 0..999; the text set earlier belongs to the old document.
		IntegerDocument doc = new IntegerDocument(0, 999);
		ulScraField.setDocument(doc);
		ulScraField.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				// Repaints the dialog on each key so validation changes show at once.
				repaint();
			}
		});
		// Default code shown for a new cell.
		ulScraField.setText(S_UL_SCRA_CODE_DEFAULT);

		scraLabel.setName("BerTest.UlScramblingLabel");
		scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		scraLabel.setLabelFor(ulScraField);

		scraRangeLabel.setName("BerTest.UlScramblingHelpLabel");
		scraRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	}

	private PPanel initializeULScramblingPanel() {
		// Row with caption, field and range label; non-RD mode removes the caption again.
		PPanel scramblingPanel = new PPanel(new PHorizontalLayout(0, GAP_NORMAL, 0, 0));
		scramblingPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		scramblingPanel.add(scraLabel);
		scramblingPanel.add(ulScraField);
		scramblingPanel.add(scraRangeLabel);

		return scramblingPanel;
	}

	private void initializeButtons() {
		startButton.setName("BerTest.StartButton");

		stopButton.setName("BerTest.StopButton");

		// The dialog handles both clicks in actionPerformed.
		startButton.addActionListener(this);
		stopButton.addActionListener(this);

		// Stop starts disabled until a test reaches state 2 or 3.
		stopButton.setEnabled(false);
	}

	private PPanel initializeButtonPanel() {
		// Start and Stop side by side.
		PPanel buttonPanel = new PPanel(new PHorizontalLayout(2, GAP_NORMAL, 0, 0));
		buttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		buttonPanel.add(startButton);
		buttonPanel.add(stopButton);

		return buttonPanel;
	}

	/**
	 * Creates the panel with UI components for test report
	 * 
	 * @return Panel with UI components for test report
	 */
    private PPanel createReportPanel() {
        // Model nodes exist from here on, before the view or node handler is built.
        myReportModel = new MyReportDataModel();

        PTreeViewController controller = new PTreeViewController(myReportModel, getString("BerTest.Title_Text"));
        // MyReportView's constructor reads selectionPanel and the button panel heights.
        myReportView = new MyReportView(controller, null);
        myReportView.setSaveEnable(false);
        myReportView.setPrintEnable(false);
        myReportView.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
        controller.setView(myReportView);
        controller.setTitle(getString("BerTest.ReportHeader_Text"));
        PPanel reportPanel = new PPanel(new MigLayout("insets 0", "grow", "grow"));
        reportPanel.add(myReportView, "grow");

        // Needs the view's tree model, so it is created after myReportView.
        myReportNodeHandler = new MyReportNodeHandler(myReportView);

        PAbstractNode[] cellNodes = myReportModel.getMainLevelNodes();
        for (int i = 0; i < cellNodes.length; i++) {
            ((PTitleNode) cellNodes[i]).setCommandHandler(myCellCommandHandler);

            // Each cell gets its own renderer/editor, so each has its own elapsed-time timer;
            // updateCellTestDuration reads it back.
            MyTreeViewCellHandler rendererEditor = new MyTreeViewCellHandler(controller, null,
                    myReportView.getTreeViewTree().getModel());
            ((PTitleNode) cellNodes[i]).setRenderer(rendererEditor);
            ((PTitleNode) cellNodes[i]).setEditor(rendererEditor);

            // Every cell report starts collapsed; valueChanged opens the selected one.
            myReportNodeHandler.closeReport(i);
        }

        return reportPanel;
    }

	/**
	 * Updates a radiobutton row
	 * 
	 * @param arrRBs
	 *            Radiobuttons to update
	 * @param index
	 *            Index of the button to select
	 * @param isEnabled
	 *            Specifies if the components are enabled or not
	 */
	private void updateRbRow (final JRadioButton[] arrRBs, final int index,
 			final boolean isEnabled) {
		// Update button selections
		for (int i = 0; i < arrRBs.length; i++) {
			// Selects only the target button and leaves the rest unchanged, avoiding extra item
			// events; every button gets the enabled flag.
			boolean isSelected = arrRBs[i].isSelected();
			if (i == index && !isSelected) {
				arrRBs[i].setSelected(true);
			} else if (i != index && isSelected) {
				arrRBs[i].setSelected(false);
			}
			// Update button states
			arrRBs[i].setEnabled(isEnabled);
		}
	}

	/**
	 * Stores the index of the given radiobutton within the group for the current cell
	 * 
	 * @param rb
	 *            Radiobutton to check
	 * @param group
	 *            Radiobuttons of the group
	 * @param indices
	 *            Selection indices associated with the radio buttons
	 * @return <code>true</code> if the radiobutton was found from the group
	 */
	private boolean updateRadioButtonIndex (final JRadioButton rb, final JRadioButton[] group,
			final int[] indices) {
		// Check if we are updating to correct type
		int index = Arrays.asList(group).indexOf(rb);
		// A button outside the group leaves the indices unchanged.
		if (index > -1) {
			indices[curCell] = index;
		}
		return index > -1;
	}

	/**
	 * All report values were reset (start of measurements)
	 * 
	 * @param cellIndex
	 *            Index of the cell
	 * @param values
	 *            Reset values
	 */
	private void updateAllReportFields (final int cellIndex, final String[] values) {
		// Stores the caller's array itself, so later status or duration writes into myReportValues
		// also change that array.
		myReportValues[cellIndex] = values;
		try {
			PAbstractNode cellNode = myReportModel.getMainLevelNodes()[cellIndex];
			// Each cell node has exactly one child, the table leaf built in MyReportDataModel.
			PTableLeafNode node = (PTableLeafNode) cellNode.getChildren()[0];
			List<Vector> data = node.getRows();

			// Replace the value column of every report row
			for (int i=0; i<NUM_REPORT_VALUES; i++) {
				Vector rowData = data.get(i);
				// Each row is [caption, value]; removing index 1 and appending replaces the value.
				rowData.removeElementAt(1);
				rowData.add(values[i]);
			}
			// Tree notification and repaint make the new values visible; any failure is only
			// logged.
			myReportNodeHandler.fireNodeChanged(cellIndex);
			myReportView.getTreeViewTree().revalidate();
			myReportView.getTreeViewTree().repaint();
		} catch (Exception e) {
			myLogger.error("Error in updating all report values : "+e);
		}
	}

	/**
	 * Test status of a cell was updated
	 * 
	 * @param cellIndex
	 *            CellIndex index
	 * @param state
	 *            New scenario state of the cell
	 */
	private void updateCellTestStatus (final int cellIndex, final int state) {
		// Maps scenario state to status text and data state: 2 waiting (1), 3 or 4 in progress
		// (1), 5 complete (4), anything else not started (3).
		String statusText = getString("BerTest.StatusNotStarted_Text");
        int dataState = 3;
		Icon statusIcon = null;
		if (state == 2) {
			statusText = getString("BerTest.StatusWaitAtmResp_Text");
			dataState = 1;
		} else if (state == 3 || state == 4) {
			statusText = getString("BerTest.StatusInProgress_Text");
            statusIcon = CommonIcons.getProgressOngoingIcon();
            dataState = 1;
        } else if (state == 5) {
			statusText = getString("BerTest.StatusComplete_Text");
			statusIcon = CommonIcons.getProgressSuccessIcon();
			dataState = 4;
		}
		// Keeps the saved report values in step with the table's status row.
		myReportValues[cellIndex][IDX_STATUS] = statusText;
		try {
			// Read before the node change, which may collapse the report.
			boolean isReportOpen = myReportNodeHandler.isCellReportVisible(cellIndex);
			PTitleNode cellNode = (PTitleNode) myReportModel.getMainLevelNodes()[cellIndex];
			PTableLeafNode node = (PTableLeafNode) cellNode.getChildren()[0];
			List<Vector> data = node.getRows();
			Vector rowData = data.get(0);
			rowData.remove(1);
			rowData.add(statusText);
			// The renderer reacts to data state 1 by starting the elapsed timer and to 4 by
			// stopping it.
			cellNode.setDataState(dataState, statusText, statusIcon);
			myReportNodeHandler.fireNodeChanged(cellIndex);
			if (isReportOpen && cellIndex==curCell) {
				// Reopens the shown cell's report after the tree has processed the change, without
				// scrolling.
				SwingUtilities.invokeLater(new Runnable() {
				    public void run() {
						myReportNodeHandler.openReport(cellIndex, false);					}
				});
			}
		} catch (Exception e) {
			myLogger.error("Error in updating test status : "+e);
		}
		
		if (StaticInfo.isRdMode()) {
			// RD mode rewrites the automatic report file on every status change.
			myReportView.saveDynamically();
		}
	}

	/**
	 * Test duration was updated
	 * 
	 * @param cellIndex
	 *            CellIndex index
	 */
	private void updateCellTestDuration (final int cellIndex) {
		try {
			// Reads the elapsed time from the cell's renderer; updateFunctionality calls this
			// before the status changes to complete, while the text is still shown.
			String timeText = ((MyTreeViewCellHandler)myReportModel.getMainLevelNodes()[cellIndex].getRenderer()).getDurationText();
			myReportValues[cellIndex][IDX_DURATION] = timeText;
			PTitleNode cellNode = (PTitleNode) myReportModel.getMainLevelNodes()[cellIndex];
			PTableLeafNode node = (PTableLeafNode) cellNode.getChildren()[0];
			List<Vector> data = node.getRows();
			// Row 1 is the duration row (IDX_DURATION).
			Vector rowData = data.get(1);
			rowData.remove(1);
			rowData.add(timeText);
		} catch (Exception e) {
			myLogger.error("Error in updating test duration : "+e);
		}
	}

	/**
	 * Saves parameters of the previous cell
	 */
	private void saveCellParameters () {
		// curCell is still the previous selection here; it is never negative, as an emptied
		// selection is put back on it.
		saveSelectedButtonIndex(rintRBs, indRints);
		// Skipped once after a snapshot load, keeping the loaded code for this cell.
		if (!firstSavebln) {
			strUlScraFieldsOldValues[curCell] = ulScraField.getText();
		}
		if (StaticInfo.isRdMode()) {
			myRDCustomValues[curCell] = myRDCustomValueField.getText();
		}
		firstSavebln = false;
	}

	/**
	 * Restore the new cell's values
	 */
	private void restoreCellParameters (final int cellIndex) {
		// Selecting the button fires itemStateChanged, which writes the same index back for the
		// new curCell.
		rintRBs[indRints[cellIndex]].setSelected(true);
		ulScraField.setText(strUlScraFieldsOldValues[cellIndex]);	
		if (StaticInfo.isRdMode()) {
			// Uses curCell, which valueChanged has already set to cellIndex.
			myRDCustomValueField.setText(myRDCustomValues[curCell]);
		}
	}

	/**
	 * Restore the new cell's custom value for RB
	 */
	private void restoreCellRDParameters(JRadioButton sourceRB) {
		// RD only: the "other" button allows the custom field, and an empty custom field blocks
		// Start; any other button clears both flags.
		if (StaticInfo.isRdMode()) {
			String actionCommand = sourceRB.getActionCommand();
			if (actionCommand != null && actionCommand.equals(getString("BerTest.RdModeOtherRadioButton_Text"))) {
				myCanRdComponentsEnabled = true;
				if ("".equals(myRDCustomValueField.getText())) {
					this.myRdCanStartButtonEnabled = false;
				}
			} else {
				myCanRdComponentsEnabled = false;
				this.myRdCanStartButtonEnabled = true;
			}
			// Applies the new flags to the buttons and the custom field right away.
			updateFunctionality(intCellIds[curCell]);
		}
	}

	/**
	 * Save selected button index
	 * 
	 * @param buttons
	 *            List of all buttons in the group
	 * @param indices
	 *            Array of indices to use for storing the currently selected
	 *            index
	 */
	private void saveSelectedButtonIndex (final JRadioButton[] buttons, final int[] indices) {
		// Keeps the stored index when no button is selected.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				indices[curCell] = i;
				break;
			}
		}
	}

	/**
	 * Performs report data formatting and writing
	 * 
	 * @param fileName
	 *            Name of the file to write the output in
	 * @param isAppended
	 *            This flag defines if the report is appended to existing
	 *            file or a new file is created
	 * @param node
	 *            Root node of the report
	 */
	private void doDataSaving (final String fileName, final boolean isAppended, final PAbstractNode node) {
		// Appending adds this report after existing content; otherwise the file is truncated and
		// rewritten.
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(fileName, isAppended);
			// The file writer at index 0 formats the tree; dates use the long timestamp format.
			PTreeViewFileWriter writer = PTreeViewFileWriterFactory
					.getCurrentWriter(0);
			writer.setDateFormat(REPORT_DATE_FORMATTER);
			BTSHwModelService hwService = PoseidonRuntime.getRuntime()
					.getService(BTSHwModelService.class);
			SiteModel site = hwService.getSiteModel(SiteModel.class);
            // Title is the report title plus the site instance name; any failure is logged and not
            // shown to the user.
            writer.writeTreeInfo(outputStream, node,
                    getString("BerTest.ReportTitle_Text")+" "+site.getInstanceName());
		} catch (Exception e) {
			myLogger.error("BER Test : Failure in opening output stream : " , e);
		} finally {
			// Closes the stream on every path; a close failure is only logged at debug level.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					myLogger.debug("Failed to close output stream", e);
				}
			}
		}
	}

	/**
	 * Return the root node of the tree
	 * 
	 * @return PAbstractNode object
	 */
	public PAbstractNode getRootNode() {
		// The tree root's user object is the report root node.
		return (PAbstractNode) ((DefaultMutableTreeNode) this.myReportView.getTreeViewTree()
				.getModel().getRoot()).getUserObject();
	}

	/* ----------------------
	 * Interface impelemntations.
     * ---------------------- 
     */

	public final void actionPerformed(final ActionEvent ae) {
		// Start and Stop are the only action sources registered with this listener.
		Object objSource = ae.getSource();
		if (objSource.equals(startButton)) {
			startButton_actionPerformed();
		} else if (objSource.equals(stopButton)) {
			stopButton_actionPerformed();
		}
	}

	/**
	 * Deselection events are ignored; only the newly selected button is recorded.
	 */
	public final void itemStateChanged(final ItemEvent ie) {
		if (ie.getStateChange()==ItemEvent.SELECTED) {
			JRadioButton sourceRB = (JRadioButton)ie.getSource();
			updateRadioButtonIndex(sourceRB, rintRBs, indRints);
			// The RD flags are updated only when the dialog title is not null.
			if (StaticInfo.isRdMode() && this.getTitle() != null) {
				restoreCellRDParameters(sourceRB);
			}
		}
	}

	/**
	 * Adjusting events are skipped, so a drag across rows acts once.
	 */
	public void valueChanged(ListSelectionEvent lse) {
        if (!lse.getValueIsAdjusting()) {
            // If the cell is not the first selection, before we go to new
            // selection, save current settings
            saveCellParameters();
			// An emptied selection is put back on the current cell.
			if (cellList.getSelectedIndex() < 0) {
				// Reselecting fires a new event, which then finds the old cell again.
				cellList.setSelectedIndex(curCell);
				return;
			}
			// curCell changes only after the outgoing cell's inputs are saved.
			curCell = cellList.getSelectedIndex();
			// Update layout to new choice
			restoreCellParameters(curCell);
			// The carrier is taken from commissioning data and is not edited here.
			carrValue.setText(arrDefaultCarriers[curCell]);
			// Notify controller that the selection has changed
			if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
				// Skipped during snapshot opening; showSnapshotData refreshes each cell itself.
				updateFunctionality(intCellIds[curCell]);
			}
			// Expands the selected cell's report and scrolls it into view.
			myReportNodeHandler.openReport(curCell, true);
        }
	}

	/*
	 * ******************************************************************
	 * Helper classes.
	 * ******************************************************************
	 */
	/**
	 * Support class to handle nodes in JTree (open/close) 
	 */
	private final static class MyReportNodeHandler {
		/**
		 * Tree children mirror the model: root, then the cell node at each list index, then one
		 * report leaf.
		 */
		private final PTreeViewTree myReportTree;
		private final DefaultTreeModel myTreeModel;
		private final DefaultMutableTreeNode myRoot;
		
		MyReportNodeHandler (final PTreeViewPanelView reportView) {
			myReportTree = reportView.getTreeViewTree();
			myTreeModel = (DefaultTreeModel)myReportTree.getModel();
			myRoot = (DefaultMutableTreeNode)myTreeModel.getRoot();
		}
		
		/**
		 * Notifies the tree that the cell's leaf changed so it repaints with the new row values.
		 */
		public void fireNodeChanged (final int cellIndex) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTreeModel.getChild(myRoot,
					cellIndex);
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) myTreeModel.getChild(node, 0);
			myTreeModel.nodeChanged(leaf);
		}
		
		/**
		 * Check if report leaf is currently visible to user
		 * @param cellIndex Index of the cell to inspect
		 * @return <code>true</code> if report is currently open
		 */
		public boolean isCellReportVisible (final int cellIndex) {
			// Checks visibility of the cell's first leaf.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTreeModel.getChild(myRoot,
					cellIndex);
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) myTreeModel.getChild(node, 0);
			return myReportTree.isVisible(new TreePath(leaf.getPath()));
		}

		/**
		 * Expands report leaf for given cell 
		 * @param cellIndex Index of the cell to inspect
		 * @param scrollToOpened Should tree be scrolled to force the newly opened leaf on focus
		 */
		void openReport (final int cellIndex, boolean scrollToOpened) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTreeModel.getChild(myRoot,
					cellIndex);
			// Expanding the cell path shows its report leaf.
			TreePath tp = new TreePath(node.getPath());
			myReportTree.expandPath(tp);
			if (scrollToOpened) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) myTreeModel.getChild(node, 0);
				// Scrolls to the leaf first and then to the title, so both are brought into view.
				myReportTree.scrollPathToVisible(new TreePath(leaf.getPath()));
				myReportTree.scrollPathToVisible(tp);
			}
		}

		/**
		 * Collapses report leaf for given cell 
		 * @param cellIndex Index of the cell 
		 */
		void closeReport (final int cellIndex) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTreeModel.getChild(myRoot,
					cellIndex);
			// Collapses only this cell; other reports keep their state.
			myReportTree.collapsePath(new TreePath(node.getPath()));
		}
	}
	
	/**
	 * Cell renderer/editor that swaps in MyCellRendererPanel so the elapsed time can be read back.
	 */
	private final class MyTreeViewCellHandler extends
			PTreeViewCellHandler {
		MyTreeViewCellHandler(final Controller ctrl, final String siteName, final TreeModel treeModel) {
            super(ctrl, siteName, treeModel);
            // Replaces the default content panel.
            this.myContentPanel = new MyCellRendererPanel(ctrl, siteName, treeModel);
		}
		
		protected String getDurationText () {
			return ((MyCellRendererPanel)myContentPanel).getDurationText();
		}
	}
    /**
     * Renderer panel showing the BER test state and the elapsed time
     */
	private final class MyCellRendererPanel extends PDefaultRendererPanel {
		/**
		 * Renderer panel that shows this view's status texts and icons and keeps the elapsed-time
		 * timer.
		 */
		MyCellRendererPanel(final Controller ctrl, final String siteName, final TreeModel treeModel) {
            super(ctrl, siteName, treeModel);
		}
		
		/**
		 * Elapsed time as currently displayed; it becomes null after data state 4.
		 */
		protected String getDurationText () {
			return myElapsedTime.getText();
		}
        /**
         * Overwrite the behavior of the implemented class by setting
         * the icons for Running and Completed states.
         * 
         * @param titleNode
         *            The title node which holds the values of icon, text and data
         *            state mask.
         */
        protected void setDataState(final PTitleNode titleNode) {
            // Data state 1 shows in-progress and starts the timer from zero only if not already
            // running, so repeated updates keep counting.
            if (titleNode.getDataState() == 1) {
                myStatusLabel.setText(BerTestView.this.getString("BerTest.StatusInProgress_Text"));
                myStatusLabel.setIcon(CommonIcons.getProgressOngoingIcon());
                myStatusLabel.setEnabled(true);
                if (!myElapsedTimeTimer.isRunning()) {
                    myElapsedTime.setEnabled(true);
                    myElapsedTimeMinutes = 0;
                    myElapsedTimeSeconds = 0;
                    myOperationStartTime = System.currentTimeMillis();
                    myElapsedTimeTimer.start();
                }
                myPrintButton.setEnabled(false);
                mySaveButton.setEnabled(false);
            } else if (titleNode.getDataState() == 4) {
                myStatusLabel.setText(BerTestView.this.getString("BerTest.StatusComplete_Text"));
                myStatusLabel.setIcon(CommonIcons.getProgressSuccessIcon());
                myStatusLabel.setEnabled(true);
                myElapsedTimeTimer.stop();
                myElapsedTime.setText(null);
                myElapsedTime.setEnabled(false);
                myPrintButton.setEnabled(true);
                mySaveButton.setEnabled(true);
            } else {
                // Any other state, including initial 3, clears status and time and disables save
                // and print.
                myElapsedTimeTimer.stop();
                myElapsedTime.setText(null);
                myElapsedTime.setEnabled(false);
                myStatusLabel.setText(null);
                myStatusLabel.setIcon(null);
                myPrintButton.setEnabled(false);
                mySaveButton.setEnabled(false);
            }

        }
	}
	
	/**
	 * Sub class used to implement callback API calls for custom commands for the cell node  
	 */
	private final class MyCellCommandHandler extends PTreeViewCommandHandlerImpl {
		
		/*
		 * Save button action for the report node
		 */
    	public void handleSaveAction(PTreeViewFileWriter fileWriter, Component parent, PAbstractNode node,
            String title, String siteName) {
            // One-element array read afterwards as the append flag.
            boolean[] arrAppend = new boolean[1];
            StringBuffer sbElement = new StringBuffer(title);
            // Removes every space from the title to form the element name, e.g. "Cell 12" gives
            // "Cell12".
            for (int idxSpace = sbElement.indexOf(" "); idxSpace > -1; idxSpace = sbElement
                    .indexOf(" ")) {
                sbElement = sbElement.delete(idxSpace, idxSpace + 1);
            }
            String strElement = sbElement.toString();
            String strFileName = TestUtils.getSaveFileNameWithElement(BerTestView.this,BerTestView.this.getString("BerTest.DefaultSaveFileName_Text"),title, SETTINGS_KEY_SAVING_FILE, arrAppend,strElement);
            // A null file name means no file was chosen, and nothing is written.
            if (strFileName!=null)
            	doDataSaving(strFileName, arrAppend[0], node);
        } 		

		/**
		 * Uses the printer passed in, or the factory printer at index 0 when none is given; both
		 * print with the long date format.
		 */
		@Override
		public void handlePrintAction(PTreeViewPrinter printer, PAbstractNode node, String title) {
	        if (printer == null) {
	            PTreeViewPrinter treeViewPrinter = PTreeViewPrinterFactory
	                    .getCurrentPrinter(0);
	            treeViewPrinter.setDateFormat(REPORT_DATE_FORMATTER);
	            treeViewPrinter.printTreeInfo(node, title);
	        } else {
	            printer.setDateFormat(REPORT_DATE_FORMATTER);
	            printer.printTreeInfo(node, title);
	        } 
			
		}		
	}
	
	/**
	 * Data model of the report view 
	 */
	private class MyReportDataModel implements PTreeViewModel {
		/**
		 * Sized from numCells, which initThis sets before this model is created.
		 */
		private final PAbstractNode[] mainNodes = new PAbstractNode[numCells];
		
		/**
		 * Nodes are built in the constructor, so getMainLevelNodes is ready at once.
		 */
		MyReportDataModel() {
			initialise(null);
		}

		/**
		 * Constraints are ignored; each cell gets a savable, printable title node with data state
		 * 3 and one table of eleven caption/value rows.
		 */
		public void initialise(final Object[] constraints) {
			try {
				for (int i=0;i<numCells;i++) {
					PTitleNode cellNode = new PTitleNode(getString("BerTest.CellTreeHeader_Text")+" "+intCellIds[i],false, 0, null);
					cellNode.setDataState(3, null, null);
					cellNode.setSaveAvailability(true);
					cellNode.setPrintable(true);
					PTableLeafNode node = new PTableLeafNode(false,false);
					node.setHeaders(new String[]{"",""});
					for (int j=0; j<NUM_REPORT_VALUES; j++) {
						Vector v = new Vector(2);
						v.add(reportKeys[j]);
						// Only the status row has an initial value, the not-started text; the
						// other values start empty.
						v.add(j == IDX_STATUS ? getString("BerTest.StatusNotStarted_Text") : "");
						node.addRow(v);
					}
					cellNode.addChild(node);
					mainNodes[i]=cellNode;
				}
			} catch (Exception e) {
				myLogger.error("Error in creating report view model : "+e);
			}
		}
		
		/**
		 * Nothing is cleared here.
		 */
		public void clearModel() {
		}

		/**
		 * Returns the array itself, so callers index straight into the per-cell nodes.
		 */
		public PAbstractNode[] getMainLevelNodes() {
			return mainNodes;
		}
	}
	
    /**
     * Draws each cell ID with an icon for its current scenario state, asked of the controller on
     * every paint.
     */
    private final class MyListRenderer extends PLabel implements ListCellRenderer {

        private CellImageObserver imageObserver;

        MyListRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, 2));
            setIconTextGap(GAP_SMALL);
            // One observer for all rows; it repaints when the animated icon advances.
            imageObserver = new CellImageObserver();
        }
        
        public Component getListCellRendererComponent(JList list, 
                Object value, int index, boolean isSelected, boolean hasFocus) {
            // The row index selects the cell ID, so list rows and intCellIds must stay in the same
            // order.
            int state = myController.getScenarioState(intCellIds[index]);
            Icon icon = getIcon(state);
            setIcon(icon);
            setText(String.valueOf(intCellIds[index]));
            setFont(list.getFont());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this;
        }

		/**
		 * State 5 gets the success icon, -1 and 1 a blank 16-pixel icon, anything else the
		 * animated in-progress icon.
		 */
		private Icon getIcon(int state) {
			final Icon icon;
            if (state == 5) {
                icon = CommonIcons.getProgressSuccessIcon();
            } else if (state == -1 || state == 1) {
                icon = PEmptyIcon.ICON_16;
            } else {
                ImageIcon iIcon = CommonIcons.getProgressOngoingIcon();
                // Registers the observer so new animation frames trigger repaints.
                iIcon.setImageObserver(imageObserver);
                icon = iIcon;
            }
			return icon;
		}
        
        /**
         * Repaints the list and report on each new frame or complete image, and asks for more
         * updates until all bits arrive or loading is aborted.
         */
        class CellImageObserver implements ImageObserver {
            public boolean imageUpdate(Image img, int flags, int x, int y,
                    int w, int h) {
                if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
                	cellList.repaint();
                	myReportView.repaint();
                }
                return (flags & (ALLBITS | ABORT)) == 0;
            }
        }
    }
	
    /**
     * Report panel with a fixed-size upper area, save and print linked to this dialog, and the
     * automatic RD file save.
     */
    private final class MyReportView extends PTreeViewPanelView {
		MyReportView (final PTreeViewController controller, final String siteName) {
			super(controller, siteName);
			myUpperPanel.setBorder(null);
			// Widen the report according to the font size increment
			int scaler = 25 * NetLookAndFeel.getFontSizeIncrement();
			// E.g. with no font increment the width is 660-30 = 630; the height is what is left of
			// 650 after the selection and button panels and 69, plus 5 when there are fewer than
			// three cells.
			final Dimension d= new Dimension(
								I_WID+scaler-I_REPORT_WID_ADJUST,
								I_HEI-selectionPanel.getPreferredSize().height-BerTestView.this.getButtonPanel().getPreferredSize().height-I_REPORT_HEI_ADJUST+(numCells<3? I_REPORT_SMALL_ADJUST:0));
			myUpperPanel.setPreferredSize(d);
			myUpperPanel.setMinimumSize(d);
			myUpperPanel.setMaximumSize(d);
		}

		/*
		 * Saves the report automatically into a default file
		 */
		@SuppressWarnings("deprecation")
		public void saveDynamically() {
			// The default file name is built once and reused, so later automatic saves overwrite
			// the same file.
			if (myTestReportFileName == null) {
				JFileChooser chooser = new JFileChooser();
				// A null directory gives the chooser's default directory, which becomes the base
				// path.
				chooser.setCurrentDirectory(null);
				File f = chooser.getCurrentDirectory();
				String path = f.getAbsolutePath() + FILE_SEPARATOR + BTS_MGR_DATA;
				if (!new File(path).isDirectory()) {
					File file = new File(path);
					try {
						// A failure to create the folder is only logged; the save still tries that
						// path.
						file.mkdir();
					} catch (Exception ex) {
						BerTestView.this.myLogger.error("Cannot create default saving folder. ", ex);
					}
				}
				// Name is the default file name, site name and an eight-digit year-month-day
				// stamp, plus the text extension.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				myTestReportFileName = path + FILE_SEPARATOR
						+ BerTestView.this.getString("BerTest.DefaultSaveFileName_Text") + "_"
						+ TestUtils.getSiteName() + "_" + dateFormat.format(new Date())
						+ FILE_EXTENSION;
			}
			PAbstractNode node = (PAbstractNode) ((DefaultMutableTreeNode) myTreeViewTree.getModel()
					.getRoot()).getUserObject();
			// Always truncates, so the file holds only the latest full report.
			doDataSaving(myTestReportFileName, false, node);
		} 

		/**
		 * During commissioning the overload without arrAppend is used, so arrAppend[0] stays false
		 * and the file is overwritten.
		 */
		protected void saveClicked() {
			boolean[] arrAppend = new boolean[1];
			String strFileName ="";
			if (BerTestView.this.myController.isCommissioningOnGoing()){
				strFileName = TestUtils.getSaveFileName(BerTestView.this, BerTestView.this.getString("BerTest.DefaultSaveFileName_Text"), 
						BerTestView.this.getString("BerTest.Results_Text"), SETTINGS_KEY_SAVING_FILE);
			} else {
				strFileName = TestUtils.getSaveFileName(BerTestView.this, BerTestView.this.getString("BerTest.DefaultSaveFileName_Text"), 
						BerTestView.this.getString("BerTest.Results_Text"), SETTINGS_KEY_SAVING_FILE, arrAppend);
			}
			if (strFileName!=null)
				doDataSaving(strFileName, arrAppend[0], (PAbstractNode)((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot()).getUserObject());  
		}
		
		/**
		 * Prints through MyTreeViewPrinterImpl, which adds the site name and shows a print dialog.
		 */
		protected void printClicked() {
			PAbstractNode node = (PAbstractNode)((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot()).getUserObject();
			new MyTreeViewPrinterImpl().printTreeInfo(node);
		}
		
		/**
		 * Same root lookup as the dialog's getRootNode.
		 */
		protected PAbstractNode getRootNode() {
			return (PAbstractNode)((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot()).getUserObject();
		}
	}
	
	/**
	 * Runs on scrambling-code validation and toggles Start and Close only while the shown cell is
	 * idle (state -1).
	 */
	private final class ULScramblingCodeValidator implements PValidationListener {

		public void validate(final PValidationEvent e) throws PValidationException {
			String strValidationText = "";
			try {
				// Reads the whole document; a read failure is reported as a validation failure.
				strValidationText = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (BadLocationException ble) {
				throw new PValidationException();
			}

			// Enable Start button when the UL scrambling code input has a value
			if (myController.getScenarioState(intCellIds[curCell]) == -1) {
				startButton.setEnabled(!("".equals(strValidationText)));
				closeButton.setEnabled(!("".equals(strValidationText)));
			}
		}
	}
	
	/**
	 * Implementation for tree view print functionality
	 */
	public class MyTreeViewPrinterImpl extends PTreeViewPrinterImpl {
		
		/**
		 * Builds the BER printer with the site instance name, prepares pages and then opens the
		 * print dialog.
		 */
		public void printTreeInfo(PAbstractNode node) {
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            SiteModel site = hwService.getSiteModel(SiteModel.class);
            PTreeViewDefaultPrinter printHandler = new MyTreeViewDefaultPrinter(node,site.getInstanceName());
		    printHandler.doPrinting();
		    PrintDialogFactory.showPrintdialog(printHandler,BerTestView.this.getString("BerTest.PrintDialogTitle_Text"),null);
		}
	}
	
	/**
	 * Custom implementation of the default printer class for the BER Test 
	 */
	public class MyTreeViewDefaultPrinter extends PTreeViewDefaultPrinter {

        /**
         * Page title is the BER title followed by the site name; dates use the long format.
         */
        public MyTreeViewDefaultPrinter(PAbstractNode node, String siteName) {
            super(node, BerTestView.this.getString("BerTest.Title_Text") + " " + siteName,
                    REPORT_DATE_FORMATTER);
        }

        /**
		 * Overrides the base class header creation method, to specify the BER Page Header message
		 */
		public PPrintableArea createPageHeader() {
            // Header is a rule line, bold title with site name and current time, another rule line
            // and a blank line.
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            SiteModel site = hwService.getSiteModel(SiteModel.class);
            String strHdr = BerTestView.this.getString("BerTest.ReportTitle_Text")
                    + " "
                    + site.getInstanceName()
                    + " "
                    + myDateFormat.format(new Date());
            PPrintText header = new PPrintText(strHdr,this);
            header.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
            PPrintableArea headerArea = new PPrintableArea(this);
            headerArea.add(new PPrintLine(0.0,1.0,0.0,0.0,this));
            headerArea.add(header);
            headerArea.add(new PPrintLine(0.0,1.0,0.0,0.0,this));
            headerArea.add(new PPrintText(" ",this)); //Aligning gap between header & body
			return headerArea;
		}
	}

	/**
	 * Keeps myRdCanStartButtonEnabled in step with the RD custom field on every edit.
	 */
	private class BerTestDocumentHandler implements DocumentListener {
		/**
		 * Start is allowed when the custom field has text or "other" is not selected.
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			myRdCanStartButtonEnabled = false;
			if (!"".equals(myRDCustomValueField.getText())
					|| !rintRBs[rintRBs.length - 1].isSelected()) {
				myRdCanStartButtonEnabled = true;
			}
			updateFunctionality(intCellIds[curCell]);
		}

		/**
		 * Removal uses the same check as insertion.
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {
			insertUpdate(e);
		}

		/**
		 * Attribute changes do not affect the value and are ignored.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}
}
