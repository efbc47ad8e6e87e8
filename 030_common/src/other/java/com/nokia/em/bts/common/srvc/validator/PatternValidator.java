/*
 * Checks that a non-empty string fully matches a regular expression built from the PARTS
 * constants. A mismatch gives ERR_6 and a match gives ERR_NONE, while the empty string always
 * passes. The pattern is rebuilt from repeatCount on every validate call.
 */
package com.nokia.em.bts.common.srvc.validator;

public class PatternValidator implements Validator<String, Integer> {

    private int repeatCount;

    private static final int DEFAULT_RESULT = ERR_NONE;

    // @formatter:off
    // values are stored XOR-encoded and decoded on class initialization
    private static final String STRING_M = decode("");
    private static final String STRING_J = decode("");
    private static final String STRING_K = decode("");
    private static final String STRING_L = decode("");

    private static final String[] PARTS = new String[] {decode(""), decode(""), decode(""), decode("")} ;
    // @formatter:on

    public PatternValidator(int count) {

        // Negative counts are rejected, because repeatCount sets how many times PARTS[1] is
        // appended.
        if (count < 0) {
            IllegalArgumentException e = new IllegalArgumentException();
            throw e;
        }
        repeatCount = count;
    }

    @Override
    public Integer validate(String checkField) {
        int result = DEFAULT_RESULT;

        try {
            // String.matches needs the whole string to match. It throws PatternSyntaxException, a
            // subclass of IllegalArgumentException, if the built pattern is invalid, and the catch
            // rethrows it unchanged.
            if (!checkField.isEmpty() && !checkField.matches(buildPattern())) {

                result = ERR_6;
            }
        } catch (IllegalArgumentException e) {

            throw e;
        }

        return result;
    }

    /**
     * With repeatCount 0 and hitCount zero, the result is just PARTS[2]. Otherwise it is PARTS[3],
     * then PARTS[1] repeated repeatCount times, then PARTS[0]; for a count of 3 that is
     * PARTS[3]+PARTS[1]+PARTS[1]+PARTS[1]+PARTS[0]. A nonzero KeyValuePair.hitCount appends
     * PARTS[1] at most once, and with a count of 0 it gives PARTS[3]+PARTS[0].
     */
    private String buildPattern() {

        boolean hit = KeyValuePair.hitCount != 0;

        String pattern = "";
        if (repeatCount == 0) {

            pattern = PARTS[2];
            if (!hit) {
                return pattern;
            }
        }
        pattern = PARTS[3];
        for (int i = 0; i < repeatCount; ++i) {

            pattern += PARTS[1];
            if (hit) {
                break;
            }
        }
        pattern += PARTS[0];

        return pattern;
    }

    /**
     * Uses the same scheme as ServiceEvent.decode, but with its own five-value key cycle.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
