/*
 * Builds a Swing form for antenna line settings, with a single-selection list of entries, labelled
 * text fields with range hints, a toggle check box, a selector and an action graph, while
 * subclasses supply the layout and value binding. refreshView creates every component, and rebuild
 * then empties the left and right panels, runs the subclass hooks and applies visibility rules.
 * applyChanges selects the first entry, registers the list listener, sets the ranges and
 * refreshes. Each later selection stores its index in the ALSModel, and refreshAll rebinds each
 * field to the documents of the newly selected AntennaSettings. Error hints come from the model's
 * active and unset indices and appear one balloon at a time, and all resource keys come from a
 * string table decoded once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that contains components to insert antenna line settings.
 */
public abstract class AlsCommissioningPanel extends ValidatingPanel implements CommissioningDialogView {

    private static final long serialVersionUID = 3845703929753845820L;
    /** Default number of columns for text components. */
    public static final int DEFAULT_COLUMNS = 6;

    /**
     * mainPanel holds leftPanel and rightPanel; the two sub-panels are emptied on every rebuild
     * and refilled by buildSpecificLayout.
     */
    protected WidgetPanel mainPanel;
    protected WidgetPanel leftPanel;
    protected WidgetPanel rightPanel;

    protected FormLabel listLabel;
    protected JList cellList;
    protected JScrollPane listScroll;

    protected FormLabel secondaryLabel;
    protected JCheckBox toggleCheckBox;
    protected FormLabel toggleLabel;
    /**
     * Starts as a placeholder label; refreshSelector swaps this field between a FormLabel and a
     * SelectableComboBox in the same layout slot, so other code must read the field again rather
     * than keep an old reference.
     */
    protected JComponent selectorComponent;

    protected FormLabel firstFieldLabel;
    protected PTextField firstField;
    protected FormLabel firstValueLabel;
    protected FormLabel secondFieldLabel;
    protected PTextField secondField;
    protected FormLabel secondValueLabel;

    protected FormLabel thirdLabel;
    protected PTextField thirdField;
    protected FormLabel thirdValueLabel;

    protected FormLabel fourthLabel;
    protected PTextField fourthField;
    protected FormLabel fourthValueLabel;

    protected FormLabel fifthLabel;
    protected PTextField fifthField;
    protected FormLabel fifthValueLabel;
    
    protected SelectableComboBox sixthComponent;
    protected FormLabel sixthValueLabel;
    protected FormLabel sixthLabel;

    protected PTextField sixthField;
    /**
     * Created at field initialization rather than in buildComponents, so the same label instance
     * survives repeated calls to refreshView.
     */
    protected FormLabel messageLabel = new FormLabel();
    protected FormLabel rangeLabel;

    protected FormLabel headerLabel;
    protected ActionSlots graphPanel;

    /**
     * Built during instance initialization, which is safe to do because the static initializer has
     * already filled resourceKeys before any instance exists.
     */
    protected JPanel controlPanel = new JPanel(new MigLayout(resourceKeys[9]));

    /**
     * Remembered so that updateTextRanges can remove the previous validator before adding a new
     * one; without this, the validators of earlier selections would remain on the fields.
     */
    private RangeValidator secondRange;
    private RangeValidator firstRange;

    public AlsCommissioningPanel(Controller controller, CommissioningModel3 model) {
        super(controller, model);
    }

    @Override
    public void refreshView() {
        // The bundle must be loaded before buildComponents, because the build methods read texts
        // and mnemonics from translator.
        translator = MessageBundleFactory.getInstance().getBundle(this.getClass());

        buildComponents();

        setCurrentText(translator.getString(resourceKeys[25])); //$NON-NLS-1$

        // Runs only after every component exists, because rebuild lays out and shows or hides them
        // using the selected settings.
        rebuild();

        // Localization runs last so that it also reaches the components that rebuild has just
        // added.
        Localizer localizer = LocalizerFactory.getLocalizer(resourceKeys[26]); //$NON-NLS-1$
        localizer.setResourceBundle(translator);
        localizer.localize(new SwingLocalizer(this));
    }

    /**
     * Rebuilds the panel.
     */
    protected void rebuild() {
        // Clearing first lets rebuild run many times (refreshAll calls it on each selection
        // change) without adding the same components twice.
        leftPanel.removeAll();
        rightPanel.removeAll();
        buildSpecificLayout();

        bindSpecificValues();

        // Runs after layout and binding so that the visibility flags apply to the components that
        // are now placed.
        updateVisibility();
    }

