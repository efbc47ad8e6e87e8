/*
 * Controls the IP interfaces configuration page: it owns the tree view and the child property
 * controls for Ethernet interfaces, VLAN interfaces, VLAN mapping, VLAN priorities and settings,
 * and swaps the property panel to the child control that matches the tree selection. User edits
 * are staged as copies in the DCN model group and then saved as a model operation; when that
 * operation completes, the page refreshes. A refresh keeps a copy of the current selection, clears
 * and reloads the view from the model, and then selects the matching reloaded object again. The
 * class also holds the rules the child controls validate against: QoS enabled and disabled counts,
 * CES over PSN usage, VLAN limits per product and transport mode, VLAN ID uniqueness, and whether
 * application addresses depend on an interface address. Model change events and status changes are
 * ignored while a save is running or the control is inactive.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession.BfdSessionDialogControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.proxyarp.ProxyARPControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.widgets.NavigationTreeNode;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class IpInterfacesConfigurationControl extends IpPropertiesControlBase {
    /**
     * Limit on Ethernet interfaces that have a public address, QoS off and no CES over PSN, used
     * by validateDisableQoS when neither the LN rule nor the WN Iub/IP rule applies.
     */
    public static int MAX_DISABLED_QOS_DEFAULT = 2;

    /**
     * Disabled QoS limit for LN products.
     */
    private static int MAX_DISABLED_QOS_LN = 3;

    /**
     * Disabled QoS limit for WN products in Iub/IP transport mode when the model root is a top
     * unit.
     */
    public static int MAX_DISABLED_QOS_WN_IUBIP = 4;

    /**
     * Disabled QoS limit for WN products in Iub/IP transport mode when the model root is not a top
     * unit.
     */
    public static int MAX_DISABLED_QOS_WN_IUBIP_NO_TOP = 3;

    /**
     * Set once in init; every validation reads it and every staged change copy is added to it.
     */
    protected DcnModelGroup myDcnModelGroup;

    protected boolean myDoDeleteVlan;

    /**
     * Kept so that validateCESoverPSN can show its error through this control's view.
     */
    protected EthernetInterfacePropertyControl myEthPropertyControl;

    /**
     * Stays null with the commissioning constructor, so isControllerActive then returns false.
     */
    protected IpSubviewControl myIpSubviewControl;

    /**
     * True only with the commissioning constructor; modelChanged ignores every event while it is
     * set.
     */
    protected boolean myIsCommissioning;

    protected IpInterfacesConfigurationView myView;

    protected VlanPropertyControl myVlanPropertyControl;

    protected VlanMappingPropertyControl myVlanMappingPropControl;

    /**
     * Set by createVlanRequest and reset by clear(), so it marks a new VLAN only until the next
     * refresh.
     */
    private boolean myIsCreatingNew;

    /**
     * While non-null, hasOngoingOperations returns true; operationCompleted resets it to null.
     */
    private ModelOperation myModelOperation;

    /**
     * Created on the first openBfdSessionDialog call and reused by later calls.
     */
    private BfdSessionDialogControl myBfdSessionDialogControl;

    /**
     * Commissioning use: no model change or status listener is registered, so the view changes
     * only through explicit calls.
     */
    public IpInterfacesConfigurationControl(EmMainControl emMainControl, DcnModelGroup dcnModelGroup) {
        super(emMainControl);
        myIsCommissioning = true;
        init(emMainControl, dcnModelGroup);
    }

    /**
     * Registers as change listener on the model group and as status listener on the main control;
     * doDestroy removes both.
     */
    public IpInterfacesConfigurationControl(IpSubviewControl subViewControl, EmMainControl emMainControlImpl,
            DcnModelGroup dcnModelGroup) {
        super(subViewControl, emMainControlImpl);
        myIpSubviewControl = subViewControl;
        dcnModelGroup.addChangeListener(this);
        myIsCommissioning = false;
        myMainControl.addStatusListener(this);
        init(emMainControlImpl, dcnModelGroup);
    }

    @Override
    public void applyChangesRequest() {
        storeChangesToDataModel();
        myModelOperation = saveModelChanges();
        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }

    @Override
    public void cancelChangesRequest() {
        // Discarding edits is done by reloading the whole view from the model.
        refresh();
    }

    @Override
    public void checkForLoosingData() {

        Object realParent = null;

        if (hasOngoingOperations()) {
            return;
        }

        if (hasUnsavedChanges()) {

            if (4 != myMainControl.getGuiState()) {
                GuiHelper.showLostChangesWarning(myMainControl, "AtmOverEthernetView.LostChangesWarning",
                        I18n.getI18n().getBundle(getClass()));
            }

            myLogger.debug("Model change caused loosing user modifications; " + getClass().getName());

        } else {
            ControlBase contr = getActiveChildControl();
            if (contr instanceof IpInterfacesBaseControl) {
                ((IpInterfacesBaseControl) contr).checkForLoosingData();
            }
        }
    }

    @Override
    public void clear() {
        myIsCreatingNew = false;
        myView.clear();
        super.clear();
    }

    @Override
    public void doDestroy() {
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }

        myMainControl = null;
        myIpSubviewControl = null;
        super.doDestroy();
    }

    @Override
    public boolean doModificationsExist() {
        return myView.doModificationsExist();
    }

    public JFrame getParentFrame() {
        UserInterface inter = PoseidonRuntime.getRuntime().getService(
                UserInterface.class);
        return inter.getFrame();
    }

    public boolean hasMaxVlansCreated() {
        return myView.hasMaxVlansCreated();

    }

    @Override
    public boolean hasOngoingOperations() {
        return myMainControl.isSavingChanges() || (myModelOperation != null);
    }

    @Override
    public boolean isApplyAllowed() {
        return validateSubtreeChanges();
    }

    @Override
    public boolean isControllerActive() {
        return isActive() && (myIpSubviewControl != null) && myIpSubviewControl.isActive();
    }

    @Override
    public boolean isModelForThisController(Object object) {
        return false;
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        ModelGroup gr = event.getModelGroup();
        if (isActive() && !myIsCommissioning && !hasOngoingOperations() && gr instanceof DcnModelGroup) {

            if (isChangedObjectForThisControl(event.getModelObject(), gr)) {

                checkForLoosingData();
                refresh();
            }

        }
    }

    /**
     * Notification about modification request comming from view being already prepared for change.
     */
    @Override
    public void notifyObjectChangeRequest(Object object, boolean changeFlag) {
        myView.setNodeChanged(object, changeFlag, null);
    }

    @Override
    public void operationCompleted(PProgressEvent event) {
        if (myModelOperation != null) {
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        refresh();
    }

    @Override
    public void operationUpdated(PProgressEvent event) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ((null == event) || hasOngoingOperations() || !isActive()) {
            return;
        } else {
            if ("state".equals(event.getPropertyName())) {
                updateGuiState();
            }

        }
    }

    @Override
    public void refresh() {
        Object currentSelection = storeLastSelection();
        clear();
        if (myDcnModelGroup.isComplete()) {
            myView.setUsedModel(myDcnModelGroup);
            restoreLastSelection(currentSelection);
            setHasUnsavedChanges(false);
            updateChildrenHasChangesState();
        }
        updateGuiState();
    }

    @Override
    public void setApplyButtonEnabled(boolean flag) {
        myView.getApprovalBar().getPrimaryButton().setEnabled(flag);
    }

    /**
     * Finds the child control for the node, sets its creating-new flag and hands it the node. On
     * WN products three further control types receive setUsedModel; IpInterfacesPropertyControl
     * receives it on any product. The property panel is swapped only if that control is not
     * already active. A node with no matching IpInterfacesBaseControl leaves the panel unchanged.
     */
    public void setSelectedItem(Object node, boolean creatingNew) {
        ControlBase newcon = findControllerForModel(node);

        if ((newcon != null) && (newcon instanceof IpInterfacesBaseControl)) {
            IpInterfacesBaseControl con = (IpInterfacesBaseControl) newcon;
            con.setCreatingNew(creatingNew);
            if (myMainControl.isWnProduct()) {
                if (newcon instanceof IpInterfacesSettingsPropertyControl) {
                    ((IpInterfacesSettingsPropertyControl) newcon).setUsedModel(node);
                } else if (newcon instanceof VlanPrioritiesPropertyControl) {
                    ((VlanPrioritiesPropertyControl) newcon).setUsedModel(node);
                } else if (newcon instanceof VlanMappingPropertyControl) {
                    ((VlanMappingPropertyControl) newcon).setUsedModel(node);
                }
            }
            if (newcon instanceof IpInterfacesPropertyControl) {
                ((IpInterfacesPropertyControl) newcon).setUsedModel(node);
            }
            if (!newcon.isActive()) {
                myView.setPropertyView(newcon.getPropertiesView());
                setActiveChildControl(newcon);
            }
        }

    }

    @Override
    public void showHelpRequest() {
        // Help is delegated to the enclosing subview.
        myIpSubviewControl.showHelpRequest();
    }

    @Override
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
            storeChangesFromMainViewToDataModel();
        } else {

            if (getActiveChildControl() != null) {
                getActiveChildControl().storeChangesToDataModel();
            }
        }
    }

    @Override
    public void updateGuiState() {
        ControlBase currChild = getActiveChildControl();
        if (currChild != null) {
            currChild.updateGuiState();
        }
        myView.updateGuiState();
    }

    /**
     * Counts the interfaces with a public address and those with CES over PSN. If the public count
     * equals MAX_INTERFACES_ALLOWED_WN, exactly one CES interface is required; otherwise at most
     * one is allowed. For example, two CES interfaces fail in either case, and zero fails only
     * when the public count reaches that maximum. The error is shown next to guiPart, or next to
     * the tree when guiPart is null.
     */
    public boolean validateCESoverPSN(EthernetDcnIface ethernetInterface, boolean showMessage, JComponent guiPart) {
        List<EthernetDcnIface> ethDcnItfs = myDcnModelGroup.getEthernetDcnIfaces();

        int countForPublicIpConfigured = 0;

        int countForCesConfigured = 0;
        // The passed interface may be an edited copy not yet in the model, so it is counted here
        // and its model counterpart is skipped in the loop through equals.
        if (ethernetInterface != null && ethernetInterface.getPublicIpAddr().isEmpty() == false) {
            countForPublicIpConfigured++;
        }
        if (ethernetInterface != null && ethernetInterface.isCesOverPsnEnabled()) {
            countForCesConfigured++;
        }

        for (EthernetDcnIface ethIface : ethDcnItfs) {

            if (ethIface.equals(ethernetInterface)) {
                // already counted above
                continue;
            }

            if (ethIface.getPublicIpAddr().isEmpty() == false) {
                countForPublicIpConfigured++;
            }

            if (ethIface.isCesOverPsnEnabled()) {
                countForCesConfigured++;
            }
        }

        boolean retVal = false;

        // With the maximum number of interfaces having a public address exactly one must have CES over PSN
        // enabled, otherwise at most one may have it enabled.
        if (countForPublicIpConfigured == IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN) {
            retVal = (countForCesConfigured == 1);
        } else {
            retVal = (countForCesConfigured <= 1);
        }

        if (showMessage && !retVal) {
            myEthPropertyControl.myView.showCESoverPSNError(guiPart == null ? myView.getTree() : guiPart,
                    countForPublicIpConfigured, countForCesConfigured);
        }

        return retVal;
    }

    /**
     * Counts only VLAN interfaces, not plain Ethernet ones; an empty list gives 0.
     */
    public int getCesoPsnEnabledNum() {
        List<VlanInterface> vdis = myDcnModelGroup.getVlanInterfaces();
        int res = 0;
        for (int i = 0; i < vdis.size(); i++) {
            if (vdis.get(i).isCesOverPsnEnabled()) {
                res++;
            }
        }
        return res;
    }

    /**
     * Counts the interfaces that have QoS on, a public address and no CES over PSN, against a
     * limit of 2, or 1 on LN products. CES excludes the passed interface whatever the support; for
     * the others it excludes them only when isCesOverPsnSupported. For example, on LN, enabling
     * QoS on one public interface while another already has it gives 2 > 1, so the result is
     * false.
     */
    public boolean validateEnableQoS(EthernetDcnIface dcRuInterface) {
        int maxAllowedQosEnabledInterfaces = 2;

        if (myMainControl.isLnProduct()) {
            maxAllowedQosEnabledInterfaces = 1;
        }
        /* count the number of qos enabled */

        int qosEnabledInterfaces = 0;

        if ((null != dcRuInterface) && dcRuInterface.isQosEnabled() && !dcRuInterface.isCesOverPsnEnabled()) {
            if (!dcRuInterface.getPublicIpAddr().isEmpty()) {
                qosEnabledInterfaces++;
            }
        }
        List<EthernetDcnIface> inters = myDcnModelGroup.getEthernetDcnIfaces();
        for (int i = 0; i < inters.size(); i++) {
            EthernetDcnIface inter = inters.get(i);

            if (null != dcRuInterface && inter.equals(dcRuInterface)) {
                continue;
            }
            boolean isCesOverPsnEnabledAndSupported = inter.isCesOverPsnEnabled() && isCesOverPsnSupported();

            if (inter.isQosEnabled() && !inter.getPublicIpAddr().isEmpty() && !isCesOverPsnEnabledAndSupported) {
                qosEnabledInterfaces++;
            }

            // Stops scanning once the limit is exceeded, since the result is already false.
            if (qosEnabledInterfaces > maxAllowedQosEnabledInterfaces) {
                break;
            }
        }
        return qosEnabledInterfaces <= maxAllowedQosEnabledInterfaces;
    }

    /**
     * calculate if there are more than one ip interfaces with qos enabled.
     * 
     * @return true if it finds more than one ipInterface with qos enabled, false otherwise
     */
    protected boolean hasMoreThanOneIpinterfaceQosEnabled() {
        int nrOfQosEnabledEthernetDcnIface = 0;

        List<EthernetDcnIface> eths = myDcnModelGroup.getEthernetDcnIfaces();
        for (EthernetDcnIface eth : eths) {
            if ((eth.isQosEnabled() && !eth.getPublicIpAddr().isEmpty() && !eth.isCesOverPsnEnabled())) {
                nrOfQosEnabledEthernetDcnIface++;
            }
        }

        if (nrOfQosEnabledEthernetDcnIface > 1) {
            return true;
        }

        return false;

    }

    /**
     * Mirrors validateEnableQoS for interfaces with QoS off, using the limit from
     * getMaxDisabledQosNum. For example, on WN Iub/IP without a top unit the limit is 3, so four
     * public, QoS-off, non-CES interfaces give false.
     */
    public boolean validateDisableQoS(EthernetDcnIface disabledQos) {
        /* count the number of qos disabled */
        int maxDisabledQos = getMaxDisabledQosNum();

        int qosDisabledInterfaces = 0;

        if ((null != disabledQos) && !disabledQos.isQosEnabled() && !disabledQos.isCesOverPsnEnabled()) {
            if (!disabledQos.getPublicIpAddr().isEmpty()) {
                qosDisabledInterfaces++;
            }
        }

        List<EthernetDcnIface> inters = myDcnModelGroup.getEthernetDcnIfaces();
        boolean isCesOverPsnEnabledAndSupported = false;
        for (int i = 0; i < inters.size(); i++) {
            EthernetDcnIface inter = inters.get(i);

            if (null != disabledQos && inter.equals(disabledQos)) {
                continue;
            }

            isCesOverPsnEnabledAndSupported = inter.isCesOverPsnEnabled() && isCesOverPsnSupported();

            if (!inter.isQosEnabled() && !inter.getPublicIpAddr().isEmpty() && !isCesOverPsnEnabledAndSupported) {
                qosDisabledInterfaces++;
            }

            if (qosDisabledInterfaces > maxDisabledQos) {
                break;
            }
        }
        return qosDisabledInterfaces <= maxDisabledQos;
    }

    /**
     * LN gives 3, and WN Iub/IP gives 4 or 3 depending on the top unit. Any other case, including
     * WN dual Iub and a null transport mode, gives the default 2.
     */
    protected int getMaxDisabledQosNum() {
        if (myMainControl.isLnProduct()) {
            return MAX_DISABLED_QOS_LN;
        } else if (myMainControl.isWnProduct() && getTransportMode() == IpNe.TransportMode.IUB_IP) {
            return ModelHelper.isTopUnit(myDcnModelGroup.getModelRoot()) ? MAX_DISABLED_QOS_WN_IUBIP
                    : MAX_DISABLED_QOS_WN_IUBIP_NO_TOP;

        } else {
            return MAX_DISABLED_QOS_DEFAULT;
        }
    }

    /**
     * On WN, Iub/IP picks by CES support and then by top unit, and dual Iub picks by top unit. Any
     * other WN mode logs and falls through to the second error. LN uses its own constant; all
     * other cases log and return -1.
     */
    protected int getMaxVlanCount() {
        if (myMainControl.isWnProduct()) {
            if (getTransportMode() == IpNe.TransportMode.IUB_IP) {
                if (isCesOverPsnSupported()) {
                    return IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_IUBIP_WITH_CES;
                } else {
                    return ModelHelper.isTopUnit(myDcnModelGroup.getModelRoot()) ? IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_IUBIP_NO_CES
                            : IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_IUBIP_NO_TOP;
                }
            } else if (getTransportMode() == IpNe.TransportMode.DUAL_IUB) {
                return ModelHelper.isTopUnit(myDcnModelGroup.getModelRoot()) ? IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_DUAL_IUB
                        : IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN_DUAL_IUB_NO_TOP;
            } else {
                Logger.getLogger(this.getClass()).error("code not expected to be here,Wrong transport Mode");
            }
        } else if (myMainControl.isLnProduct()) {
            return IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_LTE;
        }
        Logger.getLogger(this.getClass()).error("code not expected to be here,Wrong product type");
        return -1;
    }

    /**
     * True when the model group reports configured IP interfaces.
     */
    public boolean validateEthInterfaceConfiguration() {
        return myDcnModelGroup.hasIpInterfacesConfigured();
    }

    public boolean validateEthDcnIfaceAddress(IpInterfacesPropertyControl ipInterfacesPropertyControl, boolean showErrorDialog,
            EthernetDcnIface dcRuInterface) {
        // Address validation is done by the view for the given property control.
        return myView.validateIpAddress(ipInterfacesPropertyControl, showErrorDialog, dcRuInterface);
    }

    /**
     * Compares the address with the public addresses of six application IpInfo entries and stops
     * at the first match; a missing entry or an empty address contributes null.
     */
    public boolean comparesAddrAgainstApplAddresses(IpAddress addr) {

        boolean retVal = false;

        List<String> ipInfoTypes = new ArrayList<String>();
        ipInfoTypes.add("UserPlane1IpInfo");
        ipInfoTypes.add("UserPlane2IpInfo");
        ipInfoTypes.add("ControlPlaneIpInfo");
        ipInfoTypes.add("BtsMplaneIpInfo");
        ipInfoTypes.add("SynchronizationPlaneIpInfo");
        ipInfoTypes.add("CesOverPsnIpInfo");

        for (String ipInfoType : ipInfoTypes) {
            IpAddress applAddr = getIpInfoAddress(ipInfoType);
            if (Helper.compareObjects(addr, applAddr)) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Null when the entry does not exist or its public address is empty.
     */
    private IpAddress getIpInfoAddress(String type) {

        IpAddress res = null;

        IpInfo item = myDcnModelGroup.findIpInfo(type);
        if (item != null) {
            if (!item.getPublicIpAddress().isEmpty()) {
                res = item.getPublicIpAddress();
            }
        }

        return res;
    }

    /**
     * Stages the same address for each of the six application IpInfo entries; missing entries are
     * skipped, and nothing reaches the node until the changes are saved.
     */
    public void updateApplAddresses(IpAddress confirmedAddress) {
        List<String> ipInfoTypes = new ArrayList<String>();

        ipInfoTypes.add("UserPlane1IpInfo");
        ipInfoTypes.add("UserPlane2IpInfo");
        ipInfoTypes.add("ControlPlaneIpInfo");
        ipInfoTypes.add("BtsMplaneIpInfo");
        ipInfoTypes.add("SynchronizationPlaneIpInfo");
        ipInfoTypes.add("CesOverPsnIpInfo");

        for (String ipInfoType : ipInfoTypes) {

            updateApplAddress(ipInfoType, confirmedAddress);
        }

    }

    /**
     * The entry is changed through a copy from getCopy that is registered with addChanges, so the
     * instance held in the group is not modified here.
     */
    private void updateApplAddress(String targetItem, IpAddress confirmedAddress) {
        IpInfo item = myDcnModelGroup.findIpInfo(targetItem);
        if (item != null) {
            IpInfo deepCopy = (IpInfo) item.getCopy();
            deepCopy.setPublicIpAddress(confirmedAddress);
            myDcnModelGroup.addChanges(deepCopy);
        }
    }

    /**
     * Stages the address for all application entries only when the view reports the user's
     * confirmation; otherwise nothing changes.
     */
    public void isUserConfirmed(IpAddress confirmedValue) {

        if (myView.isUserConfirmed()) {
            // set the confirmed address to all application addresses
            updateApplAddresses(confirmedValue);
        }

    }

    public void vlanIdUpdated(EthernetDcnIface parentInterface) {
        myView.vlanIdUpdated(parentInterface);
    }

    /**
     * Creates the VLAN under the Ethernet interface behind the tree selection. The BFD values are
     * copied before selecting it, so the child control receives the node already filled. The steps
     * then go in order: select in creating-new mode, add to the tree, update change state and GUI,
     * and notify that the view was edited.
     */
    protected void createVlanRequest() {
        myIsCreatingNew = true;
        VlanInterface vdi = myDcnModelGroup.createVlanInterface((EthernetDcnIfaceImpl) getParentEthernetInterface());
        // take over the BFD settings of the selected VLAN interface
        setBfdValues(vdi);
        setSelectedItem(vdi, true);
        myView.addNewItem(vdi);
        updateChildrenHasChangesState();
        updateGuiState();
        viewEditedNotify(true);
    }

    protected void openBfdSessionDialog() {
        // One dialog instance is reused; it is refreshed from the model before each display, so it
        // shows the current sessions.
        if (null == myBfdSessionDialogControl) {
            myBfdSessionDialogControl = new BfdSessionDialogControl(this,
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
        }
        myBfdSessionDialogControl.refresh(myDcnModelGroup);
        myBfdSessionDialogControl.showRequest();
    }

    protected void deleteRequest() {
    }

    protected boolean isDeleteAllowed(Object cs) {
        // The view decides whether the object may be deleted.
        return myView.isDeleteAllowed(cs);
    }

    protected boolean isCreatingNewVlan() {
        return myIsCreatingNew;
    }

    protected boolean isLnProduct() {
        return myMainControl.isLnProduct();
    }

    protected boolean isWnProduct() {
        return myMainControl.isWnProduct();
    }

    /**
     * The saved selection is a copy, so it is matched against the reloaded model through indexOf
     * and equals. The match is replaced by a fresh copy, while VlanMap, QualityOfService and IpNe
     * selections are reused as they are. With nothing found, LN falls back to the first plain
     * Ethernet interface and WN to the IpNe. Both the child control and the tree are then
     * selected.
     */
    protected void restoreLastSelection(Object currentSelection) {
        Object toSetSelection = null;
        if (currentSelection instanceof VlanInterface) {
            List<VlanInterface> vlanInterfaces = myDcnModelGroup.getVlanInterfaces();
            int modIndex = vlanInterfaces.indexOf(currentSelection);
            // When the saved VLAN equals none in the reloaded list, the loop searches for one with
            // the same VLAN ID and stops at the first match.
            if (modIndex == -1) {
                VlanInterface modVl;
                for (VlanInterface vlanModInterface : vlanInterfaces) {
                    toSetSelection = (Object) vlanModInterface;
                    modVl = (VlanInterface) toSetSelection;
                    if (modVl.getVlanId() == ((VlanInterface) currentSelection).getVlanId()) {
                        break;
                    }
                }
                if (toSetSelection != null) {
                    toSetSelection = ((ModelObject) toSetSelection).getCopy();

                }
            } else {
                toSetSelection = ((ModelObject) vlanInterfaces.get(modIndex)).getCopy();
            }

        } else if (currentSelection instanceof EthernetDcnIface) {
            if (!myDcnModelGroup.getPlainEthernetInterfaces().isEmpty()) {
                List<EthernetDcnIface> eths = myDcnModelGroup.getPlainEthernetInterfaces();
                int modIndex = eths.indexOf(currentSelection);
                if (modIndex != -1) {
                    toSetSelection = ((ModelObject) eths.get(modIndex)).getCopy();
                }
            }
        } else if (currentSelection instanceof VlanMap || currentSelection instanceof QualityOfService) {
            toSetSelection = currentSelection;
        } else if (currentSelection instanceof IpNe) {// case for wn
            toSetSelection = currentSelection;
        }
        // A null result from the matching above takes the product default.
        if (null == toSetSelection) {
            if (myMainControl.isLnProduct()) {
                if (!myDcnModelGroup.getPlainEthernetInterfaces().isEmpty()) {
                    EthernetDcnIface eth = myDcnModelGroup.getPlainEthernetInterfaces().get(0);
                    if (null != eth) {
                        toSetSelection = eth.getCopy();
                    }
                }
            } else if (myMainControl.isWnProduct()) {
                toSetSelection = (Object) myDcnModelGroup.getIpNe();
            }
        }
        // toSetSelection gets null if there are no
        // EthernetDcnIface's in the test model
        setSelectedItem(toSetSelection, false);
        myView.setSelectedItem(toSetSelection, null);

    }

    /**
     * The view is created and installed first; then the child controls are built with this control
     * as parent. Two of them are not kept in fields here, so this class reaches them only through
     * findControllerForModel.
     */
    private void init(EmMainControl emMainControl, DcnModelGroup dcnModelGroup) {
        myMainControl = emMainControl;
        myDcnModelGroup = dcnModelGroup;

        myView = new IpInterfacesConfigurationView(this);
        setView(myView);

        myVlanPropertyControl = new VlanPropertyControl(this, myMainControl, dcnModelGroup);
        myVlanMappingPropControl = new VlanMappingPropertyControl(this, dcnModelGroup);
        new VlanPrioritiesPropertyControl(this, dcnModelGroup);
        new IpInterfacesSettingsPropertyControl(this, dcnModelGroup);
        myEthPropertyControl = new EthernetInterfacePropertyControl(this, myMainControl, dcnModelGroup);

    }

    /**
     * True only for a change in a DCN group that names no specific model object; events about
     * single objects do not refresh the page.
     */
    private boolean isChangedObjectForThisControl(ModelObject object, ModelGroup modelGroup) {
        return ((object == null) && (modelGroup instanceof DcnModelGroup));
    }

    // copies the BFD settings of the selected VLAN interface to the new one
    private void setBfdValues(VlanInterface node) {

        Object parentObj = ((NavigationTreeNode) myView.myTree.getLastSelectedPathComponent()).getObject();
        if (parentObj instanceof VlanInterface) {
            VlanInterface crtParent = (VlanInterface) parentObj;
            node.setBfdType(crtParent.getBfdType());
            node.setBfdSourcePort(crtParent.getBfdSourcePort());
            node.setDesiredMinTxInterval(crtParent.getDesiredMinTxInterval());
            node.setRequiredMinRxInterval(crtParent.getRequiredMinRxInterval());
            node.setBfdDetectionMultiplier(crtParent.getBfdDetectionMultiplier());
        }
    }

    /**
     * Every tree change is staged as a deleted copy, so this path writes modifications from the
     * tree as deletions.
     */
    private void storeChangesFromMainViewToDataModel() {
        List<ModelObject> changeList = myView.getTreeModelChanges();
        ModelObject copy;
        for (ModelObject modObj : changeList) {
            copy = modObj.getCopy();
            copy.delete();
            myDcnModelGroup.addChanges(copy);
        }
    }

    /**
     * Copies the selection so that it survives clear(); a selection that is not a model object, or
     * no selection at all, becomes null, which makes restoreLastSelection use the product default.
     */
    private Object storeLastSelection() {
        Object afterApplyModObj = myView.getCurrentSelection();
        if (null != afterApplyModObj && afterApplyModObj instanceof ModelObject) {
            afterApplyModObj = ((ModelObject) afterApplyModObj).getCopy();
        } else {
            afterApplyModObj = null;
        }
        return afterApplyModObj;
    }

    /**
     * Resolves the tree selection, or the parent node of a selected VLAN, to the model instance
     * among the plain Ethernet interfaces by equals. Returns null when nothing is selected, the
     * node is not an Ethernet interface, or no model instance matches.
     */
    public EthernetDcnIface getParentEthernetInterface() {
        NavigationTreeNode relevantNode = getParentEthernetTreeNode();
        if (relevantNode != null && relevantNode.getObject() instanceof EthernetDcnIface) {
            List<EthernetDcnIface> eths = myDcnModelGroup.getPlainEthernetInterfaces();

            for (EthernetDcnIface eth : eths) {

                if (eth.equals(relevantNode.getObject())) {
                    return eth;
                }
            }
        }
        return null;
    }

    public NavigationTreeNode getParentEthernetTreeNode() {
        NavigationTreeNode selNode = (NavigationTreeNode) myView.myTree.getLastSelectedPathComponent();
        NavigationTreeNode relevantNode = selNode;
        // a VlanInterface is selected: use its parent node
        if ((null != selNode) && (selNode.getObject() instanceof VlanInterface)) {
            relevantNode = (NavigationTreeNode) selNode.getParent();
        }
        return relevantNode;
    }

    /**
     * Requires both the CES over PSN feature flag and support by the unit according to the HW
     * model group.
     */
    public boolean isCesOverPsnSupported() {
        if (FlagManager.isCesOverPsnSupported()) {
            return ModelHelper.isCesSupportedUnit(myDcnModelGroup.getModelRoot().getModelGroup(
                    HwModelGroup.class), myDcnModelGroup);
        }
        return false;
    }

    /**
     * LN and WN use different rules; any non-LN product takes the WN path.
     */
    public boolean isApplicationBoundToInterfaceAddress(boolean value, EthernetDcnIface item) {
        boolean res = false;
        if (myMainControl.isLnProduct()) {
            res = isLnApplicationBoundToInterfaceAddress(value, item);
        } else {
            res = isWnApplicationBoundToInterfaceAddress(value, item);
        }
        return res;
    }

    /**
     * The result starts as value and may be overridden. With application address support in
     * Iub/IP, it becomes true if any of the five application addresses is empty, and false if the
     * interface's public address equals one of them. In Iub/IP without that support, it becomes
     * false when the RNC, ToP master, far-end SCTP or CES tunnel address is routed through the
     * interface. In dual Iub only the ToP master is checked; otherwise value is returned.
     */
    public boolean isWnApplicationBoundToInterfaceAddress(boolean value, EthernetDcnIface item) {
        boolean appBound = value;

        // Iub/IP with application addresses: compare the interface address with the application addresses
        if (FlagManager.isApplicationAddressesSupported() && (myDcnModelGroup.getIpNe() != null)
                && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)) {

            IpInfo btsMPlaneIpInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
            IpInfo controlPlaneIpInfo = myDcnModelGroup.findIpInfo("ControlPlaneIpInfo");
            IpInfo userPlane1IpInfo = myDcnModelGroup.findIpInfo("UserPlane1IpInfo");
            IpInfo userPlane2IpInfo = myDcnModelGroup.findIpInfo("UserPlane2IpInfo");
            IpInfo syncPlaneIpInfo = myDcnModelGroup.findIpInfo("SynchronizationPlaneIpInfo");

            // For example, with all five addresses set and the item's address equal to the control
            // plane address, the result is false; with the user plane 2 address empty, it is true
            // whatever the item's address.
            if (btsMPlaneIpInfo.getPublicIpAddress().isEmpty() || controlPlaneIpInfo.getPublicIpAddress().isEmpty()
                    || syncPlaneIpInfo.getPublicIpAddress().isEmpty() || userPlane1IpInfo.getPublicIpAddress().isEmpty()
                    || userPlane2IpInfo.getPublicIpAddress().isEmpty()) {
                appBound = true;
            } else {
                if (btsMPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                    appBound = false;
                } else {
                    if (controlPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                        appBound = false;
                    } else {
                        if (userPlane1IpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                            appBound = false;
                        } else {
                            if (userPlane2IpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                                appBound = false;
                            } else {
                                if (syncPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                                    appBound = false;
                                }
                            }
                        }
                    }
                }
            }

        } else if ((myDcnModelGroup.getIpNe() != null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)) {

            // Iub/IP: check whether the RNC, timing over packet master, far end SCTP
            // and CES tunnel destination addresses are routed through the interface

            IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");

            // Each routing check below runs independently, and any single hit makes the result
            // false.
            if (rncIpInfo != null) {
                if (!rncIpInfo.getPublicIpAddress().isEmpty()) {

                    if (RoutingHelper.isRoutedThrough(RoutingHelper.RoutingType.BTS, myDcnModelGroup.getModelRoot(), rncIpInfo
                            .getPublicIpAddress(), item)) {
                        appBound = false;
                    }
                }
            }

            if (myDcnModelGroup.getIpNe().getTimingOverPacket() != null) {
                IpAddress syncIpAddress = myDcnModelGroup.getIpNe().getTimingOverPacket().getMasterIpAddr();

                if (syncIpAddress.isEmpty() == false) {
                    if (RoutingHelper.isRoutedThrough(RoutingHelper.RoutingType.BTS, myDcnModelGroup.getModelRoot(), syncIpAddress,
                            item)) {
                        appBound = false;
                    }
                }

            }

            // SCTP endpoint routing check

            if (myDcnModelGroup.getIpNe().getFarEndSctpAddress() != null) {
                IpAddress sctpAddress = myDcnModelGroup.getIpNe().getFarEndSctpAddress();

                if (sctpAddress.isEmpty() == false) {
                    if (RoutingHelper.isRoutedThrough(RoutingHelper.RoutingType.BTS, myDcnModelGroup.getModelRoot(), sctpAddress,
                            item)) {
                        appBound = false;
                    }
                }

            }

            // CES pseudowire tunnel destination routing check

            CesModelGroup cesModelGrp = myDcnModelGroup.getModelRoot().getModelGroup(CesModelGroup.class);
            if (cesModelGrp != null) {
                if (cesModelGrp.getCesInterface() != null) {
                    if (!cesModelGrp.getCesInterface().getCesPseudowireTunnels().isEmpty()) {

                        // Only the first pseudowire tunnel's destination is checked.
                        IpAddress cesTunnelAddress = cesModelGrp.getCesInterface().getCesPseudowireTunnels()
                                .get(0).getDestIpAddress();

                        if (cesTunnelAddress.isEmpty() == false) {
                            if (RoutingHelper.isRoutedThrough(RoutingHelper.RoutingType.BTS, myDcnModelGroup.getModelRoot(),
                                    cesTunnelAddress, item)) {
                                appBound = false;
                            }
                        }
                    }
                }
            }

        } else if ((myDcnModelGroup.getIpNe() != null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)) {

            // Dual Iub: check whether the timing over packet master address is routed through the interface

            if (myDcnModelGroup.getIpNe().getTimingOverPacket() != null) {
                IpAddress syncIpAddress = myDcnModelGroup.getIpNe().getTimingOverPacket().getMasterIpAddr();

                if (syncIpAddress.isEmpty() == false) {
                    if (RoutingHelper.isRoutedThrough(RoutingHelper.RoutingType.BTS, myDcnModelGroup.getModelRoot(), syncIpAddress,
                            item)) {
                        appBound = false;
                    }
                }

            }

        }

        return appBound;

    }

    /**
     * Same comparison as the WN application address branch, but over four entries, without user
     * plane 2.
     */
    public boolean isLnApplicationBoundToInterfaceAddress(boolean value, EthernetDcnIface item) {

        boolean res = value;
        // for LN product the interface address is simply compared with the
        // application addresses

        IpInfo btsMPlaneIpInfo = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
        IpInfo controlPlaneIpInfo = myDcnModelGroup.findIpInfo("ControlPlaneIpInfo");
        IpInfo userPlane1IpInfo = myDcnModelGroup.findIpInfo("UserPlane1IpInfo");
        IpInfo syncPlaneIpInfo = myDcnModelGroup.findIpInfo("SynchronizationPlaneIpInfo");

        if (btsMPlaneIpInfo.getPublicIpAddress().isEmpty() || controlPlaneIpInfo.getPublicIpAddress().isEmpty()
                || syncPlaneIpInfo.getPublicIpAddress().isEmpty() || userPlane1IpInfo.getPublicIpAddress().isEmpty()) {
            res = true;
        } else {
            if (btsMPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                res = false;
            } else {
                if (controlPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                    res = false;
                } else {
                    if (userPlane1IpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                        res = false;
                    } else {
                        if (syncPlaneIpInfo.getPublicIpAddress().equals(item.getPublicIpAddr())) {
                            res = false;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Unlike the BFD dialog, a new proxy ARP control is created on every call.
     */
    public void showProxyARPDialog(EthernetDcnIface iface) {
        new ProxyARPControl((EmMainControlImpl) myMainControl, PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame()).showWindow(iface);
    }

    /**
     * Null when the group has no IpNe, so comparisons with either transport mode are then false.
     */
    public IpNe.TransportMode getTransportMode() {
        if (null != myDcnModelGroup.getIpNe()) {
            return myDcnModelGroup.getIpNe().getTransportMode();
        }
        return null;
    }

    /**
     * Check uniqueness of VLAN IDs
     * 
     * @return false if a VLAN ID is used more than once
     */
    public boolean validateVlanIdUniqueness() {
        // Stops at the first repeated ID in list order. For example, with IDs 10, 20, 10 the third
        // interface is selected and false is returned.
        Set<Integer> vlanIdList = new HashSet(4);

        for (VlanInterface vl : (List<VlanInterface>) (List) myDcnModelGroup.getVlanInterfaces()) {
            Integer vlanid = vl.getVlanId();
            if (vlanIdList.contains(vlanid)) {
                // A deep copy is selected with the view's action processing switched off, and then
                // the child control is selected. The child's view shows the error, which requires
                // that control's view to be a VlanPropertyView.
                VlanInterface v = (VlanInterface) vl.getDeepCopy();
                myView.setProcessActions(false);
                myView.setSelectedItem(v, null);
                myView.setProcessActions(true);
                setSelectedItem(v, false);
                ((VlanPropertyView) findControllerForModel(v).getView()).showVlanIdNotUniqueError();
                return false;
            }
            vlanIdList.add(vlanid);
        }
        return true;
    }

}
