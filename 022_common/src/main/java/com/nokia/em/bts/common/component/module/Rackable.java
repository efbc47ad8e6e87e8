package com.nokia.em.bts.common.component.module;

/**
 * Interface for all objects, that have a G2 logical location as part
 * of BTS configuration.
 *
 */
public interface Rackable
{
    /**
     *  Implementation of this method defines exact G2 type of object.
     *
     *  @return G2 logical position in rack hierarchy.
     */
    public Rack getRack ();
}
