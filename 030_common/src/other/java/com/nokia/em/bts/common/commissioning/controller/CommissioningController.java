/*
 * Answers questions about a commissioned hardware configuration by scanning the modules of one
 * shared ConfigurationList: it finds the main and extension units, gathers the child units that
 * point at a parent through an index attribute, and checks slot capacities, group limits and
 * compatibility. Most queries build on getFrameUnits and getUnitsByKind, so a change to how a
 * child is linked to its parent affects nearly every method. The model must be set through the
 * one-argument constructor before any query runs, because every lookup walks model.getModules().
 * Attribute names and expected values are taken by position from the STRINGS table, which is
 * filled once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionService;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.util.NumericChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningController
{
    /**
     * Lookup table of attribute names, expected values, bundle keys and separators, read by fixed
     * index throughout the class; moving an entry changes the meaning of every read of that index.
     */
    private static final String[] STRINGS;
    /**
     * Source of every query; stays null after the no-argument constructor, so a subclass or caller
     * must set it before calling any lookup.
     */
    protected ConfigurationList model;
    /**
     * Matches the value returned by getMaxSlots, which bounds the per-slot loops.
     */
    public static final int SLOT_LIMIT = 6;
    /**
     * Matches the literal 8 that countEffectiveUnits and exceedsLimit compare unit counts against.
     */
    public static final int MAX_SUBUNITS = 8;
    /**
     * Matches the fallback returned by getLimit when the limit attribute is absent.
     */
    public static final int DEFAULT_LIMIT = 3;

    static 
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // Decoding runs once at class load, so later reads of STRINGS are plain array accesses.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Each character is XORed with a key value chosen by its position modulo 5.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0: 
                    key = 118;
                    break;
                case 1: 
                    key = 19;
                    break;
                case 2: 
                    key = 95;
                    break;
                case 3: 
                    key = 87;
                    break;
                default: 
                    key = 58;
            }
            chars[i] = ((char)(chars[i] ^ key));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded texts share one instance.
        return new String(chars).intern();
    }

    public CommissioningController() {}

    public CommissioningController(ConfigurationList configuration)
    {
        model = configuration;
    }

    /**
     * True only when both an extension unit and a master unit are present in the model.
     */
    public boolean hasBothUnits()
    {
        return (findExtensionUnit() != null) && (findMasterUnit() != null);
    }

    /**
     * Returns the first match in the model's module order, or null when none matches.
     */
    public ModuleConfiguration findMasterUnit()
    {
        Iterator iterator = model.getModules().iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            if (HardwareChecks.isMasterUnit(module)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Either an alternate or a backup unit counts; the first one in module order wins.
     */
    public ModuleConfiguration findAlternateUnit()
    {
        Iterator iterator = model.getModules().iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            if ((HardwareChecks.isAlternateUnit(module)) || (HardwareChecks.isBackupUnit(module))) {
                return module;
            }
        }
        return null;
    }

    public ModuleConfiguration findTerminalUnit()
    {
        Iterator iterator = model.getModules().iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            if (HardwareChecks.isTerminalUnit(module)) {
                return module;
            }
        }
        return null;
    }

    /**
     * An alternate or backup unit with no master counts only when some frame unit also reports an
     * extended count above 1.
     */
    public boolean isAlternateOnly()
    {
        return (hasExtendedUnit()) && (findAlternateUnit() != null) && (findMasterUnit() == null);
    }

    /**
     * Returns an empty list for a null module or when the module's own attribute does not match;
     * otherwise it keeps only the children of that module whose attribute matches.
     */
    public List<ModuleConfiguration> getSubUnits(ModuleConfiguration module)
    {
        List<ModuleConfiguration> result = new ArrayList();
        if (module == null) {
            return result;
        }
        if (!STRINGS[12].equalsIgnoreCase(module.getAttribute(STRINGS[15]))) {
            return result;
        }
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber())) {
            if (STRINGS[13].equalsIgnoreCase(unit.getAttribute(STRINGS[14]))) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * All-or-nothing: either every active unit is returned or none, depending on the main unit's
     * attributes; getActiveUnits is called twice, so it rebuilds its list each time.
     */
    public List<ModuleConfiguration> getFlaggedUnits()
    {
        List<ModuleConfiguration> result = new ArrayList();
        ModuleConfiguration module = findMainUnit();
        if ((module != null) && (module.getAttribute(STRINGS[17]) != null) && (module.getAttribute(STRINGS[18]).equalsIgnoreCase(STRINGS[16])) && (getActiveUnits().size() > 0)) {
            result.addAll(getActiveUnits());
        }
        return result;
    }

    /**
     * A frame unit is active when its attribute is present and parses to a positive number; for
     * example "2" qualifies and "0" does not.
     */
    public List<ModuleConfiguration> getActiveUnits()
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration module : getFrameUnits())
        {
            String str = module.getAttribute(STRINGS[20]);
            if ((str != null) && (HwSelectionUtils.parseIntOrDefault(str) > 0)) {
                result.add(module);
            }
        }
        return result;
    }

    /**
     * The LinkedHashMap keeps the main unit's group before the extension unit's group, which the
     * description builders rely on for their order.
     */
    public Map<CabinetUnit, List<HwCell>> getCommissioningMap()
    {
        Map<CabinetUnit, List<HwCell>> map = new LinkedHashMap();
        ModuleConfiguration module = findMainUnit();
        // The main unit joins only when its attribute matches the expected value; the extension
        // unit joins whenever one is found.
        if ((module != null) && (STRINGS[26].equalsIgnoreCase(module.getAttribute(STRINGS[27])))) {
            putSortedUnits(map, wrapAsGroup(module));
        }
        module = findExtensionUnit();
        if (module != null) {
            putSortedUnits(map, wrapAsGroup(module));
        }
        return map;
    }

    /**
     * A cabinet gets an entry only if at least one of its children passes the attribute filter, so
     * empty groups never appear in the map.
     */
    private void putSortedUnits(Map<CabinetUnit, List<HwCell>> map, CabinetUnit cabinet)
    {
        List<HwCell> cells = new ArrayList();
        Iterator iterator = getUnitsByKind(cabinet.getNumber()).iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            if (STRINGS[23].equalsIgnoreCase(module.getAttribute(STRINGS[24]))) {
                cells.add(new HwCell(module, -2L));
            }
        }
        if (!cells.isEmpty())
        {
            // Cells are sorted by HwCell's natural order before being stored.
            Collections.sort(cells);
            map.put(cabinet, cells);
        }
    }

    /**
     * Links children to a parent: a frame unit belongs to kind k when its index attribute, read by
     * getUnitIndex, equals k, and callers pass a parent's module number as k.
     */
    public List<ModuleConfiguration> getUnitsByKind(int kind)
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration module : getFrameUnits()) {
            if (kind == getUnitIndex(module)) {
                result.add(module);
            }
        }
        return result;
    }

    /**
     * Empty unless a main unit exists and its cabinet is chained; then it returns the children of
     * the extension unit, or stays empty if there is no extension unit.
     */
    public List<ModuleConfiguration> getDependentUnits()
    {
        List<ModuleConfiguration> result = new ArrayList();
        ModuleConfiguration module = findMainUnit();
        if (module == null) {
            return result;
        }
        CabinetUnit cabinet = wrapAsGroup(module);
        if (cabinet.isChained())
        {
            module = findExtensionUnit();
            if (module != null) {
                result = getUnitsByKind(module.getNumber());
            }
        }
        return result;
    }

    /**
     * Defaults to true when no frame unit reports an extended count or no main unit exists; only
     * then does the main unit's attribute decide.
     */
    public boolean isPrimaryOk()
    {
        if (!hasExtendedUnit()) {
            return true;
        }
        ModuleConfiguration module = findMainUnit();
        if (module != null) {
            return STRINGS[4].equalsIgnoreCase(module.getAttribute(STRINGS[5]));
        }
        return true;
    }

    /**
     * Null, excluded modules and modules with no matching frame unit all pass; only a remaining
     * module is checked against the expected attribute value.
     */
    public boolean isCompatible(ModuleConfiguration module)
    {
        if (module != null)
        {
            if (isExcluded(module)) {
                return true;
            }
            if (!hasMatchingUnit(module)) {
                return true;
            }
            return STRINGS[21].equalsIgnoreCase(module.getAttribute(STRINGS[22]));
        }
        return true;
    }

    /**
     * Maps each configurable unit's name to the names it accepts, drawn from its own children and
     * from the other configurable units; a unit with no accepted names gets no key at all, because
     * addMapping creates sets lazily.
     */
    public Map<String, Set<String>> buildCompatibilityMap()
    {
        Map<String, Set<String>> map = new HashMap();
        if (findMainUnit() == null) {
            return map;
        }
        for (ModuleConfiguration module : getConfigurableUnits())
        {
            HardwareUnit hardwareUnit = wrapUnit(module);
            List<String> compatibleNames = hardwareUnit.getCompatibleNames();
            String str = module.getName();
            for (ModuleConfiguration other : getUnitsByKind(module.getNumber())) {
                if (compatibleNames.contains(other.getName())) {
                    addMapping(map, str, other.getName());
                }
            }
            for (ModuleConfiguration other : getConfigurableUnits()) {
                // Skips the unit itself and one name taken from the table, even if they appear
                // among the compatible names.
                if ((!STRINGS[25].equalsIgnoreCase(other.getName())) && (other != module) && (compatibleNames.contains(other.getName()))) {
                    addMapping(map, str, other.getName());
                }
            }
            // Releases each wrapper once its compatible names have been read, so the next
            // iteration starts with a fresh wrapper.
            hardwareUnit.release();
        }
        return map;
    }

    /**
     * Like buildCompatibilityMap, but the candidates are the unit's connected modules rather than
     * its children and the other configurable units.
     */
    public Map<String, Set<String>> buildDependencyMap()
    {
        Map<String, Set<String>> map = new HashMap();
        if (findMainUnit() == null) {
            return map;
        }
        for (ModuleConfiguration module : getConfigurableUnits())
        {
            HardwareUnit hardwareUnit = wrapUnit(module);
            List<String> compatibleNames = hardwareUnit.getCompatibleNames();
            String str = module.getName();
            for (ModuleConfiguration other : (List<ModuleConfiguration>) (List) module.getConnectedModules()) {
                if ((!STRINGS[33].equalsIgnoreCase(other.getName())) && (compatibleNames.contains(other.getName()))) {
                    addMapping(map, str, other.getName());
                }
            }
            hardwareUnit.release();
        }
        return map;
    }

    /**
     * Each call creates a new wrapper; callers in this class release it when done.
     */
    public HardwareUnit wrapUnit(ModuleConfiguration module)
    {
        return new HardwareUnit(module);
    }

    /**
     * Creates the set on the first value for a key; a repeated value for the same key is stored
     * once.
     */
    private void addMapping(Map<String, Set<String>> map, String key, String value)
    {
        if (map.get(key) == null) {
            map.put(key, new HashSet());
        }
        ((Set)map.get(key)).add(value);
    }

    /**
     * Null modules and cabinets without an allowed-number list pass; otherwise each child's number
     * must be found by binary search in the allowed numbers.
     */
    public boolean hasAllowedChildren(ModuleConfiguration module)
    {
        if (module == null) {
            return true;
        }
        CabinetUnit cabinet = wrapAsGroup(module);
        int[] allowed = cabinet.getAllowedNumbers();
        if ((allowed == null) || (allowed.length == 0)) {
            return true;
        }
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber())) {
            if (Arrays.binarySearch(allowed, unit.getNumber()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the slots selected in the service, then requires every frame unit of kind 1 whose
     * slot equals the chosen code to sit in one of those slots; a non-numeric slot text throws
     * NumberFormatException from Integer.parseInt.
     */
    public boolean isSelectionValid(ModuleConfiguration module, HwSelectionService service)
    {
        if (module == null) {
            return true;
        }
        String[] slotTexts = service.getSelectedSlots(module);
        int[] slots = new int[slotTexts.length];
        for (int i = 0; i < slotTexts.length; i++) {
            slots[i] = Integer.parseInt(slotTexts[i]);
        }
        if ((slots == null) || (slots.length == 0)) {
            return true;
        }
        // The code is 0 for module types found in MODULE_TYPE and the module's own number
        // otherwise.
        int code = HwModelConstants.MODULE_TYPE.contains(module.getType()) ? 0 : module.getNumber();
        for (ModuleConfiguration unit : getUnitsByKindAndCode(1, code)) {
            if (Arrays.binarySearch(slots, unit.getNumber()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Narrows getUnitsByKind to units whose slot, as read by HwSelectionUtils.getSlot, equals
     * code.
     */
    public List<ModuleConfiguration> getUnitsByKindAndCode(int kind, int code)
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration module : getFrameUnits()) {
            if ((kind == getUnitIndex(module)) && (HwSelectionUtils.getSlot(module) == code)) {
                result.add(module);
            }
        }
        return result;
    }

    /**
     * For each child whose number appears among the cabinet's sorted slot numbers at position k,
     * the child is reported when no matching submodule sits at index k plus the slot span. For
     * example, slots {2, 4, 6}, span 1 and a child numbered 4 give k = 1, so index 2 is checked.
     */
    public List<Integer> getUnassignedIndices(ModuleConfiguration module)
    {
        List<Integer> result = new ArrayList();
        if (module == null) {
            return result;
        }
        CabinetUnit cabinet = wrapAsGroup(module);
        int[] slots = cabinet.getSlotNumbers();
        if (slots.length == 0) {
            return result;
        }
        Arrays.sort(slots);
        int i = getSlotSpan(module);
        // A HashSet removes repeated numbers, so the returned order is not defined.
        Set<Integer> unassigned = new HashSet();
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber()))
        {
            int j = unit.getNumber();
            int k = Arrays.binarySearch(slots, j);
            if ((k >= 0) && (getUnitsAtIndex(k + i, module).isEmpty())) {
                unassigned.add(Integer.valueOf(j));
            }
        }
        result.addAll(unassigned);
        return result;
    }

    /**
     * Double-span cabinets use 2; null modules, single-span cabinets and any other cabinet use 1.
     */
    public int getSlotSpan(ModuleConfiguration module)
    {
        if (module == null) {
            return 1;
        }
        CabinetUnit cabinet = wrapAsGroup(module);
        if (cabinet.isSingleSpan()) {
            return 1;
        }
        if (cabinet.isDoubleSpan()) {
            return 2;
        }
        return 1;
    }

    /**
     * Splits the slot-code attribute into per-slot pieces; piece 0 is the overall capacity and
     * piece n the capacity of slot n; a missing or empty attribute gives null.
     */
    public String[] getSlotCodes(ModuleConfiguration module)
    {
        if (module == null) {
            return null;
        }
        String str = module.getAttribute(STRINGS[19]);
        if ((str != null) && (!str.isEmpty())) {
            return str.split("");
        }
        return null;
    }

    /**
     * Out-of-range indexes and missing codes give 0, so a slot with no code has no capacity.
     */
    public int getSlotValue(int index, ModuleConfiguration module)
    {
        String[] codes = getSlotCodes(module);
        if ((codes != null) && (codes.length > index)) {
            return HwSelectionUtils.parseIntOrDefault(codes[index]);
        }
        return 0;
    }

    public int getFirstSlotValue(ModuleConfiguration module)
    {
        String[] codes = getSlotCodes(module);
        if ((codes != null) && (codes.length > 0)) {
            return HwSelectionUtils.parseIntOrDefault(codes[0]);
        }
        return 0;
    }

    public String getMainName()
    {
        return nameOf(findMainUnit());
    }

    public String getExtensionName()
    {
        return nameOf(findExtensionUnit());
    }

    /**
     * Falls back to type plus number text when the name is null, blank or equal to a table entry.
     */
    private String nameOf(ModuleConfiguration module)
    {
        String str = module.getName();
        if ((str != null) && (!str.equals(STRINGS[2])) && (!"".equals(str.trim()))) {
            return str;
        }
        return module.getType() + module.getNumberText();
    }

    /**
     * Keeps only groups in which every child passed the cell filter, judged by comparing the cell
     * count with the child count; the result holds a single entry whose key is the combined
     * description of the kept groups.
     */
    public Map<String, List<HwCell>> getCommissionedGroups()
    {
        StringBuilder description = new StringBuilder();
        List<HwCell> cells = new ArrayList();
        for (Map.Entry entry : getCommissioningMap().entrySet()) {
            if (((List)entry.getValue()).size() == getUnitsByKind(((CabinetUnit)entry.getKey()).getNumber()).size())
            {
                appendDescription(description, (CabinetUnit)entry.getKey());
                cells.addAll((Collection)entry.getValue());
            }
        }
        Map<String, List<HwCell>> result = new HashMap();
        result.put(description.toString(), cells);
        return result;
    }

    /**
     * Same single-entry shape as getCommissionedGroups, but every group in the commissioning map
     * is included.
     */
    public Map<String, List<HwCell>> getAllGroups()
    {
        StringBuilder description = new StringBuilder();
        List<HwCell> cells = new ArrayList();
        for (Map.Entry entry : getCommissioningMap().entrySet())
        {
            appendDescription(description, (CabinetUnit)entry.getKey());
            cells.addAll((Collection)entry.getValue());
        }
        Map<String, List<HwCell>> result = new HashMap();
        result.put(description.toString(), cells);
        return result;
    }

    /**
     * A primary cabinet appends its text and label and returns without a separator; a secondary
     * cabinet adds a separator only when something is already in the builder; a cabinet that is
     * neither gets just a space and its label.
     */
    private void appendDescription(StringBuilder builder, CabinetUnit cabinet)
    {
        I18nBundle bundle = I18nManager.getInstance().getBundle(getClass());
        if (cabinet.isPrimary())
        {
            builder.append(bundle.getString(STRINGS[29]));
            builder.append(" ");
            builder.append(cabinet.getLabel());
            return;
        }
        if (cabinet.isSecondary())
        {
            if (builder.length() > 0) {
                builder.append(STRINGS[30]);
            }
            builder.append(bundle.getString(STRINGS[28]));
        }
        builder.append(" ");
        builder.append(cabinet.getLabel());
    }

    /**
     * Passes when no frame unit matches; otherwise the effective unit count must not exceed the
     * overall capacity, and each slot from 1 to getMaxSlots must hold no more units than its own
     * capacity.
     */
    public boolean isPlacementAllowed(ModuleConfiguration module)
    {
        if (!hasMatchingUnit(module)) {
            return true;
        }
        if (module == null) {
            return false;
        }
        if (countEffectiveUnits(module) > getFirstSlotValue(module)) {
            return false;
        }
        for (int i = 1; i <= getMaxSlots(); i++) {
            if (countUnitsAt(i, module) > getSlotValue(i, module)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strictly less than, so a module already at capacity reports no spare room.
     */
    public boolean hasSpareCapacity(ModuleConfiguration module)
    {
        return countEffectiveUnits(module) < getFirstSlotValue(module);
    }

    public boolean hasSpareSlot(ModuleConfiguration module, int slot)
    {
        return countUnitsAt(slot, module) < getSlotValue(slot, module);
    }

    /**
     * Counts slots from 1 to getMaxSlots that hold more than one unit and compares that count with
     * getLimit; for example, slots 2 and 5 each holding two units give 2, which passes the default
     * limit of 3.
     */
    public boolean isWithinGroupLimit(ModuleConfiguration module)
    {
        int i = 0;
        for (int j = 1; j <= getMaxSlots(); j++) {
            if (countUnitsAt(j, module) > 1) {
                i++;
            }
        }
        if (i > getLimit(module)) {
            return false;
        }
        return true;
    }

    /**
     * Protected so a subclass can widen the slot range used by the per-slot loops.
     */
    protected int getMaxSlots()
    {
        return 6;
    }

    /**
     * Uses the first limit piece for a main module and the second for any other; a missing
     * attribute falls back to 3.
     */
    public int getLimit(ModuleConfiguration module)
    {
        String str = module.getAttribute(STRINGS[3]);
        if (str != null) {
            return HwSelectionUtils.parseIntOrDefault(str.split("")[(HwSelectionUtils.isMainModule(module) ? 0 : 1)]);
        }
        return 3;
    }

    /**
     * True as soon as any frame unit's attribute parses to more than 1.
     */
    public boolean hasExtendedUnit()
    {
        for (ModuleConfiguration module : (List<ModuleConfiguration>) (List) model.getModules()) {
            if ((HardwareChecks.isFrameUnit(module)) && (HwSelectionUtils.parseIntOrDefault(module.getAttribute(STRINGS[11])) > 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a frame unit whose own attribute parses to more than 1 points at this module's
     * number; dereferences module, so it needs a non-null argument.
     */
    public boolean hasMatchingUnit(ModuleConfiguration module)
    {
        for (ModuleConfiguration other : (List<ModuleConfiguration>) (List) model.getModules()) {
            if ((HardwareChecks.isFrameUnit(other)) && (HwSelectionUtils.parseIntOrDefault(other.getAttribute(STRINGS[10])) > 1) && (getUnitIndex(other) == module.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * All parent links in this class come from this attribute, converted by
     * WindowPositioner.toInt.
     */
    protected int getUnitIndex(ModuleConfiguration module)
    {
        return WindowPositioner.toInt(module.getAttribute(STRINGS[7]));
    }

    /**
     * Above 8 children the raw count is returned unchanged; otherwise paired units are counted in
     * twos. For example, 5 children of which 3 are paired: the second paired unit lowers the count
     * to 4 and the third starts a new pair, giving 4.
     */
    public int countEffectiveUnits(ModuleConfiguration module)
    {
        int i = getUnitsByKind(module.getNumber()).size();
        if (i > 8) {
            return i;
        }
        // every second paired unit shares a position with the one before it
        boolean count = false;
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber())) {
            if (HardwareChecks.isPairedUnit(unit)) {
                if (count) {
                    i--;
                }
                count = !count;
            }
        }
        return i;
    }

    public boolean exceedsLimit(ModuleConfiguration module)
    {
        return getUnitsByKind(module.getNumber()).size() > 8;
    }

    /**
     * For example, 3 marked children make this true and 2 make it false.
     */
    public boolean hasOddCount(ModuleConfiguration module)
    {
        return countMarked(module) % 2 != 0;
    }

    /**
     * Counts children whose attribute equals the marker value, ignoring case; children without the
     * attribute are skipped.
     */
    private int countMarked(ModuleConfiguration module)
    {
        int i = 0;
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber()))
        {
            String str = unit.getAttribute(STRINGS[9]);
            if ((str != null) && (str.equalsIgnoreCase(STRINGS[8]))) {
                i++;
            }
        }
        return i;
    }

    public int getEffectiveCount(ModuleConfiguration module)
    {
        return countEffectiveUnits(module);
    }

    /**
     * Scans the whole model, not just children, and keeps submodules with the given number that
     * are installed in the module and carry the matching attribute.
     */
    public List<ModuleConfiguration> getUnitsAtIndex(int index, ModuleConfiguration module)
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration other : (List<ModuleConfiguration>) (List) model.getModules())
        {
            String str = other.getType();
            if ((HwModelConstants.SUBMODULE_TYPES.contains(str)) && (other.getNumber() == index) && (module.getInstalledModules().contains(other)) && (STRINGS[1].equalsIgnoreCase(other.getAttribute(STRINGS[0])))) {
                result.add(other);
            }
        }
        return result;
    }

    /**
     * Base list for getUnitsByKind, getUnitsByKindAndCode and getActiveUnits; it is rebuilt on
     * every call, so results always reflect the current model.
     */
    protected List<ModuleConfiguration> getFrameUnits()
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration module : (List<ModuleConfiguration>) (List) model.getModules()) {
            if (HardwareChecks.isFrameUnit(module)) {
                result.add(module);
            }
        }
        return result;
    }

    /**
     * Counts this module's children whose own number equals the given slot.
     */
    public int countUnitsAt(int i, ModuleConfiguration module)
    {
        int j = 0;
        for (ModuleConfiguration unit : getUnitsByKind(module.getNumber())) {
            if ((HardwareChecks.isFrameUnit(unit)) && (unit.getNumber() == i)) {
                j++;
            }
        }
        return j;
    }

    /**
     * The main unit is the first module-type entry numbered 1 that is not a terminal unit.
     */
    public ModuleConfiguration findMainUnit()
    {
        Iterator iterator = model.getModules().iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            String str = module.getType();
            if ((HwModelConstants.MODULE_TYPE.equals(str)) && (module.getNumber() == 1) && (!HardwareChecks.isTerminalUnit(module))) {
                return module;
            }
        }
        return null;
    }

    /**
     * Non-terminal module-type entries are kept, except that an excluded one survives only when
     * numbered 1; the two checks cannot both hold, so no module is added twice.
     */
    public List<ModuleConfiguration> getConfigurableUnits()
    {
        List<ModuleConfiguration> result = new ArrayList();
        for (ModuleConfiguration module : (List<ModuleConfiguration>) (List) model.getModules())
        {
            String str = module.getType();
            if ((HwModelConstants.MODULE_TYPE.equals(str)) && (!HardwareChecks.isTerminalUnit(module)))
            {
                if ((isExcluded(module)) && (module.getNumber() == 1)) {
                    result.add(module);
                }
                if (!isExcluded(module)) {
                    result.add(module);
                }
            }
        }
        return result;
    }

    public boolean isExcluded(ModuleConfiguration module)
    {
        return HwSelectionUtils.isEnabledFlag(module);
    }

    /**
     * Any module-type entry numbered above 1 counts as the extension unit, and the first one in
     * module order is used.
     */
    public ModuleConfiguration findExtensionUnit()
    {
        Iterator iterator = model.getModules().iterator();
        while (iterator.hasNext())
        {
            ModuleConfiguration module = (ModuleConfiguration)iterator.next();
            String str = module.getType();
            if ((HwModelConstants.MODULE_TYPE.equals(str)) && (module.getNumber() > 1)) {
                return module;
            }
        }
        return null;
    }

    /**
     * A missing attribute gives false without any parsing.
     */
    public boolean hasValidIndex(ModuleConfiguration module)
    {
        String str = module.getAttribute(STRINGS[6]);
        return (str != null) && (Integer.parseInt(str) >= Integer.parseInt(""));
    }

    /**
     * Walks the cabinet's sorted slot numbers by position and drops a position when a flagged
     * installed unit's number minus the slot span equals that position; the remaining slot numbers
     * are returned in ascending order.
     */
    public List<Integer> getFreeIndices(ModuleConfiguration module)
    {
        List<Integer> result = new ArrayList();
        CabinetUnit cabinet = wrapAsGroup(module);
        int[] slots = cabinet.getSlotNumbers();
        if (slots.length == 0) {
            return result;
        }
        Arrays.sort(slots);
        int i = getSlotSpan(module);
        List installed = module.getInstalledModules();
        for (int j = 0; j < slots.length; j++)
        {
            boolean k = false;
            for (Iterator iterator = installed.iterator(); iterator.hasNext();)
            {
                ModuleConfiguration unit = (ModuleConfiguration)iterator.next();
                if ((j == unit.getNumber() - i) && (isFlagged(unit))) {
                    k = true;
                }
            }
            if (!k) {
                result.add(Integer.valueOf(slots[j]));
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Builds the description from the module heading, one entry per selected slot with that slot's
     * capacity, then the overall capacity and any subclass details; the text is normalized by
     * NumericChecker before the bundle's closing text is appended.
     */
    public StringBuilder buildDescription(HwSelectionService service, I18nBundle bundle, ModuleConfiguration module)
    {
        StringBuilder builder = new StringBuilder();

        builder.append(StringUtils.formatI18nSingle(STRINGS[38], module.getName()));
        builder.append(" ");

        StringBuilder slotBuilder = new StringBuilder();
        String[] slotTexts = service.getSelectedSlots(module);
        for (int i = 1; i <= slotTexts.length; i++)
        {
            int j = Integer.parseInt(slotTexts[(i - 1)]);
            int k = getSlotValue(j, module);
            slotBuilder.append(StringUtils.formatI18n(STRINGS[37], Integer.valueOf(k), Integer.valueOf(j)));
            // The separator choice compares the parsed slot number with the number of selected
            // slots.
            if (j < slotTexts.length - 1) {
                slotBuilder.append(STRINGS[35]);
            } else if (j < slotTexts.length) {
                slotBuilder.append(STRINGS[34]);
            }
        }
        builder.append(slotBuilder.toString());

        builder.append(STRINGS[36]);
        builder.append(StringUtils.formatI18n(STRINGS[40], Integer.valueOf(getFirstSlotValue(module))));

        appendDetails(builder, service, bundle);

        StringBuilder result = new StringBuilder();
        result.append(NumericChecker.normalize(builder.toString()));
        result.append(bundle.getString(STRINGS[39]));

        return result;
    }

    /**
     * Each call creates a new cabinet wrapper, so callers never share cabinet state.
     */
    public CabinetUnit wrapAsGroup(ModuleConfiguration module) {
        return new CabinetUnit(module, -2L);
    }

    /**
     * Hook for subclasses to insert extra text before normalization; the base version adds
     * nothing.
     */
    protected void appendDetails(StringBuilder builder, HwSelectionService service, I18nBundle bundle) {}

    /**
     * Both the attribute value and a submodule type are required; getFreeIndices uses this to mark
     * occupied positions.
     */
    public boolean isFlagged(ModuleConfiguration module)
    {
        return (STRINGS[32].equalsIgnoreCase(module.getAttribute(STRINGS[31]))) && (HwModelConstants.SUBMODULE_TYPES.contains(module.getType()));
    }
}
