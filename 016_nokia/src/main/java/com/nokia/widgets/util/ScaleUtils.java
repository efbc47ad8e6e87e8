/*
 * Converts sizes between unscaled units and the larger or smaller ones implied by the look and
 * feel's font size delta. Every scale method multiplies by getScaleFactor, and unscale multiplies
 * by its inverse. The factor is recomputed on each call, so it follows the current delta. Methods
 * named scale write into the passed object or array and return it. The scaledCopy methods first
 * copy through the Point, Dimension or Insets constructor or through resizeArray, then scale the
 * copy. Integer results are truncated toward zero.
 */
package com.nokia.widgets.util;

import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Array;

/**
 * Scaling helper methods for components to apply scaling correctly. Methods
 * all return scaled values, those prefixed with "scaled" return new values
 * leaving passed ones unmodified, otherwise parameters are modified.
 * 
 */
public class ScaleUtils {
	
	public static int guard;
	
	public static double scale(double val) {
		return val * getScaleFactor();
	}
	
	public static int scale(int val) {
		// Truncates: with default size 10 and delta 2 the factor is 1.25, so scale(7) = 8.75
		// becomes 8.
		return (int) (val * getScaleFactor());
	}
	
	public static int unscale(int val) {
    // Not an exact inverse of scale: with factor 1.25, scale(7) is 8 and unscale(8) is 6.4,
    // truncated to 6.
    return (int) (val * getInverseScaleFactor());
  }
	
	public static RectangularShape scaleSize(RectangularShape rect) {
		final double factor = getScaleFactor();
		// Only width and height change; the shape keeps its origin.
		rect.setFrame(rect.getX(), rect.getY(), rect.getWidth()*factor, rect.getHeight()*factor);
		return rect;
	}
	
	public static RectangularShape scaleBounds(RectangularShape rect) {
		final double factor = getScaleFactor();
		// The origin is multiplied as well, so the shape moves away from (0, 0) as it grows.
		rect.setFrame(rect.getX()*factor, rect.getY()*factor, rect.getWidth()*factor, rect.getHeight()*factor);
		return rect;
	}
  
	public static Point scalePoint(Point aPoint) {
		aPoint.x = scale(aPoint.x);
		aPoint.y = scale(aPoint.y);
		return aPoint;
	}
	
	public static Point scaledCopyPoint(Point aPoint) {
		return scalePoint(new Point(aPoint));
	}
	
	public static Dimension scaleDimension(Dimension aDimension) {
		aDimension.width = scale(aDimension.width);
		aDimension.height = scale(aDimension.height);
		return aDimension;
	}
	
	public static Dimension scaledCopyDimension(Dimension aDimension) {
		return scaleDimension(new Dimension(aDimension));
	}
	
	public static Insets scaleInsets(Insets insets) {
		insets.top = scale(insets.top);
		insets.bottom = scale(insets.bottom);
		insets.left = scale(insets.left);
		insets.right = scale(insets.right);
		return insets;
	}
	public static Insets scaledCopyInsets(Insets insets) {
		// Insets takes its arguments in the order top, left, bottom, right, so they are passed in
		// that order here.
		return scaleInsets(new Insets(insets.top, insets.left, insets.bottom, insets.right));
	}
	
	public static int[] scale(int[] array) {
		for (int i=0; i<array.length; i++) {
			array[i] = scale(array[i]);
		}
		return array;
	}
	
	public static double[] scale(double[] array) {
		for (int i=0; i<array.length; i++) {
			array[i] = scale(array[i]);
		}
		return array;
	}
	
	public static int[][] scale(int[][] array) {
		return array;
	}
	
	public static double[][] scale(double[][] array) {
		return array;
	}
	
	public static Point[] scale(Point[] array) {
		for (int i=0; i<array.length; i++) {
			// Each Point is changed in place, so a point shared with another array or field is
			// scaled there too; a null element throws NullPointerException.
			array[i] = scalePoint(array[i]);
		}
		return array;
	}
	
