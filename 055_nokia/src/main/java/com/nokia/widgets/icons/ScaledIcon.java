package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A helper class for creating scaled icons.
 */
public class ScaledIcon extends ImageIcon {

    /** Defines default size for icon. */
    public static final int DEFAULT_SIZE = 16;

    /**
     * Create an icon with the default width from the given <code>sourceIcon</code>.
     * 
     * @param sourceIcon
     *            The source icon.
     * @return The scaled icon.
     */
    public static Icon create(Icon sourceIcon) {
        return create(sourceIcon, DEFAULT_SIZE, true);
    }

    /**
     * Create an icon with the width <code>iconWidth</code> from the given
     * <code>sourceIcon</code>.
     * 
     * @param sourceIcon
     *            The source icon.
     * @param iconWidth
     *            The width of the scaled icon.
     * @return The scaled icon.
     */
    public static Icon create(Icon sourceIcon, int iconWidth) {
        return create(sourceIcon, iconWidth, true);
    }

    /**
     * Create a scaled icon from a given <code>sourceIcon</code> so that either the width or height
     * is given as parameter and other value is evaluated from the source icon.
     * 
     * @param sourceIcon
     *            Source image.
     * @param size
     *            Icon size.
     * @param useWidth
     *            If true width parameter is used to evaluate icon width. If false value is used for
     *            icon height.
     * @return Scaled icon from the original icon.
     */
    public static Icon create(Icon sourceIcon, int size, boolean useWidth) {
        Icon result = sourceIcon;

        // Icons that are not ImageIcons are returned unchanged and unscaled.
        if (sourceIcon instanceof ImageIcon) {
            Image srcImage = ((ImageIcon) sourceIcon).getImage();
            // A -1 dimension tells getScaledInstance to derive that side from the other, keeping
            // the aspect ratio.
            int scaledWidth = -1;
            int scaledHeight = -1;

            if (useWidth) {
                scaledWidth = size;

                // A tall source is forced to size x size and is distorted. A wide one keeps its
                // ratio, so the result never exceeds size on either side. Example with size 16:
                // 32x16 gives 16x8, and 16x32 gives 16x16.
                if (sourceIcon.getIconHeight() > sourceIcon.getIconWidth()) {
                    scaledHeight = scaledWidth;
                }
            }
            else {
                scaledHeight = size;

                if (sourceIcon.getIconWidth() > sourceIcon.getIconHeight()) {
                    scaledWidth = scaledHeight;
                }
            }

            srcImage = srcImage.getScaledInstance(scaledWidth, scaledHeight,
                    Image.SCALE_SMOOTH);
            result = new ScaledIcon(srcImage);
        }

        return result;
    }

    /**
     * Draws the icon at the specified location. Checks the data load of the icon with the
     * <code>MediaTracker</code>. If the image data is available then the image will be
     * drawn otherwise nothing will be drawn.
     * 
     * @param c
     *            The component the icon is painted to.
     * @param g
     *            Graphics context.
     * @param x
     *            The x-offset.
     * @param y
     *            The y-offset.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Image image = super.getImage();
        // checkID without the load flag only reports the status and does not start loading. The
        // image is removed again, so the tracker holds nothing after this call.
        MediaTracker mediaTracker = new MediaTracker(c);
        mediaTracker.addImage(image, 0);

        boolean ready = mediaTracker.checkID(0);
        mediaTracker.removeImage(image, 0);

        // Paint scaled image if the image data is available
        if (ready) {
            // Drawn at the scaled image's own size.
            super.paintIcon(c, g, x, y);
        }
    }

    /**
     * Instances are only made through the create methods.
     */
    private ScaledIcon(Image image) {
        super(image);
    }
}
