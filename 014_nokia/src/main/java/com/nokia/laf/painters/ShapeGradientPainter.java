package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Paints a shape with a gradient of the given colours from its top to its bottom: its outline
 * when {@code outline}, else its inside. Edges are antialiased.
 */
public class ShapeGradientPainter {

    public static final ShapeGradientPainter instance = new ShapeGradientPainter();

    public void paint(JComponent c, Graphics2D g, Color[] colors, Shape shape, boolean outline) {
        Rectangle b = shape.getBounds();
        Paint paint = LinearGradients.create(colors, b.x, b.y, b.x, b.y + b.height);
        // Keeps the caller's antialiasing hint to put back afterwards. It is not put back if
        // drawing throws.
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (outline) {
            Paint old = g.getPaint();
            g.setPaint(paint);
            // draw uses the graphics' current stroke, and the gradient still runs down the shape's
            // bounding box.
            g.draw(shape);
            g.setPaint(old);
        } else {
            LinearGradients.fill(g, shape, paint);
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
    }
}
