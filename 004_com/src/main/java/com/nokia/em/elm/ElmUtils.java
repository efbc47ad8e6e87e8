package com.nokia.em.elm;

import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ElmUtils
{
   /**
    * Return System dependant line separator e.g. "\n" or "\r\n". In Windows it
    * is "\r\n" In Linux it is "\n"
    */
   public static String getSystemLineSeparator()
   {
      return (System.getProperty("line.separator"));
   }

   /**
    * Returns current system date and time in the default date-time format
    * of the default locale.
    */
   public static String getDateAndTimeText()
   {
      DateFormat formatter = null;
      Calendar calendar = null;

      formatter = DateFormat.getDateTimeInstance();
      calendar = Calendar.getInstance();
      return ( formatter.format( calendar.getTime()));
   }

   /**
    * Returns current system default time zone.
    * 
    * @return time zone in simple format e.g.: GMT+02:00
    */
   public static String getTimeZoneText()
   {
      return getTimeZoneText( Calendar.getInstance().getTimeZone());
   }

   /**
    * Returns system time zone in simple format e.g.: GMT+02:00
    * 
    * @param zone
    * @return time zone in simple format
    */
   public static String getTimeZoneText( TimeZone zone)
   {
      String sign = "+";
      String hour = "";
      String minute = "";
      String dst = "";

      // The raw offset excludes daylight saving; DST is flagged separately as a suffix instead of
      // being added to the offset.
      int offset = zone.getRawOffset();

      if ( offset < 0)
      {
         offset = -offset;
         sign = "-";
      }

      // The raw offset in milliseconds is read as a time after the epoch in GMT, so its hour and
      // minute fields give the offset. Example: 7200000 ms gives 02:00. Offsets of 24 hours or
      // more would wrap.
      Date date = new Date( offset);
      Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( "GMT"));
      calendar.setTime( date);

      int h = calendar.get( Calendar.HOUR_OF_DAY);

      if ( h < 10)
      {
         hour += "0" + String.valueOf( h);
      }
      else
      {
         hour += String.valueOf( h);
      }

      int m = calendar.get( Calendar.MINUTE);
      if ( m < 10)
      {
         minute += "0" + String.valueOf( m);
      }
      else
      {
         minute += String.valueOf( m);
      }

      // DST is checked against the current moment, not the time the offset describes.
      if ( zone.inDaylightTime( Calendar.getInstance().getTime()))
      {
         dst = " DST";
      }
      else
      {
         dst = "";
      }

      // The result starts with a space, e.g. " GMT+02:00 DST"; callers concatenating it rely on
      // that.
      return " GMT" + sign + hour + ":" + minute + dst;
   }

   /**
    * Pads the string at its end with '\0' characters up to the given length,
    * or cuts it to that length if it is longer.
    * 
    * @param unFormattedString -
    *           The String whitch needs to be formatted
    * @param length -
    *           The number of characters the string will be
    * @return - The formatted string
    */

   public static String getPaddedString( String unFormattedString, int length)
   {
      // Pads with NUL characters, so the result may contain invisible characters at the end.
      return getPaddedString( unFormattedString, ( char) 0, length);
   }

   /**
    * Pads the string at its end with the given character up to the given
    * length, or cuts it to that length if it is longer.
    */
   public static String getPaddedString( String unFormattedString, char padChar, int length)
   {
      StringBuffer stringBuffer = null;
      String leftAdjstedAoString = null;

      stringBuffer = new StringBuffer( unFormattedString);
      if ( stringBuffer.length() > length)
      {
         leftAdjstedAoString = stringBuffer.substring( 0, length);
      }
      else
      {
         while ( stringBuffer.length() < length)
         {
            stringBuffer.append( padChar);
         }
         leftAdjstedAoString = stringBuffer.toString();
      }
      return leftAdjstedAoString;
   }

   /**
    * Appends the suffix to the file name if the path contains no dot.
    */
   public static File addSuffixToFile( File f, String suffix)
   {
      File modifiedFile = f;
      if ( modifiedFile != null)
      {
         String fileStr = modifiedFile.toString();
         // Any dot anywhere in the path, including in a directory name, prevents adding the
         // suffix.
         if ( fileStr.indexOf( ".") == -1)
         {
            fileStr += ( "." + suffix);
         }
         // Always returns a new File for non-null input, even when unchanged; null input returns
         // null.
         modifiedFile = new File( fileStr);
      }
      return modifiedFile;
   }

   /**
    * Get anti-aliasing hints for text rendering within current platform
    * @return Map-key-value pairs containing hints for needed settings
    */
   public static Map<RenderingHints.Key, Object> getAntiAliasing() {
      // The desktop map is returned as is, so callers writing to it affect the shared toolkit
      // property.
      Map< RenderingHints.Key, Object> desktopHints = (Map< RenderingHints.Key, Object>)
       Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
      Map<RenderingHints.Key, Object> hints;
      if (desktopHints != null)
      {
        hints = desktopHints;
      }
      else {
        hints = new HashMap< RenderingHints.Key, Object>();
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      }
      return hints;
    }
}
