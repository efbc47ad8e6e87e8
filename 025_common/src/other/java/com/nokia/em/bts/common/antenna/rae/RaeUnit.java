/*
 * Wraps one hardware unit together with the RAE choices loaded for it and the user's current
 * selection. The selection lives in an AntennaSettings2, and the setting getters and setters
 * delegate to it. The caches are keyed by that selection: value sets by antenna type, decimal sets
 * by a group key of type, min and nominal, and stored antenna settings by that key plus max and
 * tolerance. Changing a setting therefore changes what the read methods see, and the put and store
 * methods must run while the matching selection is in place. resetAll drops all caches and the
 * active flag but keeps the selection.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.module.AngleUtil;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaUnitType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeUnitInfo;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * RaeUnit keeps track of a hardware unit and the RAE values and settings available for it.
 */
public class RaeUnit implements Comparable<RaeUnit> {

    /**
     * Resolved once through decode; the title field looks it up in the translator.
     */
    private final static String resourceKey = decode("");

    private final HardwareUnit2 hwUnit;

    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    private boolean processed = false;

    private RequestContext.Callback callback;

    /**
     * Instance fields initialise in declaration order, so the translator exists before this lookup
     * uses it.
     */
    private final String title = translator.getString(resourceKey);

    private String moduleName;
    private String displayName;
    private String description;
    private String label;

    private RaeListener settingsHolder;

    private boolean active = false;
    private boolean valid;

    /**
     * A LinkedHashMap keeps insertion order, so getUnitList returns types in the order addUnits
     * sorted them. A null value marks a type that is known but not yet loaded, and hasUnit treats
     * it as missing.
     */
    private final Map<AntennaUnitType, RaeValueSets> antennaValuesByType =
            new LinkedHashMap<AntennaUnitType, RaeValueSets>();

    private final Map<String, DecimalSets> groupValuesByKey = new LinkedHashMap<String, DecimalSets>();

    private AntennaSettings2 antennaSettings;
    /**
     * Keyed by buildSettingsKey; each inner map groups antenna entries under integer keys, which
     * getKeys lists in sorted order.
     */
    private final Map<String, Map<Integer, Set<AntennaEntry>>> settingsByKey =
            new LinkedHashMap<String, Map<Integer, Set<AntennaEntry>>>();

