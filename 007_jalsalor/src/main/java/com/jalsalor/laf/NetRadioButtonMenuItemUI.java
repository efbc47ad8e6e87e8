package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * The Net UI of radio button menu items, and the base of the check box menu item UI.
 */
public class NetRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {
    /**
     * Returns a new UI for every item; the argument is not used.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NetRadioButtonMenuItemUI();
    }
}
