package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

import javax.swing.JComponent;

/**
 * Fills the area from top to bottom with its colours, spread evenly; {@link Solid} fills it with
 * the first colour only.
 */
public class FillPainter extends BackgroundPainter {

    public FillPainter(Color[] colors) {
        super(colors);
    }

    public void paint(Graphics g, JComponent c, int w, int h) {
        Color[] colors = getColors();
        // An empty array throws here. A height of 0 would put both gradient points at the same
        // place, which LinearGradientPaint rejects, so it fills flat instead.
        if (colors.length == 1 || h <= 1) {
            g.setColor(colors[0]);
            g.fillRect(0, 0, w, h);
            return;
        }
        float[] fractions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // The stops are spread evenly: three colours give 0, 0.5 and 1.
            fractions[i] = (float) i / (colors.length - 1);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new LinearGradientPaint(0, 0, 0, h, fractions, colors));
        g2.fillRect(0, 0, w, h);
        g2.dispose();
    }

    /** Fills the area with the first colour. */
    public static class Solid extends FillPainter {

        public Solid(Color[] colors) {
            super(colors);
        }

        public void paint(Graphics g, JComponent c, int w, int h) {
            // Any further colours are ignored.
            g.setColor(getColors()[0]);
            g.fillRect(0, 0, w, h);
        }
    }
}
