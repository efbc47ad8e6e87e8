package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SettingsController;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for the synchronization settings.
 ******************************************************************************/
@SuppressWarnings("serial")
public class SyncSettingsPanel extends CommissioningBalloonPanel implements ModelListener
{
    public static final String BLANK = " ";

    /** Synchronization mode label. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsSyncMode")
    protected FormLabel syncModeLabel;

    /** Synchronization mode combo */
    protected ComboField syncModeCombo;

    /** Hold over checkbox. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "holdOverModeUsed")
    protected JCheckBox holdOverCheckBox;

    /** Synchronization options section label. */
    protected FormLabel syncOptionsLabel;

    protected FormLabel syncSourceLabel;

    /** Synchronization source combo. */
    protected ComboField syncSourceCombo;

    /** GPS cable length. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsCableLength")
    protected JRadioButton gpsCableLengthRadio;

    /** Cable length choices. */
    protected JComboBox cableLengthCombo;

    /** GPS total delay. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsTotalAntennaLineDelay")
    protected JRadioButton gpsTotalDelayRadio;

    protected FormLabel delayLabel;

    /** Delay text field. */
    protected PTextField delayTextField;

    /** Delay range label. */
    protected FormLabel delayRangeLabel;

    @RAMLInfo(moName = "BTSSC_Name", pName = "")
    protected JCheckBox timingCheckBox;

    protected JCheckBox phaseCheckBox;

    /** Propagation section label. */
    protected FormLabel propagationLabel;

    /** Synchronization propagation checkbox. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "syncPropagationEnabled")
    protected JCheckBox syncPropagationCheckBox;

    /** Propagation delay checkbox. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "")
    protected JCheckBox propagationDelayCheckBox;

    /** Propagation offset checkbox. */
    @RAMLInfo(moName = "BTSSC_Name", pName = "")
    protected JCheckBox propagationOffsetCheckBox;

    protected ButtonGroup gpsModeGroup;

    /** Parent controller. */
    protected SettingsController controller;

    /**
     * Constructor.
     *
     * @param context the controller context
     * @param settingsModel the settings model
     */
    public SyncSettingsPanel(final MvcContext context, final SettingsModel settingsModel)
    {
        super(context, settingsModel);

        // Store the parent
        controller = (SettingsController) context;
    }

    @Override
    public void onUpdate(final Object model)
    {
    }

    @Override
    public void onUnbind()
    {
    }

    @Override
    public void onValidationEvent(final BalloonMessage message)
    {
    }

    @Override
    public void refresh()
    {
        setTitle(stringLookup.getString(STRINGS[2]));
        createComponents();
        disableControls();
        layoutComponents();

        // Localize the texts
        localize();
    }

