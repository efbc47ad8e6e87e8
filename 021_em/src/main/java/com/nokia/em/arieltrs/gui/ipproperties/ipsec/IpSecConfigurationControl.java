package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociation;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.IpSecStatus;
import com.nokia.em.bts.trs.model.security.IpSecPolicy.TrafficType;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociation;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage.MessageLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * IpSec control
 * 
 */
public class IpSecConfigurationControl extends IpPropertiesControlBase
{
    /** max number of IpSec policies */
    protected final int MAX_POLICY_NUM = 250;

    // the copy current IpSec data chain for checking in-use
    // changes
    private IpSecConfiguration myCopyIpSecConfiguration;

    // the current IpSec model data chain
    private IpSecConfiguration myIpSecConfiguration;

    // the main control view
    protected IpSecConfigurationView myIpsecView;

    // the security model group
    private SecurityModelGroup mySecurityModelGroup;

    // the DCN model group
    private DcnModelGroup myDcnModelGroup;

    // the IpSec model data chain that modified by this control
    private IpSecConfiguration myModifiedCopyIpSecConfiguration;

    // a list holding all the modified default policies
    private List<IpSecPolicy> myModifiedDefaultPolicies = new ArrayList<IpSecPolicy>();

    // validation
    private boolean myIsValidate = true;

    /** ike sa collection data */
    private IkeSecurityAssociationCollection myIkeSaCollection;

    /** ike sa collection data for ui */
    private IkeSecurityAssociationCollection myCopyIkeSaCollection;

    public static final String SEMICOLON = ":";

    /**
     * Constructor
     * 
     * @param mainControl
     *            the EmMainControl
     * @param securityModelGroup
     *            the SecurityModelGroup
     */
    public IpSecConfigurationControl(EmMainControl mainControl, SecurityModelGroup securityModelGroup)
    {
        // DT-Check ignore *(2)
        super(mainControl);
        // initValues must run before registering as listener, because modelChanged uses the view
        // it creates.
        initValues(securityModelGroup);
        securityModelGroup.addChangeListener(this);
    }

    /**
     * Constructor
     * 
     * @param subviewControl
     *            the IP subview control.
     * @param mainControl
     *            the EmMainControl
     * @param securityModelGroup
     *            the SecurityModelGroup
     */
    public IpSecConfigurationControl(IpSubviewControl subviewControl, EmMainControl mainControl, SecurityModelGroup securityModelGroup)
    {
        // DT-Check ignore *(2)
        super(subviewControl, mainControl);
        initValues(securityModelGroup);
        securityModelGroup.addChangeListener(this);
    }

    @Override
    public boolean doModificationsExist()
    {
        // Only tree changes count here; changes held in the active child control are not reported.
        return myIpsecView.doModificationsExist();
    }

    @Override
    public boolean isModelForThisController(Object object)
    {
        return false;
    }

    @Override
    public void modelChanged(ModelChangeEvent changeEvt)
    {
        // Changes caused by this control's own operations or arriving while hidden are ignored, so
        // an ongoing apply does not refresh the view midway.
        if (!isActive() || hasOngoingOperations())
        {
            // no handling when inactive or during ongoing operations
            return;
        }

        ModelGroup modelGroup = changeEvt.getModelGroup();
        ModelObject modelObject = changeEvt.getModelObject();

        if (modelGroup instanceof SecurityModelGroup
                && (modelObject instanceof IpSecPolicy || modelObject instanceof IpSecConfiguration
                        || modelObject instanceof IpSecurityAssociation
                        || modelObject instanceof IkeSecurityAssociationCollection || modelObject instanceof IkeSecurityAssociation))
        {
            // Outside the wizard the user is first given a chance to keep unsaved edits before
            // refresh replaces the tree copy.
            if (!isInCommissioningWizard())
            {
                checkForLoosingData();
            }
            // Refresh rebuilds the copies from the model group, so any unsaved tree edits are
            // discarded here.
            refresh();
        }
    }

    @Override
    public void notifyObjectChangeRequest(Object node, boolean hasChanges)
    {
        this.myIpsecView.setNodeChanged(node, hasChanges);
    }

    /**
     * Notify the name of this policy has been changed.
     * 
     * @param newName
     *            for policy.
     */
    public void policyNameChanged(String newName)
    {
        myIpsecView.updatePolicyName(newName);
    }

    @Override
    public boolean isTreeActionAllowed()
    {
        // tree actions are always allowed in the commissioning wizard
        if (isInCommissioningWizard())
        {
            return true;
        }

        // Tree actions are blocked while unsaved changes exist, so switching nodes cannot drop
        // them.
        return !hasUnsavedChanges();
    }

