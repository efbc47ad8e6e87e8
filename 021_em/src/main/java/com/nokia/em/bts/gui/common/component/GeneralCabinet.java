package com.nokia.em.bts.gui.common.component;

/**
 *
 * Interface to be implemented by all cabinets
 *
 */
public interface GeneralCabinet
{
    /**
     * Returns the name of the unit in the given slot.
     */
    public String getUnitName(int aSlot);
}
