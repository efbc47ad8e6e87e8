/*
 * Renders a time zone's raw offset as text and adds an extra marker when the zone is in daylight
 * time at the given moment. Both public methods take the raw offset and turn its absolute value
 * into a calendar in the zone named by strings[0]. They then read hours and minutes from that
 * calendar to build the string. The strings table is filled once by the static block before any
 * method runs.
 */
package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class OffsetFormatter {

  private static final String[] strings;

  // decodes the obfuscated string constants
  static {
    String [] constants = new String[3];
    String constant = "";
    int constantIndex = -1;
    // The loop makes three passes, filling slots 0, 1 and 2 in that order, and stops after slot 2
    // when constantIndex is set back to -1.
    do {
      int index = constantIndex;
      char[] chars = constant.toCharArray();
      for( int i = 0; i < chars.length; i++ ) {
        int key;
        switch( i % 5 ) {
          case 0: key = 70;
          break;
          case 1: key = 84;
          break;
          case 2: key = 97;
          break;
          case 3: key = 10;
          break;
          default: key = 21;
        }
        chars[ i ] = (char)( chars[ i ] ^ key );
      }
      constant = new String(chars).intern();
      switch( index ) {
        case 0:constants[ 1 ] = constant;
          constant = ""; constantIndex = 1;
        break;
        case 1:constants[ 2 ] = constant;
          constantIndex = -1;
        break;
        default:constants[0] = constant;
          constant = ""; constantIndex = 0;
      }
    } while( constantIndex != -1 );
    strings = constants;
  }

  private OffsetFormatter() {
    // prevents instantiation
  }

  public static String formatOffset( Calendar dateTime ) {
    if( null == dateTime ) {
      return "";
    }
    TimeZone timeZone = dateTime.getTimeZone();
    // Only the raw offset is printed, so daylight time changes the appended marker but not the
    // hours and minutes shown.
    long offset = (long)timeZone.getRawOffset();
    return buildOffsetString( offset, calendarForOffset( offset ),
        timeZone.inDaylightTime( dateTime.getTime() ) );
  }

  public static String formatOffsetAt( TimeZone timeZone, Date instant ) {
    if( null == timeZone || null == instant ) {
      return "";
    }
    long offset = (long)timeZone.getRawOffset();
    return buildOffsetString( offset, calendarForOffset( offset ), timeZone.inDaylightTime( instant ) );
  }

  private static String buildOffsetString( long offset, Calendar date, boolean isInDaylightTime ) {
    StringBuilder buffer = new StringBuilder( strings[1] );
    buffer.append( offset < 0 ? "" : "" );
    buffer.append( fieldText( date, Calendar.HOUR_OF_DAY ) );
    buffer.append( fieldText( date, Calendar.MINUTE ) );
    buffer.append( isInDaylightTime ? strings[2] : "" );
    return buffer.toString();
  }

  private static Calendar calendarForOffset( long offset ) {
    // Treating the absolute offset as milliseconds since the epoch lets HOUR_OF_DAY and MINUTE,
    // read in this zone, supply the offset's hour and minute fields.
    Calendar result = Calendar.getInstance( TimeZone.getTimeZone( strings[0] ) );
    result.setTimeInMillis( Math.abs( offset ) );
    return result;
  }

  private static String fieldText( Calendar calendar, int field ) {
    String fieldText = String.valueOf( calendar.get( field ) );
    return fieldText.length() == 1 ? "" + fieldText : fieldText;
  }
}
