/*
 * Builds and drives a Swing editor for a list of entries held in a RETSettingsModel. A list of
 * entries with apply and revert buttons sits beside a details form with a primary combo, label
 * radio buttons, a picker and a second combo, two text fields, an enable checkbox with an integer
 * value field, and a CommissioningDialog sub-panel. initView builds the widgets in a fixed order
 * and registers the view with the model. A list selection then flows through selectIndex into the
 * model and back out through applyModelSelection, refreshView2 and updateEnabledStates, and the
 * model calls modelChanged or entryChanged to re-run the same enabling rules. When the model is
 * locked the combo and text fields become read-only FormLabels, and the apply and revert buttons
 * are not placed in the layout. The package-level listeners and ToggleAction reach into model5,
 * enableCheckBox and valueField directly, so those fields are shared state.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardController;
import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ComboItemListModel;
import com.nokia.em.bts.common.commissioning.model.ItemListModel;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.Dialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.LafUtils;
import com.nokia.laf.TableHeaderRenderer;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.TextUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Most handlers here end in the same chain: update the model, push its selection into the list,
 * then refresh the fields and the enabled states.
 */
public class RetSettingsView extends ValidatingPanel implements
        CommissioningDialogView {
    /**
     * One button per label item from the model, filled by createRadioButtons during layout and
     * read by applyModelSelection and updateRadioStates.
     */
    protected List<JRadioButton> radioButtons;

    /**
     * Groups the radio buttons so that selecting one deselects the others.
     */
    protected ButtonGroup radioGroup;

    /**
     * Top-level MigLayout panel holding the list side panel, the entry details panel and the extra
     * sub-panel; it is added to this view.
     */
    private JPanel mainPanel;

    /**
     * The preferred size set in createListAndLabels is replaced afterwards by adjustScrollSize.
     */
    protected JScrollPane listScrollPane;

    private FormLabel listLabel;

    private FormLabel comboLabel;

    protected FormLabel radioLabel;

    /** Label for first (picker) combo */
    protected FormLabel pickerLabel;

    private FormLabel textLabel;

    /**
     * A PTextField when the model is unlocked and a FormLabel when it is locked, so each cast of
     * this field must match the model's locked state.
     */
    private JComponent textField;

    private FormLabel secondTextLabel;

    /**
     * Built like textField: a PTextField or a FormLabel depending on the locked state, with the
     * same rule for casts.
     */
    private JComponent secondTextField;

    /** Selectable (primary) combo */
    protected JComponent primaryCombo;

    /** First Item (Picker) combo box */
    protected SelectableComboBox pickerCombo;

    /** Second Item combo box */
    protected SelectableComboBox secondCombo;

    /** Resource bundle for localization */
    protected MessageBundle resourceBundle;

    /**
     * Created only on the unlocked path of createSelectors, so it can still be null;
     * updateEnabledStates checks it before use.
     */
    private JButton revertButton;

    /** Apply button */
    protected JComponent navButton;
    /** Entry model */
    protected RETSettingsModel model5;
    /** Entry view list */
    protected JList entryList;
    /** Sub-panel for extended settings */
    protected CommissioningDialog extraPanel;
    /** Enable checkbox */
    JCheckBox enableCheckBox;
    /** Value field label */
    private FormLabel enableLabel;
    /** Value range label */
    private FormLabel valueLabel;
    /** Value field */
    PTextField valueField;

    /** Decoded string table. */
    private static final String[] lookupStrings;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        final int[] key = { 78, 8, 64, 117, 90 };
        // One slot per entry of encoded; the rest of the class reads names, layout constraints and
        // resource keys from this array by index.
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
                i++;
            } while (i < chars.length);
            lookupStrings[index] = new String(chars).intern();
        }
    }

    /**
     * The model must be a RETSettingsModel or the cast below throws ClassCastException; the same
     * object is later reached both through model5 and through getSettingsModel.
     */
    public RetSettingsView(Controller controller, CommissioningModel3 model) {
        super(controller, model);
        this.model5 = (RETSettingsModel)model;
        // The bundle is looked up by the runtime class, so a subclass gets its own bundle rather
        // than this class's.
        resourceBundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void initView() {
        // extraPanel must exist before layoutComponents adds it to the main panel.
        setCurrentText(resourceBundle.getString(lookupStrings[ 30]));
        extraPanel = new CommissioningDialog(true, isEditable());

        // Order matters: createSelectors builds primaryCombo, the text fields and the buttons that
        // createListAndLabels attaches labels to and that layoutComponents places, and
        // layoutComponents needs every widget in place.
        createInputFields();
        createSelectors();
        createListAndLabels();
        layoutComponents();

        // Registers this view with the model only after the widgets exist, so model callbacks such
        // as entryChanged find a built list.
        model5.addUniqueRaml(this);
        // Runs after layout and overrides the scroll pane size chosen in createListAndLabels.
        adjustScrollSize();
    }

    /**
     * Hook for subclasses; when it returns false, refreshView2 no longer sets the sub-panel
     * read-only and the sub-panel is created non-editable.
     */
    protected boolean isEditable() {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void initSelection() {
        // Remembers the selection from before sorting so the model can be told if sorting moved
        // it.
        ModelEntry previous = getSettingsModel().getSelectedEntry();
        Collections.sort(getSettingsModel().getEntries());

        // The list selection listener is added only at the end of this method, so this call does
        // not yet run selectIndex.
        entryList.setSelectedIndex(0);

        // Notifies the model only when the previously selected entry is not the one now in the
        // first row, for example when sorting moved it to index 3.
        if (getSettingsModel().getEntries().indexOf(previous) != 0) {
            getSettingsModel().onSelectionChanged(previous,
                    getSettingsModel().getSelectedEntry());
        }

        applyModelSelection();
        refreshView2();
        updateEnabledStates();
        // Registered last so that the programmatic selections made during setup do not run
        // selectIndex.
        entryList.addListSelectionListener(new SelectionListener());
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void activate() {
        // Keeps the selection from before sorting so it can be selected again once the list order
        // has changed.
        ModelEntry previous = getSettingsModel().getSelectedEntry();
        Collections.sort(getSettingsModel().getEntries());

        boolean listFocused = false;
        // An enabled entry gets the list focus; otherwise, in an unlocked view, the list selection
        // is cleared and the apply button takes focus.
        if (model5.getSelectedEntry().isEnabled()) {
            entryList.requestFocusInWindow();
            listFocused = !ValidatingPanel.flag;
        }
        // Clearing the selection gives index -1, which SelectionListener ignores, so the model
        // keeps its selected entry.
        if (!listFocused && !model5.isLocked()) {
            entryList.clearSelection();
            navButton.requestFocusInWindow();
        }

        ((SettingsController)getController()).setPageValid(isContentValid());

        // Selects the previous entry again only when there are entries and that entry is still
        // enabled; indexOfEntry falls back to row 0 if it is gone.
        if (getSettingsModel().getEntries().size() > 0) {
            if (previous != null && previous.isEnabled()) {
                int index = indexOfEntry(previous);
                entryList.setSelectedIndex(index);
                selectIndex(index);
            }
        }
        // Refreshes the fields even when no selection was restored, so the form matches the
        // model's current entry.
        refreshView2();
    }

    /**
     * Returns the list index of the given entry, or 0 if it is not found.
     *
     * @param previous
     * @return
     */
    private int indexOfEntry(final ModelEntry previous) {
        // A linear scan using ModelEntry.equals; the first match wins, and an entry that is not
        // found yields 0, so the first row is selected.
        int ret = 0;

        int idx = 0;
        for (ModelEntry entry : getSettingsModel().getEntries()) {
            if (entry.equals(previous)) {
                ret = idx;
                break;
            }
            idx++;
            if (ValidatingPanel.flag) {
                break;
            }
        }
        return ret;
    }

    private void createInputFields() {
        // The checkbox is driven by ToggleAction, which copies its state into the selected entry.
        enableCheckBox = new JCheckBox(new ToggleAction(this));
        enableCheckBox.setName(lookupStrings[ 19]);

        enableLabel = FormLabel.createFieldLabel();
        enableLabel.setName(lookupStrings[ 18]);

        valueField = new PTextField();
        // Validates when focus leaves the field, against the range MIN_VALUE to MAX_VALUE from
        // ModelEntry.
        valueField.setValidateOnFocusLost(true);
        valueField.addValidator(new RangeValidator(
                ModelEntry.MIN_VALUE, ModelEntry.MAX_VALUE));

        // Sizes the field to fit the widest value in the range.
        valueField.setColumns(TextUtils.computeColumns(ModelEntry.MIN_VALUE, ModelEntry.MAX_VALUE, null));

        enableLabel.setLabelFor(valueField);

        valueLabel = FormLabel.createHintLabel();
        String toolTipText = "";

        // The hint shows MIN_VALUE and MAX_VALUE joined by a separator taken from lookupStrings.
        toolTipText += ModelEntry.MIN_VALUE + lookupStrings[ 20] + ModelEntry.MAX_VALUE + "";
        valueLabel.setText(toolTipText);
    }

    /**
     * Protected so subclasses can place the four value widgets differently; each one is added with
     * its own layout constraint.
     */
    protected void addInputFields(final JPanel mainPanel) {
        mainPanel.add(enableCheckBox, lookupStrings[ 21]);
        mainPanel.add(enableLabel, lookupStrings[ 22]);
        mainPanel.add(valueField, lookupStrings[ 23]);
        mainPanel.add(valueLabel, lookupStrings[ 24]);
    }

    /**
     * Also creates the apply button, so both buttons exist only on the unlocked path.
     */
    private void createRevertButton() {
        createNavButton();

        revertButton = new JButton();
        // Shares the model's secondary button model, so the model controls this button's state.
        revertButton.setModel(model5.getSecondaryButtonModel());
        revertButton.setName(lookupStrings[ 54]);
        // A click reverts through RefreshListener and reloadFromModel.
        revertButton.addActionListener(new RefreshListener(this));

        ReloadAction reloadAction = new ReloadAction(this);
        // The key binding uses the WHEN_IN_FOCUSED_WINDOW map, so the shortcut works from any
        // component in the window, not only from the focused button.
        revertButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(lookupStrings[ 55]), lookupStrings[ 56]);
        revertButton.getActionMap().put(lookupStrings[ 57], reloadAction);
    }

    /**
     * Overridable; a subclass must still leave navButton set, because layout, focus handling and
     * refreshAfterSave use it.
     */
    protected void createNavButton() {
        navButton = new JButton();
        ((JButton)navButton).setModel(model5.getPrimaryButtonModel());
        navButton.setName(lookupStrings[ 37]);
        ((JButton)navButton).addActionListener(new ApplyListener(this));
    }

    /**
     * Removes the current entry from the model and refreshes the view.
     */
    protected void reloadFromModel() {
        // After the model drops its current entry, the model decides which entry is selected and
        // the list follows that index.
        model5.removeCurrentEntry();

        entryList.setSelectedIndex(model5.getSelectedIndex());
        applyModelSelection();
        refreshView2();
        updateEnabledStates();

        // If the entry now selected is disabled, the list selection is cleared and focus moves to
        // the apply button.
        if (!model5.getSelectedEntry().isEnabled()) {
            updateEnabledStates();
            entryList.clearSelection();
            navButton.requestFocusInWindow();
        }
        repaint();
    }

    /**
     * Adds the current entry to the model and refreshes the view.
     */
    public void refreshAfterSave() {
        // The model adds the entry and picks the selection; the list is then set to the model's
        // selected index.
        model5.addEntry();

        entryList.setSelectedIndex(model5.getSelectedIndex());
        applyModelSelection();
        refreshView2();
        updateEnabledStates();

        if (model5.getEntryCount() == 1 && model5.getSelectedEntry().isEnabled()) {
            updateEnabledStates();
        }
        // When the page is invalid and apply is disabled, focus moves to revert, the action still
        // open to the user.
        if (!getSettingsModel().getStatus().isValid() && !navButton.isEnabled()) {
            revertButton.requestFocusInWindow();
        }
        repaint();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public BalloonRequest getBalloonRequest() {
        // Builds a balloon only when the name map holds exactly one entry; an empty map, or more
        // than one entry, returns BalloonRequest.none.
        final Map<String, ModelEntry> map = getSettingsModel().buildNameMap();

        if (map.size() > 0) {
            StringBuilder message = new StringBuilder();
            BalloonRequest ret = BalloonRequest.createWarning(
                    translator.getString(lookupStrings[ 47]),
                    translator.getString(lookupStrings[ 49]),
                    "");
            if (map.size() == 1) {
                for (String entry : map.keySet()) {
                    final ModelEntry model = map.get(entry);
                    // The details text is built from the entry's second text, its text and the
                    // last element of the key split on the empty pattern, which is the key's last
                    // character; for example, the key "cell7" gives "7".
                    message.append(StringUtils.format(
                            translator.getString(lookupStrings[ 46]),
                            model.getSecondTextDocument().getValue(),
                            model.getTextDocument().getValue(),
                            entry.split("")[entry.split(
                            "").length - 1].trim())
                            + "\n");
                    break;
                }
                message.append("\n"
                        + translator.getString(lookupStrings[ 48]));
                ret.setDetails(message.toString());
                return ret;
            } else {
                // With several entries no balloon is built and only a debug line is logged.
                Logger.getLogger(this.getClass()).debug(
                        lookupStrings[ 50]);
            }
        }
        return BalloonRequest.none();
    }

    private void createListAndLabels() {
        listLabel = new FormLabel();
        listLabel.setLabelType(LabelType.TITLE);
        listLabel.setName(lookupStrings[ 45]);

        int lafType = LafUtils.getLafType();

        // The list is backed by the model's row provider, so list indices match the model's
        // selected index.
        entryList = new JList(model5.getRowProvider());
        entryList.setName(lookupStrings[ 41]);

        // Width is 100 plus three times the look-and-feel type, for example 106 for type 2, and
        // each row is 16 pixels high.
        Dimension entryDimension = new Dimension((lafType * 3) + 100, 16);

        entryList.setFixedCellHeight(entryDimension.height);
        entryList.setVisibleRowCount(12);
        // Rows that match the selected entry are drawn as duplicates; see DuplicateAwareRenderer.
        entryList.setCellRenderer(new DuplicateAwareRenderer(model5.getRowProvider()));

        listScrollPane = new JScrollPane(entryList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScrollPane.setPreferredSize(new Dimension(entryDimension.width, 250));

        final int mode = ListSelectionModel.SINGLE_SELECTION;

        entryList.setSelectionMode(mode);
        listLabel.setLabelFor(entryList);

        comboLabel = new FormLabel();
        comboLabel.setLabelType(LabelType.FIELD);
        comboLabel.setName(lookupStrings[ 39]);
        // primaryCombo already exists because createSelectors runs before this method.
        comboLabel.setLabelFor(primaryCombo);

        radioLabel = new FormLabel();
        radioLabel.setLabelType(LabelType.FIELD);
        radioLabel.setName(lookupStrings[ 44]);

        pickerLabel = new FormLabel();
        pickerLabel.setLabelType(LabelType.FIELD);
        pickerLabel.setName(lookupStrings[ 42]);
        // Called after pickerLabel is made, because createPickerCombo attaches that label to the
        // picker.
        createPickerCombo();

        textLabel = new FormLabel();
        textLabel.setLabelType(LabelType.FIELD);
        textLabel.setName(lookupStrings[ 40]);
        textLabel.setLabelFor(textField);

        secondTextLabel = new FormLabel();
        secondTextLabel.setLabelType(LabelType.FIELD);
        secondTextLabel.setName(lookupStrings[ 43]);
        secondTextLabel.setLabelFor(secondTextField);
    }

    /**
     * Adjust scroll pane preference size with regard to laf
     */
    private void adjustScrollSize() {
        // Look-and-feel type 0 gives 205 by 335, type 2 gives 235 by 335, and other types 255 by
        // 335; each early return is skipped when ValidatingPanel.flag is set, and the method then
        // falls through to the later sizes.
        int lafType = LafUtils.getLafType();
        if (0 == lafType) {
            listScrollPane.setPreferredSize(new Dimension(205, 335));
            if (!ValidatingPanel.flag) {
                return;
            }
        }
        if (2 == lafType) {
            listScrollPane.setPreferredSize(new Dimension(235, 335));
            if (!ValidatingPanel.flag) {
                return;
            }
        }
        listScrollPane.setPreferredSize(new Dimension(255, 335));
    }

    /**
     * Refresh all labels and radio buttons to reflect the currently selected
     * model entry.
     */
    private void updateFieldsFromModel() {
        // In a locked view the checkbox and the hint label take their values from the entry's cell
        // settings; in an unlocked view the checkbox follows the entry's value state, where 1
        // means checked.
        ModelEntry selected = model5.getSelectedEntry();
        if (model5.isLocked()) {
            enableCheckBox.setSelected(selected.getCellSettings().isValueEnabled());
            valueField.setDocument(selected.getValueDocument());

            // A locked view shows the value as text in the hint label, because updateInputState
            // hides the value field.
            valueLabel.setText(selected.getCellSettings().isValueEnabled() ? String.valueOf(selected.getValueDocument().getValue()) : "");
            if (!ValidatingPanel.flag) {
                return;
            }
        }
        enableCheckBox.setSelected(selected.getValueState() == 1);
        valueField.setDocument(selected.getValueDocument());

        // validation for the value field
        selected.getValueDocument().removeDocumentListener(this);
        selected.getValueDocument().addDocumentListener(this);
        // Deferred so the check runs after the document and checkbox updates here are finished.
        scheduleDocumentCheck();
    }

    /*
     * Resets the value document later on the event thread when the enable
     * checkbox is not selected.
     */
    final void scheduleDocumentCheck() {
        // invokeLater runs DocumentCheckTask after the current event is handled; it resets the
        // value document when the checkbox is unchecked.
        SwingUtilities.invokeLater(new DocumentCheckTask(this));
    }

    protected void createPickerCombo() {
        // MandatoryComboBox counts EMPTY_ITEM as no selection, and the picker is marked mandatory.
        pickerCombo = new MandatoryComboBox(this,
                model5.getFirstCombo());
        pickerCombo.setName(lookupStrings[ 59]);
        pickerLabel.setLabelFor(pickerCombo);
        pickerCombo.setMandatoryEntry(true);
        pickerCombo.setEmptyItem(ComboItemListModel.EMPTY_ITEM);

        // The second combo is a plain combo with no mandatory marking or empty item.
        secondCombo = new SelectableComboBox(model5.getSecondCombo());
        secondCombo.setName(lookupStrings[ 58]);
    }

    private void layoutComponents() {
        // The order of the add calls, together with each constraint from lookupStrings, sets the
        // order of rows and cells in the MigLayout panels.
        mainPanel = new WidgetPanel(new MigLayout(lookupStrings[ 16]));

        // List of table entries
        mainPanel.add(listLabel, lookupStrings[ 5]);
        final JPanel sidePanel = new JPanel(new MigLayout(lookupStrings[ 1]));
        sidePanel.add(listScrollPane, lookupStrings[ 3]);
        // The buttons are placed only when unlocked, the only case in which createSelectors builds
        // them.
        if (!model5.isLocked()) {
            sidePanel.add(navButton, lookupStrings[ 10]);
            sidePanel.add(revertButton, lookupStrings[ 13]);
        }
        mainPanel.add(sidePanel, lookupStrings[ 4]);

        // Details view pane
        final JPanel entryPanel = new JPanel(new MigLayout(lookupStrings[ 6]));

        entryPanel.add(comboLabel);
        entryPanel.add(primaryCombo, lookupStrings[ 15]);
        entryPanel.add(radioLabel, lookupStrings[ 8]);
        // Built here and not in initView because the buttons must exist before they are added to
        // radioPanel.
        radioButtons = createRadioButtons();
        final JPanel radioPanel = new JPanel(new MigLayout(
                lookupStrings[ 11]));
        for (JRadioButton radioButton : radioButtons) {
            radioPanel.add(radioButton);
            if (ValidatingPanel.flag) {
                break;
            }
        }

        entryPanel.add(radioPanel, lookupStrings[ 2]);

        // Empty hook for subclasses to add widgets after the radio row.
        customizeTopRow(entryPanel);

        addPickerRow(entryPanel);

        entryPanel.add(textLabel);
        entryPanel.add(textField, lookupStrings[ 0]);
        entryPanel.add(secondTextLabel);
        entryPanel.add(secondTextField, lookupStrings[ 9]);

        // Empty hook for subclasses to add widgets after the text rows.
        customizeBottomRow(entryPanel);

        addInputFields(entryPanel);

        mainPanel.add(entryPanel);
        mainPanel.add(extraPanel, lookupStrings[ 14]);

        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(Box.createHorizontalGlue());

        add(mainPanel, lookupStrings[ 7]);
        // Localization runs last, after every widget has been created, named and added.
        Localizer localizer = LocalizerFactory.getLocalizer(lookupStrings[ 12]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizer(this));
    }

    protected void customizeTopRow(final JPanel entryPanel) {
    }

    protected void customizeBottomRow(final JPanel entryPanel) {
    }

    /**
     * Picker combo, second combo and label.
     */
    protected void addPickerRow(final JPanel entryPanel) {
        // Puts the label, the picker combo and the second combo on one row.
        entryPanel.add(pickerLabel);
        entryPanel.add(pickerCombo, lookupStrings[ 29]);
        entryPanel.add(secondCombo, lookupStrings[ 28]);
    }

    public RETSettingsModel getSettingsModel() {
        // Calls super.getModel, which avoids the override below that comes back to this method.
        return (RETSettingsModel)super.getModel();
    }

    /**
     *  @return the layout offset, 0 by default
     */
    protected int getLayoutOffset() {
        // Layout offset hook; the base value is 0.
        return 0;
    }

    /**
     *  @return true when the model reports no errors
     */
    @Override
    protected boolean isContentValid() {
        // The page counts as valid only when the model reports zero errors.
        return model5.getErrorCount() == 0;
    }

    /**
     * Walks the view and enables/disables buttons, labels and combos according
     * to similar rules. Fields which must be enabled in order to support being
     * populated according to some criteria are also adjusted.
     */
    protected void updateEnabledStates() {
        // Sets the value widgets first, because the rules below read the entry's enabled state in
        // the same way.
        updateInputState();

        boolean isOptionEnabled = true;
        if (!model5.isLocked()) {
            // In an unlocked view the dependent widgets need a primary selection past index 0; a
            // locked view counts as enabled.
            isOptionEnabled = ((SelectableComboBox)primaryCombo).getSelectedIndex() > 0;
        }
        boolean status = false;

        // status is true only when the picker has a non-null item whose text differs from
        // EMPTY_ITEM; the radio buttons use it.
        if ((pickerCombo.getSelectedItem() != null)
                && !pickerCombo.getSelectedItem().toString().equals(
                        ComboItemListModel.EMPTY_ITEM)) {
            status = true;
        }

        if (this.revertButton != null) {
            this.revertButton.setEnabled(model5.canRevert());
        }

        final ModelEntry selected = model5.getSelectedEntry();

        listScrollPane.setEnabled(selected.isEnabled());
        entryList.setEnabled(selected.isEnabled());

        // The primary combo and its label use the overridable isOptionEnabled method and not the
        // local value, so a primary combo at index 0 stays selectable.
        comboLabel.setEnabled(selected.isEnabled() && isOptionEnabled());
        primaryCombo.setEnabled(selected.isEnabled() && isOptionEnabled());

        pickerLabel.setEnabled(selected.isEnabled() && isPrimaryEnabled());
        pickerCombo.setEnabled(isOptionEnabled && selected.isEnabled()
                && isPrimaryEnabled());
        // Refreshes the picker's mandatory marker after its enabled state changes.
        pickerCombo.updateMandatoryState();

        // The second combo also needs the entry to have a first code.
        secondCombo.setEnabled(isOptionEnabled
                && selected.isEnabled() && hasFirstCode());

        textLabel.setEnabled(selected.isEnabled() && hasEntryTarget());
        textField.setEnabled(selected.isEnabled() && hasEntryTarget());

        secondTextLabel.setEnabled(selected.isEnabled()
                && hasSecondaryData());
        secondTextField.setEnabled(selected.isEnabled()
                && hasSecondaryData());

        // These casts are made only when unlocked; a locked view holds FormLabels, not
        // PTextFields.
        if (!model5.isLocked()) {
            ((PTextField)textField).setMandatoryEntry(isTextRequired());
            ((PTextField)secondTextField).setMandatoryEntry(isSecondaryRequired());
        }

        updateRadioStates(isOptionEnabled, status, selected);

        // Ends by syncing the radio selection and the extra sub-panel with the selected entry.
        applyModelSelection();
        updateExtraPanel();
        repaint();
    }

    protected void updateRadioStates(final boolean isOptionEnabled,
            final boolean status, final ModelEntry selected) {
        // When labels are restricted and no picker item is chosen, every button is disabled for an
        // enabled entry; the button whose command matches a given key also needs active hardware;
        // the rest follow the option state and the entry's enabled state.
        radioLabel.setEnabled(isOptionEnabled && selected.isEnabled());

        for (JRadioButton radioButton : radioButtons) {
            // when no picker code chosen
            if (selected.isEnabled() && !status && model5.isLabelRestricted()) {
                radioButton.setEnabled(false);
                if (!ValidatingPanel.flag) {
                    continue;
                }
            }

            // A button's action command is its text here, the item's toString, because
            // CommandAction sets no separate command.
            if (radioButton.getActionCommand()
                    .equals(lookupStrings[ 17])) {
                radioButton.setEnabled(isOptionEnabled
                        && selected.isEnabled() && hasActiveHardware());
                if (ValidatingPanel.flag) {
                    radioButton.setEnabled(isOptionEnabled
                            && selected.isEnabled());
                }
            } else {
                radioButton.setEnabled(isOptionEnabled
                        && selected.isEnabled());
            }
            if (ValidatingPanel.flag) {
                break;
            }
        }
    }

    protected void updateExtraPanel() {
        // The sub-panel is enabled only for an enabled entry with aux data, and is read-only as
        // isReadOnlyView decides.
        final ModelEntry selected = model5.getSelectedEntry();
        extraPanel.setComponentsEnabled(selected.isEnabled() && hasAuxData());
        extraPanel.setReadOnly(isReadOnlyView());
    }

    public boolean hasEntryTarget() {
        // A locked view counts as having a target; otherwise the entry needs a hardware item.
        if (model5.isLocked()) {
            return true;
        }
        return model5.getSelectedEntry().getHwItem() != null;
    }

    private boolean isTextRequired() {
        return model5.getSelectedEntry().isTextMandatory();
    }

    public boolean hasAuxData() {
        // Same rule as hasEntryTarget: locked means true, otherwise the entry must have a hardware
        // item.
        if (model5.isLocked()) {
            return true;
        }
        return model5.getSelectedEntry().getHwItem() != null;
    }

    public boolean hasSecondaryData() {
        // Same rule again: locked means true, otherwise the entry needs a hardware item.
        if (model5.isLocked()) {
            return true;
        }
        return model5.getSelectedEntry().getHwItem() != null;
    }

    private boolean isSecondaryRequired() {
        return model5.getSelectedEntry().isSecondTextMandatory();
    }

    /**
     * Hook used for the primary combo and its label; the base class allows them.
     */
    public boolean isOptionEnabled() {
        return true;
    }

    /**
     *  @return whether the picker combo may be enabled for the selected entry.
     */
    public boolean isPrimaryEnabled() {
        // True when the entry has a first code, or when its label differs from a given key, it has
        // a hardware item and labels are not restricted.
        final ModelEntry selected = model5.getSelectedEntry();
        return selected.getCode(0) != null
                || (!selected.getLabel().equals(lookupStrings[ 38])
                && selected.getHwItem() != null && !model5.isLabelRestricted());
    }

    public boolean hasFirstCode() {
        return model5.getSelectedEntry().getCode(0) != null;
    }

    public boolean hasActiveHardware() {
        // False when the entry has no hardware item, so no active check is made on null.
        final HwItem hwItem = model5.getSelectedEntry().getHwItem();
        return hwItem != null && hwItem.isActive();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void showMessage(BalloonRequest request) {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void modelChanged() {
        // Only an unlocked view reloads the combo items, because a locked primary field is a
        // FormLabel.
        updateEnabledStates();
        if (!model5.isLocked()) {
            ((SelectableComboBox)primaryCombo).refreshItems();
        }
    }

    /**
     * Update the list view of model entries.
     *
     * @param entry
     */
    @SuppressWarnings("unused")
    @Override
    public void entryChanged(final Object entry) {
        // Model callbacks can arrive before the list is built, so the method returns without work
        // until then.
        if (entryList == null) {
            return;
        }
        entryList.revalidate();
        updateEnabledStates();
        if (!model5.isLocked()) {
            ((SelectableComboBox)primaryCombo).refreshItems();
        }
    }

    /**
     * Creates the combos and text fields with labels.
     */
    private void createSelectors() {
        // A locked view uses read-only value labels for the combo and both text fields, and builds
        // no buttons here.
        if (model5.isLocked()) {
            primaryCombo = FormLabel.createValueLabel();
            textField = FormLabel.createValueLabel();
            secondTextField = FormLabel.createValueLabel();
            if (!ValidatingPanel.flag) {
                return;
            }
        }
        // Builds the apply and revert buttons before the editable widgets.
        createRevertButton();
        primaryCombo = new SelectableComboBox(
                model5.getPrimaryCombo());
        primaryCombo.setName(lookupStrings[ 63]);

        textField = new PTextField();
        textField.setName(lookupStrings[ 62]);
        ((PTextField)textField).setColumns(12);
        secondTextField = new PTextField();
        secondTextField.setName(lookupStrings[ 61]);
        ((PTextField)secondTextField).setColumns(12);

        ((SelectableComboBox)primaryCombo).setEmptyItem(ComboItemListModel.EMPTY_ITEM);

        ((PTextField)textField).setMandatoryEntry(true);
        ((PTextField)secondTextField).setMandatoryEntry(true);
        ((SelectableComboBox)primaryCombo).setMandatoryEntry(true);
        ((SelectableComboBox)primaryCombo).addActionListener(new ClearSelectionListener(this));
    }

    /**
     * Removes selection from any combos and deletes text from text fields.
     */
    protected void clearForm() {
        // The checkbox is cleared before the deferred check is scheduled, so DocumentCheckTask
        // sees it unchecked and resets the value document.
        enableCheckBox.setSelected(false);
        model5.getSelectedEntry().setValueState(0);
        scheduleDocumentCheck();
        // Index 0 on each combo is taken as the blank choice.
        pickerCombo.setSelectedIndex(0);
        secondCombo.setSelectedIndex(0);
        ((PTextField)textField).setText("");
        ((PTextField)secondTextField).setText("");
        extraPanel.clear();
    }

    public boolean isEnableChecked() {
        // Needs hardware configured, or a locked view, as well as a checked box.
        return hasHardwareConfigured() && enableCheckBox.isSelected();
    }

    public boolean hasHardwareConfigured() {
        // Locked views count as configured; otherwise the entry needs a hardware item.
        if (model5.isLocked()) {
            return true;
        }
        return model5.getSelectedEntry().getHwItem() != null;
    }

    /**
     * Shows a dialog listing the given entries.
     */
    public void showEntriesDialog(final Map<String, ModelEntry> stringMap) {
        // The first row of the table holds the headers, as ResultTableModel expects.
        final List<List<String>> rows = buildTableRows(stringMap);
        final WidgetPanel panel = createTablePanel(
                translator.getString(lookupStrings[ 34]),
                translator.getString(lookupStrings[ 32]), rows);

        // The dialog is owned by the frame from the UserInterface service and has one action
        // button.
        Dialogs.showDialog(((UserInterface)PoseidonRuntime.getInstance()
                .getService(UserInterface.class)).getFrame(),
                translator.getString(lookupStrings[ 33]),
                translator.getString(lookupStrings[ 36]), panel, null,
                new Action[] { Dialogs.createAction(lookupStrings[ 35]) });
    }

    /**
     * @return the header row followed by one row per entry
     */
    protected List<List<String>> buildTableRows(
            final Map<String, ModelEntry> stringMap) {
        // Returns the header row first and then one row per key, in the map's iteration order.
        final List<List<String>> ret = new ArrayList<List<String>>();
        String column1 = translator.getString(lookupStrings[ 53]);
        String column2 = translator.getString(lookupStrings[ 52]);
        String column3 = translator.getString(lookupStrings[ 51]);

        ret.add(new ArrayList<String>(Arrays.asList(new String[] {
                column1, column2, column3 })));

        for (String string : stringMap.keySet()) {
            final ModelEntry model = stringMap.get(string);
            column1 = model.getSecondTextDocument().getValue();
            column2 = model.getTextDocument().getValue();
            // The third cell is the key's last character, because splitting on the empty pattern
            // yields one element per character.
            column3 = string.split("")[string.split(
                    "").length - 1];
            ret.add(new ArrayList<String>(Arrays.asList(new String[] {
                    column1, column2, column3 })));
            if (ValidatingPanel.flag) {
                break;
            }
        }
        return ret;
    }

    /**
     * Sets the current selection of the radio labels toggle button.
     */
    private void applyModelSelection() {
        // When the entry has no label and labels are restricted, the model is given a default
        // label so that a radio button can match it.
        final ModelEntry selected = model5.getSelectedEntry();

        if (selected.isLabelMissing()
                && model5.isLabelRestricted()) {
            model5
                    .setLabel(lookupStrings[ 60]);
        }

        // Each button is checked against the entry's label; when none matches, the group keeps its
        // earlier selection.
        for (JRadioButton radioButton : radioButtons) {
            selectRadioIfMatches(radioButton);
            if (ValidatingPanel.flag) {
                break;
            }
        }
    }

    /**
     * Will set check only if there is a match between current selected model
     * entry and the actual radio button label.
     *
     * @param radioButton
     *            the button to check for match.
     */
    private void selectRadioIfMatches(final JRadioButton radioButton) {
        // The value read from the button's action must not be null, because equals is called on
        // it.
        final String name = model5.getSelectedEntry().getLabel();

        if (radioButton.getAction().getValue(
                lookupStrings[ 31]).equals(
                name)) {
            radioButton.setSelected(true);
        }
    }

    /**
     * Create the table content panel.
     *
     * @return the new panel with labels and table for display.
     */
    protected WidgetPanel createTablePanel(final String name,
            final String tableName, final List<List<String>> rows) {
        final WidgetPanel panel = new WidgetPanel();
        // A 12-pixel vertical gap separates the labels from the table.
        panel.setLayout(new BorderLayout(0, 12));

        final JLabel labelName = new JLabel(name);
        labelName.setForeground(Color.BLACK);
        final JLabel labelTableName = new JLabel(tableName);
        labelTableName.setForeground(Color.BLACK);

        panel.add(labelName, lookupStrings[ 26]);
        panel.add(labelTableName, lookupStrings[ 25]);

        ResultTableModel resultModel = new ResultTableModel(rows);
        final SimTable table = new SimTable(resultModel);

        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        ((TableHeaderRenderer)table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(
                SwingConstants.LEFT);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.adjustColumnWidths();
        // Column index 2 must exist; buildTableRows always gives three columns.
        TableColumn column = table.getColumnModel().getColumn(2);
        column.setPreferredWidth(200);

        final JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The viewport height of 77 pixels keeps the table short, so longer lists scroll
        // vertically.
        table.setPreferredScrollableViewportSize(new Dimension(0, 77));
        scrollPane.getViewport().add(table);
        panel.add(scrollPane, lookupStrings[ 27]);

        return panel;
    }

    /**
     * Refresh all labels and radio buttons to reflect the model selection.
     */
    protected void refreshView2() {
        // Runs first so that the value field and the checkbox match the entry before the other
        // widgets update.
        updateFieldsFromModel();

        boolean displayed = false;
        // A locked view only copies the model's values into the read-only labels.
        if (model5.isLocked()) {
            ((FormLabel)primaryCombo).setText(
                    model5.getPrimaryCombo().getSelectedItem().toString());
            ((FormLabel)this.textField).setText(
                    model5.getSelectedEntry().getTextDocument().getValue());
            ((FormLabel)secondTextField).setText(
                    model5.getSelectedEntry().getSecondTextDocument().getValue());
            displayed = !ValidatingPanel.flag;
        }
        if (!displayed) {
            // When the view already shows the model's item, the model is marked synced before the
            // item is set again, so ClearSelectionListener only resets that mark and does not
            // clear the form.
            if (((SelectableComboBox)primaryCombo).getSelectedItem().equals(
                    model5.getPrimaryCombo().getSelectedItem())) {
                model5.setSynced(true);
                ((SelectableComboBox)primaryCombo).setSelectedItem(
                        model5.getPrimaryCombo().getSelectedItem());
                if (ValidatingPanel.flag) {
                    ((SelectableComboBox)primaryCombo).setSelectedItem(
                            model5.getPrimaryCombo().getSelectedItem());
                }
            } else {
                ((SelectableComboBox)primaryCombo).setSelectedItem(
                        model5.getPrimaryCombo().getSelectedItem());
            }

            pickerCombo.setSelectedItem(model5.getFirstCombo().getSelectedItem());
            secondCombo.setSelectedItem(model5.getSecondCombo().getSelectedItem());
            ((PTextField)this.textField).setDocument(
                    model5.getSelectedEntry().getTextDocument());
            ((PTextField)secondTextField).setDocument(
                    model5.getSelectedEntry().getSecondTextDocument());
        }

        listScrollPane.repaint();
        primaryCombo.repaint();
        pickerCombo.updateMandatoryState();
        pickerCombo.repaint();
        secondCombo.repaint();
        this.textField.repaint();

        // The sub-panel is updated only when the entry has cell settings; it is set read-only only
        // when the view is editable.
        CellSettings parameters = model5.getSelectedEntry().getCellSettings();
        if (null != parameters) {
            extraPanel.setModel(parameters, model5.getSelectedEntry().getSettingsId());
            if (isEditable()) {
                extraPanel.setReadOnly(isReadOnlyView());
            }
        }
    }

    final void updateInputState() {
        final ModelEntry selected = model5.getSelectedEntry();
        // The checkbox can be used only in an unlocked view, for an enabled entry, with hardware
        // configured.
        enableCheckBox.setEnabled(!model5.isLocked()
                && selected.isEnabled() && hasHardwareConfigured());
        enableLabel.setEnabled(selected.isEnabled() && isEnableChecked());
        valueField.setEnabled(selected.isEnabled() && isEnableChecked());
        valueLabel.setEnabled(selected.isEnabled() && isEnableChecked());
        // The value field becomes mandatory exactly when the value is enabled.
        valueField.setMandatoryEntry(isEnableChecked());

        if (model5.isLocked()) {
            // A locked view hides the field; updateFieldsFromModel shows the value in the hint
            // label instead.
            valueField.setVisible(false);
        }
    }

    /**
     * Runs on edits to the value document this panel listens to; it recomputes the entry's state
     * before the model and the page validity are refreshed.
     */
    @Override
    protected void updateValidState(DocumentEvent e) {
        final ModelEntry selected = model5.getSelectedEntry();
        selected.setState(selected.computeState());
        model5.refreshPending();
        ((CommissioningWizardController)getController()).setPageValid(isContentValid());
    }

    protected boolean isReadOnlyView() {
        CellSettings parameters = model5.getSelectedEntry().getCellSettings();
        // Read-only only when the model is locked and the entry's cell settings are not editable.
        return model5.isLocked() && !parameters.isEditable();
    }

    /**
     * Create all the radio buttons used to toggle between radio labels.
     * @return buttons
     */
    private List<JRadioButton> createRadioButtons() {
        // Each label item becomes one radio button, named after its text and carrying the item's
        // value, which is cast to String, on its action.
        final List<ComboItem> cmbList = model5.getLabelItems();
        final List<JRadioButton> buttons = new ArrayList<JRadioButton>();

        radioGroup = new ButtonGroup();

        for (ComboItem item : cmbList) {
            final JRadioButton button = new JRadioButton(new CommandAction(
                    item.toString(), (String)item.getValue()));
            // A margin of 1 pixel top and bottom and 2 pixels left and right keeps the buttons
            // compact.
            button.setMargin(new Insets(1, 2, 1, 2));
            button.setName(item.toString());
            buttons.add(button);
            radioGroup.add(button);
            if (ValidatingPanel.flag) {
                break;
            }
        }
        return buttons;
    }

    /**
     * Called on changed selection in list model.
     *
     * @param i index of the selection
     */
    private void selectIndex(final int i) {
        // The model's selection changes first, so the refresh steps that follow read the new
        // entry.
        model5.setSelectedIndex(i);
        applyModelSelection();
        refreshView2();
        updateEnabledStates();
    }

    @Override
    public CommissioningModel3 getModel() {
        // Returns the same object as getSettingsModel, typed as CommissioningModel3.
        return getSettingsModel();
    }

    /**
     * Initiates and manages the radio label toggle buttons.
     */
    private class CommandAction extends AbstractAction {
        private static final String valueKey;

        static {
            final char[] chars = "".toCharArray();
            final int[] key = { 29, 101, 109, 44, 82 };
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
                i++;
            } while (i < chars.length);
            valueKey = new String(chars).intern();
        }

        /**
         * Creates a new command action for radio buttons.
         *
         * @param name the button name.
         * @param value the action value of the button.
         */
        public CommandAction(final String name, final String value) {
            // The name becomes the button's text and so also its action command.
            super(name);
            // Stores the item's value under valueKey for later label matching.
            putValue(valueKey, value);
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            final String cmd = e.getActionCommand();
            // Sends the button's action command, its displayed text, to the model as the new
            // label.
            model5.applyCurrentLabel(cmd);
        }
    }

    private class SelectionListener implements ListSelectionListener {

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Skips events while the selection is still changing, and the -1 index left by
            // clearSelection, so the model keeps its entry.
            if (!e.getValueIsAdjusting()
                    && entryList.getSelectedIndex() >= 0) {
                selectIndex(entryList.getSelectedIndex());
            }
        }
    }

    protected class ResultTableModel extends AbstractTableModel {
        private final List<List<String>> rows;
        private final List<String> headers;

        public ResultTableModel(final List<List<String>> rowsIn) {
            // The first row holds the headers; the remaining rows are a subList view of the same
            // list, and an empty list throws here.
            headers = rowsIn.get(0);
            rows = rowsIn.subList(1, rowsIn.size());
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public int getColumnCount() {
            // The column count comes from the header row, so every data row needs at least that
            // many cells.
            return headers.size();
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public int getRowCount() {
            return rows.size();
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            return rows.get(rowIndex).get(columnIndex);
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public String getColumnName(final int column) {
            return headers.get(column);
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            return String.class;
        }
    }

    private class DuplicateAwareRenderer extends EntryCellRenderer {
        // a list containing keys of all entries in the list model
        private final List<EntityKey> visibleEntries = new ArrayList<EntityKey>();

        public DuplicateAwareRenderer(final ItemListModel model) {
            super(model);
        }

        @Override
        protected boolean isDuplicate(final int index) {
            // Rebuilds a key for every row on each call, so the work grows with the list size for
            // every painted cell.
            visibleEntries.clear();
            for (int i = 0; i < listModel.getSize(); i++) {
                visibleEntries.add(new EntityKey((ModelEntry)listModel.getElementAt(i)));
                if (ValidatingPanel.flag) {
                    break;
                }
            }

            final ModelEntry element = (ModelEntry)listModel.getElementAt(index);
            final ModelEntry selectedEntry = getSettingsModel().getSelectedEntry();
            final EntityKey key = new EntityKey(element);

            // Only rows whose key equals the selected entry's key can be flagged, and only when
            // two or more rows share that key; for example, two rows with the same texts and value
            // state 1 are both flagged while one of them is selected.
            if (key.equals(new EntityKey(selectedEntry))) {
                return Collections.frequency(visibleEntries, key) > 1;
            }

            return false;
        }

        /**
         * Key comparing entries by their text values and value state.
         */
        private final class EntityKey {
            /**
             * Non-null after construction, because the constructor throws on null.
             */
            private ModelEntry entry;
            private static final String nullArgMessage;

            static {
                final char[] chars = "".toCharArray();
                final int[] key = { 46, 12, 122, 69, 127 };
                int i = 0;
                do {
                    chars[i] = (char) (chars[i] ^ key[i % 5]);
                    i++;
                } while (i < chars.length);
                nullArgMessage = new String(chars).intern();
            }

            EntityKey(final ModelEntry entryIn) {
                entry = entryIn;

                if (entry == null) {
                    throw new IllegalArgumentException(nullArgMessage);
                }
            }

            /**
             * <pre>
             * {@inheritDoc}
             * </pre>
             */
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                // Multiplies by 31 and mixes in the renderer's hash and then the entry's;
                // Collections.frequency uses only equals.
                result = prime * result + getOuter().hashCode();
                result = prime * result
                        + ((entry == null) ? 0 : entry.hashCode());
                return result;
            }

            private DuplicateAwareRenderer getOuter() {
                return DuplicateAwareRenderer.this;
            }

            /**
             * <pre>
             * {@inheritDoc}
             * </pre>
             */
            @Override
            public boolean equals(final Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof EntityKey)) {
                    return false;
                }
                final EntityKey other = (EntityKey)obj;
                // If this side has a missing document or value, equality falls back to identity,
                // which is false for separately created keys.
                if (entry == null || entry.getSecondTextDocument() == null
                        || entry.getSecondTextDocument().getValue() == null
                        || entry.getTextDocument() == null
                        || entry.getTextDocument().getValue() == null) {
                    return super.equals(obj);
                }

                if (entry.getSecondTextDocument().getValue().equals(other.entry.getSecondTextDocument().getValue())) {
                    if (entry.getTextDocument().getValue().equals(other.entry.getTextDocument().getValue())) {
                        // Keys match only when both texts are equal and both entries have value
                        // state 1; entries with state 0 never match.
                        if (entry.getValueState() == other.entry.getValueState()) {
                            if (entry.getValueState() == 1) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
    }

}
