/*
 * Builds and drives a Swing commissioning page for synchronization settings: the sync mode and
 * holdover, the input source with a choice between GPS cable length and antenna delay, external
 * clock and TDM inputs, and the sync forwarding outputs. buildUI creates the widgets, sets their
 * starting enabled state and lays them out in one MigLayout panel; initData then copies model
 * values into the widgets, and updateModel copies the widgets back into the model. Listeners on
 * the combos, radio buttons and check boxes work out again which GPS and output controls are
 * enabled, and recompute the Next button through validateAll. Combo selections are matched by
 * their text against the static arrays, where index 0 is the blank entry, so createUIComponents
 * must fill those arrays before any init, validation or update runs. Protected hooks let
 * subclasses add GNSS and RIBS rows, supply input sources and react to input source changes.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SynchronizationSettingsController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * The view class which serves the Synchronization Settings Input Screen. The model will be
 * SynchronizationSettings.
 */
public class SynchronizationSettingsView extends PageView implements PageModelListener {

    /**
     * Label for Synchronization Mode label
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsSyncMode")
    protected PLabel mySynchronizationModeLabel;

    /**
     * Combo for Synchronization Mode combo
     */
    protected PComboBox mySynchronizationModeCombo;

    /**
     * Check Box for Holdover Mode Check Box
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "holdOverModeUsed")
    protected JCheckBox myHoldoverModeCheckBox;

    /**
     * Synchronization Input settings label.
     */
    protected PLabel mySynchronizationInputSettingsLabel;

    /**
     * Input Source label.
     */
    protected PLabel myInputSourceLabel;

    /**
     * Combo for Input Source Combo e.g. GPS In Use or GPS Ctrl Blocked
     */
    protected PComboBox myInputSourceCombo;

    /**
     * GPS Cable length selection
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsCableLength")
    protected JRadioButton myGPSCableLengthRadioButton;

    /**
     * GPS Cable length combo box
     */
    protected JComboBox myGPSCableLengthCombo;

    /**
     * GPS Antenna Delay selection
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "gpsTotalAntennaLineDelay")
    protected JRadioButton myGPSAntDelayRadioButton;

    /**
     * GPS Antenna Delay label
     */
    protected PLabel myGPSAntDelayLabel;

    /**
     * GPS Antenna Delay input field
     */
    protected PTextField myGPSAntDelayTextField;

    /**
     * GPS Antenna Delay range label
     */
    protected PLabel myGPSAntDelayRangeLabel;

    /**
     * Ext 2M048 clock input used
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "ext2M048ClkInUse")
    protected JCheckBox myExt2M048InUseCheckBox;

    /**
     * TDM Synchronizaiton In Use
     */
    protected JCheckBox myTDMSyncCheckBox;

    /**
     * Synchronization output settings label.
     */
    protected PLabel mySynchronizationOutputSettingsLabel;

    /**
     * Forward Synchronization check box
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "syncPropagationEnabled")
    protected JCheckBox myForwardSynchronizationCheckBox;

    /**
     * Ext 2M048 clock output in use
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "ext2M048ClkOutOn")
    protected JCheckBox myExt2M048UseInHoModeCheckBox;
    
    /**
     * PPS Sync output in use
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "ext1ppsClkOutOn")
    protected JCheckBox myPPSSyncOutputInHOModeCheckBox;

    /**
     * Button Group used to make Radio Buttons for GPS in use in Phase Mode exclusive
     */
    protected ButtonGroup myGPSInUseButtonGroup;

    /**
     * Back reference to the Controller, provided for convenience
     */
    protected SynchronizationSettingsController mySynchronizationSettingsController;

    /**
     * An array for Synchronization Mode combo box
     */
    protected static String[] mySynchronizationModes = new String[3];
    
    /** Array of input sources displayed in combo box */
    protected static String[] myInputSources;

    /**
     * A single space, used as the blank first item of both combos; selecting it means nothing has
     * been chosen.
     */
    public static final String EMPTY_STRING = " ";

    /**
     * Constructor of the class.
     *
     * @param controller The BaseController belonging to this View
     * @param pageModel The pageModel belonging to this View
     */
    public SynchronizationSettingsView(Controller controller, PageModel pageModel) {
        // The controller is also kept with its concrete type below, so passing any other
        // Controller type fails with a ClassCastException.
        super(controller, pageModel);
        mySynchronizationSettingsController = (SynchronizationSettingsController) controller;
    }

    /**
     * Callback from model that data has changed. The model has the possibility to notify the view
     * that some external force triggered a data change, so that the view can update itself with
     * fresh data from the model.
     */
    public void modelChanged() {
    }

