package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * SFP returns different timestamps for the measurements.
 * This class parses the timestamps.
 *
 */
public abstract class TimestampConverter {

	private final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static Date convert(String time) {
		// The pattern is 21 characters, and 19 once the quotes are dropped, which is the length of
		// a value such as 2020-01-01T12:00:00. The timezone offset must start at index 19.
		int dateFormatLength  = DATE_FORMAT.length() - 2 ; // 2 is for the quotes around 'T'
		if (time.length() <= dateFormatLength) {
			// incorrect date string
			return null;
		}

		// Rejects a value with no explicit offset, such as a trailing Z. Any character other than
		// + or - gives null.
		char sign = time.charAt(dateFormatLength);
		if (sign != '+' && sign != '-') {
			// incorrect timezone sign
			return null;
		}

		// For example, +02:00 becomes GMT+02:00. An offset TimeZone does not recognise falls back
		// to GMT.
		String timezone = "GMT" + time.substring(dateFormatLength);
		TimeZone timeZone = TimeZone.getTimeZone(timezone);

		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		dateFormat.setTimeZone(timeZone);

		try {
			// parse ignores the text after the seconds, so the offset takes effect only through
			// the zone set above. A new formatter is made on every call because SimpleDateFormat
			// is not thread-safe.
			return dateFormat.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

}
