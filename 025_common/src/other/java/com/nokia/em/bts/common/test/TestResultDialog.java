/*
 * Shows one row per cell of the site model, lets the user pick a test period and a 0–999 value for
 * the selected cell, and starts, stops, aborts and stores tests through the HwNode model. Per-cell
 * state lives in parallel arrays indexed by row, all sized to rowCount in initCells. Changing the
 * list selection moves data between those arrays and the shared input controls through
 * saveSelection and loadRow. Every status change passes through updateResultRow, which rewrites
 * the cell's tree node, sets the button states and toggles save and print. The tree root's user
 * object is what gets written to files or printed.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.print.HeaderFooterBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintLayout;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.bts.common.test.PrintDialog;
import com.nokia.em.poseidon.gui.treeview.PrintableTree;
import com.nokia.em.poseidon.gui.treeview.ProgressCellComponent;
import com.nokia.em.poseidon.gui.treeview.TreeActionAdapter;
import com.nokia.em.poseidon.gui.treeview.TreeActionListener;
import com.nokia.em.poseidon.gui.treeview.TreeCellComponent;
import com.nokia.em.poseidon.gui.treeview.TreeExporter;
import com.nokia.em.poseidon.gui.treeview.TreeExporters;
import com.nokia.em.poseidon.gui.treeview.TreeNodeData;
import com.nokia.em.poseidon.gui.treeview.TreeNodeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNodeSource;
import com.nokia.em.poseidon.gui.treeview.TreePrintAction;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.gui.treeview.TreeTable;
import com.nokia.em.poseidon.gui.treeview.TreeTextExporter;
import com.nokia.em.poseidon.gui.treeview.TreeViewController;
import com.nokia.em.poseidon.gui.treeview.TreeViewPanel;
import com.nokia.laf.LafColors;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.GridBoxLayout;
import com.nokia.widgets.layout.HorizontalBoxLayout;
import com.nokia.widgets.layout.VerticalBoxLayout;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberFields;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFormats;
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
import java.awt.event.WindowListener;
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

/**
 * The dialog is its own listener for the Apply and Cancel buttons, the period radio buttons and
 * the cell list. The constructor must finish initCells, which builds the layout and the tree,
 * before the window opens, because the open handler selects the first list entry.
 */
@SuppressWarnings("serial")
class TestResultDialog extends BaseDialog implements ActionListener, ItemListener, ListSelectionListener {

    protected static final String REPORT_TITLE;

    /**
     * Height of the vertical strut that buildLayout puts above the left panel.
     */
    private static final int STRUT_GAP = 20;

    /**
     * Built-in period choices in minutes. buildTimeLabels merges them with the user's preferred
     * period, so the shown options can be three or four.
     */
    private static final int[] PERIODS_MINUTES;
    /**
     * Formats the two float columns in updateResult. Its pattern comes from STRINGS[73], so
     * STRINGS must be filled before this field is assigned.
     */
    private static final DecimalFormat DURATION_FORMAT;

    /**
     * Number of label/value columns in a cell's detail row. Every values array passed to
     * applyRowValues, every rowValues row and COLUMN_LABELS have this length.
     */
    public static final int COLUMN_COUNT = 11;

    /**
     * Status codes compared with model.getStatus. The same numbers 0–10 also serve as column
     * positions in every values array, so a STATE_ name used as an array index picks a column, not
     * a status. updateResultRow treats -1 and STATE_WARNING as the states in which a cell can be
     * edited.
     */
    public static final int STATE_NOT_RUN = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PASSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SKIPPED = 4;
    public static final int STATE_WARNING = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_TIMEOUT = 7;
    public static final int STATE_QUEUED = 8;
    public static final int STATE_CANCELLED = 9;
    public static final int STATE_UNKNOWN = 10;

    /**
     * Translator taken once at class load. It translates the column labels and the on/off texts,
     * so those stay fixed for the life of the class.
     */
    private static Translator messages;

    /**
     * Translated header for each column; TreeModelNodes puts entry j first in column j's
     * two-element vector.
     */
    private static final String[] COLUMN_LABELS;

    private static final int LABEL_GAP = 5;
    private static final String initInputFields;

    /**
     * Base dialog size. buildLayout and TestTreeView both add 25 pixels per LafColors scale step
     * to the width.
     */
    private static final int DIALOG_WIDTH = 660;
    private static final int DIALOG_HEIGHT = 650;
    private static final int LIST_HEIGHT = 195;
    private static final int EXTRA_GAP = 30;
    /**
     * Sums to 69 pixels, subtracted from DIALOG_HEIGHT when TestTreeView works out its scroll pane
     * height.
     */
    private static final int BOTTOM_OFFSET = 25 + 12 + 32;
    private static final int SMALL_GAP = 5;
    private static final int MEDIUM_GAP = 6;
    private static final int LARGE_GAP = 12;

    private static final String TEXT_KEY;

    /**
     * Date/time format shared by the file exporters and PrintableTreeView.
     */
    private static final DateFormat DATE_FORMAT;

    /**
     * 21 in extended mode, 12 otherwise, fixed at class load. buildLayout subtracts it from the
     * result panel height to get the footer height.
     */
    private static final int LABEL_WIDTH;

    /**
     * Read from a system property at class load; saveToFile uses it to join the report directory
     * and file name.
     */
    private static final String FILE_SEPARATOR;

    private static final String SPARE_TEXT;
    private static final String RESERVED_TEXT;

    /**
     * Localized dialog title, set in buildLayout.
     */
    private String title = ""; //$NON-NLS-1$

    /**
     * Model for every test command, status query and result store. The same object is handed to
     * the superclass, and closeDialog destroys it.
     */
    private HwNode model = null;

    /**
     * One TreeNodeData per row, in row order. applyRowValues and updateRowStatus reach a cell's
     * columns through getNodes()[row].
     */
    private TreeNodeSource treeModel;
    private TestResultDialog.TestTreeView treePanel;

    /**
     * Shared ExportListener that createTreePanel attaches to every cell node.
     */
    private final TreeActionListener treeListener = new ExportListener();

    /**
     * Maps a row index to the tree node that is the root's child at that index. It is created in
     * createTreePanel after the view exists.
     */
    TreeViewHelper treeHelper;

    /**
     * Status last seen per row, starting at -1. updateResultRow compares against it so that the
     * elapsed time and the status column are rewritten only on a change.
     */
    private int[] lastStatuses;
    /**
     * Starts a test on the selected cell through applyEdit. It is enabled only while the cell is
     * editable, the value field is not empty and inputValid holds.
     */
    final JButton applyButton = new JButton();
    /**
     * Stops the selected cell's test. updateResultRow enables it only for STATE_PASSED and
     * STATE_FAILED, and never while a snapshot is opening.
     */
    private final JButton cancelButton = new JButton();
    /**
     * Number of cells; the length of every per-row array and of the list and tree.
     */
    private int rowCount;
    /**
     * Index of the selected list entry, 0 before any selection. valueChanged sets it to -1 when
     * the selection is cleared, and saveSelection skips that case.
     */
    private int selectedRow;
    private int[] cellIds;
    private JList resultList;
    private final LabelWidget listLabel = new LabelWidget();
    private final DefaultListModel listModel = new DefaultListModel();
    private LabelWidget timeLabel;
    /**
     * Shows cellStatuses for the selected row. applyEdit parses its text as an int for startTest,
     * so that status text must be numeric.
     */
    private LabelWidget resultLabel = new LabelWidget();
    private final LabelWidget optionLabel = new LabelWidget();
    /**
     * One radio button per entry of periodValues, plus a final custom-duration button in extended
     * mode. Code tests for the custom choice by comparing an index with length - 1.
     */
    private JRadioButton[] optionButtons;
    private final ButtonGroup optionGroup = new ButtonGroup();
    /**
     * Minutes for each radio button index, in button order, built by buildTimeLabels.
     */
    private int[] periodValues;
    /**
     * Per row, the index of the chosen radio button. It starts at 0, the preferred period.
     */
    private int[] selectedPeriods;

    /**
     * Per row, the values array last applied to the tree. updateRowStatus and updateRowTime
     * overwrite columns 0 and 1, and collectResults stores it with each TestResult.
     */
    private String[][] rowValues;
    /**
     * Two-column grid holding the result panel and, in extended mode, the footer.
     */
    private final LayoutPanel leftPanel = new LayoutPanel(
            new GridBoxLayout(2, LARGE_GAP, LARGE_GAP, 0, 0));

    /**
     * Value entry shared by all rows. initInputFields gives it an IntegerDocument limited to
     * 0–999, and its text is saved per row in valueTexts.
     */
    private final PTextField valueField = new PTextField(3);
    private final LabelWidget valueLabel = new LabelWidget();
    private final LabelWidget unitLabel = new LabelWidget();

    /**
     * Per-row text of valueField, saved by saveSelection and restored by loadRow.
     */
    private String[] valueTexts;
    /**
     * Per-row text stored by applyEdit from valueField and passed into each stored TestResult.
     */
    private String[] rowNames;

    private static final String STR_ON;
    private static final String STR_OFF;

    private LayoutPanel topPanel;
    private LayoutPanel mainPanel;

    private final Logger log = Logger.getLogger(getClass());

    /**
     * Auto-save path built on the first saveToFile call and reused after that, so every later save
     * overwrites the same file.
     */
    private String reportPath;
    private LabelWidget customLabel;
    private PTextField customField;
    /**
     * False while the custom option is selected with an empty custom field; updateResultRow then
     * keeps Apply and Close disabled.
     */
    private boolean inputValid = true;
    /**
     * True while the custom-duration radio button is selected; updateCustomInput enables the
     * custom field only then.
     */
    private boolean customSelected = false;
    /**
     * Per-row text of the custom-duration field, in minutes.
     */
    private String[] customValues;
    /**
     * Set by applyResults so that the next saveSelection keeps the restored valueTexts entry
     * instead of copying the field's current text over it.
     */
    private boolean selectionPending;

    /**
     * One status string per cell, fetched in initCells. validateResults rejects a null or a
     * STRINGS[45] entry, and the selected row's entry is shown in resultLabel.
     */
    private String[] cellStatuses;

