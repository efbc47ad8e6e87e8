package com.nokia.em.bts.trs.model.dcn.xoh;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class DcnModelXohDataMapper implements DcnModelDataMapper {

    private DcnModelGroupImpl modelGroup;

    private AtmModelGroupImpl atmModelGroup;

    private static int initPhase = 0;

    public static boolean bypass = false;

    private void resetTimingOverPacket(TimingOverPacketImpl timingOverPacket) {
        timingOverPacket
                .setMasterIpAddrImpl(IpAddress.EMPTY_ADDRESS);
        timingOverPacket
                .setLockStateImpl(TimingOverPacket.LockState.LOCKED);
        timingOverPacket
                .setMasterClockStateImpl(TimingOverPacket.MasterClockState.UNKNOWN);
        timingOverPacket
                .setLogMeanSyncValueImpl(DcnModelTypeDefinitions.LOG_MEAN_SYNC_VALUE);
        timingOverPacket.setInUseImpl(false);
    }

    /**
     * This prefix is shared by the Ethernet, IP NE, timing over packet, QoS, ATM, IP info and VLAN
     * interface ids.
     */
    private String buildIdPrefix() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[25]);
        id.append(strings[31]);
        return id.toString();
    }

    private Object buildEthernetIfaceId(EthernetDcnIfaceImpl iface) {
        // The suffix is the current count of plain Ethernet interfaces plus one, so with two
        // interfaces present the new one gets suffix 3. Ids are not checked against existing ones,
        // so after a deletion the same suffix can be built again.
        int nofIfaces = countEthernetInterfaces();
        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[150]);
        id.append("-");
        id.append((nofIfaces + 1));
        return id.toString();
    }

    private int countEthernetInterfaces() {
        return modelGroup
                .getPlainEthernetInterfaces().size();
    }

    private Object buildRuleSetId(RmRuleSetImpl ruleSet) {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[25]);
        id.append(strings[103]);
        id.append(strings[87]);
        id.append(strings[31]);
        return id.toString();
    }

    public Object createObjectId(RmRuleImpl rule) {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[34]);
        id.append("-");
        // initPhase is static, so rule ids are numbered across every mapper instance and never
        // reused while the class stays loaded. The first rule gets suffix 0, the next 1, and so
        // on. Concurrent callers are not serialised here.
        id.append(initPhase++);
        return id.toString();
    }

    /**
     * The IP NE id is only the shared prefix, so every IP NE built here gets the same id.
     */
    private Object buildIpNeId(IpNeImpl item) {

        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());

        return id.toString();
    }

    public Object createObjectId(TimingOverPacketImpl timingOverPacket) {

        StringBuilder id = new StringBuilder();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[148]);
        id.append(strings[31]);

        return id.toString();
    }

    private Object buildQosId(QualityOfServiceImpl item) {
        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[141]);
        id.append(strings[31]);
        return id.toString();
    }

    private Object buildAtmIfaceId(AtmDcnIfaceImpl iface) {
        VirtualChannelImpl virtualChannel = ((VirtualChannelImpl) iface
                .getVirtualChannel());
        Object objectId = virtualChannel.getObjectId();
        
        // Unless bypassed, the virtual channel gets an object id first, so the id read below is
        // the one the ATM data mapper assigned.
        if (!bypass) {
            if(objectId==null){
                atmModelGroup.getDataMapper().createObjectId(virtualChannel);
            }

            objectId = virtualChannel.getObjectId();
        }
        
        // The owning virtual channel's id must be an ObjectIdCollection with at least two entries;
        // the second one (index 1) carries the local MOID whose trailing id becomes this
        // interface's suffix. When bypass is set, no id is created, so a null id fails at this
        // cast or lookup.
        String id = RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) objectId)
                .getObjectIds().get(1));

        StringBuffer atmId = new StringBuffer();
        atmId.append(buildIdPrefix());
        atmId.append("/");
        atmId.append(strings[43]);
        atmId.append("-");
        atmId.append(id);
        return atmId.toString();
    }

    private Object buildIpInfoId(IpInfoImpl ipInfo) {

        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("-");
        // The IP info id is upper-cased, so ids that differ only in case map to the same object
        // id.
        id.append(ipInfo.getId().toUpperCase());

        return id.toString();
    }

    private Object buildDefaultObjectId() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[131]);
        id.append(strings[31]);
        return id.toString();
    }

    @SuppressWarnings( "unused" )
    private Object buildFallbackObjectId() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[32]);
        id.append(strings[31]);
        return id.toString();
    }

    private Object buildVlanIfaceId(VlanInterfaceImpl iface) {
        StringBuilder idBuilder = new StringBuilder();

        // VLAN interface ids are nested under the first plain Ethernet interface, so at least one
        // must exist or get(0) throws.
        EthernetDcnIfaceImpl iface1 = (EthernetDcnIfaceImpl) modelGroup
                .getPlainEthernetInterfaces().get(0);

        idBuilder.append(iface1.getObjectId());
        idBuilder.append('/');
        idBuilder.append(strings[37]);
        idBuilder.append('-');
        idBuilder.append(findFreeSuffix(idBuilder));

        return idBuilder.toString();
    }

    private Object buildVlanMapId(VlanMapImpl vlanMap) {

        StringBuilder vlanId = new StringBuilder();
        vlanId.append(strings[33]);
        vlanId.append(strings[25]);
        vlanId.append(strings[103]);
        vlanId.append(strings[50]);
        vlanId.append(strings[31]);

        return vlanId.toString();
    }

    private void resetIpInfo(IpInfoImpl ipInfo) {
        // The reset values are an empty device id plus the empty address and netmask constants.
        ipInfo.setDeviceIdImpl("");
        ipInfo.setPublicIpAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipInfo.setNetmaskImpl(SubnetMask.EMPTY_NETMASK);
    }

    private void resetAtmDcnIface(AtmDcnIfaceImpl atmIface) {
        atmIface.setPublicIpAddrImpl(IpAddress.EMPTY_ADDRESS);
        atmIface.setInverseAtmArpEnabledImpl(false);
        atmIface.setDestinationAddrImpl(IpAddress.EMPTY_ADDRESS);
    }

    private void resetEthernetDcnIface(EthernetDcnIfaceImpl ethernetIface) {
        boolean isManagedVlan = ethernetIface instanceof VlanInterface;

        ethernetIface.setPublicIpAddrImpl(IpAddress.EMPTY_ADDRESS);
        ethernetIface.setVlanMappingInUseImpl(false);
        ethernetIface.setDiscardPublicIpPacketsEnabledImpl(true);
        ethernetIface.setEthernetBehindIfacePartOfDcnImpl(false);
        ethernetIface.setNetmaskImpl(SubnetMask.EMPTY_NETMASK);

        // Managed VLAN interfaces keep their name and QoS setting; only plain Ethernet interfaces
        // are renamed and get QoS turned on.
        if (!isManagedVlan) {
            ethernetIface.setName(buildIfaceName());
            ethernetIface.setQosEnabledImpl(true);
        }
        ethernetIface
                .setShaperInformationRateImpl(1000000000);
        ethernetIface
                .setShaperBurstSizeImpl(1522);
        ethernetIface
                .setTotalShaperInformationRateImpl(1000000000);
        ethernetIface
                .setTotalShaperBurstSizeImpl(1522);
        ethernetIface.setSirShapingInUseImpl(false);
        ethernetIface.setMtuSizeImpl(1500);
        ethernetIface
                .setInternalMtuSizeImpl(1500);

        boolean isGbe = false;

        // any unit of these types means gigabit bandwidth
        for (Unit unit : modelGroup.getModelRoot()
                .getModelGroup(HwModelGroup.class).getUnits()) {

            // Unit types 16, 18 and 19 each count as gigabit. A single such unit anywhere in the
            // HW model gives a 1000000000 shaped bandwidth, otherwise 100000000. The continue only
            // moves to the next unit.
            switch (unit.getActualType()) {
                case 16:
                case 19:
                case 18:
                    isGbe = true;
                    continue;
            }
        }
        int shapedBandwidth = isGbe ? 1000000000 : 100000000;
        ethernetIface
                .setShapedBandwidthImpl(shapedBandwidth);

        ethernetIface.setVlanIdImpl(0);

        ethernetIface.setBfdAddressImpl(IpAddress.EMPTY_ADDRESS);
        ethernetIface.setBfd2AddressImpl(IpAddress.EMPTY_ADDRESS);
        ethernetIface.setBfdInUseImpl(false);
        ethernetIface.setBfdFaultsEnabledImpl(true);
        ethernetIface.setBfd2InUseImpl(false);
        ethernetIface.setBfd2FaultsEnabledImpl(true);
        ethernetIface
                .setBfdTypeImpl(EthernetDcnIface.BfdType.MULTI_HOP);
        ethernetIface
                .setBfdSourcePortImpl(4784);
        ethernetIface
                .setDesiredMinTxIntervalImpl(500);
        ethernetIface
                .setRequiredMinRxIntervalImpl(500);
        ethernetIface
                .setBfdDetectionMultiplierImpl(5);
        ethernetIface
                .setTrafficPathShapingImpl(EthernetDcnIface.TrafficPathShaping.PATH);
        ethernetIface
                .setWfqSchedulerQueueWeightImpl(1);

    }

    private void resetVlanInterface(VlanInterfaceImpl vlanInterface) {
        // The shared Ethernet defaults are applied first, and the VLAN specific -1 values below
        // then overwrite the VLAN id and queue weight that were set to 0 and 1.
        resetEthernetDcnIface(vlanInterface);

        vlanInterface.setVlanIdImpl(-1);
        vlanInterface
                .setWfqSchedulerQueueWeightImpl(-1);
        vlanInterface.setCommittedInformationRateImpl(-1);
    }

    private void populateVlanMap(VlanMapImpl vlanMap) {

        Map<VlanType, EthernetDcnIface> vlanMapping = new HashMap<VlanType, EthernetDcnIface>();

        // Every VLAN type in the map points at the first plain Ethernet interface; with none
        // present, get(0) throws.
        EthernetDcnIface iface1 = (EthernetDcnIface) modelGroup
                .getPlainEthernetInterfaces().get(0);

        vlanMapping.put(VlanType.USER_PLANE1, iface1);

        ModelRootImpl root = modelGroup.getModelRootImpl();
        // With bypass set, only USER_PLANE1 is mapped. Otherwise, USER_PLANE2 is added only for WN
        // products.
        if (!bypass) {
            if (root.isWnProduct()) {
                vlanMapping.put(VlanType.USER_PLANE2, iface1);
            }

            vlanMapping.put(VlanType.CONTROL_PLANE, iface1);
            vlanMapping.put(VlanType.MANAGEMENT_PLANE, iface1);
            vlanMapping.put(VlanType.TIMING_OVER_PACKET, iface1);
            vlanMapping.put(VlanType.FLEXI_PACKET_RADIO, iface1);
            vlanMapping.put(VlanType.CES_OVER_PSN, iface1);
        }
        vlanMap.setAllImpl(vlanMapping);
    }

    private void addDefaultRules(RmRuleSetImpl ruleSet) {

        // Unless bypassed, a rule set named by either of the two names gets one default rule, and
        // the first name returns early so the rule is not added twice. With bypass set, only the
        // first name is checked.
        boolean matches = ruleSet.getName().equalsIgnoreCase(strings[108]);
        if (!bypass) {
            if (matches) {
                ruleSet.addRule(createDefaultRule(ruleSet));
                return;
            }
            matches = ruleSet.getName().equalsIgnoreCase(strings[109]);
        }

        if (matches) {
            ruleSet.addRule(createDefaultRule(ruleSet));
        }
    }

    private RmRuleImpl createDefaultRule(RmRuleSetImpl ruleSet) {
        RmRuleImpl rule = new RmRuleImpl(null, modelGroup,
                ruleSet);

        // This takes the next value of the shared static counter, so each default rule gets a
        // distinct id.
        rule.setObjectId(createObjectId(rule));
        final I18n i18n = I18n.getI18n();
        rule.setUserLabel(i18n.getBundle(getClass()).getString(strings[166]));

        rule.setFirstPort(new RmIpPort());
        rule.setSecondIpAddress(new RmIpAddress());
        rule.setSecondPort(new RmIpPort());

        addModelObject(rule, false);

        return rule;
    }

    private String buildIfaceName() {
        return strings[128] + (countEthernetInterfaces() + 1);
    }

    private void processOperationResult(ModelOperationImpl operation) {
        // A failed operation leaves the model untouched.
        if (!operation.isSuccessful()) {
            return;
        }

        if (null != operation.getResponse()) {
            @SuppressWarnings( "unchecked" )
            Collection<ModelObjectImpl> opResponse = (Collection<ModelObjectImpl>) operation
                    .getResponse();
            Iterator<ModelObjectImpl> iterator = opResponse.iterator();
            while (iterator.hasNext()) {
                ModelObjectImpl transferredObject = iterator.next();
                ModelObjectImpl modelObject = modelGroup.getModelRootImpl()
                        .getObject(transferredObject.getObjectId());

                // A deletion is handled before the null check, so removeModelObject may receive
                // null when the deleted object is not in the model.
                if (transferredObject.isDeleted()) {
                    removeModelObject(modelObject);
                    continue;
                }

                // An object that is not yet in the model is added as newly created.
                if (null == modelObject) {
                    addCreatedObject(transferredObject);
                    continue;
                }

                // Values are synced only when they differ. An identical response object is logged
                // as an error together with the operation type.
                if (!modelObject.compare(transferredObject)) {
                    syncObjectValues(transferredObject, modelObject);
                }
                else
                {
                    Logger.getLogger(getClass()).error(strings[177]+operation.getOperationType());
                }
            }
        }
    }

    private void addCreatedObject(ModelObjectImpl createdObject) {
        // Unless bypassed, only rules get linked to their parent rule set, and other created
        // objects are simply added. With bypass set, every created object is cast to RmRuleImpl,
        // so anything else throws.
        if (!bypass) {
            if (createdObject instanceof RmRuleImpl) {
                RmRuleImpl rule = (RmRuleImpl) createdObject;

                // The parent is looked up by id in the model root, so the rule is attached to the
                // live rule set instead of the copy it was transferred with.
                RmRuleSetImpl ruleSet = (RmRuleSetImpl) modelGroup
                        .getModelRootImpl().getObject(
                                rule.getParentRuleSet().getObjectId());

                ruleSet.addRule(rule);
            }
        } else {
            RmRuleImpl rule = (RmRuleImpl) createdObject;

            RmRuleSetImpl ruleSet = (RmRuleSetImpl) modelGroup
                    .getModelRootImpl().getObject(
                            rule.getParentRuleSet().getObjectId());

            ruleSet.addRule(rule);
        }

        // Created objects are added with true, while default rules are added with false.
        addModelObject(createdObject,true);
    }

    private void syncObjectValues(ModelObjectImpl transferredObject,
            ModelObjectImpl modelObject) {

        if (modelGroup.getModelRootImpl().isWnProduct()) {
            if (transferredObject instanceof IpNe) {
                checkBtsSubnetIpRoute((IpNe) modelObject,
                        (IpNe) transferredObject);
            }
            boolean isRouteRequired = isManagedInterface(transferredObject);

            if (isRouteRequired) {
                updateRoutingConfiguration(modelObject, transferredObject);
            }

            boolean transportModeChanged = false;
            if (transferredObject instanceof IpNeImpl) {
                IpNeImpl transferredNe = (IpNeImpl) transferredObject;
                // The addresses of the old transport mode are cleared on the incoming object
                // before setValuesFrom, so they do not get copied into the model. Leaving IUB_IP
                // clears the far end SCTP address and mask; leaving DUAL_IUB clears the NAT
                // address.
                if (transferredNe.getTransportMode() != ((IpNeImpl) modelObject).getTransportMode()) {
                    transportModeChanged = true;

                    // clear the addresses that belonged to the previous transport mode
                    if (IpNe.TransportMode.IUB_IP == ((IpNeImpl) modelObject).getTransportMode()) {
                        transferredNe.setFarEndSctpAddressImpl(IpAddress.EMPTY_ADDRESS);
                        transferredNe.setFarEndSctpSubnetMaskImpl(SubnetMask.EMPTY_NETMASK);
                    }
                    if (IpNe.TransportMode.DUAL_IUB == ((IpNeImpl) modelObject).getTransportMode()) {
                        transferredNe.setNatAddressImpl(IpAddress.EMPTY_ADDRESS);
                    }
                }
            }

            // The traffic type map is rebuilt only after the new transport mode has been copied
            // in, so the update sees the new mode.
            modelObject.setValuesFrom(transferredObject);

            if (transportModeChanged) {

                // This sits inside the WN branch, so the condition always holds and the LN update
                // is never reached from here.
                if (modelGroup.getModelRootImpl().isWnProduct()) {
                    updateWnTrafficTypeMap((QualityOfServiceImpl) ((IpNeImpl) modelObject)
                            .getQualityOfService());

                } else if (modelGroup.getModelRootImpl().isLnProduct()) {
                    updateLnTrafficTypeMap((QualityOfServiceImpl) ((IpNeImpl) modelObject)
                            .getQualityOfService());
                }
            }
        } else {
            // Outside WN products, routing is still updated for managed interfaces before the
            // values are copied, but subnet route checks and transport mode handling are skipped.
            if (isManagedInterface(transferredObject)) {
                updateRoutingConfiguration(modelObject, transferredObject);
            }
            modelObject.setValuesFrom(transferredObject);
        }
        // Listeners are notified on every sync path, after the values are copied.
        fireChange(modelObject);
    }

    private static Map<PhbEntry.PerHopBehaviour, String> phbNames;

    private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;

    private static Map<String, PhbEntry.PerHopBehaviour> phbByName;

    private static Map<String, PhbEntry.PerHopBehaviour> phbByLabel;

    private static Map<PhbEntry.PerHopBehaviour, String> phbLabels;

    private static final String[] strings;
}
