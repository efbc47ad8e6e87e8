/*
 * Builds and runs one commissioning wizard page, where the user sets the BTS name, configuration
 * name, time zone, test-mode flags, power meter and the location of each module, and copies those
 * values to and from a BTSSettingsModel. buildUI creates the widgets through createUIComponents
 * and then calls layoutUI, an empty hook that subclasses fill in; initData must run after that
 * because it writes into those widgets. activated localizes the page on its first call, and on
 * later calls it refreshes the BTS name, BTS id and system module location. updateModel writes the
 * typed values back, and each module location text field is mapped in insertion order to the unit
 * model it edits. Several protected methods are empty or return null here and act as extension
 * points.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * View class which displays BTS Setting Pane (including BTS Name, BTS Identity, Unit Location and Time Zone) to user.
 *
 */
public class BTSSettingsView extends PageView implements PageModelListener {

    /**
     * Column width shared by the BTS name, configuration and module location text fields.
     */
    private static final int TEXT_FIELD_LENGTH = 24;

    /** Passive Units button */
    protected JButton passiveUnitsButton;
    /**
     * Created in createUIComponents and only placed on the page when a subclass calls
     * layoutPassiveUnits.
     */
    private PLabel passiveUnitsLabel;
    /** TextField for BTS name */
    protected PTextField myBTSNameTextField;
    /** TextField for Configuration name */
    protected PTextField myConfigurationTextField;
    /** ComboBox for Time zone */
    protected JComboBox myTimeZoneCombo;
    /** String containing data for Time Zone */
    protected String mySelectedTimeZone;
    /** Panel containing system module and radio module locations */
    protected PPanel myModuleLocationsPanel;
    /** Collection of text fields for system module locations */
    private Map<PTextField, BBModel> mySystemModuleFields;
    /** Collection of text fields for radio module locations */
    private Map<PTextField, RFModel> myRadioModuleFields;
    /** Panel on which all visible BTS Settings components will be placed */
    protected PPanel myPanelArea;
    /** Controller class for this view */
    protected BTSSettingsController myBTSSettingsController;
    /** Flag determining if View is activated */
    protected boolean myActivated;
    /** BTS Name label */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsName")
    protected PLabel btsNameLabel;
    /** Configuration Name label */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsConfiguration")
    protected PLabel configurationLabel;
    /** TIme Zone label */
    @RAMLInfo(moName = "MRBTS", pName = "timeZone")
    protected PLabel timeZoneLabel;
    /** Module Location label */
    protected PLabel moduleLabel;
    /** Check Box for BTS Testing State */
    @RAMLInfo(moName = "BTSSC_Name", pName = "resetToTestDedicated")
    protected JCheckBox myEnterBTSTestState;
    /** BTS Identity label */
    @RAMLInfo(moName = "BTSSC_Name", pName = "btsId")
    protected PLabel myBTSIdLabel;
    /** Text field for BTS Identity */
    protected PTextField myBTSIdTextField;
    /** BTS Range label */
    protected PLabel myBTSIdRangeLabel;

    /** Check Box for RFI Testing */
    @RAMLInfo(moName = "BTSSC_Name", pName = "actRfiTesting")
    protected JCheckBox myRfiTestingCheckBox;

    /** Check Box for PIM Testing */
    @RAMLInfo(moName = "BTSSC_Name", pName = "actPimTesting")
    protected JCheckBox myPimTestingCheckBox;

    /** Check Box for DTP calibration PIM Testing */
    @RAMLInfo(moName = "BTSSC_Name", pName = "actDtPim")
    protected JCheckBox myDtpTestingCheckBox;
    /**
     * Seeded in initCommonData only for WNBTS or LTE macro products; its listener writes each
     * toggle straight to the model.
     */
    protected JCheckBox myPowerMeterCheckBox;
    /**
     * Info button carrying the power meter license text; for WNBTS its visibility follows the
     * power meter flag.
     */
    protected InfoButton myPowerMeterButton;
    /**
     * Latched true by checkAndSetMyBTSNameChanged once the typed name differs from the common site
     * name, and never reset; while false, a repeated activation may overwrite the name field from
     * the model.
     */
    private boolean myBTSNameChanged;

