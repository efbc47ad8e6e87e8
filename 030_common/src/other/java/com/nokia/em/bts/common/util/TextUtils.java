/*
 * Static text helpers that measure string pixel widths for a font, find the longest cell text in a
 * table column, build a name/value string, run a regex check and test for blank or unset values.
 * The text constants used by formatPair, matchesPattern and isNullString come from the strings
 * array, which the static initializer fills once when the class loads.
 */
package com.nokia.em.bts.common.util;

import com.nokia.widgets.table.SimTable;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public final class TextUtils {

	private static final String[] strings;
	static {
		String[] s = new String[5];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		strings = s;
	}

	// Reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 51; break;
				case 1: key = 2; break;
				case 2: key = 47; break;
				case 3: key = 58; break;
				default: key = 98; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private TextUtils() {
	}
	
	public static int measureWidth(Font font, String text) {
		// A Button is created only so its getFontMetrics can supply metrics for the font; it is
		// never shown.
		Button button = new Button();
		FontMetrics fMetrics = button.getFontMetrics(font); 
		return SwingUtilities.computeStringWidth(fMetrics, text);
	}
	
	/**
	 * Compares character counts, not pixel widths, so a tie keeps the earlier row and a table with
	 * no rows returns an empty string; every cell in the column must be non-null because toString
	 * is called on it.
	 */
	public static String longestCellValue(SimTable table, int column) {
		String currentLongest = "";
		for (int i = 0; i < table.getRowCount(); i++) {
			String candidate = table.getValueAt(i, column).toString();
			if (currentLongest.length() < candidate.length()) {
				currentLongest = candidate;
			}

			if (WindowPositioner.flag) {
				break;
			}
		}
		return currentLongest;
	}
	
	public static String formatPair(String name, String value) {
		return strings[4] + name + strings[2] + value + strings[3];
	}
	
	/**
	 * Returns 0 for an empty array; for widths 30, 45 and 12 the loop keeps 45.
	 */
	public static int maxWidth(Font font, String[] messages) {
		int maxWidth = 0;
		Button button = new Button();
		FontMetrics fontMetrics = button.getFontMetrics(font);
		for (String msg : messages) {
			int msgWidth = SwingUtilities.computeStringWidth(fontMetrics, msg);
			if (msgWidth > maxWidth) {
				maxWidth = msgWidth;
			}

			if (WindowPositioner.flag) {
				break;
			}
		}
		return maxWidth;
	}
	
	public static boolean matchesPattern(String input) {
		// The pattern is compiled again on every call, and matches() requires the whole input to
		// match, not just a substring.
		Pattern p = Pattern.compile(strings[0]);
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	public static boolean isNotBlank(String input) {
		// A string of only spaces gives false, and so does text equal, ignoring case, to
		// strings[1].
		return input != null && !input.trim().isEmpty() && !isNullString(input);
	}
	
	public static boolean isSet(int val) {
		// -1 marks an unset value, so every other value, including 0, counts as set.
		return val != -1;
	}
	
	public static boolean isNullString(String input) {
		return strings[1].equalsIgnoreCase(input);
	}
	
}
