/*
 * isValid accepts a string only if it is non-null, non-empty and not equal to one reserved text
 * that is built once at class load.
 */
package com.nokia.em.bts.coreasset.application.util;

public class TextUtil {
    
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty() && !text.equals(value);
    }
    static {
        // Assigning before the declaration is legal here, and class initialization completes
        // before isValid can run, so text is set by then.
        text = decode("");
    }
    
    private static final String text;

    // XOR-decodes an embedded string
    private static String decode(String value) {
        // Uses its own five-key cycle, chosen by position modulo 5.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 113;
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