    /**
     * Create the components.
     */
    protected void createComponents()
    {
        // Synchronization mode
        syncModeLabel = new FormLabel();
        syncModeLabel.setName(STRINGS[31]);
        syncModeLabel.setLabelType(LabelTypes.FIELD);

        syncModeCombo = new ComboField();
        syncModeCombo.setName(STRINGS[36]);
        syncModeItems[0] = BLANK;
        syncModeItems[1] = stringLookup.getString(STRINGS[32]);
        syncModeItems[2] = stringLookup.getString(STRINGS[33]);
        final DefaultComboBoxModel syncModeModel = new DefaultComboBoxModel(syncModeItems);
        syncModeCombo.setModel(syncModeModel);
        syncModeCombo.setMandatoryEntry(true);
        syncModeCombo.setEmptyItem(syncModeItems[0]);
        syncModeCombo.addItemListener(new SyncModeItemListener());
        syncModeLabel.setLabelFor(syncModeCombo);

        // Hold over
        holdOverCheckBox = new JCheckBox();
        holdOverCheckBox.setName(STRINGS[39]);

        // Sync options label
        syncOptionsLabel = new FormLabel();
        syncOptionsLabel.setName(STRINGS[34]);
        syncOptionsLabel.setLabelType(LabelTypes.SECTION);

        syncSourceLabel = new FormLabel();
        syncSourceLabel.setName(STRINGS[43]);
        syncSourceLabel.setLabelType(LabelTypes.FIELD);

        syncSourceCombo = new ComboField();
        syncSourceCombo.setName(STRINGS[41]);
        syncSourceItems = createSyncSourceItems();
        final DefaultComboBoxModel syncSourceModel = new DefaultComboBoxModel(syncSourceItems);
        syncSourceCombo.setModel(syncSourceModel);
        syncSourceCombo.setMandatoryEntry(false);
        syncSourceCombo.setEmptyItem(syncSourceItems[0]);
        syncSourceCombo.addItemListener(new SyncSourceItemListener());
        syncSourceLabel.setLabelFor(syncSourceCombo);
        syncSourceCombo.addActionListener(new RefreshActionListener());

        // Cable length radio
        gpsCableLengthRadio = new JRadioButton();
        gpsCableLengthRadio.setName(STRINGS[28]);
        gpsCableLengthRadio.addActionListener(new GpsCableLengthListener());
        cableLengthCombo = new JComboBox();
        cableLengthCombo.setName(STRINGS[29]);
        final DefaultComboBoxModel cableLengthModel = new DefaultComboBoxModel(getSettingsModel().getChoices());
        cableLengthCombo.setModel(cableLengthModel);
        cableLengthCombo.setEditable(false);
        cableLengthCombo.setSelectedItem(null);

        // Total delay
        gpsTotalDelayRadio = new JRadioButton();
        gpsTotalDelayRadio.setName(STRINGS[42]);
        gpsTotalDelayRadio.addActionListener(new GpsTotalDelayListener());

        // Text field for delay
        delayTextField = TextFieldFactory.createNumberField(getSettingsModel().getMin(),
                                                            getSettingsModel().getMax());
        delayTextField.setName(STRINGS[37]);
        delayTextField.setMandatoryEntry(true);
        delayTextField.setColumns(5);
        delayTextField.setValidateOnFocusLost(true);
        delayTextField.addValidationListener(this);

        // Label for delay
        delayRangeLabel = FormLabel.create(ComponentUtil.format(STRINGS[30],
                                                                String.valueOf(getSettingsModel().getMin()),
                                                                String.valueOf(getSettingsModel().getMax())));
        delayRangeLabel.setRangeTextIndex(2);

        // Timing
        timingCheckBox = new JCheckBox();
        timingCheckBox.setName(STRINGS[27]);
        timingCheckBox.addActionListener(new RefreshActionListener());

        // Phase
        phaseCheckBox = new JCheckBox();
        phaseCheckBox.setName(STRINGS[35]);
        phaseCheckBox.addActionListener(new RefreshActionListener());

        // Propagation label
        propagationLabel = new FormLabel();
        propagationLabel.setName(STRINGS[40]);
        propagationLabel.setLabelType(LabelTypes.SECTION);

        // Propagation checkbox
        syncPropagationCheckBox = new JCheckBox();
        syncPropagationCheckBox.setName(STRINGS[38]);
        syncPropagationCheckBox.addActionListener(new PropagationToggleListener());

        propagationDelayCheckBox = new JCheckBox();
        propagationDelayCheckBox.setName(STRINGS[25]);

        // Propagation offset checkbox
        propagationOffsetCheckBox = new JCheckBox();
        propagationOffsetCheckBox.setName(STRINGS[26]);

        // Manage the radio button group
        gpsModeGroup = new ButtonGroup();
        gpsModeGroup.add(gpsCableLengthRadio);
        gpsModeGroup.add(gpsTotalDelayRadio);

    }

    /**
     * Method to create the delay label.
     */
    protected void createDelayLabel()
    {
        delayLabel = new FormLabel();
        delayLabel.setName(STRINGS[4]);
        delayLabel.setLabelType(LabelTypes.FIELD);
        delayLabel.setLabelFor(delayTextField);
    }

