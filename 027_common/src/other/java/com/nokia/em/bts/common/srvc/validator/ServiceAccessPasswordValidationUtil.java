/*
 * Holds the numeric limits of the password policy and builds the list of character codes a
 * password may not contain. createInvalidCharacterList returns a new mutable list on each call, so
 * a caller can change its copy without affecting others.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceAccessPasswordValidationUtil {

	/**
	 * at least non alphanumerical characters in the password
	 */
	public static final int NON_ALPHANUMERIC_COUNT = 1;

	/**
	 * at least uppercase in the password
	 */
	public static final int UPPERCASE_COUNT = 1;

	/**
	 * at least lowercase in the password
	 */
	public static final int LOWERCASE_COUNT = 1;

	/**
	 * at least 2 digits in the password as part of required password policy.
	 */
	public static final int PASSWORD_PATTERN_ATLEAST_TWO_DIGITS = 2;

	/**
	 * maximum limit of password length
	 */
	public static final int MAXIMUM_PASSWORD_LENGTH = 128;

	/**
	 * minimum limit of password length
	 */
	public static final int MINIMUM_PASSWORD_LENGTH = 8;

	/**
	 * These private codes are used only by createInvalidCharacterList; the null, space and brace
	 * values serve as inclusive range bounds rather than single entries.
	 */
	private static final int DECIMAL_VALUE_FOR_CLOSING_BRACE_CHARACTER = 125;

	private static final int DECIMAL_VALUE_FOR_OPENING_BRACE_CHARACTER = 123;

	private static final int DECIMAL_VALUE_FOR_SPACE_CHARACTER = 32;

	private static final int DECIMAL_VALUE_FOR_NULL_CHARACTER = 0;

	private static final int DECIMAL_VALUE_FOR_BACKTICK_CHARACTER = 96;

	private static final int DECIMAL_VALUE_FOR_CARET_CHARACTER = 94;

	private static final int DECIMAL_VALUE_FOR_BACK_SLASH_CHARACTER = 92;

	private static final int DECIMAL_VALUE_FOR_GREATER_THAN_CHARACTER = 62;

	private static final int DECIMAL_VALUE_FOR_LESS_THAN_CHARACTER = 60;

	private static final int DECIMAL_VALUE_FOR_COLON_CHARACTER = 58;

	private static final int DECIMAL_VALUE_FOR_DELETE_CHARACTER = 127;

	public static List<Integer> createInvalidCharacterList() {

		final List<Integer> invalidCharacterList = new ArrayList<Integer>();

		// Seven single codes come first; none lies inside the two ranges added next, so the list
		// has no duplicates.
		Collections.addAll(invalidCharacterList, DECIMAL_VALUE_FOR_DELETE_CHARACTER,
				DECIMAL_VALUE_FOR_COLON_CHARACTER, DECIMAL_VALUE_FOR_LESS_THAN_CHARACTER,
				DECIMAL_VALUE_FOR_GREATER_THAN_CHARACTER, DECIMAL_VALUE_FOR_BACK_SLASH_CHARACTER,
				DECIMAL_VALUE_FOR_CARET_CHARACTER, DECIMAL_VALUE_FOR_BACKTICK_CHARACTER);

		// Adds 0 through 32 inclusive, 33 codes: every control code below space and space itself.
		addDecimalRangeToInvalidCharacterList(invalidCharacterList, DECIMAL_VALUE_FOR_NULL_CHARACTER,
				DECIMAL_VALUE_FOR_SPACE_CHARACTER);

		// Adds 123, 124 and 125, so the code between the two braces is excluded too; the final
		// size is 7 + 33 + 3 = 43.
		addDecimalRangeToInvalidCharacterList(invalidCharacterList, DECIMAL_VALUE_FOR_OPENING_BRACE_CHARACTER,
				DECIMAL_VALUE_FOR_CLOSING_BRACE_CHARACTER);

		return invalidCharacterList;

	}

	private static void addDecimalRangeToInvalidCharacterList(List<Integer> invalidCharacterList, final int start,
			final int end) {

		// Both bounds are inclusive; when start exceeds end, nothing is added.
		for (int i = start; i <= end; i++) {
			invalidCharacterList.add(i);
		}
	}
}
