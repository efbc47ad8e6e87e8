/*
 * Builds and drives a Swing form for BTS site settings, backed by a BTSSettingsModel and a
 * SettingsController. clearContent creates the widgets, and createFormPanel adds one text field
 * per visible board and, outside compact mode, one per visible hardware unit. The populate methods
 * copy model values into the widgets, and save writes them back, including the per-board and
 * per-unit values. loadContent localizes the view and reports validity on its first call; later
 * calls repopulate the name fields unless the user has already changed the site name. Widget names
 * and layout constraints come from a string table that a static initializer decodes once.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Swing settings panel that also listens for commissioning events; its onChange, handleEvent and
 * handleResult callbacks do nothing here.
 */
public class BTSSettingsView extends ValidatingBalloonPanel implements CommissioningListener {

    protected Panel mainPanel;
    protected SettingsController controller;
    protected boolean initialized;
    protected FormLabel nameLabel;
    protected PTextField nameField;
    protected FormLabel secondaryLabel;
    protected PTextField secondaryField;
    protected FormLabel comboLabel;
    protected JComboBox comboBox;
    protected JCheckBox checkBox;
    protected FormLabel extraLabel;
    protected PTextField extraField;
    protected FormLabel otherLabel;
    protected JCheckBox firstCheckBox;
    protected JCheckBox secondCheckBox;
    protected JCheckBox thirdCheckBox;
    protected String selectedItem;
    protected Panel formPanel;
    /**
     * Text field for each visible board, mapped to its board model; the LinkedHashMap keeps layout
     * order, so the first key is the first board field on screen.
     */
    private Map<PTextField, BoardModel> itemFields;
    /**
     * Text field for each visible hardware unit; it is only assigned when not in compact mode, so
     * code that reads it must check the same flag.
     */
    private Map<PTextField, HwUnit2> valueFields;
    protected JButton actionButton;
    private FormLabel statusLabel;
    private static final int COLUMNS = 24;
    protected FormLabel formLabel;
    /**
     * Set by updateDirty once the typed site name differs from the sector name; nothing in this
     * class clears it, and loadContent uses it to avoid overwriting the user's entry.
     */
    private boolean dirty;

    /**
     * The context passed in must be a SettingsController, otherwise the cast throws
     * ClassCastException; initialized stays false until the first loadContent.
     */
    public BTSSettingsView(com.nokia.em.poseidon.frameworks.mvc.MvcContext mvcContext, CommissioningModel5 model) {
        super(mvcContext, model);
        controller = (SettingsController) mvcContext;
        initialized = false;
    }

    public BTSSettingsModel getSettingsModel() {
        return (BTSSettingsModel) super.getModel();
    }

    /**
     * Stores the entered values to the model.
     */
    public void save() {
        // Writes back in order: site name, site id, the combo selection, then the board and unit
        // values; in this class selectedItem is set only by ComboSelectionListener, so it stays
        // null until the combo fires an action event.
        getSettingsModel().setSiteName(nameField.getText());
        getSettingsModel().setSiteId(secondaryField.getText());
        getSettingsModel().setFilter(selectedItem);

        storeFieldValues();
    }

    /**
     * Marks the view dirty once the entered site name differs from the name
     * stored in the model.
     *
     */
    public void updateDirty() {
        // Checks only while the view is not yet dirty, so one mismatch is enough. For example,
        // sector name "A" with "B" typed sets dirty; typing "A" again afterwards does not reset
        // it.
        if (!dirty) {
            String name = nameField.getText();
            
            if ((name != null) && (!name.equals(getSettingsModel().getSectorName()))) {
                dirty = true;
            }
        }
    }

