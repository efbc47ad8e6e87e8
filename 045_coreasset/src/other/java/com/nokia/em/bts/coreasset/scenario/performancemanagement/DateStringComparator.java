/*
 * Orders dates newest first, given either as Date objects or as strings parsed with one fixed
 * pattern; both arguments must be of the same kind, otherwise a ClassCastException is thrown.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/** compares dates, or date strings in a fixed format,
 *  in descending order
 */
public class DateStringComparator implements Comparator {
	private final static String dateFormatPattern = decode("");
	private final static String reservedText = decode("");

	/** decodes an XOR-masked string constant */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its position modulo five, so
		// characters 0 and 5 share a key; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

@Override
public int compare(Object o1, Object o2) {
	if (o1 instanceof java.util.Date && o2 instanceof java.util.Date) {
		// The arguments are swapped so that a later date gives a negative result and sorts first.
		return (((java.util.Date)o2).compareTo(((java.util.Date)o1)));
	}else if (o1 instanceof String && o2 instanceof String) {
		Date d1 = new Date();
		Date d2 = new Date();
		try {
			// A new formatter is made on each call, since SimpleDateFormat keeps mutable state and
			// is not thread-safe.
			DateFormat MyFormat = new SimpleDateFormat(dateFormatPattern);
			d1 = MyFormat.parse((String)o1);
			d2 = MyFormat.parse((String)o2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (d2.compareTo(d1));
	}
	throw new ClassCastException();
}

}
