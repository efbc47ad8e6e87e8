package com.nokia.widgets.list;

/**
 * Allows listening changes to the {@link FilteredListModel}
 */
public interface ListFilterListener
{
    /**
     * Called when filter is going to be changed
     * @param e <code>ListFilterEvent</code> to be handled
     */
    public void listWillBeFiltered(ListFilterEvent e);
    
    /**
     * Called when filter has been changed
     * @param e <code>ListFilterEvent</code> to be handled
     */
    public void listFiltered(ListFilterEvent e);
}