    /**
     * Decoded constants read by fixed index across the class as message keys, layout constraints,
     * log texts and a preference key.
     */
    private static final String[] STRINGS;

    // string constants are stored masked and unmasked when the class loads
    static {
        initInputFields = unmask(maskedChars("")); //$NON-NLS-1$
        SPARE_TEXT = unmask(maskedChars("")); //$NON-NLS-1$
        RESERVED_TEXT = unmask(maskedChars("")); //$NON-NLS-1$
        TEXT_KEY = unmask(maskedChars("")); //$NON-NLS-1$
        REPORT_TITLE = unmask(maskedChars("")); //$NON-NLS-1$

        // Entries 0–73 must all be filled before STRINGS is published, because DURATION_FORMAT and
        // the instance code read them by number.
        String[] strings = new String[74];
        strings[0] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[1] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[2] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[3] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[4] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[5] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[6] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[7] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[8] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[9] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[10] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[11] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[12] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[13] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[14] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[15] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[16] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[17] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[18] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[19] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[20] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[21] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[22] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[23] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[24] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[25] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[26] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[27] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[28] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[29] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[30] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[31] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[32] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[33] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[34] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[35] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[36] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[37] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[38] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[39] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[40] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[41] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[42] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[43] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[44] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[45] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[46] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[47] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[48] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[49] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[50] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[51] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[52] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[53] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[54] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[55] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[56] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[57] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[58] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[59] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[60] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[61] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[62] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[63] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[64] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[65] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[66] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[67] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[68] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[69] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[70] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[71] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[72] = unmask(maskedChars("")); //$NON-NLS-1$
        strings[73] = unmask(maskedChars("")); //$NON-NLS-1$
        STRINGS = strings;

        // Offered periods of 5, 30 and 60 minutes before the preference is merged in.
        PERIODS_MINUTES = new int[] {5, 30, 60};
        DURATION_FORMAT = new DecimalFormat(STRINGS[73]);
        messages = TranslatorFactory.getInstance().getTranslator();

        // Column labels are resolved through the translator here, so they are translated once, in
        // column order 0–10.
        String[] labels = new String[11];
        labels[0] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[1] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[2] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[3] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[4] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[5] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[6] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[7] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[8] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[9] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        labels[10] = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        COLUMN_LABELS = labels;

        DATE_FORMAT = TextFormats.getDateTimeFormat();
        // Depends on FeatureFlags at class load, so a later change of the flag does not change
        // this width.
        LABEL_WIDTH = FeatureFlags.isExtendedMode() ? 21 : 12;
        FILE_SEPARATOR = System.getProperty(unmask(maskedChars(""))); //$NON-NLS-1$
        STR_ON = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
        STR_OFF = messages.translate(unmask(maskedChars(""))); //$NON-NLS-1$
    }

    /** Creates a new instance of TestResultDialog */
    TestResultDialog(HwNode model) throws Exception {

        // The superclass gets the model and STRINGS[26]. The dialog is modal except in extended
        // mode.
        super(model, STRINGS[26]);
        this.model = model;
        setModal(!FeatureFlags.isExtendedMode());

        try {
            // Builds the arrays, the layout and the tree; a failure here aborts construction.
            initCells();
            addWindowListener(new WindowAdapter() {

                @Override
                public void windowOpened(WindowEvent e) {

                    // Selecting the first entry fires valueChanged, which loads row 0 into the
                    // controls and expands its tree node. JList ignores an index at or past its
                    // size, so with no cells nothing is selected.
                    resultList.setSelectedIndex(0);

                }

            });
        } catch (Exception e) {
            // The failure is logged at fatal and at error level and then rethrown, so the caller
            // never gets a half-built dialog.
            Logger.getLogger(getClass()).fatal(STRINGS[25], e);
            log.error(STRINGS[24], e);
            throw e;
        }

    }

    /**
     * Marks a cell's row with blank columns except column 2, which gets the off text, then
     * refreshes the row and alerts the user. cellId must be one of the dialog's cells.
     */
    protected final void showSuccessResult(int cellId) {

        String[] values = new String[COLUMN_COUNT];

        values[STATE_SKIPPED] = ""; //$NON-NLS-1$
        values[STATE_WARNING] = ""; //$NON-NLS-1$
        values[STATE_PASSED] = STR_OFF;
        values[STATE_FAILED] = ""; //$NON-NLS-1$
        values[STATE_ERROR] = ""; //$NON-NLS-1$
        values[STATE_TIMEOUT] = ""; //$NON-NLS-1$
        values[STATE_NOT_RUN] = ""; //$NON-NLS-1$
        values[STATE_RUNNING] = ""; //$NON-NLS-1$
        values[STATE_QUEUED] = ""; //$NON-NLS-1$
        values[STATE_CANCELLED] = ""; //$NON-NLS-1$
        values[STATE_UNKNOWN] = ""; //$NON-NLS-1$

        // indexOfCell returns rowCount when the id is not found, so an unknown id does not map to
        // a real row.
        int index = indexOfCell(cellId);

        applyRowValues(index, values);
        // The refresh runs after the values are applied, so a status change overwrites column 0 in
        // the array just stored.
        updateResultRow(cellId);
        dialogHelper.alert(this);

    }

    /**
     * Shows a result message with errorId formatted into STRINGS[23]. The same number is then used
     * as a cell id for the row refresh, so it must match one of the cells.
     */
    protected final void showErrorDialog(int errorId) {

        DialogUtil.showResultMessage((Component) this, getTitle(), localize(STRINGS[22]),
            ComponentText.formatMessage(STRINGS[23], Integer.toString(errorId)),
            (ActionListener) null, (DialogCallback) this);

        updateResultRow(errorId);
        dialogHelper.alert(this);

    }

    /**
     * Shows the notice dialog, using the dialog's title.
     */
    protected final void showNotice() {

        DialogUtil.showNotice(this, getTitle());

    }

    /**
     * Re-reads the cell's status and updates its row, buttons and save/print state.
     */
    protected final void refreshRow(int cellId) {

        updateResultRow(cellId);

    }

    /**
     * Shows a warning message with the cell id formatted into STRINGS[42], then refreshes that
     * cell's row; unlike the success and error paths it raises no alert.
     */
    protected final void showWarning(int cellId) {

        DialogUtil.showResultMessage((Component) this, getTitle(), localize(STRINGS[43]),
            ComponentText.formatMessage(STRINGS[42], Integer.toString(cellId)),
            (ActionListener) null, (DialogCallback) this);

        updateResultRow(cellId);

    }

    /**
     * Refreshes the row, then fills it with zeros. Since the sentinel is -1, the zeros are shown:
     * columns 4 and 5 get DURATION_FORMAT of 0.0, columns 6–10 get "0", and columns 2 and 3 get
     * the off text.
     */
    protected final void showEmptyResult(int cellId) {

        updateResultRow(cellId);
        updateResult(cellId, 0.0f, 0.0f, false, false, 0, 0, 0, 0, 0);

    }

    /**
     * Builds a full values row from one test result and applies it to the cell's row. An argument
     * of exactly -1 means no value and yields an empty column: for example dlDmmStatus 17 shows
     * "17" in column 6, while -1 leaves it blank.
     */
    protected final synchronized void updateResult(int cellId, float dlPwrChange,
            float ulPwrChange, boolean isSuccess, boolean abnormalBehaviour, long dlDmmStatus,
            long ulDmmStatus, long dlCpriStatus, long ulCpriStatus, long swActivationStatus) {

        boolean c = TestFlags.flag;

        String[] values = new String[COLUMN_COUNT];

        StringBuffer buf = new StringBuffer();
        // The format call needs a FieldPosition. One buffer is reused for both floats, so it is
        // cleared between them.
        FieldPosition pos = new FieldPosition(0);

        DURATION_FORMAT.format(dlPwrChange, buf, pos);
        // The comparison is on bit patterns, so only exactly -1.0f counts as no value. A value
        // such as -1.0001f is still formatted.
        values[STATE_SKIPPED] = (Float.floatToIntBits(dlPwrChange) != Float.floatToIntBits(-1)) ? buf
            .toString() : ""; //$NON-NLS-1$

        // Without this delete the UL text would start with the DL text already in the buffer.
        buf.delete(0, buf.length());

        DURATION_FORMAT.format(ulPwrChange, buf, pos);
        values[STATE_WARNING] = (Float.floatToIntBits(ulPwrChange) != Float.floatToIntBits(-1)) ? buf
            .toString() : ""; //$NON-NLS-1$
        // Column 3 shows on or off for the abnormal-behaviour flag; columns 6–10 hold the four
        // status words and the activation status.
        values[STATE_FAILED] = (abnormalBehaviour ? STR_ON : STR_OFF);
        values[STATE_ERROR] = (dlDmmStatus != -1) ? String.valueOf(dlDmmStatus) : ""; //$NON-NLS-1$
        values[STATE_TIMEOUT] = (ulDmmStatus != -1) ? String.valueOf(ulDmmStatus) : ""; //$NON-NLS-1$
        values[STATE_QUEUED] = (dlCpriStatus != -1) ? String.valueOf(dlCpriStatus) : ""; //$NON-NLS-1$
        values[STATE_CANCELLED] = (ulCpriStatus != -1) ? String.valueOf(ulCpriStatus) : ""; //$NON-NLS-1$
        values[STATE_UNKNOWN] = (swActivationStatus != -1) ? String.valueOf(swActivationStatus)
                : ""; //$NON-NLS-1$

        // Column 0 gets localized STRINGS[72] for a success and STRINGS[71] otherwise; when
        // TestFlags.flag is set a success also shows STRINGS[71].
        if (isSuccess) {
            values[STATE_NOT_RUN] = localize(STRINGS[72]);
            if (c) {
                values[STATE_NOT_RUN] = localize(STRINGS[71]);
            }
        } else {
            values[STATE_NOT_RUN] = localize(STRINGS[71]);
        }

        values[STATE_RUNNING] = ""; //$NON-NLS-1$
        values[STATE_PASSED] = isSuccess ? STR_ON : STR_OFF;

        int index = indexOfCell(cellId);

        // The values are applied before the refresh, so if the status changed, updateRowStatus
        // then rewrites column 0 of this same array and of the tree.
        applyRowValues(index, values);
        updateResultRow(cellId);

        if (ScfUpdateState.state != 0) {
            TestFlags.flag = !c;
        }

    }

