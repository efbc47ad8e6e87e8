package com.nokia.em.bts.common.setrnd.model;

/**
 * SetRNDHexDomainParamValueValidity takes care of providing hexadecimal
 * representations of domain and param instance variables.
 **/
public class SetRNDHexDomainParamValueValidity
extends SetRNDDomainParamValueValidity {

	/**
	 * @param domain
	 * @param param
	 * @param value
	 * @param validity
	 * @throws IllegalArgumentException If one of the given parameters is out of range.
	 */
	public SetRNDHexDomainParamValueValidity(int domain, int param, long value, SetRNDValidity validity)
	throws IllegalArgumentException {
		// Same range checks as the decimal variant. Only the string forms differ.
		super(domain, param, value, validity);
	}

	/**
	 * Return the string representation of the domain value,
	 * using hexadecimal representation of domain.
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomain#getDomainAsString()
	 */
	@Override
	public String getDomainAsString() {
		// For example, domain 171 gives "0xAB".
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
		// For example, param 48879 gives "0xBEEF".
		return "0x" + Integer.toHexString(myParam).toUpperCase();
	}
}
