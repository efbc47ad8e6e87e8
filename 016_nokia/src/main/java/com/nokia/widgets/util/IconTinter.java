package com.nokia.widgets.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Creates the coloured images the painters draw with.
 */
public final class IconTinter {

    private IconTinter() {
    }

    /** An ARGB image of the given size filled with the colour. */
    public static BufferedImage createImage(int width, int height, Color fill) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(fill);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        } finally {
            g.dispose();
        }
        return image;
    }
}
