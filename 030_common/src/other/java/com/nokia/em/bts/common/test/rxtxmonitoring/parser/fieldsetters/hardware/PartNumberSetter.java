/*
 * Puts a field's text, unchanged, into the entity's primary value for the part number counter,
 * storing it as a string with no checks.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class PartNumberSetter extends FieldSetter {

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.PART_NUMBER, value);
        
    }

}
