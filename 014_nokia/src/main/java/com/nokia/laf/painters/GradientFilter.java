package com.nokia.laf.painters;

import java.awt.image.RGBImageFilter;

/**
 * Fades an image out across its width: the alpha falls from full to none over the given width,
 * from left to right, or from right to left when reversed.
 */
public class GradientFilter extends RGBImageFilter {

    private final int width;
    private final boolean reversed;

    public GradientFilter(int width, boolean reversed) {
        // Kept at least 1 so the division below never divides by zero.
        this.width = Math.max(1, width);
        this.reversed = reversed;
    }

    public int filterRGB(int x, int y, int rgb) {
        int pos = Math.min(Math.max(x, 0), width);
        // With width 100, x 0 keeps full alpha, x 50 half, and x 100 or beyond none. Reversed
        // mirrors this.
        int fade = reversed ? pos : width - pos;
        int alpha = ((rgb >>> 24) * fade) / width;
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
