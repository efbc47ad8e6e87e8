package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * The linear gradient that the gradient painters fill with: the colours spread evenly from one
 * point to another; a single colour fills flat.
 */
final class LinearGradients {

    private LinearGradients() {
    }

    static Paint create(Color[] colors, float x1, float y1, float x2, float y2) {
        // LinearGradientPaint throws IllegalArgumentException for equal end points or fewer than
        // two colours, so those cases fill flat. An empty array throws here.
        if (colors.length == 1 || (x1 == x2 && y1 == y2)) {
            return colors[0];
        }
        float[] fractions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // The stops are spread evenly: four colours give 0, 1/3, 2/3 and 1.
            fractions[i] = (float) i / (colors.length - 1);
        }
        return new LinearGradientPaint(new Point2D.Float(x1, y1), new Point2D.Float(x2, y2), fractions, colors);
    }

    /** The colours in reverse order. */
    static Color[] reversed(Color[] colors) {
        Color[] result = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = colors[colors.length - 1 - i];
        }
        return result;
    }

    static void fill(Graphics2D g, Shape shape, Paint paint) {
        Paint old = g.getPaint();
        g.setPaint(paint);
        g.fill(shape);
        // Restores the caller's paint, but not if fill throws.
        g.setPaint(old);
    }
}
