package com.nokia.em.bts.common.setrnd.model;

/**
 * Stores specific parameter, domain, value and validity (to-be) related data.
 * Human readable representations of parameter, domain and value is provided
 * from super classes, while this class only provides human readable
 * representation of the 'validity' value.
 **/
public class SetRNDDomainParamValueValidity
extends SetRNDDomainParamValue {

	protected SetRNDValidity myValidity;

	/**
	 * Default constructor.
	 * @param domain
	 * @param param
	 * @param value
	 * @param validity
	 * @throws SetRNDDomainRangeException If domain is out of range.
	 * @throws SetRNDParamRangeException If param is out of range.
	 * @throws SetRNDValueRangeException If value is out of range.
	 */
	public SetRNDDomainParamValueValidity(int domain, int param, long value, SetRNDValidity validity)
	throws IllegalArgumentException {
		super(domain, param, value);
		// Validity is not checked and may be null, in which case getValidityAsString throws a
		// NullPointerException.
		myValidity = validity;
	}

	/**
	 * Return the validity
	 * @return
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity#myValidity
	 */
	public SetRNDValidity getValidity() {
		return myValidity;
	}

	/**
	 * Return the string representation of the validity value
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity#myValidity
	 */
	public String getValidityAsString() {
		// Returns the localized text from SetRNDValidity, not the enum constant name.
		return myValidity.toString();
	}
}
