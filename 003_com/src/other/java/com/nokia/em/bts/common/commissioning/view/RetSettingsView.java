/*
 * Builds and drives the Swing page for RET settings commissioning. A list of entries sits on the
 * left, and for the selected entry the page shows a value combo, state radio buttons, unit combos,
 * two text fields, a toggle-driven input field and a details panel. initComponents must run before
 * initData: it creates and lays out the components and registers the view as commissioning
 * listener, and initData then sorts the entries and attaches the list selection listener.
 * Selecting, reverting and adding entries all run updateRadioSelection, then updateFromModel to
 * copy model data into the controls, then updateView to enable or disable them. Read-only pages
 * replace the editable fields with value labels and create no buttons.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LoopFlags;
import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.model.AntennaSectorHelper;
import com.nokia.em.bts.common.commissioning.model.ChoiceModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.gui.common.Dialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.HeaderRenderer;
import com.nokia.laf.LafSettings;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.DataTable;
import com.nokia.widgets.text.FieldWidths;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
 * View for RetSettings commissioning settings page.
 */
public class RetSettingsView extends ValidatingBalloonPanel implements CommissioningListener {
    /**
     * Cast once in the constructor from the page model. ResetActionListener and ToggleAction read
     * this field directly.
     */
    protected RETSettingsModel settingsModel;
    /**
     * Backed by the model's entry list model. After every change the code moves its selected index
     * to the model's selected index.
     */
    protected JList entryList;
    /**
     * Looked up for the runtime class, so a subclass gets its own bundle. It supplies the page
     * title and the texts used by localizeComponents.
     */
    protected MessageBundle resourceBundle;

    private FormLabel listLabel;
    private FormLabel comboLabel;
    protected FormLabel radioLabel;
    protected FormLabel unitLabel;
    private FormLabel minValueLabel;
    /**
     * A FormLabel on read-only pages and a PTextField otherwise. On editable pages updateFromModel
     * binds it to the selected entry's name document.
     */
    private JComponent minValueField;
    private FormLabel maxValueLabel;
    /**
     * Bound to the selected entry's description document on editable pages; on read-only pages it
     * is a FormLabel showing that value.
     */
    private JComponent maxValueField;

    protected JScrollPane listScrollPane;
    /**
     * A CellEditorHelper on editable pages and a FormLabel on read-only pages. Every cast to
     * CellEditorHelper is therefore either guarded by isReadOnly or runs from ResetActionListener,
     * which exists only on editable pages.
     */
    protected JComponent valueCombo;
    protected JPanel mainPanel;
    protected CellEditorHelper unitCombo;
    protected CellEditorHelper secondUnitCombo;
    protected ButtonGroup buttonGroup;
    /**
     * Filled in layoutComponents, one button per state choice. updateRadioSelection and updateView
     * iterate over it, so neither can run before layout.
     */
    protected List<JRadioButton> radioButtons;
    /**
     * Created only on editable pages. updateView checks it for null for that reason.
     */
    private JButton clearButton;
    protected BasePanel detailsPanel;

    /**
     * Stays null on read-only pages because createValueComponents returns before createButtons.
     * pageShown only focuses it when the page is not read-only.
     */
    protected JComponent primaryButton;
    protected JComponent secondaryButton;

