package com.nokia.em.poseidon.util;

import java.awt.GraphicsEnvironment;

/**
 * General Utilities class to hold all general methods used across the application.
 *
 */
public final class GeneralUtils
{

    /**
     * The constant value to compare two floats/doubles using the comparison methods.
     * To be used in case the client doesn't provide any specific value in the call.
     */
    public static final double DEFAULT_FLOAT_POINTER_COMPARISON_NUM = 0.00001;

    /*
     * Prevents the instantiation of this class by making the constructor private, as it has only static methods
     */
    private GeneralUtils()
    {

    }

    /**
     * Compares two floating point numbers
     *
     * @param currentCutPoint first number
     * @param otherCutPoint second number
     * @return false if they are not equal
     */
    public static boolean isEqual(double currentCutPoint, double otherCutPoint)
    {
        // Uses a tolerance of 0.00001, so 1.000001 and 1.000002 count as equal.
        return isEqual(currentCutPoint, otherCutPoint, DEFAULT_FLOAT_POINTER_COMPARISON_NUM);
    }

    /**
     * Compares two floating point numbers
     *
     * @param currentCutPoint first number
     * @param otherCutPoint second number
     * @param comparisionNum a very small number used as sensitivity tolerance while comparing
     * @return false if they are not equal
     */
    public static boolean isEqual(double currentCutPoint, double otherCutPoint, double comparisionNum)
    {
        // The test is strict, so a difference exactly equal to the tolerance counts as unequal;
        // with NaN on either side it is always false.
        if (Math.abs(currentCutPoint - otherCutPoint) < comparisionNum)
        {
            return true;
        }
        return false;
    }

    /**
     * Method checks if the given String <code>str</code> is empty.
     *
     * @param str - string to be checked if it is empty.
     * @return true - if given string is empty. Otherwise false.
     */
    public static boolean isEmptyString(String str)
    {
        // A string of only spaces is not empty here.
        return (str == null || str.length() == 0);
    }

    /**
     * Compares string1 and string2 whether they are equal. (Handles null cases).
     *
     * @param str1 string 1
     * @param str2 string 2
     * @return true if str1 and str2 are equal. Otherwise false.
     */
    public static boolean isEqualString(String str1, String str2)
    {
        // Two nulls count as equal; null against any non-null string is unequal.
        return (str1 == null) ? str2 == null : str1.equals(str2);
    }

    public static boolean isHeadlessMode()
    {
        // True where no display, keyboard or mouse is available, for example on a server JVM.
        return GraphicsEnvironment.isHeadless();
    }
}
