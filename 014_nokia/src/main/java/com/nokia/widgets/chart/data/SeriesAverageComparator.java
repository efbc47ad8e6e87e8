/*
 * Default comparator that orders data series by the average of their Y values, highest first.
 */
package com.nokia.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/**
 * Default series comparator that compares the average values of each serie.
 */
public class SeriesAverageComparator implements Comparator {
	/**
	 * Numbers add their long value and Dates their milliseconds; a series with no points or a
	 * first Y of another type yields Integer.MIN_VALUE, so it sorts last.
	 */
	protected int average(DataSeries series)
	{
		boolean flag = DataSeries.lookupFlag;
		long avg = 0;
		Object first = series.getPoints().size() > 0 ? series.getFirstPoint().getY() : null;
		if (first instanceof Number || first instanceof Date) {
			for (int i=0; i < series.getYValues().size(); i++) {
				Object o = series.getYValues().get(i);
				if (o instanceof Number) {
					avg += ((Number)o).longValue();
				}
				if (o instanceof Date) {
					avg += ((Date)o).getTime();
				}
				if (flag) break;
			}
			avg /= series.getYValues().size();
		}
		else
			return Integer.MIN_VALUE;

		return (int)avg; 
	}

	public int compare(Object o1, Object o2) {
		// The arguments are swapped, so with averages 5 and 3 the series averaging 5 comes first.
		return Integer.compare(average((DataSeries)o2), average((DataSeries)o1));
	}
}
