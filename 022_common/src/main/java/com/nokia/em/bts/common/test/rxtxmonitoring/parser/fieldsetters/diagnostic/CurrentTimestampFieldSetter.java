/*
 * Converts the raw text of a timestamp field with TimestampConverter and stores the result as the
 * current timestamp of a diagnostic record.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.TimestampConverter;

public class CurrentTimestampFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        // The raw string is never kept; only the converted value reaches the record.
        diagData.setCurrentTimestamp(TimestampConverter.convert(fieldValue));
    }

}
