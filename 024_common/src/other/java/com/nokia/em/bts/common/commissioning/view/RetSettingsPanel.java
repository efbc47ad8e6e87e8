/*
 * Swing view for editing the entries of a RETSettingsModel. It shows a list with add and remove
 * buttons; below that sit a cell combo, mode radio buttons, type and subtype combos, name and
 * value fields, and a parameter detail panel. load must run before anything else, because it
 * builds the editors, labels, list and layout and then registers the panel as a model listener.
 * Every selection change follows one path: first update the model, then syncSelection, refreshView
 * and updateEnabled, in that order. When the model is locked, read-only value labels replace the
 * editors and no add or remove buttons are made.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.RetSettingsController;
import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ObjectListModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The list selection listener that drives selectIndex is attached only in save, so clicks on the
 * list do nothing to the model before save has run.
 */
public class RetSettingsPanel extends BalloonValidationView implements CommissioningDialog {
    /**
     * Cell renderer whose bold test marks every row that duplicates the selected entry. Example:
     * rows A, A, B with capacity 1 and A selected give rows 0 and 1 in bold and row 2 in plain
     * text.
     */
    private class DuplicateAwareListModel extends HardwareListRenderer {

        /**
         * Wraps a device so that Collections.frequency can count duplicates through equals. The
         * constructor rejects null, so isBold needs a selected entry.
         */
        private final class ModelKey {
            private BtsModuleModel device;

            ModelKey(BtsModuleModel dev) {
                device = dev;
                if (device == null)
                    throw new IllegalArgumentException(MODEL_KEY_ERROR);
            }

            /**
             * Combines the outer renderer's hash with the device hash as goldenRatio *
             * (goldenRatio * 1 + outerHash) + deviceHash.
             */
            @Override
            public int hashCode() {
                final int goldenRatio = 31;
                int hash = 1;
                final int hashCode = 0;
                hash = goldenRatio * hash + getOuter().hashCode();
                int result = goldenRatio * hash + ((device == null) ? hashCode : device.hashCode());
                return result;
            }

            private DuplicateAwareListModel getOuter() {
                return DuplicateAwareListModel.this;
            }

            /**
             * Two keys are equal when they are the same instance, or when their code and name
             * contents match and both devices have capacity 1.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj)
                    return true;
                if (!(obj instanceof ModelKey))
                    return false;
                final ModelKey other = (ModelKey) obj;

                // If this key's code or name document or content is missing, the result falls back
                // to Object identity, which the check above has already handled.
                if (device.getCodeDocument() != null && device.getCodeDocument().getContent() != null
                        && device.getNameDocument() != null && device.getNameDocument().getContent() != null) {
                    if ((device.getCodeDocument().getContent().equals(other.device.getCodeDocument().getContent()))
                            && (device.getNameDocument().getContent()).equals(other.device.getNameDocument().getContent())) {
                        // Capacity must match and be exactly 1; entries with any other capacity
                        // never count as duplicates of a different instance.
                        if ((device.getCapacity()) == (other.device.getCapacity())) {
                            if (device.getCapacity() == 1) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return super.equals(obj);
            }
        }

        /**
         * Holds one key per list row and is rebuilt on each isBold call.
         */
        private final List<ModelKey> keys = new ArrayList<ModelKey>();

        public DuplicateAwareListModel(ObjectListModel listModel) {
            super(listModel);
        }

