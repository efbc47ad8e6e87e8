package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl.TrsCommissioningType;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.hwproperties.HwPropertiesControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
 * Controller for the hardware property page of the commissioning wizard. Shows the transport
 * equipment unit(s) and their interfaces and allows the user to change their properties.
 * 
 * <p>A controller for each type of unit ({@link CwPdhUnitControl} and {@link CwSdhUnitControl})
 * provides the properties view shown for a certain unit. The controller used for the first unit
 * is selected in the {@link #activatePanel()} method. Button clicks are handled as follows:
 * <ul>
 * <li>On 'Next', the configuration is validated and saved, and the wizard goes further only
 *     when this was successful.
 * <li>On 'Previous', the changes are saved if valid and the wizard goes back.
 * </ul>
 */
public class HwPropertyPageControl extends CommissioningWizardPageControl {
    
    /** Transport Equipment validation failed balloon text for Sync timing option. */
    private static final String HWPAGE_SYNC_VALIDATION_FAILED_TEXT = "CommissioningMainControl.hwPageValidationFailed_Text";
    /** Transport Equipment validation failed balloon text for IUB TR option. */
    private static final String HWPAGE_ETH_IF_VALIDATION_FAILED_TEXT = "CommissioningMainControl.hwPageValidationFailed2_Text";
    /** Transport Equipment validation failed balloon text for Dual IUB TR option. */
    private static final String HWPAGE_DUAL_IUB_IF_VALIDATION_FAILED_TEXT = "CommissioningMainControl.hwPageValidationFailed3_Text";
    /** LN Transport Equipment validation failed balloon text for IUB TR option. */
    private static final String LN_HWPAGE_ETH_IF_VALIDATION_FAILED_TEXT =
            "LnCommissioningMainControl.hwPageValidationFailed2_Text";
    /** Transport Equipment configuration info label. */
    private static final String HWPROP_INFO_LABEL = "CommissioningHwPropPageView.hwPropInfo_Text"; 
    /** LN Transport Equipment configuration info label. */
    private static final String LN_HWPROP_INFO_LABEL = "LnCommissioningHwPropPageView.hwPropInfo_Text"; 
    /** Transport Equipment configuration label for IHSPA Ethernet interfaces. */
    private static final String HWPROP_OPTIONAL_SYNC_INFO_LABEL =
            "CommissioningHwPropPageView.hwPropOptionalSyncInfo_Text";
    
    /** Text for the title of remove configuration confirmation dialog. */
    private static final String REMOVE_CONFIG_TITLE = "HwPropertyPageControl.RemoveConfigTitle_Text";
    /** Text for the heading of remove configuration confirmation dialog. */
    private static final String REMOVE_CONFIG_HEADING = "HwPropertyPageControl.RemoveConfigHeading_Text";
    /** Text for the body of remove configuration confirmation dialog. */
    private static final String REMOVE_CONFIG_MESSAGE = "HwPropertyPageControl.RemoveConfigMessage_Text";
    
    /** Hardware page of commissioning wizard. */
    private HwPropertyPageView myView;
    
    /** Model group of HW model tree. */
    private HwModelGroup myHwModelGroup;
    
    /** Model group of synchronization model tree. */
    private SyncModelGroup mySyncModelGroup;
    
    /** Model group of DCN model tree. */
    private DcnModelGroup myDcnModelGroup;
    
    /** Model group of Pseudowire model tree. */
    private PseudowireModelGroup myPwModelGroup;

    /** Model group of IMA model tree. */
    private ImaModelGroup myImaModelGroup;

    /** Model group of ATM traffic model tree. */
    private AtmModelGroup myAtmModelGroup;

    /** Controller specific to configure a {@link PdhUnit}. */
    private CwPdhUnitControl myDefaultPdhUnitControl;
    
    /** Controller specific to configure a {@link SdhUnit}. */
    private CwSdhUnitControl myDefaultSdhUnitControl;
    
    /** Transport mode configured for BTS in model. */
    private TransportMode myTrsMode;

    /** Strings used in confirmation dialog when changing the transport mode.*/
    private String myTrsModeHspaText;
    private String myTrsModeAoeText;
    private String myTrsModeIubIpText;
    private String myAoeConfigText;
    private String myImaConfigText;
    private String myIubConfigText;
    private String myAtmDcnConfigText;
    private String myQosConfigText;
    
    /** A helper variable for indicating the decision made in confirmation dialog. */
    protected boolean myDoChangeMode;
    
    /** Actions for change transport mode confirmation dialog. */
    private Action[] myChangeTrsModeConfirmActions;    
    
    /**
     * Creates the page controller, its unit controllers and its view.
     *
     * @param xiMainControl - commissioning main control
     * @param xiID - page id
     */
    public HwPropertyPageControl(final CommissioningMainControl xiMainControl, final String xiID) {
        super(xiMainControl, xiID);

        ModelRoot modelRoot = myParentController.getModelRoot();
        myHwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
        mySyncModelGroup = modelRoot.getModelGroup(SyncModelGroup.class);
        myDcnModelGroup = modelRoot.getModelGroup(DcnModelGroup.class);
        myPwModelGroup = modelRoot.getModelGroup(PseudowireModelGroup.class);
        myImaModelGroup = modelRoot.getModelGroup(ImaModelGroup.class);
        myAtmModelGroup = modelRoot.getModelGroup(AtmModelGroup.class);

        // create all controllers for hw panel and add to internal controllers
        myDefaultPdhUnitControl = new CwPdhUnitControl(this, xiMainControl.getArielMainControl(), modelRoot);
        myDefaultSdhUnitControl = new CwSdhUnitControl(this, xiMainControl.getArielMainControl(), modelRoot);
        
        // create HW page view
        myView = new HwPropertyPageView(this);
        setView(myView);
        // Both unit views are added once here. setActiveChildControl later chooses which one is
        // shown.
        myView.addPropertyView(myDefaultPdhUnitControl.getPropertiesView());
        myView.addPropertyView(myDefaultSdhUnitControl.getPropertiesView());

        initTexts();

        // This page never finishes the wizard. It only allows moving on with 'Next'.
        setFinishEnabled(false);
    }

    /** Helper method for initialize texts.*/
    private void initTexts() {
        myTrsModeHspaText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeHspa_Text");
        myTrsModeAoeText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeAoe_Text");
        myTrsModeIubIpText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeIubIp_Text");
        myAoeConfigText = myResourceBundle.getString("HwPropertyPageControl.AtmOverEthernetConfig_Text");
        myImaConfigText = myResourceBundle.getString("HwPropertyPageControl.ImaGroupsConfig_Text");
        myIubConfigText = myResourceBundle.getString("HwPropertyPageControl.IubTerminationsConfig_Text");
        myAtmDcnConfigText = myResourceBundle.getString("HwPropertyPageControl.AtmDcnInterfaceConfig_Text");
        myQosConfigText = myResourceBundle.getString("HwPropertyPageControl.QualityOfServiceConfig_Text");

        Action cancel = PStaticDialogs.getEmptyAction(myResourceBundle.getString("CancelAction_Text"), '0');
        Action delete = new CustomAction("HwPropertyPageControl.ChangeConfigs", myResourceBundle,
                new ActionListener() {
            public void actionPerformed(final ActionEvent xiActionEvent) {
                myDoChangeMode = true;
            }
        });

        // The confirm action comes first and cancel second. Cancel is an empty action, so it
        // leaves myDoChangeMode false.
        myChangeTrsModeConfirmActions = new Action[]{delete, cancel};
    }
    /**
     * {@inheritDoc}
     */
    public void doDestroy() {
        myHwModelGroup = null;
        mySyncModelGroup = null;
        myDcnModelGroup = null;
        myPwModelGroup = null;
        myImaModelGroup = null;
        myAtmModelGroup = null;
        myView = null;
        myDefaultPdhUnitControl = null;
        myDefaultSdhUnitControl = null;
        super.doDestroy();
    }

    /**
     * Called by {@link HwPropertiesView} by selection of a new HW object.
     * We commit changes for previous controller and then disable its view and
     * enable appropriate.
     * 
     * @param xiUnit - new active unit
     */
    public void unitSelectionChangeRequest(final Unit xiUnit) {
        ((HwPropertiesControlBase)getActiveChildControl()).applyChanges();
        // Validates without showing an error and without asking about deletions. The new unit is
        // selected even if this save fails.
        saveChangesRequest(true, false);
        selectValidPropController(xiUnit);
    }

    /**
     * Set keyboard and mouse focus on first enabled, visible and focusable component.
     * 
     * @see HwPropertiesControlBase#setFocus()
     */
    public void setFocus() {
        ((HwPropertiesControlBase) getActiveChildControl()).setFocus();
    }

    /**
     * {@inheritDoc}
     */
    public TrsCommissioningType getTrsCommissioningType() {
        return myParentController.getTrsCommType();
    }
    
    /** 
     * {@inheritDoc}
     *
     * <p>If valid configuration, go to 'Next' panel
     * 
     * @return - true for successfully go to 'Next' panel
     */
    public boolean doNext() {
        // The order matters. The interface type change and the TR mode change are confirmed first,
        // because both may delete configuration before anything is saved. The interface check runs
        // last, on the saved model.
        boolean isPageValid = validateInterfaceTypeChange(true);
        if (isPageValid) {
            isPageValid = isConfigurationValid(true);
        }
        if (isPageValid) {
            isPageValid = saveChangesRequest(true, true);
        }
        if (isPageValid) {
            isPageValid = validate();
        }
        if (isPageValid) {
            // Page states are updated before the next panel is activated, so that panel sees the
            // saved configuration.
            myParentController.updateTrsCwPageStates();
        	getParentControl().activateNextPanel(this);
            GuiHelper.hideBalloonHelp();
        }
        // This IP check runs only after the wizard has already moved to the next panel. Its result
        // changes only the return value.
        if (isPageValid && myDcnModelGroup.getIpNe() != null && myDcnModelGroup.getIpNe().getTransportMode()
                == TransportMode.IUB_IP) {
            isPageValid = isNtpAndSecurityAddressesOutsideBtsSubnet();
        }
        return isPageValid;
    }
    
    /** 
     * {@inheritDoc}
     *
     * <p>If valid configuration, save changes and go back to previous panel
     * 
     * @return - true for successfully go to previous panel
     */
    public boolean doPrevious() {
        // Changes are saved only when no interface type or TR mode change is pending.
        // super.doPrevious runs in every case, so the wizard goes back even without saving.
        if (validateInterfaceTypeChange(false) && isConfigurationValid(false)) {
            boolean hwSavedOk = saveChangesRequest(true, false);
            if (hwSavedOk) {
                myParentController.updateTrsCwPageStates();
            }
        }
        return super.doPrevious();
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // I_HSPA takes precedence over the product check.
        if (myParentController.getTrsCommType() == TrsCommissioningType.I_HSPA) {
            return myResourceBundle.getString(HWPROP_OPTIONAL_SYNC_INFO_LABEL);            
        }
        if (getMainControl().isWnProduct()) {
            return myResourceBundle.getString(HWPROP_INFO_LABEL);
        } else { // case LN
            return myResourceBundle.getString(LN_HWPROP_INFO_LABEL);
        }
        
    }

    /**
     * {@inheritDoc}.
     * <p> Links the valid controller to the first unit to show its properties.
     */
    public void activatePanel() {
        // Assumes an IP NE exists. getInterfaceConfigurationError, by contrast, treats a missing
        // one as ATM_OVER_ETHERNET.
        myTrsMode = myDcnModelGroup.getIpNe().getTransportMode();
        
        List hwUnits = myHwModelGroup.getUnits();
        // With no units, no child controller is selected and the view keeps its previous model.
        if (hwUnits.isEmpty() == false) {
            Unit firstUnit = (Unit) hwUnits.get(0);
            selectValidPropController(firstUnit);
            myView.setUsedModel(hwUnits, firstUnit);
        }
        
        setNextEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        myDefaultPdhUnitControl.clear();
        myDefaultSdhUnitControl.clear();
    }
    
    /**
     * Saves changes and handles 'hotplug' and child row deletion by user.
     * First updates are checked by all controllers and then changes are
     * saved into related model.
     *
     * @param xiCheckEnabled - if {@code true} check first each controller for content
     * @param xiAskForDeletion - for deletion of children in hide commission mode
     * @return success as {@code false} in case of any error
     */
    public boolean saveChangesRequest(final boolean xiCheckEnabled, final boolean xiAskForDeletion) {
        boolean success = true;
        
        HwPropertiesControlBase activeChildControl = (HwPropertiesControlBase) getActiveChildControl();
        // first check all controllers
        if (xiCheckEnabled) {
            if (xiAskForDeletion) {
                // With deletion prompts allowed, validation also shows its error. Otherwise it
                // fails silently.
                success = activeChildControl.validateSubtreeChangesAndShowError();
            } else {
                success = activeChildControl.validateSubtreeChanges();
            }
            if (success) {
                // Only the PDH controller asks the user for confirmation. The SDH controller is
                // applied after validation alone.
                if (activeChildControl == myDefaultPdhUnitControl) {
                    success = myDefaultPdhUnitControl.getUserConfirmation(xiAskForDeletion);
                }
            }
        }
        if (success) {
            // Runs even when xiCheckEnabled is false. A refused removal stops the changes from
            // being applied.
            success = removeUnusedEthernetConfig(xiAskForDeletion);
            if (success) {
                activeChildControl.applyChanges();
            }
        }
        return success;
    }
    
    /**
     * {@inheritDoc}
     */
    public void updateGuiState() {
        // Both checks guard calls made before a unit is selected or after doDestroy has cleared
        // the view.
        if (myView != null) {
            myView.updateGuiState();
        }
        HwPropertiesControlBase activeChildControl = (HwPropertiesControlBase) getActiveChildControl();
        if (activeChildControl != null) {
            activeChildControl.updateGuiState();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getHelpID() {
        return "TRS_Commissioning_PhysicalLayerConfiguration";
    }
    
    /**
     * Checks if existing Ethernet configuration has to be removed first, before changing
     * the TR mode, and does so if applicable. The page handles the confirmation user dialog.
     * This method interacts with the MainControl in order to delete the configurations.
     * @param xiAskForRemoval True if confirmation dialog has to be shown.
     * @return True if the page confirmation, and possible deletion, of existing Ethernet configuration
     * data was successful. 
     */
    private boolean removeUnusedEthernetConfig(final boolean xiAskForRemoval) {
        boolean settingsOk = true;
        
        // Applies only to the PDH unit in I_HSPA commissioning when no Ethernet interface is in
        // use. In every other case this method returns true.
        if (getActiveChildControl() == myDefaultPdhUnitControl
                && getParentControl().getTrsCommType() == TrsCommissioningType.I_HSPA
                && myDefaultPdhUnitControl.hasEthernetInterfaceInUse() == false) {
            // we are on TDM and HSPA commissioning page, and there is no Ethernet interface in use
            StringBuilder messageString = new StringBuilder(100);
            BtsIpRoutingModelGroup btsIpRoutingModelGroup = myDcnModelGroup.getModelRoot()
                .getModelGroup(BtsIpRoutingModelGroup.class);

            // check which configurations depend on the Ethernet interface
            boolean btsIpInterfaceResourceExists = myDcnModelGroup.hasIpInterfacesConfigured();
            // The static indirect routes are read from the BTS IP routing group, which is fetched
            // from the same model root.
            boolean btsIpRoutingExists = !btsIpRoutingModelGroup.getStaticIndirectIpRoutes().isEmpty();
            // Timing over packet counts only when it exists and has a non-empty master address.
            boolean ntpExists = myDcnModelGroup.getTimingOverPacket() != null
                && !myDcnModelGroup.getTimingOverPacket().getMasterIpAddr().isEmpty();

            if (btsIpInterfaceResourceExists) {
                String interfaceName = myResourceBundle.getString(
                        "SitePropertiesPageControl.trsEthIfAddress_Text");
                messageString.append(interfaceName);
            }
            if (btsIpRoutingExists) {
                String routingName = myResourceBundle.getString(
                        "SitePropertiesPageControl.btsRouting_Text");
                messageString.append(routingName);
            }
            if (ntpExists) {
                String ntpName = myResourceBundle.getString(
                        "SitePropertiesPageControl.TimingOverPacket_Text");
                messageString.append(ntpName);                                    
            }
            // Nothing depends on Ethernet when the message is empty, and the result stays true.
            if (messageString.length() > 0) { 
                // Without permission to ask, dependent configuration keeps the page as it is and
                // makes the save fail.
                if (xiAskForRemoval) {
                    // confirmation is required from user
                    settingsOk = showConfirmationDialog(messageString.toString());  
                } else { 
                    // the page has to stay as it is
                    settingsOk = false;
                }
                if (settingsOk) {
                    // Only the BTS IP address, static route and NTP server positions can be true
                    // here. Each is deleted only if it was found above.
                    getParentControl().deleteConfigurations(false, false, false, false, false, false, false,
                            btsIpInterfaceResourceExists, // BTS IP address
                            btsIpRoutingExists, // static route
                            ntpExists, // NTP server
                            false);
                }
            }
        }
        return settingsOk;
    }
 
    /**
     * Asks the user to confirm the deletion of the listed Ethernet configurations.
     * @param xiMessage list of configurations to delete
     * @return True if the user confirmed the deletion
     */
    private boolean showConfirmationDialog(final String xiMessage) {
        // The result is read as soon as showMessage returns, so this relies on the user having
        // picked an action by then. Only the delete action sets the flag, so cancelling or closing
        // the dialog leaves it false.
        final MutableBoolean myDoDeleteConfigs = new  MutableBoolean();
        ResourceBundle  myResourceBundle2 = I18n.getI18n().getBundle(getClass());
        // create the dialog actions
        CustomAction a1 = new CustomAction("DeleteAction", myResourceBundle2,
                new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                myDoDeleteConfigs.set(true);
            }
        });
        CustomAction a2 = new CustomAction("CancelAction", myResourceBundle2);
        Action[] myActions = new Action[]{a1, a2};
        String messageHeader = myResourceBundle2.getString(
                "HwPropertyPageControl.ConfirmEthernetConfigDeleteTitle_Text");
        String messageHeading = myResourceBundle2.getString(
                "HwPropertyPageControl.ConfirmEthernetConfigDeleteHeader_Text");
        
        String messageText = MessageFormat.format(myResourceBundle2.getString(
                "HwPropertyPageControl.ConfirmEthernetConfigDeleteMessage_Text"), xiMessage);
        
        PAppMessage pAppMessage = new PAppMessage(messageHeader, messageHeading,
                                                  messageText,
                                                  PAppMessage.MessageLevel.QUESTION,
                                                  myActions);
        GuiHelper.showMessage(myMainControl, pAppMessage);
        return myDoDeleteConfigs.get();
    }
    
    /**
     * Selects first valid controller for property view of xiUnit object.
     * 
     * @param xiUnit
     */
    private void selectValidPropController(final Unit xiUnit) {
        // Null means there are no units, and the active controller is left unchanged.
        if (null == xiUnit) {
            // nothing to do because no units
            return;
        }
        
        // select controller
        HwPropertiesControlBase selectedPropController = null;
        
        // The PDH controller is checked before the SDH controller, so the PDH one wins if both
        // accept the unit.
        if (myDefaultPdhUnitControl.isModelForThisController(xiUnit)) {
            selectedPropController = myDefaultPdhUnitControl;
        } else if (myDefaultSdhUnitControl.isModelForThisController(xiUnit)) {
            selectedPropController = myDefaultSdhUnitControl;
        }
        
        // append view
        if (selectedPropController != null) {
            selectedPropController.setUsedModel(xiUnit);
            selectedPropController.setSelectedItem(xiUnit);
            setActiveChildControl(selectedPropController);
        } else {
            // If neither controller accepts the unit, the previous active controller and its view
            // stay in place.
            myLogger.error("Valid unit controller not found for unit: " + xiUnit);
        }
    }

    /**
     * Checks if necessary interfaces are configured according to TR mode/commissioning type.
     * @return True if interfaces are properly configured.
     */
    private boolean validate() {
        String confError = getInterfaceConfigurationError();
        if (confError != null) {
            myView.showValidationBalloon(confError);
            return false;
        }
        return true;
    }    

    /** Helper method for reading interface configuration of TRS.
     * 
     * @return descriptive error message for invalid interface configuration,
     * or {@code null} if configuration is valid.*/
    private String getInterfaceConfigurationError() {
        boolean isEthernetInUse = false;
        boolean isPdhInUse = false;
        boolean isAnyInUse = false;
        // A missing IP NE is treated as ATM_OVER_ETHERNET, so only "some interface in use" is then
        // required.
        TransportMode trsMode = myDcnModelGroup.getIpNe() == null
                                ? TransportMode.ATM_OVER_ETHERNET
                                : myDcnModelGroup.getIpNe().getTransportMode();
        // A single pass over all interfaces records Ethernet use, PDH use and any use.
        for (Iterator iter = myHwModelGroup.getInterfaces().iterator(); iter.hasNext();) {
            Interface iface = (Interface) iter.next();
            if (iface.isInUse() && iface instanceof EthernetInterface) {
                isEthernetInUse = true;
            }
            if (iface.isInUse() && iface instanceof PdhInterface) {
                isPdhInUse = true;
            }
            if (iface.isInUse()) {
                isAnyInUse = true;
            }
        }

        if (myParentController.getTrsCommType() == TrsCommissioningType.I_HSPA
                || myParentController.getTrsCommType() == TrsCommissioningType.I_HSPA_ATM) {

            // I-HSPA or I-HSPA ATM
            if (myParentController.getTrsCommType().equals(TrsCommissioningType.I_HSPA)) {
                // I-HSPA
                if (trsMode == TransportMode.IUB_IP) {
                    // I_HSPA in IUB_IP needs an Ethernet interface. Other modes need nothing here.
                    if (!isEthernetInUse) {
                        return myResourceBundle.getString(HWPAGE_ETH_IF_VALIDATION_FAILED_TEXT);
                    }
                }
            } else {
                // I_HSPA_ATM
                if (trsMode == TransportMode.IUB_IP) {
                    // I_HSPA_ATM in IUB_IP needs a PDH interface instead of Ethernet.
                    if (!isPdhInUse) {
                        return myResourceBundle.getString(
                                "CommissioningMainControl.hwPageIhspaAtmValidationFailed_Text");
                    }
                }
            }
        } else {
            // NORMAL COMMISSIONING
            if (trsMode == TransportMode.IUB_IP) {
                if (!isEthernetInUse) {
                    // LN products get their own message text for the same failure.
                    String validationFailedKey = myMainControl.isLnProduct() 
                            ? LN_HWPAGE_ETH_IF_VALIDATION_FAILED_TEXT : HWPAGE_ETH_IF_VALIDATION_FAILED_TEXT;
                    return myResourceBundle.getString(validationFailedKey);
                }
            } else if (trsMode == TransportMode.DUAL_IUB) {
                // DUAL_IUB needs both an Ethernet and a PDH interface in use.
                if (!isEthernetInUse || !isPdhInUse) {
                    return myResourceBundle.getString(HWPAGE_DUAL_IUB_IF_VALIDATION_FAILED_TEXT);
                }
            } else {
                // ATM over Ethernet or ATM over PDH
                if (!isAnyInUse) {
                    // Every other mode accepts any interface type, but at least one must be in
                    // use.
                    return myResourceBundle.getString(HWPAGE_SYNC_VALIDATION_FAILED_TEXT);
                }
            }
        }
        return null;
    }

    /**
     * Sets the current controller to be active and adds its view.
     * 
     * @param xiController
     *            - now valid controller of property view
     */
    private void setActiveChildControl(final HwPropertiesControlBase xiController) {
        super.setActiveChildControl(xiController);
        // The view is switched together with the active controller, so the page always shows the
        // controller's view.
        myView.setPropertyView((ViewBase) xiController.getView());
    }
    
    /**
     * If user changes interface type from SDH to PDH or vice versa in case of multi
     * relation is detected a user confirmation dialog is prompted.
     * @param xiAskForRemoval True if user has to be prompted to confirm interface
     *              type change.
     * @return True if no existing multi relations or is OK to remove them
     **/
    private boolean validateInterfaceTypeChange(final boolean xiAskForRemoval) {
        boolean ok = true;
        // Only the PDH unit controller can report an interface type change.
        if (myDefaultPdhUnitControl.hasInterfaceTypeChanged()) {
            if (!xiAskForRemoval) {
                // changing interface type is not allowed (without returning positive from user dialog)
                ok = false;
            } else {
                // user is allowed to confirm
                ok = myDefaultPdhUnitControl.confirmInterfaceTypeChange();
                if (ok) {
                    // The configuration is removed only after the user confirms. Refusing keeps it
                    // and blocks the page.
                    myDefaultPdhUnitControl.removeConfiguration();            
                }
            }
        }
        return ok;
    }
    
    /** Helper method for checking if configured features are supported by selected 
     * TR mode, and possibly deleting configurations if confirmation from user
     * dialog is allowed (the xiAskForDeletion parameter is true).  
     
     * @param xiAskForDeletion True if user may be asked to confirm the deletion
     * @return true if TR mode can be changed, 
     * i.e. selected transport mode does not have any configurations that are not in line with old transport mode
     * (if confirmation in the dialog appears and is OK'd, configs are deleted and also true returned)   
     */
    private boolean isConfigurationValid(final boolean xiAskForDeletion) {
        boolean validationOk = true;
        
        // Only NORMAL commissioning is checked here. I_HSPA and I_HSPA_ATM always pass.
        if (getParentControl().getTrsCommType() != CommissioningMainControl.TrsCommissioningType.NORMAL) {
            // feature configs cannot be affected by TR mode changed in HPA configuration
            return validationOk;            
        }
                     
        TransportMode selectedTransportMode = ((HwPropertiesControlBase) getActiveChildControl())
                .getCurrentTransportMode();
        boolean imaDelete = false;
        boolean aoeDelete = false;
        boolean iubDelete = false;
        boolean atmDcnDelete = false;
        boolean qosDelete = false;
        boolean ntpRemove = false;
        boolean aoeOverPwDelete = false;
        boolean endAddressReset = false;
        String trsModeTo = "";
        
        StringBuilder configList = new StringBuilder();
        
        // myTrsMode is the mode read when the panel was activated. A change is detected by
        // comparing it with the mode now selected in the active unit controller.
        if (selectedTransportMode == TransportMode.IUB_IP && myTrsMode != TransportMode.IUB_IP) {
            if (hasImaConfigurations()) {
                configList.append(myImaConfigText);
                imaDelete = true;
            }
            if (hasAtmOverEthernetConfigurations()) {
                configList.append(myAoeConfigText);
                aoeDelete = true; 
            }
            if (hasIubConfigurations()) {
                configList.append(myIubConfigText);
                iubDelete = true;
            }
            if (hasAtmDcnConfigurations()) {
                configList.append(myAtmDcnConfigText);
                atmDcnDelete = true;
            }
            // QoS is always listed when switching to IUB_IP, so that switch always needs
            // confirmation, even when no other configuration exists.
            configList.append(myQosConfigText);
            qosDelete = true; 
            trsModeTo = myTrsModeIubIpText;
        } else if (selectedTransportMode == TransportMode.DUAL_IUB && myTrsMode != TransportMode.DUAL_IUB) {
            // Tunnels and pseudowires are deleted only when coming from ATM_OVER_ETHERNET.
            // aoeDelete removes every tunnel, and the pseudowires are only listed in the message.
            if (myTrsMode == TransportMode.ATM_OVER_ETHERNET) {
                // Changing from A2E to Dual IUB: if there are tunnels, delete them and also possible pseudowires        
                if (hasPsnTunnels()) {
                    configList.append(
                            myResourceBundle.getString("EthInterfacePropertiesControl.DeletePsnTunnels_Text"));
                    // hasPseudowires does not null-check the pseudowire NE. It is only reached
                    // after hasPsnTunnels has confirmed the NE exists.
                    if (hasPseudowires()) {
                        configList.append(
                                myResourceBundle.getString("EthInterfacePropertiesControl.DeletePseudowires_Text"));
                    }
                    aoeDelete = true;
                }
                // delete possible ATM over PW
                if (hasAtmConfigsOverPseudowire()) {
                    configList.append(
                            myResourceBundle.getString("EthInterfacePropertiesControl.DeleteAtmConfigsOverPseudowires_Text"));
                    aoeOverPwDelete = true;
                }
                // delete possible ATM DCN over PW
                if (hasAtmDcnConfigOverPseudowire()) {
                	// Listed under the general ATM DCN text. atmDcnDelete later removes all ATM
                	// DCN interfaces, not only those over pseudowire.
                	configList.append(myAtmDcnConfigText);
                	atmDcnDelete = true;
                }
            }
            else if (myTrsMode == TransportMode.IUB_IP) {
                // Changing from Iub to Dual IUB: Reset the BTS IP address
                endAddressReset = true; 
            }
            // in any case Qos configurations are removed
            configList.append(myQosConfigText);
            // QoS is listed for every switch into DUAL_IUB, whichever mode it comes from.
            qosDelete = true;
            trsModeTo = myTrsModeHspaText;
        } else if (selectedTransportMode == TransportMode.ATM_OVER_ETHERNET
            && myTrsMode != TransportMode.ATM_OVER_ETHERNET) {
            configList.append(myQosConfigText);
            qosDelete = true;
            trsModeTo = myTrsModeAoeText;
            if (myTrsMode == TransportMode.IUB_IP) {
                // Changing from Iub to A2E: Reset the BTS IP address
                endAddressReset = true;
            }
        }
        // An empty list means the mode did not change, or the change affects nothing, and the
        // result is true.
        if (configList.length() > 0) {
            // Without permission to ask, as on 'Previous', any affected configuration blocks the
            // save.
            if (!xiAskForDeletion) { // hide commission state
                // in this button context we have to return
                return false;
            } else { // real change for delete and change
                validationOk = doConfigurationDeletion(trsModeTo, configList.toString());
                if (validationOk) {
                    // Runs only after the user confirmed. Each flag selects one group of
                    // deletions, and the flags are passed in the order of the parameters.
                    deleteConfigurations(imaDelete, aoeDelete, iubDelete, atmDcnDelete, qosDelete, ntpRemove, 
                            aoeOverPwDelete, endAddressReset);
                }
            }
        }
        return validationOk;
    }
    
    /** Helper method for TR mode change, validates the TRS IP address information.
     * @return True if validation is successful, false otherwise.
     */
    private boolean isNtpAndSecurityAddressesOutsideBtsSubnet() {
        IpAddressValidator ipValidator = IpAddressValidatorFactory.getValidator(myHwModelGroup.getModelRoot());
        // The validator is cleared before use so that results from earlier validations do not
        // carry over.
        ipValidator.clear();
        boolean validationOk = ipValidator.validate(AddressType.TRS_IP,
                myDcnModelGroup.findIpInfo("TrsIpInfo"), false).isSuccessful();
        
        if (!validationOk) {
            // In case of failure pop up a balloon with a message
            String messageHeading = myResourceBundle.getString(
                    "HwPropertyPageControl.IPValidationBalloonHeading_Text");
            String messageBody = myResourceBundle.getString(
                    "HwPropertyPageControl.IPValidationBalloonMessage_Text");
            
            myView.showValidationBalloon(messageHeading, messageBody);
        }
        return validationOk;
    }
    
    /** Helper method for creating BTS IP address string for A2E endpoint.
     * @return address string, or empty string if no BTS device id exists */
    private String createA2EndAddress() {
       // Stays empty when no BtsIpInfo exists or its device id is null or empty. The empty string
       // is then passed on as the endpoint address.
       String a2EndAddress = "";
       IpInfo ipInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
       if (ipInfo != null && ipInfo.getDeviceId() != null && ipInfo.getDeviceId().length() > 0) {
           // The pattern pads to at least five digits but does not truncate longer values. For
           // example, device id "123" gives "49" + "00123" + "000" followed by the fixed run of F
           // characters.
           DecimalFormat dc = new DecimalFormat("00000");
            // Long.valueOf throws NumberFormatException for a device id that is not a decimal
            // number, and this method does not catch it.
            Long xDeviceId = Long.valueOf(ipInfo.getDeviceId());
            if (xDeviceId != null ) {
                // "49" + device id (5 digits) + "000" + reserved end part

                 StringBuilder sb = new StringBuilder (41);
                 // The result is built from a fixed prefix, the padded device id, a fixed "000"
                 // block and a fixed trailing run. Only the device id part varies.
                 sb.append("49");
                 sb.append(dc.format(xDeviceId));
                 sb.append("000");
                 sb.append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
                 String strAddr = sb.toString();
                 a2EndAddress = strAddr;
              }
        }
        return a2EndAddress;
    }
    
    /**
     * Helper method for configuration deletion.
     * @param xiTrsModeTo String for TR mode where the configuration is changing to   
     * @param xiItemList String for items which will be deleted 
     * @return True if the confirmation dialog returns positive for allowing the deletion.
     */
    private boolean doConfigurationDeletion(final String xiTrsModeTo, final String xiItemList) {
        // Reset before the dialog opens, because the confirm action only ever sets this to true.
        // Without the reset, a confirmation from an earlier dialog would count as consent to this
        // deletion.
        myDoChangeMode = false;

        String messageHeader = myResourceBundle.getString(REMOVE_CONFIG_TITLE);
        String messageHeading = MessageFormat.format(
            myResourceBundle.getString(REMOVE_CONFIG_HEADING), xiTrsModeTo);
        String messageText = 
            MessageFormat.format(myResourceBundle.getString(REMOVE_CONFIG_MESSAGE),
            xiItemList, xiTrsModeTo);

        PAppMessage pAppMessage = new PAppMessage(messageHeader, messageHeading,
            messageText, PAppMessage.MessageLevel.QUESTION, myChangeTrsModeConfirmActions);
        GuiHelper.showMessage(myMainControl, pAppMessage);
        
        return myDoChangeMode;
    }

    /** Helper method for deleting the configurations.
     * @param xiImaDelete True if IMA groups must be deleted
     * @param xiAoeDelete True if ATM over Ethernet tunnels/pseudowires must be deleted
     * @param xiIubDelete True if IUB terminations must be deleted
     * @param xiAtmDcnDelete True if ATM DCN terminations must be deleted
     * @param xiQosDelete True if QoS configurations must be deleted
     * @param xiTimingOvPacketClean True if Timing over Packet must be deleted.
     *          In practice, this has meaning only if the clock in timing sources
     *          is recovered clock and getAssociatedModelObject is ntp.
     * @param xiAtmOverPwDelete True if ATM over Pseudowire must be deleted
     * @param xiTrsEndpointReset True if the TRS IP endpoint address must be reseted 
     */
    private void deleteConfigurations(final boolean xiImaDelete, final boolean xiAoeDelete,
                                      final boolean xiIubDelete, final boolean xiAtmDcnDelete,
                                      final boolean xiQosDelete, final boolean xiTimingOvPacketClean,
                                      final boolean xiAtmOverPwDelete, final boolean xiTrsEndpointReset) {
        if (xiImaDelete) {
            List imaGroups = myImaModelGroup.getImaGroups();
            for (Iterator iterator = imaGroups.iterator(); iterator.hasNext();) {
                ImaGroup imaGroup = (ImaGroup) iterator.next();
                // Each deletion is made on a copy and handed to its model group as a pending
                // change, so the list being iterated is not edited here.
                ModelObject imaGroupCopy = imaGroup.getCopy();
                imaGroupCopy.delete();
                myImaModelGroup.addChanges(imaGroupCopy);
            }
        }
        if (xiAoeDelete) {
            List tunnels = myPwModelGroup.getPseudowireNe().getPseudowireTunnels();
            for (Iterator iterator = tunnels.iterator(); iterator.hasNext();) {
                PseudowireTunnel pwTunnel = (PseudowireTunnel) iterator.next();
                ModelObject pwTunCopy = pwTunnel.getCopy();
                pwTunCopy.delete();
                myPwModelGroup.addChanges(pwTunCopy);
            }
        }
        if (xiAtmOverPwDelete) {
            List atmInterfaces = myAtmModelGroup.getAtmInterfaces();
            for (Iterator iterator = atmInterfaces.iterator(); iterator.hasNext();) {
                AtmInterface atm = (AtmInterface) iterator.next();
                // Only ATM interfaces carried over a pseudowire tunnel are deleted. The other ATM
                // interfaces stay.
                if (atm.isPwTunnel()) {
                    ModelObject cpy = atm.getCopy();
                    cpy.delete();
                    myAtmModelGroup.addChanges(cpy);
                }
            }
        }
        if (xiIubDelete) {
            List iubGroups = myAtmModelGroup.getIubTerminations();
            for (Iterator iterator = iubGroups.iterator(); iterator.hasNext();) {
                IubTermination iubTermination = (IubTermination) iterator.next();
                ModelObject iubCopy = iubTermination.getCopy();
                iubCopy.delete();
                myAtmModelGroup.addChanges(iubCopy);
            }
        }
        if (xiAtmDcnDelete) {
            List dcnGroups = myDcnModelGroup.getAtmDcnIfaces();
            for (Iterator iterator = dcnGroups.iterator(); iterator.hasNext();) {
                AtmDcnIface dcnIface = (AtmDcnIface) iterator.next();
                ModelObject dcnCopy = dcnIface.getCopy();
                dcnCopy.delete();
                myDcnModelGroup.addChanges(dcnCopy);
            }
        }
        if (xiTimingOvPacketClean) {
            List sources = mySyncModelGroup.getSynchronization().getTimingSources();
            for (Iterator iterator = sources.iterator(); iterator.hasNext();) {
                TimingSource timingSource = (TimingSource) iterator.next();
                if (timingSource instanceof RecoveredClock) {
                    // Only recovered clocks whose associated object is TimingOverPacket are
                    // removed. Other timing sources stay.
                    if (((RecoveredClock) timingSource).getAssociatedModelObject() instanceof TimingOverPacket) {
                        ModelObject copy = timingSource.getCopy();
                        copy.delete();
                        mySyncModelGroup.addChanges(copy);
                    }
                }

            }
        }
        // The endpoint is rebuilt from the BTS device id rather than left unchanged. This happens
        // when leaving IUB_IP for DUAL_IUB or ATM_OVER_ETHERNET.
        if (xiTrsEndpointReset) {
            // Endpoint address must be reseted
            String endpointlessString = createA2EndAddress();
            getParentControl().setEndPointAddress(endpointlessString);
        }            
    }

    /**
     * Helper method for checking ATM over Pseudowire configurations existence.
     * @return True if ATM over Pseudowire configurations exist.
     */
    private boolean hasAtmConfigsOverPseudowire() {
        List atmInterfaces = myAtmModelGroup.getAtmInterfaces();
        for (Iterator iterator = atmInterfaces.iterator(); iterator.hasNext();) {
            AtmInterface atm = (AtmInterface) iterator.next();
            // An ATM interface over a pseudowire counts only when it has at least one virtual
            // path.
            if (atm.isPwTunnel() && !atm.getVirtualPaths().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method for checking ATM DCN over Pseudowire configuration existence.
     * @return True if ATM DCN under Pseudowire configurations exist.
     */
    private boolean hasAtmDcnConfigOverPseudowire() {
        List atmIfaces = myDcnModelGroup.getAtmDcnIfaces();
        for (Iterator iterator = atmIfaces.iterator(); iterator.hasNext();) {
            AtmDcnIface atmDcnIface = (AtmDcnIface) iterator.next();
            // This assumes every ATM DCN interface has a virtual channel, path and ATM interface.
            // A missing link throws NullPointerException.
            if (atmDcnIface.getVirtualChannel().getVirtualPath().getAtminterface().isPwTunnel()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Helper method for checking ATM over Ethernet configurations existence.
     * @return True if any Pseudowire Tunnels configured
     */
    private boolean hasPsnTunnels() {
        // Null-safe, unlike hasPseudowires. A missing group or NE counts as no tunnels.
        if (myPwModelGroup != null && myPwModelGroup.getPseudowireNe() != null) {
            return !myPwModelGroup.getPseudowireNe().getPseudowireTunnels().isEmpty();
        }
        return false;
    }

    /**
     * Helper method for checking ATM over Ethernet configurations existence.
     * @return True if any Pseudowires found in existing PW tunnels.
     */
    private boolean hasPseudowires() {
        List tunnels = myPwModelGroup.getPseudowireNe().getPseudowireTunnels();
        for (Iterator iterator = tunnels.iterator(); iterator.hasNext();) {
            PseudowireTunnel pwTunnel = (PseudowireTunnel) iterator.next();
            if (!pwTunnel.getPseudowires().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method for checking ATM over Ethernet configurations existence.
     * @return True if any ATM over Ethernet configurations were found
     */
    private boolean hasAtmOverEthernetConfigurations() {
        if (myPwModelGroup.getPseudowireNe() != null) {
            return myPwModelGroup.getPseudowireNe().getPseudowireTunnels().size() > 0;
        }
        return false;
    }
    
    /**
     * Helper method for checking IMA configuration existence.
     * @return True if any IMA groups were found
     */
    private boolean hasImaConfigurations() {
        return myImaModelGroup.getImaGroups().size() > 0;
    }

    /**
     * Helper method for checking IUB configuration existence.
     * @return True if any IUB terminations were found
     */
    private boolean hasIubConfigurations() {
        return myAtmModelGroup.getIubTerminations().size() > 0;
    }
    
    /**
     * Helper method for checking ATM DCN configuration existence.
     * @return True if any ATM DCN configurations were found
     */
    private boolean hasAtmDcnConfigurations() {
        return myDcnModelGroup.getAtmDcnIfaces().size() > 0;
    }
    /**
     * Helper class for passing return values out of locally implemented
     * anonymous listeners.
     *
     */
    protected static class MutableBoolean {
        private boolean myValue;

        /**
         * Getter for boolean value.
         * @return Boolean value
         */
        public boolean get() {
            return myValue;
        }

        /**
         * Setter for boolean value.
         * @param xiValue value to set
         */
        public void set(final boolean xiValue) {
            myValue = xiValue;
        }
    }
}
