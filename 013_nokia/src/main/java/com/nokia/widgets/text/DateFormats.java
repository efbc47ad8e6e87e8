package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {
  private static final String primaryText;
  private static final String secondaryText;
  private static final String tertiaryText;
  private static final DateFormat dateFormat;
  private static final DateFormat timeFormat;
  private static final DateFormat dateTimeFormat;

  private static final String[] strings;

  // decodes the obfuscated string constants
  static {
    String [] constants = new String[12];
    String primary = null;
    String secondary = null;
    String tertiary = null;
    String constant = "";
    int constantIndex = 11;
    decoding:
    while( true ) {
      int index = constantIndex;
      char[] chars = constant.toCharArray();
      for( int i = 0; i < chars.length; i++ ) {
        int key;
        switch( i % 5 ) {
          case 0: key = 60;
          break;
          case 1: key = 56;
          break;
          case 2: key = 72;
          break;
          case 3: key = 39;
          break;
          default: key = 113;
        }
        chars[i] = (char)( chars[i] ^ key );
      }
      constant = new String(chars).intern();
      switch( index ) {
        case 0:constants[1] = constant;
          constant = ""; constantIndex = 1;
        break;
        case 1:constants[2] = constant;
          constant = ""; constantIndex = 2;
        break;
        case 2:constants[3] = constant;
          constant = ""; constantIndex = 3;
        break;
        case 3:constants[4] = constant;
          constant = ""; constantIndex = 4;
        break;
        case 4:constants[5] = constant;
          constant = ""; constantIndex = 5;
        break;
        case 5:constants[6] = constant;
          constant = ""; constantIndex = 6;
        break;
        case 6:constants[7] = constant;
          constant = ""; constantIndex = 7;
        break;
        case 7:constants[8] = constant;
          constant = ""; constantIndex = 8;
        break;
        case 8:constants[9] = constant;
          constant = ""; constantIndex = 9;
        break;
        case 9:constants[10] = constant;
          constant = ""; constantIndex = 10;
        break;
        case 10:constants[11] = constant;
        break decoding;
        case 11:primary = constant;
          constantIndex = 12; constant = "";
        break;
        case 13:secondary = constant;
          constantIndex = -1; constant = "";
        break;
        case 12:tertiary = constant;
          constantIndex = 13; constant = "";
        break;
        default:constants[0] = constant;
          constant = "";
          constantIndex = 0;
      }
    }
    primaryText = primary;
    secondaryText = secondary;
    tertiaryText = tertiary;
    strings = constants;
    dateFormat = new SimpleDateFormat( strings[11] );
    timeFormat = new SimpleDateFormat( strings[9] );
    dateTimeFormat = new SimpleDateFormat( strings[10] );
  }
 
  /**
   * Private constructor to prevent instantiation.
   */
  private DateFormats() {
  }

  /**
   * Formats given date into date.
   * @param d Date to format
   * @return String containing formatted date
   */
  public static String formatDate( Date d ) {
    return ( d == null ) ? ( "" ) : ( dateFormat.format( d ) );
  }

  /**
   * Formats given calendar into date.
   * @param cal Calendar to format
   * @return String containing formatted date
   */
  public static String formatCalendar( Calendar cal ) {
    return ( cal == null ) ? ( "" ) : formatWithPattern( cal.getTime(), cal.getTimeZone(), strings[8] );
  }

  /**
   * Formats given date into time.
   * @param d Date to format
   * @return String containing formatted time
   */
  public static String formatTime( Date d ) {
    return ( d == null ) ? ( "" ) : ( timeFormat.format(d) );
  }

  /**
   * Formats given calendar into time.
   * @param cal Calendar to format
   * @return String containing formatted time
   */
  public static String formatCalendarTime( Calendar cal ) {
    return ( cal == null ) ? ( "" ) : formatWithPattern( cal.getTime(),  cal.getTimeZone(), strings[7] );
  }

  /**
   * Formats given date into date and time.
   * @param d Date to format
   * @return String containing formatted date and time
   */
  public static String formatDateTime( Date d ) {
    return ( d == null ) ? ( "" ) : ( dateTimeFormat.format( d ) );
  }

  /**
   * Formats given calendar into date and time.
   * @param cal Calendar to format
   * @return String containing formatted date and time
   */
  public static String formatCalendarDateTime( Calendar cal ) {
    return ( cal == null ) ? ( "" ) : formatWithPattern( cal.getTime(),  cal.getTimeZone(), strings[3] );
  }

  /**
   * Formats the date and zone using given time zone
   * @param d Date to format
   * @param tz Desired time zone
   * @return String containing formatted date
   */
  public static String formatDateInZone( Date d, TimeZone tz ) {
    return formatWithPattern( d, tz, strings[6] );
  }

  /**
   * Formats the date and zone using given time zone
   * @param cal Calendar to format
   * @param tz Desired time zone
   * @return String containing formatted date
   */
  public static String formatCalendarInZone( Calendar cal, TimeZone tz ) {
    return ( cal == null ) ? ( "" ) : formatDateInZone( cal.getTime(), tz );
  }

  /**
   * Formats the time using given time zone
   * @param d Date to format
   * @param tz Desired time zone
   * @return String containing formatted time
   */
  public static String formatTimeInZone( Date d, TimeZone tz ) {
    return formatWithPattern( d, tz, strings[5] );
  }

  /**
   * Formats the time using given time zone
   * @param cal Calendar to format
   * @param tz Desired time zone
   * @return String containing formatted time
   */
  public static String formatCalendarTimeInZone( Calendar cal, TimeZone tz ) {
    return ( cal == null ) ? ( "" ) : formatTimeInZone( cal.getTime(), tz );
  }

  /**
   * Formats the data/time and zone using given time zone 
   * @param d Date to format
   * @param tz Desired time zone
   * @return String containing formatted date and time
   */
  public static String formatDateTimeInZone( Date d, TimeZone tz ) {
    return formatWithPattern( d, tz, strings[0] );
  }

  /**
   * Formats the data/time and zone using given time zone
   * @param cal Calendar to format
   * @param tz Desired time zone
   * @return String containing formatted date and time
   */
  public static String formatCalendarDateTimeInZone( Calendar cal, TimeZone tz ) {
    return ( cal == null ) ? ( "" ) : formatDateTimeInZone( cal.getTime(), tz );
  }

  /**
   * Formats the date using a time zone and pattern.
   * @param d Date to format
   * @param tz Desired time zone
   * @param pattern Pattern to be used
   * @return String containing formatted date and time
   */
  private static String formatWithPattern( Date d, TimeZone tz, String pattern ) {
    if( d == null ) {
      return ( "" );
    }
    DateFormat dateTimeFormat = new SimpleDateFormat( pattern );
    dateTimeFormat.setTimeZone( tz );
    return dateTimeFormat.format( Long.valueOf( d.getTime() ) );
  }

  /**
   * Create new date format.
   * @return New date format
   */
  public static DateFormat createDateFormat() {
    return new SimpleDateFormat( strings[1] );
  }

  /**
   * Create new time format.
   * @return New time format
   */
  public static DateFormat createTimeFormat() {
    return new SimpleDateFormat( strings[2] );
  }

  /**
   * Create new date time format.
   * @return New date time format
   */
  public static DateFormat createDateTimeFormat() {
    return new SimpleDateFormat( strings[4] );
  }

}
