package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.alarm.Alarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for doing various simple formattings into text format.
 */
public class TextFormattingUtils
{
  /**
   * Uses the platform line separator, so the output differs between operating systems.
   */
  private static final String LF = System.getProperty("line.separator");
  private static final String LONG_PATTERN_WITH_TIMEZONE = "dd.MM.yyyy HH:mm:ss Z";
  private static final DateFormat DATE_FORMATTER_FOR_MEDIUM =
    new SimpleDateFormat(LONG_PATTERN_WITH_TIMEZONE);
  /**
   * Creates a table from the data given.
   *
   * Example input data:   data[][] = {{"Zack", "150"},
   *                            {"Anna-Maria", "7"},
   *                            {"Frederick", "25"}};
   *
   *          names = {"Child", "Time"};
   *
   * Example output:
   *
   * Child       Time
   * ----------  ----
   * Zack        150
   * Anna-Maria  7
   * Frederick   25
   *
   * @param data     The same number of columns for every row
   * @param names    Column names correspodning to data
   * @return         Formatted table
   */
  public static String formatTableToText(String[][] data, String[] names)
  {
    return formatTableToText(data, names, true);
  }

  /**
   * Creates a table from the data given.
   *
   * Example input data:   data[][] = {{"Zack", "150"},
   *                            {"Anna-Maria", "7"},
   *                            {"Frederick", "25"}};
   *
   *          names = {"Child", "Time"};
   *
   * Example output:
   *
   * Child       Time
   * ----------  ----
   * Zack        150
   * Anna-Maria  7
   * Frederick   25
   *
   * @param data     The same number of columns for every row
   * @param names    Column names correspodning to data
   * @param header   If set to true, displays the column header
   * @return         Formatted table
   */

  public static String formatTableToText(String[][] data, String[] names, boolean header)
  {
    int[] columnLengths = calculateColumnWidths(data, names);
    StringBuilder sb = new StringBuilder();
    if(header)
    {
      sb.append(formatTableRowToString(names, columnLengths));
      sb.append(LF);
      sb.append( getHeaderSeparator(columnLengths) );
      sb.append(LF);
    }
    for (int j = 0; j < data.length; j++)
    {
      sb.append( formatTableRowToString(data[j], columnLengths) );
      // No separator follows the last row, so the text never ends with LF unless data is empty and
      // the header was written.
      if(j<data.length-1)
      {
        sb.append(LF);
      }
    }
    return sb.toString();
  }

