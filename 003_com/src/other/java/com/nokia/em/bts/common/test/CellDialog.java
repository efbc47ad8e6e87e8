/*
 * A Swing dialog for running a test on each cell of a site: the user picks a cell from a list,
 * chooses a period option and enters a value, then starts or stops that cell's test through a
 * BtsTestScenario model. Per-cell data lives in parallel arrays indexed by list position (ids,
 * chosen option, saved text, names, last seen state, detail rows), and indexOfCellId maps a cell
 * id to that position. Results from the model arrive through the protected callbacks such as
 * updateRowValues, resetRow and showErrorDialog. These rewrite the cell's detail rows and call
 * refreshCell, which brings icons, buttons and editors in line with the model's state. A tree on
 * the right holds one expandable node per cell with an eleven-row detail table, which can be
 * saved, exported or printed once the model reports every test done.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.MessageDialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.print.PageDecorator;
import com.nokia.em.poseidon.frameworks.print.PageSection;
import com.nokia.em.poseidon.frameworks.print.PrintLayout;
import com.nokia.em.poseidon.gui.print.PrintPreview;
import com.nokia.em.poseidon.gui.treeview.NodeCellEditor;
import com.nokia.em.poseidon.gui.treeview.NodeStatusPanel;
import com.nokia.em.poseidon.gui.treeview.ReportTree;
import com.nokia.em.poseidon.gui.treeview.TreeContentProvider;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeExplorer;
import com.nokia.em.poseidon.gui.treeview.TreeListener;
import com.nokia.em.poseidon.gui.treeview.TreeListenerAdapter;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
import com.nokia.em.poseidon.gui.treeview.TreePrintAction;
import com.nokia.em.poseidon.gui.treeview.TreePrintPage;
import com.nokia.em.poseidon.gui.treeview.TreePrinter;
import com.nokia.em.poseidon.gui.treeview.TreeReportPanel;
import com.nokia.em.poseidon.gui.treeview.TreeViewWriter;
import com.nokia.em.poseidon.gui.treeview.TreeWriter;
import com.nokia.laf.CompileFlags;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.HorizontalFlowLayout;
import com.nokia.widgets.layout.VerticalFlowLayout;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.text.ValidationContext;
import com.nokia.widgets.text.ValidationException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
 * Implements all three listener interfaces itself, so the apply and delete buttons, every radio
 * option and the cell list report to this one instance, and selectedIndex ties each event to the
 * cell being edited.
 */
