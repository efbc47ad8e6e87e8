/*
 * Swing form that edits the BTS settings model through a name field, a secondary name field, a
 * combo box, option checkboxes and one serial-number field for each present cabinet unit and,
 * unless a feature flag hides them, each antenna. refreshContent builds the widgets (createFields,
 * then buildFormPanel, then addNameFields and addEntryFields), and those steps fill the two
 * bindings maps that tie each serial field to its hardware object. resetContent localizes the
 * panel on its first call and on later calls refills the name and first serial field from the
 * model. saveContent pushes model values into the widgets, and applyFieldValues copies widget
 * values back into the model. The checkbox listener classes update the model and then call the
 * empty onOption hooks, which subclasses may override.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController2;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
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
 * The Class BtsSettingsPanel is a generic form panel for setting up the settings of a BTS.
 */
public class BtsSettingsPanel extends ValidatingPanel implements ModuleDialogListener {
    /**
     * Preferred width, in columns, for every text field the panel creates, so the name, secondary
     * and serial fields share one width.
     */
    private static final int columnCount = 24;
    protected JButton actionButton;
    private LabelWidget buttonLabel;
    protected PTextField nameField;
    protected PTextField secondaryField;
    protected JComboBox comboBox;
    /**
     * Last combo selection, kept current by ComboSelectionListener and written to the model only
     * by applyFieldValues.
     */
    protected String selectedItem;
    protected LayoutPanel formPanel;
    /**
     * Links each cabinet-unit serial field to the unit it edits; insertion order matches the form,
     * so the first key is the first field shown. Null until addNameFields runs.
     */
    private Map<PTextField, CabinetUnit> rowBindings;
    /**
     * Links each antenna serial field to its antenna; it stays null when FeatureFlags hides
     * antenna fields, because addEntryFields is then never called.
     */
    private Map<PTextField, AntennaParams> entryBindings;
    protected LayoutPanel rootPanel;
    protected CommissioningController2 controller;
    /**
     * False until resetContent has run; resetContent localizes and moves focus only while this is
     * false.
     */
    protected boolean initialized;
    protected LabelWidget nameLabel;
    protected LabelWidget secondaryLabel;
    protected LabelWidget comboLabel;
    protected LabelWidget headerLabel;
    protected JCheckBox checkBox;
    protected LabelWidget footerLabel;
    protected PTextField extraField;
    protected LabelWidget hintLabel;
    protected JCheckBox optionOneBox;
    protected JCheckBox optionTwoBox;
    protected JCheckBox optionThreeBox;
    /**
     * Latches true once the name text differs from the preset name; nothing in this class clears
     * it, and while set resetContent stops overwriting the name field.
     */
    private boolean settingsChanged;
    /**
     * Component names and layout constraints, looked up by fixed index throughout the panel.
     */
    private static final String[] resourceKeys;

    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Keeps the same indices as the source table, so each resourceKeys slot matches its source
        // entry.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        resourceKeys = decoded;
    }

    // XOR-decodes one entry of the obfuscated string table
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycles with period five, so character i is XORed with the key picked by i
            // mod 5; the same pass applied twice gives back the input.
            switch (position % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interning returns the canonical String instance for equal text.
        return new String(chars).intern();
    }

    public BtsSettingsPanel(MvcController controller, ModuleView model) {
        super(controller, model);
        // Any controller that is not a CommissioningController2 fails here with a
        // ClassCastException.
        this.controller = (CommissioningController2) controller;
        initialized = false;
    }

    public BTSSettingsModel getSettingsModel() {
        return (BTSSettingsModel) super.getModel();
    }

    /**
     * Writes name, secondary name and last combo choice into the model, then the serial numbers
     * through applyEntryValues.
     */
    public void applyFieldValues() {
        getSettingsModel().setBtsName(this.nameField.getText());
        getSettingsModel().setSecondaryName(this.secondaryField.getText());
        getSettingsModel().setSelectedItem(selectedItem);
        applyEntryValues();
    }

    /**
     * Example: preset name "A" and field text "AB" set the flag; text equal to the preset, or a
     * null text, leaves it unchanged.
     */
    public void markChangedFromText() {
        if (settingsChanged) {
            return;
        }
        String name = this.nameField.getText();
        if (name == null) {
            return;
        }
        if (!name.equals(getSettingsModel().getPresetName())) {
            this.settingsChanged = true;
        }
    }

    protected void applyEntryValues() {
        // When stopAfterFirst is set, each loop writes back only the first bound field.
        boolean singleRun = stopAfterFirst;
        for (PTextField field : this.rowBindings.keySet()) {
            if (field != null) {
                this.rowBindings.get(field).setSerialNumber(field.getText());
            }
            if (singleRun) {
                break;
            }
        }
        // Returns before touching entryBindings, which addEntryFields never built while antenna
        // fields are hidden.
        if (FeatureFlags.hidesAntennaFields()) {
            return;
        }
        for (PTextField field : this.entryBindings.keySet()) {
            if (field != null) {
                this.entryBindings.get(field).setSerialNumber(field.getText());
            }
            if (singleRun) {
                break;
            }
        }
    }

    @Override
    public boolean isInputValid() {
        // Validity depends only on the name field's document; the other fields are not checked.
        return isDocumentValid(this.nameField.getDocument());
    }

    @Override
    public void saveContent() {
        // Fills the widgets from the model; applyFieldValues is the opposite direction.
        populateFields();
    }

    protected void populateFields() {
        populateNameField();
        populateFirstField();
        // The combo model is rebuilt from the model's items on each call, then the model's stored
        // index is selected.
        DefaultComboBoxModel model = new DefaultComboBoxModel(getSettingsModel().getComboItems());
        comboBox.setModel(model);
        comboBox.setName(resourceKeys[19]);
        comboBox.setSelectedIndex(getSettingsModel().getSelectedIndex());
        optionOneBox.setSelected(getSettingsModel().isOptionOne());
        optionTwoBox.setSelected(getSettingsModel().isOptionTwo());
        optionThreeBox.setSelected(getSettingsModel().isOptionThree());
    }

    protected void populateFirstField() {
        // With no present cabinet units there is no field to fill.
        if (rowBindings.isEmpty()) {
            return;
        }
        // Only the first field, which belongs to the first present unit, can receive the preset
        // serial number.
        PTextField field = rowBindings.keySet().iterator().next();
        String serial = getSettingsModel().getPresetSerialNumber();
        // A non-empty preset serial is stored in the unit, shown and locked; a null or empty one
        // leaves the field editable.
        if (serial != null) {
            if (serial.length() > 0) {
                if (rowBindings.containsKey(field)) {
                    rowBindings.get(field).setSerialNumber(serial);
                }
                field.setText(serial);
                field.setEnabled(false);
                // When stopAfterFirst is set, control falls through and the field is enabled again
                // after being locked.
                if (!stopAfterFirst) {
                    return;
                }
            }
        }
        field.setEnabled(true);
    }

    protected void populateNameField() {
        boolean singleRun = stopAfterFirst;
        // For a MANUAL commission with no preset name the method returns at once, leaving the
        // field's text and enabled state as they were.
        if (getSettingsModel().getCommission().getType().equals(CommissionType.MANUAL)) {
            if (getSettingsModel().getPresetName() == null || getSettingsModel().getPresetName().length() <= 0) {
                return;
            }
            nameField.setText(getSettingsModel().getPresetName());
            getSettingsModel().setBtsName(getSettingsModel().getPresetName());
            nameField.setEnabled(false);
            if (!singleRun) {
                return;
            }
        }
        // Other commission types lock a non-empty preset name the same way; example: preset "X"
        // gives text "X", model name "X", field disabled.
        if ((getSettingsModel().getPresetName() != null) && (getSettingsModel().getPresetName().length() > 0)) {
            nameField.setText(getSettingsModel().getPresetName());
            getSettingsModel().setBtsName(getSettingsModel().getPresetName());
            nameField.setEnabled(false);
            if (!singleRun) {
                return;
            }
        }
        // Reached only when no preset name applies: shows the model's default name and leaves it
        // editable.
        nameField.setText(getSettingsModel().getDefaultName());
        nameField.setEnabled(true);
    }

    protected void addFormPanel() {
        rootPanel.add(formPanel, resourceKeys[25]);
    }

    /**
     * buildFormPanel runs partway through, so the bindings maps exist before any populate or apply
     * method reads them.
     */
    protected void createFields() {
        nameLabel = new LabelWidget();
        nameLabel.setName(resourceKeys[15]);
        nameLabel.setLabelType(LabelType.FIELD);
        nameField = TextFieldFactory.create(BTSSettingsModel.getNameFieldFormat(), true);
        nameField.setColumns(columnCount);
        nameField.setMandatoryEntry(true);
        nameField.setName(resourceKeys[17]);
        // The panel registers itself as the name document listener, so name edits reach it.
        nameField.getDocument().addDocumentListener(this);
        nameLabel.setLabelFor(nameField);
        secondaryLabel = new LabelWidget();
        secondaryLabel.setName(resourceKeys[9]);
        secondaryLabel.setLabelType(LabelType.FIELD);
        secondaryField = TextFieldFactory.create(BTSSettingsModel.getSecondaryFieldFormat(), true);
        secondaryField.setColumns(columnCount);
        secondaryField.setName(resourceKeys[10]);
        secondaryLabel.setLabelFor(secondaryField);
        comboLabel = new LabelWidget();
        comboLabel.setName(resourceKeys[8]);
        comboLabel.setLabelType(LabelType.FIELD);
        comboBox = new JComboBox();
        comboBox.setEditable(false);
        // Keeps selectedItem in step with the user's combo choice.
        comboBox.addActionListener(new ComboSelectionListener());
        comboBox.setName(resourceKeys[13]);
        comboLabel.setLabelFor(comboBox);
        checkBox = new JCheckBox();
        checkBox.setName(resourceKeys[7]);
        buttonLabel = new LabelWidget();
        buttonLabel.setName(resourceKeys[16]);
        buttonLabel.setLabelType(LabelType.TITLE);
        actionButton = new JButton();
        actionButton.setName(resourceKeys[6]);
        actionButton.addActionListener(new ControllerTriggerListener());
        buildFormPanel();
        optionOneBox = new JCheckBox();
        optionOneBox.setName(resourceKeys[14]);
        // Each option listener stores the checkbox state in the model, then calls the matching
        // hook below.
        optionOneBox.addActionListener(new OptionOneListener(this));
        optionTwoBox = new JCheckBox();
        optionTwoBox.setName(resourceKeys[11]);
        optionTwoBox.addActionListener(new OptionTwoListener(this));
        optionThreeBox = new JCheckBox();
        optionThreeBox.setName(resourceKeys[12]);
        optionThreeBox.addActionListener(new OptionThreeListener(this));
    }

    /**
     * Empty hook, called after option three is stored in the model.
     */
    protected void onOptionThreeChanged() {
    }

    protected void onOptionTwoChanged() {
    }

    protected void onOptionOneChanged() {
    }

    /**
     * Lays out the header first, then the cabinet-unit serial rows, then the antenna rows when the
     * feature flag allows them.
     */
    protected void buildFormPanel() {
        headerLabel = new LabelWidget();
        headerLabel.setName(resourceKeys[24]);
        headerLabel.setLabelType(LabelType.TITLE);
        formPanel = new LayoutPanel(new MigLayout(resourceKeys[23]));
        formPanel.add(headerLabel, resourceKeys[22]);
        addNameFields();
        if (!FeatureFlags.hidesAntennaFields()) {
            addEntryFields();
        }
    }

    protected void onBuilt() {
    }

    @Override
    public void refreshContent() {
        // Each call builds a new root panel and new widgets, then adds the root panel to this
        // component.
        rootPanel = new LayoutPanel(new MigLayout());
        createFields();
        onCreateComponents();
        add(rootPanel, resourceKeys[5]);
        // Sets the secondary text from the resource bundle, after the components are added.
        this.setText2(resources.getString(resourceKeys[4]));
    }

    /**
     * Empty hook that runs after all fields exist and before the root panel is added.
     */
    protected void onCreateComponents() {
    }

    private void addEntryFields() {
        boolean singleRun = com.nokia.em.bts.common.commissioning.view.ValidatingPanel.stopAfterFirst;
        LabelWidget label;
        PTextField field;
        List list = getSettingsModel().getHardwareModel().getAntennaParams();
        // Capacity is the full antenna list size even though absent antennas are skipped.
        entryBindings = new LinkedHashMap<>(list.size());
        AntennaParams antenna;
        for (Iterator localIterator = list.iterator(); localIterator.hasNext();) {
            antenna = (AntennaParams) localIterator.next();

            // Absent antennas get no row and no binding.
            if (!antenna.isPresent()) {
                continue;
            }
            label = new LabelWidget();
            label.setText(antenna.getName() + "");
            label.setLabelType(LabelType.FIELD);
            formPanel.add(label);

            field = TextFieldFactory.create(BTSSettingsModel.getSerialFieldFormat(), true);
            field.setColumns(columnCount);

            // The initial text is the model's serial number looked up by antenna name.
            String snum = getSettingsModel().getSerialNumber(antenna.getName());
            field.setText(snum);
            // Spaces are removed from the component name; example: "Antenna 1" becomes "Antenna1"
            // followed by the suffix.
            field.setName(antenna.getName().replace(" ", "") + resourceKeys[3]);
            label.setLabelFor(field);
            formPanel.add(field, resourceKeys[2]);

            entryBindings.put(field, antenna);
            // When stopAfterFirst is set, only the first present antenna gets a row.
            if (singleRun) {
                break;
            }
        }
    }

    private void addNameFields() {
        boolean singleRun = com.nokia.em.bts.common.commissioning.view.ValidatingPanel.stopAfterFirst;
        List list = getSettingsModel().getHardwareModel().getCabinetUnits();
        rowBindings = new LinkedHashMap<>(list.size());
        CabinetUnit unit;
        LabelWidget label;
        PTextField field;
        for (Iterator localIterator = list.iterator(); localIterator.hasNext();) {
            unit = (CabinetUnit) localIterator.next();

            // Excluded units are skipped unless stopAfterFirst is set; absent units are always
            // skipped.
            if (unit.isExcluded() && !singleRun) {
                continue;
            }
            if (!unit.isPresent()) {
                continue;
            }
            label = new LabelWidget();
            label.setText(unit.getName() + "");
            label.setLabelType(LabelType.FIELD);
            // Uses the first character of the mnemonic's string form as the label's keyboard
            // mnemonic.
            label.setDisplayedMnemonic(String.valueOf(unit.getMnemonic()).charAt(0));
            formPanel.add(label);

            field = TextFieldFactory.create(BTSSettingsModel.getSerialFieldFormat(), true);
            field.setColumns(columnCount);

            String snum = getSettingsModel().getSerialNumber(unit.getName());
            field.setText(snum);
            // Component name is the unit name with spaces removed, plus a fixed suffix.
            field.setName(unit.getName().replace(" ", "") + resourceKeys[1]);
            label.setLabelFor(field);
            formPanel.add(field, resourceKeys[0]);

            // Binding each field lets applyEntryValues and populateFirstField reach the unit
            // later.
            rowBindings.put(field, unit);

            if (singleRun) {
                break;
            }
        }
    }

    protected void addButtons() {
        rootPanel.add(buttonLabel, resourceKeys[21]);

        rootPanel.add(actionButton, resourceKeys[20]);
    }

    private class ControllerTriggerListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The button only hands the action to the controller.
            controller.performAction();
        }
    }

    private class ComboSelectionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The combo items are expected to be Strings; any other type fails this cast.
            selectedItem = ((String) comboBox.getSelectedItem());
        }
    }

    @Override
    public MeasurementProcess createHelpInfo() {
        // Help info is the shared MeasurementProcess instance.
        return MeasurementProcess.getInstance();
    }

    public boolean checkValid() {
        return isInputValid();
    }

    @Override
    public void resetContent() {
        if (!initialized) {
            // First call only: localizes every component in the panel, using the panel's resource
            // bundle.
            Localizer localizer = LocalizerFactory.getLocalizer(resourceKeys[18]);
            localizer.setResourceBundle(resources);
            localizer.localize(new SwingContainerLocalizer(this));
            // Reports the initial validity to the controller before the user edits anything.
            controller.setInputValid(isInputValid());
            // Focus is requested later on the event thread, after the current event has been
            // handled.
            SwingUtilities.invokeLater(new FocusNameFieldTask(this));
            // Normally the first call ends here, so the refill steps below run only on later
            // calls.
            if (!stopAfterFirst) {
                initialized = true;
                return;
            }
        }
        // A name the user changed is kept; otherwise the preset or default name is applied again.
        if (!settingsChanged) {
            populateNameField();
        }

        onPrepared();

        populateFirstField();
        initialized = true;
    }

    /**
     * Empty hook that runs after the name refill and before the first serial field refill.
     */
    protected void onPrepared() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onValueChanged(Object value) {
    }

    @Override
    public void onDialogResult(MeasurementProcess cmd) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public PTextField getExtraField() {
        return extraField;
    }

    public PTextField getNameField() {
        return nameField;
    }

    public PTextField getSecondaryField() {
        return secondaryField;
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * Returns the live map, not a copy; it is null before the fields are built.
     */
    public Map<PTextField, CabinetUnit> getRowBindings() {
        return rowBindings;
    }

    public Map<PTextField, AntennaParams> getEntryBindings() {
        return entryBindings;
    }

    /**
     * Returns the same object as getSettingsModel, typed as ModuleView.
     */
    @Override
    public ModuleView getModel() {
        return getSettingsModel();
    }
}
