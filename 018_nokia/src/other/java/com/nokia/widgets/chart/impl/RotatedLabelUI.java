/*
 * Paints a label turned a quarter turn, as for vertical axis titles. It lays out the icon and text
 * with the component's width and height swapped, then rotates the graphics so that layout lands
 * upright on screen; getPreferredSize swaps the superclass size the same way. One instance, with
 * its static rectangles and insets, is shared by every label using this UI: paint overwrites them
 * on each call and restores the original transform at the end.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class RotatedLabelUI extends BasicLabelUI {

    private final static RotatedLabelUI INSTANCE = new RotatedLabelUI();

    private static Rectangle iconRect = new Rectangle();

    private static Rectangle textRect = new Rectangle();

    private static Rectangle viewRect = new Rectangle();

    private static Insets insets = new Insets(0, 0, 0, 0);

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // A label that would want 80x15 unrotated asks for 15x80, matching the turned layout.
        return new Dimension(d.height, d.width);
    }

    public static ComponentUI createUI(JComponent c) {
        // Returns the shared instance, since the UI holds no per-component fields.
        return INSTANCE;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        int disabled = ChartPanel.debugMode;
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        // getInsets fills the reused Insets object rather than allocating a new one.
        insets = c.getInsets(insets);

        viewRect.x = insets.left;
        viewRect.y = insets.top;
        // Use inverted height &
        // width
        viewRect.height = c.getWidth() - (insets.left + insets.right);
        viewRect.width = c.getHeight() - (insets.top + insets.bottom);

        // Cleared so layoutCL starts from empty rectangles rather than the previous label's
        // results.
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        String clippedText = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);
        Graphics2D g2D = (Graphics2D) g;
        AffineTransform tr = g2D.getTransform();

        // The component must be an AxisTitle, or this cast throws ClassCastException.
        if (((AxisTitle) c).isRotated()) {

            g2D.rotate(Math.PI / 2);
            g2D.translate(0, -c.getWidth());
            if (disabled != 0) {
                g2D.rotate(-Math.PI / 2);
                g2D.translate(-c.getHeight(), 0);
            }
        } else {
            // Turning by minus 90 degrees after shifting x by the height maps layout point (x, y)
            // to screen (y, height - x), so the text starts at the bottom and reads upward.
            g2D.rotate(-Math.PI / 2);
            g2D.translate(-c.getHeight(), 0);
        }

        if (icon != null) {
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            int textX = textRect.x;
            int textY = textRect.y + fm.getAscent();

            if (label.isEnabled()) {
                paintEnabledText(label, g, clippedText, textX, textY);
                if (disabled != 0) {
                    paintDisabledText(label, g, clippedText, textX, textY);
                }
            } else {
                paintDisabledText(label, g, clippedText, textX, textY);
            }
        }

        g2D.setTransform(tr);
    }
}