    /**
     * Performs all the statements to initialize all of the panels' specific
     * graphic components using MigLayout mechanism.
     */
    protected abstract void buildSpecificLayout();

    /**
     * Performs all the operations to set all the needed values for all of the
     * panels' specific components.
     */
    protected abstract void bindSpecificValues();
    
    /**
     * Builds graphic components for this dialog.
     */
    protected void buildComponents() {
        // Order matters: buildSecondaryLabel writes to listLabel, so buildListComponents must run
        // before it, and every builder after it reads translator.
        buildPanelLayout();
        buildListComponents();
        buildSecondaryLabel();
        buildCheckBox();
        buildFirstFieldPair();
        buildThirdField();
        buildFourthField();
        buildFifthField();
        buildSixthField();
        buildGraph();
    }

    /**
     * Initializes the main panel and its left and right sub-panels.
     */
    protected void buildPanelLayout() {
        // Takes layout constraints, empty column constraints and row constraints from the key
        // table.
        mainPanel = new WidgetPanel(new MigLayout(resourceKeys[30], "", resourceKeys[32])); //$NON-NLS-1$
        add(mainPanel, resourceKeys[33]); //$NON-NLS-1$
        
        leftPanel = new WidgetPanel(new MigLayout());
        mainPanel.add(leftPanel, resourceKeys[29]); //$NON-NLS-1$
        
        rightPanel = new WidgetPanel(new MigLayout());
        mainPanel.add(rightPanel, resourceKeys[31]); //$NON-NLS-1$
    }

