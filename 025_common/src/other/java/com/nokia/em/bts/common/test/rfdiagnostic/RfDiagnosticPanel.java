/*
 * Swing view for an RF diagnostic session that builds two checkboxes, a band combo, five threshold
 * fields with range labels, a threshold-band table, a send button and a progress area, then lays
 * them out with MigLayout and localizes them. It listens to the session model, the table model and
 * the table's row selection. Model updates are moved onto the event dispatch thread and routed
 * through onStateChanged, which rebuilds the whole UI on NotStarted and then sets enabled states
 * and progress for the current send state. Field focus loss and table edits run validations that
 * show messages in the controller's dialog, and canSend combines the input, table, band and
 * commissioning checks that gate the send button.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.BoundsValidator;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTableModel;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.raml.edit.EditUtil;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.DoubleUtil;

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
 * The panel class for this view.
 */
public class RfDiagnosticPanel extends LayoutPanel implements ModelListener, TableModelListener, ListSelectionListener {
    /** The logger. */
    private static Logger logger;

    /** String localization utility. */
    protected Translator strings;

    /** Whether the view has been built and localized. */
    private boolean initialized = false;

    /** The panels of the view. */
    private LayoutPanel selectionPanel;
    private LayoutPanel limitsPanel;

    /** Widgets of the selection panel. */
    private CheckBox autoCheckBox;
    private CheckBox enableCheckBox;
    SelectableComboBox bandCombo;

    /** Label widgets of the limits panel. */
    private LabelWidget bandLabel;
    private LabelWidget lowLabel;
    private LabelWidget midLabel;
    private LabelWidget highLabel;
    private LabelWidget gainLabel;
    private LabelWidget powerLabel;

    /** Value fields of the limits panel. */
    private PTextField lowField;
    private PTextField midField;
    private PTextField highField;
    private PTextField gainField;
    private PTextField powerField;

    /** Panels of limits panel. */
    private LayoutPanel lowPanel;
    private LayoutPanel midPanel;
    private LayoutPanel highPanel;
    private LayoutPanel gainPanel;
    private LayoutPanel powerPanel;

    /** Widgets of an other panels. */
    private LabelWidget tableTitleLabel;
    private ThresholdBandTable thresholdTable;
    private ThresholdBandTableModel tableModel;
    private ActionButton confirmButton;

    /** Message panel. */
    private LabelWidget errorLabel;
    private LayoutPanel mainPanel;
    private JScrollPane tableScroll;
    private LayoutPanel progressPanel;
    private LabelWidget statusLabel;
    private ProgressHandler progressController;
    private BaseProgressView progressView;
    private ProgressModel2 progressModel;

    /**
     * Package-visible so the listener classes can apply commands to it and read its flags
     * directly.
     */
    DiagnosticSession model;
    /**
     * Supplies the dialog view, the send action, the full-commissioning flag and its message.
     */
    RFDiagnosticController controller;

    /**
     * Minimum combo width in pixels; the height of 0 leaves the real height to the layout.
     */
    private static final int MIN_COMBO_WIDTH = 100;

    /**
     * Component names, layout constraints and resource keys used throughout the panel, looked up
     * only by fixed index.
     */
    private static final String[] texts;

    static {
        // Each of the 66 slots is filled once through decode when the class loads, before any
        // panel exists.
        String[] decoded = new String[66];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        texts = decoded;
        logger = Logger.getLogger(RfDiagnosticPanel.class);
    }

    /**
     * Decodes an encoded string literal with a repeating five-character XOR key.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position modulo 5, so characters 0, 5, 10 and so on
            // share the first key and the pattern repeats.
            switch (index % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 35;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal texts share a single pooled instance.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param controller
     *            The parent controller
     * @param model
     *            the model for the view to display.
     */
    public RfDiagnosticPanel(RFDiagnosticController controller, DiagnosticSession model) {
        // The runtime class is passed, so a subclass asks the factory for its own translator.
        strings = TranslatorFactory.getInstance().getTranslator(getClass());

        // Once the model listener is added, any model change can call onStateChanged; until the
        // first NotStarted rebuild the initialized flag keeps that call away from widgets that do
        // not exist yet.
        this.controller = controller;
        this.model = model;
        /** Register as listener for model changes */
        this.model.addModelListener(this);
        logger.debug(texts[58]);
    }

