/*
 * Builds a three-tab Swing dialog in which the user picks hardware parameters and a test mode,
 * starts and stops a test through the FileAutoConfReport controller, and views results parsed from
 * a result file. The controller reports back through statusChanged, progressChanged and
 * resultFileReady. statusChanged stores the reported mode, and applyMode then enables or disables
 * every control from that mode. Check box, radio and text edits recompute mode and testValue in
 * updateTestValue before updateState reapplies the mode. Parsed records pass through
 * clearPlaceholders and showResults into three tables: the detail table, the parameter table for
 * records that fail, and a per-part summary kept by SummaryTableModel. Code that changes
 * selections itself must set suppressEvents around those changes so that itemStateChanged ignores
 * them.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.AbstractDialogOptions;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.dialog.DialogOptions;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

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
import javax.swing.SwingConstants;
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

public class LoopTestDialog extends BaseDialog implements ActionListener, ItemListener, AutoConfReport, PropertyChangeListener, ChangeListener {

    private static final int DEFAULT_ROWS = 5;
    /**
     * Fixed test-mode values. Each one becomes a radio button whose action command is that value,
     * and updateTestValue later parses the command as an integer.
     */
    private static final String[] modeValues;
    private static final int BUFFER_SIZE = 512;
    private final static int FLAG_X = 0;
    private final static int FLAG_Y = 1;
    private final static int FLAG_Z = 2;
    private final static int PREFIX_COLUMNS = 3;
    private final static int SLOT_4 = 4;
    private final static int SLOT_5 = 5;
    private final static int SLOT_6 = 6;
    private final static int SLOT_7 = 7;
    private final static int SLOT_8 = 8;
    private final static int SLOT_7_ALT = 7;
    private final static int SLOT_9 = 9;
    private final static int SLOT_12 = 12;
    private final static int FLAG_J = 0;
    private final static int FLAG_K = 0;
    private final static int FLAG_L = 1;
    private final static String titleText;
    protected static final int LEVEL_1 = 1;
    protected static final int LEVEL_2 = 2;
    protected static final int LEVEL_3 = 3;
    private static final String[] columnKeys;
    private static String[] columnNames;
    private static final float progressDefault = 1.0f;
    public static final int STATE_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DONE = 3;
    private final static int COLUMN_STATUS = 4;
    private final static int COLUMN_VALUE = 5;
    private final static int BUFFER_ROWS = 12;
    private final static int ALIGN_RIGHT_UNUSED = 3;
    private static final int ALIGN_RIGHT = 4;
    private final static int DIALOG_WIDTH = 850;
    private final static int DIALOG_HEIGHT = 400;
    private final static int VIEWPORT_WIDTH = 500;
    private final static int VIEWPORT_HEIGHT = 221;
    private final static Logger logger;
    /**
     * Parameter names split from a translated list in the static block. Their order sets the
     * column order in the detail table and the row order of the extra parameter rows.
     */
    private static final List<String> parameterNames;
    /**
     * Index 0 is a leading label, and parameter k (counting from 0) sits at index k + 1. The same
     * layout holds for subColumnLabels.
     */
    private static List<String> columnLabels;
    private static List<String> subColumnLabels;
    /**
     * One entry per parameter, read from a translated list. repeatSample uses it to size the value
     * column of that parameter in the detail table.
     */
    private static List<Integer> counts;
    /**
     * Action command of the optional custom-mode radio. When that mode is saved, the value typed
     * in the custom field is saved with it.
     */
    private final static String customMode;

    private boolean hasParams;
    final LoopTestWindow owner;
    private final FileAutoConfReport controller;
    private final ParameterSet parameterSet = new ParameterSet();

    final JCheckBox selectAllCheckBox = new JCheckBox();
    private final JCheckBox autoSelectCheckBox = new JCheckBox();

    /**
     * Has one extra slot when FactoryFlags is enabled. addCustomModeControls puts the custom radio
     * in that slot, at index modeValues.length.
     */
    private final JRadioButton[] modeRadios = new JRadioButton[FactoryFlags.isEnabled() ? modeValues.length + 1 : modeValues.length];
    private final ButtonGroup modeGroup = new ButtonGroup();
    private PTextField customValueField;
    private StatusLabel customValueLabel;

    private final JTable paramTable = new BaseTable();
    private DefaultTableModel paramModel;

    private final JTable resultTable = new BaseTable();
    private final SummaryTableModel summaryModel = new SummaryTableModel();
    private final JTableHeader resultHeader = resultTable.getTableHeader();
    private JScrollPane resultScroll = null;

    private JTable detailTable;
    private DefaultTableModel detailModel;
    /**
     * Reused buffer for every detail-table row. Its twelve slots allow seven identifying fields,
     * one result field and a value/detail pair for each of at most two parameters; a third
     * parameter would index past the end.
     */
    private final Object[] detailRow = new Object[12];

    final JButton runButton = new JButton();
    private final JButton stopButton = new JButton();
    final JButton exportButton = new JButton();
    private final JButton clearButton = new JButton();
    private int testValue;

    /**
     * While true, itemStateChanged returns at once. It is set around every programmatic selection
     * change so those changes do not trigger updateTestValue and updateState.
     */
    boolean suppressEvents = false;
    private final List<ParameterCheckBox> paramCheckBoxes = new ArrayList<ParameterCheckBox>();
    /**
     * Group names in the order they are met while building the check boxes. saveSelections matches
     * each name against the unit name of each box.
     */
    private final List<String> selectedKeys = new ArrayList<String>(3);

    ProgressModel progressModel = null;
    private ProgressIndicator progressBar = null;

    /**
     * Insertion points and per-level counters for addDetailRow. showResults sets all five to zero
     * before each fill.
     */
    private int insertTopRow;
    private int insertBottomRow;
    private int directCount;
    private int topCount;
    private int bottomCount;

    final JTabbedPane tabPane = new JTabbedPane();
    private final StatusLabel totalLabel = new StatusLabel();
    private final StatusLabel bottomCountLabel = new StatusLabel();
    private final StatusLabel countLabel = new StatusLabel();
    private final StatusLabel statusLabel = new StatusLabel();
    private final StatusLabel statusIcon = new StatusLabel();
    private final List<LayoutPanel> labelPanels = new ArrayList<LayoutPanel>();
    private final StatusLabel descriptionLabel = new StatusLabel();
    private final StatusLabel modeLabel = new StatusLabel();
    private final StatusLabel selectAllLabel = new StatusLabel();
    private final StatusLabel infoLabel = new StatusLabel();
    private LayoutPanel paramPanel;
    boolean enabledState = true;
    /**
     * Current dialog mode as reported by the controller or derived by updateTestValue. applyMode
     * maps it to the enabled state of the controls.
     */
    private int mode = 0;

    private final BTSHwModelService hwModelService;
    /**
     * Points to the StreamWriter of the ParameterCheckBox built last. applyMode sets the active
     * flag of this one model directly.
     */
    private StreamWriter currentParam = null;
    /**
     * Last percent received by progressChanged. restoreProgress puts the bar back to it after a
     * stop or interruption.
     */
    private int progressValue;
    /**
     * Static, so isRunning reports the state of whichever dialog instance changed it last.
     * applyMode sets it for modes 1, 2, 4 and 5.
     */
    private static boolean running;

    private String lastButtonText;
    private DialogOptions messageDialog;

    private static final String[] messages;

    // The string table is stored encoded and restored when the class is loaded.
    static {
        // Each entry is passed through unmask and then decode. unmask changes only one-character
        // input, and decode then applies the positional key to every character.
        titleText = decode(unmask(""));
        messages = new String[] {
                /* 0 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 4 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 8 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 12 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 16 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 20 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 24 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 28 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 32 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 36 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 40 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 44 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 48 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 52 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 56 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 60 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 64 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 68 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 72 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 76 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 80 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 84 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 88 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 92 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 96 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 100 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 104 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 108 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 112 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 116 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 120 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 124 */ decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
                /* 128 */ decode(unmask("")) };
        // Only the first two mode values are literal; the third one is decoded like the message
        // table.
        modeValues = new String[] { "", "", decode(unmask("")) };
        columnKeys = new String[] { HwModelConstants.UNIT_KEY, decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), HwModelConstants.DETAIL_KEY_1, HwModelConstants.DETAIL_KEY_2 };
        logger = Logger.getLogger(LoopTestDialog.class);
        parameterNames = new ArrayList<String>();
        columnLabels = new ArrayList<String>(3);
        subColumnLabels = new ArrayList<String>(3);
        counts = new ArrayList<Integer>(2);

        // The lists are filled from the translator while the class loads, so every dialog instance
        // shares the same parameter and column layout.
        Translator translator = TranslatorFactory.getInstance().getTranslator();
        columnLabels.add(translator.getString(decode(unmask(""))));
        subColumnLabels.add(translator.getString(decode(unmask(""))));
        String delimiter = translator.getString(decode(unmask("")));
        // Each token of the translated parameter list adds three things: a parameter name, an
        // upper-case column label, and a sub-column label made of that label plus a translated
        // suffix.
        StringTokenizer tokenizer = new StringTokenizer(translator.getString(messages[127]), delimiter);
        while (tokenizer.hasMoreTokens()) {
            String parameter = tokenizer.nextToken();
            parameterNames.add(parameter);
            columnLabels.add(parameter.toUpperCase());
            subColumnLabels.add(parameter.toUpperCase() + " " + translator.getString(decode(unmask(""))));
        }
        StringTokenizer countTokenizer = new StringTokenizer(translator.getString(messages[128]), delimiter);
        while (countTokenizer.hasMoreTokens()) {
            // A token that is not an integer makes Integer.parseInt throw during class
            // initialisation, and the class then cannot be used.
            int count = Integer.parseInt(countTokenizer.nextToken());
            counts.add(count);
        }
        customMode = translator.getString(decode(unmask("")));
        String lastColumnName = translator.getString(decode(unmask("")));
        // Same keys as columnKeys except the last entry, which is replaced by a translated header
        // label.
        columnNames = new String[] { HwModelConstants.UNIT_KEY, decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), HwModelConstants.DETAIL_KEY_1, lastColumnName };
    }

    /**
     * Registers with the controller as a listener first, then builds all tabs from the
     * controller's parameter map, and fetches the hardware model service last.
     */
    LoopTestDialog(LoopTestWindow owner, FileAutoConfReport controller) throws Exception {
        super(owner, (String) null);
        this.owner = owner;
        this.controller = controller;
        controller.addListener(this);
        // Add callback to controller to receive notifications
        // Prevent closing by the user
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // On failure the message is logged and the same exception is rethrown, so the dialog is
        // never returned to the caller.
        try {
            loadResult(controller.getParameters());
        } catch (Exception e) {
            logger.error(messages[36] + e.getMessage());
            throw e;
        }
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * Returns the model the result table holds at the moment. This is summaryModel once
     * showResults has run, and the table's initial model before that.
     */
    public TableModel getSummaryModel() {
        return resultTable.getModel();
    }

    /**
     * Restores a saved run: it clears the dialog, reselects the saved boxes and mode, restores the
     * progress state, switches to mode 5, parses the saved result file and shows the dialog.
     */
    protected final void restoreParameters(ParameterSet parameterSet) {
        resetState();
        for (String name : parameterSet.getSelections().keySet()) {
            for (ParameterCheckBox box : paramCheckBoxes) {
                // A box is selected when its unit name equals the saved group key and its text is
                // in that group's saved list. It is force-enabled first so that it can take the
                // selection.
                if (box.getParam().getHwItem().getUnit().getName().equals(name) && parameterSet.getSelections().get(name).contains(box.getText())) {
                    box.setForcedEnable(true);
                    box.setSelected(true);
                }
            }
        }
        autoSelectCheckBox.setSelected(parameterSet.isAutoReset());
        // The first mode is selected beforehand, so one radio stays selected even when no action
        // command matches the saved mode.
        modeGroup.getElements().nextElement().setSelected(true);
        String testKey = parameterSet.getTestMode();
        Enumeration<AbstractButton> buttons = modeGroup.getElements();
        while (buttons.hasMoreElements()) {
            AbstractButton button = buttons.nextElement();
            if (button.getActionCommand().equals(testKey)) {
                button.setSelected(true);
                break;
            }
            if (FactoryFlags.isEnabled() && testKey.equals(customMode)) {
                customValueField.setText(parameterSet.getCustomValue());
            }
        }
        progressModel.setProgressState(parameterSet.getProgressState());

        // hasParams later decides which of two progress texts parseResults shows.
        if (parameterSet.getResultState().equals(translate(messages[9]))) {
            hasParams = true;
        } else {
            hasParams = false;
        }
        // Mode 5 has no case in the statusChanged switch, so this call only stores the mode and
        // applies it, which enables run and result buttons.
        statusChanged(5, 1, null);
        FileInputStream stream = null;
        try {
            // The saved result file is held as a URL string and converted through a URI. A
            // malformed or non-file URL ends in the catch block, and no results are loaded.
            File file = new File(new URL(parameterSet.getResultFile()).toURI());
            stream = new FileInputStream(file);
            parseResults(stream);
        } catch (Exception e) {
            logger.error(messages[7] + e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.debug(messages[5], e);
                }
            }
        }
        super.setVisible(true);
    }

    /**
     * Attaches the current detail table model and returns the dialog's own parameterSet instance,
     * so the caller shares that object with the dialog.
     */
    protected final ParameterSet getParameterSet() {
        parameterSet.setResultTable(detailTable.getModel()); // setup parameter set table
        return parameterSet;
    }

    /**
     * Listens to the site model so that propertyChange can reapply the mode, which lets the run
     * button follow site readiness. It then clears the dialog before showing it.
     */
    public void open() {
        hwModelService.getSiteModel(AbstractSiteModel.class).addPropertyListener(messages[122], this);
        resetState();
        super.setVisible(true);
    }

    /**
     * In modes 0, 1 and 5 the dialog closes at once. In every other mode the user must confirm,
     * and the controller is stopped first only when the mode is 3.
     */
    @Override
    protected final void onCancel() { // cancel
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        if (mode == 0 || mode == 1 || mode == 5) {
            siteModel.removePropertyListener(messages[23], this);
            setVisible(false);
        } else {
            String[] optionValues = { messages[22], messages[27] };
            // Remembers the second option as the default for later message dialogs built by
            // showMessage.
            lastButtonText = optionValues[1];
            String answer = DialogFactory.showOptionDialog(this, ComponentUtils //
                    .format(messages[28], translate(messages[26])), //
                    ComponentUtils.format(messages[21], translate(messages[25])), //
                    ComponentUtils.format(messages[29], translate(messages[30]), translate(messages[24])), //
                    optionValues, -1, getMessageDialog());

            if (optionValues[0].equals(answer)) {
                if (mode == 3) {
                    controller.stop();
                }
                siteModel.removePropertyListener(messages[31], this);
                setVisible(false);
            }
        }
    }

    /**
     * Created on first use and reused after that, so the default option set in showMessage carries
     * over between dialogs.
     */
    private DialogOptions getMessageDialog() {
        if (messageDialog == null) {
            messageDialog = new DialogOptions();
        }
        return messageDialog;
    }

    /**
     * The help topic is picked by tab: index 0 and 1 have their own tags, and any other index uses
     * a third one.
     */
    @Override
    protected void onHelp() {
        int index = tabPane.getSelectedIndex();
        String tag = index == 0 ? messages[118] : index == 1 ? messages[119] : messages[120];
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, (messages[121] + tag));
    }

    // Initialize components
    private void loadResult(Map<String, List<StreamWriter>> results) throws Exception {
        // Create controls
        LayoutPanel tab1 = createSettingsPanel(results);
        // The tabs are added as settings, results, parameter table, so the result panel sits at
        // index 1, which parseResults selects.
        LayoutPanel tab2 = createParameterTablePanel();
        LayoutPanel tab3 = createResultPanel();
        // The detail table gets no tab of its own; it is reached through export and the details
        // dialog.
        createDetailTable();
        tabPane.add(tab1, translate(messages[59]));
        tabPane.add(tab3, translate(messages[61]));
        tabPane.add(tab2, translate(messages[64]));
        tabPane.setMnemonicAt(0, Character.toUpperCase(getMnemonic(messages[56])));
        tabPane.setMnemonicAt(1, Character.toUpperCase(getMnemonic(messages[63])));
        tabPane.setMnemonicAt(2, Character.toUpperCase(getMnemonic(messages[57])));
        tabPane.addChangeListener(new TabChangeListener(this));
        LayoutPanel dummy = getContentPanel();
        dummy.setLayout(new BorderLayout(FLAG_J, FLAG_J));
        dummy.setBorder(new EmptyBorder(12, 0, 0, 0));
        dummy.setVisibleUpperEdge(true);
        dummy.add(tabPane, messages[60]);
        LayoutPanel statusPanel = getButtonPanel();
        statusPanel.setVisibleUpperEdge(true);
        setTitle(translate(messages[58]));
        // The dialog is modal only when FactoryFlags is disabled.
        setModal(!FactoryFlags.isEnabled());
        registerDialog(this);

        pack();
        setLocation(FontMetricsUtil.getCenteredLocation(this));
        // setProgressText also stops the progress bar, so the dialog opens with the bar idle.
        setProgressText(messages[62]);
        progressModel.setStep(LEVEL_2);
        // This runs after createSettingsPanel has built every check box, so anyEnabled sees all of
        // them.
        selectAllCheckBox.setEnabled(anyEnabled());
    }

    /**
     * Builds the settings tab. The order matters: the check boxes are made before change listeners
     * are added to them, and progressModel and progressBar are created here before loadResult and
     * applyMode use them.
     */
    private LayoutPanel createSettingsPanel(Map<String, List<StreamWriter>> results) throws Exception {
        selectAllCheckBox.setName(messages[40]);
        selectAllCheckBox.setSelected(false);
        selectAllCheckBox.addItemListener(this);
        selectAllCheckBox.addActionListener(new SelectAllListener(this));
        for (int i = FLAG_J; i < modeValues.length; i++) {
            // Each radio label is its mode value followed by a translated suffix; the suffix key
            // depends on whether the value is empty.
            modeRadios[i] = new JRadioButton(modeValues[i] + " " + translate(messages[46] + ("".equals(modeValues[i]) ? messages[50] : messages[53])));
            modeRadios[i].setActionCommand(modeValues[i]);
            modeRadios[i].addItemListener(this);
            modeRadios[i].addActionListener(new RadioActionListener(this));
            modeGroup.add(modeRadios[i]);
        }
        // Without suppression, this selection would reach itemStateChanged and then applyMode
        // while progressBar is still null.
        suppressEvents = true;
        modeRadios[FLAG_J].setSelected(true);
        suppressEvents = false;
        autoSelectCheckBox.setName(messages[51]);
        // The auto-reset default comes from a translated setting compared in lower case. The check
        // box is placed in the panel only when that default is on.
        boolean autoResetEnabled = messages[54].equals(TranslatorFactory.getInstance().getTranslator().getString(messages[43]).toLowerCase());
        autoSelectCheckBox.setSelected(autoResetEnabled);
        autoSelectCheckBox.addItemListener(this);
        autoSelectCheckBox.addActionListener(new AutoSelectListener(this));
        paramPanel = new LayoutPanel(new BorderLayout(12, 12));
        paramPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        paramPanel.add(createCheckBoxPanel(results), messages[48]);

        LayoutPanel labelPanel = new LayoutPanel(new ColumnLayout(FLAG_J, 12, 12, 12));
        descriptionLabel.setLabelType(PanelStyles.LABEL_TEXT);
        descriptionLabel.setText(translate(messages[42]));
        labelPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        labelPanel.add(descriptionLabel);
        if (autoResetEnabled) {
            labelPanel.add(autoSelectCheckBox);
        }

        int vGap = autoResetEnabled ? 12 : FLAG_J;
        // Each later radio is preceded by two struts that fill the cells before it, so the radios
        // line up under the first one.
        LayoutPanel modePanel = new LayoutPanel(new GridFormLayout(3, FLAG_J, FLAG_J, 12, vGap));
        modeLabel.setText(translate(messages[44]));
        modeLabel.setDisplayedMnemonic(getMnemonic(messages[52]));
        modeLabel.setDisplayedMnemonicIndex(7);
        modeLabel.setLabelFor(modeRadios[FLAG_J]);
        modeLabel.setLabelType(PanelStyles.LABEL_FIELD);
        modePanel.add(modeLabel);
        modePanel.add(Box.createHorizontalStrut(12));
        modePanel.add(modeRadios[FLAG_J]);
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(modeRadios[1]);
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(modeRadios[2]);
        modePanel.setPanelType(PanelStyles.PANEL_DEFAULT);

        // The custom-mode controls exist only when FactoryFlags is enabled, which matches the
        // extra slot in modeRadios.
        if (FactoryFlags.isEnabled()) {
            addCustomModeControls(modePanel);
        }

        LayoutPanel progressPanel = new LayoutPanel(new ColumnLayout(FLAG_J, 5, FLAG_J, 12));
        progressPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        // A single step with no automatic step calculation and no abort option. showProgress later
        // sets its range and value directly.
        progressModel = new ProgressModel();
        progressModel.addStep(messages[55], LEVEL_2);
        progressModel.setStepCalculation(false);
        progressModel.setModelVisible(false);
        progressModel.setAbortable(false);
        progressBar = ProgressFactory.create(progressModel);
        final ProgressView progressView = (ProgressView) progressBar.getView();
        progressView.setPreferredSize(new Dimension(250, 60));

        runButton.setName(messages[41]);
        runButton.addActionListener(this);
        runButton.setEnabled(false);
        // Run is the default button at first. applyMode makes stop the default whenever the stop
        // button is enabled.
        getRootPane().setDefaultButton(runButton);

        stopButton.setName(messages[47]);
        stopButton.addActionListener(this);
        stopButton.setEnabled(false);

        // With these change listeners, stateChanged can re-evaluate the select-all check box
        // whenever a parameter box's state changes.
        for (ParameterCheckBox box : paramCheckBoxes) {
            box.addChangeListener(this);
        }
        infoLabel.setText(translate(messages[49]));
        infoLabel.setLabelType(PanelStyles.LABEL_FIELD);

        LayoutPanel runPanel = new LayoutPanel(new ButtonRowLayout(FLAG_J, FLAG_J, 12, FLAG_J));
        runPanel.add(runButton);
        progressPanel.add(runPanel);

        progressPanel.add(Box.createVerticalStrut(FLAG_L));
        progressPanel.add(Box.createVerticalStrut(FLAG_L));

        runPanel = new LayoutPanel(new ButtonRowLayout(FLAG_J, 12, 12, FLAG_J));
        runPanel.add(progressView);
        runPanel.add(stopButton);

        progressPanel.add(runPanel);
        progressPanel.add(Box.createVerticalStrut(FLAG_L));
        progressPanel.add(Box.createVerticalStrut(FLAG_L));

        runPanel = new LayoutPanel(new ColumnLayout(FLAG_J, 12, 12, FLAG_J));
        runPanel.add(infoLabel);
        progressPanel.add(runPanel);

        LayoutPanel controlsPanel = new LayoutPanel(new GridFormLayout(2, FLAG_J, FLAG_J, FLAG_J, FLAG_J));
        controlsPanel.setPanelType(PanelStyles.PANEL_DEFAULT);

        LayoutPanel headerPanel = new LayoutPanel(new ColumnLayout(FLAG_J, 12, 12, FLAG_J));
        LayoutPanel settingsPanel = new LayoutPanel(new ColumnLayout(FLAG_J, FLAG_J, FLAG_J, FLAG_J));

        selectAllLabel.setLabelType(PanelStyles.LABEL_TEXT);
        selectAllLabel.setText(translate(messages[45]));

        LayoutPanel layoutPanel = new LayoutPanel(new ColumnLayout(FLAG_J, 12, FLAG_J, 12));
        layoutPanel.add(selectAllLabel);
        layoutPanel.add(selectAllCheckBox);
        headerPanel.add(layoutPanel);
        headerPanel.add(paramPanel);
        settingsPanel.add(labelPanel);
        settingsPanel.add(modePanel);
        settingsPanel.add(progressPanel);
        controlsPanel.add(headerPanel);
        controlsPanel.add(settingsPanel);
        return controlsPanel;
    }

    /**
     * Adds the custom-mode radio in the extra array slot, plus an integer field that accepts 0 up
     * to Integer.MAX_VALUE. The field stays disabled until applyMode sees the custom mode
     * selected.
     */
    private void addCustomModeControls(JPanel modePanel) {
        modeRadios[modeValues.length] = new JRadioButton(customMode);
        modeRadios[modeValues.length].setActionCommand(customMode);
        modeRadios[modeValues.length].addItemListener(this);
        modeGroup.add(modeRadios[modeValues.length]);

        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(modeRadios[modeValues.length]);
        customValueField = RangeTextFieldFactory.createIntegerField(FLAG_J, Integer.MAX_VALUE);
        customValueField.setMandatoryEntry(true);
        customValueField.setColumns(SLOT_6);
        customValueField.setVisible(true);
        customValueField.setEnabled(false);
        customValueField.addFocusListener(new CustomValueFocusListener(this));
        // Every insert or removal in the field recomputes mode, so an empty field keeps the run
        // button disabled.
        customValueField.addDocumentChangeListener(new MandatoryTextListener());
        customValueLabel = new StatusLabel(translate(messages[123]));
        LayoutPanel customPanel = new LayoutPanel(new ButtonRowLayout(2, SLOT_6, 22, FLAG_J));
        customPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        customPanel.add(customValueField);
        customPanel.add(customValueLabel);
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(Box.createHorizontalStrut(FLAG_L));
        modePanel.add(customPanel);
    }

    /**
     * The parameter table has the seven shared columns plus a label column and a value column.
     * With horizontal scrolling turned off, the one column left without a fixed width takes the
     * remaining space.
     */
    private LayoutPanel createParameterTablePanel() {
        JScrollPane scrollPane = new JScrollPane(paramTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paramModel = new ParamTableModel(this);
        for (int k = FLAG_J; k < columnNames.length; k++) {
            paramModel.addColumn(columnNames[k]);
        }
        paramModel.addColumn(translate(messages[68]));
        paramModel.addColumn(translate(messages[65]));
        paramTable.setModel(paramModel);
        paramTable.setRowSelectionAllowed(false);
        paramTable.setColumnSelectionAllowed(false);
        paramTable.getTableHeader().setReorderingAllowed(false);
        paramTable.getTableHeader().setResizingAllowed(false);

        final JTableHeader tableHeader = paramTable.getTableHeader();
        final Font tableFont = tableHeader.getFont();
        tableHeader.setFont(tableFont.deriveFont(1.0f * tableFont.getSize()));
        // The label column width is the larger of the widest parameter label in the table font and
        // the header text in the header font, plus 20 pixels.
        int maxValueWidth = Math.max(FontMetricsUtil.getMaxWidth(paramTable.getFont(), columnLabels.toArray(new String[FLAG_J])),
                FontMetricsUtil.getMaxWidth(tableHeader.getFont(), new String[] { translate(messages[67]) })) + 20;
        int columnCount = paramModel.getColumnCount();
        final TableColumnModel columns = paramTable.getColumnModel();
        for (int col = FLAG_J; col < columnCount; col++) {
            final TableColumn column = columns.getColumn(col);
            // Columns 0 to 6 are fixed to their header text width plus 20, column 7 to the
            // computed label width, and column 8 keeps a flexible width.
            if (col < SLOT_7) {
                int width = FontMetricsUtil.getMaxWidth(tableHeader.getFont(), new String[] { columnNames[col] }) + 20;
                column.setMaxWidth(width);
                column.setMinWidth(width);
            } else if (col == SLOT_7) {
                column.setMaxWidth(maxValueWidth);
                column.setMinWidth(maxValueWidth);
            }
        }
        LayoutPanel page1 = new LayoutPanel(new BorderLayout());
        page1.setPanelType(PanelStyles.PANEL_DEFAULT);
        page1.add(scrollPane, messages[69]);
        page1.putClientProperty(messages[66], Boolean.FALSE);
        return page1;
    }

    /**
     * Builds the results tab: the summary table with export and details buttons, and three count
     * labels under a status line.
     */
    private LayoutPanel createResultPanel() {
        LayoutPanel summaryPanel = new LayoutPanel();

        resultScroll = new JScrollPane(resultTable);
        summaryPanel.add(resultScroll);
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.getTableHeader().setResizingAllowed(false);
        resultTable.setRowSelectionAllowed(false);
        resultTable.setColumnSelectionAllowed(false);
        exportButton.setName(messages[105]);
        exportButton.addActionListener(this);
        exportButton.setEnabled(false);
        clearButton.setName(messages[104]);
        clearButton.addActionListener(this);
        clearButton.setEnabled(false);
        LayoutPanel buttonPanel = new LayoutPanel();
        buttonPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        buttonPanel.setLayout(new StackLayout());
        buttonPanel.add(exportButton, messages[106]);
        buttonPanel.add(clearButton);
        LayoutPanel resultPanel = new LayoutPanel(new ColumnLayout(2, FLAG_J, 12, FLAG_J));
        resultPanel.setPanelType(PanelStyles.PANEL_DEFAULT);
        resultPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        resultPanel.add(summaryPanel);
        resultPanel.add(buttonPanel);

        LayoutPanel info = new LayoutPanel(new GridFormLayout(2, 12, 0, 24, 12));
        StatusLabel totalTitle = new StatusLabel(translate(messages[99]));
        StatusLabel bottomTitle = new StatusLabel(translate(messages[101]));
        StatusLabel countTitle = new StatusLabel(translate(messages[107]));
        totalTitle.setLabelType(PanelStyles.LABEL_FIELD);
        bottomTitle.setLabelType(PanelStyles.LABEL_FIELD);
        countTitle.setLabelType(PanelStyles.LABEL_FIELD);
        totalLabel.setText(messages[103]);
        // The size is measured while the label shows sample text and is then fixed on all three
        // count labels, so changing numbers do not resize the layout. The text is cleared only
        // after the measurement.
        Dimension size = totalLabel.getPreferredSize();
        totalLabel.setPreferredSize(size);
        totalLabel.setMinimumSize(size);
        totalLabel.setMaximumSize(size);

        bottomCountLabel.setPreferredSize(size);
        bottomCountLabel.setMinimumSize(size);
        bottomCountLabel.setMaximumSize(size);
        countLabel.setPreferredSize(size);
        countLabel.setMinimumSize(size);
        countLabel.setMaximumSize(size);

        totalLabel.setText("");
        info.add(totalTitle);
        info.add(totalLabel);
        info.add(bottomTitle);
        info.add(bottomCountLabel);
        info.add(countTitle);
        info.add(countLabel);
        LayoutPanel statusPanel = new LayoutPanel(new ButtonRowLayout(FLAG_J, 12, FLAG_J, FLAG_J));
        statusPanel.add(statusIcon);
        statusPanel.add(statusLabel);
        LayoutPanel messagePanel = new LayoutPanel(new ColumnLayout(FLAG_J, 12, 12, 12));
        messagePanel.add(statusPanel);
        messagePanel.add(info);
        LayoutPanel page1 = new LayoutPanel(new BorderLayout(12, 12));
        page1.setBorder(BorderFactory.createEmptyBorder(FLAG_J, FLAG_J, FLAG_J, FLAG_J));
        page1.setPanelType(PanelStyles.PANEL_DEFAULT);
        page1.add(messagePanel, messages[100]);
        page1.add(resultPanel, messages[102]);
        return page1;
    }

    /**
     * Part numbers are sorted, and each parameter list is read in order. A group entry opens a new
     * column panel, and the non-group entries after it become check boxes in that panel.
     */
    private LayoutPanel createCheckBoxPanel(Map<String, List<StreamWriter>> results) {
        LayoutPanel parent = null;
        List<LayoutPanel> panels = new ArrayList<LayoutPanel>();
        String[] partNumbers = results.keySet().toArray(new String[FLAG_J]);
        Arrays.sort(partNumbers);
        for (String partNumber : partNumbers) {
            List<StreamWriter> params = results.get(partNumber);
            for (StreamWriter param : params) {
                // The first entry of the first sorted part must be a group, because a check box is
                // added to parent, which stays null until a group has been seen.
                if (param.isGroup()) {
                    StatusLabel label = new StatusLabel();
                    label.setLabelType(PanelStyles.LABEL_FIELD);
                    label.setName(messages[37]);
                    StatusLabel partNumberLabel = new StatusLabel();
                    partNumberLabel.setLabelType(PanelStyles.LABEL_HEADING);
                    partNumberLabel.setText(param.getName());
                    LayoutPanel groupLabelPanel = new LayoutPanel(new ButtonRowLayout(FLAG_J, 6, FLAG_J, FLAG_J));
                    groupLabelPanel.setBorder(BorderFactory.createCompoundBorder(groupLabelPanel.getBorder(), new EmptyBorder(0, 0, 0, 12)));
                    groupLabelPanel.add(label);
                    groupLabelPanel.add(partNumberLabel);
                    labelPanels.add(groupLabelPanel);
                    parent = new LayoutPanel(new ColumnLayout(FLAG_J, FLAG_J, FLAG_J, FLAG_J));
                    parent.add(groupLabelPanel);
                    panels.add(parent);
                    selectedKeys.add(param.getName());
                    continue;
                }
                ParameterCheckBox box = new ParameterCheckBox(param);
                parent.add(box);
                paramCheckBoxes.add(box);
                box.addActionListener(new ParamActionListener(this));
                // Each box also listens to property changes of its hardware item's cells through
                // ParamListener.
                for (CellModelBase cell : param.getHwItem().getCells()) {
                    cell.addPropertyListener(messages[38], new ParamListener(this, param, box));
                }
            }
        }
        LayoutPanel panel = new LayoutPanel(new GridFormLayout(6, FLAG_J, FLAG_J, FLAG_J, FLAG_J));
        panel.setPanelType(PanelStyles.PANEL_DEFAULT);
        for (LayoutPanel p : panels) {
            panel.add(Box.createHorizontalStrut(FLAG_L));
            panel.add(p);
        }
        return panel;
    }

    /**
     * Columns 0 to 6 are the shared columns, column 7 is the first sub-column label, and each
     * parameter k from 1 adds the pair subColumnLabels[k], columnLabels[k].
     */
    private void createDetailTable() {
        detailModel = new DetailTableModel(this);
        for (int k = FLAG_J; k < columnNames.length; k++) {
            detailModel.addColumn(columnNames[k]);
        }
        detailModel.addColumn(subColumnLabels.get(FLAG_J));
        for (int k = FLAG_L; k < subColumnLabels.size(); k++) {
            detailModel.addColumn(subColumnLabels.get(k));
            detailModel.addColumn(columnLabels.get(k));
        }
        detailTable = new ResultTable(this, detailModel);
        detailTable.setPreferredScrollableViewportSize(new Dimension(VIEWPORT_WIDTH, VIEWPORT_HEIGHT));
        detailTable.getTableHeader().setReorderingAllowed(false);
        detailTable.getTableHeader().setResizingAllowed(false);
        detailTable.setRowSelectionAllowed(false);
        detailTable.setColumnSelectionAllowed(false);

        int columnCount = detailModel.getColumnCount();

        final TableColumnModel tableColumns = detailTable.getColumnModel();
        final Font headerFont = detailTable.getTableHeader().getFont();
        for (int col = FLAG_J; col < columnCount; col++) {
            final TableColumn column = tableColumns.getColumn(col);
            int width = column.getPreferredWidth();
            if (col < SLOT_7) {
                width = FontMetricsUtil.getMaxWidth(headerFont, new String[] { columnNames[col] }) + 20;
            } else if (col > SLOT_7) {
                // For column 8, headerIndex is 1 (odd), so the width comes from
                // subColumnLabels[1]. For column 9, headerIndex is 2, so the width is the larger
                // of columnLabels[1] and repeatSample(0), where repeatSample sizes the value text
                // from counts[0].
                int headerIndex = col - SLOT_7;
                if ((headerIndex & FLAG_L) == FLAG_L) {
                    width = FontMetricsUtil.getMaxWidth(headerFont, new String[] { subColumnLabels.get((headerIndex / 2) + 1) }) + 20;
                } else {
                    width = Math.max(FontMetricsUtil.getMaxWidth(headerFont, new String[] { columnLabels.get(headerIndex / 2) }),
                            FontMetricsUtil.getMaxWidth(detailTable.getFont(), new String[] { repeatSample(-FLAG_L + (headerIndex / 2)) })) + 20;
                }
            }
            // Every column except 7 gets a fixed width, which leaves column 7 as the one that
            // stretches.
            if (col != SLOT_7) { // column 7 keeps its preferred width
                column.setMaxWidth(width);
                column.setMinWidth(width);
            }
        }
    }

    /**
     * The loop runs from 0 up to counts[columnGroup] - 1, so it appends the sample
     * counts[columnGroup] times; a count of 4 appends it four times.
     */
    private String repeatSample(int columnGroup) {
        StringBuffer buffer = new StringBuffer();
        int count = -FLAG_L + (counts.get(columnGroup));
        for (int j = FLAG_J; j <= count; j++) {
            buffer.append("");
        }
        return buffer.toString();
    }

    /**
     * Starts a test with the current testValue and auto-reset flag. For site type 41, when any
     * selected box's unit requires a reset, the user must choose the reset-and-run option or the
     * test does not start.
     */
    private void startTest() {
        boolean unresetSoftwareWarnFlag = false;

        String resetButtonText = messages[4];
        String resetAndRunButtonText = messages[0];
        for (ParameterCheckBox box : paramCheckBoxes) {
            if (box.isSelected() && box.getParam().getHwItem().getUnit().requiresReset()) {
                unresetSoftwareWarnFlag = true;
            }
        }
        if (hwModelService.getSiteModel(AbstractSiteModel.class).getSiteType() == 41 && unresetSoftwareWarnFlag) {
            String answer = DialogFactory.showOptionDialog((Component) this, translate(messages[2]), translate(messages[1]), translate(messages[3]),
                    new String[] { resetAndRunButtonText, resetButtonText }, FLAG_J, (AbstractDialogOptions) null);
            if (!resetAndRunButtonText.equals(answer)) {
                return;
            }
        }
        controller.start(testValue, autoSelectCheckBox.isSelected());
        // Earlier results are cleared, and hasParams is set to false so parseResults later shows
        // the first of its two progress texts.
        clearResults();
        hasParams = false;
    }

    static boolean isRunning() {
        return running;
    }

    /**
     * Rebuilds parameterSet from the current selection: for each group, the texts of the selected
     * boxes whose unit matches. Groups with nothing selected are left out.
     */
    private void saveSelections() {
        parameterSet.clear();
        for (String parameter : selectedKeys) {
            List<String> selectedParameters = new ArrayList<String>(LEVEL_3 + 1);
            for (ParameterCheckBox box : paramCheckBoxes) {
                if (box.getParam().getHwItem().getUnit().getName().equals(parameter) && box.isSelected()) {
                    selectedParameters.add(box.getText());
                }
            }
            if (!selectedParameters.isEmpty()) {
                parameterSet.setSelection(parameter, selectedParameters);
            }
        }
        parameterSet.setAutoReset(autoSelectCheckBox.isSelected());
        // The custom value is stored only when the custom mode is the selected one.
        String testType = modeGroup.getSelection().getActionCommand();
        parameterSet.setTestMode(testType);
        if (testType.equals(customMode)) {
            parameterSet.setCustomValue(customValueField.getText());
        }
    }

    /**
     * Stop is disabled before the controller is called, so a second click cannot reach the
     * controller again. hasParams is set to true so the result progress text shows the stopped
     * case.
     */
    private void stopTest() {
        stopButton.setEnabled(false);
        controller.stop();
        hasParams = true;
    }

    /**
     * Returns the unit name, a space and the parameter name of the first non-group parameter whose
     * hardware usage equals usage. It returns null when the part is not in the map or nothing
     * matches.
     */
    private String findPartName(String partNumber, int usage) {
        List<StreamWriter> params = controller.getParameters().get(partNumber);
        if (params != null) {
            for (StreamWriter param : params) {
                if (param.isGroup()) {
                    continue;
                }
                HwItem item = param.getHwItem();
                if (usage == item.getUsage()) {
                    return item.getUnit().getName() + " " + param.getName();
                }
            }
        }
        return null;
    }

    final void updateState() {
        applyMode(mode);
    }

    /**
     * Maps a mode to enabled flags. Modes 0, 1 and 5 enable the settings controls, 1 enables run
     * only when the site is ready, 3 enables only stop, and 2, 4, 6 and 7 only show progress. An
     * unknown mode returns before any control changes.
     */
    final private void applyMode(int mode) {
        boolean runEnabled = false;
        boolean stopEnabled = false;
        boolean progressEnabled = false;
        boolean resultsEnabled = false;

        enabledState = false;
        switch (mode) {
            case 0:
                enabledState = true;
                break;

            case 1:
                running = false;
                enabledState = true;
                runEnabled = isSiteReady();
                progressEnabled = true;
                // In mode 1, export and details become available only when the summary table
                // already holds rows.
                resultsEnabled = resultTable.getModel().getRowCount() > 0;
                break;

            case 2:
            case 4:
                running = true;
                progressEnabled = true;
                break;

            case 3:
                stopEnabled = true;
                progressEnabled = true;
                break;

            case 5:
                running = false;
                runEnabled = true;
                resultsEnabled = true;
                enabledState = true;
                break;

            case 6:
            case 7:
                progressEnabled = true;
                break;

            default:
                return;
        }

        currentParam.setActive(enabledState);
        runButton.setEnabled(runEnabled);
        stopButton.setEnabled(stopEnabled);
        if (stopEnabled) { // stop active
            getRootPane().setDefaultButton(stopButton);
        }
        progressBar.getView().setEnabled(progressEnabled);
        exportButton.setEnabled(resultsEnabled);
        clearButton.setEnabled(resultsEnabled);
        optionButton.setEnabled(enabledState);

        for (int k = FLAG_J; k < modeValues.length; k++) {
            modeRadios[k].setEnabled(enabledState);
        }
        if (FactoryFlags.isEnabled()) {
            modeRadios[modeValues.length].setEnabled(enabledState);
            // The custom field and label follow enabledState only while the custom radio is
            // selected; otherwise they stay disabled and are not mandatory.
            if (modeGroup.getSelection().getActionCommand().equals(translate(messages[15]))) {
                customValueLabel.setEnabled(enabledState);
                customValueField.setEnabled(enabledState);
                customValueField.setMandatoryEntry(enabledState);
            } else {
                customValueLabel.setEnabled(false);
                customValueField.setEnabled(false);
                customValueField.setMandatoryEntry(false);
            }
        }
        autoSelectCheckBox.setEnabled(enabledState);
        descriptionLabel.setEnabled(enabledState);
        modeLabel.setEnabled(enabledState);
        selectAllLabel.setEnabled(enabledState);
        for (LayoutPanel labelPanel : labelPanels) {
            int labelComponents = labelPanel.getComponentCount();
            for (int k = FLAG_J; k < labelComponents; k++) {
                labelPanel.getComponent(k).setEnabled(enabledState);
            }
        }
        for (ParameterCheckBox box : paramCheckBoxes) {
            // This line can keep or clear a box's enabled state but never sets it, so enabling
            // comes from the box's own model.
            box.setEnabled(enabledState && box.isEnabled());
        }
        // Select-all is enabled only when the settings are enabled and at least one box is
        // enabled.
        selectAllCheckBox.setEnabled(enabledState && anyEnabled());
    }

    /**
     * A missing site model counts as not ready, which keeps the run button disabled in mode 1.
     */
    private boolean isSiteReady() {
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        if (siteModel == null) {
            return false;
        } else {
            return siteModel.isReady();
        }
    }

    private void setProgressText(String statusMsg) {
        progressModel.setText(statusMsg);
        progressBar.stop();
    }

    /**
     * Sets the bar to 99, the maximum that showProgress sets, then records the elapsed time and
     * the progress state in parameterSet for later restoring.
     */
    private void finishProgress() {
        progressBar.stop();
        progressModel.setValue(99);
        parameterSet.setElapsedTime(progressBar.getTimer().getElapsedTime());
        parameterSet.setProgressState(progressModel.getProgressState());
    }

    private void restoreProgress() {
        progressBar.stop();
        progressModel.setValue(progressValue);
    }

    /**
     * Does nothing while the dialog is hidden. The dialog is queued with invokeLater, so the
     * current event handler finishes before the message appears.
     */
    private void showMessage(String title, String message) {
        if (isVisible()) {
            getMessageDialog().setDefaultOption(lastButtonText);
            SwingUtilities.invokeLater(new ShowMessageTask(this, title, message));
        }
    }

    /**
     * With no controller selection, mode becomes 0 and testValue 0. Otherwise mode becomes 1, and
     * the index comes from the custom field or from the selected radio's value.
     */
    final void updateTestValue() {
        int index = Integer.parseInt(modeValues[FLAG_J]);
        String selectedValue = modeGroup.getSelection().getActionCommand();
        if (controller.getSelected().size() == 0) {
            this.mode = 0;
            testValue = FLAG_J;
            return;
        }
        this.mode = 1;
        if (FactoryFlags.isEnabled() && modeGroup.getSelection().getActionCommand().equals(translate(messages[39]))) {
            String valueEntry = customValueField.getText();
            if (valueEntry != null && !"".equals(valueEntry)) {
                index = Integer.parseInt(customValueField.getText());
            } else {
                // An empty custom entry keeps mode at 0, so the run button stays disabled until a
                // number is typed.
                this.mode = 0;
            }
        } else {
            index = Integer.parseInt(selectedValue);
        }
        // The index is scaled by 29; for example a mode value of 2 gives testValue 58.
        testValue = index * 29;
    }

    private void exportResults() {
        owner.exportTable(detailTable.getModel());
    }

    /**
     * The accessor and the dialog hold references to each other. The window is 850 by 400 and
     * centred on this dialog. actionPerformed sends the clear button here.
     */
    private void showDetailsDialog() {
        ItemAccessor locator = new ItemAccessor();
        ModelContext context = new ModelContext(detailTable, locator);
        locator.setDialog(context);
        context.setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        context.setLocationRelativeTo(this);
        context.setVisible(true);
    }

    /**
     * Refills the detail table and the summary from parsed records. Level 3 is one of six listed
     * results, level 2 is any other non-OK result or a failed parameter (which also adds
     * parameter-table rows), and level 1 is the rest.
     */
    private void showResults(List<ModelLocator> results) {
        while (detailModel.getRowCount() > FLAG_J) {
            detailModel.removeRow(FLAG_J);
        }
        insertTopRow = FLAG_J;
        directCount = FLAG_J;
        topCount = FLAG_J;
        bottomCount = FLAG_J;
        insertBottomRow = FLAG_J;
        for (ModelLocator record : results) {
            int channel = LEVEL_1;
            String resultText = record.getValue(messages[86]);
            // Records of any other type, and records with either of two excluded results, are
            // skipped entirely and counted nowhere.
            if (!record.getType().equals(messages[81]) || resultText.equals(messages[75]) || resultText.equals(messages[80])) {
                continue;
            }
            if (resultText.equals(messages[83]) || resultText.equals(messages[84]) || resultText.equals(messages[87]) || resultText.equals(messages[79])
                    || resultText.equals(messages[78]) || resultText.equals(messages[76])) {
                channel = LEVEL_3;
            } else if (!resultText.equalsIgnoreCase(messages[82]) || !allParametersOk(record)) {
                addParameterRows(record);
                channel = LEVEL_2;
            }

            addDetailRow(record, channel);
            // The summary counts each record under its part and flags it as level 3 or level 2
            // where that applies.
            summaryModel.addResult(record.getField(HwModelConstants.UNIT_KEY), record.getUsage(), channel == LEVEL_3, channel == LEVEL_2);
        }
        summaryModel.publish();

        resultTable.setModel(summaryModel);
        // The renderer is set after setModel because a new model can rebuild the table columns and
        // drop their renderers.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(new ColorCellRenderer(ALIGN_RIGHT));

        summaryModel.fireTableDataChanged();
        // Ensure correct table size
        resultHeader.setPreferredSize(null);
        resultHeader.revalidate();
        // The viewport height is set to the table's preferred height so the summary is shown
        // without empty space below it.
        resultScroll.getViewport().setPreferredSize(new Dimension(resultScroll.getViewport().getPreferredSize().width, resultTable.getPreferredSize().height));

        // Example: records of levels 1, 2, 3 and 2 give a total of 4, a level-3 count of 1 and a
        // level-2 count of 2, so the error icon is shown.
        totalLabel.setText(String.valueOf(directCount + topCount + bottomCount));
        bottomCountLabel.setText(String.valueOf(bottomCount));
        countLabel.setText(String.valueOf(topCount));
        boolean isOK = bottomCount + topCount == FLAG_J;
        statusLabel.setText(isOK ? translate(messages[77]) : translate(messages[85]));
        statusLabel.setPreferredSize(null);
        statusIcon.setIcon(isOK ? getIcon(messages[74]) : IconFactory.getErrorIcon());
    }

    /**
     * Each parameter value must equal the OK text, ignoring case. With no parameter names the
     * method returns true.
     */
    private boolean allParametersOk(ModelLocator record) {
        for (String parameterName : parameterNames) {
            if (!record.getValue(parameterName).equalsIgnoreCase(messages[108])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds one row with the record's identifying fields and its first labelled value, then one row
     * per parameter with only the label and value columns filled.
     */
    private void addParameterRows(ModelLocator record) {
        Object[] row = new Object[9];
        row[0] = record.getField(columnKeys[0]);
        row[1] = record.getUsage();
        row[2] = record.getField(columnKeys[2]);
        row[3] = record.getField(columnKeys[3]);
        row[4] = record.getField(columnKeys[4]);
        row[5] = record.getField(columnKeys[5]);
        row[6] = record.getField(columnKeys[6]);
        row[7] = columnLabels.get(FLAG_J);
        row[8] = record.getValue(messages[14]);
        paramModel.addRow(row);
        // Reusing one array for the following rows works because DefaultTableModel.addRow copies
        // the array into a new row vector.
        row = new Object[] { "", "", "", "", "", "", "", "", "" };

        int i = FLAG_L;
        for (String parameterName : parameterNames) {
            row[7] = columnLabels.get(i++);
            row[8] = record.getValue(parameterName);
            paramModel.addRow(row);
        }
    }

    /**
     * Level 2 rows go to the top in arrival order, level 3 rows follow them, and level 1 rows are
     * appended. For arrivals L3, L2, L1 the final order is L2, L3, L1, because each level 2 insert
     * also moves insertBottomRow down by one.
     */
    private void addDetailRow(ModelLocator record, int channel) {
        detailRow[0] = record.getField(columnKeys[0]);
        detailRow[1] = record.getUsage();
        detailRow[2] = record.getField(columnKeys[2]);
        detailRow[3] = record.getField(columnKeys[3]);
        detailRow[4] = record.getField(columnKeys[4]);
        detailRow[5] = record.getField(columnKeys[5]);
        detailRow[6] = record.getField(columnKeys[6]);
        detailRow[7] = record.getValue(messages[124]);
        int i = 8;
        for (String parameterName : parameterNames) {
            detailRow[i++] = record.getValue(parameterName);
            detailRow[i++] = (record.getDetail(parameterName) == null ? "" : record.getDetail(parameterName));
        }
        if (channel == LEVEL_1) {
            detailModel.addRow(detailRow);
            directCount++;
        } else if (channel == LEVEL_2) {
            detailModel.insertRow(insertTopRow++, detailRow);
            topCount++;
            insertBottomRow++;
        } else {
            detailModel.insertRow(insertBottomRow++, detailRow);
            bottomCount++;
        }
        // The running counts go to the controller after every row, not only at the end.
        controller.setResultCounts(directCount, topCount, bottomCount);
    }

    /**
     * Works on the records in place before showResults: marker values are replaced by empty text,
     * so allParametersOk treats them as not OK.
     */
    private void clearPlaceholders(List<ModelLocator> records) {
        for (ModelLocator record : records) {
            if (record.getValue(messages[13]).equals(messages[12])) {
                record.setValue(messages[10], "");
            }
            for (String parameterName : parameterNames) {
                if (record.getValue(parameterName).equals(messages[11])) {
                    record.setValue(parameterName, "");
                }
            }
        }
    }

    /**
     * Only boxes whose model is enabled count. The result is false when no box is enabled, so
     * select-all stays unchecked in that case.
     */
    final boolean allSelected() {
        boolean hasChecks = false;
        for (ParameterCheckBox box : paramCheckBoxes) {
            if (box.getModel().isEnabled()) {
                hasChecks = true;
                if (!box.isSelected()) {
                    return false;
                }
            }
        }
        return hasChecks;
    }

    private boolean anyEnabled() {
        for (ParameterCheckBox box : paramCheckBoxes) {
            if (box.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two stop results, compared ignoring case, each show a message. Any other result, including
     * null, updates the text and puts the bar back to the last reported percent.
     */
    private void handleStopResult(String result) {
        if (messages[89].equalsIgnoreCase(result)) {
            progressBar.stop();
            showMessage(translate(messages[93]), translate(messages[92]));
            return;
        }
        if (messages[90].equalsIgnoreCase(result)) {
            setProgressText(messages[95]);
            showMessage(translate(messages[88]), translate(messages[94]));
            return;
        }
        setProgressText(messages[91]);
        restoreProgress();
    }

    /**
     * The follow-up message is shown only when the user confirms the prompt.
     */
    private void handleSaveRequest() {
        if (CoreContext.confirm(this, translate(messages[97]))) {
            showMessage(translate(messages[96]), translate(messages[98]));
        }
    }

    private void handleInterrupted() {
        restoreProgress();
    }

    /**
     * Takes a plain file path, unlike the URL in restoreParameters. The path is stored in
     * parameterSet only if the stream opens, since parseResults handles its own errors.
     */
    private void loadResultFile(String parameterSetFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(parameterSetFile);
            parseResults(fis);
            parameterSet.setResultFile(parameterSetFile);
        } catch (Exception ex) {
            logger.error(messages[73], ex);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    logger.debug(messages[72], ex);
                }
            }
        }
    }

    /**
     * The parser class is named by a translated message and created by reflection. If that fails,
     * the error is logged and an empty list is shown, which clears the tables and reports zero
     * counts.
     */
    private void parseResults(FileInputStream fis) {
        List<ModelLocator> results = new ArrayList<ModelLocator>(0);
        try {
            FileContentWriter parser = (FileContentWriter) Class.forName(translate(messages[35])).newInstance();
            parser.parse(fis);
            results = parser.getRecords();
        } catch (Exception ex) {
            logger.error(messages[34], ex);
        }
        if (!hasParams) {
            setProgressText(translate(messages[32]));
        } else {
            setProgressText(translate(messages[33]));
        }
        clearPlaceholders(results);
        showResults(results);
        finishProgress();

        // Index 1 is the results tab, as added in loadResult.
        final int resultTabIndex = LEVEL_2 - 1;
        tabPane.setSelectedIndex(resultTabIndex);

        // Focus goes to the export button once results are shown.
        exportButton.requestFocusInWindow();
    }

    private void handleIdle() {
        restoreProgress();
        showMessage(translate(messages[16]), translate(messages[17]));
    }

    private void handleLoadFailure() {
        progressBar.stop();
        showMessage(translate(messages[126]), translate(messages[125]));
    }

    /**
     * Maps 0 to 100 onto the range 0 to 99 with integer division, so 50 percent gives 49. The text
     * shows the raw percent. The bar is enabled and started on the first update.
     */
    private void showProgress(int percent) {
        progressModel.setMinimum(FLAG_J);
        progressModel.setMaximum(99);
        progressModel.setValue((percent * 99) / 100);
        progressModel.setText(percent + "");
        if (!progressBar.isRunning()) {
            progressBar.getView().setEnabled(true);
            progressBar.start();
        }
    }

    /**
     * Three error codes, compared ignoring case, map to a title and message pair.
     */
    private void handleFileError(String error) {
        String title = null;
        String message = null;
        if (error.equalsIgnoreCase(messages[113])) {
            title = messages[116];
            message = messages[110];
        } else if (error.equalsIgnoreCase(messages[111])) {
            title = messages[115];
            message = messages[112];
        } else if (error.equalsIgnoreCase(messages[117])) {
            title = messages[109];
            message = messages[114];
        }
        progressBar.stop();
        showMessage(translate(title), translate(message));
    }

    /**
     * Rows are removed from the end so the remaining indexes do not shift. The cast is reached
     * only when the result table holds rows.
     */
    private void clearTables() {
        int rows = paramModel.getRowCount();
        while (--rows > -1) {
            paramModel.removeRow(rows);
        }

        rows = resultTable.getModel().getRowCount();
        while (--rows > -1) {
            ((SummaryTableModel) resultTable.getModel()).removeRow(rows);
        }
        // A zero-size header hides the summary header until showResults resets its preferred size.
        resultHeader.setPreferredSize(new Dimension(FLAG_J, FLAG_J));
        resultHeader.revalidate();
        totalLabel.setText(String.valueOf(""));
        bottomCountLabel.setText(String.valueOf(""));
        countLabel.setText(String.valueOf(""));
        statusLabel.setText(String.valueOf(""));
        statusIcon.setIcon(null);
        // Also stores 0 as the last percent and, through showProgress, starts the bar if it is
        // stopped.
        progressChanged(0);
    }

    private void clearResults() {
        summaryModel.reset();

        while (paramModel.getRowCount() > FLAG_J) {
            paramModel.removeRow(FLAG_J);
        }

        while (detailModel.getRowCount() > FLAG_J) {
            detailModel.removeRow(FLAG_J);
        }
    }

    /**
     * Returns the dialog to its initial state with every box cleared and the first mode selected.
     * suppressEvents keeps each setSelected from calling updateTestValue, and updateState runs
     * once at the end with mode 0.
     */
    private void resetState() {
        clearResults();
        suppressEvents = true;
        for (ParameterCheckBox box : paramCheckBoxes) {
            box.setSelected(false);
        }
        modeRadios[FLAG_J].setSelected(true);
        selectAllCheckBox.setSelected(false);
        boolean autoResetEnabled = messages[20].equals(TranslatorFactory.getInstance().getTranslator().getString(messages[19]).toLowerCase());
        autoSelectCheckBox.setSelected(autoResetEnabled);

        tabPane.setSelectedIndex(FLAG_J);
        suppressEvents = false;
        running = false;

        totalLabel.setText(String.valueOf(""));
        bottomCountLabel.setText(String.valueOf(""));
        countLabel.setText(String.valueOf(""));
        statusLabel.setText(String.valueOf(""));
        statusIcon.setIcon(null);

        progressModel.setText(translate(messages[18]));
        progressModel.setValue(FLAG_J);
        progressModel.setProgressState(0);
        mode = 0;
        updateState();
    }

    /**
     * Handles only the four buttons that registered the dialog itself; other controls use their
     * own listener classes.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(runButton)) {
            startTest();
        } else if (source.equals(stopButton)) {
            stopTest();
        } else if (source.equals(exportButton)) {
            exportResults();
        } else if (source.equals(clearButton)) {
            showDetailsDialog();
        }
    }

    /**
     * Select-all sets every enabled box to its own state and clears disabled ones. A parameter box
     * change updates select-all under suppression, so that update does not come back into this
     * method.
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (suppressEvents) {
            return;
        }
        if (event.getSource().equals(selectAllCheckBox)) {
            boolean flag = event.getStateChange() == ItemEvent.SELECTED;
            suppressEvents = true;
            for (ParameterCheckBox box : paramCheckBoxes) {
                box.setSelected(box.isEnabled() ? flag : false);
            }
            suppressEvents = false;
            updateTestValue();
            updateState();
            return;
        } else if (event.getSource().equals(autoSelectCheckBox) || event.getSource().getClass().equals(JRadioButton.class)) {
            // no actions
        } else {
            suppressEvents = true;
            selectAllCheckBox.setSelected(allSelected());
            suppressEvents = false;
        }
        updateTestValue();
        updateState();
    }

    /**
     * Handles the controller's notice for the reported mode and state. The reported mode is always
     * stored and applied afterwards, which can override the mode updateTestValue set.
     */
    @Override
    public final void statusChanged(int currentMode, int currentState, String message) {
        switch (currentMode) {
            case 1:
                if (currentState == 7) {
                    handleIdle();
                } else if (currentState == 3) {
                    handleStopResult(message);
                } else if (currentState == 4) {
                    handleSaveRequest();
                } else if (currentState == 5) {
                    handleLoadFailure();
                } else if (currentState == 6) {
                    handleFileError(message);
                }
                break;

            case 3:
                if (currentState == 3) {
                    handleStopResult(message);
                } else if (currentState == 1) {
                    // At the start of a run the current choices are saved into parameterSet before
                    // the tables are cleared.
                    saveSelections();
                    clearTables();
                }
                break;

            case 4:
                if (currentState == 2) {
                    handleInterrupted();
                }
                break;

            default:
                break;
        }

        this.mode = currentMode;
        applyMode(currentMode);
    }

    @Override
    public final void progressChanged(int percent) {
        progressValue = percent;
        showProgress(percent);
    }

    /**
     * The argument is used as a single file path.
     */
    @Override
    public final void resultFileReady(String files) {
        loadResultFile(files);
    }

    /**
     * The bar is stopped before the base class handles the interruption, and the method always
     * returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        progressBar.stop();
        super.connectionInterrupted(event);
        return true;
    }

    /**
     * Triggered by the site model property registered in open; it reapplies the current mode so
     * run availability follows site readiness.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateState();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();

        if (source instanceof ParameterCheckBox) {
            selectAllCheckBox.setEnabled(anyEnabled());
        }
    }

    /**
     * Changes a one-character input by XOR with 0x48. Input of any other length comes back
     * unchanged as a char array.
     */
    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5 and works on the
     * given array in place. Applying it twice returns the input, since XOR undoes itself.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * Holds at most twelve part rows of four columns: part name, total count, level-3 count and
     * level-2 count. Results are added to cells and become visible only after publish.
     */
    private final class SummaryTableModel extends DefaultTableModel {
        private static final int MAX_ROWS = 12;
        private final Object[][] cells = new Object[MAX_ROWS][4];
        private final String[] headers = new String[] { translate(texts[5]), translate(texts[4]), translate(texts[6]), translate(texts[3]) };

        private int rowCount = FLAG_J;
        private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

        @Override
        public boolean isCellEditable(final int row, final int column) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(final int column) {
            // Column 0 holds the part name; every other column holds an Integer count.
            return column == FLAG_J ? String.class : Integer.class;
        }

        /**
         * Example: part A at level 3, part A at level 2, then part B at level 1 give row A with 2,
         * 1, 1 and row B with 1, 0, 0. Unknown parts are logged and skipped, and a new part finds
         * no row once all twelve are used.
         */
        private void addResult(final String partNumber, final int usage, final boolean resetSw, final boolean testSw) {
            String partId = findPartName(partNumber, usage);
            if (partId == null) {
                logger.debug(texts[1] + partNumber + texts[0] + usage + texts[2]);
                return;
            }
            for (int row = FLAG_J; row < MAX_ROWS; row++) {
                String label = (String) cells[row][0];
                if (label == null) { // new part number row
                    rowCount++;
                    cells[row][0] = partId;
                    cells[row][1] = 1;
                    cells[row][2] = resetSw ? 1 : 0;
                    cells[row][3] = testSw ? 1 : 0;
                    return;
                }
                // Labels are matched ignoring case, so part names that differ only in case share
                // one row.
                if (label.equalsIgnoreCase(partId)) { // existing part number row
                    cells[row][1] = ((Integer) cells[row][1]).intValue() + 1;
                    if (resetSw) {
                        cells[row][2] = ((Integer) cells[row][2]).intValue() + 1;
                    }
                    if (testSw) {
                        cells[row][3] = ((Integer) cells[row][3]).intValue() + 1;
                    }
                    return;
                }
            }
        }

        /**
         * Rows are filled from the top without gaps, so the first rowCount rows of cells are
         * exactly the used ones.
         */
        public void publish() {
            Object[][] data = new Object[rowCount][4];
            System.arraycopy(cells, FLAG_J, data, FLAG_J, rowCount);
            this.setDataVector(data, headers);
        }

        /**
         * Clears both the visible rows and the cell store, so the next fill starts from row 0.
         */
        public void reset() {
            while (getRowCount() > FLAG_J) {
                removeRow(FLAG_J);
            }
            for (int k = FLAG_J; k < cells.length; k++) {
                cells[k][1] = 0;
                cells[k][2] = 0;
                cells[k][3] = 0;
                cells[k][0] = null;
                rowCount = FLAG_J;
            }
        }

        /**
         * Uses the same five-position XOR scheme as the outer decode, with its own keys.
         */
        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[i] ^= key;
            }
            return new String(chars).intern();
        }
    }

    /**
     * Colours cells by content: empty cells get one colour pair and non-empty cells another,
     * whatever their selection state.
     */
    private static final class ColorCellRenderer extends DefaultTableCellRenderer {
        private final Color normalBackground;
        private final Color normalForeground;
        private final Color emptyForeground;
        private final Color emptyBackground;
        private static final String[] colorKeys = { decode(""), decode(""), decode(""), decode("") };

        private ColorCellRenderer(int alignment) {
            setHorizontalAlignment(alignment);
            emptyForeground = UIManager.getColor(colorKeys[2]);
            emptyBackground = UIManager.getColor(colorKeys[3]);
            Color selectionBg = UIManager.getColor(colorKeys[1]);
            // Copying the RGB values gives plain Color objects instead of the UIManager instances.
            // A key with no UIManager entry returns null, and construction then fails here.
            normalBackground = new Color(selectionBg.getRed(), selectionBg.getGreen(), selectionBg.getBlue());
            Color foreground = UIManager.getColor(colorKeys[0]);
            normalForeground = new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue());
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // A null value and a value whose text is empty are both treated as an empty cell.
            if (value == null || "".equals(value.toString())) {
                // empty cell
                cell.setBackground(emptyBackground);
                cell.setForeground(emptyForeground);
                return cell;
            } else {
                // non-empty cell
                cell.setBackground(normalBackground);
                cell.setForeground(normalForeground);
                return cell;
            }
        }

        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[i] ^= key;
            }
            return new String(chars).intern();
        }
    }

    /**
     * Uses its StreamWriter as the button model, so selection and enabled state live in that
     * model. It also registers the dialog as its item listener.
     */
    class ParameterCheckBox extends JCheckBox {
        private StreamWriter param;

        ParameterCheckBox(StreamWriter param) {
            super(param.getName());
            this.param = param;
            // Every new box overwrites currentParam, which is why that field refers to the box
            // built last.
            currentParam = param;
            setModel(currentParam);
            setHorizontalAlignment(SwingConstants.RIGHT);
            Insets margin = getMargin();
            margin.right = 20;
            setMargin(margin);
            addItemListener(LoopTestDialog.this);
            // Any non-null tooltip text registers the box with the tooltip manager, after which
            // getToolTipText(MouseEvent) supplies the parameter's own tooltip.
            setToolTipText(String.valueOf(""));
            currentParam.setActive(enabledState);
        }

        public final void setForcedEnable(boolean flag) {
            param.setForcedEnable(flag);
        }

        @Override
        public final String getToolTipText(MouseEvent event) {
            return param.getToolTip();
        }

        public final StreamWriter getParam() {
            return param;
        }
    }

    /**
     * Recomputes mode on every edit of the custom field: 1 when it holds text and the controller
     * has a selection, otherwise 0. Attribute-only changes are ignored.
     */
    private class MandatoryTextListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent event) {
            mode = !"".equals(customValueField.getText()) && controller.getSelected().size() > 0 //
                    ? 1 : 0;
            updateState();
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            insertUpdate(event);
        }

        @Override
        public void changedUpdate(DocumentEvent event) {
        }
    }
}
