package com.nokia.widgets.chart.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A pair object that holds information about X, Y and optionally Z value of each data point.
 */

public class XYPair implements Serializable {

    /**
     * X and Y are kept as the wrapper objects passed in. The typed getters below cast them and
     * throw ClassCastException on any other type.
     */
    private Object     myX;
    private Object     myY;
    private Object     myZ;
    /**
     * Set only by the constructors that derive it from Z's text. Every other constructor leaves it
     * null.
     */
    private BigDecimal myZBigDecimal;

    /**
     * Creates a pair values object with both values set to zero. <br>
     * All the values are being represented as doubles internally.
     */
    public XYPair() {
        this( new Double( 0 ), new Double ( 0 ) );
    }

    /**
     * Creates a pair values object for the given sets of X and Y values.
     * @param x  the X value.
     * @param y  the Y value.
     */
    public XYPair( Object x, Object y ) {
        myX = x;
        myY = y;
    }

    /**
     * Creates a pair values object for the given sets of X, Y and Z values.
     * @param x  the X value.
     * @param y  the Y value.
     * @param z  the Z value.
     */
    public XYPair( Object x, Object y, Object z ) {
        myX = x;
        myY = y;
        myZ = z;
        // Built from the text of z, so z must be non-null and its toString must be a valid
        // decimal, or this constructor throws.
        myZBigDecimal = new BigDecimal(z.toString());
    }

    /**
     * Creates a pair values object for the given sets of X and Y values.<br>
     * All the values are being represented as longs internally.
     * @param x  the X value.
     * @param y  the Y value.
     */
    public XYPair( long x, long y ) {
        // Autoboxed to Long, which is what getXAsLong and getYAsLong cast to.
        myX = x;
        myY = y;
    }

    /**
     * Creates a pair values object for the given sets of X, Y and Z values.<br>
     * All the values are being represented as longs internally.
     * @param x  the X value.
     * @param y  the Y value.
     * @param z  the Z value.
     */
    public XYPair( long x, long y, long z ) {
        this( x, y );
        // Z is boxed as Long, but no BigDecimal form is made here, so getZAsBigDecimal returns
        // null for pairs built this way.
        myZ = z;
    }

    /**
     * Creates a pair values object for the given sets of X and Y values.<br>
     * All the values are being represented as floats internally.
     * @param x  the X value.
     * @param y  the Y value.
     */
    public XYPair( float x, float y ) {
        myX = new Float( x );
        myY = new Float( y );
    }

    /**
     * Creates a pair values object for the given sets of X and Y values.<br>
     * All the values are being represented as doubles internally.
     * @param x  the X value.
     * @param y  the Y value.
     */
    public XYPair( double x, double y ) {
        myX = new Double( x );
        myY = new Double( y );
    }

    /**
     * Creates a pair values object for the given sets of X, Y and Z values.<br>
     * All the values are being represented as doubles internally.
     * @param x  the X value.
     * @param y  the Y value.
     * @param z  the Z value.
     */
    public XYPair( double x, double y, double z ) {
        this( x, y );
        myZ = new Double( z );
        // Uses the decimal text of the Double, so 0.1 becomes BigDecimal 0.1 rather than its
        // binary expansion.
        myZBigDecimal = new BigDecimal(myZ.toString());

    }

    /**
     * Creates a pair values object for the given sets of X, Y and Z values.<br>
     * All the values are being represented as floats internally.
     * @param x  the X value.
     * @param y  the Y value.
     * @param z  the Z value.
     */
    public XYPair( float x, float y, float z ) {
        this( x, y );
        myZ = new Float( z );
        // Uses the Float's text, so the BigDecimal keeps the short float form, for example 0.1,
        // and not its widened double value.
        myZBigDecimal = new BigDecimal(myZ.toString());
    }

    /**
     * Gets the X value of the point as Number.
     * 
     * @return the X value as Number.
     */
    public Object getX() {
        return myX;
    }

    /**
     * Gets the Z value of the point as Number.
     * 
     * @return the Z value as Number.
     */
    public Object getZ() {
        return myZ;
    }
    
    /**
     * Gets the Z value as a {@link BigDecimal} built from the 
     * string form of the original Z value.
     * 
     * @return the Z value as BigDecimal.
     */
    public BigDecimal getZAsBigDecimal() {
        return myZBigDecimal;
    }

    /**
     * Gets the X value of the point as long.
     * 
     * @return the X value as long.
     */
    public long getXAsLong() {
        // Only valid when X was stored as Long. An Integer or Double throws ClassCastException.
        return ( (Long) myX ).longValue();
    }

    /**
     * Gets the Y value of the point as long.
     * 
     * @return the Y value as long.
     */
    public long getYAsLong() {
        return ( (Long) myY ).longValue();
    }

    /**
     * Gets the Z value of the point as long.
     * 
     * @return the Z value as long.
     */
    public long getZAsLong() {
        // A missing Z reads as 0, but a Z of another type still throws ClassCastException.
        return myZ != null ? ( (Long) myZ ).longValue() : 0;
    }

    /**
     * Indicates whether the x value of the point has long data type.
     * 
     * @return true if x is long data type else false.
     */
    public boolean isXLong() {
        return myX instanceof Long;
    }

