/*
 * Gives radio buttons an alternate theme variant that reuses all sizing and painting from
 * ThemeRadioButtonUI and changes only the prefix that the parent puts before each UIManager key.
 * createUI hands every button the same instance, which the static initializer builds after it
 * fills the prefix and a second key from decoded strings.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ThemeAltRadioButtonUI extends ThemeRadioButtonUI
{
    private static final ThemeAltRadioButtonUI instance;
    private static final String defaultKey;
    private static final String propertyPrefix;

    public static ComponentUI createUI(JComponent c)
    {
        // One stateless instance serves all buttons, so per-button data has to live on the button
        // itself.
        return instance;
    }

    /**
     * The parent prepends this value to every UIManager lookup, so this prefix routes the default
     * icons and the icon-text gap to a separate set of defaults.
     */
    public String getPropertyPrefix()
    {
        return propertyPrefix;
    }

    static 
    {
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with a five-value rolling key
            do
            {
                int mask;
                switch(index % 5)
                {
                case 0:
                    mask = 23;
                    break;

                case 1:
                    mask = 86;
                    break;

                case 2:
                    mask = 6;
                    break;

                case 3:
                    mask = 40;
                    break;

                default:
                    mask = 36;
                    break;
                }
                chars[index] = (char)(chars[index] ^ mask);
                index++;
            } while(index < chars.length);
            decoded[n] = (new String(chars)).intern();
        }
        propertyPrefix = decoded[0];
        defaultKey = decoded[1];
        // The instance is created last, so propertyPrefix is already assigned before any button
        // can call getPropertyPrefix.
        instance = new ThemeAltRadioButtonUI();
    }
}
