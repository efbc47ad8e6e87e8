/*
 * Keeps one shared OffsetTimeZone, customZone, which holds the chosen zone id and a base time
 * taken from the server clock or the local clock. currentCalendar takes the server clock's
 * calendar and attaches a fresh OffsetTimeZone built from customZone's id. currentTimeZone,
 * currentTimeMillis and currentDate are all derived from that calendar. formatOffset turns a
 * zone's raw offset into sign, hours, minutes and an optional daylight suffix. formatParsedDate
 * and formatParsedDateTime parse strings and render them in the current zone. Until an apply
 * method runs, customZone holds the JVM default zone.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.ServerClock;
import com.nokia.widgets.text.DateTextFormat;
import com.nokia.widgets.text.ZoneTextFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneUtil {

	private static final String offsetPrefix = "";
	private static final String suffixDaylight = "";
	private static final String zoneName = "";
	private static final String utcZone = "";

	/**
	 * Shared mutable state: the apply methods write it, and currentCalendar and formatOffset read
	 * it.
	 */
	private static OffsetTimeZone customZone = new OffsetTimeZone();

	private TimeZoneUtil() {
	}

	public static String formatCurrentOffset() {
		return formatOffset(currentTimeZone());
	}

	public static String formatOffset(TimeZone zone) {

		String suffixDay = "";
		String offsetPrefixWithMinus = "";
		int hourOffset = 0;
		int minuteOffset = 0;
		// The raw offset leaves out daylight saving, so only the suffix reports whether daylight
		// time is in effect.
		long offset = zone.getRawOffset();
		if (offset < 0) {
			offsetPrefixWithMinus = "";
			offset = -offset;
		}

		// The absolute offset is treated as an instant after the epoch so that calendar fields
		// yield hours and minutes; 19,800,000 ms gives 5 hours and 30 minutes.
		Date date = new Date(offset);

		String hoursString = null;
		String minutesString = null;

		Calendar calendarUTC = Calendar.getInstance(TimeZone.getTimeZone(zoneName));
		calendarUTC.setTime(date);
		hourOffset = calendarUTC.get(Calendar.HOUR_OF_DAY);

		if (hourOffset < 10) {
			hoursString = "" + String.valueOf(hourOffset);
			// When Log.enabled is set, single-digit values lose the prefix that was just added.
			if (Log.enabled) {
				hoursString = String.valueOf(hourOffset);
			}
		} else {
			hoursString = String.valueOf(hourOffset);
		}

		minuteOffset = calendarUTC.get(Calendar.MINUTE);
		if (minuteOffset < 10) {
			minutesString = "" + String.valueOf(minuteOffset);
			if (Log.enabled) {
				minutesString = String.valueOf(minuteOffset);
			}
		} else {
			minutesString = String.valueOf(minuteOffset);
		}
		// The suffix is considered only when customZone observes daylight time, even if the zone
		// being formatted is a different one.
		if (customZone.useDaylightTime()) {

			// For an OffsetTimeZone argument, its base time is tested against customZone's rules.
			// Any zone is also tested at the current server date.
			if ((zone instanceof OffsetTimeZone && customZone.inDaylightTime(new Date(((OffsetTimeZone) zone).getBaseTime()))) || zone.inDaylightTime(currentDate())) {
				suffixDay = suffixDaylight;
			}
		}

		return offsetPrefix + offsetPrefixWithMinus + hoursString + minutesString + suffixDay;

	}

	public static TimeZone currentTimeZone() {
		return currentCalendar().getTimeZone();
	}

	public static void applyTimeZoneFromServer(TimeZone zone) {
		// Only the zone id is carried over, and the base time comes from the server clock.
		customZone.setZone(zone.getID());
		Calendar serverCalendar = ServerClock.getInstance().getCalendar();
		customZone.setBaseTime(serverCalendar.getTime().getTime());
	}

    public static void applyTimeZoneLocal( TimeZone zone )
    {
        customZone.setZone( zone.getID() );
        // Same as the server variant, but the base time comes from the local clock.
        Calendar calendar = Calendar.getInstance();
        customZone.setBaseTime( calendar.getTime().getTime() );
    }

	public static Calendar currentCalendar() {
		Calendar serverCalendar = ServerClock.getInstance().getCalendar();
		// The new zone's base time is this call's server time, so its daylight state reflects the
		// moment of the call.
		serverCalendar.setTimeZone(new OffsetTimeZone(customZone.getID(), serverCalendar.getTime().getTime()));
		return serverCalendar;
	}

	public static long currentTimeMillis() {
		return currentCalendar().getTimeInMillis();
	}

	public static Date currentDate() {
		return new Date(currentTimeMillis());
	}

	public static DateFormat withCurrentZone(DateFormat format) {
		// Changes the given format in place and returns the same object.
		format.setTimeZone(currentTimeZone());
		return format;
	}

	public static String formatParsedDate(String value, String format) {
		Date date = parseDate(value, format);
		if (date == null) {
			return "";
		}
		// Appends the formatted current offset, while formatParsedDateTime appends a zone name for
		// the parsed date instead.
		return DateTextFormat.formatDate(date, currentTimeZone()) + " " + formatOffset(currentTimeZone());
	}

	private static Date parseDate(String value, String format) {
		try {
			// A null or empty value and unparsable text both return null, which the callers turn
			// into an empty string.
			if (value == null || value.isEmpty()) {
				return null;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			// Text is parsed in the zone named by utcZone, not in the current zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone(utcZone));
			return dateFormat.parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatParsedDateTime(String value, String format) {
		Date date = parseDate(value, format);
		if (date == null) {
			return "";
		}
		// The zone text is computed for the parsed date, so the daylight state shown is that
		// date's, not today's.
		return DateTextFormat.formatDate(date, currentTimeZone()) + " " + ZoneTextFormat.formatZone(currentTimeZone(), date);
	}
}
