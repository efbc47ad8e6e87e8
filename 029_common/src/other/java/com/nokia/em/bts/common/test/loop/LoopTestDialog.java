/*
 * Swing dialog that lets the user pick cells of one or more sites, start and stop a loop test
 * through TestLoopContext, and show the outcome in a summary tab, a reason tab for failed cells
 * and a full result table used by export and the viewer. The context calls back through
 * statusChanged, progressChanged and resultFileCreated. statusChanged stores the new state, and
 * applyState then enables or disables the controls for it. A finished run's result file is read by
 * a reflectively created WaitDialog, then filtered and ordered into the tables by showResults.
 * Checkbox and radio button events pass through itemStateChanged, guarded by the updating flag,
 * and updateDelay derives the state and the delay that startTest hands to the context.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogHandler;
import com.nokia.em.bts.common.dialog.DialogState;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.util.UiUtil;
import com.nokia.em.bts.common.util.ui.StandardDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.EdgeLayout;
import com.nokia.widgets.layout.GridBoxLayout;
import com.nokia.widgets.layout.IndentedLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.RamlElement;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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
 * Acts as its own listener for buttons, item changes, site model property changes and checkbox
 * change events, and as the controller that TestLoopContext calls back; all these callbacks share
 * the state field and the table models below.
 */
