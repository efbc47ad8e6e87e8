/*
 * Applies one text value as both the lower and the upper bit-rate limit of a Connector, so both
 * bounds end up equal. When HardwareFlags.flag is non-zero, it also flips ScfUpdateFlags.flag
 * afterwards.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParameterKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class BitRateLimitSetter extends FieldSetter<Connector> {

    @Override
    protected void applyValue(Connector object, String value) {
        int flag = HardwareFlags.flag;

        object.setLimit(ParameterKey.LOWER_BIT_RATE_LIMIT, value);
        object.setLimit(ParameterKey.UPPER_BIT_RATE_LIMIT, value);
        if (flag != 0) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }
}
