/*
 * Immutable holder for the icons, background colour and index used to style a wizard page. All
 * fields are final and package-visible, set once by the constructor. toString reports the colour
 * and index between two decoded constant strings.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * For internal use only, do not use from other packages.
 */
class PageStyle
{

    final ImageIcon normalIcon;

    final ImageIcon pressedIcon;

    final Icon disabledIcon;

    final Color background;

    final int index;

    /**
     * Built once at class load by running each literal through decode; toString uses entries 0 and
     * 1 in order.
     */
    private static final String[] STRINGS = {
        decode(""),
        decode("")
    };

    // XOR-decodes an encoded string constant.
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters. For example, characters 2 and 7 share a key, since 7 % 5
        // = 2. XOR is its own inverse, so decoding a decoded string returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded constants share one String object.
        return new String(chars).intern();
    }

    /**
     * disabledIcon is accepted as an ImageIcon but stored in a field of the wider Icon type.
     */
    public PageStyle(ImageIcon normalIcon, ImageIcon pressedIcon, ImageIcon disabledIcon,
            Color background, int index)
    {
        this.normalIcon = normalIcon;
        this.pressedIcon = pressedIcon;
        this.disabledIcon = disabledIcon;
        this.background = background;
        this.index = index;
    }

    /**
     * Gets string representation.
     * 
     * @return string of the object.
     */
    @Override
    public String toString()
    {
        // The result is the class name, constant 0, the background colour's own string form,
        // constant 1 and then the index.
        return getClass().getName() + STRINGS[0] + background + STRINGS[1] + index + "";
    }
}