        @Override
        protected boolean isBold(int index) {
            // Cleared first so the count reflects the list as it is now; each painted cell
            // rebuilds a key for every row.
            keys.clear();

            // check whether to show the element in bold
            for (int count = 0; count < model.getSize(); count++) {
                final BtsModuleModel device = (BtsModuleModel) model.getElementAt(count);
                keys.add(new ModelKey(device));
            }

            final BtsModuleModel intendedDevice = (BtsModuleModel) model.getElementAt(index);
            final BtsModuleModel selectedDevice = getSettingsModel().getSelectedEntry();
            final ModelKey intended = new ModelKey(intendedDevice);
            // Bold applies only to rows equal to the selected entry, and only when at least two
            // rows share that key (the selected row counts itself).
            if (intended.equals(new ModelKey(selectedDevice))) {
                if (Collections.frequency(keys, intended) > 1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Filled by createRadioButtons during layoutComponents and null before then; syncSelection and
     * updateRadioButtons iterate over it.
     */
    protected List<JRadioButton> radioButtons;
    protected ButtonGroup buttonGroup;
    private JPanel contentPanel;
    protected JScrollPane listScroll;
    private TextLabel listLabel;
    private TextLabel typeLabel;
    protected TextLabel radioLabel;
    protected TextLabel entryLabel;
    private TextLabel nameLabel;
    private JComponent nameField;
    private TextLabel valueLabel;
    private JComponent valueField;
    /**
     * A ComboBox when the model is unlocked and a TextLabel when it is locked; every cast
     * elsewhere depends on isLocked.
     */
    protected JComponent comboField;

    protected ComboBox typeCombo;
    protected ComboBox subtypeCombo;

    protected MessageBundle resourceBundle2;

    private JButton refreshButton;
    protected JComponent actionButton;
    protected RETSettingsModel model;
    protected JList list;

    protected ParameterPanel detailPanel;
    /**
     * Table of component names, layout constraints and resource keys, decoded once at class load
     * and referenced by index throughout the panel.
     */
    private static final String[] strings;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        // Every entry of the table is decoded with this same five-element key.
        final int[] key = { 24, 113, 26, 127, 113 };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index], key);
        }
    }

    /**
     * Message used when ModelKey receives a null device.
     */
    private static final String MODEL_KEY_ERROR = decode("", new int[] { 91, 47, 38, 35, 28 });
    /**
     * Property key under which RadioAction stores its choice value.
     */
    private static final String RADIO_VALUE_KEY = decode("", new int[] { 16, 55, 39, 61, 47 });

    /**
     * Reverses the XOR encoding of the embedded strings.
     */
    private static String decode(String encoded, int[] key) {
        final char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * The bundle is looked up for the runtime class, so a subclass reads its own bundle.
     */
    public RetSettingsPanel(MvcModel controller, CommissioningModel guiModel) {
        super(controller, guiModel);
        model = (RETSettingsModel) guiModel;
        resourceBundle2 = MessageBundleFactory.getInstance().getBundle(getClass());
    }

    /**
     * The order matters. createEditors must run before createLabelsAndList, which attaches labels
     * to the editor fields. The detail panel must exist before layoutComponents adds it, and that
     * method also creates the radio buttons.
     */
    @Override
    public void load() {
        setMessage(resourceBundle2.getString(strings[34]));

        detailPanel = new ParameterPanel(true, isSimulated());
        createEditors();
        createLabelsAndList();
        layoutComponents();
        model.addListener(this);
    }

    /**
     * True only when the runtime property exists and its text contains the marker string; a
     * missing property gives false.
     */
    protected boolean isSimulated() {
        final Object value = PoseidonRuntime.getInstance().getProperties().get(strings[41]);
        if (value != null && value.toString().contains(strings[40])) {
            return true;
        }
        return false;
    }

    /**
     * This method will be executed just before save.
     */
    @Override
    public void save() {
        // Captured before sorting so the code can tell whether the selected entry moved.
        final BtsModuleModel selectedEntry = getSettingsModel().getSelectedEntry();

        // After sorting, the list selects row 0; if the old selection is not at index 0, the model
        // is told the selection changed from it to the current entry. Example: old entry sorted to
        // index 2 leads to onSelectionChanged(old, current).
        Collections.sort(getSettingsModel().getEntries());
        list.setSelectedIndex(0);
        if (getSettingsModel().getEntries().indexOf(selectedEntry) != 0) {
            getSettingsModel().onSelectionChanged(selectedEntry, getSettingsModel().getSelectedEntry());
        }

        syncSelection();
        refreshView();
        updateEnabled();

        // From here on, user clicks on the list reach selectIndex.
        list.addListSelectionListener(new SelectionListener());

    }

    @Override
    public void reset() {
        // Remembered so a detached entry can be reselected after the sort below.
        final BtsModuleModel oldSelected = getSettingsModel().getSelectedEntry();

        Collections.sort(getSettingsModel().getEntries());
        // A detached entry sends focus to the list; otherwise, when unlocked, the list selection
        // is cleared and focus moves to the add button.
        if (model.getSelectedEntry().isDetached()) {
            list.requestFocusInWindow();
        } else if (!model.isLocked()) {
            list.clearSelection();
            actionButton.requestFocusInWindow();
        }

        ((RetSettingsController) getController()).setAdditionallyValid(isAdditionallyValid());

        // Reselects the old entry only when it was detached and the list is not empty; findIndex
        // yields 0 if it is gone.
        if (getSettingsModel().getEntries().size() > 0 && (oldSelected != null) && oldSelected.isDetached()) {
            final int index = findIndex(oldSelected);
            // the last selected, change the selection
            list.setSelectedIndex(index);
            selectIndex(index);
        }

        refreshView();
    }

    /**
     * @param oldSelected
     * @return the position of the entry, or 0 if it is not in the list
     */
    private int findIndex(BtsModuleModel oldSelected) {
        // Linear search using equals; 0 means either the first position or not found.
        int index = 0;
        for (final BtsModuleModel item : (getSettingsModel().getEntries())) {
            if (item.equals(oldSelected)) {
                return index;
            }
            ++index;
        }
        return 0;
    }

    private void createRefreshButton() {
        // The add button is created first so both buttons exist together; this path runs only for
        // unlocked models.
        createApplyButton();

        refreshButton = new JButton();
        // Sharing the remove button model lets the model drive this button's enabled state.
        refreshButton.setModel(model.getRemoveButtonModel());
        refreshButton.setName(strings[9]);
        refreshButton.addActionListener(new RefreshListener(this));
        final RefreshAction refreshAction = new RefreshAction(this);

        // bind the key stroke to refreshAction
        refreshButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(strings[12]),
                strings[10]);
        refreshButton.getActionMap().put(strings[11], refreshAction);
    }

