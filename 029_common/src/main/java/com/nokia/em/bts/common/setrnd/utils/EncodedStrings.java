/*
 * Builds two string constants when the class loads by XOR-ing each character with a key that
 * repeats every five positions, then interning the result.
 */
package com.nokia.em.bts.common.setrnd.utils;

/**
 * Container for decoded string constants.
 */
public class EncodedStrings {

    public static final String decodedFirst = fromCharArray("".toCharArray());
    public static final String decodedSecond = fromCharArray("".toCharArray());

    private static String fromCharArray(char[] data) {
        for (int i = 0, n = data.length; i < n; ++i) {
            int j = i % 5;
            // The key is chosen by position: index 7 gives 7 % 5 = 2, so 'w'.
            int key = j == 0 ? 'q' : (j == 1 ? 'c' : (j == 2 ? 'w' : (j == 3 ? 'r' : '+')));
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }
}
