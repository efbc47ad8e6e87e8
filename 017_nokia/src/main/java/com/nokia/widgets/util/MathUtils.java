package com.nokia.widgets.util;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Math Utilities
 *
 */
public final class MathUtils {

    private final static int DECIMAL_POINT_OFFSET = 1;

    private MathUtils() {
    }


    /**
     * Assuming that point1 and point2 are on a straight line, produce a y value for the line to touch
     * at the given x value.
     *
     * @param point1
     *        point on line
     * @param point2
     *        point on line
     * @param x
     *        x value of line to return y for
     * @return int - y value at point x on the line drawn between point1 and point2
     */
    public static int line(Point point1, Point point2, int x) {
        // Vertical points (equal x) give an infinite or NaN slope. Example: (0,0),(10,20) at x=5
        // gives 10.
        double coefficientA = (double) (point2.y - point1.y) / (point2.x - point1.x);
        return (int) (coefficientA * (x - point1.x) + point1.y);
    }

    /**
     * Calculate the distance (in pixels) between two points
     *
     * @return distance
     */
    public static double distance(Point point1, Point point2) {
        int distanceX = point2.x - point1.x;
        int distanceY = point2.y - point1.y;
        // Integer squares can overflow for coordinates beyond about 46000.
        return Math.sqrt((distanceX * distanceX) + (distanceY * distanceY));
    }

    /**
     * Calculates the exponent of the number written with a single non-zero digit before the
     * decimal point. Example: 0.00012345 is represented as 1.2345 * 10^-4 and 1234.5678 as
     * 1.2345678 * 10^3. This method would return -4 for the first and 3 for the second example.
     *
     * @return normalized significand exponent
     */
    public static int getNormalizedSignificandExponent(double number) {
        final int mostSignificantDigitIndex = getMostSignificantDigitIndex(number);
        final int decimalPointIndex = getDecimalPointIndex(number);

        if (mostSignificantDigitIndex > decimalPointIndex) {
            // Example: 0.00012 has the digit at 5 and the point at 1, giving -4.
            return -1 * (mostSignificantDigitIndex - decimalPointIndex);
        }

        // Example: 1234.5 has the digit at 0 and the point at 4, giving 4-0-1 = 3.
        return decimalPointIndex - mostSignificantDigitIndex - DECIMAL_POINT_OFFSET;
    }

    /**
     * Returns a zero-based index of the first non-zero digit. Result includes a decimal point. For
     * example, the method would return 2 for the 0.12345, or 0 for the 1234.5678.
     *
     * @return index
     */
    public static int getMostSignificantDigitIndex(double number) {
        // BigDecimal of the exact double value, so 0.1 expands to its full binary representation;
        // zero returns index 0.
        final String numberAsString = new BigDecimal(Math.abs(number))
                .toPlainString();
        for (int i = 0; i < numberAsString.length(); i++) {
            if (isNotZeroOrdPeriod(numberAsString.charAt(i))) {
                return i;
            }
        }
        return 0;
    }

    public static double getLinearDifferenceMean (List series) {
    	Set<Double>  linearDifference = new HashSet<Double>();
    	double mean = 0;
    	
    	// Only distinct consecutive differences are summed, then averaged over distinct nonzero
    	// ones. Example: 1,3,5,8 gives differences 2,2,3 and a mean of (2+3)/2 = 2.5.
    	for (int currIndex = 0; currIndex < series.size() - 1; currIndex++) {
    			
    		int nextIndex = currIndex + 1;
    			
    		double distance = getDistance (getDouble (series.get(nextIndex)), getDouble (series.get(currIndex)));
    		if (!linearDifference.contains(distance)) {
        		mean = mean + distance;  
        		linearDifference.add(distance);
    	    }
    	}
    	
    	// Zero contributed nothing to the sum, so removing it only affects the divisor.
    	linearDifference.remove(0D);
    	
    	if (!linearDifference.isEmpty()) {
    		return mean / linearDifference.size();
    	}
    	
    	return mean;
    }
    
    public static double getDistance (double data_1, double data_2) {
        return Math.abs (data_1 - data_2);
	}

    public static List<Double> raiseByPowerOfTen(int exponent, Number... numbers) {
        final List<Double> raisedNumbers = new ArrayList<Double>();
        for (Number number : numbers) {
            // Goes through the double's exact BigDecimal, so the result can differ slightly from
            // the decimal literal scaled.
            raisedNumbers.add( new BigDecimal(number.doubleValue())
                    .scaleByPowerOfTen(exponent).doubleValue());
        }
        return raisedNumbers;
    }

    private static boolean isNotZeroOrdPeriod(char digit) {
        return digit != '0' && digit != '.';
    }

    private static int getDecimalPointIndex(double number) {
        final String numberAsString = new BigDecimal(Math.abs(number))
                .toPlainString();
        final int decimalPointIndex = numberAsString.indexOf('.');

        return decimalPointIndex < 0 ? numberAsString.length() : decimalPointIndex;
    }

    private static double getDouble(Object number) {

        return ((Number) number).doubleValue();
    }
}
