/*
 * Supplies the bounds and display widths used when numeric text fields are set up. The min and max
 * overloads merge a range's two ends with an optional array of extra allowed values. The
 * getColumns overloads reuse those merged bounds to size a field by the character length of its
 * widest bound. convertArrayDoubleToLong truncates double extra values so they can feed the long
 * overloads.
 */
package com.nokia.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

public class TextFieldValidationUtils {
	
	/**
	 * A single shared formatter built from the default-locale number format, so widths measured
	 * with it include any grouping separators that locale inserts.
	 */
	private static final NumberFormatter NUMBER_FORMATTER = new NumberFormatter(NumberFormat.getNumberInstance());
	
	public static int max(int min, int max, int[] values) {
		if (values == null) {
			return Math.max(min, max);
		}
		
		// Works on a copy with two extra slots, so the caller's array is never reordered; after
		// the ascending sort the last slot holds the largest value, e.g. min 1, max 5, values {9,
		// -2} sorts to {-2, 1, 5, 9} and returns 9. An empty array leaves just the two range ends.
		int[] allValues = new int[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[allValues.length - 1];
	}
	
	public static int min(int min, int max, int[] values) {
		if (values == null) {
			return Math.min(min, max);
		}
		
		int[] allValues = new int[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[0];
	}

	public static long max(long min, long max, long[] values) {
		if (values == null) {
			return Math.max(min, max);
		}
		
		long[] allValues = new long[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[allValues.length - 1];
	}
	
	public static long min(long min, long max, long[] values) {		
		if (values == null) {
			return Math.min(min, max);
		}		
		long[] allValues = new long[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[0];
	}
	
	public static double max(double min, double max, double[] values) {		
		if (values == null) {
			return Math.max(min, max);
		}
		
		double[] allValues = new double[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[allValues.length - 1];
	}
	
	public static double min(double min, double max, double[] values) {
		
		if (values == null) {
			return Math.min(min, max);
		}

		double[] allValues = new double[values.length + 2];
		System.arraycopy(values, 0, allValues, 0, values.length);
		allValues[values.length] = min;
		allValues[values.length + 1] = max;
		Arrays.sort(allValues);
		return allValues[0];
	}

	public static int getColumns(List validValues) {
	    // Every list element must be a Double, since storing any other type into the Double array
	    // throws ArrayStoreException; an empty list yields 0 columns.
	    Double[] doubleArray = (Double[]) validValues.toArray(new Double[validValues.size()]);
   
	    int maxLength = 0;
	    for (int idx = 0; idx < doubleArray.length; idx++) {
	    	String nextString = "";
		    try {
				nextString = NUMBER_FORMATTER.valueToString(doubleArray[idx]);
			} catch (ParseException e) {
				// Ignored; the value then counts as empty
			}
			
			// A value the formatter cannot convert counts as zero length and so never widens the
			// field.
			maxLength = Math.max(maxLength, nextString.length());
	    }
	    
	    return maxLength;
	}
	
	public static int getColumns(int min, int max, int[] specialValues) {
		
		int totalMin = min(min, max, specialValues);
		int totalMax = max(min, max, specialValues);
		
		String minString = String.valueOf(totalMin); 
		String maxString = String.valueOf(totalMax);
		
		// The minus sign counts as a column, e.g. min -100 and max 50 give "-100" and "50", so 4
		// columns.
		return Math.max(maxString.length(), minString.length());
	}
	
	public static int getColumns(long[] specialValues, long min, long max) {
		
		long totalMin = min(min, max, specialValues);
		long totalMax = max(min, max, specialValues);
		
		String minString = String.valueOf(totalMin); 
		String maxString = String.valueOf(totalMax);
		
		return Math.max(maxString.length(), minString.length());
	}
	
    /**
     * Returns the length of the longest integer part of the allowed values plus one
     * column for the decimal point and the maxDecimalDigits.
     */
    public static int getColumns(int maxDecimalDigits, double min, double max, double[] specialValues) {      
		// The casts truncate toward zero, e.g. min -12.5, max 3.0 and 2 decimal digits give -12
		// and 3, so 3 + 1 + 2 = 6 columns; a bound such as -0.5 becomes "0" and its sign is not
		// counted.
		int totalMinInt = (int) min(min, max, specialValues);
		int totalMaxInt = (int) max(min, max, specialValues);
		
		String minString = String.valueOf(totalMinInt); 
		String maxString = String.valueOf(totalMaxInt);
		
		int maxInt = Math.max(maxString.length(), minString.length());
		
		return maxInt + 1 + maxDecimalDigits;
    }
	
	public static long[] convertArrayDoubleToLong(double[] arrayDouble) {
			// A null input stays null, which the long overloads read as having no extra values.
			if (arrayDouble == null) {
				return null;
			}
			long[] arrayInt = new long[arrayDouble.length];
			for (int index = 0; index < arrayDouble.length; index++) {
				// Truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
				arrayInt[index] = (long) arrayDouble[index];
			}
			return arrayInt;
	}

}
