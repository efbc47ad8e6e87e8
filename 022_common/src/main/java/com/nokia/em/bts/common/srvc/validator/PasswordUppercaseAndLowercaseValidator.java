package com.nokia.em.bts.common.srvc.validator;

/**
 * This class checks {@code recommended} password filed for validation if value is not empty. If {@link String#isEmpty()} is
 * true, we return {@link #RESULT_OK} and no further checks are done. If validated value does not match pattern for minimum uppercase characters or
 * pattern for minimum lowercase characters we return RESULT_NO_UPPERCASE_AND_LOWERCASE flag.
 * 
 */
public class PasswordUppercaseAndLowercaseValidator implements FieldValidator<String, Integer> {
    private static final String PATTERN_CLOSE_PARENTHESIS = ")";
    private static final String POSTFIX_REGEX_PATTERN = ".*";
    private static final String PASSWORD_PATTERN_FOR_LOWERCASE = "[a-z]" + POSTFIX_REGEX_PATTERN;
    private static final String PASSWORD_PATTERN_FOR_UPPERCASE = "[A-Z]" + POSTFIX_REGEX_PATTERN;
    private static final String PREFIX_REGEX_PATTERN = "(?=.*";
    private static final String NO_LETTER_PASSWORD_PATTERN = "(?!.*[A-Z].*)(?!.*[a-z].*).*";
    private static final int ZERO_LETTER = 0;

    private int myUppercaseCount;
    private int myLowercaseCount;

    public PasswordUppercaseAndLowercaseValidator(int uppercaseCount, int lowercaseCount) {
        if (uppercaseCount < 0 || lowercaseCount < 0) {
            throw new IllegalArgumentException();
        }

        this.myUppercaseCount = uppercaseCount;
        this.myLowercaseCount = lowercaseCount;
    }

    @Override
    public Integer validate(String value) {
        return !value.isEmpty() && !value.matches(getRegExPattern()) ? RESULT_NO_UPPERCASE_AND_LOWERCASE : RESULT_OK;
    }

    /**
     * With both counts at zero, any letter makes the value fail.
     */
    private String getRegExPattern() {
        String pattern;
        if (myLowercaseCount == ZERO_LETTER && myUppercaseCount == ZERO_LETTER) {
            pattern = NO_LETTER_PASSWORD_PATTERN;
        } else {
            String uppercasePattern = generateRegExPattern(PASSWORD_PATTERN_FOR_UPPERCASE, myUppercaseCount);
            String lowercasePattern = generateRegExPattern(PASSWORD_PATTERN_FOR_LOWERCASE, myLowercaseCount);
            // For 1 uppercase and 2 lowercase the pattern is
            // "(?=.*[A-Z].*)(?=.*[a-z].*[a-z].*).*"; a zero count adds no lookahead for that case.
            pattern = uppercasePattern + lowercasePattern + POSTFIX_REGEX_PATTERN;
        }
        return pattern;
    }

    private String generateRegExPattern(String passwordPattern, int letterCount) {
        String pattern = "";
        if (letterCount > 0) {
            pattern = PREFIX_REGEX_PATTERN;
            for (int i = 0; i < letterCount; i++) {
                pattern = pattern.concat(passwordPattern);
            }

            pattern = pattern.concat(PATTERN_CLOSE_PARENTHESIS);
        }

        return pattern;
    }
}
