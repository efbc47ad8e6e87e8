/*
 * Queries the units of a ConfigurationSet to find the primary, standby, spare, main and expansion
 * units, and derives from their attributes the child lists, compatibility maps, grouped labels and
 * limit checks used during commissioning. Nearly every query rescans configuration.getUnits() on
 * each call, filtering through HWModelChecks and HWSelectionUtil, so results follow the
 * configuration's current contents and nothing is cached. Chain units are tied to a parent by
 * comparing their index attribute (getUnitIndex) with the parent's getIndex(); child lookups,
 * counts and the limit checks all build on that link. Limits come from a per-unit code attribute
 * whose parts are parsed with HWSelectionUtil.parseCount. The configuration must be set, through
 * the second constructor or by a subclass, before any query runs, because the no-argument
 * constructor leaves it null.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionUtil;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnitModel;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningController
{
	/**
	 * Upper bound of the per-slot loops in isWithinLimits and hasTooManyUnits, reached through
	 * getMaxSlots, so slots 1 to 6 are checked.
	 */
	public static final int slotCount = 6;

	/**
	 * When a parent has more chain children than this, countUnits returns the raw count without
	 * the paired adjustment, and hasManyChildren reports true.
	 */
	public static final int maxChildren = 8;

	/**
	 * Returned by getLimit when the unit has no limit attribute.
	 */
	public static final int defaultLimit = 3;

	/**
	 * Source of every unit lookup; it stays null after the no-argument constructor, and any query
	 * then fails with a NullPointerException.
	 */
	protected ConfigurationSet configuration;

	// strings are stored XOR-encoded and decoded once at class load
	private static final String[] STRINGS = new String[45];

	static {
		// Runs once at class initialisation, so every table entry is filled before any instance
		// method reads it.
		for (int i = 0; i < STRINGS.length; i++) {
			STRINGS[i] = decode("");
		}
	}

	private static String decode(String encoded)
	{
		// Each character is XORed with one of four fixed keys picked by its position modulo 5,
		// with the last key shared by positions 3 and 4; the result is interned so equal strings
		// share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 22;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CommissioningController()
	{
	}

	public CommissioningController(ConfigurationSet configuration)
	{
		this.configuration = configuration;
	}

	/**
	 * Checks that both the expansion unit and a primary unit are present
	 * @return true if both units are found, false if not
	 */
	public boolean isReady()
	{
		// The && short-circuits, so findPrimaryUnit is not scanned when no expansion unit exists.
		return getExpansionUnit() != null && findPrimaryUnit() != null;
	}

	/**
	 * Finds the first unit that can be used as the primary unit
	 * @return a unit that can be used as the primary unit, or null
	 * @see #isPrimaryMissing
	 */
	public ConfigContext findPrimaryUnit()
	{
		// Units are visited in the configuration's order, so when several qualify, the first one
		// listed wins.
		for (ConfigContext unit : configuration.getUnits()) {
			if (HWModelChecks.isPrimary(unit)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Finds the first unit that can be used as the standby unit
	 * @return a unit that can be used as the standby unit, or null
	 * @see #isPrimaryMissing
	 */
	public ConfigContext findStandbyUnit()
	{
		for (ConfigContext unit : configuration.getUnits()) {
			// A unit already marked standby and a mere standby candidate are accepted alike; the
			// first of either kind in configuration order is returned.
			if (HWModelChecks.isStandby(unit) || HWModelChecks.isStandbyCandidate(unit)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Returns the first unit that HWModelChecks.isSpare accepts, in configuration order, or null
	 * when there is none.
	 */
	public ConfigContext findSpareUnit()
	{
		for (ConfigContext unit : configuration.getUnits()) {
			if (HWModelChecks.isSpare(unit)) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * returns true if the primary unit is missing of a primary-standby pair
	 */
	public boolean isPrimaryMissing()
	{
		// False whenever no chain unit spans more than one slot, even if a standby unit exists
		// without a primary.
		return hasMultipleSlots() && findStandbyUnit() != null && findPrimaryUnit() == null;
	}

	/**
	 * Gets the children for a unit, but only if the unit's attribute has the expected value
	 * @param unit the parent
	 * @return the matching children, or an empty list
	 */
	public List<ConfigContext> getActiveChildren(ConfigContext unit)
	{
		List<ConfigContext> list = new ArrayList<ConfigContext>();
		// A fresh mutable list is returned on every exit path, so callers may modify it.
		if (unit == null) {
			return list;
		}
		String state = unit.getAttribute(STRINGS[24]);
		// equalsIgnoreCase(null) is false, so a parent without the attribute yields an empty list.
		if (!STRINGS[22].equalsIgnoreCase(state)) {
			return list;
		}
		// Children are the chain units whose index attribute equals the parent's getIndex(); each
		// one is then kept only if its own attribute matches.
		List<ConfigContext> units = getUnitsByIndex(unit.getIndex());
		for (ConfigContext config : units) {
			String childState = config.getAttribute(STRINGS[21]);
			if (STRINGS[23].equalsIgnoreCase(childState)) {
				list.add(config);
			}
		}
		return list;
	}

	public List<ConfigContext> getSelectableUnits()
	{
		List<ConfigContext> result = new ArrayList<ConfigContext>();
		ConfigContext main = getMainUnit();
		// The result is non-empty only when a main unit exists and passes both attribute checks;
		// getUnitsWithCapacity is evaluated twice, once for the emptiness test and once to copy
		// its result.
		if (main != null &&
				main.getAttribute(STRINGS[30]) != null &&
				main.getAttribute(STRINGS[32]).equalsIgnoreCase(STRINGS[31]) &&
				getUnitsWithCapacity().size() > 0) {
			result.addAll(getUnitsWithCapacity());
		}
		return result;
	}

	public List<ConfigContext> getUnitsWithCapacity()
	{
		List<ConfigContext> result = new ArrayList<ConfigContext>();
		for (ConfigContext unit : getFilteredUnits()) {
			String value = unit.getAttribute(STRINGS[29]);
			// Units without the attribute are skipped; otherwise only a parsed count above zero
			// qualifies, so zero and negative counts are excluded.
			if (value != null) {
				int count = HWSelectionUtil.parseCount(value);
				if (count > 0) {
					result.add(unit);
				}
			}
		}
		return result;
	}

	public Map<HwUnitModel, List<HardwareUnit>> getCardsByUnit()
	{
		// A LinkedHashMap keeps the main unit's group ahead of the expansion unit's group, and
		// getGroupedUnits builds its label in that order.
		Map<HwUnitModel, List<HardwareUnit>> result = new LinkedHashMap<HwUnitModel, List<HardwareUnit>>();
		ConfigContext main = getMainUnit();
		// The main unit is grouped only when its attribute matches, while the expansion unit is
		// grouped whenever one is found; each parent is wrapped in a new HwUnitModel by newCell.
		if (main != null && STRINGS[25].equalsIgnoreCase(main.getAttribute(STRINGS[26]))) {
			addSortedUnits(result, newCell(main));
		}
		ConfigContext secondaryUnit = getExpansionUnit();
		if (secondaryUnit != null) {
			addSortedUnits(result, newCell(secondaryUnit));
		}
		return result;
	}

	private void addSortedUnits(Map<HwUnitModel, List<HardwareUnit>> result, HwUnitModel parent)
	{
		ConfigContext parentUnit = parent.getUnit();
		// Starts from the active children and keeps only those whose attribute matches; each
		// survivor is wrapped with the same -2L constant that newCell uses.
		List<ConfigContext> children = getActiveChildren(parentUnit);
		List<HardwareUnit> units = new ArrayList<HardwareUnit>();
		for (ConfigContext child : children) {
			String value = child.getAttribute(STRINGS[28]);
			if (STRINGS[27].equalsIgnoreCase(value)) {
				units.add(new HardwareUnit(child, -2L));
			}
		}
		// Sorting uses HardwareUnit's natural order, and a parent with no surviving children gets
		// no entry, so the map never holds an empty list.
		if (!units.isEmpty()) {
			Collections.sort(units);
			result.put(parent, units);
		}
	}

	public List<ConfigContext> getUnitsByIndex(int index)
	{
		List<ConfigContext> list = new ArrayList<ConfigContext>();
		for(ConfigContext config : getFilteredUnits()) {
			// Matches on the index attribute read by getUnitIndex, not on config.getIndex(), and
			// only chain units from getFilteredUnits are considered, in configuration order.
			if(index == getUnitIndex(config)) {
				list.add(config);
			}
		}
		return list;
	}

	/**
	 * Returns all units in a master unit chain
	 */
	public List<ConfigContext> getSlotUnits()
	{
		List<ConfigContext> list = new ArrayList<ConfigContext>();
		ConfigContext main = getMainUnit();
		if (main == null) {
			return list;
		}
		HwUnitModel helper = newCell(main);
		// Units are returned only when the main unit's model reports a chain and an expansion unit
		// exists; they are the chain units whose index attribute equals the expansion unit's
		// index. Otherwise the list is empty.
		if (helper.isChained()) {
			ConfigContext secondary = getExpansionUnit();
			if (secondary != null) {
				list = getUnitsByIndex(secondary.getIndex());
			}
		}
		return list;
	}

	/**
	 * Checks if setup of master unit is ok. Returns true also if there is no master unit
	 */
	public boolean isMasterOk()
	{
		// Setups without a multi-slot chain unit pass, as does a missing main unit; only an
		// existing main unit in a multi-slot setup has its attribute checked.
		if (!hasMultipleSlots()) {
			return true;
		}
		ConfigContext main = getMainUnit();
		if (main != null) {
			return STRINGS[17].equalsIgnoreCase(main.getAttribute(STRINGS[16]));
		}
		return true;
	}

	/**
	 * Checks if a slot is well configured, i.e. it is special or it has only one unit
	 */
	public boolean isSlotValid(ConfigContext slotUnit)
	{
		// A null slot, a special unit, or an index that no multi-slot chain unit points to all
		// pass; only the remaining case depends on the attribute.
		if (slotUnit == null) {
			return true;
		}
		if (isSpecial(slotUnit)) {
			return true;
		}
		if(!hasUnitAt(slotUnit)) {
			return true;
		}
		return STRINGS[1].equalsIgnoreCase(slotUnit.getAttribute(STRINGS[2]));
	}

	public Map<String, Set<String>> getCompatibilityMap()
	{
		// Maps each secondary unit's uid to the set of uids it declares compatible, taken both
		// from chain units sharing its index and from other secondary units. A unit with no
		// matches gets no key.
		Map<String, Set<String>> cUnitsMap = new HashMap<String, Set<String>>();
		ConfigContext mainUnit = getMainUnit();
		if (mainUnit == null) {
			return cUnitsMap;
		}
		for (ConfigContext unit : getSecondaryUnits()) {
			HwUnit helper = newUnitHelper(unit);
			List<String> compUnitList = helper.getCompatibleUnits();
			String unitsUid = unit.getUid();
			// All units same index as current unit
			List<ConfigContext> indxUnits = getUnitsByIndex(unit.getIndex());
			for (ConfigContext cUnit : indxUnits) {
				if (compUnitList.contains(cUnit.getUid())) {
					addMapping(cUnitsMap, unitsUid, cUnit.getUid());
				}
			}
			// other secondary units
			for (ConfigContext sUnit : getSecondaryUnits()) {
				String unitDescr = sUnit.getUid();
				// Secondary units whose uid equals the reserved table value are never mapped.
				if (STRINGS[3].equalsIgnoreCase(unitDescr)) {
					continue;
				}
				// Identity comparison keeps a unit from being mapped to itself.
				if (sUnit == unit) {
					continue;
				}
				if (compUnitList.contains(unitDescr)) {
					addMapping(cUnitsMap, unitsUid, unitDescr);
				}
			}
			// Each helper is disposed after its compatible-unit list has been read.
			helper.dispose();
		}
		return cUnitsMap;
	}

	public Map<String, Set<String>> getRequiredMap()
	{
		Map<String, Set<String>> requiredMap = new HashMap<String, Set<String>>();
		ConfigContext mainUnit = getMainUnit();
		if (mainUnit == null) {
			return requiredMap;
		}
		for (ConfigContext unit : getSecondaryUnits()) {
			HwUnit helper = newUnitHelper(unit);
			List<String> compUnitList = helper.getCompatibleUnits();
			String unitsUid = unit.getUid();
			// all required
			List<ConfigContext> requiredUnits = (List<ConfigContext>) unit.getRequiredUnits();
			for (ConfigContext required : requiredUnits) {
				String requiredUid = required.getUid();
				// Required units whose uid equals the reserved table value are skipped.
				if (STRINGS[14].equalsIgnoreCase(requiredUid)) {
					continue;
				}
				if (compUnitList.contains(requiredUid)) {
					addMapping(requiredMap, unitsUid, requiredUid);
				}
			}
			helper.dispose();
		}
		return requiredMap;
	}

	/**
	 * Overridable factory used by both map builders, each of which disposes the returned helper
	 * when done with it.
	 */
	public HwUnit newUnitHelper(ConfigContext unit)
	{
		return new HwUnit(unit);
	}

	private void addMapping(Map<String, Set<String>> map, String unit1, String unit2)
	{
		// The set is created on first use for a key; since it is a HashSet, a uid added twice
		// appears once.
		if (map.get(unit1) == null) {
			map.put(unit1, new HashSet<String>());
		}
		Set<String> units = map.get(unit1);
		units.add(unit2);
	}

	/**
	 * Checks that all children of unit are in child range
	 * @param unit
	 * @return true if range is ok
	 */
	public boolean allChildrenInRange(ConfigContext unit)
	{
		if (unit == null) {
			return true;
		}
		HwUnitModel helper = newCell(unit);
		int[] range = helper.getChildRange();
		// A null or empty range places no constraint, so the unit passes.
		if (range == null || range.length == 0) {
			return true;
		}
		List<ConfigContext> children = getUnitsByIndex(unit.getIndex());
		for (ConfigContext c : children) {
			// Arrays.binarySearch gives a defined answer only if getChildRange returns ascending
			// values. For example, with range {1,2,3}, a child at index 4 gives a negative result
			// and the method returns false.
			if (Arrays.binarySearch(range, c.getIndex()) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks that the units belonging to unit are in the slot configuration of the model
	 * @param unit
	 * @return true if all units are in range, otherwise false
	 */
	public boolean matchesSlotConfig(ConfigContext unit, HWSelectionModel model)
	{
		if (unit == null) {
			return true;
		}
		String[] slots = model.getSlots(unit);
		int[] range = new int[slots.length];
		for (int i = 0; i < slots.length; i++) {
			// Every slot string must be numeric; otherwise Integer.parseInt throws
			// NumberFormatException.
			range[i] = Integer.parseInt(slots[i]);
		}
		if (range == null || range.length == 0) {
			return true;
		}
		int index = 0;
		// Unit types listed in the table entry use position 0; any other type uses its own index.
		if (STRINGS[36].contains(unit.getType())) {
			index = 0;
		} else {
			index = unit.getIndex();
		}
		// Selects chain units whose index attribute is 1 and whose HWSelectionUtil position equals
		// the index chosen above; each one's getIndex must then lie in the model's slots.
		List<ConfigContext> children = getUnitsByIndexAndType(1, index);
		for (ConfigContext c : children) {
			if (Arrays.binarySearch(range, c.getIndex()) < 0) {
				return false;
			}
		}
		return true;
	}

	public List<ConfigContext> getUnitsByIndexAndType(int index, int unitType)
	{
		List<ConfigContext> list = new ArrayList<ConfigContext>();
		for (ConfigContext config : getFilteredUnits()) {
			if (index == getUnitIndex(config)) {
				// The second parameter is compared with HWSelectionUtil.getPosition, not with a
				// type.
				if (HWSelectionUtil.getPosition(config) == unitType) {
					list.add(config);
				}
			}
		}
		return list;
	}

	/**
	 * Gets all empty slots that are near the supplied unit
	 * @param unit
	 * @return a list with the empty slots
	 */
	public List<Integer> getFreeSlots(ConfigContext unit)
	{
		List<Integer> slots = new ArrayList<Integer>();
		if (unit == null) {
			return slots;
		}
		HwUnitModel helper = newCell(unit);
		int[] range = helper.getSlotRange();
		if (range.length == 0) {
			return slots;
		}
		// Sorts the helper's array in place so that binarySearch works.
		Arrays.sort(range);
		int delta = getIncrement(unit);
		List<ConfigContext> children = getUnitsByIndex(unit.getIndex());
		// The set removes duplicate slots when several children share an index, so the returned
		// order is the HashSet's iteration order, not ascending.
		Set<Integer> foundSlots = new HashSet<Integer>();
		for (ConfigContext c : children) {
			int index = c.getIndex();
			int i = Arrays.binarySearch(range, index);
			if (i < 0) {
				continue;
			}
			// The position found in the sorted range, not the slot value, is shifted by the
			// increment. For example, with range {2,4,6} and increment 2, a child at 4 is found at
			// position 1 and becomes 3; if the unit has no matching child at index 3, slot 4 is
			// reported as free.
			i += delta;
			boolean isInSlot = !findMatchingUnits(i, unit).isEmpty();
			if (!isInSlot) {
				foundSlots.add(index);
			}
		}
		slots.addAll(foundSlots);
		return slots;
	}

	/**
	 * Gets the increment to use for the slots of the parent
	 * @param parent
	 * @return 1 or 2, or 1 if the parent is null
	 */
	public int getIncrement(ConfigContext parent)
	{
		if (parent == null) {
			return 1;
		}
		HwUnitModel helper = newCell(parent);
		// Single step is tested first, so it wins if the model reports both; a model reporting
		// neither also gets 1.
		if (helper.isSingleStep()) {
			return 1;
		} else if (helper.isDoubleStep()) {
			return 2;
		}
		return 1;
	}

	public String[] getCodeParts(ConfigContext parent)
	{
		if (parent == null) {
			return null;
		}
		// Returns null for a null parent, a missing code attribute or an empty one.
		String code = parent.getAttribute(STRINGS[41]);
		if (code != null && !code.isEmpty()) {
			String[] array = code.split("");
			return array;
		}
		return null;
	}

	/**
	 * Gets the value of the code at the index, or 0 if the index is out of bounds
	 * @param index the index to use
	 * @param parent
	 * @return the value at the index
	 */
	public int getCodeValue(int index, ConfigContext parent)
	{
		// Part 0 holds the overall limit read by getFirstCodeValue; parts 1 to getMaxSlots hold
		// the per-slot limits used by isWithinLimits. An index past the end, for example 5 when
		// there are 3 parts, gives 0.
		String[] array = getCodeParts(parent);
		if (array != null && array.length > index) {
			return HWSelectionUtil.parseCount(array[index]);
		}
		return 0;
	}

	public int getFirstCodeValue(ConfigContext parent)
	{
		String[] array = getCodeParts(parent);
		if(array != null && array.length > 0){
			return HWSelectionUtil.parseCount(array[0]);
		}
		return 0;
	}

	public String getPrimaryName()
	{
		// Needs an existing main unit, since getDisplayName dereferences its argument.
		return getDisplayName(getMainUnit());
	}

	public String getSecondaryName()
	{
		// Needs an existing expansion unit, for the same reason.
		return getDisplayName(getExpansionUnit());
	}

	private String getDisplayName(ConfigContext unit)
	{
		String uid = unit.getUid();
		// Falls back to the type followed by the instance id when the uid is null, blank or equal
		// to the reserved table value.
		if (uid == null || uid.equals(STRINGS[40]) || uid.trim().isEmpty()) {
			return unit.getType() + unit.getInstanceId();
		}
		return uid;
	}

	public Map<String, List<HardwareUnit>> getGroupedUnitsChecked()
	{
		// The result always has exactly one entry: the concatenated labels of the included groups,
		// mapped to all their units in group order.
		StringBuilder sb = new StringBuilder();
		List<HardwareUnit> allList = new ArrayList<HardwareUnit>();
		Map<HwUnitModel, List<HardwareUnit>> groups = getCardsByUnit();
		for (Map.Entry<HwUnitModel, List<HardwareUnit>> entry : groups.entrySet()) {
			// only units whose children are all listed
			if (entry.getValue().size() != getActiveChildren(entry.getKey().getUnit()).size()) {
				continue;
			}
			appendUnitLabel(sb, entry.getKey());
			allList.addAll(entry.getValue());
		}
		Map<String, List<HardwareUnit>> ret = new HashMap<String, List<HardwareUnit>>();
		ret.put(sb.toString(), allList);
		return ret;
	}

	public Map<String, List<HardwareUnit>> getGroupedUnits()
	{
		StringBuilder sb = new StringBuilder();
		List<HardwareUnit> allList = new ArrayList<HardwareUnit>();
		// Same as getGroupedUnitsChecked, but every group from getCardsByUnit is included.
		Map<HwUnitModel, List<HardwareUnit>> groups = getCardsByUnit();
		for (Map.Entry<HwUnitModel, List<HardwareUnit>> entry : groups.entrySet()) {
			appendUnitLabel(sb, entry.getKey());
			allList.addAll(entry.getValue());
		}
		Map<String, List<HardwareUnit>> ret = new HashMap<String, List<HardwareUnit>>();
		ret.put(sb.toString(), allList);
		return ret;
	}

	private void appendUnitLabel(StringBuilder sb, HwUnitModel hwUnit)
	{
		// The translator is looked up for the runtime class on each call, so a subclass's
		// resources are used.
		Translator t = TranslatorFactory.getInstance().getTranslator(getClass());
		// A primary group writes its translated prefix and label and returns; a secondary group
		// adds the separator only when text precedes it; any other group gets only a space and its
		// label.
		if (hwUnit.isPrimaryGroup()) {
			sb.append(t.getString(STRINGS[19]));
			sb.append(" ");
			sb.append(hwUnit.getLabel());
			return;
		}
		if (hwUnit.isSecondaryGroup()) {
			if (sb.length() > 0) {
				sb.append(STRINGS[20]);
			}
			sb.append(t.getString(STRINGS[18]));
		}
		sb.append(" ");
		sb.append(hwUnit.getLabel());
	}

	/**
	 * Checks that the unit count and the per-slot unit counts do not exceed the limits of the code
	 * @param unit supplied unit
	 * @return true if the counts are within the limits
	 */
	public boolean isWithinLimits(ConfigContext unit)
	{
		// An index that no multi-slot chain unit points to needs no limit check.
		if (!hasUnitAt(unit)) {
			return true;
		}
		if (unit == null) {
			return false;
		}
		// The total uses countUnits' paired adjustment. For example, with a first code value of 4,
		// five counted units fail the check.
		int total = countUnits(unit);
		int limit = getFirstCodeValue(unit);
		if (total > limit) {
			return false;
		}
		// Each slot's unit count must not exceed the code part at that slot; a missing part reads
		// as 0, so any unit in that slot fails.
		for (int i = 1; i <= getMaxSlots(); i++) {
			int slotTotal = countSlotUnits(i, unit);
			int slotLimit = getCodeValue(i, unit);
			if (slotTotal > slotLimit) {
				return false;
			}
		}
		return true;
	}

	public boolean hasFreeCapacity(ConfigContext unit)
	{
		// The strict comparison is true only while at least one more unit fits under the first
		// code value.
		return countUnits(unit) < getFirstCodeValue(unit);
	}

	public boolean isBelowLimitAt(ConfigContext unit, int index) 
	{
		// True while slot index holds fewer units than its code part allows; a missing part (0)
		// always gives false.
		return countSlotUnits(index, unit) < getCodeValue(index, unit);
	}

	/**
	 * Check if chain has too many slot units.
	 * @param unit supplied unit
	 * @return false if too many slots hold more than one unit
	 */
	public boolean hasTooManyUnits(ConfigContext unit)
	{
		int counter = 0;
		// Counts slots 1 to getMaxSlots holding more than one unit. For example, four such slots
		// against a limit of 3 give false; true means the count is acceptable.
		for (int i = 1; i <= getMaxSlots(); i++) {
			int slotTotal = countSlotUnits(i, unit);
			if (slotTotal > 1) {
				counter++;
			}
		}
		int limit = getLimit(unit);
		if (counter > limit) {
			return false;
		}
		return true;
	}

	/**
	 * Overridable bound for the per-slot loops.
	 */
	protected int getMaxSlots()
	{
		return slotCount;
	}

	public int getLimit(ConfigContext unit)
	{
		// The unit must be non-null; HWSelectionUtil.usesFirstLimit decides whether the first or
		// the second part of the attribute is parsed.
		String limit = unit.getAttribute(STRINGS[4]);
		if (limit != null) {
			String[] array = limit.split("");
			String char2;
			if (HWSelectionUtil.usesFirstLimit(unit)) {
				char2 = array[0];
			} else {
				char2 = array[1];
			}
			return HWSelectionUtil.parseCount(char2);
		}
		return defaultLimit;
	}

	public boolean hasMultipleSlots()
	{
		for (ConfigContext unit : configuration.getUnits()) {
			// True as soon as one chain unit's count attribute parses above 1.
			if(HWModelChecks.isChainUnit(unit) && HWSelectionUtil.parseCount(unit.getAttribute(STRINGS[33])) > 1){
				return true;
			}
		}
		return false;
	}

	public boolean hasUnitAt(ConfigContext unit)
	{
		// True when a chain unit with a count above 1 has an index attribute equal to the given
		// unit's getIndex().
		for (ConfigContext config : configuration.getUnits()) {
			if (HWModelChecks.isChainUnit(config)) {
				int i = HWSelectionUtil.parseCount(config.getAttribute(STRINGS[37]));
				if (i > 1 && getUnitIndex(config) == unit.getIndex()) {
					return true;
				}
			}
		}
		return false;
	}

	protected int getUnitIndex(ConfigContext unit)
	{
		// Throughout this class, this attribute is compared with a parent's getIndex(), so it
		// serves as the parent reference, separate from the unit's own getIndex().
		return FontUtil.toInt(unit.getAttribute(STRINGS[15]));
	}

	public int countUnits(ConfigContext unit)
	{
		// Above maxChildren the raw size is returned unchanged.
		int total = getUnitsByIndex(unit.getIndex()).size();
		if (total > maxChildren) {
			return total;
		}
		// every second paired unit is not counted
		int special = 0;
		// The flag alternates on each paired unit. For example, among five children with three
		// paired, only the second paired one lowers the total, giving 4.
		for(ConfigContext config : getUnitsByIndex(unit.getIndex())) {
			if(HWModelChecks.isPaired(config)) {
				if(special != 0) {
					total--;
				}
				special = special == 0 ? 1 : 0;
			}
		}
		return total;
	}

	public boolean hasManyChildren(ConfigContext unit)
	{
		int total = getUnitsByIndex(unit.getIndex()).size();
		return total > maxChildren;
	}

	public boolean hasOddCount(ConfigContext unit)
	{
		int total = countMarked(unit);
		// True when countMarked gives an odd number, for example 3 marked children.
		return total % 2 == 0 ? false : true;
	}

	private int countMarked(ConfigContext unit)
	{
		int marked = 0;
		for(ConfigContext config : getUnitsByIndex(unit.getIndex())) {
			String value = config.getAttribute(STRINGS[44]);
			// A child without the attribute counts as unmarked.
			boolean calc = value != null ? value.equalsIgnoreCase(STRINGS[43]): false;
			if(calc) {
				marked++;
			}
		}
		return marked;
	}

	/**
	 * Same count as countUnits, paired adjustment included.
	 */
	public int getUnitCount(ConfigContext unit)
	{
		return countUnits(unit);
	}

	/**
	 * Find units matching the index and the supplied unit
	 * @param i
	 * @param unit
	 * @return the matching child units of the supplied unit
	 */
	public List<ConfigContext> findMatchingUnits(int i, ConfigContext unit)
	{
		List<ConfigContext> result = new ArrayList<ConfigContext>();
		// Scans all units, not only chain units; a match needs a type in UNIT_TYPES, a getIndex()
		// equal to i, membership in unit's children, and the attribute value.
		for (ConfigContext co : configuration.getUnits()) {
			String uType = co.getType();
			if (HWModelTypes.UNIT_TYPES.contains(uType)) {
				if (co.getIndex() == i) {
					if (unit.getChildren().contains(co)) {
						String value = co.getAttribute(STRINGS[38]);
						if (STRINGS[39].equalsIgnoreCase(value)) {
							result.add(co);
						}
					}
				}
			}
		}
		return result;
	}

	protected List<ConfigContext> getFilteredUnits()
	{
		// A new list is built on every call, so callers may modify it freely.
		List<ConfigContext> units = new ArrayList<ConfigContext>();
		for (ConfigContext unit : configuration.getUnits()) {
			if(HWModelChecks.isChainUnit(unit)) {
				units.add(unit);
			}
		}
		return units;
	}

	/**
	 * Counts the number of units with the index i that are under the supplied unit
	 * @param i
	 * @param unit
	 * @return the number of units
	 */
	public int countSlotUnits(int i, ConfigContext unit)
	{
		int total = 0;
		// Children are found through the index attribute and then counted by their own getIndex(),
		// which is compared with slot i.
		for(ConfigContext config : getUnitsByIndex (unit.getIndex())) {
			if(HWModelChecks.isChainUnit(config)) {
				if(config.getIndex() == i) {
					total++;
				}
			}
		}
		return total;
	}

	public ConfigContext getMainUnit()
	{
		for (ConfigContext unit : configuration.getUnits()) {
			String uType = unit.getType();
			// Exact, case-sensitive type match with getIndex() 1; spares are skipped, and the
			// first such unit wins.
			if (STRINGS[35].equals(uType) && unit.getIndex() == 1) {
				if (!HWModelChecks.isSpare(unit)) {
					return unit;
				}
			}
		}
		return null;
	}

	public List<ConfigContext> getSecondaryUnits()
	{
		List<ConfigContext> units = new ArrayList<ConfigContext>();
		for (ConfigContext unit : configuration.getUnits()) {
			String uType = unit.getType();
			if (!STRINGS[42].equals(uType)) {
				continue;
			}
			if(HWModelChecks.isSpare(unit)) {
				continue;
			}
			// Spares are skipped; a special unit is kept only at index 1, while non-special units
			// are kept at any index.
			if (isSpecial(unit) && unit.getIndex() == 1) { // only the first will be under consideration if special
				units.add(unit);
				continue;
			}
			if (!isSpecial(unit)) {
				units.add(unit);
			}
		}
		return units;
	}

	public boolean isSpecial(ConfigContext unit)
	{
		return HWSelectionUtil.isSpecial(unit);
	}

	public ConfigContext getExpansionUnit()
	{
		for (ConfigContext unit : configuration.getUnits()) {
			String uType = unit.getType();
			// Returns the first unit of the matching type whose getIndex() is above 1, or null.
			if(STRINGS[0].equals(uType) && unit.getIndex() > 1) {
				return unit;
			}
		}
		return null;
	}

	public boolean hasValidValue(ConfigContext unit)
	{
		// A missing attribute gives false; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		String value = unit.getAttribute(STRINGS[34]);
		if (value == null) {
			return false;
		}
		int i = Integer.parseInt(value);
		if (i < Integer.parseInt("")) {
			return false;
		}
		return true;
	}

	public List<Integer> getUnoccupiedSlots(ConfigContext unit)
	{
		List<Integer> result = new ArrayList<Integer>();
		// The unit must be non-null; the slot range is sorted in place below.
		HwUnitModel helper = newCell(unit);
		int[] slots = helper.getSlotRange();
		if (slots.length == 0) {
			return result;
		}
		Arrays.sort(slots);
		int increment = getIncrement(unit);
		List<ConfigContext> children = unit.getChildren();
		for (int i = 0; i < slots.length; i++) {
			boolean e = false;
			for (ConfigContext c : children) {
				// A child occupies position i when its getIndex() minus the increment equals i.
				// For example, with slots {1,2,3}, increment 1 and one qualifying child at index
				// 2, position 1 is taken, so the result is [1,3].
				if (i == c.getIndex() - increment) {
					// check that its the correct type
					if (isUnitType(c)) {
						e = true;
					}
				}
			}
			if (!e) {
				result.add(slots[i]);
			}
		}
		Collections.sort(result);
		return result;
	}

	public StringBuilder buildDescription(HWSelectionModel model, Translator t, ConfigContext unit)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(ComponentUtil.format(STRINGS[12], unit.getUid()));
		sb.append(" ");
		StringBuilder firstLine = new StringBuilder();
		String[] slots = model.getSlots(unit);
		for (int i = 1; i <= slots.length; i++) {
			// Each slot string must be numeric; its code part, which is 0 when missing, becomes
			// that slot's limit.
			int slot = Integer.parseInt(slots[i - 1]);
			int slotLimit = getCodeValue(slot, unit);
			firstLine.append(ComponentUtil.format(STRINGS[9], Integer.valueOf(slotLimit), Integer.valueOf(slot)));
			if (slot < slots.length - 1) {
				firstLine.append(STRINGS[11]);
			} else if (slot < slots.length) {
				firstLine.append(STRINGS[8]);
			}
		}
		sb.append(firstLine.toString());
		if (slots.length > 0) {
			sb.append(STRINGS[10]);
		}
		// The overall limit from getFirstCodeValue always closes the formatted text.
		sb.append(ComponentUtil.format(STRINGS[13], Integer.valueOf(getFirstCodeValue(unit))));

		// Subclass hook, run before the text is converted by ObjectUtil.toText and the translated
		// suffix is added.
		appendExtraDetails(sb, model, t);
		StringBuilder line = new StringBuilder();
		line.append(ObjectUtil.toText(sb.toString()));
		line.append(t.getString(STRINGS[7]));
		return line;
	}

	public HwUnitModel newCell(ConfigContext unit)
	{
		// Returns a new model on each call, so callers never share one.
		return new HwUnitModel(unit, -2L);
	}

	/**
	 * Does nothing here; subclasses may append model details to the description.
	 */
	protected void appendExtraDetails(StringBuilder sb, HWSelectionModel model, Translator t)
	{
	}

	public boolean isUnitType(ConfigContext unit)
	{
		// Both checks must hold: a null or non-matching attribute gives false before the type is
		// looked at.
		String state = unit.getAttribute(STRINGS[5]);
		if (!STRINGS[6].equalsIgnoreCase(state)) {
			return false;
		}
		String unitType = unit.getType();
		if (HWModelTypes.UNIT_TYPES.contains(unitType)) {
			return true;
		}
		return false;
	}
}
