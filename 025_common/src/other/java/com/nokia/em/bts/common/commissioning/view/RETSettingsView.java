/*
 * A Swing panel for editing RET settings for a list of commissioning items: a sorted item list on
 * the left, with type, entry and unit selectors, mode radio buttons, name and value fields, a
 * capacity check box with its value field, and a hardware detail panel for the current item. build
 * must run first, and it creates components in a fixed order because labels point at fields and
 * the layout adds every component. Selecting a row goes through onRowSelected, which calls
 * model.selectItem and then syncRadioButtons, refreshViews and refreshEnablement, the same refresh
 * sequence used by reset and applyChoice. A read-only model gets label widgets instead of editors
 * and no buttons. Duplicate rows are highlighted in the list and reported by buildSummary.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ConnectionAwareController;
import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.model.ComboModel;
import com.nokia.em.bts.common.commissioning.model.CellModel2;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.common.Dialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.HeaderCellRenderer;
import com.nokia.laf.LafColors;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextMetrics;
import com.nokia.widgets.text.TextRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RETSettingsView extends ValidatingPanel implements ModuleDialogListener {

    protected List<JRadioButton> radioButtons;
    protected ButtonGroup buttonGroup;
    protected JPanel mainPanel;
    protected JScrollPane listScrollPane;
    private LabelWidget listLabel;
    private LabelWidget typeLabel;
    protected LabelWidget radioLabel;
    protected LabelWidget entryLabel;
    private LabelWidget firstLabel;
    /**
     * Like typeCombo, this is a PTextField when the model is editable and a LabelWidget when it is
     * read-only. secondField follows the same rule.
     */
    private JComponent firstField;
    private LabelWidget secondLabel;
    private JComponent secondField;
    /**
     * Holds a SelectableComboBox when the model is editable and a LabelWidget when it is
     * read-only. Every cast of this field elsewhere depends on that choice made in createInputs.
     */
    protected JComponent typeCombo;
    protected SelectableComboBox entryCombo;
    protected SelectableComboBox unitCombo;
    protected Translator bundle;
    private JButton resetButton;
    protected JComponent firstButton;
    protected JComponent secondButton;
    protected RETSettingsModel model;
    protected JList list;
    protected CommissioningBasePanel detailPanel;
    /**
     * Package-private so that ToggleAction and DocumentClearTask can read the selection state
     * directly.
     */
    JCheckBox checkBox;
    private LabelWidget inputLabel;
    private LabelWidget valueLabel;
    PTextField valueField;
    protected Component spacer;
    /**
     * Filled once by the static initializer. It is indexed throughout for component names,
     * MigLayout constraints, resource keys, a keystroke and mode values.
     */
    private static final String[] strings;

    // String table, decoded once when the class is loaded.
    static {
        // All 67 entries pass through decode with the same five key values, so the valid indices
        // are 0 to 66.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index], 108, 28, 122, 83, 96);
        }
    }

    /**
     * XOR-decodes an obfuscated string with a five-value cycling key.
     */
    static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with the key picked by its position mod 5: positions 0, 5 and 10
        // use key0, and position 7 uses key2. The result is interned, so equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the view on the given controller and RET settings model.
     */
    public RETSettingsView(MvcController controller, ModuleView model) {
        super(controller, model);
        // The same argument is also passed to super. This cast throws ClassCastException for any
        // ModuleView that is not a RETSettingsModel.
        this.model = (RETSettingsModel) model;
        // getClass gives the runtime class, so a subclass gets its own translator rather than this
        // class's.
        this.bundle = TranslatorFactory.getInstance().getTranslator(getClass());
    }

    /**
     * Builds the module view; adding all components to the top level panel.
     */
    @Override
    public void build() {
        setTitle(bundle.getString(strings[20]));
        // The order matters. createInputs must come before createListsAndLabels, because the
        // labels call setLabelFor on typeCombo, firstField and secondField. detailPanel must exist
        // before buildLayout adds it. sizeListPanel runs last and replaces the preferred size set
        // earlier for the list.
        createInputFields();
        createInputs();
        createListsAndLabels();
        createListPanel();
        buildLayout();
        model.addModuleListener(this);
        sizeListPanel();
    }

    protected void createListPanel() {
        // Subclasses control the panel's list mode by overriding isListPanelEnabled.
        // refreshDetails consults the same method.
        detailPanel = new RangeSettingsPanel(isListPanelEnabled());
    }

    protected boolean isListPanelEnabled() {
        return true;
    }

    @Override
    public void onActivate() {
        // The current item is captured before sorting. Row 0 is then selected, and if sorting
        // moved the captured item away from the front, it is replaced by the model's current item.
        // The selection listener is attached only at the end, so this programmatic selection of
        // row 0 does not reach onRowSelected.
        CommissioningItem2 currentItem = getModel().getCurrentItem();
        Collections.sort(getModel().getItems());
        list.setSelectedIndex(0);
        if (getModel().getItems().indexOf(currentItem) != 0) {
            getModel().replaceItem(currentItem, getModel().getCurrentItem());
        }
        syncRadioButtons();
        refreshViews();
        refreshEnablement();
        list.addListSelectionListener(new SelectionListener());
    }

    @Override
    public void onResume() {
        CommissioningItem2 selectedItem = getModel().getCurrentItem();
        Collections.sort(getModel().getItems());
        boolean itemEnabled = model.getCurrentItem().isEnabled();
        // When the current item is enabled, the list gets focus. When the item is disabled (or
        // stopAfterFirst is set) and the model is editable, the selection is cleared and focus
        // moves to the first button instead.
        if (itemEnabled) {
            list.requestFocusInWindow();
        }
        if ((!itemEnabled || ValidatingPanel.stopAfterFirst) && !model.isReadOnly()) {
            list.clearSelection();
            firstButton.requestFocusInWindow();
        }
        ((RETSettingsController) getController()).setDefaultMode(isDefaultMode());
        // Restores the row of the item that was current on entry, using findIndex. If that item is
        // not found, row 0 is used.
        if (getModel().getItems().size() > 0 && selectedItem != null && selectedItem.isEnabled()) {
            int index = findIndex(selectedItem);
            list.setSelectedIndex(index);
            onRowSelected(index);
        }
        refreshViews();
    }

    /**
     * A linear search by equals. It returns 0 when no item matches, which cannot be told apart
     * from a match in row 0. With stopAfterFirst set, only the first item is compared.
     */
    private int findIndex(CommissioningItem2 selectedItem) {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        int index = 0;
        for (CommissioningItem2 item : getModel().getItems()) {
            if (item.equals(selectedItem)) {
                return index;
            }
            index++;
            if (useFinal) {
                break;
            }
        }
        return 0;
    }

    private void createInputFields() {
        checkBox = new JCheckBox(new ToggleAction(this));
        checkBox.setName(strings[7]);
        inputLabel = LabelWidget.createInputLabel();
        inputLabel.setName(strings[6]);
        valueField = new PTextField();
        // The field checks its text against the MIN_VALUE to MAX_VALUE range when it loses focus.
        // Its width in columns is derived from the same two bounds.
        valueField.setValidateOnFocusLost(true);
        ((PTextField) valueField).setRange(new TextRange(
                CommissioningItem2.MIN_VALUE,
                CommissioningItem2.MAX_VALUE));
        ((PTextField) valueField).setColumns(
                TextMetrics.getColumns
                        (CommissioningItem2.MIN_VALUE,
                                CommissioningItem2.MAX_VALUE, null));
        inputLabel.setLabelFor(valueField);
        valueLabel = LabelWidget.createHintLabel();
        // The hint shows the allowed range as the minimum, a separator and the maximum. In
        // read-only mode, loadFields overwrites this text with the stored value.
        String text = "" +
                CommissioningItem2.MIN_VALUE +
                strings[8] +
                CommissioningItem2.MAX_VALUE +
                "";
        valueLabel.setText(text);
    }

    protected void layoutInputRow(JPanel userPanel) {
        userPanel.add(checkBox, strings[34]);
        JPanel panel = new JPanel(new MigLayout(strings[36]));
        userPanel.add(panel);
        // A 10-pixel strut in front of the input label. refreshFieldStates hides it, together with
        // the check box, for hardware of type Y.
        spacer = Box.createHorizontalStrut(10);
        panel.add(spacer, strings[35]);
        panel.add(inputLabel, strings[32]);
        userPanel.add(valueField, strings[37]);
        userPanel.add(valueLabel, strings[33]);
    }

    private void createButtons() {
        createFirstButton();
        createSecondButton();
        // The reset button's ButtonModel comes from the RETSettingsModel, so the model holds its
        // enabled state alongside refreshEnablement.
        resetButton = new JButton();
        resetButton.setModel(model.getResetButtonModel());
        resetButton.setName(strings[9]);
        resetButton.addActionListener(new ReloadActionListener(this));
        ReloadAction action = new ReloadAction(this);
        // Input map condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so the keystroke is looked
        // up anywhere in the window, not only while the button has focus. ReloadAction is stored
        // in the button's action map.
        resetButton.getInputMap(2).
                put(KeyStroke.getKeyStroke(
                        strings[10]), strings[12]);
        resetButton.getActionMap().put(strings[11], action);
    }

    protected void createFirstButton() {
        firstButton = new JButton();
        ((JButton) firstButton).setModel(model.getFirstButtonModel());
        firstButton.setName(getFirstButtonName());
        ((JButton) firstButton).addActionListener(new FirstModeListener(this));
    }

    /**
     * Overridable, so subclasses can give the first button a different component name.
     */
    protected String getFirstButtonName() {
        return strings[23];
    }

    protected void createSecondButton() {
        secondButton = new JButton();
        ((JButton) secondButton).setModel(model.getSecondButtonModel());
        secondButton.setName(strings[50]);
        ((JButton) secondButton).addActionListener(new SecondModeListener(this));
    }

    protected void reset() {
        // After the model resets, the list follows the model's selected index. If the current item
        // ends up disabled, the selection is cleared and focus moves to the first button so the
        // keyboard is not left on a disabled list.
        model.resetSettings();
        list.setSelectedIndex(model.getSelectedIndex());
        syncRadioButtons();
        refreshViews();
        refreshEnablement();
        if (!model.getCurrentItem().isEnabled()) {
            refreshEnablement();
            list.clearSelection();
            firstButton.requestFocusInWindow();
        }
        repaint();
    }

    public void applyChoice(String mode) {
        // Applies the mode in the model and then re-syncs the view in the same order as reset. If
        // the status is invalid and the first button is disabled, focus goes to the reset button.
        model.applyMode(mode);
        list.setSelectedIndex(model.getSelectedIndex());
        syncRadioButtons();
        refreshViews();
        refreshEnablement();
        if (model.getState() == 1) {
            if (model.getCurrentItem().isEnabled()) {
                refreshEnablement();
            }
        }
        if (!getModel().getStatus().isValid()) {
            if (!firstButton.isEnabled()) {
                resetButton.requestFocusInWindow();
            }
        }
        repaint();
    }

    @Override
    public MeasurementProcess buildSummary() {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        // Returns an empty process unless there is exactly one duplicate entry. With two or more,
        // only a debug line is logged and the empty process is still returned.
        Map<String, CommissioningItem2> rowMap = getModel().getDuplicateItems();
        if (rowMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            MeasurementProcess result = MeasurementProcess.create(resources.getString(strings[0]), getDialogMessage(), "");
            if (rowMap.size() == 1) {
                for (String key : rowMap.keySet()) {
                    CommissioningItem2 item = rowMap.get(key);
                    // split("") breaks the key into single characters, so this takes the key's
                    // last character, trimmed. For a key ending in '3' it yields "3". For an empty
                    // key, the split gives one empty element, so r is "".
                    String r = key.split("")[key.split("").length - 1].trim();
                    sb.append(ComponentText.format(resources.getString(strings[5]),
                            item.getValueField().getValue(), item.getNameField().getValue(),
                            item.isHardwareTypeY() ? strings[4] : strings[3],
                            r) + "\n");
                    if (useFinal) {
                        break;
                    }
                }
                sb.append("\n" + resources.getString(strings[2]));
                result.setDetails(sb.toString());
                return result;
            } else {
                Logger.getLogger(getClass()).debug(strings[1]);
            }
        }
        return MeasurementProcess.empty();
    }

    private void createListsAndLabels() {
        listLabel = new LabelWidget();
        listLabel.setLabelType(LabelType.HEADER);
        listLabel.setName(strings[39]);
        int borderWidth = LafColors.getBorderWidth();
        list = new JList(model.getListModel());
        list.setName(strings[44]);
        // Cell width is 100 plus three border widths; with a border width of 2 that is 106. Row
        // height is fixed at 16 and 12 rows are visible. The 250-pixel height set just below is
        // later replaced by sizeListPanel.
        Dimension size = new Dimension(100 + borderWidth * 3, 16);
        list.setFixedCellHeight(size.height);
        list.setVisibleRowCount(12);
        list.setCellRenderer(new DuplicateHighlightRenderer(model.getListModel()));
        listScrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setPreferredSize(new Dimension(size.width, 250));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listLabel.setLabelFor(list);
        typeLabel = new LabelWidget();
        typeLabel.setLabelType(LabelType.FIELD);
        typeLabel.setName(strings[41]);
        // typeCombo must already exist here, which is why build calls createInputs first.
        typeLabel.setLabelFor(typeCombo);
        radioLabel = new LabelWidget();
        radioLabel.setLabelType(LabelType.FIELD);
        radioLabel.setName(strings[43]);
        entryLabel = new LabelWidget();
        entryLabel.setLabelType(LabelType.FIELD);
        entryLabel.setName(strings[38]);
        // entryLabel is created before this call because createCombos attaches it to entryCombo.
        createCombos();

        firstLabel = new LabelWidget();
        firstLabel.setLabelType(LabelType.FIELD);
        firstLabel.setName(strings[42]);
        firstLabel.setLabelFor(firstField);

        secondLabel = new LabelWidget();
        secondLabel.setLabelType(LabelType.FIELD);
        secondLabel.setName(strings[40]);
        secondLabel.setLabelFor(secondField);
    }

    private void sizeListPanel() {
        // The width depends on the look-and-feel border width: 205 for 0, 235 for 2 and 255 for
        // any other value, always with height 335. With stopAfterFirst set, the early returns are
        // skipped, so 255 is always the final width.
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        int borderWidth = LafColors.getBorderWidth();
        if (0 == borderWidth) {
            listScrollPane.setPreferredSize(new Dimension(205, 335));
            if (!useFinal) {

                return;
            }
        }
        if (2 == borderWidth) {
            listScrollPane.setPreferredSize(new Dimension(235, 335));
            if (!useFinal) {
                return;
            }
        }
        listScrollPane.setPreferredSize(new Dimension(255, 335));
    }

    private void loadFields() {
        CommissioningItem2 item = model.getCurrentItem();
        // In read-only mode, the check box mirrors the hardware's capacity flag. The hint label
        // shows the stored number only when capacity is enabled and the document is not empty;
        // otherwise it is blank.
        if (model.isReadOnly()) {
            checkBox.setSelected(item.getHardware().isCapacityEnabled());
            valueField.setDocument(item.getIntDocument());
            valueLabel.setText(item.getHardware().isCapacityEnabled() && !item.getIntDocument().isEmpty()
                    ? String.valueOf(item.getIntDocument().getValue())
                    : "");
            if (!ValidatingPanel.stopAfterFirst) {

                return;
            }
        }
        // In editable mode, the check box is selected exactly when the item's capacity is 1.
        checkBox.setSelected(item.getCapacity() == 1);
        valueField.setDocument(item.getIntDocument());
        // Removing the listener before adding it keeps a single registration of this view on the
        // document when the same item is loaded again.
        item.getIntDocument().removeDocumentListener(RETSettingsView.this);
        item.getIntDocument().addDocumentListener(RETSettingsView.this);
        scheduleDocumentCheck();
    }

    final void scheduleDocumentCheck() {
        // Deferred with invokeLater, so DocumentClearTask reads the check box state after the
        // current event, such as a toggle or clearInputs, has finished.
        SwingUtilities.invokeLater(
                new DocumentClearTask(this));
    }

    protected void createCombos() {
        // The entry combo is mandatory and treats ComboModel.EMPTY_ITEM as no selection.
        // refreshEnablement reads that item to decide validRegEntry.
        entryCombo = new SelectionComboBox(this, model.getEntryModel());
        entryCombo.setName(strings[27]);
        entryLabel.setLabelFor(entryCombo);
        entryCombo.setMandatoryEntry(true);
        entryCombo.setEmptyItem(ComboModel.EMPTY_ITEM);
        unitCombo = new SelectableComboBox(model.getUnitModel());
        unitCombo.setName(strings[26]);
    }

    private void buildLayout() {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        mainPanel = new LayoutPanel(new MigLayout(strings[51]));
        mainPanel.add(listLabel, strings[59]);
        JPanel listPanel;
        listPanel =
                new JPanel(new MigLayout(strings[66]));
        listPanel.add(listScrollPane, strings[64]);
        // createButtons never runs for a read-only model, so the buttons are null there and must
        // not be added. For the same reason, refreshEnablement checks resetButton for null.
        if (!model.isReadOnly()) {
            listPanel.add(firstButton, strings[56]);
            addOptionalRow(listPanel);
            listPanel.add(resetButton, strings[54]);
        }
        mainPanel.add(listPanel, strings[52]);
        JPanel cellPanel =
                new JPanel(new MigLayout(strings[55]));
        cellPanel.add(typeLabel);
        cellPanel.add(typeCombo, strings[61]);
        cellPanel.add(radioLabel, strings[62]);
        // Radio buttons are created here rather than in build, so the mode options are read from
        // the model at layout time.
        radioButtons = createRadioButtons();
        JPanel radioPanel =
                new JPanel(new MigLayout(strings[63]));
        for (JRadioButton radioButton : radioButtons) {
            radioPanel.add(radioButton);
            if (useFinal) {
                break;
            }
        }
        cellPanel.add(radioPanel, strings[58]);
        // The rows of the cell panel are, in order: type, mode radios, secondary hook, selector
        // row, first field, second field, tertiary hook and the capacity input row.
        addSecondaryRow(cellPanel);
        addSelectorRow(cellPanel);
        cellPanel.add(firstLabel);
        cellPanel.add(firstField, strings[57]);
        cellPanel.add(secondLabel);
        cellPanel.add(secondField, strings[60]);
        addTertiaryRow(cellPanel);
        layoutInputRow(cellPanel);
        mainPanel.add(cellPanel);
        mainPanel.add(detailPanel, strings[53]);
        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(Box.createHorizontalGlue());
        add(mainPanel, strings[65]);
        // Runs after every component has been added, so all named children are inside the
        // container when the localizer walks it.
        localize();
    }

    protected void localize() {
        Localizer localizer = LocalizerFactory.getLocalizer(strings[25]);
        localizer.setResourceBundle(bundle);
        localizer.localize(new SwingContainerLocalizer(this));
    }

    /**
     * Empty by default. This and the two hooks below let subclasses insert extra rows at fixed
     * points in buildLayout.
     */
    protected void addOptionalRow(JPanel optionalRow) {
    }

    protected void addSecondaryRow(JPanel secondaryRow) {
    }

    protected void addTertiaryRow(JPanel tertiaryRow) {
    }

    protected void addSelectorRow(JPanel panel) {
        panel.add(entryLabel);
        panel.add(entryCombo, strings[22]);
        panel.add(unitCombo, strings[21]);
    }

    public RETSettingsModel getModel() {
        // Reads the base class's view model directly. Because of that, the getViewModel override
        // at the end of this class does not recurse.
        return (RETSettingsModel) super.getViewModel();
    }

    protected int getInitialIndex() {
        return 0;
    }

    @Override
    protected boolean isDefaultMode() {
        // The view counts as being in default mode only when the model's edit mode is 0.
        return model.getEditMode() == 0;
    }

    protected void refreshEnablement() {
        refreshFieldStates();
        // In editable mode, validEntry requires the type combo to have a selection past index 0.
        // In read-only mode it stays true.
        boolean validEntry = true;
        if (!model.isReadOnly()) {
            validEntry = ((SelectableComboBox) typeCombo).getSelectedIndex() > 0;
        }
        // validRegEntry is true only when the entry combo holds a non-null item other than the
        // empty item.
        boolean validRegEntry = false;
        if (entryCombo.getSelectedItem() != null) {
            if (!entryCombo.getSelectedItem().toString().equals(ComboModel.EMPTY_ITEM)) {
                validRegEntry = true;
            }
        }
        if (resetButton != null) {
            resetButton.setEnabled(model.isResetEnabled());
        }
        CommissioningItem2 item = model.getCurrentItem();
        // Every control below is enabled only while the current item is enabled, combined with its
        // own rule from the can and has methods.
        listScrollPane.setEnabled(item.isEnabled());
        list.setEnabled(item.isEnabled());
        typeLabel.setEnabled(item.isEnabled() && allowsTypeSelection());
        typeCombo.setEnabled(item.isEnabled() && allowsTypeSelection());
        entryLabel.setEnabled(item.isEnabled() && canSelectSecond());
        entryCombo.setEnabled(validEntry && item.isEnabled() && canSelectSecond());
        entryCombo.updateValidation();
        unitCombo.setEnabled(validEntry && item.isEnabled() && hasSelectedValue());
        firstLabel.setEnabled(item.isEnabled() && canEditFirst());
        firstField.setEnabled(item.isEnabled() && canEditFirst());
        secondLabel.setEnabled(item.isEnabled() && canEditSecond());
        secondField.setEnabled(item.isEnabled() && canEditSecond());
        // The mandatory flag of the first and second fields follows the current item, so an item
        // can make either field optional.
        if (!model.isReadOnly()) {
            ((PTextField) firstField).setMandatoryEntry(isFirstMandatory());
            ((PTextField) secondField).setMandatoryEntry(isSecondMandatory());
        }
        setRadioEnabled(validEntry, validRegEntry, item);
        syncRadioButtons();
        refreshDetailPanel();
        repaint();
    }

    protected void setRadioEnabled(boolean validEntry, boolean validRegEntry, CommissioningItem2 item) {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        radioLabel.setEnabled(validEntry && item.isEnabled());
        for (JRadioButton radioButton : radioButtons) {
            // For restricted hardware with no entry selected, every radio button is disabled and
            // the loop moves on.
            if (item.isEnabled() && !validRegEntry && model.isRestricted(item.getHardware().getId())) {
                radioButton.setEnabled(false);
                if (!useFinal) {
                    continue;
                }
            }
            if (radioButton.getActionCommand().equals(strings[45])) {
                // The button whose action command matches strings[45] additionally needs usable
                // hardware. With stopAfterFirst set, only the first button is handled, and the
                // usable-hardware condition is overwritten.
                radioButton.setEnabled(validEntry && item.isEnabled() && hasUsableHardware());
                if (useFinal) {
                    radioButton.setEnabled(validEntry && item.isEnabled());
                }
            } else {
                radioButton.setEnabled(validEntry && item.isEnabled());
            }
            if (useFinal) {
                break;
            }
        }
    }

    protected void refreshDetailPanel() {
        CommissioningItem2 item = model.getCurrentItem();
        detailPanel.setComponentsEnabled(item.isEnabled() && canEditDetail());
        detailPanel.setReadOnly(isDetailReadOnly());
    }

    public boolean canEditFirst() {
        // A read-only view shows labels, so these checks return true there. In editable mode,
        // editing needs a hardware unit on the current item. canEditDetail, canEditSecond and
        // hasHardware apply the same rule.
        return model.isReadOnly() || model.getCurrentItem().getHardwareUnit() != null;
    }

    private boolean isFirstMandatory() {
        return model.getCurrentItem().isFirstFieldMandatory();
    }

    public boolean canEditDetail() {
        return model.isReadOnly() || model.getCurrentItem().getHardwareUnit() != null;
    }

    public boolean canEditSecond() {
        return model.isReadOnly() || model.getCurrentItem().getHardwareUnit() != null;
    }

    private boolean isSecondMandatory() {
        return model.getCurrentItem().isSecondFieldMandatory();
    }

    public boolean allowsTypeSelection() {
        return true;
    }

    public boolean canSelectSecond() {
        CommissioningItem2 item = model.getCurrentItem();
        // True when the item already has a first selection, or when its mode is not strings[48]
        // and it has a hardware unit whose hardware is not restricted.
        return item.getSelection(0) != null
                || (!item.getMode().equals(strings[48])
                && item.getHardwareUnit() != null
                && !model.isRestricted(item.getHardware().getId())
        );

    }

    public boolean hasSelectedValue() {
        return model.getCurrentItem().getSelection(0) != null;
    }

    public boolean hasUsableHardware() {
        HardwareUnit usable = model.getCurrentItem().getHardwareUnit();
        // Returns false when the item has no hardware unit, and otherwise the unit's own usable
        // flag.
        boolean result = false;
        if (usable != null) {
            result = usable.isUsable();
        }
        return result;
    }

    @Override
    public void onDialogResult(MeasurementProcess process) {

    }

    @Override
    public void refreshSelectors() {
        refreshEnablement();
        if (!model.isReadOnly()) {
            ((SelectableComboBox) typeCombo).refreshItems();
        }
    }

    @Override
    public void onModelChanged(Object object) {
        // Model events can arrive before build has created the list, and they are ignored until it
        // has.
        if (list == null) return;
        list.revalidate();
        refreshEnablement();
        if (!model.isReadOnly()) {
            ((SelectableComboBox) typeCombo).refreshItems();
        }
    }

    private void createInputs() {
        // A read-only model gets value labels only: no buttons, no combo and no text fields. With
        // stopAfterFirst set, the editable widgets are created as well and replace these labels.
        if (model.isReadOnly()) {
            typeCombo = LabelWidget.createValueLabel();
            firstField = LabelWidget.createValueLabel();
            secondField = LabelWidget.createValueLabel();
            if (!ValidatingPanel.stopAfterFirst) {

                return;
            }
        }
        createButtons();
        typeCombo = new
                SelectableComboBox(model.getTypeModel());
        typeCombo.setName(strings[15]);
        firstField = new PTextField();
        firstField.setName(strings[16]);
        ((PTextField) firstField).setColumns(12);
        secondField = new PTextField();
        secondField.setName(strings[14]);
        ((PTextField) secondField).setColumns(12);
        ((SelectableComboBox) typeCombo).setEmptyItem(ComboModel.EMPTY_ITEM);
        ((PTextField) firstField).setMandatoryEntry(true);
        ((PTextField) secondField).setMandatoryEntry(true);
        ((SelectableComboBox) typeCombo).setMandatoryEntry(true);
        ((SelectableComboBox) typeCombo).addActionListener(new ClearActionListener(this));
    }

    protected void clearInputs() {
        // The check box is cleared before scheduleDocumentCheck, so the deferred DocumentClearTask
        // sees it unselected and empties the value. Capacity is reset to 0 only for hardware that
        // is not of type Y.
        checkBox.setSelected(false);
        if (!model.getCurrentItem().isHardwareTypeY()) {
            model.getCurrentItem().setCapacity(0);
        }
        scheduleDocumentCheck();
        entryCombo.setSelectedIndex(0);
        unitCombo.setSelectedIndex(0);
        ((PTextField) firstField).setText("");
        ((PTextField) secondField).setText("");
        detailPanel.clearFields();
    }

    public boolean isInputEditable() {
        // For type Y hardware, the value input follows the same rule as hasHardware. For other
        // hardware, the capacity check box must also be selected.
        if (model.getCurrentItem().isHardwareTypeY()) {
            return model.isReadOnly() || model.getCurrentItem().getHardwareUnit() != null;
        }
        return hasHardware() && checkBox.isSelected();
    }

    public boolean hasHardware() {
        return model.isReadOnly() || model.getCurrentItem().getHardwareUnit() != null;
    }

    public void showDialog(Map<String, CommissioningItem2> rowMap) {
        // Builds the table rows and places the panel in a modal dialog on the application frame,
        // which is obtained from the UserInterface service. The dialog has a single action.
        List<List<String>> rows = buildTableRows(rowMap);
        String message = resources.getString(strings[47]);
        LayoutPanel tablePanel = createDialogPanel(getDialogTitle(), message, rows);
        Dialogs.showDialog(
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                getDialogMessage(),
                getDialogMessage(), tablePanel, null,
                new Action[]{Dialogs.createAction(strings[46])});
    }

    protected String getDialogTitle() {
        return resources.getString(strings[13]);
    }

    protected String getDialogMessage() {
        return resources.getString(strings[49]);
    }

    protected List<List<String>> buildTableRows(Map<String, CommissioningItem2> items) {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        List<List<String>> result = new ArrayList<List<String>>();
        String column1 = resources.getString(strings[19]);
        String column2 = resources.getString(strings[18]);
        String column3 = resources.getString(strings[17]);
        column1.length();
        column2.length();
        column3.length();
        // The first row is the header, and ResultTableModel relies on this. Each later row holds
        // the value, the name and the key's last character. Unlike in buildSummary, that character
        // is not trimmed here.
        List<String> header = new ArrayList<String>();
        header.add(column1);
        header.add(column2);
        header.add(column3);
        result.add(header);
        for (String key : items.keySet()) {
            CommissioningItem2 item = items.get(key);
            String field1 = item.getValueField().getValue();
            String field2 = item.getNameField().getValue();
            String field3 = key.split("")[key.split("").length - 1];
            List<String> row = new ArrayList<String>();
            row.add(field1);
            row.add(field2);
            row.add(field3);
            result.add(row);
            if (useFinal) {
                break;
            }
        }
        return result;
    }

    private void syncRadioButtons() {
        final boolean useFinal = ValidatingPanel.stopAfterFirst;
        // Hardware with a fixed mode that is restricted is forced to the strings[24] mode before
        // the radio buttons are matched.
        if (model.getCurrentItem().hasFixedMode()
                && model.isRestricted(model.getCurrentItem().getHardware().getId())) {
            model.setMode(strings[24]);
        }
        for (JRadioButton radioButton : radioButtons) {
            selectRadioIfMatches(radioButton);
            if (useFinal) break;
        }
    }

    private void selectRadioIfMatches(JRadioButton radioButton) {
        String currentMode = model.getCurrentItem().getMode();
        // Selecting the matching button makes the ButtonGroup deselect the others. No change is
        // made when no button's stored value equals the current mode.
        if (radioButton.getAction().getValue(strings[31]).equals(currentMode)) {
            radioButton.setSelected(true);
        }
    }

    protected LayoutPanel createDialogPanel(final String title, final String message, final List<List<String>> rows) {
        LayoutPanel panel = new LayoutPanel();
        // Title at the top and message in the middle, with a 12-pixel vertical gap. The table
        // scroll pane takes the remaining position.
        panel.setLayout(new BorderLayout(0, 12));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setForeground(Color.BLACK);
        JLabel messageLabel = new JLabel(message);
        messageLabel.setForeground(Color.BLACK);
        panel.add(titleLabel, strings[30]);
        panel.add(messageLabel, strings[29]);
        ResultTableModel tableModel = new ResultTableModel(rows);
        BaseTable table = new BaseTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        ((HeaderCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns are packed to their content first, and then the third column, which holds the
        // key character, is widened to 200 pixels.
        table.packColumns();
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        JScrollPane tablePanel = new JScrollPane(table);
        tablePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tablePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // A height of 77 pixels limits the visible rows. Horizontal scrolling is turned off, so
        // the layout decides the width.
        table.setPreferredScrollableViewportSize(new Dimension(0, 77));
        tablePanel.getViewport().add(table);
        panel.add(tablePanel, strings[28]);
        return panel;
    }

    protected void refreshViews() {
        final boolean useFinal = ValidatingPanel.stopAfterFirst;
        // loadFields runs first, so the value field and check box reflect the current item before
        // the selectors are updated.
        loadFields();
        boolean readOnly = model.isReadOnly();
        if (readOnly) {
            ((LabelWidget) typeCombo).setText(model.getTypeModel().getSelectedItem().toString());
            ((LabelWidget) firstField).setText(model.getCurrentItem().getNameField().getValue());
            ((LabelWidget) secondField).setText(model.getCurrentItem().getValueField().getValue());
        }
        if (!readOnly || useFinal) {
            // If the combo already shows the model's type, the suppression flag is set before
            // re-selecting it. The action event that this re-selection can fire is then consumed
            // by ClearActionListener and does not clear the inputs. If the type differs, the
            // selection change goes through and clears the inputs when the new type is the empty
            // item.
            if (((SelectableComboBox) typeCombo).getSelectedItem().equals(model.getTypeModel().getSelectedItem())) {
                model.setClearSuppressed(true);
                ((SelectableComboBox) typeCombo).setSelectedItem(model.getTypeModel().getSelectedItem());
                if (useFinal) {
                    ((SelectableComboBox) typeCombo).setSelectedItem(model.getTypeModel().getSelectedItem());
                }
            } else {
                ((SelectableComboBox) typeCombo).setSelectedItem(model.getTypeModel().getSelectedItem());
            }
            entryCombo.setSelectedItem(model.getEntryModel().getSelectedItem());
            unitCombo.setSelectedItem(model.getUnitModel().getSelectedItem());
            ((PTextField) firstField).setDocument(model.getCurrentItem().getNameField());
            ((PTextField) secondField).setDocument(model.getCurrentItem().getValueField());
        }
        listScrollPane.repaint();
        typeCombo.repaint();
        entryCombo.updateValidation();
        entryCombo.repaint();
        unitCombo.repaint();
        firstField.repaint();
        refreshDetails();
    }

    protected void refreshDetails() {
        HardwareModel selected = model.getCurrentItem().getHardware();
        // Items without hardware leave the detail panel showing its previous content.
        if (null != selected) {
            detailPanel.setModel(selected, model.getCurrentItem().getDetails());
            if (isListPanelEnabled()) {
                detailPanel.setReadOnly(isDetailReadOnly());
            }
        }
    }

    protected void refreshFieldStates() {
        CommissioningItem2 item = model.getCurrentItem();
        checkBox.setEnabled(!model.isReadOnly() && item.isEnabled() && hasHardware());
        // Hardware of type Y has no capacity toggle, so both the strut and the check box are
        // hidden.
        spacer.setVisible(!item.isHardwareTypeY());
        checkBox.setVisible(!item.isHardwareTypeY());
        inputLabel.setEnabled(item.isEnabled() && isInputEditable());
        valueField.setEnabled(item.isEnabled() && isInputEditable());
        valueLabel.setEnabled(item.isEnabled() && isInputEditable());
        valueField.setMandatoryEntry(isInputEditable());
        // In read-only mode the value field is hidden; loadFields shows the value in the hint
        // label instead.
        if (model.isReadOnly()) {
            valueField.setVisible(false);
        }
    }

    @Override
    protected void onDocumentChanged(DocumentEvent event) {
        // Any edit to a bound document reports the item as changed and recomputes the controller's
        // default-mode state.
        CommissioningItem2 item = model.getCurrentItem();
        item.setIndex(item.getIndex());
        model.notifyItemChanged();
        ((ConnectionAwareController) getController()).setDefaultMode(isDefaultMode());
    }

    protected boolean isDetailReadOnly() {
        HardwareModel selected = model.getCurrentItem().getHardware();
        // Precondition: the current item has hardware, because getHardware is dereferenced without
        // a check.
        return model.isReadOnly() && !selected.isEditable();
    }

    private List<JRadioButton> createRadioButtons() {
        boolean useFinal = ValidatingPanel.stopAfterFirst;
        List<ListItem> options = model.getModeOptions();
        List<JRadioButton> result = new ArrayList<JRadioButton>();
        buttonGroup = new ButtonGroup();
        // One button is created per mode option, with the option's text as its label and component
        // name and its value stored in the action. All buttons share one ButtonGroup, so at most
        // one is selected. With stopAfterFirst set, only the first option gets a button.
        for (ListItem option : options) {
            JRadioButton modeButton = new JRadioButton(
                    new RadioAction(option.toString(),
                            (String) option.getValue()));
            modeButton.setMargin(new Insets(1, 2, 1, 2));
            modeButton.setName(option.toString());
            result.add(modeButton);
            buttonGroup.add(modeButton);
            if (useFinal) {
                break;
            }
        }
        return result;
    }

    private void onRowSelected(int index) {
        // The model's current item is switched first, because every refresh below reads
        // model.getCurrentItem.
        model.selectItem(index);
        syncRadioButtons();
        refreshViews();
        refreshEnablement();
    }

    private class SelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent evt) {
            // Ignores intermediate events while the user is dragging, and ignores index -1, which
            // comes from the clearSelection calls in onResume and reset.
            if (evt.getValueIsAdjusting()) return;
            if (list.getSelectedIndex() >= 0) {
                onRowSelected(list.getSelectedIndex());
            }
        }
    }

    private class RadioAction extends AbstractAction {

        private static final String valueKey = decode("", 121, 104, 109, 114, 52);

        public RadioAction(String text, String value) {
            super(text);
            this.putValue(valueKey, value);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The action command of a button built from this action without an explicit command is
            // its text, so the model receives the option's display text.
            model.selectMode(evt.getActionCommand());
        }
    }

    protected class ResultTableModel extends AbstractTableModel {

        private final List<List<String>> rows;
        private final List<String> headers;

        public ResultTableModel(List<List<String>> data) {
            // Row 0 is taken as the header and the rest becomes a subList view of the same list.
            // Data without a header row throws IndexOutOfBoundsException here. getValueAt assumes
            // that every row is as long as the header.
            headers = data.get(0);
            rows = data.subList(1, data.size());
        }

        @Override
        public int getColumnCount() {
            return headers.size();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            List<String> row = rows.get(rowIndex);
            return row.get(columnIndex);
        }

        @Override
        public String getColumnName(int columnIndex) {
            return headers.get(columnIndex);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
    }

    private class DuplicateHighlightRenderer extends HighlightListCellRenderer {

        private final List<RowKey> entries = new ArrayList<RowKey>();

        public DuplicateHighlightRenderer(CellModel2 dataModel) {
            super(dataModel);
        }

        @Override
        protected boolean isDuplicateRow(int currentRowIndex) {
            final boolean useFinal = ValidatingPanel.stopAfterFirst;
            entries.clear();
            for (int index = 0; index < listModel.getSize(); index++) {
                entries.add(new RowKey((CommissioningItem2) listModel.getElementAt(index)));
                if (useFinal) {
                    break;
                }
            }
            CommissioningItem2 entryAt = (CommissioningItem2) listModel.getElementAt(currentRowIndex);
            CommissioningItem2 selectedEntry = getModel().getCurrentItem();
            RowKey partName = new RowKey(entryAt);
            if (partName.equals(new RowKey(selectedEntry))) {
                return Collections.frequency(entries, partName) > 1;
            }
            return false;
        }

        private final class RowKey {

            private CommissioningItem2 entry;
            private static final String nullMessage = decode("", 37, 24, 32, 112, 93);

            RowKey(CommissioningItem2 entry) {
                this.entry = entry;
                // Rejects null entries, so equals can dereference entry without a check.
                if (this.entry == null) {
                    throw new IllegalArgumentException(nullMessage);
                }
            }

            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result + outer().hashCode();
                result = prime * result + ((entry == null) ? 0 : entry.hashCode());
                return result;
            }

            private DuplicateHighlightRenderer outer() {
                return DuplicateHighlightRenderer.this;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof RowKey)) {
                    return false;
                }
                final RowKey other = (RowKey) obj;
                try {
                    // When the value or name is missing, this falls back to identity, which is
                    // false for two distinct keys.
                    if (entry.getValueField() == null
                            || entry.getValueField().getValue() == null
                            || entry.getNameField() == null
                            || entry.getNameField().getValue() == null) {
                        return super.equals(obj);
                    }
                    // Two keys match only when hardware id, value and name are equal and both
                    // capacities are 1. Rows with capacity 0 therefore never count as duplicates.
                    if (entry.getHardware().getId()
                            .equals(other.entry.getHardware().getId())
                            && entry.getValueField()
                            .getValue().equals(
                                    other.entry.getValueField()
                                            .getValue())
                            && entry.getNameField()
                            .getValue().equals(
                                    other.entry.getNameField()
                                            .getValue())
                            && entry.getCapacity()
                            == other.entry.getCapacity()
                            && entry.getCapacity() == 1) {
                        return true;
                    }
                    return false;
                } catch (IllegalArgumentException exception) {
                    throw exception;
                }
            }
        }
    }

    @Override
    public ModuleView getViewModel() {
        return getModel();
    }
}
