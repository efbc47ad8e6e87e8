/*
 * Swing panel for editing and sending RF diagnostic settings held by a DiagnosticModel. It offers
 * a command check box, a mode enable box with a combo, five range-checked numeric fields, a
 * threshold band table, and a send area with a progress bar. The constructor builds no components;
 * activate() builds, lays out and localizes them each time the model reports the NotStarted send
 * state. After that, every model update is moved onto the event dispatch thread and drives field
 * enabling, the send button, the error label and the progress display from the current send state.
 * Table edits and row selection changes recompute whether sending is possible.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.RangeTextFilter;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTableModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.raml.edit.EditorUtils;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.buttons.CheckBox;
import com.jalsalor.widgets.buttons.PushButton;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.DefaultProgressView;
import com.jalsalor.widgets.progress.views.ProgressView;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.MathUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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

/**
 * User interface to the Common Rf diagnostics function.
 * 
 * 
 */

public class RfDiagnosticPanel extends BasePanel implements ModelListener, TableModelListener, ListSelectionListener {
    private static Logger log = Logger.getLogger(RfDiagnosticPanel.class);

    /**
     * Decoded strings used as component names, bundle keys, the localizer name and MigLayout
     * constraints, all looked up by fixed index, so reordering the initializer changes which
     * component receives which string.
     */
    private static final String[] TEXT;

    static {
        // Texts are stored encoded and decoded once when the class is loaded.
        String[] texts = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < texts.length; index++) {
            texts[index] = decode(texts[index]);
        }
        TEXT = texts;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then interns the
     * result so that equal texts share one instance; applying it twice returns the input, since
     * XOR is its own inverse.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 112;
                break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Resolved from the runtime class, so a subclass gets its own bundle; SendActionListener also
     * reads its dialog texts from here.
     */
    protected MessageBundle bundle;

    /**
     * Set only at the end of activate(). Until then onStateChanged ignores every state except
     * NotStarted, because the components it would touch do not exist yet.
     */
    private boolean initialized = false;

    private BasePanel selectionPanel;

    private BasePanel fieldPanel;

    private CheckBox commandCheckBox;

    private CheckBox enableCheckBox;

    /**
     * Package-private so that EnableToggleListener can enable and reset it directly.
     */
    ComboBox modeCombo;

    private TextLabel headerLabel;

    private TextLabel minLabel;

    private PTextField minField;

    /**
     * Stays null when the model supplies no range for the min field; the other value panels follow
     * the same rule.
     */
    private BasePanel minValuePanel;

    private TextLabel maxLabel;

    private PTextField maxField;

    private BasePanel maxValuePanel;

    private TextLabel nominalLabel;

    private PTextField nominalField;

    private BasePanel nominalValuePanel;

    private TextLabel toleranceLabel;

    private PTextField toleranceField;

    private BasePanel toleranceValuePanel;

    private TextLabel sensitivityLabel;

    private PTextField sensitivityField;

    private BasePanel sensitivityValuePanel;

    private TextLabel statusLabel;

    private ThresholdBandTable thresholdTable;

    private ThresholdBandTableModel thresholdModel;

    private PushButton sendButton;

    private TextLabel errorLabel;

    private BasePanel mainPanel;

    private JScrollPane tableScroll;

    private BasePanel progressPanel;

    private TextLabel progressLabel;

    private ProgressController progressController;

    private ProgressView progressView;

    private ProgressModel progressModel;

    /**
     * Package-private so that the toggle and selection listeners can run commands on the model
     * directly.
     */
    DiagnosticModel controller;

    /**
     * Supplies pending-delta status, the status message and startSending to this panel and to
     * SendActionListener.
     */
    RfDiagnosticAction state;

    /**
     * Constructs the RfDiagnosticPanel and registers it as a listener of the Rf
     * Diagnostic model.
     * 
     * @param action
     *            - the Rf Diagnostic action
     * @param model
     *            - the Rf Diagnostic model
     */
    public RfDiagnosticPanel(RfDiagnosticAction action, DiagnosticModel model) {
        bundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
        state = action;
        controller = model;
        // Registering here means modelUpdated can arrive before any component exists, which is why
        // onStateChanged checks initialized.
        controller.addModelListener(this);
        log.debug(TEXT[54]);
    }

