/*
 * Removes every match of a fixed regular expression from a string and returns 8 when fewer than
 * minLength characters remain, and 0 otherwise. The expression is decoded once when the class
 * loads and compiled again for each instance.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.poseidon.util.StringUtil;

import java.util.regex.Pattern;

public class MatchCountValidator implements Validator<String, Integer> {

    private static final String patternSource = decode("");

    private Pattern pattern;

    private int minLength;

    /**
     * A negative length throws IllegalArgumentException, while a length of zero lets every string
     * pass.
     */
    public MatchCountValidator(int patternLength) {
        if (patternLength >= 0) {
            pattern = Pattern.compile(patternSource);
            minLength = patternLength;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Integer validate(String value) {
        try {
            return matchCumulativePattern(value);
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    private Integer matchCumulativePattern(String value) {
        // A value that StringUtil treats as empty passes with 0. Example: with minLength 3, two
        // characters left after replaceAll give 8, and three give 0.
        return StringUtil.isEmpty(value)
                || !StringUtil.isEmpty(value)
                && pattern.matcher(value).replaceAll("").length() >= minLength
                ? 0
                : 8;
    }

    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        // XOR is its own inverse, so this routine both encodes and decodes. Each key is picked by
        // the index modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
