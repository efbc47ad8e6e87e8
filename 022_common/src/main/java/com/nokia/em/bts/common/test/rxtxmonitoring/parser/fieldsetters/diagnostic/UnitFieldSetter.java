/*
 * Stores a field's text unchanged as the unit of a diagnostic record, with no check against any
 * known unit list.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class UnitFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        diagData.setUnit(fieldValue);
    }

}
