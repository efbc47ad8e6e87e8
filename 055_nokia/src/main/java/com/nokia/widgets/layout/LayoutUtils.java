/*
 * Static helpers that measure children by their preferred sizes, for use by layout managers.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class LayoutUtils
{
    /**
     * Width and height are maximized separately, so the result may match no single component; an
     * empty array gives 0x0, and invisible components count too.
     */
    public static Dimension getMaximumPreferredSize(Component[] comps)
    {
        int width = 0;
        int height = 0;

        for (int idx = 0; idx < comps.length; ++idx)
        {
            Component comp = comps[idx];
            Dimension prefSize = comp.getPreferredSize();

            width = Math.max(prefSize.width, width);
            height = Math.max(prefSize.height, height);
        }

        return new Dimension(width, height);
    }

    /**
     * Adds the preferred widths of visible children to the left and right insets, with no gaps;
     * two visible children 40 and 60 wide with insets 2 and 3 give 105.
     */
    public static int getPreferredWidth(Container parent)
    {
        Insets insets = parent.getInsets();
        int result = insets.left + insets.right;
        Component[] children = parent.getComponents();

        for (int idx = 0; idx < children.length; ++idx)
        {
            Component comp = children[idx];
            if (comp.isVisible())
            {
                result += comp.getPreferredSize().width;
            }
        }

        return result;
    }

}