    /**
     * Restores stored results into the rows. Each result's duration is matched against
     * periodValues to pick the radio button: with periodValues {5, 30, 60}, a duration of 30
     * selects index 1, while 45 in extended mode selects the custom button and records "45" as
     * custom text.
     */
    protected final void applyResults(List<TestResult> results) {

        boolean c = TestFlags.flag;

        for (int i = 0; i < results.size(); i++) {

            TestResult result = results.get(i);

            int resultIndex = indexOfCell(result.getCellId());

            boolean foundIndex = false;

            int j = 0;
            // Linear search for the first period equal to the stored duration; foundIndex stays
            // false when none matches.
            while (j < periodValues.length) {

                if (periodValues[j] == result.getDuration()) {

                    selectedPeriods[resultIndex] = j;
                    foundIndex = true;

                    if (!c) {
                        break;
                    }

                }

                j++;

                if (c) {
                    break;
                }

            }

            // In extended mode an unmatched duration falls back to the custom option. The first
            // result's duration is also written into the shared custom field.
            if (FeatureFlags.isExtendedMode() && !foundIndex) {

                if (i == 0) {
                    customField.setText(String.valueOf(result.getDuration()));
                }

                selectedPeriods[i] = optionButtons.length - 1;
                customValues[i] = String.valueOf(result.getDuration());

            }

            // Restores the value text so that loadRow shows it when this row is selected.
            valueTexts[resultIndex] = result.getValueText();

            int cellId = result.getCellId();

            updateResultRow(cellId);
            // The stored values are applied after the refresh, so they replace whatever
            // updateResultRow wrote, including the status column.
            applyRowValues(indexOfCell(cellId), result.getValues());

            if (c) {
                break;
            }

        }

        // Keeps the next saveSelection from overwriting the restored value text of the row
        // selected when this ran.
        selectionPending = true;

    }

    /**
     * getSelectedNode returns the tree's root data, so this writes the whole tree, appending when
     * isAppended is true.
     */
    protected void saveReport(String filename, boolean isAppended) {

        writeReport(filename, isAppended, this.treePanel.getSelectedNode());

    }

    @Override
    protected final void closeDialog() {

        // With no data or an idle model, results are stored, the dialog closes and the model is
        // destroyed without asking.
        if (isDataUnavailable() || ((HwNode) getModel()).isIdle()) {
            collectResults();
            super.closeDialog();
            model.destroy();
            if (!TestFlags.flag) {
                return;
            }
        }

        // Otherwise the user must confirm; on confirmation running tests are aborted before the
        // model is destroyed, and on refusal the dialog stays open.
        if (dialogHelper.confirm(this, getTitle(),
            localize(STRINGS[34]),
            localize(STRINGS[35]))) {

            model.abortTests();
            super.closeDialog();
            model.destroy();

        }

    }

    /**
     * Stores a TestResult for every row whose status is STATE_WARNING and passes the list to the
     * model only when it is not empty.
     */
    protected void collectResults() {

        boolean c = TestFlags.flag;

        List<TestResult> results = new ArrayList<TestResult>();

        for (int i = 0; i < rowCount; i++) {

            // Only rows in STATE_WARNING, the state updateRowStatus shows with the done icon, are
            // collected.
            if (model.getStatus(cellIds[i]) == STATE_WARNING) {
                // indexOfCell returns the first row with this id, which equals i as long as cell
                // ids are distinct.
                int index = indexOfCell(cellIds[i]);
                int minutes = 0;
                // With the custom option chosen in extended mode, the minutes come from the row's
                // custom text, and a null or empty text leaves 0. Otherwise the chosen period is
                // used, for example index 2 of {5, 30, 60} gives 60.
                if (FeatureFlags.isExtendedMode() && (selectedPeriods[i] == optionButtons.length - 1)) {

                    if (customValues[i] != null && !customValues[i].isEmpty()) {

                        minutes = Integer.parseInt(customValues[i]);

                        if (c) {
                            minutes = periodValues[selectedPeriods[i]];
                        }
                    }

                } else {
                    minutes = periodValues[selectedPeriods[i]];
                }
                TestResult result = new TestResult(index, cellIds[i], cellStatuses[i],
                        rowNames[i], minutes, rowValues[i]);
                results.add(result);
            }

            if (c) {
                break;
            }
        }

        if (results.size() != 0) {
            model.storeResults(results);
        }

    }

    /**
     * Reads the site's cells, sizes every per-row array to their count and fills defaults: period
     * index 0, STRINGS[9] value text, STRINGS[8] row name and last status -1. It then fetches and
     * checks the statuses and builds the layout, which needs all of these.
     */
    private void initCells() throws Exception {

        boolean c = TestFlags.flag;

        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        // The site model's cell order fixes row order for the list, the tree and every per-row
        // array.
        List cells = modelService.getSiteModel(AbstractSiteModel.class).getCellContainer().getCells();

        this.rowCount = cells.size();

        this.cellIds = new int[rowCount];
        this.selectedPeriods = new int[rowCount];
        this.customValues = new String[rowCount];
        this.valueTexts = new String[rowCount];
        this.rowNames = new String[rowCount];
        this.lastStatuses = new int[rowCount];
        this.rowValues = new String[rowCount][COLUMN_COUNT];

        for (int i = 0; i < rowCount; i++) {

            cellIds[i] = ((AbstractCell) cells.get(i)).getCellId();
            selectedPeriods[i] = 0;
            valueTexts[i] = STRINGS[9];
            rowNames[i] = STRINGS[8];
            lastStatuses[i] = -1;

            if (c) {
                break;
            }

        }

        try {

            // One status string per cell; any null or STRINGS[45] entry aborts construction with
            // an exception whose message is STRINGS[10].
            cellStatuses = this.model.fetchCellStatuses(cells);
            if (!validateResults()) {
                throw new Exception(STRINGS[10]);
            }

        } catch (Exception e) {
            throw e;
        }

        // Layout comes last because the list, option buttons and tree read rowCount, cellIds and
        // the arrays.
        buildLayout();

    }

    /**
     * Returns false on the first null or STRINGS[45] status and true otherwise, including when
     * there are no cells.
     */
    private boolean validateResults() {

        boolean c = TestFlags.flag;
        for (String status : cellStatuses) {

            if (null == status || STRINGS[45].equals(status)) {
                return false;
            }

            if (c) {
                break;
            }

        }

        return true;

    }

    /**
     * Order matters here: the result panel is built first because the footer height is derived
     * from it, and mainPanel must exist before createTreePanel because TestTreeView reads
     * mainPanel's preferred size.
     */
    private void buildLayout() {

        LayoutPanel resultPanel = createResultPanel();

        leftPanel.add(resultPanel);

        // In extended mode the input row and buttons sit in a footer whose height is the result
        // panel height minus LABEL_WIDTH; outside it createResultPanel holds them itself.
        if (FeatureFlags.isExtendedMode()) {
            LayoutPanel footerPanel = createFooterPanel(resultPanel.getPreferredSize().height
                    - LABEL_WIDTH);
            leftPanel.add(footerPanel);
        }

        topPanel = new LayoutPanel(new VerticalBoxLayout(0, MEDIUM_GAP,
                LARGE_GAP, 0));

        topPanel.add(Box.createVerticalStrut(STRUT_GAP));
        topPanel.add(leftPanel);
        topPanel.setPanelType(LabelType.PANEL);

        mainPanel = new LayoutPanel(new MigLayout(STRINGS[69], STRINGS[59], STRINGS[58]));
        mainPanel.add(createListPanel(), STRINGS[63]);
        mainPanel.add(topPanel, STRINGS[61]);

        LayoutPanel communicationPanel = createTreePanel();

        LayoutPanel dlgPanel = new LayoutPanel(new MigLayout(STRINGS[67], STRINGS[62], STRINGS[56]));
        dlgPanel.add(mainPanel, STRINGS[64]);
        dlgPanel.add(communicationPanel, STRINGS[60]);

        // The content panel is emptied before the new layout is installed, so only dlgPanel
        // remains in it.
        getContentPanel().removeAll();
        getContentPanel().setLayout(
                new MigLayout(STRINGS[66], STRINGS[68], STRINGS[65]));
        getContentPanel().add(dlgPanel, STRINGS[57]);

        title = localize(STRINGS[70]);

        setTitle(title);

        WindowListener windowHandler = new WindowHandler(this);
        addWindowListener(windowHandler);

        // Width grows by 25 pixels per scale step: at scale 1 the dialog is 685 by 650, with a
        // minimum width of 697 and a minimum height equal to the preferred height.
        final int multiplier = 25 * LafColors.getScaleFactor();
        setSize(DIALOG_WIDTH + multiplier, DIALOG_HEIGHT);

        setResizable(true);
        applyStyle(this);

        setMinimumSize(new Dimension(DIALOG_WIDTH + (multiplier) + 12, (int) getPreferredSize()
                .getHeight()));

        finishInit();

    }

    /**
     * Builds the titled cell list. Its entries are the cell ids as text, but ResultCellRenderer
     * draws each entry from cellIds and the model status, not from the entry value.
     */
    private LayoutPanel createListPanel() {

        boolean c = TestFlags.flag;

        listLabel.setName(STRINGS[29]);
        listLabel.setLabelType(LabelType.FIELD);
        applyStyle(listLabel);

        for (int i = 0; i < rowCount; i++) {

            listModel.add(i, String.valueOf(cellIds[i]));

            if (c) {
                break;
            }

        }

        resultList = new JList(listModel);
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Cells are as wide as the list label plus 12 pixels.
        resultList.setFixedCellWidth(listLabel.getPreferredSize().width + 12);
        resultList.setCellRenderer(new ResultCellRenderer());
        resultList.addListSelectionListener(this);
        listLabel.setLabelFor(resultList);

        JScrollPane scrolledList = new JScrollPane(resultList);

        // Keeps the natural width but fixes the height at LIST_HEIGHT (195), so more cells scroll
        // instead of growing the dialog.
        scrolledList.setPreferredSize(new Dimension(scrolledList.getPreferredSize().width, LIST_HEIGHT));

        LayoutPanel listPanel = new LayoutPanel(new MigLayout(STRINGS[28]));
        listPanel.setPanelType(LabelType.PANEL);
        listPanel.add(listLabel, STRINGS[30]);
        listPanel.add(scrolledList, STRINGS[27]);

        return listPanel;

    }

