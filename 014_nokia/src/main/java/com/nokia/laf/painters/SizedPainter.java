package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A painter that paints no smaller than a minimum size: an area below it is painted at the
 * minimum size, clipped to the area. Subclasses paint from an argument list whose first entry is
 * the colours, followed by the horizontal, indented and centred flags.
 */
public abstract class SizedPainter extends BackgroundPainter {

    private final int minimumSize;

    protected SizedPainter(int minimumSize) {
        // Without colours, the base colour is transparent and getColors returns null.
        this(minimumSize, null);
    }

    protected SizedPainter(int minimumSize, Color[] colors) {
        super(colors);
        this.minimumSize = minimumSize;
    }

    public int getMinimumSize() {
        return minimumSize;
    }

    public void paint(Graphics g, JComponent c, int w, int h) {
        // Clips to the real area first, then paints at least the minimum size. With a minimum of
        // 20 on a 12x30 area, it paints 20x30 and only the left 12 pixels show.
        Graphics clipped = g.create(0, 0, w, h);
        try {
            paint(c, clipped, Math.max(w, minimumSize), Math.max(h, minimumSize),
                    new Object[] {getColors(), Boolean.FALSE, Boolean.FALSE, Boolean.FALSE});
        } finally {
            clipped.dispose();
        }
    }

    protected abstract void paint(Component c, Graphics g, int w, int h, Object[] arguments);
}
