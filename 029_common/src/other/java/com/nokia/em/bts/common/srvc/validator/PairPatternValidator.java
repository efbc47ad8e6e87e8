/*
 * Checks a string against a regular expression that is rebuilt on every call from decoded
 * fragments and two non-negative repeat counts. It returns 5 for a non-empty string that does not
 * match in full, and 0 otherwise. buildPattern chooses the fragments and repeat builds each
 * repeated run. All fragments are decoded once when the class loads.
 */
package com.nokia.em.bts.common.srvc.validator;

public class PairPatternValidator implements Validator<String, Integer> {

    private static final String emptyText = "";
    private static final String[] parts = {decode(""), decode(""), decode(""), decode(""), decode("")};

    private int firstCount;
    private int secondCount;

    /**
     * A count below zero throws IllegalArgumentException.
     */
    public PairPatternValidator(int first, int second) {
        if (first >= 0 && second >= 0) {
            firstCount = first;
            secondCount = second;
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
        // String.matches needs the whole string to match, not just a substring; a null value
        // throws NullPointerException.
        return !value.isEmpty() && !value.matches(buildPattern())
                ? 5
                : 0;
    }

    private String buildPattern() {
        String pattern = parts[1];
        // When both counts are zero, parts[1] is used alone. Example: first 2 and second 1 give
        // repeat(parts[3], 2) + repeat(parts[2], 1) + parts[0].
        if (secondCount != 0 || firstCount != 0) {
            String firstPart = repeat(parts[3], firstCount);
            String secondPart = repeat(parts[2], secondCount);
            pattern = firstPart + secondPart + parts[0];
        }
        return pattern;
    }

    private String repeat(String str, int count) {
        String res = emptyText;
        // For a positive count the run is parts[4] followed by str count times. For example, a
        // count of 3 gives parts[4] and then three copies of str.
        if (count > 0) {
            res = parts[4];
            for (int i = 0; i < count; i++) {
                res += str;
            }
            res += emptyText;
        }
        return res;
    }

    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
