package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.Renderer;

import java.awt.Color;
import java.util.List;

/**
 * A series of {@link DataPoint}s with a {@link Renderer} for drawing them.
 */
public class XySeries extends DataSeries {

	private static final String[] strings;

	static {
		// decode the obfuscated message literals
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 118;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	private Renderer renderer;

	/**
	 * Create a <code>XySeries</code> with the name of the given series and the specified renderer.
	 * 
	 * @param series The series whose name is used
	 * @param renderer The chart renderer for the series
	 */
	public XySeries(DataSeries series, Renderer renderer) {
		this(series.getName(), renderer);
	}

	/**
	 * Create a <code>XySeries</code> with the specified name.
	 * 
	 * @param name The name of the series
	 */
	public XySeries(String name) {
		super(name);
	}

	/**
	 * Create a <code>XySeries</code> with the specified name and chart renderer.
	 * 
	 * @param name The name of the series
	 * @param renderer The chart renderer for the series
	 * @see Renderer
	 */
	public XySeries(String name, Renderer renderer) {
		super(name);
		this.renderer = renderer;
	}

	/**
	 * Get the value of renderer.
	 * 
	 * @return value of renderer.
	 * @see #setRenderer(Renderer)
	 */
	public Renderer getRenderer() {
		return renderer;
	}

	/**
	 * Set the value of renderer.
	 * 
	 * @param renderer The Renderer for this series
	 * @see #getRenderer()
	 */
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Creates a Series containing ordered (x, y) pairs, using the specified name, color, and <code>java.util.List</code>s.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param x The list of X values
	 * @param y The list of Y values
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromListsColored(String, Color, List, List)
	 */
	public static DataSeries buildColoredLists(String name, Color color, List x, List y) {
		return XySeries.fromListsColored(name, color, x, y);
	}

	/**
	 * Creates a Series containing ordered (x, y) pairs, using the specified name, and <code>java.util.List</code>s.
	 * 
	 * @param name The name of the series
	 * @param x The list of X values
	 * @param y The list of Y values
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromLists(String, List, List)
	 */
	public static DataSeries buildLists(String name, List x, List y) {
		return XySeries.fromLists(name, x, y);
	}

	/**
	 * Create a colored <code>DataSeries</code> from the values of the <code>long[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param d An array of long values, with the x array in d[0] and y array in d[1]
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromLongMatrixColored(String, Color, long[][])
	 */
	public static DataSeries buildColoredLongMatrix(String name, Color color, long d[][]) {
		return XySeries.fromLongMatrixColored(name, color, d);
	}

	/**
	 * Create a colored <code>DataSeries</code> from the values of the <code>double[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param d An array of double values, with the x array in d[0] and y array in d[1]
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromDoubleMatrixColored(String, Color, double[][])
	 */
	public static DataSeries buildColoredDoubleMatrix(String name, Color color, double d[][]) {
		return XySeries.fromDoubleMatrixColored(name, color, d);
	}

	/**
	 * Create a <code>DataSeries</code> from a <code>double[]</code> of alternating x and y values.
	 * 
	 * @param name The name of the series
	 * @param d An array of alternating x and y values
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if the array has an odd number of values
	 */
	public static DataSeries buildDoubleArray(String name, double[] d) {
		return XySeries.fromDoubleArray(name, d);
	}

	/**
	 * Create a <code>DataSeries</code> from the values of the <code>double[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param d An array of double values, with the x array in d[0] and y array in d[1]
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromDoubleMatrix(String, double[][])
	 */
	public static DataSeries buildDoubleMatrix(String name, double d[][]) {
		return XySeries.fromDoubleMatrix(name, d);
	}

	/**
	 * Create a <code>DataSeries</code> from a <code>long[]</code> of alternating x and y values.
	 * 
	 * @param name The name of the series
	 * @param l An array of alternating x and y values
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if the array has an odd number of values
	 */
	public static DataSeries buildLongArray(String name, long[] l) {
		return XySeries.fromLongArray(name, l);
	}

	/**
	 * Create a <code>DataSeries</code> from the values of the <code>long[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param l An array of long values, with the x array in l[0] and y array in l[1]
	 * @return DataSeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromLongMatrix(String, long[][])
	 */
	public static DataSeries buildLongMatrix(String name, long l[][]) {
		return XySeries.fromLongMatrix(name, l);
	}

	/**
	 * Create a colored <code>XySeries</code> from the values of the <code>double[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param d An array of double values, with the x array in d[0] and y array in d[1]
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromDoubleMatrix(String, double[][])
	 */
	public static XySeries fromDoubleMatrixColored(String name, Color color, double d[][]) {
		XySeries series = XySeries.fromDoubleMatrix(name, d);
		series.setColor(color);
		return series;
	}

	/**
	 * Create a colored <code>XySeries</code> from the values of the <code>long[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param d An array of long values, with the x array in d[0] and y array in d[1]
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromLongMatrix(String, long[][])
	 */
	public static XySeries fromLongMatrixColored(String name, Color color, long d[][]) {
		XySeries series = XySeries.fromLongMatrix(name, d);
		series.setColor(color);
		return series;
	}

	/**
	 * Create a <code>XySeries</code> from a <code>double[]</code> of alternating x and y values.
	 * 
	 * @param name The name of the series
	 * @param d An array of alternating x and y values
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if the array has an odd number of values
	 */
	public static XySeries fromDoubleArray(String name, double d[]) {
		if (d.length % 2 != 0) {
			throw new IllegalArgumentException(strings[4]);
		}

		XySeries series = new XySeries(name);

		for (int i = 0; i < d.length; i += 2) {
			series.addPoint(new DataPoint(d[i], d[i + 1]));
		}

		return series;
	}

	/**
	 * Create a <code>XySeries</code> from the values of the <code>double[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param d An array of double values, with the x array in d[0] and y array in d[1]
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 */
	public static XySeries fromDoubleMatrix(String name, double d[][]) {
		if (d[0].length != d[1].length) {
			throw new IllegalArgumentException(strings[2]);
		}

		XySeries series = new XySeries(name);

		for (int i = 0; i < d[0].length; i++) {
			series.addPoint(new DataPoint(d[0][i], d[1][i]));
		}

		return series;
	}

	/**
	 * Create a <code>XySeries</code> from a <code>long[]</code> of alternating x and y values.
	 * 
	 * @param name The name of the series
	 * @param l An array of alternating x and y values
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if the array has an odd number of values
	 */
	public static XySeries fromLongArray(String name, long l[]) {
		if (l.length % 2 != 0) {
			throw new IllegalArgumentException(strings[3]);
		}

		XySeries series = new XySeries(name);

		for (int i = 0; i < l.length; i += 2) {
			series.addPoint(new DataPoint(l[i], l[i + 1]));
		}

		return series;
	}

	/**
	 * Create a <code>XySeries</code> from the values of the <code>long[][]</code>.
	 * 
	 * @param name The name of the series
	 * @param l An array of long values, with the x array in l[0] and y array in l[1]
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 */
	public static XySeries fromLongMatrix(String name, long l[][]) {
		if (l[0].length != l[1].length) {
			throw new IllegalArgumentException(strings[1]);
		}

		XySeries series = new XySeries(name);

		for (int i = 0; i < l[0].length; i++) {
			series.addPoint(new DataPoint(l[0][i], l[1][i]));
		}

		return series;
	}

	/**
	 * Creates a Series containing ordered (x, y) pairs, using the specified name, and <code>java.util.List</code>s.
	 * 
	 * @param name The name of the series
	 * @param x The list of X values
	 * @param y The list of Y values
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromListsColored(String, Color, List, List)
	 */
	public static XySeries fromLists(String name, List<?> x, List<?> y) {
		if (x.size() != y.size()) {
			throw new IllegalArgumentException(strings[0]);
		}

		XySeries series = new XySeries(name);

		for (int i = 0; i < x.size(); ++i) {
			series.addPoint(new DataPoint(x.get(i), y.get(i)));
		}

		return series;
	}

	/**
	 * Creates a Series containing ordered (x, y) pairs, using the specified name, color, and <code>java.util.List</code>s.
	 * 
	 * @param name The name of the series
	 * @param color The new color of the series
	 * @param x The list of X values
	 * @param y The list of Y values
	 * @return XySeries The series of value pairs
	 * @throws IllegalArgumentException if x and y do not have the same number of values
	 * @see #fromLists(String, List, List)
	 */
	public static XySeries fromListsColored(String name, Color color, List<?> x, List<?> y) {
		XySeries series = XySeries.fromLists(name, x, y);
		series.setColor(color);
		return series;
	}
}
