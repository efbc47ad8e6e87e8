/*
 * Converts a field's text to a Date with DateParser.parseDateWithOffset and stores that Date, not
 * the raw string, as the last time of the MeasurementImpl.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import java.util.Date;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.DateParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LastTimeSetter extends FieldSetter{

    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        Date date = DateParser.parseDateWithOffset(value);
        object.setLastTime(date);
    }
}
