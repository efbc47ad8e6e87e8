/*
 * Converts the raw text of a timestamp field with TimestampConverter and stores the result as the
 * min timestamp of a diagnostic record.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.TimestampConverter;

public class MinTimestampFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        // Only the converted value is stored, never the original string.
        diagData.setMinTimestamp(TimestampConverter.convert(fieldValue));
    }

}
