package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CellModel2;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.ComboModel;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.ModuleInfo;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.laf.LafColors;
import com.nokia.laf.combobox.ComboBoxRenderer;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.infotip.InfoTipButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.EmptyTextDocument;
import com.nokia.widgets.text.ListValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Visual component of an AISG MHA feature setting.
 * 
 * <p>
 * Subclasses must implement {@link #hasOptionalFields()}. Included in this class is code for handling optional fields,
 * however it is only active when {@link #hasOptionalFields()} returns true.
 * 
 * <p>
 * Enabled/disabled state of input components is handled in {@link #updateEnabled(boolean)}.
 */
public abstract class AbstractAisgMhaView extends ValidatingPanel implements ModuleDialogListener {

    /**
     * Shared placeholder document for optionalField, used whenever the selected item has no usable
     * optional document or its option is off, so the field does not keep editing a previous item's
     * document.
     */
    private final PlainDocument emptyDocument = new EmptyTextDocument();
    private LabelWidget listLabel;
    private JList itemList;
    private LabelWidget valueLabel;
    /**
     * In compact mode this is a read-only LabelWidget value display, otherwise a
     * SelectableComboBox on the model's value model; refreshFields casts it according to
     * compactMode.
     */
    private JComponent valueField;
    private LabelWidget secondaryLabel;
    /**
     * Same split as valueField: a value display in compact mode, otherwise a combo on the model's
     * secondary model.
     */
    private JComponent secondaryField;
    private LabelWidget modeLabel;
    private LabelWidget thresholdLabel;
    private SelectableComboBox thresholdField;
    private LabelWidget rangeLabel;
    /**
     * Package-private because InitialFocusTask reads it; updateRangeHint replaces its document and
     * validator on every refresh.
     */
    PTextField rangeField;
    private LabelWidget rangeHintLabel;
    private LabelWidget auxLabel;
    /**
     * Value display in compact mode, otherwise a combo on the model's aux model.
     */
    private JComponent auxField;
    private LabelWidget inputLabel;
    /**
     * Value display in compact mode, otherwise a PTextField whose document is the selected item's
     * input document.
     */
    private JComponent inputField;
    private LabelWidget textLabel;
    /**
     * Value display in compact mode, otherwise a PTextField whose document is the selected item's
     * text document.
     */
    private JComponent textField;
    /**
     * One button per entry of the model's modes, all in one ButtonGroup; layoutComponents reads
     * element 0, so the model must offer at least one mode.
     */
    private List<JRadioButton> radioButtons;
    /**
     * Not created in compact mode when the flag stopAfterFirst is off; refreshAfterSelection and
     * resetContent touch it only when compactMode is false.
     */
    private JButton secondaryButton;
    /**
     * Null in compact mode when the model has no primary button, which is why updateEnabled checks
     * it before use.
     */
    private JButton primaryButton;
    private JScrollPane listScrollPane;
    /**
     * The validator currently attached to rangeField, kept so updateRangeHint can remove it before
     * adding the next one; without that step each refresh would leave the earlier validators on
     * the field.
     */
    private DocumentValidator rangeValidator;
    /**
     * Package-private so InfoTipListener can fill its tip when it is pressed.
     */
    InfoTipButton infoTip;
    /**
     * Created as the last step of initComponents, so code that can run earlier checks it for null.
     */
    private CommissioningBasePanel detailPanel;

    // Optional fields
    private LabelWidget checkLabel;
    private LabelWidget rangeInfoLabel;
    /**
     * Package-private for InitialFocusTask; stays null when hasOptionalFields returns false.
     */
    PTextField optionalField;
    private JCheckBox optionalCheckBox;
    /**
     * Like rangeValidator, held so updateRangeInfo can detach the previous validator before
     * attaching a new one.
     */
    private DocumentValidator optionalValidator;
    
    /**
     * Evaluated once during instance initialisation, after the superclass constructor has stored
     * the model; every create, layout and refresh method branches on it, so a later configuration
     * change does not reshape this view.
     */
    private final boolean compactMode = getModel2().getConfiguration().isCompactMode();


    /**
     * No widgets are built here; that happens in refreshContent. The model must be an
     * AISGMHASettingsModel, because the compactMode initializer already casts it through getModel2
     * while this constructor runs.
     */
    public AbstractAisgMhaView(MvcController controller, ModuleView model) {
        super(controller, model);
    }

    /**
     * Building must come before layout, because layoutComponents adds every field that
     * initComponents creates.
     */
    @Override
    public void refreshContent() {
        initComponents();
        layoutComponents();
    }

    /**
     * The order matters: createListComponents makes valueLabel, which createValueField then
     * attaches to its field. The detail panel is made last, so an onInitExtra override still sees
     * it as null.
     */
    protected void initComponents() {
        createListComponents();
        createButtons();
        createValueField();
        createTextLabel();
        createRadioButtons();
        createThresholdField();
        createRangeFields();
        createAuxField();
        createInputField();
        createTextField();
        createInfoTip();
        createOptionalFields();
        onInitExtra();
        detailPanel = new CommissioningBasePanel(hasDetailPanel());
        
    }
    
    /**
     * Passed to the CommissioningBasePanel constructor and checked again in refreshFields before
     * the panel is collapsed.
     */
    protected boolean hasDetailPanel() {
        return true;
    }

    /**
     * Hook that runs once every standard widget exists, but before the detail panel is created.
     */
    protected void onInitExtra() {
        // do nothing by default
    }
    
    /**
     * Hook called by layoutComponents after the text field row and before the optional fields.
     */
    protected void addLeadingComponents(LayoutPanel panel) {
        // do nothing by default
    }
    
    /**
     * Hook called after the optional fields and just before the detail panel row.
     */
    protected void addTrailingComponents(LayoutPanel panel) {
        // do nothing by default
    }
    
    /**
     * Hook called near the end of updateEnabled, after the mode buttons and before the detail
     * panel is enabled, so overrides can set the enabled state of their own widgets.
     */
    protected void onUpdateExtra() {
        // do nothing by default
    }

    /**
     * Adds the rows top to bottom in a fixed order: list and buttons, value with info tip,
     * secondary, mode buttons, threshold, range with hint, aux, input, text, leading hook,
     * optional fields, trailing hook and detail panel.
     */
    protected void layoutComponents() {
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        setText2(resources.getString(STRINGS[41]));
        MigLayout layout = new MigLayout(STRINGS[45], STRINGS[44], STRINGS[49]);
        // Compact mode drops the column constraints so MigLayout falls back to its default
        // columns.
        if (compactMode) {
            layout.setColumnConstraints(null);
        }
        
        // The list scroll pane and its buttons share one nested panel, placed next to the list
        // title in the first row.
        LayoutPanel topRow = buildButtonPanel();

        LayoutPanel layoutPanel = new LayoutPanel(layout);

        layoutPanel.add(listLabel, STRINGS[59]);
        layoutPanel.add(topRow, STRINGS[54]);

        layoutPanel.add(valueLabel);
        if (compactMode) {
            layoutPanel.add(valueField, STRINGS[34]);
            if (stopAfterFirst) {
                layoutPanel.add(valueField);
            }
        } else {
            layoutPanel.add(valueField);
        }
        // Info tip button
        layoutPanel.add(infoTip, STRINGS[56]);

        layoutPanel.add(secondaryLabel, "");
        layoutPanel.add(secondaryField, STRINGS[38]);

        // Mode
        layoutPanel.add(modeLabel, STRINGS[43]);
        // The mode buttons get their own nested MigLayout panel so they occupy a single cell of
        // the outer grid.
        LayoutPanel radioPanel = new LayoutPanel(new MigLayout(STRINGS[50], "", STRINGS[48]));

        for (JRadioButton button : radioButtons) {
            radioPanel.add(button);
            if (stopAfterFirst) {
                break;
            }
        }
        // associates to first radio button
        modeLabel.setLabelFor(radioButtons.get(0));
        
        layoutPanel.add(radioPanel, STRINGS[39]);
        // Threshold
        layoutPanel.add(thresholdLabel, "");
        layoutPanel.add(thresholdField, STRINGS[35]);

        layoutPanel.add(rangeLabel, "");
        layoutPanel.add(rangeField, compactMode ? STRINGS[57] : "");
        layoutPanel.add(rangeHintLabel, STRINGS[47]);

        layoutPanel.add(auxLabel, "");
        layoutPanel.add(auxField, STRINGS[58]);

        layoutPanel.add(inputLabel, "");
        layoutPanel.add(inputField, STRINGS[52]);

        // Text field
        layoutPanel.add(textLabel, "");
        layoutPanel.add(textField, STRINGS[40]);

        addLeadingComponents(layoutPanel);

        // optional fields
        if (hasOptionalFields()) {
            layoutPanel.add(optionalCheckBox, STRINGS[55]);

            layoutPanel.add(checkLabel, STRINGS[36]);
            layoutPanel.add(optionalField, STRINGS[53]);

            layoutPanel.add(rangeInfoLabel, STRINGS[42]);
        }

        addTrailingComponents(layoutPanel);

        // details panel
        layoutPanel.add(detailPanel, STRINGS[37]);

        // Add LayoutPanel to ValidatingPanel
        add(layoutPanel, STRINGS[46]);

        // Localisation runs last and walks this whole container, so it reaches every component
        // added above, including those added by the hooks.
        Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[51]);
        localizer.setResourceBundle(resources);
        localizer.localize(new SwingContainerLocalizer(this));
    }

    /**
     * Creates the panel with the list and the buttons.
     * @return the top panel with the buttons
     */
    private LayoutPanel buildButtonPanel() {
        // The scroll pane comes first so the buttons follow the list in this row.
        LayoutPanel topRow = new LayoutPanel(new MigLayout(STRINGS[31], STRINGS[33], STRINGS[32]));
        topRow.add(listScrollPane);
        if (getModel2().hasPrimaryButton()) {
            topRow.add(primaryButton);
        }
        if (!compactMode) {
            topRow.add(secondaryButton);
            topRow.add(primaryButton);
        }
        return topRow;
    }
    

    /**
     * Also creates the value label, because createValueField relies on it being present.
     */
    private void createListComponents() {

        listLabel = new LabelWidget();
        listLabel.setName(STRINGS[27]);
        listLabel.setLabelType(LabelType.TITLE);

        // The JList uses the model's own list model, so items the model adds show up without
        // copying.
        itemList = new JList(getModel2().getListModel());
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ItemRenderer renderer = new ItemRenderer(getModel2().getListModel());
        itemList.setCellRenderer(renderer);

        // Cell width grows with the look-and-feel size increment: with an increment of 2 the width
        // is 120 + 2 * 10 = 140 pixels, and the scroll pane gets the same width and a preferred
        // height of 250.
        int padding = LafColors.getSizeIncrement();
        Dimension cellSize = new Dimension(120 + padding * 10, 16);
        itemList.setFixedCellWidth(cellSize.width);
        itemList.setFixedCellHeight(cellSize.height);
        itemList.setVisibleRowCount(12);
        itemList.setName(STRINGS[25]);

        listScrollPane = new JScrollPane(itemList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScrollPane.setPreferredSize(new Dimension(cellSize.width, 250));

        valueLabel = new LabelWidget();
        valueLabel.setName(STRINGS[26]);
        valueLabel.setLabelType(LabelType.FIELD);
    }

    /**
     * In compact mode nothing is created when the model has no primary button, and with
     * stopAfterFirst off only the primary button is made; otherwise both buttons exist.
     */
    private void createButtons() {
        if (compactMode) {
            if (!getModel2().hasPrimaryButton()) {
                return;
            }
            createPrimaryButton();
            if (!ValidatingPanel.stopAfterFirst) {
                return;
            }
        }
        createSecondaryButton();
        createPrimaryButton();
    }

    /**
     * The button reacts both to clicks, through PrimaryButtonListener, and to a keystroke bound
     * through its input and action maps.
     */
    private void createPrimaryButton() {
        primaryButton = new JButton();
        primaryButton.setName(STRINGS[1]);
        primaryButton.addActionListener(new PrimaryButtonListener(this));
        
        PrimaryButtonAction keyAction = new PrimaryButtonAction(this);

        // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire while any component in the window has
        // focus, not only the button.
        primaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[4]), STRINGS[2]);
        primaryButton.getActionMap().put(STRINGS[3], keyAction);
    }

    private void createSecondaryButton() {
        secondaryButton = new JButton();
        secondaryButton.setName(STRINGS[24]);
        secondaryButton.addActionListener(new SecondaryButtonListener(this));
    }

    /**
     * Creates the information tip button. Its content is filled in when the button is pressed.
     */
    private void createInfoTip() {
        infoTip = new InfoTipButton();
        infoTip.setIcon(resources.getIcon(STRINGS[0]));
        infoTip.setMargin(new Insets(2, 2, 3, 3));

        // The tip content is built from the current selection by InfoTipListener at each press, so
        // it needs no refresh when the selection changes.
        infoTip.addActionListener(new InfoTipListener(this));
    }

    /**
     * Check that the model has a non-negative value of the respective kind for the unit.
     */
    boolean hasRangeStart(HardwareUnit unit) {
        // A null unit returns false without asking the model; a negative value counts as absent
        // and 0.0 counts as present. For example -1.0 gives false and 0.0 gives true, which
        // decides whether InfoTipListener shows the value or an empty cell.
        return unit != null && getModel2().getRangeStart(unit) != null && !(getModel2().getRangeStart(unit) < 0.0);
    }
    boolean hasRangeEnd(HardwareUnit unit) {
        // Same rule for the range end: null or negative gives false.
        return unit != null && getModel2().getRangeEnd(unit) != null && !(getModel2().getRangeEnd(unit) < 0.0);
    }
    boolean hasStepSize(HardwareUnit unit) {
        // Same rule for the step size: null or negative gives false.
        return unit != null && getModel2().getStepSize(unit) != null && !(getModel2().getStepSize(unit) < 0.0);
    }
    boolean hasOffset(HardwareUnit unit) {
        // Same rule for the offset: null or negative gives false.
        return unit != null && getModel2().getOffset(unit) != null && !(getModel2().getOffset(unit) < 0.0);
    }

    /**
     * The editable combo has an empty item and is mandatory, so an item without a valid value
     * shows an empty, flagged selection rather than a stale one.
     */
    private void createValueField() {
        if (compactMode) {
            valueField = LabelWidget.createValueDisplay();
        }
        if (!compactMode || ValidatingPanel.stopAfterFirst) {
            valueField = new SelectableComboBox(getModel2().getValueModel());
            valueField.setName(STRINGS[67]);
            ((SelectableComboBox) valueField).setEmptyItem(ComboModel.EMPTY_ITEM);
            ((SelectableComboBox) valueField).setMandatoryEntry(true);
        }
        // valueLabel exists at this point only because initComponents calls createListComponents
        // first.
        valueLabel.setLabelFor(valueField);

    }

    /**
     * Despite its name, this builds the secondary label and the secondary field, following the
     * same compact or editable split as the value field.
     */
    private void createTextLabel() {

        secondaryLabel = new LabelWidget();
        secondaryLabel.setName(STRINGS[68]);
        secondaryLabel.setLabelType(LabelType.FIELD);
        
        if (compactMode) {
            secondaryField = LabelWidget.createValueDisplay();
        }
        if (!compactMode || ValidatingPanel.stopAfterFirst) {
            secondaryField = new SelectableComboBox(getModel2().getSecondaryModel());
            secondaryField.setName(STRINGS[69]);
            ((SelectableComboBox) secondaryField).setMandatoryEntry(true);
            ((SelectableComboBox) secondaryField).setEmptyItem(ComboModel.EMPTY_ITEM);
        }
        secondaryLabel.setLabelFor(secondaryField);
    }

    /**
     * Each mode ListItem supplies the button text and a value that is cast to String; a non-String
     * value throws ClassCastException. The ButtonGroup keeps at most one mode selected.
     */
    private void createRadioButtons() {
        modeLabel = new LabelWidget();
        modeLabel.setName(STRINGS[75]);
        modeLabel.setLabelType(LabelType.FIELD);
        radioButtons = new ArrayList<JRadioButton>();
        List modes = getModel2().getModes();
        ButtonGroup group = new ButtonGroup();

        for (Iterator iterator = modes.iterator(); iterator.hasNext();) {
            ListItem item = (ListItem) iterator.next();
            // RadioAction stores the mode value on the action, where selectRadioButton and
            // updateEnabled read it back from the button.
            JRadioButton button = new JRadioButton(new RadioAction(item.toString(), (String) item.getValue()));
            button.setName(item.toString());
            radioButtons.add(button);
            group.add(button);
            if (ValidatingPanel.stopAfterFirst) {
                break;
            }
        }
    }

    /**
     * The combo is as wide as the list cells (120 plus ten size increments) and 20 pixels high, so
     * the two line up.
     */
    private void createThresholdField() {
        int cellXSize = 120;
        int padding = LafColors.getSizeIncrement();
        cellXSize += 10 * padding;
        Dimension fieldSize = new Dimension(cellXSize, 16);

        thresholdField = new SelectableComboBox(getModel2().getThresholdModel());
        // ThresholdRenderer marks hardware units that are user-configurable but have no configured
        // values.
        thresholdField.setRenderer(new ThresholdRenderer(thresholdField));
        thresholdField.setPreferredSize(new Dimension(fieldSize.width, 20));
        // Empty line to make sure the combobox becomes empty when the selection changes
        thresholdField.setEmptyItem(ComboModel.EMPTY_ITEM);
        thresholdField.setMandatoryEntry(true);
        thresholdField.setName(STRINGS[29]);

        thresholdLabel = LabelWidget.createFieldLabel();
        thresholdLabel.setName(STRINGS[30]);
        thresholdLabel.setLabelFor(thresholdField);
    }

    /**
     * The hint label's range text index is set to the length of a localized resource string, so it
     * follows the current locale's text.
     */
    private void createRangeFields() {
        rangeHintLabel = LabelWidget.createHintLabel();
        // Set formatting
        String text = resources.getString(STRINGS[63]);
        rangeHintLabel.setRangeTextIndex(text.length());

        // Four columns wide and mandatory; its document and validator are assigned later by
        // updateRangeHint for each selected item.
        rangeField = new PTextField(4);
        rangeField.setMandatoryEntry(true);
        rangeField.setName(STRINGS[64]);
        // Create label
        rangeLabel = LabelWidget.createFieldLabel();
        rangeLabel.setName(STRINGS[62]);
        rangeLabel.setLabelFor(rangeField);

    }

    private void createAuxField() {
        auxLabel = new LabelWidget();
        auxLabel.setName(STRINGS[65]);
        auxLabel.setLabelType(LabelType.FIELD);
        
        if (compactMode) {
            auxField = LabelWidget.createValueDisplay();
        }
        if (!compactMode || ValidatingPanel.stopAfterFirst) {
            auxField = new SelectableComboBox(getModel2().getAuxModel());
            auxField.setName(STRINGS[66]);
            ((SelectableComboBox) auxField).setMandatoryEntry(true);
            ((SelectableComboBox) auxField).setEmptyItem(ComboModel.EMPTY_ITEM);
        }
        auxLabel.setLabelFor(auxField);
    }

    /**
     * In the editable case, losing focus makes InputFocusListener ask the model to update its text
     * values.
     */
    private void createInputField() {
        inputLabel = new LabelWidget();
        inputLabel.setName(STRINGS[74]);
        inputLabel.setLabelType(LabelType.FIELD);
        
        if (compactMode) {
            inputField = LabelWidget.createValueDisplay();
        }
        if (!compactMode || ValidatingPanel.stopAfterFirst) {
            inputField = new PTextField();
            inputField.setName(STRINGS[73]);
            ((PTextField) inputField).setColumns(12);
            ((PTextField) inputField).setMandatoryEntry(true);
            // The mandatory flag set here is later overwritten by updateEnabled from
            // isInputMandatory.
            inputField.addFocusListener(new InputFocusListener(this));
        }
        inputLabel.setLabelFor(inputField);
    }

    /**
     * Mirrors createInputField; TextFieldFocusListener also calls updateTextValues when focus
     * leaves.
     */
    private void createTextField() {
        // Create label
        textLabel = new LabelWidget();
        textLabel.setName(STRINGS[6]);
        textLabel.setLabelType(LabelType.FIELD);
        
        if (compactMode) {
            textField = LabelWidget.createValueDisplay();
        }
        if (!compactMode || ValidatingPanel.stopAfterFirst) {
            textField = new PTextField();
            textField.setName(STRINGS[5]);
            ((PTextField) textField).setColumns(12);
            ((PTextField) textField).setMandatoryEntry(true);
            textField.addFocusListener(new TextFieldFocusListener(this));
        }
        textLabel.setLabelFor(textField);
    }

    /**
     * Creates the optional fields when {@link #hasOptionalFields()} returns true.
     */
    protected void createOptionalFields() {
        if (hasOptionalFields()) {

            // The checkbox's action toggles the selected item's optional flag;
            // updateOptionalFields later swaps its button model for the item's own toggle model so
            // the check mark follows the item.
            optionalCheckBox = new JCheckBox(new OptionalToggleAction(this));
            optionalCheckBox.setName(STRINGS[22]);

            checkLabel = LabelWidget.createFieldLabel();
            checkLabel.setName(STRINGS[23]);

            // Starts on the shared empty document until updateOptionalFields or updateRangeInfo
            // binds an item's document.
            optionalField = new PTextField(emptyDocument, "", 4);
            optionalField.setMandatoryEntry(true);
            optionalField.setValidateOnFocusLost(true);

            // Width is the pixel width of a sample string plus one size increment; preferred,
            // minimum and maximum sizes are all set to it so the layout neither stretches nor
            // squeezes the field.
            int w = StringUtil.getStringWidth(getFont(), STRINGS[21]) + LafColors.getSizeIncrement();
            
            int h = optionalField.getPreferredSize().height + LafColors.getSizeIncrement();
            optionalField.setPreferredSize(new Dimension(w, h));
            optionalField.setMaximumSize(new Dimension(w, h));
            optionalField.setMinimumSize(new Dimension(w, h));

            rangeInfoLabel = LabelWidget.createHintLabel();
            String text = resources.getString(STRINGS[20]);
            rangeInfoLabel.setRangeTextIndex(text.length());
        }
    }

    /**
     * Records the index, lets the model apply its selection and mirrors the result into the JList.
     */
    protected void refreshAfterSelection() {
        int tempInt = getModel2().getSelectedIndex();
        getModel2().applySelected();
        itemList.setSelectedIndex(getModel2().getSelectedIndex());

        // When the index did not change, setSelectedIndex fires no selection event, so
        // SelectionHandler would not run; applySelection is called directly instead. For example,
        // index 3 before and 3 after leads to this manual call.
        if (tempInt == getModel2().getSelectedIndex()) {// selected position is the same as before
            applySelection();
        }

        // An inactive item leaves the editors disabled and the list unselected; outside compact
        // mode focus moves to the secondary button.
        if (!getModel2().getSelectedItem().isActive()) {
            updateEnabled(false);
            itemList.clearSelection();
            if (!compactMode) {
                secondaryButton.requestFocusInWindow();
            }
        }

        repaint();
    }

    /**
     * After the model adds an item, the view selects it and loads its values into the fields.
     */
    public void refreshAfterAdd() {
        getModel2().addItem();
        itemList.setSelectedIndex(getModel2().getSelectedIndex());
        refreshFields();
        // GUI update
        if (getModel2().getItems().size() == 1 && getModel2().getSelectedItem().isActive()) {
            updateEnabled(true);
        }
        scrollToLast();
        repaint();
    }

    /**
     * Scrolls to the last item.
     */
    private void scrollToLast() {
        // Scrolls to the cell of index size - 1: with five items, the bounds of row 4 are brought
        // into view.
        int last = getModel2().getListModel().getSize();
        Rectangle bounds = itemList.getCellBounds(last - 1, last - 1);
        listScrollPane.getViewport().scrollRectToVisible(bounds);
    }

    /**
     * Narrowing cast of the stored model; a model of another type throws ClassCastException.
     */
    public AISGMHASettingsModel getModel2() {
        return (AISGMHASettingsModel) super.getModel();
    }

    /**
     * Row 0 is selected before the selection handler is registered, so this initial selection does
     * not run applySelection; refreshFields then reads the model's selected item directly.
     */
    @Override
    public void saveContent() {
        itemList.setSelectedIndex(0);

        refreshFields();
        itemList.addListSelectionListener(new SelectionHandler());
        // Registering as dialog listener is what makes the model call onModelChanged, onReset and
        // onDialogResult on this view.
        getModel2().addDialogListener(this);
    }

    @Override
    public void resetContent() {
        // The editors and the list follow whether the selected item is active.
        boolean state = getModel2().getSelectedItem().isActive();

        updateEnabled(state);
        if (state) {
            itemList.requestFocusInWindow();
            if (!ValidatingPanel.stopAfterFirst) {
                refreshFields(); // set field values after changing enabled status
                return;
            }
        }
        // With an inactive item the list loses its selection, and outside compact mode the
        // secondary button takes focus.
        itemList.clearSelection();
        if (!compactMode) {
            secondaryButton.requestFocusInWindow();
        }
        refreshFields(); // set field values after changing enabled status
    }

    /**
     * Selection handler. Applies the list selection once it is no longer adjusting.
     */
    private class SelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent lse) {
            // Intermediate events while the user drags, and changes while the panel is hidden, do
            // not reach the model.
            if (lse.getValueIsAdjusting() || !isVisible()) {
                return;
            }
            applySelection();
        }
    }

    /** Action of a mode radio button. */
    private class RadioAction extends AbstractAction {
        
        /**
         * Key under which the constructor stores the operation mode on the action.
         */
        private static final String MODE_KEY;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            MODE_KEY = new String(chars).intern();
        }

        public RadioAction(String text, String operationMode) {
            super(text);

            putValue(MODE_KEY, operationMode);
        }

        /**
         * Passes the event's action command to the model as the new mode, then refreshes the
         * threshold widgets, whose enabled and mandatory states depend on the mode.
         */
        @Override
        public void actionPerformed(ActionEvent ev) {
            getModel2().setMode(ev.getActionCommand());

            updateEnabledState();

        }
    }

    /**
     * Returns the shared MeasurementProcess instance rather than a new one.
     */
    @Override
    public MeasurementProcess createHelpInfo() {
        return MeasurementProcess.getInstance();
    }

    /**
     * Always true here; subclasses can override it.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Copies the selected item into the widgets, then rebuilds the threshold, range, detail and
     * optional parts in an order where each step uses what the previous one set.
     */
    protected void refreshFields() {
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        thresholdField.setSelectedItem(getModel2().getThresholdModel().getSelectedItem());
        // Compact mode shows plain text: the toString of the combo selections, the contents of the
        // input and text documents and the item state, or an empty string when the state is null.
        // The info tip is hidden for inactive items.
        if (compactMode) {
            ((LabelWidget) auxField).setText(getModel2().getAuxModel().getSelectedItem().toString());
            ((LabelWidget) secondaryField).setText(getModel2().getSecondaryModel().getSelectedItem().toString());
            ((LabelWidget) inputField).setText(getModel2().getSelectedItem().getInputDocument().getContent());
            ((LabelWidget) textField).setText(getModel2().getSelectedItem().getTextDocument().getContent());
            ((LabelWidget) valueField).setText(getModel2().getSelectedItem().getState() == null ? ""
                    : getModel2().getSelectedItem().getState().toString());
            infoTip.setVisible(getModel2().getSelectedItem().isActive());
        }
        // In the editable case, an aux ListItem whose value is the empty string is shown as the
        // combo's empty item. The input and text fields are then bound to the item's own
        // documents, so typing edits the item directly.
        if (!compactMode || stopAfterFirst) {
            Object auxItem = getModel2().getAuxModel().getSelectedItem();
            if (auxItem instanceof ListItem && "".equals(((ListItem) auxItem).getValue())) {
                auxItem = ComboModel.EMPTY_ITEM;
            }
            ((SelectableComboBox) auxField).setSelectedItem(auxItem);
            ((SelectableComboBox) secondaryField).setSelectedItem(getModel2().getSecondaryModel().getSelectedItem());
            ((SelectableComboBox) valueField).setSelectedItem(getModel2().getValueModel().getSelectedItem());
            // The value combo keeps the model's selection only when the model lists it among the
            // available values; otherwise it shows the empty item, so a value not offered for this
            // item is not displayed.
            Object value = getModel2().getValueModel().getSelectedItem();
            if (getModel2().getAvailableValues().contains(value)) {
                ((SelectableComboBox) valueField).setSelectedItem(value);
                if (stopAfterFirst) {
                    ((SelectableComboBox) valueField).setSelectedItem(ComboModel.EMPTY_ITEM);
                }
            } else {
                ((SelectableComboBox) valueField).setSelectedItem(ComboModel.EMPTY_ITEM);
            }
            ((PTextField) inputField).setDocument(getModel2().getSelectedItem().getInputDocument());
            ((PTextField) textField).setDocument(getModel2().getSelectedItem().getTextDocument());
        }
        auxField.repaint();
        secondaryField.repaint();
        valueField.repaint();
        // Threshold states are refreshed before the range part, which does not depend on them.
        updateEnabledState();
        thresholdField.repaint();
        // updateRangeHint switches rangeField to the item's default value document, and
        // formatRangeText then reformats that new text; swapping the two calls would format the
        // previous item's value.
        updateRangeHint();
        formatRangeText();
        // Without module info the detail panel keeps its previous content. In compact mode it is
        // collapsed when the module info reports no details.
        ModuleInfo moduleInfo = getModel2().getSelectedItem().getModuleInfo();
        if (null != moduleInfo) {
            detailPanel.setModel(moduleInfo, getModel2().getSelectedItem().getDetailModel());
            if (hasDetailPanel()) {
                boolean collapsed = compactMode && !moduleInfo.hasDetails();
                detailPanel.setCollapsed(collapsed);
            }
        }
        // These come last because they read the selected item's module info. With optional fields,
        // updateOptionalFields calls hidesOptionalFields on it without a null check, so such items
        // must carry module info.
        updateOptionalFields();
        updateRangeInfo();
    }

    /**
     * Renderer that tells its AntennaListCellRenderer base whether a row counts as selectable,
     * from the current selection and duplicates in the list.
     */
    private class ItemRenderer extends AntennaListCellRenderer {

        public ItemRenderer(CellModel2 model) {
            super(model);
        }

        /**
         * Returns true only for a row whose key equals the selected item's key when at least two
         * rows share that key. With rows A, B and A2, where A2 matches A in state, text and input,
         * and A selected, row 0 gives a frequency of 2 and returns true; row 1 returns false.
         */
        @Override
        protected boolean isItemSelectable(int listIndex) {
            boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
            // The keys list is cleared and rebuilt on every call, so each call walks the whole
            // list model.
            keys.clear();
            CommissioningItem toSelect = (CommissioningItem) getModel2().getListModel().getElementAt(listIndex);
            CommissioningItem item = getModel2().getSelectedItem();
            ItemKey selectedKey = new ItemKey(item);
            ItemKey key2Select = new ItemKey(toSelect);
            for (int i = 0; i < getModel2().getListModel().getSize(); i++) {
                ItemKey key = new ItemKey((CommissioningItem) getModel2().getListModel().getElementAt(i));
                keys.add(key);
                if (stopAfterFirst) {
                    break;
                }
            }
            if (key2Select.equals(selectedKey)) {
                return Collections.frequency(keys, key2Select) > 1;
            }
            return false;
        }

        /**
         * Wraps an item for comparison: two keys are equal when their items share state, text
         * content and input content. If this key's item lacks any of those, equality falls back to
         * Object.equals, so such a key equals only itself.
         */
        private final class ItemKey {
            private CommissioningItem model;

            /**
             * Message of the exception thrown when a key is built without an item.
             */
            private static final String MISSING_ITEM_MESSAGE;

            static {
                char[] chars = "".toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 94;
                            break;
                        case 1:
                            mask = 114;
                            break;
                        case 2:
                            mask = 107;
                            break;
                        case 3:
                            mask = 11;
                            break;
                        default:
                            mask = 19;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                } while (index < chars.length);
                MISSING_ITEM_MESSAGE = new String(chars).intern();
            }

            /**
             * A null item is rejected with IllegalArgumentException, so isItemSelectable throws
             * when the model has no selected item.
             */
            ItemKey(CommissioningItem commissioningItem) {
                this.model = commissioningItem;
                if (model == null) {
                    throw new IllegalArgumentException(MISSING_ITEM_MESSAGE);
                }
            }

            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + getOwner().hashCode();
                result = prime * result
                        + ((model == null) ? 0 : model.hashCode());
                return result;
            }

            /**
             * Gives access to the enclosing renderer, whose hash code is mixed into the key's
             * hash.
             */
            private ItemRenderer getOwner() {
                return ItemRenderer.this;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ItemKey)) {
                    return false;
                }
                ItemKey other = (ItemKey) obj;
                
                if ( (model.getState() != null && model.getState().getValue() != null) 
                      && (model.getTextDocument() != null && model.getTextDocument().getContent() != null) 
                      && (model.getInputDocument() != null && model.getInputDocument().getContent() != null)  ) {
                    
                    if (!model.getState().equals(other.model.getState())) {
                        return false;
                    }

                    if (!model.getTextDocument().getContent().equals(other.model.getTextDocument().getContent())) {
                        return false;
                    }

                    if (!model.getInputDocument().getContent().equals(other.model.getInputDocument().getContent())) {
                        return false;
                    }

                    return true;
                }
                
                return super.equals(obj);
            }
            
        }
        
        /**
         * Scratch list of the current rows' keys, refilled by isItemSelectable and read by
         * Collections.frequency.
         */
        private final List<ItemKey> keys = new ArrayList<ItemKey>();
    }

    /**
     * Passes the list selection to the model and refreshes the fields if an item was selected before.
     */
    private void applySelection() {
        // Looks up the previously selected item from the model's index, with bounds checked so an
        // index of -1 or past the end leaves it null.
        int index = getModel2().getSelectedIndex();
        List configs = getModel2().getItems();
        CommissioningItem selectedCommissioningItemBefore = null;
        if (index > -1 && configs.size() > index) {
            selectedCommissioningItemBefore = (CommissioningItem) configs.get(index);
        }

        // A cleared list (index -1) leaves the model untouched. Fields are refreshed only when an
        // item was selected before: with a model index of -1 the new index is stored but
        // refreshFields does not run, while with index 2 of three items it does.
        if (itemList.getSelectedIndex() >= 0) {
            getModel2().setSelectedIndex(itemList.getSelectedIndex());
            if (selectedCommissioningItemBefore != null) {
                refreshFields();
            }
        }

    }

    /**
     * Selects the radio button matching the mode of the selected item.
     */
    private void selectRadioButton() {
        // Marks the button whose stored mode equals the item's mode; the ButtonGroup unselects the
        // others, and with no match the previous choice stays.
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        for (Iterator iterator = radioButtons.iterator(); iterator.hasNext();) {
            JRadioButton button = (JRadioButton) iterator.next();
            String operMode = getModel2().getSelectedItem().getMode();
            if (button.getAction().getValue(STRINGS[28]).equals(operMode)) {
                button.setSelected(true);
            }
            if (stopAfterFirst) {
                break;
            }
        }
    }

    /**
     * Updates enabled states of field components and buttons. Does not update field that might be context sensitive.
     * This needs to be triggered by additional actions like list selection.
     * 
     * @param state
     *            boolean true to enable, false to disable
     */
    public void updateEnabled(boolean state) {
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        // The radio selection is synced first so the enable checks below work on the current mode.
        selectRadioButton();

        // The info tip follows whether the item is active, not the state argument.
        infoTip.setEnabled(getModel2().getSelectedItem().isActive());

        // Value and secondary editors follow the model's flags regardless of the state argument.
        valueLabel.setEnabled(getModel2().isValueEnabled());
        valueField.setEnabled(getModel2().isValueEnabled());
        secondaryLabel.setEnabled(getModel2().isSecondaryEnabled());
        secondaryField.setEnabled(getModel2().isSecondaryEnabled());

        // list
        listScrollPane.setEnabled(state);
        itemList.setEnabled(state);

        // buttons
        if (compactMode) {
            // primaryButton can be null in compact mode, see createButtons.
            if (primaryButton != null) {
                primaryButton.setEnabled(getModel2().isPrimaryButtonEnabled());
                if (stopAfterFirst) {
                    secondaryButton.setEnabled(true);
                    primaryButton.setEnabled(getModel2().isPrimaryButtonEnabled());
                }
            }
        } else {
            secondaryButton.setEnabled(true);
            primaryButton.setEnabled(getModel2().isPrimaryButtonEnabled());
        }
        
        
        // Threshold label, field and mandatory flag come from the model here and in refreshFields.
        updateEnabledState();

        auxLabel.setEnabled(getModel2().isAuxEnabled());
        auxField.setEnabled(getModel2().isAuxEnabled());

        inputLabel.setEnabled(getModel2().isInputEnabled());
        inputField.setEnabled(getModel2().isInputEnabled());

        textLabel.setEnabled(getModel2().isTextEnabled());
        textField.setEnabled(getModel2().isTextEnabled());
        
        // Only the editable PTextFields carry a mandatory flag; the compact value displays are
        // labels, hence the guard before the casts.
        if (!compactMode) {
            ((PTextField) inputField).setMandatoryEntry(getModel2().isInputMandatory());
            ((PTextField) textField).setMandatoryEntry(getModel2().isTextMandatory());
        }

        updateRangeHint();
        // When the model reports modes unavailable or the item has no mode unit, every button and
        // the mode label are disabled. Otherwise the button whose stored mode matches one specific
        // key, ignoring case, needs both the special-mode and mode flags, and every other button
        // needs the mode flag; the label is enabled when either flag is set.
        for (Iterator iterator = radioButtons.iterator(); iterator.hasNext();) {
            JRadioButton button = (JRadioButton) iterator.next();
            HardwareUnit hardwareUnit = getModel2().getSelectedItem().getModeUnit();
            boolean unavailable = !getModel2().isModeAvailable() || hardwareUnit == null;
            if (unavailable) {
                button.setEnabled(false);
                modeLabel.setEnabled(false);
            }
            if (!unavailable || stopAfterFirst) {
                if (STRINGS[61]
                        .equalsIgnoreCase((String) button.getAction().getValue(
                                STRINGS[60]
                                ))) {
                    button.setEnabled(getModel2().isSpecialModeEnabled() && getModel2().isModeEnabled());
                    if (stopAfterFirst) {
                        button.setEnabled(getModel2().isModeEnabled());
                        modeLabel.setEnabled(getModel2().isModeEnabled()
                                || getModel2().isSpecialModeEnabled());
                    }
                } else {
                    button.setEnabled(getModel2().isModeEnabled());
                    modeLabel.setEnabled(getModel2().isModeEnabled()
                            || getModel2().isSpecialModeEnabled());
                }
            }
            if (stopAfterFirst) {
                break;
            }
        }

        onUpdateExtra();

        // detail panel
        if (detailPanel != null) {
            detailPanel.setComponentsEnabled(getModel2().isDetailsEnabled());
        }

        repaint();
    }

    /**
     * Called separately by createOptionalFields, layoutComponents, updateOptionalFields and
     * updateRangeInfo, so an implementation must return the same answer every time; otherwise
     * layout would add components that were never created.
     */
    protected abstract boolean hasOptionalFields();

    /**
     * Updates visibility, documents and enabled state of the optional fields.
     */
    protected void updateOptionalFields() {
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        if (!hasOptionalFields()) {
            return;
        }

        final CommissioningItem selectedItem = getModel2().getSelectedItem();
        // The field, its label and its range label are hidden for items whose module info asks to
        // hide the optional fields.
        if (selectedItem != null) {
            optionalField.setVisible(!selectedItem.getModuleInfo().hidesOptionalFields());
            checkLabel.setVisible(!selectedItem.getModuleInfo().hidesOptionalFields());
            rangeInfoLabel.setVisible(!selectedItem.getModuleInfo().hidesOptionalFields());

            // The item's optional document is bound only when it exists and the item is writable;
            // otherwise the field gets the empty document and blank text. The checkbox always
            // takes the item's toggle model so its check mark belongs to that item.
            if (selectedItem.getOptionalDocument() != null && !selectedItem.isReadOnly()) {
                optionalField.setDocument(selectedItem.getOptionalDocument());
                optionalCheckBox.setModel(selectedItem.getOptionalToggleModel());
                
                if (stopAfterFirst) {
                    optionalField.setDocument(emptyDocument);
                    optionalField.setText("");
                    optionalCheckBox.setModel(selectedItem.getOptionalToggleModel());
                }
            } else {
                optionalField.setDocument(emptyDocument);
                optionalField.setText("");
                optionalCheckBox.setModel(selectedItem.getOptionalToggleModel());
            }
            
            // The checkbox is enabled only when the item's state matches one specific key. For one
            // mode it then needs just a writable item; for any other mode the item must also have
            // a hardware unit.
            boolean state = false;
            if (selectedItem.getState() != null 
                    && STRINGS[70].equals(selectedItem.getState().toString())
                    ) {
                if (STRINGS[72].equals(selectedItem.getMode())) {
                    state = !selectedItem.isReadOnly();
                    if (stopAfterFirst) {
                        state  = !selectedItem.isReadOnly() && selectedItem.getHardwareUnit() != null;
                    }
                } else{
                    state  = !selectedItem.isReadOnly() && selectedItem.getHardwareUnit() != null;
                }
                
            }
            optionalCheckBox.setEnabled(state);
            // An item whose checkbox is disabled has its optional setting cleared, so it cannot
            // keep a value the user can no longer see or change.
            if (!optionalCheckBox.isEnabled()) {
                selectedItem.clearOptional();
            }
            
            // The field is editable only when the option is selected, the item is writable and its
            // state matches another specific key.
            state = selectedItem.isOptionalSelected() && !selectedItem.isReadOnly()
                    && STRINGS[71].equals(selectedItem.getState().toString());
            optionalField.setEnabled(state);
            checkLabel.setEnabled(state);
            rangeInfoLabel.setEnabled(state);
            // An unchecked box also clears the text shown in the field.
            if (! optionalCheckBox.isSelected()) {
                optionalField.setText("");
            }
        }
    }

    /**
     * Shared by refreshFields, updateEnabled and RadioAction so the threshold widgets always
     * follow the model's current flags.
     */
    private void updateEnabledState() {
        thresholdLabel.setEnabled(getModel2().isThresholdEnabled());
        thresholdField.setEnabled(getModel2().isThresholdEnabled());
        thresholdField.setMandatoryEntry(getModel2().isThresholdMandatory());
    }

    /**
     * Updates the range hint label and the validator of the range field. The hint is either empty if there is no
     * valid range information or it shows the valid range of values.
     */
    private void updateRangeHint() {
        boolean stopAfterFirst = ValidatingPanel.stopAfterFirst;
        // The decimal separator is forced to '.' regardless of locale, because the formatted
        // resolution is parsed back with new BigDecimal, which accepts only '.'.
        DecimalFormatSymbols usSymbols = new DecimalFormatSymbols();
        usSymbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat(STRINGS[16], usSymbols);
        boolean stateRangeField = false;

        // The old validator comes off first; otherwise each refresh would stack another one on the
        // field.
        if (rangeValidator != null) {
            rangeField.removeValidator(rangeValidator);
        }
        // getRange must return at least one value: the fallback below reads range[0] even when
        // there is no two-value range.
        double[] range = getModel2().getSelectedItem().getRange();
        BigDecimal resolution = new BigDecimal(df.format(getModel2().getSelectedItem().getResolution()));

        double min = 0;
        double max = 0;

        // reset for later use
        rangeValidator = null;

        String rangeInfo = resources.getString(STRINGS[19]);

        // The selected item needs to be active and to have a range of two values
        if (range.length == 2 && getModel2().getSelectedItem().isActive()) {
            // Sort out range order
            min = Math.min(range[0], range[1]);
            max = Math.max(range[0], range[1]);
            
            String minTemp = df.format(min);
            String maxTemp = df.format(max);

            // Create validator or list of valid values
            validatorChoice: {
                if (getModel2().getSelectedItem().getModuleInfo() != null
                        && !getModel2().getSelectedItem().getModuleInfo().usesStepValidation()) {
                    // Does it need to be a list or range?
                    if (resolution.equals(new BigDecimal(STRINGS[14]))) {
                        rangeInfo = MessageFormat.format(resources
                                .getString(STRINGS[18]), minTemp, maxTemp);

                        List lists = new ArrayList(2);
                        lists.add(Double.valueOf(min));
                        lists.add(Double.valueOf(max));
                        rangeValidator = new ListValidator(lists);
                        rangeField.setValidateOnFocusLost(true);
                        if (!stopAfterFirst) {
                            break validatorChoice;
                        }
                    }
                    // The base hint text loaded above is filled with the formatted min and max
                    // here.
                    rangeInfo = MessageFormat.format(rangeInfo, minTemp, maxTemp);
                    rangeValidator = new BoundsValidator(min, max, 2);
                    rangeField.setValidateOnFocusLost(true);
                    if (!stopAfterFirst) {
                        break validatorChoice;
                    }
                }
                // The step case needs the span to exceed one step: min 1, max 10 and resolution
                // 0.5 give a RangeValidator stepping by 0.5, with a hint fed min 1, the next step
                // 1.5 and max 10. Min 5, max 5.5 and resolution 1 skip this case and reach the
                // list of 5 and 5.5.
                if (resolution.doubleValue() > 0 && ((max - min) > resolution.doubleValue())) {
                    StringBuilder stepValues = new StringBuilder();
                    stepValues.append(minTemp).append("").append(resolution.add(new BigDecimal(df.format(min))));

                    rangeInfo = MessageFormat.format(resources
                            .getString(STRINGS[12]), stepValues.toString(), String.valueOf(maxTemp));
                    rangeValidator = new RangeValidator(min, max, resolution.doubleValue());
                    rangeField.setValidateOnFocusLost(true);
                    if (!stopAfterFirst) {
                        break validatorChoice;
                    }
                }
                rangeInfo = MessageFormat.format(resources.getString(STRINGS[17]), String
                        .valueOf(minTemp), String.valueOf(maxTemp));
                List tmpList = new ArrayList(2);
                tmpList.add(Double.valueOf(min));
                tmpList.add(Double.valueOf(max));
                rangeValidator = new ListValidator(tmpList);
                rangeField.setValidateOnFocusLost(true);
            }
            // Records that a usable two-value range was found, which later decides whether the
            // range widgets can be enabled.
            stateRangeField = true;
        }
        // An inactive item or a range without two values gets no hint text and a validator whose
        // lower and upper bounds are both range[0].
        if (!stateRangeField || stopAfterFirst) {
            // Without a range, use the first value as both bounds
            rangeInfo = "";
            rangeValidator = new BoundsValidator(range[0], range[0], 2);
        }

        // When the item's state matches one specific key and a hint exists, the range widgets are
        // enabled outright; otherwise they need both the model's range flag and a found range.
        if (getModel2().getSelectedItem().getState() != null
                && getModel2().getSelectedItem().getState().toString().equals(STRINGS[13]) && !"".equals(rangeInfo)) {
            rangeLabel.setEnabled(true);
            rangeField.setEnabled(true);
            rangeHintLabel.setEnabled(true);
            if (stopAfterFirst) {
                rangeLabel.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
                rangeField.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
                rangeHintLabel.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
            }
        }else{
            rangeLabel.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
            rangeField.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
            rangeHintLabel.setEnabled(getModel2().isRangeEnabled() && stateRangeField);
            }

        // Set range validator
        DecimalDocument doc = getModel2().getSelectedItem().getDefaultValueDocument();

        rangeField.setDocument(doc);
        rangeField.addValidator(rangeValidator);

        // The hint is a localized prefix, a space and the range text; without a range only the
        // prefix and the space remain.
        rangeHintLabel.setText(resources.getString(STRINGS[15]) + " " + rangeInfo);
    }

    /**
     * Reformats the text of the range field.
     */
    public void formatRangeText() {

        // Rewrites the field text through a fixed pattern with '.' as decimal separator. Text that
        // does not parse, such as an empty field, throws, is logged at debug level and stays as
        // typed for the validator to flag.
        try {
            String text = rangeField.getText();
            if (text == null) {
                return;
            }

            if (text.startsWith("") && text.length() > 1) {
                text = "" + text;
            }

            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat(STRINGS[11], dfs);
            double d = Double.parseDouble(text);
            String num = decimalFormat.format(d);
            rangeField.setText(num);

        } catch (Exception e) {
            // leave the check to the validator
            Logger.getLogger(getClass()).debug(STRINGS[10]);
        }
    }

    /**
     * Deferred with invokeLater so the focus check runs after the events already queued on the
     * event dispatch thread, by which time the fields' error states have been set.
     */
    public void requestInitialFocus() {
        SwingUtilities.invokeLater(new InitialFocusTask(this));
    }

    // Renderer for the threshold combobox.
    private class ThresholdRenderer extends ComboBoxRenderer {

        /**
         * Resource key of the marker appended to unset thresholds.
         */
        private static final String UNSET_TEXT_KEY;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            UNSET_TEXT_KEY = new String(chars).intern();
        }

        public ThresholdRenderer(JComboBox combo) {
            super(combo);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Only hardware units that count as unset get the localized marker after their normal
            // text; other values keep the text set by the base renderer.
            if (value instanceof HardwareUnit && isUnset((HardwareUnit) value)) {
                setText(value.toString() + ' ' + AbstractAisgMhaView.this.resources.getString(UNSET_TEXT_KEY));
            }
            return comp;
        }

        /**
         * A threshold is unset if it is user configurable but no values are specified.
         */
        private boolean isUnset(HardwareUnit cu) {
            // A null unit is not unset, so the renderer leaves its text alone.
            if (cu == null) {
                return false;
            }
            Set values = cu.getConfiguredValues();
            return cu.isUserConfigurable() && (values == null || values.isEmpty());
        }
        
    }

    /**
     * Returns the <code>listLabel</code>.
     */
    public LabelWidget getListLabel() {
        return listLabel;
    }

    /**
     * Returns the <code>list</code>.
     */
    public JList getList() {
        return itemList;
    }

    /**
     * Returns the <code>valueLabel</code>.
     */
    public LabelWidget getValueLabel() {
        return valueLabel;
    }

    /**
     * Returns the <code>valueField</code>.
     */
    public JComponent getValueField() {
        return valueField;
    }

    /**
     * Returns the <code>secondaryLabel</code>.
     */
    public LabelWidget getSecondaryLabel() {
        return secondaryLabel;
    }

    /**
     * Returns the <code>secondaryField</code>.
     */
    public JComponent getSecondaryField() {
        return secondaryField;
    }

    /**
     * Returns the <code>modeLabel</code>.
     */
    public LabelWidget getModeLabel() {
        return modeLabel;
    }

    /**
     * Returns the <code>thresholdLabel</code>.
     */
    public LabelWidget getThresholdLabel() {
        return thresholdLabel;
    }

    /**
     * Returns the <code>thresholdField</code>.
     */
    public SelectableComboBox getThresholdField() {
        return thresholdField;
    }

    /**
     * Returns the <code>rangeLabel</code>.
     */
    public LabelWidget getRangeLabel() {
        return rangeLabel;
    }

    /**
     * Returns the <code>rangeField</code>.
     */
    public PTextField getRangeField() {
        return rangeField;
    }

    /**
     * Returns the <code>rangeHintLabel</code>.
     */
    public LabelWidget getRangeHintLabel() {
        return rangeHintLabel;
    }

    /**
     * Returns the <code>auxLabel</code>.
     */
    public LabelWidget getAuxLabel() {
        return auxLabel;
    }

    /**
     * Returns the <code>auxField</code>.
     */
    public JComponent getAuxField() {
        return auxField;
    }

    /**
     * Returns the <code>inputLabel</code>.
     */
    public LabelWidget getInputLabel() {
        return inputLabel;
    }

    /**
     * Returns the <code>inputField</code>.
     */
    public JComponent getInputField() {
        return inputField;
    }

    /**
     * Returns the <code>textLabel</code>.
     */
    public LabelWidget getTextLabel() {
        return textLabel;
    }

    /**
     * Returns the <code>textField</code>.
     */
    public JComponent getTextField() {
        return textField;
    }

    /**
     * Returns the <code>radioButtons</code>.
     */
    public List<JRadioButton> getRadioButtons() {
        // Returns the view's own list, so changes made by a caller affect this view.
        return radioButtons;
    }

    /**
     * Returns the <code>secondaryButton</code>.
     */
    public JButton getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * Returns the <code>primaryButton</code>.
     */
    public JButton getPrimaryButton() {
        return primaryButton;
    }

    /**
     * Returns the <code>listScrollPane</code>.
     */
    public JScrollPane getListScrollPane() {
        return listScrollPane;
    }

    /**
     * Returns the <code>infoTip</code>.
     */
    public InfoTipButton getInfoTip() {
        return infoTip;
    }

    /**
     * Returns the <code>detailPanel</code>.
     */
    public CommissioningBasePanel getDetailPanel() {
        return detailPanel;
    }

    /**
     * Returns the <code>checkLabel</code>.
     */
    public LabelWidget getCheckLabel() {
        return checkLabel;
    }

    /**
     * Returns the <code>rangeInfoLabel</code>.
     */
    public LabelWidget getRangeInfoLabel() {
        return rangeInfoLabel;
    }

    /**
     * Returns the <code>optionalField</code>.
     */
    public PTextField getOptionalField() {
        return optionalField;
    }

    /**
     * Returns the <code>optionalCheckBox</code>.
     */
    public JCheckBox getOptionalCheckBox() {
        return optionalCheckBox;
    }

    /**
     * Dialog results need no action in this view; changes reach it through onModelChanged.
     */
    @Override
    public void onDialogResult(MeasurementProcess operation) {
    }

    /**
     * A reset needs no action here either; resetContent handles resets started from the view.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onModelChanged(Object event) {
        // Combo and item events revalidate the list so its rows are laid out and rendered again.
        if (event instanceof ComboModel || event instanceof CommissioningItem) {
            itemList.revalidate();
        }
        // Without a selected item the enabled states are left alone; the two calls below check for
        // that case themselves.
        if (getModel2().getSelectedItem() != null) {
            updateEnabled(getModel2().getSelectedItem().isActive());
        }
        updateOptionalFields();
        updateRangeInfo();
    }

    /**
     * Updates the validator, info label and document of the optional field.
     */
    protected void updateRangeInfo() {
        // Does nothing without optional fields or without a selected item.
        if (!hasOptionalFields() || getModel2().getSelectedItem() == null) {
            return;
        }

        if (optionalValidator != null) {
            optionalField.removeValidator(optionalValidator);
        }
        CommissioningItem item = getModel2().getSelectedItem();
        // A null range means the item has no range limit: the label is cleared and no new
        // validator is attached.
        int[] rCheck = item.getOptionalRange();

        if (rCheck != null) {
            int step = item.getOptionalStep();
            StringBuilder stepValues = new StringBuilder();
            // For a range of {0, 100} with step 5, the hint is built from 0 and 5 joined by a
            // separator and 100 as the maximum, and the RangeValidator accepts 0 to 100 in steps
            // of 5.
            stepValues.append(rCheck[0]).append(STRINGS[8]).append(rCheck[0] + step);

            String valueRange = resources.getString(STRINGS[9]) + " " + MessageFormat.format(
                    resources.getString(STRINGS[7]), stepValues.toString(), String.valueOf(rCheck[1]));

            optionalValidator = new RangeValidator(rCheck[0], rCheck[1], step);
            optionalField.setValidateOnFocusLost(true);
            optionalField.addValidator(optionalValidator);
            rangeInfoLabel.setText(valueRange);
            if (ValidatingPanel.stopAfterFirst) {
                rangeInfoLabel.setText("");
            }
        } else {

            rangeInfoLabel.setText("");
        }

        // Decides the field's final document, which is the item's own when it has one and the
        // option is selected, and the empty document otherwise. Because this runs after
        // updateOptionalFields, it undoes the binding made there for unselected options.
        optionalField.setDocument(item.getOptionalDocument() != null && item.isOptionalSelected()
                ? item.getOptionalDocument() : emptyDocument);
    }
    
    /**
     * @return the model with the view's model type.
     */
    @Override
    public ModuleView getModel() {
        return getModel2();
    }

    /**
     * Filled by the static block below and read by index throughout this class for component
     * names, resource keys and layout constraints, so every index must keep matching its entry.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int item = 0; item < encoded.length; item++) {
            char[] chars = encoded[item].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            decoded[item] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