    /**
     * Protected so subclasses can build a different add button. Clicks go through ReloadListener
     * to reloadModel.
     */
    protected void createApplyButton() {
        actionButton = new JButton();
        ((JButton) actionButton).setModel(model.getAddButtonModel());
        actionButton.setName(strings[38]);
        ((JButton) actionButton).addActionListener(new ReloadListener(this));
    }

    /**
     * Removes the current entry from the model and points the list at the model's new selected
     * index before refreshing the view.
     */
    protected void revertChanges() {
        model.removeEntry();
        list.setSelectedIndex(model.getSelectedIndex());
        syncSelection();
        refreshView();
        updateEnabled();

        // If the entry now selected is not detached, the list is cleared and focus moves to the
        // add button.
        if (!model.getSelectedEntry().isDetached()) {
            updateEnabled();
            list.clearSelection();
            actionButton.requestFocusInWindow();
        }

        repaint();
    }

    /**
     * Adds an entry, then selects in the list whatever index the model now reports as selected.
     */
    public void reloadModel() {
        model.addEntry();
        list.setSelectedIndex(model.getSelectedIndex());
        syncSelection();
        refreshView();
        updateEnabled();

        // With exactly one entry, a detached selection gets its enablement recomputed once more.
        if (model.getEntryCount() == 1) {
            if (model.getSelectedEntry().isDetached()) {
                updateEnabled();
            }
        }

        // Focus moves to the remove button when no edit is active and the add button is disabled.
        if (!getSettingsModel().getEditState().isActive() && !actionButton.isEnabled()) {
            refreshButton.requestFocusInWindow();
        }

        repaint();
    }

    @Override
    public ViewState getViewState() {
        return ViewState.getDefault();
    }

