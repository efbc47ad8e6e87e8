package com.jalsalor.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

/**
 * Simple utilities for performing common array operations
 * for numeric arrays. These methods will include the passed
 * in min and max arguments when performing their numeric computations.
 */
public class NumberArrays {
	private static final NumberFormatter formatter =
		new NumberFormatter(NumberFormat.getNumberInstance());
	
	/**
	 * Obtain maximum value from two passed in values 
	 * as well as an array of integer values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute maximum value from
	 * @return returns maximum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static int max(int min, int max, int[] values) {
		if (values == null) 
			return Math.max(min, max);
		int[] newValues = new int[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[newValues.length-1];
	}
	
	/**
	 * Obtain minimum value from two passed in values 
	 * as well as an array of integer values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute minimum value from
	 * @return returns minimum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static int min(int min, int max, int[] values) {
		if (values == null) 
			return Math.min(min, max);
		int[] newValues = new int[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[0];
	}
	
	/**
	 * Obtain maximum value from two passed in values 
	 * as well as an array of long values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute maximum value from
	 * @return returns maximum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static long max(long min, long max, long[] values) {
		if (values == null)
			return Math.max(min, max);
		long[] newValues = new long[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[newValues.length-1];
	}
	
	/**
	 * Obtain minimum value from two passed in values 
	 * as well as an array of long values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute minimum value from
	 * @return returns minimum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static long min(long min, long max, long[] values) {
		if (values == null)
			return Math.min(min, max);
		long[] newValues = new long[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[0];
	}
	
	/**
	 * Obtain maximum value from two passed in values 
	 * as well as an array of double values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute maximum value from
	 * @return returns maximum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static double max(double min, double max, double[] values) {
		if (values == null) 
			return Math.max(min, max);
		double[] newValues = new double[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[newValues.length-1];
	}
	
	/**
	 * Obtain minimum value from two passed in values 
	 * as well as an array of double values.
	 * @param min minimum value
	 * @param max maximum value
	 * @param values values to compute minimum value from
	 * @return returns minimum as computed from combination of passed
	 * 		in min/max arguments and array values.
	 */
	public static double min(double min, double max, double[] values) {
		if (values == null) 
			return Math.min(min, max);
		double[] newValues = new double[values.length+2];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = min;
		newValues[values.length+1] = max;
		Arrays.sort(newValues);
		return newValues[0];
	}
	
	/**
	 * Obtain maximum size of String value, based on the length 
	 * after given values are applied to the number formatter. 
	 * Invalid values are utilized as zero-length strings.
	 * @param values list of Double values
	 * @return maximum length.
	 */
	public static int maxFormattedLength(List values) {
		Double[] newValues = (Double[])values.toArray(new Double[values.size()]);
		int max = 0;
		for (int i = 0; i < newValues.length; i++) {
			String text = "";
			try {
				text = formatter.valueToString(newValues[i]);
			} catch (ParseException e) {}
			max = Math.max(max, text.length());
		}
		return max;
	}
	
	/**
	 * Obtain the width of the widest digits represented by 
	 * passed values. This will always be >= length of min-max values,
	 * and usually the maximum value in the range will be wider
	 * than the minimum value.
	 * @param min
	 * @param max
	 * @param values
	 * @return width of widest string.
	 */
	public static int digitWidth(int min, int max, int[] values) {
		min = min(min, max, values);
		max = max(min, max, values);
		String tMin = String.valueOf(min);
		String tMax = String.valueOf(max);
		return Math.max(tMax.length(), tMin.length());
	}

	/**
	 * Obtain the number of digits in the widest value contained
	 * between the passed in minimum and maximum values. This value
	 * is the same as the length in a brute force toString() call,
	 * and will always be >= length of min-max values.
	 * @param values
	 * @param min
	 * @param max
	 * @return width of widest string.
	 */
	public static int digitWidth(long[] values, long min, long max) {
		min = min(min, max, values);
		max = max(min, max, values);
		String tMin = String.valueOf(min);
		String tMax = String.valueOf(max);
		return Math.max(tMax.length(), tMin.length());
	}

	/**
	 * Obtain the number of digits in the widest integer part contained
	 * between the passed in minimum and maximum values, plus one for
	 * the decimal separator and the passed in number of decimals.
	 * @param decimals number of decimals
	 * @param min
	 * @param max
	 * @param values
	 * @return width of widest string.
	 */
	public static int decimalWidth(int decimals, double min, double max, double[] values) {
		String tMin = String.valueOf((int)min(min, max, values));
		String tMax = String.valueOf((int)max(min, max, values));
		return Math.max(tMax.length(), tMin.length()) + 1 + decimals;
	}

	
	
	public static long[] toLongArray(double[] d) {
		if (d == null)
			return null;
		
		long[] l = new long[d.length];
		for (int i = 0; i < d.length; i++)
			l[i] = (long)d[i];
		return l;
	}
	
}