    /**
     * Builds the user interface components.
     */
    public void buildUi() {
        // Only creates components. Nothing is added to the panel until layoutComponents runs, and
        // that method expects every builder here to have run first.
        buildCommandRow();
        buildModeRow();
        buildHeaderLabel();
        buildMinRow();
        buildMaxRow();
        buildNominalRow();
        buildToleranceRow();
        buildSensitivityRow();
        buildTableArea();
        buildSendArea();
        buildProgressPanel();
    }

    private void buildSendArea() {
        // The button's enabled state is left to updateErrorState, which sets it from isSendable.
        sendButton = new PushButton();
        sendButton.setName(TEXT[6]);
        sendButton.setMnemonic(bundle.getMnemonic(TEXT[7]));
        sendButton.addActionListener(new SendActionListener(this));

        errorLabel = TextLabel.createLabel();
        errorLabel.setVisible(true);
        // Newlines in the bundle text are removed so that the message fits the single-line label.
        errorLabel.setText(bundle.getString(TEXT[5]).replace("\n", ""));
    }

    private void buildTableArea() {

        statusLabel = TextLabel.createHeaderLabel();
        statusLabel.setName(TEXT[55]);

        // The panel listens to the table model before the table exists, so every later edit
        // reaches tableChanged and the send state is recomputed.
        thresholdModel = new ThresholdBandTableModel(controller);
        thresholdModel.addTableModelListener(this);
        thresholdTable = new ThresholdBandTable(controller, thresholdModel, this);

        thresholdTable.getSelectionModel().addListSelectionListener(this);
        thresholdTable.refresh();
        JTableHeader header = thresholdTable.getTableHeader();
        // Fixes the header's preferred width to the sum of the column widths while keeping its
        // computed height.
        header.setPreferredSize(new Dimension(header.getColumnModel().getTotalColumnWidth(), header.getPreferredSize().height));
    }

    private void buildSensitivityRow() {
        this.sensitivityLabel = createLabel(TEXT[49]);
        this.sensitivityField = createField(TEXT[50], controller.getSensitivityRange(), controller.getSensitivityDocument());
        this.sensitivityLabel.setLabelFor(sensitivityField);
        RangeValue range = controller.getSensitivityRange();
        // The range text panel exists only when the model gives a range; createField applies the
        // matching input filter under the same condition.
        if (null != range) {
            this.sensitivityValuePanel = createValuePanel(range);
        }
    }

    private void buildToleranceRow() {
        toleranceLabel = createLabel(TEXT[47]);
        toleranceField = createField(TEXT[48], controller.getToleranceRange(), controller.getToleranceDocument());
        toleranceLabel.setLabelFor(toleranceField);
        RangeValue range = controller.getToleranceRange();
        if (null != range) {
            toleranceValuePanel = createValuePanel(range);
        }
    }

    private void buildHeaderLabel() {
        headerLabel = TextLabel.createHeaderLabel();
        headerLabel.setName(TEXT[14]);
    }

    private void buildModeRow() {
        enableCheckBox = new CheckBox();
        enableCheckBox.setName(TEXT[1]);
        enableCheckBox.addActionListener(new EnableToggleListener(this));
        enableCheckBox.setSelected(controller.isModeEnabled());

        // The combo entries come from the model's mode values, and ModeSelectionListener treats
        // the entry at index 0 as "no mode".
        DefaultComboBoxModel modeComboModel = new DefaultComboBoxModel(controller.getModeValues());

        modeCombo = new ComboBox();
        modeCombo.setName(TEXT[2]);
        modeCombo.addActionListener(new ModeSelectionListener(this));
        modeCombo.setModel(modeComboModel);
        modeCombo.setEditable(false);
        // The combo starts disabled whatever the enable box shows; updateFieldStates later sets it
        // from the box on each state change.
        modeCombo.setEnabled(false);
        modeCombo.setMinimumSize(new Dimension(100, 0));
        modeCombo.setSelectedIndex(0);
    }

    private void buildCommandRow() {
        commandCheckBox = new CheckBox();
        commandCheckBox.setName(TEXT[10]);
        commandCheckBox.addActionListener(new CommandToggleListener(this));
        commandCheckBox.setSelected(controller.isCommandEnabled());
    }

    private void buildNominalRow() {
        nominalLabel = createLabel(TEXT[8]);
        nominalField = createField(TEXT[9], controller.getNominalRange(), controller.getNominalDocument());
        nominalLabel.setLabelFor(nominalField);
        RangeValue range = controller.getNominalRange();
        if (null != range) {
            nominalValuePanel = createValuePanel(range);
        }
    }

