/*
 * Borders text components used as table cell editors. When the component's grandparent is a
 * JTable, fixed shared insets are returned, smaller when that table is compact; otherwise the
 * inherited rules apply. Both constructors turn drawInset off, so the lower frame is never drawn.
 */
package com.nokia.laf.borders;


import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;

public class TableCellBorder extends ComponentBorder
{
    private static Insets customInsets = new Insets(1, 0, 0, 0);
    private static Insets defaultInsets = new Insets(1, 2, 1, 0);

    public TableCellBorder()
    {
        super(2, 2, 1, 20);
        drawInset = false;
    }

    public TableCellBorder(int top, int left, int bottom, int right)
    {
        // The implicit no-argument superclass constructor runs first, then the given values
        // replace insets.
        insets = new Insets(top, left, bottom, right);
        drawInset = false;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        if((c.getParent() != null) && (c.getParent().getParent() instanceof JTable))
        {
            // Compact tables give (1,0,0,0); others give (1,2,1,0). These are shared static
            // objects and must not be modified.
            return ComponentUtil.isCompact(c.getParent().getParent()) ? customInsets : defaultInsets;
        }
        return super.getBorderInsets(c, insets);
    }
}
