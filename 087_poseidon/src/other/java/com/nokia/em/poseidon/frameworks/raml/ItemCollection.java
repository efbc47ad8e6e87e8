/*
 * Holds Property items twice over: in a list that keeps insertion order, and in a map from name to
 * item. Lookups by name use the map, while text output and equality walk the list. addItem keeps
 * both stores in step and sets each added item's parent to this collection, and removeItem drops
 * an entry from both. The text forms combine strings from a static table, filled when the class
 * loads, with the parent's name and each item's own text. dispose empties and nulls both stores,
 * so it must be the last call made on the collection.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data structure to hold items, kept in insertion order and by name.
 */
public class ItemCollection extends RamlElement {

	private static final long serialVersionUID = -9159593329695274558L;
	
	/**
	 * Holds the last item added under each name; removeItem uses it to find the list entry to
	 * drop.
	 */
	private Map<String, Property> itemsByName = new HashMap<String, Property>();
	/**
	 * Items in the order they were first added; a replacing item takes over its predecessor's
	 * slot.
	 */
	private ArrayList<Property> items = new ArrayList<Property>();
	private ObjectNode parent;
	private static final String[] lookupStrings;

	/**
	 * Returns a shallow copy, so callers and the loops below can change the list without touching
	 * items, while the Property objects themselves stay shared.
	 */
	public List<Property> getChildren() {
		return (ArrayList<Property>) this.items.clone();
	}

	public void addItem(final Property item) {
		boolean debug = RamlElement.debug;
		// Null items are ignored without error.
		if (item != null) {
			// an item with a known name replaces the stored one instead of being appended
			append: {
				if (itemsByName.containsKey(item.getName())) {
					int i = 0;
					boolean cond;

					// With RamlElement.debug false, cond starts true, so the bounds test runs
					// before each get.
					if (!debug)
						cond = true;
					else
						cond = false;

					while (true) {
						if (cond) {
							if (i >= items.size()) {
								if (debug)
									break;
								// Leaving the labelled block skips the append below, so a known
								// name adds no second entry: adding a new item named x to [x, y]
								// gives [x', y].
								break append;
							}
							cond = false;
						}
						Property cItem = items.get(i);
						// Every entry with the matching name is overwritten, not just the first.
						if (cItem.getName().equals(item.getName())) {
							items.set(i, item);
						}
						i++;
						cond = true;
					}
				}
				items.add(item);
			}
			// Reached for both new and replacing items, so the map always points at the latest
			// item for a name.
			item.setParent(this);
			itemsByName.put(item.getName(), item);
		}
	}

	public void setName(final String newName) {
		if (newName != null) {
			setAttribute(lookupStrings[4], newName);
		}
	}

	public String getName() {
		return getAttribute(lookupStrings[5]);
	}

	/**
	 * For an unknown name the map gives null, and items.remove(null) finds nothing because addItem
	 * never stores null, so nothing changes.
	 */
	public void removeItem(final String itemName) {
		items.remove(itemsByName.get(itemName));
		itemsByName.remove(itemName);
	}

	public Property getItem(final String itemName) {
		return itemsByName.get(itemName);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Once nulled, any later addItem, removeItem or getChildren call would dereference null;
		// hashCode and equals do allow a null items list.
		itemsByName.clear();
		itemsByName = null;
		items.clear();
		items = null;
	}
	
	public String toDebugString() {
		StringBuilder sb = new StringBuilder();
		sb.append(lookupStrings[6]);
		// The parent line is written only when setParent has been given a non-null node.
		if (parent != null) {
			sb.append(parent.getName() + "\n");
		}
		sb.append(this.toString());
		return sb.toString();
	}

	@Override
	public String toString() {
		boolean debug = RamlElement.debug;
		StringBuilder sb = new StringBuilder();
		sb.append(lookupStrings[2]);
		sb.append(super.toString());

		Iterator<Property> iter = getChildren().iterator();
		boolean cond = false;
		// When debug is false, the hasNext test runs before every next, so this loop walks the
		// copy from getChildren and writes one prefixed line per item.
		if (!debug)
			cond = true;
		else
			cond = false;

		while (true) {
			if (cond) {
				if (iter.hasNext())
					cond = false;
				else
					cond = true;
				if (cond)
					break;
			}
			Property item = iter.next();
			sb.append(lookupStrings[3] + item.toString()
					+ "\n");
			cond = true;
		}
		return sb.toString();
	}

