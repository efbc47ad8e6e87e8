/*
 * Parses a timestamp string whose numeric UTC offset sits at a fixed position, two characters
 * before the length of a stored pattern string. parseDate checks that position for a sign, builds
 * a time zone from a stored prefix plus the tail of the input, and parses strictly with a stored
 * format; a short input, a missing sign or a parse failure yields null.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateFieldSetter {
	
	private static final String[] strings = { decode(""), decode(""), decode("") };

    public DateFieldSetter() {
    }

	// Strings are stored XOR-ed with a rolling five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public static Date parseDate(String value) {
        // The sign character is expected at this index, derived from the length of the first
        // stored string.
        int offsetIndex = DateFieldSetter.strings[0].length() - 2;
    	if(value.length() <= offsetIndex) {
			return null;
		}

        char sign = value.charAt(offsetIndex);
        // 43 and 45 are the char codes of '+' and '-'; any other character means there is no
        // offset, so the result is null.
        if(sign != 43) {
            if(sign != 45) {
                return null;
            }
        }

        // The zone ID is the second stored string followed by everything from the sign onward.
        TimeZone timeZone = TimeZone.getTimeZone(DateFieldSetter.strings[1] + value.substring(offsetIndex));
        SimpleDateFormat format = new SimpleDateFormat(DateFieldSetter.strings[2]);
        format.setTimeZone(timeZone);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over into the
        // next unit.
        format.setLenient(false);
        try {
            return format.parse(value);
        }
        catch(ParseException unused_ex) {
            return null;
        }
    }
}
