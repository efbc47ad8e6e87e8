package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestModel;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AccessProfile;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for PW tunnel properties view.
 *
 */
public class PseudowireTunnelPropertyControl extends PseudowireBaseControl {
    /** PW tunnel view. */
    private PseudowireTunnelPropertyView myPwTunnelView;

    /** Current data model. */
    private PseudowireTunnel myOrigPseudowireTunnel;

    /** A copy of the actual PW instance. */
    private PseudowireTunnel myCopyPseudowireTunnel;

    /** Hardware model group from main control side. */
    private HwModelGroup myHwModelGroup;

    /** ATM model group. */
    private AtmModelGroup myAtmModelGroup;

    /**
     * Connectivity check operation; modifying is not allowed while it is set.
     */
    private ModelOperation myConnCheckOperation;

    /**
     * Constructor.
     * 
     * @param asAtmOverEthernetControl parent
     * @param aPwModelGroup for PW control.
     * @param aHwModelGroup hardware model group.
     * @param aAtmModelGroup atm model group.
     */
    public PseudowireTunnelPropertyControl(AtmOverEthernetControl asAtmOverEthernetControl,
            PseudowireModelGroup aPwModelGroup, HwModelGroup aHwModelGroup, AtmModelGroup aAtmModelGroup) {
        super(asAtmOverEthernetControl, aPwModelGroup);

        myHwModelGroup = aHwModelGroup;
        myAtmModelGroup = aAtmModelGroup;

        // The view is created after the model groups are set, so it can use them while being
        // built.
        myPwTunnelView = new PseudowireTunnelPropertyView(this);
        setView(myPwTunnelView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doDestroy() {
        // Clearing comes before the groups and view are nulled, because clear may still reach the
        // base class state.
        clear();
        myHwModelGroup = null;
        myAtmModelGroup = null;
        myPwTunnelView = null;
        super.doDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUsedModel(Object aModel) {
        // A model still held here means clear was skipped; clearing keeps the old copy from
        // surviving.
        if (myOrigPseudowireTunnel != null) {
            // Previous model was not cleared earlier.
            clear();
        }

        /* Use the first tunnel of the PW NE, if any */
        List<PseudowireTunnel> pseudowireTunnels = ((PseudowireNe) aModel).getPseudowireTunnels();
        // An NE without tunnels leaves the original null, so refresh shows no model.
        if (!pseudowireTunnels.isEmpty()) {
            myOrigPseudowireTunnel = pseudowireTunnels.get(0);
        }
        refresh();
        // A new tunnel counts as edited at once so it can be sent.
        if (myIsCreatingNew) {
            viewEditedNotify(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doModificationsExist() {
        // With no copy yet, nothing can have been edited.
        if (myCopyPseudowireTunnel != null) {
            return myCopyPseudowireTunnel.isModified();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSendAllowed() {
        return myPwTunnelView.isSendAllowed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDataValid(boolean showErrors) {
        return myPwTunnelView.isDataValid(showErrors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelObject getModelObject() {
        return myCopyPseudowireTunnel;
    }

    /**
     * Is modifying allowed?
     */
    @Override
    public boolean isModifyingAllowed() {
        // While a connectivity check operation is set, editing is blocked even if the base class
        // allows it.
        return super.isModifyingAllowed() && myConnCheckOperation == null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
            // The capacity goes into the ATM access profile before the tunnel is added, so both
            // changes are recorded together.
            updateTunnelCapacity();
            myPwModelGroup.addChanges(myCopyPseudowireTunnel);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModelForThisController(Object aModel) {
        return aModel instanceof PseudowireTunnel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        if (myOrigPseudowireTunnel != null) {
            // A deep copy is taken so edits to nested objects of the tunnel do not change the
            // original.
            myCopyPseudowireTunnel = (PseudowireTunnel) myOrigPseudowireTunnel.getDeepCopy();
            myPwTunnelView.setUsedModel(myCopyPseudowireTunnel);
        }
        myPwTunnelView.updateGuiState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        myOrigPseudowireTunnel = null;
        myCopyPseudowireTunnel = null;

        super.clear();
    }

    /**
     * Returns the model root.
     * 
     * @return model root of this view
     */
    protected ModelRoot getModelRoot() {
        return myPwModelGroup.getModelRoot();
    }

    /**
     * Returns copies of the in-use Ethernet interfaces and of the tunnel's active interface.
     * 
     * @return list of Ethernet interface copies
     */
    protected List<EthernetInterface> getInUseEthernetInterfaces() {
        EthernetInterface activeIfFromRealNe = null;
        // The active interface comes from the original, so it is kept in the list even if it is no
        // longer in use.
        if (myOrigPseudowireTunnel != null) {
            activeIfFromRealNe = myOrigPseudowireTunnel.getActiveEthIf();
        }

        List<EthernetInterface> ethernetInterfaces = new ArrayList<EthernetInterface>();

        Iterator<Interface> interfaces = myHwModelGroup.getInterfaces().iterator();
        while (interfaces.hasNext()) {
            Interface physIf = interfaces.next();

            // The active interface is added even when not in use; it is cast to EthernetInterface,
            // so it must be one.
            if ((physIf instanceof EthernetInterface && physIf.isInUse()) || physIf.equals(activeIfFromRealNe)) {
                // Copies are returned so the view can change them without touching the hardware
                // model.
                ethernetInterfaces.add((EthernetInterface) physIf.getCopy());
            }
        }
        return ethernetInterfaces;
    }

    /**
     * Checks whether the main control is connected and not in the commissioning wizard.
     * 
     * @return true if connected
     */
    protected boolean isConnected() {
        // State 3 is the value this check treats as connected; the wizard also counts as not
        // connected.
        return myAtmOverEthernetControl.getMainControl().getPermanentState() == 3
                && !myAtmOverEthernetControl.isInCommissioningWizard();
    }

    /**
     * Checks the remote IP address.
     * 
     * @return true if remote IP address has changed since last write
     */
    protected boolean hasRemoteIpAddressChanged() {
        if (!myIsCreatingNew && myOrigPseudowireTunnel != null && myCopyPseudowireTunnel != null) {
            // A null original address is reported as unchanged, even if the copy now has one.
            if (myOrigPseudowireTunnel.getRemoteIpAddr() != null) {
                return !myOrigPseudowireTunnel.getRemoteIpAddr().equals(myCopyPseudowireTunnel.getRemoteIpAddr());
            }
        }
        return false;
    }

    /**
     * Checks the virtual LAN ids.
     * 
     * @return true if virtual LAN id value has changed since last write
     */
    protected boolean hasVirtualLanIdValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowireTunnel != null && myCopyPseudowireTunnel != null) {
            return !myOrigPseudowireTunnel.getVlanIds().equals(myCopyPseudowireTunnel.getVlanIds());
        }
        return false;
    }

    /**
     * Checks the inUse value.
     * 
     * @return true if inUse value has changed since last write
     */
    protected boolean hasInUseValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowireTunnel != null && myCopyPseudowireTunnel != null) {
            return myOrigPseudowireTunnel.isInUse() != myCopyPseudowireTunnel.isInUse();
        }
        return false;
    }

    /**
     * Checks the active Ethernet interface.
     * 
     * @return true if Active Ethernet Interface value has changed since last write
     */
    protected boolean hasActiveIfValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowireTunnel != null && myCopyPseudowireTunnel != null) {
            // With no active interface on the original, it counts as changed only if the copy has one.
            return !Helper.compareObjects(myOrigPseudowireTunnel.getActiveEthIf(), myCopyPseudowireTunnel.getActiveEthIf());
        }
        return false;
    }

    /**
     * Checks the ATM capacity value.
     * 
     * @return true if atmCapacity value has changed since last write
     */
    protected boolean hasAtmCapacityValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowireTunnel != null && myCopyPseudowireTunnel != null) {
            // Capacities are compared with !=, so they are primitive values.
            return myOrigPseudowireTunnel.getAtmCapacity() != myCopyPseudowireTunnel.getAtmCapacity();
        }
        return false;
    }

    /**
     * Opens the IP connectivity test dialog for the PW tunnel.
     */
    protected void checkConnectivityRequest() {
        ((EmMainControlImpl) getMainControl()).showIpConnectivityTestDialog(IpConnectivityTestModel.Scope.PW_TUNNEL);
    }

    /**
     * Returns the ATM capacity used by the tunnel's ATM interface.
     * 
     * @return Amount of ATM capacity in use
     */
    protected int getRequiredAtmCapacity() {
        // Throws NullPointerException if the tunnel has no copy or no ATM interface.
        return myCopyPseudowireTunnel.getAtmInterface().getUsedCapacity();
    }

    /**
     * Stores the tunnel capacity change to the ATM access profile.
     */
    private void updateTunnelCapacity() {
        if (hasAtmCapacityValueChanged()) {
            // A copy of the profile is changed, so the live profile stays as it was until the ATM
            // group applies the change.
            AccessProfile accessProfile = (AccessProfile) myCopyPseudowireTunnel.getAtmInterface().getAccessProfile()
                    .getCopy();
            accessProfile.setBandwidth(myCopyPseudowireTunnel.getAtmCapacity());
            myAtmModelGroup.addChanges(accessProfile);
        }
    }

    /**
     * Returns active Ethernet interface.
     * 
     * @return active interface.
     */
    public EthernetInterface getActiveEthIf() {
        // The DCN group is looked up through the hardware group's model root and may be absent.
        DcnModelGroup modelGroup = myHwModelGroup.getModelRoot()
                .getModelGroup(DcnModelGroup.class);

        if (modelGroup != null && !modelGroup.getPlainEthernetInterfaces().isEmpty()) {
            // Only the first plain Ethernet DCN interface is used.
            EthernetDcnIface activeDcnIface = modelGroup.getPlainEthernetInterfaces().get(0);

            if (activeDcnIface != null) {
                return (EthernetInterface) activeDcnIface.getActiveEthernetInterface();
            }
        }
        return null;
    }
}
