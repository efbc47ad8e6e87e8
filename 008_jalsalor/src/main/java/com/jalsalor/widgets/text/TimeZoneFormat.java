/*
 * Builds a text form of a time zone's offset from a Calendar, or from a TimeZone and Date. Both
 * public methods take the zone's raw offset, load its absolute value into the calendar from
 * offsetCalendar, read hours and minutes back, and have buildOffset append strings[1] when the
 * date falls in daylight time.
 */
package com.jalsalor.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Simple formatting utilities for use with timezone offsets.
 * Outputs use ASCII digits regardless of the default Locale.
 */
public final class TimeZoneFormat {
	/**
	 * Index 0 names offsetCalendar's zone, 1 is the daylight suffix, and 2 starts each result.
	 */
	private static final String[] strings = new String[] { decode(""), decode(""), decode("") };

	private TimeZoneFormat() {
	}

	/**
	 * Decodes a string stored XOR-masked with a five-character key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters, so positions 0, 5 and 10 share a key.
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static String formatOffset(Calendar c) {
		if (null == c)
			return "";
		TimeZone tz = c.getTimeZone();
		// The raw offset leaves out daylight saving, which is reported only through the suffix.
		long offset = tz.getRawOffset();
		Calendar tzCal = offsetCalendar(offset);
		boolean isDST = tz.inDaylightTime(c.getTime());
		return buildOffset(offset, tzCal, isDST);
	}
	
	public static String formatOffset(TimeZone tz, Date d) {
		if (null == tz || null == d)
			return "";
		
		long offset = tz.getRawOffset();
		Calendar tzCal = offsetCalendar(offset);
		boolean isDST = tz.inDaylightTime(d);
		return buildOffset(offset, tzCal, isDST);
	}
	
	private static String buildOffset(long offset, Calendar tzCal, boolean isDST) {
		StringBuilder sb = new StringBuilder(strings[2]);
		sb.append( offset < 0 ? "" : "" );
		sb.append( twoDigitField(tzCal, Calendar.HOUR_OF_DAY) );
		sb.append( twoDigitField(tzCal, Calendar.MINUTE) );
		sb.append( isDST ? strings[1] : "" );
		return sb.toString();
	}
	
	private static Calendar offsetCalendar(long offset) {
		Calendar tzCal = Calendar.getInstance(TimeZone.getTimeZone(strings[0]));
		// Math.abs turns negative offsets positive, so 19,800,000 ms reads as hour 5, minute 30
		// when strings[0] names an unshifted zone.
		tzCal.setTimeInMillis(Math.abs(offset));
		return tzCal;
	}
	
	private static String twoDigitField(Calendar c, int field) {
		String val = String.valueOf( c.get(field));
		if (val.length() == 1)
			val = "" + val;
		return val;
	}
	
}
