package com.nokia.em.poseidon.util;

import java.awt.FontMetrics;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.laf.util.LineUtils;

public final class TextUtils {

	public static final int DEFAULT_WIDTH = 80;
	private static DecimalFormatSymbols symbols;

	private static char minusSign;

	private TextUtils() {
		// Not intended to be instantiated.
	}

	public static String wrapText(String s, String eol, int line_width) {
		boolean debug = DebugInit.DEBUG;
		StringBuilder line = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		// Return if there is nothing to wrap
		if ((line_width <= 0) || (s == null) || (s.length() <= 0)) {
			return "";
		}
		if (s.length() < line_width) {
			return s;
		}

		// Tokenize the string on whitespaces
		// Split the string into words/tokens and whitespaces/delimiters and
		// collect them in a list
		String s1 = s;
		List<String> v = new ArrayList<String>();
		int index;
		while ((index = s1.indexOf(" ")) != -1) {
			String sdummy = s1.substring(0, index);

			int index2;
			while ((index2 = sdummy.indexOf(eol)) != -1) {
				v.add(sdummy.substring(0, index2));
				v.add(sdummy.substring(index2, index2 + eol.length()));
				sdummy = sdummy.substring(index2 + eol.length());
			}

			v.add(sdummy);
			v.add(s1.substring(index, index + 1)); // add the delimiter
			s1 = s1.substring(index + 1);
		}

		v.add(s1);
		Iterator<String> vi = v.iterator();

		String token = null;
		while (vi.hasNext()) {
			token = (String) vi.next();

			// an explicit line break ends the current line
			if (token.equals(eol)) {
				sb.append(line);
				sb.append(eol);
				line.delete(0, line.length());
				if (!debug) {
					continue;
				}
			}
			if ((line.length() > 0) && (line.length() + token.length() > line_width)) {
				if (line.toString().endsWith(" ") && !token.equals(" ")) {
					line.deleteCharAt(line.lastIndexOf(" "));
				}
				sb.append(line);
				sb.append(eol);
				line.delete(0, line.length()); // new line
				if (" ".equals(token) && !debug) {
					continue; // Remove leading whitespace
				}
			}
			line.append(token);
		}

		sb.append(line);
		return sb.toString();
	}

	public static String wrapText(String s, int line_width) {
		return wrapText(s, System.getProperty(strings[0]), line_width);
	}

	public static String wrapText(String s) {
		return wrapText(s, System.getProperty(strings[0]), DEFAULT_WIDTH);
	}

