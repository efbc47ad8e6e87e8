/*
 * Pairs two untyped chart values, both defaulting to Double zero, with casting getters and type
 * checks.
 */
package com.nokia.em.poseidon.widgets.chart.data;

import java.util.Date;

public class XYPair {

    private Object xValue, yValue;

    public XYPair() {
        this(new Double(0), new Double(0));
    }

    public XYPair(Object xValue, Object yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Object getX() {
        return xValue;
    }
    
    /**
     * A plain cast, so any X that is not a Double, an Integer included, throws ClassCastException.
     */
    public Double getXAsDouble() {
        return (Double)xValue;
    }

    public Object getY() {
        return yValue;
    }

    public Double getYAsDouble() {
        return (Double)yValue;
    }

    public boolean isXDate() {
        return (xValue instanceof Date);
    }

    /**
     * Checks for Double only, not for any Number, which matches the cast in getXAsDouble.
     */
    public boolean isXDouble() {
        return (xValue instanceof Double);
    }
    
    public boolean isYDouble() {
        return (yValue instanceof Double);
    }    
    
    public boolean isYDate() {
        return (yValue instanceof Date);
    }
    
}
