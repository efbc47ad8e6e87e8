package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Fills a rectangle with a gradient of the given colours running from top to bottom, or in the reverse
 * direction when {@code forward} is false.
 */
public class VerticalGradientPainter {

    public static final VerticalGradientPainter instance = new VerticalGradientPainter();

    public void paint(JComponent c, Graphics2D g, Color[] colors, int x, int y, int w, int h, boolean forward) {
        Color[] order = forward ? colors : LinearGradients.reversed(colors);
        // The colours are reversed rather than the end points, so the gradient stays anchored at
        // y. A height of 0 fills flat with the first colour of the chosen order.
        LinearGradients.fill(g, new Rectangle(x, y, w, h), LinearGradients.create(order, x, y, x, y + h));
    }
}
