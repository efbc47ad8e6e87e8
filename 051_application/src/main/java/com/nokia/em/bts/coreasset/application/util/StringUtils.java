/*
 * String helpers that test whether a value is usable text, compared against a value built once in
 * the static initializer, and that rewrite a string through a regular-expression replacement.
 */
package com.nokia.em.bts.coreasset.application.util;

public class StringUtils {

	private static final String sentinel;

	static {
		char[] chars = "".toCharArray();
		int position = 0;
		// each character is XORed with a five-value rolling key; the first one always is
		do {
			int key;
			switch (position % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 102;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		sentinel = new String(chars).intern();
	}

	public static boolean isNonEmpty(String s) {
		// A null value stops the test before isEmpty is called, so null returns false without
		// throwing.
		return s != null && !s.isEmpty() && !sentinel.equals(s);
	}
	
	public static String normalize(String s){
		// A null argument throws NullPointerException.
		return s.replaceAll("", "");
	}
}
