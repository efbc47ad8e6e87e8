package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Sub class of NokiaRadioButtonUI to support multiple styles of radio buttons in the GUI.
 */
public class NokiaRadioButtonVariantUI extends NokiaRadioButtonUI
{
    private static final NokiaRadioButtonVariantUI instance;

    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    static
    {
        instance = new NokiaRadioButtonVariantUI();
     }

    /**
     * Constructs a look-and-feel wrapper for this button class.
     */
    public NokiaRadioButtonVariantUI ()
    {
    }

    private static final String propertyKey;
    private static final String propertyPrefix;
    // Decode the obfuscated strings
    static
    {
        propertyPrefix = decode("");
        propertyKey = decode("");
    }

    // XOR-decodes a string with a five-character key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns the prefix of the <code>UIDefaults</code> keys used by this UI.
     * 
     * @see javax.swing.plaf.basic.BasicButtonUI#getPropertyPrefix
     */
    @Override
    public String getPropertyPrefix()
    {
        return propertyPrefix;
    }
}
