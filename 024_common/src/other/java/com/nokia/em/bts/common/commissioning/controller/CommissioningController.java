package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionSource;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.util.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller for the commissioning of hardware units and their slots.
 * Subclasses may override methods to add more specific behaviour.
 */
public class CommissioningController {
	/** Model of the data. */
	protected ConfigurationSet model;
	
	/** Default number of slots that may contain the same product. */
	public static final int MIN_SLOTS = 3;
	
	/** Max slot index. */
	public static int maxSlots;
	
	/** Max size of the slots list. */
	public static final int MAX_LIST_SIZE = 8;

	private static final String[] strings;

	static {
		final String[] obfuscated = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		final String[] pieces = new String[obfuscated.length];
		// Decodes the string table with a repeating XOR key.
		for (int index = 0; index < obfuscated.length; index++) {
			final char[] parts = obfuscated[index].toCharArray();
			for (int rank = 0; rank < parts.length; rank++) {
				final char part = parts[rank];
				final int code;
				switch (rank % 5) {
				case 0: code = 62; break;
				case 1: code = 17; break;
				case 2: code = 52; break;
				case 3: code = 17; break;
				default: code = 20; break;
				}
				parts[rank] = (char)(part ^ code);
			}
			pieces[index] = new String(parts).intern();
		}
		strings = pieces;
		maxSlots = 6;
	}
	
	/**
	 * Constructor.
	 */
	public CommissioningController() {
	}

	/**
	 * Constructor.
	 *
	 * @param model The model of the data.
	 */
	public CommissioningController(final ConfigurationSet model) {
		this.model = model;
	}

	/**
	 * Check if at least one primary and one subroot units are available in the
	 * model.
	 *
	 * @return True if at least one primary and one subroot units are available,
	 * false otherwise.
	 */
	public boolean isConfigured() {
		return findSubRoot() != null && findPrimaryUnit() != null;
	}

