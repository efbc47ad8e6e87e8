/*
 * Converts a field's text to a Date with DateParser.parseDateWithOffset and stores that Date, not
 * the raw string, as the average time of the MeasurementImpl being filled.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import java.util.Date;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.DateParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class AverageTimeSetter extends FieldSetter{

    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        Date date = DateParser.parseDateWithOffset(value);
        object.setAverageTime(date);
    }
}