    /**
     * Does nothing; widget values are loaded from the model in initData instead.
     */
    public void modelChanged(Object source) {
    }

    /**
     * Does nothing here.
     */
    public void modelDataValidated(ValidationResult validationResult) {
    }

    /**
     * Helper method to build the UI. All building is triggered from here
     */
    public void buildUI() {
        // Order matters: the widgets must exist before initComponentStatus disables them and
        // before layoutUI adds them to the panel.
        setInfoText(myRB.getString("SynchronizationSettingsInfo_Text"));
        createUIComponents();
        initComponentStatus();
        layoutUI();
        doLocalizingUI();
    }

    /**
     * Method which will create all the UI components
     */
    protected void createUIComponents() {
        mySynchronizationModeLabel = new PLabel();
        mySynchronizationModeLabel.setName("SynchronizationSettings.SynchronisationModeLabel");
        mySynchronizationModeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Create Synchronization Mode Combobox
        mySynchronizationModeCombo = new PComboBox();
        mySynchronizationModeCombo.setName("SynchronisationCombo");
        // The arrays are static, so all instances share them and each call refills them; index 0
        // is the blank entry, 1 is frequency sync and 2 is phase sync, and later code compares
        // selections against these exact strings.
        mySynchronizationModes[0] = EMPTY_STRING;
        mySynchronizationModes[1] =
                myRB.getString("SynchronizationSettings.SynchronisationMode_FrequSync_Text");
        mySynchronizationModes[2] =
                myRB.getString("SynchronizationSettings.SynchronisationMode_PhaseSync_Text");
        // DefaultComboBoxModel selects its first element when built from a non-empty array, so the
        // combo starts on the blank entry.
        ComboBoxModel syncModeModel = new DefaultComboBoxModel(mySynchronizationModes);
        mySynchronizationModeCombo.setModel(syncModeModel);
        mySynchronizationModeCombo.setMandatoryEntry(true);
        mySynchronizationModeCombo.setEmptyItem(mySynchronizationModes[0]);
        // JComboBox sends item events for programmatic selection changes too, so
        // initSynchronizationMode in initData also runs this handler.
        mySynchronizationModeCombo.addItemListener(new SyncModeHandler());
        mySynchronizationModeLabel.setLabelFor(mySynchronizationModeCombo);

        // Create Holdover Mode Checkbox
        myHoldoverModeCheckBox = new JCheckBox();
        myHoldoverModeCheckBox.setName("SynchronizationSettings.HoldoverMode");

        // label for synchronization input settings
        mySynchronizationInputSettingsLabel = new PLabel();
        mySynchronizationInputSettingsLabel
                .setName("SynchronizationSettings.SynchronizationInputSettingsLabel");
        mySynchronizationInputSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Create Input Combobox
        myInputSourceLabel = new PLabel();
        myInputSourceLabel.setName("SynchronizationSettings.InputSourceLabel");
        myInputSourceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myInputSourceCombo = new PComboBox();
        myInputSourceCombo.setName("InputSourceCombo");
        // Overridable source list; indices 1 and 2 must keep their GPS in use and GPS control
        // blocked meaning, because checkInputSource, initInputSource and updateModel compare
        // against them by index.
        myInputSources = createInputSourcesItem();        
        ComboBoxModel inputSourceModel = new DefaultComboBoxModel(myInputSources);
        myInputSourceCombo.setModel(inputSourceModel);
        // Unlike the mode combo, the source may stay blank; a missing source is reported by
        // validateUserInput only when no clock or TDM input is ticked either.
        myInputSourceCombo.setMandatoryEntry(false);
        myInputSourceCombo.setEmptyItem(myInputSources[0]);
        myInputSourceCombo.addItemListener(new InputSourceHandler());
        myInputSourceLabel.setLabelFor(myInputSourceCombo);
        // Besides the item listener, this action listener closes the missing source balloon once
        // the choice makes validateSyncSource pass.
        myInputSourceCombo.addActionListener(new SyncSourceHandler());

        // GPS Cable length Selection
        myGPSCableLengthRadioButton = new JRadioButton();
        myGPSCableLengthRadioButton.setName("SynchronizationSettings.GPSCablelengthRadioButton");
        myGPSCableLengthRadioButton.addActionListener(new GPSCableLengthHandler());

        // Cable length combo box
        myGPSCableLengthCombo = new JComboBox();
        myGPSCableLengthCombo.setName("GPSCableLengthCombo");
        ComboBoxModel model = new DefaultComboBoxModel(getModel().getGPSCableLengthes());
        myGPSCableLengthCombo.setModel(model);
        myGPSCableLengthCombo.setEditable(false);
        // Starts with no selection so enableGPSCableLength fills in the model default the first
        // time cable length becomes active.
        myGPSCableLengthCombo.setSelectedItem(null);

        // GPS Antenna Delay Selection
        myGPSAntDelayRadioButton = new JRadioButton();
        myGPSAntDelayRadioButton.setName("SynchronizationSettings.GPSAntDelayRadioButton");
        myGPSAntDelayRadioButton.addActionListener(new GPSAntDelayHandler());

        // GPS Antenna Delay Input
        myGPSAntDelayTextField =
                TextFieldFactory.createIntegerTextField(getModel().getMinGPSAntDelay(),
                        getModel().getMaxGPSAntDelay());
        myGPSAntDelayTextField.setName("GPSAntDelayTextField");
        myGPSAntDelayTextField.setMandatoryEntry(true);
        myGPSAntDelayTextField.setColumns(5);
        myGPSAntDelayTextField.setValidateOnFocusLost(true);
        myGPSAntDelayTextField.addDocumentListener(this);

        // Ant Delay Range Label
        myGPSAntDelayRangeLabel = PLabel.createRangeLabel(TextUtils.format(
                "SynchronizationSettings.GPSAntDelayRangeLabel_Text",
                String.valueOf(getModel().getMinGPSAntDelay()),
                String.valueOf(getModel().getMaxGPSAntDelay())));
        myGPSAntDelayRangeLabel.setRangeTextIndex(2);

        // Ext 2M048 clock input used
        myExt2M048InUseCheckBox = new JCheckBox();
        myExt2M048InUseCheckBox.setName("SynchronizationSettings.Ext2M048CheckBox");
        // Each sync source control gets its own handler instance; ticking either box also counts
        // as a valid sync source.
        myExt2M048InUseCheckBox.addActionListener(new SyncSourceHandler());

        // TDM synchronization in use
        myTDMSyncCheckBox = new JCheckBox();
        myTDMSyncCheckBox.setName("SynchronizationSettings.TDMSyncCheckBox");
        myTDMSyncCheckBox.addActionListener(new SyncSourceHandler());
        
        // label for synchronization output settings
        mySynchronizationOutputSettingsLabel = new PLabel();
        mySynchronizationOutputSettingsLabel
                .setName("SynchronizationSettings.SynchronizationOutputSettingsLabel");
        mySynchronizationOutputSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Forward synchronization check box
        myForwardSynchronizationCheckBox = new JCheckBox();
        myForwardSynchronizationCheckBox
                .setName("SynchronizationSettings.ForwardSynchronizationCheckBox");
        // Toggles the enabled state of both output check boxes that depend on forwarding.
        myForwardSynchronizationCheckBox.addActionListener(new ForwardSyncHandler());

        // Ext 2M048 clock output use in holdover mode check box
        myExt2M048UseInHoModeCheckBox = new JCheckBox();
        myExt2M048UseInHoModeCheckBox.setName("SynchronizationSettings.Ext2M048OutHOCheckBox");
        
        // PPS Sync use in holdover mode check box
        myPPSSyncOutputInHOModeCheckBox = new JCheckBox();
        myPPSSyncOutputInHOModeCheckBox.setName("SynchronizationSettings.PPSSyncOutInUseInHOCheckBox");

        // Define button group for GPS in use radio buttons
        myGPSInUseButtonGroup = new ButtonGroup();
        myGPSInUseButtonGroup.add(myGPSCableLengthRadioButton);
        myGPSInUseButtonGroup.add(myGPSAntDelayRadioButton);
    }
    
