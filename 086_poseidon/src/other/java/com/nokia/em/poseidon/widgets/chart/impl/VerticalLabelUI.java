/*
 * Swing label UI that draws a JLabel turned a quarter turn, clockwise or counter-clockwise
 * according to the constructor flag. The preferred size swaps the width and height of
 * BasicLabelUI's horizontal result. paint lays out icon and text in a view rectangle with swapped
 * dimensions, rotates the Graphics2D, paints, then restores the original transform. The layout
 * rectangles and insets are static and shared by every instance, so painting relies on running on
 * one thread at a time.
 */
package com.nokia.em.poseidon.widgets.chart.impl;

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

public class VerticalLabelUI extends BasicLabelUI {
    private static Rectangle tempIcrect = new Rectangle();
    private static Rectangle tempTrect = new Rectangle();
    private static Rectangle viewr = new Rectangle();
    private static Insets paintricts = new Insets(0, 0, 0, 0);
    protected boolean myClockwiseTextOrientation;

    public VerticalLabelUI( final boolean myClockwiseTextOrientation) {
        this.myClockwiseTextOrientation = myClockwiseTextOrientation;
    }

    @Override
    public Dimension getPreferredSize( final JComponent c) {
        final Dimension preferredSize = super.getPreferredSize(c);
        // A label that would be 80x16 laid out horizontally asks for 16x80.
        return new Dimension(preferredSize.height, preferredSize.width);
    }

    /**
     * Swing's look-and-feel lookup calls this static factory; it always yields the
     * counter-clockwise form.
     */
    public static ComponentUI createUI( final JComponent c) {
        return new VerticalLabelUI(false);
    }

    @Override
    public void paint( final Graphics g,  final JComponent c) {
        final String text = ((JLabel) c).getText();
        final Icon icon = ((JLabel) c).isEnabled() ? ((JLabel) c).getIcon() : ((JLabel) c).getDisabledIcon();
        if (icon == null && text == null) {
            return;
        }
        final FontMetrics fontMetrics = g.getFontMetrics();
        paintricts = c.getInsets(paintricts);
        // width and height are swapped because the label is drawn rotated
        VerticalLabelUI.viewr.x = VerticalLabelUI.paintricts.left;
        VerticalLabelUI.viewr.y = VerticalLabelUI.paintricts.top;
        VerticalLabelUI.viewr.height = c.getWidth() - (VerticalLabelUI.paintricts.left + VerticalLabelUI.paintricts.right);
        VerticalLabelUI.viewr.width = c.getHeight() - (VerticalLabelUI.paintricts.top + VerticalLabelUI.paintricts.bottom);
        // Both rectangles are zeroed because layoutCL writes the icon and text positions into them
        // and must not see the previous paint's values.
        VerticalLabelUI.tempIcrect.x = VerticalLabelUI.tempIcrect.y = VerticalLabelUI.tempIcrect.width = VerticalLabelUI.tempIcrect.height = 0;
        VerticalLabelUI.tempTrect.x = VerticalLabelUI.tempTrect.y = VerticalLabelUI.tempTrect.width = VerticalLabelUI.tempTrect.height = 0;
        final String clippedText = layoutCL((JLabel) c, fontMetrics, text, icon, VerticalLabelUI.viewr, VerticalLabelUI.tempIcrect, VerticalLabelUI.tempTrect);
        final Graphics2D graphics2D = (Graphics2D)g;
        final AffineTransform transform = graphics2D.getTransform();
        if (this.myClockwiseTextOrientation) {
            // Turns by pi/2; the translate shifts the origin back inside the component, e.g. width
            // 20 maps rotated point (u,v) to device (20 - v, u).
            graphics2D.rotate(1.5707963267948966);
            graphics2D.translate(0, -c.getWidth());
        }
        else {
            graphics2D.rotate(-1.5707963267948966);
            // Turns by -pi/2, so text reads bottom to top; with height 100, rotated point (u,v)
            // lands at device (v, 100 - u).
            graphics2D.translate(-c.getHeight(), 0);
        }
        if (icon != null) {
            icon.paintIcon(c, g, VerticalLabelUI.tempIcrect.x, VerticalLabelUI.tempIcrect.y);
        }
        if (text != null) {
            final int x = VerticalLabelUI.tempTrect.x;
            // Text is drawn from its baseline, so the top of the text rectangle is moved down by
            // the font ascent.
            final int baselineY = VerticalLabelUI.tempTrect.y + fontMetrics.getAscent();
            if (((JLabel) c).isEnabled()) {
                this.paintEnabledText((JLabel) c, g, clippedText, x, baselineY);
            }
            else {
                this.paintDisabledText((JLabel) c, g, clippedText, x, baselineY);
            }
        }
        // Restoring the saved transform keeps later painting on the same Graphics unrotated.
        graphics2D.setTransform(transform);
    }
}
