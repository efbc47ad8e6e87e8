/*
 * Keeps Metadata items in insertion order, skipping nulls but allowing duplicates. getItems
 * returns a fresh list each time, so neither callers nor the toString and toXml walks can change
 * the stored list.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for a list of RAML metadata elements.
 */
public class RamlNodeList implements Serializable {

	private static final long serialVersionUID = -4516735467014301044L;

	private static final String[] STRINGS = { "", "", "", "" };

	private List<Metadata> items = new ArrayList<Metadata>();

	public void addItem(Metadata item) {
		if (null != item) {
			items.add(item);
		}
	}

	public List<Metadata> getItems() {
		List<Metadata> result = new ArrayList<Metadata>();
		for (Metadata item : items) {
			result.add(item);
		}
		return result;
	}

	public void removeItem(Metadata item) {
		// Removes only the first item equal to the argument, so an item added twice is still
		// present once.
		items.remove(item);
	}

	/**
	 * Some cleanup.
	 */
	void dispose() {
		// Unlike clearItems, this leaves the list null, so any later call on this object throws
		// NullPointerException.
		items.clear();
		items = null;
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[0]);
		for (Metadata node : getItems()) {
			sb.append(STRINGS[1] + node.toString() + "\n");
		}
		return sb.toString();
	}
	
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[3]);
		for (Metadata node : getItems()) {
			sb.append(node.toXml());
		}
		sb.append(STRINGS[2]);
		return sb.toString();
	}
}