    /**
     * Builds the components required by the view.
     */
    public void buildComponents() {

        // Each builder creates fresh widgets and replaces any from an earlier build, so
        // layoutPanels must run afterwards to put them on screen.
        buildAutoCheckBox();
        buildEnableRow();
        buildBandLabel();
        buildLowRow();
        buildMidRow();
        buildHighRow();
        buildGainRow();
        buildPowerRow();
        buildTable();
        buildConfirmButton();
        buildProgressPanel();
    }

    /**
     * Set titles and such up for the confirmation button.
     */
    private void buildConfirmButton() {
        /** Setup the actionButton */
        confirmButton = new ActionButton();
        confirmButton.setName(texts[26]);
        confirmButton.setMnemonic(strings.getMnemonic(texts[27]));
        // The listener receives the panel itself so it can reach the translator and the
        // controller.
        confirmButton.addActionListener(new SendListener(this));

        errorLabel = LabelWidget.createLabel();
        errorLabel.setVisible(true);
        errorLabel.setText(strings.getString(texts[25]));
    }

    /**
     * Set titles and such up for the table.
     */
    private void buildTable() {
        tableTitleLabel = LabelWidget.createTitle();
        tableTitleLabel.setName(texts[59]);

        /** Setup the table model */
        tableModel = new ThresholdBandTableModel(model);
        // Table data changes arrive in tableChanged and row selection changes in valueChanged,
        // both on this panel.
        tableModel.addTableModelListener(this);
        thresholdTable = new ThresholdBandTable(model, tableModel, this);
        thresholdTable.getSelectionModel().addListSelectionListener(this);
        thresholdTable.initColumns();
        JTableHeader tableHeader = thresholdTable.getTableHeader();
        // The header keeps its own preferred height but takes the total of the column widths as
        // its preferred width.
        tableHeader.setPreferredSize(new Dimension(tableHeader.getColumnModel().getTotalColumnWidth(), tableHeader.getPreferredSize().height));
    }

    /**
     * Set titles and such up for the "PowerLevel" components.
     */
    private void buildPowerRow() {
        powerLabel = createLabel(texts[60]);
        powerField = createField(texts[61], model.getPowerMetadata(), model.getPowerDocument());
        powerLabel.setLabelFor(powerField);

        MetadataValue value = model.getPowerMetadata();
        // The limits panel is built only when the model supplies power metadata.
        if (null != value) {
            powerPanel = createLimitPanel(value);
        }
    }

    /**
     * Set titles and such up for the "Gain" components.
     */
    private void buildGainRow() {
        gainLabel = createLabel(texts[20]);
        gainField = createField(texts[21], model.getGainMetadata(), model.getGainDocument());
        gainLabel.setLabelFor(gainField);
        /** Setup metadata labels for gain limits */
        MetadataValue value = model.getGainMetadata();
        if (null != value) {
            gainPanel = createLimitPanel(value);
        }
    }

    /**
     * Set titles and such up for the band combo box.
     */
    private void buildBandLabel() {
        bandLabel = LabelWidget.createTitle();
        bandLabel.setName(texts[65]);
    }

    /**
     * Set titles and such up for the Enable Band components.
     */
    private void buildEnableRow() {
        enableCheckBox = new CheckBox();
        enableCheckBox.setName(texts[1]);
        enableCheckBox.addActionListener(new BandCheckListener(this));
        enableCheckBox.setSelected(model.isBandsEnabled());

        // The band listener is attached only after selectDefaultBand, so the initial selection
        // does not reach it.
        DefaultComboBoxModel bandModel = new DefaultComboBoxModel(model.getBands());
        bandCombo = new SelectableComboBox();
        bandCombo.setName(texts[0]);
        bandCombo.setModel(bandModel);
        selectDefaultBand();
        bandCombo.addActionListener(new BandSelectListener(this));
        bandCombo.setEditable(false);
        // The combo always starts disabled; updateControls later enables it from the enable
        // checkbox unless a send is in progress.
        bandCombo.setEnabled(false);

        bandCombo.setMinimumSize(new Dimension(MIN_COMBO_WIDTH, 0));
    }

