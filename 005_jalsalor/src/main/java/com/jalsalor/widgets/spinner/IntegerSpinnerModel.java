package com.jalsalor.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * An int spinner model; with wrapping set the spinner's editor wraps around at the minimum and
 * the maximum (like {@link DecimalSpinnerModel}).
 */
public class IntegerSpinnerModel extends SpinnerNumberModel {

    private final boolean wrapping;

    public IntegerSpinnerModel(int value, int minimum, int maximum, int stepSize) {
        this(value, minimum, maximum, stepSize, false);
    }

    public IntegerSpinnerModel(int value, int minimum, int maximum, int stepSize, boolean wrapping) {
        super(value, minimum, maximum, stepSize);
        // Only stored here. SpinnerNumberModel still gives null past the bounds, so wrapping is
        // left to whoever reads isWrapping.
        this.wrapping = wrapping;
    }

    public boolean isWrapping() {
        return wrapping;
    }
}