  private static String getHeaderSeparator(int[] columnLengths)
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i<columnLengths.length; i++)
    {
      // The dash count equals the column width, and the two-space gap matches the gap between row
      // cells.
      char[] chars = new char[columnLengths[i]];
      Arrays.fill(chars, '-');
      sb.append(chars);
      if(i<columnLengths.length-1)
      {
        sb.append("  ");
      }
    }
    return sb.toString();
  }

  public static String applyLongTimeZoneFormat(Calendar time)
  {
    if(time == null)
    {
      return "";
    }
    // A new formatter is set to the Calendar's own zone, so the Z offset matches it. The Date
    // overload uses the shared formatter in the JVM default zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat(LONG_PATTERN_WITH_TIMEZONE);
    dateFormat.setTimeZone(time.getTimeZone());
    return dateFormat.format(time.getTime());
  }

  public static String applyLongTimeZoneFormat(Date date)
  {
    if(date == null)
    {
      return "";
    }
    return DATE_FORMATTER_FOR_MEDIUM.format(date);
  }

  protected static String formatTableRowToString(String[] rowData, int[] columnLengths)
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i<rowData.length; i++)
    {
      if(rowData[i] != null)
      {
        sb.append(rowData[i]);
        // Pads the cell to its column width. The number of widths comes from names, so a row with
        // more cells than there are names runs past columnLengths and throws.
        sb.append( getIndentation( columnLengths[i]-rowData[i].length() ) );
      }
      else
      {
        sb.append( getIndentation( columnLengths[i] ) );
      }
      sb.append("  ");
    }
    // Drops the two-space gap added after the last cell. A row with no cells leaves the builder
    // empty, and this delete then throws StringIndexOutOfBoundsException.
    sb.delete(sb.length()-2, sb.length());
    return sb.toString();
  }

  /**
   * Zero or a negative value yields an empty string.
   */
  protected static String getIndentation(int indentation)
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i<indentation; i++)
      sb.append(" ");
    return sb.toString();
  }

  /**
   * Each width is the longest of the header and all cells in that column, with null counted as 0.
   * In the example, "Anna-Maria" gives 10 and "Time" gives 4.
   */
  protected static int[] calculateColumnWidths(String[][] data, String[] names)
  {
    int[] lengths = calculateColumnWidths(names);
    for(int j = 0; j<data.length; j++)
    {
      int[] dataLengths = calculateColumnWidths(data[j]);
      lengths = findMaxValues(lengths, dataLengths);
    }
    return lengths;
  }

  /**
   * Updates aArray in place and returns it. Only the first aArray.length entries are compared, so
   * extra cells are ignored and a shorter row leaves the remaining widths unchanged.
   */
  private static int[] findMaxValues(int[] aArray, int[] anotherArray)
  {
    for(int i = 0; i<aArray.length; i++)
    {
      if(anotherArray.length > i)
      {
        aArray[i] = Math.max(aArray[i], anotherArray[i]);
      }
    }
    return aArray;
  }

  protected static int[] calculateColumnWidths(String[] row)
  {
    int[] lenghts = new int[row.length];
    for(int i = 0; i<row.length; i++)
    {
      if(row[i] != null)
      {
        lenghts[i] = row[i].length();
      }
      else
      {
        lenghts[i] = 0;
      }
    }
    return lenghts;
  }
  /**
   * Converted expected execution time into string format.
   *
   * @param execTime  the number of milliseconds of execution time
   * @return the corresponding string representation
   */
  public static String formatExecutionTime(long execTime)
  {
    long hours;
    long minutes;
    long seconds;

    // convert to seconds
    execTime /= 1000;

    // calculate hours, minutes and seconds
    hours = execTime / 3600;
    // Milliseconds are truncated to whole seconds first. For example, 3725999 ms becomes 3725 s,
    // which is 1 h, 2 min and 5 s, giving "01:02:05". Hours never wrap at 24, so long runs give
    // wider hour fields such as "100:00:00".
    minutes = (execTime % 3600) / 60;
    seconds = execTime % 60;

    return prefixNumber(hours) + ":" +
      prefixNumber(minutes) + ":" +
      prefixNumber(seconds);
  }

  /**
   * Converts int to string value and prefix "0" if int value is less that 10.
   *
   * @param number  value to be converted
   * @return the corresponding string value.
   */
  private static String prefixNumber(long number)
  {
    String prefix = "";
    // Only values below 10 are padded, so numbers of 10 or more keep their full width.
    if (number < 10)
    {
      prefix += "0";
    }

    return prefix + String.valueOf(number);
  }

  /**
   * Creats plural form for specified value.
   *
   * @param value  value to be processed
   * @param word   word of which plural form should be created
   * @return the corresponding plural word form
   */
  public static String getPlural(String word, long value)
  {
    // Only exactly 1 gets no suffix; 0, 2 and -1 all get "s".
    return word + ( (value != 1) ? "s" : "");
  }

  /**
   * Returns user readable alarm code used by S&M.
   *
   * @param alarm  alarm to be processed
   * @return the corresponding number
   */
  public static String getAlarmCode(Alarm alarm)
  {
    // Reads the hex digits as a decimal number: alarm number 4660 is hex "1234" and becomes 1234.
    // If the hex form contains a letter (43981 is "abcd"), parsing fails and the original decimal
    // value is returned unchanged.
    long code = alarm.getAlarmNumber();
    try
    {
      // read the hex digits as a decimal number
      code = Long.parseLong(Long.toHexString(code));
    }
    catch (NumberFormatException e)
    {
      // something wrong so leave as is.
    }

    return String.valueOf(code);
  }
}
