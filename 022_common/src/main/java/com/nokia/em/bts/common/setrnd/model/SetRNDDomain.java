package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.exception.SetRNDDomainRangeException;

/**
 * Stores specific domain related data, as well as providing
 * human readable representation of the domain number.
 **/
public class SetRNDDomain {

	/**
	 * Domain is one byte: 0x00 to 0xFF, that is 0 to 255 inclusive.
	 */
	public static final int MIN_DOMAIN = 0x00;
	public static final int MAX_HEX_DOMAIN = 0xFF;
	protected int myDomain;

	/**
	 * Default constructor which accept domain
	 * as a parameter
	 * @param domain
	 * @throws IllegalArgumentException if domain is out of range
	 */
	public SetRNDDomain(int domain) throws IllegalArgumentException {
		// Validation runs before assignment, so no instance ever holds an out-of-range domain.
		checkDomainValidity(domain);
		myDomain = domain;
	}

	/**
	 * Checks for domain validity
	 * @param domain
	 */
	private void checkDomainValidity(int domain) {
		// The message prints the bounds in decimal, for example "Min = 0 Max= 255".
		if(!isDomainInRange(domain)) {
			String errorMessage =
				"Domain ( " + domain + " ) is out of range." +
				" Min = " + MIN_DOMAIN + " Max= " + MAX_HEX_DOMAIN;
			throw new SetRNDDomainRangeException(errorMessage);
		}
	}

	/**
	 * Return the domain value
	 * @return myDomain
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomain#myDomain
	 */
	public int getDomain() {
		return myDomain;
	}

	/**
	 * Return the string representation of the domain value
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomain#myDomain
	 */
	public String getDomainAsString() {
		// Decimal form, so 255 gives "255". The hex subclasses override this.
		return Integer.toString(myDomain);
	}

	/**
	 * Checks if given domain is in range
	 * @param domain
	 * @return boolean
	 */
	public static boolean isDomainInRange(int domain) {
		// Both bounds are inclusive. Negative input, such as the wrapper's unset marker, is
		// rejected.
		return ((domain >= MIN_DOMAIN) &&
			(domain <= MAX_HEX_DOMAIN));
	}
}
