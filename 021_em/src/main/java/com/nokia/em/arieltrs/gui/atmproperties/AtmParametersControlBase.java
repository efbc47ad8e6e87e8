package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.List;

/**
 * Abstract base class of the controls that edit one VC termination (Iub, Iu-PS/Iur, AAL
 * terminations, ATM DCN interfaces) with an AtmParametersViewBase: the ATM interface, virtual
 * path and virtual channel of the termination and their traffic descriptors.
 * With a virtual channel (or nothing) as used model a new termination is created; with a VC
 * termination the termination is modified through a copy.
 */
public abstract class AtmParametersControlBase extends AtmPropertiesControlBase {

    /**
     * Settings key of the most UBR virtual channels one ATM interface may hold; without it the
     * count is not limited.
     */
    private static final String SETTINGS_KEY_MAX_UBR_VCS = "MaxUbrVcsInAtmIf";

    /**
     * The termination being modified, null while a new one is created.
     */
    protected VcTermination myOriginalVcTerm;

    /**
     * The copy of the termination that the view edits, null while a new one is created.
     */
    protected VcTermination myVcTermCopy;

    /**
     * True while a new termination is created.
     */
    protected boolean myIsCreatingNew = true;

    /**
     * The IP data the view started with.
     */
    protected IpInfo myOriginalIpInfo;

    /**
     * The device id of the IP data when the view started; the view edits its IpInfo in place,
     * so the instance itself cannot show a change.
     */
    private String myOriginalDeviceId;

    /**
     * DCN model group, for the IP data of the terminations.
     */
    protected DcnModelGroup myDcnModelGroup;

    /**
     * Pseudowire model group, for terminations on pseudowire tunnels.
     */
    protected PseudowireModelGroup myPwModelGroup;

    /**
     * Constructor.
     * @param parent the parent control
     * @param atmModelGroup ATM model group
     * @param dcnModelGroup DCN model group
     * @param pwModelGroup pseudowire model group
     */
    public AtmParametersControlBase(TreeParentControlBase parent, AtmModelGroup atmModelGroup,
            DcnModelGroup dcnModelGroup, PseudowireModelGroup pwModelGroup) {
        super(parent, atmModelGroup);
        myDcnModelGroup = dcnModelGroup;
        myPwModelGroup = pwModelGroup;
    }

    @Override
    protected void doDestroy() {
        myOriginalVcTerm = null;
        myVcTermCopy = null;
        myOriginalIpInfo = null;
        myDcnModelGroup = null;
        myPwModelGroup = null;
        super.doDestroy();
    }

    @Override
    public void clear() {
        myOriginalVcTerm = null;
        myVcTermCopy = null;
        myOriginalIpInfo = null;
        super.clear();
    }

    /**
     * @return the view of this control
     */
    protected AtmParametersViewBase getParametersView() {
        return (AtmParametersViewBase) getPropertiesView();
    }

