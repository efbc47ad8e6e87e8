package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.widgets.text.TextFormats;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * AlarmFormat is a convenience class for handling alarm related date formatting and time info.
 * <p>
 * It provides a public method for setting a <code>DateFormat</code> instance to use for formatting
 * output.
 */
public final class AlarmFormat {

	/** Date format to use for output string. **/
	private static DateFormat timeFormat;

	/** Date format for "current" time string. **/
	private static DateFormat shortTimeFormat;

	/** Locale specific alarm messages. **/
	private static LocalizedNode messages;

	private static final String[] strings;

	// Decodes the string table and sets up the default formats and messages.
	static {
		String[] decoded = new String[4];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 78;
								break;
							case 1:
								key = 11;
								break;
							case 2:
								key = 71;
								break;
							case 3:
								key = 52;
								break;
							default:
								key = 76;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					mode = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int at = limit;
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;
							strings = decoded;
							timeFormat = TextFormats.createDateTimeFormat();
							shortTimeFormat = TextFormats.createDateTimeFormat();
							messages = I18nManager.getInstance().getLocalizedNode(AlarmFormat.class);
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				mode = 0;
			}
		}
	}
	
	/**
	 * Private constructor forbids object creation for this class method utility wrapper.
	 */
	private AlarmFormat() {
	}

	/**
	 * Set a new DateFormat instance to use for formatting output string.
	 *
	 * @param timeFormat The DateFormat instance to use
	 */
	public static synchronized void setTimeFormat(DateFormat timeFormat) {
		AlarmFormat.timeFormat = timeFormat;
		shortTimeFormat = (DateFormat) AlarmFormat.timeFormat.clone();
		shortTimeFormat.setCalendar(Calendar.getInstance(
								messages.getLocale()));
	}

	/**
	 * Get DateFormat instance used for formatting output string. This is a reference - not a
	 * clone.
	 * 
	 * @return Date formatter object.
	 */
	public static DateFormat getTimeFormat() {
		return AlarmFormat.timeFormat;
	}

	/**
	 * Sets LocalizedNode object for internationalized messages.
	 *
	 * @param messages a <code>LocalizedNode</code>
	 */
	public static void setMessages(LocalizedNode messages) {
		AlarmFormat.messages = messages;
	}

	/**
	 * Format date and time.
	 * 
	 * @param d Date and time to be formatted
	 * @return Formatted date and time, empty if the message cannot be formatted
	 */
	public static synchronized String formatDate(Calendar d) {
		if (d != null && timeFormat != null) {
			timeFormat.setCalendar(d);
			Object[] args = new Object[] {timeFormat.format(d.getTime())};
			try {
				return MessageFormat.format(messages.getString(strings[0]), args);
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Format current date and time.
	 *
	 * @return Formatted current date and time
	 */
	public static synchronized String formatNow() {
		return shortTimeFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Format time portion of the calendar object.
	 * 
	 * @param d Date and time
	 * @return Formatted time string
	 */
	public static synchronized String formatTime(Calendar d) {
		if (d != null) {
			timeFormat.setCalendar(d);
			return timeFormat.format(d.getTime());
		}
		return "";
	}

	/**
	 * Format the raw UTC offset of the given <code>TimeZone</code>. The daylight saving time
	 * text is appended when the zone is in daylight saving time.
	 *
	 * @param zone a Reference <code>TimeZone</code> object
	 * @return Formatted UTC offset
	 */
	public static synchronized String formatUtcOffset(TimeZone zone) {
		String o = "";
		String d = "";
		String w = "";
		String s = "";
		TimeZone z = zone != null ? zone : timeFormat.getTimeZone();
		long lg = z.getRawOffset();

		if (lg < 0) {
			lg = -lg;
			d = "";
		}

		Date tmp = new Date(lg);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(strings[2]));
		c.setTime(tmp);
		int hours = c.get(Calendar.HOUR_OF_DAY);

		if (hours < 10) {
			o = o + String.valueOf(hours);
		}
		else {
			o = String.valueOf(hours);
		}

		int minutes = c.get(Calendar.MINUTE);

		if (minutes < 10) {
			s = s + String.valueOf(minutes);
		}
		else {
			s = String.valueOf(minutes);
		}

		if (z.inDaylightTime(timeFormat.getCalendar().getTime())) {
			w = " "
					+ messages.getString(strings[3]);
		}

		return new StringBuilder().append(" ").append(messages.getString(strings[1])).append(" ")
				.append(d).append(o).append(s).append(w).toString();
	}
}
