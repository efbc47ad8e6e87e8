/*
 * Orders two objects by their upper-cased string forms, scanning both with the same regex in step
 * and comparing the matched tokens pair by pair; the first pair that differs decides, and if none
 * differs the shorter string sorts first.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator {
	private static Pattern pattern = Pattern.compile("");

	public int compare(Object o1, Object o2) {
		boolean debug = PerformanceCollector.debug;
		String s1 = o1.toString().toUpperCase();
		String s2 = o2.toString().toUpperCase();
		Matcher matcher1 = pattern.matcher(s1);
		Matcher matcher2 = pattern.matcher(s2);

		int returnVal = 0;
		// The scan ends as soon as either string runs out of matches.
		while (matcher1.find() && matcher2.find()) { 
			String match1 = matcher1.group();
			String match2 = matcher2.group();

			if (Character.isDigit(match1.charAt(0))
					&& Character.isDigit(match2.charAt(0))) {
				Double d1 = Double.valueOf(match1);
				Double d2 = Double.valueOf(match2);
				// Tokens that both start with a digit compare by value, so "9" sorts before "10"
				// although as text it sorts after.
				returnVal = new NumericComparator().compare(d1, d2);
			}

			if (returnVal == 0) {
				// Numeric ties such as "01" and "1" fall back to text order.
				returnVal = match1.compareTo(match2);
			}

			if (returnVal != 0)
				return returnVal; // A difference was found.
			else
            if(debug) {
                    break;
            }
		}
		return s1.length() - s2.length(); // No difference was found!
	}

	private class NumericComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Number n1 = (Number) o1;
			Number n2 = (Number) o2;

			Double d1 = new Double(n1.doubleValue());
			Double d2 = new Double(n2.doubleValue());

			return d1.compareTo(d2);

		}

	}
}