    /**
     * Sets the model to show: a VC termination to modify, or a virtual channel (may be null) on
     * which a new termination is created.
     */
    public void setUsedModel(Object model) {
        // A termination is edited through a copy. Anything else, including null, starts a new
        // termination on that virtual channel, and any other non-null type fails the cast.
        if (model instanceof VcTermination) {
            myIsCreatingNew = false;
            myOriginalVcTerm = (VcTermination) model;
            // The view edits a deep copy, so the original stays unchanged until the changes are
            // stored. doModificationsExist compares the two.
            myVcTermCopy = (VcTermination) ((ModelObject) model).getDeepCopy();
            getParametersView().setUsedModel(myVcTermCopy);
        } else {
            myIsCreatingNew = true;
            myOriginalVcTerm = null;
            myVcTermCopy = null;
            getParametersView().setUsedModel((VirtualChannel) model);
        }
        // This is taken after the view has the model, so it is the IP data the view starts from.
        // hasIpInfoChanged compares against this device id.
        myOriginalIpInfo = getParametersView().getIpInfo();
        myOriginalDeviceId = myOriginalIpInfo == null ? null : myOriginalIpInfo.getDeviceId();
        // A freshly loaded model counts as unchanged, also when reloaded by cancelChangesRequest.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * @return the termination being modified, null while a new one is created
     */
    public Object getSelectedItem() {
        return myOriginalVcTerm;
    }

    /**
     * @return true while a new termination is created
     */
    public boolean isCreatingNew() {
        return myIsCreatingNew;
    }

    /**
     * @return true if the parent control runs inside the commissioning wizard
     */
    public boolean isInCommmissioningWizard() {
        return isInCommissioningWizard();
    }

    /**
     * @return true if the BTS has one slot only
     */
    public boolean isSingleSlotSystem() {
        HwModelGroup hwModelGroup = getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
        return ModelHelper.isSingleSlotSystem(hwModelGroup);
    }

    /**
     * @return true if the application is in offline mode
     */
    protected boolean isOfflineMode() {
        return getMainControl().isOfflineMode();
    }

    /**
     * @return the DCN model group
     */
    public DcnModelGroup getDcnModelGroup() {
        return myDcnModelGroup;
    }

    /**
     * @return the parent for dialogs and balloon helps of the view
     */
    public Object getDialogParent() {
        return getMainControl().getParentFrame();
    }

    /**
     * @return true if the modified termination is an AAL2 signalling link with user paths
     */
    public boolean hasAAL2UserPaths() {
        // Only AAL2 signalling terminations have user paths, and a null list counts as none.
        if (myOriginalVcTerm instanceof com.nokia.em.bts.trs.model.atm.Aal2Sig) {
            List<?> paths = ((com.nokia.em.bts.trs.model.atm.Aal2Sig) myOriginalVcTerm).getAal2UserPaths();
            return paths != null && !paths.isEmpty();
        }
        return false;
    }

    /**
     * @return true if the traffic descriptor of the modified termination's virtual path changed
     */
    public boolean hasVirtualPathTrdeChanged() {
        // Only a modified termination has an original to compare against.
        if (isCreatingNew() || myVcTermCopy == null || myOriginalVcTerm == null) {
            return false;
        }
        return !equal(myVcTermCopy.getVirtualChannel().getVirtualPath().getTrafficDescriptor(),
                myOriginalVcTerm.getVirtualChannel().getVirtualPath().getTrafficDescriptor());
    }

    /**
     * @return true if the VC identifier of the modified termination changed
     */
    public boolean hasVirtualChannelIdentifierChanged() {
        if (isCreatingNew() || myVcTermCopy == null || myOriginalVcTerm == null) {
            return false;
        }
        return myVcTermCopy.getVirtualChannel().getVci() != myOriginalVcTerm.getVirtualChannel().getVci();
    }

    /**
     * @return true if the traffic descriptor of the modified termination's virtual channel changed
     */
    public boolean hasVirtualChannelTrdeChanged() {
        if (isCreatingNew() || myVcTermCopy == null || myOriginalVcTerm == null) {
            return false;
        }
        return !equal(myVcTermCopy.getVirtualChannel().getTrafficDescriptor(),
                myOriginalVcTerm.getVirtualChannel().getTrafficDescriptor());
    }

    /**
     * Finds, on the virtual path of the modified termination, the virtual channel with the given
     * identifier.
     * @param vci VC identifier
     * @return the virtual channel, or null
     */
    public VirtualChannel findVirtualChannelWithId(int vci) {
        // While a new termination is created there is no virtual path to search.
        if (myOriginalVcTerm == null) {
            return null;
        }
        VirtualChannel original = myOriginalVcTerm.getVirtualChannel();
        // The termination's own identifier is not reported as taken, so the user can keep the
        // current VCI.
        if (original.getVci() == vci) {
            // the termination's own channel
            return null;
        }
        return original.getVirtualPath().findVirtualChannel(vci);
    }

    /**
     * @param atmInterface the ATM interface
     * @return true if the interface holds as many UBR virtual channels as the settings allow
     */
    public boolean hasMaxUbrVcsInAtmIf(AtmInterface atmInterface) {
        // Without the setting there is no limit, so the interface is never reported as full.
        String max = getMainControl().getSettings().get(SETTINGS_KEY_MAX_UBR_VCS, null);
        if (atmInterface == null || max == null) {
            return false;
        }
        int count = 0;
        for (VirtualPath vp : atmInterface.getVirtualPaths()) {
            for (VirtualChannel vc : vp.getVirtualChannels()) {
                TrafficDescriptor trde = vc.getTrafficDescriptor();
                // Channels without a traffic descriptor are not counted.
                if (trde != null && trde.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_UBR) {
                    count++;
                }
            }
        }
        // With a setting of "4", four UBR channels across all paths of the interface give true and
        // three give false. A non-numeric setting throws NumberFormatException.
        return count >= Integer.parseInt(max.trim());
    }

    @Override
    public boolean isApplyAllowed() {
        // Without a view there is nothing to apply.
        return getParametersView() != null && getParametersView().isApplyAllowed();
    }

    @Override
    public boolean doModificationsExist() {
        // An inactive control reports no changes.
        if (!isActive()) {
            return false;
        }
        if (isCreatingNew()) {
            // A new termination always counts as modified, since nothing in the model matches it
            // yet.
            return true;
        }
        // Besides the values the view edits separately, isModified compares the whole copy with
        // the original.
        return hasVirtualPathTrdeChanged() || hasVirtualChannelIdentifierChanged()
            || hasVirtualChannelTrdeChanged()
            || hasIpInfoChanged()
            || (myVcTermCopy != null && ((ModelObject) myVcTermCopy).isModified((ModelObject) myOriginalVcTerm));
    }

    /**
     * Stores the objects the view creates (virtual path, virtual channel, terminations,
     * pseudowire) and the view's IP data to their model groups.
     */
    @Override
    public void storeChangesToDataModel() {
        // Pseudowires go to the pseudowire model group. Everything else, including terminations,
        // goes to the ATM model group.
        for (ModelObject object : getParametersView().createAtmObjects()) {
            if (object instanceof Pseudowire) {
                myPwModelGroup.addChanges(object);
            } else {
                myAtmModelGroup.addChanges(object);
            }
        }
        IpInfo ipInfo = getParametersView().getIpInfo();
        // IP data is stored only when the view has some and a DCN model group was given.
        if (ipInfo != null && myDcnModelGroup != null) {
            myDcnModelGroup.addChanges((ModelObject) ipInfo);
        }
    }

    @Override
    public void cancelChangesRequest() {
        // Reloading the model drops the view's edits: a modified termination gets a fresh deep
        // copy. A new one restarts with null, without the virtual channel it began on.
        setUsedModel(isCreatingNew() ? null : (Object) myOriginalVcTerm);
    }

    /**
     * @return true if the view's IP data differs from the data it started with
     */
    private boolean hasIpInfoChanged() {
        IpInfo ipInfo = getParametersView().getIpInfo();
        // Only the device id is compared, and no IP data in the view means no IP change.
        return ipInfo != null && !equal(ipInfo.getDeviceId(), myOriginalDeviceId);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null and a value are not.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
