package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Date;

/**
 * 
 * Implementation of {@link MeasurementValue}
 *         
 */
public class MeasurementValueImpl implements MeasurementValue
{
    private static final long serialVersionUID = -9071518980600479626L;

    private String myValue;
    /**
     * The Date is stored and returned by reference, so a caller changing it changes this value
     * too.
     */
    private Date myTimestamp;

    /**
     * {@inheritDoc}
     */
    public String getValue()
    {
        return this.myValue;
    }

    /**
     * {@inheritDoc}
     */
    public Date getTimestamp()
    {
        return this.myTimestamp;
    }

    /**
     * Set the Value for Measurement Value
     * @param value
     */
    public void setValue(String value)
    {
        // The value stays as text; no unit or number format is applied here.
        myValue = value;
    }

    /**
     * Set the Value for Timestamp for Measurement Value 
     * @param timestamp
     */
    public void setTimestamp(Date timestamp)
    {
        myTimestamp = timestamp;
    }
}
