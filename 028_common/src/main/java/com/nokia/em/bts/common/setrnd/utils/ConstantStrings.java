/*
 * Holds two string constants, each built once when the class initializes by passing its stored
 * text through decode, which XORs every character with a key that repeats by position.
 */
package com.nokia.em.bts.common.setrnd.utils;

public class ConstantStrings {

    public static final String valueFirst = decode("");

    public static final String valueSecond = decode("");

    /**
     * Reverses the character masking applied to the stored strings.
     *
     * @param masked The masked string.
     *
     * @return The plain string.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five positions; for example, index 7 gives 7 % 5 = 2, so it
            // uses mask 119. Applying the same XOR twice restores the input.
            switch (i % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
