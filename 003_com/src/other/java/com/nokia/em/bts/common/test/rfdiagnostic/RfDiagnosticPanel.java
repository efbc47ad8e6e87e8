/*
 * Builds and drives a Swing form for an RF diagnostic request: an auto check box, a mode check box
 * with a combo, five bounded numeric fields with unit and range labels, an editable band threshold
 * table, a submit button with a block reason label, and a progress indicator. The panel registers
 * with the model in its constructor, and every model notification is moved onto the event dispatch
 * thread. There the model's send state decides whether the components are rebuilt, which controls
 * are enabled and what the progress area shows. Focus-loss and table events run cross-field checks
 * against the model and report errors through the dialog returned by the delivery object.
 * Submission goes through a separate listener that calls the delivery's send. Components are built
 * by initPanel on a NotStarted state, and the initialized flag keeps later state handling from
 * touching them before that.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.BoundedNumberFilter;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.BandThresholdTableModel;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.model.GuiActionEvent;
import com.nokia.em.poseidon.frameworks.model.ModelObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValue;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditUtils;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.CheckBoxButton;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ProgressViewBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.UiPlatform;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Acts at once as the model's listener, as the listener of the band table model and as the
 * listener of the table's row selection, so model, table edits and row selection all call back
 * into this one object.
 */
public class RfDiagnosticPanel extends Panel implements ModelObject, TableModelListener, ListSelectionListener {

    private static Logger      log                 = Logger.getLogger(RfDiagnosticPanel.class);

    protected MessageBundle    messages;
    /**
     * Becomes true only as the last step of initPanel; while it is false onStateChanged stops
     * before touching any component, because the fields are still null.
     */
    private boolean            initialized         = false;

    // Components of the dialog
    private Panel              upperPanel;
    private Panel              fieldsPanel;

    private CheckBoxButton     autoCheck;
    private CheckBoxButton     modeCheck;
    CellEditorHelper           modeCombo;
    private FormLabel          modeLabel;

    private FormLabel          limitLabel;
    private PTextField            limitField;
    private Panel              limitPanel;

    private FormLabel          gainLabel;
    private PTextField            gainField;
    private Panel              gainPanel;

    private FormLabel          frequencyLabel;
    private PTextField            frequencyField;
    private Panel              frequencyPanel;

    private FormLabel          powerLabel;
    private PTextField            powerField;
    private Panel              powerPanel;

    private FormLabel          attenuationLabel;
    private PTextField         attenuationField;
    private Panel              attenuationPanel;

    // band threshold table
    private FormLabel          tableLabel;
    private ThresholdBandTable bandTable;
    private BandThresholdTableModel bandTableModel;

    private PushButton         submitButton;
    private FormLabel          errorLabel;

    private Panel              mainPanel;
    private JScrollPane        tableScroll;

    // Progress bar
    private Panel              progressPanel;
    private FormLabel          progressLabel;
    private ProgressController progressController;
    private ProgressViewBase   progressView;
    private ProgressModel      progressModel;

    /**
     * Package-visible so listeners in the same package can reach them; SubmitActionListener calls
     * delivery.send() and reads messages.
     */
    RfDiagnosticModel          model;
    RfDiagnosticDelivery       delivery;

    /**
     * Minimum width in pixels for the mode combo; the height of 0 leaves the vertical size
     * unconstrained.
     */
    private static final int MIN_MODE_WIDTH = 100;

    /**
     * Filled once by the static initializer and read by fixed index as component names, message
     * keys and layout constraints, so changing the order of the encoded array changes which text
     * each component gets.
     */
    private static final String[] strings;

