/*
 * Accepts a page name only when the whole name matches one fixed regular expression; null names
 * are rejected.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/** filters page names by a regular expression
 * 
 *
 */
public class RegexMatcher implements PageFilter {

	private final static String regexPattern = decode("");

	/** decodes an XOR-masked string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public RegexMatcher() {

	}
	
	@Override
	public boolean matches(String page) {
		// String.matches compiles the pattern on each call and needs the entire name to match, not
		// just part of it.
		if (page == null)
			return(false);
		else
			return(page.matches(regexPattern));
	}
}
