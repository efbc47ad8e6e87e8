/*
 * Squeezes an image horizontally along sine curves. Columns left of phase (a quarter wave, π/2
 * times the radius) fold into the first radius columns, a middle band offset columns wide is
 * copied straight, and later columns follow a sine of amplitude radius. warp gives each source
 * column its target x, and filter copies columns through it into a buffer the instance keeps.
 * getBounds2D and createCompatibleDestImage size that buffer from warp of the source width.
 */
package com.nokia.laf.painters;


import com.nokia.widgets.util.ImageUtils;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RasterFormatException;


public class SineWarpFilter implements BufferedImageOp {
    private static final String[] messages;

    /**
     * Length of the curved left part, radius · π/2, so the quarter wave there ends exactly at
     * radius.
     */
    private double phase;
    private double radius;
    private double offset = 0;

    /**
     * Made on the first filter call from that call's source and returned by every call; later
     * sources are written into this same image at its first size.
     */
    private BufferedImage buffer;

    static {
        // Decodes the error message fragments
        String[] encoded = {
            "", "", "", "",
        };
        // Each fragment is restored by XOR with a five-value key cycling by character position;
        // the fragments are joined around a number in the size errors of
        // createCompatibleDestImage.
        String[] decoded = new String[encoded.length];
        int index = decoded.length;
        do {
            --index;
            char[] charArray = encoded[index].toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                int i2 = i % 5;
                charArray[i] = (char) (c ^
                    (i2 == 0 ? 93 :
                    i2 == 1 ? 64 : i2 == 2 ? 71 :
                    i2 == 3 ? 72 : 98));
            }
            decoded[index] = new String(charArray).intern();
        } while (index != 0);
        messages = decoded;
    }

    public double getRadius() {
        return radius;
    }

    public double getOffset() {
        return offset;
    }

    public SineWarpFilter(double radius) {
        this.radius = radius;
        phase = Math.PI / 2 * this.radius;
    }

    public SineWarpFilter(double radius, double offset) {
        this(radius);
        this.offset = offset;
    }

    @Override
    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        final int height = src.getHeight();
        int[] column = new int[height];

        try {
            if (buffer == null) {
                buffer = createCompatibleDestImage(src, null);
            }

            int x;
            // Left curve: radius 10 gives phase about 15.71, so columns 0 to 15 map through warp
            // onto 0 to about 9.3; several source columns can fall on one target column, and the
            // last one written wins.
            for (x = 0; x < phase; x++) {
                double x2 = warp(x);
                ImageUtils.getPixels(src, x, 0, 1, height, column);
                ImageUtils.setPixels(buffer, (int) x2, 0, 1, height, column);
            }

            Raster srcRaster = src.getRaster();
            // Child raster of the straight band: offset columns starting at phase + 1, one row
            // short of full height, renumbered to begin at x radius so setData places it there; a
            // band reaching outside the source throws RasterFormatException.
            Raster straightRaster = srcRaster.createChild((int)phase + 1, 0, (int)offset, srcRaster.getHeight() - 1, (int)radius, 0, null);
            buffer.setData(straightRaster);

            // Right part starts where the straight band ends and maps each column through the sine
            // tail.
            for (x = (int)(phase + offset); x < src.getWidth(); ++x) {
                double x2 = warp(x);
                ImageUtils.getPixels(src, x, 0, 1, height, column);
                ImageUtils.setPixels(buffer, (int) x2, 0, 1, height, column);
            }
        } catch (RasterFormatException e) {
            throw e;
        }

        return buffer;
    }

    @Override
    public Rectangle2D getBounds2D(BufferedImage src) {
        // Width is where the last column lands; for radius 10, offset 20 and a 100-pixel source
        // that is about 31.5, which getBounds rounds out to 32.
        return new Rectangle2D.Double(0, 0, warp(src.getWidth()), src.getHeight());
    }

    @Override
    public BufferedImage createCompatibleDestImage(BufferedImage src,
                                                   ColorModel destCM) {
        Rectangle r = getBounds2D(src).getBounds();
        int width = r.x + r.width;
        int height = r.y + r.height;

        try {
            // Non-positive sizes are rejected with a message built from two fragments around the
            // value.
            if (width <= 0) {
                throw new RasterFormatException(messages[3]+width+messages[0]);
            }
            if (height <= 0) {
                throw new RasterFormatException(messages[2]+height+messages[1]);
            }

            // With no colour model given, the source's model and a raster compatible with the
            // source raster are used.
            if (destCM == null) {
                ColorModel cm = src.getColorModel();
                return new BufferedImage(cm,
                    src.getRaster().createCompatibleWritableRaster(width, height),
                    cm.isAlphaPremultiplied(), null);
            }

            return new BufferedImage(destCM,
                destCM.createCompatibleWritableRaster(width, height),
                destCM.isAlphaPremultiplied(), null);
        } catch (RasterFormatException e) {
            throw e;
        }
    }

    @Override
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        // Only x is warped; dstPt must not be null, since it is filled in and returned.
        dstPt.setLocation(warp(srcPt.getX()), srcPt.getY());
        return dstPt;
    }

    private double warp(double x) {
        // The three pieces meet without jumps: at phase both sides give radius, and at phase +
        // offset both give radius + offset.
        if (x < phase) {
            return wave(x - phase) + radius;
        }
        try {
            if (x < phase + offset) {
                return x - (phase - radius);
            }
        } catch (RasterFormatException e) {
            throw e;
        }
        return wave(x - phase - offset) + radius + offset;
    }

    private double wave(double x) {
        // 2r·cos(x/2r)·sin(x/2r) equals r·sin(x/r), so the result stays within ±radius; x = -phase
        // gives -radius, which makes warp(0) equal 0.
        double waveLength = 2 * radius;
        return waveLength * Math.cos(x / waveLength) *
                     Math.sin(x / waveLength);
    }

    @Override
    public RenderingHints getRenderingHints() {
        // No rendering hints are supplied.
        return null;
    }
}
