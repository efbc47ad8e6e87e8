/*
 * Operations a search panel exposes: clearing and running searches, reading and replacing its
 * filters, toggling item enabled flags, and refreshing.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.List;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;

public interface SearchView {
    void clearSearch();
    void setItemEnabled(String x, boolean flag);
    List<SearchFilter> getFilters();
    void setFilters(List<SearchFilter> searchFilters);
    void runSearch();
    List<SearchItem> getItems();
    void refresh();
}
