/*
 * Diagnostic field setter that parses a timestamp string and stores the resulting Date as the
 * maximum timestamp.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.TimestampConverter;

public class MaxTimestampFieldSetter extends FieldSetter {

	@Override
	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		// TimestampConverter returns null when no + or - offset follows the seconds or parsing
		// fails, so null is stored rather than an exception thrown.
		diagData.setMaxTimestamp(TimestampConverter.convert(fieldValue));
	}

}
