package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A colour that paints: set as a component's background (the look and feel's defaults hand such
 * painters out), it is the first of its colours for code that only reads a colour, and the UI
 * delegates that see it let it paint the component's background itself.
 */
public abstract class BackgroundPainter extends Color {

    private final Color[] colors;

    protected BackgroundPainter(Color[] colors) {
        // A null or empty array gives a fully transparent colour. Passing true keeps the first
        // colour's alpha. A null first colour throws NullPointerException.
        super(colors == null || colors.length == 0 ? 0 : colors[0].getRGB(), true);
        this.colors = colors;
    }

    public Color[] getColors() {
        // This is the array given to the constructor, so changing it changes what the painter
        // paints.
        return colors;
    }

    /** Sets the graphics up for painting the component: antialiased shapes. */
    public void prepare(Graphics g, JComponent c) {
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
    }

    /** Paints the whole component. */
    public void paint(Graphics g, JComponent c) {
        // Paints at the origin at the component's full current size.
        paint(g, c, c.getWidth(), c.getHeight());
    }

    /** Paints the whole component; the same as {@link #paint(Graphics, JComponent)}. */
    public void paintBackground(Graphics g, JComponent c) {
        paint(g, c);
    }

    /** Paints the area of the given size at the component's origin. */
    public abstract void paint(Graphics g, JComponent c, int w, int h);

    /** Draws the outline around a painted area; plain painters have none. */
    public void paintBorderContour(Graphics g, JComponent c, int w, int h) {
    }
}