    /**
     * Selects the initial entry of the band combo box.
     */
    private void selectDefaultBand() {
        // A special entry is chosen only when the model has no band name, has custom bands and has
        // bands on; every other case falls back to index 0, the "no band" entry.
        if ("".equals(model.getBandName()) && model.hasCustomBands() && model.isBandsEnabled()) {
            bandCombo.setSelectedItem(texts[10]);
        }
        else {
            bandCombo.setSelectedIndex(0);
        }
    }

    /**
     * Set titles and such up for the AutoEnable Bands checkbox.
     */
    private void buildAutoCheckBox() {
        autoCheckBox = new CheckBox();
        autoCheckBox.setName(texts[64]);
        autoCheckBox.addActionListener(new EnableListener(this));
        autoCheckBox.setSelected(model.isAutoEnabled());
    }

    /**
     * Set titles and such up for the "High Threshold" components.
     */
    private void buildHighRow() {
        highLabel = createLabel(texts[9]);
        highField = createField(texts[8], model.getHighMetadata(), model.getHighDocument());
        highLabel.setLabelFor(highField);
        MetadataValue value = model.getHighMetadata();
        if (null != value) {
            highPanel = createLimitPanel(value);
        }
    }

    /**
     * Set titles and such up for the Mid Threshold" components.
     */
    private void buildMidRow() {
        midLabel = createLabel(texts[3]);
        midField = createField(texts[2], model.getMidMetadata(), model.getMidDocument());
        midLabel.setLabelFor(midField);
        /** Setup metadata labels for mid limits */
        MetadataValue value = model.getMidMetadata();
        if (null != value) {
            midPanel = createLimitPanel(value);
        }
    }

    /**
     * Set titles and such up for the "Low Level" components.
     */
    private void buildLowRow() {
        lowLabel = createLabel(texts[63]);
        lowField = createField(texts[62], model.getLowMetadata(), model.getLowDocument());
        lowLabel.setLabelFor(lowField);
        MetadataValue value = model.getLowMetadata();
        if (null != value) {
            lowPanel = createLimitPanel(value);
        }
    }

    /**
     * Create the panel for label, text field, and limits.
     *
     * @param value
     * @return the created panel
     */
    private LayoutPanel createLimitPanel(final MetadataValue value) {

        // The metadata must be a RangeValue whose bounds and step are Double, otherwise the casts
        // throw ClassCastException.
        RangeValue rangeValue = (RangeValue) value;
        Double valueLow = (Double) value.getMin();
        Double valueHigh = (Double) value.getMax();
        Double step = (Double) rangeValue.getStep();
        Integer precision = rangeValue.getPrecision();
        Double changeValue = null;
        // A change value is shown only when min plus step differs from max: min 0.0, step 0.5, max
        // 10.0 gives 0.5, while min 0.0, step 10.0, max 10.0 gives none.
        if (step != null) {
            Double afterAdd = valueLow + step;
            if (!DoubleUtil.areEqual(afterAdd, valueHigh))
                changeValue = afterAdd;
        }
        String limitsText = EditUtil.formatLimits(rangeValue, valueLow, valueHigh, changeValue, precision);
        LabelWidget limitsLabel = LabelWidget.createText(value.getUnit());

        // The row holds the unit label, then the formatted limits, then glue.
        LayoutPanel valueLimitsPanel = new LayoutPanel(new GridBagLayout());
        GridConstraints c = new GridConstraints();
        c.setAnchor(GridBagConstraints.LINE_START);
        c.setInsets(EditUtil.LIMITS_INSETS);
        valueLimitsPanel.add(limitsLabel, c);
        c.nextColumn();
        valueLimitsPanel.add(LabelWidget.createValue(limitsText), c);
        c.nextColumn();
        // Weight 1.0 lets the glue take all spare width, keeping the unit and limits at the line
        // start.
        c.setWeightX(1.0);
        c.fillHorizontal();
        valueLimitsPanel.add(Box.createGlue(), c);
        return valueLimitsPanel;
    }

