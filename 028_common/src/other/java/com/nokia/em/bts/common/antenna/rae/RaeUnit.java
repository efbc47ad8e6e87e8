package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.module.ModuleRegistry;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.CarrierEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.CellKey;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigEntry;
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
 * <p>
 * Helper to store additional information about a RAE unit
 * </p>
 * 
 */
public class RaeUnit implements Comparable<RaeUnit> {

    /*
     * actual state selected by user
     */
    private UnitParameters parameters = new UnitParameters();

    /**
     * RAE cell object container
     */
    private final Map<CellKey, RaeSelectionSets> cellConfigs = new LinkedHashMap<CellKey, RaeSelectionSets>();

    /**
     * RAE configuration object container
     */
    private final Map<String, FrequencySets> pathConfigs = new LinkedHashMap<String, FrequencySets>();

    /**
     * RAE mapping object container
     */
    private final Map<String, Map<Integer, Set<CarrierEntry>>> mappings = new LinkedHashMap<String, Map<Integer, Set<CarrierEntry>>>();

    /**
     * UI label from the RAE Unit
     */
    private String label;

    /**
     * UI module from the RAE Unit
     */
    private String moduleName;

    /**
     * UI label from the RAE type of the Unit
     */
    private String typeName;

    /**
     * reference to hardware unit
     */
    private final HardwareUnit hwUnit;
 
    /**
     * Unit profile
     */
    private UnitProfile profile;
    
    /**
     * Label name for grouping RAE units.
     */
    private String groupName;

	private RaeController.ControllerState stateHandle;

    /**
     * valid flag (allowed to configure)
     */
    private boolean valid;

    /**
     * modified flag
     */
    private boolean modified = false;

    /**
     * i18n helper
     */
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * translated label for RAE type id
     */
    private final String localizedName = translator.getString(RaeUnit.key);
    
    private static final String key;
    private boolean confirmed = false;

    /**
     * get validity flag
     * 
     * @return validity flag
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * construct RAE unit helper from an hardware unit
     * 
     * @param hwUnit - RAE Unit
     */
    public RaeUnit(final HardwareUnit hwUnit) {
        this.hwUnit = hwUnit;
        this.init();
    }

    /**
     * check if current unit is RAE type
     * 
     * @return true if current unit is RAE
     */
    public boolean isEligible() {
        return hwUnit != null && hwUnit.isAvailable() && hwUnit.getTypeId() == 39;
    }


    /**
     * get all required and additional parameters
     * 
     * @return get all required and additional parameters
     */
    public UnitParameters getParameters() {
        return parameters;
    }

    /**
     * get RAE unique Id of the hardware unit
     * 
     * @return RAE unique Id
     */
    public int getUnitId() {
        return hwUnit.getUnitId();
    }

    /**
     * get Label name used in RAE mapping table
     * 
     * @return Label name
     */
    public String getLabel() {
        return label;
    }

    /**
     * get Module name used in RAE mapping table
     * 
     * @return Module name
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * get RAE type name used in RAE mapping table
     * 
     * @return RAE type name
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * Get Label name used in mapping table for grouping.
     *
     * @return Label name for grouping
     */
    public String getGroupName() {
		return groupName;
	}

    /**
     * Set Label name used in mapping table for grouping.
     *
     * @param groupName Label name for grouping
     */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
    /**
     * get carriers mapping for current unit
     * 
     * @return has mappings
     */
    public boolean hasMappings() {
        return mappings.get(this.buildMappingKey()) != null;
    }

    /**
     * get carriers mapping for current unit by unit index
     * 
     * @param unitIndex selected unit index
     * @return carriers mappings for current unit
     */
    public Set<CarrierEntry> getMappings(final Integer unitIndex) {
        final Set<CarrierEntry> carriers = new HashSet<CarrierEntry>();

        final Map<Integer, Set<CarrierEntry>> carrierList = mappings.get(this.buildMappingKey());

        if (carrierList != null) {
            Set<CarrierEntry> carrier = carrierList.get(unitIndex);
            if (carrier != null) {
                carriers.addAll(carrier);
            }
        }

        return carriers;
    }

    /**
     * set carriers mapping for current unit
     * 
     * @param mapping carrier mapping
     */
    public void setMappings(final Map<Integer, Set<CarrierEntry>> mapping) {

        RaeSelectionSets set = cellConfigs.get(this.getCell());
        if (set != null) {

            Map<String, RaeConfigEntry> entries = set.getUnits();
            if (entries != null) {
                for (Map.Entry<Integer, Set<CarrierEntry>> mappingEntry : mapping.entrySet()) {
                    for (CarrierEntry carrier : mappingEntry.getValue()) {
                        RaeConfigEntry entry = entries.get(carrier.getUnitName());
                        if (entry != null) {
                            carrier.setConfigValue(entry.getConfigValue());
                        }
                    }
                }
            }
        }

        mappings.put(this.buildMappingKey(), mapping);
    }

