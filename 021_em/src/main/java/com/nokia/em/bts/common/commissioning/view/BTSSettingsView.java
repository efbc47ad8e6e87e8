package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public class BTSSettingsView extends PageView implements PageModelListener
{
    /**
     * Creates new form BTSSettingsView
     */
    public BTSSettingsView(Controller aController, PageModel aPageModel)
    {
        super(aController, aPageModel);
        // The bundle is looked up here and again in buildUI, so localized strings resolve
        // whichever of the two runs first.
        myRB = I18n.getI18n().getBundle(getClass());
        myController = (BTSSettingsController)aController;
        // Stays false until the first activated() call, which does the one-time layout,
        // localization and listener setup.
        myActivated = false;
    }

    /**
     * @return myModel the current PageModel
     */
    public BTSSettingsModel getModel()
    {
        // The cast holds only while the page model given to the constructor is a BTSSettingsModel;
        // any other model makes every getModel() call throw ClassCastException.
        return (BTSSettingsModel)super.getModel();
    }

    /**
     * Returns selected timezone
     * @return selected timezone
     */
    public String getSelectedTimeZone()
    {
        // Null until the time zone combo fires its first action event, because only
        // TimeZoneListSelectionHandler assigns this field.
        return mySelectedTimeZone;
    }

    /**
     * Set all user values to the page model.
     */
    public void updateModel()
    {
        // Copies every field into the model in one pass, so values typed but not yet pushed by a
        // listener still reach the model before it is read.
        getModel().setBTSName(myBTSNameTextField.getText());
        getModel().setConfigurationName(myConfigurationTextField.getText());
        getModel().setGPSInUse(gpsCheckBox.isSelected());
        getModel().setEnterBTSTestStateInUse(myEnterBTSTestState.isSelected());
        // Writes the combo's last selection, which may be null if the combo never fired an action
        // event.
        getModel().setTimeZone(mySelectedTimeZone);
    }

    /**
     * Method rechecks that every input value is correct.
     *
     * @return true if the BTS name field is valid
     */
    public boolean validateAll()
    {
        // Only the BTS name document is checked; the configuration name and module locations do
        // not affect the result.
        boolean valid = false;

        Document document = myBTSNameTextField.getDocument();

        valid = validateFieldBeingEdited(document);

        return valid;
    }

    public void initData()
    {
        // Replace the time zone combo model with the model's current time zone list
        DefaultComboBoxModel model = new DefaultComboBoxModel(getModel().getTimeZoneList());
        // Setting a new model replaces the old items, so repeated initData calls do not pile up
        // time zones.
        myTimeZoneCombo.setModel(model);
        // The index must lie within the new list; an index outside it makes JComboBox throw
        // IllegalArgumentException, while -1 clears the selection.
        myTimeZoneCombo.setSelectedIndex(getModel().getTimeZoneIndex());
        myConfigurationTextField.setText(getModel().getConfigurationName());
        gpsCheckBox.setSelected(getModel().getGPSInUse());
        // Called after the check box is set so the Next button reflects the loaded GPS value.
        enableGPSFields(gpsCheckBox.isSelected());
        myEnterBTSTestState.setSelected(getModel().isEnterBTSTestStateInUse());
        setBTSNameAndId();
        // Created here, after the components exist and before layoutUI adds it as a focus
        // listener; if layoutUI runs before initData, the module fields get a null listener.
        myModuleLocationUpdater = new ModuleLocationUpdater();
    }

    private void updateCommonViewValues()
    {
        // Runs on every re-activation so a site name set in another page since the last visit
        // overrides the local BTS name.
        setBTSNameAndId();

        if (!mySystemModuleFields.isEmpty())
        {
            // The LinkedHashMap keeps insertion order, so this is the field of the first existing
            // system module.
            PTextField systemModuleLocationField = mySystemModuleFields.keySet().iterator().next();
            // A non-empty common location is forced onto the first system module and locks its
            // field; null or empty leaves the field editable.
            if (getModel().getCommonSystemModuleLocation() != null && getModel().getCommonSystemModuleLocation().length() > 0)
            {
                // Always true because the key was just taken from this map.
                if (mySystemModuleFields.containsKey(systemModuleLocationField))
                {
                    mySystemModuleFields.get(systemModuleLocationField).setLocation(getModel().getCommonSystemModuleLocation());
                }
                systemModuleLocationField.setText(getModel().getCommonSystemModuleLocation());
                systemModuleLocationField.setEnabled(false);
            }
            else
            {
                systemModuleLocationField.setEnabled(true);
            }
        }
    }

    /** Set once the user's BTS name differs from the common site name. */
    private boolean myBTSNameChanged;

    /**
     * Once set, the flag is never cleared here, so a single differing edit keeps later activations
     * from overwriting the user's BTS name with the common site name.
     */
    public void checkAndSetMyBTSNameChanged() {
        if (!myBTSNameChanged) {
            final String btsName = myBTSNameTextField.getText();
            // A name equal to the common site name does not count as a change, so re-activation
            // may still refresh the field from the model.
            if (btsName != null && !btsName.equals(getModel().getCommonSiteName())) {
                myBTSNameChanged = true;
            }
        }
    }

    private void setBTSNameAndId()
    {
        // A non-empty common site name wins over the stored BTS name: it is written back to the
        // model and the field is locked.
        if (getModel().getCommonSiteName() != null && getModel().getCommonSiteName().length() > 0)
        {
            myBTSNameTextField.setText(getModel().getCommonSiteName());
            getModel().setBTSName(getModel().getCommonSiteName());
            myBTSNameTextField.setEnabled(false);
        }
        else
        {
            // No common site name: the model's own BTS name is shown and the field stays editable.
            myBTSNameTextField.setText(getModel().getBTSName());
            myBTSNameTextField.setEnabled(true);
        }
    }

    /**
     *
     * <p>
     * Method to create Module locations.
     */
    protected void layoutModuleLocations()
    {
        // Create Module Location - title
        myPanelArea.add(moduleLabel, "span, gaptop 6");

        // Get System module list and add modules to panel area
        List<BBModel> bbModelLst = getModel().getCabinet().getBBModels();
        // Rebuilt on every layout, so fields from a previous layout are no longer tracked by the
        // focus listener.
        mySystemModuleFields = new LinkedHashMap<PTextField, BBModel>(bbModelLst.size());
        addSystemModules(bbModelLst, mySystemModuleFields);
        // Radio fields are added after system fields, so they appear below them in the panel.
        List<RFModel> rfModelLst = getModel().getCabinet().getRFModels();
        myRadioModuleFields = new LinkedHashMap<PTextField, RFModel>(rfModelLst.size());
        addRadioModules(rfModelLst, myRadioModuleFields);

        if (!mySystemModuleFields.isEmpty())
        {
            PTextField systemModuleLocationField = mySystemModuleFields.keySet().iterator().next();
            if (getModel().getCommonSystemModuleLocation() != null && getModel().getCommonSystemModuleLocation().length() > 0)
            {
                if (mySystemModuleFields.containsKey(systemModuleLocationField))
                {
                    mySystemModuleFields.get(systemModuleLocationField).setLocation(getModel().getCommonSystemModuleLocation());
                }
                systemModuleLocationField.setText(getModel().getCommonSystemModuleLocation());
                systemModuleLocationField.setEnabled(false);
            }
            else
            {
                systemModuleLocationField.setEnabled(true);
            }
        }
    }

    /**
     * Method initializes every component by setting localized strings, default values, etc ...
     */
    @SuppressWarnings("PMD.UselessOperationOnImmutable")
    protected void createUIComponents()
    {
        // BTS Name
        btsNameLabel = new PLabel();
        btsNameLabel.setName("BTSNameLabel");
        btsNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The field's maximum length comes from the model's limit for the BTS name.
        myBTSNameTextField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxBTSNameValueLength());
        myBTSNameTextField.setColumns(TEXT_FIELD_LENGTH);
        myBTSNameTextField.setMandatoryEntry(true);

        btsNameLabel.setLabelFor(myBTSNameTextField);
        // Conf Name
        configurationLabel = new PLabel();
        configurationLabel.setName("ConfigurationLabel");
        configurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myConfigurationTextField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxBTSConfValueLength());
        myConfigurationTextField.setColumns(TEXT_FIELD_LENGTH);
        myConfigurationTextField.setMandatoryEntry(true);
        configurationLabel.setLabelFor(myConfigurationTextField);

        // CHECK BOX: external 2M048 In Use
        myExt2M048InUseCheckBox = new JCheckBox();
        // Created and named but never added by layoutUI, so it does not appear on the panel.
        myExt2M048InUseCheckBox.setName("COMMON.BTSSetting.Ext2M048CheckBox");

        // GPS
        gpsCheckBox = new JCheckBox();
        gpsCheckBox.setName("GPSinuse");
        gpsCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableGPSFields(gpsCheckBox.isSelected());
                // When GPS becomes selected the sync source is valid again, so any open balloon
                // with the sync source headline is closed.
                if (validateSyncSource())
                {
                    closeOpenBalloonMessage(myRB.getString("BTSSetting.SyncSourceMissingHeadline_Text"));
                }
            }
        });
        gpsValuesLabel = new PLabel();
        gpsValuesLabel.setName("GPSValuesLabel");
        gpsValuesLabel.setLabelType(ClientProperties.LABEL_RANGE);
        // Time zone
        timeZoneLabel = new PLabel();
        timeZoneLabel.setName("TimeZoneLabel");
        timeZoneLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTimeZoneCombo = new JComboBox();
        myTimeZoneCombo.setEditable(false);
        // Fires on every selection change, including the one triggered by setSelectedIndex in
        // initData.
        myTimeZoneCombo.addActionListener(new TimeZoneListSelectionHandler());
        timeZoneLabel.setLabelFor(myTimeZoneCombo);

        // Module Locations
        moduleLabel = new PLabel();
        moduleLabel.setName("ModuleLabel");
        moduleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Passive units
        // Label
        passiveUnitsLabel = new PLabel();
        passiveUnitsLabel.setName("PassiveUnitsLabel");
        passiveUnitsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // Open Passive units dialog button
        passiveUnitsButton = new JButton();
        passiveUnitsButton.setName("PassiveUnitsButton");
        passiveUnitsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myController.requestPassiveUnits();
            }
        });

        // Test state
        myEnterBTSTestState = new JCheckBox();
        myEnterBTSTestState.setName("EnterBTSTestState");
    }

    /**
     * Updates the Next button state after the GPS selection has changed.
     *
     * @param aEnable whether GPS is selected
     */
    protected void enableGPSFields(boolean aEnable)
    {
        // The argument is ignored; the Next button depends only on the BTS name validation.
        myController.setNextEnabled(validateAll());
    }

    public void buildUI()
    {
        myRB = I18n.getI18n().getBundle(getClass());

        myPanelArea = new PPanel();
        PPanel panelArea = myPanelArea;
        panelArea.setLayout(new MigLayout());

        setInfoText(myRB.getString("BTSSettingsInfo_Text"));

        createUIComponents();
    }

    /**
     * <p>
     * Method layouts class's components
     */
    protected void layoutUI()
    {
        // Clears all components first so modelChanged can lay the page out again without
        // duplicates.
        myPanelArea.removeAll();

        myPanelArea.add(btsNameLabel, "span 2");
        myPanelArea.add(myBTSNameTextField, "grow, wrap");
        // An empty label spanning the row acts as a spacer between the BTS name and time zone
        // rows.
        myPanelArea.add(new JLabel(), "span");

        myPanelArea.add(timeZoneLabel, "span 2");
        myPanelArea.add(myTimeZoneCombo, "wrap");

        myPanelArea.add(gpsCheckBox, "span");

        layoutModuleLocations();

        layoutPassiveUnitSection();
        
        myPanelArea.add(myEnterBTSTestState, "gaptop 6, span");
    }

    /**
     * Method to add a list of Radio models to the panel area and to a given field group map.
     *
     * @param aModelList
     * @param aFieldGroupMap
     */
    private void addRadioModules(List<RFModel> aModelList, Map<PTextField, RFModel> aFieldGroupMap)
    {
        PLabel label = null;
        PTextField segmentField = null;
        Iterator<?> iter = aModelList.iterator();
        while (iter.hasNext())
        {
            RFModel model = (RFModel)iter.next();
            // Only models that exist get a field; others are skipped and left out of the map.
            if (model.exists()) // verify existence
            {
                label = new PLabel();
                label.setText(model.getInstanceName() + ":");
                label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                myPanelArea.add(label);
                segmentField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxModLocationValueLength());
                segmentField.setColumns(TEXT_FIELD_LENGTH);
                // On focus loss the typed location is written back to this model through the field
                // map.
                segmentField.addFocusListener(myModuleLocationUpdater);
                segmentField.setText(model.getLocation());
                label.setLabelFor(segmentField);
                myPanelArea.add(segmentField, "span");
                aFieldGroupMap.put(segmentField, model);
            }
        }
    }

    /**
     * Method to add list of System modules to the panel area and put them to module groups
     *
     * @param aSystemModuleList
     */
    private void addSystemModules(List<BBModel> aSystemModuleList, Map<PTextField, BBModel> aFieldGroupMap)
    {
        int segLabelFontIncrement = NetLookAndFeel.getFontSizeIncrement();
        PLabel segLabel = null;
        PTextField segmentField = null;
        Iterator<?> iter = aSystemModuleList.iterator();
        while (iter.hasNext())
        {
            BBModel model = (BBModel)iter.next();
            if (model.exists())
            {
                segLabel = new PLabel();
                segLabel.setText(model.getInstanceName() + ":");
                segLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                // The mnemonic is the first digit of the module number, e.g. number 12 gives '1',
                // so modules sharing a first digit share a mnemonic.
                segLabel.setDisplayedMnemonic(String.valueOf(model.getNumber()).charAt(0));

                myPanelArea.add(segLabel);
                segmentField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxModLocationValueLength());
                segmentField.setColumns(TEXT_FIELD_LENGTH);
                segmentField.addFocusListener(myModuleLocationUpdater);

                segmentField.setText(model.getLocation());

                segLabel.setLabelFor(segmentField);
                myPanelArea.add(segmentField, "span");

                aFieldGroupMap.put(segmentField, model);
            }
        }
    }

    /**
     * <p>
     * Method adds the passive units section to the panel area. Used by layoutUI().
     */
    protected void layoutPassiveUnitSection()
    {
        // Pasive units
        myPanelArea.add(passiveUnitsLabel, "span, gaptop 6");
        
        myPanelArea.add(passiveUnitsButton, "span");
    }

    /**
     * validateUserInput method overriden from PageView.
     */
    public ValidationResult validateUserInput()
    {
        ValidationResult vr;
        // The page is invalid only when GPS is not selected; no other sync source is checked.
        if (!validateSyncSource())
        {
            vr = ValidationResult.createErrorResult(myRB.getString("BTSSetting.SyncSourceMissingTitlebar_Text"),
                    myRB.getString("BTSSetting.SyncSourceMissingHeadline_Text"), myRB.getString("BTSSetting.SyncSourceMissingMsg_Text"));
        }
        else
        {
            vr = ValidationResult.createOkResult();
        }
        return vr;
    }

    /**
     * Method called before the next page is asked to be loaded.
     *
     * @return true if successful; false if some error happened.
     */
    public boolean nextPressed()
    {
        return validateAll();
    }

    // Activate view when it becomes visible in the CardPanel.
    public void activated()
    {
        // The first activation builds, localizes and wires the page; later activations only
        // refresh the values shared with other pages.
        if (!myActivated)
        {
            layoutUI();
            add(myPanelArea, BorderLayout.CENTER);
            // Localization must run after layoutUI and add, so that every component in the
            // hierarchy exists and gets its strings.
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(myRB);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

            // The listeners are added once, guarded by myActivated, so each document edit notifies
            // this view only once.
            myBTSNameTextField.getDocument().addDocumentListener(this);
            myConfigurationTextField.getDocument().addDocumentListener(this);

            myController.setNextEnabled(validateAll());

            // Deferred so focus is requested after the newly added panel has been realized.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    myBTSNameTextField.requestFocusInWindow();
                }
            });
        }
        else
        {
            updateCommonViewValues();
        }
        // Set after the branches so the first pass still sees false.
        myActivated = true;
    }

    /**
     * Tells the ui elements that the underlying model has changed. Add and delete the modules if needed.
     */
    public void modelChanged()
    {
        layoutUI();
    }

    /**
     * @param aModel
     *
     */
    public void modelChanged(Object aModel)
    {
        // nothing to do
    }

    /**
     * Updates the views content based upon the validation result. Control the UI enable/disable states.
     *
     * @param aInformationResult the result of the information validation
     */
    public void modelDataValidated(ValidationResult aInformationResult)
    {
        // nothing to do
    }

    /**
     * True if the view has been activated.
     *
     * @return true if the view has been activated.
     */
    public boolean isActivated()
    {
        return myActivated;
    }

    // /////////////////////////////////////////
    // Data field validation methods
    // /////////////////////////////////////////

    /**
     * Method to check is the syncronization source missing or not. This method returns true if sync source is ok and false if it is missing.
     *
     * @return true if the sync source is ok
     */
    protected boolean validateSyncSource()
    {
        boolean valid = true;

        // Only GPS source can be missing located so it's only one checked at this moment.
        if (gpsCheckBox.isSelected())
        {
            // Only the GPS check box is considered, so the result mirrors its selection.
            valid = true;
        }
        else
        {
            valid = false;
        }
        return valid;
    }

    /**
     * Shows a balloon message for the given component, or for the GPS check box if no component is given.
     *
     * @param aComp the component the balloon points to, may be null.
     * @param aValidationResult the validation result to be shown on the balloon.
     * @return the result of the superclass balloon message.
     */
    public boolean showBalloonMessage(JComponent aComp, ValidationResult aValidationResult)
    {
        if (aComp == null)
        {
            // A null component means the sync source error, which is shown at the GPS check box.
            aComp = gpsCheckBox; // show the sync source error at the GPS check box
        }
        return super.showBalloonMessage(aComp, aValidationResult);
    }

    /**
     * Warns about invalid radios and removes them from the commissioning cabinet if the user continues.
     *
     * @return true to go to the next step
     */
    public boolean showInvalidBBConfigWarningMessage()
    {
        boolean ret = true; // default = go to next step
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);
        List<RFModel> invalidRadios = cabinetModel.getInvalidRadios();
        // Checked only before the first activation; after that no warning is shown and the call
        // returns true.
        if (invalidRadios.size() != 0 && !isActivated())
        {
            String selectedOption = StaticDialogs.getWarningDialog(myRB.getString("PartiallyValidBBConfig_Title"),
                    myRB.getString("PartiallyValidBBConfig_Headline"),
                    TextUtils.format("PartiallyValidBBConfig_Text", TextUtils.toNameString(invalidRadios),
                            cabinetModel.getMasterBBModel().getInstanceName()),
                    new String[]
                            { "ContinueButton", "CancelButton" }, 0, null);
            // Closing the dialog or choosing Cancel yields false, which stops the step.
            ret = "ContinueButton".equals(selectedOption);

            if (ret)
            {
                // Deletes from the editable commissioning site model, looking units up by id
                // rather than using the hardware model's radio objects.
                SiteModel siteModel = hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
                CabinetModel care = siteModel.getCabinet();
                for (RFModel rfModel : invalidRadios)
                {
                    care.deleteUnitModel(care.getUnitModel(rfModel.getId()));
                }
            }
        }
        return ret;
    }

    private class ModuleLocationUpdater implements FocusListener
    {
        public void focusGained(FocusEvent e)
        {
        }

        public void focusLost(FocusEvent e)
        {
            PTextField textField = null;
            if (e.getComponent() instanceof PTextField)
            {
                textField = (PTextField)e.getComponent();
                // System fields are checked first; a field in neither map is ignored.
                if (mySystemModuleFields.containsKey(textField))
                {
                    mySystemModuleFields.get(textField).setLocation(textField.getText());
                }
                else if (myRadioModuleFields.containsKey(textField))
                {
                    myRadioModuleFields.get(textField).setLocation(textField.getText());
                }
            }
        }
    }

    /**
     * This class listens selection changes of the time zone list.
     */
    private class TimeZoneListSelectionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent anEvent)
        {
            // Stores the selected item as a string; the cast fails if the combo holds non-string
            // items.
            mySelectedTimeZone = (String)myTimeZoneCombo.getSelectedItem();
        }
    }

    /**
     * Column width of the text fields
     */
    private static final int TEXT_FIELD_LENGTH = 24;
    /**
     * Panel for standard BTS properties. All components on this page are initialized on this panel.
     */
    protected PPanel myPanelArea;

    /**
     * Name of the BTS.
     */

    protected PTextField myBTSNameTextField;

    /**
     * Configuration name of the BTS
     */

    protected PTextField myConfigurationTextField;

    /**
     * External 2M048 in use check box for BTS.
     */
    protected JCheckBox myExt2M048InUseCheckBox;

    /**
     * GPS in use check box for BTS.
     */
    protected JCheckBox gpsCheckBox;

    /**
     * Time zone combo used for selecting time zone for the BTS.
     */
    protected JComboBox myTimeZoneCombo;

    /**
     * Selected Time zone
     */
    protected String mySelectedTimeZone;

    /**
     * Location fields of the System Modules, mapped to their models.
     */
    private Map<PTextField, BBModel> mySystemModuleFields;

    /**
     * Location fields of the Radio Modules, mapped to their models.
     */
    private Map<PTextField, RFModel> myRadioModuleFields;

    /**
     * Panel for module locations.
     */
    protected PPanel myModuleLocationsPanel;

    /**
     * Reference to controller.
     */
    protected BTSSettingsController myController;

    private ModuleLocationUpdater myModuleLocationUpdater;

    /**
     * True once the view has been activated.
     */
    protected boolean myActivated;

    // Components

    protected PLabel btsNameLabel;

    protected PLabel configurationLabel;

    protected PLabel gpsValuesLabel;

    protected PLabel timeZoneLabel;

    protected PLabel moduleLabel;

    private JButton passiveUnitsButton;

    private PLabel passiveUnitsLabel;
    
    protected JCheckBox myEnterBTSTestState;

}
