/*
 * A commissioning page that edits site-wide settings: the BTS name, the configuration name, the
 * time zone, a location text for each module, and the RFI, PIM, DtP and power-meter feature flags,
 * all backed by a BTSSettingsModel and a BTSSettingsController. buildUI creates the widgets,
 * leaves placement to subclasses through layoutUI, and must run before initData fills those
 * widgets from the model. activated localizes the page the first time it is shown; on later
 * showings it refreshes the BTS name and the common system module location. Checkboxes write to
 * the model as soon as they change, while the configuration name, time zone and module locations
 * reach the model only when updateModel runs.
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

import java.awt.BorderLayout;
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

public class BTSSettingsView extends PageView implements PageModelListener
{
	// Count value for TextField length.
	private static final int TEXT_FIELD_LENGTH = 24;

	protected JButton passiveUnitsButton;
	private PLabel passiveUnitsLabel;
	protected PTextField myConfigurationTextField;
	protected JComboBox myTimeZoneCombo;
	/**
	 * Holds the combo's selected item as of its last action event; updateModel writes this value
	 * to the model rather than reading the combo itself.
	 */
	protected String mySelectedTimeZone;
	protected PPanel myModuleLocationsPanel;
	/**
	 * Map containing textfields (key) and modules (value)
	 */
	private Map<PTextField, BBModel> mySystemModuleFields;
    /**
     * Map containing textfields (key) and modules (value)
     */
    private Map<PTextField, RFModel> myRadioModuleFields;
	protected PPanel myPanelArea;
	protected BTSSettingsController myBTSSettingsController;
	/**
	 * Stays false until the first activated() call ends, and chooses between the one-time
	 * localization path and the refresh path.
	 */
	protected boolean myActivated;
	protected PLabel configurationLabel;
	@RAMLInfo(moName = "TIME", pName = "timeZone")
	protected PLabel timeZoneLabel;
	protected PLabel moduleLabel;
	protected JCheckBox myEnterBTSTestState;
	@RAMLInfo(moName = "FEATCADM", pName = "actRfiTesting") protected JCheckBox myRfiTestingCheckBox;
	@RAMLInfo(moName = "FEATCADM", pName = "actPimTesting") protected JCheckBox myPimTestingCheckBox;
	@RAMLInfo(moName = "FEATCADM", pName = "actDtPim")      protected JCheckBox myDtpTestingCheckBox;
    @RAMLInfo(moName = "FEATCADM", pName = "actPowerMeter") protected JCheckBox myPowerMeterCheckBox;
    protected InfoButton myPowerMeterButton;

	/**
	 * Once checkAndSetMyBTSNameChanged sets this, nothing in this class clears it, so later
	 * activations stop overwriting the name field.
	 */
	private boolean myBTSNameChanged;

	protected PTextField myBTSNameTextField;
	@RAMLInfo(moName = "MRBTS", pName = "btsName")
	protected PLabel btsNameLabel;

	public BTSSettingsView(Controller aController, PageModel aModel)
	{
		super(aController, aModel);
		// The cast in initBTSSettingsController requires aController to be a
		// BTSSettingsController; any other controller makes construction fail with
		// ClassCastException.
		initBTSSettingsController(aController);
		myActivated = false;
	}

	protected void initBTSSettingsController(Controller aController)
	{
		myBTSSettingsController = (BTSSettingsController)aController;
	}

	public BTSSettingsModel getModel()
	{
		// The page model passed to the constructor must be a BTSSettingsModel for this cast to
		// succeed.
		return (BTSSettingsModel)super.getModel();
	}

	/**
	 * Copies the text-field values into the model. It reads widgets, so it needs buildUI to have
	 * run first.
	 */
	public void updateModel()
	{
		getModel().setConfigurationName(myConfigurationTextField.getText());
		getModel().setTimeZone(mySelectedTimeZone);
		updateModuleLocationModel();
	}

	/**
	 * Writes each field's current text into the module it maps to. Radio fields exist only when
	 * createModuleLocationsUI built them under the same product check, so the second loop is
	 * guarded the same way; without the guard, myRadioModuleFields would still be null.
	 */
	protected void updateModuleLocationModel()
	{
		Iterator it = mySystemModuleFields.keySet().iterator();
		while(it.hasNext())
		{
			PTextField textField = (PTextField)it.next();
			if (textField != null )
			{
				BBModel module = mySystemModuleFields.get(textField);
				module.setLocation(textField.getText());
			}
		}
        
        if (!ProductInfo.isFlexiLite() && !ProductInfo.isFZM()) {
            it = myRadioModuleFields.keySet().iterator();
            while(it.hasNext())
            {
                PTextField textField = (PTextField)it.next();
                if (textField != null )
                {
                    RFModel module = myRadioModuleFields.get(textField);
                    module.setLocation(textField.getText());
                }
            }
        }
	}

	@Override
	public boolean validateAll()
	{
		// This always returns true, so nextPressed and the Next-button state set in activated are
		// also true unless a subclass overrides it.
		return true;
	}

	@Override
	public void initData() 
	{
		initCommonData();
	}
	
	/**
	 * Order matters: the BTS name and the first system module location are settled before the time
	 * zone combo and the checkboxes are filled from the model.
	 */
	protected void initCommonData()
	{
		setBTSName();
		setSystemModuleLocationFromTRS();
		// A fresh combo model replaces the old one on each call. setSelectedIndex then needs an
		// index in the list or -1; any other index makes JComboBox throw IllegalArgumentException.
		ComboBoxModel model = new DefaultComboBoxModel(getModel().getTimeZoneList());
		myTimeZoneCombo.setModel(model);
		myTimeZoneCombo.setName("TimeZone");
		myTimeZoneCombo.setSelectedIndex(getModel().getTimeZoneIndex());
		myRfiTestingCheckBox.setSelected(getModel().isActRfiTesting());
		myPimTestingCheckBox.setSelected(getModel().isActPimTesting());
		myDtpTestingCheckBox.setSelected(getModel().isActDtpTesting());
        // On products outside these two checks, this method leaves the power meter checkbox
        // untouched.
        if (ProductInfo.isWNBTS() || ProductInfo.isLTEMacro())
        {
            // Power meter is disabled unless the FSM release is at least 3
            if (!StaticInfo.isFSMReleaseBiggerOREqual3())
            {
                myPowerMeterCheckBox.setSelected(false);
                myPowerMeterCheckBox.setEnabled(false);
                if (ProductInfo.isWNBTS())
                {
                    myPowerMeterButton.setVisible(false);
                }
                // The model flag is also forced off, so a stored true value cannot survive while
                // the checkbox is locked and cleared.
                getModel().setPowerMeterEnabled(false);
            }
            else
            {
                myPowerMeterCheckBox.setSelected(getModel().isPowerMeterEnabled());
            }
        }
	}

	/**
	 * Only the first field in insertion order, which is the first existing non-ESM module from
	 * getBBModelsInOrder, takes the common location. Given a common location of "Rack A", that
	 * module and its field both get "Rack A" and the field is locked. An empty or null location
	 * only re-enables the field and keeps its text. With no system module fields, nothing happens.
	 */
	protected void setSystemModuleLocationFromTRS()
	{
		if(!mySystemModuleFields.isEmpty())
		{
			PTextField systemModuleField = mySystemModuleFields.keySet().iterator().next();
			String commonSystemModuleLocation = getModel().getCommonSystemModuleLocation();
			if ((commonSystemModuleLocation != null) && (commonSystemModuleLocation.length() > 0))
			{
				if(mySystemModuleFields.containsKey(systemModuleField))
				{
					BBModel module = mySystemModuleFields.get(systemModuleField);
					module.setLocation(commonSystemModuleLocation);
				}
				systemModuleField.setText(commonSystemModuleLocation);
				systemModuleField.setEnabled(false);
			}
			else
			{
				systemModuleField.setEnabled(true);
			}
		}
	}

	/**
	 * Layout helper for subclasses' layoutUI; "wrap" ends the MigLayout row after the panel.
	 */
	protected void layoutModuleLocations() {
		myPanelArea.add(myModuleLocationsPanel, "wrap");
	}

	/**
	 * Builds every widget and attaches its listener. Module fields and their maps are also created
	 * here, through createModuleLocationsUI.
	 */
	protected void createUIComponents()
	{
		configurationLabel = new PLabel();
		configurationLabel.setName("ConfigurationLabel");
		configurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		btsNameLabel = new PLabel();
		btsNameLabel.setName("BTSNameLabel");
		btsNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// Maximum input lengths come from static limits on BTSSettingsModel, so the fields and the
		// model share the same bounds.
		myBTSNameTextField = TextFieldFactory.createUTF8EncodingTextField(BTSSettingsModel.getMaxBTSNameValueLength(), true);
		myBTSNameTextField.setColumns(TEXT_FIELD_LENGTH);
		myBTSNameTextField.setMandatoryEntry(true);
		myBTSNameTextField.setName("BTSNameTextField");
		// The view listens to edits in the name document so it can react as the user types.
		myBTSNameTextField.getDocument().addDocumentListener(this);
		btsNameLabel.setLabelFor(myBTSNameTextField);
		myConfigurationTextField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxBTSConfValueLength(), true);
		myConfigurationTextField.setColumns(TEXT_FIELD_LENGTH);
		myConfigurationTextField.setName("ConfigurationNameTextField");
		configurationLabel.setLabelFor(myConfigurationTextField);
		timeZoneLabel = new PLabel();
		timeZoneLabel.setName("TimeZoneLabel");
		timeZoneLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTimeZoneCombo = new JComboBox();
		myTimeZoneCombo.setEditable(false);
		myTimeZoneCombo.addActionListener(new TimeZoneListSelectionHandler());
		myTimeZoneCombo.setName("TimeZoneSelector");
		timeZoneLabel.setLabelFor(myTimeZoneCombo);
		myEnterBTSTestState = new JCheckBox();		
		myEnterBTSTestState.setName("EnterBTSTestState");
		passiveUnitsLabel = new PLabel();
		passiveUnitsLabel.setName("PassiveUnitsLabel");
		passiveUnitsLabel.setLabelType(ClientProperties.LABEL_TITLE);
		passiveUnitsButton = new JButton();
		passiveUnitsButton.setName("PassiveUnitsButton");
		passiveUnitsButton.addActionListener(new PassiveUnitsHandler());
		createModuleLocationsUI();
		myRfiTestingCheckBox = new JCheckBox();
		myRfiTestingCheckBox.setName("BTSSetting.RfiTesting");
		// These checkbox listeners update the model on each toggle and then call an info-tip hook
		// that is empty here.
		myRfiTestingCheckBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					getModel().setActRfiTesting(myRfiTestingCheckBox.isSelected());
					updateRfiTestingInfoTip();
				}
			});
		myPimTestingCheckBox = new JCheckBox();
		myPimTestingCheckBox.setName("BTSSetting.PimTesting");
		myPimTestingCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getModel().setActPimTesting(myPimTestingCheckBox.isSelected());
					updatePimTestingInfoTip();
				}
			});
		myDtpTestingCheckBox = new JCheckBox();
		myDtpTestingCheckBox.setName("BTSSetting.DtpTesting");
		myDtpTestingCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getModel().setActDtpTesting(myDtpTestingCheckBox.isSelected());
					updateDtpTestingInfoTip();
				}
			});
        myPowerMeterCheckBox = new JCheckBox();
        myPowerMeterCheckBox.setName("BTSSetting.PowerMeter");
        myPowerMeterCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModel().setPowerMeterEnabled(myPowerMeterCheckBox.isSelected());
                if (ProductInfo.isWNBTS())
                {
                    myPowerMeterButton.setVisible(getModel().isPowerMeterEnabled());
                }
            }
        });
        myPowerMeterButton = new InfoButton();
        TemplateToolTip powerMeterToolTip = new TemplateToolTip();
        // The license text is read from the model once, at build time.
        powerMeterToolTip.addLine(getModel().getPowerMeterLicenseText(), "");
        myPowerMeterButton = createInfoButton(powerMeterToolTip);
        // The starting visibility follows the model; only on WNBTS does the checkbox listener
        // change it later.
        myPowerMeterButton.setVisible(getModel().isPowerMeterEnabled());
    }

	/**
	 * Factory hook used for the module location fields, so a subclass can change the kind of input
	 * those fields accept.
	 */
	protected PTextField createSpecifiedTextField(int theLength, boolean theStripHtmlTagsBool)
	{
		return TextFieldFactory.createAlphaNumericTextField(theLength, theStripHtmlTagsBool);
	}

	/**
	 * Empty hooks that the testing checkbox listeners call after each model update.
	 */
	protected void updateRfiTestingInfoTip()
	{
	}

	protected void updatePimTestingInfoTip()
	{
	}

	protected void updateDtpTestingInfoTip()
	{
	}

	protected void createModuleLocationsUI()
	{
		moduleLabel = new PLabel();
		moduleLabel.setName("ModuleLabel");
		moduleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		// "ins 0" drops the panel's own insets so its rows line up with the outer grid.
		myModuleLocationsPanel = new PPanel(new MigLayout("ins 0"));
		myModuleLocationsPanel.add(moduleLabel, "span, gaptop 6");
		createSystemModuleLocationUI();
        if (!ProductInfo.isFlexiLite() && !ProductInfo.isFZM()) {
            createRadioModuleLocationUI();
        }
	}

	protected void setDefaultIndexOfNetworkSyncMode()
	{
		// do nothing
	}
	
	@Override
	public void buildUI()
	{
		// buildUI order: the panel must exist before createUIComponents, and layoutUI places
		// widgets that are already created.
		myPanelArea = new PPanel(new MigLayout());
		createUIComponents();
		layoutUI();
		add(myPanelArea, BorderLayout.CENTER);
		// myRB is the resource bundle supplied by PageView; activated also uses it for
		// localization.
		setInfoText(myRB.getString("BTSSettingsInfo_Text"));
	}

	protected void layoutUI()
	{
		// Do nothing for this implementation
	}

	/**
	 * Skips SFN units and modules that do not exist. Unlike system modules, radio labels get no
	 * mnemonic. The LinkedHashMap keeps the on-screen order, so the maps iterate from top to
	 * bottom.
	 */
	private void createRadioModuleLocationUI()
    {
        List<RFModel> radioModules = getModel().getCabinet().getRFModels().stream()
                .filter(rfModel -> (!UnitHelper.isSFNUnit(rfModel.getCoreEditableModel())))
                .collect(Collectors.toList());
        myRadioModuleFields = new LinkedHashMap<>(radioModules.size());

        Iterator<RFModel> iter = radioModules.iterator();
        PTextField          somePTextField = null;
        PLabel                  somePLabel = null;
        RFModel              someModule = null;
        while(iter.hasNext())
        {
            someModule = iter.next();
            if (someModule.exists())
            {
                somePLabel = new PLabel();
                RAMLInfoTipTool.setRamlInfoTip(somePLabel, "RMOD", "moduleLocation");
                somePLabel.setText(someModule.getInstanceName() + ":");
                somePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                myModuleLocationsPanel.add(somePLabel);
                somePTextField = createModuleLocationTextField(somePLabel, someModule);
                myModuleLocationsPanel.add(somePTextField, "span");
                myRadioModuleFields.put(somePTextField, someModule);
            }
        }
    }

    private void createSystemModuleLocationUI()
	{
		List<BBModel> systemModules = getModel().getCabinet().getBBModelsInOrder();
		mySystemModuleFields = new LinkedHashMap<>(systemModules.size());
		Iterator<BBModel> iter = systemModules.iterator();
		PTextField          somePTextField = null;
		PLabel                  somePLabel = null;
		BBModel              someModule = null;
		while(iter.hasNext())
		{
			someModule = iter.next();
			// ESM and non-existing modules get no field, so the map can end up empty.
			if(someModule.isESM() || !someModule.exists()) 
			{
				continue;
			}
			somePLabel = new PLabel();
			RAMLInfoTipTool.setRamlInfoTip(somePLabel, "SMOD", "moduleLocation");
			somePLabel.setText(someModule.getInstanceName() + ":");
			somePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			// The mnemonic is the first digit of the module number: module 12 gives '1', the same
			// as module 1.
			somePLabel.setDisplayedMnemonic(String.valueOf(someModule.getNumber()).charAt(0));
			myModuleLocationsPanel.add(somePLabel);
			somePTextField = createModuleLocationTextField(somePLabel, someModule);
			myModuleLocationsPanel.add(somePTextField, "span");
			mySystemModuleFields.put(somePTextField, someModule);
		}
	}

	private PTextField createModuleLocationTextField(PLabel somePLabel, UnitModel someModule) {
		PTextField somePTextField = createSpecifiedTextField(BTSSettingsModel.getMaxModLocationValueLength(), true);
		somePTextField.setColumns(TEXT_FIELD_LENGTH);
		// The starting text is the model's stored location for this module's instance name.
		somePTextField.setText(getModel().getModelLocation(someModule.getInstanceName()));
		// Spaces are removed from the component name: an instance name such as "RF 2" gives
		// "RF2TextField".
		somePTextField.setName(someModule.getInstanceName().replace(" ", "") + "TextField");
		somePLabel.setLabelFor(somePTextField);
		return somePTextField;
	}

	/**
	 * Layout helper for subclasses' layoutUI, adding the passive units title and button as
	 * spanning rows.
	 */
	protected void layoutPassiveUnits()
	{
		myPanelArea.add(passiveUnitsLabel, "span, gaptop 6");
		myPanelArea.add(passiveUnitsButton, "span");
	}

	@Override
	public ValidationResult validateUserInput()
	{
		return(ValidationResult.createOkResult());
	}

	public boolean nextPressed()
	{	
		return validateAll();
	}

	@Override
	public void activated()
	{
		// The first activation localizes every widget's text from myRB and asks for focus through
		// invokeLater, so the request runs after the page is shown. Later activations re-run only
		// the name refresh (skipped once the user changed the name) and the common location
		// refresh, since the model may have changed in the meantime.
		if(!myActivated) 
		{
			Localizer localizer = LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(myRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
			myBTSSettingsController.setNextEnabled(validateAll());
			SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run()
					{
						myBTSNameTextField.requestFocusInWindow();
					}
				});
		}
		else
		{
			setBTSNameInfo();
			setSystemModuleLocationFromTRS();
		}
		myActivated = true;
	}

	protected void setBTSNameInfo()
	{
		if (!myBTSNameChanged)
		{
			setBTSName();
		}
	}

	/**
	 * Manual commissioning always takes a non-empty common site name and overwrites the model's
	 * BTS name with it. Other types keep an existing BTS name and fall back to the common site
	 * name. With a common name of "Alpha" and a BTS name of "Beta", manual mode shows "Alpha" and
	 * other types show "Beta". The field ends up enabled in every case.
	 */
	protected void setBTSName()
	{
		CommissionType type = getModel().getParentModel().getCommissioningType();
		if(type.equals(CommissionType.MANUAL))
		{
			if ((getModel().getCommonSiteName() != null) && (getModel().getCommonSiteName().length() > 0))
			{
				myBTSNameTextField.setText(getModel().getCommonSiteName());
				getModel().setBTSName(getModel().getCommonSiteName());
			}
		}
		else
		{
			if((getModel().getBTSName() != null) && (getModel().getBTSName().length() > 0))
			{
				myBTSNameTextField.setText(getModel().getBTSName());
			}
			else if ((getModel().getCommonSiteName() != null) && (getModel().getCommonSiteName().length() > 0))
			{
				myBTSNameTextField.setText(getModel().getCommonSiteName());
				getModel().setBTSName(getModel().getCommonSiteName());
			}
		}
		myBTSNameTextField.setEnabled(true);
	}

	/**
	 * Marks the name as changed when the field differs from the common site name, and the mark
	 * only goes one way: with "Alpha" as the common name, typing "Alpha2" sets it, and typing
	 * "Alpha" again does not clear it.
	 */
	public void checkAndSetMyBTSNameChanged()
	{
		// If not yet marked as changed, compare the entered site name with the common site name
		if (! myBTSNameChanged)
		{
			String btsName = myBTSNameTextField.getText();
			if (null != btsName && !btsName.equals(getModel().getCommonSiteName()))
			{
				myBTSNameChanged = true;
			}
		}
	}

	/**
	 * The view ignores model notifications; values flow in through initData and activated instead.
	 */
	@Override
	public void modelChanged()
	{
		// Not needed
	}

	@Override
	public void modelChanged(Object source)
	{
		// Not needed
	}

	@Override
	public void modelDataValidated(ValidationResult validationResult)
	{
		// Not needed
	}

	/*Inner class used for adding action listener for time zone list*/
	private class TimeZoneListSelectionHandler implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The cast requires the combo items to be Strings, as supplied by getTimeZoneList;
			// with no selection the value becomes null.
			mySelectedTimeZone =(String)myTimeZoneCombo.getSelectedItem();
		}
	}

	private class PassiveUnitsHandler implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Opening the passive units step is left entirely to the controller.
			myBTSSettingsController.requestPassiveUnits();
		}

	}

	public boolean isActivated()
	{
		return myActivated;
	}

	public PTextField getConfigurationTextField()
	{
		return myConfigurationTextField;
	}

	public JComboBox getTimeZoneCombo()
	{
		return myTimeZoneCombo;
	}

	/**
	 * Returns the live map rather than a copy, so changes made by callers show up in
	 * updateModuleLocationModel.
	 */
	public Map<PTextField, BBModel> getSystemModuleFields()
	{
		return mySystemModuleFields;
	}

    /**
     * On products that skip createRadioModuleLocationUI, this returns null because the map is
     * never created.
     */
    public Map<PTextField, RFModel> getRadioModuleFields()
    {
        return myRadioModuleFields;
    }
}
