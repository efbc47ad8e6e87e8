package com.nokia.em.poseidon.widgets.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Array;

/**
* Utility class to scale UI elements size based on requested size and current font size.
*
*/
public class ScaleUtils
{
	/**
	* Scale the given value by the current scaling factor.
	*
	* @param pValue The value to use in scaling.
	*
	* @return The scaled value.
	*/
	public static double scale(double pValue)
	{
		return pValue * calcScaleFactor();
	}

	/**
	* Scale the given value by the current scaling factor.
	*
	* @param pValue The value to use in scaling.
	*
	* @return The scaled value.
	*/
	public static int scale(int pValue)
	{
		return (int)(pValue * calcScaleFactor());
	}

		/**
	* Scale the size of rectangle.
	*
	* @param pRect Rectangle to resize.
	*
	* @return The argument rectangle after scaling.
	*/
	public static RectangularShape scaleSize(RectangularShape pRect)
	{
		double scale = calcScaleFactor();

		pRect.setFrame(pRect.getX(), pRect.getY(), pRect.getWidth()*scale,
			pRect.getHeight()*scale);

		return pRect;
	}


	/**
	* Scale the size and location of rectangle.
	*
	* @param pRect Rectangle to scale.
	*
	* @return The argument rectangle after scaling.
	*/
	public static RectangularShape scale(RectangularShape pRect)
	{
		double scale = calcScaleFactor();

		pRect.setFrame(pRect.getX()*scale, pRect.getY()*scale, pRect.getWidth()*scale,
			pRect.getHeight()*scale);

		return pRect;
	}

	/**
	* Scale given point. Point is modified, not copied. The given point object is also returned.
	*
	* @param pPoint Point to use as basis in scaling.
	* @return Modified and scaled point.
	*/
	public static Point scale(Point pPoint)
	{
		pPoint.x = scale(pPoint.x);

		pPoint.y = scale(pPoint.y);

		return pPoint;
	}

	/**
	* New scaled point. Original point is unchanged. New point is copied from original and it is modified and scaled.
	*
	* @param pPoint Point to use as basis in scaling.
	*
	* @return The newly created and scaled point.
	*/
	public static Point newScaled(Point pPoint)
	{
		return scale(new Point(pPoint));
	}

	/**
	* Scale given dimension. Dimension object is modified, not copied. The given object is also returned.
	*
	* @param pDim Dimension to use as basis in scaling.
	*
	* @return The original object after modification and scaling.
	*/
	public static Dimension scale(Dimension pDim)
	{
		pDim.width = scale(pDim.width);

		pDim.height = scale(pDim.height);

		return pDim;
	}

	/**
	* New scaled dimension. Original dimension is unchanged. New dimension is copied from original and it is modified and scaled.
	*
	* @param pDim Dimension to use as basis in scaling.
	*
	* @return The newly created and scaled dimension.
	*/
	public static Dimension newScaled(Dimension pDim)
	{
		return scale(new Dimension(pDim));
	}

	/**
	* Scale given Insets. Insets object is modified, not copied. Given object is also returned.
	*
	* @param pInsets Insets to use as basis in scaling.
	*
	* @return Modified and scaled Insets.
	*/
	public static Insets scale(Insets pInsets)
	{
		pInsets.top = scale(pInsets.top);

		pInsets.bottom = scale(pInsets.bottom);

		pInsets.left = scale(pInsets.left);

		pInsets.right = scale(pInsets.right);

		return pInsets;
	}

	/**
	* New scaled insets. Original insets is unchanged. New insets is copied from original and it is modified and scaled.
	*
	* @param pInsets Insets to use as basis in scaling.
	*
	* @return The newly created and scaled insets.
	*/
	public static Insets newScaled(Insets pInsets)
	{
		return scale(new Insets(pInsets.top, pInsets.left, pInsets.bottom, pInsets.right));
	}

	/**
	* Scale given array in place.
	*
	* @param pValues Array of integers to scale.
	*
	* @return The modified array.
	*/
	public static int[] scale(int[] pValues)
	{
		if(WidgetResources.stopFlag != 0) return pValues;

		for (int i = 0; i < pValues.length; i++)
		{
			if(WidgetResources.stopFlag != 0) break;

			pValues[i] = scale(pValues[i]);
		}

		return pValues;
	}

