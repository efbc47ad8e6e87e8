package com.nokia.widgets.icons;

import com.nokia.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Reflection icon supports method to create a reflection image from a given image.
 */
public class ReflectionIcon extends ImageIcon {

    /**
     * Alpha values on a 0..255 scale for the default gradient. The reflection fades from 70 at its
     * top to fully transparent at its bottom.
     */
    public static final int TRANSPARENCY_TOP = 70;
    public static final int TRANSPARENCY_BOTTOM = 0;

    /**
     * Creates a ReflectionIcon with default parameters from a given resource location.
     * 
     * @param resourceLocation
     *            The location of the image resource.
     * @return The reflection icon from the image.
     */
    public static Icon create(URL resourceLocation) {
        // Load image, scale and draw reflection
        ImageIcon original = new ImageIcon(resourceLocation);
        // Defaults: a full-height reflection, no x shift and a one-pixel gap below the original.
        return create(original.getImage(), 1.0, 0, 1, null);
    }

    /**
     * Creates a ReflectionIcon from a given image.
     * 
     * @param image
     *            The image the icon is created from.
     * @return The reflection icon from the image.
     */
    public static Icon create(Image image) {
        return create(image, 1.0, 0, 1, null);
    }

    /**
     * Creates a ReflectionIcon with from a given resource location according to the given arguments.
     * 
     * @param resourceLocation
     *            The location of the image resource.
     * @param scale
     *            The scale in relation to the source image. Reflection image is scaled if the scale
     *            factor is larger than 0 and smaller than 1.
     * @param shadowOffsetX
     *            The shadow offset x value. If the offset is larger than 0 then the created
     *            image has place for it. The reflection is drawn shifted by this offset.
     * @param shadowOffsetY
     *            The shadow offset y value. If the offset is larger than 0 then the created
     *            image has place for it. The reflection is drawn shifted by this offset.
     * @param gp
     *            The gradient paint for the created reflection icon alpha. If null then a default
     *            gradient is used.
     * @return The reflection icon from the image.
     */
    public static Icon create(URL resourceLocation, double scale, int shadowOffsetX, int shadowOffsetY,
            GradientPaint gp) {
        // Load image, scale and draw reflection
        ImageIcon original = new ImageIcon(resourceLocation);
        return create(original.getImage(), scale, shadowOffsetX, shadowOffsetY, gp);
    }

    /**
     * Creates a ReflectionIcon with the given arguments.
     * 
     * @param image
     *            The image the icon is created from.
     * @param scale
     *            The scale in relation to the source image. Reflection image is scaled if the scale
     *            factor is larger than 0 and smaller than 1.
     * @param shadowOffsetX
     *            The shadow offset x value. If the offset is larger than 0 then the created
     *            image has place for it. The reflection is drawn shifted by this offset.
     * @param shadowOffsetY
     *            The shadow offset y value. If the offset is larger than 0 then the created
     *            image has place for it. The reflection is drawn shifted by this offset.
     * @param gp
     *            The gradient paint for the created reflection icon alpha. If null then a default
     *            gradient is used.
     * @return The reflection icon from the image.
     */
    public static Icon create(Image image, double scale, int shadowOffsetX, int shadowOffsetY, GradientPaint gp) {
        GradientPaint tempGP = gp;
        // getWidth(null) and getHeight(null) return -1 while the image is not loaded yet. Creating
        // a BufferedImage with that size throws.
        int orgWidth = image.getWidth(null);
        int orgHeight = image.getHeight(null);
        // The result is truncated: a 40-pixel image at scale 0.5 gives 20. A result of 0, for
        // example 10 * 0.05, makes the BufferedImage below throw.
        int scaledHeight = (int) (orgHeight * scale);
        Image scaledReflection = null;

        // Prescales the given image
        if (scale < 1.0 && scale > 0.0) {
            // Only the height is scaled. The width stays at the original, so the reflection is
            // squashed vertically.
            scaledReflection = image.getScaledInstance(orgWidth, scaledHeight, Image.SCALE_SMOOTH);
        }
        else if (SystemUtils.isEqual(scale, 1.0)) {
            scaledReflection = image;
        }
        else {
            throw new IllegalArgumentException("Scale out of range. Should be >0 and <= 1");
        }

        // Wrapping the image in an ImageIcon waits for the scaled image to load before it is
        // drawn.
        ImageIcon scaled = new ImageIcon(scaledReflection);

        BufferedImage reflection = new BufferedImage(orgWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);

        Graphics2D reflG2D = reflection.createGraphics();

        int w = reflection.getWidth(null);
        int h = reflection.getHeight(null);

        // Swapping the source y corners (h to 0) mirrors the image top to bottom while drawing it.
        reflG2D.drawImage(scaled.getImage(), 0, 0, w, h, 0, h, w, 0, null);

        // Add the alpha on top of the reflected image
        if (tempGP == null) {
            tempGP = getDefaultGradient(h);
        }

        reflG2D.setPaint(tempGP);
        // DstIn keeps the mirrored pixels' color and multiplies their alpha by the paint's alpha.
        // The fill must therefore come after the mirrored image is drawn.
        reflG2D.setComposite(AlphaComposite.DstIn);
        reflG2D.fillRect(0, 0, w, h);
        reflG2D.dispose();

        // Create image with place for shadow offsets
        BufferedImage finalImage = new BufferedImage(image.getWidth(null) + shadowOffsetX, image.getHeight(null)
                + reflection.getHeight() + shadowOffsetY, BufferedImage.TYPE_INT_ARGB);

        Graphics2D finalImageG2D = finalImage.createGraphics();
        finalImageG2D.drawImage(image, 0, 0, null);
        // The reflection sits directly below the original, moved right and down by the shadow
        // offsets.
        finalImageG2D.drawImage(reflection, shadowOffsetX, orgHeight + shadowOffsetY, null);

        finalImageG2D.dispose();

        return new ReflectionIcon(finalImage);
    }

    /**
     * Instances are only made through the create methods.
     */
    private ReflectionIcon(Image image) {
        super(image);
    }

    private static GradientPaint getDefaultGradient(int height) {
        return new GradientPaint(0, 0, new Color(0, 0, 0, TRANSPARENCY_TOP), 0, height, new Color(0, 0,
                0, TRANSPARENCY_BOTTOM));
    }
}
