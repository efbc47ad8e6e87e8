package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;

/**
 * Holds a display name, an enabled flag and an optional filter; it starts with an empty name,
 * disabled and with no filter.
 */
public class SearchItem {
    private String name = "";
    private boolean enabled = false;
    private SearchFilter filter;

    /**
     * creates and instance of itself with a given name
     *
     */
    public SearchItem(String name) {
        // The name is stored as given, so passing null replaces the empty default.
        this.name = name;
    }
    /**
     * creates and instance of itself
     */
    public SearchItem() {
    }

    /**
     * creates and instance of itself with a name and a filter
     *
     */
    public SearchItem(String name, SearchFilter filter) {
        this.name = name;
        this.filter = filter;
    }

    /**
     * getter for name
     * @return name 
     *
     */
    public String getName() {
        return this.name;
    }

    /**
     * setter for name
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * getter method for filter
     * @return filter
     */
    public SearchFilter getFilter() {
        return this.filter;
    }

    /**
     * setter for filter
     *
     */
    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    /**
     * getter
     * @return enabled 
     *
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * setter
     *
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    
}
