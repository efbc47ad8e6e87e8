/*
 * Paints a two-colour vertical gradient panel with a background strip along one edge and a
 * highlight line across the top. Unless the panel is centred, it also draws a half-width overlay
 * passed through GradientFilter. The colours and three Boolean flags arrive in the arguments
 * array. Horizontal painting rotates the graphics so that the same vertical drawing code serves
 * both directions. Flat replaces the whole routine with a single solid fill.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.UIManager;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.util.IconTinter;

public class GradientPainter extends SizedPainter {
    private static final String[] keys = { "".intern(), "".intern() };
    public static final GradientPainter instance = new GradientPainter(16);

    public GradientPainter (int minimumSize) {
        super(minimumSize);
    }

    /** A gradient painter with its own colours, as the look and feel's defaults hand them out. */
    public GradientPainter(Color[] colors) {
        super(16, colors);
    }

    @Override
    protected void paint(Component c, Graphics g, int w, int h, Object[] arguments) {
        int counter = NokiaLookAndFeel.abortFlag;
        Graphics2D g2d = (Graphics2D)g;
        // The arguments array needs at least four entries, the first being a Color array of two or
        // more. A flag counts as set only when it is Boolean.TRUE, so null reads as false.
        Color[] gradientColors = (Color[])arguments[0];
        boolean horizontal = Boolean.TRUE.equals(arguments[1]);
        // 0 when arguments[2] is TRUE and 4 otherwise; it decides the strip side, the gradient's
        // start column and where the overlay goes.
        int indented = Boolean.TRUE.equals(arguments[2]) ? 0 : 4;
        boolean centerGradient = Boolean.TRUE.equals(arguments[3]);
        int bottomAdjust = 0;
        int width = w;
        int height = h;
        if (horizontal) {
            // Together with the translate, this maps user point (x, y) to device (y, h - x), so
            // user (0, 0) is the bottom-left corner. Width and height are swapped to match, and
            // the gradient then runs left to right.
            g2d.rotate(Math.PI/-2);
            g2d.translate(-h, 0);
            width = h;
            height = w;
            if (centerGradient) indented = indented == 0 ? 4 : 0;
        }
        g.setColor(c.getBackground());
        if (indented == 0) {
            // The background strip covers the right four columns or the left five; a nonzero
            // abortFlag on entry fills both.
            g.fillRect(width - 4, 1, 4, height - 1);
            if (counter != 0) g.fillRect(0, 1, 5, height - 1);
        } else {
            g.fillRect(0, 1, 5, height - 1);
        }
        g2d.setPaint(new GradientPaint(0f, 1f, gradientColors[0], 0f, height - 1, gradientColors[1]));
        // An indented panel starts the gradient one pixel in.
        int xoffset = (indented == 0) ? 0 : 1;
        g2d.fillRect(xoffset, 0, width, height);
        if (horizontal) ++bottomAdjust;
        int leftAdjust = (indented == 0) ? 0 : 4;
        g.setColor(UIManager.getColor(keys[0]));
        // The highlight starts 4 or 8 pixels in and runs one pixel further when horizontal.
        g.drawLine(leftAdjust + 4, 0, width + bottomAdjust, 0);
        if (!centerGradient) {
            // The overlay is half the width plus one. For width 40 it is 21 wide and drawn at x 0,
            // or at x 20 when indented.
            int cw = width / 2 + 1;
            int ch = height;
            BufferedImage bi = IconTinter.createImage(cw, ch, c.getBackground());
            Graphics biG = bi.getGraphics().create();
            biG.setColor(UIManager.getColor(keys[1]));
            biG.drawLine(0, 0, cw, 0);
            biG.dispose();
            GradientFilter gradientFilter = new GradientFilter(width / 2, indented != 0);
            FilteredImageSource fis = new FilteredImageSource(bi.getSource(), gradientFilter);
            g.drawImage(Toolkit.getDefaultToolkit().createImage(fis), indented == 0 ? 0 : width / 2, 0, cw, ch, null);
        }
        // If the flag is nonzero here, it becomes its value on entry plus one.
        if (NokiaLookAndFeel.abortFlag != 0) {
            counter++;
            NokiaLookAndFeel.abortFlag = counter;
        }
    }

    /** Fills the area with the first colour, without the gradient. */
    public static class Flat extends GradientPainter {

        public Flat(Color[] colors) {
            super(colors);
        }

        @Override
        protected void paint(Component c, Graphics g, int w, int h, Object[] arguments) {
            g.setColor(((Color[]) arguments[0])[0]);
            g.fillRect(0, 0, w, h);
        }
    }
}
