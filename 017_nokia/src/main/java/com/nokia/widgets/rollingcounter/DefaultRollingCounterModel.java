package com.nokia.widgets.rollingcounter;

import com.nokia.widgets.numberrangemodel.DefaultRangeModel;

/**
 * Default implementation of a rolling counter model
 */
public class DefaultRollingCounterModel<T extends Number> extends DefaultRangeModel<T> {

    /**
     * All range behaviour comes from the superclass; this type only fixes the model type expected
     * by rolling counters.
     */
    public DefaultRollingCounterModel(T value, T min, T max) {
        super(value, min, max);
    }
}