    /**
     * Must run after createUIComponents, since it ties the label to myGPSAntDelayTextField, which
     * is created there.
     */
    protected void createGPSAntDelayLabel(){
        // GPS Antenna Delay label
        myGPSAntDelayLabel = new PLabel();
        myGPSAntDelayLabel.setName("SynchronizationSettings.GPSAntDelayRadioButton");
        myGPSAntDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myGPSAntDelayLabel.setLabelFor(myGPSAntDelayTextField);
        
    }

    /**
     * Returns a new three-item array: the blank entry, then GPS in use, then GPS control blocked.
     */
    protected String[] createInputSourcesItem() {
        String[] inputSources = new String[3];
        inputSources[0] = EMPTY_STRING;
        inputSources[1] =
                myRB.getString("SynchronizationSettings.InputSource_GpsInUse_Text");
        inputSources[2] =
                myRB.getString("SynchronizationSettings.InputSource_GpsControlInterBlocked_Text");
        return inputSources;
    }

    /**
     * GUI Component Status
     */
    protected void initComponentStatus() {
        // GPS, holdover and output controls start disabled; the sync mode, input source and
        // forwarding listeners enable them when their preconditions hold.
        myHoldoverModeCheckBox.setEnabled(false);
        myGPSCableLengthRadioButton.setEnabled(false);
        myGPSCableLengthCombo.setEnabled(false);
        myGPSAntDelayRadioButton.setEnabled(false);
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
        myExt2M048UseInHoModeCheckBox.setEnabled(false);
        myPPSSyncOutputInHOModeCheckBox.setEnabled(false); 
        // With hidemode 3 in the layout, the hidden PPS box takes no space; updateModel also
        // writes false for it in this case.
        if(!getModel().isSystemModuleRel3OrBigger()){
            myPPSSyncOutputInHOModeCheckBox.setVisible(false);
        }
    }

