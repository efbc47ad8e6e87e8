package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpQualityToEthernetQualityEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.MasterClockState;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DcnModelXohDataMapper implements DcnModelDataMapper {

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

	private DcnModelXohDataValidator validator;
	private DcnModelGroupImpl modelGroup;
	private DcnRamlQueryComparator queryComparator = new DcnRamlQueryComparator();

	public static boolean controlFlag;

	private static final String[] strings;

	/**
	 * Builds the WN traffic-type table and replaces the QoS object's entries with it as a whole.
	 * SG1 to SG6 and ICMP are always present. DCN, NBAP, BFD and TOP depend on transport mode or
	 * hardware. Every entry's list holds exactly one DSCP value.
	 */
	protected void updateWnTrafficTypeMap(QualityOfServiceImpl qualityOfServiceImpl) {
		final TransportMode transportMode = modelGroup.getIpNe().getTransportMode();

		final Map<TrafficType, TrafficTypeEntry> trMap = new HashMap<TrafficType, TrafficTypeEntry>(6);

		// DCN and NBAP entries exist only in IUB_IP mode. Other modes get no entry for them, so
		// lookups there will find nothing.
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

		// BFD is added for every transport mode except ATM_OVER_ETHERNET. IUB_IP therefore ends up
		// with DCN, NBAP and BFD, while ATM_OVER_ETHERNET has none of the three.
		if (TransportMode.ATM_OVER_ETHERNET != transportMode) {
			final List<Integer> bfdDscp = new ArrayList<Integer>(1);
			bfdDscp.add(IP_DSCP_P4);
			trMap.put(TrafficType.BFD, new TrafficTypeEntry(TrafficType.BFD, PerHopBehaviour.AF4, bfdDscp,
					0, 5));
		}

		final HwModelGroupImpl hwModelGroup = (HwModelGroupImpl) modelGroup.getModelRootImpl()
				.getModelGroup(HwModelGroup.class);

		// Casts and dereferences without a null check. If HwModelGroup, rack 1 or unit 1 is not
		// loaded when this runs, it throws.
		final UnitImpl unit = (UnitImpl) hwModelGroup.getNetworkElement().getRack(1).findUnit(1);

		// Only hardware types 16, 18 and 19 of the unit in slot 1 of rack 1 get a TOP entry. This
		// is a hardware check, separate from the transport mode. Any other unit type leaves TOP
		// out of the map.
		if (unit.getActualType() == 16 || 
				unit.getActualType() == 18 ||
				unit.getActualType() == 19) {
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

		qualityOfServiceImpl.setTrafficTypeEntries(trMap);
	}

	/**
	 * Builds the LN traffic-type table, one fixed entry per plane and per QCI 1 to 9, and replaces
	 * the QoS object's entries as a whole. It does not depend on transport mode or hardware.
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
			// This adds 2 to the AF41 code to get the second drop precedence of the same class:
			// 0x22 + 2 = 0x24, paired with AF42.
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
			// This applies the same +2 step inside class 3: 0x1a + 2 = 0x1c, paired with AF32.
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
	 * A failed operation is ignored silently. For a successful one, validation runs before any
	 * model change. Any validation error is rethrown as PException, so a bad response never
	 * reaches the model.
	 */
	private void processOperation(RamlOperation rop) throws PException {
		if (rop.isSuccessful()) {
			try {
				validator.validate(rop.getResponse());
			} catch (Throwable t) {
				throw new PException(t.getMessage(), 2, strings[175]);
			}

			// Type 1 responses are lists of objects, while types 2, 3 and 4 carry a single object.
			// Any other type is ignored after validation.
			if (rop.getOperationType() == 1) {
				// Only a full refresh clears the group before the objects are reloaded. Other
				// type-1 queries add on top of the existing objects.
				if (rop instanceof RefreshDcnRamlOperation) {
					modelGroup.clearImpl();
				}
				List<RAMLManagedObject> response = (List<RAMLManagedObject>) rop.getResponse();
				processObjects(response);

			} else if (rop.getOperationType() == 3) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				updateExistingObject(object);

			} else if (rop.getOperationType() == 2) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				createModelObject(object, true);

			} else if (rop.getOperationType() == 4) {
				RAMLManagedObject object = (RAMLManagedObject) rop.getResponse();
				refreshDcnObject(object);
			}
		}
	}

	/**
	 * Only two operation names are handled. One creates an object and the other removes it through
	 * refreshDcnObject. All other notification operations are dropped.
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

	private void processObjects(List<RAMLManagedObject> response) {
		if (response == null) {
			return;
		}
		// The list is sorted in place before creation so the comparator's order holds. Objects
		// other objects depend on must be created first.
		Collections.sort(response, queryComparator);
		for (RAMLManagedObject raml : response) {
			// Objects loaded from a query are added with notif=false. Objects from create
			// operations and notifications pass true.
			createModelObject(raml, false);
		}
	}

	private void updateExistingObject(RAMLManagedObject object) {
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		String moClass = object.getMOClass();
		// This MO class is not addressed by its own distName. It is redirected to a fixed LMO id
		// before the lookup.
		if (moClass.equals(strings[106])) {
			lmoId = strings[125];
		}
		ModelObjectImpl moiImpl = null;
		moiImpl = modelGroup.getModelRootImpl().getObject(lmoId);

		// Changes are applied only to objects that already exist and only for the matching
		// operation name. Unknown ids are skipped and no object is created here.
		if (moiImpl != null && object.getOperation().equals(strings[26])) {
			applyManagedObject(moiImpl, object);
			fireChangeStd(moiImpl);
		}
	}

	private void refreshDcnObject(RAMLManagedObject object) {
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		ModelObjectImpl moImpl = null;
		moImpl = modelGroup.getModelRootImpl().getObject(lmoId);
		// Only objects owned by a DcnModelGroup are removed. An id from another model group is
		// left alone even if it resolves.
		if (null != moImpl && moImpl.getModelGroup() instanceof DcnModelGroup) {
			removeModelObjectStd(moImpl);
		}
	}

	private void createModelObject(RAMLManagedObject object, boolean notif) {
		ModelObjectImpl moImpl = null;
		String lmoId = RamlUtilities.convertDistNameToLMOID(object.getDistName());
		if (object.getMOClass().equals(strings[25])) {
			moImpl = new IpNeImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[106])) {
			// This class has no model object of its own. Its data is merged into the existing
			// IpNe, so no new object is made.
			moImpl = (IpNeImpl) modelGroup.getIpNe();
		} else if (object.getMOClass().equals(strings[150])) {
			moImpl = new EthernetDcnIfaceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[43])) {
			moImpl = new AtmDcnIfaceImpl(lmoId, modelGroup);
		} else if (object.getMOClass().equals(strings[87])) {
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
		// Unknown MO classes leave moImpl null and are skipped silently here. Only
		// applyManagedObject logs them.
		if (moImpl != null) {
			// Defaults are set before the RAML values are applied so that attributes present in
			// the object override them. The shared IpNe is neither reset to defaults nor added a
			// second time.
			if (!object.getMOClass().equals(strings[106])) {
				setDefaultValues(moImpl);
			}
			applyManagedObject(moImpl, object);
			if (!object.getMOClass().equals(strings[106])) {
				addModelObjectStd(moImpl, notif);
			}
		}
	}

	/**
	 * Dispatches on MO class, and each cast has to match the object createModelObject built for
	 * that class. On LN products, IpNe and Ethernet objects use different loaders.
	 */
	private void applyManagedObject(ModelObjectImpl moImpl, RAMLManagedObject object) {

		if (object.getMOClass().equals(strings[25])) {
			if (modelGroup.getModelRootImpl().isLnProduct()) {
				loadIpNe((IpNeImpl) moImpl, object);
			} else {
				loadIpNeDetails((IpNeImpl) moImpl, object);
			}
		} else if (object.getMOClass().equals(strings[106])) {
			loadSctpSettings((IpNeImpl) moImpl, object);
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
}
