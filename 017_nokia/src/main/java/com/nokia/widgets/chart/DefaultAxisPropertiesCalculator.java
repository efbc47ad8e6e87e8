package com.nokia.widgets.chart;

import com.nokia.widgets.util.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * DefaultAxisPropertiesCalculator is used in order to decide what is the most rational 
 * maximum value and minimum value that can be displayed onto the plotting area for a certain series of data. <br> 
 * The calculator doesn't take into account the actual plotting area dimensions because the toplevel requirement in order to display
 * the value points inside the plotting area is that none of the value points has to be placed in the graph area for the edges corresponding
 * to the minimum and maximum values. <br> 
 * This is achieved by creating an offset for both minimum and maximum values.   
 */

public class DefaultAxisPropertiesCalculator implements AxisPropertiesCalculator {

    /**
     * Raises the exponent by one when the calculator's offset is applied. Kept per instance, not
     * static.
     */
    private final int                    OFFSET_EXPONENT           = 1;

    private final int                    OFFSET_GRID_SIZE          = 1;

    //    it represents the value with which the intervals have to be multiplied
    //
    //    if none of the preferred intervals returns a grid size that fits the user's one, the algorithm
    //    multiplies all the initial intervals with INTERVAL_MULTIPLIER and checks again for grid size.
    private static final int             INTERVAL_MULTIPLIER       = 10;

    //    is the dividors supplied by the user and used for interval computation
    private final List<Integer>          myPreferredDivisors;

    //    the preffered number of grids lines set by the user on the Y axis
    private final int                    myPreferredGridLinesCount;

    //	  this constant is used to check if a certain floating number is equal with zero. 
    private static final double DELTA = Double.MIN_VALUE;

    /**
     * Constructor of the {@link #DefaultAxisPropertiesCalculator} depends on the specified value point entries.
     *
     * @param preferredDivisors                 a {@code <Integer>} {@link Set} which represents the divisors used to compute the interval. Mandatory.
     * @param preferredNumberOfGridLinesMinZero a int representing the preffered number of grid lines that can fit inside the graph plotting area.
     *
     * @throws IllegalArgumentException if the {@code preferredDivisors} {@link Set} is null.
     * @throws IllegalArgumentException if the {@link Set} is empty or if it contains divisors less than or equal to 0.
     */
    public DefaultAxisPropertiesCalculator(Set<Integer> preferredDivisors, int preferredNumberOfGridLinesMinZero) {
        // A divisor of zero or less could never make an interval positive, so the whole set is
        // rejected up front.
        if (preferredDivisors == null || preferredDivisors.isEmpty() || hasInvalidDivisor(preferredDivisors)) {
            throw new IllegalArgumentException();
        }
        // Sorted ascending so every interval list built from the divisors starts from the smallest
        // candidate.
        myPreferredDivisors = sortCollection(preferredDivisors);
        // Upper bound for the chosen interval's line count: intervals giving more lines are never
        // picked.
        myPreferredGridLinesCount = preferredNumberOfGridLinesMinZero;

    }

    /*
     * (non-Javadoc)
     * @see com.nokia.widgets.chart.AxisPropertiesCalculator#computeProperties(java.util.List)
     */
    public AxisComputedProperties computeProperties(List yValuePoints) {
        // An empty list is allowed, but null is not.
        if (yValuePoints == null) {
            throw new IllegalArgumentException();
        }
        // With no points there is nothing to scale, so the properties fall back to their defaults.
        if (!yValuePoints.isEmpty()) {
            return getComputedProperties(yValuePoints);
        } else {
            return new AxisComputedProperties();
        }
    }

    // computes the properties of the chart, considering the given values
    private AxisComputedProperties getComputedProperties(List yValuePoints) {
        
        // The interval must be known first: max, min and line count are all derived from it.
        double interval = computeInterval(yValuePoints);
        double maxYOffset = computeMaxValue(yValuePoints, interval);
        double minYOffset = computeMinValue(yValuePoints, interval);
        int gridLinesCountMinZero = computeGridLinesCount(yValuePoints, interval);
        
        return new AxisComputedProperties(maxYOffset, minYOffset, interval, gridLinesCountMinZero);

    }

