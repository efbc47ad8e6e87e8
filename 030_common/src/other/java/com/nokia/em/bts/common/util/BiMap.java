/*
 * Two-way map that keeps a forward and a reverse insertion-ordered map in step, so the key stored
 * for a value can be looked up.
 */
package com.nokia.em.bts.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class BiMap<K, V> {
   private Map<K, V> forward = new LinkedHashMap<>();
   private Map<V, K> reverse = new LinkedHashMap<>();

   public void put(K key, V value) {
      this.forward.put(key, value);
      // A value already mapped from another key gets its reverse entry replaced, so getKey returns
      // the latest key.
      this.reverse.put(value, key);
   }

   public K getKey(V value) {
      return this.reverse.get(value);
   }
}
