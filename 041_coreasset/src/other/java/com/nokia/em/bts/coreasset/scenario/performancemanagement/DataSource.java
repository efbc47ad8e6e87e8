package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

/**
 * 
 * The {@link DataSource} interface provides methods which informs about the sources, measurements and dates represented by {@link DataSeries}. Implementers of this interface can also provide suitable {@link DataSeries} objects representing that data.
 * 
 * @see DataSeries
 */
public interface DataSource {
	
	public String[] getSourceNames();
	
	public String[] getMeasurementNames(String sourceName);
	
	public Date[] getDates(String sourceName);
	
	public DataSeries getSeries(String sourceName, String measurementName);
	
	public DataSeries[] getSeriesByDate(String sourceName, Date date);
	
	public String getId();
	
	public void setNameComparator(Comparator nameComparator);
	
}
