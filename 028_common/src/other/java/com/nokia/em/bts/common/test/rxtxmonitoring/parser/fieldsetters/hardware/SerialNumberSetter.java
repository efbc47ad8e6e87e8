/*
 * Stores the parsed text unchanged as a Connector's SERIAL_NUMBER parameter; nothing here trims or
 * validates it.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParameterKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class SerialNumberSetter extends FieldSetter<Connector> {

    @Override
    protected void applyValue(Connector dest, String value) {

        dest.setParameter(ParameterKey.SERIAL_NUMBER, value);
    }
}
