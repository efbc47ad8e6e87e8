/*
 * Copies a field's text unchanged into the measurement's average value, so unlike
 * AverageTimeSetter no date parsing or conversion happens here.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class AverageValueSetter extends FieldSetter{

    
    
    
    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        object.setAverageValue(value);
    }

}