    // calculates an interval that can be used 
    private double computeInterval(List yValuePoints) {

        // The list is read as sorted ascending: the first element is the minimum and the last is
        // the maximum. When both are zero, no interval can be derived from the data, so 0.0 is
        // returned.
        if (hasZeroAsMinimumAndMaximum(yValuePoints)) {
            return 0.0;
        }

        double linearDifferenceMean = MathUtils.getLinearDifferenceMean(yValuePoints);

        // A zero mean step means all values are equal. The candidates then come from the size of
        // the value itself instead of the step.
        if (MathUtils.getDistance(linearDifferenceMean, 0) <= DELTA) {

            List<Double> assumedIntervals = computeAssumedIntervals(getLastElement(yValuePoints));
            return computeAssumedInterval(yValuePoints, assumedIntervals);

        } else {

            return computeRationalInterval(yValuePoints, linearDifferenceMean);

        }

    }

    /**
     * Relies on ascending order. Only the two ends are checked, so a sorted series with both ends
     * zero is all zeros.
     */
    private boolean hasZeroAsMinimumAndMaximum(List yValuePoints) {
        double maxYValuePoint = getLastElement(yValuePoints);
        double minYValuePoint = getDouble(yValuePoints.get(0));
        return MathUtils.getDistance(maxYValuePoint, 0) - 0 <= DELTA && MathUtils.getDistance(minYValuePoint, 0) - 0 <= DELTA;
    }

    private double computeAssumedInterval(List yValuePoints, List<Double> assumedIntervals) {
        // Stays at Double.MAX_VALUE only until a candidate is accepted. The retry below makes sure
        // one is accepted before returning.
        double assumedInterval = Double.MAX_VALUE;
        int previousGridLinesCount = 0;

        for (double interval : assumedIntervals) {

            // Larger intervals give fewer lines, so walking the ascending list keeps the largest
            // count that is still within the preferred limit.
            int currentGridLinesCount = computeGridLinesCount(yValuePoints, interval);

            if (isNewGridLinesCountPreferred(currentGridLinesCount, previousGridLinesCount)) {
                previousGridLinesCount = currentGridLinesCount;
                assumedInterval = interval;
            }

        }

        // No candidate fitted the preferred count, so every candidate is scaled by ten and the
        // search runs again.
        if (previousGridLinesCount == 0) {
            return computeAssumedInterval(yValuePoints, incrementIntervals(assumedIntervals, INTERVAL_MULTIPLIER));
        } else {
            return assumedInterval;
        }
    }

    //    computes the candidate intervals by taking into account the last y value of the series. 
    //    the intervals are the preferred divisors raised by the power of ten 
    //    of the value's exponent, of the exponent minus one and of the exponent plus one.
    private List<Double> computeAssumedIntervals(double lastYValueFromSeries) {

        ArrayList<Double> res = new ArrayList<Double>();
        // One decade below and one above are also added. This way a single value still gets
        // candidates both smaller and larger than itself.
        int RATIONAL_EXPONENT = MathUtils.getNormalizedSignificandExponent(lastYValueFromSeries);
        Number[] numbers = myPreferredDivisors.toArray(new Number[] {});
        List<Double> intervals = MathUtils.raiseByPowerOfTen(RATIONAL_EXPONENT, numbers);

        res.addAll(intervals);

        intervals = MathUtils.raiseByPowerOfTen(RATIONAL_EXPONENT - 1, numbers);

        res.addAll(intervals);

        intervals = MathUtils.raiseByPowerOfTen(RATIONAL_EXPONENT + 1, numbers);

        res.addAll(intervals);

        // Sorted so that candidates from the three decades are tried from smallest to largest.
        Collections.sort(res);

        return res;
    }

    //    computes an interval by taking into account the entire set of y values. 
    //    the interval value actually has a defined rationale. 
    //    see the constants and class defined members 
    //    for understanding the reason for computing the interval values.
    private double computeRationalInterval(List yValuePoints, double linearDifferenceMean) {

        List<Double> rationalIntervals = computeRationalIntervals(linearDifferenceMean);

        return selectMostRationalInterval(linearDifferenceMean, rationalIntervals, yValuePoints);
    }

