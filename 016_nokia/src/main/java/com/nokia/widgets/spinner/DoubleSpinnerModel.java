package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * A double spinner model with the number of integer digits its editor accepts; the
 * editor refuses values outside the minimum and maximum (see PSpinner).
 */
public class DoubleSpinnerModel extends SpinnerNumberModel {

    private final int maxIntegerDigits;

    public DoubleSpinnerModel(double value, double minimum, double maximum, double stepSize, int maxIntegerDigits) {
        super(value, minimum, maximum, stepSize);
        this.maxIntegerDigits = maxIntegerDigits;
    }

    public int getMaxIntegerDigits() {
        return maxIntegerDigits;
    }

    /** The decimal places of the step (0.25 has 2). */
    public int getDecimalPlaces() {
        // BigDecimal.valueOf goes through the decimal string, so 0.1 gives 1. The step 1.0 strips
        // to scale 0, and 100 strips to 1E+2 with scale -2, which Math.max raises to 0.
        return Math.max(0, java.math.BigDecimal.valueOf(getStepSize().doubleValue()).stripTrailingZeros().scale());
    }

    /**
     * This mirrors isRangeEnabled, so it is always true unless a subclass overrides that.
     */
    public boolean isExplicitRange() {
        return isRangeEnabled();
    }

    /** The range is always enforced. */
    public boolean isRangeEnabled() {
        return true;
    }
}
