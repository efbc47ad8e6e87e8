/*
 * Keeps a map from names to items and tells registered listeners when an item is added or removed.
 * Every map access goes through methods synchronized on the registry. Listeners sit in a
 * copy-on-write set, so they can be added or removed without that lock. Listeners are called on
 * the caller's thread while the registry lock is held.
 */
package com.nokia.em.poseidon.util.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Registry allows to keep track of a name-value pair. 
 *
 */
public class Registry<T> {

	protected Map<String,T> myItems = new HashMap<String,T>();
	protected Set<RegistryListener> myRegistryListeners = new CopyOnWriteArraySet<RegistryListener>();
	
	public synchronized void add(String name, T item) {
		// put replaces any item already stored under the name, but listeners hear only of the add,
		// not of the replaced item's removal.
		myItems.put(name, item);
		notifyItemAdded(name, item);
	}
	
	public synchronized List<String> getNames() {
		List<String> names = new ArrayList<String>();
		names.addAll(myItems.keySet());
		return names;
	}
	
	public synchronized List<T> getAll() {
		List<T> items = new ArrayList<T>();
		items.addAll(myItems.values());
		return items;
	}
	
	public synchronized T get(String name) {
		return myItems.get(name);
	}
	
	public synchronized void removeAll() {
		// Names are copied to an array first, because removing through the map while iterating its
		// live key set would throw ConcurrentModificationException.
		Object[] names = myItems.keySet().toArray();
		for (Object name : names) {
			remove((String)name);
		}
	}

	public synchronized void remove(T item) {
		Iterator<String> it = myItems.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Every name holding an equal item goes: if "a" and "b" both map to X, both are
			// removed and each one is notified.
			if (myItems.get(key).equals(item)) {
				T removed = myItems.get(key);
				it.remove();
				notifyItemRemoved(key, removed);
			}
		}
	}
	
	public synchronized void remove(String name) {
		// Only this name is removed; other names holding an equal item are kept.
		if (myItems.containsKey(name)) {
			T removed = myItems.remove(name);
			notifyItemRemoved(name, removed);
		}
	}
	
	public synchronized boolean contains(String name) {
		return myItems.containsKey(name);
	}
	
	public synchronized int count() {
		return myItems.size();
	}
	
	// Warning: slow operation!
	public synchronized String getName(Object item) {
		// With several names holding equal items, the first match in HashMap iteration order wins,
		// and that order is unspecified.
		for (String key : myItems.keySet()) {
			if (myItems.get(key).equals((item))) {
				return key;
			}
		}
		return null;
	}
	
	public void addRegistryListener(RegistryListener listener) {
		if (!myRegistryListeners.contains(listener)) {
			myRegistryListeners.add(listener);
		}
	}
	
	public void removeRegistryListener(RegistryListener listener) {
		myRegistryListeners.remove(listener);
	}
	
	protected void notifyItemAdded(String name, T item) {
		// The copy-on-write set iterates a snapshot, so a listener may add or remove listeners
		// during its callback.
		for (RegistryListener listener : myRegistryListeners) {
			listener.itemAdded(name, item);
		}
	}
	
	protected void notifyItemRemoved(String name, T item) {
		for (RegistryListener listener : myRegistryListeners) {
			listener.itemRemoved(name, item);
		}
	}
	
	
}