    /**
     * Starts a test on the selected cell. It saves the value text as the row name, works out the
     * minutes, and after a connection check calls startTest with the cell id, the parsed status
     * label, the minutes and the parsed value.
     */
    private void applyEdit() {

        rowNames[selectedRow] = valueField.getText();
        int minutes = 0;

        // The custom option requires a numeric custom field; Apply stays disabled while that field
        // is empty because inputValid is then false.
        if (FeatureFlags.isExtendedMode() && optionButtons[optionButtons.length - 1].isSelected()) {
            minutes = Integer.parseInt(customField.getText());
            if (TestFlags.flag) {
                minutes = periodValues[selectedPeriods[selectedRow]];
            }
        } else {
            minutes = periodValues[selectedPeriods[selectedRow]];
        }

        // Without a connection no test starts, but focus still moves and Close is still disabled
        // below.
        if (CoreContext.checkConnection(this, getTitle())) {

            model.startTest(cellIds[selectedRow], Integer.parseInt(resultLabel.getText()),
                minutes, Long.parseLong(valueField.getText()));

            updateResultRow(cellIds[selectedRow]);

        }

        cancelButton.requestFocus();
        closeButton.setEnabled(false);

    }

    /**
     * Stops the selected cell's test. Cancel is disabled first so it cannot be pressed again while
     * the stop is handled, and Close is enabled again afterwards.
     */
    private void clearResult() {

        cancelButton.setEnabled(false);
        model.stopTest(cellIds[selectedRow]);

        closeButton.setEnabled(true);

    }

    /**
     * Central refresh for one cell: syncs the tree row with the model status, updates save/print,
     * repaints the list, and for the selected cell recomputes which controls are enabled. For
     * example status 1 makes the row not editable and leaves Apply, Close and Cancel disabled.
     */
    private synchronized void updateResultRow(int cellId) {

        final int newStatus = model.getStatus(cellId);
        final int row = indexOfCell(cellId);

        // The elapsed time is captured only on entering STATE_WARNING, and before updateRowStatus
        // changes the node's status.
        if ((newStatus == STATE_WARNING) && (lastStatuses[row] != STATE_WARNING)) {
            updateRowTime(row);
        }

        // The status column and node state are rewritten only when the status actually changed,
        // because updateRowStatus can also post a task and auto-save.
        if (newStatus != lastStatuses[row]) {
            updateRowStatus(row, newStatus);
        }

        lastStatuses[row] = newStatus;

        final boolean isDataAvailable = model.hasResults();

        // Save and print follow model.hasResults for the whole dialog, not just this cell.
        treePanel.setSaveEnable(isDataAvailable);
        treePanel.setPrintEnable(isDataAvailable);

        resultList.repaint();

        if (cellId == cellIds[selectedRow]) {

            // Only the idle status -1 or STATE_WARNING allows editing; Apply and Close
            // additionally need a non-empty value and valid custom input.
            final boolean isEditable = ((newStatus == -1 || newStatus == STATE_WARNING));

            applyButton.setEnabled(isEditable && !"".equals(valueField.getText()) //$NON-NLS-1$
                    && inputValid);
            closeButton.setEnabled(isEditable && !"".equals(valueField.getText()) //$NON-NLS-1$
                    && inputValid);

            if (applyButton.isEnabled()) {
                getRootPane().setDefaultButton(applyButton);
            }

            // Cancel is enabled for STATE_PASSED or STATE_FAILED; when both Apply and Cancel are
            // enabled, Cancel becomes the default button because it is set last.
            cancelButton.setEnabled((newStatus == STATE_PASSED) || (newStatus == STATE_FAILED));

            if (cancelButton.isEnabled()) {
                getRootPane().setDefaultButton(cancelButton);
            }

            setSelectionEnabled(isEditable);
            updateCustomInput(newStatus);

        }

        // While a snapshot is opening Cancel is disabled for every cell, whatever the status.
        if (CoreContext.getInstance().isSnapshotOpening()) {
            cancelButton.setEnabled(false);
        }

    }

    /**
     * In extended mode, enables the custom-duration field and label only when the status allows
     * editing and the custom option is selected. The field is emptied whenever it is disabled, and
     * it is mandatory only while enabled.
     */
    public void updateCustomInput(int newStatus) {

        if (FeatureFlags.isExtendedMode()) {
            boolean isEditable = (newStatus == -1 || newStatus == STATE_WARNING)
                    && customSelected;

            customLabel.setEnabled(isEditable);
            customField.setEnabled(isEditable);

            if (!isEditable) {
                customField.setText(""); //$NON-NLS-1$
            }

            customField.setMandatoryEntry(isEditable);

            customField.getParent().repaint();
        }
    }

    /**
     * Puts the radio selection back to the selected row's stored index and enables or disables all
     * input controls together.
     */
    private void setSelectionEnabled(final boolean isEditable) {

        setOptionStates(optionButtons, selectedPeriods[selectedRow], isEditable);
        valueField.setEnabled(isEditable);
        timeLabel.setEnabled(isEditable);

        resultLabel.setEnabled(isEditable);
        optionLabel.setEnabled(isEditable);

        valueLabel.setEnabled(isEditable);
        unitLabel.setEnabled(isEditable);

    }

    /**
     * Linear search over cellIds that returns the first matching row, or rowCount when there is
     * none: with cellIds {11, 12, 13}, id 13 gives 2 and id 99 gives 3. Callers use the result as
     * an array index.
     */
    protected final int indexOfCell(int cellId) {

        boolean c = TestFlags.flag;

        int row = 0;

        while (row < rowCount && cellIds[row] != cellId) {

            row++;

            if (c) {
                break;
            }

        }

        return row;

    }

    private boolean isDataUnavailable() {

        return !model.hasData();

    }

    /**
     * Builds periodValues and the matching radio labels. The preferred period (preference key
     * STRINGS[2], default 5) comes first and is not repeated: a preference of 30 gives {30, 5,
     * 60}, and 90 gives {90, 5, 30, 60}.
     */
    private String[] buildTimeLabels() {

        boolean c = TestFlags.flag;

        final int settingMinutes = SettingsManager.getInstance().getPreferences()
                .getInt(STRINGS[2], 5);

        boolean isSettingInList = false;
        int index = 0;

        while (index < PERIODS_MINUTES.length) {

            if (settingMinutes == PERIODS_MINUTES[index]) {
                isSettingInList = true;

                if (!c) {
                    break;
                }
            }

            index++;

            if (c) {
                break;
            }

        }

        // Three slots when the preference is already a built-in period, four when it is extra.
        periodValues = new int[(isSettingInList ? 3 : 4)];

        periodValues[0] = settingMinutes;

        int j = 1;
        for (int i = 0; i < PERIODS_MINUTES.length; i++) {

            // Skips the built-in period equal to the preference so it appears only once.
            if (!isSettingInList || (i != index) || c) {
                periodValues[j++] = PERIODS_MINUTES[i];
            }

            if (c) {
                break;
            }

        }

        String[] labels = new String[periodValues.length];
        StringBuffer buffer = new StringBuffer();
        // The prefix is appended once before the loop and the buffer is cleared after every label,
        // so only the first label, the preferred period, carries it.
        buffer.append(localize(STRINGS[7])).append(STRINGS[0]);

        for (int i = 0; i < periodValues.length; i++) {

            int hours = periodValues[i] / 60;
            int minutes = periodValues[i] % 60;

            label: {

                // Below 60 minutes the label is minutes with STRINGS[1]. Exactly 60 becomes one
                // STRINGS[3]. Whole hours use STRINGS[6], and anything else splits into hours and
                // minutes, so 90 becomes 1 STRINGS[5] 30 STRINGS[4].
                if (periodValues[i] < 60) {
                    buffer.append(periodValues[i]).append(" "); //$NON-NLS-1$
                    buffer.append(localize(STRINGS[1]));

                    if (!c) {
                        break label;
                    }
                }

                if (periodValues[i] == 60) {
                    buffer.append(1).append(" "); //$NON-NLS-1$
                    buffer.append(localize(STRINGS[3]));
                    if (!c) {
                        break label;
                    }
                }

                if (minutes == 0) {
                    buffer.append(hours).append(" "); //$NON-NLS-1$
                    buffer.append(localize(STRINGS[6]));

                    if (c) {
                        buffer.append(hours).append(" "); //$NON-NLS-1$
                        buffer.append(localize(STRINGS[5]));
                        buffer.append(" "); //$NON-NLS-1$
                        buffer.append(minutes).append(" "); //$NON-NLS-1$
                        buffer.append(localize(STRINGS[4]));
                    }

                } else {
                    buffer.append(hours).append(" "); //$NON-NLS-1$
                    buffer.append(localize(STRINGS[5]));
                    buffer.append(" "); //$NON-NLS-1$
                    buffer.append(minutes).append(" "); //$NON-NLS-1$
                    buffer.append(localize(STRINGS[4]));
                }

            }

            if (i == 0) {
                buffer.append(""); //$NON-NLS-1$
            }

            labels[i] = buffer.toString();
            buffer.delete(0, buffer.length());

            if (c) {
                break;
            }

        }

        return labels;

    }