    private void buildMaxRow() {
        maxLabel = createLabel(TEXT[46]);
        maxField = createField(TEXT[45], controller.getMaxRange(), controller.getMaxDocument());
        maxLabel.setLabelFor(maxField);
        RangeValue range = controller.getMaxRange();
        if (null != range) {
            maxValuePanel = createValuePanel(range);
        }
    }

    private void buildMinRow() {
        minLabel = createLabel(TEXT[4]);
        minField = createField(TEXT[3], controller.getMinRange(), controller.getMinDocument());
        minLabel.setLabelFor(minField);
        RangeValue range = controller.getMinRange();
        if (null != range) {
            minValuePanel = createValuePanel(range);
        }
    }

    /**
     * Builds a row showing the unit and the formatted allowed range, followed by glue that takes
     * the spare width. The cast through Object assumes a NumericRangeValue with Double bounds, or
     * it throws ClassCastException. The step passed to formatRange is the second value of the
     * range, min plus step, unless that equals max: min 0, step 0.5, max 10 gives 0.5, while min
     * 0, step 10, max 10 gives null.
     */
    private BasePanel createValuePanel(RangeValue range) {
        NumericRangeValue meta = (NumericRangeValue) (Object) range;
        Double min = (Double) range.getMin();
        Double max = (Double) range.getMax();
        Double stepDouble = ((Double) meta.getStep());
        Double step = null;
        Integer precision = meta.getPrecision();

        if (stepDouble != null) {
            if (!MathUtils.isEqual(min + stepDouble, max)) {
                step = min + stepDouble;
            }
        }

        String value = EditorUtils.formatRange(meta, min, max, step, precision);
        final TextLabel label = TextLabel.createTextLabel(range.getUnit());
        BasePanel panel = new BasePanel(new GridBagLayout());
        LayoutConstraints lc = new LayoutConstraints();
        lc.setAnchor(21);
        lc.setInsets(EditorUtils.DEFAULT_INSETS);
        panel.add(label, lc);
        lc.nextColumn();
        panel.add(TextLabel.createValueLabel(value), lc);
        lc.nextColumn();
        // Only the trailing glue takes extra width, so the unit and range labels keep their
        // preferred sizes.
        lc.setWeightX(1.0);
        lc.setLastInRow();
        panel.add(Box.createGlue(), lc);
        return panel;
    }

    private TextLabel createLabel(String name) {
        TextLabel label = TextLabel.createLabel();
        label.setName(name);
        return label;
    }

    /**
     * Creates a six-column mandatory text field. When a range is given, a RangeTextFilter built
     * from its min and max limits the input. When a document is given, the field uses the model's
     * document, so the field text and the model share that one document; otherwise the field keeps
     * its own.
     */
    private PTextField createField(String name, RangeValue range, Document document) {
        PTextField field = new PTextField();
        field.setName(name);
        field.setColumns(6);
        field.setMandatoryEntry(true);
        if (null != range) {
            Double min = (Double) range.getMin();
            Double max = (Double) range.getMax();
            field.setInputFilter(new RangeTextFilter(min, max));
        }
        if (null != document) {
            field.setDocument(document);
        }
        return field;
    }

    private void buildProgressPanel() {
        progressPanel = new BasePanel();
        progressPanel.setLayout(new MigLayout(TEXT[52]));

        progressLabel = TextLabel.createTextLabel(bundle.getString(TEXT[53]));
        progressLabel.setVisible(false); // Not shown initially
        progressPanel.add(progressLabel, TEXT[51]);

        progressModel = new ProgressModel();
        // The progress model starts inactive and is activated only when updateProgress sees the
        // Sending state.
        progressModel.setActive(false);
        progressModel.setStringPainted(false);
        progressModel.setCancelable(false);
        progressModel.setIndeterminate(false);
        progressModel.setSmooth(true);
        // resetProgress restores this same display mode and sets the value back to 0.
        progressModel.setDisplayMode(2);
        progressController = ProgressViewBuilder.createController(progressModel);
        progressView = new DefaultProgressView(progressController);
        progressView.setMinimumSize(new Dimension(300, 50));
        progressController.setView(progressView);
        progressPanel.add(progressView);

    }

