package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * <p>The PerformanceStore is the base class for storing and retrieving measurement data. Each store can have any number of
 * counter groups, which hold the series grouped by group names.</p>
 * @see com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterGroup
 */
public class PerformanceStore implements MeasurementSource {
	private Map seriesByName;
	private final String storeName;
	private Comparator dateOrder;
	private Comparator nameOrder;

	/**
	 * Returns a new PerformanceStore with the given name.
	 * @param storeName The name of the store
	 */
	public PerformanceStore(String storeName) {
		this.storeName = storeName;
		this.seriesByName = new HashMap();
		this.nameOrder = new NameComparator();
		this.dateOrder = new DateComparator();
	}

	/**
	 * <p>Utility method to register a new series with the given name into a counter group.
	 * If the store doesn't have a counter group with the given name, a new one will be created for it.
	 * The series will then be added to this store.</p>
	 * @param groupName The CounterGroup name to add the series to
	 * @param series The series to add
	 */
	protected void registerSeries(String groupName, Series series) {
		if (!seriesByName.containsKey(groupName)) {
			seriesByName.put(groupName, new CounterGroup());
		}
		((CounterGroup) seriesByName.get(groupName)).addSeries(series);
	}

	/**
	 * <p>Utility method to add a new value, in a specific date, into a series with the given name.
	 * If the store doesn't have a group with the given name, a new one will be created for it.<br>
	 * If the group doesn't have a series with the given name, a new one will be created for it.</p>
	 * <p><b>
	 * Each series name must be unique, otherwise this method won't work as expected!!</b></p>
	 * @param groupName The group name
	 * @param seriesName The series name to add the data point
	 * @param defaultDate The date of the data point
	 * @param value The value of the data point
	 */
	public void addValue(String groupName, String seriesName, Date defaultDate, Number value) {
		if (!seriesByName.containsKey(groupName)) {
			seriesByName.put(groupName, new CounterGroup());
		}
		((CounterGroup) seriesByName.get(groupName)).addValue(seriesName, defaultDate, value);
	}

	private static String defaultName = "";

	/** Returns the default data store name. **/
	public static String getDefaultName() {
		return defaultName;
	}

	/**
	 * Sets the default data store name.
	 */
	public static void setDefaultName(String newName) {
		defaultName = newName;
	}

	/**
	 * Returns a sorted array of the group names in this store.
	 * @return A sorted array of the group names in this store
	 */
	@Override
	public String[] getGroupNames() {
		SortedSet names = new TreeSet(new NaturalOrderComparator());
		names.addAll(seriesByName.keySet());
		return (String[]) names.toArray(new String[0]);
	}

	/**
	 * Returns a sorted array of the series names in a given group name
	 * @param groupName The group name
	 * @return A sorted array of the series names in a given group name
	 */
	@Override
	public String[] getSeriesNames(String groupName) {
		if (groupName != null) {
			CounterGroup group = (CounterGroup) seriesByName.get(groupName);
			if (group != null) {
				SortedSet seriesNames = new TreeSet(nameOrder);
				seriesNames.addAll(group.names());
				return (String[]) seriesNames.toArray(new String[0]);
			}
		}
		return new String[0];
	}

	/**
	 * Returns a sorted array of all dates in a given group name
	 * @param groupName The group name
	 * @return A sorted array of the dates in which some serie in this group is measured
	 */
	@Override
	public Date[] getDates(String groupName) {
		if (groupName != null) {
			CounterGroup group = (CounterGroup) seriesByName.get(groupName);
			if (group != null) {
				SortedSet timestampNames = new TreeSet(dateOrder);
				timestampNames.addAll(group.dates());
				return (Date[]) timestampNames.toArray(new Date[0]);
			}
		}
		return new Date[0];
	}

	/**
	 * Returns a series given a group name and a series name. If no such series is found in the group, a new empty one is returned.
	 * @param groupName The group name
	 * @param seriesAlias The name of the serie to return
	 * @return A series stored in the given counter group name and alias. If the counter group doesn't exist, the PerformanceStore contains no series with the given name,
	 * or any of the given arguments are null, an empty series will be returned.
	 */
	@Override
	public Series getSeries(String groupName, String seriesAlias) {
		if ((groupName == null) || (seriesAlias == null)) {
			return new NamedSeries(seriesAlias);
		}
		CounterGroup group = (CounterGroup) seriesByName.get(groupName);
		if (group != null) {
			return group.findByName(seriesAlias);
		}
		return new NamedSeries(seriesAlias);
	}

	/**
	 * Returns a sorted array of the series that are containing a value in the given date
	 * @param groupName The group name
	 * @param dateWhenMeasured The date in which some serie in this group is measured
	 * @return The series containing at least one data point in the given date
	 */
	@Override
	public Series[] getSeries(String groupName, Date dateWhenMeasured) {
		if ((groupName == null) || (dateWhenMeasured == null)) {
			return new Series[0];
		}
		CounterGroup group = (CounterGroup) seriesByName.get(groupName);
		if (group != null) {
			SortedSet seriesNames = new TreeSet(nameOrder);
			Set series = group.findByDate(dateWhenMeasured);
			seriesNames.addAll(series);
			return (Series[]) seriesNames.toArray(new Series[0]);
		}
		return new Series[0];
	}

	/**
	 * Returns the name of this store
	 * @return The store name
	 */
	@Override
	public String getName() {
		return storeName;
	}

	/**
	 * <p> Sets the comparator to be used to sort the names when there are operations
	 * requesting the list of series names, sorted by name.</p>
	 * @param nameOrderComparator The Comparator to use for sorting the names
	 * @see #getSeriesNames(String)
	 */
	@Override
	public void setNameComparator(Comparator nameOrderComparator) {
		this.nameOrder = nameOrderComparator;
	}
}