     /**
     * Goes through the name and value data fields and stores the values to the
     * current physical model.
     *
     */
    protected void storeFieldValues() {
        // Copies each field's current text into its board model; the maps hold only the fields
        // that createFormPanel added.
        for (PTextField i : itemFields.keySet()) {
            if (i != null) {
                itemFields.get(i).setValue((i.getText()));
            }
        }

        // Same compact-mode test as createFormPanel, so valueFields is iterated only when it was
        // built.
        if (!ComponentFactory.isCompact()) {
            for (PTextField i : valueFields.keySet()) {
                if (i != null) {

                    valueFields.get(i).setValue((i.getText()));
                }
            }
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isEntryValid() {
        // Only the mandatory site-name field decides validity; the other fields are not checked.
        if (hasText(nameField.getDocument())) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public void commitContent() {
        populateFields();
    }

    protected void populateFields() {
        populateMandatoryField();
        populateNameField();
        // Rebuilds the combo model from the model entries on every call, then restores the stored
        // index; the name set here replaces the one given in createComponents.
        DefaultComboBoxModel model = new DefaultComboBoxModel(getSettingsModel().getEntries());
        comboBox.setModel(model);
        comboBox.setName(strings3[1]);
        comboBox.setSelectedIndex(getSettingsModel().getIndex());

        // The three check boxes only reflect the model here; their listeners handle user clicks.
        firstCheckBox.setSelected(getSettingsModel().hasFirstFlag());
        secondCheckBox.setSelected(getSettingsModel().hasSecondFlag());
        thirdCheckBox.setSelected(getSettingsModel().hasThirdFlag());
    }

    /**
     * Fills the first item field with the model's preset value and locks it
     * when such a value is defined.
     *
     */
    protected void populateNameField() {
        if (!itemFields.isEmpty()) {
            // Takes the first key in insertion order, i.e. the first visible board's field.
            PTextField notes = itemFields.keySet().iterator().next();

            String postFix = getSettingsModel().getNotes();

            // A non-empty preset value overrides the board value and locks the field; a null or
            // empty value leaves the text as is and unlocks it.
            if ((postFix != null) && (postFix.length() > 0)) {
                if (itemFields.containsKey(notes)) {
                    itemFields.get(notes).setValue(postFix);
                }
                notes.setText(postFix);
                notes.setEnabled(false);
            } else {
                notes.setEnabled(true);
            }
        }
    }

    /**
     * Populate mandatory field with values.
     *
     */
    protected void populateMandatoryField() {
        // In manual mode a missing sector name returns early, so the field keeps its current text
        // and enabled state.
        if (getSettingsModel().getMode().getType().equals(CommissionMode.MANUAL)) {
            /*
             * First, check if the siteName is already set.
             */
            if (getSettingsModel().getSectorName() == null || getSettingsModel().getSectorName().length() <= 0) {
                return;
            }

            // A known sector name wins: it is shown, copied into the site name so save keeps it,
            // and the field is locked against edits.
            nameField.setText(getSettingsModel().getSectorName());
            getSettingsModel().setSiteName(getSettingsModel().getSectorName());
            nameField.setEnabled(false);
            return;
        }

        // Outside manual mode the same sector-name rule applies; otherwise the stored site name is
        // shown and the field stays editable.
        if (getSettingsModel().getSectorName() != null && getSettingsModel().getSectorName().length() > 0) {
            nameField.setText(getSettingsModel().getSectorName());
            getSettingsModel().setSiteName(getSettingsModel().getSectorName());
            nameField.setEnabled(false);
            return;
        }
        nameField.setText(getSettingsModel().getSiteName());
        nameField.setEnabled(true);
    }

    protected void addFormPanel() {
        mainPanel.add(formPanel, strings3[7]);
    }

    protected void createComponents() {
        nameLabel = new FormLabel();
        nameLabel.setName(strings3[17]);
        nameLabel.setLabelType(LabelType.FIELD);

        // The name field is mandatory and notifies this view on every document change, which lets
        // the panel revalidate as the user types.
        nameField = RangeTextFieldFactory.create(BTSSettingsModel.getMinValue(), true);
        nameField.setColumns(COLUMNS);
        nameField.setMandatoryEntry(true);
        nameField.setName(strings3[14]);
        nameField.getDocument().addDocumentListener(this);

        nameLabel.setLabelFor(nameField);

        secondaryLabel = new FormLabel();
        secondaryLabel.setName(strings3[11]);
        secondaryLabel.setLabelType(LabelType.FIELD);

        secondaryField = RangeTextFieldFactory.create(BTSSettingsModel.getMaxValue(), true);
        secondaryField.setColumns(COLUMNS);
        secondaryField.setName(strings3[19]);
        secondaryLabel.setLabelFor(secondaryField);

        comboLabel = new FormLabel();
        comboLabel.setName(strings3[12]);
        comboLabel.setLabelType(LabelType.FIELD);

        comboBox = new JComboBox();
        comboBox.setEditable(false);
        // Keeps selectedItem in step with the user's choice so save can store it.
        comboBox.addActionListener(new ComboSelectionListener());
        comboBox.setName(strings3[8]);
        comboLabel.setLabelFor(comboBox);

        checkBox = new JCheckBox();
        checkBox.setName(strings3[16]);

        statusLabel = new FormLabel();
        statusLabel.setName(strings3[15]);
        statusLabel.setLabelType(LabelType.TEXT);

        actionButton = new JButton();
        actionButton.setName(strings3[18]);
        // The button delegates its action to the controller.
        actionButton.addActionListener(new ControllerActionListener());

        // The form panel is built before the check boxes; it reads the hardware model and fills
        // both field maps.
        createFormPanel();

        firstCheckBox = new JCheckBox();
        firstCheckBox.setName(strings3[10]);
        firstCheckBox.addActionListener(new FirstCheckBoxListener(this));

        secondCheckBox = new JCheckBox();
        secondCheckBox.setName(strings3[9]);
        secondCheckBox.addActionListener(new SecondCheckBoxListener(this));

        thirdCheckBox = new JCheckBox();
        thirdCheckBox.setName(strings3[13]);
        thirdCheckBox.addActionListener(new ThirdCheckBoxListener(this));

    }

    protected void onPreBuild() {
    }

    protected void onPostBuild() {
    }

    protected void onInit() {
    }

    protected void createFormPanel() {
        formLabel = new FormLabel();
        formLabel.setName(strings3[5]);
        formLabel.setLabelType(LabelType.TEXT);
        // The form panel must exist before the item and value fields are added, since each field
        // is added to it.
        formPanel = new Panel(new MigLayout(strings3[6]));
        formPanel.add(formLabel, strings3[4]);
        addItemFields();
        // In compact mode no unit fields are built and valueFields is never assigned.
        if (!ComponentFactory.isCompact()) {
            addValueFields();
        }
    }

    protected void onLayout() {
    }

    @Override
    public void clearContent() {
        // Rebuilds the whole widget tree with a fresh main panel, so each call replaces the
        // previous components and field maps.
        mainPanel = new Panel(new MigLayout());

        createComponents();
        // Subclass hook that runs after the base widgets exist, but before the main panel is
        // attached.
        onCreateComponents();

        add(mainPanel, strings3[3]);

        // Shows a localized message once the panel has been built.
        setMessage(localizer.getString(strings3[2]));
    }

    protected void onCreateComponents() {
    }

    private void addValueFields() {
        FormLabel unitNameLabel;
        PTextField textField;

        List<HwUnit2> items = getSettingsModel().getHardwareModel().getUnits();

        // Sized from the unit count, although hidden units are skipped.
        valueFields = new LinkedHashMap<PTextField, HwUnit2>(items.size());


        for (HwUnit2 unit : items) {

            // Units that are not visible get no field and are not saved by storeFieldValues.
            if (unit.isVisible()) {
                unitNameLabel = new FormLabel();
                unitNameLabel.setText(unit.getLabel() + "");
                unitNameLabel.setLabelType(LabelType.FIELD);
                formPanel.add(unitNameLabel);

                textField = RangeTextFieldFactory.create(BTSSettingsModel.getSelectedIndex(), true);
                textField.setColumns(COLUMNS);
                // Pre-filled from the model property keyed by the unit label.
                textField.setText(getSettingsModel().getProperty(unit.getLabel()));
                // The component name is the label with its spaces removed plus a fixed suffix; for
                // example, "Unit A" becomes "UnitA" followed by the suffix.
                textField.setName(unit.getLabel().replace(" ", "") + strings3[21]);
                unitNameLabel.setLabelFor(textField);

                formPanel.add(textField, strings3[20]);

                valueFields.put(textField, unit);
            }
        }

    }

    private void addItemFields() {

        List<BoardModel> items = getSettingsModel().getHardwareModel().getBoards();

        itemFields = new LinkedHashMap<PTextField, BoardModel>(items.size());

        FormLabel dataLabel;
        PTextField dataField;

        for (BoardModel board : items) {

            // Hidden boards are skipped; boards that are neither hidden nor visible are skipped as
            // well, by the next check.
            if (board.isHidden()) {
                continue;
            }

            if (board.isVisible()) {

                dataLabel = new FormLabel();
                dataLabel.setText(board.getLabel() + "");
                dataLabel.setLabelType(LabelType.FIELD);


                // Uses the first character of the board mnemonic's string form as the label's
                // keyboard mnemonic.
                dataLabel.setDisplayedMnemonic(String.valueOf(board.getMnemonic()).charAt(0));
                formPanel.add(dataLabel);

                dataField = RangeTextFieldFactory.create(BTSSettingsModel.getSelectedIndex(), true);
                dataField.setColumns(COLUMNS);
                // Pre-filled from the model property keyed by the board label; the field name is
                // formed from the label in the same way as for units.
                dataField.setText(getSettingsModel().getProperty(board.getLabel()));
                dataField.setName(board.getLabel().replace(" ", "") + strings3[23]);

                dataLabel.setLabelFor(dataField);
                formPanel.add(dataField, strings3[22]);

                // Only boards with a field are added, so storeFieldValues and populateNameField
                // see visible boards alone.
                itemFields.put(dataField, board);
            }


        }
    }

    protected void addButtons() {
        // Places the status label and action button on the main panel with their own layout
        // constraints.
        mainPanel.add(statusLabel, strings3[25]);
        mainPanel.add(actionButton, strings3[24]);
    }

    /**
     * Gets the helpful information for components within this view.
     *
     * @return <code>EventSink2</code>
     */
    @Override
    public EventSink2 getTipInfo() {
        // Returns a new, empty sink on each call.
        return EventSink2.create();
    }

    /**
     * Returns whether the entered values are valid.
     *
     * @return Boolean value.
     */
    public boolean validateEntry() {
        return isEntryValid();
    }

    /**
     * Localizes the view and reports its validity on the first load; later
     * loads refresh the name fields.
     *
     */
    @Override
    public void loadContent() {

        // The first call localizes every component in the container and pushes the current
        // validity to the controller, then returns without repopulating fields.
        if (!initialized) {

            Localizer l = LocalizerFactory.create(strings3[0]);
            l.setResourceBundle(localizer);
            l.localize(new ContainerLocalizer(this));


            controller.updateValidity(isEntryValid());


            // Schedules a ViewRefreshTask on the Swing event thread to run after the current event
            // completes.
            SwingUtilities.invokeLater(
                new ViewRefreshTask(this));

            initialized = true;
            return;
        }


        // Once the user has changed the site name, the field is no longer refilled from the model,
        // so the typed value survives later loads.
        if (!dirty) {
            populateMandatoryField();
        }

        onAfterInit();
        // Runs after the onAfterInit hook, so a preset board value can still lock the first field
        // even if a subclass changed it.
        populateNameField();

        initialized = true;

    }

    protected void onAfterInit() {
    }

    private class ControllerActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            controller.performAction();
        }
    }

    private class ComboSelectionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            selectedItem = (String) comboBox.getSelectedItem();
        }
    }

    @Override
    public void onChange() {
    }

    @Override
    public void handleEvent(Object o) {
    }

    @Override
    public void handleResult(EventSink2 sink) {
    }

    /**
     * Returns <code>true</code> if the view for site settings is initialized.
     *
     * @return Boolean value indicating, if site settings is initilized.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Getter for extra field.
     *
     * @return PTextField.
     */
    public PTextField getExtraField() {
        return extraField;
    }

    /**
     * Returns name data field.
     *
     * @return Name field containing PTextField object.
     */
    public PTextField getNameField() {
        return nameField;
    }

    /**
     * Getter for secondary field.
     *
     * @return PTextField.
     */
    public PTextField getSecondaryField() {
        return secondaryField;
    }

    /**
     * Getter for comboBox.
     *
     * @return JComboBox
     */
    public JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * Getter for item fields.
     *
     * @return Map of values.
     */
    public Map<PTextField, BoardModel> getItemFields() {
        return itemFields;
    }

    /**
     * Getter for value fields.
     *
     * @return Map of variable values.
     */
    public Map<PTextField, HwUnit2> getValueFields() {
        return valueFields;
    }

    /**
     *
     * @return CommissioningModel5 model.
     */
    @Override
    public CommissioningModel5 getModel() {
        // Narrows the inherited model to the settings model, which assumes the constructor
        // received a BTSSettingsModel.
        return getSettingsModel();
    }

    /**
     * UI strings, stored XOR-encoded and decoded once at class load.
     */
    private static final String[] strings3;

    static {
        // Fills a 26-slot table: j is the target slot, k the encoded text and i the state; i
        // starts at -1 so that the first pass lands in the default branch.
        final String[] s = new String[26];
        int j = 0;
        String k = "";
        int i = -1;

        while (true) {
            char[] chars = k.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on pos % 5, so the same five-value key repeats every five
                // characters; XOR with the same key restores the original character.
                switch (pos % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 111;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            k = new String(chars).intern();
            // The default branch (i == -1) stores slot 0. Each case n then stores slot n + 1 and
            // moves to state n + 1, until case 24 stores slot 25 and publishes the array.
            switch (i) {
            case 0:
                s[j] = k;
                j = 2;
                k = "";
                i = 1;
                continue;
            case 1:
                s[j] = k;
                j = 3;
                k = "";
                i = 2;
                continue;
            case 2:
                s[j] = k;
                j = 4;
                k = "";
                i = 3;
                continue;
            case 3:
                s[j] = k;
                j = 5;
                k = "";
                i = 4;
                continue;
            case 4:
                s[j] = k;
                j = 6;
                k = "";
                i = 5;
                continue;
            case 5:
                s[j] = k;
                j = 7;
                k = "";
                i = 6;
                continue;
            case 6:
                s[j] = k;
                j = 8;
                k = "";
                i = 7;
                continue;
            case 7:
                s[j] = k;
                j = 9;
                k = "";
                i = 8;
                continue;
            case 8:
                s[j] = k;
                j = 10;
                k = "";
                i = 9;
                continue;
            case 9:
                s[j] = k;
                j = 11;
                k = "";
                i = 10;
                continue;
            case 10:
                s[j] = k;
                j = 12;
                k = "";
                i = 11;
                continue;
            case 11:
                s[j] = k;
                j = 13;
                k = "";
                i = 12;
                continue;
            case 12:
                s[j] = k;
                j = 14;
                k = "";
                i = 13;
                continue;
            case 13:
                s[j] = k;
                j = 15;
                k = "";
                i = 14;
                continue;
            case 14:
                s[j] = k;
                j = 16;
                k = "";
                i = 15;
                continue;
            case 15:
                s[j] = k;
                j = 17;
                k = "";
                i = 16;
                continue;
            case 16:
                s[j] = k;
                j = 18;
                k = "";
                i = 17;
                continue;
            case 17:
                s[j] = k;
                j = 19;
                k = "";
                i = 18;
                continue;
            case 18:
                s[j] = k;
                j = 20;
                k = "";
                i = 19;
                continue;
            case 19:
                s[j] = k;
                j = 21;
                k = "";
                i = 20;
                continue;
            case 20:
                s[j] = k;
                j = 22;
                k = "";
                i = 21;
                continue;
            case 21:
                s[j] = k;
                j = 23;
                k = "";
                i = 22;
                continue;
            case 22:
                s[j] = k;
                j = 24;
                k = "";
                i = 23;
                continue;
            case 23:
                s[j] = k;
                j = 25;
                k = "";
                i = 24;
                continue;
            case 24:
                s[j] = k;
                strings3 = s;
                break;
            default:
                s[j] = k;
                j = 1;
                k = "";
                i = 0;
                continue;
            }
            // Reached only after case 24, ending the loop with all 26 slots filled.
            break;
        }
    }


}
