package com.nokia.em.bts.common.logcollection.validator;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Performs the format validation of the given Message String.
 * Consists of pair of values and each pair holds Hexadecimal MessageID.
 */
public class MessageRangeValidator {

	/**
	 * Group 1 is the lower or single value, group 2 the optional "-upper" part and group 3 the
	 * upper value, null when there is no dash.
	 */
	private static final String RANGE_REG_EX = "\\s*(\\w+)\\s*(-\\s*(\\w+))?\\s*";
	private static final Pattern theRangePattern = Pattern.compile(RANGE_REG_EX);

	/**
	 * Needs a 0x or 0X prefix and at least one hex digit; convertToLong relies on this to strip
	 * two characters.
	 */
	private static final String HEX_REG_EX = "0[xX][0-9A-Fa-f]+";
	private static final Pattern theHexPattern = Pattern.compile(HEX_REG_EX);

	private Matcher myRangeMatcher;
	private String myLowerRange;
	private String myUpperRange;
	private String myIndividualMessageId;

	private static final int RADIX = 16;
	private static final long MAX_HEX_VALUE = 0xFFFF;		

	/**
	 * Performs the format validation of the given Message Range String and it
	 * should match the specified Hexadecimal format. It should have a valid
	 * Hexadecimal pair or a single value.
	 * 
	 * @param messageRange
	 *            - the String to be validated
	 * @return false if the format is invalid else true
	 */
	public boolean isValid(String messageRange) {
		if(messageRange == null) {
			return false;
		}

		StringTokenizer tokenizer = new StringTokenizer(messageRange, ";");
		// A null string is rejected above, and an empty or all-semicolon string is rejected here.
		if (tokenizer.countTokens() == 0) {
			return false;
		}

		while (tokenizer.hasMoreTokens()) {
			String range = tokenizer.nextToken();
			if (!(isValidRangeSyntax(range))) {
				return false;
			}
			parseRangeValues();
			if (!(isValidRangeValues())) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Checks the format validation of the paired range values of messageId
	 * Checks whether the given Hexadecimal sequence of range values is match
	 * the specified format Here the pattern specified is that the given pair
	 * elements are either Upper and Lower values separated by '-' or a single
	 * Value with zero or more spaces.
	 */
	private boolean isValidRangeSyntax(String range) {
		myRangeMatcher = theRangePattern.matcher(range);
		return myRangeMatcher.matches();
	}

	/*
	 * Segregate the range values based of their index retrieved from the range
	 * pattern Lower range Value at the index 1, Upper range value at the index
	 * 3, single value at the index 1 and zero or more before and after. If the
	 * Lower range value at the index 1 not having any value, considered as
	 * Single value hence retrieves it from the given range value.
	 */
	private void parseRangeValues() {

		// Only the field for the current form is set; the other keeps the value of an earlier
		// token and isValidRangeValues reads the right one by testing myUpperRange.
		myUpperRange = myRangeMatcher.group(3);

		if (myUpperRange == null) {
			myIndividualMessageId = myRangeMatcher.group(1);
		} else {
			myLowerRange = myRangeMatcher.group(1);
		}
	}

	/*
	 * Verifies the validation of the Message Range values. Valid Lower and
	 * Upper Range Values are with in the specified Hexadecimal format, and the
	 * given Hexadecimal sequence of range values does not exceed the given Max
	 * Value( 0xFFFF). Lower Range value less than or equal to the Upper range
	 * value. Single value is not exceeding the given Max value ( 0xFFFF ).
	 */
	private boolean isValidRangeValues() {

		try {
			if (myUpperRange == null) {
				if (theHexPattern.matcher(myIndividualMessageId).matches()) {
					long individualMessageId = convertToLong(myIndividualMessageId);
					// A single id is checked only against 0xFFFF; it is never compared with a
					// range.
					return individualMessageId <= MAX_HEX_VALUE;
				} else {
					return false;
				}				
			} else {
				if (theHexPattern.matcher(myLowerRange).matches() && theHexPattern.matcher(myUpperRange).matches()) {
					long lowerRangeValue = convertToLong(myLowerRange);
					long upperRangeValue = convertToLong(myUpperRange);

					// For example 0x10-0x20 is valid, while 0x20-0x10 and 0x10-0x10000 are not.
					return ((lowerRangeValue <= upperRangeValue) && (upperRangeValue <= MAX_HEX_VALUE));
				} else {
					return false;
				}			
			} 
		} catch (NumberFormatException ex) {
			return false;
		}
	}	

	protected static Long convertToLong(String value) {
		// Skips the two character "0x" prefix and parses the rest as base 16, so "0x1A" gives 26;
		// the caller must have matched the hex pattern first.
		return Long.valueOf(value.substring(2), RADIX);
	}
	
	protected static Pattern getMessageRangePattern() {
		return theRangePattern;
	}
	
	protected static Pattern getHexadecimalPattern() {
		return theHexPattern;
	}
}
