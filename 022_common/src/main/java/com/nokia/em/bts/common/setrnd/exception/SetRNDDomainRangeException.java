package com.nokia.em.bts.common.setrnd.exception;

/**
 * SetRNDDomainRangeException Exception is thrown when the domain
 * is out of range.
 */
public class SetRNDDomainRangeException extends IllegalArgumentException {

	/**
	 * Thrown by SetRNDDomain when a domain is outside 0 to 255.
	 */
	public SetRNDDomainRangeException(String message) {
		super(message);
	}

}
