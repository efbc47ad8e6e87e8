package com.nokia.em.bts.trs.model.fractional;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.List;

/**
 * Fractional model group for configuring fractional links.
 */
public interface FractionalModelGroup extends ModelGroup
{
    /**
     * Gets the link capacity.
     *
     * @param linkType The fractional link interface type
     * @param timeSlotCount The fractional link time slot count
     * @return The link capacity
     */
    public int getCapacity(int linkType, int timeSlotCount);

    /**
     * Creates new fractional link with specified physical interface and time slot sequence.
     *
     * @param physicalInterface The physical interface that the fractional link uses
     * @param timeSlotSequence The time slot sequence to include in fractional link
     * @return The created fractional link
     */
    public FractionalLink createFractionalLink(Interface physicalInterface, int[] timeSlotSequence);

    /**
     * Find fractional link in this model group with given transmission interface.
     *
     * @param interface_ The transmission interface
     * @return The fractional link having given transmission interface, or null if none
     */
    public FractionalLink findFractionalLink(Interface interface_);

    /**
     * Get fractional links in this model group.
     *
     * @return The configured fractional links
     */
    public List<FractionalLink> getFractionalLinks();
}
