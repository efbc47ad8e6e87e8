package com.nokia.widgets.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * Implementation of {@link ListModel} that is used to filter rows of a {@link ListModel} given as a constructor parameter.
 * <p>The filtering is done only when {@link #filter()} is called. Implementations of {@link ListFilter} are used to specify behaviour the of the filter<p>
 */
public class FilteredListModel extends AbstractListModel
{
    private ListModel myModel;
    private ListFilter myFilter;
    /**
     * A value of -1 means the row count has to be recomputed. It starts at 0 and is only reset by
     * setFilter or filter, so the wrapped model should not change before one of these has been
     * called.
     */
    private int myCachedRowCount;
    /**
     * Maps a filtered row index to its index in the wrapped model. It is filled lazily by
     * getOriginalIndex and emptied by clearCachedValues.
     */
    private Map<Integer, Integer> myOriginalRowIndexCache = new HashMap<Integer, Integer>();
    private List<ListFilterListener> myListeners = new ArrayList<ListFilterListener>(); 
    private ListFilterEvent myEvent = new ListFilterEvent(this);

    /**
     * Creates a new FilteredListModel instance from given model
     * @param model
     */
    public FilteredListModel(ListModel model)
    {
        myModel = model;
    }
    
    @Override
    public int getSize()
    {
        if(myFilter != null && myFilter.isActive())
        {
            if(myCachedRowCount != -1) 
            {
                return myCachedRowCount;
            }
            // Starts from the full size and subtracts each excluded row. For example, 5 rows with
            // 2 excluded gives 3.
            int result = myModel.getSize();    
            for(int row = 0; row < myModel.getSize(); row++)
            {
                if(!myFilter.isIncluded(row, this))
                {
                    result--;
                } 
            }
            myCachedRowCount = result;
            return result;
        }
        else
        {
            return myModel.getSize();
        }
    }
    
    /**
     * Adds a listener to the list model
     * @param listener <code>ListFilterListener</code> to be added
     */
    public void addListFilterListener(ListFilterListener listener)
    {
        myListeners.add(listener);
    }
    
    /**
     * Removes a listener to the list model
     * @param listener <code>ListFilterListener</code> to be removed
     */
    public void removeListFilterListener(ListFilterListener listener)
    {
        myListeners.remove(listener);
    }
    
    /**
     * Returns the current filter
     */
    public ListFilter getFilter()
    {
        return myFilter;
    }
    
    /**
     * Sets a filter for the model
     * @param filter <code>ListFilter</code> to be set to the model
     */
    public void setFilter(ListFilter filter)
    {
        myFilter = filter;
        clearCachedValues();
    }
    
    /**
     * Returns the underlying model for the filter
     */
    public ListModel getWrappedModel()
    {
        return myModel;
    }
    
    @Override
    public Object getElementAt(int index)
    {
        return myModel.getElementAt(getOriginalIndex(index));
    }
    
    /**
     * Returns the index in the original model for the given row from the filtered model 
     * @param row
     */
    public int getOriginalIndex(int row)
    {
        // Without a filter the rows map one to one. An inactive filter still goes through the scan
        // below, which then keeps every row.
        if(myFilter == null)
        {
            return row;
        } 
        
        Integer cachedRowIndex = myOriginalRowIndexCache.get(row);
        if(cachedRowIndex != null)
        {
            return cachedRowIndex;
        }
        
        // Counts the included rows seen so far. When the count reaches the requested row, that
        // source index is the answer. For example, with included rows 1 and 3, row 1 maps to 3.
        int includedRow = -1;
        for(int viewRow = 0; viewRow < myModel.getSize(); viewRow++)
        {
            if(myFilter.isIncluded(viewRow, this))
            {
                includedRow++;
            }
            if(includedRow == row)
            {
                myOriginalRowIndexCache.put(row, viewRow);
                return viewRow;
            }
        }
        // Returned when the row lies beyond the included rows. getElementAt then passes -1 to the
        // wrapped model.
        return -1; 
    }
    
    /**
     * Returns the string representation of the value at a given row index 
     * @param rowIndex
     */
    public String getStringValueAt(int rowIndex)
    {
        // The index given here is an index into the wrapped model, not into the filtered view.
        Object element = myModel.getElementAt(rowIndex);
        return element == null ? "" : element.toString();        
    }
    
    /**
     * Calls all the <code>ListFilterListeners</code> listeners and clears cached values   
     */
    public void filter()
    {
        // Listeners are told before the caches are cleared and again after the change event, so
        // they can save and restore state around the refilter.
        fireListWillBeFiltered();
        clearCachedValues();
        fireContentsChanged(this, 0, getSize());
        fireListFiltered();
    }
    
    protected void clearCachedValues()
    {
        myCachedRowCount = -1;
        myOriginalRowIndexCache.clear();
    }
    
    protected void fireListWillBeFiltered()
    {
        for(ListFilterListener listener : myListeners)
        {
            listener.listWillBeFiltered(myEvent);
        }
    }
    
    protected void fireListFiltered()
    {
        for(ListFilterListener listener : myListeners)
        {
            listener.listFiltered(myEvent);
        }
    }
}
