package com.nokia.em.bts.common.util;

import com.nokia.widgets.table.Table;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * Utilities for handling text.
 *
 */
public final class TextUtils
{

    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode("")
        };

    }

    private TextUtils() {
    }

    /**
     * Returns the width of given string using the AWT Button font metrics.
     *
     * @param font   font metrics to be used with the given string
     * @param string string instance
     * @return <code>int</code> representing the width of the given string.
     */
    public static int getStringWidth(Font font, String string) {
        Button jb = new Button();

        FontMetrics metrics = jb.getFontMetrics(font);

        return SwingUtilities.computeStringWidth(metrics, string);
    }

    /**
     * Returns the longest string value found in the given column of the table.
     *
     * @param table     table to search
     * @param selColumn column index
     * @return the longest value, or an empty string if the table has no rows
     */
    public static String getLongestValue(Table table, int selColumn) {
        String longestValue = "";
        String iterText;

        for (int i = 0; i < table.getRowCount(); i++) {
            iterText = table.getValueAt(i, selColumn).toString();

            if (longestValue.length() < iterText.length())
                longestValue = iterText;
        }

        return longestValue;
    }


    public static String formatKeyValue(String key, String value) {
        return strings[1] + key + strings[0] + value + strings[2];
    }

    /**
     * Returns the maximum width of the given strings, using the font metrics
     * of an instantiated AWT Button to get the width.
     *
     * @param font      font metrics to be used with the given string
     * @param lineArray strings to measure
     * @return <code>int</code> representing the maximum width of the given strings.
     */
    public static int getMaxWidth(Font font, String[] lineArray) {
        int maxWidth = 0;
        int currentWidth;
        Button jb = new Button();

        FontMetrics metrics = jb.getFontMetrics(font);

        for (String s : lineArray) {
            currentWidth = SwingUtilities.computeStringWidth(metrics, s);

            if (currentWidth > maxWidth) {
                maxWidth = currentWidth;
            }
        }
        return maxWidth;
    }

    public static boolean matchesPattern(String value) {
        Pattern p = Pattern.compile(strings[3]);
        Matcher m = p.matcher(value);

        return m.matches();
    }

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty() && !isNullString(str);
    }

    public static boolean isSet(int integer) {
        return integer != -1;
    }

    public static boolean isNullString(String str) {
        return strings[4].equalsIgnoreCase(str);
    }

    public static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        } else {
            String beginning = str.substring(0, 1);
            String capitalized = str.substring(0, 1).toUpperCase();

            return str.replaceFirst(Pattern.quote(beginning), Matcher.quoteReplacement(capitalized));
        }
    }

    // Restores an XOR-encoded string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