    /**
     * Construct all the UI components
     */
    protected void layoutUI() {

        // The call order fixes the row order. A component added without span shares its row with
        // the next one, as a label does with its combo, while span gives a component the rest of
        // the row.
        PPanel myPanelArea = new PPanel(new MigLayout());
        layoutSyncMode(myPanelArea);
        layoutSyncInputSettings(myPanelArea);
        
        // Both of these hooks are empty here and add rows only in subclasses.
        layoutAdditionalGNSSSettings(myPanelArea);
        
        layoutRibsSrcCellId(myPanelArea);
        layoutSyncOutputSettings(myPanelArea);
        add(myPanelArea, BorderLayout.CENTER);
    }

    /**
     * Create the synchronization label, combo-box and check box
     * 
     * @param myPanelArea the panel to add the components to
     */
    protected void layoutSyncMode(PPanel myPanelArea) {
        // The label has no span, so the combo goes on the same row to its right.
        myPanelArea.add(mySynchronizationModeLabel,"hidemode 3");
        myPanelArea.add(mySynchronizationModeCombo, "span, hidemode 3");
        myPanelArea.add(myHoldoverModeCheckBox, "span, hidemode 3");
    }

    protected void layoutSyncInputSettings(PPanel myPanelArea) {
        myPanelArea.add(mySynchronizationInputSettingsLabel, "gaptop 6, span,hidemode 3");
        // Goes through overridable methods so subclasses can replace the source and GPS rows while
        // the clock and TDM boxes follow them.
        layout1PPSSyncInUse(myPanelArea);
        myPanelArea.add(myExt2M048InUseCheckBox, "span,hidemode 3");
        myPanelArea.add(myTDMSyncCheckBox, "span,hidemode 3");
    }

    protected void layout1PPSSyncInUse(PPanel myPanelArea) {
        layout1PPSSyncInUseHeader(myPanelArea);
    }

    protected void layout1PPSSyncInUseHeader(PPanel myPanelArea) {
        myPanelArea.add(myInputSourceLabel,"hidemode 3");
        myPanelArea.add(myInputSourceCombo, "span, hidemode 3");
        // The 22-pixel left gap indents the GPS options under the input source row.
        myPanelArea.add(myGPSCableLengthRadioButton, "gapleft 22,hidemode 3");
        myPanelArea.add(myGPSCableLengthCombo, "span,hidemode 3");
        // The antenna delay radio button is added through an overridable method, so a subclass can
        // place other components with it; the text field and range label then finish that row.
        layoutGPSAntDelayComponet(myPanelArea);
        myPanelArea.add(myGPSAntDelayTextField,"hidemode 3");
        myPanelArea.add(myGPSAntDelayRangeLabel, "span,hidemode 3");
    }

    protected void layoutGPSAntDelayComponet(PPanel myPanelArea){
        myPanelArea.add(myGPSAntDelayRadioButton, "gapleft 22,hidemode 3");
    }

    /**
     * @param myPanelArea the panel to add the output settings to
     */
    protected void layoutSyncOutputSettings(PPanel myPanelArea) {
        myPanelArea
                .add(mySynchronizationOutputSettingsLabel, "gaptop 6, span, hidemode 3");
        myPanelArea.add(myForwardSynchronizationCheckBox, "span,hidemode 3");
        // The 18-pixel left gap indents both output options under the forward synchronization box.
        myPanelArea.add(myExt2M048UseInHoModeCheckBox, "span, gapleft 18,hidemode 3");
        myPanelArea.add(myPPSSyncOutputInHOModeCheckBox, "span, gapleft 18,hidemode 3");
    }

    /**
     * @param myPanelArea the panel to add additional GNSS settings to
     */
    protected void layoutAdditionalGNSSSettings(PPanel myPanelArea) {
        // Empty here; subclasses may add additional GNSS settings
        
    }

    /**
     * @param myPanelArea the panel to add the RIBS source cell id to
     */
    protected void layoutRibsSrcCellId(PPanel myPanelArea) {
        // Empty here; subclasses may add the RIBS source cell id
        
    }

