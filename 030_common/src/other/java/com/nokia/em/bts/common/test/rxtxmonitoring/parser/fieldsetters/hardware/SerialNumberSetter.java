/*
 * Puts a field's text, unchanged, into the entity's primary value for the serial number counter,
 * with no parsing or validation in this setter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class SerialNumberSetter extends FieldSetter {
    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.SERIAL_NUMBER, value);
        
    }
}
