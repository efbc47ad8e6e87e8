package com.nokia.em.bts.common.setrnd.exception;

/**
 * SetRNDParamRangeException Exception is thrown when the param
 * is out of range.
 */
public class SetRNDParamRangeException extends IllegalArgumentException {

	/**
	 * Thrown by SetRNDDomainParam when a param is outside 0 to 65535.
	 */
	public SetRNDParamRangeException(String message) {
		super(message);
	}

}
