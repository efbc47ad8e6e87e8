/*
 * Boolean helpers that apply a matcher to each element of a collection, or to each map entry, and
 * report whether any call returned true.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class CollectionUtil {

	// applies the matcher to every element, then combines the results
	public static <T> boolean anyMatch(Collection<T> collection, Function<T, Boolean> matcher) {

		// An empty collection yields the identity value false; a null Boolean from the matcher
		// would throw when unboxed.
		return collection.stream().reduce(false, (ret, x) -> matcher.apply(x) || ret, (a, b) -> a || b);
	}

	public static <U, V> boolean anyEntryMatch(Map<U, V> map, BiFunction<U, V, Boolean> matcher) {
		// Each entry is visited once, with its key and value passed as separate arguments.
		return anyMatch(map.entrySet(), e -> matcher.apply(e.getKey(), e.getValue()));
	}
	
}