    /**
     * Create a tagged label.
     *
     * @param text
     * @return the label
     */
    private LabelWidget createLabel(String text) {
        LabelWidget l = LabelWidget.createLabel();
        l.setName(text);
        return l;
    }

    /**
     * Create a tagged field.
     *
     * @param text
     * @param value
     * @return the field
     */
    private PTextField createField(String text, MetadataValue value, Document document) {
        PTextField field = new PTextField();
        field.setName(text);
        // Six columns sets the field's preferred width.
        field.setColumns(6);
        field.setMandatoryEntry(true);
        // The bounds validator uses the metadata's min and max, which must be Double.
        if (null != value) {
            /** Add a range validator */
            Double min = (Double) value.getMin();
            Double max = (Double) value.getMax();
            field.setValidator(new BoundsValidator(min, max));
        }
        // When the model supplies a document the field edits that document, so its text is shared
        // with the model rather than held only by the widget.
        if (null != document) {
            field.setDocument(document);
        }
        // Losing focus calls back into onFieldFocusLost for the cross-field checks.
        field.addFocusListener(new FieldFocusListener(this));
        return field;
    }

    /**
     * Builds the progress bar
     */
    private void buildProgressPanel() {
        progressPanel = new LayoutPanel();
        progressPanel.setLayout(new MigLayout(texts[19]));
        statusLabel = LabelWidget.createText(strings.getString(texts[17]));
        statusLabel.setVisible(false);
        progressPanel.add(statusLabel, texts[18]);

        progressModel = new ProgressModel2();
        // The bar starts inactive and indeterminate, with no text, time or cancel; updateProgress
        // activates it only for Sending.
        progressModel.setActive(false);
        progressModel.setCancelable(false);
        progressModel.setShowText(false);
        progressModel.setShowTime(false);
        progressModel.setIndeterminate(true);
        progressModel.setMode(2);

        progressController = ProgressFactory.create(progressModel);
        progressView = new ProgressView(progressController);
        progressView.setMinimumSize(new Dimension(300, 50));
        // Controller and view are linked both ways: the view is built from the controller and then
        // registered on it.
        progressController.setView(progressView);
        progressPanel.add(progressView);
    }

    /**
     * Builds the layout of the view from the components already built.
     */
    public void layoutPanels() {
        // Clearing first keeps a second layout pass from stacking duplicate components.
        removeAll();
        selectionPanel = new LayoutPanel();
        selectionPanel.setLayout(new MigLayout(texts[51], texts[45], texts[43]));
        selectionPanel.add(autoCheckBox, texts[42]);
        selectionPanel.add(enableCheckBox);
        selectionPanel.add(bandCombo, texts[39]);

        limitsPanel = new LayoutPanel();
        limitsPanel.setLayout(new MigLayout(texts[37], texts[50], texts[35]));
        limitsPanel.add(bandLabel, texts[57]);

        limitsPanel.add(lowLabel);
        limitsPanel.add(lowField);
        limitsPanel.add(lowPanel, texts[38]);

        limitsPanel.add(midLabel);
        limitsPanel.add(midField);
        limitsPanel.add(midPanel, texts[31]);

        limitsPanel.add(highLabel);
        limitsPanel.add(highField);
        limitsPanel.add(highPanel, texts[30]);

        limitsPanel.add(gainLabel);
        limitsPanel.add(gainField);
        limitsPanel.add(gainPanel, texts[41]);

        limitsPanel.add(powerLabel);
        limitsPanel.add(powerField);
        limitsPanel.add(powerPanel, texts[52]);

        // Bottom row: send button, error label and progress area.
        LayoutPanel bottomPanel = new LayoutPanel(new MigLayout(texts[44], "", texts[56]));
        bottomPanel.add(confirmButton);
        bottomPanel.add(errorLabel, texts[28]);
        bottomPanel.add(progressPanel, texts[53]);

        mainPanel = new LayoutPanel();
        mainPanel.setLayout(new MigLayout(texts[54], texts[48], texts[49]));
        mainPanel.add(selectionPanel, texts[47]);
        mainPanel.add(limitsPanel, texts[55]);
        mainPanel.add(tableTitleLabel, texts[29]);

        // The table sits in its own scroll pane, outside mainPanel.
        tableScroll = new JScrollPane(thresholdTable);
        tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The panel itself stacks the main area, the table's scroll pane and the bottom row.
        setLayout(new MigLayout(texts[40], texts[32], texts[36]));
        add(mainPanel, texts[46]);
        add(tableScroll, texts[34]);
        add(bottomPanel, texts[33]);
    }

