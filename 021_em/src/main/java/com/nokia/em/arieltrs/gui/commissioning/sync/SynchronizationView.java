/*
 * Properties view for the synchronization step of the commissioning wizard, built around a
 * SynchronizationPanel that buildContentArea creates. Setup calls from CwSynchronizationControl
 * and the page view are forwarded to the panel. As DataEditListener, it asks the control to
 * re-evaluate Next after every data edit. Before the page is left,
 * validateSyncEthernetConfiguration checks the panel's SyncE setup. validateSync requires an
 * interface-based recovered clock under certain transport and product conditions. Each of these
 * checks shows a balloon when it fails.
 */
package com.nokia.em.arieltrs.gui.commissioning.sync;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.sync.SynchronizationPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SynchronizationView extends ViewBase implements DataEditListener {

    /**
     * The live Synchronization passed to setUsedModel, which hasObjectChanged uses as its
     * baseline. clear and dispose reset it to null.
     */
    private Synchronization myOriginalSync;
    /**
     * Reported by hasChanges; clear resets it to false.
     */
    private boolean myHasChanges;

    private SynchronizationPanel mySyncPanel;

    private ModelRoot myModelRoot;

    protected CwSynchronizationControl myControl;

    public SynchronizationView(CwSynchronizationControl aParentController, ModelRoot aModelRoot) {
        super(aParentController);

        myControl = aParentController;
        myModelRoot = aModelRoot;

        // The bundle is looked up for this class; validateSync reads its balloon texts from it.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // buildUI runs last because buildContentArea needs myModelRoot to create the panel.
        buildUI();
    }

    @Override
    public void clear() {
        // Besides clearing the panel, this resets the local state and hides any open balloon, so a
        // fresh setUsedModel starts clean.
        mySyncPanel.clear();
        
        myHasChanges = false;
        myOriginalSync = null;
        GuiHelper.hideBalloonHelp();
    }

    @Override
    public void dispose() {
        // The panel is disposed first, then the references are dropped, and the base disposal runs
        // last.
        mySyncPanel.dispose();
        myResourceBundle = null;
        myOriginalSync = null;
        myControl = null;
        super.dispose();
    }

    @Override
    public void updateGuiState() {
    }

    @Override
    public void setEditingEnabled(boolean aEnabled) {
    }

    public void setUsedModel(Synchronization aOriginalSync, Synchronization aSync, HwModelGroup aHwModelGroup,
                             DcnModelGroup aDcnModelGroup) {
        myOriginalSync = aOriginalSync;
        // The original is kept locally for hasObjectChanged, while the panel receives both the
        // original and the editable copy.
        mySyncPanel.setUsedModel(aOriginalSync, aSync, aHwModelGroup, aDcnModelGroup);
        checkSyncConfiguration(aHwModelGroup, aSync);
    }

    public void setInCommissioning(boolean in) {
        mySyncPanel.setInCommissioning(in);
    }

    public void setTrsCommType(CommissioningMainControl.TrsCommissioningType aType) {
        mySyncPanel.setTrsCommType(aType);
    }

    public void updateLicenceInfo(boolean aRemoteLicence) {
        mySyncPanel.updateLicenceInfo(aRemoteLicence);
    }

    public void setActiveSourcePanelVisible(boolean aFlag) {
        mySyncPanel.setActiveSourcePanelVisible(aFlag);
    }

    @Override
    public void dataEdited(DataEditEvent aDataEditEvent) {
        // Every edit re-evaluates Next, so the button follows the panel's current apply state.
        myControl.updateNextBtn();
    }

    protected Synchronization getModifiedSyncModel() {
        return mySyncPanel.getModifiedSyncModel();
    }

    protected boolean hasChanges() {
        return myHasChanges;
    }

    /**
     * The edited source is looked up in the original list by equality. A source with no equal
     * there reports false; otherwise the original is asked whether the edited one differs. This
     * needs setUsedModel to have run, since clear leaves myOriginalSync null.
     */
    protected boolean hasObjectChanged(TimingSource aEditedSrc) {
        List<TimingSource> origSources = myOriginalSync.getTimingSources();
        int index = origSources.indexOf(aEditedSrc);
        if (index == -1) {
            return false;
        } else {
            TimingSource origSrc = origSources.get(index);
            return origSrc.isModified(aEditedSrc);
        }
    }

    @Override
    protected JPanel buildContentArea() {
        // The panel is created here, during buildUI in the constructor. Every forwarding method
        // relies on that, because mySyncPanel is null until then.
        mySyncPanel = new SynchronizationPanel(myModelRoot, this);
        JPanel leftPanel = new JPanel(new GridBagLayout());
        leftPanel.add(mySyncPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 12, 12), 0, 0));
        // The empty second cell takes all extra space with weights of 1.0, so the panel stays at
        // its preferred size in the top-left corner.
        leftPanel.add(new JPanel(null), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        return leftPanel;
    }

    private void checkSyncConfiguration(HwModelGroup aHwModelGroup, Synchronization aSync) {
        List<TimingSource> syncs = aSync.getTimingSources();
        if (syncs.isEmpty()) {
            if (!hasConfigurableIntefaces(aHwModelGroup)) {
            }
        }
    }

    /**
     * Same rule as the page view's check. An in-use interface qualifies when ToP is supported, or
     * when it is PDH or SDH. The fallback reads timing-over-packet from this view's own model
     * root.
     */
    private boolean hasConfigurableIntefaces(HwModelGroup aHwModelGroup) {
        boolean hasTopUnit = hasTopUnit(aHwModelGroup);
        for (Interface i : (List<Interface>) (List) aHwModelGroup.getInterfaces()) {
            if (i.isInUse()) {
                if (hasTopUnit) {
                    return true;
                }
                else if (i instanceof PdhInterface || i instanceof SdhInterface) {
                    return true;
                }
            }
        }
        if (hasTopUnit) {
            DcnModelGroup dcnModelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
            TimingOverPacket top = dcnModelGroup.getTimingOverPacket();
            if (top != null) {
                return top.isInUse();
            }
        }
        return false;
    }

    /**
     * The clock rule applies only when a PDH or SDH interface is in use and at least one of these
     * holds: the IP NE transport mode is not IUB_IP, isWnProduct is false, or I-HSPA Rel3 is
     * supported with the I_HSPA_ATM commissioning type. Example: PDH in use, IUB_IP, isWnProduct
     * true, no Rel3: the rule is skipped and the result is true. Example: mode not IUB_IP and the
     * only recovered clock tied to timing-over-packet: the result is false and the balloon shows.
     */
    protected boolean validateSync(boolean aShowErrorBalloon) {
        boolean result = true;
        DcnModelGroup dcnModelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);

        if(isPdhOrSdhInUse() && (dcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.IUB_IP || !myControl.getMainControl().isWnProduct()
                || (ModelHelper.isIHspaRel3Supported(dcnModelGroup)
                    && myControl.getPageControl().getParentControl().getTrsCommType() == CommissioningMainControl.TrsCommissioningType.I_HSPA_ATM))) {

            // an interface based recovered clock source is mandatory
            result = false;
            // The panel's modified copy is preferred. When it has none, the committed
            // Synchronization from the sync model group is checked instead.
            Synchronization sync = mySyncPanel.getModifiedSyncModel() == null ?
                myModelRoot.getModelGroup(SyncModelGroup.class).getSynchronization() :
                mySyncPanel.getModifiedSyncModel();
            for(TimingSource source : (List<TimingSource>) (List) sync.getTimingSources()) {
                // Deleted sources and recovered clocks tied to timing-over-packet do not count.
                // One qualifying clock is enough, so the loop stops at the first.
                if(!source.isDeleted() && source instanceof RecoveredClock &&
                   !(((RecoveredClock)source).getAssociatedModelObject() instanceof TimingOverPacket)) {
                    result = true;
                    break;
                }
            }
        }

        if(!result) {
            // The failure balloon is anchored on the panel's table inside the application frame.
            GuiHelper.showBalloonHelp(mySyncPanel.getTableReference(), getParentFrame(), myResourceBundle,
                    myResourceBundle.getString("TimingOverPacketView.InterfaceSyncMandatoryMsg_Text"),
                    myResourceBundle.getString("TimingOverPacketView.InterfaceSyncMandatoryHeader_Text"));
        }

        return result;
    }

    public boolean validateSyncEthernetConfiguration() {
        // The panel does the actual check. On failure its own incorrect-configuration balloon is
        // shown over the application frame.
        boolean ret = mySyncPanel.validateSyncEthernetConfiguration();
        if(!ret) {
            mySyncPanel.showIncorrectSEConfigurationBalloon(getParentFrame());
        }
        return ret;
    }

    public boolean isPdhOrSdhInUse() {
        // The hardware group is read from the model root on each call. The result is true at the
        // first in-use PDH or SDH interface and false for an empty list.
        for (Interface iface : (List<Interface>) (List) myModelRoot.getModelGroup(HwModelGroup.class).getInterfaces()) {
            if (iface.isInUse() && (iface instanceof PdhInterface || iface instanceof SdhInterface)) {
                return true;
            }
        }
        return false;
    }

    public boolean isApplyAllowed() {
        return mySyncPanel.isApplyAllowed();
    }

    private JFrame getParentFrame(){
        // The frame comes from the runtime's UserInterface service and serves as the owner of the
        // balloons.
        UserInterface userInterface = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return userInterface.getFrame();
    }

    private boolean hasTopUnit(HwModelGroup aHwModelGroup) {
        // Here a ToP unit counts as present when the model root supports ToP, not when a unit is
        // fitted. The argument only supplies that root.
        ModelRoot root = aHwModelGroup.getModelRoot();
        return ModelHelper.isTopSupported(root);
    }
}