    /**
     * Builds the grid of result status, period options and, outside extended mode, the value input
     * and buttons. Exactly one of this method and createFooterPanel sets up the inputs and
     * buttons, so their listeners are added once.
     */
    private LayoutPanel createResultPanel() {

        boolean c = TestFlags.flag;

        timeLabel = new LabelWidget(localize(STRINGS[21]));
        timeLabel.setLabelType(LabelType.FIELD);

        final String[] timeLabels = buildTimeLabels();

        LayoutPanel buttonPanel = new LayoutPanel(new GridBoxLayout(1, 0, 0, 0, 0));

        buttonPanel.setPanelType(LabelType.PANEL);

        // Extended mode reserves one extra last slot for the custom button added by
        // addCustomOption.
        optionButtons = new JRadioButton[(FeatureFlags.isExtendedMode()) ? timeLabels.length + 1
                : timeLabels.length];

        for (int i = 0; i < timeLabels.length; i++) {

            optionButtons[i] = new JRadioButton(timeLabels[i]);
            optionButtons[i].addItemListener(this);
            optionGroup.add(optionButtons[i]);
            buttonPanel.add(optionButtons[i]);

            if (c) {
                break;
            }

        }

        // The preferred period starts selected, matching the selectedPeriods default of 0.
        optionButtons[0].setSelected(true);

        if (FeatureFlags.isExtendedMode()) {
            addCustomOption(buttonPanel, timeLabels.length);
        }

        optionLabel.setName(STRINGS[20]);
        optionLabel.setLabelType(LabelType.FIELD);
        optionLabel.setLabelFor(optionButtons[0]);

        LayoutPanel resultPanel = new LayoutPanel(new GridBoxLayout(2,
                12, 12, 0, 0));
        resultPanel.setPanelType(LabelType.PANEL);

        resultPanel.add(timeLabel);
        resultPanel.add(resultLabel);

        // In extended mode the option buttons are shown and the method returns; the inputs go into
        // the footer instead. Outside extended mode buttonPanel is not added to any panel here.
        if (FeatureFlags.isExtendedMode()) {

            resultPanel.add(optionLabel);
            resultPanel.add(buttonPanel);

            if (!c) {
                return resultPanel;
            }

        }

        initInputFields();
        LayoutPanel inputPanel = createInputRow();
        // The value label is taken out of the input row and added to the grid as its own cell, so
        // label and field sit in separate grid columns.
        inputPanel.remove(valueLabel);

        initButtons();
        LayoutPanel buttonRow = createButtonRow();

        resultPanel.add(valueLabel);
        resultPanel.add(inputPanel);
        resultPanel.add(buttonRow);

        return resultPanel;

    }

    /**
     * Adds the custom-duration radio button at the last index and, beside it, the numeric custom
     * field, which starts disabled.
     */
    private void addCustomOption(JPanel container, int index) {

        optionButtons[index] = new JRadioButton(localize(STRINGS[47]));
        // onOptionSelected recognizes this button by comparing its action command with
        // localize(STRINGS[41]), so that key and STRINGS[46] must translate to the same text.
        optionButtons[index].setActionCommand(localize(STRINGS[46]));

        optionButtons[index].addItemListener(this);
        optionGroup.add(optionButtons[index]);

        container.add(Box.createHorizontalStrut(1));
        container.add(Box.createHorizontalStrut(1));
        container.add(optionButtons[index]);

        LayoutPanel inputCustomPanel = new LayoutPanel(new HorizontalBoxLayout(2,
                MEDIUM_GAP, 22, 0));
        inputCustomPanel.setPanelType(LabelType.PANEL);

        // The custom field accepts 0 up to Integer.MAX_VALUE; its edits reach
        // DocumentChangeListener, which updates inputValid.
        customField = NumberFields.createField(0, Integer.MAX_VALUE);
        customField.setMandatoryEntry(true);
        customField.setColumns(6);
        customField.setVisible(true);
        customField.setEnabled(false);
        customField.addChangeListener(new DocumentChangeListener());

        customLabel = new LabelWidget(localize(STRINGS[48]));

        inputCustomPanel.add(customField);
        inputCustomPanel.add(customLabel);

        container.add(Box.createHorizontalStrut(1));
        container.add(Box.createHorizontalStrut(1));
        container.add(inputCustomPanel);

    }

    /**
     * Stacks the input row and the buttons with a strut between them sized so the block fills
     * rowHeight. For example rowHeight 120 with a 24-pixel input row and 26-pixel buttons gives a
     * strut of 64.
     */
    private LayoutPanel createFooterPanel(int rowHeight) {

        initInputFields();
        initButtons();

        LayoutPanel inputRow = createInputRow();
        LayoutPanel buttonRow = createButtonRow();

        LayoutPanel footer = new LayoutPanel(new VerticalBoxLayout(4,
                LARGE_GAP, 0, 0));

        footer.setPanelType(LabelType.PANEL);

        footer.add(inputRow);
        footer.add(Box.createVerticalStrut(rowHeight - inputRow.getPreferredSize().height
                - buttonRow.getPreferredSize().height - 6));
        footer.add(buttonRow);

        return footer;

    }

    /**
     * Sets up the shared value field and its labels. The width is measured from STRINGS[13] plus 5
     * pixels before the document is replaced, then fixed as preferred, minimum and maximum size.
     */
    private void initInputFields() {

        valueField.setText(STRINGS[13]);
        Dimension fixedSize = valueField.getPreferredSize();
        fixedSize.width += 5;
        valueField.setPreferredSize(fixedSize);
        valueField.setMinimumSize(fixedSize);
        valueField.setMaximumSize(fixedSize);

        valueField.setMandatoryEntry(true);
        valueField.setValidator(new ValueInputListener());
        final IntegerDocument document = new IntegerDocument(0,999);
        // Swapping in the 0–999 IntegerDocument drops the measuring text, so the real starting
        // text STRINGS[12] is set afterwards.
        valueField.setDocument(document);
        valueField.addKeyListener(new KeyHandler(this));
        valueField.setText(STRINGS[12]);

        // set up the value label
        valueLabel.setName(STRINGS[11]);
        valueLabel.setLabelType(LabelType.FIELD);
        valueLabel.setLabelFor(valueField);

        // set up the unit label
        unitLabel.setName(STRINGS[14]);
        unitLabel.setLabelType(LabelType.FIELD);

    }

    private LayoutPanel createInputRow() {

        LayoutPanel inputRow = new LayoutPanel(
                new HorizontalBoxLayout(0,
                        LARGE_GAP, 0, 0));

        inputRow.setPanelType(LabelType.PANEL);

        inputRow.add(valueLabel);
        inputRow.add(valueField);
        inputRow.add(unitLabel);

        return inputRow;

    }

    /**
     * Registers the dialog on both buttons; a second call would register it twice and run each
     * action twice. Cancel starts disabled until a cell reaches a state that allows stopping.
     */
    private void initButtons() {

        applyButton.setName(STRINGS[31]);
        cancelButton.setName(STRINGS[32]);

        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);

