package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.Axis;

import java.awt.Color;
import java.util.List;

/**
 * A (x,f(x)) series with an Axis style.
 */
public class StyledSeries extends DataSeries {
	
	/**
	 * Constructs a styled series out of two arrays
	 * of name and {x, f(x)} coordinates.
	 */
	public static StyledSeries create(String name, double[][] coordinates) {
		boolean flag = lookupFlag;
		StyledSeries s = null;
		try {
			if (coordinates[0].length != coordinates[1].length)
				throw new IllegalArgumentException(msg2);
		}
		catch (IllegalArgumentException ex) 
		{
			throw ex;
		}
		s = new StyledSeries(name);
		for (int i=0; i < coordinates[0].length; i++) {
			s.addPoint( new DataPoint(coordinates[0][i],coordinates[1][i]) );
			if (flag) break;
		}
		return s;
	}
	
	/**
	 * Constructs a styled series out of two arrays
	 * of name and {x, f(x)} coordinates.
	 */
	public static StyledSeries create(String name, long[][] coordinates) {
		boolean flag = lookupFlag;
		StyledSeries s = null;
		try {
			if (coordinates[0].length != coordinates[1].length)
				throw new IllegalArgumentException(msg1);
		}
		catch (IllegalArgumentException ex) 
		{
			throw ex;
		}
		s = new StyledSeries(name);
		for (int i=0; i < coordinates[0].length; i++) {
			s.addPoint( new DataPoint(coordinates[0][i],coordinates[1][i]) );
			if (flag) break;
		}
		return s;
	}
	
	/**
	 * Constructs a styled series out of a flat array
	 * of {x, f(x)} pairs.
	 */
	public static StyledSeries create(String name, long[] coordinates) {
		boolean flag = lookupFlag;
		StyledSeries s = null;
		try {
			if ( (coordinates.length % 2) != 0 ) 
				throw new IllegalArgumentException(msg4);
		}
		catch (IllegalArgumentException ex) 
		{
			throw ex;
		}
		s = new StyledSeries(name);
		for (int i=0; i < coordinates.length; i+=2) {
			s.addPoint( new DataPoint(coordinates[i],coordinates[i+1]) );
			if (flag) break;
		}
		return s;
	}
		
	/**
	 * Constructs a styled series out of two arrays
	 * of {x, f(x)} coordinates, with a set color.
	 */
	public static StyledSeries create(String name, Color color, double[][] coordinates) {
		StyledSeries s = create(name,coordinates);
		s.setColor(color);
		return s;
	}
	
	/**
	 * Constructs a styled series out of two arrays
	 * of {x, f(x)} coordinates, with a set color.
	 */
	public static StyledSeries create(String name, Color color, long[][] coordinates) {
		StyledSeries s = create(name,coordinates);
		s.setColor(color);
		return s;
	}
	
	/**
	 * Constructs a styled series out of a flat array
	 * of {x, f(x)} pairs.
	 */
	public static StyledSeries create(String name, double[] coordinates) {
		boolean flag = lookupFlag;
		StyledSeries s = null;
		try {
			if ( (coordinates.length % 2) != 0 ) 
				throw new IllegalArgumentException(msg3);
		}
		catch (IllegalArgumentException ex) 
		{
			throw ex;
		}
		s = new StyledSeries(name);
		for (int i=0; i < coordinates.length; i+=2) {
			s.addPoint( new DataPoint(coordinates[i],coordinates[i+1]) );
			if (flag) break;
		}
		return s;
	}
	
	/** 
	 * Constructs a styled series out of two lists of 
	 * {x, f(x)} coordinates. 
	 */
	public static StyledSeries create(String name, List<?> xValues, List<?> yValues)
	{
		boolean flag = lookupFlag;
		StyledSeries s = null;
		try {
			if (xValues.size() != yValues.size())
				throw new IllegalArgumentException(msg0);
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		s = new StyledSeries(name);
		for (int i=0; i < xValues.size(); i++) {
			s.addPoint( new DataPoint(xValues.get(i),yValues.get(i)) );
			if (flag) break;
		}
		return s;
	}
	
	/** 
	 * Constructs a styled series out of two lists of 
	 * {x, f(x)} coordinates, with a set color. 
	 */
	public static StyledSeries create(String name, Color color, List<?> xValues, List<?> yValues)
	{
		StyledSeries s = create(name, xValues, yValues);
		s.setColor(color);
		return s;
	}
	
	/* The axis style */
	private Axis style;
	
	/** Constructs a styled series out of a non-styled series. */
	public StyledSeries(DataSeries data, Axis style)
	{
		this(data.getName(),style);
	}
	
	/** Constructs an empty styled series with a given name. */
	public StyledSeries(String name) {
		super(name);
	}
	
	/** Constructs an empty styled series with a given name and axis style. */
	public StyledSeries(String name, Axis axis)
	{
		super(name);
		style=axis;
	}
	
	/** Returns the series style. */
	public Axis getStyle()
	{
		return style;
	}
	
	/** Sets the series style. */
	public void setStyle(Axis style)
	{
		this.style=style;		
	}
	
	/** Decodes an error string with a repeating five-value XOR key. */
	private static String decode(String s) {
		char t[] = s.toCharArray();
		for (int i=0; i < t.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 37; break;
				case 1: key = 16; break;
				case 2: key = 89; break;
				case 3: key = 69; break;
				default: key = 30; break;
			}
			t[i] ^= key;
		}
		return new String(t).intern();
	}
	
	/** String for errors. */
	private static final String msg0 = decode("");
	/** String for errors. */
	private static final String msg1 = decode("");
	/** String for errors. */
	private static final String msg2 = decode("");
	/** String for errors. */
	private static final String msg3 = decode("");
	/** String for errors. */
	private static final String msg4 = decode("");
}
