package com.nokia.widgets.spinner;

/**
 * A long spinner model ({@link SpinnerLongModel}); with the range enabled the spinner's editor
 * refuses values outside the minimum and maximum (see PSpinner).
 */
public class LongSpinnerModel extends SpinnerLongModel {

    private boolean rangeEnabled = true;

    public LongSpinnerModel(long value, long minimum, long maximum, long stepSize) {
        super(value, minimum, maximum, stepSize);
    }

    public boolean isExplicitRange() {
        return isRangeEnabled();
    }

    public boolean isRangeEnabled() {
        return rangeEnabled;
    }

    public void setRangeEnabled(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
    }
}
