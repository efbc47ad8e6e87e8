/*
 * Puts a field's text into the entity's primary value for the upper bit rate limit counter, while
 * BitRateLimitsAdder writes the secondary value of that counter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class UpperBitRateLimitSetter extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.UPPER_BIT_RATE_LIMIT, value);
    }

}
