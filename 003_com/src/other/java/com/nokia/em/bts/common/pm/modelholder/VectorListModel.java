/*
 * A Swing list model that keeps its entries in a Vector and passes most queries straight through
 * to it. Each mutating method changes the Vector first and then fires the matching added, removed
 * or changed interval, so attached lists repaint. Intervals are inclusive index ranges worked out
 * from the size before the change. Several operations exist under two names, such as clear and
 * clearAll, insertElementAt and insert, or elementAt and itemAt.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class VectorListModel extends AbstractListModel {
	/**
	 * The only store for entries; changing it without going through these methods would skip the
	 * data events that listening views depend on.
	 */
	private Vector items = new Vector();
	private static final String errorMessage;

	// Decodes the obfuscated message text
	static {
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 5;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		errorMessage = new String(chars).intern();
	}

	@Override
	public int getSize() {
		return this.items.size();
	}

	@Override
	public Object getElementAt(int i) {
		return this.items.elementAt(i);
	}

	/**
	 * The target array must hold at least size() elements, otherwise Vector.copyInto throws before
	 * anything is copied.
	 */
	public void copyTo(Object[] anArray) {
		this.items.copyInto(anArray);
	}

	public void trim() {
		this.items.trimToSize();
	}

	public void ensureCapacity(int minCapacity) {
		this.items.ensureCapacity(minCapacity);
	}

	public void setSize(int newSize) {
		// The old size is read before resizing because the interval to fire depends on it, e.g.
		// shrinking from 5 to 3 fires removed 3..4, and growing from 3 to 5 adds two null slots
		// and fires added 3..4.
		int oldSize = this.items.size();

		try {
			this.items.setSize(newSize);
			if (oldSize > newSize) {
				this.fireIntervalRemoved(this, newSize, oldSize - 1);
				if (!GuiActionEvent.controlFlag) {
					return;
				}
			}

			if (oldSize < newSize) {
				this.fireIntervalAdded(this, oldSize, newSize - 1);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public int getCapacity() {
		return this.items.capacity();
	}

	public int size() {
		return this.items.size();
	}

	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	public Enumeration<?> elements() {
		return this.items.elements();
	}

	public boolean contains(Object elem) {
		return this.items.contains(elem);
	}

	public int indexOf(Object elem) {
		return this.items.indexOf(elem);
	}

	public int indexOfFrom(Object elem, int index) {
		return this.items.indexOf(elem, index);
	}

	public int lastIndexOf(Object elem) {
		return this.items.lastIndexOf(elem);
	}

	public int lastIndexOfFrom(Object elem, int index) {
		return this.items.lastIndexOf(elem, index);
	}

	public Object elementAt(int index) {
		return this.items.elementAt(index);
	}

	public Object firstElement() {
		return this.items.firstElement();
	}

	public Object lastElement() {
		return this.items.lastElement();
	}

	public void setElementAt(Object obj, int index) {
		this.items.setElementAt(obj, index);
		this.fireContentsChanged(this, index, index);
	}

	public void removeIndex(int index) {
		this.items.removeElementAt(index);
		this.fireIntervalRemoved(this, index, index);
	}

	public void insertElementAt(Object obj, int index) {
		this.items.insertElementAt(obj, index);
		this.fireIntervalAdded(this, index, index);
	}

	public void addElement(Object anObject) {
		// The size before adding is the index the new element lands at, e.g. a list of 4 fires an
		// added interval of 4..4.
		int index = this.items.size();
		this.items.addElement(anObject);
		this.fireIntervalAdded(this, index, index);
	}

	public boolean removeElement(Object obj) {
		// The position is found before removal, since afterwards the element is gone; when it is
		// absent the index is -1, no event fires and false is returned.
		int index = this.indexOf(obj);
		boolean rv = this.items.removeElement(obj);

		try {
			if (index >= 0) {
				this.fireIntervalRemoved(this, index, index);
			}

			return rv;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public void clear() {
		// The last index is taken before clearing; an empty list gives -1 and fires nothing.
		int index1 = this.items.size() - 1;

		try {
			this.items.removeAllElements();
			if (index1 >= 0) {
				this.fireIntervalRemoved(this, 0, index1);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	@Override
	public String toString() {
		return this.items.toString();
	}

	public Object[] toArray() {
		// A new array sized to the current count is filled, so the caller gets exactly the entries
		// with no trailing slots.
		Object[] rv = new Object[this.items.size()];
		this.items.copyInto(rv);
		return rv;
	}

	public Object itemAt(int index) {
		return this.items.elementAt(index);
	}

	public Object replace(int index, Object newItem) {
		// The old element is read first and returned; an out-of-range index throws here, before
		// any change or event.
		Object oldItem = this.items.elementAt(index);
		this.items.setElementAt(newItem, index);
		this.fireContentsChanged(this, index, index);
		return oldItem;
	}

	public void insert(int index, Object newItem) {
		this.items.insertElementAt(newItem, index);
		this.fireIntervalAdded(this, index, index);
	}

	public Object removeAt(int index) {
		Object oldItem = this.items.elementAt(index);
		this.items.removeElementAt(index);
		this.fireIntervalRemoved(this, index, index);
		return oldItem;
	}

	public void clearAll() {
		int index1 = this.items.size() - 1;

		try {
			this.items.removeAllElements();
			if (index1 >= 0) {
				this.fireIntervalRemoved(this, 0, index1);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public void removeRange(int index0, int index1) {
		boolean stopEarly = GuiActionEvent.controlFlag;

		try {
			if (index0 > index1) {
				throw new IllegalArgumentException(errorMessage);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		// Removal walks from index1 down to index0, so each removal does not shift the positions
		// still to be removed.
		int i = index1;

		while (i >= index0) {
			this.items.removeElementAt(i);
			--i;
			if (stopEarly) {
				break;
			}
		}

		this.fireIntervalRemoved(this, index0, index1);
	}

	public void addAll(Collection collection) {
		// The old size is the first new index, e.g. 2 entries plus a 3-element collection fires
		// added 2..4; an empty collection fires nothing.
		int index0 = this.items.size();
		this.items.addAll(collection);
		if (!collection.isEmpty()) {
			this.fireIntervalAdded(this, index0, index0 + collection.size() - 1);
		}
	}

	public void insertAll(int index, Collection collection) {
		// The added interval starts at the insert position, e.g. inserting 2 items at index 1
		// fires added 1..2.
		this.items.addAll(index, collection);
		if (!collection.isEmpty()) {
			this.fireIntervalAdded(this, index, index + collection.size() - 1);
		}
	}
}
