package com.nokia.em.arieltrs.gui.ipproperties.addresses;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Control class for the ln ip addresses view.
 */
public class LnIpAddressesControl extends IpPropertiesControlBase {

    /** Used ln ip addresses view. */
    protected LnIpAddressesView        myLnIpAddressesView;

    /** The main model object. Needed for the validity check. */
    protected ModelRoot                myModelRoot;

    /** The NE model of the dcn model group. */
    protected DcnModelGroup            myDcnModelGroup;

    /** The NE model of the dhcp model group. */
    protected DhcpModelGroup           myDhcpModelGroup;

    /** Model of the system time model group. */
    protected SystemTimeModelGroup     mySystemTimeModelGroup;

    /** Model of the hw config model group. */
    protected HwModelGroup             myHwModelGroup;

    /** System time control instance. */
    private SystemTimeControl          mySystemTimeControl;

    /** Resource bundle containing i18n strings for this class. */
    private ResourceBundle             myResourceBundle;

    /** Flag whether Ln IP address tab is in commissioning wizard or not. */
    private boolean                    myIsCommissioning = false;

    /**
     * Constructor.
     * 
     * @param aSubviewControl the subview control
     * @param aMainControl the main control
     */
    public LnIpAddressesControl(final IpSubviewControl aSubviewControl, final EmMainControl aMainControl) {
        super(aSubviewControl, aMainControl);
        initModelGroup(aMainControl.getModelRoot());

        myLnIpAddressesView = new LnIpAddressesView(this, myDcnModelGroup);
        setView(myLnIpAddressesView);
    
        // Only this constructor registers listeners; the protected constructor does not, and
        // doDestroy removes them.
        myDcnModelGroup.addChangeListener(this);
        mySystemTimeModelGroup.addChangeListener(this);
    }
    
    /**
     * Constructor.
     * 
     * @param aMainControl the main controller
     * @param aModelRoot root object for the models
     */
    protected LnIpAddressesControl(final EmMainControl aMainControl, final ModelRoot aModelRoot) {
        super(aMainControl);
        initModelGroup(aModelRoot);
        myLnIpAddressesView = new LnIpAddressesView(this, myDcnModelGroup);
        setView(myLnIpAddressesView);
    }

    /**
     * Initializes the model group variables for easy use later.
     * 
     * @param aModelRoot root of the models
     */
    private void initModelGroup(final ModelRoot aModelRoot) {
        // The bundle is loaded here because checkModels needs it. getClass() picks the bundle of
        // the runtime class, so a subclass uses its own bundle.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        myModelRoot = aModelRoot;
        myDcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        myDhcpModelGroup = aModelRoot.getModelGroup(DhcpModelGroup.class);
        mySystemTimeModelGroup =
                aModelRoot.getModelGroup(SystemTimeModelGroup.class);
        myHwModelGroup = aModelRoot.getModelGroup(HwModelGroup.class);
    }

    /**
     * Cleanup the control.<br>
     * This method should be called when control is no longer to be used.<br>
     * - removes registered change listeners<br>
     * - clears local variables like model access objects<br>
     */
    public void doDestroy() {
        // The null checks let doDestroy run even when the groups were never set or were already
        // cleared.
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }
        if (mySystemTimeModelGroup != null) {
            mySystemTimeModelGroup.removeChangeListener(this);
        }

        myDcnModelGroup = null;
        mySystemTimeModelGroup = null;
        mySystemTimeControl = null;
        myLnIpAddressesView = null;
        myHwModelGroup = null;

