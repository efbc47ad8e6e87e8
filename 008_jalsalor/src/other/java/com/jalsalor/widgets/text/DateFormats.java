package com.jalsalor.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Simple formatting utilities for use in a common location.
 */
public class DateFormats {
	private static final DateFormat dateFormat, timeFormat, isoFormat;
	private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	
	
	private DateFormats() { }
	
	/**
	 * Decodes a string stored XOR-masked with a five-character key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Given a Date, formats with the shared date format.
	 * @param d to format. If null, returns empty string.
	 * @return formatted date.
	 */
	public static String formatDate(Date d) {
		if (null == d)
			return "";
		return (dateFormat.format(d));
	}
	
	/**
	 * Given a Calendar, formats to the current Date format string
	 * in the Calendar's time zone.
	 * @param c to format
	 * @return formatted date.
	 */
	public static String formatCalendarDate(Calendar c) {
		if (null == c)
			return "";
		SimpleDateFormat fmt = new SimpleDateFormat(strings[3]);
		fmt.setTimeZone(c.getTimeZone());
		return fmt.format(c.getTime());
	}
	
	
	/**
	 * Given a Date, formats with the shared time format.
	 * @param d to format. If null, returns empty string.
	 * @return formatted time.
	 */
	public static String formatTime(Date d) {
		if (null == d)
			return "";
		return (timeFormat.format(d));
	}

	
	/**
	 * Given a Calendar, formats to the current Time format string
	 * in the Calendar's time zone.
	 * @param c to format
	 * @return formatted time.
	 */
	public static String formatCalendarTime(Calendar c) {
		if (null == c)
			return "";
		SimpleDateFormat fmt = new SimpleDateFormat(strings[0]);
		fmt.setTimeZone(c.getTimeZone());
		return fmt.format(c.getTime());
	}

	
	/**
	 * Given a Date, formats with the shared ISO format.
	 * @param d to format. If null, returns empty string.
	 * @return formatted date and time.
	 */
	public static String formatIso(Date d) {
		if (null == d)
			return "";
		return isoFormat.format(d);
	}

	
	/**
	 * Given a Calendar, formats to the current ISO format string
	 * in the Calendar's time zone.
	 * @param c to format
	 * @return formatted date and time.
	 */
	public static String formatCalendarIso(Calendar c) {
		if (null == c)
			return "";
		SimpleDateFormat fmt = new SimpleDateFormat(strings[5]);
		fmt.setTimeZone(c.getTimeZone());
		return fmt.format(c.getTime());
	}
	

	
	
	public static String formatDate(Date d, TimeZone tz) {
		return formatWithPattern(d, tz, strings[4]);
	}
	public static String formatCalendarDate(Calendar c, TimeZone tz) {
		if (null == c)
			return "";
		return formatDate(c.getTime(), tz);
	}
	
	public static String formatTime(Date d, TimeZone tz) {
		return formatWithPattern(d, tz, strings[8]);
	}
	public static String formatCalendarTime(Calendar c, TimeZone tz) {
		if (null == c)
			return "";
		return formatTime(c.getTime(), tz);
	}
	
	public static String formatIso(Date d, TimeZone tz) {
		return formatWithPattern(d, tz, strings[6]);
	}
	public static String formatCalendarIso(Calendar c, TimeZone tz) {
		if (null == c)
			return "";
		return formatIso(c.getTime(), tz);
	}
	
	private static String formatWithPattern(Date d, TimeZone tz, String pattern) {
		if (null == d)
			return "";
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		fmt.setTimeZone(tz);
		return fmt.format(d.getTime());
	}
	
	public static DateFormat newDateFormat() {
		return new SimpleDateFormat(strings[7]);
	}
	
	public static DateFormat newTimeFormat() {
		return new SimpleDateFormat(strings[2]);
	}
	
	public static DateFormat newIsoFormat() {
		return new SimpleDateFormat(strings[1]);
	}
	
	static {
		dateFormat = new SimpleDateFormat(strings[10]);
		timeFormat = new SimpleDateFormat(strings[11]);
		isoFormat =  new SimpleDateFormat(strings[9]);
	}
}
