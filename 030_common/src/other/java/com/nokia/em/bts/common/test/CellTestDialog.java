/*
 * Runs per-cell tests in a Swing dialog: the user picks a cell id from a list, picks a duration
 * option and enters a value, and the BtsTestCase model starts the test; each cell's status and
 * result rows are shown in a report tree. Cell ids come from the hardware model service when the
 * dialog is built. Several parallel arrays, indexed by list position, keep each cell's duration
 * option, entered value, custom duration, description, last seen state and row texts. refreshState
 * compares the model's state with savedStates to update the tree node and enable the controls of
 * the selected row; it is reached from the row-update methods, button and list events. Reports are
 * written as tree output to files, and in factory mode every status change also rewrites an
 * automatic report file. On close, the rows the model reports as done are handed back to the model
 * before it is destroyed.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;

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
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PrintHelper;
import com.nokia.em.poseidon.frameworks.print.PrintPage;
import com.nokia.em.poseidon.frameworks.print.layout.PrintAlignment;
import com.nokia.em.poseidon.gui.print.PrintService;
import com.nokia.em.poseidon.gui.treeview.StatusTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeComponent;
import com.nokia.em.poseidon.gui.treeview.TreeEventBase;
import com.nokia.em.poseidon.gui.treeview.TreeExporter;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeListener;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode2Base;
import com.nokia.em.poseidon.gui.treeview.TreeNodeBase;
import com.nokia.em.poseidon.gui.treeview.TreePanelBase;
import com.nokia.em.poseidon.gui.treeview.TreePrintBase;
import com.nokia.em.poseidon.gui.treeview.TreeSource;
import com.nokia.em.poseidon.gui.treeview.TreeView;
import com.nokia.em.poseidon.gui.treeview.TreeViewWriter;
import com.nokia.em.poseidon.gui.treeview.TreeWriter;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.SimpleLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.text.DateFormats;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.text.TextInputEvent;
import com.nokia.widgets.text.TextValidationException;
import com.nokia.widgets.text.TextValidator;

/**
 * Dialog for running cell tests and viewing their results.
 */
