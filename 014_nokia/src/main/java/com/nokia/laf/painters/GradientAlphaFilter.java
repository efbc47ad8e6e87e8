package com.nokia.laf.painters;

import java.awt.image.RGBImageFilter;

/**
 * Fades an image out at both ends of its width: the alpha rises from none to full over the
 * first <code>length</code> pixels and falls back to none over the last <code>length</code> pixels.
 */
public class GradientAlphaFilter extends RGBImageFilter {

    private final int length;
    private final int width;

    public GradientAlphaFilter(int length, int width) {
        // The alpha depends on x, so pixels cannot be filtered through a colour table.
        canFilterIndexColorModel = false;
        this.length = Math.max(1, length);
        this.width = width;
    }

    public int filterRGB(int x, int y, int rgb) {
        // This is the distance to the nearer edge, capped at length. With length 10 and width 100,
        // x 0 and 99 get no alpha, x 5 half, and x 10 to 89 full.
        int fade = Math.max(0, Math.min(length, Math.min(x, width - 1 - x)));
        int alpha = ((rgb >>> 24) * fade) / length;
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
