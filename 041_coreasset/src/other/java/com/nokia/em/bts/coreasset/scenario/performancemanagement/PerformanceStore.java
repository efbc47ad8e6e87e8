/*
 * Keeps per-source groups of named time series in memory and answers DataSource queries from them.
 * Values arrive through addValue, and whole series through addSeries; each creates the source's
 * SeriesRegistry on first use. Queries look up the registry by source name and copy its names,
 * dates or series into a TreeSet, so results come back sorted. Unknown or null sources give empty
 * arrays, except getSeries, which returns a new empty TimeSeries.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * @see DataSource
 */
public class PerformanceStore implements DataSource {
	
	/**
	 * Maps source name to its SeriesRegistry. HashMap order does not matter because the listing
	 * queries re-sort their results.
	 */
	private Map registries;
	
	/**
	 * Orders measurement names and the series returned for a date. It defaults to
	 * SeriesNameComparator and can be replaced through setNameComparator.
	 */
	private Comparator nameComparator;
	
	/**
	 * Orders dates ascending, the reverse of DateComparator.
	 */
	private Comparator dateComparator;
	
	private final String id;
	
	/**
	 * Creates an empty {@link PerformanceStore} with id.
	 * 
	 * @param id
	 *            id of {@link PerformanceStore}
	 */
	public PerformanceStore(String id) {
		this.id = id;
		this.registries = new HashMap();
		this.nameComparator = new SeriesNameComparator();
		this.dateComparator = new SeriesDateComparator();
	}
	
	protected void addSeries(String sourceName, DataSeries ds) {
		if (!registries.containsKey(sourceName)) {
			registries.put(sourceName, new SeriesRegistry());
		}
		((SeriesRegistry) registries.get(sourceName)).addSeries(ds);
	}
	
	public void addValue(String sourceName, String seriesName, Date date, Number value) {
		if (!registries.containsKey(sourceName)) {
			registries.put(sourceName, new SeriesRegistry());
		}
		((SeriesRegistry) registries.get(sourceName)).addValue(seriesName, date, value);
	}
	
	/**
	 * Static, so one value is shared by all instances; it is only stored and returned here.
	 */
	private static String namespace = "";
	
	public static String getNamespace() {
		return namespace;
	}
	
	public static void setNamespace(String namespace) {
		PerformanceStore.namespace = namespace;
	}
	
	@Override
	public String[] getSourceNames() {
		// Source names always sort with NaturalOrderComparator, so setNameComparator has no effect
		// on them.
		SortedSet result = new TreeSet(new NaturalOrderComparator());
		result.addAll(registries.keySet());
		return (String[]) result.toArray(new String[0]);
	}
	
	@Override
	public String[] getMeasurementNames(String sourceName) {
		if (sourceName != null) {
			SeriesRegistry sr = (SeriesRegistry) registries.get(sourceName);
			if (sr != null) {
				SortedSet result = new TreeSet(nameComparator);
				result.addAll(sr.getSeriesNames());
				return (String[]) result.toArray(new String[0]);
			}
		}
		return new String[0];
	}
	
	@Override
	public Date[] getDates(String sourceName) {
		if (sourceName != null) {
			SeriesRegistry sr = (SeriesRegistry) registries.get(sourceName);
			if (sr != null) {
				// TreeSet keeps one entry per date, oldest first.
				SortedSet result = new TreeSet(dateComparator);
				result.addAll(sr.getDates());
				return (Date[]) result.toArray(new Date[0]);
			}
		}
		return new Date[0];
	}
	
	@Override
	public DataSeries getSeries(String sourceName, String measurementName) {
		if ((sourceName != null) && (measurementName != null)) {
			SeriesRegistry sr = (SeriesRegistry) registries.get(sourceName);
			// A name with no stored series yields a new empty TimeSeries that is not added to the
			// registry, so later addValue calls do not reach it.
			if (sr != null) { return sr.getOrCreateSeries(measurementName); }
		}
		return new TimeSeries(measurementName);
	}
	
	@Override
	public DataSeries[] getSeriesByDate(String sourceName, Date date) {
		if ((sourceName != null) && (date != null)) {
			SeriesRegistry sr = (SeriesRegistry) registries.get(sourceName);
			if (sr != null) {
				// Series whose names compare equal under the name comparator collapse into one
				// entry in the result.
				SortedSet result = new TreeSet(nameComparator);
				result.addAll(sr.getSeriesByDate(date));
				return (DataSeries[]) result.toArray(new DataSeries[0]);
			}
		}
		return new DataSeries[0];
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	/**
	 * Affects only later calls to getMeasurementNames and getSeriesByDate.
	 */
	@Override
	public void setNameComparator(Comparator nameComparator) {
		this.nameComparator = nameComparator;
	}
}