        super.doDestroy();
    }

    /**
     * Request to show the DHCP configurations. Does nothing in this view.
     */
    public void showDhcpConfigurationsRequest() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInCommissioningWizard() {
        return myIsCommissioning;
    }

    /**
     * Shows the dialog for the NTP servers.
     */
    protected void showNtpServersDialogRequest() {
        openSystemTimeDialog();
    }

    /**
     * Shows the system time dialog, creating it on first use.
     */
    protected void openSystemTimeDialog() {
        // The system time control is created on first use and then reused for later requests.
        if (mySystemTimeControl == null) {
            mySystemTimeControl = getSystemTimeControl();
        }
        mySystemTimeControl.showWindow();
    }

    /**
     * Returns System Time control instance.
     * @return System Time control instance.
     */
    protected SystemTimeControl getSystemTimeControl() {
        return new SystemTimeControl((EmMainControlImpl) getMainControl(),
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
    }

    /**
     * Returns whether the tab needs local service.
     * @return <code>boolean</code> the states of local.
     */
    protected boolean isLocal() {
        // The tab counts as local in the commissioning wizard, in development mode, or when not
        // remotely connected.
        return isInCommissioningWizard() || (((EmMainControlImpl)myMainControl).isDevelopmentMode() ||
                !((EmMainControlImpl)myMainControl).isRemotelyConnected());
    }

    /**
     * Checks for the referenced model objects.
     * 
     * @param aSystemTime System time object.
     * @param aBtsIpInfo BTS IP address information
     * @param aBtsSubnetIpInfo BTS IP subnet address information
     * @param aBtsMplaneIpInfo BTS IP management plane address information
     * @param aOmsIpInfo OMS IP address information.
     * @param aNe hardware network element model.
     * @return true if all model objects are found.
     */
    private boolean checkModels(final SystemTime aSystemTime, final IpInfo aBtsIpInfo, final IpInfo aBtsSubnetIpInfo,
            final IpInfo aBtsMplaneIpInfo, final IpInfo aOmsIpInfo, final NetworkElement aNe) {
        // Each missing object is logged with its name in the message, and the check stops at the
        // first one missing.
        String msg = myResourceBundle.getString("IpAddressesView.RefreshFailedError_Text");
        if (aSystemTime == null) {
            myLogger.error(MessageFormat.format(msg, "SystemTime"));
            return false;
        }
        if (aBtsIpInfo == null) {
            myLogger.error(MessageFormat.format(msg, "BTS IpInfo"));
            return false;
        }

        if (aBtsMplaneIpInfo == null) {
            myLogger.error(MessageFormat.format(msg, "management plane IpInfo"));
            return false;
        }
        if (aBtsSubnetIpInfo == null) {
            myLogger.error(MessageFormat.format(msg, "bts subnet IpInfo"));
            return false;
        }
        if (aOmsIpInfo == null) {
            myLogger.error(MessageFormat.format(msg, "OMS IpInfo"));
            return false;
        }
        if (aNe == null) {
            myLogger.error(MessageFormat.format(msg, "NetworkElement"));
            return false;
        }
        return true;
    }

    /**
     * Validates the changes and shows an error if they are invalid.
     * 
     * @return true if the changes are valid
     */
    public boolean validateChangesAndShowError() {
        return myLnIpAddressesView.validateChanges(true);
    }

    /**
     * {@inheritDoc}
     */
    public boolean validateChanges() {
        return myLnIpAddressesView.validateChanges(false);
    }

    /**
     * Checks for BTS subnet and Bts Application address Validity
     * 
     * @return true if different, false if same
     */
    @SuppressWarnings("boxing")
    public boolean validateBtsSubnetIfConfigAgainstApplAddress() {
        IpInfo lBtsSubnetIpInfo = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
        IpInfo lBtsMplaneIpInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");

        return !Helper.compareObjects(lBtsSubnetIpInfo.getPublicIpAddress(), lBtsMplaneIpInfo.getPublicIpAddress());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModelForThisController(final Object aObject) {
        return  (aObject instanceof SystemTime) || (aObject instanceof IpInfo) || (aObject instanceof NtpServer)
                || (aObject instanceof NetworkElement);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Clear the view first so that a failed model check below leaves it empty instead of
        // showing stale values.
        clear();

        SystemTime lSystemTime = mySystemTimeModelGroup.getSystemTime();
        IpInfo lBtsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        IpInfo lBtsSubnetIpInfo = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
        IpInfo lBtsMplaneIpInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
        IpInfo lOmsIpInfo = myDcnModelGroup.findIpInfo("OmsIpInfo");
        NetworkElement lNe = myHwModelGroup.getNetworkElement();
        
        if (checkModels(lSystemTime, lBtsIpInfo, lBtsSubnetIpInfo, lBtsMplaneIpInfo, lOmsIpInfo, lNe)) {
            // The view gets copies, so edits stay out of the model until storeChangesToDataModel
            // adds them as changes. The management plane IpInfo must exist for the check but is
            // not handed to the view.
            myLnIpAddressesView.setUsedModel((IpInfo) lBtsIpInfo.getCopy(), (IpInfo) lBtsSubnetIpInfo.getCopy(),
                    (IpInfo) lOmsIpInfo.getCopy(), (SystemTime) lSystemTime.getDeepCopy(),
                    (NetworkElement) lNe.getCopy());
        }

        // The view now matches the model, so any earlier edits no longer count as unsaved.
        setHasUnsavedChanges(false);
    }

    /**
     * {@inheritDoc}
     */
    public void storeChangesToDataModel() {
        // Nothing is added to the model groups unless the view reports modifications.
        if (doModificationsExist()) {
            if (isInCommissioningWizard()) {
                // Network element changes are stored only in the commissioning wizard.
                NetworkElement lNe = myLnIpAddressesView.getModifiedNetworkElement();
                if (lNe != null) {
                    myHwModelGroup.addChanges(lNe);
                }
            }
            
            // store changes of the modified IP infos
            for (IpInfo lModifiedIpInfo : myLnIpAddressesView.getModifiedIpInfos()) {
                myDcnModelGroup.addChanges(lModifiedIpInfo);
            }
            
            // store changes also to the first time server
            NtpServer modifiedNtpServer = myLnIpAddressesView.getModifiedNtpServer();
            // Null means the NTP server was not modified, so no change is added.
            if (modifiedNtpServer != null) {
                mySystemTimeModelGroup.addChanges(modifiedNtpServer);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(final ModelChangeEvent aModelChangeEvent) {

        ModelGroup lModelGroup = aModelChangeEvent.getModelGroup();

        // check whether the event belongs to my model groups
        if (!isActive() || hasOngoingOperations() ||
                !((lModelGroup instanceof SystemTimeModelGroup) ||
                (lModelGroup instanceof DcnModelGroup) ||
                lModelGroup instanceof HwModelGroup)) {
            return;
        }

        ModelObject lObject = aModelChangeEvent.getModelObject();

        // check whether the event regards to my model
        if (isModelForThisController(lObject) || (lObject == null)) {
            if (!isInCommissioningWizard()) {
                // Outside the wizard the user is warned before the refresh below drops pending
                // edits.
                checkForLoosingData();
            }
            // in the commissioning wizard only the NTP part is refreshed for system time changes
            if (isInCommissioningWizard() && (lModelGroup instanceof SystemTimeModelGroup)) {
                // In the wizard a system time change reloads only the NTP part, so other pending
                // edits in the tab stay as they are.
                refreshNtp();
            } else {
                refresh();
            }
        }
    }
    
    /**
     * Method to refresh the NTP
     */
    private void refreshNtp() {
        SystemTime lSystemTime = mySystemTimeModelGroup.getSystemTime();
        if (lSystemTime != null) {
            myLnIpAddressesView.setNtpUsedModel((SystemTime) lSystemTime.getDeepCopy());
        }

        setHasUnsavedChanges(false);
    }
    
    /**
     * {@inheritDoc}
     */
    public void operationCompleted(final PProgressEvent aProgressEvent) {
        super.operationCompleted(aProgressEvent);
        // The BTS IP is sent to the BTS plugin only while connected.
        if (myMainControl.isConnected()) {
            PMessage lMessage = new PMessage("TRS", 10, getBtsIpAddress());

            try {
                myMainControl.sendCommPathMessage(lMessage, "BTS");
                Logger.getLogger(this.getClass()).debug("Nofified BTS ip to BTS plugin");
            } catch (Throwable e) {
                Logger.getLogger(this.getClass()).error("operationCompleted: BTS not available", e);
            }
        }
    }
    
    /**
     * Returns the BTS IP address (the public IP address of BtsIpInfo)
     * 
     * @return the BTS IP address, or an empty address if not available
     */
    protected IpAddress getBtsIpAddress() {
        IpInfo lBtsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");

        if (lBtsIpInfo != null && lBtsIpInfo.getPublicIpAddress() != null) {
            return lBtsIpInfo.getPublicIpAddress();
        }

        // Never returns null; callers get the empty address when the info or its address is
        // missing.
        return IpAddress.EMPTY_ADDRESS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doModificationsExist() {
        return myLnIpAddressesView.doModificationsExist();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isApplyAllowed() {
        return myLnIpAddressesView.isApplyAllowed();
    }   
    
    /**
     * Checks whether the primary NTP server is changed.
     * 
     * @param aNewNtpServer new server
     * @return true if server was changed
     */
    protected boolean isPrimaryNtpServerChanged(final NtpServer aNewNtpServer) {
        // With no stored NTP servers any new server counts as a change. Otherwise only the first
        // server in the list is compared.
        if (mySystemTimeModelGroup.getSystemTime().getNtpServers().isEmpty()) {
            return true;
        }
        ModelObject lOldNtpServer = (ModelObject) mySystemTimeModelGroup.getSystemTime().getNtpServers().get(0);
        return aNewNtpServer.isModified(lOldNtpServer);
    }

    /**
     * Validate addresses (BTS subnet, OMS, DHCP and NTP)
     * @param isShowMessage flag whether validation messages are shown
     * @return true if valid, false if not
     */
    public boolean validateBtsSunbnet(final boolean isShowMessage) {
        IpAddressValidator addressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);
        // Earlier stored addresses are cleared so they do not affect this validation run.
        addressValidator.clear();
        
        addressValidator.initialize(AddressType.BTS_SUBNET_IP);
        addressValidator.initialize(AddressType.OMS_IP);


        SystemTime lModifiedSystemTime = myLnIpAddressesView.getSystemTimeCopy();
        NtpServer lNtpServer;

        // A null NTP server is stored when there is no system time copy or its server list is
        // empty.
        if (lModifiedSystemTime != null && !lModifiedSystemTime.getNtpServers().isEmpty()) {
            lNtpServer = lModifiedSystemTime.getNtpServers().get(0);
        } else {
            lNtpServer = null;
        }

        addressValidator.storeFromModel(AddressType.NTP_SERVER, lNtpServer);

        // DHCP addresses are only checked when DHCP is supported.
        if (FlagManager.isDhcpSupported()) {
            addressValidator.initialize(AddressType.DHCP_CONFIG);
        }

        return myLnIpAddressesView.validateBtsSubnetAddrChanges(addressValidator, isShowMessage);
    }
    
    /**
     * 
     * Compared BTS SubnetIp Address with the Bts Appication Address
     * @return true if same, false if not or if both are empty
     */
    @SuppressWarnings("boxing")
      public boolean compareBtsSubnetAgainstApplAddress() {
        
        IpInfo lBtsMplaneIpInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
        IpInfo lBtsSubnetIpInfo = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");

        // Two empty addresses return false, so empty fields are not reported as the same address.
        if (lBtsSubnetIpInfo.getPublicIpAddress().isEmpty() &&
                lBtsMplaneIpInfo.getPublicIpAddress().isEmpty()) {
            return false;
        }

        return Helper.compareObjects(lBtsSubnetIpInfo.getPublicIpAddress(), lBtsMplaneIpInfo.getPublicIpAddress());
    }

    /**
     * 
     * Updates BTSMplane addresses with the values of Bts Subnet IP information.
     * @param lModifiedIpInfo new bts subnet value to be set
     */
    private void updateBtsMgmtPlaneAddresses(final IpInfo lModifiedIpInfo) {
        IpInfo lBtsMgmtePlaneModel = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");

        // take a copy of the current Bts mplane IpInfo and set the subnet address and netmask on it
        if (lBtsMgmtePlaneModel != null) {
            // The change is built on a copy and goes through addChanges, so the stored model
            // object itself is not modified here.
            IpInfo lBtsMgmtePlaneModelCopy = (IpInfo) lBtsMgmtePlaneModel.getCopy();

            // Only the address and netmask are taken from the subnet info; all other fields keep
            // their management plane values.
            lBtsMgmtePlaneModelCopy.setPublicIpAddress(lModifiedIpInfo.getPublicIpAddress());
            lBtsMgmtePlaneModelCopy.setNetmask(lModifiedIpInfo.getNetmask());

            myDcnModelGroup.addChanges(lBtsMgmtePlaneModelCopy);
        }
    }

    /**
    * Updates the BTS management plane addresses if the user confirms.
    * 
    * @param lModifiedIpInfo modified bts subnet ip info
    */
    public void isUserConfirmed(final IpInfo lModifiedIpInfo) {
        boolean isConfirmed = myLnIpAddressesView.isUserConfirmed();
        // The management plane is updated only after the user confirms in the view.
        if (isConfirmed) {
            updateBtsMgmtPlaneAddresses(lModifiedIpInfo);
        }
    }

    public boolean hasBtsSubnetChanges() {
        return myLnIpAddressesView.hasBtsSubnetChanges();
    }

    /**
     * Returns the Modified bts subnet ip info
     * @return IpInfo
     */
    public IpInfo getModifiedBtsSubnetIpInfo() {
        return myLnIpAddressesView.getCopyBtsSubnetIpInfo();
    }
}
