package com.nokia.em.bts.common.setrnd.model;

/**
 * SetRNDHexDomainParamValue takes care of providing hexadecimal representations
 * of domain and param instance variables.
 **/
public class SetRNDHexDomainParamValue extends SetRNDDomainParamValue {

	/**
	 * @param domain
	 * @param param
	 * @param value
	 * @throws IllegalArgumentException If one of the given parameters is out of range.
	 */
	public SetRNDHexDomainParamValue(int domain, int param, long value)
	throws IllegalArgumentException {
		// Range checks are inherited unchanged. Only the string forms differ.
		super(domain, param, value);
	}

	/**
	 * Return the string representation of the domain value,
	 * using hexadecimal representation of domain.
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomain#getDomainAsString()
	 */
	@Override
	public String getDomainAsString() {
		// Uppercase hex with no zero padding, for example 10 gives "0xA" and 255 gives "0xFF".
		return "0x" + Integer.toHexString(myDomain).toUpperCase();
	}

	/**
	 * Return the string representation of the param value,
	 * using hexadecimal representation of param.
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam#getParamAsString()
	 */
	@Override
	public String getParamAsString() {
		// No padding, so 4660 gives "0x1234" and 5 gives "0x5".
		return "0x" + Integer.toHexString(myParam).toUpperCase();
	}
}
