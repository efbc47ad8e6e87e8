/*
 * Decides whether a backhaul parameter text is acceptable. Null is refused, text that
 * TextUtils.isValid accepts passes at once, and any other text must match the compiled pattern in
 * full. The pattern is decoded and compiled once, when the class loads.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.em.bts.common.autoconnect.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates text concerning backhaul general parameter.
 */
public class ParamValidator {

    private final static String patternSource = decode("");
    /**
     * Compiled during static initialisation, so an invalid pattern would make the class fail to
     * load.
     */
    private final static Pattern pattern = Pattern.compile(decode(""));

    public static boolean isValid(String text) {
        if (text == null)
            return false;
        // The regex is checked only when TextUtils rejects the text, so passing either check is
        // enough.
        if (!TextUtils.isValid(text)) {
            if (!matches2(text))
                return false;
        }
        return true;
    }

    public static boolean matches2(String text) {
        final Matcher matcher = pattern.matcher(text);
        // matches requires the whole text to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    /** Decodes an XOR-encoded string literal. */
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its index modulo 5, and the decoded result
        // is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