    private List<Double> computeRationalIntervals(double linearDifferenceMean) {
        int rationalExponent = MathUtils.getNormalizedSignificandExponent(linearDifferenceMean);
        List<Double> rationalIntervals = MathUtils.raiseByPowerOfTen(rationalExponent, myPreferredDivisors.toArray(new Number[myPreferredDivisors.size()]));
        // Ascending order matters: the selection loop only moves to a candidate that is strictly
        // closer to the mean.
        Collections.sort(rationalIntervals);
        return rationalIntervals;
    }

    //    selects the the most rational interval from the computed ones by taking into account 
    //    the number of grids displayed for the Y values and also the distance between the computed
    //    interval and the linear average of the y values from the series 
    private double selectMostRationalInterval(double linearDifferenceMean, List<Double> rationalIntervals, List yValuePoints) {

        // Starting at Double.MAX_VALUE makes the first candidate always count as closer.
        double previousInterval = Double.MAX_VALUE;
        int previousGridLinesCount = 0;

        for (double interval : rationalIntervals) {

            double currentDistance = MathUtils.getDistance(interval, linearDifferenceMean);
            double previousDistance = MathUtils.getDistance(previousInterval, linearDifferenceMean);
            int currentGridLinesCount = computeGridLinesCount(yValuePoints, interval);

            // Both conditions must hold. A closer interval whose line count is not an improvement
            // within the limit is skipped.
            if (currentDistance < previousDistance) {
                if (isNewGridLinesCountPreferred(currentGridLinesCount, previousGridLinesCount)) {

                    previousInterval = interval;
                    previousGridLinesCount = currentGridLinesCount;

                }
            }

        }

        // Zero means every candidate gave too many lines. Each candidate is multiplied by ten
        // until one fits.
        if (previousGridLinesCount == 0) {
            return selectMostRationalInterval(linearDifferenceMean, incrementIntervals(rationalIntervals, INTERVAL_MULTIPLIER), yValuePoints);
        } else {
            return previousInterval;
        }
    }

    private boolean isNewGridLinesCountPreferred(int currentGridLinesCount, int previousGridLinesCount) {
        // Only a strictly larger count up to the preferred limit wins, so the final count is the
        // largest one not above the limit.
        return currentGridLinesCount > previousGridLinesCount && currentGridLinesCount <= myPreferredGridLinesCount;
    }

    private List<Double> incrementIntervals(List<Double> intervals, int multiplier) {
        List<Double> incrementedIntervals = new ArrayList<Double>();

        for (double interval : intervals) {
            incrementedIntervals.add(interval * multiplier);
        }

        return incrementedIntervals;
    }

    // computes a maxY value that can be used as the last comparison value for a value point.
    // the maxY value is also known as the maximum value of the Y axis displayed on the graph.
    // the maxY value also has a grid value associated which is the last one from the grid values displayed on the graph
    private double computeMaxValue(List yValuePoints, double interval) {
        
        // The last element is used as the largest value, which assumes an ascending series.
        double maxDisplayedValue = getLastElement(yValuePoints);
        double res;

        res = computeMaxValue(interval, maxDisplayedValue);

        return res;

    }

    private double computeMaxValue(double interval, double maxDisplayedValue) {
        // For series that are all zero or negative, the top of the axis is pinned to 0.
        if (maxDisplayedValue > 0) {
            return computeGreaterThanZeroMaxData(interval, maxDisplayedValue);
        }
        else {
        	// Since all Y values are <= 0, the maxY offset position is set to zero 
        	// in order to display the grid values relative to 0.
        	return 0;
        }

    }

