/*
 * Keeps a map of named values and, as an Observable, notifies observers after each put or clear,
 * passing itself as the argument. It also remembers the key of the most recent put.
 */
package com.jalsalor.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class PropertyStore extends Observable {
	protected Map values;
	protected transient String lastKey;

	public PropertyStore() {
		this.values = new HashMap();
	}

    public static boolean debugMode = false;

	public synchronized void put(String key, Object value) {
		this.lastKey = key;
		this.values.put(key, value);
		this.notifyChanged();
	}

	public void putInt(String coll, int i) {
		this.put(coll, Integer.valueOf(i));
	}

	public void putFloat(String coll, float i) {
		this.put(coll, new Float(i));
	}

	public void putBoolean(String coll, boolean i) {
		this.put(coll, Boolean.valueOf(i));
	}

	public boolean containsKey(String coll) {
		return this.values.containsKey(coll);
	}
	
	public Object get(String coll) {
		return this.values.get(coll);
	}

	public boolean getBoolean(String coll) {
		// The typed getters cast the stored object, so a value of another type throws
		// ClassCastException. A missing key throws NullPointerException when it is unboxed, while
		// getString returns null instead.
		return ((Boolean) this.get(coll)).booleanValue();
	}

	public int getInt(String coll) {
		return ((Integer) this.get(coll)).intValue();
	}
	
	public float getFloat(String coll) {
		return ((Float) this.get(coll)).floatValue();
	}
	
	public double getDouble(String coll) {
		return ((Double) this.get(coll)).doubleValue();
	}
	
	public String getString(String coll) {
		return (String) this.get(coll);
	}

	public void clear() {
		this.values.clear();
		this.notifyChanged();
	}

	/**
	 * Returns the key from the most recent put and resets it, so a second call with no put in
	 * between does not return that key again. clear leaves it unchanged.
	 */
	public String takeLastKey() {
		String coll = new String(this.lastKey);
		this.lastKey = "";
		return coll;	
	}

	public void notifyChanged() {
		// Observable only notifies observers while the changed flag is set, and notifyObservers
		// clears that flag again, so each call delivers one round of notifications.
		this.setChanged();
		this.notifyObservers(this);
	}
}
