package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * An int spinner model; with the range enabled the spinner's editor refuses values outside the
 * minimum and maximum (see PSpinner).
 */
public class IntegerSpinnerModel extends SpinnerNumberModel {

    private boolean rangeEnabled = true;

    public IntegerSpinnerModel(int value, int minimum, int maximum, int stepSize) {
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
