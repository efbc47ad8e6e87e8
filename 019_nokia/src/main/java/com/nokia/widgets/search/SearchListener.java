package com.nokia.widgets.search;

/**
 * Told when a search field starts a search and when the search is done.
 */
public interface SearchListener {

    /**
     * Called when a search begins. The event's source is the field that searches.
     */
    void searchStarted(SearchEvent e);

    void searchStopped(SearchEvent e);
}