    /*** Extra components used to enable/disable other components */
    JCheckBox toggleCheckBox;
    private FormLabel inputLabel;
    /**
     * Validated on focus loss against the CommissioningItem range. updateInputComponents swaps its
     * document to the selected entry's input document.
     */
    PTextField inputField;
    private FormLabel inputHintLabel;
    /**
     * Created in addInputComponents rather than with the other input components.
     * updateToggleComponents hides it for default entries.
     */
    protected Component spacer;

    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] TEXTS;

    static {
        // Each text is decoded once at class load. Every character is XORed with a mask picked by
        // its position modulo 5, so the five masks repeat along the string.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // For example, positions 0, 5 and 10 use mask 43, and position 7 (7 % 5 = 2) uses
                // mask 62.
                switch (pos % 5) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    /**
     * Creates an instance of RetSettingsView
     * 
     * @param context the MVC-context.
     * @param model the model of the page.
     */
    public RetSettingsView(MvcContext context, CommissioningModel5 model) {
        // A model that is not a RETSettingsModel fails on the cast in the next line with a
        // ClassCastException.
        super(context, model);
        settingsModel = (RETSettingsModel) model;

        TranslatorFactory tf = TranslatorFactory.getInstance();
        resourceBundle = tf.getBundle(this.getClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponents() {
        setPageTitle(resourceBundle.getString(TEXTS[1]));
        // The order matters. createValueComponents must come before createListComponents, whose
        // labels point at valueCombo and the min and max fields. createDetailsPanel must come
        // before layoutComponents, which adds detailsPanel.
        createInputComponents();
        createValueComponents();
        createListComponents();
        createDetailsPanel();
        layoutComponents();
        // The listener is registered only after every component exists, so model callbacks reach a
        // complete view.
        settingsModel.addCommissioningListener(this);
        // Replaces the preferred size of 250 pixels height that createListComponents gave the
        // scroll pane.
        resizeListScrollPane();
    }

    protected void createDetailsPanel() {
        // Subclasses that override useDetailsPanel decide how this panel is built and whether
        // updateDetailsModel reapplies its read-only flag.
        detailsPanel = new HardwareSettingsPanel(useDetailsPanel());
    }

    protected boolean useDetailsPanel() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData() {
        // The selection is captured before sorting because the sort reorders the entries.
        CommissioningItem selected = getSettingsModel().getSelectedEntry();
        Collections.sort(getSettingsModel().getEntries());
        // This programmatic selection runs before SelectionListener is attached at the end, so it
        // does not trigger selectEntry.
        entryList.setSelectedIndex(0);
        if (getSettingsModel().getEntries().indexOf(selected) != 0) {
            getSettingsModel().swapEntries(selected, getSettingsModel().getSelectedEntry());
        }
        updateRadioSelection();
        updateFromModel();
        updateView();
        entryList.addListSelectionListener(new SelectionListener());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isPageValid() {
        // The page counts as valid exactly when the model reports zero errors.
        return settingsModel.getErrorCount() == 0;
    }

    /**
     * Listener for list selection change.
     */
    private class SelectionListener implements ListSelectionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events, such as those during a mouse drag, are ignored; only the final
            // selection is applied.
            if (!e.getValueIsAdjusting()) {
                // An index of -1 follows clearSelection in pageShown or revert. It is skipped, so
                // the model keeps its selected entry.
                if (entryList.getSelectedIndex() >= 0) {
                    selectEntry(entryList.getSelectedIndex());
                }
            }
        }
    }

    private void selectEntry(int index) {
        // The model is updated first because the three update methods read the selected entry from
        // the model.
        settingsModel.setSelectedIndex(index);
        updateRadioSelection();
        updateFromModel();
        updateView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pageShown() {
        // Captured before sorting, so the same entry can be found again afterwards by
        // findEntryIndex.
        CommissioningItem selected = getSettingsModel().getSelectedEntry();
        Collections.sort(getSettingsModel().getEntries());
        // Focus depends on the selected entry. An editable entry focuses the list. A non-editable
        // entry on an editable page clears the list selection and focuses the primary button. A
        // read-only page with a non-editable entry changes nothing.
        if (settingsModel.getSelectedEntry().isEditable()) {
            entryList.requestFocusInWindow();
        } else if (!(settingsModel.isReadOnly())) {
            entryList.clearSelection();
            primaryButton.requestFocusInWindow();
        }
        ((RETSettingsController) getController()).setPageValid(this.isPageValid());

        // The captured entry is selected again at its position after the sort, both in the list
        // and in the model.
        if (getSettingsModel().getEntries().size() > 0 && selected != null && selected.isEditable()) {
            int index = findEntryIndex(selected);
            entryList.setSelectedIndex(index);
            selectEntry(index);
        }
        updateFromModel();

    }

    // Find index for current selected item in entryList.
    private int findEntryIndex(CommissioningItem selected) {
        // A linear scan using equals. For entries [A, B, C] with B selected it returns 1; an entry
        // that is not found gives 0, the first entry.
        int index = 0;
        for (CommissioningItem item : getSettingsModel().getEntries()) {
            if (item.equals(selected)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Creates the toggle check box and the input field with its labels.
     */
    private void createInputComponents() {
        // The toggle's action sets the selected entry's max count to 1 or 0 and refreshes the
        // input controls.
        toggleCheckBox = new JCheckBox(new ToggleAction(this));
        toggleCheckBox.setName(TEXTS[59]);

        inputLabel = FormLabel.createFieldLabel();
        inputLabel.setName(TEXTS[58]);

        inputField = new PTextField();
        // Validation uses the same bounds as the hint text built below, and the column count is
        // sized to fit those bounds.
        inputField.setValidateOnFocusLost(true);
        inputField.setValidator(new RangeValidator(CommissioningItem.rangeMin, CommissioningItem.rangeMax));
        inputField.setColumns(FieldWidths.columnsFor(CommissioningItem.rangeMin, CommissioningItem.rangeMax, null));
        inputLabel.setLabelFor(inputField);

        inputHintLabel = FormLabel.createHintLabel();

        // The hint is rangeMin, a separator text, then rangeMax. On read-only pages
        // updateInputComponents later overwrites it with the entry's input value.
        StringBuilder s = new StringBuilder();
        s.append(CommissioningItem.rangeMin);
        s.append(TEXTS[57]);
        s.append(CommissioningItem.rangeMax);
        s.append("");

        inputHintLabel.setText(s.toString());
    }

    /**
     * Adds the toggle check box and the input field to the given panel.
     * 
     * @param mainPanel
     */
    protected void addInputComponents(JPanel mainPanel) {
        /*** Layout of input. */
        mainPanel.add(toggleCheckBox, TEXTS[54]);
        // The spacer and the input label share a nested panel. When updateToggleComponents hides
        // the spacer for a default entry, the label moves into the space.
        JPanel inputPanel = new JPanel(new MigLayout(TEXTS[51]));
        mainPanel.add(inputPanel);
        // Created here, so updateToggleComponents works only after layout has called this method.
        spacer = Box.createHorizontalStrut(10);
        inputPanel.add(spacer, TEXTS[53]);
        inputPanel.add(inputLabel, TEXTS[50]);
        mainPanel.add(inputField, TEXTS[55]);
        mainPanel.add(inputHintLabel, TEXTS[52]);
    }

    /**
     * Creates the primary, secondary and clear buttons.
     */
    private void createButtons() {
        // Called only from createValueComponents, and only on editable pages.
        createPrimaryButton();

        createSecondaryButton();

        clearButton = new JButton();
        // Shares the model's clear button model, so the model controls its enabled state as well
        // as updateView.
        clearButton.setModel(settingsModel.getClearButtonModel());
        clearButton.setName(TEXTS[44]);
        // Mouse clicks go through ClearButtonListener, while the keyboard shortcut registered
        // below goes through ClearKeyAction.
        clearButton.addActionListener(new ClearButtonListener(this));

        ClearKeyAction action = new ClearKeyAction(this);

        // WHEN_IN_FOCUSED_WINDOW makes the shortcut work wherever focus is in the window. The
        // binding fires only when the input-map key and the action-map key below are equal
        // strings.
        clearButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(TEXTS[43]), TEXTS[45]);
        clearButton.getActionMap().put(TEXTS[46], action);
    }

    /**
     * Creates the primary button.
     */
    protected void createPrimaryButton() {
        // Uses the model's add button model, so the model decides whether the button is enabled.
        primaryButton = new JButton();

        ((JButton) primaryButton).setModel(settingsModel.getAddButtonModel());
        // The name comes from an overridable method, so subclasses can give the button a different
        // localization key.
        primaryButton.setName(this.getPrimaryButtonName());
        ((JButton) primaryButton).addActionListener(new PrimaryButtonListener(this));
    }

    // Name of the primary button.
    protected String getPrimaryButtonName() {
        return TEXTS[0];
    }

    /**
     * Creates the secondary button.
     */
    protected void createSecondaryButton() {
        // Uses the model's revert button model, and its listener leads to revert.
        secondaryButton = new JButton();

        ((JButton) secondaryButton).setModel(settingsModel.getRevertButtonModel());
        secondaryButton.setName(TEXTS[14]);
        ((JButton) secondaryButton).addActionListener(new SecondaryButtonListener(this));
    }

    /**
     * Reverts the model and updates the view.
     */
    protected void revert() {
        // The model is reverted first. The list selection then follows the model's selected index
        // before the usual three update steps run.
        settingsModel.revert();
        entryList.setSelectedIndex(settingsModel.getSelectedIndex());
        updateRadioSelection();
        updateFromModel();
        updateView();
        // A non-editable selection after reverting gets the same treatment as in pageShown. The -1
        // index from clearSelection is ignored by SelectionListener, so the model's selection
        // stays.
        if (!settingsModel.getSelectedEntry().isEditable()) {
            updateView();
            entryList.clearSelection();
            primaryButton.requestFocusInWindow();
        }
        this.repaint();
    }

    /**
     * Adds an entry for the given key and updates the view.
     * 
     * @param key
     */
    public void addEntry(String key) {

        // The model adds the entry and decides which entry becomes selected; the list then follows
        // the model's index.
        settingsModel.addEntry(key);
        entryList.setSelectedIndex(settingsModel.getSelectedIndex());
        updateRadioSelection();
        updateFromModel();
        updateView();
        if (settingsModel.getEntryCount() == 1 && settingsModel.getSelectedEntry().isEditable()) {
            updateView();
        }
        // If no entry editing is in progress and the add button has become disabled, focus moves
        // to the clear button.
        if (!getSettingsModel().getEntryEditor().isEditing() && !this.primaryButton.isEnabled()) {
            clearButton.requestFocusInWindow();
        }
        this.repaint();
    }

    /**
     * 
     * @return the warning about duplicate entries, if any.
     */
    @Override
    public EventSink2 getWarnings() {
        // Returns a warning only when there is exactly one duplicate. Several duplicates are only
        // logged, and no duplicates give EventSink2.empty().
        Map<String, CommissioningItem> duplicateItems = getSettingsModel().getDuplicates();

        // If there is anything to report, do this
        if (duplicateItems.size() > 0) {
            Iterator<String> keys;

            StringBuilder message = new StringBuilder();
            // The warning is created with an empty message, which is filled in by setMessage once
            // the text has been built.
            final EventSink2 msg = EventSink2.createWarning(localizer.getString(TEXTS[19]), getDuplicatesTitle(), "");

            // A single duplicate is reported with its details.
            if (duplicateItems.size() == 1) {
                keys = duplicateItems.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    final CommissioningItem entry = duplicateItems.get(key);
                    // The sector number is the trimmed last piece of the split map key.
                    String sectorNr = key.split("")[key.split("").length - 1].trim();
                    // The description and name values, one of two texts chosen by isDefault, and
                    // the sector number fill the localized template.
                    String addedText = ComponentText.format(localizer.getString(TEXTS[18]),
                            entry.getDescriptionDocument().getValue(), entry.getNameDocument().getValue(),
                            entry.isDefault() ? TEXTS[16] : TEXTS[20], sectorNr);
                    message.append(addedText + "\n");
                }
                // The closing text follows after a blank line.
                message.append("\n" + localizer.getString(TEXTS[17]));
                msg.setMessage(message.toString());
                return msg;
            }

            // More than one duplicate is only logged.
            if (duplicateItems.size() > 1) {
                Logger.getLogger(this.getClass()).debug(TEXTS[15]);
                return EventSink2.empty();
            }
        }
        return EventSink2.empty();
    }

    /**
     * Creates the entry list and the field labels.
     */
    private void createListComponents() {
        listLabel = new FormLabel();
        listLabel.setLabelType(LabelType.HEADING);
        listLabel.setName(TEXTS[8]);
        // The cell width grows with the size level as 100 + 3 × level. For level 2 the cells are
        // 106 pixels wide, and the height is fixed at 16 pixels.
        int symbolWidth = LafSettings.getSizeLevel();
        entryList = new JList(settingsModel.getEntryListModel());
        entryList.setName(TEXTS[13]);

        Dimension minD = new Dimension(100 + symbolWidth * 3, 16);
        entryList.setFixedCellHeight(minD.height);
        entryList.setVisibleRowCount(12);

        // The renderer highlights rows that are equal to the selected entry when such an entry
        // occurs more than once.
        entryList.setCellRenderer(new DuplicateHighlightRenderer(settingsModel
                .getEntryListModel()));

        listScrollPane = new JScrollPane(entryList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // A provisional size; resizeListScrollPane replaces it at the end of initComponents.
        listScrollPane.setPreferredSize(new Dimension(minD.width, 250));
        entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listLabel.setLabelFor(entryList);

        comboLabel = new FormLabel();
        comboLabel.setLabelType(LabelType.FIELD);
        comboLabel.setName(TEXTS[12]);
        // valueCombo must already exist here, which is why initComponents calls
        // createValueComponents first.
        comboLabel.setLabelFor(valueCombo);

        radioLabel = new FormLabel();
        radioLabel.setLabelType(LabelType.FIELD);
        radioLabel.setName(TEXTS[9]);

        unitLabel = new FormLabel();
        unitLabel.setLabelType(LabelType.FIELD);
        unitLabel.setName(TEXTS[10]);

        // Runs after unitLabel is created, because createUnitCombos attaches the label to the unit
        // combo.
        createUnitCombos();

        minValueLabel = new FormLabel();
        minValueLabel.setLabelType(LabelType.FIELD);
        minValueLabel.setName(TEXTS[7]);
        minValueLabel.setLabelFor(minValueField);

        maxValueLabel = new FormLabel();
        maxValueLabel.setLabelType(LabelType.FIELD);
        maxValueLabel.setName(TEXTS[11]);
        maxValueLabel.setLabelFor(maxValueField);

    }

    /**
     * resize the scroll pane of List (left side)
     */
    private void resizeListScrollPane() {
        // Level 0 gives a width of 205 and level 2 gives 235. Any other level gives 255, and the
        // height is always 335.
        int sizeLevel = LafSettings.getSizeLevel();
        if (0 == sizeLevel) {
            listScrollPane.setPreferredSize(new Dimension(205, 335));
        } else if (2 == sizeLevel) {
            listScrollPane.setPreferredSize(new Dimension(235, 335));
        } else {
            listScrollPane.setPreferredSize(new Dimension(255, 335));
        }

    }

    /**
     * Updates the toggle check box and the input field from the selected entry.
     */
    private void updateInputComponents() {
        CommissioningItem item = settingsModel.getSelectedEntry();
        // On read-only pages the check box only mirrors whether an input value exists. The hint
        // label shows that value, or nothing when there is none or the document is empty.
        if (settingsModel.isReadOnly()) {
            toggleCheckBox.setSelected(item.getModel().hasInputValue());
            inputField.setDocument(item.getInputDocument());
            inputHintLabel.setText(item.getModel().hasInputValue() && !item.getInputDocument().isEmpty()
                    ? "" + item.getInputDocument().getValue() : "");
        } else {
            // On editable pages the check box is checked exactly when the entry's max count is 1,
            // matching the values ToggleAction writes.
            toggleCheckBox.setSelected(1 == item.getMaxCount());
            inputField.setDocument(item.getInputDocument());
            // The listener is removed before it is added, so reselecting the same entry never
            // registers the view twice. Edits then reach documentChanged.
            item.getInputDocument().removeDocumentListener(this);
            item.getInputDocument().addDocumentListener(this);
            scheduleInputUpdate();
        }
    }

    // Runs the input update later on the event dispatch thread.
    final void scheduleInputUpdate() {
        // invokeLater defers the InputUpdateTask until the current event handler has finished, so
        // it sees the state the rest of that handler sets.
        SwingUtilities.invokeLater(new InputUpdateTask(this));
    }

    /**
     * Creates the unit combo boxes.
     */
    protected void createUnitCombos() {
        // The primary unit combo is mandatory and uses the empty item as its placeholder. The
        // second unit combo is a plain CellEditorHelper with neither setting.
        unitCombo = new UnitComboBox(this, settingsModel.getUnitComboModel());
        unitCombo.setName(TEXTS[66]);
        unitLabel.setLabelFor(unitCombo);
        unitCombo.setMandatoryEntry(true);
        unitCombo.setEmptyItem(ChoiceModel.EMPTY_ITEM);
        secondUnitCombo = new CellEditorHelper(settingsModel.getSecondUnitComboModel());
        secondUnitCombo.setName(TEXTS[65]);
    }

    /**
     * Lays out the page.
     */
    private void layoutComponents() {
        // The page is a heading, then a panel with the list and, on editable pages, the buttons,
        // then the field panel, then the details panel.
        mainPanel = new Panel(new MigLayout(TEXTS[25]));
        mainPanel.add(listLabel, TEXTS[38]);
        JPanel buttonPanel = new JPanel(new MigLayout(TEXTS[27]));

        buttonPanel.add(listScrollPane, TEXTS[40]);
        if (!settingsModel.isReadOnly()) {
            buttonPanel.add(primaryButton, TEXTS[31]);
            addExtraButtons(buttonPanel);
            buttonPanel.add(clearButton, TEXTS[26]);
        }
        mainPanel.add(buttonPanel, TEXTS[28]);
        JPanel panel = new JPanel(new MigLayout(TEXTS[33]));
        panel.add(comboLabel);
        panel.add(valueCombo, TEXTS[32]);
        panel.add(radioLabel, TEXTS[39]);
        // The radio buttons are only created at this point, which is why radioButtons stays null
        // until layout.
        radioButtons = createRadioButtons();
        JPanel radioPanel = new JPanel(new MigLayout(TEXTS[35]));
        for (JRadioButton rb : radioButtons) {
            radioPanel.add(rb);
        }

        panel.add(radioPanel, TEXTS[29]);
        // The subclass hooks run in a fixed place: leading components go before the units, and
        // trailing components go after the two value fields and before the input components.
        addLeadingComponents(panel);
        addUnitComponents(panel);

        panel.add(minValueLabel);
        panel.add(minValueField, TEXTS[36]);
        panel.add(maxValueLabel);
        panel.add(maxValueField, TEXTS[30]);
        addTrailingComponents(panel);

        /*** Adds input field from panel. */
        addInputComponents(panel);

        mainPanel.add(panel);
        mainPanel.add(detailsPanel, TEXTS[37]);

        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(Box.createHorizontalGlue());

        add(mainPanel, TEXTS[34]);
        // Localization runs last, so the localizer walks the finished container including the
        // components added by the hooks.
        localizeComponents();
    }

    /**
     * Applies I18n to controls
     */
    protected void localizeComponents() {
        Localizer localizer = LocalizerFactory.getLocalizer(TEXTS[56]);
        // The bundle is set before localize, so the texts come from this view's own bundle.
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new ContainerLocalizer(this));
    }

    /**
     * Hook for subclasses to add buttons to the button panel.
     */
    protected void addExtraButtons(JPanel p) {
    }

    /**
     * Hook for subclasses to add components before the unit components.
     */
    protected void addLeadingComponents(JPanel p) {
    }

    /**
     * Hook for subclasses to add components after the value fields.
     * 
     * @param p
     */
    protected void addTrailingComponents(JPanel p) {
    }

    /**
     * Adds the unit label and the unit combo boxes.
     */
    protected void addUnitComponents(JPanel p) {
        // The label takes the first cell without constraints, followed by both unit combos.
        p.add(unitLabel);
        p.add(unitCombo, TEXTS[42]);
        p.add(secondUnitCombo, TEXTS[41]);
    }

    public RETSettingsModel getSettingsModel() {
        // Calls super.getModel() because this class's own getModel calls back into this method and
        // would otherwise recurse endlessly.
        return (RETSettingsModel) super.getModel();
    }

    protected int getDefaultIndex() {
        return 0;
    }

    /**
     * Update view when model says so.
     */
    protected void updateView() {
        // Toggle and input controls are refreshed first because their enabled state does not
        // depend on the values computed below.
        updateToggleComponents();
        boolean validEntry = true;

        if (!settingsModel.isReadOnly()) {
            // On editable pages an entry counts as valid only when the combo's selection is past
            // index 0, so the first item means no choice. Read-only pages always treat the entry
            // as valid.
            validEntry = ((CellEditorHelper) valueCombo).getSelectedIndex() > 0;
        }

        boolean unitSelected = false;
        // Only a real unit counts as selected; null and the empty item do not.
        if ((unitCombo.getSelectedItem() != null)
                && !unitCombo.getSelectedItem().toString().equals(ChoiceModel.EMPTY_ITEM)) {
            unitSelected = true;
        }

        if (clearButton != null) {
            clearButton.setEnabled(settingsModel.isClearEnabled());
        }
        // Each control is enabled only when the entry is editable and the matching overridable
        // isXxxEnabled method agrees. The unit combos additionally need a valid entry.
        CommissioningItem item = settingsModel.getSelectedEntry();
        listScrollPane.setEnabled(item.isEditable());
        entryList.setEnabled(item.isEditable());
        comboLabel.setEnabled(item.isEditable() && isValueComboEnabled());
        valueCombo.setEnabled(item.isEditable() && isValueComboEnabled());
        unitLabel.setEnabled(item.isEditable() && isUnitEnabled());
        unitCombo.setEnabled(validEntry && item.isEditable() && isUnitEnabled());
        unitCombo.refreshState();
        secondUnitCombo.setEnabled(validEntry && item.isEditable() && isSecondUnitEnabled());

        minValueLabel.setEnabled(item.isEditable() && isMinValueEnabled());
        minValueField.setEnabled(item.isEditable() && isMinValueEnabled());
        maxValueLabel.setEnabled(item.isEditable() && isMaxValueEnabled());
        maxValueField.setEnabled(item.isEditable() && isMaxValueEnabled());

        // Mandatory flags are set only on editable pages, where the value fields are PTextFields
        // and the cast holds.
        if (!settingsModel.isReadOnly()) {
            ((PTextField) minValueField).setMandatoryEntry(isMinValueMandatory());
            ((PTextField) maxValueField).setMandatoryEntry(isMaxValueMandatory());
        }

        // Radio buttons are enabled first and then selected, so updateRadioSelection sees the
        // entry's current state.
        updateRadioButtons(validEntry, unitSelected, item);

        updateRadioSelection();

        // Toggle the support for input form and table
        updateDetailsPanel();

        this.repaint();
    }

    /**
     * Enables the radio buttons according to the given entry.
     * 
     * @param validEntry
     * @param unitSelected
     * @param item
     */
    protected void updateRadioButtons(boolean validEntry, boolean unitSelected,
            final CommissioningItem item) {
        // For an editable entry of a fixed type with no unit selected, every radio button is
        // disabled.
        radioLabel.setEnabled(validEntry && item.isEditable());
        for (JRadioButton radioButton : radioButtons) {
            if (item.isEditable() && !unitSelected && (settingsModel.isFixedType(item.getModel().getType()))) {
                radioButton.setEnabled(false);
                continue;
            }
            // The button with this action command also needs isOptionalStateEnabled, except when
            // singleFlag is non-zero, where the plain rule used by the other buttons applies.
            if (radioButton.getActionCommand().equals(TEXTS[21])) {
                radioButton.setEnabled(validEntry && item.isEditable() && isOptionalStateEnabled());
                if (singleFlag != 0) {
                    radioButton.setEnabled(validEntry && item.isEditable());
                }
            } else {
                radioButton.setEnabled(validEntry && item.isEditable());
            }
        }
    }

    /**
     * Enables the details panel for the selected entry.
     */
    protected void updateDetailsPanel() {
        CommissioningItem item = settingsModel.getSelectedEntry();
        // The details panel is enabled only for an editable entry that isDetailsEnabled approves.
        detailsPanel.setComponentsEnabled(item.isEditable() && isDetailsEnabled());
        detailsPanel.setReadOnly(isDetailsReadOnly());

    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if the min value field shall be enabled
     */
    public boolean isMinValueEnabled() {
        // Always enabled on read-only pages. On editable pages the field needs the selected entry
        // to have a primary hardware unit; the same rule applies to the details panel and the max
        // value field.
        return settingsModel.isReadOnly() ? true : settingsModel.getSelectedEntry()
                .getPrimaryItem() != null;
    }

    /**
     * For required value input fields
     * 
     * @return
     */
    private boolean isMinValueMandatory() {
        // The entry decides whether the field is required; updateView applies this only on
        // editable pages.
        return settingsModel.getSelectedEntry().isMinValueRequired();
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if the details shall be enabled
     */
    public boolean isDetailsEnabled() {
        return settingsModel.isReadOnly() ? true : settingsModel.getSelectedEntry()
                .getPrimaryItem() != null;
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if the max value field shall be enabled
     */
    public boolean isMaxValueEnabled() {
        return settingsModel.isReadOnly() ? true : settingsModel.getSelectedEntry()
                .getPrimaryItem() != null;
    }

    /**
     * For required max value input fields
     * 
     * @return
     */
    private boolean isMaxValueMandatory() {
        return settingsModel.getSelectedEntry().isMaxValueRequired();
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true
     */
    public boolean isValueComboEnabled() {
        return true;
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if unit is enabled to be used
     */
    public boolean isUnitEnabled() {
        CommissioningItem item = settingsModel.getSelectedEntry();
        // An entry with a unit at index 0 always enables the unit controls. Otherwise the entry
        // needs a state other than TEXTS[2], a primary unit, and a type that is not fixed.
        return item.getItem(0) != null ? true : (!item.getState().equals(TEXTS[2])
                && (item.getPrimaryItem() != null) && !settingsModel.isFixedType(item.getModel()
                .getType()));
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if second unit is enabled to be used
     */
    public boolean isSecondUnitEnabled() {
        // The second unit is usable only when the entry already has a unit at index 0.
        return settingsModel.getSelectedEntry().getItem(0) != null;
    }

    /**
     * To enable overriding of disablement.
     * 
     * @return true if the primary unit allows the optional state
     */
    public boolean isOptionalStateEnabled() {
        // False when there is no primary unit, otherwise the primary unit's optional flag.
        HardwareUnit swp = settingsModel.getSelectedEntry().getPrimaryItem();
        return swp != null && swp.isOptional();
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void showMessages(EventSink2 msg) {
    }

    @Override
    public void refresh() {
        // Editable pages also reload the combo items so that they reflect the current model.
        updateView();
        if (!settingsModel.isReadOnly()) {
            ((CellEditorHelper) valueCombo).reloadItems();
        }

    }

    // Updates the view and the value combo when the model changes.
    @Override
    public void modelChanged(Object data) {
        // Returns early if the model reports a change before the list component exists.
        if (entryList == null) {
            return;
        }
        entryList.revalidate();
        updateView();
        if (!settingsModel.isReadOnly()) {
            ((CellEditorHelper) valueCombo).reloadItems();
        }

    }

    /**
     * Instantiates components. Read-only pages use labels instead of editable fields.
     **/
    private void createValueComponents() {
        // Read-only pages get value labels and return early, so the primary, secondary and clear
        // buttons are never created.
        if (settingsModel.isReadOnly()) {
            valueCombo = FormLabel.createValueLabel();
            minValueField = FormLabel.createValueLabel();
            maxValueField = FormLabel.createValueLabel();
            return;
        }
        createButtons();

        valueCombo = new CellEditorHelper(settingsModel.getValueComboModel());
        valueCombo.setName(TEXTS[6]);
        minValueField = new PTextField();
        minValueField.setName(TEXTS[4]);
        ((PTextField) minValueField).setColumns(12);
        maxValueField = new PTextField();
        maxValueField.setName(TEXTS[5]);
        ((PTextField) maxValueField).setColumns(12);
        ((CellEditorHelper) valueCombo).setEmptyItem(ChoiceModel.EMPTY_ITEM);
        ((PTextField) minValueField).setMandatoryEntry(true);
        ((PTextField) maxValueField).setMandatoryEntry(true);
        ((CellEditorHelper) valueCombo).setMandatoryEntry(true);
        ((CellEditorHelper) valueCombo).addActionListener(new ResetActionListener(this));
    }

    /**
     * Resets input form.
     */
    protected void resetInput() {
        // Mirrors an unchecked toggle. Non-default entries drop to max count 0, while default
        // entries keep their max count.
        toggleCheckBox.setSelected(false);
        if (!settingsModel.getSelectedEntry().isDefault()) {
            settingsModel.getSelectedEntry().setMaxCount(0);
        }
        scheduleInputUpdate();
        // Both unit combos go back to index 0, and the text fields clear the entry's name and
        // description documents they are bound to.
        unitCombo.setSelectedIndex(0);
        secondUnitCombo.setSelectedIndex(0);
        ((PTextField) minValueField).setText("");
        ((PTextField) maxValueField).setText("");
        detailsPanel.resetComponents();
    }

    /**
     * To enable overriding of disablement
     * 
     * @return
     */
    public boolean isInputEnabled() {

        // Default entries follow the same rule as isToggleEnabled. Non-default entries also need
        // the toggle to be checked, so an entry with a primary unit but an unchecked toggle gets
        // false.
        if (settingsModel.getSelectedEntry().isDefault()) {
            // If default use primary unit
            return settingsModel.isReadOnly() ? true : settingsModel.getSelectedEntry().getPrimaryItem() != null;
        } else {
            // Input needs an equipped primary unit and a selected toggle
            return isToggleEnabled() && toggleCheckBox.isSelected();
        }
    }

    /**
     * To enable overriding of disablement
     * 
     * @return
     */
    public boolean isToggleEnabled() {
        // Always true on read-only pages; on editable pages the selected entry needs a primary
        // unit.
        return settingsModel.isReadOnly() ? true : settingsModel.getSelectedEntry().getPrimaryItem() != null;
    }

    /**
     * Shows dialog with duplicate antenna information.
     * 
     * @param duplicates
     *            the duplicate items
     */
    public void showDuplicates(Map<String, CommissioningItem> duplicates) {
        // The rows start with a header row, which ResultTableModel turns into column names.
        final List<List<String>> table = buildTableRows(duplicates);
        final String header = localizer.getString(TEXTS[22]);

        final Panel customPanel = createMessagePanel(getDuplicatesHeading(), header, table);

        // The dialog's parent frame comes from the runtime's UserInterface service, and the dialog
        // carries a help action.
        final UserInterface currentUserInterface = ((UserInterface) PoseidonRuntime.getInstance()
                .getService(UserInterface.class));
        Dialogs.showMessageDialog(currentUserInterface.getFrame(), getDuplicatesTitle(), getDuplicatesTitle(),
                customPanel, null, new Action[] { Dialogs.createHelpAction(TEXTS[23]) });
    }

    protected String getDuplicatesHeading() {
        return localizer.getString(TEXTS[24]);
    }

    protected String getDuplicatesTitle() {
        return localizer.getString(TEXTS[64]);
    }

    /**
     * Row 0 holds the three localized column names. Each duplicate then adds one row of three
     * cells, in the map's iteration order.
     */
    protected List<List<String>> buildTableRows(Map<String, CommissioningItem> duplicateItems) {
        List<List<String>> duplicateItemTable = new ArrayList<List<String>>();

        String unitName = localizer.getString(TEXTS[61]);
        String entryName = localizer.getString(TEXTS[63]);
        String description = localizer.getString(TEXTS[62]);

        int unitCol = unitName.length();
        int modelCol = entryName.length();
        int informationCol = description.length();

        List<String> rowData = new ArrayList<String>();

        rowData.add(unitName);
        rowData.add(entryName);
        rowData.add(description);
        duplicateItemTable.add(rowData);

        Iterator<String> it = duplicateItems.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            final CommissioningItem entry = duplicateItems.get(key);
            String entryColumn = entry.getDescriptionDocument().getValue();
            String description2Column = entry.getNameDocument().getValue();
            // The last cell is the last piece of the split key, the same way getWarnings derives
            // the sector number.
            String unitColumn = key.split("")[key.split(
                    "").length - 1];
            List<String> compareitem = new ArrayList<String>();
            compareitem.add(entryColumn);
            compareitem.add(description2Column);
            compareitem.add(unitColumn);
            duplicateItemTable.add(compareitem);
        }

        return duplicateItemTable;
    }

    /**
     * Updates the state of the selected entry if needed and selects the matching radio button.
     */
    private void updateRadioSelection() {
        // An unassigned entry of a fixed type is first given the state TEXTS[60], so a matching
        // radio button exists to select.
        if (settingsModel.getSelectedEntry().isUnassigned()
                && settingsModel.isFixedType(settingsModel.getSelectedEntry().getModel().getType())) {
            settingsModel.setState(TEXTS[60]);
        }
        // selectRadioButton only ever selects; the ButtonGroup deselects the previous button. If
        // no button matches the state, the old selection stays.
        for (JRadioButton radioButton : radioButtons) {
            selectRadioButton(radioButton);
        }
    }

    private void selectRadioButton(JRadioButton radioButton) {
        String state = settingsModel.getSelectedEntry().getState();

        // A button matches when the value stored on its action equals the entry's state.
        if (radioButton.getAction().getValue(TEXTS[3])
                .equals(state)) {
            radioButton.setSelected(true);
        }

    }

    /**
     * Creates the panel with the given title, message and table rows; the first row holds the column names.
     * 
     * @param rows
     * 
     * @return the message panel
     */
    protected Panel createMessagePanel(String title, String messageText, List<List<String>> rows) {
        final Panel panel = new Panel();

        // The title goes above the message and the table scroll pane, with a 12-pixel vertical gap
        // between them.
        panel.setLayout(new BorderLayout(0, 12));
        JLabel label;
        JScrollPane scrollPane;
        DataTable table;

        label = new JLabel(title);
        label.setForeground(Color.BLACK);

        JLabel lb1 = new JLabel(messageText);
        lb1.setForeground(Color.BLACK);

        panel.add(label, TEXTS[47]);
        panel.add(lb1, TEXTS[48]);

        final ResultTableModel tableModel = new ResultTableModel(rows);
        table = new DataTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);

        // The cast assumes the current look and feel installs a HeaderRenderer as the header's
        // default renderer.
        HeaderRenderer renderer = (HeaderRenderer) table
                .getTableHeader()
                .getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns are packed first, then the third column is widened to 200. This needs at least
        // three columns, as buildTableRows provides.
        table.packColumns();

        TableColumn column3 = table.getColumnModel().getColumn(2);
        column3.setPreferredWidth(200);

        scrollPane = new JScrollPane(table);
        // No horizontal scroll bar is shown, so wide cells are cut to the viewport width.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // A viewport 77 pixels high keeps the dialog small, and longer tables scroll vertically;
        // the zero width leaves the width to the layout.
        table.setPreferredScrollableViewportSize(new Dimension(0, 77));
        scrollPane.getViewport().add(table);
        panel.add(scrollPane, TEXTS[49]);
        return panel;
    }

    /**
     * Update controls with current data from model.
     */
    protected void updateFromModel() {

        // Input controls are refreshed first. updateFromModel runs after updateRadioSelection in
        // every caller, so the entry's state is already set.
        updateInputComponents();

        // Read-only pages copy the texts into labels: the combo selection, then the name and
        // description values.
        if (settingsModel.isReadOnly()) {
            ((FormLabel) valueCombo).setText(settingsModel.getValueComboModel().getSelectedItem().toString());
            ((FormLabel) minValueField).setText(settingsModel.getSelectedEntry().getNameDocument().getValue());
            ((FormLabel) maxValueField).setText(settingsModel.getSelectedEntry().getDescriptionDocument().getValue());
        } else {
            // When the combo already shows the model's selection, the model is marked modified
            // before the selection is set again. ResetActionListener checks and clears that flag
            // when the combo fires an action.
            if (((CellEditorHelper) valueCombo).getSelectedItem().equals(settingsModel
                    .getValueComboModel().getSelectedItem())) {

                this.settingsModel.setModified(true);
                ((CellEditorHelper) valueCombo).setSelectedItem(settingsModel.getValueComboModel()
                        .getSelectedItem());
                if (singleFlag != 0) {
                    ((CellEditorHelper) valueCombo).setSelectedItem(settingsModel
                            .getValueComboModel().getSelectedItem());
                }

            } else {
                ((CellEditorHelper) valueCombo).setSelectedItem(settingsModel
                        .getValueComboModel().getSelectedItem());
            }

            // The unit combos take the model's choices. The two text fields are rebound to the
            // selected entry's documents, so typing edits those documents directly.
            unitCombo.setSelectedItem(settingsModel.getUnitComboModel().getSelectedItem());
            secondUnitCombo.setSelectedItem(settingsModel.getSecondUnitComboModel().getSelectedItem());
            ((PTextField) minValueField).setDocument(settingsModel.getSelectedEntry().getNameDocument());
            ((PTextField) maxValueField).setDocument(settingsModel.getSelectedEntry().getDescriptionDocument());
        }

        listScrollPane.repaint();
        valueCombo.repaint();
        unitCombo.refreshState();
        unitCombo.repaint();
        secondUnitCombo.repaint();
        minValueField.repaint();

        // The details model is updated last, after every field shows the newly selected entry.
        updateDetailsModel();

    }

    /**
     * Shows the hardware of the selected entry in the details panel.
     */
    protected void updateDetailsModel() {
        HwUnit swpItem = settingsModel.getSelectedEntry().getModel();
        // An entry without a hardware model leaves the details panel showing whatever it showed
        // before.
        if (null != swpItem) {
            detailsPanel.setModel(swpItem, settingsModel.getSelectedEntry().getPosition());
            if (useDetailsPanel()) {
                detailsPanel.setReadOnly(isDetailsReadOnly());
            }
        }
    }

    /**
     * Updates the toggle and dependent components except the details panel (input, table)
     */
    protected void updateToggleComponents() {
        CommissioningItem c = settingsModel.getSelectedEntry();
        // The toggle can only be used on an editable page, for an editable entry, and when
        // isToggleEnabled agrees.
        toggleCheckBox.setEnabled(!settingsModel.isReadOnly()
                && c.isEditable() && isToggleEnabled());
        // Default entries hide the spacer and the toggle, because isInputEnabled governs their
        // input through the primary unit alone.
        spacer.setVisible(!c.isDefault());
        toggleCheckBox.setVisible(!c.isDefault());
        inputLabel.setEnabled(c.isEditable() && isInputEnabled());
        inputField.setEnabled(c.isEditable() && isInputEnabled());
        inputHintLabel.setEnabled(c.isEditable() && isInputEnabled());
        // The field is mandatory whenever input is enabled, even for an entry that is not
        // editable.
        inputField.setMandatoryEntry(isInputEnabled());

        // Read-only pages never show the input field; updateInputComponents shows its value in the
        // hint label instead.
        if (settingsModel.isReadOnly()) {
            inputField.setVisible(false);
            return;
        }

    }

    /**
     * Stores the input of the selected entry and updates the page validity.
     */
    @Override
    protected void documentChanged(DocumentEvent e) {

        CommissioningItem item = settingsModel.getSelectedEntry();
        // Passing the current input value back through the setter makes the entry record the edit.
        // entryChanged then notifies the model, and page validity is recomputed.
        item.setInputValue(item.getInputValue());
        settingsModel.entryChanged();
        ((LoopFlags) getController()).setPageValid(isPageValid());
    }

    /**
     * @return true if the page is read-only and the hardware of the selected entry has no details.
     */
    protected boolean isDetailsReadOnly() {
        HwUnit swpItem = settingsModel.getSelectedEntry().getModel();
        // True only on read-only pages whose selected hardware has no details; editable pages
        // always return false.
        return (settingsModel.isReadOnly() && !swpItem.hasDetails());
    }

    /**
     * Creates a radio button for each state choice of the model.
     * 
     * @return list of radiobuttons
     */
    private List<JRadioButton> createRadioButtons() {

        // One button per state choice, in the list's order. A new ButtonGroup is created, so only
        // one of these buttons can be selected at a time.
        List<ChoiceItem> choiceItems = settingsModel.getStateChoices();
        List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        buttonGroup = new ButtonGroup();
        // Buttons keep the order of the input list
        for (ChoiceItem choice : choiceItems) {
            // The choice's label becomes the button text and its value, which must be a String, is
            // stored on the action.
            Action action = new RadioAction(choice.toString(), (String) choice.getValue());
            JRadioButton radioButton = new JRadioButton(action);
            radioButton.setMargin(new Insets(1, 2, 1, 2));
            radioButton.setName(choice.toString());
            buttons.add(radioButton);
            buttonGroup.add(radioButton);
        }

        return buttons;
    }

    /**
     * Each button's action stores the choice's short name and passes the button's action command
     * to the model when clicked.
     */
    private class RadioAction extends AbstractAction {
        private static final String valueKey;

        static {
            // Decoded with the same position-modulo-5 XOR scheme as TEXTS, but with its own five
            // masks.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            valueKey = new String(chars).intern();
        }

        /**
         * Creates new radio action with text
         * 
         * @param text the text, which should be shown in the radio button control.
         * @param shortName
         */
        public RadioAction(String text, String shortName) {
            super(text);
            // selectRadioButton reads this stored value back when matching buttons to the entry's
            // state.
            putValue(valueKey, shortName);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // No ACTION_COMMAND_KEY is set, so the action command is the button's text, the choice
            // label. selectState therefore receives the label, not the stored short name.
            settingsModel.selectState(e.getActionCommand());
        }
    }

    // Table model whose first row holds the column names.
    protected class ResultTableModel extends AbstractTableModel {

        private final List<List<String>> rows;
        private final List<String> rows2;

        public ResultTableModel(List<List<String>> rows) {
            // Row 0 provides the column names, and the rest are data rows seen through a subList
            // view. For three input rows the table has two data rows and as many columns as the
            // header row.
            rows2 = rows.get(0);
            this.rows = rows.subList(1, rows.size());
        }

        @Override
        public int getColumnCount() {
            return rows2.size();
        }

        @Override
        public int getRowCount() {
            return rows.size();

        }

        @Override
        public Object getValueAt(int row, int column) {
            // Cells are read positionally; every data row must have as many cells as the header
            // row.
            return rows.get(row).get(column);
        }

        @Override
        public String getColumnName(int column) {
            return rows2.get(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }
    }

    /**
     * Highlights list rows that are equal to the selected entry when that entry occurs more than
     * once in the list.
     */
    private class DuplicateHighlightRenderer extends AntennaCellRenderer {

        public DuplicateHighlightRenderer(AntennaSectorHelper entries) {
            super(entries);
        }

        // Highlights the entry if it equals the selected one and occurs more than once.
        @Override
        protected boolean isHighlighted(int index) {
            // The keys are rebuilt from the list model on every call, so they always reflect the
            // current entries. When singleFlag is non-zero only the first entry is collected.
            entryKeys.clear();
            for (int i2 = 0; i2 < listModel.getSize(); i2++) {
                entryKeys.add(new EntryKey(
                        (CommissioningItem) listModel.getElementAt(i2)));
                if (ValidatingBalloonPanel.singleFlag != 0) {
                    break;
                }
            }

            CommissioningItem entry = (CommissioningItem) listModel.getElementAt(index);
            CommissioningItem selected = getSettingsModel()
                    .getSelectedEntry();

            EntryKey singleEntry = new EntryKey(entry);
            EntryKey selectedEntry = new EntryKey(selected);

            // Only rows equal to the selected entry are candidates. For example, with entries A,
            // A2 and B where A equals A2 and A is selected, A and A2 are highlighted and B is not.
            if (singleEntry.equals(selectedEntry)) {
                if (Collections.frequency(entryKeys, singleEntry) > 1) {
                    return true;
                }
            }

            return false;
        }

        final private List<EntryKey> entryKeys = new ArrayList<EntryKey>();

        /**
         * Wraps an entry so that equality means the same type, description value and name value,
         * with both entries having max count 1. Entries with any other max count only equal their
         * own key.
         */
        private final class EntryKey {

            private CommissioningItem entry;
            private static final String nullMessage;

            static {
                // Decoded with the same position-modulo-5 XOR scheme, using its own masks.
                char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 7;
                            break;
                        case 3:
                            mask = 48;
                            break;
                        default:
                            mask = 45;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                nullMessage = new String(chars).intern();
            }

            EntryKey(CommissioningItem entry) {
                this.entry = entry;
                if (this.entry == null) {
                    // Entries in the list and the selected entry must never be null.
                    throw new IllegalArgumentException(nullMessage);
                }
            }

            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                result = prime * result
                        + getOuter().hashCode();
                result = prime
                        * result
                        + ((entry == null) ? 0 : entry.hashCode());
                return result;
            }

            private DuplicateHighlightRenderer getOuter() {
                return DuplicateHighlightRenderer.this;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj)
                    return true;
                if (!(obj instanceof EntryKey))
                    return false;
                EntryKey other = (EntryKey) obj;
                // If this entry's description or name document or value is null, the comparison
                // falls back to identity, so such a key equals only itself.
                if ((entry.getDescriptionDocument() == null)) {
                    return super.equals(obj);
                }
                if ((entry.getDescriptionDocument().getValue() == null)) {
                    return super.equals(obj);
                }
                if ((entry.getNameDocument() == null)) {
                    return super.equals(obj);
                }
                if ((entry.getNameDocument().getValue() == null)) {
                    return super.equals(obj);
                }

                if (entry.getModel().getType().equals(
                        other.entry.getModel().getType())) {
                    if (entry.getDescriptionDocument().getValue().equals(
                            other.entry.getDescriptionDocument().getValue())) {
                        if (entry.getNameDocument().getValue().equals(
                                other.entry.getNameDocument().getValue())) {
                            if (entry.getMaxCount() == other.entry
                                    .getMaxCount()) {
                                // Both entries must have max count exactly 1; a max count of 0
                                // never counts as a duplicate.
                                if (entry.getMaxCount() == 1) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        }
    }

    @Override
    public CommissioningModel5 getModel() {
        // Returns the settings model under the general type. getSettingsModel reads it through
        // super.getModel() to avoid recursion.
        return getSettingsModel();
    }
    
}
