package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.exception.SetRNDParamRangeException;

/**
 * Stores specific parameter and domain related data, as well as
 * providing human readable representation of the parameter.
 **/
public class SetRNDDomainParam extends SetRNDDomain {

	/**
	 * Param is two bytes: 0x0000 to 0xFFFF, that is 0 to 65535 inclusive.
	 */
	public static final int MIN_PARAM = 0x00;
	public static final int MAX_HEX_PARAM = 0xFFFF;
	protected int myParam;

	/**
	 * Default constructor which accept domain
	 * and param as parameters
	 * @param domain
	 * @param param
	 * @throws IllegalArgumentException
	 */
	public SetRNDDomainParam(int domain, int param)
	throws IllegalArgumentException {
		// check domain validity and assign to myDomain
		super(domain);
		// check param validity
		checkParamValidity(param);
		// The domain has already been checked by super, so a bad domain throws before the param is
		// ever examined.
		myParam = param;
	}

	/**
	 * Checks for param validity
	 * @param param
	 */
	private void checkParamValidity(int param) {
		if(!isParamInRange(param)) {
			String errorMessage = 
				"Param ( " + param + " ) is out of range." +
				" Min = " + MIN_PARAM + " Max= " + MAX_HEX_PARAM;
			throw new SetRNDParamRangeException(errorMessage);
		}
	}

	/**
	 * Returns the param value
	 * @return 
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam#myParam
	 */
	public int getParam() {
		return myParam;
	}

	/**
	 * Return the string representation of the param value
	 * @return String
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam#myParam
	 */
	public String getParamAsString() {
		return Integer.toString(myParam);
	}

	/**
	 * Checks if given param is in range
	 * @param param
	 * @return boolean
	 */
	public static boolean isParamInRange(int param) {
		// Both bounds are inclusive. A value of -1 is out of range.
		return ((param >= MIN_PARAM) &&
			(param <= MAX_HEX_PARAM));
	}
}
