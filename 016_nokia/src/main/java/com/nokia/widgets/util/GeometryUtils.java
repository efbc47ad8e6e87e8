package com.nokia.widgets.util;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility methods for geometry operations.
 */
public final class GeometryUtils {
	
	private GeometryUtils(){}

	/**
	 * Returns the y value for passed x, calculated from a line specified by p1
	 * and p2. It is assumed that x is between p1.x and p2.x.
	 *
	 * @param p1
	 * @param p2
	 * @param x
	 * @return
	 */
	public static int interpolateY(final Point p1, final Point p2, final int x){
	  return (int) ((double) (p2.y - p1.y) / (p2.x - p1.x) * (double) (x - p1.x) + p1.y);
	}

	/**
	 *
	 * @param p1
	 * @param p2
	 * @return double value which represents the distance between two points
	 *         represented by the two parameter points. This is the Pythagoras' distance.
	 */
	public static double distance(final Point p1, final Point p2) {
		int dx = (p2.x - p1.x); // create the vector from p1 to p2 .
		int dy = (p2.y - p1.y);

		return Math.sqrt(dx * dx + dy * dy); // calculate the distance.
	}
	
	/**
	 * Returns the power of ten of the first significant digit of the passed
	 * number. If the number is < 1, negative number is returned.
	 * 
	 * @param value
	 * @return
	 */
	public static int getPrecisionDigits(double value) {
		int firstSignicantDigitIndex = indexOfFirstSignificantDigit(value);
		int integerDigitCount = countIntegerDigits(value);
		if (firstSignicantDigitIndex > integerDigitCount) {
			return (-1)*(firstSignicantDigitIndex-integerDigitCount);
		} else {
			return integerDigitCount - firstSignicantDigitIndex - 1;
		}
	}

	/**
	 * 
	 * @param value
	 *            the value for which to count the number of digits in the
	 *            integer part
	 * @return the number of digits in the decimal representation of value not
	 *         counting the decimals after the point.
	 */
	private static int countIntegerDigits(double value) {
		String stringRepresentation = new BigDecimal(Math.abs(value))
				.toPlainString();
		int indexOfDecimalPoint = stringRepresentation.indexOf('.');

		if (indexOfDecimalPoint < 0) { // no decimal point
			return stringRepresentation.length();
		}
		return indexOfDecimalPoint;

	}

	public static int indexOfFirstSignificantDigit(double value) {
		String stringRepresentation = new BigDecimal(Math.abs(value))
				.toPlainString();
		for (int i = 0; i < stringRepresentation.length(); i++) {
			char ch = stringRepresentation.charAt(i);
			if (isSignificantDigit(ch)) {
				return i;
			}
		}

		return 0;
	}
	
	/**
	 * Tells if c is neither '0' nor the decimal point (.)
	 * @param c
	 * @return
	 */
	private static boolean isSignificantDigit(char c) {
		return c != '0' && c != '.';
	}

	/**
	 * 
	 * @param values, this is assumed to be sorted list values.
	 * @return The average of the distinct non-zero step sizes of the list. 
	 */
	public static double averageStep(List values) {
		double stepSum = 0;
		Set stepSet = new HashSet();
		
		for (int i=0; i<values.size()-1; i++) {
			double y1 = toDouble(values.get(i));
			double y2 = toDouble(values.get(i+1));
			double step = absDifference(y2, y1);
			if (! stepSet.contains(step)) {
				stepSum += step;
				stepSet.add(step);
			}
		}
		stepSet.remove((double) 0);
		return (!stepSet.isEmpty()) ? (stepSum/stepSet.size()) : stepSum;
	}
	
	public static double absDifference(double value1, double value2) {
		return Math.abs(value1 - value2);
	}

	private static double toDouble(Object o) {
		Number number = (Number)o;
		return number.doubleValue();
	}
	
	/**
	 * Scales each number by ten to the power of the given exponent.
	 * 
	 * @param scaleExponentToTen
	 * @param numbers
	 * @return A new list is always returned without modifying the passed numbers.
	 */
	public static List<Double> scaleValues(int scaleExponentToTen,
			Number... numbers) {
		List list = new ArrayList();
		for (Number number : numbers) {
			list.add((Double) new BigDecimal(number.doubleValue())
					.scaleByPowerOfTen(scaleExponentToTen).doubleValue());
		}
		return list;
	}

}
