package com.nokia.em.bts.common.rf.service.util;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to process compute data and avoid lagging
 * of simulation in case if large data set.
 */
public final class RFComputationDataUtils {
    private RFComputationDataUtils() {
    }

    /**
     * Convert x, y arrays to list of XY pairs.
     * @param xValues array of x values
     * @param yValues array of y values
     * @param xMinimum asked X value minimum range, if result needs to be filtered.
     * @param xMaximum asked X value Maximum range, if result needs to be filtered.
     * @param resolution asked resolution, if result needs to be filtered.
     * @return list of xy pairs
     */
    public static List<XYPair> asXYPairs(final float[] xValues, final float[] yValues,
                                         final double xMinimum,
                                         final double xMaximum,
                                         final double resolution) {
        if ((xValues == null) || (yValues == null)) {
            throw new IllegalArgumentException("Argument can't be null");
        }
        if (xValues.length != yValues.length) {
            throw new IllegalArgumentException("Can't have different number of X and Y values");
        }

        List<XYPair> result = new ArrayList<>();
        // Until the first point is kept, later points are compared against (-1, -1).
        double lastIncludedXValue = -1;
        double lastIncludedYValue = -1;
        for (int x = 0; x < xValues.length; x++) {
            if (x > 0) {
                // Drops the point only when SystemUtils.isEqual matches both x and y against the
                // last kept point at this resolution.
                if (SystemUtils.isEqual(xValues[x], lastIncludedXValue, resolution)
                        && SystemUtils.isEqual(yValues[x], lastIncludedYValue, resolution)) {
                    continue; // Skip
                }
            }
                // The range is inclusive, and points outside it do not move the last kept point,
                // so duplicates are judged against the last included point, not the previous one.
                if (xValues[x] >= xMinimum && xValues[x] <= xMaximum) {
                    result.add(new XYPair(xValues[x], yValues[x]));
                    lastIncludedXValue = xValues[x];
                    lastIncludedYValue = yValues[x];
                }

        }
        return result;
    }

    /**
     * Convert x, y MWNumeric arrays to list of XY pairs.
     * @param xValues array of x values
     * @param yValues array of y values
     * @param xMinimum asked X value minimum range, if result needs to be filtered.
     * @param xMaximum asked X value Maximum range, if result needs to be filtered.
     * @param resolution aske resolution, if result needs to be filtered.
     * @return list of xy pairs
     */
    public static List<XYPair> asXYPairs(final MWNumericArray xValues, final MWNumericArray yValues,
                                         final double xMinimum, final double xMaximum,
                                         final double resolution) {
        if ((xValues == null) || (yValues == null)) {
            throw new IllegalArgumentException("Argument can't be null");
        }
        // Both arrays are converted to float; lengths must still match or the float overload
        // throws.
        float[] xArray = xValues.getFloatData();
        float[] yArray = yValues.getFloatData();
        return asXYPairs(xArray, yArray, xMinimum, xMaximum, resolution);
    }

    /**
     * Convert x, y, z array to list of XYSeries.
     * @param xValues array of x values
     * @param yValues array of y values
     * @param zValues array of z vaues
     * @param min  asked X value minimum range, if result needs to be filtered.
     * @param max asked X value Maximum range, if result needs to be filtered.
     * @return list of xy series
     */
    public static List<XYSeries> asXYSeries(final float[] xValues, final float[] yValues,
                                            final float[] zValues, final Number min, final Number max) {
        if ((xValues == null) || (yValues == null)) {
            throw new IllegalArgumentException("Argument can't be null");
        }

        // zValues must not be null; its length decides the y step.
        final int resolution = getResolution(zValues);

        List<XYSeries> result = new ArrayList<>();
        for (int x = 0; x < xValues.length; x++) {
            float xValue = xValues[x];
            // X filtering applies only when both min and max are given; both bounds are inclusive.
            if ((min == null) || (max == null) || !((xValue < min.floatValue()) || (xValue > max.floatValue()))) {
                // Series are named by the x index, so the names of kept series can have gaps.
                XYSeries series = new XYSeries(x + "");
                result.add(series);
                for (int y = 0; y < yValues.length; y += resolution) {
                    // zValues holds yValues.length entries per x. For example, with 3 y values, x
                    // = 2 and y = 1 read index 7. With a step of 6, only y = 0, 6, 12 and so on
                    // are used.
                    series.addXYPair(new XYPair(xValue, yValues[y], zValues[(x * yValues.length) + y]));
                }
            }
        }
        return result;
    }

    /**
     * @param zArray array of z vaues
     * @return z resolution, if result needs to be filtered.
     */
    private static int getResolution(final float[] zArray) {
        // Above 10,000,000 z values every 12th y is used, above 5,000,000 every 6th, otherwise
        // every y.
        if (zArray.length > 10000000) {
            return 12;
        }
        if (zArray.length > 5000000) {
            return 6;
        }
        return 1;
    }
}
