package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.Aal5ProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface.BfdType;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.GtpuProtocolImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe.OmsTls;
import com.nokia.em.bts.trs.model.dcn.IpNe.OmsTlsStatus;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.SctpProtocolImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DcnModelXohDataMapper implements DcnModelDataMapper {

    private DcnModelXohDataValidator validator = new DcnModelXohDataValidator();
    private static Map<PhbEntry.PerHopBehaviour, String> phbNames;
    private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;
    private static Map<String, PhbEntry.PerHopBehaviour> phbByName;
    private static Map<String, PhbEntry.PerHopBehaviour> phbByLabel;
    private static Map<String, TrafficTypeEntry.TrafficType> trafficTypeByName;
    private static Map<TimingOverPacket.LogMeanSyncValue, String> logMeanSyncLabels;
    private DcnModelGroupImpl modelGroup;
    private AtmModelGroupImpl atmModelGroup;
    public static boolean flowFlag;
    private static final String[] STRINGS;
    
    public IpOverPppIfaceImpl createIpOverPppIface(final PppEndpoint pppEndpoint) {
        final IpOverPppIfaceImpl iface = new IpOverPppIfaceImpl(null, modelGroup, pppEndpoint);
        this.setDefaultValues(iface);
        return iface;
    }
    
    public AtmDcnIfaceImpl createAtmDcnIface(final VirtualChannel vc) {

        final AtmDcnIfaceImpl atmDcnIface = new AtmDcnIfaceImpl(null, modelGroup);

        Aal5ProfileImpl aal5ProfileImpl = null;
        final List<?> aal5Profiles = atmModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5ProfileImpl = (Aal5ProfileImpl) aal5Profiles.get(0);
        }

        // The channel is given the first AAL5 profile in the ATM group. If that group has no AAL5
        // profiles, the channel's profile is set to null.
        vc.setAalProfile(aal5ProfileImpl);

        atmDcnIface.setVirtualChannelImpl(vc);
        // Reset runs after the channel is attached, so the defaults are applied to an interface
        // that already has its virtual channel.
        resetAtmDcnIface(atmDcnIface);

        return atmDcnIface;
    }

    public IpInfoImpl createIpInfo(final String id){
    	final IpInfoImpl info = new IpInfoImpl(null, modelGroup);
    	info.setIdImpl(id);
    	// The id must be set before the object id is built, because the object id is derived from
    	// the info object.
    	info.setObjectId(buildIpInfoId(info));
    	resetIpInfo(info);
    	return info;
    }
    
    public EthernetDcnIfaceImpl createEthernetDcnIface() {
        final EthernetDcnIfaceImpl iface = new EthernetDcnIfaceImpl(null, modelGroup);            
        resetEthernetDcnIface(iface);
        return iface;
    }
    
    public VlanInterfaceImpl createVlanIface(){
    	final VlanInterfaceImpl iface = new VlanInterfaceImpl(null, modelGroup);            
        resetVlanInterface(iface);
        return iface;
    }

    @Override
    public void setModelGroup(final ModelGroupImpl modelGroup) {
        this.modelGroup = (DcnModelGroupImpl) modelGroup;
        // Both groups are resolved here, so this must be called before any create or map method.
        // The ATM group is needed by createAtmDcnIface.
        this.atmModelGroup = (AtmModelGroupImpl) this.modelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class);
    }

    @Override
    public Collection<ModelObjectImpl> map(final Object mappableObject) throws PException {
        // CheckConnectivityXohOperation must be tested before the general RamlOperation branch. It
        // is presumably a RamlOperation itself, so if the order were swapped its response would
        // never be turned into a boolean.
        if (mappableObject instanceof CheckConnectivityXohOperation) {
            updateOperationResponse((RamlOperation) mappableObject);
        }
        else if (mappableObject instanceof RamlOperation) {
            processOperation((RamlOperation) mappableObject);
        }
        else if (mappableObject instanceof RamlNotification) {
            processNotification((RamlNotification) mappableObject);
        }
        else if (mappableObject instanceof SynchronousOfflineOperation) {
            processSynchronousOperation((SynchronousOfflineOperation) mappableObject);
        }
        else if (mappableObject instanceof ModelUpdateRequestEvent) {
        	handleModelUpdate((ModelUpdateRequestEvent) mappableObject);
        }
        // This check is deliberately outside the else-if chain. A refresh group operation is first
        // processed through the branch that matches it, and only after that, if it succeeded, is
        // the DCN group marked complete and listeners notified.
        if (mappableObject instanceof RefreshDcnRamlGroupOperationImpl) {
        	if (((RefreshDcnRamlGroupOperationImpl) mappableObject).isSuccessful()) {
        		modelGroup.setComplete(true);
        		modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
        	}
        }
        // Incoming objects are applied to the model directly, so this always returns an empty
        // list.
        return new ArrayList<ModelObjectImpl>(0);
    }

    private void updateOperationResponse(final RamlOperation operation) {
    	boolean response = false;
        // On failure the response is left untouched, not set to false. Callers must check
        // isSuccessful() before reading the response.
        if (!operation.isSuccessful()) {
            return;
        }
    	final RAMLParameter param = ((RAMLManagedObject) operation.getResponse()).getParameter(STRINGS[85]);
    	// A missing parameter or any value other than the expected one yields false.
    	response = (param != null) && STRINGS[84].equals(param.getValue());
    	operation.setResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<? extends Object> map(final ModelObjectImpl modelObject) throws PException {
        final Collection<? extends Object> mappedObjects = new ArrayList<Object>();
        if (modelObject instanceof AtmDcnIfaceImpl) {
            ((Collection) mappedObjects).addAll(buildAtmObjects((AtmDcnIfaceImpl) modelObject));
        }
        else if (modelObject instanceof RmRuleSetImpl) {
            ((Collection) mappedObjects).addAll(buildRamlObjects((RmRuleSetImpl) modelObject));
        }
        else if (modelObject instanceof IpOverPppIfaceImpl) {
        	((Collection) mappedObjects).addAll(buildIpOverPppObjects((IpOverPppIfaceImpl)modelObject));
        }
        else if (modelObject instanceof VlanInterfaceImpl ){
        	((Collection) mappedObjects).addAll(buildVlanObjects((VlanInterfaceImpl)modelObject));
        }
        return mappedObjects;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends Object> map(final ModelObjectImpl modelObject, final ModelObjectImpl previousValue) throws PException {

        final Collection<? extends Object> newObjects = new ArrayList<Object>();
        
        if (modelObject instanceof VlanInterfaceImpl) {
        	((Collection) newObjects).addAll(diffVlanInterface((VlanInterfaceImpl)modelObject, (VlanInterfaceImpl)previousValue));
        }
        else if (modelObject instanceof EthernetDcnIfaceImpl) {
        	((Collection) newObjects).addAll(diffEthernetDcnIface((EthernetDcnIfaceImpl)modelObject,(EthernetDcnIfaceImpl) previousValue));
        }
        else if (modelObject instanceof QualityOfServiceImpl) {
        	((Collection) newObjects).addAll(diffQualityOfService((QualityOfServiceImpl)modelObject,(QualityOfServiceImpl) previousValue));
        }
        else if (modelObject instanceof IpNeImpl) {
        	((Collection) newObjects).addAll(buildIpNeChangeObjects((IpNeImpl) modelObject,(IpNeImpl)previousValue));
        }
        else if (modelObject instanceof TimingOverPacketImpl) {
        	((Collection) newObjects).addAll(diffTimingOverPacket((TimingOverPacketImpl) modelObject, (TimingOverPacketImpl) previousValue));
        }
        else if (modelObject instanceof SctpProtocolImpl) {
        }
        else if (modelObject instanceof GtpuProtocolImpl) {
        }
        else if (modelObject instanceof VlanMapImpl) {
        	((Collection) newObjects).addAll(diffVlanMap((VlanMapImpl)modelObject,(VlanMapImpl) previousValue));
        }
        else {
            throw new Error(STRINGS[39] + modelObject.getClass().getName() + STRINGS[38]);
        }
        return newObjects;
    }

    @Override
    public synchronized Object createObjectId(final ModelObjectImpl modelObject) {

        if (modelObject == null) {
            return null;
        }

        Object objectId = null;

        if (modelObject instanceof VlanInterfaceImpl) {
        	objectId = buildVlanIfaceId((VlanInterfaceImpl)modelObject);
        }
        else if (modelObject instanceof EthernetDcnIfaceImpl) {
        	objectId = buildEthernetIfaceId((EthernetDcnIfaceImpl)modelObject);
        }
        else if (modelObject instanceof AtmDcnIfaceImpl) {
        	objectId = buildAtmIfaceId((AtmDcnIfaceImpl)modelObject);
        }
        else if (modelObject instanceof IpInfoImpl) {
        	objectId = buildIpInfoId((IpInfoImpl)modelObject);
        }
        else if (modelObject instanceof RmRuleSetImpl) {
        	objectId = buildRuleSetId((RmRuleSetImpl)modelObject);
        }
        else if (modelObject instanceof RmRuleImpl) {
        	// This cast selects an overload of createObjectId taking RmRuleImpl, not this generic
        	// method. As a result it does not recurse into the generic dispatch.
        	objectId = createObjectId((RmRuleImpl)modelObject);
        }
        else if (modelObject instanceof IpNeImpl) {
        	objectId = buildIpNeId((IpNeImpl)modelObject);
        }
        else if (modelObject instanceof TimingOverPacketImpl) {
        	objectId = createObjectId((TimingOverPacketImpl)modelObject);
        }
        else if (modelObject instanceof QualityOfServiceImpl) {
        	objectId = buildQosId((QualityOfServiceImpl)modelObject);
        }
        else if (modelObject instanceof SctpProtocolImpl) {
        	objectId = buildDefaultObjectId();
        }
        else if (modelObject instanceof GtpuProtocolImpl) {
        	objectId = buildFallbackObjectId();
        }
        else if (modelObject instanceof VlanMapImpl) {
        	objectId = buildVlanMapId((VlanMapImpl)modelObject);
        }
        else {        	
            throw new Error(STRINGS[41] + modelObject.getClass().getName() + STRINGS[40]);
        }
        
        modelObject.setObjectId(objectId);
        return objectId;
    }

    @Override
    public void createOfflineModel() {
        // WN and LN products get different offline models, and LN omits two of the IP infos.
        // Products that are neither get no offline model.
        if (modelGroup.getModelRootImpl().isWnProduct()) {
            populateOfflineModel();
            if (FlagManager.isApplicationAddressesSupported()) {
                addIpInfos(STRINGS[11], STRINGS[152], STRINGS[10], STRINGS[35], STRINGS[19], STRINGS[151]);
            }
        }
        else if (modelGroup.getModelRootImpl().isLnProduct()) {
            populateOfflineModelAfterReset();
            if (FlagManager.isApplicationAddressesSupported()) {
                addIpInfos(STRINGS[11], STRINGS[10], STRINGS[35], STRINGS[19]);
            }
        }
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return validator;
    }

    /**
     * Applies type-specific defaults in place. Null is ignored. SCTP and GTP-U objects are left
     * unchanged, and unknown types throw an Error.
     */
    public void setDefaultValues(final ModelObjectImpl modelObject) {

        if (modelObject == null) {
            return;
        }

        if (modelObject instanceof VlanInterfaceImpl) {
        	resetVlanInterface((VlanInterfaceImpl)modelObject);        	
        }
        else if (modelObject instanceof EthernetDcnIfaceImpl) {
        	resetEthernetDcnIface((EthernetDcnIfaceImpl)modelObject);
        }
        else if (modelObject instanceof AtmDcnIfaceImpl) {
        	resetAtmDcnIface((AtmDcnIfaceImpl) modelObject);
        }
        else if (modelObject instanceof IpInfoImpl) {
        	resetIpInfo((IpInfoImpl) modelObject);
        }
        else if (modelObject instanceof RmRuleSetImpl) {
        	addDefaultRules((RmRuleSetImpl) modelObject);
        }
        else if (modelObject instanceof IpNeImpl) {
        	setIpNeDefaults((IpNeImpl)modelObject);
        }
        else if (modelObject instanceof TimingOverPacketImpl) {
        	resetTimingOverPacket((TimingOverPacketImpl)modelObject);
        }
        else if (modelObject instanceof QualityOfServiceImpl) {
        	setQualityOfServiceDefaults((QualityOfServiceImpl)modelObject);
        }
        else if (modelObject instanceof BfdImpl) {
        	setBfdDefaults((BfdImpl)modelObject);
        }
        else if (modelObject instanceof SctpProtocolImpl) {        	
        }
        else if (modelObject instanceof GtpuProtocolImpl) {
        }
        else if (modelObject instanceof VlanMapImpl) {
        	populateVlanMap((VlanMapImpl)modelObject);        	
        }
        else {
            throw new Error(STRINGS[41] + modelObject.getClass().getName() + STRINGS[40]);
        }
    }

    
    private int findFreeSuffix(final StringBuilder sb) {
        final int pos = sb.length();
        // Probes the model root for the first unused id of the form prefix plus N, starting at N =
        // 1. With "vlan" as the prefix, if "vlan1" and "vlan2" exist but "vlan3" does not, the
        // method returns 3. It returns -1 only if every suffix up to Integer.MAX_VALUE - 1 is
        // taken.
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            sb.append(i);
            ModelObjectImpl modelObject = modelGroup.getModelRootImpl().getObject(sb.toString());
            // Truncates the builder back to the caller's prefix on every pass, including the one
            // that returns. The caller's StringBuilder therefore comes back unchanged, and each
            // probe appends to the bare prefix, not to the previous number.
            sb.setLength(pos);
            if (modelObject == null) {
                return i;
            }
        }
        return -1;
    }
    
    private void setIpNeDefaults(final IpNeImpl ipNe) {
        ipNe.setNatAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipNe.setFarEndSctpAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipNe.setFarEndSctpSubnetMaskImpl(SubnetMask.EMPTY_NETMASK);
        ipNe.setOmsTlsImpl(OmsTls.PROBING);        
        // The default transport mode depends on the product: LN products get IUB_IP and all others
        // get ATM_OVER_ETHERNET.
        ipNe.setTransportModeImpl(modelGroup.getModelRootImpl().isLnProduct()? TransportMode.IUB_IP : TransportMode.ATM_OVER_ETHERNET);
        // 49152 is the start of the IANA dynamic port range.
        ipNe.setMinUdpPortImpl(49152);
        ipNe.setMinSctpPortImpl(49152);
        ipNe.setOmsTlsStatusImpl(OmsTlsStatus.NOT_CONNECTED);
        // The three bit rates default to -1, distinct from any real rate of zero or more.
        ipNe.setCacCommittedBitRateImpl(-1);
        ipNe.setDcnBiteRateImpl(-1);
        ipNe.setSignallingBiteRateImpl(-1);
        ipNe.setBtsFirewallIcmpRespEnabledImpl(true);
        ipNe.setMtuSizeImpl(1500);
        
    }
    
    private void setBfdDefaults(final BfdImpl bfd){
    	bfd.setBfdAddressImpl(IpAddress.EMPTY_ADDRESS);
    	bfd.setBfd2AddressImpl(IpAddress.EMPTY_ADDRESS);
    	bfd.setBfdInUseImpl(false);
    	bfd.setBfd2InUseImpl(false);
    	bfd.setBfdAlarmsEnabledImpl(true);
    	bfd.setBfd2AlarmsEnabledImpl(true);
    	bfd.setTypeImpl(BfdType.MULTI_HOP);
    	// 4784 is the standard UDP port for multihop BFD, matching the MULTI_HOP type set above.
    	bfd.setSourcePortImpl(4784);
    	// The transmit and receive intervals are both 500. With a detection multiplier of 5, a
    	// session is declared down after 5 × 500 = 2500 of these units pass without packets.
    	bfd.setDesiredMinTxIntervalImpl(500);
    	bfd.setRequiredMinRxIntervalImpl(500);
    	bfd.setDetectionMultiplierImpl(5);
    }
    
    private void setQualityOfServiceDefaults(final QualityOfServiceImpl qosImpl){
        // Every per-hop behaviour starts with zero in the first value. The second value falls by a
        // factor of ten from AF4 (10000) down to BE (1), and EF gets 0 in both.
        final Map<PhbEntry.PerHopBehaviour, PhbEntry> entries = new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(6);
        entries.put(PhbEntry.PerHopBehaviour.EF, new PhbEntry(PhbEntry.PerHopBehaviour.EF, 0, 0));
        entries.put(PhbEntry.PerHopBehaviour.AF4, new PhbEntry(PhbEntry.PerHopBehaviour.AF4, 0, 10000));
        entries.put(PhbEntry.PerHopBehaviour.AF3, new PhbEntry(PhbEntry.PerHopBehaviour.AF3, 0, 1000));
        entries.put(PhbEntry.PerHopBehaviour.AF2, new PhbEntry(PhbEntry.PerHopBehaviour.AF2, 0, 100));
        entries.put(PhbEntry.PerHopBehaviour.AF1, new PhbEntry(PhbEntry.PerHopBehaviour.AF1, 0, 10));
        entries.put(PhbEntry.PerHopBehaviour.BE, new PhbEntry(PhbEntry.PerHopBehaviour.BE, 0, 1));
        qosImpl.setPhbEntriesImpl(entries);    	
        // The traffic type map is filled only for WN or LN products. For any other product only
        // the PHB entries are set.
        if(modelGroup.getModelRootImpl().isWnProduct()){
        	updateWnTrafficTypeMap(qosImpl);
        }
        else if(modelGroup.getModelRootImpl().isLnProduct()){
        	updateLnTrafficTypeMap(qosImpl);
        }    	   	
    }
}
