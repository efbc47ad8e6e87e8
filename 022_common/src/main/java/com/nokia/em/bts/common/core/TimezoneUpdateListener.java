package com.nokia.em.bts.common.core;

/**
 * This interface defines methods for the timezone update listener.
 *
 */
public interface TimezoneUpdateListener
{
    /**
     * Method is called when timezone is updated.
     */
    void timeZoneUpdated();
}
