/*
 * Holds the sorted selectable values for one antenna type together with its units indexed by id.
 * RaeUnit keeps one instance per type and uses the unit index to fill in names on stored antenna
 * entries.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeUnitInfo;
import com.nokia.em.poseidon.util.NumberUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Encapsulates the selectable values for an RAE UI.
 * All values are sorted automatically.
 */
public class RaeValueSets {

    private final Set<BigDecimal> primaryValues;
    private final Set<BigDecimal> secondaryValues;
    private final Map<String, RaeUnitInfo> unitsById;

    /**
     * All three arguments are iterated and must not be null. Non-numeric strings are dropped, and
     * of numerically equal values such as "2" and "2.0" only the first added is kept.
     */
    public RaeValueSets(final Set<String> primaries, final Set<String> secondaries, final List<RaeUnitInfo> units) {

        // keep numbers sorted by inserting them into a TreeSet
        primaryValues = new TreeSet<BigDecimal>();
        secondaryValues = new TreeSet<BigDecimal>();

        unitsById = new HashMap<String, RaeUnitInfo>();

        for (String v : primaries) {
            if (NumberUtil.isNumeric(v)) {
                primaryValues.add(new BigDecimal(v));
            }
        }

        for (String v : secondaries) {
            if (NumberUtil.isNumeric(v)) {
                secondaryValues.add(new BigDecimal(v));
            }
        }

        for (RaeUnitInfo unit : units) {
            // When ids repeat, the first unit in the list is kept and later ones are ignored.
            if (unitsById.get(unit.getId()) == null) {
                unitsById.put(unit.getId(), unit);
            }
        }
    }

    /**
     * Already sorted.
     */
    public Set<BigDecimal> getPrimaryValues() {
        return primaryValues;
    }

    /**
     * Already sorted, starting from the lowest secondary value.
     */
    public Set<BigDecimal> getSecondaryValues() {
        return secondaryValues;
    }

    public Map<String, RaeUnitInfo> getUnitsById() {
        // Returns the live map, which RaeUnit.storeAntennaSettings reads to fill in unit names.
        return unitsById;
    }
}
