package com.jalsalor.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

/**
 * Utility class for finding smallest and biggest numbers in order to size
 * text fields containing numbers.
 */
public class NumberUtils {
    
    private static final NumberFormatter formatter =
        new NumberFormatter(NumberFormat.getNumberInstance());
    
    /**
     * Find maximum value of the parameters.
     * @param a first value
     * @param b second value
     * @param max array of additional values
     * @return maximum
     */
    public static int max(int a, int b, int[] max) {
        if ( max == null ) {
            return Math.max(a, b);
        } else {
            int[] all = new int[max.length + 2];
            System.arraycopy(max, 0, all, 0, max.length);
            all[max.length] = a;
            all[max.length + 1] = b;
            Arrays.sort(all);
            return all[all.length - 1];
        }
        
    }
    
    /**
     * Find minimum value of the parameters.
     * @param a first value
     * @param b second value
     * @param min array of additional values
     * @return minimum
     */
    public static int min(int a, int b, int[] min) {
        if ( min == null ) {
            return Math.min(a, b);
        } else {
            int[] all = new int[min.length + 2];
            System.arraycopy(min, 0, all, 0, min.length);
            all[min.length] = a;
            all[min.length + 1] = b;
            Arrays.sort(all);
            return all[0];
        }
    }
    
    /**
     * Find maximum value of the parameters.
     * @param a first value
     * @param b second value
     * @param max array of additional values
     * @return maximum
     */
    public static long max(long a, long b, long[] max) {
        if ( max == null ) {
            return Math.max(a, b);
        } else {
            long[] all = new long[max.length + 2];
            System.arraycopy(max, 0, all, 0, max.length);
            all[max.length] = a;
            all[max.length + 1] = b;
            Arrays.sort(all);
            return all[all.length - 1];
        }
        
    }
    
    /**
     * Find minimum value of the parameters.
     * @param a first value
     * @param b second value
     * @param min array of additional values
     * @return minimum
     */
    public static long min(long a, long b, long[] min) {
        if ( min == null ) {
            return Math.min(a, b);
        } else {
            long[] all = new long[min.length + 2];
            System.arraycopy(min, 0, all, 0, min.length);
            all[min.length] = a;
            all[min.length + 1] = b;
            Arrays.sort(all);
            return all[0];
        }
    }
    
    /**
     * Find maximum value of the parameters.
     * @param a first value
     * @param b second value
     * @param max array of additional values
     * @return maximum
     */
    public static double max(double a, double b, double[] max) {
        if ( max == null ) {
            return Math.max(a, b);
        } else {
            double[] all = new double[max.length + 2];
            System.arraycopy(max, 0, all, 0, max.length);
            all[max.length] = a;
            all[max.length + 1] = b;
            Arrays.sort(all);
            return all[all.length - 1];
        }
        
    }
    
    /**
     * Find minimum value of the parameters.
     * @param a first value
     * @param b second value
     * @param min array of additional values
     * @return minimum
     */
    public static double min(double a, double b, double[] min) {
        if ( min == null ) {
            return Math.min(a, b);
        } else {
            double[] all = new double[min.length + 2];
            System.arraycopy(min, 0, all, 0, min.length);
            all[min.length] = a;
            all[min.length + 1] = b;
            Arrays.sort(all);
            return all[0];
        }
    }
    
    /**
     * Find the number that has the longest formatted
     * representation.
     * @param numbers list of Double values
     * @return length of the longest
     */
    public static int maxStringWidth(List numbers) {
        int width = 0;
        Double[] doubles = (Double[]) numbers.toArray(new Double[numbers.size()]);
        for ( int index = 0; index < doubles.length; ++index ) {
            String formatted = "";
            try {
                formatted = formatter.valueToString(doubles[index]);
            } catch (ParseException ex) {
                // an unformattable value counts as empty
            }
            width = Math.max(width, formatted.length());
        }
        return width;
    }
    
    /**
     * Find the smallest and the biggest of the given integers and
     * return the length of the longer of their string forms.
     * @param min minimum value
     * @param max maximum value
     * @param all array of additional values to check
     * @return number of characters needed for the longer value
     */
    public static int rangeTextWidth(int min, int max, int[] all) {
        int low = NumberUtils.min(min, max, all);
        int high = NumberUtils.max(min, max, all);
        return Math.max(String.valueOf(high).length(),
            String.valueOf(low).length());
    }
    
    /**
     * Find the smallest and the biggest of the given longs and
     * return the length of the longer of their string forms.
     * @param max array of additional values to check
     * @param min first value
     * @param nominal second value
     * @return number of characters needed for the longer value
     */
    public static int rangeTextWidth(long[] max, long min, long nominal) {
        long low = NumberUtils.min(min, nominal, max);
        long high = NumberUtils.max(min, nominal, max);
        return Math.max(String.valueOf(high).length(),
            String.valueOf(low).length());
    }
    
    /**
     * Find the characters needed for the integer part of the range
     * and add one character and the given padding, so that the text box
     * for entering fractional numbers will have the correct size.
     *
     * @param padding extra characters to add
     * @param min first value
     * @param max second value
     * @param extra array of additional values to check
     * @return integer part width + 1 + padding
     */
    public static int paddedRangeWidth(int padding,
        double min,
        double max,
        double[] extra) {
        int low = (int) min(min, max, extra);
        int high = (int) max(min, max, extra);
        return Math.max(String.valueOf(high).length(),
            String.valueOf(low).length()) + 1 + padding;
    }
    
    /**
     * Convert the given double array to a long array, truncating
     * precision.
     * @param values values to convert, null gives null result
     * @return values
     */
    public static long[] toLongArray(double[] values) {
        if ( values == null ) {
            return null;
        }
        long[] dest = new long[values.length];
        for ( int i = 0; i < values.length; ++i ) {
            dest[i] = (long) values[i];
        }
        return dest;
    }
    
}