    @Override
    public void modelUpdated(Model model) {
    // A null argument is ignored; otherwise the argument is not used and the state is read from
    // this panel's own session model.
    if (model == null) return;
    // Swing widgets must be changed on the event dispatch thread, so calls from other threads are
    // queued with invokeLater.
    if(SwingUtilities.isEventDispatchThread()){
        onStateChanged(this.model.getSendState());
    } else {
        SwingUtilities.invokeLater(new Runnable() {
             @Override
            public void run(){
                // The state is read when the runnable runs, not when the update arrived, so a
                // later state may be seen.
                onStateChanged(RfDiagnosticPanel.this.model.getSendState());
            }
        });
    }
    }

    /**
     * Change the state of the UI according to updated model.
     *
     * @param state The updated state
     */
    public void onStateChanged(DiagnosticSession.SendState state) {
        // NotStarted discards every widget and rebuilds it from the current model, which also sets
        // initialized.
        if (DiagnosticSession.SendState.NotStarted.equals(state)) {
            resetView();
            initializeUi();
        }

        // Before the first rebuild no widgets exist, so every other state is ignored.
        if (!initialized)
            return;

        if (DiagnosticSession.SendState.NotStarted.equals(state) || DiagnosticSession.SendState.SendingComplete.equals(state)) {
            // After a fresh start or a completed send the current values become the widgets'
            // unmodified baseline.
            saveUnmodifiedValues();
        }

        updateControls(state);
        updateProgress(state);
    }

    /**
     * Initialize the UI after resetting text fields.
     */
    protected void initializeUi() {
        removeAll();
        /** Create children components */
        buildComponents();
        /** Layout the panels and menu */
        layoutPanels();
        /** Localize the panels and menu */
        Localizer localizer = LocalizerFactory.getLocalizer(texts[4]);
        localizer.setResourceBundle(strings);
        localizer.localize(new SwingContainerLocalizer(this));
        initialized = true;
    }

    /**
     * Records the baseline on the auto checkbox, the band combo and the five fields.
     */
    private void saveUnmodifiedValues() {
        autoCheckBox.setUnmodifiedValue(autoCheckBox.isSelected());
        bandCombo.setUnmodifiedValue(bandCombo.getSelectedItem());

        lowField.setUnmodifiedValue(lowField.getText());
        midField.setUnmodifiedValue(midField.getText());
        highField.setUnmodifiedValue(highField.getText());
        gainField.setUnmodifiedValue(gainField.getText());
        powerField.setUnmodifiedValue(powerField.getText());
    }

    private void updateProgress(DiagnosticSession.SendState state) {
        switch (state) {

        // Before sending and while editing, the progress area is hidden and reset.
        case NotStarted: // Fall through
        case Editing:
            disableProgress();
            break;

        // Sending enables and shows the status label, activates the model and starts the
        // indeterminate run.
        case Sending:
            progressController.getComponent().setEnabled(true);
            progressView.setEnabled(true);
            progressModel.setActive(true);
            statusLabel.setEnabled(true);
            statusLabel.setVisible(true);
            statusLabel.setText(strings.getString(texts[24]));
            progressController.start();
            break;

        // Failure and completion leave the status label visible with a new text and end the run
        // with fail or complete.
        case SendingFailed:
            statusLabel.setText(strings.getString(texts[22]));
            progressController.fail();
            break;

        case SendingComplete:
            statusLabel.setText(strings.getString(texts[23]));
            progressController.complete();
            break;

        // A blocked send hides the progress just as editing does.
        case CannotSendDelta:
            disableProgress();
            break;

        default:
            break;

        }
    }

