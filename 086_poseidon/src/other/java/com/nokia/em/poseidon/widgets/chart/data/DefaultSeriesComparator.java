/*
 * Orders XYSeries by the whole-number average of their Y values, largest first, with dates counted
 * as epoch milliseconds.
 */
package com.nokia.em.poseidon.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/**
 * {@link XYSeries} comparator based on the values inside
 * the XYSeries
 */
public class DefaultSeriesComparator implements Comparator<XYSeries> {

    protected long getValueAverage(XYSeries series) {
        // Long.MIN_VALUE marks a series that is empty or whose first Y is neither a Number nor a
        // Date, so that series sorts last.
        long average = Long.MIN_VALUE;

        if (series.getXYPairs().size() > 0) {
            Object firstY = series.getFirstPair().getY();
            if (firstY instanceof Number || firstY instanceof Date) {
                long sum = 0;
                for (int i = 0; i < series.getYValues().size(); i++) {
                    Object value = series.getYValues().get(i);
                    if (value instanceof Number) {
                        sum += ((Number) value).longValue();

                    } else if (value instanceof Date) {
                        sum += ((Date) value).getTime();
                    }
                }
                // Integer division and longValue both truncate, so Y values 1, 2.9 and 2 sum to 5
                // and average to 1; other objects add nothing but still count in the divisor.
                average = sum / series.getYValues().size();
            }
        }

        return average;
    }


    @Override
    public int compare(XYSeries o1, XYSeries o2) {
        // The arguments are swapped, so a series averaging 5 sorts before one averaging 3.
        return Long.compare(getValueAverage(o2), getValueAverage(o1));
    }
}
