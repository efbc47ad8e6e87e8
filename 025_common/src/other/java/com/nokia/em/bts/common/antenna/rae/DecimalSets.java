/*
 * Turns two sets of strings into two sorted sets of BigDecimal, dropping any string that
 * NumberUtil.isNumeric rejects. RaeUnit stores one instance per group key and copies the values
 * into lists for the UI.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.util.NumberUtil;

import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;

public class DecimalSets {

    private final Set<BigDecimal> primaryValues;
    private final Set<BigDecimal> secondaryValues;

    /**
     * Neither argument may be null, since both are iterated directly. TreeSet uses compareTo, so
     * numerically equal strings such as "1.0" and "1.00" collapse into one entry, and the first
     * one added is kept.
     */
    public DecimalSets(final Set<String> primaries, final Set<String> secondaries) {

        // keep numbers sorted by inserting them into a TreeSet
        primaryValues = new TreeSet<BigDecimal>();
        secondaryValues = new TreeSet<BigDecimal>();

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
    }

    /**
     * Already sorted.
     */
    public Set<BigDecimal> getPrimaryValues() {
        // Returns the live set rather than a copy, so a caller that modifies it changes this
        // object.
        return primaryValues;
    }

    /**
     * Already sorted, starting from the lowest secondary value.
     */
    public Set<BigDecimal> getSecondaryValues() {
        return secondaryValues;
    }
}
