/*
 * Paints a popup menu separator as single-pixel lines on its top row, using one UI instance shared
 * by every separator.
 */
package com.jalsalor.laf;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class PopupSeparatorUI extends MetalPopupMenuSeparatorUI{
   
    private static PopupSeparatorUI sharedInstance = new PopupSeparatorUI();
    public static ComponentUI createUI(JComponent c) {
       return sharedInstance;
    }
    /**
     * {@inheritDoc}
     */
    @Override    
    public void paint(Graphics g, JComponent c)  {
        // Fill in background
        int width = c.getWidth();
        Container parent = c.getParent();
        // A UIResource background takes the parent's background for the full-width base line; a
        // color set on the separator itself is used as is.
        if (parent != null && c.getBackground() instanceof UIResource) {
            g.setColor(parent.getBackground());
        } else {
            g.setColor(c.getBackground());
        }
        g.drawLine(0,0, width, 0);
        g.setColor(c.getForeground());
        // The foreground line is inset 6 pixels on the left and 8 on the right, so on a 100-pixel
        // separator it runs from x 6 to 92.
        g.drawLine(6,0, width-8,0);
    }

    /**
     * {@inheritDoc}
     */
    @Override    
    public Dimension getPreferredSize(JComponent c) {
       // Only the height of 1 is fixed; a width of 0 leaves the width to the menu's layout.
       return new Dimension(0,1);
    }

}
