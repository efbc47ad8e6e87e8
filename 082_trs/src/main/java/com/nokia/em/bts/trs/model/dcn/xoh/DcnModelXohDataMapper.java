/*
 * Translates between the DCN part of a base station transport model and RAML managed objects in
 * both directions, and keeps the related IP routing groups in step. Incoming data arrives through
 * map(Object): read, modify, create and delete responses and notifications become model objects
 * through createModelObject and applyManagedObject, while offline operation results and model
 * update events are merged into existing objects. The map overloads for model objects go the other
 * way, emitting create objects or modify objects that carry only the differing parameters.
 * setModelGroup must be called first, because almost every method reads the DCN group and ATM
 * group it stores; object ids, default values and the offline model from createOfflineModel all
 * rest on that group and its model root. Adding, removing or readdressing interfaces and IP infos
 * feeds direct routes into the BTS or main IP routing group, and the public static bypass flag
 * changes the behaviour of many methods for the whole process.
 */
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
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import java.util.Iterator;
import org.apache.log4j.Logger;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpQualityToEthernetQualityEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.MasterClockState;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import java.util.Collections;
import java.util.Comparator;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIface;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelDataMapper;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.OspfAreaImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress.IpAddrType;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LockState;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LogMeanSyncValue;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * One instance is bound to one DCN model group through setModelGroup. Its own state is the
 * validator, the two model groups, the query comparator and the logger. The lookup maps, the two
 * string tables, the bypass flag and the rule id counter are static, so every instance in the
 * process shares them.
 */
public class DcnModelXohDataMapper implements DcnModelDataMapper {

    /**
     * Returned by getDataValidator and run by processOperation on each successful RAML operation
     * response before anything is mapped; any Throwable it raises becomes a PException with code
     * 2.
     */
    private DcnModelXohDataValidator validator = new DcnModelXohDataValidator();
    /**
     * Maps each PHB to the name that diffQualityOfService writes for traffic type items on
     * products other than LN; phbLabels plays the same role for LN.
     */
    private static Map<PhbEntry.PerHopBehaviour, String> phbNames;
    /**
     * Maps each traffic type to the name written by diffQualityOfService; loading goes the other
     * way through trafficTypeByName.
     */
    private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;
    /**
     * Name-to-PHB table that loadQualityOfService uses twice: for the parameter names inside the
     * PHB list, and for the PHB value of each traffic type item on products other than LN. A name
     * with no entry is skipped.
     */
    private static Map<String, PhbEntry.PerHopBehaviour> phbByName;
    /**
     * Label-to-PHB table that loadQualityOfService uses for traffic type items on LN products,
     * whose PHBs diffQualityOfService writes with phbLabels.
     */
    private static Map<String, PhbEntry.PerHopBehaviour> phbByLabel;
    /**
     * Name-to-traffic-type table read by loadQualityOfService; an item whose traffic type name has
     * no entry is dropped.
     */
    private static Map<String, TrafficTypeEntry.TrafficType> trafficTypeByName;
    /**
     * Maps each log mean sync value to the text that diffTimingOverPacket writes; loading uses
     * logMeanSyncByLabel instead.
     */
    private static Map<TimingOverPacket.LogMeanSyncValue, String> logMeanSyncLabels;
    /**
     * The DCN group this mapper reads and writes. Only setModelGroup assigns it, and nearly every
     * method dereferences it, so setModelGroup must run before anything else.
     */
    private DcnModelGroupImpl modelGroup;
    /**
     * ATM group of the same model root. createAtmDcnIface reads AAL5 profiles from it, and
     * buildAtmIfaceId uses its data mapper to give ids to virtual channels that have none.
     */
    private AtmModelGroupImpl atmModelGroup;
    public static boolean flowFlag;
    /**
     * Text table used mostly by the query, diff and build methods in the second half of the class.
     * It is a separate array from strings, so STRINGS[i] and strings[i] are different entries.
     */
    private static final String[] STRINGS;

