/*
 * Maps keys to Choice values and keeps a reverse index from each Choice's own key back to the
 * forward key. Only put() updates both maps, so lookups by either key agree only for entries added
 * through put().
 */
package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BiMap is a bidirectional map. Both keys can be used for retrieval.
 * 
 */
public class BiMap<K, K2> {

    private Map<K, Choice<K2>> forward = new LinkedHashMap<K, Choice<K2>>();

    private Map<K2, K> reverse = new LinkedHashMap<K2, K>();

    public void put(K key, Choice<K2> val) {
        forward.put(key, val);
        // Putting an existing key again leaves the old Choice's reverse entry in place, and a
        // reused Choice key now points to the newer forward key.
        reverse.put(val.getKey(), key);
    }

    public K findKey(K2 key) {
        return reverse.get(key);
    }

    public Choice<K2> get(K key) {
        return forward.get(key);
    }

    /**
     * An unknown reverse key gives a null forward key, so the result is null unless a null key was
     * stored.
     */
    public Choice<K2> getByReverseKey(K2 reverseKey) {
        K key = findKey(reverseKey);
        return forward.get(key);
    }

	/**
	 * Returns the live forward map; changes made through it bypass the reverse index.
	 */
	public Map<K, Choice<K2>> getForwardMap() {
		return forward;
	}

    /**
     * A copy in insertion order, so changing the list does not affect the map.
     */
    public List<Choice<K2>> values() {
        return new ArrayList<Choice<K2>>(forward.values());
    }

}
