/*
 * Keeps a key-to-value map and a value-to-key map, both in insertion order, written together by
 * put and cleared together so lookups work in both directions.
 */
package com.nokia.em.bts.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrossMapper<K, V>
{
	Map<K, V> myItems = new LinkedHashMap<K, V>();

	Map<V, K> myItemsCrossMapping = new LinkedHashMap<V, K>();

	public void put(K aKey, V aValue)
	{
		myItems.put(aKey, aValue);
		// A repeated value takes the newest key here, while a replaced key's old value keeps its
		// stale reverse entry.
		myItemsCrossMapping.put(aValue, aKey);
	}

	public K getKey(V aItemValue)
	{
		return myItemsCrossMapping.get(aItemValue);
	}

	public V get(K aKey)
	{
		return myItems.get(aKey);
	}

	public V getByItemValue(V aItemValue)
	{
		K key = getKey(aItemValue);
		return myItems.get((Object) key);
	}

	public Map<K, V> itemsAsMap()
	{
		return myItems;
	}

	public List<V> itemsAsList()
	{
		return new ArrayList<V>(myItems.values());
	}

	public void clear()
	{
		myItems.clear();
		myItemsCrossMapping.clear();
	}
}
