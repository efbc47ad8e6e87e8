/*
 * Holds a current value together with the collection of values it may take, as used by combo cells
 * in the edit table; setCurrentValue only accepts members of that collection, while equality,
 * hashing and text come from the current value alone.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import java.util.Arrays;
import java.util.Collection;

public class PComboValue
{
    private Object     myCurrentValue;
    private Collection myAvailableValues;

    public PComboValue(Object currentValue, Collection availableValues)
    {
        myCurrentValue = currentValue;
        myAvailableValues = availableValues;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the given array, so later changes to the
     * array show through.
     */
    public PComboValue(Object currentValue, Object[] availableValues)
    {
        this(currentValue, Arrays.asList(availableValues));
    }

    public Object getCurrentValue()
    {
        return myCurrentValue;
    }

    public void setCurrentValue(Object currentValue)
    {
        // A value not found in the available collection is ignored, and the old current value
        // stays in place.
        if(isAvailableValue(currentValue))
        {
            myCurrentValue = currentValue;
        }
    }

    public Collection getAvailableValues()
    {
        return myAvailableValues;
    }

    public void setAvailableValues(Collection availableValues)
    {
        myAvailableValues = availableValues;
    }

    public void setAvailableValues(Object[] availableValues)
    {
        myAvailableValues = Arrays.asList(availableValues);
    }

    public boolean isAvailableValue(Object value)
    {
        return myAvailableValues.contains(value);
    }

    public boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof PComboValue)
        {
            result = myCurrentValue.equals(((PComboValue)obj).myCurrentValue);
        }
        return result;
    }

    public int hashCode()
    {
        return myCurrentValue.hashCode();
    }

    public String toString()
    {
        return myCurrentValue.toString();
    }
}