    protected void disableProgress() {
        progressController.getComponent().setEnabled(false);
        progressView.setEnabled(false);
        statusLabel.setEnabled(false);
        statusLabel.setVisible(false);
        statusLabel.setText("");
        // Mode and value are set back to what buildProgressPanel starts with, so the next run
        // begins from the same setup.
        progressController.getModel().setMode(2);
        progressController.getModel().setValue(0);
    }

    private void updateControls(DiagnosticSession.SendState state) {
        switch (state) {

        case NotStarted:
            // Each state except Sending and CannotSendDelta recomputes send availability and makes
            // the enable checkbox follow the auto checkbox.
            setChildrenEnabled(mainPanel, true);
            setSendEnabled(canSend());
            setInputsEnabled(autoCheckBox.isSelected());
            break;
        case Editing:
            // Only CannotSendDelta, besides Sending, disables mainPanel, so Editing re-enables it
            // only when coming from there and otherwise leaves its enabled state alone.
            if (model.getPreviousSendState().equals(DiagnosticSession.SendState.CannotSendDelta)) {
                setChildrenEnabled(mainPanel, true);
            }
            setSendEnabled(canSend());
            setInputsEnabled(autoCheckBox.isSelected());
            break;
        case Sending:
            setChildrenEnabled(mainPanel, false);
            setSendEnabled(false);
            break;
        case SendingFailed:
            setChildrenEnabled(mainPanel, true);
            setSendEnabled(canSend());
            setInputsEnabled(autoCheckBox.isSelected());
            // The table's bands are saved again after a failed send.
            thresholdTable.saveBands();
            break;
        case SendingComplete:
            setChildrenEnabled(mainPanel, true);
            setSendEnabled(canSend());
            setInputsEnabled(autoCheckBox.isSelected());
            thresholdTable.saveBands();
            // After a successful send the table also sets up its columns again.
            thresholdTable.initColumns();
            break;
        case CannotSendDelta:
            // A blocked send disables inputs and the button without touching the checkboxes'
            // selection.
            setChildrenEnabled(mainPanel, false);
            setSendEnabled(false);
            break;
        default:
            break;
        }
        // Can only edit if state is not in progress
        bandCombo.setEnabled(DiagnosticSession.SendState.Sending.equals(state) ? false : enableCheckBox.isSelected());
    }

    /**
     * When losing focus, run the field validation.
     *
     * @param field
     */
    public void onFieldFocusLost(PTextField field) {
        /** Reset the view before running validation callbacks */
        resetView();
        // Low and mid are checked as one pair, high and gain as another; the power field has no
        // cross check.
        if (field.equals(midField) || field.equals(lowField)) {
            /** User has removed thresholds? */
            validateLowFields();
        }
        else if (field.equals(highField) || field.equals(gainField)) {
            /** User has removed thresholds? */
            validateHighFields();
        }
    }

    /**
     * Re-validate the table.
     */
    public void revalidateTable() {
        /** Reset the view before running validation callbacks */
        resetView();
        /** User modified the table? */
        validateTableRows();
    }

    private BaseDialog getView() {
        return (BaseDialog) controller.getView();
    }

    /**
     * Resets the view-related error messages.
     */
    private void resetView() {
        // Messages are cleared first so only the result of the current validation is shown.
        BaseDialog view = getView();
        view.clearMessages();
        if (view.isMessageVisible())
            view.hideMessage();
    }

    /**
     * Checks that the mid level and low level values are consistent, and shows an error if not.
     *
     * @return True if all is okay
     */
    private boolean validateLowFields() {
        BaseDialog view = getView();
        String title = view.getTitle();

        // An empty field skips the check, so a pair is validated only when both values are
        // present.
        boolean success = (midField.getText().isEmpty() || lowField.getText().isEmpty()) || model.areLowLimitsConsistent();
        if (!success) {
            // The model's missing-value flag picks both the field the message points at and the
            // message text.
            PTextField field = model.isLowerValueMissing() ? lowField : midField;
            String message = model.isLowerValueMissing() ? strings.getString(texts[14]) : strings.getString(texts[15]);
            view.showMessage(field, MeasurementProcess.create(title, strings.getString(texts[16]), message));
        }

        return success;
    }