    /**
     * Builds the List of items that represent all devices.
     */
    protected void buildListComponents() {
        listLabel = new FormLabel();
        listLabel.setName(resourceKeys[37]); //$NON-NLS-1$
        listLabel.setLabelType(LabelType.HEADER);

        // The list and its renderer share the model's antenna list model, so the rows follow
        // changes made in the model.
        cellList = new JList(getModel4().getAntennaListModel());
        cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cellList.setCellRenderer(new EntryCellRenderer(getModel4().getAntennaListModel()));
        cellList.setVisibleRowCount(18);
        cellList.setName(resourceKeys[36]); //$NON-NLS-1$

        listScroll = new JScrollPane(cellList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    protected void buildSecondaryLabel() {
        // Dereferences listLabel, so this method throws a NullPointerException unless
        // buildListComponents has already run.
        listLabel.setLabelType(LabelType.HEADER);
        secondaryLabel = new FormLabel();
        secondaryLabel.setName(resourceKeys[38]); //$NON-NLS-1$
        secondaryLabel.setLabelType(LabelType.HEADER);
    }

    /**
     * Creates the check box that toggles the selected entry, together with its
     * label and selector component.
     */
    protected void buildCheckBox() {
        // The action copies the box's checked state into the model through setActive.
        toggleCheckBox = new JCheckBox(new ToggleCheckBoxAction(this));
        toggleCheckBox.setText(translator.getString(resourceKeys[34])); //$NON-NLS-1$
        toggleCheckBox.setMnemonic(KeyEvent.VK_I);
        // Swing rejects a displayed mnemonic index at or past the end of the text, so the
        // translated text must have at least 21 characters.
        toggleCheckBox.setDisplayedMnemonicIndex(20);

        toggleLabel = FormLabel.createValueLabel();
        toggleLabel.setName(resourceKeys[35]); //$NON-NLS-1$

        selectorComponent = FormLabel.createPlaceholder();
    }

    /**
     * Builds first pair of fields to store user's input.
     */
    protected void buildFirstFieldPair() {
        // firstField is later bound to the secondary decimal document and checked against row 1 of
        // the settings ranges, while secondField uses the primary document and row 0.
        firstFieldLabel = FormLabel.createFieldLabel(translator.getString(resourceKeys[17])); //$NON-NLS-1$
        firstField = new PTextField();
        firstField.setName(resourceKeys[18]); //$NON-NLS-1$
        firstField.setColumns(DEFAULT_COLUMNS);
        firstField.setValidateOnFocusLost(true);
        // After each key release, the listener asks the panel to hide all balloons once no hints
        // remain.
        firstField.addKeyListener(new UpperFieldKeyListener(this));
        firstFieldLabel.setLabelFor(firstField);
        firstFieldLabel.setDisplayedMnemonic(translator.getMnemonic(resourceKeys[20])); //$NON-NLS-1$
        firstValueLabel = FormLabel.createValueLabel();

        secondFieldLabel = FormLabel.createFieldLabel(translator.getString(resourceKeys[16])); //$NON-NLS-1$
        secondField = new PTextField();
        secondField.setName(resourceKeys[21]); //$NON-NLS-1$
        secondField.setColumns(DEFAULT_COLUMNS);
        secondField.setValidateOnFocusLost(true);
        secondField.addKeyListener(new LowerFieldKeyListener(this));
        secondFieldLabel.setLabelFor(secondField);
        secondFieldLabel.setDisplayedMnemonic(translator.getMnemonic(resourceKeys[19])); //$NON-NLS-1$
        secondValueLabel = FormLabel.createValueLabel();
    }

    /**
     * Returns the formatted title text.
     * 
     * @return Title text.
     */
    protected String getTitle() {
        // Passes the translated text as the argument of the key-table pattern.
        return StringUtils.formatI18nSingle(resourceKeys[40], translator.getString(resourceKeys[39])); //$NON-NLS-1$
    }

    /**
     * Builds the third field with its labels.
     */
    private void buildThirdField() {
        thirdLabel = new FormLabel();
        thirdLabel.setName(resourceKeys[28]); //$NON-NLS-1$
        thirdLabel.setLabelType(LabelType.FIELD);
        thirdField = new PTextField();
        thirdField.setName(resourceKeys[27]); //$NON-NLS-1$
        thirdField.setColumns(DEFAULT_COLUMNS);
        thirdField.setValidateOnFocusLost(true);
        thirdLabel.setLabelFor(thirdField);
        // The range text and validator for this field are set by updateThirdRange, and its
        // visibility is set by refreshThirdField.
        thirdValueLabel = FormLabel.createRangeLabel();
    }

    /**
     * Builds the fourth field with its labels.
     */
    protected void buildFourthField() {
        fourthLabel = new FormLabel();
        fourthLabel.setName(resourceKeys[1]); //$NON-NLS-1$
        fourthLabel.setLabelType(LabelType.FIELD);
        fourthValueLabel = FormLabel.createRangeLabel();
        fourthField = new PTextField();
        fourthField.setColumns(DEFAULT_COLUMNS);
        fourthField.setValidateOnFocusLost(true);
        fourthField.setName(resourceKeys[0]); //$NON-NLS-1$
        fourthLabel.setLabelFor(fourthField);
    }

    /**
     * Builds the fifth field with its labels.
     */
    protected void buildFifthField() {
        fifthLabel = new FormLabel();
        fifthLabel.setName(resourceKeys[6]); //$NON-NLS-1$
        fifthLabel.setLabelType(LabelType.FIELD);
        fifthField = new PTextField();
        fifthField.setColumns(DEFAULT_COLUMNS);
        fifthField.setValidateOnFocusLost(true);
        fifthField.setName(resourceKeys[7]); //$NON-NLS-1$
        fifthValueLabel = FormLabel.createRangeLabel();
    }

    /**
     * Builds the sixth field with its labels.
     */
    protected void buildSixthField() {
        sixthLabel = new FormLabel();
        sixthLabel.setName(resourceKeys[11]); //$NON-NLS-1$
        sixthLabel.setLabelType(LabelType.FIELD);

        sixthField = new PTextField();
        sixthField.setName(resourceKeys[13]); /*
                                                         * $NON-NLS-1$
                                                         */
        sixthField.setColumns(DEFAULT_COLUMNS);
        // This is the only field built as a mandatory entry from the start; the first pair's
        // mandatory state is set later in bindFirstDocuments.
        sixthField.setMandatoryEntry(true);
        sixthField.setValidateOnFocusLost(true);
        sixthLabel.setLabelFor(sixthField);

        rangeLabel = FormLabel.createRangeLabel();
        // The range text index is set to the character count of a translated string; for example,
        // a five-character string gives index 5.
        rangeLabel.setRangeTextIndex(translator.getString(resourceKeys[12]).length()); //$NON-NLS-1$
    }

    /**
     * Builds the graphic component used to draw actions made with this dialog.
     */
    protected void buildGraph() {
        headerLabel = new FormLabel();
        headerLabel.setName(resourceKeys[5]); //$NON-NLS-1$
        headerLabel.setLabelType(LabelType.HEADER);

        // The graph reads the same ALSModel as the panel.
        graphPanel = new ActionSlots(getModel4());
    }

    /**
     * Returns the Model linked to this panel.
     * 
     * @return ALS Model
     */
    public ALSModel getModel4() {
        // The model given to the constructor must be an ALSModel, or this cast throws
        // ClassCastException.
        return (ALSModel) super.getModel();
    }

    /**
     * Selects the first entry, registers the listeners and refreshes the
     * view's components.
     */
    @Override
    public void applyChanges() {
        // The initial selection is set before the listener is added, so ListSelectionHandler does
        // not react to it.
        cellList.setSelectedIndex(0);
        cellList.addListSelectionListener(new ListSelectionHandler());
        updateLabels();
        refreshAll();
        
        // The panel registers itself as a view of the model only after its own state is fully set
        // up.
        getModel4().addView(this);          
    }

    /**
     * Updates panel's visibility.
     */
    protected void updateVisibility() {
        Boolean isFactory = FactoryMode.isFactoryMode();
        // Reads the hardware type of the selected settings, so a selected entry must already
        // exist.
        boolean isAntennaLineSupported = getModel4().isAntennaLineSupported(
                getModel4().getSelectedSettings().getHwModel().getHardwareType());
        boolean isConfigurable = isConfigurable();
        boolean isExtended = getModel4().isExtended();

        setCheckBoxesVisible(isFactory, isAntennaLineSupported, isConfigurable, isExtended);
        setFieldPairVisible(isAntennaLineSupported);
        setHintVisible(isFactory, isExtended);
        setRangeFieldsVisible(isConfigurable, isFactory);
        setFifthFieldsVisible(isConfigurable, isFactory, isExtended);
    }

    private void setCheckBoxesVisible(Boolean isFactory, boolean isAntennaLineSupported, boolean isConfigurable,
                                      boolean isExtended) {
        // All three controls are shown together, and only when the line is supported, factory mode
        // is off, the entry is configurable and the model is not extended; for example, in
        // extended mode they are always hidden.
        toggleCheckBox.setVisible(isAntennaLineSupported && !isFactory && isConfigurable && !isExtended);
        toggleLabel.setVisible(isAntennaLineSupported && !isFactory && isConfigurable && !isExtended);
        selectorComponent.setVisible(isAntennaLineSupported && !isFactory && isConfigurable && !isExtended);
    }

    /**
     * Factory mode hides the fourth row, while a non-configurable entry leaves it shown but
     * disabled.
     */
    private void setRangeFieldsVisible(boolean isConfigurable, boolean isFactory) {
        fourthLabel.setVisible(!isFactory);
        fourthField.setVisible(!isFactory);
        fourthValueLabel.setVisible(!isFactory);
        fourthLabel.setEnabled(isConfigurable);
        fourthField.setEnabled(isConfigurable);
        fourthValueLabel.setEnabled(isConfigurable);
    }

    private void setFifthFieldsVisible(boolean isConfigurable, boolean isFactory, boolean isExtended) {
        // Hidden in factory or extended mode; when shown, the row is enabled only if the entry is
        // configurable.
        fifthLabel.setVisible(!isFactory && !isExtended);
        fifthField.setVisible(!isFactory && !isExtended);
        fifthValueLabel.setVisible(!isFactory && !isExtended);
        fifthLabel.setEnabled(isConfigurable);
        fifthField.setEnabled(isConfigurable);
        fifthValueLabel.setEnabled(isConfigurable);
    }

    private void setHintVisible(Boolean isFactory, boolean isExtended) {
        // sixthField itself is left alone here; showMessage decides between it and messageLabel.
        controlPanel.setVisible(!isFactory && !isExtended);
        sixthLabel.setVisible(!isFactory && !isExtended);
        rangeLabel.setVisible(!isFactory && !isExtended);
    }

    private void setFieldPairVisible(boolean isAntennaLineSupported) {       
        firstFieldLabel.setVisible(isAntennaLineSupported);
        firstField.setVisible(isAntennaLineSupported);
        firstValueLabel.setVisible(isAntennaLineSupported);
        secondFieldLabel.setVisible(isAntennaLineSupported);
        secondField.setVisible(isAntennaLineSupported);
        secondValueLabel.setVisible(isAntennaLineSupported);
    }

    protected boolean isConfigurable() {
        // An entry counts as configurable exactly when its selected settings report supportsDz.
        return getModel4().getSelectedSettings().supportsDz();
    }

    /**
     * Updates the range texts and range validators of the fields.
     */
    protected void updateLabels() {
        // The same translated pattern is passed to MessageFormat with the lower and upper bounds
        // as its two arguments; double bounds print through String.valueOf, so a bound of 5 shows
        // as "5.0".
        String format = getTitlePrefix();

        String decimalPrefix = translator.getString(resourceKeys[14]) + " "; //$NON-NLS-1$
        String prefix = translator.getString(resourceKeys[15]) + " "; //$NON-NLS-1$

        // The sixth, third and fifth rows share one prefix, while the fourth row gets the decimal
        // prefix and its own pattern.
        updateSixthRange(format, prefix);

        updateRangesFromModel(format);
        updateThirdRange(format, prefix);
        updateFourthRange(decimalPrefix);
        updateFifthRange(format, prefix);
    }

    protected String getTitlePrefix() {
        return translator.getString(resourceKeys[8]) + " "; //$NON-NLS-1$
    }

    protected void updateFifthRange(String format, String prefix) {
        // Element 0 is the lower bound and element 1 the upper bound; this same layout holds for
        // every range array in this class.
        int[] range = AntennaSettings.getSecondaryIntegerRange();
        fifthField.addRangeValidator(new RangeValidator(range[0], range[1]));
        fifthValueLabel.setText(prefix
                + MessageFormat.format(format, String.valueOf(range[0]), String.valueOf(range[1])));
    }

    private void updateThirdRange(String format, String prefix) {
        int[] range = AntennaSettings.getIntegerRange();
        thirdField.addRangeValidator(new RangeValidator(range[0], range[1]));
        thirdValueLabel.setText(prefix
                + MessageFormat.format(format, String.valueOf(range[0]), String.valueOf(range[1])));
    }

    private void updateFourthRange(String prefix) {
        double[] range = AntennaSettings.getDecimalRange();
        fourthField.addRangeValidator(new RangeValidator(range[0], range[1]));
        // Uses its own pattern from the key table, followed by a trailing space, instead of the
        // shared format.
        fourthValueLabel
                .setText(prefix
                        + MessageFormat.format(translator.getString(resourceKeys[10]) + " ", //$NON-NLS-1$
                                String.valueOf(range[0]), String.valueOf(range[1])));
    }

    /**
     * Sets values for reduced integer and decimal ranges into the dialog's
     * fields and their value labels.
     * 
     * @param format
     *            Formatted message to display the current range.
     */
    protected void updateRangesFromModel(String format) {
        // values is a two-row table of {min, max} pairs: row 0 applies to secondField and row 1 to
        // firstField, and the same array is then stored back into the settings.
        double[][] values = getModel4().getSelectedSettings().getRanges();
        updateTextRanges(values);
        saveRanges(values);
        updateValueLabels(format, values);
    }

    private void updateValueLabels(String format, double[][] values) {
        // Unlike the other range labels, these two texts get no prefix.
        secondValueLabel.setText(MessageFormat.format(format, 
                String.valueOf(values[0][0]),
                String.valueOf(values[0][1])));
        firstValueLabel.setText(MessageFormat.format(format, 
                String.valueOf(values[1][0]),
                String.valueOf(values[1][1])));
    }

    private void saveRanges(double[][] values) {
        getModel4().getSelectedSettings().setRanges(values);
    }

    /**
     * Swapping the validators keeps exactly one range check per field, matching the entry that is
     * currently selected.
     */
    private void updateTextRanges(double[][] values) {
        if (secondRange != null) {
            // Removes the previous range validator
            secondField.removeRangeValidator(secondRange);
        }
        secondRange = new RangeValidator(values[0][0], values[0][1]);
        secondField.addRangeValidator(secondRange);

        if (firstRange != null) {
            // Removes the previous range validator
            firstField.removeRangeValidator(firstRange);
        }
        firstRange = new RangeValidator(values[1][0], values[1][1]);
        firstField.addRangeValidator(firstRange);
    }

    protected void updateSixthRange(String format, String prefix) {
        // The RTT range comes from a static call, so it does not change with the selected entry.
        double[] range = RTTMeasurements.getRange();
        rangeLabel.setText(prefix
                + MessageFormat.format(format, String.valueOf(range[0]), String.valueOf(range[1])));
        sixthField.addRangeValidator(new RangeValidator(range[0], range[1]));
    }

    /**
     * Restores the list selection and refreshes the view's components.
     */
    @Override
    public void resetView() {
        // Setting the index from the model fires ListSelectionHandler once the listener is
        // registered.
        cellList.setSelectedIndex(getModel4().getSelectedIndex());
        cellList.requestFocusInWindow();

        // A fresh renderer is built on the current antenna list model.
        cellList.setCellRenderer(new EntryCellRenderer(getModel4().getAntennaListModel()));

        refreshAll();

    }

    /**
     * Returns a default balloon request.
     * 
     * @return Default balloon request
     */
    @Override
    public BalloonRequest createPolicy() {
        return BalloonRequest.createDefault();
    }

    /**
     * Calls all refresh methods of the panel.
     */
    protected void refreshAll() {
        // rebuild runs first so that the subclass layout has placed selectorComponent in its
        // parent before refreshSelector reads that parent.
        rebuild();
        refreshCheckBox();
        refreshSelector();
        bindFirstDocuments();
        refreshThirdField();
        bindFourthDocument();
        bindFifthDocument();
        bindSixthDocument();

        // Uses the title prefix as the format, so the range texts of the first pair follow the
        // same pattern as updateLabels.
        updateRangesFromModel(getTitlePrefix());
    }

    protected void refreshCheckBox() {
        // Enabled only when the primary model holds at least one item; an empty model leaves the
        // box disabled.
        toggleCheckBox.setEnabled(getModel4().getPrimaryModel().getSize() > 0);
        // Checked when the entry is active, or when its hardware model is not exclusive and the
        // model reports a conflicting cell.
        toggleCheckBox.setSelected(getModel4().getSelectedSettings().isActive()
                || ((!getModel4().getSelectedSettings().getHwModel().isExclusive()) && getModel4()
                        .hasConflictingCell()));
    }

    protected void refreshSelector() {
        // When the hardware type does not support an antenna line, the selector is left exactly as
        // it is.
        if (!getModel4().isAntennaLineSupported(getModel4().getSelectedSettings().getHwModel().getHardwareType())) {
            return;
        }

        boolean isCellEnabled = getModel4().getSelectedSettings().isActive();

        toggleLabel.setEnabled(isCellEnabled);

        // Requires the subclass layout to have placed the selector directly inside a WidgetPanel
        // that uses MigLayout.
        WidgetPanel parent = (WidgetPanel) selectorComponent.getParent();
        MigLayout layout = (MigLayout) parent.getLayout();

        // The constraints and index are captured before removal so that the replacement takes the
        // same slot.
        Object constraints = layout.getComponentConstraints(selectorComponent);
        int index = parent.getComponentIndex(selectorComponent);

        // Replaces the selector with a combo box or a label depending on the number of choices
        if (getModel4().getPrimaryModel().getSize() > 1 && selectorComponent instanceof FormLabel && isCellEnabled) {
            // For example, with three choices and an active entry, a label here becomes a combo
            // box; with one choice, or with an inactive entry, an existing combo box turns back
            // into a label.
            parent.remove(selectorComponent);

            selectorComponent = new SelectableComboBox(getModel4().getPrimaryModel());

            parent.add(selectorComponent, constraints, index);
            parent.revalidate();

        } else if ((getModel4().getPrimaryModel().getSize() <= 1 || !isCellEnabled)
                && !(selectorComponent instanceof FormLabel)) {
            parent.remove(selectorComponent);

            // The old size is copied so that the label takes the same space the combo box used.
            Dimension currentSize = selectorComponent.getSize();
            selectorComponent = new FormLabel(getModel4()
                    .getPrimaryModel().getSelectedItem().toString());
            selectorComponent.setSize(currentSize);
            selectorComponent.setPreferredSize(currentSize);

            parent.add(selectorComponent, constraints, index);
            parent.revalidate();
        }

        selectorComponent.setEnabled(isCellEnabled);

        // A combo box is synced to the model's selected item, while a label gets getSelectedLabel,
        // which replaces the text set when it was created.
        if (selectorComponent instanceof JComboBox) {
            ((JComboBox) selectorComponent).setSelectedItem(getModel4().getPrimaryModel()
                    .getSelectedItem());
        } else {
            ((FormLabel) selectorComponent).setText(getModel4().getSelectedLabel());
        }

    }

    /**
     * The Documents of the first and second Fields are refreshed and their
     * mandatory state updated.
     */
    protected void bindFirstDocuments() {
        // Both fields become mandatory as soon as either document holds text; when both are empty,
        // both stay optional.
        AntennaSettings settings = getModel4().getSelectedSettings();
        secondField.setDocument(settings.getPrimaryDecimalDocument());
        firstField.setDocument(settings.getSecondaryDecimalDocument());
        secondField.setMandatoryEntry(!settings.getPrimaryDecimalDocument().isEmpty()
                || !settings.getSecondaryDecimalDocument().isEmpty());
        firstField.setMandatoryEntry(!settings.getPrimaryDecimalDocument().isEmpty()
                || !settings.getSecondaryDecimalDocument().isEmpty());
    }

    /**
     * The Document of the fourth Field is refreshed.
     */
    protected void bindFourthDocument() {
        fourthField.setDocument(getModel4().getSelectedSettings().getDecimalDocument());
    }

    protected void refreshThirdField() {
        boolean isDwSupported = getModel4().getSelectedSettings().supportsDw();
        thirdLabel.setVisible(isDwSupported);
        thirdField.setVisible(isDwSupported);
        thirdValueLabel.setVisible(isDwSupported);

        // The integer document is cleared only when DW is unsupported and the settings are
        // unmodified, so user edits are kept.
        if (!isDwSupported && !getModel4().getSelectedSettings().isModified()) {
            getModel4().getSelectedSettings().getIntegerDocument().clear();
        }
        thirdField.setDocument(getModel4().getSelectedSettings().getIntegerDocument());
    }

    protected void bindFifthDocument() {
        fifthField.setDocument(getModel4().getSelectedSettings().getSecondaryIntegerDocument());
    }

    protected void bindSixthDocument() {
        sixthField.setDocument(getModel4().getSelectedSettings().getRttMeasurements().getDocument());
    }

    /**
     * Does nothing for this panel.
     * 
     * @param request
     *            Balloon information
     */
    @Override
    public void showMessage(BalloonRequest request) {
    }

    @Override
    public void onDeactivate() {

    }

    /**
     * Each subclass must supply its own binding to the model object.
     */
    @Override
    public abstract void bindModel(Object model);

    /**
     * Performs a validation of all the dialog's components and its associated
     * tasks.
     */
    public abstract void validateInput();

    /**
     * Shows a message on the view.
     * 
     * @param changesMade
     *            Defines if the current state is different than the initial.
     * @param message
     * 			  Message to be displayed is case
     */
    protected void showMessage(boolean changesMade, String message) {
        // After a change, the message is hidden and the sixth field shown; with no change, the
        // swap happens only for a configurable entry, and otherwise both keep their current state.
        if (changesMade) {
            messageLabel.setVisible(false);
            sixthField.setVisible(true);
            return;
        }

        if (isConfigurable()) {
            sixthField.setVisible(false);
            messageLabel.setVisible(true);
            messageLabel.setText(message);
        }
    }

    /**
     * This method shows one error hint pop-up of one element with an error at
     * the time.
     * 
     * @return True if there are no more error hints to show.
     */
    public boolean showNextHint() {
        // getListHints and getSelectionHints both key their hint on cellList, so this map holds at
        // most one entry, and a selection hint replaces a list hint.
        Map<JComponent, BalloonRequest> hints = getAllHints();

        if (hints.isEmpty()) {
            hideAllBalloons();
            return true;

        }
        // Shows only the first entry and returns false, so callers repeat until the method returns
        // true.
        Iterator<Map.Entry<JComponent, BalloonRequest>> iterator = hints.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<JComponent, BalloonRequest> next = iterator.next();
            showBalloon(next.getKey(), next.getValue());
        }

        return false;
    }

    /**
     * Called on each key release in the first field pair; it only hides balloons and never shows
     * new ones.
     */
    protected void revalidateFields() {
        if (getAllHints().isEmpty()) {
            hideAllBalloons();
        }
    }

    protected Map<JComponent, BalloonRequest> getAllHints() {
        Map<JComponent, BalloonRequest> hints = new HashMap<JComponent, BalloonRequest>();
        hints.putAll(getListHints());
        hints.putAll(getSelectionHints());

        return Collections.unmodifiableMap(hints);
    }

    /**
     * Returns a map with the balloon request, for invalid entries of the list.
     * 
     * @return Empty map if there are no invalid entries.
     */
    protected Map<JComponent, BalloonRequest> getListHints() {
        Map<JComponent, BalloonRequest> hints = new HashMap<JComponent, BalloonRequest>();

        // Only the first active index is used; the balloon is placed at the top-left corner of
        // that row's cell bounds.
        Iterator<Integer> iterator = getModel4().getActiveIndices().iterator();
        if (iterator.hasNext()) {
            int i = iterator.next();
            BalloonRequest request = BalloonRequest
                    .create(translator.getString(resourceKeys[4]), translator.getString(resourceKeys[3]), //$NON-NLS-1$
                            translator.getString(resourceKeys[2]), cellList);
            Rectangle cellBounds = cellList.getCellBounds(i, i);
            request.setLocation(cellBounds.x, cellBounds.y);
            hints.put(cellList, request);
        }

        return Collections.unmodifiableMap(hints);
    }

    private Map<JComponent, BalloonRequest> getSelectionHints() {
        Map<JComponent, BalloonRequest> hints = new HashMap<JComponent, BalloonRequest>();

        // Like getListHints, but it uses the first unset index and its own three key-table texts.
        Iterator<Integer> iterator = getModel4().getUnsetIndices().iterator();
        if (iterator.hasNext()) {
            int i = iterator.next();
            BalloonRequest request = BalloonRequest
                    .create(translator.getString(resourceKeys[23]), translator.getString(resourceKeys[24]), //$NON-NLS-1$
                            translator.getString(resourceKeys[22]), cellList);

            Rectangle cellBounds = cellList.getCellBounds(i, i);
            request.setLocation(cellBounds.x, cellBounds.y);
            hints.put(cellList, request);
        }

        return Collections.unmodifiableMap(hints);
    }

    @Override
    public CommissioningModel3 getModel() {
        // Narrows the model to CommissioningModel3 through the ALSModel cast.
        return getModel4();
    }

    /*
     * Listener class used to handle action made by the user on the cell list.
     */
    private class ListSelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate adjusting events, and events while the panel is hidden, are ignored.
            if (!e.getValueIsAdjusting() && isVisible()) {

                // The previous entry is read before the model's index changes, because it decides
                // below whether a full refresh runs.
                int index = getModel4().getSelectedIndex();
                List<?> model = getModel4().getSettingsList();
                AntennaSettings previousSelectedAntennaSetting = null;
                if (index > -1 && model.size() > index) {
                    previousSelectedAntennaSetting = (AntennaSettings) model.get(index);
                }

                // An empty selection (index -1) is ignored, and the model keeps its old index.
                if (cellList.getSelectedIndex() < 0) {
                    return;
                }

                getModel4().setSelectedIndex(cellList.getSelectedIndex());

                // refreshAll runs only if a previous entry existed, so the first selection, with
                // an index outside the list, skips it.
                if (previousSelectedAntennaSetting != null) {
                    hideAllBalloons();
                    refreshAll();
                    // Focus is requested later so that it returns to the list after the refresh
                    // has finished changing components.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            cellList.requestFocusInWindow();
                        }
                    });

                }
                repaint();
            }
        }
    }

    /**
     * Indexed table of strings used as names, bundle keys and layout constraints throughout the
     * class; positions are fixed by those uses, so entries must not be reordered.
     */
    private static final String[] resourceKeys;

    static {
        // Obfuscated string table, decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // The field is assigned only after every entry has been decoded.
        resourceKeys = decoded;
    }

    /**
     * Decodes a string with a repeating five-value XOR key.
     */
    private static String decode(String value) {
        // Each char is XORed with a key chosen by its position mod 5, so position 7 uses the
        // case-2 key and position 5 starts the cycle again; applying the same keys twice gives
        // back the input, and intern makes equal results share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
