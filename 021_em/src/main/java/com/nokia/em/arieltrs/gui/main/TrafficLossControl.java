/*
 * Decides, before a configuration save, whether the pending model changes may force a BTS reset,
 * lose traffic or lose the management connection, and if so asks the user to confirm.
 * showSaveConfirmation gathers Culprit records from one checker per model group. Each checker
 * walks the group's changed objects, compares them with their original values and adds a Culprit
 * naming the change and its effects. generateMessage then groups the culprit names by effect into
 * the body of a warning with send and cancel actions. The IP routing, security, sync and system
 * time checkers return the shared empty list.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

/**
 * Helper for making sure that user is properly notified about actions that may cause loss of traffic or connection.
 *
 */
public final class TrafficLossControl {
    /**
     * Immutable shared empty result; callers only read from it through addAll, so it is never
     * modified.
     */
    private static final Collection<Culprit> NO_WARNINGS = Collections.emptyList();

    /**
     * Returns true when no checker reports a culprit, or when the send action ran before
     * showMessage returned; otherwise false. subviewTitleKey is a resource key, resolved to become
     * the dialog title.
     */
    public static boolean showSaveConfirmation(EmMainControl mainControl, ModelRoot modelRoot, String subviewTitleKey) {
        List<Culprit> causes = new ArrayList<Culprit>(10);
        // Every resource key used below, including those in the checkers, is looked up in the
        // bundle of mainControl's runtime class.
        ResourceBundle resources = I18n.getI18n().getBundle(mainControl.getClass());
        causes.addAll(checkDcnModelGroup(modelRoot, resources));
        causes.addAll(checkHwModelGroup(modelRoot, resources));
        causes.addAll(checkIpRoutingModelGroup(modelRoot, resources));
        causes.addAll(checkSecurityModelGroup(modelRoot, resources));
        causes.addAll(checkSyncModelGroup(modelRoot, resources));
        causes.addAll(checkSystemTimeModelGroup(modelRoot, resources));
        causes.addAll(checkAtmModelGroup(modelRoot, resources));
        // With no culprits no dialog is shown and the save goes ahead.
        if (!causes.isEmpty()) {
            // Starts false, so cancelling or closing the dialog without pressing send yields
            // false.
            MutableBoolean ok = new MutableBoolean();
            String message = generateMessage(causes, resources);
            Action[] actions = new Action[] {
                new CustomAction("SendAction", resources, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The only place the result becomes true.
                        ok.set(true);
                    }
                }),
                new CustomAction("CancelAction", resources)
            };
            GuiHelper.showMessage(mainControl, new PAppMessage(resources.getString(subviewTitleKey),
                    resources.getString("TrafficLossControl.ConfirmationHeader_Text"), message,
                    PAppMessage.MessageLevel.WARNING, actions));
            // Reads the flag after showMessage returns; the result depends on the send action
            // having run by then.
            return ok.get();
        }
        return true;
    }

    /**
     * Warns about DCN changes: Ethernet DCN interface addresses, known IpInfo entries by id, and
     * VLAN interface id or address edits.
     */
    private static Collection<Culprit> checkDcnModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        Collection<Culprit> causes = new ArrayList<Culprit>(1);
        DcnModelGroup dcnModelGroup = modelRoot.getModelGroup(DcnModelGroup.class);
        // The cast relies on the group returned by getModelGroup being a DcnModelGroupImpl, the
        // only type that exposes getChanges here.
        for (ModelObject modifiedObject : ((DcnModelGroupImpl) dcnModelGroup).getChanges()) {

            // VLAN interfaces are excluded here so they reach the VLAN branch below rather than
            // this Ethernet branch.
            if ((modifiedObject instanceof EthernetDcnIface) && !(modifiedObject instanceof VlanInterface)) {
                // Check if external IP address is deleted/edited of ethernet DCN interface
                EthernetDcnIface ethernetDcnIface = (EthernetDcnIface) modifiedObject;
                EthernetDcnIface originalEthernetDcnIface =
                    (EthernetDcnIface)modifiedObject.getOriginalObject();

                // Since && binds tighter than ||, this is (original present with non-empty address
                // and netmask) or (new address and netmask both empty). Example: original empty,
                // new address set gives false, so the else branch warns of a reset only. Original
                // set, new cleared gives true, and the inner check warns of all three effects.
                if (originalEthernetDcnIface != null &&
                    !originalEthernetDcnIface.getPublicIpAddr().isEmpty() &&
                    !originalEthernetDcnIface.getNetmask().isEmpty() ||
                    ethernetDcnIface.getPublicIpAddr().isEmpty() &&
                    ethernetDcnIface.getNetmask().isEmpty()) {

                    // An original that is still present but whose address and netmask are
                    // unchanged adds nothing, and neither does a missing original.
                    if (originalEthernetDcnIface != null &&
                        (!originalEthernetDcnIface.getPublicIpAddr().equals(((EthernetDcnIface) modifiedObject).getPublicIpAddr()) ||
                         !originalEthernetDcnIface.getNetmask().equals(((EthernetDcnIface) modifiedObject).getNetmask()))) {
                        causes.add(new Culprit(resources.getString("TrafficLossControl.EthernetDcnInterfaceChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                } else {
                    // Reached when the original is missing or incomplete and the new interface has
                    // an address or netmask.
                    causes.add(new Culprit(resources.getString("TrafficLossControl.EthernetDcnInterfaceChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET));
                }
                // Leaves the whole change loop after the first plain Ethernet DCN interface, so
                // later DCN changes are not inspected.
                break;
            } else if (!(modifiedObject instanceof VlanInterface) && (modifiedObject instanceof IpInfo)) {
                // Includes any IpInfo that is not a VLAN interface.
                IpInfo ipInfo = (IpInfo) modifiedObject;
                // The comparison values come from the group's findIpInfo lookup by the same id.
                IpInfo originalIpInfo = dcnModelGroup.findIpInfo(ipInfo.getId());
                // Ids are matched exactly. BtsIpInfo, BtsSubnetIpInfo and OmsIpInfo compare fields
                // before warning. The other listed ids warn on any change, and an unlisted id adds
                // nothing.
                if (ipInfo.getId().equals("BtsIpInfo")) {
                    //BTS ID has changed
                    if (!originalIpInfo.getDeviceId().equals(ipInfo.getDeviceId())) {
                        // The device id and the public address are checked separately, so one
                        // change can add two culprits.
                        causes.add(new Culprit(resources.getString("TrafficLossControl.BTSIdChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                    //BTS IP address has changed
                    if (!originalIpInfo.getPublicIpAddress().equals(ipInfo.getPublicIpAddress())) {
                        causes.add(new Culprit(resources.getString("TrafficLossControl.BTSIpChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                } else if (ipInfo.getId().equals("TrsIpInfo")) {
                    //TRS subnet changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.TRSSubNetChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS,
                                           Effect.CONNECTION_LOSS));
                } else if (ipInfo.getId().equals("RncIpInfo")) {
                    //RNC IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.RNCIpChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS,
                                           Effect.CONNECTION_LOSS));
                } else if (ipInfo.getId().equals("MwrIpInfo")) {
                    //MWR IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.MWRIpChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS,
                                           Effect.CONNECTION_LOSS));
                } else if (ipInfo.getId().equals("BtsMplaneIpInfo")) {
                    //BTS management plane IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.BTSManagementPlaneChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS,
                                           Effect.CONNECTION_LOSS));
                }else if (ipInfo.getId().equals("ControlPlaneIpInfo")) {
                    //Control plane IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.ControlPlaneChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS));
                } else if (ipInfo.getId().equals("SynchronizationPlaneIpInfo")) {
                    //Syncronization plane IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.SyncronizationPlaneChanged_Text"),
                                           Effect.REQUIRE_BTS_RESET,
                                           Effect.TRAFFIC_LOSS));
                } else if (ipInfo.getId().equals("UserPlane1IpInfo") || ipInfo.getId().equals("UserPlane2IpInfo")) {
                    //User plane IP address changed
                    causes.add(new Culprit(resources.getString("TrafficLossControl.UserPlaneChanged_Text"),
                    Effect.TRAFFIC_LOSS));
                } else if (ipInfo.getId().equals("BtsSubnetIpInfo")) {
                    //Ethernet BTS subnet Interface address changed
                    if (!originalIpInfo.getPublicIpAddress().equals(ipInfo.getPublicIpAddress()) ||
                        !originalIpInfo.getNetmask().equals(ipInfo.getNetmask())) {

                        // Fires when either the public address or the netmask differs.
                        causes.add(new Culprit(resources.getString("TrafficLossControl.BTSSubnetInterfaceChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                } else if(ipInfo.getId().equals("OmsIpInfo")) {
                    //External Address OAM
                    if (!originalIpInfo.getPublicIpAddress().equals(ipInfo.getPublicIpAddress())) {
                       // Only the public address is compared for this id; the netmask is not.
                       causes.add(new Culprit(resources.getString("TrafficLossControl.ExternalAddressOAMChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                }

            } else if (modifiedObject instanceof VlanInterface) {
                // VLAN interface changes are judged against the object's own original, not a group
                // lookup.
                VlanInterface vlanInterface = (VlanInterface) modifiedObject;
                // When there is no original VLAN interface, this branch adds nothing and does not
                // stop the loop.
                ModelObject originalMo = vlanInterface.getOriginalObject();
                VlanInterface originalVlanInterface = null;
                if (originalMo instanceof VlanInterface) {
                    originalVlanInterface = (VlanInterface) originalMo;
                    // A changed VLAN id alone warns of traffic and connection loss but not of a
                    // reset.
                    if (originalVlanInterface.getVlanId() != vlanInterface.getVlanId()) {
                        causes.add(new Culprit(resources.getString("TrafficLossControl.VlanIdChanged_Text"),
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                    // A changed address or netmask also demands a reset; both this and the id
                    // check can fire for one interface.
                    if (!originalVlanInterface.getPublicIpAddr().equals(vlanInterface.getPublicIpAddr())
                        || !originalVlanInterface.getNetmask().equals(vlanInterface.getNetmask())) {

                        causes.add(new Culprit(resources.getString("TrafficLossControl.VlanInterfaceAddressChanged_Text"),
                                               Effect.REQUIRE_BTS_RESET,
                                               Effect.TRAFFIC_LOSS,
                                               Effect.CONNECTION_LOSS));
                    }
                    // Stops the whole change loop after the first VLAN interface that has an
                    // original.
                    break;
                }
            }
        }
        // Holds at most the culprits found before any break.
        return causes;
    }

    /**
     * Warns when a unit's interface is taken out of use, or when a PDH interface in use changes
     * frame type.
     */
    private static Collection<Culprit> checkHwModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        Collection<Culprit> causes = new ArrayList<Culprit>(2);
        HwModelGroup hwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
        // Same cast pattern as the DCN check; only HwModelGroupImpl exposes getChanges.
        for (ModelObject modifiedObject : ((HwModelGroupImpl) hwModelGroup).getChanges()) {
            if (modifiedObject instanceof Unit) {
                Unit unit = (Unit) modifiedObject;
                // The original unit is found by rack position and slot.
                Unit originalUnit = hwModelGroup.findUnit(unit.getRack().getPosition(), unit.getSlot());
                // New interfaces are advanced in step with the original ones, so they are paired
                // by position: the n-th original with the n-th new.
                Iterator<Interface> newInterfacesIterator = unit.getInterfaces().iterator();
                for (Interface originalInterface : originalUnit.getInterfaces()) {
                    Interface newInterface = newInterfacesIterator.next();
                    // Interfaces newly taken into use are ignored; only removal from use or edits
                    // of ones still in use matter.
                    if (!newInterface.isInUse() && originalInterface.isInUse()) { // deleting
                        causes.add(new Culprit(resources.getString("TrafficLossControl.PhysicalLayerEdited_Text"),
                                               Effect.CONNECTION_LOSS,
                                               Effect.TRAFFIC_LOSS));
                        // Stops checking this unit's remaining interfaces, so one unit adds at
                        // most one culprit; other changed units are still checked.
                        break;
                    } else if (originalInterface.isInUse() && newInterface.isInUse()) { // editing
                        // Among edits to interfaces in use, only a PDH frame type change is
                        // reported.
                        if (newInterface instanceof PdhInterface) {
                            PdhInterface newPdhInterface = (PdhInterface) newInterface;
                            // The cast assumes the original at the same position is also a
                            // PdhInterface.
                            PdhInterface origPdhInterface = (PdhInterface) originalInterface;
                            if (newPdhInterface.getFrameType() != origPdhInterface.getFrameType()) {
                                causes.add(new Culprit(resources.getString("TrafficLossControl.PhysicalLayerEdited_Text"),
                                                       Effect.CONNECTION_LOSS,
                                                       Effect.TRAFFIC_LOSS));
                                // Same per-unit break as for a deleted interface.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return causes;
    }

    /**
     * Warns about AAL2 signalling end point and user path QoS queue changes found through changed
     * virtual paths or channels.
     */
    private static Collection<Culprit> checkAtmModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        Collection<Culprit> causes = new ArrayList<Culprit>(1);
        AtmModelGroup atmModelGroup = modelRoot.getModelGroup(AtmModelGroup.class);
        for (ModelObject modifiedObject : ((AtmModelGroupImpl) atmModelGroup).getChanges()) {
            // A changed path checks every channel under it, so a path with several AAL2 channels
            // can add several identical culprits.
            if (modifiedObject instanceof VirtualPathImpl) {
                for (VirtualChannel virtualChannel : ((VirtualPathImpl) modifiedObject).getVirtualChannels()) {
                    checkVirtualChannel(virtualChannel, atmModelGroup, causes, resources);
                }
            } else if (modifiedObject instanceof VirtualChannelImpl) {
                // A channel that changes by itself is checked the same way as one reached through
                // its path.
                VirtualChannel virtualChannel = (VirtualChannel) modifiedObject;
                checkVirtualChannel(virtualChannel, atmModelGroup, causes, resources);
            }
        }
        return causes;
    }

    /**
     * Compares the channel's Iub termination with the first termination of the same class listed
     * by the ATM group, and appends culprits to the caller's list.
     */
    private static void checkVirtualChannel(VirtualChannel virtualChannel, AtmModelGroup atmModelGroup, Collection<Culprit> causes, ResourceBundle resources) {
        IubTermination iubTermination = virtualChannel.getIubTermination();
        if (iubTermination instanceof Aal2Sig) {
            Aal2Sig aal2Sig = (Aal2Sig) iubTermination;
            // Only element 0 is compared, even if the group lists several signalling terminations.
            List<Aal2Sig> originalAal2SigList = atmModelGroup.getIubTerminations(Aal2Sig.class);
            // An empty list counts as a change. Example: a new Aal2Sig with no listed Aal2Sig adds
            // the culprit without any comparison.
            if (originalAal2SigList.isEmpty() ||
                !aal2Sig.getEndPointAddress().equals(originalAal2SigList.get(0).getEndPointAddress())) {
                causes.add(new Culprit(resources.getString("TrafficLossControl.AAL2EndPointAddressChanged_Text"),
                                       Effect.REQUIRE_BTS_RESET,
                                       Effect.TRAFFIC_LOSS,
                                       Effect.CONNECTION_LOSS));
            }

        } else if (iubTermination instanceof Aal2UserPath) {
            Aal2UserPath aal2UserPath = (Aal2UserPath) iubTermination;
            // Same first-element comparison as for signalling, applied to the user path QoS queue.
            List<Aal2UserPath> originalAal2UserPathList = atmModelGroup.getIubTerminations(Aal2UserPath.class);
            if (originalAal2UserPathList.isEmpty() ||
                !Helper.compareObjects(aal2UserPath.getQoSConfigurationQueue(),
                                       originalAal2UserPathList.get(0).getQoSConfigurationQueue())) {

                // A QoS queue change only warns of traffic loss; no reset and no connection loss.
                causes.add(new Culprit(resources.getString("TrafficLossControl.QosConfigurationQueueChanged_Text"),
                                       Effect.TRAFFIC_LOSS));
            }
        }
    }

    /**
     * The routing, security, sync and system time checks contribute nothing.
     */
    private static Collection<Culprit> checkIpRoutingModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        return NO_WARNINGS;
    }

    private static Collection<Culprit> checkSecurityModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        return NO_WARNINGS;
    }

    private static Collection<Culprit> checkSyncModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        return NO_WARNINGS;
    }

    private static Collection<Culprit> checkSystemTimeModelGroup(ModelRoot modelRoot, ResourceBundle resources) {
        return NO_WARNINGS;
    }

    /**
     * Builds one section per effect, each listing the culprit names that carry it, then
     * substitutes the joined text into the confirmation body.
     */
    private static String generateMessage(List<Culprit> causes, ResourceBundle resources) {
        // Find out which effects will cause notifications
        Set<Effect> effects = new HashSet<Effect>(Effect.values().length);
        // Takes the union of all effects, so each effect gets one section however many culprits
        // share it.
        for (Culprit culprit : causes) {
            effects.addAll(culprit.getCharges());
        }

        StringBuilder builder = new StringBuilder();
        // HashSet iteration order is unspecified, so the order of sections may differ from the
        // enum order.
        for (Effect effect : effects) {
            // Each section starts with a blank line, then the effect's heading and a colon.
            builder.append("\n\n").append(getChargeText(effect, resources)).append(':');
            for (Culprit culprit : causes) {
                if (culprit.isGuiltyOf(effect)) {
                    // A culprit is listed under every effect it carries. Example: A (reset,
                    // traffic) and B (traffic) give a traffic section with A and B and a reset
                    // section with A only.
                    builder.append("\n -").append(culprit.getName());
                }
            }
        }
        // The built text is passed as argument 0 to MessageFormat with the ConfirmationBody_Text
        // pattern.
        return MessageFormat.format(resources.getString("TrafficLossControl.ConfirmationBody_Text"),
                                    builder.toString());
    }

    /**
     * Maps each effect to its resource text; the default case matches none of the three constants.
     */
    private static String getChargeText(Effect effect, ResourceBundle resources) {
        switch (effect) {
            case CONNECTION_LOSS:
                return resources.getString("TrafficLossControl.LossOfConnection_Text");
            case TRAFFIC_LOSS:
                return resources.getString("TrafficLossControl.LossOfTraffic_Text");
            case REQUIRE_BTS_RESET:
                return resources.getString("TrafficLossControl.RequireBtsReset_Text");
            default:
                return resources.getString("TrafficLossControl.UnknownEffect_Text");
        }
    }

    /**
     * Only static methods are used; no instances are created.
     */
    private TrafficLossControl() {
    }

    /**
     * Kinds of impact that a change can cause, used both as message headings and as grouping keys.
     */
    private enum Effect {
        CONNECTION_LOSS,
        TRAFFIC_LOSS,
        REQUIRE_BTS_RESET;
    }

    /**
     * One detected change: its display name and the effects it causes.
     */
    private static final class Culprit {
        private final List<Effect> myCharges;
        private final String myName;

        /**
         * Rejects a null or empty effect list, so every culprit shows in at least one message
         * section.
         */
        public Culprit(String name, Effect... severities) {
            if (severities == null) {
                throw new NullPointerException("severities == null");
            }
            if (severities.length == 0) {
                throw new IllegalArgumentException("severities.length == 0");
            }

            myName = name;
            // Arrays.asList gives a fixed-size list backed by the varargs array; duplicate effects
            // are kept but do not change the output.
            myCharges = Arrays.asList(severities);
        }

        public List<Effect> getCharges() {
            return myCharges;
        }

        public String getName() {
            return myName;
        }

        /**
         * Linear search over the few effects of this culprit.
         */
        public boolean isGuiltyOf(Effect effect) {
            return myCharges.contains(effect);
        }
    }

    /**
     * Mutable holder that lets the anonymous listener pass the dialog result out; its value starts
     * false.
     */
    static final class MutableBoolean {
        private boolean myValue;

        public boolean get() {
            return myValue;
        }

        public void set(boolean flag) {
            myValue = flag;
        }
    }
}
