package com.nokia.em.sitemgr.gui.userauthentication;

import com.nokia.em.sitemgr.gui.SitemgrValidator;

/**
 * Checks a new password of the site's user account before it is sent to the site. The rules are
 * the site's default password rules, as the service account password settings state them: 8 to
 * 128 characters, both upper and lower case letters, at least two digits and at least one
 * character that is no letter or digit.
 */
public class SitemgrUAValidator extends SitemgrValidator {

    /** The least number of characters of a password */
    public static final int MIN_PASSWORD_LENGTH = 8;

    /** The most number of characters of a password */
    public static final int MAX_PASSWORD_LENGTH = 128;

    /** The least number of digits of a password */
    public static final int MIN_DIGITS = 2;

    /** The least number of characters that are no letter or digit */
    public static final int MIN_NON_ALPHANUMERIC = 1;

    /**
     * Creates a new validator.
     */
    public SitemgrUAValidator() {
    }

    /**
     * @param password the new password
     * @return true when the password meets every rule
     */
    public boolean checkPassword(String password) {
        // Length is checked first, so a password shorter than 8 or longer than 128 characters is
        // refused before any character is counted.
        if (!checkLength(MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH, password)) {
            return false;
        }
        int upper = 0;
        int lower = 0;
        int digits = 0;
        int others = 0;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only ASCII letters and digits count as such. Anything else, including spaces,
            // accented letters and non-ASCII digits, counts toward the non-alphanumeric rule.
            if (c >= 'A' && c <= 'Z') {
                upper++;
            } else if (c >= 'a' && c <= 'z') {
                lower++;
            } else if (c >= '0' && c <= '9') {
                digits++;
            } else {
                others++;
            }
        }
        // For example, "Abcdef12!" passes with 1 upper, 5 lower, 2 digits and 1 other. "Abcdefg1!"
        // fails because it has only one digit.
        return upper > 0 && lower > 0 && digits >= MIN_DIGITS && others >= MIN_NON_ALPHANUMERIC;
    }
}