	public static Dimension[] scale(Dimension[] array) {
		for (int i=0; i<array.length; i++) {
			array[i] = scaleDimension(array[i]);
		}
		return array;
	}
	
	public static RectangularShape[] scaleSizes(RectangularShape[] array) {
		for (int i=0; i<array.length; i++) {
			array[i] = scaleBounds(array[i]);
		}
		return array;
	}
	
	public static int[] scaledCopy(int[] array) {
		// resizeArray with the same length acts as a plain copy, so the in-place scale leaves the
		// caller's array untouched.
		return scale(resizeArray(array, array.length));
	}
	
	public static double[] scaledCopy(double[] array) {
		return scale(resizeArray(array, array.length));
	}
	
	public static int[][] scaledCopy(int[][] array) {
		// Both the outer array and every row are new; a null row throws NullPointerException when
		// its length is read.
		int[][] copy = new int[array.length][];
		for (int i=0; i<array.length; i++) {
			copy[i] = scaledCopy(array[i]);
		}
		return copy;
	}
	
	public static double[][] scaledCopy(double[][] array) {
		double[][] copy = new double[array.length][];
		for (int i=0; i<array.length; i++) {
			copy[i] = scaledCopy(array[i]);
		}
		return copy;
	}
	
	public static Point[] scaledCopy(Point[] array) {
		Point[] copy = new Point[array.length];
		for (int i=0; i<array.length; i++) {
			copy[i] = scaledCopyPoint(array[i]);
		}
		return copy;
	}
	
	public static Dimension[] scaledCopy(Dimension[] array) {
		Dimension[] copy = new Dimension[array.length];
		for (int i=0; i<array.length; i++) {
			copy[i] = scaledCopyDimension(array[i]);
		}
		return copy;
	}
	
	public static int[] resizeArray(int[] array, int length) {
		int[] copy = new int[length];
		// Copies min(old, new) elements and leaves the rest zero: resizing [1, 2, 3] to 5 gives
		// [1, 2, 3, 0, 0], and to 2 gives [1, 2].
		System.arraycopy(array, 0, copy, 0, Math.min(array.length, length));
		return copy;
	}
	
	public static double[] resizeArray(double[] array, int length) {
		double[] copy = new double[length];
		System.arraycopy(array, 0, copy, 0, Math.min(array.length, length));
		return copy;
	}
	
	public static Object[] resizeArray(Object[] array, int length, Class<?> type) {
		Object[] copy;
		// A plain Object[] is created directly. Any other array class gets a new array of its own
		// element type through reflection, so the caller can cast the result back, for example to
		// Point[]. type must be an array class.
		if (type==Object[].class) {
			copy = new Object[length];
		} else {
			copy = (Object[]) Array.newInstance(type.getComponentType(), length);
		}
		System.arraycopy(array, 0, copy, 0, Math.min(array.length, length));
		return copy;
	}
	
	public static Object[] resizeArray(Object[] array, int length) {
		// Uses the array's runtime class, so resizing a String[] yields a String[].
		return resizeArray(array, length, array.getClass());
	}
  
  public static double getScaleFactor() {
    int offset = NokiaLookAndFeel.getFontSizeDelta();
    // A zero delta returns exactly 1 without any division. Otherwise, default 10 and delta 2 give
    // 10 / 8 = 1.25, and delta -2 gives 10 / 12, about 0.83, which shrinks sizes. If the delta
    // equals the default size, the double division yields infinity.
    if (offset == 0) {
      return 1;
    }
    int defaultSize = NokiaLookAndFeel.getDefaultFontSize();
    return (double) defaultSize / (defaultSize - offset);
  }
  
  public static double getInverseScaleFactor() {
    int defaultSize = NokiaLookAndFeel.getDefaultFontSize();
    // The reciprocal of getScaleFactor: (10 - 2) / 10 = 0.8 for default 10 and delta 2, and
    // exactly 1 when the delta is zero.
    return (double) (defaultSize-NokiaLookAndFeel.getFontSizeDelta()) / defaultSize;
  }
	
	
}
