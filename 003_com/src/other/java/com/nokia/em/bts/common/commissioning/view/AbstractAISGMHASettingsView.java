/*
 * Shows and edits per-cell settings held in an AISGMHASettingsModel as a Swing panel: a list of
 * cells, combos, radio buttons, a range field with a hint, text fields, an optional check box and
 * input row, and a detail panel. initView must run first: it creates every widget and then lays
 * them out. activate selects the first row and only then registers the list selection listener and
 * the model listener. A list selection moves the model's selected index, and refreshFields pulls
 * that cell's state back into the widgets, rebinding documents and rebuilding the range and input
 * validators. compactMode is read once and swaps most editors for read-only value labels and trims
 * the buttons; resource keys and layout constraints are indices into the static keys table.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ChoiceModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSectorHelper;
import com.nokia.em.bts.common.commissioning.model.CellSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.laf.CompileFlags;
import com.nokia.laf.combobox.ComboBoxRenderer;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.infotip.InfoTipButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.InputFilter;
import com.nokia.widgets.text.ListFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.SimpleDocument;
import com.nokia.widgets.text.StepRangeFilter;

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
 * Commissioning view for the AISG MHA settings of the selected cell.
 */
public abstract class AbstractAISGMHASettingsView extends ValidatingBalloonPanel implements CommissioningListener {

    /**
     * Placeholder document for inputField when the selected cell has no usable input document, so
     * text typed there never reaches a cell.
     */
    private final PlainDocument emptyDocument = new SimpleDocument();
    
    private FormLabel listLabel;
    private JList itemList;
    private FormLabel comboLabel;
    private JComponent combo;
    private FormLabel secondLabel;
    private JComponent secondCombo;
    private FormLabel groupLabel;
    private FormLabel typeLabel;
    private CellEditorHelper typeCombo;
    private FormLabel rangeLabel;
    PTextField rangeField;
    private FormLabel rangeHintLabel;
    private FormLabel auxLabel;
    private JComponent auxCombo;
    private FormLabel auxTextLabel;
    private JComponent auxField;
    private FormLabel extraLabel;
    private JComponent extraField;
    private List<JRadioButton> radioButtons;
    private JButton secondaryButton;
    private JButton primaryButton;
    private JScrollPane listScrollPane;
    /**
     * The filter currently installed on rangeField; kept so refreshRangeHint can remove it before
     * adding a new one, otherwise filters would pile up on each refresh.
     */
    private InputFilter rangeValidator;
    InfoTipButton infoTip;
    private BasePanel detailPanel;
    private FormLabel inputLabel;
    private FormLabel inputHintLabel;
    PTextField inputField;
    private JCheckBox checkBox;
    /**
     * The filter currently installed on inputField, removed and replaced by refreshInputRange in
     * the same way as rangeValidator.
     */
    private InputFilter inputValidator;
    /**
     * Instance initialisers run after the superclass constructor, so this reads the model passed
     * to super(context, model); it is fixed for the life of the view.
     */
    private final boolean compactMode =
            getSettingsModel().getViewConfiguration().isCompact();

