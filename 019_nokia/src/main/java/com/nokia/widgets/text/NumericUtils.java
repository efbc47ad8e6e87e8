package com.nokia.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

public class NumericUtils
{
    private static final NumberFormatter numberFormatter = new NumberFormatter(NumberFormat.getNumberInstance());

    /**
     * This method returns the maximum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the maximum
     */
    public static int max(int value1, int value2, int[] values)
    {
        if (values == null)
            return Math.max(value1, value2);

        int[] combinedValues = new int[values.length + 2]; 
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[combinedValues.length - 1];
    }

    /**
     * This method returns the minimum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the minimum
     */
    public static int min(int value1, int value2, int[] values) 
    {
        if (values == null)
            return Math.min(value1, value2);

        int[] combinedValues = new int[values.length + 2];
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[0];
    }

    /**
     * This method returns the maximum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the maximum
     */
    public static long max(long value1, long value2, long[] values)
    {
        if (values == null)
            return Math.max(value1, value2);

        long[] combinedValues = new long[values.length + 2];
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[combinedValues.length - 1];
    }

    /**
     * This method returns the minimum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the minimum
     */
    public static long min(long value1, long value2, long[] values) 
    {
        if (values == null)
            return Math.min(value1, value2);

        long[] combinedValues = new long[values.length + 2];
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[0];
    }


    /**
     * This method returns the maximum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the maximum
     */
    public static double max(double value1, double value2, double[] values)
    {
        if (values == null)
            return Math.max(value1, value2);

        double[] combinedValues = new double[values.length + 2]; 
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[combinedValues.length - 1];
    }

    /**
     * This method returns the minimum of 'value1', 'value2' and the values in 'values'
     * 
     * @param value1  one of the values to compare
     * @param value2 one of the values to compare
     * @param values an array of values to compare
     * @return the minimum
     */
    public static double min(double value1, double value2, double[] values) 
    {
        if (values == null)
            return Math.min(value1, value2);

        double[] combinedValues = new double[values.length + 2]; 
        System.arraycopy(values, 0, combinedValues, 0, values.length);
        combinedValues[values.length] = value1;
        combinedValues[values.length + 1] = value2;

        Arrays.sort(combinedValues);

        return combinedValues[0];
    }
    
    /**
     * This method calculates the longest String length 
     * that can be generated from the list of numbers with numberFormatter
     * 
     * @param numbers a list of Double objects
     * 
     * @return an int representing the String length
     */
    public static int maxStringLength(List numbers)
    {        
        Double[] numbersAsArray = (Double[]) numbers.toArray(new Double[numbers.size()]);
        int maxStringLength = 0;
        for (int i = 0; i < numbersAsArray.length; i++)
        {
            String text = "";
            try {
            	text = numberFormatter.valueToString(numbersAsArray[i]);
            }
            catch(ParseException exception){
                // a value that cannot be formatted counts as an empty string
            }
            maxStringLength = Math.max(maxStringLength, text.length());
        }
        return maxStringLength;
    }

    /**
     * This method returns the number of characters needed to print the smallest
     * and the largest of 'min', 'max' and the values in 'extraSteps'
     * 
     * @param min  one of the values to compare
     * @param max  one of the values to compare
     * @param extraSteps  an array of values to compare
     * @return the longest String length of the smallest and largest value
     */
    public static int digitWidth(int min, int max, int[] extraSteps) 
    {
        int min1 = min(min, max, extraSteps);
        int max1 = max(min, max, extraSteps);

        String minStr = String.valueOf(min1);
        String maxStr = String.valueOf(max1);

        return Math.max(maxStr.length(), minStr.length());
    }

    /**
     * This method returns the number of characters needed to print the smallest
     * and the largest of 'min', 'max' and the values in 'extraSteps'
     * 
     * @param extraSteps  an array of values to compare
     * @param min  one of the values to compare
     * @param max  one of the values to compare
     * @return the longest String length of the smallest and largest value
     */
    public static int digitWidth(long[] extraSteps, long min, long max) 
    {
        long min1 = min(min, max, extraSteps);
        long max1 = max(min, max, extraSteps);

        String minStr = String.valueOf(min1);
        String maxStr = String.valueOf(max1);

        return Math.max(maxStr.length(), minStr.length());
    }

    /**
     * Returns the number of characters of the longer integer part of the smallest and
     * largest value, plus one, plus 'digits'.
     * 
     * @return number of characters required for the label
     */
    public static int labelWidth(int digits, double min, double max, double[] extraSteps) 
    {
        int min1 = (int) min(min, max, extraSteps);
        int max1 = (int) max(min, max, extraSteps);

        String minStr = String.valueOf(min1);
        String maxStr = String.valueOf(max1);

        return Math.max(maxStr.length(), minStr.length()) + 1 + digits;    	
    }


    public static long[] toLongArray(double[] doubleArray) 
    {
        if ( doubleArray == null )
        {
        
            return null;
        }

        long[] longArray = new long[doubleArray.length];

        for (int i = 0; i < doubleArray.length; i++)
        {
            longArray[i] = (long) doubleArray[i];
        }
        return longArray;
    }

    /**
     * The number of columns a decimal field needs: the integer digits (with the sign) of the
     * smallest and the largest of 'min', 'max' and the values in 'extraSteps', at least
     * 'integerDigits', and one more column of padding.
     */
    public static int paddedWidth(int integerDigits, double min, double max, double[] extraSteps)
    {
        long min1 = (long) min(min, max, extraSteps);
        long max1 = (long) max(min, max, extraSteps);
        int digits = Math.max(String.valueOf(min1).length(), String.valueOf(max1).length());
        return Math.max(integerDigits, digits) + 1;
    }
}
