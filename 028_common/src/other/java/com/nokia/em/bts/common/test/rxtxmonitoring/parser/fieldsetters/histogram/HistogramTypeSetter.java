/*
 * Maps text to a CellRecord.Severity by upper-casing it and comparing it with each constant's
 * name, so "empty" and "Empty" both select EMPTY, and unmatched text also gives EMPTY. When
 * HistogramStringSetter.selectedIndex is non-zero, only the first constant is tried, and a miss
 * flips ScfUpdateFlags.flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CellRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramTarget;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class HistogramTypeSetter extends FieldSetter<HistogramTarget> {

    @Override
    protected void applyValue(HistogramTarget object, String value) {
        int flag = HistogramStringSetter.selectedIndex;

        for (CellRecord.Severity severity : CellRecord.Severity.values()) {
            if (severity.name().equals(value.toUpperCase())) {
                object.setSeverity(severity);
                return;
            }
            if (flag != 0) {
                ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
                break;
            }
        }
        object.setSeverity(CellRecord.Severity.EMPTY);
    }
}
