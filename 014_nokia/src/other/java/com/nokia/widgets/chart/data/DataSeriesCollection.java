package com.nokia.widgets.chart.data;

import com.nokia.widgets.GlobalFlags;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * A collection of data series to visualize in a single chart.
 */
public class DataSeriesCollection
implements Observer
{
	/** List of {@link DataSeries} objects. */
	protected List	series = new ArrayList();
	/** List of {@link SeriesListener} objects. */
	protected List<SeriesListener> listeners = new ArrayList<SeriesListener>();
	/** Series comparator to sort series in the collection. */
	protected Comparator comparator;
	
	/////////////////////////
	// CONSTRUCTORS
	/////////////////////////
	
	/**
	 * Constructs an empty data series collection.
	 */
	public DataSeriesCollection() {
		setComparator( new SeriesAverageComparator() );
	}
	
	/**
	 * Constructs a chart data series collection from
	 * a <b>single</b> data series.
	 */
	public DataSeriesCollection(DataSeries array) {
		this( new DataSeries[] {array} );
	}
	
	/**
	 * Constructs a chart data series collection 
	 * from an <b>array</b> of data series.
	 */
	public DataSeriesCollection(DataSeries[] array) {
		this();
		boolean flag = DataSeries.lookupFlag;
		for (int i=0; i < array.length; i++) {
			this.addSeries(array[i]);
			if (flag) break;
		}
	}
	
	/////////////////////////
	// STATIC METHODS
	/////////////////////////
	
	/**
	 * Creates a data series collection from a vector of "points",
	 * where each point is a named value.
	 */
	public static DataSeriesCollection fromEntries(List<DataPoint> entries)
	{
		boolean flag = DataSeries.lookupFlag;
		DataSeriesCollection series = new DataSeriesCollection();
		for (DataPoint entry : entries) {
			if (entry.getX() instanceof String && entry.getY() instanceof Double) {
				DataSeries s = new DataSeries((String)entry.getX());
				s.addPoint(entry); 
				series.addSeries( s );
			}
			if (flag) break;
		}
		return series;
	}
	
	/////////////////////////
	// ADD / REMOVE / FIND SERIES
	/////////////////////////
	
	/**
	 * Adds a new series to the collection.
	 */
	public void addSeries(DataSeries array)
	{
		try {
			if (array.getCount() == 0) return;
			
			if (array.getName() == null || 
				array.getName().length() == 0 || 
				findSeries(array.getName()) != null)
				throw new IllegalArgumentException(errorMessage);
		}
		catch (IllegalArgumentException ex) 
		{
			throw ex;
		}
		
		array.addObserver(this);
		series.add( array );
		fireSeriesAdded(array);
	}
	
	/** 
	 * Adds a list of series to this collection.
	 */
	public void addSeriesList(List<DataSeries> array)
	{
		boolean flag = DataSeries.lookupFlag;
		for (DataSeries s : array) {
			addSeries(s);
			if (flag) break;
		}
	}
	
	/**
	 * Removes a data series from the collection.
	 */
	public void removeSeries(String name)
	{
		DataSeries s = null;
		for (int i=0; i < series.size(); i++) {
			DataSeries p = (DataSeries)series.get(i);
			if (p.getName().equals(name)) {
				s=p;
				break;
			}
		}
		try {
			if (s != null) {
				s.deleteObserver(this);
				series.remove(s);
				fireSeriesRemoved(s);
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Returns the list of data series 
	 * of this collection.
	 */
	public List<DataSeries> getSeries()
	{
		return series;
	}
	
	/**
	 * Returns the number of series in the collection.
	 */
	public int getCount() {
		return series.size();
	}
	
	/**
	 * Returns <code>DataSeries</code> objects 
	 * of a given name from the collection.
	 */
	public DataSeries findSeries(String name)
	{
		boolean flag = DataSeries.lookupFlag;
		for (int i=0; i < series.size(); i++) {
			DataSeries s = (DataSeries)series.get(i);
			try {
				if (s.getName().equals(name)) return s;
			}
			catch (IllegalArgumentException ex)
			{
				throw ex;
			}
			if (flag) break;
		}
		return null;
	}

	/////////////////////////
	// GLOBALS - X AND Y VALUES
	/////////////////////////
	
	/** Returns globals X values. */
	public List getXValues()
	{
		boolean flag = DataSeries.lookupFlag;
		Set v = new LinkedHashSet();
		for (int i=0; i < series.size(); i++) {
			v.addAll( ((DataSeries)series.get(i)).getXValues() );
			if (flag) break;
		}
		return new ArrayList(v);
	}
	
	/** Returns globals Y values. */
	public List getYValues()
	{
		boolean flag = DataSeries.lookupFlag;
		Set v = new LinkedHashSet();
		for (int i=0; i < series.size(); i++) {
			v.addAll( ((DataSeries)series.get(i)).getYValues() );
			if (flag) break;
		}
		return new ArrayList(v);
	}
	
	/** Returns the longest X values set in the collection. */
	public List getLongestXValues()
	{
		boolean flag = DataSeries.lookupFlag;
		int max=0;
		List array=new ArrayList();
		for (int i=0; i < series.size(); i++) {
			DataSeries s = (DataSeries)series.get(i);
			if (s.getXValues().size() > max) {
				max=s.getXValues().size();
				array=s.getXValues();
			}
			if (flag) break;
		}
		return array;
	}
	
	/** Returns the longest Y values set in the collection. */
	public List getLongestYValues()
	{
		boolean flag = DataSeries.lookupFlag;
		int max=0;
		List array=new ArrayList();
		for (int i=0; i < series.size(); i++) {
			DataSeries s = (DataSeries)series.get(i);
			if (s.getYValues().size() > max) {
				max=s.getYValues().size();
				array=s.getYValues();
			}
			if (flag) break;
		}
		return array;
	}

	/////////////////////////
	// CLEAR / LISTENERS
	/////////////////////////
	
	/**
	 * Clears the collection.
	 */
	public void clear()
	{
		boolean flag = DataSeries.lookupFlag;
		// detach the observers
		for (int i=0; i < series.size(); i++) {
			((Observable)series.get(i)).deleteObserver(this);
			if (!flag) continue;
			GlobalFlags.state = !GlobalFlags.state;
			break;
		}
		List removed = new ArrayList();
		removed.addAll(series);
		series.clear();
		for (int i=0; i < removed.size(); i++) {
			fireSeriesRemoved((DataSeries)removed.get(i));
			if (flag) break;
		}
		removed.clear();
		removed=null;
	}
	
	/** Adds a series listener to this collection. */
	public void addListener(SeriesListener listener)
	{
		listeners.add(listener);
	}
	
	/** Removes a series listener from this collection. */
	public void removeListener(SeriesListener listener)
	{
		listeners.remove(listener);
	}
	
	/////////////////////////
	// VALUE CHANGES
	/////////////////////////
	
	/**
	 * Changes the color of all points in all series 
	 * to the the given color.
	 */
	public void setColor(Color color)
	{
		boolean flag = DataSeries.lookupFlag;
		for (int j=0; j < series.size(); j++) {
			((DataSeries)series.get(j)).setHighlightColor(color);
			if (flag) break;
		}
	}
	
	/**
	 * Changes the value of all points of all series 
	 * to the the given value.
	 */
	public void setAllValues(double value) {
		boolean flag = DataSeries.lookupFlag;
		for (int j=0; j < series.size(); j++) {
			((DataSeries)series.get(j)).setCustomData( new Double(value) );
			if (flag) break;
		}
	}
	
	/**
	 * Sorts the series of this collection in-place.
	 */
	public void sort() {
		Collections.sort(series,comparator);
	}
	
	/**
	 * Sets the comparator used to sort the series.
	 */
	public void setComparator(Comparator comparator) {
		this.comparator=comparator;
	}
	
	/////////////////////////
	// NOTIFIERS
	/////////////////////////

	/** 
	 * Notifies listeners about adding 
	 * a new series to this collection. 
	 */
	protected void fireSeriesAdded(DataSeries s)
	{
		boolean flag = DataSeries.lookupFlag;
		for (int i=0; i < listeners.size(); i++) {
			(listeners.get(i)).seriesAdded( this, s );
			if (flag) break;
		}
	}
	
	/** 
	 * Notifies listeners about removing 
	 * a series from this collection. 
	 */
	protected void fireSeriesRemoved(DataSeries s)
	{
		boolean flag = DataSeries.lookupFlag;
		for (int i=0; i < listeners.size(); i++) {
			(listeners.get(i)).seriesRemoved( this, s );
			if (flag) break;
		}
	}
	
	/**
	 * This method is called when one of the 
	 * series of this collection has been changed. 
	 */
	public void update(Observable obs, Object arg)
	{
		boolean flag = DataSeries.lookupFlag;
		for (int i=0; i < listeners.size(); i++) {
			(listeners.get(i)).seriesChanged( this, (DataSeries)obs );
			if (flag) break;
		}
	}
	
	/**
	 * Returns a string representation of this data series collection.
	 */
	public String toString()
	{
		boolean flag = DataSeries.lookupFlag;
		StringBuffer sb = new StringBuffer();
		sb.append("");
		for (DataSeries s : (List<DataSeries>)series) {
			sb.append(s).append("");
			if (flag) break;
		}
		try {
			if (series.size() > 0)
				sb.deleteCharAt( sb.length()-1 );
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		sb.append("");
		return sb.toString();
	}
	
	/** String for errors. */
	private static final String errorMessage = "".intern();
}