    /**
     * get first carrier index in RAE mapping table
     * 
     * @return first carrier index in RAE mapping table
     */
    public Integer getFirstKey() {
        return getKeys().get(0);
    }

    /**
     * get list of defined carriers for current unit
     * 
     * @return list of defined carriers for current unit
     */
    public List<Integer> getKeys() {
        final Set<Integer> indexes = new TreeSet<Integer>();

        final Map<Integer, Set<CarrierEntry>> carrierList = mappings.get(this.buildMappingKey());

        if (carrierList != null) {
            indexes.addAll(carrierList.keySet());
        }

        return new ArrayList<Integer>(indexes);
    }

    /**
     * get sector libel supported by this unit
     * 
     * @return sector libel supported by this unit
     */
    public List<CellKey> getCells() {
        return new ArrayList<CellKey>(cellConfigs.keySet());
    }

    /**
     * set sector libel supported by this unit
     * 
     * @param cells sector libel supported by this unit
     */
    public void setCells(final List<CellKey> cells) {

        if (!cells.isEmpty()) {
            Collections.sort(cells);

            for (CellKey cell : cells) {
                cellConfigs.put(cell, null);
            }
        }

    }

    /**
     * get list of frequencies available on this unit for selected cell
     * 
     * @return list of frequencies available on this unit
     */
    public List<BigDecimal> getFrequencies() {
        final List<BigDecimal> frequencies = new ArrayList<BigDecimal>();

        RaeSelectionSets set = cellConfigs.get(this.getCell());
        if (set != null) {
            frequencies.addAll(set.getFrequencies());
        }

        return frequencies;

    }

    /**
     * get list of secondary frequencies available on this unit for selected cell
     * 
     * @return list of secondary frequencies available on this unit
     */
    public List<BigDecimal> getSecondaryFrequencies() {
        final List<BigDecimal> frequencies = new ArrayList<BigDecimal>();

        RaeSelectionSets set = cellConfigs.get(this.getCell());
        if (set != null) {
            frequencies.addAll(set.getSecondaryFrequencies());
        }

        return frequencies;

    }

    /**
     * get list of frequencies available on this unit
     * 
     * @return list of frequencies available on this unit
     */
    public List<BigDecimal> getConfigFrequencies() {
        final List<BigDecimal> frequencies = new ArrayList<BigDecimal>();

        FrequencySets set = pathConfigs.get(buildConfigKey());
        if (set != null) {
            frequencies.addAll(set.getFrequencies());
        }

        return frequencies;

    }

    /**
     * get list of secondary frequencies available on this unit
     * 
     * @return list of secondary frequencies available on this unit
     */
    public List<BigDecimal> getConfigSecondaryFrequencies() {
        final List<BigDecimal> frequencies = new ArrayList<BigDecimal>();

        FrequencySets set = pathConfigs.get(buildConfigKey());
        if (set != null) {
            frequencies.addAll(set.getSecondaryFrequencies());
        }

        return frequencies;

    }

    /**
     * check if unit has requested cell support
     * 
     * @return true if unit has requested cell support
     */
    public boolean hasCell() {
        return cellConfigs.get(this.getCell()) != null;
    }

    /**
     * check if current unit configuration valid
     * 
     * @return true if current unit configuration valid
     */
    public boolean hasConfig() {
        return pathConfigs.get(buildConfigKey()) != null;
    }

    /**
     * get modified flag
     * 
     * @return modified flag
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * set modified flag
     * 
     * @param confirmed modified value to be set
     */
    public void setModified(final boolean confirmed) {
        this.modified = confirmed;
    }
    
    /**
     * build unique key based on cell info and frequency info
     * 
     * @return unique key
     */
    private String buildConfigKey() {
        StringBuilder builder = new StringBuilder();

        builder.append("" + this.getCell() + "");
        builder.append("" + this.getFrequency() + "");
        builder.append("" + this.getGain() + "");

        return builder.toString();
    }
    
    /**
     * build unique key based on based key and other frequency info
     * 
     * @return unique key
     */
    private String buildMappingKey() {
        StringBuilder builder = new StringBuilder();

        builder.append(buildConfigKey());
        builder.append("" + getSecondaryFrequency() + "");
        builder.append("" + getOffset() + "");

        return builder.toString();
    }

    /**
     * reset cell parameter
     */
    public void resetCell() {
        setCell(null);
        resetFrequencies();

    }

    /**
     * reset frequency parameter
     */
    public void resetFrequencies() {
        setFrequency(null);
        setGain(null);

        resetSecondaryValues();
    }

    /**
     * reset secondary frequency and offset parameters
     */
    public void resetSecondaryValues() {
        setSecondaryFrequency(null);
        setOffset(null);
    }

    public UnitProfile getProfile() {
		return profile;
	}

	public void setProfile(UnitProfile profile) {
		this.profile = profile;
	}
	
    /**
     * get selected sector
     * 
     * @return selected sector
     */
    public CellKey getCell() {
        return parameters.getCell();
    }

