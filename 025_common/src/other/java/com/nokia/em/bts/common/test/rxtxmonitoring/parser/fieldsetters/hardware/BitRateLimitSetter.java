/*
 * Copies one text value into both the lower and the upper bit rate limit of an endpoint, then
 * bumps a shared counter when the static switch in VendorSetter is on.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * FieldSetter for the lower and upper bit rate limit.
 */
public class BitRateLimitSetter extends FieldSetter
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Endpoint endpoint, String value)
    {
            // Read once before the two writes, so the counter step follows the switch as it stood
            // when the call began.
            boolean countingEnabled = VendorSetter.countingEnabled;

            endpoint.setLimitValue(FieldSpec.LOWER_BIT_RATE_LIMIT, value);
        endpoint.setLimitValue(FieldSpec.UPPER_BIT_RATE_LIMIT, value);

        if (countingEnabled)
        {
                ScfUpdateState.callCount++;
        }
    }
}
