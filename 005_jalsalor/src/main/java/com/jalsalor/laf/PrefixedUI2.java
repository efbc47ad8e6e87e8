/*
 * Supplies BaseComponentUI with a fixed property prefix, creating a new UI object for each
 * component while every instance returns the same prefix string.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PrefixedUI2 extends BaseComponentUI {

    private static final String propertyPrefix;
    public static ComponentUI createUI(JComponent c) {
        // Each component gets its own instance, unlike a UI that shares one object.
        return new PrefixedUI2();
    }
    @Override
    protected String getPropertyPrefix() {
        return propertyPrefix;
    }

    // Reverses the XOR encoding of the stored property prefix.
    private static String decode(String s) {
        // Each character is XORed with one of five values cycled by its index modulo 5, and the
        // result is interned.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 31;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    static{
        // The prefix is computed once when the class loads, before any createUI call can use it.
        propertyPrefix= decode("");
    }
}