	/**
	* Scale given array in place.
	*
	* @param pValues Array of double values to scale.
	*
	* @return The modified array.
	*/
	public static double[] scale(double[] pValues)
	{
		if(WidgetResources.stopFlag != 0) return pValues;

		for (int i = 0; i < pValues.length; i++)
		{
			if(WidgetResources.stopFlag != 0) break;

			pValues[i] = scale(pValues[i]);
		}

		return pValues;
	}

	/**
	* Scale given array in place.
	*
	* @param pValues Array of int arrays to scale.
	*
	* @return The modified array.
	*/
	public static int[][] scale(int[][] pValues)
	{
		if(WidgetResources.stopFlag != 0) return pValues;

		for (int[] vals : pValues)
		{
			if(WidgetResources.stopFlag != 0) break;

			scale(vals);
		}

		return pValues;
	}

	/**
	* Scale given array in place.
	*
	* @param pValues Array of double arrays to scale.
	*
	* @return The modified array.
	*/
	public static double[][] scale(double[][] pValues)
	{
		if(WidgetResources.stopFlag != 0) return pValues;

		for (double[] vals : pValues)
		{
			if(WidgetResources.stopFlag != 0) break;

			scale(vals);
		}

		return pValues;
	}

	/**
	* Scale given points in place.
	*
	* @param pPoints Array of points to scale.
	*
	* @return The resulting array.
	*/
	public static Point[] scale(Point[] pPoints)
	{
		if(WidgetResources.stopFlag != 0) return pPoints;

		for (Point vals : pPoints)
		{
			if(WidgetResources.stopFlag != 0) break;

			scale(vals);
		}

		return pPoints;
	}

	/**
	* Scale given dimensions in place.
	*
	* @param pDimensions Array of Dimension objects to scale.
	*
	* @return The resulting array of modified and scaled Dimensions.
	*/
	public static Dimension[] scale(Dimension[] pDimensions)
	{
		if(WidgetResources.stopFlag != 0) return pDimensions;

		for (Dimension vals : pDimensions)
		{
			if(WidgetResources.stopFlag != 0) break;

			scale(vals);
		}

		return pDimensions;
	}

	/**
	* Scale given shapes in place.
	*
	* @param pShapes Array of Shapes to scale.
	*
	* @return The resulting array.
	*/
	public static RectangularShape[] scale(RectangularShape[] pShapes)
	{
		if(WidgetResources.stopFlag != 0) return pShapes;

		for (RectangularShape vals : pShapes)
		{
			if(WidgetResources.stopFlag != 0) break;

			scale(vals);
		}

		return pShapes;
	}

	/**
	* Create new scaled array.
	*
	* @param pValues Array of integers to scale.
	*
	* @return The new scaled array.
	*/
	public static int[] newScaled(int[] pValues)
	{
		return scale(copyOf(pValues, pValues.length));
	}

	/**
	* Create new scaled array.
	*
	* @param pValues Array of double values to scale.
	*
	* @return The new scaled array.
	*/
	public static double[] newScaled(double[] pValues)
	{
		return scale(copyOf(pValues, pValues.length));
	}

	/**
	* Copy array and scale.
	*
	* @param pValues Array of int arrays to scale.
	*
	* @return The new scaled array.
	*/
	public static int[][] newScaled(int[][] pValues)
	{
		if(WidgetResources.stopFlag != 0) return new int[pValues.length][];

		int[][] copyArr = new int[pValues.length][];

		for (int j = 0; j < pValues.length; j++)
		{
			if(WidgetResources.stopFlag != 0) break;

			copyArr[j] = newScaled(pValues[j]);
		}

		return copyArr;
	}

	/**
	* Copy array and scale.
	*
	* @param pValues Array of double arrays to scale.
	*
	* @return The new scaled array.
	*/
	public static double[][] newScaled(double[][] pValues)
	{
		if(WidgetResources.stopFlag != 0) return new double[pValues.length][];

		double[][] copyArr = new double[pValues.length][];

		for (int j = 0; j < pValues.length; j++)
		{
			if(WidgetResources.stopFlag != 0) break;

			copyArr[j] = newScaled(pValues[j]);
		}

		return copyArr;
	}

