package com.nokia.em.bts.trs.model.fractional;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.Interface;

/**
 * Represents a fractional link.
 * <p>
 * The fractional link model object contains a reference to the physical interface and the list of time slots used for the
 * fractional link.
 */
public interface FractionalLink extends ModelObject
{
    /**
     * Gets the capacity of this fractional link as an integer.
     *
     * @return The capacity of this fractional link
     */
    public int getCapacity();

    /**
     * Gets the physical interface of this fractional link.
     *
     * @return The physical interface of this fractional link
     */
    public Interface getPhysicalInterface();


    /**
     * Gets a copy of the time slot sequence as array of integers.
     *
     * @return Array of fractional link time slot sequence indexes
     */
    public int[] getTimeSlotSequence();
}
