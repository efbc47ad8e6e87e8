package com.nokia.widgets.spinner;

/**
 * The int spinner model ({@link IntegerSpinnerModel}) under the name some callers use.
 */
public class SpinnerIntegerModel extends IntegerSpinnerModel {

    public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize) {
        super(value, minimum, maximum, stepSize);
    }
}
