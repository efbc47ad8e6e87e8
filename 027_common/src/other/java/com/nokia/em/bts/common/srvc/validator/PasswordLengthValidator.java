/*
 * Checks that a password's length falls in an inclusive range and returns state 4 when a non-empty
 * value falls outside it, or 0 otherwise; the lower bound can be changed later.
 */
package com.nokia.em.bts.common.srvc.validator;

public class PasswordLengthValidator implements FieldValidator<String, Integer> {

	private static final int ZERO_LENGTH = 0;

	private int myMinimumPasswordLength;

	private int myMaximumPasswordLength;

	public PasswordLengthValidator(final int minimumLength, final int maximumLength) {

		// Only negative bounds are rejected; a minimum above the maximum is accepted, and then
		// every non-empty value fails.
		if (minimumLength < ZERO_LENGTH || maximumLength < ZERO_LENGTH) {
			throw new IllegalArgumentException();
		}

		myMinimumPasswordLength = minimumLength;
		myMaximumPasswordLength = maximumLength;

	}

	@Override
	public Integer validate(final String value) {

		// An empty string always passes, and a null value throws NullPointerException; with bounds
		// 8 and 128, "abc" gives 4.
		if (!value.isEmpty() && hasIncorrectCharacterLength(value)) {

			// incorrect password length state
			return 4;
		}

		// successful validation state
		return 0;
	}

	private boolean hasIncorrectCharacterLength(final String value) {

		final int valueLength = value.length();

		return valueLength < myMinimumPasswordLength || valueLength > myMaximumPasswordLength;

	}

	public void updateMinPasswordLength(int minimumPasswordLength) {

		myMinimumPasswordLength = minimumPasswordLength;

	}

}
