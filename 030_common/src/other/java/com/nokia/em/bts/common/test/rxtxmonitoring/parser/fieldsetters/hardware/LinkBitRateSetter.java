/*
 * Puts a field's text into the entity's primary value for the link bit rate counter, the
 * counterpart of LinkBitRateAdder, which writes the secondary value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkBitRateSetter extends FieldSetter {
    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.LINK_BIT_RATE, value);
    }
}
