/*
 * Read-only view of a named series whose dates and numeric values are reached by position, with
 * dates and values counted separately.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Date;

public interface DataSeries {
	
	public String getName();
	
	public Date getDateAt(int location);
	
	public int indexOfDate(Date date);
	
	public Number getValueAt(int location);
	
	public int getDateCount();
	
	public int getValueCount();
	
}