@SuppressWarnings({"unchecked", "rawtypes", "nls", "serial"})
class CellTestDialog extends HelpDialog implements ActionListener,
        ItemListener, ListSelectionListener {

    // Text table built once at class load and read only by position: entries are passed to
    // getText2, used as MigLayout constraints, as log messages and as the number pattern, so
    // moving an entry changes every place that reads its index. It must stay above valueFormat,
    // because static fields are initialised in textual order and valueFormat reads entry 73, the
    // last of the 74 entries.
    private static final String[] STRINGS = {
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars(""))
    };

    protected static final String pageTitle = decodeString(xorChars(""));
    private static final int buttonStrutWidth = 20;
    // Preset durations offered as radio options; buildTimeOptions merges them with the configured
    // setup value and labels each one by splitting it into a quotient and remainder of 60.
    private static final int[] timeOptions = {5, 30, 60};
    // Format used to display measurement results
    private static final DecimalFormat valueFormat = new DecimalFormat(STRINGS[73]);

    // Each cell's tree leaf and its rowNotes entry hold exactly this many rows; populateNodes,
    // updateRowLabels and refreshRow all loop or index up to it.
    public static final int ROW_COUNT = 11;
    // Row positions 0 to 10 inside a cell's leaf: row 0 holds the status text written by
    // updateRowIcon, row 1 the note copied by updateRowNote, and the rest hold the values filled
    // in by setRowValues.
    public static final int CELL_0 = 0;
    public static final int CELL_1 = 1;
    public static final int CELL_2 = 2;
    public static final int CELL_3 = 3;
    public static final int CELL_4 = 4;
    public static final int CELL_5 = 5;
    public static final int CELL_6 = 6;
    public static final int CELL_7 = 7;
    public static final int CELL_8 = 8;
    public static final int CELL_9 = 9;
    public static final int CELL_10 = 10;

    // Must be initialised before labelStrings, SELECTED_TEXT and NA_TEXT, which call it during the
    // same static initialisation, in textual order.
    private static MessageBundle messages = MessageBundleFactory.getInstance().getBundle();
    // Left-column captions of the leaf rows; populateNodes reads one entry per row up to
    // ROW_COUNT, so it needs at least that many entries (it has 11).
    private static final String[] labelStrings = {
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars(""))),
        messages.getText(decodeString(xorChars("")))
    };

    // Model state that means a cell's test is finished. The other states this class tests are -1
    // and 1 (blank list icon), 2 (retry allowed), 3 (busy and retry allowed) and 4 (busy).
    private static final int STATE_DONE = 5;
    private static final String SEPARATOR = decodeString(xorChars(""));
    private static final int DIALOG_WIDTH = 660;
    private static final int DIALOG_HEIGHT = 650;
    private static final int LIST_HEIGHT = 195;
    private static final int ROW_GAP = 30;
    private static final int BOTTOM_GAP = 69;
    private static final int GRID_GAP_SMALL = 5;
    private static final int GRID_GAP_LARGE = 6;
    private static final int GRID_GAP_MEDIUM = 12;
    private static final String DATE_PATTERN = decodeString(xorChars(""));
    private static final DateFormat dateFormat = DateFormats.getDateTimeFormat();
    // Evaluated once at class load, so the factory mode active at that moment decides the value
    // subtracted from the measurement panel height in buildLayout4.
    private static final int LABEL_WIDTH = !FactoryMode.isActive() ? 12 : 21;

    private String titleText = "";
    private BtsTestCase model = null;
    private TreeSource treeSource;
    private ContentTreePanel treePanel;
    // One handler shared by every cell branch; buildTreePanel attaches it to each one.
    private final TreeListener treeListener = new TreeEventHandler();
    TreeNodeHelper treeHelper;
    // State last seen for each row, starting at -1; refreshState compares the model's state
    // against it so the tree node is redrawn only when the state actually changes.
    private int[] savedStates;
    final JButton okButton = new JButton();
    private final JButton retryButton = new JButton();
    // Number of cells read by loadSites; it is the length of every per-cell array and of the list
    // and tree.
    private int siteCount;
    // List position of the selected cell; it indexes the per-cell arrays and is 0 until the first
    // list selection event.
    private int selectedIndex;
    // Cell ids in the order returned by the hardware model; list position i and tree branch i both
    // stand for cellIds[i].
    private int[] cellIds;
    private JList cellList;
    private final FormLabel cellLabel = new FormLabel();
    private final DefaultListModel cellListModel = new DefaultListModel();
    private FormLabel unitLabel;
    private FormLabel resultField = new FormLabel();
    private final FormLabel modeLabel = new FormLabel();
    // One radio button per entry of timeValues and, in factory mode only, one extra last button
    // for a custom duration; code tests modeButtons.length - 1 to detect that custom option.
    private JRadioButton[] modeButtons;
    private final ButtonGroup modeGroup = new ButtonGroup();
    // Durations behind the non-custom radio buttons, in the same order as modeButtons.
    private int[] timeValues;
    // For each cell, the index into modeButtons of the option chosen for it; written by
    // recordSelection and selectOnlyIndex and read when a test starts or selections are collected.
    private int[] timeIndex;
    // For each cell, the texts shown in the right-hand column of its leaf rows; it is the same
    // array object that was passed to updateRowLabels, not a copy.
    private String[][] rowNotes;
    private final WidgetPanel inputPanel = new WidgetPanel(new SpacingLayout(2, GRID_GAP_MEDIUM, GRID_GAP_MEDIUM, 0, 0));
    private final PTextField valueField = new PTextField(3);
    private final FormLabel valueLabel = new FormLabel();
    private final FormLabel valueUnitLabel = new FormLabel();
    // Per-cell text of the value field, put back into the field when the cell is selected again.
    private String[] valueStrings;
    // Per-cell value text recorded at the moment a test is started, later passed on in
    // collectSelections.
    private String[] descriptions;
    private static final String SELECTED_TEXT = messages.getText(decodeString(xorChars("")));
    private static final String NA_TEXT = messages.getText(decodeString(xorChars("")));
    private WidgetPanel leftPanel;
    private WidgetPanel centerPanel;
    private final Logger log = Logger.getLogger(getClass());
    private String reportPath;
    private FormLabel customLabel;
    private PTextField customField;
    // False while the custom option is selected and its field is empty; refreshState then keeps OK
    // and close disabled.
    private boolean canSave = true;
    private boolean customActive = false;
    // Per-cell custom duration text, restored into the custom field in factory mode.
    private String[] customValues;
    // Set by applyMeasurements so that the next cacheSelectedValues keeps the value strings it
    // just loaded instead of overwriting one with the value field's current text;
    // cacheSelectedValues clears it again.
    private boolean suppressSave; // = false, do not initialize here!
    // Per-cell texts from model.buildLabels; shown in resultField and parsed as an int when a test
    // is started.
    private String[] cellResults;
    private static final String fileSeparator = System.getProperty(decodeString(xorChars("")));
    private static final String REPORT_PREFIX = decodeString(xorChars(""));
    private static final String REPORT_SUFFIX = decodeString(xorChars(""));

    // Builds the whole dialog inside loadSites, so a cell lookup or label failure is logged and
    // rethrown and no dialog is returned.
    CellTestDialog(BtsTestCase model) throws Exception {
        super(model, STRINGS[48]);

        this.model = model;
        // Modal outside factory mode only, so in factory mode the caller is not blocked while the
        // dialog is open.
        setModal(! FactoryMode.isActive());
        try {
            loadSites();
            // Selecting row 0 when the window opens fires valueChanged, which restores that row's
            // entries and computes the initial button states.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    // Ensure a site is initially selected
                    cellList.setSelectedIndex(0);
                }
            });
        } catch (Exception e) {
            Logger.getLogger(getClass())
                    .fatal(STRINGS[47], e); //$NON-NLS-1$
            log.error(STRINGS[49], e); //$NON-NLS-1$
            throw e;
        }
    }

    // Clears the cell's rows to blank, with row 2 set to the not-applicable text, then refreshes
    // its state; if the state changed, refreshState writes the status text back into row 0 of the
    // array passed here.
    protected final void refreshRow(int cellId) {
        String[] rowData = new String[ROW_COUNT];
        rowData[CELL_0] = "";
        rowData[CELL_1] = "";
        rowData[CELL_2] = NA_TEXT;
        rowData[CELL_3] = "";
        rowData[CELL_4] = "";
        rowData[CELL_5] = "";
        rowData[CELL_6] = "";
        rowData[CELL_7] = "";
        rowData[CELL_8] = "";
        rowData[CELL_9] = "";
        rowData[CELL_10] = "";
        updateRowLabels(indexOfCell(cellId), rowData);
        refreshState(cellId);
        // Ensure new label is displayed
        commonGui.localize(this);
    }

    // Shows an error message with the cell id filled into the message text, then refreshes that
    // cell's row and buttons.
    protected final void showErrorRow(int cellId) {
        Dialogs.showMessage((Component) this, getTitle(), getText2(STRINGS[67]),
                StringUtils.formatI18nSingle(STRINGS[66], //$NON-NLS-1$
                        Integer.toString(cellId)), (ActionListener) null, (DialogListener) this);
        refreshState(cellId);
        // Ensure new label is displayed
        commonGui.localize(this);
    }

    // Used by submitMeasurement instead of starting a test while a snapshot is being opened.
    protected final void showInfo() {
        Dialogs.showCompleted(this, getTitle());
    }

    protected final void updateRow(int cellId) {
        refreshState(cellId);
    }

    // Shows a warning with the cell id filled into the message text, then refreshes that cell's
    // row and buttons.
    protected final void showWarning(int cellId) {
        Dialogs.showMessage((Component) this, getTitle(), getText2(STRINGS[68]),
                StringUtils.formatI18nSingle(STRINGS[69],
                        Integer.toString(cellId)), (ActionListener) null, (DialogListener) this);
        refreshState(cellId);
    }

    // The first refreshState records the current state, so the second one inside setRowValues
    // redraws the status icon only if the state changes in between; the zeros are not the -1 "no
    // value" marker, so the numeric rows show 0 and row 0 gets the failed text.
    protected final void resetRow(int cellId) {
        refreshState(cellId);
        setRowValues(cellId, 0.0f, 0.0f, false, false, 0, 0, 0, 0, 0);
    }

    // Builds all ROW_COUNT row texts for one cell and pushes them to the tree. A value of -1 in
    // any measurement parameter means "no value" and gives an empty row; any other value is shown.
    // Holds the dialog lock, as refreshState does, so the two do not interleave between callers.
    protected final synchronized void setRowValues(int cellId,
            float centreFreqError, float intermodulation,
            boolean applyCustomisation, boolean customisationAdded, 
            long forwardPower,
            long rmsEvm, long peakEvm,
            long ppEvm, long dcEvmi) {

        String[] rowData = new String[ROW_COUNT];
        final StringBuffer buffer = new StringBuffer();
        final FieldPosition fieldPosition = new FieldPosition(0);
        // The buffer and FieldPosition are reused for both float fields; the buffer is emptied
        // between the two format calls so the second result is not appended to the first.
        valueFormat.format(centreFreqError, buffer, fieldPosition);

        // Floats are compared by bit pattern, so only exactly -1.0f gives an empty row; for
        // example 0.5f is formatted with valueFormat, while -1.0f gives "".
        rowData[CELL_4] = Float.floatToIntBits(centreFreqError) != Float
                .floatToIntBits(-1.0F) ? buffer.toString() : "";
        buffer.delete(0, buffer.length());
        valueFormat.format(intermodulation, buffer, fieldPosition);
        rowData[CELL_5] = Float.floatToIntBits(intermodulation) != Float
                .floatToIntBits(-1.0F) ? buffer.toString() : "";
        // Row 3 reflects customisationAdded and row 2 reflects applyCustomisation; each shows the
        // selected text when true and the not-applicable text otherwise.
        rowData[CELL_3] = customisationAdded
                ? SELECTED_TEXT : NA_TEXT;
        rowData[CELL_6] = forwardPower != -1 ? String
                .valueOf(forwardPower) : "";
        rowData[CELL_7] = rmsEvm != -1 ? String.valueOf(rmsEvm)
                : "";
        rowData[CELL_8] = peakEvm != -1 ? String.valueOf(peakEvm)
                : "";
        rowData[CELL_9] = ppEvm != -1 ? String.valueOf(ppEvm)
                : "";
        rowData[CELL_10] = dcEvmi != -1 ? String.valueOf(dcEvmi)
                : "";
        // Row 0 gets the passed or failed text depending on applyCustomisation; a later state
        // change can overwrite it through updateRowIcon.
        if (!applyCustomisation) {
            String failedString = getText2(STRINGS[51]);
            rowData[CELL_0] = failedString;
        } else {
            String passString = getText2(STRINGS[50]);
            rowData[CELL_0] = passString;
        }
        rowData[CELL_1] = "";
        rowData[CELL_2] = applyCustomisation ? SELECTED_TEXT : NA_TEXT;
        updateRowLabels(indexOfCell(cellId), rowData);
        refreshState(cellId);
    }

    // Loads earlier measurements back into the dialog: each item's duration is matched against
    // timeValues to choose the radio option for its cell, its value string is stored, and its row
    // labels are pushed to the tree. For example, with timeValues {5, 30, 60}, a duration of 30
    // gives option index 1.
    protected final void applyMeasurements(List<CellMeasurement> items) {
        for (int i = 0; i < items.size(); i++) {
            CellMeasurement item = items.get(i);
            int cellRow = indexOfCell(item.getCellId());
            boolean exists = false;
            // For the applied conditions
            for (int j =0; j < timeValues.length; j++) {
                if (timeValues[j] == item.getDuration()) {
                    timeIndex[cellRow] = j;
                    exists = true;
                    break;
                }
            }
            // For the custom conditions
            if (FactoryMode.isActive() && !exists) {
                // In factory mode, a duration that matches no preset selects the last (custom)
                // option, and the first item's duration is also put into the custom field.
                if (i == 0) {
                    customField.setText(String.valueOf(item.getDuration()));
                }
                timeIndex[i] = modeButtons.length - 1;
                customValues[i] = String.valueOf(item.getDuration());
            }
            // Ordered before refreshState and updateRowLabels so the stored value string is in
            // place before the row is redrawn.
            valueStrings[cellRow] = item.getValue();
            int index = item.getCellId();
            refreshState(index);
            updateRowLabels(indexOfCell(index), item.getRowLabels());
        }
        // Set after all items are loaded so the next selection change does not overwrite the
        // loaded value strings with the field's current text.
        suppressSave = true;
    }

    // Writes the tree root returned by getCurrentNode; the flag chooses between appending to and
    // overwriting the file.
    protected void saveReport(String string, boolean state) {
        writeReport(string, state, treePanel.getCurrentNode());
    }

    @Override
    protected final void cleanup() {
        // When the model is not ready or is read-only, finished rows are collected and the dialog
        // closes at once; otherwise the user must confirm, the running test is aborted, and
        // selections are not collected. If the user declines, the dialog stays open.
        if (isNotReady() || ((BtsTestCase) getModel()).isReadOnly()) {
            collectSelections();
            super.cleanup();
            model.destroy();
        } else {
            if (commonGui.confirm(this, getTitle(),
                            getText2(STRINGS[71]),
                            getText2(STRINGS[70]))) {
                model.abort();
                super.cleanup();
                model.destroy();
            }
        }
    }

    // Builds one CellMeasurement for each row whose model state is done, with its duration taken
    // from the custom text or from the chosen preset; the model's items are replaced only if at
    // least one row is done.
    protected void collectSelections() {
        // Record final selections
        List<CellMeasurement> measurements = new ArrayList<>();
        for (int i = 0; i < siteCount; i++) {
            if (model.getState(cellIds[i]) == STATE_DONE) {
                int cellIndex = indexOfCell(cellIds[i]);
                int timeValue = 0;
                // An empty or missing custom text leaves the duration at 0; a non-numeric one
                // makes parseInt throw.
                if (FactoryMode.isActive() && timeIndex[i] == modeButtons.length - 1) {
                    if (customValues[i] != null && !customValues[i].isEmpty()) {
                        timeValue = Integer.parseInt(customValues[i]);
                    }
                } else {
                    timeValue = timeValues[timeIndex[i]];
                }
                measurements.add(new CellMeasurement(cellIndex, cellIds[i],
                        this.cellResults[i],
                        descriptions[i], timeValue, rowNotes[i]));
            }
        }
        if (0 != measurements.size()) {
            model.setItems(measurements);
        }
    }

    // Reads the cell list from the hardware model service, sizes every per-cell array to the
    // number of cells and fills defaults, asks the model for one label per cell, and only then
    // builds the layout, which needs siteCount, cellIds and cellResults.
    private void loadSites() throws Exception {
        List<CellHwModel> cells;
            cells = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class).getCellGroup().getCells();
        siteCount = cells.size();

        // All per-cell arrays share this length and are indexed by list position, not by cell id.
        cellIds = new int[siteCount];
        timeIndex = new int[siteCount];
        customValues = new String[siteCount];
        valueStrings = new String[siteCount];
        descriptions = new String[siteCount];
        savedStates = new int[siteCount];
        rowNotes = new String[siteCount][ROW_COUNT];
        for (int i = 0; i < siteCount; i++) {
            // Cell id, not an index into the cells list
            cellIds[i] = cells.get(i).getCellId();
            timeIndex[i] = 0;
            valueStrings[i] = STRINGS[46];
            descriptions[i] = STRINGS[44];
            // -1 matches the idle state, so the first refreshState for an idle cell does not
            // redraw its tree node.
            savedStates[i] = -1;
        }
        // Any invalid label aborts construction with an exception; the catch passes the original
        // exception on unchanged.
        try {
            cellResults = model.buildLabels(cells);
            if (!allResultsValid()) {
                throw new Exception(STRINGS[45]);
            }
        } catch (Exception ex) {
            throw ex;
        }
        buildLayout4();
    }

    // False if any label is null or equals entry 72 of the text table; an empty label array counts
    // as valid.
    private boolean allResultsValid() {
        for (String result : cellResults) {
            if (null == result || STRINGS[72].equals(result)) {
                return false;
            }
        }
        return true;
    }

    // Nests the panels: measurement inputs (and the control panel in factory mode) go into
    // inputPanel, which sits below a strut in leftPanel; the cell list and leftPanel form
    // centerPanel; centerPanel and the tree panel form mainPanel, which replaces everything in the
    // button panel. centerPanel must exist before buildTreePanel runs, because the
    // ContentTreePanel constructor reads its preferred size.
    private void buildLayout4() {
        WidgetPanel measurementPanel = buildMeasurementPanel();
        inputPanel.add(measurementPanel);

        if (FactoryMode.isActive()) {
            WidgetPanel controlPanel = buildBottomPanel(
                    measurementPanel.getPreferredSize().height - LABEL_WIDTH);
            inputPanel.add(controlPanel);
        }

        leftPanel = new WidgetPanel(
                new ColumnLayout(0, GRID_GAP_LARGE, GRID_GAP_MEDIUM, 0));

        leftPanel.add(Box.createVerticalStrut(buttonStrutWidth));
        leftPanel.add(inputPanel);
        leftPanel.setPanelType(LabelType.DEFAULT);

        centerPanel = new WidgetPanel(
                new MigLayout(STRINGS[42],STRINGS[31], STRINGS[33]));
        centerPanel.add(buildSitePanel(), STRINGS[37]);
        centerPanel.add(leftPanel, STRINGS[40]);

        WidgetPanel rightPanel = buildTreePanel();

        WidgetPanel mainPanel = new WidgetPanel(
                new MigLayout(STRINGS[39], STRINGS[29], STRINGS[34]));
        mainPanel.add(centerPanel, STRINGS[38]);
        mainPanel.add(rightPanel, STRINGS[30]);

        getButtonPanel().removeAll();
        getButtonPanel().setLayout(
                new MigLayout(STRINGS[43], STRINGS[35], STRINGS[32]));
        getButtonPanel().add(mainPanel, STRINGS[41]);

        titleText = getText2(STRINGS[36]);
        setTitle(titleText);
        this.addWindowListener(new FocusOnOpenListener(this));
        // The width grows with the look-and-feel scale factor: with a factor of 2 the dialog is
        // 660 + 50 = 710 wide, and its minimum width is 722.
        int width = 25 * LafUtils.getScaleFactor();
        setSize(DIALOG_WIDTH + width, DIALOG_HEIGHT);
        setResizable(true);
        localize(this);
        // The minimum height is taken from the preferred height after localize has set the texts,
        // so translated labels are included.
        setMinimumSize(new Dimension(DIALOG_WIDTH + width + GRID_GAP_MEDIUM,
                                (int) getPreferredSize().getHeight()));
        finishLayout();
    }

    // Fills the list model with the cell ids as strings; CellListRenderer draws each entry from
    // cellIds by index and adds a state icon. The dialog listens for selection changes, and the
    // list is held at 195 pixels high inside its scroll pane.
    private WidgetPanel buildSitePanel() {
        // Create cell list component
        cellLabel.setName(STRINGS[15]); //$NON-NLS-1$
        cellLabel.setLabelType(LabelType.FORM);
        localizeLabel(cellLabel);
        for (int i = 0; i < siteCount; i++) {
            cellListModel.add(i, String.valueOf(cellIds[i]));
        }
        cellList = new JList(cellListModel);
        cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The fixed cell width is the caption's width plus 12, so entries do not resize as their
        // icons change.
        cellList.setFixedCellWidth(cellLabel.getPreferredSize().width
                + GRID_GAP_MEDIUM);
        cellList.setCellRenderer(new CellListRenderer());
        cellList.addListSelectionListener(this);
        cellLabel.setLabelFor(cellList);
        JScrollPane listScroller = new JScrollPane(cellList);
        listScroller.setPreferredSize(new Dimension(
                listScroller.getPreferredSize().width, LIST_HEIGHT));

        WidgetPanel sitePanel = new WidgetPanel(new MigLayout(STRINGS[16]));
        sitePanel.setPanelType(LabelType.DEFAULT);
        sitePanel.add(cellLabel, STRINGS[13]);
        sitePanel.add(listScroller, STRINGS[14]);
        return sitePanel;
    }

    // Stores the value text as the cell's description, picks the duration from the custom field or
    // from the chosen preset, and starts the test for the selected cell with its label parsed as
    // an int and the value parsed as a long.
    private void submitMeasurement() {
        descriptions[selectedIndex] = valueField.getText();
        int selectedTime = 0;
        // The custom field is used only in factory mode when the last radio button is selected;
        // otherwise the cell's remembered preset is used.
        if (FactoryMode.isActive() && modeButtons[modeButtons.length - 1].isSelected()) {
            selectedTime = Integer.parseInt(customField.getText());
        } else {
            selectedTime = timeValues[timeIndex[selectedIndex]];
        }

        // While a snapshot is being opened no test is started; only the completion message is
        // shown.
        if (!AppContext.getInstance().isSnapshotOpening()) {
            model.startTest(cellIds[selectedIndex],
                Integer.parseInt(resultField.getText()),
                selectedTime,
                Long.parseLong(valueField.getText()));
            refreshState(cellIds[selectedIndex]);
        } else {
            showInfo();
        }

        // Close is disabled after refreshState has run, so this setting holds over whatever
        // refreshState computed until the next refresh.
        retryButton.requestFocus();
        // Disable here to keep the state in-sync
        closeButton.setEnabled(false);
    }

    // Asks the model to reset the selected cell and disables retry at once, before any state
    // refresh re-enables it.
    private void clearMeasurement() {
        // Reset "done" row
        retryButton.setEnabled(false);
        model.resetCell(cellIds[selectedIndex]);
        closeButton.setEnabled(true);
    }

    // Central update for one cell: reads its model state, redraws its tree node when the state
    // differs from the one last seen, and records the new state. If the cell is the selected one,
    // it also sets OK, close, retry, the input controls and the default button from that state.
    // Runs under the dialog lock, like setRowValues.
    private synchronized void refreshState(int cellId) {
        int state = model.getState(cellId);
        int index = indexOfCell(cellId);
        // The note row is copied only on the change into the done state, and before updateRowIcon
        // changes the branch status.
        if ((state == STATE_DONE) && (savedStates[index] != STATE_DONE)) {
            updateRowNote(index);
        }
        if (state != savedStates[index]) {
            updateRowIcon(index, state);
        }
        savedStates[index] = state;
        // Export and print become available only once the model says the whole run is finished.
        boolean enabled = model.isFinished();
        // Enable export/print options when the model allows it
        treePanel.setSaveEnable(enabled);
        treePanel.setPrintEnable(enabled);

        cellList.repaint();
        // For the selected row, OK and close need state -1 or done, a non-empty value field and
        // canSave. For example, state 3 disables OK, close and the inputs, and enables retry,
        // which becomes the default button.
        if (cellId == cellIds[selectedIndex]) { // selected row
            okButton.setEnabled(((state == -1) || (state == STATE_DONE))
                    && !"".equals(valueField.getText()) && canSave);
            closeButton.setEnabled(((state == -1) || (state == STATE_DONE))
                    && !"".equals(valueField.getText()) && canSave);
            if (okButton.isEnabled()) {
                getRootPane().setDefaultButton(okButton);
            }
            // If both OK and retry could be enabled, retry is set as the default button last and
            // so takes Enter; the states allowed here (2 or 3) never overlap with OK's states,
            // though.
            retryButton.setEnabled((state == 2) || (state == 3));
            if (retryButton.isEnabled()) {
                getRootPane().setDefaultButton(retryButton);
            }
            // The input controls follow the same -1 or done rule as OK, and setEditable applies it
            // to the custom field.
            setButtonsEnabled((state == -1) || (state == STATE_DONE));
            setEditable(state);
        }
        // No retry while a snapshot is being opened
        if (AppContext.getInstance().isSnapshotOpening()) {
            // Applied after the selected-row block so it holds for every cell while a snapshot is
            // being opened.
            retryButton.setEnabled(false);
        }
    }

    // Has an effect in factory mode only: the custom field is enabled when the state is -1 or done
    // and the custom option is active. When it is disabled its text is cleared, which fires
    // CustomDocumentListener.
    public void setEditable(int state) {
        if (FactoryMode.isActive()) {
            boolean customEnabled = (state == -1 || state == STATE_DONE) && customActive;
            customLabel.setEnabled(customEnabled);
            customField.setEnabled(customEnabled);
            if (!customEnabled) {
                customField.setText("");
            }
            customField.setMandatoryEntry(customEnabled);
            customField.getParent().repaint();
        }
    }

    // selectOnly restores the selected cell's remembered option and enables or disables all radio
    // buttons together with the value field and its labels.
    private void setButtonsEnabled(boolean enabled) {
        selectOnly(modeButtons, timeIndex[selectedIndex], enabled);
        valueField.setEnabled(enabled);
        unitLabel.setEnabled(enabled);
        resultField.setEnabled(enabled);
        modeLabel.setEnabled(enabled);
        valueLabel.setEnabled(enabled);
        valueUnitLabel.setEnabled(enabled);
    }

    // Linear search; returns siteCount when the id is absent, and callers use the result directly
    // as an array index.
    protected final int indexOfCell(int cellId) {
        int index = 0;
        while ((index < siteCount) && (cellIds[index] != cellId)) {
            index++;
        }
        return index;
    }

    private boolean isNotReady() {
        return !model.isReady();
    }

    // Reads the configured setup duration (default 5) and builds the option list with that value
    // first. If it equals a preset, that preset is dropped to avoid a duplicate: setup 30 gives
    // {30, 5, 60}, while setup 90 gives {90, 5, 30, 60}.
    private String[] buildTimeOptions() {
        int setupValue = ControlFlags.getInstance().getSettings().getInt(
                STRINGS[59], 5);
        boolean foundSetupValue = false;
        int timePosition = 0;
        for (; timePosition < timeOptions.length; timePosition++) {
            if (setupValue == timeOptions[timePosition]) {
                foundSetupValue = true;
                break;
            }
        }
        // Avoid duplicate selections, but list preset value first.
        timeValues = new int[foundSetupValue ? 3 : 4];
        timeValues[0] = setupValue;
        // j walks the presets and i the free slots after position 0, skipping the preset that
        // matched the setup value.
        for (int i = 1, j = 0; j < timeOptions.length; j++) {
            if (!foundSetupValue || (j != timePosition)) {
                timeValues[i++] = timeOptions[j];
            }
        }
        // Annotate time options with value of preset (from setting)
        String[] options = new String[timeValues.length];
        // The annotation prefix is added to the buffer only once, before the loop, and the buffer
        // is emptied after each option, so only the first label (the setup value) carries it.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getText2(STRINGS[57]))
            .append(STRINGS[56]);
        for (int i = 0; i < timeValues.length; i++) {
            int hours = timeValues[i] / 60;
            int mins = timeValues[i] % 60;
            // Values below 60 are shown with one unit, exactly 60 as "1" with another, whole
            // multiples of 60 as the quotient, and the rest as quotient and remainder: 90 becomes
            // 1 plus the larger unit, then 30 plus the smaller unit.
            if (timeValues[i] < 60) {
                buffer.append(timeValues[i])
                .append(" ");
                buffer.append(getText2(STRINGS[61]));
            } else if (timeValues[i] == 60) {
                buffer.append(1)
                .append(" ");
                buffer.append(getText2(STRINGS[58]));
            } else if (mins == 0) {
                buffer.append(hours)
                .append(" ");
                buffer.append(getText2(STRINGS[55]));
            } else {
                buffer.append(hours)
                    .append(" ")
                    .append(getText2(STRINGS[54]))
                    .append(" ");
                    buffer.append(mins)
                    .append(" ")
                    .append(getText2(STRINGS[60]));
            }
            if (i == 0) {
                buffer.append("");
            }
            options[i] = buffer.toString();
            buffer.delete(0, buffer.length());
        }

        return options;
    }

    // Builds the result row and the radio group, with the first option selected. In factory mode
    // the option row is shown and the value input is placed separately by buildBottomPanel;
    // otherwise the radio panel is built but not added, so the user cannot change the option, and
    // the input and button rows go straight into this panel.
    private WidgetPanel buildMeasurementPanel() {
        unitLabel = new FormLabel(getText2(STRINGS[10]));
        unitLabel.setLabelType(LabelType.FORM);

        String[] labels = buildTimeOptions();
        WidgetPanel t = new WidgetPanel(new SpacingLayout(1, 0, 0, 0, 0));
        t.setPanelType(LabelType.DEFAULT);
        // One extra slot is reserved in factory mode for the custom option that addCustomOption
        // fills in.
        modeButtons = new JRadioButton[FactoryMode.isActive() ? labels.length + 1
                : labels.length];
        for (int j = 0; j < labels.length; j++) {
            modeButtons[j] = new JRadioButton(labels[j]);
            modeButtons[j].addItemListener(this);
            modeGroup.add(modeButtons[j]);
            t.add(modeButtons[j]);
        }
        // Selecting it fires itemStateChanged, which records option 0 for the current
        // selectedIndex.
        modeButtons[0].setSelected(true);
        if (FactoryMode.isActive()) {
            addCustomOption(t, labels.length);
        }
        modeLabel.setName(STRINGS[9]);
        modeLabel.setLabelType(LabelType.FORM);
        modeLabel.setLabelFor(modeButtons[0]);

        WidgetPanel top = new WidgetPanel(
                new SpacingLayout(2, GRID_GAP_MEDIUM, GRID_GAP_MEDIUM, 0, 0));
        top.setPanelType(LabelType.DEFAULT);
        top.add(unitLabel);
        top.add(resultField);
        if (FactoryMode.isActive()) {
            top.add(modeLabel);
            top.add(t);
        } else {
            initInputFields();
            WidgetPanel middle = buildInputRow();
            // The value label is moved out of the input row into the two-column layout here, so it
            // lines up with the other captions.
            middle.remove(valueLabel);
            initButtons();
            WidgetPanel bottom = buildButtonRow();
            top.add(valueLabel);
            top.add(middle);
            top.add(bottom);
        }
        return top;
    }

    // Fills the last radio slot with the custom option and places an integer field next to it for
    // the custom duration. The field starts disabled and is enabled by setEditable once the option
    // is active; every edit is reported to CustomDocumentListener.
    private void addCustomOption(JPanel t, int i) {
        modeButtons[i] = new JRadioButton(getText2(STRINGS[63]));
        modeButtons[i].setActionCommand(getText2(STRINGS[64]));
        modeButtons[i].addItemListener(this);
        modeGroup.add(modeButtons[i]);
        t.add(Box.createHorizontalStrut(1));
        t.add(Box.createHorizontalStrut(1));
        t.add(modeButtons[i]);
        WidgetPanel subPanel = new WidgetPanel(
                new SimpleLayout(2, GRID_GAP_LARGE, 22, 0));
        subPanel.setPanelType(LabelType.DEFAULT);
        // The field accepts integers from 0 to Integer.MAX_VALUE, which submitMeasurement and
        // collectSelections parse.
        customField = TextFieldFactory.createIntegerField(0,
                Integer.MAX_VALUE);
        customField.setMandatoryEntry(true);
        customField.setColumns(6);
        customField.setVisible(true);
        customField.setEnabled(false);
        customField.addDocumentChangeListener(new CustomDocumentListener());
        customLabel = new FormLabel(getText2(STRINGS[65]));
        subPanel.add(customField);
        subPanel.add(customLabel);
        t.add(Box.createHorizontalStrut(1));
        t.add(Box.createHorizontalStrut(1));
        t.add(subPanel);
    }

    // In factory mode, stacks the value input above the OK and retry buttons, with a strut between
    // them sized so the column matches prefHeight: with prefHeight 120, an input row of 24 and a
    // button row of 30, the strut is 120 - 24 - 30 - 6 = 60.
    private WidgetPanel buildBottomPanel(int prefHeight) {
        initInputFields();
        initButtons();
        WidgetPanel top = buildInputRow();
        WidgetPanel bottom = buildButtonRow();
        WidgetPanel t = new WidgetPanel(
                new ColumnLayout(4, GRID_GAP_MEDIUM, 0, 0));
        t.setPanelType(LabelType.DEFAULT);
        t.add(top);
        t.add(Box.createVerticalStrut(prefHeight
                - top.getPreferredSize().height
                - bottom.getPreferredSize().height - GRID_GAP_LARGE));
        t.add(bottom);
        return t;
    }

    // Gives the value field a fixed size wide enough for a sample text, limits entry to integers 0
    // to 999 and sets the initial text; the field must be sized before its document is replaced,
    // because the new document does not hold the sample text.
    private void initInputFields() {
        // Set only so that getPreferredSize measures this text; the width then gets 5 more pixels
        // and the minimum and maximum sizes are fixed to the same value.
        valueField.setText(STRINGS[1]);
        Dimension size = valueField.getPreferredSize();
        size.width = size.width + GRID_GAP_SMALL;
        valueField.setPreferredSize(size);
        valueField.setMinimumSize(size);
        valueField.setMaximumSize(size);
        valueField.setMandatoryEntry(true);
        valueField.setInputValidator(new MandatoryEntryValidator());
        // Replacing the document discards the sample text, so the initial text is set again
        // afterwards on the new document.
        IntegerDocument ian = new IntegerDocument(0, 999);
        valueField.setDocument(ian);
        valueField.addKeyListener(new CellKeyListener(this));
        valueField.setText(STRINGS[0]);

        valueLabel.setName(STRINGS[2]);
        valueLabel.setLabelType(LabelType.FORM);
        valueLabel.setLabelFor(valueField);

        valueUnitLabel.setName(STRINGS[3]);
        valueUnitLabel.setLabelType(LabelType.FORM);
    }

    private WidgetPanel buildInputRow() {
        WidgetPanel inputPanel = new WidgetPanel(
                new SimpleLayout(0, GRID_GAP_MEDIUM, 0, 0));
        inputPanel.setPanelType(LabelType.DEFAULT);

        inputPanel.add(valueLabel);
        inputPanel.add(valueField);
        inputPanel.add(valueUnitLabel);

        return inputPanel;
    }

    /**
     * Names the buttons and registers their listeners.
     */
    private void initButtons() {
        okButton.setName(STRINGS[12]);
        retryButton.setName(STRINGS[11]);
        okButton.addActionListener(this);
        retryButton.addActionListener(this);
        // Retry stays disabled until refreshState sees state 2 or 3 for the selected cell.
        retryButton.setEnabled(false);
    }

    private WidgetPanel buildButtonRow() {
        WidgetPanel controlPanel = new WidgetPanel(
                new SimpleLayout(2, GRID_GAP_MEDIUM, 0, 0));
        controlPanel.setPanelType(LabelType.DEFAULT);
        controlPanel.add(okButton);
        controlPanel.add(retryButton);
        return controlPanel;
    }

    // Creates one tree branch per cell through CellTreeSource and wraps the view in a
    // ContentTreePanel, with save and print disabled until refreshState finds the model finished.
    // Each branch gets the shared event handler, its own NodeLabelRenderer as both renderer and
    // editor, and starts collapsed.
    private WidgetPanel buildTreePanel() {
        treeSource = new CellTreeSource();
        TreeView treeView = new TreeView(treeSource,
                getText2(STRINGS[22]));
        treePanel = new ContentTreePanel(treeView, null);
        treePanel.setSaveEnable(false);
        treePanel.setPrintEnable(false);
        treePanel.setContextSpecificTooltipData(getText2(STRINGS[23]));
        treeView.setPanel(treePanel);
        treeView.setDescription(getText2(STRINGS[21]));

        // This local panel hides the field of the same name; this.treePanel refers to the
        // ContentTreePanel.
        WidgetPanel treePanel = new WidgetPanel(new MigLayout(STRINGS[18], STRINGS[17],
                STRINGS[20]));
        treePanel.add(this.treePanel, STRINGS[19]);

        // Created before the loop because collapseNode uses it; it also expects tree children in
        // the same order as the source's nodes.
        this.treeHelper = new TreeNodeHelper(this.treePanel);
        TreeNode2[] nodes = treeSource.getNodes();
        for (int i = 0; i < nodes.length; i++) {
            ((TreeBranch) nodes[i]).addTreeListener(treeListener);
            NodeLabelRenderer renderer = new NodeLabelRenderer(
                    treeView, null, this.treePanel.getTree()
                            .getModel());
            ((TreeBranch) nodes[i]).setCellRenderer(
                    (TreeCellRenderer) renderer);
            ((TreeBranch) nodes[i]).setCellEditor(
                    (TreeCellEditor) renderer);
            this.treeHelper.collapseNode(i);
        }
        return treePanel;
    }

    private void selectOnly(JRadioButton[] buttons, int index, boolean state) {
        // Ensures only the button at index is selected and applies the enabled state
        for (int i = 0; i < buttons.length; i++) {
            boolean current = buttons[i].isSelected();
            // A button's selection is changed only where it differs from the wanted one, so
            // correctly set buttons fire no item events; every button still gets the enabled
            // state.
            if (i == index && !current) {
                buttons[i].setSelected(true);
            }
            if (i != index && current) {
                buttons[i].setSelected(false);
            }
            buttons[i].setEnabled(state);
        }
    }

    // Stores the button's position for the selected cell and returns whether the button was found
    // in the array.
    private boolean recordSelection(JRadioButton button, JRadioButton[] buttons, int[] buttonIndexes) {
        int index = Arrays.asList(buttons).indexOf(button);
        if (index > -1) {
            buttonIndexes[selectedIndex] = index;
        }
        return index > -1;
    }

    private void updateRowLabels(int index, String[] labels) {
        // Stores the caller's array itself, so later writes to rowNotes[index][0] or [1] also
        // change that array.
        rowNotes[index] = labels;
        try {
            TreeNode2[] nodes = this.treeSource.getNodes();
            // Synchronize the additional (hidden) tree node information
            TreeLeaf leaf = (TreeLeaf) (nodes[index].getChildren())[0];
            List data = leaf.getRows();
            // Replaces column 1 of each of the ROW_COUNT rows in the cell's leaf, so labels needs
            // at least ROW_COUNT entries; any failure is logged and not rethrown.
            for (int i = 0; i < ROW_COUNT; i++) {
                Vector vector = (Vector) data.get(i);
                vector.removeElementAt(1);
                vector.add(labels[i]);
            }
            this.treeHelper.refreshNodeLabel(index);
            this.treePanel.getTree().revalidate();
            this.treePanel.getTree().repaint();
        } catch (Exception e) {
            log.error(STRINGS[52] + e);
        }

    }

    // Maps the model state to a status text, tree status type and icon: state 2 gives type 1
    // without an icon, 3 or 4 gives type 1 with the busy icon, done gives type 4 with the done
    // icon, and anything else keeps the default text and type 3. ProgressNode starts its timer for
    // type 1 and stops it for other types.
    private void updateRowIcon(int index, int state) {
        String text = getText2(STRINGS[28]);
        int nodeType = 3;
        ImageIcon passIcon = null;
        if (state == 2) {
            text = getText2(STRINGS[25]);
            nodeType = 1;
        } else if (state == 3 || state == 4) {
            // in progress
            text = getText2(STRINGS[24]);
            nodeType = 1;
            passIcon = Icons.getBusyIcon();
        } else if (state == STATE_DONE) {
            text = getText2(STRINGS[27]);
            passIcon = Icons.getDoneIcon();
            nodeType = 4;
        }

        // cache the status
        rowNotes[index][0] = text;

        try {
            // Visibility is read before the status changes; only a visible node of the selected
            // row gets a CellSelectionTask queued on the event thread.
            boolean visible = treeHelper.isNodeVisible(index);
            TreeBranch branch = (TreeBranch) treeSource.getNodes()[index];
            TreeLeaf leaf = (TreeLeaf) branch.getChildren()[0];
            List data = leaf.getRows();
            // Update the additional text from the tree nodes
            Vector vector = (Vector) data.get(0);
            vector.remove(1);
            vector.add(text);

            // The status is set on the branch after its leaf row is updated, and refreshNodeLabel
            // then tells the tree model that the leaf changed.
            branch.setStatus(nodeType,
                        text,
                        passIcon);
            treeHelper.refreshNodeLabel(index);
            if (visible && index == this.selectedIndex) {
                SwingUtilities.invokeLater(new CellSelectionTask(this,
                        index));
            }
        } catch (Exception e) {
            log.error(STRINGS[26] + e);
        }

        // In factory mode every status change rewrites the automatic report file with the whole
        // tree.
        if (FactoryMode.isActive()) {
            treePanel.exportReport();
        }
    }

    // Copies the renderer's node text (the progress node's time label) into row 1 of the cell's
    // row notes and of its leaf; any failure is logged and not rethrown.
    private void updateRowNote(int index) {
        try {
            TreeNode2[] rows = this.treeSource.getNodes();
            TreeBranch node = (TreeBranch) rows[index];
            NodeLabelRenderer renderer = (NodeLabelRenderer) node.getRenderer();
            String text = renderer.getNodeText();
            this.rowNotes[index][1] = text;

            TreeLeaf leaf = (TreeLeaf) node.getChildren()[0];
            List data = leaf.getRows();
            Vector vector = (Vector) data.get(1);
            vector.remove(1);
            vector.add(text);
        } catch (Exception e) {
            log.error(STRINGS[53] + e);
        }
    }

    // Saves the outgoing row's entries before selectedIndex moves on: the selected radio index,
    // the value text (unless suppressSave is set) and, in factory mode, the custom text;
    // suppressSave is cleared in every case.
    private void cacheSelectedValues() {
        if (selectedIndex >= 0) {
            selectOnlyIndex(modeButtons, timeIndex);
            if (! suppressSave) {
                valueStrings[selectedIndex] = valueField.getText();
            }
            if (FactoryMode.isActive()) {
                customValues[selectedIndex] = customField.getText();
            }
            suppressSave = false;
        }
    }

    // Called after selectedIndex is updated, so index and selectedIndex name the same row.
    // Selecting the radio button fires itemStateChanged, which writes the same index back into
    // timeIndex.
    private void restoreRow(int index) {
        modeButtons[timeIndex[index]].setSelected(true);
        valueField.setText(valueStrings[index]);
        if (FactoryMode.isActive()) {
            customField.setText(customValues[selectedIndex]);
        }
    }

    // Factory mode only: a button whose action command equals the text for entry 62 turns the
    // custom entry on, and canSave becomes false while the custom field is empty; any other button
    // turns it off and allows saving. The state refresh then updates the buttons and the custom
    // field.
    private void handleCustomToggle(JRadioButton source) {
        if (FactoryMode.isActive()) {
            String action = source.getActionCommand();
            if ((action != null) && action.equals(getText2(STRINGS[62]))) {
                customActive = true;
                if ("".equals(customField.getText())) {
                    canSave = false;
                }
            } else {
                customActive = false;
                canSave = true;
            }
            refreshState(cellIds[selectedIndex]);
        }
    }

    /**
     * Records the index of the first selected button for the selected cell.
     *
     * @param  buttons the buttons to inspect
     * @param  buttonIndexes the per-cell indexes of the selected buttons
     */
    private void selectOnlyIndex(JRadioButton[] buttons, int[] buttonIndexes) {
        // Stops at the first selected button; if none is selected the cell's stored index is left
        // as it was.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                buttonIndexes[selectedIndex] = i;
                break;
            }
        }
    }

    // Runs as the value field is edited; only while the selected cell is in state -1 does it
    // enable OK and close when the text is non-empty. A failure to read the document is turned
    // into a validation error.
    private final class MandatoryEntryValidator
                implements TextValidator {
        @Override
        public void validate(TextInputEvent event) throws
                TextValidationException {
            String text = "";
            try {
                text = event.getDocument().getText(0,
                        event.getDocument().getLength());
            } catch (BadLocationException be) {
                throw new TextValidationException();
            }
            if (model.getState(
                    cellIds[selectedIndex]) == -1) { //selectedRow
                okButton.setEnabled(!"".equals(text));
                closeButton.setEnabled(!"".equals(text));
            }
        }
    }

    // Writes the tree below root to the file with the shared date format, appending or overwriting
    // according to the flag. An Exception is logged and the stream is still closed at the end; any
    // other Throwable closes the stream and is rethrown. A close failure is logged at debug level,
    // with a message chosen by whether the write failed.
    private void writeReport(String reportFilePath, boolean append,
            TreeNode2 root) {
        FileOutputStream os = null;
        boolean failed = false;
        try {
            os = new FileOutputStream(reportFilePath, append);
            TreeWriter treeWriter = TreeViewWriter.create(0);
            treeWriter.setDateFormat(dateFormat);
            treeWriter.write(os, root,
                    getText2(STRINGS[6]));
        } catch (Exception e) {
            log.error(STRINGS[4], e);
            failed = true;
        } catch (Throwable t) {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ioe) {
                    log.debug(STRINGS[5], ioe);
                }
            }
            // Only unchecked throwables can reach this catch, because Exception is caught above,
            // so the rethrow needs no throws clause.
            throw t;
        }
        if (os != null) {
            try {
                os.close();
            } catch (IOException ioe) {
                log.debug(failed ? STRINGS[7] : STRINGS[8], ioe);
            }
        }
    }

    /** Return the top-level Object associated with the tree root. */
    public TreeNode2 getSelectedNode() {
        return (TreeNode2) ((DefaultMutableTreeNode)
                treePanel.getTree().getModel().getRoot())
                        .getUserObject();
    }

    /*
     * Handle button event.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // OK returns at once, so one event never does both the submit and the retry.
        if (source.equals(okButton)) {
            submitMeasurement();
            return;
        }
        if (source.equals(retryButton)) {
            clearMeasurement();
        }
    }

    /**
     * Handle item event, e.g. record selection.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored; only the newly selected button is recorded for the
        // current cell.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            JRadioButton source = (JRadioButton) e.getSource();
            recordSelection(source, modeButtons, timeIndex);
            if (FactoryMode.isActive() && getTitle() != null) {
                handleCustomToggle(source);
            }
        }
    }

    /**
     * Handle list event: store the previous cell's entries and show the
     * newly selected cell.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped so the row switch runs once per selection. The order
        // matters: the outgoing row must be cached before selectedIndex changes, and restored
        // after it changes.
        if (! e.getValueIsAdjusting()) {
            // Cache the current entry before moving to another entry
            cacheSelectedValues();
            // Update the selected cell
            selectedIndex = cellList.getSelectedIndex();
            // Set remembered values for this cell
            if (selectedIndex >= 0) {
                restoreRow(selectedIndex);
                resultField.setText(cellResults[selectedIndex]);

                // While a snapshot is being opened the row's entries are restored, but its state
                // and buttons are not refreshed.
                if (!AppContext.getInstance().isSnapshotOpening()) {
                    refreshState(cellIds[selectedIndex]);
                }
                treeHelper.expandNode(selectedIndex, true);
            }
        }
    }

    /**
     * Method to get the decoded String from the given character sequence.
     *
     * @param chars character sequence.
     *
     * @return string as decoded Format.
     */
    private static String decodeString(char[] chars) {
        // XORs each character in place with one of five fixed key values chosen by its position
        // modulo 5, then returns the interned result.
        int charLen = chars.length;
        for (int i = 0; i < charLen; i++) {
            char f = chars[i];
            int val = i % 5;
            chars[i] = (char)
                    (f ^ (val == 0 ? 83
                            : (val == 1 ? 94 : (val == 2 ? 8 : (val == 3 ? 42 : (8))))));
        }
        return new String(chars).intern();
    }

    /**
     * Method to get the characters array from the given string; a single
     * character is pre-flipped before decoding.
     *
     * @param str string from which characters array is to be retrieved
     *
     * @return the converted characters array
     */
    private static char[] xorChars(String str) {
        // A one-character input gets one extra XOR before decoding; longer inputs are passed
        // through unchanged.
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 8;
        }
        return chars;
    }

    /**
     * Decodes a string by XOR-ing each character with the key value for its
     * position modulo 5.
     */
    private static String decodeWithKey(String str, int key0, int key1, int key2, int key3, int key4) {
        // Same position-modulo-5 XOR as decodeString, but with the five key values supplied by the
        // caller.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int val = i % 5;
            int key = val == 0 ? key0 : (val == 1 ? key1 : (val == 2 ? key2 : (val == 3 ? key3 : key4)));
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Expands, collapses and refreshes the per-cell nodes of the report tree.
     */
    static final class TreeNodeHelper {
        /**
         * Relies on the tree root's child at position i being the branch of cell row i, with that
         * branch's first child being its leaf.
         */
        private final TreeComponent tree;
        private final DefaultTreeModel treeModel;
        private final DefaultMutableTreeNode root;

        TreeNodeHelper(TreePanelBase panel) {
            tree = panel.getTree();
            treeModel = (DefaultTreeModel) tree.getModel();
            root = (DefaultMutableTreeNode) treeModel.getRoot();
        }

        /**
         * Notifies the model that the leaf changed, so the tree redraws that row with its new
         * text.
         */
        public void refreshNodeLabel(int index) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(root, index);
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) treeModel.getChild(child, 0);
            treeModel.nodeChanged(leaf);
        }

        /**
         * True only when the leaf's path is viewable, that is, when its branch is expanded.
         */
        public boolean isNodeVisible(int index) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(root, index);
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) treeModel.getChild(child, 0);
            return tree.isVisible(new TreePath(leaf.getPath()));
        }

        void expandNode(int index, boolean scroll) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(root, index);
            TreePath path = new TreePath(child.getPath());
            tree.expandPath(path);
            // Scrolls to the leaf first and then to the branch, so the branch row ends up in view
            // even if the leaf does not fit.
            if (scroll) {
                DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) treeModel.getChild(child, 0);
                tree.scrollPathToVisible(new TreePath(leaf.getPath()));
                tree.scrollPathToVisible(path);
            }
        }

        void collapseNode(int index) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(root, index);
            tree.collapsePath(new TreePath(child.getPath()));
        }
    }

    private final class ContentTreePanel extends TreePanelBase {
        private static final String[] PANEL_TEXTS = {
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20),
                decodeWithKey("", 63, 114, 34, 76, 20)
        };

        /**
         * Sizes the status button to fill what the dialog leaves free: its width is 660 + 25 ×
         * scale - 30 and its height is 650 minus the center panel's and bottom panel's preferred
         * heights and 69. With a scale of 1 the width is 655. It needs centerPanel to have been
         * built already.
         */
        ContentTreePanel(TreeView treeView, String helpFile) {
            super(treeView, helpFile);
            statusButton.setBorder(null);
            int width = 25 * LafUtils.getScaleFactor();
            Dimension dim = new Dimension(DIALOG_WIDTH + width
                    - ROW_GAP,
                    DIALOG_HEIGHT
                    - centerPanel.getPreferredSize().height
                    - CellTestDialog.this.getBottomPanel().getPreferredSize().height - BOTTOM_GAP);
            // With fewer than 3 cells the height gets 5 more pixels.
            dim.height = dim.height + (siteCount < 3 ? 5 : 0);

            statusButton.setPreferredSize(dim);
            statusButton.setMinimumSize(dim);
            statusButton.setMaximumSize(dim);

        }

        /**
         * The first call builds and caches a report path: a subfolder of the file chooser's
         * default directory (created if missing), then a file name from localized text, the report
         * tag, a timestamp and a suffix. Every later call overwrites that same file with the whole
         * tree.
         */
        public void exportReport() {
            if (reportPath == null) {
                JFileChooser chooser = new JFileChooser();

                chooser.setCurrentDirectory(null);
                File f = chooser.getCurrentDirectory();
                String path = f.getAbsolutePath();
                path += fileSeparator;
                path += PANEL_TEXTS[9];
                // mkdir reports an ordinary failure through its return value, which is not
                // checked; the catch covers only exceptions such as a security refusal.
                if (!new File(path).isDirectory()) {
                    File reportDirectory = new File(path);
                    try {
                        reportDirectory.mkdir();
                    } catch (Exception exc) {
                        log.error(PANEL_TEXTS[8], exc);
                    }
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat(PANEL_TEXTS[6]);
                path += fileSeparator;
                path += CellTestDialog.this.getText2(PANEL_TEXTS[7]);
                path += "";
                path += ControlFlags.getReportTag() + "";
                path += "";
                path += dateFormat.format(new Date());
                path += PANEL_TEXTS[10];
                reportPath = path;
            }
            TreeNode2 root = (TreeNode2) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                    .getUserObject();
            String reportFile = reportPath;
            writeReport(reportFile, false, root);
        }

        /**
         * In extended mode the file is chosen without an append option, so view[0] stays false and
         * the file is overwritten; otherwise the chooser can set view[0] to request appending. A
         * null file name writes nothing.
         */
        protected void runTest() {
            boolean[] view = new boolean[1];
            String fileName = "";
            if (CellTestDialog.this.model.isExtendedMode()) {
                fileName = ControlFlags.chooseFile(
                        CellTestDialog.this.getText2(PANEL_TEXTS[0]), 
                        CellTestDialog.this.getText2(PANEL_TEXTS[4]),
                        PANEL_TEXTS[5]);
            } else {
                fileName = ControlFlags.chooseFileWithAppend(CellTestDialog.this.getText2(PANEL_TEXTS[1]),
                        CellTestDialog.this.getText2(PANEL_TEXTS[2]), PANEL_TEXTS[3], view);
            }
            if (fileName != null) {
                TreeNode2 root = (TreeNode2) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                        .getUserObject();
                writeReport(fileName, view[0], root);
            }
        }

        /**
         * Prints the whole tree from its root with the default print title.
         */
        @Override
        protected void showDetails() {
            TreeNode2 root = (TreeNode2) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                    .getUserObject();
            CellTestDialog.PrintDialogHelper helper = new CellTestDialog.PrintDialogHelper();
            helper.printNode(root);
        }

        /**
         * Returns the object behind the tree root, whatever node is selected; saveReport writes
         * this.
         */
        @Override
        protected TreeNode2 getCurrentNode() {
            return (TreeNode2) ((DefaultMutableTreeNode)
                    tree.getModel().getRoot())
                    .getUserObject();
        }
    }

    private final class TreeEventHandler extends TreeEventBase {
        private static final String[] HANDLER_TEXTS = {
                decodeWithKey("", 73, 79, 46, 29, 44),
                decodeWithKey("", 73, 79, 46, 29, 44),
                decodeWithKey("", 73, 79, 46, 29, 44),
                decodeWithKey("", 73, 79, 46, 29, 44)
        };

        /**
         * Saves the given node to a file chosen by the user.
         */
        @Override
        public void saveNode(TreeWriter writer,
                    Component parent,
                    TreeNode2 node,
                    String viewTitle,
                    String headers) {
            // The save dialog opens in a folder named after the node's title, and the chooser may
            // set append[0] to request appending.
            boolean[] append = new boolean[1];
            String nodeFolder = toCamelCase(node.getTitle());
            String fileName = ControlFlags.chooseFileInFolder(CellTestDialog.this.getText2(HANDLER_TEXTS[2]),
                    CellTestDialog.this.getText2(HANDLER_TEXTS[1]),
                    HANDLER_TEXTS[0], append, nodeFolder);
            if (fileName != null) {
                CellTestDialog.this.writeReport(fileName, append[0], node);
            }
        }

        /**
         * Removes the spaces from the string and capitalises the first letter
         * of each word.
         *
         * @param val the string to convert.
         *
         * @return the camel case of same string.
         */
        private String toCamelCase(String val) {
            StringBuilder builder = new StringBuilder();
            // Splits on single spaces and capitalises words that start with a letter: "cell 12
            // status" gives "Cell12Status", and words starting with a digit keep their case.
            String[] words = val.split(" ");
            for (String word : words) {
                if (Character.isLetter(word.charAt(0))) {
                    word = word.substring(0, 1).toUpperCase() + word.substring(1);
                }
                builder.append(word);
            }
            return builder.toString();
        }

        // Exports the node, or prints it when no exporter is given
        @Override
        public void exportNode(TreeExporter exporter, TreeNode2 node,
                    String commandId) {
            String title = CellTestDialog.this.getText2(HANDLER_TEXTS[3]);
            // With no exporter the node is printed under the localized title instead of exported.
            if (exporter == null) {
                new PrintDialogHelper().printNodeTitled(node, title);

            } else {
                exporter.setDateFormat(CellTestDialog.dateFormat);
                exporter.export(node, title);
            }
        }
    }

    // Builds one collapsible branch per cell, titled with a localized text and the cell id. Each
    // branch holds a single leaf with ROW_COUNT two-column rows: the caption from labelStrings,
    // and a value that starts as a status text in row 0 and empty elsewhere.
    private class CellTreeSource implements TreeSource {
        /**
         * Sized from siteCount when the source is created, which is after loadSites has set it.
         */
        private final TreeNode2[] nodes = new TreeNode2[siteCount];
        private final String[] SOURCE_TEXTS = {
                decodeWithKey("", 89, 37, 120, 86, 86),
                decodeWithKey("", 89, 37, 120, 86, 86),
                decodeWithKey("", 89, 37, 120, 86, 86)
        };

        CellTreeSource() {
            this.populateNodes(null);
        }

        /**
         * The argument is not read; the nodes are always built from cellIds. A failure is logged
         * and any later nodes stay null.
         */
        public void populateNodes(Object[] testResults) {
            try {
                for (int i = 0; i < siteCount; i++) {
                    TreeBranch child = new TreeBranch(CellTestDialog.this.getText2(SOURCE_TEXTS[2]) + " "
                            + cellIds[i], false, 0, null);
                    // Type 3 is the same idle type that updateRowIcon uses for states it does not
                    // map.
                    child.setStatus(3, null, null);
                    child.setCollapsible(true);
                    child.setDetailed(true);

                    TreeLeaf leaf = new TreeLeaf(false, false);
                    leaf.setHeaders(new String[]{"", ""});
                    for (int j =0; j < ROW_COUNT; j++) {
                        Vector row = new Vector(2);
                        String lbl = "";
                        row.add(labelStrings[j]);
                        lbl = (j == 0) ? CellTestDialog.this.getText2(SOURCE_TEXTS[0]) : "";
                        row.add(lbl);
                        leaf.addRow(row);
                    }
                    child.addChild(leaf);
                    this.nodes[i] = child;
                }
            } catch (Exception e) {
                log.error(SOURCE_TEXTS[1] + e);
            }
        }

        public void reload() {
        }

        @Override
        public TreeNode2[] getNodes() {
            return this.nodes;
        }
    }

    // Renders a branch through a ProgressNode delegate; its node text is that delegate's
    // elapsed-time label, which updateRowNote copies into row 1.
    private final class NodeLabelRenderer extends TreeNode2Base {

        NodeLabelRenderer(Controller controller, String name,
                TreeModel model) {
            super(controller, name, model);
            delegate = new ProgressNode(controller, name, model);
        }

        @Override
        protected String getNodeText() {
            return ((ProgressNode) this.delegate).getStatusText();
        }
    }

    private final class ProgressNode extends StatusTreeNode {
        private static final String[] STATUS_TEXTS = {
                decodeWithKey("", 35, 55, 39, 32, 21),
                decodeWithKey("", 35, 55, 39, 32, 21)
        };

        ProgressNode(Controller controller, String
                name, TreeModel model) {
            super(controller, name, model);
        }

        @Override
        protected String getStatusText() {
            return this.timeLabel.getText();
        }

        /**
         * Type 1 shows the busy status and starts the timer with its counters reset, but only if
         * it is not already running, so repeated busy updates keep the elapsed time. Type 4 shows
         * done, stops the timer and enables details and clear; any other type stops the timer and
         * blanks everything.
         */
        @Override
        protected void updateStatus(TreeBranch branch) {
            if (branch.getStatusType() == 1) {
                statusLabel.setText(CellTestDialog.this.getText2(STATUS_TEXTS[0]));
                statusLabel.setIcon(Icons.getBusyIcon());
                statusLabel.setEnabled(true);
                if (!timer.isRunning()) {
                    timeLabel.setEnabled(true);
                    this.elapsedCount = 0;
                    this.idleCount = 0;
                    this.startTime = System.currentTimeMillis();
                    timer.start();
                }
                detailsButton.setEnabled(false);
                clearButton.setEnabled(false);
            } else if (branch.getStatusType() == 4) {
                statusLabel.setText(CellTestDialog.this.getText2(STATUS_TEXTS[1]));
                statusLabel.setIcon(Icons.getDoneIcon());
                statusLabel.setEnabled(true);
                // The time label is cleared once done, so its text is only worth reading before
                // this update.
                timer.stop();
                timeLabel.setText(null);
                timeLabel.setEnabled(false);
                detailsButton.setEnabled(true);
                clearButton.setEnabled(true);
            } else {
                // Just stop the timer
                timer.stop();
                timeLabel.setText(null);
                timeLabel.setEnabled(false);
                statusLabel.setText(null);
                statusLabel.setIcon(null);
                detailsButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        }
    }

    /**
     * Renders each cell id with an icon for its current state.
     */
    private final class CellListRenderer extends FormLabel implements ListCellRenderer {

        /**
         * One observer for every busy icon drawn by this renderer, so animation frames repaint the
         * list and the tree.
         */
        private IconImageObserver imageObserver;

        CellListRenderer() {
            super();
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, GRID_GAP_SMALL - 3));
            setIconTextGap(GRID_GAP_LARGE);
            imageObserver = new IconImageObserver();
        }

        /**
         * Draws the id from cellIds by row index rather than from the value, and uses the list's
         * own selection colours so one shared label serves every row.
         */
        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            setIcon(iconForState(model.getState(cellIds[index])));
            setText(String.valueOf(cellIds[index]));
            setFont(list.getFont());
            setBackground(isSelected ? list.getSelectionBackground()
                    : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground()
                    : list.getForeground());
            return this;
        }

        /**
         * Done shows the done icon; states -1 and 1 show a blank icon of the same size so the text
         * stays aligned; all other states show the busy icon with this renderer's observer
         * attached.
         */
        private Icon iconForState(int state) {
            Icon icon;
            if (state == STATE_DONE) {
                icon = Icons.getDoneIcon();
            } else if (state == -1 || state == 1) {
                icon = BlankIcon.INSTANCE;
            } else {
                ImageIcon inProgressIcon = Icons.getBusyIcon();
                inProgressIcon.setImageObserver(imageObserver);
                icon = inProgressIcon;
            }
            return icon;
        }

        class IconImageObserver implements ImageObserver {

            @Override
            public boolean imageUpdate(
                    Image img, int infoflags, int x, int y, int width, int height) {
                // Repaints on each new frame or complete image; returning false once the image is
                // complete or aborted stops further updates for it.
                if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
                    cellList.repaint();
                    treePanel.repaint();
                }
                return (infoflags & (ALLBITS | ABORT)) == 0;
            }
        }
    }

    /**
     * Prints tree nodes.
     */
    public class PrintDialogHelper extends TreePrintBase {
        private final String[] PRINT_TEXTS = {
                decodeWithKey("", 102, 23, 27, 8, 85),
                decodeWithKey("", 102, 23, 27, 8, 85)
        };

        /**
         * Uses the default localized title; printNodeTitled lets the caller choose one.
         */
        @Override
        public void printNode(TreeNode2 node) {
            PrintableNode printable = new PrintableNode(node, CellTestDialog.this.getText2(PRINT_TEXTS[0]));
            printPrintable(printable);
        }

        public void printNodeTitled(TreeNode2 node, String title) {
            PrintableNode printable = new PrintableNode(node, title);
            printPrintable(printable);
        }

        /**
         * The node is prepared before printing, then passed to the print service with a localized
         * job text.
         */
        @Override
        public void printPrintable(
            TreeNodeBase print) {
            print.prepare();
            PrintService.print(print, CellTestDialog.this.getText2(PRINT_TEXTS[1]), null);
        }
    }

    // Printable form of a tree node with a header and a footer.
    public class PrintableNode extends TreeNodeBase {
        private PrintHelper printHelper;
        private String title;
        /**
         * Printed content is centred; the title comes from the localized text for TITLE_KEY, not
         * from the pattern argument.
         */
        private PrintAlignment alignment = PrintAlignment.CENTER;
        private static final String TITLE_KEY =
                decodeWithKey("", 119, 88, 46, 105, 98);

        public PrintableNode(TreeNode2 node, String pattern) {
            super(node, pattern, dateFormat);
            this.title = CellTestDialog.this.getText2(TITLE_KEY);
            printHelper = new PrintHelper(this);
        }

        @Override
        public PrintPage getPrintHeader() {
            return printHelper.createHeader(1);
        }

        @Override
        public PrintPage getPrintFooter() {
            return printHelper.createFooter(2);
        }

        @Override
        public String getTitle3() {
            return title;
        }

        @Override
        public PrintAlignment getAlignment() {
            return alignment;
        }
    }

    // Handles text input for the custom entry
    private class CustomDocumentListener implements DocumentListener {

        /**
         * canSave is true unless the custom option is selected and its field is empty; for
         * example, deleting the last digit while the custom option is active sets it false, and
         * the following refreshState disables OK and close.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            canSave = false;
            if (!"".equals(customField.getText())
                    || !modeButtons[modeButtons.length - 1].isSelected()) {
                canSave = true;
            }
            refreshState(cellIds[selectedIndex]);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

        /**
         * Attribute changes do not alter the text, so there is nothing to recheck.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
