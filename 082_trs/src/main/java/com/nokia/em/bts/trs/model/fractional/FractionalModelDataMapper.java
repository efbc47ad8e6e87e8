package com.nokia.em.bts.trs.model.fractional;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.hw.Interface;

/**
 * Performs creation and modifications of fractional model group objects.
 * <p>
 * Provides interface that is used to add fractional links.
 */
public interface FractionalModelDataMapper extends ModelDataMapper
{
    /**
     * Creates new fractional link model object.
     *
     * @param interface_ The interface associated with fractional link
     * @param timeSlotSequence The time slot sequence array used for fractional link
     * @return The created fractional link
     */
    public FractionalLinkImpl createFractionalLink(Interface interface_, int[] timeSlotSequence);
}
