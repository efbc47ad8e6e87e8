package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The UI of the look and feel's popup menus, and the base of the UIs of the popups of its combo
 * boxes, which install their own borders and properties on top of it.
 */
public class ThemedPopupMenuUI extends BasicPopupMenuUI
{
    /**
     * Returns a new UI for every popup menu; the argument is not used.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new ThemedPopupMenuUI();
    }
}
