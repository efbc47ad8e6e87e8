package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;

/**
 * 
 * Histogram data for a measurement
 *
 * This is a single item from the histogram data which is part of the measurement data
 * for a HW module.
 *         
 */
public interface HistogramDataItem extends Serializable
{
    public enum RangeFlag
    {        
        /**
         * Default for an item whose flag was never set.
         */
        EMPTY, 
        INFO,
        NORMAL, 
        WARNING,
        ERROR;

        /** 
         * {@inheritDoc}
         */
        public String toString()
        {
            // Lower-case form lets flags print and compare as "empty", "info", "normal", "warning"
            // or "error".
            return super.toString().toLowerCase();
        }
    }

    /**
     * Get RangeStart
     *  
     * @return RangeStart: <code>String<code>
     */
    public String getRangeStart();

    /**
     * Get RangeEnd
     *  
     * @return RangeEnd: <code>String<code>
     */
    public String getRangeEnd();

    /**
     * getRangeCounter
     *  
     * @return RangeCounter: <code>String<code>
     */          
    public String getRangeCounter();

    /**
     * getRangeFlag
     *  
     * @return getRangeFlag : <code>RangeFlag<code>
     */   
    public RangeFlag getRangeFlag();

}
