/*
 * Decides whether a string is acceptable backhaul input. Null is rejected. Any other value passes
 * if IpAddressUtils.isValidIp accepts it or if it fully matches a regular expression compiled once
 * when the class loads.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.IpAddressUtils;

import java.util.regex.Pattern;

public class BackhaulValidator {
    
    private static final String text;
    private static final Pattern pattern;

    // Decodes the obfuscated strings
    static {
        // Fills both fields with the same scheme as the state classes: each character is XORed
        // with a key chosen by its position modulo 5, here with this class's own keys.
        String[] decodedStrings = { "", "" };
        for (int i = 0; i < decodedStrings.length; i++) {
            char[] ac = decodedStrings[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int key;
                switch (k % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 31;
                    break;
                }
                ac[k] = (char) (ac[k] ^ key);
            }
            decodedStrings[i] = new String(ac).intern();
        }
        text = decodedStrings[0];
        // Compiled once from the second table entry so every isValid call reuses it. A
        // PatternSyntaxException here would make class initialisation fail.
        pattern = Pattern.compile(decodedStrings[1]);
    }

    public static boolean isValid(final String ok) {
        if (ok == null) {
            return false;
        }
        // The IP check runs first, and the pattern is tried only when it fails.
        if (IpAddressUtils.isValidIp(ok) || matchesPattern(ok)) {
            return true;
        }
        return false;
    }
    
    public static boolean matchesPattern(final String ok) {
        // matches requires the entire string to match, not just a part of it. The argument must be
        // non-null, which isValid ensures before calling.
        return pattern.matcher(ok).matches();
    }
}
