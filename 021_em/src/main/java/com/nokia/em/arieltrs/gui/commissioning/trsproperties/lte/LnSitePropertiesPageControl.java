package com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.ipproperties.addresses.LnIpAddressesView;
import com.nokia.em.arieltrs.gui.main.GlobalActionFactory;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

/**
 * Site properties page controller class
 */
public class LnSitePropertiesPageControl extends CommissioningWizardPageControl {

    /** Constant for the info label */
    private static final String SITEPROP_INFO_LABEL = "LnSitePropertiesPageView.trepInfo_Text";

    /** Sub-view controller */
    private LnCwIpAddressesControl myLnCwIpAddressesControl;

    /** Reference to view of this page */
    private LnSitePropertiesPageView myPageView;

    /** Reference to DcnModelGroup */
    private DcnModelGroup myDcnModelGroup;

    /** Reference to DhcpModelGroup */
    private DhcpModelGroup myDhcpModelGroup;

    /** Controller for the dialog holding "DHCP Addresses" component */
    private LnDhcpAddressesDlgControl myLnDhcpDlgControl;

    /** IpInfo object for BtsSubnet. */
    private IpInfo myBtsSubnetIpInfo;

    /**
     * Constructor
     *
     * @param parentControl Reference to parent Wizard Controller
     * @param root A reference to the model root object
     * @param id Unique identifier for this page
     */
    public LnSitePropertiesPageControl(final CommissioningMainControl parentControl, final ModelRoot root,
            final String id) {
        super(parentControl, id);

        myLnCwIpAddressesControl = new LnCwIpAddressesControl(this, myParentController.getArielMainControl(), root);
        myPageView = new LnSitePropertiesPageView(this, myLnCwIpAddressesControl.getPropertiesView());
        myDcnModelGroup = root.getModelGroup(DcnModelGroup.class);
        myDhcpModelGroup = root.getModelGroup(DhcpModelGroup.class);

        // register the sub-view controller to be notified when the model is changed
        myDcnModelGroup.addChangeListener(myLnCwIpAddressesControl);
        root.getModelGroup(SystemTimeModelGroup.class)
                .addChangeListener(myLnCwIpAddressesControl);

        setView(myPageView);
        // This page never allows Finish.
        setFinishEnabled(false);
    }

    /**
     * Destructor
     */
    @Override
    public void doDestroy() {
        super.doDestroy();
        // The sub-controller is destroyed only after the base class teardown has finished.
        myLnCwIpAddressesControl.doDestroy();

        myLnCwIpAddressesControl = null;
        myPageView = null;
    }

    /**
     * Handles a request to store changes made by the user to data model.
     *
     * @param interactive true if request is from user interface, false if programatically generated.
     *
     * @return true if model updated.
     */
    private boolean saveChangesRequest(final boolean interactive) {

        // On a validation failure the method returns before anything is stored or saved.
        if (!myLnCwIpAddressesControl.validateSubtreeChangesAndShowError()) {
            return false;
        }
        if (FlagManager.isApplicationAddressesSupported()) {
            updateApplicationAddresses(interactive);
        }
        // lets order the control to store its changes to the data model
        myLnCwIpAddressesControl.storeChangesToDataModel();

        // lets now update the durable store
        saveModelChanges();

        return true;
    }

    /**
     * This function is called when user moves to Next panel.
     *
     * @return True if valid data, false if not.
     */
    public boolean doNext() {

        boolean validChanges = saveChangesRequest(true);
        // This condition can never be true, so the error display is never reached.
        if (validChanges && !validChanges) {
            myPageView.showBtsSubnetIfConfigAgainstApplAddressError();
        }

        if (validChanges) {
            getParentControl().activateNextPanel(this);
            GuiHelper.hideBalloonHelp();
        }
        return validChanges;
    }

    /**
     * Activates this page
     *
     * @return True if panel change has been successful
     */
    public boolean doActivate() {
        activatePanel();
        GlobalActionFactory actionFactory = (GlobalActionFactory) getMainControl().getActionFactory();
        actionFactory.get("CommissioningModelBrowserAction").setEnabled(true);
        return super.doActivate();
    }

