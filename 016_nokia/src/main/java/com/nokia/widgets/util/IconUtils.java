/*
 * Renders a Swing icon into a new transparent ARGB image of the icon's own size, so that an icon
 * can be used wherever an Image is expected.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Icon helpers.
 */
public final class IconUtils {

    private IconUtils() {
    }

    /** The icon painted into a transparent image of its own size. */
    public static Image toImage(Component c, Icon icon) {
        // Each size is clamped to at least 1 because BufferedImage rejects zero dimensions, so an
        // icon reporting 0x0 yields a 1x1 blank image.
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(c, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }
}
