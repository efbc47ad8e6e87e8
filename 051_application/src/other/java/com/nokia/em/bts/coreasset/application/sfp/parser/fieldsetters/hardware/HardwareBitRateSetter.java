/*
 * Stores one bit-rate string as both the lower and the upper limit, so the range collapses to a
 * single value, and counts calls in ToolBase's static counter while HardwareState.flag is set.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.FieldSink;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParameterKey;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

/**
 * Setter class for hardware bit rates.
 */
public class HardwareBitRateSetter extends FieldSetter 
{
    // Bitrates
    @Override
    protected void setBitRates(final FieldSink fs, final String value)
    {
        // The flag is read before either put, so the counter follows the value seen before the
        // sink is written.
        final boolean flag = HardwareState.flag;
        fs.putValue(
            ParameterKey.LOWER_BIT_RATE_LIMIT,
            value
        );
        fs.putValue(
            ParameterKey.UPPER_BIT_RATE_LIMIT,
            value
        );
        // Bump the shared counter when the state flag is set
        if (flag) {
            ToolBase.counter++;
        }
    }
}