    /**
     * Method to create and get the items for sync source.
     *
     * @return The sync source items.
     */
    protected String[] createSyncSourceItems()
    {
        return new String[] { BLANK,
                              stringLookup.getString(STRINGS[1]),
                              stringLookup.getString(STRINGS[0]) };
    }

    /**
     * Method to disable the dependent components.
     */
    protected void disableControls()
    {
        holdOverCheckBox.setEnabled(false);
        gpsCableLengthRadio.setEnabled(false);
        cableLengthCombo.setEnabled(false);
        gpsTotalDelayRadio.setEnabled(false);
        delayTextField.setEnabled(false);
        delayRangeLabel.setEnabled(false);
        propagationDelayCheckBox.setEnabled(false);
        propagationOffsetCheckBox.setEnabled(false);

        if (!getSettingsModel().hasCapability())
        {
            propagationOffsetCheckBox.setVisible(false);
        }
    }

    /**
     * Layout components.
     */
    protected void layoutComponents()
    {
        final FormPanel mainPanel = new FormPanel(new MigLayout());

        // Sync mode row
        addSyncModeRow(mainPanel);

        // Sync source row
        addSyncSourceRow(mainPanel);

        // Other header rows
        addHeaderRows(mainPanel);

        // Other footer rows
        addFooterRows(mainPanel);

        // Propagation rows
        addPropagationRows(mainPanel);

        add(mainPanel, STRINGS[8]);
    }

    /**
     * Add the Sync mode row.
     *
     * @param mainPanel The main panel.
     */
    protected void addSyncModeRow(final FormPanel mainPanel)
    {
        mainPanel.add(syncModeLabel, STRINGS[14]);
        mainPanel.add(syncModeCombo, STRINGS[12]);
        mainPanel.add(holdOverCheckBox, STRINGS[13]);
    }

    /**
     * Add the Sync source row.
     *
     * @param mainPanel The main panel.
     */
    protected void addSyncSourceRow(final FormPanel mainPanel)
    {
        mainPanel.add(syncOptionsLabel, STRINGS[9]);
        addSourceSection(mainPanel);
        mainPanel.add(timingCheckBox, STRINGS[11]);
        mainPanel.add(phaseCheckBox, STRINGS[10]);
    }

    /**
     * Method to add the source section.
     *
     * @param mainPanel The main panel.
     */
    protected void addSourceSection(final FormPanel mainPanel)
    {
        // GPS section
        addGpsRows(mainPanel);
    }

    /**
     * Add the rows for GPS mode.
     *
     * @param mainPanel The main panel.
     */
    protected void addGpsRows(final FormPanel mainPanel)
    {
        mainPanel.add(syncSourceLabel, STRINGS[16]);
        mainPanel.add(syncSourceCombo, STRINGS[20]);
        mainPanel.add(gpsCableLengthRadio, STRINGS[19]);
        mainPanel.add(cableLengthCombo, STRINGS[15]);
        addGpsTotalDelayRow(mainPanel);
        mainPanel.add(delayTextField, STRINGS[18]);
        mainPanel.add(delayRangeLabel, STRINGS[17]);
    }

    /**
     * Method to add the total GPS row.
     *
     * @param mainPanel The main panel.
     */
    protected void addGpsTotalDelayRow(final FormPanel mainPanel)
    {
        mainPanel.add(gpsTotalDelayRadio, STRINGS[3]);
    }

    /**
     * Method to add Propagation rows.
     *
     * @param mainPanel The main panel.
     */
    protected void addPropagationRows(final FormPanel mainPanel)
    {
        mainPanel.add(propagationLabel, STRINGS[21]);
        mainPanel.add(syncPropagationCheckBox, STRINGS[23]);
        mainPanel.add(propagationDelayCheckBox, STRINGS[22]);
        mainPanel.add(propagationOffsetCheckBox, STRINGS[24]);
    }

