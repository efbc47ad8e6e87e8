/*
 * Puts a field's text, as read, into the entity's primary value for the connector type counter,
 * with no parsing or checks done here.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class ConnectorTypeSetter extends FieldSetter {

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.CONNECTOR_TYPE, value);
    }

}