    /**
     * Callback from frame to initialize data fields, if required.
     */
    public void initData() {
        SynchronizationSettingsModel syncModel = getModel();
        // Setting the mode combo fires SyncModeHandler before the input source and GPS values are
        // loaded; the recompute below runs again once all of them are set.
        initSynchronizationMode(syncModel);
        myHoldoverModeCheckBox.setSelected(syncModel.isHoldoverModeInUse());
        // GPS_Source
        initInputSource(syncModel);
        // Initialize GPS related parameter,by default,GPS Cable length is choosed
        if (syncModel.isGPSCableLengthInUse()) {
            // Cable length wins if the model reports both in use; if neither is in use, both
            // radios stay unselected until the check at the end of this method.
            myGPSCableLengthRadioButton.setSelected(syncModel.isGPSCableLengthInUse());
            myGPSCableLengthCombo.setSelectedItem(syncModel.getGPSCableLength());
        } else if (syncModel.isGPSAntDelayInUse()) {
            myGPSAntDelayRadioButton.setSelected(syncModel.isGPSAntDelayInUse());
            // An invalid stored delay is shown as empty text, so validateGPSAntDelay fails until
            // the user enters a value within range.
            myGPSAntDelayTextField.setText(syncModel.isGPSAntDelayValid(syncModel.getGPSAntDelay()) ? String
                    .valueOf(syncModel.getGPSAntDelay()) : "");
        }
        // Works out the enabled state again from the loaded mode and source. For example, phase
        // sync with GPS in use and the antenna delay radio selected keeps the delay field enabled,
        // while frequency sync goes through changeForEmptyInputSource and clears the cable length
        // and delay just loaded.
        itemStateChangedForSyncModeAndInputSrc();

        myExt2M048InUseCheckBox.setSelected(syncModel.isExt2M048InUse());
        myTDMSyncCheckBox.setSelected(syncModel.isTDMSyncInUse());
        // Forward synchronization check box
        myForwardSynchronizationCheckBox.setSelected(syncModel.isForwardSyncInCoSiting());
        // The output boxes are enabled and loaded only when forwarding is on; otherwise they stay
        // disabled and unselected from initComponentStatus.
        if (syncModel.isForwardSyncInCoSiting()) {
            myExt2M048UseInHoModeCheckBox.setEnabled(true);

            myExt2M048UseInHoModeCheckBox.setSelected(syncModel.isExt2M048UseInHoMode());
            myPPSSyncOutputInHOModeCheckBox.setEnabled(true);
            myPPSSyncOutputInHOModeCheckBox.setSelected(syncModel.isExt1ppsClkOutOn());
        }
        
        // Makes sure one GPS radio is always selected, with cable length as the default.
        if (myGPSCableLengthRadioButton.isSelected() || myGPSAntDelayRadioButton.isSelected()){
            // keep the existing selection
        } else {
            myGPSCableLengthRadioButton.setSelected(true);
        }
    }
    
    
    /**
     * Sets the input source combo box to proper state according to model status if modules are in use.
     * @param syncModel the model to read the input source from
     */
    protected void initInputSource(SynchronizationSettingsModel syncModel) {
        // GPS in use takes priority; if neither flag is set, the combo keeps its current
        // selection, which is the blank entry on a new combo.
        if (syncModel.isGPSInUse()) {
            myInputSourceCombo.setSelectedItem(myInputSources[1]);
        } else if (syncModel.isGPSCtrlBlockedInUse()) {
            myInputSourceCombo.setSelectedItem(myInputSources[2]);
        }        
    }



