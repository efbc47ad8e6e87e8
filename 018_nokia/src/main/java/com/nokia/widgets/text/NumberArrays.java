/*
 * Static helpers find the smallest and largest of two bounds plus an optional array of int, long
 * or double values, and turn those extremes into character widths for printed numbers. Each width
 * method calls the matching minWith and maxWith pair, then measures String.valueOf of both
 * results, so a minus sign counts toward the width. maxFormattedLength instead measures each
 * Double through one shared NumberFormatter built from the default-locale number format.
 */
package com.nokia.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

public class NumberArrays {

    /**
     * Shared by every call to maxFormattedLength; its output, and so each measured length, depends
     * on the default locale, including any grouping separators.
     */
    private static final NumberFormatter formatter = new NumberFormatter(
            NumberFormat.getNumberInstance());

    public static int maxWith(int a, int b, int[] array) {
        if (array == null) {
            return Math.max(a, b);
        }
        // The caller's array is copied rather than sorted in place, and an empty array yields
        // max(a, b). Example: a=3, b=9, array {12, -1} sorts to {-1, 3, 9, 12} and returns 12.
        int[] replacement = new int[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        Arrays.sort(replacement);
        return replacement[replacement.length - 1];
    }

    public static int minWith(int a, int b, int[] array) {
        if (array == null) {
            return Math.min(a, b);
        }
        int[] replacement = new int[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        Arrays.sort(replacement);
        return replacement[0];
    }

    public static long maxWithLong(long a, long b, long[] array) {
        if (array == null) {
            return Math.max(a, b);
        }
        long[] replacement = new long[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        Arrays.sort(replacement);
        return replacement[replacement.length - 1];
    }

    public static long minWithLong(long a, long b, long[] array) {
        if (array == null) {
            return Math.min(a, b);
        }
        long[] replacement = new long[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        Arrays.sort(replacement);
        return replacement[0];
    }

    public static double maxWithDouble(double a, double b, double[] array) {
        if (array == null) {
            return Math.max(a, b);
        }
        double[] replacement = new double[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        // Arrays.sort places NaN after every other value, so any NaN in the input becomes this
        // result, while minWithDouble returns the smallest non-NaN value unless every value is
        // NaN.
        Arrays.sort(replacement);
        return replacement[replacement.length - 1];
    }

    public static double minWithDouble(double a, double b, double[] array) {
        if (array == null) {
            return Math.min(a, b);
        }
        double[] replacement = new double[array.length + 2];
        System.arraycopy(array, 0, replacement, 0, array.length);
        replacement[array.length] = a;
        replacement[array.length + 1] = b;
        Arrays.sort(replacement);
        return replacement[0];
    }

    public static int maxFormattedLength(List availableValues) {
        int max = 0;
        // Every element must be a Double or toArray throws ArrayStoreException; an empty list
        // returns 0.
        Double[] available = (Double[]) availableValues
                .toArray(new Double[availableValues.size()]);
        for (int i = 0; i < available.length; i++) {
            String formatted = "";
            try {
                formatted = formatter.valueToString(available[i]);
            } catch (ParseException e) {
                // A value the formatter rejects counts as length 0 and does not stop the loop.
                formatted = "";
            }
            max = Math.max(max, formatted.length());
        }
        return max;
    }

    public static int formattedWidth(int minInt, int maxInt, int[] values) {
        int min = NumberArrays.minWith(minInt, maxInt, values);
        int max = NumberArrays.maxWith(minInt, maxInt, values);
        // Example: minInt=-120, maxInt=45 and a null array give "-120" and "45", so the width is
        // 4.
        max = Math.max(String.valueOf(max).length(), String.valueOf(min)
                .length());
        return max;
    }

    /**
     * Takes the array first, unlike formattedWidth; the result is a character count, so the int
     * cast cannot overflow.
     */
    public static int formattedWidthLong(long[] values, long minInt, long maxInt) {
        long min = NumberArrays.minWithLong(minInt, maxInt, values);
        long max = NumberArrays.maxWithLong(minInt, maxInt, values);
        max = Math.max(String.valueOf(max).length(), String.valueOf(min)
                .length());
        return (int) max;
    }

    public static int paddedWidth(int padding, double minDouble,
            double maxDouble, double[] values) {
        double min = NumberArrays.minWithDouble(minDouble, maxDouble, values);
        double max = NumberArrays.maxWithDouble(minDouble, maxDouble, values);
        // Both extremes are truncated toward zero before measuring, then one plus padding is
        // added. Example: minDouble=-3.7, maxDouble=12.9, null array, padding 2 give "-3" and
        // "12", so 2 + 1 + 2 = 5.
        max = Math.max(String.valueOf((int) max).length(), String.valueOf(
                (int) min).length())
                + 1 + padding;
        return (int) max;
    }

    public static long[] toLongArray(double[] array) {
        if (array == null) {
            return null;
        }
        long[] ret = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // The cast drops the fraction toward zero, so -2.9 becomes -2, and NaN becomes 0.
            ret[i] = (long) array[i];
        }
        return ret;
    }
}
