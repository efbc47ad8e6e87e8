package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;

import java.io.File;
import java.util.Collection;

/**
 * Responsible for RET table-specific needs in combo contents.
 */
public class RetComboValue extends PComboValue
{
    /**
     * Constructor.
     */
    RetComboValue(Object theCurrentValue, Collection theListItems)
    {
        // The list items are passed unchanged to the base combo; this class only changes how the
        // current value is rendered.
        super(theCurrentValue, theListItems);
    }

    
    /**
     * Shows files by their name only, other values by their string form.
     */
    @Override
    public final String toString()
    {
        Object value = getCurrentValue();

        if (value instanceof File)
        {
            return ((File) value).getName();
        }
        // A null current value throws here; callers create the combo with an empty string rather
        // than null.
        return value.toString();
    }
}
