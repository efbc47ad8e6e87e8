/*
 * Name filter that rejects null paths and accepts others only when the whole path matches one
 * fixed regular expression.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

public class RegexFilter implements NameFilter {
	
	private static final String REGEX = "";
	
	@Override
	public boolean accepts(String path) {
		if (path == null) { return false; }
		return path.matches(REGEX);
	}
	
}