    /**
     * Method returns true if LN product
     * 
     * @return true if LN product
     */
    protected boolean isLnProduct()
    {
        return getMainControl().isLnProduct();
    }

    /**
     * Method for getting the state if the delete policy action is allowed or not.
     * 
     * @return {@code true}, if the action is allowed, {@code false} otherwise.
     */
    protected boolean isDeletePolicyAllowed()
    {
        return !hasUnsavedChanges();
    }

    /**
     * Method for getting information if the new policy action is allowed or not.
     * 
     * @return {@code true}, if new policy action is allowed, {@code false} otherwise.
     */
    protected boolean isNewPolicyAllowed()
    {
        return !hasUnsavedChanges();
    }

    @Override
    public boolean isApplyAllowed()
    {
        if (getActiveChildControl() != null)
        {
            // Without an active child control apply is allowed.
            return getActiveChildControl().isApplyAllowed();
        }

        return true;
    }

    /**
     * Check whether the data is valid
     * 
     * @return true if data is valid, false otherwise
     */
    public boolean isDataValid()
    {
        boolean isDataValid = true;
        if (getActiveChildControl() != null)
        {
            // With no active child control the data counts as valid.
            isDataValid = getActiveChildControl().validateChanges();
        }
        return isDataValid;
    }

    @Override
    public void clear()
    {
        // Validation is switched back on with every clear, and so with every refresh.
        myIsValidate = true;
        super.clear();
    }

    @Override
    public void refresh()
    {
        // Save the selection
        Object node = myIpsecView.getCurrentSelection();

        // clear the current control before refresh
        clear();

        // get model for IpSec Configuration
        myIpSecConfiguration = mySecurityModelGroup.getIpSecConfiguration();

        // get model for ike sa collection
        myIkeSaCollection = mySecurityModelGroup.getIkeSecurityAssociationCollection();

        // Without a configuration the view keeps its previous model and the unsaved changes flag
        // is not reset.
        if (myIpSecConfiguration != null)
        {
            // get the current IpsecModel deep copy
            // for check the changes of the inuse
            myCopyIpSecConfiguration = (IpSecConfiguration) myIpSecConfiguration.getDeepCopy();

            // get the ike sa collection deep copy
            if (null != myIkeSaCollection)
            {
                myCopyIkeSaCollection = (IkeSecurityAssociationCollection) myIkeSaCollection.getDeepCopy();
            }

            // set copy ipsec model to the tree
            myIpsecView.setUsedModel(mySecurityModelGroup, myCopyIpSecConfiguration, myCopyIkeSaCollection);

            // restore the tree selection
            restoreLastSelection(node);

            // refresh done, no unapplied changes
            setHasUnsavedChanges(false);

            // make sure the children has the latest
            // unsaved changes state
            updateChildrenHasChangesState();
        }
        super.refresh();
    }

    /**
     * Sets particular node in selected state with the normal traffic type based IPSEC POLICY model for the tree
     * 
     * @param model
     *            IPSEC POLICY model
     * @param trafType
     *            ignored, the normal traffic type is used
     * @param isCreateNew
     *            set true if you want to create a new policy
     */
    public void setSelectedItem(Object model, Object trafType, boolean isCreateNew)
    {
        // The traffic type argument is ignored; this overload always selects with the normal
        // traffic type.
        setSelectedItem(model, TrafficType.NORMAL, isCreateNew);
    }

    /**
     * Sets particular node in selected state with explicitly requested traffic type based IPSEC POLICY model for the tree
     * 
     * @param model
     *            the node that need set
     * @param trafType
     *            traffic type of the IPSEC POLICY
     * @param isCreateNew
     *            set true if you want to create a new policy
     */
    public void setSelectedItem(Object model, TrafficType trafType, boolean isCreateNew)
    {
        ControlBase givenControl = findControllerForModel(model);

        // Only IPsec property controls can be selected; a model without such a controller is
        // ignored.
        if (givenControl != null && givenControl instanceof IpSecPropertyBaseControl)
        {
            if (givenControl instanceof IpSecPolicyPropControl)
            {
                IpSecPolicyPropControl policyControl = (IpSecPolicyPropControl) givenControl;
                policyControl.setNodeObject(model, trafType, isCreateNew);
            }
            // An inactive control is shown and activated; an already active one is only refreshed
            // so its view is not replaced.
            if (!givenControl.isActive())
            {
                myIpsecView.setPropertyView(givenControl.getPropertiesView());
                setActiveChildControl(givenControl);
            }
            else
            {
                givenControl.refresh();
            }
        }
    }

