package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.nokia.laf.LafDefaults;

/**
 * A line under a title area, in the separator colour.
 */
public class TitleBorder extends AbstractBorder implements UIResource {

    public Insets getBorderInsets(Component c, Insets insets) {
        // The single bottom pixel reserves the row the line is drawn on, y + height - 1.
        insets.set(0, 0, 1, 0);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(LafDefaults.getSeparatorColor());
        // The last row, so the title content above is never covered.
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }
}
