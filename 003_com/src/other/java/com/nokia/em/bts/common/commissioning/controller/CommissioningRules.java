package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.TextUtil;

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
 * An object of this class contains all the rules about how should and should not the equipment be configured.
 */
@SuppressWarnings("unchecked")
public class CommissioningRules {
    /** Number of slot groups checked for capacity. */
    public static final int GROUP_SIZE = 6;

    /** Number of units above which a board counts every unit as occupying a slot. */
    public static final int MAX_GROUP_SIZE = 8;

    /** Default limit of allowed overfill. */
    public static final int DEFAULT_COUNT = 3;

    protected ConfigItemList configuration;

    /** Attribute names and message keys, stored in obfuscated form and decoded at class load. */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Decodes a string stored in obfuscated form.
     * @param encoded the obfuscated characters
     * @return the interned plain string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty rules object. The configuration field must be set before the rules are used.
     */
    public CommissioningRules() {
        super();
    }

    /**
     * @param list the configuration to be used by this object.
     */
    public CommissioningRules(ConfigItemList list) {
        this.configuration = list;
    }

    /**
     * Verifies whether the minimal unit requirements are met: an extension unit and a primary unit are found.
     * @return true if everything is configured
     */
    public boolean isComplete() {
        return findExtensionUnit() != null && findPrimaryUnit() != null;
    }

