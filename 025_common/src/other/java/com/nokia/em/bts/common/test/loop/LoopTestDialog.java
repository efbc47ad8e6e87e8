/*
 * Presents a loop-test dialog with three tabs: a start tab where the user ticks test items grouped
 * under slot headers and picks a repeat count, a details tab with per-item counts and a verdict,
 * and a summary tab listing failed results. The dialog drives a LoopTestController and is its
 * listener. The controller reports back through onTestEvent, onProgress and onResultFile, and
 * every event ends in applyMode, which turns the shared mode value into enabled states. A result
 * file is parsed by a parser created by reflection, then populateResults fills the report, summary
 * and count models. The updating flag keeps listener methods from reacting to selections the code
 * itself makes.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.Confirmation;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.dialog.InfoDialog;
import com.nokia.em.bts.common.dialog.OptionDialog;
import com.nokia.em.bts.common.factory.FeatureFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwAttributeKeys;
import com.nokia.em.bts.common.hwmodel.HwElement;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.UiUtil;
import com.nokia.em.bts.common.util.ui.ApplicationDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nService;
import com.nokia.em.poseidon.frameworks.i18n.TextBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.WidgetTypes;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.GridColumnLayout;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandle;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFields;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * The main dialog of the loop test application. Contains a tab for starting
 * the test, a tab with the detail results and a tab with the summary results.
 */
