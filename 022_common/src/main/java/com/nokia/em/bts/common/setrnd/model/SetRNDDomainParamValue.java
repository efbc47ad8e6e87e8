package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.exception.SetRNDValueRangeException;

/**
 * Stores specific parameter, domain and value related data, as well
 * as providing human readable representation of these.
 **/
public class SetRNDDomainParamValue extends SetRNDDomainParam {

	/**
	 * Value is an unsigned 32-bit quantity, held in a long so that 0xFFFFFFFF (4294967295) fits
	 * without going negative.
	 */
	public static final long MIN_VALUE = 0x000;
	public static final long MAX_VALUE = 0xFFFFFFFFL;
	protected long myValue;

	/**
	 * Default constructor
	 * @param domain
	 * @param param
	 * @param value
	 * @throws java.lang.IllegalArgumentException
	 */
	public SetRNDDomainParamValue(int domain, int param, long value)
	throws IllegalArgumentException {
		// check domain and param validity
		super(domain, param);
		// check value validity and assign to myValue
		checkValueValidity(value);
		// The checks run in the order domain, param, value, so the first bad field decides which
		// exception is thrown.
		myValue = value;
	}

	/**
	 * Checks if given value is in range
	 * @param value
	 * @throws SetRNDValueRangeException
	 */
	private void checkValueValidity(long value) {
		if(!isValueInRange(value)) {
			String errorMessage =
				"Value ( " + value + " ) is out of range." +
				" Min = " + MIN_VALUE + " Max= " + MAX_VALUE;
			throw new SetRNDValueRangeException(errorMessage);
		}
	}

	/**
	 * Returns the value
	 * @return
	 * @see com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValue#myValue
	 */
	public long getValue() {
		return myValue;
	}

	/**
	 * Return the string representation of the value
	 * @return
	 */
	public String getValueAsString() {
		return Long.toString(myValue);
	}

	/**
	 * Checks if given value is in range
	 * @param value
	 * @return boolean
	 */
	public static boolean isValueInRange(long value) {
		// Both bounds are inclusive. Any negative long is rejected.
		return ((value >= MIN_VALUE) &&
			(value <= MAX_VALUE));
	}
}
