/*
 * Decides whether a field value is acceptable: a non-null value passes if
 * AutoConnectUtil.isValidAddress accepts it or if it fully matches a pattern compiled once when
 * the class loads.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.AutoConnectUtil;

import java.util.regex.Pattern;

public class TextFieldValidator {
    private static final String EXPRESSION = decode("");
    private static final Pattern pattern = Pattern.compile(decode(""));

    // Restores the encoded texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 113;
                    break;
            }
            // Each character is XORed with a key that cycles over five values by index; index 6
            // uses 6 % 5 = 1 and key 111.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean isValid(String s) {
        if (s == null) {
            return false;
        }

        // The address check runs first, and the pattern is tried only when it fails.
        return AutoConnectUtil.isValidAddress(s) || matchesPattern(s);
    }

    public static boolean matchesPattern(String s) {
        // matches() needs the whole string to fit the pattern, not just a part of it.
        return pattern.matcher(s).matches();
    }
}
