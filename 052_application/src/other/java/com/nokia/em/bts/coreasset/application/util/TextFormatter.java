/*
 * Renders string tables as fixed-width text and formats calendars, dates, durations and alarm ids.
 * formatTable gets each column's width from the longest of its header and cells (columnWidths,
 * lengths, maxWidths). formatRow then pads every cell with spaces to that width. Rows are joined
 * with a separator read from a system property. A header row and a dash rule can come first. The
 * static block fills the lookup strings before building the shared date formatter from one of
 * them.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import com.nokia.em.bts.rp.master.alarm.AlarmEntry;

public class TextFormatter {

    private static final DateFormat dateFormat;
    private static final String reservedText;

    /**
     * Includes the header row and dash rule.
     */
    public static String formatTable(String[][] table, String[] headers) {
        return formatTable(table, headers, true);
    }

    /**
     * No separator follows the last row; with an empty table and the header enabled, the result
     * ends with the separator after the dash rule.
     */
    public static String formatTable(String[][] table, String[] headers, boolean experimental) {
        int[] lengths = columnWidths(table, headers);
        StringBuilder sb = new StringBuilder();
        if (experimental) {
            sb.append(formatRow(headers, lengths));
            sb.append(separator);
            sb.append(dashes(lengths));
            sb.append(separator);
        }
        for (int rowCount = 0; rowCount < table.length; rowCount++) {
            sb.append(formatRow(table[rowCount], lengths));
            if (rowCount < (table.length) - 1)
                sb.append(separator);
        }
        return sb.toString();
    }

    /**
     * Example: widths [2, 4] give two dashes, lookupStrings[0], then four dashes.
     */
    private static String dashes(int[] lengths) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lengths.length; i++) {
            char[] stars = new char[lengths[i]];
            Arrays.fill(stars, '-');
            sb.append(stars);
            if (i < lengths.length - 1) {
                sb.append(lookupStrings[0]);
            }
        }
        return sb.toString();
    }

    public static String formatCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(lookupStrings[2]);
        // Formats in the calendar's own zone rather than the JVM default, so the printed time
        // matches the calendar's fields.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String formatDate(Date date) {
        return date == null ? "" : dateFormat.format(date);
    }

    /**
     * Rows must have at least one column and no more columns than the widths array; the last two
     * characters are deleted to drop the delimiter after the final cell.
     */
    protected static String formatRow(String[] columns, int[] lengths) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                sb.append(columns[i]);
                // A cell longer than its width gets a negative count, and spaces then returns
                // nothing.
                sb.append(spaces(lengths[i] - columns[i].length()));
            } else {
                sb.append(spaces(lengths[i]));
            }
            sb.append(lookupStrings[1]);
        }
        sb.delete(sb.length() - 2, sb.length());
        return sb.toString();
    }

    protected static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The column count comes from the headers: cells beyond it are ignored, and shorter rows leave
     * widths unchanged. Example: headers Id and Name give [2, 4], then row 100 with a null cell
     * gives [3, 4].
     */
    protected static int[] columnWidths(String[][] content, String[] headers) {
        int[] max = lengths(headers);
        for (int i = 0; i < content.length; i++) {
            max = maxWidths(max, lengths(content[i]));
        }
        return max;
    }

    private static int[] maxWidths(int[] max, int[] elements) {
        for (int i = 0; i < max.length; i++) {
            if (elements.length > i) {
                max[i] = Math.max(max[i], elements[i]);
            }
        }
        return max;
    }

    protected static int[] lengths(String[] text) {
        int[] lengths = new int[text.length];
        for (int i = 0; i < text.length; i++) {
            if (text[i] != null) {
                lengths[i] = text[i].length();
            } else {
                lengths[i] = 0;
            }
        }
        return lengths;
    }

    public static String formatDuration(long durationInMs) {
        // Milliseconds are truncated and hours are not capped; e.g. 3725000 ms gives 3725 s, so 1
        // hour, 2 minutes and 5 seconds.
        long duration = durationInMs / 1000;
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;

        return formatUnit(hours) + "" + formatUnit(minutes) + "" + formatUnit(seconds);
    }

    private static String formatUnit(long value) {
        return (value < 10 ? "" : "")
                + String.valueOf(value);
    }

    public static String appendSuffix(String text, long value) {
        String suffix = value != 1 ? "" : "";
        return text + suffix;
    }

    public static String hexAsDecimal(AlarmEntry alarm) {
        long id = alarm.getId();

        try {
            // The hex digits of the id are read back as a decimal number: id 16 becomes 10 (from
            // 10 hex), while id 26 gives 1a, which fails to parse, so 26 is kept.
            id = Long.parseLong(Long.toHexString(id));
        } catch (NumberFormatException ignored) {
        }

        return String.valueOf(id);
    }

    private static final String separator;
    private static final String[] lookupStrings;

    static {
        reservedText = decode("");
        String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");

        lookupStrings = strings;
        separator = System.getProperty(decode(""));
        // Must follow the assignment of lookupStrings, since the pattern comes from that table.
        dateFormat = new SimpleDateFormat(lookupStrings[3]);
    }

    // XOR-decodes an embedded string
    private static String decode(String value) {
        // Uses its own five-key cycle, chosen by position modulo 5.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
