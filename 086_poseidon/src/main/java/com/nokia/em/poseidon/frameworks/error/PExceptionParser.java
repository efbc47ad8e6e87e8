package com.nokia.em.poseidon.frameworks.error;

/**
 * Interface for exception parsers.
 *
 */
public interface PExceptionParser {
	
	/**
	 * parses the exception and tries to retrieve additional information (error
	 * code, more details, recovery actions). The additional information is 
	 * returned in a PErrorDescription object.
	 * 
	 * @param exception which we want to parse.
	 * @return PErrorDescription detailed error description.
	 */
	public PErrorDescription parseException(PErrorDescription exception);
	
	

}
