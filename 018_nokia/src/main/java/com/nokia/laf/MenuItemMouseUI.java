/*
 * Keeps the painting of CompactMenuItemUI but replaces its mouse handling. A release inside the
 * item clears the menu path and clicks the item, and other events inside the item select the given
 * path. Leaving an item while it is armed removes that item from the selected path. It also
 * supplies its own defaults prefix.
 */
package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

public class MenuItemMouseUI
    extends CompactMenuItemUI
{
    /**
     * Computed once at class load and returned by getPropertyPrefix, which BasicMenuItemUI uses to
     * look up defaults.
     */
    private static final String propertyPrefix = unscramble("");

    // The property prefix is stored scrambled and unscrambled at class load
    private static String unscramble(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 26;
                    break;
            }
            // These five masks differ from those in CompactMenuItemUI, so the two helpers produce
            // different results for the same input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected MenuItemMouseUI()
    {}

    public static ComponentUI createUI(JComponent c)
    {
       return new MenuItemMouseUI();
    }

    /**
     * When abortFlag is zero, each handled case returns at once; otherwise control falls through
     * into the later branches.
     */
    public void processMouseEvent(JMenuItem menuItem, MouseEvent e, 
            MenuElement path[], MenuSelectionManager manager)
    {
        boolean b = NokiaLookAndFeel.abortFlag == 0;

        Point p = e.getPoint();

        // The point is relative to the item, so for a 100x20 item only x 0 to 99 and y 0 to 19
        // count as inside.
        if ((p.x >= 0) && (p.x < menuItem.getWidth())
            && ((p.y >= 0) && (p.y < menuItem.getHeight())))
        {
            if (e.getID() == MouseEvent.MOUSE_RELEASED)
            {
                // The path is cleared before doClick(0), so the menus close before the item's
                // action runs; setArmed(false) then removes the highlight.
                manager.clearSelectedPath();
                menuItem.doClick(0);
                menuItem.setArmed(false);

                if (b)
                {
                    return;
                }
            }
            manager.setSelectedPath(path);

            if (b)
            {
                return;
            }
        }
        // Leaving an armed item drops the last element of the path: [bar, menu, popup, item]
        // becomes [bar, menu, popup], so the item is no longer selected.
        if (menuItem.getModel().isArmed())
        {
            MenuElement selectedPath[] = new MenuElement[path.length - 1];
            int i = 0;

            int c = path.length - 1;

            if (!b)
            {
                selectedPath[i] = path[i];
                i++;
            }
            for (; i < c; i++)
            {
                selectedPath[i] = path[i];
            }
            manager.setSelectedPath(selectedPath);
        }
    }

    /**
     * BasicMenuItemUI builds keys such as font and colours from this prefix when installing
     * defaults.
     */
    protected String getPropertyPrefix()
    { 
        return propertyPrefix; 
    }
}