    static {
        // blanked values, unscrambled with the XOR helpers of this class
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // Each entry first goes through toXorChars, which only changes one-character strings, and
        // then through fromXorChars, which XORs every character with a key that repeats every five
        // positions. The result is interned.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = fromXorChars(toXorChars(encoded[i]));
        }
    }
    
    /**
     * Creates a PPP interface around the given endpoint and applies setDefaultValues. The result
     * has no object id and is not added to the group or the model root; the caller does that.
     */
    public IpOverPppIfaceImpl createIpOverPppIface(final PppEndpoint pppEndpoint) {
        final IpOverPppIfaceImpl iface = new IpOverPppIfaceImpl(null, modelGroup, pppEndpoint);
        this.setDefaultValues(iface);
        return iface;
    }
    
    /**
     * Creates an ATM DCN interface bound to vc. Besides building the interface, this also changes
     * vc itself by giving it the group's first AAL5 profile.
     */
    public AtmDcnIfaceImpl createAtmDcnIface(final VirtualChannel vc) {

        final AtmDcnIfaceImpl atmDcnIface = new AtmDcnIfaceImpl(null, modelGroup);

        Aal5ProfileImpl aal5ProfileImpl = null;
        // When the ATM group has no AAL5 profile, aal5ProfileImpl stays null and vc is given a
        // null profile.
        final List<?> aal5Profiles = atmModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5ProfileImpl = (Aal5ProfileImpl) aal5Profiles.get(0);
        }

        vc.setAalProfile(aal5ProfileImpl);

        atmDcnIface.setVirtualChannelImpl(vc);
        // Defaults are applied after the channel is set; resetAtmDcnIface only touches the
        // addresses and the inverse ATM ARP flag, so the channel link survives. No object id is
        // assigned here.
        resetAtmDcnIface(atmDcnIface);

        return atmDcnIface;
    }

    /**
     * Creates an IP info keyed by id. The id must be set before buildIpInfoId, which upper-cases
     * it into the object id. The object is not added to the group; loaders and addIpInfos add it
     * through addModelObject.
     */
    public IpInfoImpl createIpInfo(final String id){
    	final IpInfoImpl info = new IpInfoImpl(null, modelGroup);
    	info.setIdImpl(id);
    	// For example, id abc gives the object id made of buildIdPrefix, a dash and ABC.
    	info.setObjectId(buildIpInfoId(info));
    	resetIpInfo(info);
    	return info;
    }
    
    /**
     * Returns a plain Ethernet interface with defaults but without an object id;
     * createOfflineEthernetDcnIface is the variant that also assigns one.
     */
    public EthernetDcnIfaceImpl createEthernetDcnIface() {
        final EthernetDcnIfaceImpl iface = new EthernetDcnIfaceImpl(null, modelGroup);            
        resetEthernetDcnIface(iface);
        return iface;
    }
    
    /**
     * resetVlanInterface first applies the Ethernet defaults and then sets the VLAN id, queue
     * weight and committed rate to -1.
     */
    public VlanInterfaceImpl createVlanIface(){
    	final VlanInterfaceImpl iface = new VlanInterfaceImpl(null, modelGroup);            
        resetVlanInterface(iface);
        return iface;
    }

    /**
     * Same as the no-argument form, then records ethernetIface as the parent; the argument is not
     * checked for null.
     */
    public VlanInterfaceImpl createVlanIface(final EthernetDcnIfaceImpl ethernetIface) {
        final VlanInterfaceImpl iface = createVlanIface();
        iface.setParentEthDcnIf(ethernetIface);
        return iface;
    }

    @Override
    public void setModelGroup(final ModelGroupImpl modelGroup) {
        // The cast requires a DcnModelGroupImpl; any other group type throws ClassCastException
        // here.
        this.modelGroup = (DcnModelGroupImpl) modelGroup;
        // The ATM group is looked up only once, so it must already be registered in the model root
        // when the mapper is bound.
        this.atmModelGroup = (AtmModelGroupImpl) this.modelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class);
    }

    /**
     * Entry point for incoming data. The result is always an empty list, because the work is done
     * as side effects on the model group and its listeners.
     */
    @Override
    public Collection<ModelObjectImpl> map(final Object mappableObject) throws PException {
        // Tested before the general RamlOperation branch, so a connectivity check only gets its
        // boolean response and is not mapped as an ordinary operation.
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
            processOperationResult((SynchronousOfflineOperation) mappableObject);
        }
        else if (mappableObject instanceof ModelUpdateRequestEvent) {
        	handleModelUpdate((ModelUpdateRequestEvent) mappableObject);
        }
        // Checked separately from the chain above. A refresh group operation is therefore first
        // handled by whichever branch matched it, and then, if successful, marks the group
        // complete and fires a change event for the whole group.
        if (mappableObject instanceof RefreshDcnRamlGroupOperationImpl) {
        	if (((RefreshDcnRamlGroupOperationImpl) mappableObject).isSuccessful()) {
        		modelGroup.setComplete(true);
        		modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
        	}
        }
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Turns a successful connectivity check response into a Boolean stored back on the operation.
     * A failed operation keeps whatever response it already had.
     */
    private void updateOperationResponse(final RamlOperation operation) {
    	boolean response = false;
        if (!operation.isSuccessful()) {
            return;
        }
    	final RAMLParameter param = ((RAMLManagedObject) operation.getResponse()).getParameter(STRINGS[85]);
    	// True only when the response has parameter STRINGS[85] with exactly the value
    	// STRINGS[84]; a missing parameter or any other value gives false.
    	response = (param != null) && STRINGS[84].equals(param.getValue());
    	operation.setResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<? extends Object> map(final ModelObjectImpl modelObject) throws PException {
        final Collection<? extends Object> mappedObjects = new ArrayList<Object>();
        // Produces create objects for new model objects. Types not listed here return the empty
        // collection, whereas the two-argument map throws for unknown types.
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

    /**
     * Produces modify objects by comparing modelObject with previousValue. Every diff method
     * writes the values of the second argument wherever they differ; the first argument supplies
     * the object id and the baseline.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends Object> map(final ModelObjectImpl modelObject, final ModelObjectImpl previousValue) throws PException {

        final Collection<? extends Object> newObjects = new ArrayList<Object>();
        
        // VlanInterfaceImpl must be tested before EthernetDcnIfaceImpl: resetVlanInterface passes
        // a VLAN interface to resetEthernetDcnIface, so every VLAN interface also passes the
        // Ethernet test.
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
            // Throws Error rather than PException, so callers that catch PException or Exception
            // do not intercept it.
            throw new Error(STRINGS[39] + modelObject.getClass().getName() + STRINGS[38]);
        }
        return newObjects;
    }

    /**
     * Assigns and returns a new object id for modelObject and also stores it on the object; null
     * input returns null without side effects. The method is synchronized, but the public
     * RmRuleImpl and TimingOverPacketImpl overloads can also be called directly.
     */
    @Override
    public synchronized Object createObjectId(final ModelObjectImpl modelObject) {

        if (modelObject == null) {
            return null;
        }

        Object objectId = null;

        // Same ordering rule as in map: the VLAN test comes before the Ethernet test because a
        // VLAN interface is also an EthernetDcnIfaceImpl.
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
        	// Resolves to the RmRuleImpl overload, which takes the next value of the static
        	// initPhase counter, so each call gives a new id.
        	objectId = createObjectId((RmRuleImpl)modelObject);
        }
        else if (modelObject instanceof IpNeImpl) {
        	objectId = buildIpNeId((IpNeImpl)modelObject);
        }
        else if (modelObject instanceof TimingOverPacketImpl) {
        	// The timing over packet id is fixed, so calling this again gives the same id.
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
            // Unknown types throw Error, and the object's id is then left unchanged.
            throw new Error(STRINGS[41] + modelObject.getClass().getName() + STRINGS[40]);
        }
        
        modelObject.setObjectId(objectId);
        return objectId;
    }

    /**
     * Builds the default offline content for a WN or LN product; for any other product nothing is
     * created. Both paths create the same set of objects and differ only in which IP infos they
     * add.
     */
    @Override
    public void createOfflineModel() {
        if (modelGroup.getModelRootImpl().isWnProduct()) {
            populateOfflineModel();
            if (FlagManager.isApplicationAddressesSupported()) {
                // addIpInfos skips ids that already exist, so ids that overlap those made by
                // populateOfflineModel are not created twice.
                addIpInfos(STRINGS[11], STRINGS[152], STRINGS[10], STRINGS[35], STRINGS[19], STRINGS[151]);
            }
        }
        else if (modelGroup.getModelRootImpl().isLnProduct()) {
            populateOfflineModelAfterReset();
            if (FlagManager.isApplicationAddressesSupported()) {
                // LN gets four of the six application address IP infos that WN gets; loadIpNe
                // reads addresses for strings[11], strings[10] and strings[19] when the same flag
                // is on.
                addIpInfos(STRINGS[11], STRINGS[10], STRINGS[35], STRINGS[19]);
            }
        }
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return validator;
    }

    /**
     * Applies type-specific defaults. Null is ignored, SCTP and GTP-U objects get none, and
     * unknown types throw Error. createModelObject calls this before loading received values, so
     * any parameter absent from a message keeps these defaults.
     */
    public void setDefaultValues(final ModelObjectImpl modelObject) {

        if (modelObject == null) {
            return;
        }

        // VLAN comes first; otherwise a VLAN interface would take the Ethernet branch and miss the
        // -1 overrides of resetVlanInterface.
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
        	// The only default for a rule set is the rule that addDefaultRules adds for the two
        	// matching names; each call adds another such rule.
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
        	// Gives BFD objects the same values that resetEthernetDcnIface sets on Ethernet
        	// interfaces: multi-hop, source port 4784, 500 for both intervals and multiplier 5.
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

    
    /**
     * Finds the smallest positive suffix i for which sb followed by i is not yet an object id in
     * the model root. For example, if ids ending 1 and 2 exist but 3 does not, it returns 3. It
     * returns -1 only if every suffix up to Integer.MAX_VALUE is taken.
     */
    private int findFreeSuffix(final StringBuilder sb) {
        final int pos = sb.length();
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            sb.append(i);
            ModelObjectImpl modelObject = modelGroup.getModelRootImpl().getObject(sb.toString());
            // Truncating before the null test restores sb both when the loop goes on and when it
            // returns, so the caller's builder is left as it was.
            sb.setLength(pos);
            if (modelObject == null) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * IP NE defaults: empty NAT and far-end SCTP addresses, probing OMS TLS, status not connected,
     * both minimum ports 49152, MTU 1500 and ICMP responses enabled.
     */
    private void setIpNeDefaults(final IpNeImpl ipNe) {
        ipNe.setNatAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipNe.setFarEndSctpAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipNe.setFarEndSctpSubnetMaskImpl(SubnetMask.EMPTY_NETMASK);
        ipNe.setOmsTlsImpl(OmsTls.PROBING);        
        // LN products start in IUB_IP and all others in ATM_OVER_ETHERNET. updateWnTrafficTypeMap
        // later reads this mode, so it decides which traffic types a new WN quality of service
        // gets.
        ipNe.setTransportModeImpl(modelGroup.getModelRootImpl().isLnProduct()? TransportMode.IUB_IP : TransportMode.ATM_OVER_ETHERNET);
        ipNe.setMinUdpPortImpl(49152);
        ipNe.setMinSctpPortImpl(49152);
        ipNe.setOmsTlsStatusImpl(OmsTlsStatus.NOT_CONNECTED);
        // The three bit rates start at -1. buildIpNeChangeObjects divides rates by 1000 when
        // sending them, and -1 / 1000 is 0 in Java integer division.
        ipNe.setCacCommittedBitRateImpl(-1);
        ipNe.setDcnBiteRateImpl(-1);
        ipNe.setSignallingBiteRateImpl(-1);
        ipNe.setBtsFirewallIcmpRespEnabledImpl(true);
        ipNe.setMtuSizeImpl(1500);
        
    }
    
    /**
     * BFD defaults: both addresses empty and not in use, alarms enabled, multi-hop type, source
     * port 4784, 500 for both intervals and detection multiplier 5.
     */
    private void setBfdDefaults(final BfdImpl bfd){
    	bfd.setBfdAddressImpl(IpAddress.EMPTY_ADDRESS);
    	bfd.setBfd2AddressImpl(IpAddress.EMPTY_ADDRESS);
    	bfd.setBfdInUseImpl(false);
    	bfd.setBfd2InUseImpl(false);
    	bfd.setBfdAlarmsEnabledImpl(true);
    	bfd.setBfd2AlarmsEnabledImpl(true);
    	bfd.setTypeImpl(BfdType.MULTI_HOP);
    	bfd.setSourcePortImpl(4784);
    	bfd.setDesiredMinTxIntervalImpl(500);
    	bfd.setRequiredMinRxIntervalImpl(500);
    	bfd.setDetectionMultiplierImpl(5);
    }
    
    /**
     * Replaces the PHB table with six new entries and then rebuilds the traffic type table for the
     * product kind. For a product that is neither WN nor LN, the traffic type table is left as it
     * was.
     */
    private void setQualityOfServiceDefaults(final QualityOfServiceImpl qosImpl){
        final Map<PhbEntry.PerHopBehaviour, PhbEntry> entries = new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(6);
        // The last constructor value steps tenfold from BE (1) through AF1 (10), AF2 (100) and AF3
        // (1000) to AF4 (10000), and EF gets 0. loadQualityOfService also resets EF to 0 whenever
        // it reads a PHB list.
        entries.put(PhbEntry.PerHopBehaviour.EF, new PhbEntry(PhbEntry.PerHopBehaviour.EF, 0, 0));
        entries.put(PhbEntry.PerHopBehaviour.AF4, new PhbEntry(PhbEntry.PerHopBehaviour.AF4, 0, 10000));
        entries.put(PhbEntry.PerHopBehaviour.AF3, new PhbEntry(PhbEntry.PerHopBehaviour.AF3, 0, 1000));
        entries.put(PhbEntry.PerHopBehaviour.AF2, new PhbEntry(PhbEntry.PerHopBehaviour.AF2, 0, 100));
        entries.put(PhbEntry.PerHopBehaviour.AF1, new PhbEntry(PhbEntry.PerHopBehaviour.AF1, 0, 10));
        entries.put(PhbEntry.PerHopBehaviour.BE, new PhbEntry(PhbEntry.PerHopBehaviour.BE, 0, 1));
        qosImpl.setPhbEntriesImpl(entries);    	
        // For WN this reads the transport mode of the group's IP NE, so that IP NE must already be
        // in the group; populateOfflineModel adds it before createQualityOfService.
        if(modelGroup.getModelRootImpl().isWnProduct()){
        	updateWnTrafficTypeMap(qosImpl);
        }
        else if(modelGroup.getModelRootImpl().isLnProduct()){
        	updateLnTrafficTypeMap(qosImpl);
        }    	   	
    }


    /**
     * Static counter behind rule ids. Each createObjectId(RmRuleImpl) call increments it and
     * nothing resets it, so rule ids are unique within the process and are not reused after
     * deletions.
     */
    private static int initPhase = 0;

    /**
     * Process-wide switch read by many methods. When it is true they skip most lookups and checks,
     * and several of them stop early. The mapping methods copy it into a local variable at their
     * start so that one call sees a single value.
     */
    public static boolean bypass = false;

    /**
     * Timing over packet defaults: empty master address, locked, master clock state unknown, the
     * log mean sync value from DcnModelTypeDefinitions, and not in use.
     */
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
     * Common id prefix. buildIpNeId returns it unchanged, so the IP NE id is this prefix, and the
     * Ethernet, timing, QoS, ATM and IP info ids extend it with a slash or a dash.
     */
    private String buildIdPrefix() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[25]);
        id.append(strings[31]);
        return id.toString();
    }

    /**
     * The id is the prefix, a slash, strings[150], a dash and one more than the current number of
     * plain Ethernet interfaces. createOfflineEthernetDcnIface builds it before adding the
     * interface, so the first interface ends in -1.
     */
    private Object buildEthernetIfaceId(EthernetDcnIfaceImpl iface) {
        int nofIfaces = countEthernetInterfaces();
        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[150]);
        id.append("-");
        id.append((nofIfaces + 1));
        return id.toString();
    }

    /**
     * Counts only what getPlainEthernetInterfaces returns; buildEthernetIfaceId and buildIfaceName
     * both number from this count.
     */
    private int countEthernetInterfaces() {
        return modelGroup
                .getPlainEthernetInterfaces().size();
    }

    /**
     * Fixed id, so every rule set gets the same object id; buildRamlObjects converts it into the
     * distName of the rule table.
     */
    private Object buildRuleSetId(RmRuleSetImpl ruleSet) {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[25]);
        id.append(strings[103]);
        id.append(strings[87]);
        id.append(strings[31]);
        return id.toString();
    }

    /**
     * A rule id is strings[33] + strings[34] + "-" + counter. For example, with initPhase at 5 the
     * id ends in -5 and the counter moves to 6. The rule argument is not read.
     */
    public Object createObjectId(RmRuleImpl rule) {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[34]);
        id.append("-");
        id.append(initPhase++);
        return id.toString();
    }

    /**
     * The IP NE id is exactly the common prefix, which makes it the parent path that
     * buildIpNeChangeObjects extends for the child settings object.
     */
    private Object buildIpNeId(IpNeImpl item) {

        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());

        return id.toString();
    }

    /**
     * Fixed id: prefix, slash, strings[148] and strings[31]. strings[148] is also the class name
     * that createModelObject maps to TimingOverPacketImpl.
     */
    public Object createObjectId(TimingOverPacketImpl timingOverPacket) {

        StringBuilder id = new StringBuilder();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[148]);
        id.append(strings[31]);

        return id.toString();
    }

    /**
     * Fixed id built like the timing over packet id, using strings[141], the class name that
     * createModelObject maps to QualityOfServiceImpl.
     */
    private Object buildQosId(QualityOfServiceImpl item) {
        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("/");
        id.append(strings[141]);
        id.append(strings[31]);
        return id.toString();
    }

    /**
     * Derives the ATM interface id from its virtual channel. The channel id must be an
     * ObjectIdCollection whose second element is a local MOID; that element's id becomes the
     * suffix after strings[43] and a dash.
     */
    private Object buildAtmIfaceId(AtmDcnIfaceImpl iface) {
        VirtualChannelImpl virtualChannel = ((VirtualChannelImpl) iface
                .getVirtualChannel());
        Object objectId = virtualChannel.getObjectId();
        
        // Unless bypass is set, a channel without an id first gets one from the ATM data mapper,
        // and the id is then read again.
        if (!bypass) {
            if(objectId==null){
                atmModelGroup.getDataMapper().createObjectId(virtualChannel);
            }

            objectId = virtualChannel.getObjectId();
        }
        
        // Index 1 is the second id of the collection; a collection with fewer than two entries
        // throws IndexOutOfBoundsException.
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

    /**
     * Joins the prefix with a dash rather than a slash, so an IP info id reads as the prefix, a
     * dash and the id in upper case.
     */
    private Object buildIpInfoId(IpInfoImpl ipInfo) {

        StringBuffer id = new StringBuffer();
        id.append(buildIdPrefix());
        id.append("-");
        id.append(ipInfo.getId().toUpperCase());

        return id.toString();
    }

    /**
     * Fixed id that createObjectId gives to SCTP protocol objects.
     */
    private Object buildDefaultObjectId() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[131]);
        id.append(strings[31]);
        return id.toString();
    }

    /**
     * Fixed id that createObjectId gives to GTP-U protocol objects.
     */
    @SuppressWarnings( "unused" )
    private Object buildFallbackObjectId() {
        StringBuffer id = new StringBuffer();
        id.append(strings[33]);
        id.append(strings[32]);
        id.append(strings[31]);
        return id.toString();
    }

    /**
     * VLAN ids sit below the first plain Ethernet interface: its object id, a slash, strings[37],
     * a dash and the first free number. For example, if that path with suffix 1 is taken and 2 is
     * free, the new id ends in -2.
     */
    private Object buildVlanIfaceId(VlanInterfaceImpl iface) {
        StringBuilder idBuilder = new StringBuilder();

        // get(0) throws IndexOutOfBoundsException when the group has no plain Ethernet interface,
        // so one must exist before any VLAN interface id is built.
        EthernetDcnIfaceImpl iface1 = (EthernetDcnIfaceImpl) modelGroup
                .getPlainEthernetInterfaces().get(0);

        idBuilder.append(iface1.getObjectId());
        idBuilder.append('/');
        idBuilder.append(strings[37]);
        idBuilder.append('-');
        // findFreeSuffix probes with the builder as it stands, ending in the dash, and restores it
        // before the number is appended here.
        idBuilder.append(findFreeSuffix(idBuilder));

        return idBuilder.toString();
    }

    /**
     * Fixed id shaped like the rule set id but using strings[50], the class name that
     * createModelObject maps to VlanMapImpl.
     */
    private Object buildVlanMapId(VlanMapImpl vlanMap) {

        StringBuilder vlanId = new StringBuilder();
        vlanId.append(strings[33]);
        vlanId.append(strings[25]);
        vlanId.append(strings[103]);
        vlanId.append(strings[50]);
        vlanId.append(strings[31]);

        return vlanId.toString();
    }

    /**
     * Empty device id, address and netmask; the loaders then fill in only the values a message
     * provides.
     */
    private void resetIpInfo(IpInfoImpl ipInfo) {
        ipInfo.setDeviceIdImpl("");
        ipInfo.setPublicIpAddressImpl(IpAddress.EMPTY_ADDRESS);
        ipInfo.setNetmaskImpl(SubnetMask.EMPTY_NETMASK);
    }

    /**
     * Addresses empty and inverse ATM ARP off. synchronizeWnDirectIpRoutes builds a route only for
     * ATM interfaces whose inverse ATM ARP is off, so a new interface gets a route by default.
     */
    private void resetAtmDcnIface(AtmDcnIfaceImpl atmIface) {
        atmIface.setPublicIpAddrImpl(IpAddress.EMPTY_ADDRESS);
        atmIface.setInverseAtmArpEnabledImpl(false);
        atmIface.setDestinationAddrImpl(IpAddress.EMPTY_ADDRESS);
    }

    /**
     * Resets all Ethernet settings. A VLAN interface keeps its name and QoS flag, while a plain
     * interface gets a generated name and QoS on. Shaper rates become 1,000,000,000 with burst
     * size 1522, both MTUs 1500, BFD as in setBfdDefaults, traffic path shaping PATH and queue
     * weight 1.
     */
    private void resetEthernetDcnIface(EthernetDcnIfaceImpl ethernetIface) {
        boolean isManagedVlan = ethernetIface instanceof VlanInterface;

        ethernetIface.setPublicIpAddrImpl(IpAddress.EMPTY_ADDRESS);
        ethernetIface.setVlanMappingInUseImpl(false);
        ethernetIface.setDiscardPublicIpPacketsEnabledImpl(true);
        ethernetIface.setEthernetBehindIfacePartOfDcnImpl(false);
        ethernetIface.setNetmaskImpl(SubnetMask.EMPTY_NETMASK);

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

            // The shaped bandwidth depends on the hardware: one unit whose actual type is 16, 18
            // or 19 is enough for 1,000,000,000, otherwise it is 100,000,000. The continue only
            // moves to the next unit, so every unit is still visited.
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

        // Native VLAN id 0 for plain interfaces; resetVlanInterface then replaces it with -1.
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

    /**
     * Applies the Ethernet reset first and then sets the VLAN id, queue weight and committed rate
     * to -1. buildVlanObjects sends these values as they are, except that the committed rate is
     * divided by 1000 for WN.
     */
    private void resetVlanInterface(VlanInterfaceImpl vlanInterface) {
        resetEthernetDcnIface(vlanInterface);

        vlanInterface.setVlanIdImpl(-1);
        vlanInterface
                .setWfqSchedulerQueueWeightImpl(-1);
        vlanInterface.setCommittedInformationRateImpl(-1);
    }

    /**
     * Points every VLAN type at the first plain Ethernet interface and replaces the whole mapping
     * through setAllImpl. USER_PLANE2 is added only for WN products, and with bypass set only
     * USER_PLANE1 is mapped.
     */
    private void populateVlanMap(VlanMapImpl vlanMap) {

        Map<VlanType, EthernetDcnIface> vlanMapping = new HashMap<VlanType, EthernetDcnIface>();

        // Throws IndexOutOfBoundsException when no plain Ethernet interface exists; the offline
        // population adds one before createVlanMap.
        EthernetDcnIface iface1 = modelGroup
                .getPlainEthernetInterfaces().get(0);

        vlanMapping.put(VlanType.USER_PLANE1, iface1);

        ModelRootImpl root = modelGroup.getModelRootImpl();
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

    /**
     * Adds one default rule when the set's name equals strings[108], or, unless bypass is set,
     * strings[109], both compared ignoring case. Any other name gets no rule.
     */
    private void addDefaultRules(RmRuleSetImpl ruleSet) {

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

    /**
     * Builds a rule with empty ports and a second address made with the no-argument constructor,
     * the same form replaceRules uses for the strings[90] address type. The label comes from this
     * class's resource bundle under key strings[166].
     */
    private RmRuleImpl createDefaultRule(RmRuleSetImpl ruleSet) {
        RmRuleImpl rule = new RmRuleImpl(null, modelGroup,
                ruleSet);

        // Each default rule takes the next counter value, so two rule sets with matching names get
        // different rule ids.
        rule.setObjectId(createObjectId(rule));
        final I18n i18n = I18n.getI18n();
        rule.setUserLabel(i18n.getBundle(getClass()).getString(strings[166]));

        rule.setFirstPort(new RmIpPort());
        rule.setSecondIpAddress(new RmIpAddress());
        rule.setSecondPort(new RmIpPort());

        // Registered without the route and event step of addModelObject; addDefaultRules then puts
        // the rule into its set.
        addModelObject(rule, false);

        return rule;
    }

    /**
     * Generated name: strings[128] followed by the number of plain interfaces plus one, the same
     * number buildEthernetIfaceId appends. For example, the first interface gets 1.
     */
    private String buildIfaceName() {
        return strings[128] + (countEthernetInterfaces() + 1);
    }

    /**
     * Merges the objects returned by a successful synchronous offline operation into the model.
     * Each transferred object is matched by object id in the model root: deleted ones are removed,
     * unknown ones are added, and known ones are updated only when they differ.
     */
    private void processOperationResult(ModelOperationImpl operation) {
        if (!operation.isSuccessful()) {
            return;
        }

        // The response must be a Collection of ModelObjectImpl; a null response means there is
        // nothing to merge.
        if (null != operation.getResponse()) {
            @SuppressWarnings( "unchecked" )
            Collection<ModelObjectImpl> opResponse = (Collection<ModelObjectImpl>) operation
                    .getResponse();
            Iterator<ModelObjectImpl> iterator = opResponse.iterator();
            while (iterator.hasNext()) {
                ModelObjectImpl transferredObject = iterator.next();
                ModelObjectImpl modelObject = modelGroup.getModelRootImpl()
                        .getObject(transferredObject.getObjectId());

                // A deletion is handled before the null check; a deleted object that is not in
                // the model is skipped.
                if (transferredObject.isDeleted()) {
                    if (modelObject != null) {
                        removeModelObject(modelObject);
                    }
                    continue;
                }

                // A transferred object whose id is not yet in the root counts as created;
                // addCreatedObject also attaches rules to their rule set.
                if (null == modelObject) {
                    addCreatedObject(transferredObject);
                    continue;
                }

                // compare returning false means the values differ, and they are copied. compare
                // returning true leaves the object as it is and logs an error naming the operation
                // type.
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

    /**
     * Adds an object that came back from an offline operation. Unless bypass is set, only rules
     * need extra work: the parent rule set is fetched from the model root by the rule's parent id,
     * so the rule joins the registered set. The object is then added with route synchronisation
     * and a create event.
     */
    private void addCreatedObject(ModelObjectImpl createdObject) {
        if (!bypass) {
            if (createdObject instanceof RmRuleImpl) {
                RmRuleImpl rule = (RmRuleImpl) createdObject;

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

        addModelObject(createdObject,true);
    }

    /**
     * Copies transferredObject into modelObject and fires a modify event. Route updates run before
     * the copy because they compare the addresses still held in modelObject with the new ones.
     */
    private void syncObjectValues(ModelObjectImpl transferredObject,
            ModelObjectImpl modelObject) {

        if (modelGroup.getModelRootImpl().isWnProduct()) {
            // For the IP NE the BTS subnet route is moved first, while modelObject still carries
            // the old transport mode that checkBtsSubnetIpRoute compares with the new one.
            if (transferredObject instanceof IpNe) {
                checkBtsSubnetIpRoute((IpNe) modelObject,
                        (IpNe) transferredObject);
            }
            // Only IP infos with the fixed ids and Ethernet or PPP interfaces affect routes; see
            // isFixedModelObject.
            boolean isRouteRequired = isFixedModelObject(transferredObject);

            if (isRouteRequired) {
                updateRoutingConfiguration(modelObject, transferredObject);
            }

            boolean transportModeChanged = false;
            if (transferredObject instanceof IpNeImpl) {
                IpNeImpl transferredNe = (IpNeImpl) transferredObject;
                // When the transport mode changes, the addresses belonging to the mode being left
                // are cleared on the transferred object, so setValuesFrom copies empty values.
                // Leaving IUB_IP clears the far-end SCTP address and mask; leaving DUAL_IUB clears
                // the NAT address.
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

            modelObject.setValuesFrom(transferredObject);

            // The traffic type table is rebuilt after the copy because updateWnTrafficTypeMap
            // reads the transport mode from the group's IP NE, which now holds the new value.
            if (transportModeChanged) {

                if (modelGroup.getModelRootImpl().isWnProduct()) {
                    updateWnTrafficTypeMap((QualityOfServiceImpl) ((IpNeImpl) modelObject)
                            .getQualityOfService());

                } else if (modelGroup.getModelRootImpl().isLnProduct()) {
                    updateLnTrafficTypeMap((QualityOfServiceImpl) ((IpNeImpl) modelObject)
                            .getQualityOfService());
                }
            }
        } else {
            // Products other than WN share the routing step and the copy but have no transport
            // mode handling.
            if (isFixedModelObject(transferredObject)) {
                updateRoutingConfiguration(modelObject, transferredObject);
            }
            modelObject.setValuesFrom(transferredObject);
        }
        fireChange(modelObject);
    }

    /**
     * PHB-to-label table used by diffQualityOfService on LN products; it matches the phbByLabel
     * lookup in loadQualityOfService.
     */
    private static Map<PhbEntry.PerHopBehaviour, String> phbLabels;

    /**
     * Second text table, filled by the static block below in the same way as STRINGS. It is a
     * separate array, so strings[i] and STRINGS[i] need not match.
     */
    private static final String[] strings;

    static {
        // blanked values, unscrambled with the XOR helpers of this class
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = fromXorChars(toXorChars(encoded[i]));
        }
    }

	/**
	 * DSCP code points: 0x00 is 0, 0x0a is 10, 0x12 is 18, 0x22 is 34, 0x1a is 26 and 0x2e is 46.
	 * These are the well-known values for best effort, AF11, AF21, AF41, AF31 and expedited
	 * forwarding.
	 */
	private static final int IP_DSCP_BE = 0x00;
	private static final int IP_DSCP_P1 = 0x0a;
	private static final int IP_DSCP_AF2 = 0x12;
	private static final int IP_DSCP_P4 = 0x22;
	private static final int IP_DSCP_P5 = 0x1a;

	private static final int IP_DSCP_EF = 0x2e;

	private static Map<PerHopBehaviour, String> perHopBehaviourNames;

	private static Map<TrafficType, String> phbToTrafficType;

	private static Map<String, PerHopBehaviour> perHopBehaviourByName;

	private static Map<String, PerHopBehaviour> perHopBehaviourByLabel;

	private static Map<PerHopBehaviour, String> perHopBehaviourLabels;

	static private Map<String, MasterClockState> masterClockStateByName;

	private static Map<String, IpQualityToEthernetQualityEntry.PerHopBehaviour> ipQualityPhbByName;
	/**
	 * Used only by processObjects, to sort read responses by the rank of their MO class.
	 */
	private DcnRamlQueryComparator queryComparator = new DcnRamlQueryComparator();

	public static boolean controlFlag;

	/**
	 * Rebuilds the WN traffic type table from scratch, so entries loaded earlier are dropped.
	 * Which entries exist depends on the IP NE transport mode and on unit 1 of rack 1; SG1 to SG6
	 * and ICMP are always present. For example, IUB_IP with a matching unit gives 11 entries, and
	 * ATM_OVER_ETHERNET without one gives 7.
	 */
	protected void updateWnTrafficTypeMap(QualityOfServiceImpl qualityOfServiceImpl) {
		// Reads the transport mode of the group's IP NE, so the IP NE must exist. syncObjectValues
		// calls this only after it has copied the new transport mode into that IP NE.
		final TransportMode transportMode = modelGroup.getIpNe().getTransportMode();

		final Map<TrafficType, TrafficTypeEntry> trMap = new HashMap<TrafficType, TrafficTypeEntry>(6);

		// DCN (DSCP 10, AF1) and NBAP (DSCP 34, AF4) are mapped only in IUB_IP mode.
		if (TransportMode.IUB_IP == transportMode) {
			{
				final List<Integer> dcpDscps = new ArrayList<Integer>(1);
				dcpDscps.add(IP_DSCP_P1);
				trMap.put(TrafficType.DCN, new TrafficTypeEntry(TrafficType.DCN, PerHopBehaviour.AF1, dcpDscps,
						0, 1));
			}
			{
				final List<Integer> nbapDscps = new ArrayList<Integer>(1);
				nbapDscps.add(IP_DSCP_P4);
				trMap.put(TrafficType.NBAP, new TrafficTypeEntry(TrafficType.NBAP, PerHopBehaviour.AF4, nbapDscps,
						0, 5));
			}
		}

		// BFD gets DSCP 34 with AF4 in every mode except ATM_OVER_ETHERNET.
		if (TransportMode.ATM_OVER_ETHERNET != transportMode) {
			final List<Integer> bfdDscp = new ArrayList<Integer>(1);
			bfdDscp.add(IP_DSCP_P4);
			trMap.put(TrafficType.BFD, new TrafficTypeEntry(TrafficType.BFD, PerHopBehaviour.AF4, bfdDscp,
					0, 5));
		}

		final HwModelGroupImpl hwModelGroup = (HwModelGroupImpl) modelGroup.getModelRootImpl()
				.getModelGroup(HwModelGroup.class);

		final UnitImpl unit = (UnitImpl) hwModelGroup.getNetworkElement().getRack(1).findUnit(1);

		// Only the three HwModelTypeDefinitions unit types tested here add the timing over packet
		// entry, which gets DSCP 46 and EF.
		if (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB || 
				unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB ||
				unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB) {
			{
				// top
				final List<Integer> topDscps = new ArrayList<Integer>(1);
				topDscps.add(IP_DSCP_EF);
				trMap.put(TrafficType.TOP, new TrafficTypeEntry(TrafficType.TOP, PerHopBehaviour.EF, topDscps,
						0, 6));
			}
		}
		{
			// SG1
			final List<Integer> sg1Dscps = new ArrayList<Integer>(1);
			sg1Dscps.add(IP_DSCP_EF);
			trMap.put(TrafficType.SG1, new TrafficTypeEntry(TrafficType.SG1, PerHopBehaviour.EF, sg1Dscps,
					0, 6));
		}
		{
			// SG2
			final List<Integer> sg2dscp = new ArrayList<Integer>(1);
			sg2dscp.add(IP_DSCP_P4);
			trMap.put(TrafficType.SG2, new TrafficTypeEntry(TrafficType.SG2, PerHopBehaviour.AF4, sg2dscp,
					0, 5));
		}
		{
			// SG3
			final List<Integer> sg3dscp = new ArrayList<Integer>(1);
			sg3dscp.add(IP_DSCP_P5);
			trMap.put(TrafficType.SG3, new TrafficTypeEntry(TrafficType.SG3, PerHopBehaviour.AF3, sg3dscp,
					0, 4));
		}
		{
			// SG4
			final int sg4dscpvalue = 0x12;
			final List<Integer> sg4dscp = new ArrayList<Integer>(1);
			sg4dscp.add(sg4dscpvalue);
			trMap.put(TrafficType.SG4, new TrafficTypeEntry(TrafficType.SG4, PerHopBehaviour.AF2, sg4dscp,
					0, 3));
		}
		{
			// SG5
			final List<Integer> sg5dscps = new ArrayList<Integer>(1);
			sg5dscps.add(IP_DSCP_P1);
			trMap.put(TrafficType.SG5, new TrafficTypeEntry(TrafficType.SG5, PerHopBehaviour.AF1, sg5dscps,
					0, 1));
		}
		{
			// SG6
			final List<Integer> sg6dscps = new ArrayList<Integer>(1);
			sg6dscps.add(IP_DSCP_BE);
			trMap.put(TrafficType.SG6, new TrafficTypeEntry(TrafficType.SG6, PerHopBehaviour.BE, sg6dscps,
					0, 0));
		}
		{
			// ICMP
			final List<Integer> icmpDscps = new ArrayList<Integer>(1);
			icmpDscps.add(IP_DSCP_P4);
			trMap.put(TrafficType.ICMP, new TrafficTypeEntry(TrafficType.ICMP, PerHopBehaviour.AF4, icmpDscps,
					0, 5));
		}

		// Replaces the whole traffic type table of the given object; the PHB table is not touched.
		qualityOfServiceImpl.setTrafficTypeEntries(trMap);
	}

	/**
	 * Fixed LN table of 13 entries that depends on neither transport mode nor hardware. Several
	 * types share a DSCP: 46 for CPLANE, SPLANE, QCI_1 and QCI_4, and 34 for MPLANE, GTPU_MPLANE
	 * and QCI_5.
	 */
	protected void updateLnTrafficTypeMap(QualityOfServiceImpl qualityOfServiceImpl) {
		final Map<TrafficType, TrafficTypeEntry> trMap = new HashMap<TrafficType, TrafficTypeEntry>(14);

		{
			// Control plane
			final List<Integer> cplaneDscp = new ArrayList<Integer>(1);
			cplaneDscp.add(IP_DSCP_EF);
			trMap.put(TrafficType.CPLANE, new TrafficTypeEntry(TrafficType.CPLANE, PerHopBehaviour.EF, cplaneDscp,
					0, 6));
		}
		{
			// Management plane
			final List<Integer> mplaneDscp = new ArrayList<Integer>(1);
			mplaneDscp.add(IP_DSCP_P4);
			trMap.put(TrafficType.MPLANE, new TrafficTypeEntry(TrafficType.MPLANE, PerHopBehaviour.AF41, mplaneDscp,
					0, 5));
		}
		{
			// ICMP
			final List<Integer> icmpDscps = new ArrayList<Integer>(1);
			icmpDscps.add(IP_DSCP_P1);
			trMap.put(TrafficType.ICMP, new TrafficTypeEntry(TrafficType.ICMP, PerHopBehaviour.AF11, icmpDscps,
					0, 1));
		}
		{
			// SPLANE
			final List<Integer> splaneDscps = new ArrayList<Integer>(1);
			splaneDscps.add(IP_DSCP_EF);
			trMap.put(TrafficType.SPLANE, new TrafficTypeEntry(TrafficType.SPLANE, PerHopBehaviour.EF, splaneDscps,
					0, 6));
		}
		{
			// MPLANE_GTPU
			final List<Integer> gtpuMplaneDscps = new ArrayList<Integer>(1);
			gtpuMplaneDscps.add(IP_DSCP_P4);
			trMap.put(TrafficType.GTPU_MPLANE, new TrafficTypeEntry(TrafficType.GTPU_MPLANE, PerHopBehaviour.AF41,
					gtpuMplaneDscps, 0, 5));
		}
		{
			// QCI1
			final List<Integer> qci1Dscps = new ArrayList<Integer>(1);
			qci1Dscps.add(IP_DSCP_EF);
			trMap.put(TrafficType.QCI_1, new TrafficTypeEntry(TrafficType.QCI_1, PerHopBehaviour.EF, qci1Dscps,
					0, 6));
		}
		{
			// QCI2
			final List<Integer> qci2Dscps = new ArrayList<Integer>(1);
			// 34 + 2 gives 36, paired with AF42.
			qci2Dscps.add(IP_DSCP_P4 + 2);
			trMap.put(TrafficType.QCI_2, new TrafficTypeEntry(TrafficType.QCI_2, PerHopBehaviour.AF42, qci2Dscps,
					0, 5));
		}
		{
			// QCI3
			final List<Integer> qci3Dscps = new ArrayList<Integer>(1);
			qci3Dscps.add(IP_DSCP_P5);
			trMap.put(TrafficType.QCI_3, new TrafficTypeEntry(TrafficType.QCI_3, PerHopBehaviour.AF31, qci3Dscps,
					0, 4));
		}
		{
			// QCI4
			final List<Integer> qci4Dscps = new ArrayList<Integer>(1);
			qci4Dscps.add(IP_DSCP_EF);
			trMap.put(TrafficType.QCI_4, new TrafficTypeEntry(TrafficType.QCI_4, PerHopBehaviour.EF, qci4Dscps,
					0, 6));
		}
		{
			// QCI5
			final List<Integer> qci5Dscps = new ArrayList<Integer>(1);
			qci5Dscps.add(IP_DSCP_P4);
			trMap.put(TrafficType.QCI_5, new TrafficTypeEntry(TrafficType.QCI_5, PerHopBehaviour.AF41, qci5Dscps,
					0, 5));
		}
		{

			// QCI6
			final List<Integer> qci6Dscps = new ArrayList<Integer>(1);
			// 26 + 2 gives 28, paired with AF32.
			qci6Dscps.add(IP_DSCP_P5 + 2);
			trMap.put(TrafficType.QCI_6, new TrafficTypeEntry(TrafficType.QCI_6, PerHopBehaviour.AF32, qci6Dscps,
					0, 4));
		}
		{
			// QCI7
			final List<Integer> qci7Dscps = new ArrayList<Integer>(1);
			qci7Dscps.add(IP_DSCP_AF2);
			trMap.put(TrafficType.QCI_7, new TrafficTypeEntry(TrafficType.QCI_7, PerHopBehaviour.AF21, qci7Dscps,
					0, 3));
		}
		{
			// QCI8
			final List<Integer> qci8Dscps = new ArrayList<Integer>(1);
			qci8Dscps.add(IP_DSCP_P1);
			trMap.put(TrafficType.QCI_8, new TrafficTypeEntry(TrafficType.QCI_8, PerHopBehaviour.AF11, qci8Dscps,
					0, 1));
		}
		{
			// QCI9
			final List<Integer> qci9Dscps = new ArrayList<Integer>(1);
			qci9Dscps.add(IP_DSCP_BE);
			trMap.put(TrafficType.QCI_9, new TrafficTypeEntry(TrafficType.QCI_9, PerHopBehaviour.BE, qci9Dscps,
					0, 0));
		}

		qualityOfServiceImpl.setTrafficTypeEntries(trMap);
	}

	/**
	 * Maps a RAML operation response after validation; unsuccessful operations are ignored
	 * entirely. The operation type selects the path: read responses are lists, and the other types
	 * carry a single object.
	 */
	private void processOperation(RamlOperation rop) throws PException {
		if (rop.isSuccessful()) {
			try {
				validator.validate(rop.getResponse());
			} catch (Throwable t) {
				// Any validation failure, runtime errors included, surfaces as a PException with
				// code 2 and text key strings[175], and nothing is mapped.
				throw new PException(t.getMessage(), 2, strings[175]);
			}

			if (rop.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
				// Only a full refresh clears the group first, so its result replaces the DCN
				// content; other reads add to, or overwrite, what is already there.
				if (rop instanceof RefreshDcnRamlOperation) {
					modelGroup.clearImpl();
				}
				// A read response must be a List of RAMLManagedObject; processObjects sorts that
				// list in place.
				List<RAMLManagedObject> response = (List<RAMLManagedObject>) rop.getResponse();
				processObjects(response);

			} else if (rop.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				// A modify response updates an existing object and fires a change; an object that
				// is not in the model is ignored.
				updateExistingObject(object);

			} else if (rop.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				// Created objects are added with notif true, which also synchronises routes and
				// fires a create event.
				createModelObject(object, true);

			} else if (rop.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				// The delete response names the removed object, and refreshDcnObject takes it out
				// of the model.
				refreshDcnObject(object);
			}
		}
	}

	/**
	 * Applies notifications one object at a time, in list order. Operation strings[1] creates the
	 * object, strings[0] removes it, and any other operation value is ignored.
	 */
	private void processNotification(RamlNotification rnot) {
		List<RAMLManagedObject> objs = rnot.getRamlObjects();
		for (RAMLManagedObject raml : objs) {
			if (raml.getOperation().equals(strings[1])) {
				createModelObject(raml, true);
			} else if (raml.getOperation().equals(strings[0])) {
				refreshDcnObject(raml);
			}
		}
	}

	/**
	 * Creates model objects for a read response without route synchronisation or events (notif
	 * false); a null response does nothing.
	 */
	private void processObjects(List<RAMLManagedObject> response) {
		if (response == null) {
			return;
		}
		// Sorting puts the two MO classes ranked by DcnRamlQueryComparator ahead of all others.
		// Collections.sort is stable, so objects of equal rank keep the order in which they
		// arrived. The input list is reordered in place.
		Collections.sort(response, queryComparator);
		for (RAMLManagedObject raml : response) {
			createModelObject(raml, false);
		}
	}

	/**
	 * Applies a modify response to an object already in the model, found by converting the
	 * distName to a local MOID.
	 */
	private void updateExistingObject(RAMLManagedObject object) {
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		String moClass = object.getMOClass();
		// Objects of class strings[106] are not looked up by their own distName but by the fixed
		// id strings[125].
		if (moClass.equals(strings[106])) {
			lmoId = strings[125];
		}
		ModelObjectImpl moiImpl = null;
		moiImpl = modelGroup.getModelRootImpl().getObject(lmoId);

		// Only objects whose operation equals strings[26] are applied and announced; other
		// operations and unknown ids change nothing.
		if (moiImpl != null && object.getOperation().equals(strings[26])) {
			applyManagedObject(moiImpl, object);
			fireChange(moiImpl);
		}
	}

	/**
	 * Removes the object named by the distName, but only if it exists and belongs to a DCN group.
	 */
	private void refreshDcnObject(RAMLManagedObject object) {
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		ModelObjectImpl moImpl = null;
		moImpl = modelGroup.getModelRootImpl().getObject(lmoId);
		if (null != moImpl && moImpl.getModelGroup() instanceof DcnModelGroup) {
			removeModelObject(moImpl);
		}
	}

	/**
	 * Creates a model object for a received RAML object, chosen by MO class: defaults first, then
	 * the received values on top. Unknown classes are ignored. Class strings[106] is the
	 * exception: it reuses the group's existing IP NE and only loads transport settings into it,
	 * with no defaults and no registration.
	 */
	private void createModelObject(RAMLManagedObject object, boolean notif) {
		ModelObjectImpl moImpl = null;
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		if (object.getMOClass().equals(strings[25])) {
			moImpl = new IpNeImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[106])) {
			moImpl = (IpNeImpl) modelGroup.getIpNe();
		} else if (object.getMOClass().equals(strings[150])) {
			moImpl = new EthernetDcnIfaceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[43])) {
			moImpl = new AtmDcnIfaceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[87])) {
			// Received rule sets are created with strings[88], the same value that
			// populateOfflineModel passes to createOfflineRmRuleset and that buildRamlObjects
			// compares with getName().
			moImpl = new RmRuleSetImpl(lmoId, modelGroup, strings[88]);
		} else if (object.getMOClass().equals(strings[148])) {
			moImpl = new TimingOverPacketImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[141])) {
			moImpl = new QualityOfServiceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[37])) {
			moImpl = new VlanInterfaceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[50])) {
			moImpl = new VlanMapImpl(lmoId, modelGroup);
		}
		if (moImpl != null) {
			// Skipping defaults for strings[106] keeps the IP NE's other settings, which
			// setDefaultValues would otherwise reset.
			if (!object.getMOClass().equals(strings[106])) {
				setDefaultValues(moImpl);
			}
			applyManagedObject(moImpl, object);
			// The IP NE is already registered, so it is not added again.
			if (!object.getMOClass().equals(strings[106])) {
				addModelObject(moImpl, notif);
			}
		}
	}

	/**
	 * Dispatches to the loader for the MO class. For the IP NE and Ethernet classes the product
	 * decides between flat parameters (LN) and item lists (other products). Unknown classes are
	 * only logged.
	 */
	private void applyManagedObject(ModelObjectImpl moImpl, RAMLManagedObject object) {

		if (object.getMOClass().equals(strings[25])) {
			if (modelGroup.getModelRootImpl().isLnProduct()) {
				loadIpNe((IpNeImpl) moImpl, object);
			} else {
				loadIpNeWithItemList((IpNeImpl) moImpl, object);
			}
		} else if (object.getMOClass().equals(strings[106])) {
			loadIpNeTransportSettings((IpNeImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[150])) {
			if (modelGroup.getModelRootImpl().isLnProduct()) {
				mapEthernetDefaults((EthernetDcnIfaceImpl) moImpl, object);
			} else {
				mapEthernetIface((EthernetDcnIfaceImpl) moImpl, object);
			}
		} else if (object.getMOClass().equals(strings[43])) {
			mapAtmVirtualChannel((AtmDcnIfaceImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[87])) {
			replaceRules((RmRuleSetImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[148])) {
			mapTimingOverPacket((TimingOverPacketImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[141])) {
			loadQualityOfService((QualityOfServiceImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[37])) {
			loadVlanInterface((VlanInterfaceImpl) moImpl, object);
		} else if (object.getMOClass().equals(strings[50])) {
			loadVlanMap((VlanMapImpl) moImpl, object);
		} else {
			Logger.getLogger(getClass()).error(strings[149] + object.getMOClass());
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Instance methods related to loading RAMLManagedObject -> model objects.              //
	//////////////////////////////////////////////////////////////////////////////////////////

	private void loadVlanMap(VlanMapImpl vlanMap, RAMLManagedObject items)
	{
		// Reads the VLAN map items from list strings[30]; without that list the map keeps its
		// defaults from populateVlanMap. Each item points one VLAN type at the Ethernet interface
		// named by its distName parameter.
		List<RAMLItem> ramlItemList = RamlUtilities.getRamlItemList(items, strings[30]);

		if (null == ramlItemList)
		{
			return;
		}

		VlanType vlanType = null;
		// type and target interface carry over to the next item when it lacks them
		ModelObjectImpl value = null;

		for (RAMLItem ramlItem : ramlItemList)
		{
			RAMLParameter parameter = ramlItem.getParameter(strings[29]);
			if (null != parameter)
			{
				vlanType = vlanTypeByName.get(ramlItem.getParameter(strings[29]).getValue());
			}
			parameter = ramlItem.getParameter(strings[28]);
			if (null != parameter)
			{
				String adn = ramlItem.getParameter(strings[28]).getValue();
				final String moi = RamlUtilities.convertDistNameToLMOID(adn);
				// The target is looked up in the model root; if it is not an EthernetDcnIfaceImpl,
				// for example because it has not been loaded yet, the item sets nothing.
				value = modelGroup.getModelRootImpl().getObject(moi);
			}

			if (value instanceof EthernetDcnIfaceImpl)
			{
				vlanMap.setVlanImpl(vlanType, (EthernetDcnIfaceImpl) value);
			}
		}
	}

	/**
	 * Loads a VLAN interface. Every parameter is optional, and an absent one keeps the default
	 * from resetVlanInterface. Rates arrive a thousand times smaller than the model stores them,
	 * so 10000 becomes 10,000,000.
	 */
	private void loadVlanInterface(VlanInterfaceImpl vlanIface, RAMLManagedObject mo)
	{
		RAMLParameter param = mo.getParameter(strings[77]);
		if (null != param)
		{
			vlanIface.setVlanIdImpl(param.getValueAsInt());
		}

		RAMLParameter rawPublicIpAddr = mo.getParameter(strings[79]);
		RAMLParameter rawNetmask = mo.getParameter(strings[68]);

		// Address and netmask are set together, and only when both parameters exist and neither
		// value is null or strings[27], the value that parseIpAddress also treats as no address.
		if (null != rawPublicIpAddr && null != rawNetmask)
		{
			String publicIpAddr = rawPublicIpAddr.getValue();
			String netmask = rawNetmask.getValue();

			if (publicIpAddr != null && netmask != null
					&& !publicIpAddr.equals(strings[27])
					&& !netmask.equals(strings[27]))
			{
				vlanIface.setPublicIpAddrImpl(new IpAddress(publicIpAddr));
				vlanIface.setNetmaskImpl(SubnetMask.getByString(netmask));
			}
		}

		param = mo.getParameter(strings[83]);
		if (null != param)
		{
			vlanIface.setShaperInformationRateImpl(param.getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[73]);
		if (null != param)
		{
			vlanIface.setShaperBurstSizeImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[100]);
		if (null != param)
		{
			vlanIface.setCommittedInformationRateImpl(param.getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[98]);
		if (null != param)
		{
			vlanIface.setDesiredMinTxIntervalImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[99]);
		if (null != param)
		{
			vlanIface.setRequiredMinRxIntervalImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[70]);
		if (null != param)
		{
			vlanIface.setWfqSchedulerQueueWeightImpl(param.getValueAsInt());
		}

		param = mo.getParameter(strings[81]);
		if (null != param)
		{
			// Boolean.valueOf gives true only for the text true in any case; anything else,
			// including null, gives false.
			vlanIface.setQosEnabledImpl(Boolean.valueOf(param.getValue()));
		}

		loadVlanInterfaceDetails(vlanIface, mo);
	}

	/**
	 * A VLAN interface runs on the first plain Ethernet interface of the group, as in the VLAN
	 * map; with none present the parent stays unset.
	 */
	private void loadVlanInterfaceDetails(VlanInterfaceImpl vlanIface, RAMLManagedObject mo)
	{
		List<EthernetDcnIface> plainIfaces = modelGroup.getPlainEthernetInterfaces();
		if (!plainIfaces.isEmpty())
		{
			vlanIface.setParentEthDcnIf((EthernetDcnIfaceImpl) plainIfaces.get(0));
		}
	}

	/**
	 * Loads the IP NE for LN products, where addresses come as flat parameters spread over IP
	 * infos with fixed ids. Each such IP info is created and registered, without events, if it is
	 * not there, even when its parameter is absent, so after one load they all exist.
	 */
	private void loadIpNe(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		// Application addresses are read only when the flag says they are supported;
		// createOfflineModel uses the same flag to create the matching IP infos.
		if (FlagManager.isApplicationAddressesSupported())
		{
			loadIpAddress(mo, strings[12], strings[11]);
			loadIpAddress(mo, strings[21], strings[10]);
			loadIpAddress(mo, strings[18], strings[19]);
		}

		loadLocalIpInfo(mo);

		loadPrimaryIpInfo(mo);

		loadDeviceId(mo);

		// Parameter strings[14] fills the IP info with id strings[16]; setIpInfoParameters writes
		// it back under the same parameter name.
		loadIpAddress(mo, strings[14], strings[16]);

		RAMLParameter param = mo.getParameter(strings[22]);
		// OMS TLS is set only for values known to omsTlsByName; an unknown value keeps the current
		// setting.
		if (null != param && omsTlsByName.containsKey(mo.getParameter(strings[22]).getValue()))
		{
			ipNe.setOmsTlsImpl(omsTlsByName.get(mo.getParameter(strings[22]).getValue()));
		}

		// The primary address and netmask are applied again here after loadPrimaryIpInfo. Unlike
		// there, an empty or strings[27] value becomes the empty address through the parse helpers
		// instead of being skipped.
		param = mo.getParameter(strings[9]);
		if (null != param)
		{
			IpInfoImpl ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[23]);
			if (null == ipInfoImpl)
			{
				ipInfoImpl = createIpInfo(strings[23]);
				addModelObject(ipInfoImpl, false);
			}

			ipInfoImpl.setPublicIpAddressImpl(parseIpAddress(mo.getParameter(strings[9]).getValue()));

			param = mo.getParameter(strings[15]);
			if (null != param)
			{
				ipInfoImpl.setNetmaskImpl(parseSubnetMask(mo.getParameter(strings[15]).getValue()));
			}

			param = mo.getParameter(strings[17]);
		}
		else
		{
			param = mo.getParameter(strings[17]);
		}
		// On both paths above the ICMP response flag is read from strings[17]; Boolean.valueOf
		// turns any text other than true into false.
		if (null != param)
		{
			ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(param.getValue()));
		}

		// The auto-connection state is passed to the application only when setting strings[20] is
		// on (default off). If the DHCP parameter is absent, the method ends before the DHCP state
		// is passed on.
		if (modelGroup.getModelRoot().getSettings().get(strings[20], false))
		{
			param = mo.getParameter(strings[8]);
			if (null != param)
			{
				RAMLParameter autoConnectIp = mo.getParameter(strings[8]);
				modelGroup.getModelRootImpl().getTrsApplication()
						.setAutoConnectionIpState(autoConnectIp.getValue());
			}

			param = mo.getParameter(strings[13]);
			if (null == param)
			{
				return;
			}

			final String lAutoConnectDhcp = mo.getParameter(strings[13]).getValue();
			modelGroup.getModelRootImpl().getTrsApplication().setAutoConnectionDhcpState(
					lAutoConnectDhcp);
		}
	}

	/**
	 * Ensures that IP info strings[35] exists and copies the address from strings[102] into it; an
	 * empty or strings[27] value keeps the current address.
	 */
	private void loadLocalIpInfo(RAMLManagedObject mo)
	{
		IpInfoImpl ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[35]);
		if (null == ipInfoImpl)
		{
			ipInfoImpl = createIpInfo(strings[35]);
			addModelObject(ipInfoImpl, false);
		}

		RAMLParameter rawPublicIpAddr = mo.getParameter(strings[102]);

		if (null != rawPublicIpAddr)
		{
			String publicIpAddr = rawPublicIpAddr.getValue();

			if (publicIpAddr.equals("")
					|| publicIpAddr.equals(strings[27]))
			{
				return;
			}

			ipInfoImpl.setPublicIpAddressImpl(new IpAddress(publicIpAddr));
		}
	}

	/**
	 * Shared helper for flat address parameters. It ensures the IP info named dummyIpInfoType
	 * exists, then sets its public address from parameter name unless the value is absent, empty
	 * or strings[27].
	 */
	private void loadIpAddress(RAMLManagedObject mo, String name, String dummyIpInfoType)
	{
		IpInfoImpl testIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(dummyIpInfoType);
		if (null == testIpInfoImpl)
		{
			testIpInfoImpl = createIpInfo(dummyIpInfoType);
			addModelObject(testIpInfoImpl, false);
		}

		RAMLParameter parameter = mo.getParameter(name);

		if (null == parameter)
		{
			return;
		}

		String value = parameter.getValue();

		if (value.equals("") || value.equals(strings[27]))
		{
			return;
		}

		testIpInfoImpl.setPublicIpAddressImpl(new IpAddress(value));
	}

	/**
	 * Loads the primary IP info strings[23], considering address and netmask only when both
	 * parameters exist. The address is set when it is not empty, and the netmask is set unless it
	 * equals strings[27], even if the address itself was empty.
	 */
	private void loadPrimaryIpInfo(RAMLManagedObject mo)
	{

		IpInfoImpl defaultIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[23]);
		if (null == defaultIpInfoImpl)
		{
			defaultIpInfoImpl = createIpInfo(strings[23]);
			addModelObject(defaultIpInfoImpl, false);
		}

		RAMLParameter ipParam = mo.getParameter(strings[9]);
		RAMLParameter netmaskParam = mo.getParameter(strings[15]);

		if (null == ipParam || null == netmaskParam)
		{
			return;
		}

		if (null != ipParam)
		{
			String ipAddress = ipParam.getValue();
			if (!ipAddress.equals("") && !ipAddress.equals(strings[27]))
			{
				defaultIpInfoImpl.setPublicIpAddressImpl(new IpAddress(ipAddress));
				ipAddress = netmaskParam.getValue();
			}
			else
			{
				ipAddress = netmaskParam.getValue();
			}
			final String netmask = ipAddress;

			if (null == netmask)
			{
				return;
			}

			if (!netmask.equals(strings[27]))
			{
				defaultIpInfoImpl.setNetmaskImpl(SubnetMask.getByString(netmask));
			}
		}
	}

	/**
	 * Ensures that the device id IP info strings[36] exists and copies strings[101] into it
	 * unchanged, so an empty value clears the device id.
	 */
	private void loadDeviceId(RAMLManagedObject mo)
	{
		IpInfoImpl deviceIdIpInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[36]);
		if (null == deviceIdIpInfoImpl)
		{
			deviceIdIpInfoImpl = createIpInfo(strings[36]);
			addModelObject(deviceIdIpInfoImpl, false);
		}

		RAMLParameter rawDeviceId = mo.getParameter(strings[101]);

		if (null != rawDeviceId)
		{
			final String value = rawDeviceId.getValue();
			deviceIdIpInfoImpl.setDeviceIdImpl(value);
		}
	}

	/**
	 * Loads the IP NE for products other than LN. Addresses come as items of list strings[111],
	 * each tagged with a role in strings[116]. The role selects the IP info id, and that IP info
	 * is created and registered if it is not there.
	 */
	private void loadIpNeWithItemList(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		List<RAMLItem> ramlItemList = RamlUtilities.getRamlItemList(mo, strings[111]);

		if (ramlItemList != null)
		{
			IpInfoImpl ipInfoImpl;

			for (Iterator<RAMLItem> it = ramlItemList.iterator(); it.hasNext();)
			{
				RAMLItem ramlItem = it.next();
				ipInfoImpl = null;
				// Items without a role parameter are skipped entirely.
				final RAMLParameter rolParam = ramlItem.getParameter(strings[116]);
				if (rolParam != null)
				{
					final String rol = ramlItem.getParameter(strings[116]).getValue();
					// Only role strings[123] carries a netmask and only strings[122] carries a
					// device id; the other four roles map to IP infos that just get an address.
					// addIpInfoItems writes the same role-to-id pairs back.
					if (rol.equals(strings[123]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[63]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[63]);
							addModelObject(ipInfoImpl, false);
						}

						if (ramlItem.getParameter(strings[68]) != null)
						{
							String ipNetMask = ramlItem.getParameter(strings[68]).getValue();
							ipInfoImpl.setNetmaskImpl(parseSubnetMask(ipNetMask));
						}
					}
					else if (rol.equals(strings[122]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[36]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[36]);
							addModelObject(ipInfoImpl, false);
						}

						if (ramlItem.getParameter(strings[101]) != null)
						{
							String deviceId = ramlItem.getParameter(strings[101]).getValue();
							ipInfoImpl.setDeviceIdImpl(deviceId);
						}
					}
					else if (rol.equals(strings[117]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[119]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[119]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[112]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[115]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[115]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[113]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[120]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[120]);
							addModelObject(ipInfoImpl, false);
						}
					}
					else if (rol.equals(strings[114]))
					{
						ipInfoImpl = (IpInfoImpl) modelGroup.findIpInfo(strings[121]);
						if (ipInfoImpl == null)
						{
							ipInfoImpl = createIpInfo(strings[121]);
							addModelObject(ipInfoImpl, false);
						}
					}

					// An item with an unknown role leaves ipInfoImpl null and sets nothing. A
					// known role with an empty or strings[27] address clears the address through
					// parseIpAddress.
					if (ipInfoImpl != null && ramlItem.getParameter(strings[118]) != null)
					{
						String publicIp = ramlItem.getParameter(strings[118]).getValue();
						ipInfoImpl.setPublicIpAddressImpl(parseIpAddress(publicIp));
					}
				}
			}
		}

		RAMLParameter param = mo.getParameter(strings[82]);
		if (param != null)
		{
			// Integer.parseInt throws NumberFormatException on text that is not a number; nothing
			// here catches it, so the load stops.
			ipNe.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
		}

		param = mo.getParameter(strings[22]);
		if (param != null && omsTlsByName.containsKey(mo.getParameter(strings[22]).getValue()))
		{
			ipNe.setOmsTlsImpl(omsTlsByName.get(mo.getParameter(strings[22]).getValue()));
		}

		param = mo.getParameter(strings[178]);
		if (param != null
				&& omsTlsStatusByName.containsKey(mo.getParameter(strings[178]).getValue()))
		{
			ipNe.setOmsTlsStatusImpl(omsTlsStatusByName
					.get(mo.getParameter(strings[178]).getValue()));
		}

		// The transport mode is taken from the message only on products other than LN, and only
		// for names in transportModeByName; LN keeps the mode set by setIpNeDefaults.
		param = mo.getParameter(strings[107]);
		if (param != null
				&& !modelGroup.getModelRootImpl().isLnProduct()
				&& transportModeByName.containsKey(mo.getParameter(strings[107]).getValue()))
		{
			ipNe.setTransportModeImpl(transportModeByName.get(mo.getParameter(strings[107])
					.getValue()));
		}

		param = mo.getParameter(strings[104]);
		if (param != null)
		{
			ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(mo.getParameter(
					strings[104]).getValue()));
		}

		if (modelGroup.getModelRoot().getSettings().get(strings[20], false))
		{
			param = mo.getParameter(strings[8]);
			if (null != param)
			{
				final RAMLParameter rawAutoConnectIp = mo.getParameter(strings[8]);
				modelGroup.getModelRootImpl().getTrsApplication()
						.setAutoConnectionIpState((rawAutoConnectIp.getValue()));
			}

			param = mo.getParameter(strings[13]);
			if (null == param)
			{
				return;
			}

			final RAMLParameter rawAutoConnectDhcp = mo.getParameter(strings[13]);
			modelGroup.getModelRootImpl().getTrsApplication()
					.setAutoConnectionDhcpState((rawAutoConnectDhcp.getValue()));
		}
	}

	/**
	 * Loads the IP NE's child settings object (class strings[106]) into the IP NE itself. Bit
	 * rates are multiplied by 1000, so 2000 becomes 2,000,000. Ports are taken as they are, and
	 * addresses and masks go through the parse helpers, so empty values clear them.
	 */
	private void loadIpNeTransportSettings(IpNeImpl ipNe, RAMLManagedObject mo)
	{
		RAMLParameter param = mo.getParameter(strings[56]);
		if (param != null)
		{
			ipNe.setCacCommittedBitRateImpl(mo.getParameter(strings[56]).getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[53]);
		if (param != null)
		{
			ipNe.setCurrentSctpAddressImpl(parseIpAddress(mo.getParameter(strings[53]).getValue()));
		}

		param = mo.getParameter(strings[52]);
		if (param != null)
		{
			ipNe.setDcnBiteRateImpl(mo.getParameter(strings[52]).getValueAsInt() * 1000);
		}

		param = mo.getParameter(strings[60]);
		if (param != null)
		{
			ipNe.setNatAddressImpl(parseIpAddress(mo.getParameter(strings[60]).getValue()));
		}

		param = mo.getParameter(strings[57]);
		if (param != null)
		{
			ipNe.setFarEndSctpAddressImpl(parseIpAddress(mo.getParameter(strings[57]).getValue()));
		}

		param = mo.getParameter(strings[55]);
		if (param != null)
		{
			ipNe.setFarEndSctpSubnetMaskImpl(parseSubnetMask(mo.getParameter(strings[55])
					.getValue()));
		}

		param = mo.getParameter(strings[54]);
		if (param != null)
		{
			ipNe.setMinSctpPortImpl(mo.getParameter(strings[54]).getValueAsInt());
		}

		param = mo.getParameter(strings[59]);
		if (param != null)
		{
			ipNe.setMinUdpPortImpl(mo.getParameter(strings[59]).getValueAsInt());
		}

		param = mo.getParameter(strings[58]);
		if (param != null)
		{
			ipNe.setSignallingBiteRateImpl(mo.getParameter(strings[58]).getValueAsInt() * 1000);
		}
	}

	/**
	 * Name-to-mode table for the transport mode parameter in loadIpNeWithItemList; names not in it
	 * are ignored.
	 */
	private static Map<String, TransportMode> transportModeByName;

	/**
	 * Name-to-value table for OMS TLS, read by both IP NE loaders.
	 */
	private static Map<String, OmsTls> omsTlsByName;

	/**
	 * Name-to-status table for the OMS TLS status parameter in loadIpNeWithItemList.
	 */
	private static HashMap<String, OmsTlsStatus> omsTlsStatusByName;

	/**
	 * Name-to-VLAN-type table. loadVlanMap reads it and diffVlanMap iterates its keys, so only
	 * types listed here are ever written.
	 */
	private static Map<String, VlanType> vlanTypeByName;
    /**
     * Label-to-value table for the log mean sync parameter in mapTimingOverPacket.
     */
    private static Map<String, TimingOverPacket.LogMeanSyncValue> logMeanSyncByLabel;
    /**
     * Label-to-state table for the lock state parameter in mapTimingOverPacket.
     */
    private static Map<String, TimingOverPacket.LockState> lockStateByLabel;
    /**
     * Instance logger used by the mapping and diff methods to record failures, some of which are
     * also rethrown.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Loads an Ethernet interface for products other than LN. With bypass clear, each parameter
     * present overrides the default. Rates are multiplied by 1000, so 100000 becomes 100,000,000,
     * while burst sizes, weights, MTU and VLAN id are taken as they are. With bypass set, nothing
     * is read, and mapBfdSettings reads nothing either.
     */
    private void mapEthernetIface(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	// Read once so the whole method works with a single value of the shared static flag.
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
    	// First map all Ethernet parameters
        RAMLParameter perInterfaceInformationRate = null;
        if (!bypass) {
        	perInterfaceInformationRate = mo.getParameter(strings[83]);
        }
        if (!bypass) {
        	if (perInterfaceInformationRate != null) {
                dcnIface.setShaperInformationRateImpl(perInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter totalInterfaceInformationRate = null;
        if (!bypass) {
        	totalInterfaceInformationRate = mo.getParameter(strings[76]);
        }
        if (!bypass) {
        	if (totalInterfaceInformationRate != null) {
                dcnIface.setTotalShaperInformationRateImpl(totalInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter perInterfaceBurstSize = null;
        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
        	if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(perInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter totalInterfaceBurstSize = null;
        if (!bypass) {
        	totalInterfaceBurstSize = mo.getParameter(strings[74]);
        }
        if (!bypass) {
        	if (totalInterfaceBurstSize != null) {
                dcnIface.setTotalShaperBurstSizeImpl(totalInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter weightedFairQueuing = null;
        if (!bypass) {
        	weightedFairQueuing = mo.getParameter(strings[70]);
        }
        if (!bypass) {
        	if (weightedFairQueuing != null) {
                dcnIface.setWfqSchedulerQueueWeightImpl(weightedFairQueuing.getValueAsInt());
            }
        }
        RAMLParameter trafficPathShapingStatus = null;
        if (!bypass) {
        	trafficPathShapingStatus = mo.getParameter(strings[71]);
        }
        if (!bypass) {
        	if (trafficPathShapingStatus != null) {
                dcnIface.setTrafficPathShapingImpl(parseTrafficPathShaping(mo.getParameter(strings[71]).getValue()));
            }
        }
        RAMLParameter qosMode = null;
        if (!bypass) {
        	qosMode = mo.getParameter(strings[81]);
        }
        if (!bypass) {
        	if (qosMode != null) {
                dcnIface.setQosEnabledImpl(Boolean.valueOf(qosMode.getValue()));
            }
        }
        RAMLParameter vlanShaping = null;
        if (!bypass) {
        	vlanShaping = mo.getParameter(strings[69]);
        }
        if (!bypass) {
        	if (vlanShaping != null) {
                dcnIface.setUpperLayerShapingImpl(Boolean.valueOf(mo.getParameter(strings[69]).getValue()));
            }
        }
        RAMLParameter vlanShapedBandwidth = null;
        if (!bypass) {
        	vlanShapedBandwidth = mo.getParameter(strings[78]);
        }
        if (!bypass) {
        	if (vlanShapedBandwidth != null) {
                dcnIface.setShapedBandwidthImpl(mo.getParameter(strings[78]).getValueAsInt() * 1000);
            }
        }
        RAMLParameter mtuSize = null;
        if (!bypass) {
        	mtuSize = mo.getParameter(strings[82]);
        }
        if (!bypass) {
        	if (mtuSize != null) {
                dcnIface.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
            }
        }
        RAMLParameter nativeVlanId = null;
        if (!bypass) {
        	nativeVlanId = mo.getParameter(strings[77]);
        }
        if (!bypass) {
        	if (nativeVlanId != null) {
                dcnIface.setVlanIdImpl(mo.getParameter(strings[77]).getValueAsInt());
            }
        }
        RAMLParameter vlanMappingInUseParam = null;
        if (!bypass) {
        	vlanMappingInUseParam = mo.getParameter(strings[75]);
        }
        if (!bypass) {
        	if (vlanMappingInUseParam != null) {
        		String vlanMappingInUse = mo.getParameter(strings[75]).getValue();
        		if (null != vlanMappingInUse) {
        			try {
        				// A value that readBooleanParameter rejects is logged together with the
        				// exception, and the flag keeps its previous value.
        				dcnIface.setVlanMappingInUseImpl(RamlUtilities.readBooleanParameter(vlanMappingInUse));
        			} catch (Exception e) {
                        logger.error(strings[80] + vlanMappingInUse + strings[72] + e);
        			}
        		}
        	}
        }

        // IP configuration
        List<RAMLItem> addresses = RamlUtilities.getRamlItemList(mo, strings[124]);
        if (!bypass) {
        	if (addresses != null) {
                // Received items overwrite the stored address entries by position and new entries
                // are appended as needed. With two stored entries and three items, the third is
                // appended; stored entries beyond the item count stay as they were.
                List<IpAddressInfo> ipInterfaces = dcnIface.getIpAddresses();
                int count = 0;
                for (RAMLItem ramlItem : addresses) {
                    IpAddressInfo ipAddr = null;
                    if (count >= ipInterfaces.size()) {
                        ipAddr = new IpAddressInfo();
                        ipInterfaces.add(ipAddr);
                    } else {
                        ipAddr = ipInterfaces.get(count);
                    }
                    count++;

                    RAMLParameter ipAddress = null;
                    if (!bypass) {
                    	ipAddress = ramlItem.getParameter(strings[79]);
                    }
                    if (!bypass) {
                    	if (ipAddress != null) {
                            // The same variable is reused: after the address test it holds the
                            // netmask parameter, so the block below runs only when both parameters
                            // exist.
                            ipAddress = ramlItem.getParameter(strings[68]);
                        }
                    }
                    if (!bypass) {
                    	if (ipAddress != null) {
                            IpAddress ip = parseIpAddress(ramlItem.getParameter(strings[79]).getValue());
                            SubnetMask netMask = parseSubnetMask(ramlItem.getParameter(strings[68]).getValue());
                            // Blank or strings[27] values become empty values in the parse
                            // helpers, so they clear the entry rather than being skipped.
                            if (ip != null && netMask != null) {
                                ipAddr.setIpAddress(ip);
                                ipAddr.setNetmask(netMask);
                            }
                        }
                    }
                    if (bypass) {
                    	break;
                    }
                }
        	}
        }

        // Bfd
        RAMLParameter desiredMinTxInterval = null;
        if (!bypass) {
        	desiredMinTxInterval = mo.getParameter(strings[98]);
        }
        if (!bypass) {
        	if (desiredMinTxInterval != null) {
                dcnIface.setDesiredMinTxIntervalImpl(mo.getParameter(strings[98]).getValueAsInt());
            }
        }
        RAMLParameter requiredMinRxInterval = null;
        if (!bypass) {
        	requiredMinRxInterval = mo.getParameter(strings[99]);
        }
        if (!bypass) {
        	if (requiredMinRxInterval != null) {
                dcnIface.setRequiredMinRxIntervalImpl(mo.getParameter(strings[99]).getValueAsInt());
            }
        }

        // BFD parameters are read last, by a separate helper that checks bypass again.
        this.mapBfdSettings(dcnIface, mo);
    }
    
    /**
     * Loads the settings of both BFD sessions. Each parameter present overrides the default from
     * resetEthernetDcnIface.
     */
    private void mapBfdSettings(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject ethernetInstanceMo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        RAMLParameter bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[155]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfdInUseImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[155]).getValue()));
            }
        }
        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[163]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfd2InUseImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[163]).getValue()));
            }
        }

        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[157]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfdFaultsEnabledImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[157]).getValue()));
            }
        }
        bfdInUseParam = null;
        if (!bypass) {
        	bfdInUseParam = ethernetInstanceMo.getParameter(strings[158]);
        }
        if (!bypass) {
            if (bfdInUseParam != null) {
                dcnIface.setBfd2FaultsEnabledImpl(Boolean.valueOf(ethernetInstanceMo.getParameter(strings[158]).getValue()));
            }
        }

        RAMLParameter ipAddressParam = null;
        if (!bypass) {
        	ipAddressParam = ethernetInstanceMo.getParameter(strings[164]);
        }
        if (!bypass) {
            if (ipAddressParam != null) {
                dcnIface.setBfdAddressImpl(parseIpAddress(ethernetInstanceMo.getParameter(strings[164]).getValue()));
            }
        }
        ipAddressParam = null;
        if (!bypass) {
        	ipAddressParam = ethernetInstanceMo.getParameter(strings[162]);
        }
        if (!bypass) {
            if (ipAddressParam != null) {
                dcnIface.setBfd2AddressImpl(parseIpAddress(ethernetInstanceMo.getParameter(strings[162]).getValue()));
            }
        }

        RAMLParameter bfdDetectionMultiplierParam = null;
        if (!bypass) {
        	bfdDetectionMultiplierParam = ethernetInstanceMo.getParameter(strings[156]);
        }
        if (!bypass) {
            if (bfdDetectionMultiplierParam != null) {
                dcnIface.setBfdDetectionMultiplierImpl(ethernetInstanceMo.getParameter(strings[156]).getValueAsInt());
            }
        }
        RAMLParameter bfdSourcePortParam = null;
        if (!bypass) {
        	bfdSourcePortParam = ethernetInstanceMo.getParameter(strings[159]);
        }
        if (!bypass) {
            if (bfdSourcePortParam != null) {
                dcnIface.setBfdSourcePortImpl(ethernetInstanceMo.getParameter(strings[159]).getValueAsInt());
            }
        }
        RAMLParameter bfdTypeParam = null;
        if (!bypass) {
        	bfdTypeParam = ethernetInstanceMo.getParameter(strings[160]); 
        }
        // The type is applied only with bypass clear; STRINGS[126] gives single hop and any other
        // text gives multi-hop.
        if (bfdTypeParam != null) {
            String bfdTypeString = ethernetInstanceMo.getParameter(strings[160]).getValue();
            if (!bypass) {
            	dcnIface.setBfdTypeImpl(parseBfdType(bfdTypeString));
            }
        }
    }

    /**
     * Loads an Ethernet interface on LN products, where the address comes as flat parameters
     * instead of an item list. Traffic path shaping also differs from mapEthernetIface: it becomes
     * OFF when the parameter is absent, and OFF under bypass even when it is present.
     */
    private void mapEthernetDefaults(EthernetDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;

    	// First map all Ethernet parameters
        RAMLParameter perInterfaceInformationRate = null;
        if (!bypass) {
        	perInterfaceInformationRate = mo.getParameter(strings[83]);
        }
        if (!bypass) {
        	if (perInterfaceInformationRate != null) {
                dcnIface.setShaperInformationRateImpl(perInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter totalInterfaceInformationRate = null;
        if (!bypass) {
        	totalInterfaceInformationRate = mo.getParameter(strings[76]);
        }
        if (!bypass) {
        	if (totalInterfaceInformationRate != null) {
                dcnIface.setTotalShaperInformationRateImpl(totalInterfaceInformationRate.getValueAsInt() * 1000);
            }
        }
        RAMLParameter perInterfaceBurstSize = null;
        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
        	if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(perInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter totalInterfaceBurstSize = null;
        if (!bypass) {
        	totalInterfaceBurstSize = mo.getParameter(strings[74]);
        }
        if (!bypass) {
        	if (totalInterfaceBurstSize != null) {
                dcnIface.setTotalShaperBurstSizeImpl(totalInterfaceBurstSize.getValueAsInt());
            }
        }
        RAMLParameter weightedFairQueuing = null;
        if (!bypass) {
        	weightedFairQueuing = mo.getParameter(strings[70]);
        }
        if (!bypass) {
        	if (weightedFairQueuing != null) {
                dcnIface.setWfqSchedulerQueueWeightImpl(weightedFairQueuing.getValueAsInt());
            }
        }
        RAMLParameter trafficPathShapingStatus = mo.getParameter(strings[71]);
        if (trafficPathShapingStatus != null) {
        	dcnIface.setTrafficPathShapingImpl(parseTrafficPathShaping(mo.getParameter(strings[71]).getValue()));
        	if (bypass) {
        		dcnIface.setTrafficPathShapingImpl(EthernetDcnIface.TrafficPathShaping.OFF);
        	}
        } else {
        	dcnIface.setTrafficPathShapingImpl(EthernetDcnIface.TrafficPathShaping.OFF);
        }
        
        // The information rate and burst size are read a second time; for the same message both
        // reads give the same values.
        RAMLParameter perInterfaceInformationRate2 = mo.getParameter(strings[83]);
        if (!bypass) {
            if (perInterfaceInformationRate2 != null) {
                dcnIface.setShaperInformationRateImpl(mo.getParameter(strings[83]).getValueAsInt() * 1000);
            }
        }

        if (!bypass) {
        	perInterfaceBurstSize = mo.getParameter(strings[73]);
        }
        if (!bypass) {
            if (perInterfaceBurstSize != null) {
                dcnIface.setShaperBurstSizeImpl(mo.getParameter(strings[73]).getValueAsInt());
            }
        }
        RAMLParameter currentParam = mo.getParameter(strings[81]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setQosEnabledImpl(Boolean.valueOf(currentParam.getValue()));
            }
        }
        currentParam = mo.getParameter(strings[82]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setMtuSizeImpl(Integer.parseInt(mo.getParameter(strings[82]).getValue()));
            }
        }
        currentParam = mo.getParameter(strings[69]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setUpperLayerShapingImpl(Boolean.valueOf(mo.getParameter(strings[69]).getValue()));
            }
        }
        currentParam = mo.getParameter(strings[78]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setShapedBandwidthImpl(mo.getParameter(strings[78]).getValueAsInt() * 1000);
            }
        }
        currentParam = mo.getParameter(strings[77]);
        if (!bypass) {
            if (currentParam != null) {
                dcnIface.setVlanIdImpl(mo.getParameter(strings[77]).getValueAsInt());
            }
        }
        RAMLParameter vlanMappingInUseParam = mo.getParameter(strings[75]);
        if (!bypass) {
            if (vlanMappingInUseParam != null) {
            	vlanMappingInUseParam = mo.getParameter(strings[75]);
            	if (!bypass) {
            		String vlanMappingInUse = vlanMappingInUseParam.getValue();
                    if (null != vlanMappingInUse) {
                        try {
                            dcnIface.setVlanMappingInUseImpl(RamlUtilities.readBooleanParameter(vlanMappingInUse));
                        } catch (Exception e) {
                            logger.error(strings[80] + vlanMappingInUse + strings[72] + e);
                        }
                    }
            	}
            }
        }
        // currentParam holds the address parameter and is then replaced by the netmask parameter,
        // so the block below runs only when both are present.
        currentParam = mo.getParameter(strings[79]);
        if (!bypass) {
            if (currentParam != null) {
                currentParam = mo.getParameter(strings[68]);
            }
        }
        if (!bypass) {
            if (currentParam != null) {
                IpAddress ip = parseIpAddress(mo.getParameter(strings[79]).getValue());
                SubnetMask netMask = parseSubnetMask(mo.getParameter(strings[68]).getValue());
                if (ip != null && netMask != null) {
                    dcnIface.setPublicIpAddrImpl(ip);
                    dcnIface.setNetmaskImpl(netMask);
                }
            }
        }
    }

    /**
     * Finds the virtual channel of an ATM DCN interface from its distName and links it; the
     * destination address is loaded first unless bypass is set. If no channel with the built id
     * exists in the model root, the interface keeps its current channel.
     */
    private void mapAtmVirtualChannel(AtmDcnIfaceImpl dcnIface, RAMLManagedObject mo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        if (!bypass) {
            if (mo.getParameter(strings[47]) != null) {
                dcnIface.setDestinationAddrImpl(this.parseIpAddress(mo.getParameter(strings[47]).getValue()));
            }
        }

        // We can determine the virtual channel from vpi and vci fields of the current RAML object
        String distName = mo.getDistName();

        // vpi and vci are written as hexadecimal digits after the last dash of the distName
        int lastDash = distName.lastIndexOf('-');
        // The five characters after the last dash are two hex digits of VPI followed by three of
        // VCI; for example, suffix 0A020 gives VPI 10 and VCI 32. A shorter suffix throws
        // StringIndexOutOfBoundsException, and text that is not hex throws NumberFormatException.
        String rawVpi = distName.substring(lastDash+1, lastDash+3);
        String rawVci = distName.substring(lastDash+3, lastDash+6);

        String strVpi = Integer.toString(Integer.parseInt(rawVpi, 16));
        String strVci = Integer.toString(Integer.parseInt(rawVci, 16));

        // Ids of the parent and grandparent objects are taken from the rest of the distName
        String parentDistName = distName.substring(0, lastDash);
        parentDistName.lastIndexOf('-');
        // aihId is the last id of the parent distName; tilId is the last id of the parent distName
        // after cutting it at its own last dash.
        String aihId = Integer.toString(RamlUtilities.getLastIdFromLocalMOID(parentDistName));
        String tilId = Integer.toString(RamlUtilities.getLastIdFromLocalMOID(parentDistName.substring(0, parentDistName.lastIndexOf('-'))));

        // A string representation of the id of this Virtual Channel
        String virtualChannelId = null;
        if (tilId != null && aihId != null && strVpi != null && strVci != null) {
            // The channel id is strings[67], tilId, a dash, aihId, a dash, the VPI, strings[66]
            // and the VCI, with all numbers in decimal; for the example above the VPI part is 10
            // and the VCI part 32.
            virtualChannelId = strings[67] + tilId + "-" + aihId + "-" + strVpi + strings[66] + strVci;
        }

        VirtualChannelImpl virtualChannel = null;

        if (virtualChannelId != null) {
            ModelObjectImpl vc = modelGroup.getModelRootImpl().getObject(virtualChannelId);
            if (vc instanceof VirtualChannelImpl) {
                virtualChannel = (VirtualChannelImpl) vc;
            }
        }

        if (virtualChannel != null) {
            dcnIface.setVirtualChannelImpl(virtualChannel);
        }
    }

    /**
     * Replaces every rule of rmRuleSet with those in list strings[86]. Existing rules are removed
     * from the model root and destroyed first, so a message without that list leaves the set
     * empty.
     */
    private void replaceRules(RmRuleSetImpl rmRuleSet, RAMLManagedObject ruleSetMo) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
        List<RAMLItem> ruleItems = RamlUtilities.getRamlItemList(ruleSetMo, strings[86]);

        Iterator iterator = rmRuleSet.getRulesImpl().iterator();
        while (iterator.hasNext()) {
            RmRuleImpl rule = (RmRuleImpl) iterator.next();
            modelGroup.getModelRootImpl().removeObject(rule.getObjectId());
            rule.deepDestroyImpl();
        }
        rmRuleSet.getRulesImpl().clear();

        if (!bypass) {
        	if (ruleItems == null) { 
                return; 
            } 
        }
        for (RAMLItem ruleItem : ruleItems) {

            // Each new rule gets a fresh id from the static counter and is constructed without a
            // parent set; addRule below attaches it.
            RmRuleImpl rule = new RmRuleImpl(null, modelGroup, null);
            rule.setObjectId(this.createObjectId(rule));
            rule.setFirstPort(new RmIpPort());
            rule.setSecondPort(new RmIpPort());

            rule.setUserLabel(ruleItem.getParameter(strings[93]).getValue());

            String destAddrType = ruleItem.getParameter(strings[92]).getValue();

            // The destination type chooses the address form: strings[90] a no-argument address,
            // strings[96] a single address from strings[95], and strings[91] an address with mask
            // strings[94]. Any other type leaves the second address unset. buildRuleItem writes
            // the same three forms back.
            if (destAddrType.equals(strings[90])) {
                rule.setSecondIpAddress(new RmIpAddress());
            } else if (destAddrType.equals(strings[96])) {
                String ipAddress = ruleItem.getParameter(strings[95]).getValue();
                rule.setSecondIpAddress(new RmIpAddress(parseIpAddress(ipAddress)));                            	
            } else if (destAddrType.equals(strings[91])) {
                String ipAddress = ruleItem.getParameter(strings[95]).getValue();
                String subnetMask = ruleItem.getParameter(strings[94]).getValue();

                rule.setSecondIpAddress(new RmIpAddress(parseIpAddress(ipAddress), parseSubnetMask(subnetMask)));
            }

            // Registered directly in the group and the root without addModelObject, so loaded
            // rules fire no route update and no create event.
            rule.clearCopyFlag();
            this.modelGroup.addDcnModelObject(rule);
            this.modelGroup.getModelRootImpl().addObject(rule);
            rmRuleSet.addRule(rule);
            if (bypass) {
                break;
            }
        }
    }

	/**
	 * Loads timing over packet settings. Enumerated values are taken only when their text is known
	 * to the matching table, so unknown text keeps the default from resetTimingOverPacket.
	 */
	private void mapTimingOverPacket(TimingOverPacketImpl timingOverPacket, RAMLManagedObject top) {
    	boolean bypass = DcnModelXohDataMapper.bypass;
    	
    	RAMLParameter inUseParams = null;
    	if (!bypass) {
    		inUseParams = top.getParameter(strings[4]);
    	}
        if (!bypass) {
        	if (inUseParams != null) {
                // In use is true only when the value equals strings[3]; any other text sets it to
                // false.
                timingOverPacket.setInUseImpl(top.getParameter(strings[4]).getValue().equals(strings[3]));
            }
        }
        RAMLParameter masterIpAddrParams = null;
        if (!bypass) {
        	masterIpAddrParams = top.getParameter(strings[2]);
        }
        if (!bypass) {
        	if (masterIpAddrParams != null) {
                timingOverPacket.setMasterIpAddrImpl(parseIpAddress(top.getParameter(strings[2]).getValue()));
            }
        }
        RAMLParameter logMeanSyncValueParams = null;
        if (!bypass) {
        	logMeanSyncValueParams = top.getParameter(strings[7]);
        }
        if (!bypass) {
        	if (logMeanSyncValueParams != null) {
            	if (logMeanSyncByLabel.containsKey(top.getParameter(strings[7]).getValue()))
                    timingOverPacket.setLogMeanSyncValueImpl(logMeanSyncByLabel.get(top.getParameter(strings[7]).getValue()));
            }
        }
        RAMLParameter masterClockStateParams = null;
        if (!bypass) {
        	masterClockStateParams = top.getParameter(strings[6]);
        }
        if (!bypass) {
        	if (masterClockStateParams != null) {
            	if (masterClockStateByName.containsKey(top.getParameter(strings[6]).getValue()))
                    timingOverPacket.setMasterClockStateImpl(masterClockStateByName.get(top.getParameter(strings[6]).getValue()));
            }
        }
        RAMLParameter lockStateParams = null;
        if (!bypass) {
        	lockStateParams = top.getParameter(strings[5]);
        }
        if (!bypass) {
        	if (lockStateParams != null) {
            	if (lockStateByLabel.containsKey(top.getParameter(strings[5]).getValue()))
                    timingOverPacket.setLockStateImpl(lockStateByLabel.get(top.getParameter(strings[5]).getValue()));
            }
        }
    }

