/*
 * Puts a field's text into the entity's primary value for the nominal bit rate counter, while
 * NominalBitRateAdder writes the secondary value of it.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class NominalBitRateSetter extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.NOMINAL_BIT_RATE, value);
    }

}
