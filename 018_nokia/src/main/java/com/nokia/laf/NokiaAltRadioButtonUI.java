/*
 * Supplies a radio-button UI that reuses all painting and layout of NokiaRadioButtonUI but answers
 * a different property prefix. Every UIManager key the parent builds from getPropertyPrefix, such
 * as icons, the icon-text gap and prefixed defaults, is therefore read under this prefix. One
 * shared instance serves all components.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NokiaAltRadioButtonUI extends NokiaRadioButtonUI
{
    /**
     * Ignores the component and returns the single shared delegate. The parent class keeps no
     * per-button fields.
     */
    public static ComponentUI createUI(final JComponent component) {
        return NokiaAltRadioButtonUI.instance;
    }
    
    @Override
    public String getPropertyPrefix() {
        return NokiaAltRadioButtonUI.propertyPrefix;
    }
    
    private static final String propertyPrefix;
    private static final NokiaAltRadioButtonUI instance;
    
    static {
        // The prefix is stored XOR-encoded with a repeating five-value key.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 4;
                    break;
                }
                case 1: {
                    key = 99;
                    break;
                }
                case 2: {
                    key = 11;
                    break;
                }
                case 3: {
                    key = 99;
                    break;
                }
                default: {
                    key = 25;
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        propertyPrefix = new String(charArray).intern();
        // The instance is created after propertyPrefix is set, so it never answers a null prefix.
        instance = new NokiaAltRadioButtonUI();
    }
}