    // computes a maximum value that can be displayed oon the graph for the greather than zero respective valaues. 
    private double computeGreaterThanZeroMaxData(double interval, double maxDisplayedValue) {
        
    	// Rounds up to the next multiple of the interval. For example, max 47 with interval 10
    	// gives ceil(4.7)=5, so 50.
    	double ceilFrac = Math.ceil(maxDisplayedValue / interval);
        double res = ceilFrac * interval;
        
        
        // An exact multiple gets one more step. For example, max 50 with interval 10 gives 60, so
        // the point is not on the top edge.
        if (MathUtils.getDistance(res, maxDisplayedValue) <= DELTA) {
            // if my ceil function returns the rational number itself it must also include 
            // a minor offset corresponding to the grid size because the value itself will 
            // is located at the edge of the graph plotting area.
            // otherwise, there will be a risk of the value points being drawn at the edge of the grap
            res += interval;  

        }

        return res;

    }

    // computes a minY value that can be used as the last comparison value for a value point.
    // the minY value is also known as the minimum value of the Y axis displayed on the graph.
    // the minY value also has a grid value associated which is the last one from the grid values displayed on the graph
    private double computeMinValue(List yValuePoints, double interval) {
        
        // The first element is taken as the minimum, which assumes ascending order.
        double minYValuePoint = getDouble(yValuePoints.get(0));
        
        double res;

        res = computeMinValue(interval, minYValuePoint);

        return res;
    }

    private double computeMinValue(double interval, double minDisplayedValue) {
        // For series that are all zero or positive, the bottom of the axis is pinned to 0.
        if (minDisplayedValue < 0) {
            return computeLessThanZeroMinValue(interval, minDisplayedValue);
        }
        else {
        	// Since all Y values are >= 0, the minY offset position is set to zero 
        	// in order to display the grid values relative to 0.
        	return 0;
        }
    }

    // computes a minimum value that can be displayed on the graph for the less that zero corresponding values
    private double computeLessThanZeroMinValue(double interval, double minDisplayedValue) {
        
    	// Works on the absolute value so the rounding moves away from zero. For example, -23 with
    	// interval 10 gives ceil(2.3)=3, so -30.
    	double ceilFrac = Math.ceil(Math.abs(minDisplayedValue / interval));
        double res = -1 * ceilFrac * interval;

        // An exact multiple gets one more step down. For example, -30 with interval 10 gives -40.
        if (MathUtils.getDistance(res, minDisplayedValue) <= DELTA) {
            // if my ceil function returns the rational number itself it must also include 
            // a minor offset corresponding to the grid size because the value itself will 
            // is located at the edge of the graph plotting area.
            // otherwise, there will be a risk of the value points being drawn at the edge of the grap
            res -= interval;
        }

        return res;

    }

    // counts the grids displayed on the graph for a certain interval and a set of y values
    // 1 is added to the returned result, because it is supposed that the actual grids start with 1 on the Y axis
    // not with 0
    private int computeGridLinesCount(List yValuePoints, double interval) {
        double maxValue = computeMaxValue(yValuePoints, interval);
        double minValue = computeMinValue(yValuePoints, interval);
        // Counts steps between the two bounds plus one line for the start. For example, 0 to 60
        // with interval 10 gives 6 steps, so 7 lines.
        long res = Math.round(MathUtils.getDistance(maxValue, minValue) / interval) + 1;
        return Math.round(res);
    }

    //sorts an integers collection in ascending mode.
    private List<Integer> sortCollection(Set<Integer> collection) {

        List<Integer> sortedCollections = new ArrayList<Integer>(collection);
        java.util.Collections.sort(sortedCollections);
        return sortedCollections;
    }

    private boolean hasInvalidDivisor(Set<Integer> preferredDivisors) {
        for (int divisor : preferredDivisors) {
            if (divisor <= 0) {
                return true;
            }
        }

        return false;
    }

    private double getLastElement(List yValuePoints) {
    	
        // Assumes a non-empty list. Both callers reach this only after the empty case is handled.
        int lastIndex = yValuePoints.size() - 1;
        Object value = yValuePoints.get(lastIndex);
        return getDouble(value);
    }

    private double getDouble(Object number) {
        // Each element must be a Number, otherwise the cast throws ClassCastException.
        return ((Number) number).doubleValue();
    }

}
