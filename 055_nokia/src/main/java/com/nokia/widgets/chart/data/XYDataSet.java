package com.nokia.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * This class contains all data for an XY graph.
 * It may contain more than one series.
 *
 */
public class XYDataSet implements Observer
{
	protected List mySeries = new ArrayList();
	protected List<DataSetListener> myListeners = new ArrayList<DataSetListener>();
	protected Comparator mySeriesComparator;

	public XYDataSet() {
		setSeriesComparator(new DefaultSeriesComparator());
	}

	public XYDataSet(XYSeries series)
	{
		this(new XYSeries[] { series });
	}

	public XYDataSet(XYSeries[] series)
	{
		this();
		for (int i=0; i < series.length; i++) {
			add(series[i]);
		}
	}

	/**
	 * Used to create xy data set suitable for pie chart rendering.
	 * @param pieChartData List of XYPair's with the pie chart data, i.e.
	 * with name of the pie chart slice (x value) and its size (y value).
	 * Points whose x is not a String or whose y is not a Double are skipped.
	 * @return a data set with one series per valid point.
	 */
	public static XYDataSet createPieChartDataSet(List<XYPair> pieChartData) {
		XYDataSet newDataSet = new XYDataSet();
		for (XYPair point : pieChartData)
		{
			if (point.getX() instanceof String && point.getY() instanceof Double) {
				XYSeries newSeries = new XYSeries((String)point.getX());
				newSeries.addXYPair(point);
				newDataSet.add(newSeries);
			}
		}
		return newDataSet;
	}

	/**
	 *  Add a new series.
	 * Each series in a data set must have unique name and not empty.
	 */
	public void add(XYSeries newSeries)
	{
		// Empty series are silently ignored, so they never reach listeners or name checks.
		if (newSeries.getXYPairsCount() == 0)
			return;
		// Names must be non-empty and unique within the set, because lookup and removal go by
		// name.
		if ( newSeries.getName() == null ||
			newSeries.getName().length() == 0 ||
			getSeries(newSeries.getName()) != null )
		{
				throw new IllegalArgumentException("A data set must have NON-EMPTY and UNIQUE name!");
		}
		// Registering as observer lets changes inside the series reach listeners through update().
		newSeries.addObserver(this);
		mySeries.add(newSeries);
		fireSeriesAdded(newSeries);
	}

	public void addAll(List<XYSeries> seriesList)
	{
		for (Iterator iterator = seriesList.iterator(); iterator.hasNext();)
		{
			XYSeries series = (XYSeries) iterator.next();
			add(series);
		}
	}

