/*
 * Gives the application its current time and zone. The calendar comes from AppContext and is given
 * a SnapshotTimeZone built from the shared defaultZone's id and the calendar's current time.
 * setServerZone and setLocalZone change that shared zone and stamp it with server or local clock
 * time. formatOffset renders a zone's raw offset as hours and minutes plus an optional daylight
 * suffix. formatDate parses a string in a fixed zone, then prints it in the current zone followed
 * by that offset. defaultZone is created in the static initializer, which every method relies on.
 */
package com.nokia.em.bts.common.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.nokia.widgets.text.DateTextFormatter;

public final class ServerTime {

	/**
	 * Shared zone whose id and timestamp seed every calendar returned by currentCalendar.
	 */
	private static SnapshotTimeZone defaultZone;

	private ServerTime() {
	}

	public static String formatCurrentOffset() {
		return formatOffset(currentTimeZone());
	}

	public static String formatOffset(TimeZone tz) 
	{
		String sign = "";
		String hoursText = "";
		String result = "";
		String minutesText = "";
		String summertime = "";
		String leadingZero = "";

		// Only the raw offset is read here, so daylight saving is shown by the suffix below and
		// not folded into the hours.
		long offset = tz.getRawOffset();
		if (offset < 0) {
			offset = -offset;
			sign = "";
		}
		// The absolute offset is treated as milliseconds after the epoch, so the hour and minute
		// fields of that instant, read in the messages[1] zone, give the offset's hours and
		// minutes.
		Date date = new Date(offset);
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone(messages[1]));
		calendar.setTime(date);

		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		if (hours < 10)
		{
			hoursText = hoursText + leadingZero;

			hoursText = hoursText + String.valueOf(hours);
			
			if (CoreUtils.debug)
				hoursText = String.valueOf(hours);
		} else
		{
			hoursText = String.valueOf(hours);
		}

		int minutes = calendar.get(Calendar.MINUTE);
		if (minutes < 10) {
			minutesText = minutesText + leadingZero;
			minutesText = minutesText + String.valueOf(minutes);

			if (CoreUtils.debug)
				minutesText = String.valueOf(minutes);
		} else {
			minutesText = String.valueOf(minutes);
		}
		
		// The suffix is added only when the shared zone uses daylight time and either the given
		// snapshot zone's timestamp or the current date falls in daylight time.
		if (defaultZone.useDaylightTime()) {
			if ((tz instanceof SnapshotTimeZone && defaultZone
					.inDaylightTime(new Date(((SnapshotTimeZone) tz)
							.getTimestamp())))
					|| tz.inDaylightTime(currentDate())) {
				summertime = messages[2];
			}
		}
		result = messages[0] + sign + hoursText + minutesText + summertime;
		return result;
	}

	public static TimeZone currentTimeZone() {
		return currentCalendar().getTimeZone();
	}

	public static void setServerZone(TimeZone timeZone) {
		defaultZone.setZoneId(timeZone.getID());
		// The zone is stamped with the application calendar's time, in contrast to setLocalZone,
		// which uses the local clock.
		defaultZone.setTimestamp(AppContext.getInstance().getCalendar().getTime()
				.getTime());
	}

	public static void setLocalZone(TimeZone timeZone) {
		defaultZone.setZoneId(timeZone.getID());
		defaultZone.setTimestamp(Calendar.getInstance().getTime().getTime());
	}

	public static long currentMillis() {
		return currentCalendar().getTimeInMillis();
	}

	public static Date currentDate() {
		return new Date(currentMillis());
	}

	/**
	 * Each call replaces the zone on the calendar from AppContext with a new SnapshotTimeZone
	 * stamped with that calendar's current time.
	 */
	public static Calendar currentCalendar() {
		Calendar calendar = AppContext.getInstance().getCalendar();
		calendar.setTimeZone(new SnapshotTimeZone(defaultZone.getID(), calendar
				.getTime().getTime()));
		return calendar;
	}

	/**
	 * The given format is changed in place and returned for chaining.
	 */
	public static DateFormat withCurrentZone(DateFormat dateFormat) {
		dateFormat.setTimeZone(currentTimeZone());
		return dateFormat;
	}

	public static String formatDate(String time, String pattern) {

		Date utilDate = parseDate(time, pattern);
		// Null, empty or unparsable input gives an empty string instead of an exception.
		if (utilDate == null) {
			return "";
		}

		String dateText = DateTextFormatter.format(utilDate, currentTimeZone());
		String offsetString = formatOffset(currentTimeZone());

		return dateText + " " + offsetString;

	}

	/**
	 * Returns null for null or empty input and also when parsing fails, because the ParseException
	 * is swallowed.
	 */
	private static Date parseDate(String time, String pattern) {
		Date utilDate = null;
		try 
		{
			if (null == time || time.isEmpty() == true)
			{
				return null;
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			simpleDateFormat.setTimeZone(TimeZone
					.getTimeZone(messages[3]));
			utilDate = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			
		}

		return utilDate;
	}

	private static final String[] messages;
	static {
		String[] decodedMessages = new String[4];
		for (int index = 0; index < decodedMessages.length; index++) {
			char chars[] = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (key == 0 ? 4 : (key == 1 ? 29 : (key == 2 ? 43
						: (key == 3 ? 67 : 79)))));
			}
			decodedMessages[index] = new String(chars).intern();
		}
		messages = decodedMessages;
		defaultZone = new SnapshotTimeZone();

	}

}
