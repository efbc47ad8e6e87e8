/*
 * Returns 6 for a non-empty string that does not fully match a regular expression, and 0
 * otherwise. The expression is rebuilt on every call from decoded fragments and a length fixed at
 * construction. The fragments are decoded once when the class loads, and buildPattern picks among
 * them by that length.
 */
package com.nokia.em.bts.common.srvc.validator;

public class RepeatPatternValidator implements Validator<String, Integer> {

    private static final String[] parts = {decode(""), decode(""), decode(""), decode("")};

    private int length;

    /**
     * A negative length throws IllegalArgumentException.
     */
    public RepeatPatternValidator(int patternLength) {
        if (patternLength >= 0) {
            length = patternLength;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Integer validate(String value) {
        try {
            return checkStringPattern(value);
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    private Integer checkStringPattern(String value) {
        // Empty strings pass with 0. String.matches requires the whole string to match, and a null
        // value throws NullPointerException.
        return !value.isEmpty() && !value.matches(buildPattern())
                ? 6
                : 0;
    }

    private String buildPattern() {
        String pattern = parts[1];
        // Example: length 3 gives parts[1] + parts[2] three times + parts[3], while length 0
        // replaces the result with parts[0] alone.
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                pattern += parts[2];
            }
            pattern += parts[3];
        } else {
            pattern = parts[0];
        }
        return pattern;
    }

    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


}
