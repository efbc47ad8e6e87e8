package com.nokia.em.bts.common.commissioning.model;

/**
 * An interface for getting and setting a bound value.
 */
public interface HwBinding
{
    public void setValue(Object value);
    
    public Object getValue();
}