    /**
     * Add other header rows to be implemented by subclasses.
     *
     * @param mainPanel The main panel.
     */
    protected void addHeaderRows(final FormPanel mainPanel)
    {
        // Nothing to do
    }

    /**
     * Add footer rows.  To be implemented by subclasses.
     *
     * @param mainPanel The main panel.
     */
    protected void addFooterRows(final FormPanel mainPanel)
    {
        // Nothing to do
    }

    /**
     * Load the model data into the GUI.
     */
    @Override
    public void load()
    {
        final SynchronizationSettingsModel model = getSettingsModel();

        // Sync mode
        loadSyncMode(model);

        // Hold over
        holdOverCheckBox.setSelected(model.getEnabled());

        // Source
        loadSyncSource(model);

        // GPS
        if(model.isExtraFlag())
        {
            gpsCableLengthRadio.setSelected(model.isExtraFlag());
            cableLengthCombo.setSelectedItem(model.getSuffix());
        }
        else if (model.isActive())
        {
            gpsTotalDelayRadio.setSelected(model.isActive());
            String countValue = "";
            if (model.isWithinRange(model.getCount()))
            {
                countValue = String.valueOf(model.getCount());
            }
            delayTextField.setText(countValue);
        }
        updateDependentFields();

        timingCheckBox.setSelected(model.isVisible());
        phaseCheckBox.setSelected(model.isEditable());

        // Propagation
        syncPropagationCheckBox.setSelected(model.isRequired());
        if(model.isRequired())
        {
            propagationDelayCheckBox.setEnabled(true);
            propagationDelayCheckBox.setSelected(model.isOptional());

            propagationOffsetCheckBox.setEnabled(true);
            propagationOffsetCheckBox.setSelected(model.isReadOnly());
        }

        // Default to the cable length mode
        if (!gpsCableLengthRadio.isSelected() && !gpsTotalDelayRadio.isSelected())
        {
            gpsCableLengthRadio.setSelected(true);
        }
    }

    /**
     * Load the sync source from the model into the GUI.
     * @param model The model to use.
     */
    protected void loadSyncSource(final SynchronizationSettingsModel model)
    {
        if (model.getPrimary())
        {
            syncSourceCombo.setSelectedItem(syncSourceItems[1]);
        }
        else if (model.getSecondary())
        {
            syncSourceCombo.setSelectedItem(syncSourceItems[2]);
        }
    }

    /**
     * Load the sync mode from the model to the GUI.
     *
     * @param model The model to use.
     */
    protected void loadSyncMode(final SynchronizationSettingsModel model)
    {
        if (model.isAutoSelected())
        {
            syncModeCombo.setSelectedItem(syncModeItems[1]);
        }
        else if (model.isNoneSelected())
        {
            syncModeCombo.setSelectedItem(syncModeItems[2]);
        }
        else
        {
            syncModeCombo.setSelectedItem(syncModeItems[0]);
        }
    }

    /**
     * Save action.
     */
    @Override
    public void save()
    {
        final boolean validInput = isInputValid();
        controller.setValid(validInput);
    }

    /**
     * Check if some source is selected.
     *
     * @return true if at least timing/phase/source selected.
     */
    protected boolean hasSourceSelection()
    {
        return timingCheckBox.isSelected() || phaseCheckBox.isSelected() || !syncSourceItems[0].equals(syncSourceCombo.getSelectedItem());
    }

    /**
     * Builds the message for a missing source selection.
     *
     * @return An empty message when a source is selected.
     */
    @Override
    public BalloonMessage getSettings()
    {
        BalloonMessage message;
        if(hasSourceSelection())
        {
            // Nothing to report
            message = BalloonMessage.empty();
        }
        else
        {
            final String title = stringLookup.getString(STRINGS[7]);
            final String text = stringLookup.getString(STRINGS[5]);
            final String component = stringLookup.getString(STRINGS[6]);
            message = BalloonMessage.create(title, text, component);
        }
        return message;
    }

