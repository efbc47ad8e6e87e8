package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator {

	// Date format pattern
	private static final String dateFormatPattern = "";

	/**
	 * Compare two date values in descending order
	 * @param DateA			First date or date string
	 * @param DateB			Second date or date string
	 * @return	An integer (-1 , 0 , 1) that indicates the relative order
	 * 			of the objects being compared
	 */
	public int compare(Object DateA, Object DateB) throws ClassCastException{

		// Both values are dates
		if (DateA instanceof Date && DateB instanceof Date) {
			return ((Date)DateB).compareTo((Date)DateA);
		}

		// Both values are date strings in the date format pattern
		else if (DateA instanceof String && DateB instanceof String) {

			Date dateA = new Date();
			Date dateB = new Date();

			try {
				DateFormat df = new SimpleDateFormat(dateFormatPattern);
				dateA = df.parse((String)DateA);
				dateB = df.parse((String)DateB);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return dateB.compareTo(dateA);
		}

		else // Error
			throw new ClassCastException();

	}


}
