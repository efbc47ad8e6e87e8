package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.poseidon.util.GeneralUtils;

/**
 * Responsible for validating password for repeating consecutive characters.
 */
public class PasswordNonConsecutiveCharacterValidator implements FieldValidator<String, Integer> {
	/**
	 * Zero or more; compared against the count of repeated adjacent characters.
	 */
	private int myNumberOfNonConsecutive;

	/**
	 * Constructor that takes in the maximum allowed number of consecutive
	 * characters allowed in a password string.
	 * 
	 * @param numberOfNonConsecutive
	 *            The number of consecutive times a character can be repeated
	 *            in a password
	 */
	public PasswordNonConsecutiveCharacterValidator(int numberOfNonConsecutive) {
		if (numberOfNonConsecutive < 0)
			throw new IllegalArgumentException();
		myNumberOfNonConsecutive = numberOfNonConsecutive;
	}

	@Override
	public Integer validate(String value) {

		int errorCheck = FieldValidator.RESULT_OK;

		// An empty string passes here; emptiness is reported elsewhere.
		if (GeneralUtils.isEmptyString(value))
			return errorCheck;
		char[] charArray = value.toCharArray();
		// Counts every adjacent equal pair in the whole string, not the length of one run: with a
		// limit of 0, "aab" fails, and with a limit of 1, "aabb" fails because two separate pairs
		// add to 2.
		int numOfConsecutiveChars = 0;
		// Safe because the empty case has already returned, so the array has at least one
		// character.
		char lastChar = charArray[0];
		for (int i = 1; i < charArray.length; i++) {
			if (charArray[i] == lastChar) {
				numOfConsecutiveChars++;
			}
			lastChar = charArray[i];
			if (numOfConsecutiveChars > myNumberOfNonConsecutive) {
				errorCheck = FieldValidator.RESULT_INVALID_MIN_NON_CONSECUTIVE;
				break;
			}
		}
		return errorCheck;
	}
}
