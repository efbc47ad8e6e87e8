package com.nokia.widgets.chart.data;

import java.util.Date;

/**
 * A point of a {@link Series}: an {@link XYPair} whose x is the key and whose y is the value,
 * read under the names the series uses.
 */
public class DataPoint extends XYPair {

    public DataPoint(double x, double y) {
        super(x, y);
    }

    public DataPoint(long x, long y) {
        super(x, y);
    }

    public DataPoint(float x, float y) {
        super(x, y);
    }

    public DataPoint(Object x, Object y) {
        super(x, y);
    }

    /** The x as a number (a date as its milliseconds). */
    public Number getKey() {
        Object x = getX();
        // A Date key becomes its milliseconds, so both kinds of key compare as numbers. Any other
        // x is cast, so an x that is neither a Number nor a Date throws ClassCastException, and a
        // null x comes back as null.
        return x instanceof Date ? Long.valueOf(((Date) x).getTime()) : (Number) x;
    }

    public double getXDouble() {
        return getXAsDouble();
    }

    public long getXLong() {
        return getXAsLong();
    }

    public double getYDouble() {
        return getYAsDouble();
    }

    public long getYLong() {
        return getYAsLong();
    }

    public double getValueDouble() {
        return getYAsDouble();
    }

    public float getValueFloat() {
        return getYAsFloat();
    }

    public long getValueLong() {
        return getYAsLong();
    }

    public boolean isValueDouble() {
        return isYDouble();
    }

    public boolean isValueFloatingPoint() {
        return isYFloatingPointNumber();
    }

    public boolean isDouble() {
        return isXDouble();
    }

    public boolean isXFloatingPoint() {
        return isXFloatingPointNumber();
    }

    public boolean hasYDouble() {
        return isYDouble();
    }

    public boolean isYFloatingPoint() {
        return isYFloatingPointNumber();
    }

    /** The y as stored. */
    public Object getValue() {
        return getY();
    }

    public boolean isPositiveY() {
        // A y that is not a Number throws ClassCastException, and a null y throws
        // NullPointerException. Zero does not count as positive.
        return ((Number) getY()).doubleValue() > 0;
    }

    public boolean isPositiveX() {
        // Goes through getKey, so a date x counts as positive when it lies after the epoch. A null
        // x throws NullPointerException.
        return getKey().doubleValue() > 0;
    }

    // the names of the data series: the domain is x, the range is y

    public boolean hasX() {
        return getX() != null;
    }

    public boolean hasY() {
        return getY() != null;
    }

    public boolean isXDecimal() {
        return isXFloatingPointNumber();
    }

    public boolean isYDecimal() {
        return isYFloatingPointNumber();
    }

    public boolean isRangeDecimal() {
        return isYFloatingPointNumber();
    }

    public boolean isRangeDouble() {
        return isYDouble();
    }

    public double getRangeAsDouble() {
        return getYAsDouble();
    }

    public float getRangeAsFloat() {
        return getYAsFloat();
    }

    public long getRangeAsLong() {
        return getYAsLong();
    }
}
