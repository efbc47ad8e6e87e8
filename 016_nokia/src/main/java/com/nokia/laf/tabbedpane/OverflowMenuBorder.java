package com.nokia.laf.tabbedpane;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.nokia.laf.LafDefaults;

/**
 * The frame of the tab overflow menu: a one pixel line in the popup border colour.
 */
class OverflowMenuBorder extends AbstractBorder {

    /**
     * This fills the Insets passed in and returns them, so no object is allocated; the one pixel
     * on each side matches the line paintBorder draws.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(LafDefaults.getPopupBorderColor());
        // drawRect covers width + 1 by height + 1 pixels, hence the - 1 to stay inside the bounds.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
