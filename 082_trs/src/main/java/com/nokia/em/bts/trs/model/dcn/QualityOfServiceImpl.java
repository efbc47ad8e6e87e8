/*
 * Keeps the quality-of-service settings of one IP network element as three maps, keyed by per-hop
 * behaviour, by traffic type and by DSCP value, and compares, copies and resets them. The set
 * methods and setValuesFrom replace whole map contents, while the restore methods only rewrite
 * fields of entries already present and never add or remove entries. compare and isModified treat
 * two objects as equal when all three maps are equal, and getCopy builds a new object whose maps
 * hold newly constructed entries. The CES checks scan traffic types whose names contain "CES" for
 * the DSCP values a CES model group needs.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implementation of {@link QualityOfService}. In addition to interface
 * methods this implementation can set per hop behaviors, traffic type
 * entries and dscp entries.
 * 
 */
public class QualityOfServiceImpl extends ModelObjectImpl implements
		QualityOfService {
	/**
	 * Default queue weights applied by restoreDefaultQueueWeights; each class weighs ten times the
	 * next lower one, so AF4 at 10000 weighs 10000 times BE at 1.
	 */
	private static final int DEFAULT_QUEUE_WEIGHT_VALUE_AF4 = 10000;
	private static final int DEFAULT_QUEUE_WEIGHT_VALUE_AF3 = 1000;
	private static final int DEFAULT_QUEUE_WEIGHT_VALUE_AF2 = 100;
	private static final int DEFAULT_QUEUE_WEIGHT_VALUE_AF1 = 10;
	private static final int DEFAULT_QUEUE_WEIGHT_VALUE_BE = 1;

	/**
	 * Default DSCP values paired with the per-hop behaviour in each constant's name, used by both
	 * the LN and WN restore methods; for example QCI_2 gets DSCP 36 together with phb AF42.
	 */
	private static final int DEFAULT_DSCP_VALUE_EF = 46;
	private static final int DEFAULT_DSCP_VALUE_AF41 = 34;
	private static final int DEFAULT_DSCP_VALUE_AF11 = 10;

	private static final int DEFAULT_DSCP_VALUE_AF42 = 36;
	private static final int DEFAULT_DSCP_VALUE_AF31 = 26;
	private static final int DEFAULT_DSCP_VALUE_AF32 = 28;
	private static final int DEFAULT_DSCP_VALUE_AF21 = 18;
	private static final int DEFAULT_DSCP_VALUE_BE = 0;

	/**
	 * Default DSCP values for plane and protocol traffic types. CPLANE and SPLANE share 46 with
	 * EF, MPLANE and IKE share 34 with AF41, and ICMP shares 10 with AF11, matching the phb each
	 * gets in restoreLnDefaultTrafficTypeSettings.
	 */
	private static final int DEFAULT_DSCP_VALUE_CPLANE = 46;
	private static final int DEFAULT_DSCP_VALUE_MPLANE = 34;
	private static final int DEFAULT_DSCP_VALUE_ICMP = 10;
	private static final int DEFAULT_DSCP_VALUE_SPLANE = 46;
	private static final int DEFAULT_DSCP_VALUE_IKE = 34;

	/**
	 * The three maps are final and created here, so they are never null; setters, setValuesFrom
	 * and destroyImpl clear and refill them in place instead of swapping the reference.
	 */
	private final Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> myTrafficTypes = new HashMap<TrafficTypeEntry.TrafficType, TrafficTypeEntry>(
			11);
	private final Map<Integer, DscpEntry> myDscpEntries = new HashMap<Integer, DscpEntry>(
			64);

	private final Map<PhbEntry.PerHopBehaviour, PhbEntry> myPhbEntries = new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(
			6);

	/**
	 * Parent network element returned by getParent; it stays null until setIpNe is called and is
	 * not touched by setValuesFrom.
	 */
	private IpNeImpl myIpNe;

	public QualityOfServiceImpl() {
	}

	public QualityOfServiceImpl(Object aId, ModelGroupImpl aModelGroup) {
		super(aId, aModelGroup);
	}

	/**
	 * Clearing first drops keys the argument lacks; the entry objects are stored as given by
	 * HashMap.putAll, so later changes to them through the caller's references show up here.
	 */
	public void setPhbEntriesImpl(
			Map<PhbEntry.PerHopBehaviour, PhbEntry> phbEntries) {
		myPhbEntries.clear();
		myPhbEntries.putAll(phbEntries);
	}

	/**
	 * Same replace-all rule as setPhbEntriesImpl, applied to the traffic type map.
	 */
	public void setTrafficTypeEntries(
			Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeEntries) {
		myTrafficTypes.clear();
		myTrafficTypes.putAll(trafficTypeEntries);
	}

	public void setDscpEntries(Map<Integer, DscpEntry> dscpEntries) {
		myDscpEntries.clear();
		myDscpEntries.putAll(dscpEntries);
	}

	/**
	 * Only another QualityOfServiceImpl is accepted; any other ModelObjectImpl subtype raises
	 * IllegalArgumentException naming its class.
	 */
	public void setValuesFrom(ModelObjectImpl aModelObject) {
		if (aModelObject instanceof QualityOfServiceImpl) {
			setValuesFrom((QualityOfServiceImpl) aModelObject);
		} else {
			throw new IllegalArgumentException(
					"QualityOfServiceImpl can't set the values of the "
							+ aModelObject.getClass().getName());
		}
	}

	/**
	 * Checks the DSCP map, then the PHB map, then the traffic type map, and returns false at the
	 * first that differs. Map.equals ignores key order and compares values with their own equals,
	 * so entries built separately by getCopy compare equal only if the entry classes define value
	 * equality.
	 */
	private boolean compare(QualityOfServiceImpl aModelObject) {
		if (null == myDscpEntries && null != aModelObject.myDscpEntries) {
			return false;
		}

		if (!myDscpEntries.equals(aModelObject.myDscpEntries)) {
			return false;
		}
		if (null == myPhbEntries && null != aModelObject.myPhbEntries) {
			return false;
		}

		if (!myPhbEntries.equals(aModelObject.myPhbEntries)) {
			return false;
		}

		if (null == myTrafficTypes && null != aModelObject.myTrafficTypes) {
			return false;
		}

		return (myTrafficTypes.equals(aModelObject.myTrafficTypes));
	}

	/**
	 * Copies through the getters, which return new maps but the same entry objects, so afterwards
	 * both instances share their DscpEntry, PhbEntry and TrafficTypeEntry objects; getCopy instead
	 * builds new entries. Clearing first drops keys the source lacks.
	 */
	private void setValuesFrom(QualityOfServiceImpl aQualityOfService) {
		myDscpEntries.clear();
		myDscpEntries.putAll(aQualityOfService.getDscpEntries());

		myPhbEntries.clear();
		myPhbEntries.putAll(aQualityOfService.getPhbEntries());

		myTrafficTypes.clear();
		myTrafficTypes.putAll(aQualityOfService.getTrafficTypeEntries());
	}

	public void setIpNe(IpNeImpl aIpNe) {
		myIpNe = aIpNe;
	}

	/**
	 * A null argument counts as different and returns false, so isModified(null) returns true; a
	 * different model type is rejected with IllegalArgumentException rather than reported as
	 * different.
	 */
	public boolean compare(ModelObject aComparable) {
		if (null == aComparable) {
			return false;
		} else if (aComparable instanceof QualityOfServiceImpl) {
			return compare((QualityOfServiceImpl) aComparable);
		} else {
			throw new IllegalArgumentException(
					"QualityOfServiceImpl can't be compared with "
							+ aComparable.getClass().getName());
		}
	}

	/**
	 * Returns the network element set by setIpNe, or null before that call.
	 */
	public Object getParent() {
		return myIpNe;
	}

	/**
	 * Plain negation of compare, so it follows the same null and type rules.
	 */
	public boolean isModified(ModelObject aComparable) {
		return !(compare(aComparable));
	}

	/**
	 * Empties all three maps before passing on to the superclass destroy logic.
	 */
	public void destroyImpl() {
		myPhbEntries.clear();
		myTrafficTypes.clear();
		myDscpEntries.clear();
		super.destroyImpl();
	}

	/**
	 * Starts from super.getCopy, which must return a QualityOfServiceImpl or the cast fails, then
	 * fills the copy's maps with new entry objects built from each entry's getters, so editing a
	 * copied entry leaves this object's entries untouched.
	 */
	public ModelObject getCopy() {
		QualityOfServiceImpl tQoSCopy = (QualityOfServiceImpl) super
				.getCopy();

		// Iterates the keys and looks each entry up again; the keys are reused as they are and
		// only the entry objects are rebuilt.
		Set<PhbEntry.PerHopBehaviour> tPhbSet = myPhbEntries.keySet();
		Map<PhbEntry.PerHopBehaviour, PhbEntry> tPhbMapCopy = new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>();

		for (PhbEntry.PerHopBehaviour tPhb : tPhbSet) {
			PhbEntry tPhbEntry = myPhbEntries.get(tPhb);
			PhbEntry tPhbEntryCopy = new PhbEntry(tPhb,
					tPhbEntry.getQueueLength(), tPhbEntry.getQueueWeight());
			tPhbMapCopy.put(tPhb, tPhbEntryCopy);
		}

		tQoSCopy.setPhbEntriesImpl(tPhbMapCopy);

		Set<TrafficTypeEntry.TrafficType> tTrafficTypes = myTrafficTypes.keySet();
		Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> tTrafficTypeEntriesCopy = new HashMap<TrafficTypeEntry.TrafficType, TrafficTypeEntry>(
				4);

		for (TrafficTypeEntry.TrafficType trafficType : tTrafficTypes) {
			TrafficTypeEntry tTrafTypeEntry = myTrafficTypes.get(trafficType);
			TrafficTypeEntry tTrafficTypeEntryCopy = new TrafficTypeEntry(
					trafficType, tTrafTypeEntry.getPhb(),
					tTrafTypeEntry.getDscpList(), tTrafTypeEntry.getVlanId(),
					tTrafTypeEntry.getVlanPrio());
			tTrafficTypeEntriesCopy.put(trafficType, tTrafficTypeEntryCopy);
		}

		tQoSCopy.setTrafficTypeEntries(tTrafficTypeEntriesCopy);

		Map<Integer, DscpEntry> tDscpEntriesCopy = new HashMap<Integer, DscpEntry>(
				64);

		Set<Integer> tDscpValueSet = myDscpEntries.keySet();

		for (Integer tDscpValue : tDscpValueSet) {
			DscpEntry tDscpEntry = myDscpEntries.get(tDscpValue);
			DscpEntry tDscpEntryCopy = new DscpEntry(tDscpValue.intValue(), tDscpEntry
					.getPhb(), tDscpEntry.getVlanPrio());
			tDscpEntriesCopy.put(tDscpValue, tDscpEntryCopy);
		}

		tQoSCopy.setDscpEntries(tDscpEntriesCopy);

		return tQoSCopy;
	}

	/**
	 * A snapshot: adding or removing keys in the returned map does not change this object, though
	 * the entries themselves are shared. Keys 0, 10 and 46 come out as 46, 10, 0.
	 */
	public Map<Integer, DscpEntry> getDscpEntries() {
		/*
		 * Uses a Comparator to order dscp values in descending order.
		 */
		Map<Integer, DscpEntry> tSortedDscpEntries = new TreeMap<Integer, DscpEntry>(
				new Comparator<Integer>() {

					public int compare(Integer int1, Integer int2) {
						return -int1.compareTo(int2);
					}
				});
		tSortedDscpEntries.putAll(myDscpEntries);
		return tSortedDscpEntries;
	}

	/**
	 * Returns the live entry, so changes to it change this configuration; a value with no entry
	 * gives null.
	 */
	public DscpEntry getDscpEntry(Integer dscpValue) {
		return myDscpEntries.get(dscpValue);
	}

	/**
	 * New map each call, so the caller may add or remove keys freely; the PhbEntry objects are the
	 * stored ones.
	 */
	public Map<PhbEntry.PerHopBehaviour, PhbEntry> getPhbEntries() {
		return new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(myPhbEntries);
	}

	public PhbEntry getPhbEntry(PhbEntry.PerHopBehaviour phb) {
		// Returns the live entry or null; restoreDefaultQueueWeights changes weights through this
		// lookup.
		return myPhbEntries.get(phb);
	}

	public Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> getTrafficTypeEntries() {
		return new HashMap<TrafficTypeEntry.TrafficType, TrafficTypeEntry>(myTrafficTypes);
	}

	public TrafficTypeEntry getTrafficTypeEntry(TrafficTypeEntry.TrafficType aType) {
		// Returns the live entry or null; every restore method checks or passes on that null to
		// skip absent traffic types.
		return myTrafficTypes.get(aType);
	}

	/**
	 * Each of the five entries AF4, AF3, AF2, AF1 and BE must already exist, since the lookup
	 * result is used directly; other behaviours such as EF keep their weight.
	 */
	public void restoreDefaultQueueWeights() {
		getPhbEntry(PhbEntry.PerHopBehaviour.AF4).setQueueWeight(
				DEFAULT_QUEUE_WEIGHT_VALUE_AF4);
		getPhbEntry(PhbEntry.PerHopBehaviour.AF3).setQueueWeight(
				DEFAULT_QUEUE_WEIGHT_VALUE_AF3);
		getPhbEntry(PhbEntry.PerHopBehaviour.AF2).setQueueWeight(
				DEFAULT_QUEUE_WEIGHT_VALUE_AF2);
		getPhbEntry(PhbEntry.PerHopBehaviour.AF1).setQueueWeight(
				DEFAULT_QUEUE_WEIGHT_VALUE_AF1);
		getPhbEntry(PhbEntry.PerHopBehaviour.BE).setQueueWeight(
				DEFAULT_QUEUE_WEIGHT_VALUE_BE);

	}

	/**
	 * For each LN traffic type present, replaces its DSCP list with one default value, sets its
	 * phb and derives the VLAN priority from that phb through getLnDefaultPriority; the VLAN id is
	 * left as is. For example QCI_6 gets DSCP list [28], phb AF32 and priority 4. The phb must be
	 * set before setVlanPrio because the priority is read back through getPhb.
	 */
	public void restoreLnDefaultTrafficTypeSettings() {

		// Only modify entries for traffic types that exist.

		TrafficTypeEntry tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_1);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_EF);
			// A fresh one-element list is built for every entry, so no two traffic types are
			// handed the same list object.
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.EF);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_2);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF42);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF42);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_3);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF31);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF31);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_4);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_EF);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.EF);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_5);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF41);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF41);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_6);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF32);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF32);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_7);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF21);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF21);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_8);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF11);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF11);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.QCI_9);
		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_BE);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.BE);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		// CPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_CPLANE);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.EF);

			tTrafEntry.setVlanPrio((getLnDefaultPriority(tTrafEntry.getPhb())));
		}

		// MPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.MPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_MPLANE);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF41);
			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));

		}
		// ICMP
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.ICMP);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_ICMP);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF11);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		// SPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_SPLANE);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.EF);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		
		// GTPU_MPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.GTPU_MPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_AF41);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF41);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}

		// IKE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.IKE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_IKE);
			tTrafEntry.setDscp(tDscpList);
			tTrafEntry.setPhb(PhbEntry.PerHopBehaviour.AF41);

			tTrafEntry.setVlanPrio(getLnDefaultPriority(tTrafEntry.getPhb()));
		}
	}

	/**
	 * Works on the DSCP entries stored under the fixed keys below, setting each one's phb and then
	 * its VLAN priority from that phb; for example the entry at key 30 becomes AF33 with priority
	 * 4. Keys not listed here, and listed keys with no entry, stay unchanged, and no entry is
	 * created.
	 */
	public void restoreLnDefaultDscpEntryValues() {

		// Restores the default phb and priority of each existing DSCP entry.
		DscpEntry tDscpEntry = getDscpEntry(46);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.EF);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(38);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF43);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(36);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF42);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(34);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF41);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(30);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF33);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(28);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF32);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(26);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF31);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(22);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF23);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(20);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF22);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(18);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF21);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(14);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF13);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(12);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF12);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(10);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.AF11);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
		tDscpEntry = getDscpEntry(0);
		if (tDscpEntry != null) {
			tDscpEntry.setPhb(PhbEntry.PerHopBehaviour.BE);
			tDscpEntry.setVlanPrio(getLnDefaultPriority(tDscpEntry.getPhb()));
		}
	}

	/**
	 * Lighter reset for a new QoS object: only the DSCP lists of CPLANE, MPLANE, ICMP, SPLANE and
	 * IKE are replaced, phb and VLAN priority stay as they are, and the QCI and GTPU_MPLANE
	 * entries are not touched.
	 */
	public void restoreLnDefaultTrafficTypeSettingsForNewQos() {

		// Only modify the dscp of traffic types that exist.

		// CPLANE
		TrafficTypeEntry tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_CPLANE);
			tTrafEntry.setDscp(tDscpList);
		}

		// MPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.MPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_MPLANE);
			tTrafEntry.setDscp(tDscpList);
		}

		// ICMP
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.ICMP);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_ICMP);
			tTrafEntry.setDscp(tDscpList);
		}

		// SPLANE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SPLANE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_SPLANE);
			tTrafEntry.setDscp(tDscpList);
		}
		
		
		// IKE
		tTrafEntry = getTrafficTypeEntry(TrafficTypeEntry.TrafficType.IKE);

		if (tTrafEntry != null) {
			List<Integer> tDscpList = new ArrayList<Integer>(1);
			tDscpList.add(DEFAULT_DSCP_VALUE_IKE);
			tTrafEntry.setDscp(tDscpList);
		}

	}

	/**
	 * Resets WN traffic types through restoreDefaultValuesForWnTrafficTypeEntry, which skips
	 * absent types. Unlike the LN reset, the VLAN id is forced to 0 and the priority is passed
	 * explicitly instead of derived. The phb is the class level such as AF4 rather than a drop
	 * level such as AF41, yet the priorities agree with getLnDefaultPriority, for example AF3 with
	 * priority 4.
	 */
	public void restoreWnDefaultTrafficTypeSettings() {

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG1),
				DEFAULT_DSCP_VALUE_EF, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG2),
				DEFAULT_DSCP_VALUE_AF41, 0,
				5,
				PhbEntry.PerHopBehaviour.AF4);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG3),
				DEFAULT_DSCP_VALUE_AF31, 0,
				4,
				PhbEntry.PerHopBehaviour.AF3);

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG4),
				DEFAULT_DSCP_VALUE_AF21, 0,
				3,
				PhbEntry.PerHopBehaviour.AF2);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG5),
				DEFAULT_DSCP_VALUE_AF11, 0,
				1,
				PhbEntry.PerHopBehaviour.AF1);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.SG6),
				DEFAULT_DSCP_VALUE_BE, 0,
				0, PhbEntry.PerHopBehaviour.BE);

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.ICMP),
				DEFAULT_DSCP_VALUE_AF41, 0,
				5, PhbEntry.PerHopBehaviour.AF4);

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.TOP),
				DEFAULT_DSCP_VALUE_EF, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.BFD),
				DEFAULT_DSCP_VALUE_AF41, 0,
				5, PhbEntry.PerHopBehaviour.AF4);
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.DCN),
				DEFAULT_DSCP_VALUE_AF11, 0,
				1,
				PhbEntry.PerHopBehaviour.AF1);

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.NBAP),
				DEFAULT_DSCP_VALUE_AF41, 0,
				5,
				PhbEntry.PerHopBehaviour.AF4);

		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.IKE),
				DEFAULT_DSCP_VALUE_AF41, 0,
				5,
				PhbEntry.PerHopBehaviour.AF4);


		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES1),
				DEFAULT_DSCP_VALUE_EF, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		// CES2 to CES8 pass a null DSCP, so their DSCP lists become empty, while CES1 gets the
		// single value 46.
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES2),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES3),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES4),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES5),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES6),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES7),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		restoreDefaultValuesForWnTrafficTypeEntry(
				getTrafficTypeEntry(TrafficTypeEntry.TrafficType.CES8),
				null, 0,
				6, PhbEntry.PerHopBehaviour.EF);
		
		
	}

	/**
	 * DSCP entries print through getDscpEntries, so the highest value comes first; the other two
	 * maps print in HashMap order.
	 */
	public String toString() {
		StringBuffer tBuffer = new StringBuffer();
		tBuffer.append(super.toString());

		tBuffer.append("\n\n");
		tBuffer.append("********** DscpEntries ***********\n");

		tBuffer.append(getDscpEntries().values());
		tBuffer.append("\n\n");
		tBuffer.append("********** PhbEntries ***********\n");

		tBuffer.append(getPhbEntries().values());
		tBuffer.append("\n\n");
		tBuffer.append("********** TrafficType Entries ***********\n");

		tBuffer.append(getTrafficTypeEntries().values());
		return tBuffer.toString();

	}

	/**
	 * Combines the superclass hash with each map's hash using the factor 31. Because the maps are
	 * mutable, the result changes when entries are added or removed, so an instance should not be
	 * changed while it is a key in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int tResult = 0;

		tResult = PRIME * tResult + super.hashCode();
		tResult = PRIME * tResult
				+ ((null == myPhbEntries) ? 0 : myPhbEntries.hashCode());
		tResult = PRIME * tResult
				+ ((null == myTrafficTypes) ? 0 : myTrafficTypes.hashCode());
		tResult = PRIME * tResult
				+ ((null == myDscpEntries) ? 0 : myDscpEntries.hashCode());
		return tResult;
	}

	/**
	 * Maps a phb to its default VLAN priority for the LN resets; all drop levels of a class share
	 * the class value, so AF41, AF42 and AF43 all give 5, while EF gives 6. Any behaviour not
	 * listed falls back to 0, the same as BE.
	 */
	private int getLnDefaultPriority(PhbEntry.PerHopBehaviour aBehaviour) {

		int tReturnValue;

		switch (aBehaviour) {
		case EF:
			tReturnValue = 6;
			break;
		case AF4:
		case AF41:
		case AF42:
		case AF43:
			tReturnValue = 5;
			break;
		case AF3:
		case AF31:
		case AF32:
		case AF33:
			tReturnValue = 4;
			break;
		case AF2:
		case AF21:
		case AF22:
		case AF23:
			tReturnValue = 3;
			break;
		case AF1:
		case AF11:
		case AF12:
		case AF13:
			tReturnValue = 1;
			break;
		case BE:
			tReturnValue = 0;
			break;
		default:
			// for all other phb return the BE.
			tReturnValue = 0;
			break;
		}
		return tReturnValue;
	}

	/**
	 * A null entry means the traffic type is absent and nothing changes. A null DSCP yields an
	 * empty list rather than a list holding null; this is how CES2 to CES8 end up with no DSCP.
	 */
	private void restoreDefaultValuesForWnTrafficTypeEntry(
			TrafficTypeEntry aTrafficTypeEntry, Integer aDscp, int aVlanId,
			int aPriority, PhbEntry.PerHopBehaviour aPhb) {
		if (aTrafficTypeEntry == null) {
			return;
		}
		List<Integer> tDscpList = new ArrayList<Integer>(1);
		if (aDscp != null) {
			tDscpList.add(aDscp);
		}
		aTrafficTypeEntry.setDscp(tDscpList);
		aTrafficTypeEntry.setVlanId(aVlanId);
		aTrafficTypeEntry.setVlanPrio(aPriority);
		aTrafficTypeEntry.setPhb(aPhb);
	}

	/**
	 * @see com.nokia.em.bts.trs.model.dcn.QualityOfService#containsDscpValueForCes(int)
	 */
	public boolean containsDscpValueForCes(int aDscp) {
		// Traffic types are matched by their string form containing "CES", so CES1 to CES8 are all
		// searched; returns true at the first such entry whose DSCP list holds the value, and
		// false if none does.
		for (TrafficTypeEntry.TrafficType t : myTrafficTypes.keySet()) {
			if (t.toString().contains("CES")) {
				TrafficTypeEntry t2 = myTrafficTypes.get(t);
				if (t2.containsDscpValue(aDscp)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * @see com.nokia.em.bts.trs.model.dcn.QualityOfService#containsPwDscp(com.nokia.em.bts.trs.model.cesopsn.CesModelGroup)
	 */
	public boolean containsPwDscp(CesModelGroup aCesGroup) {
		// Every DSCP value of the group must appear in some CES traffic type, and the first
		// missing one ends the loop with false. A group with no DSCP values yields true.
		for (Integer value : aCesGroup.getDscpValues()) {
			if (!containsDscpValueForCes(value)) {
				return false;
			}
		}

		return true;
	}

}
