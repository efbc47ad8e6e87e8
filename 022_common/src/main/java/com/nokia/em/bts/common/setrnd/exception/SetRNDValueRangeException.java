package com.nokia.em.bts.common.setrnd.exception;

/**
 * SetRNDValueRangeException Exception is thrown when the value
 * is out of range.
 */
public class SetRNDValueRangeException extends IllegalArgumentException {

	/**
	 * Thrown by SetRNDDomainParamValue when a value is outside 0 to 4294967295.
	 */
	public SetRNDValueRangeException(String message) {
		super(message);
	}

}
