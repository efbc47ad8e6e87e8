/*
 * Formats RF scan times with seconds, e.g. 14:05:09 GMT +0200, and appends " DST" when the value's
 * zone is in daylight saving at that instant.
 */
package com.nokia.em.bts.common.rf.service.util;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class RFScanDateTimeFormatter extends RFTestAbstractDateTimeFormatter {
	private static final String PATTERN_TIME = "HH:mm:ss 'GMT' xx";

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