    /**
     * Layouts all panels.
     * 
     */

    public void layoutComponents() {
        // Removes earlier children so that repeated calls do not add components twice. The
        // container panels and the scroll pane are created anew on each call, while the components
        // from buildUi are reused.
        removeAll();

        selectionPanel = new BasePanel();
        selectionPanel.setLayout(new MigLayout(TEXT[16], TEXT[43], TEXT[15]));

        selectionPanel.add(commandCheckBox, TEXT[20]);
        selectionPanel.add(enableCheckBox);
        selectionPanel.add(modeCombo, TEXT[19]);

        fieldPanel = new BasePanel();
        fieldPanel.setLayout(new MigLayout(TEXT[28], TEXT[32], TEXT[44]));

        fieldPanel.add(headerLabel, TEXT[17]);

        fieldPanel.add(minLabel);
        fieldPanel.add(minField);
        fieldPanel.add(minValuePanel, TEXT[36]);

        fieldPanel.add(maxLabel);
        fieldPanel.add(maxField);
        fieldPanel.add(maxValuePanel, TEXT[23]);

        fieldPanel.add(nominalLabel);
        fieldPanel.add(nominalField);
        fieldPanel.add(nominalValuePanel, TEXT[38]);

        fieldPanel.add(toleranceLabel);
        fieldPanel.add(toleranceField);
        fieldPanel.add(toleranceValuePanel, TEXT[35]);

        fieldPanel.add(sensitivityLabel);
        fieldPanel.add(sensitivityField);
        fieldPanel.add(sensitivityValuePanel, TEXT[24]);

        // Empty column constraints leave MigLayout's default column handling for the send row.
        BasePanel sendPanel = new BasePanel(new MigLayout(TEXT[31], "", TEXT[33]));
        sendPanel.add(sendButton);

        sendPanel.add(errorLabel, TEXT[18]);
        sendPanel.add(progressPanel, TEXT[30]);

        mainPanel = new BasePanel();
        // mainPanel holds the selection row, the field grid and the status label; it is also the
        // container that updateFieldStates enables and disables.
        mainPanel.setLayout(new MigLayout(TEXT[29], TEXT[40], TEXT[25]));
        mainPanel.add(selectionPanel, TEXT[26]);
        mainPanel.add(fieldPanel, TEXT[41]);
        mainPanel.add(statusLabel, TEXT[34]);

        tableScroll = new JScrollPane(thresholdTable);
        tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The panel itself stacks three parts: mainPanel, the scrolled threshold table and the
        // send panel.
        setLayout(new MigLayout(TEXT[21], TEXT[27], TEXT[39]));
        add(mainPanel, TEXT[42]);
        add(tableScroll, TEXT[22]);
        add(sendPanel, TEXT[37]);

    }

