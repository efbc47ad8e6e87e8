package com.nokia.laf.painters;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A {@link SizedPainter} that paints tab-like areas: {@link #paintTab(Component, Graphics, int, int, int, int, Object[])}
 * paints at a place and size with the painter's arguments.
 */
public abstract class ComponentPainter extends SizedPainter {

    protected ComponentPainter(int minimumSize) {
        super(minimumSize);
    }

    /** Paints the area at x, y of the given size. */
    public void paintTab(Component c, Graphics g, int x, int y, int w, int h, Object[] arguments) {
        // The child graphics is translated and clipped to the area, so the subclass paints from
        // 0,0 and cannot draw outside it. It is disposed even when painting throws.
        Graphics area = g.create(x, y, w, h);
        try {
            paintTab(c, area, w, h, arguments);
        } finally {
            area.dispose();
        }
    }

    protected abstract void paintTab(Component c, Graphics g, int w, int h, Object[] arguments);

    protected void paint(Component c, Graphics g, int w, int h, Object[] arguments) {
        // This routes SizedPainter's painting to the tab painting.
        paintTab(c, g, w, h, arguments);
    }
}
