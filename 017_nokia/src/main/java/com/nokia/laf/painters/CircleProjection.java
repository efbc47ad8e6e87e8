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

/**
 * <p>The CircleProjection class transforms an image that is a rectangle
 * with the height equal to the {@link java.awt.image.Raster Raster} height
 * to a circle.</p>
 * <p>The parts of the source image on both sides of the center area
 * are projected onto the circle; the center area is copied unchanged.</p>
 */
public class CircleProjection implements BufferedImageOp {

  /**
   * Created on the first filter call and reused afterwards, so later sources must produce the same
   * bounds.
   */
  private BufferedImage myDestination;
  private double myRadius;
  /**
   * Source width that maps onto one quarter of the circle; for radius 10 this is about 15.7
   * pixels.
   */
  private double myQuarterOfPerimeter;
  private double myCenterArea = 0;

  /**
   * A CircleProjection constructor with no center area.
   * @param radius a circle radius of the destination image.
   */
  public CircleProjection(double radius) {
    myRadius = radius;
    myQuarterOfPerimeter = (Math.PI / 2) * myRadius;
  }

  /**
   * A CircleProjection constructor.
   * @param radius a circle radius of the destination image.
   * @param centerArea a portion of surface area of the source
   * image which is not stretched and appears in the center of the destination
   * image.
   */
  public CircleProjection(double radius, double centerArea) {
    this(radius);
    myCenterArea = centerArea;
  }

  public double getRadius() {
    return myRadius;
  }

  public double getCenterArea() {
    return myCenterArea;
  }

  public BufferedImage filter(BufferedImage src, BufferedImage dest) {
    int height = src.getHeight();
    // One column of pixels; columns are copied one at a time.
    int[] pixels = new int[height];
    // Create a destination image if there is no one
    if (myDestination == null) {
      myDestination = createCompatibleDestImage(src, null);
    }
    // Copy transformable source image line by line to circle
    for (int x = 0; x < myQuarterOfPerimeter; x++) {
      double transferred = getTransformedX(x);
      ImageUtils.getPixels(src, x, 0, 1, height, pixels);
      ImageUtils.setPixels(myDestination, (int)(transferred), 0, 1, height, pixels);
    }
    // Copy constant part of the source image to the destination image
    Raster raster = src.getRaster();
    // The unstretched middle starts right after the left quarter and is placed at x = radius,
    // matching getTransformedX for that range.
    Raster child = raster.createChild((int)myQuarterOfPerimeter + 1, 0,
                                      (int)myCenterArea, raster.getHeight(),
                                      (int)myRadius, 0, null);
    myDestination.setData(child);
    // Copy another transformable source image line by line to circle
    for (int x = (int)(myQuarterOfPerimeter + myCenterArea);
                       x < src.getWidth(); x++) {
      double transferred = getTransformedX(x);
      ImageUtils.getPixels(src, x, 0, 1, height, pixels);
      ImageUtils.setPixels(myDestination, (int)(transferred), 0, 1, height, pixels);
    }
    return(myDestination);
  }

  public Rectangle2D getBounds2D( BufferedImage src) {
    // Width is the projected position of the source's right edge, not the source width.
    return new Rectangle2D.Double(0, 0, getTransformedX(src.getWidth()), src.getHeight());
  }

  /** Creates a zeroed-destination image with the correct size and number of bands, given this source. */
  public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel destCM ) {
    int w = 0;
    int h = 0;
    Rectangle r = this.getBounds2D(src).getBounds();
    w = r.x + r.width;
    h = r.y + r.height;
    // A zero or negative projected size cannot back a raster, so it is rejected before allocation.
    if (w <= 0)
      throw new RasterFormatException("Transformed width ("+w+") is less than or equal to 0.");
    if (h <= 0)
      throw new RasterFormatException("Transformed height ("+h+") is less than or equal to 0.");
    BufferedImage image = null;
    if (destCM == null) {
      ColorModel cm = src.getColorModel();
      // Without a requested color model, the source's model and raster layout are reused.
      image = new BufferedImage(cm, src.getRaster().createCompatibleWritableRaster(w, h), cm.isAlphaPremultiplied(), null);
    }
    else
      image = new BufferedImage(destCM, destCM.createCompatibleWritableRaster(w, h), destCM.isAlphaPremultiplied(), null);
    return image;
  }

  public Point2D getPoint2D( Point2D srcPt, Point2D dstPt ) {
    double x = srcPt.getX();
    // Only x is transformed; y passes through unchanged.
    dstPt.setLocation(getTransformedX(x), srcPt.getY());
    return dstPt;
  }

  public RenderingHints getRenderingHints() { return null; }

  // private methods

  // Performs a coordinate transformation.
  private double getTransformedX(double x) {
    if (x < myQuarterOfPerimeter) {
      // Project the not transformed source image onto
      // the circle area
      double xc = x - myQuarterOfPerimeter;
      double trx = projectFromCircle(xc);
      // Just shift trx to the circle center
      return(trx + myRadius);
    } else if (x < myQuarterOfPerimeter + myCenterArea) {
      // Transform the center of the image with no change
      // of its surface area
      return(x - (myQuarterOfPerimeter - myRadius));
    } else {
      // Project the rest of the not transformed source image onto the circle
      double xc = x - myQuarterOfPerimeter - myCenterArea;
      // Take into account shifting to the center
      double trx = projectFromCircle(xc);
      return(trx + myRadius + myCenterArea);
    }
  }

  // Helper to project a distance along the circle perimeter
  // onto the horizontal axis (equals radius * sin(x / radius))
  private double projectFromCircle(double x) {
    double diameter = 2.0 * myRadius;
    // 2d·cos(x/2d)·sin(x/2d) equals d·sin(x/d) by the double-angle identity; at x = quarter
    // perimeter this gives exactly the radius.
    return(diameter * Math.cos(x / diameter) * Math.sin(x / diameter));
  }
}
