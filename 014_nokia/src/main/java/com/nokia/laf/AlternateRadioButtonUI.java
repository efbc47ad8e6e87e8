/*
 * Supplies a radio-button UI that keeps all of RadioButtonUI's installing, sizing and painting but
 * reports its own property prefix. Every UIManager key the parent builds from getPropertyPrefix
 * (icon-text gap, painting and sizing icons, button defaults) is therefore read from a separate
 * set of entries. A single shared instance serves all buttons.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AlternateRadioButtonUI extends RadioButtonUI
{
    private final static String propertyPrefix = decode("");
    private final static String prefixKey = decode("");
    private static final AlternateRadioButtonUI instance3 = new AlternateRadioButtonUI();

    /* Reverses the XOR mask applied to the string constants */
    private static String decode(String encoded)
    {
        // XORing each character again with the same cycle of five masks, picked by index modulo 5,
        // undoes the encoding because XOR is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c)
    {
        return instance3;
    }

    @Override
    public String getPropertyPrefix()
    {
        return propertyPrefix;
    }
}
