/*
 * Handles the errorTS field of diagnostic data by converting its text with TimestampConverter and
 * storing the resulting Date, which may be null.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;

public class ErrorTimestampFieldSetter extends FieldSetter {

    @Override
    protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
        diagData.setErrorTimestamp(TimestampConverter.convert(fieldValue));
    }
}
