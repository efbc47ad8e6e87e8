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
        // BufferedImage rejects sizes below 1, so 0 or negative sizes are raised to 1.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(fill);
            // The fill uses the image size, so a 0 by 0 request gives a filled 1 by 1 image.
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        } finally {
            g.dispose();
        }
        return image;
    }

    /** The icon painted into an image as it is (for a "forward" button). */
    public static BufferedImage createForwardImage(java.awt.Component c, javax.swing.Icon icon) {
        // The fill has alpha 0, so the image starts fully transparent.
        BufferedImage image = createImage(icon.getIconWidth(), icon.getIconHeight(), new Color(0, 0, 0, 0));
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(c, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** The icon painted into an image mirrored left to right (for a "backward" button). */
    public static BufferedImage createBackwardImage(java.awt.Component c, javax.swing.Icon icon) {
        // The icon is painted first, then mirrored; painting straight into a flipped graphics
        // would mirror the component-dependent painting too.
        BufferedImage forward = createForwardImage(c, icon);
        BufferedImage image = createImage(forward.getWidth(), forward.getHeight(), new Color(0, 0, 0, 0));
        Graphics2D g = image.createGraphics();
        try {
            // A negative width drawn from the right edge mirrors the image: for width 16 the
            // source's column 0 lands at column 15.
            g.drawImage(forward, forward.getWidth(), 0, -forward.getWidth(), forward.getHeight(), null);
        } finally {
            g.dispose();
        }
        return image;
    }
}
