package com.nokia.em.bts.common.pm.modelholder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * This class implements the ListModel interface on top of a Vector.
 * The methods of the Vector class are duplicated here and fire the
 * matching list data events.
 */
public class VectorListModel
		extends AbstractListModel {

    /**
     * The Vector that contains the item list.
     *
     * @serial
     */
    private Vector items = new Vector();

    /**
     * The error message for an invalid range.
     */
    private final static String invalidRangeMessage;
    static {
        // Decodes the message text.
        int size = 0;
        char[] chars ="".toCharArray();
        for (int i = 0, max = chars.length; max > i; i ++) {
            switch(i%5) {
                case 0:
                    size = 75;
                    break;
                case 1:
                    size = 90;
                    break;
                case 2:
                    size = 13;
                    break;
                case 3:
                    size = 44;
                    break;
                default:
                    size = 14;
            }
            chars[i] = (char) (chars[i] ^ size);
        }
        invalidRangeMessage = new String(chars).intern();
    }


    /**
     * Requests the number of elements in the list.
     *
     * @return the number of elements in the list.
     */
    @Override
    public int getSize() {
        return items.size();
    }


    /**
     * Requests an element in the list.
     *
     * @return The element at the specified position in the list.
     *
     * @param index the position for the requested element.
     */
    @Override
    public Object getElementAt(int index) {
        return items.elementAt(index);
    }

    /**
     * Copies the components of this model into the specified
     * array. Item <i>k</i> of this model is copied to component
     * <i>k</i> of the specified array. The array must be big
     * enough to hold all the objects in this model, else an
     * <tt>IndexOutOfBoundsException</tt> is thrown.
     *
     * @param   anArray   the array into which the components get copied.
     *
     */
    public void copyItemsInto(Object[] anArray) {
        items.copyInto(anArray);
    }


    /**
     * Trims the capacity of this <tt>VectorListModel</tt> to be the
     * list's current size. This method can be used to minimize
     * a vector's storage. An application can use this operation
     * to reduce the storage of a model. This is equivalent to
     * calling the trimToSize method of the underlying Vector.
     */
    public void trimToSize() {
        items.trimToSize();
    }


    /**
     * Increases the capacity of this <tt>VectorListModel</tt>
     * instance, if necessary, to ensure that it can hold at
     * least the number of components specified by the minimum
     * capacity argument. This is equivalent to calling the
     * ensureCapacity method of the underlying Vector.
     *
     * @param   minCapacity   the desired minimum capacity.
     */
    public void ensureCapacity(int minCapacity) {
        items.ensureCapacity(minCapacity);
    }


    /**
     * Sets the size of this list. This method changes the
     * size by calling the setSize method of the underlying Vector.
     * If the new size is negative, an
     * ArrayIndexOutOfBoundsException will be thrown.
     *
     * @param   newSize   the new size of this list.
     */
    public void setSize(int newSize) {
        int oldSize = items.size();
        try {
            items.setSize(newSize);
            if ( oldSize > newSize ) {
                fireIntervalRemoved(this, newSize, oldSize-1);
            }
            else if ( oldSize < newSize ) {
                fireIntervalAdded(this, oldSize, newSize-1);
            }
        }
        catch ( IllegalArgumentException e ) {
            throw e;
        }
    }


    /**
     * Returns the current capacity of this list. This
     * is equivalent to calling the <b>capacity</b> method of the
     * underlying Vector.
     *
     * @return  the current capacity of this list.
     */
    public int capacity() {
        return items.capacity();
    }


    /**
     * Returns the number of components in this list. This
     * is equivalent to calling the <b>size</b> method of
     * the underlying Vector.
     *
     * @return  the number of components in this list.
     */
    public int size() {
        return items.size();
    }


    /**
     * Tests if this list has no components. This is equivalent
     * to calling the <b>isEmpty</b> method of the underlying
     * Vector.
     *
     * @return  <code>true</code> if and only if this list has
     *          no components, that is, its size is zero;
     *          <code>false</code> otherwise.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }


    /**
     * Returns an enumeration of the components of this list. This
     * is equivalent to calling the <b>elements</b> method of the
     * underlying Vector.
     *
     * @return  an enumeration of the components of this list.
     */
    public Enumeration<?> elements() {
        return items.elements();
    }


    /**
     * Tests if the specified object is a component in this list. This
     * is equivalent to calling the <b>contains</b> method of the
     * underlying Vector.
     *
     * @param   elem   an object.
     * @return  <code>true</code> if and only if the specified object
     *          is the same as a component in this list, as determined
     *          by the equals method; <code>false</code> otherwise.
     */
    public boolean contains(Object elem) {
        return items.contains(elem);
    }


    /**
     * Searches for the first occurence of the given argument, testing
     * for equality using the equals method. This
     * is equivalent to calling the <b>indexOf</b> method of the
     * underlying Vector.
     *
     * @param   elem   the object to be located.
     * @return  -1 if the object is not found; otherwise the index in
     *          the list of the first occurence of the object.
     */
    public int indexOf(Object elem) {
        return items.indexOf(elem);
    }


    /**
     * Searches for the first occurence of the given argument, beginning
     * the search at index, and testing for equality using the equals method. This
     * is equivalent to calling the <b>indexOf</b> method of the
     * underlying Vector.
     *
     * @param   elem   the object to be located.
     * @param   index  the index to start searching from.
     * @return  -1 if the object is not found; otherwise the index in
     *          the list of the first occurence of the object.
     */
    public int indexOfFrom(Object elem, int index) {
        return items.indexOf(elem, index);
    }


    /**
     * Returns the index of the last occurrence of the specified object
     * in this list. This is equivalent to calling the <b>lastIndexOf</b>
     * method of the underlying Vector.
     *
     * @param   elem   the desired component.
     * @return  the index of the last occurrence of the specified object
     *          in this list; returns -1 if the object is not found.
     */
    public int lastIndexOf(Object elem) {
        return items.lastIndexOf(elem);
    }


    /**
     * Returns the index of the last occurrence of the specified object
     * in this list, searching backwards from index. This is equivalent
     * to calling the <b>lastIndexOf</b> method of the underlying Vector.
     *
     * @param   elem   the desired component.
     * @param   index  the index to start searching from.
     * @return  the index of the last occurrence of the specified object
     *          in this list; returns -1 if the object is not found.
     */
    public int lastIndexOfFrom(Object elem, int index) {
        return items.lastIndexOf(elem, index);
    }


    /**
     * Returns the component at the specified index. This is equivalent
     * to calling the <b>elementAt</b> method of the underlying Vector.
     *
     * @param   index  an index into this list.
     * @return  the component at the specified index.
     */
    public Object elementAt(int index) {
        return items.elementAt(index);
    }


    /**
     * Returns the first component of the list. This is equivalent
     * to calling the <b>firstElement</b> method of the underlying Vector.
     *
     * @return  the first component of this list.
     */
    public Object firstElement() {
        return items.firstElement();
    }


    /**
     * Returns the last component of the list. This is equivalent
     * to calling the <b>lastElement</b> method of the underlying Vector.
     *
     * @return  the last component of the vector.
     */
    public Object lastElement() {
        return items.lastElement();
    }


    /**
     * Sets the component at the specified index of this list to be
     * the specified object. The previous component at that position
     * is discarded. This is equivalent to calling the <b>setElementAt</b>
     * method of the underlying Vector.
     *
     * @param   obj     what the component is to be set to.
     * @param   index   the specified index.
     */
    public void setElementAt(Object obj, int index) {
        items.setElementAt(obj, index);
        fireContentsChanged(this, index, index);
    }


    /**
     * Deletes the component at the specified index. This is equivalent
     * to calling the <b>removeElementAt</b> method of the underlying Vector.
     *
     * @param   index   the index of the object to remove.
     */
    public void removeElementAt(int index) {
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
    }


    /**
     * Inserts the specified object as a component in this list
     * at the specified index. This is equivalent to calling the
     * <b>insertElementAt</b> method of the underlying Vector.
     *
     * @param   obj     the component to insert.
     * @param   index   where to insert the new component.
     */
    public void insertElementAt(Object obj, int index) {
        items.insertElementAt(obj, index);
        fireIntervalAdded(this, index, index);
    }


    /**
     * Adds the specified component to the end of this list. This is
     * equivalent to calling the <b>addElement</b> method of the underlying
     * Vector.
     *
     * @param   obj   the component to be added.
     */
    public void addElement(Object obj) {
        int index = items.size();
        items.addElement(obj);
        fireIntervalAdded(this, index, index);
    }


    /**
     * Removes the first occurrence of the argument from this list.
     * If the object is found in this list, each component in the
     * list with an index greater or equal to the object's index
     * is shifted downward to have an index one smaller than the
     * value it had previously. The method returns true if the object
     * was removed; false otherwise. This is equivalent to calling the
     * <b>removeElement</b> method of the underlying Vector.
     *
     * @param   obj   the component to be removed.
     * @return  <code>true</code> if the argument was a component of this
     *          Vector; <code>false</code> otherwise.
     */
    public boolean removeElement(Object obj) {
        int index = indexOf(obj);
        boolean rv = items.removeElement(obj);
        try {
            if ( index >= 0 ) {
                fireIntervalRemoved(this, index, index);
            }
        }
        catch ( IllegalArgumentException e ) {
            throw e;
        }
        return rv;
    }


    /**
     * Removes all of the elements from this list. The list will
     * be empty after this call returns (unless it throws an
     * exception). This is equivalent to calling the <b>removeAllElements</b>
     * method of the underlying Vector.
     */
    public void removeAll() {
        int index1 = items.size()-1;
        try {
            items.removeAllElements();
            if ( index1 >= 0 ) {
                fireIntervalRemoved(this, 0, index1);
            }
        }
        catch ( IllegalArgumentException e ) {
            throw e;
        }
    }


    /**
     * Returns a string that displays and identifies this
     * object's properties.
     *
     * @return  a String representation of this object.
     */
    @Override
    public String toString() {
        return items.toString();
    }


    /**
     * Returns this model as an array.
     *
     * @return   an array of <tt>Object</tt> representing this model.
     */
    public Object[] toArray() {
        Object[] anArray = new Object[items.size()];
        items.copyInto(anArray);
        return anArray;
    }


    /**
     * Returns the component at the specified index. This is equivalent
     * to calling elementAt.
     *
     * @param   index   an index into this list.
     * @return  the component at the specified index.
     * @exception  ArrayIndexOutOfBoundsException  if the index is
     *             negative or not less than the size of the list.
     * @see        VectorListModel#elementAt(int)
     */
    public Object itemAt(int index) {
        return items.elementAt(index);
    }


    /**
     * Replaces the element at the specified position in this list
     * with the specified element. This is equivalent to
     * calling the setElementAt method.
     *
     * @param index the index of the element to replace.
     * @param element element to be stored at the specified position.
     * @return the element previously at the specified position.
     * @exception  ArrayIndexOutOfBoundsException  if the index is
     *             negative or not less than the size of the list.
     * @see        VectorListModel#setElementAt(java.lang.Object, int)
     */
    public Object replace(int index, Object element){
        Object oldValue = items.elementAt(index);
        items.setElementAt(element, index);
        fireContentsChanged(this,index, index);
        return oldValue;
    }


    /**
     * Inserts the specified element at the specified position
     * in this list. This is equivalent
     * to calling <b>insertElementAt</b>.
     *
     * @param index index where the object is to be inserted.
     * @param element the object to be added.
     * @exception  ArrayIndexOutOfBoundsException  if the index is
     *             negative or greater than the size of the list.
     * @see        VectorListModel#insertElementAt(java.lang.Object, int)
     */
    public void insert(int index, Object element) {
        items.insertElementAt(element, index);
        fireIntervalAdded(this, index, index);
    }


    /**
     * Removes the element at the specified position in this list.
     * shifts any subsequent elements to the left (subtracts one from their indices).
     * Returns the element that was removed from the list.  This is equivalent
     * to calling <b>removeElementAt</b>.
     *
     * @param   index   the index of the object to remove.
     * @exception  ArrayIndexOutOfBoundsException  if the index is
     *             negative or not less than the size of the list.
     * @see        VectorListModel#removeElementAt(int)
     */
    public Object removeAt(int index) {
        Object obj = items.elementAt(index);
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
        return obj;
    }


    /**
     * Removes all of the elements from this list. The list will
     * be empty after this call returns (unless it throws an
     * exception). This is equivalent to calling the <b>removeAll</b>
     * method.
     *
     * @see        VectorListModel#removeAll()
     */
    public void clearAll() {
        int size = items.size()-1;
        try {
            items.removeAllElements();
            if ( size >= 0 ) {
                fireIntervalRemoved(this, 0, size);
            }
        }
        catch ( IllegalArgumentException e ) {
            throw e;
        }
    }


    /**
     * Removes from this list all of the elements whose index
     * is between fromIndex and toIndex, both inclusive.
     * Shifts any succeeding elements to the left (reduces their index).
     *
     * @param fromIndex index of first element to be removed.
     * @param toIndex index of last element to be removed.
     * @exception IllegalArgumentException if fromIndex > toIndex.
     * @exception ArrayIndexOutOfBoundsException if fromIndex < 0 or toIndex >= size.
     */
    public void removeRange(int fromIndex, int toIndex){
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(invalidRangeMessage);
        }
        for (int i = toIndex; i >= fromIndex; i--) {
            items.removeElementAt(i);
        }
        fireIntervalRemoved(this, fromIndex, toIndex);
    }


    /**
     * Appends all of the elements of the specified collection to
     * the end of this list.
     * This is equivalent to calling the <b>addAll</b>
     * method of the underlying Vector.
     *
     * @param elements a collection of elements to be added to the list.
     * @see java.util.Vector#addAll(java.util.Collection)
     */
    public void addAll(Collection elements){
        int firstIndex = items.size();
        items.addAll(elements);
        fireIntervalAdded(this, firstIndex, items.size() - 1);
    }


    /**
     * All of the elements in the specified collection are
     * inserted into this list in the order they are returned by the
     * iterator of the specified collection
     * This is equivalent to calling the <b>addAll</b>
     * method of the underlying Vector.
     *
     * @param index the index of the first element to be added.
     * @param elements a collection of elements to be added to the list.
     * @see java.util.Vector#addAll(int, java.util.Collection)
     */
    public void insertAll(int index, Collection elements){
        items.addAll(index, elements);
        fireIntervalAdded(this, index, index + elements.size() - 1);
    }
}
