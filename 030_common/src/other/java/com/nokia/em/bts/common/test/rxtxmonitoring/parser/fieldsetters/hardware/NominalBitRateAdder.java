/*
 * Puts a field's text into the entity's secondary value for the nominal bit rate counter, while
 * NominalBitRateSetter fills the primary value of that counter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class NominalBitRateAdder extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putSecondaryValue(Counter.NOMINAL_BIT_RATE, value);
    }

}
