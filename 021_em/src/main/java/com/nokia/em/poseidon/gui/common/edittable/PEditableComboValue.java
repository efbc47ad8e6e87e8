/*
 * A combo value whose isAvailableValue always returns true, so setCurrentValue and the edit
 * table's multi-row write accept any value, not only listed ones.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import java.util.Collection;

public class PEditableComboValue extends PComboValue
{

    public PEditableComboValue(Object currentValue, Collection availableValues)
    {
        super(currentValue, availableValues);
    }

    public PEditableComboValue(Object currentValue, Object[] availableValues)
    {
        super(currentValue, availableValues);
    }

    public boolean isAvailableValue(Object value)
    {
        return true;
    }
}
