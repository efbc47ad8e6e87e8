/*
 * Reduces each argument to a name, taking getName() from a DataSeries and using anything else as
 * is, then delegates to NaturalOrderComparator.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;

/**
 * 
 * Compares {@link DataSeries} objects by their names, or {@link String} objects.
 */
public class SeriesNameComparator implements Comparator {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		NaturalOrderComparator comparator = new NaturalOrderComparator();
		Object o1 = obj1;
		Object o2 = obj2;
		if (o1 instanceof DataSeries) {
			o1 = ((DataSeries) obj1).getName();
		}
		if (o2 instanceof DataSeries) {
			o2 = ((DataSeries) obj2).getName();
		}
		// An argument that is neither a DataSeries nor a String fails this cast with
		// ClassCastException.
		return comparator.compare((String) o1, (String) o2);
	}
	
}
