package com.nokia.em.sitemgr.gui;

/**
 * Base of the site manager's input field validators: common checks of an entered value.
 */
public class SitemgrValidator {

    /**
     * Creates a new validator.
     */
    public SitemgrValidator() {
    }

    /**
     * Checks the length of a value.
     *
     * @param minLength the least number of characters allowed
     * @param maxLength the most number of characters allowed
     * @param value the value
     * @return true when the value is not null and its length (in characters) is within the limits
     */
    public boolean checkLength(int minLength, int maxLength, String value) {
        if (value == null) {
            return false;
        }
        // Counts code points, so a character outside the Basic Multilingual Plane counts once:
        // such a character followed by "ab" has length() 4 but counts as 3.
        int length = value.codePointCount(0, value.length());
        return length >= minLength && length <= maxLength;
    }
}
