/*
 * Stores an x, a y and an optional z coordinate as Objects, with typed constructors that box
 * primitives into Long, Float or Double. The isX/isY/isZ methods test the boxed type, and callers
 * should check them before using the getXAs/getYAs/getZAs accessors, which cast and throw
 * ClassCastException on a mismatch. The three-argument Object, double and float constructors also
 * keep z as a BigDecimal parsed from its string form.
 */
package com.nokia.widgets.chart.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A point with x and y coordinates and an optional
 * third value (z).
 */
public class XYPair implements Serializable
{
	private Object myX;
	private Object myY;
	private Object myZ;
	/**
	 * Stays null unless one of the three-argument Object, double or float constructors built the
	 * pair; the long version leaves it null.
	 */
	private BigDecimal myZBigDecimal;

	/**
	 * The default point is (0.0, 0.0), held as Double values, with no z.
	 */
	public XYPair() {
		this(new Double(0), new Double(0));
	}
	public XYPair(Object x, Object y)
	{
		this.myX = x;
		this.myY = y;
	}
	
	public XYPair(Object x, Object y, Object z)
	{
		this.myX = x;
		this.myY = y;
		this.myZ = z;
		// z.toString() must parse as a decimal number or this throws NumberFormatException, and a
		// null z throws NullPointerException.
		myZBigDecimal = new BigDecimal(z.toString());
	}
	public XYPair(long x, long y)
	{
		this.myX = Long.valueOf(x);
		this.myY = Long.valueOf(y);
	}

	public XYPair(long x, long y, long z)
	{
		this(x, y);
		this.myZ = Long.valueOf(z);
	}

	public XYPair(float x, float y)
	{
		this.myX = new Float(x);
		this.myY = new Float(y);
	}

	public XYPair(double x, double y)
	{
		this.myX = new Double(x);
		this.myY = new Double(y);
	}

	public XYPair(double x, double y, double z)
	{
		this(x, y);
		this.myZ = new Double(z);
		// Parsing the Double's string form keeps its short decimal text, so 0.1 becomes BigDecimal
		// 0.1 rather than the full binary expansion.
		myZBigDecimal = new BigDecimal(myZ.toString());
	}

	public XYPair(float x, float y, float z)
	{
		this(x, y);
		this.myZ = new Float(z);
		myZBigDecimal = new BigDecimal(myZ.toString());
	}

	public Object getX()
	{
		return myX;
	}
	
	public Object getZ() {
		return myZ;
	}
	
	public BigDecimal getZAsBigDecimal() {
		return myZBigDecimal;
	}

	public long getXAsLong() {
		return ((Long)myX).longValue();
	}
	
	public long getYAsLong() {
		return ((Long)myY).longValue();
	}

	public long getZAsLong() {
		// A missing z reads as 0, but a z that is not a Long still throws ClassCastException.
		if (myZ == null)
			return 0;

		return ((Long)myZ).longValue();
	}

	public boolean isXLong() {
		return myX instanceof Long;
	}

	public boolean isYLong() {
		return myY instanceof Long;
	}

	public boolean isYIntegerNumber()
	{
		if (myY instanceof Long ||
			myY instanceof Integer ||
			myY instanceof Short ||
			myY instanceof Byte)
				return true;
		return false;
	}

	public boolean isXIntegerNumber()
	{
		if (myX instanceof Long ||
			myX instanceof Integer ||
			myX instanceof Short ||
			myX instanceof Byte)
				return true;
		return false;
	}

	
	public boolean isYFloatingPointNumber()
	{
		if (myY instanceof Double ||
			myY instanceof Float)
				return true;
		return false;
	}
	
	public boolean isZFloatingPointNumber()
	{
		if (myZ instanceof Double ||
			myZ instanceof Float)
				return true;
		return false;
	}
	
	public boolean isZDouble()
	{
		return myZ instanceof Double;
	}
	
	public boolean isXFloatingPointNumber()
	{
		if (myX instanceof Double ||
			myX instanceof Float)
				return true;
		return false;
	}

	public double getXAsDouble() {
		// Accepts a Float or a Double; any other type, such as Long, throws ClassCastException.
		if (myX instanceof Float)
			return ((Float)myX).doubleValue();
		return ((Double)myX).doubleValue();
	}
	
	public Object getY()
	{
		return myY;
	}

	public double getYAsDouble() {
		if (myY instanceof Float)
			return ((Float)myY).doubleValue();
		return ((Double)myY).doubleValue();
	}

	public float getYAsFloat() {
		// Works only for a Float y, unlike getYAsDouble, which also takes a Double.
		return ((Float)myY).floatValue();
	}
	
	public double getZAsDouble() {
		return ((Double)myZ).doubleValue();
	}
	public float getZAsFloat() {
		return ((Float)myZ).floatValue();
	}

	/** Return true when x coordinate is Date */
	public boolean isXDate() {
		return myX instanceof Date;
	}
	
	public boolean isXDouble() {
		return myX instanceof Double;
	}
	
	public boolean isYDouble() {
		return myY instanceof Double;
	}
	
	public boolean isYDate() {
		return myY instanceof Date;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof XYPair)
		{
			XYPair xyPair = (XYPair)obj;
			// z must match, and a missing z equals only a missing z; a null x or y throws
			// NullPointerException.
			return (xyPair.myX.equals(myX) &&
			xyPair.myY.equals(myY) &&
			((xyPair.myZ != null) ? xyPair.myZ.equals(myZ) : myZ == null));
		}
		return false;
	}

	/**
	 * Hash covers x, y and z, as equals does.
	 */
	public int hashCode() {
    // Because the parts are summed, swapping x and y gives the same hash, so (1,2) and (2,1)
    // collide; equals still tells them apart.
    int hash = 1;
    hash = hash + (myX==null ? 0 : myX.hashCode());
    hash = hash + (myY==null ? 0 : myY.hashCode());
    hash = hash + (myZ==null ? 0 : myZ.hashCode());
    return hash;
	}

	public String toString()
	{
		// For example, XYPair(1L, 2L) prints (1,2), and with a z of 3 it prints (1,2,3).
		return "(" + myX + "," + myY + ((myZ != null) ? ("," + myZ) : "") + ")";
	}
}
