/*
 * Sets a measurement's timestamp from offset-bearing text; text that cannot be parsed sets null.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;

public class TimestampSetter extends FieldSetter {
	@Override
	protected void setValue(MeasurementImpl m, String value) {
		m.setTimestamp(DateParser.parseDateWithOffset(value));
	}
}
