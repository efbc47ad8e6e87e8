/*
 * Helpers that report whether a check passes for any element of a collection or map. They always
 * run the check on every element, so checks with side effects, such as writing values, all take
 * effect.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class SyncHelper {
	public static final String PRIMARY_TEXT = decode("");
	public static final String SECONDARY_TEXT = decode("");
	public static boolean flowFlag = false;
	
	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 18;
				break;
			default:
				mask = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static <T> boolean anyMatch(Collection<T> col, Function<T, Boolean> check) {
		// The check is called before the running result is read, so it is never skipped. For [a,
		// b] with check(a) true, the steps are false, then check(a) || false = true, then check(b)
		// || true, and check(b) still runs. The combiner only joins partial results in parallel
		// streams.
		return col.stream().reduce(false, (x1, x2) -> check.apply(x2) || x1, (x1, x2) -> x1 || x2);
	}
	
	public static <U, V> boolean anyMatchEntry(Map<U, V> map, BiFunction<U, V, Boolean> check) {
		// Gives the check each entry's key and value, and visits every entry.
		return anyMatch(map.entrySet(), (e) -> check.apply(e.getKey(), e.getValue()));
	}
}
