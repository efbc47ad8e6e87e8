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
        width = Math.max(1, width);
        height = Math.max(1, height);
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
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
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
        BufferedImage result = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            AffineTransform at = new AffineTransform();
            if (clockwise) {
                at.translate(h, 0);
                at.rotate(Math.PI / 2);
            } else {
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
        InputStream in = ImageUtils.class.getResourceAsStream(name);
        if (in != null) {
            try {
                try {
                    BufferedImage image = ImageIO.read(in);
                    if (image != null) {
                        return image;
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // an empty image below
            }
        }
        return new BufferedImage(6, 6, BufferedImage.TYPE_INT_ARGB);
    }

    /** The image with every visible pixel in the colour, keeping its transparency. */
    public static BufferedImage createSolidColorImage(Image image, Color color) {
        BufferedImage result = toBufferedImage(image);
        Graphics2D g = result.createGraphics();
        try {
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
        return new RescaleOp(new float[] {1.2f, 1.2f, 1.2f, 1f}, new float[] {20f, 20f, 20f, 0f}, null).filter(source, null);
    }

    /** The focused look of an icon: its brighter copy. */
    public static Icon createFocusedIcon(Component c, Icon icon) {
        Image image = icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : IconUtils.toImage(c, icon);
        return new ImageIcon(createRolloverImage(image));
    }

    private static BufferedImage toBufferedImage(Image image) {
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
}
