/*
 * Parses a timestamp that ends in a signed zone offset, using format and zone text held in encoded
 * strings. Any mismatch or exception yields null instead of an error.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateParser {
	
	private static final String OFFSET_PREFIX = decode("");
	private static final String[] strings = new String[]{
		decode(""), 
		decode(""), 
		decode(""),
		};
	
	// Stored strings are XOR-encoded with a repeating five-character key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static Date parseDateWithOffset(String value) {
		try {
			// The sign is expected at an index two less than the length of strings[2]; a shorter
			// value, or one with no + or - there, gives null.
			int i = strings[2].length()-2;
			if (value.length()<i) return null;
			if (value.charAt(i)=='+'||value.charAt(i)=='-') {
				SimpleDateFormat sdf = new SimpleDateFormat(strings[1]);
				// The zone ID is strings[0] plus the value's text from the sign onward; TimeZone
				// falls back to GMT for IDs it does not recognise.
				sdf.setTimeZone(TimeZone.getTimeZone(strings[0]+value.substring(i)));
				// Non-lenient parsing rejects out-of-range fields instead of rolling them over.
				sdf.setLenient(false);
				return sdf.parse(value);
			}
			else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
