package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * A measurement value with timestamp for a HW module 
 *         
 */
public interface MeasurementValue extends Serializable
{
    /**
     * Get Value
     *  
     * @return Value: <code>String<code>
     */
    public String getValue();

    /**
     * Get Timestamp
     *  
     * @return Timestamp: <code>Date<code>
     */
    public Date getTimestamp();

}
