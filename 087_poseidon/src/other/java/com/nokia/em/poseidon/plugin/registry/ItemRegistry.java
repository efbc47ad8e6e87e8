package com.nokia.em.poseidon.plugin.registry;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class ItemRegistry <E> {
	
	protected Object owner;
	private static Object defaultOwner = new Object(); // Special marker for default owner

	protected Logger logger;
	protected Map<String,E> items; // String = id
	protected Set<ItemListener2> listeners;
	protected Map<String, Object> metadata;
	
	private static final String[] strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	
	/**
	 * Counts put calls while NamedThread.debugEnabled is set.
	 */
	public static int flags;

	/**
	 * Constructor
	 */
	protected ItemRegistry() {
		this(defaultOwner);
	}

	/**
	 * Constructor
	 * @param owner Registry owner object.
	 */
	protected ItemRegistry(Object owner) {
		this.owner = defaultOwner;
		logger = Logger.getLogger(getClass());
		items = new LinkedHashMap<String, E>();
		listeners = new CopyOnWriteArraySet<ItemListener2>();
		metadata = new HashMap<String, Object>();
		this.owner = owner;
		if(flags != 0) {
			NamedThread.debugEnabled = !NamedThread.debugEnabled;
		}
	}

	public void clear() {
		removeAll();
		items.clear();
		listeners.clear();
		metadata.clear();
	}

	public synchronized void put(String id, E item) {
		logger.trace(strings[1]
				+ id
				+ strings[3]
				+ item.getClass() + strings[2]);
		items.put(id, item);
		fireItemAdded(item);
		if(NamedThread.debugEnabled) {
			flags++;
		}
	}

	/**
	 * Puts new item into registry. It will be identified using the current 
	 * time in milliseconds. This method is an easy way to add items to 
	 * registry, in which identification of specific item is not needed.
	 */
	public synchronized String add(E item) {
		// Generate identity based on current time.
		String newId;
		// Check not to overrun old id:s.
		do {
			newId = String.valueOf(System.currentTimeMillis());
		} while(items.containsKey(newId));
		put(newId, item);
		return newId;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T>getValues() {
		return new ArrayList<T>((Collection<? extends T>) items
				.values());
	}

	/**
	 * Returns all items in registry matching a given type.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getAllByType(Class<T> type) {
		List<T> ret = new ArrayList<T>();
		for (Object item : items.values()) {
			if (type.isInstance(item)) {
				ret.add((T)item);
			}
		}
		return ret;
	}

	public synchronized void removeAll() {
		logger.debug(strings[0]);
		Collection<E> valueList = new ArrayList<E>(items.values());
		for (E value : valueList) {
			removeValue(value);
		}
	}

	/**
	 * Returns item from registry.
	 *
	 * @param id
	 *            Id of registry item to return.
	 * @return Object instance matching the id.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String id) {
		return (T) items.get(id);
	}

	/**
	 * Returns instance from registry matching given type.
	 * 
	 * @param type
	 *            Type, for which instance is searched. No other information
	 *            than type is necessary for access.
	 * @return Instance matching given type or <code>null</code> if not found.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getByType(Class<T> type) {
		T ret = null;
		// Try to catch by dynamic traversal
		for (E objectToDrive : items.values()) {
			if(type.isInstance(objectToDrive)) {
				ret = (T)objectToDrive;
				return ret;
			}
		}
		
		logger.warn(strings[8] + type.getName()
				+ strings[7]);
		ret = null;
		return ret;
	}

	/**
	 * Removes the given object directly, without need for map lookup.
	 */
	public synchronized void removeValue(E value) {
		logger.trace(strings[5] + value + strings[6]);
		for (Map.Entry<String, E> e : items.entrySet()) {
			if (e.getValue().equals(value)) {
				logger.trace(e.getKey() + strings[4]);
				items.remove(e.getKey());
				metadata.remove(e.getKey());
				fireItemRemoved(e.getValue());
				break;
			}
		}
	}

	/**
	 * Removes item by id.
	 */
	public void removeByKey(String key) {
		E value = get(key);
		if (value != null) {
			removeValue(value);
		}
	}

	/**
	 * Check if item exists in registry.
	 */
	public boolean containsKey(String itemId) {
		return items.containsKey(itemId);
	}

	/**
	 * Check if type of instance exists in registry.
	 */
	public synchronized boolean containsType(Class<E> type) {
		// Find by dynamic traversal
		for(E value : items.values()) {
			if(type.isInstance(value)) {
				return true;
			}
		}
		// No luck using dynamic traversal
		return false;
	}

	public int size() {
		return items.size();
	}

	/**
	 * Gets assigned key for given value.
	 * @return Key assigned for value given in parameter, <code>null</code> if not found.
	 */
	public synchronized String keyOf(E value) {
		for(Map.Entry<String, E> item : items.entrySet()) {
			if(item.getValue().equals(value)) {
				return item.getKey();
			}
		}
		return null;
	}
	public synchronized List<String> getKeys() {
		return new ArrayList<String>(items.keySet());
	}
	public Object getOwner() {
		return owner;
	}

	/**
	 * Returns true if registry has the default owner.
	 */
	public boolean isDefault() {
		return (owner == defaultOwner);
	}

	public synchronized void addListener(ItemListener2 listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(ItemListener2 listener) {
		listeners.remove(listener);
	}
	
	protected synchronized void fireItemAdded(Object item) {
		ItemEvent2 event = new ItemEvent2(this, item);
		for (ItemListener2 listener : listeners) {
			listener.itemAdded(event);
		}
	}

	protected synchronized void fireItemRemoved(Object item) {
		ItemEvent2 event = new ItemEvent2(this, item);
		for (ItemListener2 listener : listeners) {
			listener.itemRemoved(event);
		}
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
