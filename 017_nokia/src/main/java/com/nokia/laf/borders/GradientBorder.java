package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.nokia.laf.LafDefaults;

/**
 * A border whose area is filled with a vertical gradient from the highlight colour to the control
 * colour, as dividers and bars use it. The width of each side is given, 4 pixels by default.
 */
public class GradientBorder extends AbstractBorder implements UIResource {

    private final int top;
    private final int left;
    private final int bottom;
    private final int right;

    public GradientBorder() {
        this(4, 4, 4, 4);
    }

    public GradientBorder(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(top, left, bottom, right);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Painting on a copy leaves the caller's paint unchanged; dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        // One gradient spans the full height and all four strips share it: the top strip is near
        // the highlight colour, the bottom strip near the control colour.
        g2.setPaint(new GradientPaint(x, y, LafDefaults.getHighlightColor(), x, y + height, LafDefaults.getControlColor()));
        g2.fillRect(x, y, width, top);
        g2.fillRect(x, y + height - bottom, width, bottom);
        // The side strips run between the top and bottom strips, so no pixel is filled twice. For
        // example, height 30 with top and bottom 4 gives side strips 22 high, starting at y + 4.
        g2.fillRect(x, y + top, left, height - top - bottom);
        g2.fillRect(x + width - right, y + top, right, height - top - bottom);
        g2.dispose();
    }
}