    /**
     * Called when the model is updated.
     * 
     * @param source
     *            - the updated model
     */
    @Override
    public void modelUpdated(ObservableModel source) {
        // A null source is ignored without reading any state.
        if (source == null)
            return;
        // On the event dispatch thread the state is handled at once. From any other thread,
        // handling is posted to the event dispatch thread, and the send state is read only when
        // the posted task runs, so a state newer than the one that triggered the notification may
        // be handled.
        if (SwingUtilities.isEventDispatchThread()) {
            onStateChanged(controller.getSendState());
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    onStateChanged(controller.getSendState()); // Lets post the state change
                                             // to EDT
                }
            });
        }
    }

    /**
     * React appropriately on state change.
     */
    public void onStateChanged(DiagnosticModel.SendState state) {

        // Every NotStarted state rebuilds the whole UI through activate, throwing away the
        // previous components and their entered values before the checks below run.
        if (DiagnosticModel.SendState.NotStarted.equals(state))
            activate();
        if (!initialized)
            return; // Not activated yet

        // NotStarted and SendingComplete make the current values the new baseline for modified
        // tracking.
        if (DiagnosticModel.SendState.NotStarted.equals(state) || DiagnosticModel.SendState.SendingComplete.equals(state)) {
            markUnmodified(); // Reset "unmodified" state
        }

        updateFieldStates(state);
        updateProgress(state);
    }

    /**
     * Rebuilds, lays out and localizes the whole component tree from the bundle, then sets
     * initialized last. Each call creates new listeners and a new table model, all registered with
     * this panel.
     */
    protected void activate() {
        removeAll();
        buildUi();
        layoutComponents();

        Localizer l = LocalizerFactory.getLocalizer(TEXT[0]);
        l.setResourceBundle(bundle);
        l.localize(new SwingLocalizerAdapter(this));
        initialized = true;
    }

    /**
     * Stores the current values as each widget's unmodified value; the enable check box and the
     * threshold table are not included.
     */
    private void markUnmodified() {
        commandCheckBox.setUnmodifiedValue(commandCheckBox.isSelected());
        modeCombo.setUnmodifiedValue(modeCombo.getSelectedItem());
        minField.setUnmodifiedValue(minField.getText());
        maxField.setUnmodifiedValue(maxField.getText());
        nominalField.setUnmodifiedValue(nominalField.getText());
        toleranceField.setUnmodifiedValue(toleranceField.getText());
        sensitivityField.setUnmodifiedValue(sensitivityField.getText());
    }

    /**
     * NotStarted, Editing and CannotSendDelta hide and reset the progress display, and Sending
     * shows it and starts it. SendingFailed and SendingComplete stop it but leave the label
     * visible with the outcome text.
     */
    private void updateProgress(DiagnosticModel.SendState state) {
        switch (state) {
        case NotStarted:
            resetProgress();
            break;
        case Editing:
            resetProgress();
            break;
        case Sending:
            progressController.getComponent().setEnabled(true);
            progressView.setEnabled(true);
            progressModel.setActive(true);
            progressLabel.setEnabled(true);
            progressLabel.setVisible(true);
            progressLabel.setText(bundle.getString(TEXT[13]));
            progressController.start();
            break;
        case SendingFailed:
            progressLabel.setText(bundle.getString(TEXT[11]));
            progressController.stop();
            break;
        case SendingComplete:
            progressLabel.setText(bundle.getString(TEXT[12]));
            progressController.stop();
            break;
        case CannotSendDelta:
            resetProgress();
            break;
        default:
            break;
        }
    }

    /**
     * Disables and hides the progress widgets, clears the label and sets the progress value back
     * to 0.
     */
    protected void resetProgress() {
        progressController.getComponent().setEnabled(false);
        progressView.setEnabled(false);
        progressLabel.setEnabled(false);
        progressLabel.setVisible(false);
        progressLabel.setText("");
        progressController.getModel().setDisplayMode(2);
        progressController.getModel().setValue(0);
    }

    /**
     * Sending and CannotSendDelta disable mainPanel and the table, while NotStarted and the two
     * finished states enable them; Editing only recomputes the send button and error label.
     * setContainerEnabled also switches the threshold table in every case that calls it.
     */
    private void updateFieldStates(DiagnosticModel.SendState state) {
        switch (state) {
        case NotStarted:
            setContainerEnabled(mainPanel, true);
            updateErrorState(false);
            break;
        case Editing:
            updateErrorState(isSendable());
            break;
        case Sending:
            setContainerEnabled(mainPanel, false);
            updateErrorState(false);
            break;
        case SendingFailed:
            setContainerEnabled(mainPanel, true);
            updateErrorState(isSendable());
            break;
        case SendingComplete:
            setContainerEnabled(mainPanel, true);
            updateErrorState(isSendable());
            thresholdTable.refresh();
            break;
        case CannotSendDelta:
            setContainerEnabled(mainPanel, false);
            updateErrorState(false);
            break;
        }
        // The combo follows the enable box except during Sending. This overrides what
        // setContainerEnabled did to it, so in CannotSendDelta the combo follows the box even
        // though the rest of mainPanel is disabled.
        modeCombo.setEnabled(DiagnosticModel.SendState.Sending.equals(state) ? false : enableCheckBox.isSelected());
    }

    /**
     * Returns true if all fields are provided and send button can be clicked.
     */
    public boolean isSendable() {
        // All three conditions must hold: the model is ready, the action has no pending deltas,
        // and no table cell or numeric field is invalid.
        return controller.isReadyToSend() && !state.hasPendingDeltas() && !hasInvalidEntries();
    }

    /**
     * fieldOk is set as soon as any table cell from column 1 onward, in any row including the
     * last, is empty or fails validation. Column 0 is never checked. Once a bad cell is found, the
     * loops stop early, and the five fields are checked only when no bad cell was found.
     */
    private boolean hasInvalidEntries() {
        boolean fieldOk = false;
        for (int row = 0; row < thresholdModel.getRowCount(); row++) {
            for (int column = 1; column < thresholdModel.getColumnCount(); column++) {
                if (thresholdModel.isCellEmpty(row, column) || !thresholdModel.isCellValid(row, column)) {
                    fieldOk = true;
                    break;
                }
            }
            if (fieldOk) {
                break;
            }
        }
        return fieldOk || minField.hasInvalidValue() || maxField.hasInvalidValue() || nominalField.hasInvalidValue()
                || toleranceField.hasInvalidValue() || sensitivityField.hasInvalidValue();
    }

    /**
     * Shows the status text when sending is not possible and enables the send
     * button accordingly.
     * 
     */
    public void updateErrorState(boolean canSend) {
        // The error label appears only when sending is not possible and the action has pending
        // deltas, and then shows the action's status message. When sending is blocked only by
        // invalid entries, the label stays hidden.
        if (!canSend && state.hasPendingDeltas()) {
            errorLabel.setText(state.getStatusMessage());
            errorLabel.setVisible(true);
        } else {
            errorLabel.setVisible(false);
        }
        sendButton.setEnabled(canSend);
    }

    /**
     * Disables/enables all components of the given panel recursively.
     */
    protected void setContainerEnabled(Container container, boolean enabled) {
        // The table is switched on every recursive call, not just the first. Components of the
        // listed types are switched directly and not descended into. Any other container is
        // descended into, and its own enabled flag is left unchanged.
        thresholdTable.setEnabled(enabled);
        Component[] comps = container.getComponents();
        for (Component comp : comps) {
            if (comp instanceof JCheckBox || comp instanceof JLabel || comp instanceof JTextField || comp instanceof JTable
                    || comp instanceof JComboBox || comp instanceof JScrollPane || comp instanceof JScrollBar) {
                comp.setEnabled(enabled);
            } else if (comp instanceof Container) {
                setContainerEnabled((Container) comp, enabled);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The cast assumes the table's selection model is a DefaultListSelectionModel.
        DefaultListSelectionModel listModel = (DefaultListSelectionModel) e.getSource();
        int index = e.getLastIndex();
        // Picks the row that is not the anchor. Moving from row 2 to row 5 gives first 2, last 5
        // and anchor 5, so index becomes 2. Moving from 5 to 2 gives anchor 2, which equals first,
        // so index stays 5.
        if (listModel.getAnchorSelectionIndex() != e.getFirstIndex()) {
            index = e.getFirstIndex();
        }
        // Only events that span two rows or more are checked. The check returns early, skipping
        // ensureSaved, when index is the table's last row or beyond. Otherwise a row whose columns
        // 1 and 2 are both null or blank is removed, its editing is cancelled and the send state
        // is recomputed.
        if (e.getFirstIndex() != e.getLastIndex()) {
            boolean remove = true;
            for (int column = 1; column < 3; column++) {
                if (index >= thresholdTable.getRowCount() - 1) {
                    return; // Dont execute code below if the last row is selected
                }
                Object value = thresholdTable.getValueAt(index, column);
                if ((value != null) && (value.toString().length() > 0)) {
                    remove = false;
                    break;
                }
            }
            if (remove && thresholdTable.getRowCount() - 1 != index) {
                // If none of the fields are filled, remove the row
                thresholdModel.removeRow(index);
                thresholdTable.editingCanceled(null);
                updateErrorState(isSendable());
            }
        }
        // Runs on every path that did not return early above.
        thresholdTable.ensureSaved();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Deletion handling runs first, then the table is saved and the send button and error
        // label are recomputed from the new content.
        handleTableEdit(e);
        thresholdTable.ensureSaved();
        updateErrorState(isSendable());
        repaint();
    }

    private void handleTableEdit(TableModelEvent e) {
        Object source = e.getSource();

        if (source instanceof ThresholdBandTableModel) {
            ThresholdBandTableModel model = (ThresholdBandTableModel) source;
            // An edit in column 4 of a deletable row is treated as a delete. The band is removed
            // from the diagnostic model before its row is removed from the table model, so the row
            // is still there when it is read for the model.
            if ((e.getColumn() == 4) && model.isRowDeletable(e.getFirstRow())) {
                controller.removeBand(model.getRow(e.getFirstRow()));
                model.removeRow(e.getFirstRow());
            }
        }
    }
}
