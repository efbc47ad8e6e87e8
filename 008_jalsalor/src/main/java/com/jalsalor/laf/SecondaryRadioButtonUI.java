/*
 * Reuses all of ThemedRadioButtonUI's installing and painting, but reads its UIManager defaults
 * under a different property prefix. Every button gets one shared instance.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SecondaryRadioButtonUI extends ThemedRadioButtonUI {

    private final static SecondaryRadioButtonUI sharedInstance = new SecondaryRadioButtonUI();

    public static ComponentUI createUI(final JComponent c) {
        return sharedInstance;
    }

    private final static String propertyPrefix = "".intern();

    public String getPropertyPrefix() {
        return propertyPrefix;
    }
    
}