        cancelButton.setEnabled(false);

    }

    private LayoutPanel createButtonRow() {

        LayoutPanel buttonRow = new LayoutPanel(
                new HorizontalBoxLayout(2,
                        LARGE_GAP, 0, 0));
        buttonRow.setPanelType(LabelType.PANEL);

        buttonRow.add(applyButton);
        buttonRow.add(cancelButton);

        return buttonRow;

    }

    /**
     * Creates the tree model from rowCount and cellIds, the view, and TreeViewHelper, then gives
     * each cell node the export listener, its own TestTreeCell as both renderer and editor, and a
     * collapsed start.
     */
    private LayoutPanel createTreePanel() {

        boolean c = TestFlags.flag;

        treeModel = new TreeModelNodes();

        TreeViewController treeData = new TreeViewController(
            treeModel, localize(STRINGS[49]));

        treePanel = new TestTreeView(treeData, null);
        treePanel.setSaveEnable(false);
        treePanel.setPrintEnable(false);
        treePanel.setContextSpecificTooltipData(localize(STRINGS[55]));
        treeData.setView(treePanel);
        treeData.setEmptyText(localize(STRINGS[52]));

        // This local panel shadows the treePanel field; this.treePanel is the TestTreeView inside
        // it.
        LayoutPanel treePanel = new LayoutPanel(new MigLayout(
            STRINGS[54], STRINGS[50], STRINGS[51]));
        treePanel.add(this.treePanel, STRINGS[53]);

        // create tree helper
        treeHelper = new TreeViewHelper(this.treePanel);

        TreeNodeData[] nodes = treeModel.getNodes();

        for (int i = 0; i < nodes.length; i++) {

            ((TreeNodeItem) nodes[i]).setActionListener(treeListener);
            TestTreeCell cell = new TestTreeCell(treeData, null, this.treePanel.getTree().getModel());

            ((TreeNodeItem) nodes[i]).setRenderer((TreeCellRenderer) cell);
            ((TreeNodeItem) nodes[i]).setEditor((TreeCellEditor) cell);
            // Row i of the model is assumed to be the root's child i in the tree, the same mapping
            // TreeViewHelper uses everywhere.
            treeHelper.collapseRow(i);

            if (c) {
                break;
            }

        }

        return treePanel;

    }

    /**
     * Selects only the button at index, clears every other selection and applies the same enabled
     * state to all buttons. Selecting a button fires itemStateChanged, which writes the same index
     * back into selectedPeriods.
     */
    private void setOptionStates(JRadioButton[] optionButtons, int index, boolean enabled) {

        boolean c = TestFlags.flag;

        for (int i = 0; i < optionButtons.length; i++) {

            boolean isSelected = optionButtons[i].isSelected();

            selection: {

                if ((i == index) && !isSelected) {
                    optionButtons[i].setSelected(true);

                    if (!c) {
                        break selection;
                    }

                }

                if ((i != index) && isSelected) {
                    optionButtons[i].setSelected(false);
                }

            }

            optionButtons[i].setEnabled(enabled);

            if (c) {
                break;
            }

        }

    }

    /**
     * Records the button's position in options for the selected row; a button not in the array
     * changes nothing. Returns whether it was found.
     */
    private boolean selectOption(JRadioButton button, JRadioButton[] options,
            int[] optionArray) {

        final int index = Arrays.asList(options).indexOf(button);

        if (index > -1) {
            optionArray[selectedRow] = index;
        }

        return index > -1;

    }

    /**
     * Stores values as the row's current array and copies each entry into element 1 of the
     * matching column vector. Element 0 stays the label. values needs at least COLUMN_COUNT
     * entries; a failure part way is logged and leaves the earlier columns already changed.
     */
    private void applyRowValues(int row, String[] values) {

        boolean c = TestFlags.flag;

        // The caller's array itself becomes rowValues[row], so later writes to rowValues[row][0]
        // or [1] also change that array.
        rowValues[row] = values;

        try {

            TreeNodeData[] nodes = treeModel.getNodes();
            TreeRow rowNode = ((TreeRow) nodes[row].getChildren()[0]);

            List columns = rowNode.getColumns();

            for (int i = 0; i < COLUMN_COUNT; i++) {

                Vector row1 = (Vector) columns.get(i);
                // Each column vector holds exactly the label and the value, so removing index 1
                // and appending replaces the value.
                row1.removeElementAt(1);
                row1.add(values[i]);

                if (c) {
                    break;
                }

            }

            treeHelper.nodeChanged(row);
            this.treePanel.getTree().revalidate();
            this.treePanel.getTree().repaint();

        } catch (Exception e) {
            log.error(STRINGS[44] + e);
        }

    }

    /**
     * Maps a model status to the status text, the node state and an icon. STATE_PASSED gives
     * STRINGS[19] with state 1. STATE_FAILED or STATE_SKIPPED give STRINGS[17] with state 1 and
     * the progress icon. STATE_WARNING gives STRINGS[15] with state 4 and the done icon. Anything
     * else keeps STRINGS[16] with state 3 and no icon.
     */
    private void updateRowStatus(int row, int newStatus) {

        String newValue = localize(STRINGS[16]);
        int i = 3;

        ImageIcon icon = null;

        status: {

            if (newStatus == STATE_PASSED) {
                newValue = localize(STRINGS[19]);
                i = 1;

                if (!TestFlags.flag) {
                    break status;
                }
            }

            if ((newStatus == STATE_FAILED) || (newStatus == STATE_SKIPPED)) {
                newValue = localize(STRINGS[17]);
                i = 1;
                icon = Icons.getProgressIcon();
                break status;
            }

            if (newStatus == STATE_WARNING) {
                newValue = localize(STRINGS[15]);
                icon = Icons.getDoneIcon();
                i = 4;
            }

        }

        rowValues[row][0] = newValue;

        try {

            // Visibility is read before the node changes, and decides whether the deferred row
            // update is posted.
            final boolean isVisible = treeHelper.isRowVisible(row);

            TreeNodeItem node = (TreeNodeItem) treeModel.getNodes()[row];

            List columns = ((TreeRow) node.getChildren()[0]).getColumns();

            Vector statusColumn = (Vector) columns.get(0);
            statusColumn.remove(1);
            statusColumn.add(newValue);

            // States 1 and 4 are the two that ProgressTreeListener.updateStatus handles specially;
            // state 3 matches what TreeModelNodes gives new nodes.
            node.setStatus(i, newValue, icon);

            treeHelper.nodeChanged(row);

            if (isVisible && (row == selectedRow)) {
                // Posted to the event queue only for the selected row while its detail line is
                // visible.
                SwingUtilities.invokeLater(new RowUpdateTask(this, row));
            }

        } catch (Exception e) {
            log.error(STRINGS[18] + e);
        }

        // In extended mode every status change rewrites the auto-save report file.
        if (FeatureFlags.isExtendedMode()) {
            treePanel.saveToFile();
        }

    }

    /**
     * Copies the elapsed-time text from the row node's TestTreeCell into column 1 of rowValues and
     * the tree; any failure, such as a different cell component type, is logged.
     */
    private void updateRowTime(int row) {

        try {

            final String newValue = ((TestTreeCell) treeModel.getNodes()[row].getCellComponent())
                    .getElapsedText();

            rowValues[row][1] = newValue;

            TreeNodeData[] nodes = treeModel.getNodes();

            List columns = ((TreeRow) ((TreeNodeItem) nodes[row]).getChildren()[0]).getColumns();

            Vector timeColumn = (Vector) columns.get(1);
            timeColumn.remove(1);
            timeColumn.add(newValue);

        } catch (Exception e) {
            log.error(STRINGS[33] + e);
        }

    }

    /**
     * Before the selection moves, copies the shared controls into the outgoing row's slots: the
     * radio choice, the value text unless selectionPending is set, and the custom text in extended
     * mode. A selectedRow of -1, left by a cleared selection, is skipped.
     */
    private void saveSelection() {

        if (selectedRow >= 0) {

            storeSelectedOption(optionButtons, selectedPeriods);
            if (!selectionPending) {
                valueTexts[selectedRow] = valueField.getText();
            }

            if (FeatureFlags.isExtendedMode()) {
                customValues[selectedRow] = customField.getText();
            }

            selectionPending = false;

        }

    }

    /**
     * Puts a row's stored radio choice, value text and custom text into the shared controls;
     * callers pass selectedRow, which the custom text lookup also uses.
     */
    private void loadRow(int row) {

        optionButtons[selectedPeriods[row]].setSelected(true);
        valueField.setText(valueTexts[row]);

        if (FeatureFlags.isExtendedMode()) {
            customField.setText(customValues[selectedRow]);
        }

    }

    /**
     * In extended mode tracks whether the custom option is chosen and marks input invalid while it
     * is chosen with an empty field, then refreshes the selected row so Apply, Close and the
     * custom field follow.
     */
    private void onOptionSelected(JRadioButton source) {

        if (FeatureFlags.isExtendedMode()) {
            String actionCommand = source.getActionCommand();

            if (actionCommand != null && actionCommand.equals(localize(STRINGS[41]))) {
                customSelected = true;

                if ("".equals(customField.getText())) { //$NON-NLS-1$
                    inputValid = false;

                    if (TestFlags.flag) {
                        customSelected = false;
                        inputValid = true;
                    }
                }

            } else {

                customSelected = false;
                inputValid = true;

            }

            updateResultRow(cellIds[selectedRow]);
        }
    }

    /**
     * Stores the index of the first selected button for the selected row; with no button selected
     * the stored index is unchanged.
     */
    private void storeSelectedOption(JRadioButton[] buttons, int[] option) {

        boolean c = TestFlags.flag;

        for (int i = 0; i < buttons.length; i++) {

            if (buttons[i].isSelected()) {
                option[selectedRow] = i;

                if (!c) {
                    return;
                }
            }

            if (c) {
                break;
            }

        }

    }

    /**
     * Writes the tree under rootNode to path with exporter type 0 and DATE_FORMAT, appending or
     * truncating as asked. An Exception is logged and ends the call; an Error is rethrown. The
     * stream is closed on every path where it was opened.
     */
    private void writeReport(String path, boolean append, final TreeNodeData rootNode) {

        FileOutputStream fos = null;

        try {

            fos = new FileOutputStream(path, append);

            // Exporter type 0 is created for every file write in this class.
            TreeExporter exporter = TreeExporters.create(0);
            exporter.setDateFormat(DATE_FORMAT);
            exporter.export(fos, rootNode, localize(STRINGS[38]));

        } catch (Exception e) {
            log.error(STRINGS[40], e);

            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e1) {
                    log.debug(STRINGS[39], e1);
                }

            }

            return;
        } catch (Error e) {

            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e1) {
                    log.debug(STRINGS[37], e1);
                }

            }

            throw e;
        }

        if (fos != null) {

            try {
                fos.close();
            } catch (IOException e) {
                log.debug(STRINGS[36], e);
            }

        }

    }

    /**
     * The tree's root node carries the TreeNodeData that export and print use as the report root.
     */
    public TreeNodeData getRootUserObject() {

        DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode) this.treePanel.getTree().getModel().getRoot();
        return (TreeNodeData) rootNode.getUserObject();

    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // Apply starts a test and returns; Cancel stops the selected cell's test.
        if (source.equals(applyButton)) {
            applyEdit();
            if (!TestFlags.flag) {
                return;
            }
        }

        if (source.equals(cancelButton)) {
            clearResult();
        }

    }

    @Override
    public final void itemStateChanged(ItemEvent e) {

        // Only SELECTED events count, so the deselection events from the other buttons in the
        // group are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {

            JRadioButton source = (JRadioButton) e.getSource();
            selectOption(source, optionButtons, selectedPeriods);

            // Custom-option handling runs only in extended mode and once the dialog has a title.
            if (FeatureFlags.isExtendedMode() && this.getTitle() != null) {
                onOptionSelected(source);
            }
        }

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

        // Waits for the final event of a selection gesture, so a drag across the list saves and
        // loads only once.
        if (e.getValueIsAdjusting()) {
            return;
        }

        saveSelection();

        selectedRow = resultList.getSelectedIndex();

        if (selectedRow >= 0) {

            loadRow(selectedRow);
            // The selected cell's status string is shown in the result label, which applyEdit
            // later parses.
            resultLabel.setText(cellStatuses[selectedRow]);

            // While a snapshot is opening the row is not refreshed from the model; the tree node
            // is still expanded and scrolled into view.
            if (!CoreContext.getInstance().isSnapshotOpening()) {
                updateResultRow(cellIds[selectedRow]);
            }

            treeHelper.expandRow(selectedRow, true);

        }

    }

    /**
     * Turns the input into a char array; an input of a single char also has that char XORed with
     * 0x15 before unmask applies its own key cycle.
     */
    private static char[] maskedChars(String masked) {

        char[] chars = masked.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x15;
        }

        return chars;

    }

    /**
     * Applies the class's fixed five-key cycle to chars.
     */
    private static String unmask(char[] chars) {

        return unmaskWith(chars, 60, 70, 26, 72, 21);

    }

    /**
     * XORs char i with the key chosen by i % 5, so char 7 uses key2 and char 10 uses key0.
     * Applying the same keys twice restores the input. The array is changed in place, and the
     * result is interned.
     */
    private static String unmaskWith(char[] chars, int key0, int key1, int key2, int key3, int key4) {

        for (int i = 0; i < chars.length; i++) {

            int key;

            switch (i % 5) {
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

            chars[i] = (char) (chars[i] ^ key);

        }

        return new String(chars).intern();

    }

    /**
     * Maps row indexes to tree nodes: row i is the root's child i, and that node's child 0 is the
     * detail row holding the columns.
     */
    static final class TreeViewHelper {

        private final TreeTable tree;
        private final DefaultTreeModel treeModel;
        private final DefaultMutableTreeNode rootNode;

        TreeViewHelper(TreeViewPanel treePanel) {

            this.tree = treePanel.getTree();
            this.treeModel = (DefaultTreeModel) tree.getModel();
            rootNode = (DefaultMutableTreeNode) treeModel.getRoot();

        }

        /**
         * Notifies the tree model that the detail row changed, so the renderer redraws its
         * columns.
         */
        public void nodeChanged(int index) {

            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeModel
                    .getChild(rootNode, index);
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel.getChild(
                parentNode, 0);
            treeModel.nodeChanged(childNode);

        }

        /**
         * True when the row's detail line is visible, which requires its parent to be expanded.
         */
        public boolean isRowVisible(int index) {

            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeModel
                    .getChild(rootNode, index);

            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel.getChild(
                parentNode, 0);

            return (tree.isVisible(new TreePath(childNode.getPath())));

        }

        /**
         * Expands the row's node. Scrolling to the detail line and then to the parent brings the
         * detail into view while keeping the header line visible.
         */
        void expandRow(int index, boolean scrollCellInView) {

            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeModel
                    .getChild(rootNode, index);
            TreePath parentPath = new TreePath(parentNode.getPath());

            tree.expandPath(parentPath);
            if (scrollCellInView) {

                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) treeModel.getChild(
                    parentNode, 0);
                tree.scrollPathToVisible(new TreePath(childNode.getPath()));
                tree.scrollPathToVisible(parentPath);

            }

        }

        /**
         * Collapses the row's node so only its header line is shown.
         */
        void collapseRow(int row) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeModel.getChild(rootNode,
                    row);
            TreePath treePath = new TreePath(node.getPath());
            tree.collapsePath(treePath);

        }

    }

    /**
     * Tree cell whose delegate is a ProgressTreeListener, so updateRowTime can read the delegate's
     * elapsed-time text.
     */
    private final class TestTreeCell extends TreeCellComponent {

        TestTreeCell(MvcController controller, String key, TreeModel model) {

            super(controller, key, model);
            delegate = new ProgressTreeListener(controller, key, model);

        }

        protected String getElapsedText() {

            return ((ProgressTreeListener) delegate).getTimerText();

        }

    }

    /**
     * Progress cell for one tree node: state 1 shows the running text, the progress icon and a
     * timer, state 4 shows the done text and icon, and any other state clears the cell.
     */
    private final class ProgressTreeListener extends ProgressCellComponent {

        private static final String[] strings;

        static {

            String[] decoded = new String[2];
            decoded[0] = unmaskWith("".toCharArray(), 110, 53, 15, 112, 116); //$NON-NLS-1$
            decoded[1] = unmaskWith("".toCharArray(), 110, 53, 15, 112, 116); //$NON-NLS-1$
            strings = decoded;

        }

        ProgressTreeListener(MvcController controller, String key, TreeModel model) {

            super(controller, key, model);

        }

        protected String getTimerText() {

            return elapsedLabel.getText();

        }

        protected void updateStatus(TreeNodeItem source) {

            boolean c = TestFlags.flag;

            // The timer starts from zero only when it is not already running, so repeated state 1
            // updates do not reset the elapsed time.
            if (source.getState() == 1) {
                statusLabel.setText(TestResultDialog.this.localize(strings[0]));
                statusLabel.setIcon(Icons.getProgressIcon());
                statusLabel.setEnabled(true);

                if (!timer.isRunning()) {
                    elapsedLabel.setEnabled(true);
                    elapsedSeconds = 0;
                    elapsedMinutes = 0;
                    startTime = System.currentTimeMillis();
                    timer.start();
                }

                detailsButton.setEnabled(false);
                resetButton.setEnabled(false);

                if (!c) {
                    return;
                }
            }

            // State 4 stops the timer and clears the elapsed label, which is why updateResultRow
            // reads the elapsed text before it changes the status.
            if (source.getState() == 4) {
                statusLabel.setText(TestResultDialog.this.localize(strings[1]));
                statusLabel.setIcon(Icons.getDoneIcon());
                statusLabel.setEnabled(true);

                timer.stop();

                elapsedLabel.setText(null);
                elapsedLabel.setEnabled(false);

                detailsButton.setEnabled(true);
                resetButton.setEnabled(true);

                if (!c) {
                    return;
                }
            }

            // Any other state stops the timer and blanks the status, icon and elapsed time, with
            // both buttons disabled.
            timer.stop();

            elapsedLabel.setText(null);
            elapsedLabel.setEnabled(false);
            statusLabel.setText(null);
            statusLabel.setIcon(null);

            detailsButton.setEnabled(false);
            resetButton.setEnabled(false);

        }

    }

    /**
     * Tree panel without a border whose scroll pane gets a fixed size. It is created after
     * mainPanel, whose preferred height it subtracts.
     */
    private final class TestTreeView extends TreeViewPanel {

        private static final String[] strings;

        static {
            String[] decoded = new String[11];
            decoded[0] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[1] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[2] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[3] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[4] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[5] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[6] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[7] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[8] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[9] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            decoded[10] = unmaskWith("".toCharArray(), 106, 3, 20, 38, 94); //$NON-NLS-1$
            strings = decoded;
        }

        TestTreeView(TreeViewController treeData, String title) {

            super(treeData, title);

            // remove the border
            scrollPane.setBorder(null);

            // Width is 660 plus 25 per scale step minus 30, so 655 at scale 1. Height is 650 minus
            // the main and button panel heights minus 69, plus 5 when there are fewer than three
            // cells.
            final int multiplier = 25 * LafColors.getScaleFactor();
            final Dimension referenceSize = new Dimension(DIALOG_WIDTH
                    + (multiplier) - EXTRA_GAP, DIALOG_HEIGHT
                    - TestResultDialog.this.mainPanel.getPreferredSize().height
                    - TestResultDialog.this.getButtonPanel().getPreferredSize().height
                    - BOTTOM_OFFSET + (TestResultDialog.this.rowCount < 3 ? SMALL_GAP : 0));

            scrollPane.setPreferredSize(referenceSize);
            scrollPane.setMinimumSize(referenceSize);
            scrollPane.setMaximumSize(referenceSize);

        }

        /**
         * Writes the whole tree to the auto-save path, overwriting it. On the first call it builds
         * that path in the file chooser's default directory, under subfolder strings[3], created
         * if missing, from a localized prefix, the BTS id, a timestamp in pattern strings[1] and
         * suffix strings[2].
         */
        public void saveToFile() {

            if (TestResultDialog.this.reportPath == null) {

                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(null);

                File dir = fileChooser.getCurrentDirectory();

                String content = dir.getAbsolutePath() + FILE_SEPARATOR
                        + strings[3];
                if (!new File(content).isDirectory()) {

                    File newDirectory = new File(content);

                    try {
                        newDirectory.mkdir();
                    } catch (Exception e) {
                        TestResultDialog.this.log.error(strings[4], e);
                    }

                }

                SimpleDateFormat dateFormat = new SimpleDateFormat(strings[1]);
                TestResultDialog.this.reportPath = content
                        + FILE_SEPARATOR
                        + TestResultDialog.this.localize(strings[0]) + "" //$NON-NLS-1$
                        + SettingsManager.getBtsId() + "" + dateFormat.format(new Date()) //$NON-NLS-1$
                        + strings[2];

            }

            DefaultMutableTreeNode rootNode =
                    (DefaultMutableTreeNode) tree.getModel().getRoot();
            TreeNodeData reportRootNode =
                    (TreeNodeData) rootNode.getUserObject();

            TestResultDialog.this.writeReport(TestResultDialog.this.reportPath, false,
                reportRootNode);

        }

        /**
         * Asks for a target file and writes the whole tree there. In report mode the save chooser
         * is used and isAppended stays false; otherwise the report chooser may set it. A null name
         * means the user cancelled and nothing is written.
         */
        protected void exportReport() {

            // One-element array used as an out-parameter for the chooser's append choice.
            final boolean[] isAppended = new boolean[1];

            String fileName = ""; //$NON-NLS-1$
            if (TestResultDialog.this.model.isReportMode()) {
                fileName = SettingsManager.chooseSaveFile(
                    TestResultDialog.this.localize(strings[6]),
                    TestResultDialog.this.localize(strings[7]),
                    strings[10]);
                if (TestFlags.flag) {
                    fileName = SettingsManager.chooseReportFile(
                        TestResultDialog.this.localize(strings[8]),
                        TestResultDialog.this.localize(strings[9]),
                        strings[5], isAppended);
                }
            } else {
                fileName = SettingsManager.chooseReportFile(
                    TestResultDialog.this.localize(strings[8]),
                    TestResultDialog.this.localize(strings[9]),
                    strings[5], isAppended);
            }

            if (fileName != null) {

                final TreeNodeData rootNode =
                        (TreeNodeData) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                                .getUserObject();
                TestResultDialog.this.writeReport(fileName, isAppended[0], rootNode);

            }

        }

        /**
         * Prints the whole tree through ExportActions with its default title.
         */
        protected void printReport() {

            final TreeNodeData rootNode =
                    (TreeNodeData) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                            .getUserObject();
            new ExportActions().exportDefault(rootNode);
        }

        /**
         * Returns the root's data rather than the selected node, so saveReport always covers every
         * cell.
         */
        protected TreeNodeData getSelectedNode() {

            return (TreeNodeData) ((DefaultMutableTreeNode) tree.getModel().getRoot())
                    .getUserObject();

        }

    }

    /**
     * Tree action handler that saves a node's subtree to a chosen file, or prints or exports a
     * node with a localized title.
     */
    private class ExportListener extends TreeActionAdapter {

        private static final String[] strings;

        static {
            String[] decoded = new String[4];
            decoded[0] = unmaskWith("".toCharArray(), 124, 21, 11, 85, 52); //$NON-NLS-1$
            decoded[1] = unmaskWith("".toCharArray(), 124, 21, 11, 85, 52); //$NON-NLS-1$
            decoded[2] = unmaskWith("".toCharArray(), 124, 21, 11, 85, 52); //$NON-NLS-1$
            decoded[3] = unmaskWith("".toCharArray(), 124, 21, 11, 85, 52); //$NON-NLS-1$
            strings = decoded;
        }

        /**
         * The exporter, source and title arguments are not used; the file name is suggested from
         * the node label and the subtree under root is written.
         */
        public void printTree(TreeExporter exporter, Component source, TreeNodeData root,
                String title, String root1) {

            boolean[] isAppended = new boolean[1];
            String title1 = capitalizeWords(root.getLabel());

            String fileName = SettingsManager.chooseExportFile(
                TestResultDialog.this.localize(strings[1]),
                TestResultDialog.this.localize(strings[2]),
                strings[0],
                isAppended, title1);

            if (fileName != null) {

                TestResultDialog.this.writeReport(fileName, isAppended[0], root);

            }

        }

        /**
         * Uppercases the first char of each space-separated word that starts with a letter and
         * joins the words with no separator, so "cell test results" becomes "CellTestResults".
         */
        private String capitalizeWords(String text) {

            boolean c = TestFlags.flag;

            StringBuilder sb = new StringBuilder();
            String[] words = text.split(" "); //$NON-NLS-1$

            for (String word : words) {

                if (Character.isLetter(word.charAt(0))) {
                    word = word.substring(0, 1).toUpperCase() + word.substring(1);
                }

                sb.append(word);

                if (c) {
                    break;
                }

            }

            return sb.toString();

        }

        /**
         * Without an exporter the node goes to the print dialog; with one, it is exported with
         * DATE_FORMAT and the localized strings[3] title.
         */
        public void exportNode(TreeTextExporter exporter, TreeNodeData node,
                String root) {

            String title = TestResultDialog.this.localize(strings[3]);

            if (exporter == null) {
                new ExportActions().exportDefault(node, title);
                if (!TestFlags.flag) {
                    return;
                }
            }

            exporter.setDateFormat(DATE_FORMAT);
            exporter.export(node, title);

        }

    }

    /**
     * Node source with one TreeNodeItem per cell, labelled with localized strings[1] and the cell
     * id, each holding a single TreeRow of COLUMN_COUNT label/value vectors.
     */
    private class TreeModelNodes implements TreeNodeSource {

        /**
         * Sized from rowCount when the object is created, so rowCount must be set by initCells
         * first; this initializer runs before the constructor calls loadNodes.
         */
        private final TreeNodeData[] nodes = new TreeNodeData[TestResultDialog.this.rowCount];

        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            decoded[0] = unmaskWith("".toCharArray(), 94, 52, 85, 101, 123); //$NON-NLS-1$
            decoded[1] = unmaskWith("".toCharArray(), 94, 52, 85, 101, 123); //$NON-NLS-1$
            decoded[2] = unmaskWith("".toCharArray(), 94, 52, 85, 101, 123); //$NON-NLS-1$
            strings = decoded;
        }

        TreeModelNodes() {

            loadNodes(null);

        }

        /**
         * The argument is not used; nodes are always built from cellIds. Column 0 starts with
         * localized strings[0] and the rest start empty, and a failure is logged, leaving later
         * slots null.
         */
        public void loadNodes(Object[] oidWithKeys) {

            boolean c = TestFlags.flag;

            try {

                for (int i = 0; i < TestResultDialog.this.rowCount; i++) {

                    TreeNodeItem rootNode = new TreeNodeItem(
                            TestResultDialog.this.localize(strings[1]) + " " //$NON-NLS-1$
                                    + TestResultDialog.this.cellIds[i], false,
                        0, null);
                    // New nodes start in state 3, the state updateRowStatus also gives to statuses
                    // without their own mapping.
                    rootNode.setStatus(3, null, null);
                    rootNode.setExpandable(true);
                    rootNode.setSelectable(true);

                    TreeRow rowNode = new TreeRow(false, false);

                    rowNode.setHeaders(new String[] { "", "" }); //$NON-NLS-1$ //$NON-NLS-2$

                    for (int j = 0; j < COLUMN_COUNT; j++) {

                        // Each column is a two-element vector of label then value, the layout
                        // applyRowValues, updateRowStatus and updateRowTime rely on when they
                        // replace element 1.
                        Vector columns = new Vector(2);

                        columns.add(COLUMN_LABELS[j]);

                        String columnValue = j == 0 ? TestResultDialog.this.localize(strings[0]) : ""; //$NON-NLS-1$

                        columns.add(columnValue);
                        rowNode.addColumn(columns);

                        if (c) {
                            break;
                        }

                    }

                    rootNode.addRow(rowNode);

                    nodes[i] = rootNode;

                    if (c) {
                        break;
                    }

                }

            } catch (Exception e) {
                TestResultDialog.this.log.error(strings[2] + e);
            }

        }

        @Override
        public TreeNodeData[] getNodes() {

            return nodes;

        }

        /**
         * Does nothing; the nodes stay for the life of the dialog.
         */
        public void clear() {

        }

    }

    /**
     * Draws each list entry as the cell id with a status icon, reusing this one component for
     * every entry.
     */
    private final class ResultCellRenderer extends LabelWidget implements ListCellRenderer {

        private IconImageObserver imageObserver;

        ResultCellRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, 2));
            setIconTextGap(6);
            imageObserver = new IconImageObserver();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {

            // Icon and text come from cellIds[index] and the model, so the entry's own value is
            // not used.
            setIcon(iconFor(model.getStatus(cellIds[index])));
            setText(String.valueOf(cellIds[index]));
            setFont(list.getFont());
            setBackground(isSelected ? list.getSelectionBackground() : list
                    .getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list
                    .getForeground());

            return this;
        }

        /**
         * STATE_WARNING gets the done icon. Statuses other than -1 and 1 get the animated progress
         * icon, so 2 shows progress while 1 shows blank. -1 and 1 get the blank icon.
         */
        private Icon iconFor(int statusCode) {

            boolean c = TestFlags.flag;

            Icon icon;

            if (statusCode == STATE_WARNING) {
                icon = Icons.getDoneIcon();

                if (!c) {
                    return icon;
                }

            }

            if (statusCode != -1 && statusCode != 1) {

                final ImageIcon loadingIcon = Icons.getProgressIcon();
                loadingIcon.setImageObserver(imageObserver);
                icon = loadingIcon;

                if (!c) {
                    return icon;
                }

            }

            icon = BlankIcon.ICON;

            return icon;

        }

        /**
         * Repaints the list and the tree whenever a new frame or the full image arrives so the
         * progress animation moves, and asks for no more updates once the image is complete or
         * aborted.
         */
        class IconImageObserver implements ImageObserver {

            @Override
            public boolean imageUpdate(Image img, int flags, int x, int y, int width,
                    int height) {

                if ((flags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0) {
                    resultList.repaint();
                    treePanel.repaint();
                }

                return ((flags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0);

            }

        }

    }

    /**
     * Validator for the value field: an unreadable document fails validation. While the selected
     * cell is idle (status -1), Apply and Close follow whether the text is non-empty; inputValid
     * is not checked here.
     */
    private final class ValueInputListener implements DocumentValidator {

        public void validateInput(ValidationContext data) throws ValidationException {
            String content = ""; //$NON-NLS-1$
            try {
                content = data.getDocument().getText(0,
                    data.getDocument().getLength());
            } catch (BadLocationException e) {
                throw new ValidationException();
            }

            if (model.getStatus(cellIds[selectedRow]) != -1) {
                return;
            }

            applyButton.setEnabled(!"".equals(content)); //$NON-NLS-1$
            closeButton.setEnabled(!"".equals(content)); //$NON-NLS-1$
        }

    }

    /**
     * Print helper that prepares a printable view of a tree and opens the print dialog with
     * localized strings[1] as its title.
     */
    public class ExportActions extends TreePrintAction {

        private static final String[] strings;

        static {
            String[] decoded = new String[2];
            decoded[0] = unmaskWith("".toCharArray(), 118, 28, 66, 30, 35); //$NON-NLS-1$
            decoded[1] = unmaskWith("".toCharArray(), 118, 28, 66, 30, 35); //$NON-NLS-1$
            strings = decoded;
        }

        /**
         * Uses localized strings[0] as the print title when the caller gives none.
         */
        public void exportDefault(TreeNodeData root) {

            printDefault(new PrintableTreeView(root, TestResultDialog.this.localize(strings[0])));

        }

        public void exportDefault(TreeNodeData root, String title) {

            printDefault(new PrintableTreeView(root, title));

        }

        /**
         * prepare runs before the dialog is shown, so the printable content is ready when printing
         * starts.
         */
        public void printDefault(PrintableTree printable) {

            printable.prepare();
            PrintDialog.show(printable,
                TestResultDialog.this.localize(strings[1]), null);

        }

    }

    /**
     * Printable tree with a header and footer built by HeaderFooterBuilder, centered alignment and
     * a subtitle translated once at construction.
     */
    public class PrintableTreeView extends PrintableTree {

        private HeaderFooterBuilder printJob;
        private String subtitleText;
        private PrintLayout.Alignment alignment = PrintLayout.Alignment.CENTER;

        private static final String SUBTITLE_KEY;

        static {
            SUBTITLE_KEY = unmaskWith("".toCharArray(), 94, 40, 59, 124, 115); //$NON-NLS-1$
        }

        public PrintableTreeView(TreeNodeData rootNode, String content) {

            super(rootNode, content, DATE_FORMAT);

            this.subtitleText = TestResultDialog.this.localize(SUBTITLE_KEY);
            this.printJob = new HeaderFooterBuilder(this);

        }

        public PrintSection getHeader() {

            return printJob.buildHeader(1);

        }

        public PrintSection getFooter() {

            return printJob.buildFooter(2);

        }

        public String getSubtitle() {

            return subtitleText;

        }

        public PrintLayout.Alignment getAlignment() {

            return alignment;

        }

    }

    /**
     * Recomputes inputValid on every insert or removal in the custom field: input is valid when
     * the field has text or the custom option is not selected. It then refreshes the selected row
     * so Apply and Close follow.
     */
    private class DocumentChangeListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {

            inputValid = false;

            if (!"".equals(customField.getText()) || //$NON-NLS-1$
                    !optionButtons[optionButtons.length - 1].isSelected()) {
                inputValid = true;
            }

            updateResultRow(cellIds[selectedRow]);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            // A removal is handled like an insert, since only the resulting text matters.
            insertUpdate(e);
        }

        /**
         * Attribute changes do not change the text, so they are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

}
