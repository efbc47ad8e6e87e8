package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 
 * Wrapper class for a collection of {@link DataSeries} belonging to one source.
 */
class SeriesRegistry {
	
	private Set series;
	
	private Comparator comparator;
	
	protected SeriesRegistry() {
		series = new HashSet();
		comparator = new SeriesDateComparator();
	}
	
	/**
	 * Returns a {@link DataSeries} with the requested name. If a series with the name
	 * does not exist, a new empty {@link DataSeries} is created.
	 * 
	 * @param seriesName
	 *            name of {@link DataSeries}
	 * @return {@link DataSeries} with the requested name
	 */
	protected synchronized DataSeries getOrCreateSeries(String seriesName) {
		for (Iterator it = series.iterator(); it.hasNext();) {
			DataSeries ds = (DataSeries) it.next();
			if (ds.getName().equals(seriesName)) { return ds; }
		}
		return new TimeSeries(seriesName);
	}
	
	/**
	 * Gets all {@link DataSeries} which contain the date specified.
	 * 
	 * @param date
	 *            the {@link Date} to be searched for
	 * @return {@link Set} of all {@link DataSeries} with the date
	 */
	protected synchronized Set getSeriesByDate(Date date) {
		Set result = new HashSet();
		for (Iterator it = series.iterator(); it.hasNext();) {
			DataSeries ds = (DataSeries) it.next();
			int count = ds.getDateCount();
			for (int i = 0; i < count; i++) {
				if (ds.getDateAt(i).equals(date)) {
					result.add(ds);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Gets the names of all the {@link DataSeries} in the {@link SeriesRegistry}.
	 * 
	 * @return {@link Set} of series names
	 */
	protected synchronized Set getSeriesNames() {
		Set result = new HashSet();
		for (Iterator it = series.iterator(); it.hasNext();) {
			String name = ((DataSeries) it.next()).getName();
			if (!result.contains(name)) {
				result.add(name);
			}
		}
		return result;
	}
	
	/**
	 * Returns the points of all the {@link DataSeries} in the {@link SeriesRegistry}.
	 * 
	 * @return {@link Set} of points used by the {@link DataSeries} in this {@link SeriesRegistry}.
	 */
	protected synchronized Set getDates() {
		SortedSet result = new TreeSet(comparator);
		for (Iterator it = series.iterator(); it.hasNext();) {
			DataSeries ds = (DataSeries) it.next();
			int count = ds.getDateCount();
			for (int i = 0; i < count; i++) {
				Date date = ds.getDateAt(i);
				if (!result.contains(date)) {
					result.add(date);
				}
			}
		}
		return result;
	}
	
	/**
	 * Adds a {@link DataSeries} to the {@link SeriesRegistry}. This has no effect if the {@link DataSeries} is already in the {@link SeriesRegistry}.
	 * 
	 * @param ds
	 *            the {@link DataSeries} to be added
	 */
	protected synchronized void addSeries(DataSeries ds) {
		series.add(ds);
	}
	
	/**
	 * Adds a value to a {@link DataSeries}. If no {@link DataSeries} with the specified name exists, a new one is created.
	 * 
	 * @param date
	 *            {@link Date} to add to the {@link DataSeries}
	 * @param value
	 *            the value associated with <code>date</code>
	 * @param seriesName
	 *            name of the {@link DataSeries} to add <code>value</code> to
	 */
	protected synchronized void addValue(String seriesName, Date date, Number value) {
		TimeSeries ds = findSeries(seriesName);
		if (ds == null) {
			ds = new TimeSeries(seriesName);
			ds.addPoint(date, value);
			series.add(ds);
		} else {
			ds.addPoint(date, value);
		}
	}
	
	private TimeSeries findSeries(String seriesName) {
		for (Iterator it = series.iterator(); it.hasNext();) {
			TimeSeries ts = (TimeSeries) it.next();
			if (ts.getName().equals(seriesName)) { return ts; }
		}
		return null;
	}
	
}
