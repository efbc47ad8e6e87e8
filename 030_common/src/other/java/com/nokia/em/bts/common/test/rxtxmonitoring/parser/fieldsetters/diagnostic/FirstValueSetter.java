/*
 * Copies a field's text unchanged into the measurement's first value, so no parsing happens and
 * the string form is kept as read.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class FirstValueSetter extends FieldSetter{

    
    
    
    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        object.setFirstValue(value);
    }

}
