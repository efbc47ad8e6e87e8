/*
 * Copies parsed text unchanged into a histogram target's value; HistogramTypeSetter reads the
 * public static selectedIndex to decide how many severities it tries.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramTarget;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class HistogramStringSetter extends FieldSetter<HistogramTarget> {

    public static int selectedIndex = 0;

    @Override
    protected void applyValue(HistogramTarget object, String value) {

        object.setValue(value);
    }
}
