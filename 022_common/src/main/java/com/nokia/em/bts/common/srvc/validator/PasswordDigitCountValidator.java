/*
 * Checks that a non-empty password has at least a set number of digits by building a lookahead
 * regex and matching it against the whole value. Empty input returns RESULT_OK.
 */
package com.nokia.em.bts.common.srvc.validator;

/**
 * This class checks {@code recommended} password filed for minimal occurrence of digits in the given password.
 */
public class PasswordDigitCountValidator implements FieldValidator<String, Integer> {
    private static final int ZERO_DIGIT = 0;
    private static final String PASSWORD_PATTERN_WITH_DIGITS = "[0-9].*";
    private static final String POSTFIX_REGEX_PATTERN = ").*";
    private static final String PREFIX_REGEX_PATTERN = "(?=.*";
    private static final String NON_DIGIT_PASSWORD_PATTERN = "(?!.*[0-9].*).*";

    private int myAllowedNumberOfDigits;

    public PasswordDigitCountValidator(int numberOfDigits) {
        if (numberOfDigits < ZERO_DIGIT) {
            throw new IllegalArgumentException();
        }

        this.myAllowedNumberOfDigits = numberOfDigits;
    }

    @Override
    public Integer validate(String value) {
        // String.matches needs the whole input to match. The lookahead consumes nothing and the
        // trailing ".*" covers the rest. The failure flag is RESULT_LESS_THAN_TWO_DIGITS whatever
        // count is configured.
        return (!value.isEmpty() && !value.matches(getRegExPattern())) ? RESULT_LESS_THAN_TWO_DIGITS : RESULT_OK;
    }

    /**
     * For a count of 2 the pattern is "(?=.*[0-9].*[0-9].*).*", which needs two digits anywhere in
     * the value. For 0 the negative lookahead accepts only values with no digit at all.
     */
    private String getRegExPattern() {
        String pattern;
        if (myAllowedNumberOfDigits == ZERO_DIGIT) {
            pattern = NON_DIGIT_PASSWORD_PATTERN;
        } else {
            pattern = PREFIX_REGEX_PATTERN;
            for (int i = 0; i < myAllowedNumberOfDigits; i++) {
                pattern = pattern.concat(PASSWORD_PATTERN_WITH_DIGITS);
            }
            pattern = pattern.concat(POSTFIX_REGEX_PATTERN);
        }
        return pattern;
    }
}