public class LoopTestDialog extends ApplicationDialog implements ActionListener, ItemListener, LoopTestListener,
    PropertyChangeListener, ChangeListener {
    private final static int REPEAT_CHOICES = 5;

    // Available values for repeat count.
    private final static String[] REPEAT_VALUES;

    private static final int READ_BUFFER_SIZE = 512;

    // Column indexes of the report table.
    private static final int COLUMN_SLOT = 0;

    private static final int COLUMN_TARGET_INDEX = 1;

    private static final int COLUMN_RACK = 2;

    private static final int COLUMN_SHELF = 3;

    private static final int COLUMN_POSITION = 4;

    private static final int COLUMN_PORT = 5;

    private static final int COLUMN_IDENTIFIER = 6;

    private static final int COLUMN_STATUS = 7;

    /**
     * Result columns start after the seven location columns and the status column. Each result key
     * then takes a value column and a detail column.
     */
    private static final int COLUMN_FIRST_RESULT = 8;

    /**
     * Matches the seven entries of ATTRIBUTE_KEYS and LOCATION_TITLES, and the i < 7 bound used
     * when sizing columns.
     */
    private static final int LOCATION_COLUMN_COUNT = 7;

    /**
     * Equals the nine slots of each summary row: seven location cells, a title cell and a value
     * cell.
     */
    private static final int SUMMARY_COLUMN_COUNT = 9;

    /**
     * Equals the length of reportRow. addDetailRow fills 8 leading cells plus two per result key,
     * so this size fits at most two result keys.
     */
    private static final int REPORT_COLUMN_COUNT = 12;

    private static final int FIRST_INDEX = 0;

    private static final int START_TAB = 0;

    private static final int DETAILS_TAB = 1;

    private static final String DEFAULT_TEXT;

    // Result types of a single test result row.
    protected static final int RESULT_PASSED = 1;

    protected static final int RESULT_FAILED = 2;

    protected static final int RESULT_ERROR = 3;

    /** Attribute keys of the location columns. */
    private static final String[] ATTRIBUTE_KEYS;

    /** Titles of the location columns. */
    private static String[] LOCATION_TITLES;

    /**
     * buildSummaryPanel multiplies the header font size by the literal 1.0F, so the header keeps
     * its size.
     */
    private static final float HEADER_FONT_SCALE = 1.0F;

    // Dialog states.
    public static final int STATE_IDLE = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_STOPPABLE = 3;

    private static final int STATE_RESTARTING = 4;

    private static final int STATE_FINISHED = 5;

    /**
     * The same 12-pixel spacing appears as a literal in most layouts and borders below.
     */
    private static final int GAP = 12;

    private static final int MODE_COLUMNS = 3;

    private static final int COUNT_ALIGNMENT = 4;

    /**
     * Used as literals 850 × 400 in showDetails.
     */
    private static final int DETAILS_DIALOG_WIDTH = 850;

    private static final int DETAILS_DIALOG_HEIGHT = 400;

    /**
     * Used as literals 500 × 221 for the report table's preferred viewport.
     */
    private static final int REPORT_VIEWPORT_WIDTH = 500;

    private static final int REPORT_VIEWPORT_HEIGHT = 221;

    private static final Logger LOGGER;

    /**
     * Filled in the static initializer from a separated bundle list. Its order fixes the order of
     * the result columns in the report table and of the extra rows in the summary table.
     */
    private static final List<String> RESULT_KEYS;

    /**
     * Index 0 comes from the bundle. Index i > 0 is the upper-cased RESULT_KEYS entry i − 1, so
     * these titles stay aligned one ahead of RESULT_KEYS.
     */
    private static List<String> columnTitles;

    /**
     * Same indexing as columnTitles: entry 0 from the bundle, then each upper-cased key followed
     * by a space and a bundle suffix.
     */
    private static List<String> resultTitles;

    /**
     * Parsed integers from the bundle. buildReportTable reads one per result key, so the list
     * needs at least as many entries as RESULT_KEYS.
     */
    private static List<Integer> repeatCounts;

    /** Action command of the radio button for a custom cycle count. */
    private static final String CUSTOM_MODE;

    /** Set when the user has requested the running test to stop. */
    private boolean stopped;

    /**
     * Owner window. exportResults hands it the report model through saveResults.
     */
    final LoopTestWindow exporter;

    private final LoopTestController controller;

    /** For persisting the loop test's user selections. */
    private final LoopTestSettings settings = new LoopTestSettings();

    /** Selects all enabled test check boxes. */
    final JCheckBox selectAllBox = new JCheckBox();

    private final JCheckBox stopOnErrorBox = new JCheckBox();

    /**
     * Has one radio per REPEAT_VALUES entry. In extended mode there is one more slot, at index
     * REPEAT_VALUES.length, which addCycleControls fills with the custom-count radio.
     */
    private final JRadioButton[] modeButtons = new JRadioButton[FeatureFactory.isExtendedMode()
        ? LoopTestDialog.REPEAT_VALUES.length + 1 : LoopTestDialog.REPEAT_VALUES.length];

    /** A button group for user interaction of test mode selection. */
    private final ButtonGroup modeGroup = new ButtonGroup();

    /**
     * Created only by addCycleControls in extended mode and null otherwise. Every use is behind an
     * extended-mode check or a custom-mode selection, which exists only in that mode.
     */
    private PTextField cycleField;

    private PLabel cycleLabel;

    private final JTable summaryTable = new BaseTable();

    /**
     * Assigned in buildSummaryPanel. It holds the nine-column rows written by addSummaryEntry.
     */
    private DefaultTableModel summaryModel;

    private final JTable detailTable = new BaseTable();

    /**
     * Holds per-item counts. It becomes the details table's model only when populateResults calls
     * setModel.
     */
    private final ResultTableModel resultModel = new ResultTableModel();

    /**
     * Collapsed to 0 × 0 by prepareRun and restored by populateResults, so the empty details table
     * shows no header while a run is prepared.
     */
    private final JTableHeader detailHeader = detailTable.getTableHeader();

    private JScrollPane detailScrollPane = null;

    /**
     * Built by buildReportTable but not added to any tab built here. Its model feeds the save
     * action, collectSettings and the details dialog.
     */
    private JTable reportTable;

    private DefaultTableModel reportModel;

    /**
     * Reused for every detail row. DefaultTableModel.addRow and insertRow copy the array into a
     * new Vector, so overwriting it for the next result does not change rows already added.
     */
    private final Object[] reportRow = new Object[12];

    final JButton startButton = new JButton();

    private final JButton stopButton = new JButton();

    final JButton saveButton = new JButton();

    private final JButton detailsButton = new JButton();

    /**
     * Set by updateRepeatCount as the selected repeat count times 29, and passed to
     * controller.startTest.
     */
    private int totalRounds;

    /** Set while selections are changed programmatically. */
    boolean updating = false;

    private final List<TestCheckBox> checkBoxes = new ArrayList<>();

    /**
     * Header labels in build order. saveSettings compares them to slot names, so a header label
     * must equal its slot name for that group's selections to be saved.
     */
    private final List<String> groupNames = new ArrayList<>(3);

    /**
     * Created in buildStartPanel. buildGui uses it right after that call, so the order of the two
     * calls matters.
     */
    ProgressModel progressModel = null;

    private ProgressHandle progressHandle = null;

    /**
     * Failed rows go into the report table at this index. This keeps every failed row above the
     * error rows, and all of them above the passed rows that are appended.
     */
    private int failedInsertIndex;

    /**
     * Error rows go here. The index is advanced by every failed insert too, because a failed row
     * shifts the error block down by one.
     */
    private int errorInsertIndex;

    private int passedCount;

    private int failedCount;

    private int errorCount;

    /**
     * Tab order is start (0), details (1) and summary (2). openHelp and parseStream select tabs by
     * these positions.
     */
    final JTabbedPane tabPane = new JTabbedPane();

    private final PLabel totalCountLabel = new PLabel();

    private final PLabel errorCountLabel = new PLabel();

    private final PLabel failedCountLabel = new PLabel();

    private final PLabel verdictLabel = new PLabel();

    private final PLabel verdictIconLabel = new PLabel();

    private final List<PPanel> groupPanels = new ArrayList<>();

    private final PLabel descriptionLabel = new PLabel();

    private final PLabel repeatLabel = new PLabel();

    private final PLabel selectAllLabel = new PLabel();

    private final PLabel stopInfoLabel = new PLabel();

    private PPanel itemsPanel;

    /** Whether the user may change the test selections. */
    boolean active = true;

    /**
     * The last state passed to applyMode. updateRepeatCount and ValueFieldListener set 0 or 1, and
     * onTestEvent sets it to the controller's panelType.
     */
    private int mode = 0;

    /**
     * Assigned at the end of the constructor, after buildGui. Code run while the GUI is built must
     * not reach isSiteReady or showDialog.
     */
    private final BTSHwModelService hwModelService;

    /**
     * Each TestCheckBox constructor overwrites this field, so it refers to the model of the last
     * check box built. applyMode passes the active flag to this model.
     */
    private TestItemModel lastItemModel = null;

    /**
     * Last percentage passed to onProgress. syncProgress writes it back into the progress model.
     */
    private int progressValue;

    /**
     * Static so isRunning can be queried without an instance. applyMode and resetState set it.
     */
    private static boolean running;

    /**
     * Assigned in confirmStart and used by showInfo as the info dialog's close label. It is null
     * until confirmStart has asked once.
     */
    private String cancelLabel;

    private InfoDialog infoDialog;

    /**
     * Holds 129 strings (indices 0 to 128), referenced by index throughout the class, many of them
     * as bundle keys or through localize.
     */
    private static final String[] TEXTS;

    static {
        // TEXTS must be assigned before the bundle lookups below, because the token lists are read
        // through TEXTS[128] and TEXTS[127].
        DEFAULT_TEXT = decode("");
        TEXTS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };
        // Three entries serve as the action commands of the first three radios. updateRepeatCount
        // parses the selected command as an integer, and buildStartPanel lays out exactly
        // modeButtons[0] to [2].
        REPEAT_VALUES = new String[] { "", "", decode("") };
        // Listed in report column order, from COLUMN_SLOT to COLUMN_IDENTIFIER. addSummaryEntry
        // and addDetailRow read them by index.
        ATTRIBUTE_KEYS = new String[] { HwAttributeKeys.SLOT_NAME, HwAttributeKeys.TARGET_INDEX,
            HwAttributeKeys.RACK, HwAttributeKeys.SHELF, HwAttributeKeys.POSITION, HwAttributeKeys.PORT,
            HwAttributeKeys.IDENTIFIER };
        LOGGER = Logger.getLogger(LoopTestDialog.class);
        RESULT_KEYS = new ArrayList<>();
        columnTitles = new ArrayList<>(3);
        resultTitles = new ArrayList<>(3);
        repeatCounts = new ArrayList<>(2);

        TextBundle bundle = I18nService.getInstance().getBundle();
        columnTitles.add(bundle.getString(decode("")));
        resultTitles.add(bundle.getString(decode("")));

        // Result keys and repeat counts are separated lists in the bundle.
        String separators = bundle.getString(decode(""));
        // Each token becomes a result key, an upper-cased column title and a result title. For
        // example, tokens a and b give RESULT_KEYS [a, b] and columnTitles [title0, A, B].
        StringTokenizer tok = new StringTokenizer(bundle.getString(TEXTS[128]), separators);
        while (tok.hasMoreTokens()) {
            String key = tok.nextToken();
            RESULT_KEYS.add(key);
            columnTitles.add(key.toUpperCase());
            resultTitles.add(key.toUpperCase() + " " + bundle.getString(decode("")));
        }

        // A token that is not an integer throws NumberFormatException here, which fails class
        // initialization, so no dialog can then be created.
        tok = new StringTokenizer(bundle.getString(TEXTS[127]), separators);
        while (tok.hasMoreTokens()) {
            int value = Integer.parseInt(tok.nextToken());
            repeatCounts.add(Integer.valueOf(value));
        }

        CUSTOM_MODE = bundle.getString(decode(""));
        // The first six titles are the raw attribute keys and only the seventh comes from the
        // bundle.
        LOCATION_TITLES = new String[] { HwAttributeKeys.SLOT_NAME, HwAttributeKeys.TARGET_INDEX,
            HwAttributeKeys.RACK, HwAttributeKeys.SHELF, HwAttributeKeys.POSITION, HwAttributeKeys.PORT,
            bundle.getString(decode("")) };
    }

    /**
     * Sets up the dialog and registers it as the controller's listener.
     *
     * @param exporter Owner window that also saves the results.
     * @param controller An implementation of the controller to use.
     * @throws Exception If building the user interface fails.
     */
    LoopTestDialog(LoopTestWindow exporter, LoopTestController controller) throws Exception {
        // Passes no title. buildGui sets the title later.
        super(exporter, (String) null);
        this.exporter = exporter;
        this.controller = controller;
        // The dialog registers as listener before the GUI exists. Controller events arriving
        // during construction would reach fields that are not yet built.
        controller.setListener(this);

        // Stops the window system from hiding the dialog by itself when the close button is
        // pressed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        try {
            // Build failures are logged with their message and rethrown, so the caller never
            // receives a half-built dialog.
            buildGui(controller.getTestItems());
        } catch (Exception exception) {
            LOGGER.error(TEXTS[43] + exception.getMessage());
            throw exception;
        }

        // Looked up last. Nothing in buildGui reads it.
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * Returns the model used in the test details tab.
     *
     * @return JTable model.
     */
    public TableModel getDetailModel() {
        // Returns whatever model the details table holds now: the table's initial model until
        // populateResults installs resultModel.
        return detailTable.getModel();
    }

    /**
     * Restores the given settings, loads the stored results and shows the
     * dialog.
     *
     * @param settings initial settings.
     */
    protected final void showWithSettings(LoopTestSettings settings) {
        // resetState clears tables and selections first, so only the stored selections end up
        // ticked.
        resetState();
        // For each stored slot name, a check box is ticked when its slot matches and its text is
        // in that slot's stored list. Forced enabling is set before selecting. Each selection
        // fires itemStateChanged, because updating is false here.
        for (String name : settings.getSelectedItems().keySet()) {
            for (TestCheckBox check : checkBoxes) {
                if (check.getItem().getUnit().getSlot().getName().equals(name)
                    && settings.getSelectedItems().get(name).contains(check.getText())) {
                    check.setForcedEnable(true);
                    check.setSelected(true);
                }
            }
        }

        stopOnErrorBox.setSelected(settings.isStopOnError());
        // Selects the first radio as a fallback. The loop below overrides it when a radio's action
        // command equals the stored mode.
        modeGroup.getElements().nextElement().setSelected(true);

        String mode = settings.getRepeatMode();
        for (Enumeration<AbstractButton> elements = modeGroup.getElements(); elements
            .hasMoreElements(); ) {
            AbstractButton button = elements.nextElement();

            if (button.getActionCommand().equals(mode)) {
                button.setSelected(true);
                break;
            }

            // When the stored mode is the custom one, the cycle text is restored. This runs on
            // every iteration before a match and writes the same text each time.
            if (FeatureFactory.isExtendedMode()) {
                if (mode.equals(CUSTOM_MODE)) {
                    cycleField.setText(settings.getCycleCount());
                }
            }
        }

        progressModel.setState(settings.getProgressState());
        // stopped is recovered by comparing the stored status text. parseStream reads it to choose
        // its progress message.
        stopped = settings.getStatus().equals(localize(TEXTS[15]));
        // Panel type 5 matches no case in onTestEvent, so only mode becomes 5. applyMode(5) then
        // enables start, save and details, sets active and clears running.
        onTestEvent(5, 1, null);

        FileInputStream stream = null;
        // The text logged on a failed close changes with progress: one text before parsing,
        // another after success, a third after a failure.
        String closeFailureText = TEXTS[13];
        try {
            // The stored value must be a URL that converts to a file URI. Any failure, including a
            // malformed URL, is logged and the dialog still opens.
            URL fileUrl = new URL(settings.getResultFileUrl());
            File file = new File(fileUrl.toURI());
            stream = new FileInputStream(file);

            parseStream(stream);
            closeFailureText = TEXTS[14];
        } catch (Exception exc) {
            LOGGER.error(TEXTS[12] + exc.getMessage());
            closeFailureText = TEXTS[11];
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOGGER.debug(closeFailureText, e);
                }
            }
        }
        // Shown only after the stored results are loaded. Because the dialog is modal outside
        // extended mode, this call can block.
        super.setVisible(true);
    }

    /** @return Current user selections. */
    protected final LoopTestSettings collectSettings() {
        // Only the report model is added here. The other settings were written earlier by
        // saveSettings and refreshProgress.
        settings.setReportModel(reportTable.getModel());
        return settings;
    }

    /**
     * Shows the loop test dialog in its initial state.
     */
    public void showDialog() {
        // Registers for site-model changes so that propertyChange re-applies the mode, for example
        // to enable start when the site becomes ready. confirmStart removes the listener when the
        // dialog closes.
        hwModelService.getSiteModel(AbstractSiteModel.class).addPropertyChangeListener(TEXTS[90], this);

        resetState();
        super.setVisible(true);
    }

    /**
     * Handles closing of the dialog. While a test is active the user is asked
     * for a confirmation first.
     */
    @Override
    protected final void confirmStart() {
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);

        // Modes 0, 1 and 5 close at once without asking.
        if ((mode == 0) || (mode == 1) || (mode == 5)) {
            siteModel.removePropertyChangeListener(TEXTS[71], this);
            setVisible(false);

            return;
        }

        // The first label confirms closing. The second is kept in cancelLabel and later reused as
        // the close label of info dialogs.
        String[] labels = { TEXTS[74], TEXTS[70] };

        cancelLabel = labels[1];

        String choice = OptionDialog.show(this,
            MessageFormatter.format(TEXTS[66], localize(TEXTS[69])),
            MessageFormatter.format(TEXTS[72], localize(TEXTS[65])),
            MessageFormatter.format(TEXTS[68], localize(TEXTS[67]), localize(TEXTS[75])), labels, -1,
            getInfoDialog());

        // Only the first label closes the dialog. Any other answer, including dismissing the
        // question, leaves it open. In mode 3 the running test is stopped first.
        if (labels[0].equals(choice)) {
            if (mode == 3) {
                controller.stopTest();
            }

            siteModel.removePropertyChangeListener(TEXTS[73], this);
            setVisible(false);
        }
    }

    /**
     * @return An info dialog instance. Creates a new instance only if it was
     * not previously created.
     */
    private InfoDialog getInfoDialog() {
        // Created on first use and then reused for every later question and info message.
        if (infoDialog == null) {
            infoDialog = new InfoDialog();
        }

        return infoDialog;
    }

    /** Opens the help topic of the selected tab. */
    @Override
    protected void openHelp() {
        int selectedPanel = tabPane.getSelectedIndex();
        // The help topic is a fixed prefix plus a suffix chosen by tab: index 0 for start, 1 for
        // details, any other index for summary.
        String topic = TEXTS[79] + (selectedPanel == 0 ? TEXTS[78] : selectedPanel == 1 ? TEXTS[76] : TEXTS[77]);

        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, topic);
    }

    /** Constructs the GUI for the loop test. */
    private void buildGui(Map<String, List<TestItemModel>> map) throws Exception {
        // buildStartPanel must run before the progress calls at the end of this method, because it
        // creates progressModel and progressHandle.
        PPanel initialPanel = buildStartPanel(map);
        PPanel resultsPanel = buildSummaryPanel();
        PPanel detailsPanel = buildDetailPanel();
        buildReportTable();

        tabPane.add(initialPanel, localize(TEXTS[84]));
        tabPane.add(detailsPanel, localize(TEXTS[86]));
        tabPane.add(resultsPanel, localize(TEXTS[83]));

        // Each tab mnemonic is the upper-cased mnemonic character taken from the given text.
        tabPane.setMnemonicAt(0, Character.toUpperCase(mnemonicOf(TEXTS[82])));
        tabPane.setMnemonicAt(1, Character.toUpperCase(mnemonicOf(TEXTS[87])));
        tabPane.setMnemonicAt(2, Character.toUpperCase(mnemonicOf(TEXTS[81])));
        tabPane.addChangeListener(new TabChangeHandler(this));

        PPanel bin = getContentPanel();
        bin.setLayout(new BorderLayout(0, 0));
        bin.setBorder(new EmptyBorder(12, 0, 0, 0));
        bin.setVisibleUpperEdge(true);
        bin.add(tabPane, TEXTS[89]);

        PPanel mainPanel = getButtonPanel();
        boolean modal;
        try {
            mainPanel.setVisibleUpperEdge(true);
            setTitle(localize(TEXTS[85]));
            // The dialog is modeless in extended mode and modal otherwise.
            modal = !FeatureFactory.isExtendedMode();
        } catch (Exception exc) {
            throw exc;
        }
        this.setModal(modal);

        registerDialog(this);
        pack();
        setLocation(UiUtil.getCenteredLocation(this));

        setProgressMessage(TEXTS[88]);
        // Set only after buildStartPanel has created the model.
        progressModel.setMode(2);

        // Select-all starts enabled only if at least one test check box is enabled.
        selectAllBox.setEnabled(anyEnabled());
    }

    /**
     * Builds a panel that contains the controls for configuring a new test
     * run.
     *
     * @param map Mapping between slot name and a list of targets.
     */
    private PPanel buildStartPanel(Map<String, List<TestItemModel>> map) throws Exception {
        selectAllBox.setName(TEXTS[109]);

        selectAllBox.setSelected(false);
        selectAllBox.addItemListener(this);
        selectAllBox.addActionListener(new SelectAllActionHandler(this));

        // Each radio label is its repeat value, a space and a localized word. The bundle key
        // suffix depends on whether the value is empty.
        for (int i = 0; i < REPEAT_VALUES.length; ++i) {
            modeButtons[i] = new JRadioButton(REPEAT_VALUES[i] + " " +
                localize(TEXTS[106] + ("".equals(REPEAT_VALUES[i]) ? TEXTS[99] : TEXTS[102])));
            modeButtons[i].setActionCommand(REPEAT_VALUES[i]);
            modeButtons[i].addItemListener(this);
            modeButtons[i].addActionListener(new RepeatModeActionHandler(this));

            modeGroup.add(modeButtons[i]);
        }

        // updating makes itemStateChanged return at once. Otherwise it would reach applyMode,
        // which reads lastItemModel, and that field is set only when the check boxes are built
        // further down.
        updating = true;
        modeButtons[0].setSelected(true);
        updating = false;

        stopOnErrorBox.setName(TEXTS[97]);

        // The lower-cased bundle value decides the default tick. The same flag decides whether the
        // box is placed on the panel at all and the bottom gap of the radio grid, so a hidden box
        // still exists and saveSettings still reads it.
        boolean stopOnError = TEXTS[108].equals(I18nService.getInstance()
            .getBundle().getString(TEXTS[105])
            .toLowerCase());
        stopOnErrorBox.setSelected(stopOnError);
        stopOnErrorBox.addItemListener(this);
        stopOnErrorBox.addActionListener(new StopOnErrorActionHandler(this));

        itemsPanel = new PPanel(new BorderLayout(12, 12));
        itemsPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
        itemsPanel.add(buildItemsPanel(map), TEXTS[110]);

        PPanel subPanel = new PPanel(new ColumnLayout(0, 12, 12, 12));
        try {
            descriptionLabel.setLabelType(WidgetTypes.LABEL_DESCRIPTION);
            descriptionLabel.setText(localize(TEXTS[100]));

            subPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
            subPanel.add(descriptionLabel);
            if (stopOnError) {
                subPanel.add(stopOnErrorBox);
            }
        } catch (Exception exc) {
            throw exc;
        }

        // Leaves a 12-pixel gap below the radios only when the stop-on-error box is shown.
        int bottomGap = stopOnError ? 12 : 0;
        // Three columns: label or spacing, spacing, radio button.
        PPanel buttonButtonList = new PPanel(new GridColumnLayout(3, 0, 0, 12, bottomGap));
        try {
            repeatLabel.setText(localize(TEXTS[98]));
            repeatLabel.setDisplayedMnemonic(mnemonicOf(TEXTS[101]));
            // The mnemonic underline is fixed at character index 7 of the label text.
            repeatLabel.setDisplayedMnemonicIndex(7);
            repeatLabel.setLabelFor(modeButtons[0]);
            repeatLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);

            buttonButtonList.add(repeatLabel);
            buttonButtonList.add(Box.createHorizontalStrut(12));
            buttonButtonList.add(modeButtons[0]);
            buttonButtonList.add(Box.createHorizontalStrut(1));
            buttonButtonList.add(Box.createHorizontalStrut(1));
            buttonButtonList.add(modeButtons[1]);
            buttonButtonList.add(Box.createHorizontalStrut(1));
            buttonButtonList.add(Box.createHorizontalStrut(1));
            buttonButtonList.add(modeButtons[2]);
            buttonButtonList.setPanelType(WidgetTypes.PANEL_DEFAULT);

            if (FeatureFactory.isExtendedMode()) {
                addCycleControls(buttonButtonList);
            }
        } catch (Exception exc) {
            throw exc;
        }

        PPanel buttonPanel = new PPanel(new ColumnLayout(0, 5, 0, 12));
        buttonPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
        progressModel = new ProgressModel();
        // The progress text is formatted with mode 2, and painted text and animation start
        // switched off.
        progressModel.setFormat(TEXTS[107], 2);
        progressModel.setIndeterminate(false);
        progressModel.setTextPainted(false);
        progressModel.setAnimated(false);

        progressHandle = ProgressFactory.create(progressModel);

        ProgressBarView percentageBar = (ProgressBarView) progressHandle.getView();
        percentageBar.setPreferredSize(new Dimension(250, 60));

        startButton.setName(TEXTS[104]);
        startButton.addActionListener(this);
        // Start stays disabled until applyMode finds items selected and the site ready.
        startButton.setEnabled(false);
        // Start is the Enter default. applyMode makes stop the default whenever stop is enabled.
        this.getRootPane().setDefaultButton(startButton);

        stopButton.setName(TEXTS[103]);
        stopButton.addActionListener(this);
        stopButton.setEnabled(false);

        // checkBoxes was filled by buildItemsPanel earlier in this method, so every test box gets
        // the listener that keeps select-all's enabled state current.
        for (TestCheckBox checkBox : checkBoxes) {
            checkBox.addChangeListener(this);
        }

        stopInfoLabel.setText(localize(TEXTS[96]));
        stopInfoLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);

        PPanel startButtonPanel = new PPanel(new RowLayout(0, 0, 12, 0));
        startButtonPanel.add(startButton);

        buttonPanel.add(startButtonPanel);
        buttonPanel.add(Box.createVerticalStrut(1));
        buttonPanel.add(Box.createVerticalStrut(1));

        PPanel stopPanel = new PPanel(new RowLayout(0, 12, 12, 0));
        stopPanel.add(percentageBar);
        stopPanel.add(stopButton);

        buttonPanel.add(stopPanel);
        buttonPanel.add(Box.createVerticalStrut(1));
        buttonPanel.add(Box.createVerticalStrut(1));

        PPanel stopButtonPanel = new PPanel(new ColumnLayout(0, 12, 12, 0));

        stopButtonPanel.add(stopInfoLabel);

        buttonPanel.add(stopButtonPanel);

        PPanel selectionPanel = new PPanel(new GridColumnLayout(2, 0, 0, 0, 0));
        selectionPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);

        PPanel modePanel = new PPanel(new ColumnLayout(0, 12, 12, 0));
        PPanel labelsPanel = new PPanel(new ColumnLayout(0, 0, 0, 0));

        selectAllLabel.setLabelType(WidgetTypes.LABEL_DESCRIPTION);
        selectAllLabel.setText(localize(TEXTS[111]));

        PPanel labelPanel = new PPanel(new ColumnLayout(0, 12, 0, 12));

        labelPanel.add(selectAllLabel);
        labelPanel.add(selectAllBox);

        modePanel.add(labelPanel);
        modePanel.add(itemsPanel);

        labelsPanel.add(subPanel);
        labelsPanel.add(buttonButtonList);
        labelsPanel.add(buttonPanel);

        selectionPanel.add(modePanel);
        selectionPanel.add(labelsPanel);
        return selectionPanel;
    }

    /** Adds the radio button and the text field for a custom cycle count. */
    private void addCycleControls(JPanel buttonPanel) {
        // Fills the extra slot reserved in modeButtons. The action command is CUSTOM_MODE, which
        // saveSettings and showWithSettings compare against.
        modeButtons[LoopTestDialog.REPEAT_VALUES.length] = new JRadioButton(CUSTOM_MODE);
        modeButtons[LoopTestDialog.REPEAT_VALUES.length].setActionCommand(CUSTOM_MODE);
        modeButtons[LoopTestDialog.REPEAT_VALUES.length].addItemListener(this);

        modeGroup.add(modeButtons[LoopTestDialog.REPEAT_VALUES.length]);

        buttonPanel.add(Box.createHorizontalStrut(1));
        buttonPanel.add(Box.createHorizontalStrut(1));
        buttonPanel.add(modeButtons[LoopTestDialog.REPEAT_VALUES.length]);

        // Accepts numbers from 0 to Integer.MAX_VALUE. It starts disabled until applyMode sees the
        // custom radio selected.
        cycleField = TextFields.createNumberField(0, Integer.MAX_VALUE);
        cycleField.setMandatoryEntry(true);
        cycleField.setColumns(6);
        cycleField.setVisible(true);
        cycleField.setEnabled(false);
        cycleField.addFocusListener(new CycleFieldFocusHandler(this));
        // Text edits recompute mode through ValueFieldListener, so start enables or disables as
        // the count is typed or cleared.
        cycleField.addDocumentListener(new ValueFieldListener());

        cycleLabel = new PLabel(localize(TEXTS[10]));

        PPanel panel = new PPanel(new RowLayout(2, 6, 22, 0));
        panel.setPanelType(WidgetTypes.PANEL_DEFAULT);

        // Add the cycle count edit field and number label to the same line.
        panel.add(cycleField);
        panel.add(cycleLabel);

        buttonPanel.add(Box.createHorizontalStrut(1));
        buttonPanel.add(Box.createHorizontalStrut(1));
        buttonPanel.add(panel);
    }

    /**
     * Builds the summary panel containing the summary table.
     *
     * @return The widget panel containing summary tab.
     */
    private PPanel buildSummaryPanel() {
        // Horizontal scrolling is off, so the last, unfixed column absorbs the leftover width.
        JScrollPane scrollPane = new JScrollPane(summaryTable);
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        summaryModel = new SummaryTableModel(this);

        // Add location columns.
        for (int i = 0; i < LOCATION_TITLES.length; i++) {
            summaryModel.addColumn(LOCATION_TITLES[i]);
        }

        summaryModel.addColumn(localize(TEXTS[19]));
        summaryModel.addColumn(localize(TEXTS[17]));

        summaryTable.setModel(summaryModel);
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);
        summaryTable.getTableHeader().setReorderingAllowed(false);
        summaryTable.getTableHeader().setResizingAllowed(false);

        JTableHeader header = summaryTable.getTableHeader();
        Font headerFont = header.getFont();
        header.setFont(headerFont.deriveFont(1.0F * headerFont.getSize()));

        // Width of the title column: the widest result title in the table font or one header text
        // in the header font, whichever is larger, plus 20. For example, 80 and 60 give 100.
        int minColumnWidth = Math.max(UiUtil.getMaxTextWidth(summaryTable.getFont(), columnTitles
            .toArray(new String[0])), UiUtil.getMaxTextWidth(header.getFont(),
                new String[] { localize(TEXTS[18]) })) + 20;

        int columnCount = summaryModel.getColumnCount();
        TableColumnModel columnModel = summaryTable.getColumnModel();

        // The first seven columns are fixed to their title width plus 20 and column 7 to
        // minColumnWidth. Column 8, the value column, stays flexible.
        for (int i = 0; i < columnCount; ++i) {
            TableColumn tc = columnModel.getColumn(i);
            if (i < 7) {
                int width = UiUtil.getMaxTextWidth(header.getFont(), new String[] { LOCATION_TITLES[i] }) + 20;
                tc.setMaxWidth(width);
                tc.setMinWidth(width);
            } else if (i == 7) {
                tc.setMaxWidth(minColumnWidth);
                tc.setMinWidth(minColumnWidth);
            }
        }

        PPanel summaryPanel = new PPanel(new BorderLayout());
        summaryPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
        summaryPanel.add(scrollPane, TEXTS[20]);
        // The panel's client property is set to false.
        summaryPanel.putClientProperty(TEXTS[16], false);

        return summaryPanel;
    }

    /**
     * Builds the details panel with the result table, the result counters and
     * the buttons for saving and viewing the results.
     *
     * @return The widget panel containing the details tab.
     */
    private PPanel buildDetailPanel() {
        PPanel detailPanel = new PPanel();

        detailScrollPane = new JScrollPane(detailTable);
        detailPanel.add(detailScrollPane);
        detailTable.getTableHeader().setReorderingAllowed(false);
        detailTable.getTableHeader().setResizingAllowed(false);

        detailTable.setRowSelectionAllowed(false);
        detailTable.setColumnSelectionAllowed(false);

        saveButton.setName(TEXTS[34]);
        saveButton.addActionListener(this);
        saveButton.setEnabled(false);

        detailsButton.setName(TEXTS[35]);
        detailsButton.addActionListener(this);
        detailsButton.setEnabled(false);

        PPanel saveButtonPanel = new PPanel();
        saveButtonPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
        saveButtonPanel.setLayout(new ButtonBarLayout());
        saveButtonPanel.add(saveButton, TEXTS[40]);
        saveButtonPanel.add(detailsButton);

        PPanel detailTableWrapper = new PPanel(new ColumnLayout(2, 0, 12, 0));
        detailTableWrapper.setPanelType(WidgetTypes.PANEL_DEFAULT);
        detailTableWrapper.setBorder(new EmptyBorder(12, 12, 12, 12));

        detailTableWrapper.add(detailPanel);
        detailTableWrapper.add(saveButtonPanel);

        // For displaying resulting counter labels.
        PPanel resultCountPanel = new PPanel(new GridColumnLayout(2, 12, 0, 24, 12));

        PLabel passedLabel = new PLabel(localize(TEXTS[32]));
        PLabel stopLabel = new PLabel(localize(TEXTS[38]));
        PLabel failedLabel = new PLabel(localize(TEXTS[37]));

        passedLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);
        stopLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);
        failedLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);

        // The three counters are sized to a sample text, which is then cleared, so later counts do
        // not change the layout.
        totalCountLabel.setText(TEXTS[39]);

        // All counter labels get the size of the sample text.
        Dimension maxDim = totalCountLabel.getPreferredSize();
        totalCountLabel.setPreferredSize(maxDim);
        totalCountLabel.setMinimumSize(maxDim);
        totalCountLabel.setMaximumSize(maxDim);

        errorCountLabel.setPreferredSize(maxDim);
        errorCountLabel.setMinimumSize(maxDim);
        errorCountLabel.setMaximumSize(maxDim);

        failedCountLabel.setPreferredSize(maxDim);
        failedCountLabel.setMinimumSize(maxDim);
        failedCountLabel.setMaximumSize(maxDim);

        totalCountLabel.setText("");

        resultCountPanel.add(passedLabel);
        resultCountPanel.add(totalCountLabel);

        resultCountPanel.add(stopLabel);
        resultCountPanel.add(errorCountLabel);

        resultCountPanel.add(failedLabel);
        resultCountPanel.add(failedCountLabel);

        PPanel resultPanel = new PPanel(new RowLayout(0, 12, 0, 0));
        resultPanel.add(verdictIconLabel);
        resultPanel.add(verdictLabel);

        PPanel finalDetailPanel = new PPanel(new ColumnLayout(0, 12, 12, 12));
        finalDetailPanel.add(resultPanel);
        finalDetailPanel.add(resultCountPanel);

        PPanel detailInfoPanel = new PPanel(new BorderLayout(12, 12));
        detailInfoPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        detailInfoPanel.setPanelType(WidgetTypes.PANEL_DEFAULT);
        // The verdict and counters sit in one border region and the table with its buttons in
        // another.
        detailInfoPanel.add(finalDetailPanel, TEXTS[33]);
        detailInfoPanel.add(detailTableWrapper, TEXTS[36]);

        return detailInfoPanel;
    }

    /**
     * Builds the test check boxes grouped under their group labels.
     *
     * @param map Key-value pairs for slots and test targets.
     * @return The panel containing the test check boxes.
     */
    private PPanel buildItemsPanel(Map<String, List<TestItemModel>> map) {
        // container stays null until the first header, so each slot's item list must begin with a
        // header item.
        PPanel container = null;
        List<PPanel> labelPanelList = new ArrayList<>();

        // Slot names are sorted so the groups always appear in the same order, whatever order the
        // map returns.
        String[] map_keys = map.keySet().toArray(new String[0]);
        Arrays.sort(map_keys);

        for (String value : map_keys) {
            for (TestItemModel testItem : map.get(value)) {
                if (testItem.isHeader()) {
                    PLabel modelLabel = new PLabel();
                    modelLabel.setLabelType(WidgetTypes.LABEL_DEFAULT);
                    modelLabel.setName(TEXTS[42]);

                    PLabel textLabel = new PLabel();
                    textLabel.setLabelType(WidgetTypes.LABEL_HEADER);
                    textLabel.setText(testItem.getLabel());

                    PPanel panel = new PPanel(new RowLayout(0, 6, 0, 0));
                    panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
                        new EmptyBorder(0, 0, 0, 12)));

                    panel.add(modelLabel);
                    panel.add(textLabel);
                    groupPanels.add(panel);

                    // The check boxes of this group are added below the label.
                    container = new PPanel(new ColumnLayout(0, 0, 0, 0));
                    container.add(panel);
                    labelPanelList.add(container);

                    // The header's label is stored as the group name that saveSettings matches
                    // against slot names.
                    groupNames.add(testItem.getLabel());
                } else {
                    TestCheckBox checkBox = new TestCheckBox(testItem);
                    container.add(checkBox);
                    checkBoxes.add(checkBox);
                    checkBox.addActionListener(new TestCheckBoxActionHandler(this));

                    // A property listener on every hardware element of the item lets hardware
                    // changes update that check box.
                    for (HwElement element : testItem.getUnit().getElements()) {
                        element.addPropertyChangeListener(TEXTS[41],
                            new TestItemChangeHandler(this, testItem, checkBox));
                    }
                }
            }
        }

        // Six grid columns hold a strut and a group panel each, so three groups fit on one row.
        PPanel labelContainer = new PPanel(new GridColumnLayout(6, 0, 0, 0, 0));

        labelContainer.setPanelType(WidgetTypes.PANEL_DEFAULT);
        for (PPanel panel : labelPanelList) {
            labelContainer.add(Box.createHorizontalStrut(1));
            labelContainer.add(panel);
        }

        return labelContainer;
    }

    /**
     * Creates the report table with fixed column widths. The widths of the
     * location columns are taken from their titles.
     */
    private void buildReportTable() {
        reportModel = new ReportTableModel(this);

        for (int i = 0; i < LOCATION_TITLES.length; i++) {
            reportModel.addColumn(LOCATION_TITLES[i]);
        }

        // Column 7 is the status column, titled by resultTitles[0].
        reportModel.addColumn(resultTitles.get(0));

        // Each result has a value column and a detail column.
        for (int i = 1; i < resultTitles.size(); ++i) {
            reportModel.addColumn(resultTitles.get(i));
            reportModel.addColumn(columnTitles.get(i));
        }

        reportTable = new ReportTable(this, reportModel);

        reportTable.setPreferredScrollableViewportSize(new Dimension(500, 221));
        reportTable.getTableHeader().setReorderingAllowed(false);
        reportTable.getTableHeader().setResizingAllowed(false);
        reportTable.setRowSelectionAllowed(false);
        reportTable.setColumnSelectionAllowed(false);

        int columnCount = reportModel.getColumnCount();
        TableColumnModel columnModel = reportTable.getColumnModel();
        Font headerFont = reportTable.getTableHeader().getFont();

        // Widths are traced through modelIndex = i − 7. i = 8 gives 1 (odd), so resultTitles[1] is
        // used. i = 9 gives 2 (even), so columnTitles[1] and sample text for repeatCounts[0] are
        // used. i = 10 uses resultTitles[2], and i = 11 uses columnTitles[2] and repeatCounts[1].
        for (int i = 0; i < columnCount; ++i) {
            TableColumn column = columnModel.getColumn(i);

            int width = column.getPreferredWidth();

            if (i < 7) {
                width = UiUtil.getMaxTextWidth(headerFont, new String[] { LOCATION_TITLES[i] }) + 20;
            } else if (i > 7) {
                int modelIndex = i - 7;
                if ((modelIndex & 1) == 1) {
                    width = UiUtil.getMaxTextWidth(headerFont,
                        new String[] { resultTitles.get((modelIndex / 2) + 1) }) + 20;
                } else {
                    int valueWidth = UiUtil.getMaxTextWidth(headerFont,
                        new String[] { columnTitles.get(modelIndex / 2) });
                    int detailWidth = UiUtil.getMaxTextWidth(reportTable.getFont(),
                        new String[] { buildSampleText(modelIndex / 2 - 1) });
                    width = Math.max(valueWidth, detailWidth) + 20;
                }
            }

            // The status column keeps its preferred width and stays resizable.
            if (i != 7) {
                column.setMaxWidth(width);
                column.setMinWidth(width);
            }
        }
    }

    /**
     * Builds a sample text for measuring a repeat column.
     *
     * @param index Column index
     * @return Text repeated as many times as the repeat count of the column.
     */
    private String buildSampleText(int index) {
        // The fixed piece is appended repeatCounts.get(index) times. An index outside repeatCounts
        // throws.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < repeatCounts.get(index).intValue(); ++i) {
            result.append("");
        }
        return result.toString();
    }

    /** Handle start button action. */
    private void startTest() {
        boolean confirmationRequired = false;
        String continueChoice = TEXTS[52];
        String cancelChoice = TEXTS[55];

        // A confirmation is needed as soon as any selected item's slot requires one.
        for (TestCheckBox checkBox : checkBoxes) {
            if (checkBox.isSelected() &&
                checkBox.getItem().getUnit().getSlot().requiresConfirmation()) {
                confirmationRequired = true;
            }
        }

        // The question is asked only when the site state equals 41 and some selected slot needs
        // it. Any answer other than the continue label cancels the start.
        if (hwModelService.getSiteModel(AbstractSiteModel.class).getSiteState() == 41 && confirmationRequired
            && !continueChoice.equals(OptionDialog.show((Component) this, localize(TEXTS[53]),
                localize(TEXTS[51]), localize(TEXTS[54]), new String[] { continueChoice, cancelChoice }, 0,
                (DialogCallback) null))) {
            return;
        }

        // The controller is started before the tables are cleared and stopped is reset.
        // totalRounds comes from the latest updateRepeatCount.
        controller.startTest(totalRounds, stopOnErrorBox.isSelected());
        clearTables();
        stopped = false;
    }

    static boolean isRunning() {
        return running;
    }

    /** Saves all current user selections. */
    private void saveSettings() {
        // Previous selections are discarded. Only groups with at least one ticked box are stored,
        // keyed by group name.
        settings.clear();

        for (String string : groupNames) {
            List<String> items = new ArrayList<>(4);

            for (TestCheckBox checkBox : checkBoxes) {
                if (checkBox.getItem().getUnit().getSlot().getName().equals(string) && checkBox.isSelected()) {
                    items.add(checkBox.getText());
                }
            }

            if (!items.isEmpty()) {
                settings.setSelectedItems(string, items);
            }
        }

        settings.setStopOnError(stopOnErrorBox.isSelected());

        // The cycle count is stored only for the custom radio, the only mode that has a field.
        String command = modeGroup.getSelection().getActionCommand();
        settings.setRepeatMode(command);
        if (command.equals(CUSTOM_MODE)) {
            settings.setCycleCount(cycleField.getText());
        }
    }

    /** Stops the loop test in progress. */
    private void stopTest() {
        // Stop is disabled at once so a second click cannot send another stop request. parseStream
        // later reads stopped.
        stopButton.setEnabled(false);
        controller.stopTest();
        stopped = true;
    }

    /**
     * Finds the non-header item of the slot whose unit index equals targetIndex and returns
     * "slotName label". It returns null when the slot or index is unknown, and addResult then
     * skips the result.
     */
    private String findItemLabel(String slot, int targetIndex) {
        List<TestItemModel> targetList = controller.getTestItems().get(slot);
        if (targetList != null) {
            for (TestItemModel item : targetList) {
                if (!item.isHeader()) {
                    HwUnit target = item.getUnit();
                    if (targetIndex == target.getIndex()) {
                        return target.getSlot().getName() + " " + item.getLabel();
                    }
                }
            }
        }

        return null;
    }

    final void refreshState() {
        applyMode(mode);
    }

    /** Enables and disables the controls according to the given state. */
    private void applyMode(int mode) {
        // Every flag starts false, and each case below switches on only what that state allows.
        boolean startButtonEnabled = false;
        boolean stopButtonEnabled = false;
        boolean draggingEnabled = false;
        boolean saveButtonEnabled = false;

        // active is cleared before the switch. An unknown mode takes the default branch and
        // returns with active false, leaving the controls as they were.
        active = false;
        switch (mode) {
        case 0:
            active = true;
            break;
        // Mode 1, the STATE_READY value: start is enabled only when the site is ready, and save
        // and details only when the details table has rows.
        case 1:
            running = false;
            active = true;
            startButtonEnabled = isSiteReady();
            draggingEnabled = true;
            saveButtonEnabled = detailTable.getModel().getRowCount() > 0;
            break;
        case 2:
        case 4:
            running = true;
            draggingEnabled = true;
            break;
        case 3:
            stopButtonEnabled = true;
            draggingEnabled = true;
            break;
        // Mode 5, the STATE_FINISHED value: start, save and details are on, and the selections are
        // editable again.
        case 5:
            running = false;
            startButtonEnabled = true;
            saveButtonEnabled = true;
            active = true;
            break;
        case 6:
        case 7:
            draggingEnabled = true;
            break;
        default:
            return;
        }

        lastItemModel.setActive(active);

        startButton.setEnabled(startButtonEnabled);
        stopButton.setEnabled(stopButtonEnabled);
        // The stop button becomes the Enter default. Nothing here switches the default back to
        // start.
        if (stopButtonEnabled) {
            this.getRootPane().setDefaultButton(stopButton);
        }

        progressHandle.getView().setEnabled(draggingEnabled);
        saveButton.setEnabled(saveButtonEnabled);
        detailsButton.setEnabled(saveButtonEnabled);

        // closeControl comes from the superclass. The close control is usable only while
        // selections are.
        closeControl.setEnabled(active);

        for (int i = 0; i < REPEAT_VALUES.length; ++i) {
            modeButtons[i].setEnabled(active);
        }

        if (FeatureFactory.isExtendedMode()) {
            modeButtons[REPEAT_VALUES.length].setEnabled(active);

            // The cycle field and its label follow the active flag only while the custom radio is
            // selected. Otherwise they stay disabled and the entry is not mandatory.
            if (modeGroup.getSelection().getActionCommand().equals(localize(TEXTS[9]))) {
                cycleLabel.setEnabled(active);
                cycleField.setEnabled(active);
                cycleField.setMandatoryEntry(active);
            } else {
                cycleLabel.setEnabled(false);
                cycleField.setEnabled(false);
                cycleField.setMandatoryEntry(false);
            }
        }

        stopOnErrorBox.setEnabled(active);
        descriptionLabel.setEnabled(active);
        repeatLabel.setEnabled(active);
        selectAllLabel.setEnabled(active);

        // Disables or enables every component of each group header.
        for (PPanel panel : groupPanels) {
            for (int i = 0, count = panel.getComponentCount(); i < count; i++) {
                panel.getComponent(i).setEnabled(active);
            }
        }

        // Ensure that disabled items remain disabled.
        for (TestCheckBox checkBox : checkBoxes) {
            checkBox.setEnabled(active && (checkBox.isEnabled()));
        }

        selectAllBox.setEnabled(active && anyEnabled());
    }

    /**
     * Fetch current site state.
     *
     * @return True if the site model exists and reports itself ready.
     */
    private boolean isSiteReady() {
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        // A missing site model counts as not ready.
        return siteModel == null ? false : siteModel.isReady();
    }

    /** Sets the progress text and stops the progress animation. */
    private void setProgressMessage(String message) {
        progressModel.setText(message);
        // Stops the progress animation after updating the text.
        progressHandle.stop();
    }

    /** Completes the progress bar and stores its state into the settings. */
    private void refreshProgress() {
        progressHandle.stop();
        // 99 is the maximum that updateProgress sets, so the bar shows complete. The final text
        // and state are stored so showWithSettings can restore them.
        progressModel.setValue(99);
        settings.setStatus(progressHandle.getRenderer().getText());
        settings.setProgressState(progressModel.getState());
    }

    /** Restores the last reported progress value. */
    private void syncProgress() {
        progressHandle.stop();
        // Writes back the last value passed to onProgress.
        progressModel.setValue(progressValue);
    }

    private void showInfo(String title, String message) {
        // Messages are dropped while the dialog is hidden. Otherwise the dialog is shown later on
        // the Swing event thread with the stored close label.
        if (isVisible()) {
            getInfoDialog().setCloseLabel(cancelLabel);
            SwingUtilities.invokeLater(new InfoMessageTask(this, title, message));
        }
    }

    /** Calculates the total number of rounds from the repeat selection. */
    final void updateRepeatCount() {
        // The first repeat value is the default, used when the custom field yields nothing.
        int repeatCount = Integer.parseInt(REPEAT_VALUES[0]);
        String repeatParameterValue = modeGroup.getSelection().getActionCommand();

        // With nothing selected the dialog returns to mode 0 with zero rounds.
        if (controller.getSelectedItems().size() == 0) {
            mode = 0;
            totalRounds = 0;
            return;
        }

        mode = 1;

        // In custom mode an empty field also means mode 0, keeping the default count. A non-empty
        // field is parsed as the count.
        if (FeatureFactory.isExtendedMode()
            && modeGroup.getSelection().getActionCommand().equals(localize(TEXTS[46]))) {
            // An empty cycle count returns to the initial state.
            String text = cycleField.getText();
            if ((text != null) && (!"".equals(text))) {
                repeatCount = Integer.parseInt(cycleField.getText());
            } else {
                mode = 0;
            }
        } else {
            repeatCount = Integer.parseInt(repeatParameterValue);
        }

        // For example, a count of 3 gives 87 rounds. The multiplication is int arithmetic, so
        // custom counts above 74,051,160 wrap around.
        totalRounds = repeatCount * 29;
    }

    /** Handles save action. */
    private void exportResults() {
        exporter.saveResults(reportTable.getModel());
    }

    private void showDetails() {
        // Each call builds a new controller and dialog. Both are linked to each other before the
        // dialog is shown.
        DetailsController dialogController = new DetailsController();
        DetailsDialog dialog = new DetailsDialog(reportTable, dialogController);
        dialogController.setDialog(dialog);
        dialog.setSize(new Dimension(850, 400));
        dialog.setLocationRelativeTo(this);

        dialog.setVisible(true);
    }

    /**
     * Populates the tables of results for the current test run.
     *
     * @param resultList List of results.
     */
    private void populateResults(List<TestResult> resultList) {
        // Only the report rows and counters are reset here. Summary rows and per-item counts are
        // cleared by clearTables or prepareRun before a run.
        while (reportModel.getRowCount() > 0) {
            reportModel.removeRow(0);
        }

        failedInsertIndex = 0;
        passedCount = 0;
        failedCount = 0;
        errorCount = 0;
        errorInsertIndex = 0;

        for (TestResult r : resultList) {
            int resultType = 1;

            // Results with a different status, or with either of two result values, are skipped
            // and counted nowhere.
            String result = r.getValue(TEXTS[122]);
            if (!r.getStatus().equals(TEXTS[115]) || result.equals(TEXTS[112]) || result.equals(TEXTS[116])) {
                continue;
            }

            // Six result values mark an error. Otherwise a result is failed when its main value
            // differs from the pass text (ignoring case) or any result key is not a pass. Only
            // failed results add summary rows.
            if (result.equals(TEXTS[121]) || result.equals(TEXTS[114]) || result.equals(TEXTS[117])
                || result.equals(TEXTS[123]) || result.equals(TEXTS[125]) || result.equals(TEXTS[119])) {
                resultType = 3;
            } else if (!result.equalsIgnoreCase(TEXTS[113]) || !allPassed(r)) {
                addSummaryEntry(r);
                resultType = 2;
            }

            addDetailRow(r, resultType);

            // The third count column counts error results (type 3) and the fourth counts failed
            // results (type 2), whatever the parameter names suggest.
            resultModel.addResult(r.getAttribute(HwAttributeKeys.SLOT_NAME), r.getTargetIndex(), resultType == 3,
                resultType == 2);
        }

        resultModel.applyRows();

        detailTable.setModel(resultModel);
        // The fourth column, holding the failed counts, gets the colouring renderer, right-aligned
        // (SwingConstants.RIGHT is 4).
        detailTable.getColumnModel().getColumn(3).setCellRenderer(new ColorCellRenderer(4));

        resultModel.fireTableDataChanged();

        // Clearing the preferred size undoes the 0 × 0 header set by prepareRun.
        detailHeader.setPreferredSize(null);
        detailHeader.revalidate();
        // The viewport height is fitted to the table's height, so the details tab shows no blank
        // rows below the data.
        detailScrollPane.getViewport().setPreferredSize(
            new Dimension(detailScrollPane.getViewport().getPreferredSize().width, detailTable
                .getPreferredSize().height));

        totalCountLabel.setText(String.valueOf(passedCount + failedCount + errorCount));
        errorCountLabel.setText(String.valueOf(errorCount));
        failedCountLabel.setText(String.valueOf(failedCount));
        // The run counts as passed when there are no failed and no error results. With an empty
        // list, for example when parsing failed, this holds as well.
        boolean isPassed = errorCount + failedCount == 0;
        verdictLabel.setText(isPassed ? localize(TEXTS[118]) : localize(TEXTS[124]));
        verdictLabel.setPreferredSize(null);
        verdictIconLabel.setIcon(isPassed ? loadIcon(TEXTS[120]) : Icons.smallFailIcon());
    }

    /** Checks if every result value of the record is a pass. */
    private boolean allPassed(TestResult r) {
        // Compares every result key's value to the pass text, ignoring case. With no keys the
        // record counts as passed.
        for (String name : RESULT_KEYS) {
            if (!r.getValue(name).equalsIgnoreCase(TEXTS[8])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the rows of a result to the summary table.
     *
     * @param report A report from a test targeting a specific item.
     */
    private void addSummaryEntry(TestResult report) {
        // The first row carries the location, columnTitles[0] and the main value.
        Object[] id_0 = new Object[9];
        id_0[0] = report.getAttribute(ATTRIBUTE_KEYS[0]);
        id_0[1] = report.getTargetIndex();
        id_0[2] = report.getAttribute(ATTRIBUTE_KEYS[2]);
        id_0[3] = report.getAttribute(ATTRIBUTE_KEYS[3]);
        id_0[4] = report.getAttribute(ATTRIBUTE_KEYS[4]);
        id_0[5] = report.getAttribute(ATTRIBUTE_KEYS[5]);
        id_0[6] = report.getAttribute(ATTRIBUTE_KEYS[6]);
        id_0[7] = columnTitles.get(0);
        id_0[8] = report.getValue(TEXTS[126]);
        summaryModel.addRow(id_0);

        // One further row for every result value.
        Object[] otherRow = new Object[] { "", "", "", "", "", "", "", "", "" };
        int index = 1;
        for (String value : RESULT_KEYS) {
            otherRow[7] = columnTitles.get(index++);
            otherRow[8] = report.getValue(value);

            summaryModel.addRow(otherRow);
        }
    }

    /**
     * Add row for test detail table.
     *
     * @param report A report from a test targeting a specific item.
     * @param type Result type of the report.
     */
    private void addDetailRow(TestResult report, int type) {
        reportRow[0] = report.getAttribute(ATTRIBUTE_KEYS[0]);
        reportRow[1] = report.getTargetIndex();
        reportRow[2] = report.getAttribute(ATTRIBUTE_KEYS[2]);
        reportRow[3] = report.getAttribute(ATTRIBUTE_KEYS[3]);
        reportRow[4] = report.getAttribute(ATTRIBUTE_KEYS[4]);
        reportRow[5] = report.getAttribute(ATTRIBUTE_KEYS[5]);
        reportRow[6] = report.getAttribute(ATTRIBUTE_KEYS[6]);
        reportRow[7] = report.getValue(TEXTS[80]);

        int resultIndex = 8;
        // Each key fills a value cell and a detail cell, and a null detail becomes an empty
        // string.
        for (String parameterAvailability : RESULT_KEYS) {
            reportRow[resultIndex++] = report.getValue(parameterAvailability);
            reportRow[resultIndex++] = report.getDetail(parameterAvailability) == null ? "" : report
                .getDetail(parameterAvailability);
        }

        // Passed rows are appended at the end, and reportRow updates the controller's counts.
        if (type == 1) {
            reportRow(reportRow);
            return;
        }
        // Failed rows are listed first, followed by erroneous rows.
        if (type == 2) {
            // Example of the ordering: failed, error, failed gives [F] (indexes 1, 1), then [F, E]
            // (1, 2), then [F, F, E] (2, 3).
            reportModel.insertRow(failedInsertIndex++, reportRow);
            failedCount++;
            errorInsertIndex++;
        } else {
            reportModel.insertRow(errorInsertIndex++, reportRow);
            errorCount++;
        }

        controller.updateResultCounts(passedCount, failedCount, errorCount);
    }

    /** Appends a passed row and reports the counts. */
    private void reportRow(Object[] row) {
        // Appends the row and raises the passed count before reporting all three counts to the
        // controller.
        reportModel.addRow(row);
        passedCount++;

        controller.updateResultCounts(passedCount, failedCount, errorCount);
    }

    /**
     * Clears placeholder values of the results after import.
     *
     * @param resultList List of test results.
     */
    private void addSummaryRows(List<TestResult> resultList) {
        // Replaces placeholder values with empty strings before populateResults classifies them.
        // For each result one key is blanked when another key holds a given value, and each result
        // key holding the placeholder is blanked.
        for (TestResult result : resultList) {
            if (result.getValue(TEXTS[50]).equals(TEXTS[48])) {
                result.setValue(TEXTS[47], "");
            }
            for (String parameter : RESULT_KEYS) {
                if (result.getValue(parameter).equals(TEXTS[49])) {
                    result.setValue(parameter, "");
                }
            }
        }
    }

    /**
     * Checks if all enabled check boxes are selected.
     *
     * @return True if at least one check box is enabled and all enabled ones
     * are selected.
     */
    final boolean allSelected() {
        // Reads enabled from each box's model. It returns false when no box is enabled, so
        // select-all is then cleared.
        boolean hasEnabled = false;
        for (TestCheckBox checkBox : checkBoxes) {
            if (checkBox.getModel().isEnabled()) {
                hasEnabled = true;
                if (!checkBox.isSelected()) {
                    return false;
                }
            }
        }

        return hasEnabled;
    }

    /**
     * Checks if anything can be selected in the UI.
     *
     * @return True if any of the check boxes is enabled.
     */
    private boolean anyEnabled() {
        // Checks the check boxes' own enabled state. The result decides whether select-all is
        // enabled.
        boolean hasEnabled = false;
        for (TestCheckBox checkBox : checkBoxes) {
            if (checkBox.isEnabled()) {
                hasEnabled = true;
                break;
            }
        }
        return hasEnabled;
    }

    private void handleMessage(String reason) {
        // The reason is compared without regard to case. Two known reasons show an info message,
        // and any other reason restores the last progress value.
        if (TEXTS[4].equalsIgnoreCase(reason)) {
            progressHandle.stop();
            showInfo(localize(TEXTS[1]), localize(TEXTS[0]));
        } else if (TEXTS[2].equalsIgnoreCase(reason)) {
            setProgressMessage(TEXTS[3]);
            showInfo(localize(TEXTS[7]), localize(TEXTS[6]));
        } else {
            setProgressMessage(TEXTS[5]);
            syncProgress();
        }
    }

    private void confirmStartDialog() {
        // Asks a yes/no question and shows an info message only after a yes.
        boolean doLoop = Confirmation.ask(this, localize(TEXTS[25]));
        if (doLoop) {
            showInfo(localize(TEXTS[27]), localize(TEXTS[26]));
        }
    }

    private void onSyncDone() {
        syncProgress();
    }

    /**
     * Loads test results from the given file.
     *
     * @param fileName File name.
     */
    private void loadFile(String fileName) {
        FileInputStream stream = null;
        // As in showWithSettings, the text logged on a failed close reflects how far loading got.
        String closeFailureText = TEXTS[22];

        try {
            stream = new FileInputStream(fileName);

            parseStream(stream);
            // parseStream catches its own failures, so the file name is recorded whenever the file
            // could be opened.
            settings.setResultFile(fileName);
            closeFailureText = TEXTS[24];
        } catch (Exception exc) {
            LOGGER.error(TEXTS[23], exc);
            closeFailureText = TEXTS[21];
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOGGER.debug(closeFailureText, e);
                }
            }
        }
    }

    /**
     * Parses test results from the input stream and shows them in the details
     * and summary tabs.
     *
     * @param stream The input stream from which the results are read.
     */
    private void parseStream(FileInputStream stream) {
        List resultList = new ArrayList<>(0);

        try {
            // The parser class name comes from localize and is instantiated through its
            // no-argument constructor. On any failure the error is logged and the list stays
            // empty, so the tables are cleared and the counts are zero.
            ResultParser importer = (ResultParser) Class.forName(localize(TEXTS[28])).newInstance();
            importer.parse(stream);
            resultList = importer.getResults();
        } catch (Exception exc) {
            LOGGER.error(TEXTS[31], exc);
        }

        // The progress message depends on whether the user stopped the run. refreshProgress then
        // stores this text as the status that showWithSettings compares.
        if (!stopped) {
            setProgressMessage(localize(TEXTS[30]));
        } else {
            setProgressMessage(localize(TEXTS[29]));
        }

        // Placeholders must be blanked before populateResults classifies the results.
        addSummaryRows(resultList);
        populateResults(resultList);
        refreshProgress();

        // Switches to the details tab and focuses save, so the results are visible right away.
        tabPane.setSelectedIndex(1);
        saveButton.requestFocusInWindow();
    }

    private void onError() {
        syncProgress();
        showInfo(localize(TEXTS[95]), localize(TEXTS[94]));
    }

    private void onStopped() {
        progressHandle.stop();
        showInfo(localize(TEXTS[45]), localize(TEXTS[44]));
    }

    /** Shows the given percentage in the progress bar. */
    private void updateProgress(int value) {
        // The percentage is scaled to 0 to 99 with integer division. For example, 50 gives 4950 /
        // 100 = 49, and 100 gives 99. The text shows the unscaled number.
        progressModel.setMinimum(0);
        progressModel.setMaximum(99);
        progressModel.setValue(value * 99 / 100);
        progressModel.setText(value + "");

        // The first update of a run enables the bar and starts the handle.
        if (!progressHandle.isRunning()) {
            progressHandle.getView().setEnabled(true);
            progressHandle.start();
        }
    }

    /**
     * Shows the information that belongs to the given maintenance message.
     *
     * @param message The reported message.
     */
    private void showMaintenanceInfo(String message) {
        String title = null;
        String s = null;

        // Each of three messages, compared without regard to case, selects a title and text. Any
        // other message leaves both null before they are passed to localize.
        if (message.equalsIgnoreCase(TEXTS[61])) {
            title = TEXTS[60];
            s = TEXTS[58];
        } else if (message.equalsIgnoreCase(TEXTS[64])) {
            title = TEXTS[56];
            s = TEXTS[59];
        } else if (message.equalsIgnoreCase(TEXTS[63])) {
            title = TEXTS[62];
            s = TEXTS[57];
        }
        progressHandle.stop();
        showInfo(localize(title), localize(s));
    }

    /** Prepare the loop test to run. */
    private void prepareRun() {
        int rowCount = summaryModel.getRowCount();
        // Rows are removed from the end, so the indexes still to be removed are not shifted.
        while (--rowCount > -1) {
            summaryModel.removeRow(rowCount);
        }

        int detailRowCount = detailTable.getModel().getRowCount();
        // The cast assumes the details table already holds resultModel. The loop body runs only
        // when the table has rows.
        while (--detailRowCount > -1) {
            ((ResultTableModel) detailTable.getModel()).removeRow(detailRowCount);
        }

        detailHeader.setPreferredSize(new Dimension(0, 0));
        detailHeader.revalidate();

        totalCountLabel.setText("");
        errorCountLabel.setText("");
        failedCountLabel.setText("");
        verdictLabel.setText("");
        verdictIconLabel.setIcon(null);

        // Resets the bar to 0 through onProgress, which also stores 0 for syncProgress.
        onProgress(0);
    }

    /** Clears all result tables. */
    private void clearTables() {
        // Clears the per-item counts, the summary rows and the report rows.
        resultModel.clearRows();
        while (summaryModel.getRowCount() > 0) {
            summaryModel.removeRow(0);
        }
        while (reportModel.getRowCount() > 0) {
            reportModel.removeRow(0);
        }
    }

    /** Reset the application state. */
    private void resetState() {
        clearTables();

        // Programmatic changes under updating do not reach itemStateChanged's recalculation.
        updating = true;
        for (TestCheckBox checkBox : checkBoxes) {
            checkBox.setSelected(false);
        }
        modeButtons[0].setSelected(true);
        selectAllBox.setSelected(false);

        // Re-reads the stop-on-error default the same way buildStartPanel does.
        boolean stopOnError = TEXTS[91].equals(I18nService.getInstance()
            .getBundle().getString(TEXTS[93])
            .toLowerCase());
        stopOnErrorBox.setSelected(stopOnError);
        tabPane.setSelectedIndex(0);
        updating = false;

        running = false;

        totalCountLabel.setText("");
        errorCountLabel.setText("");
        failedCountLabel.setText("");
        verdictLabel.setText("");
        verdictIconLabel.setIcon(null);
        progressModel.setText(localize(TEXTS[92]));
        progressModel.setValue(0);
        progressModel.setState(0);

        // Mode 0 makes refreshState enable only the selection controls.
        mode = 0;
        refreshState();
    }

    /**
     * Handles the start, stop, save and details buttons.
     *
     * @param e Button event.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Compares the event source with each of the four buttons. Any other source is ignored.
        final Object source = e.getSource();
        if (source.equals(startButton)) {
            startTest();
        } else if (source.equals(stopButton)) {
            stopTest();
        } else if (source.equals(saveButton)) {
            exportResults();
        } else if (source.equals(detailsButton)) {
            showDetails();
        }
    }

    /**
     * Reacts to check box and radio button selections and updates the total
     * number of rounds.
     *
     * @param event Item event
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Ignores events caused by the code's own selection changes.
        if (updating) {
            return;
        }

        if (event.getSource().equals(selectAllBox)) {
            // Select-all ticks or clears every enabled box and always clears disabled ones.
            // updating keeps each box from triggering this method again.
            boolean isSelected = event.getStateChange() == ItemEvent.SELECTED;

            updating = true;
            for (TestCheckBox checkBox : checkBoxes) {
                checkBox.setSelected(checkBox.isEnabled() ? isSelected : false);
            }

            updating = false;

            updateRepeatCount();
            refreshState();
            return;
        }

        // Only test check boxes resync select-all. Radios (matched by exact class) and the
        // stop-on-error box leave it alone.
        if (!event.getSource().equals(stopOnErrorBox) &&
            !event.getSource().getClass().equals(JRadioButton.class)) {
            updating = true;
            selectAllBox.setSelected(allSelected());
            updating = false;
        }

        updateRepeatCount();
        refreshState();
    }

    /**
     * Handles a state change reported by the controller.
     */
    @Override
    public final void onTestEvent(int panelType, int sourceType, String reason) {
        // panelType becomes the new mode and sourceType selects the handler. Mode is replaced only
        // after the handler runs, and applyMode then applies it.
        switch (panelType) {
        case 1:
            if (sourceType == 7) {
                onError();
            } else if (sourceType == 3) {
                handleMessage(reason);
            } else if (sourceType == 4) {
                confirmStartDialog();
            } else if (sourceType == 5) {
                onStopped();
            } else if (sourceType == 6) {
                showMaintenanceInfo(reason);
            }
            break;
        case 3:
            // For this panel type, sourceType 1 saves the user's choices before prepareRun clears
            // the result views.
            if (sourceType == 3) {
                handleMessage(reason);
            } else if (sourceType == 1) {
                saveSettings();
                prepareRun();
            }
            break;
        case 4:
            if (sourceType == 2) {
                onSyncDone();
            }
            break;
        default:
            break;
        }
        mode = panelType;
        applyMode(mode);
    }

    /** Update the loop test progress. */
    @Override
    public final void onProgress(int progress) {
        // Stored before use so syncProgress can restore it later.
        progressValue = progress;
        updateProgress(progress);
    }

    /** Update test results from file. */
    @Override
    public final void onResultFile(String fileName) {
        loadFile(fileName);
    }

    /**
     * Stops the progress animation and continues with the standard behavior.
     *
     * @param job Connection event.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent job) throws Exception {
        // Stops the progress animation before the superclass handling. It returns true whatever
        // that handling returned.
        progressHandle.stop();

        super.connectionInterrupted(job);
        return true;
    }

    /**
     * Any site-model change re-applies the current mode, so start tracks isSiteReady.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refreshState();
    }

    /** Updates the enabled state of the "Select all" check box. */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Only changes from test check boxes refresh select-all's enabled state.
        if (e.getSource() instanceof TestCheckBox) {
            selectAllBox.setEnabled(anyEnabled());
        }
    }

    /** Reveals an obfuscated text of this class. */
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5,
        // 10 and so on share the first key. A one-character string gets one extra XOR first. The
        // result is interned.
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2a;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 1;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 42;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Check box for a single test item. */
    class TestCheckBox extends JCheckBox {

        private TestItemModel item;

        /** @param element A test item that also serves as the button model. */
        TestCheckBox(TestItemModel element) {
            // The test item itself becomes the button model, so the selected and enabled states
            // live in TestItemModel. The item is also recorded as lastItemModel for applyMode.
            super(element.getLabel());
            item = element;

            lastItemModel = element;

            setModel(lastItemModel);
            // Right alignment (SwingConstants.RIGHT is 4) with a 20-pixel right margin.
            setHorizontalAlignment(4);
            Insets margin = getMargin();
            margin.right = 20;
            setMargin(margin);
            addItemListener(LoopTestDialog.this);

            // A non-null tool tip registers the box with Swing's tool tip manager, which then asks
            // getToolTipText(MouseEvent) for the item's description.
            setToolTipText("");
            lastItemModel.setActive(active);
        }

        /** Forces the test item to be enabled. */
        public final void setForcedEnable(boolean enable) {
            item.setForcedEnabled(enable);
        }

        /** @return Description of the test item as a tool tip. */
        @Override
        public final String getToolTipText(MouseEvent event) {
            return item.getDescription();
        }

        public final TestItemModel getItem() {
            return item;
        }
    }

    /**
     * Listens to cycle text field changes and updates the dialog state.
     */
    private class ValueFieldListener implements DocumentListener {

        /**
         * Sets mode 1 only when the field has text and the controller reports selected items, and
         * mode 0 otherwise. totalRounds is recomputed only by updateRepeatCount.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            mode = !"".equals(cycleField.getText()) && controller.getSelectedItems().size() > 0 ? 1 : 0;
            refreshState();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            // Removing text goes through the same check, so clearing the field disables start.
            insertUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // Do nothing
        }
    }

    /**
     * Table model with the result counts per test item.
     */
    private final class ResultTableModel extends DefaultTableModel {

        /** Maximum number of rows. */
        private static final int MAX_ROWS = 12;

        /** Rows consisting of the item label and three counts. */
        private final Object[][] cells = new Object[MAX_ROWS][4];

        /**
         * The column titles are localized in the order MODEL_TEXTS 1, 2, 0, 3.
         */
        private final String[] columnNames = new String[] {
            LoopTestDialog.this.localize(MODEL_TEXTS[1]), LoopTestDialog.this.localize(MODEL_TEXTS[2]),
            LoopTestDialog.this.localize(MODEL_TEXTS[0]), LoopTestDialog.this.localize(MODEL_TEXTS[3]) };

        private int rowCount = 0;

        private static final String[] MODEL_TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Integer count columns get Swing's number renderer, so counts are right-aligned.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Integer.class;
        }

        /**
         * Adds a test result to the counts of its item.
         *
         * @param slot Slot name.
         * @param targetIndex Test target index.
         * @param failure Whether the third column is counted.
         * @param pass Whether the fourth column is counted.
         */
        private void addResult(String slot, int targetIndex, boolean failure, boolean pass) {
            // Results whose slot and index match no item are logged and not counted.
            String clci = findItemLabel(slot, targetIndex);
            if (clci == null) {
                LOGGER.debug(MODEL_TEXTS[5] + slot + MODEL_TEXTS[6] + targetIndex + MODEL_TEXTS[4]);
                return;
            }

            // Scans the rows for the item's label, ignoring case, or for the first empty row,
            // which starts that item at [label, 1, error?1:0, failed?1:0]. For example, two
            // results for one item, one of them an error, give [label, 2, 1, 0].
            for (int i = 0; i < MAX_ROWS; ++i) {
                String row_clci = (String) cells[i][0];
                if (row_clci == null) {
                    ++rowCount;
                    cells[i][0] = clci;
                    cells[i][1] = 1;
                    cells[i][2] = failure ? 1 : 0;
                    cells[i][3] = pass ? 1 : 0;

                    return;
                }

                if (row_clci.equalsIgnoreCase(clci)) {
                    cells[i][1] = ((Integer) cells[i][1]).intValue() + 1;
                    if (failure) {
                        cells[i][2] = ((Integer) cells[i][2]).intValue() + 1;
                    }
                    if (pass) {
                        cells[i][3] = ((Integer) cells[i][3]).intValue() + 1;
                    }

                    return;
                }
            }
        }

        /** Moves the collected rows into the table. */
        public void applyRows() {
            // Only the first rowCount rows are passed on. setDataVector converts them into
            // vectors, so later changes to cells do not reach the table.
            Object[][] result = new Object[rowCount][4];

            System.arraycopy(cells, 0, result, 0, rowCount);
            setDataVector(result, columnNames);
        }

        /** Clears the table and the collected counts. */
        public void clearRows() {
            // Empties the table and resets every collected row, so the next run counts from zero.
            while (getRowCount() > 0) {
                removeRow(0);
            }

            for (int i = 0; i < cells.length; ++i) {
                cells[i][1] = 0;
                cells[i][2] = 0;
                cells[i][3] = 0;
                cells[i][0] = null;

                rowCount = 0;
            }
        }

        /**
         * The same position-keyed XOR as the outer class uses, with other keys and no extra
         * single-character step.
         */
        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 118;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /**
     * Renderer that colors empty and non-empty cells differently.
     */
    private static final class ColorCellRenderer extends DefaultTableCellRenderer {

        private final Color foreground;
        private final Color highlightForeground;

        private final Color background;

        private final Color emptyBackground;

        private static final String[] COLOR_KEYS = { decode(""), decode(""), decode(""), decode("") };

        /**
         * Colours come from four UIManager keys. Two are rebuilt from their RGB values, which
         * gives plain opaque Color objects.
         */
        private ColorCellRenderer(int alignment) {
            setHorizontalAlignment(alignment);

            background = UIManager.getColor(COLOR_KEYS[0]);
            emptyBackground = UIManager.getColor(COLOR_KEYS[1]);
            Color baseForeground = UIManager.getColor(COLOR_KEYS[2]);
            foreground = new Color(baseForeground.getRed(),
                baseForeground.getGreen(), baseForeground.getBlue());

            final Color highlightForegroundColor = UIManager.getColor(COLOR_KEYS[3]);
            highlightForeground = new Color(
                highlightForegroundColor.getRed(), highlightForegroundColor
                    .getGreen(), highlightForegroundColor.getBlue());
        }

        /**
         * Null or empty values use the background colour field as text colour on the empty
         * background, and other values use the opposite pair. The details column it renders holds
         * Integers, so there only null counts as empty.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean selected, boolean focus, int row,
            int col) {
            Component defaultRenderer =
                super.getTableCellRendererComponent(table, value, selected,
                    focus, row, col);

            if (value == null || "".equals(value.toString())) {
                defaultRenderer.setBackground(emptyBackground);
                defaultRenderer.setForeground(background);
                return defaultRenderer;
            }

            defaultRenderer.setBackground(foreground);
            defaultRenderer.setForeground(highlightForeground);
            return defaultRenderer;
        }

        /**
         * The same position-keyed XOR scheme again, with this class's own five keys.
         */
        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 100;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
