/*
 * Compares two objects by their upper-cased toString text, token by token from the left using
 * tokenPattern. When both tokens begin with a digit they are compared by numeric value first, and
 * the first differing pair decides. If every compared pair is equal, the shorter string sorts
 * first.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

    /** wrapper for compare similar strings part by part,
     *  numeric parts are compared by value
     *  
     */
public class NaturalOrderComparator implements Comparator {  
	/**  pattern of the parts the strings are split into
	 *   parts will be compared from left to right
	 */
	private static Pattern tokenPattern = Pattern.compile(decode(""));

	/** decodes an XOR-masked string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private class NumericComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Number a = (Number)o1;
			Number b = (Number)o2;
			return(new Double(a.doubleValue()).compareTo(new Double(b.doubleValue())));
		}
	}
	
	@Override
	public int compare(Object o1, Object o2) {

		final boolean stopAfterFirst = PerformanceController.stopAfterFirst;
		int k;
		String s1, s2;
		s1 = o1.toString().toUpperCase();
		s2 = o2.toString().toUpperCase();
		Matcher s1Matcher = tokenPattern.matcher(s1);
		Matcher s2Matcher = tokenPattern.matcher(s2);
		k = 0;
		String s1token;
		String s2token;
		// k is 0 at the top of each pass, because any nonzero value has already been returned.
		while (s1Matcher.find() && s2Matcher.find()) {
			s1token = s1Matcher.group();
			s2token = s2Matcher.group();
			if(Character.isDigit(s1token.charAt(0)) && Character.isDigit(s2token.charAt(0))) {
				 // Tokens 10 and 9 give a positive result here, where plain text order would put
				 // 10 first.
				 k = new NumericComparator().compare(Double.valueOf(s1token), Double.valueOf(s2token));
			}
			// Numerically equal tokens such as 007 and 7 fall back to text order, where 007 sorts
			// first.
			if (k == 0)	{
				k = s1token.compareTo(s2token);
			}
			if(k != 0) {			
				return (k);
			}
			// With stopAfterFirst set, only the first token pair is compared before the length
			// check.
			if (stopAfterFirst) {
				break;
			}
		}
		return (s1.length() - s2.length());
	}
}