    @Override
    public boolean showBalloon(final JComponent parent, final BalloonMessage message)
    {

        final JComponent component = parent != null ? parent : syncOptionsLabel;
        super.showBalloon(component, message);
        return false;
    }

    @Override
    public boolean isInputValid()
    {
        return isBaseValid() && isSyncModeValid() && isGpsValid();
    }

    /**
     * Is the base valid.
     *
     * @return True if valid.
     */
    protected boolean isBaseValid()
    {
        return true;
    }

    /**
     * Does the sync mode have legit input.
     *
     * @return True if valid.
     */
    protected boolean isSyncModeValid()
    {
        boolean isValid = true;
        if (syncModeCombo.isMandatoryEntry() && syncModeItems[0].equals(syncModeCombo.getSelectedItem()))
        {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Does the GPS entries have valid input.
     *
     * @return True if valid.
     */
    protected boolean isGpsValid()
    {
        boolean isValid = true;
        if(gpsTotalDelayRadio.isSelected() && !isDelayValid())
        {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Checks if the delay is valid.
     *
     * @return True if valid
     */
    protected boolean isDelayValid()
    {

        boolean result = false;
        final String inputText = delayTextField.getText();

        if (inputText != null && inputText.length() != 0)
        {
            if (FontUtil.isNumeric(inputText))
            {
                final int value = Integer.parseInt(inputText);
                if (value >= getSettingsModel().getMin() && value <= getSettingsModel().getMax())
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Update the enabled/disabled state of the hold over checkbox.
     *
     * @param selectedSyncMode The selected sync mode.
     */
    protected void updateHoldOverState(final String selectedSyncMode)
    {
        if(syncModeItems[2].equals(selectedSyncMode))
        {
            holdOverCheckBox.setEnabled(true);
        }
        else
        {
            holdOverCheckBox.setEnabled(false);
            holdOverCheckBox.setSelected(false);
        }
    }

    /**
     * Method to update the dependent fields.
     */
    protected void updateDependentFields()
    {
        final String selectedSyncSourceItem = (String) syncSourceCombo.getSelectedItem();
        final String selectedSyncModeItem = (String) syncModeCombo.getSelectedItem();

        // Enable/disable appropriate GUI entries
        updateHoldOverState(selectedSyncModeItem);

        updateGpsFields(selectedSyncSourceItem, selectedSyncModeItem);
    }

    /**
     * Update the GPS fields.
     *
     * @param selectedSyncSourceItem The sync source.
     * @param selectedSyncModeItem The sync mode.
     */
    protected void updateGpsFields(final String selectedSyncSourceItem, final String selectedSyncModeItem)
    {
        if(   (syncSourceItems[1].equals(selectedSyncSourceItem) || syncSourceItems[2].equals(selectedSyncSourceItem))
              && syncModeItems[2].equals(selectedSyncModeItem))
        {
            enableGpsDelayInput();
        }
        else
        {
            disableGpsInputs();
        }
    }

    /**
     * Enable the GPS delay input.
     */
    protected void enableGpsDelayInput()
    {
        gpsCableLengthRadio.setEnabled(true);
        gpsTotalDelayRadio.setEnabled(true);

        if(!gpsTotalDelayRadio.isSelected())
        {
            // Default to the cable length input
            enableCableLengthInput();
        }
        else
        {
            gpsCableLengthRadio.setSelected(false);
            cableLengthCombo.setEnabled(false);
            cableLengthCombo.setSelectedItem(null);
            delayTextField.setEnabled(true);
            delayRangeLabel.setEnabled(true);
        }
    }

    /**
     * Method to enable cable length input.
     */
    protected void enableCableLengthInput()
    {
        gpsCableLengthRadio.setSelected(true);
        cableLengthCombo.setEnabled(true);
        if (cableLengthCombo.getSelectedItem() == null)
        {
            cableLengthCombo.setSelectedItem(getSettingsModel().getFirstChoice());
        }

        delayTextField.setText("");
        delayTextField.setEnabled(false);
        delayRangeLabel.setEnabled(false);
    }

    /**
     * Disable the GPS input.
     */
    protected void disableGpsInputs()
    {
        gpsCableLengthRadio.setSelected(true);
        gpsCableLengthRadio.setEnabled(false);

        cableLengthCombo.setSelectedItem(null);
        cableLengthCombo.setEnabled(false);

        gpsTotalDelayRadio.setSelected(false);
        gpsTotalDelayRadio.setEnabled(false);

        delayTextField.setText("");
        delayTextField.setEnabled(false);
        delayRangeLabel.setEnabled(false);
    }

    /**
     * Handles the on changed of Sync source.
     *
     * @param syncSource The selected sync source.
     */
    protected void onSyncSourceChanged(final String syncSource)
    {
        // Nothing to do by default
    }

    /**
     * Getter method for the model.
     *
     * @return The specific model for sync. settings
     */
    public SynchronizationSettingsModel getSettingsModel()
    {
        return (SynchronizationSettingsModel) super.getModel();
    }

    /**
     * Save the data from GUI into the model.
     */
    public void saveToModel()
    {
        final SynchronizationSettingsModel model = getSettingsModel();

        // Sync mode
        saveSyncMode(model);

        // Source
        model.setPrimary(syncSourceItems[1].equals(syncSourceCombo.getSelectedItem()));
        saveSyncSourceValue(model);

        // GPS
        saveGpsSettings(model);

        // Timing/Phase
        model.setVisible(timingCheckBox.isSelected());
        model.setEditable(phaseCheckBox.isSelected());

        // Propagation
        model.setRequired(syncPropagationCheckBox.isSelected());
        model.setOptional(propagationDelayCheckBox.isSelected());

        if(getSettingsModel().hasCapability())
        {
            model.setReadOnly(propagationOffsetCheckBox.isSelected());
        }
        else
        {
            model.setReadOnly(false);
        }
    }

    /**
     * Save the sync mode into the model.
     *
     * @param model The model to use.
     */
    protected void saveSyncMode(final SynchronizationSettingsModel model)
    {
        // Sync mode
        saveSyncModeValue(model);

        // Hold over
        model.setEnabled(holdOverCheckBox.isSelected());
    }

    /**
     * Save the sync mode.
     *
     * @param model The model to use.
     */
    protected void saveSyncModeValue(final SynchronizationSettingsModel model)
    {
        if(syncModeItems[1].equals(syncModeCombo.getSelectedItem()))
        {
            model.setSelectedValue(STRINGS[45]);
        }
        else if(syncModeItems[2].equals(syncModeCombo.getSelectedItem()))
        {
            model.setSelectedValue(STRINGS[44]);
        }
        else
        {
            model.setSelectedValue("");
        }
    }

    /**
     * Save the source value.
     *
     * @param model The model to use.
     */
    protected void saveSyncSourceValue(final SynchronizationSettingsModel model)
    {
        model.setSecondary(syncSourceItems[2].equals(syncSourceCombo.getSelectedItem()));
    }

    /**
     * Save the GPS settings.
     *
     * @param model The model to use.
     */
    protected void saveGpsSettings(final SynchronizationSettingsModel model)
    {
        model.setExtraFlag(gpsCableLengthRadio.isSelected() && gpsCableLengthRadio.isEnabled());
        if (gpsCableLengthRadio.isSelected() && gpsCableLengthRadio.isEnabled())
        {
            if(cableLengthCombo.getSelectedItem() != null)
            {
                model.setSuffix(cableLengthCombo.getSelectedItem().toString());
            }
        }
        model.setActive(gpsTotalDelayRadio.isSelected() && gpsTotalDelayRadio.isEnabled());
        if(gpsTotalDelayRadio.isSelected() && gpsTotalDelayRadio.isEnabled())
        {
            final String delayValue = delayTextField.getText();
            if (FontUtil.isNumeric(delayValue))
            {
                model.setCount(Integer.parseInt(delayValue));
            }
        }
    }

    /**
     * Method to refresh all dependent components.
     */
    protected void refreshAll()
    {
        updateDependentFields();
        onSyncSourceChanged((String) syncSourceCombo.getSelectedItem());
    }

    /**
     * Method to update the component enablement of the propagation sub-entries.
     */
    protected void updateAntennaDelayEnablement()
    {
        if(!syncPropagationCheckBox.isSelected())
        {
            // Disable sub-entries
            propagationDelayCheckBox.setSelected(false);
            propagationDelayCheckBox.setEnabled(false);
            propagationOffsetCheckBox.setSelected(false);
            propagationOffsetCheckBox.setEnabled(false);
        }
        else
        {
            // Enable one level down
            propagationDelayCheckBox.setEnabled(true);
            propagationOffsetCheckBox.setEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SettingsModel getModel()
    {
        return getSettingsModel();
    }

    /**
     * Item listener for the sync mode combo box.
     */
    protected class SyncModeItemListener implements ItemListener
    {
        /**
         * Listen to the changes for sync mode.
         *
         * @param event The item event.
         */
        @Override
        public void itemStateChanged(final ItemEvent event)
        {
            updateDependentFields();
            controller.setValid(isInputValid());
        }
    }

    /**
     * Item listener for the Sync source combo box.
     */
    private class SyncSourceItemListener implements ItemListener
    {
        /**
         * Listen to the changes for sync source.
         *
         * @param event The item event.
         */
        @Override
        public void itemStateChanged(final ItemEvent event)
        {
            refreshAll();
            repaint();
            controller.setValid(isInputValid());
        }
    }

    /**
     * ActionListener for the GPS cable length radio button.
     */
    private class GpsCableLengthListener implements ActionListener
    {
        /**
         * Enables the cable length combo and disables and clears the delay input.
         */
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            cableLengthCombo.setEnabled(true);
            cableLengthCombo.setSelectedItem(getSettingsModel().getFirstChoice());
            delayTextField.setEnabled(false);
            delayRangeLabel.setEnabled(false);
            delayTextField.setText("");
            controller.setValid(isInputValid());
        }
    }

    /**
     * ActionListener for the GPS total delay radio button.
     */
    private class GpsTotalDelayListener implements ActionListener
    {
        /**
         * Enables and clears the delay input and disables the cable length combo.
         */
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            delayTextField.setEnabled(true);
            delayRangeLabel.setEnabled(true);
            delayTextField.setText("");
            cableLengthCombo.setEnabled(false);
            cableLengthCombo.setSelectedItem(null);
            controller.setValid(isInputValid());
        }
    }

    /**
     * Action listener for the source selection components.
     */
    private class RefreshActionListener implements ActionListener
    {
        /** Key of the message shown when a source is selected. */
        private static final String MESSAGE_KEY = decode("", new int[] { 76, 50, 84, 112, 57 });

        /**
         * Updates the message when a source is selected.
         *
         * @param event the action event.
         */
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            if(hasSourceSelection())
            {
                showMessage(stringLookup.getString(MESSAGE_KEY));
            }
        }
    }

    /**
     * Action listener for the propagation fields.
     */
    protected class PropagationToggleListener implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            updateAntennaDelayEnablement();
            controller.setValid(isInputValid());
        }
    }

    /** Key for decoding the string table. */
    private static final int[] STRING_KEY = { 121, 73, 110, 115, 51 };

    private static final String[] STRINGS;

    /** The sync mode items. */
    protected static String[] syncModeItems = new String[3];

    /** Sync source items. */
    protected static String[] syncSourceItems;

    static // STRINGS[0] - STRINGS[45]
    {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index], STRING_KEY);
        }
        STRINGS = decoded;
    }

    /**
     * XOR-decodes a stored string; the first character is always processed.
     *
     * @param encoded The encoded text.
     * @param key The key values, applied cyclically.
     * @return The decoded and interned text.
     */
    private static String decode(final String encoded, final int[] key)
    {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
}
