package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Fills a shape with a gradient of the given colours across its bounds: from top to bottom when
 * {@code vertical}, else from left to right.
 */
public class ClippedGradientPainter {

    public static final ClippedGradientPainter instance = new ClippedGradientPainter();

    public void paint(JComponent c, Graphics2D g, Color[] colors, Shape shape, boolean vertical) {
        // The gradient spans the shape's integer bounds. Empty bounds make the end points equal,
        // which gives a flat fill with the first colour.
        Rectangle b = shape.getBounds();
        LinearGradients.fill(g, shape, vertical
                ? LinearGradients.create(colors, b.x, b.y, b.x, b.y + b.height)
                : LinearGradients.create(colors, b.x, b.y, b.x + b.width, b.y));
    }
}
