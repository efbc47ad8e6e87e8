package com.nokia.em.bts.common.commissioning.model;

/**
 * Indicates that the implementing class provides a binding for a choice value.
 */
public interface ChoiceBinding {

    /**
     * Gets the associated model value.
     *
     * @return The associated value.
     */
    Object getValue();

    /**
     * Sets the associated model value.
     *
     * @param value The value to set.
     */
    void setValue(Object value);
}
