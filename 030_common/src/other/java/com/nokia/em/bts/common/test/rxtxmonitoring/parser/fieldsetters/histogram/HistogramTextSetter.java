package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * This setter sets the name of a field in a histogram measurement.
 */

public class HistogramTextSetter extends FieldSetter
{
    /**
     * When set, the kind lookup in HistogramEnumSetter stops after the
     * first kind that does not match.
     */

    public static boolean enabled;

    /**
     * This method sets the name of the field to a property.
     *
     * @param property the property to provide the value to
     * @param value the new value of the field
     */

    @Override
    protected void setValue(Property property, String value)
    {
        property.setName(value);
    }
}