@SuppressWarnings("serial")
public class LoopTestDialog extends StandardDialog implements ActionListener, ItemListener, PowerControlController,
        PropertyChangeListener, ChangeListener {

    /**
     * Passed to statusChanged by applySettings; it equals FINISHED, so a loaded result leaves the
     * dialog in its finished state.
     */
    private static final int LOADED_STATE = 5;
    /**
     * Three display mode action commands; each is a radio button label prefix and, in updateDelay,
     * a number parsed into the delay.
     */
    private static final String[] DISPLAY_MODES;

    private static final int MAX_TEXT_LENGTH = 512;

    // dialog states
    private static final int IDLE = 0;
    /**
     * States run from IDLE to LOADING; applyState handles each of them and returns without
     * touching any control for any other value.
     */
    private static final int READY = 1;
    private static final int RUNNING = 2;
    private static final int STOPPABLE = 3;
    private static final int PAUSED = 4;
    private static final int FINISHED = 5;
    private static final int SAVING = 6;
    private static final int LOADING = 7;
    private static final int STATE_COUNT = 8;
    /**
     * Number of identifying columns, matching the seven COLUMN_HEADERS entries, that come before
     * the measurement columns of the reason and result tables.
     */
    private static final int FIXED_COLUMNS = 7;
    /**
     * Reason table width: the seven fixed columns plus one name column and one value column.
     */
    private static final int REASON_COLUMNS = 9;
    /**
     * Same size as resultRow: seven fixed values, the overall value, and a value and an average
     * for each of two measurement names.
     */
    private static final int ROW_LENGTH = 12;

    /**
     * Tab indices follow the order in which initComponents adds the tabs, settings first and
     * summary second; readResults selects the summary tab by this index.
     */
    private static final int SETTINGS_TAB = 0;
    private static final int FIRST_ROW = 0;
    private static final int SUMMARY_TAB = 1;

    private static final String TITLE_KEY;
    /**
     * Classification codes for one result; showResults picks one and addResultRow uses it to
     * choose the row position and the counter.
     */
    protected static final int RESULT_SUCCESS = 1;
    protected static final int RESULT_FAILED = 2;
    protected static final int RESULT_NOT_TESTED = 3;

    /**
     * Attribute keys read into the seven fixed columns; the entry at index 1 is never read,
     * because the cell index takes its place.
     */
    private static final String[] RESULT_KEYS;
    /**
     * Headers of the seven fixed columns; the last one comes from the translator instead of a
     * fixed key.
     */
    private static String[] COLUMN_HEADERS;

    private static final float HEADER_FONT_SCALE = 1f;

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    private static final int RIGHT_ALIGNMENT = 4;
    private static final int SPACING = 5;
    private static final int GAP = 12;
    private static final int SETTINGS_COLUMNS = 3;

    private static final int SUMMARY_COLUMNS = 4;

    /**
     * Size given to the result viewer window in showResultViewer.
     */
    private static final int VIEWER_WIDTH = 850;
    private static final int VIEWER_HEIGHT = 400;
    /**
     * Preferred viewport size of the full result table.
     */
    private static final int TABLE_WIDTH = 500;
    private static final int TABLE_HEIGHT = 221;
    private static final Logger LOG;
    /**
     * Measurement names in the order of the translated list; this order sets the order of the
     * value columns in the result table and of the reason rows.
     */
    private static final List<String> MEASUREMENT_NAMES;
    /**
     * Both header lists start with one leading header and then hold one entry per measurement
     * name, so an index i above zero belongs to MEASUREMENT_NAMES index i-1.
     */
    private static List<String> VALUE_HEADERS;
    private static List<String> SPREAD_HEADERS;

    // Number of characters reserved for each value column
    private static List<Integer> COLUMN_LENGTHS;

    /**
     * Action command of the extra radio button in extended mode; when it is selected, updateDelay
     * reads the delay field instead of parsing the command.
     */
    private static final String CUSTOM_MODE;
    /**
     * Static, so isRunning reports the last value set by any dialog instance; applyState sets it
     * true for RUNNING and PAUSED and false for READY and FINISHED.
     */
    private static boolean running;
    public static boolean controlFlag;
    private static final String[] STRINGS;

    static {
        // Every constant string is produced once at class load through prepare and decode, and
        // STRINGS is then read by fixed positions throughout the class.
        TITLE_KEY = decode(prepare(""));
        STRINGS = new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")) };
        // The first two modes are plain literals; only the third goes through decode.
        String[] modes = new String[3];
        modes[0] = "";
        modes[1] = "";
        modes[2] = decode(prepare(""));
        DISPLAY_MODES = modes;
        RESULT_KEYS = new String[] { HWModelTypes.SITE_KEY, decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), HWModelTypes.UNIT_KEY, HWModelTypes.PORT_KEY };
        LOG = Logger.getLogger(LoopTestDialog.class);
        MEASUREMENT_NAMES = new ArrayList<String>();
        VALUE_HEADERS = new ArrayList<String>(3);
        SPREAD_HEADERS = new ArrayList<String>(3);
        COLUMN_LENGTHS = new ArrayList<Integer>(2);

        // Headers and measurement names come from the translator, so the table columns depend on
        // the active translation; the translated separator o splits both lists below.
        Translator c = TranslatorFactory.getInstance().getTranslator();
        VALUE_HEADERS.add(c.translate(decode(prepare(""))));
        SPREAD_HEADERS.add(c.translate(decode(prepare(""))));
        String o = c.translate(decode(prepare("")));

        // Each token becomes a measurement name, an upper-case value header and an upper-case
        // spread header with a translated suffix; for a list holding two names A and B,
        // VALUE_HEADERS ends as the leading header, A, B.
        StringTokenizer stringtokenizer = new StringTokenizer(c.translate(STRINGS[127]), o);
        while (stringtokenizer.hasMoreTokens()) {
            String s = stringtokenizer.nextToken();
            MEASUREMENT_NAMES.add(s);
            VALUE_HEADERS.add(s.toUpperCase());
            SPREAD_HEADERS.add(s.toUpperCase() + " " + c.translate(decode(prepare(""))));
        }
        // Character counts per value column; a token that is not a whole number throws
        // NumberFormatException while the class initializes.
        StringTokenizer stringtokenizer1 = new StringTokenizer(c.translate(STRINGS[128]), o);
        while (stringtokenizer1.hasMoreTokens()) {
            int n = Integer.parseInt(stringtokenizer1.nextToken());
            COLUMN_LENGTHS.add(n);
        }
        CUSTOM_MODE = c.translate(decode(prepare("")));
        String lastHeader = c.translate(decode(prepare("")));
        COLUMN_HEADERS = new String[] { HWModelTypes.SITE_KEY, decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), HWModelTypes.UNIT_KEY, lastHeader };
    }

    /**
     * Set while the results shown were stopped by the user.
     */
    private boolean stoppedByUser;
    /**
     * Also passed to the superclass; exportResults sends the full result table model through it.
     */
    final DebugFlags debugFlags;

    /**
     * Test Loop context containing the cell entries.
     */
    private final TestLoopContext context;
    /**
     * Single settings object reused across runs: storeSettings clears and refills it when a run
     * starts, finishProgress adds the status and progress state, and getSettings adds the result
     * table.
     */
    private final TestSettings settings = new TestSettings();
    /**
     * Force all -checkbox. Checked when all enabled checkboxes are selected.
     */
    final JCheckBox forceAllCheckBox = new JCheckBox();
    /**
     * Test Mobile Decoder checkbox.
     */
    private final JCheckBox decoderCheckBox = new JCheckBox();
    /**
     * Display mode radiobuttons.
     */
    private final JRadioButton[] modeButtons = new JRadioButton[FactoryConfig.isExtendedMode()
            ? DISPLAY_MODES.length + 1 : DISPLAY_MODES.length];
    /**
     * Holds every mode button, so exactly one is selected at a time; its action command is what
     * storeSettings and updateDelay read.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();

    /**
     * Created only by addCustomModeControls in extended mode; the code that reads it runs only
     * when that custom mode exists.
     */
    private PTextField delayField;
    private FormLabel delayLabel;
    /**
     * Table for the reason rows of failed cells.
     */
    private final JTable reasonTable = new RamlElement();
    /**
     * Nine columns, filled by addReasonRows.
     */
    private DefaultTableModel reasonModel;
    /**
     * Table for the summary per cell.
     */
    private final JTable summaryTable = new RamlElement();
    /**
     * Buffers per-cell counts until publish copies them into the table data.
     */
    private final ResultTableModel summaryModel = new ResultTableModel();
    /**
     * Kept in a field so clearTables can collapse the header to zero height and showResults can
     * restore it.
     */
    private final JTableHeader summaryHeader = summaryTable.getTableHeader();
    private JScrollPane summaryScroll = null;
    /**
     * Table for all result rows.
     */
    private JTable resultTable;
    private DefaultTableModel resultModel;
    /**
     * Reused for every result row; DefaultTableModel copies the array into its own row vector on
     * addRow and insertRow, so refilling it does not change rows already added.
     */
    private final Object[] resultRow = new Object[12];
    /**
     * Start button.
     */
    final JButton startButton = new JButton();
    /**
     * Stop button.
     */
    private final JButton stopButton = new JButton();
    /**
     * Save button
     */
    final JButton saveButton = new JButton();
    /**
     * Opens the result viewer
     */
    private final JButton viewButton = new JButton();

    /**
     * Decoder delay value
     */
    private int decoderDelay;
    /**
     * True while the code itself changes selections; itemStateChanged returns at once so these
     * programmatic changes do not re-run updateDelay and applyState.
     */
    boolean updating = false;
    /**
     * List of process checkboxes
     */
    private final List<ProcessCheckBox> cellBoxes = new ArrayList<ProcessCheckBox>();
    /**
     * List of process checkbox sites
     */
    private final List<String> siteNames = new ArrayList<String>(3);
    /**
     * Created in createSettingsPanel; it must exist before initComponents calls showStatus and
     * setStyle.
     */
    ProgressBarModel progressBarModel = null;
    private ProgressController progressController = null;
    /**
     * Insert index for failed cells
     */
    private int failedIndex;
    /**
     * Insert index for not tested cells
     */
    private int notTestedIndex;
    /**
     * Counts of the rows currently shown per category; showResults resets them and addResultRow
     * passes them to the context after each row.
     */
    private int successCount;
    private int failedCount;
    private int notTestedCount;
    /**
     * Main tabbed pane for dialog
     */
    final JTabbedPane tabs = new JTabbedPane();
    private final FormLabel totalLabel = new FormLabel();
    private final FormLabel notTestedLabel = new FormLabel();
    private final FormLabel failedLabel = new FormLabel();
    /**
     * Result label for display
     */
    private final FormLabel resultLabel = new FormLabel();
    /**
     * Result icon label
     */
    private final FormLabel resultIconLabel = new FormLabel();
    /**
     * Site panels; their components are disabled while the settings are disabled.
     */
    private final List<FormPanel> sitePanels = new ArrayList<FormPanel>();
    /**
     * Label for decoder field
     */
    private final FormLabel decoderLabel = new FormLabel();
    /**
     * Label for display mode radiobuttons
     */
    private final FormLabel displayModeLabel = new FormLabel();
    /**
     * Force all cells label
     */
    private final FormLabel forceAllLabel = new FormLabel();
    /**
     * Status info label
     */
    private final FormLabel statusLabel = new FormLabel();
    private FormPanel cellPanel;
    /**
     * Is settings pages enabled or not
     */
    boolean settingsEnabled = true;
    /**
     * Current dialog state, one of the constants above; written by statusChanged, updateDelay, the
     * delay field listener and resetDialog, and read by onClose and applyState.
     */
    private int state = 0;
    /**
     * Access to HwModel
     */
    private final BTSHwModelService hwModelService;
    /**
     * Entry of the most recently created ProcessCheckBox; applyState sets its settings flag. It
     * stays null until the first cell box is created.
     */
    private LoopEntry lastEntry = null;
    /**
     * Last percentage from progressChanged; restoreProgress puts the bar back to this value.
     */
    private int progress;
    /**
     * Second option of the close confirmation; showMessage makes it the default option of the
     * shared dialog state.
     */
    private String cancelOption;
    private DialogState dialogState;

    /**
     * Registers itself as the context's controller before building the components, then looks up
     * the hardware model service. Because hwModelService is assigned only after initComponents,
     * nothing on the building path may use it. A failure while building is logged and rethrown, so
     * no dialog is returned.
     */
    LoopTestDialog(DebugFlags debugFlags, TestLoopContext testloopcontext) throws Exception {
        super(debugFlags, (String) null);
        this.debugFlags = debugFlags;
        context = testloopcontext;
        context.setController(this);
        // Window closing goes to onClose, which asks for confirmation while a run is active.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        try {
            Map<String, List<LoopEntry>> map = testloopcontext.getEntries();
            initComponents(map);
        } catch (Exception exception) {
            LOG.error(STRINGS[67] + exception.getMessage());
            throw exception;
        }
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * Returns the model of the summary table.
     */
    public TableModel getSummaryModel() {
        // Returns whatever model the table holds now; showResults replaces it with summaryModel.
        return summaryTable.getModel();
    }

    /**
     * Restores a saved run: the cell selection, decoder choice, display mode, delay text, progress
     * state and stopped flag, then reads the stored result file and shows the dialog.
     */
    protected final void applySettings(TestSettings testsettings) {
        // deselect all cells
        resetDialog();
        Map<String, List<String>> map = testsettings.getSelectedCells();
        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
            String s = iterator.next();
            // A box is restored when its antenna's site name equals the map key and its label is
            // in that site's list; it is force-enabled first, so a box that is disabled now can
            // still be selected.
            for (ProcessCheckBox processcheckbox : cellBoxes) {
                if (processcheckbox.getEntry().getAntenna().getSite().getName().equals(s)
                        && ((List<?>) testsettings.getSelectedCells().get(s)).contains(processcheckbox.getText())) {
                    processcheckbox.setForcedEnable(true);
                    processcheckbox.setSelected(true);
                }
            }
        }
        decoderCheckBox.setSelected(testsettings.isDecoderSelected());
        ((AbstractButton) modeGroup.getElements().nextElement()).setSelected(true);
        String s1 = testsettings.getDisplayMode();
        for (Enumeration<AbstractButton> enumeration = modeGroup.getElements(); enumeration.hasMoreElements();) {
            AbstractButton abstractbutton = enumeration.nextElement();
            if (abstractbutton.getActionCommand().equals(s1)) {
                abstractbutton.setSelected(true);
                break;
            }
            // For a saved custom mode in extended mode, the delay text is put back while the loop
            // scans the buttons that come before the matching one.
            if (FactoryConfig.isExtendedMode() && s1.equals(CUSTOM_MODE)) {
                delayField.setText(testsettings.getDelayText());
            }
        }
        // The progress state and stoppedByUser are restored before the results are read, because
        // readResults picks its status text from stoppedByUser.
        progressBarModel.setProgressState(testsettings.getProgressState());
        if (testsettings.getStatus().equals(translate(STRINGS[28])))
            stoppedByUser = true;
        else
            stoppedByUser = false;
        // FINISHED with reason code 1 has no case in statusChanged, so this only stores the state
        // and applies it, which enables start, save and view.
        statusChanged(LOADED_STATE, 1, null);
        // Load the results from the stored file
        FileInputStream fileinputstream = null;
        try {
            // The saved location is a URL turned into a file; a bad URL or an unreadable file is
            // logged and the dialog still opens, with the tables as resetDialog left them.
            File file = new File(new URL(testsettings.getResultFileUrl()).toURI());
            fileinputstream = new FileInputStream(file);
            readResults(fileinputstream);
        } catch (Exception ex) {
            LOG.error(STRINGS[27] + ex.getMessage());
        } finally {
            if (fileinputstream != null)
                try {
                    fileinputstream.close();
                } catch (IOException io) {
                    LOG.debug(STRINGS[30], io);
                }
        }
        super.setVisible(true);
    }

    protected final TestSettings getSettings() {
        // Attaches the current result table model to the shared settings object before handing it
        // out.
        settings.setResultTable(resultTable.getModel());
        return settings;
    }

    public void showDialog() {
        // Registers the dialog as a site model listener, so model changes reach propertyChange and
        // refresh the controls; onClose removes the listener.
        hwModelService.getSiteModel(AbstractSiteModel.class).addListener(STRINGS[65], this);
        resetDialog();
        super.setVisible(true);
    }

    @Override
    protected final void onClose() {
        AbstractSiteModel abstractsitemodel = hwModelService.getSiteModel(AbstractSiteModel.class);
        // Without an active run the dialog closes at once; in every other state the user must
        // confirm first.
        if (state == IDLE || state == READY || state == FINISHED) {
            abstractsitemodel.removeListener(STRINGS[78], this);
            setVisible(false);
        } else {
            // confirmation before closing
            String s = STRINGS[70];
            String s1 = STRINGS[69];
            String as1[] = { s, s1 };
            cancelOption = as1[1];
            // Only the first option closes the dialog; any other answer, including the second
            // option, keeps it open.
            String s2 = DialogUtil.showOptionDialog(this, ComponentUtil.compose(STRINGS[74], translate(STRINGS[71])),
                    ComponentUtil.compose(STRINGS[68], translate(STRINGS[75])), ComponentUtil.compose(STRINGS[73],
                            translate(STRINGS[77]), translate(STRINGS[72])), as1, -1, getDialogState());
            if (as1[0].equals(s2)) {
                // The run is stopped only in STOPPABLE state; in the other active states the
                // dialog is hidden without a stop call.
                if (state == STOPPABLE)
                    context.stop();
                abstractsitemodel.removeListener(STRINGS[76], this);
                setVisible(false);
            }
        }
    }

    /**
     * Returns the shared dialog state, creating it on first use.
     * 
     * @return the dialog state
     */
    private DialogState getDialogState() {
        if (dialogState == null)
            dialogState = new DialogState();
        return dialogState;
    }

    @Override
    protected void onHelp() {
        int n = tabs.getSelectedIndex();
        // The help topic is a common prefix plus a suffix for the tab: settings for index 0,
        // summary for 1, reasons for any other index, matching the order initComponents adds the
        // tabs.
        String s = STRINGS[6] + (n == 0 ? STRINGS[8] : n == 1 ? STRINGS[7] : STRINGS[5]);
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, s);
    }

    // Initialize loop dialog
    private void initComponents(Map<String, List<LoopEntry>> map) throws Exception {
        // createSettingsPanel must run first, since it builds the cell boxes and the progress
        // model and controller that showStatus and setStyle use below.
        FormPanel formpanel = createSettingsPanel(map);
        FormPanel formpanel1 = createReasonPanel();
        FormPanel formpanel2 = createSummaryPanel();
        createResultTable();
        // Tab order fixes the indices used elsewhere: settings 0, summary 1, reasons 2.
        tabs.add(formpanel, translate(STRINGS[39]));
        tabs.add(formpanel2, translate(STRINGS[33]));
        tabs.add(formpanel1, translate(STRINGS[40]));
        tabs.setMnemonicAt(0, Character.toUpperCase(mnemonic(STRINGS[37])));
        tabs.setMnemonicAt(1, Character.toUpperCase(mnemonic(STRINGS[34])));
        tabs.setMnemonicAt(2, Character.toUpperCase(mnemonic(STRINGS[36])));
        tabs.addChangeListener(new TabChangeListener());

        FormPanel formpanel3 = getContentPanel(); // Will contain the tabbed pane
        formpanel3.setLayout(new BorderLayout(0, 0));
        formpanel3.setBorder(new EmptyBorder(GAP, 0, 0, 0)); // Empty top boundary

        formpanel3.setVisibleUpperEdge(true);
        formpanel3.add(tabs, STRINGS[32]);

        FormPanel formpanel4 = getButtonPanel();
        formpanel4.setVisibleUpperEdge(true);

        setTitle(translate(STRINGS[35]));
        // The dialog is modal except in extended mode.
        setModal(!FactoryConfig.isExtendedMode());
        registerDialog(this);
        pack();
        setLocation(UiUtil.centerOn(this));
        showStatus(STRINGS[38]);
        progressBarModel.setStyle(2);
        // Force-all is usable only if at least one cell box is enabled.
        forceAllCheckBox.setEnabled(hasEnabledCells());
    }

    // component for cell and display mode selection, start button etc.
    private FormPanel createSettingsPanel(Map<String, List<LoopEntry>> map) throws Exception {
        forceAllCheckBox.setName(STRINGS[18]);
        forceAllCheckBox.setSelected(false);
        // Item changes of this box reach itemStateChanged, which selects or clears all enabled
        // cells; its action listener only moves focus.
        forceAllCheckBox.addItemListener(this);
        forceAllCheckBox.addActionListener(new ForceAllAction());
        // display mode selection radiobuttons
        for (int i = 0; i < DISPLAY_MODES.length; i++) {
            // The button label is the mode text, a space and a translated suffix chosen by whether
            // the mode string is empty.
            modeButtons[i] = new JRadioButton(DISPLAY_MODES[i] + " "
                    + translate(STRINGS[12] + ("".equals(DISPLAY_MODES[i]) ? STRINGS[19] : STRINGS[13])));
            modeButtons[i].setActionCommand(DISPLAY_MODES[i]);
            modeButtons[i].addItemListener(this);
            modeButtons[i].addActionListener(new ModeAction());
            modeGroup.add(modeButtons[i]);
        }
        // Guarded so the first selection does not reach itemStateChanged, which would run
        // updateDelay and applyState before any cell box or lastEntry exists.
        updating = true;
        modeButtons[0].setSelected(true);
        updating = false;
        decoderCheckBox.setName(STRINGS[14]);
        // The decoder default comes from a translated setting compared in lower case; when it is
        // off, the decoder checkbox is never added to the panel and the grid gap is 0 instead of
        // 12.
        boolean flag = STRINGS[16].equals(TranslatorFactory.getInstance().getTranslator().translate(STRINGS[23]).toLowerCase());
        decoderCheckBox.setSelected(flag);
        decoderCheckBox.addItemListener(this);
        decoderCheckBox.addActionListener(new DecoderAction());
        cellPanel = new FormPanel(new BorderLayout(12, 12));
        cellPanel.setPanelType(LabelTypes.PLAIN);
        // createCellPanel fills cellBoxes here, before the change listeners are added to those
        // boxes further down.
        cellPanel.add(createCellPanel(map), STRINGS[21]);

        FormPanel formpanel = new FormPanel(new IndentedLayout(0, 12, 12, 12));
        decoderLabel.setLabelType(LabelTypes.TITLE);
        decoderLabel.setText(translate(STRINGS[24]));
        formpanel.setPanelType(LabelTypes.PLAIN);
        formpanel.add(decoderLabel);
        if (flag)
            formpanel.add(decoderCheckBox);
        int i = (flag == true ? 12 : 0);
        FormPanel formpanel1 = new FormPanel(new GridBoxLayout(3, 0, 0, 12, i));

        // Label for display mode radiobuttons
        displayModeLabel.setText(translate(STRINGS[22]));
        displayModeLabel.setDisplayedMnemonic(mnemonic(STRINGS[25]));
        displayModeLabel.setDisplayedMnemonicIndex(7);
        displayModeLabel.setLabelFor(modeButtons[0]);
        displayModeLabel.setLabelType(LabelTypes.NORMAL);
        formpanel1.add(displayModeLabel);
        formpanel1.add(Box.createHorizontalStrut(12));
        formpanel1.add(modeButtons[0]);
        formpanel1.add(Box.createHorizontalStrut(1));
        formpanel1.add(Box.createHorizontalStrut(1));
        formpanel1.add(modeButtons[1]);
        formpanel1.add(Box.createHorizontalStrut(1));
        formpanel1.add(Box.createHorizontalStrut(1));
        formpanel1.add(modeButtons[2]);
        formpanel1.setPanelType(LabelTypes.PLAIN);
        if (FactoryConfig.isExtendedMode())
            addCustomModeControls(formpanel1);
        // Test progress indication bar, start and stop buttons
        FormPanel formpanel2 = new FormPanel(new IndentedLayout(0, 5, 0, 12));
        formpanel2.setPanelType(LabelTypes.PLAIN);
        // The progress model and controller are created once here and reused for the life of the
        // dialog.
        progressBarModel = new ProgressBarModel();
        progressBarModel.setUnit(STRINGS[15], 2);
        progressBarModel.setTimeVisible(false);
        progressBarModel.setCancelEnabled(false);
        progressBarModel.setIndeterminate(false);
        progressController = ProgressFactory.createController(progressBarModel);
        ProgressView progressview = (ProgressView) progressController.getView();
        progressview.setPreferredSize(new Dimension(250, 60));
        startButton.setName(STRINGS[17]);
        startButton.addActionListener(this);
        startButton.setEnabled(false);
        // Start stays the default button until a STOPPABLE state makes stop the default.
        getRootPane().setDefaultButton(startButton);
        stopButton.setName(STRINGS[11]);
        stopButton.addActionListener(this);
        stopButton.setEnabled(false);
        // Set dialog change listener to all process checkboxes
        for (ProcessCheckBox processcheckbox : cellBoxes)
            processcheckbox.addChangeListener(this);
        statusLabel.setText(translate(STRINGS[26]));
        statusLabel.setLabelType(LabelTypes.NORMAL);
        FormPanel formpanel3 = new FormPanel(new EdgeLayout(0, 0, 12, 0));
        formpanel3.add(startButton);
        formpanel2.add(formpanel3);

        formpanel2.add(Box.createVerticalStrut(1));
        formpanel2.add(Box.createVerticalStrut(1));
        FormPanel formpanel4 = new FormPanel(new EdgeLayout(0, 12, 12, 0));
        formpanel4.add(progressview);
        formpanel4.add(stopButton);
        formpanel2.add(formpanel4);
        formpanel2.add(Box.createVerticalStrut(1));
        formpanel2.add(Box.createVerticalStrut(1));
        FormPanel formpanel5 = new FormPanel(new IndentedLayout(0, 12, 12, 0));
        formpanel5.add(statusLabel);
        formpanel2.add(formpanel5);
        FormPanel formpanel6 = new FormPanel(new GridBoxLayout(2, 0, 0, 0, 0));
        formpanel6.setPanelType(LabelTypes.PLAIN);
        FormPanel formpanel7 = new FormPanel(new IndentedLayout(0, 12, 12, 0));
        FormPanel formpanel8 = new FormPanel(new IndentedLayout(0, 0, 0, 0));

        FormPanel formpanel9;
        forceAllLabel.setLabelType(LabelTypes.TITLE);
        forceAllLabel.setText(translate(STRINGS[20]));
        formpanel9 = new FormPanel(new IndentedLayout(0, 12, 0, 12));
        formpanel9.add(forceAllLabel);
        formpanel9.add(forceAllCheckBox);
        formpanel7.add(formpanel9);

        formpanel7.add(cellPanel);
        formpanel8.add(formpanel);
        formpanel8.add(formpanel1);
        formpanel8.add(formpanel2);
        formpanel6.add(formpanel7);
        formpanel6.add(formpanel8);
        return formpanel6;
    }

    /**
     * Adds the custom mode as one more radio button at index DISPLAY_MODES.length, plus a number
     * field for the delay and its label. The field starts disabled, and applyState enables it only
     * while custom mode is selected. Typing recomputes the state through FieldDocumentListener,
     * and leaving the field recomputes the delay through DelayFocusListener.
     */
    private void addCustomModeControls(JPanel jpanel) {
        modeButtons[DISPLAY_MODES.length] = new JRadioButton(CUSTOM_MODE);
        modeButtons[DISPLAY_MODES.length].setActionCommand(CUSTOM_MODE);
        modeButtons[DISPLAY_MODES.length].addItemListener(this);
        modeGroup.add(modeButtons[DISPLAY_MODES.length]);
        jpanel.add(Box.createHorizontalStrut(1));
        jpanel.add(Box.createHorizontalStrut(1));
        jpanel.add(modeButtons[DISPLAY_MODES.length]);
        // Accepts numbers from 0 to Integer.MAX_VALUE.
        delayField = TextFieldFactory.createNumberField(0, Integer.MAX_VALUE);
        delayField.setMandatoryEntry(true);
        delayField.setColumns(6);
        delayField.setVisible(true);
        delayField.setEnabled(false);
        delayField.addFocusListener(new DelayFocusListener());
        delayField.addDocumentListener(new FieldDocumentListener());
        delayLabel = new FormLabel(translate(STRINGS[107]));
        FormPanel formpanelx = new FormPanel(new EdgeLayout(2, 6, GAP + 10, 0));
        formpanelx.setPanelType(LabelTypes.PLAIN);
        formpanelx.add(delayField);
        formpanelx.add(delayLabel);
        jpanel.add(Box.createHorizontalStrut(1));
        jpanel.add(Box.createHorizontalStrut(1));
        jpanel.add(formpanelx);
    }

    // Reason panel for failed cells
    private FormPanel createReasonPanel() {
        // Horizontal policy 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER.
        JScrollPane jscrollpane = new JScrollPane(reasonTable);
        jscrollpane.setHorizontalScrollBarPolicy(31);

        // Seven fixed headers followed by two translated headers give the nine columns that
        // addReasonRows fills.
        reasonModel = new ReasonTableModel();
        for (int i = 0; i < COLUMN_HEADERS.length; i++)
            reasonModel.addColumn(COLUMN_HEADERS[i]);
        reasonModel.addColumn(translate(STRINGS[100]));
        reasonModel.addColumn(translate(STRINGS[96]));
        reasonTable.setModel(reasonModel);

        reasonTable.setRowSelectionAllowed(false);
        reasonTable.setColumnSelectionAllowed(false);
        reasonTable.getTableHeader().setReorderingAllowed(false);
        reasonTable.getTableHeader().setResizingAllowed(false);

        final JTableHeader tableheader = reasonTable.getTableHeader();
        Font font = tableheader.getFont();
        // HEADER_FONT_SCALE is 1, so the header keeps its size; deriveFont with a float returns a
        // font at that size.
        tableheader.setFont(font.deriveFont(HEADER_FONT_SCALE * font.getSize()));

        // Width of the column after the fixed columns: widest of its values and its header
        int i1 = Math.max(UiUtil.maxTextWidth(reasonTable.getFont(),
                (String[]) VALUE_HEADERS.toArray(new String[0])), UiUtil.maxTextWidth(tableheader
                .getFont(), new String[] { translate(STRINGS[97]) }))
                + 20;

        // Fixed columns are pinned to their header width plus 20 pixels, and the column right
        // after them is pinned to i1; the last column is left unpinned.
        int j1 = reasonModel.getColumnCount();
        TableColumnModel tablecolumnmodel = reasonTable.getColumnModel();
        for (int k1 = 0; k1 < j1; k1++) {
            TableColumn tablecolumn = tablecolumnmodel.getColumn(k1);

            if (k1 < FIXED_COLUMNS) {
                // Set columns widths according to the name in the header row
                int l1 = UiUtil.maxTextWidth(tableheader.getFont(),
                        new String[] { COLUMN_HEADERS[k1] }) + 20;
                tablecolumn.setMaxWidth(l1);
                tablecolumn.setMinWidth(l1);

            } else if (k1 == FIXED_COLUMNS) {
                tablecolumn.setMaxWidth(i1);
                tablecolumn.setMinWidth(i1);
            }
        }

        FormPanel formpanel = new FormPanel(new BorderLayout());
        formpanel.setPanelType(LabelTypes.PLAIN);
        formpanel.add(jscrollpane, STRINGS[99]);
        formpanel.putClientProperty(STRINGS[98], false);

        return formpanel;
    }

    // Summary panel
    private FormPanel createSummaryPanel() {
        FormPanel formpanel = new FormPanel();
        // Kept in a field so showResults can size the viewport to the table's height.
        summaryScroll = new JScrollPane(summaryTable);
        formpanel.add(summaryScroll);
        summaryTable.getTableHeader().setReorderingAllowed(false);
        summaryTable.getTableHeader().setResizingAllowed(false);

        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);

        saveButton.setName(STRINGS[122]);
        saveButton.addActionListener(this);
        // Save and view stay disabled until applyState sees results.
        saveButton.setEnabled(false);

        viewButton.setName(STRINGS[124]);
        viewButton.addActionListener(this);
        viewButton.setEnabled(false);

        FormPanel formpanel1 = new FormPanel();
        formpanel1.setPanelType(LabelTypes.PLAIN);
        formpanel1.setLayout(new ButtonBarLayout());
        formpanel1.add(saveButton, STRINGS[118]);
        formpanel1.add(viewButton);

        FormPanel formpanel2 = new FormPanel(new IndentedLayout(2, 0, 12, 0));
        formpanel2.setPanelType(LabelTypes.PLAIN);
        formpanel2.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
        formpanel2.add(formpanel);
        formpanel2.add(formpanel1);

        FormPanel formpanel3 = new FormPanel(new GridBoxLayout(2, 12, 0, 24, 12));
        // Labels for the result counts

        FormLabel formlabel = new FormLabel(translate(STRINGS[117]));
        FormLabel formlabel1 = new FormLabel(translate(STRINGS[121]));
        FormLabel formlabel2 = new FormLabel(translate(STRINGS[123]));

        formlabel.setLabelType(LabelTypes.NORMAL);
        formlabel1.setLabelType(LabelTypes.NORMAL);
        formlabel2.setLabelType(LabelTypes.NORMAL);

        // The label is sized once for this sample text, and that one size is given to all three
        // count labels before the text is cleared, so changing counts do not resize the layout.
        totalLabel.setText(STRINGS[120]);
        Dimension dimension = totalLabel.getPreferredSize();
        totalLabel.setPreferredSize(dimension);
        totalLabel.setMinimumSize(dimension);
        totalLabel.setMaximumSize(dimension);

        notTestedLabel.setPreferredSize(dimension);
        notTestedLabel.setMinimumSize(dimension);
        notTestedLabel.setMaximumSize(dimension);

        failedLabel.setPreferredSize(dimension);
        failedLabel.setMinimumSize(dimension);
        failedLabel.setMaximumSize(dimension);
        totalLabel.setText("");

        formpanel3.add(formlabel);
        formpanel3.add(totalLabel);
        formpanel3.add(formlabel1);
        formpanel3.add(notTestedLabel);
        formpanel3.add(formlabel2);
        formpanel3.add(failedLabel);

        FormPanel formpanel4 = new FormPanel(new EdgeLayout(0, 12, 0, 0));
        formpanel4.add(resultIconLabel);
        formpanel4.add(resultLabel);

        FormPanel formpanel5 = new FormPanel(new IndentedLayout(0, 12, 12, 12));
        formpanel5.add(formpanel4);
        formpanel5.add(formpanel3);
        FormPanel formpanel6 = new FormPanel(new BorderLayout(12, 12));
        formpanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        formpanel6.setPanelType(LabelTypes.PLAIN);
        formpanel6.add(formpanel5, STRINGS[119]);
        formpanel6.add(formpanel2, STRINGS[125]);
        return formpanel6;
    }

    // Component for cell buttons
    private FormPanel createCellPanel(Map<String, List<LoopEntry>> map) {
        // Builds one panel per site header holding a bold site name, followed by that site's cell
        // boxes. Sites are sorted by key, and the list order is kept within a site. A non-header
        // entry goes into the panel of the last header seen, so each site's list must start with
        // its header entry.
        FormPanel sitePanel = null;
        List<FormPanel> list = new ArrayList<FormPanel>();
        // sort the site names first and then iterate
        String as1[] = map.keySet().toArray(new String[0]);
        Arrays.sort(as1);

        for (String s1 : as1) {
            for (LoopEntry loopentry : map.get(s1))
                if (loopentry.isSiteHeader()) {
                    FormLabel formlabel = new FormLabel();
                    formlabel.setLabelType(LabelTypes.NORMAL);
                    formlabel.setName(STRINGS[10]);

                    FormLabel formlabel1 = new FormLabel();
                    formlabel1.setLabelType(LabelTypes.BOLD);
                    formlabel1.setText(loopentry.getName());

                    FormPanel formpanel1 = new FormPanel(new EdgeLayout(0, 6, 0, 0));
                    // border to right of site panel
                    formpanel1.setBorder(BorderFactory.createCompoundBorder(formpanel1.getBorder(),
                            new EmptyBorder(0, 0, 0, 12)));
                    formpanel1.add(formlabel);
                    formpanel1.add(formlabel1);
                    sitePanels.add(formpanel1);
                    sitePanel = new FormPanel(new IndentedLayout(0, 0, 0, 0));
                    sitePanel.add(formpanel1);
                    list.add(sitePanel);

                    siteNames.add(loopentry.getName());
                } else {
                    ProcessCheckBox processcheckbox = new ProcessCheckBox(loopentry);
                    sitePanel.add(processcheckbox);
                    cellBoxes.add(processcheckbox);
                    processcheckbox.addActionListener(new CellAction());
                    // Get cells. Add value change listener to all of them
                    for (Cell cell : loopentry.getAntenna().getCells())
                        cell.addPropertyChangeListener(STRINGS[9], new CellChangeListener(loopentry, processcheckbox));
                }
        }
        // Each site panel is preceded by a one-pixel strut in the grid.
        FormPanel cellsPanel = new FormPanel(new GridBoxLayout(6, 0, 0, 0, 0));
        cellsPanel.setPanelType(LabelTypes.PLAIN);
        for (FormPanel f1 : list) {
            cellsPanel.add(Box.createHorizontalStrut(1));
            cellsPanel.add(f1);
        }
        return cellsPanel;
    }

    private void createResultTable() {
        // The columns are the seven fixed ones, the first spread header, then a spread header and
        // a value header for each measurement name; two names give 7 + 1 + 4 = 12 columns, the
        // size of resultRow.
        resultModel = new ResultRowModel();
        for (int i = 0; i < COLUMN_HEADERS.length; i++)
            resultModel.addColumn(COLUMN_HEADERS[i]);
        resultModel.addColumn(SPREAD_HEADERS.get(0));
        for (int j1 = 1; j1 < SPREAD_HEADERS.size(); j1++) {
            resultModel.addColumn(SPREAD_HEADERS.get(j1));
            resultModel.addColumn(VALUE_HEADERS.get(j1));
        }

        resultTable = new ResultTable(resultModel);
        resultTable.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.getTableHeader().setResizingAllowed(false);
        resultTable.setRowSelectionAllowed(false);
        resultTable.setColumnSelectionAllowed(false);

        // width of column = width of column header + offset
        int i1, j1 = resultModel.getColumnCount();
        TableColumnModel tablecolumnmodel = resultTable.getColumnModel();
        TableColumn tablecolumn;

        // Past the fixed block, widths pair up by idx = column - 7. Odd idx is spread header
        // idx/2+1, and even idx is value header idx/2, widened to fit blankText of measurement
        // idx/2-1. For example, column 8 gives idx 1 and spread header 1; column 9 gives idx 2,
        // value header 1 and blankText(0).
        Font f = resultTable.getTableHeader().getFont();
        for (i1 = 0; i1 < j1; i1++) {
            tablecolumn = tablecolumnmodel.getColumn(i1);

            int k1 = tablecolumn.getPreferredWidth();
            if (i1 < FIXED_COLUMNS) {
                // Set columns widths according to the name in the header row
                k1 = UiUtil.maxTextWidth(f, new String[] { COLUMN_HEADERS[i1] }) + 20;
            } else if (i1 > FIXED_COLUMNS) {
                int idx = i1 - FIXED_COLUMNS;
                if ((idx & 1) == 1) {
                    k1 = UiUtil.maxTextWidth(f, new String[] { SPREAD_HEADERS.get(idx / 2 + 1) })
                            + 20;
                } else {
                    k1 = Math.max(UiUtil.maxTextWidth(f, new String[] { VALUE_HEADERS.get(idx / 2) }),
                            UiUtil.maxTextWidth(resultTable.getFont(), new String[] { blankText(idx / 2 - 1) }))
                            + 20;
                }
            }
            // Set max and min width corresponding to preferred width
            if (i1 != FIXED_COLUMNS) {
                tablecolumn.setMaxWidth(k1);
                tablecolumn.setMinWidth(k1);
            }
        }
    }

    // Return String with specified number of empty characters
    private String blankText(int i1) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < COLUMN_LENGTHS.get(i1); i++) {
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * When the site type is 41 and any selected cell's site needs confirmation, nothing starts
     * unless the user picks the first option. Otherwise the context starts with the delay from
     * updateDelay and the decoder choice, the old results are cleared, and the stopped flag is
     * reset.
     */
    private void startTest() {
        String s = STRINGS[105];
        String s1 = STRINGS[102];
        boolean flag = false;

        for (ProcessCheckBox processcheckbox : cellBoxes) {
            if (processcheckbox.isSelected() && processcheckbox.getEntry().getAntenna().getSite().isConfirmationNeeded()) {
                flag = true;
                break;
            }
        }

        if (hwModelService.getSiteModel(AbstractSiteModel.class).getSiteType() == 41 && flag
                && !s.equals(DialogUtil.showOptionDialog((Component) this, translate(STRINGS[104]),
                        translate(STRINGS[101]), translate(STRINGS[103]),
                        new String[] { s, s1 }, 0, (DialogHandler) null))) {
            return;
        }
        context.start(decoderDelay, decoderCheckBox.isSelected()); // decoder delay and Test Mobile Decoder usage
        clearResults();
        stoppedByUser = false;
    }

    static boolean isRunning() {
        return running;
    }

    /**
     * Refills the shared settings from the current selection: for each site, the labels of its
     * selected boxes, leaving out sites with none selected; then the decoder choice, the display
     * mode, and the delay text only for custom mode. statusChanged calls it when a run begins in
     * STOPPABLE state with code 1.
     */
    private void storeSettings() {
        settings.clear();
        for (String s : siteNames) {
            List<String> list = new ArrayList<String>(4);
            for (ProcessCheckBox processcheckbox : cellBoxes) {
                if (processcheckbox.getEntry().getAntenna().getSite().getName().equals(s) && processcheckbox.isSelected()) {
                    list.add(processcheckbox.getText());
                }
            }
            if (!list.isEmpty()) {
                settings.setSelectedCells(s, list);
            }
        }
        settings.setDecoderSelected(decoderCheckBox.isSelected());
        String s1 = modeGroup.getSelection().getActionCommand();
        settings.setDisplayMode(s1);
        if (s1.equals(CUSTOM_MODE))
            settings.setDelayText(delayField.getText());
    }

    private void stopTest() {
        stopButton.setEnabled(false);
        context.stop();
        stoppedByUser = true;
    }

    /**
     * Finds the cell entry of a site whose antenna has the given cell index.
     * 
     * @param s
     *            site name (key of the entry map).
     * 
     * @param i
     *            the cell index.
     * @return the site name and the entry name, or null if none matches.
     */
    private String findCellName(String s, int i) {
        List<LoopEntry> list = context.getEntries().get(s);

        if (list != null)
            for (Iterator<LoopEntry> iterator = list.iterator(); iterator.hasNext();) {
                LoopEntry loopentry = iterator.next();
                if (!loopentry.isSiteHeader()) {
                    AntennaEntry antennaentry = loopentry.getAntenna();

                    if (i == antennaentry.getCellIndex()) {
                        // The name uses the antenna's site name rather than the key s;
                        // ResultTableModel uses it as both the row label and the match key.
                        return antennaentry.getSite().getName() + " " + loopentry.getName();
                    }
                }
            }

        return null;
    }

    /*
     * Change enabled state of dialog UI elements according to the current state
     */
    final void updateControls() {
        applyState(state);
    }

    /**
     * Maps a state to which controls are usable: flag2 start, flag3 stop, flag4 the progress view,
     * flag5 save and view, and settingsEnabled every selection control. For example, READY with a
     * connected site and summary rows enables start, progress, save, view and the settings, while
     * STOPPABLE enables only stop and progress.
     */
    private void applyState(int i) {
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        settingsEnabled = false;

        switch (i) {
        case IDLE:
            settingsEnabled = true;
            break;

        case READY:
            running = false;
            settingsEnabled = true;
            // In READY, start needs a connected site, while FINISHED enables it unconditionally.
            flag2 = isSiteConnected();
            flag4 = true;
            // In READY, save and view are enabled only if earlier results are still in the summary
            // table.
            flag5 = summaryTable.getModel().getRowCount() > 0;
            break;

        case RUNNING:
        case PAUSED:
            running = true;
            flag4 = true;
            break;

        case STOPPABLE:
            flag3 = true;
            flag4 = true;
            break;

        case FINISHED:
            running = false;
            flag2 = true;
            flag5 = true;
            settingsEnabled = true;
            break;

        case SAVING:
        case LOADING:
            flag4 = true;
            break;

        default:
            return;
        }

        // Only the last created entry gets the flag here; the box constructor and
        // CellChangeListener set it for each entry.
        lastEntry.setSettingsEnabled(settingsEnabled);
        startButton.setEnabled(flag2);
        stopButton.setEnabled(flag3);
        if (flag3)
            getRootPane().setDefaultButton(stopButton);
        progressController.getView().setEnabled(flag4);
        saveButton.setEnabled(flag5);
        viewButton.setEnabled(flag5);

        optionsButton.setEnabled(settingsEnabled);

        for (int l1 = 0; l1 < DISPLAY_MODES.length; l1++)
            modeButtons[l1].setEnabled(settingsEnabled);

        if (FactoryConfig.isExtendedMode()) {
            modeButtons[DISPLAY_MODES.length].setEnabled(settingsEnabled);
            // The delay field is usable only while the selected mode's command equals this
            // translated key; otherwise it is disabled and not mandatory.
            if (modeGroup.getSelection().getActionCommand().equals(translate(STRINGS[66]))) {
                delayLabel.setEnabled(settingsEnabled);
                delayField.setEnabled(settingsEnabled);
                delayField.setMandatoryEntry(settingsEnabled);
            } else {
                delayLabel.setEnabled(false);
                delayField.setEnabled(false);
                delayField.setMandatoryEntry(false);
            }
        }

        decoderCheckBox.setEnabled(settingsEnabled);

        decoderLabel.setEnabled(settingsEnabled);
        displayModeLabel.setEnabled(settingsEnabled);
        forceAllLabel.setEnabled(settingsEnabled);

        // The components of the site header panels are switched along with the settings.
        for (FormPanel f1 : sitePanels) {
            int i1 = f1.getComponentCount();
            for (int j1 = 0; j1 < i1; j1++)
                f1.getComponent(j1).setEnabled(settingsEnabled);

        }
        // Enable checkboxes
        for (ProcessCheckBox processcheckbox : cellBoxes)
            processcheckbox.setEnabled(settingsEnabled && processcheckbox.isEnabled());
        forceAllCheckBox.setEnabled(settingsEnabled && hasEnabledCells());
    }

    /**
     * Reports false when there is no site model.
     */
    private boolean isSiteConnected() {
        AbstractSiteModel abstractsitemodel = hwModelService.getSiteModel(AbstractSiteModel.class);
        return abstractsitemodel == null ? false : abstractsitemodel.isConnected();
    }

    /**
     * Puts the text on the progress bar and stops the controller's activity.
     */
    private void showStatus(String s) {
        progressBarModel.setText(s);
        progressController.stop();
    }

    /**
     * Moves the bar to its maximum of 99 and records the bar text and progress state in the
     * settings, so applySettings can restore them for a saved run.
     */
    private void finishProgress() {
        progressController.stop();
        progressBarModel.setValue(99);
        settings.setStatus(progressController.getModel().getText());
        settings.setProgressState(progressBarModel.getProgressState());
    }

    private void restoreProgress() {
        progressController.stop();
        progressBarModel.setValue(progress);
    }

    private void showMessage(String s, String s1) {
        // Messages appear only while the dialog is visible, and they are posted to the event queue
        // so they open after the current event finishes.
        if (isVisible()) {
            getDialogState().setDefaultOption(cancelOption);
            SwingUtilities.invokeLater(new MessageTask(s, s1));
        }
    }

    /**
     * Sets state to IDLE with delay 0 when no entry is selected, otherwise to READY, and derives
     * decoderDelay from the mode: the action command parsed as a number, or the delay field in
     * custom mode. An empty field drops the state back to IDLE. The result is that number times
     * 29, so 4 gives 116. Callers apply the new state with updateControls afterwards.
     */
    final void updateDelay() {
        int i1 = Integer.parseInt(DISPLAY_MODES[0]);
        String s1 = modeGroup.getSelection().getActionCommand();
        if (context.getSelectedEntries().size() == 0) {
            state = IDLE;
            decoderDelay = 0;
            return;
        }
        state = READY;

        // Outside extended mode, or with any mode other than custom, the action command itself is
        // the number.
        if (!FactoryConfig.isExtendedMode() || !modeGroup.getSelection().getActionCommand().equals(translate(STRINGS[0]))) {
            i1 = Integer.parseInt(s1);
        } else {
            String s2 = delayField.getText();
            if (s2 == null || "".equals(s2))
                state = IDLE;
            else
                i1 = Integer.parseInt(delayField.getText());
        }
        decoderDelay = i1 * 29; // Decoder delay value
    }

    private void exportResults() {
        // Export sends the full result table, not the summary.
        debugFlags.exportTable(resultTable.getModel());
    }

    private void showResultViewer() {
        // The viewer gets the full result table, and the loader and viewer are linked both ways.
        LoopRunner loader = new LoopRunner();
        ModelContext modelcontext = new ModelContext(resultTable, loader);
        loader.setViewer(modelcontext);

        modelcontext.setSize(new Dimension(VIEWER_WIDTH, VIEWER_HEIGHT));
        modelcontext.setLocationRelativeTo(this);
        modelcontext.setVisible(true);
    }

    /**
     * Rebuilds every result view from the list: the full table, the reason rows, the summary
     * counts and the labels. Rows are ordered failed, then not tested, then successful. Each
     * failed row is inserted at failedIndex and pushes the not-tested block down, so results F1,
     * N, F2 end up as F1, F2, N.
     */
    private void showResults(List<TestResult> list) {
        while (resultModel.getRowCount() > 0)
            resultModel.removeRow(0);
        failedIndex = 0;
        successCount = 0;
        failedCount = 0;
        notTestedCount = 0;
        notTestedIndex = 0;
        // failed rows first, then not tested rows, successful rows last
        for (TestResult loopresult : list) {
            int i = RESULT_SUCCESS;
            String s1 = loopresult.getValue(STRINGS[61]);
            // Only results of one type count, and results of that type carrying either of two skip
            // values are ignored entirely.
            if (!loopresult.getType().equals(STRINGS[55]) || s1.equals(STRINGS[51]) || s1.equals(STRINGS[57])) {
                continue;
            }
            // Six status values mark a cell as not tested; otherwise the cell fails unless its
            // status matches the pass value ignoring case and no measurement failed.
            if (s1.equals(STRINGS[56]) || s1.equals(STRINGS[64]) || s1.equals(STRINGS[54])
                    || s1.equals(STRINGS[58]) || s1.equals(STRINGS[59]) || s1.equals(STRINGS[53])) {
                i = RESULT_NOT_TESTED;
            } else if (!s1.equalsIgnoreCase(STRINGS[60]) || !measurementsPassed(loopresult)) {
                addReasonRows(loopresult);
                i = RESULT_FAILED;
            }
            addResultRow(loopresult, i);
            // Add to summary table
            summaryModel.addResult(loopresult.getAttribute(HWModelTypes.SITE_KEY),
                    loopresult.getCellIndex(), i == RESULT_NOT_TESTED, i == RESULT_FAILED);
        }
        // The summary is published only after the loop; summaryModel itself is emptied by
        // clearResults, not here.
        summaryModel.publish();
        // setModel rebuilds the columns from the model, so the count renderer must be set again
        // afterwards; 4 is SwingConstants.RIGHT.
        summaryTable.setModel(summaryModel);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(new CountCellRenderer(4));
        summaryModel.fireTableDataChanged();
        // Clearing the preferred size undoes the zero-height header set by clearTables.
        summaryHeader.setPreferredSize(null);
        summaryHeader.revalidate();
        // The viewport height follows the table's rows, so the summary has no empty area below
        // them.
        summaryScroll.getViewport().setPreferredSize(
                new Dimension(summaryScroll.getViewport().getPreferredSize().width, summaryTable.getPreferredSize().height));
        totalLabel.setText(String.valueOf(successCount + failedCount + notTestedCount));
        notTestedLabel.setText(String.valueOf(notTestedCount));
        failedLabel.setText(String.valueOf(failedCount));
        // An empty list gives all-zero counts and so counts as all passed.
        boolean allPassed = notTestedCount + failedCount == 0;
        resultLabel.setText(allPassed ? translate(STRINGS[63]) : translate(STRINGS[62]));
        resultLabel.setPreferredSize(null);
        resultIconLabel.setIcon(allPassed ? icon(STRINGS[52])
                : IconFactory.getErrorIcon());
    }

    /**
     * Returns false as soon as any measurement value equals the fail marker, ignoring case; with
     * no measurement names it returns true.
     */
    private boolean measurementsPassed(TestResult loopresult) {
        for (String s : MEASUREMENT_NAMES)
            if (loopresult.getValue(s).equalsIgnoreCase(STRINGS[93]))
                return false;
        return true;
    }

    /**
     * Adds one row with the seven identifying values, the leading value header and the overall
     * reason value, then one row per measurement with the first seven columns blank, the
     * measurement's header and its value. Two measurement names give three rows per failed cell,
     * and the second array is reused because the model copies each row.
     */
    private void addReasonRows(TestResult loopresult) {

        Object[] aobject = { loopresult.getAttribute(RESULT_KEYS[0]),
                loopresult.getCellIndex(), loopresult.getAttribute(RESULT_KEYS[2]),
                loopresult.getAttribute(RESULT_KEYS[3]), loopresult.getAttribute(RESULT_KEYS[4]),
                loopresult.getAttribute(RESULT_KEYS[5]), loopresult.getAttribute(RESULT_KEYS[6]),
                VALUE_HEADERS.get(0), loopresult.getValue(STRINGS[106]) };
        reasonModel.addRow(aobject);
        Object aobject1[] = { "", "", "", "", "", "", "", "", "" };
        int i1 = 1;
        for (String s : MEASUREMENT_NAMES) {
            aobject1[7] = VALUE_HEADERS.get(i1++);
            aobject1[8] = loopresult.getValue(s);
            reasonModel.addRow(aobject1);
        }
    }

    /**
     * Fills the shared row with seven identifying values (the cell index in column 1), the overall
     * value, and then a value and an average per measurement; a missing average becomes empty
     * text.
     */
    private void addResultRow(TestResult loopresult, int i1) {
        resultRow[0] = loopresult.getAttribute(RESULT_KEYS[0]);
        resultRow[1] = loopresult.getCellIndex();
        resultRow[2] = loopresult.getAttribute(RESULT_KEYS[2]);
        resultRow[3] = loopresult.getAttribute(RESULT_KEYS[3]);
        resultRow[4] = loopresult.getAttribute(RESULT_KEYS[4]);
        resultRow[5] = loopresult.getAttribute(RESULT_KEYS[5]);
        resultRow[6] = loopresult.getAttribute(RESULT_KEYS[6]);
        resultRow[7] = loopresult.getValue(STRINGS[126]);
        int i = 8;
        for (String s : MEASUREMENT_NAMES) {
            resultRow[i++] = loopresult.getValue(s);
            resultRow[i++] = loopresult.getAverage(s) == null ? "" : loopresult
                    .getAverage(s);
        }

        // successful test goes to the end of the table
        if (i1 == RESULT_SUCCESS) {
            resultModel.addRow(resultRow);
            successCount++;
        } else if (i1 == RESULT_FAILED) {
            resultModel.insertRow(failedIndex++, resultRow);
            failedCount++;
            notTestedIndex++;
        } else {
            resultModel.insertRow(notTestedIndex++, resultRow);
            notTestedCount++;
        }

        // The context receives the running totals after every row.
        context.setResultCounts(successCount, failedCount, notTestedCount);
    }

    /**
     * Blanks marked values in place before display: one field is emptied when another field holds
     * a marker value, and any measurement value equal to a second marker becomes empty.
     */
    private void clearInvalidValues(List<TestResult> list) {

        for (TestResult loopresult : list) {
            if (loopresult.getValue(STRINGS[47]).equals(STRINGS[45]))
                loopresult.setValue(STRINGS[46], "");
            for (String s : MEASUREMENT_NAMES)
                if (loopresult.getValue(s).equals(STRINGS[48]))
                    loopresult.setValue(s, "");
        }
    }

    /**
     * Returns true only if at least one box is enabled and every enabled box is selected; disabled
     * boxes are ignored, and with none enabled the result is false.
     */
    final boolean allCellsSelected() {
        boolean flag = false;
        for (ProcessCheckBox processcheckbox : cellBoxes) {
            if (processcheckbox.getModel().isEnabled()) {
                flag = true;
                if (!processcheckbox.isSelected())
                    return false;
            }
        }
        return flag;
    }

    private boolean hasEnabledCells() {
        boolean flag = false;
        for (ProcessCheckBox processcheckbox : cellBoxes)
            if (processcheckbox.isEnabled()) {
                flag = true;
                break;
            }
        return flag;
    }

    /**
     * Three outcomes by reason, compared ignoring case: a message with the bar stopped; a status
     * text and a message; or, for any other reason, a status text with the bar put back at the
     * last progress.
     */
    private void handleStopReason(String s) {
        if (STRINGS[87].equalsIgnoreCase(s)) {
            progressController.stop();
            showMessage(translate(STRINGS[89]), translate(STRINGS[91]));
        } else if (STRINGS[86]
                .equalsIgnoreCase(s)) {
            showStatus(STRINGS[90]);
            showMessage(translate(STRINGS[85]), translate(STRINGS[88]));
        } else {
            showStatus(STRINGS[92]);
            restoreProgress();
        }
    }

    /**
     * The message follows only if the user confirms.
     */
    private void handleDisconnect() {
        if (CoreAssetRegistry.confirm(this, translate(STRINGS[84]))) {
            showMessage(translate(STRINGS[82]), translate(STRINGS[83]));
        }
    }

    private void handlePause() {
        restoreProgress();
    }

    /**
     * Reads the file at the path the context reported, then records the path in the settings. On
     * any failure the error is logged and the path is not stored. The stream is closed in every
     * case.
     */
    private void loadResultFile(String s) {
        FileInputStream fileinputstream = null;
        try {
            fileinputstream = new FileInputStream(s);
            readResults(fileinputstream);
            settings.setResultFile(s);
        } catch (Exception exception) {
            LOG.error(STRINGS[41], exception);
        } finally {
            if (fileinputstream != null)
                try {
                    fileinputstream.close();
                } catch (IOException ex) {
                    LOG.debug(STRINGS[42], ex);
                }
        }
    }

    /**
     * Reads the test results from the stream and shows them.
     * 
     * @param fileinputstream
     *            stream containing the test results.
     */
    private void readResults(FileInputStream fileinputstream) {
        List<TestResult> list = new ArrayList<TestResult>(0);
        try {
            // The reader class is named by a translated string and created by reflection; if
            // creating it or reading fails, the error is logged and an empty list is shown.
            WaitDialog waitdialog = (WaitDialog) Class.forName(translate(STRINGS[1])).newInstance();
            waitdialog.read(fileinputstream);
            list = waitdialog.getResults();
        } catch (Exception e) {
            LOG.error(STRINGS[4], e);
        }
        // The status text tells a run stopped by the user apart from one that ended by itself.
        if (!stoppedByUser) {
            showStatus(translate(STRINGS[3]));
        } else {
            showStatus(translate(STRINGS[2]));
        }
        clearInvalidValues(list);
        showResults(list);
        finishProgress();
        // Switches to the summary tab and puts focus on Save.
        tabs.setSelectedIndex(1);
        saveButton.requestFocusInWindow();
    }

    private void handleTimeout() {
        restoreProgress();
        showMessage(translate(STRINGS[95]), translate(STRINGS[94]));
    }

    private void handleAbort() {
        progressController.stop();
        showMessage(translate(STRINGS[50]), translate(STRINGS[49]));
    }

    /**
     * Maps a percentage onto a 0 to 99 bar with integer division, so 50 gives 49 and 100 gives 99.
     * The text shows the raw number, and the controller is started only if it is not already
     * active.
     */
    private void showProgress(int i1) {
        progressBarModel.setMinimum(0);
        progressBarModel.setMaximum(99);
        progressBarModel.setValue(i1 * 99 / 100);
        progressBarModel.setText(i1 + "");

        if (!progressController.isActive()) {
            progressController.getView().setEnabled(true);
            progressController.start();
        }
    }

    /*
     * user has to close the message box by pressing ok
     */
    private void handleError(String s) {
        String s1 = null;
        String s2 = null;

        if (s.equalsIgnoreCase(STRINGS[114])) {
            s1 = STRINGS[116];
            s2 = STRINGS[111];
        } else if (s.equalsIgnoreCase(STRINGS[113])) {
            s1 = STRINGS[115];
            s2 = STRINGS[108];
        } else if (s.equalsIgnoreCase(STRINGS[109])) {
            s1 = STRINGS[112];
            s2 = STRINGS[110];
        }
        progressController.stop();
        showMessage(translate(s1), translate(s2));
    }

    /**
     * Called when a run begins: empties the reason and summary tables from the last row backwards,
     * hides the summary header with a zero size, blanks the labels and sets progress to 0, which
     * also starts the progress controller through showProgress.
     */
    private void clearTables() {
        // clear results tables
        for (int i1 = reasonModel.getRowCount(); --i1 > -1;)
            reasonModel.removeRow(i1);
        for (int j1 = summaryTable.getModel().getRowCount(); --j1 > -1;)
            ((ResultTableModel) summaryTable.getModel()).removeRow(j1);
        summaryHeader.setPreferredSize(new Dimension(0, 0));
        summaryHeader.revalidate();
        totalLabel.setText("");
        notTestedLabel.setText("");
        failedLabel.setText("");
        resultLabel.setText("");
        resultIconLabel.setIcon(null);

        progressChanged(0);
    }

    /**
     * Clears the summary buffer and the reason and result tables without touching the labels or
     * the progress bar.
     */
    private void clearResults() {
        summaryModel.reset();
        while (reasonModel.getRowCount() > 0)
            reasonModel.removeRow(0);
        while (resultModel.getRowCount() > 0)
            resultModel.removeRow(0);
    }

    /**
     * Puts the dialog back to its initial look: no results, no cells selected, first mode, default
     * decoder choice, settings tab, bar at 0 with idle text, and state IDLE applied. Selections
     * change under the updating guard so itemStateChanged does not react to them.
     */
    private void resetDialog() {
        clearResults();
        updating = true;
        for (ProcessCheckBox processcheckbox : cellBoxes) {
            processcheckbox.setSelected(false);
        }
        modeButtons[0].setSelected(true);
        forceAllCheckBox.setSelected(false);
        boolean flag = STRINGS[79].equals(TranslatorFactory.getInstance().getTranslator().translate(STRINGS[80]).toLowerCase());
        decoderCheckBox.setSelected(flag);
        tabs.setSelectedIndex(0);
        updating = false;

        running = false;

        totalLabel.setText("");
        notTestedLabel.setText("");
        failedLabel.setText("");
        resultLabel.setText("");
        resultIconLabel.setIcon(null);
        progressBarModel.setText(translate(STRINGS[81]));
        progressBarModel.setValue(0);
        progressBarModel.setProgressState(0);

        state = IDLE;
        updateControls();
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        Object obj = actionevent.getSource();
        // Each button is checked separately, and an event from any other source does nothing.
        if (obj.equals(startButton)) {
            startTest();
        }
        if (obj.equals(stopButton)) {
            stopTest();
        }
        if (obj.equals(saveButton)) {
            exportResults();
        }
        if (obj.equals(viewButton)) {
            showResultViewer();
        }
    }

    /**
     * Handles selection changes of every checkbox and radio button. Force-all selects every
     * enabled cell or clears them all, and disabled boxes are always cleared. A cell box change
     * re-derives the force-all box through allCellsSelected. Every path then recomputes the delay
     * and state and applies them.
     */
    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        if (updating)
            return;
        // check all or nothing clicked?
        if (itemevent.getSource().equals(forceAllCheckBox)) {
            boolean flag = itemevent.getStateChange() == ItemEvent.SELECTED;

            updating = true;
            for (ProcessCheckBox processcheckbox1 : cellBoxes) {
                processcheckbox1.setSelected(processcheckbox1.isEnabled() ? flag : false);
            }
            updating = false;

            updateDelay();
            updateControls();
            return;
        }

        // a cell checkbox was clicked?
        if (!itemevent.getSource().equals(decoderCheckBox) && !itemevent.getSource().getClass().equals(JRadioButton.class)) {
            updating = true;
            boolean flag1 = allCellsSelected();
            forceAllCheckBox.setSelected(flag1);
            updating = false;
        }

        updateDelay();
        updateControls();
    }

    /**
     * Callback from the context with the new state i1, a reason code j1 and an optional text s1.
     * In READY the code selects timeout 7, stop reason 3, disconnect 4, abort 5 or error 6. In
     * STOPPABLE, code 3 handles a stop reason and code 1 stores settings and clears tables for a
     * new run. In PAUSED, code 2 restores progress. The state is stored and applied on every call.
     */
    @Override
    public final void statusChanged(int i1, int j1, String s1) {
        switch (i1) {
        case READY:
            if (j1 == 7)
                handleTimeout();
            else if (j1 == 3)
                handleStopReason(s1);
            else if (j1 == 4)
                handleDisconnect();
            else if (j1 == 5)
                handleAbort();
            else if (j1 == 6)
                handleError(s1);
            break;

        case STOPPABLE:
            if (j1 == 3)
                handleStopReason(s1);
            else if (j1 == 1) {
                storeSettings();
                clearTables();
            }
            break;

        case PAUSED:
            if (j1 == 2) {
                handlePause();
            }
            break;
        }

        state = i1;
        applyState(i1);
    }

    @Override
    public final void progressChanged(int i1) {
        progress = i1;
        showProgress(i1);
    }

    @Override
    public final void resultFileCreated(String s1) {
        // The reported result file is loaded and shown at once.
        loadResultFile(s1);
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent h1) throws Exception {
        progressController.stop();
        super.connectionInterrupted(h1);
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        updateControls();
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        if (changeevent.getSource() instanceof ProcessCheckBox)
            forceAllCheckBox.setEnabled(hasEnabledCells());
    }

    // strings are stored masked; these two helpers restore them
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its position modulo 5, then
     * returns the interned string, so equal results share one instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 34;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 46;
                break;
            default:
                key = 111;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * *********INNER CLASSES ***********
     */

    // renders the count column; empty cells get their own colors
    private static final class CountCellRenderer extends DefaultTableCellRenderer {
        /**
         * Renderer for the summary's failed-count column. Value colors are copied from UIManager
         * into new Color objects when the renderer is built, and the empty colors are used as
         * UIManager returns them.
         */
        private final Color valueBackground;
        private final Color valueForeground;

        private final Color emptyForeground;
        private final Color emptyBackground;
        private static final String[] COLOR_KEYS;

        static {
            COLOR_KEYS = new String[] { decode(""), decode(""), decode(""), decode("") };
        }

        /**
         * h1 is the horizontal alignment; showResults passes 4, SwingConstants.RIGHT.
         */
        private CountCellRenderer(int h1) {
            this.setHorizontalAlignment(h1);

            emptyForeground = UIManager.getColor(COLOR_KEYS[2]);
            emptyBackground = UIManager.getColor(COLOR_KEYS[3]);
            Color color = UIManager.getColor(COLOR_KEYS[1]);
            valueBackground = new Color(color.getRed(), color.getGreen(), color.getBlue());
            Color color1 = UIManager.getColor(COLOR_KEYS[0]);
            valueForeground = new Color(color1.getRed(), color1.getGreen(), color1.getBlue());
        }

        /**
         * Uses the same position-keyed XOR as the outer decode, with its own five keys.
         */
        private static String decode(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 24;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * A null or empty value uses the empty colors and any other value the value colors; both
         * are set on every call because the returned component is reused for all cells.
         */
        @Override
        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1,
                int i1, int j1) {
            Component component = super.getTableCellRendererComponent(jtable, obj, flag, flag1, i1, j1);

            if (obj == null || "".equals(obj.toString())) {
                component.setBackground(emptyBackground);
                component.setForeground(emptyForeground);
            } else {
                component.setBackground(valueBackground);
                component.setForeground(valueForeground);
            }
            return component;
        }
    }

    // Document listener for the decoder delay field
    private class FieldDocumentListener implements DocumentListener {

        /**
         * Any edit sets READY when the field has text and some entry is selected, else IDLE, and
         * applies it; removals take the same path. decoderDelay itself is recomputed only when the
         * field loses focus.
         */
        @Override
        public void insertUpdate(DocumentEvent documentevent) {
            state = !"".equals(delayField.getText()) && context.getSelectedEntries().size() > 0 ? READY : IDLE;
            updateControls();
        }

        @Override
        public void changedUpdate(DocumentEvent documentevent) {
        }

        @Override
        public void removeUpdate(DocumentEvent documentevent) {
            insertUpdate(documentevent);
        }
    }

    /**
     * Summary model: up to twelve rows of cell name, total, not tested and failed counts are
     * collected in a buffer and copied into the table data by publish, under translated column
     * names.
     */
    private final class ResultTableModel extends DefaultTableModel {
        private static final int MAX_ROWS = 12;
        /**
         * Buffer rows are filled from index 0 without gaps, so the first rowCount rows are exactly
         * the used ones.
         */
        private final Object[][] rows = new Object[12][4];
        private final String[] columnNames = { translate(TEXTS[3]),
                translate(TEXTS[5]), translate(TEXTS[4]), translate(TEXTS[6]) };
        private int rowCount = 0;
        private static final String[] TEXTS;

        static {
            TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                    decode("") };
        }

        private static String decode(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 121;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public boolean isCellEditable(int i1, int j1) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int i1) {
            // Column 0 holds the cell name, and the three count columns report Integer.
            return (i1 == 0 ? String.class : Integer.class);
        }

        /**
         * Counts a result for the cell of the given site.
         * 
         * @param s1
         *            name of the site
         * @param cellIndex
         *            index of the cell
         * @param notTested
         *            whether the cell was not tested
         * @param failed
         *            whether the cell failed
         */
        private void addResult(String s1, int cellIndex, boolean notTested, boolean failed) {
            // A result whose cell has no entry in the context is logged and dropped.
            String name = LoopTestDialog.this.findCellName(s1, cellIndex);
            if (name == null) {
                LOG.debug(TEXTS[0] + s1 + TEXTS[2]
                        + cellIndex + TEXTS[1]);
                return;
            }
            // Scans for the cell's row or the first free slot, matching names ignoring case; when
            // all twelve slots hold other cells, the result is dropped. For example, two results
            // for one cell, the second one failed, leave the row as name, 2, 0, 1.
            for (int l1 = 0; l1 < 12; l1++) {
                String entry = (String) rows[l1][0];

                // This row is empty and can be used freely
                if (entry == null) {
                    rowCount++;
                    rows[l1][0] = name;
                    rows[l1][1] = 1;
                    rows[l1][2] = notTested ? 1 : 0;
                    rows[l1][3] = failed ? 1 : 0;
                    break;
                }

                // if the cell is found, increase its counts
                if (entry.equalsIgnoreCase(name)) {
                    rows[l1][1] = (Integer) rows[l1][1] + 1;
                    if (notTested)
                        rows[l1][2] = (Integer) rows[l1][2] + 1;
                    if (failed)
                        rows[l1][3] = (Integer) rows[l1][3] + 1;
                    break;
                }
            }
        }

        /**
         * Copies the collected rows into the table data.
         */
        public void publish() {
            // Only the first rowCount rows are passed on, so empty buffer slots never reach the
            // table.
            Object aobject[][] = new Object[rowCount][4];

            System.arraycopy(rows, 0, aobject, 0, rowCount);

            setDataVector(aobject, columnNames);
        }

        /**
         * Clears the table data and the collected rows.
         */
        public void reset() {
            // Empties the table rows and then the buffer, so the next addResult starts again from
            // slot 0.
            while (getRowCount() > 0)
                removeRow(0);
            for (int l1 = 0; l1 < rows.length; l1++) {
                rows[l1][1] = 0;
                rows[l1][2] = 0;
                rows[l1][3] = 0;
                rows[l1][0] = null;
                rowCount = 0;
            }
        }
    }

    /**
     * Cell checkbox whose button model is its LoopEntry, so selection and enabled state are held
     * by the entry itself.
     */
    class ProcessCheckBox extends JCheckBox {
        private LoopEntry entry;

        ProcessCheckBox(LoopEntry loopentry) {
            super(loopentry.getName());
            entry = loopentry;
            // Every new box becomes lastEntry, so after createCellPanel it refers to the last cell
            // box built.
            lastEntry = loopentry;
            setModel(lastEntry);
            // 4 is SwingConstants.RIGHT; the right margin is widened to 20 pixels.
            setHorizontalAlignment(4);
            Insets insets = getMargin();
            insets.right = 20;
            setMargin(insets);
            // Item changes of a cell box reach itemStateChanged, which keeps force-all in step
            // with the selection.
            addItemListener(LoopTestDialog.this);

            // registers the box with the tooltip manager
            setToolTipText("");
            lastEntry.setSettingsEnabled(settingsEnabled);
        }

        /**
         * Passed on to the entry; applySettings uses it so that a saved cell can be selected
         * again.
         */
        public final void setForcedEnable(boolean flag) {
            entry.setForcedEnable(flag);
        }

        @Override
        public final String getToolTipText(MouseEvent mouseevent) {
            // The tooltip text is taken from the entry on each request.
            return entry.getToolTip();
        }

        public final LoopEntry getEntry() {
            return entry;
        }
    }

    private final class TabChangeListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent changeevent) {
            // Refreshes the controls whenever the selected tab changes.
            updateControls();
        }
    }

    /**
     * This listener and the three below only move focus to Start after their control is clicked,
     * when Start is enabled; the selection work itself happens in itemStateChanged.
     */
    private final class ForceAllAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            if (startButton.isEnabled())
                startButton.requestFocusInWindow();
        }
    }

    private final class ModeAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            if (startButton.isEnabled())
                startButton.requestFocusInWindow();
        }
    }

    private final class DecoderAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            if (startButton.isEnabled())
                startButton.requestFocusInWindow();
        }
    }

    private final class CellAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionevent) {
            if (startButton.isEnabled())
                startButton.requestFocusInWindow();
        }
    }

    private final class DelayFocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent focusevent) {
            // Leaving the delay field recomputes decoderDelay and the state, then applies them.
            updateDelay();
            updateControls();
        }
    }

    /**
     * Bound to one cell of an antenna. When that cell's property changes, the entry's settings
     * flag is refreshed, a box that became disabled loses its selection, and force-all follows the
     * remaining enabled boxes.
     */
    private final class CellChangeListener implements PropertyChangeListener {
        private final LoopEntry entry;
        private final ProcessCheckBox box;

        CellChangeListener(LoopEntry entry, ProcessCheckBox box) {
            this.entry = entry;
            this.box = box;
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            entry.setSettingsEnabled(settingsEnabled);
            if (!box.isEnabled() && box.isSelected())
                box.setSelected(false);
            forceAllCheckBox.setEnabled(settingsEnabled && hasEnabledCells());
        }
    }

    /**
     * The reason and result models reject every edit.
     */
    private final class ReasonTableModel extends DefaultTableModel {
        @Override
        public boolean isCellEditable(int i1, int j1) {
            return false;
        }
    }

    private final class ResultRowModel extends DefaultTableModel {
        @Override
        public boolean isCellEditable(int i1, int j1) {
            return false;
        }
    }

    private final class ResultTable extends JTable {
        ResultTable(TableModel model) {
            super(model);
        }
    }

    /**
     * Posted by showMessage through invokeLater; shows an information dialog over this dialog
     * until the user closes it.
     */
    private final class MessageTask implements Runnable {
        private final String title;
        private final String message;

        MessageTask(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public void run() {
            JOptionPane.showMessageDialog(LoopTestDialog.this, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
