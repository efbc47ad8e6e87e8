package com.nokia.em.bts.common.srvc.validator;

/**
 * Interface of password field validators. Validator should implement this interface.
 *
 * @param <I> the type of the input value
 * @param <O> the type of the output value
 */
public interface FieldValidator<I, O> {

    /**
     * No validation error occurred.
     */
    public static final int RESULT_OK = 0;
    /**
     * Validation error - field value is empty.
     */
    public static final int RESULT_EMPTY_VALUE = 1;
    /**
     * Validation error - values do not match.
     */
    public static final int RESULT_MISMATCH_VALUE = 2;

    /**
     * Validation error - invalid input format.
     */
    public static final int RESULT_INVALID_PATTERN = 3;
    /**
     * Validation error - invalid length of the input.
     */
    public static final int RESULT_INVALID_LENGTH = 4;
    /**
     * Validation error - no uppercase amd lowercase characters.
     */
    public static final int RESULT_NO_UPPERCASE_AND_LOWERCASE = 5;
    /**
     * Validation error - less than two digits.
     */
    public static final int RESULT_LESS_THAN_TWO_DIGITS = 6;
    /**
     * Validation error - invalid input characters.
     */
    public static final int RESULT_INVALID_CHARACTER = 7;
    /**
     * Validation error - non alphanumeric characters do not reach the minimum amount.
     */
    public static final int RESULT_INVALID_MIN_NON_ALPHANUMERIC = 8;
    /**
     * Validation error - more consecutive repeated characters than allowed.
     */
    public static final int RESULT_INVALID_MIN_NON_CONSECUTIVE = 9;

    /**
     * Validates given {@code value}.
     *
     * @param value the value of the field to be validated
     * @return one of the RESULT_* flags
     */
    O validate(I value);
}