	/**
	 * Removes only the first series with this name; an unknown name does nothing.
	 */
	public void remove(String seriesName)
	{
		XYSeries toRemove = null;
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			if (series.getName().equals(seriesName))
			{
				toRemove = series;
				break;
			}
		}
		if (toRemove != null)
		{
			toRemove.deleteObserver(this);
			mySeries.remove(toRemove);
			fireSeriesRemoved(toRemove);
		}
	}

	public List<XYSeries> getAllSeries()
	{
		// Returns the live internal list, so changes to it bypass the observer registration and
		// listener events.
		return mySeries;
	}

	public int getSeriesCount()
	{
		return mySeries.size();
	}

	/** @return the series with this name or NULL if no series with this name exists */
	public XYSeries getSeries(String seriesName)
	{
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			if (series.getName().equals(seriesName))
			{
				return series;
			}
		}
		return null;
	}

	/** Returns the joint x values of all series */
	public List getXValues()
	{
		// LinkedHashSet drops duplicates while keeping first-seen order across series.
		Set values = new LinkedHashSet();
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			values.addAll(series.getXValues());
		}
		return new ArrayList(values);
	}

	/** Returns the joint y values of all series */
	public List getYValues()
	{
		Set values = new LinkedHashSet();
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			values.addAll(series.getYValues());
		}
		return new ArrayList(values);
	}

	/**
	 * Heuristically decides the default values for the X axis.
	 * Finds the series with the MAXIMUM number of x values,
	 * returns these x values as default values for the X axis.
	 * @return List of X axis values.
	 */
	public List getDefaultXAxisValues()
	{
		int valuesCount = 0; 
		List defaultValues = new ArrayList();
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			// The strict comparison keeps the earliest series on ties; with no series an empty
			// list is returned.
			if (series.getXValues().size() > valuesCount)
			{
				valuesCount = series.getXValues().size();
				defaultValues = series.getXValues();
			}
		}
		return defaultValues;
	}

	/**
	 * Heuristically decides the default values for the Y axis.
	 * Finds the series with the MAXIMUM number of y values, 
	 * returns these y values as default values for the Y axis.
	 * @return List of Y axis values.
	 */
	public List getDefaultYAxisValues()
	{
		int valuesCount = 0; 
		List defaultValues = new ArrayList();
		for (int i = 0; i < mySeries.size(); i++)
		{
			XYSeries series = (XYSeries) mySeries.get(i);
			if (series.getYValues().size() > valuesCount)
			{
				valuesCount = series.getYValues().size();
				defaultValues = series.getYValues();
			}
		}
		return defaultValues;
	}

	public void removeAll()
	{
		// Observers are detached first so no further updates arrive for series being removed.
		for (int i = 0; i < mySeries.size(); i++)
		{
			((Observable)mySeries.get(i)).deleteObserver(this);
		}
		
		// The copy lets the list be cleared before events fire, so listeners already see the set
		// without these series.
		List series = new ArrayList();
		series.addAll(mySeries);
		mySeries.clear();
		
		for (int i = 0; i < series.size(); i++) {
			fireSeriesRemoved((XYSeries) series.get(i));
		}
		series.clear();
		series = null;
	}

	public void addDataSetListener(DataSetListener listener)
	{
		myListeners.add(listener);
	}

	public void removeDataSetListener(DataSetListener listener)
	{
		myListeners.remove(listener);
	}

	public void setThresholdColor(Color color) {
		for (int i = 0; i < mySeries.size(); i ++) {
			XYSeries series = (XYSeries) mySeries.get(i);
			series.setThresholdColor(color);
		}
	}

	public void setThresholdValue(double value) {
		for (int i = 0; i < mySeries.size(); i ++) {
			XYSeries series = (XYSeries) mySeries.get(i);
			series.setThresholdValue(new Double(value));
		}
	}
	
	/**
	 * Reorders series in place using the current comparator, by default DefaultSeriesComparator.
	 */
	public void sort() {
		Collections.sort(mySeries, mySeriesComparator);
	}

	public void setSeriesComparator(Comparator comparator) {
		this.mySeriesComparator = comparator;
	}

	protected void fireSeriesAdded(XYSeries series)
	{
		for (int i = 0; i < myListeners.size(); i++)
			myListeners.get(i).seriesAdded(this, series);
	}

	protected void fireSeriesRemoved(XYSeries series)
	{
		for (int i = 0; i < myListeners.size(); i++)
			myListeners.get(i).seriesRemoved(this, series);
	}

	/**
	 * Called by an observed XYSeries; the cast holds because only XYSeries are registered.
	 */
	public void update(Observable o, Object arg)
	{
		for (int i = 0; i < myListeners.size(); i++)
			myListeners.get(i).seriesUpdated(this, (XYSeries)o);		
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("{");
		for (Iterator iterator2 = mySeries.iterator(); iterator2.hasNext();)
		{
			XYSeries series = (XYSeries) iterator2.next();
			buffer.append(series).append(",");
		}
		// Drops the trailing comma, but only when at least one series was appended.
		if (mySeries.size() > 0)
			buffer.deleteCharAt(buffer.length()-1);
		buffer.append("}");

		return buffer.toString();
	}
}
