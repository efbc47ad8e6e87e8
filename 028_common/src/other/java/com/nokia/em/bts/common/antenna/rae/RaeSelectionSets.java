package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigEntry;
import com.nokia.em.poseidon.util.EqualityUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * RaeSelectionSets value object to store RAE Parameter requested in user interface:
 * </p>
 * <ul>
 * <li>Primary frequencies</li>
 * <li>Secondary frequencies</li>
 * <li>Units</li>
 * </ul>
 * 
 */
public class RaeSelectionSets {

    /**
     * list of primary frequencies use to configure RAEs
     */
    private final Set<BigDecimal> frequencies;

    /**
     * list of secondary frequencies use to configure RAEs
     */
    private final Set<BigDecimal> secondaryFrequencies;

    /**
     * list of units to configure
     */
    private final Map<String, RaeConfigEntry> units;

    /**
     * construct RaeSelectionSets using required parameters
     * 
     * @param frequencies - primary frequencies use to configure RAEs
     * @param secondaryFrequencies - secondary frequencies use to configure RAEs
     * @param unitlist - list of units to configure
     */
    public RaeSelectionSets(final Set<String> frequencies, final Set<String> secondaryFrequencies,
            final List<RaeConfigEntry> unitlist) {

        // init
        this.frequencies = new TreeSet<BigDecimal>();
        this.secondaryFrequencies = new TreeSet<BigDecimal>();

        // store values
        this.units = new HashMap<String, RaeConfigEntry>();

        // store primary frequencies
        for (String frequency : frequencies) {
            if (EqualityUtil.isNumeric(frequency)) {
                this.frequencies.add(new BigDecimal(frequency));
            }
        }

        // store secondary frequencies
        for (String frequency : secondaryFrequencies) {
            if (EqualityUtil.isNumeric(frequency)) {
                this.secondaryFrequencies.add(new BigDecimal(frequency));
            }
        }

        // store units
        for (RaeConfigEntry unitCon : unitlist) {
            if (units.get(unitCon.getUnitName()) == null) {
                units.put(unitCon.getUnitName(), unitCon);
            }
        }

    }

    /**
     * getter primary frequencies use to configure RAEs
     * 
     * @return primary frequencies use to configure RAEs
     */
    public Set<BigDecimal> getFrequencies() {
        return frequencies;
    }

    /**
     * getter secondary frequencies use to configure RAEs
     * 
     * @return secondary frequencies use to configure RAEs
     */
    public Set<BigDecimal> getSecondaryFrequencies() {
        return secondaryFrequencies;
    }

    /**
     * getter list of units to configure
     * 
     * @return list of units to configure
     */
    public Map<String, RaeConfigEntry> getUnits() {
        return units;
    }

}
