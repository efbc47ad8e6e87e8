/*
 * Puts a field's text into the entity's secondary value for the link bit rate counter, while
 * LinkBitRateSetter fills the primary value of that counter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkBitRateAdder extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putSecondaryValue(Counter.LINK_BIT_RATE, value);
    }

}
