package com.nokia.em.bts.common.srvc.validator;

/**
 * This class checks {@code recommended} password filed for validation if value is not empty. If {@link String#isEmpty()} is
 * true, we return {@link #RESULT_OK} and no further checks are done. If validated value contains < myMinimumPasswordLength or >
 * myMaximumPasswordLength characters we return RESULT_INVALID_LENGTH flag.
 * 
 */
public class PasswordLengthValidator implements FieldValidator<String, Integer> {
    private static final int ZERO_LENGTH = 0;

    private int myMinimumPasswordLength;
    private int myMaximumPasswordLength;

    public PasswordLengthValidator(int minimumLength, int maximumLength) {
        // Minimum and maximum are not checked against each other; if min exceeds max, every
        // non-empty value fails.
        if ((minimumLength < ZERO_LENGTH) || (maximumLength < ZERO_LENGTH)) {
            throw new IllegalArgumentException();
        }

        this.myMinimumPasswordLength = minimumLength;
        this.myMaximumPasswordLength = maximumLength;
    }

    @Override
    public Integer validate(String value) {
        // Empty values pass; length is counted in UTF-16 chars.
        return !value.isEmpty() && hasIncorrectCharacterLength(value) ? RESULT_INVALID_LENGTH : RESULT_OK;
    }

    private boolean hasIncorrectCharacterLength(String value) {
        int valueLength = value.length();
        return valueLength < myMinimumPasswordLength || valueLength > myMaximumPasswordLength;
    }
}
