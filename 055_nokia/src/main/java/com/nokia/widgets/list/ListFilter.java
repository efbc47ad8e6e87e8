package com.nokia.widgets.list;

/**
 * Interface for filters which can be used to hide rows from a list view. 
 * Implementations of this class are used by {@link FilteredListModel} instances wrapping actual list models. 
 */
public interface ListFilter
{

    /**
     * Gets whether the row at the given index is included in the list view
     * @param rowIndex Index of the row to be considered
     * @param listModel Model whose rows are filtered
     * 
     */
    public boolean isIncluded(int rowIndex, FilteredListModel listModel);
    
    /**
     * Gets whether or not filter is active
     */
    public boolean isActive();
}