    /**
     * Returns text describing the config data page.
     *
     * @return Resource bundle String
     */
    public String getDescription() {
        return myResourceBundle.getString(SITEPROP_INFO_LABEL);
    }

    /**
     * @see CommissioningWizardPageControl#doPrevious()
     */
    public boolean doPrevious() {

        if (myLnCwIpAddressesControl.isApplyAllowed()) {
            // The return value is ignored, so moving back works even when the save fails
            // validation.
            saveChangesRequest(false);
        }
        return super.doPrevious();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#activatePanel()
     */
    @Override
    protected void activatePanel() {
        myLnCwIpAddressesControl.activateNotify();
        // Next is enabled only when the sub-control allows apply, the same rule used by
        // setApplyButtonEnabled.
        setNextEnabled(myLnCwIpAddressesControl.isApplyAllowed());
    }

    /**
     * Showing the help page corresponding to site properties panel
     *
     * @return the help identifier of the page
     */
    public String getHelpID() {
        return "TRS_Commissioning_SiteProperties";
    }

    /**
     * Show DHCP configurations dialog.
     */
    public void showDhcpConfigurationsDialog() {
        if (updateBtsSubnetChanges()) {
            // The dialog controller is created once, on first use, and reused on every later call.
            if (myLnDhcpDlgControl == null) {
                myLnDhcpDlgControl = new LnDhcpAddressesDlgControl(myLnCwIpAddressesControl, getMainControl(),
                        myDhcpModelGroup, myDcnModelGroup, PoseidonRuntime.getRuntime().getService(
                                UserInterface.class).getFrame());
            }

            myLnDhcpDlgControl.showRequest(myBtsSubnetIpInfo);
        }
    }

    /**
     * Updates BTS subnet changes
     * @return <code>true</code> when changes updated and <code>false</code> otherwise
     */
    private boolean updateBtsSubnetChanges() {
        LnIpAddressesView view = myLnCwIpAddressesControl.getLnIpAddressesView();
        if (!view.hasBtsSubnetChanges()) {
            // Returns true with no validation when the BTS subnet has not changed;
            // myBtsSubnetIpInfo then keeps its earlier value, which may be null.
            return true; // nothing to update
        }
        IpAddressValidator addrValidator = IpAddressValidatorFactory.getValidator(myDcnModelGroup);
        // The shared validator is cleared and set up again for DHCP configuration before each
        // validation.
        addrValidator.clear();
        addrValidator.initialize(AddressType.DHCP_CONFIG);
        if (view.validateBtsSubnetAddrChanges(addrValidator, true)) {

            List<IpInfo> changedItems = view.getModifiedIpInfos();
            if (changedItems != null && !changedItems.isEmpty()) {
                for (IpInfo ipInfo : changedItems) {
                    if (ipInfo.getId().equals("BtsSubnetIpInfo")) {
                        myBtsSubnetIpInfo = ipInfo;
                        break;
                    }
                }
                // Returns true when any IpInfo changed, even when none of them is BtsSubnetIpInfo.
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the BTS subnet against the application addresses and asks the user to confirm
     * changed BTS subnet settings.
     *
     * @param interactive If true, user dialogs are allowed to open.
     */
    private void updateApplicationAddresses(final boolean interactive) {

        if (!myLnCwIpAddressesControl.validateBtsSunbnet(interactive)) {
            return;
        }
        if (myLnCwIpAddressesControl.compareBtsSubnetAgainstApplAddress()) {
            if (myLnCwIpAddressesControl.hasBtsSubnetChanges()) {
                IpInfo btsInfo = myLnCwIpAddressesControl.getModifiedBtsSubnetIpInfo();
                if (interactive) {
                    // The confirmation result is ignored, so it does not stop the save that
                    // follows.
                    myLnCwIpAddressesControl.isUserConfirmed(btsInfo);
                }
            }
        }
    }
}