	/**
	 * Find the primary unit in the model.
	 *
	 * @return The primary unit in the model.
	 */
	public AssetConfiguration findPrimaryUnit() {
		final int idle = ControlFlags.enabled;
		for (final AssetConfiguration unit : this.model.getConfigurations()) {
			if (HardwareTypes.isPrimaryUnit(unit)) {
				return unit;
			}
			if (idle != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * Find the secondary unit in the model.
	 *
	 * @return The secondary unit in the model.
	 */
	public AssetConfiguration findSecondaryUnit() {
		final int idle = ControlFlags.enabled;
		for (final AssetConfiguration unit : this.model.getConfigurations()) {
			if (HardwareTypes.isSecondaryUnit(unit) || HardwareTypes.isSecondaryVariant(unit)) {
				return unit;
			}
			if (idle != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * Find the special unit in the model.
	 *
	 * @return The special unit in the model.
	 */
	public AssetConfiguration findSpecialUnit() {
		final int idle = ControlFlags.enabled;
		for (final AssetConfiguration unit : this.model.getConfigurations()) {
			if (HardwareTypes.isSpecialUnit(unit)) {
				return unit;
			}
			if (idle != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * Check whether model contains at least one secondary unit and has no primary
	 * unit.
	 *
	 * @return <code>true</code> if there is at least one secondary unit and does
	 * not contain primary unit, <code>false</code> otherwise.
	 */
	public boolean needsPrimaryUnit() {
		return hasMultiSlotUnit() && findSecondaryUnit() != null && findPrimaryUnit() == null;
	}

	/**
	 * Get all slots under the specified slot holder unit.
	 *
	 * @param holder The slot holder unit.
	 * @return A <b>non</b> <code>null</code> list (possibly empty) of slots in
	 * the specified slot holder unit.
	 */
	public List<AssetConfiguration> getSubUnits(final AssetConfiguration holder) {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> relations = new ArrayList<AssetConfiguration>();
		if (holder == null) {
			return relations;
		}
		if (!strings[33].equalsIgnoreCase(holder.getProperty(strings[32]))) {
			return relations;
		}
		final List<AssetConfiguration> units = getUnitsAtPosition(holder.getIndex());
        for (final AssetConfiguration unit : units) {
			final String unitType = unit.getProperty(strings[34]);
			if (strings[31].equalsIgnoreCase(unitType)) {
				relations.add(unit);
			}
			if (idle != 0) {
				break;
			}
        }
		return relations;
	}

	/**
	 * Return the populated units when the root unit's property matches.
	 * 
	 * @return The expanded units.
	 */
	public List<AssetConfiguration> getExpansions() {
		final List<AssetConfiguration> expansions = new ArrayList<AssetConfiguration>();
		final AssetConfiguration root = findRootUnit();
		if (root == null || root.getProperty(strings[12]) == null) {
			return expansions;
		}
		if (root.getProperty(strings[13]).equalsIgnoreCase(strings[11]) &&
				getPopulatedUnits().size() > 0) {
			expansions.addAll(getPopulatedUnits());
		}
		return expansions;
	}

	/**
	 *
	 * @return List of slot units whose parsed property value is greater than 0
	 */
	public List<AssetConfiguration> getPopulatedUnits() {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> populated = new ArrayList<AssetConfiguration>();
		final List<AssetConfiguration> units = getSlotUnits();
        for (final AssetConfiguration asset : units) {
			final String value = asset.getProperty(strings[10]);
			if (value != null && HwSelectionUtils.parseIntSafe(value) > 0) {
				populated.add(asset);
			}
			if (idle != 0) {
				break;
			}
        }
		return populated;
	}

	/**
	 * Returns a map of slots assembled as:</br>
	 * <ul>
	 * <li>The key contains the configuration unit where a list of slots has been
	 * created.
	 * <li>The list of slots for the given configuration unit.
	 * </ul>
	 *
	 * @return The slots of the root and secondary units. A <b>non</b>
	 * <code>null</code> (possibly empty) map of slots.
	 */
	public Map<CabinetUnit, List<BoardModel>> getSlotsByUnit() {
		final Map<CabinetUnit, List<BoardModel>> slots =
				new LinkedHashMap<CabinetUnit, List<BoardModel>>();
		final AssetConfiguration root = findRootUnit();
		if (root != null && strings[2].equalsIgnoreCase(root.getProperty(strings[3]))) {
			collectSlots(slots, asUnit(root));
		}
		final AssetConfiguration secRoot = findSubRoot();
		if (secRoot != null) {
			collectSlots(slots, asUnit(secRoot));
		}
		return slots;
	}

	/**
	 * Add the given slots to the map.
	 *
	 * @param slots The map containing the slots.
	 * @param root The root unit.
	 */
	private void collectSlots(final Map<CabinetUnit, List<BoardModel>> slots, final CabinetUnit root) {
		final int idle = ControlFlags.enabled;
		final List<BoardModel> list = new ArrayList<BoardModel>();
		final List<AssetConfiguration> units = getUnitsAtPosition(root.getChildren());
        for (final AssetConfiguration slot : units) {
			final String type = slot.getProperty(strings[8]);
			if (strings[7].equalsIgnoreCase(type)) {
				list.add(new BoardModel(slot, -2L));
			}
			if (idle != 0) {
				break;
			}
        }
		if (!list.isEmpty()) {
			Collections.sort(list);
			slots.put(root, list);
		}
	}

	/**
	 * Return the Slots for the given slot index.
	 * @param index Slot index
	 * @return Slot units whose slot index equals the given one.
	 */
	public List<AssetConfiguration> getUnitsAtPosition(final int index) {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> units = new ArrayList<AssetConfiguration>();
		final List<AssetConfiguration> slotUnits = getSlotUnits();
		for (final AssetConfiguration slot : slotUnits) {
			if (index == getSlotIndex(slot)) {
				units.add(slot);
			}
			if (idle != 0) {
				break;
			}
		}
		return units;
	}

	/**
	 * Return the sub units of the secondary unit when the root unit is expandable.
	 * @return List of Secondary units
	 */
	public List<AssetConfiguration> getSecondaryChildren() {
		List<AssetConfiguration> units = new ArrayList<AssetConfiguration>();
		final AssetConfiguration root = findRootUnit();
		if (root == null) {
			return units;
		}
		final boolean expansion = asUnit(root).isExpandable();
		if (expansion) {
			final AssetConfiguration secRoot = findSubRoot();
			if (secRoot != null) {
				units = getUnitsAtPosition(secRoot.getIndex());
			}
		}
		return units;
	}

	/**
	 * Checks If Primary unit missing.
	 * @return True if Primary unit is missing
	 */
	public boolean isPrimaryMissing() {
		if (!hasMultiSlotUnit()) {
			return true;
		}
		final AssetConfiguration root = findRootUnit();
		if (root != null) {
			return strings[4].equalsIgnoreCase(root
					.getProperty(strings[5]));
		}
		return true;
	}

	/**
	 * Checks if it not duplicated.
	 * @param unit Hardware unit
	 * @return True if it is not duplicated
	 */
	public boolean isNotDuplicated(final AssetConfiguration unit) {
		if (!hasDuplicateSlot(unit)) {
			return true;
		}
		if (unit != null) {
			return strings[37].equalsIgnoreCase(unit.getProperty(strings[38]));
		}
		return true;
	}

	/**
	 * Returns the relations between root units and any other unit. Note that any
	 * slot unit is considered as a potential child.
	 *
	 * @return The relations between root units and other units.
	 */
	public Map<String, Set<String>> getRelations() {
		final int idle = ControlFlags.enabled;
		final Map<String, Set<String>> relations =
				new HashMap<String, Set<String>>();
		final AssetConfiguration root = findRootUnit();
		if (root == null) {
			return relations;
		}

		final List<AssetConfiguration> roots = getRootUnits();
        for (final AssetConfiguration parent : roots) {
        	final HwUnit checker = newChecker(parent);
			final List<String> items = checker.getAllowed();
			final String first = parent.getName();
			final List<AssetConfiguration> children = getUnitsAtPosition(parent.getIndex());
	        for (final AssetConfiguration child : children) {
	        	if (items.contains(child.getName())) {
	        		addRelation(relations, first, child.getName());
	        	}
				if (idle != 0) {
					break;
				}
	        }
			for (final AssetConfiguration item : roots) {
				if (!strings[0].equalsIgnoreCase(item.getName())
						&& item != parent) {
					final String second = item.getName();
					if (items.contains(second)) {
						addRelation(relations, first, second);
					}
				}
				if (idle != 0) {
					break;
				}
			}
        	checker.release();
			if (idle != 0) {
				break;
			}
        }
		return relations;
	}

	/**
	 * Returns the child relations between root units and their related units.
	 *
	 * @return The relations between root units and their related units.
	 */
	public Map<String, Set<String>> getChildRelations() {
		final int idle = ControlFlags.enabled;
		final Map<String, Set<String>> relations = new HashMap<String, Set<String>>();
		final AssetConfiguration root = findRootUnit();
		if (root == null) {
			return relations;
		}
		final List<AssetConfiguration> roots = getRootUnits();
        for (final AssetConfiguration parent : roots) {
        	final HwUnit checker = newChecker(parent);
			final List<String> items = checker.getAllowed();
			final String first = parent.getName();
			final List<AssetConfiguration> children = parent.getRelated();
	        for (final AssetConfiguration child : children) {
	        	if (!strings[1].equalsIgnoreCase(child.getName())
	        			&& items.contains(child.getName())) {
	        		addRelation(relations, first, child.getName());
	        	}
				if (idle != 0) {
					break;
				}
	        }
        	checker.release();
			if (idle != 0) {
				break;
			}
        }
		return relations;
	}

	/**
	 * Return the Hardware, given the parameter name is passed.
	 *
	 * @param hardwareItem AssetConfiguration
	 * @return HwUnit
	 */
	public HwUnit newChecker(final AssetConfiguration hardwareItem) {
		return new HwUnit(hardwareItem);
	}

	/**
	 * Adds the relation to the relation map. It also creates the set of child
	 * units if it does not exist yet, corresponding to the parent.
	 *
	 * @param relations The map of all the relations.
	 * @param first The name of parent relation.
	 * @param second The related child.
	 */
	private void addRelation(final Map<String, Set<String>> relations,
			final String first, final String second) {
		if (relations.get(first) == null) {
			relations.put(first, new HashSet<String>());
		}
		relations.get(first).add(second);
	}

	/**
	 *
	 * @param root
	 *            Slot holding unit
	 * @return True, if all the sub units can be placed in allowed slots
	 */
	public boolean hasAllowedSlots(final AssetConfiguration root) {
		final int idle = ControlFlags.enabled;
		if (root == null) {
			return true;
		}
		final CabinetUnit hw = asUnit(root);
		final int[] unused = hw.getAllowedSlots();
		if (unused == null || unused.length == 0) {
			return true;
		}
		final List<AssetConfiguration> units = getUnitsAtPosition(root.getIndex());
        for (final AssetConfiguration unit : units) {
        	final int value = Arrays.binarySearch(unused, unit.getIndex());
        	if (value < 0) {
        		return false;
        	}
			if (idle != 0) {
				break;
			}
        }
		return true;
	}

	/**
	 * Return the slots of the sub units for which no matching unit exists at the
	 * corresponding slot position.
	 *
	 * @param unit slot holding unit.
	 *
	 * @return Slots list that can still be used for expansion.
	 */
	public List<Integer> getFreeSlots(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		final List<Integer> allowed = new ArrayList<Integer>();
		if (unit == null) {
			return allowed;
		}
		final CabinetUnit hw = asUnit(unit);
		final int[] slots = hw.getSlotNumbers();
		if (slots.length == 0) {
			return allowed;
		}
		Arrays.sort(slots);
		final int span = getSlotSpan(unit);
		final Set<Integer> used = new HashSet<Integer>();
		final List<AssetConfiguration> units = getUnitsAtPosition(unit.getIndex());
		for (final AssetConfiguration node : units) {
			final int index = node.getIndex();
			final int value = Arrays.binarySearch(slots, index);
			if (value < 0 && idle == 0) {
				continue;
			}
			if (getMatchingUnits(value + span, unit).isEmpty()) {
				used.add(index);
			}
			if (idle != 0) {
				break;
			}
		}
		allowed.addAll(used);
		return allowed;
	}

	/**
	 * Method to find out how many slots the HW model unit will consume in the
	 * parent host.
	 *
	 * @param host The HW model itself which consumes the slots
	 * 
	 * @return Number of slots consumed by the given unit.
	 */
	public int getSlotSpan(final AssetConfiguration host) {
		if (host == null) {
			return 1;
		}
		final CabinetUnit hw = asUnit(host);
		if (hw.hasFixedSlots()) {
			return 1;
		}
		return hw.isDoubleSlot() ? 2 : 1;
	}

	/**
	 * Return all the slot codes stored in the given slot holding unit model.
	 *
	 * @param unit slot holding unit.
	 * @return slot codes stored in the given unit, or <code>null</code> if there
	 * are none.
	 */
	public String[] getSlotCodes(final AssetConfiguration unit) {
		if (unit == null) {
			return null;
		}
		final String codes = unit.getProperty(strings[39]);
		if (codes == null || codes.isEmpty()) {
			return null;
		}
		return codes.split("");
	}

	/**
	 * @param index Slot index
	 * @param unit AssetConfiguration
	 * @return Returns the Slot value at the given index.
	 */
	public int getSlotValue(final int index, final AssetConfiguration unit) {
		final String[] slots = getSlotCodes(unit);
		if (slots != null && slots.length > index) {
			return HwSelectionUtils.parseIntSafe(slots[index]);
		}
		return 0;
	}

	/**
	 * @param unit AssetConfiguration
	 * @return Returns the first Slot value.
	 */
	public int getFirstSlotValue(final AssetConfiguration unit) {
		final String[] slots = getSlotCodes(unit);
		if (slots != null && slots.length > 0) {
			return HwSelectionUtils.parseIntSafe(slots[0]);
		}
		return 0;
	}

	/**
	 * @return Root unit name
	 */
	public String getMainName() {
		return nameOf(findRootUnit());
	}

	/**
	 * @return Secondary unit name
	 */
	public String getSecondaryName() {
		return nameOf(findSubRoot());
	}

	/**
	 * @param unit AssetConfiguration
	 * @return Returns the model name if HW item didn't have name set.
	 */
	private String nameOf(final AssetConfiguration unit) {
		final String label = unit.getName();
		if (label == null || label.equals(strings[23]) || "".equals(label.trim())) {
			return unit.getType() + unit.getSuffix();
		}
		return label;
	}

	/**
	 * @return List of all filled slots
	 */
	public Map<String, List<BoardModel>> getCompleteSlots() {
		final int idle = ControlFlags.enabled;
		final Map<CabinetUnit, List<BoardModel>> slots = getSlotsByUnit();
		int count = 0;
		final StringBuilder names = new StringBuilder();
		final List<BoardModel> complete = new ArrayList<BoardModel>();
		for (final Map.Entry<CabinetUnit, List<BoardModel>> entry : slots.entrySet()) {
			count = entry.getValue().size();
			if (count == getUnitsAtPosition(entry.getKey().getChildren()).size()) {
				appendUnitName(names, entry.getKey());
				complete.addAll(entry.getValue());
			}
			if (idle != 0) {
				break;
			}
		}
		final Map<String, List<BoardModel>> result = new HashMap<String, List<BoardModel>>();
		result.put(names.toString(), complete);
		return result;
	}

	/**
	 * @return All slot holder units with their respective slots.
	 */
	public Map<String, List<BoardModel>> getAllSlots() {
		final int idle = ControlFlags.enabled;
		final StringBuilder names = new StringBuilder();
		final List<BoardModel> slots = new ArrayList<BoardModel>();
		final Map<CabinetUnit, List<BoardModel>> units = getSlotsByUnit();
		for (final Map.Entry<CabinetUnit, List<BoardModel>> entry : units
				.entrySet()) {
			appendUnitName(names, entry.getKey());
			slots.addAll(entry.getValue());
			if (idle != 0) {
				break;
			}
		}
		final Map<String, List<BoardModel>> result = new HashMap<String, List<BoardModel>>();
		result.put(names.toString(), slots);
		return result;
	}

	/**
	 * Appends the localized name of the given unit.
	 *
	 * @param names The builder receiving the name.
	 * @param unit The unit to describe.
	 */
	private void appendUnitName(final StringBuilder names,
			final CabinetUnit unit) {
		final MessageBundle bundle = MessageBundleFactory.getInstance()
				.getBundle(getClass());
		if (unit.hasPrefix()) {
			names.append(bundle.getString(strings[29]));
			if (ControlFlags.enabled == 0) {
				names.append(" ");
				names.append(unit.getLabel());
				return;
			}
		}
		if (unit.hasSuffix()) {
			if (names.length() > 0) {
				names.append(strings[28]);
			}
			names.append(bundle.getString(strings[30]));
		}
		names.append(" ");
		names.append(unit.getLabel());
	}

	/**
	 * Checks if even a single slot is overfilled.
	 *
	 * @param unit Slot holder unit to be checked
	 * @return <code>false</code> if any of the slots holds more units than allowed,
	 * otherwise <code>true</code>
	 */
	public boolean isSlotsValid(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		if (!hasDuplicateSlot(unit)) {
			return true;
		}
		if (unit == null) {
			return false;
		}
		final int size = countSlots(unit);
		if (size > getFirstSlotValue(unit)) {
			return false;
		}
		for (int i = 1; i <= getMaxSlots(); i++) {
			if (countUnitsAt(i, unit) > getSlotValue(i, unit)) {
				return false;
			}
			if (idle != 0) {
				break;
			}
		}
		return true;
	}

	/**
	 * Checks if Spare slots are available for sub unit placement.
	 * @param unit Slot holder unit.
	 * @return <code>true</code> if there are spare slots to pack the given sub unit.
	 */
	public boolean hasSpareSlots(final AssetConfiguration unit) {
		return countSlots(unit) < getFirstSlotValue(unit);
	}

	/**
	 * Checks if Spare slot is available for placement.
	 *
	 * @param index Slot index
	 * @param unit Slot holder unit
	 * @return True, if there are spare Slots for the given slot.
	 */
	public boolean hasSpareSlot(final AssetConfiguration unit, final int index) {
		return countUnitsAt(index, unit) < getSlotValue(index, unit);
	}

	/**
	 * @param unit Slot holder unit
	 * @return True, if the number of slots holding more than one unit does not
	 * exceed the limit.
	 */
	public boolean isOverloaded(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		int duplicate = 0;
		for (int i = 1; i <= getMaxSlots(); i++) {
			if (countUnitsAt(i, unit) > 1) {
				duplicate++;
			}
			if (idle != 0) {
				break;
			}
		}
		if (duplicate > getLimit(unit)) {
			return false;
		}
		return true;
	}

	/**
	 * @return Returns the max slot index.
	 */
	protected int getMaxSlots() {
		return maxSlots;
	}

	/**
	 * A limit stating maximum number of slots that can contain the same product.
	 *
	 * @param unit Slot holder unit.
	 * @return Number of maximum slots that can be shared to the same product.
	 */
	public int getLimit(final AssetConfiguration unit) {
		final String codes = unit.getProperty(strings[6]);
		if (codes != null) {
			final String[] values = codes.split("");
			final int index = HwSelectionUtils.isSelectableNode(unit) ? 0 : 1;
			return HwSelectionUtils.parseIntSafe(values[index]);
		}
		return MIN_SLOTS;
	}

	/**
	 * @return <code>true</code> if the model has a slot unit whose parsed
	 * property value is greater than 1.
	 */
	public boolean hasMultiSlotUnit() {
		final int idle = ControlFlags.enabled;
		for (final AssetConfiguration source : this.model.getConfigurations()) {
			if (HardwareTypes.isSlotUnit(source)) {
				final String value = source.getProperty(strings[9]);
				final int index = HwSelectionUtils.parseIntSafe(value);
				if (index > 1) {
					return true;
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * Test if the given node has duplicate slots.
	 *
	 * @param unit AssetConfiguration
	 * @return <code>true</code> if any one of the slots is duplicated.
	 */
	public boolean hasDuplicateSlot(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		for (final AssetConfiguration source : this.model.getConfigurations()) {
			if (HardwareTypes.isSlotUnit(source)) {
				final String value = source.getProperty(strings[40]);
				final int index = HwSelectionUtils.parseIntSafe(value);
				if (index > 1 && getSlotIndex(source) == unit.getIndex()) {
					return true;
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * @param unit AssetConfiguration
	 * @return Slot index
	 */
	protected int getSlotIndex(final AssetConfiguration unit) {
		final String value = unit.getProperty(strings[27]);
		return BuildFlags.parseInt(value);
	}

	/**
	 * @param unit The slot holder unit.
	 * @return Number of slots in the given unit.
	 */
	protected int countSlots(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> units = getUnitsAtPosition(unit.getIndex());
		int size = units.size();
		if (size > MAX_LIST_SIZE) {
			return size;
		}
		boolean check = false;
		for (final AssetConfiguration node : getUnitsAtPosition(unit.getIndex())) {
			final String value = node.getProperty(strings[15]);
			if (value == null ? false : value.equalsIgnoreCase(strings[14])) {
				if (check) {
					size--;
				}
				check = !check;
			}
			if (idle != 0) {
				break;
			}
		}
		return size;
	}

	/**
	 * @param unit The slot holder unit.
	 * @return Number of slots in the given unit.
	 */
	public int getSlotCount(final AssetConfiguration unit) {
		return countSlots(unit);
	}

	/**
	 * Return the slots matching the given value and the slot holder name.
	 * @param value Slot value
	 * @param unit Slot holder unit
	 * @return Slots matching the slot value and slot holder.
	 */
	public List<AssetConfiguration> getMatchingUnits(final int value, final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> slots = new ArrayList<AssetConfiguration>();
		for (final AssetConfiguration node : this.model.getConfigurations()) {
			final String type = node.getType();
			if (DeviceProperty.TYPES.contains(type)) {
				if (node.getIndex() == value && unit.getChildren().contains(node)
						&& strings[36].equalsIgnoreCase(node.getProperty(strings[35]))) {
					slots.add(node);
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return slots;
	}

	/**
	 * @return Units that can occupy slots.
	 */
	protected List<AssetConfiguration> getSlotUnits() {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> slots = new ArrayList<AssetConfiguration>();
		for (final AssetConfiguration unit : this.model.getConfigurations()) {
			if (HardwareTypes.isSlotUnit(unit)) {
				slots.add(unit);
			}
			if (idle != 0) {
				break;
			}
		}
		return slots;
	}

	/**
	 * Return the number of units available at given slot index.
	 *
	 * @param position Slot index
	 * @param unit Slot holder module
	 * @return Number of slot units
	 */
	public int countUnitsAt(final int position, final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		int count = 0;
		final List<AssetConfiguration> units = getUnitsAtPosition(unit.getIndex());
		for (final AssetConfiguration node : units) {
			if (HardwareTypes.isSlotUnit(node) && node.getIndex() == position) {
				count++;
			}
			if (idle != 0) {
				break;
			}
		}
		return count;
	}

	/**
	 * Find the root unit with index 1 that is not a special unit.
	 *
	 * @return The root unit, or <code>null</code> if none exists.
	 */
	public AssetConfiguration findRootUnit() {
		final int idle = ControlFlags.enabled;
		AssetConfiguration rootUnit;
		for (final AssetConfiguration asset : this.model.getConfigurations()) {
			final String type = asset.getType();
			if (DeviceProperty.UNIT_TYPE.equals(type)) {
				rootUnit = asset;
				if (rootUnit.getIndex() == 1 && !HardwareTypes.isSpecialUnit(rootUnit)) {
					return rootUnit;
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * @return all root type units that are not special units
	 */
	public List<AssetConfiguration> getRootUnits() {
		final int idle = ControlFlags.enabled;
		final List<AssetConfiguration> units = new ArrayList<AssetConfiguration>();
		for (final AssetConfiguration asset : this.model.getConfigurations()) {
			final String type = asset.getType();
			if (DeviceProperty.UNIT_TYPE.equals(type)) {
				if (!HardwareTypes.isSpecialUnit(asset)) {
					units.add(asset);
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return units;
	}

	/**
	 * Find the secondary root unit, i.e. a root type unit with index greater
	 * than 1.
	 *
	 * @return The secondary unit, or <code>null</code> if none exists.
	 */
	public AssetConfiguration findSubRoot() {
		final int idle = ControlFlags.enabled;
		AssetConfiguration subRoot;
		for (final AssetConfiguration asset : this.model.getConfigurations()) {
			final String type = asset.getType();
			if (DeviceProperty.UNIT_TYPE.equals(type)) {
				subRoot = asset;
				if (subRoot.getIndex() > 1) {
					return subRoot;
				}
			}
			if (idle != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * @param unit Product unit
	 * @return <code>true</code> if it has a valid Slot index.
	 */
	public boolean hasValidIndex(final AssetConfiguration unit) {
		final String value = unit.getProperty(strings[26]);
		if (value == null || (Integer.parseInt(value)
				< Integer.parseInt(""))) {
			return false;
		}
		return true;
	}

	/**
	 * List usable slots by removing used slots.
	 *
	 * @param unit Slot holder unit
	 * @return List of slots which are not used by the same type of unit.
	 */
	public List<Integer> getUnusedSlots(final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		final List<Integer> slots = new ArrayList<Integer>();
		final CabinetUnit hw = asUnit(unit);
		final int[] unused = hw.getSlotNumbers();
		if (unused.length == 0) {
			return slots;
		}
		Arrays.sort(unused);
		final int span = getSlotSpan(unit);
		final List<AssetConfiguration> used = unit.getChildren();
		for (int i = 0; i < unused.length; i++) {
			boolean free = false;
			for (final AssetConfiguration item : used) {
				if (i == item.getIndex() - span && isMatchingType(item)) {
					free = true;
				}
				if (idle != 0) {
					break;
				}
			}
			if (!free) {
				slots.add(unused[i]);
			}
			if (idle != 0) {
				break;
			}
		}
		Collections.sort(slots);
		return slots;
	}

	/**
	 * Builds a description of the slot values of the given unit.
	 *
	 * @param source Source of the selected slots
	 * @param bundle Message bundle for localized text
	 * @param unit Slot holder unit
	 * @return The description.
	 */
	public StringBuilder describe(final HwSelectionSource source, final MessageBundle bundle,
			final AssetConfiguration unit) {
		final int idle = ControlFlags.enabled;
		final StringBuilder builder = new StringBuilder();
		builder.append(ComponentTextUtil.formatMessage(strings[16], unit.getName()));
		builder.append(" ");
		final StringBuilder slots = new StringBuilder();
		final String[] codes = source.getSelectedSlots(unit);
		for (int i = 1; i <= codes.length; i++) {
			final int s = Integer.parseInt(codes[i - 1]);
			final int e = getSlotValue(s, unit);
			slots.append(ComponentTextUtil.formatMessage(strings[21], e, s));
			if (s < codes.length - 1) {
				slots.append(strings[20]);
				if (idle != 0) {
					ScfUpdateFlags.toggle = !ScfUpdateFlags.toggle;
					if (s < codes.length) {
						slots.append(strings[22]);
					}
				}
			} else if (s < codes.length) {
				slots.append(strings[22]);
			}
			if (idle != 0) {
				break;
			}
		}
		builder.append(slots.toString());
		builder.append(strings[19]);
		builder.append(ComponentTextUtil.formatMessage(strings[17], getFirstSlotValue(unit)));
		appendDetails(builder, source, bundle);
		return new StringBuilder(NumberUtils.toDisplay(builder.toString()))
				.append(bundle.getString(strings[18]));
	}

	/**
	 * @param unit AssetConfiguration
	 * @return A helper class object for easy access of different HW methods.
	 */
	public CabinetUnit asUnit(final AssetConfiguration unit) {
		return new CabinetUnit(unit, -2L);
	}

	/**
	 * Hook for subclasses to append more details; does nothing by default.
	 *
	 * @param builder The builder receiving the details
	 * @param source Source of the selected slots
	 * @param bundle Message bundle for localized text
	 */
	protected void appendDetails(final StringBuilder builder,
			final HwSelectionSource source, final MessageBundle bundle) {
	}

	/**
	 * @param unit AssetConfiguration
	 * @return <code>true</code> if the unit's property matches and its type can
	 * occupy slots.
	 */
	public boolean isMatchingType(final AssetConfiguration unit) {
		return strings[24].equalsIgnoreCase(unit
				.getProperty(strings[25]))
				&& DeviceProperty.TYPES.contains(unit.getType());

	}
}
