package com.jalsalor.laf.painters;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints tab-like areas: {@link #paintTab(Component, Graphics, int, int, int, int, Object[])} paints
 * at a place and size with the painter's arguments (colours and flags, as the subclass reads them).
 */
public abstract class GradientBasePainter {

    /** The number of states (argument sets) the painter paints. */
    protected final int maxStates;

    protected GradientBasePainter(int maxStates) {
        this.maxStates = maxStates;
    }

    /** Paints the area at x, y of the given size. */
    public void paintTab(Component c, Graphics g, int x, int y, int w, int h, Object[] args) {
        // create translates to x, y and clips to w by h, so the subclass paints from 0, 0.
        // Disposing in finally frees the copy even when painting throws, and g itself is left
        // unchanged.
        Graphics area = g.create(x, y, w, h);
        try {
            paintTab(c, area, w, h, args);
        } finally {
            area.dispose();
        }
    }

    protected abstract void paintTab(Component c, Graphics g, int w, int h, Object[] args);
}
