package com.nokia.em.bts.common.commissioning.model;

/**
 * Entity allows to hold/exchange value for editable elements like TextField.
 */
public interface ValueHolder {
    
    /**
     * Returns current value.
     * 
     * @return current field value
     */
    public Object getValue();

    /**
     * Sets value to this field.
     * 
     * @param value new field value
     */
    public void setValue(Object value);
}
