/*
 * Compares an expected and an actual string and returns 2 or 0. An empty actual value is never
 * reported as a mismatch against a non-null expected value.
 */
package com.nokia.em.bts.common.srvc.validator;

public class ValueMatcher implements FieldValidator<MatchDetails, Integer> {

	@Override
	public Integer validate(MatchDetails value) {

		String expectedValue = value.getExpectedValue();
		String actualValue = value.getActualValue();

		// 2 signals a mismatch, 0 a match
		if (isMismatch(expectedValue, actualValue)) {

			return 2;
		}

		return 0;
	}

	private boolean isMismatch(String expectedValue, String actualValue) {

		// Example: "abc" against "abd" is a mismatch, while "abc" against an empty string is not.
		return (expectedValue == null && actualValue == null) || expectedValue != null && actualValue != null
				&& !expectedValue.equals(actualValue) && !actualValue.isEmpty();
	}

}
