package com.nokia.widgets.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Image helpers of the widgets and the look and feel: compatible images, flipped, rotated,
 * brightened and single-colour copies.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A translucent image that suits the screen (a plain ARGB image when headless). */
    public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
        // Sizes below 1 are raised to 1, because image creation rejects them.
        width = Math.max(1, width);
        height = Math.max(1, height);
        // getDefaultScreenDevice throws HeadlessException without a display, hence the plain image
        // in that case.
        if (!GraphicsEnvironment.isHeadless()) {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
            return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** An opaque image that suits the screen (a plain RGB image when headless). */
    public static BufferedImage createCompatibleOpaqueImage(int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        if (!GraphicsEnvironment.isHeadless()) {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
            return gc.createCompatibleImage(width, height, Transparency.OPAQUE);
        }
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /** The image upside down. */
    public static BufferedImage createFlippedImage(BufferedImage image) {
        // The result is always ARGB, whatever the source type.
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            // A negative height drawn from the bottom flips vertically: for height 10 the source's
            // row 0 ends up in row 9.
            g.drawImage(image, 0, image.getHeight(), image.getWidth(), -image.getHeight(), null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /** The image turned a quarter clockwise or counter-clockwise. */
    public static BufferedImage createRotatedImage(BufferedImage image, boolean clockwise) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Width and height swap: a 20 by 10 image gives a 10 by 20 result.
        BufferedImage result = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            AffineTransform at = new AffineTransform();
            if (clockwise) {
                // The point is rotated first, then translated, mapping (x, y) to (h - y, x), so
                // the source corner (0, 0) lands at (h, 0).
                at.translate(h, 0);
                at.rotate(Math.PI / 2);
            } else {
                // This maps (x, y) to (y, w - x), so (0, 0) lands at (0, w).
                at.translate(0, w);
                at.rotate(-Math.PI / 2);
            }
            g.drawImage(image, at, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /** Reads an image from the class path; a missing or unreadable image gives an empty 6x6 one. */
    public static BufferedImage readImage(String name) {
        // A name without a leading slash resolves against this class's package.
        InputStream in = ImageUtils.class.getResourceAsStream(name);
        if (in != null) {
            try {
                try {
                    BufferedImage image = ImageIO.read(in);
                    // ImageIO.read returns null when no reader knows the format; that case also
                    // falls through to the empty image.
                    if (image != null) {
                        return image;
                    }
                } finally {
                    // The stream is closed even when read throws; an IOException from close is
                    // caught as well.
                    in.close();
                }
            } catch (IOException e) {
                // an empty image below
            }
        }
        // This gives a new, fully transparent image on each call.
        return new BufferedImage(6, 6, BufferedImage.TYPE_INT_ARGB);
    }

    /** The image with every visible pixel in the colour, keeping its transparency. */
    public static BufferedImage createSolidColorImage(Image image, Color color) {
        // The work is done on a copy, so the source image is left unchanged.
        BufferedImage result = toBufferedImage(image);
        Graphics2D g = result.createGraphics();
        try {
            // With SrcAtop each pixel keeps its alpha; a translucent colour is blended over the
            // existing colour rather than replacing it.
            g.setComposite(AlphaComposite.SrcAtop);
            g.setColor(color);
            g.fillRect(0, 0, result.getWidth(), result.getHeight());
        } finally {
            g.dispose();
        }
        return result;
    }

    public static ImageIcon createSolidColorIcon(JComponent c, ImageIcon icon, Color color) {
        return new ImageIcon(createSolidColorImage(icon.getImage(), color));
    }

    /** A brighter copy of the image, shown under the mouse. */
    public static BufferedImage createRolloverImage(Image image) {
        BufferedImage source = toBufferedImage(image);
        // Each colour channel becomes c * 1.2 + 20, clamped to 255 (100 becomes 140, 200 becomes
        // 255); alpha is unchanged.
        return new RescaleOp(new float[] {1.2f, 1.2f, 1.2f, 1f}, new float[] {20f, 20f, 20f, 0f}, null).filter(source, null);
    }

    /** The focused look of an icon: its brighter copy. */
    public static Icon createFocusedIcon(Component c, Icon icon) {
        // Icons that are not ImageIcons are first turned into an image by IconUtils.toImage.
        Image image = icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : IconUtils.toImage(c, icon);
        return new ImageIcon(createRolloverImage(image));
    }

    private static BufferedImage toBufferedImage(Image image) {
        // The ImageIcon waits for the image to load, so the size is known; a failed load reports
        // -1, which is raised to 1.
        ImageIcon loaded = new ImageIcon(image);
        BufferedImage result = new BufferedImage(Math.max(1, loaded.getIconWidth()), Math.max(1, loaded.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /**
     * The components drawn one below the other, each at its preferred size, into one image; a
     * component that is not shown is laid out for it first.
     */
    public static BufferedImage toImage(JComponent[] components) {
        // Width starts at 1; with an empty array the result is a 1 by 1 transparent image.
        int width = 1;
        int height = 0;
        for (JComponent c : components) {
            java.awt.Dimension size = c.getPreferredSize();
            width = Math.max(width, size.width);
            height += size.height;
        }
        BufferedImage image = createImage(width, height);
        Graphics2D g = image.createGraphics();
        try {
            int y = 0;
            for (JComponent c : components) {
                java.awt.Dimension size = c.getPreferredSize();
                // A component that is not shown has size 0 and would print nothing.
                c.setSize(size);
                // doLayout only places direct children, so the whole tree is laid out.
                layOut(c);
                // The child graphics has its origin moved to y and is clipped to the component's
                // area.
                java.awt.Graphics cg = g.create(0, y, size.width, size.height);
                c.printAll(cg);
                cg.dispose();
                y += size.height;
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    private static void layOut(Component c) {
        if (c instanceof java.awt.Container) {
            ((java.awt.Container) c).doLayout();
            for (Component child : ((java.awt.Container) c).getComponents()) {
                layOut(child);
            }
        }
    }

    /** A shadow of the icon (its shape in translucent black) drawn at x, y. */
    public static void paintIconShadow(Graphics2D g, Component c, Icon icon, int x, int y) {
        Image image = icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : IconUtils.toImage(c, icon);
        // With SrcAtop the colour's alpha of 80 out of 255 mixes about 31 percent black into each
        // pixel, while the icon's own alpha stays.
        g.drawImage(createSolidColorImage(image, new Color(0, 0, 0, 80)), x, y, null);
    }

    // ---- the names the look and feel uses

    /** A transparent ARGB image of the size. */
    public static BufferedImage createImage(int width, int height) {
        // ARGB pixels start as 0, that is, fully transparent.
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage createBlankImage(int width, int height) {
        return createImage(width, height);
    }

    public static BufferedImage createEmptyImage(int width, int height) {
        return createImage(width, height);
    }

    /** The icon drawn into an image and scaled smoothly to size x size pixels. */
    public static ImageIcon scale(Icon icon, int size) {
        BufferedImage source = createImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D g = source.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        // The image is stretched to a square: a 32 by 16 icon becomes 16 by 16.
        return new ImageIcon(source.getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    public static ImageIcon scale(ImageIcon icon, int size) {
        return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    /** The icon scaled to the 16 x 16 pixels of a menu item icon. */
    public static ImageIcon scale(Icon icon) {
        return scale(icon, 16);
    }

    public static ImageIcon scaleDown(Icon icon) {
        return scale(icon, 16);
    }

    /** An image of the size filled with a vertical gradient through the colours (top to bottom). */
    public static BufferedImage createVerticalGradientImage(int width, int height, Color[] colors) {
        BufferedImage image = createImage(width, height);
        Graphics2D g = image.createGraphics();
        // LinearGradientPaint needs at least two colours; an empty array reaches it and is
        // rejected there.
        if (colors.length == 1) {
            g.setColor(colors[0]);
        } else {
            float[] fractions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // The stops are evenly spaced: 3 colours give 0, 0.5 and 1.
                fractions[i] = (float) i / (colors.length - 1);
            }
            // At least 1, because LinearGradientPaint rejects equal start and end points.
            g.setPaint(new java.awt.LinearGradientPaint(0f, 0f, 0f, Math.max(1, height), fractions, colors));
        }
        // This fills the requested size; when width or height is 0, the 1 by 1 image stays
        // transparent.
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /** An image of faint random grey pixels, laid over backgrounds to soften gradients. */
    public static BufferedImage createWhiteNoiseImage(int width, int height) {
        BufferedImage image = createImage(width, height);
        // The fixed seed gives the same noise for the same size every time.
        java.util.Random random = new java.util.Random(0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int grey = random.nextInt(256);
                // Alpha 8 out of 255 is about 3 percent, so each grey is faint.
                image.setRGB(x, y, (8 << 24) | (grey << 16) | (grey << 8) | grey);
            }
        }
        return image;
    }

    /**
     * Draws the image clipped to the shape; the image lies at the negative of the position, i.e.
     * the position is where the graphics' origin is in the image.
     */
    public static void drawImageToShape(Graphics2D g, Image image, java.awt.Shape shape, java.awt.Point position) {
        java.awt.Shape oldClip = g.getClip();
        // The shape is intersected with the current clip, which is restored afterwards.
        g.clip(shape);
        // Example: a position of (30, 10) draws the image at (-30, -10), so image pixel (30, 10)
        // lands at the origin.
        g.drawImage(image, -position.x, -position.y, null);
        g.setClip(oldClip);
    }

    /** Copies the ARGB pixels of the rectangle into the array (row by row); returns the array. */
    public static int[] getPixels(BufferedImage image, int x, int y, int w, int h, int[] pixels) {
        // An empty rectangle returns a fresh empty array, not the one passed in.
        if (w == 0 || h == 0) {
            return new int[0];
        }
        // A null or too short array is replaced, so callers must use the returned array.
        if (pixels == null || pixels.length < w * h) {
            pixels = new int[w * h];
        }
        // With a scan size of w, pixel (x + i, y + j) is at index j * w + i.
        return image.getRGB(x, y, w, h, pixels, 0, w);
    }

    /** Writes the ARGB pixels of the array (row by row) into the rectangle. */
    public static void setPixels(BufferedImage image, int x, int y, int w, int h, int[] pixels) {
        // With a null array or an empty rectangle nothing is written.
        if (pixels == null || w == 0 || h == 0) {
            return;
        }
        image.setRGB(x, y, w, h, pixels, 0, w);
    }

    /** An opaque image of the size filled with the background colour (transparent for null). */
    public static BufferedImage createEmptyImage(int width, int height, Color background) {
        // The image is ARGB, so a translucent background stays translucent and null leaves it
        // transparent.
        BufferedImage image = createImage(width, height);
        if (background != null) {
            Graphics2D g = image.createGraphics();
            g.setColor(background);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
        }
        return image;
    }

    /** The icon, painted for the component, upside down. */
    public static BufferedImage createFlippedImage(Component c, Icon icon) {
        BufferedImage image = createImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D g = image.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        // The icon is painted upright first, then the whole image is flipped.
        return createFlippedImage(image);
    }
}
