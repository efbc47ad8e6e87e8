/*
 * Keeps a list of objects in a Vector and serves it to Swing list views. Each method that changes
 * the list first edits the Vector and then fires the matching added, removed or changed interval,
 * so listeners read indices that already hold the new contents. Read methods pass straight to the
 * Vector and fire nothing. Every fired range is inclusive at both ends.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List model backed by a <code>Vector</code>, offering the same operations as <code>DefaultListModel</code>.
 */
public class VectorListModel extends AbstractListModel {
    
    /**
     * The only state; listeners learn of changes solely through the fire calls in this class,
     * since nothing else can reach the Vector.
     */
    private Vector items = new Vector();

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.elementAt(index);
    }

    public void copyElementsInto(Object[] array) {
        items.copyInto(array);
    }

    public void trimToSize() {
        items.trimToSize();
    }

    public void ensureCapacity(int minCapacity) {
        items.ensureCapacity(minCapacity);
    }

    /**
     * Growing pads the tail with null entries, and shrinking drops it. Example: from 5 to 3 fires
     * removal of 3..4, from 3 to 5 fires addition of 3..4, and an equal size fires nothing.
     */
    public void setSize(int newSize) {
        int oldSize = items.size();
        items.setSize(newSize);
        if (oldSize > newSize) {
            fireIntervalRemoved(this, newSize, oldSize - 1);
        } else if (oldSize < newSize) {
            fireIntervalAdded(this, oldSize, newSize - 1);
        }
    }

    public int capacity() {
        return items.capacity();
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Enumeration<?> elements() {
        return items.elements();
    }

    public boolean contains(Object elem) {
        return items.contains(elem);
    }

    public int indexOf(Object elem) {
        return items.indexOf(elem);
    }

    public int indexOfFrom(Object elem, int index) {
        return items.indexOf(elem, index);
    }

    public int lastIndexOf(Object elem) {
        return items.lastIndexOf(elem);
    }

    public int lastIndexOfFrom(Object elem, int index) {
        return items.lastIndexOf(elem, index);
    }

    public Object elementAt(int index) {
        return items.elementAt(index);
    }

    public Object firstElement() {
        return items.firstElement();
    }

    public Object lastElement() {
        return items.lastElement();
    }

    public void setElementAt(Object element, int index) {
        items.setElementAt(element, index);
        // Fires a one-element change after the store, so listeners read the new value; a bad index
        // throws from the Vector before any event.
        fireContentsChanged(this, index, index);
    }

    public void removeElementAt(int index) {
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
    }

    public void insertElementAt(Object element, int index) {
        items.insertElementAt(element, index);
        fireIntervalAdded(this, index, index);
    }

    public void addElement(Object element) {
        // Taken before adding, so it is the new element's position at the end; e.g. size 4 gives
        // index 4.
        int index = items.size();
        items.addElement(element);
        fireIntervalAdded(this, index, index);
    }

    public boolean removeElement(Object obj) {
        // Position is looked up before removal, because afterwards the element may be gone. Only
        // the first equal element is removed and reported; a missing element returns false and
        // fires nothing.
        int index = indexOf(obj);
        boolean rv = items.removeElement(obj);
        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }
        return rv;
    }

    public void removeAllElements() {
        // Last index is taken before clearing. On an empty list it is -1 and no event fires; clear
        // below works the same way.
        int index1 = items.size()-1;
        items.removeAllElements();
        if (index1 >= 0) {
            fireIntervalRemoved(this, 0, index1);
        }
    }

    public String toString() {
        return items.toString();
    }

    public Object[] toArray() {
        // A fresh array sized to the current count, so later changes to the model do not show in
        // it.
        Object[] rv = new Object[items.size()];
        items.copyInto(rv);
        return rv;
    }

    public Object get(int index) {
        return items.elementAt(index);
    }

    public Object set(int index, Object element) {
        // The old element is read first so it can be returned after the replacement.
        Object rv = items.elementAt(index);
        items.setElementAt(element,index);
        fireContentsChanged(this, index, index);
        return rv;
    }

    public void insert(int index, Object element) {
        items.insertElementAt(element, index);
        fireIntervalAdded(this, index, index);
    }

    public Object remove(int index) {
        // The element is read before removal so it can be returned; events fire only once the
        // Vector has changed.
        Object rv = items.elementAt(index);
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
        return rv;
    }

    public void clear() {
        int index1 = items.size()-1;
        items.removeAllElements();
        if (index1 >= 0) {
            fireIntervalRemoved(this, 0, index1);
        }
    }

    /**
     * Message for the exception thrown by removeRange, built once when the class loads.
     */
    private static final String invalidRangeMessage = decode("");

    /** Reverses the XOR obfuscation of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position modulo five, so positions i and i+5 share a key;
            // applying XOR twice with the same key restores a character.
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Both ends are inclusive and fromIndex equal to toIndex removes one element. Removal runs
     * from toIndex downward so indices still to be removed do not shift; e.g. 2..4 removes 4, 3, 2
     * and then fires a single removal 2..4.
     */
    public void removeRange(int fromIndex, int toIndex) {
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(invalidRangeMessage);
        }
        for(int i = toIndex; i >= fromIndex; i--) {
            items.removeElementAt(i);
        }
        fireIntervalRemoved(this, fromIndex, toIndex);
    }

    public void addAll(Collection c) {
        // Start index is taken before appending, so the event covers exactly the new elements;
        // e.g. size 3 plus 2 items fires 3..4. An empty collection fires nothing.
        int index0 = items.size();
        items.addAll(c);
        if (!c.isEmpty()) {
            fireIntervalAdded(this, index0, items.size() - 1);
        }
    }

    public void addAllAt(int index, Collection c) {
        // Inserted elements occupy index..index+c.size()-1; e.g. index 1 with 3 items fires 1..3,
        // and an empty collection fires nothing.
        items.addAll(index, c);
        if (!c.isEmpty()) {
            fireIntervalAdded(this, index, index + c.size() - 1);
        }
    }

}
