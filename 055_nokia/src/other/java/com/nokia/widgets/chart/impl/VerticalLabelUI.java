/*
 * Paints a VerticalLabel by laying out its icon and text as an ordinary horizontal label with
 * width and height swapped, then rotating the graphics a quarter turn before drawing. createUI
 * hands out one shared instance, and the layout rectangles are static scratch objects that are
 * reset on every paint.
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

/**
 * A UI delegate for the VerticalLabel component
 */
public class VerticalLabelUI extends BasicLabelUI {

    private static final VerticalLabelUI verticalLabelUI = new VerticalLabelUI();

    private static Rectangle theIconArea = new Rectangle();

    private static Rectangle theTextArea = new Rectangle();

    private static Rectangle theViewArea = new Rectangle();

    private static Insets theViewInsets = new Insets(0, 0, 0, 0);

    @Override
    public Dimension getPreferredSize(final JComponent comp) {
        final Dimension dim = super.getPreferredSize(comp);
        // Swaps the horizontal preferred size, so a label that would be 80 by 16 reports 16 by 80.
        return new Dimension(dim.height, dim.width);
    }

    public static ComponentUI createUI(final JComponent c) {
        return verticalLabelUI;
    }

    @Override
    public void paint(final Graphics graphics, final JComponent component) {
        final JLabel label = (JLabel) component;
        final String text = label.getText();
        final Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        final FontMetrics fm = graphics.getFontMetrics();

        theViewInsets = component.getInsets(theViewInsets);

        theViewArea.x = theViewInsets.left;
        theViewArea.y = theViewInsets.top;
        // Height comes from the component's width and width from its height, which gives the
        // available area in rotated coordinates.
        theViewArea.height = component.getWidth() - (theViewInsets.left + theViewInsets.right);
        theViewArea.width = component.getHeight() - (theViewInsets.top + theViewInsets.bottom);

        final Rectangle iconArea = theIconArea;
        theIconArea.height = 0;
        iconArea.width = 0;
        iconArea.y = 0;
        iconArea.x = 0;

        final Rectangle textArea = theTextArea;
        theTextArea.height = 0;
        textArea.width = 0;
        textArea.y = 0;
        textArea.x = 0;

        // layoutCL fills in the zeroed icon and text rectangles and returns the text shortened to
        // fit the view area.
        final String clippedText = layoutCL(label, fm, text, icon, theViewArea, theIconArea,
                theTextArea);
        final Graphics2D g2 = (Graphics2D) graphics;
        final AffineTransform tr = g2.getTransform();
        // The component must be a VerticalLabel for this cast. Clockwise maps the layout origin
        // (0,0) to device point (width,0), and the text runs downward. Counterclockwise maps it to
        // (0,height), and the text runs upward.
        if (((VerticalLabel) component).isClockwise()) {
            g2.rotate(Math.PI / 2);
            g2.translate(0, -component.getWidth());
        } else {
            g2.rotate(-Math.PI / 2);
            g2.translate(-component.getHeight(), 0);
        }

        if (icon != null) {
            icon.paintIcon(component, graphics, theIconArea.x, theIconArea.y);
        }

        if (text != null) {
            final int textX = theTextArea.x;
            // Text is drawn from its baseline, so the ascent is added to the top of the text area.
            final int textY = theTextArea.y + fm.getAscent();

            if (label.isEnabled()) {
                paintEnabledText(label, graphics, clippedText, textX, textY);
            } else {
                paintDisabledText(label, graphics, clippedText, textX, textY);
            }
        }

        // Restores the original transform so that later painting on this Graphics is not rotated.
        g2.setTransform(tr);
    }

}