	/**
	* Create new scaled array of points.
	*
	* @param pValues Array of points to scale.
	*
	* @return The new array of modified points.
	*/
	public static Point[] newScaled(Point[] pValues)
	{
		if(WidgetResources.stopFlag != 0) return copyOf(pValues, pValues.length);

		Point[] copyArr = copyOf(pValues, pValues.length);

		for (int j = 0; j < pValues.length; j++)
		{
			if(WidgetResources.stopFlag != 0) break;

			copyArr[j] = newScaled(pValues[j]);
		}

		return copyArr;
	}

	/**
	* Create new scaled array of dimensions.
	*
	* @param pValues Array of Dimensions to scale.
	*
	* @return The new array of scaled dimensions.
	*/
	public static Dimension[] newScaled(Dimension[] pValues)
	{
		if(WidgetResources.stopFlag != 0) return copyOf(pValues, pValues.length);

		Dimension[] copyArr = copyOf(pValues, pValues.length);

		for (int j = 0; j < pValues.length; j++)
		{
			if(WidgetResources.stopFlag != 0) break;

			copyArr[j] = newScaled(copyArr[j]);
		}

		return copyArr;
	}

	/**
	* Scale points in given Collection.
	*
	* @param pPoints Collection containing Points to scale.
	*/
	public static void scalePoints(Iterable<? extends Point> pPoints)
	{
		for (Point pt : pPoints)
		{
			scale(pt);

			if(WidgetResources.stopFlag != 0) break;
		}
	}

	/**
	* Scale rect:s in given Collection.
	*
	* @param pRects Collection of Rectangles to scale.
	*/
	public static void scaleRects(Iterable<? extends RectangularShape> pRects)
	{
		for(RectangularShape rect : pRects)
		{
			scale(rect);

			if(WidgetResources.stopFlag != 0) break;
		}
	}

	/**
	* Scale dimensions in given Collection.
	*
	* @param pDimensions Collection of Dimensions to scale.
	*/
	public static void scaleDimensions(Iterable<? extends Dimension> pDimensions)
	{
		for (Dimension dim : pDimensions)
		{
			scale(dim);

			if(WidgetResources.stopFlag != 0) break;
		}
	}

	/**
	* Create new array and copy integer values from given array to new one.
	*
	* @param pOriginal Array to copy from.
	*
	* @param pNewLength Length of new array.
	*
	* @return The new array.
	*/
	public static int[] copyOf(int[] pOriginal, int pNewLength)
	{
		int[] copy = new int[pNewLength];
		System.arraycopy(pOriginal, 0, copy, 0,
			Math.min(pOriginal.length, pNewLength));

		return copy;
	}

	/**
	* Create new array and copy double values from given array to new one.
	*
	* @param pOriginal Array to copy from.
	*
	* @param pNewLength Length of new array.
	*
	* @return The new array.
	*/
	public static double[] copyOf(double[] pOriginal, int pNewLength)
	{
		double[] copy = new double[pNewLength];
		System.arraycopy(pOriginal, 0, copy, 0,
			Math.min(pOriginal.length, pNewLength));

		return copy;
	}

	/**
	* Create new array of the given array type and copy values from given array to new one.
	*
	* @param pOriginal Array to copy from.
	*
	* @param pNewLength Length of new array.
	*
	* @param pNewType Type of array to create.
	*
	* @return The new array.
	*/
	public static <T, U> T[] copyOf(U[] pOriginal, int pNewLength, Class<?> pNewType)
	{
		@SuppressWarnings("unchecked")
		T[] copy = ((Object)pNewType == (Object)Object[].class)
			? (T[]) new Object[pNewLength]
			: (T[]) Array.newInstance(pNewType.getComponentType(), pNewLength);
		System.arraycopy(pOriginal, 0, copy, 0,
			Math.min(pOriginal.length, pNewLength));
		return copy;
	}

	/**
	* Create new array of the same type and copy values from given array to new one.
	*
	* @param pOriginal Array to copy from.
	*
	* @param pNewLength Length of new array.
	*
	* @return The new array.
	*/
	public static <T> T[] copyOf(T[] pOriginal, int pNewLength)
	{
		return copyOf(pOriginal, pNewLength, pOriginal.getClass());
	}

	/**
	* Get current font scaling factor.
	*
	* @return Scaling factor for the font size.
	*/
	public static double calcScaleFactor()
	{
		int curFontSize = NetLookAndFeel.getBaseFontSize();
		double scaleFactor = (double)curFontSize/(curFontSize-NetLookAndFeel.getFontSizeIncrement());

		return scaleFactor;
	}
}
