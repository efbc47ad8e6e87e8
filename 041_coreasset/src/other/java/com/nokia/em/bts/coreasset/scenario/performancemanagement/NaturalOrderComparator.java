/*
 * Walks two matchers over the upper-cased strings in step and returns at the first token pair that
 * differs. When either string runs out of tokens, the lengths of the whole strings decide.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * A class for comparing strings token by token, comparing numeric tokens by their numeric value. Assumes case insensitive ordering.
 * 
 */
public class NaturalOrderComparator implements Comparator {
	
	private static Pattern TOKEN_PATTERN;
	
	static {
		TOKEN_PATTERN = Pattern.compile("");
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// Upper-casing both strings makes letter tokens compare without regard to case.
		String src0 = arg0.toString().toUpperCase();
		String src1 = arg1.toString().toUpperCase();
		Matcher m0 = TOKEN_PATTERN.matcher(src0);
		Matcher m1 = TOKEN_PATTERN.matcher(src1);
		while (true) {
			// Once either matcher finds no further token, the result is the length difference of
			// the upper-cased strings. Equal-length strings whose tokens all matched compare as 0.
			if (m0.find() && m1.find()) {
				int result = 0;
				String token0 = m0.group();
				String token1 = m1.group();
				// Tokens such as 9 and 10 compare as 9.0 < 10.0, so 9 sorts first, whereas plain
				// string order would put 10 first.
				if ((Character.isDigit(token0.charAt(0))) && (Character.isDigit(token1.charAt(0)))) {
					result = new NumericComparator().compare(Double.valueOf(token0), Double.valueOf(token1));
				}
				// Equal numbers such as 7 and 07, or non-numeric tokens, fall back to
				// String.compareTo, so 07 still sorts before 7.
				if (result == 0) {
					result = token0.compareTo(token1);
				}
				if (result != 0) { return result; }
			} else { return src0.length() - src1.length(); }
		}
	}
	
	/**
	 * Compares two Number objects by their double values, for the case where both tokens start
	 * with a digit.
	 */
	private class NumericComparator implements Comparator {
		
		@Override
		public int compare(Object d0, Object d1) {
			Number n0 = (Number) d0;
			Number n1 = (Number) d1;
			return (new Double(n0.doubleValue())).compareTo(new Double(n1.doubleValue()));
		}
		
	}
}
