/*
 * Orders Date objects, or strings parsed into dates with one shared format, newest first, by
 * comparing the second argument against the first.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator {
	
	private static final String DATE_FORMAT = "";
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// Reversing the operands gives descending order: compare(Jan 1, Jan 2) runs Jan
		// 2.compareTo(Jan 1) and returns a positive number. Mixed or other argument types throw
		// ClassCastException.
		if ((arg0 instanceof Date) && (arg1 instanceof Date)) { return ((Date) arg1).compareTo((Date) arg0); } else if ((arg0 instanceof String) && (arg1 instanceof String)) {
			Date d1 = new Date();
			Date d2 = new Date();
			// If parsing fails, the stack trace is printed and any date not yet parsed keeps its
			// creation time.
			try {
				DateFormat format = new SimpleDateFormat(DATE_FORMAT);
				d1 = format.parse((String) arg0);
				d2 = format.parse((String) arg1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return d2.compareTo(d1);
		} else { throw new ClassCastException(); }
	}
	
}
