package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Collection of timepoints and values.
 */
public class TimeSeries implements DataSeries {
	
	private final String name;
	
	private List<Date> dates;
	
	private List<Number> values;
	
	public TimeSeries(String seriesName) {
		name = seriesName;
		dates = new ArrayList<Date>();
		values = new ArrayList<Number>();
	}
	
	/**
	 * Adds a point to this series. If a duplicate point is found, it is ignored.
	 * 
	 * @param date
	 *            {@link Date} to add to this series
	 * @param value
	 *            value associated with <code>date</code>
	 */
	public void addPoint(Date date, Number value) {
		if (!dates.contains(date)) {
			dates.add(date);
			values.add(value);
		}
	}
	
	/**
	 * Returns the name of this series.
	 * 
	 * @return the name of this series
	 */
	@Override
	public final String getName() {
		return name;
	}
	
	/**
	 * Returns date at index location
	 * 
	 * @param location
	 *            index of {@link Date} to return
	 */
	@Override
	public Date getDateAt(int location) {
		return dates.get(location);
	}
	
	/**
	 * Returns index of a date.
	 * 
	 * @param date
	 *            {@link Date} to get index of
	 * @return index of param date
	 */
	@Override
	public int indexOfDate(Date date) {
		return dates.indexOf(date);
	}
	
	/**
	 * Returns value at index location.
	 * 
	 * @param location
	 *            index of value to return
	 * @return value at index location
	 */
	@Override
	public Number getValueAt(int location) {
		return values.get(location);
	}
	
	@Override
	public int getDateCount() {
		return dates.size();
	}
	
	@Override
	public int getValueCount() {
		return values.size();
	}
	
}
