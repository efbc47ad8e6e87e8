package com.nokia.widgets.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.nokia.widgets.util.ImageUtils;

/**
 * The painted icons the look and feel's borders take as image icons, and the image helpers.
 */
public class IconFactoryTest {

    /** True when some pixel of the icon is not fully transparent. */
    private static boolean painted(ImageIcon icon) {
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // Alpha 0 means the icon never drew there; any other value means it did.
                if ((img.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fieldIconsArePaintedImageIcons() {
        ImageIcon spinner = IconFactory.getSpinnerIcon();
        ImageIcon arrow = IconFactory.getDownArrowIcon();
        // The spinner icon is exactly twice as tall as the down arrow.
        assertEquals(arrow.getIconHeight() * 2, spinner.getIconHeight());
        assertTrue(painted(arrow));
        assertTrue(painted(spinner));
        assertTrue(painted(IconFactory.getClearIcon()));
        assertTrue(IconFactory.getWideArrowIcon().getIconWidth() > IconFactory.getArrowIcon().getIconWidth());
    }

    @Test
    public void scaledIconsHaveTheAskedSize() {
        ImageIcon scaled = ImageUtils.scale(IconFactory.getClearIcon(), 14);
        assertEquals(14, scaled.getIconWidth());
        assertEquals(14, scaled.getIconHeight());
        // scaleDown of a 32 by 32 image gives width 16.
        assertEquals(16, ImageUtils.scaleDown(new ImageIcon(ImageUtils.createImage(32, 32))).getIconWidth());
    }

    @Test
    public void columnsOfPixelsAreCopiedBetweenImages() {
        BufferedImage src = ImageUtils.createImage(3, 4);
        for (int y = 0; y < 4; y++) {
            // Column 1 gets opaque pixels whose blue is 0, 40, 80 and 120, one per row, so a
            // mix-up of rows would fail.
            src.setRGB(1, y, 0xff000000 | (y * 40));
        }
        int[] column = new int[4];
        // Arguments are x, y, width, height and the array: a column one pixel wide and 4 rows
        // high.
        ImageUtils.getPixels(src, 1, 0, 1, 4, column);
        BufferedImage dst = ImageUtils.createImage(3, 4);
        ImageUtils.setPixels(dst, 2, 0, 1, 4, column);
        for (int y = 0; y < 4; y++) {
            assertEquals(src.getRGB(1, y), dst.getRGB(2, y));
            // Only column 2 of the target is written; column 1 stays 0, fully transparent.
            assertEquals(0, dst.getRGB(1, y));
        }
    }

    @Test
    public void verticalGradientRunsFromTheFirstToTheLastColour() {
        BufferedImage img = ImageUtils.createVerticalGradientImage(1, 100,
                new java.awt.Color[] {java.awt.Color.BLACK, java.awt.Color.WHITE});
        // The low byte is blue; on a black-to-white ramp it follows brightness, near 0 at the top
        // and near 255 at the bottom.
        int top = img.getRGB(0, 0) & 0xff;
        int bottom = img.getRGB(0, 99) & 0xff;
        assertTrue(top < 10);
        assertTrue(bottom > 245);
    }
}
