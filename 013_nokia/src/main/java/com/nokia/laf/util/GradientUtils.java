package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * The name under which the program's screens and charts paint the look and feel's gradients. It
 * is the {@link GradientUtil}, with the members named as those callers name them.
 */
public class GradientUtils extends GradientUtil {

    /**
     * Each draw name forwards to the matching GradientUtil member. A colour array or a UI defaults
     * key picks the overload.
     */
    public static void drawVerticalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
        paintVerticalGradient(c, g, colors, s);
    }

    public static void drawVerticalGradient(JComponent c, Graphics g, String key, Shape s) {
        paintVerticalGradient(c, g, key, s);
    }

    public static void drawHorizontalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
        paintGradient(c, g, colors, s);
    }

    public static void drawVerticalBackgroundGradient(JComponent c, Graphics g) {
        paintBackground(c, g);
    }

    public static void drawVerticalBackgroundGradient(JComponent c, Graphics g, Shape s) {
        paintBackground(c, g, s);
    }

    /**
     * The background of a large toggle button over its shape: its background colour, lighter at
     * the top, from top to bottom.
     */
    public static void drawLargeToggleButtonBackground(Graphics g, JComponent c, Shape s) {
        // Takes g before c, unlike the other members.
        Color bg = c.getBackground();
        // brighter() keeps alpha. A background of (100, 100, 100) starts at (142, 142, 142) at the
        // top, since 100 / 0.7 is cut to 142.
        paintVerticalGradient(c, g, new Color[] {bg.brighter(), bg}, s);
    }
}
