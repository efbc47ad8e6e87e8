/*
 * Converts the raw text of a timestamp field with TimestampConverter and stores the result as the
 * first timestamp of a diagnostic record.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.TimestampConverter;

public class FirstTimestampFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        // Conversion runs before the setter, so whatever convert returns for this text is what
        // gets stored.
        diagData.setFirstTimestamp(TimestampConverter.convert(fieldValue));
    }

}
