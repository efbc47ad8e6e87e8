/*
 * Stores a field's text unchanged as the measurement's name, which is the only step its applyValue
 * override takes.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class NameSetter extends FieldSetter{

    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        object.setName(value);
    }

}