	@Override
	public String toPrettyString() {
		boolean debug = RamlElement.debug;
		StringBuilder sb = new StringBuilder();
		// Output is opening text from the table, then the inherited pretty form, then each item's
		// pretty entry, then closing text from the table.
		sb.append(lookupStrings[0]);
		sb.append(super.toPrettyString());
		sb.append("");
		Iterator<Property> iter = getChildren().iterator();
		boolean cond = false;
		if (!debug)
			cond = true;
		else
			cond = false;

		while (true) {
			if (cond) {
				if (iter.hasNext())
					cond = false;
				else
					cond = true;
				if (cond)
					break;
			}
			Property item = iter.next();
			sb.append(item.toPrettyEntry());
			cond = true;
		}
		sb.append(lookupStrings[1]);
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Only the items list feeds the hash, so attributes and parent don't affect it: an empty
		// list gives 31 * 1 + 1 = 32, and a disposed collection gives 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((items == null) ? 0 : items.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean debug = RamlElement.debug;
		boolean cond = false;
		if (this == obj)
			return true;

		if (obj == null) {
			cond = true;
		} else
			cond = false;

		if (cond)
			return false;

		if (getClass() != obj.getClass())
			cond = true;
		else
			cond = false;
		if (cond)
			return false;

		// Two collections are equal when each one's items are all contained in the other's, judged
		// by Property.equals. Order and repeat counts are ignored, so [a, b] equals [b, a] and [a,
		// a, b] equals [a, b]; superclass attributes and parent are not compared.
		ItemCollection other = (ItemCollection) obj;
		if (items == null) {
			if (other.items != null)
				return false;
		} else {
			if (other.items == null)
				return false;

			Iterator<Property> iter = items.iterator();
			boolean cond2 = false;

			if (!debug)
				cond2 = true;
			else
				cond2 = false;

			while (true) {
				if (cond2) {
					if (iter.hasNext())
						cond2 = false;
					else
						cond2 = true;
					if (cond2)
						break;
				}
				Property item = iter.next();
				if (!other.getChildren().contains(item))
					return false;
				cond2 = true;
			}

			// This second pass checks containment the other way; when debug is false, running out
			// of items here means both passes succeeded.
			iter = other.getChildren().iterator();
			cond2 = false;
			if (!debug)
				cond2 = true;
			else
				cond2 = false;

			while (true) {
				if (cond2) {
					if (iter.hasNext())
						cond2 = false;
					else
						cond2 = true;
					if (cond2)
						return true;
				}
				Property item = iter.next();
				if (!items.contains(item))
					return false;
				cond2 = true;
			}
		}
		return true;
	}

	public ObjectNode getParent() {
		return parent;
	}

	public void setParent(final ObjectNode parent) {
		this.parent = parent;
	}

	// decodes the string table
	static {
		// The state value picks the slot for each decoded string: the default case fills slot 0,
		// case 0 fills slot 1 and so on, until case 5 fills slot 6 and leaves the loop.
		String stringArray[] = new String[7];
		int index = 0;
		String __s = "";
		char[] c;
		int len;
		int n;
		int state, mode;
		state = -1;

		decoding: while (true) {
			mode = state;
			c = __s.toCharArray();
			len = c.length;
			n = 0;
			do {
				// Each char is XORed with a key that cycles every five positions.
				c[n] ^= (n % 5 == 0) ? 107
						: (n % 5 == 1) ? 93
						: (n % 5 == 2) ? 111
						: (n % 5 == 3) ? 54
						: 119;
				n = n + 1;
			} while (n < len);

			__s = new String(c).intern();

			switch (mode) {

			case 0:
				stringArray[index] = __s;
				index = 2;
				state = 1;
				__s = "";
				break;

			case 1:
				stringArray[index] = __s;
				index = 3;
				state = 2;
				__s = "";
				break;

			case 2:
				stringArray[index] = __s;
				index = 4;
				state = 3;
				__s = "";
				break;

			case 3:
				stringArray[index] = __s;
				index = 5;
				state = 4;
				__s = "";
				break;

			case 4:
				stringArray[index] = __s;
				index = 6;
				state = 5;
				__s = "";
				break;

			case 5:
				stringArray[index] = __s;
				break decoding;

			default:
				stringArray[index] = __s;
				index = 1;
				state = 0;
				__s = "";
			}
		}
		lookupStrings = stringArray;
	}
}