    /**
     * Locate the primary unit in the given configuration.
     * @return the primary unit or null
     */
    public ConfigItem findPrimaryUnit() {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isPrimaryUnit(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return a secondary unit (if any), of either kind
     */
    public ConfigItem findSecondaryUnit() {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isSecondaryUnit(item) || ParamHelper.isAlternateSecondaryUnit(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return a special board (if any)
     */
    public ConfigItem findSpecialUnit() {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isSpecialUnit(item)) {
                return item;
            }
        }
        return null;
    }


    /**
     * @return true if there is an extension rack, the config item list contains a secondary unit and has no primary unit
     */
    public boolean needsSecondary() {
        return  hasExtensionRack() && findSecondaryUnit() != null && findPrimaryUnit() == null;
    }

    /**
     * @return a (possibly empty) list of units linked to the given unit
     * @param leafParent the parent unit
     */
    public List<ConfigItem> getLinkedUnits(ConfigItem leafParent) {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        if (leafParent == null) {
            return result;
        }

        final String boardMainsType = leafParent.getAttribute(STRINGS[28]);

        if (!STRINGS[31].equalsIgnoreCase(boardMainsType)) {
            return result;
        }

        for (ConfigItem item : getUnitsAtPosition(leafParent.getIndex())) {
            String val = item.getAttribute(STRINGS[29]);
            if (STRINGS[30].equalsIgnoreCase(val)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Gets the alternates from the item list.
     * @return a (possibly empty) list of units considered to be alternates.
     */
    public List<ConfigItem> getAlternates() {
        List<ConfigItem> alternates = new ArrayList<ConfigItem>();
        ConfigItem rootUnit = findRootUnit();

        if (rootUnit != null &&
                rootUnit.getAttribute(STRINGS[32]) != null &&
                rootUnit.getAttribute(STRINGS[34]).equalsIgnoreCase(STRINGS[33])
        ) {
            List<ConfigItem> populated = getPopulatedUnits();
            if (populated.size() > 0) {
                alternates.addAll(populated);
            }
        }

        return alternates;
    }

    /**
     * @return a (possibly empty) list of units that are actually configured in the resource tree.
     */
    public List<ConfigItem> getPopulatedUnits() {
        List<ConfigItem> populated = new ArrayList<ConfigItem>();
        for (ConfigItem item : getLeafUnits()) {
            String unitCount = item.getAttribute(STRINGS[14]);
            if (unitCount != null) {
                int count = HwSelectionUtils.parseIntOrDefault(unitCount);
                if (count > 0) {
                    populated.add(item);
                }
            }
        }
        return populated;
    }

    /**
     * Computes the mapping between shelves and the units in each shelf.
     * @return an (ordered) map of config items to a list of units ordered by slot index
     */
    public Map<BoardModel, List<HwUnit2>> getUnitMap() {
        Map<BoardModel, List<HwUnit2>> mapping = new LinkedHashMap<BoardModel, List<HwUnit2>>();
        ConfigItem root = findRootUnit();

        if (root != null) {
            String state = root.getAttribute(STRINGS[18]);
            if (STRINGS[19].equalsIgnoreCase(state)) {
                BoardModel shelf = wrapBoard(root);
                addSortedUnits(mapping, shelf);
            }
        }

        ConfigItem secondaryUnit = findExtensionUnit();
        if (secondaryUnit != null) {
            BoardModel shelf = wrapBoard(secondaryUnit);
            addSortedUnits(mapping, shelf);
        }

        return mapping;
    }

    /**
     * Updates the map with all matching items located in the given shelf.
     * @param map the map to be updated
     * @param shelf the parent board of the units
     */
    private void addSortedUnits(Map<BoardModel, List<HwUnit2>> map, BoardModel shelf) {
        List<HwUnit2> units = new ArrayList<HwUnit2>();
        for (ConfigItem unit : getUnitsAtPosition(shelf.getPosition())) {
            String configState = unit.getAttribute(STRINGS[3]);
            if (STRINGS[4].equalsIgnoreCase(configState)) {
                units.add(new HwUnit2(unit, -2L));
            }
        }

        if (!units.isEmpty()) {
            Collections.sort(units);
            map.put(shelf, units);
        }
    }

    /**
     * @param slotIndex the slot index at which the units must be located
     * @return the list of all units found at the given slot index.
     */
    public List<ConfigItem> getUnitsAtPosition(int slotIndex) {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        for (ConfigItem item : getLeafUnits()) {
            int index = getSlotIndex(item);
            if (slotIndex == index) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @return a (possibly empty) list of units located in slave shelf
     */
    public List<ConfigItem> getSlaveUnits() {
        List<ConfigItem> slaveUnits = new ArrayList<ConfigItem>();
        ConfigItem rootUnit = findRootUnit();

        if (rootUnit != null) {
            BoardModel shelf = wrapBoard(rootUnit);
            if (shelf.hasSlaveShelf()) {
                ConfigItem extensionUnit = findExtensionUnit();
                if (extensionUnit != null) {
                    slaveUnits = getUnitsAtPosition(extensionUnit.getIndex());
                }
            }
        }
        return slaveUnits;
    }

    /**
     * @return true if topology is unknown
     */
    public boolean isUnassigned() {
        if (!hasExtensionRack()) { // without an extension rack there's no need for this check
            return true;
        } else {
            ConfigItem rootUnit = findRootUnit();
            if (rootUnit != null) {
                return STRINGS[27].equalsIgnoreCase(
                        rootUnit.getAttribute(STRINGS[26])
                );
            } else {
                return true;
            }
        }
    }

    /**
     * @return true if the given unit is valid from a topology standpoint.
     * @param unit the unit to be inspected
     */
    public boolean isValidOrigin(ConfigItem unit) {
        if (unit != null) {
            if (isDisabledUnit(unit)) {
                return true;
            }

            if (!hasMatchingSlot(unit)) {
                return true;
            }

            String originId = (String) unit.getAttribute(STRINGS[25]);
            return STRINGS[24].equalsIgnoreCase(originId);
        }

        return true;
    }

    /**
     * Collects the hard dependencies.
     * @return a mapping between unit names that must be present together
     */
    public Map<String, Set<String>> getHardDependencies() {
        Map<String, Set<String>> mapping = new HashMap<String, Set<String>>();

        ConfigItem root = findRootUnit();
        if (root != null) {
            for (ConfigItem unit : getEditableUnits()) {
                HardwareUnit2 hwu = wrap(unit);
                List<String> dependencies = hwu.getDependencyTypes();
                String type = unit.getName();

                for (ConfigItem neighbour : getUnitsAtPosition(unit.getIndex())) {
                    if (dependencies.contains(neighbour.getName())) {
                        addPair(mapping, type, neighbour.getName());
                    }
                }

                for (ConfigItem other : getEditableUnits()) {
                    if (!STRINGS[13].equalsIgnoreCase(other.getName()) && (other != unit) && dependencies.contains(other
                            .getName())) {
                        addPair(mapping, type, other.getName());
                    }
                }

                hwu.release();
            }
        }

        return mapping;
    }

    /**
     * Gets all the soft dependencies from the commissioning rules.
     * @return a mapping between unit names that should be present together
     */
    public Map<String, Set<String>> getSoftDependencies() {
        Map<String, Set<String>> mapping = new HashMap<String, Set<String>>();

        ConfigItem root = findRootUnit();
        if (root != null) {
            for (ConfigItem unit : getEditableUnits()) {
                HardwareUnit2 hwu = wrap(unit);
                List<String> dependencies = hwu.getDependencyTypes();
                String type = unit.getName();

                for (ConfigItem other : (List<ConfigItem>) (List) unit.getChildren()) {
                    if (!STRINGS[20].equalsIgnoreCase(other.getName())) {
                        if (dependencies.contains(other.getName())) {
                            addPair(mapping, type, other.getName());
                        }
                    }
                }

                hwu.release();
            }
        }

        return mapping;
    }

    /**
     * Creates a HardwareUnit2 that wraps the given item.
     * @param unit the unit to be wrapped
     * @return the hardware unit 2
     */
    public HardwareUnit2 wrap(ConfigItem unit) {
        return new HardwareUnit2(unit);
    }

    /**
     * Adds the given pair to the list of dependencies.
     * @param dependencies the list of dependencies
     * @param first one item in the pair
     * @param second another item in the pair
     */
    private void addPair(Map<String, Set<String>> dependencies, String first, String second) {
        if (dependencies.get(first) == null) {
            dependencies.put(first, new HashSet<String>());
        }

        dependencies.get(first).add(second);
    }

    /**
     * @param unit the unit to be inspected
     * @return true if the unit is compatible with its shelf
     */
    public boolean isWithinAllowed(ConfigItem unit) {
        if (unit == null) {
            return true;
        }

        BoardModel shelf = wrapBoard(unit);
        int[] validIndices = shelf.getAllowedIndices();
        if (validIndices == null || validIndices.length == 0) {
            return true;
        }

        for (ConfigItem isle : getUnitsAtPosition(unit.getIndex())) {
            final int index = isle.getIndex();
            if (Arrays.binarySearch(validIndices, index) < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param unit the unit to be inspected
     * @param selectionModel the selection model to be queried
     * @return true if all ports are OK regarding their board indices
     */
    public boolean hasValidPortIndices(ConfigItem unit, HWSelectionModel selectionModel) {
        if (unit == null) {
            return true;
        }

        String[] scfCodes = selectionModel.getIndexCodes(unit);
        int[] step = new int[scfCodes.length];
        for (int i = 0; i < scfCodes.length; ++i) {
            step[i] = Integer.parseInt(scfCodes[i]);
        }

        if (step == null || step.length == 0) {
            return true;
        }

        int parentSlotIndex = HwConstants.RACK_TYPE.contains(unit.getType()) ? 0
            : unit.getIndex();

        List<ConfigItem> parents = getUnitsOf(1, parentSlotIndex);
        for (ConfigItem parent : parents) {
            final int index = parent.getIndex();
            if (Arrays.binarySearch(step, index) < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param parentSlotIndex the slot index to be inspected
     * @param isLocal the attribute value the units must have
     * @return the list of units located in the parent slot
     */
    public List<ConfigItem> getUnitsOf(int parentSlotIndex, int isLocal) {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        for (ConfigItem item : getLeafUnits()) {
            final int shelf = getSlotIndex(item);
            if ((parentSlotIndex == shelf) && HwSelectionUtils.getAttributeInt(item) == isLocal) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @param unit a unit at that location
     * @return the set of available slot positions, i.e. those that are free and allowed
     */
    public List<Integer> getAvailableIndices(ConfigItem unit) {
        List<Integer> candidates = new ArrayList<Integer>();
        if (unit == null) {
            return candidates;
        }

        BoardModel shelf = wrapBoard(unit);
        int[] boardIndices = shelf.getBoardIndices();
        if (boardIndices.length == 0) {
            return candidates;
        }

        Arrays.sort(boardIndices);
        int step = getStepSize(unit);

        Set<Integer> available = new HashSet<Integer>();

        // Check current occupancy for empty slots
        for (ConfigItem item : getUnitsAtPosition(unit.getIndex())) {
            final int index = item.getIndex();
            int i = Arrays.binarySearch(boardIndices, index);
            if (i < 0) {
                continue;
            }
            i += step;
            List<ConfigItem> located = findUnitsAt(i, unit);
            if (located.isEmpty()) {
                available.add(index);
            }
        }
        candidates.addAll(available);
        return candidates;
    }

    /**
     * Gets the step from the parent slot, depending on the shelf.
     * @param unit the unit
     * @return the number of steps
     */
    public int getStepSize(ConfigItem unit) {
        if (unit == null) {
            return 1;
        }

        BoardModel shelf = wrapBoard(unit);
        if (shelf.isSingleStep()) {
            return 1;
        } else if (shelf.isDoubleStep()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * @param unit the unit to be inspected
     * @return an array of single character strings, or null if data not found or empty
     */
    public String[] getSplitCodes(ConfigItem unit) {
        if (unit == null) {
            return null;
        }

        String searchString = unit.getAttribute(STRINGS[23]);
        if (searchString == null || searchString.isEmpty()) {
            return null;
        }

        return searchString.split("");
    }

    /**
     * @param i the index to be inspected
     * @param unit the unit to be queried
     * @return the integer value at the given index
     *
     */
    public int getValueAt(int i, ConfigItem unit) {
        String[] array = getSplitCodes(unit);
        if (array != null && array.length > i) {
            return HwSelectionUtils.parseIntOrDefault(array[i]);
        }
        return 0;
    }

    /**
     * @return the first digit.
     * @param unit the unit to be inspected
     */
    public int getFirstValue(ConfigItem unit) {
        String[] array = getSplitCodes(unit);
        if (array != null && array.length > 0) {
            return HwSelectionUtils.parseIntOrDefault(array[0]);
        }
        return 0;
    }

    /**
     * Gets the name of the root unit.
     * @return the unit name
     */
    public String getPrimaryName() {
        return nameOf(findRootUnit());
    }

    /**
     * @return the name of the extension unit
     */
    public String getSecondaryName() {
        return nameOf(findExtensionUnit());
    }

    /**
     * @param unit a unit
     * @return the name of the unit, or its type and id if it has no usable name
     */
    private String nameOf(ConfigItem unit) {
        String candidate = unit.getName();

        if ((candidate == null) || candidate.equals(STRINGS[2]) || "".equals(candidate.trim())) {
            candidate = unit.getType() + unit.getInstanceId();
        }
        return candidate;
    }

    /**
     * @return a mapping of the shelf label to units of completely filled shelves
     */
    public Map<String, List<HwUnit2>> getGroupedUnits() {
        StringBuilder key = new StringBuilder();
        List<HwUnit2> values = new ArrayList<HwUnit2>();
        Map<BoardModel, List<HwUnit2>> mapping = getUnitMap();
        for (Map.Entry<BoardModel, List<HwUnit2>> e : mapping.entrySet()) {
            if (e.getValue().size() == getUnitsAtPosition(e.getKey().getPosition()).size()) {
                appendUnitLabel(key, e.getKey());
                values.addAll(e.getValue());
            }
        }

        Map<String, List<HwUnit2>> result = new HashMap<String, List<HwUnit2>>();
        result.put(key.toString(), values);
        return result;
    }

    /**
     * @return a mapping of all installed units
     */
    public Map<String, List<HwUnit2>> getAllGroupedUnits() {
        StringBuilder key = new StringBuilder();
        List<HwUnit2> values = new ArrayList<HwUnit2>();
        Map<BoardModel, List<HwUnit2>> mapping = getUnitMap();
        for (Map.Entry<BoardModel, List<HwUnit2>> e : mapping.entrySet()) {
            appendUnitLabel(key, e.getKey());
            values.addAll(e.getValue());
        }

        Map<String, List<HwUnit2>> result = new HashMap<String, List<HwUnit2>>();
        result.put(key.toString(), values);
        return result;
    }

    /**
     * Adds the appropriate label of the given shelf
     * @param builder the builder to add the label to
     * @param shelf the shelf whose label is to be added
     */
    private void appendUnitLabel(StringBuilder builder, BoardModel shelf) {
        final MessageBundle bundle = TranslatorFactory.getInstance().getBundle(getClass());

        if (shelf.isBaseRack()) {
            builder.append(bundle.getString(STRINGS[38]));
            builder.append(" "); //$NON-NLS-1$
            builder.append(shelf.getName());
            return;
        } else if (shelf.isExtensionRack()) {
            if (builder.length() > 0) {
                // a separator is only needed when there is already a label in the builder
                builder.append(STRINGS[40]);
            }
            builder.append(bundle.getString(STRINGS[39]));
        }

        builder.append(" "); //$NON-NLS-1$
        builder.append(shelf.getName());
    }

    /**
     * @param unit the unit to be inspected
     * @return true if the unit's parent is not over its capacity, overall and per slot group.
     */
    public boolean isWithinCapacity(ConfigItem unit) {
        if (!hasMatchingSlot(unit)) {
            return true;
        }

        if (unit == null) {
            return false;
        }

        final int nominal = countOccupiedSlots(unit);
        final int limit = getFirstValue(unit);
        if (nominal > limit) {
            return false;
        }

        for (int i = 1; i <= getGroupLimit() ; ++i) {
            if (countUnitsAt(i, unit) > getValueAt(i, unit)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Simpler version of {@link #isWithinCapacity(ConfigItem)}.
     * @param unit the unit to be inspected
     * @return whether there is some room for a new unit
     */
    public boolean isUnderCapacity(ConfigItem unit) {
        final int nominal = countOccupiedSlots(unit);
        final int limit = getFirstValue(unit);
        if (nominal < limit) {
            return true;
        }
        return false;
    }

    /**
     * @param unit the unit to be inspected
     * @param wantedCapacity the slot group to be inspected
     * @return whether there is some room for a new unit at the given slot
     */
    public boolean hasRoomAt(ConfigItem unit, final int wantedCapacity) {
        int nominal = countUnitsAt(wantedCapacity, unit);
        int limit = getValueAt(wantedCapacity, unit);
        return (nominal < limit);
    }

    /**
     * @return true if the number of slots holding more than one unit does not exceed the allowed overfill.
     * @param unit the unit to be inspected
     */
    public boolean hasOverfill(ConfigItem unit) {
        int overfill = 0;
        for (int i = 1; i <= getGroupLimit(); ++i) {
            if (countUnitsAt(i, unit) > 1) {
                ++overfill;
            }
        }

        if (overfill > getLimitFor(unit)) {
            return false;
        }

        return true;
    }

    /**
     * @return the limit of occupancy
     */
    protected int getGroupLimit() {
        return GROUP_SIZE;
    }

    /**
     * @param unit a unit
     * @return the limit of allowed overfill.
     */
    public int getLimitFor(ConfigItem unit) {
        String attribute = unit.getAttribute(STRINGS[17]);
        if (attribute != null) {
            String[] limit = attribute.split("");
            final int index = HwSelectionUtils.isSingleUnit(unit) ? 0 : 1;
            return HwSelectionUtils.parseIntOrDefault(limit[index]);
        }
        return DEFAULT_COUNT;
    }

    /**
     * @return true if the BTS has an extension rack
     */
    public boolean hasExtensionRack() {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isLeafUnit(item)) {
                int index = HwSelectionUtils.parseIntOrDefault(item.getAttribute(STRINGS[37]));
                if (index > 1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param unit the unit to be inspected
     * @return true if there is an extension board whose slot index matches the given unit's item index.
     */
    public boolean hasMatchingSlot(ConfigItem unit) {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isLeafUnit(item)) {
                int index = HwSelectionUtils.parseIntOrDefault(item.getAttribute(STRINGS[5]));
                if (index > 1 && getSlotIndex(item) == unit.getIndex()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param item the unit to be inspected
     * @return the slot index of the unit
     */
    protected int getSlotIndex(ConfigItem item) {
        String searchString = item.getAttribute(STRINGS[36]);
        return NumberUtil.toInt((String) searchString);
    }

    /**
     * @param unit a board item
     * @return the number of slots occupied by the units at that board
     */
    public int countOccupiedSlots(ConfigItem unit) {
        int candidates = getUnitsAtPosition(unit.getIndex()).size();
        if (candidates > MAX_GROUP_SIZE) {
            return candidates;
        }

        // every second paired unit shares a slot with the previous one
        int fhruCount = 0;
        for (ConfigItem item : getUnitsAtPosition(unit.getIndex())) {
            if (ParamHelper.isPairedUnit(item)) {
                if (fhruCount != 0) {
                    --candidates;
                }
                fhruCount = fhruCount == 0 ? 1 : 0;
            }
        }
        return candidates;
    }

    /**
     * @param unit the unit to be inspected
     * @return true if the unit has too many items.
     */
    public boolean hasTooManyUnits(ConfigItem unit) {
        return getUnitsAtPosition(unit.getIndex()).size() > MAX_GROUP_SIZE;
    }

    /**
     * @param unit the unit to be inspected
     * @return true if the number of marked units is odd.
     */
    public boolean hasOddCount(ConfigItem unit) {
        int offset = 0;
        return (countMarked(unit) % 2) != 0;
    }

    /**
     * @param parentUnit the board
     * @return the number of marked units at the board
     */
    private int countMarked(ConfigItem parentUnit) {
        int count = 0;
        for (ConfigItem item : getUnitsAtPosition(parentUnit.getIndex())) {
            String attribute = item.getAttribute(STRINGS[16]);
            if (attribute != null && attribute.equalsIgnoreCase(STRINGS[15])) {
                ++count;
            }
        }
        return count;
    }

    /**
     * @param parentUnit the board
     * @return the minimum number of slots that would be occupied by the shelf.
     */
    public int countSlots(ConfigItem parentUnit) {
        return countOccupiedSlots(parentUnit);
    }

    /**
     * @param slotIndex the slot index at which the units must be located
     * @param parentUnit the board to be searched
     * @return a (possibly empty) list of units that match all criteria.
     */
    public List<ConfigItem> findUnitsAt(int slotIndex, ConfigItem parentUnit) {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            String type = item.getType();
            if (HwConstants.UNIT_TYPES.contains(type) &&
                    item.getIndex() == slotIndex &&
                    parentUnit.getDescendants().contains(item)) {
                String state = item.getAttribute(STRINGS[1]);
                if (STRINGS[0].equalsIgnoreCase(state)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * @return the list of all leaf units in the configuration
     */
    protected List<ConfigItem> getLeafUnits() {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            if (ParamHelper.isLeafUnit(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * @param slotIndex the slot index to be counted
     * @param parentItem the board to be searched
     * @return the number of units found at the given slot index
     */
    public int countUnitsAt(int slotIndex, ConfigItem parentItem) {
        int count = 0;
        for (ConfigItem item : getUnitsAtPosition(parentItem.getIndex())) {
            if ( ParamHelper.isLeafUnit(item) && (item.getIndex() == slotIndex)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * @return the first (assumed only) primary rack found in the config item list.
     */
    public ConfigItem findRootUnit() {
        for (ConfigItem param : (List<ConfigItem>) (List) configuration.getItems()) {
            String type = param.getType();
            if (HwConstants.RACK_TYPE.equals(type) && (param.getIndex() == 1)) {
                if (!ParamHelper.isSpecialUnit(param)) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * @return the list of racks that are not special boards; disabled ones only with index 1.
     */
    public List<ConfigItem> getEditableUnits() {
        List<ConfigItem> result = new ArrayList<ConfigItem>();
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            String type = item.getType();
            if (HwConstants.RACK_TYPE.equals(type) &&
                    !ParamHelper.isSpecialUnit(item)) {
                if (isDisabledUnit(item) && item.getIndex() == 1) {
                    // a disabled board is only added when its index is 1
                    result.add(item);
                }
                if (!isDisabledUnit(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * @param unit the unit to be inspected
     * @return true if the unit is disabled
     */
    public boolean isDisabledUnit(ConfigItem unit) {
        return HwSelectionUtils.isUnconfiguredUnit(unit);
    }

    /**
     * @return the extension rack found in the resource tree, if any
     */
    public ConfigItem findExtensionUnit() {
        for (ConfigItem item : (List<ConfigItem>) (List) configuration.getItems()) {
            String type = item.getType();
            if (HwConstants.RACK_TYPE.equals(type) &&
                    (item.getIndex() > 1)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Checks whether the identifier of the given item is valid or not.
     * @param item the item to be inspected
     * @return true if the item contains a large enough value
     */
    public boolean hasPositiveId(ConfigItem item) {
        String actual = (String) item.getAttribute(STRINGS[35]);
        if ((actual != null) && Integer.parseInt(actual) >= Integer.parseInt("")) {
            return true;
        }

        return false;
    }

    /**
     * @param unit the unit to be inspected
     * @return slot indices of dependent ports with no matching unit
     */
    public List<Integer> getMissingIndices(ConfigItem unit) {
        List<Integer> result = new ArrayList<Integer>();
        BoardModel shelf = wrapBoard(unit);
        int[] boardIndices = shelf.getBoardIndices();
        if (boardIndices.length == 0) {
            return result;
        }

        Arrays.sort(boardIndices);
        int step = getStepSize(unit);

        List<ConfigItem> items = unit.getDescendants();

        // Check current occupancy for empty slots
        for (int i = 0 ; i < boardIndices.length; ++i) {
            boolean fhruExceptionSlot = false;
            for (ConfigItem isle : items) {
                if ((i == (isle.getIndex() - step)) && isTypeOf(isle)) {
                    fhruExceptionSlot = true;
                }
            }

            if (!fhruExceptionSlot) {
                result.add(boardIndices[i]);
            }
        }

        Collections.sort(result);
        return result;
    }

    /**
     * Builds the missing unit message.
     * @param selectionModel the selection model to be inspected
     * @param i18n the translator
     * @param unit the missing unit
     * @return a builder holding the message
     */
    public StringBuilder buildMissingMessage(final HWSelectionModel selectionModel,
                                  final MessageBundle i18n, ConfigItem unit) {

        final StringBuilder missingBuilder = new StringBuilder();
        missingBuilder.append(ComponentText.format(STRINGS[11], unit.getName()));
        missingBuilder.append(" ");

        StringBuilder byIndexBuilder = new StringBuilder();
        String[] step = selectionModel.getIndexCodes(unit);
        for (int i = 1; i <= step.length; ++i) {
            final int index = Integer.parseInt(step[i - 1]);
            int nominal = getValueAt(index, unit);
            byIndexBuilder.append(ComponentText.format(STRINGS[7], nominal, index));
            if (index < step.length - 1) {
                byIndexBuilder.append(STRINGS[8]);
            } else if (index < step.length) {
                byIndexBuilder.append(STRINGS[12]);
            }
        }

        missingBuilder.append(byIndexBuilder.toString());

        if (step.length > 0) {
            missingBuilder.append(STRINGS[10]);
        }

        missingBuilder.append(ComponentText.format(STRINGS[6], getFirstValue(unit)));
        appendRackDetails(missingBuilder, selectionModel, i18n);

        StringBuilder builder = new StringBuilder();
        builder.append(TextUtil.toDisplayText(missingBuilder.toString()));
        builder.append(i18n.getString(STRINGS[9]));
        return  builder;
    }

    /**
     * @param candidate the {@link ConfigItem} to be wrapped away
     * @return the {@link BoardModel} wrapping the candidate
     */
    public BoardModel wrapBoard(ConfigItem candidate) {
        return new BoardModel(candidate, -2L);
    }

    /**
     * Adds rack specific details to the missing units message. To be overridden in subclass.
     * @param builder a builder to add the indication to.
     * @param selectionModel the selection model to be inspected
     * @param i18n the messages with the appropriate language
     */
    protected void appendRackDetails(StringBuilder builder, final HWSelectionModel selectionModel,
            final MessageBundle i18n) {
    }

    /**
     * @param unit a unit
     * @return true if the unit is a marked unit of one of the unit types.
     */
    public boolean isTypeOf(ConfigItem unit) {
        if (STRINGS[22].equalsIgnoreCase(unit.getAttribute(STRINGS[21]))
                && HwConstants.UNIT_TYPES.contains(unit.getType())) {
            return true;
        }
        return false;
    }

}
