/*
 * Stores a field's text unchanged as the first value of a diagnostic record; the string is not
 * converted to a number.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class FirstValueFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        diagData.setFirstValue(fieldValue);
    }

}
