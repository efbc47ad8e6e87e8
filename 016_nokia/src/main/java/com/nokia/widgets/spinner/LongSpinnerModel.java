package com.nokia.widgets.spinner;

/**
 * A long spinner model ({@link SpinnerLongModel}); the spinner's editor
 * refuses values outside the minimum and maximum (see PSpinner).
 */
public class LongSpinnerModel extends SpinnerLongModel {

    public LongSpinnerModel(long value, long minimum, long maximum, long stepSize) {
        super(value, minimum, maximum, stepSize);
    }

    public boolean isExplicitRange() {
        // This delegates to isRangeEnabled, so the two always agree.
        return isRangeEnabled();
    }

    /** The range is always enforced. */
    public boolean isRangeEnabled() {
        return true;
    }
}