    private void createLabelsAndList() {
        listLabel = new TextLabel();
        listLabel.setLabelType(WidgetConstants.HEADING_LABEL);
        listLabel.setName(strings[6]);

        final int scaleFactor = LafMetrics.getScaleFactor();

        list = new JList(model.getSettingsProvider());
        list.setName(strings[4]);
        // The cell width grows with the look-and-feel scale factor; for example, a factor of 2
        // gives 100 + 6 = 106 pixels, with a fixed row height of 16.
        final Dimension listSize = new Dimension(100 + (scaleFactor * 3), 16);
        list.setFixedCellHeight(listSize.height);
        list.setVisibleRowCount(12);
        // The renderer reads the same settings provider as the list, so bold rows follow the
        // list's content.
        list.setCellRenderer(new DuplicateAwareListModel(model.getSettingsProvider()));

        listScroll = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Shares the list cell width, with a fixed preferred height of 250.
        listScroll.setPreferredSize(new Dimension(listSize.width, 250));

        // allow only a single selection item
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        listLabel.setLabelFor(list);

        typeLabel = new TextLabel();
        typeLabel.setLabelType(WidgetConstants.FIELD_LABEL);
        typeLabel.setName(strings[2]);
        // Relies on comboField already existing, which load guarantees by calling createEditors
        // earlier.
        typeLabel.setLabelFor(comboField);

        radioLabel = new TextLabel();
        radioLabel.setLabelType(WidgetConstants.FIELD_LABEL);
        radioLabel.setName(strings[1]);

        entryLabel = new TextLabel();
        entryLabel.setLabelType(WidgetConstants.FIELD_LABEL);
        entryLabel.setName(strings[3]);

        // Must follow entryLabel's creation, because createTypeCombo sets that label's target.
        createTypeCombo();

        nameLabel = new TextLabel();
        nameLabel.setLabelType(WidgetConstants.FIELD_LABEL);
        nameLabel.setName(strings[0]);
        nameLabel.setLabelFor(nameField);

        valueLabel = new TextLabel();
        valueLabel.setLabelType(WidgetConstants.FIELD_LABEL);
        valueLabel.setName(strings[5]);
        valueLabel.setLabelFor(valueField);
    }

    /**
     * The type combo is mandatory and treats the shared empty value as its unselected item. The
     * subtype combo is a plain combo over the slot 1 choices.
     */
    protected void createTypeCombo() {
        typeCombo = new EmptyItemComboBox(this, model.getSlot0ChoiceModel());
        typeCombo.setName(strings[8]);
        entryLabel.setLabelFor(typeCombo);
        typeCombo.setMandatoryEntry(true);

        typeCombo.setEmptyItem(SelectionComboModel.emptyValue);

        subtypeCombo = new ComboBox(model.getSlot1ChoiceModel());
        subtypeCombo.setName(strings[7]);
    }

    private void layoutComponents() {
        // All MigLayout constraints and cell options come from the decoded string table.
        contentPanel = new BasePanel(new MigLayout(strings[15]));

        // create items component
        contentPanel.add(listLabel, strings[21]);
        final JPanel itemsPanel = new JPanel(new MigLayout(strings[14]));
        itemsPanel.add(listScroll, strings[26]);
        // The buttons are added only when unlocked, because createEditors creates them only in
        // that case.
        if (!model.isLocked()) {
            itemsPanel.add(actionButton, strings[20]);
            itemsPanel.add(refreshButton, strings[22]);
        }
        contentPanel.add(itemsPanel, strings[23]);

        // create detail component
        final JPanel lowerHalf = new JPanel(new MigLayout(strings[27]));
        lowerHalf.add(typeLabel);
        lowerHalf.add(comboField, strings[17]);

        lowerHalf.add(radioLabel, strings[19]);
        // Radio buttons are created here, so syncSelection cannot run before layout.
        radioButtons = createRadioButtons();

        final JPanel radioPanel = new JPanel(new MigLayout(strings[13]));
        for (final JRadioButton button : radioButtons) {
            radioPanel.add(button);
        }
        lowerHalf.add(radioPanel, strings[16]);

        // Subclass hook; the default adds the entry label plus the type and subtype combos.
        addTypeFields(lowerHalf);

        lowerHalf.add(nameLabel);
        lowerHalf.add(nameField, strings[29]);

        lowerHalf.add(valueLabel);
        lowerHalf.add(valueField, strings[28]);

        // Empty hook for subclasses to append further rows.
        addExtraFields(lowerHalf);

        contentPanel.add(lowerHalf);

        // add the detail panel
        contentPanel.add(detailPanel, strings[25]);
        contentPanel.add(Box.createVerticalGlue());
        contentPanel.add(Box.createHorizontalGlue());
        add(contentPanel, strings[24]);
        // make sure the view gets updated in case of language changes
        final Localizer localizer = LocalizerFactory.getLocalizer(strings[18]);
        localizer.setResourceBundle(resourceBundle2);
        localizer.addTarget(new SwingLocalizerAdapter(this));
    }

