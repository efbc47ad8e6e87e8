package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.nokia.laf.LafDefaults;

/**
 * A one pixel frame around a viewport in the border colour.
 */
public class ViewportBorder extends AbstractBorder implements UIResource {

    public Insets getBorderInsets(Component c, Insets insets) {
        // One-pixel insets match the one-pixel frame, so the view is laid out inside it.
        insets.set(1, 1, 1, 1);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(LafDefaults.getBorderColor());
        // width - 1 and height - 1 keep the right and bottom edges inside the border area.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
