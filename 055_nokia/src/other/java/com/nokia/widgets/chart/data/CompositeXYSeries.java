/*
 * Extends XYSeries with a GraphRenderer reference, and with static factories that build series
 * from lists, from paired two-row arrays or from flat interleaved arrays. Each public create
 * overload delegates to a numbered create_N variant that returns the concrete CompositeXYSeries
 * type. The colored variants build through an uncolored variant and then call setColor. Every
 * factory adds pairs in index order through addXYPair and throws IllegalArgumentException when the
 * x and y counts differ.
 */
package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.GraphRenderer;

import java.awt.Color;
import java.util.List;

public class CompositeXYSeries extends XYSeries
{
	private GraphRenderer renderer;

	public CompositeXYSeries( String name ) {
		super( name );
	}

	public CompositeXYSeries( String seriesName, GraphRenderer renderer ) {
		super( seriesName );
		this.renderer = renderer;
	}

	/**
	 * Only the given series' name is passed on, and no pairs are added here, so the new series
	 * starts without the source's points.
	 */
	public CompositeXYSeries( XYSeries series, GraphRenderer renderer ) {
		this(series.getName(), renderer);
	}

	public GraphRenderer getRenderer()
	{
		return renderer;
	}

	public void setRenderer( GraphRenderer renderer )
	{
		this.renderer = renderer;
	}

	public static XYSeries create( String name, List xValues, List yValues ) {
		return CompositeXYSeries.create_8( name, xValues, yValues );
	}

	public static CompositeXYSeries create_8( String name, List<?> xValues, List<?> yValues ) {
		// The size check runs before any series is created, so mismatched lists never yield a
		// partial series; for example, 3 x values with 2 y values throw.
		if (xValues.size() != yValues.size()) {
			throw new IllegalArgumentException( "There must an equal number of x and y values!" );
		}
		CompositeXYSeries series = new CompositeXYSeries( name );
		for (int i = 0; i < xValues.size(); i++) {
			// Elements are stored as given, so their runtime types decide which XYPair type checks
			// later succeed.
			XYPair pair = new XYPair( xValues.get( i ), yValues.get( i ) );
			series.addXYPair( pair );
		}
		return series;
	}

	public static CompositeXYSeries create_9( String seriesName, Color color, List<?> xValues, List<?> yValues ) {
		CompositeXYSeries series = CompositeXYSeries.create_8( seriesName, xValues, yValues );
		series.setColor( color );
		return series;
	}

	public static XYSeries create( String name, Color color, List xValues, List yValues ) {
		return CompositeXYSeries.create_9( name, color, xValues, yValues );
	}

	public static XYSeries create( String name, double[][] values ) {
		return create_2( name, values );
	}

	public static CompositeXYSeries create_2( String name, double[][] values ) {
		// values[0] holds the x values and values[1] the y values. Rows past index 1 are ignored,
		// and an array with fewer than two rows throws ArrayIndexOutOfBoundsException here.
		if (values[0].length != values[1].length) {
			throw new IllegalArgumentException( "There must an equal number of x and y values!" );
		}
		CompositeXYSeries series = new CompositeXYSeries( name );
		for (int i = 0; i < values[0].length; i++) {
			// Uses the XYPair(double, double) constructor, so the coordinates are stored as Double
			// objects.
			XYPair pair = new XYPair( values[0][i], values[1][i] );
			series.addXYPair( pair );
		}
		return series;
	}

	public static XYSeries create( String name, long[][] values ) {
		return create_3( name, values );
	}

	public static CompositeXYSeries create_3( String name, long[][] values ) {
		if (values[0].length != values[1].length) {
			throw new IllegalArgumentException( "There must an equal number of x and y values!" );
		}
		CompositeXYSeries series = new CompositeXYSeries( name );
		for (int i = 0; i < values[0].length; i++) {
			// Uses the XYPair(long, long) constructor, which stores Long objects, the type that
			// getXAsLong and getYAsLong cast to.
			XYPair pair = new XYPair( values[0][i], values[1][i] );
			series.addXYPair( pair );
		}
		return series;
	}

	public static XYSeries create( String name, long[] values ) {
		return create_4( name, values );
	}

	public static CompositeXYSeries create_4( String name, long[] values ) {
		// The flat layout alternates x and y: {1,10,2,20} gives the pairs (1,10) and (2,20), while
		// an odd length such as 3 throws.
		if (values.length % 2 != 0) {
			throw new IllegalArgumentException( "There must an equal number of x and y values!" );
		}
		CompositeXYSeries series = new CompositeXYSeries( name );
		for (int i = 0; i < values.length; i = i + 2) {
			XYPair pair = new XYPair( values[i], values[i + 1] );
			series.addXYPair( pair );
		}
		return series;
	}

	public static XYSeries create( String name, Color color, double[][] values ) {
		return create_5( name, color, values );
	}

	public static CompositeXYSeries create_5( String name, Color color, double[][] values ) {
		CompositeXYSeries series = CompositeXYSeries.create_2( name, values );
		series.setColor( color );
		return series;
	}

	public static XYSeries create( String name, Color color, long[][] values ) {
		return create_6( name, color, values );
	}

	public static CompositeXYSeries create_6( String name, Color color, long[][] values ) {
		CompositeXYSeries series = CompositeXYSeries.create_3( name, values );
		series.setColor( color );
		return series;
	}

	public static XYSeries create( String name, double[] values ) {
		return create_7( name, values );
	}

	public static CompositeXYSeries create_7( String name, double[] values ) {
		if (values.length % 2 != 0) {
			throw new IllegalArgumentException( "There must an equal number of x and y values!" );
		}
		CompositeXYSeries series = new CompositeXYSeries( name );
		for (int i = 0; i < values.length; i = i + 2) {
			// Same interleaved layout as create_4, but each value is stored as a Double.
			XYPair pair = new XYPair( values[i], values[i + 1] );
			series.addXYPair( pair );
		}
		return series;
	}

}
