package com.nokia.em.poseidon.util;

import java.awt.GraphicsEnvironment;

/**
 * Special number handling functions, including numeric comparisons
 * with tolerance.
 */
public final class MathUtil {

    public static final double EPSILON = 0.00001;

    /**
     * Hidden constructor, abstract class replacement.
     */
   private MathUtil() {
        super();
    }

    /**
     * Tests two numbers have the same value subject to the tolerance epsilon.
     * 
     * @param value1 Double numeric value to be compared, must not be NaN.
     * @param value2 Double numeric value to be compared, must not be NaN.
     * 
     * @return The result of [[value1 - value2]] == 0, 
     * where the difference is subject to the comparison epsilon tolerance.
     */
    public static boolean nearlyEqual(double value1, double value2) {
        return withinTolerance(value1, value2, EPSILON);
    }

    /**
     * Test utility that tests two double values for equality within a given
     * epsilon.
     * 
     * @param value1   Double numeric value to be compared, must not be NaN.
     * @param value2   Double numeric value to be compared, must not be NaN.
     * @param epsilon Tolerance; the difference must be below it.
     * 
     * @return True if epsilon is greater than the difference of the doubles,
     *         false otherwise.
     */
    public static boolean withinTolerance(double value1,
                                   double value2, double epsilon) {
        return ((Math.abs(value1 - value2)) < epsilon);
    }

    /**
     * Simple helper method that determines if string is null or zero length.
     * 
     * @param s String value to check.
     * 
     * @return True if argument is Empty ("") or null.
     */
    public static boolean isBlank(String s) {
        return (s == null || s.length() == 0) ? true : false;
    }

    /**
     * Helper method to check whether current display is present or not.
     * @return true if running on headless display, false otherwise.
     */
    public static boolean isHeadless() {
        return (GraphicsEnvironment.isHeadless());
    }
}
