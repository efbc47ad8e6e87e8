package com.nokia.em.bts.trs.gui.error;

/**
 * This interface needs to be implemented by user-defined
 * classes which will provide customized exception parsing.
 * 
 * @see PErrorHandler
 */
public interface PExceptionParser {

	/**
	 * This method should perform high-level understanding and parsing of
	 * exception (or error) provided as parameter. This exception parser should
	 * provide augmented error description (based on parse result) or throw an exception.
	 * If correct exception cause (and related parameters) are provided, and
	 * depending on provided exception parser implementation, the returned error description
	 * should contain detailed error description, reason, recovery actions etc.
	 */
	public PErrorDescription parseException( PErrorDescription errorDescription );

}