    /**
     * @param lowerHalf
     */
    protected void addTypeFields(JPanel lowerHalf) {
        lowerHalf.add(entryLabel);
        lowerHalf.add(typeCombo, strings[36]);
        lowerHalf.add(subtypeCombo, strings[35]);
    }

    protected void addExtraFields(JPanel lowerHalf) {

    }

    /**
     * Calls super.getSettings rather than the override at the end of the class, because that
     * override calls back into this method and would otherwise recurse.
     */
    public RETSettingsModel getSettingsModel() {
        return (RETSettingsModel) super.getSettings();
    }

    protected int getDefaultMode() {
        return 0;
    }

    @Override
    protected boolean isAdditionallyValid() {
        // Valid only when the model counts zero assets; reset pushes this result to the
        // controller.
        return model.countAssets() == 0;
    }

    protected void updateEnabled() {
        // Locked models skip the cell check and count as selected; otherwise index 0 is the empty
        // item, so only a real cell enables the type controls.
        boolean selected = true;
        if (!model.isLocked()) {
            selected = ((ComboBox) comboField).getSelectedIndex() > 0;
        }
        boolean entrySelected = false;
        // True only when the type combo shows a non-empty item.
        if ((typeCombo.getSelectedItem() != null) && !typeCombo.getSelectedItem().toString().equals(SelectionComboModel.emptyValue)) {
            entrySelected = true;
        }

        if (refreshButton != null) {
            // The remove button exists only for unlocked models, hence the null check; it is
            // enabled only for multi-entry models.
            refreshButton.setEnabled(model.isMultiEntry());
        }

        final BtsModuleModel selectedEntry = model.getSelectedEntry();
        // Every control below requires a detached selected entry; a non-detached entry disables
        // the whole panel.
        listScroll.setEnabled(selectedEntry.isDetached());
        list.setEnabled(selectedEntry.isDetached());

        // enable/disable the fields according to the configuration
        typeLabel.setEnabled(selectedEntry.isDetached() && isAlwaysEnabled());
        comboField.setEnabled(selectedEntry.isDetached() && isAlwaysEnabled());
        entryLabel.setEnabled(selectedEntry.isDetached() && isEntryEnabled());
        // Example: a real cell chosen, a detached entry and isEntryEnabled true enable the type
        // combo; if any of these fails, it stays disabled.
        typeCombo.setEnabled(selected && selectedEntry.isDetached() && isEntryEnabled());
        typeCombo.updateMandatoryState();
        subtypeCombo.setEnabled(selected && selectedEntry.isDetached() && isSubtypeEnabled());
        nameLabel.setEnabled(selectedEntry.isDetached() && isDetailAvailable());
        nameField.setEnabled(selectedEntry.isDetached() && isDetailAvailable());
        valueLabel.setEnabled(selectedEntry.isDetached() && isValueEnabled());
        valueField.setEnabled(selectedEntry.isDetached() && isValueEnabled());

        // set the required property of the fields
        if (!model.isLocked()) {
            ((PTextField) nameField).setMandatoryEntry(isNameMandatory());
            ((PTextField) valueField).setMandatoryEntry(isValueMandatory());
        }
        updateRadioButtons(selected, entrySelected, selectedEntry);

        syncSelection();

        detailPanel.setComponentsEnabled(selectedEntry.isDetached() && isDetailPanelEnabled());
        repaint();
    }

    /**
     * @param selected
     * @param entrySelected
     * @param selectedEntry
     */
    protected void updateRadioButtons(boolean selected, boolean entrySelected, BtsModuleModel selectedEntry) {
        // A detached entry with no type chosen and room for more entries disables every radio
        // button. Otherwise, the button matching the table's special command also needs
        // isRadioEnabled, and the rest need only a real cell and a detached entry.
        radioLabel.setEnabled(selected && selectedEntry.isDetached());
        for (final JRadioButton button : radioButtons) {
            if (selectedEntry.isDetached() && !entrySelected && model.hasRoomForMore()) {
                button.setEnabled(false);
            } else if (button.getActionCommand().equals(strings[30])) {
                button.setEnabled(selected && selectedEntry.isDetached() && isRadioEnabled());
            } else
                button.setEnabled(selected && selectedEntry.isDetached());
        }
    }

