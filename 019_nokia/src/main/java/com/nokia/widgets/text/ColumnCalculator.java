package com.nokia.widgets.text;

/**
 * The width, in columns, of a field for decimal numbers.
 */
public final class ColumnCalculator {

    private ColumnCalculator() {
    }

    /**
     * The integer digits (with the sign) of the longer of the bounds, plus the decimal separator
     * and the decimal places when there are any.
     */
    public static int calculateColumns(int decimalPlaces, double min, double max) {
        // The cast drops the fraction: -12.7 and 345.9 give "-12" and "345", both 3 columns wide.
        // With 2 decimal places the width is 3 + 1 + 2 = 6.
        int digits = Math.max(String.valueOf((long) min).length(), String.valueOf((long) max).length());
        return decimalPlaces > 0 ? digits + 1 + decimalPlaces : digits;
    }
}
