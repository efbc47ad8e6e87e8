package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.PanelOptions;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionUtil;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.EqualityUtil;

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
 * Controller for hardware commissioning.
 *
 */
public class HardwareCommissioningController {
	public static final int MIN_SLOTS = 3;
	public static final int MAX_SLOTS = 6;
	public static final int MAX_UNITS = 8;

    protected Configuration configuration;

    private static final String[] TEXTS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    // the texts are stored masked, each char xor'ed with a repeating 5-value pattern
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for the controller.
     */
    public HardwareCommissioningController() {
    }

    /**
     * Constructor for the controller.
     * 
     * @param configuration
     *            configuration object with required parameters.
     */
    public HardwareCommissioningController(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Returns true if both the extension unit and the primary unit exist.
     * 
     * @return {@code true} when all units are ready
     */
    public boolean isComplete() {
        if (getExtensionUnit() != null && findPrimaryUnit() != null) {
            return true;
        }
        return false;
    }

    // --------------------------------------------------------------v
    // Units Related
    // --------------------------------------------------------------v

    /**
     * find the main Unit.
     * @return {@code ModuleConfiguration}
     */
    public ModuleConfiguration findPrimaryUnit() {
        for (ModuleConfiguration fuModule : configuration.getModules()) {
            if (HwModelChecks.isPrimary(fuModule)) {
                return fuModule;
            }
        }
        return null;
    }
    /**
     * find  the secondary unit.
     * @return {@code ModuleConfiguration}
     */
    public ModuleConfiguration findSecondaryUnit() {
        for (ModuleConfiguration fuModule : configuration.getModules()) {
            if (HwModelChecks.isSecondary(fuModule) || HwModelChecks.isAlternateSecondary(fuModule)) {
                return fuModule;
            }
        }
        return null;
    }
    /**
     * find the tertiary unit.
     * @return {@code ModuleConfiguration}
     */
    public ModuleConfiguration findTertiaryUnit() {
        for (ModuleConfiguration fuModule : configuration.getModules()) {
            if (HwModelChecks.isTertiary(fuModule)) {
                return fuModule;
            }
        }
        return null;
    }
    /**
     * check  single sided.
     * @return {@code boolean}
     */
    public boolean isSingleSided() {
        return hasMultiSlotUnit() && findSecondaryUnit() != null && findPrimaryUnit() == null;
    }
    /**
     * Attached units.
     * @param unit {@link ModuleConfiguration}
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getAttachedUnits(ModuleConfiguration unit) {
        List<ModuleConfiguration> attachedUnits = new ArrayList<>();
        if (unit == null) {
            return attachedUnits;
        }
        String type = unit.getParameter(TEXTS[28]);
        if (!TEXTS[27].equalsIgnoreCase(type)) {
            return attachedUnits;
        }
        for (ModuleConfiguration checkedUnit : getUnitsAt(unit.getIndex())) {
            String checkedType = checkedUnit.getParameter(TEXTS[26]);
            if (TEXTS[29].equalsIgnoreCase(checkedType)) {
                attachedUnits.add(checkedUnit);
            }        
        }
        return attachedUnits;
    }
    /**
     * expansion Units.
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getExpansionUnits() {
        List<ModuleConfiguration> expansionUnits = new ArrayList<>();
        ModuleConfiguration primaryUnit = getMainUnit();
        if (primaryUnit != null
        		&& primaryUnit.getParameter(TEXTS[34]) != null
        		&& primaryUnit.getParameter(TEXTS[33])
                    .equalsIgnoreCase(TEXTS[35])) {
            if (getPopulatedUnits().size() > 0) {
                expansionUnits.addAll(getPopulatedUnits());
            }
        }
        return expansionUnits;
    }
    /**
     * populated units.
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getPopulatedUnits() {
        List<ModuleConfiguration> populatedUnits = new ArrayList<>();
        for (ModuleConfiguration unit : getAllUnits()) {
            String partNumber = unit.getParameter(TEXTS[0]);
            if (partNumber != null && SelectionUtil.toInt(partNumber) > 0) {
                populatedUnits.add(unit);
            }
        }
        return populatedUnits;
    }

    public Map<BtsUnit, List<HwUnit>> getSlotAssignments() {
        Map<BtsUnit, List<HwUnit>> slotMapping = new LinkedHashMap<>();
        ModuleConfiguration primaryUnitConf = getMainUnit();
        if (primaryUnitConf != null
            && TEXTS[31].equalsIgnoreCase(primaryUnitConf
                .getParameter(TEXTS[30]))) {
            collectSorted(slotMapping, wrapUnit(primaryUnitConf));
        }
        ModuleConfiguration secondsUnitConf = getExtensionUnit();
        if (secondsUnitConf != null) {
            collectSorted(slotMapping, wrapUnit(secondsUnitConf));
        }
        return slotMapping;
    }

    private void collectSorted(Map<BtsUnit, List<HwUnit>> slotMapping, BtsUnit unit) {
        List<HwUnit> units = new ArrayList<>();
        for (ModuleConfiguration cfgItem : getUnitsAt(unit.getUnitIndex())) {
            String check = cfgItem.getParameter(TEXTS[17]);
            if (TEXTS[16].equalsIgnoreCase(check)) {
                units.add(new HwUnit(cfgItem, -2L));
            }
        }
        if (!units.isEmpty()) {
            Collections.sort(units);
            slotMapping.put(unit, units);
        }
    }

    /**
     * units position.
     * @param uIndex {@code int}
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getUnitsAt(int uIndex) {
        List<ModuleConfiguration> siblings = new ArrayList<>();
        for (ModuleConfiguration checked : getAllUnits()) {
            if (uIndex == getTypeIndex(checked)) {
                siblings.add(checked);
            }
        }
        return siblings;
    }
    /**
     * sibling units.
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getSiblingUnits() {
        List<ModuleConfiguration> siblings = new ArrayList<>();
        ModuleConfiguration primaryUnit = getMainUnit();
        if (primaryUnit == null) {
            return siblings;
        }
        BtsUnit pu = wrapUnit(primaryUnit);
        if (pu.isExtensible()) {
            ModuleConfiguration expasionUnit = getExtensionUnit();
            if (expasionUnit != null) {
                siblings = getUnitsAt(expasionUnit.getIndex());
            }
        }
        return siblings;
    }
    /**
     * check is free standing.
     * @return {@code boolean}
     */
    public boolean isFreeStanding() {
        if (!hasMultiSlotUnit()) {
            return true;
        }
        ModuleConfiguration mainUnit = getMainUnit();
        if (mainUnit != null) {
            return TEXTS[21].equalsIgnoreCase(mainUnit
                .getParameter(TEXTS[20]));
        }
        return true;
    }
    /**
     * allowed.
     * @param monitored {@link ModuleConfiguration} monitored 
     * @return {@code boolean}
     */
    public boolean isAllowed(ModuleConfiguration monitored) {
        if (monitored != null) {
            if (isExempt(monitored)) {
                return true;
            }
            if (!hasLinkedUnit(monitored)) {
                return true;
            }
            return TEXTS[41]
                .equalsIgnoreCase(monitored.getParameter(TEXTS[42]));
        }
        return true;
    }
  
    /**
     * compatibility Map.
     * @return {@code Map <String,Set <String >>}
     */
    public Map<String, Set<String>> getCompatibilityMap() {
        Map<String, Set<String>> compatibilityMap = new HashMap<>();
        if (getMainUnit() == null) {
            return compatibilityMap;
        }
        for (ModuleConfiguration targetUnit : getTargetUnits()) {
            HardwareItem helper = getUnitHelper(targetUnit);
            List<String> compatibleUnits = helper.getRelatedNames();
            String targetItem = targetUnit.getName();
            for (ModuleConfiguration connectedConf : getUnitsAt(targetUnit.getIndex())) {
                if (compatibleUnits.contains(connectedConf.getName())) {
                    addMapping(compatibilityMap, targetItem, connectedConf.getName());
                }
            }
            for (ModuleConfiguration sameConf : getTargetUnits()) {
                if (TEXTS[1].equalsIgnoreCase(sameConf.getName())) {
                    continue;
                }
                if (sameConf == targetUnit) {
                    continue;
                }
                if (compatibleUnits.contains(sameConf.getName())) {
                    addMapping(compatibilityMap, targetItem, sameConf.getName());
                }
            }
            helper.dispose();
        }
        return compatibilityMap;
    }

    /**
     * Returns requirement map of hardware this function provides the
     * requirements between the hardware options as a Map of Set name: [list of
     * required items by name].
     * 
     * @return Map<String, Set<String>> containing the requirement map.
     */
    public Map<String, Set<String>> getRequirementMap() {
        Map<String, Set<String>> requirementMap = new HashMap<>();
        if (getMainUnit() == null) {
            return requirementMap;
        }
        for (ModuleConfiguration targetUnit : getTargetUnits()) {
            HardwareItem helper = getUnitHelper(targetUnit);
            List<String> requiredUnits = helper.getRelatedNames();
            String targetItem = targetUnit.getName();
            for (ModuleConfiguration targetConf : targetUnit.getReferences()) {
                if (TEXTS[10].equalsIgnoreCase(targetConf.getName())) {
                    continue;
                }
                if (requiredUnits.contains(targetConf.getName())) {
                    addMapping(requirementMap, targetItem, targetConf.getName());
                }
            }
            helper.dispose();
        }
        return requirementMap;
    }

    /**
     * get unit Helper.
     * @param unit {@link ModuleConfiguration}
     * @return {@link HardwareItem}
     */
    public HardwareItem getUnitHelper(ModuleConfiguration unit) {
        return new HardwareItem(unit);
    }

    // Used in requirement and compatibility mapping
    private void addMapping(Map<String, Set<String>> map, String target, String unit) {
        if (map.get(target) == null) {
            map.put(target, new HashSet<String>());
        }
        map.get(target).add(unit);
    }

    /**
     * checks that all units at the unit's index lie in its allowed indexes.
     * @param unit {@link ModuleConfiguration}
     * @return {@code boolean}
     */
    public boolean isWithinCapacity(ModuleConfiguration unit) {
        if (unit == null) {
            return true;
        }
        int[] allowedIndex = wrapUnit(unit).getAllowedIndexes();
        if (allowedIndex == null || allowedIndex.length == 0) {
            return true;
        }
        // for every sub-unit in the monitored unit, check it's within the
        // allowed index
        for (ModuleConfiguration inSlot : getUnitsAt(unit.getIndex())) {
            if (Arrays.binarySearch(allowedIndex, inSlot.getIndex()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that the units of type index 1 lie in the slots allowed by the options.
     * @param unit {@link ModuleConfiguration}
     * @param baseSettings {@link PanelOptions}
     * @return {@code boolean}
     */
    public boolean isAllowedBy(ModuleConfiguration unit, PanelOptions baseSettings) {
        if (unit == null) {
            return true;
        }
        String[] optStrings = baseSettings.getSlotOptions(unit);
        int[] allowed = new int[optStrings.length];
        for (int i = 0; i < optStrings.length; i++) {
            allowed[i] = Integer.parseInt(optStrings[i]);
        }
        if (allowed == null || allowed.length == 0) {
            return true;
        }
        // For every sub-unit in the monitored unit, check it's within the
        // allowed index.
        int blocked = TEXTS[2].contains(unit.getType()) ? 0 : unit.getIndex();
        for (ModuleConfiguration inSlot : getUnitsByTypeAndIndex(1, blocked)) {
            if (Arrays.binarySearch(allowed, inSlot.getIndex()) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * get units by type and index.
     * @param uIndex {@code int}
     * @param cabinetIndex {@code int}
     * @return {@code List <ModuleConfiguration>}
     */
    public List<ModuleConfiguration> getUnitsByTypeAndIndex(int uIndex, int cabinetIndex) {
        List<ModuleConfiguration> units = new ArrayList<>();
        for (ModuleConfiguration checked : getAllUnits()) {
            if (uIndex == getTypeIndex(checked)) {
                if (SelectionUtil.getCabinetIndex(checked) == cabinetIndex) {
                    units.add(checked);
                }
            }
        }
        return units;
    }

    /**
     * free Slots.
     * @param unit {@link ModuleConfiguration}
     * @return {@link List <Integer>}
     */
    public List<Integer> getFreeSlots(ModuleConfiguration unit) {
        List<Integer> empties = new ArrayList<>();
        if (unit == null) {
            return empties;
        }
        // allowed slots
        int[] populatable = wrapUnit(unit).getPopulatableSlots();
        if (populatable.length == 0) {
            return empties;
        }
        // we will check the neighbor slots
        Arrays.sort(populatable);
        int consumedSlots = getSlotSize(unit);
        Set<Integer> occupiedSlots = new HashSet<>();
        for (ModuleConfiguration inSlot : getUnitsAt(unit.getIndex())) {
            int at = inSlot.getIndex();
            int index = Arrays.binarySearch(populatable, at);
            if (index < 0) {
                // not allowed, skip...
                continue;
            }
            // check neighbor slots
            List<ModuleConfiguration> neighbors = getUnitsByIndex(index + consumedSlots, unit);
            if (neighbors.isEmpty()) {
                // none in the slot, mark it
                occupiedSlots.add(at);
            }
        }
        empties.addAll(occupiedSlots);
        return empties;
    }

    /**
     * slot Size.
     * @param unit {@link ModuleConfiguration}
     * @return {@code int}
     */
    public int getSlotSize(ModuleConfiguration unit) {
        if (unit == null) {
            return 1;
        }
        BtsUnit bu = wrapUnit(unit);
        if (bu.isSingleSlot()) {
            return 1;
        }
        if (bu.isDoubleSlot()) {
            return 2;
        }
        return 1;
    }

    /**
     * all codes of a unit.
     * @param unit {@link ModuleConfiguration} module configuration
     * @return the codes of the unit.
     */
    public String[] getCodes(ModuleConfiguration unit) {
        if (unit == null) {
            return null;
        }
        String code = unit.getParameter(TEXTS[24]);
        if (code != null && !code.isEmpty()) {
            return code.split("");
        }
        return null;
    }

    /**
     * the codes of the unit at the given index.
     * @param uIndex module index
     * @param unit {@link ModuleConfiguration} module configuration
     * @return the code at the index as a number, 0 if there is none
     */
    public int getCodeAt(int uIndex, ModuleConfiguration unit) {
        String[] codes = getCodes(unit);
        if (codes != null && codes.length > uIndex) {
            return SelectionUtil.toInt(codes[uIndex]);
        } else {
            return 0;
        }
    }

    /**
     * the first code of the unit.
     * @param unit {@link ModuleConfiguration}
     * @return {@code int}
     */
    public int getFirstCode(ModuleConfiguration unit) {
        String[] codes = getCodes(unit);
        if (codes != null && codes.length > 0) {
            return SelectionUtil.toInt(codes[0]);
        } else {
            return 0;
        }
    }

    /**
     * the name of the main Unit.
     * @return {@link String}
     */
    public String getPrimaryName() {
        return nameOf(getMainUnit());
    }
    /**
     * the name of the secondary unit.
     * @return {@link String}
     */
    public String getSecondaryName() {
        return nameOf(getExtensionUnit());
    }

    private String nameOf(ModuleConfiguration unit) {
        String configuredName = unit.getName();
        if (configuredName != null && !configuredName.equals(TEXTS[11])
            && !configuredName.trim().isEmpty()) {
            return configuredName;
        }
        return unit.getType() + unit.getInstanceId();
    }
    /**
     * complete Groups.
     * @return {@code Map <String,List <HwUnit >>}
     */
    public Map<String, List<HwUnit>> getCompleteGroups() {
        StringBuilder text = new StringBuilder();
        List<HwUnit> units = new ArrayList<>();
        for (Map.Entry<BtsUnit, List<HwUnit>> entry : getSlotAssignments().entrySet()) {
            BtsUnit bun = entry.getKey();
            List<HwUnit> itemUnits = entry.getValue();
            // a group counts only when every unit at its index is listed
            if (itemUnits.size() == getUnitsAt(bun.getUnitIndex()).size()) {
                appendUnitLabel(text, bun);
                units.addAll(itemUnits);
            }
        }
        Map<String, List<HwUnit>> mapped = new HashMap<>();
        mapped.put(text.toString(), units);
        return mapped;
    }
    /**
     * all groups.
     * @return {@code Map <String,List <HwUnit >>}
     */
    public Map<String, List<HwUnit>> getAllGroups() {
        StringBuilder text = new StringBuilder();
        List<HwUnit> units = new ArrayList<>();
        for (Map.Entry<BtsUnit, List<HwUnit>> entry : getSlotAssignments().entrySet()) {
            BtsUnit bun = entry.getKey();
            List<HwUnit> itemUnits = entry.getValue();
            appendUnitLabel(text, bun);
            units.addAll(itemUnits);
        }
        Map<String, List<HwUnit>> mapped = new HashMap<>();
        mapped.put(text.toString(), units);
        return mapped;
    }
    private void appendUnitLabel(StringBuilder cellLabel, BtsUnit btsUnit) {
        Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
        // Cabinet units get the cabinet label and their description
        if (btsUnit.isCabinet()) {
            cellLabel.append(translator.translate(TEXTS[14]));
            cellLabel.append(" ");
            cellLabel.append(btsUnit.getDescription());
        } else {
            // If Extension, add information
            if (btsUnit.isExtension()) {
                if (cellLabel.length() > 0) {
                    cellLabel.append(TEXTS[13]);
                }
                cellLabel.append(translator.translate(TEXTS[12]));
            }
            // Add the description
            cellLabel.append(" ");
            cellLabel.append(btsUnit.getDescription());
        }
    }

    /**
     * Capacity OK.
     * @param unit {@link ModuleConfiguration}
     * @return {@code boolean} 
     */
    public boolean isCapacityOk(ModuleConfiguration unit) {
        if (!hasLinkedUnit(unit)) {
            return true;
        }
        if (unit == null) {
            return false;
        }
        // check for free spare slots in general
        if (countFreeSlots(unit) > getFirstCode(unit)) {
            return false;
        }
        // check all slot positions for spare units
        for (int slot = 1; slot <= getMaxSlots(); slot++) {
            if (countUnitsAt(slot, unit) > getCodeAt(slot, unit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * any Spare Slots.
     * @param unit {@link ModuleConfiguration} 
     * @return {@code boolean} 
     */
    public boolean hasSpareSlots(ModuleConfiguration unit) {
        return (countFreeSlots(unit) < getFirstCode(unit));
    }

    /**
     * any Spare.
     * @param unit {@link ModuleConfiguration}
     * @param at index of the slot
     * @return {@code boolean}
     */
    public boolean hasSpareAt(ModuleConfiguration unit, int at) {
        return (countUnitsAt(at, unit) < getCodeAt(at, unit));
    }

    /**
     * the unit within the slot limit range.
     * @param unit {@link ModuleConfiguration}
     * @return {@code boolean}
     */
    public boolean isWithinLimit(ModuleConfiguration unit) {
        // check how many locations we have with multiple units
        int count = 0;
        for (int slot = 1; slot <= getMaxSlots(); slot++) {
            if (countUnitsAt(slot, unit) > 1) {
                count++;
            }
        }
        if (count > getLimit(unit)) {
            return false;
        }
        return true;
    }

    /**
     * The number of slot positions that are checked.
     * 
     * @return max slots
     */
    protected int getMaxSlots() {
        return MAX_SLOTS;
    }

    /**
     * limit of the configuration.
     * 
     * @param unit {@link ModuleConfiguration}
     * @return maximum number of slot positions that may hold more than one
     *         unit.
     */
    public int getLimit(ModuleConfiguration unit) {
        String limits = unit.getParameter(TEXTS[32]);
        if (limits != null) {
            String units = limits.split("")[SelectionUtil.isFirstVariant(unit) ? 0 : 1];
            return SelectionUtil.toInt(units);
        } else {
            return MIN_SLOTS;
        }
    }

    /**
     * MultiSlotUnit.
     * 
     * @return {@code true} if there is an item with more than one slot
     *         reservation.
     */
    public boolean hasMultiSlotUnit() {
        for (ModuleConfiguration config : configuration.getModules()) {
            if (HwModelChecks.isSlotUnit(config)) {
                String consume = config.getParameter(TEXTS[39]);
                if (SelectionUtil.toInt(consume) > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if a linked unit configuration points to the index of the
     * provided unit.
     * 
     * @param unit {@link ModuleConfiguration} any unit.
     * @return {@code true} if site has linked units.
     */
    public boolean hasLinkedUnit(ModuleConfiguration unit) {
        for (ModuleConfiguration linkedConf : configuration.getModules()) {
            if (HwModelChecks.isSlotUnit(linkedConf)) {
                // check the linked unit setting to see if it is fine
                String linked = linkedConf.getParameter(TEXTS[15]);
                if (SelectionUtil.toInt(linked) > 1) {
                    // units on the same index must be limited depending on what
                    // we have on the monitored unit
                    int typeIndex = getTypeIndex(linkedConf);
                    if (typeIndex == unit.getIndex()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a number which represents the type of the given unit.
     * 
     * @param unit Unit
     * @return the type index
     */
    protected int getTypeIndex(ModuleConfiguration unit) {
        return FontMetricsUtil.toIndex(unit.getParameter(TEXTS[40]));
    }

    /**
     * counts the units at the unit's index, a pair of paired units counting
     * as one.
     * 
     * @param unit selected unit
     * @return the number of counted units.
     */
    public int countFreeSlots(ModuleConfiguration unit) {
        List<ModuleConfiguration> siblings = getUnitsAt(unit.getIndex());
        int count = siblings.size();
        if (count > MAX_UNITS) {
            return count;
        }
        boolean towerMounted = false;
        for (ModuleConfiguration iter : getUnitsAt(unit.getIndex())) {
            if (HwModelChecks.isPairedUnit(iter)) {
                if (towerMounted) {
                    count--;
                }
                towerMounted = !towerMounted;
            }
        }
        return count;
    }

    /**
     * Checks whether more units than allowed are at the unit's index.
     * @param unit {@link ModuleConfiguration} selected unit
     * @return {@code true} if configuration is wrong, false if OK.
     */
    public boolean isOverfull(ModuleConfiguration unit) {
        return getUnitsAt(unit.getIndex()).size() > MAX_UNITS;
    }

    /**
     * check the count is odd..
     * @param unit {@link ModuleConfiguration} site
     * @return {@code true} if odd number
     */
    public boolean hasOddCount(ModuleConfiguration unit) {
        int count = 0;
        count = countMarked(unit);
        return count % 2 != 0;
    }

    /**
     * counts all marked options.
     * @param unit {@link ModuleConfiguration} site
     * @return the number of marked items in site.
     */
    private int countMarked(ModuleConfiguration unit) {
        int count = 0;
        for (ModuleConfiguration item : getUnitsAt(unit.getIndex())) {
            String marked = item.getParameter(TEXTS[44]);
            boolean ismarked = marked == null ? false : marked
                .equalsIgnoreCase(TEXTS[43]);
            if (ismarked) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param unit selected unit
     * @return the number of free slots.
     */
    public int getFreeCount(ModuleConfiguration unit) {
        return countFreeSlots(unit);
    }

    public List<ModuleConfiguration> getUnitsByIndex(int mIndex, ModuleConfiguration targetUnit) {
        List<ModuleConfiguration> units = new ArrayList<>();
        for (ModuleConfiguration checked : configuration.getModules()) {
            String type = checked.getType();
            if (HwModelConstants.MAJOR_FREQUENCY_BANDS.contains(type) && checked.getIndex() == mIndex) {
                if (targetUnit.getChildren().contains(checked)) {
                    String marked = checked.getParameter(TEXTS[18]);
                    boolean markedTrue = TEXTS[19].equalsIgnoreCase(marked);
                    if (markedTrue) {
                        units.add(checked);
                    }
                }
            }
        }
        return units;
    }
    protected List<ModuleConfiguration> getAllUnits() {
        List<ModuleConfiguration> units = new ArrayList<>();
        for (ModuleConfiguration checked : configuration.getModules()) {
            if (HwModelChecks.isSlotUnit(checked)) {
                units.add(checked);
            }
        }
        return units;
    }

    public int countUnitsAt(int mIndex, ModuleConfiguration tgtUnit) {
        int count = 0;
        for (ModuleConfiguration checked : getUnitsAt(tgtUnit.getIndex())) {
            if (HwModelChecks.isSlotUnit(checked)) {
                if (checked.getIndex() == mIndex) {
                    count++;
                }
            }
        }
        return count;
    }

    public ModuleConfiguration getMainUnit() {
        for (ModuleConfiguration checked : configuration.getModules()) {
            String type = checked.getType();
            if (TEXTS[23].equals(type) && checked.getIndex() == 1) {
                if (!HwModelChecks.isTertiary(checked)) {
                    return checked;
                }
            }
        }
        return null;
    }

    public List<ModuleConfiguration> getTargetUnits() {
        List<ModuleConfiguration> units = new ArrayList<>();
        for (ModuleConfiguration checked : configuration.getModules()) {
            String type = checked.getType();
            if (TEXTS[38].equals(type)) {
                if (HwModelChecks.isTertiary(checked)) {
                    continue;
                }
                if (isExempt(checked)) {
                    if (checked.getIndex() == 1) {
                        units.add(checked);
                    }
                    continue;
                }
                units.add(checked);
            }
        }
        return units;
    }

    public boolean isExempt(ModuleConfiguration checked) {
        return SelectionUtil.isExemptUnit(checked);
    }

    public ModuleConfiguration getExtensionUnit() {
        for (ModuleConfiguration checked : configuration.getModules()) {
            String type = checked.getType();
            if (TEXTS[22].equals(type) && checked.getIndex() > 1) {
                return checked;
            }
        }
        return null;
    }
    
    public boolean hasValidIndex(ModuleConfiguration unit) {
        String index = unit.getParameter(TEXTS[25]);
        if (index != null && Integer.parseInt(index) >= Integer.parseInt("")) {
            return true;
        }
        return false;
    }

    public List<Integer> getMissingSlots(ModuleConfiguration targetUnit) {
        List<Integer> missing = new ArrayList<>();
        BtsUnit bu = wrapUnit(targetUnit);
        int[] potentials = bu.getPopulatableSlots();
        if (potentials.length == 0) {
            return missing;
        }
        Arrays.sort(potentials);
        int nextRequiring = getSlotSize(targetUnit);
        List<ModuleConfiguration> targetUnits = targetUnit.getChildren();
        for (int i = 0; i < potentials.length; i++) {
            boolean blocked = false;
            // a placeholder at the slot size offset blocks the slot
            for (ModuleConfiguration unit : targetUnits) {
                int at = unit.getIndex();
                if (i == at - nextRequiring) {
                    if (isPlaceholder(unit)) {
                        blocked = true;
                    }
                }
            }
            if (!blocked) {
                missing.add(potentials[i]);
            }
        }
        Collections.sort(missing);
        return missing;
    }

    public StringBuilder describe(PanelOptions selection, Translator translator, ModuleConfiguration unit) {
        StringBuilder built = new StringBuilder();
        built.append(ComponentUtils.format(TEXTS[6],
            unit.getName())).append(" ");
        StringBuilder slots = new StringBuilder();
        String[] uses = selection.getSlotOptions(unit);
        for (int index = 1; index <= uses.length; index++) {
            int reference = Integer.parseInt(uses[index - 1]);
            int limit = getCodeAt(reference, unit);
            slots.append(ComponentUtils.format(TEXTS[3], limit, reference));
            if (reference < (uses.length - 1)) {
                slots.append(TEXTS[7]);
            } else if (reference < uses.length) {
                slots.append(TEXTS[8]);
            }
        }
        built.append(slots.toString());
        if (uses.length > 0) {
            built.append(TEXTS[5]);
        }
        built.append(ComponentUtils.format(TEXTS[9], getFirstCode(unit)));
        appendExtra(built, selection, translator);
        StringBuilder result = new StringBuilder();
        result.append(EqualityUtil.toDisplayText(built.toString()));
        result.append(translator.translate(TEXTS[4]));
        return result;
    }

    public BtsUnit wrapUnit(ModuleConfiguration unit) {
        return new BtsUnit(unit, -2L);
    }

    // hook for subclasses to append further text to the description
    protected void appendExtra(StringBuilder built,
        PanelOptions panelOptions, Translator translator) {
    }

    public boolean isPlaceholder(ModuleConfiguration unit) {
        boolean placeholder = false;
        if (TEXTS[36].equalsIgnoreCase(unit
            .getParameter(TEXTS[37]))) {
            String type = unit.getType();
            if (HwModelConstants.MAJOR_FREQUENCY_BANDS.contains(type)) {
                placeholder = true;
            }
        }
        return placeholder;
    }
}