    /**
     * Sets the synchronization mode combo box to proper state according to model status
     * 
     * @param syncModel the model to read the synchronization mode from
     */
    protected void initSynchronizationMode(SynchronizationSettingsModel syncModel) {
        // Any other model state selects the blank entry, which makes validateSyncMode fail and
        // keeps Next disabled.
        if (syncModel.isFreqSynchronizationMode()) {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[1]);
        } else if (syncModel.isPhaseSynchronizationMode()) {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[2]);
        } else {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[0]);
        }
    }
    /**
     * Enables the Next button if all input is valid.
     */
    public void activated() {
        // Recomputed each time the page is shown, because widget state may have changed while it
        // was hidden.
        mySynchronizationSettingsController.setNextEnabled(validateAll());
    }

    /**
     * A source exists if either input box is ticked or the source combo is off its blank entry;
     * for example, a blank source with the 2M048 input ticked passes.
     */
    protected boolean validateSyncSource() {
        return myExt2M048InUseCheckBox.isSelected() || myTDMSyncCheckBox.isSelected()
                || !myInputSources[0].equals(myInputSourceCombo.getSelectedItem());
    }

    /**
     * Checks only that some sync source exists; mode and antenna delay are covered separately by
     * validateAll. The headline text used here is also the key SyncSourceHandler uses to close
     * this balloon.
     */
    public ValidationResult validateUserInput() {
        ValidationResult result;
        if (!validateSyncSource()) {
            result = ValidationResult.createNotifyResult(myRB
                    .getString("SynchronizationSettings.SyncSourceMissingTitlebar_Text"), myRB
                    .getString("SynchronizationSettings.SyncSourceMissingHeadline_Text"), myRB
                    .getString("SynchronizationSettings.SyncSourceMissingMsg_Text"));
        } else {
            result = ValidationResult.createOkResult();
        }
        return result;
    }

    /**
     * When no component is given, the balloon is anchored on the input settings title; this method
     * returns false on every path.
     */
    public boolean showBalloonMessage(JComponent component, ValidationResult validationResult) {
        JComponent defaultComponent = null;
        defaultComponent = mySynchronizationInputSettingsLabel;
        super.showBalloonMessage(component == null ? defaultComponent : component,
                validationResult);
        return false;
    }



    public boolean validateAll() {
        // Short-circuits from left to right, so later checks are skipped once one fails.
        return (validateInputSource() && validateSyncMode() && validateGPSAntDelay());
    }

    protected boolean validateInputSource() {
        // Always passes here; subclasses can override it to add source rules.
        return true;
    }

    protected boolean validateSyncMode() {
        // createUIComponents marks the mode combo mandatory, so the blank entry fails unless a
        // subclass turns that flag off.
        if (mySynchronizationModeCombo.isMandatoryEntry()
                && mySynchronizationModes[0].equals(mySynchronizationModeCombo.getSelectedItem())) {
            return false;
        }
        return true;
    }

    protected boolean validateGPSAntDelay() {
        // The delay text matters only while the antenna delay radio is selected; with cable length
        // chosen, this check passes.
        if (myGPSAntDelayRadioButton.isSelected() && !isValidForAntDelay()) {
            return false;
        }
        return true;
    }

    /**
     * Both bounds are inclusive: with a model range of min..max, the text min or max passes, min-1
     * fails, and empty or non-integer text fails. parseInt runs only on text that Tools.isInteger
     * accepts.
     */
    protected boolean isValidForAntDelay() {
        String gpsAntDelayValue = myGPSAntDelayTextField.getText();
        if (gpsAntDelayValue == null || gpsAntDelayValue.length() == 0) {
            return false;
        }

        if (Tools.isInteger(gpsAntDelayValue)) {
            int gpsAntDelayVal = Integer.parseInt(gpsAntDelayValue);
            if (gpsAntDelayVal < getModel().getMinGPSAntDelay()
                    || gpsAntDelayVal > getModel().getMaxGPSAntDelay()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Holdover can be chosen only in phase sync; any other mode also clears the box, so
     * updateModel then writes holdover as off.
     */
    protected void changeHoldoverMode(String selectedItemForSyncMode) {
        if (mySynchronizationModes[2].equals(selectedItemForSyncMode)) {
            myHoldoverModeCheckBox.setEnabled(true);
        } else {
            myHoldoverModeCheckBox.setEnabled(false);
            myHoldoverModeCheckBox.setSelected(false);
        }
    }

    protected void itemStateChangedForSyncModeAndInputSrc() {
        // Both combos are read fresh here rather than taken from the event, so the result is the
        // same whichever combo changed.
        String selectedItemForInputSrc = (String) myInputSourceCombo.getSelectedItem();
        String selectedItemForSyncMode = (String) mySynchronizationModeCombo.getSelectedItem();
        changeHoldoverMode(selectedItemForSyncMode);

        checkInputSource(selectedItemForInputSrc, selectedItemForSyncMode);
    }

    protected void checkInputSource(String selectedItemForInputSrc, String selectedItemForSyncMode) {
        // The GPS options apply only when the source is one of the two GPS entries and the mode is
        // phase sync; for example, frequency sync with GPS in use falls to
        // changeForEmptyInputSource, which disables and clears them.
        if ((myInputSources[1].equals(selectedItemForInputSrc)
                        || myInputSources[2].equals(selectedItemForInputSrc))
                && mySynchronizationModes[2].equals(selectedItemForSyncMode)) {
            changeForGpsInUseInPhaseMode();
        } else {
            changeForEmptyInputSource();
        }
    }

    protected void changeForGpsInUseInPhaseMode() {
        myGPSCableLengthRadioButton.setEnabled(true);
        myGPSAntDelayRadioButton.setEnabled(true);
        // Keeps an antenna delay choice the user already made; otherwise cable length becomes the
        // active option.
        if (!myGPSAntDelayRadioButton.isSelected()) {
            enableGPSCableLength();
        } else {
            myGPSCableLengthRadioButton.setSelected(false);
            myGPSCableLengthCombo.setEnabled(false);
            myGPSCableLengthCombo.setSelectedItem(null);
            myGPSAntDelayTextField.setEnabled(true);
            myGPSAntDelayRangeLabel.setEnabled(true);
        }
    }



    protected void enableGPSCableLength() {

        // Keeps a cable length that is already chosen and fills in the model default only when
        // none is selected; the delay text is cleared and its field disabled.
        myGPSCableLengthRadioButton.setSelected(true);
        myGPSCableLengthCombo.setEnabled(true);

        if (myGPSCableLengthCombo.getSelectedItem() == null) {
            myGPSCableLengthCombo.setSelectedItem(getModel().getDefaultGPSCableLength());
        }

        myGPSAntDelayTextField.setText("");
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
        
    }

    /**
     * Leaves the cable length radio selected but disabled, so setValueForGPSCableLenAndAntDelay
     * writes both in-use flags as false while GPS options don't apply.
     */
    protected void changeForEmptyInputSource() {
        // select gps cable length button by default
        myGPSCableLengthRadioButton.setSelected(true);
        myGPSCableLengthRadioButton.setEnabled(false);
        
        myGPSCableLengthCombo.setSelectedItem(null);
        myGPSCableLengthCombo.setEnabled(false);
        myGPSAntDelayRadioButton.setSelected(false);
        myGPSAntDelayRadioButton.setEnabled(false);
        myGPSAntDelayTextField.setText("");
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
    }

    /**
     * Hook called from updateRelatedCompStatus after the shared state has been worked out again.
     */
    protected void itemStateChangedForInputSrc(String selectedItem) {
        // Empty here; subclasses may react to input source changes
    }

    public SynchronizationSettingsModel getModel() {
        // Cast assumes the page model is a SynchronizationSettingsModel; any other type fails with
        // a ClassCastException.
        return (SynchronizationSettingsModel) super.getModel();
    }

    /**
     * Update model date with user input
     */
    public void updateModel() {
        SynchronizationSettingsModel syncSettingsModel = getModel();

        setValueForSyncModeAndHoldoverMode(syncSettingsModel);

        // Display input source with item. for now,1 gps in use,gps control
        // source blocked are supported
        syncSettingsModel.setGPSInUse(myInputSources[1].equals(myInputSourceCombo
                .getSelectedItem()));
        setValueForGPSCtrlBlockedInUse(syncSettingsModel);
        setValueForGPSCableLenAndAntDelay(syncSettingsModel);

        syncSettingsModel.setExt2M048InUse(myExt2M048InUseCheckBox.isSelected());
        syncSettingsModel.setTDMSyncInUse(myTDMSyncCheckBox.isSelected());

        // Forward synchronization check box
        syncSettingsModel.setForwardSyncInCoSiting(myForwardSynchronizationCheckBox.isSelected());

        // Ext 2M048 clock output use in holdover mode check box
        syncSettingsModel.setExt2M048OutHOInUse(myExt2M048UseInHoModeCheckBox.isSelected());
        // PPS output is written only for release 3 or later system modules, matching the hidden
        // check box; on older modules it is always written as off.
        if (getModel().isSystemModuleRel3OrBigger()) {
            syncSettingsModel.setExt1ppsClkOutOn(myPPSSyncOutputInHOModeCheckBox.isSelected());
        } else {
            syncSettingsModel.setExt1ppsClkOutOn(false);
        }
    }

    protected void setValueForSyncModeAndHoldoverMode(SynchronizationSettingsModel syncSettingsModel) {
        setValueForSyncMode(syncSettingsModel);
        syncSettingsModel.setHoldoverModeInUse(myHoldoverModeCheckBox.isSelected());
    }

    protected void setValueForSyncMode(SynchronizationSettingsModel syncSettingsModel) {
        // Turns the combo text into the model's mode strings; the blank entry is stored as an
        // empty mode.
        if (mySynchronizationModes[1].equals(mySynchronizationModeCombo.getSelectedItem())) {
            syncSettingsModel.setSynchronizationMode("FreqSync");
        } else if (mySynchronizationModes[2].equals(mySynchronizationModeCombo.getSelectedItem())) {
            syncSettingsModel.setSynchronizationMode("PhaseSync");
        } else {
            syncSettingsModel.setSynchronizationMode("");
        }
    }

    protected void setValueForGPSCtrlBlockedInUse(SynchronizationSettingsModel syncSettingsModel) {
        syncSettingsModel.setGPSCtrlBlockedInUse(myInputSources[2]
                .equals(myInputSourceCombo.getSelectedItem()));
    }

    protected void setValueForGPSCableLenAndAntDelay(SynchronizationSettingsModel syncSettingsModel) {
        // A radio counts as in use only while it is both selected and enabled; for example, after
        // changeForEmptyInputSource the cable length radio is selected but disabled, so false is
        // written.
        syncSettingsModel.setGPSCableLengthInUse(myGPSCableLengthRadioButton.isSelected()
                && myGPSCableLengthRadioButton.isEnabled());

        // If the cable length is not written, the model keeps its previous value.
        if (myGPSCableLengthRadioButton.isSelected() && myGPSCableLengthRadioButton.isEnabled()
                && myGPSCableLengthCombo.getSelectedItem() != null) {
            syncSettingsModel.setGPSCableLength(myGPSCableLengthCombo.getSelectedItem()
                    .toString());
        }

        syncSettingsModel.setGPSAntDelayInUse(myGPSAntDelayRadioButton.isSelected()
                && myGPSAntDelayRadioButton.isEnabled());

        // Delay text that does not parse as an integer leaves the model's previous delay
        // unchanged, even though the in-use flag above may be true.
        if (myGPSAntDelayRadioButton.isSelected() && myGPSAntDelayRadioButton.isEnabled()
                && Tools.isInteger(myGPSAntDelayTextField.getText())) {
            syncSettingsModel.setGPSAntDelay(Integer.parseInt(myGPSAntDelayTextField.getText()));
        }
    }

    protected void updateRelatedCompStatus() {
        // The shared enabled-state recompute runs first, then the subclass hook gets the current
        // source text.
        itemStateChangedForSyncModeAndInputSrc();
        itemStateChangedForInputSrc((String) myInputSourceCombo.getSelectedItem());
    }

    // Closes the missing sync source balloon once a sync source is chosen
    private class SyncSourceHandler implements ActionListener {
        /**
         * Finds the balloon by the same headline text that validateUserInput uses, and closes it
         * only once a sync source exists.
         */
        public void actionPerformed(ActionEvent e) {
            if (validateSyncSource()) {
                closeOpenBalloonMessage(myRB
                        .getString("SynchronizationSettings.SyncSourceMissingHeadline_Text"));
            }
        }
    }

    protected class SyncModeHandler implements ItemListener {

        public void itemStateChanged(ItemEvent _event) {
            // Enabled states are updated before validation, so validateAll sees the holdover and
            // GPS controls after the change.
            itemStateChangedForSyncModeAndInputSrc();
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class InputSourceHandler implements ItemListener {

        public void itemStateChanged(ItemEvent _event) {
            // Repaints after the enabled states change, then refreshes Next.
            updateRelatedCompStatus();
            repaint();
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class GPSCableLengthHandler implements ActionListener {

        public void actionPerformed(ActionEvent _event) {

            // Each click, including one on an already selected button, replaces the chosen length
            // with the model default and clears the antenna delay text.
            myGPSCableLengthCombo.setEnabled(true);
            myGPSCableLengthCombo.setSelectedItem(getModel().getDefaultGPSCableLength());
            myGPSAntDelayTextField.setEnabled(false);
            myGPSAntDelayRangeLabel.setEnabled(false);
            myGPSAntDelayTextField.setText("");

            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class GPSAntDelayHandler implements ActionListener {

        public void actionPerformed(ActionEvent _event) {
            // Clears the delay text, so validateAll fails and Next stays disabled until a value
            // within range is typed; the cable length selection is dropped.
            myGPSAntDelayTextField.setEnabled(true);
            myGPSAntDelayRangeLabel.setEnabled(true);
            myGPSAntDelayTextField.setText("");
            myGPSCableLengthCombo.setEnabled(false);
            myGPSCableLengthCombo.setSelectedItem(null);
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    protected class ForwardSyncHandler implements ActionListener {
        public void actionPerformed(ActionEvent action) {
            // The output boxes are updated before Next is recomputed.
            doForwardSyncAction();
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }
    
    protected void doForwardSyncAction() {
        // Unticking forwarding clears and disables both output options, so updateModel then writes
        // them as off.
        if (!myForwardSynchronizationCheckBox.isSelected()) {
            myExt2M048UseInHoModeCheckBox.setSelected(false);
            myExt2M048UseInHoModeCheckBox.setEnabled(false);
            myPPSSyncOutputInHOModeCheckBox.setSelected(false);
            myPPSSyncOutputInHOModeCheckBox.setEnabled(false);
        } else {
            myExt2M048UseInHoModeCheckBox.setEnabled(true);
            myPPSSyncOutputInHOModeCheckBox.setEnabled(true);
        }
    }
}