    /**
     * Constructor
     *
     * @param controller the controller for this Pane
     * @param pageModel the model for this Pane
     */
    public BTSSettingsView(Controller controller, PageModel pageModel) {
        super(controller, pageModel);

        // The controller must be a BTSSettingsController, otherwise this cast throws
        // ClassCastException during construction.
        myBTSSettingsController = (BTSSettingsController) controller;
        // Starts false so that the first activated() call runs the one-time localization and focus
        // branch.
        myActivated = false;
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.PageView#getModel()
     */
    @Override
    public BTSSettingsModel getModel() {
        // The page model given to the constructor must be a BTSSettingsModel for this cast to
        // succeed.
        return (BTSSettingsModel) super.getModel();
    }

    /**
     * Writes the values entered in the view to the model.
     */
    public void updateModel() {
        getModel().setBTSName(myBTSNameTextField.getText());
        getModel().setConfigurationName(myConfigurationTextField.getText());

        // The time zone comes from the field kept by TimeZoneListSelectionHandler, not from the
        // combo itself, so it holds whatever the combo last reported through its action listener.
        getModel().setTimeZone(mySelectedTimeZone);

        // Module locations are copied last; see updateModuleLocationModel for which unit maps are
        // written.
        updateModuleLocationModel();
    }

    /**
     * One-way latch: with common site name "A", typing "B" sets the flag and typing "A" again
     * leaves it set. If the common site name is null, any non-null text counts as changed, because
     * equals(null) is false.
     */
    public void checkAndSetMyBTSNameChanged() {
        if (!myBTSNameChanged) {
            final String btsName = myBTSNameTextField.getText();
            if (btsName != null && !btsName.equals(getModel().getCommonSiteName())) {
                myBTSNameChanged = true;
            }
        }
    }

    /**
     * Update Model for module location in Settings pane
     */
    protected void updateModuleLocationModel() {

        PTextField textField;
        BBModel module;
        RFModel rfModel;

        // The maps are LinkedHashMaps, so units are updated in the same order their rows were laid
        // out; each field's current text becomes its unit's location.
        Iterator it = mySystemModuleFields.keySet().iterator();
        while (it.hasNext()) {
            textField = (PTextField) it.next();
            if (null != textField) {
                module = mySystemModuleFields.get(textField);
                module.setLocation(textField.getText());
            }
        }

        // Same product check as createModuleLocationsUI, which builds myRadioModuleFields only
        // under this condition; without the guard the radio map would be null for FlexiLite and
        // FZM products.
        if (!ProductInfo.isFlexiLite() && !ProductInfo.isFZM()) {
            it = myRadioModuleFields.keySet().iterator();
            while (it.hasNext()) {
                textField = (PTextField) it.next();
                if (null != textField) {
                    rfModel = myRadioModuleFields.get(textField);
                    rfModel.setLocation(textField.getText());
                }
            }
        }
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.PageView#validateAll()
     */
    @Override
    public boolean validateAll() {
        // Only the BTS name field's document is checked here, so the other fields do not affect
        // whether the page is valid.
        return validateFieldBeingEdited(myBTSNameTextField.getDocument());
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.PageView#initData()
     */
    @Override
    public void initData() {
        // Must follow buildUI, since every widget touched in initCommonData is created there.
        initCommonData();
    }

    /**
     * Initialization of data common for all BTS
     */
    protected void initCommonData() {
        // The name is set before module locations and the time zone; setBTSName also writes the
        // common site name into the model when one is present.
        setBTSName();

        setSystemModuleLocationFromTRS();

        // Time zone
        @SuppressWarnings("unchecked")
        final ComboBoxModel model = new DefaultComboBoxModel(getModel().getTimeZoneList());
        // The combo stays empty until this point; replacing its model discards any earlier items.
        myTimeZoneCombo.setModel(model);
        myTimeZoneCombo.setName("TimeZone");
        // JComboBox fires an action event when its selection changes, so
        // TimeZoneListSelectionHandler normally picks up this index into mySelectedTimeZone.
        myTimeZoneCombo.setSelectedIndex(getModel().getTimeZoneIndex());

        // setSelected on a JCheckBox does not fire its ActionListeners, so seeding from the model
        // neither writes the model back nor calls the info tip hooks.
        myRfiTestingCheckBox.setSelected(getModel().isActRfiTesting());
        myPimTestingCheckBox.setSelected(getModel().isActPimTesting());
        myDtpTestingCheckBox.setSelected(getModel().isActDtpTesting());

        // Power meter handling applies only to WNBTS and LTE macro; below FSM release 3 it is
        // forced off in both the view and the model and cannot be turned on.
        if (ProductInfo.isWNBTS() || ProductInfo.isLTEMacro()) {
            if (!StaticInfo.isFSMReleaseBiggerOREqual3()) {
                myPowerMeterCheckBox.setSelected(false);
                myPowerMeterCheckBox.setEnabled(false);
                if (ProductInfo.isWNBTS()) {
                    // The info button is hidden only for WNBTS; for LTE macro it keeps whatever
                    // visibility createUIComponents gave it.
                    myPowerMeterButton.setVisible(false);
                }
                getModel().setPowerMeterEnabled(false);
            } else {
                myPowerMeterCheckBox.setSelected(getModel().isPowerMeterEnabled());
            }
        }
    }

    /**
     * Set System Module locations from TRS tool.
     */
    protected void setSystemModuleLocationFromTRS() {
        // Only the first system module field, meaning the first existing non-ESM unit in
        // getBBModelsInOrder order, can take the common location. A non-empty common location
        // overwrites the field and the unit and locks the field; a null or empty one only
        // re-enables the field and leaves its text as it is.
        if (!mySystemModuleFields.isEmpty()) {
            final PTextField systemModuleField = mySystemModuleFields.keySet().iterator().next();
            final String commonSystemModuleLocation = getModel().getCommonSystemModuleLocation();
            if ((commonSystemModuleLocation != null) && (commonSystemModuleLocation.length() > 0)) {
                if (mySystemModuleFields.containsKey(systemModuleField)) {
                    final BBModel module = mySystemModuleFields.get(systemModuleField);
                    module.setLocation(commonSystemModuleLocation);
                }
                systemModuleField.setText(commonSystemModuleLocation);
                systemModuleField.setEnabled(false);
            } else {
                systemModuleField.setEnabled(true);
            }
        }
    }

    /**
     * Set common BTS Name coming from TRS.
     */
    protected void setBTSName() {
        // The commissioning type must not be null, or equals throws NullPointerException.
        final CommissionType type = getModel().getParentModel().getCommissioningType();

        // With a non-empty common site name, both branches fill and lock the field the same way.
        // They differ only when it is null or empty: MANUAL leaves the field untouched, while any
        // other type reloads the model's BTS name and re-enables the field.
        if (type.equals(CommissionType.MANUAL)) {
            if (getModel().getCommonSiteName() != null && (getModel().getCommonSiteName().length() > 0)) {
                myBTSNameTextField.setText(getModel().getCommonSiteName());
                getModel().setBTSName(getModel().getCommonSiteName());
                myBTSNameTextField.setEnabled(false);
            }
        } else if (getModel().getCommonSiteName() != null && (getModel().getCommonSiteName().length() > 0)) {
            myBTSNameTextField.setText(getModel().getCommonSiteName());
            getModel().setBTSName(getModel().getCommonSiteName());
            myBTSNameTextField.setEnabled(false);
        } else {
            myBTSNameTextField.setText(getModel().getBTSName());
            myBTSNameTextField.setEnabled(true);
        }
    }

    /**
     * Layout module locations UI components
     */
    protected void layoutModuleLocations() {
        // "wrap" ends the MigLayout row after the nested module locations panel.
        myPanelArea.add(myModuleLocationsPanel, "wrap");
    }

    /**
     * UI components for BTS Settings Pane
     */
    @SuppressWarnings("unchecked")
    protected void createUIComponents() {
        // BTS Name
        btsNameLabel = new PLabel();
        btsNameLabel.setName("BTSNameLabel");
        btsNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Created through the overridable createSpecifiedTextField, so subclasses can change this
        // field's type; its maximum length comes from the model.
        myBTSNameTextField = createSpecifiedTextField(BTSSettingsModel.getMaxBTSNameValueLength(), true);
        myBTSNameTextField.setColumns(TEXT_FIELD_LENGTH);
        myBTSNameTextField.setMandatoryEntry(true);
        myBTSNameTextField.setName("BTSNameTextField");
        // The view registers itself as the document listener, so each edit to the BTS name reaches
        // it.
        myBTSNameTextField.getDocument().addDocumentListener(this);
        btsNameLabel.setLabelFor(myBTSNameTextField);

        // Configuration Name
        configurationLabel = new PLabel();
        configurationLabel.setName("ConfigurationLabel");
        configurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Created directly from TextFieldFactory instead of createSpecifiedTextField, so
        // overriding that hook does not change this field.
        myConfigurationTextField =
            TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxBTSConfValueLength(), true);
        myConfigurationTextField.setColumns(TEXT_FIELD_LENGTH);
        myConfigurationTextField.setName("ConfigurationNameTextField");
        configurationLabel.setLabelFor(myConfigurationTextField);

        // TIME ZONE
        timeZoneLabel = new PLabel();
        timeZoneLabel.setName("TimeZoneLabel");
        timeZoneLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myTimeZoneCombo = new JComboBox();
        myTimeZoneCombo.setEditable(false);
        // Keeps mySelectedTimeZone in step with the combo; updateModel reads only that field.
        myTimeZoneCombo.addActionListener(new TimeZoneListSelectionHandler());
        myTimeZoneCombo.setName("TimeZoneSelector");
        timeZoneLabel.setLabelFor(myTimeZoneCombo);

        // BTS Testing State
        myEnterBTSTestState = new JCheckBox();
        myEnterBTSTestState.setName("EnterBTSTestState");

        // PASSIVE UNITS
        passiveUnitsLabel = new PLabel();
        passiveUnitsLabel.setName("PassiveUnitsLabel");
        passiveUnitsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        passiveUnitsButton = new JButton();
        passiveUnitsButton.setName("PassiveUnitsButton");
        // The button's only action is to ask the controller for the passive units.
        passiveUnitsButton.addActionListener(new PassiveUnitsHandler());
        // MODULE LOCATIONS

        createModuleLocationsUI();

        myRfiTestingCheckBox = new JCheckBox();
        myRfiTestingCheckBox.setName("BTSSetting.RfiTesting");
        // Each test checkbox writes its state to the model at once and then calls a hook that is
        // empty in this class.
        myRfiTestingCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                getModel().setActRfiTesting(myRfiTestingCheckBox.isSelected());
                updateRfiTestingInfoTip();
            }
        });

