/*
 * Requires a minimum count of non-alphanumeric characters and returns state 8 when a non-empty
 * value has too few, or 0 otherwise.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.regex.Pattern;

public class PasswordNonAlphanumericCharacterValidator implements FieldValidator<String, Integer> {

	private static final String PATTERN = "\\p{Alnum}";

	private Pattern myPattern;

	private int myNumberOfNonAlphaNumeric;

	public PasswordNonAlphanumericCharacterValidator(final int numberOfNonAlphaNumeric) {

		if (numberOfNonAlphaNumeric < 0) {
			throw new IllegalArgumentException();
		}

		myPattern = Pattern.compile(PATTERN);

		myNumberOfNonAlphaNumeric = numberOfNonAlphaNumeric;

	}

	@Override
	public  Integer validate(final String value) {

		// Taken together, the condition holds only for a non-empty value that fails the count
		// check.
		if (!GeneralUtils.isEmptyString(value) && !(GeneralUtils.isEmptyString(value) || hasMinCharOfNonAlphaNumeric(value))) {

			// too few non-alphanumeric characters state
			return 8;
		}

		// successful validation state
		return 0;
	}

	private boolean hasMinCharOfNonAlphaNumeric(String newPassword) {

		// Counts by deleting every letter and digit and measuring what is left; \p{Alnum} is
		// ASCII-only here, so accented letters count as non-alphanumeric. With a threshold of 1,
		// "abc1" leaves "" and fails, while "ab#1" leaves "#" and passes.
		return myPattern.matcher(newPassword).replaceAll("").length() >= myNumberOfNonAlphaNumeric;
	}
	/**
	 * Takes effect on the next validate call; the constructor's negative-value check is not
	 * applied here.
	 */
	public void updateMinNonAlphaNumInPassword(int minNonAlphaNumInPassword){

		myNumberOfNonAlphaNumeric = minNonAlphaNumInPassword;

	}
}
