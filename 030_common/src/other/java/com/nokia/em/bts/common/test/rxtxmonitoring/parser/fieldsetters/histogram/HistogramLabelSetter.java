package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * This setter sets the label in a histogram field.
 *
 */




public class HistogramLabelSetter extends FieldSetter
{
    /**
     * This method sets the value of the field to a property.
     *
     * @param property the property to provide the value to
     * @param value the new value of the field
     */



    @Override
    protected void setValue(Property property, String value)
    {
        property.setValue(value);
    }
}