    /**
     * Checks that the high level and gain values are consistent, and shows an error if not.
     *
     * @return True if all is okay
     */
    private boolean validateHighFields() {
        BaseDialog view = getView();
        String title = view.getTitle();

        boolean success = (highField.getText().isEmpty() || gainField.getText().isEmpty()) || model.areHighLimitsConsistent();
        if (!success) {
            PTextField field = model.isLowerValueMissing() ? highField : gainField;
            String message = model.isLowerValueMissing() ? strings.getString(texts[11]) : strings.getString(texts[12]);
            view.showMessage(field, MeasurementProcess.create(title, strings.getString(texts[13]), message));
        }

        return success;
    }

    /**
     * Similar to validateLowFields, for the rows of the table.
     *
     * @return True if all is okay
     */
    private boolean validateTableRows() {
        BaseDialog view = getView();
        String title = view.getTitle();

        // Table rows are checked only through the table model; the message is anchored to the
        // header.
        boolean success = tableModel.areBandsValid();
        if (!success) {
            String message = model.isLowerValueMissing() ? strings.getString(texts[6]) : strings.getString(texts[5]);
            MeasurementProcess process = MeasurementProcess.create(title, strings.getString(texts[7]), message);
            // The message is placed at the header cell of column 2 or column 3, picked by the same
            // missing-value flag.
            int x = model.isLowerValueMissing() ? thresholdTable.getTableHeader().getHeaderRect(2).x : thresholdTable.getTableHeader().getHeaderRect(3).x;
            int y = model.isLowerValueMissing() ? thresholdTable.getTableHeader().getHeaderRect(2).y : thresholdTable.getTableHeader().getHeaderRect(3).y;
            process.setPosition(x, y);
            view.showMessage(thresholdTable.getTableHeader(), process);
        }

        return success;
    }

    /**
     * Returns the status of the UI.
     *
     * @return <code>true</code> if UI is in valid state and user enabled all required bands.
     */
    public boolean canSend() {
        // Sending needs three things: no full-commissioning-only mode, no invalid input, and
        // either a model that can send without bands or the band checkbox on.
        return !controller.isFullCommissioningOnly() && !hasInvalidInput() && (model.canSendWithoutBands() || enableCheckBox.isSelected());
    }

    private boolean hasInvalidInput() {
        // Every widget and model check must pass; the table is checked both cell by cell and
        // through areBandsValid.
        return (!isBandSelectionValid() || tableContainsError() || lowField.isInvalid() || midField.isInvalid() || highField.isInvalid() || gainField.isInvalid() || powerField
                .isInvalid() || !model.areLowLimitsConsistent() || !model.areHighLimitsConsistent() || !tableModel.areBandsValid());
    }

