package com.nokia.widgets.spinner;

/**
 * The int spinner model ({@link IntegerSpinnerModel}) under the name some callers use.
 */
public class SpinnerIntegerModel extends IntegerSpinnerModel {

    public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize) {
        super(value, minimum, maximum, stepSize);
    }

    /** @return the lower bound as an Integer (the bounds of this model are ints) */
    @Override
    public Integer getMinimum() {
        // The cast holds while the bounds stay Integers; setMinimum with another Number type makes
        // this throw ClassCastException.
        return (Integer) super.getMinimum();
    }

    /** @return the upper bound as an Integer (the bounds of this model are ints) */
    @Override
    public Integer getMaximum() {
        return (Integer) super.getMaximum();
    }
}
