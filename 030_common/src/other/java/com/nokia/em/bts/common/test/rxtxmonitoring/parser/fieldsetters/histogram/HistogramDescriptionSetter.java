package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 *
 * This setter sets the description of histograms.
 */
public class HistogramDescriptionSetter extends FieldSetter
{

    /**
     * This method sets the description of the property.
     * @param property the measurement we're parsing
     * @param value the description
     */

    @Override
    protected void setValue(Property property, String value)
    {
        property.setDescription(value);
    }

}