    private boolean tableContainsError() {
        boolean containsError = false;
        // Column 0 is skipped and both loops stop at the first cell with an error or an invalid
        // value; an empty table gives false.
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int column = 1; column < tableModel.getColumnCount(); column++) {
                if (tableModel.hasCellError(row, column)
                        || !tableModel.isCellValid(row, column)) {
                    containsError = true;
                    break;
                }
            }
            if (containsError) {
                break;
            }
        }
        return containsError;
    }

    private boolean isBandSelectionValid() {
        // With bands on, index 0 counts as no band, so a real band must be at index 1 or later;
        // with bands off any selection is accepted.
        return (enableCheckBox.isSelected()) ? (bandCombo.getSelectedIndex() > 0) : true;
    }

    /**
     * Callers pass the auto checkbox state: enabling only makes the band checkbox clickable, while
     * disabling also clears it, resets the combo to index 0 and disables the combo.
     */
    public void setInputsEnabled(boolean enable) {
        if (enableCheckBox != null) {
            enableCheckBox.setEnabled(enable);
            if (!enable) {
                enableCheckBox.setSelected(enable);
                if (bandCombo != null) {
                    if (bandCombo.getSelectedIndex() != 0)
                        bandCombo.setSelectedIndex(0);
                    if (bandCombo.isEnabled() != enable)
                        bandCombo.setEnabled(enable);
                }
            }
        }
    }

    /**
     * Sets the send button enable-ability.
     *
     * @param enabled
     */
    public void setSendEnabled(boolean enabled) {
        /** Show the controller's message if sending is blocked in full commissioning only mode. */
        if (!enabled && controller.isFullCommissioningOnly()) {
            // When the button is off because of full-commissioning-only mode, the controller's
            // message says why; in every other case the label is hidden.
            errorLabel.setText(controller.getFlagMessage());
            errorLabel.setVisible(true);
        } else {
            errorLabel.setVisible(false);
        }
        confirmButton.setEnabled(enabled);
    }

    /**
     * Modify the enabled state of all widgets within this panel depending on the current state. Modification is done recursively.
     *
     * @param parent
     *            Parent container to start operation from.
     * @param enabled
     *            State to set to each widget.
     */
    protected void setChildrenEnabled(Container parent, boolean enabled) {
        // The table is set directly because it sits in a scroll pane outside mainPanel, so the
        // walk below never reaches it.
        thresholdTable.setEnabled(enabled);
        Component[] componentList = parent.getComponents();
        for (Component component : componentList) {
            // Listed widget types are set directly; any other container is walked recursively
            // instead of being set itself.
            if (component instanceof JCheckBox || component instanceof JLabel || component instanceof JTextField
                    || component instanceof JTable || component instanceof JComboBox || component instanceof JScrollPane
                    || component instanceof JScrollBar) {
                component.setEnabled(enabled);
            }
            else if (component instanceof Container) {
                setChildrenEnabled((Container) component, enabled);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        DefaultListSelectionModel listSelectionModel = (DefaultListSelectionModel) e.getSource();
        // The changed row is the first index unless the anchor equals it, in which case it is the
        // last: first 2, last 5, anchor 2 gives row 5.
        int selected = (listSelectionModel.getAnchorSelectionIndex() != e.getFirstIndex()) ? e.getFirstIndex() : e.getLastIndex();
        // Only events covering more than one row check the row for removal; saveBands runs in both
        // cases.
        if (e.getFirstIndex() != e.getLastIndex()) {
            boolean rowIsEmpty = true;
            /* Check the second and third column for content */
            for (int col = 1; col < 3; col++) {
                // The last row is never checked or removed, and returning here also skips
                // saveBands.
                if (selected >= thresholdTable.getRowCount() - 1)
                    return;
                // Only columns 1 and 2 are inspected; a row is empty when neither holds text.
                Object cellValue = thresholdTable.getValueAt(selected, col);
                if (cellValue != null && cellValue.toString().length() > 0) {
                    rowIsEmpty = false;
                    break;
                }
            }
            if (rowIsEmpty && thresholdTable.getRowCount() - 1 != selected) {
                // An empty row is removed, any edit in progress is cancelled, and the send button
                // is re-evaluated for the shorter table.
                tableModel.removeBand(selected);
                thresholdTable.editingCanceled(null);
                setSendEnabled(canSend());
            }
        }
        thresholdTable.saveBands();
    }

    @Override
    public void tableChanged(final TableModelEvent event) {
        // Auto-flag edits reach the session model before the bands are saved, the send button is
        // refreshed and, for updates, the table is revalidated.
        applyTableEdit(event);
        thresholdTable.saveBands();
        setSendEnabled(canSend());
        this.repaint();
        if (event.getType() == TableModelEvent.UPDATE) {
            revalidateTable();
        }
    }

    private void applyTableEdit(TableModelEvent event) {
        Object firedFromUserModification = event.getSource();
        if (firedFromUserModification instanceof ThresholdBandTableModel) {
            ThresholdBandTableModel tableModel = (ThresholdBandTableModel) firedFromUserModification;
            // Only a column 4 change whose auto flag changed applies the row's value to the
            // session model and removes that row from the table.
            if (event.getColumn() == 4
                    && tableModel.isAutoFlagChanged(event.getFirstRow())) {
                model.apply(tableModel.getRowValue(event.getFirstRow()));
                tableModel.removeBand(event.getFirstRow());
            }
        }
    }

    public void scrollToLastRow() {
        // Scrolls so that the column 0 cell of the last row is visible.
        thresholdTable.scrollRectToVisible(thresholdTable.getCellRect(thresholdTable.getRowCount() - 1, 0, true));
    }

}
