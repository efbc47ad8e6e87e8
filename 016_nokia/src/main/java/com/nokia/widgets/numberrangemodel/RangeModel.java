package com.nokia.widgets.numberrangemodel;

import javax.swing.event.ChangeListener;

/**
 * A number in a range (lower to upper bound), shown by the speedometer and the rolling counter;
 * its listeners are told of every change.
 */
public interface RangeModel<T extends Number> {

    /**
     * The interface sets no rule on values outside the bounds; each implementation decides.
     */
    T getLower();

    void setLower(T lower);

    T getUpper();

    void setUpper(T upper);

    T getValue();

    void setValue(T value);

    /**
     * Listeners are told of every change, whether of a bound or of the value.
     */
    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);
}
