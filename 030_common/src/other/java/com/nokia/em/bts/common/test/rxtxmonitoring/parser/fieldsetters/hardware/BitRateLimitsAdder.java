/*
 * Writes one field's text as the secondary value of both the lower and the upper bit rate limit
 * counters on an EntityImpl, so a single reading fills both limits.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class BitRateLimitsAdder extends FieldSetter {

    @Override
    protected void applyValue(EntityImpl object, String value) {
        // VendorSetter's shared static flag, read before the two writes.
        int flag = VendorSetter.flag;
        object.putSecondaryValue(Counter.LOWER_BIT_RATE_LIMIT, value);
        object.putSecondaryValue(Counter.UPPER_BIT_RATE_LIMIT, value);
        // with the flag set, the call is counted
        if (flag != 0) {
            ScfUpdateState.counter++;
        }
    }
}
