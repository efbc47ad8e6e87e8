package com.jalsalor.laf.borders;

import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;

/**
 * The border to typically be used in table cells.
 * 
 */
public class TableCellBorder extends TextComponentBorder {

    private static Insets tableInsets = new Insets(1, 0, 0, 0);
    private static Insets tableInsetsAlt = new Insets(1, 2, 1, 0);

    /**
     * Creates a TableCellBorder with the predefined default insets.<br>
     * Use this constructor, unless you are changing the border size.
     */
    public TableCellBorder() {
        super(2, 2, 1, 20);
        offsetEnabled = false;
    }

    /**
     * Creates a TableCellBorder with the specified insets.
     * 
     * @param top
     * the top inset of the Border
     * @param left
     * the left inset of the Border
     * @param bottom
     * the bottom inset of the Border
     * @param right
     * the right inset of the Border
     */
    public TableCellBorder(int top, int left, int bottom, int right) {
        super();
        borderInsets = new Insets(top, left, bottom, right);
        offsetEnabled = false;
    }

    @Override
    public Insets getBorderInsets(Component component) {
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        if (component.getParent() != null && component.getParent().getParent() instanceof JTable) {
            return ComponentUtil.isCompact(component.getParent().getParent()) ? tableInsets : tableInsetsAlt;
        }
        return super.getBorderInsets(component, insets);

    }

}