    /**
     * set selected sector
     * 
     * @param selectedSector selected sector
     */
    public void setCell(final CellKey selectedSector) {
        parameters.setCell(selectedSector);
    }

    /**
     * get selected frequency
     * 
     * @return selected frequency
     */
    public BigDecimal getFrequency() {
        return parameters.getFrequency();
    }

    /**
     * set selected frequency
     * 
     * @param selectedFrequency selected frequency
     */
    public void setFrequency(final BigDecimal selectedFrequency) {
        parameters.setFrequency(selectedFrequency);
    }

    /**
     * get selected secondary frequency
     * 
     * @return selected secondary frequency
     */
    public BigDecimal getSecondaryFrequency() {
        return parameters.getSecondaryFrequency();
    }

    /**
     * set selected secondary frequency
     * 
     * @param secondaryFrequency selected secondary frequency
     */
    public void setSecondaryFrequency(final BigDecimal secondaryFrequency) {
        parameters.setSecondaryFrequency(secondaryFrequency);
    }

    /**
     * get selected gain
     * 
     * @return selected gain
     */
    public BigDecimal getGain() {
        return parameters.getGain();
    }

    /**
     * set selected gain
     * 
     * @param selectedGain selected gain
     */
    public void setGain(final BigDecimal selectedGain) {
        parameters.setGain(selectedGain);
    }

    /**
     * get selected offset
     * 
     * @return selected offset
     */
    public BigDecimal getOffset() {
        return parameters.getOffset();
    }

    /**
     * set selected offset
     * 
     * @param offset selected offset
     */
    public void setOffset(final BigDecimal offset) {
        parameters.setOffset(offset);
    }

    /**
     * get selected RAE unit index
     * 
     * @return selected RAE unit index
     */
    public Integer getUnitIndex() {
        return parameters.getUnitIndex();
    }

    /**
     * set selected RAE unit index
     * 
     * @param selectedUnitIndex selected RAE unit index
     */
    public void setUnitIndex(final Integer selectedUnitIndex) {
        parameters.setUnitIndex(selectedUnitIndex);
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(RaeUnit other) {
        final RetUnit ownUnit = (RetUnit) this.getHwUnit();
        return ownUnit.compareTo(other.getHwUnit());
    }

    /**
     * getter hardware unit
     * 
     * @return hardware unit
     */
    public HardwareUnit getHwUnit() {
        return hwUnit;
    }

    /**
     * set RAE selection sets for the currently selected cell
     * 
     * @param selectionSet RAE selection sets for the selected cell
     */
    public void setEntry(final RaeSelectionSets selectionSet) {
        cellConfigs.put(this.getCell(), selectionSet);
    }

    /**
     * set RAE configuration value object for current unit Id
     * 
     * @param higherSet RAE sector set value object from current unit Id
     */
    public void setPathConfig(final FrequencySets higherSet) {
        pathConfigs.put(buildConfigKey(), higherSet);
    }

    /**
     * @return the stateHandle
     */
    public RaeController.ControllerState getState() {
        return stateHandle;
    }

    /**
     * @param state the stateHandle to set
     */
    public void setState(final RaeController.ControllerState state) {
        this.stateHandle = state;
    }

    /**
     * Clears all unit data
     */
    public void reset() {

        setModified(false);
        cellConfigs.clear();
        pathConfigs.clear();
        mappings.clear();
    }

    /**
     * init hardware unit attribute
     */
    public void init() {

        // update label
        this.label = hwUnit.toString();

        // update module
        this.moduleName = ModuleRegistry.getModuleName(hwUnit.getUnitId());

        // update RAE localized type name
        this.typeName = localizedName.equals(hwUnit.getTypeLabel()) ? localizedName : hwUnit.getTypeName();

        // update valid flag
        this.valid = this.isEligible();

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
            RaeUnit other = (RaeUnit) obj;
            if (other.getHwUnit() == null || this.getHwUnit() == null) {
                return false;
            }
            return other.getUnitId() == this.getUnitId();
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

    /*
     * decodes the obfuscated translation key
     */
    static {

        char[] arr = "".toCharArray();
        for (int j = 0, k = arr.length; j < k; j++) {
            switch (j % 5) {
            case 0:
                arr[j] = (char) (arr[j] ^ 53);
                break;
            case 1:
                arr[j] = (char) (arr[j] ^ 87);
                break;
            case 2:
                arr[j] = (char) (arr[j] ^ 20);
                break;
            case 3:
                arr[j] = (char) (arr[j] ^ 10);
                break;
            default:
                arr[j] = (char) (arr[j] ^ 19);
            }
        }
        key = new String(arr).intern();
    }

    /**
     * get confirmed flag
     *
     * @return confirmed flag
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * set confirmed flag
     *
     * @param confirmed confirmed value to be set
     */
    public void setConfirmed(final boolean confirmed) {
        this.confirmed = confirmed;
    }
    
}