    public boolean isDetailAvailable() {
        // Locked models always show details; unlocked ones need a model item on the selected
        // entry.
        return model.isLocked() || (model.getSelectedEntry().getModelItem() != null);
    }

    private boolean isNameMandatory() {
        // The name is mandatory for primary entries and the value for secondary ones.
        return model.getSelectedEntry().isPrimary();
    }

    public boolean isDetailPanelEnabled() {
        return model.isLocked() || (model.getSelectedEntry().getModelItem() != null);
    }

    public boolean isValueEnabled() {
        return model.isLocked() || (model.getSelectedEntry().getModelItem() != null);
    }

    private boolean isValueMandatory() {
        return model.getSelectedEntry().isSecondary();
    }

    public boolean isAlwaysEnabled() {
        return true;
    }

    public boolean isEntryEnabled() {
        // Enabled when the entry has a first item, or when its mode differs from the table's mode,
        // it has a model item and the model has no room for more.
        final BtsModuleModel selectedEntry = model.getSelectedEntry();
        return selectedEntry.getItemAt(0) != null
                || (!selectedEntry.getSelectionMode().equals(strings[37])
                        && selectedEntry.getModelItem() != null && !model.hasRoomForMore());
    }

    public boolean isSubtypeEnabled() {
        return model.getSelectedEntry().getItemAt(0) != null;
    }

    public boolean isRadioEnabled() {
        // A missing carrier disables the special radio button.
        final Carrier carrier = model.getSelectedEntry().getModelItem();
        if (carrier == null) {
            return false;
        }
        return carrier.isSupported();
    }

    @Override
    public void showMessage(ViewState action) {
    }

    /**
     * validateSelection runs only when unlocked, because comboField is a ComboBox only then.
     */
    @Override
    public void dismiss() {

        updateEnabled();
        if (!model.isLocked()) {
            ((ComboBox) comboField).validateSelection();
        }
    }

    @Override
    public void dismissWith(Object value) {
        // Returns quietly when called before load has built the list.
        if (list == null) {
            return;
        }

        list.revalidate();
        updateEnabled();

        if (!model.isLocked()) {
            ((ComboBox) comboField).validateSelection();
        }
    }

    private void createEditors() {
        // Locked models get read-only value labels and no buttons, editor listeners or mandatory
        // flags.
        if (model.isLocked()) {
            comboField = TextLabel.createValueLabel();
            nameField = TextLabel.createValueLabel();
            valueField = TextLabel.createValueLabel();
            return;
        }

        createRefreshButton();
        // The cell combo is backed by the model's cell choices; its empty item and listener handle
        // deselection.
        comboField = new ComboBox(model.getCellChoiceModel());
        comboField.setName(strings[31]);

        nameField = new PTextField();
        nameField.setName(strings[33]);
        ((PTextField) nameField).setColumns(12);
        valueField = new PTextField();
        valueField.setName(strings[32]);
        ((PTextField) valueField).setColumns(12);

        ((ComboBox) comboField).setEmptyItem(SelectionComboModel.emptyValue);

        ((PTextField) nameField).setMandatoryEntry(true);
        ((PTextField) valueField).setMandatoryEntry(true);
        ((ComboBox) comboField).setMandatoryEntry(true);

        ((ComboBox) comboField).addActionListener(new ItemChangeListener(this));
    }

    /**
     * Index 0 of both combos is the empty item. The PTextField casts require unlocked editors,
     * which is the only case where ItemChangeListener is attached.
     */
    protected void clearFields() {
        typeCombo.setSelectedIndex(0);
        subtypeCombo.setSelectedIndex(0);

        ((PTextField) nameField).setText(""); //$NON-NLS-1$
        ((PTextField) valueField).setText(""); //$NON-NLS-1$
        detailPanel.clearValues();
    }