    /**
     * Stores the changes made in the tree and lets the active child control store its changes too.
     */
    @Override
    public void storeChangesToDataModel()
    {
        // Tree changes are stored before the child's changes, so the child's values are added
        // after the tree's.
        if (doModificationsExist())
        {
            // some changes were done in the tree -> store them to data model
            storeMainViewChangesToDataModel();
        }
        if (getActiveChildControl() != null)
        {
            getActiveChildControl().storeChangesToDataModel();
        }
    }

    /**
     * Asks the user to confirm changes of the IPsec in-use state if needed.
     * 
     * @return true, if the changes may be sent, false otherwise.
     */
    public boolean validateChangesAndShowError()
    {
        // in case of updated in-use parameter ask for customer confirmation
        return isUserConfirmed();
    }

    /**
     * Is need validation.
     * 
     * @return true, if is need validation, false otherwise.
     */
    protected boolean isNeedValidation()
    {
        return this.myIsValidate;
    }

    /**
     * Set is enable validate.
     * 
     * @param isValidate
     *            the is validate
     */
    protected void setValidateEnable(boolean isValidate)
    {
        this.myIsValidate = isValidate;
    }

    /**
     * All nodes should be applied and checking new policy node can be added
     */
    protected boolean isAllNodesApplied()
    {
        // if there is no any child, return true
        boolean isValid = true;

        // A configuration with no policies counts as fully applied.
        if (null != myIpSecConfiguration && null != myIpSecConfiguration.getIpSecPolicies())
        {
            for (IpSecPolicy policy : myIpSecConfiguration.getIpSecPolicies())
            {
                // if the policy has not been set with default values OR the policy is selected but not applied
                if (!policy.equals(myIpsecView.getCurrentSelection())
                        && (policy.getPolicyNumber() == Integer.MAX_VALUE || policy.getRemoteTunnelEndpoint().getAddress().isEmpty()))
                {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    /**
     * Create new IpSec Policy
     * 
     * @param trafficType
     *            traffic type for the new policy
     */
    protected void createPolicy(TrafficType trafficType)
    {
        // create new IpsecPolicy
        IpSecPolicy newPolicy = myCopyIpSecConfiguration.createIpSecPolicy();
        // In the wizard each new policy takes over the first remaining modified default policy,
        // which is then removed, so each default is used once, in list order.
        if (isInCommissioningWizard() && !myModifiedDefaultPolicies.isEmpty() && myModifiedDefaultPolicies.get(0) != null)
        {
            // in the commissioning wizard take the settings of the first modified default policy
            IpSecPolicy defaultPolicy = myModifiedDefaultPolicies.get(0);

            newPolicy.setIpSecStatus(defaultPolicy.getIpSecStatus());
            // An empty local address from the default is not copied, so the new policy keeps its
            // own local address.
            if (!defaultPolicy.getLocalIpAddress().getAddress().isEmpty())
            {
                newPolicy.setLocalIpAddress(defaultPolicy.getLocalIpAddress());
            }
            newPolicy.setLocalTunnelEndpoint(defaultPolicy.getLocalTunnelEndpoint());
            newPolicy.setRemoteTunnelEndpoint(defaultPolicy.getRemoteTunnelEndpoint());
            newPolicy.setRemoteIpAddress(defaultPolicy.getRemoteIpAddress());
            newPolicy.setPolicyNumber(defaultPolicy.getPolicyNumber());

            // Removing the consumed entry shifts the next default policy to index 0.
            myModifiedDefaultPolicies.remove(0);
        }

        myIpsecView.addNewItem(newPolicy);

        // select the new policy
        this.setSelectedItem(newPolicy, trafficType, true);

        // update the unsaved changes state of the children
        this.updateChildrenHasChangesState();

        // requestFocus for policy number
        if (getActiveChildControl() instanceof IpSecPolicyPropControl)
        {
            ((IpSecPolicyPropControl) getActiveChildControl()).requestFocusForPolicyNum();
        }

    }

    /**
     * Returns true if Application address intf has been configured.
     * 
     * @return true if application address exists
     */
    protected boolean isApplicationAddressAvailable()
    {
        IpInfo mplaneInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
        IpInfo cplaneInfo = myDcnModelGroup.findIpInfo("ControlPlaneIpInfo");
        IpInfo uplaneInfo = myDcnModelGroup.findIpInfo("UserPlane1IpInfo");
        // If any of the three plane entries is missing, no application address counts as
        // available.
        if (uplaneInfo != null && cplaneInfo != null && mplaneInfo != null)
        {
            // Compared by reference to the shared empty address, so an empty address held in a
            // different object counts as available.
            return ((uplaneInfo.getPublicIpAddress() != IpAddress.EMPTY_ADDRESS)
                    || (cplaneInfo.getPublicIpAddress() != IpAddress.EMPTY_ADDRESS) || (mplaneInfo.getPublicIpAddress() != IpAddress.EMPTY_ADDRESS));
        }
        return false;
    }

    /**
     * Returns true if ne has multiple vlans configured on it
     * 
     * @return true if ne is has multiple vlansconfigured
     */
    protected boolean isHasMultipleVlans()
    {
        if (null != myDcnModelGroup.getVlanInterfaces() && !myDcnModelGroup.getVlanInterfaces().isEmpty())
        {
            // An empty or missing VLAN list counts as not having multiple VLANs.
            return myDcnModelGroup.getVlanInterfaces().size() > 1;

        }
        return false;
    }

    /**
     * Returns true if all traffic types are not available
     * 
     * @return true if all address are not available
     */
    protected boolean isAllTrafficTypeAddressNotAvailable()
    {
        // outside a permanent GUI state the addresses are not reported as unavailable
        EmMainControlImpl mainControl = (EmMainControlImpl) this.myMainControl;
        // Only permanent GUI states are checked; otherwise this returns false even when every
        // address is empty.
        if (!mainControl.isPermanentState(mainControl.getGuiState()))
        {
            return false;
        }
        // True only when no plane, timing master, CMP server or CA server address is configured,
        // that is, when createDefaultPolicies would create no policy.
        return (!(isApplicationAddressAvailable())
                && myDcnModelGroup.getIpNe().getTimingOverPacket().getMasterIpAddr() == IpAddress.EMPTY_ADDRESS
                && mySecurityModelGroup.getCertificateManager().getCmpServerAddress() == IpAddress.EMPTY_ADDRESS && mySecurityModelGroup
                .getCertificateManager().getCertRepServerAddress() == IpAddress.EMPTY_ADDRESS);
    }

    /**
     * If IP Sec policies have already been created, warning dialog will be shown and no more policies are created if user initiates cancel from the dialog.
     * 
     * @return true if create action can be continued
     */
    protected boolean createDefaultConfirm()
    {
        // confirm create policies if old policies exists
        if (myIpSecConfiguration.getIpSecPolicies().size() > 0)
        {
            ResourceBundle resourceBundle = I18n.getI18n().getBundle(this.getClass());

            final MutableBoolean userChoice = new MutableBoolean();
            Action[] actions = new Action[] {
                    new CustomAction("CreateAction", resourceBundle, new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    userChoice.set(true);
                                }
                            }),
                            new CustomAction("CancelAction", resourceBundle) //$NON-NLS-1$
            };
            GuiHelper.showMessage(myMainControl, new PAppMessage(resourceBundle.getString("IpSecConfigurationView.CreateDefaultConfirmTitle_Text"), //$NON-NLS-1$
                    resourceBundle.getString("IpSecConfigurationView.CreateDefaultConfirmHeading_Text"), //$NON-NLS-1$
                    resourceBundle.getString("IpSecConfigurationView.CreateDefaultConfirmMessage_Text"), //$NON-NLS-1$
                    MessageLevel.WARNING, actions));

            // The user choice is set only by the create action, so closing or cancelling the
            // dialog stops the creation.
            if (!userChoice.get())
            {
                // cancel creation of policies
                return false;

            }
        }
        return true;
    }

    /**
     * Method for creating default policies
     * 
     * The keys of the returned map consist of the traffic type and, for address based traffic types, the local interface, for example "M_PLANE:VLAN 1" or
     * "M_PLANE:Transport Eth If1".
     * 
     */
    protected Map<String, IpSecPolicy> createDefaultPolicies()
    {
        Map<String, IpSecPolicy> defaultPolicies = new HashMap<String, IpSecPolicy>();
        IpAddress localIpAddress = null;
        IpAddress ethInterfaceAddress = getTransEtherIfAddr();
        IpAddress vlanIntFAddress = getVlanIfAddr();

        // check first preference for ip address
        if (ethInterfaceAddress != IpAddress.EMPTY_ADDRESS)
        {
            localIpAddress = ethInterfaceAddress;
        }
        else
        {
            localIpAddress = vlanIntFAddress;
        }

        // check the traffic type preference
        String trafficFullName = "";
        // The key suffix follows the same preference as the local address, so the suffix names the
        // interface whose address was taken.
        if (ethInterfaceAddress != IpAddress.EMPTY_ADDRESS)
        {
            // ethernet interface preference
            trafficFullName = "Transport Eth If" + "1";
        }
        else
        {
            // vlan interface preference
            VlanInterface vlan = myDcnModelGroup.getVlanInterfaces().iterator().next();
            trafficFullName = "VLAN " + vlan.getVlanId();
        }

        // get max policy number before creating new one's
        int maxPolicyNum = getMaxPolicyNumber();

        // Now create default policies for each traffic type, irrespective whether local address is available or not

        if (myDcnModelGroup.findIpInfo("BtsMplaneIpInfo").getPublicIpAddress() != IpAddress.EMPTY_ADDRESS)
        {
            // Default policies are created on the tree copy, not on the live configuration, so
            // nothing reaches the data model until the changes are stored.
            IpSecPolicy mPlanePolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            mPlanePolicy.setIpSecStatus(IpSecStatus.PROTECT);
            mPlanePolicy.setLocalTunnelEndpoint(localIpAddress);
            // Policy numbers continue from the highest existing number and increase by one per
            // created policy; with existing numbers 3 and 7, the M-plane policy gets 8 and the
            // C-plane policy 9, and only the created policies consume numbers.
            maxPolicyNum = maxPolicyNum + 1;
            mPlanePolicy.setPolicyNumber(maxPolicyNum);

            // The key is the traffic type, a colon and the interface name, for example
            // "M_PLANE:VLAN 1"; a second put with the same key would replace the first policy.
            defaultPolicies.put(IpSecPolicy.TrafficType.M_PLANE.toString() + SEMICOLON + trafficFullName, mPlanePolicy);
        }

        if (myDcnModelGroup.findIpInfo("ControlPlaneIpInfo").getPublicIpAddress() != IpAddress.EMPTY_ADDRESS)
        {
            IpSecPolicy cPlanePolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            cPlanePolicy.setIpSecStatus(IpSecStatus.PROTECT);
            cPlanePolicy.setLocalTunnelEndpoint(localIpAddress);

            maxPolicyNum = maxPolicyNum + 1;
            cPlanePolicy.setPolicyNumber(maxPolicyNum);

            defaultPolicies.put(IpSecPolicy.TrafficType.C_PLANE.toString() + SEMICOLON + trafficFullName, cPlanePolicy);
        }

        if (myDcnModelGroup.findIpInfo("UserPlane1IpInfo").getPublicIpAddress() != IpAddress.EMPTY_ADDRESS)
        {
            IpSecPolicy uPlanePolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            uPlanePolicy.setIpSecStatus(IpSecStatus.PROTECT);
            uPlanePolicy.setLocalTunnelEndpoint(localIpAddress);

            maxPolicyNum = maxPolicyNum + 1;
            uPlanePolicy.setPolicyNumber(maxPolicyNum);

            defaultPolicies.put(IpSecPolicy.TrafficType.U_PLANE.toString() + SEMICOLON + trafficFullName, uPlanePolicy);
        }

        if (myDcnModelGroup.getIpNe().getTimingOverPacket().getMasterIpAddr() != IpAddress.EMPTY_ADDRESS)
        {
            IpSecPolicy topPolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            topPolicy.setIpSecStatus(IpSecStatus.PROTECT);

            topPolicy.setLocalTunnelEndpoint(localIpAddress);

            maxPolicyNum = maxPolicyNum + 1;
            topPolicy.setPolicyNumber(maxPolicyNum);
            topPolicy.setRemoteIpAddress(myDcnModelGroup.getIpNe().getTimingOverPacket().getMasterIpAddr());

            defaultPolicies.put(IpSecPolicy.TrafficType.TOP.toString() + SEMICOLON + trafficFullName, topPolicy);
        }
        // For CMP Certificate server
        if (mySecurityModelGroup.getCertificateManager().getCmpServerAddress() != IpAddress.EMPTY_ADDRESS)
        {
            IpSecPolicy cmpPolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            // Certificate server traffic is bypassed rather than protected, so no local tunnel
            // endpoint is set.
            cmpPolicy.setIpSecStatus(IpSecStatus.BYPASS);
            cmpPolicy.setLocalTunnelEndpoint(IpAddress.EMPTY_ADDRESS);

            // Increment and set the policy number
            maxPolicyNum = maxPolicyNum + 1;
            cmpPolicy.setPolicyNumber(maxPolicyNum);

            // Set the remote address
            cmpPolicy.setRemoteIpAddress(mySecurityModelGroup.getCertificateManager().getCmpServerAddress());
            // CMP and CA keys carry no interface part and end with the colon, for example "CMP:".
            defaultPolicies.put(IpSecPolicy.TrafficType.CMP.toString() + SEMICOLON + "", cmpPolicy);
        }

        // For CA certificate server
        if (mySecurityModelGroup.getCertificateManager().getCertRepServerAddress() != IpAddress.EMPTY_ADDRESS)
        {
            IpSecPolicy caPolicy = myCopyIpSecConfiguration.createIpSecPolicy();
            caPolicy.setIpSecStatus(IpSecStatus.BYPASS);
            caPolicy.setLocalTunnelEndpoint(IpAddress.EMPTY_ADDRESS);

            // Increment and set the policy number
            maxPolicyNum = maxPolicyNum + 1;
            caPolicy.setPolicyNumber(maxPolicyNum);

            // Set the remote address
            caPolicy.setRemoteIpAddress(mySecurityModelGroup.getCertificateManager().getCertRepServerAddress());
            defaultPolicies.put(IpSecPolicy.TrafficType.CA.toString() + SEMICOLON + "", caPolicy);
        }

        return defaultPolicies;
    }

    /**
     * Gets the Max policy number
     * 
     * @return the highest policy number, 0 if there are no policies
     */
    private int getMaxPolicyNumber()
    {
        // Policy numbers are read from the live configuration, not the tree copy, so unapplied
        // policies in the copy are not counted.
        List<IpSecPolicy> policies = this.myIpSecConfiguration.getIpSecPolicies();
        int max = 0;
        for (IpSecPolicy policy : policies)
        {
            if (policy.getPolicyNumber() > max)
            {
                max = policy.getPolicyNumber();
            }
        }
        return max;
    }

    /**
     * Handles a delete policy request; does nothing here.
     * 
     */
    protected void deletePolicyRequest()
    {
    }

    /**
     * Checks whether the IPsec in-use state of the current configuration differs from the given configuration.
     * 
     * @param copyIpSecConfiguration
     *            the configuration to compare with
     * @return true if the in-use state has changed
     */
    protected boolean hasIpsecInuseChanged(IpSecConfiguration copyIpSecConfiguration)
    {
        boolean hasIpsecInuseChanged = false;

        if (myIpSecConfiguration != null && copyIpSecConfiguration != null)
        {
            if (myIpSecConfiguration.isIpSecEnabled() != copyIpSecConfiguration.isIpSecEnabled())
            {
                hasIpsecInuseChanged = true;
            }
        }

        return hasIpsecInuseChanged;
    }

    /**
     * Checks if Transport Ethernet Interface Address/Vlan exist.
     * 
     * Returns true if one or more Vlan is defined On NE or if the first Transport Ethernet Interface has ip address
     * configured else returns false.
     * 
     * @return true if local ip address exists
     */
    protected boolean hasLocalIpAddress()

    {
        boolean hasLocalIpAddress = false;
        boolean isVlanConfigured = false;
        boolean hasPeifAddr = false;

        if (null != myDcnModelGroup.getVlanInterfaces() && !myDcnModelGroup.getVlanInterfaces().isEmpty())
        {
            isVlanConfigured = true;
        }

        hasPeifAddr = hasTransEtherIfAddr();
        // Any VLAN counts even without an address, while an Ethernet interface counts only with a
        // public address.
        hasLocalIpAddress = isVlanConfigured || hasPeifAddr;
        return hasLocalIpAddress;
    }

    /**
     * Has transport ethernet address
     * 
     * @return true if the first transport ethernet interface has an ip address
     */
    protected boolean hasTransEtherIfAddr()
    {
        boolean hasPeifAddr = false;

        // get transport ethernet address
        if ((null != myDcnModelGroup.getPlainEthernetInterfaces()) && (!myDcnModelGroup.getPlainEthernetInterfaces().isEmpty()))
        {
            // Only the first plain Ethernet interface is checked; addresses on other interfaces
            // are ignored.
            EthernetDcnIface ethernetIfaceAddr = myDcnModelGroup.getPlainEthernetInterfaces().iterator().next();
            if (null != ethernetIfaceAddr && null != ethernetIfaceAddr.getPublicIpAddr() && !ethernetIfaceAddr.getPublicIpAddr().isEmpty())
            {
                hasPeifAddr = true;
            }
        }
        return hasPeifAddr;
    }

    /**
     * Returns tranport ethernet Interface address
     * 
     * @return the address, or the empty address if none is configured
     */
    protected IpAddress getTransEtherIfAddr()
    {
        if (!hasTransEtherIfAddr())
        {
            return IpAddress.EMPTY_ADDRESS;
        }
        return myDcnModelGroup.getPlainEthernetInterfaces().iterator().next().getPublicIpAddr();
    }

    /**
     * Determine if ne has a vlan interface with ip address configured.
     * 
     * @return true if ne has a Vlan interfaces with a configured ip address
     * 
     */
    protected boolean hasVlanIfAddr()
    {
        // check the vlan interfaces
        if ((null != myDcnModelGroup.getVlanInterfaces()) && (!myDcnModelGroup.getVlanInterfaces().isEmpty()))
        {
            // get first vlan address
            VlanInterface vlanInterface = myDcnModelGroup.getVlanInterfaces().iterator().next();
            // Only the first VLAN interface is checked, with the same rule as for the Ethernet
            // interface.
            return null != vlanInterface && null != vlanInterface.getPublicIpAddr() && !vlanInterface.getPublicIpAddr().isEmpty();
        }
        return false;
    }

    /**
     * Returns vlan interface address
     * 
     * @return vlan interface address
     */
    protected IpAddress getVlanIfAddr()
    {
        if (!hasVlanIfAddr())
        {
            return IpAddress.EMPTY_ADDRESS;
        }
        return myDcnModelGroup.getVlanInterfaces().iterator().next().getPublicIpAddr();
    }

    /**
     * Returns true if maximum number of policies already created and user calls action to create new policy.
     * 
     * @return true if the maximum number of policies is reached
     */
    protected boolean hasMaxPolicies()
    {
        if (null != myIpSecConfiguration && (null != myIpSecConfiguration.getIpSecPolicies()))
        {
            int policyCount = myIpSecConfiguration.getIpSecPolicies().size();
            // The limit counts the applied policies only; policies still unapplied in the tree
            // copy are not included.
            if (policyCount >= MAX_POLICY_NUM)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Restore the current tree selection after the tree model is changed.
     * 
     * @param node
     *            the modelObject or group which is currently selected in the tree.
     */
    protected void restoreLastSelection(Object node)
    {

        Object selection = null;

        if (node instanceof IpSecPolicy)
        {
            List<IpSecPolicy> policies = mySecurityModelGroup.getIpSecConfiguration().getIpSecPolicies();
            // A policy picked before the refresh may be a different object after the refresh, so
            // the lookup falls back to matching the policy number.
            int index = policies.indexOf((IpSecPolicy) node);
            if (index == -1)
            {
                // restore the policy which default policy is selected
                for (IpSecPolicy ipSecPolicy : policies)
                {
                    selection = ipSecPolicy;
                    if (ipSecPolicy.getPolicyNumber() == ((IpSecPolicy) node).getPolicyNumber())
                    {
                        break;
                    }
                }
            }
            else
            {
                // restore the policy which created manually
                selection = policies.get(index);
            }
        }

        // Root level nodes are reselected as the same object, since they are not replaced by the
        // refresh.
        if (node instanceof SecurityModelGroup || node instanceof IkeSecurityAssociationCollection)
        {
            // restore the selection as root
            selection = node;
        }

        // The default root depends on the ICMP flag because the configuration node exists in the
        // tree only when ICMP settings are shown.
        if (null == selection)
        {
            if (FlagManager.isIcmpSettingsSupported())
            {
                selection = mySecurityModelGroup.getIpSecConfiguration();
            }
            else
            {
                selection = mySecurityModelGroup;
            }
        }

        myIpsecView.setSelectedTreeNode(selection);
    }

    /**
     * Hook for saving in-use field changes; does nothing here.
     */
    protected void saveInuseFieldChanges()
    {

    }

    /**
     * Initials the values
     * 
     * @param securityModelGroup
     *            The security model group
     */
    private void initValues(SecurityModelGroup securityModelGroup)
    {
        mySecurityModelGroup = securityModelGroup;

        // In the commissioning wizard the DCN data comes from the wizard's own model root, not the
        // main model root.
        if (isInCommissioningWizard())
        {
            EmMainControlImpl mainControlImpl = (EmMainControlImpl) myMainControl;
            // Get the model group from the commissioning wizard model root
            myDcnModelGroup = mainControlImpl.getCommissioningMainControl().getModelRoot()
                    .getModelGroup(DcnModelGroup.class);
        }
        else
        {
            myDcnModelGroup = myMainControl.getModelRoot().getModelGroup(DcnModelGroup.class);
        }

        // create main view
        myIpsecView = new IpSecConfigurationView(this);
        setView(myIpsecView);

        // the ICMP settings are shown only when supported
        if (FlagManager.isIcmpSettingsSupported())
        {
            // create IpSec ICMP property control
            new IpSecIcmpPropControl(this, mySecurityModelGroup);
        }
        // create IpSec policy control
        new IpSecPolicyPropControl(this, myMainControl, mySecurityModelGroup);
        // create IpSec policy summary control
        new IpSecPolicySummaryControl(this, mySecurityModelGroup);
        // create IpSec association property control
        new IpSecAssociationPropControl(this, mySecurityModelGroup);
    }

    /**
     * User has shown warning message "Changing IPSec inuse parameter can cause loosing connection to eNbl. Are you sure you want to send the parameter to NE?" and this
     * method returns true if the send button was pressed or no confirmation was needed.
     * 
     * @return information if user has confirmed the warning message or not.
     */
    private boolean isUserConfirmed()
    {
        // Confirmation is asked only in permanent state 3 and only outside the commissioning
        // wizard; in every other case the changes may be sent.
        if (myMainControl.getPermanentState() == 3)
        {
            // The comparison is against the copy taken at the last refresh, so only an in-use
            // change since then triggers the warning.
            if (hasIpsecInuseChanged(myCopyIpSecConfiguration))
            {
                if (!isInCommissioningWizard())
                {
                    ResourceBundle resourceBundle = I18n.getI18n().getBundle(this.getClass());
                    final MutableBoolean result = new MutableBoolean();
                    Action[] actions = new Action[] { new CustomAction("SendAction", resourceBundle, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            result.set(true);
                        }
                    }),
                            // cancel button
                            new CustomAction("CancelAction", resourceBundle) };

                    GuiHelper.showMessage(
                            myMainControl,
                            new PAppMessage(resourceBundle.getString("IpSecConfigurationView.ChangeIpsecInUseConfirmTitle_Text"), //$NON-NLS-1$
                                    resourceBundle.getString("IpSecConfigurationView.ChangeIpsecInUseConfirmHeading_Text"), //$NON-NLS-1$
                                    resourceBundle.getString("IpSecConfigurationView.ChangeIpsecInUseConfirmMessage_Text"), //$NON-NLS-1$
                                    MessageLevel.WARNING, actions));

                    // The dialog is expected to block until closed; result is true only when the
                    // send action ran, so closing or cancelling returns false.
                    return result.get();
                }
            }
        }
        return true;

    }

    /**
     * This is the open method of the default IPsec policy dialog
     */
    protected void openDefaultIpSecConDialog()
    {
        IpSecDefaultDialogControl ipSecDefaultCon = getIpSecDefaultControl();

        // The map from createDefaultPolicies is built from the tree copy of the configuration, so
        // the default dialog edits policies that are not yet in the data model.
        ipSecDefaultCon.setUsedModel(createDefaultPolicies());
        ipSecDefaultCon.showDialog();
    }

    /**
     * return a instance of IpSecDefaultDialogControl
     * 
     * @return an instance of IpSecDefaultDialogControl
     */
    private IpSecDefaultDialogControl getIpSecDefaultControl()
    {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return new IpSecDefaultDialogControl(this, ui.getFrame());
    }

    /**
     * Store the model changes, which are gathered in the main view tree, to the security model group. During editing the copy of IPSec configuration is used in the main view
     * control and all ipsec configuration changes are stored in the security model group.
     */
    private void storeMainViewChangesToDataModel()
    {
        for (ModelObject change : myIpsecView.getTreeModelChanges())
        {
            // keep configuration changes made in the ICMP control in the copy,
            // not in the data model
            if (change instanceof IpSecConfiguration && (getActiveChildControl() instanceof IpSecIcmpPropControl))
            {
                myModifiedCopyIpSecConfiguration = (IpSecConfiguration) change;
            }
            else
            {
                mySecurityModelGroup.addChanges(change);
            }
        }
    }

    /**
     * Returns the IpSec model data chain that modified by this control.
     * 
     * @return myModifiedCopyIpSecConfiguration the IpSec model data chain that modified by this control
     */
    protected IpSecConfiguration getModifiedIpSecConfiguration()
    {
        return myModifiedCopyIpSecConfiguration;
    }

    /**
     * Gets the ipsec configuration used for the tree.
     * 
     * @return the configuration
     */
    protected IpSecConfiguration getCopySecConfiguration()
    {
        return myIpsecView.getCopySecConfiguration();
    }
}
