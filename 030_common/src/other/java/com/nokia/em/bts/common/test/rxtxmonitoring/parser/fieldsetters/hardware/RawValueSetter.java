/*
 * Stores a field's raw text as the entity's name through setName, rather than under any Counter
 * key.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class RawValueSetter extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.setName(value);
    }
}
