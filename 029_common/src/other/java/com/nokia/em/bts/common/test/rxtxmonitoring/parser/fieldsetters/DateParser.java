package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateParser {
	
	private static final String label;
	
	private static final String[] strings;
	static {
		label = decode("");

		String[] values = new String[3];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		strings = values;
	}

	/**
	 * Decodes a XOR-encoded string constant.
	 *
	 * @param encoded the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Parses a date string that ends with a zone offset starting with '+' or '-'.
	 *
	 * @param dateString the date string
	 * @return the parsed date, or <code>null</code> if it cannot be parsed
	 */
	public static Date parseDate(String dateString) {
		Date date = null;
		try {
			SimpleDateFormat formatter = null;
			TimeZone timzone = null;

			int index = strings[2].length()-2;
			if (dateString.length() >= index) {
				char sign = dateString.charAt(index);
				if (sign == '+' || sign == '-') {
					timzone = TimeZone.getTimeZone(strings[0] + dateString.substring(index));
					formatter = new SimpleDateFormat(strings[1]);
					formatter.setTimeZone(timzone);
					formatter.setLenient(false);
					date = formatter.parse(dateString);
				}
			}

		} catch (Exception e) {
			//failed to parse
		}

		return date;
	}
}
