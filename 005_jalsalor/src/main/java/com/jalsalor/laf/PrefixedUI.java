/*
 * Shared UI delegate that reuses the base UI and only supplies its own property prefix, built once
 * in the static block. createUI returns the same instance for every component, so that instance
 * must hold no per-component state.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PrefixedUI extends BaseLafUI
{
    private static final PrefixedUI instance;
    private static final String propertyPrefix;
    
    public static ComponentUI createUI(final JComponent c) {
        return PrefixedUI.instance;
    }
    
    @Override
    public String getPropertyPrefix() {
        return PrefixedUI.propertyPrefix;
    }
    
    static {
        // decodes the XOR-encoded property prefix
        final char[] chars = "".toCharArray();
        // The key cycles through five values by character index.
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 57;
                    break;
                }
                case 1: {
                    key = 27;
                    break;
                }
                case 2: {
                    key = 82;
                    break;
                }
                case 3: {
                    key = 24;
                    break;
                }
                default: {
                    key = 116;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        // Interned, so every call returns the same pooled String.
        propertyPrefix = new String(chars).intern();
        instance = new PrefixedUI();
    }
}
