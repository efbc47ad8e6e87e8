/*
 * Swing form panel for RF diagnostic settings, driven by a CommandHandler model, the threshold
 * table model and the table's row selection. The constructor only registers with the model; all
 * controls are created, laid out and localized when a NotStarted state arrives, and the
 * initialized flag keeps earlier states from touching controls that do not exist yet. Model events
 * are moved onto the event dispatch thread, and each RfTestState then sets which controls are
 * enabled and what the progress bar shows. Edits to fields and table cells are checked against the
 * model and reported as balloons on the BaseDialog returned by context.getView(). isResetAllowed
 * combines the commissioning mode with every validity check to decide whether the reset button is
 * enabled.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.RangeInputVerifier;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandHandler.RfTestState;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTableModel;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.raml.edit.ValueFormatter;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.buttons.ToggleCheckBox;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.MathUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class DiagnosticController extends FormPanel implements ModelListener
                                                               ,TableModelListener
                                                               ,ListSelectionListener
{
    /**
     * Translation keys, component names and layout constraints are all looked up by index in this
     * table, so reordering its entries changes what every index refers to.
     */
    private static final String[] TEXTS;
    private static Logger LOGGER;

    // Decodes the XOR-encoded text table
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        TEXTS = texts;
        LOGGER = Logger.getLogger(DiagnosticController.class);
    }

    /**
     * Each character is XORed with one of five keys picked by position modulo 5, and the result is
     * interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Looked up for the runtime class, so a subclass gets its own translator;
     * ConfirmActionListener also reads it through the controller.
     */
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /**
     * Set to true only at the end of initializeLocalizer; until then onStateChanged returns before
     * updating any control.
     */
    private boolean initialized = false;

    private FormPanel topPanel;
    private FormPanel tablePanel;

    private ToggleCheckBox rangeCheckBox;
    private ToggleCheckBox enableCheckBox;

    ComboField modeComboBox;

    private FormLabel modeLabel;

    private FormLabel attenuationLabel;
    private PTextField attenuationField;
    private FormPanel attenuationPanel;

    private FormLabel gainLabel;
    private PTextField gainField;
    private FormPanel gainPanel;

    private FormLabel temperatureLabel;
    private PTextField temperatureField;
    private FormPanel temperaturePanel;

    private FormLabel powerLabel;
    private PTextField powerField;
    private FormPanel powerPanel;

    private FormLabel frequencyLabel;
    private PTextField frequencyField;
    private FormPanel frequencyPanel;

    private FormLabel thresholdLabel;
    private ThresholdBandTable thresholdTable;
    private ThresholdBandTableModel thresholdModel;

    private Button2 resetButton;
    private FormLabel errorLabel;

    private FormPanel mainPanel;

    private JScrollPane tableScrollPane;

    private FormPanel progressPanel;
    private FormLabel progressLabel;

    private ProgressController progressController;
    private ProgressView progressView;
    private ProgressBarModel progressModel;

    /**
     * Package-visible so listeners in this package, such as ConfirmActionListener, can reach the
     * model and the sender.
     */
    CommandHandler model;
    RFDiagnosticSender context;
    
    /**
     * Minimum width in pixels of the mode combo; the minimum height is 0, so only the width is
     * constrained.
     */
    private static final int MIN_MODE_WIDTH = 100;

    /**
     * Registers with the model before any component exists; an event for a state other than
     * NotStarted that arrives now is ignored because initialized is still false.
     */
    public DiagnosticController(RFDiagnosticSender context, CommandHandler model) {
    	
        this.context = context;

        this.model = model;
        this.model.register(this);

        LOGGER.debug(TEXTS[4]);
    }
    
    /**
     * Creates every control anew and must run before layoutPanels, which places the controls
     * created here.
     */
    public void buildComponents() {
        buildRangeCheckBox();
        buildModeControls();
        buildLabels();
        buildAttenuationFields();
        buildGainFields();
        buildTemperatureFields();
        buildPowerFields();
        buildFrequencyFields();
        buildThresholdTable();
        buildResetButton();
        buildProgressPanel();
    }

    /**
     * The error label starts visible with a translated text; setResetEnabled later hides it or
     * replaces the text with the commissioning message.
     */
    private void buildResetButton() {
        resetButton = new Button2();
        resetButton.setName(TEXTS[28]);
        resetButton.setMnemonic(translator.getMnemonic(TEXTS[30]));
        resetButton.addActionListener(new ConfirmActionListener(this));

        errorLabel = FormLabel.createTextLabel();
        errorLabel.setVisible(true);
        errorLabel.setText(translator.getText(TEXTS[29]));
    }

    /**
     * The controller listens to both data changes (tableChanged) and row selection (valueChanged).
     * The header's preferred width is set to the sum of the column widths, while it keeps its own
     * height.
     */
    private void buildThresholdTable() {
        thresholdLabel = FormLabel.createHeaderLabel();
        thresholdLabel.setName(TEXTS[35]);

        thresholdModel = new ThresholdBandTableModel(model);
        thresholdModel.addTableModelListener(this);
        thresholdTable = new ThresholdBandTable(model, thresholdModel, this);

        thresholdTable.getSelectionModel().addListSelectionListener(this);
        thresholdTable.initialize();
        JTableHeader header = thresholdTable.getTableHeader();
        header.setPreferredSize(new Dimension(header.getColumnModel().getTotalColumnWidth(), header.getPreferredSize().height));
    }

    /**
     * Same pattern for each quantity: a label, a text field that shares the model's document and
     * rejects values outside the model's range, and a panel showing that range.
     */
    private void buildFrequencyFields() {
        frequencyLabel = createLabel(TEXTS[2]);
        frequencyField = createTextField(TEXTS[1], model.getFrequencyRange(), model.getFrequencyDocument());
        frequencyLabel.setLabelFor(frequencyField);

        RangeValue range = model.getFrequencyRange();
        // The range panel stays null when the model supplies no range.
        if (null != range) {
            frequencyPanel = createValuePanel(range);
        }
    }

    private void buildPowerFields() {
        powerLabel = createLabel(TEXTS[33]);
        powerField = createTextField(TEXTS[34], model.getPowerRange(), model.getPowerDocument());
        powerLabel.setLabelFor(powerField);

        RangeValue range = model.getPowerRange();
        if (null != range) {
            powerPanel = createValuePanel(range);
        }
    }

    private void buildLabels() {
        modeLabel = FormLabel.createHeaderLabel();
        modeLabel.setName(TEXTS[32]);
    }

    /**
     * The combo's selection is set before its listener is attached, so the initial selection does
     * not reach ModeComboBoxListener. The combo starts disabled, and updateControls later enables
     * it to match the enable checkbox.
     */
    private void buildModeControls() {
        enableCheckBox = new ToggleCheckBox();
        enableCheckBox.setName(TEXTS[12]);
        enableCheckBox.addActionListener(new EnableCheckBoxListener(this));
        enableCheckBox.setSelected(model.isEnableSelected());

        DefaultComboBoxModel modeModel = new DefaultComboBoxModel(model.getModeNames());
        modeComboBox = new ComboField();
        modeComboBox.setName(TEXTS[13]);
        modeComboBox.setModel(modeModel);
        updateModeSelection();
        modeComboBox.addActionListener(new ModeComboBoxListener(this));
        modeComboBox.setEditable(false);
        modeComboBox.setEnabled(false);
        
        modeComboBox.setMinimumSize(new Dimension(MIN_MODE_WIDTH, 0));
    }

    /**
     * With no modes selected, auto mode selectable and enable ticked, the entry equal to TEXTS[31]
     * is selected; in every other case the first entry is selected.
     */
    private void updateModeSelection() {
        if (model.getSelectedModes().isEmpty() && model.isAutoModeSelectable() && model.isEnableSelected()) {
            modeComboBox.setSelectedItem(TEXTS[31]);
        } else {
            modeComboBox.setSelectedIndex(0);
        }
    }

    private void buildRangeCheckBox() {
        rangeCheckBox = new ToggleCheckBox();
        rangeCheckBox.setName(TEXTS[0]);
        rangeCheckBox.addActionListener(new RangeCheckBoxListener(this));
        rangeCheckBox.setSelected(model.isRangeSelected());
    }

    private void buildTemperatureFields() {
        temperatureLabel = createLabel(TEXTS[5]);
        temperatureField = createTextField(TEXTS[6], model.getTemperatureRange(), model.getTemperatureDocument());
        temperatureLabel.setLabelFor(temperatureField);

        RangeValue range = model.getTemperatureRange();
        if (null != range) {
            temperaturePanel = createValuePanel(range);
        }
    }

    private void buildGainFields() {
        gainLabel = createLabel(TEXTS[11]);
        gainField = createTextField(TEXTS[10], model.getGainRange(), model.getGainDocument());
        gainLabel.setLabelFor(gainField);

        RangeValue range = model.getGainRange();
        if (null != range) {
            gainPanel = createValuePanel(range);
        }
    }

    private void buildAttenuationFields() {
        attenuationLabel = createLabel(TEXTS[23]);
        attenuationField = createTextField(TEXTS[24], model.getAttenuationRange(), model.getAttenuationDocument());
        attenuationLabel.setLabelFor(attenuationField);

        RangeValue range = model.getAttenuationRange();
        if (null != range) {
            attenuationPanel = createValuePanel(range);
        }
    }

    /**
     * The progress label stays hidden until a Sending or SendingComplete state shows it. The model
     * is set up as a determinate, non-cancelable bar with no dialog or percentage, and its view is
     * embedded in this panel.
     */
    private void buildProgressPanel() {
        progressPanel = new FormPanel();
        progressPanel.setLayout(new MigLayout(TEXTS[8]));

        progressLabel = FormLabel.createNamedLabel(translator.getText(TEXTS[9]));
        progressLabel.setVisible(false);
        progressPanel.add(progressLabel, TEXTS[7]);

        progressModel = new ProgressBarModel();
        progressModel.setCancelable(false);
        progressModel.setDialogVisible(false);
        progressModel.setIndeterminate(false);
        progressModel.setPercentShown(false);
        progressModel.setBarVisible(true);
        progressModel.setMode(2);
        progressController = ProgressDialogFactory.create(progressModel);
        progressView = new ProgressBarView(progressController);
        progressView.setMinimumSize(new Dimension(300, 50));
        progressController.setView(progressView);
        progressPanel.add(progressView);
    }

    /**
     * Clears this panel first, so repeated calls from initializeLocalizer replace the layout
     * instead of duplicating it. Nested panels hold the checkboxes and mode combo, the label,
     * field and range triples, and the buttons. The threshold table's scroll pane sits outside
     * mainPanel, so setContainerEnabled(mainPanel, ...) reaches the table only through its
     * explicit thresholdTable.setEnabled call.
     */
    public void layoutPanels() {
    	
        removeAll();

        topPanel = new FormPanel();
        topPanel.setLayout(new MigLayout(TEXTS[51], TEXTS[54], TEXTS[48]));
        topPanel.add(rangeCheckBox, TEXTS[57]);
        topPanel.add(enableCheckBox);
        topPanel.add(modeComboBox, TEXTS[47]);

        tablePanel = new FormPanel();
        tablePanel.setLayout(new MigLayout(TEXTS[36], TEXTS[39], TEXTS[63]));

        tablePanel.add(modeLabel, TEXTS[38]);
        tablePanel.add(attenuationLabel);
        tablePanel.add(attenuationField);
        tablePanel.add(attenuationPanel, TEXTS[56]);

        tablePanel.add(gainLabel);
        tablePanel.add(gainField);
        tablePanel.add(gainPanel, TEXTS[62]);

        tablePanel.add(temperatureLabel);
        tablePanel.add(temperatureField);
        tablePanel.add(temperaturePanel, TEXTS[46]);

        tablePanel.add(powerLabel);
        tablePanel.add(powerField);
        tablePanel.add(powerPanel, TEXTS[60]);

        tablePanel.add(frequencyLabel);
        tablePanel.add(frequencyField);
        tablePanel.add(frequencyPanel, TEXTS[45]);

        FormPanel buttonPanel = new FormPanel(new MigLayout(TEXTS[40], "", TEXTS[37]));
        buttonPanel.add(resetButton);
        buttonPanel.add(errorLabel, TEXTS[59]);
        buttonPanel.add(progressPanel, TEXTS[42]);

        mainPanel = new FormPanel();
        mainPanel.setLayout(new MigLayout(TEXTS[49], TEXTS[44], TEXTS[52]));

        mainPanel.add(topPanel, TEXTS[43]);
        mainPanel.add(tablePanel, TEXTS[65]);
        mainPanel.add(thresholdLabel, TEXTS[55]);

        tableScrollPane = new JScrollPane(thresholdTable);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        setLayout(new MigLayout(TEXTS[53], TEXTS[64], TEXTS[61]));
        add(mainPanel, TEXTS[58]);
        add(tableScrollPane, TEXTS[50]);
        add(buttonPanel, TEXTS[41]);
    }

    /**
     * Null events are ignored. Off the event dispatch thread the work is queued with invokeLater,
     * and the state is read when the Runnable runs, so a queued update uses the model's latest
     * state rather than the state at event time.
     */
    @Override
    public void modelUpdated(ModelEvent e) {
    	
    	 if (null == e) {
             return;
         }

         if (SwingUtilities.isEventDispatchThread()) {
             onStateChanged(model.getCurrentState());
         } else {
             SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     onStateChanged(model.getCurrentState());
                 }
             });
         }    	
    }

    /**
     * NotStarted clears balloons and rebuilds, relays out and relocalizes the whole panel, which
     * also sets initialized. Unmodified values are recorded on NotStarted and SendingComplete, so
     * later edits are compared with the values loaded or last sent.
     */
    public void onStateChanged(RfTestState currentState) {
    	
        if (RfTestState.NotStarted.equals(currentState)) {
            clearWindowState();
            initializeLocalizer();
        }

        if (!initialized) {
            return;
        }

        if (RfTestState.NotStarted.equals(currentState)
                || RfTestState.SendingComplete.equals(currentState)) {
            storeUnmodifiedValues();
        }

        updateControls(currentState);
        updateProgressView(currentState);
    }

    /**
     * The localizer applies the translator's resources to this panel through a Swing binding.
     * initialized is set only afterwards, so state handling starts on a fully built panel.
     */
    protected void initializeLocalizer() {
        removeAll();
        buildComponents();
        layoutPanels();

        Localizer localizer = LocalizerFactory.getLocalizer(TEXTS[3]);
        localizer.setResourceBundle(translator);
        localizer.localize(new SwingLocalizerBinding(this));
        initialized = true;
    }

    /**
     * Records the current selection or text of each of these controls as its unmodified value.
     */
    private void storeUnmodifiedValues() {
        rangeCheckBox.setUnmodifiedValue(rangeCheckBox.isSelected());
        modeComboBox.setUnmodifiedValue(modeComboBox.getSelectedItem());

        attenuationField.setUnmodifiedValue(attenuationField.getText());
        gainField.setUnmodifiedValue(gainField.getText());
        temperatureField.setUnmodifiedValue(temperatureField.getText());
        powerField.setUnmodifiedValue(powerField.getText());
        frequencyField.setUnmodifiedValue(frequencyField.getText());
    }

    /**
     * NotStarted and Editing hide the progress controls and reset the bar to 0. Sending,
     * SendingComplete and SendingFailed label the bar and drive the controller. CannotSendDelta
     * hides the controls but keeps the bar's value.
     */
    private void updateProgressView(RfTestState currentState) {
    	
        switch (currentState) {
            case NotStarted:
                showSendingState();
                break;
            case Editing:
                showSendingState();
                break;
            case Sending:
                showProgressDone();
                progressLabel.setText(translator.getText(TEXTS[22]));
                progressController.start();
                break;
            // showProgressDone is not called here, so the label keeps the visibility it was given
            // in Sending.
            case SendingFailed:
                progressLabel.setText(translator.getText(TEXTS[20]));
                progressController.fail();
                break;
            case SendingComplete:
                showProgressDone();
                progressLabel.setText(translator.getText(TEXTS[21]));
                progressController.complete();
                break;
            case CannotSendDelta:
                setProgressEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the bar and label enabled and visible, and marks the progress model cancelable.
     */
    private void showProgressDone() {
        progressController.getComponent().setEnabled(true);
        progressView.setEnabled(true);
        progressModel.setCancelable(true);
        progressLabel.setEnabled(true);
        progressLabel.setVisible(true);
    }

    private void showSendingState() {
        setProgressEnabled(true);
    }

    /**
     * Whatever the flag, this disables and hides the bar and label and clears the label text; the
     * flag only decides whether the bar value is reset to 0. For example, CannotSendDelta passes
     * false, so the bar keeps its last value.
     */
    private void setProgressEnabled(boolean enable) {
        progressController.getComponent().setEnabled(false);
        progressView.setEnabled(false);
        progressLabel.setEnabled(false);
        progressLabel.setVisible(false);
        progressLabel.setText("");
        progressController.getModel().setMode(2);
        if (enable) {
            progressController.getModel().setValue(0);
        }
    }

    /**
     * Sending and CannotSendDelta disable the main panel and the reset button. The other states
     * enable the main panel, recompute the reset button and sync the enable checkbox with the
     * range checkbox. Editing re-enables the main panel only when the previous state was
     * CannotSendDelta. After a completed send the table also re-initializes; after a failed send
     * it only applies pending changes.
     */
    private void updateControls(RfTestState currentState) {
    	
        switch (currentState) {
            case NotStarted:
                setContainerEnabled(mainPanel, true);
                setResetEnabled(isResetAllowed());
                setRangeCheckBoxEnabled(rangeCheckBox.isSelected());
                break;
            case Editing:
                if (model.getLastState().equals(RfTestState.CannotSendDelta)) {
                    setContainerEnabled(mainPanel, true);
                }
                setResetEnabled(isResetAllowed());
                setRangeCheckBoxEnabled(rangeCheckBox.isSelected());
                break;
            case Sending:
                setContainerEnabled(mainPanel, false);
                setResetEnabled(false);
                break;
            case SendingComplete:
                setContainerEnabled(mainPanel, true);
                setResetEnabled(isResetAllowed());
                setRangeCheckBoxEnabled(rangeCheckBox.isSelected());

                thresholdTable.applyPendingChanges();
                thresholdTable.initialize();
                break;
            case SendingFailed:
                setContainerEnabled(mainPanel, true);
                setResetEnabled(isResetAllowed());
                setRangeCheckBoxEnabled(rangeCheckBox.isSelected());

                thresholdTable.applyPendingChanges();
                break;
            case CannotSendDelta:
                setContainerEnabled(mainPanel, false);
                setResetEnabled(false);
                break;
            default:
                break;
        }
        // Runs after the switch, so its result is final for the combo: it is forced off while
        // sending or when the delta cannot be sent, and otherwise follows the enable checkbox.
        modeComboBox.setEnabled(RfTestState.Sending.equals(currentState)
                                || RfTestState.CannotSendDelta.equals(currentState) ? false : enableCheckBox.isSelected());
    }

    /**
     * Balloons are always cleared first. Gain and attenuation are checked together, as are
     * temperature and power; any other field, such as frequency, only has its balloons cleared.
     */
    public void validateField(PTextField textField) {
        clearWindowState();

        if (textField.equals(gainField)
            || textField.equals(attenuationField)) {
            validateGainAndAttenuation();
            return;
        }

        if (textField.equals(temperatureField)
            || textField.equals(powerField)) {
            validateTemperatureAndPower();
        }
    }

    public void validateAndShowError() {
        clearWindowState();
        validateThresholdTable();
    }

    /**
     * Assumes the sender's view is a BaseDialog; any other view type makes the cast throw
     * ClassCastException.
     */
    private BaseDialog getDiagnosticWindow() {
        return (BaseDialog)context.getView();
    }

    /**
     * Hidden balloons are removed first, then any balloons still on the window are cleared.
     */
    private void clearWindowState() {
        BaseDialog window = getDiagnosticWindow();

        window.removeHiddenBalloons();
        if (window.hasBalloons()) {
            window.clearBalloons();
        }
    }

    /**
     * Valid while either field is empty, since there is nothing to compare yet; otherwise the
     * model decides. The balloon is attached to the attenuation field when attenuation is
     * selected, and to the gain field otherwise.
     */
    private boolean validateGainAndAttenuation() {
        BaseDialog window = getDiagnosticWindow();

        String windowTitle = window.getTitle();

        boolean isValid = gainField.getText().isEmpty()
                          || attenuationField.getText().isEmpty()
                          || model.isGainRangeValid();

        if (!isValid) {

            PTextField visibleField = (model.isAttenuationSelected()) ? attenuationField : gainField;
            String fieldName = (model.isAttenuationSelected())
                               ? translator.getText(TEXTS[17])
                               : translator.getText(TEXTS[19]);
            window.showBalloon(visibleField,
                               BalloonMessage.create(windowTitle, translator.getText(TEXTS[18]), fieldName));
        }

        return isValid;
    }

    /**
     * Same rule as gain and attenuation: an empty field counts as valid. The target field and name
     * also switch on isAttenuationSelected.
     */
    private boolean validateTemperatureAndPower() {
        BaseDialog window = getDiagnosticWindow();

        String windowTitle = window.getTitle();

        boolean isValid = temperatureField.getText().isEmpty()
                || powerField.getText().isEmpty()
                || model.isPowerRangeValid();

        if (!isValid) {
            PTextField visibleField = (model.isAttenuationSelected()) ? temperatureField : powerField;
            String fieldName = (model.isAttenuationSelected())
                               ? translator.getText(TEXTS[25])
                               : translator.getText(TEXTS[26]);
            window.showBalloon(visibleField, BalloonMessage.create(windowTitle,
                                                                   translator.getText(TEXTS[27]),
                                                                   fieldName));
        }

        return isValid;
    }

    /**
     * The balloon is anchored to the table header at the origin of column 2 when attenuation is
     * selected, and of column 3 otherwise.
     */
    private boolean validateThresholdTable() {
        BaseDialog window = getDiagnosticWindow();

        String windowTitle = window.getTitle();

        boolean isValid = thresholdModel.isValidRange();

        if (!isValid) {
            String fieldName = (model.isAttenuationSelected())
                               ? translator.getText(TEXTS[15])
                               : translator.getText(TEXTS[16]);

            BalloonMessage balloon = BalloonMessage.create(windowTitle, translator.getText(TEXTS[14]),
                                                           fieldName);

            int x = (model.isAttenuationSelected())
                               ? thresholdTable.getTableHeader().getHeaderRect(2).x
                               : thresholdTable.getTableHeader().getHeaderRect(3).x;
            int y = (model.isAttenuationSelected())
                               ? thresholdTable.getTableHeader().getHeaderRect(2).y
                               : thresholdTable.getTableHeader().getHeaderRect(3).y;
            balloon.setLocation(x, y);
            window.showBalloon(thresholdTable.getTableHeader(), balloon);
        }

        return isValid;
    }

    /**
     * For example, with full-commissioning-only off and no pending changes, reset is allowed if
     * the model can start a diagnostic or the enable checkbox is ticked; any pending change
     * forbids it.
     */
    public boolean isResetAllowed() {
        return !context.isFullCommissioningOnly()
                && !hasPendingChanges()
                && (model.canStartDiagnostic() || enableCheckBox.isSelected());
    }

    /**
     * Any invalid input counts as pending, so the reset button stays disabled until every field,
     * mode and table row is valid.
     */
    private boolean hasPendingChanges()
    {
        return !isModeValid()
               || hasInvalidRows()
               || attenuationField.hasInvalidInput()
               || gainField.hasInvalidInput()
               || temperatureField.hasInvalidInput()
               || powerField.hasInvalidInput()
               || frequencyField.hasInvalidInput()
               || !model.isGainRangeValid() || !model.isPowerRangeValid()
               || !thresholdModel.isValidRange();
    }

    /**
     * Scans each row from column 1, skipping column 0, and stops at the first cell the model flags
     * as invalid or does not report as valid.
     */
    private boolean hasInvalidRows() {
        int i=0;
        boolean result = false;
        for (; i < thresholdModel.getRowCount(); i++) {
            int j = 1;
            for (; j < thresholdModel.getColumnCount(); j++) {
                if (thresholdModel.isCellInvalid(i, j)
                    || !thresholdModel.isCellValid(i, j))
                {
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * When enable is ticked, the first combo entry does not count as a mode: index 0 is invalid
     * and index 1 or higher is valid. When enable is off, any selection is valid.
     */
    private boolean isModeValid() {
        return enableCheckBox.isSelected() ? modeComboBox.getSelectedIndex() > 0 : true;
    }

    public void scrollToLastRow() {
        thresholdTable.scrollRectToVisible(thresholdTable.getCellRect(thresholdTable.getRowCount() - 1, 0, true));
    }


    /**
     * Acts on the enable checkbox and the mode combo. true only enables the checkbox; false also
     * unticks it, resets the combo to its first entry and disables the combo. Null checks allow
     * calls before the components exist.
     */
    public void setRangeCheckBoxEnabled(boolean state) {
        if (null != enableCheckBox) {
            enableCheckBox.setEnabled(state);
            if (!state) {
                enableCheckBox.setSelected(state);

                if (null != modeComboBox) {
                    if (modeComboBox.getSelectedIndex() != 0) {
                        modeComboBox.setSelectedIndex(0);
                    }

                    if (modeComboBox.isEnabled() != state) {
                        modeComboBox.setEnabled(state);
                    }
                }
            }
        }
    }

    /**
     * The error label shows the commissioning message only when reset is being disabled in
     * full-commissioning-only mode; otherwise it is hidden.
     */
    public void setResetEnabled(boolean enabled) {
        if (!enabled && context.isFullCommissioningOnly()) {
            errorLabel.setText(context.getCommissioningMessage());
            errorLabel.setVisible(true);
        } else {
            errorLabel.setVisible(false);
        }
        resetButton.setEnabled(enabled);
    }

    /**
     * Listed Swing types are switched directly; any other container is recursed into. A component
     * of a listed type, such as a JScrollPane, is not descended into.
     */
    protected void setContainerEnabled(Container container, boolean state) {
        thresholdTable.setEnabled(state);
        Component[] components = container.getComponents();
        for (Component component : components) {
            if (component instanceof JCheckBox
                    || component instanceof JLabel
                    || component instanceof JTextField
                    || component instanceof JTable
                    || component instanceof JComboBox
                    || component instanceof JScrollPane
                    || component instanceof JScrollBar) {
                component.setEnabled(state);
            } else if (component instanceof Container) {
                setContainerEnabled((Container) component, state);
            }
        }
    }

    /**
     * selectedRow is the row being left. Moving from row 2 to row 5 gives first 2, last 5 and
     * anchor 5, so row 2 is chosen; moving from 5 to 2 gives anchor 2, so row 5 is chosen. A left
     * row whose columns 1 and 2 are both empty is removed, unless it is the table's final row.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
    	int selectedRow = (((DefaultListSelectionModel)e.getSource())
                .getAnchorSelectionIndex() != e.getFirstIndex()) ? e.getFirstIndex() : e.getLastIndex();

        boolean isEmptyRow = true;
        if (e.getFirstIndex() != e.getLastIndex()) {
        	for (int colIndex = 1; colIndex < 3; colIndex++) {
                // Leaving the final row, or a row past it, returns early, and in that case
                // applyPendingChanges is not called either.
                if (selectedRow >= (thresholdTable.getRowCount() - 1)) {
                    return;
                }
                Object value = thresholdTable.getValueAt(selectedRow, colIndex);
                if (value != null && value.toString().length() > 0) {
                    isEmptyRow = false;
                    break;
                }
            }
            if (isEmptyRow && (thresholdTable.getRowCount() - 1) != selectedRow) {
                thresholdModel.removeRow(selectedRow);
                thresholdTable.editingCanceled(null);

                setResetEnabled(isResetAllowed());
            }
        }
        thresholdTable.applyPendingChanges();
    }

    /**
     * handleTableEvent may first remove a row; then pending edits are applied and the reset button
     * is recomputed. Only UPDATE events trigger validation balloons.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        handleTableEvent(e);

        thresholdTable.applyPendingChanges();
        setResetEnabled(isResetAllowed());
        repaint();

        if (e.getType() == TableModelEvent.UPDATE) {
            validateAndShowError();
        }
    }

    /**
     * A change in column 4 on a deletable row copies that row into the model and then removes it
     * from the table model.
     */
    private void handleTableEvent(TableModelEvent e) {
        Object source = e.getSource();
        if (source instanceof ThresholdBandTableModel) {
            ThresholdBandTableModel tableModel = (ThresholdBandTableModel)source;

            if (e.getColumn() == 4 && tableModel.isRowDeletable(e.getFirstRow())) {
                model.applyThresholdRow(tableModel.getRow(e.getFirstRow()));
                tableModel.removeRow(e.getFirstRow());
            }
        }
    }

    /**
     * Assumes the range is a NumberValue with Double bounds and step. The sample value is min +
     * step unless step is null or min + step equals max: min 0, max 10, step 0.5 gives 0.5, while
     * min 0, max 1, step 1 gives null. The panel holds the unit label, the formatted value and
     * glue.
     */
    private FormPanel createValuePanel(RangeValue rangeValue) {
        NumberValue numberValue = (NumberValue) rangeValue;

        Double min = (Double)rangeValue.getMinimum();
        Double max = (Double)rangeValue.getMaximum();
        Double step = (Double)numberValue.getStep();
        Integer precision = numberValue.getPrecision();

        Double current = (null != step
                && !MathUtils.isEqual(min + step, max)) ? min + step : null;
        String value = ValueFormatter.format(numberValue, min, max, current, precision.intValue());

        FormLabel valueLabel = FormLabel.createNamedLabel(rangeValue.getUnit());
        FormPanel panel = new FormPanel(new GridBagLayout());

        LayoutConstraints constraints = new LayoutConstraints();
        constraints.setAnchor(GridBagConstraints.LINE_START);
        constraints.setInsets(ValueFormatter.DEFAULT_INSETS);
        panel.add(valueLabel, constraints);

        constraints.nextCell();
        panel.add(FormLabel.createValueLabel(value), constraints);

        // Glue takes up the remaining width of the row
        constraints.nextCell();
        constraints.setWeightX(1.0);
        constraints.setFill();
        panel.add(Box.createGlue(), constraints);

        return panel;
    }

    private FormLabel createLabel(String labelName) {
        FormLabel label = FormLabel.createTextLabel();
        label.setName(labelName);
        return label;
    }

    /**
     * Six columns wide and mandatory; a range validator is added only when a range is given. The
     * model's document replaces the field's own, so typed text goes straight into the model. The
     * focus listener receives this controller.
     */
    private PTextField createTextField(String s, RangeValue range, Document document) {
        PTextField textField = new PTextField();
        textField.setName(s);
        textField.setColumns(6);
        textField.setMandatoryEntry(true);

        if (null != range) {
            Double min = (Double)range.getMinimum();
            Double max = (Double)range.getMaximum();
            textField.addValidator(new RangeInputVerifier(min.doubleValue(), max.doubleValue()));
        }

        if (null != document) {
            textField.setDocument(document);
        }

        textField.addFocusListener(new FieldFocusListener(this));

        return textField;
    }
}
