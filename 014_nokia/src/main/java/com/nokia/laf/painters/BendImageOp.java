/*
 * Bends an image horizontally. Each source column moves to a new x chosen by warpX, and rows stay
 * where they are. Columns before the cutoff are squeezed along a sine curve into the first radius
 * pixels. A band of offset columns is copied across unchanged, and later columns follow a second
 * sine curve that starts at radius plus offset. filter builds one output image on its first call
 * and keeps it in the instance, and getBounds2D and getPoint2D report the same mapping.
 */
package com.nokia.laf.painters;

import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RasterFormatException;

import com.nokia.widgets.util.ImageUtils;

public class BendImageOp implements BufferedImageOp {

  private double radius;
  private double offset;
  /**
   * Width of the first curved span, pi/2 times radius: with radius 10 it is about 15.71, so source
   * columns 0 to 15 are bent.
   */
  private double cutoff;
  /**
   * Set by the first filter call; later calls write into and return this same image, so its size
   * stays fixed by the first source.
   */
  private BufferedImage destImage;
  private static final String[] errorMessages = { "".intern(), "".intern(), "".intern(), "".intern() };

  public BendImageOp(double radius) {
    this.offset = 0;
    this.radius = radius;
    this.cutoff = Math.PI / 2 * this.radius;
  }

  public BendImageOp(double radius, double offset) {
    this(radius);
    this.offset = offset;
  }

  public double getRadius() {
    return radius;
  }

  public double getOffset() {
    return offset;
  }

  /**
   * The dest argument is not read; the result always goes into the kept destImage.
   */
  @Override
  public BufferedImage filter(BufferedImage src, BufferedImage dest) {
    int height = src.getHeight();
    int[] pixels = new int[height];
    try {
      // Built once; a RasterFormatException for a zero-size result reaches the caller.
      if (null == destImage) destImage = createCompatibleDestImage(src, null);
    } catch (RasterFormatException e) {
      throw e;
    }

    // warp the columns left of the cutoff
    for (int x = 0; x < cutoff; ++x) {
      // Each whole column goes to the truncated warped x. With radius 10, x 0 lands at 0 and x 15
      // at about 9.3, so several source columns can share one destination column and the last
      // write wins.
      final double xp = warpX(x);
      ImageUtils.getPixels(src, x, 0, 1, height, pixels);
      ImageUtils.setPixels(destImage, (int)xp, 0, 1, height, pixels);
      // A nonzero abortFlag ends the pass early and leaves the remaining columns unwritten.
      if (NokiaLookAndFeel.abortFlag != 0) break;
    }

    Raster source = src.getRaster();

    // The child raster holds offset columns just right of the cutoff and all rows but the last,
    // with child x starting at radius, so setData copies that band into the output at x radius as
    // one block.
    Raster right = source.createChild((int)cutoff + 1, 0, (int)offset, source.getHeight() - 1, (int)radius, 0, null);
    destImage.setData(right);

    // Resumes past the straight band, where warpX continues from radius plus offset.
    for (int x = (int)(cutoff + offset); x < src.getWidth(); ++x) {
      final double xp = warpX(x);
      ImageUtils.getPixels(src, x, 0, 1, height, pixels);
      ImageUtils.setPixels(destImage, (int)xp, 0, 1, height, pixels);
      if (NokiaLookAndFeel.abortFlag != 0) break;
    }

    return destImage;
  }

  @Override
  public Rectangle2D getBounds2D(BufferedImage src) {
    // The output is as wide as the warped source width and as tall as the source.
    return new Rectangle2D.Double(0, 0, warpX(src.getWidth()), src.getHeight());
  }

  @Override
  public RenderingHints getRenderingHints() {
    return null;
  }

  @Override
  public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel dstCM) {
    Rectangle r = getBounds2D(src).getBounds();
    final int x = r.x + r.width;
    final int y = r.y + r.height;
    try {
      // A zero or negative size is rejected before any raster is made.
      if (x <= 0)
        throw new RasterFormatException(errorMessages[1] + x + errorMessages[0]);
    } catch (RasterFormatException e) {
      throw e;
    }
    try {
      if (y <= 0)
        throw new RasterFormatException(errorMessages[2] + y + errorMessages[3]);
    } catch (RasterFormatException e) {
      throw e;
    }
    BufferedImage ret;
    // With no colour model given, the source's model and raster layout are reused.
    if (dstCM == null) {
      ColorModel cm = src.getColorModel();
      ret = new BufferedImage(
          cm,
          src.getRaster().createCompatibleWritableRaster(x, y),
          cm.isAlphaPremultiplied(),
          null);
      if (NokiaLookAndFeel.abortFlag == 0) return ret;
    }
    ret = new BufferedImage(
        dstCM,
        dstCM.createCompatibleWritableRaster(x, y),
        dstCM.isAlphaPremultiplied(),
        null);
    return ret;
  }

  @Override
  public Point2D getPoint2D(Point2D src, Point2D dst) {
    // Only x is warped. dst must be non-null because it is written and returned.
    dst.setLocation(warpX(src.getX()), src.getY());
    return dst;
  }

  /**
   * Piecewise map, continuous at both joins: with radius 10 and offset 5, x 0 gives 10 +
   * 10·sin(-pi/2) = 0, x at the cutoff gives 10, and the cutoff plus 5 gives 15.
   */
  private double warpX(double x) {
    return
      (x < cutoff)
        ? radius + wave(x - cutoff)
        : (x < cutoff + offset)
          ? x - (cutoff - radius)
          : radius + offset + wave(x - cutoff - offset);
  }

  private double wave(double x) {
    // Equals radius times sin(x / radius) by the double-angle identity, so results stay within
    // plus or minus radius.
    return 2 * radius * Math.cos(x / (2 * radius)) * Math.sin(x / (2 * radius));
  }

}