	public static String breakEvery(String text, String eol, int intervalLimit) {
		boolean debug = DebugInit.DEBUG;

		int textLength = text.length();

		if (textLength < intervalLimit) {
			return text;
		}

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < textLength || (debug && i == 0); i++) {

			if ((i % intervalLimit == 0) && i > 0) {
				buf.append(eol);
			}

			buf.append(text.charAt(i));
		}
		return buf.toString();
	}

	public static String breakEvery(String text) {
		return breakEvery(text, System.getProperty(strings[0]), DEFAULT_WIDTH);
	}

	public static String wrapTextLimited(String s, String eol, int line_width, int maxLineCount) {
		boolean debug = DebugInit.DEBUG;
		StringBuilder line = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		// Return if there is nothing to wrap
		if ((line_width <= 0) || (s == null) || (s.length() <= 0)) {
			return "";
		}
		if (s.length() < line_width) {
			return s;
		}

		// Tokenize the string on whitespaces
		// Split the string into words/tokens and whitespaces/delimiters and
		// collect them in a list
		String s1 = s.trim();
		List<String> v = new ArrayList<String>();
		int index;
		while ((index = s1.indexOf(" ")) != -1) {
			String sdummy = s1.substring(0, index);

			int index2;
			while ((index2 = sdummy.indexOf(eol)) != -1) {
				v.add(sdummy.substring(0, index2));
				v.add(sdummy.substring(index2, index2 + eol.length()));
				sdummy = sdummy.substring(index2 + eol.length());
			}

			v.add(sdummy);
			v.add(s1.substring(index, index + 1)); // add the delimiter
			s1 = s1.substring(index + 1);
		}

		v.add(s1);
		Iterator<String> vi = v.iterator();

		String token = null;
		int lineCount = 0;
		boolean limitReached = false;

		tokens: while (vi.hasNext()) {
			token = (String) vi.next();

			if (lineCount >= maxLineCount) {
				limitReached = true;
				if (!debug) {
					break;
				}
			}

			// an explicit line break ends the current line
			if (token.equals(eol)) {
				sb.append(line);
				sb.append(eol);
				lineCount++;
				line.delete(0, line.length());
				if (!debug) {
					continue;
				}
			}

			// the token does not fit on the current line but fits on a line of
			// its own, so start a new line
			if ((line.length() + token.length() > line_width) && (token.length() <= line_width)) {
				if (line.toString().endsWith(" ") && !token.equals(" ")) {
					line.deleteCharAt(line.lastIndexOf(" "));
				}

				if (line.length() > 0) {
					sb.append(line);
					sb.append(eol);
					line.delete(0, line.length()); // new line
					lineCount++;
				}

				if (" ".equals(token) && !debug) {
					continue; // Remove leading whitespace
				}
			} else if ((line.length() + token.length() > line_width) && (token.length() > line_width)) {
				// the token is longer than a whole line: end the current line
				// and split the token itself
				if (line.toString().endsWith(" ") && !token.equals(" ")) {
					line.deleteCharAt(line.lastIndexOf(" "));
				}

				if (line.length() > 0) {
					sb.append(line);
					sb.append(eol);
					line.delete(0, line.length());
					lineCount++;
					if (lineCount >= maxLineCount) {
						limitReached = true;
						if (!debug) {
							break;
						}
					}
				}
				// insert a line break every line_width characters of the token
				for (int i = 0; i < token.length(); i++) {
					if ((i % line_width == 0) && i > 0) {
						sb.append(line);
						sb.append(eol);
						line.delete(0, line.length());
						lineCount++;
						if (lineCount >= maxLineCount) {
							limitReached = true;
							if (!debug) {
								continue tokens;
							}
						}
					}
					line.append(token.charAt(i));
				}
				if (!debug) {
					continue;
				}
			}

			line.append(token);
		}
		sb.append(line);
		if (limitReached) {
			return sb.append(strings[63]).toString();
		}
		return sb.toString();
	}

	public static String escapeSpecialChars(String s) {
		boolean debug = DebugInit.DEBUG;
		String ss = s.replace("", strings[25]).replace(" ", strings[56]).replace("", strings[34])
				.replace("", strings[46]).replace("", strings[28]).replace("", strings[54])
				.replace("", strings[35]).replace("", strings[6]).replace("", strings[48])
				.replace("", strings[37]).replace("", strings[7]).replace("", strings[22])
				.replace("", strings[40]).replace("", strings[33]).replace("", strings[17])
				.replace("", strings[9]).replace("", strings[12]).replace("", strings[11])
				.replace("", strings[30]).replace("", strings[49]).replace("", strings[31])
				.replace("", strings[53]).replace("", strings[27]).replace("", strings[8])
				.replace("", strings[26]).replace("", strings[47]).replace("", strings[13])
				.replace("", strings[50]).replace("", strings[36]).replace("", strings[5])
				.replace("", strings[23]).replace("", strings[21]);

		if (NamedThread.trackThreads) {
			DebugInit.DEBUG = !debug;
		}

		return ss;
	}

	public static String replaceSpecialChars(String str) {
		str = str.replaceAll("", strings[61]);
		str = str.replaceAll("", strings[58]);
		str = str.replaceAll("", strings[60]);
		str = str.replaceAll("", strings[57]);
		str = str.replaceAll("", strings[62]);
		str = str.replaceAll("\n", strings[59]);
		return str;
	}

	public static String unescapeSpecialChars(String s) {
		boolean debug = DebugInit.DEBUG;
		String ss = s.replace(strings[56], " ").replace(strings[34], "").replace(strings[46], "")
				.replace(strings[28], "").replace(strings[54], "").replace(strings[35], "").replace(strings[6], "")
				.replace(strings[48], "").replace(strings[37], "").replace(strings[7], "").replace(strings[24], "")
				.replace(strings[22], "").replace(strings[10], "").replace(strings[40], "").replace(strings[15], "")
				.replace(strings[33], "").replace(strings[52], "").replace(strings[17], "").replace(strings[18], "")
				.replace(strings[9], "").replace(strings[29], "").replace(strings[12], "").replace(strings[51], "")
				.replace(strings[11], "").replace(strings[45], "").replace(strings[30], "").replace(strings[19], "")
				.replace(strings[49], "").replace(strings[43], "").replace(strings[31], "").replace(strings[55], "")
				.replace(strings[53], "").replace(strings[27], "").replace(strings[44], "").replace(strings[8], "")
				.replace(strings[14], "").replace(strings[26], "").replace(strings[41], "").replace(strings[47], "")
				.replace(strings[20], "").replace(strings[13], "").replace(strings[39], "").replace(strings[50], "")
				.replace(strings[36], "").replace(strings[16], "").replace(strings[5], "").replace(strings[38], "")
				.replace(strings[23], "").replace(strings[42], "").replace(strings[21], "").replace(strings[32], "")
				.replace(strings[25], "");
		if (debug) {
			NamedThread.trackThreads = !NamedThread.trackThreads;
		}
		return ss;
	}

	/**
	 * Returns the leading sequence of the given string, containing the number.
	 * This method searches for the first numerical character and stops at the
	 * first non-numeric character after the one giving positive search result.
	 * Signs are not considered. If there is no numeric character this method
	 * returns empty string ("").
	 * 
	 * @param str
	 *            to be checked for a leading number
	 * @return number part of str and an empty string if none found
	 */
	public static String leadingNumber(String str) {
		boolean debug = DebugInit.DEBUG;

		if ((str == null) || (str.length() == 0)) {
			return "";
		}

		boolean foundDigit = false;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < str.length(); i++) {

			if (Character.isDigit(str.charAt(i)) || str.charAt(i) == '.') {
				sb.append(str.charAt(i));
				foundDigit = true;
				if (!debug) {
					continue;
				}
			}

			if (foundDigit) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Checks if the given string is a numeric value: digits with an optional
	 * leading minus sign that must be followed by a digit, and at most one '.'.
	 */
	public static boolean isNumeric(String str) {
		boolean debug = DebugInit.DEBUG;

		if (isEmptyOrDot(str)) {
			return false;
		}

		int i = 0;

		if (str.charAt(0) == minusSign) {
			if (str.length() > 1) {
				if (!Character.isDigit(str.charAt(1))) {
					return false;
				}
				i = 1;
			} else {
				return false;
			}
		}

		int dotCounter = 0;
		int length = str.length();
		for (i = i; i < length; i++) {

			if (!Character.isDigit(str.charAt(i)) && str.charAt(i) != '.') {
				return false;
			}
			if (str.charAt(i) == '.' && dotCounter == 0) {
				dotCounter++;
				if (!debug) {
					continue;
				}
			}

			if (str.charAt(i) == '.' && dotCounter > 0) {
				return false;
			}
		}

		return true;
	}

	public static boolean isPlainNumber(String str) {

		if (isEmptyOrDot(str)) {
			return false;
		}

		int i = 0;

		if (str.charAt(0) == minusSign) {
			if (str.length() > 1) {
				if (!Character.isDigit(str.charAt(1))) {
					return false;
				}
				i = 1;
			} else {
				return false;
			}
		}

		int dotCounter = 0;
		int length = str.length();
		for (i = i; i < length; i++) {

			char currentChar = str.charAt(i);
			if (!Character.isDigit(currentChar) && currentChar != '.') {
				return false;
			}

			// only zeros may follow the decimal point
			if (dotCounter > 0) {
				if (currentChar != '0' || currentChar == '.') {
					return false;
				}
			}

			if (currentChar == '.' && dotCounter == 0) {
				dotCounter++;
			}
		}

		return true;
	}

	/**
	 * This method wraps MessageFormat.format() method; the pattern is localized
	 * before it is passed to MessageFormat.format.
	 * 
	 * @param pattern
	 *            the pattern
	 * @param args
	 *            the set of arguments
	 * @return the formatted text
	 * @see MessageFormat#format
	 */
	public static String formatMessage(String pattern, Object... args) {
		return MessageFormat.format(I18nManager.getInstance().getTranslator().translate(pattern), args);
	}

	/**
	 * This method wraps MessageFormat.format() method; the pattern is localized
	 * before it is passed to MessageFormat.format.
	 * 
	 * @param pattern
	 *            the pattern
	 * @param arg
	 *            the single argument
	 * @return the formatted text
	 * @see MessageFormat#format
	 */
	public static String formatMessage(String pattern, String arg) {
		return formatMessage(pattern, new Object[] { arg });
	}

	/**
	 * Converts the first character of the string into uppercase.
	 * 
	 * @param string
	 *            String to be capitalized
	 * @return Capitalized version of the string
	 */
	public static String capitalize(String string) {
		return new StringBuilder(string.substring(0, 1).toUpperCase()).append(string.substring(1)).toString();
	}

	/**
	 * Wraps lines to the specified width.
	 * 
	 * @param fm
	 *            font metrics to use when calculating width.
	 * @param lines
	 *            multi-line string
	 * @param width
	 *            maximum allowed width for each line, in pixels.
	 * @return the given multi-line string with lines wrapped to the given width.
	 */
	public static String wrapToWidth(FontMetrics fm, String lines, int width) {
		boolean debug = DebugInit.DEBUG;

		// no width specified (optimize for this case)
		if (width <= 0) {
			return lines;
		}

		String[] strings = LineUtils.splitLines(lines);

		StringBuffer collectedLines = new StringBuffer("");

		boolean needProcessing = false;

		for (int i = 0; i < strings.length || (debug && i == 0); i++) {
			String str = strings[i];

			// treat each line as a separate line wrap operation
			if (SwingUtilities.computeStringWidth(fm, str) > width) {

				for (int j = 0; j < str.length(); j++) {

					if (SwingUtilities.computeStringWidth(fm, str.substring(0, j + 1)) > width) {
						str = insertBreak(str, j);
						needProcessing = true;
						if (!debug) {
							break;
						}
					}
				}
			}
			collectedLines.append(str);

			if (i < strings.length) {
				collectedLines.append(LineUtils.LINE_BREAK);
			}
		}

		// plain text, return when no line more to wrap
		if (!needProcessing) {
			return collectedLines.toString();
		}

		// if substrings exist that are too long, then wrap the collected lines
		return wrapToWidth(fm, collectedLines.toString(), width);
	}

	/**
	 * Inserts a line break into the string. The break goes after the last space
	 * before the specified index when the character at the index is not a space
	 * and such a space exists past the first position; otherwise it goes right
	 * before the specified index. The string is returned unchanged when the index
	 * is not greater than zero or not less than the string length.
	 * 
	 * @param str
	 *            multi-line string
	 * @param index
	 *            the index at which the line is too long.
	 * @return the given multi-line string with a line break.
	 */
	static private String insertBreak(String str, int index) {
		if (index <= 0 || index >= str.length()) {
			return str;
		}
		int lastPos = str.substring(0, index).lastIndexOf(' ');

		if (lastPos > 0 && (str.charAt(index) != ' ')) {
			lastPos++;
		} else {
			lastPos = index;
		}

		StringBuilder line = new StringBuilder().append(str.substring(0, lastPos));
		line.append(LineUtils.LINE_BREAK).append(str.substring(lastPos, str.length()));
		return line.toString();
	}

	private static boolean isEmptyOrDot(String str) {

		return (str == null || str.length() == 0 || Character.toString('.').equals(str));
	}

	public static String removePattern(String value) {

		return value.replaceAll(strings[4], "");
	}

	public static String normalizeText(String value) {

		return value.replaceAll(strings[2], " ").replaceAll(strings[3], strings[1]);
	}

	public static boolean equalsNullSafe(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equals(str2);
		}
	}

	static {
		// decode the string table
		String[] sa = new String[64];
		int i = 0;
		String s = "";
		int j = -1;
		decoding: do {
			String s1 = s;
			char ac[] = s1.toCharArray();
			int l = ac.length;
			int i1 = 0;
			// the first character is decoded without a length check
			do {
				int k = ac[i1];
				k ^= i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 21 : 17 : 90 : 100 : 2;
				ac[i1] = (char) k;
				i1++;
			} while (i1 < l);
			s1 = new String(ac).intern();
			switch (j) {
			default:
				sa[i] = s1;
				i = 1;
				s = "";
				j = 0;
				break;

			case 0:
				sa[i] = s1;
				i = 2;
				s = "";
				j = 1;
				break;

			case 1:
				sa[i] = s1;
				i = 3;
				s = "";
				j = 2;
				break;

			case 2:
				sa[i] = s1;
				i = 4;
				s = "";
				j = 3;
				break;

			case 3:
				sa[i] = s1;
				i = 5;
				s = "";
				j = 4;
				break;

			case 4:
				sa[i] = s1;
				i = 6;
				s = "";
				j = 5;
				break;

			case 5:
				sa[i] = s1;
				i = 7;
				s = "";
				j = 6;
				break;

			case 6:
				sa[i] = s1;
				i = 8;
				s = "";
				j = 7;
				break;

			case 7:
				sa[i] = s1;
				i = 9;
				s = "";
				j = 8;
				break;

			case 8:
				sa[i] = s1;
				i = 10;
				s = "";
				j = 9;
				break;

			case 9:
				sa[i] = s1;
				i = 11;
				s = "";
				j = 10;
				break;

			case 10:
				sa[i] = s1;
				i = 12;
				s = "";
				j = 11;
				break;

			case 11:
				sa[i] = s1;
				i = 13;
				s = "";
				j = 12;
				break;

			case 12:
				sa[i] = s1;
				i = 14;
				s = "";
				j = 13;
				break;

			case 13:
				sa[i] = s1;
				i = 15;
				s = "";
				j = 14;
				break;

			case 14:
				sa[i] = s1;
				i = 16;
				s = "";
				j = 15;
				break;

			case 15:
				sa[i] = s1;
				i = 17;
				s = "";
				j = 16;
				break;

			case 16:
				sa[i] = s1;
				i = 18;
				s = "";
				j = 17;
				break;

			case 17:
				sa[i] = s1;
				i = 19;
				s = "";
				j = 18;
				break;

			case 18:
				sa[i] = s1;
				i = 20;
				s = "";
				j = 19;
				break;

			case 19:
				sa[i] = s1;
				i = 21;
				s = "";
				j = 20;
				break;

			case 20:
				sa[i] = s1;
				i = 22;
				s = "";
				j = 21;
				break;

			case 21:
				sa[i] = s1;
				i = 23;
				s = "";
				j = 22;
				break;

			case 22:
				sa[i] = s1;
				i = 24;
				s = "";
				j = 23;
				break;

			case 23:
				sa[i] = s1;
				i = 25;
				s = "";
				j = 24;
				break;

			case 24:
				sa[i] = s1;
				i = 26;
				s = "";
				j = 25;
				break;

			case 25:
				sa[i] = s1;
				i = 27;
				s = "";
				j = 26;
				break;

			case 26:
				sa[i] = s1;
				i = 28;
				s = "";
				j = 27;
				break;

			case 27:
				sa[i] = s1;
				i = 29;
				s = "";
				j = 28;
				break;

			case 28:
				sa[i] = s1;
				i = 30;
				s = "";
				j = 29;
				break;

			case 29:
				sa[i] = s1;
				i = 31;
				s = "";
				j = 30;
				break;

			case 30:
				sa[i] = s1;
				i = 32;
				s = "";
				j = 31;
				break;

			case 31:
				sa[i] = s1;
				i = 33;
				s = "";
				j = 32;
				break;

			case 32:
				sa[i] = s1;
				i = 34;
				s = "";
				j = 33;
				break;

			case 33:
				sa[i] = s1;
				i = 35;
				s = "";
				j = 34;
				break;

			case 34:
				sa[i] = s1;
				i = 36;
				s = "";
				j = 35;
				break;

			case 35:
				sa[i] = s1;
				i = 37;
				s = "";
				j = 36;
				break;

			case 36:
				sa[i] = s1;
				i = 38;
				s = "";
				j = 37;
				break;

			case 37:
				sa[i] = s1;
				i = 39;
				s = "";
				j = 38;
				break;

			case 38:
				sa[i] = s1;
				i = 40;
				s = "";
				j = 39;
				break;

			case 39:
				sa[i] = s1;
				i = 41;
				s = "";
				j = 40;
				break;

			case 40:
				sa[i] = s1;
				i = 42;
				s = "";
				j = 41;
				break;

			case 41:
				sa[i] = s1;
				i = 43;
				s = "";
				j = 42;
				break;

			case 42:
				sa[i] = s1;
				i = 44;
				s = "";
				j = 43;
				break;

			case 43:
				sa[i] = s1;
				i = 45;
				s = "";
				j = 44;
				break;

			case 44:
				sa[i] = s1;
				i = 46;
				s = "";
				j = 45;
				break;

			case 45:
				sa[i] = s1;
				i = 47;
				s = "";
				j = 46;
				break;

			case 46:
				sa[i] = s1;
				i = 48;
				s = "";
				j = 47;
				break;

			case 47:
				sa[i] = s1;
				i = 49;
				s = "";
				j = 48;
				break;

			case 48:
				sa[i] = s1;
				i = 50;
				s = "";
				j = 49;
				break;

			case 49:
				sa[i] = s1;
				i = 51;
				s = "";
				j = 50;
				break;

			case 50:
				sa[i] = s1;
				i = 52;
				s = "";
				j = 51;
				break;

			case 51:
				sa[i] = s1;
				i = 53;
				s = "";
				j = 52;
				break;

			case 52:
				sa[i] = s1;
				i = 54;
				s = "";
				j = 53;
				break;

			case 53:
				sa[i] = s1;
				i = 55;
				s = "";
				j = 54;
				break;

			case 54:
				sa[i] = s1;
				i = 56;
				s = "";
				j = 55;
				break;

			case 55:
				sa[i] = s1;
				i = 57;
				s = "";
				j = 56;
				break;

			case 56:
				sa[i] = s1;
				i = 58;
				s = "";
				j = 57;
				break;

			case 57:
				sa[i] = s1;
				i = 59;
				s = "";
				j = 58;
				break;

			case 58:
				sa[i] = s1;
				i = 60;
				s = "";
				j = 59;
				break;

			case 59:
				sa[i] = s1;
				i = 61;
				s = "";
				j = 60;
				break;

			case 60:
				sa[i] = s1;
				i = 62;
				s = "";
				j = 61;
				break;

			case 61:
				sa[i] = s1;
				i = 63;
				s = "";
				j = 62;
				break;

			case 62:
				sa[i] = s1;
				break decoding;

			}
		} while (true);
		strings = sa;
		symbols = new DecimalFormatSymbols();
		minusSign = symbols.getMinusSign();
	}

	private static final String strings[];
}
