package com.jalsalor.widgets.icons;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.jalsalor.widgets.util.ImageUtils;

/**
 * Scales icons to a given size.
 */
public final class IconScaler {

    private IconScaler() {
    }

    /**
     * Returns the icon scaled so that its larger side has the given size (the icon itself when it
     * already has it).
     */
    public static Icon scale(Icon icon, int size) {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        int larger = Math.max(width, height);
        // A side of 0 or less returns the icon as it is, which also avoids dividing by zero.
        if (larger == size || larger <= 0) {
            return icon;
        }
        BufferedImage image = ImageUtils.iconToImage(null, icon);
        // The aspect ratio is kept: 32 by 16 scaled to 16 gives 16 by 8. A side rounding to 0 is
        // raised to 1.
        int scaledWidth = Math.max(1, width * size / larger);
        int scaledHeight = Math.max(1, height * size / larger);
        return new ImageIcon(image.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH));
    }
}
