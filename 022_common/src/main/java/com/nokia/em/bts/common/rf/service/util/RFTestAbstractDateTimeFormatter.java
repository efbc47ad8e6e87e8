/*
 * Shared base for the RF test date-time formatters. format joins the fixed dd.MM.uuuu date and the
 * subclass's time with one space, and subclasses append getDSTTag to their own time text. Each
 * public entry point throws IllegalArgumentException on null.
 */
package com.nokia.em.bts.common.rf.service.util;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;

public abstract class RFTestAbstractDateTimeFormatter {
	private static final String PATTERN_DATE = "dd.MM.uuuu";
	private static final String ZONE_DST = "DST";

	public String format(final ZonedDateTime dateTime) {
		if (dateTime == null) {
			throw new IllegalArgumentException();
		}

		return formatDate(dateTime) + " " + formatTime(dateTime);
	}

	public String formatDate(final ZonedDateTime dateTime) {
		if (dateTime == null) {
			throw new IllegalArgumentException();
		}

		return dateTime.format(DateTimeFormatter.ofPattern(PATTERN_DATE));
	}

	public abstract String formatTime(final ZonedDateTime dateTime);

	protected String getDSTTag(final ZonedDateTime dateTime) {
		final ZoneId zoneId = dateTime.getZone();
		final ZoneRules zoneRules = zoneId.getRules();

		// The rules of the value's own zone decide at its instant, so a fixed-offset zone never
		// gets the tag.
		if (zoneRules.isDaylightSavings(dateTime.toInstant())) {
			return " " + ZONE_DST;
		}
		return "";
	}

}