    /**
     * Builds no widgets; initView must be called before activate, updateView or any refresh method
     * touches the fields.
     */
    public AbstractAISGMHASettingsView(MvcContext context, CommissioningModel5 model) {
        super(context, model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initView() {
        // Components must exist before buildLayout adds them to panels.
        createComponents();
        buildLayout();
    }

    /**
     * Order matters: createListComponents creates comboLabel, which createPrimaryCombo then links
     * with setLabelFor. initExtras runs once all standard widgets exist, and detailPanel is
     * created last using the showDetails hook.
     */
    protected void createComponents() {
        createListComponents();
        createButtonBar();
        createPrimaryCombo();
        createSecondaryCombo();
        createRadioButtons();
        createTypeSelector();
        createRangeField();
        createAuxCombo();
        createAuxField();
        createExtraField();
        createInfoTip();
        createInputFields();
        initExtras();
        detailPanel = new BasePanel(showDetails());
    }

    /**
     * @return Control if to show details or not
     */
    protected boolean showDetails() {
        return true;
    }

    /**
     * Constructs components layout
     */
    protected void buildLayout() {
        // Builds a MigLayout content panel row by row and adds it to this panel; each row is a
        // label followed by its editor, with constraints taken from the keys table.
        setMessage(localizer.getString(keys[45]));

        MigLayout migLayout = new MigLayout(
                keys[51],
                keys[34],
                keys[33]);

        // Compact mode drops the column constraints and falls back to MigLayout's defaults.
        if (compactMode) {
            migLayout.setColumnConstraints(null);
        }

        Panel buttonPanel = createButtonPanel();

        Panel contentPanel = new Panel(migLayout);

        contentPanel.add(listLabel, keys[50]);
        contentPanel.add(buttonPanel, keys[56]);
        contentPanel.add(comboLabel);
        if (compactMode) {
            contentPanel.add(combo, keys[52]);
        } else {
            contentPanel.add(combo);
        }
        // The info tip button sits on the primary combo's row.
        contentPanel.add(infoTip, keys[41]);

        contentPanel.add(secondLabel, "");
        contentPanel.add(secondCombo, keys[48]);

        contentPanel.add(groupLabel, keys[54]);
        Panel radioPanel = new Panel(
                new MigLayout(keys[55], "",
                keys[38]));
        for (JRadioButton radioButton : radioButtons) {
            radioPanel.add(radioButton);
        }
        // Requires at least one radio choice from the model; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        groupLabel.setLabelFor(radioButtons.get(0));
        contentPanel.add(radioPanel, keys[49]);

        contentPanel.add(typeLabel, "");
        contentPanel.add(typeCombo, keys[37]);

        contentPanel.add(rangeLabel, "");
        contentPanel.add(rangeField, compactMode ? keys[39] : "");
        contentPanel.add(rangeHintLabel, keys[31]);

        contentPanel.add(auxLabel, "");
        contentPanel.add(auxCombo, keys[43]);

        contentPanel.add(auxTextLabel, "");
        contentPanel.add(auxField, keys[53]);

        contentPanel.add(extraLabel, "");
        contentPanel.add(extraField, keys[36]);

        addExtraPanels(contentPanel);

        // Uses the same check as createInputFields, so the check box and input widgets are
        // non-null whenever they are added here.
        if (hasExtendedFields()) {
            contentPanel.add(checkBox, keys[40]);
            contentPanel.add(inputLabel, keys[32]);
            contentPanel.add(inputField, keys[44]);
            contentPanel.add(inputHintLabel, keys[42]);
        }

        // The footer hook runs before detailPanel is added, so footer rows appear above the
        // details.
        addFooter(contentPanel);
        contentPanel.add(detailPanel, keys[35]);

        add(contentPanel, keys[46]);

        // Runs last so that every child added above is localized through this panel's resource
        // bundle.
        Localizer localizer = LocalizerFactory.getLocalizer(keys[47]);
        localizer.setResourceBundle(this.localizer);
        localizer.localize(new ContainerLocalizer(this));
    }

    /**
     * Holds the cell list and the action buttons. In compact mode the primary button is added only
     * when the model supports the primary action, matching createButtonBar, which creates it only
     * then.
     */
    private Panel createButtonPanel() {
        Panel buttonPanel = new Panel(new MigLayout(
                keys[28],
                keys[30],
                keys[29]));

        buttonPanel.add(listScrollPane);
        if (getSettingsModel().isPrimaryActionSupported()) {            
            buttonPanel.add(primaryButton);
        }
        if (!compactMode) {
            buttonPanel.add(secondaryButton);
            buttonPanel.add(primaryButton);
        }
        return buttonPanel;
    }

    /**
     * Hook for subclasses to add further rows to the content panel.
     * @param contentPanel
     */
    protected void addExtraPanels(Panel contentPanel) {
    }

    /**
     * Cell width is 120 px plus 10 px per font-size step, e.g. a delta of 2 gives 140 px. Rows are
     * fixed at 16 px with 12 visible rows, and the scroll pane asks for a height of 250 px.
     */
    private void createListComponents() {
        listLabel = new FormLabel();
        listLabel.setName(keys[4]);
        listLabel.setLabelType(LabelType.HEADING);

        itemList = new JList(getSettingsModel().getCellListModel());
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer highlights rows whose settings duplicate the selected cell; see
        // DuplicateHighlightRenderer.
        itemList.setCellRenderer(new DuplicateHighlightRenderer(getSettingsModel().getCellListModel()));

        int fontSize = CompileFlags.getFontSizeDelta();
        int listCellHeight = 16;
        int listCellWidth = 12 * 10 + fontSize * 10;

        Dimension itemDim = new Dimension(listCellWidth, listCellHeight);
        itemList.setFixedCellWidth(itemDim.width);
        itemList.setFixedCellHeight(itemDim.height);
        itemList.setVisibleRowCount(12);
        itemList.setName(keys[6]);
        listScrollPane = new JScrollPane(
                itemList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScrollPane.setPreferredSize(new Dimension(itemDim.width, 250));

        // comboLabel is created here rather than in createPrimaryCombo, which only links it to its
        // editor.
        comboLabel = new FormLabel();
        comboLabel.setName(keys[5]);
        comboLabel.setLabelType(LabelType.FIELD);
    }

    /**
     * In compact mode without primary-action support, both buttons stay null. Compact mode never
     * creates the secondary button, so code elsewhere touches secondaryButton only when not
     * compact and null-checks primaryButton in compact mode.
     */
    private void createButtonBar() {
        if (compactMode) {
            if (!getSettingsModel().isPrimaryActionSupported()) {
                return;
            }
            createPrimaryButton();
        } else {
            createSecondaryButton();
            createPrimaryButton();
        }

    }

    /**
     * The button fires on a click and also on a keystroke anywhere in the focused window: the
     * input map binds the keystroke to an action name, and the action map binds a name to
     * PrimaryButtonAction. The keystroke works only when those two names match.
     */
    private void createPrimaryButton() {
        primaryButton = new JButton();
        primaryButton.setName(keys[2]);
        primaryButton.addActionListener(new PrimaryButtonListener(this));
        PrimaryButtonAction primaryAction = new PrimaryButtonAction(this);
        primaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(keys[0]),
                keys[1]);

        primaryButton.getActionMap().put(keys[3], primaryAction);
    }

    private void createSecondaryButton() {
        secondaryButton = new JButton();
        secondaryButton.setName(keys[19]);
        secondaryButton.addActionListener(new SecondaryButtonListener(this));
    }

    /**
     * Clicking the info tip makes InfoTipListener rebuild the tip content from the selected cell.
     */
    private void createInfoTip() {
        infoTip = new InfoTipButton();
        infoTip.setIcon(localizer.getIcon(keys[14]));
        infoTip.setMargin(new Insets(2, 2, 3, 3));
        infoTip.addActionListener(new InfoTipListener(this));
    }

    /**
     * True only for a non-null unit whose model minimum is non-null and not negative; a negative
     * value counts as absent, e.g. -1 gives false and 0 gives true. InfoTipListener uses this to
     * leave the row value empty.
     */
    boolean hasMinValue(HardwareUnit model) {
        return !(model == null
                || getSettingsModel().getMinValue(model) == null
                || getSettingsModel().getMinValue(model) < 0);
    }

    /**
     * Same rule as hasMinValue, applied to the model's maximum value.
     */
    boolean hasMaxValue(HardwareUnit model) {
        return !(model == null
                || getSettingsModel().getMaxValue(model) == null
                || getSettingsModel().getMaxValue(model) < 0);
    }

    /**
     * Same rule as hasMinValue, applied to the nominal value.
     */
    boolean hasNominalValue(HardwareUnit model) {
        return !(model == null
                || getSettingsModel().getNominalValue(model) == null
                || getSettingsModel().getNominalValue(model) < 0);
    }

    /**
     * Same rule as hasMinValue, applied to the default value.
     */
    boolean hasDefaultValue(HardwareUnit model) {
        return !(model == null
                || getSettingsModel().getDefaultValue(model) == null
                || getSettingsModel().getDefaultValue(model) < 0);
    }

    /**
     * Compact mode shows a read-only value label whose text refreshFields writes. Otherwise the
     * editor is a mandatory combo over the model's combo model, with EMPTY_ITEM as the placeholder
     * for no choice.
     */
    private void createPrimaryCombo() {
        if (compactMode) {
            combo = FormLabel.createValueLabel();
            comboLabel.setLabelFor(combo);
            return;
        }
        combo = new CellEditorHelper(getSettingsModel().getComboModel());
        combo.setName(keys[22]);

        ((CellEditorHelper) combo).setEmptyItem(ChoiceModel.EMPTY_ITEM);
        ((CellEditorHelper) combo).setMandatoryEntry(true);
        comboLabel.setLabelFor(combo);
    }

    /**
     * Built like the primary combo: a value label in compact mode, otherwise a mandatory combo
     * over the second combo model.
     */
    private void createSecondaryCombo() {
        secondLabel = new FormLabel();
        secondLabel.setName(keys[15]);
        secondLabel.setLabelType(LabelType.FIELD);

        if (compactMode) {
            secondCombo = FormLabel.createValueLabel();
            secondLabel.setLabelFor(secondCombo);
            return;
        }

        secondCombo = new CellEditorHelper(getSettingsModel().getSecondComboModel());
        secondCombo.setName(keys[16]);
        ((CellEditorHelper) secondCombo).setMandatoryEntry(true);
        ((CellEditorHelper) secondCombo).setEmptyItem(ChoiceModel.EMPTY_ITEM);
        secondLabel.setLabelFor(secondCombo);
    }

    /**
     * Each model choice becomes a radio button whose RadioAction is named by the choice's text and
     * stores the choice's value, which must be a String or the cast fails. The ButtonGroup keeps
     * at most one button selected; selectRadioButton and setControlsEnabled read the stored value
     * back by key.
     */
    private void createRadioButtons() {
        groupLabel = new FormLabel();
        groupLabel.setName(keys[10]);
        groupLabel.setLabelType(LabelType.FIELD);
        radioButtons = new ArrayList<JRadioButton>();
        List<ChoiceItem> choices = getSettingsModel().getRadioChoices();

        ButtonGroup group = new ButtonGroup();
        for (ChoiceItem choice : choices) {
            JRadioButton radioButton =
                    new JRadioButton(new RadioAction(
                            choice.toString(),
                            (String) choice.getValue()));
            radioButton.setName(choice.toString());
            radioButtons.add(radioButton);
            group.add(radioButton);
        }
    }

    /**
     * Uses the same width formula as the cell list (120 px plus 10 px per font-size step) with a
     * preferred height of 20 px. The renderer marks assignable units that have no assigned names.
     */
    private void createTypeSelector() {
        int fontSize = CompileFlags.getFontSizeDelta();
        int comboCellHeight = 16;
        int comboWidth = 12 * 10 + fontSize * 10;

        Dimension comboDim = new Dimension(comboWidth, comboCellHeight);
        typeCombo = new CellEditorHelper(getSettingsModel().getTypeComboModel());
        typeCombo.setRenderer(new ComboRenderer(typeCombo));
        typeCombo.setPreferredSize(new Dimension(comboDim.width, 20));
        typeCombo.setEmptyItem(ChoiceModel.EMPTY_ITEM);
        typeCombo.setMandatoryEntry(true);
        typeCombo.setName(keys[20]);

        typeLabel = FormLabel.createFieldLabel();
        typeLabel.setName(keys[21]);
        typeLabel.setLabelFor(typeCombo);
    }

    /**
     * Four-column mandatory field. Its document and filter are replaced on every refreshRangeHint,
     * so nothing is bound to it here.
     */
    private void createRangeField() {
        rangeHintLabel = FormLabel.createHintLabel();
        rangeHintLabel.setRangeTextIndex(
                localizer.getString(keys[26]).length());

        rangeField = new PTextField(4);
        rangeField.setMandatoryEntry(true);
        rangeField.setName(keys[25]);

        rangeLabel = FormLabel.createFieldLabel();
        rangeLabel.setName(keys[27]);
        rangeLabel.setLabelFor(rangeField);
    }

    /**
     * A value label in compact mode; otherwise a mandatory combo over the aux combo model.
     */
    private void createAuxCombo() {
        auxLabel = new FormLabel();
        auxLabel.setName(keys[24]);
        auxLabel.setLabelType(LabelType.FIELD);
        if (compactMode) {
            auxCombo = FormLabel.createValueLabel();
            auxLabel.setLabelFor(auxCombo);
            return;
        }
        auxCombo = new CellEditorHelper(getSettingsModel().getAuxComboModel());
        auxCombo.setName(keys[23]);
        ((CellEditorHelper) auxCombo).setMandatoryEntry(true);
        ((CellEditorHelper) auxCombo).setEmptyItem(ChoiceModel.EMPTY_ITEM);
        auxLabel.setLabelFor(auxCombo);

    }

    /**
     * Compact mode shows a label. Otherwise a 12-column mandatory text field with a focus
     * listener, which exists only in editable mode.
     */
    private void createAuxField() {

        auxTextLabel = new FormLabel();
        auxTextLabel.setName(keys[63]);
        auxTextLabel.setLabelType(LabelType.FIELD);
        if (compactMode) {
            auxField = FormLabel.createValueLabel();
            auxTextLabel.setLabelFor(auxField);
            return;
        }

        auxField = new PTextField();
        auxField.setName(keys[62]);
        ((PTextField) auxField).setColumns(12);
        ((PTextField) auxField).setMandatoryEntry(true);
        auxField.addFocusListener(new AuxFieldFocusListener(this));
        auxTextLabel.setLabelFor(auxField);
    }

    /**
     * Built like the aux field, with its own focus listener; refreshFields binds it to the
     * selected cell's extra document.
     */
    private void createExtraField() {

        extraLabel = new FormLabel();
        extraLabel.setName(keys[18]);
        extraLabel.setLabelType(LabelType.FIELD);
        if (compactMode) {
            extraField = FormLabel.createValueLabel();
            extraLabel.setLabelFor(extraField);
            return;
        }

        extraField = new PTextField();
        extraField.setName(keys[17]);
        ((PTextField) extraField).setColumns(12);
        ((PTextField) extraField).setMandatoryEntry(true);
        extraField.addFocusListener(new ExtraFieldFocusListener(this));
        extraLabel.setLabelFor(extraField);
    }

    /**
     * Runs only when the subclass enables extended fields; otherwise the check box and input
     * widgets stay null and every method that uses them checks hasExtendedFields first. Setting
     * the same preferred, minimum and maximum size fixes the input width to the width of a sample
     * string plus the font-size delta.
     */
    protected void createInputFields() {
        if (hasExtendedFields()) {
            checkBox = new JCheckBox(new CheckBoxAction(this));
            checkBox.setName(keys[67]);

            inputLabel = FormLabel.createFieldLabel();
            inputLabel.setName(keys[64]);

            inputField = new PTextField(emptyDocument, "", 4);
            inputField.setMandatoryEntry(true);
            inputField.setValidateOnFocusLost(true);
            int width =
                    NumberUtil.getTextWidth(this.getFont(), keys[65])
                    + CompileFlags.getFontSizeDelta();
            int height = inputField.getPreferredSize().height + CompileFlags.getFontSizeDelta();
            inputField.setPreferredSize(new Dimension(width, height));
            inputField.setMaximumSize(new Dimension(width, height));
            inputField.setMinimumSize(new Dimension(width, height));

            inputHintLabel = FormLabel.createHintLabel();
            inputHintLabel.setRangeTextIndex(
                    localizer.getString(keys[66]).length());
        }
    }

    /**
     * Removes the selected cell from the model and re-selects the model's new index in the list.
     * If that index did not change, e.g. row 2 of 5 was removed and row 2 now holds the next cell,
     * the list fires no selection event, so onListSelectionChanged is called directly to show the
     * new cell.
     */
    protected void updateSelection() {
        int oldIndex = getSettingsModel().getSelectedIndex();
        getSettingsModel().removeSelectedCell();
        itemList.setSelectedIndex(getSettingsModel().getSelectedIndex());
        if (oldIndex == getSettingsModel().getSelectedIndex()) {
            onListSelectionChanged();
        }

        // When the now-selected cell is hidden, editing is disabled and focus moves to the
        // secondary button, which exists only outside compact mode.
        if (!getSettingsModel().getSelectedCell().isVisible()) {
            setControlsEnabled(false);
            itemList.clearSelection();
            if (!compactMode) {
                secondaryButton.requestFocusInWindow();
            }
        }
        repaint();
    }

    /**
     * Adds a cell in the model, selects it and shows it. Controls are re-enabled only when the
     * list has just gone from no cells to one visible cell; then the list scrolls to the new last
     * row.
     */
    public void onItemAdded() {
        getSettingsModel().addCell();
        itemList.setSelectedIndex(getSettingsModel().getSelectedIndex());
        refreshFields();
        if (getSettingsModel().getCells().size() == 1
                && getSettingsModel().getSelectedCell().isVisible()) {
            setControlsEnabled(true);
        }
        scrollToLast();
        repaint();

    }

    /**
     * Scrolls to the bounds of the last row, e.g. a size of 5 gives row index 4.
     */
    private void scrollToLast() {
        int scrollIndex = getSettingsModel().getCellListModel().getSize();
        Rectangle bounds = itemList.getCellBounds(
                scrollIndex - 1,
                scrollIndex - 1);
        listScrollPane.getViewport().scrollRectToVisible(bounds);
    }

    /**
     * Casts the model handed to the constructor; any model of another type throws
     * ClassCastException. It calls super.getModel() because this class's getModel override calls
     * back into this method.
     */
    public AISGMHASettingsModel getSettingsModel() {
        return (AISGMHASettingsModel) super.getModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() {

        // The selection is made before SelectionListener is registered, so it triggers no listener
        // and the fields are refreshed directly.
        itemList.setSelectedIndex(0);
        refreshFields();

        itemList.addListSelectionListener(new SelectionListener());
        getSettingsModel().addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateView() {
        // Both branches refresh the fields; a visible cell takes focus in the list, while a hidden
        // one clears the list selection and moves focus to the secondary button when it exists.
        boolean siteClusterVisible = getSettingsModel().getSelectedCell().isVisible();
        setControlsEnabled(siteClusterVisible);
        if (siteClusterVisible) {
            itemList.requestFocusInWindow();
            refreshFields();
        } else {
            itemList.clearSelection();
            if (!compactMode) {
                secondaryButton.requestFocusInWindow();
            }
            refreshFields();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EventSink2 getEventSink() {
        // Returns the shared EventSink2 instance; setEventSink ignores its argument.
        return EventSink2.getInstance();
    }

    /**
     * Editing is always reported as allowed.
     */
    public boolean canEdit() {
        return true;
    }


    /**
     * Copies the selected cell's state into every widget. In compact mode it writes the toString
     * of each model's selected item into the value labels, and the primary label is "" when no
     * type is selected. Otherwise it selects items in the combos and binds the aux and extra
     * fields to the cell's own documents, so edits go straight into the cell.
     */
    protected void refreshFields() {
        typeCombo.setSelectedItem(getSettingsModel().getTypeComboModel().getSelectedItem());

        if (compactMode) {
            ((FormLabel) auxCombo).setText(
                    getSettingsModel().getAuxComboModel().getSelectedItem().toString());
            ((FormLabel) secondCombo).setText(
                    getSettingsModel().getSecondComboModel().getSelectedItem().toString());
            ((FormLabel) auxField).setText(
                    getSettingsModel().getSelectedCell().getAuxDocument().getValue());
            ((FormLabel) extraField).setText(
                    getSettingsModel().getSelectedCell().getExtraDocument().getValue());
            ((FormLabel) combo).setText(
                    getSettingsModel().getSelectedCell().getSelectedType() == null ? "" : getSettingsModel().getSelectedCell().getSelectedType().toString());
            infoTip.setVisible(getSettingsModel().getSelectedCell().isVisible());
        } else {
            // An aux ChoiceItem with an empty value is shown as the EMPTY_ITEM placeholder instead
            // of a blank entry.
            Object aux = getSettingsModel().getAuxComboModel().getSelectedItem();
            if (aux instanceof ChoiceItem && "".equals(((ChoiceItem) aux).getValue())) {
                aux = ChoiceModel.EMPTY_ITEM;
            }
            ((CellEditorHelper) auxCombo).setSelectedItem(aux);
            ((CellEditorHelper) secondCombo).setSelectedItem(
                    getSettingsModel().getSecondComboModel().getSelectedItem());

            ((CellEditorHelper) combo).setSelectedItem(
                    getSettingsModel().getComboModel().getSelectedItem());
            Object selectedItem = getSettingsModel().getComboModel().getSelectedItem();

            // The model's selected item is kept only if it is among the current combo items;
            // otherwise the placeholder is shown.
            if (getSettingsModel().getComboItems().contains(selectedItem)) {
                ((CellEditorHelper) combo).setSelectedItem(selectedItem);
            } else {
                ((CellEditorHelper) combo).setSelectedItem(ChoiceModel.EMPTY_ITEM);
            }

            ((PTextField) auxField).setDocument(getSettingsModel().getSelectedCell().getAuxDocument());
            ((PTextField) extraField).setDocument(getSettingsModel().getSelectedCell().getExtraDocument());
        }

        auxCombo.repaint();
        secondCombo.repaint();
        combo.repaint();

        // refreshRangeState runs before refreshRangeHint, which sets the range label's enabled
        // state again, so the hint logic wins.
        refreshRangeState();

        typeCombo.repaint();
        refreshRangeHint();
        refreshRangeText();

        HardwareModel selectedHardwareModel =
                getSettingsModel().getSelectedCell().getHardwareModel();
        // The detail panel keeps its previous content when the cell has no hardware model.
        if (null != selectedHardwareModel) {
            detailPanel.setModel(
                    selectedHardwareModel,
                    getSettingsModel().getSelectedCell().getDetails());
            if (showDetails()) {
                // Details collapse only in compact mode and only for a hardware model without
                // details, e.g. compact mode with details gives an expanded panel.
                boolean collapsed = compactMode && !selectedHardwareModel.hasDetails();
                detailPanel.setCollapsed(collapsed);
            }

        }
        // refreshExtendedFields runs before refreshInputRange, whose document choice for
        // inputField is the one that stays.
        refreshExtendedFields();
        refreshInputRange();
        return;
    }

    /**
     * Reformats the range field text with the decimal pattern.
     */
    public void refreshRangeText() {
        // Reparses the range text as a double and writes it back in the keys-table decimal
        // pattern. Any failure, such as empty or non-numeric text, is caught and logged at debug
        // level, and the text is left as it was.
        try {
            String txt = rangeField.getText();
            if (txt == null) {
                return;
            }
            if (txt.startsWith("")) {
                if (txt.length() > 1) {
                    txt = "" + txt;
                }
            }

            // Forces '.' as the decimal separator whatever the locale, matching
            // Double.parseDouble, which only accepts '.'.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat(keys[9], symbols);
            rangeField.setText(df.format(Double.parseDouble(txt)));
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).debug(keys[8]);
        }

    }

    /**
     * Queues a RefreshTask on the event dispatch thread; invokeLater always runs it later, even
     * when called on that thread.
     */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEventSink(EventSink2 eventSink2) {
    }

    /**
     * The range label follows the type combo's enabled flag here, but refreshRangeHint overrides
     * it when it runs afterwards, as it does in refreshFields and setControlsEnabled.
     */
    private void refreshRangeState() {
        rangeLabel.setEnabled(getSettingsModel().isTypeComboEnabled());
        typeCombo.setEnabled(getSettingsModel().isTypeComboEnabled());
        typeCombo.setMandatoryEntry(getSettingsModel().isTypeComboMandatory());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(Object settingsModel) {
        // The cell list is revalidated only for choice or cell changes; enabling and the extended
        // row are refreshed on every notification.
        if (settingsModel instanceof ChoiceModel ||
                settingsModel instanceof CellSettings) {
            itemList.revalidate();
        }

        if (getSettingsModel().getSelectedCell() != null) {
            setControlsEnabled(getSettingsModel().getSelectedCell().isVisible());
        }
        
        refreshExtendedFields();
        refreshInputRange();
    }

    /**
     * selected is looked up from the model's previous index, before the model index is updated. An
     * empty list selection, e.g. after clearSelection, returns without touching the model. A
     * refresh happens only when the previous index pointed at an existing cell: with a previous
     * index of -1 and a click on row 0, the model index becomes 0 but the fields are not
     * refreshed.
     */
    private void onListSelectionChanged() {
        int selectedIndex = getSettingsModel().getSelectedIndex();
        List<CellSettings> tuples = getSettingsModel().getCells();
        CellSettings selected = null;
        if (selectedIndex > -1 && tuples.size() > selectedIndex) {
            selected = (CellSettings) tuples.get(selectedIndex);
        }
        if (itemList.getSelectedIndex() < 0) {
            return;
        }
        getSettingsModel().setSelectedIndex(itemList.getSelectedIndex());
        if (selected != null) {
            refreshFields();
        }
    }

    /**
     * Selects the radio button matching the choice of the selected cell.
     */
    private void selectRadioButton() {
        // Selects the button whose stored choice value equals the cell's radio choice. Through the
        // ButtonGroup this deselects the others; when nothing matches, the previously selected
        // button stays selected.
        for (JRadioButton radioButton : radioButtons) {
            String model = getSettingsModel().getSelectedCell().getRadioChoice();
            if (radioButton.getAction().getValue(keys[7]).equals(model)) {
                radioButton.setSelected(true);
            }
        }
    }

    /**
     * The enabled argument drives only the cell list and its scroll pane. Every other widget takes
     * its state from model flags and the selected cell, which must be non-null.
     */
    public void setControlsEnabled(boolean enabled) {
        selectRadioButton();

        infoTip.setEnabled(getSettingsModel().getSelectedCell().isVisible());

        comboLabel.setEnabled(getSettingsModel().isComboEnabled());
        combo.setEnabled(getSettingsModel().isComboEnabled());

        secondLabel.setEnabled(getSettingsModel().isSecondComboEnabled());
        secondCombo.setEnabled(getSettingsModel().isSecondComboEnabled());

        listScrollPane.setEnabled(enabled);
        itemList.setEnabled(enabled);

        if (compactMode) {
            // the primary button exists in compact mode only when the model supports it
            if (primaryButton != null) {
                primaryButton.setEnabled(getSettingsModel().isPrimaryActionEnabled());
            }
        } else {
            // Outside compact mode the secondary button stays enabled even when the list is
            // disabled.
            secondaryButton.setEnabled(true);
            primaryButton.setEnabled(getSettingsModel().isPrimaryActionEnabled());
        }

        refreshRangeState();

        auxLabel.setEnabled(getSettingsModel().isAuxComboEnabled());
        auxCombo.setEnabled(getSettingsModel().isAuxComboEnabled());

        auxTextLabel.setEnabled(getSettingsModel().isAuxFieldEnabled());
        auxField.setEnabled(getSettingsModel().isAuxFieldEnabled());

        extraLabel.setEnabled(getSettingsModel().isExtraFieldEnabled());
        extraField.setEnabled(getSettingsModel().isExtraFieldEnabled());

        // Mandatory flags can change only on the editable text fields; compact mode uses labels.
        if (!compactMode) {
            ((PTextField) auxField).setMandatoryEntry(getSettingsModel().isAuxFieldMandatory());
            ((PTextField) extraField).setMandatoryEntry(getSettingsModel().isExtraFieldMandatory());
        }
        refreshRangeHint();

        // Radio buttons are all disabled when radio selection is unsupported or the cell has no
        // selected unit. The button whose stored value matches a fixed name needs both the option
        // and group flags; the others follow the group flag. The group label is written only in
        // the first and last branches, so the last button reaching either branch decides its
        // state.
        for (JRadioButton radioButton : radioButtons) {
            HardwareUnit device = getSettingsModel().getSelectedCell().getSelectedUnit();
            if (!getSettingsModel().isRadioSelectionSupported() || device == null) {
                radioButton.setEnabled(false);
                groupLabel.setEnabled(false);
            } else if (keys[58].equalsIgnoreCase(
                    (String) radioButton.getAction().getValue(keys[57]))) {
                radioButton.setEnabled(
                        getSettingsModel().isRadioOptionEnabled() &&
                        getSettingsModel().isRadioGroupEnabled());
            } else {
                radioButton.setEnabled(getSettingsModel().isRadioGroupEnabled());
                groupLabel.setEnabled(getSettingsModel().isRadioGroupEnabled() ||
                        getSettingsModel().isRadioOptionEnabled());
            }
        }
        // Subclass hook, run after all standard widgets are set.
        updateExtras();

        // detailPanel is assigned last in createComponents, hence the null check.
        if (detailPanel != null) {
            detailPanel.setComponentsEnabled(getSettingsModel().isDetailsEnabled());
        }

        repaint();
    }

    /**
     *
     * @return true if the check box and input field row should be added
     */
    protected abstract boolean hasExtendedFields();

    /**
     * The input row is hidden when the cell's hardware model marks input as hidden. The cell's
     * input document is bound only when it exists and input is not locked; otherwise the empty
     * document is bound and cleared, so a locked cell's document is left alone. The check box
     * always shows the cell's own check box model.
     */
    protected void refreshExtendedFields() {
        if (!hasExtendedFields()) {
            return;
        }

        CellSettings settings = getSettingsModel().getSelectedCell();
        if (settings != null) {
            inputField.setVisible(!settings.
                    getHardwareModel().isInputHidden());
            inputLabel.setVisible(!settings.getHardwareModel().isInputHidden());
            inputHintLabel.setVisible(!settings.getHardwareModel().isInputHidden());


            if (settings.getInputDocument() != null && !settings.isInputLocked()) {
                inputField.setDocument(settings.getInputDocument());
                checkBox.setModel(settings.getCheckBoxModel());

            } else {
                inputField.setDocument(emptyDocument);
                inputField.setText("");
                checkBox.setModel(settings.getCheckBoxModel());
            }

            // The check box is enabled only for one fixed type name. With one fixed radio choice
            // it only needs input to be unlocked; otherwise an installed unit is also required. A
            // disabled check box clears the cell's check box state.
            boolean checkboxEnabled = false;
            if (settings.getSelectedType() != null && keys[59].equals(settings.getSelectedType().toString())) {
                if (keys[60].equals(settings.getRadioChoice())) {
                    checkboxEnabled = !settings.isInputLocked();
                } else {
                    checkboxEnabled = !settings.isInputLocked() && settings.
                            getInstalledUnit() != null;
                }
            }
            checkBox.setEnabled(checkboxEnabled);
            if (!checkBox.isEnabled()) {
                settings.clearCheckBox();
            }

            // Input is enabled only when the cell allows input, input is not locked, and the
            // selected type matches another fixed type name.
            boolean inputEnabled = settings.isInputEnabled() && !settings.
                    isInputLocked() && settings.getSelectedType() != null && keys[61].equals(settings.getSelectedType().toString());

            inputField.setEnabled(inputEnabled);
            inputLabel.setEnabled(inputEnabled);
            inputHintLabel.setEnabled(inputEnabled);
            // An unchecked box clears the text. This writes through to whichever document is
            // bound, which may be the cell's own input document.
            if (!checkBox.isSelected()) {
                inputField.setText("");
            }
        }
    }

    /**
     * Rebuilds the range hint text and the validator for rangeField from the selected cell's range
     * and step, then rebinds the field to the cell's range document. The step is formatted through
     * the decimal pattern before becoming a BigDecimal, so it is compared at the pattern's
     * precision.
     */
    private void refreshRangeHint() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(keys[72], symbols);
        if (rangeValidator != null) {
            rangeField.removeFilter(rangeValidator);
        }

        boolean validSelection = false;
        double rangeArray[] = getSettingsModel().getSelectedCell().getRange();
        BigDecimal step =
                new BigDecimal(decimalFormat.format(getSettingsModel().getSelectedCell().getStep()));
        double minRange = 0.0;
        double maxRange = 0.0;
        String hintText = localizer.getString(keys[70]);
        rangeValidator = null;

        // A two-value range is sorted first, e.g. {10, 2} gives a minimum of 2 and a maximum of
        // 10, so either order is accepted.
        if (rangeArray.length == 2 &&
                getSettingsModel().getSelectedCell().isVisible()) {
            minRange = Math.min(rangeArray[0], rangeArray[1]);
            maxRange = Math.max(rangeArray[0], rangeArray[1]);
            String minString = decimalFormat.format(minRange);
            String maxString = decimalFormat.format(maxRange);
            if (getSettingsModel().getSelectedCell().getHardwareModel() != null &&
                    !getSettingsModel().getSelectedCell().getHardwareModel().isContinuous()) {

                // BigDecimal.equals also compares scale, so the step must match the constant's
                // scale exactly as well as its value. In that case only the two endpoints are
                // accepted.
                if (step.equals(new BigDecimal(keys[74]))) {
                    hintText = MessageFormat.format(
                            localizer.getString(keys[75]),
                            minString,
                            maxString);
                    List<Double> items = new ArrayList<Double>(2);
                    items.add(minRange);
                    items.add(maxRange);
                    rangeValidator =
                            new ListFilter(items);
                    rangeField.setValidateOnFocusLost(true);
                } else {
                    // For a discrete hardware model with any other step, any value between the
                    // minimum and maximum is accepted, checked by BoundedNumberFilter with
                    // precision 2.
                    hintText = MessageFormat.format(
                            hintText,
                            minString,
                            maxString);
                    rangeValidator =
                            new BoundedNumberFilter(
                            minRange,
                            maxRange,
                            2);
                    rangeField.setValidateOnFocusLost(true);
                }
            } else if (step.doubleValue() > 0.0 && (maxRange - minRange) > step.
                    doubleValue()) {
                // For a continuous or unknown model with a positive step smaller than the span,
                // the hint shows the minimum, the first step and the maximum, e.g. min 0, max 10,
                // step 0.5 shows 0, 0.5 and 10, and StepRangeFilter accepts that grid.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(minString);
                stringBuilder.append("");
                stringBuilder.append(step.add(new BigDecimal(decimalFormat.
                        format(minRange))));
                hintText = MessageFormat.format(
                        localizer.getString(keys[71]),
                        stringBuilder.toString(),
                        String.valueOf(maxString));
                rangeValidator =
                        new StepRangeFilter(
                        minRange,
                        maxRange,
                        step.doubleValue());
                rangeField.setValidateOnFocusLost(true);

            } else {
                // A zero step, or a span not larger than the step, accepts only the two endpoints,
                // e.g. min 0, max 5, step 5 gives the list {0, 5}.
                hintText = MessageFormat.format(
                        localizer.getString(keys[73]),
                        String.valueOf(minString),
                        String.valueOf(maxString));
                List<Double> items = new ArrayList<Double>(2);
                items.add(minRange);
                items.add(maxRange);
                rangeValidator = new ListFilter(items);
                rangeField.setValidateOnFocusLost(true);
            }
            validSelection = true;
        } else {
            // A hidden cell, or a range that is not two values, gets no hint and a filter that
            // admits only rangeArray[0]. getRange must therefore return at least one value here.
            hintText = "";

            rangeValidator = new BoundedNumberFilter(
                    rangeArray[0],
                    rangeArray[0],
                    2);
        }

        // One fixed type name keeps the range row enabled whenever a hint exists; otherwise the
        // row needs the model's range flag and a valid two-value range.
        if (getSettingsModel().getSelectedCell().getSelectedType() != null && getSettingsModel().getSelectedCell().
                getSelectedType().toString().equals(keys[69]) && !"".equals(hintText)) {
            rangeLabel.setEnabled(true);
            rangeField.setEnabled(true);
            rangeHintLabel.setEnabled(true);
        } else {
            rangeLabel.setEnabled(
                    getSettingsModel().isRangeEnabled() && validSelection);
            rangeField.setEnabled(
                    getSettingsModel().isRangeEnabled() && validSelection);
            rangeHintLabel.setEnabled(
                    getSettingsModel().isRangeEnabled() && validSelection);
        }


        DecimalDocument rangeDocument =
                getSettingsModel().getSelectedCell().getRangeDocument();
        // The document is swapped before the filter is added, so the new filter applies to the
        // cell's document.
        rangeField.setDocument(rangeDocument);
        rangeField.addFilter(rangeValidator);
        rangeHintLabel.setText(
                localizer.getString(keys[68]) + ' ' + hintText);
    }


    /*****************************************************************
     * Range and validator
     * ****************************************************************/
    protected void refreshInputRange() {

        // Rebuilds the input hint and StepRangeFilter from the cell's integer range and step, e.g.
        // range {0, 100} with step 5 shows 0, 5 and 100 and accepts multiples of 5 in that span. A
        // null range leaves the field with no filter and an empty hint.
        if (!hasExtendedFields()) {
            return;
        }

        if (getSettingsModel().getSelectedCell() == null) {
            return;
        }
        if (inputValidator != null) {
            inputField.removeFilter(inputValidator);
        }
        CellSettings settings =
                getSettingsModel().getSelectedCell();


        int[] range = settings.getInputRange();
        if (range != null) {
            int step = settings.getInputStep();
            StringBuilder sb = new StringBuilder();
            sb.append(range[0]);
            sb.append(keys[11]);
            sb.append(range[0] + step);
            String text = localizer.getString(keys[13]) + ' ' + MessageFormat.
                    format(localizer.getString(keys[12]),
                    sb.toString(),
                    String.valueOf(range[1]));

            inputValidator = new StepRangeFilter(range[0], range[1], step);
            inputField.setValidateOnFocusLost(true);
            inputField.addFilter(inputValidator);
            inputHintLabel.setText(text);
        } else {
            inputHintLabel.setText("");
        }

        // The cell's document is bound only when input is enabled. This runs after
        // refreshExtendedFields, whose binding it overrides.
        inputField.setDocument(settings.getInputDocument() != null && settings.isInputEnabled()
                ? settings.getInputDocument() : emptyDocument);
    }

    /**
     * @return the listLabel
     */
    public FormLabel getListLabel() {
        return listLabel;
    }

    /**
     * @return the itemList
     */
    public JList getItemList() {
        return itemList;
    }

    /**
     * @return the comboLabel
     */
    public FormLabel getComboLabel() {
        return comboLabel;
    }

    /**
     * @return the combo
     */
    public JComponent getComboBox() {
        return combo;
    }

    /**
     * @return the secondLabel
     */
    public FormLabel getSecondLabel() {
        return secondLabel;
    }

    /**
     * @return the secondCombo
     */
    public JComponent getSecondCombo() {
        return secondCombo;
    }

    /**
     * @return the groupLabel
     */
    public FormLabel getGroupLabel() {
        return groupLabel;
    }

    /**
     * @return the typeLabel
     */
    public FormLabel getTypeLabel() {
        return typeLabel;
    }

    /**
     * @return the typeCombo
     */
    public CellEditorHelper getTypeCombo() {
        return typeCombo;
    }

    /**
     * @return the rangeLabel
     */
    public FormLabel getRangeLabel() {
        return rangeLabel;
    }

    /**
     * @return the rangeField
     */
    public PTextField getRangeField() {
        return rangeField;
    }

    /**
     * @return the rangeHintLabel
     */
    public FormLabel getRangeHintLabel() {
        return rangeHintLabel;
    }

    /**
     * @return the auxLabel
     */
    public FormLabel getAuxLabel() {
        return auxLabel;
    }

    /**
     * @return the auxCombo
     */
    public JComponent getAuxCombo() {
        return auxCombo;
    }

    /**
     * @return the auxTextLabel
     */
    public FormLabel getAuxTextLabel() {
        return auxTextLabel;
    }

    /**
     * @return the auxField
     */
    public JComponent getAuxField() {
        return auxField;
    }

    /**
     * @return the extraLabel
     */
    public FormLabel getExtraLabel() {
        return extraLabel;
    }

    /**
     * @return the extraField
     */
    public JComponent getExtraField() {
        return extraField;
    }

    /**
     * @return the radioButtons
     */
    public List<JRadioButton> getRadioButtons() {
        return radioButtons;
    }

    /**
     * @return the secondaryButton
     */
    public JButton getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * @return the primaryButton
     */
    public JButton getPrimaryButton() {
        return primaryButton;
    }

    /**
     * @return the listScrollPane
     */
    public JScrollPane getListScrollPane() {
        return listScrollPane;
    }

    /**
     * @return the infoTip
     */
    public InfoTipButton getInfoTip() {
        return infoTip;
    }

    /**
     * @return the detailPanel
     */
    public BasePanel getDetailPanel() {
        return detailPanel;
    }

    /**
     * @return the inputLabel
     */
    public FormLabel getInputLabel() {
        return inputLabel;
    }

    /**
     * @return the inputHintLabel
     */
    public FormLabel getInputHintLabel() {
        return inputHintLabel;
    }

    /**
     * @return the inputField
     */
    public PTextField getInputField() {
        return inputField;
    }

    public JCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Ignores events while the selection is still adjusting, such as during a drag, and events
     * while the panel is hidden.
     */
    private class SelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent evt) {
            if (evt.getValueIsAdjusting() == false && isVisible()) {
                onListSelectionChanged();
            }
        }
    }

    /**
     * Appends a localized suffix to units that can be assigned but have no assigned names, where a
     * null set counts as empty.
     */
    private class ComboRenderer extends ComboBoxRenderer {

        private final String suffixKey = decode("", new int[] {73, 106, 8, 10, 9});

        public ComboRenderer(JComboBox combo) {
            super(combo);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list, Object value,
                int index, boolean isSelected,
                boolean cellHasFocus ) {
            Component c = super.getListCellRendererComponent(list, value,
                    index, isSelected, cellHasFocus);
            if (value instanceof HardwareUnit
                    && isEmptyOption((HardwareUnit) value)) {
                setText(value.toString() + ' ' + localizer.getString(suffixKey));
            }
            return c;
        }

        private boolean isEmptyOption(HardwareUnit hardwareUnit) {
            if (hardwareUnit == null) {
                return false;
            }
            Set<String> names = hardwareUnit.getAssignedNames();
            return hardwareUnit.isAssignable()
                    && (names == null || names.isEmpty());
        }
    }

    /**
     * Stores the choice value under a key so buttons can be matched to the cell's radio choice. No
     * action command is set, so getActionCommand returns the button text, and selectRadioChoice
     * receives the choice's display string. Only refreshRangeState runs afterwards, not a full
     * refresh.
     */
    private class RadioAction extends AbstractAction {

        private final String valueKey = decode("", new int[] {90, 114, 41, 112, 64});

        public RadioAction(String name, String description) {
            super(name);
            this.putValue(valueKey, description);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            getSettingsModel().selectRadioChoice(e.getActionCommand());

            refreshRangeState();
        }
    }

    /**
     * A row is highlighted only when its key equals the selected cell's key and at least two rows
     * share that key. For rows A, B and A2, where A2 has the same type, extra and aux values as A
     * and A is selected, rows A and A2 are highlighted. Every call rebuilds keys for all rows, so
     * painting n rows costs n squared comparisons.
     */
    private class DuplicateHighlightRenderer extends AntennaCellRenderer {

        private final List<CellKey> entries = new ArrayList<CellKey>();

        public DuplicateHighlightRenderer(
                AntennaSectorHelper antennaSectorHelper) {
            super(antennaSectorHelper);
        }

        @Override
        protected boolean isDuplicate(int row) {
            entries.clear();

            CellSettings cellSettings =
                    ((CellSettings) getSettingsModel().getCellListModel().getElementAt(row));
            CellSettings current =
                    getSettingsModel().getSelectedCell();

            CellKey candidate = new CellKey(cellSettings);
            CellKey selected = new CellKey(current);
            for (int i = 0;
                    i < getSettingsModel().getCellListModel().getSize();
                    i++) {
                CellSettings c = ((CellSettings) getSettingsModel().
                        getCellListModel().getElementAt(i));
                CellKey e = new CellKey(c);
                entries.add(e);
            }

            // Highlight duplicates
            return candidate.equals(selected)
                    && (Collections.frequency(entries,
                    candidate) > 1);
        }

        /**
         * Wraps a cell and compares cells by selected type and by extra and aux document values.
         */
        private final class CellKey {

            private final String nullMessage = decode("", new int[] {127, 90, 99, 74, 49});
            private CellSettings commission;

            CellKey(CellSettings commission) {
                this.commission = commission;
                // A null cell is rejected with IllegalArgumentException, so commission is never
                // null after construction.
                if (commission == null) {
                    throw new IllegalArgumentException(nullMessage);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                // The hash combines the owning renderer and the cell object.
                result = prime * result + getOwner().hashCode();
                result =
                        prime * result +
                        ((commission == null)
                        ? 0 : commission.hashCode());
                return result;
            }

            private DuplicateHighlightRenderer getOwner() {
                return DuplicateHighlightRenderer.this;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof CellKey)) {
                    return false;
                }
                CellKey other = (CellKey) obj;
                // Equal settings count only when this key's type, extra value and aux value are
                // all non-null; in every other case it falls back to identity via Object.equals.
                if (commission.getSelectedType() != null &&
                        commission.getSelectedType().getValue() != null &&
                        commission.getExtraDocument() != null &&
                        commission.
                        getExtraDocument().getValue() != null &&
                        commission.getAuxDocument() != null &&
                        commission.
                        getAuxDocument().getValue() != null &&
                        (commission.getSelectedType().equals(other.commission.
                        getSelectedType()) &&
                        (commission.getExtraDocument().getValue().equals(
                        other.commission.getExtraDocument().getValue()) &&
                        commission.
                        getAuxDocument().getValue().equals(
                        other.commission.
                        getAuxDocument().getValue())))) {
                    return true;
                } else {
                    return super.equals(obj);
                }
            }
        }
    }

    /**
     * Hook run at the end of createComponents, before detailPanel is created.
     */
    protected void initExtras() {
    }

    /**
     * Hook run in buildLayout just before the detail panel is added.
     */
    protected void addFooter(Panel contentPanel) {
    }

    /**
     * Hook run at the end of setControlsEnabled, before the detail panel's enabled state is set.
     */
    protected void updateExtras() {
    }

    @Override
    public CommissioningModel5 getModel() {
        // Returns the same object as getSettingsModel, typed as CommissioningModel5.
        return getSettingsModel();
    }

    /**
     * Decodes a string table; each character is XOR-ed with the key values in turn.
     */
    static String[] decode(String[] encoded, int[] key) {
        // Decodes each entry with the same key, keeping array order so indices stay stable.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], key);
        }
        return decoded;
    }

    static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The key cycles: with a 5-value key, character 7 uses key[2]. Applying XOR twice
            // restores the input, and intern makes equal results share one instance.
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Built once when the class loads; all resource, name and layout lookups in this class use
     * indices into it.
     */
    private static final String[] keys = decode(
    new String[]{
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", ""
    }, new int[] {85, 88, 116, 103, 26});
}
