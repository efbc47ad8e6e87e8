package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;

import java.util.List;

/**
 * Implementations hold a pending selection that only takes effect on applySelection.
 * applyPreviousSelection reverts to the last applied set.
 */
public interface RNWSearchOptionsSelectionModel {

    /**
     * Gets the list of all filters which are currently selected.
     *
     * @return List of {@code Filter}s which are currently selected
     */
    List<Filter> getSelectedFilters();

    /**
     * Gets a list of all available search options.
     *
     * @return list of {@code RNWSearchItem}s
     */
    List<RNWSearchItem> getSearchOptions();

    /**
     * Sets a list of {@code Filter}s which are to be selected.
     *
     * @param filters list of {@code Filter}s
     */
    void setSelectedFilters(List<Filter> filters);

    /**
     * Selects or deselects {@code Filter} with given {@code String}.
     *
     * @param key name which Filter will respond to.
     * @param select set true to select of false select {@code Filter} with key.
     * @throws NoSuchElementException if {@code Filter} with given key does not exist.
     */
    void setFilterSelected(String key, boolean select);

    /**
     * Applies current selection of {@code Filter}s and notifies interested parties.
     */
    void applySelection();

    /**
     * Restores selected {@code Filter}s to default values.
     */
    void restoreDefaults();

    /**
     * Restores selected {@code Filter}s to values before apply selection has been invoked.
     */
    void applyPreviousSelection();

}
