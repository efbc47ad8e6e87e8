/*
 * Sets a measurement's category by matching the text exactly, case included, against each
 * AttributeKind's toString, and falls back to EMPTY when nothing matches or the value is null.
 * When DiagnosticFlags.flag is set, only the first kind is tried, and a miss also flips
 * ScfUpdateFlags.flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AttributeKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParsedMeasurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticStatusSetter extends FieldSetter<ParsedMeasurement> {

    @Override
    protected void applyValue(ParsedMeasurement object, String value) {
        boolean flag = DiagnosticFlags.flag;

        for (AttributeKind category : AttributeKind.values()) {
            if (category.toString().equals(value)) {
                object.setCategory(category);
                return;
            }
            if (flag) {
                ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
                break;
            }
        }
        object.setCategory(AttributeKind.EMPTY);
    }
}