    private void syncSelection() {
        // An empty entry with room for more is forced into the table's default mode before the
        // radio buttons are synced.
        if (model.getSelectedEntry().isEmpty() && model.hasRoomForMore()) {
            model.setSelectionMode(strings[39]);
        }

        for (final JRadioButton button : radioButtons) {
            selectMatchingRadio(button);
        }
    }

    /**
     * @param button
     */
    private void selectMatchingRadio(JRadioButton button) {
        final String mode = model.getSelectedEntry().getSelectionMode();
        // Selects the button whose action value under the table key equals the entry's mode; the
        // ButtonGroup keeps one selected, and if nothing matches, the previous selection remains.
        if (button.getAction().getValue(strings[42]).equals(mode)) {
            button.setSelected(true);
        }
    }

    protected void refreshView() {
        if (model.isLocked()) {
            ((TextLabel) comboField).setText(model.getCellChoiceModel().getSelectedItem().toString());
            ((TextLabel) nameField).setText(model.getSelectedEntry().getNameDocument().getContent());
            ((TextLabel) valueField).setText(model.getSelectedEntry().getCodeDocument().getContent());
        } else {
            // When the combo already shows the model's cell, the changed flag is set first. If the
            // combo then fires an action for the same item, ItemChangeListener consumes the flag
            // instead of clearing the fields.
            if (((ComboBox) comboField).getSelectedItem().equals(model.getCellChoiceModel().getSelectedItem())) {
                model.setChanged(true);
                ((ComboBox) comboField).setSelectedItem(model.getCellChoiceModel().getSelectedItem());
            } else

                ((ComboBox) comboField).setSelectedItem(model.getCellChoiceModel().getSelectedItem());
            typeCombo.setSelectedItem(model.getSlot0ChoiceModel().getSelectedItem());
            subtypeCombo.setSelectedItem(model.getSlot1ChoiceModel().getSelectedItem());

            ((PTextField) nameField).setDocument(model.getSelectedEntry().getNameDocument());
            ((PTextField) valueField).setDocument(model.getSelectedEntry().getCodeDocument());
        }
        listScroll.repaint();
        comboField.repaint();

        typeCombo.updateMandatoryState();
        typeCombo.repaint();
        subtypeCombo.repaint();
        nameField.repaint();

        final HardwareItem selected = model.getSelectedEntry().getModel();
        // The detail panel is updated only when the entry has a hardware model. Read-only mode
        // applies only when simulated, locked and not writable.
        if (null != selected) {
            detailPanel.setModel(selected, model.getSelectedEntry().getAttributes());

            if (isSimulated()) {
                boolean readOnly = model.isLocked() && !selected.isWritable();
                detailPanel.setReadOnly(readOnly);
            }
        }
    }

    private List<JRadioButton> createRadioButtons() {
        // One button per choice, all in a new ButtonGroup so they stay exclusive; each choice
        // value must be a String.
        final List choices = model.getChoiceItems();
        final List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        buttonGroup = new ButtonGroup();

        for (final Choice choice : (List<Choice>) choices) {
            final JRadioButton button = new JRadioButton(new RadioAction(choice.toString(), (String) choice.getValue()));
            button.setMargin(new Insets(1, 2, 1, 2));

            button.setName(choice.toString());
            buttons.add(button);
            buttonGroup.add(button);
        }
        return buttons;
    }

    private void selectIndex(int index) {
        // Updates the model first so that syncSelection, refreshView and updateEnabled all read
        // the new entry.
        model.selectEntry(index);
        syncSelection();
        refreshView();

        updateEnabled();
    }

    private class SelectionListener implements ListSelectionListener {
        /**
         * This is called when the selection changed.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate drag events and index -1, which clearSelection in reset and
            // revertChanges produces.
            if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0) {
                final int index = list.getSelectedIndex();
                selectIndex(index);
            }
        }
    }

    /**
     * Carries the choice label as its text and the choice value under RADIO_VALUE_KEY; on a click,
     * it hands the button's action command to the model.
     */
    private class RadioAction extends AbstractAction {

        public RadioAction(String text, String value) {
            super(text);
            putValue(RADIO_VALUE_KEY, value);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            model.onModeChosen(e.getActionCommand());
        }
    }

    @Override
    public CommissioningModel getSettings() {
        return getSettingsModel();
    }
}
