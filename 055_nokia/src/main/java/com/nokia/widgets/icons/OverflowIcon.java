package com.nokia.widgets.icons;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * Icon for overflow lists.
 */
public class OverflowIcon implements Icon {
    private BasicStroke myStroke = new BasicStroke(2.0f);

    private Color myColor;

    /**
     * Set the color of the icon.
     * 
     * @param theColor
     *            The color to be used.
     */
    public void setColor(Color theColor) {
        myColor = theColor;
    }

    /**
     * Paints the icon.
     * 
     * @param c
     *            The component.
     * @param g
     *            Graphics context.
     * @param x
     *            The x-offset of the icon.
     * @param y
     *            The y-offset of the icon.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Object oldAa = NetUtils.antiAliasingOn(g);
        final int width = getIconWidth();
        final int height = getIconHeight();

        // When enabled, a white copy is drawn one pixel lower first so that the main color painted
        // next sits on top of it.
        if (c.isEnabled()) {
            doPaintIcon(g, NetLookAndFeel.getWhite(), x, y + 1, width, height);
        }

        doPaintIcon(g, myColor, x, y, width, height);
        NetUtils.setAntialiasing(g, oldAa);
    }

    private void doPaintIcon(Graphics g, Color color, int x, int y, int width, int height) {
        final Color oldColor = g.getColor();
        final Graphics2D g2d = (Graphics2D) g;
        final Stroke oldStroke = g2d.getStroke();
        final Shape oldClip = g.getClip();

        // A null color leaves the current Graphics color in use, so an unset myColor paints in the
        // caller's color.
        if (color != null) {
            g.setColor(color);
        }

        g.drawLine(x, y + 1, x + width - 2, y + 1);
        g.drawLine(x, y, x + width - 2, y);
        g.drawLine(x, y + height - 3, x + 6, y + height - 3);
        g.drawLine(x, y + height - 2, x + 6, y + height - 2);

        g.drawLine(x, y, x + width - 2, y);
        g.drawLine(x, y + height - 2, x + 6, y + height - 2);

        g.drawLine(x + width - 3, y, x + width - 3, y + 6);
        g.drawLine(x + width - 2, y, x + width - 2, y + 6);
        g.drawLine(x + 1, y, x + 1, y + height - 3);
        g.drawLine(x, y, x, y + height - 3);

        // The wider stroke and the one-pixel shift apply only to the two lines below, which form a
        // V at the bottom right. With the 15x12 size they run (7,7) to (10,10) to (13,7) before
        // the shift.
        g2d.setStroke(myStroke);
        g.translate(1, 1);
        g.clipRect(x, y + getIconHeight() - 5, x + getIconWidth(), 8);
        g.drawLine(x + getIconWidth() - 8, y + getIconHeight() - 5, x + getIconWidth() - 5, y + getIconHeight() - 2);
        g.drawLine(x + getIconWidth() - 5, y + getIconHeight() - 2, x + getIconWidth() - 2, y + getIconHeight() - 5);
        // Translation, stroke, clip and color are all put back, so the caller's Graphics is left
        // as it was found.
        g.translate(-1, -1);
        g2d.setStroke(oldStroke);
        g.setClip(oldClip);
        g.setColor(oldColor);
    }

    /**
     * Returns the width of the icon.
     * 
     * @return The width of the icon.
     */
    public int getIconWidth() {
        return 15;
    }

    /**
     * Returns the height of the icon.
     * 
     * @return The height of the icon.
     */
    public int getIconHeight() {
        return 12;
    }
}
