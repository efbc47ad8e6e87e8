/*
 * Sorts Row objects in ascending order of the Date held in their first value, and also accepts two
 * bare Dates directly. Only compare does real work.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/** compares rows by their first value, which must be a date
 * 
 *
 */
public class IndexedValueComparator implements java.util.Comparator {
@Override
public int compare(Object obj1, Object obj2) {

	// Rows are unwrapped only when both arguments are Rows; a Row paired with a Date is left as it
	// is and then fails the Date check.
	if (obj1 instanceof Row && obj2 instanceof Row) {
			Object value1 = ((Row)obj1).getValue(0);
			Object value2 = ((Row)obj2).getValue(0);
			obj1 = value1;
			obj2 = value2;
	}
		// Anything other than two Dates, including a null first value in a Row, ends in a
		// ClassCastException.
		if (obj1 instanceof java.util.Date && obj2 instanceof java.util.Date) {
			java.util.Date date1 = (java.util.Date) obj1;
			java.util.Date date2 = (java.util.Date) obj2;
			// An earlier date gives a negative result, so rows with earlier dates sort first.
			return(date1.compareTo(date2));
		}else {
			throw new ClassCastException();
		}	
}

/* the remaining comparator methods are not supported and return null */

@Override
public Comparator reversed() {
	return null;
}

@Override
public Comparator thenComparing(Comparator comparator) {
	return null;
}

@Override
public Comparator thenComparing(Function function, Comparator comparator) {
	return null;
}

@Override
public Comparator thenComparing(Function function) {
	return null;
}

@Override
public Comparator thenComparingInt(ToIntFunction function) {
	return null;
}

@Override
public Comparator thenComparingLong(ToLongFunction function) {
	return null;
}

@Override
public Comparator thenComparingDouble(ToDoubleFunction function) {
	return null;
}

/**
 * Interface static methods are not inherited, so these static methods leave
 * Comparator.naturalOrder() and the like unchanged; they are reached only through this class's
 * name.
 */
public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
	return null;
}

public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
	return null;
}

public static <T> Comparator<T> nullsFirst(Comparator<? super T> comparator) {
	return null;
}

public static <T> Comparator<T> nullsLast(Comparator<? super T> comparator) {
	return null;
}

public static <T, U> Comparator<T> comparing(Function<? super T, ? extends U> function, Comparator<? super U> comparator) {
	return null;
}

public static <T, U extends Comparable<? super U>> Comparator<T> comparingNatural(Function<? super T, ? extends U> function) {
	return null;
}

public static <T> Comparator<T> comparingInt(ToIntFunction<? super T> function) {
	return null;
}

public static <T> Comparator<T> comparingLong(ToLongFunction<? super T> function) {
	return null;
}

public static <T> Comparator<T> comparingDouble(ToDoubleFunction<? super T> function) {
	return null;
}
}
