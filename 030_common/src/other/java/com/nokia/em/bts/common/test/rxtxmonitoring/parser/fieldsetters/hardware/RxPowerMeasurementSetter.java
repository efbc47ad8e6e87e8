/*
 * Puts a field's text into the entity's primary value for Counter.RX_POWER_MEASUREMENT, keeping
 * the reading as a string without any numeric conversion.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class RxPowerMeasurementSetter extends FieldSetter {
    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.RX_POWER_MEASUREMENT, value);
    }
}
