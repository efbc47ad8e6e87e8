/*
 * Flags a non-empty string whose length is outside the inclusive range from min to max with ERR_4.
 * The empty string always passes, whatever min is.
 */
package com.nokia.em.bts.common.srvc.validator;

public class LengthRangeValidator implements Validator<String, Integer> {

    private int maxLength;
    private int minLength;

    private static final int DEFAULT_LENGTH_RESULT = ERR_NONE;

    public LengthRangeValidator(int min, int max) {

        // Only negative bounds are rejected; if min is greater than max, every non-empty string is
        // flagged.
        if (min < 0 || max < 0) {
            IllegalArgumentException e = new IllegalArgumentException();
            throw e;
        }

        minLength = min;
        maxLength = max;
    }

    @Override
    public Integer validate(String checkField) {
        int result = DEFAULT_LENGTH_RESULT;

        try {
            if (!checkField.isEmpty() && isLengthOutOfRange(checkField)) {

                result = ERR_4;
            }
        } catch (IllegalArgumentException e) {

            throw e;
        }

        return result;
    }

    private boolean isLengthOutOfRange(String checkField) {

        int length = checkField.length();

        try {

            // For example, with min 2 and max 5, "abc" (length 3) passes, while "abcdef" (length
            // 6) returns true and gives ERR_4.
            return length < minLength || length > maxLength;

        } catch (IllegalArgumentException e) {

            throw e;
        }
    }
}
