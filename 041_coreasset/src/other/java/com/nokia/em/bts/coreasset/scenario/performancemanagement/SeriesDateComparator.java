package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

/**
 * 
 * Compares {@link DataSeries} objects by their first date (position 0), or {@link Date} objects.
 */
public class SeriesDateComparator implements Comparator {
	
	@Override
	public int compare(Object arg0, Object arg1) {
		Object d1 = arg0;
		Object d2 = arg1;
		if ((d1 instanceof DataSeries) && (d2 instanceof DataSeries)) {
			d1 = ((DataSeries) arg0).getDateAt(0);
			d2 = ((DataSeries) arg1).getDateAt(0);
		}
		if ((d1 instanceof Date) && (d2 instanceof Date)) {
			return ((Date) d1).compareTo((Date) d2);
		} else { throw new ClassCastException(); }
	}
	
}