    static {
        // Holds 66 entries (six rows of eleven), and the highest index read in this class is 65.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // the texts are stored XOR-ed with a repeating five character key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Example: the character at index 7 gives 7 % 5 = 2 and is XOR-ed with 100.
            switch (index % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 83;
                break;
            default:
                key = 30;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one canonical instance.
        return new String(chars).intern();
    }

    /**
     * Builds no components; it only loads the bundle and registers with the model, so modelUpdated
     * can arrive before anything exists, which is why onStateChanged checks the initialized flag.
     */
    public RfDiagnosticPanel(RfDiagnosticDelivery di, RfDiagnosticModel mdl) {
        this.messages = TranslatorFactory.getInstance().getMessages(this.getClass());
        delivery = di;
        model = mdl;
        model.addModelListener(this);
        log.debug(strings[40]);
    }

    /**
     * Each creator reads its starting values from the model and stores its components in fields;
     * layoutComponents needs all of them, so it must run after this method.
     */
    public void createComponents() {
        createAutoCheck();
        createModeControls();
        createModeLabel();
        createLimitField();
        createGainField();
        createFrequencyField();
        createPowerField();
        createAttenuationField();
        createBandTable(); // the table itself
        createSubmitButton();
        createProgressPanel();
    }

    /**
     * A press goes to SubmitActionListener, which asks for confirmation and then calls the
     * delivery's send.
     */
    private void createSubmitButton() {
        submitButton = new PushButton();
        submitButton.setName(strings[3]);
        submitButton.setMnemonic(messages.getMnemonic(strings[4]));
        submitButton.addActionListener(new SubmitActionListener(this));

        errorLabel = FormLabel.createDefault();
        // Starts visible with its default text; the first call to setSubmitEnabled hides it again
        // unless the delivery reports sending as blocked.
        errorLabel.setVisible(true);
        errorLabel.setText(messages.getString(strings[5]));
    }

    /**
     * Table edits reach tableChanged and row selection changes reach valueChanged; reloadData
     * fills the rows from the model before the table is shown.
     */
    private void createBandTable() {
        tableLabel = FormLabel.createTitle();
        tableLabel.setName(strings[47]);
        bandTableModel = new BandThresholdTableModel(model);
        bandTableModel.addTableModelListener(this);

        bandTable = new ThresholdBandTable(model, bandTableModel, this);
        bandTable.getSelectionModel().addListSelectionListener(this);
        bandTable.reloadData();

        // set the header of the table to the same width as the table itself
        JTableHeader header = bandTable.getTableHeader();
        // Sets the header's preferred width to the sum of all column widths and keeps its current
        // preferred height.
        header.setPreferredSize(new Dimension(header.getColumnModel().getTotalColumnWidth(), header.getPreferredSize().height));
    }

    /**
     * The model's range value is used twice, as bounds for the input filter and as the source of
     * the unit and range panel; the panel is created only when the model supplies a value.
     */
    private void createAttenuationField() {
        attenuationLabel = createLabel(strings[48]);
        attenuationField = createTextField(strings[49], model.getAttenuationValue(), model.getAttenuationDocument());
        attenuationLabel.setLabelFor(attenuationField);
        RamlValue ramlValue = model.getAttenuationValue();

        if (null != ramlValue) {
            attenuationPanel = createRangePanel(ramlValue);
        }
    }

    private void createPowerField() {
        powerLabel = createLabel(strings[64]);
        powerField = createTextField(strings[65], model.getPowerValue(), model.getPowerDocument());
        powerLabel.setLabelFor(powerField);
        RamlValue ramlValue = model.getPowerValue();

        if (null != ramlValue) {
            powerPanel = createRangePanel(ramlValue);
        }
    }

    private void createModeLabel() {
        modeLabel = FormLabel.createTitle();
        modeLabel.setName(strings[63]);
    }

    private void createModeControls() {
        modeCheck = new CheckBoxButton();
        modeCheck.setName(strings[53]);
        modeCheck.addActionListener(new ModeCheckListener(this));
        modeCheck.setSelected(model.isModeSelected());

        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(model.getModes());
        modeCombo = new CellEditorHelper();
        modeCombo.setName(strings[52]);
        modeCombo.setModel(comboBoxModel);
        selectInitialMode();
        modeCombo.addActionListener(new ModeComboListener(this));
        modeCombo.setEditable(false);
        modeCombo.setEnabled(false);
        modeCombo.setMinimumSize(new Dimension(MIN_MODE_WIDTH, 0));
    }

    /**
     * When the model's mode is the empty string while mode is supported and selected, a fixed item
     * is selected by value; otherwise the first entry is selected, which isModeSelectionValid
     * treats as no mode chosen.
     */
    private void selectInitialMode() {
        if ("".equals(model.getMode()) && model.isModeSupported() && model.isModeSelected()) {
            modeCombo.setSelectedItem(strings[0]);
        } else {
            modeCombo.setSelectedIndex(0);
        }
    }

    private void createAutoCheck() {
        autoCheck = new CheckBoxButton();
        autoCheck.setName(strings[39]);
        autoCheck.addActionListener(new AutoCheckListener(this));
        autoCheck.setSelected(model.isAutoSelected());
    }

    private void createFrequencyField() {
        frequencyLabel = createLabel(strings[2]);
        frequencyField = createTextField(strings[1], model.getFrequencyValue(), model.getFrequencyDocument());
        frequencyLabel.setLabelFor(frequencyField);
        RamlValue ramlValue = model.getFrequencyValue();

        if (null != ramlValue) {
            frequencyPanel = createRangePanel(ramlValue);
        }
    }

    private void createGainField() {
        gainLabel = createLabel(strings[41]);
        gainField = createTextField(strings[42], model.getGainValue(), model.getGainDocument());
        gainLabel.setLabelFor(gainField);
        RamlValue ramlValue = model.getGainValue();

        if (null != ramlValue) {
            gainPanel = createRangePanel(ramlValue);
        }
    }

    private void createLimitField() {
        limitLabel = createLabel(strings[51]);
        limitField = createTextField(strings[50], model.getLimitValue(), model.getLimitDocument());
        limitLabel.setLabelFor(limitField);
        RamlValue ramlValue = model.getLimitValue();

        if (null != ramlValue) {
            limitPanel = createRangePanel(ramlValue);
        }
    }

    /*
     * Panel showing the unit and the allowed range of a value
     */
    private Panel createRangePanel(RamlValue ramlValue) {
        // Assumes a range value whose min, max and tolerance are Doubles; precision must not be
        // null, because intValue is called on it.
        RamlRangeValue raml = (RamlRangeValue) ramlValue;
        Double minValue = (Double) ramlValue.getMin();
        Double maxValue = (Double) ramlValue.getMax();
        Double tolerance = (Double) raml.getTolerance();
        Integer precision = raml.getPrecision();
        String rangeString = null;
        // Lower bound plus tolerance, unless the tolerance is null or that sum equals the maximum.
        // Example: min 0, max 10, tolerance 0.5 gives 0.5; min 0, max 0.5, tolerance 0.5 gives
        // null.
        Double minToleranceValue = (tolerance != null && !UiPlatform.isEqual(minValue.doubleValue() + tolerance.doubleValue(), maxValue.doubleValue())) ? minValue.doubleValue()
                + tolerance.doubleValue() : null;
        rangeString = RamlEditUtils.formatRange(raml, minValue, maxValue, minToleranceValue, precision.intValue());
        FormLabel label = FormLabel.createText(ramlValue.getUnit());

        // Three cells: the unit, the formatted range, then glue with weight 1.0 that takes all the
        // extra width, so the two labels keep their preferred size.
        Panel rangePanel = new Panel(new GridBagLayout());
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        c.setAnchor(GridBagConstraints.LINE_END);
        c.setInsets(RamlEditUtils.INSETS);
        rangePanel.add(label, c);
        c.nextColumn();
        rangePanel.add(FormLabel.createValue(rangeString), c);
        c.nextColumn();
        c.setWeightX(1.0);
        c.fillRemaining();
        rangePanel.add(Box.createGlue(), c);
        return rangePanel;
    }

    /*
     * Helpers
     */
    private FormLabel createLabel(String name) {
        FormLabel label = FormLabel.createDefault();
        label.setName(name);
        return label;
    }

    /**
     * The field is six columns wide and mandatory. When a range value exists, a
     * BoundedNumberFilter limits input to its min and max. When the model supplies a document, it
     * replaces the field's own, so typed text is held in the model's document.
     */
    private PTextField createTextField(String name, RamlValue ramlValue, Document document) {
        PTextField textField = new PTextField();
        textField.setName(name);
        textField.setColumns(6);
        textField.setMandatoryEntry(true);

        if (null != ramlValue) {
            Double minValue = (Double) ramlValue.getMin();
            Double maxValue = (Double) ramlValue.getMax();
            textField.setInputFilter(new BoundedNumberFilter(minValue, maxValue));
        }
        
        if (null != document) {
            textField.setDocument(document);
        }
        
        textField.addFocusListener(new FieldFocusListener(this));
        return textField;
    }
    
    /**
     * The progress model starts inactive and non-cancelable and shows only its label, not value or
     * maximum; mode 2 is the same mode hideProgress restores.
     */
    private void createProgressPanel() {
        progressPanel = new Panel();
        progressPanel.setLayout(new MigLayout(strings[58]));
        progressLabel = FormLabel.createText(messages.getString(strings[59]));
        progressLabel.setVisible(false);
        progressPanel.add(progressLabel, strings[57]);

        progressModel = new ProgressModel();
        progressModel.setActive(false);
        progressModel.setShowValue(false);
        progressModel.setShowMaximum(false);
        progressModel.setCancelable(false);
        progressModel.setShowLabel(true);
        progressModel.setMode(2);

        progressController = ProgressFactory.createController(progressModel);
        progressView = new ProgressView(progressController);
        progressView.setMinimumSize(new Dimension(300, 50));
        progressController.addView(progressView);
        progressPanel.add(progressView);
    }

    /**
     * Calls removeAll first, so calling it again, as initPanel does, never stacks duplicate
     * components. Everything that setEnabledRecursive toggles sits in mainPanel, while the table
     * scroll pane and the button panel are added to this panel directly.
     */
    public void layoutComponents() {
        removeAll();

        upperPanel = new Panel();
        upperPanel.setLayout(new MigLayout(strings[35], strings[24], strings[31]));
        upperPanel.add(autoCheck, strings[21]);
        upperPanel.add(modeCheck);
        upperPanel.add(modeCombo, strings[7]);

        fieldsPanel = new Panel();
        fieldsPanel.setLayout(new MigLayout(strings[9], strings[23], strings[22]));
        fieldsPanel.add(modeLabel, strings[26]);
        fieldsPanel.add(limitLabel);
        fieldsPanel.add(limitField);
        fieldsPanel.add(limitPanel, strings[6]);
        fieldsPanel.add(gainLabel);
        fieldsPanel.add(gainField);
        fieldsPanel.add(gainPanel, strings[19]);
        fieldsPanel.add(frequencyLabel);
        fieldsPanel.add(frequencyField);
        fieldsPanel.add(frequencyPanel, strings[34]);
        fieldsPanel.add(powerLabel);
        fieldsPanel.add(powerField);
        fieldsPanel.add(powerPanel, strings[28]);
        fieldsPanel.add(attenuationLabel);
        fieldsPanel.add(attenuationField);
        fieldsPanel.add(attenuationPanel, strings[33]);

        Panel buttonPanel = new Panel(new MigLayout(strings[29], "", strings[10]));
        buttonPanel.add(submitButton);
        buttonPanel.add(errorLabel, strings[12]);
        buttonPanel.add(progressPanel, strings[8]);

        mainPanel = new Panel();
        mainPanel.setLayout(new MigLayout(strings[14], strings[30], strings[32]));
        mainPanel.add(upperPanel, strings[27]);
        mainPanel.add(fieldsPanel, strings[13]);
        mainPanel.add(tableLabel, strings[25]);

        // Putting the table in a scroll pane also lets JTable place its header above the rows.
        tableScroll = new JScrollPane(bandTable);
        tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        setLayout(new MigLayout(strings[15], strings[18], strings[16]));
        add(mainPanel, strings[17]);
        add(tableScroll, strings[11]);
        add(buttonPanel, strings[20]);
    }

    @Override
    public void modelUpdated(GuiActionEvent event) {
        if (null == event) {
            return;
        }
        
        // State handling touches Swing components, so from other threads it is queued with
        // invokeLater; the send state is read when the queued task runs, not when the event came,
        // so it may already be a later state.
        if (SwingUtilities.isEventDispatchThread()) {
            onStateChanged(model.getSendState());
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    onStateChanged(model.getSendState());
                }
            });
        }
    }

    /**
     * A NotStarted state clears any shown dialog error and rebuilds every component from the
     * model. For NotStarted and SendingComplete, the current widget values are then recorded as
     * the new unmodified baseline.
     */
    public void onStateChanged(RfDiagnosticModel.SendState currentState) {

        if (RfDiagnosticModel.SendState.NotStarted.equals(currentState)) {
            resetDialog();
            initPanel();
        }

        // A model change can arrive before the panel has been initialized
        if (!initialized) {
            return;
        }
        
        if (RfDiagnosticModel.SendState.NotStarted.equals(currentState) 
            || RfDiagnosticModel.SendState.SendingComplete.equals(currentState)) {
            captureUnmodifiedValues();
        }
        
        updateControls(currentState);
        updateProgress(currentState);
    }

    /**
     * A Localizer bound to this panel's message bundle and a ContainerLocalizer over this panel
     * keeps the texts in line with the locale. The flag is set last, so an exception while
     * building leaves it false.
     */
    protected void initPanel() {
        removeAll();
        createComponents();
        layoutComponents();
        
        // ensure it follows the locale
        Localizer localizer = LocalizerFactory.getLocalizer(strings[46]);
        localizer.setResourceBundle(this.messages);
        localizer.addLocalizer(new ContainerLocalizer(this));
        
        initialized = true;
    }

    /**
     * Records the current value of the auto check, the mode combo and the five fields as their
     * unmodified value.
     */
    private void captureUnmodifiedValues() {
        autoCheck.setUnmodifiedValue(autoCheck.isSelected());
        modeCombo.setUnmodifiedValue(modeCombo.getSelectedItem());
        limitField.setUnmodifiedValue(limitField.getText());
        gainField.setUnmodifiedValue(gainField.getText());
        frequencyField.setUnmodifiedValue(frequencyField.getText());
        powerField.setUnmodifiedValue(powerField.getText());
        attenuationField.setUnmodifiedValue(attenuationField.getText());
    }

    /**
     * Sending enables and starts the indicator; SendingFailed and SendingComplete only change the
     * label and call fail or complete, so the result stays visible. NotStarted, Editing and
     * CannotSendDelta hide it.
     */
    private void updateProgress(RfDiagnosticModel.SendState currentState) {
        switch (currentState) {

        case NotStarted:
        case Editing:
            hideProgress();
            break;

        case Sending:
            progressController.getComponent().setEnabled(true);
            progressView.setEnabled(true);
            progressModel.setActive(true);
            progressLabel.setEnabled(true);
            progressLabel.setVisible(true);
            progressLabel.setText(messages.getString(strings[37]));
            progressController.start();
            break;

        case SendingFailed:
            progressLabel.setText(messages.getString(strings[38]));
            progressController.fail();
            break;

        case SendingComplete:
            progressLabel.setText(messages.getString(strings[36]));
            progressController.complete();
            break;

        case CannotSendDelta:
            hideProgress();
            break;

        default:

        }
    }

    /**
     * Besides hiding the indicator, it puts the model back to mode 2 and value 0, so the next
     * start begins from a reset indicator.
     */
    protected void hideProgress() {
        progressController.getComponent().setEnabled(false);
        progressView.setEnabled(false);
        progressLabel.setEnabled(false);
        progressLabel.setVisible(false);
        progressLabel.setText(""); // clear any previous message
        progressController.getModel().setMode(2);
        progressController.getModel().setValue(0);
    }

    /**
     * The switch sets enabled states for each state; the mode combo line after it runs for every
     * state and decides the combo's final enabled state.
     */
    private void updateControls(RfDiagnosticModel.SendState currentState) {

        switch (currentState) {

        case NotStarted:
            setEnabledRecursive(mainPanel, true);
            setSubmitEnabled(isSubmitAllowed());
            // While auto is not selected, setModeEnabled also clears the mode check and puts the
            // combo back to index 0.
            setModeEnabled(autoCheck.isSelected());
            break;

        case Editing:
            // Only CannotSendDelta disabled mainPanel without a later state turning it back on, so
            // Editing re-enables it only after that state and otherwise leaves enablement as it
            // was.
            if (model.getLastSendState().equals(RfDiagnosticModel.SendState.CannotSendDelta)) {
                setEnabledRecursive(mainPanel, true);
            }
            setSubmitEnabled(isSubmitAllowed());
            setModeEnabled(autoCheck.isSelected());
            break;

        case Sending:
            setEnabledRecursive(mainPanel, false);
            setSubmitEnabled(false);
            break;

        case SendingFailed:
            setEnabledRecursive(mainPanel, true);
            setSubmitEnabled(isSubmitAllowed());
            setModeEnabled(autoCheck.isSelected());
            // Drops any cell edit in progress; on SendingComplete the rows are also reloaded so
            // the table shows the model's current thresholds.
            bandTable.clearEditing();
            break;

        case SendingComplete:
            setEnabledRecursive(mainPanel, true);
            setSubmitEnabled(isSubmitAllowed());
            setModeEnabled(autoCheck.isSelected());
            bandTable.clearEditing();
            bandTable.reloadData();
            break;

        case CannotSendDelta:
            setEnabledRecursive(mainPanel, false);
            setSubmitEnabled(false);
            break;

        default:
        }
        
        // The combo is usable only while not sending and while the mode check is selected. After
        // setModeEnabled(false) the check is cleared, so the combo stays disabled.
        modeCombo.setEnabled(!RfDiagnosticModel.SendState.Sending.equals(currentState) && modeCheck.isSelected());
    }

    /*
     * Event handlers for the input fields
     */
    public void onFieldFocusLost(PTextField field) {
        resetDialog();
        if (field.equals(gainField) || field.equals(limitField)) {
            validateGainAndLimit();
        }

        if (field.equals(frequencyField) || field.equals(powerField)) {
            validateFrequencyAndPower();
        }
    }

    /*
     * Event handlers for band table
     */
    public void onBandTableFocusLost() {
        resetDialog();
        validateBandTable();
    }

    /**
     * The delivery's view must be a BaseDialog, or the cast throws ClassCastException.
     */
    private BaseDialog getDialog() {
        return (BaseDialog) delivery.getView();
    }

    /**
     * Reset dialog because validation is performed on eg. focuslost Only resets if error shown
     */
    private void resetDialog() {
        BaseDialog dialog = getDialog();
        dialog.clearStatus();
        if (dialog.isErrorShown()) {
            dialog.hideError();
        }
    }

    /**
     * An empty field in the pair counts as valid, so no error appears until both are filled. The
     * model's isFirstFieldError picks the target: true marks limitField, false marks gainField.
     */
    private boolean validateGainAndLimit() {
        BaseDialog dialog = getDialog();
        String summary = dialog.getTitle();
        boolean isValid = gainField.getText().isEmpty() || limitField.getText().isEmpty() || model.isGainAndLimitValid();
        if (!isValid) {
            PTextField comp = model.isFirstFieldError() ? limitField : gainField;
            String details = model.isFirstFieldError() ? messages.getString(strings[54]) : messages.getString(strings[55]);
            EventSink2 evs = EventSink2.create(summary, messages.getString(strings[56]), details);
            dialog.showError(comp, evs);
        }
        return isValid;
    }

    /**
     * Same scheme as the gain and limit check: an empty field passes, and isFirstFieldError true
     * marks frequencyField, false marks powerField.
     */
    private boolean validateFrequencyAndPower() {
        BaseDialog dialog = getDialog();
        String summary = dialog.getTitle();
        boolean isValid = frequencyField.getText().isEmpty() || powerField.getText().isEmpty() || model.isFrequencyAndPowerValid();
        if (!isValid) {
            PTextField comp = model.isFirstFieldError() ? frequencyField : powerField;
            String details = model.isFirstFieldError() ? messages.getString(strings[61]) : messages.getString(strings[62]);
            EventSink2 evs = EventSink2.create(summary, messages.getString(strings[60]), details);
            dialog.showError(comp, evs);
        }
        return isValid;
    }

    /**
     * The error is anchored at the header of column 2 when isFirstFieldError is true and at column
     * 3 otherwise; the header rectangle's x and y place the popup over that column.
     */
    private boolean validateBandTable() {
        BaseDialog dialog = getDialog();
        String summary = dialog.getTitle();
        boolean isNoError = bandTableModel.isValid();
        if (!isNoError) {
            String details = model.isFirstFieldError() ? messages.getString(strings[45]) : messages.getString(strings[44]);
            int x = model.isFirstFieldError() ? bandTable.getTableHeader().getHeaderRect(2).x : bandTable.getTableHeader().getHeaderRect(3).x;
            int y = model.isFirstFieldError() ? bandTable.getTableHeader().getHeaderRect(2).y : bandTable.getTableHeader().getHeaderRect(3).y;
            EventSink2 evs = EventSink2.create(summary, messages.getString(strings[43]), details);
            evs.setPosition(x, y);
            dialog.showError(bandTable.getTableHeader(), evs);
        }
        return isNoError;
    }

    /**
     * Example: with no model changes but the mode check selected, submit is allowed as long as
     * sending is not blocked and nothing is in error.
     */
    public boolean isSubmitAllowed() {
        return !delivery.isSendBlocked() && !hasErrors() && (model.hasChanges() || modeCheck.isSelected());
    }

    /**
     * Unlike the focus-loss checks, the model pair checks here run without excusing empty fields,
     * and widget-level invalid values and table cells are checked as well.
     */
    private boolean hasErrors() {
        return !isModeSelectionValid() || hasInvalidTableCell() || limitField.hasInvalidValue() || gainField.hasInvalidValue()
                || frequencyField.hasInvalidValue() || powerField.hasInvalidValue() || attenuationField.hasInvalidValue()
                || !model.isGainAndLimitValid() || !model.isFrequencyAndPowerValid() || !bandTableModel.isValid();
    }

    /**
     * Scans every row from column 1 on, skipping column 0, and stops at the first empty or invalid
     * cell.
     */
    private boolean hasInvalidTableCell() {
        boolean hasInvalidRow = false;
        for (int row = 0; (row < bandTableModel.getRowCount()) && !hasInvalidRow; row++) {
            for (int col = 1; (col < bandTableModel.getColumnCount()) && !hasInvalidRow; col++) {
                if (bandTableModel.isCellEmpty(row, col) || !bandTableModel.isCellValid(row, col))
                    hasInvalidRow = true;
            }
        }
        return hasInvalidRow;
    }

    /**
     * Index 0 means no mode chosen, so a selected mode check needs an index above 0.
     */
    private boolean isModeSelectionValid() {
        return !modeCheck.isSelected() || modeCombo.getSelectedIndex() > 0;
    }

    /**
     * The null checks allow calls before the components exist. Disabling also clears the check,
     * puts the combo back to index 0 and disables it; enabling only enables the check, and
     * updateControls then decides the combo.
     */
    public void setModeEnabled(boolean value) {
        if (null != modeCheck) {
            modeCheck.setEnabled(value);
            if (!value) {
                modeCheck.setSelected(value);
                if (null != modeCombo) {
                    if (modeCombo.getSelectedIndex() != 0) {
                        modeCombo.setSelectedIndex(0);
                    }
                    if (modeCombo.isEnabled() != value) {
                        modeCombo.setEnabled(value);
                    }
                }
            }
        }
    }

    /**
     * The block reason is shown only when submit is being disabled and the delivery reports
     * sending as blocked; in every other case the label is hidden.
     */
    public void setSubmitEnabled(boolean submitEnabled) {
        if (!submitEnabled && delivery.isSendBlocked()) {
            errorLabel.setText(delivery.getBlockReason());
            errorLabel.setVisible(true);
        } else {
            errorLabel.setVisible(false);
        }
        submitButton.setEnabled(submitEnabled);
    }

    /**
     * Enables or disables the input components of the container recursively.
     */

    protected void setEnabledRecursive(Container comp, boolean isEnabled) {
        bandTable.setEnabled(isEnabled);
        for (Component c : comp.getComponents()) {
            if (c instanceof JCheckBox || c instanceof JLabel || c instanceof JTextField || c instanceof JTable || c instanceof JComboBox
                    || c instanceof JScrollPane || c instanceof JScrollBar) {
                c.setEnabled(isEnabled);
            } else if (c instanceof Container) {
                setEnabledRecursive((Container) c, isEnabled);
            }
        }
    }

    /**
     * The source must be a DefaultListSelectionModel. The row is the first index when the anchor
     * differs from it, otherwise the last. Example: anchor 2 over indexes 2 to 5 gives row 5;
     * anchor 5 gives row 2.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        DefaultListSelectionModel lsm = (DefaultListSelectionModel) e.getSource();

        // only care when selection has changed by dragging or shift + clicking
        int row = (lsm.getAnchorSelectionIndex() != e.getFirstIndex()) ? e.getFirstIndex() : e.getLastIndex();

        // Only changes that span more than one index can delete a row, and only when its first two
        // value columns are empty; editing is cleared in every case.
        if (e.getFirstIndex() != e.getLastIndex()) {
            // the last row is left alone
            if (row >= bandTable.getRowCount() - 1) {
                return;
            }
            if (isRowEmpty(row)) {
                bandTableModel.deleteRow(row);
                bandTable.editingCanceled(null);
                setSubmitEnabled(isSubmitAllowed());
            }
        }

        bandTable.clearEditing();
    }

    /**
     * applyCellChange may move a completed row into the model before editing is cleared and submit
     * state is refreshed; UPDATE events also run the band table check.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        applyCellChange(e);
        bandTable.clearEditing();
        setSubmitEnabled(isSubmitAllowed());
        repaint();
        if (e.getType() == TableModelEvent.UPDATE) {
            onBandTableFocusLost();
        }
    }

    /**
     * Looks only at columns 1 and 2; a null cell counts as empty.
     */
    private boolean isRowEmpty(int row) {
        // the first two value columns must hold no text
        for (int i = 1; i < 3; i++) {
            Object cellObject = bandTable.getValueAt(row, i);
            String cellData = (cellObject != null) ? cellObject.toString() : "";
            if (cellData.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only when column 4 changes on a complete row. Example: finishing column 4 of complete
     * row 3 adds row 3's data to the model as a band threshold and deletes row 3 from the table
     * model. An event for all columns carries column -1 and never matches.
     */
    private void applyCellChange(TableModelEvent event) {
        Object objectContainer = event.getSource();

        if (objectContainer instanceof BandThresholdTableModel) {
            BandThresholdTableModel theModel = (BandThresholdTableModel) objectContainer;
            if (event.getColumn() == 4 && theModel.isRowComplete(event.getFirstRow())) {
                model.addBandThreshold(theModel.getRowData(event.getFirstRow()));
                theModel.deleteRow(event.getFirstRow());
            }
        }
    }
    
    /**
     * Scrolls the table so that column 0 of its last row, spacing included, is visible.
     */
    public void scrollToLastRow () {
        bandTable.scrollRectToVisible(bandTable.getCellRect(bandTable.getRowCount()-1, 0, true));
    }

}
