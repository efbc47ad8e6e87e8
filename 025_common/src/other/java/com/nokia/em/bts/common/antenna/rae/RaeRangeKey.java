/*
 * Sort key for a range, built from strings. Index, lower bound and upper bound become numbers when
 * NumberUtil.isNumeric accepts them and null otherwise. compareTo orders by index, then name, then
 * lower bound, then upper bound, and a null ranks before any value at each step.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.util.NumberUtil;

import java.math.BigDecimal;

public class RaeRangeKey implements Comparable<RaeRangeKey> {

    private final Integer index;
    private final BigDecimal lowerBound;
    private final BigDecimal upperBound;
    private final String name;

    public RaeRangeKey(final String strIndex, final String minLevel, final String maxLevel, final String rangeName) {
        // Non-numeric input gives null instead of an exception, so a key can exist without an
        // index or bounds.
        this.index = NumberUtil.isNumeric(strIndex) ? Integer.parseInt(strIndex) : null;
        this.lowerBound = NumberUtil.isNumeric(minLevel) ? new BigDecimal(minLevel) : null;
        this.upperBound = NumberUtil.isNumeric(maxLevel) ? new BigDecimal(maxLevel) : null;
        this.name = rangeName;
    }

    public Integer getIndex() {
        return index;
    }

    public BigDecimal getLowerBound() {
        return lowerBound;
    }

    public BigDecimal getUpperBound() {
        return upperBound;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(final RaeRangeKey b) {
        // Example: keys with index 1 and 2 are ordered by index alone. Two keys that both have
        // index 1, named "A" and "B", are ordered by name before the bounds are looked at.
        if (compareNullable(getIndex(), b.getIndex()) == 0) {
            if (compareNullable(getName(), b.getName()) == 0) {
                if (compareNullable(getLowerBound(), b.getLowerBound()) == 0) {
                    return compareNullable(getUpperBound(), b.getUpperBound());
                } else {
                    return compareNullable(getLowerBound(), b.getLowerBound());
                }
            } else {
                return compareNullable(getName(), b.getName());
            }
        } else {
            return compareNullable(getIndex(), b.getIndex());
        }
    }

    /**
     * Null is lower than any value and equal to null: compareNullable(null, 5) is -1 and
     * compareNullable(5, null) is +1. The raw Comparable lets one method serve Integer, String and
     * BigDecimal.
     */
    private int compareNullable(final Comparable a, final Comparable b) {
        if (b == null) {
            if (a == null) {
                return 0;
            } else {
                return +1;
            }
        } else if (a == null) {
            return -1;
        } else {
            // BigDecimal.compareTo ignores scale, so bounds of 1.0 and 1.00 compare as equal.
            return a.compareTo(b);
        }
    }
}
