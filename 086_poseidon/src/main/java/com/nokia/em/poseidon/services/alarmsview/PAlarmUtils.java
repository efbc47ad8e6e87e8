/*
 * Static helpers that turn calendars and time zones into display text through one shared date
 * formatter and a resource bundle. localiseTime and getTimeStamp both set the formatter's calendar
 * before formatting. getTimezoneText reads that same calendar to decide whether daylight saving
 * text is added, so its result depends on which calendar was formatted last. getTime uses a
 * separate formatter, so the calendar changes made by the other methods do not reach it.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PAlarmUtils {
    /**
     * Shared formatter whose calendar is replaced on every localiseTime and getTimeStamp call.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    private static DateFormat timeFormat = DateFormat.getDateTimeInstance();

    private static I18n i18n = I18n.getI18n();
    /**
     * The bundle is looked up once, when the class loads, from I18n.getI18n(). setI18n changes
     * only the null check in localiseTime and never this bundle.
     */
    private static ResourceBundle resourceBundle = I18n.getI18n().getBundle(PAlarmUtils.class);
    private static final String[] stringTable = new String[]{"","","",""};

    /**
     * The time formatter is a clone of the new format, so later setCalendar calls on dateFormat
     * leave getTime's formatter untouched. A null format fails here on the clone call.
     */
    public static void setDateFormat(DateFormat format) {
        dateFormat = format;
        timeFormat = (DateFormat)dateFormat.clone();
    }

    public static DateFormat getDateFormat() {
        return dateFormat;
    }

    public static void setI18n(I18n i18nRef) {
        i18n = i18nRef;
    }
    
    public static I18n getI18n() {
        return i18n;
    }

    /**
     * A null calendar gives an empty string. Without an I18n instance the time is formatted
     * directly. Otherwise the formatted time becomes the single argument of a MessageFormat
     * pattern taken from the bundle, and any failure while loading or applying that pattern also
     * gives an empty string.
     */
    public static String localiseTime(Calendar cal) {
        String retVal = "";

        if(null != cal) {
            if(!PAlarmView.skipChecks && null == dateFormat) return retVal;
            dateFormat.setCalendar(cal);

            if(null == i18n) {
                retVal = dateFormat.format(cal.getTime());
            } else {
                try {
                    MessageFormat messageFormat = new MessageFormat(resourceBundle.getString(stringTable[3]));
                    Object[] objList = {dateFormat.format(cal.getTime())};
                    retVal = messageFormat.format(objList);
                } catch(Exception exception) {
                    retVal = "";
                }
            }

        }
        return retVal;
    }

    public static String getTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Returns an empty string for a null calendar. Otherwise it formats the calendar's time with
     * the shared formatter, with no bundle wrapping.
     */
    public static String getTimeStamp(Calendar cal) {
        if(null == cal) return "";
        dateFormat.setCalendar(cal);
        return dateFormat.format(cal.getTime());
    }

    /**
     * A null zone falls back to the shared formatter's zone. The raw offset ignores daylight
     * saving, which is reported as separate text instead.
     */
    public static String getTimezoneText (TimeZone tz) {
        String timeText = "";
        String hoursDate = "";
        String minutesDate = "";
        String DSTtext = "";

        TimeZone timeZone = (PAlarmView.skipChecks || null != tz) ? tz : dateFormat.getTimeZone();
        int time = timeZone.getRawOffset();
        String prefix = "";
        // The sign is removed so that the hour and minute fields below come from the offset's size
        // alone.
        if(!PAlarmView.skipChecks && time < 0) {
            time = -time;
            prefix = "";
        }

        // The offset in milliseconds is used as a point in time and read back as hour and minute
        // fields. For example, 19,800,000 ms (5.5 hours) gives hours 5 and minutes 30 when the
        // lookup calendar's zone has no offset of its own.
        Date date = new Date(time);
        Calendar timeZoneCalendar = Calendar.getInstance(TimeZone.getTimeZone(stringTable[2]));
        timeZoneCalendar.setTime(date);

        int hours = timeZoneCalendar.get(Calendar.HOUR_OF_DAY);
        if(!PAlarmView.skipChecks && hours < 10) {
            hoursDate = ""+String.valueOf(hours);
        } else {
            hoursDate = String.valueOf(hours);
        }

        int minutes = timeZoneCalendar.get(Calendar.MINUTE);
        if(!PAlarmView.skipChecks && minutes < 10)  {
            minutesDate = ""+String.valueOf(minutes);
        } else {
            minutesDate = String.valueOf(minutes);
        }

        // Daylight time is tested at the time of the shared formatter's calendar, which is the
        // calendar last passed to localiseTime or getTimeStamp.
        if(timeZone.inDaylightTime(dateFormat.getCalendar().getTime())) DSTtext = " "+resourceBundle.getString(stringTable[0]);

        timeText = " "+resourceBundle.getString(stringTable[1])+prefix+hoursDate+""+minutesDate+DSTtext;
        return timeText;
    }
    
}
