package com.nokia.widgets.chart;

import com.nokia.widgets.util.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * The <tt>DefaultAxisPropertiesCalculator</tt> is the default implementation for
 * the <tt>AxisPropertiesCalculator</tt>.
 */
public class DefaultAxisPropertiesCalculator implements AxisPropertiesCalculator {

    /**
     * The multiplier factor for the interval.
     */
    private static final int INTERVAL_MULTIPLIER = 10;

    /**
     * The preferred divisor list.
     */
    private final List<Integer> myPreferredDivisors;

    /**
     * The preferred maximum number of grid lines.
     */
    private final int myPreferredGridLinesCount;

    /**
     * The default exponent offset.
     */
    private final int OFFSET_EXPONENT = 1;

    /**
     * The default grid size offset.
     */
    private final int OFFSET_GRID_SIZE = 1;

    /**
     * The double precision.
     */
    private static final double DELTA = Double.MIN_VALUE;

    /**
     * Creates a <tt>DefaultAxisPropertiesCalculator</tt>.
     *
     * @param preferredDivisors
     *          the preferred divisors of the interval
     * @param preferredGridLinesCount
     *          the preferred number of grid lines on the axis
     */
    public DefaultAxisPropertiesCalculator(Set<Integer> preferredDivisors, int preferredGridLinesCount) {
        // An empty set, or any divisor of zero or less, is rejected, since the intervals are built
        // from these divisors and the search would have no usable candidates.
        if (preferredDivisors == null || preferredDivisors.isEmpty() || hasInvalidDivisor(preferredDivisors)) {
            throw new IllegalArgumentException();
        }
        // Ascending order makes the candidate intervals come out in increasing order.
        myPreferredDivisors = sortCollection(preferredDivisors);
        myPreferredGridLinesCount = preferredGridLinesCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AxisComputedProperties computeProperties(List series) {
        // series must be sorted in ascending order: the first element is treated as the minimum
        // and the last as the maximum. Each element must be a Number.
        if (series == null) {
            throw new IllegalArgumentException();
        }
        if (!series.isEmpty()) {
            return getComputedProperties(series);
        }
        // An empty list gives default properties instead of an error.
        return new AxisComputedProperties();
    }

    private AxisComputedProperties getComputedProperties(List series) {
        // The interval is fixed first because the maximum, the minimum and the grid line count are
        // all derived from it.
        double interval = computeInterval(series);
        double maxValue = computeMaxValue(series, interval);
        double minValue = computeMinValue(series, interval);
        int gridLinesCount = computeGridLinesCount(series, interval);

        return new AxisComputedProperties(maxValue, minValue, interval, gridLinesCount);
    }

    /**
     * Compute the interval of the axis.
     */
    private double computeInterval(List series) {
        // When the minimum and the maximum are both zero, the interval is 0. The max and min then
        // both stay at 0, and the grid count divides by the zero interval.
        if (hasZeroAsMinimumAndMaximum(series)) {
            return 0.0;
        }
        double linearDifferenceMean = MathUtils.getLinearDifferenceMean(series);
        // DELTA is Double.MIN_VALUE, so in practice this test passes only when the mean is exactly
        // zero.
        if (MathUtils.getDistance(linearDifferenceMean, 0.0) <= DELTA) {
            return computeAssumedInterval(series, computeAssumedIntervals(getLastElement(series)));
        }
        return computeRationalInterval(series, linearDifferenceMean);
    }

    private boolean hasZeroAsMinimumAndMaximum(List series) {
        double maximumValue = getLastElement(series);
        double minimumValue = getDouble(series.get(0));
        if (MathUtils.getDistance(maximumValue, 0.0) - 0.0 <= DELTA &&
                MathUtils.getDistance(minimumValue, 0.0) - 0.0 <= DELTA) {
            return true;
        }
        return false;
    }

    /**
     * Compute the assumed interval when the linear difference mean of the data is zero.
     */
    private double computeAssumedInterval(List series, List<Double> assumedIntervals) {
        // Keeps the interval that gives the most grid lines without going over the preferred
        // count. Among candidates that give the same count, the first (smallest) one wins.
        double assumedInterval = Double.MAX_VALUE;
        int previousGridLinesCount = 0;

        for (double interval : assumedIntervals) {
            int currentGridLinesCount = computeGridLinesCount(series, interval);
            if (isNewGridLinesCountPreferred(currentGridLinesCount, previousGridLinesCount)) {
                previousGridLinesCount = currentGridLinesCount;
                assumedInterval = interval;
            }
        }
        // When no candidate fits within the preferred count, all candidates are scaled by 10 and
        // the search is retried. If preferredGridLinesCount is below 1, nothing ever fits and the
        // recursion does not end.
        if (previousGridLinesCount == 0) {
            return computeAssumedInterval(series, incrementIntervals(assumedIntervals, INTERVAL_MULTIPLIER));
        }
        return assumedInterval;
    }

    /**
     * The candidates are the divisors scaled to the exponent of the data maximum, and to one
     * exponent below and one above, giving three decades of candidates.
     */
    private List<Double> computeAssumedIntervals(double data) {
        int exponent = MathUtils.getNormalizedSignificandExponent(data);
        Number[] preferredDivisorsArr = myPreferredDivisors.toArray(new Number[0]);
        List<Double> assumedIntervals = MathUtils.raiseByPowerOfTen(exponent, preferredDivisorsArr);
        assumedIntervals.addAll(MathUtils.raiseByPowerOfTen(exponent - OFFSET_EXPONENT, preferredDivisorsArr));
        assumedIntervals.addAll(MathUtils.raiseByPowerOfTen(exponent + OFFSET_EXPONENT, preferredDivisorsArr));
        Collections.sort(assumedIntervals);
        return assumedIntervals;
    }

    /**
     * This method computes the rational interval between minimum and maximum values.
     */
    private double computeRationalInterval(List series, double linearDifferenceMean) {
        List<Double> preferredIntervals = computeRationalIntervals(linearDifferenceMean);
        return selectMostRationalInterval(linearDifferenceMean, preferredIntervals, series);
    }

    /**
     * Compute the candidate intervals at the exponent of the linear difference mean.
     */
     private List<Double> computeRationalIntervals(double linearDifferenceMean) {
        int exponent = MathUtils.getNormalizedSignificandExponent(linearDifferenceMean);
        List<Double> rationalIntervals = MathUtils.raiseByPowerOfTen(exponent,
            myPreferredDivisors.toArray(new Number[myPreferredDivisors.size()]));
        Collections.sort(rationalIntervals);
        return rationalIntervals;
    }

    /**
     * Select the interval that is closer to the linear difference mean than the
     * previously chosen one and gives more grid lines without exceeding the
     * preferred grid lines count. If no interval fits, the intervals are widened
     * by {@link #INTERVAL_MULTIPLIER} and the selection is repeated.
     */
    private double selectMostRationalInterval(double linearDifferenceMean,
            List<Double> rationalIntervals, List data) {
        double previousInterval = Double.MAX_VALUE;
        int previousGridLinesCount = 0;

        for (double interval : rationalIntervals) {
            // Both closeness to the mean and a higher grid count are needed to replace the current
            // choice. previousInterval starts at MAX_VALUE, so the first fitting candidate is
            // always accepted.
            double currentDistance = MathUtils.getDistance(interval, linearDifferenceMean);
            double previousDistance = MathUtils.getDistance(previousInterval, linearDifferenceMean);
            int currentGridLinesCount = computeGridLinesCount(data, interval);
            if (currentDistance < previousDistance && isNewGridLinesCountPreferred(
                currentGridLinesCount, previousGridLinesCount)) {
                previousInterval = interval;
                previousGridLinesCount = currentGridLinesCount;
            }
        }

        if (previousGridLinesCount == 0) {
            return selectMostRationalInterval(linearDifferenceMean, incrementIntervals(
                rationalIntervals, INTERVAL_MULTIPLIER), data);
        }
        return previousInterval;
    }

    private boolean isNewGridLinesCountPreferred(int newGridLinesCount, int previousGridLinesCount) {
        if (newGridLinesCount > previousGridLinesCount
            && newGridLinesCount <= myPreferredGridLinesCount) {
            return true;
        }
        return false;
    }


    private List<Double> incrementIntervals(List<Double> intervals, int multiples) {
        List<Double> incrementedIntervals = new ArrayList<Double>();
        for (double interval : intervals) {
            incrementedIntervals.add(interval * multiples);
        }
        return incrementedIntervals;
    }

    /**
     * Computes the maximum value of the axis.
     */
    private double computeMaxValue(List series, double interval) {
        double maxData = getLastElement(series);
        return computeMaxValue(interval, maxData);
    }

    private double computeMaxValue(double interval, double maxData) {
        // only positive data extends the axis above zero
        if (maxData > 0) {
            return computeGreaterThanZeroMaxData(interval, maxData);
        }
        return 0.0;
    }

    /**
     * Computes the maximum value by rounding up the maximum data with respect to the interval.
     * If the maximum value is the same as the maximum data, add another interval
     */
    private double computeGreaterThanZeroMaxData(double interval, double maxData) {

          // Rounds up to a whole number of intervals, for example max 23 with interval 5 gives 25.
          // An exact multiple such as 25 gets one more interval, giving 30, so the top value is
          // not drawn on the axis edge.
          double computedMax = Math.ceil(maxData / interval) * interval;
          if (MathUtils.getDistance(computedMax, maxData)  <= DELTA) {
              computedMax += interval;
          }
          return computedMax;
    }

  /**
   * Computes the minimum value of the axis.
   */
    private double computeMinValue(List series, double interval) {
        double minData = getDouble(series.get(0));
        return computeMinValue(interval, minData);
    }

    private double computeMinValue(double interval, double minData) {
        // only negative data extends the axis below zero
        if (minData < 0.0) {
            return computeLessThanZeroMinValue(interval, minData);
        }
        return 0.0;
    }

    /**
     * Computes the minimum value by rounding down the minimum data with respect to the
     * interval.
     * If the minimum value is the same as the minimum data, subtract another interval
     *
     */
    private double computeLessThanZeroMinValue(double interval, double minData) {

        // Mirrors the maximum: min -23 with interval 5 gives -25, and an exact -25 becomes -30.
        double computedMin = -1 * (Math.ceil(Math.abs(minData / interval)) * interval);
        if (MathUtils.getDistance(computedMin, minData) <= DELTA) {
            computedMin -= interval;
        }
        return computedMin;

   }

  /**
   * Compute the number of grid lines.
   */
    private int computeGridLinesCount(List series, double interval) {
        double maxValue = computeMaxValue(series, interval);
        double minValue = computeMinValue(series, interval);
        // The grid line count is the number of intervals in the range plus one. For example, from
        // -5 to 30 with interval 5 there are 7 intervals, giving 8 lines.
        float gridLinesCount = Math.round(
                MathUtils.getDistance(maxValue, minValue) / interval) + OFFSET_GRID_SIZE;
        return Math.round(gridLinesCount);
    }

    /**
     * Sort the set of divisors in an ascending order to find the exact intervals.
     */
    private List<Integer> sortCollection(Set<Integer> collection) {
        List<Integer> sortedCollections = new ArrayList<Integer>(collection);
        Collections.sort(sortedCollections);
        return sortedCollections;
    }

    /**
     * Returns true if any divisor is not positive.
     */
    private boolean hasInvalidDivisor(Set<Integer> preferredDivisors) {
        for (int divisor : preferredDivisors) {
            if (divisor <= 0) {
                return true;
            }
        }
        return false;
    }

    private double getLastElement(List series) {
        int size = series.size();
        return getDouble(series.get(size - 1));
    }

    private double getDouble(Object number) {
        return ((Number) number).doubleValue();
    }
}