/**
 * Merges the QoS lists of a received object into the current tables: entries not mentioned keep
 * their values and mentioned ones are replaced. STRINGS[137] holds the PHB values and STRINGS[139]
 * the traffic type items.
 */
private void loadQualityOfService(QualityOfServiceImpl qonas, 
      RAMLManagedObject ramlMo) {
    Map<RAMLItem, List<RAMLParameter>> phbRamlList = RamlUtilities.getRamlItemMap(
        ramlMo, STRINGS[137]);
    if (phbRamlList != null) {
      // add all the existing phb entries
      Map<PhbEntry.PerHopBehaviour, PhbEntry> phbEntries =
        new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(qonas.getPhbEntries());
      // EF is reset to (EF, 0, 0) whenever a PHB list is present, before the received values are
      // applied; diffQualityOfService writes only AF1 to AF4 and BE.
      PhbEntry phbe = new PhbEntry(PhbEntry.PerHopBehaviour.EF, 0, 0);
      phbEntries.put(PhbEntry.PerHopBehaviour.EF, phbe);

      for (RAMLItem itm : phbRamlList.keySet()) {
        List<RAMLParameter> rml = phbRamlList.get(itm);
        for (RAMLParameter param : rml) {
          PhbEntry.PerHopBehaviour phb = phbByName.get(param.getName());
          // The value is parsed before the PHB name is checked, so every parameter in the list
          // must hold an integer; otherwise NumberFormatException ends the load.
          int ds = Integer.parseInt(param.getValue());
          if (phb != null) {
            phbe = new PhbEntry(phb, 0, ds);
            phbEntries.put(phbe.getPhb(), phbe);
          }
        }
      }
      qonas.setPhbEntriesImpl(phbEntries);
    }
    List<RAMLItem> ttypeList = RamlUtilities.getRamlItemList(ramlMo, 
        STRINGS[139]);
    if (ttypeList != null) {
      // add all the existing entries
      Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeEntries =
        new HashMap<TrafficTypeEntry.TrafficType, TrafficTypeEntry>(
            qonas.getTrafficTypeEntries());
      for (RAMLItem itm : ttypeList) {
        RAMLParameter ipep = itm.getParameter(
          STRINGS[138]);
          
        String ipepListStr = ipep.getValue();
        // The DSCP list is comma separated; splitIntegers describes how malformed parts are
        // dropped.
        List<Integer> ipepList = splitIntegers(ipepListStr);
        PhbEntry.PerHopBehaviour phb = null;
        
        // LN writes PHB labels and the other products write PHB names, so the lookup table follows
        // the product.
        if (modelGroup.getModelRootImpl().isLnProduct()) {
          // phb label
          phb = phbByLabel.get(
              itm.getParameter(STRINGS[136]).getValue());
        }
        else
        {
          phb = phbByName.get(
              itm.getParameter(STRINGS[136]).getValue());
        }
        TrafficTypeEntry.TrafficType ttype = trafficTypeByName.get(
            itm.getParameter(STRINGS[135]).getValue());
        // Only WN items carry the last value, in STRINGS[140]; other products use 1.
        int queueWeight = 1;
        if (modelGroup.getModelRootImpl().isWnProduct()) {
          queueWeight = itm.getParameter(STRINGS[140]).
            getValueAsInt();
        }
        // An item whose PHB or traffic type is unknown is skipped, and the existing entry for that
        // type stays.
        if (phb != null && ttype != null) {
          TrafficTypeEntry trafficTypeEntry = 
            new TrafficTypeEntry(ttype, phb, ipepList, 0, queueWeight);
          trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
        }

      }
      qonas.setTrafficTypeEntries(trafficTypeEntries);
    }
  }
  

  /**
   * Handles a model update event. Objects outside the DCN model group are
   * skipped, objects not yet in the model are handled as created, deleted
   * objects are handled as deleted, quality of service objects update the
   * traffic type map and all other objects are copied into the model.
   * 
   * @param ev the update event from the model tree listener
   */
  private void handleModelUpdate(ModelUpdateRequestEvent ev) {
    if (null != ev.getModelObjects()) {
      for (ModelObject moco : ev.getModelObjects()) {
        ModelObjectImpl mo = (ModelObjectImpl) moco;
        // only handle objects of the DCN model group
        if (!(mo.getModelGroup() instanceof DcnModelGroupImpl)) {
          continue;
        }
        // get the corresponding object in the model based on the object id
        ModelObjectImpl localObject = modelGroup.getModelRootImpl().
            getObject(mo.getObjectId());
        if (null == localObject) {
          onObjectCreated(mo);
          // try next
          continue;
        }
        if (mo.isDeleted()) {
          onObjectDeleted(localObject);
          // try next
          continue;
        }
        // For quality of service the incoming values are not copied; the local traffic type table
        // is instead rebuilt with the product defaults, which replace any received traffic type
        // changes.
        if (mo instanceof QualityOfServiceImpl) {
          if (modelGroup.getModelRootImpl().isWnProduct()) {
            updateWnTrafficTypeMap((QualityOfServiceImpl) localObject);
          } else if (modelGroup.getModelRootImpl().isLnProduct()) {
            updateLnTrafficTypeMap((QualityOfServiceImpl) localObject);
          }
          continue;
        }
        localObject.setValuesFrom(mo);
        // The modify event carries the incoming object mo, not localObject.
        fireChange(mo);
      }
    }
  }
  
  /**
   * @param src timing over packet currently in the em model
   * @param newTop timing over packet holding the new settings
   * @return collection holding the raml object with the changed settings
   * @throws PException if failed
   */
  private Collection<RAMLManagedObject> diffTimingOverPacket(TimingOverPacketImpl src,
      TimingOverPacketImpl newTop) throws PException {
    // Builds one modify object (operation STRINGS[26]) for the timing over packet, holding only
    // the changed parameters; it is returned even when nothing changed. Any failure is logged and
    // rethrown as a PException with code 2.
    Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>(1);
    try {
      String objectId = src.getObjectId().toString();
      String distName = RamlUtilities.convertLMOIDtoDistName(objectId);
      

      RAMLManagedObject timingRaml = 
        new RAMLManagedObject(distName, STRINGS[148], STRINGS[26], null);
      
      String version = modelGroup.getModelRootImpl().
          getSettings().get(STRINGS[24], "");
      
      
      timingRaml.setVersion(version);
      // Enum values are compared by identity, and a changed log mean sync value is written as its
      // text from logMeanSyncLabels.
      if (src.getLogMeanSyncValue() != newTop.getLogMeanSyncValue()) {
        timingRaml.setParameter(new RAMLParameter(STRINGS[7],
                                                  logMeanSyncLabels.get(
                                                    newTop.getLogMeanSyncValue())));
      }
      // Equality is decided by Helper.compareObjects; a cleared master address is written as
      // strings[27] through addressOrEmpty.
      if (!Helper.compareObjects(src.getMasterIpAddr(), newTop.getMasterIpAddr())) {
        timingRaml.setParameter(new RAMLParameter(STRINGS[2],
                                                  addressOrEmpty(newTop.getMasterIpAddr())));
      }

      
      final boolean oldInUse = src.isInUse();
      if (oldInUse != newTop.isInUse()) {
        if (newTop.isInUse()) {
          timingRaml.setParameter(new RAMLParameter(STRINGS[4],
                                                    STRINGS[3]));
        } else {
          timingRaml.setParameter(new RAMLParameter(STRINGS[4],
                                                    STRINGS[179]));
        }
      }
      
      ramlObjects.add(timingRaml);
    } catch(Exception e) {
      logger.error(STRINGS[180], e);
      throw new PException(e.getMessage(), 2, e);
    }
    return ramlObjects;
  }

  /**
   * @param src ethernet dcn interface currently in the em model
   * @param impl ethernet dcn interface that may or may not have been changed
   * @return collection holding the raml object with the changed settings
   * @throws PException if failed
   */
  private Collection<RAMLManagedObject> diffEthernetDcnIface(EthernetDcnIfaceImpl src,
      EthernetDcnIfaceImpl impl) throws PException {
    // Builds one modify object for an Ethernet interface, comparing src (current) with impl
    // (edited) and writing impl's value for every difference. Rates are divided by 1000, so
    // 1,000,000,000 is sent as 1000000; burst sizes, weights, intervals and MTU are sent as they
    // are.
    Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>(1);

    try {
      String objectId = src.getObjectId().toString();
      String distName = RamlUtilities.convertLMOIDtoDistName(objectId);
      RAMLManagedObject ethernetDcnRaml =
          new RAMLManagedObject(distName, STRINGS[150], 
                                STRINGS[26], null);
      
      String version = modelGroup.getModelRootImpl().getSettings().
        get(STRINGS[24], "");
      
      ethernetDcnRaml.setVersion(version);
      boolean unchanged = false;
      
      // The address block is written when the primary address, primary netmask, secondary address
      // or secondary netmask differs, but only the primary pair is sent.
      if (Helper.compareObjects(src.getPublicIpAddr(), impl.getPublicIpAddr())) {
        if (Helper.compareObjects(src.getNetmask(), impl.getNetmask())) {
          if (Helper.compareObjects(src.getSecondaryIPAddress(), 
                                    impl.getSecondaryIPAddress())) {
            if (Helper.compareObjects(src.getSecondaryNetmask(), 
                                      impl.getSecondaryNetmask())) { 
              unchanged = true;
            }
          }
        }
      }
      if (!unchanged) {
        // LN takes the address and mask as flat parameters. Other products take a one-item list
        // STRINGS[124], which is attached even when the address or mask is null, in which case it
        // stays empty.
        if (modelGroup.getModelRootImpl().isLnProduct()) {       

          IpAddress ipAddress = impl.getPublicIpAddr();
          SubnetMask netmask = impl.getNetmask();
          
          if (null != ipAddress && null != netmask) {
            RAMLParameter ipParam = 
              new RAMLParameter(STRINGS[79], 
                                  ipAddress.toString());        
            RAMLParameter maskParam = 
              new RAMLParameter(STRINGS[68], 
                                                        netmask.toString());
            ethernetDcnRaml.setParameter(ipParam);
            ethernetDcnRaml.setParameter(maskParam);
          }     
        } else {
          RAMLItemList ipList = new RAMLItemList();
          ipList.setName(STRINGS[124]);
          ethernetDcnRaml.addList(ipList);
          RAMLItem ipItem = new RAMLItem();
         
          IpAddress ipAddress = impl.getPublicIpAddr();
          SubnetMask netmask = impl.getNetmask();
                  
          if (null != ipAddress && null != netmask) {
            RAMLParameter ipParam = 
              new RAMLParameter(STRINGS[79], 
                                                        ipAddress.toString());        
            RAMLParameter maskParam = 
              new RAMLParameter(STRINGS[68], 
                                                        netmask.toString());
            ipItem.addParameter(ipParam);
            ipItem.addParameter(maskParam);
        
            ipList.add(ipItem);
          }
        }
      }
      
      
      
      boolean qosEnabled = src.isQosEnabled();
      if (qosEnabled != impl.isQosEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[81],
                String.valueOf(impl.isQosEnabled())));
      }
      int bandwidth = src.getShapedBandwidth();
      if (bandwidth != impl.getShapedBandwidth()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[78], 
            // raml is kbps, em is in bps
            Integer.toString((impl.getShapedBandwidth()/1000))));
      }
      boolean vlanInUse = src.isVlanMappingInUse();
      if (vlanInUse != impl.isVlanMappingInUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[75], 
                String.valueOf(impl.isVlanMappingInUse())));
      }
      // The native VLAN id is compared and sent only while VLAN mapping is in use on the edited
      // interface. Upper layer shaping is compared in both cases, with vlanInUse reused to hold
      // the old value.
      if (impl.isVlanMappingInUse()) {
        int vlanId = src.getVlanId();
        if (vlanId != impl.getVlanId()) {
          ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[77], 
                  String.valueOf(impl.getVlanId())));
        }
        vlanInUse = src.isUpperLayerShaping();
      }
      else {
        vlanInUse = src.isUpperLayerShaping();
      }
      boolean isUpperLayerShaping = impl.isUpperLayerShaping();
      if (vlanInUse != isUpperLayerShaping) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[69], 
            String.valueOf(impl.isUpperLayerShaping())));
      }
      int burstSize = src.getShaperBurstSize();
      if (burstSize != impl.getShaperBurstSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[73], 
            String.valueOf(impl.getShaperBurstSize())));
      }
      int ir = src.getShaperInformationRate();
      if (ir != impl.getShaperInformationRate()) {
        int bps = Integer.valueOf(impl.getShaperInformationRate()).intValue()/1000;
        
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[83], String.valueOf(bps)));
      }
      int totalBurst = src.getTotalShaperBurstSize();
      if (totalBurst != impl.getTotalShaperBurstSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[74], 
            String.valueOf(impl.getTotalShaperBurstSize())));
      }
      int tsir = src.getTotalShaperInformationRate();
      if (tsir != impl.getTotalShaperInformationRate()) {
        int bps = Integer.valueOf(impl.getTotalShaperInformationRate()).intValue();
        
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[76], 
            String.valueOf(bps/1000)));
      }
      int weight = src.getWfqSchedulerQueueWeight();
      if (weight != impl.getWfqSchedulerQueueWeight()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[70], 
                    String.valueOf(impl.getWfqSchedulerQueueWeight())));
      }
      if (src.getTrafficPathShaping() != impl.getTrafficPathShaping()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[71],
                 trafficPathShapingToString(impl.getTrafficPathShaping())));
      }
      int dtxi = src.getDesiredMinTxInterval();
      if (dtxi != impl.getDesiredMinTxInterval()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[98], impl.getDesiredMinTxInterval()));
      }
      int rmri = src.getRequiredMinRxInterval();
      if (rmri != impl.getRequiredMinRxInterval()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[99], impl.getRequiredMinRxInterval()));
      }
      boolean sameBfdAddr = Helper.compareObjects(src.getBfdAddress(), impl.getBfdAddress());
      if (!sameBfdAddr) {
        // The BFD address is written with toString rather than addressOrEmpty.
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[164], 
            impl.getBfdAddress().toString()));  
      }
      final boolean oldBfdInUse = src.isBfdInUse();
      if (oldBfdInUse != impl.isBfdInUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[155], 
            String.valueOf(impl.isBfdInUse())));
      }
      boolean bfdFaults = src.isBfdFaultsEnabled();
      if (bfdFaults != impl.isBfdFaultsEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[157], 
            String.valueOf(impl.isBfdFaultsEnabled())));
      }
      boolean sameBfdAddr2 = Helper.compareObjects(src.getBfd2Address(), impl.getBfd2Address());
      if (!sameBfdAddr2) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[162], 
            impl.getBfd2Address().toString()));
      }
      boolean oldBfd2InUse = src.isBfd2InUse();
      if (oldBfd2InUse != impl.isBfd2InUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[163], 
            String.valueOf(impl.isBfd2InUse())));
      }
      boolean bfd2Faults = src.isBfd2FaultsEnabled();
      if (bfd2Faults != impl.isBfd2FaultsEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[158], 
            String.valueOf(impl.isBfd2FaultsEnabled())));
      }
      int bdm = src.getBfdDetectionMultiplier();
      if (bdm != impl.getBfdDetectionMultiplier()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[156],
          impl.getBfdDetectionMultiplier()));
      }
      int bsp = src.getBfdSourcePort();
      if (bsp != impl.getBfdSourcePort()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[159],
            impl.getBfdSourcePort()));
      }      
      if (src.getBfdType() != impl.getBfdType()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[160],
            bfdTypeToString(impl.getBfdType())));
      }      
      int msize = src.getMtuSize();
      if (msize != impl.getMtuSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[82],
            impl.getMtuSize()));
      }
      // The object is added even when no parameter differs.
      ramlObjects.add(ethernetDcnRaml);
    } catch(Exception e) {
      logger.error(STRINGS[165], e);
      throw new PException(e.getMessage(), 2, e);
    }
    return ramlObjects;
  }

    /**
     * Builds one modify object for a VLAN interface, where base is the current interface and
     * baseAgainst the edited one; only values of baseAgainst that differ are written. The
     * committed and information rates are divided by 1000.
     */
    private Collection<RAMLManagedObject> diffVlanInterface(VlanInterfaceImpl base, VlanInterfaceImpl baseAgainst) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[37], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            // Address and netmask are sent together when either one differs, and only if both are
            // non-null on the edited interface.
            boolean isDiff = !(Helper.compareObjects(base.getPublicIpAddr(), baseAgainst.getPublicIpAddr()) &&
                    Helper.compareObjects(base.getNetmask(), baseAgainst.getNetmask()));

            if (isDiff) {
                IpAddress address = baseAgainst.getPublicIpAddr();
                SubnetMask netmask = baseAgainst.getNetmask();

                if (address != null && netmask != null) {
                    RAMLParameter addressF = new RAMLParameter(strings[79], address.toString());
                    RAMLParameter netmaskF = new RAMLParameter(strings[68], netmask.toString());

                    objectIp.setParameter(addressF);
                    objectIp.setParameter(netmaskF);
                }
            }


            if (base.getVlanId() != baseAgainst.getVlanId()) {
            }
            if (base.getShaperBurstSize() != baseAgainst.getShaperBurstSize()) {
                objectIp.setParameter(new RAMLParameter(strings[73], String.valueOf(baseAgainst.getShaperBurstSize())));
            }
            if (base.getShaperInformationRate() != baseAgainst.getShaperInformationRate()) {
                objectIp.setParameter(new RAMLParameter(strings[83], String.valueOf(baseAgainst.getShaperInformationRate() / 1000)));
            }
            if (base.getDesiredMinTxInterval() != baseAgainst.getDesiredMinTxInterval()) {
                objectIp.setParameter(new RAMLParameter(strings[98], baseAgainst.getDesiredMinTxInterval()));
            }
            if (base.getRequiredMinRxInterval() != baseAgainst.getRequiredMinRxInterval()) {
                objectIp.setParameter(new RAMLParameter(strings[99], baseAgainst.getRequiredMinRxInterval()));
            }

            if (base.getCommittedInformationRate() != baseAgainst.getCommittedInformationRate()) {
                objectIp.setParameter(new RAMLParameter(strings[100], String.valueOf(baseAgainst.getCommittedInformationRate() / 1000)));
            }

            if (!Helper.compareObjects(base.getBfdAddress(), baseAgainst.getBfdAddress())) {
                objectIp.setParameter(new RAMLParameter(strings[164], baseAgainst.getBfdAddress().getAddress()));
            }

             if (base.isBfdInUse() != baseAgainst.isBfdInUse()) {
                 objectIp.setParameter(new RAMLParameter(strings[155], String.valueOf(baseAgainst.isBfdInUse())));
             }

             if (base.isBfdFaultsEnabled() != baseAgainst.isBfdFaultsEnabled()) {
                   objectIp.setParameter(new RAMLParameter(strings[157], String.valueOf(baseAgainst.isBfdFaultsEnabled())));
             }

            if (!Helper.compareObjects(base.getBfd2Address(), baseAgainst.getBfd2Address())) {
                objectIp.setParameter(new RAMLParameter(strings[162], baseAgainst.getBfd2Address().getAddress()));
            }

            if (base.isBfd2InUse() != baseAgainst.isBfd2InUse()) {
                    objectIp.setParameter(new RAMLParameter(strings[163], String.valueOf(baseAgainst.isBfd2InUse())));
            }

            if (base.isBfd2FaultsEnabled() != baseAgainst.isBfd2FaultsEnabled()) {
                   objectIp.setParameter(new RAMLParameter(strings[158], String.valueOf(baseAgainst.isBfd2FaultsEnabled())));
            }

             if (base.getBfdDetectionMultiplier() != baseAgainst.getBfdDetectionMultiplier()) {
                objectIp.setParameter(new RAMLParameter(strings[156], baseAgainst.getBfdDetectionMultiplier()));
            }


            if (base.getBfdSourcePort() != baseAgainst.getBfdSourcePort()) {
                  objectIp.setParameter(new RAMLParameter(strings[159], baseAgainst.getBfdSourcePort()));
            }

            if (base.getWfqSchedulerQueueWeight() != baseAgainst.getWfqSchedulerQueueWeight()) {
                objectIp.setParameter(new RAMLParameter(strings[70], baseAgainst.getWfqSchedulerQueueWeight()));
            }

            if (base.isQosEnabled() != baseAgainst.isQosEnabled()) {
                        objectIp.setParameter(new RAMLParameter(strings[81], String.valueOf(baseAgainst.isQosEnabled())));
            }

            if (base.getBfdType() != baseAgainst.getBfdType()) {
                objectIp.setParameter(new RAMLParameter(strings[160], bfdTypeToString(baseAgainst.getBfdType())));
            }


            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[161], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }

    /**
     * Writes the complete VLAN map of baseAgainst rather than a difference. There is one item for
     * each VLAN type name in vlanTypeByName that has an interface, holding that interface's
     * distName and the type name; types without an interface are left out.
     */
    private Collection<RAMLManagedObject> diffVlanMap(VlanMapImpl base, VlanMapImpl baseAgainst) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[50], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            RAMLItemList items = new RAMLItemList();
            items.setName(strings[30]);

            // The items follow the key order of vlanTypeByName.
            Iterator it = vlanTypeByName.keySet().iterator();
            while (it.hasNext())  {
                String baseKey = (String)it.next();
                EthernetDcnIfaceImpl vlanIfaceAgainst = baseAgainst.getVlan(vlanTypeByName.get(baseKey));


                if (null != vlanIfaceAgainst) {
                    RAMLItem item = new RAMLItem();
                    items.add(item);

                    item.addParameter(new RAMLParameter(strings[28], RamlUtilities.convertLMOIDtoDistName((String) vlanIfaceAgainst.getObjectId())));
                    item.addParameter(new RAMLParameter(strings[29], baseKey));
                }
            }
            objectIp.addList(items);

            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[51], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }

    /**
     * Builds one modify object for quality of service. Each of the two tables is written in full
     * when it differs as a whole under Map.equals, and left out otherwise.
     */
    private Collection<RAMLManagedObject> diffQualityOfService(QualityOfServiceImpl base, QualityOfServiceImpl baseAgainst) throws PException{
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject> (1);

        try {
            String objectId = RamlUtilities.convertLMOIDtoDistName(base.getObjectId().toString());

            RAMLManagedObject objectIp = new RAMLManagedObject(objectId, strings[141], strings[26], null);
            objectIp.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));

            boolean isEqualPhbEntries = base.getPhbEntries().equals(baseAgainst.getPhbEntries());

            if (!isEqualPhbEntries) {
                RAMLItemList items = new RAMLItemList();
                items.setName(strings[137]);
                objectIp.addList(items);
                Map<PerHopBehaviour, PhbEntry> entries = baseAgainst.getPhbEntries();

                RAMLItem item;

                item = new RAMLItem();
                // All five of AF1, AF2, AF3, AF4 and BE must be present; if one is absent, a
                // NullPointerException follows and ends up as a PException with code 2.
                item.addParameter(new RAMLParameter(strings[145], Integer.toString((entries.get(PerHopBehaviour.AF1).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[142], Integer.toString((entries.get(PerHopBehaviour.AF2).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[144], Integer.toString((entries.get(PerHopBehaviour.AF3).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[146], Integer.toString((entries.get(PerHopBehaviour.AF4).getQueueWeight()))));
                item.addParameter(new RAMLParameter(strings[147], Integer.toString((entries.get(PerHopBehaviour.BE).getQueueWeight()))));
                items.add(item);
            }

            boolean isEqualTxTypeEntries = base.getTrafficTypeEntries().equals(baseAgainst.getTrafficTypeEntries());

            if (!isEqualTxTypeEntries) {
                RAMLItemList items = new RAMLItemList();
                items.setName(strings[139]);
                objectIp.addList(items);
                RAMLItem item;

                Iterator it = baseAgainst.getTrafficTypeEntries().values().iterator();
                while (it.hasNext()) {
                    TrafficTypeEntry tte = (TrafficTypeEntry)it.next();
                    item = new RAMLItem();

                    // The DSCP list is joined with commas, so [10, 34] becomes 10,34, which
                    // loadQualityOfService splits back.
                    item.addParameter(new RAMLParameter(strings[138], joinIntegers(tte.getDscpList())));
                    if(modelGroup.getModelRootImpl().isLnProduct()){
                        item.addParameter(new RAMLParameter(strings[136], phbLabels.get(tte.getPhb())));
                    }else{
                        item.addParameter(new RAMLParameter(strings[136], phbNames.get(tte.getPhb())));
                        // the VLAN priority is only mapped for non-LN products
                        item.addParameter(new RAMLParameter(strings[140], Integer.toString(tte.getVlanPrio())));
                    }
                    item.addParameter(new RAMLParameter(strings[135], trafficTypeNames.get(tte.getTrafficType())));
                    items.add(item);
                }
            }
            retVal.add(objectIp);

        } catch (Exception e) {
            logger.error(strings[143], e);
            throw new PException(e.getMessage(), 2, e);
        }
        return retVal;
    }


    /**
     * Writes IP info values into the IP NE object raml, creating a modify object for the IP NE
     * when raml is null. WN products get the whole item list and LN only the parameters of the
     * given IP infos; other products get nothing added.
     */
    public RAMLManagedObject mapIpInfoParameters(List<IpInfo> ipInfos, RAMLManagedObject raml) {
        RAMLManagedObject retVal = raml;
        if (retVal == null) {
            String objectId = RamlUtilities.convertLMOIDtoDistName(((IpNeImpl) modelGroup.getIpNe()).getObjectId().toString());
            retVal = new RAMLManagedObject(objectId, strings[25], strings[26], null);
            retVal.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));
        }

        if(modelGroup.getModelRootImpl().isWnProduct()){
            addIpInfoItems(ipInfos, retVal);
        } else if(modelGroup.getModelRootImpl().isLnProduct()){
            setIpInfoParameters(ipInfos, retVal);
        }
        return retVal;
    }

    // one item per known IP info, values taken from ipInfos where given there
    private void addIpInfoItems(List<IpInfo> ipInfos, RAMLManagedObject retVal) {
        RAMLItemList hirItemsList = new RAMLItemList();
        hirItemsList.setName(strings[111]);
        retVal.addList(hirItemsList);

        for (IpInfo ipInfo : modelGroup.getAllIpInfos()) {

            RAMLItem hirItem = null;
            // A value from ipInfos replaces the group's value for the same id; the group's other
            // IP infos are written with their current values, so the list is always complete.
            IpInfoImpl requestedInfo = (IpInfoImpl) findIpInfo(ipInfos, ipInfo.getId());
            // Each fixed id maps to its role text, the reverse of loadIpNeWithItemList; an IP info
            // with any other id produces no item.
            if (ipInfo.getId().equals(strings[63])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[123]));

                SubnetMask pubNetMask = ipInfo.getNetmask();
                if (requestedInfo != null) {
                    pubNetMask = requestedInfo.getNetmask();
                }

                hirItem.addParameter(new RAMLParameter(strings[68], netmaskOrEmpty(pubNetMask)));
                            
            } else if (ipInfo.getId().equals(strings[36])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[122]));

                String pubDeviceId = ipInfo.getDeviceId();

                if (requestedInfo != null) {
                    pubDeviceId = requestedInfo.getDeviceId();
                }
                hirItem.addParameter(new RAMLParameter(strings[101], pubDeviceId));
            } else if (ipInfo.getId().equals(strings[119])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[117]));
            } else if (ipInfo.getId().equals(strings[121])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[114]));
            } else if (ipInfo.getId().equals(strings[115])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[112]));                
            } else if (ipInfo.getId().equals(strings[120])) {
                hirItem = new RAMLItem();
                hirItem.addParameter(new RAMLParameter(strings[116], strings[113]));
            }

            if (hirItem != null) {

                IpAddress pubIpAddress = ipInfo.getPublicIpAddress();

                if (requestedInfo != null) {
                    pubIpAddress = requestedInfo.getPublicIpAddress();
                }

                // Every item carries the public address, written as strings[27] when it is empty.
                hirItem.addParameter(new RAMLParameter(strings[118], addressOrEmpty(pubIpAddress)));
                hirItemsList.add(hirItem);
            }
        }
    }
    
    /**
     * Returns the address text, or strings[27] for an empty address; with bypass set the address
     * text is returned even when empty.
     */
    private String addressOrEmpty(IpAddress address) {
        return (bypass || (!(address.isEmpty()))) ? address.getAddress() : strings[27];
    }

    /**
     * Same rule as addressOrEmpty, applied to netmasks.
     */
    private String netmaskOrEmpty(SubnetMask netmask) {
        return (bypass || (!(netmask.isEmpty()))) ? netmask.getNetmask() : strings[27];
    }

    
    // set or modify parameters specified by ipInfos, do not delete the rest
    private void setIpInfoParameters(List<IpInfo> ipInfos, RAMLManagedObject retVal) {
        for (IpInfo ipInfo : ipInfos) {
            if (ipInfo.getId().equals(strings[11])) {
                retVal.setParameter(new RAMLParameter(strings[12], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[10])) {
                retVal.setParameter(new RAMLParameter(strings[21], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[19])) {
                retVal.setParameter(new RAMLParameter(strings[18], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[35])) {
                retVal.setParameter(new RAMLParameter(strings[102], ipInfo.getPublicIpAddress().getAddress()));
            } else if (ipInfo.getId().equals(strings[23])) {
                // The primary IP info is the only one written through the empty-aware helpers and
                // the only one that sends a netmask; the application addresses are sent as raw
                // getAddress text.
                retVal.setParameter(new RAMLParameter(strings[9], addressOrEmpty(ipInfo.getPublicIpAddress())));
                retVal.setParameter(new RAMLParameter(strings[15], netmaskOrEmpty(ipInfo.getNetmask())));
            } else if (ipInfo.getId().equals(strings[36])) {
                retVal.setParameter(new RAMLParameter(strings[101], ipInfo.getDeviceId()));
            } else if (ipInfo.getId().equals(strings[16])) {
                retVal.setParameter(new RAMLParameter(strings[14], ipInfo.getPublicIpAddress().getAddress()));
            }
        }
    }

    /**
     * Linear search by id that returns the first match, or null when none matches.
     */
    private IpInfo findIpInfo(List<IpInfo> source, String id) {
        for (IpInfo item : source) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Mode-to-label table that buildIpNeChangeObjects uses to write a changed transport mode.
     */
    private static Map<IpNe.TransportMode, String> transportModeLabels;

    /**
     * Builds a ATM interface managed object for RAML protocol.
     *
     * @param impl the AtmDcnIfaceImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildAtmObjects(
        AtmDcnIfaceImpl impl)
        throws PException
    {
        Collection<RAMLManagedObject> objects;
        objects = new ArrayList<RAMLManagedObject>(1);

        try
        {
            // The id is rebuilt from the virtual channel before use, so the distName always
            // follows the current channel.
            impl.setObjectId(buildAtmIfaceId(impl));

            String distName =
                RamlUtilities.convertLMOIDtoDistName(impl.getObjectId().toString());

            RAMLManagedObject pppObject =
                new RAMLManagedObject(distName, STRINGS[43], STRINGS[1], null);

            pppObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            // STRINGS[44] carries the last id of the interface's own object id.
            pppObject.setParameter(new RAMLParameter(STRINGS[44],
                RamlUtilities.getIdFromLocalMOID(
                impl.getObjectId().toString())));

            pppObject.setParameter(new RAMLParameter(
                STRINGS[47],
                impl.getDestinationAddr().toString()));

            VirtualChannel vc = impl.getVirtualChannel();
            if (vc != null)
            {
                AtmInterfaceImpl iface =
                    (AtmInterfaceImpl) vc.getVirtualPath().getAtminterface();
                // The slot parameter is sent only for a pseudowire tunnel interface. It is the
                // unit slot of the associated physical interface when the ATM interface is
                // physical, and 1 otherwise.
                if (iface.isPwTunnel())
                {
                    String slot;
                    if (iface.isPhysicalInterface())
                    {
                        slot = Integer.toString(
                            ((Interface) iface.getAssociatedInterface()).
                                getUnit().getSlot());
                    }
                    else if (iface.isPwTunnel())
                    {
                        slot = "1";
                    }
                    else
                    {
                        slot = RamlUtilities.getUnitNumberFromIflocalMoid(
                            (String) ((ImaGroupImpl) iface.getAssociatedInterface()).
                                getPrimaryObjectId());
                    }
                    pppObject.setParameter(new RAMLParameter(STRINGS[45], slot));
                }
                // The ATM interface number is the last id of its primary object id, and VPI and
                // VCI are sent in decimal, unlike the hex form that mapAtmVirtualChannel parses
                // from distNames.
                pppObject.setParameter(new RAMLParameter(
                    STRINGS[49], Integer.toString(
                    RamlUtilities.getLastIdFromLocalMOID(
                    (String) iface.getPrimaryObjectId()))));

                pppObject.setParameter(new RAMLParameter(
                    STRINGS[46], Integer.toString(
                    vc.getVirtualPath().getVpi())));

                pppObject.setParameter(new RAMLParameter(
                    STRINGS[42], Integer.toString(vc.getVci())));
            }

            objects.add(pppObject);
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[48], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Builds a VLAN interface managed object for RAML protocol.
     *
     * @param impl the VlanInterfaceImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildVlanObjects(VlanInterfaceImpl impl)
        throws PException
    {
        Collection<RAMLManagedObject> objects;
        objects = new ArrayList<RAMLManagedObject>(1);

        try
        {
            // The id is recomputed from the first free suffix below the first plain Ethernet
            // interface and stored on impl before the distName is derived from it.
            impl.setObjectId(buildVlanIfaceId(impl));

            String distName =
                RamlUtilities.convertLMOIDtoDistName(impl.getObjectId().toString());

            RAMLManagedObject vlanObject =
                new RAMLManagedObject(distName, STRINGS[37], STRINGS[1], null);

            vlanObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            vlanObject.setParameter(new RAMLParameter(STRINGS[129],
                RamlUtilities.getIdFromLocalMOID(
                impl.getObjectId().toString())));

            vlanObject.setParameter(new RAMLParameter(STRINGS[77],
                impl.getVlanId()));

            IpAddress addr = impl.getPublicIpAddr();
            SubnetMask mask = impl.getNetmask();
            if (null != addr && null != mask)
            {
                RAMLParameter pAddr = new RAMLParameter(
                    STRINGS[79], addr.toString());
                RAMLParameter pMask = new RAMLParameter(
                    STRINGS[68], mask.toString());
                vlanObject.setParameter(pAddr);
                vlanObject.setParameter(pMask);
            }

            // Rates are divided by 1000. WN then also sends the committed rate, while LN sends the
            // QoS flag instead.
            vlanObject.setParameter(new RAMLParameter(STRINGS[83],
                (impl.getShaperInformationRate() / 1000)));

            if (modelGroup.getModelRootImpl().isWnProduct())
            {
                vlanObject.setParameter(new RAMLParameter(STRINGS[100],
                    (impl.getCommittedInformationRate() / 1000)));
            }
            else if (modelGroup.getModelRootImpl().isLnProduct())
            {
                vlanObject.setParameter(new RAMLParameter(STRINGS[81],
                    String.valueOf(impl.isQosEnabled())));
            }

            vlanObject.setParameter(new RAMLParameter(STRINGS[73],
                impl.getShaperBurstSize()));

            vlanObject.setParameter(new RAMLParameter(STRINGS[70],
                impl.getWfqSchedulerQueueWeight()));

            objects.add(vlanObject);
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[130], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Converts DCN BFD type to string.
     *
     * @param type a DCN type type
     * @return string representation of BFD type constant
     */
    private String bfdTypeToString(EthernetDcnIface.BfdType type)
    {
        // SINGLE_HOP maps to STRINGS[126] and every other value, MULTI_HOP included, to
        // STRINGS[127]; a null type throws NullPointerException in the switch.
        switch (type)
        {
            case SINGLE_HOP:
                return STRINGS[126];
            case MULTI_HOP:
                // fall to default
            default:
                return STRINGS[127];
        }
    }

    /**
     * Converts string repesentation of BFD type to DCN mode type constants.
     *
     * @param value a string representation of BFD type constant.
     * @return DCN BFD type instance.
     */
    private EthernetDcnIface.BfdType parseBfdType(String value)
    {
        // Only STRINGS[126] means single hop; any other value, including null, gives MULTI_HOP.
        if (STRINGS[126].equals(value))
        {
            return EthernetDcnIface.BfdType.SINGLE_HOP;
        }
        else
        {
            return EthernetDcnIface.BfdType.MULTI_HOP;
        }
    }

    /**
     * Converts DCN TrafficPathShaping to string.
     *
     * @return string representation of path shaping
     */
    private String trafficPathShapingToString(
        EthernetDcnIface.TrafficPathShaping shaping)
    {
        // WFQ maps to STRINGS[61], PATH to STRINGS[62], and OFF or anything else to STRINGS[110];
        // parseTrafficPathShaping reverses this, turning unknown text into OFF.
        switch (shaping)
        {
            case WFQ:
                return STRINGS[61];
            case PATH:
                return STRINGS[62];
            case OFF:
                // fall to default
            default:
                return STRINGS[110];
        }
    }

    /**
     * Converts string repesentation of path shaping to
     * DCN TrafficPathShaping constants.
     *
     * @param value a string representation of path shaping constant.
     * @return TrafficPathShaping type instance.
     */
    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping(
        String value)
    {
        if (STRINGS[61].equals(value))
        {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        }
        else if (STRINGS[62].equals(value))
        {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        }
        else
        {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
    }

    /**
     * Creates the object id of an IP over PPP interface; no managed
     * objects are built for it.
     *
     * @param impl the IpOverPppIfaceImpl to be converted
     * @return an empty collection
     */
    private Collection<RAMLManagedObject> buildIpOverPppObjects(
        IpOverPppIfaceImpl impl)
        throws PException
    {
        // Any exception from the id step is logged and rethrown as a PException with code 2; the
        // returned list is never filled.
        Collection<RAMLManagedObject> objects = new ArrayList<RAMLManagedObject>(3);
        try
        {
            Object mocId = createObjectId(impl);

            RamlUtilities.convertLMOIDtoDistName(mocId.toString());
        }
        catch (Exception exc)
        {
            logger.error(STRINGS[134], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return objects;
    }

    /**
     * Builds a change object for IPNE configuartion changes.
     *
     * @param oldImpl the old IpNeImpl to be converted
     * @param newImpl the new IpNeImpl to be converted
     * @return build and converted RAML managed object
     */
    private Collection<RAMLManagedObject> buildIpNeChangeObjects(
        IpNeImpl oldImpl, IpNeImpl newImpl) throws PException
    {
        Collection<RAMLManagedObject> updateObjects =
            new ArrayList<RAMLManagedObject>(1);
        try
        {
            RAMLManagedObject ipNeChangeObject =
                new RAMLManagedObject(
                RamlUtilities.convertLMOIDtoDistName(oldImpl.getObjectId().toString()),
                STRINGS[25], STRINGS[26], null);
            ipNeChangeObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            // Changes go to two objects: the IP NE itself and its settings child, whose distName
            // is the IP NE id, a slash, STRINGS[106] and STRINGS[31]. Each one is returned only if
            // it got a parameter, so the result holds zero, one or two objects.
            RAMLManagedObject snsObject =
                new RAMLManagedObject(
                RamlUtilities.convertLMOIDtoDistName(oldImpl.getObjectId().toString() + "/" +
                STRINGS[106] + STRINGS[31]),
                STRINGS[106], STRINGS[26], null);
            snsObject.setVersion(modelGroup.getModelRootImpl().getSettings().
                get(STRINGS[24], ""));

            if (oldImpl.getOmsTls() != newImpl.getOmsTls())
            {
                // OMS TLS is written as the enum name in lower case.
                ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[22],
                    newImpl.getOmsTls().toString().toLowerCase()));
            }

            if (oldImpl.getTransportMode() != newImpl.getTransportMode())
            {
                ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[107],
                    transportModeLabels.get(newImpl.getTransportMode())));
            }

            if (modelGroup.getModelRootImpl().isWnProduct())
            {
                if (oldImpl.getMtuSize() != newImpl.getMtuSize())
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[82],
                        String.valueOf(newImpl.getMtuSize())));
                }
            }

            // LN sends the ICMP flag under STRINGS[17] and the other products under STRINGS[104];
            // the MTU above is sent only for WN.
            if (oldImpl.isBtsFirewallIcmpRespEnabled() != newImpl.isBtsFirewallIcmpRespEnabled())
            {
                if (modelGroup.getModelRootImpl().isLnProduct())
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[17],
                        Boolean.toString(newImpl.isBtsFirewallIcmpRespEnabled())));
                }
                else
                {
                    ipNeChangeObject.setParameter(new RAMLParameter(STRINGS[104],
                        Boolean.toString(newImpl.isBtsFirewallIcmpRespEnabled())));
                }
            }

            boolean isEmpty = ipNeChangeObject.getParameters().isEmpty();
            if (!isEmpty)
            {
                updateObjects.add(ipNeChangeObject);
            }

            if (oldImpl.getMinUdpPort() != newImpl.getMinUdpPort())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[59],
                    String.valueOf(newImpl.getMinUdpPort())));
            }

            if (oldImpl.getMinSctpPort() != newImpl.getMinSctpPort())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[54],
                    String.valueOf(newImpl.getMinSctpPort())));
            }

            if (oldImpl.getCacCommittedBitRate() !=
                newImpl.getCacCommittedBitRate())
            {
                // Bit rates go out divided by 1000, so 2,000,000 is sent as 2000.
                snsObject.setParameter(new RAMLParameter(STRINGS[56],
                    String.valueOf(newImpl.getCacCommittedBitRate() / 1000)));
            }

            if (oldImpl.getDcnBiteRate() != newImpl.getDcnBiteRate())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[52],
                    String.valueOf(newImpl.getDcnBiteRate() / 1000)));
            }

            if (oldImpl.getSignallingBiteRate() != newImpl.getSignallingBiteRate())
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[58],
                    String.valueOf(newImpl.getSignallingBiteRate() / 1000)));
            }

            if (!Helper.compareObjects(oldImpl.getNatAddress(), newImpl.getNatAddress()))
            {
                // Only the NAT address goes through addressOrEmpty; the far-end SCTP address and
                // mask are sent with toString.
                snsObject.setParameter(new RAMLParameter(STRINGS[60],
                    addressOrEmpty(newImpl.getNatAddress())));
            }

            if (!Helper.compareObjects(oldImpl.getFarEndSctpAddress(),
                newImpl.getFarEndSctpAddress()))
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[57],
                    newImpl.getFarEndSctpAddress().toString()));
            }

            if (!Helper.compareObjects(oldImpl.getFarEndSctpSubnetMask(), newImpl.getFarEndSctpSubnetMask()))
            {
                snsObject.setParameter(new RAMLParameter(STRINGS[55],
                    newImpl.getFarEndSctpSubnetMask().toString()));
            }

            if (!snsObject.getParameters().isEmpty())
            {
                updateObjects.add(snsObject);
            }

        }
        catch (Exception exc)
        {
            logger.error(STRINGS[105], exc);
            throw new PException(exc.getMessage(), 2, exc);
        }
        return updateObjects;
    }

    /**
     * Runs when an object been deleted from the model and removes
     * an ATM DCN interface from the model hierarchy.
     *
     * @param deletedObj a deleted object
     */
    private void onObjectCreated(ModelObjectImpl createdObj)
    {
        // Only ATM DCN interfaces are added here, as only they are removed in onObjectDeleted.
        if (createdObj instanceof AtmDcnIfaceImpl)
        {
            addModelObject(createdObj, true);
        }
    }

    private void onObjectDeleted(ModelObjectImpl deletedObj)
    {
        // Deletions of other DCN objects that arrive as model updates are ignored here.
        if (deletedObj instanceof AtmDcnIfaceImpl)
        {
            removeModelObject(deletedObj);
        }
    }

    /**
     * Adds the model object.
     *
     * @param newObj a new model object to be added.
     * @param addIpRoutes a add routes flag; when not set, no change event is fired.
     */
    private void addModelObject(ModelObjectImpl newObj, boolean addIpRoutes)
    {
        // Registers the object in the DCN group and the model root. With addIpRoutes true it also
        // synchronises direct routes in offline state and fires a create event; loaders pass
        // false, so bulk loading fires no events.
        newObj.clearCopyFlag();
        modelGroup.addDcnModelObject(newObj);
        modelGroup.getModelRootImpl().addObject(newObj);

        // An ATM interface is relinked to the virtual channel instance registered in the model
        // root, found by id, and that channel records the interface's id as its termination; the
        // channel must already be in the root.
        if (newObj instanceof AtmDcnIfaceImpl)
        {
            VirtualChannelImpl vc = (VirtualChannelImpl)
                ((AtmDcnIfaceImpl) newObj).getVirtualChannel();

            VirtualChannelImpl vc2 = (VirtualChannelImpl) modelGroup.
                getModelRootImpl().getObject(vc.getObjectId());

            vc2.setVcTermination(newObj.getObjectId());
            ((AtmDcnIfaceImpl) newObj).setVirtualChannelImpl(vc2);
        }

        if (!addIpRoutes)
        {
            return;
        }

        // Routes are synchronised only in offline state: ATM and VLAN interfaces go through the WN
        // helper and PPP interfaces through the Wx helper.
        if (modelGroup.getModelRootImpl().isOfflineState())
        {
            if (newObj instanceof AtmDcnIfaceImpl)
            {
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) newObj);
            }
            else if (newObj instanceof IpOverPppIfaceImpl)
            {
                synchronizeWxDirectIpRoutes((IpOverPppIfaceImpl) newObj);
            }
            else if (newObj instanceof VlanInterfaceImpl)
            {
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) newObj);
            }
        }
        modelGroup.fireModelChanged(
            new ModelChangeEvent(
            modelGroup,
            newObj,
            ModelChangeEvent.TYPE_CREATE));
    }

    /**
     * Removes the model object.
     *
     * @param deletedObj deleted object to remove.
     */
    private void removeModelObject(ModelObjectImpl deletedObj)
    {
        // Removes an object from the DCN group, destroys it and fires a delete event. A copy is
        // taken first, so the event and any route update still see the object's values after the
        // destroy.
        ModelObjectImpl deletedObjCopy;

        if (deletedObj instanceof AtmDcnIfaceImpl)
        {
            VirtualChannelImpl vc = (VirtualChannelImpl)
                ((AtmDcnIfaceImpl) deletedObj).getVirtualChannel();

            VirtualChannelImpl vc2 = (VirtualChannelImpl) modelGroup.
                getModelRootImpl().getObject(vc.getObjectId());

            // The channel may no longer be in the model root, in which case nothing is unlinked.
            if (vc2 != null)
            {
                vc2.setVcTermination(null);
            }
            deletedObjCopy = (ModelObjectImpl) deletedObj.getCopy();
        }
        else
        {
            deletedObjCopy = (ModelObjectImpl) deletedObj.getCopy();
        }

        // Offline state adjusts routes; outside it, only a BFD object needs extra work, being
        // cleared from the IP NE.
        if (modelGroup.getModelRootImpl().isOfflineState())
        {
            if (deletedObj instanceof AtmDcnIfaceImpl
                || deletedObj instanceof VlanInterfaceImpl)
            {
                // The copy is marked deleted so the route helpers take their delete branch and
                // remove the matching direct route.
                deletedObjCopy.delete();
                synchronizeWnDirectIpRoutes((DcnIfaceImpl) deletedObjCopy);
            }

            if (deletedObj instanceof IpOverPppIfaceImpl)
            {
                deletedObjCopy.delete();
                synchronizeWxDirectIpRoutes((DcnIfaceImpl) deletedObjCopy);
            }
        }
        else if (deletedObj instanceof BfdImpl)
        {
            ((IpNeImpl) modelGroup.getIpNe()).setBfdImpl(null);
        }

        // The group removal and deep destroy happen before the event, so listeners receive the
        // copy rather than the live object.
        modelGroup.removeDcnModelObject(deletedObj);
        deletedObj.deepDestroyImpl();

        modelGroup.fireModelChanged(
            new ModelChangeEvent(
            modelGroup,
            deletedObjCopy,
            ModelChangeEvent.TYPE_DELETE));

        // The copy is destroyed once listeners have had the event.
        deletedObjCopy.destroyImpl();
    }

	/**
	 * Creates or deletes the direct route for a WN DCN interface and passes it to the routing
	 * group's data mapper as a model update. Ethernet interfaces, VLAN ones included, use the BTS
	 * routing group and all others the main one; a missing group ends the call unless bypass is
	 * set.
	 */
	public void synchronizeWnDirectIpRoutes(DcnIfaceImpl ipIface) {
        if (ipIface == null) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(1);

        IpRoutingModelGroupImpl routingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(IpRoutingModelGroup.class);
        if (ipIface instanceof EthernetDcnIface) {
        	routingGroup = (BtsIpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(BtsIpRoutingModelGroup.class);
        }
        if (bypass==false) { 
        	if (routingGroup == null) return;
        }
        IpRoutingModelDataMapper routingDataMapper = (IpRoutingModelDataMapper) routingGroup.getDataMapper();

        DirectIpRouteImpl ipRouteImpl = null;

        // A deleted interface removes the route found for it; a deleted copy of that route is
        // sent, and the original is left to the routing mapper.
        if ((bypass==false) && (ipIface.isDeleted())) {
            // Find appropriate route if exists and delete it
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.findIpRoute(ipIface);
            if (ipRouteImpl != null) {
                ipRouteImpl = (DirectIpRouteImpl) ipRouteImpl.getCopy();
                ipRouteImpl.delete();
            }
        }
        else if ((bypass==false) && (ipIface instanceof AtmDcnIface)) {
            AtmDcnIfaceImpl atmIface = (AtmDcnIfaceImpl)ipIface;
			// An ATM interface gets a route only with inverse ATM ARP off; the route targets its
			// destination address with mask strings[97] and carries the interface id.
			if (atmIface.isInverseAtmArpEnabled() == false) {
            	String defaultAddressMask = strings[97];
            	DirectIpRouteImpl ipRouteImpl1  = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            	ipRouteImpl1.setDncInterface(ipIface.getObjectId());
            	ipRouteImpl1.setDestIpAddr(((AtmDcnIfaceImpl) ipIface).getDestinationAddr());
            	SubnetMask ipMask = parseSubnetMask(defaultAddressMask);
            	ipRouteImpl1.setNetMask(ipMask);
            	routingDataMapper.createObjectId(ipRouteImpl1);
                ipRouteImpl = ipRouteImpl1;
			}
        }
        else if ((bypass==true) ? ipIface.isDeleted() : (ipIface instanceof EthernetDcnIface)) {
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            ipRouteImpl.setDncInterface(ipIface.getObjectId());
            configureRouteAddress(routingGroup, ipRouteImpl, ipIface.getPublicIpAddr(), ipIface.getNetmask());
        }
        // Nothing is sent when no route was found or built.
        if (ipRouteImpl != null) {
            ipRoutes.add(ipRouteImpl);
            routingDataMapper.map(new ModelUpdateRequestEvent(modelGroup, ipRoutes));
        }

    }

    /**
     * PPP counterpart of synchronizeWnDirectIpRoutes that always uses the main IP routing group: a
     * deleted interface removes its route, and a PPP interface gets one from its address and
     * netmask.
     */
    public void synchronizeWxDirectIpRoutes(DcnIfaceImpl ipIface) {
        if (ipIface == null) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(1);

        IpRoutingModelGroupImpl routingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRootImpl().getModelGroup(IpRoutingModelGroup.class);
        if (bypass==false) { if (routingGroup == null) return; }
        IpRoutingModelDataMapper routingDataMapper = (IpRoutingModelDataMapper) routingGroup.getDataMapper();

        DirectIpRouteImpl ipRouteImpl = null;

        if ((bypass==false) && (ipIface.isDeleted())) {
            // Find appropriate route if exists and delete it
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.findIpRoute(ipIface);
            if (ipRouteImpl != null) {
                ipRouteImpl = (DirectIpRouteImpl) ipRouteImpl.getCopy();
                ipRouteImpl.delete();
            }
        }
        else if ((bypass==true) ? ipIface.isDeleted() : (ipIface instanceof IpOverPppIface)) {
            ipRouteImpl = (DirectIpRouteImpl) routingGroup.createDirectIpRoute();
            ipRouteImpl.setDncInterface(ipIface.getObjectId());
            configureRouteAddress(routingGroup, ipRouteImpl, ipIface.getPublicIpAddr(), ipIface.getNetmask());
        }
        if (ipRouteImpl != null) {
            ipRoutes.add(ipRouteImpl);
            routingDataMapper.map(new ModelUpdateRequestEvent(modelGroup, ipRoutes));
        }

    }

	/**
	 * Fires a modify event for the object on the DCN group.
	 */
	private void fireChange(ModelObjectImpl modelObjectImpl) {
		modelGroup.fireModelChanged( new ModelChangeEvent(modelGroup, modelObjectImpl , ModelChangeEvent.TYPE_MODIFY));
	}
	
	/**
	 * Builds the rule table object with every rule of the set as an item of list strings[86].
	 * Unless bypass is set, only the rule set named strings[88] is written, and any other set
	 * yields an empty result.
	 */
	private Collection<RAMLManagedObject> buildRamlObjects(RmRuleSetImpl ruleSet) throws PException {
		List<RAMLManagedObject> ramlManagedObjects = new ArrayList<RAMLManagedObject>(3);
		try {
			String rmRuleTableDistName;
			if (bypass == false) { 
				if (!ruleSet.getName().equals(strings[88])) {
					return ramlManagedObjects;
				}
				rmRuleTableDistName = RamlUtilities.convertLMOIDtoDistName(ruleSet.getObjectId().toString());
			} else {
				rmRuleTableDistName = ruleSet.getName();
			}
			RAMLManagedObject ramlManagedObject = new RAMLManagedObject(rmRuleTableDistName, strings[87], strings[26], null);
			ramlManagedObject.setVersion(modelGroup.getModelRootImpl().getSettings().get(strings[24], ""));
            RAMLItemList items = new RAMLItemList();
            items.setName(strings[86]);
			ramlManagedObject.addList(items);
			// The whole rule list is sent each time, not a difference, with items in the set's
			// rule order.
			for (RmRuleImpl rule : ruleSet.getRulesImpl()) {
				items.add(buildRuleItem(rule));
            	if (bypass == true) return ramlManagedObjects;
			}
			ramlManagedObjects.add(ramlManagedObject);
		} catch (Exception e) {
			logger.error(strings[89],  e);
			throw new PException(e.getMessage(), 2, e);
		}
		
		return ramlManagedObjects;
	}
    /**
     * Moves direct routes when an Ethernet interface or IP info changes address; sender holds the
     * old values and ipInfo the new ones. Ethernet routes, primary and secondary, go to the BTS
     * routing group with the interface as parent, and IP info routes also go there except in the
     * case below. Failures of the routing mapper are only logged.
     */
    @Override
    public void updateRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
    	IpRoutingModelGroupImpl routingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
												      .getModelGroup(BtsIpRoutingModelGroup.class);
    	IpRoutingModelGroupImpl ipRoutingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
    												   .getModelGroup(IpRoutingModelGroup.class);
        // Unless bypass is set, both routing groups must exist and both arguments must be
        // non-null.
        if ((routingModelGroup == null) || ((bypass==false) && (ipRoutingModelGroup == null))) {
        	return;
        }
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> btsIpRoutes = new ArrayList<IpRoute>(2);
        List<IpRoute> rootIpRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIfaceImpl oldEthDcnIface = (EthernetDcnIfaceImpl)sender;
                EthernetDcnIfaceImpl newEthDcnIface = (EthernetDcnIfaceImpl)ipInfo;
                btsIpRoutes.addAll(buildIpRoutes(ipInfo, 
                							     oldEthDcnIface.getPublicIpAddr(), 
                							     oldEthDcnIface.getNetmask(), 
                							     newEthDcnIface.getPublicIpAddr(), 
                							     newEthDcnIface.getNetmask(), 
                							     routingModelGroup));
                btsIpRoutes.addAll(buildIpRoutes(ipInfo,
    										     oldEthDcnIface.getSecondaryIPAddress(), 
    										     oldEthDcnIface.getSecondaryNetmask(), 
    										     newEthDcnIface.getSecondaryIPAddress(), 
    										     newEthDcnIface.getSecondaryNetmask(), 
    										     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                List<IpRoute> ipRoutes = btsIpRoutes;
                IpRoutingModelGroupImpl routingModelGroup1 = routingModelGroup;
                // Routes of the BTS subnet IP info (strings[63]) go to the main IP routing group
                // whenever the transport mode is not IUB_IP; checkBtsSubnetIpRoute follows the
                // same rule when the mode changes.
                if (strings[63].equals(oldIpInfo.getId())) {
                	if (this.modelGroup.getIpNe().getTransportMode() != TransportMode.IUB_IP) {
                    	ipRoutes = rootIpRoutes;
                    	routingModelGroup1 = ipRoutingModelGroup;
                    }
                }
                ipRoutes.addAll(buildIpRoutes(null, 
    			     oldIpInfo.getPublicIpAddress(), 
    			     oldIpInfo.getNetmask(), 
    			     newIpInfo.getPublicIpAddress(), 
    			     newIpInfo.getNetmask(), 
    			     routingModelGroup1));
            }

            if (btsIpRoutes.isEmpty() == false) {
            try {
                routingModelGroup.getDataMapper().map(
                    new ModelUpdateRequestEvent(modelGroup, btsIpRoutes) );
                }
            	catch (PException e) {
            		Logger.getLogger(getClass()).error(strings[154], e);
            	}
            }
        }
        // With bypass clear, the main group is called only when it has routes; with bypass set, it
        // is called for anything but an Ethernet interface, even with an empty list.
        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (rootIpRoutes.isEmpty() == false)) {
        try {
            ipRoutingModelGroup.getDataMapper().map(
                new ModelUpdateRequestEvent(modelGroup, rootIpRoutes) );
            }
        	catch (PException e) {
        		Logger.getLogger(getClass()).error(strings[153], e);
        	}
        }
    }

    /**
     * Follows the same steps and the same group choice as updateRoutingConfiguration.
     */
    public void updateLnRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
    	IpRoutingModelGroupImpl routingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
												      .getModelGroup(BtsIpRoutingModelGroup.class);
    	IpRoutingModelGroupImpl ipRoutingModelGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
    												   .getModelGroup(IpRoutingModelGroup.class);
        if ((routingModelGroup == null) || ((bypass==false) && (ipRoutingModelGroup == null))) {
        	return;
        }
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> btsIpRoutes = new ArrayList<IpRoute>(2);
        List<IpRoute> rootIpRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIfaceImpl oldEthDcnIface = (EthernetDcnIfaceImpl)sender;
                EthernetDcnIfaceImpl newEthDcnIface = (EthernetDcnIfaceImpl)ipInfo;
                btsIpRoutes.addAll(buildIpRoutes(ipInfo, 
                							     oldEthDcnIface.getPublicIpAddr(), 
                							     oldEthDcnIface.getNetmask(), 
                							     newEthDcnIface.getPublicIpAddr(), 
                							     newEthDcnIface.getNetmask(), 
                							     routingModelGroup));
                btsIpRoutes.addAll(buildIpRoutes(ipInfo,
    										     oldEthDcnIface.getSecondaryIPAddress(), 
    										     oldEthDcnIface.getSecondaryNetmask(), 
    										     newEthDcnIface.getSecondaryIPAddress(), 
    										     newEthDcnIface.getSecondaryNetmask(), 
    										     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                List<IpRoute> ipRoutes = btsIpRoutes;
                IpRoutingModelGroupImpl routingModelGroup1 = routingModelGroup;
                if (strings[63].equals(oldIpInfo.getId())) {
                	if (this.modelGroup.getIpNe().getTransportMode() != TransportMode.IUB_IP) {
                    	ipRoutes = rootIpRoutes;
                    	routingModelGroup1 = ipRoutingModelGroup;
                    }
                }
                ipRoutes.addAll(buildIpRoutes(null, 
    			     oldIpInfo.getPublicIpAddress(), 
    			     oldIpInfo.getNetmask(), 
    			     newIpInfo.getPublicIpAddress(), 
    			     newIpInfo.getNetmask(), 
    			     routingModelGroup1));
            }

            if (btsIpRoutes.isEmpty() == false) {
            try {
                routingModelGroup.getDataMapper().map(
                    new ModelUpdateRequestEvent(modelGroup, btsIpRoutes) );
                }
            	catch (PException e) {
            		Logger.getLogger(getClass()).error(strings[154], e);
            	}
            }
        }
        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (rootIpRoutes.isEmpty() == false)) {
        try {
            ipRoutingModelGroup.getDataMapper().map(
                new ModelUpdateRequestEvent(modelGroup, rootIpRoutes) );
            }
        	catch (PException e) {
        		Logger.getLogger(getClass()).error(strings[153], e);
        	}
        }
    }

    /**
     * Single-group variant: all routes go to the main IP routing group through buildDirectRoutes,
     * which ties no interface to the routes. Ethernet interfaces give a primary and a secondary
     * pair, and PPP interfaces and IP infos give one pair each.
     */
    public void updateWxRoutingConfiguration(ModelObjectImpl sender, ModelObjectImpl ipInfo) {
        IpRoutingModelGroupImpl routingModelGroup =
            (IpRoutingModelGroupImpl) modelGroup.getModelRoot().getModelGroup(IpRoutingModelGroup.class);
        if (routingModelGroup == null) return;
        if ((sender == null) || ((bypass==false) && (ipInfo == null))) return;

        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (ipInfo instanceof EthernetDcnIface) {
                EthernetDcnIface oldEthDcnIface = (EthernetDcnIface)sender;
                EthernetDcnIface newEthDcnIface = (EthernetDcnIface)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldEthDcnIface.getPublicIpAddr(),
    				     oldEthDcnIface.getNetmask(),
    				     newEthDcnIface.getPublicIpAddr(),
    				     newEthDcnIface.getNetmask(),
    				     routingModelGroup));
                ipRoutes.addAll(buildDirectRoutes(
    				     oldEthDcnIface.getSecondaryIPAddress(),
    				     oldEthDcnIface.getSecondaryNetmask(),
    				     newEthDcnIface.getSecondaryIPAddress(),
    				     newEthDcnIface.getSecondaryNetmask(),
    				     routingModelGroup));
            }
            // This is a separate if, so the PPP test runs even after the Ethernet branch, and the
            // IP info test runs only when the object is not a PPP interface.
            if (ipInfo instanceof IpOverPppIface) {
                IpOverPppIface oldIpOverPppIface = (IpOverPppIface)sender;
                IpOverPppIface newIpOverPppIface = (IpOverPppIface)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldIpOverPppIface.getPublicIpAddr(),
    				     oldIpOverPppIface.getNetmask(),
    				     newIpOverPppIface.getPublicIpAddr(),
    				     newIpOverPppIface.getNetmask(),
    				     routingModelGroup));
            }
            else if (ipInfo instanceof IpInfo) {
                IpInfo oldIpInfo = (IpInfo)sender;
                IpInfo newIpInfo = (IpInfo)ipInfo;
                ipRoutes.addAll(buildDirectRoutes(
    				     oldIpInfo.getPublicIpAddress(),
    				     oldIpInfo.getNetmask(),
    				     newIpInfo.getPublicIpAddress(),
    				     newIpInfo.getNetmask(),
    				     routingModelGroup));
            }
        }

        if ((bypass==true) ? !(ipInfo instanceof EthernetDcnIface) : (ipRoutes.isEmpty() == false)) {
        try {
            ModelUpdateRequestEvent event = new ModelUpdateRequestEvent(modelGroup, ipRoutes);
            routingModelGroup.getDataMapper().map(event);
        }
        catch (PException e) {
            Logger.getLogger(getClass()).error(strings[176], e);
        }
        }
    }

	/**
	 * Turns one address change into route changes: a new address alone adds a route, an old
	 * address alone deletes its route, both replace it, and neither does nothing. For example,
	 * both set gives a deleted copy of the old route, if one is found, plus a new route. The
	 * addresses must be non-null; buildIpRoutes is the form that accepts null.
	 */
	private List<IpRoute> buildDirectRoutes(IpAddress oldIpAddr, SubnetMask oldNetmask,
											IpAddress newIpAddr, SubnetMask newNetmask,
											IpRoutingModelGroupImpl routingModelGroup) {
        List<IpRoute> ipRoutes = new ArrayList<IpRoute>(2);
        if (bypass==false) {
            if (oldIpAddr.isEmpty() == true) {
                if (newIpAddr.isEmpty() == false) {
                    IpRoutingModelGroupImpl ipRoutingModelGroup = routingModelGroup;
                    IpRouteImpl ipRouteImpl  = (IpRouteImpl) ipRoutingModelGroup.createDirectIpRoute();
                    configureRouteAddress(ipRoutingModelGroup, ipRouteImpl, newIpAddr, newNetmask);
                    ipRoutes.add(ipRouteImpl);
                }
                return ipRoutes;
            }
            if (newIpAddr.isEmpty() == true) {
            	IpRoute route = routingModelGroup.findIpRoute(oldIpAddr, oldNetmask);
            	if (route != null) {
            		route = (IpRoute)route.getCopy();
                    route.delete();
                    ipRoutes.add(route);
            	}
                return ipRoutes;
            }
        }
        else if (oldIpAddr.isEmpty()) {
            return ipRoutes;
        }
        // Both addresses set: replace the old route with a new one
    	IpRoute route = routingModelGroup.findIpRoute(oldIpAddr, oldNetmask);
    	if (bypass==true) {
            route.delete();
            ipRoutes.add(route);
    	}
    	else if (route != null) {
    		route = (IpRoute)route.getCopy();
            route.delete();
            ipRoutes.add(route);
    	}
        DirectIpRoute directIpRoute = routingModelGroup.createDirectIpRoute();
        configureRouteAddress(routingModelGroup, (IpRouteImpl)directIpRoute, newIpAddr, newNetmask);
        ipRoutes.add(directIpRoute);
        return ipRoutes;
	}
	private static Map<String, PerHopBehaviour> phbsByName;
	private static Map<String, PerHopBehaviour> phbsByLabel;
	private static Map<String, TrafficType> trafficTypesByName;
	private static Map<LogMeanSyncValue, String> logMeanSyncNames;
	private static Map<String, LogMeanSyncValue> logMeanSyncValuesByName;
	private static Map<String, MasterClockState> masterClockStatesByName;
	private static Map<String, LockState> lockStatesByName;

	/**
	 * Like buildDirectRoutes, but treats null as empty and, when parent is given, ties the new
	 * route to it. It returns at most two routes: a deleted copy of the old route when one exists,
	 * then a new route. Both empty gives an empty list; old set and new empty gives only the
	 * deletion.
	 */
	private List<IpRoute> buildIpRoutes(ModelObjectImpl parent, IpAddress ipAddress1, SubnetMask subnetMask1, IpAddress ipAddress2, SubnetMask subnetMask2, IpRoutingModelGroupImpl ipRoutingModelGroup)
	{
		List<IpRoute> result = new ArrayList<IpRoute>(2);
		if (ipAddress1 == null || ipAddress1.isEmpty())
		{
			if (ipAddress2 == null || ipAddress2.isEmpty())
				return result;
		}
		else
		{
			// delete old route
			IpRoute ipRoute = ipRoutingModelGroup.findIpRoute(ipAddress1, subnetMask1);
			if (ipRoute != null)
			{
				ipRoute = (IpRoute) ipRoute.getCopy();
				ipRoute.delete();
				result.add(ipRoute);
			}

			if (ipAddress2 == null || ipAddress2.isEmpty())
				return result;
		}

		// set new direct route
		DirectIpRouteImpl directRoute = (DirectIpRouteImpl) ipRoutingModelGroup.createDirectIpRoute();
		configureRouteAddress(ipRoutingModelGroup, directRoute, ipAddress2, subnetMask2);

		if (parent != null)
			directRoute.setDncInterface(parent.getObjectId());

		result.add(directRoute);

		return result;
	}

	/**
	 * Sets the destination to the result of applyNetmask on the address with the mask, and stores
	 * the mask. An id is created only for a route that has none, so a reconfigured route keeps its
	 * id.
	 */
	private void configureRouteAddress(IpRoutingModelGroupImpl ipRoutingModelGroup, IpRouteImpl route,
			IpAddress address, SubnetMask subnetMask)
	{
		route.setDestIpAddr(address.applyNetmask(subnetMask));
		route.setNetMask(subnetMask);
		if (route.getObjectId() == null)
		{
			ipRoutingModelGroup.getDataMapper().createObjectId(route);
		}
	}

	/**
	 * Creates an offline rule set with the fixed id and its default rule; the argument fills the
	 * constructor slot that createModelObject fills with strings[88]. The default rule is
	 * registered in the model at once, while the set itself is left for the caller to add.
	 */
	public RmRuleSetImpl createOfflineRmRuleset(String version)
	{
		RmRuleSetImpl ruleSet = new RmRuleSetImpl(null, modelGroup, version);
		ruleSet.setObjectId(buildRuleSetId(ruleSet));
		addDefaultRules(ruleSet);
		return ruleSet;
	}

	/**
	 * The id is set before the defaults; the IP NE is not registered here.
	 */
	public IpNeImpl createOfflineIpNe()
	{
		IpNeImpl ipNe = new IpNeImpl(null, modelGroup);
		ipNe.setObjectId(buildIpNeId(ipNe));
		setIpNeDefaults(ipNe);
		return ipNe;
	}

	/**
	 * The id is built after the reset and before the interface is added, so the first offline
	 * interface ends in -1.
	 */
	public EthernetDcnIfaceImpl createOfflineEthernetDcnIface()
	{
		EthernetDcnIfaceImpl iface = new EthernetDcnIfaceImpl(null, modelGroup);
		resetEthernetDcnIface(iface);
		iface.setObjectId(buildEthernetIfaceId(iface));
		return iface;
	}

	/**
	 * Builds one rule item: the label, then the address parameters and type for wildcard, single
	 * or ranged addresses; any other address type gets only the label.
	 */
	private RAMLItem buildRuleItem(RmRuleImpl rule)
	{
		RAMLItem ruleItem = new RAMLItem();
		ruleItem.addParameter(new RAMLParameter(strings[93], rule.getUserLabel()));

		if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_WILDCARD)
		{
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[90]));
		}
		else if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_SINGLE)
		{
			ruleItem.addParameter(new RAMLParameter(strings[95],
					rule.getSecondIpAddress().getMySingleIpAddress().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[96]));
		}
		else if (rule.getSecondIpAddress().getMyType() == IpAddrType.IP_ADDR_RANGED)
		{
			ruleItem.addParameter(new RAMLParameter(strings[95],
					rule.getSecondIpAddress().getMySingleIpAddress().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[94],
					rule.getSecondIpAddress().getMySubnetMask().toString()));
			ruleItem.addParameter(new RAMLParameter(strings[92], strings[91]));
		}

		return ruleItem;
	}

	/**
	 * Joins with commas and cuts the trailing one with the substring: [10, 34] gives 10,34, and an
	 * empty list gives an empty string.
	 */
	private String joinIntegers(List<Integer> intList)
	{
		if (intList.isEmpty())
			return "";

		StringBuilder buff = new StringBuilder();
		for (Integer i : intList)
			buff.append(Integer.toString(i) + ',');

		return buff.substring(0, buff.length() - 1).toString();
	}

	/**
	 * Null, empty or strings[27] give IpAddress.EMPTY_ADDRESS, so that text and a blank value are
	 * handled alike.
	 */
	private IpAddress parseIpAddress(String value)
	{
		if (value == null || value.isEmpty() || value.equals(strings[27]))
			return IpAddress.EMPTY_ADDRESS;

		return new IpAddress(value);
	}

	/**
	 * Null, empty or strings[27] give SubnetMask.EMPTY_NETMASK; any other text goes to
	 * SubnetMask.getByString.
	 */
	private SubnetMask parseSubnetMask(String value)
	{
		if (value == null || value.isEmpty() || value.equals(strings[27]))
			return SubnetMask.EMPTY_NETMASK;

		return SubnetMask.getByString(value);
	}

	/**
	 * Splits on commas and keeps the tokens that parse as integers, dropping the others silently.
	 * Tokens are not trimmed, so 10,x,34 gives [10, 34], while 10, 34 gives [10] because " 34"
	 * does not parse.
	 */
	private List<Integer> splitIntegers(String values)
	{
		List<Integer> list = new ArrayList<Integer>();
		StringTokenizer tokenizer = new StringTokenizer(values, ",");
		while (tokenizer.hasMoreTokens())
		{
			try
			{
				Integer i = Integer.parseInt(tokenizer.nextToken());
				list.add(i);
			}
			catch (Exception ignoredException)
			{
			}
		}

		return list;
	}

	/**
	 * This mapper creates no OSPF area, so callers get null.
	 */
	@Override
	public OspfAreaImpl createOspfArea()
	{
		return null;
	}

	/**
	 * Builds the action object for a connectivity test towards ipAddress; the parent MO address
	 * depends on whether the group is the BTS routing group. updateOperationResponse later reads
	 * the result, and any failure, errors included, becomes a PException with code 2.
	 */
	public RAMLManagedObject mapConnectivityTestAction(IpAddress ipAddress, IpRoutingModelGroup group) throws PException
	{
		try
		{
			String parentMoAddress;

			if (group instanceof BtsIpRoutingModelGroup)
				parentMoAddress = strings[173];
			else
				parentMoAddress = strings[172];

			RAMLManagedObject connectivityTestActionMo = new RAMLManagedObject(strings[171], strings[25],
					strings[168], null);
			connectivityTestActionMo.setAttribute(strings[169], strings[170]);
			connectivityTestActionMo.setVersion(modelGroup.getModelRootImpl().getSettings().get(
					strings[24], ""));

			connectivityTestActionMo.setParameter(new RAMLParameter(strings[174], ipAddress.getAddress()));

			connectivityTestActionMo.setParameter(new RAMLParameter(strings[167], parentMoAddress));

			return connectivityTestActionMo;

		}
		catch (Throwable e)
		{
			throw new PException(e.getMessage(), 2, (List) null, strings[175]);
		}
	}

	/**
	 * Builds the WN offline model, and the order matters. The Ethernet interface must exist before
	 * createVlanMap, which maps every VLAN type to the first plain interface. The IP NE must be in
	 * the group before createQualityOfService, whose WN traffic types read its transport mode. All
	 * objects are added without events.
	 */
	private void populateOfflineModel()
	{
		addIpInfos(strings[63], strings[36]);
		addModelObject(createOfflineEthernetDcnIface(), false);
		addModelObject(createOfflineRmRuleset(strings[88]), false);
		IpNeImpl ipne = createOfflineIpNe();
		addModelObject(ipne, false);
		TimingOverPacketImpl top = createTimingOverPacket();
		addModelObject(top, false);
		// The timing over packet and the IP NE are linked both ways after both are registered.
		ipne.setTimingOverPacketImpl(top);
		top.setIpNe(ipne);
		addModelObject(createQualityOfService(ipne), false);
		addModelObject(createVlanMap(), false);
	}

	/**
	 * LN variant of populateOfflineModel with the same order; only the initial IP infos differ.
	 */
	private void populateOfflineModelAfterReset()
	{
		addDefaultIpInfos();
		addModelObject(createOfflineEthernetDcnIface(), false);
		addModelObject(createOfflineRmRuleset(strings[88]), false);
		final IpNeImpl createOfflineIpNe = createOfflineIpNe();
		addModelObject(createOfflineIpNe, false);
		final TimingOverPacketImpl createTimingOverPacket = createTimingOverPacket();
		addModelObject(createTimingOverPacket, false);
		createOfflineIpNe.setTimingOverPacketImpl(createTimingOverPacket);
		createTimingOverPacket.setIpNe(createOfflineIpNe);
		addModelObject(createQualityOfService(createOfflineIpNe), false);
		addModelObject(createVlanMap(), false);
	}

	/**
	 * Creates and registers, without events, an IP info for each given id that is not yet in the
	 * group; with bypass set nothing is added.
	 */
	private void addIpInfos(String... except)
	{
		for (final String ipInfoId : except)
		{
			if (bypass)
			{
				break;
			}
			if (this.modelGroup.findIpInfo(ipInfoId) == null)
			{
				this.addModelObject(this.createIpInfo(ipInfoId), false);
			}
		}
	}

	/**
	 * Default IP infos for the LN offline model: device id, strings[16], local and primary.
	 */
	private void addDefaultIpInfos()
	{
		this.addIpInfos(strings[36], strings[16], strings[35], strings[23]);
	}

	/**
	 * The mapping is filled before the id is set; the map is not registered here.
	 */
	private VlanMapImpl createVlanMap()
	{
		VlanMapImpl vlanMap = new VlanMapImpl(null, modelGroup);
		populateVlanMap(vlanMap);
		vlanMap.setObjectId(buildVlanMapId(vlanMap));
		return vlanMap;
	}

	private QualityOfServiceImpl createQualityOfService(IpNeImpl parent)
	{
		QualityOfServiceImpl qualityOfServiceImpl = new QualityOfServiceImpl(null, modelGroup);
		// Linked to its IP NE before the defaults are applied, though the WN defaults look up the
		// group's IP NE rather than this parent.
		parent.setQualityOfServiceImpl(qualityOfServiceImpl);
		qualityOfServiceImpl.setIpNe(parent);
		setQualityOfServiceDefaults(qualityOfServiceImpl);
		qualityOfServiceImpl.setObjectId(buildQosId(qualityOfServiceImpl));
		return qualityOfServiceImpl;
	}

	private TimingOverPacketImpl createTimingOverPacket()
	{
		TimingOverPacketImpl top = new TimingOverPacketImpl(null, modelGroup);
		resetTimingOverPacket(top);
		top.setObjectId(createObjectId(top));
		return top;
	}

	// true for the IP infos with one of the fixed ids and for Ethernet and PPP DCN interfaces
	private boolean isFixedModelObject(ModelObjectImpl object)
	{
		if (object instanceof IpInfo)
		{
			String id = ((IpInfo) object).getId();
			return id.equals(strings[63]) || id.equals(strings[65]) || id.equals(strings[64])
					|| id.equals(strings[23]);
		}

		// Only interface types count here, and VLAN interfaces pass as Ethernet ones.
		return object instanceof EthernetDcnIface || object instanceof IpOverPppIface;
	}

	/**
	 * Moves the route of the BTS subnet IP info (strings[63]) when a transport mode change
	 * switches the routing group; IUB_IP uses the BTS group and other modes the main one. oldNe
	 * may be null, in which case only the new route is created.
	 */
	public void checkBtsSubnetIpRoute(IpNe oldNe, IpNe newNe)
	{
		IpRoutingModelGroupImpl oldIpRoutingGroup = null;
		if (oldNe != null)
		{
			Class<? extends IpRoutingModelGroup> groupClass = (oldNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
					? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class;
			oldIpRoutingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot().getModelGroup(groupClass);
		}

		Class<? extends IpRoutingModelGroup> groupClass = (newNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
				? BtsIpRoutingModelGroup.class : IpRoutingModelGroup.class;
		IpRoutingModelGroupImpl newIpRoutingGroup = (IpRoutingModelGroupImpl) modelGroup.getModelRoot()
				.getModelGroup(groupClass);
		// move the subnet route only when the routing group changes
		if (newIpRoutingGroup == oldIpRoutingGroup)
			return;

		// Nothing is moved while the subnet has no address or no netmask.
		IpInfo btsSubnet = modelGroup.findIpInfo(strings[63]);
		if (btsSubnet.getPublicIpAddress().isEmpty() || btsSubnet.getNetmask().isEmpty())
			return;

		SubnetMask subnetMask = btsSubnet.getNetmask();
		IpAddress destIpAddr = btsSubnet.getPublicIpAddress().applyNetmask(subnetMask);

		if (oldIpRoutingGroup != null)
		{
			// Only the first route in the old group with the same destination and mask is deleted,
			// and a deleted copy of it is sent to that group's mapper.
			for (DirectIpRoute route : oldIpRoutingGroup.getDirectIpRoutes())
			{
				if (destIpAddr.equals(route.getDestIpAddr()) && subnetMask.equals(route.getNetMask()))
				{
					ModelObject copy = route.getCopy();
					copy.delete();

					try
					{
						oldIpRoutingGroup.getDataMapper().map(
								new ModelUpdateRequestEvent(modelGroup, Arrays.asList(copy)));
					}
					catch (PException e)
					{
						Logger.getLogger(this.getClass()).error(strings[132], e);
					}
					break;
				}
			}
		}

		// The new route gets its id from the new group's data mapper before it is sent; mapper
		// failures are only logged.
		DirectIpRoute route = newIpRoutingGroup.createDirectIpRoute();
		route.setDestIpAddr(destIpAddr);
		route.setNetMask(subnetMask);
		newIpRoutingGroup.getDataMapper().createObjectId((ModelObjectImpl) route);
		try
		{
			newIpRoutingGroup.getDataMapper().map(
					new ModelUpdateRequestEvent(modelGroup, Arrays.asList((ModelObject) route)));
		}
		catch (PException e)
		{
			Logger.getLogger(this.getClass()).error(strings[133], e);
		}
	}

	/**
	 * Strings of any length other than one are returned unchanged; a single character is XORed
	 * with 'z' before fromXorChars runs.
	 */
	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		// only a single-character string is masked here
		if (chars.length == 1)
		{
			chars[0] ^= 'z';
		}
		return chars;
	}

	/**
	 * XORs character i in place with the key for i mod 5 in the cycle 'L', '-', 11, 27, 'z'.
	 * Interning makes equal results share one instance.
	 */
	private static String fromXorChars(char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			char c;
			switch (i % 5)
			{
				case 0:
					c = 'L';
					break;
				case 1:
					c = '-';
					break;
				case 2:
					c = 11;
					break;
				case 3:
					c = 27;
					break;
				default:
					c = 'z';
					break;
			}

			chars[i] ^= c;
		}
		return new String(chars).intern();
	}

  /**
   * Orders RAML objects by a fixed rank of their MO class: STRINGS[0] first, STRINGS[1] second,
   * all others after. This STRINGS is the comparator's own two-entry array, not the outer table.
   */
  static class DcnRamlQueryComparator implements Comparator<RAMLManagedObject>
  {
    /** Scrambled strings, unscrambled when the class is loaded */
    private static final String[] STRINGS = { decode(""), decode("") };

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(final RAMLManagedObject first, final RAMLManagedObject second)
    {
      // Ranks are 1, 2 or 10, so the difference cannot overflow; rank 1 against rank 10 gives -9,
      // so the first object sorts earlier.
      return rankOfMoClass(first.getMOClass()) - rankOfMoClass(second.getMOClass());
    }

    private int rankOfMoClass(final String moClass)
    {
      if (moClass.equals(STRINGS[0]))
      {
        return 1; // Fetch these first
      }
      else if (moClass.equals(STRINGS[1]))
      {
        return 2;
      }
      else
      {
        return 10;
      }
    }

    /**
     * Reverses the XOR scrambling of a stored string
     * 
     * @param encoded
     *          Scrambled string
     * @return Plain string
     */
    private static String decode(final String encoded)
    {
      // Same XOR scheme as fromXorChars, with its own key cycle 62, 50, 112, 32, 78.
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        final int key;
        switch (i % 5)
        {
          case 0:
            key = 62;
            break;
          case 1:
            key = 50;
            break;
          case 2:
            key = 112;
            break;
          case 3:
            key = 32;
            break;
          default:
            key = 78;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
  }
}
