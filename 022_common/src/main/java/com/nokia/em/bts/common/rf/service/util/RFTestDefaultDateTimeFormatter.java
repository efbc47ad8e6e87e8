/*
 * Default RF test time format with minute precision, e.g. 14:05 GMT +0200, plus the DST tag;
 * createTestDataFile stamps metadata with it.
 */
package com.nokia.em.bts.common.rf.service.util;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class RFTestDefaultDateTimeFormatter extends RFTestAbstractDateTimeFormatter {
	private static final String PATTERN_TIME = "HH:mm 'GMT' xx";

	@Override
	public String formatTime(final ZonedDateTime dateTime) {
		if (dateTime == null) {
			throw new IllegalArgumentException();
		}

		final StringBuilder builder = new StringBuilder();
		builder.append(dateTime.format(DateTimeFormatter.ofPattern(PATTERN_TIME)));
		builder.append(getDSTTag(dateTime));
		return builder.toString();
	}
}
