package com.nokia.em.bts.common.logcollection.validator;

/**
 * Performs the format validation of the given Time Window Size String. Consists
 * of decimal value in the range 40000 to 1000000.
 */
public class TimeWindowSizeValidator {

	private static final int MIN_VALUE = 40000;
	private static final int MAX_VALUE = 1000000;
	
	/**
	 * Performs the format validation of the given Time Window Size String and Value.
	 * It can be empty or any decimal integer value from the specified range(40000 to 1000000).
	 * 
	 * @param timeWindowSize - the String to be validated
 	 * @return false if the format is invalid else true
	 */
	public boolean isValid(String timeWindowSize) {
		// Null and empty both mean no size is given and are accepted.
		if (timeWindowSize == null || timeWindowSize.length() <= 0) {
			return true;
		}	
		try {
			int timeWindowSizeValue = Integer.parseInt(timeWindowSize);
			// Accepts 40000 to 1000000 inclusive; non-numeric text and values beyond the int range
			// throw and are rejected.
			return ((timeWindowSizeValue < MIN_VALUE || timeWindowSizeValue > MAX_VALUE) ? false : true);
		} catch (NumberFormatException ex) {
			return false;
		}
	}
}
