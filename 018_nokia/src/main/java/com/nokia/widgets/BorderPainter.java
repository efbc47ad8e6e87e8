package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Creates the one pixel rounded line borders the widgets draw around panels and fields.
 */
public final class BorderPainter {

    private BorderPainter() {
    }

    /** A line border in the look and feel's control shadow colour (grey when none is set). */
    public static Border createBorder() {
        Color c = UIManager.getColor("controlShadow");
        // Grey is used when the look and feel defines no controlShadow colour.
        return createBorder(c != null ? c : Color.GRAY);
    }

    /** A one pixel line border with slightly rounded corners in the given colour. */
    public static Border createBorder(final Color color) {
        return new AbstractBorder() {
            public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
                Color old = g.getColor();
                g.setColor(color);
                // Using w - 1 and h - 1 keeps the one pixel line inside the component's bounds.
                g.drawRoundRect(x, y, w - 1, h - 1, 3, 3);
                g.setColor(old);
            }

            public Insets getBorderInsets(Component c) {
                // The insets of 1 match the one pixel line.
                return new Insets(1, 1, 1, 1);
            }

            public Insets getBorderInsets(Component c, Insets insets) {
                // This fills the Insets object the caller passes instead of allocating a new one.
                insets.top = insets.left = insets.bottom = insets.right = 1;
                return insets;
            }
        };
    }
}
