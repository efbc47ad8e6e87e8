package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * An int spinner model; the spinner's editor refuses values outside the
 * minimum and maximum (see PSpinner).
 */
public class IntegerSpinnerModel extends SpinnerNumberModel {

    public IntegerSpinnerModel(int value, int minimum, int maximum, int stepSize) {
        // The values are boxed as Integer, so getValue, getMinimum and getMaximum return Integers.
        super(value, minimum, maximum, stepSize);
    }

    public boolean isExplicitRange() {
        // This delegates, so an override of isRangeEnabled changes both answers.
        return isRangeEnabled();
    }

    /** The range is always enforced. */
    public boolean isRangeEnabled() {
        return true;
    }
}
