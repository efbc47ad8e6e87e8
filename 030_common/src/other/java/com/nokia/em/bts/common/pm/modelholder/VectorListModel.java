/*
 * Swing list model backed by a Vector. It offers Vector-style reads and edits and fires list
 * events for the edits that change items. Adds and inserts fire intervalAdded, removals fire
 * intervalRemoved, and replacements fire contentsChanged, each with an index range. Index checks
 * come from the Vector, so an out-of-range index throws before the event line is reached.
 * removeRange and setItemCount also read the shared AbstractModelHolder.limitToFirst flag.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class VectorListModel extends AbstractListModel {
    private Vector items;
    /**
     * Message of the exception that removeRange throws when from exceeds to; it is set once in the
     * static block.
     */
    private static final String INVALID_RANGE_MESSAGE;

    static {
        String encoded = "";
        char[] src = encoded.toCharArray();
        int len = src.length;
        int i = 0;
        int key;
        do
        {
            char val = src[i];
            switch(i % 5)
            {
			case 0:
				key = 19;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 72;
				break;

            }
            src[i] = (char) (val ^ key);
            i++;
        } while(len > i);
        String valueString = new String(src).intern();

        INVALID_RANGE_MESSAGE = valueString;
    }

    public VectorListModel()
    {
        items = new Vector();
    }

    @Override
    public int getSize()
    {
        return items.size();
    }

    @Override
    public Object getElementAt(int idx)
    {
        return items.elementAt(idx);
    }

    public void copyInto(Object vector[])
    {
        items.copyInto(vector);
    }

    public void trimStorage()
    {
        items.trimToSize();
    }

    public void reserveCapacity(int newCapacity)
    {
        items.ensureCapacity(newCapacity);
    }

    /**
     * Growing pads the vector with nulls, and shrinking drops the tail. For example, size 5 to 3
     * fires removed 3..4, and size 2 to 4 fires added 2..3. A negative count throws from setSize
     * with no event.
     */
    public void setItemCount(int n)
    {
        int i = items.size();
        boolean bl =AbstractModelHolder.limitToFirst;
        try{
        items.setSize(n);
        if(i > n)
        {
            fireIntervalRemoved(this, n, i - 1);
            // When limitToFirst is set, execution falls through to the growth check, which cannot
            // match after a shrink.
            if(!bl)
            	return;
        }
        if(i < n)
        {
            fireIntervalAdded(this, i, n - 1);
        }
        return;
        }
        catch (IllegalArgumentException iae){
        	throw iae;
        }
    	
    }

    public int getCapacity()
    {
        return items.capacity();
    }

    public int getCount()
    {
        return items.size();
    }

    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    public Enumeration elements()
    {
        return items.elements();
    }

    public boolean containsItem(Object item)
    {
        return items.contains(item);
    }

    public int indexOfItem(Object item)
    {
        return items.indexOf(item);
    }

    public int indexOfFrom(Object item, int index)
    {
        return items.indexOf(item, index);
    }

    public int lastIndexOfItem(Object item)
    {
        return items.lastIndexOf(item);
    }

    public int lastIndexOfFrom(Object item, int index)
    {
        return items.lastIndexOf(item, index);
    }

    public Object getItemAt(int idx)
    {
        return items.elementAt(idx);
    }

    public Object getFirst()
    {
        return items.firstElement();
    }

    public Object getLast()
    {
        return items.lastElement();
    }

    public void setItemAt(Object item, int index)
    {
        items.setElementAt(item, index);
        fireContentsChanged(this, index, index);
    }

    public void removeItemAt(int index)
    {
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
    }

    public void insertItemAt(Object item, int index)
    {
        items.insertElementAt(item, index);
        fireIntervalAdded(this, index, index);
    }

    public void addItem(Object item)
    {
        int top = items.size();
        items.addElement(item);
        fireIntervalAdded(this, top, top);
    }

    public boolean removeItem(Object item)
    {
        // The index is taken before removal, so the event names the slot the first equal item
        // held. An absent item gives -1, no event and false.
        int index = indexOfItem(item);
        boolean rv = items.removeElement(item);
        if(index>= 0)
            try{
          	
            fireIntervalRemoved(this, index, index);
            return rv;
		        }
		        catch (IllegalArgumentException iae){
		        	throw iae;
		        }

        return rv;
    }

    public void clearItems()
    {
        // The last index is captured before clearing. An empty vector gives -1 and fires nothing.
        int top = items.size() - 1;
        try{
        items.removeAllElements();
        if(top >= 0)
            fireIntervalRemoved(this, 0, top);
        }
        catch (IllegalArgumentException iae){
        	throw iae;
        }
    }

    @Override
    public String toString()
    {
        return items.toString();
    }

    public Object[] toArray()
    {
        // Returns a new array sized to the current count, so later edits to the model do not
        // appear in it.
        Object elements[] = new Object[items.size()];
        items.copyInto(elements);
        return elements;
    }

    public Object getItem(int index)
    {
        return items.elementAt(index);
    }

    /**
     * Returns the item that was at index before it is overwritten.
     */
    public Object replaceItem(int index, Object item)
    {
        Object rv = items.elementAt(index);
        items.setElementAt(item, index);
        fireContentsChanged(this, index, index);
        return rv;
    }

    public void insertItem(int index, Object item)
    {
        items.insertElementAt(item, index);
        fireIntervalAdded(this, index, index);
    }

    /**
     * Reads the item, then removes it, and returns it after the removal event.
     */
    public Object takeItemAt(int index)
    {
        Object rv = items.elementAt(index);
        items.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
        return rv;
    }

    public void reset()
    {
    	 // Works like clearItems: it empties the vector and fires one removal over the old range
    	 // when the vector held anything.
    	 int top = items.size() - 1;
        try{
        items.removeAllElements();
        if(top >= 0)
            fireIntervalRemoved(this, 0, top);
        }
        catch (IllegalArgumentException iae){
        	throw iae;
        }
    	

    }

    public void removeRange(int from, int to)
    {
    	boolean bl = AbstractModelHolder.limitToFirst;
        try{
        if(from > to)
            throw new IllegalArgumentException(INVALID_RANGE_MESSAGE);
        }
        catch (IllegalArgumentException iae){
        	throw iae;
        }
        // Removes from the top index down, so lower indices stay put while iterating; removing
        // 2..4 deletes 4, then 3, then 2. With limitToFirst set, only index to is removed, while
        // the event spans from..to.
        for(int i = to; i >= from; i--) {
        items.removeElementAt(i);
       
        if(bl)
            break;
        }
        fireIntervalRemoved(this, from, to);
    }

    public void addAllItems(Collection data)
    {
        // New items start at the old size; for example, 3 items plus 2 fires added 3..4. An empty
        // collection fires nothing.
        int lastIndex = items.size();
        items.addAll(data);
        if(!data.isEmpty())
            fireIntervalAdded(this, lastIndex, items.size() - 1);
    }

    public void insertAllItems(int index, Collection data)
    {
        // Inserting 2 items at index 1 shifts the later items up and fires added 1..2.
        items.addAll(index, data);
        if(!data.isEmpty())
            fireIntervalAdded(this, index, index + data.size() - 1);
    }

}
