/*
 * Holds password policy numbers and builds the list of character codes a password check can
 * reject. createInvalidCharacterList makes a new ArrayList on each call. It first adds seven
 * single codes, then the inclusive ranges 0 to 32 and 123 to 125 through the range helper. The
 * result has 43 distinct entries with no duplicates.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceAccessPasswordValidationUtil {

	public static final int NON_ALPHANUMERIC_COUNT = 1;

	public static final int UPPERCASE_COUNT = 1;

	public static final int LOWERCASE_COUNT = 1;

	public static final int PASSWORD_PATTERN_ATLEAST_TWO_DIGITS = 2;

	public static final int MAXIMUM_PASSWORD_LENGTH = 30;

	public static final int MINIMUM_PASSWORD_LENGTH = 8;

	/**
	 * The codes below are decimal character values; four of them serve as inclusive range bounds
	 * further down.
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

		List<Integer> invalidCharacterList = new ArrayList<>();

		Collections.addAll(invalidCharacterList, DECIMAL_VALUE_FOR_DELETE_CHARACTER, DECIMAL_VALUE_FOR_COLON_CHARACTER,
				DECIMAL_VALUE_FOR_LESS_THAN_CHARACTER, DECIMAL_VALUE_FOR_GREATER_THAN_CHARACTER,
				DECIMAL_VALUE_FOR_BACK_SLASH_CHARACTER, DECIMAL_VALUE_FOR_CARET_CHARACTER,
				DECIMAL_VALUE_FOR_BACKTICK_CHARACTER);

		// Inclusive bounds: 0 through 32 adds 33 codes, the control characters and the space.
		addDecimalRangeToInvalidCharacterList(invalidCharacterList, DECIMAL_VALUE_FOR_NULL_CHARACTER,
				DECIMAL_VALUE_FOR_SPACE_CHARACTER);

		// This range adds three codes: 123, 124 and 125.
		addDecimalRangeToInvalidCharacterList(invalidCharacterList, DECIMAL_VALUE_FOR_OPENING_BRACE_CHARACTER,
				DECIMAL_VALUE_FOR_CLOSING_BRACE_CHARACTER);

		return invalidCharacterList;
	}

	/**
	 * Uses <= so that end is included; if start exceeds end, nothing is added.
	 */
	private static void addDecimalRangeToInvalidCharacterList(List<Integer> invalidCharacterList, int start, int end) {

		for (int i = start; i <= end; i++) {

			invalidCharacterList.add(i);
		}
	}

}
