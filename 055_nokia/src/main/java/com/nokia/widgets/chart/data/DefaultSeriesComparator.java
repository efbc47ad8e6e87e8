package com.nokia.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/** 
 *
 * Compares XYSeries by the average of their y values, larger averages first.
 */
public class DefaultSeriesComparator implements Comparator {
	/**
	 * Sums y values as longs, truncating fractions, then divides by the count; kept as a long, so
	 * Date millisecond values do not overflow.
	 */
	protected long getValueAverage(XYSeries series) {
		if (series.getXYPairs().size() > 0) {
			long average = 0;
			// Only the first y decides whether the series is averaged; later y values that are
			// neither Number nor Date add nothing but still count in the divisor.
			Object y_value = series.getFirstPair().getY();
			if (y_value instanceof Number || y_value instanceof Date) {
				for (int i=0; i < series.getYValues().size(); i++) {
					y_value = series.getYValues().get(i);
					if (y_value instanceof Number) {
						average = average + ((Number)y_value).longValue();
					} else
					if (y_value instanceof Date) {
						average = average + ((Date)y_value).getTime();
					}
				}
				average = average / series.getYValues().size();
				return average;
			}
		}		
		// Empty or non-numeric series sort last.
		return Long.MIN_VALUE;
	}
	public int compare(Object o1, Object o2) {
		long average1 = getValueAverage((XYSeries) o1);
		long average2 = getValueAverage((XYSeries) o2);
		// Arguments are swapped so larger averages come first.
		return Long.compare(average2, average1);
	}

}