    // XOR-decodes an obfuscated string literal
    private static String decode(final String encoded) {
        // Same position-cycled XOR as the file chooser's decode, with a different sequence of five
        // keys.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Creates the entry for the given hardware unit.
     * 
     * @param unit hardware unit
     */
    public RaeUnit(final HardwareUnit2 unit) {
        // hwUnit must be assigned before init runs, because init reads it.
        this.antennaSettings = new AntennaSettings2();
        this.hwUnit = unit;
        init();
    }

    public boolean isSupported() {
        // Needs a non-null, available unit with category 39. init caches the result in valid, so a
        // later change in availability shows only after init is called again.
        return this.hwUnit != null && this.hwUnit.isAvailable() && this.hwUnit.getCategory() == 39;
    }

    public AntennaSettings2 getAntennaSettingsHolder() {
        return antennaSettings;
    }

    public int getModuleType() {
        // Throws NullPointerException when the unit was built with a null hardware unit.
        return hwUnit.getModuleType();
    }

    public String getDescription() {
        return description;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean hasAntennaSettings() {
        // Checks only the current settings key, so the result turns false whenever any of the five
        // settings moves to a combination that has not been stored.
        return settingsByKey.get(buildSettingsKey()) != null;
    }

    /**
     * Returns the antenna settings stored for the given unit id under the current settings key.
     * 
     * @param unitId
     */
    public Set<AntennaEntry> getAntennaSettings(final Integer unitId) {
        // Returns a fresh set, so callers may change it without affecting stored settings; the
        // AntennaEntry objects inside are still shared.
        final Set<AntennaEntry> settings = new HashSet<AntennaEntry>();
        final Map<Integer, Set<AntennaEntry>> setMap = settingsByKey.get(buildSettingsKey());
        if (setMap != null) {
            final Set<AntennaEntry> set = setMap.get(unitId);
            if (set != null) {
                settings.addAll(set);
            }
        }
        return settings;
    }

    /**
     * Stores the settings under the current settings key.
     * 
     * @param m
     */
    public void storeAntennaSettings(final Map<Integer, Set<AntennaEntry>> m) {

        // fill in unit names from the known units of the selected antenna type
        final RaeValueSets betta = antennaValuesByType.get(getAntennaType());
        if (betta != null) {
            final Map<String, RaeUnitInfo> gamma = betta.getUnitsById();
            if (gamma != null) {
                for (final Map.Entry<Integer, Set<AntennaEntry>> ce : m.entrySet()) {
                    for (final AntennaEntry delta : ce.getValue()) {
                        final RaeUnitInfo eta = gamma.get(delta.getUnitId());
                        if (eta != null) {
                            delta.setUnitName(eta.getUnitName());
                        }
                    }
                }
            }
        }

        settingsByKey.put(buildSettingsKey(), m);
    }

    /**
     * Returns the lowest key of the current settings.
     */
    public Integer getFirstKey() {
        final List<Integer> l = getKeys();
        // Throws IndexOutOfBoundsException when nothing is stored under the current key, because
        // getKeys then returns an empty list.
        return l.get(0);
    }

    public List<Integer> getKeys() {
        // The TreeSet sorts keys in ascending order, so {7, 2, 5} becomes [2, 5, 7].
        final Set<Integer> keySet = new TreeSet<Integer>();
        final Map<Integer, Set<AntennaEntry>> setMap = settingsByKey.get(buildSettingsKey());
        if (setMap != null) {
            keySet.addAll(setMap.keySet());
        }
        return new ArrayList<Integer>(keySet);
    }

    public List<AntennaUnitType> getUnitList() {
        return new ArrayList<AntennaUnitType>(antennaValuesByType.keySet());
    }

    public void addUnits(final List<AntennaUnitType> unitList) {
        if (!unitList.isEmpty()) {
            // Sorts the caller's list in place, so it must be mutable. A type that is already
            // present is set back to null, which drops its loaded values.
            Collections.sort(unitList);
            for (final AntennaUnitType u : unitList) {
                antennaValuesByType.put(u, null);
            }
        }
    }

    public List<BigDecimal> getPrimaryValues() {
        final List<BigDecimal> l = new ArrayList<BigDecimal>();
        // Empty when no type is selected or its values have not been loaded yet.
        final RaeValueSets s = antennaValuesByType.get(getAntennaType());
        if (s != null) {
            l.addAll(s.getPrimaryValues());
        }
        return l;
    }

    public List<BigDecimal> getSecondaryValues() {
        final List<BigDecimal> l = new ArrayList<BigDecimal>();
        final RaeValueSets s = antennaValuesByType.get(getAntennaType());
        if (s != null) {
            l.addAll(s.getSecondaryValues());
        }
        return l;
    }

    public List<BigDecimal> getGroupPrimaryValues() {
        final List<BigDecimal> l = new ArrayList<BigDecimal>();
        // Empty when no decimal sets are stored for the current type, min and nominal.
        final DecimalSets s = groupValuesByKey.get(buildGroupKey());
        if (s != null) {
            l.addAll(s.getPrimaryValues());
        }
        return l;
    }

    public List<BigDecimal> getGroupSecondaryValues() {
        final List<BigDecimal> l = new ArrayList<BigDecimal>();
        final DecimalSets s = groupValuesByKey.get(buildGroupKey());
        if (s != null) {
            l.addAll(s.getSecondaryValues());
        }
        return l;
    }

    public boolean hasUnit() {
        return antennaValuesByType.get(getAntennaType()) != null;
    }

    public boolean hasGroup() {
        return groupValuesByKey.get(buildGroupKey()) != null;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean isActive) {
        this.active = isActive;
    }

    private String buildGroupKey() {
        final StringBuilder key = new StringBuilder();
        // Built from the string forms of the values, so a null setting still yields a key, and
        // scale matters: a nominal of 3 and one of 3.0 give different keys.
        key.append("" + getAntennaType() + "");
        key.append("" + getMinValue() + "");
        key.append("" + getNominalValue() + "");
        return key.toString();
    }

    /**
     * Returns the group key extended by max value and tolerance.
     */
    private String buildSettingsKey() {
        final StringBuilder key = new StringBuilder();
        // Starts with the group key, so stored settings are always tied to a group plus max and
        // tolerance.
        key.append(buildGroupKey());
        key.append("" + getMaxValue() + "");
        key.append("" + getTolerance() + "");
        return key.toString();
    }

    /**
     * Clears the selected unit.
     */
    public void clearUnit() {
        setAntennaType(null);
        // The unit id is kept; only the type and the four values are cleared.
        clearValues();
    }

    public void clearValues() {
        setMinValue(null);
        setNominalValue(null);
        // Clearing min and nominal also clears max and tolerance.
        clearLimits();
    }

    public void clearLimits() {
        setMaxValue(null);
        setTolerance(null);
    }

    /*
     * UI Listener getter and setter
     */

    public RaeListener getListener() {
        return settingsHolder;
    }

    public void setListener(final RaeListener listener) {
        this.settingsHolder = listener;
    }

    public AntennaUnitType getAntennaType() {
        return antennaSettings.getAntennaType();
    }

    public void setAntennaType(final AntennaUnitType antennaType) {
        antennaSettings.setAntennaType(antennaType);
    }

    public BigDecimal getMinValue() {
        return antennaSettings.getMinValue();
    }

    public void setMinValue(final BigDecimal minValue) {
        antennaSettings.setMinValue(minValue);
    }

    public BigDecimal getMaxValue() {
        return antennaSettings.getMaxValue();
    }

    public void setMaxValue(final BigDecimal maxValue) {
        antennaSettings.setMaxValue(maxValue);
    }

    public BigDecimal getNominalValue() {
        return antennaSettings.getNominalValue();
    }

    public void setNominalValue(final BigDecimal nominalValue) {
        antennaSettings.setNominalValue(nominalValue);
    }

    public BigDecimal getTolerance() {
        return antennaSettings.getTolerance();
    }

    public void setTolerance(final BigDecimal tolerance) {
        antennaSettings.setTolerance(tolerance);
    }

    public Integer getUnitId() {
        return antennaSettings.getUnitId();
    }

    public void setUnitId(final Integer unitId) {
        antennaSettings.setUnitId(unitId);
    }

    @Override
    public int compareTo(final RaeUnit other) {
        // Ordering is delegated to the hardware unit cast to HardwareModel; a unit that is not one
        // throws ClassCastException.
        return ((HardwareModel) getHwUnit()).compareTo(other.getHwUnit());
    }

    public HardwareUnit2 getHwUnit() {
        return hwUnit;
    }

    public void putValueSets(final RaeValueSets values) {
        // Stored under the currently selected type, so select the type first; with no type
        // selected the sets go under a null key.
        antennaValuesByType.put(getAntennaType(), values);
    }

    public void putDecimalSets(final DecimalSets decimals) {
        // Stored under the current group key, so type, min and nominal must be set first.
        groupValuesByKey.put(buildGroupKey(), decimals);
    }

    public RequestContext.Callback getCallback() {
        return callback;
    }

    public void setCallback(final RequestContext.Callback listener) {
        this.callback = listener;
    }

    public void resetAll() {
        setActive(false);
        antennaValuesByType.clear();
        groupValuesByKey.clear();
        settingsByKey.clear();
    }

    /**
     * Initializes the texts from the hardware unit.
     */
    public void init() {
        description = hwUnit.toString();
        moduleName = AngleUtil.getModuleName(hwUnit.getModuleType());
        // Uses the title when the unit's display name equals it, and the unit name otherwise.
        displayName = title.equals(hwUnit.getDisplayName()) ? title : hwUnit.getUnitName();
        valid = isSupported();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof RaeUnit) {
            final RaeUnit other = (RaeUnit) obj;
            // Two units are equal when both have a hardware unit and the same module type, even if
            // the hardware units themselves differ.
            if (other.getHwUnit() != null && getHwUnit() != null && other.getModuleType() == getModuleType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((hwUnit == null) ? 0 : hwUnit.hashCode());
        return result;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(final boolean processed) {
        this.processed = processed;
    }
}
