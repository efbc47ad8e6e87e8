/*
 * Answers questions about a hardware configuration tree held in one ConfigRoot: it finds the
 * frame, expansion, master, slave and terminal cabinets, groups framed units by the unit index
 * stored in an attribute, checks slot placement and capacity against per-character limit codes,
 * builds compatibility and dependency maps, and assembles translated labels and descriptions. The
 * only shared state is hardwareConfig; every query rescans its node list, so results follow the
 * current configuration rather than any cache. Most lookups build on getFramedUnits,
 * findUnitsByNumber and toUnitInfo. Attribute names and message keys come from the static
 * stringTable, filled once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionProvider;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigRoot;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningController {

    /**
     * Upper bound for the slot loops in isPlacementValid and isWithinLimit, reached through
     * getSlotCount.
     */
    public static final int MAX_SLOTS = 6;
    /**
     * Threshold above which countEffectiveUnits stops discounting paired units and hasManyUnits
     * reports true.
     */
    public static final int MAX_UNITS = 8;
    /**
     * Per-unit limit that getMaxCount returns when the node has no limit attribute.
     */
    public static final int DEFAULT_LIMIT = 3;

    /**
     * Root whose node list every lookup scans; methods that iterate it need it to be non-null.
     */
    protected ConfigRoot hardwareConfig;

    /**
     * Leaves hardwareConfig null, so a configuration must be in place before any scanning method
     * is called.
     */
    public CommissioningController() {

    }

    /**
     * Stores the given root by reference, so later changes to that tree show up in later queries.
     */
    public CommissioningController(ConfigRoot config) {
        hardwareConfig = config;
    }

    /**
     * Uses findMasterUnit, not findFrameUnit, so readiness depends on HwModelUtil's master test
     * plus any cabinet numbered above one.
     */
    public boolean isReady() {
        return findExpansionUnit() != null && findMasterUnit() != null;
    }

    /**
     * Returns the first match in node-list order, or null when none qualifies.
     */
    public ConfigNode findMasterUnit() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isMasterUnit(n)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Either slave predicate is enough; the first node passing one of them is returned.
     */
    public ConfigNode findSlaveUnit() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isSlaveUnit(n) || HwModelUtil.isAuxiliarySlaveUnit(n)) {
                return n;
            }
        }
        return null;
    }

    public ConfigNode findTerminalUnit() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isTerminalUnit(n)) {
                return n;
            }
        }
        return null;
    }

    /**
     * A slave-only setup needs a framed node with a code above one, a slave or auxiliary slave,
     * and no master at all.
     */
    public boolean isSlaveOnlyConfig() {
        return hasExpansionFrame() && findSlaveUnit() != null && findMasterUnit() == null;
    }

    /**
     * Returns an empty list for a null base and whenever the base's mode attribute does not match
     * case-insensitively; a missing attribute also fails, because equalsIgnoreCase(null) is false.
     */
    public List<ConfigNode> getModulesFor(ConfigNode baseNode) {
        List<ConfigNode> modules = new ArrayList<ConfigNode>();
        if (baseNode == null) {
            return modules;
        }

        String condMode = baseNode.getAttribute(stringTable[22]);
        if (!stringTable[23].equalsIgnoreCase(condMode)) {
            return modules;
        }

        // Candidates are matched on their unit index attribute against the base node's own number,
        // not on their own numbers.
        List<ConfigNode> available = findUnitsByNumber(baseNode.getNumber());
        for (ConfigNode candidate : available) {
            String nwSharing = candidate.getAttribute(stringTable[24]);
            if (stringTable[25].equalsIgnoreCase(nwSharing)) {
                modules.add(candidate);
            }
        }

        return modules;
    }

    /**
     * Yields the active units only when the frame unit exists, carries the attribute named by
     * stringTable[16], and its lock attribute matches stringTable[18]; otherwise the list is
     * empty.
     */
    public List<ConfigNode> getPendingUnits() {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        ConfigNode master = findFrameUnit();
        if (master != null && master.getAttribute(stringTable[16]) != null) {
            String lock = master.getAttribute(stringTable[17]);
            if (lock.equalsIgnoreCase(stringTable[18])) {
                List<ConfigNode> units = getActiveUnits();
                if (units.size() > 0) {
                    result.addAll(units);
                }
            }
        }
        return result;
    }

    /**
     * Keeps framed units whose flag attribute is present and converts to a positive integer
     * through HwSelectionUtils.toInt.
     */
    public List<ConfigNode> getActiveUnits() {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        for (ConfigNode u : getFramedUnits()) {
            String flag = u.getAttribute(stringTable[19]);
            if (flag != null && HwSelectionUtils.toInt(flag) > 0) {
                result.add(u);
            }
        }
        return result;
    }

    /**
     * The LinkedHashMap keeps insertion order, so the frame unit's entry, added only when its mode
     * attribute matches, comes before the expansion cabinet's entry.
     */
    public Map<CabinetUnit, List<AntennaParams>> getUnitMappings() {
        Map<CabinetUnit, List<AntennaParams>> mappings
                = new LinkedHashMap<CabinetUnit, List<AntennaParams>>();

        ConfigNode master = findFrameUnit();
        if (master != null) {
            String mode = master.getAttribute(stringTable[30]);
            if (stringTable[31].equalsIgnoreCase(mode)) {
                addSortedUnits(mappings, toUnitInfo(master));
            }
        }

        ConfigNode expansion = findExpansionUnit();
        if (expansion != null) {
            addSortedUnits(mappings, toUnitInfo(expansion));
        }
        return mappings;
    }

    /**
     * Adds an entry only when at least one framed unit with this unit's index has the matching
     * antenna type, so cabinets without such units are absent from the map.
     */
    private void addSortedUnits(Map<CabinetUnit, List<AntennaParams>> mappings,
                                CabinetUnit unit) {
        List<AntennaParams> sorted = new ArrayList<AntennaParams>();
        for (ConfigNode n : findUnitsByNumber(unit.getNumber())) {
            String antType = n.getAttribute(stringTable[0]);
            if (stringTable[1].equalsIgnoreCase(antType)) {
                sorted.add(new AntennaParams(n, -2L));
            }
        }
        if (!sorted.isEmpty()) {
            // Collections.sort uses the natural ordering of AntennaParams, so the lists come out
            // in that order rather than in node-list order.
            Collections.sort(sorted);
            mappings.put(unit, sorted);
        }
    }

    /**
     * Compares the unit index attribute, not ConfigNode.getNumber; e.g. passing 2 returns every
     * framed unit whose index attribute converts to 2, in node-list order.
     */
    public List<ConfigNode> findUnitsByNumber(int unitNumber) {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        for (ConfigNode u : getFramedUnits()) {
            if (unitNumber == getUnitIndex(u)) {
                result.add(u);
            }
        }
        return result;
    }

    /**
     * Empty unless a frame unit exists, its CabinetUnit reports an expansion, and an expansion
     * cabinet is found.
     */
    public List<ConfigNode> getExpansionChildren() {
        List<ConfigNode> children = new ArrayList<ConfigNode>();
        ConfigNode master = findFrameUnit();
        if (master == null) {
            return children;
        }
        CabinetUnit masterInfo = toUnitInfo(master);
        if (masterInfo.hasExpansion()) {
            ConfigNode expansion = findExpansionUnit();
            if (expansion != null) {
                children = findUnitsByNumber(expansion.getNumber());
            }
        }
        return children;
    }

    /**
     * Reports disabled when there is no expansion frame or no frame unit; only with both present
     * does the frame's status attribute decide.
     */
    public boolean isDisabled() {
        if (!hasExpansionFrame()) {
            return true;
        }
        ConfigNode master = findFrameUnit();
        if (master != null) {
            String status = master.getAttribute(stringTable[39]);
            return stringTable[40].equalsIgnoreCase(status);
        }
        return true;
    }

    /**
     * Returns true early for null, disabled units, or units with no framed unit at their index;
     * only the remaining units are judged by their mode attribute.
     */
    public boolean isUnitAllowed(ConfigNode unit) {
        if (unit == null) {
            return true;
        }

        if (isUnitDisabled(unit)) {
            return true;
        }

        if (!hasUnitAt(unit)) {
            return true;
        }

        String mode = unit.getAttribute(stringTable[21]);
        return stringTable[20].equalsIgnoreCase(mode);
    }

    /**
     * Keys are unit names, so two units sharing a name merge into one set, and a unit with no
     * compatible matches gets no key at all.
     */
    public Map<String, Set<String>> buildCompatibilityMap() {
        Map<String, Set<String>> compats = new HashMap<String, Set<String>>();

        ConfigNode master = findFrameUnit();
        if (master == null) {
            return compats;
        }

        for (ConfigNode unit : getNonFrameUnits()) {
            // Each HwNode is released at the end of its iteration, after both passes have read its
            // compatible names.
            HwNode hwUnit = wrapUnit(unit);
            List<String> compatible = hwUnit.getCompatibleNames();

            String keyName = unit.getName();
            List<ConfigNode> siblings = findUnitsByNumber(unit.getNumber());

            // First pass: framed units whose index equals this unit's number, kept when their name
            // is in the compatible list.
            for (ConfigNode sibling : siblings) {
                if (compatible.contains(sibling.getName())) {
                    addToMultiMap(compats, keyName, sibling.getName());
                }
            }

            // Second pass: other non-frame units, skipping the name stringTable[33] and this same
            // instance; the identity test still lets a different unit with an equal name through.
            for (ConfigNode other : getNonFrameUnits()) {
                if (!stringTable[33].equalsIgnoreCase(other.getName())
                        && other != unit && compatible.contains(other.getName())) {
                    addToMultiMap(compats, keyName, other.getName());
                }
            }
            hwUnit.release();
        }
        return compats;
    }

    /**
     * Like buildCompatibilityMap but looks only at each unit's direct children, keeping those
     * whose names appear in the HwNode's compatible list, minus the name stringTable[9].
     */
    public Map<String, Set<String>> buildDependencyMap() {
        Map<String, Set<String>> deps = new HashMap<String, Set<String>>();

        ConfigNode master = findFrameUnit();
        if (master == null) {
            return deps;
        }

        for (ConfigNode unit : getNonFrameUnits()) {
            HwNode hwUnit = wrapUnit(unit);
            List<String> prerequisites = hwUnit.getCompatibleNames();
            String keyName = unit.getName();
            List<ConfigNode> prereqNodes = (List<ConfigNode>) (List) unit.getChildren();

            for (ConfigNode prereq : prereqNodes) {
                if (!stringTable[9].equalsIgnoreCase(prereq.getName())
                        && prerequisites.contains(prereq.getName())) {
                    addToMultiMap(deps, keyName, prereq.getName());
                }
            }
            hwUnit.release();
        }
        return deps;
    }

    /**
     * Public and non-final, so a subclass can return a different HwNode for the map builders.
     */
    public HwNode wrapUnit(ConfigNode node) {
        return new HwNode(node);
    }

    /**
     * Creates the set on first use for a key; because it is a set, repeated pairs are stored once.
     */
    private void addToMultiMap(Map<String, Set<String>> mMap, String k, String v) {
        if (mMap.get(k) == null) {
            mMap.put(k, new HashSet<String>());
        }
        mMap.get(k).add(v);
    }

    /**
     * Treats null units and units with no declared child slots as valid; otherwise every framed
     * unit with this unit's index must have its number among the slots.
     */
    public boolean allChildrenInSlots(ConfigNode unit) {
        if (unit == null) {
            return true;
        }

        CabinetUnit info = toUnitInfo(unit);
        int[] occupiedSlots = info.getChildSlots();

        if (occupiedSlots == null || occupiedSlots.length == 0) {
            return true;
        }

        List<ConfigNode> children = findUnitsByNumber(unit.getNumber());

        for (ConfigNode child : children) {
            // Arrays.binarySearch returns a negative value when the number is not found.
            if (Arrays.binarySearch(occupiedSlots, child.getNumber()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for a null master or an empty slot list; otherwise every index-1 unit under the
     * selected parent must sit in one of the selector's slots.
     */
    public boolean checkSelectionMatch(ConfigNode master, HwSelectionProvider selector) {
        if (master == null) {
            return true;
        }

        String[] slotArrStr = selector.getSlotNumbers(master);
        int[] slotArr = new int[slotArrStr.length];
        for (int i = 0; i < slotArrStr.length; i++) {
            // Integer.parseInt throws NumberFormatException if the selector returns a non-numeric
            // entry.
            slotArr[i] = Integer.parseInt(slotArrStr[i]);
        }
        if (slotArr == null || slotArr.length == 0) {
            return true;
        }

        int mode;
        // Cabinet-type masters look up parent number 0; any other master uses its own number as
        // the parent number.
        if (HardwareConstants.CABINET_TYPE.contains(master.getType())) {
            mode = 0;
        } else {
            mode = master.getNumber();
        }

        List<ConfigNode> appropriateUnits = findUnitsOfTypeAt(1, mode);

        for (ConfigNode unit : appropriateUnits) {
            if (Arrays.binarySearch(slotArr, unit.getNumber()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Filters framed units on two keys: unit index equals unitNum and
     * HwSelectionUtils.getParentNumber equals slot.
     */
    public List<ConfigNode> findUnitsOfTypeAt(int unitNum, int slot) {
        List<ConfigNode> result = new ArrayList<ConfigNode>();

        for (ConfigNode n : getFramedUnits()) {
            if (unitNum == getUnitIndex(n)) {
                if (HwSelectionUtils.getParentNumber(n) == slot) {
                    result.add(n);
                }
            }
        }
        return result;
    }

    /**
     * Collects the numbers of units at this unit's index that sit in an allowed slot and whose
     * computed slot holds no matching slot unit; the HashSet removes duplicates and leaves the
     * list order unspecified.
     */
    public List<Integer> getFreeSlots(ConfigNode unit) {
        List<Integer> freeSlots = new ArrayList<Integer>();
        if (unit == null) {
            return freeSlots;
        }

        CabinetUnit info = toUnitInfo(unit);
        int[] slots = info.getSlotPositions();
        if (slots.length == 0) {
            return freeSlots;
        }
        // Sorting is needed because binarySearch below requires ascending order.
        Arrays.sort(slots);

        int m = getSlotWidth(unit);

        List<ConfigNode> units = findUnitsByNumber(unit.getNumber());
        Set<Integer> unitSlots = new HashSet<Integer>();
        for (ConfigNode candidate : units) {
            int idx = candidate.getNumber();
            int allowedIndex = Arrays.binarySearch(slots, idx);
            if (allowedIndex < 0) {
                continue;
            }

            // The slot checked is the position in the sorted array plus the slot width; e.g. slots
            // {1,3,5}, a candidate numbered 3 (position 1) and width 2 check slot 3.
            List<ConfigNode> onOccupiedSlot = findUnitsInSlot(allowedIndex + m, unit);
            if (onOccupiedSlot.isEmpty()) {
                unitSlots.add(idx);
            }
        }

        freeSlots.addAll(unitSlots);
        return freeSlots;
    }

    /**
     * Single-slot is tested first, so a unit reporting both single and double gets 1; null and
     * units reporting neither also get 1.
     */
    public int getSlotWidth(ConfigNode unit) {
        if (unit == null) {
            return 1;
        }
        CabinetUnit info = toUnitInfo(unit);
        if (info.isSingleSlot()) {
            return 1;
        } else if (info.isDoubleSlot()) {
            return 2;
        }

        return 1;
    }

    /**
     * Returns null when the unit or its code attribute is missing or empty; otherwise one string
     * per character, e.g. "312" gives {"3","1","2"}.
     */
    public String[] getSlotCodes(ConfigNode unit) {
        if (unit == null) {
            return null;
        }
        String codeStr = unit.getAttribute(stringTable[32]);
        if (codeStr == null || codeStr.isEmpty()) {
            return null;
        }
        return codeStr.split("");
    }

    /**
     * Character 0 is the total limit read by getFirstSlotValue, and character n is the limit for
     * slot n; with "312", slot 1 allows 1, slot 2 allows 2, and slot 3 or beyond gives 0.
     */
    public int getSlotValue(int slotNumber, ConfigNode master) {
        String[] codes = getSlotCodes(master);
        if (codes == null || codes.length <= slotNumber) {
            return 0;
        }

        return HwSelectionUtils.toInt(codes[slotNumber]);
    }

    public int getFirstSlotValue(ConfigNode node) {
        String[] codes = getSlotCodes(node);
        if (codes == null || codes.length <= 0) {
            return 0;
        }

        return HwSelectionUtils.toInt(codes[0]);
    }

    /**
     * describeUnit dereferences its argument, so a frame unit must exist; a null node throws
     * NullPointerException.
     */
    public String getMasterName() {
        ConfigNode master = findFrameUnit();

        return describeUnit(master);
    }

    public String getSlaveName() {
        ConfigNode node = findExpansionUnit();
        return describeUnit(node);
    }

    /**
     * Falls back to type plus instance id when the name is null, blank, or equal to
     * stringTable[28].
     */
    private String describeUnit(ConfigNode node) {
        String unitName = node.getName();
        if (unitName == null || unitName.equals(stringTable[28])
                || "".equals(unitName.trim())) {
            unitName = node.getType() + node.getInstanceId();
        }
        return unitName;
    }

    /**
     * Includes a cabinet only when every framed unit at its index produced antenna params; the
     * result is a single-entry map keyed by the joined labels, holding an empty key and empty list
     * if nothing qualifies.
     */
    public Map<String, List<AntennaParams>> groupCompleteUnits() {
        StringBuilder strBuilder = new StringBuilder();
        List<AntennaParams> combinedSettings = new ArrayList<AntennaParams>();
        for (Map.Entry<CabinetUnit, List<AntennaParams>> e : getUnitMappings().entrySet()) {
            if (e.getValue().size() == findUnitsByNumber(e.getKey().getNumber()).size()) {
                appendUnitLabel(strBuilder, e.getKey());

                combinedSettings.addAll(e.getValue());
            }
        }
        Map<String, List<AntennaParams>> returnValues = new HashMap<String, List<AntennaParams>>();
        returnValues.put(strBuilder.toString(), combinedSettings);
        return returnValues;
    }

    /**
     * Same single-entry shape as groupCompleteUnits, but every cabinet from getUnitMappings
     * contributes its label and params.
     */
    public Map<String, List<AntennaParams>> groupAllUnits() {
        StringBuilder strBuilder = new StringBuilder();
        List<AntennaParams> combinedSettings = new ArrayList<AntennaParams>();
        for (Map.Entry<CabinetUnit, List<AntennaParams>> e : getUnitMappings().entrySet()) {
            appendUnitLabel(strBuilder, e.getKey());

            combinedSettings.addAll(e.getValue());
        }
        Map<String, List<AntennaParams>> returnValues = new HashMap<String, List<AntennaParams>>();
        returnValues.put(strBuilder.toString(), combinedSettings);
        return returnValues;
    }

    /**
     * Main units get no leading separator, so their label reads correctly only as the first entry;
     * extension units add stringTable[11] before their text when something precedes them, and
     * other units append just a space and name.
     */
    private void appendUnitLabel(StringBuilder reference, CabinetUnit unit) {
        Translator tr = TranslatorFactory.getInstance().getTranslator(getClass());
        if (unit.isMain()) {
            reference.append(tr.getString(stringTable[13]));
            reference.append(" ");
            reference.append(unit.getDisplayName());
        } else {
            if (unit.isExtension()) {
                if (reference.length() > 0) {
                    reference.append(stringTable[11]);
                }
                reference.append(tr.getString(stringTable[12]));
            }
            reference.append(" ");
            reference.append(unit.getDisplayName());
        }
    }

    /**
     * A unit with no framed unit at its index passes at once; otherwise the effective count must
     * not exceed the first code and each slot 1 to getSlotCount must stay within its own code,
     * e.g. codes "312" reject three units in slot 2.
     */
    public boolean isPlacementValid(ConfigNode unit) {
        if (!hasUnitAt(unit)) {
            return true;
        }

        if (unit == null) {
            return false;
        }

        int effectiveUnits = countEffectiveUnits(unit);
        int maxUnits = getFirstSlotValue(unit);
        if (effectiveUnits > maxUnits) {
            return false;
        }

        for (int i = 1; i <= getSlotCount(); i++) {
            int slotUnits = countUnitsInSlot(i, unit);
            int maxSlotUnits = getSlotValue(i, unit);
            if (slotUnits > maxSlotUnits) {
                return false;
            }
        }

        return true;
    }

    /**
     * Strictly below the total limit, so with a limit of 3 and three effective units there is no
     * free capacity.
     */
    public boolean hasFreeCapacity(ConfigNode unit) {
        int effectiveUnits = countEffectiveUnits(unit);
        int maxUnits = getFirstSlotValue(unit);

        if (effectiveUnits < maxUnits) {
            return true;
        }

        return false;
    }

    /**
     * Strict comparison as in hasFreeCapacity; a slot whose code is missing has limit 0 and never
     * has room.
     */
    public boolean hasFreeSlot(ConfigNode unit, int slot) {
        int slotUnits = countUnitsInSlot(slot, unit);
        int maxSlotUnits = getSlotValue(slot, unit);

        if (slotUnits < maxSlotUnits) {
            return true;
        }

        return false;
    }

    /**
     * Counts slots holding more than one unit and compares that count with getMaxCount; e.g. two
     * slots with two units each give 2, which passes the default limit of 3.
     */
    public boolean isWithinLimit(ConfigNode unit) {
        int exceeded = 0;

        for (int i = 1; i <= getSlotCount(); i++) {
            int before = countUnitsInSlot(i, unit);
            if (before > 1) {
                exceeded++;
            }
        }
        if (exceeded > getMaxCount(unit)) {
            return false;
        }

        return true;
    }

    /**
     * Protected so a subclass can change how many slots the limit checks walk.
     */
    protected int getSlotCount() {
        return MAX_SLOTS;
    }

    /**
     * Reads the limit attribute one character per role: character 0 for primary units and
     * character 1 for others, so non-primary nodes need a value at least two characters long.
     */
    public int getMaxCount(ConfigNode unitNode) {
        String maxOperationSlots = unitNode.getAttribute(stringTable[15]);

        int limit = DEFAULT_LIMIT;
        if (maxOperationSlots != null) {
            String[] limitStrs = maxOperationSlots.split("");

            if (HwSelectionUtils.isPrimary(unitNode)) {
                limit = HwSelectionUtils.toInt(limitStrs[0]);
            } else {
                limit = HwSelectionUtils.toInt(limitStrs[1]);
            }
        }
        return limit;
    }

    /**
     * True when any framed node's code attribute converts to more than one.
     */
    public boolean hasExpansionFrame() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isFramedUnit(n)) {
                String code = n.getAttribute(stringTable[34]);
                if (HwSelectionUtils.toInt(code) > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like hasExpansionFrame but also requires the framed node's unit index to equal the given
     * unit's number; unit must be non-null.
     */
    public boolean hasUnitAt(ConfigNode unit) {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isFramedUnit(n)) {
                String code = n.getAttribute(stringTable[14]);
                if (HwSelectionUtils.toInt(code) > 1 && getUnitIndex(n) == unit.getNumber()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This attribute value is the index that findUnitsByNumber and findUnitsOfTypeAt group framed
     * units by.
     */
    protected int getUnitIndex(ConfigNode node) {
        return StringUtil.toInt(
                node.getAttribute(stringTable[10]));
    }

    /**
     * Counts above MAX_UNITS are returned unchanged, without the paired-unit discount.
     */
    public int countEffectiveUnits(ConfigNode anyUnit) {
        int value = findUnitsByNumber(anyUnit.getNumber()).size();
        if (value > MAX_UNITS) {
            return value;
        }
        // every second paired unit is not counted
        int offset = 0;
        boolean toggle = false;
        // toggle flips on each paired unit and offset grows only when it was already set; e.g.
        // five units with three paired give offset 1 and a result of 4.
        for (ConfigNode u : findUnitsByNumber(anyUnit.getNumber())) {
            if (HwModelUtil.isPairedUnit(u)) {
                if (toggle) {
                    offset++;
                }
                toggle = !toggle;
            }
        }
        value -= offset;

        return value;
    }

    /**
     * Uses the raw count, not the discounted one from countEffectiveUnits.
     */
    public boolean hasManyUnits(ConfigNode anyUnit) {
        return findUnitsByNumber(anyUnit.getNumber()).size() > MAX_UNITS;
    }

    public boolean hasOddMarked(ConfigNode anyUnit) {
        return countMarked(anyUnit) % 2 != 0;
    }

    /**
     * Nodes lacking the attribute count as unmarked; matching is case-insensitive.
     */
    private int countMarked(ConfigNode anyUnit) {
        int count = 0;
        for (ConfigNode u : findUnitsByNumber(anyUnit.getNumber())) {
            String optSupport = u.getAttribute(stringTable[35]);
            boolean isCpri = optSupport == null ? false
                    : optSupport.equalsIgnoreCase(stringTable[36]);
            if (isCpri) {
                count++;
            }
        }
        return count;
    }

    public int getEffectiveCount(ConfigNode anyUnit) {
        return countEffectiveUnits(anyUnit);
    }

    /**
     * Scans all nodes, not just framed ones, keeping slot-type nodes with the given number that
     * are descendants of anyUnit and carry the matching attribute value.
     */
    public List<ConfigNode> findUnitsInSlot(int slot, ConfigNode anyUnit) {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HardwareConstants.SLOT_UNIT_TYPES.contains(n.getType())) {
                if (n.getNumber() == slot && anyUnit.getAllChildren().contains(n)) {
                    if (stringTable[37].equalsIgnoreCase(
                            n.getAttribute(stringTable[38]))) {
                        result.add(n);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Base list for most index lookups; keeps node-list order.
     */
    protected List<ConfigNode> getFramedUnits() {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            if (HwModelUtil.isFramedUnit(n)) {
                result.add(n);
            }
        }
        return result;
    }

    /**
     * Counts by each unit's own number among the framed units at anyUnit's index.
     */
    public int countUnitsInSlot(int slot, ConfigNode anyUnit) {
        int count = 0;
        for (ConfigNode unit : findUnitsByNumber(anyUnit.getNumber())) {
            if (HwModelUtil.isFramedUnit(unit)
                    && unit.getNumber() == slot) {
                count++;
            }
        }
        return count;
    }

    /**
     * The frame unit is the first cabinet-type node numbered 1 that is not a terminal unit.
     */
    public ConfigNode findFrameUnit() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            String ref = n.getType();
            if (HardwareConstants.CABINET_TYPE.equals(ref)) {
                if (n.getNumber() == 1
                        && !HwModelUtil.isTerminalUnit(n)) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Enabled non-terminal cabinets are always included, and a disabled one only when numbered 1;
     * the two conditions exclude each other, so no node is added twice.
     */
    public List<ConfigNode> getNonFrameUnits() {
        List<ConfigNode> nonFrameUnits = new ArrayList<ConfigNode>();
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            String ref = n.getType();
            if (HardwareConstants.CABINET_TYPE.equals(ref)
                    && !HwModelUtil.isTerminalUnit(n)) {
                if (isUnitDisabled(n)
                        && n.getNumber() == 1) {
                    nonFrameUnits.add(n);
                }
                if (!isUnitDisabled(n)) {
                    nonFrameUnits.add(n);
                }
            }
        }
        return nonFrameUnits;
    }

    public boolean isUnitDisabled(ConfigNode unit) {
        return HwSelectionUtils.isDisabled(unit);
    }

    /**
     * Returns the first cabinet-type node numbered above one; unlike findFrameUnit it does not
     * skip terminal units.
     */
    public ConfigNode findExpansionUnit() {
        for (ConfigNode n : (List<ConfigNode>) (List) hardwareConfig.getNodes()) {
            String ref = n.getType();
            if (HardwareConstants.CABINET_TYPE.equals(ref)) {
                if (n.getNumber() > 1) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the attribute is missing; Integer.parseInt throws NumberFormatException
     * when the value is not a decimal integer.
     */
    public boolean hasValidNumber(ConfigNode anyUnit) {
        String moUniqueNo = anyUnit.getAttribute(
                stringTable[29]);
        if (moUniqueNo != null) {
            int value = Integer.parseInt(moUniqueNo);
            if (value >= Integer.parseInt("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A position in the sorted slot array counts as taken when some descendant's number minus the
     * slot width equals that position and the descendant is special; e.g. width 2 and a special
     * descendant numbered 3 drop slots[1].
     */
    public List<Integer> getAvailableSlots(ConfigNode unit) {
        List<Integer> availableSlots = new ArrayList<Integer>();
        CabinetUnit info = toUnitInfo(unit);
        int[] slots = info.getSlotPositions();
        if (slots.length == 0) {
            return availableSlots;
        }
        Arrays.sort(slots);

        int m = getSlotWidth(unit);

        // getAllChildren covers all descendants, unlike getChildren used in buildDependencyMap.
        List<ConfigNode> units = (List<ConfigNode>) (List) unit.getAllChildren();
        for (int i = 0; i < slots.length; i++) {
            boolean slotTaken = false;
            for (ConfigNode n : units) {
                if (i == n.getNumber() - m) {
                    if (isSpecialUnit(n)) {
                        slotTaken = true;
                    }
                }
            }
            if (!slotTaken) {
                availableSlots.add(slots[i]);
            }
        }
        Collections.sort(availableSlots);
        return availableSlots;
    }

    /**
     * Builds the unit heading, one formatted limit per selector slot, the total limit, any
     * subclass extra, then passes the text through NumberUtil.formatText and appends the
     * translated stringTable[8].
     */
    public StringBuilder buildUnitDescription(HwSelectionProvider selector,
            Translator tr, ConfigNode unit) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(ComponentText.format(stringTable[7],
                unit.getName()));
        strBuilder.append(" ");
        StringBuilder slotBuilder = new StringBuilder();
        String[] slotArr = selector.getSlotNumbers(unit);
        for (int i = 1; i <= slotArr.length; i++) {
            int slot = Integer.parseInt(slotArr[i - 1]);
            int slotLimit = getSlotValue(slot, unit);
            slotBuilder.append(ComponentText.format(stringTable[4],
                    slotLimit, slot));
            // The separator depends on the slot number, not the loop position; for slots
            // "1","2","3", slot 1 gets stringTable[2], slot 2 gets stringTable[5], and slot 3 gets
            // none.
            if (slot < slotArr.length - 1) {
                slotBuilder.append(stringTable[2]);
            } else if (slot < slotArr.length) {
                slotBuilder.append(stringTable[5]);
            }
        }
        strBuilder.append(slotBuilder.toString());
        if (slotArr.length > 0) {
            strBuilder.append(stringTable[3]);
        }
        strBuilder.append(ComponentText
                .format(stringTable[6],
                        getFirstSlotValue(unit)));
        appendExtra(strBuilder, selector, tr);
        StringBuilder description = new StringBuilder();
        description.append(NumberUtil.formatText(strBuilder.toString()));
        description.append(tr.getString(stringTable[8]));
        return description;
    }

    /**
     * Builds a new CabinetUnit on each call, so no slot or expansion data is cached between
     * queries.
     */
    public CabinetUnit toUnitInfo(ConfigNode unit) {
        return new CabinetUnit(unit, -2L);
    }

    /**
     * Empty hook that buildUnitDescription calls before formatting, so subclass text goes through
     * the same formatting.
     */
    protected void appendExtra(StringBuilder strBuilder, HwSelectionProvider selector,
            Translator tr) {

    }

    /**
     * Both the mode attribute and membership in SLOT_UNIT_TYPES must hold; getAvailableSlots uses
     * this to mark slots as taken.
     */
    public boolean isSpecialUnit(ConfigNode node) {
        String mode = node.getAttribute(stringTable[26]);
        String ref = node.getType();
        if (stringTable[27].equalsIgnoreCase(mode)
                && HardwareConstants.SLOT_UNIT_TYPES.contains(ref)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the attribute names and message keys read throughout the class, indexed by position;
     * it is assigned once, after every entry has been processed.
     */
    private static final String[] stringTable;
    static {
        // entries are XOR-encoded with a five-value key and decoded in place
        String[] table = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        for (int tableIndex = 0; tableIndex < table.length; tableIndex++) {
            char[] chars = table[tableIndex].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key repeats every five characters, so character 7 uses the same key as
                // character 2 (7 % 5 == 2).
                switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 60;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // intern returns the pooled instance, so equal entries share one String object.
            table[tableIndex] = new String(chars).intern();
        }
        stringTable = table;
    }
}
