/*
 * Radio button UI delegate that keeps all of ThemedRadioButtonUI's installing, sizing and painting
 * but reports its own property prefix. Every UIManager lookup the superclass builds from
 * getPropertyPrefix() (icon gap, icons, style) therefore resolves under this prefix instead. A
 * static initializer decodes two strings into the prefix and baseKey, then creates the one
 * instance that createUI hands to every component.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AltThemedRadioButtonUI
        extends ThemedRadioButtonUI {
    /**
     * One instance serves every button; it is built at the end of the static block, after both
     * string fields are assigned.
     */
    private static final AltThemedRadioButtonUI sharedInstance;
    private static final String baseKey;
    private static final String propertyPrefix;

    static {
        // string table, XOR-decoded with a five-step rotating key
        String[] encoded = { "", "" };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles with the character position modulo 5, and positions 3 and 4 share
                // key 6; for example, position 7 gives 7 % 5 = 2, so key 53.
                switch (position % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interning makes equal decoded strings share one instance across the delegates.
            strings[index] = new String(chars).intern();
        }
        propertyPrefix = strings[0];
        baseKey = strings[1];
        sharedInstance = new AltThemedRadioButtonUI();
    }

    public static ComponentUI createUI(JComponent component) {
        return sharedInstance;
    }

    /**
     * Overriding the prefix is enough to redirect every prefixed key the superclass reads.
     */
    @Override
    public String getPropertyPrefix() {
        return propertyPrefix;
    }

}
