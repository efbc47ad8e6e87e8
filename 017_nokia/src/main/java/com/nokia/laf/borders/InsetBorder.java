package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import com.nokia.laf.LafDefaults;

/**
 * A sunken edge: dark at the top and left, light at the bottom and right, one pixel wide; the
 * insets are one pixel on each side unless given.
 */
public class InsetBorder extends BaseBorder {

    public InsetBorder() {
        super(1);
    }

    public InsetBorder(Insets insets) {
        super(insets);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The dark lines own the top-left corner pixels.
        g.setColor(LafDefaults.darkShadowColor);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(LafDefaults.getHighlightColor());
        // The light lines start one pixel in (x + 1, y + 1), so they never paint over the dark
        // lines' end pixels.
        g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);
    }
}
