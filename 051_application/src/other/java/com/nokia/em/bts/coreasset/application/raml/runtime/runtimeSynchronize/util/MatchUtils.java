/*
 * Reports whether any element of a collection, or any entry of a map, satisfies a predicate, with
 * anyMatchEntry handing map entries to anyMatch; also holds two string constants unmasked by
 * decode at class load.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class MatchUtils {

  public static final String keyOne = decode("");
  public static final String keyTwo = decode("");

  // string constants are stored XOR-masked
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The mask cycles through five values by character index, so index 6 gets the same mask as
      // index 1.
      switch (i % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static <T> boolean anyMatch(Collection<T> s, Function<T, Boolean> m) {
    // m is applied to every element because m.apply(e) runs before b is checked; an empty
    // collection yields false, and a null result from m throws on unboxing.
    return s.stream().reduce(false, (b, e) -> m.apply(e) || b, (a, b) -> a || b);
  }

  public static <U, V> boolean anyMatchEntry(final Map<U, V> nodeToSync,
      final BiFunction<U, V, Boolean> fun) {
    return anyMatch(nodeToSync.entrySet(), (enty) -> (Boolean) fun.apply(enty.getKey(),
        enty.getValue()));
  }
}
