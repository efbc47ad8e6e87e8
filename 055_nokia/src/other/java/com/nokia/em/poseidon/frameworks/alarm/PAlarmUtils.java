package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class PAlarmUtils {

	private PAlarmUtils() {}

	/**
	 * This is used for formatting timestamps in the content.
	 */
	private static DateFormat myDateFormat = TimestampFormatter.getLongFormatter();

	/**
	 * This is used for formatting current time stamp.
	 */
	private static DateFormat myCurrentTimeDateFormat = TimestampFormatter.getLongFormatter();

	/**
	 * Stores the resource bundle used for translations. 
	 */
	private static ResourceBundle myResourceBundle = I18n.getI18n().getBundle(PAlarmUtils.class);

	/**
	 * This is used to set the date format.
	 */
	public static synchronized void setDateFormat(final DateFormat dateFormat) {
		myDateFormat = dateFormat;
		// The clone gives getTime its own formatter, so localiseTime and getTimeStamp can change
		// the shared formatter's calendar without touching current-time output.
		myCurrentTimeDateFormat = (DateFormat)myDateFormat.clone();
		// The current-time formatter keeps a calendar for the bundle's locale, using the default
		// time zone rather than any caller's calendar.
		myCurrentTimeDateFormat.setCalendar(Calendar.getInstance(myResourceBundle.getLocale()));
	}

	/**
	 * Returns the date format.
	 */
	public static DateFormat getDateFormat() {
		return myDateFormat; 
	}
	
	/**
	 * Sets the resource bundle used for translations.
	 */
	public static void setResourceBundle(final ResourceBundle resourceBundle) {
		myResourceBundle = resourceBundle;
	}

	/**
	 * This is used to get translated local date and time. 
	 */
	public static synchronized String localiseTime(final Calendar calendar) {
		String localisedTime = "";
		if ((calendar != null) && (myDateFormat != null)) {
			// The shared formatter takes the caller's calendar so the text is in that calendar's
			// time zone; this change stays after the call.
			myDateFormat.setCalendar(calendar);
			Object[] params = new Object[1];
			params[0] = myDateFormat.format(calendar.getTime());
			try {
				// If the key is missing or formatting fails, the result stays the empty string.
				localisedTime = MessageFormat.format(myResourceBundle.getString("PAlarmPrinter.AlarmTime_Text"), params);
			} catch(Exception e) {
				// Do nothing
			}
		}
		return localisedTime;
	}

	/**
	 * This is used to get the current time.
	 */
	public static synchronized String getTime() {
		return myCurrentTimeDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * This is used to get formatted time-stamp based on 
	 * the calendar.
	 */
	public static synchronized String getTimeStamp(final Calendar cal) {
		if (cal == null) {
			return "";
		}

		// This leaves the caller's calendar on the shared formatter, which getTimezoneText later
		// reads for its daylight check.
		myDateFormat.setCalendar(cal);
		return myDateFormat.format(cal.getTime());
	}

	/**
	 * This is used to get formatted time zone.
	 */
	public static synchronized String getTimezoneText(final TimeZone givenTimeZone) {
		String sign = "+";
		String hours = "";
		String minutes = "";
		String dst = "";

		TimeZone timeZone = givenTimeZone;
		if (timeZone == null) {
			timeZone = myDateFormat.getTimeZone();
		}

		// Raw offset leaves out daylight saving; DST is shown as a separate suffix below.
		long offset = timeZone.getRawOffset();

		if (offset < 0) {
			offset = -offset;
			sign = "-";
		}

		// The absolute offset in milliseconds, read as a GMT time of day, gives hours and minutes;
		// for example, 19800000 ms reads as 05:30. Offsets of 24 hours or more would wrap.
		Date offsetDate = new Date(offset);
		Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		gmtCalendar.setTime(offsetDate);
		int intHours = gmtCalendar.get(Calendar.HOUR_OF_DAY);
		if (intHours < 10) {
			hours = "0" + String.valueOf(intHours);
		} else {
			hours = String.valueOf(intHours);
		}

		int intMinutes = gmtCalendar.get(Calendar.MINUTE);
		if (intMinutes < 10) {
			minutes = "0" + String.valueOf(intMinutes);
		} else {
			minutes = String.valueOf(intMinutes);
		}

		// check if timezone is under daylight saving
		if (timeZone.inDaylightTime(myDateFormat.getCalendar().getTime())) {
			dst = " " + myResourceBundle.getString("PAlarmView.Column.Time.DST_Text");
		}

		// Example: a zone at raw offset -3.5 hours gives " <GMT text> -0330".
		return " " + myResourceBundle.getString("PAlarmView.Column.Time.GMT_Text") +
			" " + sign + hours + minutes + dst;
	}
}
