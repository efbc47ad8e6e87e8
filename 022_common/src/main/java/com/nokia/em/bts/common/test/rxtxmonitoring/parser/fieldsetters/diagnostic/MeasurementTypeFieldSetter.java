/*
 * Maps a field's text to a MeasurementType constant and stores it on a diagnostic record, falling
 * back to EMPTY when nothing matches.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class MeasurementTypeFieldSetter extends FieldSetter {

    @Override
    protected void setField(final DiagnosticDataImpl diagData, final String fieldValue) {
        // Matching is an exact, case-sensitive comparison against each constant's toString, and
        // the first match wins.
        for (final MeasurementType type : MeasurementType.values()) {
            if (type.toString().equals(fieldValue)) {
                diagData.setMeasurementType(type);
                return;
            }
        }
        // This fallback is reached for unknown text and for a null field value, because
        // equals(null) is false for every constant.
        diagData.setMeasurementType(MeasurementType.EMPTY);
    }

}
