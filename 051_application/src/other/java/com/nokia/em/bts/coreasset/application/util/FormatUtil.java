/*
 * Formats plain-text tables and turns dates, calendars, durations, counts and alarm numbers into
 * display strings. The table path goes from computeColumnWidths, which measures the titles and
 * then folds each row's widths into a per-column maximum, to padRow, which pads every cell to that
 * width. The border flag adds the title row and a dash line above the data. A null date or
 * calendar yields defaultLabel instead of throwing.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.alarm.Alarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class FormatUtil {

	private static final String separator = System.getProperty("");
	private static final String defaultLabel = "";
	private static final DateFormat dateFormat = new SimpleDateFormat("");

	public static String formatTable(String[][] table, String[] titles) {
		return formatTableWithBorder(table, titles, true);	
	}

	public static String formatTableWithBorder(String[][] table, String[] titles, boolean border) {
		// The titles fix the column count; data rows can only raise the widths of columns the
		// titles already have.
		int[] widths = computeColumnWidths(table, titles);
		StringBuilder tableBuilder = new StringBuilder();
		if (border) {
			// print header and its dash line only when required
			tableBuilder.append(padRow(titles, widths));
			tableBuilder.append(separator);
			tableBuilder.append(dashLine(widths));
			tableBuilder.append(separator);
		}
		for (int i = 0; i < table.length; i++) {
			// print all data rows
			tableBuilder.append(padRow(table[i], widths));
			// The separator goes only between rows, so the result does not end with one.
			if (i < (table.length - 1)) {
				tableBuilder.append(separator);
			}
		}
		return tableBuilder.toString();
	}

	private static String dashLine(int[] widths) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < widths.length; i++) {
			// Each column gets a run of dashes equal to its width; widths {3, 5} give "---" and
			// "-----".
			char[] chars = new char[widths[i]];
			Arrays.fill(chars, '-');
			sb.append(chars);
			if (i < (widths.length - 1)) { // Append when not last.
				sb.append("");
			}
		}
		return sb.toString();
	}

	public static String formatCalendar(Calendar calendar) {
		if (calendar == null) {
			return defaultLabel;
		}

		// A new formatter set to the calendar's own zone shows its local wall time rather than the
		// time in the default zone.
		SimpleDateFormat format = new SimpleDateFormat("");
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	public static String formatDate(Date date) {
		if (date == null) {
			return defaultLabel;
		}
		return dateFormat.format(date);
	}

	protected static String padRow(String[] row, int[] widths) {
		StringBuilder row_builder = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (row[i] != null) {
				row_builder.append(row[i]);
				// A cell is padded on the right up to its column width; "ab" in a width-5 column
				// gets three spaces.
				row_builder.append(spaces(widths[i] - row[i].length()));
			} else {
				row_builder.append(spaces(widths[i])); // pad empty cell
			}
			row_builder.append(""); // column separator
		}
		// A row with no cells leaves the builder empty, so delete gets a negative start and
		// throws.
		row_builder.delete(row_builder.length() - 2, row_builder.length()); // remove the last two characters
		return row_builder.toString();
	}

	/**
	 * A count of zero or less yields an empty string.
	 */
	protected static String spaces(int n) {
		StringBuilder bldr = new StringBuilder();
		for (int i = 0; i < n; i++) {
			bldr.append(" ");
		}
		return bldr.toString();
	}

	protected static int[] computeColumnWidths(String[][] table, String[] titles) {
		int[] width_array = measureWidths(titles);
		for (int i = 0; i < table.length; i++) {
			// maxWidths writes into its first argument and returns it, so width_array keeps the
			// running maximum for each column.
			width_array = maxWidths(width_array, measureWidths(table[i]));
		}
		return width_array;
	}

	private static int[] maxWidths(int[] left_widths, int[] right_widths) {
		for (int i = 0; i < left_widths.length; i++) {
			// When a row has fewer cells than there are columns, the remaining widths stay as they
			// are.
			if (right_widths.length > i) {
				left_widths[i] = Math.max(left_widths[i], right_widths[i]);
			}
		}
		return left_widths;
	}

	protected static int[] measureWidths(String[] row) {
		int[] width_array = new int[row.length];
		for (int i = 0; i < row.length; i++) {
			if (row[i] != null) {
				width_array[i] = row[i].length();
			} else {
				width_array[i] = 0; // null cell has zero width
			}
		}
		return width_array;
	}

	public static String formatDuration(long duration) {
	    // Input is in milliseconds, and integer division drops the fraction: 3,725,000 ms gives
	    // 3725 s, which is 1 h, 2 min and 5 s. Hours do not wrap at 24.
	    duration /= 1000;
	    
	    long hours = duration / 3600;
	    long minutes = (duration % 3600) / 60;
	    long seconds = duration % 60;
	    
	    return "" + twoDigits(hours) + "" + twoDigits(minutes) + "" + twoDigits(seconds);
	}

	private static String twoDigits(long number) {
	    // Values below ten get a different prefix from larger ones; three-digit values keep all
	    // their digits.
	    return (number < 10 ? "" : "") + String.valueOf(number);
	}	

	public static String pluralize(String text, long count) {
	    // Only a count of exactly one takes the first suffix; zero and negative counts take the
	    // second.
	    return text + (count == 1 ? "" : "");
	}

    public static String formatAlarmId( Alarm alarm )
    {
        long number = alarm.getAlarmNumber();
        try {
            // The hexadecimal digits are read back as a decimal number, so 0x1234 (4660) becomes
            // 1234. Digits a to f make the parse fail.
            number = Long.parseLong( Long.toHexString( number ) );
        }
        catch ( NumberFormatException e ) {
            // keep the raw value when the hex digits are not all decimal
        }
        
        return "" + number;
    }

}
