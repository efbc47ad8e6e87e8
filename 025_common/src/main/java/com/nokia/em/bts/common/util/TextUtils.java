package com.nokia.em.bts.common.util;

import com.nokia.widgets.table.PTable;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * Some handy utilities to deal with text strings
 *
 */
public final class TextUtils
{
    private static final String[] strings;

    private TextUtils() {
    }

    /**
     * @param font font to measure with
     * @param string text to measure
     * @return width of string for given font
     */
    public static int stringWidth(Font font, String string)
    {
        int width = 0;
        Button b = new Button();
        FontMetrics metrics = b.getFontMetrics(font);
        width = SwingUtilities.computeStringWidth(metrics, string);
        return width;
    }

    /**
     * Finds the longest value in a column of the passed table.
     *
     * @param table table
     * @param columnIndex column index
     * @return longest value in the column
     */
    public static String longestValue(PTable table, int columnIndex)
    {
        String longestValue = "";
        for (int i = 0; i < table.getRowCount(); i++)
        {
            String currentValue = table.getValueAt(i, columnIndex).toString();
            if (longestValue.length() < currentValue.length())//it was the first value or longer than the longest one found before
            {
                longestValue = currentValue;
            }
        }
        return longestValue;
    }

    /**
     * Formats a pair (key - value) of strings to one string with known delimiters.
     *
     * @param key this string will be surrounded with defined beginning and a separator
     * @param value this string will be surrounded with defined separator and ending
     * @return formatted string
     */
    public static String formatPair(String key, String value)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[1]);
        sb.append(key);
        sb.append(strings[3]);
        sb.append(value);
        sb.append(strings[2]);
        return sb.toString();
    }

    /**
     * Finds the maximum of widths of given texts.
     *
     * @param font font to measure with
     * @param texts texts to measure
     * @return the greatest width, 0 for no texts
     */
    public static int maxWidth(Font font, String[] texts)
    {
        int max = 0;//at least 0
        Button b = new Button();
        FontMetrics fontMetrics = b.getFontMetrics(font);
        for (String text : texts)
        {
            int width = SwingUtilities.computeStringWidth(fontMetrics, text);
            if (width > max)
            {
                max = width;
            }
        }
        return max;
    }

    public static boolean matchesPattern(String addr)
    {
        Pattern p = Pattern.compile(strings[0]);
        Matcher m = p.matcher(addr);
        return m.matches();
    }

    /**
     * @param text
     * @return true if text has text, false otherwise; nulls and initial values are considered to contain no text
     */
    public static boolean hasText(String text)
    {
        return text != null
                && !text.trim().isEmpty()
                && !isSentinel(text);
    }

    /**
     * @param value
     * @return true if value is set, false otherwise; initial values (often represented as -1) are considered not to be set
     */
    public static boolean isSet(int value)
    {
        return value != -1;
    }

    /**
     * @param text
     * @return true if text is a defined sentinel value, false otherwise
     */
    public static boolean isSentinel(String text)
    {
        return strings[4].equalsIgnoreCase(text);
    }
    
    /**
     * 回傳首字母大寫的字串
     * @param s 原始字串
     * @return 首字母大寫字串
     */
    public static String capitalize(String s){
    	if (s == null || s.isEmpty()) {
			return s;
		}
    	return s.replaceFirst(s.substring(0,1), s.substring(0,1).toUpperCase());
    }

    static
    {
        String as[] = new String[5];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        strings = as;
    }

    // strings are kept XOR-scrambled with a five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