class CellDialog extends BaseDialog implements ActionListener, ItemListener,
		ListSelectionListener {
	protected static final String dialogTitle;
	private static final int verticalGap = 20;
	/**
	 * Period choices in minutes offered after the configured default; buildOptionLabels leaves out
	 * the preset equal to that default.
	 */
	private static final int[] presetMinutes;
	/**
	 * Formats the average readings in updateRowValues; its pattern is entry 73 of strings, so it
	 * is built only after that table exists.
	 */
	private static final DecimalFormat decimalFormat;
	/**
	 * Number of rows in each cell's detail table; rowDetails, RowNodeProvider and setRowDetails
	 * are all sized or walked with it.
	 */
	public static final int ROW_COUNT = 11;
	public static final int ROW_0 = 0;
	public static final int ROW_1 = 1;
	public static final int ROW_2 = 2;
	public static final int ROW_3 = 3;
	public static final int ROW_4 = 4;
	public static final int ROW_5 = 5;
	public static final int ROW_6 = 6;
	public static final int ROW_7 = 7;
	public static final int ROW_8 = 8;
	public static final int ROW_9 = 9;
	public static final int ROW_10 = 10;
	private static MessageBundle messages;
	private static final String[] columnLabels;
	/**
	 * State code the dialog treats as finished: it gets the done icon, keeps the editors usable,
	 * and is the only state submitCells collects.
	 */
	private static final int STATE_DEFINED = 5;
	private static final String label;
	/**
	 * Base dialog size in pixels; buildLayout and ReportPanel add 25 pixels per scale step to the
	 * width.
	 */
	private static final int DIALOG_WIDTH = 660;
	private static final int DIALOG_HEIGHT = 650;
	private static final int LIST_HEIGHT = 195;
	private static final int ROW_GAP = 30;
	private static final int SCROLL_OFFSET = 69;
	private static final int CELL_MARGIN = 5;
	private static final int LABEL_GAP = 6;
	private static final int PANEL_GAP = 12;
	private static final String headerText;
	private static final DateFormat dateFormat;
	/**
	 * 21 in extended mode and 12 otherwise; buildLayout subtracts it from the type panel height to
	 * get the space handed to buildSidePanel.
	 */
	private final static int labelWidth;
	private static final String fileSeparator;
	private static final String footerText;
	private static final String noteText;
	private String title = "";
	private BtsTestScenario model = null;
	private TreeContentProvider treeSource;
	private ReportPanel treePanel;
	/**
	 * Shared by every top-level tree node; buildTreePanel attaches it so node export and print
	 * requests reach TreeHandler.
	 */
	private final TreeListener treeListener = new TreeHandler();
	/**
	 * Looks up tree nodes by cell position for expand, collapse and change notices; it is created
	 * in buildTreePanel, so nothing may use it before the layout is built.
	 */
	TreeNodeHelper treeUpdater;
	/**
	 * Last model state seen per cell, starting at -1; refreshCell compares against it so the name
	 * and icon are rewritten only when the state actually changes.
	 */
	private int[] rowStates;
	final JButton applyButton = new JButton();
	private final JButton deleteButton = new JButton();
	private int cellCount;
	/**
	 * Position of the cell being edited, used as the index into every per-cell array; it is 0
	 * until the first selection event and -1 when the list has no selection.
	 */
	private int selectedIndex;
	/**
	 * Cell ids in hardware-model order; a cell's position here is also its row in the list, its
	 * node in the tree and its slot in every other per-cell array.
	 */
	private int[] cellIds;
	private JList cellList;
	private final FormLabel cellListLabel = new FormLabel();
	private final DefaultListModel cellListModel = new DefaultListModel();
	private FormLabel typeLabel;
	private FormLabel valueLabel = new FormLabel();
	private final FormLabel typeGroupLabel = new FormLabel();
	/**
	 * One button per period option, plus in extended mode a trailing custom option whose minutes
	 * come from customField.
	 */
	private JRadioButton[] radioButtons;
	private final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Minutes behind each non-custom radio button, filled by buildOptionLabels with the configured
	 * default at index 0.
	 */
	private int[] optionValues;
	/**
	 * Per cell, the index of the chosen radio button; a value equal to radioButtons.length - 1 in
	 * extended mode means the custom option.
	 */
	private int[] optionIndexes;
	/**
	 * Per cell, the eleven detail strings last written to the tree; submitCells passes them to the
	 * model with each finished cell.
	 */
	private String[][] rowDetails;
	private final Panel topPanel = new Panel(new ColumnLayout(2, 12, 12, 0, 0));
	private final PTextField valueField = new PTextField(3);
	private final FormLabel fieldLabel = new FormLabel();
	private final FormLabel unitLabel = new FormLabel();
	/**
	 * Per cell, the value field text kept while another cell is selected, restored by
	 * restoreSelection.
	 */
	private String[] savedValues;
	/**
	 * Per cell, the value field text recorded when a test is started, passed on in CellData.
	 */
	private String[] rowNames;
	private static final String flagOn;
	private static final String flagOff;
	private Panel leftPanel;
	private Panel mainPanel;
	private final Logger logger = Logger.getLogger(getClass());
	private String reportPath;
	private FormLabel customLabel;
	private PTextField customField;
	/**
	 * False while the custom option is selected and customField is empty; refreshCell then keeps
	 * apply and action disabled.
	 */
	private boolean validInput = true;
	private boolean customSelected = false;
	private String[] customValues;
	/**
	 * Set after loadCells so the next storeSelection does not overwrite a just-loaded saved value
	 * with the field's current text; storeSelection clears it.
	 */
	private boolean skipSave;
	/**
	 * Per cell, the column value returned by model.buildColumns; shown in valueLabel and parsed as
	 * an int when a test starts.
	 */
	private String[] cellValues;
	private static final String[] strings;

	/**
	 * The dialog is modal unless extended mode is on. Selecting row 0 once the window opens fires
	 * valueChanged, which loads the first cell's values into the editors.
	 */
	CellDialog(final BtsTestScenario testModel) throws Exception {
		super(testModel, strings[46]);
		model = testModel;
		setModal(!ComponentFactory.isExtendedMode());
		try {
			initCells();
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(final WindowEvent event) {
					cellList.setSelectedIndex(0);
				}
			});
		} catch (final Exception exception) {
			// Logs the failure and rethrows, so the caller does not receive a half-built dialog.
			Logger.getLogger(getClass()).fatal(strings[45], exception);
			logger.error(strings[47], exception);
			throw exception;
		}
	}

	/**
	 * Blanks all eleven detail values of a cell except row 2, which gets flagOff, then refreshes
	 * the cell and notifies the user.
	 */
	protected final void showEmptyResult(final int cellId) {
		setRowDetails(indexOfCellId(cellId), new String[]
				{ "", "", flagOff, "", "", "", "", "", "",
						"", ""
								});
		refreshCell(cellId);
		Dialogs.notifyUser(this);
	}

	/**
	 * Shows the translated message formatted with the cell id, then refreshes the cell so its
	 * buttons and icon reflect the model, and notifies the user.
	 */
	protected final void showErrorDialog(final int cellId) {
		MessageDialogs.showMessage(this, getTitle(),
				translate(strings[2]),
				ComponentText.formatSingle(strings[3],
						Integer.toString(cellId)), (ActionListener) null, this);
		refreshCell(cellId);
		Dialogs.notifyUser(this);
	}

	protected final void showDialog() {
		MessageDialogs.showNotice(this, getTitle());
	}

	protected final void refreshRowState(final int cellId) {
		refreshCell(cellId);
	}

	/**
	 * Same as showErrorDialog with different texts, but without the user notification.
	 */
	protected final void showWarningDialog(final int cellId) {
		MessageDialogs.showMessage(this, getTitle(),
				translate(strings[33]),
				ComponentText.formatSingle(strings[32],
						Integer.toString(cellId)), (ActionListener) null, this);
		refreshCell(cellId);
	}

	/**
	 * Refreshes first, then writes all-zero readings; zero is not the -1 no-data marker, so every
	 * reading row shows 0 instead of staying blank.
	 */
	protected final void resetRow(final int cellId) {
		refreshCell(cellId);
		updateRowValues(cellId, 0.0F, 0.0F, false, false, 0L, 0L,
				0L, 0L, 0L);
	}

	/**
	 * Builds the eleven detail values for one cell: row 0 a status text, row 2 and row 3 the two
	 * flags, rows 4 and 5 the formatted averages, rows 6 to 10 the counts. Any reading equal to -1
	 * means no data and leaves its row blank; for example avgRsrp -1.0F gives an empty row 4 while
	 * 0.0F is formatted. The float check compares bit patterns, so only exactly -1.0F counts as
	 * missing.
	 */
	protected final synchronized void updateRowValues(final int cellId,
			final float avgRsrp, final float avgRsrq,
			final boolean hasAnr, final boolean inAnrList,
			final long numSamples, final long high,
			final long medium, final long low, final long none) {
		int flow = AppFlags.flowState;
		final String[] raw = new String[11];
		final StringBuffer buf = new StringBuffer();
		// One FieldPosition serves both format calls; the buffer is emptied between them so the
		// second value is not appended to the first.
		final FieldPosition pos = new FieldPosition(0);
		decimalFormat.format(avgRsrp, buf, pos);
		raw[4] = Float
				.floatToIntBits(avgRsrp) == Float.floatToIntBits(-1.0F) ? ""
				: buf.toString();
		buf.delete(0, buf.length());
		decimalFormat.format(avgRsrq, buf, pos);
		raw[5] = Float
				.floatToIntBits(avgRsrq) == Float.floatToIntBits(-1.0F) ? ""
				: buf.toString();
		raw[3] = inAnrList ? flagOn : flagOff;
		raw[6] = numSamples != -1L ? "" + numSamples : "";
		raw[7] = high != -1L ? "" + high : "";
		raw[8] = medium != -1L ? "" + medium : "";
		raw[9] = low != -1L ? "" + low : "";
		raw[10] = none != -1L ? "" + none : "";
		// Row 0 gets strings[50] only when hasAnr is true and AppFlags.flowState is zero; every
		// other case gets strings[49].
		if (hasAnr) {
			raw[0] = translate(strings[50]);
			if (flow != 0) {
				raw[0] = translate(strings[49]);
			}
		} else {
			raw[0] = translate(strings[49]);
		}
		raw[1] = "";
		raw[2] = hasAnr ? flagOn : flagOff;
		// The details are written before refreshCell, because a state change seen there rewrites
		// rows 0 and 1 of the same cell.
		setRowDetails(indexOfCellId(cellId), raw);
		refreshCell(cellId);
		if (ScfUpdateState.counter != 0) {
			flow++;
			AppFlags.flowState = flow;
		}
	}

	/**
	 * Restores stored cell settings: each item's period is matched against optionValues to pick
	 * its radio option, its value becomes the cell's saved text, and its detail strings are pushed
	 * to the tree.
	 */
	protected final void loadCells(final List<CellData> items) {
		for (int idx = 0; idx < items.size(); ++idx) {
			final CellData item = items.get(idx);
			// Holds the item's list position, not its id.
			final int cellId = indexOfCellId(item.getCellId());
			boolean matched = false;
			for (int preset = 0; preset < optionValues.length; ++preset) {
				if (optionValues[preset] == item.getPeriod()) {
					optionIndexes[cellId] = preset;
					matched = true;
					if (AppFlags.flowState == 0) {
						break;
					}
				}
				if (AppFlags.flowState != 0) {
					break;
				}
			}
			// In extended mode a period that matches no preset selects the trailing custom option;
			// only the first item's period is put into customField.
			if ((ComponentFactory.isExtendedMode()) && (!matched)) {
				if (idx == 0) {
					customField.setText(String.valueOf(item.getPeriod()));
				}
				optionIndexes[idx] = (radioButtons.length - 1);
				customValues[idx] = String.valueOf(item.getPeriod());
			}
			savedValues[cellId] = item.getValue();
			final int entityId = item.getCellId();
			refreshCell(entityId);
			setRowDetails(indexOfCellId(entityId),
					item.getDetails());
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		// Keeps the next storeSelection from replacing the loaded saved value of the selected cell
		// with the field text.
		skipSave = true;
	}

	protected void saveReport(final String path, final boolean append) {
		// getSelectedDetail returns the root of the tree, so the whole report is written.
		writeReport(path, append, treePanel.getSelectedDetail());
	}

	@Override
	protected final void onClose() {
		// When no test is running, or the controller reports its active flag, finished results are
		// submitted and the dialog closes without asking.
		if (isNotReady() || ((BtsTestScenario) getController()).hasActiveFlag()) {
			submitCells();
			super.onClose();
			model.destroy();
			if (AppFlags.flowState == 0) {
				return;
			}
		}

		// Otherwise the user must confirm; confirming cancels every test before closing. In both
		// paths model.destroy runs after super.onClose.
		if (Dialogs.confirm(
				this,
				getTitle(),
				translate(strings[63]),
				translate(strings[64]))) {
			model.cancelAll();
			super.onClose();
			model.destroy();
		}
	}

	/**
	 * Only cells whose state is STATE_DEFINED become CellData; when none are finished the model
	 * receives nothing.
	 */
	protected void submitCells() {
		final List<CellData> items = new ArrayList<CellData>();
		for (int idx = 0; idx < cellCount; ++idx) {
			if (model.getTestState(cellIds[idx]) == STATE_DEFINED) {
				final int cellId = indexOfCellId(cellIds[idx]);
				int timer = 0;
				// A custom period is parsed from the cell's saved custom text; a null or empty
				// text leaves the timer at 0. Example: with three presets and the custom button,
				// option index 3 selects this branch.
				if ((ComponentFactory.isExtendedMode())
						&& (optionIndexes[idx] == radioButtons.length - 1)) {
					if ((customValues[idx] != null)
							&& (!customValues[idx].isEmpty())) {
						timer = Integer
								.parseInt(customValues[idx]);
						if (AppFlags.flowState != 0) {
							timer = optionValues[optionIndexes[idx]];
						}
					}
				} else {
					timer = optionValues[optionIndexes[idx]];
				}
				items.add(new CellData(cellId, cellIds[idx],
						cellValues[idx], rowNames[idx], timer,
						rowDetails[idx]));
			}
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		if (items.size() != 0) {
			model.setItems(items);
		}
	}

	/**
	 * Reads the cells from the site model of the hardware-model service, sizes every per-cell
	 * array to that count with defaults, asks the model for each cell's column value and rejects
	 * the set if any is missing, then builds the layout. The arrays must exist before buildLayout,
	 * because the list model, tree provider and renderer read cellIds and cellCount.
	 */
	private void initCells() throws Exception {
		final List cellNodes = ((BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class))
				.getSiteModel(AbstractSiteModel.class).getCellContainer()
				.getCells();
		cellCount = cellNodes.size();
		cellIds = new int[cellCount];
		optionIndexes = new int[cellCount];
		customValues = new String[cellCount];
		savedValues = new String[cellCount];
		rowNames = new String[cellCount];
		rowStates = new int[cellCount];
		rowDetails = new String[cellCount][11];
		for (int idx = 0; idx < cellCount; ++idx) {
			cellIds[idx] = ((AbstractCell) cellNodes
					.get(idx)).getCellId();
			optionIndexes[idx] = ROW_0;
			savedValues[idx] = strings[36];
			rowNames[idx] = strings[35];
			// -1 is the state of a cell with no test, so the first refreshCell treats any other
			// model state as a change.
			rowStates[idx] = -1;
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		try {
			cellValues = model.buildColumns(cellNodes);
			// Aborts construction when a column value is missing.
			if (!allValuesSet()) {
				throw new Exception(strings[37]);
			}
		} catch (final Exception propagation) {
			throw propagation;
		}
		buildLayout();
	}

	/**
	 * False when any value is null or equals strings[30]; an empty cellValues array passes.
	 */
	private boolean allValuesSet() {
		for (final String value : cellValues) {
			if ((null == value) || (strings[30].equals(value))) {
				return false;
			}
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		return true;
	}

	/**
	 * Assembles the cell list, the type and value panel and the tree into nested MigLayout panels
	 * whose constraints come from the strings table. In extended mode the value field and buttons
	 * go into a side panel beside the type panel.
	 */
	private void buildLayout() {
		final Panel typePane = buildTypePanel();
		topPanel.add(typePane);
		if (ComponentFactory.isExtendedMode()) {
			// Height left under the type panel after labelWidth, which buildSidePanel fills so its
			// buttons line up.
			final int labelGap = typePane.getPreferredSize().height
					- labelWidth;
			topPanel.add(buildSidePanel(labelGap));
		}
		leftPanel = new Panel(new VerticalFlowLayout(0, 6, 12, 0));
		leftPanel.add(Box.createVerticalStrut(verticalGap));
		leftPanel.add(topPanel);
		leftPanel.setPanelType(LabelType.PLAIN);
		mainPanel = new Panel(
				new MigLayout(
						strings[26],
						strings[23],
						strings[21]));
		mainPanel
				.add(buildCellPanel(),
						strings[19]);
		mainPanel
				.add(leftPanel,
						strings[22]);
		// Must run after mainPanel exists, because ReportPanel sizes its scroll area from
		// mainPanel's preferred height.
		final Panel treePane = buildTreePanel();
		final Panel formOut = new Panel(
				new MigLayout(
						strings[29],
						strings[16],
						strings[24]));
		formOut.add(mainPanel, strings[28]);
		formOut.add(treePane, strings[25]);
		contentPane().removeAll();
		contentPane().setLayout(
				new MigLayout(
						strings[15],
						strings[27],
						strings[20]));
		contentPane().add(formOut, strings[17]);
		title = translate(strings[18]);
		setTitle(title);
		addWindowListener(new WindowOpenListener(this));
		// Example: with scale 2 the dialog is 660 + 50 = 710 pixels wide and 650 high.
		final int extraWidth = 25 * CompileFlags.getScale();
		setSize(DIALOG_WIDTH + extraWidth,
				DIALOG_HEIGHT);
		setResizable(true);
		placeDialog(this);
		final int fullWidth = DIALOG_WIDTH + extraWidth;
		final int scrollHeight = (int) getPreferredSize().getHeight();
		// The minimum width adds 12 pixels to the laid-out width; the minimum height is whatever
		// the content prefers.
		setMinimumSize(new Dimension(fullWidth + 12, scrollHeight));
		finishLayout();
	}

	/**
	 * Fills the list with the cell ids as text in cellIds order, so a list index is also an index
	 * into every per-cell array. The list is as wide as its label plus 12 pixels and LIST_HEIGHT
	 * pixels tall.
	 */
	private Panel buildCellPanel() {
		cellListLabel.setName(strings[11]);
		cellListLabel.setLabelType(LabelType.FORM);
		registerLabel(cellListLabel);
		for (int idx = 0; idx < cellCount; ++idx) {
			cellListModel.add(idx, String.valueOf(cellIds[idx]));
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		cellList = new JList(cellListModel);
		cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cellList.setFixedCellWidth(cellListLabel.getPreferredSize().width + 12);
		cellList.setCellRenderer(new CellRenderer());
		cellList.addListSelectionListener(this);
		cellListLabel.setLabelFor(cellList);
		final JScrollPane listScroll = new JScrollPane(cellList);
		listScroll.setPreferredSize(new Dimension(listScroll
				.getPreferredSize().width, LIST_HEIGHT));

		final Panel rootPane = new Panel(
				new MigLayout(strings[9]));
		rootPane.setPanelType(LabelType.PLAIN);
		rootPane.add(cellListLabel,
				strings[12]);
		rootPane.add(listScroll,
				strings[10]);
		return rootPane;
	}

	/**
	 * Records the entered text as the cell's name, works out the period, and if the session
	 * connection check passes starts the test with the column value parsed from valueLabel and the
	 * field text parsed as a long.
	 */
	private void applyValue() {
		rowNames[selectedIndex] = valueField.getText();
		int timer = 0;
		// With the custom option chosen in extended mode the period is the typed number; otherwise
		// it is the preset behind the cell's option.
		if ((ComponentFactory.isExtendedMode())
				&& (radioButtons[(radioButtons.length - 1)]
						.isSelected())) {
			timer = Integer.parseInt(customField.getText());
			if (AppFlags.flowState != 0) {
				timer = optionValues[optionIndexes[selectedIndex]];
			}
		} else {
			timer = optionValues[optionIndexes[selectedIndex]];
		}
		if (AppSession.checkConnection(this,
				getTitle())) {
			model.startTest(cellIds[selectedIndex],
					Integer.parseInt(valueLabel.getText()), timer,
					Long.parseLong(valueField.getText()));
			refreshCell(cellIds[selectedIndex]);
		}
		// Focus moves to delete and the action button is disabled whether or not the start was
		// sent.
		deleteButton.requestFocus();
		actionButton.setEnabled(false);
	}

	/**
	 * Stops the selected cell's test; the buttons flip at once, before the model reports the new
	 * state.
	 */
	private void clearValue() {
		deleteButton.setEnabled(false);
		model.stopTest(cellIds[selectedIndex]);
		actionButton.setEnabled(true);
	}

	/**
	 * Brings the UI in line with the model's state for one cell. The name is rewritten when the
	 * cell first becomes STATE_DEFINED and the icon on any change; save and print follow
	 * model.isAllDone.
	 */
	private synchronized void refreshCell(final int cellId) {
		final int state = model.getTestState(cellId);
		final int cellIndex = indexOfCellId(cellId);
		if ((state == STATE_DEFINED)
				&& (rowStates[cellIndex] != STATE_DEFINED)) {
			updateRowName(cellIndex);
		}
		if (state != rowStates[cellIndex]) {
			updateRowIcon(cellIndex, state);
		}
		rowStates[cellIndex] = state;
		final boolean available = model.isAllDone();
		treePanel.setSaveEnable(available);
		treePanel.setPrintEnable(available);
		cellList.repaint();
		// For any other cell only the tree and list are updated; the selected cell's buttons and
		// editors are left alone, except that delete stays off while a snapshot is opening.
		if (cellId != cellIds[selectedIndex]) {
			if (AppSession.getInstance()
					.isSnapshotOpening()) {
				deleteButton.setEnabled(false);
			}
			return;
		}
		// Example: state -1 with text in the field and validInput true enables apply and action
		// and makes apply the default button; state 2 or 3 enables delete instead and makes it the
		// default.
		final boolean idle = (state == -1)
				|| (state == STATE_DEFINED);
		applyButton.setEnabled(idle && !"".equals(valueField.getText())
				&& validInput);
		actionButton.setEnabled(idle && !"".equals(valueField.getText())
				&& validInput);
		if (applyButton.isEnabled()) {
			getRootPane().setDefaultButton(applyButton);
		}
		deleteButton.setEnabled((state == 2) || (state == 3));
		if (deleteButton.isEnabled()) {
			getRootPane().setDefaultButton(deleteButton);
		}
		setEditable((state == -1)
				|| (state == STATE_DEFINED));
		updateEditState(state);
		if (AppSession.getInstance()
				.isSnapshotOpening()) {
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * In extended mode the custom entry is usable only when the cell is idle or finished and the
	 * custom option is selected; turning it off also clears its text and drops the mandatory mark.
	 */
	public void updateEditState(final int state) {
		if (ComponentFactory.isExtendedMode()) {
			final boolean opening = ((state == -1) || (state == STATE_DEFINED))
					&& (customSelected);
			customLabel.setEnabled(opening);
			customField.setEnabled(opening);
			if (!opening) {
				customField.setText("");
			}
			customField.setMandatoryEntry(opening);
			customField.getParent().repaint();
		}
	}

	/**
	 * Moves the radio selection to the selected cell's stored option and enables or disables all
	 * editors together.
	 */
	private void setEditable(final boolean enabled) {
		setRadioSelection(radioButtons,
				optionIndexes[selectedIndex], enabled);
		valueField.setEnabled(enabled);
		typeLabel.setEnabled(enabled);
		valueLabel.setEnabled(enabled);
		typeGroupLabel.setEnabled(enabled);
		fieldLabel.setEnabled(enabled);
		unitLabel.setEnabled(enabled);
	}

	/**
	 * Linear search for the position of an id in cellIds; an id that is not present yields
	 * cellCount, which is not a valid index into the per-cell arrays.
	 */
	protected final int indexOfCellId(final int cellId) {
		int cellIndex = 0;
		while ((cellIndex < cellCount)
				&& (cellIds[cellIndex] != cellId)) {
			cellIndex++;
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		return cellIndex;
	}

	private boolean isNotReady() {
		return !model.isAnyRunning();
	}

	/**
	 * Builds the period options: the configured default (5 when the setting is absent) comes
	 * first, then the presets with the one equal to the default left out. Example: a setting of 30
	 * gives 30, 5, 60; a setting of 15 gives 15, 5, 30, 60.
	 */
	private String[] buildOptionLabels() {
		final int configured = Environment.getInstance().getSettings()
				.getInt(strings[67], 5);
		boolean found = false;
		int match = 0;
		while (match < presetMinutes.length) {
			if (configured == presetMinutes[match]) {
				found = true;
				if (AppFlags.flowState == 0) {
					break;
				}
			}
			match++;
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		optionValues = new int[found ? 3
				: 4];
		optionValues[0] = configured;
		for (int j = 1, idx = 0; idx < presetMinutes.length; ++idx) {
			if ((found) && (idx == match) && (AppFlags.flowState == 0)) {
				continue;
			}
			optionValues[(j++)] = presetMinutes[idx];
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		final String[] labels = new String[optionValues.length];
		final StringBuffer buf = new StringBuffer();
		// The prefix is added once before the loop and the buffer is cleared after each label, so
		// only the label of option 0 carries it.
		buf.append(translate(strings[65])).append(
				strings[68]);
		for (int idx = 0; idx < optionValues.length; ++idx) {
			// Under 60 the count is followed by strings[66]; exactly 60 gives 1 and strings[69];
			// whole hours give the hour count and strings[71]; otherwise hours and minutes.
			// Example: 90 becomes "1 " + strings[72] + " 30 " + strings[70].
			final int hours = optionValues[idx] / 60;
			final int mins = optionValues[idx] % 60;
			format: {
				if (optionValues[idx] < 60) {
					buf.append(optionValues[idx]).append(" ");
					buf.append(translate(strings[66]));
					if (AppFlags.flowState == 0) {
						break format;
					}
				}
				if (optionValues[idx] == 60) {
					buf.append(1).append(" ");
					buf.append(translate(strings[69]));
					if (AppFlags.flowState == 0) {
						break format;
					}
				}
				if (mins == 0) {
					buf.append(hours).append(" ");
					buf.append(translate(strings[71]));
					if (AppFlags.flowState != 0) {
						buf.append(hours).append(" ")
								.append(translate(strings[72]))
								.append(" ");
						buf.append(mins).append(" ").append(
								translate(strings[70]));
					}
				} else {
					buf.append(hours).append(" ").append(
							translate(strings[72]))
							.append(" ");
					buf.append(mins).append(" ").append(
							translate(strings[70]));
				}
			}
			if (idx == 0) {
				buf.append("");
			}
			labels[idx] = buf.toString();
			buf.delete(0, buf.length());
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		return labels;
	}

	/**
	 * Lays out the column value and the radio options, with the first option selected. In extended
	 * mode it returns after adding the radio group, leaving the value field and buttons to
	 * buildSidePanel; otherwise the value row and buttons are added here and the radio panel is
	 * not placed.
	 */
	private Panel buildTypePanel() {
		typeLabel = new FormLabel(translate(strings[1]));
		typeLabel.setLabelType(LabelType.FORM);
		final String[] labels = buildOptionLabels();
		final Panel radioPanel = new Panel(
				new ColumnLayout(1, 0, 0, 0, 0));
		radioPanel.setPanelType(LabelType.PLAIN);
		// One more slot for the custom option in extended mode.
		radioButtons = new JRadioButton[ComponentFactory
				.isExtendedMode() ? labels.length + 1 : labels.length];
		for (int idx = 0; idx < labels.length; ++idx) {
			radioButtons[idx] = new JRadioButton(labels[idx]);
			radioButtons[idx].addItemListener(this);
			radioGroup.add(radioButtons[idx]);
			radioPanel.add(radioButtons[idx]);
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		radioButtons[ROW_0].setSelected(true);
		if (ComponentFactory.isExtendedMode()) {
			addCustomOption(radioPanel, labels.length);
		}
		typeGroupLabel.setName(strings[0]);
		typeGroupLabel.setLabelType(LabelType.FORM);
		typeGroupLabel.setLabelFor(radioButtons[ROW_0]);
		final Panel typePanel = new Panel(new ColumnLayout(
				2, 12, 12, 0, 0));
		typePanel.setPanelType(LabelType.PLAIN);
		typePanel.add(typeLabel);
		typePanel.add(valueLabel);
		if (ComponentFactory.isExtendedMode()) {
			typePanel.add(typeGroupLabel);
			typePanel.add(radioPanel);
			if (AppFlags.flowState == 0) {
				return typePanel;
			}
		}
		setupValueField();
		final Panel valuePanel = buildValueRow();
		// fieldLabel is taken out of the row so it sits in the label column of the two-column
		// layout.
		valuePanel.remove(fieldLabel);
		setupButtons();
		final Panel buttonPanel = buildButtonRow();
		typePanel.add(fieldLabel);
		typePanel.add(valuePanel);
		typePanel.add(buttonPanel);
		return typePanel;
	}

	/**
	 * Adds the custom option in the last slot together with a field that accepts 0 to
	 * Integer.MAX_VALUE. The field starts disabled until updateEditState turns it on, and its
	 * document listener rechecks validInput on every edit.
	 */
	private void addCustomOption(final JPanel radioPanel, final int customIdx) {
		radioButtons[customIdx] = new JRadioButton(translate(strings[56]));
		radioButtons[customIdx].setActionCommand(translate(strings[55]));
		radioButtons[customIdx].addItemListener(this);
		radioGroup.add(radioButtons[customIdx]);
		radioPanel.add(Box.createHorizontalStrut(1));
		radioPanel.add(Box.createHorizontalStrut(1));
		radioPanel.add(radioButtons[customIdx]);
		final Panel customPanel = new Panel(new HorizontalFlowLayout(
				2, 6, 22, 0));
		customPanel.setPanelType(LabelType.PLAIN);
		customField = RangeTextFieldFactory.create(0,
				Integer.MAX_VALUE);
		customField.setMandatoryEntry(true);
		customField.setColumns(6);
		customField.setVisible(true);
		customField.setEnabled(false);
		customField.addInputListener(new ValueDocumentListener());
		customLabel = new FormLabel(translate(strings[57]));
		customPanel.add(customField);
		customPanel.add(customLabel);
		radioPanel.add(Box.createHorizontalStrut(1));
		radioPanel.add(Box.createHorizontalStrut(1));
		radioPanel.add(customPanel);
	}

	/**
	 * The strut makes the value row, the buttons and LABEL_GAP together fill labelGap. Example:
	 * labelGap 100, a 25-pixel row and 27-pixel buttons give a 42-pixel strut.
	 */
	private Panel buildSidePanel(final int labelGap) {
		setupValueField();
		setupButtons();
		final Panel valuePanel = buildValueRow();
		final Panel buttonPanel = buildButtonRow();
		final Panel sidePanel = new Panel(new VerticalFlowLayout(4, 12,
				0, 0));
		sidePanel.setPanelType(LabelType.PLAIN);
		sidePanel.add(valuePanel);
		sidePanel.add(Box.createVerticalStrut(labelGap
				- valuePanel.getPreferredSize().height
				- buttonPanel.getPreferredSize().height - LABEL_GAP));
		sidePanel.add(buttonPanel);
		return sidePanel;
	}

	/**
	 * Sizes the field from strings[52] plus CELL_MARGIN and fixes that size, then switches to a
	 * document that accepts integers 0 to 999. The sizing text is set before the document swap
	 * because the new document starts with its own content; strings[54] is then set as the
	 * starting value.
	 */
	private void setupValueField() {
		valueField.setText(strings[52]);
		final Dimension prefSize = valueField.getPreferredSize();
		prefSize.width += CELL_MARGIN;
		valueField.setPreferredSize(prefSize);
		valueField.setMinimumSize(prefSize);
		valueField.setMaximumSize(prefSize);
		valueField.setMandatoryEntry(true);
		valueField.setValidator(new ValueValidator());
		final IntegerDocument digits = new IntegerDocument(0, 999);
		valueField.setDocument(digits);
		valueField.addKeyListener(new ValueKeyListener(this));
		valueField.setText(strings[54]);
		fieldLabel.setName(strings[51]);
		fieldLabel.setLabelType(LabelType.FORM);
		fieldLabel.setLabelFor(valueField);
		unitLabel.setName(strings[53]);
		unitLabel.setLabelType(LabelType.FORM);
	}

	private Panel buildValueRow() {
		final Panel row = new Panel(new HorizontalFlowLayout(0, 12, 0, 0));
		row.setPanelType(LabelType.PLAIN);
		row.add(fieldLabel);
		row.add(valueField);
		row.add(unitLabel);
		return row;
	}

	/**
	 * Called once on each layout path; each call adds this dialog as a listener again.
	 */
	private void setupButtons() {
		applyButton.setName(strings[14]);
		deleteButton.setName(strings[13]);
		applyButton.addActionListener(this);
		deleteButton.addActionListener(this);
		deleteButton.setEnabled(false);
	}

	private Panel buildButtonRow() {
		final Panel row = new Panel(new HorizontalFlowLayout(2, 12, 0, 0));
		row.setPanelType(LabelType.PLAIN);
		row.add(applyButton);
		row.add(deleteButton);
		return row;
	}

	/**
	 * Creates one top-level node per cell through RowNodeProvider, gives each the shared tree
	 * listener and its own ValueNode renderer and editor, and starts it collapsed. treeUpdater is
	 * created before the loop because collapseNode needs it.
	 */
	private Panel buildTreePanel() {
		treeSource = new RowNodeProvider();
		final TreeExplorer treeExplorer = new TreeExplorer(treeSource,
				translate(strings[44]));
		treePanel = new ReportPanel(treeExplorer, null);
		treePanel.setSaveEnable(false);
		treePanel.setPrintEnable(false);
		treePanel.setContextSpecificTooltipData(translate(strings[39]));
		treeExplorer.attachPanel(treePanel);
		treeExplorer.setDescription(translate(strings[43]));
		final Panel treePane = new Panel(new MigLayout(
				strings[40], strings[38],
				strings[42]));
		treePane.add(treePanel, strings[41]);
		treeUpdater = new TreeNodeHelper(treePanel);
		final TreeElement[] nodes = treeSource.getElements();
		for (int idx = 0; idx < nodes.length; ++idx) {
			final TreeNode3 node = (TreeNode3) nodes[idx];
			node.addActionListener(treeListener);
			final ValueNode renderer = new ValueNode(
					treeExplorer, null, treePanel.getTree()
							.getModel());
			node.setCellRenderer(renderer);
			node.setCellEditor(renderer);
			treeUpdater.collapseNode(idx);
			if (AppFlags.flowState != 0) {
				break;
			}
		}
		return treePane;
	}

	/**
	 * Leaves only selectedOption selected and sets every button's enabled state; setSelected is
	 * called only where the state differs, so unchanged buttons fire no item events.
	 */
	private void setRadioSelection(final JRadioButton[] buttons,
			final int selectedOption, final boolean enabled) {
		for (int idx = 0; idx < buttons.length; ++idx) {
			final boolean selected = buttons[idx].isSelected();
			update: {
				if ((idx == selectedOption) && (!selected)) {
					buttons[idx].setSelected(true);
					if (AppFlags.flowState == 0) {
						break update;
					}
				}
				if ((idx != selectedOption) && (selected)) {
					buttons[idx].setSelected(false);
				}
			}
			buttons[idx].setEnabled(enabled);
			if (AppFlags.flowState != 0) {
				break;
			}
		}
	}

	/**
	 * Stores the toggled button's position as the selected cell's option; a button not in the
	 * array stores nothing and returns false.
	 */
	private boolean selectRadio(
			final JRadioButton toggled,
			final JRadioButton[] buttons, final int[] selected) {
		final int optionIdx = Arrays.asList(buttons).indexOf(toggled);
		if (optionIdx > -1) {
			selected[selectedIndex] = optionIdx;
		}
		return optionIdx > -1;
	}

	/**
	 * Keeps the array as the cell's details and copies its first ROW_COUNT values into column 1 of
	 * the cell's detail table, dropping the old value and appending the new. data needs at least
	 * ROW_COUNT entries; failures in the tree are logged, not thrown.
	 */
	private void setRowDetails(final int cellIndex, final String[] data) {
		rowDetails[cellIndex] = data;
		try {
			final TreeNode2 item = (TreeNode2) treeSource
					.getElements()[cellIndex].getChildren()[0];
			final List rows = item.getRows();
			for (int row = 0; row < ROW_COUNT; ++row) {
				final Vector entry = (Vector) rows.get(row);
				entry.removeElementAt(1);
				entry.add(data[row]);
				if (AppFlags.flowState != 0) {
					break;
				}
			}
			treeUpdater.notifyNodeChanged(cellIndex);
			treePanel.getTree().revalidate();
			treePanel.getTree().repaint();
		} catch (final Exception exception) {
			logger.error(strings[48] + exception);
		}
	}

	/**
	 * Maps a state code to a status text, depth and icon: 2 gives strings[5] at depth 1 with no
	 * icon, 3 or 4 give strings[8] with the busy icon, STATE_DEFINED gives strings[6] with the
	 * done icon at depth 4, and anything else keeps strings[4] at depth 3.
	 */
	private void updateRowIcon(final int cellIndex, final int resultCode) {
		String key = translate(strings[4]);
		int depth = 3;
		ImageIcon icon = null;
		if (resultCode == 2) {
			key = translate(strings[5]);
			depth = 1;
		}
		if ((resultCode != 2) || (AppFlags.flowState != 0)) {
			if ((resultCode == 3) || (resultCode == 4)) {
				key = translate(strings[8]);
				depth = 1;
				icon = IconFactory.getBusyIcon();
			} else if (resultCode == STATE_DEFINED) {
				key = translate(strings[6]);
				icon = IconFactory.getDoneIcon();
				depth = 4;
			}
		}
		// The status text is also stored as detail row 0, overwriting what updateRowValues put
		// there.
		rowDetails[cellIndex][0] = key;
		try {
			final boolean wasViewable = treeUpdater.isNodeVisible(cellIndex);
			final TreeNode3 node = (TreeNode3) treeSource.getElements()[cellIndex];
			final TreeNode2 item = (TreeNode2) node.getChildren()[0];
			final Vector row = (Vector) item.getRows().get(0);
			row.remove(1);
			row.add(key);
			node.setStatus(depth, key, icon);
			treeUpdater.notifyNodeChanged(cellIndex);
			// If the selected cell's detail node was visible before the change, a RowRefreshTask
			// for it is queued on the event thread.
			if (wasViewable && (cellIndex == selectedIndex)) {
				SwingUtilities.invokeLater(new RowRefreshTask(this, cellIndex));
			}
		} catch (final Exception caught) {
			logger.error(strings[7] + caught);
		}
		// In extended mode every status change also writes the whole report to its file.
		if (ComponentFactory.isExtendedMode()) {
			treePanel.chooseAndSave();
		}
	}

	/**
	 * Copies the elapsed-label text of the cell's RunStatusNode into detail row 1 and the matching
	 * table row.
	 */
	private void updateRowName(final int cellIndex) {
		try {
			final ValueNode valueNode = (ValueNode) treeSource
					.getElements()[cellIndex].getRenderer();
			final String name = valueNode.getDisplayText();
			rowDetails[cellIndex][ROW_1] = name;
			final TreeNode2 dataModel = (TreeNode2) ((TreeNode3) treeSource
					.getElements()[cellIndex]).getChildren()[0];
			final Vector row = (Vector) dataModel.getRows().get(ROW_1);
			row.remove(ROW_1);
			row.add(name);
		} catch (final Exception exception) {
			logger.error(strings[34] + exception);
		}
	}

	/**
	 * Saves the editors into the per-cell arrays of the cell being left; valueChanged calls it
	 * before selectedIndex moves, and it does nothing while selectedIndex is -1.
	 */
	private void storeSelection() {
		if (selectedIndex >= 0) {
			captureSelection(radioButtons, optionIndexes);
			if (!skipSave) {
				savedValues[selectedIndex] = valueField
						.getText();
			}
			if (ComponentFactory.isExtendedMode()) {
				customValues[selectedIndex] = customField
						.getText();
			}
			skipSave = false;
		}
	}

	/**
	 * Puts a cell's saved option and text back into the editors; valueChanged has already set
	 * selectedIndex to selected, so the custom text comes from the same cell.
	 */
	private void restoreSelection(final int selected) {
		final int optionIdx = optionIndexes[selected];
		radioButtons[optionIdx].setSelected(true);
		valueField.setText(savedValues[selected]);
		if (ComponentFactory.isExtendedMode()) {
			customField
					.setText(customValues[selectedIndex]);
		}
	}

	/**
	 * Tracks whether the custom option is chosen by comparing the action command with translated
	 * strings[31]; choosing it while its field is empty marks the input invalid, choosing any
	 * other option marks it valid, and the cell is then refreshed.
	 */
	private void onCustomRadio(final JRadioButton component) {
		if (ComponentFactory.isExtendedMode()) {
			final String name = component.getActionCommand();
			if ((name != null)
					&& (name.equals(translate(strings[31])))) {
				customSelected = true;
				if ("".equals(customField.getText())) {
					validInput = false;
					if (AppFlags.flowState != 0) {
						customSelected = false;
						validInput = true;
					}
				}
			} else {
				customSelected = false;
				validInput = true;
			}
			refreshCell(cellIds[selectedIndex]);
		}
	}

	/**
	 * Stores the index of the first selected button as the selected cell's option.
	 */
	private void captureSelection(final JRadioButton[] buttons,
			final int[] selected) {
		for (int idx = 0; idx < buttons.length; ++idx) {
			if (buttons[idx].isSelected()) {
				selected[selectedIndex] = idx;
				if (AppFlags.flowState == 0) {
					return;
				}
			}
			if (AppFlags.flowState != 0) {
				break;
			}
		}
	}

	/**
	 * Writes the subtree under root to path through a TreeViewWriter using the shared date format,
	 * appending when append is true. Exceptions are logged and swallowed, an Error is rethrown
	 * after closing, and the stream is closed on every path.
	 */
	private void writeReport(final String path, final boolean append,
			final TreeElement root) {
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(path, append);
			final TreeWriter writer = TreeViewWriter.create(0);
			writer.setDateFormat(dateFormat);
			writer.write(output, root, translate(strings[61]));
		} catch (final Exception exception) {
			logger.error(strings[60], exception);
			if (output != null) {
				try {
					output.close();
				} catch (final IOException closeError) {
					logger.debug(strings[62], closeError);
				}
			}
			return;
		} catch (final Error error) {
			if (output != null) {
				try {
					output.close();
				} catch (final IOException closeError) {
					logger.debug(strings[59], closeError);
				}
			}
			throw error;
		}
		if (output != null) {
			try {
				output.close();
			} catch (final IOException closeError) {
				logger.debug(strings[58], closeError);
			}
		}
	}

	public TreeElement getRootUserObject() {
		return (TreeElement) ((DefaultMutableTreeNode) treePanel
				.getTree().getModel().getRoot()).getUserObject();
	}

	/**
	 * Dispatches a click on apply or delete to the matching method.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		final Object eventSource = event.getSource();
		if (eventSource.equals(applyButton)) {
			applyValue();
			if (AppFlags.flowState == 0) {
				return;
			}
		}
		if (eventSource.equals(deleteButton)) {
			clearValue();
		}
	}

	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Reacts only to SELECTED events (state 1), so the deselection of the previous option in
		// the group is ignored.
		if (event.getStateChange() == 1) {
			final JRadioButton component = (JRadioButton) event
					.getSource();
			selectRadio(component, radioButtons, optionIndexes);
			if ((ComponentFactory.isExtendedMode())
					&& (getTitle() != null)) {
				onCustomRadio(component);
			}
		}
	}

	@Override
	public void valueChanged(final ListSelectionEvent event) {
		// Ignores intermediate adjusting events. The old cell is stored before selectedIndex
		// moves, then the new cell's values are restored, its column value shown, its state
		// applied unless a snapshot is opening, and its tree node expanded and scrolled into view.
		if ((!event.getValueIsAdjusting())) {
			storeSelection();
			selectedIndex = cellList.getSelectedIndex();
			if (selectedIndex >= 0) {
				restoreSelection(selectedIndex);
				valueLabel.setText(cellValues[selectedIndex]);
				if (!AppSession.getInstance()
						.isSnapshotOpening()) {
					refreshCell(cellIds[selectedIndex]);
				}
				treeUpdater.expandNode(selectedIndex, true);
			}
		}
	}

	/**
	 * Finds tree nodes by cell position: child cellIndex of the root is the cell node, and its
	 * first child holds the detail table.
	 */
	static final class TreeNodeHelper {
		private final ReportTree tree;
		private final DefaultTreeModel treeModel;
		private final DefaultMutableTreeNode rootNode;

		TreeNodeHelper(final TreeReportPanel treeView) {
			tree = treeView.getTree();
			treeModel = (DefaultTreeModel) tree.getModel();
			rootNode = ((DefaultMutableTreeNode) treeModel.getRoot());
		}

		/**
		 * Tells the model the detail node of the cell at the given position changed, so the tree
		 * redraws it.
		 */
		public void notifyNodeChanged(final int entityCount) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel
					.getChild(rootNode, entityCount);
			final DefaultMutableTreeNode branch = (DefaultMutableTreeNode) treeModel
					.getChild(childNode, 0);
			treeModel.nodeChanged(branch);
		}

		public boolean isNodeVisible(final int cellIndex) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel
					.getChild(rootNode, cellIndex);
			final DefaultMutableTreeNode branch = (DefaultMutableTreeNode) treeModel
					.getChild(childNode, 0);
			// True when the detail node's path is visible, that is, when its cell node is
			// expanded.
			return tree.isVisible(new TreePath(branch.getPath()));
		}

		/**
		 * Scrolls to the detail node first and then to the cell node, so the cell heading ends up
		 * in view.
		 */
		void expandNode(final int cellIndex, final boolean set) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel
					.getChild(rootNode, cellIndex);
			final TreePath path = new TreePath(childNode.getPath());
			tree.expandPath(path);
			if (set) {
				final DefaultMutableTreeNode branch = (DefaultMutableTreeNode) treeModel
						.getChild(childNode, ROW_0);
				tree.scrollPathToVisible(new TreePath(branch.getPath()));
				tree.scrollPathToVisible(path);
			}
		}

		void collapseNode(final int cellIndex) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel
					.getChild(rootNode, cellIndex);
			tree.collapsePath(new TreePath(childNode.getPath()));
		}
	}

	/**
	 * Tree renderer and editor that delegates to a RunStatusNode; getDisplayText exposes that
	 * panel's elapsed label text.
	 */
	private final class ValueNode extends NodeCellEditor {
		ValueNode(final MvcContext context, final String title,
				final TreeModel model) {
			super(context, title, model);
			delegate = new RunStatusNode(context, title, model);
		}

		protected String getDisplayText() {
			return ((RunStatusNode) delegate).getSearchText();
		}
	}

	private final class RunStatusNode extends NodeStatusPanel {
		private static final String[] statusLabels;

		static {
			statusLabels = new String[] {
					unmask("".toCharArray(), 108, 63, 27, 52, 5),
					unmask("".toCharArray(), 108, 63, 27, 52, 5) };
		}

		RunStatusNode(final MvcContext context, final String title,
				final TreeModel model) {
			super(context, title, model);
		}

		protected String getSearchText() {
			return elapsedLabel.getText();
		}

		/**
		 * Status 1 shows statusLabels[1] with the busy icon and, if the timer is idle, restarts it
		 * from zero; status 4 shows statusLabels[0] with the done icon, stops the timer and
		 * enables details and export; any other status clears both labels and disables those
		 * buttons.
		 */
		protected void updateButtons(final TreeNode3 context) {
			if (context.getStatus() == 1) {
				statusLabel.setText(translate(statusLabels[1]));
				statusLabel.setIcon(IconFactory.getBusyIcon());
				statusLabel.setEnabled(true);
				if (!timer.isRunning()) {
					elapsedLabel.setEnabled(true);
					elapsedTicks = 0;
					lastTick = 0;
					startTime = System.currentTimeMillis();
					timer.start();
				}
				detailsButton.setEnabled(false);
				exportButton.setEnabled(false);
				if (AppFlags.flowState == 0) {
					return;
				}
			}
			if (context.getStatus() == 4) {
				statusLabel.setText(translate(statusLabels[0]));
				statusLabel.setIcon(IconFactory.getDoneIcon());
				statusLabel.setEnabled(true);
				timer.stop();
				elapsedLabel.setText(null);
				elapsedLabel.setEnabled(false);
				detailsButton.setEnabled(true);
				exportButton.setEnabled(true);
				if (AppFlags.flowState == 0) {
					return;
				}
			}
			timer.stop();
			elapsedLabel.setText(null);
			elapsedLabel.setEnabled(false);
			statusLabel.setText(null);
			statusLabel.setIcon(null);
			detailsButton.setEnabled(false);
			exportButton.setEnabled(false);
		}
	}

	private final class ReportPanel extends TreeReportPanel {
		private static final String[] reportLabels;

		static {
			reportLabels = new String[] {
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99),
					unmask("".toCharArray(), 34, 15, 17, 20, 99) };
		}

		/**
		 * Fixes the tree scroll area to the dialog width less 30 and the height left after the
		 * main panel, the footer and 69 pixels, plus 5 with fewer than three cells. Example: scale
		 * 1, main panel 300, footer 40 gives 655 by 241.
		 */
		ReportPanel(final TreeExplorer explorer, final String title) {
			super(explorer, title);
			treeScroll.setBorder(null);
			final int extraWidth = 25 * CompileFlags.getScale();
			final Dimension size = new Dimension(660 + extraWidth
					- 30, DIALOG_HEIGHT - CellDialog.this.mainPanel.getPreferredSize().height
					- CellDialog.this.getFooterPanel().getPreferredSize().height - 69
					+ (cellCount < 3 ? 5 : 0));
			treeScroll.setPreferredSize(size);
			treeScroll.setMinimumSize(size);
			treeScroll.setMaximumSize(size);
		}

		/**
		 * On first use builds reportPath in a folder under the file chooser's default directory,
		 * creating the folder when absent, with a name from the site name and the current time;
		 * later calls reuse that path. The whole tree is written, replacing the file's content.
		 */
		public void chooseAndSave() {
			if (reportPath == null) {
				final JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(null);
				final File current = chooser.getCurrentDirectory();
				final String reportDir = current.getAbsolutePath()
						+ fileSeparator + reportLabels[0];
				if (!new File(reportDir).isDirectory()) {
					final File f = new File(reportDir);
					try {
						f.mkdir();
					} catch (final Exception caught) {
						logger.error(reportLabels[1], caught);
					}
				}
				final SimpleDateFormat dateformatter = new SimpleDateFormat(
						reportLabels[3]);
				reportPath = reportDir + fileSeparator
						+ translate(reportLabels[2])
						+ "" + Environment.getSiteName() + "" + dateformatter
								.format(new Date()) + reportLabels[4];
			}
			final TreeElement root = (TreeElement) ((DefaultMutableTreeNode) tree
					.getModel().getRoot()).getUserObject();
			writeReport(reportPath, false, root);
		}

		/**
		 * When the model is suspended a plain file chooser is used and append stays false;
		 * otherwise the chooser may set toggle[0] to request appending. A null file name writes
		 * nothing.
		 */
		protected void exportReport() {
			final boolean[] toggle = new boolean[1];
			String reportFile = "";
			if (model.isSuspended()) {
				reportFile = Environment.chooseFile(
						translate(reportLabels[10]),
						translate(reportLabels[5]),
						reportLabels[8]);
				if (AppFlags.flowState != 0) {
					reportFile = Environment.chooseAppendFile(
							translate(reportLabels[6]),
							translate(reportLabels[9]),
							reportLabels[7],
							toggle);
				}
			} else {
				reportFile = Environment.chooseAppendFile(
						translate(reportLabels[6]),
						translate(reportLabels[9]),
						reportLabels[7], toggle);
			}
			if (reportFile != null) {
				final TreeElement root = (TreeElement) ((DefaultMutableTreeNode) tree
						.getModel().getRoot()).getUserObject();
				writeReport(reportFile, toggle[0], root);
			}
		}

		protected void openPrintDialog() {
			final TreeElement root = (TreeElement) ((DefaultMutableTreeNode) tree
					.getModel().getRoot()).getUserObject();
			new PrintAction().printTree(root);
		}

		/**
		 * Always the root element, so saving covers every cell.
		 */
		protected TreeElement getSelectedDetail() {
			final Object root = ((DefaultMutableTreeNode) tree
					.getModel().getRoot()).getUserObject();
			return (TreeElement) root;
		}
	}

	private final class TreeHandler extends TreeListenerAdapter {
		private static final String[] exportLabels;

		static {
			exportLabels = new String[] {
					unmask("".toCharArray(), 115, 122, 7, 21, 80),
					unmask("".toCharArray(), 115, 122, 7, 21, 80),
					unmask("".toCharArray(), 115, 122, 7, 21, 80),
					unmask("".toCharArray(), 115, 122, 7, 21, 80) };
		}

		/**
		 * Offers a file name made from the node's name and writes only that node's subtree,
		 * appending when the chooser sets toggle[0].
		 */
		public void printNode(final TreeWriter configuration,
				final Component renderer, final TreeElement node,
				final String title, final String treeName) {
			final boolean[] toggle = new boolean[1];
			final String fileName = capitalizeWords(node.getName());
			final String file = Environment.chooseAppendFileNamed(
					translate(exportLabels[1]),
					translate(exportLabels[2]), exportLabels[0], toggle,
					fileName);
			if (file != null) {
				writeReport(file, toggle[0], node);
			}
		}

		/**
		 * Upper-cases the first letter of each space-separated word and joins the words without
		 * spaces. Example: "cell 12 data" becomes "Cell12Data"; a word starting with a digit stays
		 * as it is.
		 */
		private String capitalizeWords(final String input) {
			final StringBuilder combined = new StringBuilder();
			final String[] splitWords = input.split(" ");
			for (final String word : splitWords) {
				String titledWord = word;
				if (Character.isLetter(word.charAt(0))) {
					titledWord = titledWord.substring(0, 1).toUpperCase()
							+ titledWord.substring(1);
				}
				combined.append(titledWord);
				if (AppFlags.flowState != 0) {
					break;
				}
			}
			return combined.toString();
		}

		/**
		 * With no printer configuration the tree is shown in a print preview titled with the
		 * translated label; otherwise the configuration prints it with the shared date format.
		 */
		public void printDetails(final TreePrinter configuration,
				final TreeElement root, final String tab) {
			final String label = translate(exportLabels[3]);
			if (configuration == null) {
				new PrintAction().printTreeTitled(root, label);
				if (AppFlags.flowState == 0) {
					return;
				}
			}
			configuration.setDateFormat(dateFormat);
			configuration.print(root, label);
		}
	}

	/**
	 * Builds one TreeNode3 per cell, titled with a translated prefix and the cell id and starting
	 * at status 3. Each holds a two-column table of ROW_COUNT rows: the column label, then a
	 * translated placeholder in row 0 and an empty value elsewhere.
	 */
	private class RowNodeProvider implements TreeContentProvider {
		/**
		 * Sized from cellCount when the provider is created, so it must come after initCells has
		 * set cellCount.
		 */
		private final TreeElement[] rows = new TreeElement[cellCount];
		private static final String[] rowLabels;

		static {
			rowLabels = new String[] {
					unmask("".toCharArray(), 109, 108, 29, 8, 26),
					unmask("".toCharArray(), 109, 108, 29, 8, 26),
					unmask("".toCharArray(), 109, 108, 29, 8, 26) };
		}

		RowNodeProvider() {
			buildRows(null);
		}

		public void buildRows(final Object[] buildData) {
			try {
				for (int idx = 0; idx < cellCount; ++idx) {
					final TreeNode3 record = new TreeNode3(
							translate(rowLabels[2])
									+ " " + cellIds[idx], false, 0, null);
					record.setStatus(3, null, null);
					record.setExpandable(true);
					record.setSelectable(true);
					final TreeNode2 details = new TreeNode2(
							false, false);
					details.setColumnNames(new String[]
					{ "", "" });
					for (int ndx = 0; ndx < CellDialog.ROW_COUNT; ++ndx) {
						final Vector data = new Vector(
								2);
						data.add(columnLabels[ndx]);
						final String label = ndx == 0 ? translate(rowLabels[1])
								: "";
						data.add(label);
						details.addRow(data);
						if (AppFlags.flowState != 0) {
							break;
						}
					}
					record.addDetail(details);
					rows[idx] = record;
					if (AppFlags.flowState != 0) {
						return;
					}
				}
			} catch (final Exception caught) {
				logger.error(rowLabels[0] + caught);
			}
		}

		@Override
		public TreeElement[] getElements() {
			return rows;
		}

		/**
		 * Does nothing; the rows are built only once, by the constructor.
		 */
		public void reset() {
		}
	}

	/**
	 * Draws each list entry as the cell id with an icon for the model's current state, read fresh
	 * on every paint.
	 */
	private final class CellRenderer extends FormLabel implements
			ListCellRenderer {
		private ImageUpdater imageObserver;

		CellRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(ROW_0, ROW_0, ROW_0, 2));
			setIconTextGap(6);
			imageObserver = new ImageUpdater();
		}

		@Override
		public Component getListCellRendererComponent(final JList list,
				final Object context, final int cellIndex,
				final boolean active, final boolean checked) {
			setIcon(iconFor(model.getTestState(cellIds[cellIndex])));
			setText(String.valueOf(cellIds[cellIndex]));
			setFont(list.getFont());
			setBackground(active ? list
					.getSelectionBackground() : list
					.getBackground());
			setForeground(active ? list
					.getSelectionForeground() : list
					.getForeground());
			return this;
		}

		/**
		 * STATE_DEFINED gets the done icon, -1 and 1 a blank icon, and any other state the busy
		 * icon with imageObserver attached so its frames trigger repaints.
		 */
		private Icon iconFor(final int cellState) {
			Icon icon;
			if (cellState == STATE_DEFINED) {
				icon = IconFactory.getDoneIcon();
				if (AppFlags.flowState == 0) {
					return icon;
				}
			}
			if ((cellState != -1) && (cellState != 1)) {
				final ImageIcon imageValue = IconFactory.getBusyIcon();
				imageValue.setImageObserver(imageObserver);
				icon = imageValue;
				if (AppFlags.flowState == 0) {
					return icon;
				}
			}
			icon = BlankIcon.INSTANCE;
			return icon;
		}

		class ImageUpdater implements ImageObserver {
			@Override
			public boolean imageUpdate(final Image image, final int flags,
					final int x, final int y, final int width,
					final int height) {
				// 0x30 is FRAMEBITS or ALLBITS, so each new frame of the busy icon repaints both
				// the list and the tree.
				if ((flags & 0x30) != 0) {
					cellList.repaint();
					treePanel.repaint();
				}
				// Returning false once ALLBITS or ABORT (0xA0) is set tells AWT no more updates
				// are wanted; an animated image reports FRAMEBITS instead, so it keeps updating.
				return (flags & 0xA0) == 0;
			}
		}
	}

	private final class ValueValidator implements InputValidator {
		/**
		 * Reads the whole text; only when the selected cell has no test (state -1) does it enable
		 * apply and action, and only for non-empty text. A BadLocationException becomes a
		 * ValidationException.
		 */
		public void validate(final ValidationContext doc) throws ValidationException {
			String caretValue = "";
			try {
				caretValue = doc.getDocument().getText(0,
						doc.getDocument().getLength());
			} catch (final BadLocationException caught) {
				throw new ValidationException();
			}
			final int state = model
					.getTestState(cellIds[selectedIndex]);
			if (state == -1) {
				applyButton.setEnabled(!"".equals(caretValue));
				actionButton.setEnabled(!"".equals(caretValue));
			}
		}
	}

	public class PrintAction extends TreePrintAction {
		private static final String[] printLabels;

		static {
			printLabels = new String[] {
					unmask("".toCharArray(), 2, 40, 102, 49, 92),
					unmask("".toCharArray(), 2, 40, 102, 49, 92) };
		}

		/**
		 * Previews the tree with a translated default title; printTreeTitled takes the title from
		 * the caller.
		 */
		public void printTree(final TreeElement root) {
			printPage(new PrintPage(root, translate(printLabels[0])));
		}

		public void printTreeTitled(final TreeElement root,
				final String label) {
			printPage(new PrintPage(root, label));
		}

		/**
		 * The page is prepared before the preview is shown.
		 */
		public void printPage(final TreePrintPage page) {
			page.prepare();
			PrintPreview.show(page, translate(printLabels[1]), null);
		}
	}

	public class PrintPage extends TreePrintPage {
		private static final String printTitle;

		static {
			printTitle = unmask("".toCharArray(), 86, 40, 116, 72, 70);
		}

		private PageDecorator printer;
		private String pageTitle;
		private PrintLayout.Alignment alignment;

		/**
		 * Pages use the shared date format, a centred layout and a translated page title; the
		 * header and footer come from a PageDecorator built on this page.
		 */
		public PrintPage(final TreeElement root, final String title) {
			super(root, title, dateFormat);
			alignment = PrintLayout.Alignment.CENTER;
			pageTitle = translate(printTitle);
			printer = new PageDecorator(
					this);
		}

		public PageSection getHeaderFormat() {
			return printer.header(1);
		}

		public PageSection getFooterFormat() {
			return printer.footer(2);
		}

		public String getPageTitle() {
			return pageTitle;
		}

		public PrintLayout.Alignment getAlignment() {
			return alignment;
		}
	}

	private class ValueDocumentListener implements DocumentListener {
		/**
		 * Input is valid when customField has text or the custom option is not selected; the
		 * selected cell is then refreshed so the buttons follow. Removals run the same check and
		 * attribute changes are ignored.
		 */
		@Override
		public void insertUpdate(final DocumentEvent event) {
			validInput = false;
			if ((!"".equals(customField.getText()))
					|| (!radioButtons[(radioButtons.length - 1)]
							.isSelected())) {
				validInput = true;
			}
			refreshCell(cellIds[selectedIndex]);
		}

		@Override
		public void removeUpdate(final DocumentEvent event) {
			insertUpdate(event);
		}

		@Override
		public void changedUpdate(final DocumentEvent event) {
		}
	}

	/** Masks a one-character literal before the keyed pass. */
	private static char[] prepare(final String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x26;
		}
		return chars;
	}

	/**
	 * Runs prepare and then unmask with a fixed five-value key.
	 */
	private static String decode(final String encoded) {
		return unmask(prepare(encoded), 7, 35, 17, 82, 38);
	}

	/** XORs every character with a key that repeats every five positions. */
	private static String unmask(final char[] chars, final int key0,
			final int key1, final int key2, final int key3, final int key4) {
		int index = 0;
		do {
			final int key;
			// Example: the character at position 7 uses key2, since 7 % 5 is 2.
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] ^= key;
		} while (++index < chars.length);
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}

	static {
		// All string constants are produced here before any dialog exists.
		dialogTitle = decode("");
		label = decode("");
		headerText = decode("");
		footerText = decode("");
		noteText = decode("");
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; ++idx) {
			decoded[idx] = decode(encoded[idx]);
		}
		// strings must be set before decimalFormat, which takes its pattern from entry 73.
		strings = decoded;
		presetMinutes = new int[] { 5, 30, 60 };
		decimalFormat = new DecimalFormat(strings[73]);
		// Column labels and the two flag texts are looked up in the translation bundle, so they
		// follow the active language.
		messages = TranslatorFactory.getInstance().getBundle();
		columnLabels = new String[] {
				messages.getString(decode("")), messages.getString(decode("")),
				messages.getString(decode("")), messages.getString(decode("")),
				messages.getString(decode("")), messages.getString(decode("")),
				messages.getString(decode("")), messages.getString(decode("")),
				messages.getString(decode("")), messages.getString(decode("")),
				messages.getString(decode(""))
				};
		dateFormat = DateFormats.getDateTimeFormat();
		labelWidth = ComponentFactory.isExtendedMode() ? 21
				: 12;
		// Read from a system property; used to join the report folder and file name.
		fileSeparator = System.getProperty(decode(""));
		flagOn = messages.getString(decode(""));
		flagOff = messages.getString(decode(""));
	}
}
