package com.nokia.em.bts.common.pm.modelholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model for PM time list.
 * Keeps unique elements and can be sorted.
 */
public class TimeListModel extends AbstractListModel {
    private List myList = new ArrayList();

    /**
     * Get the number of elements in list.
     * @return number of elements in list.
     */
    @Override
    public int getSize() {
        return myList.size();
    }
    
    /**
     * Get the element from list with index.
     * @param index Index of the wanted element.
     * @return the element from the list.
     */
    @Override
    public Object getElementAt(int index) {
        return myList.get(index);
    }

    /**
     * Add new element to list if it doesn't already exist there.
     * @param element New element to add to list.
     */
    public void addElement(Object element) {
        // The new element's position is the current size, taken before adding, so the event covers
        // exactly that one slot.
        int index = myList.size();
        // Uniqueness rests on equals, so a linear contains check runs on every add.
        if (!myList.contains(element)) {
            myList.add(element);
            fireIntervalAdded(this, index, index);
        }
    }
    
    /**
     * Sort list according to comparator.
     * @param comparator The comparator to use for sorting.
     */
    public void sort(Comparator comparator) {
        int index = myList.size();
        // sort the list.
        Collections.sort(myList, comparator);
        // Only the index equal to the size is reported, which lies just past the last element
        // rather than the whole sorted range.
        fireContentsChanged(this, index, index);
    }

    /**
     * Clear list.
     */
    public void clear() {
        // No removal event is fired here, so listeners are not told that the list emptied.
        myList.clear();
    }

    /**
     * Check if list is empty.
     * @return true if list is empty, false otherwise.
     */
    public boolean isEmpty() {
        return myList.isEmpty();        
    }

    /**
     * Check if list already contains object.
     * @param element element to be checked for duplicity in list.
     * @return true if element is already in list, false otherwise.
     */
    public boolean contains(Object element) {
        return myList.contains(element);        
    }

}
