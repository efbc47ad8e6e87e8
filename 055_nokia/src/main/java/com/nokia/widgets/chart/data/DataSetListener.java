package com.nokia.widgets.chart.data;

/** 
 *
 * Listener for XY data set changes
 */
public interface DataSetListener {
	/**
	 * Called after the series has been added.
	 */
	void seriesAdded(XYDataSet dataSet, XYSeries series);
	void seriesRemoved(XYDataSet dataSet, XYSeries series);
	void seriesUpdated(XYDataSet dataSet, XYSeries series);
}
