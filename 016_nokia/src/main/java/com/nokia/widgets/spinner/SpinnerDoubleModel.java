package com.nokia.widgets.spinner;

/**
 * The double spinner model ({@link DoubleSpinnerModel}) under the name some callers use, given the
 * number of decimals instead of the number of integer digits; the integer digits are those of the
 * bound with the larger magnitude.
 */
public class SpinnerDoubleModel extends DoubleSpinnerModel {

    private final int myMaxDecimals;

    public SpinnerDoubleModel(double value, double minimum, double maximum, double stepSize, int maxDecimals) {
        // Example: a minimum of -5.5 and a maximum of 120.25 give a magnitude of 120.25, which
        // becomes "120", so 3 integer digits.
        super(value, minimum, maximum, stepSize, integerDigits(Math.max(Math.abs(minimum), Math.abs(maximum))));
        myMaxDecimals = maxDecimals;
    }

    /** @return the number of decimals the values may have */
    public int getMaxDecimals() {
        return myMaxDecimals;
    }

    /** The decimal places shown: those of the step, at most the allowed decimals. */
    @Override
    public int getDecimalPlaces() {
        // Example: a step of 0.125 has 3 places; with maxDecimals 2 the result is 2.
        return Math.min(super.getDecimalPlaces(), myMaxDecimals);
    }

    private static int integerDigits(double magnitude) {
        // A magnitude below 1 gives "0", which is 1 digit. A magnitude above Long.MAX_VALUE
        // saturates to 19 digits, and NaN casts to 0.
        return String.valueOf((long) Math.floor(magnitude)).length();
    }
}
