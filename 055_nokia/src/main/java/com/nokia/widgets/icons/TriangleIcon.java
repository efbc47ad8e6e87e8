package com.nokia.widgets.icons;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * This is an icon, which shows a triangle like <code>&Delta;</code>.
 */
public class TriangleIcon implements Icon {

    private static Color COLOR = NetUtils
            .decodeColor("#333333");

    /**
     * Draws this triangle icon at the specified
     * location in the specified component.
     * @param c The component to which this icon is being painted
     * @param g Graphics
     * @param x x offset
     * @param y y offset
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The points below are relative to the icon origin. The translation is undone at the end
        // so the caller's Graphics is not shifted.
        g.translate(x, y);

        // get the current painting color into an object so that it can
        // be set to the old one after painting icon.
        Color oldColor = g.getColor();

        // set the icon's color to the graphics object
        g.setColor(COLOR);

        // The coordinates for drawing polygon
        int xPoints[] = { 0, getIconWidth(), getIconWidth() / 2 + 1 };
        // The apex is at the top and the base lies on the last row. Example at width 7 and height
        // 6: the base runs from (0,5) to (7,5) and the apex is at (4,0).
        int yPoints[] = { getIconHeight() - 1, getIconHeight() - 1, 0 };

        // create the polygon by the coordinates
        Polygon triangle = new Polygon(xPoints, yPoints, 3);

        // turn anti-aliasing on
        Object oldAa = NetUtils.antiAliasingOn(g);

        // paint the polygon
        ((Graphics2D) g).fill(triangle);

        // restore the aa state
        NetUtils.setAntialiasing(g, oldAa);

        // restore the color
        g.setColor(oldColor);

        g.translate(-x, -y);
    }

    /**
     * Gets the width of this icon in pixels.
     * @return The width of this icon in pixels.
     */
    @Override
    public int getIconWidth() {
        // The triangle points come from these same values, so the shape follows whatever
        // ScaleUtils.scale returns.
        return ScaleUtils.scale(7);
    }

    /**
     * Gets the height of this icon in pixels.
     * @return The height of this icon in pixels.
     */
    @Override
    public int getIconHeight() {
        return ScaleUtils.scale(6);
    }
}
