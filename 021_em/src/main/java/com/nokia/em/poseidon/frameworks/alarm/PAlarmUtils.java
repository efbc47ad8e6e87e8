package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This Helper Class contains various functions that can be usefull for alarm applications
 * Most of them, especially those related to time-format and -localization are
 * Static-Classes, thus by setting the dateFormat or resource bundle, the
 * format can be set for all other alarms
 */
public class PAlarmUtils {
    
    /** Format to polish the date. */
    private static DateFormat myDateFormat = DateFormat.getDateTimeInstance();
    
    /** Format to polish the current date.
     * It is necessary to use another DateFormat to have the right time according to the timezone */
    private static DateFormat myCurrentTimeDateFormat = DateFormat.getDateTimeInstance();

    /** Object used to access the resource bundle. */
    private static ResourceBundle myResourceBundle = I18n.getI18n().getBundle(PAlarmUtils.class);

    /**
     * This functions allows you to set the Date-Format used to display time-stamps.
     * The default DateTimeInstance will be set for all alarms. To localize, create
     * a date-instance with your format and set it with this function.
     * 
     * @param dateFormat
     */
    public static void setDateFormat(DateFormat dateFormat) {
        // Formats are shared by all alarms and are not thread-safe; localiseTime and getTimeStamp
        // also change this format's calendar.
        PAlarmUtils.myDateFormat = dateFormat;
        
        // A separate copy, so the calendar set by localiseTime on myDateFormat does not change the
        // zone used for the current time.
        myCurrentTimeDateFormat = (DateFormat) dateFormat.clone();
        // Calendar.getInstance(Locale) uses the default time zone.
        myCurrentTimeDateFormat.setCalendar(Calendar.getInstance(myResourceBundle.getLocale()));
    }
    
    /**
     * This functions returns the currently used Date-Format to display time-stamps.
     *
     * @return DatteFormat
     */
    public static DateFormat getDateFormat() {
        return PAlarmUtils.myDateFormat;
    }
    
    /**
     * Sets the resource bundle for the Alarm plugin. 
     * Default is the standard locale resource bundle application.
     * You only need to call this method, if you wish to obtain a different ResourceBundle
     * 
     * @param resourceBundle the instanciated resource bundle that shall be used
     */
    public static void setResourceBundle(ResourceBundle resourceBundle) {
        PAlarmUtils.myResourceBundle = resourceBundle;
    }
    
    /**
     * @param calendar
     * @return the date correctly formatted with the local
     */
    public static String localiseTime(Calendar calendar) {
        String result = "";
        // Returns "" for a null calendar, a null format, or any failure while looking up or
        // applying the message pattern.
        if (null != calendar && null != myDateFormat) {
            // Formatting in the calendar's own zone shows the alarm's local time rather than the
            // PC's.
            myDateFormat.setCalendar(calendar);
            Object arguments[] = new Object[1];
            arguments[0] = myDateFormat.format(calendar.getTime());
    		
            try {
                // The formatted date is inserted as {0} in the localized pattern.
                result = MessageFormat.format(myResourceBundle.getString("PAlarmPrinter.AlarmTime_Text"), arguments);
            } catch (Exception e) {
                result = "";
            }
        } 
        
        return result;
    }
    
    /**
     * Return the current time formatted with the current time date format.
     * @return	the current time as text
     */
    public static String getTime() {
        // Before any call to setDateFormat this uses the default date-time format.
        return myCurrentTimeDateFormat.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Return the time of the given calendar, formatted with its timezone.
     * 
     * @param calendar calendar to polish
     * 
     * @return the formatted time, or an empty string if no calendar is given.
     */
    public static String getTimeStamp(Calendar calendar){
        String result="";
        if(calendar==null){
            return result;
        }
        // This leaves the calendar's zone on the shared format, which affects later calls.
        myDateFormat.setCalendar(calendar);
        result=myDateFormat.format(calendar.getTime());
        return result;
    }
    
    /**
     * Return the GMT offset text of the given timezone.
     * @param tz timezone to polish, the date format's timezone if null
     * 
     * @return GMT offset text, with a DST mark if daylight time applies
     */
    public static String getTimezoneText(TimeZone tz){
        String result = "";
        String sign = "+";
        String signGMT = "";
        String gapGMT = "";
        
        String dst = "";
        if(tz == null){
            tz = myDateFormat.getTimeZone();
        }
        
        // Only the raw offset is used, so daylight saving time is shown as a separate mark and not
        // added to the hours.
        int rawOffset = tz.getRawOffset();
        if(rawOffset<0){
            rawOffset = -rawOffset;
            sign = "-";
        }
        // The absolute offset is read as milliseconds after the epoch in GMT. For example, -5h
        // gives sign "-", 05 and 00, so the text is "-05:00". Offsets of 24 hours or more would
        // wrap around.
        Date myDate = new Date(rawOffset);
        Calendar calendarGMT = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendarGMT.setTime(myDate);
        int hour = calendarGMT.get(Calendar.HOUR_OF_DAY);
        String h ="";
        if(hour<10){
            h = "0"+String.valueOf(hour);
        } else{
            h = String.valueOf(hour);
        }
        int minute = calendarGMT.get(Calendar.MINUTE);
        String m = "";
        if(minute<10){
            m = "0"+String.valueOf(minute);
        } else{
            m = String.valueOf(minute);
        }
        // Daylight time is checked at the time held by the shared format's calendar, which is the
        // last time formatted, not the current time.
        if(tz.inDaylightTime(myDateFormat.getCalendar().getTime())){
            dst = " "+myResourceBundle.getString("PAlarmView.Column.Time.DST_Text");
        }
        // For example, +1h in summer gives " " + GMT text + "+01:00" + " " + DST text.
        result = " "+myResourceBundle.getString("PAlarmView.Column.Time.GMT_Text")+sign+h+":"+m+dst;
        return result;
    }
    
}
