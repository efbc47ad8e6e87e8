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

    private Map<K, ListItem<K2>> forward = new LinkedHashMap<K, ListItem<K2>>();

    private Map<K2, K> reverse = new LinkedHashMap<K2, K>();

    public void put(K key, ListItem<K2> val) {
        forward.put(key, val);
        reverse.put(val.getKey(), key);
    }

    public K findKey(K2 key) {
        return reverse.get(key);
    }

    public ListItem<K2> get(K key) {
        return forward.get(key);
    }

    public ListItem<K2> getByReverseKey(K2 reverseKey) {
        K key = findKey(reverseKey);
        return forward.get(key);
    }

	public Map<K, ListItem<K2>> getForwardMap() {
		return forward;
	}

    public List<ListItem<K2>> values() {
        return new ArrayList<ListItem<K2>>(forward.values());
    }

}