    /**
     * Indicates whether the y value of the point has long data type.
     * 
     * @return true if y is long data type else false.
     */
    public boolean isYLong() {
        return myY instanceof Long;
    }

    /**
     * Indicates whether the y value of the point has integer number data type, 
     * i.e values like {@link Long}, {@link Integer}, {@link Short} or {@link Byte}.
     * 
     * @return true if y is integer number data type else false.
     */
    public boolean isYIntegerNumber() {
        return myY instanceof Long || myY instanceof Integer || myY instanceof Short || myY instanceof Byte;
    }

    /**
     * Indicates whether the x value of the point has integer number data type, i.e 
     * values like {@link Long}, {@link Integer}, {@link Short} or {@link Byte}.
     * 
     * @return true if x is integer number data type else false.
     */
    public boolean isXIntegerNumber() {
        return myX instanceof Long || myX instanceof Integer || myX instanceof Short || myX instanceof Byte;
    }

    /**
     * Indicates whether the y value of the point has floating number data type,
     * such as {@link Double} or {@link Float}.
     * 
     * @return true if y is floating number data type else false
     */
    public boolean isYFloatingPointNumber() {
        return myY instanceof Double || myY instanceof Float;
    }

    /**
     * Indicates whether the z value of the point has floating number data type,
     * such as {@link Double} or {@link Float}.
     * 
     * @return true if z is floating number data type else false
     */
    public boolean isZFloatingPointNumber() {
        return myZ instanceof Double || myZ instanceof Float;
    }
    
    /**
     * Indicates whether the z value of the point has double data type.
     * 
     * @return true if z is double data type else false
     */
    public boolean isZDouble() {
        return ( myZ instanceof Double );
    }


    /**
     * Indicates whether the x value of the point has floating number data type,
     * such as {@link Double} or {@link Float}.
     * 
     * @return true if x is floating number data type else false.
     */
    public boolean isXFloatingPointNumber() {
        return myX instanceof Double || myX instanceof Float;
    }

    /**
     * Gets the X value of the "point" as double.
     * 
     * @return the X value as double.
     */
    public double getXAsDouble() {
        if( myX instanceof Float ) {
            return ( (Float) myX ).doubleValue();
        } else {
            // Any X that is not a Float is cast to Double, so Long or Date values throw
            // ClassCastException.
            return ( (Double) myX ).doubleValue();
        }
    }

    /**
     * Gets the Y value of the point as Number.
     * 
     * @return the Y value as Number.
     */
    public Object getY() {
        return myY;
    }

    /**
     * Gets the Y value of the "point" as double.
     * 
     * @return the Y value as double.
     */
    public double getYAsDouble() {
        if( myY instanceof Float ) {
            return ( (Float) myY ).doubleValue();
        } else {
            // Any Y that is not a Float is cast to Double, so integer-typed values throw
            // ClassCastException.
            return ( (Double) myY ).doubleValue();
        }
    }

    /**
     * Gets the Y value of the "point" as float.
     * 
     * @return the Y value as float.
     */
    public float getYAsFloat() {
        return ( (Float) myY ).floatValue();
    }

    /**
     * Gets the Z value of the "point" as double.
     * 
     * @return the Z value as double.
     */
    public double getZAsDouble() {
        return ( (Double) myZ ).doubleValue();
    }

    /**
     * Gets the Z value of the "point" as float.
     * 
     * @return the Z value as float.
     */
    public float getZAsFloat() {
        return ( (Float) myZ ).floatValue();
    }

    /**
     * Indicates whether the x value of the point represents a date time value.
     * 
     * @return true if x is date else false
     */
    public boolean isXDate() {
        return myX instanceof Date;
    }

    /**
	 * Indicates whether the x value of the point has double data type.
	 * 
	 * @return true if x is double data type else false.
	 */
	public boolean isXDouble() {
		return myX instanceof Double;
	}

	/**
	 * Indicates whether the y value of the point has double data type.
	 * 
	 * @return true if y is double data type else false.
	 */
	public boolean isYDouble() {
		return myY instanceof Double;
	}

    /**
     * Indicates whether the y value of the point represents a date time value.
     * 
     * @return true if y is date else false
     */
    public boolean isYDate() {
        return myY instanceof Date;
    }


    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object obj ) {
        if( obj instanceof XYPair ) {
            XYPair pair = (XYPair) obj;
            // Z must match, and a missing Z equals only a missing Z. X and Y are always compared with
            // equals on the argument's values.
            return pair.myX.equals( myX ) && pair.myY.equals( myY ) && ( pair.myZ != null ? pair.myZ.equals( myZ ) : myZ == null );
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Sums the component hashes, so swapping X and Y gives the same hash.
        int hash = 1;
        hash += myX == null ? 0 : myX.hashCode();
        hash += myY == null ? 0 : myY.hashCode();
        hash += myZ == null ? 0 : myZ.hashCode();
        return hash;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Z is printed only when present, giving (x,y) or (x,y,z).
        return "(" + myX + "," + myY + ( myZ != null ? "," + myZ : "" ) + ")";
    }

}
