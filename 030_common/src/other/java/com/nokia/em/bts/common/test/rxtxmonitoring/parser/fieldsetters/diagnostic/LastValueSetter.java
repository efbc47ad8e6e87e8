/*
 * Copies a field's text unchanged into the measurement's last value, so unlike LastTimeSetter it
 * does no date parsing at all.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LastValueSetter extends FieldSetter{

    
        
    
    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        object.setLastValue(value);
    }

}
