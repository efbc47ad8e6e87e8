/*
 * Draws a rounded-rectangle frame in two passes, a single-color outline and then a multi-color
 * border, and leaves the Graphics color and state as it found them.
 */
package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

import com.nokia.laf.util.LafUtils;

/**
 * Border painting a rounded rectangle outline.
 */
public class RoundRectBorder extends ComponentBorder {

    private static final String[] strings = new String[] {"8DXm@n&Uz$N}b+Z1z1", "8DXjMfLclW+YxK.v\";tR*dc(oa"};

    public RoundRectBorder() {
        super(2, 3, 5, 4);
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color oldColor = g.getColor();
        // The color is saved separately as well and restored after the graphics state, since both
        // passes change it.
        Object oldState = LafUtils.saveGraphicsState(g);
    
        g.setColor(UIManager.getColor(strings[0]));
        // The outline and the color border share this radius of 6, so their corners line up.
        int radius = 6;
        ((Graphics2D)g).drawRoundRect(x + 2, y + 1, w - 6, h - 6, radius, radius);
    
        LafUtils.paintColorBorder((Graphics2D)g, (Color[])UIManager.get(strings[1]), new Insets(1, 2, 4, 3), x, y, w, h, radius);
        
        LafUtils.restoreGraphicsState(g, oldState);
        g.setColor(oldColor);
    }
}