        myPimTestingCheckBox = new JCheckBox();
        myPimTestingCheckBox.setName("BTSSetting.PimTesting");
        myPimTestingCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                getModel().setActPimTesting(myPimTestingCheckBox.isSelected());
                updatePimTestingInfoTip();
            }
        });

        myDtpTestingCheckBox = new JCheckBox();
        myDtpTestingCheckBox.setName("BTSSetting.DtpTesting");
        myDtpTestingCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                getModel().setActDtpTesting(myDtpTestingCheckBox.isSelected());
                updateDtpTestingInfoTip();
            }
        });

        myPowerMeterCheckBox = new JCheckBox();
        // The MO and parameter names come from hooks that return null here.
        RAMLInfoTipTool.setRamlInfoTip(myPowerMeterCheckBox, getPowerMeterMO(), getPowerMeterParam());
        myPowerMeterCheckBox.setName("BTSSetting.PowerMeter");
        myPowerMeterCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                getModel().setPowerMeterEnabled(myPowerMeterCheckBox.isSelected());
                // For WNBTS, toggling the checkbox also shows or hides the license info button.
                if (ProductInfo.isWNBTS()) {
                    myPowerMeterButton.setVisible(getModel().isPowerMeterEnabled());
                }

            }
        });

        myPowerMeterButton = new InfoButton();
        final TemplateToolTip powerMeterToolTip = new TemplateToolTip();
        // The tooltip holds a single line with the model's power meter license text.
        powerMeterToolTip.addLine(getModel().getPowerMeterLicenseText(), "");
        myPowerMeterButton = createInfoButton(powerMeterToolTip);
        // Initial visibility follows the model flag; initCommonData may hide the button again for
        // WNBTS below FSM release 3.
        myPowerMeterButton.setVisible(getModel().isPowerMeterEnabled());
    }


    /**
     * Default of null for the RAML info tip's managed object; subclasses may override it.
     */
    protected String getPowerMeterMO() {
        return null;
    }

    /**
     * Default of null for the RAML info tip's parameter; paired with getPowerMeterMO.
     */
    protected String getPowerMeterParam() {
        return null;
    }

    /**
     * Factory hook used for the BTS name and every module location field.
     */
    protected PTextField createSpecifiedTextField(final int charLimit,
                                        final boolean allowXMLEntities) {
        return TextFieldFactory.createAlphaNumericTextField(charLimit, allowXMLEntities);
    }

    /**
     * Hook called after each RFI checkbox toggle; empty here.
     */
    protected void updateRfiTestingInfoTip() {
    }

    protected void updatePimTestingInfoTip() {
    }

    protected void updateDtpTestingInfoTip() {
    }

    /**
     * UI for module locations
     */
    protected void createModuleLocationsUI() {
        // define module location label
        moduleLabel = new PLabel();
        moduleLabel.setName("ModuleLabel");
        moduleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Zero insets keep the nested panel aligned with the outer grid; the title spans the whole
        // row with a 6-pixel top gap.
        myModuleLocationsPanel = new PPanel(new MigLayout("ins 0"));
        myModuleLocationsPanel.add(moduleLabel, "span, gaptop 6");

        createSystemModuleLocationUI();

        // Radio rows are skipped for FlexiLite and FZM, which leaves myRadioModuleFields null for
        // those products.
        if (!ProductInfo.isFlexiLite() && !ProductInfo.isFZM()) {
            createRadioModuleLocationUI();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void setDefaultIndexOfNetworkSyncMode() {
    }

    /**
     * Builds the BTS Settings page UI
     */
    @Override
    public void buildUI() {
        // myPanelArea must exist before createUIComponents and layoutUI, which add components to
        // it.
        myPanelArea = new PPanel(new MigLayout());

        createUIComponents();

        layoutUI();

        add(myPanelArea, "Center");
        // myRB is the resource bundle inherited from PageView.
        setInfoText(myRB.getString("BTSSettingsInfo_Text"));
    }

    /**
     * Layout BTS Settings Pane components
     */
    protected void layoutUI() {

    }

    /**
     * Initialization radio unit location text fields
     */
    private void createRadioModuleLocationUI() {
        // Units flagged by UnitHelper.isSFNUnit are dropped before any row is built.
        final List<RFModel> radioModules = getModel().getCabinet().getRFModels().stream()
            .filter(rfModel -> !UnitHelper.isSFNUnit(rfModel.getCoreEditableModel())).collect(Collectors.toList());
        myRadioModuleFields = new LinkedHashMap<PTextField, RFModel>(radioModules.size());

        Iterator<RFModel> iter = radioModules.iterator();
        PTextField somePTextField = null;
        PLabel somePLabel = null;
        RFModel someModule = null;

        while (iter.hasNext()) {
            someModule = iter.next();
            // Only existing units get a label, a text field and a map entry.
            if (someModule.exists()) {
                somePLabel = new PLabel();
                RAMLInfoTipTool.setRamlInfoTip(somePLabel, "RMOD", "moduleLocation");
                // Label text is the instance name followed by a colon.
                somePLabel.setText(someModule.getInstanceName() + ":");
                somePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                myModuleLocationsPanel.add(somePLabel);

                somePTextField = createModuleLocationTextField(somePLabel, someModule);

                // "span" makes the field take the rest of the row, so each unit has its own line.
                myModuleLocationsPanel.add(somePTextField, "span");
                myRadioModuleFields.put(somePTextField, someModule);
            }
        }
    }

    /**
     * Initialization system unit location text fields
     */
    private void createSystemModuleLocationUI() {
        // Units are walked in getBBModelsInOrder order, which the LinkedHashMap keeps.
        final List<BBModel> systemModules = getModel().getCabinet().getBBModelsInOrder();
        mySystemModuleFields = new LinkedHashMap<PTextField, BBModel>(systemModules.size());

        Iterator<BBModel> iter = systemModules.iterator();
        PTextField somePTextField = null;
        PLabel somePLabel = null;
        BBModel someModule = null;

        while (iter.hasNext()) {
            someModule = iter.next();
            // ESM units get no location row.
            if (someModule.isESM()) {
                continue;
            }
            if (someModule.exists()) {
                somePLabel = new PLabel();
                RAMLInfoTipTool.setRamlInfoTip(somePLabel, "SMOD", "moduleLocation");
                somePLabel.setText(someModule.getInstanceName() + ":");
                somePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                // The mnemonic is the first digit of the unit number; for example, unit number 12
                // gives '1'.
                somePLabel.setDisplayedMnemonic(String.valueOf(someModule.getNumber()).charAt(0));
                myModuleLocationsPanel.add(somePLabel);

                somePTextField = createModuleLocationTextField(somePLabel, someModule);

                myModuleLocationsPanel.add(somePTextField, "span");
                mySystemModuleFields.put(somePTextField, someModule);
            }
        }
    }

    /**
     * The field is prefilled with the location the model holds for the unit's instance name, and
     * named from that name with spaces removed; for example, "System Module 1" gives
     * "SystemModule1TextField".
     */
    private PTextField createModuleLocationTextField(final PLabel somePLabel, final UnitModel someModule) {
        final PTextField somePTextField =
            createSpecifiedTextField(BTSSettingsModel.getMaxModLocationValueLength(), true);
        somePTextField.setColumns(TEXT_FIELD_LENGTH);
        somePTextField.setText(getModel().getModelLocation(someModule.getInstanceName()));
        somePTextField.setName(someModule.getInstanceName().replace(" ", "") + "TextField");
        somePLabel.setLabelFor(somePTextField);
        return somePTextField;
    }

    /**
     * Layout passive units label and button
     */
    protected void layoutPassiveUnits() {
        // Title spans the row with a 6-pixel gap, and the button takes its own row below it.
        myPanelArea.add(passiveUnitsLabel, "span, gaptop 6");
        myPanelArea.add(passiveUnitsButton, "span");
    }

    @Override
    public ValidationResult validateUserInput() {
        // User input always passes this check; page validity is decided by validateAll.
        return ValidationResult.createOkResult();
    }

    /**
     * Validates the page when Next is pressed.
     */
    public boolean nextPressed() {
        // Next proceeds only while the BTS name field validates.
        return validateAll();
    }

    /**
     * Activate the view.
     */
    @Override
    public void activated() {
        // The first activation localizes the whole component tree once, sets Next from validation,
        // and defers the focus request until pending Swing events have been processed.
        if (!myActivated) {
            final Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(myRB);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

            myBTSSettingsController.setNextEnabled(validateAll());

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    myBTSNameTextField.requestFocusInWindow();
                }
            });
        } else {
            // Later activations reload the BTS name only if the user has not changed it, then
            // refresh the BTS id and system module location.
            if (!myBTSNameChanged) {
                setBTSName();
            }
            initBTSIdTextField();
            setSystemModuleLocationFromTRS();
        }
        // Set after either branch, so the localization block runs only once.
        myActivated = true;
    }

    /**
     * Empty hook called on every activation after the first.
     */
    protected void initBTSIdTextField() {

    }

    /**
     * @see com.nokia.em.bts.common.commissioning.model.PageModelListener#modelChanged()
     */
    @Override
    public void modelChanged() {
        // Nothing needs to be done here
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.model.PageModelListener#modelChanged(java.lang.Object)
     */
    @Override
    public void modelChanged(final Object source) {
        // Nothing needs to be done here
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.model.PageModelListener#modelDataValidated(com.nokia.em.bts.common.util.ValidationResult)
     */
    @Override
    public void modelDataValidated(final ValidationResult validationResult) {
        // Nothing needs to be done here
    }

    public boolean isActivated() {
        return myActivated;
    }

    public PTextField getBTSIdTextField() {
        return myBTSIdTextField;
    }

    public PTextField getBTSNameTextField() {
        return myBTSNameTextField;
    }

    public PTextField getConfigurationTextField() {
        return myConfigurationTextField;
    }

    public JComboBox getTimeZoneCombo() {
        return myTimeZoneCombo;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<PTextField, BBModel> getSystemModuleFields() {
        return mySystemModuleFields;
    }

    /**
     * Null for FlexiLite and FZM products, where no radio map is built.
     */
    public Map<PTextField, RFModel> getRadioModuleFields() {
        return myRadioModuleFields;
    }

    private class TimeZoneListSelectionHandler implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // The selected item must be a String, since the cast fails otherwise; it is null when
            // nothing is selected.
            mySelectedTimeZone = (String) myTimeZoneCombo.getSelectedItem();
        }
    }

    private class PassiveUnitsHandler implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Delegates the passive units request to the controller.
            myBTSSettingsController.requestPassiveUnits();
        }
    }
}
