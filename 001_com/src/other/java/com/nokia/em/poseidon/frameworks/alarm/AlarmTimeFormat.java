package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class to format Calendar alarm time to strings.
 * 
 * 
 */
public final class AlarmTimeFormat {
	private static DateFormat dateFormat;
	private static DateFormat clockFormat;
	private static ResourceNode messages;
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
		dateFormat = DateFormats.createDateFormat();
		clockFormat = DateFormats.createDateFormat();
		messages = TranslatorFactory.getInstance().getNode(AlarmTimeFormat.class);
	}

	/**
	 * Constructor.
	 */
	private AlarmTimeFormat() {
	};

	/**
	 * Decodes an entry of the string table.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Sets date format for alarm time formatting. Format is set through
	 * java.text.DateFormat class. formatDate, formatNow, formatGmtOffset and
	 * formatTime methods will use DateFormat until changed with new setDateFormat
	 * method call.
	 * 
	 * @param df
	 *            Format used in date string formatting functions of this library.
	 */
	synchronized public static void setDateFormat(DateFormat df) {
		AlarmTimeFormat.dateFormat = df;
		AlarmTimeFormat.clockFormat = (DateFormat) dateFormat.clone();
		AlarmTimeFormat.clockFormat.setCalendar(Calendar.getInstance(messages.getLocale()));
	}

	/**
	 * Returns current date format in use for alarm time formatting
	 * 
	 * @return Format used in date string formatting functions of this library.
	 */
	public static DateFormat getDateFormat() {
		return AlarmTimeFormat.dateFormat;
	}

	/**
	 * Sets messages object for alarm time formatter.
	 * 
	 * @param msgs
	 *            messages object used in alarm time formatting.
	 */
	public static void setMessages(ResourceNode msgs) {
		AlarmTimeFormat.messages = msgs;
	}

	/**
	 * Formats date Calendar.
	 * 
	 * @param aDate
	 *            A Calendar object.
	 * @return String formatted to date.
	 */
	synchronized public static String formatDate(Calendar aDate) {
		String dateString = null;
		if (aDate == null || dateFormat == null)
			return "";

		dateFormat.setCalendar(aDate);
		Object[] formatParam = { dateFormat.format(aDate.getTime()) };
		try {
			dateString = MessageFormat.format(messages.getString(strings[3]), formatParam);
		} catch (Exception e) {
			return "";
		}
		return dateString;
	}

	/**
	 * Formats current time.
	 * 
	 * @return String formatted to time.
	 */
	synchronized public static String formatNow() {
		String timeString = "";
		timeString = clockFormat.format(new Date(System.currentTimeMillis()));
		return timeString;
	}

	/**
	 * Formats calendar alarm time in local time zone oriented format.
	 * 
	 * @param aDate
	 *            A Calendar object.
	 * @return String formatted to correct alarm time format.
	 */
	synchronized public static String formatTime(Calendar aDate) {
		String timeString = "";

		if (aDate == null)
			return "";

		// set formatTime calendar object - get date from calendar object given
		dateFormat.setCalendar(aDate);

		// format output string with formattedTime args and formatter
		timeString = dateFormat.format(aDate.getTime());

		return timeString;
	}

	/**
	 * Formats the raw GMT offset of a time zone, followed by a daylight saving
	 * marker when daylight time is in effect.
	 * 
	 * @param tz
	 *            TimeZone used to get GMT offset; the date format's zone when null.
	 * @return formattedTime String with the GMT offset.
	 */
	synchronized public static String formatGmtOffset(TimeZone tz) {
		boolean breakEarly = Alarm.breakEarly;
		String formattedTime = "", sign = "", dst = "";

		if (tz == null)
			tz = dateFormat.getTimeZone();

		long offset = tz.getRawOffset();
		if (offset < 0) {
			sign = "";
			offset = -offset;
		}

		Date offsetDate = new Date(offset);
		Calendar offsetParts = Calendar.getInstance(TimeZone.getTimeZone(strings[2]));
		offsetParts.setTime(offsetDate);

		// hour
		int hour = offsetParts.get(java.util.Calendar.HOUR_OF_DAY);
		String hourString = "";
		if (hour < 10) {
			hourString += String.valueOf(hour);
			if (breakEarly)
				hourString = String.valueOf(hour);
		} else
			hourString = String.valueOf(hour);

		// minute
		int minute = offsetParts.get(java.util.Calendar.MINUTE);
		String minuteString = "";
		if (minute < 10) {
			minuteString += String.valueOf(minute);
			if (breakEarly)
				minuteString = String.valueOf(minute);
		} else
			minuteString = String.valueOf(minute);

		if (tz.inDaylightTime(dateFormat.getCalendar().getTime())) {
			dst = " " + messages.getString(strings[1]);
		}

		formattedTime = " " + messages.getString(strings[0]) + " " + sign + hourString + minuteString + dst;

		if (BaseController.trackingEnabled) {
			Alarm.breakEarly = !breakEarly;
		}

		return formattedTime;
	}
}
