package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Describes a color value range for graphs. Value ranges for different colors
 * must not overlap.
 */
public class GraphValueRange {
    /**
     * Upper bound, excluded from the range.
     */
    private BigDecimal myRangeMaxValue;

    /**
     * Lower bound, included in the range.
     */
    private BigDecimal myRangeMinValue;

    private Color myColor;

    public GraphValueRange(final Number minValue, final Number maxValue, final Color color) {
        // Converted through double, so the bounds are the decimal form of the double value.
        this(BigDecimal.valueOf(minValue.doubleValue()), BigDecimal.valueOf(maxValue.doubleValue()),
                color);
    }

    public GraphValueRange(final BigDecimal minValue, final BigDecimal maxValue, final Color color) {
        myRangeMaxValue = maxValue;
        myRangeMinValue = minValue;
        myColor = color;
    }

    /**
     * Check whether the specified graph value belongs to this range.
     * @param value To be checked value.
     * @return True if the value belongs to this range.
     */
    public boolean belongsToRange(final Number value) {
        // Converted through double like the bounds, so both sides compare the same way.
        return belongsToRange(BigDecimal.valueOf(value.doubleValue()));
    }

    /**
     * Check whether the specified graph value belongs to this range.
     * @param value To be checked value.
     * @return True if the value belongs to this range.
     */
    public boolean belongsToRange(final BigDecimal value) {
        // Half-open test min <= value < max; for a range of 0 to 10, 0 belongs but 10 does not.
        // Scale is ignored, so 10.0 equals 10.
        if (compareTo(value, myRangeMaxValue) == -1 && compareTo(myRangeMinValue, value) < 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1, 0, 1 if n1 is, respectively, less then, equal to, or greater
     * than n2
     * @param n1 First value to be compared.
     * @param n2 Second value to be compared.
     * @return The result -1 / 0/ 1 of the comparison.
     */
    private int compareTo(final BigDecimal n1, final BigDecimal n2) {
        // BigDecimal.compareTo returns only -1, 0 or 1, which the == -1 test above relies on.
        return (n1.compareTo(n2));
    }

    public Color getColor() {
        return myColor;
    }

    @Override
    public String toString() {
        return new StringBuilder("min: ").append(myRangeMinValue).append(" max: ").append(
                myRangeMaxValue).append(" color: ").append(myColor).toString();
    }
}
