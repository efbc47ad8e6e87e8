package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * This class filters file names by a regular expression
 */
public class RegexFileNameFilter implements FileNameFilter {

	private static final String fileNamePattern = "";
	
	public RegexFileNameFilter() {
	}
	
	/**
	 * Returns true if file name is accepted by filter.
	 * 
	 * @param fileName
	 * 			file name
	 * 
	 * @return true if file name is accepted by filter
	 */
	public boolean accepts(String fileName) {
		
		if(fileName == null) {
			return false;
		}
		
		return fileName.matches(fileNamePattern);
	}

}
