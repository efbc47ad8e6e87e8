/*
 * Copies one text field into both bit rate limits of the sink, so after this call the lower and
 * upper limits hold the same text.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.BitRateField;
import com.nokia.em.bts.coreasset.application.sfp.parser.BitRateSink;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class BitRateLimitSetter extends FieldSetter {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setValue(final BitRateSink record, final String value) {
        record.setField(BitRateField.LOWER_BIT_RATE_LIMIT, value);
        record.setField(BitRateField.UPPER_BIT_RATE_LIMIT, value);
    }
}
