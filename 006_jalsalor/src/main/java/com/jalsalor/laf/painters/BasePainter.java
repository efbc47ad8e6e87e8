package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A painter of a component's frame in a run of colours. The base paints a one pixel frame in its
 * first colour; subclasses paint their own frames.
 */
public class BasePainter {

    public static boolean flag;

    private final Color[] colors;

    public BasePainter(Color colors[]) {
        // Copied in and out so callers cannot swap colours after construction; a null array fails
        // here, an empty one only when painting.
        this.colors = colors.clone();
    }

    public Color[] getColors() {
        return colors.clone();
    }

    /** Paints the frame over the whole component. */
    public void paintBorder(Graphics g, JComponent c) {
        paintBorder(g, c, c.getWidth(), c.getHeight());
    }

    /** Paints the frame over the given width and height. */
    public void paintBorder(Graphics g, JComponent c, int w, int h) {
        g.setColor(colors[0]);
        // drawRect covers w + 1 by h + 1 pixels, so a 100 by 20 component takes drawRect(0, 0, 99,
        // 19) to stay inside.
        g.drawRect(0, 0, w - 1, h - 1);
    }
}
